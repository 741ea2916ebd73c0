// Stand-in for the script/workflow engine: DelugeCacheHandler (plain replacement written from its callers).
package com.zoho.deluge.execute;

import org.antlr.runtime.tree.CommonTree;

public interface DelugeCacheHandler {
	default TransactionLayer getTransactionLayer(Long id) {
		throw new UnsupportedOperationException("getTransactionLayer is not provided by the stand-in engine");
	}

	default void setTransactionLayer(Long id, TransactionLayer transactionLayer) {
		throw new UnsupportedOperationException("setTransactionLayer is not provided by the stand-in engine");
	}

	default CommonTree getWorkflowTree(Long id) throws Exception {
		throw new UnsupportedOperationException("getWorkflowTree is not provided by the stand-in engine");
	}

	default void setWorkflowTree(Long id, CommonTree commonTree) throws Exception {
		throw new UnsupportedOperationException("setWorkflowTree is not provided by the stand-in engine");
	}

	default boolean isCommonTreeCachingEnabled() {
		throw new UnsupportedOperationException("isCommonTreeCachingEnabled is not provided by the stand-in engine");
	}
}
