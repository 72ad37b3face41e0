/*
 * X509 trust manager that checks chains first against the trust anchors in the KeyStoreProvider
 * key store and, if those reject them, against the platform default anchors. The constructor
 * builds both delegates through TrustManagerFactory. It merges their accepted issuers once into an
 * array that getAcceptedIssuers returns. Security setup errors during construction surface as an
 * unchecked RuntimeException.
 */
package com.lorviren.analytics.net;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import com.lorviren.log.Logger;

public final class CombinedTrustManager
  implements X509TrustManager
{
  private X509TrustManager systemTrustManager = null;
  private X509TrustManager customTrustManager = null;

  /**
   * Holds the system issuers followed by the custom issuers, in that order, and is fixed after
   * construction.
   */
  private X509Certificate[] acceptedIssuers = null;

  /**
   * Builds a delegate over the KeyStoreProvider store and throws IllegalStateException when the
   * factory offers no X509TrustManager.
   */
  private static X509TrustManager createCustomTrustManager()
    throws KeyStoreException, NoSuchAlgorithmException
  {
    KeyStore keyStore = KeyStoreProvider.getInstance().getKeyStore();

    TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    trustManagerFactory.init(keyStore);

    X509TrustManager trustManager = findX509TrustManager(trustManagerFactory);

    if (trustManager == null) {
      throw new IllegalStateException("Could't find X509TrustManager");
    }

    return trustManager;
  }

  private static X509TrustManager createTrustManager(KeyStore keyStore)
    throws KeyStoreException, NoSuchAlgorithmException
  {
    TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    trustManagerFactory.init(keyStore);

    X509TrustManager trustManager = findX509TrustManager(trustManagerFactory);

    if (trustManager == null) {
      throw new IllegalStateException("Could't find X509TrustManager");
    }

    return trustManager;
  }

  /**
   * Returns the first X509TrustManager the factory yields, or null when there is none.
   */
  private static X509TrustManager findX509TrustManager(TrustManagerFactory tmf)
  {
    X509TrustManager trustManager = null;
    TrustManager[] tms = tmf.getTrustManagers();
    for (int i = 0; i < tms.length; ++i) {
      if (tms[i] instanceof X509TrustManager) {
        trustManager = (X509TrustManager)tms[i];
        break;
      }
    }

    return trustManager;
  }

  public CombinedTrustManager(KeyStore keyStore)
  {
    this.systemTrustManager = null;
    this.customTrustManager = null;
    this.acceptedIssuers = null;
    try
    {
      // A null key store makes TrustManagerFactory fall back to the platform default trust
      // anchors.
      this.systemTrustManager = createTrustManager((KeyStore)null);
      
      if (this.systemTrustManager == null) {
        throw new IllegalStateException("Could't find X509TrustManager");
      }
      
      this.customTrustManager = createCustomTrustManager();
      
      if (this.systemTrustManager == null) {
        throw new IllegalStateException("Could't find X509TrustManager");
      }

      // Collects issuer certificates from both delegates, and duplicates are kept.
      List<X509Certificate> acceptedTrustManagers = new ArrayList<X509Certificate>();

      X509Certificate[] systemTmAcceptedIssuers = this.systemTrustManager.getAcceptedIssuers();
      for (X509Certificate acceptedIssuer : systemTmAcceptedIssuers) {
          acceptedTrustManagers.add(acceptedIssuer);
      }

      X509Certificate[] customTmAcceptedIssuers = this.customTrustManager.getAcceptedIssuers();
      for (X509Certificate acceptedIssuer : customTmAcceptedIssuers) {
          acceptedTrustManagers.add(acceptedIssuer);
      }

      this.acceptedIssuers = acceptedTrustManagers.toArray(new X509Certificate[acceptedTrustManagers.size()]);
    }
    catch (GeneralSecurityException gse) {
      // Wraps checked security failures so callers such as TlsSocketFactory see an unchecked
      // exception.
      throw new RuntimeException(gse);
    }
  }

  /**
   * Accepts the chain if the custom delegate does; otherwise the system delegate decides, and its
   * CertificateException propagates to the caller.
   */
  @Override
  public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException
  {
    try {
      this.customTrustManager.checkClientTrusted(chain, authType);
    } catch (CertificateException ce) {
      this.systemTrustManager.checkClientTrusted(chain, authType);
    }
  }

  /**
   * Uses the same fallback for server chains; the error line is logged only when the custom check
   * fails and the system check then passes.
   */
  @Override
  public final void checkServerTrusted(X509Certificate[] chain, String authType)
    throws CertificateException
  {
    try
    {
      this.customTrustManager.checkServerTrusted(chain, authType);
    } catch (CertificateException ce) {
      this.systemTrustManager.checkServerTrusted(chain, authType);
      Logger.error("ssl:","self sign failed");
    }
  }

  /**
   * Returns the internal array itself, so every caller shares the same array.
   */
  @Override
  public final X509Certificate[] getAcceptedIssuers()
  {
    return this.acceptedIssuers;
  }
}
