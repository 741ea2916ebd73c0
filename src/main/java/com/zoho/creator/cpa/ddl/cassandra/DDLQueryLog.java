/*
 * Mutable record for one DDL query: the creator space and transaction it belongs to, its id and
 * type, the target module, the query text, a status, a stack trace and added and modified times.
 * Every field is a boxed or reference type and starts as null, and the setters return nothing,
 * unlike the chained setters of TransactionLog.
 */
package com.zoho.creator.cpa.ddl.cassandra;

import java.util.UUID;

public class DDLQueryLog {
    private Long creatorSpaceId;
    private UUID transactionId;
    private Long queryId;
    private DDLQueryType queryType;
    private String storageModuleName;
    private String queryString;
    private QueryStatus status;
    /**
     * Left null unless a caller sets it; nothing in this class fills it in from an exception.
     */
    private String stackTrace;
    /**
     * Both times are plain Long values; this class enforces no unit and no ordering between them.
     */
    private Long addedTime;
    private Long modifiedTime;
    
    public Long getCreatorSpaceId() {
        return creatorSpaceId;
    }
    public void setCreatorSpaceId(Long creatorSpaceId) {
        this.creatorSpaceId = creatorSpaceId;
    }
    public UUID getTransactionId() {
        return transactionId;
    }
    public void setTransactionId(UUID transactionId) {
        this.transactionId = transactionId;
    }
    public Long getQueryId() {
        return queryId;
    }
    public void setQueryId(Long queryId) {
        this.queryId = queryId;
    }
    public DDLQueryType getQueryType() {
        return queryType;
    }
    public void setQueryType(DDLQueryType queryType) {
        this.queryType = queryType;
    }
    public String getStorageModuleName() {
        return storageModuleName;
    }
    public void setStorageModuleName(String storageModuleName) {
        this.storageModuleName = storageModuleName;
    }
    public String getQueryString() {
        return queryString;
    }
    public void setQueryString(String queryString) {
        this.queryString = queryString;
    }
    public QueryStatus getStatus() {
        return status;
    }
    public void setStatus(QueryStatus status) {
        this.status = status;
    }
    public String getStackTrace() {
        return stackTrace;
    }
    public void setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
    }
    public Long getAddedTime() {
        return addedTime;
    }
    public void setAddedTime(Long addedTime) {
        this.addedTime = addedTime;
    }
    public Long getModifiedTime() {
        return modifiedTime;
    }
    public void setModifiedTime(Long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }
    
    /**
     * Status codes run from 1 to 3; get maps a code back by scanning values(), so get(2) returns
     * EXECUTED and any code outside 1 to 3 throws IllegalArgumentException.
     */
    public enum QueryStatus {
        PREPARED(1),
        EXECUTED(2),
        FAILED(3);
        
        private final int code;
        
        private QueryStatus(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        public static QueryStatus get(int code) {
            for(QueryStatus status : QueryStatus.values()) {
                if(status.getCode() == code) {
                    return status;
                }
            }
            throw new IllegalArgumentException("No such ddl query status : "+code);
        }
    }
}
