package com.zoho.creator.cassandra.deletedRecords;

import java.util.Set;

/**
 * Read, write and delete access to the deleted record ids of a form.
 */
public interface FormDeletedRecordsApi {
	
	/**
	 * Always returns the single FormDeletedRecordsApiImpl instance.
	 */
	static FormDeletedRecordsApi getInstance() {
		return FormDeletedRecordsApiImpl.getInstance();
	}
	
	/**
	 * Returns deleted records of the form based on the given predicate.
	 *
	 * @param predicate predicate holding the form id and the start time to read from.
	 *
	 * @return Returns deleted records of the form based on the given predicate.
	 *
	 * @throws Exception
	 */
	DeletedRecords read(FormDeletedRecordsPredicate predicate) throws Exception;

	/**
	 * Writes the given form and it's deleted record ids to DB.
	 *
	 * @param scopeId scope id.
	 * @param formId form id.
	 * @param recordId deleted record ids.
	 *
	 * @throws Exception
	 */
	void write(Long scopeId, Long formId, Set<Long> recordId) throws Exception;
	
	/**
	 * Deletes all rows of particular form from the DB.
	 *
	 * @param scopeId scope id.
	 * @param formId form id.
	 *
	 * @throws Exception
	 */
	void delete(Long scopeId, Long formId) throws Exception;
}
