package com.zoho.creator.stratus;

import java.util.List;

/**
 * One object (or, with a prefix, a set of objects) in an object-storage bucket of the given type,
 * as handed to StratusApi for upload, download, listing and deletion.
 */
public class StratusObject {

	private final StratusApi.Type type;
	/**
	 * Object key (path) in the bucket.
	 */
	private String key;
	/**
	 * Key prefix, for listing or deleting several objects.
	 */
	private String prefix;
	/**
	 * Owner id the bucket is created for.
	 */
	private Long owner;
	/**
	 * Time to live; 0 means none.
	 */
	private long ttl;
	/**
	 * Version id; null means the current version.
	 */
	private String version;
	private boolean overwrite;
	private List<String> additionalMeta;

	private StratusObject(StratusApi.Type type) {
		this.type = type;
	}

	public static StratusObject getInstance(StratusApi.Type type) {
		return new StratusObject(type);
	}

	public StratusApi.Type getType() {
		return type;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public Long getOwner() {
		return owner;
	}

	public void setOwner(Long owner) {
		this.owner = owner;
	}

	public long getTtl() {
		return ttl;
	}

	public void setTtl(long ttl) {
		this.ttl = ttl;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public boolean isOverwrite() {
		return overwrite;
	}

	public void setOverwrite(boolean overwrite) {
		this.overwrite = overwrite;
	}

	public List<String> getAdditionalMeta() {
		return additionalMeta;
	}

	public void setAdditionalMeta(List<String> additionalMeta) {
		this.additionalMeta = additionalMeta;
	}
}
