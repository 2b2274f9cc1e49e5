/*
 * Carries one logged action as strings: the user's token and email, the action name and free-text
 * details.
 */
package module.session.postdata;

/** Post data for logging a user action on the server. */
public class LogActionPostData extends AbstractLoggedRequestPostData {

    public String userToken;
    public String userEmail;
    public String action;
    /**
     * All four come through the factory's value helper, so a missing inputs key leaves that field
     * null.
     */
    public String logDetails;

    public LogActionPostData(AppIdentityPostData appIdentity, DeviceInfoPostData device, String userSecretKey, String udid,
                             String userToken, String userEmail, String action, String logDetails) {
        super(appIdentity, device, userSecretKey, udid);
        this.userToken = userToken;
        this.userEmail = userEmail;
        this.action = action;
        this.logDetails = logDetails;
    }
}
