/*
 * Mutable record of one transaction: a bucket key, a scope id, the transaction UUID, a time, the
 * current status and a separate completion status. Each setter returns this, so a log can be
 * filled in one chained expression such as new
 * TransactionLog().setScopeId(id).setStatus(TransactionStatus.STARTED). All fields start as null.
 */
package com.zoho.creator.cpa.ddl.cassandra;

import java.util.UUID;

public class TransactionLog {
    private Long bucketKey;
    private Long scopeId;
    private UUID transactionId;
    private Long time;
    private TransactionStatus status;
    /**
     * Kept separate from status; its enum allows only EXECUTED or FAILED, and it stays null until
     * it is set.
     */
    private CompletionStatus completionStatus;
    
    public Long getBucketKey() {
        return bucketKey;
    }
    public TransactionLog setBucketKey(Long bucketKey) {
        this.bucketKey = bucketKey;
        return this;
    }
    public Long getScopeId() {
        return scopeId;
    }
    public TransactionLog setScopeId(Long scopeId) {
        this.scopeId = scopeId;
        return this;
    }
    public UUID getTransactionId() {
        return transactionId;
    }
    public TransactionLog setTransactionId(UUID transactionId) {
        this.transactionId = transactionId;
        return this;
    }
    public Long getTime() {
        return time;
    }
    public TransactionLog setTime(Long time) {
        this.time = time;
        return this;
    }
    public TransactionStatus getStatus() {
        return status;
    }
    public TransactionLog setStatus(TransactionStatus status) {
        this.status = status;
        return this;
    }

    public CompletionStatus getCompletionStatus() {
        return completionStatus;
    }

    public TransactionLog setCompletionStatus(CompletionStatus completionStatus) {
        this.completionStatus = completionStatus;
        return this;
    }

    /**
     * Codes 1 to 3 map to STARTED, EXECUTED and FAILED; get scans values() and throws
     * IllegalArgumentException for any other code.
     */
    public enum TransactionStatus {
            STARTED(1),
            EXECUTED(2),
            FAILED(3);
            
            private final int code;
            
            private TransactionStatus(int code) {
                this.code = code;
            }

            public int getCode() {
                return code;
            }
            
            public static TransactionStatus get(int code) {
                for(TransactionStatus status : TransactionStatus.values()) {
                    if(status.getCode() == code) {
                        return status;
                    }
                }
                throw new IllegalArgumentException("No such transaction status : "+code);
            }
        }
    
    /**
     * Has no STARTED value but reuses codes 2 and 3 under the same names as TransactionStatus, so
     * CompletionStatus.get(2) and TransactionStatus.get(2) both return EXECUTED, while
     * CompletionStatus.get(1) throws IllegalArgumentException.
     */
    public enum CompletionStatus {
        EXECUTED(2),
        FAILED(3);
        
        private final int code;
        
        private CompletionStatus(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
        
        public static CompletionStatus get(int code) {
            for(CompletionStatus status : CompletionStatus.values()) {
                if(status.getCode() == code) {
                    return status;
                }
            }
            throw new IllegalArgumentException("No such transaction completion status : "+code);
        }
    }
}
