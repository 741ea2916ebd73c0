/*
 * Contract for storing and fetching StratusAuthData, with limits of 30 days (2,592,000 seconds)
 * for the TTL and 10000 for the extra-param length.
 */
package com.zoho.creator.cassandra.stratusauthorization;

public interface StratusAuthDataApi {

	int MAX_TTL_IN_SECONDS = 30 * 24 * 60 * 60;
	long MAX_EXTRA_PARAM_LENGTH = 10000;
	/**
	 * A shared instance with every field null, whose isAuthorised returns false.
	 */
	StratusAuthData EMPTY_STRATUS_AUTH_DATA = new StratusAuthDataImpl() {

		@Override
		public boolean isAuthorised() {
			return false;
		}
	};

	public void add(StratusAuthData stratusAuthData, int ttlInSeconds) throws StratusAuthException;

	public StratusAuthData get(String stratusBucketName, String objectKey, long zuid) throws StratusAuthException;
}
