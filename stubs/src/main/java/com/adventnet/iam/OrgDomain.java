// Stand-in for the maker's org domain: a domain name claimed by an org, its verification code and verified flag.
package com.adventnet.iam;

public class OrgDomain {
	private final long zoid;
	private final String domainName;
	private final String verCode;
	private volatile boolean verified;

	public OrgDomain(long zoid, String domainName, String verCode, boolean verified) {
		this.zoid = zoid;
		this.domainName = domainName;
		this.verCode = verCode;
		this.verified = verified;
	}

	public long getZOID() {
		return zoid;
	}

	public String getDomainName() {
		return domainName;
	}

	public String getVerCode() {
		return verCode;
	}

	public boolean isVerified() {
		return verified;
	}

	void setVerified(boolean verified) {
		this.verified = verified;
	}
}
