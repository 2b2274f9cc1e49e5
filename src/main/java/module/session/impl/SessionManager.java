/*
 * Sends every client request to a remote server and routes each reply back to a callback supplied
 * by the caller. Most request types have two overloads. The first builds the post data through
 * PostDataFactory, wraps it with a task type and callback in a NetworkRequestParam, and appends
 * reverse-geocoded location fields. The second checks the callback and session state, then either
 * reports a failure status to the callback at once or runs a task on one shared single-thread
 * executor. connectRESTAPIGson encrypts a form body, POSTs it, decrypts the reply and maps it with
 * Gson, and NetworkAsyncTask.endTask hands a finished status to its callback by reflection. init
 * must run before any request, because every path reads the context, device and user it stores.
 */
package module.session.impl;

import actv8.me.tvwalletsdk.Application$Application$BuildConfig;
import actv8.me.tvwalletsdk.R;

import android.content.Context;
import android.content.res.AssetManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import me.actv8.core.classes.DigitalOffer;
import me.actv8.core.classes.User;
import me.actv8.core.classes.User.LoginType;
import me.actv8.core.util.A8DataDic;
import me.actv8.core.util.CLog;

import module.session.SessionInterface;
import module.session.asyncTasks.impl.CatchImpressionTask;
import module.session.asyncTasks.impl.CatchOfferTask;
import module.session.asyncTasks.impl.DeleteFromWalletTask;
import module.session.asyncTasks.impl.GetAdressTask;
import module.session.asyncTasks.impl.GetCatchHistoryTask;
import module.session.asyncTasks.impl.GetFeedTask;
import module.session.asyncTasks.impl.GetServerPathTask;
import module.session.asyncTasks.impl.GetTermsTask;
import module.session.asyncTasks.impl.GetUserProfileTask;
import module.session.asyncTasks.impl.GetWalletTask;
import module.session.asyncTasks.impl.LogActionTask;
import module.session.asyncTasks.impl.LoginTask;
import module.session.asyncTasks.impl.LogoutTask;
import module.session.asyncTasks.impl.NewUserTask;
import module.session.asyncTasks.impl.RegistrationTask;
import module.session.asyncTasks.impl.ReplyServerRequestTask;
import module.session.asyncTasks.impl.RequestFromServerTask;
import module.session.asyncTasks.impl.ResendEmailTask;
import module.session.asyncTasks.impl.ResetDailyScratchersTask;
import module.session.asyncTasks.impl.SaveToWalletTask;
import module.session.asyncTasks.impl.SessionStatusTask;
import module.session.asyncTasks.impl.SyndicatedUserLogOnTask;
import module.session.asyncTasks.impl.UserChangePasswordTask;
import module.session.asyncTasks.impl.UserForgotPasswordTask;
import module.session.asyncTasks.impl.UserUpdateProfileTask;
import module.session.asyncTasks.impl.pushTokenTask;
import module.session.objects.JSONObjectBased;
import module.session.objects.MainMedia;
import module.session.objects.MainMediaDeserializer;
import module.session.objects.PromotionHeader;
import module.session.objects.PromotionHeaderDeserializer;
import module.session.objects.RestObjectRequest;
import module.session.objects.StringDeserializer;
import module.session.postdata.CatchPromotionPostData_new.TriggerMode;
import module.session.postdata.CatchPromotionPostData_new.TriggerType;
import module.session.postdata.PostDataInterface;
import module.session.postdata.PostDataInterface.PostDataType;

import org.apache.commons.io.IOUtils;
import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;

/**
 * Class to manage all communications with the server. This class provides access to several server queries,
 * access to user data, wallet, etc.
 */
public class SessionManager implements SessionInterface<Context> {

	/**
	 * md5 hashes this string into the AES key for both encrypt and decrypt, so both ends of the
	 * exchange have to use the same string.
	 */
	private static final String secretKey = "YOUR_SECRET_KEY";
	/**
	 * Separates the IV from the cipher text inside the Base64 payload. encrypt writes its bytes
	 * between the two, and decode splits on its first occurrence.
	 */
	private static final String DELIMITER = "MOBII";

	/**
	 * Result type of the reverse-geocode task. assignLocationPostData copies its three fields into
	 * the post data as cl_zip, cl_state and address.
	 */
	public static class LocationData {
		public String zip;
		public String state;
		public String address; 
	}
	
	
	/**
	 * Prefix for log tags; TAG() appends a stack line number to it.
	 */
	private static final String TAG = SessionManager.class.getSimpleName();
	
	/**
	 * Holds the udid that gates every checked request. hasValidUdid reads it and updateUdid writes
	 * through it.
	 */
	private SessionInterface.DeviceInfo device;
	private User sessionUser;
	private String sdkOwner;
	private String apiVersion;
	private String apiKey;
	private String sdkVersion;
	private Context mContext;
	/**
	 * Shared by all callers of getObjectFromBuffer and built lazily there with the custom
	 * deserializers. That method is static and synchronized, so only one thread at a time creates
	 * or uses it.
	 */
	private static Gson gson;
	/**
	 * Each pool has exactly one thread, and both are static, so all instances share them.
	 * Reverse-geocode lookups run one after another, and every server task waits in submission
	 * order behind the one before it.
	 */
	private static Executor geocodeExecutor = Executors.newFixedThreadPool(1);
	private static Executor actv8ServerExecutor = Executors.newFixedThreadPool(1);

	/**
	 * Time in milliseconds, from System.currentTimeMillis, of the last completed reverse geocode.
	 * Together with reverseGeocodeAddress it forms the 15-second cache in getLocationData.
	 */
	private long lastGeoCodeUpdate;
	private LocationData reverseGeocodeAddress;

	/**
	 * Reads the license asset on every call, passes the stream through decodeStream and keeps the
	 * text in apiKey. If the asset can't be opened or read, the error is logged and the value
	 * already held, such as the one set by init, is returned unchanged.
	 */
	@Override
	public String getApiKey() {
        AssetManager assetManager = mContext.getAssets();
		try {
            apiKey  = IOUtils.toString(Application$Application$BuildConfig.decodeStream(assetManager.open("a8license.dat")));
		} catch (IOException e) {
            CLog.e("SessionManager getApiKey Trace:", Log.getStackTraceString(e));
		}

		return apiKey;
	}

	/**
	 * Delivers a finished task's status to the callback stored in its param. Only the first status
	 * is used; with none the method returns before logging or notifying, which endTask relies on
	 * when called without arguments. Every method declared on the status's callback class whose
	 * name starts with "on" is invoked with the status as its only argument. An "on" method with
	 * any other signature therefore makes invoke throw IllegalArgumentException, which is logged
	 * with the callback's class name and rethrown to the task.
	 */
	protected static void NetworkRequestNotification(SessionInterface.NetworkRequestParam param, SessionInterface.NetworkRequestStatus... status) throws IllegalAccessException, InvocationTargetException {
		if (status.length == 0)
			return;

		SessionInterface.NetworkRequestStatus aStatus = status[0];
		
		if (aStatus instanceof SessionInterface.ResetDailyScratchersStatus)
			CLog.w(TAG(),"Notify here! " + aStatus);
					
		// The log line reads the status's error code object, so every status passed in must carry
		// an ErrorCode.
		CLog.v(TAG(),param.getTaskType() + " : error code : " + aStatus.getErrorCode().errorCode + " : " + aStatus.getErrorCode().errorMsg);

        onErrorHandler(aStatus.getErrorCode().errorCode);
			
		if (param.getCallbackHandler() != null && aStatus != null) {

			SessionInterface.NetworkStatusCallback callbackInstance = param.getCallbackHandler();
			// getDeclaredMethods lists only the methods declared on that class itself, in no fixed
			// order. When it has several "on" methods, all of them run, in whatever order they are
			// returned. Methods inherited from a parent type are not called.
			Method[] callbackMethods = aStatus
					.getCallbackClass().getDeclaredMethods();
			for (Method callback : callbackMethods) {
				if (callback.getName().startsWith("on")) {
			
					try {
						
						// An exception thrown by the callback itself arrives wrapped in
						// InvocationTargetException and is rethrown after logging.
						callback.invoke(callbackInstance, aStatus);
						
					} catch (IllegalAccessException e){
                        CLog.e("SessionManager NetworkRequestNotification Trace (a):",Log.getStackTraceString(e));
						throw e;
					}
					catch (IllegalArgumentException e) {
                        CLog.e(TAG(),"callbackInstance class : "+callbackInstance.getClass().getSimpleName());
                        CLog.e("SessionManager NetworkRequestNotification Trace (b):",Log.getStackTraceString(e));
						throw e;

					} catch (InvocationTargetException e) {
                        CLog.e(TAG(),"callbackInstance class : "+callbackInstance.getClass().getSimpleName());
                        CLog.e("SessionManager NetworkRequestNotification Trace (c):",Log.getStackTraceString(e));
						throw e;
					}
				}
			}
		}
	}

    private static void onErrorHandler(int errorCode) {
        switch (errorCode) {
            default:
                return;
        }
    }

    /**
     * Reads the whole reply, decrypts it with decode and maps the JSON onto the class named by
     * className. That class must be a RestObjectRequest subtype or the cast throws
     * ClassCastException, and a name that doesn't resolve raises ClassNotFoundException.
     * Concurrent callers are serialized on the class lock, which also guards the lazy creation of
     * gson.
     */
    protected static synchronized RestObjectRequest getObjectFromBuffer(BufferedReader bufferReader,String className) throws Exception {
		if (gson == null)
			gson = new GsonBuilder()
					.registerTypeAdapter(MainMedia.class, new MainMediaDeserializer())
					.registerTypeAdapter(PromotionHeader.class,
							new PromotionHeaderDeserializer())
					.registerTypeAdapter(String.class,
							new StringDeserializer()).create();
						
		RestObjectRequest oRequest = null;
	
		// Read the whole response into a single string
		StringBuilder builder = new StringBuilder();
	
		String aux = "";
		try {
			// readLine drops line terminators, so a Base64 body wrapped over several lines is
			// joined into one string before decoding.
			while ((aux = bufferReader.readLine()) != null) {
				builder.append(aux);
			}
		}
		catch (IOException e) {
            CLog.e("SessionManager getObjectFromBuffer Trace:",Log.getStackTraceString(e));
			throw e;
		}

		String text = builder.toString();

		// Class.forName resolves the target at run time, so callers must pass a fully qualified
		// class name.
		oRequest = (RestObjectRequest) gson.fromJson(decode(text),
				Class.forName(className));

		return oRequest;
    }



