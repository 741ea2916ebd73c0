/*
 * Holds a space's custom domain name, reporting that it exists with type CUSTOM;
 * NoSuchCustomDomain overrides both, returning false and null, when none is configured.
 */
package com.zoho.creator.metaobject.domain;

/**
 * This class represents the Custom Domain configured for a Space.
 */
public class CreatorCustomDomain extends CreatorDomain {

	private final String domainName;

	public CreatorCustomDomain(Long creatorSpaceId, ConfiguredFor configuredFor, String domainName) {
		super(creatorSpaceId, configuredFor);
		this.domainName = domainName;
	}
	
	public String getDomainName() {
		return domainName;
	}

	@Override
	public boolean doesExist() {
		return true;
	}

	@Override
	public Type getType() {
		return Type.CUSTOM;
	}
}
