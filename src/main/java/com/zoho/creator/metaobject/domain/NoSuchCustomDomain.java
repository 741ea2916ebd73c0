package com.zoho.creator.metaobject.domain;

/**
 * This represents the Custom domain not configured for the space.
 * Only instance is available via {@link #instance()}
 */
public final class NoSuchCustomDomain extends CreatorCustomDomain {
	
	private static final NoSuchCustomDomain INSTANCE = new NoSuchCustomDomain();
	
	private NoSuchCustomDomain() {
		// Every field is null, so callers should check doesExist before reading the space, target
		// or name.
		super(null, null, null);
	}

	public static NoSuchCustomDomain instance() {
		return INSTANCE;
	}
	
	@Override
	public boolean doesExist() {
		return false;
	}

	@Override
	public Type getType() {
		// Null instead of CUSTOM, following the base contract for domains that do not exist.
		return null;
	}

}
