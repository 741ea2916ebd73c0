// Stand-in for the script/workflow engine: Util (plain replacement written from its callers).
package com.zoho.deluge.util;

import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.query.Table;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

public class Util {
	/** A column value for a record of the given table. */
	public static com.zoho.deluge.livedata.ColumnValueObj convertToColumnValObj(com.zoho.deluge.query.Table table, String column, Object value) {
		return com.zoho.deluge.livedata.ColumnValueObj.getInstance(column, value);
	}

	public static boolean isRelatedComponent(NViewComponent a0) {
		throw new UnsupportedOperationException("isRelatedComponent is not provided by the stand-in engine");
	}

	public static void updateEntitySetMap(HashMap a0, Entity a1) {
		throw new UnsupportedOperationException("updateEntitySetMap is not provided by the stand-in engine");
	}

	public static Object getRelAPI() {
		throw new UnsupportedOperationException("getRelAPI is not provided by the stand-in engine");
	}

	public static JSONObject getCombinedIntegValue(NViewComponent a0, Object a1, ExecutionReferencer a2, Object a3, boolean a4) {
		throw new UnsupportedOperationException("getCombinedIntegValue is not provided by the stand-in engine");
	}

	public static String getCombinedValue(NViewComponent a0, Object a1, ExecutionReferencer a2, Object a3, boolean a4) {
		throw new UnsupportedOperationException("getCombinedValue is not provided by the stand-in engine");
	}

	public static Object convertValuesToEntity(String a0, String a1, Map a2) {
		throw new UnsupportedOperationException("convertValuesToEntity is not provided by the stand-in engine");
	}
}
