// Stand-in for the script/workflow engine: DebugLogger (plain replacement written from its callers).
package com.zoho.deluge.logger;

import com.zoho.deluge.DataTypes.DelugeType;
import java.util.List;

public class DebugLogger {
	private List logTimeMilliseconds = new java.util.ArrayList();
	private String message;
	private String type;

	public String getMessage() {
		return message;
	}

	public List getLogTimeMilliseconds() {
		return logTimeMilliseconds;
	}

	public static Object getInstance(Object a0, int a1, DelugeType a2, int a3) {
		throw new UnsupportedOperationException("getInstance is not provided by the stand-in engine");
	}

	public String getType() {
		return type;
	}
}
