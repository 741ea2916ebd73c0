/*
 * Contract for values cached here, exposing only an emptiness check.
 */
package com.zoho.creator.onpremise.cache;

public interface CacheObject {

	boolean isEmpty();
}
