/*
 * Serves the service-integration pages: it lists connectors and existing connections, describes
 * one connector's credential fields as JSON, creates or edits a connection, and returns a
 * country's states for payment settings. showIntegratedServices either writes JSON straight to the
 * response and returns null, or fills the value stack and returns SUCCESS for a view.
 * addEditConnection gathers auth values from request parameters named by the connector's auth
 * definition, wraps them in ConnectionInfo and ConnectionAuthInfo, then hands them to
 * ConnectionProvider.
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
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.dto.payment.PaymentSettingInfo;
import com.zoho.creator.iengine.facade.ConnectionProvider;
import com.zoho.creator.iengine.integrator.zohocheckout.PaymentSettingIntegrator;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.ipaas.util.ServiceUtil;
import com.zoho.creator.pricing.util.FeatureStatusUtil;

import java.io.PrintWriter;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceIntegration extends HomePage
{
	private static final String REALMID = "realmId";
	
	public String showIntegratedServices()
	{
		PrintWriter out = null;
		try
		{
			// A missing context parameter becomes 0, which later skips loading category details; a
			// non-numeric value throws and yields ERROR.
			int context = request.getParameter("context") != null ? Integer.parseInt(request.getParameter("context")) : 0;
			Long versionId = request.getParameter("connectorId") != null ? Long.valueOf(request.getParameter("connectorId")) : null;
			// When a connectorId is given, the method writes the connector's display fields as
			// JSON and returns null, so no view result is rendered.
			if (versionId != null) {
				ZCIntegServiceVersion serviceVersion = ZCIntegServiceVersion.getInstance(ZCIntegService.ProvisionType.PUBLIC, versionId);
				JSONArray serviceCredintials = serviceVersion.getDisplayParamsJson(); 
				out = response.getWriter();
				response.setContentType("json");
				JSONObject serviceResponse = new JSONObject();
				serviceResponse.put("serviceCredintials", serviceCredintials);
				// The JSON carries null for authentication when the connector version defines
				// none.
				serviceResponse.put("authentication", serviceVersion.getAuthentication()!=null ? serviceVersion.getAuthentication().getValue() : null);
				out.print(serviceResponse);
				return null;
			} 
			List<Map<String,String>> connectedServiceMap = Connections.getInstance().getAllConnections();
			addToValueStack("connectedServices", connectedServiceMap);
			addToValueStack("existingConnections", Conversion.convertListToJSON(connectedServiceMap));
		
			// Only a non-zero context is mapped through IntegrationContext.fromValue to load
			// categories for the view.
			if(context!=0)
			{
				addToValueStack("categoryDetails", ServiceUtil.getCategoryByServices(IntegrationContext.fromValue(context)));
			}
			addToValueStack("C5Payment", FeatureStatusUtil.isC5PaymentEnabled());
			return SUCCESS;
		}catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
			return ERROR;
		}
		
	}
	
	public String addEditConnection() {
	  try
	  {
		  PrintWriter out = response.getWriter();
		  response.setContentType("json");
	  	// Boolean.valueOf is true only for "true" in any case, so "false" or "yes" both give
	  	// false; an absent parameter defaults to true.
	  	boolean isConnectionPage = request.getParameter("isConnectionPage") != null ? Boolean.valueOf(request.getParameter("isConnectionPage")) : true;
	  	// Any action other than exactly "ADD", such as "EDIT", takes the edit branch.
	  	String connectionAction = request.getParameter("connectionAction") == null ? "ADD" : request.getParameter("connectionAction");
	  	Long versionId = request.getParameter("connectorId") != null ? Long.valueOf(request.getParameter("connectorId")) : null;
	  	// An empty connectionId string is treated like an absent one, giving null rather than a
	  	// NumberFormatException.
	  	Long connectionId = request.getParameter("connectionId") != null && !"".equals(request.getParameter("connectionId")) ? Long.valueOf(request.getParameter("connectionId")) : null;
	  	String connectionName = request.getParameter("connectionName");
	  	ZCIntegServiceVersion serviceVersion = ZCIntegServiceVersion.getInstance(ZCIntegService.ProvisionType.PUBLIC, versionId);
			JSONArray requestArray = serviceVersion.getServiceAuthParamsAsJson();
			JSONObject authInfo = new JSONObject();
			// Each auth parameter's linkName doubles as the request parameter name and the key in
			// authInfo.
			for (int i = 0; i < requestArray.length(); i++) {
				JSONObject jsonObj = requestArray.getJSONObject(i);
	  		String paramName = jsonObj.optString("linkName");
	  		String paramValue = request.getParameter(paramName);
	  		// Fall back to the connector's preset value when the request omits the parameter
	  		if (paramValue == null) {
	  			// A preset equal to the empty string is skipped, so paramValue stays null and is
	  			// still stored under its key.
	  			if ((jsonObj.has("value") && !"".equals(jsonObj.get("value")))) {
	  				paramValue = String.valueOf(jsonObj.get("value"));
	  			}
	  		}
				
				authInfo.put(paramName, paramValue);
	  	}
			JSONObject mandatoryParams = null;
			
		  ConnectionInfo connectionInfo = null;
	    // The logged-in user is recorded as creator, owner and modifier of the connection and as
	    // creator of its auth info.
	    Long loginUserId = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
	    connectionInfo = new ConnectionInfo();
	    connectionInfo.setConnector(serviceVersion);
	    connectionInfo.setDisplayName(connectionName);
	    connectionInfo.setCreatedBy(loginUserId);
	    connectionInfo.setOwner(loginUserId);
	    connectionInfo.setModifiedBy(loginUserId);
	    connectionInfo.setMandatoryParams(mandatoryParams);
	    connectionInfo.setEnvironmentId(ConnectionUtil.getCurrentEnvironmentId(null));
	    ConnectionAuthInfo connectionAuthInfo = new ConnectionAuthInfo();
	    connectionAuthInfo.setAuthInfo(authInfo);
	    connectionAuthInfo.setCreatedBy(loginUserId);
	    connectionInfo.setConnectionAuthInfo(connectionAuthInfo);
  		if ("ADD".equals(connectionAction)) {
  			connectionId = ConnectionProvider.getInstance().createConnection(connectionInfo);
  		}
  		else {
	  		// On edit the same auth values are also set as connection details, together with the
	  		// id of the connection to change.
	  		connectionInfo.setConnectionDetails(authInfo);
	  		connectionInfo.setConnectionId(connectionId);
	  		connectionId = ConnectionProvider.getInstance().editConnection(connectionInfo);
  		}
  		// The connection page and a failed save both go to the SUCCESS view; only other callers
  		// get the JSON summary below.
  		if(isConnectionPage || connectionId == null) {
				return SUCCESS;
			}
			JSONObject resultObject = new JSONObject();
			ZCConnection zcConnection = ZCConnection.getInstance(connectionId);
			// Link and display names are HTML-encoded before being written into the JSON reply.
			resultObject.put("connectionLinkName", IAMEncoder.encodeHTML(zcConnection.getConnectionLinkName()));
			resultObject.put("connectionName", IAMEncoder.encodeHTML(zcConnection.getDisplayName()));
			resultObject.put("connectionId", connectionId+"");
	  		resultObject.put("logo", serviceVersion.getLogoUrl());
			
			out.print(resultObject);
	  }
	  catch(Exception ex) {
	  	logger.log(Level.SEVERE, ex.getMessage(), ex);
	  	return ERROR;
	  }
	  return null;
	}
	
	public void getStatesForCountry() {
		try
		{
			PrintWriter out = response.getWriter();
			response.setContentType("json");
			PaymentSettingInfo paymentSettingInfo = PaymentSettingIntegrator.getInstance().getStatesForCountry(request.getParameter("country"));
			// Failures are only logged, so the caller may get an empty or partial response.
			out.print(paymentSettingInfo.getStates());
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}
}
