/*
 * Handles requests that attach client configurations to a user connection and that list the client
 * configuration ids the current user may see. create and edit follow one path. They load the
 * connection named by connection_link_name and build a ConnectionInfo from it and the logged-in
 * user. They then choose a branch by which of configuration_param and client_configuration_id are
 * present: update an existing configuration, store a new one after a duplicate check, or report an
 * error. fetch and fetchAll choose their lookup by the user's role in the current application, and
 * every action that writes a reply writes a JSON object.
 */
package com.zoho.creator.ipaas.action;

import com.zoho.creator.iengine.client.IEClientServiceInterface;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dto.connection.ConfigurationInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.exception.ValidationException;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.ipaas.executor.IntegrationExecutor;
import com.zoho.creator.ipaas.util.AuthorizationUtil;
import com.zoho.creator.ipaas.util.ConnectionOperationUtil;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.ipaas.util.EnvironmentUtil;
import com.zoho.creator.ipaas.util.Util;

import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the request, response and getConnectorLinkName inherited from IntegrationExecutor; none of
 * them is assigned in this class.
 */
public class ClientConfigurationAction extends IntegrationExecutor  {
	private static final Logger LOGGER = Logger.getLogger(ClientConfigurationAction.class.getName());
	@Override
	public void create() throws Exception {
		PrintWriter out=null;
		// Collects the keys printed at the end of the method, on the normal path and after a
		// caught ResourceException alike.
		JSONObject resp = new JSONObject();
		ZCConnection zcConnection = ZCConnection.getInstance(request.getParameter("connection_link_name"));
		ZCConnector connector = zcConnection.getConnector();
		// A USER connection whose id, connector config id, modifier and connector are set from the
		// loaded connection, so the util calls below act on that connection.
		ConnectionInfo connectionInfo = new ConnectionInfo(ZCConnection.ConnectionType.USER);
		Long loginUserId = IEClientFactory.getInstance().getClientInfo().getLoginUserId();
		connectionInfo.setConnectionId(zcConnection.getConnectionId());
		connectionInfo.setConnectorConfigId(zcConnection.getConnectorConfigId());
		connectionInfo.setModifiedBy(loginUserId);
		connectionInfo.setConnector(connector);
		// Both parameters are parsed before the try block, so malformed JSON or a non-numeric id
		// throws out of create rather than reaching the ResourceException handler; an absent
		// parameter becomes null and steers the branch choice.
		JSONObject configParamJson = request.getParameter("configuration_param") != null ? new JSONObject(request.getParameter("configuration_param")) : null;
		Long clientConfigId = request.getParameter("client_configuration_id") != null ? Long.parseLong(request.getParameter("client_configuration_id").toString()) : null;
		try {
			ConfigurationInfo configurationInfo = new ConfigurationInfo();
			// With both an id and params, the configuration with that id gets the new params and
			// environment scope; this branch adds no status key, so a successful reply is an empty
			// object.
			if(clientConfigId != null && configParamJson != null){
				configurationInfo.setParams(configParamJson);
				configurationInfo.setClientConfigId(clientConfigId);
				configurationInfo.setModifiedBy(loginUserId);
				connectionInfo.setConfigurationInfo(configurationInfo);
				configurationInfo.setConnectedServiceId(zcConnection.getConnectedServiceId());
				// Production connections are scoped to the single production environment id; any
				// other environment type uses the connection's connected environment ids.
				if(ZCConnection.ZCEnvironmentType.PRODUCTION.getValue() == zcConnection.getEnvironmentType().getValue()) {
					connectionInfo.setEnvironmentId(EnvironmentUtil.getProductionEnvironmentId());
				} else {
					connectionInfo.setEnvironmentIds(zcConnection.getConnectedEnvironmentIds());
				}
				ConnectionOperationUtil.updateClientConfig(connectionInfo);
			}else if(configParamJson != null){
				
				// Params only: builds a new CUSTOM configuration, named from the connector's
				// display name, with the login user as both creator and modifier.
				configurationInfo = new ConfigurationInfo();
				configurationInfo.setParams(configParamJson);
				configurationInfo.setName(ConnectionUtil.getConfigurationName(connector.getDisplayName()));
				configurationInfo.setCreatedBy(loginUserId);
				configurationInfo.setModifiedBy(loginUserId);
				configurationInfo.setConnectedServiceId(zcConnection.getConnectedServiceId());
				connectionInfo.setConfigurationInfo(configurationInfo);
				if(ZCConnection.ZCEnvironmentType.PRODUCTION.getValue() == zcConnection.getEnvironmentType().getValue()) {
					connectionInfo.setEnvironmentId(EnvironmentUtil.getProductionEnvironmentId());
				} else {
					connectionInfo.setEnvironmentIds(zcConnection.getConnectedEnvironmentIds());
				}
				
				configurationInfo.setType(ZCConnector.ConfigurationType.CUSTOM.getValue());
				configurationInfo.setConnectedServiceId(zcConnection.getConnectedServiceId());
				connectionInfo.setConnectorConfigId(zcConnection.getConnectorConfigId());
										
				if(configurationInfo != null) {
					// The request params are replaced by the result of
					// AuthorizationUtil.decryptConfigParams for this connector, so the duplicate
					// check and the upsert both see that result and not the raw request value.
					JSONObject clientConfigParams = AuthorizationUtil.decryptConfigParams(configurationInfo.getParams(), connector);
					configurationInfo.setParams(clientConfigParams);
				}
				connectionInfo.setConfigurationInfo(configurationInfo);
				// A non-null result stops the save and becomes the ResourceException's error code,
				// which the catch block returns to the client.
				String duplicateClientConfigId = ConnectionOperationUtil.isClientConfigParamAvailable(configurationInfo);
					
				if(duplicateClientConfigId!=null){
					ResourceException newResourceException = new ResourceException();
					LOGGER.log(Level.SEVERE, "ConfigurationAction ::  Configuration Already Available");
                	newResourceException.setMessage("Duplicate Credential Detected");
     	       		newResourceException.setErrorCode(duplicateClientConfigId);
     	       		throw newResourceException;
				}
				// Reached only when the duplicate check returned null.
				ConnectionOperationUtil.upsertConfiguration(connectionInfo, connector,zcConnection.getConnectedServiceId()) ;
				resp.put("status", "success");
			}else if(clientConfigId != null){
				// Id only: updateClientConfig receives a configuration carrying just the id, with
				// no params and no environment scope set.
				configurationInfo = new ConfigurationInfo();
				configurationInfo.setClientConfigId(clientConfigId);
				connectionInfo.setConfigurationInfo(configurationInfo);
				ConnectionOperationUtil.updateClientConfig(connectionInfo);
				resp.put("status", "success");
			}else{
				// With neither parameter nothing is stored and no exception is raised; the reply
				// is {"status":"error"}.
				resp.put("status", "error");
			}
			out = response.getWriter();
			response.setContentType(Util.ResponseContentTypes.APPLICATION_JSON_UTF8);
		}catch(ResourceException resourceException){
			// For example, a duplicate check returning "123" gives a reply holding
			// ADD_CONNECTION_ERROR with the exception's error response and client_config_id "123",
			// with no status key.
			resp.put("ADD_CONNECTION_ERROR", resourceException.getErrorResponse());
			if(resourceException.getErrorCode() != null){
				resp.put("client_config_id", resourceException.getErrorCode());
			}
		}
		// Fetching the writer after the try block means the reply is printed on both the normal
		// path and the caught-exception path.
		out = response.getWriter();
    	response.setContentType(Util.ResponseContentTypes.APPLICATION_JSON_UTF8);
    	if(out != null){
    		out.print(resp);
    	}
	}

