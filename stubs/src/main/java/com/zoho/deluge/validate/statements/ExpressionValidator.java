// Stand-in for the script/workflow engine: ExpressionValidator (plain replacement written from its callers).
package com.zoho.deluge.validate.statements;

import org.antlr.runtime.tree.CommonTree;

public class ExpressionValidator {

	public void validateExpression(CommonTree expressionTree) {
		throw new UnsupportedOperationException("validateExpression is not provided by the stand-in engine");
	}
}
