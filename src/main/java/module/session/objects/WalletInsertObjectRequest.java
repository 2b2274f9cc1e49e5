/*
 * Wallet insert response with a success flag, a one-time redeem code, a saved amount and a
 * quantity. It also holds the full PromotionObject and user identifiers, including a database id
 * stored as a string map.
 */
package module.session.objects;

import java.util.HashMap;

public class WalletInsertObjectRequest extends RestObjectRequest {

	public boolean success;
	public String userToken;
	public String oneTimeRedeemCode;
	public HashMap<String, String> dbUserID;
	public String userEmail;
	public boolean impression_inserted;
	public PromotionObject allPromotionData;
	public String udid;
	public int savedAmount;
	public int quantity;

}
