/*
 * A lazily created singleton that turns stored class-name strings into module objects.
 * getSessionModule and getMediaPoolModule load the class named by a field with Class.forName and
 * build it through its no-argument constructor. init overwrites those names and appends one entry
 * to each list. getTriggerModule and getSMModule build their results directly without reflection.
 */
package me.actv8.core.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.LruCache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import me.actv8.core.util.CLog;

import module.MediaPool.MediaPoolInterface;
import module.Trigger.TriggerInterface;

public final class ModuleFactory {

	private static ModuleFactory instance ;
	private static final String TAG = ModuleFactory.class.getSimpleName();
	/**
	 * Stack frame 3 is taken as the calling site, so the tag ends with that frame's line number.
	 * Wrapping the call in another helper shifts which frame is reported.
	 */
	private static String TAG() {
		return TAG + StringDecryptor.decrypt("") + Thread.currentThread().getStackTrace()[3].getLineNumber();
	}
	
	private List<String> triggerClass = new ArrayList<String>();
	private List<String> comClass = new ArrayList<String>();
	private String mediaPoolClass = StringDecryptor.decrypt("");
	private String sessionManagerClass = StringDecryptor.decrypt("");
	private  HashMap<String, HashMap<String, String>> params = null;
	
	/**
	 * Created on first call; every later call returns the same object.
	 */
	public static ModuleFactory getInstance(){
		if (instance == null)
			instance = new ModuleFactory();
		return instance;
	}
	
	/**
	 * Each call appends another entry to both lists, so calling init twice leaves duplicates. The
	 * context argument is not used.
	 */
	public void init (Context context) {
		triggerClass.add(StringDecryptor.decrypt(""));
		comClass.add(StringDecryptor.decrypt(""));
		mediaPoolClass = StringDecryptor.decrypt("");
		sessionManagerClass = StringDecryptor.decrypt("");
	}
	
	 public Object getSessionModule() throws ClassNotFoundException, InstantiationException, IllegalAccessException  {
		Object smModule = null;
		try {
			// The loadable name is derived by deleting every occurrence of two substrings from the
			// stored value, in this order.
			String className = sessionManagerClass.replace(StringDecryptor.decrypt(""), ""); 
			className = className.replace(StringDecryptor.decrypt(""), "");
			CLog.i(ModuleFactory.TAG(), className);
			Class<?> clazz = Class.forName(className);
			// newInstance needs an accessible no-argument constructor. An abstract class or an
			// interface gives InstantiationException; an inaccessible constructor gives
			// IllegalAccessException.
			smModule = clazz.newInstance();
		} catch (ClassNotFoundException e) {
			// Every failure is logged with its stack trace and rethrown unchanged, so callers
			// still receive the checked exception.
			CLog.e(StringDecryptor.decrypt(""), Log.getStackTraceString(e));
			throw e;
		} catch (InstantiationException e) {
			CLog.e(StringDecryptor.decrypt(""), Log.getStackTraceString(e));
			throw e;
		} catch (IllegalAccessException e) {
			CLog.e(StringDecryptor.decrypt(""), Log.getStackTraceString(e));
			throw e;
		}
		return smModule;
	 }

	@SuppressWarnings("unchecked")
	public MediaPoolInterface<Context, Bitmap, LruCache<String, Bitmap>> getMediaPoolModule() throws IllegalAccessException,
							InstantiationException, ClassNotFoundException {
		MediaPoolInterface<Context, Bitmap, LruCache<String, Bitmap>> mpModule = null;
		try {
			String className = mediaPoolClass.replace(StringDecryptor.decrypt(""), ""); 
			className = className.replace(StringDecryptor.decrypt(""), "");
			CLog.i(ModuleFactory.TAG(), className);
			Class<?> clazz = Class.forName(className);
			// Generic arguments are not checked at runtime. A class that does not implement
			// MediaPoolInterface fails here with a ClassCastException, which none of these catch
			// blocks handle.
			mpModule = (MediaPoolInterface<Context, Bitmap, LruCache<String, Bitmap>>) clazz.newInstance();
		} catch (ClassNotFoundException e) {
			CLog.e(StringDecryptor.decrypt(""), Log.getStackTraceString(e));
			throw e;
		} catch (InstantiationException e) {
			CLog.e(StringDecryptor.decrypt(""), Log.getStackTraceString(e));
			throw e;
		} catch (IllegalAccessException e) {
			CLog.e(StringDecryptor.decrypt(""), Log.getStackTraceString(e));
			throw e;
		}
		return mpModule;
	}

	
	/**
	 * Returns a new empty list on each call; the triggerClass entries are not consulted.
	 */
	public Collection<? extends TriggerInterface> getTriggerModule() {
		ArrayList<TriggerInterface > tModule = new ArrayList<TriggerInterface>();
		return tModule;
	}

	/**
	 * Builds a new SMCore on each call, without going through sessionManagerClass.
	 */
	public SMCore getSMModule() {
		SMCore smcore = new SMCore();
		return smcore;
	}
	
	
	
	
}
