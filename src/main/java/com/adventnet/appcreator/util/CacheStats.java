// The cache statistics kinds that the instrumentation counts (a hit or a miss).
package com.adventnet.appcreator.util;

public enum CacheStats {
	hit, miss
}
