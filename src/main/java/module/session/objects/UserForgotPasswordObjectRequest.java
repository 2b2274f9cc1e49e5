/*
 * Response whose display message is read from the JSON key "OK".
 */
package module.session.objects;

import com.google.gson.annotations.SerializedName;

public class UserForgotPasswordObjectRequest extends RestObjectRequest {

	@SerializedName("OK")
	public String displayMessage;
}
