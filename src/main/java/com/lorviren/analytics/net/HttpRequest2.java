/*
 * Builder for a request to HttpRequester. The setters fill one RequestData, build wraps it in a
 * Request, and prepare sends it and stores the answer in a KeyValueStore, whose status and
 * unzipped UTF-8 body the Request then exposes. build shares the RequestData, so builder calls
 * made after build still change that Request. Calling getResult before prepare gives code -1.
 */
package com.lorviren.analytics.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorviren.analytics.HttpResult;
import com.lorviren.log.Logger;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * Builds a request for HttpRequester: its address, body, headers and method.
 */
public final class HttpRequest2 {
	private final RequestData data = new RequestData();

	public HttpRequest2(String url) {
		data.url = url;
	}

	public final HttpRequest2 setEntity(HttpEntity entity) {
		data.body = entity;
		return this;
	}

	public final HttpRequest2 withHeaders(Header[] headers) {
		data.headers = headers;
		return this;
	}

	public final HttpRequest2 setMethod(String method) {
		data.method = method;
		return this;
	}

	/** HttpRequester follows no redirect; a request that would is answered as it stands. */
	public final HttpRequest2 setRedirect(boolean redirect) {
		return this;
	}

	public final Request build() {
		return new Request(data);
	}

	/** Sends the request and keeps its response. */
	public static void prepare(Request request) throws IOException {
		// If execute throws an IOException, the assignment never happens and any earlier response
		// stays in place.
		request.response = new HttpRequester(request.data).execute(true);
	}

	public static void logRequest(String request) {
		Logger.debug("HttpRequest2", "[request] " + request);
	}

	/** A request ready to send, and once sent, its response. */
	public static final class Request {
		final RequestData data;
		KeyValueStore response;

		Request(RequestData data) {
			this.data = data;
		}

		/** A kept-alive connection is reused for the next request. */
		public final Request setCache(boolean cache) {
			data.keepAlive = cache;
			return this;
		}

		public final String getRequest() {
			// A request with no method set is shown as GET.
			return (data.method == null ? "GET" : data.method) + " " + data.url;
		}

		public final StatusLine getResponse() {
			// Null until prepare has succeeded.
			return response == null ? null : response.status;
		}

		public final HttpResult getResult() {
			return new HttpResult(response == null ? null : response.body);
		}
	}

	/** A response as HttpRequester got it: its status and its body, unzipped. */
	public static final class KeyValueStore {
		final StatusLine status;
		final String body;

		public KeyValueStore(HttpResponse response) throws IOException {
			status = response.getStatusLine();
			HttpEntity entity = response.getEntity();
			String text = null;
			if (entity != null) {
				InputStream in = entity.getContent();
				Header encoding = response.getFirstHeader("Content-Encoding");
				// Only a gzip Content-Encoding, matched in any case, is unzipped; any other
				// encoding is read as it came.
				if (encoding != null && "gzip".equalsIgnoreCase(encoding.getValue())) {
					in = new GZIPInputStream(in);
				}
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				// Copied 4096 bytes at a time until the end of the stream, so the whole body is
				// held in memory.
				for (int n; (n = in.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
				}
				in.close();
				// Decoded as UTF-8 whatever charset the response names; a response without an
				// entity leaves body null.
				text = out.toString("UTF-8");
			}
			body = text;
		}

		/** The library's own preferences file; null without a context. */
		public static SharedPreferences getPreferences(Context context, String name) {
			return context == null ? null : context.getSharedPreferences(name, Context.MODE_PRIVATE);
		}
	}
}
