/*
 * Asks for the terms of one promotion, sending only the user's token and the promotionID next to
 * the superclass's identity, device, secret key and udid.
 */
package module.session.postdata;

/** Post data for fetching a promotion's terms. */
public class GetTermsPostData extends AbstractLoggedRequestPostData {

    public String userToken;
    public String promotionID;

    public GetTermsPostData(AppIdentityPostData appIdentity, DeviceInfoPostData device, String userSecretKey, String udid,
                            String userToken, String promotionID) {
        super(appIdentity, device, userSecretKey, udid);
        this.userToken = userToken;
        this.promotionID = promotionID;
    }
}
