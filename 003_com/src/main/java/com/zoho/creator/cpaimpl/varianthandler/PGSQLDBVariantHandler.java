/*
 * Translates application date and time patterns into this dialect's formatting tokens and builds
 * dialect-specific query columns. The group-by helper works differently from a plain column list.
 * For every table referenced by a select, sort or having column, it pulls that table's primary key
 * columns through getPKColumns. It then drops anything already grouped.
 */
package com.zoho.creator.cpaimpl.varianthandler;

import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.CaseExpression;
import com.adventnet.ds.query.Column;
import com.zoho.creator.cpa.assist.ColumnInfo;
import com.zoho.creator.cpa.assist.FunctionalDependencyColumns;
import com.zoho.creator.cpa.varianthandler.SQLVariantHandler;

import java.util.LinkedHashSet;
import java.util.Set;

public class PGSQLDBVariantHandler extends SQLVariantHandler {

	@Override
	public String getDBDateFormat(String appDateFormat) {
		// Longer tokens go first, so "MMMM" becomes "FMMonth" before "MMM" can match part of it.
		// For example, "dd-MMM-yyyy" becomes "DD-Mon-YYYY".
		return appDateFormat.replace("dd", "DD").replace("MMMM", "FMMonth").replace("MMM", "Mon").replace("yyyy", "YYYY")
				.replace("yy", "YY").replace("E", "Dy");
	}
	
	@Override
	public String getDBTimeFormat(String timeDBFormat) {
		// "HH" is replaced before "hh"; otherwise the "HH12" produced for "hh" would then be
		// turned into "HH2412". For example, "HH:mm:ss" becomes "HH24:MI:SS".
		return timeDBFormat.replace("HH", "HH24").replace("hh", "HH12").replace("mm", "MI").replace("ss", "SS").replace("a", "AM");
	}

	@Override
	public Column getCaseInSensitiveTextColumn(Column column) {
		return Column.createFunction("CAST_TO_CITEXT", new Object[] {column});
	}

	@Override
	public Column getAverageColumn(Column column) {
		return column.average();
	}

	@Override
	public Column getLatLongRadiantColumn(Column column) {
		return Column.createFunction("RADIANS", new Object[] {Column.createFunction("CAST_DOUBLE", new Object[] {column})});
	}

	@Override
	public Iterable<Column> getFunctionalDeterminantGroupByColumns(FunctionalDependencyColumns funcDependencyColumns) throws Exception {
		Set<Column> funcDeterminantColumns = new LinkedHashSet<Column>();

		// Each referenced column contributes its table's whole primary key under the column's
		// alias. Several columns from one table and alias therefore add that key only once.
		for (ColumnInfo columnInfo : funcDependencyColumns.getSelectColumns()) {
			getPKColumns(columnInfo.getTableAlias(),  columnInfo.getTableName()).forEach(funcDeterminantColumns::add);
		}

		for (ColumnInfo columnInfo : funcDependencyColumns.getSortColumns()) {
			getPKColumns(columnInfo.getTableAlias(), columnInfo.getTableName()).forEach(funcDeterminantColumns::add);
		}

		for(ColumnInfo columnInfo : funcDependencyColumns.getHavingCriteriaColumns()) {
			getPKColumns(columnInfo.getTableAlias(), columnInfo.getTableName()).forEach(funcDeterminantColumns::add);
		}
		// Removal matches on alias and column name, so a key column that already appears in the
		// group-by is left out of the result.
		funcDependencyColumns.getGroupByColumns().forEach(columnInfo -> {
			funcDeterminantColumns.remove(new Column(columnInfo.getTableAlias(), columnInfo.getColumnName()));
		});

		return funcDeterminantColumns;
	}

	@Override
	public Column getCustomSortColumn(Column column, Object[] args) {
		CaseExpression caseExpression = new CaseExpression(column.getTableAlias(), column.getColumnName(), column.getColumnAlias());
		// Values map to 0-based positions. Unmatched rows get 51, which sorts after every listed
		// value while there are at most 51 of them.
		for (int i = 0; i < args.length; i++) {
			caseExpression.addWhen(args[i], i);
		}
		caseExpression.elseVal(51);
		return caseExpression;
	}

	private Iterable<Column> getPKColumns(String tableAlias, String tableName) throws MetaDataException {
		Set<Column> pkColumns = new LinkedHashSet<Column>();
		// Looks the table up by name in the persistence metadata and aliases each key column. The
		// checked MetaDataException from this lookup propagates to the caller.
		for (String pkCol : MetaDataUtil.getTableDefinitionByName(tableName).getPrimaryKey().getColumnList()) {
			pkColumns.add(new Column(tableAlias, pkCol));
		}
		return pkColumns;
	}

}
