/*
 * Holds the process-wide state shared by the facade and the callbacks: configuration, contexts,
 * listener, loading UI, cache and event dispatcher. All of it is reached through one lazily
 * created instance.
 */
package com.baidu.platform;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import com.baidu.platform.cache.SdkCache;
import com.baidu.platform.event.EventDispatcher;
import com.baidu.platform.util.Logger;
import com.baidu.platform.widget.LoadingDialog;
import com.baidu.platform.widget.LoadingView;

@SuppressLint("HandlerLeak")
public final class PlatformState {

	private static PlatformState instance;

	public AppConfig config;
	public Context context;
	Application application;
	int status;
	SdkListener listener;
	LoadingView loadingView;
	LoadingDialog dialog;
	boolean initialized = true;
	static Context appContext;
	public SdkCache cache;
	long startTime;
	private Logger logger = Logger.forName(SdkFacade.class.getName());
	
	public EventDispatcher dispatcher = new EventDispatcher();

	private PlatformState() {
	}

	/**
	 * Synchronized so that concurrent first calls still create just one instance.
	 */
	public static synchronized PlatformState getInstance() {
		if (instance == null) {
			instance = new PlatformState();
		}
		return instance;
	}

	/**
	 * Ready when no config is stored yet or its loginType is non-zero; a stored config with
	 * loginType 0 is not ready.
	 */
	public final boolean isReady() {
		return config == null || config.loginType != 0;
	}

	/**
	 * A second call does nothing, because cache is already null after the first.
	 */
	public final void releaseCache() {
		if (cache != null) {
			cache.clear();
			cache = null;
		}
	}
}
