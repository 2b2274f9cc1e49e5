/*
 * Supplies the User's location through the enclosing CoreLibrary's location field, which all four
 * methods share. refreshLocation first asks the Context, used as an Actv8Activity. Only if that
 * leaves no location does it take LocationManager's last known fix from one provider, then from a
 * second one.
 */
package me.actv8.core.impl;

import android.content.Context;
import android.location.LocationManager;

import me.actv8.core.classes.User;
import me.actv8.core.util.Actv8Activity;
import me.actv8.core.util.CLog;

class CoreLibrary$2 implements User.LocationInterface {
	LocationManager lm;
	final CoreLibrary this$0;
	final Context context;
	
	CoreLibrary$2(CoreLibrary this$0, Context context) {
		this.this$0 = this$0;
		this.context = context;
		lm = (LocationManager) this.context.getSystemService(StringDecryptor.decrypt(""));
		
	}

	@Override
	public void refreshLocation() {
			try {
			  // A Context that is not an Actv8Activity throws ClassCastException here. The
			  // exception is swallowed, leaving the work to the LocationManager path.
			  if(context != null) this$0.location = ((Actv8Activity)context).returnLocation();
			} catch(Exception e) {
				
			}
	    if(lm != null && this$0.location == null) {
	    	this$0.location = lm.getLastKnownLocation(StringDecryptor.decrypt(""));
	    	if(this$0.location == null) {
	    		// fall back to a second provider when the first has no fix
	    		CLog.w(StringDecryptor.decrypt(""),
	    				StringDecryptor.decrypt(""));
	    		this$0.location = lm.getLastKnownLocation(StringDecryptor.decrypt(""));
	    	}
	    }
	    
		
	}
	/**
	 * getLongitude and getLatitude throw NullPointerException while no refresh has produced a
	 * location, whereas getLocation just returns null.
	 */
	@Override
	public double getLongitude() {
		return this$0.location.getLongitude();
	}
	@Override
	public Object getLocation() {
		return this$0.location;
	}
	@Override
	public double getLatitude() {
		return this$0.location.getLatitude();
	}
}
