/*
 * Holds a form id and an unmodifiable view of record primary keys, with record link ids that are
 * resolved once on first request and then kept. subSet cuts both lists to the same window, so keys
 * and link ids stay aligned by position.
 */
package com.zoho.creator.delugecpa;

import com.zoho.creator.cpaimpl.util.CPAImplUtil;

import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

public class FetchSet {
	private static final Logger LOGGER = Logger.getLogger(FetchSet.class.getName());

	private Long formId;
	private boolean isSortApplied;
	private List<Long> recordPks;
	private List<Long> recordIds;

	FetchSet( Long formId, List<Long > recordPks , boolean isSortApplied) {
		this.formId = formId;
		// The list is wrapped rather than copied, so later changes to the caller's list show
		// through.
		this.recordPks = Collections.unmodifiableList(recordPks);
		this.isSortApplied = isSortApplied;
	}

	FetchSet( Long formId, List<Long > recordPks, List<Long > recordIds , boolean isSortApplied) {
		this.formId = formId;
		this.recordPks = Collections.unmodifiableList(recordPks);
		this.recordIds = Collections.unmodifiableList(recordIds);
		this.isSortApplied = isSortApplied;
	}

	public Long getFormId() {
		return formId;
	}

	public List<Long > getRecordPks() {
		return recordPks;
	}

	public boolean isSortApplied() {
		return isSortApplied;
	}

	public List<Long > getRecordIds() throws Exception {
		if(recordIds == null) {
			// Resolves link ids for all keys through CPAImplUtil; if that throws, recordIds stays
			// null and the next call tries again.
			this.recordIds = Collections.unmodifiableList(CPAImplUtil.getRecordLinkIds(formId,recordPks));
		}
		return recordIds;
	}

	public FetchSet subSet(int noOfRecords) {

		// Asking for every record returns this same instance; otherwise the first noOfRecords
		// entries, and an out-of-range count throws from subList.
		if(noOfRecords==size()){
			return this;
		}
		return recordIds==null?
				new FetchSet( formId, recordPks.subList(0, noOfRecords), isSortApplied)
				:new FetchSet( formId, recordPks.subList(0, noOfRecords),  recordIds.subList(0, noOfRecords), isSortApplied);
	}

	public FetchSet subSet(int start ,int noOfRecords) {
		
		// Takes positions start to start + noOfRecords - 1, e.g. start 5 and 3 records gives 5, 6,
		// 7; link ids are cut only if already resolved.
		return recordIds==null?
				new FetchSet( formId, recordPks.subList(start, start + noOfRecords), isSortApplied)
				:new FetchSet( formId, recordPks.subList(start, start + noOfRecords),  recordIds.subList(start, start + noOfRecords), isSortApplied);
	}

	public int size() {
		return recordPks.size();
	}
}
