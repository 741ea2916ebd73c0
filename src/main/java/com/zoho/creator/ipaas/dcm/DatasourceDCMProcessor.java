/*
 * Rewrites ids that integration data keeps for external services, replacing each old id with the
 * new one returned by the request's id-mapping service. The application callback lists the
 * application's referenced datasources and resolves an org id for each. It then pages through the
 * distinct old ids stored in the form tables tied to that datasource, sends them to the mapping
 * service in chunks, and writes the new ids back only after paging ends. The account callback
 * rewrites ids embedded in every datasource configuration text, then remaps action reference ids
 * when a flow org id is available. Static connector collections, filled once when the class loads,
 * decide which connectors take part and which service name each mapping call uses.
 */
package com.zoho.creator.ipaas.dcm;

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
import com.adventnet.persistence.Row;
import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.commons.db.rdbms.DataSource;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.options.SelectQueryOptions;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.dmo.util.EDiscoveryUtil;
import com.zoho.creator.entitymodel.appcreator.App_Integ_Service_Module;
import com.zoho.creator.entitymodel.appcreator.Catered_Connected_Service;
import com.zoho.creator.entitymodel.appcreator.Connection_Details;
import com.zoho.creator.entitymodel.appcreator.Connection_Environment;
import com.zoho.creator.entitymodel.appcreator.Connector_Configuration;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Module;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.connector.ZCConnectorResource;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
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

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no per-instance state; all shared data lives in the static connector collections below.
 */
public class DatasourceDCMProcessor implements IntegrationDCMProcessor {

	private static final Logger LOGGER = Logger.getLogger(DatasourceDCMProcessor.class.getName());
		
	/**
	 * Maps a connector link name to the service name passed to the id-mapping call; it is filled
	 * only by the static initializer.
	 */
	private static Map<String,String> versionMap = new HashMap<String,String>();
	
	/**
	 * Link names whose datasources getDatasourceConfig selects; each entry is added together with
	 * a versionMap entry under the same key, so versionMap lookups by these names find a value.
	 */
	private static List<String> versionList = new ArrayList<String>();
	
	/**
	 * Link names excluded both when building the collections and when migrating configurations in
	 * the account callback.
	 */
	private static List<String> unsupportedVersionList = new ArrayList<String>();
	
	static {
		// Runs once at class load; a failure inside is logged and leaves the collections partly
		// filled, possibly empty.
		populateDatasourceConnectors();
	}
	
	@Override
	public void preProcess() {
		// Nothing to do
	}

	@Override
	public void prepareData(JSONObject lookupJSON) {
		// Nothing to do
	}

	/**
	 * Per application, remaps the old ids stored in form data; exceptions are logged inside rather
	 * than thrown.
	 */
	@Override
	public void postProcessAppCallback(EDiscoveryRequest eDiscoveryRequest, Long appId) {
		populateNewIds(eDiscoveryRequest, appId);
	}

	@Override
	public void postProcessAccountCallback(EDiscoveryRequest eDiscoveryRequest) {
		// Configuration ids are migrated before flow ids; each step catches its own exceptions, so
		// a failure in the first does not stop the second.
		migrateDatasourceConfig(eDiscoveryRequest);

		migrateFlowIds(eDiscoveryRequest);
		
		
	}

	@Override
	public boolean isDestinationDCSupported() {
		return true;
	}
	
