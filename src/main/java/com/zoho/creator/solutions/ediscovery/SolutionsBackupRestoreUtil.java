/*
 * Supplies the column types that SolutionsAccountRestoreStream hands to FileReaderAdvanced, with
 * one new array per backup CSV, indexed in that file's column order.
 */
package com.zoho.creator.solutions.ediscovery;

import com.zoho.commons.db.rdbms.enums.BasicDataType;
import com.zoho.commons.db.rdbms.enums.ColumnDataType;

public class SolutionsBackupRestoreUtil {

	/**
	 * Email then ZUID; BIGINT makes column 1 arrive as the Long that the restore stream stores in
	 * its mapping.
	 */
	public static ColumnDataType[] getEmailIdZuidMappingDataTypes() {
		ColumnDataType[] columnDataTypes = new ColumnDataType[2];
	    columnDataTypes[0] = BasicDataType.CHAR;
	    columnDataTypes[1] = BasicDataType.BIGINT;
	    return columnDataTypes;
	}

	/**
	 * Eight columns in the order restoreSubscriptions reads them: plan name, creation and next
	 * payment dates, pay period, status, amount, trial flag and payment profile id. Moving an
	 * index changes which fileValues slot each Subscriptions column gets.
	 */
	public static ColumnDataType[] getSubscriptionsDataTypes() {
		ColumnDataType[] columnDataTypes = new ColumnDataType[8];
	    columnDataTypes[0] = BasicDataType.CHAR;
	    columnDataTypes[1] = BasicDataType.DATETIME;
	    columnDataTypes[2] = BasicDataType.DATETIME;
	    columnDataTypes[3] = BasicDataType.CHAR;
	    columnDataTypes[4] = BasicDataType.INTEGER;
	    columnDataTypes[5] = BasicDataType.DOUBLE;
	    columnDataTypes[6] = BasicDataType.BOOLEAN;
	    columnDataTypes[7] = BasicDataType.CHAR;
	    return columnDataTypes;
	}

	public static ColumnDataType[] getPreMigrationResultDataTypes() {
		ColumnDataType[] columnDataTypes = new ColumnDataType[1];
	    columnDataTypes[0] = BasicDataType.CHAR;
	    return columnDataTypes;
	}

	public static ColumnDataType[] getSharedUsersDeveloperInfoDataTypes() {
		ColumnDataType[] columnDataTypes = new ColumnDataType[1];
	    columnDataTypes[0] = BasicDataType.CHAR;
	    return columnDataTypes;
	}
	
	public static ColumnDataType[] getCustomFunctionsDataTypes() {
		ColumnDataType[] columnDataTypes = new ColumnDataType[2];
	    columnDataTypes[0] = BasicDataType.CHAR;
	    columnDataTypes[1] = BasicDataType.CHAR;
	    return columnDataTypes;
	}
}
