/*
 * Answers a REST list request with the connections built on one custom connector, each marked with
 * whether any application references it. The connector's link name comes from the URI's
 * "connector" identifier. It is looked up only when the filter_type filter names the custom
 * connector type. Each connection of that connector's version becomes one JSON resource object.
 */
package com.zoho.creator.framework.handlers.orgs.connector;

import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Application_Connection;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connection.ZCConnections;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connection.ConnectionBasicInfo;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ReferencesResource extends ICRESTResourceHandler {
    
    private static final Logger LOGGER = Logger.getLogger(ReferencesResource.class.getName());
	/**
	 * Name of the query filter whose value selects the connector type; only the custom type's
	 * display name leads to a lookup.
	 */
	public static final String FILTER_TYPE = "filter_type";
    
	@Override
	public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {

		List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
		String connectorLinkName = (String) uri.getResourceIdentifer("connector");
		String connectorType = uri.filter(FILTER_TYPE);
		try {
			ZCConnector connector = null; 
			
			// A missing or different filter value leaves connector null, and the method then
			// returns the empty list without error.
			if (connectorType != null  && ZCConnector.ConnectorType.CUSTOM.getDisplayName().equals(connectorType)) {
				connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE,
						connectorLinkName);
			} 
			
			if (connector != null) {
				List<ConnectionBasicInfo> connectionBasicInfoList = ZCConnections.getInstance()
						.fetchByConnector(connector.getVersionId());

				for (ConnectionBasicInfo connectionBasicInfo : connectionBasicInfoList) {
					JSONObject connectionJson = new JSONObject();
					
					// Matches application-connection records for this connection that are flagged
					// as referenced; has_reference below is true as soon as the iterator yields
					// one, without reading the rest.
					BeanPredicate predicate = BeanPredicate.allPredicate(new BeanPredicate[]{
							Application_Connection.connenctionIdEqual(connectionBasicInfo.getConnectionId()),
							Application_Connection.isReferencedEqual(true)});
						
					Iterator<Application_Connection> appConnectionIterator =  MetaManagerBeanImpl.getInstance().getAccount()
							.getAppConnectionEntities(predicate);								
					
					connectionJson.put("display_name", connectionBasicInfo.getDisplayName());
					connectionJson.put("link_name", connectionBasicInfo.getLinkName());
					connectionJson.put("has_reference", appConnectionIterator.hasNext());
					connectionJson.put("logo_url", connectionBasicInfo.getConnector().getLogoUrl());
					// True only for the ENABLED status; every other status reports false.
					connectionJson.put("is_enabled", connectionBasicInfo.getConnectionStatus() == ZCConnection.ConnectionStatus.ENABLED);
					
					resultObjList.add(new DefaultResourceObject(connectionJson));
				}
			}
		} catch (Exception exception) {
            // Any failure, from the connector lookup to JSON building, reaches the caller only as
            // GENERAL_ERROR; the cause is kept only in the log.
            LOGGER.log(Level.SEVERE, "Error occured while fetching references for the connection", exception);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
		
		return resultObjList;
	}

}
