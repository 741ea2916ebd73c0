// Stand-in for the script/workflow engine: TransactionLayer (plain replacement written from its callers).
package com.zoho.deluge.execute;


public class TransactionLayer {
	public Resultant processTransactions() {
		throw new UnsupportedOperationException("processTransactions is not provided by the stand-in engine");
	}

	public Object processTransaction(ExecutionReferencer a0) {
		throw new UnsupportedOperationException("processTransaction is not provided by the stand-in engine");
	}
}
