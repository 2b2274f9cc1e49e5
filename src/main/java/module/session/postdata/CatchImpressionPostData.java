/*
 * Holds the fields of one impression report, set once by the constructor. Both promotionID and
 * storyID are taken, so one report can name a promotion, a story, or leave either null.
 */
package module.session.postdata;

/** Post data for reporting an impression of a promotion or a feed story. */
public class CatchImpressionPostData extends AbstractLoggedRequestPostData {

    public String userToken;
    public String promotionID;
    public String storyID;
    public String campaignID;
    public String mediaID;
    public String mediaTargetID;
    public String source;
    public String impressionType;
    public String trigger_type;
    public String trigger_val;

    public CatchImpressionPostData(AppIdentityPostData appIdentity, DeviceInfoPostData device, String userSecretKey, String udid,
                                   String userToken, String promotionID, String storyID, String campaignID, String mediaID,
                                   String mediaTargetID, String source, String impressionType, String triggerType, String triggerVal) {
        // The parameters come in a different order from the fields: the secret key and udid come
        // right after device and go to the superclass, before userToken.
        super(appIdentity, device, userSecretKey, udid);
        this.userToken = userToken;
        this.promotionID = promotionID;
        this.storyID = storyID;
        this.campaignID = campaignID;
        this.mediaID = mediaID;
        this.mediaTargetID = mediaTargetID;
        this.source = source;
        this.impressionType = impressionType;
        // triggerType arrives as text, because the factory converts whatever is stored under
        // "trigger_type" with toString; a TriggerType enum therefore gives its constant name.
        this.trigger_type = triggerType;
        this.trigger_val = triggerVal;
    }
}
