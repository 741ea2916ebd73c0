/*
 * Returns the connections that the current application or one of its components uses, and for an
 * options request returns the states of a payment country. get decides access from the workspace
 * type, the client version and the caller's role. getConnectionReferences then picks where the
 * list comes from, and getComponentConnections turns a form or report into its form and reports
 * either that form's data source connection or its workflow connections. Older mobile clients also
 * get a permit_auth object on each connection telling whether it may be authorized. add, update,
 * delete and head return null.
 */
package com.zoho.creator.zcapi.v2.actions;

import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.references.ConnectionReferenceUtilImpl;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dto.payment.PaymentSettingInfo;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.integrator.zohocheckout.PaymentSettingIntegrator;
import com.zoho.creator.ipaas.creatorutil.CommonUtil;
import com.zoho.creator.ipaas.exception.IntegrationErrorKeyGenerator;
import com.zoho.creator.ipaas.exception.WorkflowConnectionInfo;
import com.zoho.creator.ipaas.reference.ConnectionReferenceAction;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.framework.ApiExecutor;
import com.zoho.creator.zcapi.framework.ApiRequestParser;
import com.zoho.creator.zcapi.util.ApiUtil;
import com.zoho.creator.zcapi.util.MobileAgentVersionCheckHandler;

import java.util.logging.Level;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ConnectionReferencesAPI extends ApiExecutor{

	@Override
	public JSONObject add(ApiRequestParser reqProcessor) throws Exception {
		return null;
	}

	@Override
	public JSONObject update(ApiRequestParser reqProcessor) throws Exception {
		return null;
	}

	@Override
	public JSONObject delete(ApiRequestParser reqProcessor) throws Exception {
		return null;
	}

	@Override
	public JSONObject get(ApiRequestParser reqProcessor) throws Exception {
		// Read once here to decide access and the list source; the is_c6_workspace flag in the
		// response queries SpaceUtil again.
		boolean isC6Account = SpaceUtil.isC6Account();
		JSONObject response = new JSONObject();
		JSONArray connectionArray = new JSONArray();
		Long appId = ((Variables) AuthUtil.variables.get()).getApplication().getAppId();
		
		// True when the caller is not a mobile agent or runs a mobile build allowed for the
		// connections enhancement; older mobile builds get the mobile-specific list and the
		// permit_auth objects.
		boolean isLiveConnVersion = MobileAgentVersionCheckHandler.isNotMobileAgentOrAllowedMobileVersion(MobileAgentVersionCheckHandler.MOBILE_CONNECTIONS_ENHANCEMENT);
		// Admins and developers pass whatever their workspace or client; anyone else needs both a
		// C6 workspace and a live-connection client. For example, a plain user on an older mobile
		// build is denied.
		if ((isC6Account && isLiveConnVersion) || ApiUtil.isAdminOrDeveloper()) {
			connectionArray = getConnectionReferences(appId, isLiveConnVersion, isC6Account);
		}else {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.PERMISSION_DENIED_FOR_OPERATION);
		}
		
		// An empty list becomes NO_CONNECTION_AVAILABLE, so a 3000 response always carries at
		// least one connection.
		if(connectionArray.length() != 0) {
			// The checks run in this order, so a type 1 connection shown to a non-super-admin
			// reports the super-admin reason even if it is also deprecated.
			if(!isLiveConnVersion) {
				for(int i = 0; i < connectionArray.length(); i++) {
					JSONObject connection = connectionArray.getJSONObject(i);
					JSONObject permitJson = new JSONObject();
					permitJson.put("allowed", false);
					if(connection.getInt("type") == 1 && !(((Variables) AuthUtil.variables.get()).isSuperAdmin())) {
						permitJson.put("reason", "Super Admin Action Required");
					}
					else if(connection.getJSONObject("service_info").getBoolean("is_deprecated")) {
						permitJson.put("reason", "Deprecated");
					}
					else {
						permitJson.put("allowed", true);
					}
					connection.put("permit_auth", permitJson);
				}
			}
		}else {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.NO_CONNECTION_AVAILABLE);
		}
		response.put("is_c6_workspace", SpaceUtil.isC6Account());
		// Looked up from the account's users for the login user, apart from the Variables flag
		// used for permit_auth above.
		response.put("is_super_admin", ZCAccountUsers.getInstance().isSuperAdmin(getLoginUserId()));
		response.put("code", 3000);
		response.put("connections", connectionArray);
		return response;
	}

	private JSONArray getConnectionReferences(Long appId, boolean isLiveConnVersion, boolean isC6Account) throws Exception{
		JSONArray connectionArray;
		// Branch order matters: older mobile clients get the mobile list even when a component is
		// named, and a named component wins over the role-based choice.
		String componentName = request.getParameter("component_link_name");				
		if(!isLiveConnVersion) {							
			connectionArray = CommonUtil.getApplicationConnectionsForMobile(appId);					
		}
		else if(componentName != null) {
			connectionArray = getComponentConnections(componentName);						
		}
		else if(isC6Account && !ApiUtil.isAdminOrDeveloper()){
			// A C6 user who is not admin or developer gets only the login user's connections
			// instead of every connection of the application.
			connectionArray = CommonUtil.getApplicationUserConnections(getLoginUserId());
		}
		else {	
			connectionArray = CommonUtil.getApplicationConnections(appId);						
		}
		return connectionArray;
	}
	
	private JSONArray getComponentConnections(String componentName) throws Exception{
		// Both parameters default to 0 when absent; a non-numeric value throws
		// NumberFormatException.
		int componentType =  request.getParameter("component_type") == null ? 0 : Integer.parseInt(request.getParameter("component_type"));
		int formAccessType = request.getParameter("form_access_type") == null ? 0 : Integer.parseInt(request.getParameter("form_access_type"));
		ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		// Only the FORM ordinal is looked up as a form; any other component type is treated as a
		// report and its base form is used.
		ZCForm form = componentType == Variables.ComponentType.FORM.ordinal() ? zcApp.getForm(componentName) : zcApp.getView(componentName).getBaseForm();
		// Reports always use edit access; forms map form_access_type to an access type.
		ConnectionReferenceUtilImpl.AccessType accessType = componentType == Variables.ComponentType.FORM.ordinal() ? ConnectionReferenceUtilImpl.AccessType.getAccessType(formAccessType) : ConnectionReferenceUtilImpl.AccessType.edit;
		ZCDataSource datasource = ZCDataSource.getInstance(form.getServiceModuleId());
		JSONArray connectionsArray = new JSONArray();
		// A form backed by a data source reports only that source's connection, tagged with the
		// first failing check: disabled, then not allowed for the form's application, then not
		// connected.
		if(datasource != null){
			ZCConnection connection = datasource.getConnection();			
			IntegrationErrorKeyGenerator.IntegError integError;
			if (!connection.isEnabled()) {
				integError = IntegrationErrorKeyGenerator.IntegError.DISABLED;
			} else if(!CommonUtil.isConnectionAllowed(connection.getConnectionId(),form.getApplicationId())) {
				integError = IntegrationErrorKeyGenerator.IntegError.APP_ACCESS_DISABLED;
			} else if(!connection.isConnected()) {
				integError = IntegrationErrorKeyGenerator.IntegError.UNAUTHORIZED;
			} else {
				integError = null;
			}
			ConnectionReferenceAction connectionReferenceAction = new ConnectionReferenceAction();
			connectionsArray = connectionReferenceAction.getResourceWFConnexs(connection, integError).getJSONArray("invalidCxnArr");
		}else {				
			// Forms without a data source report the connections their onLoad workflows use,
			// disallowed ones first and allowed ones after.
			WorkflowConnectionInfo connectionsInfo = new ConnectionReferenceUtilImpl(zcApp.getApplicationId()).getWorkflowConnectionInfoForForm(form.getFormId(), accessType, ConnectionReferenceUtilImpl.EventType.onLoad);
			connectionsArray.putAll(connectionsInfo.getDisallowedConnections());			
			connectionsArray.putAll(connectionsInfo.getAllowedConnections());
		}				
		return connectionsArray;
	}
	
	@Override
	public JSONObject options(ApiRequestParser apiRequestProcessor) throws Exception {
		JSONObject resp = new JSONObject();
		String authParamLinkName = getAuthParamLinkName();
		JSONArray stateOptions = new JSONArray();
		String country = request.getParameter("zc_pg_country");
		// Only the zc_pg_state parameter with a non-empty country is served; any other request
		// gets an empty options array with code 3000.
		if (authParamLinkName.equals("zc_pg_state") && StringUtils.isNotEmpty(country)) {
			try {
				PaymentSettingInfo paymentSettingInfo = PaymentSettingIntegrator.getInstance().getStatesForCountry(country);
				// A non-success status from the integrator leaves the options empty without
				// raising an error.
				if (paymentSettingInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
					stateOptions = paymentSettingInfo.getStates();
				}
			} catch (ResourceException e) {
				logger.log(Level.SEVERE, " GET STATES FAILED :: ", e);
				// The resource error's response text becomes the error description; any other
				// exception below gives a generic error with no description.
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.GENERAL_ERR.setDescription(e.getErrorResponse()));
			}catch(Exception e1) {
				logger.log(Level.SEVERE, " GET STATES FAILED :: ", e1);
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.GENERAL_ERR);
			}
		}
		resp.put("code", 3000);
		resp.put("options", stateOptions);

		return resp;
	}

	@Override
	public JSONObject head(ApiRequestParser apiRequestParser) throws Exception {
		return null;
	}

}
