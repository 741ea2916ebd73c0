/*
 * Builds listings of the current connections for callers: one for the SMS category keyed by
 * connection ID, and one as a JSON array of booking-enabled connections in a given service
 * category. Both walk a connection list from ZCConnections and copy the display name, link name,
 * ID, logo and service name from each connection and its connector. getInstance returns a new
 * object on each call, and the class keeps no state.
 */
package com.zoho.creator.deluge.services.connection;

import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.connection.ZCConnections;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connection.ConnectionBasicInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class Connections {
	private static Logger out = Logger.getLogger(Connections.class.getName());

	public static Connections getInstance() {
		return new Connections();
	}
	
	/**
	 * Only "SMS" yields entries; any other category, or null, returns an empty map. The TreeMap
	 * orders entries by ascending connection ID, and if an ID repeats, the later connection
	 * replaces the earlier one.
	 */
	public SortedMap<Long, Map<String, Object>> getConnectedServicesForCategory (String category) throws Exception {

		SortedMap<Long, Map<String, Object>> connectedServicesMap = new TreeMap<Long, Map<String, Object>>();

		if ("SMS".equals(category)) {
			// Loads the connections fetched for the notification-service context.
			List<ConnectionBasicInfo> connections = ZCConnections.getInstance().fetchByContext(IntegrationContext.TaskService.NOTIFICATION_SERVICE);
		       Iterator conItr    =    connections.iterator();
		        while(conItr.hasNext())
		        {
		           ConnectionBasicInfo connectionInfo   =     (ConnectionBasicInfo)conItr.next();
		           ZCConnector connector = connectionInfo.getConnector();
		           // Connections whose connector link name is "zoho_sms" are left out, so every
		           // entry added below has isDefault and isDefaultConnection set to false.
		           boolean isDefault = connector.getLinkName().equals("zoho_sms");				//No I18N
		           
		           if (isDefault == true) {
		        	   continue;
		           }
		           
				   Map<String, Object> connectedServiceDetailsMap = new HashMap<String, Object>();

				   connectedServiceDetailsMap.put("connectionName",connectionInfo.getDisplayName());							//No I18N
				   connectedServiceDetailsMap.put("connectionLinkName",connectionInfo.getLinkName());							//No I18N
				   connectedServiceDetailsMap.put("connectionId",connectionInfo.getConnectionId());
				   connectedServiceDetailsMap.put("logo",connector.getLogoUrl());												//No I18N
				   connectedServiceDetailsMap.put("isEnabled", connectionInfo.isEnabled());
				   connectedServiceDetailsMap.put("isDefault", false);														//No I18N
				   connectedServiceDetailsMap.put("isDefaultConnection", false);												//No I18N

				   connectedServiceDetailsMap.put("serviceName", connector.getDisplayName());		
				   connectedServicesMap.put(connectionInfo.getConnectionId(), connectedServiceDetailsMap);

		        }

		}

		return connectedServicesMap;
	}
	/**
	 * A connection is listed only when its connector has the BOOKINGS context and its categories
	 * contain the given category. Any exception is logged and ends the loop, and the method
	 * returns the entries gathered so far.
	 */
	public JSONArray getAllConnections(ZCIntegService.ServiceCategory category) throws Exception {
		JSONArray connectionsArr =new JSONArray();
		try 
		{
			List<ConnectionBasicInfo> connections = ZCConnections.getInstance().fetchAll();
		       Iterator conItr    =    connections.iterator();
		        while(conItr.hasNext())
		        {
		           ConnectionBasicInfo connectionInfo   =     (ConnectionBasicInfo)conItr.next();
		           ZCConnector connector = connectionInfo.getConnector();
		          
		           	Set<IntegrationContext.TaskService>contexts = connector.getContexts();

					boolean conForBooking = contexts.contains(IntegrationContext.TaskService.BOOKINGS);

		           	if(conForBooking == true && connector.getCategories().contains(category)){
						JSONObject connectionJs =new JSONObject();
						connectionJs.put("connectionName",connectionInfo.getDisplayName());
						connectionJs.put("connectionLinkName",connectionInfo.getLinkName());
						// The ID, category ID and deprecation flag are stored as strings, not
						// numbers.
						connectionJs.put("connectionId",connectionInfo.getConnectionId().toString());
						connectionJs.put("logo",connector.getLogoUrl());
						connectionJs.put("serviceName", connector.getDisplayName());
						ZCIntegService.ServiceCategory connectorCategory = connector.getCategory();
						connectionJs.put("category_name",connectorCategory.getName()); 

						 // categoryName is set only for the "payment" and "sms" link names; other
						 // categories carry only category_name.
						 if (connectorCategory.getLinkName().equals("payment")) {
							connectionJs.put("categoryName", "PAYMENT"); 
						}
						else if (connectorCategory.getLinkName().equals("sms")) {
							connectionJs.put("categoryName", "SMS"); 
						}
						connectionJs.put("categoryId", (connector.getCategory().getCategoryId())+"");

						connectionJs.put("isEnable", connectionInfo.isEnabled());
						connectionJs.put("isDeprecated", String.valueOf(connector.isDeprecated()));
						// The deprecation details are nested as a serialized JSON string, not as
						// an object.
						if (connector.isDeprecated()) {
							JSONObject deprecation = new JSONObject();
							deprecation.put("has_replacement_connector", connector.hasReplacementConnector());
							deprecation.put("deprecation_type", connector.getDeprecationType().getValue());
							deprecation.put("message", "Please be informed that the connection will be deprecated shortly. Migrate to a Newer Version");
							connectionJs.put("deprecation", deprecation.toString());
						}
						connectionsArr.put(connectionJs);
					}
			}
		}
		catch (Exception e) {
			out.log(Level.SEVERE,"Error while fetching connections");
		}
		return connectionsArr;
	}
}
