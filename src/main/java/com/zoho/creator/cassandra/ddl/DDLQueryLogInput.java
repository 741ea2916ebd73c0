/*
 * Carries the filters for a paged DDL query log listing: the space, the transaction, and an
 * optional lastFetchedQueryId cursor. validate requires the first two and leaves the cursor
 * unchecked, so a null cursor passes validation.
 */
package com.zoho.creator.cassandra.ddl;

import java.util.UUID;

public class DDLQueryLogInput {
    private Long creatorSpaceId;
    private UUID transactionId;
    private Long lastFetchedQueryId;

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

    public Long getLastFetchedQueryId() {
        return lastFetchedQueryId;
    }

    public void setLastFetchedQueryId(Long lastFetchedQueryId) {
        this.lastFetchedQueryId = lastFetchedQueryId;
    }

    /**
     * Checks space id first, then transaction id, and throws on the first one missing.
     */
    public void validate() {
        if (creatorSpaceId == null) {
            throw new RuntimeException("Creator Space id is mandatory to fetch all the ddl query logs for the corresponding space id");
        }
        if (transactionId == null) {
            throw new RuntimeException("Transaction id is mandatory to fetch all the ddl query logs for the corresponding transaction");
        }
    }
}
