/*
 * Abstract base for requests made on behalf of a logged-in user. It adds app identity and device
 * info to the inherited secret key and udid, and subclasses pass all four through its constructor.
 */
package module.session.postdata;

public abstract class AbstractLoggedRequestPostData extends BasicIdPostData {
    public AbstractLoggedRequestPostData(AppIdentityPostData appIdentity,
                                         DeviceInfoPostData device,
                                         String userSecretKey,
                                         String udid) {
        super(userSecretKey, udid);
        this.appIdentity = appIdentity;
        this.device = device;
    }

    public AppIdentityPostData appIdentity;
    public DeviceInfoPostData device;
}
