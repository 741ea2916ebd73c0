/*
 * Lists integration connections and builds detail views of them for callers. Data comes either
 * from a joined database query over connected services, connector configurations and connection
 * details, or from the connection DAO singletons. One instance is kept in a shared cache under the
 * CreatorData/connectioninfo keys, and that instance holds the full joined DataObject until
 * refreshConnectionDobj clears it. The listing methods walk the connections the DAO returns,
 * filter them by the connector's category or link name, and copy display fields into maps or JSON
 * objects under fixed key names.
 */
package com.zoho.creator.deluge.services.connection;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.zoho.creator.deluge.util.PersistenceUtil;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connection.ZCConnections;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dto.connection.ConnectionBasicInfo;
import com.zoho.creator.iengine.factory.IEClientFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Logger;

import org.json.JSONObject;

public class Connections {
	
	/**
	 * Cache group and key under which getInstance stores the shared instance.
	 */
	public static final String CREATORDATA = "CreatorData";
	public static final String CONNECTIONINFO = "connectioninfo";
	
    private static java.util.logging.Logger out = Logger.getLogger(Connections.class.getName());
    
    /**
     * Result of the no-argument getConnectionDobj, held per instance; null means it is not loaded
     * yet or was cleared by refreshConnectionDobj.
     */
    private DataObject connectionObject = null;

    /**
     * Returns the cached instance, or creates one and stores it so later calls share it, including
     * its cached DataObject.
     */
    public static Connections getInstance() {
    	Connections connections = (Connections) IEClientFactory.getInstance().getClientServiceInfo().getFromCGCache(CREATORDATA, CONNECTIONINFO);
    	if(connections == null) {
    		connections =  new Connections();
    		IEClientFactory.getInstance().getClientServiceInfo().putToCGCache(CREATORDATA, CONNECTIONINFO, connections);
    	}
    	return connections;
    }

    /**
     * Call after connections change so that the next getConnectionDobj() runs its query again
     * instead of returning stale rows.
     */
    public void refreshConnectionDobj() {
        connectionObject = null;
    }

    /**
     * Runs the joined query only when nothing is cached and keeps the result for later calls. Any
     * exception is logged and swallowed, so if the first load fails the caller gets null and must
     * handle it.
     */
    public DataObject getConnectionDobj() throws DataAccessException {
    	
    	try {
	    	if (connectionObject == null) {
				SelectQuery selectQuery = new SelectQueryImpl(new Table("Connected_Service"));
				selectQuery.addSelectColumn(new Column(null, "*"));
				// Rows come back in ascending connection id order.
				selectQuery.addSortColumn(new SortColumn("Connection_Details", "CONNECTION_ID", true));
				// The three joins chain Connected_Service to Connector_Configuration, then to
				// Connection_Details, then to Default_Connections, each matching on the column
				// pairs given.
				Join connectedServiceJoin = new Join("Connected_Service", "Connector_Configuration", new String[] { "CONNECTED_SERVICE_ID" }, new String[] { "CONNECTED_SERVICE_ID" }, 1);
				Join connectorConfigJoin = new Join("Connector_Configuration", "Connection_Details", new String[] { "CONNECTOR_CONFIG_ID" }, new String[] { "CONNECTOR_CONFIG_ID" }, 1);
				Join defaultConnectionJoin = new Join("Connection_Details", "Default_Connections", new String[] { "CONNECTION_ID" }, new String[] { "CONNENCTION_ID" },1);
				selectQuery.addJoin(connectedServiceJoin);
				selectQuery.addJoin(connectorConfigJoin);
				selectQuery.addJoin(defaultConnectionJoin);
	        	connectionObject = PersistenceUtil.getPersistence().get(selectQuery);
	        }
    	} catch (Exception e) {
    		out.log(java.util.logging.Level.INFO, "Error while get Connection Details .........");
    	}
        return connectionObject;
    }

