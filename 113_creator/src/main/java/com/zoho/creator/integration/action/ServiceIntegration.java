/*
 * Web action handlers, built on a home-page base class, that serve integration connections. They
 * list connected services, or return a connector's display parameters as JSON when a connector id
 * is given. They also create or edit a connection from request parameters mapped through the
 * connector's auth parameter definitions, and return the states for a country. Each handler uses
 * the request, response, logger and value stack inherited from the base class. A handler either
 * returns "success" or "error" to pick a view, or writes JSON straight to the response and returns
 * null.
 */
package com.zoho.creator.integration.action;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.deluge.integration.Conversion;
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
import com.zoho.creator.pricing.util.FeatureStatusUtil;

import java.io.PrintWriter;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceIntegration extends HomePage{
	/**
	 * Takes one of two paths: a connectorId parameter switches to a direct JSON reply, and
	 * otherwise the value stack is filled for the view.
	 */
	public String showIntegratedServices() {
		PrintWriter out = null;
		try {
			int context = (request.getParameter("context")!=null) ? Integer.parseInt(request.getParameter("context")) : 0;
			Long versionId = request.getParameter("connectorId")!=null ? Long.valueOf(request.getParameter("connectorId")) : null;
			
			if(versionId != null) {
				ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, versionId); 
				JSONArray serviceCredintials = connector.getDisplayParamsJson(false);
				out = response.getWriter();
				response.setContentType("json");
				JSONObject serviceResponse = new JSONObject();
				serviceResponse.put("serviceCredintials", serviceCredintials);
				// The authentication value is null when the connector defines none, and org.json's
				// put with a null value removes the key, so the key is then absent from the reply.
				serviceResponse.put("authentication",(connector.getAuthentication() != null) ? connector.getAuthentication().getValue() : null );
				out.print(serviceResponse);
				// Returning null means the response has already been written here, so no named
				// result is used.
				return null;
			}
			List<Map<String, String>> connectedServiceMap = Connections.getInstance().getAllConnections();
			
			addToValueStack("connectedServices", connectedServiceMap);
			addToValueStack("existingConnections", Conversion.convertListToJSON(connectedServiceMap));
			// Context defaults to 0 when the parameter is absent, and only a non-zero context adds
			// category details for the services.
			if(context != 0) {
				addToValueStack("categoryDetails", ConnectorUtil.getCategoryByServices(IntegrationContext.fromValue(context)));
			}
			addToValueStack("C5Payment", FeatureStatusUtil.isC5PaymentEnabled());
			return "success";
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			return "error";
		}
	}
	
	/**
	 * Builds a ConnectionInfo from the request and creates it when connectionAction is absent or
	 * "ADD". Any other action value edits the connection named by connectionId.
	 */
	public String addEditConnection() {
		try {
			PrintWriter out = response.getWriter();
			response.setContentType("json");
			// Defaults to true, which ends with the "success" view instead of the JSON summary.
			boolean isConnectionPage = (request.getParameter("isConnectionPage") != null) ? Boolean.valueOf(request.getParameter("isConnectionPage")) : true;
			
			String connectionAction = (request.getParameter("connectionAction") == null) ? "ADD" : request.getParameter("connectionAction");
			Long versionId = (request.getParameter("connectorId") != null) ? Long.valueOf(request.getParameter("connectorId")) : null;
			// An empty connectionId is treated the same as a missing one.
			Long connectionId = (request.getParameter("connectionId") != null && !"".equals(request.getParameter("connectionId"))) ? Long.valueOf(request.getParameter("connectionId")) : null;
			String connectionName = request.getParameter("connectionName");
			ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, versionId);
			
			JSONArray requestArray = connector.getServiceAuthParamsAsJson();
			JSONObject authInfo = new JSONObject();
			JSONObject configParams = new JSONObject();
			// Each definition names the request parameter (linkName) and the stored key
			// (apiLinkName). A missing request value falls back to the definition's non-empty
			// default, and a value still null is dropped by put. Example: {linkName:"k",
			// apiLinkName:"api_key", value:"x"} with no k in the request yields authInfo
			// {"api_key":"x"}.
			for(int i = 0; i < requestArray.length(); i++) {
				JSONObject jsonObj = requestArray.getJSONObject(i);
				String paramName = jsonObj.optString("linkName");
				String apiLinkName = jsonObj.optString("apiLinkName");//Api linkname
				String paramValue = request.getParameter(paramName);
				if(paramValue == null && jsonObj.has("value") && !"".equals(jsonObj.get("value"))) {
					paramValue = String.valueOf(jsonObj.get("value"));
				}
				// Parameters flagged isPrimary go to configParams instead of authInfo.
				if(jsonObj.optBoolean("isPrimary")) {
					configParams.put(apiLinkName, paramValue);
					continue;
				}
				authInfo.put(apiLinkName, paramValue);
			}
			
			// The logged-in user is recorded as creator, owner and modifier of the connection, and
			// as creator of its auth info.
			Long loginUserId = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
			
			ConnectionInfo connectionInfo	= new ConnectionInfo();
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
				// An edit also carries authInfo as the connection details and needs the target id.
				// The id returned by editConnection then replaces that id.
				connectionInfo.setConnectionDetails(authInfo);
				connectionInfo.setConnectionId(connectionId);
				connectionId = ConnectionProvider.getInstance().editConnection(connectionInfo);
			}

			// A null id from create or edit also ends with "success" rather than a JSON reply.
			if(isConnectionPage || connectionId == null) {
				return "success";
			}else {
				JSONObject resultObject = new JSONObject();
				ZCConnection zcConnection = ZCConnection.getInstance(connectionId);
				// Names are HTML-encoded before going into the JSON, and the id is sent as a
				// string.
				resultObject.put("connectionLinkName", IAMEncoder.encodeHTML(zcConnection.getConnectionLinkName()));
				resultObject.put("connectionName", IAMEncoder.encodeHTML(zcConnection.getDisplayName()));
				resultObject.put("connectionId", connectionId+"");
				resultObject.put("logo", connector.getLogoUrl());
				out.print(resultObject);
				return null;
			}
		}catch(Exception ex) {
			logger.log(Level.SEVERE, ex.getMessage(), ex);
			return "error";
		}
	}
	
	/**
	 * Writes the state list for the country parameter as the response body. On failure it only
	 * logs, so nothing may be written.
	 */
	public void getStatesForCountry() {
		try {
			PrintWriter out = response.getWriter();
			response.setContentType("json");
			PaymentSettingInfo paymentSettingInfo = PaymentSettingIntegrator.getInstance().getStatesForCountry(request.getParameter("country"));
			out.print(paymentSettingInfo.getStates());
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}

	}
	
}
