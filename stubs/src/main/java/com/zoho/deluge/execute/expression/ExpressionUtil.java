// Stand-in for the script/workflow engine: ExpressionUtil (plain replacement written from its callers).
package com.zoho.deluge.execute.expression;

import com.zoho.deluge.DataTypes.DelugeType;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.livedata.ValueInterface;
import java.util.List;

public class ExpressionUtil {
	/** Converts a value to a script type using the date settings of the running application. */
	public static Object typeCast(Object value, com.zoho.deluge.DataTypes.DelugeType type, com.zoho.deluge.execute.ExecutionReferencer referencer) {
		com.zoho.workengine.parser.symbolTable.SymbolTable st = referencer == null ? null : referencer.getSymbolTable();
		String dateFormat = st == null ? null : st.getDateFormat();
		String zone = st == null ? null : st.getTimeZone();
		return com.zoho.deluge.DataTypes.typeCast(value, type, dateFormat, zone, zone, null, null, Boolean.TRUE);
	}

	public static String getTextOfExpression(DelugeExpression a0) {
		throw new UnsupportedOperationException("getTextOfExpression is not provided by the stand-in engine");
	}

	public static Object evalExpressionAndReutrnCastVal(DelugeExpression a0, DelugeType a1, ExecutionContext a2) {
		throw new UnsupportedOperationException("evalExpressionAndReutrnCastVal is not provided by the stand-in engine");
	}

	public static List getLookupFieldValues(ValueInterface a0, ExecutionReferencer a1) {
		throw new UnsupportedOperationException("getLookupFieldValues is not provided by the stand-in engine");
	}

	public static String getFieldValue(Long a0, ExecutionReferencer a1) {
		throw new UnsupportedOperationException("getFieldValue is not provided by the stand-in engine");
	}

	public static Object getFetchVal(Object a0, ExecutionReferencer a1) {
		throw new UnsupportedOperationException("getFetchVal is not provided by the stand-in engine");
	}

	/** The fetch criteria of a script turned into a query criteria over the form's table. */
	public static com.adventnet.ds.query.Criteria getCriteria(com.zoho.workengine.parser.symbolTable.NView a0, FetchCriteria<?, ?> a1, com.zoho.deluge.query.SelectQuery a2, com.adventnet.workengine.util.CriteriaUtil.CriteriaContext a3, ExecutionContext a4) {
		throw new UnsupportedOperationException("getCriteria is not provided by the stand-in engine");
	}

	/** The fetch criteria of a script turned into a data-access criteria of the form. */
	public static <T> T getCPACriteria(com.zoho.workengine.parser.symbolTable.NView a0, FetchCriteria<?, ?> a1, boolean a2, ExecutionContext a3) {
		throw new UnsupportedOperationException("getCPACriteria is not provided by the stand-in engine");
	}
}
