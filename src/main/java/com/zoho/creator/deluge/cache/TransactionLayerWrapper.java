/*
 * Pairs a TransactionLayer with the time it was wrapped, so readers of Redis can compare that time
 * with the scope-wide invalidation time.
 */
package com.zoho.creator.deluge.cache;

import com.zoho.deluge.execute.TransactionLayer;

public class TransactionLayerWrapper {

    private TransactionLayer transactionLayer;
    private Long createdTime;

    /**
     * Leaves both fields null.
     */
    protected TransactionLayerWrapper(){}

    public TransactionLayerWrapper(TransactionLayer transactionLayer) {
        this.transactionLayer = transactionLayer;
        this.createdTime = System.currentTimeMillis();
    }

    public Long getCreatedTime() {
        return createdTime;
    }

    public TransactionLayer getTransactionLayer() {
        return transactionLayer;
    }
}
