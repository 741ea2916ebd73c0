/*
 * Lists the connections built on one custom connector and flags which of them applications
 * reference. fetchAll reads the connector link name from the URI and two optional filters. It
 * resolves the connector only for the custom type and loads that connector's connections by
 * version id. Each connection it keeps becomes one JSON resource object. Any failure along the way
 * is logged and reported as a general REST error.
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
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ReferencesResource extends ICRESTResourceHandler
{
    private static final Logger LOGGER = Logger.getLogger(ReferencesResource.class.getName());

    public List<ResourceObject> fetchAll (ICRESTUri uri) throws ICRESTException
    {
        List<ResourceObject> resultObjList = new ArrayList<>();

        String connectorLinkName = (String)uri.getResourceIdentifer("connector");
        String connectorType = uri.filter(FILTER_TYPE);

        // filter_connected is optional. A missing value gives false, so every connection is
        // listed. Any value other than "true" (checked case-insensitively by Boolean.parseBoolean)
        // also gives false.
        boolean requiresAuthorizedConnectionReferencesAlone = Objects.nonNull(uri.filter(FILTER_CONNECTED)) ? Boolean.parseBoolean(uri.filter(FILTER_CONNECTED)) : false;
        
        try
        {
            ZCConnector connector = null;
            
            // Only the custom connector type is resolved. A missing or different filter_type
            // leaves connector null, so the method returns an empty list rather than an error.
            if(connectorType != null && ZCConnector.ConnectorType.CUSTOM.getDisplayName().equals(connectorType))
            {
                connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, connectorLinkName);
            }
            
            if(connector != null)
            {
                List<ConnectionBasicInfo> connectionBasicInfoList = ZCConnections.getInstance().fetchByConnector(connector.getVersionId());
                
                for(ConnectionBasicInfo connectionBasicInfo : connectionBasicInfoList)
                {
                    if(!requiresAuthorizedConnectionReferencesAlone || connectionBasicInfo.isConnected() )
                    {
                        JSONObject connectionJson = new JSONObject();
                        // Matches app-connection rows that point at this connection and are also
                        // marked referenced; both conditions must hold.
                        BeanPredicate predicate = BeanPredicate.allPredicate(new BeanPredicate[]{
                            Application_Connection.connenctionIdEqual(connectionBasicInfo.getConnectionId()),
                            Application_Connection.isReferencedEqual(true)
                        });
                        
                        Iterator<Application_Connection> appConnectionIterator = MetaManagerBeanImpl.getInstance().getAccount().getAppConnectionEntities(predicate);
                        
                        connectionJson.put("display_name", connectionBasicInfo.getDisplayName());
                        connectionJson.put("link_name", connectionBasicInfo.getLinkName());
                        // Only reports whether at least one matching row exists; the iterator is
                        // not walked any further.
                        connectionJson.put("has_reference", appConnectionIterator.hasNext());
                        connectionJson.put("logo_url", connectionBasicInfo.getConnector().getLogoUrl());
                        // Compares against ENABLED alone, so any other connection status gives
                        // false.
                        connectionJson.put("is_enabled", connectionBasicInfo.getConnectionStatus() == ZCConnection.ConnectionStatus.ENABLED);
                        
                        resultObjList.add(new DefaultResourceObject(connectionJson));
                    }
                }
            }
        }
        catch(Exception exception)
        {
            // Every exception from resolving the connector or building the list is logged and
            // replaced by GENERAL_ERROR, so the partly built list is not returned.
            LOGGER.log(Level.SEVERE, "Error occured while fetching references for the connection", exception);
            
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            
            throw icrestException;
        }
        
        return resultObjList;
    }
    
    /**
     * Query filter carrying the connector type. It is public, unlike FILTER_CONNECTED.
     */
    public static final String FILTER_TYPE = "filter_type";
    private static final String FILTER_CONNECTED = "filter_connected";
}
