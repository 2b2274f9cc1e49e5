/*
 * Carries what a trigger-based catch needs: which kind of trigger fired, its value, whether the
 * mode was auto or manual, and the user's token.
 */
package module.session.postdata;

/** Post data for catching the promotion behind a trigger value. */
public class CatchPromotionPostData_new extends AbstractLoggedRequestPostData {

    /**
     * The factory casts inputs.get("trigger_type") and inputs.get("mode") to these enums, so
     * callers must store the enum constants themselves; a String stored there raises
     * ClassCastException.
     */
    public enum TriggerType { push, daily, watermark, beacon }

    public enum TriggerMode { auto, manual }

    public TriggerType trigger_type;
    public String trigger_val;
    public TriggerMode mode;
    public String userToken;

    public CatchPromotionPostData_new(AppIdentityPostData appIdentity,
                                      DeviceInfoPostData device,
                                      TriggerType trigger_type,
                                      String triggerVal,
                                      TriggerMode triggerMode,
                                      String userToken,
                                      String userSecretKey,
                                      String udid) {
        // userToken, the secret key and the udid come last here, unlike the other post data
        // classes here; only the key and udid go to the superclass.
        super(appIdentity, device, userSecretKey, udid);
        this.trigger_type = trigger_type;
        this.trigger_val = triggerVal;
        this.mode = triggerMode;
        this.userToken = userToken;
    }
}