    /**
     * Builds the form body and encrypts it as a whole. Names and values are URL-encoded as UTF-8
     * and joined with "&": the pairs (a, "x y") and (b, "1") give "a=x+y&b=1", because URLEncoder
     * writes a space as "+". The server receives a single field, "payload=" followed by the Base64
     * output of encrypt. A pair with a null value makes URLEncoder.encode throw
     * NullPointerException; an empty list encrypts an empty string.
     */
    private static String getQuery(List<NameValuePair> params) throws Exception {
        StringBuilder result = new StringBuilder();
        boolean first = true;

        for (NameValuePair pair : params)
        {
            // The flag puts "&" only between pairs, never before the first one.
            if (first)
                first = false;
            else
                result.append("&");

            result.append(URLEncoder.encode(pair.getName(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
        }
        String payload = null;

        try {
            payload = encrypt(result.toString());
        }
        catch (Exception e) {
            CLog.e("SessionManager getQuery Trace:",Log.getStackTraceString(e));
            throw e;
        }

        return "payload=" + payload;
    }

	/**
	 * Performs one blocking POST of the encrypted form and returns the reply mapped onto
	 * className. It fails early with UnknownHostException when neither Wi-Fi nor mobile reports
	 * being available. A reply with an HTTP error status can still produce a result:
	 * getInputStream throws IOException, and the IOException branch parses the error stream the
	 * same way. Any other exception is logged and wrapped in IOException.
	 */
	public static RestObjectRequest connectRESTAPIGson(Context mContext,String url, List<NameValuePair> datas,String className) throws JsonSyntaxException, JsonIOException, ClassNotFoundException, IOException {
		
		// Connectivity check before the request

        ConnectivityManager connManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mMobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // The request stops only when both connections are unavailable; either one being available
        // lets it go ahead.
        if (!mWifi.isAvailable() && (mMobile == null || !mMobile.isAvailable()))
            throw new UnknownHostException("No Internet Connection");

        HttpURLConnection conn = null;
		RestObjectRequest request = null;
        try {
			CLog.d(TAG(), url);
            URL urls = new URL(url);
			// Both timeouts are 10000 ms. A connect that stalls, or a reply that stops arriving
			// for 10 seconds, raises an exception that the catch blocks below handle.
			conn = (HttpURLConnection) urls.openConnection();
			// Timeout settings
			conn.setReadTimeout(10000);
			// 10 seconds
			conn.setConnectTimeout(10000);
			// 10 seconds

			conn.setRequestMethod("POST");
			// We are posting!
			conn.setDoInput(true);
			// Output must be enabled before getOutputStream can carry a request body. The writer
			// is flushed and closed before any reply is read, so the whole payload is sent first.
			conn.setDoOutput(true);
			// Connect
			conn.connect();
			// Get output stream and write parameters
			OutputStream os = conn.getOutputStream();
			BufferedWriter writer = new BufferedWriter(
					new OutputStreamWriter(os, "UTF-8"));
			// getQuery encrypts at this point. An encryption failure arrives as a generic
			// Exception and is wrapped in IOException by the last catch block.
			writer.write(getQuery(datas));
			writer.flush();
			writer.close();
			os.close();
			// Start reading data
			// Get stream reader
			InputStreamReader in = new InputStreamReader(
					conn.getInputStream(), "UTF-8");
			
			// For HTTP status codes of 400 and above, getInputStream throws IOException, which
			// moves control to the branch that reads the error stream.
			request = getObjectFromBuffer(new BufferedReader(in),className);
			
			conn.disconnect();
			if (request == null)
				throw new IOException("request object is null");
			
			return request;
			
			
		}
		catch (ConnectTimeoutException e) {
			// Rethrown with a fixed message, so the caller only learns that the connection timed
			// out.
			throw new ConnectTimeoutException("Connection timed out");
		}
		catch (IOException e) {
			// The server's error body is decrypted and mapped like a normal reply. On success,
			// request holds it and the method returns it after the finally block.
			try {
				InputStreamReader in = new InputStreamReader(
						conn.getErrorStream(), "UTF-8");
				request = getObjectFromBuffer(new BufferedReader(in),className);
			}
			catch (IOException exception) {
				// If reading the error stream itself fails with IOException, that newer exception
				// is the one that propagates.
				throw exception;
			}
			catch (Exception exception) {
				// Any other failure here, such as a null error stream or a body that can't be
				// decrypted or mapped, is dropped. The original IOException e is logged and
				// rethrown instead.
				try {
					throw exception;
				}
				catch (Exception e1) {
                    CLog.e("SessionManager connectRESTAPIGson Trace (a):",Log.getStackTraceString(e));
                    throw e;
				}
			}				
		}
		catch (Exception e) {
			// Covers failures outside I/O, such as encryption errors from getQuery or mapping
			// errors on the normal path. They are logged and rethrown as an IOException wrapping
			// the cause.
			try {
				throw e;
			}
			catch (Exception exception) {
                CLog.e("SessionManager connectRESTAPIGson Trace (b):",Log.getStackTraceString(e));
                throw new IOException(e);
			}
			
		} finally {
			// Runs on every exit path, so the connection is released even when an exception leaves
			// the method.
			if (conn != null)
				conn.disconnect();
		}

        // Reached only when the IOException branch parsed an error body without throwing.
        if (request != null)
		    return request;
        else
            throw new IOException("request object is null");
	}
	
	
	/**
	 * Read on every call, so a change to A8DataDic.serverBaseURL affects every request built
	 * afterwards. getServerPath is the only request that doesn't use it.
	 */
	private final String serverBaseUrl() {
        return A8DataDic.serverBaseURL;
    }
		
	@Override
	public User getSessionUser() {
		return sessionUser;
	}

    /**
     * Locale captured by init from the context configuration. getLocale falls back to "eng" while
     * it is null.
     */
    private Locale current = null;
	
	protected void setSessionUser(User sessionUser) {
		this.sessionUser = sessionUser;
	}

	/**
	 * Stores the session inputs that every request depends on, so it must run before any request
	 * method. user must be non-null, because updateLocation is called on it directly. The debug
	 * flag is read from a boolean resource into the static A8DataDic.isDebugActive, so it applies
	 * to the whole process, not just this instance.
	 */
	@Override
	public void init(String sdkOwner, String apiVersion, String sdkVersion,
			User user, DeviceInfo device,Context context,String apiKey) {
		CLog.d(TAG(), "init session Manager");
        this.device = device;
		setSessionUser(user);
        user.updateLocation();
		this.sdkOwner = sdkOwner;
		this.apiVersion = apiVersion;
		setSdkVersion(sdkVersion);
        mContext = context;
        this.apiKey = apiKey;
        current = context.getResources().getConfiguration().locale;
        A8DataDic.isDebugActive = context.getResources().getBoolean(R.bool.debug_mode);
	}

	/**
	 * Only tasks created after this call get the new context; tasks created earlier keep the one
	 * they were given.
	 */
	@Override
	public void updateContext(Context context) {
		mContext = context;
	}

	/**
	 * Sends the API key with APPLOAD post data. Its param carries an empty URL instead of
	 * serverBaseUrl(), and no udid or login check is made, so this request can run before any
	 * session exists.
	 */
	@Override
	public NetworkAsyncTask getServerPath(String apiKey,
			GetServerPathStatusCallback getServerPathStatusCallbackHandler) {
		
		HashMap<String, Object> inputparams = new HashMap<String, Object>();
		inputparams.put("apiKey",apiKey);		
		
		List<NameValuePair> postData =PostDataInterface.PostDataFactory.getPostData(this,PostDataType.APPLOADPD, inputparams).getPostData();
		SessionInterface.NetworkRequestParam params = new SessionInterface.NetworkRequestParam("", postData,SessionInterface.NetworkTaskType.APPLOAD, getServerPathStatusCallbackHandler);
		//Location
		assignLocationPostData(params.getDatas());
		return getServerPath(getServerPathStatusCallbackHandler,params);
	}
	
	

	/**
	 * Submits without checking the callback or the session state.
	 */
	@Override
	public NetworkAsyncTask getServerPath(
			GetServerPathStatusCallback getServerPathStatusCallbackHandler,
			SessionInterface.NetworkRequestParam params) {
		NetworkAsyncTask aNetworkTask = null;
		aNetworkTask =	new GetServerPathTask(mContext);
	    // executeOnExecutor returns the task itself, so the cast yields the same object that was
	    // submitted.
	    return (NetworkAsyncTask) aNetworkTask.executeOnExecutor(actv8ServerExecutor, params);
	}


	@Override
	public NetworkAsyncTask newUser(
			NewUserStatusCallback newUserStatusCallbackHandler) {

		// Returns null and sends nothing when no session user is set. Unlike login, there is no
		// udid check.
		if (sessionUser == null)
			return null;

		NetworkAsyncTask aNetworkTask = null;
		aNetworkTask = new NewUserTask(mContext);
		
	    List<NameValuePair> postData =PostDataInterface.PostDataFactory.getPostData(this,PostDataType.NEWUSERPD, null).getPostData();
		SessionInterface.NetworkRequestParam params = new SessionInterface.NetworkRequestParam(
				serverBaseUrl(), postData,
				SessionInterface.NetworkTaskType.NEWUSERTASK,
				newUserStatusCallbackHandler);
		//Location
		assignLocationPostData(params.getDatas());
		
		aNetworkTask.executeOnExecutor(actv8ServerExecutor, params);
		return aNetworkTask;
	}

	/**
	 * Builds the login request without an input map; the factory receives only this manager and
	 * the LOGINDP type. Exposing the param lets a caller build it once and pass it to
	 * login(callback, param).
	 */
	@Override
	public SessionInterface.NetworkRequestParam generateLoginParam(
			LoginStatusCallback loginStatusCallbackHandler) {
		
		List<NameValuePair> postData =PostDataInterface.PostDataFactory.getPostData(this,PostDataType.LOGINDP, null).getPostData();
		SessionInterface.NetworkRequestParam params = new SessionInterface.NetworkRequestParam(
				serverBaseUrl(), postData,
				SessionInterface.NetworkTaskType.LOGINTASK,
				loginStatusCallbackHandler);
		//Location
		assignLocationPostData(params.getDatas());
		return params;
	}

	/**
	 * Works like generateLoginParam but with LOGINSYNDICATEDP post data; the task type is still
	 * LOGINTASK.
	 */
	@Override
	public SessionInterface.NetworkRequestParam generateSyndicatedLoginParam(
			LoginStatusCallback loginStatusCallbackHandler) {
		List<NameValuePair> postData =PostDataInterface.PostDataFactory.getPostData(this,PostDataType.LOGINSYNDICATEDP, null).getPostData();
		SessionInterface.NetworkRequestParam params = new SessionInterface.NetworkRequestParam(
				serverBaseUrl(), postData,
				SessionInterface.NetworkTaskType.LOGINTASK,
				loginStatusCallbackHandler);
		//Location
		assignLocationPostData(params.getDatas());
		return params;
	}

	/**
	 * A null callback makes the method return null without sending anything. Without a udid the
	 * task is never run, and the callback receives a failed LoginStatus synchronously on the
	 * calling thread. That status carries getErrorCode(), which is 9002 in this case, and the
	 * localized login-failure text. Null is returned in that case as well.
	 */
	@Override
	public NetworkAsyncTask login(
			LoginStatusCallback loginStatusCallback,
			SessionInterface.NetworkRequestParam param) throws Exception {

		NetworkAsyncTask aNetworkTask = null;
		if (loginStatusCallback == null)
			return null;

		aNetworkTask = new LoginTask(mContext);
		
		if (!hasValidUdid()) {
			// The param is attached to the unstarted task, so the failed status's task still
			// carries the request that could not be sent.
			aNetworkTask.param = param;
			loginStatusCallback.onLogin(new SessionInterface.LoginStatus(
					aNetworkTask,
					false,
					new ErrorCode(getErrorCode(), mContext.getResources()
							.getString(R.string.mobii_login_failure)),
					null, null, 0L, 0, null, false, false, ""));
			return null;
		}

		aNetworkTask.executeOnExecutor(actv8ServerExecutor,param);
		
		return aNetworkTask;
	}

	@Override
	public NetworkAsyncTask syndicatedLogin(LoginStatusCallback loginStatusCallback, NetworkRequestParam param) throws Exception {
		// Unlike login, no udid check is made before submitting.
		NetworkAsyncTask aNetworkTask = null;
		if (loginStatusCallback == null)
			return null;
		aNetworkTask =	new SyndicatedUserLogOnTask(mContext);
		aNetworkTask.executeOnExecutor(actv8ServerExecutor, param);
		return aNetworkTask;
	}

	@Override
	public NetworkAsyncTask syndicatedLogin(LoginStatusCallback loginStatusCallback) throws Exception {
		// Returns null when no session user is set; otherwise it builds the syndicated param and
		// delegates.
		if (sessionUser == null)
			return null;
		NetworkAsyncTask aNetworkTask = syndicatedLogin(loginStatusCallback,generateSyndicatedLoginParam(loginStatusCallback));

		return aNetworkTask;
	}

	@Override
	public NetworkAsyncTask login(
			LoginStatusCallback loginStatusCallbackHandler,String loginOption) throws Exception {
		// Returns null when there is no session user. Otherwise it builds the login param and
		// delegates, so the udid check in login(callback, param) still applies.
		if (sessionUser == null)
			return null;
        NetworkAsyncTask aNetworkTask = login(loginStatusCallbackHandler,generateLoginParam(loginStatusCallbackHandler));
		return aNetworkTask;
	}

	@Override
	public NetworkAsyncTask logout(
			LogoutStatusCallbackHandler logoutStatusCallbackHandler,
			SessionInterface.NetworkRequestParam param) throws Exception{

		// Without a udid, the callback (if there is one) receives a failed LogoutStatus and
		// nothing is sent. Otherwise the task is submitted first and the local session is reset
		// right after. The post data is already fixed in param, so the request still carries the
		// token that was in effect.
		NetworkAsyncTask aNetworkTask = null;
		aNetworkTask = new LogoutTask(mContext);

		if (!hasValidUdid()) {
			aNetworkTask.param = param;
			if (logoutStatusCallbackHandler != null) {
				logoutStatusCallbackHandler.onLogout(new SessionInterface.LogoutStatus(
						aNetworkTask,
						false,
						new ErrorCode(getErrorCode(), mContext.getResources()
								.getString(R.string.mobii_login_failure)),
						null, null));
			}
			return null;
		}

		aNetworkTask.executeOnExecutor(actv8ServerExecutor,param );
		// The token becomes "1122", which isSessionLogged treats as logged out. The reset happens
		// without waiting for the server reply, so every canProcessRequest check fails from here
		// until a new token is stored.
		sessionUser.setSessionToken("1122");
		// Saved email credentials and both Twitter tokens are cleared, and the login type goes
		// back to plain email login.
		sessionUser.setLoginCredentials(LoginType.EMAILLOGIN_SAVED,null);
		sessionUser.setLoginType(LoginType.EMAILLOGIN);
		sessionUser.setTwitterAccessToken("");
		sessionUser.setTwitterAccessTokenSecret("");
		return aNetworkTask;
	}

	@Override
	public NetworkAsyncTask logout(
			LogoutStatusCallbackHandler logoutStatusCallbackHandler) throws Exception{

		NetworkAsyncTask aNetworkTask = null; 

		// Returns null when there is no session user. Otherwise the user's secret key, current
		// token and udid are captured into the logout post data before delegating, because the
		// delegate overwrites the token.
		if (sessionUser == null)
			return null;
		
		HashMap<String, Object> inputparams = new HashMap<String, Object>();
		inputparams.put("userSecrKey",sessionUser.getSecrKey());
		inputparams.put("userToken",sessionUser.getSessionToken());
		inputparams.put("udid",device.getUdid());
				
		List<NameValuePair> postData = PostDataInterface.PostDataFactory.getPostData(this,PostDataType.LOGOUTDP, inputparams).getPostData();
		SessionInterface.NetworkRequestParam params = new SessionInterface.NetworkRequestParam(
				serverBaseUrl(), postData,
				SessionInterface.NetworkTaskType.LOGOUTTASK,
				logoutStatusCallbackHandler);
		//location
		assignLocationPostData(params.getDatas());
        aNetworkTask = logout(logoutStatusCallbackHandler, params);
		// Runs after the delegate returns, whether or not the udid check let the request go out.
		sessionUser.logout();
		return aNetworkTask;
	}
	
	@Override
	public SessionTaskInterface.AbstractNetworkAsyncTask userForgotPassword(
			UserForgotPasswordCallback userForgotPasswordCallback,String email) throws Exception {
		// Wraps the email in FORGOTPWDPD post data and delegates. The guard there needs only a
		// udid, not a logged-in session.
		HashMap<String, Object> inputparams = new HashMap<String, Object>();
		inputparams.put("userEmail", email);
		
		List<NameValuePair> postData = PostDataInterface.PostDataFactory.getPostData(this,PostDataType.FORGOTPWDPD, inputparams).getPostData();
		SessionInterface.NetworkRequestParam params = new SessionInterface.NetworkRequestParam(serverBaseUrl(), postData,SessionInterface.NetworkTaskType.FORGOTPWDTASK,userForgotPasswordCallback);
		//location
		assignLocationPostData(params.getDatas());
		return userForgotPassword(userForgotPasswordCallback, params);
	}

	@Override
	public SessionTaskInterface.AbstractNetworkAsyncTask userForgotPassword(
			UserForgotPasswordCallback userForgotPasswordCallback,
			NetworkRequestParam param) throws Exception {
		
		NetworkAsyncTask aNetworkTask = null;
		
		// A null callback is logged and answered with null. Without a udid, the callback gets a
		// failed status synchronously and null is returned.
		if (userForgotPasswordCallback ==null){
			CLog.w(TAG(), "No login callback");
			return null;
		}
		
		aNetworkTask = new UserForgotPasswordTask(mContext);
		
		if (!hasValidUdid()){
			CLog.w(TAG(),mContext.getResources().getString(R.string.mobii_login_failure));
			aNetworkTask.param = param;
			userForgotPasswordCallback.onUserForgotPasswordStatus(new UserForgotPasswordStatus(aNetworkTask, false,new ErrorCode(getErrorCode(),	mContext.getResources().getString(R.string.mobii_login_failure)),null));
			return null;
		}
		aNetworkTask.executeOnExecutor(actv8ServerExecutor,param );
		return aNetworkTask;
	}
	
	
	@Override
	public SessionTaskInterface.AbstractNetworkAsyncTask userChangePassword(
			UserChangePasswordCallback userChangePasswordCallback,
			String oldPassword, String newPassword) throws Exception {
		// Both passwords travel inside the encrypted post data. As with forgotPassword, the
		// delegate checks only the udid.
		HashMap<String, Object> inputparams = new HashMap<String, Object>();
		inputparams.put("userOldPassword", oldPassword);
		inputparams.put("userNewPassword", newPassword);
		
		List<NameValuePair> postData = PostDataInterface.PostDataFactory.getPostData(this,PostDataType.CHANGEPWDPD, inputparams).getPostData();
		SessionInterface.NetworkRequestParam params = new SessionInterface.NetworkRequestParam(serverBaseUrl(), postData,SessionInterface.NetworkTaskType.CHANGEPWDTASK,userChangePasswordCallback);
		//location
		assignLocationPostData(params.getDatas());
		return userChangePassword(userChangePasswordCallback, params);
	}

	@Override
	public SessionTaskInterface.AbstractNetworkAsyncTask userChangePassword(UserChangePasswordCallback userChangePasswordCallback, NetworkRequestParam param) throws Exception {

		NetworkAsyncTask aNetworkTask = null;
		// Returns null for a null callback or a missing udid; only the missing udid also notifies
		// the callback.
		if (userChangePasswordCallback ==null)
			return null;
		
		aNetworkTask = new UserChangePasswordTask(mContext);
		
		if(!hasValidUdid()){
			aNetworkTask.param = param;
			userChangePasswordCallback.onChangePasswordStatus(new UserChangePasswordStatus(aNetworkTask, false, new ErrorCode(getErrorCode(), mContext.getResources().getString(R.string.mobii_login_failure)),null));
			return null;
		}
		aNetworkTask.executeOnExecutor(actv8ServerExecutor,param);
		return aNetworkTask;
	}

	@Override
	public NetworkAsyncTask registration(
			RegistrationStatusCallback registrationCallbackHandler,SessionInterface.NetworkRequestParam param) throws Exception {

		NetworkAsyncTask aNetworkTask = null;
		// Registration is gated by the udid alone, because no session exists yet at this point.
		if (registrationCallbackHandler == null)
			return null;

		aNetworkTask = new RegistrationTask(mContext);
		
		if(!hasValidUdid()){
			aNetworkTask.param = param;
			registrationCallbackHandler.onRegistration(new SessionInterface.RegistrationStatus(
					aNetworkTask,
					false,
					new ErrorCode(getErrorCode(), mContext.getResources()
							.getString(R.string.mobii_login_failure)), null));
			return null;
		}
			
		aNetworkTask.executeOnExecutor(actv8ServerExecutor,param );
		return aNetworkTask;
	}
	
	@Override
	public NetworkAsyncTask registration(User user,
			RegistrationStatusCallback registrationCallbackHandler) throws Exception {

		NetworkAsyncTask aNetworkTask = null;

		// REGISTERDP post data gets no input map; location fields are appended before delegating.
		List<NameValuePair> postData =PostDataInterface.PostDataFactory.getPostData(this,PostDataType.REGISTERDP, null).getPostData();
		SessionInterface.NetworkRequestParam params = new SessionInterface.NetworkRequestParam(serverBaseUrl(), postData,SessionInterface.NetworkTaskType.REGISTERTASK,registrationCallbackHandler);
		//location
		assignLocationPostData(params.getDatas());
		aNetworkTask = registration(registrationCallbackHandler, params);
		
		return aNetworkTask;
	}
	
	@Override
	public NetworkAsyncTask userUpdateProfile(User user,
			UserUpdateProfileStatusCallback userUpdateProfileCallbackHandler) throws Exception {

		NetworkAsyncTask aNetworkTask = null;

		HashMap<String, Object> inputparams = new HashMap<String, Object>();
		// Gender, birth year and privacy opt-out are turned into strings by concatenation, so a
		// birth year of 1990 is sent as "1990". The birth date is passed through as the user
		// returns it.
		inputparams.put("userGender", user.getGenderIntValue() + "");
		inputparams.put("userBirthYear",user.getYearOfBirth() + "");
		inputparams.put("userBirthDate",user.getBirthDate());
		inputparams.put("userPrivacyOptOut",String.valueOf(user.getUserPrivacyOptout()) + "");

		List<NameValuePair> postData =PostDataInterface.PostDataFactory.getPostData(this,PostDataType.UPDATEUSERPD, inputparams).getPostData();
		SessionInterface.NetworkRequestParam params = new SessionInterface.NetworkRequestParam(serverBaseUrl(), postData,SessionInterface.NetworkTaskType.UPDATEUSERTASK,userUpdateProfileCallbackHandler);
		//location
		assignLocationPostData(params.getDatas());
		aNetworkTask = userUpdateProfile(userUpdateProfileCallbackHandler, params);
		
		return aNetworkTask;
	}
	
	@Override
	public NetworkAsyncTask userUpdateProfile(UserUpdateProfileStatusCallback userUpdateProfileCallbackHandler, NetworkRequestParam param) throws Exception {

		NetworkAsyncTask aNetworkTask = null;
		// This request and most of the ones below use canProcessRequest, which needs both a udid
		// and a logged-in session. When it fails, the code is 9002 without a udid, or 408 with a
		// udid but no session, and the message is empty.
		if (userUpdateProfileCallbackHandler ==null)
			return null;

		aNetworkTask = new UserUpdateProfileTask(mContext);
		
		if(!canProcessRequest()){
			aNetworkTask.param = param;
			userUpdateProfileCallbackHandler.onUserUpdateProfile(new SessionInterface.UserUpdateProfileStatus(
					aNetworkTask,
					false,
					new ErrorCode(getErrorCode(), ""), false));
			return null;
		}
		
		aNetworkTask.executeOnExecutor(actv8ServerExecutor,param );
		return aNetworkTask;
	}
	

	@Override
	public SessionTaskInterface.AbstractNetworkAsyncTask getUserProfile(User user,GetUserProfileStatusCallback getUserProfileStatusCallbackHandler) throws Exception {

		NetworkAsyncTask aNetworkTask = null;
		
		HashMap<String, Object> inputparams = new HashMap<String, Object>();

		// An empty input map is passed, so the profile request carries no extra fields beyond what
		// the factory adds.
		List<NameValuePair> postData =PostDataInterface.PostDataFactory.getPostData(this,PostDataType.GETUSERPROFILEPD, inputparams).getPostData();
		SessionInterface.NetworkRequestParam params = new SessionInterface.NetworkRequestParam(serverBaseUrl(), postData,SessionInterface.NetworkTaskType.GETUSERPROFILETASK,getUserProfileStatusCallbackHandler);
		//location
		assignLocationPostData(params.getDatas());
		// The delegate is declared to return the broader AbstractNetworkAsyncTask, but it only
		// ever produces a NetworkAsyncTask or null, so the cast holds.
		aNetworkTask = (NetworkAsyncTask) getUserProfile(getUserProfileStatusCallbackHandler, params);
		
		return aNetworkTask;
	}


	@Override
	public SessionTaskInterface.AbstractNetworkAsyncTask getUserProfile(
			GetUserProfileStatusCallback getUserProfileStatusCallbackHandler,
			NetworkRequestParam param) throws Exception {
		
		NetworkAsyncTask aNetworkTask = null;
		if (getUserProfileStatusCallbackHandler ==null)
			return null;

		aNetworkTask = new GetUserProfileTask(mContext);
		
		if(!canProcessRequest()){
			aNetworkTask.param = param;
			getUserProfileStatusCallbackHandler.onGetUserProfile(new SessionInterface.GetUserProfileStatus(
					aNetworkTask,
					false,
					new ErrorCode(getErrorCode(), ""), null));
			return null;
		}
		
		aNetworkTask.executeOnExecutor(actv8ServerExecutor,param );
		return aNetworkTask;
	}


	@Override
	public SessionTaskInterface.AbstractNetworkAsyncTask resetDailyScratchers(String userSecretToken,ResetDailyScratchersRequestCallback resetDailyScratchersCallback, int option) throws Exception{
		NetworkAsyncTask aNetworkTask = null;
			
			HashMap<String, Object> inputparams = new HashMap<String, Object>();
			
			// The share method is read from the session user, so a null session user throws
			// NullPointerException before anything is sent.
			inputparams.put("shareMethod", getSessionUser().getShareMethod());
			
			List<NameValuePair> postData =PostDataInterface.PostDataFactory.getPostData(this,PostDataType.RESETDAILYSCRATCHERS, inputparams).getPostData();
			SessionInterface.NetworkRequestParam params = new SessionInterface.NetworkRequestParam(serverBaseUrl(), postData,SessionInterface.NetworkTaskType.RESETDAILYSCRATCHERS,resetDailyScratchersCallback);
			//location
			assignLocationPostData(params.getDatas());
			aNetworkTask = resetDailyScratchers(resetDailyScratchersCallback, params, option);
			
			return aNetworkTask;
	}
	
	
	@Override
	public NetworkAsyncTask resetDailyScratchers(
			ResetDailyScratchersRequestCallback resetDailyScratchersCallback,
			NetworkRequestParam param, int option) throws Exception{

		NetworkAsyncTask aNetworkTask = null;
		if (resetDailyScratchersCallback ==null)
			return null;

		// option is not part of the post data; it goes only to the task constructor.
		aNetworkTask = new ResetDailyScratchersTask(mContext,option);
		
		if(!canProcessRequest()){
			aNetworkTask.param = param;
			// A failed guard reports a status whose two numeric fields are 0 and whose flag is
			// false.
			resetDailyScratchersCallback.onResetDailyScratchersRequestStatus(new SessionInterface.ResetDailyScratchersStatus(
					aNetworkTask,
					false,
					new ErrorCode(getErrorCode(), ""), 0, 0, false));
			return null;
		}
		
		aNetworkTask.executeOnExecutor(actv8ServerExecutor,param );
		return aNetworkTask;
	}
	

	@Override
	public NetworkAsyncTask sendEmailValidation(
			SessionInterface.NetworkRequestParam param) throws Exception{
		NetworkAsyncTask aNetworkTask = null;
		// Submits with no callback or session check. The param built by the other overload carries
		// a null callback.
		aNetworkTask = new ResendEmailTask(mContext);
		aNetworkTask.executeOnExecutor(actv8ServerExecutor, param);
		return aNetworkTask;
	}
	

	@Override
	public NetworkAsyncTask sendEmailValidation(String email) throws Exception{
		NetworkAsyncTask aNetworkTask = null;
		HashMap<String, Object> inputparams = new HashMap<String, Object>();
		List<NameValuePair> postData = null;
		
		inputparams.put("userEmail", email);
		// The email is wrapped in RESENDEMAILVALIDATION post data, with location appended, before
		// delegating.
		postData =PostDataInterface.PostDataFactory.getPostData(this,PostDataType.RESENDEMAILVALIDATION, inputparams).getPostData();
		SessionInterface.NetworkRequestParam params = new SessionInterface.NetworkRequestParam(serverBaseUrl(), postData,SessionInterface.NetworkTaskType.RESENDEMAILVALIDATION, null);
		//location
		assignLocationPostData(params.getDatas());
		aNetworkTask = sendEmailValidation(params);
		return aNetworkTask;
	}
	

	//Here CatchItemCallback is called
	@Override
	public NetworkAsyncTask getCatchItem(CatchItemCallback catchItemCallbackHandler, SessionInterface.NetworkRequestParam param) throws Exception{
		NetworkAsyncTask aNetworkTask = null;
		// A null callback stops the request. Otherwise the catch task is submitted with no udid or
		// login check.
		if (catchItemCallbackHandler == null)
			return null;
		aNetworkTask = new CatchOfferTask(mContext);
		aNetworkTask.executeOnExecutor(actv8ServerExecutor, param );
		return aNetworkTask;
	}

	@Override
	public NetworkAsyncTask getCatchItem(String triggerValue,TriggerType type,TriggerMode mode,CatchItemCallback catchItemCallbackHandler) throws Exception{
		NetworkAsyncTask aNetworkTask = null;
		HashMap<String, Object> inputparams = new HashMap<String, Object>();
		List<NameValuePair> postData = null;
		
		
		// The trigger value is sent together with its TriggerType and TriggerMode, stored as enum
		// objects in the input map, under the CATCHPROMODP_NEW post-data type.
		inputparams.put("trigger_value", triggerValue);
		inputparams.put("trigger_type", type);
		inputparams.put("mode",mode);
		
		postData = PostDataInterface.PostDataFactory.getPostData(this,PostDataType.CATCHPROMODP_NEW, inputparams).getPostData();
        SessionInterface.NetworkRequestParam params = new SessionInterface.NetworkRequestParam(serverBaseUrl(), postData,SessionInterface.NetworkTaskType.CATCHTASK, catchItemCallbackHandler);
		//location
        assignLocationPostData(params.getDatas());
        aNetworkTask = getCatchItem(catchItemCallbackHandler, params);

		return aNetworkTask;
	}

	@Override
	public NetworkAsyncTask getCatchItem(String beaconUID,
			String trigger_val, String trigger_func,
			TriggerType type, TriggerMode mode,
			CatchItemCallback catchItemCallbackHandler) throws Exception{
		NetworkAsyncTask aNetworkTask = null;
		HashMap<String, Object> inputparams = new HashMap<String, Object>();
		List<NameValuePair> postData = null;

		// The beacon variant adds the beacon UID and trigger_func to the trigger fields and uses
		// BEACONPROMO_NEW. It shares the CATCHTASK task type with the plain trigger request.
		inputparams.put("trigger_type", type);
		inputparams.put("trigger_value", trigger_val);
		inputparams.put("mode",mode);
		inputparams.put("beaconUID",beaconUID);
		inputparams.put("trigger_func",trigger_func);
		postData = PostDataInterface.PostDataFactory.getPostData(this,PostDataType.BEACONPROMO_NEW, inputparams).getPostData();
        SessionInterface.NetworkRequestParam params = new SessionInterface.NetworkRequestParam(serverBaseUrl(), postData,SessionInterface.NetworkTaskType.CATCHTASK, catchItemCallbackHandler);
		//location
        assignLocationPostData(params.getDatas());
        aNetworkTask = getCatchItem(catchItemCallbackHandler, params);

		return aNetworkTask;
	}

	@Override
	public NetworkAsyncTask getCatchHistory(User user,String limit,String offset,
			GetCatchHistoryCallback getCatchHistoryCallback){
		NetworkAsyncTask aNetworkTask = null;
		HashMap<String, Object> inputparams = new HashMap<String, Object>();
		// limit and offset are sent as the given strings. offset is also passed on to the task
		// together with this manager.
		inputparams.put("limit", limit);
		inputparams.put("offset", offset);
		List<NameValuePair> postData = PostDataInterface.PostDataFactory.getPostData(this,PostDataType.CATCHHISTORY, inputparams).getPostData();
		SessionInterface.NetworkRequestParam params = new SessionInterface.NetworkRequestParam(
			serverBaseUrl(), postData,
			SessionInterface.NetworkTaskType.GETCATCHHISTORYTASK,
			getCatchHistoryCallback);
		//location
		assignLocationPostData(params.getDatas());
		aNetworkTask = getCatchHistory(getCatchHistoryCallback, params,offset);
		return aNetworkTask;
	}
	@Override
	public NetworkAsyncTask getCatchHistory(
			GetCatchHistoryCallback getCatchHistoryCallback,
			NetworkRequestParam param,String offset) {
		NetworkAsyncTask aNetworkTask = null;
		if (getCatchHistoryCallback == null)
			return null;
		aNetworkTask = new GetCatchHistoryTask(mContext,this,offset); 
		if (!canProcessRequest()) {
			aNetworkTask.param = param;
			// A failed guard reports the fixed text "Can't proceed with get catch history" instead
			// of a resource string.
			getCatchHistoryCallback.onCatchHistoryUpdate(new SessionInterface.CatchHistoryStatus(aNetworkTask, false, new ErrorCode(getErrorCode(), "Can't proceed with get catch history"), null, null, null, null, null, null));
			return null;
		}		
		aNetworkTask.executeOnExecutor(actv8ServerExecutor, param );
		return aNetworkTask;
	}
	
	@Override
	public NetworkAsyncTask getWallet(
			SessionInterface.GetWalletCallback getWalletCallbackHandler,SessionInterface.NetworkRequestParam param) throws Exception{
		NetworkAsyncTask aNetworkTask = null;
		if (getWalletCallbackHandler == null)
			return null;
		aNetworkTask = new GetWalletTask(mContext,this);
		// Wallet reads need a logged-in session. A failed guard reports the fixed text "Can't
		// proceed with get wallet" with code 9002 or 408.
		if (!canProcessRequest()) {
			aNetworkTask.param = param;
			getWalletCallbackHandler.onWalletUpdate(new SessionInterface.WalletUpdateStatus(aNetworkTask, false, new ErrorCode(getErrorCode(), "Can't proceed with get wallet"), null, null, null, 0L, 0,false,false,false));
			return null;
		}		
		aNetworkTask.executeOnExecutor(actv8ServerExecutor, param );
		return aNetworkTask;
	}
	@Override
	public NetworkAsyncTask getWallet(User user, String walletType,
			GetWalletCallback getWalletCallbackHandler) throws Exception {

		NetworkAsyncTask aNetworkTask = null;
		// Returns null without notifying the callback when the user holds no wallet of the
		// requested type.
		if (user.getDigitalWallet(walletType)==null)
			return null;
		
		HashMap<String, Object> inputparams = new HashMap<String, Object>();
		inputparams.put("source", walletType);
		// The wallet's stored time is sent as timestamp next to the source name. The param is a
		// WalletRequestParam, which also carries the user.
		inputparams.put("timestamp",user.getDigitalWallet(walletType).getWalletTime());
		List<NameValuePair> postData = PostDataInterface.PostDataFactory.getPostData(this,PostDataType.GETWALLETDP, inputparams).getPostData();
		WalletRequestParam params = new WalletRequestParam(serverBaseUrl(), postData, user,
				getWalletCallbackHandler);
		//location
		assignLocationPostData(params.getDatas());
		aNetworkTask = getWallet(getWalletCallbackHandler, params);
		return aNetworkTask;
	}


	@Override
	public NetworkAsyncTask saveToWallet(
			SessionInterface.SaveToWalletCallback saveToWalletCallbackHandler,SessionInterface.NetworkRequestParam param) throws Exception{

		NetworkAsyncTask aNetworkTask = null;
		if (saveToWalletCallbackHandler == null)
			return null;

		aNetworkTask = new SaveToWalletTask(mContext);

		// A failed guard reports an empty message, so the callback only gets the numeric code,
		// 9002 or 408.
		if (!canProcessRequest()) {
			aNetworkTask.param = param;
			saveToWalletCallbackHandler
					.onSaveToWalletStatus(new SessionInterface.SaveToWalletStatus(
							aNetworkTask, false, new ErrorCode(
									getErrorCode(), ""), false, null));
			return null;
		}

		aNetworkTask.executeOnExecutor(actv8ServerExecutor, param );
		return aNetworkTask;

	}

	@Override
	public NetworkAsyncTask saveToWallet(
			DigitalOffer newOffer,
			SessionInterface.SaveToWalletCallback saveToWalletCallbackHandler) throws Exception{
				
		HashMap<String, Object> inputparams = new HashMap<String, Object>();
		// Copies the offer's promotion, campaign, media and media-target ids into the post data.
		inputparams.put("promotionID", newOffer.getOfferInfoLight().getOfferId());
		inputparams.put("campaignID", newOffer.getCampaignID());
		inputparams.put("mediaID", newOffer.getMediaID());
		inputparams.put("mediaTargetID", newOffer.getMediaTargetID());
		
		if(newOffer.getTrigger_type() != null)
		{
		CLog.i("Trigger", "Trigger Type : " + newOffer.getTrigger_type());
		    // TriggerType.valueOf throws IllegalArgumentException when the stored string doesn't
		    // exactly match a constant name, and the request is then never built.
		    inputparams.put("trigger_type", TriggerType.valueOf(newOffer.getTrigger_type()));
		}else
		{
		    // An offer with no trigger type is sent as TriggerType.push.
		    inputparams.put("trigger_type", TriggerType.push);
		}
		
		if(newOffer.getTrigger_value() == null)
		{
		    // An offer with no trigger value is sent as "000000".
		    inputparams.put("trigger_value", "000000");
		}else
		{
		    inputparams.put("trigger_value", newOffer.getTrigger_value());
		}

		List<NameValuePair> postData = PostDataInterface.PostDataFactory.getPostData(this,PostDataType.INSERTTOWALLETDP_NEW, inputparams).getPostData();
        SessionInterface.NetworkRequestParam params = new SessionInterface.NetworkRequestParam(
				serverBaseUrl(), postData,
				SessionInterface.NetworkTaskType.SAVETOWALLETTASK,
				saveToWalletCallbackHandler);
		//location
		assignLocationPostData(params.getDatas());
		NetworkAsyncTask aNetworkTask = saveToWallet(saveToWalletCallbackHandler, params);
		
		return aNetworkTask;
	}
	
	@Override
	public NetworkAsyncTask deleteFromWallet(
			DeleteFromWalletCallBack deleteFromWalletCallbackHandler, SessionInterface.NetworkRequestParam param) {
		
		NetworkAsyncTask aNetworkTask = null;
		if (deleteFromWalletCallbackHandler == null)
			return null;

		aNetworkTask = new DeleteFromWalletTask(mContext);

		// Deleting requires a logged-in session; a failed guard notifies the callback and nothing
		// is sent.
		if (!canProcessRequest()) {
			aNetworkTask.param = param;
			deleteFromWalletCallbackHandler
					.onDeleteFromWalletCallback(new SessionInterface.DeleteFromWalletStatus(
							aNetworkTask, false, new ErrorCode(
									getErrorCode(), "")));
			return null;
		}

		aNetworkTask.executeOnExecutor(actv8ServerExecutor, param );
		return aNetworkTask;
		
		
	}

	@Override
	public NetworkAsyncTask deleteFromWallet(String id,String source,DeleteFromWalletCallBack deleteFromWalletCallbackHandler,String promotionWalletAddedDate) {
		NetworkAsyncTask aNetworkTask = null;
		HashMap<String, Object> inputparams = new HashMap<String, Object>();
		// Identifies the wallet entry by promotion id, its source, and the date it was added to
		// the wallet.
		inputparams.put("promotionID",id);
		inputparams.put("source",source);
		inputparams.put("promotionWalletAddedDate",promotionWalletAddedDate);

		List<NameValuePair> postData = PostDataInterface.PostDataFactory.getPostData(this,PostDataType.DELETEWALLETPD, inputparams).getPostData();
		SessionInterface.NetworkRequestParam params = new SessionInterface.NetworkRequestParam(
				serverBaseUrl(), postData,
				SessionInterface.NetworkTaskType.DELETEFROMWALLETTASK,
				deleteFromWalletCallbackHandler);
		//location
		assignLocationPostData(params.getDatas());
		aNetworkTask = deleteFromWallet(deleteFromWalletCallbackHandler, params);
		
		return aNetworkTask;
	}

	@Override
	public NetworkAsyncTask logAction(LogActionStatusCallback LogActionStatusCallbackHandler,SessionInterface.NetworkRequestParam param) {
		
		NetworkAsyncTask aNetworkTask = null;
		if (LogActionStatusCallbackHandler == null)
			return null;

		aNetworkTask = new LogActionTask(mContext);

		// Action logging also requires a logged-in session; a failed guard returns null after
		// notifying the callback.
		if (!canProcessRequest()) {
			aNetworkTask.param = param;
			LogActionStatusCallbackHandler
			.onLogActionStatus(new SessionInterface.LogActionStatus(
					aNetworkTask, false, new ErrorCode(
							getErrorCode(), "")));
			return null;
		}

		aNetworkTask.executeOnExecutor(actv8ServerExecutor, param );
		return aNetworkTask;
	}

	@Override
	public NetworkAsyncTask logAction(String email,String action,String logDetails, LogActionStatusCallback LogActionStatusCallbackHandler) {
		NetworkAsyncTask aNetworkTask = null;
		HashMap<String, Object> inputparams = new HashMap<String, Object>();
		// The email, the action name and free-form details become LOGACTIONPD post data, with
		// location appended.
		inputparams.put("userEmail",email);
		inputparams.put("action", action);
		inputparams.put("logDetails", logDetails);

		List<NameValuePair> postData = PostDataInterface.PostDataFactory.getPostData(this,PostDataType.LOGACTIONPD, inputparams).getPostData();
		SessionInterface.NetworkRequestParam params = new SessionInterface.NetworkRequestParam(
				serverBaseUrl(), postData,
				SessionInterface.NetworkTaskType.LOGACTIONTASK,
				LogActionStatusCallbackHandler);
		//location
		assignLocationPostData(params.getDatas());
		aNetworkTask = logAction(LogActionStatusCallbackHandler, params);
		

		return aNetworkTask;
	}

	@Override
	public NetworkAsyncTask getTerms(GetTermsStatusCallback GetTermsStatusCallbackHandler, NetworkRequestParam param) {		

		NetworkAsyncTask aNetworkTask = null;
		if (GetTermsStatusCallbackHandler == null)
			return null;

		aNetworkTask = new GetTermsTask(mContext);

		// Terms requests need a logged-in session; a failed guard reports an empty message.
		if (!canProcessRequest()) {
			aNetworkTask.param = param;
			GetTermsStatusCallbackHandler
			.onGetTermsStatus(new SessionInterface.GetTermsStatus(
					aNetworkTask, false, new ErrorCode(
							getErrorCode(), ""),null));
			return null;
		}

		aNetworkTask.executeOnExecutor(actv8ServerExecutor, param );
		return aNetworkTask;
	}

	@Override
	public NetworkAsyncTask getTerms(String promotionID,
			GetTermsStatusCallback GetTermsStatusCallbackHandler) {
		NetworkAsyncTask aNetworkTask = null;
		HashMap<String, Object> inputparams = new HashMap<String, Object>();
		inputparams.put("promotionID",promotionID);

		// Unlike most requests, no location fields are appended here.
		List<NameValuePair> postData = PostDataInterface.PostDataFactory.getPostData(this,PostDataType.GETTERMSPD, inputparams).getPostData();
		SessionInterface.NetworkRequestParam params = new SessionInterface.NetworkRequestParam(
				serverBaseUrl(), postData,
				SessionInterface.NetworkTaskType.GETTERMSTASK,
				GetTermsStatusCallbackHandler);
		aNetworkTask = getTerms(GetTermsStatusCallbackHandler, params);
		

		return aNetworkTask;
	}

	@Override
	public NetworkAsyncTask catchImpression(String id,String cid, String mId, String mtId, String source, String impressType,String triggerType,String triggerValue,CatchImpressionCallBack catchImpressionCallbackHandler) {
		NetworkAsyncTask aNetworkTask = null;
		HashMap<String, Object> inputparams = new HashMap<String, Object>();

		// Routes the id by source. When source equals "feed" ignoring case, id is sent as storyID
		// and promotionID is empty; for any other source the roles are swapped. source must be
		// non-null, because equalsIgnoreCase is called on it.
		if(source.equalsIgnoreCase("feed"))
		{
			inputparams.put("storyID",id);
			inputparams.put("promotionID","");
		}else
		{
			inputparams.put("promotionID",id);
            inputparams.put("storyID","");
		}

		inputparams.put("campaignID",cid);
		inputparams.put("impressionType",impressType);
		inputparams.put("source",source);

		inputparams.put("mediaID",mId);
		inputparams.put("mediaTargetID",mtId);
		// Trigger type and value are plain strings here, not the enums that getCatchItem sends.
		inputparams.put("trigger_type",triggerType);
		inputparams.put("trigger_value",triggerValue);


		List<NameValuePair> postData = PostDataInterface.PostDataFactory.getPostData(this,PostDataType.CATCHIMPRESSIONPD, inputparams).getPostData();
		SessionInterface.NetworkRequestParam params = new SessionInterface.NetworkRequestParam(
				serverBaseUrl(), postData,
				SessionInterface.NetworkTaskType.CATCHIMPRESSION,
				catchImpressionCallbackHandler);
		//location
		assignLocationPostData(params.getDatas());
		aNetworkTask = catchImpression(catchImpressionCallbackHandler, params);
		
		return aNetworkTask;
	}
	
	@Override
	public NetworkAsyncTask catchImpression(CatchImpressionCallBack catchImpressionCallbackHandler,SessionInterface.NetworkRequestParam param){
		
		NetworkAsyncTask aNetworkTask = null;
		if (catchImpressionCallbackHandler == null)
			return null;

		aNetworkTask = new CatchImpressionTask(mContext);

		// Impressions need a logged-in session; a failed guard notifies the callback and returns
		// null.
		if (!canProcessRequest()) {
			aNetworkTask.param = param;
			catchImpressionCallbackHandler
			.onCatchImpressionStatus(new SessionInterface.CatchImpressionStatus(
					aNetworkTask, false, new ErrorCode(
							getErrorCode(), "")));
			return null;
		}

		aNetworkTask.executeOnExecutor(actv8ServerExecutor, param );
		return aNetworkTask;
		
	}	


	@Override
	public NetworkAsyncTask pushToken(String token,
			PushTokenCallBack pushTokenCallbackHandler) {
		NetworkAsyncTask aNetworkTask = null;
		HashMap<String, Object> inputparams = new HashMap<String, Object>();
		inputparams.put("pushToken",token);

		// The push token is sent without location fields.
		List<NameValuePair> postData = PostDataInterface.PostDataFactory.getPostData(this,PostDataType.PUSHTOKEN, inputparams).getPostData();
		SessionInterface.NetworkRequestParam params = new SessionInterface.NetworkRequestParam(
				serverBaseUrl(), postData,
				SessionInterface.NetworkTaskType.PUSHTOKENTASK,
				pushTokenCallbackHandler);
		aNetworkTask = pushToken(pushTokenCallbackHandler, params);
		
		return aNetworkTask;
	}
	
	@Override
	public NetworkAsyncTask pushToken(PushTokenCallBack pushTokenCallbackHandler,SessionInterface.NetworkRequestParam param){
		
		NetworkAsyncTask aNetworkTask = null;
		if (pushTokenCallbackHandler == null)
			return null;

		aNetworkTask = new pushTokenTask(mContext);

		// A failed guard notifies the callback with code 9002 or 408 and an empty message.
		if (!canProcessRequest()) {
			aNetworkTask.param = param;
			pushTokenCallbackHandler
			.onPushTokenStatus(new SessionInterface.PushTokenStatus(
					aNetworkTask, false, new ErrorCode(
							getErrorCode(), "")));
			return null;
		}

		
		aNetworkTask.executeOnExecutor(actv8ServerExecutor, param );
		return aNetworkTask;
		
	}


	@Override
	public NetworkAsyncTask sessionStatus(
			SessionStatusCallBack sessionCallbackHandler,
			int sess_status) {
		NetworkAsyncTask aNetworkTask = null;
		HashMap<String, Object> inputparams = new HashMap<String, Object>();
		// sess_status goes into the map as an Integer object, not as a string.
		inputparams.put("sess_status",sess_status);

		
		List<NameValuePair> postData = PostDataInterface.PostDataFactory.getPostData(this,PostDataType.SESSIONSTATUS, inputparams).getPostData();
		SessionInterface.NetworkRequestParam params = new SessionInterface.NetworkRequestParam(
				serverBaseUrl(), postData,
				SessionInterface.NetworkTaskType.SESSIONSTATUS,
				sessionCallbackHandler);
		//location
		assignLocationPostData(params.getDatas());
		aNetworkTask = sessionStatus(sessionCallbackHandler, params);
		
	    return aNetworkTask;
	}
	
	@Override
	public NetworkAsyncTask sessionStatus(
			SessionStatusCallBack sessionCallbackHandler,
			 SessionInterface.NetworkRequestParam param) {
		NetworkAsyncTask aNetworkTask = null;
		
		// There is no null-callback or session check, so the status task is always submitted.
		aNetworkTask = new SessionStatusTask(mContext);
		aNetworkTask.executeOnExecutor(actv8ServerExecutor, param);
	    return aNetworkTask;
		
	}

	
	
	@Override
	public NetworkAsyncTask requestFromServer(RequestFromServerCallBack requestFromServerCallbackHandler){
		NetworkAsyncTask aNetworkTask = null;
		// REQUESTFROMSERVERPD gets no input map, and no location fields are appended.
		List<NameValuePair> postData = PostDataInterface.PostDataFactory.getPostData(this,PostDataType.REQUESTFROMSERVERPD, null).getPostData();
		SessionInterface.NetworkRequestParam params = new SessionInterface.NetworkRequestParam(
				serverBaseUrl(), postData,
				SessionInterface.NetworkTaskType.REQUESTFROMSERVER,
				requestFromServerCallbackHandler);
		
		aNetworkTask = requestFromServer(requestFromServerCallbackHandler, params);
		
		return aNetworkTask;	
	}

	@Override
	public NetworkAsyncTask requestFromServer(RequestFromServerCallBack requestFromServerCallbackHandler
			,SessionInterface.NetworkRequestParam param){
		
		NetworkAsyncTask aNetworkTask = null;
		if (requestFromServerCallbackHandler == null)
			return null;

		aNetworkTask = new RequestFromServerTask(mContext);

		// In the failure status, a null sits before the ErrorCode, unlike the other status types.
		if (!canProcessRequest()) {
			aNetworkTask.param = param;
			requestFromServerCallbackHandler
			.onRequestFromServerStatus(new SessionInterface.RequestFromServerStatus(
					aNetworkTask, false,null,new ErrorCode(
							getErrorCode(), "")));
			return null;
		}

		aNetworkTask.executeOnExecutor(actv8ServerExecutor, param );
		return aNetworkTask;
		
	
	}
	@Override
	public NetworkAsyncTask replyServerRequest(String reqFieldName, String reqFieldValue, String reqFieldType,
			ReplyServerRequestCallback replyServerRequestCallback) {
		
		NetworkAsyncTask aNetworkTask = null;
		HashMap<String, Object> inputparams = new HashMap<String, Object>();
		// Sends one requested field as its name, value and type, without location fields.
		inputparams.put("reqFieldName",reqFieldName);
		inputparams.put("reqFieldValue",reqFieldValue);
		inputparams.put("reqFieldType",reqFieldType);
		
		List<NameValuePair> postData = PostDataInterface.PostDataFactory.getPostData(this,PostDataType.REPLYSERVERREQUESTPD, inputparams).getPostData();
		SessionInterface.NetworkRequestParam params = new SessionInterface.NetworkRequestParam(
				serverBaseUrl(), postData,
				SessionInterface.NetworkTaskType.REPLYSERVERREQUEST,
				replyServerRequestCallback);
		aNetworkTask = replyServerRequest(replyServerRequestCallback, params);
		
		return aNetworkTask;
		
	}
	@Override
	public NetworkAsyncTask replyServerRequest(ReplyServerRequestCallback replyServerRequestCallback,SessionInterface.NetworkRequestParam param){
		NetworkAsyncTask aNetworkTask = null;		
		if (replyServerRequestCallback == null)
			return null;
		aNetworkTask = new ReplyServerRequestTask(mContext);
		if (!canProcessRequest()) {
			aNetworkTask.param = param;
			replyServerRequestCallback
			.onReplyServerRequestStatus(new SessionInterface.ReplyServerRequestStatus(
					aNetworkTask, false, new ErrorCode(
							getErrorCode(), "")));
			return null;
		}
		aNetworkTask.executeOnExecutor(actv8ServerExecutor, param );
		return aNetworkTask;
		
		
		
	}


	
	
	@Override
	public NetworkAsyncTask getMobiiFeed(int page, long timestamp,
			GetFeedCallBack feedCallBack) {
		NetworkAsyncTask aNetworkTask = null;
		HashMap<String, Object> inputparams = new HashMap<String, Object>();
		// page and timestamp go into the map as Integer and Long objects under the keys page and
		// update.
		inputparams.put("page",page);
		inputparams.put("update",timestamp);
		List<NameValuePair> postData = PostDataInterface.PostDataFactory.getPostData(this,PostDataType.GETMOBIIFEEDDP, inputparams).getPostData();
		SessionInterface.NetworkRequestParam params = new SessionInterface.NetworkRequestParam(
				serverBaseUrl(), postData,
				SessionInterface.NetworkTaskType.GETMOBIIFEED,
				feedCallBack);
		//location
		assignLocationPostData(params.getDatas());
		aNetworkTask = getMobiiFeed(feedCallBack, params);
		return aNetworkTask;
	}

	@Override
	public NetworkAsyncTask getMobiiFeed(GetFeedCallBack feedCallBack,
			SessionInterface.NetworkRequestParam param) {
		NetworkAsyncTask aNetworkTask = null;	
		// Submits with no callback or session check.
		aNetworkTask = new GetFeedTask(mContext);
		aNetworkTask.executeOnExecutor(actv8ServerExecutor, param );
		return aNetworkTask;
	}
	
	@Override
	public JSONObjectBased getObjectFromJson(String json, String className) throws JsonSyntaxException, ClassNotFoundException {

		// Maps JSON that is already decrypted onto the named class. Each call builds its own Gson
		// with the same three deserializers, so the method needs no lock. The result must be a
		// JSONObjectBased subtype or the cast throws ClassCastException.
		Gson gson = new GsonBuilder()
				.registerTypeAdapter(MainMedia.class, new MainMediaDeserializer())
				.registerTypeAdapter(PromotionHeader.class,new PromotionHeaderDeserializer())
				.registerTypeAdapter(String.class,  new StringDeserializer()).create();
				
		JSONObjectBased oRequest = null;
		if (gson == null)
			gson = new GsonBuilder()
					.registerTypeAdapter(MainMedia.class, new MainMediaDeserializer()) 
					.registerTypeAdapter(PromotionHeader.class, new PromotionHeaderDeserializer())
					.registerTypeAdapter(String.class,  new StringDeserializer()).create();

		oRequest = (JSONObjectBased) gson.fromJson(json,
				Class.forName(className));

		return oRequest;
	}
	

	@Override
	public String getSdkOwner() {
		return sdkOwner;
	}

	@Override
	public String getApiVersion() {
		return apiVersion;
	}

	@Override
	public String getSdkVersion() {
		return sdkVersion;
	}

	public void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	/**
	 * Appends cl_zip, cl_state and address to the given list, which must therefore be mutable.
	 * Callers pass params.getDatas(), so the fields land in the list the task will send. When no
	 * location is available, nothing is added and the request goes out without these fields.
	 */
	public void assignLocationPostData(List<NameValuePair> postdata) {
		
		LocationData locationData = getLocationData();
		
		if (locationData != null) {
			postdata.add(new BasicNameValuePair("cl_zip", locationData.zip));
			postdata.add(new BasicNameValuePair("cl_state", locationData.state));
			postdata.add(new BasicNameValuePair("address", locationData.address));		
		}
		else {
            CLog.i(TAG(),"Location null");
		}
			
	}
	
	/**
	 * Returns a reverse-geocoded address for the session user's location, reusing the previous
	 * result for 15 seconds. A lookup finished at t = 0 ms serves calls up to t = 14999 ms, and a
	 * call at 15000 ms runs a new lookup. The lookup runs on geocodeExecutor, but get() blocks the
	 * calling thread until it ends.
	 */
	private LocationData getLocationData () {
		GetAdressTask reverseGeoCode = new GetAdressTask(mContext);
		long now = System.currentTimeMillis();
		// Reuse the last reverse geocode result for 15 seconds
		if (reverseGeocodeAddress!=null && (now - lastGeoCodeUpdate) < 15000 )
			return reverseGeocodeAddress;
		
		try {
			// A null result is stored as well. The cache test needs a non-null value, so the next
			// call runs the lookup again.
			reverseGeocodeAddress = (LocationData) reverseGeoCode.executeOnExecutor(geocodeExecutor, new Location[]{(Location) this.getSessionUser().getLocation()}).get();
		} catch (Exception e) {
            // On any failure null is returned, and the older cached value and its time stay in
            // place.
            CLog.e("SessionManager getLocationData Trace:",Log.getStackTraceString(e));
			return null;
		}
		// The time is taken after the lookup finishes, so the 15-second window starts from
		// completion, not from the start of the lookup.
		lastGeoCodeUpdate = System.currentTimeMillis();
		return reverseGeocodeAddress;
	}
	

	@Override
	public void updateUdid(String udid) {
		// The call is ignored when init has not supplied a device.
		if (device == null)
			return;
		device.setUdid(udid);

	}

	private boolean hasValidUdid() {
		// Only presence is checked: any non-null udid passes, whatever its content.
		boolean validUdid = device != null && device.getUdid() != null;
		return validUdid;
	}

	private boolean canProcessRequest() {
		// The guard for requests that need a logged-in session. The udid is checked first, then
		// the session token.
		return hasValidUdid() && isSessionLogged();
	}

	

	/**
	 * Picks the code reported when a guard fails: 9002 without a udid, 408 when a udid exists but
	 * no session is logged in, 0 otherwise. The udid test comes first, so a device missing both
	 * reports 9002.
	 */
	private int getErrorCode() {
		if (!hasValidUdid())
			return 9002;

		if (!isSessionLogged())
			return 408;

		return 0;
	}


	@Override
	public boolean isSessionLogged() {
		// A session counts as logged in only when a user and a token exist and the token differs
		// from "1122". logout writes that value, so a logged-out user who still holds it is
		// treated as not logged in.
		if (sessionUser == null || sessionUser.getSessionToken() == null){
            CLog.i(TAG(), "No session data");
            return false;
        }

		return !("1122".equals(sessionUser.getSessionToken()));
	}
	
	@Override
	public DeviceInfo getDevice() {
		return device;
	}

	@Override
	public String userToken() {
		// Reads through sessionUser without a null check, so it requires init to have set a user.
		return sessionUser.getSessionToken();

	}

	/**
	 * Encrypts with AES/CBC/PKCS5Padding. Each call uses a fresh 16-byte IV from SecureRandom,
	 * which is sent in the clear before the delimiter and the cipher text. For a 20-byte
	 * plaintext, padding gives 32 bytes of cipher text, so 16 + 5 + 32 = 53 bytes are
	 * Base64-encoded into 72 characters. Checked crypto exceptions are logged and rethrown; any
	 * other exception is rethrown as a plain Exception whose message starts with "[encrypt]".
	 */
	public static String encrypt(String unemcryptedText) throws Exception {
		
		String encryptedString = null;
		byte[] encryptedData = null;
		
		// getBytes uses the platform default charset, which is UTF-8 on Android. That matches the
		// UTF-8 decoding in decrypt.
		byte[] plainBytes = unemcryptedText.getBytes();
		byte[] mobii = DELIMITER.getBytes();
		
		SecureRandom random = new SecureRandom();
		byte bytes[] = new byte[16];
		random.nextBytes(bytes);
		IvParameterSpec ivspec = new IvParameterSpec(bytes);
		
		try {
		
			// md5 returns 32 hex characters, so the key is 32 bytes and AES runs with a 256-bit
			// key. decrypt derives the identical key the same way.
			SecretKeySpec skeySpec = new SecretKeySpec(md5(secretKey).getBytes(), "AES");
			
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

			cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivspec);
			byte[] encryptedPackage =
					cipher.doFinal(plainBytes);

			// Payload layout: IV + delimiter + cipher text
			ByteArrayOutputStream workOutputStream=new ByteArrayOutputStream( )	;
			
			workOutputStream.write(bytes);
			workOutputStream.write(mobii);
			workOutputStream.write(encryptedPackage);			
			byte[] finalString = workOutputStream.toByteArray();
			
			// Flag 0 is Base64.DEFAULT, so long output is split into lines with newline
			// characters.
			encryptedData = Base64.encode(finalString, 0);
			encryptedString = new String(encryptedData, "UTF-8");
			
			
			return encryptedString;
		}
		catch (NoSuchAlgorithmException e) {
            CLog.e("SessionManager encrypt Trace (a):",Log.getStackTraceString(e));
			throw e;
		} 
		catch (NoSuchPaddingException e) {
            CLog.e("SessionManager encrypt Trace (b):",Log.getStackTraceString(e));
			throw e;
		} 
		catch (Exception e) {
            CLog.e("SessionManager encrypt Trace (c):",Log.getStackTraceString(e));
			throw new Exception("[encrypt] " + e.getMessage());
		}
		
	}

	
	/**
	 * Returns the MD5 digest as exactly 32 lower-case hex characters. BigInteger drops leading
	 * zeros, so the loop puts them back: a digest whose first byte is 0x0a gives 31 characters
	 * from toString(16), and one "0" is prepended. result starts as input but is replaced on every
	 * normal return.
	 */
	public static String md5(String input) throws NoSuchAlgorithmException {

		String result = input;
		
			MessageDigest md = MessageDigest.getInstance("MD5");
				
	        //digest() method is called to calculate message digest
		    //  of an input digest() return array of byte 
	        byte[] messageDigest = md.digest(input.getBytes());
	          
	        //Convert byte array into signum representation 
	        BigInteger no = new BigInteger(1, messageDigest);
	  
	        // Convert message digest into hex value 
	        String hashtext = no.toString(16); 
	        while (hashtext.length() < 32) { 
	            hashtext = "0" + hashtext; 
	        }
	        result = hashtext;
		return result;
		
	}
	
	/**
	 * Reverses the layout written by encrypt. The Base64 bytes become an ISO-8859-1 string, which
	 * maps each byte to exactly one char, so the IV and cipher text survive the split and turn
	 * back into the same bytes in decrypt. A split limit of 2 cuts only at the first delimiter, so
	 * any later occurrence stays inside the cipher text. Input without the delimiter yields a
	 * single part, and reading parts[1] then throws ArrayIndexOutOfBoundsException.
	 */
	private static String decode(String encryptedData) throws Exception{
		
		String decryptedData = null;
		String encryptedString = null;
		byte[] encryptedByteArray = Base64.decode(encryptedData.getBytes(), Base64.DEFAULT);
		
		try {
			encryptedString = new String(encryptedByteArray, "ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
            CLog.e("SessionManager decode Trace:",Log.getStackTraceString(e));
			throw e;
		}
		// parts[0] is the IV, parts[1] the cipher text
		String[] parts = encryptedString.split(DELIMITER, 2);
                
		decryptedData = decrypt(parts[1],parts[0],secretKey);
		
		
		
		return decryptedData;
	}
	
	/**
	 * Decrypts with AES/CBC/NoPadding under the same md5-derived key. The cipher text length must
	 * be a multiple of 16 bytes or IllegalBlockSizeException is thrown, and padding bytes stay in
	 * the output. Each crypto exception is logged under its own trace letter and rethrown
	 * unchanged.
	 */
	private static String decrypt(String encryptedData, String initialVectorString,String secretKey) throws Exception{
	
		String decryptedData = "";
		try {
			SecretKeySpec skeySpec = new SecretKeySpec(md5(secretKey).getBytes(), "AES");
			// The IV string is turned back into bytes with ISO-8859-1, the charset decode used, so
			// it is 16 bytes again. Any other length makes init throw
			// InvalidAlgorithmParameterException.
			IvParameterSpec initialVector = new IvParameterSpec(initialVectorString.getBytes("ISO-8859-1"));
			
			Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
			
			cipher.init(Cipher.DECRYPT_MODE, skeySpec, initialVector);
			byte[] decryptedByteArray = 
					cipher.doFinal(encryptedData.getBytes("ISO-8859-1"));
			// Pad byte values from 1 to 16, such as four 0x04 bytes at the end of the last block,
			// are control characters and get removed. Tabs and newlines inside the JSON text are
			// removed along with them.
			decryptedData = new String(decryptedByteArray, "UTF-8");
			// Strip padding and other control characters
			decryptedData = decryptedData.replaceAll("\\p{Cntrl}", "");
			return decryptedData;
			
		} catch (InvalidKeyException e) {
            CLog.e("SessionManager decrypt Trace (a):",Log.getStackTraceString(e));
			throw e;
		} catch (NoSuchAlgorithmException e) {
            CLog.e("SessionManager decrypt Trace (b):",Log.getStackTraceString(e));
			throw e;
		} catch (NoSuchPaddingException e) {
            CLog.e("SessionManager decrypt Trace (c):",Log.getStackTraceString(e));
			throw e;
		} catch (InvalidAlgorithmParameterException e) {
            CLog.e("SessionManager decrypt Trace (d):",Log.getStackTraceString(e));
			throw e;
		} catch (BadPaddingException e) {
            CLog.e("SessionManager decrypt Trace (e):",Log.getStackTraceString(e));
			throw e;
		} catch (IllegalBlockSizeException e) {
            CLog.e("SessionManager decrypt Trace (f):",Log.getStackTraceString(e));
			throw e;
		} catch (UnsupportedEncodingException e) {
            CLog.e("SessionManager decrypt Trace (g):",Log.getStackTraceString(e));
			throw e;
		}
		
	}

    /**
     * Builds a log tag from TAG and the line number of the stack frame at the fixed index 3 of the
     * current thread's trace, giving tags such as "SessionManager : L 274".
     */
    private static String TAG() {
        return TAG + " : L " + Thread.currentThread().getStackTrace()[3].getLineNumber() ;
    }

	
	/**
	 * Base for all request tasks. It holds the context given at creation and, through the
	 * inherited param field, the request it was submitted with; endTask uses that param to reach
	 * the callback.
	 */
	public static abstract class NetworkAsyncTask extends SessionTaskInterface.AbstractNetworkAsyncTask {
		protected Context mContext;
		
		public NetworkAsyncTask(Context context) {
			this.mContext = context;
		}
		
		/**
		 * Passes the first status, if any, to NetworkRequestNotification together with this task's
		 * param, and returns that status. With no status, nothing is delivered and null is
		 * returned. Reflection errors raised while invoking the callback propagate to the caller.
		 */
		protected  SessionInterface.NetworkRequestStatus endTask(SessionInterface.NetworkRequestStatus... status) throws InvocationTargetException, IllegalAccessException {
			if (status.length >0) {
				NetworkRequestNotification(param,status[0]);
				return status[0];
			}
			
			NetworkRequestNotification(param);
			return null;
			
		}
		
	}
	
	
	/**
	 * Fixes the task type to GETWALLETTASK and carries the wallet's user alongside the usual URL,
	 * post data and callback.
	 */
	public static class WalletRequestParam extends  SessionInterface.NetworkRequestParam {
		public User user;

		public WalletRequestParam(String url, List<NameValuePair> datas,User user,
				SessionInterface.NetworkStatusCallback callbackHandler) {
			super(url, datas,  SessionInterface.NetworkTaskType.GETWALLETTASK, callbackHandler);
			this.user = user;
		}
	}


	@Override
	public String getLocale() {
		// Returns the three-letter ISO language of the locale captured by init, for example "eng"
		// for en_US or "fra" for fr_FR. Before init it falls back to "eng".
		return  current!=null? current.getISO3Language() : "eng";
	}

}
