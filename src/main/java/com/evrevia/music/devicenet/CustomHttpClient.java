/*
 * Runs one blocking HTTP GET or POST per call and routes the outcome to two callbacks: the
 * response body goes to the parse callback, which must also be a BaseResponse, and the result goes
 * to the ResponseCallback. Each call builds its own DefaultHttpClient through createClient, with a
 * HeaderInterceptor attached so every request carries the device headers, and shuts that client's
 * connection manager down in finally. A status other than 200 or 206, a null resCode or any
 * exception ends in onFailure; a trimmed resCode of "000000" ends in onComplete2 and any other
 * code in onError2. HeaderInterceptor uses the two static fields as the lock and the flag around
 * its CT id fetch.
 */
package com.evrevia.music.devicenet;

import android.content.Context;
import android.os.Looper;

import com.evrevia.music.code.api.RequestParams;
import com.evrevia.music.code.api.ResponseCallback;
import com.evrevia.music.api.response.BaseResponse;
import com.evrevia.music.api.response.ParseCallback;
import com.evrevia.music.util.AppLog;
import com.evrevia.music.util.AppLog2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;

/**
 * 客户端请求
 * 
 * @Title: CustomHttpClient.java
 * @ClassName: CustomHttpClient
 * 
 */
public final class CustomHttpClient {

    /** 读取CT登录号时使用的同步锁 **/
    static byte[] EMPTY_BYTES = new byte[] {};

    /** 标识本次会话中是否读取过CT的登录号 **/
    public static boolean ctChecked = false;

