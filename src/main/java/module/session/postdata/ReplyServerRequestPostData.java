/*
 * Sends back one field the server asked for, as its name, value and type, all as text, together
 * with the user's token.
 */
package module.session.postdata;

/** Post data answering a field the server asked for. */
public class ReplyServerRequestPostData extends AbstractLoggedRequestPostData {

    public String userToken;
    public String reqFieldName;
    public String reqFieldValue;
    public String reqFieldType;

    public ReplyServerRequestPostData(AppIdentityPostData appIdentity, DeviceInfoPostData device, String userSecretKey, String udid,
                                      String userToken, String reqFieldName, String reqFieldValue, String reqFieldType) {
        super(appIdentity, device, userSecretKey, udid);
        this.userToken = userToken;
        this.reqFieldName = reqFieldName;
        this.reqFieldValue = reqFieldValue;
        // All three reply fields come from the factory's value helper, so a number stored as the
        // value posts as its toString text.
        this.reqFieldType = reqFieldType;
    }
}
