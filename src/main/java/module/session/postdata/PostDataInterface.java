/*
 * Declares post data as a list of name/value pairs and builds it for each request type in
 * PostDataFactory. getPostData first gathers the parts every request shares from the session: app
 * identity, device info, the user's secret key, the udid and the user token. A switch on
 * PostDataType then picks the concrete class and fills its request-specific fields from the inputs
 * map. Most inputs are read through value, which turns any object into its toString text, while
 * enum and number inputs are cast directly.
 */
package module.session.postdata;

import android.location.Location;
import android.os.Build;

import java.util.HashMap;
import java.util.List;

import me.actv8.core.classes.User;
import me.actv8.core.util.A8DataDic;

import module.session.SessionInterface;
import module.session.postdata.CatchPromotionPostData_new.TriggerMode;
import module.session.postdata.CatchPromotionPostData_new.TriggerType;

import org.apache.http.NameValuePair;

/** Data a request posts, given as name/value pairs; the factory builds it for each kind of request. */
public interface PostDataInterface {

    List<NameValuePair> getPostData();

    /** The kind of post data, one per server request. */
    enum PostDataType {
        /**
         * Each constant has one case in the factory's switch. FORGOTPWDPD shares a builder with
         * RESENDEMAILVALIDATION, and GETUSERPROFILEPD shares one with REQUESTFROMSERVERPD.
         */
        APPLOADPD,
        NEWUSERPD,
        LOGINDP,
        LOGINSYNDICATEDP,
        LOGOUTDP,
        FORGOTPWDPD,
        CHANGEPWDPD,
        REGISTERDP,
        UPDATEUSERPD,
        GETUSERPROFILEPD,
        RESETDAILYSCRATCHERS,
        RESENDEMAILVALIDATION,
        CATCHPROMODP_NEW,
        BEACONPROMO_NEW,
        CATCHHISTORY,
        GETWALLETDP,
        INSERTTOWALLETDP_NEW,
        DELETEWALLETPD,
        LOGACTIONPD,
        GETTERMSPD,
        CATCHIMPRESSIONPD,
        PUSHTOKEN,
        SESSIONSTATUS,
        REQUESTFROMSERVERPD,
        REPLYSERVERREQUESTPD,
        GETMOBIIFEEDDP
    }

    /** Builds the post data of a request from the session and the request's inputs. */
    static class PostDataFactory {

