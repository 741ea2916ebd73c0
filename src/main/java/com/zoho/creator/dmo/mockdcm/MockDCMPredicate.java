/*
 * Carries the criteria for reading mock DCM records: a fetch type fixed at construction, an
 * optional scope, a time window and a time to resume from. Times map to bucket ids by integer
 * division by MockDCMUtil.BUCKET_SIZE_IN_MILLIS, and validate checks only the fields each fetch
 * type needs.
 */
package com.zoho.creator.dmo.mockdcm;

import java.util.Objects;

public class MockDCMPredicate {

    private FetchType fetchType;
    private Long scopeId;
    private Long startTimeMillis;
    private Long endTimeMillis;
    private Long lastFetchedTime;

    public MockDCMPredicate(FetchType fetchType) {
        this.fetchType = fetchType;
    }

    public Long getScopeId() {
        return scopeId;
    }

    public void setScopeId(Long scopeId) {
        this.scopeId = scopeId;
    }

    public Long getStartTimeMillis() {
        return startTimeMillis;
    }

    public void setStartTimeMillis(Long startTimeMillis) {
        this.startTimeMillis = startTimeMillis;
    }

    public Long getEndTimeMillis() {
        return endTimeMillis;
    }

    public void setEndTimeMillis(Long endTimeMillis) {
        this.endTimeMillis = endTimeMillis;
    }

    public Long getLastFetchedTime() {
        return lastFetchedTime;
    }

    public void setLastFetchedTime(Long lastFetchedTime) {
        this.lastFetchedTime = lastFetchedTime;
    }

    public FetchType getPredicateType() {
        return fetchType;
    }

    /**
     * A resume time takes precedence over the start time: 2,000,000,000 divided by 950,400,000
     * gives bucket 2. With both null, unboxing throws NullPointerException.
     */
    public Long getStartBucketId(){
        if(lastFetchedTime != null){
            return lastFetchedTime / MockDCMUtil.BUCKET_SIZE_IN_MILLIS;
        }
        return startTimeMillis / MockDCMUtil.BUCKET_SIZE_IN_MILLIS;
    }

    /**
     * Throws NullPointerException when endTimeMillis is unset, which validate rejects only for
     * HISTORY.
     */
    public Long getEndBucketId(){
        return endTimeMillis / MockDCMUtil.BUCKET_SIZE_IN_MILLIS;
    }

    /**
     * LIVE_MOCK_DCM has no required fields and startTimeMillis is never checked; a null fetch type
     * throws NullPointerException here.
     */
    public void validate() throws Exception {
        if(fetchType.equals(FetchType.SCOPE) && Objects.isNull(scopeId)){
            throw new Exception("Scope cannot be null for Scope based read");
        }
        if(fetchType.equals(FetchType.HISTORY) && Objects.isNull(endTimeMillis)){
            throw new Exception("EndDate cannot be null");
        }
    }

    public enum FetchType {
        SCOPE(1),
        LIVE_MOCK_DCM(2),
        HISTORY(3);

        private final int value;

        FetchType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static FetchType fromValue(int value) throws Exception {
            for (FetchType fetchType : values()) {
                if (fetchType.value == value) {
                    return fetchType;
                }
            }
            throw new Exception("Invalid Mock DCM fetch type");
        }
    }
}
