/*
 * Describes one read request: a form id, a SearchKey filter and an optional record id. It also
 * carries at most one time position: a start/end range, a lastFetchTime to page on from, or a
 * detailedViewTime for a single entry. Setters check nothing, so callers must run validate after
 * filling it. getLimit then forces one row in detail view.
 */
package com.zoho.creator.framework.feature.recordaudit;

import java.util.UUID;

import com.zoho.creator.framework.feature.recordaudit.RecordAuditEnums.SearchKey;

public class RecordAuditInput {
    private Long formId;
    private SearchKey searchKey;
    private Long recordId;
    /**
     * Defaults to 50 when setLimit is never called.
     */
    private int limit = RecordAuditConstants.AUDIT_LAZY_RENDERING_LIMIT;
    private UUID startTime, endTime,lastFetchTime, detailedViewTime;
    private boolean readFromOldModel = false;
    private boolean isExportRecordAudit = false;

    public RecordAuditInput(Long formId, SearchKey searchKey) {
        this.formId = formId;
        this.searchKey = searchKey;
    }

    /**
     * Allows no time fields at all, but rejects half a range or two modes together, e.g. startTime
     * with lastFetchTime fails the second check. The later checks repeat parts of earlier ones, so
     * the first failing message wins. Only the upper bound of limit is checked; zero or negative
     * values pass.
     */
    public void validate() throws Exception {
        if((startTime == null && endTime != null) || (startTime != null && endTime == null)){
            throw new IllegalArgumentException("Both Starttime and Endtime should be provided to fetch Range ");
        }
        if(startTime != null && (lastFetchTime != null || detailedViewTime != null)){
            throw new IllegalArgumentException("lastFetchTime/detailedViewTime should not be provided to fetch Range");
        }
        if(lastFetchTime != null && (startTime != null || detailedViewTime != null)){
            throw new IllegalArgumentException("Start/Endtime or detailedViewTime should not be provided while fetching lastFetchTime ");

        }
        if(detailedViewTime != null && (startTime != null || lastFetchTime != null)){
            throw new IllegalArgumentException("Start/Endtime or lastFetchTime should not be provided while fetching detailedViewTime  ");
        }

        if ( limit >  RecordAuditConstants.MAXIMUM_RANGE_LIMIT ) {
            throw new IllegalArgumentException("Range value should not be greater than 200  ");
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

    public int getLimit() {
        // The stored limit is ignored while detailedViewTime is set, e.g. a limit of 200 still
        // returns 1.
        return isDetailView() ? 1 : limit;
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

    public UUID getEndTime() {
        return endTime;
    }

    public void setEndTime(UUID endTime) {
        this.endTime = endTime;
    }

    public UUID getLastFetchTime() {
        return lastFetchTime;
    }

    public void setLastFetchTime(UUID lastFetchTime) {
        this.lastFetchTime = lastFetchTime;
    }

    public UUID getDetailedViewTime(){
        return detailedViewTime;
    }

    public void setDetailedViewTime(UUID detailedViewTime){
        this.detailedViewTime = detailedViewTime;
    }

    public boolean isReadFromOldModel() {
        return readFromOldModel;
    }

    public void setReadFromOldModel(boolean readFromOldModel) {
        this.readFromOldModel = readFromOldModel;
    }

    public boolean isDetailView(){
        return detailedViewTime != null;
    }

    /**
     * The flag can only be raised; there is no way to clear it on the same object.
     */
    public void setExportRecordAudit() {
        this.isExportRecordAudit = true;
    }

    public boolean isExportRecordAudit() {
        return this.isExportRecordAudit;
    }

}
