/*
 * Background thread that closes expired connections, and those idle for more than 15 seconds, in
 * one connection manager. It does this every 5 seconds, or sooner when woken, until shutdown sets
 * the stop flag.
 */
package com.lorviren.analytics.net;

import java.util.concurrent.TimeUnit;

import org.apache.http.conn.ClientConnectionManager;

final class IdleConnectionMonitor extends Thread
{
  private final ClientConnectionManager connectionManager;
  private volatile boolean stopped;

  public IdleConnectionMonitor(ClientConnectionManager connectionManager)
  {
    this.connectionManager = connectionManager;
  }

  public final void shutdown() {
    // Setting the flag before notifyAll means the woken loop runs at most one more sweep and then
    // exits.
    this.stopped = true;
    synchronized (this) {
      notifyAll();
    }
  }

  @Override
  public final void run()
  {
    try {
      while (!this.stopped)
        synchronized (this) {
          wait(5000L);
          this.connectionManager.closeExpiredConnections();

          this.connectionManager.closeIdleConnections(15L, TimeUnit.SECONDS);
        }
    }
    catch (InterruptedException ex)
    {
    }
  }
}
