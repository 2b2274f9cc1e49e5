/*
 * Request data for a logged-in call that adds a user token and limit and offset strings to what
 * AbstractLoggedRequestPostData holds.
 */
package module.session.postdata;

public class GetCatchHistoryPostData extends AbstractLoggedRequestPostData {

    public String userToken;

    public String limit;

    public
    String offset;

    public GetCatchHistoryPostData(AppIdentityPostData appIdentity,
                                   DeviceInfoPostData deviceInfo,
                                   String sessionUID,
                                   String sessionTimeStamp,
                                   String userToken,
                                   String limit,
                                   String offset) {
        // The first four arguments go straight to the superclass, and the last three are stored
        // unparsed, so nothing here checks that they are numeric.
        super(appIdentity, deviceInfo, sessionUID, sessionTimeStamp);
        this.userToken = userToken;
        this.limit = limit;
        this.offset = offset;
    }
}
