/*
 * Contract for supplying a transaction UUID, preparing for persistence and receiving an integer
 * persist status.
 */
package com.zoho.creator.zlquery.internal.setupspecificentity;

import java.util.UUID;

public interface TransactionIdHolder {
	
	public void prepareForPersist();
	
	UUID getTransactionId();
	
	void persistStatus(int persistStatus);

}
