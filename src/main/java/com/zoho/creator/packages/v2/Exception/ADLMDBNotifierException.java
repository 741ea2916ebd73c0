package com.zoho.creator.packages.v2.Exception;

/**
 * <h3>ADLMDBNotifierException</h3> Thrown during the notification in db for
 * installation error.
 *
 */
public class ADLMDBNotifierException extends RuntimeException {
	/**
	 * Unchecked, so throwing it needs no throws clause. Each call returns a fresh instance.
	 */
	public static ADLMDBNotifierException getInstance(String packageKey) {
		return new ADLMDBNotifierException();
	}
}
