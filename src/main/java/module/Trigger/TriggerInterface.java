/*
 * Lifecycle and settings contract for a trigger source. init, start and stop take an untyped
 * initData, shutdown takes none, and settings are exchanged as string maps.
 */
package module.Trigger;

import java.util.HashMap;

/**
 * A trigger module: a source of trigger codes that the core can init, start, stop and configure.
 */
public interface TriggerInterface {

	String getVersion();

	void init(Object initData) throws ResourceInitException;

	void start(Object initData) throws ResourceInitException;

	void stop(Object initData);

	void shutdown();

	void setParam(HashMap<String, String> iSettings);

	HashMap<String, String> getParams();

	/**
	 * Thrown when a trigger cannot get the resources it needs to init or start.
	 */
	class ResourceInitException extends Exception {

		private static final long serialVersionUID = 1L;

		/**
		 * Only a message is kept; no cause can be chained.
		 */
		public ResourceInitException(String message) {
			super(message);
		}
	}
}
