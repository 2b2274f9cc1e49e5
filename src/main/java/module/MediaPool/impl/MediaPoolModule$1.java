/*
 * Runnable that captures a media pool module, a callback handler and a Resource; when run it reads
 * two of its own fields by numeric id through Application$BuildConfig reflection and invokes a
 * method on the first, passing the second as the only argument.
 */
package module.MediaPool.impl;

import actv8.me.tvwalletsdk.Application$BuildConfig;

import module.MediaPool.MediaPoolInterface;

class MediaPoolModule$1 implements Runnable {
	final MediaPoolInterface.MediaPoolCallbackInterface val$callbackHandler;
	final MediaPoolModule this$0;
	final Resource val$res;
	@Override
	public void run(){
		Application$BuildConfig.invokeInstanceMethod(Application$BuildConfig.getFieldValue(Application$BuildConfig.forName(Resource.decrypt("")), this,1675297092),
		-1764997419, new Object[]{Application$BuildConfig.getFieldValue(Application$BuildConfig.forName(Resource.decrypt("")), this,-1721051332)});
	}

	MediaPoolModule$1(MediaPoolModule module, MediaPoolInterface.MediaPoolCallbackInterface callbackHandler, Resource res)
	{
		super();
		this$0=module;
		val$callbackHandler=callbackHandler;
		val$res = res;
	}
	
}
