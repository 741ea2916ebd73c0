package com.zoho.creator.cassandra.deletedRecords;

import com.datastax.driver.core.utils.UUIDs;

import java.util.UUID;

/**
 * Start point and form for one page read of deleted record ids.
 */
public class FormDeletedRecordsPredicate {
	
	/**
	 * Id of the form, whose deleted record ids to be read.
	 */
	private long formId;
	
	/**
	 * Start time from which the deleted record ids to be read.
	 */
	private UUID startTime;

	/**
	 * Defaults to false unless it is set.
	 */
	private boolean readFromNewTable = false;
	
	public FormDeletedRecordsPredicate(long formId, long startTimeMillis) {
		this.formId = formId;
		// startOf gives the lowest time UUID for that millisecond, so getStartTimeMillis returns
		// the same value. For example, 1000 comes back as 1000.
		this.startTime = UUIDs.startOf(startTimeMillis);
	}

	long getFormId() {
		return formId;
	}

	void setStartTime(Long startTimeMillis) {
		setStartTime(UUIDs.startOf(startTimeMillis));
	}

	void setStartTime(UUID startTimeUUID) {
		this.startTime = startTimeUUID;
	}

	UUID getStartTime() {
		return startTime;
	}

	Long getStartTimeMillis() {
		return UUIDs.unixTimestamp(startTime);
	}

	boolean isReadFromNewTable() {
		return readFromNewTable;
	}

	void setReadFromNewTable(boolean readFromNewTable) {
		this.readFromNewTable = readFromNewTable;
	}
}
