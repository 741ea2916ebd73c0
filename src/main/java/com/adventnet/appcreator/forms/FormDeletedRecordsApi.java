package com.adventnet.appcreator.forms;

import java.util.Map;

/**
 * Log of deleted record ids per form, read back by deletion time. getInstance returns the single
 * shared implementation.
 */
public interface FormDeletedRecordsApi {


	public static FormDeletedRecordsApi getInstance(){
		return FormDeletedRecordsApiImpl.getInstance();
	}


	/**
	 * Gets list of deleted records from given start and end time range
	 * @param formId
	 * @param startTimeMillis
	 * @param endTimeMillis
	 * @param limit
	 * @return map with the last deleted time and the deleted record ids, or null on failure
	 */
	Map<String, Object> read(Long formId,Long startTimeMillis,Long endTimeMillis,int limit);

	/**
	 * Gets list of deleted records from given start and end time range without a limit
	 * @param formId
	 * @param startTimeMillis
	 * @param endTimeMillis
	 * @return map with the last deleted time and the deleted record ids, or null on failure
	 */
	Map<String, Object> read(Long formId,Long startTimeMillis,Long endTimeMillis);

	/**
	 * Gets list of deleted records from given start time
	 * @param formId
	 * @param since
	 * @param limit
	 * @return map with the last deleted time and the deleted record ids, or null on failure
	 */
	Map<String, Object> read(Long formId, Long since, int limit);

	/**
	 * Gets deleted records from given start time without a limit
	 * @param formId
	 * @param since
	 * @return map with the last deleted time and the deleted record ids, or null on failure
	 */
	Map<String, Object> read(Long formId, Long since);

	/**
	 * Stores deleted record details for a formId
	 * @param formId
	 * @param recordId
	 */
	void write(Long formId,Long recordId);
	
	/**
	 * Variant taking a scope id in addition to the form and record.
	 */
	void write(Long scopeId, Long formId,Long recordId);

	/**
	 * Removes records of given form and record from the table
	 * @param formId
	 * @param recordId
	 */
	void delete(Long formId,Long recordId);

	/**
	 * Removes records of given form from the table
	 * @param formId
	 */
	void delete(Long formId);

}
