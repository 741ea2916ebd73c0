/*
 * Loads one integration service module together with its field rows in a single joined query and
 * exposes some of its columns through the ZCDataSource interface. Instances come from the static
 * getInstance factories, keyed by module id or by link name. Each constructor runs the query into
 * datasourceDObj and picks the module row, throwing when nothing matched; the factory logs that
 * failure and returns null. Field lookups and the hash both walk the field rows linked to that
 * module row, and equality compares those cached hashes.
 */
package com.zoho.creator.ipaas.dao.datasource;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dao.datasource.ZCDataSourceField;
import com.zoho.creator.iengine.dto.ModuleFieldInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.Predicate;
import org.json.JSONArray;
import org.json.JSONObject;

public class ZCDataSourceQueryImpl extends ZCDataSource {

	private static final Logger LOGGER = Logger.getLogger(ZCDataSourceQueryImpl.class.getName());
	/**
	 * Holds the module row plus its joined field rows; filled once by getDatasourceDObj and read
	 * by every field lookup.
	 */
	private DataObject datasourceDObj;
	private Row serviceModuleRow;
	/**
	 * Cached result of hashCode, null until the first call computes it.
	 */
	private Integer hashValue;

	private ZCDataSourceQueryImpl(Long moduleIndentifier) throws Exception {
		LOGGER.log(Level.SEVERE, "#ZCDataSourceQueryImpl :: moduleId :: {0}", moduleIndentifier);
		// Runs the joined query filtered on SERVICE_MODULE_ID; datasourceDObj is still null at
		// this point, so the query always executes.
		getDatasourceDObj(ZCCriteria.get(new Column("Integration_Service_Module", "SERVICE_MODULE_ID"), moduleIndentifier, 0));
		// When no module matched, the result has no Integration_Service_Module table and
		// construction fails.
		if (datasourceDObj.containsTable("Integration_Service_Module")) {
			// getRow takes the first module row of the result as this data source's row.
			serviceModuleRow = datasourceDObj.getRow("Integration_Service_Module");
		} else {
			throw new Exception("Datasource not found for the serviceModuleId :: " + moduleIndentifier);
		}
	}

	private ZCDataSourceQueryImpl(String moduleIndentifier) throws Exception {
		LOGGER.log(Level.SEVERE, "#ZCDataSourceQueryImpl :: moduleLinkName :: {0}", moduleIndentifier);
		// Same path as the id constructor, but the filter is on the module's LINK_NAME.
		getDatasourceDObj(ZCCriteria.get(new Column("Integration_Service_Module", "LINK_NAME"), moduleIndentifier, 0));
		if (datasourceDObj.containsTable("Integration_Service_Module")) {
			serviceModuleRow = datasourceDObj.getRow("Integration_Service_Module");
		} else {
			throw new Exception("Datasource not found for the link name :: " + moduleIndentifier);
		}
	}

	/**
	 * Returns null instead of throwing when the lookup or the query fails, so callers must check
	 * for null.
	 */
	public static ZCDataSourceQueryImpl getInstance(Long serviceModuleId) {
		try {
			return new ZCDataSourceQueryImpl(serviceModuleId);
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception occurred while getting ZCDataSourceQueryImpl instance with serviceModuleId : ", ex);
		}
		return null;
	}

	public static ZCDataSourceQueryImpl getInstance(String linkName) {
		try {
			return new ZCDataSourceQueryImpl(linkName);
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception occurred while getting ZCDataSourceQueryImpl instance with linkName : ", ex);
		}
		return null;
	}

	public String getApiLinkName() {
		return serviceModuleRow.getString("API_LINK_NAME");
	}

	public JSONObject getConfigurationParams() {
		return null;
	}

	public Long getConnectionId() {
		return serviceModuleRow.getLong("CONNECTION_ID");
	}

	public Long getCreatedBy() {
		return null;
	}

	public Long getCreatedDateTime() {
		return null;
	}

	public String getDisplayName() {
		return null;
	}

	public ZCDataSourceField getField(Predicate predicate) {
		return null;
	}

	public ZCDataSourceField getField(Long fieldId) {
		return null;
	}

	public List<Long> getFieldIds() {
		return null;
	}

	/**
	 * Cached on the first successful getConnection call.
	 */
	private ZCConnection connection;

