/*
 * A single eagerly created instance is shared through getInstance, and its getKeyStore always
 * returns null rather than a loaded store.
 */
package com.lorviren.analytics.net;

import java.security.KeyStore;

/**
 * The certificates that the library trusts beside the system's: it ships none, so its store is
 * the system's (null to a TrustManagerFactory).
 */
public final class KeyStoreProvider {
	private static final KeyStoreProvider instance = new KeyStoreProvider();

	public static KeyStoreProvider getInstance() {
		return instance;
	}

	public final KeyStore getKeyStore() {
		return null;
	}
}
