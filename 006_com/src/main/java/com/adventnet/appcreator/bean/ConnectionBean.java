/*
 * Declares the connection operations that a bean registered as "ConnectionBean" must provide; only
 * signatures are given here, with no behaviour. AuthorizationAction.handleCallback looks this bean
 * up with BeanUtil.lookup, scoped by the sharedBy value from the decoded OAuth state, and then
 * calls getConnector, getConnection(Long) and populateAuthInfo on it.
 */
package com.adventnet.appcreator.bean;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface ConnectionBean
{
	
	public JSONObject getZlabsConnectionProperties() throws Exception;
	
	public String getZLabsOAuthAccessToken() throws Exception;
	
	public Long getSuperAdminZuid() throws DataAccessException, Exception;
	
	public JSONObject getConnection(String connectionName);
	
	public void updateConnection(String connectionName, JSONObject connJson);
	
	public void createConnection(ConnectionInfo conInfo);
	
	public String getCopyDBkey(Long orgId,Map headerParams) throws Exception;
	
	public HashMap copyDatabase(Long orgId,String appLink,String tableLink,Map headerParams) throws Exception;
	
	public HashMap copyDatabase(Long orgId,String key,Map headerParams) throws Exception;
	
	public List deleteColumn(Long orgId,String tablelinkName,Map params) throws Exception;
	
	public void deleteTblorView(Long orgId,Map params) throws Exception;
	
	public ZCConnection getConnection(Long connectId) throws Exception;
	
	public ZCConnector getConnector(Long connectorId) throws Exception;
	
	/**
	 * handleCallback calls this once it has filled in the connection id, connector, config params,
	 * modifier, sharer and auth id; it ignores the boolean result.
	 */
	public boolean populateAuthInfo(ConnectionInfo conInfo) throws Exception;
}