	/**
	 * Runs the same branches with the same replies as create; in the params-only branch the
	 * connector config id is set after the configuration is attached, with the same value already
	 * set on the ConnectionInfo above.
	 */
	@Override
	public void edit() throws Exception {
		PrintWriter out=null;
		JSONObject resp = new JSONObject();
		ZCConnection zcConnection = ZCConnection.getInstance(request.getParameter("connection_link_name")); 
		ZCConnector connector = zcConnection.getConnector();
		ConnectionInfo connectionInfo = new ConnectionInfo(ZCConnection.ConnectionType.USER);
		Long loginUserId = IEClientFactory.getInstance().getClientInfo().getLoginUserId();
		connectionInfo.setConnectionId(zcConnection.getConnectionId());
		connectionInfo.setConnectorConfigId(zcConnection.getConnectorConfigId());
		connectionInfo.setModifiedBy(loginUserId);
		connectionInfo.setConnector(connector);
		// As in create, a malformed configuration_param or non-numeric client_configuration_id
		// throws here, outside the try block.
		JSONObject configParamJson = request.getParameter("configuration_param") != null ? new JSONObject(request.getParameter("configuration_param")) : null;
		Long clientConfigId = request.getParameter("client_configuration_id") != null ? Long.parseLong(request.getParameter("client_configuration_id").toString()) : null;
		try {
			ConfigurationInfo configurationInfo = new ConfigurationInfo();
			// Updates the configuration with this id and adds no status key to the reply.
			if(clientConfigId != null && configParamJson != null){
				configurationInfo.setParams(configParamJson);
				configurationInfo.setClientConfigId(clientConfigId);
				configurationInfo.setModifiedBy(loginUserId);
				connectionInfo.setConfigurationInfo(configurationInfo);
				configurationInfo.setConnectedServiceId(zcConnection.getConnectedServiceId());
				if(ZCConnection.ZCEnvironmentType.PRODUCTION.getValue() == zcConnection.getEnvironmentType().getValue()) {
					connectionInfo.setEnvironmentId(EnvironmentUtil.getProductionEnvironmentId());
				} else {
					connectionInfo.setEnvironmentIds(zcConnection.getConnectedEnvironmentIds());
				}
				ConnectionOperationUtil.updateClientConfig(connectionInfo);
			}else if(configParamJson != null){
				
				configurationInfo = new ConfigurationInfo();
				configurationInfo.setParams(configParamJson);
				configurationInfo.setName(ConnectionUtil.getConfigurationName(connector.getDisplayName()));
				configurationInfo.setCreatedBy(loginUserId);
				configurationInfo.setModifiedBy(loginUserId);
				configurationInfo.setConnectedServiceId(zcConnection.getConnectedServiceId());
				connectionInfo.setConfigurationInfo(configurationInfo);
				if(ZCConnection.ZCEnvironmentType.PRODUCTION.getValue() == zcConnection.getEnvironmentType().getValue()) {
					connectionInfo.setEnvironmentId(EnvironmentUtil.getProductionEnvironmentId());
				} else {
					connectionInfo.setEnvironmentIds(zcConnection.getConnectedEnvironmentIds());
				}
				
				// Marks the new configuration CUSTOM before the params are transformed and checked
				// for duplicates.
				configurationInfo.setType(ZCConnector.ConfigurationType.CUSTOM.getValue());
				configurationInfo.setConnectedServiceId(zcConnection.getConnectedServiceId());
						
				if(configurationInfo != null) {
					JSONObject clientConfigParams = AuthorizationUtil.decryptConfigParams(configurationInfo.getParams(), connector);
					configurationInfo.setParams(clientConfigParams);
				}
				connectionInfo.setConfigurationInfo(configurationInfo);
				connectionInfo.setConnectorConfigId(zcConnection.getConnectorConfigId());
				// A non-null id here is thrown as the error code and returned to the client as
				// client_config_id, and the upsert below is skipped.
				String duplicateClientConfigId = ConnectionOperationUtil.isClientConfigParamAvailable(configurationInfo);
					
				if(duplicateClientConfigId!=null){
					ResourceException newResourceException = new ResourceException();
					LOGGER.log(Level.SEVERE, "ConfigurationAction ::  Configuration Already Available");
                	newResourceException.setMessage("Duplicate Credential Detected");
     	       		newResourceException.setErrorCode(duplicateClientConfigId);
     	       		throw newResourceException;
				}
				ConnectionOperationUtil.upsertConfiguration(connectionInfo, connector,zcConnection.getConnectedServiceId()) ;
				resp.put("status", "success");
			}else if(clientConfigId != null ){
		       // Only the id is carried; params and environment scope stay unset for
		       // updateClientConfig.
		       configurationInfo = new ConfigurationInfo();
		       configurationInfo.setClientConfigId(clientConfigId);
   			   connectionInfo.setConfigurationInfo(configurationInfo);
		       ConnectionOperationUtil.updateClientConfig(connectionInfo);
		       resp.put("status", "success");
		    }else{
	   			resp.put("status", "error");
	   		}
			out = response.getWriter();
			response.setContentType(Util.ResponseContentTypes.APPLICATION_JSON_UTF8);
		}catch(ResourceException resourceException){
			resp.put("ADD_CONNECTION_ERROR", resourceException.getErrorResponse());
			if(resourceException.getErrorCode() != null){
				resp.put("client_config_id", resourceException.getErrorCode());
			}
		}
		// Writes the reply for both the normal and the caught-exception path.
		out = response.getWriter();
    	response.setContentType(Util.ResponseContentTypes.APPLICATION_JSON_UTF8);
    	if(out != null){
    		out.print(resp);
    	}
	}
	/**
	 * Performs no work and writes no response body.
	 */
	@Override
	public void delete() throws Exception {
		
	} 
	
