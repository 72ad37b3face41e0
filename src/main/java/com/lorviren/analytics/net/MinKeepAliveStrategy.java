/*
 * Keep-alive strategy that uses the server's Keep-Alive timeout when it is positive and otherwise
 * keeps the connection reusable for 15000 ms.
 */
package com.lorviren.analytics.net;

import org.apache.http.HttpResponse;
import org.apache.http.impl.client.DefaultConnectionKeepAliveStrategy;
import org.apache.http.protocol.HttpContext;

final class MinKeepAliveStrategy extends DefaultConnectionKeepAliveStrategy
{
  @Override
  public final long getKeepAliveDuration(HttpResponse response, HttpContext context)
  {
    long nds = super.getKeepAliveDuration(response, context);

    if (nds <= 0L) {
      nds = 15000L;
    }

    return nds;
  }
}
