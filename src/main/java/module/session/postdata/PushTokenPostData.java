/*
 * Extends the logged-request base with a user token and a push token; the constructor hands
 * identity, device, user id and access token to the superclass.
 */
package module.session.postdata;

@SuppressWarnings("WeakerAccess")
public class PushTokenPostData extends AbstractLoggedRequestPostData {

    public String userToken;
    public String pushToken;

    public PushTokenPostData(AppIdentityPostData appIdentity, DeviceInfoPostData device, String userId, String accessToken, String usrToken, String pushTkn) {
        super(appIdentity, device, userId, accessToken);
        userToken = usrToken;
        pushToken = pushTkn;
    }

}
