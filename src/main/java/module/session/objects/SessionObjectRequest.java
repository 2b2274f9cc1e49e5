/*
 * Session response with daily counters, a trigger TTL, a namespace id, an optional message and
 * touch values. Its TouchCatch is a different type from GetWalletObjectRequest.TouchCatch, even
 * though both have the same three fields.
 */
package module.session.objects;

import com.google.gson.annotations.Expose;

import java.util.List;

public class SessionObjectRequest extends RestObjectRequest {
	public int daily_catch_left;
	public int touchLimitPerDay;
	public int scratcherShareAddAmount;
	@Expose
	public int triggerTTL;
	@Expose
	public String namespaceId;
	public static class MobiiMessage
	{
		public String message;
		public String image;
		public long timestamp;
	}
	@Expose
	public MobiiMessage mobiiMessage;
	public static class TouchCatch
	{
		public String touchValue;
		public List<String> touchValues;
		public long lastUpdated;
	}
	@Expose
	public TouchCatch touchCatch;
}
