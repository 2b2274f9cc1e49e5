/*
 * Holds the user's token along with the old and new passwords for a change request; the identity
 * and device parts go to the superclass.
 */
package module.session.postdata;

/** Post data for changing the logged user's password. */
public class ChangePasswordPostData extends AbstractLoggedRequestPostData {

    public String userToken;
    public String userOldPassword;
    public String userNewPassword;

    public ChangePasswordPostData(AppIdentityPostData appIdentity, DeviceInfoPostData device, String userSecretKey, String udid,
                                  String userToken, String oldPassword, String newPassword) {
        super(appIdentity, device, userSecretKey, udid);
        this.userToken = userToken;
        // The factory fills oldPassword and newPassword from the inputs keys userOldPassword and
        // userNewPassword, which match these field names.
        this.userOldPassword = oldPassword;
        this.userNewPassword = newPassword;
    }
}
