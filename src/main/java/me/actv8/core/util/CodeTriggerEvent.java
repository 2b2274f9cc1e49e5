/*
 * Pairs the trigger that fired with its data. CoreLibrary chooses the catch request type from the
 * source's class and skips data that is not valid. The detected flag is not stored.
 */
package me.actv8.core.util;

import module.Trigger.abstractClasses.AbstractTrigger;

/**
 * A code detected by a trigger, passed to CoreLibrary.onTriggerEvent.
 */
public class CodeTriggerEvent {

	private final AbstractTrigger source;
	private final AbstractTrigger.TriggerData data;

	public CodeTriggerEvent(AbstractTrigger source, AbstractTrigger.TriggerData data, boolean detected) {
		this.source = source;
		this.data = data;
	}

	public AbstractTrigger getSource() {
		return source;
	}

	public AbstractTrigger.TriggerData getData() {
		return data;
	}
}
