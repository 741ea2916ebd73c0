package com.zoho.creator.onpremise.ha;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

/**
 * The TLS context of the HA requests to the peer server (TargetURL): TLS with the JVM's own key and trust stores.
 */
public class AppCreatorSSLSocketFactory
{
	public SSLContext sslContext;

	public AppCreatorSSLSocketFactory() throws NoSuchAlgorithmException, KeyManagementException
	{
		sslContext = SSLContext.getInstance("TLS");
		sslContext.init(null, null, null);
	}
}
