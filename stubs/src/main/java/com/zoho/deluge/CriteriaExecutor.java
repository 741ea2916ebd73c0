// Stand-in for the script/workflow engine: CriteriaExecutor (plain replacement written from its callers).
package com.zoho.deluge;

import java.util.HashMap;
import java.util.Map;

public class CriteriaExecutor {
	private Object[] ctorArgs;

	private Map builtInLimitations = new java.util.HashMap();

	/** Parses a condition and evaluates it with the given variables. */
	public boolean evaluateCriteria(String criteria, java.util.HashMap variables) throws org.antlr.runtime.RecognitionException {
		com.zoho.workengine.parser.grammar.ExpressionLexer lexer = new com.zoho.workengine.parser.grammar.ExpressionLexer(new com.zoho.workengine.parser.tool.ANTLRCaseInSensitiveStringStream(criteria));
		com.zoho.workengine.parser.grammar.ApplicationParser parser = new com.zoho.workengine.parser.grammar.ApplicationParser(new org.antlr.runtime.CommonTokenStream(lexer));
		Object tree = parser.booleanExpression().getTree();
		com.zoho.deluge.execute.EvalExpression eval = com.zoho.deluge.execute.EvalExpression.getInstance(null);
		if (variables != null) {
			for (Object k : variables.keySet()) {
				eval.setVariable(String.valueOf(k), variables.get(k));
			}
		}
		return Boolean.TRUE.equals(eval.evaluateCriteria((org.antlr.runtime.tree.Tree) tree));
	}

	public CriteriaExecutor() {
	}

	public CriteriaExecutor(String a0) {
		this.ctorArgs = new Object[] {a0};
	}

	public CriteriaExecutor(String a0, HashMap a1) {
		this.ctorArgs = new Object[] {a0, a1};
	}

	public void setBuiltInLimitations(Map a0) {
		this.builtInLimitations = a0;
	}
}
