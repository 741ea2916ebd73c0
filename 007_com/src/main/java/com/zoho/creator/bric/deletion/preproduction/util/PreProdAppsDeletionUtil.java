package com.zoho.creator.bric.deletion.preproduction.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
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

	private static final Logger LOGGER = Logger.getLogger(PreProdAppsDeletionUtil.class.getName());

	private static final String ADMIN_TOOL_URI_PREFIX = "/admin/";

	/**
	 * Persists the pre-prod app IDs for a given schedule.
	 *
	 * @param scheduleId Schedule ID
	 * @param appIds     Set of Pre Production App IDs to be deleted
	 * @throws Exception If persistence fails
	 */
	public static void persistPreProdAppIdsForDeletion(Long scheduleId, Set<Long> appIds) throws Exception {
		// IDs are stored as one comma-joined string, e.g. {12, 34} becomes "12,34"; order follows
		// set iteration.
		String appIdsStr = appIds.stream().map(String::valueOf).collect(Collectors.joining(","));
		DataObject dataObject = new WritableDataObject();
		Row row = new Row("Pre_Production_App_Deletion_Task_Input");
		row.set("SCHEDULE_ID", scheduleId);
		row.set("APPLICATION_IDS", appIdsStr);
		dataObject.addRow(row);
		CreatorDataAccess.getDBAccess().update(dataObject);
	}

	/**
	 * Retrieves the pre-prod app IDs for a given schedule.
	 *
	 * @param scheduleId Schedule ID
	 * @return Set of Application IDs to be deleted
	 * @throws Exception If retrieval fails
	 */
	public static Set<Long> getPreProdAppIdsForDeletion(Long scheduleId) throws Exception {
		Set<Long> appIds = new HashSet<>();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Pre_Production_App_Deletion_Task_Input"));
		selectQuery
				.addSelectColumn(new Column("Pre_Production_App_Deletion_Task_Input", "APPLICATION_IDS"));
		selectQuery.setCriteria(
				ZCCriteria.get(new Column("Pre_Production_App_Deletion_Task_Input", "SCHEDULE_ID"), scheduleId, 0));
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			// Only the first matching row is read; a missing row or a null or empty column yields
			// an empty set.
			if (dataSet.next()) {
				String appIdsStr = (String) dataSet.getValue("APPLICATION_IDS");
				if (appIdsStr != null && !appIdsStr.isEmpty()) {
					for (String appIdStr : appIdsStr.split(",")) {
						// A part that is not a number throws NumberFormatException to the caller.
						appIds.add(Long.parseLong(appIdStr));
					}
				}
			}
		}
		return appIds;
	}

	/**
	 * Checks whether the current HTTP request is initiated from the Admin Tool.
	 *
	 * @return true if the request originated from the Admin Tool, false otherwise.
	 */
	public static boolean isAdminToolRequest() {
		try {
			HttpServletRequest request = SecurityUtil.getCurrentRequest();
			// Outside a request there is nothing to check, so this reports false.
			if (request == null) {
				return false;
			}
			String uri = request.getRequestURI();
			// Plain prefix test, e.g. "/admin/apps" matches, "/administer" does not.
			return uri != null && uri.startsWith(ADMIN_TOOL_URI_PREFIX);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[PreProdAppsDeletion] Unable to determine admin tool context", e);
			return false;
		}
	}
}
