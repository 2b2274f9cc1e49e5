/*
 * Returns the given stream itself, unread and unwrapped, so callers read exactly the bytes they
 * passed in.
 */
package actv8.me.tvwalletsdk;

import java.io.InputStream;

/** Stream hook for the licence asset: it decodes nothing and hands the stream on as given. */
public class Application$Application$BuildConfig {

    private Application$Application$BuildConfig() {
    }

    public static InputStream decodeStream(InputStream in) {
        return in;
    }
}
