/*
 * Rewrites stored integration-field ids in an application's form tables, replacing old ids with
 * new ones obtained from the eDiscovery id-mapping service. The static block fills a shared map
 * from version link names to API link names, which selects the datasources to handle and the API
 * name sent to the service. migrateOldIds drives the flow: getDatasourceConfig lists referenced
 * datasources with their org ids, and populateOldIds collects distinct column values per form
 * table in pages of 100000. Those ids go to the service in chunks of 1000, and updateNewIds writes
 * the returned values back page by page.
 */
package com.zoho.creator.ipaas.creatorutil;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.commons.db.rdbms.DataSource;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.options.SelectQueryOptions;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.appcreator.App_Integ_Service_Module;
import com.zoho.creator.entitymodel.appcreator.Catered_Connected_Service;
import com.zoho.creator.entitymodel.appcreator.Connection_Details;
import com.zoho.creator.entitymodel.appcreator.Connection_Environment;
import com.zoho.creator.entitymodel.appcreator.Connector_Configuration;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Module;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.ZCIntegServices;
import com.zoho.creator.iengine.dto.service.ServiceInfo;
import com.zoho.creator.iengine.dto.service.ServiceVersionInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class IntegrationDCMUtil {
	
	/**
	 * Each instance has its own Persistence, used only to write updated rows back.
	 */
	private Persistence persistence = AppCreatorUtil.getPersistence();
	/**
	 * Static and shared by all instances: filled once by the static block and left empty if that
	 * fetch fails.
	 */
	private static Map<String, String> versionMap = new HashMap<>();
	private static List<String> versionList = new ArrayList<>();
	private static final Logger LOGGER = Logger.getLogger(IntegrationDCMUtil.class.getName());
	static {
		try {
			// Only public ZOHO-category services for the integration-field context are read; each
			// version of each service adds one map entry and one list element.
			List<ServiceInfo> services = ZCIntegServices.getInstance(ZCIntegService.ProvisionType.PUBLIC).fetchByCategoryPerContext(IntegrationContext.AppService.INTEGRATION_FIELD, ZCIntegService.ServiceCategory.ZOHO);
			for(ServiceInfo service : services) {
				for(ServiceVersionInfo version : service.getVersionsList()) {
					versionMap.put(version.getLinkName(), version.getApiLinkName());
					versionList.add(version.getLinkName());
				}
			}
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Issue while fetching connector list", e);
		}
	}
	
	/**
	 * For every referenced datasource with an org id, pages through the form tables and replaces
	 * each page's old ids with the ones returned by the service. Tables and columns are found
	 * again for every batch.
	 */
	public void migrateOldIds(Long applicationId, EDiscoveryRequest eDiscoveryRequest) throws Exception {
		// Step 1: get datasource config
		JSONArray datasourceConfig = getDatasourceConfig(applicationId);
		for(Object datasourceConfigObj:datasourceConfig) {
			JSONObject json = (JSONObject) datasourceConfigObj;
			Long serviceModuleId = json.getLong("serviceModuleId");
			String apiLinkName = json.getString("apiLinkName");
			String connectorLinkName = json.getString("connectorLinkName");
			JSONObject config = json.optJSONObject("configParams");
			String orgId = null;
			// organization_id takes precedence over org_id; a config with neither, or a missing
			// config, leaves orgId null and the datasource is skipped.
			if(config != null) {
				if(config.has("organization_id")) {
					orgId = config.optString("organization_id");
				}
				else if(config.has("org_id")) {
					orgId = config.optString("org_id");
				}
			}
			if(orgId != null) {
				// Step2: Fetch old ids from the form tables in batches
				int batch = 0;
				boolean hasMore = false;
				// One pass handles page number batch of every table; the loop repeats while any
				// table filled a whole page of 100000 distinct ids.
				do {
					Map<String, List<Long>> tableVsIds = new HashMap<>();
					Map<String, String> tableVsColumnName = new HashMap<>();
					hasMore = populateOldIds(applicationId, serviceModuleId, tableVsIds, tableVsColumnName, batch);
					
					// Step3: send batch of ids to service and get new ids so that we can update it in formtables
					for(String tableName : tableVsIds.keySet()) {
						List<Long> ids = tableVsIds.get(tableName);
						String columnName = tableVsColumnName.get(tableName);
						// start, i and end restart for each table. Tracing 2500 ids: sublists
						// 0-1000, 1000-2000, 2000-2500, then end is 2500, not 3000, so the loop
						// stops.
						int start = 0;
						int limit = 1000;
						int end = 0;
						int i = 0;					
						do {
							int size = ids.size();
							i++;
							end = Math.min(size,(limit*i));
							// ids is never empty here, because populateOldIds stores only
							// non-empty lists.
							List<Long> subList = ids.subList(start, end);
							// versionMap turns the connector link name into the API link name the
							// service expects.
							JSONObject newIds = eDiscoveryRequest.getIdMappingDataFromService(versionMap.get(connectorLinkName), orgId, apiLinkName, new JSONArray(subList));
							// Step4:Update formtable
							updateNewIds(tableName, newIds, columnName, batch);
							start = end;
						}while(end == limit*i && end < ids.size());
						// Step5:Loop step 3 and 4 for all tablename
					}
					batch++;
				}while(hasMore);
			}
		}
	}
	
	/**
	 * Loads up to 100000 rows at offset limit*batch (batch 2 starts at 200000), sorted by the id
	 * column. Each old id in the service reply sets the new value on the rows of that page holding
	 * it, and the page is persisted once.
	 */
	private void updateNewIds(String tableName, JSONObject newIds, String columnName, int batch) throws Exception {
		int limit = 100000;
		SelectQuery query = new SelectQueryImpl(new Table(tableName));
		query.addSelectColumn(new Column(tableName, tableName+"_PK"));
		query.addSelectColumn(new Column(tableName, columnName));
		query.addSortColumn(new SortColumn(new Column(tableName, columnName), true));
		query.setRange(new Range(limit*batch,limit));
		DataObject dObj = DataAccess.get(query);
		if(dObj.containsTable(tableName)) {
			Iterator<String> keys = newIds.keys();
			while(keys.hasNext()) {
				String oldId = keys.next();
				// Matching rows are copied out first so updateRow does not change the DataObject
				// while its own row iterator is in use.
				List<Row> rows = new ArrayList<>();
				Iterator<?> rowIterator = dObj.getRows(tableName, ZCCriteria.get(new Column(tableName, columnName), oldId, 0));
				while(rowIterator.hasNext()) {
					rows.add((Row) rowIterator.next());
				}
				for(Row row : rows) {
					row.set(columnName, newIds.get(oldId));
					dObj.updateRow(row);
				}
			}
			// Runs only when the page returned rows, writing all of this page's changes in one
			// update.
			persistence.update(dObj);
		}
	}

	/**
	 * Finds every form component of this application linked through Form_Select_Option to an
	 * integration field of the given service module. It groups those components by form table and
	 * then delegates to the overload that reads the ids.
	 */
	private boolean populateOldIds(Long applicationId, Long serviceModuleId, Map<String, List<Long>> tableVsIds, Map<String, String> tableVsColumnName, int batch) throws Exception {
		Map<String, List<String>> tableVsFormCompIds = new HashMap<>();
		Map<String, String> formCompVsRelTableName = new HashMap<>();
		SelectQuery query = new SelectQueryImpl(new Table("Form_Component"));
		query.addSelectColumn(new Column("Form", "TABLE_NAME"));
		query.addSelectColumn(new Column("Form_Component", "COLUMN_NAME"));
		query.addSelectColumn(new Column("Form_Integration_Field", "FORM_COMPONENT_ID"));
		query.addSelectColumn(new Column("Form_Select_Option", "TABLE_NAME"));
		query.addJoin(new Join("Form_Component", "Form_Select_Option", new String[] {"FORM_COMPONENT_ID"}, new String[] {"REF_FORM_COMPONENT_ID"}, Join.INNER_JOIN));
		query.addJoin(new Join("Form_Component", "Page_Component", new String[] {"FORM_ID"}, new String[] {"PAGE_COMPONENT_ID"}, Join.INNER_JOIN));
		query.addJoin(new Join("Form_Component", "Form", new String[] {"FORM_ID"}, new String[] {"FORM_ID"}, Join.INNER_JOIN));
		query.addJoin(new Join("Form_Select_Option", "Form_Integration_Field", new String[] {"FORM_COMPONENT_ID"}, new String[] {"FORM_COMPONENT_ID"}, Join.INNER_JOIN));
		Criteria criteria = ZCCriteria.get(new Column("Form_Integration_Field", "SERVICE_MODULE_ID"), serviceModuleId, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("Page_Component", "APPLICATION_ID"), applicationId, 0));
		query.setCriteria(criteria);
		try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(query, new SelectQueryOptions().setDataSource(DataSource._SLAVE))) {
			while(dataSet.next()) {
				String tableName = dataSet.getValue("TABLE_NAME").toString();
				String formCompId = dataSet.getValue("FORM_COMPONENT_ID").toString();
				List<String> formCompIds;
				if(tableVsFormCompIds.containsKey(tableName)) {
					formCompIds = tableVsFormCompIds.get(tableName);
				}
				else {
					formCompIds = new ArrayList<>();
				}
				formCompIds.add(formCompId);
				tableVsFormCompIds.put(tableName, formCompIds);
				// Only one column name is kept per table; a later row for the same table replaces
				// the earlier value.
				tableVsColumnName.put(tableName, dataSet.getValue("COLUMN_NAME").toString());
				// Two selected columns are named TABLE_NAME, so the related table name is read by
				// position 4 and later used as a join target.
				formCompVsRelTableName.put(formCompId, dataSet.getValue(4).toString());
			}
		}
		return populateOldIds(tableVsFormCompIds, tableVsColumnName, formCompVsRelTableName, tableVsIds, batch);
	}

	/**
	 * For each table, selects the distinct values of its id column in ascending order, in a page
	 * of 100000 at offset limit*batch. Each related table is left-joined on the table's PK, and
	 * the PK criteria of these joins are combined with OR.
	 */
	private boolean populateOldIds(Map<String, List<String>> tableVsFormCompIds, Map<String, String> tableVsColumnName, Map<String, String> formCompVsRelTableName, Map<String, List<Long>> tableVsIds, int batch) throws Exception {
		boolean hasMore = false;
		int limit = 100000;
		for(String tableName : tableVsFormCompIds.keySet()) {
			String columnName = tableVsColumnName.get(tableName);
			SelectQuery query = new SelectQueryImpl(new Table(tableName));
			query.addSelectColumn(new Column(tableName, columnName));
			query.addGroupByColumn(new Column(tableName,columnName));
			query.addSortColumn(new SortColumn(new Column(tableName, columnName), true));
			query.setRange(new Range(limit*batch, limit));
			List<String> formCompIds = tableVsFormCompIds.get(tableName);
			for(String formCompId : formCompIds) {
				String relTableName = formCompVsRelTableName.get(formCompId);
				query.addJoin(new Join(tableName, relTableName, new String[] {tableName+"_PK"}, new String[] {tableName+"_PK"}, Join.LEFT_JOIN));
				Criteria crit = ZCCriteria.get(new Column(relTableName, tableName+"_PK"), null, 1);
				if(query.getCriteria() == null) {
					query.setCriteria(crit);
				}
				else {
					query.setCriteria(query.getCriteria().or(crit));
				}
			}
			List<Long> ids = new ArrayList<>();
			try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(query, new SelectQueryOptions().setDataSource(DataSource._SLAVE))) {
				while(dataSet.next()) {
					ids.add(Long.valueOf(dataSet.getValue(columnName).toString()));
				}
				// Tables with no ids are left out, so the caller never sees an empty list.
				if(ids.size() != 0) {
					tableVsIds.put(tableName, ids);
				}
				// Once any table returns exactly 100000 ids, hasMore stays true for this batch so
				// the caller asks for the next page.
				if(hasMore == false) {
					hasMore = (ids.size() == limit);
				}
			}
		}
		return hasMore;
	}

	/**
	 * Lists the service modules the application references, joined through connection, connector
	 * configuration and connected service to the connection environment. Only modules whose
	 * connected service link name is one of the loaded versions are kept.
	 */
	private JSONArray getDatasourceConfig(Long applicationId) throws Exception {	
		SelectQuery query = new SelectQueryImpl(new Table("WebApplication"));
		query.addSelectColumn(new Column("Integration_Service_Module", "SERVICE_MODULE_ID"));
		query.addSelectColumn(new Column("Integration_Service_Module", "API_LINK_NAME"));
		query.addSelectColumn(new Column("Catered_Connected_Service", "LINK_NAME"));
		query.addSelectColumn(new Column("Connection_Environment", "CONFIGURATION_PARAMS"));
		query.addJoin(App_Integ_Service_Module.getApplicationIdJoin(Join.INNER_JOIN));
		query.addJoin(App_Integ_Service_Module.getReversedServiceModuleIdJoin(Join.INNER_JOIN));
		query.addJoin(Integration_Service_Module.getReversedConnectionIdJoin(Join.INNER_JOIN));
		query.addJoin(Connection_Details.getReversedConnectorConfigIdJoin(Join.INNER_JOIN));
		query.addJoin(Connector_Configuration.getReversedConnectedServiceIdJoin(Join.INNER_JOIN));
		query.addJoin(Catered_Connected_Service.getConnectedServiceIdJoin(Join.INNER_JOIN));
		query.addJoin(Connection_Environment.getConnectionIdJoin(Join.INNER_JOIN));
		Criteria crit = ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), applicationId, 0);
		crit = crit.and(ZCCriteria.get(new Column("App_Integ_Service_Module", "IS_REFERENCED"), Boolean.TRUE, 0));
		crit = crit.and(ZCCriteria.get(new Column("Catered_Connected_Service", "LINK_NAME"), versionList.toArray(new String[0]), 8));

		query.setCriteria(crit);
		JSONArray datasourceConfigArr = new JSONArray();
		try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(query, new SelectQueryOptions().setDataSource(DataSource._SLAVE))) {
			while(dataSet.next()) {
				JSONObject json = new JSONObject();
				json.put("serviceModuleId", (Long)dataSet.getValue("SERVICE_MODULE_ID"));
				json.put("apiLinkName", (String)dataSet.getValue("API_LINK_NAME"));
				json.put("connectorLinkName", (String)dataSet.getValue("LINK_NAME"));
				JSONObject config = null;
				// CONFIGURATION_PARAMS is stored as JSON text and parsed only when present.
				if(dataSet.getValue("CONFIGURATION_PARAMS") != null) {
					config = new JSONObject((String)dataSet.getValue("CONFIGURATION_PARAMS"));
				}
				// org.json removes the key when the value is null, so callers read configParams
				// with optJSONObject and get null.
				json.put("configParams", config);
				datasourceConfigArr.put(json);
			}
		}
		return datasourceConfigArr;
	}
	
}
