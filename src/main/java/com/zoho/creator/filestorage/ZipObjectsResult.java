/*
 * Describes one batch of a zip operation: whether another batch follows, and the continuation
 * token to request it.
 */
package com.zoho.creator.filestorage;

import com.zoho.creator.filestorage.impl.ZipObjectsResultImpl;

public interface ZipObjectsResult
{
	public static ZipObjectsResult newInstance(boolean doesNextBatchExists, String continuationToken)
	{
		return new ZipObjectsResultImpl(doesNextBatchExists, continuationToken);
	}

	boolean doesNextBatchExists();
	String getContinuationToken();
}
