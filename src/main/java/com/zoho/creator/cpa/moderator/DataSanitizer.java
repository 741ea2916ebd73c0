/*
 * Each check comes in two forms: a deprecated one taking a field id and a raw value, and a current
 * one taking the whole record plus a field id.
 */
package com.zoho.creator.cpa.moderator;

import com.zoho.creator.cpa.interfaces.Record;

/**
 * Validates and sanitizes field values.
 *
 */
public interface DataSanitizer {

	@Deprecated
	public void validate(Long fieldID, Object newStrValue) throws Exception;

	public void validate(Record record, Long fieldId) throws Exception;

	@Deprecated
	public Object sanitize(Long fieldID, Object newStrValue) throws Exception;

	public Object sanitize(Record record, Long fieldId) throws Exception;
}
