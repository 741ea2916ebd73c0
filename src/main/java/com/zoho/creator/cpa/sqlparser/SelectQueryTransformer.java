/*
 * Turns a SQL SELECT, parsed by JSqlParser, into a com.adventnet.ds.query SelectQuery model, and
 * renders that model back as indented SQL text or as a JSON description. Building from a string or
 * a PlainSelect fills the model in clause order: base table, select columns, joins, WHERE, GROUP
 * BY with HAVING, ORDER BY and LIMIT. Building from an existing SelectQuery only wraps it for
 * rendering or for use as a subquery. toJSON reads the parsed statement, so it works only on
 * instances built from a string or a PlainSelect. The static helpers turn criteria, functions,
 * operations and values into SQL fragments, and both the JSON and the formatted-SQL paths use
 * them.
 */
package com.zoho.creator.cpa.sqlparser;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.Function;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.GroupByColumn;
import com.adventnet.ds.query.Operation;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.zoho.creator.cpa.exception.DataValidationException;

import java.lang.reflect.Array;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import net.sf.jsqlparser.expression.Alias;
import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.parser.CCJSqlParserUtil;
import net.sf.jsqlparser.schema.Table;
import net.sf.jsqlparser.statement.select.Join;
import net.sf.jsqlparser.statement.select.OrderByElement;
import net.sf.jsqlparser.statement.select.PlainSelect;
import net.sf.jsqlparser.statement.select.Select;
import net.sf.jsqlparser.statement.select.SelectItem;

