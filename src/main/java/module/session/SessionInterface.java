/*
 * Declares the client side of the server session. init takes the sdk identity, user, device,
 * context and api key, and every server request is started by a method that returns its async task
 * handle. Nearly every request has two overloads: one with plain values, and one with a prepared
 * NetworkRequestParam bundling url, post pairs, a NetworkTaskType and a callback. Results arrive
 * as NetworkRequestStatus subclasses carrying the task, a success flag, an ErrorCode and request
 * data. Each of them names, through getCallbackClass, the one-method callback interface it is
 * paired with.
 */
package module.session;

import com.google.gson.JsonSyntaxException;

import java.util.List;

import me.actv8.core.classes.DigitalOffer;
import me.actv8.core.classes.DigitalWallet;
import me.actv8.core.classes.User;

import module.session.impl.SessionManager;
import module.session.impl.SessionTaskInterface;
import module.session.objects.AppLoadObjectRequest;
import module.session.objects.GetCatchHistoryObjectRequest;
import module.session.objects.GetProfileObjectRequest;
import module.session.objects.JSONObjectBased;
import module.session.objects.MobiiFeedObjectRequest;
import module.session.objects.RequestFromServerObjectRequest;
import module.session.objects.SessionObjectRequest;
import module.session.postdata.CatchPromotionPostData_new.TriggerMode;
import module.session.postdata.CatchPromotionPostData_new.TriggerType;

import org.apache.http.NameValuePair;

/**
 * Server session API (implemented by SessionManager) with its request parameters, statuses and callbacks.
 */
public interface SessionInterface<C> {

    String getApiKey();

    User getSessionUser();

    /**
     * The context has the interface's type parameter C, fixed by the implementing class.
     * updateContext takes the same type, so a new context can be passed later through it.
     */
    void init(String sdkOwner, String apiVersion, String sdkVersion, User user, DeviceInfo device, C context, String apiKey);

    void updateContext(C context);

    /**
     * This overload takes the api key and callback directly, the next one a prepared
     * NetworkRequestParam. Both report to GetServerPathStatusCallback, whose status carries an
     * AppLoadObjectRequest as its payload.
     */
    SessionManager.NetworkAsyncTask getServerPath(String apiKey, GetServerPathStatusCallback getServerPathStatusCallbackHandler);

    SessionManager.NetworkAsyncTask getServerPath(GetServerPathStatusCallback getServerPathStatusCallbackHandler, NetworkRequestParam params);

    /**
     * Takes nothing but the callback, so every other input must come from what the implementation
     * already holds. The NewUserStatus handed back carries a udid and a secret key.
     */
    SessionManager.NetworkAsyncTask newUser(NewUserStatusCallback newUserStatusCallbackHandler);

    /**
     * Returns a NetworkRequestParam instead of a task handle, of the shape that
     * login(LoginStatusCallback, NetworkRequestParam) accepts. generateSyndicatedLoginParam pairs
     * with syndicatedLogin in the same way. Both take the callback, which NetworkRequestParam can
     * hold as its callbackHandler.
     */
    NetworkRequestParam generateLoginParam(LoginStatusCallback loginStatusCallbackHandler);

    NetworkRequestParam generateSyndicatedLoginParam(LoginStatusCallback loginStatusCallbackHandler);

    SessionManager.NetworkAsyncTask login(LoginStatusCallback loginStatusCallback, NetworkRequestParam param) throws Exception;

    /**
     * loginOption is an unconstrained String here. Both login overloads, like most requests in
     * this interface, declare throws Exception, so every caller must catch or declare it.
     * getServerPath, newUser, getCatchHistory, deleteFromWallet and every request from logAction
     * on declare nothing.
     */
    SessionManager.NetworkAsyncTask login(LoginStatusCallback loginStatusCallbackHandler, String loginOption) throws Exception;

    /**
     * Reports to the same LoginStatusCallback as login, so one handler receives a LoginStatus for
     * both kinds of login and cannot tell them apart by status type.
     */
    SessionManager.NetworkAsyncTask syndicatedLogin(LoginStatusCallback loginStatusCallback, NetworkRequestParam param) throws Exception;

    SessionManager.NetworkAsyncTask syndicatedLogin(LoginStatusCallback loginStatusCallback) throws Exception;

    /**
     * LogoutStatus carries a secretKey and a sessionToken, the same pair that LoginStatus carries.
     */
    SessionManager.NetworkAsyncTask logout(LogoutStatusCallbackHandler logoutStatusCallbackHandler, NetworkRequestParam param) throws Exception;

    SessionManager.NetworkAsyncTask logout(LogoutStatusCallbackHandler logoutStatusCallbackHandler) throws Exception;

    /**
     * Four methods return SessionTaskInterface.AbstractNetworkAsyncTask rather than
     * SessionManager.NetworkAsyncTask: this one, userChangePassword, getUserProfile and the token
     * overload of resetDailyScratchers. Their callers get only the abstract task type, while the
     * param overload of resetDailyScratchers returns the concrete one.
     */
    SessionTaskInterface.AbstractNetworkAsyncTask userForgotPassword(UserForgotPasswordCallback userForgotPasswordCallback, String email) throws Exception;

