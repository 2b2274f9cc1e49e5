/*
 * Carries a feed request's app identity, device info, page number and timestamp as public fields,
 * set once by the constructor.
 */
package module.session.postdata;

public class MobiiFeedPostData extends AbstractPostData {

    public AppIdentityPostData appIdentity;
    public DeviceInfoPostData deviceInfo;
    public int page;
    public long timestamp;

    public MobiiFeedPostData(AppIdentityPostData appId, DeviceInfoPostData deviceInf, int pg, long ts) {
        appIdentity = appId;
        deviceInfo = deviceInf;
        page = pg;
        timestamp = ts;
    }

}
