/*
 * Wraps a logged request with a user token and profile fields: gender, birth year, birth date and
 * privacy opt-out.
 */
package module.session.postdata;

@SuppressWarnings("WeakerAccess")
public class UpdateUserProfilePostData extends AbstractLoggedRequestPostData {

    public String userToken;
    public String userGender;
    public String userBirthYear;
    public String userBirthDate;
    public String userPrivacyOptOut;

    public UpdateUserProfilePostData(AppIdentityPostData appIdentity, DeviceInfoPostData device, String userId, String accessToken, String usrToken,
                                     String gender, String year, String date, String optOut) {
        super(appIdentity, device, userId, accessToken);
        userToken = usrToken;
        // Every profile value is a String stored as given, with no checks, so a null argument
        // stays null in the field.
        userGender = gender;
        userBirthYear = year;
        userBirthDate = date;
        userPrivacyOptOut = optOut;
    }
}
