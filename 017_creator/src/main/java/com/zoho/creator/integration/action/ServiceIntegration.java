/*
 * A Struts action for connector-based service connections, using the request, response, logger and
 * addToValueStack it inherits. showIntegratedServices either writes one connector's display
 * parameters as JSON or pushes the user's connections to the view. addEditConnection builds a
 * ConnectionInfo from request parameters, as defined by the connector's auth parameters, then
 * creates or edits it. getStatesForCountry writes a country's states straight to the response.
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
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.workengine.services.integration.Conversion;

import java.io.PrintWriter;
import java.util.List;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceIntegration extends HomePage{

	public String showIntegratedServices() {
		PrintWriter out=null;
		try{	
			// context defaults to 0. A non-numeric value throws, which leads to "error".
			int context = request.getParameter("context") !=null ? Integer.parseInt(request.getParameter("context")) : 0;
			Long versionId = request.getParameter("connectorId") != null ? Long.valueOf(request.getParameter("connectorId")) : null;
			// With a connectorId the method answers with JSON and renders no view. Without one it
			// fills the value stack for the "success" view.
			if(versionId != null){
				ZCConnector zcConnector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC,versionId);		
				JSONArray jsArray = zcConnector.getDisplayParamsJson(false);	
				out = response.getWriter();
				response.setContentType("application/json");
				JSONObject serviceResponse = new JSONObject();
				serviceResponse.put("serviceCredintials", jsArray);
				// authentication is null when the connector has none, otherwise its integer value.
				serviceResponse.put("authentication",zcConnector.getAuthentication() != null ? Integer.valueOf(zcConnector.getAuthentication().getValue()) : null);
				out.print(serviceResponse);
				return null;				
			}else{
				List connectedServiceList= Connections.getInstance().getAllConnections();
				addToValueStack("connectedServices",connectedServiceList);	
				addToValueStack("existingConnections",Conversion.convertListToJSON(connectedServiceList));
				// categoryDetails is pushed only for a non-zero context.
				if(context != 0){
					addToValueStack("categoryDetails", ConnectorUtil.getCategoryByServices(IntegrationContext.fromValue(context)));
				}
				addToValueStack("C5Payment",FeatureStatusUtil.isC5PaymentEnabled());
			}
		}catch(Exception e){
			logger.log(Level.SEVERE, e.getMessage(), e);
			return "error";
		}
		return "success";
	} 
	
	public String addEditConnection() {
		try{
			PrintWriter out = response.getWriter();
			response.setContentType("json");
			// isConnectionPage defaults to true when absent, and any value other than "true" makes
			// it false. The action defaults to "ADD", and an empty connectionId counts as absent.
			boolean isConnectionPage = request.getParameter("isConnectionPage") !=null ? Boolean.valueOf(request.getParameter("isConnectionPage")) : true;
			String connectionAction = request.getParameter("connectionAction") == null ? "ADD" : request.getParameter("connectionAction");
			Long versionId = request.getParameter("connectorId") != null ? Long.valueOf(request.getParameter("connectorId")) : null;
			Long connectionId = request.getParameter("connectionId")!=null && !"".equals(request.getParameter("connectionId")) ? Long.valueOf(request.getParameter("connectionId")) : null;
			String connectionName = request.getParameter("connectionName");
			
			ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC,versionId);
			JSONArray requestArray = connector.getServiceAuthParamsAsJson();
			JSONObject authInfo = new JSONObject();
			JSONObject configParams = new JSONObject();
			// Each parameter definition reads the request value named by linkName. Failing that,
			// it takes a non-empty default "value", and stores the result under apiLinkName.
			// Primary parameters go to configParams, the rest to authInfo. For example,
			// {linkName:"key", apiLinkName:"api_key"} with key=abc gives authInfo
			// {"api_key":"abc"}. Under org.json, putting null removes the key, so a parameter with
			// no value is left out.
			for(int i=0;i<requestArray.length();i++){
				JSONObject jsonObj = requestArray.getJSONObject(i);
				String paramName = jsonObj.optString("linkName");
				String apiLinkName = jsonObj.optString("apiLinkName");
				String paramValue = request.getParameter(paramName);
				if(paramValue == null && jsonObj.has("value") && !"".equals(jsonObj.get("value"))){
					paramValue =String.valueOf(jsonObj.get("value"));
				}
				if(jsonObj.optBoolean("isPrimary")){
					configParams.put(apiLinkName, paramValue);					
					continue;
				}
				authInfo.put(apiLinkName, paramValue);
			}
			// One user id is recorded as creator, owner and modifier.
			Long loginUserId = AppCreatorAuthUtil.getUserID( AppCreatorUtil.getLoginUserZuid());
			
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
			
			// Only exactly "ADD" creates a connection. Any other action edits the one whose id
			// came in the request and also sets its connection details to authInfo.
			if("ADD".equals(connectionAction)){
				connectionId = ConnectionProvider.getInstance().createConnection(connectionInfo);
			}else{
				connectionInfo.setConnectionDetails(authInfo);
				connectionInfo.setConnectionId(connectionId);
				connectionId = ConnectionProvider.getInstance().editConnection(connectionInfo);
			}
			
			// Callers on the connection page, or whose save returned no id, get the "success"
			// view. Others get a JSON summary with HTML-encoded names and the id as a string.
			if(isConnectionPage || connectionId == null) {
				return "success";
			}
			JSONObject resultObject = new JSONObject();
			ZCConnection zcConnection = ZCConnection.getInstance(connectionId);
			resultObject.put("connectionLinkName", IAMEncoder.encodeHTML(zcConnection.getConnectionLinkName()));
			resultObject.put("connectionName", IAMEncoder.encodeHTML(zcConnection.getDisplayName()));
			resultObject.put("connectionId", ""+connectionId);
			resultObject.put("logo", connector.getLogoUrl());
			out.print(resultObject);
			return null;
		}catch(Exception e){
			logger.log(Level.SEVERE, e.getMessage(), e);
			return "error";
		}
	} 
	
	/**
	 * Returns nothing. Errors, including a null lookup result, are only logged, so the response
	 * body may be empty.
	 */
	public void getStatesForCountry() {
		try {
			PrintWriter out = response.getWriter();
			response.setContentType("json");
			PaymentSettingInfo paymentSettingInfo = PaymentSettingIntegrator.getInstance().getStatesForCountry(request.getParameter("country"));
			out.print(paymentSettingInfo.getStates());
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}
}
