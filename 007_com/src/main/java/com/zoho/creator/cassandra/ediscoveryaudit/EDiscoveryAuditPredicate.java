/*
 * Describes one query over eDiscovery audit records, created through one of two factories. A
 * time-based query has no source scope; a scope-based query has one. The query's time range is
 * turned into bucket ids by dividing milliseconds by the bucket size, and paging resumes from the
 * time inside the last fetched UUID. The optional type, subtype and status filters are folded into
 * a single long filter value. validate checks that the fields each query kind needs are present.
 */
package com.zoho.creator.cassandra.ediscoveryaudit;

import com.datastax.oss.driver.api.core.uuid.Uuids;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;

import java.util.UUID;

public class EDiscoveryAuditPredicate {
    private Long sourceScopeId;
    private Long startTimeMillis;
    private Long endTimeMillis;
    private UUID lastFetchedUUID;
    private AccountBackupRestoreEnums.Service service;
    private EDiscoveryAuditConstants.RequestSource requestSource;
    private EDiscoveryAuditConstants.RequestType requestType;
    private EDiscoveryAuditConstants.RequestSubType requestSubtype;
    private EDiscoveryAuditConstants.Status status;

    /**
     * Private, so instances come only from the two factories, each of which sets the request
     * source.
     */
    private EDiscoveryAuditPredicate(EDiscoveryAuditConstants.RequestSource requestSource) {
        this.requestSource = requestSource;
    }

    /**
     * Leaves sourceScopeId null, which is what makes isTimeBased true.
     */
    public static EDiscoveryAuditPredicate getTimeBasedPredicate(Long endTimeMillis, EDiscoveryAuditConstants.RequestSource requestSource) {
        EDiscoveryAuditPredicate predicate = new EDiscoveryAuditPredicate(requestSource);
        predicate.endTimeMillis = endTimeMillis;
        return predicate;
    }

    /**
     * Passing a null scope id here yields a predicate that isTimeBased treats as time-based.
     */
    public static EDiscoveryAuditPredicate getScopeBasedPredicate(Long sourceScopeId, EDiscoveryAuditConstants.RequestSource requestSource) {
        EDiscoveryAuditPredicate predicate = new EDiscoveryAuditPredicate(requestSource);
        predicate.sourceScopeId = sourceScopeId;
        return predicate;
    }

    public void setStartTimeMillis(long startTimeMillis) {
        this.startTimeMillis = startTimeMillis;
    }

    public void setEndTimeMillis(long endTimeMillis) {
        this.endTimeMillis = endTimeMillis;
    }

    public void setRequestSource(EDiscoveryAuditConstants.RequestSource requestSource) {
        this.requestSource = requestSource;
    }

    public void setRequestType(EDiscoveryAuditConstants.RequestType requestType) {
        this.requestType = requestType;
    }

    public void setRequestSubtype(EDiscoveryAuditConstants.RequestSubType requestSubtype) {
        this.requestSubtype = requestSubtype;
    }

    public void setStatus(EDiscoveryAuditConstants.Status status) {
        this.status = status;
    }

    public void setService(AccountBackupRestoreEnums.Service service) {
        this.service = service;
    }

    public void setLastFetcedUUID(UUID lastFetcedUUID) {
        this.lastFetchedUUID = lastFetcedUUID;
    }

    public boolean isTimeBased() {
        return sourceScopeId == null;
    }

    public Long getStartTimeMillis() {
        // With no start time set, this returns the current clock on each call, so two calls can
        // give different values.
        return startTimeMillis == null? System.currentTimeMillis() : startTimeMillis;
    }

    /**
     * Builds a positional encoding: type times C, plus subtype, all times C, plus status, with C
     * the encoding constant. As an illustration only, with C = 10, type 2, subtype 3 and status 1
     * the result is (20 + 3) * 10 + 1 = 231. If the type is null but the subtype is set, the
     * default filter is the base.
     */
    Long getRequestMetaFilter() {
        long eDiscoveryAuditFilter = EDiscoveryAuditConstants.DEFAULT_REQUEST_META_FILTER;

        if(requestType != null) {
            eDiscoveryAuditFilter = requestType.getIntValue() * EDiscoveryAuditConstants.ENCODING_CONSTANT;
        }

        if(requestSubtype != null) {
            eDiscoveryAuditFilter = (eDiscoveryAuditFilter + requestSubtype.getIntValue()) * EDiscoveryAuditConstants.ENCODING_CONSTANT ;
        }

        // Status takes part in the filter only for time-based queries; scope-based queries ignore
        // it here.
        if(status != null && isTimeBased()) {
            eDiscoveryAuditFilter = eDiscoveryAuditFilter + status.getIntValue();
        }
        return eDiscoveryAuditFilter;
    }

    /**
     * Needs lastFetchedUUID set to a time-based (version 1) UUID; the driver's unixTimestamp
     * rejects other UUIDs.
     */
    public Long getLastFetcedTime() {
        return Uuids.unixTimestamp(lastFetchedUUID);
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

    public EDiscoveryAuditConstants.Status getStatus() {
        return status;
    }

    public EDiscoveryAuditConstants.RequestSource getRequestSource() {
        return requestSource;
    }

    public EDiscoveryAuditConstants.RequestType getRequestType() {
        return requestType;
    }

    public EDiscoveryAuditConstants.RequestSubType getRequestSubType() {
        return requestSubtype;
    }

    /**
     * Unboxes endTimeMillis, so it needs an end time, which validate requires for time-based
     * queries.
     */
    Long getEndBucketId() {
        return endTimeMillis / EDiscoveryAuditConstants.BUCKET_SIZE_IN_MILLIS;
    }

    Long getStartBucketId() {
        // When paging, the start bucket is taken from the timestamp in the last fetched UUID
        // instead of the start time, so the next page resumes in the bucket where the last one
        // ended.
        if(lastFetchedUUID != null) {
            return Uuids.unixTimestamp(lastFetchedUUID) / EDiscoveryAuditConstants.BUCKET_SIZE_IN_MILLIS;
        }
        return getStartTimeMillis() / EDiscoveryAuditConstants.BUCKET_SIZE_IN_MILLIS;
    }

    /**
     * A time-based query needs an end time, a request source and a service, while a scope-based
     * query needs only a request source. A missing field throws INVALID_QUERY.
     */
    public void validate() {
        if(isTimeBased()) {
            if(getEndTimeMillis() == null || getRequestSource() == null || getService() == null) {
                throw new EDiscoveryAuditException(EDiscoveryAuditException.ErrorCode.INVALID_QUERY);
            }
        } else {
            if(getRequestSource() == null) {
                throw new EDiscoveryAuditException(EDiscoveryAuditException.ErrorCode.INVALID_QUERY);
            }
        }
    }
}
