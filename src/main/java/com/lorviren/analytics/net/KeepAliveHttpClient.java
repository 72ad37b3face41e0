/*
 * DefaultHttpClient variant whose only change is a keep-alive strategy that falls back to 15
 * seconds when the server gives no keep-alive timeout.
 */
package com.lorviren.analytics.net;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectionKeepAliveStrategy;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

final class KeepAliveHttpClient extends DefaultHttpClient
{
  KeepAliveHttpClient()
  {
  }

  KeepAliveHttpClient(ClientConnectionManager conman, HttpParams params)
  {
    super(conman, params);
  }

  protected final ConnectionKeepAliveStrategy createConnectionKeepAliveStrategy()
  {
    return new MinKeepAliveStrategy();
  }
}
