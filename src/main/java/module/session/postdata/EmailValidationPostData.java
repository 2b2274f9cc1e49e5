/*
 * Identity request data that carries an email on top of the fields AbstractIdentityPostData
 * receives.
 */
package module.session.postdata;

public class EmailValidationPostData extends AbstractIdentityPostData {
    String userEmail;

    public EmailValidationPostData(String uid,
                                   String pwd,
                                   AppIdentityPostData appIdentity,
                                   DeviceInfoPostData deviceInfo,
                                   String userEmail) {
        // The fourth and fifth superclass arguments are always passed as null.
        super(uid, pwd, appIdentity, null, null, deviceInfo);
        this.userEmail = userEmail;
    }
}
