/*
 * Adapts application date and time formats and query columns to PostgreSQL syntax. Formats are
 * rewritten by chained token replacements whose order matters. The functional-dependency method
 * adds the primary key columns of every table referenced by select, sort or having columns.
 * Columns already in GROUP BY are then taken out again. getPKColumns reads those keys from table
 * metadata.
 */
package com.zoho.creator.cpaimpl.varianthandler;

import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.CaseExpression;
import com.adventnet.ds.query.Column;
import com.zoho.creator.cpa.assist.FunctionalDependencyColumns;
import com.zoho.creator.cpa.varianthandler.SQLVariantHandler;

import java.util.LinkedHashSet;

public class PGSQLDBVariantHandler extends SQLVariantHandler {

	@Override
	public String getDBDateFormat(String appDateFormat) {

		// "MMMM" must be replaced before "MMM", or it would become "MonM". For example,
		// "dd-MMM-yyyy E" gives "DD-Mon-YYYY Dy".
		return appDateFormat.replace("dd", "DD").replace("MMMM", "FMMonth").replace("MMM", "Mon").replace("yyyy", "YYYY").replace("yy", "YY").replace("E", "Dy");
	}
	
	@Override
	public String getDBTimeFormat(String timeDBFormat) {
		
		// "HH" must go before "hh", because "hh" becomes "HH12", which a later "HH" pass would
		// turn into "HH2412". For example, "hh:mm:ss a" gives "HH12:MI:SS AM".
		return timeDBFormat.replace("HH", "HH24").replace("hh", "HH12").replace("mm", "MI").replace("ss", "SS").replace("a", "AM");
	}
	
	@Override
	public Column getCaseInSensitiveTextColumn(Column column) {
		
		return Column.createFunction("CAST_TO_CITEXT", column);
	}
	
	@Override
	public Column getAverageColumn(Column column) {
		
		return column.average();
	}
	
	@Override
	public Column getLatLongRadiantColumn(Column column) {
		
		// The column is cast to double before RADIANS is applied.
		return Column.createFunction("RADIANS", Column.createFunction("CAST_DOUBLE", column));
	}
	
	@Override
	public Iterable<Column> getFunctionalDeterminantGroupByColumns(FunctionalDependencyColumns funcDependencyColumns) throws Exception {
		
		var funcDeterminantColumns = new LinkedHashSet<Column>();
		
		// Each referenced column contributes its table's whole primary key under that column's
		// alias, not the column itself.
		for(var columnInfo : funcDependencyColumns.getSelectColumns()) {
			
			getPKColumns(columnInfo.getTableAlias(), columnInfo.getTableName()).forEach(funcDeterminantColumns::add);
		}
		
		for(var columnInfo : funcDependencyColumns.getSortColumns()) {
			
			getPKColumns(columnInfo.getTableAlias(), columnInfo.getTableName()).forEach(funcDeterminantColumns::add);
		}
		
		for(var columnInfo : funcDependencyColumns.getHavingCriteriaColumns()) {
			
			getPKColumns(columnInfo.getTableAlias(), columnInfo.getTableName()).forEach(funcDeterminantColumns::add);
		}
		
		// Grouped columns are removed after all additions, so a key column already in GROUP BY is
		// never returned.
		funcDependencyColumns.getGroupByColumns().forEach((columnInfo) -> {
			
			funcDeterminantColumns.remove(new Column(columnInfo.getTableAlias(), columnInfo.getColumnName()));
		});
		
		return funcDeterminantColumns;
	}
	
	@Override
	public Column getCustomSortColumn(Column column, Object[] args) {
		
		var caseExpression = new CaseExpression(column.getTableAlias(), column.getColumnName(), column.getColumnAlias());
		
		for(var i=0; i<args.length; i++) {
			
			caseExpression.addWhen(args[i], Integer.valueOf(i));
		}
		// As with the index mapping above, unmatched values sort as 51.
		caseExpression.elseVal(Integer.valueOf(51));
		return caseExpression;
	}
	
	/**
	 * Throws MetaDataException from the table lookup. A table with primary key ID seen under alias
	 * "t" yields t.ID.
	 */
	private Iterable<Column> getPKColumns(String tableAlias, String tableName) throws MetaDataException {
		
		var pkColumns = new LinkedHashSet<Column>();
		
		for(String pkCol : MetaDataUtil.getTableDefinitionByName(tableName).getPrimaryKey().getColumnList()) {
			
			pkColumns.add(new Column(tableAlias, pkCol));
		}
		return pkColumns;
	}
}
