// Stand-in for the maker's ObjectParams: options for creating an object (overwrite, time to live).
package com.zoho.commons.file.stratus;

public class ObjectParams {

	private boolean overwriteExisting;
	private long ttlSeconds;
	private String metaData;
	private Long owner;

	public static ObjectParams instance() {
		return new ObjectParams();
	}

	public ObjectParams setOverwriteExisting(boolean overwrite) {
		this.overwriteExisting = overwrite;
		return this;
	}

	public ObjectParams setTTL(long seconds) {
		this.ttlSeconds = seconds;
		return this;
	}

	public ObjectParams setMetaData(String metaData) {
		this.metaData = metaData;
		return this;
	}

	/** The user id recorded as the object's owner. */
	public ObjectParams setOwner(long owner) {
		this.owner = owner;
		return this;
	}

	public Long getOwner() {
		return owner;
	}

	public boolean isOverwriteExisting() {
		return overwriteExisting;
	}

	public long getTTL() {
		return ttlSeconds;
	}

	public String getMetaData() {
		return metaData;
	}
}