	public ZCConnection getConnection() {
		try {
			// Looks the connection up only when the module has a connection id, otherwise returns
			// null; on an exception the field stays unset, so a later call tries again.
			if(connection==null && getConnectionId()!=null) {
				connection = ZCConnection.getQueryInstance(getConnectionId());
			}
			return connection;
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception occurred while processing datasource's connection", ex);
		}
		return null;
	}

	public String getFieldLinkNameForApiLinkName(String apiLinkName) throws Exception {
		// Passing serviceModuleRow restricts the rows to fields joined to this module; returns the
		// LINK_NAME of the first field whose API_LINK_NAME equals the argument, or null when none
		// does.
		Iterator<Row> fieldRows = datasourceDObj.getRows("Integration_Service_Module_Field",serviceModuleRow);
		while(fieldRows.hasNext()) {
			Row fieldRow = fieldRows.next();
			if(fieldRow.getString("API_LINK_NAME").equals(apiLinkName)) {
				return fieldRow.getString("LINK_NAME");
			}
		}
		return null;
	}

	public ZCDataSource.State getState() {
		return null;
	}

	@Override
	public JSONArray getFields(Predicate predicate) {
		return null;
	}

	public JSONArray getFields(List<String> fieldNames, JSONObject configParams) {
		return null;
	}

	public List<ModuleFieldInfo> getFieldsDto(Predicate predicate) {
		return null;
	}

	public String getLinkName() {
		return serviceModuleRow.getString("LINK_NAME");
	}

	public Long getModifiedBy() {
		return null;
	}

	public Long getModifiedDateTime() {
		return null;
	}

	public Long getModuleId() {
		return serviceModuleRow.getLong("SERVICE_MODULE_ID");
	}

	public ZCDataSource.DatasourceStatus getStatus() {
		return null;
	}

	public boolean isDynamicModule() {
		// IS_DYNAMIC is stored as an int; only the value 1 counts as dynamic.
		return serviceModuleRow.getInt("IS_DYNAMIC") == 1;
	}

	public boolean isFieldsAvailable() {
		return false;
	}

	public Row getServiceModuleRow() {
		return serviceModuleRow;
	}

	/**
	 * Synchronized and guarded by the null check so the query runs at most once per instance; it
	 * selects every column of the module and of its field rows.
	 */
	private synchronized void getDatasourceDObj(Criteria criteria) throws DataAccessException {
		if (datasourceDObj == null) {
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Integration_Service_Module"));
			selectQuery.addSelectColumn(new Column(null, "*"));
			// Joins field rows to their module on SERVICE_MODULE_ID so one query returns both.
			Join fieldJoin = new Join(new Table("Integration_Service_Module"), new Table("Integration_Service_Module_Field"), new String[]{"SERVICE_MODULE_ID"}, new String[]{"SERVICE_MODULE_ID"}, 2);
			selectQuery.addJoin(fieldJoin);
			selectQuery.setCriteria(criteria);
			datasourceDObj = DataAccess.get(selectQuery);
		}
	}

	@Override
	public int hashCode() {
		// Computed once and reused, since the hash depends only on rows already loaded.
		if(hashValue==null) {
			try {
				Iterator<Row> fieldRows = datasourceDObj.getRows("Integration_Service_Module_Field",serviceModuleRow);
				List<String> fieldArr = new ArrayList<>();
				while (fieldRows.hasNext()) {
					Row fieldRow = fieldRows.next();
					String apiLinkName = fieldRow.getString("API_LINK_NAME");
					int dataType = fieldRow.getInt("DATA_TYPE");
					// For example, a field with API link name "email" and data type 3 contributes
					// "email-3".
					fieldArr.add(apiLinkName + "-" + dataType);
				}
				// Sorting removes the effect of row order, so ["b-1", "a-2"] and ["a-2", "b-1"]
				// both join to "a-2,b-1".
				Collections.sort(fieldArr);

				hashValue = Objects.hash(getConnectionId(), getApiLinkName(), String.join(",", fieldArr));
			} catch (DataAccessException dae) {
				LOGGER.log(Level.SEVERE, "Exception occurred while getting hash value : ", dae);
			}
		}
		return hashValue;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof ZCDataSourceQueryImpl) {
			// Two instances are equal when their hashes match, so modules with different ids but
			// the same connection, API link name and field set compare equal.
			return hashCode() == obj.hashCode();
		}
		// Objects of any other type fall back to the inherited equals.
		return super.equals(obj);
	}
}