        /**
         * The session user, device and token are read for every type, even types that never send
         * them, so the session must already have a user and a device. inputs is read only by types
         * that take inputs; NEWUSERPD, LOGINDP, LOGINSYNDICATEDP, REGISTERDP, GETUSERPROFILEPD and
         * REQUESTFROMSERVERPD never touch it.
         */
        public static PostDataInterface getPostData(SessionInterface<?> session, PostDataType type, HashMap<String, Object> inputs) {
            // Only app load takes its API key from inputs["apiKey"]; every other type uses the
            // session's key. The build type is "debug" when A8DataDic.isDebugActive is set and
            // "release" otherwise.
            AppIdentityPostData appIdentity = new AppIdentityPostData(session.getSdkOwner(), session.getApiVersion(),
                    session.getSdkVersion(), A8DataDic.isDebugActive ? "debug" : "release",
                    type == PostDataType.APPLOADPD ? value(inputs, "apiKey") : session.getApiKey());
            DeviceInfoPostData device = deviceInfo(session);
            User user = session.getSessionUser();
            String secrKey = user.getSecrKey();
            String udid = session.getDevice().getUdid();
            String userToken = session.userToken();

            switch (type) {
                case APPLOADPD:
                    return new AppLoadPostData(appIdentity, device);
                case NEWUSERPD:
                    return new NewUserPostData(appIdentity, device);
                case LOGINDP:
                    // Login sends the ordinal of the user's login type, or 0 when none is set; the
                    // other arguments stay null or 0.
                    return new UserLoginPostData(appIdentity, device, secrKey, udid, null, null, 0,
                            user.getLoginType() != null ? user.getLoginType().ordinal() : 0, null, null, null, null, null);
                case LOGINSYNDICATEDP:
                    // String.valueOf turns the birth year into text, so 1990 becomes "1990".
                    return new SyndicateUserPostData(appIdentity, device, null, null, String.valueOf(user.getYearOfBirth()),
                            user.getGenderIntValue(), secrKey, udid, null);
                case LOGOUTDP:
                    // Logout reads the secret key, udid and token from inputs instead of using the
                    // session values gathered above.
                    return new UserLogoutPostData(value(inputs, "userSecrKey"), value(inputs, "udid"), appIdentity, device,
                            value(inputs, "userToken"));
                case FORGOTPWDPD:
                case RESENDEMAILVALIDATION:
                    // Both types send only the identity fields and the email from inputs, with
                    // null in the slot between them.
                    return new AbstractIdentityPostData(secrKey, udid, appIdentity, value(inputs, "userEmail"), null, device);
                case CHANGEPWDPD:
                    return new ChangePasswordPostData(appIdentity, device, secrKey, udid, userToken,
                            value(inputs, "userOldPassword"), value(inputs, "userNewPassword"));
                case REGISTERDP:
                    return new UserRegistrationPostData(appIdentity, device, null, null, String.valueOf(user.getYearOfBirth()),
                            user.getGenderIntValue(), secrKey, udid);
                case UPDATEUSERPD:
                    return new UpdateUserProfilePostData(appIdentity, device, secrKey, udid, userToken,
                            value(inputs, "userGender"), value(inputs, "userBirthYear"), value(inputs, "userBirthDate"),
                            value(inputs, "userPrivacyOptOut"));
                case GETUSERPROFILEPD:
                case REQUESTFROMSERVERPD:
                    // REQUESTFROMSERVERPD posts the same profile data as GETUSERPROFILEPD, built
                    // from the shared values alone.
                    return new GetUserProfilePostData(appIdentity, device, secrKey, udid, userToken);
                case RESETDAILYSCRATCHERS:
                    return new ResetDailyScratchersPostData(appIdentity, device, secrKey, udid, userToken, value(inputs, "shareMethod"));
                case CATCHPROMODP_NEW:
                    // trigger_type and mode are cast, not converted, so they must be TriggerType
                    // and TriggerMode objects; a missing key passes null.
                    return new CatchPromotionPostData_new(appIdentity, device, (TriggerType) inputs.get("trigger_type"),
                            value(inputs, "trigger_value"), (TriggerMode) inputs.get("mode"), userToken, secrKey, udid);
                case BEACONPROMO_NEW:
                    return new BeaconPromotionPostData_new(appIdentity, device, (TriggerType) inputs.get("trigger_type"),
                            value(inputs, "trigger_value"), (TriggerMode) inputs.get("mode"), value(inputs, "beaconUID"),
                            value(inputs, "trigger_func"), userToken, secrKey, udid);
                case CATCHHISTORY:
                    return new GetCatchHistoryPostData(appIdentity, device, secrKey, udid, userToken,
                            value(inputs, "limit"), value(inputs, "offset"));
                case GETWALLETDP:
                    return new GetWalletPostData(appIdentity, device, secrKey, udid, userToken,
                            value(inputs, "source"), value(inputs, "timestamp"));
                case INSERTTOWALLETDP_NEW:
                    // Here trigger_type is cast to TriggerType, while the impression case below
                    // converts the same key to text.
                    return new InsertToWalletPostData_new(appIdentity, device, secrKey, udid, userToken,
                            value(inputs, "promotionID"), value(inputs, "campaignID"), value(inputs, "mediaTargetID"),
                            value(inputs, "mediaID"), value(inputs, "trigger_value"), (TriggerType) inputs.get("trigger_type"));
                case DELETEWALLETPD:
                    return new DeleteFromWalletPostData(appIdentity, device, secrKey, udid, userToken,
                            value(inputs, "promotionID"), value(inputs, "source"), value(inputs, "promotionWalletAddedDate"));
                case LOGACTIONPD:
                    return new LogActionPostData(appIdentity, device, secrKey, udid, userToken,
                            value(inputs, "userEmail"), value(inputs, "action"), value(inputs, "logDetails"));
                case GETTERMSPD:
                    return new GetTermsPostData(appIdentity, device, secrKey, udid, userToken, value(inputs, "promotionID"));
                case CATCHIMPRESSIONPD:
                    return new CatchImpressionPostData(appIdentity, device, secrKey, udid, userToken,
                            value(inputs, "promotionID"), value(inputs, "storyID"), value(inputs, "campaignID"),
                            value(inputs, "mediaID"), value(inputs, "mediaTargetID"), value(inputs, "source"),
                            value(inputs, "impressionType"), value(inputs, "trigger_type"), value(inputs, "trigger_value"));
                case PUSHTOKEN:
                    return new PushTokenPostData(appIdentity, device, secrKey, udid, userToken, value(inputs, "pushToken"));
                case SESSIONSTATUS:
                    // sess_status must be stored as an Integer; any other type raises
                    // ClassCastException.
                    return new SessionStatusPostData(secrKey, udid, appIdentity, device, (Integer) inputs.get("sess_status"));
                case REPLYSERVERREQUESTPD:
                    return new ReplyServerRequestPostData(appIdentity, device, secrKey, udid, userToken,
                            value(inputs, "reqFieldName"), value(inputs, "reqFieldValue"), value(inputs, "reqFieldType"));
                case GETMOBIIFEEDDP:
                    // page must be an Integer and update a Long. put("update", 5) autoboxes to
                    // Integer and fails the cast, while 5L works.
                    return new MobiiFeedPostData(appIdentity, device, (Integer) inputs.get("page"), (Long) inputs.get("update"));
                default:
                    // Every current constant has a case, so this line is reached only by a
                    // constant added without one. A null type throws NullPointerException at the
                    // switch instead.
                    throw new IllegalArgumentException(String.valueOf(type));
            }
        }

        /**
         * Takes the model, OS release and serial from Build, and the user's location as text, so
         * latitude 40.5 becomes "40.5". With no location, both coordinates stay null. The location
         * is cast to android.location.Location, so it must be of that class.
         */
        private static DeviceInfoPostData deviceInfo(SessionInterface<?> session) {
            String latit = null;
            String longit = null;
            Location location = (Location) session.getSessionUser().getLocation();
            if (location != null) {
                latit = String.valueOf(location.getLatitude());
                longit = String.valueOf(location.getLongitude());
            }
            return new DeviceInfoPostData(Build.MODEL, "android", Build.VERSION.RELEASE, Build.SERIAL,
                    null, null, null, latit, longit, session.getLocale());
        }

        /**
         * Converts an input with toString, so Integer 20 becomes "20" and a TriggerType becomes
         * its name; a missing key or a null value gives null.
         */
        private static String value(HashMap<String, Object> inputs, String key) {
            Object value = inputs.get(key);
            return value == null ? null : value.toString();
        }
    }
}
