// Stand-in for the maker's sign-in service request credentials.
package com.zoho.resource;

public class AuthHeader {

	public enum Scheme {
		acpsecret, ticket, oauthtoken
	}

	private Scheme scheme;
	private String value;

	public void setAcpSecret(String secret) {
		this.scheme = Scheme.acpsecret;
		this.value = secret;
	}

	public Scheme getScheme() {
		return scheme;
	}

	public String getValue() {
		return value;
	}
}
