/*
 * Translates application date and time patterns and builds query columns in the form one SQL
 * dialect expects, overriding the base variant handler hook by hook. Most methods wrap the given
 * Column in a named function. The group-by helper and the custom sort build new expressions from
 * their inputs, and no method keeps state between calls.
 */
package com.zoho.creator.cpaimpl.varianthandler;

import com.adventnet.ds.query.CaseExpression;
import com.adventnet.ds.query.Column;
import com.zoho.creator.cpa.assist.FunctionalDependencyColumns;
import com.zoho.creator.cpa.varianthandler.SQLVariantHandler;

import java.util.LinkedHashSet;
import java.util.Set;

public class MSSQLDBVariantHandler extends SQLVariantHandler {

	@Override
	public String getDBDateFormat(String appDateFormat) {
		// Only the weekday letter is rewritten, so "E dd/MM" becomes "dddd dd/MM"; every other
		// pattern letter passes through unchanged.
		return appDateFormat.replace("E", "dddd");
	}

	@Override
	public String getDBTimeFormat(String timeDBFormat) {
		return timeDBFormat.replace("a", "tt");
	}

	@Override
	public Column getCaseInSensitiveTextColumn(Column column) {
		return Column.createFunction("CAST_TO_CITEXT", new Object[] {column});
	}

	@Override
	public Column getAverageColumn(Column column) {
		return Column.createFunction("AVG", new Object[] {column});
	}

	@Override
	public Column getLatLongRadiantColumn(Column column) {
		return Column.createFunction("RADIANS", new Object[] {column});
	}

	@Override
	public Iterable<Column> getFunctionalDeterminantGroupByColumns(FunctionalDependencyColumns funcDependencyColumns) {
		// The set keeps first-seen order and drops repeats as Column equality decides. Group-by
		// columns are removed last, so the result holds only referenced columns that are not
		// already grouped.
		Set<Column> funcDeterminantColumns = new LinkedHashSet<Column>();
		funcDependencyColumns.getSelectColumns().forEach(columnInfo -> {
			funcDeterminantColumns.add(new Column(columnInfo.getTableAlias(), columnInfo.getColumnName()));
		});
		funcDependencyColumns.getSortColumns().forEach(columnInfo -> {
			funcDeterminantColumns.add(new Column(columnInfo.getTableAlias(), columnInfo.getColumnName()));
		});
		funcDependencyColumns.getHavingCriteriaColumns().forEach(columnInfo -> {
			funcDeterminantColumns.add(new Column(columnInfo.getTableAlias(), columnInfo.getColumnName()));
		});
		funcDependencyColumns.getGroupByColumns().forEach(columnInfo -> {
			funcDeterminantColumns.remove(new Column(columnInfo.getTableAlias(), columnInfo.getColumnName()));
		});
		return funcDeterminantColumns;
	}

	@Override
	public Column getCustomSortColumn(Column column, Object[] args) {
		CaseExpression caseExpression = new CaseExpression(column.getTableAlias(), column.getColumnName(), column.getColumnAlias());
		// Each value maps to its 0-based index, so args {"B","A"} give B=0 and A=1. With at most
		// 51 values, rows matching none get 51 and sort after all of them.
		for (int i = 0; i < args.length; i++) {
			caseExpression.addWhen(args[i], i);
		}
		caseExpression.elseVal(51);
		return caseExpression;
	}

}
