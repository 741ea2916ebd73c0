// Stand-in for the script/workflow engine: TransactionUtil (plain replacement written from its callers).
package com.zoho.deluge.util;

import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.livedata.ValueInterface;
import com.zoho.workengine.parser.symbolTable.NView;
import java.util.List;

public class TransactionUtil {
	public static final String sqlDateFormat = "yyyy-MM-dd";
	public static final String sqlDateTimeFormat = "yyyy-MM-dd HH:mm:ss";
	public static final String sqlTimeFormat = "HH:mm:ss";

	/** The records a fetched value stands for. */
	public static EntitySet getEntitySet(ExecutionReferencer referencer, NView form, ValueInterface valObj) {
		return getEntitySet(referencer, form, valObj.getPKs());
	}

	public static EntitySet getEntitySet(ExecutionReferencer a0, NView a1, List a2) {
		throw new UnsupportedOperationException("getEntitySet is not provided by the stand-in engine");
	}

	public static Object getDate(String a0) {
		throw new UnsupportedOperationException("getDate is not provided by the stand-in engine");
	}

	public static Object getDateTime(String a0) {
		throw new UnsupportedOperationException("getDateTime is not provided by the stand-in engine");
	}
}