    /**
     * Builds the same query without the Default_Connections join and caches nothing. A null
     * criteria returns every joined row, and persistence errors reach the caller.
     */
    public DataObject getConnectionDobj(Criteria criteria) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Connected_Service"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.addSortColumn(new SortColumn("Connection_Details", "CONNECTION_ID", true));
		Join connectedServiceJoin = new Join("Connected_Service", "Connector_Configuration", new String[] { "CONNECTED_SERVICE_ID" }, new String[] { "CONNECTED_SERVICE_ID" }, 1);
		Join connectorConfigJoin = new Join("Connector_Configuration", "Connection_Details", new String[] { "CONNECTOR_CONFIG_ID" }, new String[] { "CONNECTOR_CONFIG_ID" }, 1);
		selectQuery.addJoin(connectedServiceJoin);
		selectQuery.addJoin(connectorConfigJoin);
		if (criteria != null) {
            selectQuery.setCriteria(criteria);
        }
		DataObject connectedServiceDobj = PersistenceUtil.getPersistence().get(selectQuery);
        return connectedServiceDobj;
    }	
	
	/**
	 * Only the category "SMS" yields entries; any other value, including null, gives an empty map.
	 * Keying by connection id keeps entries in ascending id order, and a repeated id keeps its
	 * last entry.
	 */
	public SortedMap<Long, Map<String, Object>> getConnectedServicesForCategory(String categoryType)
			throws Exception {
		SortedMap<Long, Map<String, Object>> connectedServicesMap = new TreeMap<Long, Map<String, Object>>();
		if ("SMS".equals(categoryType)) {
			List<ConnectionBasicInfo> connections = ZCConnections.getInstance().fetchByContext(IntegrationContext.TaskService.NOTIFICATION_SERVICE);
			for (ConnectionBasicInfo connectionInfo : connections) {
				ZCConnector serviceVersion =  connectionInfo.getConnector();
				// Connections whose connector link name is zoho_sms are left out, so every entry
				// added below has both default flags false.
				boolean isDefault = serviceVersion.getLinkName().equals("zoho_sms");
				if(isDefault) {
					continue;
				}
				Map<String, Object> connectedServiceDetailsMap = new HashMap<String, Object>();
				connectedServiceDetailsMap.put("connectionName", connectionInfo.getDisplayName());
				connectedServiceDetailsMap.put("connectionLinkName", connectionInfo.getLinkName());
				connectedServiceDetailsMap.put("connectionId",connectionInfo.getConnectionId());
				connectedServiceDetailsMap.put("logo", serviceVersion.getLogoUrl());
				connectedServiceDetailsMap.put("isEnabled", connectionInfo.isEnabled());
				connectedServiceDetailsMap.put("isDefault", false);
				connectedServiceDetailsMap.put("isDefaultConnection", false);
				connectedServiceDetailsMap.put("serviceName", serviceVersion.getDisplayName());
				connectedServicesMap.put(connectionInfo.getConnectionId(), connectedServiceDetailsMap);
			}
		}
		return connectedServicesMap;
	}
	
	/**
	 * Delegates with no show filter and an ignore list of MAIL and HIDDEN.
	 */
	public List<Map<String,String>> getAllConnections() throws Exception{
		List<String> categoryList = new ArrayList<>();
		categoryList.add("MAIL");
		categoryList.add("HIDDEN");
		// to not to fetch the connection which contains the category Mail and hidden
		return this.getAllConnections(null,categoryList);
	}
	
	/**
	 * Keeps only connectors whose category name equals the given one; a null argument matches
	 * connectors with a null category name.
	 */
	public List<Map<String,String>> getCategoryBaseConnections(String category) throws Exception{
		List<String> categoryList = new ArrayList<>();
		categoryList.add(category);
		return this.getAllConnections(categoryList,null);
	}
	
	/**
	 * A null list turns that filter off, and both null returns every connection. A category
	 * present in both lists is skipped. Any failure is logged and thrown to the caller.
	 */
	public List<Map<String,String>> getAllConnections(List<String> showCategoryList,List<String> ignoreCategoryList) throws Exception {
		// Every value is a string, so ids and flags are converted with toString before they are
		// stored.
		List<Map<String, String>> connectionList = new ArrayList<Map<String, String>>();
		
		try {
			List<ConnectionBasicInfo> connections = ZCConnections.getInstance().fetchAll();
			for (ConnectionBasicInfo connectionInfo : connections) {
				ZCConnector serviceVersion =  connectionInfo.getConnector();
				String categoryName = serviceVersion.getCategoryName();
				// Skip connections outside the shown categories or inside the ignored ones.
				if((showCategoryList != null && !showCategoryList.contains(categoryName)) || (ignoreCategoryList != null && ignoreCategoryList.contains(categoryName))) {
					continue;
				}
				
				Map<String, String> connectionMap = new HashMap<String, String>();
				connectionMap.put("connectionName", connectionInfo.getDisplayName());
				connectionMap.put("connectionLinkName", connectionInfo.getLinkName());
				connectionMap.put("connectionId", connectionInfo.getConnectionId().toString());
				connectionMap.put("logo", serviceVersion.getLogoUrl());
				connectionMap.put("serviceName", serviceVersion.getDisplayName());
				connectionMap.put("categoryName", categoryName);
				// String concatenation turns the category id into text for this string-only map.
				connectionMap.put("categoryId", ""+serviceVersion.getCategory().getCategoryId());
				connectionMap.put("isEnable",connectionInfo.isEnabled().toString());

				connectionList.add(connectionMap);
	
			}
		} catch (Exception e) {
			out.log(java.util.logging.Level.SEVERE, "Error while fetching connections", e);
			// Rethrown after logging, so callers never receive a partial list.
			throw e;
		}
		return connectionList;
	}
	
	/**
	 * Connections whose connector is in the given category, one JSON object each; isEnable is a
	 * Boolean here. Any failure is logged and thrown to the caller.
	 */
	public org.json.JSONArray getAllConnections(com.zoho.creator.iengine.dao.service.ZCIntegService.ServiceCategory category) throws Exception {
		org.json.JSONArray connectionsArr = new org.json.JSONArray();
		try {
			List<ConnectionBasicInfo> connections = ZCConnections.getInstance().fetchAll();
			for (ConnectionBasicInfo connectionInfo : connections) {
				ZCConnector serviceVersion = connectionInfo.getConnector();
				// Categories are compared by reference, so a null argument selects connectors
				// whose category is null.
				if (serviceVersion.getCategory() != category) {
					continue;
				}
				JSONObject connectionJs = new JSONObject();
				connectionJs.put("connectionName", connectionInfo.getDisplayName());
				connectionJs.put("connectionLinkName", connectionInfo.getLinkName());
				connectionJs.put("connectionId", connectionInfo.getConnectionId().toString());
				connectionJs.put("logo", serviceVersion.getLogoUrl());
				connectionJs.put("serviceName", serviceVersion.getDisplayName());
				connectionJs.put("isEnable", connectionInfo.isEnabled());
				connectionsArr.put(connectionJs);
			}
		} catch (Exception e) {
			out.log(java.util.logging.Level.SEVERE, "Error while fetching connections of category " + category, e);
			throw e;
		}
		return connectionsArr;
	}
	
	/**
	 * A null id returns an empty object. Otherwise the result starts from the connector's complete
	 * JSON, and the connection fields below are put over any keys of the same name.
	 */
	public JSONObject getConnectionDetails(Long connectionId) throws Exception {
		JSONObject detailsObject = new JSONObject();
		if(connectionId != null) {
			ZCConnection connection = ZCConnection.getInstance(connectionId);
			ZCConnector serviceVersion = connection.getConnector();
			// Replaces the empty object made above, so the fields added next go into the
			// connector's JSON.
			detailsObject = serviceVersion.getCompleteJSON();
			detailsObject.put("serviceName", serviceVersion.getDisplayName());
			detailsObject.put("connectionId", connectionId);
			detailsObject.put("connectionName", connection.getDisplayName());
			detailsObject.put("connectionLinkName", connection.getConnectionLinkName());
			detailsObject.put("isEnabled", connection.isEnabled());
			// Stored as the string "true" or "false", while isEnabled above keeps the value as
			// returned.
			detailsObject.put("userAccess", String.valueOf(connection.isLiveUserAccess()));
		}
		return detailsObject;
	}
}
