// Stand-in for the script/workflow engine: DebugLogger (one debug log line of a script run: message, category, value type, line, time).
package com.zoho.deluge.logger;

import com.zoho.deluge.DataTypes.DelugeType;

public class DebugLogger {
	private Long logTimeMilliseconds;
	private String message;
	private int type;
	private DelugeType dataType;
	private int line;

	public DebugLogger() {
	}

	public DebugLogger(Object message, int type, DelugeType dataType, int line) {
		this.message = message == null ? null : String.valueOf(message);
		this.type = type;
		this.dataType = dataType;
		this.line = line;
		this.logTimeMilliseconds = System.currentTimeMillis();
	}

	public static DebugLogger getInstance(Object message, int type, DelugeType dataType, int line) {
		return new DebugLogger(message, type, dataType, line);
	}

	public String getMessage() {
		return message;
	}

	/** When the line was logged, in milliseconds since the epoch. */
	public Long getLogTimeMilliseconds() {
		return logTimeMilliseconds;
	}

	/** The log category, e.g. 2 for info and 4 for alert. */
	public int getType() {
		return type;
	}

	public DelugeType getDataType() {
		return dataType;
	}

	public int getLine() {
		return line;
	}
}
