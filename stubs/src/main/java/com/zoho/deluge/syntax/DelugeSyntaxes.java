// Stand-in for the script/workflow engine: DelugeSyntaxes (plain replacement written from its callers).
package com.zoho.deluge.syntax;

import com.zoho.workengine.parser.symbolTable.SymbolTable;

public class DelugeSyntaxes {
	/** Criteria operators by the operator codes the project stores (18 "==" ... 27 negated contains). */
	public enum FilterOperation {
		EQUALS("==", 18), NOT_EQUALS("!=", 19), LESS_THAN("<", 20), GREATER_THAN(">", 21),
		LESS_THAN_OR_EQUALS("<=", 22), GREATER_THAN_OR_EQUALS(">=", 23),
		STARTS_WITH("STARTSWITH", 24, true), ENDS_WITH("ENDSWITH", 25, true),
		CONTAINS("CONTAINS", 26, true), NOT_CONTAINS("NOT_CONTAINS", 27, true);

		private final String operator;
		private final int value;
		private final boolean functional;

		FilterOperation(String operator, int value) {
			this(operator, value, false);
		}

		FilterOperation(String operator, int value, boolean functional) {
			this.operator = operator;
			this.value = value;
			this.functional = functional;
		}

		public String getOperator() {
			return operator;
		}

		public int getValue() {
			return value;
		}

		public boolean isFunctional() {
			return functional;
		}

		/** The operator of the given code, or null for an unknown code. */
		public static String getOperatorByValue(int value) {
			for (FilterOperation operation : values()) {
				if (operation.value == value) {
					return operation.operator;
				}
			}
			return null;
		}
	}

	public static String getClientTaskType(String a0) {
		throw new UnsupportedOperationException("getClientTaskType is not provided by the stand-in engine");
	}

	/** Whether the named application is the one the symbol table belongs to (no name means the current one). */
	public static boolean isCurrentApplication(SymbolTable symbolTable, String appLinkName) {
		return appLinkName == null || appLinkName.isEmpty() || appLinkName.equalsIgnoreCase(symbolTable.getAppLinkName());
	}

	/** Whether the operator is written as a method call on the field (field.contains(value)). */
	public static boolean isFunctionalOperator(String a0) {
		for (FilterOperation operation : FilterOperation.values()) {
			if (operation.isFunctional() && operation.getOperator().equalsIgnoreCase(a0)) {
				return true;
			}
		}
		return false;
	}

	/** Script of a page: its name, parameters, display name and content. */
	private static final String WORKFLOW_PAGE_SYNTAX = "htmlpage <PAGENAME>(<PARAMETERS>)\ndisplayname = <DISPLAY_NAME>\ncontent\n<WORKFLOW>\n";

	public String getWorkflowPageSyntax() {
		return WORKFLOW_PAGE_SYNTAX;
	}

	/** The syntax with each placeholder key replaced by its value. */
	public String getSyntaxDef(String syntax, java.util.Map placeholders) {
		String out = syntax;
		for (Object o : placeholders.entrySet()) {
			java.util.Map.Entry e = (java.util.Map.Entry) o;
			out = out.replace(String.valueOf(e.getKey()), e.getValue() == null ? "" : String.valueOf(e.getValue()));
		}
		return out;
	}
}
