/*
 * Reads rows of the Integration_Service_Module table and wraps each SERVICE_MODULE_ID in a
 * ZCDataSource. Instances come from two factories. The app id variant resolves a production app id
 * once, at construction, and keeps it in baseAppId. fetchByService later uses that id to limit
 * results to the modules tied to that app. fetchAll reads every row, getCurrentCount counts the
 * enabled rows, and fetchByService narrows the rows by the service's connections, the app's module
 * ids and enabled status.
 */
package com.zoho.creator.ipaas.dao.datasource;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.iengine.dao.connection.ZCConnections;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dto.connection.ConnectionBasicInfo;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.ipaas.util.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ZCDataSources {

	private static Logger logger = Logger.getLogger(ZCDataSources.class.getName());
	/**
	 * Production app id resolved in the constructor, or null when the instance is built without an
	 * app id; fetchByService passes it to getAppIntegModuleIds.
	 */
	private Long baseAppId;

	public static ZCDataSources getInstance() {
		return new ZCDataSources();
	}

	public static ZCDataSources getInstance(Long appId) {
		return new ZCDataSources(appId);
	}

	private ZCDataSources() {
		baseAppId = null;
	}

	private ZCDataSources(Long appId) {
		try {
			// Maps the given app id to its production app id through the client service info.
			baseAppId = IEClientFactory.getInstance().getClientServiceInfo().getProductionAppId(appId);
		} catch (Exception exception) {
			logger.log(Level.SEVERE, "#ZCDatasourcs :: exception while populating baseAppId:: {0}", exception);
			// If the lookup throws, the error is logged and the given id is kept, so building the
			// instance does not fail on this step.
			baseAppId = appId;
		}
	}
	
	/**
	 * Selects only SERVICE_MODULE_ID, with no criteria, and builds one ZCDataSource per row in the
	 * order the rows come back. When the result holds no Integration_Service_Module table it
	 * returns null rather than an empty list, so callers must check for null.
	 */
	public List<ZCDataSource> fetchAll() throws Exception {

		SelectQuery selQuery = new SelectQueryImpl(Table.getTable("Integration_Service_Module"));
		selQuery.addSelectColumn(Column.getColumn("Integration_Service_Module", "SERVICE_MODULE_ID"));
		DataObject dObj = DataAccess.get(selQuery);
		if (dObj.containsTable("Integration_Service_Module")) {
			List<ZCDataSource> modulesList = new ArrayList<>();
			Iterator<Row> rowIter = dObj.getRows("Integration_Service_Module");
			while (rowIter.hasNext()) {
				Row row = rowIter.next();
				modulesList.add(ZCDataSource.getInstance((Long) row.get("SERVICE_MODULE_ID")));
			}
			return modulesList;
		} else {
			return null;
		}
	}
	
	/**
	 * Counts the rows whose STATUS equals the enabled value, using one aggregate query read
	 * through a ZCDataSet. Any exception is logged and swallowed, and the method then returns 0,
	 * as it also does when the data set has no row.
	 */
	public long getCurrentCount() {
		long totalCount = 0;

		try {
			SelectQuery selQuery = new SelectQueryImpl(Table.getTable("Integration_Service_Module"));
			selQuery.addSelectColumn(Column.getColumn("Integration_Service_Module", "SERVICE_MODULE_ID").count());

			// 0 is the equality comparator
			Criteria statusCriteria = ZCCriteria.get(new Column("Integration_Service_Module", "STATUS"), ZCDataSource.DatasourceStatus.ENABLED.getValue(), 0);
			selQuery.setCriteria(statusCriteria);
			// The try-with-resources block closes the data set even when reading it fails.
			try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selQuery)) {
				if (dataSet.next()) {
					// The count is the only selected column, so it is read at index 1.
					totalCount = (int) dataSet.getValue(1);
				}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while fetching datasource count ", e);
		}

		return totalCount;
	}
	
	/**
	 * Looks up the service's connections, then selects modules that meet three conditions:
	 * CONNECTION_ID is among those connections, SERVICE_MODULE_ID is among the app's integration
	 * modules for baseAppId, and the status is enabled. For example, a service with connections 11
	 * and 12 yields the enabled modules on either connection that also belong to the app. Returns
	 * null when the service has no connections or no matching table comes back.
	 */
	public List<ZCDataSource> fetchByService(Long serviceId) throws Exception {
		List<ConnectionBasicInfo> connections = ZCConnections.getInstance().fetchByService(serviceId);
		List<Long> connectionIds = new ArrayList<Long>();
		connections.stream().forEach(connectionBasicInfo -> connectionIds.add(connectionBasicInfo.getConnectionId()));
		
		// With no connection ids the query is skipped and null is returned below.
		if(!connectionIds.isEmpty()) {
			SelectQuery selQuery = new SelectQueryImpl(Table.getTable("Integration_Service_Module"));
			selQuery.addSelectColumn(Column.getColumn("Integration_Service_Module", "SERVICE_MODULE_ID"));
			// 8 is the IN comparator, 0 the equality comparator
			Criteria criteria = ZCCriteria.get(Column.getColumn("Integration_Service_Module", "CONNECTION_ID"), connectionIds.toArray(), 8);
			// The result of each and() is reassigned, so the combined condition is the one set on
			// the query.
			criteria = criteria.and(ZCCriteria.get(Column.getColumn("Integration_Service_Module", "SERVICE_MODULE_ID"), Util.getUserMetaInstance().getAppIntegModuleIds(baseAppId).toArray(), 8));
			criteria = criteria.and(ZCCriteria.get(Column.getColumn("Integration_Service_Module", "STATUS"), ZCDataSource.DatasourceStatus.ENABLED.getValue(), 0));
			selQuery.setCriteria(criteria);
			
			DataObject dObj = DataAccess.get(selQuery);
			if (dObj.containsTable("Integration_Service_Module")) {
				List<ZCDataSource> modulesList = new ArrayList<>();
				Iterator<Row> rowIter = dObj.getRows("Integration_Service_Module");
				while (rowIter.hasNext()) {
					Row row = rowIter.next();
					modulesList.add(ZCDataSource.getInstance((Long) row.get("SERVICE_MODULE_ID")));
				}
				return modulesList;
			} else {
				return null;
			}
		}
		
		return null;
	}
}
