/*
 * A Qntrl-bridge ServiceProxy that makes sure an org exists for the current scope and keeps its
 * id. obtainOrgId returns the cached org id, or reads it from the existing connection. Failing
 * both, and only for a super admin, it creates an org named "zohocreator_" plus the scope id,
 * stores its id and name in a SYSTEM connection, reloads that connection and registers an
 * integration under the org. preProcess adds the qntrl_new_app_version header to every request,
 * and formatResponse keeps the raw body, marking SUCCESS only for HTTP 200. responseInfo,
 * userInfo, zcConnection and proxyServiceOrgId are inherited state shared by these steps.
 */
package com.zoho.creator.iengine.adapter.qntrl;

import com.zoho.creator.iengine.adapter.ServiceOrg;
import com.zoho.creator.iengine.adapter.ServiceProxy;
import com.zoho.creator.iengine.constants.APIConstants;
import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.httpclient.HttpClientException;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.resource.InternalIntegratorResource;
import com.zoho.creator.iengine.resource.service.qntrl.OrgAPI;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * Subclasses supply R, an enum of resources that also implements InternalIntegratorResource.
 */
public abstract class  QntrlProxy<R extends Enum<R>& InternalIntegratorResource> extends ServiceProxy<R> implements ServiceOrg{

	private static final Logger LOGGER            = Logger.getLogger(QntrlProxy.class.getName());

	public QntrlProxy() {
		// Every subclass is bound to the QNTRLBRIDGE system service.
		super(Connections.SystemService.QNTRLBRIDGE);
	}

	/**
	 * This function creates an ORG for QNTRL_BRIDGE SystemService and a connection holding it
	 *
	 * @param scopeId
	 * @return connection ID for the created org, or null if creation failed
	 * @see #isUserSuperAdmin()
	 */
	@Override
	public Long createOrg(String scopeId) throws Exception {
		// Runs before any request, so a non super admin gets a ResourceException and no org call
		// is made.
		isUserSuperAdmin();
		// For scope id 12345 the requested org name is "zohocreator_12345".
		setQueryParameter("org_name", "zohocreator_" + userInfo.getScopeId().toString());
		responseInfo = connectAndExecute(OrgAPI.CREATE_ORG, OrgAPI.CREATE_ORG.get());
		// The body is parsed before the status is checked, so a non-JSON body throws here even on
		// failure.
		JSONObject orgJSON = new JSONObject(responseInfo.getData());
		if (responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
			if (orgJSON.has(APIConstants.Connection.ORG_ID.getKey())) {
				// Prefers the name the service returned, falling back to the requested name.
				String orgName = orgJSON.has(APIConstants.Connection.ORG_NAME.getKey()) ? orgJSON.getString(APIConstants.Connection.ORG_NAME.getKey()) : "zohocreator_" + userInfo.getScopeId().toString();
				JSONObject configParams = new JSONObject();
				configParams.put(APIConstants.Connection.ORG_ID.getKey(), orgJSON.getLong(APIConstants.Connection.ORG_ID.getKey()));
				configParams.put(APIConstants.Connection.ORG_NAME.getKey(), orgName);
				return createConnection(scopeId, configParams);

			} else {
				LOGGER.log(Level.WARNING, "Qntrl Bridge Proxy org creation failed, org creation payload:{0}", orgJSON.toString());
			}
		} else if (orgJSON.has("error")) {
			ResourceException resourceException = new ResourceException();
			resourceException.setErrorResponse(orgJSON.getJSONObject("error").optString("message"));
			throw resourceException;
		} else {
			LOGGER.log(Level.WARNING, "Creating ORG for Qntrl Bridge failed - {0}", responseInfo.toString());
		}
		return null;
	}
	
	/**
	 * This function retrieves the Org ID of the service Qntrl from the User's ZCConnection.
	 * In case no Org was created earlier, this function invokes request to create org and then creates Connection
	 *
	 * @return org ID
	 * @see #createOrg(String)
	 */
	@Override
	public String obtainOrgId() throws Exception {
		// The id is cached on this instance, so once set, no lookup or creation happens again.
		if (proxyServiceOrgId == null) {
			// A missing connection and a connection without ORG_ID both count as having no org.
			if ((zcConnection == null) || StringUtils.isEmpty(zcConnection.getConfigParam(ConnectionConstants.ConfigParam.ORG_ID))) {
				Long connectionId = createOrg(userInfo.getScopeId().toString());
				if (connectionId != null) {
					// Reloads the stored connection so the org id comes from its saved config
					// params.
					zcConnection = ZCConnection.getInstance(connectionId);
					proxyServiceOrgId = zcConnection.getConfigParam(ConnectionConstants.ConfigParam.ORG_ID);
					// If createOrg returned null, no integration is created and null is returned,
					// so a later call tries again.
					createIntegration("zohocreator_" + userInfo.getScopeId().toString());
				}
			} else {
				proxyServiceOrgId = zcConnection.getConfigParam(ConnectionConstants.ConfigParam.ORG_ID);
			}
		}
		return proxyServiceOrgId;
	}
	
