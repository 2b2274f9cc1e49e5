/*
 * Package-private holder that pairs app identity with device info. Unlike the logged-request
 * classes, it carries no secret key or udid.
 */
package module.session.postdata;

class AppLoadPostData extends AbstractPostData {
    public AppIdentityPostData appIdentity;
    public DeviceInfoPostData deviceInfo;

    public AppLoadPostData(AppIdentityPostData appId, DeviceInfoPostData deviceInfo) {
        this.appIdentity = appId;
        this.deviceInfo = deviceInfo;
    }
}
