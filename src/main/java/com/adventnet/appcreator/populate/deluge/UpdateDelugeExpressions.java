package com.adventnet.appcreator.populate.deluge;

import com.adventnet.appcreator.alias.SymbolAliasImpl;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.populate.PopulateException;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.wel.welobj.Expression;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

/**
 * Writes one parsed script expression into the expression tables of the task being populated,
 * into the DataObject the populator shares through valueObj.
 *
 * Written: the relvar of a given form (Relvars, Relvars_To_Tables, Relvars_Context,
 * Path_For_Relvar) and the conversion of an expression of another type to a string
 * (String_Expressions, Str_Expr_To_Str). Not written: updateExpressions, the typed expression
 * tree, because the base table of every condition and criteria (Boolean_Expressions, whose
 * BOOLEAN_EXPRESSION_ID the callers read) has no layout in schema.sql or in any bean, and no table
 * holds a bare whole or decimal number (numbers appear only beside an operator, as in
 * Int_Const_Opr_Expr).
 */
public class UpdateDelugeExpressions {

	/** Relvars_Context.CONTEXT_TYPE values, as GenerationUtil reads them back. */
	private static final int CONTEXT_ALL = 1;
	private static final int CONTEXT_THIS = 2;
	private static final int CONTEXT_MY = 3;
	private static final int CONTEXT_CRITERIA = 4;

	/** Holds the task's DataObject and the relvars known so far, by table name. */
	private final DelugevalueObj valueObj;
	private final int lineNumber;

	public UpdateDelugeExpressions(DelugevalueObj valueObj, Object expression, Object parentExpression, Row taskRow, boolean isSubTask, Row dummyTaskRow, boolean isCriteria, boolean isListExpression, boolean isRelvar, boolean isNested, boolean isReturn, int lineNumber, Row lastBooleanExpressionRow, Long appId) {
		this(valueObj, expression, parentExpression, taskRow, isSubTask, dummyTaskRow, isCriteria, isListExpression, isRelvar, isNested, isReturn, lineNumber, lastBooleanExpressionRow, null, appId);
	}

	/**
	 * The expression and the flags that place it in the task are for updateExpressions, which is not
	 * available; the members that are keep the value object and the line number.
	 */
	public UpdateDelugeExpressions(DelugevalueObj valueObj, Object expression, Object parentExpression, Row taskRow, boolean isSubTask, Row dummyTaskRow, boolean isCriteria, boolean isListExpression, boolean isRelvar, boolean isNested, boolean isReturn, int lineNumber, Row lastBooleanExpressionRow, SymbolAliasImpl symbolAlias, Long appId) {
		this.valueObj = valueObj;
		this.lineNumber = lineNumber;
	}

	/**
	 * Not available: the typed rows of an expression (String_Expressions, Integral_Expressions ...
	 * and their operator, variable and constant tables) hang under base rows per type, and the
	 * boolean one, Boolean_Expressions, which every condition, comparison and criteria needs and
	 * whose BOOLEAN_EXPRESSION_ID the callers read, is defined neither in schema.sql nor in a bean.
	 * Nor does any table hold a bare number (x = 5): numbers appear only beside an operator.
	 */
	public Row updateExpressions(CreatorRequest populateRequest) {
		throw new UnsupportedOperationException("UpdateDelugeExpressions.updateExpressions (line " + lineNumber + "): the expression tables cannot be written: "
				+ "the layout of Boolean_Expressions (the base table of every condition and criteria) is in neither schema.sql nor a bean, "
				+ "and no table holds a bare whole or decimal number");
	}

	/**
	 * The relvar of the form the expression names (its table name): a Relvars row named after the
	 * table with its Relvars_To_Tables row, a Relvars_Context row when the expression has a context
	 * (all, this, my, criteria) and a Path_For_Relvar row when it names a path. When isNew is false
	 * a relvar of the same table already known to the populator (or stored) is returned instead.
	 * The link from the template to the relvar (Templates_To_Relvars) is the caller's.
	 */
	public Row createRelvars(Expression expression, boolean isTemplate, boolean isNew, CreatorRequest populateRequest) throws Exception {
		DataObject dataObject = getDataObject();
		String tableName = expression.getTableName();
		if (tableName == null || tableName.length() == 0) {
			throw new PopulateException(lineNumber, "Error at line number " + lineNumber + "\nNo form is given");
		}
		if (expression.isView()) {
			throw new UnsupportedOperationException("UpdateDelugeExpressions.createRelvars (line " + lineNumber + "): a relvar over the view " + tableName
					+ " needs its Relvars_To_Views VIEW_ID, which the callers do not show how to find");
		}
		if (!isNew) {
			Row known = valueObj.getRowForTableFromBoth(tableName);
			if (known != null && "Relvars".equals(known.getTableName())) {
				return known;
			}
		}
		Row relvarsRow = new Row("Relvars");
		relvarsRow.set("RELVAR_NAME", tableName);
		dataObject.addRow(relvarsRow);
		Object relvarId = relvarsRow.get("RELVAR_ID");

		Row relvarsToTableRow = new Row("Relvars_To_Tables");
		relvarsToTableRow.set("RELVAR_ID", relvarId);
		relvarsToTableRow.set("TABLE_NAME", tableName);
		dataObject.addRow(relvarsToTableRow);

		Integer contextType = getContextType(expression.getContextType());
		if (contextType != null) {
			Row contextRow = new Row("Relvars_Context");
			contextRow.set("RELVAR_ID", relvarId);
			contextRow.set("CONTEXT_TYPE", contextType);
			dataObject.addRow(contextRow);
		}

		String pathName = expression.getPathName();
		if (pathName != null && pathName.trim().length() > 0) {
			Row pathRow = new Row("Path_For_Relvar");
			pathRow.set("PATH_ID", getPathId(dataObject, pathName.trim()));
			pathRow.set("RELVAR_ID", relvarId);
			dataObject.addRow(pathRow);
		}
		valueObj.addToRelvarTableRowHash(tableName, relvarsRow);
		return relvarsRow;
	}

