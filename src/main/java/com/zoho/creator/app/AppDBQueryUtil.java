/*
 * Runs read-only queries against the application metadata tables and returns plain Java
 * collections or JSON. Most methods build a SelectQuery filtered on an application id or link
 * name, then either read rows through a ZCDataSet opened in try-with-resources, which closes it,
 * or read rows from a DataObject from the persistence layer. getApplicationRecordCount chains
 * fetchApplicationDetails with AppDao to report record counts page by page. No state is shared
 * between calls.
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
	 * Walks from AR model set rows through form component and form to the page component that
	 * carries APPLICATION_ID, collecting the AR_MODEL_SET_ID of each matching row. The HashSet
	 * keeps each id once even when several form components use the same set. Failures are logged
	 * at SEVERE and rethrown unchanged.
	 */
	public static Set<Long> getARModelSetUsedAcrossApplication(Long appId) throws Exception {
		Set<Long> arModelSetId = new HashSet<>();
		SelectQuery query = new SelectQueryImpl(new Table("Form_AR_Field_Model_Set"));
		query.addSelectColumn(Column.getColumn("Form_AR_Field_Model_Set", "FORM_COMPONENT_ID"));
		query.addSelectColumn(Column.getColumn("Form_AR_Field_Model_Set", "AR_MODEL_SET_ID"));
		query.addJoin(new Join("Form_AR_Field_Model_Set","Form_Component",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},2));
		query.addJoin(new Join("Form_Component","Form",new String[]{"FORM_ID"},new String[]{"FORM_ID"},2));
		query.addJoin(new Join("Form","Page_Component",new String[]{"FORM_ID"},new String[]{"PAGE_COMPONENT_ID"},2));
		query.setCriteria(ZCCriteria.get(Column.getColumn("Page_Component", "APPLICATION_ID"), appId, 0));
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(query)){
			while(dataSet.next()) {
				arModelSetId.add((Long) dataSet.getValue("AR_MODEL_SET_ID"));
			}
		}
		catch(Exception ex) {
			logger.log(Level.SEVERE,"::: Error occurred while fetching the AR fields model set ID ::: ",ex);
			throw ex;
		}
		return arModelSetId;
	}
	
	/**
	 * Returns null when no WebApplication row has the given link name; with several matches only
	 * the first row read is used. The id is read through toString and Long.parseLong, so a null
	 * APPLICATION_ID value would throw a NullPointerException.
	 */
	public static Long getApplicationId(String appLinkName) throws DataAccessException {
		Long applicationId = null;
		SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
		Criteria criteria = ZCCriteria.get(new Column("WebApplication", "LINK_NAME"), appLinkName, 0);
		selectQuery.addSelectColumn(Column.getColumn("WebApplication", "APPLICATION_ID"));
		selectQuery.addSelectColumn(Column.getColumn("WebApplication", "LINK_NAME"));
		selectQuery.setCriteria(criteria);
		DataObject dataObject = ZohoCreatorUtil.getPersistenceLite().get(selectQuery);
		Iterator<Row> app = dataObject.getRows("WebApplication");
		if (app.hasNext()) {
			applicationId = Long.parseLong(app.next().get("APPLICATION_ID").toString());
		}
		return applicationId;
	}
	
	/**
	 * Inverse of getApplicationId: returns the LINK_NAME of the first row with this id, or null if
	 * none matches.
	 */
	public static String getAppLinkName(Long appID) throws DataAccessException {
		String appLinkName = null;
		SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
		Criteria criteria = ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appID, 0);
		selectQuery.addSelectColumn(Column.getColumn("WebApplication", "APPLICATION_ID"));
		selectQuery.addSelectColumn(Column.getColumn("WebApplication", "LINK_NAME"));
		selectQuery.setCriteria(criteria);
		DataObject dataObject = ZohoCreatorUtil.getPersistenceLite().get(selectQuery);
		Iterator<Row> app = dataObject.getRows("WebApplication");
		if (app.hasNext()) {
			appLinkName = app.next().get("LINK_NAME").toString();
		}
		return appLinkName;
	}
	/**
	 * Pages through applications using a criteria on STATUS compared with the DELETED status value
	 * and a criteria on APP_TYPE compared with 4. Rows are sorted on LINK_NAME before
	 * Range(startIndex, offset) is applied. The LinkedHashMap keeps that sorted order for callers
	 * that page by startIndex.
	 */
	public static Map<Long, String> fetchApplicationDetails(int startIndex, int offset) throws Exception {
		Map<Long, String> applicationDetails = new LinkedHashMap<>();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
		selectQuery.addSelectColumn(Column.getColumn("WebApplication", "APPLICATION_ID"));
		selectQuery.addSelectColumn(Column.getColumn("WebApplication", "LINK_NAME"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("WebApplication", "STATUS"), DataModelConstants.WebApplicationStatus.DELETED.getIntValue(), 1)
								.and(ZCCriteria.get(new Column("WebApplication","APP_TYPE"), 4, 1)));
		selectQuery.addSortColumn(new SortColumn(new Column("WebApplication","LINK_NAME"), true));
		selectQuery.setRange(new Range(startIndex,offset));
		try (ZCDataSet ds = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)){
			while(ds.next()) {
				applicationDetails.put((Long)ds.getValue("APPLICATION_ID"), (String)ds.getValue("LINK_NAME"));
			}
		}
		return applicationDetails;
	}
	
	/**
	 * Builds JSON of the form {appLinkName: {formLinkName: count}} for one page of applications.
	 * Counts are stored as strings, so a form reporting 12 is stored as "12".
	 */
	public static JSONObject getApplicationRecordCount(int startIndex, int offset) throws Exception {
		JSONObject completeRecordDetails = new JSONObject();
		Map<Long, String> appDetailsSet = fetchApplicationDetails(startIndex,offset);
		for (Long appId : appDetailsSet.keySet()) {
			// AppDao's result is expected to hold a "forms" list of maps with "recordCount" and
			// "linkName" entries.
			Map<String, Object> recordDetails = AppDao.recordCountForApp(appDetailsSet.get(appId), appId);
			List<Map<String, Object>> formsDetails = (List<Map<String, Object>>) recordDetails.get("forms");
			JSONObject formsRecordCount = new JSONObject();
			for (Map<String, Object> entry : formsDetails) {
				String recordCount = String.valueOf(entry.get("recordCount"));
				String formLinkName = (String) entry.get("linkName");
				// Forms whose count reads "Stateless" or "Integration" carry no numeric count and
				// are left out. A missing count becomes the string "null" and is kept.
				if (!recordCount.equals("Stateless") && !recordCount.equals("Integration")) {
					formsRecordCount.put(formLinkName, recordCount);
				}
			}
			// Keyed by link name, so two applications sharing a link name would leave only the
			// last one read.
			completeRecordDetails.put(appDetailsSet.get(appId),formsRecordCount);
		}
		logger.log(Level.INFO, "::: getApplicationRecordCount response for the given startIndex and the offset is: ::: {0}", completeRecordDetails);
		return completeRecordDetails;
	}
	
	/**
	 * Counts APPLICATION_ID over WebApplication, either across every row or only rows matching
	 * appCriteria when it is non-null. The single aggregate is read from column index 1 after one
	 * call to next.
	 */
	public static int getApplicationCount(Criteria appCriteria) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
		Column column = new Column("WebApplication","APPLICATION_ID");
		selectQuery.addSelectColumn(column.count());
		if (Objects.nonNull(appCriteria)) {
			selectQuery.setCriteria(appCriteria);
		}
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)){
			dataSet.next();
			return (Integer) dataSet.getValue(1);
		}
	}
	
	/**
	 * Maps each role NAME to its ROLE_ID for the application. If two roles share a name, the row
	 * read last wins.
	 */
	public static HashMap<String,Long> getAvailableRolesForApp(Long appID) throws Exception {
		HashMap<String,Long> roleNameToRoleIdMap = new HashMap<>();
		SelectQuery query = new SelectQueryImpl(new Table("Roles"));
		query.addSelectColumn(Column.getColumn("Roles", "ROLE_ID"));
		query.addSelectColumn(Column.getColumn("Roles", "NAME"));
		query.setCriteria(ZCCriteria.get(Column.getColumn("Roles","APPLICATION_ID"),appID,0));
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(query)){
			while(dataSet.next()) {
				roleNameToRoleIdMap.put((String) dataSet.getValue("NAME"),(Long) dataSet.getValue("ROLE_ID"));
			}
		}
		return roleNameToRoleIdMap;
	}
}
