/*
 * Registration response holding the key of the new user.
 */
package module.session.objects;

public class UserRegistrationObjectRequest extends RestObjectRequest {

	public String newUserSecKey;
	
}
