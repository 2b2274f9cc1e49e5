/*
 * Queues network requests and runs them one at a time on a background worker, which hands each one
 * to the session manager according to its task type; it also keeps a failure counter per task
 * type. Callers set the session manager with init, queue SMState objects through addState, and
 * call start, which replaces any running worker with a new SMWorkerTask. The worker blocks on the
 * queue, dispatches each request, waits up to one second for its result and logs it. If init has
 * not been called, the first request ends the worker, so init must come before start.
 */
package me.actv8.core.impl;

import android.os.AsyncTask;
import android.util.Log;

import java.util.HashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import me.actv8.core.util.CLog;

import module.session.SessionInterface;
import module.session.impl.SessionManager;

final class SMCore {

	/**
	 * Unbounded queue between addState (producer) and the worker (consumer); take() blocks the
	 * worker while it is empty.
	 */
	private LinkedBlockingQueue<SMState> taskList;
	private SessionInterface<?> sessionManager;
	private static final String TAG=SMCore.class.getSimpleName();
	/**
	 * Appends the line number of the frame at fixed depth 3 of the current stack, so the number is
	 * only the caller's line when TAG() is called directly from a method of this class.
	 */
	private static String TAG(){return TAG+StringDecryptor.decrypt("")+Thread.currentThread().getStackTrace()[3].getLineNumber();}
	private SMWorkerTask mainTask=null;



	protected SMCore()
	{

		/*
			***	DATA STRUCT initializers ***
		 */
		CLog.i(TAG(), StringDecryptor.decrypt(""));
		taskList = new LinkedBlockingQueue<SMState>();
		errorCount = new HashMap<SessionInterface.NetworkTaskType, Integer>();

	}

	/**
	 * Simple structure that holds the parameters of a request
	 */
	protected static class SMState
	{
		public SMState(SessionInterface.NetworkStatusCallback listener, SessionInterface.NetworkTaskType taskType, SessionInterface.NetworkRequestParam param) {
			this.listener = listener;
			this.taskType = taskType;
			this.param = param;
		}

		private SessionInterface.NetworkStatusCallback listener;
		private SessionInterface.NetworkTaskType taskType;
		private SessionInterface.NetworkRequestParam param;
	}

	/**
	 * Keys appear only after the first increase or reset; until then getErrorCount reports 0.
	 */
	private HashMap<SessionInterface.NetworkTaskType, Integer> errorCount;


	/**
	 * First failure stores 1, later ones add 1: two failures give 2, and after a reset the next
	 * failure takes the containsKey branch and gives 1.
	 */
	protected void increaseErrorCount(SessionInterface.NetworkTaskType task)
	{
		if(errorCount.containsKey(task)) {
			Integer value = errorCount.get(task);
			errorCount.put(task, value + 1);
		}else {
			CLog.v(TAG(), StringDecryptor.decrypt("") + task.name());
			errorCount.put(task, 1);
		}

	}

	/**
	 * Stores 0 instead of removing the key, so later increases continue from 0.
	 */
	protected void resetErrorCount(SessionInterface.NetworkTaskType task)
	{
		errorCount.put(task,0);
	}

	/**
	 * Returns 0 for a task type that has never failed or been reset.
	 */
	protected int getErrorCount(SessionInterface.NetworkTaskType task)
	{
		Integer value = 0;
		if(errorCount.containsKey(task))
		{
			value=errorCount.get(task);
		}


		return value;
	}

	/**
	 * Must be called before start; with no session manager the worker leaves its loop on the first
	 * request it takes.
	 */
	protected void init(SessionInterface<?> sessionManager) {
		/*
			*** NON STATIC MEMBERS INITIALIZER ***
		 */
		this.sessionManager = sessionManager;


	}

	protected void shutdown()
	{
		stop();
	}

	/**
	 * Time in milliseconds of the last REQUESTFROMSERVER that was actually sent; the worker reads
	 * and updates it for throttling.
	 */
	protected long lastRequestFromServer=0L;
	/**
	 * Static and single-threaded, so workers from every SMCore run one after another; a new worker
	 * starts only once the previous one has returned from doInBackground.
	 */
	private static Executor taskExecutor= Executors.newFixedThreadPool(1);



	protected void start() {
		// Cancels any current worker first, so each instance has at most one live worker.
		stop();

		mainTask=new SMWorkerTask();
		mainTask.executeOnExecutor(taskExecutor);
	}

	protected void stop()
	{
		// cancel(true) interrupts the worker thread, which wakes it from take() or aTask.get()
		// with an InterruptedException; it then sees isCancelled() and exits.
		if(mainTask!=null)
			mainTask.cancel(true);

		mainTask=null;
	}

