/*
 * Catalogues the key store service's RSA operations as enum constants, each binding an HTTP method
 * to a relative path; callers hand a constant to the HTTP layer, which reads it through the
 * KMSKeyStoreAPI getters.
 */
package com.zoho.creator.iengine.resource.kmskeystore;

import com.zoho.creator.iengine.httpclient.HttpClientFactory;

public enum RSAKeyPairAPI implements KMSKeyStoreAPI {
    /**
     * Every operation is sent as POST, including reads such as fetching the public key,
     * certificate or keystore.
     */
    GENERATE_KEYPAIR(HttpClientFactory.HttpMethod.POST, "/generateRSAKeypair"),
    GET_PUBLIC_KEY(HttpClientFactory.HttpMethod.POST, "/getRSAPublicKey"),
    ENCRYPT_DATA(HttpClientFactory.HttpMethod.POST, "/encryptWithPublicKey"),
    DECRYPT_DATA(HttpClientFactory.HttpMethod.POST, "/decryptWithPrivateKey"),
    DECRYPT_BULK_DATA(HttpClientFactory.HttpMethod.POST, "/rsa/decryptBulk"),
    GET_PUBLIC_CERT(HttpClientFactory.HttpMethod.POST, "/getRSAPublicKeyCert"),
    GET_KEYSTORE(HttpClientFactory.HttpMethod.POST, "/rsa/keystore");
    private RSAKeyPairAPI(HttpClientFactory.HttpMethod method,String path) {
        this.method = method;
        this.path = path;
    }

    @Override
    public String getPath() {
        return this.path;
    }

    @Override
    public HttpClientFactory.HttpMethod getMethod() { return this.method; }

  	/**
  	 * Returns true for every constant, since no constant overrides it.
  	 */
  	@Override
	public boolean isISCApi(){
		return true;
	}

    public String path;
    public HttpClientFactory.HttpMethod method;

}