	/**
	 * This function creates a connection of type SYSTEM, for service QNTRL_BRIDGE, if it does not exist
	 *
	 * @param scopeId
	 * @param configParams
	 * @return CONNECTION id (Long)
	 * @see ConnectionInfo#ConnectionInfo(ZCConnection.ConnectionType)
	 */
	private Long createConnection(String scopeId, JSONObject configParams) throws Exception {
		ConnectionInfo connectionInfo = new ConnectionInfo(ZCConnection.ConnectionType.SYSTEM);
		connectionInfo.setDisplayName(Connections.SystemService.QNTRLBRIDGE.getServiceLinkName());
		connectionInfo.setLinkName(Connections.SystemService.QNTRLBRIDGE.getConnectionLinkName());
		connectionInfo.setIntegService(ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, Connections.SystemService.QNTRLBRIDGE.getServiceLinkName()));
		connectionInfo.setConfigParams(configParams);
		connectionInfo.setSharedBy(scopeId);
		connectionInfo.setConnectionType(ZCConnection.ConnectionType.SYSTEM);
		return IEClientFactory.getInstance().getClientServiceInfo().createIfNotExist(connectionInfo, false);
	}
	
	/**
	 * This function creates integration under the org for service QNTRL_BRIDGE
	 *
	 * @param orgName
	 * @see #obtainOrgId()
	 */

	private void createIntegration(String orgName) throws Exception {
		// Relies on obtainOrgId having set proxyServiceOrgId just before; when it is empty, only
		// an error is logged.
		if (StringUtils.isNotEmpty(proxyServiceOrgId)) {
			setQueryParameter("name", orgName);
			setQueryParameter("service_zid", userInfo.getScopeId().toString());
			// These parameters and headers are set for the connectAndExecute call that follows.
			setAdditionalHeader("X-USER-ID", userInfo.getCurrentUserZUID().toString());
			setAdditionalHeader("X-INTEGRATED-SERVICE-ZID", userInfo.getScopeId().toString());
			
			responseInfo = connectAndExecute(OrgAPI.CREATE_INTEGRATION, OrgAPI.CREATE_INTEGRATION.get(orgName));
			// A failure is only logged, so obtainOrgId still returns the new org id.
			if (responseInfo == null || responseInfo.getResponseStatus() != ResponseHandler.ResponseStatus.SUCCESS) {
				LOGGER.log(Level.SEVERE, "create integration for org name{0}", orgName);
			} else {
				LOGGER.log(Level.INFO, "create integration for org name{0} success", orgName);
			}
		} else {
			LOGGER.log(Level.SEVERE, "Proxy service org id was empty");
		}
	}

	public BaseQuery initQuery()
	{
		// This proxy builds no query object.
		return null;
	}

	@Override
	protected void preProcess() throws Exception{
		// Added before the base preProcess runs.
		setAdditionalHeader("qntrl_new_app_version", "true");
		super.preProcess();
    }
	
	/**
	 * This function throws a ResourceException unless the logged-in user is a super admin
	 * 
	 * @throws ResourceException
	 */
	protected void isUserSuperAdmin() throws ResourceException{
		if(!userInfo.isSuperAdmin()) {
			LOGGER.warning("Logged in user is not a super admin");
			ResourceException resourceException = new ResourceException();
			resourceException.setErrorResponse("MessageResources", "zc.workflow.functions.createfirstfunction");
			throw resourceException;
		}
	}

	@Override
	public void formatResponse(HttpClientResponse httpResp) {
		responseInfo = new IntegResponseInfo();
		try {
			// If reading the body fails, data stays unset but the status is still set from the
			// code below.
			responseInfo.setData(httpResp.getResponse());
		} catch (HttpClientException e) {
			LOGGER.log(Level.SEVERE, "Exception occurred", e);
		}
		// Only exactly 200 counts as success; for example, 201 or 204 give FAILURE.
		responseInfo.setResponseStatus(httpResp.getStatusCode() == 200? ResponseHandler.ResponseStatus.SUCCESS : ResponseHandler.ResponseStatus.FAILURE);
	}
}
