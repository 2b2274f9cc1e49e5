/*
 * Response for a daily scratcher reset. getDailiesNumber returns the daily_catch_limit field, next
 * to the added flag and the daily_catch count.
 */
package module.session.objects;

public class ResetDailyScratchersRequest extends RestObjectRequest {
	private int daily_catch_limit;
	public String userSecrKey;
	private boolean scratcher_added;
	private int daily_catch;

	public int getDailiesNumber() {
		return daily_catch_limit;
	}

	/**
	 * @return the scratcher_added
	 */
	public boolean isScratcher_added() {
		return scratcher_added;
	}

	public int getDaily_catch() {
		return daily_catch;
	}
}