    SessionTaskInterface.AbstractNetworkAsyncTask userForgotPassword(UserForgotPasswordCallback userForgotPasswordCallback, NetworkRequestParam param) throws Exception;

    SessionTaskInterface.AbstractNetworkAsyncTask userChangePassword(UserChangePasswordCallback userChangePasswordCallback, String oldPassword, String newPassword) throws Exception;

    SessionTaskInterface.AbstractNetworkAsyncTask userChangePassword(UserChangePasswordCallback userChangePasswordCallback, NetworkRequestParam param) throws Exception;

    /**
     * The User overload takes the profile to register, and the RegistrationStatus it reports
     * exposes a new user secret key.
     */
    SessionManager.NetworkAsyncTask registration(RegistrationStatusCallback registrationCallbackHandler, NetworkRequestParam param) throws Exception;

    SessionManager.NetworkAsyncTask registration(User user, RegistrationStatusCallback registrationCallbackHandler) throws Exception;

    SessionManager.NetworkAsyncTask userUpdateProfile(User user, UserUpdateProfileStatusCallback userUpdateProfileCallbackHandler) throws Exception;

    SessionManager.NetworkAsyncTask userUpdateProfile(UserUpdateProfileStatusCallback userUpdateProfileCallbackHandler, NetworkRequestParam param) throws Exception;

    SessionTaskInterface.AbstractNetworkAsyncTask getUserProfile(User user, GetUserProfileStatusCallback getUserProfileStatusCallbackHandler) throws Exception;

    SessionTaskInterface.AbstractNetworkAsyncTask getUserProfile(GetUserProfileStatusCallback getUserProfileStatusCallbackHandler, NetworkRequestParam param) throws Exception;

    /**
     * Both overloads take the int option on top of their other inputs; the first also takes
     * userSecretToken directly.
     */
    SessionTaskInterface.AbstractNetworkAsyncTask resetDailyScratchers(String userSecretToken, ResetDailyScratchersRequestCallback resetDailyScratchersCallback, int option) throws Exception;

    SessionManager.NetworkAsyncTask resetDailyScratchers(ResetDailyScratchersRequestCallback resetDailyScratchersCallback, NetworkRequestParam param, int option) throws Exception;

    /**
     * Neither overload takes a callback parameter. A ResendEmailCallback can reach this request
     * only as the callbackHandler of the NetworkRequestParam overload; the String overload has no
     * way to pass one.
     */
    SessionManager.NetworkAsyncTask sendEmailValidation(NetworkRequestParam param) throws Exception;

    SessionManager.NetworkAsyncTask sendEmailValidation(String email) throws Exception;

    /**
     * The three overloads differ in how the trigger is named: a prepared param, a single trigger
     * value, or a beacon id with a trigger value and function. TriggerType and TriggerMode come
     * from CatchPromotionPostData_new, and the offers caught arrive as the list in
     * CatchItemStatus.
     */
    SessionManager.NetworkAsyncTask getCatchItem(CatchItemCallback catchItemCallbackHandler, NetworkRequestParam param) throws Exception;

    SessionManager.NetworkAsyncTask getCatchItem(String triggerValue, TriggerType type, TriggerMode mode, CatchItemCallback catchItemCallbackHandler) throws Exception;

    SessionManager.NetworkAsyncTask getCatchItem(String beaconUID, String trigger_val, String trigger_func, TriggerType type, TriggerMode mode, CatchItemCallback catchItemCallbackHandler) throws Exception;

    /**
     * limit and offset are Strings, matching the String paging fields that CatchHistoryStatus
     * returns. The param overload still takes offset on its own, so offset is supplied apart from
     * the prepared param.
     */
    SessionManager.NetworkAsyncTask getCatchHistory(User user, String limit, String offset, GetCatchHistoryCallback getCatchHistoryCallback);

    SessionManager.NetworkAsyncTask getCatchHistory(GetCatchHistoryCallback getCatchHistoryCallback, NetworkRequestParam param, String offset);

    /**
     * walletType is a String here, and WalletUpdateStatus reports a walletType String too; the
     * User overload names the wallet's owner explicitly.
     */
    SessionManager.NetworkAsyncTask getWallet(GetWalletCallback getWalletCallbackHandler, NetworkRequestParam param) throws Exception;

    SessionManager.NetworkAsyncTask getWallet(User user, String walletType, GetWalletCallback getWalletCallbackHandler) throws Exception;

    /**
     * Takes a DigitalOffer; the SaveToWalletStatus that comes back holds an offer and its own
     * saved flag.
     */
    SessionManager.NetworkAsyncTask saveToWallet(SaveToWalletCallback saveToWalletCallbackHandler, NetworkRequestParam param) throws Exception;

    SessionManager.NetworkAsyncTask saveToWallet(DigitalOffer newOffer, SaveToWalletCallback saveToWalletCallbackHandler) throws Exception;