	/**
	 * Handles each datasource entry on its own: the inner catch logs a failing entry and moves to
	 * the next, while the outer catch covers only the query that lists the entries.
	 */
	private void populateNewIds(EDiscoveryRequest eDiscoveryRequest, Long applicationId) {

		try {
			JSONArray datasourceConfigArr = getDatasourceConfig(applicationId);
			for (Object datasourceConfigObj : datasourceConfigArr) {
				try {
					JSONObject datasourceConfig = (JSONObject) datasourceConfigObj;
					// getLong and getString throw when the key is absent, which sends this entry
					// to the inner catch.
					Long serviceModuleId = datasourceConfig.getLong("serviceModuleId");
					datasourceConfig.getString("apiLinkName");
					String connectorLinkName = datasourceConfig.getString("connectorLinkName");
					JSONObject config = datasourceConfig.optJSONObject("configParams");

					// Starts from the org id stored in the configurations; an optional
					// configParams object can override it, with organization_id checked before
					// org_id.
					String orgId = fetchOldOrgId(datasourceConfig.optJSONObject("connectionConfigParams"), datasourceConfig.optJSONObject("datasourceConfigParams"));

					if (config != null) {
						if (config.has("organization_id")) {
							orgId = config.optString("organization_id");
						}
						else if (config.has("org_id")) {
							orgId = config.optString("org_id");
						}
					}
					else {
						logSevere("No config found for applicationId: {0}, datasourceConfig: {1}", applicationId, datasourceConfigObj);
					}

					// Without an org id the mapping service is not queried, so the entry is only
					// logged.
					if (orgId != null) {
						int batch = 0;
						boolean hasMore = false;
						// Updates from every batch are held here and applied only after paging
						// ends, so the offset paging in populateOldIds runs over column values
						// that have not been rewritten yet.
						List<Object[]> pendingUpdates = new ArrayList<Object[]>();
						
						do {
							Map<String, List<String>> tableVsIds = new HashMap<String, List<String>>();
							Map<String, String> tableVsColumnName = new HashMap<String, String>();

							// Each call reruns the metadata query and fetches the next page of up
							// to 100000 distinct ids per table; it returns true if any table
							// filled a whole page.
							hasMore = populateOldIds(applicationId, serviceModuleId, tableVsIds, tableVsColumnName, batch);

							for (String tableName : tableVsIds.keySet()) {
								List<String> ids = tableVsIds.get(tableName);
								String columnName = tableVsColumnName.get(tableName);
								int start = 0;
								int limit = 1000;
								int end = 0;
								int loopIndex = 0;

								// Sends ids in chunks of 1000: for 2500 ids the ends are 1000,
								// 2000 and 2500, and the loop stops once an end falls short of
								// limit * loopIndex.
								do {
									int size = ids.size();
									loopIndex++;
									end = Math.min(size, limit * loopIndex);

									List<String> subList = ids.subList(start, end);
									JSONObject newIds = null;
									
									try {
										// connectorLinkName passed the versionList filter, so
										// versionMap holds a service name for it. A failed call
										// leaves newIds null, and only that chunk is skipped.
										newIds = eDiscoveryRequest.getIdMappingDataFromService(versionMap.get(connectorLinkName), orgId, "old_ids", new JSONArray(subList));
									} catch (Exception e) {
										logSevere("Failed to fetch ID mapping for table {0}, batch {1}, subList size {2}", e, tableName, batch, subList.size());
									}

									if (newIds != null) {
										
										// batch is boxed here and unboxed by the cast when the
										// update is applied.
										pendingUpdates.add(new Object[] { tableName, newIds, columnName, batch });
										
										logSevere("Table: {0}, Batch: {1}, OldIds sent: {2}, NewIds received: {3}", 
												tableName, batch, subList.size(), newIds.length());
									} else {
										logSevere("Table: {0}, Batch: {1}, OldIds sent: {2}, but received null newIds", 
												tableName, batch, subList.size());
									}

									start = end;

								} while (end == limit * loopIndex);
							}
							
							// Batch numbers start at 0 and set the page offset, so batch 2 reads
							// from row 200000.
							batch++;
						} while (hasMore);

						// Updates run in the order the chunks were fetched; an exception here ends
						// this entry through the inner catch, and updates applied before it stay
						// persisted.
						for (Object[] update : pendingUpdates) {
							updateNewIds((String) update[0], (JSONObject) update[1], (String) update[2], (Integer) update[3]);
						}

					} else {
						logSevere("No orgId found for applicationId: {0}, datasourceConfig: {1}", applicationId, datasourceConfigObj);
					}
				} catch (Exception e) {
					logSevere("Exception while processingdatasource config for applicationId: {0}, datasourceConfig: {1}, error: {2}", applicationId, datasourceConfigObj, ExceptionUtils.getStackTrace(e));
				}
			}
		} catch (Exception ex) {
			logSevere("Exception while fetching datasource config for applicationId: {0}, error: {1}", applicationId, ExceptionUtils.getStackTrace(ex));
		}
	}

