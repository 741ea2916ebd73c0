/*
 * Handles HTTP requests that create, edit, delete, enable and disable integration connections, and
 * that list services and their auth parameters, writing JSON to the response inherited from
 * HomePage. add turns each visible auth parameter from getAuthParams into either a config value or
 * an auth value. Payment connectors then pass through configureGatewayDetails, are saved through
 * ConnectionProvider, and become the app's default gateway. Every other connector is saved through
 * ZCUserConnectionProcessor. Every handler reads the shared request and writes its own reply, and
 * most route unexpected exceptions through printErrorResponse.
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
import com.zoho.creator.deluge.integration.OAuth;
import com.zoho.creator.deluge.integration.OAuth20;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Auth_Params;
import com.zoho.creator.home.action.HomePage;
import com.zoho.creator.iengine.client.IEClientServiceInterface;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.ZCIntegServices;
import com.zoho.creator.iengine.dto.ServiceActionInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.dto.payment.GatewayInfo;
import com.zoho.creator.iengine.dto.payment.PaymentSettingInfo;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;
import com.zoho.creator.iengine.dto.service.ServiceInfo;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.facade.ConnectionProvider;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.integrator.zohocheckout.GatewayIntegrator;
import com.zoho.creator.iengine.integrator.zohocheckout.PaymentSettingIntegrator;
import com.zoho.creator.ipaas.processor.connection.ZCUserConnectionProcessor;
import com.zoho.creator.ipaas.util.ConnectionOperationUtil;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.ipaas.util.EnvironmentUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.apache.commons.collections.Predicate;
import org.apache.struts2.dispatcher.Parameter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each public method serves one request. It reads parameters from the inherited request and writes
 * JSON, or nothing, to the inherited response.
 */
public class ServiceConnectionAction extends HomePage {

	/**
	 * Editing reuses add. add decides between create and edit from the connectionAction parameter,
	 * so an update request must send connectionAction=EDIT, because the parameter defaults to ADD
	 * when absent.
	 */
	public void update() throws IOException {
		add();
	}

