/*
 * A trigger that passes a detected watermark id to the CoreLibrary singleton; its lifecycle and
 * parameter hooks are empty. onTriggerData builds a valid TriggerData with the id, carries count
 * in func, sets a fixed trigger string from GimbalEvent.decrypt, and delivers it on a new
 * background thread so the caller doesn't wait. Delivery failures go to CLog.e.
 */
package me.actv8.core.util;

import android.util.Log;

import java.util.HashMap;

import me.actv8.core.impl.CoreLibrary;

import module.Trigger.TriggerInterface;
import module.Trigger.abstractClasses.AbstractTrigger;

public class WatermarkTrigger extends AbstractTrigger {

	private String trigger;
    private String func;
	
	public String getTrigger() {
		return trigger;
	}
	
	public void setTrigger(String trigger) {
		this.trigger = trigger;
	}
	
	public void onTriggerData(String watermarkId, String count) {
		// A null id returns without an event, but an empty string is not rejected.
		if(watermarkId == null) {
			return;
		}
        AbstractTrigger.TriggerData dataCode = new TriggerData();
        dataCode.id = watermarkId;
        dataCode.isValid = true;
        dataCode.func = count;
		dataCode.trigger = GimbalEvent.decrypt("");
		// Declared final so the anonymous Runnable below can capture it.
		final CodeTriggerEvent codeTrigger = new CodeTriggerEvent(this, dataCode, true);

		// Each call starts its own thread, so deliveries from successive calls may reach the core
		// library in any order.
		Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						CoreLibrary.getInstance().onTriggerEvent(codeTrigger);
					} catch (Exception e) {
						// The failure is logged only when debugging is active, because CLog drops
						// everything otherwise.
						CLog.e(GimbalEvent.decrypt(""), Log.getStackTraceString(e));
					}
				}
		});
		thread.start();
	}

	@Override
	public String getVersion() {
		return null;
	}

	@Override
	public void init(Object o) throws TriggerInterface.ResourceInitException {
		
	}

	@Override
	public void start(Object o) throws TriggerInterface.ResourceInitException {
		
	}

	@Override
	public void stop(Object o) {
		
	}

	@Override
	public void shutdown() {
		
	}

	@Override
	public void setParam(HashMap<String, String> hashMap) {
		
	}

	@Override
	public HashMap<String, String> getParams() {
		return null;
	}
}
