/*
 * Reads from the ColumnDetails metadata table the name of each column recorded for one database
 * table and returns the names as a set. ColumnDetails is joined to TableDetails on TABLE_ID so
 * that the filter can be on the table's name.
 */
package com.zoho.creator.form.query;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cda.access.db.CreatorDataAccess;
import com.zoho.creator.cda.access.db.ZCDataSet;

import java.util.HashSet;
import java.util.Set;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

public class FormDBQueryUtil {
	private static Logger logger = Logger.getLogger(FormDBQueryUtil.class.getName());

	/**
	 * Returns an empty set when no metadata row matches tableName. Null or blank column names are
	 * dropped, and repeated names collapse into one because the result is a HashSet.
	 */
	public static Set<String> getDataTableColumns(String tableName) throws Exception {
		Set<String> t_columnsPresented = new HashSet<String>();
		SelectQuery columnsQuery = new SelectQueryImpl(new Table("ColumnDetails"));
		columnsQuery.addSelectColumn(new Column("ColumnDetails", "COLUMN_NAME"));

		columnsQuery.setCriteria(CDACriteria.get(new Column("TableDetails", "TABLE_NAME"), tableName, 0));
		columnsQuery.addJoin(new Join("ColumnDetails", "TableDetails", new String[] { "TABLE_ID" }, new String[] { "TABLE_ID" }, 2));
		
		// try-with-resources closes the data set even when reading a row throws.
		try(ZCDataSet zcDataSet = CreatorDataAccess.getZCDataSet(columnsQuery)) {
			while (zcDataSet.next()) {
				Object columnName = zcDataSet.getValue("COLUMN_NAME");
				if (columnName != null && StringUtils.isNotBlank(columnName.toString())) {
					t_columnsPresented.add(columnName.toString());
				}
			}
		}

		return t_columnsPresented;
	}

}
