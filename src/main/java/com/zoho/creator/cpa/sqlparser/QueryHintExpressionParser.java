/*
 * Turns jsqlparser expression nodes into query Column and Criteria objects by overriding visitor
 * callbacks of ExpressionParser, storing each result in the inherited value field. Each operand is
 * parsed by a fresh instance, so the result of a child never overwrites the result of its parent.
 * Sub-selects are replaced by a fixed placeholder and are never parsed further.
 */
package com.zoho.creator.cpa.sqlparser;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.zoho.creator.cpa.queryhint.fingerprint.FingerprintConstants;

import net.sf.jsqlparser.expression.operators.relational.InExpression;
import net.sf.jsqlparser.expression.operators.relational.LikeExpression;
import net.sf.jsqlparser.statement.select.SubSelect;

public class QueryHintExpressionParser extends ExpressionParser {
	/**
	 * If the left side does not resolve to a Column, value is left as it was. The comparator
	 * depends on where '%' sits in a string pattern: "%ab%" gives 12, "%ab" gives 11, "ab%" gives
	 * 10, and "ab" or a non-string gives 2. A lone "%" both starts and ends with '%', so it gives
	 * 12.
	 */
	@Override
	public void visit(net.sf.jsqlparser.expression.operators.relational.LikeExpression likeExpression) {
		QueryHintExpressionParser leftExpressionParser = new QueryHintExpressionParser();
		likeExpression.getLeftExpression().accept(leftExpressionParser);
		QueryHintExpressionParser rightExpressionParser = new QueryHintExpressionParser();
		likeExpression.getRightExpression().accept(rightExpressionParser);
		if (!(leftExpressionParser.value instanceof Column)) {
			return;
		}
		
		// 2: like, 12: contains, 11: ends with, 10: starts with
		int comparator = 2;
		if (rightExpressionParser.value instanceof String) {
			String searchStr = (String) rightExpressionParser.value;
			if (searchStr.startsWith("%") && searchStr.endsWith("%")) {
				comparator = 12;
			} else if (searchStr.startsWith("%")) {
				comparator = 11;
			} else if (searchStr.endsWith("%")) {
				comparator = 10;
			}
		}
		
		value = new Criteria((Column) leftExpressionParser.value, rightExpressionParser.value, comparator);
		// NOT LIKE builds the positive criteria first and then negates it.
		if (likeExpression.isNot()) {
			value = ((Criteria) value).negate();
		}
	}

	/**
	 * Only table-qualified columns produce a value, and the alias takes precedence over the table
	 * name; an unqualified column leaves value unchanged. For example, `t`.`c` becomes table t,
	 * column c.
	 */
	@Override
	public void visit(net.sf.jsqlparser.schema.Column column) {
		if (column.getTable() != null) {
			String tableName = column.getTable().getAlias() != null ? column.getTable().getAlias().getName() : column.getTable().getName();
			value = Column.getColumn(SQLParserUtil.unescapeIdentifier(tableName), SQLParserUtil.unescapeIdentifier(column.getColumnName()));
		}
	}

	/**
	 * The whole right-hand list is parsed into one value. NOT IN uses comparator 9 and IN uses 8,
	 * and a non-Column left side leaves value unchanged.
	 */
	@Override
	public void visit(InExpression inExpression) {
		QueryHintExpressionParser leftExpressionParser = new QueryHintExpressionParser();
		inExpression.getLeftExpression().accept(leftExpressionParser);
		QueryHintExpressionParser rightExpressionParser = new QueryHintExpressionParser();
		inExpression.getRightItemsList().accept(rightExpressionParser);
		if (!(leftExpressionParser.value instanceof Column)) {
			return;
		}
		// 9: not in, 8: in
		value = new Criteria((Column) leftExpressionParser.value, rightExpressionParser.value, inExpression.isNot() ? 9 : 8);
	}

	/**
	 * The placeholder stands for the whole sub-query, so its contents never reach the resulting
	 * criteria.
	 */
	@Override
	public void visit(SubSelect subSelect) {
		value = FingerprintConstants.REPLACEMENT_VALUE;
	}
}
