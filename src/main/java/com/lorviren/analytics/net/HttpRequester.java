/*
 * Runs single HTTP requests described by a RequestData through Apache HttpClient, and keeps
 * analytics bookkeeping values in a SharedPreferences file. Static state is shared by all
 * instances: one lazily built scheme registry (plain http on 80, TLS on 443 via TlsSocketFactory),
 * one parameter set, and one thread-safe connection manager. Each execute call reuses that manager
 * with a new KeepAliveHttpClient. Each static getter or setter reads or writes one key of the
 * "beluga_analitics" preferences from HttpRequest2.KeyValueStore.getPreferences, returning a
 * default or false when no preferences are available.
 */
package com.lorviren.analytics.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

import com.lorviren.log.Logger;

public class HttpRequester {
	
	private static SchemeRegistry schemeRegistry;
	/**
	 * Built on the first execute and reused after that; building it also replaces the idle
	 * monitor.
	 */
	private static ClientConnectionManager connectionManager;
	private static IdleConnectionMonitor idleMonitor;
	private RequestData requestData;
	/**
	 * Cached request parameters; the same instance goes to the connection manager and to every
	 * client.
	 */
	private static HttpParams httpParams;
    public HttpRequester() {
		
	}
	/**
	 * The public no-argument constructor leaves requestData null, so execute needs an instance
	 * built with this one.
	 */
	HttpRequester(final RequestData requestData) {
		this.requestData = requestData;
	}
	
	
	/**
	 * Builds and sends one request and wraps the response in a KeyValueStore. It blocks until the
	 * response arrives or a createHttpParams timeout expires (20000 ms to connect, 60000 ms to
	 * read).
	 */
	public final HttpRequest2.KeyValueStore execute(boolean receiveResponseDta) throws IOException {
		Logger.debug("HttpRequester", "[request] ... ");
		ClientConnectionManager connectionManager = getConnectionManager();
		HttpParams httpParams = createHttpParams();

		HttpClient httpClient_ = new KeepAliveHttpClient(connectionManager, httpParams);

		final HttpRequestBase httpRequestBase;
		// A request with a body is always sent as POST; without a body the method field is
		// checked, and any other value gives GET.
		if (this.requestData.body != null || this.requestData.method == "POST") {
			httpRequestBase = new HttpPost(this.requestData.url);
			// Turns off the Expect: 100-continue handshake, so the body is sent with the headers
			// without waiting for an interim reply.
			httpRequestBase.getParams().setBooleanParameter("http.protocol.expect-continue", false);
			((HttpPost) httpRequestBase).setEntity(this.requestData.body);
		} else {
			httpRequestBase = new HttpGet(this.requestData.url);
		}
		
		
		Logger.debug("HttpRequester", "[request] method : " + httpRequestBase.getMethod());
		Header[] headers = this.requestData.headers;
		if(headers != null && headers.length != 0) {
			for (Header header : headers) {
				httpRequestBase.addHeader(header);
			}
		}
		
		
        // The fixed headers are added after the caller's, and setHeader replaces any Connection
        // header the caller supplied.
        httpRequestBase.addHeader("Accept-Encoding", "gzip");
        if (requestData.keepAlive) {
        	httpRequestBase.setHeader("Connection", "Keep-Alive");  
        } else {
        	httpRequestBase.setHeader("Connection", "Close");  
        }

		
		
		
		try {
			Logger.debug("HttpRequester", "[request] start execute . ");
			HttpResponse httpResponse = httpClient_.execute(httpRequestBase);
			Logger.debug("HttpRequester", "[request] response ");
			return new HttpRequest2.KeyValueStore(httpResponse);
		} catch(OutOfMemoryError e){
			throw new IOException( e.getMessage());
		}
	}
	
	/**
	 * Builds the shared manager on the first call and returns the cached one on later calls.
	 */
	private static ClientConnectionManager getConnectionManager() {
		   if (connectionManager == null) {
			   final HttpParams httpParams = createHttpParams();
			   
			   if (schemeRegistry == null) {
				  SchemeRegistry schemeRegistry = new SchemeRegistry();
                  PlainSocketFactory plainSocketFactory = PlainSocketFactory.getSocketFactory();
                  schemeRegistry.register(new Scheme("http", plainSocketFactory, 80));

                  TlsSocketFactory tlsPlainSocketFactory = new TlsSocketFactory();
                  schemeRegistry.register(new Scheme("https", tlsPlainSocketFactory, 443));
				  HttpRequester.schemeRegistry = schemeRegistry;
			   }
			   
			   final SchemeRegistry schemeRegistry = HttpRequester.schemeRegistry;
			   final ClientConnectionManager cm = new ThreadSafeClientConnManager(httpParams, schemeRegistry);	   
			   // Shuts down any earlier idle monitor before attaching a new one to this manager.
			   if (idleMonitor != null) {
				   idleMonitor.shutdown();
			   }

			    idleMonitor = new IdleConnectionMonitor(cm);
			    
			    connectionManager = cm;
			}
			return connectionManager;
	}

