/*
 * Describes a login request: base identity and alternate credentials, an access mode and login
 * method as integers, plus userFBID, userFBLink and three tw fields.
 */
package module.session.postdata;

public class UserLoginPostData extends AbstractIdentityPostData {

    @SuppressWarnings("unused")
    public int accessBy;
    public int loginMethod;
    public String userFBID, userFBLink;
    public String twToken, twValue, twid;

    public UserLoginPostData(AppIdentityPostData appId, DeviceInfoPostData deviceInf, String identifier, String accessToken, String altIdentifier, String
            altAccessToken, int accessBy, int loginMethod, String userFBId, String userFBLink, String twToken, String twValue, String twid) {
        // The superclass takes identifier and access token before appId, which differs from this
        // constructor's parameter order.
        super(identifier, accessToken, appId, altIdentifier, altAccessToken, deviceInf);

        this.accessBy = accessBy;
        this.loginMethod = loginMethod;
        this.userFBID = userFBId;
        this.userFBLink = userFBLink;
        this.twToken = twToken;
        this.twValue = twValue;
        this.twid = twid;
    }

}
