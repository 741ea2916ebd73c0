package com.zoho.creator.cassandra.ddl;

import com.zoho.creator.cpa.ddl.cassandra.TransactionLog;

import java.util.List;
import java.util.UUID;

/**
 * Holds one page of transaction logs together with the lastFetchedUUID cursor, which a caller can
 * set on TransactionLogInput to request the next page.
 */
public class TransactionLogPage {
    private List<TransactionLog> transactionLogList;
    private UUID lastFetchedUUID;

    public TransactionLogPage(List<TransactionLog> transactionLogList, UUID lastFetchedUUID) {
        this.transactionLogList = transactionLogList;
        this.lastFetchedUUID = lastFetchedUUID;
    }

    public List<TransactionLog> getTransactionLogList() {
        return transactionLogList;
    }

    public UUID getLastFetchedUUID() {
        return lastFetchedUUID;
    }
}
