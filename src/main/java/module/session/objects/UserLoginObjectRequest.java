/*
 * Login response with the user's key, token, login method, Facebook id, PIN and daily counters.
 */
package module.session.objects;

public class UserLoginObjectRequest extends RestObjectRequest {

	public String userSecrKey;
	public String userToken;
	public boolean newUserRegistration;
	public String loginMethod;
	public String userFBID;
	public int daily_catch_left;
	public long daily_reset_time;
	public String userAccountPIN;
	
}