	/**
	 * Resolves the connector from connectorId and refuses deprecated ones. Fills each auth
	 * parameter from the request or its default, saves the connection, and replies only when
	 * isConnectionPage is not true.
	 */
	public void add() throws IOException {
		// Declared outside the try so the generic catch can choose its message. If parsing fails
		// before it is assigned, it stays "" and the catch reports "updating", not "adding".
		String connectionAction = "";
		try {
			PrintWriter out = response.getWriter();
			response.setContentType("json");
			// A missing parameter means true. Any value other than "true" (case-insensitive, via
			// Boolean.valueOf) means false.
			boolean isConnectionPage = request.getParameter("isConnectionPage") != null ? Boolean.valueOf(request.getParameter("isConnectionPage")).booleanValue() : true;
			connectionAction = request.getParameter("connectionAction") == null ? "ADD" : request.getParameter("connectionAction");
			// No empty-string check here: a missing connectorId passes a null version id to
			// ZCConnector.getInstance, and "" throws NumberFormatException into the generic catch.
			Long versionId = request.getParameter("connectorId") != null ? Long.valueOf(request.getParameter("connectorId")) : null;

			// An empty string counts as absent so Long.valueOf never sees "". A non-numeric id
			// throws NumberFormatException, which the generic catch reports.
			Long connectionId = (request.getParameter("connectionId") != null) && !"".equals(request.getParameter("connectionId")) ? Long.valueOf(request.getParameter("connectionId")) : null;
			String connectionName = request.getParameter("connectionName");
			ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, versionId);
			// A deprecated connector is refused by throwing ResourceException, so the dedicated
			// catch writes the localized message under ADD_CONNECTION_ERROR rather than the
			// generic failure shape.
			if (connector.isDeprecated()) {
				IEClientServiceInterface clientInterface = IEClientFactory.getInstance();
				// Key choice: hard deprecation with a replacement gives the harddeprecation key,
				// hard deprecation without one gives the retired key, and any other deprecation
				// type gives the softdeprecation key.
				String key = connector.getDeprecationType() == ZCConnector.DeprecationType.HARD_DEPRECATION ? connector.hasReplacementConnector() ? "zc.admin.harddeprecation.createconnection.error" : "zc.admin.retired.createconnection.error" : "zc.admin.softdeprecation.createconnection.error";
				// Positional message arguments are the display name, null, and the deprecation
				// time.
				String message = clientInterface.getClientInfo().getMessage("AppMessageResources", key, new String[] { connector.getDisplayName(), null, connector.getDeprecationTime() });
				ResourceException resourceException = new ResourceException();
				resourceException.setErrorResponse(message);
				throw resourceException;
			}
			Long createdBy = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
			JSONArray requestArray = getAuthParams(connector);
			JSONObject authInfo = new JSONObject();
			JSONObject configParams = new JSONObject();
			// The request parameter is looked up by linkName, but the value is stored under
			// apiLinkName. For example, a param with linkName a and apiLinkName b makes request
			// value a land in the JSON as key b.
			for (int i = 0; i < requestArray.length(); i++) {
				JSONObject jsonObj = requestArray.getJSONObject(i);
				String paramName = jsonObj.optString("linkName");
				String apiLinkName = jsonObj.optString("apiLinkName");
				String paramValue = request.getParameter(paramName);

				// The default is used only when the request lacks the parameter entirely; an empty
				// string sent by the client is kept. A blank default leaves the value null, and
				// org.json's put with a null value drops the key, so such params are left out.
				if (paramValue == null) {
					if (jsonObj.has("value") && !"".equals(jsonObj.get("value"))) {
						paramValue = String.valueOf(jsonObj.get("value"));
					}
				}

				// Parameters flagged isPrimary go to configParams; all others go to authInfo.
				if (jsonObj.optBoolean("isPrimary")) {
					configParams.put(apiLinkName, paramValue);
				} else {
					authInfo.put(apiLinkName, paramValue);
				}

			}

			// Payment connectors are recognised by comparing category ids. This branch stores
			// connectionName as the link name and the connector's display name as the display
			// name, the reverse of the other branch.
			if (connector.getCategory().getCategoryId() == ZCIntegService.ServiceCategory.PAYMENT.getCategoryId()) {

				// Mutates configParams in place (country, state) and returns authInfo enriched
				// with orgName, appLinkName and the gateway fields.
				authInfo = configureGatewayDetails(connector, authInfo, configParams);

				ConnectionInfo connectionInfo = new ConnectionInfo();
				connectionInfo.setConnector(connector);
				connectionInfo.setDisplayName(connector.getDisplayName());

				connectionInfo.setLinkName(connectionName);

				connectionInfo.setCreatedBy(createdBy);
				connectionInfo.setOwner(createdBy);
				connectionInfo.setModifiedBy(createdBy);
				connectionInfo.setEnvironmentId(EnvironmentUtil.getCurrentEnvironmentId(null));
				connectionInfo.setConfigParams(configParams);

				ConnectionAuthInfo connectionAuthInfo = new ConnectionAuthInfo();
				connectionAuthInfo.setAuthInfo(authInfo);
				connectionAuthInfo.setCreatedBy(createdBy);

				connectionInfo.setConnectionAuthInfo(connectionAuthInfo);

				if ("ADD".equals(connectionAction)) {
					// Only new payment connections are marked connected at creation; the edit path
					// leaves that flag untouched.
					connectionInfo.setConnected(true);
					connectionId = ConnectionProvider.getInstance().create(connectionInfo);
				} else {

					// Edits need connectionId from the request; authInfo goes in both as
					// connection details and as auth info.
					connectionInfo.setConnectionDetails(authInfo);
					connectionInfo.setConnectionId(connectionId);
					ConnectionProvider.getInstance().editConnection(connectionInfo);

				}
				// After create or edit, this connection becomes the default gateway and the other
				// gateways are disabled. enableConnection repeats the same pair of calls.
				ConnectionUtil.disableOtherPaymentGateways(connectionId);
				// The bean is looked up for the owner returned by the inherited getSharedBy.
				ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", getSharedBy());
				zcBean.setDefaultPaymentGateway(connectionId);

			} else {

				// On editing the OAuth connector matched by link name, an empty submission keeps
				// the stored auth details minus the ISZCENCODED flag. Any submitted values first
				// revoke the stored token, then replace it.
				if ((connector.getLinkName().equals("zoho_oauth")) && connectionAction.equals("EDIT")) {
					JSONObject paramValues = ZCConnection.getInstance(connectionId).getAuthDetails();
					if (authInfo.length() == 0) {
						authInfo = paramValues;
						authInfo.remove("ISZCENCODED");
					} else {
						AbstractOAuthDetails serviceObj = AbstractOAuthDetails.getOAuthObject(connector.getLinkName());
						OAuth oauth = new OAuth20(serviceObj);
						oauth.revokeToken(paramValues);
					}
				}
				ConnectionInfo connectionInfo = new ConnectionInfo();

				// For ACTIONS permission, every action the connector permits is attached to the
				// new connection.
				if (connector.getPermissionType() == ZCConnector.PermissionType.ACTIONS) {
					List<ServiceActionInfo> actionsList = new ArrayList<>();
					for (ServiceActionInfo actionInfo : connector.getActionPermissions().getActions()) {
						actionsList.add(actionInfo);
					}
					connectionInfo.setConnectedActions(actionsList);
				}
				connectionInfo.setConnector(connector);
				connectionInfo.setDisplayName(connectionName);

				connectionInfo.setCreatedBy(createdBy);
				connectionInfo.setOwner(createdBy);
				connectionInfo.setModifiedBy(createdBy);
				connectionInfo.setConnectionDetails(authInfo);
				connectionInfo.setEnvironmentId(EnvironmentUtil.getCurrentEnvironmentId(null));

				ConnectionAuthInfo connectionAuthInfo = new ConnectionAuthInfo();
				connectionAuthInfo.setAuthInfo(authInfo);
				connectionAuthInfo.setCreatedBy(createdBy);

				connectionInfo.setConnectionAuthInfo(connectionAuthInfo);

				connectionInfo.setConfigParams(configParams);

				// The id returned by create is what the JSON reply and the reload below use.
				if ("ADD".equals(connectionAction)) {
					connectionId = ZCUserConnectionProcessor.getInstance().create(connectionInfo);
				} else {
					connectionInfo.setConnectionId(connectionId);
					ZCUserConnectionProcessor.getInstance().edit(connectionInfo);
				}
			}
			// Connection-page callers get an empty body on success.
			if (isConnectionPage == true) {
				return;
			}
			JSONObject resultObject = null;
			// Reloads the saved connection to read the link name assigned at save time. Names are
			// HTML-encoded before output.
			ZCConnection connections = ZCConnection.getInstance(connectionId);
			resultObject = new JSONObject();
			resultObject.put("connectionLinkName", IAMEncoder.encodeHTML(connections.getConnectionLinkName()));
			resultObject.put("connectionName", IAMEncoder.encodeHTML(connections.getDisplayName()));
			resultObject.put("connectionId", String.valueOf(connectionId));
			resultObject.put("logo", connector.getLogoUrl());
			out.print(resultObject);

		} catch (ResourceException resourceException) {
			JSONObject errorObj = new JSONObject();
			errorObj.put("status", "error");
			errorObj.put("ADD_CONNECTION_ERROR", resourceException.getErrorResponse());
			PrintWriter out = response.getWriter();
			response.setContentType("json");
			out.print(errorObj);
		} catch (Exception e) {
			printErrorResponse(e, (connectionAction.equals("ADD")) ? "Error while adding the connection" : "Error while updating the connection");
		}
	}

	public void delete() throws IOException {
		// Parsed before the try, so a missing or non-numeric id throws NumberFormatException out
		// of the method without a JSON reply.
		Long connectionId = Long.valueOf(request.getParameter("connectionId"));
		Long connectionAppId = null;
		DataObject dob = null;
		Row row = null;
		PrintWriter out = null;
		try {
			// Reads the Application_Connection row for this connection before deleting it.
			SelectQuery  select = new SelectQueryImpl(new Table("Application_Connection"));
			select.addSelectColumn(new Column(null, "*"));  
			Criteria cri = new Criteria(new Column("Application_Connection","CONNENCTION_ID"),connectionId,0);
			select.setCriteria(cri);
			dob = ZohoCreatorUtil.getPersistence().get(select);
			if(!dob.isEmpty()) {
				row = dob.getFirstRow("Application_Connection");
				connectionAppId = (Long)row.get("APPLICATION_ID");
			}
			// Deletion goes by link name, so the connection must still load by id at this point.
			ConnectionOperationUtil.deleteConnection(ZCConnection.getInstance(connectionId).getConnectionLinkName());
			boolean isConnectionPage = request.getParameter("isConnectionPage") != null ? Boolean.valueOf(request.getParameter("isConnectionPage")).booleanValue() : true;
			// Unlike add, a JSON reply is written only when isConnectionPage is explicitly sent as
			// something other than "true".
			if (isConnectionPage == false) {
				out = response.getWriter();
				response.setContentType("json");
				JSONObject resultObject = new JSONObject();
				resultObject.put("connectionId", String.valueOf(connectionId));
				resultObject.put("status", "success");
				out.print(resultObject);
			}

		} catch (ResourceException resourceException) {
			JSONObject errorObj = new JSONObject();
			errorObj.put("status", "error");
			errorObj.put("DEL_CONN_ERROR", resourceException.getErrorResponse());
			PrintWriter out2 = response.getWriter();
			response.setContentType("json");
			out2.print(errorObj);
		} catch (Exception e) {
			printErrorResponse(e, "Error while deleting the connection");
		}
	}

	/**
	 * The success or failure JSON is written inside enableOrDisableConnection.
	 */
	public void disableConnection() {
		Long connectionId = Long.valueOf(request.getParameter("connectionId"));
		enableOrDisableConnection(false, connectionId);
	}

	public void enableConnection() {
		Long connectionId = Long.valueOf(request.getParameter("connectionId"));
		// Stops when toggling failed, because the failure JSON has already been written.
		if (!enableOrDisableConnection(true, connectionId)) {
			return;
		}
		try {
			ZCConnection zcConnection = ZCConnection.getInstance(connectionId);
			ZCConnector connectedService = zcConnection.getConnector();
			// Only payment connectors become the default gateway, locally and in the gateway
			// integrator (by API link name).
			if (ZCIntegService.ServiceCategory.PAYMENT == connectedService.getCategory()) {
				ConnectionUtil.disableOtherPaymentGateways(connectionId);
				ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", getSharedBy());
				zcBean.setDefaultPaymentGateway(connectionId);
				
				
				GatewayIntegrator.getInstance().makeDefaultGateway(connectedService.getApiLinkName());
			}
		} catch (Exception e) {
			// enableOrDisableConnection has already printed success JSON. If the response is not
			// yet committed, resetting drops it so the client sees only the failure object; if it
			// is committed, both objects reach the client.
			if (!response.isCommitted()) {
				response.resetBuffer();
			}
			printErrorResponse(e, "Error while enabling the connection");
		}
	}

	/**
	 * Loading the existing connection for its type makes an unknown id fail here and be reported
	 * as failure. Returns true after writing success JSON and false after writing failure JSON.
	 */
	private boolean enableOrDisableConnection(Boolean isEnable, Long connectionId) {
		try {
			ConnectionInfo connectionInfo = new ConnectionInfo();
			connectionInfo.setConnectionId(connectionId);
			connectionInfo.setModifiedBy(AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
			connectionInfo.setConnectionStatus(isEnable ? ZCConnection.ConnectionStatus.ENABLED : ZCConnection.ConnectionStatus.DISABLED);
			connectionInfo.setConnectionType(ZCConnection.getInstance(connectionId).getType());
			ZCUserConnectionProcessor.getInstance().toggleConnectionStatus(connectionInfo);

			PrintWriter out = response.getWriter();
			response.setContentType("json");
			JSONObject resultObject = new JSONObject();
			resultObject.put("connectionId", String.valueOf(connectionId));
			resultObject.put("status", "success");
			out.print(resultObject);
			return true;
		} catch (Exception e) {
			printErrorResponse(e, "Error while enabling/disabling the connection");
			return false;
		}
	}

	/**
	 * Three cases. A connectionId returns edit-form data. A connectorId alone returns the
	 * parameter list for a new connection. Neither returns the "success" result with no body.
	 * Returns null after writing JSON, or "error" with nothing written on any exception.
	 */
	public String showIntegratedServices() {
		PrintWriter out = null;
		try {
			Long connectionId = request.getParameter("connectionId") != null ? Long.valueOf(request.getParameter("connectionId")) : null;
			Long serviceVersionId = request.getParameter("connectorId") != null ? Long.valueOf(request.getParameter("connectorId")) : null;
			JSONObject encryptionKeys = new JSONObject();// payment encryption keys
			JSONObject authInfo;
			// connectionId takes precedence when both ids are sent.
			if (connectionId != null) {
				ZCConnection zcConnection = ZCConnection.getInstance(connectionId);

				JSONObject editConnectionObject = new JSONObject();

				JSONObject integrationNameObject = getConnectionDetails(zcConnection);// connection name details
				integrationNameObject.put("connectionId", zcConnection.getConnectionId().toString());
				ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, zcConnection.getConnector().getVersionId());
				JSONArray displayParamArray = getAuthParams(connector);
				if (connector.getCategory().getCategoryId() == ZCIntegService.ServiceCategory.PAYMENT.getCategoryId()) {
					GatewayInfo gatewayInfo = GatewayIntegrator.getInstance().getPaymentGatewayDetails(connector.getApiLinkName());
					JSONObject gatewayDetails = new JSONObject();
					// If the gateway lookup does not succeed, paramValues and paymentEncryptionMap
					// are sent as empty objects.
					if (gatewayInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
						gatewayDetails = gatewayInfo.getGatewayJson();
						encryptionKeys = gatewayInfo.getEncryptionJson();
					}
					List<JSONObject> displayParamList = new ArrayList<JSONObject>();
					// The payment edit form hides the fields whose display name is exactly Country
					// or Currency, and every primary parameter.
					for (int i = 0; i < displayParamArray.length(); i++) {
						JSONObject displayParamObj = displayParamArray.getJSONObject(i);
						boolean isConfigParam = displayParamObj.getBoolean("isPrimary");
						boolean isCountryField = "Country".equals(displayParamObj.get("displayName"));
						boolean isCurrencyField = "Currency".equals(displayParamObj.get("displayName"));
						if (isCountryField || isCurrencyField || isConfigParam) {
							continue;
						}
						displayParamList.add(displayParamObj);
					}
					// List.toString joins each JSONObject's text inside brackets, so it parses
					// back into a JSONArray.
					displayParamArray = new JSONArray(displayParamList.toString());
					editConnectionObject.put("paramValues", gatewayDetails);
					editConnectionObject.put("paymentEncryptionMap", encryptionKeys);
				} else if (connector.getLinkName().equals("zoho_oauth")) {
					// Only the scope is returned for the OAuth connector. A non-String scope
					// throws ClassCastException and the method returns "error".
					editConnectionObject.put("paramValues", new JSONObject().put("ZohoOAuthScope", (String) zcConnection.getAuthDetails().get("ZohoOAuthScope")));
				} else {
					// Config params are merged into the auth details. When both hold key k, the
					// config value wins because it is put last.
					JSONObject paramValues = zcConnection.getAuthDetails();
					JSONObject configParams = zcConnection.getConfigParams();
					if (configParams != null && configParams.length() > 0) {
						Iterator<?> keys = configParams.keys();
						while (keys.hasNext()) {
							String key = (String) keys.next();
							paramValues.put(key, configParams.get(key));
						}
					}
					editConnectionObject.put("paramValues", paramValues);
				}

				String connectionName = integrationNameObject.getString("connectionName");
				// JavaScript-encoded here, whereas add HTML-encodes names.
				integrationNameObject.put("connectionName", IAMEncoder.encodeJavaScript(connectionName));
				editConnectionObject.put("connectedServiceNames", integrationNameObject);
				editConnectionObject.put("displayParams", displayParamArray);
				editConnectionObject.put("logo", connector.getLogoUrl());
				out = response.getWriter();
				response.setContentType("json");
				out.print(editConnectionObject);
			} else if (serviceVersionId == null) {
				return "success";
			} else {
				ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, serviceVersionId);
				String serviceName = connector.getDisplayName();
				JSONObject displayParamObj = null;
				authInfo = null;
				// Whether the system checkout connection already has auth details decides which
				// payment fields are shown below.
				ZCConnection systemConnection = ZCConnection.getInstance(Connections.SystemService.ZOHOCHECKOUT);
				if (systemConnection != null) {
					authInfo = systemConnection.getAuthDetails();
				}

				boolean isPaymentService = connector.getCategory().getCategoryId() == ZCIntegService.ServiceCategory.PAYMENT.getCategoryId();
				String gatewayName = connector.getApiLinkName();
				PaymentSettingIntegrator paymentSettingIntegrator = PaymentSettingIntegrator.getInstance();
				// Encryption keys are fetched only for payment connectors that have an API link
				// name; otherwise an empty object is appended.
				if (isPaymentService == true && gatewayName != null) {
					PaymentSettingInfo paymentSettingInfo = paymentSettingIntegrator.getEncryptionDetails();
					encryptionKeys = paymentSettingInfo.getEncryptionJson();
				}
				boolean isAuthAvailable = false;
				if (authInfo != null && authInfo.length() > 0) {
					isAuthAvailable = true;
				}
				boolean isPaypal = "PayPal".equals(serviceName);
				JSONArray serviceCredintials = getAuthParams(connector);
				List<JSONObject> displayParamList = new ArrayList<JSONObject>();
				if (isPaymentService == true) {
					for (int i = 0; i < serviceCredintials.length(); i++) {
						displayParamObj = serviceCredintials.getJSONObject(i);
						boolean isConfigParam = displayParamObj.getBoolean("isPrimary");
						boolean isCountryField = "Country".equals(displayParamObj.get("displayName"));
						boolean isCurrencyField = "Currency".equals(displayParamObj.get("displayName"));
						// The country picklist is filled only before checkout is set up, and only
						// when isPaypal holds.
						if (!isAuthAvailable && isCountryField && isPaypal) {
							displayParamObj.put("picklist", PaymentSettingIntegrator.getInstance().getPaymentCountries().getCountries());
						}
						// Once checkout has auth details, Country, Currency and primary fields are
						// hidden; before that, all payment fields are shown.
						if (isAuthAvailable && (isCountryField || isCurrencyField || isConfigParam)) {
							continue;
						}
						displayParamList.add(displayParamObj);
					}
				} else {
					for (int i = 0; i < serviceCredintials.length(); i++) {
						displayParamObj = serviceCredintials.getJSONObject(i);
						displayParamList.add(displayParamObj);
					}
				}
				serviceCredintials = new JSONArray(displayParamList.toString());
				out = response.getWriter();
				response.setContentType("json");
				// The encryption keys are appended as the last array element, so clients must
				// treat the final entry differently from the parameter objects.
				serviceCredintials.put(encryptionKeys);
				out.print(serviceCredintials);
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] SHOWINTEGRATIONSERVICES - ERROR :: " + e.getMessage(), e);
			return "error";
		}
		return null;
	}

	/**
	 * Replies with the existing connections in the category, the non-deprecated services available
	 * in the BOOKINGS context, and the checkout organization id when configured.
	 */
	public String getIntegrationServicesDetails() {
		PrintWriter out = null;
		try {
			out = response.getWriter();
			response.setContentType("application/json");
			com.zoho.creator.deluge.services.connection.Connections connections=com.zoho.creator.deluge.services.connection.Connections.getInstance();
			String category = request.getParameter("category");
			// The category is lowercased before lookup. With no category parameter, null is passed
			// to both lookups.
			ZCIntegService.ServiceCategory serviceCateg = (category != null) ? ZCIntegService.ServiceCategory.fromLinkName(category.toLowerCase()) : null;
			JSONArray connectedServiceJSON = connections.getAllConnections(serviceCateg);
			JSONObject resObj = new JSONObject();
			resObj.put("existingConnections", connectedServiceJSON);
			JSONArray connectionsArr = new JSONArray();

			List<ServiceInfo> serviceList = null;

			serviceList = ZCIntegServices.getInstance(ZCIntegService.ProvisionType.PUBLIC).fetchByCategoryPerContext(IntegrationContext.TaskService.BOOKINGS, serviceCateg);

			if (serviceList != null && serviceList.size() > 0) {
				JSONObject categoryDetail;
				for (ServiceInfo service : serviceList) {
					// Deprecated services are not offered, matching add's refusal to create
					// connections for them.
					if (service.isDeprecated()) {
						continue;
					}
					categoryDetail = getServiceInfoJson(service);
					String displayName = categoryDetail.getString("displayName");
					String linkName = categoryDetail.getString("linkName");
					categoryDetail.put("displayName", IAMEncoder.encodeHTML(displayName));
					categoryDetail.put("linkName", IAMEncoder.encodeHTML(linkName));
					connectionsArr.put(categoryDetail);
				}
			}

			resObj.put("categoryDetails", connectionsArr);

			JSONObject configParams = null;
			ZCConnection systemConnection = ZCConnection.getInstance(Connections.SystemService.ZOHOCHECKOUT);
			if (systemConnection != null) {
				configParams = systemConnection.getConfigParams();
			}
			if (configParams != null) {
				// The organization id is added only when the checkout config holds that key.
				if (configParams.has(ConnectionConstants.ConfigParam.ORGANIZATION_ID.getKey())) {
					resObj.put(ConnectionConstants.ConfigParam.ORGANIZATION_ID.getKey(), configParams.getString(ConnectionConstants.ConfigParam.ORGANIZATION_ID.getKey()));
				}
			}
			out.print(resObj);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] GET INTEGRATION SERVICES DETAILS - ERROR :: " + e.getMessage(), e);
			return "error";
		}
		return null;
	}

	/**
	 * Logs the exception and writes {message, status: failure}. If writing fails too, that second
	 * error is only logged, with the original exception's message.
	 */
	private void printErrorResponse(Exception e, String msgStr) {
		try {
			logger.log(Level.SEVERE, e.getMessage(), e);
			PrintWriter out = response.getWriter();
			response.setContentType("json");
			JSONObject resultObject = new JSONObject();
			resultObject.put("message", msgStr);
			resultObject.put("status", "failure");
			out.print(resultObject);
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "[ZCP] PRINT ERROR RESPONSE - ERROR :: " + e.getMessage(), ex);
		}
	}

	/**
	 * Refuses when any payment connection exists. Otherwise creates the system checkout connection
	 * with org, country and currency, then configures the webhook workflow and bot user. Always
	 * replies with a status.
	 */
	public void changeCheckoutOrg() throws JSONException {
		PrintWriter out = null;
		JSONObject resp = new JSONObject();
		try {
			out = response.getWriter();
			response.setContentType("json");
			String orgId = request.getParameter("orgId");
			String baseCurrency = request.getParameter("baseCurrency");
			String country = request.getParameter("country");
			com.zoho.creator.deluge.services.connection.Connections connections=com.zoho.creator.deluge.services.connection.Connections.getInstance();
			ZCIntegService.ServiceCategory category = ZCIntegService.ServiceCategory.PAYMENT;
			JSONArray existingConnections = connections.getAllConnections(category);
			// On refusal, the blocking connections are returned so the client can show them.
			if (existingConnections.length() > 0) {
				resp.put("status", "error");
				resp.put("message", "There are existing connections in current org");
				resp.put("existingConnections", existingConnections);
				out.print(resp);
				return;
			}

			JSONObject configParams = new JSONObject();
			// String concatenation turns a missing orgId into the text "null" rather than a null
			// value.
			configParams.put(ConnectionConstants.ConfigParam.ORGANIZATION_ID.getKey(), "" + orgId);
			configParams.put(ConnectionConstants.ConfigParam.COUNTRY.getKey(), country);
			configParams.put(ConnectionConstants.ConfigParam.CURRENCY_CODE.getKey(), baseCurrency);

			Long createdBy = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());

			ConnectionInfo connectionInfo = new ConnectionInfo();
			connectionInfo.setIntegService(ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, Connections.SystemService.ZOHOCHECKOUT.getServiceLinkName()));
			connectionInfo.setDisplayName("ZohoCheckout");
			connectionInfo.setLinkName(Connections.SystemService.ZOHOCHECKOUT.getConnectionLinkName());
			connectionInfo.setCreatedBy(createdBy);
			connectionInfo.setModifiedBy(createdBy);
			connectionInfo.setConfigParams(configParams);
			ConnectionUtil.createIfNotExist(connectionInfo, true);

			ActionContext context = ActionContext.getContext();
			Map<String, Parameter> actionparams = context.getParameters();
			String webhookCallbackUrl = request.getScheme() + "://" + request.getServerName() + "/service/api/v1/" + actionparams.get("scopeName").getValue() + "/" + actionparams.get("appLinkName").getValue() + "/bookingsWebhook";
			PaymentSettingIntegrator paymentSettingIntegrator = PaymentSettingIntegrator.getInstance();
			PaymentSettingInfo paymentSettingInfo = paymentSettingIntegrator.configureWebhookWorkflow(webhookCallbackUrl);
			logger.log(Level.SEVERE, "[ZCP][INFO] SETUP PAYMENT GATEWAY - WEBHOOK AND WORKFLOW CREATION FOR ORGG ID :: {0}  MESSAGE :: {1}", new Object[] { orgId, paymentSettingInfo.getMessage() });
			paymentSettingIntegrator.configureBotUser();

			resp.put("status", "success");

		} catch (Exception e) {
			// On failure, only status error is sent; the detail goes to the log.
			resp.put("status", "error");
			logger.log(Level.SEVERE, "[ZCP] GET CHECKOUT ORGS - ERROR :: " + e.getMessage(), e);
		}
		out.print(resp);
	}

	/**
	 * Country comes from configParams, then authInfo, then the system checkout config; optString
	 * yields "" when that config lacks the key. Mutates both passed objects and returns authInfo.
	 */
	private JSONObject configureGatewayDetails(ZCConnector connector, JSONObject authInfo, JSONObject configParams) throws JSONException, Exception {
		String country = null;
		if (configParams.length() > 0 && configParams.has("country")) {
			country = configParams.getString("country");
		} else if (authInfo.length() > 0 && authInfo.has("country")) {
			country = authInfo.getString("country");
		}

		if (country == null) {

			ZCConnection systemConnection = ZCConnection.getInstance(Connections.SystemService.ZOHOCHECKOUT);

			JSONObject confParam = null;
			if (systemConnection != null) {
				confParam = systemConnection.getConfigParams();
			}

			if (confParam != null)
				country = confParam.optString("country");
		}
		// Only the exact value "U.S.A" on a setup whose name contains "local" gets a trailing dot,
		// giving "U.S.A.". Every other value passes through unchanged.
		country = ("U.S.A".equals(country)) && DataModelConstants.ZC_SETUPNAME.contains("local") ? country + "." : country;
		configParams.put("country", country);
		// state goes to configParams and orgName to authInfo, each only when the request sends it.
		if (request.getParameter("state") != null) {
			configParams.put("state", request.getParameter("state"));
		}
		if (request.getParameter("orgName") != null) {
			authInfo.put("orgName", request.getParameter("orgName"));
		}
		ActionContext context = ActionContext.getContext();
		Map<String, Parameter> actionparams = context.getParameters();
		// appLinkName comes from the action parameters, so it must be present or a
		// NullPointerException propagates to add.
		authInfo.put("appLinkName", actionparams.get("appLinkName").getValue());
		// OAuth 2 gateways get gatewaystate and gatewaycode only when both are sent; other
		// gateways get payment_gateway set to the connector's API link name.
		if (AuthType.External.OAUTH_2.getValue() == connector.getAuthentication().getValue()) {
			String gatewaystate = request.getParameter("gatewaystate");
			String gatewaycode = request.getParameter("gatewaycode");
			if (gatewaystate != null && gatewaycode != null) {
				authInfo.put("gatewaystate", gatewaystate);
				authInfo.put("gatewaycode", gatewaycode);
			}
		} else {
			authInfo.put("payment_gateway", connector.getApiLinkName());
		}

		return authInfo;
	}

	/**
	 * Writes the states for the requested country. On any error it sets status 500 with no JSON
	 * body.
	 */
	public void getStatesForCountry() {
		try {
			PrintWriter out = response.getWriter();
			response.setContentType("json");
			PaymentSettingInfo paymentSettingInfo = PaymentSettingIntegrator.getInstance().getStatesForCountry(request.getParameter("country"));
			out.print(paymentSettingInfo.getStates());
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			response.setStatus(500);
		}

	}
	/**
	 * Builds one service's listing JSON: ids as strings, only the first category, the version map
	 * under connectors, isNewFlow for payment services, and hasMultipleVersion when there is more
	 * than one version. Any exception is logged and the keys already written are still returned.
	 */
	@Deprecated
	private JSONObject getServiceInfoJson(ServiceInfo service) {
		JSONObject serviceJson = new JSONObject();
		try {
			serviceJson.put("serviceId", "" + service.getServiceId());
			serviceJson.put("connectorId", "" + service.getCurrentVersionId());
			serviceJson.put("connectorLinkName", service.getCurrentVersionLinkName());
			serviceJson.put("displayName", service.getDisplayName());
			serviceJson.put("linkName", service.getServiceLinkName());
			serviceJson.put("category", service.getCategoryList() != null ? service.getCategoryList().get(0).getCategoryId() : null);
			serviceJson.put("description", service.getDescription());
			serviceJson.put("logo", service.getLogoUrl());
			serviceJson.put("logoUrl", service.getLogoUrl());
			serviceJson.put("isPublic", service.isPublic());
			if (!service.getVersionIdMap().isEmpty()) {
				serviceJson.put("connectors", new JSONObject(service.getVersionIdMap()));
			}
			if (service.getCategoryList().contains(ZCIntegService.ServiceCategory.PAYMENT)) {
				serviceJson.put("isNewFlow", true);
			}
			serviceJson.put("hasMultipleVersion", (service.getVersionIdMap().size() > 1));
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage());
		}
		return serviceJson;
	}
	/**
	 * Starts from the service's own JSON and adds connector and connection fields, with userAccess
	 * as a string. A null connection yields an empty object, and showIntegratedServices' getString
	 * on connectionName then fails.
	 */
	@Deprecated
	private JSONObject getConnectionDetails(ZCConnection zcConnection) throws Exception {

		JSONObject detailsObject = new JSONObject();
		if (zcConnection != null) {
			ZCConnector connector = zcConnection.getConnector();
			ZCIntegService zcIntegService = ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, connector.getServiceId());
			detailsObject = zcIntegService.getJSON();
			detailsObject.put("connectorId", "" + connector.getVersionId());
			detailsObject.put("serviceName", connector.getDisplayName());
			detailsObject.put("connectionId", zcConnection.getConnectionId());
			detailsObject.put("connectionName", zcConnection.getDisplayName());
			detailsObject.put("connectionLinkName", zcConnection.getConnectionLinkName());
			detailsObject.put("isEnabled", zcConnection.isEnabled());
			detailsObject.put("userAccess", String.valueOf(zcConnection.isLiveUserAccess()));
		}
		return detailsObject;
	}
	/**
	 * Returns visible auth params except the one with API link name state_code, giving an empty
	 * array for a null connector. add relies on its linkName, apiLinkName, value and isPrimary
	 * keys; the remaining keys feed the forms.
	 */
	@Deprecated
	private JSONArray getAuthParams(ZCConnector connector) throws Exception {
		JSONArray authParams = new JSONArray();
		Predicate predicate = null;
		List<ServiceAuthParam> paramList = new ArrayList<ServiceAuthParam>();
		if (connector != null) {
			predicate = BeanPredicate.allPredicate(Integration_Service_Auth_Params.isVisibleEqual(true), Integration_Service_Auth_Params.apiLinkNameNotEqual("state_code"));
			paramList = connector.getAuthParamList(predicate);
			for (ServiceAuthParam authParam : paramList) {
				JSONObject authParamJson = new JSONObject();
				authParamJson.put("apiLinkName", authParam.getApiLinkName());
				authParamJson.put("displayName", authParam.getDisplayName());
				authParamJson.put("dataType", authParam.getDataType() != null ? authParam.getDataType().getValue() : null);
				authParamJson.put("isMandatory", authParam.isMandatory());
				authParamJson.put("isPrimary", authParam.isPrimary());
				authParamJson.put("isVisible", authParam.isVisible());
				authParamJson.put("linkName", authParam.getLinkName());
				authParamJson.put("picklist", authParam.getPicklist());
				authParamJson.put("paramId", authParam.getParamId().toString());
				authParamJson.put("paramType", authParam.getParamType());
				authParamJson.put("sequenceNumber", authParam.getSequenceNumber());
				authParamJson.put("value", authParam.getInitialValue());
				authParamJson.put("helpText", authParam.getHelpText());
				authParams.put(authParamJson);
			}
		}
		return authParams;
	}

}
