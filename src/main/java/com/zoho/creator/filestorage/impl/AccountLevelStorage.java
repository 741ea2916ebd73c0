/*
 * Puts subclasses in the ACCOUNT_LEVEL bucket and refuses the old prefix by throwing, so only
 * new-style keys can be built.
 */
package com.zoho.creator.filestorage.impl;

public abstract class AccountLevelStorage extends AccountFileStorageImpl{

	@Override
	protected Bucket getBucket() {
		return Bucket.ACCOUNT_LEVEL;
	}

	@Override
	protected String getOldPrefix() {
		throw new UnsupportedOperationException("Old prefix invocation is not supported");
	}
}
