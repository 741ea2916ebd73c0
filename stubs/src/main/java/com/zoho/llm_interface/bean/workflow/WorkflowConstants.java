// Stand-in for the AI service client library's WorkflowConstants (workflow kinds, events and action types).
package com.zoho.llm_interface.bean.workflow;

public class WorkflowConstants {

	private WorkflowConstants() {
	}

	public static enum WorkflowType {
		CUSTOM_FUNCTION(0), FORM_WORKFLOW(1), REPORT_WORKFLOW(2), FORM_SCHEDULES(3), CUSTOM_SCHEDULES(4), BLUEPRINT(5), STATELESS_BUTTON_WORKFLOW(6);

		private final int intValue;

		WorkflowType(int intValue) {
			this.intValue = intValue;
		}

		public int getIntValue() {
			return intValue;
		}

		public String getStringValue() {
			return name();
		}

		public static WorkflowType fromInt(int value) {
			for (WorkflowType type : values()) {
				if (type.intValue == value) {
					return type;
				}
			}
			return null;
		}
	}

	public static enum RecordEventType {
		CREATED(1), EDITED(2), CREATED_OR_EDITED(3), DELETED(4), SINGLE_RECORD_EDIT(5), BULK_RECORD_EDIT(6);

		private final int intValue;

		RecordEventType(int intValue) {
			this.intValue = intValue;
		}

		public int getIntValue() {
			return intValue;
		}

		public String getStringValue() {
			return name();
		}
	}

	public static enum WorkflowSubEventType {
		DEFAULT(0), LOAD(1), INPUT(2), VALIDATE(3), SUCCESS(4), USER_INPUT_OF_SUBFORM(5), ROW_ADD(7), ROW_DELETE(8);

		private final int intValue;

		WorkflowSubEventType(int intValue) {
			this.intValue = intValue;
		}

		public int getIntValue() {
			return intValue;
		}

		public String getStringValue() {
			return name();
		}
	}

	public static enum TransitionType {
		NORMAL(1), COMMON(2), PARALLEL(3);

		private final int intValue;

		TransitionType(int intValue) {
			this.intValue = intValue;
		}

		public int getIntValue() {
			return intValue;
		}
	}

	/** Action codes follow the project's own form action codes where one exists. */
	public static enum WorkflowActionType {
		SUCCESS_MESSAGE_NOTIFICATION(5), URL_REDIRECTION(6), EMAIL_NOTIFICATION(7), SMS_NOTIFICATION(8),
		PUSH_NOTIFICATION(15), INTEGRATION_TASK(16), ADD_RECORD(20), UPDATE_RECORD(21), DELETE_RECORD(22),
		DELUGE_SCRIPT(100), SCHEDULE_DELUGE_SCRIPT(101), ON_CLICK(102);

		private final int intValue;

		WorkflowActionType(int intValue) {
			this.intValue = intValue;
		}

		public int getIntValue() {
			return intValue;
		}

		public String getStringValue() {
			return name();
		}
	}

	public static enum FunctionArgumentType {
		STRING("string"), INT("int"), DECIMAL("decimal"), BOOLEAN("bool"), DATE("date"), DATETIME("datetime"), LIST("list"), MAP("map"), FORM_OBJECT("form");

		private final String typeStr;

		FunctionArgumentType(String typeStr) {
			this.typeStr = typeStr;
		}

		public String getTypeStr() {
			return typeStr;
		}
	}

	public static enum FunctionReturnType {
		VOID("void", ""), STRING("string", "\"\""), INT("int", "0"), DECIMAL("decimal", "0.0"), BOOLEAN("bool", "false"),
		DATE("date", "zoho.currentdate"), DATETIME("datetime", "zoho.currenttime"), LIST("list", "List()"), MAP("map", "Map()");

		private final String typeStr;
		private final String returnValue;

		FunctionReturnType(String typeStr, String returnValue) {
			this.typeStr = typeStr;
			this.returnValue = returnValue;
		}

		public String getTypeStr() {
			return typeStr;
		}

		/** Value a generated function body returns by default for this type. */
		public String getReturnValue() {
			return returnValue;
		}

		public static FunctionReturnType fromString(String value) {
			if (value == null) {
				return null;
			}
			for (FunctionReturnType type : values()) {
				if (type.name().equalsIgnoreCase(value.trim()) || type.typeStr.equalsIgnoreCase(value.trim())) {
					return type;
				}
			}
			return null;
		}
	}

	public static enum FunctionLanguage {
		DELUGE(1);

		private final int code;

		FunctionLanguage(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}

		public int getLanguageCode() {
			return code;
		}

		public static FunctionLanguage fromCode(int code) {
			for (FunctionLanguage language : values()) {
				if (language.code == code) {
					return language;
				}
			}
			return null;
		}
	}
}
