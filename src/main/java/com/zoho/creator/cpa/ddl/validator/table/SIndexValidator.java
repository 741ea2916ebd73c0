package com.zoho.creator.cpa.ddl.validator.table;

import com.zoho.creator.cpa.ddl.exception.StorageTableRuntimeException;
import com.zoho.creator.cpa.ddl.exception.StorageTableRuntimeException.InternalErrorCode;
import com.zoho.creator.cpa.ddl.table.SIndex;

/**
 * Null checks for index definitions.
 * 
 * 
 */
public class SIndexValidator {
	/**
	 * Checks that the index and its name are not null.
	 * @param sIndex to be validated.
	 * @exception StorageTableRuntimeException if sIndex is null.
	 */
	public static void checkNotNull(SIndex sIndex) {
		// Throws the unchecked StorageTableRuntimeException, so callers are not forced to catch
		// it.
		if (sIndex == null) {
			throw new StorageTableRuntimeException(InternalErrorCode.NULL_IS_GIVEN, "SIndex");
		}
		// Only null is rejected for the name; an empty name passes this check.
		checkNotNull(sIndex.getName());
	}

	/**
	 * Validates index name is null or not. 
	 * @param indexName to be validated.
	 * @throws StorageTableRuntimeException if indexName is null.
	 */
	public static void checkNotNull(String indexName) {
		if (indexName == null) 
		{
			throw new StorageTableRuntimeException(InternalErrorCode.NULL_IS_GIVEN, "SIndex name");
		}
	}
}
