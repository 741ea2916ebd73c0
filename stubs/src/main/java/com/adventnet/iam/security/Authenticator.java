// Stand-in for the maker's request-security sign-in provider: gives a service's public key (hex X.509) from the
// system property "iam.service.public.key.<service>".
package com.adventnet.iam.security;

public class Authenticator {
	public String getServicePublicKey(String serviceName) {
		String key = System.getProperty("iam.service.public.key." + serviceName);
		if (key == null) {
			throw new IllegalStateException("System property iam.service.public.key." + serviceName + " is not set");
		}
		return key;
	}
}
