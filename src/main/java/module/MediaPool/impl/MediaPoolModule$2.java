/*
 * Runnable with the same captured state and the same reflective call as its sibling, but any
 * Exception is first written to a log through reflective calls and then rethrown to whatever runs
 * it.
 */
package module.MediaPool.impl;

import actv8.me.tvwalletsdk.Application$BuildConfig;

import module.MediaPool.MediaPoolInterface;

class MediaPoolModule$2 implements Runnable {
	final MediaPoolInterface.MediaPoolCallbackInterface val$callbackHandler;
	final MediaPoolModule this$0;
	final Resource val$res;
	
	@Override
	public void run(){
		try{Application$BuildConfig.invokeInstanceMethod(Application$BuildConfig.getFieldValue(Application$BuildConfig.forName(Resource.decrypt("")), this,1675297092),
		-1764997419, new Object[]{Application$BuildConfig.getFieldValue(Application$BuildConfig.forName(Resource.decrypt("")), this,-1721051332)});
		}catch(Exception e){
			// The log message comes from a newly created object: method id 1998040489 is applied
			// to the decrypted prefix and later to an empty string, -1840333833 to the exception,
			// and a final no-argument call yields the message passed, with the tag, to the static
			// call below.
			Object tag = Application$BuildConfig.invokeStaticMethod(Resource.decrypt(""), 1670107545, null);
			Object builder = Application$BuildConfig.newInstance(Application$BuildConfig.forName(Resource.decrypt("")), -1026341850, null);
			String prefix = Resource.decrypt("");
			Object message = Application$BuildConfig.invokeInstanceMethod(Application$BuildConfig.invokeInstanceMethod(Application$BuildConfig.invokeInstanceMethod(Application$BuildConfig.invokeInstanceMethod(builder,
					1998040489, new Object[]{prefix}), -1840333833, new Object[]{e}), 1998040489, new Object[]{""}),
					-896292667, null);
			Application$BuildConfig.invokeStaticMethod(Resource.decrypt(""), -2035099867, new Object[]{tag, message});
			// Rethrowing after logging keeps the failure visible to the executor of this Runnable.
			throw e;
		}
	
	}

	MediaPoolModule$2(MediaPoolModule module, MediaPoolInterface.MediaPoolCallbackInterface callbackHandler, Resource res)
	{
		super();
		this$0=module;
		val$callbackHandler=callbackHandler;
		val$res = res;
	}
	
}