    /**
     * The entry is identified by id, source and promotionWalletAddedDate, all Strings. The
     * callback sits between source and the date, so all three are easy to misorder without a
     * compile error.
     */
    SessionManager.NetworkAsyncTask deleteFromWallet(DeleteFromWalletCallBack deleteFromWalletCallbackHandler, NetworkRequestParam param);

    SessionManager.NetworkAsyncTask deleteFromWallet(String id, String source, DeleteFromWalletCallBack deleteFromWalletCallbackHandler, String promotionWalletAddedDate);

    /**
     * email, action and logDetails are plain strings; LogActionStatus carries nothing beyond
     * success and error.
     */
    SessionManager.NetworkAsyncTask logAction(LogActionStatusCallback logActionStatusCallbackHandler, NetworkRequestParam param);

    SessionManager.NetworkAsyncTask logAction(String email, String action, String logDetails, LogActionStatusCallback logActionStatusCallbackHandler);

    SessionManager.NetworkAsyncTask getTerms(GetTermsStatusCallback getTermsStatusCallbackHandler, NetworkRequestParam param);

    /**
     * GetTermsStatus returns the terms for the given promotionID as a single String.
     */
    SessionManager.NetworkAsyncTask getTerms(String promotionID, GetTermsStatusCallback getTermsStatusCallbackHandler);

    /**
     * Eight String identifiers are positional, so swapping two of them still compiles. The param
     * overload takes them already packed as NameValuePair entries instead.
     */
    SessionManager.NetworkAsyncTask catchImpression(String id, String cid, String mId, String mtId, String source, String impressType, String triggerType, String triggerValue, CatchImpressionCallBack catchImpressionCallbackHandler);

    SessionManager.NetworkAsyncTask catchImpression(CatchImpressionCallBack catchImpressionCallbackHandler, NetworkRequestParam param);

    SessionManager.NetworkAsyncTask pushToken(String token, PushTokenCallBack pushTokenCallbackHandler);

    SessionManager.NetworkAsyncTask pushToken(PushTokenCallBack pushTokenCallbackHandler, NetworkRequestParam param);

    /**
     * sess_status is a bare int, with no enum or constants declared for it here; the result wraps
     * a SessionObjectRequest.
     */
    SessionManager.NetworkAsyncTask sessionStatus(SessionStatusCallBack sessionCallbackHandler, int sess_status);

    SessionManager.NetworkAsyncTask sessionStatus(SessionStatusCallBack sessionCallbackHandler, NetworkRequestParam param);

    SessionManager.NetworkAsyncTask requestFromServer(RequestFromServerCallBack requestFromServerCallbackHandler);

    SessionManager.NetworkAsyncTask requestFromServer(RequestFromServerCallBack requestFromServerCallbackHandler, NetworkRequestParam param);

    /**
     * The reply is a field name, value and type, all Strings. Its status, like several others,
     * carries no data beyond success and error.
     */
    SessionManager.NetworkAsyncTask replyServerRequest(String reqFieldName, String reqFieldValue, String reqFieldType, ReplyServerRequestCallback replyServerRequestCallback);

    SessionManager.NetworkAsyncTask replyServerRequest(ReplyServerRequestCallback replyServerRequestCallback, NetworkRequestParam param);

    /**
     * Paging here uses an int page and a long timestamp, whereas catch history uses a String limit
     * and offset.
     */
    SessionManager.NetworkAsyncTask getMobiiFeed(int page, long timestamp, GetFeedCallBack feedCallBack);

    SessionManager.NetworkAsyncTask getMobiiFeed(GetFeedCallBack feedCallBack, NetworkRequestParam param);

    /**
     * className is resolved as a class at runtime, hence the declared ClassNotFoundException, and
     * malformed json surfaces as Gson's JsonSyntaxException. The result is typed only as
     * JSONObjectBased, so callers cast to the class they named.
     */
    JSONObjectBased getObjectFromJson(String json, String className) throws JsonSyntaxException, ClassNotFoundException;

    String getSdkOwner();

    String getApiVersion();

    String getSdkVersion();

    void updateUdid(String udid);

    boolean isSessionLogged();

    DeviceInfo getDevice();

    String userToken();

    String getLocale();

    /** The kind of each server request. */
    enum NetworkTaskType {
        /**
         * These kinds travel with a request as NetworkRequestParam.taskType; the interface itself
         * ties no kind to a status class or callback.
         */
        APPLOAD,
        NEWUSERTASK,
        LOGINTASK,
        LOGOUTTASK,
        FORGOTPWDTASK,
        CHANGEPWDTASK,
        REGISTERTASK,
        UPDATEUSERTASK,
        GETUSERPROFILETASK,
        RESETDAILYSCRATCHERS,
        RESENDEMAILVALIDATION,
        CATCHTASK,
        GETCATCHHISTORYTASK,
        GETWALLETTASK,
        SAVETOWALLETTASK,
        DELETEFROMWALLETTASK,
        LOGACTIONTASK,
        GETTERMSTASK,
        CATCHIMPRESSION,
        PUSHTOKENTASK,
        SESSIONSTATUS,
        REQUESTFROMSERVER,
        REPLYSERVERREQUEST,
        GETMOBIIFEED
    }

