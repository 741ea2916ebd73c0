/*
 * Breaks one PlainSelect into select columns, where criteria, group-by columns, having criteria
 * and sort columns, all computed once in the constructor. Each part delegates to
 * SelectColumnParser or QueryHintExpressionParser, and a clause that is absent or empty leaves its
 * field null. Select columns are parsed first, because numeric GROUP BY and ORDER BY entries are
 * resolved against that list.
 */
package com.zoho.creator.cpa.sqlparser;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.GroupByColumn;
import com.adventnet.ds.query.SortColumn;

import java.util.List;
import java.util.stream.Collectors;

import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.statement.select.OrderByElement;
import net.sf.jsqlparser.statement.select.PlainSelect;
import net.sf.jsqlparser.statement.select.SelectItem;

public class SelectQueryParser {
	private List<Column> selectColumns = null;
	private Criteria whereCriteria = null;
	private List<GroupByColumn> groupByColumns = null;
	private Criteria havingCriteria = null;
	private List<SortColumn> sortColumns = null;
	/**
	 * Set by OR-ing each select item's aggregate flag while the select list is parsed.
	 */
	private boolean hasAggFnInSelectColumns;

	/**
	 * Select columns must be parsed before group-by and sort columns; otherwise a positional
	 * reference would find selectColumns still null.
	 */
	public SelectQueryParser(PlainSelect selectStmt) {
		if (selectStmt.getSelectItems() != null && !selectStmt.getSelectItems().isEmpty()) {
			selectColumns = selectStmt.getSelectItems().stream().map(this::parseSelectColumn).collect(Collectors.toList());
		}

		if (selectStmt.getWhere() != null) {
			QueryHintExpressionParser whereParser = new QueryHintExpressionParser();
			selectStmt.getWhere().accept(whereParser);
			whereCriteria = (Criteria) whereParser.getValue();
		}

		if (selectStmt.getGroupBy() != null && selectStmt.getGroupBy().getGroupByExpressions() != null && !selectStmt.getGroupBy().getGroupByExpressions().isEmpty()) {
			groupByColumns = selectStmt.getGroupBy().getGroupByExpressions().stream().map(this::parseGroupByColumn).collect(Collectors.toList());
		}

		if (selectStmt.getHaving() != null) {
			QueryHintExpressionParser havingParser = new QueryHintExpressionParser();
			selectStmt.getHaving().accept(havingParser);
			havingCriteria = (Criteria) havingParser.getValue();
		}

		if (selectStmt.getOrderByElements() != null && !selectStmt.getOrderByElements().isEmpty()) {
			sortColumns = selectStmt.getOrderByElements().stream().map(this::parseSortColumn).collect(Collectors.toList());
		}
	}

	/**
	 * True if any select item had an aggregate function, or if either a GROUP BY or a HAVING
	 * clause exists.
	 */
	public boolean isAggregate() {
		return hasAggFnInSelectColumns || groupByColumns != null || havingCriteria != null;
	}

	public List<Column> getSelectColumns() {
		return selectColumns;
	}

	public Criteria getWhereCriteria() {
		return whereCriteria;
	}

	public List<GroupByColumn> getGroupByColumns() {
		return groupByColumns;
	}

	public Criteria getHavingCriteria() {
		return havingCriteria;
	}

	public List<SortColumn> getSortColumns() {
		return sortColumns;
	}

	private Column parseSelectColumn(SelectItem selectItem) {
		SelectColumnParser selectColumnParser = new SelectColumnParser();
		selectItem.accept(selectColumnParser);
		// The OR keeps the flag true once any single item has an aggregate function.
		hasAggFnInSelectColumns |= selectColumnParser.hasAggregateFnInSelect();
		return (Column) selectColumnParser.getValue();
	}

	private GroupByColumn parseGroupByColumn(Expression expression) {
		QueryHintExpressionParser groupByParser = new QueryHintExpressionParser();
		expression.accept(groupByParser);
		Object value = groupByParser.getValue();
		// a number refers to the 1-based position in the select list
		Column column = value instanceof Long ? selectColumns.get(((Long) value).intValue() - 1) : (Column) value;
		return new GroupByColumn(column, true);
	}

	private SortColumn parseSortColumn(OrderByElement orderByElement) {
		QueryHintExpressionParser expressionParser = new QueryHintExpressionParser();
		orderByElement.getExpression().accept(expressionParser);
		Object value = expressionParser.getValue();
		Column column = value instanceof Long ? selectColumns.get(((Long) value).intValue() - 1) : (Column) value;

		// Without ASC or DESC, the order is ascending.
		boolean isAsc = !orderByElement.isAscDescPresent() || orderByElement.isAsc();

		// without explicit NULLS FIRST/LAST, nulls come first for ascending order
		boolean nullsFirst = orderByElement.getNullOrdering() != null ? orderByElement.getNullOrdering() == OrderByElement.NullOrdering.NULLS_FIRST : isAsc;

		return new SortColumn(column, isAsc, nullsFirst);
	}
}
