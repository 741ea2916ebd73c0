// Stand-in for the script/workflow engine: DataTypesUtil (plain replacement written from its callers).
package com.zoho.deluge.util;

import com.zoho.deluge.DataTypes.DelugeType;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import java.util.List;

public class DataTypesUtil {
	/** Converts a value to a script type using the date settings of the running application. */
	public static Object typeCast(Object value, com.zoho.deluge.DataTypes.DelugeType type, com.zoho.deluge.execute.ExecutionReferencer referencer) {
		return com.zoho.deluge.execute.expression.ExpressionUtil.typeCast(value, type, referencer);
	}

	public static Object typecastBasedOnNViewComp(NViewComponent a0, Object a1, ExecutionReferencer a2) {
		throw new UnsupportedOperationException("typecastBasedOnNViewComp is not provided by the stand-in engine");
	}

	public static String getDateFormat(Object a0) {
		throw new UnsupportedOperationException("getDateFormat is not provided by the stand-in engine");
	}

	public static String getTimeZone(Object a0) {
		throw new UnsupportedOperationException("getTimeZone is not provided by the stand-in engine");
	}

	public static Object getTimeFormat(Object a0) {
		throw new UnsupportedOperationException("getTimeFormat is not provided by the stand-in engine");
	}
}