    /** The device the session runs on. */
    class DeviceInfo {
        /**
         * Starts null, since the only constructor takes no arguments, and changes only through
         * setUdid.
         */
        private String udid;

        public DeviceInfo() {
        }

        public String getUdid() {
            return udid;
        }

        public void setUdid(String udid) {
            this.udid = udid;
        }
    }

    /** Server error code and message of a request. */
    class ErrorCode {
        /**
         * Both fields are public and not final, so any holder of an ErrorCode can change them
         * after construction.
         */
        public int errorCode;
        public String errorMsg;

        public ErrorCode(int errorCode, String errorMsg) {
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
        }
    }

    /** Marker for the callbacks a request reports to. */
    interface NetworkStatusCallback {
    }

    /** What a request sends: url, post data, kind and callback. */
    class NetworkRequestParam {
        private String url;
        private List<NameValuePair> datas;
        private NetworkTaskType taskType;
        /**
         * Typed as the empty marker interface, so whatever dispatches a result has to cast it to
         * the concrete callback: the interface a status names through getCallbackClass.
         */
        private NetworkStatusCallback callbackHandler;

        public NetworkRequestParam(String url, List<NameValuePair> datas, NetworkTaskType taskType, NetworkStatusCallback callbackHandler) {
            this.url = url;
            // The list is stored as passed, not copied, so later changes to the caller's list show
            // through getDatas. The param has getters only and no setters.
            this.datas = datas;
            this.taskType = taskType;
            this.callbackHandler = callbackHandler;
        }

        public String getUrl() {
            return url;
        }

        public List<NameValuePair> getDatas() {
            return datas;
        }

        public NetworkTaskType getTaskType() {
            return taskType;
        }

        public NetworkStatusCallback getCallbackHandler() {
            return callbackHandler;
        }
    }

    /** Result of a request, handed to the callback interface named by getCallbackClass. */
    abstract class NetworkRequestStatus {
        private SessionAsyncTaskInterface task;
        /**
         * success and errorCode are independent constructor arguments, so nothing here forces
         * errorCode to be null on success or present on failure.
         */
        private boolean success;
        private ErrorCode errorCode;

        public NetworkRequestStatus(SessionAsyncTaskInterface task, boolean success, ErrorCode errorCode) {
            this.task = task;
            this.success = success;
            this.errorCode = errorCode;
        }

        public SessionAsyncTaskInterface getTask() {
            return task;
        }

        public boolean isSuccess() {
            return success;
        }

        public ErrorCode getErrorCode() {
            return errorCode;
        }

        /**
         * Each subclass returns the callback interface whose single method takes it; for example,
         * GetServerPathStatus returns GetServerPathStatusCallback.class. Because the method is
         * abstract, a new concrete status class cannot compile without naming one.
         */
        public abstract Class<?> getCallbackClass();
    }

    /** App load result. */
    class GetServerPathStatus extends NetworkRequestStatus {
        private AppLoadObjectRequest appLoadObject;

        public GetServerPathStatus(SessionAsyncTaskInterface task, boolean success, ErrorCode errorCode, AppLoadObjectRequest appLoadObject) {
            super(task, success, errorCode);
            this.appLoadObject = appLoadObject;
        }

        public AppLoadObjectRequest getAppLoadObject() {
            return appLoadObject;
        }

        @Override
        public Class<?> getCallbackClass() {
            return GetServerPathStatusCallback.class;
        }
    }

    /**
     * Each callback has exactly one method taking its own status type. All of them extend the
     * NetworkStatusCallback marker, so they fit NetworkRequestParam's callbackHandler.
     */
    interface GetServerPathStatusCallback extends NetworkStatusCallback {
        void onGetServerPathStatus(GetServerPathStatus status);
    }

    /** New user result. */
    class NewUserStatus extends NetworkRequestStatus {
        private String udid;
        private String secretKey;

        public NewUserStatus(SessionAsyncTaskInterface task, boolean success, ErrorCode errorCode, String udid, String secretKey) {
            super(task, success, errorCode);
            this.udid = udid;
            this.secretKey = secretKey;
        }

        public String getUdid() {
            return udid;
        }

        public String getSecretKey() {
            return secretKey;
        }

        @Override
        public Class<?> getCallbackClass() {
            return NewUserStatusCallback.class;
        }
    }

    interface NewUserStatusCallback extends NetworkStatusCallback {
        void onNewUserStatus(NewUserStatus status);
    }

    /** Login (and syndicated login) result. */
    class LoginStatus extends NetworkRequestStatus {
        private String secretKey;
        private String sessionToken;
        /**
         * dailyResetTime is a long and dailyCatchLeft an int. WalletUpdateStatus carries the same
         * pair, so both login and wallet fetch report the daily catch state.
         */
        private long dailyResetTime;
        private int dailyCatchLeft;
        private String udid;
        /**
         * newUserRegistration and initialized are flags separate from isSuccess, set only through
         * the constructor like every field of this class.
         */
        private boolean newUserRegistration;
        private boolean initialized;
        /**
         * The PIN is held as a String, so leading zeros are kept.
         */
        private String accountPIN;

