/*
 * Describes one query over e-discovery audit entries, which is either time based, with an end time
 * and no source scope, or scope based, with a source scope id. Callers build it with one of two
 * factories, narrow it with setters and call validate. Package code then reads the packed request
 * filter and the range of time buckets to scan. When a last fetched time UUID is set, the start
 * bucket comes from its timestamp, so a later page resumes where the previous one stopped.
 */
package com.zoho.creator.cassandra.ediscoveryaudit;

import com.datastax.driver.core.utils.UUIDs;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAuditConstants.RequestSource;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAuditConstants.RequestSubType;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAuditConstants.RequestType;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAuditConstants.Status;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;

import java.util.UUID;

import static com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAuditConstants.BUCKET_SIZE_IN_MILLIS;
import static com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAuditConstants.DEFAULT_REQUEST_META_FILTER;
import static com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAuditConstants.ENCODING_CONSTANT;

public class EDiscoveryAuditPredicate {

    private Long sourceScopeId;
    private Long startTimeMillis;
    private Long endTimeMillis;
    private UUID lastFetchedUUID;

    private AccountBackupRestoreEnums.Service service;
    private RequestSource requestSource;
    private RequestType requestType;
    private RequestSubType requestSubtype;
    private Status status;

    private EDiscoveryAuditPredicate(RequestSource requestSource) {
        this.requestSource = requestSource;
    }

    /**
     * Leaves sourceScopeId null, which is what makes isTimeBased return true.
     */
    public static EDiscoveryAuditPredicate getTimeBasedPredicate(Long endTimeMillis, RequestSource reqSource) {
        EDiscoveryAuditPredicate predicate = new EDiscoveryAuditPredicate(reqSource);
        predicate.endTimeMillis = endTimeMillis;
        return predicate;
    }

    /**
     * A scope-based query needs no end time; validate checks only its request source.
     */
    public static EDiscoveryAuditPredicate getScopeBasedPredicate(Long sourceScopeId, RequestSource reqSource) {
        EDiscoveryAuditPredicate predicate = new EDiscoveryAuditPredicate(reqSource);
        predicate.sourceScopeId = sourceScopeId;
        return predicate;
    }

    public void setStartTimeMillis(long startTimeMillis) {
        this.startTimeMillis = startTimeMillis;
    }

    public void setEndTimeMillis(long endTimeMillis) {
        this.endTimeMillis = endTimeMillis;
    }

    public void setRequestSource(RequestSource requestSource) {
        this.requestSource = requestSource;
    }

    public void setRequestType(RequestType requestType) {
        this.requestType = requestType;
    }

    public void setRequestSubtype(RequestSubType requestSubtype) {
        this.requestSubtype = requestSubtype;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public void setService(AccountBackupRestoreEnums.Service service) {
        this.service = service;
    }

    public void setLastFetcedUUID(UUID lastFetchedUUID) {
        this.lastFetchedUUID = lastFetchedUUID;
    }

    public boolean isTimeBased() {
        return sourceScopeId == null;
    }

    public Long getStartTimeMillis() {
        // Without an explicit start, the current time is used, so the value changes from call to
        // call.
        return this.startTimeMillis != null ? this.startTimeMillis : System.currentTimeMillis();
    }

    // Encodes request type, subtype and (for time based queries) status into a single filter value
    Long getRequestMetaFilter() {
        // Example: LEGAL (2), EXPORT (1) and FAILED (3) on a time-based query give 2*10000 =
        // 20000, then (20000+1)*10000 = 200010000, then 200010003. A scope-based query ignores the
        // status and gives 200010000.
        long eDiscoveryAuditFilter = DEFAULT_REQUEST_META_FILTER;

        if (this.requestType != null) {
            eDiscoveryAuditFilter = this.requestType.getIntValue() * ENCODING_CONSTANT;
        }
        if (this.requestSubtype != null) {
            eDiscoveryAuditFilter = (eDiscoveryAuditFilter + this.requestSubtype.getIntValue()) * ENCODING_CONSTANT;
        }
        if (this.status != null && isTimeBased()) {
            eDiscoveryAuditFilter += this.status.getIntValue();
        }
        return eDiscoveryAuditFilter;
    }

    public Long getLastFetcedTime() {
        // Requires a version 1 time-based UUID, because UUIDs.unixTimestamp rejects other
        // versions.
        return UUIDs.unixTimestamp(this.lastFetchedUUID);
    }

    public Long getEndTimeMillis() {
        return endTimeMillis;
    }

    public UUID getLastFetchedUUID() {
        return lastFetchedUUID;
    }

    public Long getSourceScopeId() {
        return sourceScopeId;
    }

    public AccountBackupRestoreEnums.Service getService() {
        return service;
    }

    public Status getStatus() {
        return status;
    }

    public RequestSource getRequestSource() {
        return requestSource;
    }

    public RequestType getRequestType() {
        return requestType;
    }

    public RequestSubType getRequestSubType() {
        return requestSubtype;
    }

    Long getEndBucketId() {
        // Example: an end time of 1900800000 ms falls in bucket 2. A null end time throws
        // NullPointerException, which validate rules out for time-based queries.
        return this.endTimeMillis / BUCKET_SIZE_IN_MILLIS;
    }

    Long getStartBucketId() {

        // When resuming, the bucket comes from the last fetched UUID's timestamp instead of the
        // start time.
        if (this.lastFetchedUUID != null) {
            return UUIDs.unixTimestamp(this.lastFetchedUUID) / BUCKET_SIZE_IN_MILLIS;
        }
        return this.getStartTimeMillis() / BUCKET_SIZE_IN_MILLIS;
    }

    public void validate() {

        // A time-based query needs an end time, a request source and a service; a scope-based
        // query needs only a request source.
        if (this.isTimeBased() && (this.getEndTimeMillis() == null || this.getRequestSource() == null || this.getService() == null)) {
            throw new EDiscoveryAuditException(EDiscoveryAuditException.ErrorCode.INVALID_QUERY);
        }
        if (!this.isTimeBased() && this.getRequestSource() == null) {
            throw new EDiscoveryAuditException(EDiscoveryAuditException.ErrorCode.INVALID_QUERY);
        }
    }
}
