/*
 * Holds the identifying values of the app and SDK and turns them into request parameters. Each of
 * its five string fields carries a Gson serialized name equal to its own name. getPostData wraps a
 * value computed from this whole object as a named pair inside the list it returns.
 */
package module.session.postdata;

import actv8.me.tvwalletsdk.Application$BuildConfig;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.apache.http.NameValuePair;

public class AppIdentityPostData extends AbstractPostData {

	@SerializedName("sdkOwner")
	public String sdkOwner;
	@SerializedName("appVersion")
	public String appVersion;
	@SerializedName("sdkVersion")
	public String sdkVersion;
	@SerializedName("buildType")
	public String buildType;
	@SerializedName("apiKey")
	public String apiKey;
		
	/**
	 * Creates the app identity
	 *
	 * @param sdkOwner      SDK owner
	 * @param appVersion    Application version
	 * @param sdkVersion    SDK version
	 * @param buildType     Build type
	 * @param apiKey        API key
	 */
	public AppIdentityPostData(String sdkOwner, String appVersion, String sdkVersion, 
								String buildType, String apiKey) {
		this.sdkOwner = sdkOwner;
		this.appVersion = appVersion;
		this.sdkVersion = sdkVersion;
		this.buildType = buildType;
		this.apiKey = apiKey;
	}

	/**
	 * Leaves every field null.
	 */
	public AppIdentityPostData() {
	}

	@Override
	public List<NameValuePair> getPostData() {
		// Members are resolved and invoked indirectly through numeric ids
		Object props = Application$BuildConfig.invokeStatic(
				Application$BuildConfig.resolveClass(UserLogoutPostData.decrypt("")), -1026341850, null);
		Object serializer = Application$BuildConfig.invokeStatic(
				Application$BuildConfig.resolveClass(UserLogoutPostData.decrypt("")), -1026341850, null);
		Object pairClass = Application$BuildConfig.resolveClass(UserLogoutPostData.decrypt(""));
		String name = UserLogoutPostData.decrypt("");
		Object value = Application$BuildConfig.invokeMethod(serializer, -1369178929, new Object[]{this});
		// The pair arguments are ordered with the name at index 0 and the value at index 1, the
		// order the call resolved for the pair class receives them in.
		Object[] pairArgs = new Object[2];
		pairArgs[1] = value;
		pairArgs[0] = name;
		// The pair is built here and then added to props by the next call, whose boolean result is
		// discarded.
		Object pair = Application$BuildConfig.invokeStatic(pairClass, 123480760, pairArgs);
		((Boolean) Application$BuildConfig.invokeMethod(props, -1720418256, new Object[]{pair})).booleanValue();
		return (List) props;
	}
}
