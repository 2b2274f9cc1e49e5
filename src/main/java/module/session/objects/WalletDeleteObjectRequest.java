/*
 * Wallet delete response holding a single action string.
 */
package module.session.objects;

public class WalletDeleteObjectRequest extends RestObjectRequest {

	public String action;
	
}