	/**
	 * A String_Expressions row for the given Expressions row (same id): the string parent of a
	 * conversion. The caller adds it to its DataObject.
	 */
	public Row addToStringExpressionTable(Row expressionRow) {
		Row stringRow = new Row("String_Expressions");
		stringRow.set("STRING_EXPRESSION_ID", expressionRow.get("EXPRESSION_ID"));
		return stringRow;
	}

	/**
	 * Makes the string expression parentExpressionRow the conversion to a string of the expression
	 * expressionRow (an Expressions row): a Str_Expr_To_Str row, with value, when given, as the
	 * id of the conversion's parameter expression (an id or a row of a typed expression table).
	 */
	public void updateToStringExpressionRow(Row parentExpressionRow, Row expressionRow, Object value) throws Exception {
		if (expressionRow == null) {
			throw new PopulateException(lineNumber, "Error at line number " + lineNumber + "\nThe expression to convert to a string is not in the task");
		}
		Row toStringRow = new Row("Str_Expr_To_Str");
		toStringRow.set("STRING_EXPRESSION_ID", parentExpressionRow.get("STRING_EXPRESSION_ID"));
		toStringRow.set("EXPRESSION_ID", expressionRow.get("EXPRESSION_ID"));
		if (value instanceof Row) {
			value = expressionId((Row) value);
		}
		toStringRow.set("PARAMETER_ID", value);
		getDataObject().addRow(toStringRow);
	}

	private DataObject getDataObject() {
		DataObject dataObject = valueObj == null ? null : valueObj.getDataObject();
		if (dataObject == null) {
			throw new IllegalStateException("The task's DataObject is not set on the populator's value object (line " + lineNumber + ")");
		}
		return dataObject;
	}

	/** The id of a row of Expressions or of one of the typed expression tables (its only key column). */
	private static Object expressionId(Row row) {
		if ("Expressions".equals(row.getTableName())) {
			return row.get("EXPRESSION_ID");
		}
		java.util.List<String> pkColumns = row.getPKColumns();
		Object pk = pkColumns == null || pkColumns.size() != 1 ? null : row.get(pkColumns.get(0));
		if (pk == null) {
			throw new IllegalArgumentException("The row of " + row.getTableName() + " has no expression id");
		}
		return pk;
	}

	private Integer getContextType(String context) throws PopulateException {
		if (context == null || context.trim().length() == 0) {
			return null;
		}
		String c = context.trim().toLowerCase();
		if (c.equals("all")) {
			return CONTEXT_ALL;
		}
		if (c.equals("this")) {
			return CONTEXT_THIS;
		}
		if (c.equals("my")) {
			return CONTEXT_MY;
		}
		if (c.equals("criteria")) {
			return CONTEXT_CRITERIA;
		}
		throw new PopulateException(lineNumber, "Error at line number " + lineNumber + "\nUnknown context " + context);
	}

	/** The path of that name: among the task's rows first, then stored (Path_Definition). */
	private Object getPathId(DataObject dataObject, String pathName) throws Exception {
		Criteria byName = new Criteria(new Column("Path_Definition", "PATH_NAME"), pathName, QueryConstants.EQUAL, false);
		Row pathRow = dataObject.getRow("Path_Definition", byName);
		if (pathRow == null) {
			DataObject stored = AppCreatorUtil.getPersistence().get("Path_Definition", byName);
			pathRow = stored.isEmpty() ? null : stored.getFirstRow("Path_Definition");
		}
		if (pathRow == null) {
			throw new PopulateException(lineNumber, "Error at line number " + lineNumber + "\nThe path " + pathName + " does not exist");
		}
		return pathRow.get("PATH_ID");
	}
}
