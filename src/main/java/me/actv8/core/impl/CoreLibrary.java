/*
 * Runs SDK start-up as a chain of callbacks on one shared instance. init builds fresh modules,
 * restores the user and queues an APPLOAD state on SMCore. The server-path reply then queues
 * either new-user registration or login, and a successful login either finishes init or fetches
 * every registered wallet. Init is reported once the last pending wallet reply arrives. After
 * that, trigger events become catch requests whose results go to the offer listener, while login
 * and wallet replies are also fanned out to registered listeners.
 */
package me.actv8.core.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.util.Log;
import android.util.LruCache;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.actv8.core.CoreInterface;
import me.actv8.core.classes.DigitalWallet;
import me.actv8.core.classes.DigitalOfferLight;
import me.actv8.core.classes.User;
import me.actv8.core.util.BeaconTrigger;
import me.actv8.core.util.CLog;
import me.actv8.core.util.CodeTriggerEvent;
import me.actv8.core.util.WatermarkTrigger;

import module.MediaPool.MediaPoolInterface;
import module.MediaPool.impl.MediaPoolModule;
import module.Trigger.abstractClasses.AbstractTrigger;
import module.session.SessionInterface;
import module.session.impl.SessionManager;
import module.session.postdata.CatchPromotionPostData_new.TriggerMode;
import module.session.postdata.CatchPromotionPostData_new.TriggerType;
import module.session.postdata.PostDataInterface;

/**
 * The SDK core (singleton): starts the session, app load, user and wallets, and turns trigger data into catches.
 */
