/*
 * Puts subclasses in the COMMON_VERSIONED bucket and throws UnsupportedOperationException for any
 * old-prefix request, so only new-style keys apply.
 */
package com.zoho.creator.filestorage.impl;

import com.zoho.creator.filestorage.CreatorFileStorage;

public abstract class CommonVersionedStorageImpl extends AccountFileStorageImpl{
	@Override
	protected Bucket getBucket() {
		return CreatorFileStorage.Bucket.COMMON_VERSIONED;
	}

	@Override
	protected String getOldPrefix() {
		throw new UnsupportedOperationException("Old prefix invocation is not supported");
	}
}
