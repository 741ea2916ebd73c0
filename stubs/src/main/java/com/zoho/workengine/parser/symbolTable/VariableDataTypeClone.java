// Stand-in for the script/workflow engine: VariableDataTypeClone (plain replacement written from its callers).
package com.zoho.workengine.parser.symbolTable;

import org.json.JSONObject;

public class VariableDataTypeClone {
	public static Object generareVarDataType(JSONObject a0, SymbolTable a1) {
		throw new UnsupportedOperationException("generareVarDataType is not provided by the stand-in engine");
	}
}
