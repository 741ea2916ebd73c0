/*
 * Turns stored connections into per-connection detail records for callers, in two separate forms.
 * The SMS lookup fetches connections registered for the notification service, skips the default
 * connector and returns plain maps keyed by connection id. The other lookup scans every
 * connection, keeps those whose connector supports bookings and the requested category, and builds
 * JSON objects that include deprecation details. The two methods share no state apart from a
 * static logger.
 */
package com.zoho.creator.deluge.services.connection;

import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.connection.ZCConnections;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connection.ConnectionBasicInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class Connections {
	private static Logger out = Logger.getLogger(Connections.class.getName());

	/**
	 * Each call returns a new object, and because nothing but the static logger is shared, any
	 * instance behaves the same.
	 */
	public static Connections getInstance() {
		return new Connections();
	}

	/**
	 * Only the exact string "SMS" produces entries; any other value, including null, returns an
	 * empty map. The TreeMap keeps entries in ascending connection id order, so a repeated id
	 * would overwrite the earlier entry.
	 */
	public SortedMap<Long, Map<String, Object>> getConnectedServicesForCategory(String category) throws Exception {

		SortedMap<Long, Map<String, Object>> connectedServicesMap = new TreeMap<>();

		if ("SMS".equals(category)) {
			List<ConnectionBasicInfo> connections = ZCConnections.getInstance()
					.fetchByContext(IntegrationContext.TaskService.NOTIFICATION_SERVICE);

			for (ConnectionBasicInfo connectionInfo : connections) {
				ZCConnector connector = connectionInfo.getConnector();

				// The default connector is excluded here, which is why every entry built below
				// hardcodes isDefault and isDefaultConnection to false.
				boolean isDefault = connector.getLinkName().equals("zoho_sms");
				if (isDefault) {
					continue;
				}
				Map<String, Object> connectedServiceDetailsMap = new HashMap<String, Object>();
				connectedServiceDetailsMap.put("connectionName", connectionInfo.getDisplayName());
				connectedServiceDetailsMap.put("connectionLinkName", connectionInfo.getLinkName());
				connectedServiceDetailsMap.put("connectionId", connectionInfo.getConnectionId());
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
	 * A connection is kept only when its connector lists the bookings context and also includes
	 * the given category among its categories.
	 */
	public JSONArray getAllConnections(ZCIntegService.ServiceCategory category) throws Exception {
		JSONArray connectionsArr = new JSONArray();
		try {
			List<ConnectionBasicInfo> connections = ZCConnections.getInstance().fetchAll();

			for (ConnectionBasicInfo connectionInfo : connections) {
				ZCConnector connector = connectionInfo.getConnector();

				if (connector.getContexts().contains(IntegrationContext.TaskService.BOOKINGS)
						&& connector.getCategories().contains(category)) {

					JSONObject connectionJson = new JSONObject();
					connectionJson.put("connectionName", connectionInfo.getDisplayName());
					connectionJson.put("connectionLinkName", connectionInfo.getLinkName());
					// The id and categoryId are written as strings and isDeprecated as "true" or
					// "false" text, while isEnable stays a real boolean.
					connectionJson.put("connectionId", connectionInfo.getConnectionId().toString());
					connectionJson.put("logo", connector.getLogoUrl());
					connectionJson.put("serviceName", connector.getDisplayName());
					// Any connector category other than SMS is labelled PAYMENT.
					connectionJson.put("categoryName",connector.getCategory().equals(ZCIntegService.ServiceCategory.SMS) ? "SMS" : "PAYMENT");
					connectionJson.put("categoryId", connector.getCategory().getCategoryId() + "");
					connectionJson.put("isEnable", connectionInfo.isEnabled());
					connectionJson.put("isDeprecated", String.valueOf(connector.isDeprecated()));
					if (connector.isDeprecated()) {
						JSONObject deprecation = new JSONObject();
						deprecation.put("has_replacement_connector", connector.hasReplacementConnector());
						deprecation.put("deprecation_type", connector.getDeprecationType().getValue());
						deprecation.put("message", "Please be informed that the connection will be deprecated shortly. Migrate to a Newer Version");
                        // The deprecation details are stored as a JSON string rather than a nested
                        // object, so readers must parse the value a second time.
                        connectionJson.put("deprecation", deprecation.toString());
                    }
					connectionsArr.put(connectionJson);
				}
			}
		} catch (Exception e) {
			// Any failure stops the loop and is passed on to the caller.
			out.log(Level.SEVERE, "Error while fetching connections", e);
			throw e;
		}
		return connectionsArr;
	}
}
