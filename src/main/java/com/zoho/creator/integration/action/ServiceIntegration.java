/*
 * Handles web requests for setting up service connections. It uses the request, response and
 * logger inherited from HomePage. showIntegratedServices returns one connector's credential fields
 * as JSON when a connector id is given; otherwise it puts the user's connections, category details
 * and a payment feature flag on the value stack for the view. addEditConnection sorts the
 * submitted values into config and auth parameters using the connector's own parameter metadata,
 * then creates or edits the connection. getStatesForCountry writes a country's states straight to
 * the response. A null return means the body was already written and no view is rendered.
 */
package com.zoho.creator.integration.action;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.deluge.services.connection.Connections;
import com.zoho.creator.home.action.HomePage;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.dto.payment.PaymentSettingInfo;
import com.zoho.creator.iengine.facade.ConnectionProvider;
import com.zoho.creator.iengine.integrator.zohocheckout.PaymentSettingIntegrator;
import com.zoho.creator.ipaas.util.ConnectorUtil;
import com.zoho.creator.ipaas.util.EnvironmentUtil;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.workengine.services.integration.Conversion;

import java.io.PrintWriter;
import java.util.List;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceIntegration extends HomePage {

	public String showIntegratedServices() {
		PrintWriter out = null;
		
		try {
			// A missing context becomes 0, which skips the category lookup below; a non-numeric
			// value throws, is caught, and gives "error".
			int context =request.getParameter("context") != null ? Integer.parseInt(request.getParameter("context")) : 0;
			
			Long versionId = request.getParameter("connectorId") != null ? Long.valueOf(request.getParameter("connectorId")) : null;
			// With a connector id the method answers with JSON and returns null, so none of the
			// value-stack work below runs.
			if(versionId != null) {
				ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, versionId);
				JSONArray serviceCredintials = ConnectorUtil.getDisplayParamsJson(connector, false);
				out = response.getWriter();
				response.setContentType("application/json");
				JSONObject serviceResponse = new JSONObject();
				serviceResponse.put("serviceCredintials", serviceCredintials);
				// org.json drops a key whose value is null, so the "authentication" key is left
				// out entirely when the connector has none.
				serviceResponse.put("authentication", connector.getAuthentication() != null ? connector.getAuthentication().getValue() :null);
				out.print(serviceResponse);
				return null;
			}
			
			//get connected services
			List connectedServiceMap =  Connections.getInstance().getAllConnections();	
			addToValueStack("connectedServices", connectedServiceMap);
			addToValueStack("existingConnections", Conversion.convertListToJSON(connectedServiceMap));
			
			// Categories are looked up only when a non-zero context was sent.
			if(context !=0) {
				addToValueStack("categoryDetails", ConnectorUtil.getCategoryByServices(IntegrationContext.fromValue(context)));
			}
			
			// For Payment.
			addToValueStack("C5Payment",com.zoho.creator.ipaas.creatorutil.SystemIntegrationUtil.isSystemServiceFeatureEnabled(com.zoho.creator.iengine.constants.Connections.SystemService.ZOHOCHECKOUT));
			return "success";
		}catch(Exception e) {
			logger.log(Level.SEVERE,e.getMessage(),e);
		}
		return "error";
	}
	
	
	public String addEditConnection() {
		String status = null;
		
		try {
			PrintWriter out = response.getWriter();
			response.setContentType("json");
			// Defaults to true when absent; Boolean.valueOf yields false for any text other than
			// "true" in any case.
			boolean isConnectionPage = request.getParameter("isConnectionPage") != null ? Boolean.valueOf(request.getParameter("isConnectionPage")) : true; 
			// Any action other than exactly "ADD", such as "EDIT" or a typo, takes the edit
			// branch.
			String connectionAction = request.getParameter("connectionAction") == null ? "ADD" : request.getParameter("connectionAction");
			Long versionId = request.getParameter("connectorId") != null ? Long.valueOf(request.getParameter("connectorId")) : null;
			// An empty connectionId counts as absent, as on an add; the edit branch still passes
			// it on as null.
			Long connectionId = request.getParameter("connectionId") != null && !"".equals(request.getParameter("connectionId")) ? Long.valueOf(request.getParameter("connectionId")) : null;
			String connectionName = request.getParameter("connectionName");
			
			ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, versionId);
			JSONArray requestArray = ConnectorUtil.getServiceAuthParamsAsJson(connector);
			JSONObject authInfo = new JSONObject();
			JSONObject configParams = new JSONObject();
			// Each auth parameter the connector declares is read from the request under its
			// linkName and stored under its apiLinkName.
			for(int i = 0; i < requestArray.length(); i++) {
				JSONObject jsonObj = requestArray.getJSONObject(i);
				String paramName = jsonObj.optString("linkName");
				String apiLinkName = jsonObj.optString("apiLinkName");
				String paramValue = request.getParameter(paramName);

				// A parameter missing from the request falls back to the connector's non-empty
				// default; with neither, the value stays null and put leaves the key out.
				if(paramValue == null && jsonObj.has("value") && !"".equals(jsonObj.get("value"))) {
					paramValue = String.valueOf(jsonObj.get("value"));
				}
				// Primary parameters become config params; all others become auth info.
				if(jsonObj.optBoolean("isPrimary")) {
					configParams.put(apiLinkName, paramValue);
				}else {
					authInfo.put(apiLinkName, paramValue);
				}
			}
			// The logged-in user is recorded as creator, owner and modifier.
			Long loginUserId = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
					
			ConnectionInfo connectionInfo = new ConnectionInfo();
			connectionInfo.setConnector(connector);
			connectionInfo.setDisplayName(connectionName);
			connectionInfo.setCreatedBy(loginUserId);
			connectionInfo.setOwner(loginUserId);
			connectionInfo.setModifiedBy(loginUserId);
			connectionInfo.setConfigParams(configParams);
			connectionInfo.setEnvironmentId(EnvironmentUtil.getCurrentEnvironmentId(null));
			
			ConnectionAuthInfo connectionAuthInfo = new ConnectionAuthInfo();
			connectionAuthInfo.setAuthInfo(authInfo);
			connectionAuthInfo.setCreatedBy(loginUserId);
	
			connectionInfo.setConnectionAuthInfo(connectionAuthInfo);
			if("ADD".equals(connectionAction)) {
				connectionId = ConnectionProvider.getInstance().createConnection(connectionInfo);
			}else {
				// Only the edit path also sets authInfo as the connection details and carries the
				// requested connection id.
				connectionInfo.setConnectionDetails(authInfo);
				connectionInfo.setConnectionId(connectionId);
				connectionId = ConnectionProvider.getInstance().editConnection(connectionInfo);
			}
			
			
			// The connection page, or a null id from the provider, gets the "success" view; any
			// other caller gets the saved connection as JSON.
			if(isConnectionPage || connectionId == null) {
				status = "success";
			}else {
				JSONObject resultObject = new JSONObject();
				ZCConnection zcConnection = ZCConnection.getInstance(connectionId);
				// The link name and display name are HTML-encoded before they go into the JSON.
				resultObject.put("connectionLinkName", IAMEncoder.encodeHTML(zcConnection.getConnectionLinkName()));
				resultObject.put("connectionName", IAMEncoder.encodeHTML(zcConnection.getDisplayName()));
				resultObject.put("connectionId", ""+connectionId);
				resultObject.put("logo", connector.getLogoUrl());
				out.print(resultObject);
				return null;
			}
			
					
		}catch(Exception e) {
			logger.log(Level.SEVERE,e.getMessage(),e);
			// Any failure, including a bad number format or a provider error, maps to the "error"
			// view.
			status =  "error";
		}
		return status;
	}

	
	/**
	 * Returns nothing; the response always carries either the states or status 500.
	 */
	public void getStatesForCountry() {
		try {
			PrintWriter out = response.getWriter();
			response.setContentType("json");
			PaymentSettingInfo paymentSettingInfo = PaymentSettingIntegrator.getInstance().getStatesForCountry(request.getParameter("country"));
			out.print(paymentSettingInfo.getStates());
		}catch(Exception e) {
			logger.log(Level.SEVERE,e.getMessage(),e);
			response.setStatus(500);
		}
	}
	
}
