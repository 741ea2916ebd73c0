/*
 * Turns stored connections and their connectors into plain maps or JSON for callers, reading them
 * through ZCConnections and ZCConnection. Nothing is cached and the logger is the only shared
 * state. The two category helpers both feed the two-list getAllConnections, while the SMS lookup
 * and the single-connection details each query their own source.
 */
package com.zoho.creator.deluge.services.connection;

import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connection.ZCConnections;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dto.connection.ConnectionBasicInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class  Connections{
    private static Logger out = Logger.getLogger(Connections.class.getName());

    /**
     * Returns a new object on every call, which works because the class holds no instance fields.
     */
    public static Connections getInstance(){
        return new Connections();
    }
    
    /**
     * Only the "SMS" category is handled, and any other value, including null, returns an empty
     * map. Entries are keyed by connection ID, so the TreeMap orders them by ascending ID.
     */
    public SortedMap<Long, Map<String, Object>> getConnectedServicesForCategory(String category) throws Exception{
        SortedMap<Long, Map<String, Object>> connectedServicesMap = new TreeMap<Long, Map<String,Object>>();

        if("SMS".equals(category)){

            List<ConnectionBasicInfo> connections = ZCConnections.getInstance().fetchByContext(IntegrationContext.TaskService.NOTIFICATION_SERVICE);

            for (ConnectionBasicInfo connectionInfo : connections) {
                ZCConnector connector = connectionInfo.getConnector();
                boolean isDefault = connector.getLinkName().equals("zoho_sms");
                // Since this is releted to zoho sms hard coding
                if(isDefault){
                    continue;
                }
                // Values keep their native types here, with a Long ID and a boolean flag, unlike
                // getAllConnections, which stores strings. Because the default connector was
                // skipped above, both default flags are always false.
                Map<String, Object> connectedServiceDetailsMap = new HashMap<String, Object>();
                connectedServiceDetailsMap.put("connectionName",connectionInfo.getDisplayName());
                connectedServiceDetailsMap.put("connectionLinkName",connectionInfo.getLinkName());
                connectedServiceDetailsMap.put("connectionId",connectionInfo.getConnectionId());
                connectedServiceDetailsMap.put("logo", connector.getLogoUrl());
                connectedServiceDetailsMap.put("isEnabled", connectionInfo.isEnabled());
                connectedServiceDetailsMap.put("isDefault", false);
                connectedServiceDetailsMap.put("isDefaultConnection", false);
                connectedServiceDetailsMap.put("serviceName", connector.getDisplayName());
                connectedServicesMap.put(connectionInfo.getConnectionId(), connectedServiceDetailsMap);
            }
        }
        return connectedServicesMap;
    }
    
    /**
     * Excludes connectors in the MAIL and HIDDEN categories and passes no include list, so every
     * other category is kept.
     */
    public List<Map<String,String>> getAllConnections() throws Exception{
        List<String> categoryList = new ArrayList<String>();
        categoryList.add("MAIL");
        categoryList.add("HIDDEN");
        return getAllConnections(null,categoryList);
    }
    /**
     * Keeps only the given category. A null argument becomes a null list element, so only
     * connectors whose category name is null match.
     */
    public List<Map<String,String>> getCategoryBaseConnections(String category) throws Exception{
        List<String> categoryList = new ArrayList<String>();
        categoryList.add(category);
        return getAllConnections(categoryList,null);
    }
    
    /**
     * A connection is dropped when an include list is given and lacks its category name, or when
     * an exclude list is given and contains it; a null list disables that test. For example,
     * show=[SMS] with ignore=null keeps only SMS connections.
     */
    public List<Map<String,String>> getAllConnections(List<String> showCategoryList,List<String> ignoreCategoryList) throws Exception{
        
        List<Map<String,String>> connectionList =  new ArrayList<Map<String,String>>();
        try {
            List<ConnectionBasicInfo> connections = ZCConnections.getInstance().fetchAll();
            for (ConnectionBasicInfo connectionInfo : connections) {
                ZCConnector connector = connectionInfo.getConnector();
                String categoryName = connector.getCategoryName();
                if ((showCategoryList != null && !showCategoryList.contains(categoryName)) || (ignoreCategoryList != null && ignoreCategoryList.contains(categoryName))) {
                    continue;
                }
                Map<String,String> connectionMap = new HashMap<String,String>();
                connectionMap.put("connectionName",connectionInfo.getDisplayName());
                connectionMap.put("connectionLinkName",connectionInfo.getLinkName());
                // Every value must be a String, so the ID and enabled flag use toString and the
                // category ID uses string concatenation.
                connectionMap.put("connectionId",connectionInfo.getConnectionId().toString());
                connectionMap.put("logo",connector.getLogoUrl());
                connectionMap.put("serviceName",connector.getDisplayName());
                connectionMap.put("categoryName",categoryName);
                connectionMap.put("categoryId",""+connector.getCategory().getCategoryId());
                connectionMap.put("isEnable",connectionInfo.isEnabled().toString());
                connectionList.add(connectionMap);
            }
        }catch(Exception e){
            out.log(Level.SEVERE, "Error while fetching connections", e);
            throw e;
        }
        return connectionList;
    }   
    
    /**
     * A null ID yields an empty JSON object. Otherwise the connector's complete JSON is the base,
     * and the connection fields put on it replace any keys with the same names. userAccess is
     * stored as the string "true" or "false".
     */
    public JSONObject getConnectionDetails(Long connectionId) throws Exception {
	JSONObject detailsObject = new JSONObject();
	if (connectionId != null) {
	    ZCConnection connection = ZCConnection.getInstance(connectionId);
	    ZCConnector connector = connection.getConnector();
	    detailsObject = connector.getCompleteJSON();
	    detailsObject.put("serviceName", connector.getDisplayName());
	    detailsObject.put("connectionId", connectionId);
	    detailsObject.put("connectionName", connection.getDisplayName());
	    detailsObject.put("connectionLinkName", connection.getConnectionLinkName());
	    detailsObject.put("isEnabled", connection.isEnabled());
	    detailsObject.put("userAccess", String.valueOf(connection.isLiveUserAccess()));
	}
	return detailsObject;
    }

}