    /**
     * Get或Post读取请求返回体
     * 
     * @Title: readBody
     * @Param @param httpResponse
     * @Param @return
     * @Return String
     */
    private static String readBody(HttpResponse httpResponse) {
        // Reads the whole entity into memory in 5 KB chunks and decodes it with the platform
        // default charset, since new String(byte[]) names none. A null entity throws a
        // NullPointerException that is not caught here, so it reaches the generic catch of the
        // perform methods and ends in onFailure.
        HttpEntity httpEntity = httpResponse.getEntity();

        // resultStr is only set after the loop finishes, so a failed getContent or read returns ""
        // rather than a partial body, and callers still pass that "" to the parser.
        String resultStr = "";
        try {
            InputStream is = httpEntity.getContent();

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024 * 5];
            int count = 0;
            while ((count = is.read(buf)) != -1) {
                baos.write(buf, 0, count);
            }
            byte[] data = baos.toByteArray();
            resultStr = new String(data);
        } catch (IllegalStateException e) {
            AppLog2.infoWithTag("CustomHttpClient", e.toString());
        } catch (IOException e) {
            AppLog2.infoWithTag("CustomHttpClient", e.toString());
        }
        return resultStr;
    }

    /**
     * Description: create new httpClient，and add request interceptor
     * 
     * @param context
     * @return httpClient
     */
    private static synchronized HttpClient createClient(Context context) {
        // A new client per request, never reused; the caller must shut down its connection manager
        // once the request is done. The interceptor runs before each request is sent.
        HttpClient httpClient = new DefaultHttpClient();
        HttpRequestInterceptor itcp = new HeaderInterceptor(context);
        ((DefaultHttpClient) httpClient).addRequestInterceptor(itcp);
        return httpClient;
    }

    /**
     * Description: Get HttpGet Request,callback for different request result
     * 
     * @param context
     * @param url HttpGet URL
     * @param opCode HttpRequest Code
     * @param params HttpRequest Encoded Params
     * @param callbackFail callback
     * @param parserback
     */
    public static void performGet(final Context context, final String url,
            final int opCode, RequestParams params, ResponseCallback callbackFail,
            ParseCallback parserback) {
        // Looper.prepare throws if the calling thread already has a Looper, so performGet needs a
        // thread without one. It sits outside the try, so that exception reaches the caller, no
        // callback runs, and no client has been created yet.
        Looper.prepare();
        String resultCode = null;
        HttpClient httpClient = createClient(context);
        try {
            // A "?" is always appended, even when encodeUrl returns nothing, so the url passed in
            // is expected to be a bare path without a query of its own.
            String urlStr = url + "?" + UrlCodec.encodeUrl(params);
            AppLog.debugTagged("CustomHttpClient", "performGet url = " + urlStr);
            HttpGet get = new HttpGet(urlStr);
            HttpResponse response = null;
            response = httpClient.execute(get);
            AppLog2.debug("CustomHttpClient", "performGet response = " + response);
            int statusCode = response.getStatusLine().getStatusCode();
            AppLog2.infoWithTag("performGetss", "Get请求url=" + urlStr + ", 请求码="
                    + opCode + ", 请求参数=" + UrlCodec.encodeUrl(params));
            AppLog2.infoWithTag("CustomHttpClient", "statusCode:" + statusCode);
            // Only 200 and 206 lead to parsing; for example, a 404 or 500 goes straight to
            // onFailure and the body is never read.
            if (statusCode != HttpStatus.SC_OK && statusCode != HttpStatus.SC_PARTIAL_CONTENT) {
                AppLog2.debug("CustomHttpClient", "Err!!!, statusCode=" + statusCode);
                callbackFail.onFailure();
            } else {
                String result = readBody(response);
                AppLog2.infoWithTag("CustomHttpClient", "Get请求结果=" + result);
                // The body, which may be "" after a read error, is handed to parserback through
                // onFailure. resCode is then read from this same object, so whatever this call
                // sets there decides the outcome.
                parserback.onFailure(result);

                // The cast throws ClassCastException when parserback is not a BaseResponse, and
                // the generic catch turns that into onFailure. A resCode that is still null after
                // parsing is also a failure.
                BaseResponse bReponse = (BaseResponse) parserback;
                if (bReponse == null || bReponse.resCode == null) {
                    AppLog2.debug("CustomHttpClient", "Err!!!: " + bReponse);
                    callbackFail.onFailure();
                    return;
                }
                if (parserback instanceof BaseResponse) {
                    resultCode = ((BaseResponse) parserback).resCode;
                    // The code is trimmed first, so " 000000 " also counts as success. Any other
                    // code goes to onError2 with the HTTP status, which on this path is 200 or
                    // 206.
                    if ("000000".equals(resultCode.trim())) {
                        callbackFail.onComplete2(parserback, opCode);
                    } else {
                        callbackFail.onError2(parserback, statusCode, opCode);

                    }
                } 
                
            }
            
            // Looper.loop runs what the callbacks posted to this thread, then returns, as the
            // looper is quit first; the finally shutdown follows.
            Looper.myLooper().quitSafely();
            Looper.loop();
            
        } catch (HttpHostConnectException e1) {
        	// Connection to the host failed. Returning from here still runs the finally block, so
        	// the client is shut down.
        	BaseResponse br = new BaseResponse();
			br.resCode = "200016";
			br.resDes = "当前网络不可用";
			AppLog2.debug("CustomHttpClient", "异常了: " + e1);
            callbackFail.onFailure();
            return;
        } catch (Exception e1) {
        	// Also catches exceptions thrown by the callbacks themselves, so a callback that
        	// throws after onComplete2 or onError2 is followed by onFailure.
        	BaseResponse br = new BaseResponse();
			br.resCode = "200016";
			br.resDes = "当前网络不可用";
			AppLog2.debug("CustomHttpClient", "异常了: " + e1);
            callbackFail.onFailure();
            return;
        } finally {
            // Runs on every path, including the early returns, so the client created for this call
            // is always released.
            AppLog2.debug("CustomHttpClient", "shutDown http-client");
            httpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * Description:Post HttpPost Request,callback for different request result
     * 
     * @param context
     * @param url
     * @param opCode
     * @param params
     * @param callbackFail
     * @param parserback
     */
    public static void performPost(final Context context, final String url,
            final int opCode, RequestParams params, ResponseCallback callbackFail,
            ParseCallback parserback) {

        // No Looper is prepared here, so this can run on any thread, including one that already
        // has a Looper.
        HttpClient httpClient = createClient(context);
        try {
            AppLog.debugTagged("CustomHttpClient", "performGet url = " + url);
            HttpPost post = new HttpPost(url);
            // When buildNameValuePairs returns null, the POST is sent with no body. Otherwise the
            // pairs are form-encoded as UTF-8.
            List parpams = UrlCodec.buildNameValuePairs(params);
            if (parpams != null) {
                HttpEntity entity = new UrlEncodedFormEntity(parpams, HTTP.UTF_8);
                post.setEntity(entity);
            }

            HttpResponse response = httpClient.execute(post);
            int statusCode = response.getStatusLine().getStatusCode();
            AppLog.errorTagged("CustomHttpClient", "Post请求url=" + url + ", 请求码=" + opCode
                    + ", 请求参数=" + UrlCodec.encodeUrl(params));

            // Same 200/206 rule as performGet. A null resCode returns early below, so onError2 is
            // never called with one.
            if (statusCode != HttpStatus.SC_OK && statusCode != HttpStatus.SC_PARTIAL_CONTENT) {
                AppLog.errorTagged("CustomHttpClient", "performPost network error");
                callbackFail.onFailure();
            } else {
                String result = readBody(response);
                AppLog.errorTagged("CustomHttpClient", "Post请求结果=" + result);
                parserback.onFailure(result);
                // A parserback that is not a BaseResponse makes this cast throw, which the generic
                // catch turns into onFailure.
                BaseResponse bReponse = (BaseResponse) parserback;
                if (bReponse == null || bReponse.resCode == null) {
                    callbackFail.onFailure();
                    return;
                }
                if (parserback instanceof BaseResponse && ((BaseResponse) parserback).resCode != null
                        && "000000".equals(((BaseResponse) parserback).resCode.trim())) {
                    AppLog.errorTagged("CustomHttpClient", "performPost network success");
                    callbackFail.onComplete2(parserback, opCode);
                } else {
                    callbackFail.onError2(parserback, statusCode, opCode);
                }
            }
        } catch (HttpHostConnectException e1) {
        	BaseResponse br = new BaseResponse();
			br.resCode = "200016";
			br.resDes = "当前网络不可用";
			AppLog.errorTagged("CustomHttpClient", "performPost network error");
            callbackFail.onFailure();
            return;
        } catch (Exception e) {
        	// Any other exception, including one thrown from a callback, ends in onFailure, and
        	// the finally block still shuts the client down.
        	BaseResponse br = new BaseResponse();
			br.resCode = "200016";
			br.resDes = "当前网络不可用";
			AppLog.errorTagged("CustomHttpClient", "performPost network error");
            callbackFail.onFailure();
            return;
        } finally {
            AppLog.debugTagged("CustomHttpClient", "shutDown http-client");
            httpClient.getConnectionManager().shutdown();
        }
    }
}