        public LoginStatus(SessionAsyncTaskInterface task, boolean success, ErrorCode errorCode, String secretKey, String sessionToken,
                           long dailyResetTime, int dailyCatchLeft, String udid, boolean newUserRegistration, boolean initialized, String accountPIN) {
            super(task, success, errorCode);
            this.secretKey = secretKey;
            this.sessionToken = sessionToken;
            this.dailyResetTime = dailyResetTime;
            this.dailyCatchLeft = dailyCatchLeft;
            this.udid = udid;
            this.newUserRegistration = newUserRegistration;
            this.initialized = initialized;
            this.accountPIN = accountPIN;
        }

        public String getSecretKey() {
            return secretKey;
        }

        public String getSessionToken() {
            return sessionToken;
        }

        public long getDailyResetTime() {
            return dailyResetTime;
        }

        public int getDailyCatchLeft() {
            return dailyCatchLeft;
        }

        public String getUdid() {
            return udid;
        }

        public boolean isNewUserRegistration() {
            return newUserRegistration;
        }

        public boolean isInitialized() {
            return initialized;
        }

        public String getAccountPIN() {
            return accountPIN;
        }

        @Override
        public Class<?> getCallbackClass() {
            return LoginStatusCallback.class;
        }
    }

    interface LoginStatusCallback extends NetworkStatusCallback {
        /**
         * Unlike every other callback method here, onLogin declares InterruptedException, so code
         * that invokes it has to catch or pass on that checked exception.
         */
        void onLogin(LoginStatus status) throws InterruptedException;
    }

    /** Logout result. */
    class LogoutStatus extends NetworkRequestStatus {
        private String secretKey;
        private String sessionToken;

        public LogoutStatus(SessionAsyncTaskInterface task, boolean success, ErrorCode errorCode, String secretKey, String sessionToken) {
            super(task, success, errorCode);
            this.secretKey = secretKey;
            this.sessionToken = sessionToken;
        }

        public String getSecretKey() {
            return secretKey;
        }

        public String getSessionToken() {
            return sessionToken;
        }

        @Override
        public Class<?> getCallbackClass() {
            return LogoutStatusCallbackHandler.class;
        }
    }

    interface LogoutStatusCallbackHandler extends NetworkStatusCallback {
        void onLogout(LogoutStatus status);
    }

    /** Forgot password result. */
    class UserForgotPasswordStatus extends NetworkRequestStatus {
        /**
         * A message text separate from ErrorCode.errorMsg; UserChangePasswordStatus carries the
         * same field.
         */
        private String displayMessage;

        public UserForgotPasswordStatus(SessionAsyncTaskInterface task, boolean success, ErrorCode errorCode, String displayMessage) {
            super(task, success, errorCode);
            this.displayMessage = displayMessage;
        }

        public String getDisplayMessage() {
            return displayMessage;
        }

        @Override
        public Class<?> getCallbackClass() {
            return UserForgotPasswordCallback.class;
        }
    }

    interface UserForgotPasswordCallback extends NetworkStatusCallback {
        void onUserForgotPasswordStatus(UserForgotPasswordStatus status);
    }

    /** Change password result. */
    class UserChangePasswordStatus extends NetworkRequestStatus {
        private String displayMessage;

        public UserChangePasswordStatus(SessionAsyncTaskInterface task, boolean success, ErrorCode errorCode, String displayMessage) {
            super(task, success, errorCode);
            this.displayMessage = displayMessage;
        }

        public String getDisplayMessage() {
            return displayMessage;
        }

        @Override
        public Class<?> getCallbackClass() {
            return UserChangePasswordCallback.class;
        }
    }

    interface UserChangePasswordCallback extends NetworkStatusCallback {
        void onChangePasswordStatus(UserChangePasswordStatus status);
    }

    /** Registration result. */
    class RegistrationStatus extends NetworkRequestStatus {
        private String newUserSecretKey;

        public RegistrationStatus(SessionAsyncTaskInterface task, boolean success, ErrorCode errorCode, String newUserSecretKey) {
            super(task, success, errorCode);
            this.newUserSecretKey = newUserSecretKey;
        }

        public String getNewUserSecretKey() {
            return newUserSecretKey;
        }

        @Override
        public Class<?> getCallbackClass() {
            return RegistrationStatusCallback.class;
        }
    }

    interface RegistrationStatusCallback extends NetworkStatusCallback {
        void onRegistration(RegistrationStatus status);
    }

    /** Profile update result. */
    class UserUpdateProfileStatus extends NetworkRequestStatus {
        /**
         * accountDisabled is independent of isSuccess, so an update result can report a disabled
         * account whichever way the request went.
         */
        private boolean accountDisabled;

