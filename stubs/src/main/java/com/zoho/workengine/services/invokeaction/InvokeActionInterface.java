// Stand-in for the script/workflow engine: InvokeActionInterface (plain replacement written from its callers).
package com.zoho.workengine.services.invokeaction;

import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.util.List;
import org.json.JSONObject;

public interface InvokeActionInterface {
	default void invokeActionValidation(SymbolTable symbolTable, String connectionLinkName, String completeFunctionName) throws Exception {
		throw new UnsupportedOperationException("invokeActionValidation is not provided by the stand-in engine");
	}

	default List<ActionElementsBean> getActionElements(String connectionLinkName, String completeFuncName) throws Exception {
		throw new UnsupportedOperationException("getActionElements is not provided by the stand-in engine");
	}

	default JSONObject getConnectedActionId(String connectionLinkName, String completeFuncName) throws Exception {
		throw new UnsupportedOperationException("getConnectedActionId is not provided by the stand-in engine");
	}

	default String getInvokeActionString(Long connectedActionId) throws Exception {
		throw new UnsupportedOperationException("getInvokeActionString is not provided by the stand-in engine");
	}

	default boolean isInvokeAction(String completeFunctionName) {
		throw new UnsupportedOperationException("isInvokeAction is not provided by the stand-in engine");
	}
}
