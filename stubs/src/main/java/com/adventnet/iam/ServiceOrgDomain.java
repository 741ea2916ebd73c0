// Stand-in for the maker's service-org domain: a domain name of a service org with its verified flag and type.
package com.adventnet.iam;

public class ServiceOrgDomain {
	private final String domain;
	private final boolean verified;
	private final int type;

	public ServiceOrgDomain(String domain, boolean verified) {
		this(domain, verified, 0);
	}

	public ServiceOrgDomain(String domain, boolean verified, int type) {
		this.domain = domain;
		this.verified = verified;
		this.type = type;
	}

	public String getDomain() {
		return domain;
	}

	public boolean isVerified() {
		return verified;
	}

	public int getType() {
		return type;
	}
}