import org.apache.commons.lang.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class SelectQueryTransformer {

	/**
	 * The model this transformer builds or wraps; toFormattedSQLString, toSubQuery and
	 * modifyQueryToGetRecordCount all work on it, and the last changes it in place.
	 */
	private final SelectQuery selectQuery;
	/**
	 * When false, table names and aliases go through SQLParserUtil.unescapeIdentifier before they
	 * are stored; the flag is also handed to every ExpressionParser and to nested transformers for
	 * subqueries.
	 */
	private final boolean preserveBackticks;
	/**
	 * The parsed statement; it stays null when the transformer is built from a SelectQuery.
	 */
	private PlainSelect selectStmt;

	/**
	 * The casts require the text to parse as a Select whose body is a PlainSelect; other statement
	 * kinds fail here.
	 */
	public SelectQueryTransformer(String selectQueryStr, boolean preserveBackticks) throws Exception {
		this(
				((PlainSelect) ((Select) CCJSqlParserUtil.parse(selectQueryStr)).getSelectBody(PlainSelect.class)),
				preserveBackticks
			);
	}

	/**
	 * Wraps an already built model without parsing anything, so selectStmt stays null.
	 */
	public SelectQueryTransformer(SelectQuery selectQuery, boolean preserveBackticks) {
		this.selectQuery = selectQuery;
		this.preserveBackticks = preserveBackticks;
	}

	/**
	 * The FROM item must be a plain table, because of the cast. Without an alias the table name
	 * also serves as the alias, so "FROM orders" stores name and alias "orders", and
	 * toFormattedSQLString then omits the alias.
	 */
	public SelectQueryTransformer(PlainSelect selectStmt, boolean preserveBackticks) {
		this.selectStmt = selectStmt;
		this.preserveBackticks = preserveBackticks;
		Table fromItem = (Table) selectStmt.getFromItem();
		String baseTableName = preserveBackticks ? fromItem.getFullyQualifiedName()
				: SQLParserUtil.unescapeIdentifier(fromItem.getFullyQualifiedName());
		String baseTableAlias;
		Alias fromItemAlias = fromItem.getAlias();
		if (fromItemAlias != null) {
			baseTableAlias = preserveBackticks ? fromItemAlias.getName()
					: SQLParserUtil.unescapeIdentifier(fromItemAlias.getName());
		} else {
			baseTableAlias = baseTableName;
		}

		selectQuery = new SelectQueryImpl(new com.adventnet.ds.query.Table(baseTableName, baseTableAlias));

		// Select columns are added in statement order, and GROUP BY or ORDER BY ordinals later
		// index into this list, so this step must come before those clauses are parsed.
		if (selectStmt.getSelectItems() != null && !selectStmt.getSelectItems().isEmpty()) {
			selectStmt.getSelectItems().forEach((selectItem) -> {
				selectQuery.addSelectColumn(parseSelectColumn(selectItem));
			});
		}

		if (selectStmt.getJoins() != null) {
			// One parser instance is shared by all joins, and its value is read right after each
			// ON expression is visited.
			ExpressionParser expressionParser = new ExpressionParser(preserveBackticks);
			for (Join join : selectStmt.getJoins()) {

				Table rightItem = (Table) join.getRightItem();
				String tableNameAlias = rightItem.getFullyQualifiedName();
				if (rightItem.getAlias() != null) {
					tableNameAlias = rightItem.getAlias().getName();
				}
				tableNameAlias = preserveBackticks ? tableNameAlias : SQLParserUtil.unescapeIdentifier(tableNameAlias);

				String rightItemTableName;
				rightItemTableName = preserveBackticks ? rightItem.getFullyQualifiedName() : SQLParserUtil.unescapeIdentifier(rightItem.getFullyQualifiedName());

				join.getOnExpression().accept(expressionParser);

				// 1: left join, 2: inner join
				int joinType;
				// Only LEFT joins get type 1; every other join kind is stored as type 2.
				if (join.isLeft()) {
					joinType = 1;
				}
				else {
					joinType = 2;
				}

				com.adventnet.ds.query.Join mickeyJoin = new com.adventnet.ds.query.Join(baseTableName,
						baseTableAlias, rightItemTableName, tableNameAlias, (Criteria) expressionParser.getValue(), joinType
				);

				// Joins are chained: each join's left side is the previous join's right table. For
				// "FROM a JOIN b ON ... JOIN c ON ..." the model gets a→b and then b→c.
				baseTableName = rightItemTableName;
				baseTableAlias = tableNameAlias;
				selectQuery.addJoin(mickeyJoin);
			}
		}

		if (selectStmt.getWhere() != null) {
			ExpressionParser whereParser = new ExpressionParser(preserveBackticks);
			selectStmt.getWhere().accept(whereParser);
			selectQuery.setCriteria((Criteria) whereParser.getValue());
		}

		// HAVING is read only inside this branch, so a HAVING without GROUP BY never reaches the
		// model.
		if (selectStmt.getGroupBy() != null && selectStmt.getGroupBy().getGroupByExpressions() != null
				&& !selectStmt.getGroupBy().getGroupByExpressions().isEmpty()) {

			// Each expression goes through parseGroupByColumn, which resolves numeric ordinals
			// against the select columns added above.
			List<GroupByColumn> groupByColumns = (List<GroupByColumn>) selectStmt.getGroupBy().getGroupByExpressions()
					.stream().map(this::parseGroupByColumn).collect(Collectors.toList());

			if (selectStmt.getHaving() != null) {

				ExpressionParser havingParser = new ExpressionParser(preserveBackticks);
				selectStmt.getHaving().accept(havingParser);
				Criteria havingCriteria = (Criteria) havingParser.getValue();

				selectQuery.setGroupByClause(new GroupByClause(groupByColumns, havingCriteria));
			} else {
				selectQuery.setGroupByClause(new GroupByClause(groupByColumns));
			}
		}

		if (selectStmt.getOrderByElements() != null && !selectStmt.getOrderByElements().isEmpty()) {

			selectStmt.getOrderByElements().forEach((orderByElement) -> {
				selectQuery.addSortColumn(parseSortColumn(orderByElement));
			});
		}

		// The LIMIT becomes a Range of (offset, rowCount) as computed by getLimitInfo.
		if (selectStmt.getLimit() != null) {

			int[] limitInfo = getLimitInfo();
			selectQuery.setRange(new Range(limitInfo[0], limitInfo[1]));
		}
	}

	/**
	 * Builds a JSON view mostly from the statement's own text. The joins, tableNameAlias and
	 * tableName arrays run in parallel by join index, and their names keep the text as written,
	 * without the unescaping the constructor applies. Only the WHERE clause is turned into a tree,
	 * through getCriteriaAsJSON.
	 */
	public JSONObject toJSON() throws Exception {

		JSONObject jsonObject = new JSONObject();
		if (selectStmt.getSelectItems() != null) {
			jsonObject.put("actualSelectItems", getSelectItemsAsJSONAry(selectStmt));
		}

		if (selectStmt.getFromItem() != null) {
			jsonObject.put("fromItem", selectStmt.getFromItem().toString());
		}
		if (selectStmt.getJoins() != null) {
			JSONArray jsonArray = new JSONArray();
			JSONArray tableNameAliasAry = new JSONArray();
			JSONArray tableNameAry = new JSONArray();
			for (Join join : selectStmt.getJoins()) {

				Table table = (Table) join.getRightItem();

				String tableNameInQuery;
				tableNameInQuery = table.getFullyQualifiedName();
				tableNameAry.put(tableNameInQuery);

				if (table.getAlias() != null) {
					tableNameInQuery = table.getAlias().getName();
				}
				tableNameAliasAry.put(tableNameInQuery);

				jsonArray.put(join.toString());
			}
			jsonObject.put("joins", jsonArray);
			jsonObject.put("tableNameAlias", tableNameAliasAry);
			jsonObject.put("tableName", tableNameAry);
		}

		if (selectStmt.getGroupBy() != null) {
			jsonObject.put("groupBy", selectStmt.getGroupBy().toString());
		}

		if (selectStmt.getOrderByElements() != null) {
			JSONArray jsonArray = new JSONArray();
			selectStmt.getOrderByElements().forEach((orderByElement) -> {
				jsonArray.put(orderByElement.toString());
			});

			jsonObject.put("orderBy", jsonArray);
		}

		if (selectStmt.getWhere() != null) {
			// WHERE is parsed again from the statement, not taken from selectQuery. oldWhereClause
			// keeps the text as written next to the parsed tree.
			ExpressionParser whereParser = new ExpressionParser(preserveBackticks);
			selectStmt.getWhere().accept(whereParser);

			Criteria whereCriteria = (Criteria) whereParser.getValue();
			JSONObject whereClauseTree = new JSONObject();
			getCriteriaAsJSON(whereCriteria, whereClauseTree);

			jsonObject.put("whereClauseTree", whereClauseTree);
			jsonObject.put("oldWhereClause", selectStmt.getWhere().toString());
		}

		if (selectStmt.getLimit() != null) {
			JSONArray jsonArray = new JSONArray();
			int[] limitInfo = getLimitInfo();
			jsonArray.put(limitInfo[0]);
			jsonArray.put(limitInfo[1]);
			jsonObject.put("limit", jsonArray);
		}
		return jsonObject;
	}

	// returns { offset, rowCount }
	private int[] getLimitInfo() {
		// The row count and offset expressions must evaluate to Long, or the casts fail. A missing
		// offset counts as 0, and Math.toIntExact throws ArithmeticException past int range.
		// Example: "LIMIT 10, 20" yields {10, 20}.
		long rowCount;
		ExpressionParser rowCountParser = new ExpressionParser(preserveBackticks);
		selectStmt.getLimit().getRowCount().accept(rowCountParser);
		rowCount = (long) rowCountParser.getValue();

		long offset = 0;
		if (selectStmt.getLimit().getOffset() != null) {
			ExpressionParser offsetParser = new ExpressionParser(preserveBackticks);
			selectStmt.getLimit().getOffset().accept(offsetParser);
			offset = (long) offsetParser.getValue();
		}

		return new int[] { Math.toIntExact(offset), Math.toIntExact(rowCount) };
	}

	/**
	 * Walks the criteria tree depth-first and fills the given object: the children array holds the
	 * left subtree and then the right one. A null criteria returns null, and its parent skips it.
	 * criteriaStr on an inner node spans its whole subtree.
	 */
	private JSONObject getCriteriaAsJSON(Criteria criteria, JSONObject jsonObject) throws Exception {
		if (criteria == null) {
			return null;
		}
		JSONArray childJSONArray = new JSONArray();
		if (criteria.getLeftCriteria() != null) {
			JSONObject childJSONObject = getCriteriaAsJSON(criteria.getLeftCriteria(), new JSONObject());
			if (childJSONObject != null) {
				childJSONArray.put(childJSONObject);
			}
		}
		if (criteria.getRightCriteria() != null) {
			JSONObject childJSONObject = getCriteriaAsJSON(criteria.getRightCriteria(), new JSONObject());
			if (childJSONObject != null) {
				childJSONArray.put(childJSONObject);
			}
		}

		String criteriaStr;
		// A leaf whose value is a DerivedColumn compares against a subquery; it gets a multi-line
		// text and a separate subQuerySQL entry.
		boolean isSubQueryNode = criteria.getValue() instanceof DerivedColumn;
		if (isSubQueryNode) {
			StringBuilder stringBuilder = new StringBuilder();
			getCriteriaAsFormattedStr(criteria, stringBuilder, 0, "\t", "\n");
			criteriaStr = stringBuilder.toString();
		} else {
			criteriaStr = getCriteriaString(criteria);
		}

		String operator = criteria.getOperator();

		jsonObject.put("criteriaStr", criteriaStr);
		jsonObject.put("children", childJSONArray);
		jsonObject.put("operator", operator);

		if (isSubQueryNode) {

			SelectQuery subQuery = (SelectQuery) ((DerivedColumn) criteria.getValue()).getSubQuery();
			// Passing a space for both the tab and the newline renders the subquery on a single
			// line.
			String subQueryStr = new SelectQueryTransformer(subQuery, preserveBackticks)
					.toFormattedSQLString(0, " ", " ");
			jsonObject.put("subQuerySQL", subQueryStr);
		}
		jsonObject.put("comparator", criteria.getComparator());
		// tableAlias and column are written only when the node has a column.
		if(criteria.getColumn() != null) {
			jsonObject.put("tableAlias", criteria.getColumn().getTableAlias());
			jsonObject.put("column", criteria.getColumn().getColumnName());
		}

		return jsonObject;
	}

	/**
	 * Pretty-prints criteria into sb. A node with an operator prints its left side, the operator
	 * on its own line, then its right side, and wraps any child that has its own operator in
	 * parentheses; a negated node is wrapped in NOT ( ... ). A leaf prints getCriteriaString, or,
	 * for a subquery value, the column, the comparator and the subquery formatted one level
	 * deeper. For A AND B of two leaves the output is A's text, a newline, AND, a newline, then
	 * B's text.
	 */
	private void getCriteriaAsFormattedStr(Criteria criteria, StringBuilder sb, int indentLevel, String tabStr,
			String newLineStr) throws Exception {

		if (criteria == null) {
			return;
		}

		// The indent is tabStr repeated indentLevel times: level 2 with "\t" gives "\t\t".
		String tabCharIndented = String.join("", Collections.nCopies(indentLevel, tabStr));

		boolean isSubCriteriaWithOperator;
		String operator = criteria.getOperator();
		if (operator != null) {
			// The operator is trimmed because it is printed alone on its own line.
			operator = operator.trim();

			if (criteria.isNegate()) {
				sb.append(tabCharIndented).append("NOT (").append(newLineStr);
			}

			if (criteria.getLeftCriteria() != null) {

				isSubCriteriaWithOperator = criteria.getLeftCriteria().getOperator() != null;

				if (isSubCriteriaWithOperator) {
					// A parenthesised left child is printed one level deeper than its parentheses.
					indentLevel += 1;
					sb.append(tabCharIndented).append("(").append(newLineStr);
				}
				getCriteriaAsFormattedStr(criteria.getLeftCriteria(), sb, indentLevel, tabStr, newLineStr);
				sb.append(newLineStr);
				if (isSubCriteriaWithOperator) {
					sb.append(tabCharIndented).append(")").append(newLineStr);
				}
			}
			sb.append(tabCharIndented).append(operator).append(newLineStr);
			if (criteria.getRightCriteria() != null) {
				isSubCriteriaWithOperator = criteria.getRightCriteria().getOperator() != null;

				if (isSubCriteriaWithOperator) {
					sb.append(tabCharIndented).append("(").append(newLineStr);
				}

				getCriteriaAsFormattedStr(criteria.getRightCriteria(), sb, indentLevel, tabStr, newLineStr);
				if (isSubCriteriaWithOperator) {
					sb.append(newLineStr);
				}

				if (isSubCriteriaWithOperator) {
					sb.append(tabCharIndented).append(")");
				}
			}
			if (criteria.isNegate()) {
				sb.append(newLineStr).append(tabCharIndented).append(")");
			}
		} else {

			String criteriaStr;
			if (criteria.getValue() instanceof DerivedColumn) {

				DerivedColumn derivedColumn = (DerivedColumn) criteria.getValue();

				SelectQueryTransformer selectQueryTransformer = new SelectQueryTransformer(
						(SelectQuery) derivedColumn.getSubQuery(), preserveBackticks);

				// The nested query is rendered at indentLevel + 1 so that its clauses sit inside
				// the surrounding parentheses.
				criteriaStr = String.join("", criteria.getColumn().toString(), getComparatorString(criteria.getComparator()),
						"(",
						selectQueryTransformer.toFormattedSQLString(indentLevel + 1, tabStr, newLineStr), ")");
			} else {
				criteriaStr = getCriteriaString(criteria);
			}

			sb.append(tabCharIndented).append(criteriaStr);
		}
	}

	/**
	 * Renders selectQuery, not selectStmt, so it works in every construction mode. A null tab or
	 * newline defaults to "\t" or "\n". The output starts with newLineStr, and clauses follow in
	 * the order SELECT, FROM, JOIN, WHERE, GROUP BY, ORDER BY, LIMIT.
	 */
	public String toFormattedSQLString(int indentLevel, String tabStr, String newLineStr) throws Exception {

		if (newLineStr == null) {
			newLineStr = "\n";
		}
		if (tabStr == null) {
			tabStr = "\t";
		}

		String tabCharIndented = String.join("", Collections.nCopies(indentLevel, tabStr));

		StringBuilder stringBuilder = new StringBuilder();

		stringBuilder.append(newLineStr).append(tabCharIndented);

		stringBuilder.append("SELECT ");
		if (selectQuery.getSelectColumns() != null) {
			stringBuilder
					.append(selectQuery.getSelectColumns().stream().map(Column::toString).collect(Collectors.joining(",")));
		}

		if (selectQuery.getTableList().size() > 0) {

			// Only the first table in the list is printed as FROM; joined tables come from the
			// join entries below.
			com.adventnet.ds.query.Table table = (com.adventnet.ds.query.Table) selectQuery.getTableList().get(0);

			stringBuilder.append(newLineStr).append(tabCharIndented).append("FROM ").append(table.getTableName());
			if (!table.getTableName().equals(table.getTableAlias())) {
				stringBuilder.append(" ").append(table.getTableAlias());
			}
		}
		// processing joins
		if (selectQuery.getJoins() != null) {

			for (com.adventnet.ds.query.Join join : selectQuery.getJoins()) {

				stringBuilder.append(newLineStr).append(tabCharIndented).append(tabStr);
				// 2: inner join
				if (join.getJoinType() == 2) {
					stringBuilder.append("INNER JOIN");
				}

				else {
					stringBuilder.append("LEFT JOIN");
				}


				stringBuilder.append(newLineStr).append(tabCharIndented).append(join.getReferencedTableName());

				if (!join.getReferencedTableName().equals(join.getReferencedTableAlias())) {
					stringBuilder.append(" ").append(join.getReferencedTableAlias());
				}
				// Join conditions use Criteria.toString, not the indented formatter that WHERE
				// uses.
				stringBuilder.append(" ON ").append(join.getCriteria().toString());
			}
		}

		if (selectQuery.getCriteria() != null) {
			stringBuilder.append(newLineStr).append(tabCharIndented).append("WHERE ").append(newLineStr).append(tabCharIndented);
			// The WHERE criteria start at the same indent as the keyword, and nested groups go
			// deeper from there.
			getCriteriaAsFormattedStr(selectQuery.getCriteria(), stringBuilder, indentLevel, tabStr, newLineStr);
			stringBuilder.append(newLineStr).append(tabCharIndented);
		}

		// processing group by
		if (selectQuery.getGroupByClause() != null) {

			stringBuilder.append(newLineStr).append(tabCharIndented).append("GROUP BY ").append(
					selectQuery.getGroupByClause().getGroupByColumns().stream().map(Object::toString).collect(Collectors.joining(",")))
					.append(newLineStr);
		}


		if (selectQuery.getSortColumns() != null && selectQuery.getSortColumns().size() > 0) {

			stringBuilder.append(newLineStr).append(tabCharIndented).append("ORDER BY ")
					.append(selectQuery.getSortColumns().stream().map((sortColumn) -> {
						// Ascending columns get no suffix, since ascending is SQL's default order.
						return sortColumn.getColumn().toString() + (sortColumn.isAscending() ? "" : " DESC");
					}).collect(Collectors.joining(", ")));
		}
		if (selectQuery.getRange() != null) {
			// The range is printed in "start,count" form: Range(10, 20) becomes " LIMIT 10,20".
			stringBuilder.append(newLineStr).append(tabCharIndented).append(" LIMIT ")
					.append(selectQuery.getRange().getStartIndex()).append(",")
					.append(selectQuery.getRange().getNumberOfObjects());
		}
		return stringBuilder.toString();
	}

	/**
	 * Wraps the model in a DerivedColumn named after the first select column, the value form that
	 * criteria nodes in this class treat as a subquery. At least one select column is needed.
	 */
	public Object toSubQuery() {
		SelectQuery selectQuery = this.toMickeySelectQuery();
		return new DerivedColumn(((Column) selectQuery.getSelectColumns().get(0)).getColumnName(), selectQuery);
	}

	public SelectQuery toMickeySelectQuery() {
		return selectQuery;
	}


	private JSONArray getSelectItemsAsJSONAry(PlainSelect selectStmt) {
		JSONArray jsonArray = new JSONArray();
		selectStmt.getSelectItems().forEach((selectItem) -> {
			jsonArray.put(selectItem.toString());
		});
		return jsonArray;
	}
	
	/**
	 * Rewrites the model in place so that it returns a count. With several select columns all are
	 * replaced by COUNT(*). With one column that column is counted, unless its function code is
	 * already 2. At least one select column is needed, since the single-column branch reads index
	 * 0.
	 */
	public void modifyQueryToGetRecordCount()
	{
		int selectColumnSize = selectQuery.getSelectColumns().size();
		com.adventnet.ds.query.Table table = (com.adventnet.ds.query.Table) selectQuery.getTableList().get(0);
		if (selectColumnSize > 1)
		{
			// Columns are removed from the highest index down so that the remaining indices do not
			// shift during the loop.
			for (int i = selectColumnSize; i > 0; i--)
			{
				selectQuery.removeSelectColumn(i-1);
			}

			Column column = new Column(null, "*").count();
			selectQuery.addSelectColumn(column);
		}
		else
		{
			Column column = (Column) selectQuery.getSelectColumns().get(0);
			int functionType = column.getFunction();
			// 2 denotes a column that is already a count
			if (functionType != 2)
			{
				selectQuery.removeSelectColumn(0);
				column = column.count();
				selectQuery.addSelectColumn(column);
			}

		}
		
	}

	/**
	 * The item is visited by a fresh SelectColumnParser, whose result is taken to be a Column.
	 */
	private Column parseSelectColumn(SelectItem selectItem) {
		SelectColumnParser selectColumnParser = new SelectColumnParser();
		selectItem.accept(selectColumnParser);
		return (Column) selectColumnParser.getValue();
	}

	/**
	 * A Long value is a 1-based ordinal into the select columns, so "GROUP BY 2" takes the column
	 * at index 1; any other value must already be a Column.
	 */
	private GroupByColumn parseGroupByColumn(Expression expression) {
		ExpressionParser groupByParser = new ExpressionParser(preserveBackticks);
		expression.accept(groupByParser);
		Object value = groupByParser.getValue();
		Column column;
		if (value instanceof Long) {
			column = (Column) selectQuery.getSelectColumns().get(((Long) value).intValue() - 1);
		} else {
			column = (Column) value;
		}
		return new GroupByColumn(column, true);
	}

	/**
	 * Ordinals are resolved as in parseGroupByColumn. Without ASC or DESC the order is ascending.
	 * Unless NULLS FIRST or LAST is given, nulls go first when ascending and last when descending.
	 */
	private SortColumn parseSortColumn(OrderByElement orderByElement) {
		ExpressionParser expressionParser = new ExpressionParser(preserveBackticks);
		orderByElement.getExpression().accept(expressionParser);

		Object value = expressionParser.getValue();
		Column column;

		if (value instanceof Long) {
			column = (Column) selectQuery.getSelectColumns().get(((Long) value).intValue() - 1);
		} else {
			column = (Column) value;
		}

		boolean isAsc = !orderByElement.isAscDescPresent() || orderByElement.isAsc();

		boolean nullsFirst;
		nullsFirst = orderByElement.getNullOrdering() != null
				? orderByElement.getNullOrdering() == OrderByElement.NullOrdering.NULLS_FIRST
				// default
				: isAsc;

		return new SortColumn(column, isAsc, nullsFirst);
	}

	/**
	 * Maps comparator codes 0 to 15 to SQL text padded with spaces; any other code yields null.
	 * getCriterionString relies on these same codes.
	 */
	private static String getComparatorString(int comparator) {
		switch (comparator) {
			case 0:

				return " = ";
			case 1:

				return " != ";
			case 2:

				return " LIKE ";
			case 3:

				return " NOT LIKE ";
			case 4:

				return " >= ";
			case 5:

				return " > ";
			case 6:

				return " <= ";
			case 7:

				return " < ";
			case 8:

				return " IN ";
			case 9:

				return " NOT IN ";
			case 10:

				return " STARTS WITH ";
			case 11:

				return " ENDS WITH ";
			case 12:

				return " CONTAINS ";
			case 13:

				return " NOT CONTAINS ";
			case 14:

				return " BETWEEN ";
			case 15:

				return " NOT BETWEEN ";
			default:

				return null;
		}
	}

	/**
	 * CAST_BINARY and CAST_CHAR become CAST(arg AS BINARY) or CAST(arg AS CHAR) using only the
	 * first argument, or NULL when there are no arguments. Any other function prints as name(arg,
	 * arg), and as the bare name when its argument array is null. Arguments are read reflectively,
	 * so any array type works, and nested functions recurse through getValueString.
	 */
	private static String getFunctionString(Function function) throws DataValidationException {
		StringBuilder sb = new StringBuilder();
		String functionName = function.getFunctionName();

		if (functionName.equalsIgnoreCase("CAST_BINARY") || functionName.equalsIgnoreCase("CAST_CHAR")) {
			sb.append("CAST(");

			if (function.getFunctionArguments() != null) {

				Object functionArg = Array.get(function.getFunctionArguments(), 0);
				sb.append(getValueString(functionArg));
			} else {
				sb.append("NULL");
			}

			sb.append(" AS ");

			if (functionName.equalsIgnoreCase("CAST_BINARY")) {
				sb.append("BINARY");
			} else {
				sb.append("CHAR");
			}

			sb.append(")");
		} else {

			sb.append(functionName);

			if (function.getFunctionArguments() != null) {
				sb.append("(");
				for (int index = 0; index < Array.getLength(function.getFunctionArguments()); index++) {
					if (index != 0) {
						sb.append(", ");
					}

					sb.append(getValueString(Array.get(function.getFunctionArguments(), index)));
				}
				sb.append(")");
			}
		}

		return sb.toString();
	}

	/**
	 * Each operation is fully parenthesised, so nesting stays explicit: ADD of 1 and 2 gives "(1 +
	 * 2)".
	 */
	private static String getOperationString(Operation operation) throws DataValidationException {

		StringBuilder sb = new StringBuilder();
		sb.append("(");
		sb.append(getValueString(operation.getLHSArgument()));
		sb.append(getOperationTypeString(operation.getOperation()));
		sb.append(getValueString(operation.getRHSArgument()));
		sb.append(")");

		return sb.toString();
	}

	private static String getOperationTypeString(Operation.operationType operationType) throws DataValidationException {
		switch (operationType) {
			case ADD:

				return " + ";
			case SUBTRACT:

				return " - ";
			case MULTIPLY:

				return " * ";
			case DIVIDE:

				return " / ";
			case MODULO:

				return " % ";
			default:

				// Any operation type without a mapping stops rendering with
				// DataValidationException.
				throw new DataValidationException("Invalid Operation type");
		}
	}

	/**
	 * Dispatches on the value's type. Strings are escaped with escapeSql and quoted, so O'Neil
	 * becomes 'O''Neil'. Dates are quoted using Date.toString. Everything else uses toString, so a
	 * null value is not handled here; getCriterionString checks for null first.
	 */
	private static String getValueString(Object value) throws DataValidationException {
		if (value instanceof Function) {
			return getFunctionString((Function) value);
		} else if (value instanceof Operation) {
			return getOperationString((Operation) value);
		} else if (value instanceof String) {
			value = StringEscapeUtils.escapeSql((String) value);
			return "'" + value + "'";
		} else if (value instanceof Date) {
			return "'" + value + "'";
		} else {
			return value.toString();
		}
	}

	/**
	 * Renders one leaf as column, comparator and value. A null value becomes IS NULL for = and
	 * LIKE, IS NOT NULL for != and NOT LIKE, and comparator plus NULL otherwise. IN and NOT IN
	 * print a parenthesised list, and an empty list prints (NULL). BETWEEN uses elements 0 and 1,
	 * so [1, 5] gives "1 AND 5".
	 */
	private static String getCriterionString(Criteria criteria) throws DataValidationException {

		StringBuilder builder = new StringBuilder();
		builder.append(criteria.getColumn().toString());
		String comparatorStr = getComparatorString(criteria.getComparator());

		String valueStr;
		// 8/9: IN/NOT IN, 14/15: BETWEEN/NOT BETWEEN
		if (criteria.getComparator() != 8 && criteria.getComparator() != 9
				&& criteria.getComparator() != 14 && criteria.getComparator() != 15) {
			Object criteriaValue = criteria.getValue();

			if (criteriaValue == null) {
				// 1/3: != / NOT LIKE, 0/2: = / LIKE
				if (criteria.getComparator() != 1 && criteria.getComparator() != 3) {
					if (criteria.getComparator() != 0 && criteria.getComparator() != 2) {
						valueStr = comparatorStr + " NULL ";
					} else {
						valueStr = " IS NULL ";
					}
				} else {
					valueStr = " IS NOT NULL ";
				}
			} else {
				valueStr = getValueString(criteriaValue);
			}
		} else if (criteria.getValue() == null) {
			valueStr = "( " + "NULL " + ")";
		} else {
			// A DataValidationException from rendering an element becomes a placeholder text, so
			// one bad element does not abort the whole criteria string.
			try {
				StringBuilder valueBuilder = new StringBuilder();

				if (criteria.getComparator() == 8 || criteria.getComparator() == 9) {
					int valLength = Array.getLength(criteria.getValue());

					valueBuilder.append("(");

					if (valLength == 0) {
						valueBuilder.append("NULL");
					}
					for (int i = 0; i < valLength; i++) {
						if (i != 0) {
							valueBuilder.append(",");
						}

						Object currVal = Array.get(criteria.getValue(), i);

						if (currVal == null) {
							valueBuilder.append("NULL");
						} else {
							valueBuilder.append(getValueString(currVal));
						}

					}

					valueBuilder.append(")");
				} else {
					if (Array.getLength(criteria.getValue()) == 0) {
						valueBuilder.append("NULL");
					} else {
						valueBuilder.append(getValueString(Array.get(criteria.getValue(), 0))).append(" AND ")
								.append(getValueString(Array.get(criteria.getValue(), 1)));
					}
				}
				valueStr = valueBuilder.toString();
			} catch (DataValidationException excp) {
				valueStr = "(<IMPROPER ARRAY VALUE FOR IN/NOT_IN COMPARATOR>)";
			}
		}

		// The comparator is added for a non-null value or for IN/NOT IN; for other null values,
		// valueStr already holds IS NULL, IS NOT NULL or the comparator itself.
		if (criteria.getValue() != null || criteria.getComparator() == 8 || criteria.getComparator() == 9) {
			builder.append(comparatorStr);
		}
		builder.append(valueStr);

		return builder.toString();
	}

	/**
	 * Recursively wraps every node in parentheses, with a NOT prefix when negated. A node without
	 * a left child is a leaf and is rendered by getCriterionString. The operator text is inserted
	 * exactly as stored, with no spaces added around it.
	 */
	private static String getCriteriaString(Criteria criteria) throws DataValidationException {
		StringBuilder builder = new StringBuilder();
		if (criteria.isNegate()) {
			builder.append(" NOT ");
		}

		builder.append("(");

		if (criteria.getLeftCriteria() == null) {
			builder.append(getCriterionString(criteria));
		} else if (criteria.getLeftCriteria() != null) {
			builder.append(getCriteriaString(criteria.getLeftCriteria()));
		}

		if (criteria.getRightCriteria() != null) {
			builder.append(criteria.getOperator());
			builder.append(getCriteriaString(criteria.getRightCriteria()));
		}

		builder.append(")");
		return builder.toString();
	}
}
