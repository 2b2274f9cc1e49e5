/*
 * Adds an integer session status to the base identity request.
 */
package module.session.postdata;

public class SessionStatusPostData extends AbstractIdentityPostData {

    public int sess_status;

    public SessionStatusPostData(String identifier, String accessToken, AppIdentityPostData appIdentity, DeviceInfoPostData deviceInf, int sessionStatus) {
        // Passes null for the base's alternate identifier and alternate access token.
        super(identifier, accessToken, appIdentity, null, null, deviceInf);
        sess_status = sessionStatus;
    }
}
