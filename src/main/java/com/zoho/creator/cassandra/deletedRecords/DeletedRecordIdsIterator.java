/*
 * Iterates the deleted record ids of a form across pages, fetching the next page from
 * FormDeletedRecordsApiImpl only when the current page's ids run out and the page reports more.
 */
package com.zoho.creator.cassandra.deletedRecords;

import java.util.Iterator;

public class DeletedRecordIdsIterator implements Iterator<Long> {
	
	private static final FormDeletedRecordsApiImpl FORM_DELETED_RECORDS_API_IMPL = FormDeletedRecordsApiImpl.getInstance();
	private Iterator<Long> recordIdsIterator;
	private DeletedRecords deletedRecords;

	DeletedRecordIdsIterator(DeletedRecords deletedRecords) {
		this.deletedRecords = deletedRecords;
		this.recordIdsIterator = deletedRecords.getRecordIds().iterator();
	}

	/**
	 * The next page is loaded here, so callers must call hasNext before next at each page
	 * boundary; a read failure is rethrown unchecked because Iterator methods cannot throw checked
	 * exceptions.
	 */
	@Override
	public boolean hasNext() {
		if (recordIdsIterator.hasNext()) {
			return true;
		}
		
		if (deletedRecords.hasMore()) {
			
			try {
				deletedRecords = FORM_DELETED_RECORDS_API_IMPL.read(deletedRecords.getNextPredicate());
			}
			catch (Exception e) {
				throw new RuntimeException(e);
			}
			this.recordIdsIterator = deletedRecords.getRecordIds().iterator();
		} else {
			return false;
		}
		
		return recordIdsIterator.hasNext();
	}

	@Override
	public Long next() {
		// Does not fetch; past the end of the current page it throws as the underlying iterator
		// does.
		return recordIdsIterator.next();
	}
}
