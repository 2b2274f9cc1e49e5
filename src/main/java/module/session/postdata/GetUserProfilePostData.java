/*
 * Request data for a logged-in call whose only addition to AbstractLoggedRequestPostData is the
 * user token, stored as given.
 */
package module.session.postdata;

public class GetUserProfilePostData extends AbstractLoggedRequestPostData {

    public String userToken;

    public GetUserProfilePostData(AppIdentityPostData appIdentity, DeviceInfoPostData deviceInfo, String sessionUID, String sessionTimestamp, String userToken) {
        super(appIdentity, deviceInfo, sessionUID, sessionTimestamp);
        this.userToken = userToken;
    }
}
