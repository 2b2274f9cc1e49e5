/*
 * A trigger whose only working path is onTriggerData, which wraps a code in a CodeTriggerEvent and
 * passes it to CoreLibrary. The event is tagged with the trigger and func values set on this
 * object. Its lifecycle methods do nothing, and getVersion and getParams return null.
 */
package me.actv8.core.util;

import java.util.HashMap;

import me.actv8.core.impl.CoreLibrary;

import module.Trigger.abstractClasses.AbstractTrigger;

public class BeaconTrigger extends AbstractTrigger {
	private String trigger;
	private String func;
	public String getTrigger() {
		return trigger;
	}
	public void setTrigger(String trigger) {
		this.trigger = trigger;
	}
	public String getFunc() {
		return func;
	}
	public void setFunc(String func) {
		this.func = func;
	}
	@Override
	public String getVersion() {
			return null;
	}

	@Override
	public void init(Object initData) {
		
	}

	@Override
	public void start(Object initData) {
		
	}

	@Override
	public void stop(Object initData) {
		
	}

	@Override
	public void shutdown() {
	
		
	}

	@Override
	public void setParam(HashMap<String, String> iSettings) {
		
	}
	@Override
	public HashMap<String, String> getParams() {
		return null;
	}
	/**
	 * A null code is ignored. Every other code becomes TriggerData marked valid. Trigger and func
	 * should be set first, or the data carries nulls. Exceptions from the library are only
	 * printed.
	 */
	public void onTriggerData(String code) {
		if (code==null) return;
		TriggerData dataCode=new TriggerData();
		dataCode.id=code;
		dataCode.isValid =true;
		dataCode.func=func;
		dataCode.trigger=trigger;
		CodeTriggerEvent codeTrigger=new CodeTriggerEvent(this,dataCode,true);
		try {
			CoreLibrary.getInstance().onTriggerEvent(codeTrigger);
		} catch (Exception e){
			e.printStackTrace();
		}
		
	}
	
}
