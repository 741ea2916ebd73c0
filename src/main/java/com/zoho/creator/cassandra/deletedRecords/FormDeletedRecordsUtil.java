package com.zoho.creator.cassandra.deletedRecords;

import java.util.Set;

public class FormDeletedRecordsUtil {
	
	/**
	 * Returns an iterator over the deleted record ids of the form based on the given predicate.
	 *
	 * @param predicate predicate to read deleted records.
	 *
	 * @return Returns an iterator over the deleted record ids of the form.
	 *
	 * @throws Exception
	 */
	public static DeletedRecordIdsIterator read(FormDeletedRecordsPredicate predicate) throws Exception {
		// The first page is read here, so its failure is thrown to the caller. Later pages are
		// read by the iterator and fail as RuntimeException.
		return new DeletedRecordIdsIterator(FormDeletedRecordsApi.getInstance().read(predicate));
	}
	
	/**
	 * Writes the given form and it's deleted record ids to DB.
	 *
	 * @param scopeId scope id.
	 * @param formId form id.
	 * @param recordIds deleted record ids.
	 *
	 * @throws Exception
	 */
	public static void write(Long scopeId, Long formId, Set<Long> recordIds) throws Exception {
		// Delegates to the shared FormDeletedRecordsApi instance.
		FormDeletedRecordsApi.getInstance().write(scopeId, formId, recordIds);
	}
}
