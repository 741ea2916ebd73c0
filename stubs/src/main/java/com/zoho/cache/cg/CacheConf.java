// Stand-in for the maker's cache segment settings: the granularity of each segment, from the program's settings.
package com.zoho.cache.cg;

import com.zoho.conf.Configuration;

/** Setting {@code cache.segment.<name>.granularity}: coarsegrained (default) or finegrained. */
public class CacheConf {

	public enum Granularity {
		coarsegrained, finegrained
	}

	private final String segment;
	private final Granularity granularity;

	private CacheConf(String segment, Granularity granularity) {
		this.segment = segment;
		this.granularity = granularity;
	}

	public static CacheConf getConf(String segment) {
		String g = Configuration.getString("cache.segment." + segment + ".granularity", Granularity.coarsegrained.name());
		return new CacheConf(segment, Granularity.valueOf(g.trim()));
	}

	public String getSegment() {
		return segment;
	}

	public Granularity getGranularity() {
		return granularity;
	}
}
