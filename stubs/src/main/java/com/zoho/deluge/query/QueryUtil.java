// Stand-in for the script/workflow engine: QueryUtil (plain replacement written from its callers).
package com.zoho.deluge.query;

import com.zoho.workengine.parser.symbolTable.NView;

public class QueryUtil {
	public static Object getCriteriaOperator(String a0) {
		throw new UnsupportedOperationException("getCriteriaOperator is not provided by the stand-in engine");
	}

	public static void addJoin(SelectQuery a0, NView a1, Object a2, boolean a3, Object a4, Object a5, Object a6) {
		throw new UnsupportedOperationException("addJoin is not provided by the stand-in engine");
	}
}
