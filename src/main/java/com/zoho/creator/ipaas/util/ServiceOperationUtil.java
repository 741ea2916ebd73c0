/*
 * Static helpers that expose integration services and connectors as JSON. fetchServices takes
 * every service from ConnectorUtil and keeps only those not marked deprecated. getConnectorInfo
 * loads a public connector by link name and serializes it with its auth params. For payment
 * connectors it also merges in payment auth params.
 */
package com.zoho.creator.ipaas.util;

import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.service.ServiceInfo;
import com.zoho.creator.iengine.exception.ResourceException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceOperationUtil {
	
	public static JSONArray fetchServices() throws Exception {
		JSONArray servicesList = new JSONArray();
		List<ServiceInfo> serviceList = ConnectorUtil.fetchAllServices();
		for(ServiceInfo service : serviceList) {
			if(!service.isDeprecated()) {
				servicesList.put(service.getJSON());
			}
		}
		return servicesList;
	}
	
	public static JSONObject getConnectorInfo(String linkName) throws Exception {
		ZCConnector connector = null;
		try {
			connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, linkName);
		} catch(Exception exp) {
			ResourceException resourceExp = new ResourceException(ResourceException.ResourceErrorKey.RESOURCE_NOT_EXISTS);
			resourceExp.setResource(ResourceException.Resource.CONNECTOR);
			throw resourceExp;
		}
		List<String> fields = new ArrayList<String>();
		// Asks getJSON to include the auth params field in the output.
		fields.add("authparam");
		JSONObject connectorInfo = connector.getJSON(fields);
		
		if(connector.getCategory() == ZCIntegService.ServiceCategory.PAYMENT) {
			JSONObject paymentInfo = ConnectionUtil.getPaymentAuthParamsForApi(connector, true);
			// Payment keys overwrite any same-named keys already in connectorInfo.
			for(String key:paymentInfo.keySet()) {
				connectorInfo.put(key, paymentInfo.get(key));
			}
		}
		return connectorInfo;
	}

}