	/**
	 * Builds the shared parameters: no expect-continue, no stale checking, a 20000 ms connect
	 * timeout, a 60000 ms socket timeout, 8 KB buffers, at most 4 connections per route, and
	 * redirects not followed.
	 */
	private static HttpParams createHttpParams() {
		if (httpParams == null) {
			final HttpParams httpParams = new BasicHttpParams();
			long timeout1 = 20000;
	        int timeout2 = 1000 * 60;
	        HttpProtocolParams.setUseExpectContinue(httpParams, false);
	        
	        // With stale checking off, a pooled connection that the server has closed is only
	        // detected when it is used.
	        HttpConnectionParams.setStaleCheckingEnabled(httpParams, false);

	        HttpConnectionParams.setConnectionTimeout(httpParams, (int)timeout1);
	        
	        HttpConnectionParams.setSoTimeout(httpParams, timeout2);
	        HttpConnectionParams.setSocketBufferSize(httpParams, 8 * 1024);
	        ConnManagerParams.setMaxConnectionsPerRoute(httpParams, new ConnPerRouteBean(4));
	        HttpClientParams.setRedirecting(httpParams, false);
	        HttpRequester.httpParams = httpParams;
		}
        return HttpRequester.httpParams;
	}
	
	/**
	 * Returns the "ia" flag, or false when it is unset or no preferences are available.
	 */
	public static boolean isInitialized(Context context) {
		final SharedPreferences preferences = HttpRequest2.KeyValueStore.getPreferences(context, "beluga_analitics");
		
		if(preferences != null) {
			return preferences.getBoolean("ia", false);
		}
		return false;
	}

	/**
	 * Returns the stored "lv" level, or the caller's default lv when it is unset or unavailable.
	 */
	public static int getLevel(Context context, int lv) {
		final SharedPreferences preferences = HttpRequest2.KeyValueStore.getPreferences(context, "beluga_analitics");
		
		if(preferences != null) {
			return preferences.getInt("lv", lv);
		}
		return lv;
	}
	
	/**
	 * -1 means no send time has been stored.
	 */
	public static long getLastSentTime(Context context) {
		final SharedPreferences preferences = HttpRequest2.KeyValueStore.getPreferences(context, "beluga_analitics");
		
		if(preferences != null) {
			return preferences.getLong("lst", -1L);
		}
		return -1L;
	}
	
	/**
	 * An empty string means no address has been stored.
	 */
	public static String getLastAddress(Context context) {
		final SharedPreferences preferences = HttpRequest2.KeyValueStore.getPreferences(context, "beluga_analitics");
		if(preferences != null) {
			return preferences.getString("lad", "");
		}
		return "";
	}
	
	public static long getDuration(Context context) {
		final SharedPreferences preferences = HttpRequest2.KeyValueStore.getPreferences(context, "beluga_analitics");
		if(preferences != null) {
			return preferences.getLong("duration", 0);
		}
		return 0;
	}
	/**
	 * Each setter returns the result of commit, which is true once the value is written; false
	 * means there are no preferences or the write failed.
	 */
	public static boolean setInitialized(Context context) {
		Editor editor = null;
		final SharedPreferences preferences = HttpRequest2.KeyValueStore.getPreferences(context, "beluga_analitics");
		if(preferences == null) {				
			return false;
		}
		
		editor = preferences.edit();
		return editor.putBoolean("ia", true).commit();
	}
	public static boolean setLevel(Context context, int level) {
		// Zero and negative levels are rejected without touching storage.
		if(level <= 0) {
			return false;
		}
		Editor editor = null;
		final SharedPreferences preferences = HttpRequest2.KeyValueStore.getPreferences(context, "beluga_analitics");
		if(preferences == null) {				
			return false;
		}
		
		editor = preferences.edit();
		return editor.putInt("lv", level).commit();
	}
	public static boolean setLastSentTime(Context context, long time){
		// This setter and setDuration check the context for null before looking up preferences;
		// setInitialized and setLevel do not.
		if (context == null) {
			return false;
		}
		Editor editor = null;
		final SharedPreferences preferences = HttpRequest2.KeyValueStore.getPreferences(context, "beluga_analitics");
		if(preferences == null) {				
			return false;
		}
		
		editor = preferences.edit();
		return editor.putLong("lst", time).commit();
	}
	public static boolean setLastAddress(Context context, String address){
		// Null or empty addresses are rejected and leave the stored value unchanged.
		if (TextUtils.isEmpty(address)) {
			return false;
		}
		Editor editor = null;
		final SharedPreferences preferences = HttpRequest2.KeyValueStore.getPreferences(context, "beluga_analitics");
		if(preferences == null) {				
			return false;
		}
		
		editor = preferences.edit();
		return editor.putString("lad", address).commit();
	}
	public static boolean setDuration(Context context, long duration){
		if (context == null) {
			return false;
		}
		Editor editor = null;
		final SharedPreferences preferences = HttpRequest2.KeyValueStore.getPreferences(context, "beluga_analitics");
		if(preferences == null) {				
			return false;
		}
		
		editor = preferences.edit();
		return editor.putLong("duration", duration).commit();
	}
}
