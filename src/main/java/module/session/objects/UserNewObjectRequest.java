/*
 * New-user response holding the user's key and device id.
 */
package module.session.objects;

public class UserNewObjectRequest extends RestObjectRequest {
	
	public String userSecrKey;
	public String udid;
}
