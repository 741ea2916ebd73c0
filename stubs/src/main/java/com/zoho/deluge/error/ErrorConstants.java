// Stand-in for the script/workflow engine: ErrorConstants (plain replacement written from its callers).
package com.zoho.deluge.error;


public class ErrorConstants {
	/** Type name to the word shown in error messages. */
	public static final java.util.Map<String, Object> dataTypeValue = new java.util.HashMap<>();

	static {
		for (com.zoho.deluge.DataTypes.DelugeType t : com.zoho.deluge.DataTypes.DelugeType.values()) {
			dataTypeValue.put(t.getTypeAsString(), t.getDisplayType());
		}
	}

	public enum ErrorType {
		INVALID_STATEMENT(111), SQL_ERROR(104), GENERAL_ERROR(999);

		private final int code;

		ErrorType(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}
	}

	/** Raises an error of the running script (see ErrorUtil.fileError). */
	public static void fileError(int code, String type, String key, int line) {
		ErrorUtil.fileError(ExecutionException.getInstance(code, type, key, line));
	}

	public static void fileError(int code, String type, String key, String[] args, int line) {
		ErrorUtil.fileError(ExecutionException.getInstance(code, type, key, args, line));
	}
}
