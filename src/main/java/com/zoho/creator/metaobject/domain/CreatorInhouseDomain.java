/*
 * Holds a space's default subdomain, reporting that it exists with type INHOUSE;
 * NoSuchInhouseDomain overrides both, returning false and null, when none is configured.
 */
package com.zoho.creator.metaobject.domain;

/**
 * This represents the default sub-domain configured for the space.
 */
public class CreatorInhouseDomain extends CreatorDomain {
	
	private final String subdomain;

	public CreatorInhouseDomain(Long creatorSpaceId, ConfiguredFor configuredFor, String subdomain) {
		super(creatorSpaceId, configuredFor);
		this.subdomain = subdomain;
	}
	
	public String getSubdomain( ) {
		return subdomain;
	}
	
	@Override
	public boolean doesExist() {
		return true;
	}
	
	@Override
	public Type getType() {
		return Type.INHOUSE;
	}
}