	protected synchronized void addState(SMState state)
	{
		// offer on an unbounded LinkedBlockingQueue always succeeds, so no request is rejected
		// here.
		taskList.offer(state);
	}

	protected static int smTaskCounter=0;

	private class SMWorkerTask extends AsyncTask<SMState, Integer, Void>{
		String myName;
		@Override
		protected Void doInBackground(SMState... params) {
			// The thread name includes the counter value before the increment, so the first
			// worker's name ends in 0.
			myName = getClass().getSimpleName() + StringDecryptor.decrypt("") + smTaskCounter;
			Thread.currentThread().setName(myName);
			smTaskCounter++;
			while(!isCancelled()){
				try {
					//take a request
					SessionManager.NetworkAsyncTask aTask = null;


					if (taskList != null) {
						SMState state = taskList.take();
						// A state without a listener cancels the worker and falls through to the
						// break below, ending the loop.
						if (state != null && state.listener != null) {
							//perform the request
							if (sessionManager != null) {
								// Each case casts the listener to its task-specific callback; a
								// mismatched listener throws ClassCastException, which the
								// catch-all logs before the loop goes on.
								switch (state.taskType) {


									case LOGINTASK:
										aTask = sessionManager.login((SessionInterface.LoginStatusCallback) state.listener, state.param);
										break;
									case NEWUSERTASK:
										aTask = sessionManager.newUser((SessionInterface.NewUserStatusCallback) state.listener);
										break;
									case CATCHTASK:
										aTask = sessionManager.getCatchItem((SessionInterface.CatchItemCallback) state.listener, state.param);
										break;
									case GETWALLETTASK:
										aTask = sessionManager.getWallet((SessionInterface.GetWalletCallback) state.listener, state.param);
										break;
									case REGISTERTASK:
										aTask = sessionManager.registration((SessionInterface.RegistrationStatusCallback) state.listener, state.param);
										break;
									case SAVETOWALLETTASK:
										aTask = sessionManager.saveToWallet((SessionInterface.SaveToWalletCallback) state.listener, state.param);
										break;
									case CATCHIMPRESSION:
										aTask = sessionManager.catchImpression((SessionInterface.CatchImpressionCallBack)state.listener,state.param);
										break;
									case REQUESTFROMSERVER:

										//at most one request every 2 seconds
										long now = System.currentTimeMillis();
										// Requests closer than 2000 ms are dropped, not deferred:
										// with last = 10000 and now = 11500 the gap is 1500, aTask
										// stays null, and nothing is sent or logged.
										if(now-lastRequestFromServer > 2000)
										{
											lastRequestFromServer = now;
											aTask = sessionManager.requestFromServer((SessionInterface.RequestFromServerCallBack)state.listener);
										}
										break;
									case APPLOAD:
										aTask = sessionManager.getServerPath((SessionInterface.GetServerPathStatusCallback)state.listener,state.param);
										break;
								}

								if (aTask != null) {
									try {
										// Waits at most one second; results that arrive later are
										// not logged here.
										SessionInterface.NetworkRequestStatus resStatus = aTask.get(1000L, TimeUnit.MILLISECONDS);

										CLog.v(TAG(), state.taskType.toString()
												+ StringDecryptor.decrypt("") + resStatus.getErrorCode().errorCode);
									} catch (TimeoutException te) {
										// On a timeout the worker logs and moves on to the next
										// queued request; the request itself is not cancelled
										// here.
										CLog.e(StringDecryptor.decrypt(""), Log.getStackTraceString(te));

									}
								}
								// Skips the final break, so the worker keeps taking requests.
								continue;
							}

						}else
						{
							cancel(false);
						}
					}


				} catch (InterruptedException e) {
					// Reached when stop() interrupts the thread; continue rechecks isCancelled(),
					// which is now true, so the loop exits.
					CLog.e(StringDecryptor.decrypt(""),Log.getStackTraceString(e));
					continue;
				}catch (ExecutionException e)
				{
					CLog.e(StringDecryptor.decrypt(""),Log.getStackTraceString(e));
					continue;
				}
				catch(Exception e)
				{
					// Catches everything else, including bad casts and null results, so one failed
					// request does not stop the worker.
					CLog.e(StringDecryptor.decrypt(""),Log.getStackTraceString(e));
					continue;
				}
				//no queue, no session manager or an empty request: stop the worker
				break;
			}


			return null;
		}


		@Override
		protected void onCancelled() {
			super.onCancelled();

		}
	}
}
