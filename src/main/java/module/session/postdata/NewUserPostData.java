/*
 * Pairs app identity with device info; being package-private, it can only be built by code in this
 * package.
 */
package module.session.postdata;

class NewUserPostData extends AbstractPostData {

    public AppIdentityPostData appIdentity;
    public DeviceInfoPostData device;

    public NewUserPostData(AppIdentityPostData appId, DeviceInfoPostData device) {
        this.device = device;
        this.appIdentity = appId;
    }

}