        public UserUpdateProfileStatus(SessionAsyncTaskInterface task, boolean success, ErrorCode errorCode, boolean accountDisabled) {
            super(task, success, errorCode);
            this.accountDisabled = accountDisabled;
        }

        public boolean isAccountDisabled() {
            return accountDisabled;
        }

        @Override
        public Class<?> getCallbackClass() {
            return UserUpdateProfileStatusCallback.class;
        }
    }

    interface UserUpdateProfileStatusCallback extends NetworkStatusCallback {
        void onUserUpdateProfile(UserUpdateProfileStatus status);
    }

    /** Profile fetch result. */
    class GetUserProfileStatus extends NetworkRequestStatus {
        private GetProfileObjectRequest.AllUserDetails userDetails;

        public GetUserProfileStatus(SessionAsyncTaskInterface task, boolean success, ErrorCode errorCode, GetProfileObjectRequest.AllUserDetails userDetails) {
            super(task, success, errorCode);
            this.userDetails = userDetails;
        }

        public GetProfileObjectRequest.AllUserDetails getUserDetails() {
            return userDetails;
        }

        @Override
        public Class<?> getCallbackClass() {
            return GetUserProfileStatusCallback.class;
        }
    }

    interface GetUserProfileStatusCallback extends NetworkStatusCallback {
        void onGetUserProfile(GetUserProfileStatus status);
    }

    /** Daily scratchers reset result. */
    class ResetDailyScratchersStatus extends NetworkRequestStatus {
        /**
         * dailiesNumber, dailyCatch and scratcherAdded come back together, with scratcherAdded
         * independent of isSuccess.
         */
        private int dailiesNumber;
        private int dailyCatch;
        private boolean scratcherAdded;

        public ResetDailyScratchersStatus(SessionAsyncTaskInterface task, boolean success, ErrorCode errorCode, int dailiesNumber, int dailyCatch, boolean scratcherAdded) {
            super(task, success, errorCode);
            this.dailiesNumber = dailiesNumber;
            this.dailyCatch = dailyCatch;
            this.scratcherAdded = scratcherAdded;
        }

        public int getDailiesNumber() {
            return dailiesNumber;
        }

        public int getDailyCatch() {
            return dailyCatch;
        }

        public boolean isScratcherAdded() {
            return scratcherAdded;
        }

        @Override
        public Class<?> getCallbackClass() {
            return ResetDailyScratchersRequestCallback.class;
        }
    }

    interface ResetDailyScratchersRequestCallback extends NetworkStatusCallback {
        void onResetDailyScratchersRequestStatus(ResetDailyScratchersStatus status);
    }

    /** Email validation resend result. */
    class ResendEmailStatus extends NetworkRequestStatus {

        /**
         * Like DeleteFromWalletStatus, LogActionStatus, CatchImpressionStatus, PushTokenStatus and
         * ReplyServerRequestStatus, this adds no data: isSuccess and getErrorCode are the whole
         * result.
         */
        public ResendEmailStatus(SessionAsyncTaskInterface task, boolean success, ErrorCode errorCode) {
            super(task, success, errorCode);
        }

        @Override
        public Class<?> getCallbackClass() {
            return ResendEmailCallback.class;
        }
    }

    interface ResendEmailCallback extends NetworkStatusCallback {
        void onResendEmailStatus(ResendEmailStatus status);
    }

    /** Catch (offer) result: the offers caught. */
    class CatchItemStatus extends NetworkRequestStatus {
        /**
         * The list is kept as passed, and nothing here checks it for null or emptiness, so callers
         * of getOffers must.
         */
        private List<DigitalOffer> offers;

        public CatchItemStatus(SessionAsyncTaskInterface task, boolean success, ErrorCode errorCode, List<DigitalOffer> offers) {
            super(task, success, errorCode);
            this.offers = offers;
        }

        public List<DigitalOffer> getOffers() {
            return offers;
        }

        @Override
        public Class<?> getCallbackClass() {
            return CatchItemCallback.class;
        }
    }

    interface CatchItemCallback extends NetworkStatusCallback {
        void onCatchItem(CatchItemStatus status);
    }

    /** Catch history result. */
    class CatchHistoryStatus extends NetworkRequestStatus {
        /**
         * Paging values are Strings, so callers parse them before any arithmetic. For example,
         * offset "20" and totalNumberOfItems "45" must become 20 and 45 to find the 25 items past
         * the offset.
         */
        private String offset;
        private String currentOffset;
        private String totalNumberOfItems;
        /**
         * Two wallets, the caught history and the pending items, come back with the raw
         * GetCatchHistoryObjectRequest beside them.
         */
        private DigitalWallet catchHistory;
        private DigitalWallet pendingItems;
        private GetCatchHistoryObjectRequest catchHistoryObject;

