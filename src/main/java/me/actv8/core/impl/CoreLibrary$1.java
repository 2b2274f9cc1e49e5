/*
 * Stores a User's key, session token and login type in private SharedPreferences and reads them
 * back into the User's fields. Both the preferences file name and each key come from
 * StringDecryptor.decrypt.
 */
package me.actv8.core.impl;

import android.content.Context;
import android.content.SharedPreferences;

import me.actv8.core.classes.User;

class CoreLibrary$1 implements User.UserDataInterface {

	final CoreLibrary this$0;
	final Context context;
	
	CoreLibrary$1(CoreLibrary this$0, Context context) {
		this.this$0 = this$0;
		this.context = context;
	}

	@Override
	public void saveUser(User user) {
		// Without a Context there is no preferences store, so the call silently does nothing.
		if (context == null) {
			return; 
		}
		SharedPreferences settings = context.getSharedPreferences(
				StringDecryptor.decrypt(""),
						   Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
				editor.putString(
					StringDecryptor.decrypt(""),
					user.getSecrKey());
				editor.putString(
					StringDecryptor.decrypt(""),
					user.getSessionToken());
				editor.putString(
					StringDecryptor.decrypt(""),
					user.getLoginType() + "");
				// commit writes synchronously, so the values are stored before saveUser returns.
				editor.commit();
	}

	@Override
	public void retrieveUser(User user) {
		if (context == null) {
			return; 
		}
		SharedPreferences settings = context.getSharedPreferences(
				StringDecryptor.decrypt(""),
						   Context.MODE_PRIVATE);
		user.secr_key = settings.getString(StringDecryptor.decrypt(""), null);
		user.sessionToken = settings.getString(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
		String val = settings.getString(StringDecryptor.decrypt(""), User.LoginType.EMAILLOGIN.name());
		if(val == null) {
			user.loginType = User.LoginType.EMAILLOGIN;
		}
		else {
			// A stored string that names no LoginType constant makes valueOf throw, and the login
			// type falls back to EMAILLOGIN. For example, "null" is written when getLoginType()
			// was null.
			try {
				user.loginType = User.LoginType.valueOf(val);
			} catch(Exception e) {
				user.loginType = User.LoginType.EMAILLOGIN;
			}
		}
	}
}