public class CoreLibrary implements SessionInterface.GetServerPathStatusCallback,
		SessionInterface.NewUserStatusCallback, SessionInterface.LoginStatusCallback,
		SessionInterface.GetWalletCallback, SessionInterface.CatchItemCallback {

	private static final String TAG = CoreLibrary.class.getSimpleName();
	/**
	 * Created lazily under the class lock. shutdown does not clear it, so a later init reuses the
	 * same object with its registered sources and listeners.
	 */
	private static CoreLibrary instance;

	Location location;

	private SMCore smCore;
	private SessionManager sessionManager;
	private MediaPoolModule mediaPool;
	private User user;
	private CoreInterface.OnInitListener initListener;
	private CoreInterface.OfferListener offerListener;
	private SessionInterface.RequestFromServerCallBack requestFromServerListener;
	/**
	 * The callbacks iterate over a copy of each set, so a listener may remove itself while it is
	 * being notified.
	 */
	private final Set<SessionInterface.LoginStatusCallback> loginListeners = new HashSet<SessionInterface.LoginStatusCallback>();
	private final Set<SessionInterface.GetWalletCallback> walletUpdateListeners = new HashSet<SessionInterface.GetWalletCallback>();
	private final Set<String> walletSources = new HashSet<String>();
	/**
	 * Sources still waiting for a wallet reply, touched only under this object's lock. Init is
	 * reported when the last one is removed.
	 */
	private final Set<String> pendingWallets = new HashSet<String>();
	private boolean initialized;
	private boolean foreground;
	private boolean paused;
	private boolean autoMode;
	private boolean batteryCharging;
	private boolean batteryLow;

	public static synchronized CoreLibrary getInstance() {
		if (instance == null)
			instance = new CoreLibrary();
		return instance;
	}

	public void init(String sdkOwner, String apiVersion, String sdkVersion, String appName, Context context) {
		CLog.i(TAG, "init " + appName);
		// Only a Context that itself implements OnInitListener becomes the listener; otherwise any
		// earlier listener stays.
		if (context instanceof CoreInterface.OnInitListener)
			initListener = (CoreInterface.OnInitListener) context;
		initialized = false;
		ModuleFactory.getInstance().init(context);
		if (smCore != null)
			smCore.shutdown();
		smCore = ModuleFactory.getInstance().getSMModule();
		sessionManager = new SessionManager();
		mediaPool = new MediaPoolModule();
		user = new User(new CoreLibrary$1(this, context), new CoreLibrary$2(this, context));
		// The user is retrieved before wallets are attached and the session starts, so
		// onGetServerPathStatus checks whatever secret key retrieve filled in.
		user.retrieve();
		for (String source : walletSources)
			user.addDigitalWallet(source);
		sessionManager.init(sdkOwner, apiVersion, sdkVersion, user, new SessionInterface.DeviceInfo(), context, null);
		smCore.init(sessionManager);
		smCore.start();

		HashMap<String, Object> inputparams = new HashMap<String, Object>();
		inputparams.put("apiKey", sessionManager.getApiKey());
		SessionInterface.NetworkRequestParam params = new SessionInterface.NetworkRequestParam("",
				PostDataInterface.PostDataFactory.getPostData(sessionManager, PostDataInterface.PostDataType.APPLOADPD, inputparams).getPostData(),
				SessionInterface.NetworkTaskType.APPLOAD, this);
		sessionManager.assignLocationPostData(params.getDatas());
		smCore.addState(new SMCore.SMState(this, SessionInterface.NetworkTaskType.APPLOAD, params));
	}

	@Override
	public void onGetServerPathStatus(SessionInterface.GetServerPathStatus status) {
		// Any non-zero error code ends init with INIT_FAILED and passes that code on. Without a
		// device udid or a stored secret key the user is registered first; with both, login runs
		// directly.
		if (status.getErrorCode().errorCode != 0) {
			initDone(CoreInterface.InitState.INIT_FAILED, status.getErrorCode());
			return;
		}
		if (sessionManager.getDevice().getUdid() == null || user.getSecrKey() == null)
			smCore.addState(new SMCore.SMState(this, SessionInterface.NetworkTaskType.NEWUSERTASK, null));
		else
			login();
	}

	@Override
	public void onNewUserStatus(SessionInterface.NewUserStatus status) {
		if (status.getErrorCode().errorCode != 0) {
			initDone(CoreInterface.InitState.INIT_FAILED, status.getErrorCode());
			return;
		}
		sessionManager.updateUdid(status.getUdid());
		user.setSecrKey(status.getSecretKey());
		user.save();
		login();
	}

	private void login() {
		smCore.addState(new SMCore.SMState(this, SessionInterface.NetworkTaskType.LOGINTASK,
				sessionManager.generateLoginParam(this)));
	}

	@Override
	public void onLogin(SessionInterface.LoginStatus status) throws InterruptedException {
		// The token is saved before listeners hear the result, so they see it. Listeners are also
		// called on failure, before init is marked failed.
		if (status.getErrorCode().errorCode == 0) {
			user.setSessionToken(status.getSessionToken());
			user.save();
		}
		for (SessionInterface.LoginStatusCallback listener : new HashSet<SessionInterface.LoginStatusCallback>(loginListeners))
			listener.onLogin(status);
		if (status.getErrorCode().errorCode != 0) {
			initDone(CoreInterface.InitState.INIT_FAILED, status.getErrorCode());
			return;
		}
		// With no wallet sources, the first successful login finishes init directly. Otherwise
		// init completes in onWalletUpdate; for sources A and B, pending becomes {A, B}, the reply
		// for A leaves {B}, and the reply for B empties it and reports INITIALIZED. Once
		// initialized, later logins only refresh the wallets.
		if (!initialized && walletSources.isEmpty())
			initDone(CoreInterface.InitState.INITIALIZED);
		else
			updateWallets();
	}

	/**
	 * Each source is marked pending before its request, so a reply that comes back at once finds
	 * it. A request that throws is logged and its source stays pending, which holds back the init
	 * report.
	 */
	public synchronized void updateWallets() {
		for (String source : walletSources) {
			pendingWallets.add(source);
			try {
				sessionManager.getWallet(user, source, this);
			} catch (Exception e) {
				CLog.e(TAG, Log.getStackTraceString(e));
			}
		}
	}

	@Override
	public void onWalletUpdate(SessionInterface.WalletUpdateStatus status) {
		// Listeners are called outside the lock. The pending set is changed under it, so only the
		// reply that empties it reports init; a wallet type that is not pending changes nothing.
		for (SessionInterface.GetWalletCallback listener : new HashSet<SessionInterface.GetWalletCallback>(walletUpdateListeners))
			listener.onWalletUpdate(status);
		synchronized (this) {
			pendingWallets.remove(status.getWalletType());
			if (initialized || !pendingWallets.isEmpty())
				return;
		}
		initDone(CoreInterface.InitState.INITIALIZED);
	}

	private void initDone(CoreInterface.InitState state, SessionInterface.ErrorCode... errorCode) {
		initialized = state == CoreInterface.InitState.INITIALIZED;
		if (initListener != null)
			initListener.onInitDone(state, errorCode);
	}

	public void onTriggerEvent(CodeTriggerEvent event) throws Exception {
		AbstractTrigger.TriggerData data = event.getData();
		if (!initialized || !data.isValid)
			return;
		// Events that arrive before init or carry invalid data were dropped above. Only beacon
		// triggers send trigger and func; watermark and any other source send just the id, and the
		// other sources are typed daily.
		TriggerMode mode = autoMode ? TriggerMode.auto : TriggerMode.manual;
		if (event.getSource() instanceof BeaconTrigger)
			sessionManager.getCatchItem(data.id, data.trigger, data.func, TriggerType.beacon, mode, this);
		else if (event.getSource() instanceof WatermarkTrigger)
			sessionManager.getCatchItem(data.id, TriggerType.watermark, mode, this);
		else
			sessionManager.getCatchItem(data.id, TriggerType.daily, mode, this);
	}

	@Override
	public void onCatchItem(SessionInterface.CatchItemStatus status) {
		if (offerListener != null)
			offerListener.onNewOffer(status.getOffers(), status);
	}

	/**
	 * Does nothing before init or without a listener. The state names requestFromServerListener,
	 * not this object, as its callback.
	 */
	public void queueRequestFromServer() {
		if (smCore != null && requestFromServerListener != null)
			smCore.addState(new SMCore.SMState(requestFromServerListener, SessionInterface.NetworkTaskType.REQUESTFROMSERVER, null));
	}

	public SessionInterface<Context> getSessionManager() {
		return sessionManager;
	}

	public MediaPoolInterface<Context, Bitmap, LruCache<String, Bitmap>> getMediaPoolManager() {
		return mediaPool;
	}

	/**
	 * Registers the source for every later updateWallets and returns its light list, creating an
	 * empty wallet if needed. user exists only after init.
	 */
	public List<DigitalOfferLight> getWalletLightInfoList(String source) {
		walletSources.add(source);
		return user.addDigitalWallet(source).getLightList();
	}

	public void addOnWalletChangeListener(String source, DigitalWallet.WalletListener listener) {
		user.addDigitalWallet(source).addOnWalletChangedListener(listener);
	}

	public void setOfferListener(CoreInterface.OfferListener listener) {
		offerListener = listener;
	}

	public void setRequestFromServerListener(SessionInterface.RequestFromServerCallBack listener) {
		requestFromServerListener = listener;
	}

	public void addLoginStatusListener(SessionInterface.LoginStatusCallback listener) {
		loginListeners.add(listener);
	}

	public void removeLoginStatusListener(SessionInterface.LoginStatusCallback listener) {
		loginListeners.remove(listener);
	}

	public void addWalletUpdateStatusListener(SessionInterface.GetWalletCallback listener) {
		walletUpdateListeners.add(listener);
	}

	public void removeWalletUpdateStatusListener(SessionInterface.GetWalletCallback listener) {
		walletUpdateListeners.remove(listener);
	}

	public boolean isInitialized() {
		return initialized;
	}

	public boolean isAutoModeOn() {
		return autoMode;
	}

	public void setIsForeground(boolean foreground) {
		this.foreground = foreground;
	}

	public boolean isForeground() {
		return foreground;
	}

	public void setBatteryChargeState(boolean charging) {
		batteryCharging = charging;
	}

	public void setBatteryLevel(boolean low) {
		batteryLow = low;
	}

	public void onResume(Context context) {
		paused = false;
		if (sessionManager != null)
			sessionManager.updateContext(context);
	}

	public void onPause(Context context) {
		paused = true;
	}

	public boolean isPaused() {
		return paused;
	}

	/**
	 * Stops the state machine and drops the three single listeners, but keeps user,
	 * sessionManager, wallet sources and listener sets. Triggers are ignored until init runs
	 * again.
	 */
	public void shutdown(Context context) {
		if (smCore != null)
			smCore.shutdown();
		smCore = null;
		initialized = false;
		initListener = null;
		offerListener = null;
		requestFromServerListener = null;
	}
}
