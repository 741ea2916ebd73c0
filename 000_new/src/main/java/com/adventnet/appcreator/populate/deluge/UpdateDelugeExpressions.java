package com.adventnet.appcreator.populate.deluge;

import com.adventnet.appcreator.alias.SymbolAliasImpl;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.wel.welobj.Expression;
import com.adventnet.persistence.Row;

/**
 * Writes one parsed script expression into the expression tables of the task being populated.
 * Writing the expression rows needs the script expression grammar, which is not in the build, so
 * those members throw; the constructors keep only the line number for their message.
 */
public class UpdateDelugeExpressions {

	private final int lineNumber;

	public UpdateDelugeExpressions(DelugevalueObj valueObj, Object expression, Object parentExpression, Row taskRow, boolean isSubTask, Row dummyTaskRow, boolean isCriteria, boolean isListExpression, boolean isRelvar, boolean isNested, boolean isReturn, int lineNumber, Row lastBooleanExpressionRow, Long appId) {
		this.lineNumber = lineNumber;
	}

	public UpdateDelugeExpressions(DelugevalueObj valueObj, Object expression, Object parentExpression, Row taskRow, boolean isSubTask, Row dummyTaskRow, boolean isCriteria, boolean isListExpression, boolean isRelvar, boolean isNested, boolean isReturn, int lineNumber, Row lastBooleanExpressionRow, SymbolAliasImpl symbolAlias, Long appId) {
		this.lineNumber = lineNumber;
	}

	/** Not available: needs the script expression grammar. */
	public Row updateExpressions(CreatorRequest populateRequest) {
		throw unsupported("updateExpressions");
	}

	/** Not available: needs the script expression grammar. */
	public Row createRelvars(Expression expression, boolean isTemplate, boolean isNew, CreatorRequest populateRequest) {
		throw unsupported("createRelvars");
	}

	/** Not available: the String_Expressions layout is not shown by the callers. */
	public Row addToStringExpressionTable(Row expressionRow) {
		throw unsupported("addToStringExpressionTable");
	}

	/** Not available: the String_Expressions layout is not shown by the callers. */
	public void updateToStringExpressionRow(Row parentExpressionRow, Row expressionRow, Object value) {
		throw unsupported("updateToStringExpressionRow");
	}

	private UnsupportedOperationException unsupported(String member) {
		return new UnsupportedOperationException("UpdateDelugeExpressions." + member + " is not available: writing script expressions needs the script grammar (line " + lineNumber + ")");
	}
}
