/*
 * An Android started service that listens for Gimbal place visits and beacon sightings. Visit
 * start and end become GimbalEvents, kept newest-first in a list capped at MAX_NUM_EVENTS and
 * saved through GimbalDAO after every change. A sighting from either listener fires a
 * BeaconTrigger when its signal strength is in a fixed band and the beacon's last trigger time in
 * beaconMap is older than A8DataDic.triggerTTL. Both listeners share beaconMap, so a trigger from
 * one holds back the other for the same beacon.
 */
package me.actv8.core.util;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.gimbal.android.BeaconEventListener;
import com.gimbal.android.BeaconManager;
import com.gimbal.android.BeaconSighting;
import com.gimbal.android.Gimbal;
import com.gimbal.android.PlaceEventListener;
import com.gimbal.android.PlaceManager;
import com.gimbal.android.Visit;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class GimbalBeaconService extends Service {

	private static final int MAX_NUM_EVENTS = 100;

	private LinkedList<GimbalEvent> events;
	private BeaconManager beaconManager;
	private BeaconEventListener beaconEventListener;
	private PlaceEventListener placeEventListener;
	/**
	 * Maps a beacon identifier to the sighting timestamp of its last fired trigger. It lives only
	 * in memory and starts empty each time onCreate runs.
	 */
	private HashMap<String, Long> beaconMap;

	@Override
	public void onCreate() {

		beaconMap = new HashMap<String, Long>();

		// Seeded from the persisted events, so the cap and the newest-first order carry on across
		// restarts.
		events = new LinkedList<GimbalEvent>(
				GimbalDAO.getEvents(getApplicationContext()));

		Gimbal.setApiKey(this.getApplication(), GimbalEvent.decrypt(""));
		beaconManager = new BeaconManager();
		placeEventListener = new PlaceEventListener() {
			@Override
			public void onVisitStart(Visit visit) {
				GimbalBeaconService.this.addEvent(new GimbalEvent(
						GimbalEvent.TYPE.PLACE_ENTER, visit.getPlace()
								.getName(), new Date(
								visit.getArrivalTimeInMillis())));
			}

			@Override
			public void onVisitEnd(Visit visit) {
				GimbalBeaconService.this.addEvent(new GimbalEvent(
						GimbalEvent.TYPE.PLACE_EXIT,
						visit.getPlace().getName(), new Date(visit
								.getDepartureTimeInMillis())));
			}

			@Override
			public void onBeaconSighting(BeaconSighting sighting,
					List<Visit> visits) {
				// Once the place listener reports a sighting, the separate BeaconManager listener
				// registered below is stopped, and nothing in this service starts it again.
				beaconManager.stopListening();

				Long beaconTimeStamp = beaconMap.get(sighting.getBeacon().getIdentifier());
				long currentTimeMillis = System.currentTimeMillis();
				long timeElapsed = 0;
				// With no stored time, elapsed is the whole epoch time, so a first sighting passes
				// any TTL smaller than that. With triggerTTL 60000 and a stored time of 1000000, a
				// sighting at 1030000 gives 30000 and is skipped, while one at 1070000 gives 70000
				// and fires.
				if(beaconTimeStamp != null) {
					timeElapsed = currentTimeMillis - beaconTimeStamp;
				} else {
					timeElapsed = currentTimeMillis;
				}

				// Skip triggering while certain activities are in the foreground
				ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(GimbalEvent.decrypt(""));
				List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
				// Only the top task is read. With no task or no top activity the name becomes an
				// empty string instead of null, so the contains checks below can't throw.
				ComponentName componentInfo = taskInfo.isEmpty() ? null : taskInfo.get(0).topActivity;
				String activityName = componentInfo == null ? "" : componentInfo.getClassName();

				// The signal strength must lie strictly between -78 and -60. For example, -65
				// passes, while -55, -80, and exactly -60 or -78 are rejected.
				if (sighting.getRSSI() < -60 && sighting.getRSSI() > -78 && timeElapsed > A8DataDic.triggerTTL
						&& !(activityName.contains(GimbalEvent.decrypt(""))
						|| activityName.contains(GimbalEvent.decrypt(""))
						|| activityName.contains(GimbalEvent.decrypt(""))
						|| activityName.contains(GimbalEvent.decrypt(""))
						|| activityName.contains(GimbalEvent.decrypt("")))) {

					BeaconTrigger beaconTrigger = new BeaconTrigger();
					// Trigger and func come from attributes of the first visit's place. With no
					// visit, both are null.
					if (!visits.isEmpty()) {
						String trigger =  visits.get(0).getPlace().getAttributes().getValue(GimbalEvent.decrypt(""));
						String func =  visits.get(0).getPlace().getAttributes().getValue(GimbalEvent.decrypt(""));

						beaconTrigger.setTrigger(trigger);
						beaconTrigger.setFunc(func);

					} else {

						beaconTrigger.setTrigger(null);
						beaconTrigger.setFunc(null);
					}

					beaconTrigger.onTriggerData(sighting.getBeacon().getIdentifier());

					// Stores the sighting's own timestamp rather than currentTimeMillis, so the
					// next TTL check measures from when the beacon was seen.
					beaconMap.put(sighting.getBeacon().getIdentifier(), sighting.getTimeInMillis());
				}

			}
		};

		PlaceManager.getInstance().addListener(placeEventListener);
		PlaceManager.getInstance().startMonitoring();

		beaconEventListener = new BeaconEventListener() {
			@Override
			public void onBeaconSighting(BeaconSighting beaconSighting) {
				super.onBeaconSighting(beaconSighting);
				Long beaconTimeStamp = beaconMap.get(beaconSighting.getBeacon().getIdentifier());
				long currentTimeMillis = System.currentTimeMillis();
				long timeElapsed = 0;
				if(beaconTimeStamp != null) {
					timeElapsed = currentTimeMillis - beaconTimeStamp;
				} else {
					timeElapsed = currentTimeMillis;
				}

				// Uses the same band and TTL test as the place listener, but with no
				// foreground-activity check and always with a null trigger and func.
				if (beaconSighting.getRSSI() < -60 && beaconSighting.getRSSI() > -78 && timeElapsed > A8DataDic.triggerTTL) {
					BeaconTrigger beaconTrigger = new BeaconTrigger();
					beaconTrigger.setTrigger(null);
					beaconTrigger.setFunc(null);
					beaconTrigger.onTriggerData(beaconSighting.getBeacon().getIdentifier());

					beaconMap.put(beaconSighting.getBeacon().getIdentifier(), beaconSighting.getTimeInMillis());
				}
			}
		};

		beaconManager.addListener(beaconEventListener);
		beaconManager.startListening();

	}

	/**
	 * Drops entries from the tail until there is room and then inserts at the head. With 100
	 * stored, one is removed and the new event brings the count back to 100. The whole list is
	 * rewritten through GimbalDAO on every add.
	 */
	private void addEvent(GimbalEvent event) {
		// Prune additional events
		while (events.size() >= MAX_NUM_EVENTS) {
			events.removeLast();
		}

		// Add to list
		events.add(0, event);

		// Persist the events
		GimbalDAO.setEvents(getApplicationContext(), events);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		// START_STICKY has the system recreate the service after it is killed. onCreate then runs
		// again, so beaconMap restarts empty and the events are reloaded.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		PlaceManager.getInstance().removeListener(placeEventListener);
		PlaceManager.getInstance().stopMonitoring();
		beaconManager.stopListening();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
