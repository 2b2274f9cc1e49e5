/*
 * A started service that scans for Eddystone beacons with the Kontakt SDK. When a beacon is
 * discovered, it fires a BeaconTrigger with the beacon's instance id. A namespace filter is
 * applied only when A8DataDic.namespaceId is set. Scanning begins once the proximity manager
 * reports its connection ready, and onDestroy stops the scan, disconnects and drops the manager.
 * The last trigger time per instance id in beaconMap enforces A8DataDic.triggerTTL, and a
 * foreground-activity check can hold back a trigger.
 */
package me.actv8.core.util;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.kontakt.sdk.android.ble.connection.OnServiceReadyListener;
import com.kontakt.sdk.android.ble.filter.eddystone.EddystoneFilter;
import com.kontakt.sdk.android.ble.filter.eddystone.EddystoneFilters;
import com.kontakt.sdk.android.ble.manager.ProximityManager;
import com.kontakt.sdk.android.ble.manager.ProximityManagerFactory;
import com.kontakt.sdk.android.ble.manager.listeners.EddystoneListener;
import com.kontakt.sdk.android.ble.manager.listeners.simple.SimpleEddystoneListener;
import com.kontakt.sdk.android.common.KontaktSDK;
import com.kontakt.sdk.android.common.profile.IEddystoneDevice;
import com.kontakt.sdk.android.common.profile.IEddystoneNamespace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class KontaktBeaconService extends Service {

	private ProximityManager proximityManager;

	private HashMap<String, Long> beaconMap;

	@Override
	public void onCreate() {
		super.onCreate();

		KontaktSDK.initialize(GimbalEvent.decrypt(""));

		beaconMap = new HashMap<String, Long>();
		proximityManager = ProximityManagerFactory.create(this);

		// Set Eddystone listener
		proximityManager.setEddystoneListener(createEddystoneListener());

		// Add list of namespace filters (optional)
		List<EddystoneFilter> filterList = new ArrayList<EddystoneFilter>();
		// A null or empty namespaceId adds no filter; the list is set on the manager either way.
		if (A8DataDic.namespaceId != null && !A8DataDic.namespaceId.isEmpty())
			filterList.add(EddystoneFilters.newNamespaceFilter(A8DataDic.namespaceId));
		proximityManager.filters().eddystoneFilters(filterList);

		startScanning();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// Scanning is stopped before disconnecting, and the reference is then cleared.
		proximityManager.stopScanning();
		proximityManager.disconnect();
		proximityManager = null;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void startScanning() {
		// startScanning is called from the ready callback, so the scan begins only after connect
		// reports readiness, not when onCreate returns.
		proximityManager.connect(new OnServiceReadyListener() {
			@Override
			public void onServiceReady() {
				proximityManager.startScanning();
			}
		});
	}

	private EddystoneListener createEddystoneListener() {
		return new SimpleEddystoneListener() {

			@Override
			public void onEddystoneDiscovered(IEddystoneDevice eddystone, IEddystoneNamespace namespace) {
				Long beaconTimeStamp = beaconMap.get(eddystone.getInstanceId());
				long currentTimeMillis = System.currentTimeMillis();
				long timeElapsed = 0;
				// A first discovery has no stored time, so elapsed equals the current epoch time
				// and passes any smaller TTL.
				if(beaconTimeStamp != null) {
					timeElapsed = currentTimeMillis - beaconTimeStamp;
				} else {
					timeElapsed = currentTimeMillis;
				}

				// Skip triggering while certain activities are in the foreground
				ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(GimbalEvent.decrypt(""));
				List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
				ComponentName componentInfo = taskInfo.isEmpty() ? null : taskInfo.get(0).topActivity;
				String activityName = componentInfo == null ? "" : componentInfo.getClassName();

				// Trigger a beacon again only after the TTL has passed
				if (timeElapsed > A8DataDic.triggerTTL
						&& !(activityName.contains(GimbalEvent.decrypt(""))
							|| activityName.contains(GimbalEvent.decrypt(""))
							|| activityName.contains(GimbalEvent.decrypt(""))
							|| activityName.contains(GimbalEvent.decrypt(""))
							|| activityName.contains(GimbalEvent.decrypt("")))) {

					BeaconTrigger beaconTrigger = new BeaconTrigger();
				beaconTrigger.onTriggerData(eddystone.getInstanceId());

				// Stores the current wall-clock time, taken before the checks, as the new
				// reference for the TTL.
				beaconMap.put(eddystone.getInstanceId(), currentTimeMillis);
			}
		}
		};
	}

}
