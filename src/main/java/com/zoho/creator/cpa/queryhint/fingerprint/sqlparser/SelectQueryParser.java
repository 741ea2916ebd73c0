/*
 * Translates one parsed PlainSelect into select columns, where criteria, group-by columns, having
 * criteria and sort columns, all inside the constructor. Each clause goes to a fresh
 * ExpressionParser or SelectColumnParser visitor and the result is cast to the expected type.
 * Select items are parsed first, because numeric GROUP BY and ORDER BY references are looked up in
 * that list. An absent clause leaves its field null rather than an empty list.
 */
package com.zoho.creator.cpa.queryhint.fingerprint.sqlparser;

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
    private boolean hasAggFnInSelectColumns;

    public SelectQueryParser(PlainSelect selectStmt)  {
        if(selectStmt.getSelectItems() != null && !selectStmt.getSelectItems().isEmpty()) {
            // A bare * item gives a null entry in this list, since SelectColumnParser sets no
            // value for it.
            selectColumns = selectStmt.getSelectItems().stream()
                    .map(this::parseSelectColumn)
                    .collect(Collectors.toList());
        }
        if(selectStmt.getWhere() != null) {
            ExpressionParser whereParser = new ExpressionParser();
            selectStmt.getWhere().accept(whereParser);
            whereCriteria = ((Criteria) whereParser.getValue());
        }
        if(selectStmt.getGroupBy() != null && selectStmt.getGroupBy().getGroupByExpressions() != null
                                           && !selectStmt.getGroupBy().getGroupByExpressions().isEmpty()) {
            groupByColumns = selectStmt.getGroupBy().getGroupByExpressions().stream()
                                .map(this::parseGroupByColumn)
                                .collect(Collectors.toList());
        }
        if(selectStmt.getHaving() != null) {
            ExpressionParser havingParser = new ExpressionParser();
            selectStmt.getHaving().accept(havingParser);
            havingCriteria = (Criteria) havingParser.getValue();
        }
        if(selectStmt.getOrderByElements() != null && !selectStmt.getOrderByElements().isEmpty()){
            sortColumns = selectStmt.getOrderByElements().stream()
                            .map(this::parseSortColumn)
                            .collect(Collectors.toList());
        }
    }

    /**
     * True when any select item uses an aggregate function or a GROUP BY or HAVING clause was
     * present; a query with only WHERE and ORDER BY is not aggregate.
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
    private Column parseSelectColumn(SelectItem selectItem)  {
        SelectColumnParser selectColumnParser = new SelectColumnParser();
        selectItem.accept(selectColumnParser);
        // |= keeps the flag true once any earlier item had an aggregate, since each
        // SelectColumnParser reports only its own item.
        hasAggFnInSelectColumns |= selectColumnParser.hasAggregateFnInSelect();
        return ((Column)selectColumnParser.getValue());
    }

    private GroupByColumn parseGroupByColumn(Expression expression)  {
        ExpressionParser groupByParser = new ExpressionParser();
        expression.accept(groupByParser);
        Object value = groupByParser.getValue();
        // A numeric expression is a 1-based position in the select list, so GROUP BY 2 picks
        // selectColumns.get(1); a number outside 1..size throws IndexOutOfBoundsException.
        Column column = value instanceof Long ? selectColumns.get(((Long) value).intValue() - 1) : (Column) value;
        return new GroupByColumn(column, true);
    }

    private SortColumn parseSortColumn(OrderByElement orderByElement)  {
        ExpressionParser expressionParser = new ExpressionParser();
        orderByElement.getExpression().accept(expressionParser);
        Object value = expressionParser.getValue();
        Column column = value instanceof Long ? selectColumns.get(((Long) value).intValue() - 1) : (Column) value;
        // Without ASC or DESC the order is ascending. Nulls follow an explicit NULLS FIRST or
        // NULLS LAST, and otherwise come first when ascending and last when descending. For
        // example, ORDER BY 2 DESC gives the second select column with isAsc and nullsFirst both
        // false.
        boolean isAsc = !orderByElement.isAscDescPresent() || orderByElement.isAsc();
        boolean nullsFirst = orderByElement.getNullOrdering() != null ? orderByElement.getNullOrdering() == OrderByElement.NullOrdering.NULLS_FIRST : isAsc;
        return new SortColumn(column, isAsc, nullsFirst);
    }

}
