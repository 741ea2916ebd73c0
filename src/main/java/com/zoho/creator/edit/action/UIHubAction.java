/*
 * Serves two UI Hub requests for one application, named by its link name. loadUIHub gathers App
 * Studio project details into a JSON object and puts it on the value stack for the view.
 * createAppStudioProject writes a JSON reply straight to the HTTP response: it checks a creation
 * limit, then whether the App Studio system integration is enabled, and only then creates a
 * project if none is stored and returns a builder URL. Both methods catch exceptions and log them.
 */
package com.zoho.creator.edit.action;

import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.edit.util.UIHubUtil;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.integrator.appstudio.AppStudioOrgIntegrator;
import com.zoho.creator.ipaas.creatorutil.SystemIntegrationUtil;
import com.zoho.creator.ipaas.util.ConnectionOperationUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.usagelimit.adlm.ADLMLimit;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class UIHubAction extends ApplicationEditBean {

	private static final Logger LOGGER = Logger.getLogger(WidgetAction.class.getName());
	
	/**
	 * Returns "success" even when loading fails; if no project id is stored, appStudioHiveInfo is
	 * never added to the value stack.
	 */
	public String loadUIHub() {
		try {

			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			Long projectId = UIHubUtil.getAppStudioProjectId(app.getApplicationId());
			JSONObject appStudioHiveInfo = new JSONObject();
			if(projectId != null) {
				appStudioHiveInfo.put("app_studio_org_id", AppStudioOrgIntegrator.getInstance().obtainOrgId());
				appStudioHiveInfo.put("project_name", getAppLinkName());
				appStudioHiveInfo.put("appStudioUrl", UIHubUtil.getAppStudioDomainName());
				// Receives the object that already holds the org id, project name and domain, and
				// that same object is then placed on the value stack.
				UIHubUtil.getAppStudioProjectDetails(app.getApplicationId(), appStudioHiveInfo);
				addToValueStack("appStudioHiveInfo", appStudioHiveInfo);
			}

		} catch (Exception e) {
			logger.log(Level.SEVERE, "[UIHubAction] :: [loadUIHub] Exception in loading UI Hub  :: " + getAppLinkName() + " :: " + e.getMessage(),
					e);
		}
		return "success";
	}
	
	
	/**
	 * Every reply is one JSON object; errorType "limitError", "systemIntegError" or "error" marks
	 * the failed step, while success carries only builderUrl.
	 */
	public void createAppStudioProject() throws Exception {
		JSONObject hiveResponse = new JSONObject();
		try {

            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
            // The limit is checked under Limit.WIDGETS before any user or integration lookup, so a
            // refused request ends here.
            if(!ADLMLimit.isCreationAllowed( app.getApplicationId(), Limit.WIDGETS)) {
				hiveResponse.put("errorType", "limitError");
				writeResponse(hiveResponse);
				return;
			}
            Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(CreatorIAMUtil.getCurrentZuid());
            // Super-admin status sets is_allowed and decides whether config_params are included in
            // the integration error reply.
            boolean isSuperAdmin = ZCAccountUsers.getInstance().isSuperAdmin(loginUserId);
            Connections.SystemService appStudioService = Connections.SystemService.ZOHO_APPSTUDIO;
            if (!SystemIntegrationUtil.isSystemIntegrationEnabled(appStudioService)) {
            	hiveResponse.put("errorType", "systemIntegError");
            	hiveResponse.put("error_code", "SYSINTEG_ACCESS_ERROR");
            	hiveResponse.put("status", "error");
            	hiveResponse.put("is_allowed", isSuperAdmin);
            	hiveResponse.put("link_name", appStudioService.getServiceLinkName());
        		hiveResponse.put("identifier", Connections.SystemIntegration.ZOHO_APPSTUDIO.getIdentifier());
            	if(isSuperAdmin) {	
          			JSONObject configParams = ConnectionOperationUtil.getAuthParams(ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, appStudioService.getConnectorLinkName()),true,false,false);
            		// Only the "authparam" entry of the connector's auth parameters is forwarded
            		// to the client.
            		hiveResponse.put("config_params", configParams.get("authparam"));
            	}
            	writeResponse(hiveResponse);
            	return;
            } 
			AppStudioOrgIntegrator appStudioOrgIntegrator = AppStudioOrgIntegrator.getInstance();
			String orgId = appStudioOrgIntegrator.obtainOrgId();
			Long externalProjectId = UIHubUtil.getAppStudioExternalProjectId(app.getApplicationId());
			// A project is created only when none is stored for the application, so later calls
			// reuse the saved external id.
			if(externalProjectId == null) {
				// createProject returns the id as a string; a non-numeric value makes parseLong
				// throw, which the catch below turns into an "error" reply.
				externalProjectId = Long.parseLong(appStudioOrgIntegrator.createProject(getAppLinkName(), String.valueOf(app.getApplicationId())));
				UIHubUtil.saveAppStudioProject(app.getApplicationId(), externalProjectId);
			}
			// With org id "7", project 42, shared-by "acme" and app "crm", this gives domain +
			// "/open-project?portalID=7&projectID=42&platformScopeName=acme&platformAppName=crm".
			hiveResponse.put("builderUrl", UIHubUtil.getAppStudioDomainName()+"/open-project?portalID="+orgId+"&projectID="+externalProjectId+"&platformScopeName="+getSharedBy()+"&platformAppName="+getAppLinkName());
			writeResponse(hiveResponse);
		
		}catch(Exception e) {
			LOGGER.log(Level.SEVERE, "[UIHubAction] :: [createAppStudioProject] Exception in creating app studio project  ::  " +e.getMessage(),
					e);	
			hiveResponse.put("errorType", "error");
			writeResponse(hiveResponse);
		}
	}

	/**
	 * The writer is closed by try-with-resources after printing; an IOException is logged and not
	 * rethrown.
	 */
	private void writeResponse(JSONObject widgetResponse) {
		try (PrintWriter writer = response.getWriter()) {
            response.setContentType("application/json");
            writer.print(widgetResponse);
        } catch (IOException e) {
            LOGGER.log(Level.SEVERE, "Error while writing the response", e);
        }
	}

}
