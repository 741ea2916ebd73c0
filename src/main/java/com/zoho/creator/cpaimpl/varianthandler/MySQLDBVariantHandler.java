/*
 * Maps application date and time patterns to %-style format tokens and builds query columns for
 * this dialect. Text columns are returned unchanged. The functional-dependency group-by list is
 * always empty, and custom sorting is built from the FIELD and IF SQL functions.
 */
package com.zoho.creator.cpaimpl.varianthandler;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.assist.FunctionalDependencyColumns;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.varianthandler.SQLVariantHandler;

import java.util.Collections;

public class MySQLDBVariantHandler extends SQLVariantHandler {

	@Override
	public String getDBDateFormat(String appDateFormat) {
		// Month tokens run longest first, so "MMMM" becomes "%M" rather than two "%m". For
		// example, "dd/MM/yyyy" becomes "%d/%m/%Y".
		return appDateFormat.replace("dd", "%d").replace("MMMM", "%M").replace("MMM", "%b").replace("MM", "%m").replace("yyyy", "%Y").replace("yy", "%y").replace("E", "%a");
    }
	
	@Override
	public String getDBTimeFormat(String timeDBFormat) {
		// For example, "hh:mm a" becomes "%h:%i %p".
		return timeDBFormat.replace("HH", "%H").replace("hh", "%h").replace("mm", "%i").replace("ss", "%s").replace("a", "%p");
	}

	@Override
	public Column getCaseInSensitiveTextColumn(Column column) {
		return column;
	}

	@Override
	public Column getAverageColumn(Column column) {
		return column.average();
	}

	@Override
	public Column getLatLongRadiantColumn(Column column) {
		return Column.createFunction("RADIANS", new Object[] {column});
	}

	@Override
	public Iterable<Column> getFunctionalDeterminantGroupByColumns(FunctionalDependencyColumns funcDependencyColumns) throws Exception {
		return Collections.emptyList();
	}

	@Override
	public Column getCustomSortColumn(Column column, Object[] args) {
		String FIELD = "FIELD", IF = "IF";
		// The column goes first and the sort values follow, which yields FIELD(column, v1, v2,
		// ...).
		Object[] args2 = new Object[args.length+1];
		args2[0] = column;
		System.arraycopy(args, 0, args2, 1, args.length);
		Column fieldColumn = Column.createFunction(FIELD, args2);
		Criteria fieldConditionColumn = ZCCriteria.get(fieldColumn, 0, BasicFieldOperator.EQUAL.getIntValue());
		// FIELD yields a 1-based position, or 0 when nothing matches, and IF replaces that 0 with
		// 51. With args {"B","A"}, value A gets 2 and value C gets 51.
		return Column.createFunction(IF, new Object[] {fieldConditionColumn, 51, fieldColumn});
	}

}
