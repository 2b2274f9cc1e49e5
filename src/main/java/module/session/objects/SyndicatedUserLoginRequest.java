/*
 * Login response with the user's PIN, key, token and device id, along with the new-user flag, the
 * daily counters and an initialized flag.
 */
package module.session.objects;

public class SyndicatedUserLoginRequest extends RestObjectRequest {

	public String userAccountPIN;
	public String userSecrKey;
	public String userToken;
	public String udid;
	public boolean newUserRegistration;
	public int daily_catch_left;
	public long daily_reset_time;
	public boolean initialized;
	
}
