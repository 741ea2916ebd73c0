// Stand-in for the script/workflow engine: SpecialVariableParser (reads variable definition statements; the statement grammar itself is not provided).
package com.zoho.deluge.livedata;

import org.antlr.runtime.tree.CommonTree;
import org.json.JSONObject;

public class SpecialVariableParser {
	private final Object context;
	private final String dateFormat;
	private final SpecialVariableFactory variableFactory;
	private final SpecialVariableUtil variableUtil;
	private final boolean escapeCharacters;
	private final boolean newLines;

	public SpecialVariableParser(Object context, String dateFormat, SpecialVariableFactory variableFactory, SpecialVariableUtil variableUtil, boolean escapeCharacters, boolean newLines) {
		this.context = context;
		this.dateFormat = dateFormat;
		this.variableFactory = variableFactory;
		this.variableUtil = variableUtil;
		this.escapeCharacters = escapeCharacters;
		this.newLines = newLines;
	}

	/** Walks the parsed statements; needs the script grammar, which the stand-in lacks. */
	public JSONObject parseStatements(CommonTree statements) {
		throw new UnsupportedOperationException("reading variable statements is not provided by the stand-in engine");
	}
}
