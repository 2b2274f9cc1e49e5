/*
 * Request data for a logged-in call that adds a user token, a source and its own timeStamp field
 * to AbstractLoggedRequestPostData.
 */
package module.session.postdata;

public class GetWalletPostData extends AbstractLoggedRequestPostData{

    public String userToken;

    public String source;

    public
    String timeStamp;

    public GetWalletPostData(AppIdentityPostData appIdentity, DeviceInfoPostData deviceInfo, String sessionUID, String sessionTimestamp, String userToken, String source, String timeStamp) {
        super(appIdentity, deviceInfo, sessionUID, sessionTimestamp);
        this.userToken = userToken;
        this.source = source;
        // timeStamp is stored separately from the sessionTimestamp passed to the superclass.
        this.timeStamp = timeStamp;
    }
}
