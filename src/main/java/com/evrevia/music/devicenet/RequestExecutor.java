/*
 * Runs HTTP GET and POST requests off the main thread and delivers their outcomes on it. Each call
 * wraps the caller's callback in a MainThreadCallback tied to a Handler on the main looper. It
 * then starts a fresh thread that passes the address, request code, parameters, wrapped callback
 * and parser to CustomHttpClient. The single instance holds only the application context and that
 * handler, so every screen can share it. Nothing is queued or limited, so two calls run at the
 * same time on two threads.
 */
package com.evrevia.music.devicenet;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evrevia.music.api.response.ParseCallback;
import com.evrevia.music.code.api.RequestParams;
import com.evrevia.music.code.api.ResponseCallback;

/**
 * 请求执行: each request runs on a thread of its own through CustomHttpClient, the given parser
 * reads the reply, and the callback is called on the main thread.
 */
public final class RequestExecutor {
	/**
	 * Created lazily by getInstance, whose class lock keeps two racing first calls from building
	 * two executors.
	 */
	private static RequestExecutor instance;
	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private RequestExecutor(Context context) {
		// The application context is kept rather than the caller's, so a screen that starts a
		// request is not held by this process-wide singleton.
		this.context = context.getApplicationContext();
	}

	public static synchronized RequestExecutor getInstance(Context context) {
		if (instance == null) {
			instance = new RequestExecutor(context);
		}
		return instance;
	}

	public final void doGet(final String url, final int requestCode, final RequestParams params,
			final ParseCallback parser, ResponseCallback callback) {
		// Wrapped before the thread starts, so CustomHttpClient is handed only the main-thread
		// wrapper, even when the caller passed a null callback.
		final ResponseCallback onMain = new MainThreadCallback(mainHandler, callback);
		new Thread(new Runnable() {
			public void run() {
				CustomHttpClient.performGet(context, url, requestCode, params, onMain, parser);
			}
		}, "http-get").start();
	}

	public final void doPost(final String url, final int requestCode, final RequestParams params,
			final ParseCallback parser, ResponseCallback callback) {
		final ResponseCallback onMain = new MainThreadCallback(mainHandler, callback);
		new Thread(new Runnable() {
			public void run() {
				CustomHttpClient.performPost(context, url, requestCode, params, onMain, parser);
			}
		}, "http-post").start();
	}

	/**
	 * A query whose parameters go in the address, as doGet sends them.
	 */
	public final void request(String url, int requestCode, RequestParams params, ParseCallback parser,
			ResponseCallback callback) {
		doGet(url, requestCode, params, parser, callback);
	}

	/**
	 * Hands each outcome to the main thread; a null callback drops it.
	 */
	private static final class MainThreadCallback extends ResponseCallback {
		private final Handler handler;
		private final ResponseCallback callback;

		MainThreadCallback(Handler handler, ResponseCallback callback) {
			this.handler = handler;
			this.callback = callback;
		}

		@Override
		public void onComplete2(final ParseCallback response, final int requestCode) {
			// Checked at each outcome, so a request made without a callback still runs and its
			// result is simply dropped.
			if (callback != null) {
				handler.post(new Runnable() {
					public void run() {
						callback.onComplete2(response, requestCode);
					}
				});
			}
		}

		@Override
		public void onError2(final ParseCallback response, final int httpStatus, final int requestCode) {
			if (callback != null) {
				handler.post(new Runnable() {
					public void run() {
						callback.onError2(response, httpStatus, requestCode);
					}
				});
			}
		}

		@Override
		public void onFailure(final Object... args) {
			if (callback != null) {
				handler.post(new Runnable() {
					public void run() {
						callback.onFailure(args);
					}
				});
			}
		}
	}
}
