/*
 * Helpers for count summaries: counting a table's rows with a COUNT query, and building the
 * summary file name from a schedule id.
 */
package com.zoho.creator.dmo.dcm.dataspace.summary.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.creator.cda.CreatorDataAccess;

import java.util.logging.Level;
import java.util.logging.Logger;

public class CountSummaryUtil {

    private static final Logger LOGGER = Logger.getLogger(CountSummaryUtil.class.getName());


    /**
     * Runs SELECT COUNT(*) on the named table and returns the first column of the first row. It
     * returns 0 when there is no row or the value is null. Any failure is logged at WARNING and
     * rethrown, wrapped with the table name.
     */
    public static int getRowCount(String tableName) throws Exception {
        try {
            SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(tableName));
            selectQuery.addSelectColumn(Column.getColumn(null, "*").count());

            try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
                if (dataSet.next()) {
                    Object valueObj = dataSet.getValue(1);
                    return (valueObj != null) ? (int) valueObj : 0;
                }
                return 0;
            }
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "Failed to get row count for table: " + tableName, e);
            throw new Exception("Error fetching row count for table: " + tableName, e);
        }
    }

    /**
     * For scheduleId 42 this yields count_summary_42.json.
     */
    public static String constructCountSummaryFileName(long scheduleId) {
        return CountSummaryConstants.COUNT_SUMMARY_FILE_NAME_PREFIX + scheduleId + CountSummaryConstants.JSON_EXTENSION;
    }
}
