/*
 * Holds a resource of type B, its URL and an int progress, storing and reading each value through
 * Application$BuildConfig under a fixed number per value rather than assigning the declared fields
 * directly. The constructor stores the resource and URL, setProgress stores the progress, and each
 * getter reads back under the same number its setter used, so a number changed on one side must
 * change on the other.
 */
package module.MediaPool;

import actv8.me.tvwalletsdk.Application$BuildConfig;

public abstract class AbstractResource<B> {
    // the fields are read and written through Application$BuildConfig
    private int progress;

    private B resource;

    private String url;

    public AbstractResource(B resource, String url) {
        try {
            Application$BuildConfig.setField(Application$BuildConfig.lookupClass(MediaUtils.decrypt("")),
                    this, 1382025460, resource);
            Application$BuildConfig.setField(Application$BuildConfig.lookupClass(MediaUtils.decrypt("")),
                    this, -40902081, url);
        } catch (Throwable t) {
            // The type parameter of sneakyThrow is inferred as RuntimeException here, so a checked
            // throwable propagates unchanged with no throws clause; the outer throw only satisfies
            // the compiler.
            throw sneakyThrow(t);
        }
    }

    public void setProgress(int progress) {
        try {
            Application$BuildConfig.setField(Application$BuildConfig.lookupClass(MediaUtils.decrypt("")),
                    this, -1060521337, Integer.valueOf(progress));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public B getResource() {
        // The cast to B is unchecked, so a stored value of another type fails only where the
        // caller uses it.
        return (B) Application$BuildConfig.getField(Application$BuildConfig.lookupClass(MediaUtils.decrypt("")),
                this, 1382025460);
    }

    public String getUrl() {
        return (String) Application$BuildConfig.getField(Application$BuildConfig.lookupClass(MediaUtils.decrypt("")),
                this, -40902081);
    }

    public int getProgress() {
        return (Integer) Application$BuildConfig.getField(Application$BuildConfig.lookupClass(MediaUtils.decrypt("")),
                this, -1060521337);
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