	/**
	 * Loads the rows that still hold any old id in newIds, sets each to its mapped value and
	 * persists all changes with one update call.
	 */
	private void updateNewIds(String tableName, JSONObject newIds, String columnName, int batch) throws Exception{
		int limit = 100000;
		SelectQuery query = new SelectQueryImpl(new Table(tableName));
		query.addSelectColumn(new Column(tableName, tableName+"_PK"));
		query.addSelectColumn(new Column(tableName, columnName));
		query.addSortColumn(new SortColumn(new Column(tableName, columnName), true));
		// This reads the rows whose id column holds one of the old ids in newIds.
		if (newIds.length() == 0) {
			// An empty mapping leaves nothing to rewrite, so no query is run.
			return;
		}
		query.setCriteria(ZCCriteria.get(new Column(tableName, columnName), newIds.keySet().toArray(new String[0]), 8));
		DataObject dObj = DataAccess.get(query);
		
		if (dObj.containsTable(tableName)) {
			Iterator<String> keys = newIds.keys();

			while (keys.hasNext()) {
				String oldId = keys.next();
				// Filters the loaded rows in memory by the exact old id, so several rows sharing
				// one old id all receive the same new id.
				Iterator<Row> rows = dObj.getRows(tableName, ZCCriteria.get(new Column(tableName, columnName), oldId,0));
				
				while (rows.hasNext()) {
					Row row = rows.next();
					Object newId = newIds.get(oldId);
					
					// Old ids mapped to null or JSON null keep their current value.
					if (newId != null && !JSONObject.NULL.equals(newId)) {
						row.set(columnName, newId);
						dObj.updateRow(row);
					}
				}
			}
			
			// Runs only when at least one matching row was loaded.
			AppCreatorUtil.getPersistence().update(dObj);
		}
	}
	
	/**
	 * Builds the per-table lookup data for one datasource, then fetches one page of old ids;
	 * tableVsColumnName is filled here and read both by the overload and by the caller.
	 */
	private boolean populateOldIds(Long applicationId, Long serviceModuleId, Map<String, List<String>> tableVsIds, Map<String,String> tableVsColumnName, int batch) throws Exception {
		Map<String, List<String>> tableVsFormCompIds = new HashMap<String, List<String>>();
		Map<String, String> formCompVsRelTableName = new HashMap<String, String>();

		SelectQuery query = new SelectQueryImpl(new Table("Form_Component"));
		query.addSelectColumn(new Column("Form", "TABLE_NAME"));
		query.addSelectColumn(new Column("Form_Component", "COLUMN_NAME"));
		query.addSelectColumn(new Column("Form_Integration_Field", "FORM_COMPONENT_ID"));
		query.addSelectColumn(new Column("Form_Select_Option", "TABLE_NAME"));
		query.addJoin(new Join("Form_Component", "Form_Select_Option",
				new String[] { "FORM_COMPONENT_ID" }, new String[] { "REF_FORM_COMPONENT_ID" }, 2));
		query.addJoin(new Join("Form_Component", "Page_Component",
				new String[] { "FORM_ID" }, new String[] { "PAGE_COMPONENT_ID" }, 2));
		query.addJoin(new Join("Form_Component", "Form",
				new String[] { "FORM_ID" }, new String[] { "FORM_ID" }, 2));
		query.addJoin(new Join("Form_Select_Option", "Form_Integration_Field",
				new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 2));
		// Reads only form components bound to this service module within this application, from
		// the _SLAVE data source.
		Criteria criteria = ZCCriteria.get(new Column("Form_Integration_Field", "SERVICE_MODULE_ID"),serviceModuleId,0);
		criteria = criteria.and(ZCCriteria.get(new Column("Page_Component", "APPLICATION_ID"),applicationId,0));
		query.setCriteria(criteria);

		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(query,
				new SelectQueryOptions().setDataSource(DataSource._SLAVE))) {
			while (dataSet.next()) {
				String tableName = dataSet.getValue("TABLE_NAME").toString();
				String formCompId = dataSet.getValue("FORM_COMPONENT_ID").toString();
				List<String> formCompIds;
				// Groups form component ids by their form's table; each table keeps one column
				// name, the one from the last row read.
				if (tableVsFormCompIds.containsKey(tableName)) {
					formCompIds = tableVsFormCompIds.get(tableName);
				}
				else {
					formCompIds = new ArrayList<String>();
				}
				formCompIds.add(formCompId);
				tableVsFormCompIds.put(tableName, formCompIds);
				tableVsColumnName.put(tableName, dataSet.getValue("COLUMN_NAME").toString());
				// Index 4 is the fourth selected column, the select option's table, which the
				// overload joins for this component.
				formCompVsRelTableName.put(formCompId, dataSet.getValue(4).toString());
			}
		}

