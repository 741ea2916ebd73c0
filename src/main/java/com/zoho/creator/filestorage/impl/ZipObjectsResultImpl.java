/*
 * Immutable result of a zip batch that records whether another batch follows and the token to
 * resume from. Both values are fixed at construction and returned as given.
 */
package com.zoho.creator.filestorage.impl;

import com.zoho.creator.filestorage.ZipObjectsResult;

public class ZipObjectsResultImpl implements ZipObjectsResult {

	private final boolean doesNextBatchExists;
	private final String continuationToken;

	public ZipObjectsResultImpl(boolean doesNextBatchExists, String continuationToken) {
		this.continuationToken = continuationToken;
		this.doesNextBatchExists = doesNextBatchExists;
	}

	@Override
	public boolean doesNextBatchExists() {
		return doesNextBatchExists;
	}

	@Override
	public String getContinuationToken() {
		return continuationToken;
	}

}
