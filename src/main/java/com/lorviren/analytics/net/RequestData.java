/*
 * Plain holder for one request's method, URL, body, headers and keep-alive flag.
 */
package com.lorviren.analytics.net;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

final class RequestData
{
  String method;
  String url;
  HttpEntity body;
  Header[] headers;
  boolean keepAlive = false;

}
