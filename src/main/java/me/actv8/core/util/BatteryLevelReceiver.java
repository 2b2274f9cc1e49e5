/*
 * Turns battery and power broadcasts into CoreLibrary calls. Low and okay broadcasts set the
 * low-battery flag, and connect and disconnect broadcasts set the charging state. The isLow field
 * removes repeats, so only a change between low and okay is reported. Charging broadcasts are
 * forwarded every time. Exceptions from the library are logged and not rethrown.
 */
package me.actv8.core.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import me.actv8.core.impl.CoreLibrary;

/**
 * This class listens to the battery level change
 */
public class BatteryLevelReceiver extends BroadcastReceiver {
 /**
  * Starts false, so a first battery-okay broadcast is not reported.
  */
 private boolean isLow=false;
 @Override
 public void onReceive(Context context, Intent intent) {
	 CLog.i(GimbalEvent.decrypt(""),intent.getAction()+"");
	 String action = intent.getAction();
	 // maps the received action to: 0 battery low, 1 battery okay, 2 power connected, 3 power disconnected
	 int actionIndex = -1;
	 // The hash code picks one candidate, and equals then confirms it, because different strings
	 // can share a hash. Unmatched actions keep index -1 and reach the default branch.
	 switch (action.hashCode()) {
	 	case -1886648615:
	 		if (action.equals(GimbalEvent.decrypt(""))) actionIndex = 3;
	 		break;
	 	case -1738947874:
	 		if (action.equals(GimbalEvent.decrypt(""))) actionIndex = 0;
	 		break;
	 	case 1019184907:
	 		if (action.equals(GimbalEvent.decrypt(""))) actionIndex = 2;
	 		break;
	 	case 1927275690:
	 		if (action.equals(GimbalEvent.decrypt(""))) actionIndex = 1;
	 		break;
	 	default:
	 		break;
	 }
	 switch (actionIndex) {
	 	case 0:
	 										// Returns early when the state is already low, so the
	 										// library is told only about the change from okay to
	 										// low.
	 										if (isLow) return;
	 										isLow=true;
	 			                            try {
											CoreLibrary.getInstance().setBatteryLevel(isLow);
										} catch (Exception e) {
											 CLog.e(GimbalEvent.decrypt(""),Log.getStackTraceString(e));
										}
			                                break;
		case 1:
										// Returns early when not low, so only the change from low
										// to okay is reported.
										if (!isLow) return;
		 								isLow=false;
		 			                    try {
											CoreLibrary.getInstance().setBatteryLevel(isLow);
										} catch (Exception e) {
											 CLog.e(GimbalEvent.decrypt(""),Log.getStackTraceString(e));
										}
		 			                    break;
		case 2:
										boolean isCharging=true;
										try {
											CoreLibrary.getInstance().setBatteryChargeState(isCharging);
										} catch (Exception e) {
											 CLog.e(GimbalEvent.decrypt(""),Log.getStackTraceString(e));
										}
		 			                    break;
		case 3:
										 // This uses the variable declared in case 2, which is in
										 // scope for the whole switch block.
										 isCharging=false;
										try {
											CoreLibrary.getInstance().setBatteryChargeState(isCharging);
										} catch (Exception e) {
											 CLog.e(GimbalEvent.decrypt(""),Log.getStackTraceString(e));
										}
		 			                    break;
		default:
										break;
	 }
 }
}