   	/**
   	 * Replies with the client configuration ids for the connector link name under the key
   	 * clientconfiguration.
   	 */
   	@Override
   	 public void fetch() throws Exception{
		JSONObject responseObject = new JSONObject();
		String serviceLinkName = this.getConnectorLinkName();
		IEClientServiceInterface clientInterface=IEClientFactory.getInstance();
		Long appId=clientInterface.getClientServiceInfo().getAppId();
		JSONArray clientConfigIds = null;
		// The role is looked up for the current application's id, so the same user can get
		// different results in different applications.
		ValidationException.UserRole userRole = clientInterface.getClientAccountsInfo().getCurrentUserRole(appId);
		// Developers get ids scoped to the application; admins and super admins get ids for the
		// whole connected service.
		if(userRole.equals(ValidationException.UserRole.DEVELOPER)){
			clientConfigIds = clientInterface.getClientServiceInfo().getClientConfigIdsForApplication(serviceLinkName);
		}else if(userRole.equals(ValidationException.UserRole.ADMIN)||userRole.equals(ValidationException.UserRole.SUPER_ADMIN)){
			clientConfigIds = ConnectionOperationUtil.getClientConfigIdsForConnectedService(serviceLinkName);
		}
   		// For any other role clientConfigIds stays null, and org.json's put with a null value
   		// removes the key, so the reply is an empty object.
   		responseObject.put("clientconfiguration", clientConfigIds);
   		PrintWriter out = response.getWriter(); 
   		response.setContentType(Util.ResponseContentTypes.APPLICATION_JSON_UTF8);
   		out.print(responseObject);
   	}