        public CatchHistoryStatus(SessionAsyncTaskInterface task, boolean success, ErrorCode errorCode, String offset, String currentOffset,
                                  String totalNumberOfItems, DigitalWallet catchHistory, DigitalWallet pendingItems, GetCatchHistoryObjectRequest catchHistoryObject) {
            super(task, success, errorCode);
            this.offset = offset;
            this.currentOffset = currentOffset;
            this.totalNumberOfItems = totalNumberOfItems;
            this.catchHistory = catchHistory;
            this.pendingItems = pendingItems;
            this.catchHistoryObject = catchHistoryObject;
        }

        public String getOffset() {
            return offset;
        }

        public String getCurrentOffset() {
            return currentOffset;
        }

        public String getTotalNumberOfItems() {
            return totalNumberOfItems;
        }

        public DigitalWallet getCatchHistory() {
            return catchHistory;
        }

        public DigitalWallet getPendingItems() {
            return pendingItems;
        }

        public GetCatchHistoryObjectRequest getCatchHistoryObject() {
            return catchHistoryObject;
        }

        @Override
        public Class<?> getCallbackClass() {
            return GetCatchHistoryCallback.class;
        }
    }

    interface GetCatchHistoryCallback extends NetworkStatusCallback {
        void onCatchHistoryUpdate(CatchHistoryStatus status);
    }

    /** Wallet fetch result. */
    class WalletUpdateStatus extends NetworkRequestStatus {
        private String walletType;
        private DigitalWallet wallet;
        /**
         * walletModification is a list of offers apart from the full wallet; both references are
         * stored as passed.
         */
        private List<DigitalOffer> walletModification;
        private long dailyResetTime;
        private int dailyCatchLeft;
        /**
         * dailyScratchersEnabled, scratcherShareEnabled and userPrivacyOptOut are independent
         * flags set once in the constructor.
         */
        private boolean dailyScratchersEnabled;
        private boolean scratcherShareEnabled;
        private boolean userPrivacyOptOut;

        public WalletUpdateStatus(SessionAsyncTaskInterface task, boolean success, ErrorCode errorCode, String walletType, DigitalWallet wallet,
                                  List<DigitalOffer> walletModification, long dailyResetTime, int dailyCatchLeft,
                                  boolean dailyScratchersEnabled, boolean scratcherShareEnabled, boolean userPrivacyOptOut) {
            super(task, success, errorCode);
            this.walletType = walletType;
            this.wallet = wallet;
            this.walletModification = walletModification;
            this.dailyResetTime = dailyResetTime;
            this.dailyCatchLeft = dailyCatchLeft;
            this.dailyScratchersEnabled = dailyScratchersEnabled;
            this.scratcherShareEnabled = scratcherShareEnabled;
            this.userPrivacyOptOut = userPrivacyOptOut;
        }

        public String getWalletType() {
            return walletType;
        }

        public DigitalWallet getWallet() {
            return wallet;
        }

        public List<DigitalOffer> getWalletModification() {
            return walletModification;
        }

        public long getDailyResetTime() {
            return dailyResetTime;
        }

        public int getDailyCatchLeft() {
            return dailyCatchLeft;
        }

        public boolean isDailyScratchersEnabled() {
            return dailyScratchersEnabled;
        }

        public boolean isScratcherShareEnabled() {
            return scratcherShareEnabled;
        }

        public boolean isUserPrivacyOptOut() {
            return userPrivacyOptOut;
        }

        @Override
        public Class<?> getCallbackClass() {
            return GetWalletCallback.class;
        }
    }

    interface GetWalletCallback extends NetworkStatusCallback {
        void onWalletUpdate(WalletUpdateStatus status);
    }

    /** Save to wallet result. */
    class SaveToWalletStatus extends NetworkRequestStatus {
        /**
         * saved is a separate flag from isSuccess, so a request that succeeded can still report
         * saved as false.
         */
        private boolean saved;
        private DigitalOffer offer;

        public SaveToWalletStatus(SessionAsyncTaskInterface task, boolean success, ErrorCode errorCode, boolean saved, DigitalOffer offer) {
            super(task, success, errorCode);
            this.saved = saved;
            this.offer = offer;
        }

        public boolean isSaved() {
            return saved;
        }

        public DigitalOffer getOffer() {
            return offer;
        }

        @Override
        public Class<?> getCallbackClass() {
            return SaveToWalletCallback.class;
        }
    }

    interface SaveToWalletCallback extends NetworkStatusCallback {
        void onSaveToWalletStatus(SaveToWalletStatus status);
    }

    /** Delete from wallet result. */
    class DeleteFromWalletStatus extends NetworkRequestStatus {

        public DeleteFromWalletStatus(SessionAsyncTaskInterface task, boolean success, ErrorCode errorCode) {
            super(task, success, errorCode);
        }

        @Override
        public Class<?> getCallbackClass() {
            return DeleteFromWalletCallBack.class;
        }
    }

    /**
     * Spelled CallBack, as are CatchImpressionCallBack, PushTokenCallBack, SessionStatusCallBack,
     * RequestFromServerCallBack and GetFeedCallBack. getCallbackClass returns these exact types,
     * so the spelling must match when referring to them.
     */
    interface DeleteFromWalletCallBack extends NetworkStatusCallback {
        void onDeleteFromWalletCallback(DeleteFromWalletStatus status);
    }

