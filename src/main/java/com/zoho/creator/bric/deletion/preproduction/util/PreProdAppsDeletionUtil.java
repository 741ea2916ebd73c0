/*
 * Stores and reads the set of app ids queued for one pre-production deletion schedule as a single
 * comma-joined string in the task input table. It also reports whether the current request came
 * through the admin tool.
 */
package com.zoho.creator.bric.deletion.preproduction.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;

import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

public class PreProdAppsDeletionUtil {

    private static final Logger ADMIN_TOOL_LOGGER = Logger.getLogger(PreProdAppsDeletionUtil.class.getName());
    private static final String ADMIN_TOOL_URI_PREFIX = "/admin/";

    /**
     * True when the current HTTP request was made from the admin tool (its URI starts with
     * "/admin/"); false outside a request or on any failure.
     */
    public static boolean isAdminToolRequest() {
        try {
            HttpServletRequest request = SecurityUtil.getCurrentRequest();
            if (request == null) {
                return false;
            }
            String uri = request.getRequestURI();
            return uri != null && uri.startsWith(ADMIN_TOOL_URI_PREFIX);
        } catch (Exception e) {
            ADMIN_TOOL_LOGGER.log(Level.SEVERE, "[PreProdAppsDeletion] Unable to determine admin tool context", e);
            return false;
        }
    }

    /**
     * Writes one row keyed by scheduleId. The join order follows the set's iteration order, so
     * {12, 34} may be stored as "12,34" or "34,12", and an empty set stores an empty string.
     */
    public static void persistPreProdAppIdsForDeletion(
            Long scheduleId, Set<Long> appIds) throws Exception {

        // The app ids are stored in the column as a comma separated String
        String appIdsStr = appIds.stream()
                .map(String::valueOf)
                .collect(Collectors.joining(","));

        DataObject dataObject = new WritableDataObject();
        Row row = new Row("Pre_Production_App_Deletion_Task_Input");
        row.set("SCHEDULE_ID", scheduleId);
        row.set("APPLICATION_IDS", appIdsStr);
        dataObject.addRow(row);
        CreatorDataAccess.getDBAccess().update(dataObject);
    }

    /**
     * Reads only the first matching row and returns an empty set when there is no row or the
     * column is null or empty.
     */
    public static Set<Long> getPreProdAppIdsForDeletion(Long scheduleId) throws Exception {

        Set<Long> appIds = new HashSet<>();

        SelectQuery selectQuery = new SelectQueryImpl(new Table("Pre_Production_App_Deletion_Task_Input"));
        selectQuery.addSelectColumn(new Column("Pre_Production_App_Deletion_Task_Input", "APPLICATION_IDS"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Pre_Production_App_Deletion_Task_Input", "SCHEDULE_ID"),
                scheduleId, 0));

        // try-with-resources closes the data set even when parsing throws.
        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if (dataSet.next()) {

                // Task input in DB is the values of the app ids as a comma separated String
                String appIdsStr = (String) dataSet.getValue("APPLICATION_IDS");
                if (appIdsStr != null && !appIdsStr.isEmpty()) {
                    for (String appIdStr : appIdsStr.split(",")) {
                        // For example, "12,34" gives {12, 34}, while an empty or non-numeric
                        // piece, as in "12,,34", throws NumberFormatException.
                        appIds.add(Long.parseLong(appIdStr));
                    }
                }
            }
        }

        return appIds;
    }
}
