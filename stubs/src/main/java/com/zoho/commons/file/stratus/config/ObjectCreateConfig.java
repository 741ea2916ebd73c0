// Stand-in for the maker's ObjectCreateConfig: options for creating an object.
package com.zoho.commons.file.stratus.config;

import com.zoho.commons.file.stratus.ObjectParams;

public class ObjectCreateConfig extends ObjectParams {

	private boolean compression = true;

	public static ObjectCreateConfig newInstance() {
		return new ObjectCreateConfig();
	}

	public ObjectCreateConfig overwriteExisting() {
		setOverwriteExisting(true);
		return this;
	}

	public ObjectCreateConfig disableCompression() {
		compression = false;
		return this;
	}

	public boolean isCompressionEnabled() {
		return compression;
	}

	@Override
	public ObjectCreateConfig setTTL(long seconds) {
		super.setTTL(seconds);
		return this;
	}

	@Override
	public ObjectCreateConfig setOwner(long owner) {
		super.setOwner(owner);
		return this;
	}

	@Override
	public ObjectCreateConfig setMetaData(String metaData) {
		super.setMetaData(metaData);
		return this;
	}
}