    /** Log action result. */
    class LogActionStatus extends NetworkRequestStatus {

        public LogActionStatus(SessionAsyncTaskInterface task, boolean success, ErrorCode errorCode) {
            super(task, success, errorCode);
        }

        @Override
        public Class<?> getCallbackClass() {
            return LogActionStatusCallback.class;
        }
    }

    interface LogActionStatusCallback extends NetworkStatusCallback {
        void onLogActionStatus(LogActionStatus status);
    }

    /** Terms result. */
    class GetTermsStatus extends NetworkRequestStatus {
        private String terms;

        public GetTermsStatus(SessionAsyncTaskInterface task, boolean success, ErrorCode errorCode, String terms) {
            super(task, success, errorCode);
            this.terms = terms;
        }

        public String getTerms() {
            return terms;
        }

        @Override
        public Class<?> getCallbackClass() {
            return GetTermsStatusCallback.class;
        }
    }

    interface GetTermsStatusCallback extends NetworkStatusCallback {
        void onGetTermsStatus(GetTermsStatus status);
    }

    /** Catch impression result. */
    class CatchImpressionStatus extends NetworkRequestStatus {

        public CatchImpressionStatus(SessionAsyncTaskInterface task, boolean success, ErrorCode errorCode) {
            super(task, success, errorCode);
        }

        @Override
        public Class<?> getCallbackClass() {
            return CatchImpressionCallBack.class;
        }
    }

    interface CatchImpressionCallBack extends NetworkStatusCallback {
        void onCatchImpressionStatus(CatchImpressionStatus status);
    }

    /** Push token result. */
    class PushTokenStatus extends NetworkRequestStatus {

        public PushTokenStatus(SessionAsyncTaskInterface task, boolean success, ErrorCode errorCode) {
            super(task, success, errorCode);
        }

        @Override
        public Class<?> getCallbackClass() {
            return PushTokenCallBack.class;
        }
    }

    interface PushTokenCallBack extends NetworkStatusCallback {
        void onPushTokenStatus(PushTokenStatus status);
    }

    /** Session status result. */
    class SessionStatusStatus extends NetworkRequestStatus {
        private SessionObjectRequest sessionObject;

        public SessionStatusStatus(SessionAsyncTaskInterface task, boolean success, ErrorCode errorCode, SessionObjectRequest sessionObject) {
            super(task, success, errorCode);
            this.sessionObject = sessionObject;
        }

        public SessionObjectRequest getSessionObject() {
            return sessionObject;
        }

        @Override
        public Class<?> getCallbackClass() {
            return SessionStatusCallBack.class;
        }
    }

    interface SessionStatusCallBack extends NetworkStatusCallback {
        void onSessionStatus(SessionStatusStatus status);
    }

    /** Request from server result: what the server asks of the user. */
    class RequestFromServerStatus extends NetworkRequestStatus {
        private RequestFromServerObjectRequest requestFromServerObject;

        /**
         * Takes requestFromServerObject before errorCode, the reverse of every other status
         * constructor, so arguments must be passed in this order.
         */
        public RequestFromServerStatus(SessionAsyncTaskInterface task, boolean success, RequestFromServerObjectRequest requestFromServerObject, ErrorCode errorCode) {
            super(task, success, errorCode);
            this.requestFromServerObject = requestFromServerObject;
        }

        public RequestFromServerObjectRequest getRequestFromServerObject() {
            return requestFromServerObject;
        }

        @Override
        public Class<?> getCallbackClass() {
            return RequestFromServerCallBack.class;
        }
    }

    interface RequestFromServerCallBack extends NetworkStatusCallback {
        void onRequestFromServerStatus(RequestFromServerStatus status);
    }

    /** Reply to a server request result. */
    class ReplyServerRequestStatus extends NetworkRequestStatus {

        public ReplyServerRequestStatus(SessionAsyncTaskInterface task, boolean success, ErrorCode errorCode) {
            super(task, success, errorCode);
        }

        @Override
        public Class<?> getCallbackClass() {
            return ReplyServerRequestCallback.class;
        }
    }

    interface ReplyServerRequestCallback extends NetworkStatusCallback {
        void onReplyServerRequestStatus(ReplyServerRequestStatus status);
    }

    /** Feed result. */
    class GetFeedStatus extends NetworkRequestStatus {
        private MobiiFeedObjectRequest feedObject;

        public GetFeedStatus(SessionAsyncTaskInterface task, boolean success, ErrorCode errorCode, MobiiFeedObjectRequest feedObject) {
            super(task, success, errorCode);
            this.feedObject = feedObject;
        }

        public MobiiFeedObjectRequest getFeedObject() {
            return feedObject;
        }

        @Override
        public Class<?> getCallbackClass() {
            return GetFeedCallBack.class;
        }
    }

    interface GetFeedCallBack extends NetworkStatusCallback {
        void onGetFeed(GetFeedStatus status);
    }
}
