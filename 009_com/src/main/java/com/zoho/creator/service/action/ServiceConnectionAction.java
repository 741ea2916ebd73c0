/*
 * Creates, edits, deletes, enables and disables service connections, and returns connector and
 * connection details as JSON for the forms that manage them. Each public method reads its inputs
 * from the inherited request, calls the connection processors, providers and payment integrators,
 * and writes a JSON result or error to the response writer. The add method does both creating and
 * editing (update just calls it). It has a payment branch, which fills gateway fields through
 * configureGatewayDetails and makes the saved connection the default gateway, and a general branch
 * that goes through the user connection processor. Most failures go through printErrorResponse.
 * The checkout-org method creates the system checkout connection and registers a webhook, but only
 * while no payment connections exist.
 */
package com.zoho.creator.service.action;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.opensymphony.xwork2.ActionContext;
import com.zoho.creator.deluge.integration.AbstractOAuthDetails;
import com.zoho.creator.deluge.integration.Conversion;
import com.zoho.creator.deluge.integration.OAuth;
import com.zoho.creator.deluge.integration.OAuth10;
import com.zoho.creator.deluge.integration.OAuth20;
import com.zoho.creator.deluge.services.connection.Connections;
import com.zoho.creator.deluge.services.connection.IntegrationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.home.action.HomePage;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.constants.ConnectionConstants.MandatoryParam;
import com.zoho.creator.iengine.constants.Connections.SystemService;
import com.zoho.creator.iengine.constants.IntegrationContext.TaskService;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connection.ZCConnection.ConnectionStatus;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.ZCIntegService.ServiceCategory;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dao.service.ZCIntegServices;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.dto.payment.GatewayInfo;
import com.zoho.creator.iengine.dto.payment.PaymentSettingInfo;
import com.zoho.creator.iengine.dto.service.ServiceInfo;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.facade.ConnectionProvider;
import com.zoho.creator.iengine.handler.ResponseHandler.ResponseStatus;
import com.zoho.creator.iengine.integrator.zohocheckout.GatewayIntegrator;
import com.zoho.creator.iengine.integrator.zohocheckout.PaymentSettingIntegrator;
import com.zoho.creator.ipaas.processor.connection.ZCUserConnectionProcessor;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants.PackageComponentStatus;
import com.zoho.creator.packages.util.PackageConstants.PackageComponentType;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.apache.struts2.dispatcher.Parameter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceConnectionAction extends HomePage
{
  /**
   * Request parameter key that, for the service whose link name equals SCREENMAGIC, is moved out
   * of the stored auth values and into the mandatory params.
   */
  private static final String DOMAIN = "domain";
  private static final String SCREENMAGIC = "screenmagic";
	/**
	 * Has no logic of its own: add chooses between create and edit from the connectionAction
	 * parameter, so an update request must send a value other than ADD.
	 */
	public void update() throws IOException{
		add();
	}
	/**
	 * Builds the auth values from the connector version's declared params, then saves them as a
	 * new or edited connection. When isConnectionPage is false it writes a summary of the saved
	 * connection; otherwise a successful call writes no body.
	 */
	public void add() throws IOException
	{
	  // Declared outside the try so the generic catch can pick its message; if parsing fails
	  // before the parameter is read it stays empty, which selects the "updating" message.
	  String connectionAction = "";
		try {
			PrintWriter out = response.getWriter();
			response.setContentType("json");
			// A missing parameter means true, so no summary is written; Boolean.valueOf turns any
			// text other than "true" (case-insensitive) into false.
			boolean isConnectionPage = request.getParameter("isConnectionPage") != null ? Boolean.valueOf(request.getParameter("isConnectionPage")) : true;
			connectionAction = request.getParameter("connectionAction") == null ? "ADD":request.getParameter("connectionAction");
			// A non-numeric connectorId throws NumberFormatException, which the generic catch
			// turns into a failure response.
			Long versionId = request.getParameter("connectorId") !=null ? Long.valueOf(request.getParameter("connectorId")):null ;
			// An empty connectionId counts as absent, so an ADD form that sends a blank id still
			// parses.
			Long connectionId = request.getParameter("connectionId") != null && !"".equals(request.getParameter("connectionId")) ? Long.valueOf(request.getParameter("connectionId")) : null;
			String connectionName = request.getParameter("connectionName");
			ZCIntegServiceVersion serviceVersion = ZCIntegServiceVersion.getInstance(ZCIntegService.ProvisionType.PUBLIC,versionId);
			Long createdBy = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
			JSONArray requestArray = serviceVersion.getServiceAuthParamsAsJson();
			JSONObject authInfo = new JSONObject();
			// For each declared auth param, take the request value under its linkName. If the
			// request lacks it, fall back to the declared non-empty default. Example: a param with
			// linkName "apiKey" and value "abc", sent without apiKey, stores apiKey = "abc". An
			// empty request value is kept, because only null triggers the fallback. With org.json,
			// putting a null value leaves the key out.
			for (int i = 0; i < requestArray.length(); i++) {
				JSONObject jsonObj = requestArray.getJSONObject(i);
				String paramName = jsonObj.optString("linkName");
				String paramValue = request.getParameter(paramName);
				if(paramValue ==null && jsonObj.has("value") && !"".equals(jsonObj.get("value"))){
				  paramValue = String.valueOf(jsonObj.get("value"));
				}
  			authInfo.put(paramName, paramValue);
			}
			JSONObject mandatoryParams = new JSONObject();
			// The domain is taken out of authInfo so it is stored as a mandatory param and not
			// among the credentials.
			if(serviceVersion.getLinkName().equals(SCREENMAGIC) && authInfo.has(DOMAIN)) {
			  mandatoryParams.put(MandatoryParam.DOMAIN.getKey(), authInfo.getString(DOMAIN)); 
			  authInfo.remove(DOMAIN);
			}
			// Payment connectors are chosen by comparing category ids and are saved through
			// ConnectionProvider, not through the user connection processor.
			if(serviceVersion.getCategory().getCategoryId() == ServiceCategory.PAYMENT.getCategoryId()) {
			  // Adds country, state, orgName and appLinkName, plus either the OAuth gateway state
			  // and code or the gateway's api link name.
			  authInfo = configureGatewayDetails(serviceVersion,authInfo);
			  ConnectionInfo connectionInfo = new ConnectionInfo();
			  connectionInfo.setConnector(serviceVersion);
			  // In this branch the display name comes from the service and connectionName becomes
			  // the link name. The general branch uses connectionName as the display name instead.
			  connectionInfo.setDisplayName(serviceVersion.getDisplayName());
			  connectionInfo.setLinkName(connectionName);
			  connectionInfo.setCreatedBy(createdBy);
			  connectionInfo.setOwner(createdBy);
			  connectionInfo.setModifiedBy(createdBy);
			  connectionInfo.setEnvironmentId(ConnectionUtil.getCurrentEnvironmentId(null));
			  ConnectionAuthInfo connectionAuthInfo = new ConnectionAuthInfo();
			  connectionAuthInfo.setAuthInfo(authInfo);
			  connectionAuthInfo.setCreatedBy(createdBy);
			  connectionInfo.setConnectionAuthInfo(connectionAuthInfo);
			  // Any action other than ADD edits the connection identified by connectionId.
			  if("ADD".equals(connectionAction)) {
			    connectionInfo.setConnected(true);
			    connectionId = ConnectionProvider.getInstance().createConnection(connectionInfo);
			  }else {
			    connectionInfo.setConnectionDetails(authInfo);
			    connectionInfo.setConnectionId(connectionId);
			    ConnectionProvider.getInstance().editConnection(connectionInfo);
			  }
			  // Whether created or edited, the saved connection becomes the only active gateway
			  // and the default in the bean looked up for getSharedBy().
			  ConnectionUtil.disableOtherPaymentGateways(connectionId);
			  ZohoCreatorBean zcBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean", getSharedBy());
			  zcBean.setDefaultPaymentGateway(connectionId);
			}
			else {
			  // Only for an exact EDIT of this OAuth connector. An empty authInfo keeps the stored
			  // auth details without the ISZCENCODED flag. New values first revoke the token held
			  // in the stored details.
			  if(serviceVersion.getLinkName().equals("zoho_oauth") && connectionAction.equals("EDIT")){
			    JSONObject paramValues = ZCConnection.getInstance(connectionId).getAuthDetails();
			    if(authInfo.length()== 0) {
			      authInfo = paramValues;
			      authInfo.remove("ISZCENCODED");
			    }else {
			      AbstractOAuthDetails serviceObj =  AbstractOAuthDetails.getOAuthObject(serviceVersion.getLinkName());
			      OAuth oauth = new OAuth20(serviceObj);
			      oauth.revokeToken(paramValues);
			    }
			  }
			  // Here too every non-ADD action edits. mandatoryParams holds the domain only for the
			  // SCREENMAGIC service and is empty otherwise.
			  if("ADD".equals(connectionAction)) {
          ConnectionInfo connectionInfo = new ConnectionInfo();
          connectionInfo.setConnector(serviceVersion);
          connectionInfo.setDisplayName(connectionName);
          connectionInfo.setCreatedBy(createdBy);
          connectionInfo.setOwner(createdBy);
          connectionInfo.setModifiedBy(createdBy);
          connectionInfo.setConnectionDetails(authInfo);
          connectionInfo.setEnvironmentId(ConnectionUtil.getCurrentEnvironmentId(null));
          ConnectionAuthInfo connectionAuthInfo = new ConnectionAuthInfo();
          connectionAuthInfo.setAuthInfo(authInfo);
          connectionAuthInfo.setCreatedBy(createdBy);
          connectionInfo.setConnectionAuthInfo(connectionAuthInfo);
          connectionInfo.setMandatoryParams(mandatoryParams);
          connectionId = ZCUserConnectionProcessor.getInstance().createConnection(connectionInfo);
        }
        else {
          ConnectionInfo connectionInfo = new ConnectionInfo();
          connectionInfo.setConnector(serviceVersion);
          connectionInfo.setDisplayName(connectionName);
          connectionInfo.setCreatedBy(createdBy);
          connectionInfo.setOwner(createdBy);
          connectionInfo.setModifiedBy(createdBy);
          connectionInfo.setConnectionId(connectionId);
          connectionInfo.setConnectionDetails(authInfo);
          connectionInfo.setEnvironmentId(ConnectionUtil.getCurrentEnvironmentId(null));
          ConnectionAuthInfo connectionAuthInfo = new ConnectionAuthInfo();
          connectionAuthInfo.setAuthInfo(authInfo);
          connectionAuthInfo.setCreatedBy(createdBy);
          connectionInfo.setConnectionAuthInfo(connectionAuthInfo);
          connectionInfo.setMandatoryParams(mandatoryParams);
          ZCUserConnectionProcessor.getInstance().editConnection(connectionInfo);
        }
      }
      // Callers from the connection page get an empty body on success; other callers get the
      // summary below.
      if(isConnectionPage){
        return;
      }
			// Reloads the connection by id so the summary shows the stored link name and display
			// name.
			ZCConnection connections = ZCConnection.getInstance(connectionId);
			JSONObject resultObject = new JSONObject();
			// Names are HTML-encoded because the caller inserts them into markup.
			resultObject.put("connectionLinkName", IAMEncoder.encodeHTML(connections.getConnectionLinkName()));
			resultObject.put("connectionName", IAMEncoder.encodeHTML(connections.getDisplayName()));
			resultObject.put("connectionId", connectionId);
			resultObject.put("logo", serviceVersion.getLogoUrl());
			out.print(resultObject);
		} catch (ResourceException resourceException) {
		  JSONObject errorObj = new JSONObject();
			errorObj.put("status", "error");
			errorObj.put("ADD_CONNECTION_ERROR", resourceException.getErrorResponse());
			PrintWriter out = response.getWriter();
			response.setContentType("json");
			out.print(errorObj);
		}catch (Exception e) {
			printErrorResponse(e, connectionAction.equals("ADD") ? "Error while adding the connection":"Error while updating the connection");
		}

	}
	
	/**
	 * Looks up the owning application, revokes the OAuth token where a revoke URL exists, and
	 * removes a payment gateway at the integrator. It then deletes the Connection_Details row,
	 * refreshes the connection cache and marks the app's package component deleted.
	 */
	public void delete() throws IOException
	{
		// Parsed outside the try, so a missing or non-numeric connectionId throws out of the
		// method instead of producing a JSON error.
		Long connectionId = Long.valueOf(request.getParameter("connectionId"));
		try {
		  Connections connections = Connections.getInstance();
			Long connectionAppId = null;
			// Finds the application linked to the connection; only the first row is read.
			// connectionAppId stays null when no application is linked, and then no package update
			// is made.
			SelectQuery select = new SelectQueryImpl(new Table("Application_Connection"));
			select.addSelectColumn(new Column(null, "*"));
			Criteria cri = new Criteria(new Column("Application_Connection","CONNENCTION_ID"), connectionId, 0);
		    select.setCriteria(cri);
		    DataObject dob = ZohoCreatorUtil.getPersistence().get(select);
		    if(!dob.isEmpty()){
    		    Row row = dob.getFirstRow("Application_Connection");
    		    connectionAppId = (Long)row.get("APPLICATION_ID");
		    }
			Criteria connectionDetailsCri = new Criteria(new Column("Connection_Details","CONNECTION_ID"), connectionId, 0);
			DataObject dObj = connections.getConnectionDobj(connectionDetailsCri);
			// The Connected_Service row gives the version id used to resolve the service and its
			// OAuth settings.
			Row connectedtblRow = dObj.getRow("Connected_Service");
			Long versionId = (Long) connectedtblRow.get("VERSION_ID");
			ZCIntegServiceVersion serviceVersion = ZCIntegServiceVersion.getInstance(ZCIntegService.ProvisionType.PUBLIC,versionId);
			Object o= null;
			// The OAuth class is picked by link name: version 1 gives OAuth10, version 2 gives
			// OAuth20, and any other leaves o null so no token is revoked.
			AbstractOAuthDetails serviceObj = AbstractOAuthDetails.getOAuthObject(serviceVersion.getLinkName());
            if (IntegrationUtil.isOAuthv1(serviceVersion.getLinkName())) {
              o = new OAuth10(serviceObj);
          }
          else if (IntegrationUtil.isOAuthv2(serviceVersion.getLinkName())) {
              o = new OAuth20(serviceObj);
          }
          // Revocation happens only when the service has a revoke URL, and it runs before the row
          // is deleted, while the stored auth details can still be read.
          if(o!= null && !serviceObj.getRevokeTokenUrl().isEmpty()) {
            ((OAuth)o).revokeToken(ZCConnection.getInstance(connectionId).getAuthDetails());
          }
			Row tblRow = dObj.getRow("Connection_Details");
			// Payment gateways are also deleted at the gateway integrator, by api link name,
			// before the local row is removed.
			if(serviceVersion.getCategory().getCategoryId() == ServiceCategory.PAYMENT.getCategoryId()) {
			  GatewayIntegrator.getInstance().deleteConnection(serviceVersion.getApiLinkName());
			}
			// Only the Connection_Details row is deleted and persisted; the cache refresh
			// afterwards lets later reads through Connections see the removal.
			dObj.deleteRow(tblRow);
			ZohoCreatorUtil.getPersistence().update(dObj);
			connections.refreshConnectionDobj();
			if(connectionAppId!=null){
			  AppUpdateManager.getInstance(connectionAppId).updateModifiedTime(PackageComponentType.CONNECTION,connectionId,PackageComponentStatus.DELETED.getStringValue(),null,null);
			}
			// Same default as in add: the JSON result is written only when isConnectionPage is
			// sent and is not "true".
			boolean isConnectionPage = request.getParameter("isConnectionPage") != null ? Boolean.valueOf(request.getParameter("isConnectionPage")) : true;
			if(!isConnectionPage)
			{
  			PrintWriter out = response.getWriter();
  			response.setContentType("json");
  			JSONObject resultObject = new JSONObject();
  			resultObject.put("connectionId", connectionId);
  			resultObject.put("status", "success");
  			out.print(resultObject);
			}
		} catch(ResourceException resourceException) {
      JSONObject errorObj = new JSONObject();
      errorObj.put("status", "error");
      errorObj.put("DEL_CONN_ERROR", resourceException.getErrorResponse());
      PrintWriter out = response.getWriter();
      response.setContentType("json");
      out.print(errorObj);
    } catch(Exception e) {
			printErrorResponse(e, "Error while deleting the connection");
		}
	}
	
	/**
	 * Disabling uses the shared helper with false. Enabling has its own body because it must also
	 * make a payment connection the default gateway.
	 */
	public void disableConnection()
	{
		Long connectionId = Long.valueOf(request.getParameter("connectionId"));
		enableOrDisableConnection(false, connectionId);
	}
	
	/**
	 * Sets the status to ENABLED through the user connection processor and writes a success JSON.
	 * For payment connectors it also makes this connection the sole default gateway.
	 */
	public void enableConnection()
	{
		Long connectionId = Long.valueOf(request.getParameter("connectionId"));
		try {
			ConnectionInfo connectionInfo = new ConnectionInfo();
			connectionInfo.setConnectionId(connectionId);
			connectionInfo.setModifiedBy(AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
			connectionInfo.setConnectionStatus(ConnectionStatus.ENABLED);
			// The stored connection type is passed along with the new status to
			// toggleConnectionStatus.
			connectionInfo.setConnectionType(ZCConnection.getInstance(connectionId).getType());
			ZCUserConnectionProcessor.getInstance().toggleConnectionStatus(connectionInfo);
			// Loaded again after the toggle to read the connector and its category.
			ZCConnection zcConnection = ZCConnection.getInstance(connectionId);
			ZCIntegServiceVersion connectedService = zcConnection.getConnector();
			if(ZCIntegService.ServiceCategory.PAYMENT == connectedService.getCategory())
			{
				// Enabling a payment connection disables the other gateways, records it as the
				// bean's default, and tells the gateway integrator to make its api link name the
				// default.
				ConnectionUtil.disableOtherPaymentGateways(connectionId);

				ZohoCreatorBean zcBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean", getSharedBy());
				zcBean.setDefaultPaymentGateway(connectionId);
				GatewayIntegrator.getInstance().makeDefaultGateway(connectedService.getApiLinkName());
			}
			PrintWriter out = response.getWriter();
			response.setContentType("json");
			JSONObject resultObject = new JSONObject();
			resultObject.put("connectionId", connectionId);
			resultObject.put("status", "success");
			out.print(resultObject);
		} catch (Exception e) {
			printErrorResponse(e, "Error while enabling the connection");	
		}
	}
	
	/**
	 * Writes a success JSON after the toggle; the Boolean flag is unboxed, so isEnable must not be
	 * null.
	 */
	private void enableOrDisableConnection(Boolean isEnable, Long connectionId)
	{
		try {
			ConnectionInfo connectionInfo = new ConnectionInfo();
			connectionInfo.setConnectionId(connectionId);
			connectionInfo.setModifiedBy(AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
			connectionInfo.setConnectionStatus(isEnable ? ConnectionStatus.ENABLED : ConnectionStatus.DISABLED);
			connectionInfo.setConnectionType(ZCConnection.getInstance(connectionId).getType());
			ZCUserConnectionProcessor.getInstance().toggleConnectionStatus(connectionInfo);
			PrintWriter out = response.getWriter();
			response.setContentType("json");
			JSONObject resultObject = new JSONObject();
			resultObject.put("connectionId", connectionId);
			resultObject.put("status", "success");
			out.print(resultObject);
		} catch (Exception e) {
			printErrorResponse(e, "Error while enabling/disabling the connection");
		}
	}
	
	/**
	 * Works in three modes. With connectionId it returns the stored values and display params for
	 * editing. With only connectorId it returns the param list for a new connection, with
	 * encryption keys appended. With neither it returns "success" for view rendering. It returns
	 * null after writing JSON and "error" on any exception.
	 */
	public String showIntegratedServices(){
	  PrintWriter out = null;
		try {
		  Long connectionId =request.getParameter("connectionId") !=null ? Long.valueOf(request.getParameter("connectionId")) : null;
      Long serviceVersionId = request.getParameter("connectorId") !=null ? Long.valueOf(request.getParameter("connectorId")) : null;
      Connections connections = Connections.getInstance();
			JSONObject encryptionKeys = new JSONObject();
			if(connectionId!= null){
				ZCConnection zcConnection = ZCConnection.getInstance(connectionId);
				JSONObject editConnectionObject = new JSONObject();
				JSONObject integrationNameObject = connections.getConnectionDetails(connectionId);
				integrationNameObject.put("connectionId",zcConnection.getConnectionId().toString());//No I18N
				ZCIntegServiceVersion serviceVersion = ZCIntegServiceVersion.getInstance(ZCIntegService.ProvisionType.PUBLIC,zcConnection.getConnector().getVersionId());
				JSONArray displayParamArray = serviceVersion.getDisplayParamsJson();
				// For payment connectors the field values come from the gateway integrator. If
				// that call does not succeed, paramValues and the encryption keys stay empty
				// objects.
				if(serviceVersion.getCategory().getCategoryId() == ServiceCategory.PAYMENT.getCategoryId()) {
				  GatewayInfo gatewayInfo = GatewayIntegrator.getInstance().getPaymentGatewayDetails(serviceVersion.getApiLinkName());
				  JSONObject gatewayDetails = new JSONObject();
				  if(gatewayInfo.getResponseStatus() == ResponseStatus.SUCCESS){
				    gatewayDetails = gatewayInfo.getGatewayJson();
				    encryptionKeys = gatewayInfo.getEncryptionJson();
				  }
				  List<JSONObject> displayParamList = new ArrayList<>();
				  // When editing a payment connection, Country and Currency display params are
				  // always left out.
				  for (int i = 0; i < displayParamArray.length(); i++) 
	          {
	            JSONObject displayParamObj = displayParamArray.getJSONObject(i);
              boolean isCountryField = "Country".equals(displayParamObj.get("displayName"));
              boolean isCurrencyField = "Currency".equals(displayParamObj.get("displayName"));
              if(!(isCountryField || isCurrencyField)) {
                  displayParamList.add(displayParamObj);
              }
	          }
	          // List.toString of JSONObjects gives text such as [{...}, {...}], which is parsed
	          // back into a JSONArray.
	          displayParamArray = new JSONArray(displayParamList.toString());
	          editConnectionObject.put("paramValues", gatewayDetails);
	          editConnectionObject.put("paymentEncryptionMap", encryptionKeys);
				}
				else if(serviceVersion.getLinkName().equals("zoho_oauth")){
	        // For this OAuth connector only the scope is sent back, not the rest of the stored
	        // auth details.
	        editConnectionObject.put("paramValues", new JSONObject().put("ZohoOAuthScope" ,(String)zcConnection.getAuthDetails().get("ZohoOAuthScope")));
	      }
				else {
				  editConnectionObject.put("paramValues", zcConnection.getAuthDetails());
				}
				String connectionName = integrationNameObject.getString("connectionName");
				// The name is JavaScript-encoded because the client places it in a script context.
				integrationNameObject.put("connectionName", IAMEncoder.encodeJavaScript(connectionName));
				editConnectionObject.put("connectedServiceNames", integrationNameObject); //NO I18N
				editConnectionObject.put("displayParams",displayParamArray); //NO I18N
				editConnectionObject.put("logo", serviceVersion.getLogoUrl());
				out = response.getWriter();
				response.setContentType("json");
				out.print(editConnectionObject);
			}
			else if(serviceVersionId != null){
			  ZCIntegServiceVersion serviceVersion = ZCIntegServiceVersion.getInstance(ZCIntegService.ProvisionType.PUBLIC,serviceVersionId);
				String serviceName = serviceVersion.getDisplayName();
				JSONObject authInfo = null;
				// Whether the system checkout connection has auth details decides below whether
				// Country and Currency must still be asked for.
				ZCConnection systemConnection = ZCConnection.getInstance(SystemService.ZOHOCHECKOUT);
				if(systemConnection != null){
				    authInfo = systemConnection.getAuthDetails();
				}
				boolean isPaymentService = serviceVersion.getCategory().getCategoryId() == ServiceCategory.PAYMENT.getCategoryId();
				String gatewayName = serviceVersion.getApiLinkName();
				PaymentSettingIntegrator paymentSettingIntegrator = PaymentSettingIntegrator.getInstance();
				// Encryption keys are fetched only for payment services with an api link name;
				// otherwise an empty object is appended.
				if(isPaymentService && gatewayName!= null) {
				  PaymentSettingInfo paymentSettingInfo = paymentSettingIntegrator.getEncryptionDetails();
	        encryptionKeys = paymentSettingInfo.getEncryptionJson();
				}
				boolean isAuthAvailable = authInfo != null && authInfo.length() > 0;
				boolean isPaypal = "PayPal".equals(serviceName);
				JSONArray serviceCredintials = serviceVersion.getDisplayParamsJson();
				List<JSONObject> displayParamList = new ArrayList<>();
				if(isPaymentService) {
					for (int i = 0; i < serviceCredintials.length(); i++) 
					{
            JSONObject displayParamObj = serviceCredintials.getJSONObject(i);
            boolean isCountryField = "Country".equals(displayParamObj.get("displayName"));
            boolean isCurrencyField = "Currency".equals(displayParamObj.get("displayName"));
            // The country picklist is filled only when no system auth exists and the service
            // display name equals the hard-coded gateway name.
            if(!isAuthAvailable && isCountryField && isPaypal) {
                displayParamObj.put("picklist", PaymentSettingIntegrator.getInstance().getPaymentCountries().getCountries());
            }
            // With system auth present, Country and Currency are dropped; without it every field
            // is kept. Example: isAuthAvailable true and field Country gives !(true) and the field
            // is excluded; isAuthAvailable false keeps it.
            if(!(isAuthAvailable && isCountryField) && !(isAuthAvailable && isCurrencyField)) {
                displayParamList.add(displayParamObj);
            }
					}
				}else{
				  for (int i = 0; i < serviceCredintials.length(); i++) 
          {
            JSONObject displayParamObj = serviceCredintials.getJSONObject(i);
            displayParamList.add(displayParamObj);
          }
				}
				serviceCredintials = new JSONArray(displayParamList.toString());
				out = response.getWriter();
				response.setContentType("json");
				// The encryption keys become the last element of the param array, so the client
				// must treat the final element apart from the fields.
				serviceCredintials.put(encryptionKeys);
				out.print(serviceCredintials);
			}
			else {
			  return "success";
			}
		}
		catch (Exception e) {
		  logger.log(Level.SEVERE, "[ZCP] SHOWINTEGRATIONSERVICES - ERROR :: "+e.getMessage(), e);
			return "error";
		}
		return null;
	}
	
	/**
	 * Returns the existing connections for the category (default PAYMENT), the non-deprecated
	 * services for SMS or PAYMENT in the bookings context, and the organization id from the system
	 * checkout connection. Other categories give an empty categoryDetails array. When
	 * createWorkflow is "true", it can also register a webhook.
	 */
	public String getIntegrationServicesDetails(){
	  PrintWriter out = null;
	  try{
	    out = response.getWriter();
	    response.setContentType("json");
	    List<Map<String,String>> connectedServiceMap = null;
      Connections connections = Connections.getInstance();
      String category = request.getParameter("category") != null ? request.getParameter("category") : "PAYMENT";
      if (category != null) {
        connectedServiceMap = connections.getCategoryBaseConnections(category);
      }
      JSONObject resObj = new JSONObject();
      resObj.put("existingConnections", Conversion.convertListToJSON(connectedServiceMap));
      JSONArray connectionsArr = new JSONArray();
      List<ServiceInfo> serviceList = null;
      if("SMS".equals(category)){
        serviceList = ZCIntegServices.getInstance().fetchByCategoryPerContext(TaskService.BOOKINGS,ServiceCategory.SMS);
      }else if("PAYMENT".equals(category)){
        serviceList = ZCIntegServices.getInstance().fetchByCategoryPerContext(TaskService.BOOKINGS,ServiceCategory.PAYMENT);
      }
      if(serviceList != null && serviceList.size() > 0){
        for (ServiceInfo service : serviceList) 
        {
          if(!service.isDeprecated()){
            // Display and link names are HTML-encoded before the service JSON is added.
            JSONObject categoryDetail = service.getCompleteJSON();
            String displayName = categoryDetail.getString("displayName");
            String linkName = categoryDetail.getString("linkName");
            categoryDetail.put("displayName", IAMEncoder.encodeHTML(displayName));
            categoryDetail.put("linkName", IAMEncoder.encodeHTML(linkName));
            connectionsArr.put(categoryDetail);
          }
        }
      }
      resObj.put("categoryDetails", connectionsArr);
      JSONObject mandatoryParams = null;
      ZCConnection systemConnection = ZCConnection.getInstance(SystemService.ZOHOCHECKOUT);
      if(systemConnection != null){
          mandatoryParams = systemConnection.getMandatoryParams();
      }
      if(mandatoryParams != null && mandatoryParams.length() > 0) {
        resObj.put(MandatoryParam.ORGANIZATION_ID.getKey(), mandatoryParams.optString(MandatoryParam.ORGANIZATION_ID.getKey()));
      }
      // The webhook is set up only when createWorkflow is exactly "true" and the system
      // connection's mandatory params hold an organization id.
      if(request.getParameter("createWorkflow")!=null && request.getParameter("createWorkflow").toString().equals("true") && mandatoryParams != null && mandatoryParams.length() > 0 && mandatoryParams.has(MandatoryParam.ORGANIZATION_ID.getKey()))  {
        ActionContext context = ActionContext.getContext();
        Map<String, Parameter> actionparams = context.getParameters();
        String webhookCallbackUrl = request.getScheme() + "://" + request.getServerName() + "/service/api/v1/" + actionparams.get("scopeName").getValue()  + "/" + actionparams.get("appLinkName").getValue()  + "/bookingsWebhook";
        PaymentSettingInfo paymentSettingInfo = PaymentSettingIntegrator.getInstance().configureWebhookWorkflow(webhookCallbackUrl);
        resObj.put("webhookResp", paymentSettingInfo.getMessage());
        logger.log(Level.SEVERE, "[ZCP][INFO] SETUP PAYMENT GATEWAY - WEBHOOK AND WORKFLOW CREATION FOR ORGG ID :: {0}  CODE :: {1} MESSAGE :: {2}", new Object[]{mandatoryParams.get(MandatoryParam.ORGANIZATION_ID.getKey()), paymentSettingInfo.getMessage()});
      }
      out.print(resObj);
	  }catch(Exception e){
	    logger.log(Level.SEVERE, "[ZCP] GET INTEGRATION SERVICES DETAILS - ERROR :: "+e.getMessage(), e);
	    return "error";
	  }
	  return null;
	}
	
	/**
	 * Logs the exception and writes status "failure" with the caller's fixed message, never the
	 * exception text. If writing fails, the nested catch only logs.
	 */
	private void printErrorResponse(Exception e,String msgStr)
	{
		try {
			logger.log(Level.SEVERE, e.getMessage(),e);
			PrintWriter out = response.getWriter();
			response.setContentType("json");
			JSONObject resultObject = new JSONObject();
			resultObject.put("message",msgStr );
			resultObject.put("status", "failure");
			out.print(resultObject);
		} catch (Exception ex) {
		  logger.log(Level.SEVERE, "[ZCP] PRINT ERROR RESPONSE - ERROR :: "+e.getMessage(), ex);
		}
	}
	/**
	 * Switches the payment organization by creating the system checkout connection with the given
	 * org, country and base currency. It then registers the bookings webhook and configures the
	 * bot user. It refuses with status "error" and the list of existing connections while any
	 * payment connection exists.
	 */
	public void changeCheckoutOrg() throws JSONException{
	  PrintWriter out = null;
	  JSONObject resp = new JSONObject(); 
	  try{
	    out = response.getWriter();
	    response.setContentType("json");
		  String orgId = request.getParameter("orgId");	
		  String baseCurrency = request.getParameter("baseCurrency");	
		  String country = request.getParameter("country");	
		  List<Map<String,String>> connectedServiceMap = null;
		  Connections connections = Connections.getInstance();
	    String category = "PAYMENT";
	    if (category != null) {
	      connectedServiceMap = connections.getCategoryBaseConnections(category);
	    }
	    JSONArray existingConnections = Conversion.convertListToJSON(connectedServiceMap);
	    // Any existing payment connection blocks the switch; the method returns early after
	    // writing the list.
	    if(existingConnections.length() > 0) {
	      resp.put("status", "error");	
	      resp.put("message", "There are existing connections in current org");  
	      resp.put("existingConnections", existingConnections);
        out.print(resp);
        return;
	    }
	    JSONObject mandatoryParams = new JSONObject();
      // The organization id is stored as a string value.
      mandatoryParams.put(MandatoryParam.ORGANIZATION_ID.getKey(), "" + orgId);
      mandatoryParams.put(MandatoryParam.COUNTRY.getKey(), country);
      mandatoryParams.put(MandatoryParam.BASE_CURRENCY.getKey(), baseCurrency);
      Long createdBy = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
      ConnectionInfo connectionInfo = new ConnectionInfo();
      connectionInfo.setIntegService(ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, SystemService.ZOHOCHECKOUT.getServiceLinkName()));
      connectionInfo.setDisplayName("ZohoCheckout");
      connectionInfo.setLinkName(SystemService.ZOHOCHECKOUT.getConnectionLinkName());
      connectionInfo.setCreatedBy(createdBy);
      connectionInfo.setModifiedBy(createdBy);
      connectionInfo.setMandatoryParams(mandatoryParams);
      ConnectionUtil.createIfNotExist(connectionInfo, true);
	    ActionContext context = ActionContext.getContext();
      Map<String, Parameter> actionparams = context.getParameters();
      // Built the same way as in getIntegrationServicesDetails, from the request scheme, the
      // server name and the scopeName and appLinkName action params.
      String webhookCallbackUrl = request.getScheme() + "://" + request.getServerName() + "/service/api/v1/" + actionparams.get("scopeName").getValue()  + "/" + actionparams.get("appLinkName").getValue()  + "/bookingsWebhook";
      PaymentSettingIntegrator paymentSettingIntegrator = PaymentSettingIntegrator.getInstance();
      PaymentSettingInfo paymentSettingInfo = paymentSettingIntegrator.configureWebhookWorkflow(webhookCallbackUrl);
      logger.log(Level.SEVERE, "[ZCP][INFO] SETUP PAYMENT GATEWAY - WEBHOOK AND WORKFLOW CREATION FOR ORGG ID :: {0}  CODE :: {1} MESSAGE :: {2}", new Object[]{orgId, paymentSettingInfo.getMessage()});
      // Runs only after the webhook workflow call has returned; an exception at any step skips the
      // rest and gives status "error".
      paymentSettingIntegrator.configureBotUser();
      resp.put("status", "success");
	  }catch(Exception e){
	    // The error status carries no message; the response is still written after the catch.
	    resp.put("status", "error");
	    logger.log(Level.SEVERE, "[ZCP] GET CHECKOUT ORGS - ERROR :: "+e.getMessage(), e);
	  }
	  out.print(resp);
	}
	/**
	 * Mutates and returns the same connectionDetails object, adding the fields a payment gateway
	 * connection needs.
	 */
	private JSONObject configureGatewayDetails(ZCIntegServiceVersion serviceVersion, JSONObject connectionDetails) throws JSONException, Exception {
	  String country = connectionDetails.has("country") ? connectionDetails.getString("country") : null;
	  // When the request gave no country, the system checkout connection's mandatory params supply
	  // it; optString yields "" if the key is absent.
	  if(country == null) {
	    ZCConnection systemConnection = ZCConnection.getInstance(SystemService.ZOHOCHECKOUT);
	    JSONObject mandParam = systemConnection != null ? systemConnection.getMandatoryParams() : null;
	    if(mandParam != null) {
	      country = mandParam.optString("country");
	    }
	  }
    // In setups whose name contains "local", "U.S.A" becomes "U.S.A."; a null country stays null,
    // and put then leaves the key out.
    country = "U.S.A".equals(country) && DataModelConstants.ZC_SETUPNAME.contains("local") ? country + "." : country;
    connectionDetails.put("country", country);
    if(request.getParameter("state") != null) {
      connectionDetails.put("state", request.getParameter("state"));
    }
    if(request.getParameter("orgName") != null) {
      connectionDetails.put("orgName", request.getParameter("orgName"));
    }
    ActionContext context = ActionContext.getContext();
    Map<String, Parameter> actionparams = context.getParameters();
    // The app link name comes from the action params; a missing one throws NullPointerException to
    // add's generic catch.
    connectionDetails.put("appLinkName", actionparams.get("appLinkName").getValue());
    // OAuth 2 gateways get gatewaystate and gatewaycode only when both are present. Other gateways
    // get payment_gateway set to the service's api link name.
    if(AuthType.External.OAUTH_2.getValue() == serviceVersion.getAuthentication().getValue()) {
      String gatewaystate = request.getParameter("gatewaystate");
      String gatewaycode = request.getParameter("gatewaycode");
      if(gatewaystate != null && gatewaycode != null) {
        connectionDetails.put("gatewaystate", gatewaystate);
        connectionDetails.put("gatewaycode", gatewaycode);
      }
    }else {
      connectionDetails.put("payment_gateway", serviceVersion.getApiLinkName());
    }
    return connectionDetails;
  }
}
