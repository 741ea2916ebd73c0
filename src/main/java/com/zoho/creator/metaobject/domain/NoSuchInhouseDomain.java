package com.zoho.creator.metaobject.domain;

/**
 * This represents the default sub-domain not configured for the space.
 * Only instance is available via {@link #instance()}
 */
public final class NoSuchInhouseDomain extends CreatorInhouseDomain {
	
	private static final NoSuchInhouseDomain INSTANCE = new NoSuchInhouseDomain();
	
	private NoSuchInhouseDomain( ) {
		// Every field is null, so callers should check doesExist before reading the space, target
		// or subdomain.
		super(null, null, null);
	}

	public static NoSuchInhouseDomain instance() {
		return INSTANCE;
	}
	
	@Override
	public boolean doesExist() {
		return false;
	}
	
	@Override
	public Type getType() {
		// Null instead of INHOUSE, following the base contract for domains that do not exist.
		return null;
	}

}
