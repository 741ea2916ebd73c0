// Stand-in for the script/workflow engine: ValidateWorkFlow (plain replacement written from its callers).
package com.zoho.workengine.parser.validate;

import com.zoho.workengine.parser.external.ClientInterface;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import org.antlr.runtime.tree.CommonTree;
import org.json.JSONArray;

public class ValidateWorkFlow {
	private Object[] ctorArgs;

	public com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable validate(org.antlr.runtime.tree.CommonTree tree, boolean a1, boolean a2) {
		throw new UnsupportedOperationException("validate is not provided by the stand-in engine");
	}

	public ValidateWorkFlow() {
	}

	public ValidateWorkFlow(SymbolTable a0, Object a1) {
		this.ctorArgs = new Object[] {a0, a1};
	}

	public com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable validateCriteria(CommonTree a0, NView a1, NView a2, int a3) {
		throw new UnsupportedOperationException("validateCriteria is not provided by the stand-in engine");
	}

	public com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable validateCriteria(CommonTree a0, NView a1, NView a2) {
		throw new UnsupportedOperationException("validateCriteria is not provided by the stand-in engine");
	}

	public com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable validate(CommonTree a0, Object a1, int a2, String a3) {
		throw new UnsupportedOperationException("validate is not provided by the stand-in engine");
	}

	public com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable validate(CommonTree a0, NView a1, int a2) {
		return validate(a0, a1, a2, null);
	}

	public String validateSendMailorHTML(CommonTree a0, String a1, String a2, Object a3, String a4, String a5, int a6, String a7, Boolean a8) {
		throw new UnsupportedOperationException("validateSendMailorHTML is not provided by the stand-in engine");
	}

	public String getExpressionType(CommonTree a0, String a1, String a2, Object a3, Object a4, String a5, int a6) {
		throw new UnsupportedOperationException("getExpressionType is not provided by the stand-in engine");
	}

	public com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable validateCriteria(CommonTree a0, NView a1, NView a2, int a3, JSONArray a4) {
		throw new UnsupportedOperationException("validateCriteria is not provided by the stand-in engine");
	}
}
