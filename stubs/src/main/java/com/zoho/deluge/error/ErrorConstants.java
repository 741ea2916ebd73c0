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

	/** Kind of a script error, identified by its numeric code (the first argument of ExecutionException.getInstance). */
	public static final class ErrorType {
		private static final java.util.Map<Integer, ErrorType> BY_CODE = new java.util.concurrent.ConcurrentHashMap<>();

		public static final ErrorType INVALID_STATEMENT = of(111);
		public static final ErrorType SQL_ERROR = of(104);
		public static final ErrorType GENERAL_ERROR = of(999);

		private final int code;

		private ErrorType(int code) {
			this.code = code;
		}

		/** The one ErrorType of the given code. */
		public static ErrorType of(int code) {
			return BY_CODE.computeIfAbsent(code, ErrorType::new);
		}

		public int getCode() {
			return code;
		}

		@Override
		public String toString() {
			return String.valueOf(code);
		}
	}

	/** Raises an error of the running script (see ErrorUtil.fileError). */
	public static void fileError(int code, String key, int line) {
		ErrorUtil.fileError(ExecutionException.getInstance(code, key, key, line));
	}

	public static void fileError(int code, String type, String key, int line) {
		ErrorUtil.fileError(ExecutionException.getInstance(code, type, key, line));
	}

	public static void fileError(int code, String type, String key, String[] args, int line) {
		ErrorUtil.fileError(ExecutionException.getInstance(code, type, key, args, line));
	}
}
