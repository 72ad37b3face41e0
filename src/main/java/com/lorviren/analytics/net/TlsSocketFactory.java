/*
 * Socket factory for the https scheme. It opens TLS sockets from an SSLContext backed by
 * CombinedTrustManager and checks each host name with the browser-compatible verifier. The context
 * is created on the first socket request and cached per factory instance. connectSocket opens new
 * connections with local binding and timeouts, while the layered createSocket wraps an existing
 * socket.
 */
package com.lorviren.analytics.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.ssl.AllowAllHostnameVerifier;
import org.apache.http.conn.ssl.BrowserCompatHostnameVerifier;
import org.apache.http.conn.ssl.StrictHostnameVerifier;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class TlsSocketFactory
  implements LayeredSocketFactory
{
  private static final AllowAllHostnameVerifier ALLOW_ALL_HOSTNAME_VERIFIER;
  private static final BrowserCompatHostnameVerifier BROWSER_COMPATIBLE_HOSTNAME_VERIFIER = new BrowserCompatHostnameVerifier();

  private static final StrictHostnameVerifier STRICT_HOSTNAME_VERIFIER = new StrictHostnameVerifier();

  private static X509HostnameVerifier browserVerifier = BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
  private SSLContext sslContext=null;
  private X509HostnameVerifier hostnameVerifier;
  
  static
  {
    ALLOW_ALL_HOSTNAME_VERIFIER = new AllowAllHostnameVerifier();
  }

  
  /**
   * Null key managers and random source select the SSLContext defaults, so only the trust side is
   * customized.
   */
  private static SSLContext createSslContext()
    throws IOException
  {
	  try {
		SSLContext sslContext = SSLContext.getInstance("TLS");
		 
		sslContext.init(null, new TrustManager[] { new CombinedTrustManager(null) }, null);
		return sslContext;
	} catch (Exception e) {
	    // Any failure, including the RuntimeException from CombinedTrustManager, is rethrown as an
	    // IOException that keeps only the message.
	    throw new IOException(e.getMessage());
	}
  }

  private SSLContext getSslContext()
    throws IOException
  {
    if (this.sslContext == null) {
      this.sslContext = createSslContext();
    }
    return this.sslContext;
  }


  public TlsSocketFactory() {
       this.sslContext = null;
       this.hostnameVerifier = browserVerifier;
  }

  @Override
  public Socket connectSocket(Socket socket, String host, int port, InetAddress localAddress, int localPort, HttpParams param)
    throws IOException
  {
    int connectionTimeout = HttpConnectionParams.getConnectionTimeout(param);
    int soTimeout = HttpConnectionParams.getSoTimeout(param);

    InetSocketAddress remoteAddress = new InetSocketAddress(host, port);
    // A caller-supplied socket must already be an SSLSocket, or the cast throws
    // ClassCastException.
    SSLSocket sslSocket = (SSLSocket)((socket != null) ? socket : createSocket());

    // Binds locally only when an address or a positive port is given; a negative port becomes 0,
    // so the system picks one.
    if ((localAddress != null) || (localPort > 0)) {
      if (localPort < 0) {
        localPort = 0;
      }

      InetSocketAddress isa = new InetSocketAddress(localAddress, localPort);
      sslSocket.bind(isa);
    }

    // The connect uses the connection timeout and later reads use the socket timeout; with
    // HttpRequester's parameters these are 20000 ms and 60000 ms.
    sslSocket.connect(remoteAddress, connectionTimeout);
    sslSocket.setSoTimeout(soTimeout);
    try
    {
       // If the host name does not match, the socket is closed quietly and the original
       // IOException is rethrown, so no open socket is returned.
       this.hostnameVerifier.verify(host, sslSocket);
    } catch (IOException iox) {
      try {
        sslSocket.close();
      } catch (Exception ignore) {
      }
      throw iox;
    }
    
    return sslSocket;
  }

  @Override
  public Socket createSocket()
    throws IOException
  {
    return getSslContext().getSocketFactory().createSocket();
  }

  @Override
  public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
    throws IOException
  {
    SSLSocket sslSocket = (SSLSocket)getSslContext().getSocketFactory().createSocket(socket, host, port, autoClose);

    // Checks the host against the certificate before returning the layered socket, and a mismatch
    // propagates as IOException.
    this.hostnameVerifier.verify(host, sslSocket);

    return sslSocket;
  }

  /**
   * All TlsSocketFactory instances compare equal and share one hash code, so lookups treat them as
   * interchangeable.
   */
  @Override
  public final boolean equals(Object obj)
  {
    return (obj != null) && (obj.getClass().equals(TlsSocketFactory.class));
  }

  @Override
  public final int hashCode()
  {
    return TlsSocketFactory.class.hashCode();
  }

  /**
   * Reports every socket as secure without inspecting it.
   */
  @Override
  public boolean isSecure(Socket sock)
    throws IllegalArgumentException
  {
    return true;
  }
}
