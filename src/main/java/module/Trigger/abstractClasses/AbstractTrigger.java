/*
 * Shared base for triggers that implements none of TriggerInterface itself; TriggerData is a bare
 * mutable record of id, validity, func and trigger.
 */
package module.Trigger.abstractClasses;

import module.Trigger.TriggerInterface;

/**
 * Base class of the triggers; TriggerData is what a trigger hands the core with each code it detects.
 */
public abstract class AbstractTrigger implements TriggerInterface {

	public static class TriggerData {
		public String id;
		public boolean isValid;
		public String func;
		public String trigger;
	}
}
