// Stand-in for the script/workflow engine: Logger (one message a script logged: its type and text).
package com.zoho.deluge.error;

public class Logger {
	/** Message types. */
	public static final int ALERT = 1;
	public static final int INFO = 2;

	private final int type;
	private final Object message;

	public Logger(int type, Object message) {
		this.type = type;
		this.message = message;
	}

	public int getType() {
		return type;
	}

	public Object getMessage() {
		return message;
	}
}
