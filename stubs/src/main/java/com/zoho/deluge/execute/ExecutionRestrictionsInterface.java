// Stand-in for the script/workflow engine: ExecutionRestrictionsInterface (plain replacement written from its callers).
package com.zoho.deluge.execute;

import com.zoho.deluge.error.ExecutionException;

public interface ExecutionRestrictionsInterface {
	default void validateRestrictStatement(String token) throws ExecutionException {
		throw new UnsupportedOperationException("validateRestrictStatement is not provided by the stand-in engine");
	}

	default void validateRestrictFunction(String functionName, String fnCategory) {
		throw new UnsupportedOperationException("validateRestrictFunction is not provided by the stand-in engine");
	}

	default void throwError(ExecutionException error) throws ExecutionException {
		throw new UnsupportedOperationException("throwError is not provided by the stand-in engine");
	}

	default void validateDataAccessRestriction(String statement, int lineNo) {
		throw new UnsupportedOperationException("validateDataAccessRestriction is not provided by the stand-in engine");
	}

	default boolean isAsyncFunctionExecution() {
		throw new UnsupportedOperationException("isAsyncFunctionExecution is not provided by the stand-in engine");
	}

	default void setAsyncFunctionExecution(boolean value) {
		throw new UnsupportedOperationException("setAsyncFunctionExecution is not provided by the stand-in engine");
	}
}
