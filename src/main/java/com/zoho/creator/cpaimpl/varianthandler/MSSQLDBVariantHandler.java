/*
 * Adapts application date and time formats and query columns to SQL Server syntax. The format
 * methods swap single pattern tokens. The column methods wrap a column in a named function or a
 * CASE expression. getFunctionalDeterminantGroupByColumns works out which referenced columns still
 * need to join the GROUP BY.
 */
package com.zoho.creator.cpaimpl.varianthandler;

import com.adventnet.ds.query.CaseExpression;
import com.adventnet.ds.query.Column;
import com.zoho.creator.cpa.assist.FunctionalDependencyColumns;
import com.zoho.creator.cpa.varianthandler.SQLVariantHandler;

import java.util.LinkedHashSet;

public class MSSQLDBVariantHandler extends SQLVariantHandler {

	@Override
	public String getDBDateFormat(String appDateFormat) {

		// Each "E" becomes "dddd", so "dd-MMM-yyyy E" gives "dd-MMM-yyyy dddd"; other tokens pass
		// through unchanged.
		return appDateFormat.replace("E", "dddd");
	}
	
	@Override
	public String getDBTimeFormat(String timeDBFormat) {
		
		// Each "a" becomes "tt", so "hh:mm a" gives "hh:mm tt".
		return timeDBFormat.replace("a", "tt");
	}
	
	@Override
	public Column getCaseInSensitiveTextColumn(Column column) {
		
		return Column.createFunction("CAST_TO_CITEXT", column);
	}
	
	@Override
	public Column getAverageColumn(Column column) {
		
		return Column.createFunction("AVG", column);
	}
	
	@Override
	public Column getLatLongRadiantColumn(Column column) {
		
		return Column.createFunction("RADIANS",column);
	}
	
	@Override
	public Iterable<Column> getFunctionalDeterminantGroupByColumns(FunctionalDependencyColumns funcDependencyColumns) {
		
		// Insertion order is kept: select columns first, then sort, then having.
		var funcDeterminantColumns = new LinkedHashSet<Column>();
		
		funcDependencyColumns.getSelectColumns().forEach((columnInfo) -> {
			
			funcDeterminantColumns.add(new Column(columnInfo.getTableAlias(), columnInfo.getColumnName()));
		});
		
		funcDependencyColumns.getSortColumns().forEach((columnInfo) -> {
			
			funcDeterminantColumns.add(new Column(columnInfo.getTableAlias(), columnInfo.getColumnName()));
		});
		
		funcDependencyColumns.getHavingCriteriaColumns().forEach((columnInfo) -> {
			
			funcDeterminantColumns.add(new Column(columnInfo.getTableAlias(), columnInfo.getColumnName()));
		});
		
		// Columns already grouped are removed, matched by Column equality on alias and name. For
		// example, selecting a.x, sorting on a.y and grouping by a.x leaves only a.y.
		funcDependencyColumns.getGroupByColumns().forEach((columnInfo) -> {
			
			funcDeterminantColumns.remove(new Column(columnInfo.getTableAlias(), columnInfo.getColumnName()));
		});
		
		return funcDeterminantColumns;
	}
	
	@Override
	public Column getCustomSortColumn(Column column, Object[] args) {
		
		var caseExpression = new CaseExpression(column.getTableAlias(), column.getColumnName(), column.getColumnAlias());
		
		for(var i=0; i<args.length; i++) {
			
			// Each argument maps to its index, so args ["High","Low"] sort High as 0 and Low as 1.
			caseExpression.addWhen(args[i], Integer.valueOf(i));
		}
		// Values matching no argument sort as 51; with an empty args array every row gets 51.
		caseExpression.elseVal(Integer.valueOf(51));
		return caseExpression;
	}
}