  	/**
  	 * Performs the same role-based lookup and writes the same reply as fetch, so both return
  	 * identical results for the same user, application and connector.
  	 */
  	@Override
   	 public void fetchAll() throws Exception{
		JSONObject responseObject = new JSONObject();
		String serviceLinkName = this.getConnectorLinkName();
		IEClientServiceInterface clientInterface=IEClientFactory.getInstance();
		Long appId=clientInterface.getClientServiceInfo().getAppId();
		JSONArray clientConfigIds = null;
		ValidationException.UserRole userRole = clientInterface.getClientAccountsInfo().getCurrentUserRole(appId);
		if(userRole.equals(ValidationException.UserRole.DEVELOPER)){
			clientConfigIds = clientInterface.getClientServiceInfo().getClientConfigIdsForApplication(serviceLinkName);
		}else if(userRole.equals(ValidationException.UserRole.ADMIN)||userRole.equals(ValidationException.UserRole.SUPER_ADMIN)){
			// Admins and super admins are served from ConnectionOperationUtil rather than from the
			// client service info used for developers.
			clientConfigIds = ConnectionOperationUtil.getClientConfigIdsForConnectedService(serviceLinkName);
		}
   		responseObject.put("clientconfiguration", clientConfigIds);
   		PrintWriter out = response.getWriter(); 
   		response.setContentType(Util.ResponseContentTypes.APPLICATION_JSON_UTF8);
   		out.print(responseObject);
   	}
}
