/*
 * Checked exception thrown when a segment invalidation is refused.
 */
package com.zoho.creator.cache;

public class CacheViolationException extends Exception {
	public CacheViolationException(String message) {
		super(message);
	}
}
