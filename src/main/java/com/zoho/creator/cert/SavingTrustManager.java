package com.zoho.creator.cert;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * Trust manager that remembers the certificate chain the server presented during the handshake
 * and then leaves the decision to the wrapped trust manager. The chain can be read afterwards even
 * when the handshake failed, so an untrusted server certificate can be imported.
 */
class SavingTrustManager implements X509TrustManager {

	private final X509TrustManager trustManager;
	private X509Certificate[] chain;

	SavingTrustManager(X509TrustManager trustManager) {
		this.trustManager = trustManager;
	}

	/** The last server chain seen, or null when no handshake reached the server check. */
	X509Certificate[] getChain() {
		return chain;
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return trustManager.getAcceptedIssuers();
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		trustManager.checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		this.chain = chain;
		trustManager.checkServerTrusted(chain, authType);
	}
}
