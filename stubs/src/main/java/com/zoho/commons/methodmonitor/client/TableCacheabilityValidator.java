// Stand-in for the maker's method-monitor check of whether a set of tables may be cached, implemented by the program.
package com.zoho.commons.methodmonitor.client;

import java.util.Set;

public interface TableCacheabilityValidator {

	boolean isCacheable(Set<String> tables);
}
