/*
 * Names the key store endpoints for RSA and SSH RSA key work, each a fixed POST path with no
 * format specifiers, and marks every constant as an ISC API.
 */
package com.zoho.creator.iengine.resource.kmskeystore;

import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;

public enum RSAKeyPairAPI implements KMSKeyStoreAPI {	

	GENERATE_KEYPAIR(HttpMethod.POST, "/generateRSAKeypair"),
	GET_PUBLIC_KEY(HttpMethod.POST, "/getRSAPublicKey"),
	ENCRYPT_DATA(HttpMethod.POST, "/encryptWithPublicKey"),
	DECRYPT_DATA(HttpMethod.POST, "/decryptWithPrivateKey"),
	/**
	 * One of two paths under /rsa/; the other paths sit at the root.
	 */
	DECRYPT_BULK_DATA(HttpMethod.POST, "/rsa/decryptBulk"),
	GET_PUBLIC_CERT(HttpMethod.POST, "/getRSAPublicKeyCert"),
	GET_KEYSTORE(HttpMethod.POST, "/rsa/keystore"),
	GENERATE_SSH_KEYPAIR(HttpMethod.POST, "/generateSSHRSAKeypair"),
	GET_SSH_PUBLIC_KEY(HttpMethod.POST, "/getSSHRSAPublicKey"),
	GET_SSH_PRIVATE_KEY(HttpMethod.POST, "/getSSHRSAPrivateKey");
	
	public String path;
	public HttpMethod method;
	
	private RSAKeyPairAPI(HttpMethod method, String path) {
		this.method = method;
		this.path = path;
	}
	
	public String getPath() {
		return path;
	}

	public HttpMethod getMethod() {
		return method;
	}

	@Override
	public boolean isISCApi() {
		return true;
	}
}
