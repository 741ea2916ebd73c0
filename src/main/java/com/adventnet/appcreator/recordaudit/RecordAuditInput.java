/*
 * Collects and checks the filters for one readRecordAudit call. Form id and search key are fixed
 * at construction, and the rest are set afterwards. Time bounds are stored as time-based UUIDs;
 * the Long setters convert epoch millis and treat IGNORE_TIME as not given. validate enforces that
 * only one time mode is used: a start and end range, a lastFetchTime, or a detailedViewTime.
 */
package com.adventnet.appcreator.recordaudit;

import com.adventnet.appcreator.recordaudit.RecordAuditEnums.SearchKey;
import com.datastax.driver.core.utils.UUIDs;
import com.zoho.creator.cpa.exception.IllegalArgumentException;

import java.util.UUID;

public class RecordAuditInput {
	private Long formId;
	private SearchKey searchKey;
	private Long recordId;
	/**
	 * Defaults to 50, the lazy rendering size; validate rejects values above 200.
	 */
	private int limit = 50;
	private UUID startTime;
	private UUID endTime;
	private UUID lastFetchTime;
	private UUID detailedViewTime;
	private boolean readFromOldModel = false;
	private boolean isExportRecordAudit = false;
	
	/**
	 * searchKey must not be null for readRecordAudit, which calls equals on it.
	 */
	public RecordAuditInput(Long formId, SearchKey searchKey) {
		this.formId = formId;
		this.searchKey = searchKey;
	}
	
	/**
	 * Throws the CPA IllegalArgumentException, carrying the form id, on the first broken rule.
	 * Example: a start set with a null end fails the first check; start, end and lastFetchTime all
	 * set fails the second; a limit of 201 with no times fails the last.
	 */
	public void validate() throws Exception {
		if(((startTime == null && endTime != null) || (startTime != null && endTime == null ))) {
			throw new IllegalArgumentException("Both Starttime and Endtime should be provided to fetch Range ",formId);
		}
		else if(startTime != null && ((lastFetchTime != null) || (detailedViewTime != null))) {
			throw new IllegalArgumentException("lastFetchTime/detailedViewTime should not be provided to fetch Range", formId);
		}
		else if(lastFetchTime != null && ((startTime != null) || (detailedViewTime != null))) {
			throw new IllegalArgumentException("Start/Endtime or detailedViewTime should not be provided while fetching lastFetchTime ", formId);
		}
		else if(detailedViewTime != null && ((startTime != null) || (lastFetchTime != null))) {
			throw new IllegalArgumentException("Start/Endtime or lastFetchTime should not be provided while fetching detailedViewTime  ", formId);
		}
		else if(limit > RecordAuditConstants.MAXIMUM_RANGE_LIMIT) {
			throw new IllegalArgumentException("Range value should not be greater than 200  ", formId);
		}
	}

  public Long getFormId() {
    return formId;
  }

  public SearchKey getSearchKey() {
    return searchKey;
  }

  public Long getRecordId() {
    return recordId;
  }

  public void setRecordId(Long recordId) {
    this.recordId = recordId;
  }

  /**
   * A detail view always reports 1, whatever limit was set.
   */
  public int getLimit() {

    return (this.isDetailView()) ? 1 : this.limit;
  }

  public void setLimit(int limit) {
    this.limit = limit;
  }

  public UUID getStartTime() {
    return startTime;
  }

  public void setStartTime(UUID startTime) {
    this.startTime = startTime;
  }

  public void setStartTime(Long startTimeMillis) {
    // -1 leaves the field unchanged, so any UUID set earlier survives; otherwise startOf gives the
    // lowest UUID for that millisecond.
    if (startTimeMillis != RecordAuditConstants.IGNORE_TIME) {
      this.startTime = UUIDs.startOf(startTimeMillis);
    }
  }

  public UUID getEndTime() {
    return endTime;
  }

  public void setEndTime(UUID endTime) {
    this.endTime = endTime;
  }

  public void setEndTime(Long endTimeMillis) {
    // endOf gives the highest UUID for that millisecond; -1 likewise leaves the field unchanged.
    if (endTimeMillis != RecordAuditConstants.IGNORE_TIME) {
      this.endTime = UUIDs.endOf(endTimeMillis);
    }
  }

  public UUID getLastFetchTime() {
    return lastFetchTime;
  }

  public void setLastFetchTime(UUID lastFetchTime) {
    this.lastFetchTime = lastFetchTime;
  }

  public UUID getDetailedViewTime() {
    return detailedViewTime;
  }

  public void setDetailedViewTime(UUID detailedViewTime) {
    this.detailedViewTime = detailedViewTime;
  }

	public boolean isReadFromOldModel() {
		return readFromOldModel;
	}

	public void setReadFromOldModel(boolean readFromOldModel) {
		this.readFromOldModel = readFromOldModel;
	}

	/**
	 * Detail view is inferred only from detailedViewTime being set; there is no separate flag.
	 */
	public boolean isDetailView() {
		return (this.detailedViewTime != null);
	}

	/**
	 * One-way switch; no method clears it.
	 */
	public void setExportRecordAudit(){
		this.isExportRecordAudit = true;
	}

	public boolean isExportRecordAudit(){
		return isExportRecordAudit;
	}
	
}
