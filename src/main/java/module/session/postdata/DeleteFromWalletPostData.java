/*
 * Names one wallet entry to delete by its promotion, its source wallet and the date it was added,
 * plus the user's token.
 */
package module.session.postdata;

/** Post data for deleting a promotion from a wallet. */
public class DeleteFromWalletPostData extends AbstractLoggedRequestPostData {

    public String userToken;
    public String promotionID;
    public String source;
    /**
     * Kept as a string, like PromotionObject.promotionWalletAddedDate, so that value can be passed
     * back unchanged. The factory converts whatever is under its inputs key with toString.
     */
    public String promotionWalletAddedDate;

    public DeleteFromWalletPostData(AppIdentityPostData appIdentity, DeviceInfoPostData device, String userSecretKey, String udid,
                                    String userToken, String promotionID, String source, String promotionWalletAddedDate) {
        super(appIdentity, device, userSecretKey, udid);
        this.userToken = userToken;
        this.promotionID = promotionID;
        this.source = source;
        this.promotionWalletAddedDate = promotionWalletAddedDate;
    }
}
