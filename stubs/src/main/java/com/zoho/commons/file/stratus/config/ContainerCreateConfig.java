// Stand-in for the maker's container creation options (time to live of the merged object).
package com.zoho.commons.file.stratus.config;

public class ContainerCreateConfig {

	private long ttlSeconds;

	public static ContainerCreateConfig newInstance() {
		return new ContainerCreateConfig();
	}

	public ContainerCreateConfig setTTL(long seconds) {
		this.ttlSeconds = seconds;
		return this;
	}

	public long getTTL() {
		return ttlSeconds;
	}
}
