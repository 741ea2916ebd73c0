/*
 * Visits one JSqlParser select item and turns it into a Column, also noting whether its expression
 * uses an aggregate function; callers create one instance per item, pass it to accept, then read
 * getValue and hasAggregateFnInSelect.
 */
package com.zoho.creator.cpa.queryhint.fingerprint.sqlparser;

import com.adventnet.ds.query.Column;

import net.sf.jsqlparser.statement.select.AllColumns;
import net.sf.jsqlparser.statement.select.AllTableColumns;
import net.sf.jsqlparser.statement.select.SelectExpressionItem;
import net.sf.jsqlparser.statement.select.SelectItemVisitor;

public class SelectColumnParser implements SelectItemVisitor {
    private Object value = null;
    private boolean hasAggregateFn = false;

    public Object getValue() {
        return value;
    }

    /**
     * A bare * sets nothing, so getValue stays null for it.
     */
    @Override
    public void visit(AllColumns allColumns) {

    }

    @Override
    public void visit(AllTableColumns allTableColumns) {
        // The table alias wins over the table name, so t.* with alias t gives a Column named "*"
        // under t.
        String tableName = allTableColumns.getTable().getAlias() != null ? allTableColumns.getTable().getAlias().getName() : allTableColumns.getTable().getName();
        this.value = Column.getColumn(tableName, "*");
    }

    @Override
    public void visit(SelectExpressionItem selectExpressionItem) {
        ExpressionParser selectExprParser = new ExpressionParser();
        selectExpressionItem.getExpression().accept(selectExprParser);
        hasAggregateFn = selectExprParser.hasAggregateFn();
        // The expression must yield a Column or this cast fails; the alias is set even when null,
        // which clears any alias on the parsed column.
        Column column = (Column) selectExprParser.getValue();
        String columnAlias = selectExpressionItem.getAlias() != null ? selectExpressionItem.getAlias().getName() : null;
        column.setColumnAlias(columnAlias);
        this.value = column;
    }

    public boolean hasAggregateFnInSelect() {
        return this.hasAggregateFn;
    }
}
