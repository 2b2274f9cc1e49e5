/*
 * Carries the identity details sent with a session request: the inherited secret key and udid,
 * plus app identity, device info and the deprecated email and password fields, all assigned once
 * by the constructor.
 */
package module.session.postdata;

public class AbstractIdentityPostData extends BasicIdPostData {
    public AbstractIdentityPostData(String userSecretKey,
                                    String udid,
                                    AppIdentityPostData appIdentity,
                                    String userEmail,
                                    String userPassword,
                                    DeviceInfoPostData device) {
        // The base constructor stores the key and udid before the other four fields are set.
        super(userSecretKey, udid);
        this.appIdentity = appIdentity;
        this.userEmail = userEmail;
        this.userPassword = userPassword;
        this.device = device;
    }

    public AppIdentityPostData appIdentity;
    @Deprecated
    public String userEmail;
    @Deprecated
    public String userPassword;
    public DeviceInfoPostData device;
}
