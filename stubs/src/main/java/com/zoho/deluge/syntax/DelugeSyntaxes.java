// Stand-in for the script/workflow engine: DelugeSyntaxes (plain replacement written from its callers).
package com.zoho.deluge.syntax;

import com.zoho.workengine.parser.symbolTable.SymbolTable;

public class DelugeSyntaxes {
	public static final String FilterOperation = "FilterOperation";

	public static String getClientTaskType(String a0) {
		throw new UnsupportedOperationException("getClientTaskType is not provided by the stand-in engine");
	}

	/** Whether the named application is the one the symbol table belongs to (no name means the current one). */
	public static boolean isCurrentApplication(SymbolTable symbolTable, String appLinkName) {
		return appLinkName == null || appLinkName.isEmpty() || appLinkName.equalsIgnoreCase(symbolTable.getAppLinkName());
	}

	public static boolean isFunctionalOperator(String a0) {
		throw new UnsupportedOperationException("isFunctionalOperator is not provided by the stand-in engine");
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
