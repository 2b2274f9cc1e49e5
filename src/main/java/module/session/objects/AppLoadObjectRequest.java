/*
 * Holds the configuration returned when the app loads. It covers timing limits, service URLs,
 * share texts, an asset map, an alert message, feature flags, and two nested payloads for touch
 * data and a story feed. Fields marked @Expose are the ones Gson serializes when it is set to
 * honor that annotation.
 */
package module.session.objects;

import com.google.gson.annotations.Expose;

import java.util.HashMap;
import java.util.List;

public class AppLoadObjectRequest extends RestObjectRequest{
    @Expose public int triggerTTL;
    @Expose public int touchLimitPerDay;
    @Expose public int scratcherShareAddAmount;
    @Expose public int emailVerificationTimeout;
    @Expose public String winnersListUrl;
    @Expose public String os;
    @Expose public String location;
    @Expose public String apiUrl;
    @Expose public String videoUrl;
    @Expose public String appVersion;
    @Expose public String scheduleUrl;
    @Expose public String gameScheduleUrl;
    @Expose public String mobiiChatUrl;
    @Expose public String entertainmentUrl;
    @Expose public String mobiiMallUrl;
    @Expose public String privacyUrl;
    @Expose public String prizesUrl;
    @Expose public String contactUs;
    @Expose public String termsUrl;
    @Expose public String rules;
    @Expose public String userIP;
    /**
     * Maps string keys to string values; it stays null when the data has no assets entry.
     */
    @Expose public HashMap<String, String> assets;
    @Expose public String facebookShareMsg;
    @Expose public String twitterShareMsg;
    @Expose public String locMessage;
    @Expose public String message;
    @Expose public appAlertMessage appAlertMessage;
    @Expose public String device;
    @Expose public boolean dailyScratchersEnabled;
    /**
     * Plain getter for dailyScratchersEnabled, which is false unless set.
     */
    public boolean isDailyScratchersEnabled(){ return dailyScratchersEnabled; }
    @Expose public boolean isSyndicated;
    @Expose public boolean appDisabled;
    @Expose public long autoModeDuration;
    @Expose public String namespaceId;
    @Expose public TouchCatch touchCatch;
    @Expose public MobiiFeed mobiiFeed;

    /**
     * A non-static inner class, so each instance is tied to an enclosing AppLoadObjectRequest;
     * MobiiFeed is the same, while TouchCatch is static.
     */
    public class appAlertMessage{
        public String title;
        public String body;
        public String buttonText;
        public String upgradeLinkAndroid;
    }

    public static class TouchCatch{
        public String touchType;
        public String touchValue;
        /**
         * Holds a list of values alongside the single touchValue and touchType.
         */
        public List<String> touchValues;
        public long lastUpdated;
    }

    /**
     * Mobii Feed
     */
    public class MobiiFeed{
        /**
         * The feed entries, each one a StoryObject.
         */
        public List<StoryObject> feedData;
        public long lastUpdated;
    }
}
