/*
 * Holds a logged request that adds a user token and a share method string to the base identity,
 * device, user id and access token.
 */
package module.session.postdata;

@SuppressWarnings("WeakerAccess")
public class ResetDailyScratchersPostData extends AbstractLoggedRequestPostData {

    public String userToken;
    public String shareMethod;

    public ResetDailyScratchersPostData(AppIdentityPostData appIdentity, DeviceInfoPostData device, String userId, String accessToken, String usrToken, String shareMeth) {
        super(appIdentity, device, userId, accessToken);
        userToken = usrToken;
        shareMethod = shareMeth;
    }

}
