/*
 * Post data for a beacon promotion request from a logged-in user. It adds trigger type, value,
 * mode and function, a beacon id and a user token to the identity fields of its base class.
 */
package module.session.postdata;

public class BeaconPromotionPostData_new extends AbstractLoggedRequestPostData {

    public BeaconPromotionPostData_new(AppIdentityPostData appIdentity,
                                   DeviceInfoPostData device,
                                   CatchPromotionPostData_new.TriggerType trigger_type,
                                   String triggerVal,
                                   CatchPromotionPostData_new.TriggerMode triggerMode,
                                   String beaconUID,
                                   String trigger_func,
                                   String userToken,
                                   String userSecretKey,
                                   String udid
    ) {
        super(appIdentity, device, userSecretKey, udid);
        this.trigger_type = trigger_type;
        // The parameter triggerMode is stored in the field named mode, and triggerVal is stored in
        // trigger_val, so the field names differ from the constructor's parameter names.
        this.mode = triggerMode;
        this.trigger_val = triggerVal;
        this.beaconUID = beaconUID;
        this.trigger_func = trigger_func;
        this.userToken = userToken;
    }

    public CatchPromotionPostData_new.TriggerType trigger_type;
    public String trigger_val;
    public String beaconUID;
    public String trigger_func;
    public CatchPromotionPostData_new.TriggerMode mode;
    public String userToken;
}
