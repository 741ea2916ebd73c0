package com.zoho.creator.cpa.sqlparser;

import com.adventnet.ds.query.Column;
import com.zoho.creator.cpa.util.CPAConstants;

import net.sf.jsqlparser.statement.select.AllColumns;
import net.sf.jsqlparser.statement.select.AllTableColumns;
import net.sf.jsqlparser.statement.select.SelectExpressionItem;
import net.sf.jsqlparser.statement.select.SelectItemVisitor;

/**
 * Visits one select-list item, keeping the parsed Column in value and recording whether it
 * contained an aggregate function.
 */
public class SelectColumnParser implements SelectItemVisitor {
	private Object value = null;
	private boolean hasAggregateFn = false;

	public Object getValue() {
		return value;
	}

	/**
	 * For a bare "*", value stays null.
	 */
	@Override
	public void visit(AllColumns allColumns) {
	}

	/**
	 * For "t.*", this gives a Column named "*" under the alias if one exists, otherwise under the
	 * table name.
	 */
	@Override
	public void visit(AllTableColumns allTableColumns) {
		String tableName = allTableColumns.getTable().getAlias() != null ? allTableColumns.getTable().getAlias().getName() :
			allTableColumns.getTable().getName();
		value = Column.getColumn(tableName, CPAConstants.Strings.ASTERISK);
	}

	/**
	 * The expression is parsed by QueryHintExpressionParser and cast to Column, so a result that
	 * is not a Column throws ClassCastException, and a null result fails at setColumnAlias.
	 * Without an AS alias, the column's alias is set to null.
	 */
	@Override
	public void visit(SelectExpressionItem selectExpressionItem) {
		QueryHintExpressionParser selectExprParser = new QueryHintExpressionParser();
		selectExpressionItem.getExpression().accept(selectExprParser);
		hasAggregateFn = selectExprParser.hasAggregateFn();

		Column column = (Column) selectExprParser.getValue();
		String columnAlias = selectExpressionItem.getAlias() != null ? selectExpressionItem.getAlias().getName() : null;
		column.setColumnAlias(columnAlias);
		value = column;
	}

	public boolean hasAggregateFnInSelect() {
		return hasAggregateFn;
	}
}
