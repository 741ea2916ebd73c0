// Stand-in for the script/workflow engine: DebugLogger (one debug log line of a script run: message, category, value type, line, time).
package com.zoho.deluge.logger;

import com.zoho.deluge.DataTypes.DelugeType;
import java.util.ArrayList;
import java.util.List;

public class DebugLogger {
	private final List logTimeMilliseconds = new ArrayList();
	private String message;
	private String type;
	private DelugeType dataType;
	private int line;

	public DebugLogger() {
	}

	public DebugLogger(Object message, int type, DelugeType dataType, int line) {
		this.message = message == null ? null : String.valueOf(message);
		this.type = String.valueOf(type);
		this.dataType = dataType;
		this.line = line;
		this.logTimeMilliseconds.add(System.currentTimeMillis());
	}

	public static DebugLogger getInstance(Object message, int type, DelugeType dataType, int line) {
		return new DebugLogger(message, type, dataType, line);
	}

	public String getMessage() {
		return message;
	}

	public List getLogTimeMilliseconds() {
		return logTimeMilliseconds;
	}

	public String getType() {
		return type;
	}

	public DelugeType getDataType() {
		return dataType;
	}

	public int getLine() {
		return line;
	}
}
