package com.zoho.creator.cassandra.deletedRecords;

import java.util.Set;

/**
 * One page of deleted record ids.
 */
public class DeletedRecords {
	
	/**
	 * Set of record ids of a particular form.
	 */
	private final Set<Long> recordIds;
	
	/**
	 * Predicate to read the next set of record ids of the particular form.
	 */
	FormDeletedRecordsPredicate nextPredicate;
	
	DeletedRecords(Set<Long> recordIds, FormDeletedRecordsPredicate nextPredicate) {
		this.recordIds = recordIds;
		this.nextPredicate = nextPredicate;
	}
	
	public Set<Long> getRecordIds() {
		return recordIds;
	}
	
	/**
	 * True only while a next predicate exists. A null predicate marks the last page.
	 */
	public boolean hasMore() {
		return nextPredicate != null;
	}
	
	public FormDeletedRecordsPredicate getNextPredicate() {
		return nextPredicate;
	}
}