		return populateOldIds(tableVsFormCompIds, tableVsColumnName, formCompVsRelTableName, tableVsIds, batch);
	}

	/**
	 * Builds one paged query per table and collects its distinct id values; hasMore is true when
	 * any table returned a full page.
	 */
	private boolean populateOldIds(Map<String, List<String>> tableVsFormCompIds, Map<String, String> tableVsColumnName, 
			Map<String, String> formCompVsRelTableName, Map<String, List<String>> tableVsIds, int batch) throws Exception {
		
		boolean hasMore = false;
		int limit=100000;
		
		for (String tableName : tableVsFormCompIds.keySet()) {
			String columnName = tableVsColumnName.get(tableName);
			SelectQuery query = new SelectQueryImpl(new Table(tableName));
			query.addSelectColumn(new Column(tableName, columnName));
			// Grouping by the id column returns each value once, and the ascending sort keeps page
			// boundaries stable across batches.
			query.addGroupByColumn(new Column(tableName, columnName));
			query.addSortColumn(new SortColumn(new Column(tableName, columnName), true));
			// The offset is limit * batch: batch 0 reads rows 0 to 99999, and batch 1 starts at
			// 100000.
			query.setRange(new Range(limit*batch, limit));
			List<String> formCompIds = tableVsFormCompIds.get(tableName);
			
			for (String formCompId:formCompIds) {
				String relTableName = formCompVsRelTableName.get(formCompId);
				// Each relation table is joined on the table's primary key, and the criteria on
				// their keys are OR-ed, so a row qualifies through any one of them.
				query.addJoin(new Join(tableName, relTableName,new String[] { tableName+"_PK" }, new String[] { tableName+"_PK" }, 1));
				Criteria crit = ZCCriteria.get(new Column(relTableName, tableName+"_PK"), null, 1);
				
				if (query.getCriteria() == null) {
					query.setCriteria(crit);
				}
				else {
					query.setCriteria(query.getCriteria().or(crit));
				}
			}
			
			List<String> ids = new ArrayList<String>();
			
			try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(query,
					new SelectQueryOptions().setDataSource(DataSource._SLAVE))) {
				while (dataSet.next()) {
					ids.add(dataSet.getValue(columnName).toString());
				}
				
				// Tables with no ids stay out of tableVsIds, so the caller never sees them.
				if (ids.size()!=0) {
					tableVsIds.put(tableName, ids);
				}
				
				// Once one table reports a full page, later tables cannot reset the flag.
				if (!hasMore) {
					hasMore = ids.size() == limit;
				}
			}
		}
		
		return hasMore;
	}
	
	/**
	 * Lists the application's referenced datasources whose connector link name is in versionList,
	 * as JSON entries holding ids, names and both parsed configuration texts.
	 */
	private JSONArray getDatasourceConfig(Long applicationId) throws Exception {
		SelectQuery query = new SelectQueryImpl(new Table("WebApplication"));
		query.addSelectColumn(new Column("Integration_Service_Module", "SERVICE_MODULE_ID"));
		query.addSelectColumn(new Column("Integration_Service_Module", "API_LINK_NAME"));
		query.addSelectColumn(new Column("Integration_Service_Module", "CONFIGURATION_PARAMS"));
		query.addSelectColumn(new Column("Catered_Connected_Service", "LINK_NAME"));
		query.addSelectColumn(new Column("Connection_Environment", "CONFIGURATION_PARAMS"));
		query.addJoin(App_Integ_Service_Module.getApplicationIdJoin(2));
		query.addJoin(App_Integ_Service_Module.getReversedServiceModuleIdJoin(2));
		query.addJoin(Integration_Service_Module.getReversedConnectionIdJoin(2));
		query.addJoin(Connection_Details.getReversedConnectorConfigIdJoin(2));
		query.addJoin(Connector_Configuration.getReversedConnectedServiceIdJoin(2));
		query.addJoin(Catered_Connected_Service.getConnectedServiceIdJoin(2));
		query.addJoin(Connection_Environment.getConnectionIdJoin(2));
		Criteria crit = ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"),applicationId,0);
		crit = crit.and(ZCCriteria.get(new Column("App_Integ_Service_Module","IS_REFERENCED"),true,0));
		crit = crit.and(ZCCriteria.get(new Column("Catered_Connected_Service", "LINK_NAME"), versionList.toArray(new String[0]), 8));
		query.setCriteria(crit);
		
		JSONArray datasourceConfigArr = new JSONArray();
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(query,
				new SelectQueryOptions().setDataSource(DataSource._SLAVE))) {
			while (dataSet.next()) {
				JSONObject json = new JSONObject();
				json.put("serviceModuleId", (Long) dataSet.getValue("SERVICE_MODULE_ID"));
				json.put("apiLinkName", (String) dataSet.getValue("API_LINK_NAME"));
				json.put("connectorLinkName", (String) dataSet.getValue("LINK_NAME"));
				
				JSONObject connectionConfig = null;
				// Index 5 is the connection environment configuration and index 3 the service
				// module configuration, matching the select order. Putting a null value leaves the
				// key absent, so later optJSONObject calls return null.
				if (dataSet.getValue(5) != null) {
					connectionConfig = new JSONObject((String) dataSet.getValue(5));
				}
				json.put("connectionConfigParams", connectionConfig);
				
				JSONObject datasourceConfig = null;
				if (dataSet.getValue(3) != null) {
					datasourceConfig = new JSONObject((String) dataSet.getValue(3));
				}
				json.put("datasourceConfigParams", datasourceConfig);
				
				datasourceConfigArr.put(json);
			}
		}
		
		return datasourceConfigArr;
	}
	
	/**
	 * Fills the connector collections from the public service catalog, skipping proxied versions
	 * and excluded link names.
	 */
	private static void populateDatasourceConnectors() {
		try {
			unsupportedVersionList.add("zohocalendar");
			unsupportedVersionList.add("zohosheet");
			unsupportedVersionList.add("zohopeople");

			List<ServiceInfo> services =  ZCIntegServices.getInstance(ZCIntegService.ProvisionType.PUBLIC)
					.fetchByCategoryPerContext(IntegrationContext.AppService.INTEGRATION_FIELD,
							ZCIntegService.ServiceCategory.ZOHO);
			for (ServiceInfo service : services) {
				for (ServiceVersionInfo version : service.getVersionsList()) {
					if (!version.isProxied()) {						
						String linkName = version.getLinkName();
						
						if (!unsupportedVersionList.contains(linkName)) {
							
							versionMap.put(linkName, version.getApiLinkName());
							
							versionList.add(linkName);
						}
					}
				}
			}
			// This entry is added after the catalog loop and is not added if the catalog fetch
			// throws.
			versionMap.put("zohocrm", "ZohoCRM");
			versionList.add("zohocrm");

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while fetching connector list", e);
		}
	}
	
	/**
	 * Returns null when neither configuration yields an org id. The datasource branch requires
	 * actual_config_params and throws if it is missing.
	 */
	private String fetchOldOrgId(JSONObject connectionConfig, JSONObject datasourceConfig) throws Exception{
		String orgId = null;

		if (connectionConfig != null && (connectionConfig.has("org_id") || connectionConfig.has("organization_id"))) {
			// A connection config holding an org key takes precedence over the datasource config.
			// Within it, org_id is preferred over organization_id.
			orgId = connectionConfig.has("org_id") ? connectionConfig.optString("org_id") : connectionConfig.optString("organization_id");
		}
		else if (datasourceConfig != null) {
			JSONObject config = datasourceConfig.getJSONObject("actual_config_params");
			
			if (config.has("organizations.organization_id")) {
				orgId = config.getString("organizations.organization_id");
			}
			else if (config.has("portals.portal_id")) {
				orgId = config.getString("portals.portal_id");
			}
			else if (config.has("portals.id")) {
				orgId = config.getString("portals.id");
			}
		}
		
		return orgId;
	}
	
	/**
	 * Rewrites ids inside every selected datasource configuration text across the account, then
	 * persists all rows with one update call. Any exception from a row reaches the single outer
	 * catch, which stops the remaining rows and skips the final update.
	 */
	private void migrateDatasourceConfig(EDiscoveryRequest eDiscoveryRequest) {

		try {
			Map<Long, Long> oldVsNewOrgId = EDiscoveryUtil.getOrgIdMapping(eDiscoveryRequest);
			
			SelectQuery query = new SelectQueryImpl(new Table("Integration_Service_Module"));
			query.addSelectColumn(new Column("Integration_Service_Module", "SERVICE_MODULE_ID"));
			query.addSelectColumn(new Column("Integration_Service_Module", "CONFIGURATION_PARAMS"));
			query.setCriteria(ZCCriteria.get(new Column("Integration_Service_Module", "CONFIGURATION_PARAMS"), null, 1));

			DataObject dObj = DataAccess.get(query);

			if (dObj.containsTable("Integration_Service_Module")) {
				Iterator<Row> rows = dObj.getRows("Integration_Service_Module");

				while (rows.hasNext()) {
					Row row = rows.next();
					Long serviceModuleId =  row.getLong("SERVICE_MODULE_ID");
					String moduleConfig = row.getString("CONFIGURATION_PARAMS");
					ZCDataSource datasource = ZCDataSource.getInstance(serviceModuleId);
					ZCConnector connector = datasource.getConnector();
					
					// Configurations of proxied connectors and excluded link names stay unchanged.
					if (!connector.isProxied() && !unsupportedVersionList.contains(connector.getLinkName())) {
						
						JSONObject datasourceConfig = datasource.getConfigurationParams();
						JSONObject actualConfigParams = datasourceConfig.getJSONObject("actual_config_params");
						ZCConnectorResource resource = connector.getResourceForApiLinkName(datasource.getApiLinkName(), datasource.isDynamicModule());
						JSONArray resourceConfig = resource.getResourceConfigParams();
						// Passing null as the connection config makes the org id come only from
						// actual_config_params.
						String orgId = fetchOldOrgId(null, datasourceConfig);
						
						// Each resource parameter names a config key as resource.field, for
						// example portals.portal_id.
						for (int i=0;i<resourceConfig.length();i++) {
							JSONObject config = resourceConfig.getJSONObject(i);
							String resourceLinkName = config.getJSONObject("resource").getString("link_name");
							String fieldLinkName = config.getJSONObject("api_field").getString("link_name");
							String key = resourceLinkName + "." + fieldLinkName;
							
							if(resourceLinkName.equals("portals") || resourceLinkName.equals("organizations")) {
								// The org id must parse as a long to be looked up in the request's
								// old-to-new org id mapping.
								Long newOrgId = oldVsNewOrgId.get(Long.valueOf(orgId));
								if (newOrgId != null) {
									// replaceAll treats orgId as a regular expression and replaces
									// every occurrence in the whole text: with 123 mapped to 456,
									// every 123 substring becomes 456.
									moduleConfig = moduleConfig.replaceAll(orgId, ""+newOrgId);
								}
							}
							else {
								// getString throws when the key is missing, which ends the whole
								// migration through the outer catch.
								String oldModuleId = actualConfigParams.getString(key);
								
								String newModuleId = migrateModuleId(oldModuleId, eDiscoveryRequest, connector.getApiLinkName(), resource.getApiLinkName(), orgId, serviceModuleId);
								
								if (newModuleId != null) {
									moduleConfig = moduleConfig.replaceAll(oldModuleId, newModuleId);
								}
							}							
						}
						
						// The row is written back even when no id changed.
						row.set("CONFIGURATION_PARAMS", moduleConfig);
						dObj.updateRow(row);
					}
				}
				AppCreatorUtil.getPersistence().update(dObj);
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "#DatasourceDCMProcessor:: Exception occurred while migrating the datasource configuration ids {0}", ex);
		}
	}
	
	/**
	 * Maps a single module id; any failure, including a response without that id, is logged and
	 * gives null, which leaves the caller's text unchanged.
	 */
	private String migrateModuleId(String moduleId, EDiscoveryRequest eDiscoveryRequest, String connectorApiLinkName, String resourceApiLinkName, String orgId, Long serviceModuleId) {

		try {
			JSONObject newId = eDiscoveryRequest.getIdMappingDataFromService(connectorApiLinkName, orgId, resourceApiLinkName, new JSONArray().put(moduleId));

			return newId.getString(moduleId);
		}
		catch (Exception ex) {
			LOGGER.log(Level.SEVERE,"Exception while fetching module ID for {0} for the datasource {1}", new Object[] { moduleId, serviceModuleId });
			LOGGER.log(Level.SEVERE, "Stack trace", ex);

		}

		return null;
	}
	
	private void migrateFlowIds(EDiscoveryRequest ediscoveryRequest) {

		try {
			// Without a flow org id, the reference ids are left untouched.
			String flowOrgId = IntegrationDCMUtil.getFlowOrgId();
			
			if (flowOrgId != null) {
				migrateActionConfigReferenceIds(ediscoveryRequest, flowOrgId);
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "#DatasourceDCMProcessor:: Exception occurred while migrating the Flow ids {0}", ex);
		}
	}

	/**
	 * Loads every operation row without a filter, sends all non-null reference ids in one mapping
	 * call, rewrites the rows whose id maps to a non-null value and persists once.
	 */
	private void migrateActionConfigReferenceIds(EDiscoveryRequest ediscoveryRequest, String flowOrgId) throws Exception{
		List<String> actionConfigRefIds = new ArrayList<String>();
		
		SelectQuery query = new SelectQueryImpl(new Table("Integration_Service_Module_Operation"));
		query.addSelectColumn(new Column("Integration_Service_Module_Operation", "MODULE_OPERATION_ID"));
		query.addSelectColumn(new Column("Integration_Service_Module_Operation", "ACTION_CONFIG_REF_ID"));

		DataObject dObj = DataAccess.get(query);

		if (dObj.containsTable("Integration_Service_Module_Operation")) {
			Iterator<Row> rows = dObj.getRows("Integration_Service_Module_Operation");

			while (rows.hasNext()) {
				Row row = rows.next();
				
				// A row with a null reference id is skipped.
				if (row.getLong("ACTION_CONFIG_REF_ID") != null) {
					actionConfigRefIds.add(row.getLong("ACTION_CONFIG_REF_ID").toString());
				}
			}

			JSONObject newIds = ediscoveryRequest.getIdMappingDataFromService("ZohoFlow", flowOrgId, "old_ids", new JSONArray(actionConfigRefIds));

			if (newIds != null) {
				for (String key : actionConfigRefIds) {
					if (newIds.has(key) && !newIds.get(key).equals(JSONObject.NULL)) {
						// Finds the row by its current reference id in the loaded data; optLong
						// below gives 0 if the mapped value cannot be read as a number.
						Row row = dObj.getRow("Integration_Service_Module_Operation", ZCCriteria.get(new Column("Integration_Service_Module_Operation", "ACTION_CONFIG_REF_ID"), Long.parseLong(key),0));
						row.set("ACTION_CONFIG_REF_ID", newIds.optLong(key));
						dObj.updateRow(row);
					}
				}
				// Runs only when the mapping call returned a result.
				AppCreatorUtil.getPersistence().update(dObj);
			}
		}
	}
	
    /**
     * Formats with MessageFormat, so numbers may be printed with grouping, for example 100000 as
     * 100,000 in many locales; a formatting failure logs the raw template instead.
     */
    private void logSevere(final String message, Object... params) {
    	try {
    		String formattedMessage = java.text.MessageFormat.format(message, params);
            LOGGER.log(java.util.logging.Level.SEVERE, formattedMessage);
        } catch (Exception e) {
            LOGGER.log(java.util.logging.Level.SEVERE, "Exception while formatting log message: " + message, e);
        }
    }
	
    /**
     * Same as the overload above but attaches the throwable; callers passing an exception as the
     * second argument get this overload.
     */
    private void logSevere(final String message, Throwable t, Object... params) {
        try {
        	String formattedMessage = java.text.MessageFormat.format(message, params);
        	LOGGER.log(java.util.logging.Level.SEVERE, formattedMessage, t);
        } catch (Exception e) {
            LOGGER.log(java.util.logging.Level.SEVERE, "Exception while formatting log message (with throwable): " + message, e);
        }
    }

}
