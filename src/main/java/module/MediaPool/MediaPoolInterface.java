/*
 * Declares an asynchronous image lookup. A caller names a url and an ImageResource size, and the
 * loaded result comes back later through MediaPoolCallbackInterface, never as a return value. B is
 * the resource type handed to that callback.
 */
package module.MediaPool;

/**
 * A pool that loads resources (images) by url on a context, keeps them in a cache and hands them to a callback.
 */
public interface MediaPoolInterface<C, B, Cache> {

	/**
	 * Image sizes a caller can ask for: the longest edge in pixels, 0 for the image as served.
	 */
	enum ImageResource {
		SMALL(96), MEDIUM(192), LARGE(384), ORIGINAL(0);

		private final int size;

		ImageResource(int size) {
			this.size = size;
		}

		public int getSize() {
			return size;
		}
	}

	/**
	 * Receives a loaded resource on the main thread.
	 */
	interface MediaPoolCallbackInterface<T> {
		void onResourceLoaded(AbstractResource<T> resource);
	}

	/**
	 * Loads the resource at url in the given size off the main thread and hands it to callbackHandler.
	 */
	void getResource(String url, ImageResource size, MediaPoolCallbackInterface<B> callbackHandler);
}
