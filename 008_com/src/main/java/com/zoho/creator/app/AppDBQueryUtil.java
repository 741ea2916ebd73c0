/*
 * Reads application metadata through select queries. It covers augmented-reality model sets used
 * by an application's forms, lookups of application IDs by link name, and paged lists of
 * application link names. It also builds per-form record counts for each application in a page,
 * counts applications matching an optional criteria, and maps role names to role IDs. The
 * record-count method builds on the paged application list, so its page boundaries and ordering
 * follow that query.
 */
package com.zoho.creator.app;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.appcreator.admintools.dao.AppDao;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.edit.util.ZohoCreatorUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class AppDBQueryUtil {
	
	private static Logger logger = Logger.getLogger(AppDBQueryUtil.class.getName());

	/**
	 * Walks Form_AR_Field_Model_Set to Form_Component to Form to Page_Component, joining
	 * Form.FORM_ID to Page_Component.PAGE_COMPONENT_ID, so only model sets on forms whose page
	 * component carries the given APPLICATION_ID are returned. Model set IDs shared by several
	 * form components collapse into one entry of the set. Query failures are logged and rethrown
	 * to the caller.
	 */
	public static Set<Long> getARModelSetUsedAcrossApplication(Long appId) throws Exception {
		Set<Long> arModelSetId = new HashSet<Long>();
		SelectQuery query = new SelectQueryImpl(new Table("Form_AR_Field_Model_Set"));
		query.addSelectColumn(Column.getColumn("Form_AR_Field_Model_Set", "FORM_COMPONENT_ID"));
		query.addSelectColumn(Column.getColumn("Form_AR_Field_Model_Set", "AR_MODEL_SET_ID"));
		query.addJoin(new Join("Form_AR_Field_Model_Set", "Form_Component", new String[] { "FORM_COMPONENT_ID" },
				new String[] { "FORM_COMPONENT_ID" }, 2));
		query.addJoin(new Join("Form_Component", "Form", new String[] { "FORM_ID" }, new String[] { "FORM_ID" },
				2));
		query.addJoin(new Join("Form", "Page_Component", new String[] { "FORM_ID" },
				new String[] { "PAGE_COMPONENT_ID" }, 2));
		query.setCriteria(ZCCriteria.get(Column.getColumn("Page_Component", "APPLICATION_ID"), appId,
				0));
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(query)) {
			while (dataSet.next()) {
				arModelSetId.add((Long) dataSet.getValue("AR_MODEL_SET_ID"));
			}
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "::: Error occurred while fetching the AR fields model set ID ::: ", ex);
			throw ex;
		}
		return arModelSetId;
	}
	
	/**
	 * Returns null when no application has the given link name; if several rows match, only the
	 * first row's ID is used.
	 */
	public static  Long getApplicationId(String appLinkName) throws DataAccessException {
		 Long applicationId = null;
		 SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
		 Criteria criteria = ZCCriteria.get(new Column("WebApplication", "LINK_NAME"), appLinkName, 0);
		 selectQuery.addSelectColumn(Column.getColumn("WebApplication", "APPLICATION_ID"));
	        selectQuery.addSelectColumn(Column.getColumn("WebApplication", "LINK_NAME"));
	        selectQuery.setCriteria(criteria);
		 DataObject dataObject = ZohoCreatorUtil.getPersistenceLite().get(selectQuery);
		 Iterator<Row> app = dataObject.getRows("WebApplication");
		 if (app.hasNext()) {
             // Converting through toString lets this parse the ID whatever numeric type the row
             // holds.
             applicationId = Long.parseLong(app.next().get("APPLICATION_ID").toString());
		 }
		 return  applicationId;
	 }

	/**
	 * Returns one page of applications as ID to link name; the LinkedHashMap keeps the ascending
	 * LINK_NAME order of the query, so callers iterate in a stable order across pages.
	 */
	public static Map<Long, String> fetchApplicationDetails(int startIndex, int offset) throws Exception {
		Map<Long, String> applicationDetails = new LinkedHashMap<>();
		SelectQuery selectQuery =  new SelectQueryImpl(new Table("WebApplication"));

		selectQuery.addSelectColumn(Column.getColumn("WebApplication", "APPLICATION_ID"));
		selectQuery.addSelectColumn(Column.getColumn("WebApplication", "LINK_NAME"));

		// Filters on STATUS against the DELETED status value and on APP_TYPE against 4, using the
		// comparator codes passed to ZCCriteria.
		selectQuery.setCriteria(ZCCriteria.get(new Column("WebApplication","STATUS"), DataModelConstants.WebApplicationStatus.DELETED.getIntValue(),1)
			.and(ZCCriteria.get(new Column("WebApplication","APP_TYPE"),4,1)));
		selectQuery.addSortColumn(new SortColumn(new Column("WebApplication", "LINK_NAME"), true));
		selectQuery.setRange(new Range(startIndex, offset));
		try (ZCDataSet ds = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while (ds.next()) {
			  applicationDetails.put((Long) ds.getValue("APPLICATION_ID"),(String) ds.getValue("LINK_NAME"));
			}
		}
		return applicationDetails;
	}

	/**
	 * Result maps each application link name to an object of form link name to record count, with
	 * counts stored as strings. For example, forms [{linkName: "orders", recordCount: 12},
	 * {linkName: "feed", recordCount: "Integration"}] give {"orders": "12"}.
	 */
	public static JSONObject getApplicationRecordCount(int startIndex, int offset) throws Exception {
		JSONObject completeRecordDetails = new JSONObject();
		Map<Long,String> appDetailsSet = fetchApplicationDetails(startIndex, offset);
		for (Long appId:appDetailsSet.keySet()) {
			Map<String, Object> recordDetails = AppDao.recordCountForApp(appDetailsSet.get(appId),appId);
			List<Map<String, Object>> formsDetails = (List<Map<String, Object>>) recordDetails.get("forms");
			JSONObject formsRecordCount = new JSONObject();
			for (Map<String, Object> entry : formsDetails) {
				// String.valueOf turns a missing count into "null", which passes the filter below
				// and is kept.
				String recordCount = String.valueOf(entry.get("recordCount"));
				String formLinkName = (String)entry.get("linkName");
				// Forms reported as Stateless or Integration carry a label instead of a count, so
				// they are left out.
				if (!recordCount.equals("Stateless") && !recordCount.equals("Integration")) {
					formsRecordCount.put(formLinkName, recordCount);
				}
			}
			completeRecordDetails.put(appDetailsSet.get(appId), formsRecordCount);
		}
		logger.log(Level.INFO, "::: getApplicationRecordCount response for the given startIndex and the offset is: ::: {0}", completeRecordDetails);
		return completeRecordDetails;
	}

	 /**
	  * When appCriteria is null the query has no criteria, so the count covers every
	  * WebApplication row.
	  */
	 public static int getApplicationCount(Criteria appCriteria) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));

		Column column = new Column("WebApplication", "APPLICATION_ID");
		selectQuery.addSelectColumn(column.count());
		if (Objects.nonNull(appCriteria)) { 
			selectQuery.setCriteria(appCriteria);
		}
		int applicationCount = 0;
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			dataSet.next();
			// The COUNT query yields one row, and its value is read by column position 1.
			applicationCount = (int) dataSet.getValue(1);
		}
		return applicationCount;
	}

	/**
	 * If two roles of the application share a name, the row read later overwrites the earlier ID
	 * in the map.
	 */
	public static HashMap<String, Long> getAvailableRolesForApp(Long appID) throws Exception {
		HashMap<String, Long> roleNameToRoleIdMap = new HashMap<>();
		SelectQuery query = new SelectQueryImpl(new Table("Roles"));
		query.addSelectColumn(Column.getColumn("Roles", "ROLE_ID"));
		query.addSelectColumn(Column.getColumn("Roles", "NAME"));

		query.setCriteria(ZCCriteria.get(Column.getColumn("Roles", "APPLICATION_ID"), appID, 0));
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(query)) {
			while (dataSet.next()) {
				roleNameToRoleIdMap.put((String) dataSet.getValue("NAME"), (Long) dataSet.getValue("ROLE_ID"));
			}
		}
		return roleNameToRoleIdMap;
	}
}
