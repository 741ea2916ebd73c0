/*
 * Implements the transaction-id holder contract without behaviour: it supplies no identifier and
 * ignores both persist calls.
 */
package com.zoho.creator.zlquery.internal.entity;

import com.zoho.creator.zlquery.internal.setupspecificentity.TransactionIdHolder;

import java.util.UUID;

public class TransactionIdHolderImpl implements TransactionIdHolder{

    @Override
    public UUID getTransactionId() {
        // Callers always receive null, so any code using this holder must cope with a missing
        // UUID.
        return null;
    }

    @Override
    public void persistStatus(int persistStatus) {
        
    }

    @Override
    public void prepareForPersist() {
        
    }
    
}
