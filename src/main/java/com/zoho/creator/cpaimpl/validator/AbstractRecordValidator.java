package com.zoho.creator.cpaimpl.validator;

import com.zoho.creator.cpaimpl.cache.MetaCacheHolder;

/**
 * Base of the record validators of a record set; the subclasses read field metadata through the
 * set's shared MetaCacheHolder.
 */
public abstract class AbstractRecordValidator {

	protected MetaCacheHolder metaCacheHolder;

	protected AbstractRecordValidator(MetaCacheHolder metaCacheHolder) {
		this.metaCacheHolder = metaCacheHolder;
	}

	public abstract void validateRemoveValue(Long recordStoreId, Long fieldId, Object value) throws Exception;
}
