/*
 * Serves application-level API requests: creating an app from a script or from a bare display
 * name, updating a few app properties, deleting an app, and returning app details. Each handler
 * reads the inherited request, logger and account getters such as getSharedBy and getLoginUserId,
 * and returns a JSONObject whose code is 3000 on success. Creation checks permission and plan
 * limits, then either populates the app from the script or builds an empty one, and then attaches
 * owners, users, properties and, when asked, a development environment. Deletion checks maintainer
 * rights, then either removes environment apps through the sandbox bean or looks for cross-app
 * references before cleanup.
 */
package com.zoho.creator.zcapi.v2;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.integration.util.IntegrationUtil;
import com.adventnet.appcreator.integration.util.ZohoIntegrationUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.FormFieldReferences;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.authz.helper.AppUserHelper;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.internal.processor.ApplicationAdminProcessorImpl;
import com.zoho.creator.authz.internal.processor.UserPermissionsProcessorImpl;
import com.zoho.creator.authz.processor.ApplicationAdminProcessor;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.deluge.populate.PopulateData;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.devzone.constants.DevZoneConstants;
import com.zoho.creator.devzone.util.WebAppsUtil;
import com.zoho.creator.dmo.delete.DeleteAppParams;
import com.zoho.creator.dmo.manager.CleanupManager;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.references.ReferencesCheckUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.home.util.DashboardApiUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.bean.SandboxBean;
import com.zoho.creator.packages.v2.util.CreateEnvAppUtil;
import com.zoho.creator.page.query.PageQueryUtil;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.service.util.PlatformUtil;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.framework.ApiExecutor;
import com.zoho.creator.zcapi.framework.ApiRequestParser;
import com.zoho.creator.zcapi.util.ApiConstants;
import com.zoho.creator.zcapi.util.ApiUtil;
import com.zoho.creator.zcapi.util.IntegrationServiceAgentTypeHandler;

import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no per-request fields of its own; all request state comes from ApiExecutor, and options
 * and head return null.
 */
public class AppActionApi extends ApiExecutor{

  /**
   * Shared static processor, used only on the C6 branch of createAppWithDS to make the login user
   * an application admin.
   */
  private static ApplicationAdminProcessor applicationAdminProcessor = ApplicationAdminProcessorImpl.getInstance();

  /**
   * Checks run in order (script or name present, create permission, app limit), so a request
   * lacking both inputs fails before any permission lookup.
   */
  @Override
  public JSONObject add(ApiRequestParser reqProcessor) throws Exception {
    // The request body is taken as the raw script text; display_name comes from the query string
    // instead.
    String appDs = (String) reqProcessor.getData();
    String appName = request.getParameter("display_name");
    if(appDs == null && appName == null) {
      throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.APP_NAME_OR_DS_MANDATORY);
    }
    Long loginUserId = getLoginUserId();
    if(!UserPermissionsProcessorImpl.getInstance().isCreateApplicationPermitted(loginUserId)) {
      throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.APP_CREATE_PERMISSION_DISABLED);
    }
    if(AccountProfile.isLimitReached(Limit.APPS)) {
      throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.APP_LIMIT_ERR);
    }
    // True only when the environment header equals the development stage value and the account is
    // C6; a missing header gives false because equals is called on the constant.
    boolean enableEnvironment = ApiConstants.ApiEnvironmentType.DEVELOPMENT.getStageValue().equals(request.getHeader("environment")) && SpaceUtil.isC6Account();
    IntegrationServiceAgentTypeHandler.CreateApplicationApi createApplicationApi = new IntegrationServiceAgentTypeHandler.CreateApplicationApi();
    JSONObject appDetailsJson;
    // When both a script and display_name are sent, the script path wins and display_name is
    // ignored.
    if(appDs != null) {
      // Logs only the script length, not its content.
      logger.log(Level.SEVERE, "App ds length : {0}", appDs.length());
      appDetailsJson = createAppWithDS(appDs, loginUserId, enableEnvironment, createApplicationApi);
    } else {
      appDetailsJson = createAppWithoutDS(appName, createApplicationApi);
    }
    JSONObject responseJson = new JSONObject();
    responseJson.put("code", 3000);
    responseJson.put("application_details", appDetailsJson);
    return responseJson;
  }

  /**
   * The id is built with string concatenation, so a null appId becomes the text "null" rather than
   * failing.
   */
  private JSONObject createAppDetailsObj(String appLinkName, String appDisplayName, Long appId) {
    return new JSONObject().put("display_name", appDisplayName)
      .put("id", "" + appId)
      .put("link_name", appLinkName);
  }

  /**
   * Any APIV2Exception is rethrown unchanged; every other failure is wrapped as
   * APP_POPULATION_ERROR carrying the original message.
   */
  private JSONObject createAppWithDS(String appDs, Long loginUserId, boolean enableEnvironment, IntegrationServiceAgentTypeHandler.CreateApplicationApi createApplicationApi) throws Exception {
    try {
      String agentType = getAgentType();
      boolean isC6DevZoneAccount = PlatformUtil.isC6DeveloperZoneAccount();
      String appCreationSource = request.getParameter("app_creation_source");
      DevZoneConstants.DistributionType distributionType = null;

      if(isC6DevZoneAccount) {
        // A missing app_distribution_type makes Integer.parseInt throw NumberFormatException,
        // which the catch at the end turns into APP_POPULATION_ERROR.
        int appDistributionType = Integer.parseInt(request.getParameter("app_distribution_type"));
        distributionType = DevZoneConstants.DistributionType.find(appDistributionType);
        // Runs before population, so a restricted dev-zone request creates nothing; dev-zone
        // creation also needs the development environment header.
        if(createApplicationApi.isDevZoneAppCreationRestricted || !enableEnvironment){
          throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.DEV_ZONE_APP_CREATION_RESTRICTED);
        }
      }
      
      // The owner ZUID, parsed once and reused as the workflow owner and as the key for the
      // agent-type property.
      Long sharedBy = Long.valueOf(getSharedBy());
      WorkflowBean wfBean = new WorkflowBean();
      // The optional creation source is parsed as an int and mapped to its stored constant; a
      // non-numeric value fails with NumberFormatException.
      if(appCreationSource != null) {
        wfBean.setCreationSource(ApiConstants.AppCreationConstants.getAppCreationConstant(Integer.parseInt(appCreationSource)).getDbConstant());
      }
      wfBean.setLoginZUID(Long.valueOf(getLoginUserZuid()));
      wfBean.setOwnerZUID(sharedBy);
      wfBean.setScript(appDs);
      wfBean.setIpAddress(request.getRemoteAddr());
      // Script import is run as an API call in IMPORT_DS context with automatic link names and
      // compatibility handling on, but without recorded user acceptance.
      wfBean.setDsCompatiblityFlag(true);
      wfBean.setAutoLinkNameRequired(true);
      wfBean.setIsDSCompatiblityUserAccepted(false);
      wfBean.setRequestType(PopulateData.ActionContext.IMPORT_DS);
      wfBean.setIsApi(true);
      // Fetched before population because it is needed both for the owner row and for the extra
      // administrator entry on C6 accounts.
      Long superAdminUserId = ZCAccountUsers.getInstance().getSuperAdminUserId();
      ApplicationBean appBean = DelugePopulationUtil.populateApp(wfBean);
      // Reads the owner row of the new app; one is inserted only when population did not already
      // create it, so an existing owner is never replaced.
      Criteria cr = ZCCriteria.get(new Column("Application_Owner", "APPLICATION_ID"), appBean.getAppID(), 0);
      DataObject appDO = AppCreatorUtil.getPersistence().get("Application_Owner", cr);
      Row row = appDO.getRow("Application_Owner");
      boolean isC6Account = SpaceUtil.isC6Account();
      if(row==null) {
        row = new Row("Application_Owner");
        row.set("APPLICATION_ID", appBean.getAppID());
        // On C6 accounts the super admin owns the app; otherwise the login user does.
        row.set("USER_ID", isC6Account ? superAdminUserId : loginUserId);
        appDO.addRow(row);
        AppCreatorUtil.getPersistence().update(appDO);
      }
      if(agentType != null) {
        // Stores the agent type under app property 99, the same key createAppWithoutDS uses.
        ApplicationProperties.addOrUpdateAppProperty(sharedBy, appBean.getAppID(), 99, agentType);
      }
      OrgUtil.populateDefaultTeamsAndRoles(appBean.getAppID(), loginUserId);
      // On C6, the login user becomes an application admin when permitted and the insert is valid,
      // or else a plain Administrator user if only creation is permitted; the super admin is then
      // added unless that is the same user, which avoids a duplicate entry.
      if(isC6Account) {
        Boolean hasCreateAppPermission = UserPermissionsProcessorImpl.getInstance().isCreateApplicationPermitted(loginUserId);
        if(hasCreateAppPermission && applicationAdminProcessor.isValidAppAdminInsert(loginUserId)){
          applicationAdminProcessor.insertApplicationAdmin(appBean.getAppID(), loginUserId, Long.parseLong(getLoginUserZuid()));
        } else if(hasCreateAppPermission) {
          OrgUtil.addAppUser(loginUserId, appBean.getAppID(), appBean.getAppLinkName(), "CEO", "Administrator", "Active");
        }
        if(!superAdminUserId.equals(loginUserId)) {
          OrgUtil.addAppUser(superAdminUserId, appBean.getAppID(), appBean.getAppLinkName(), "CEO", "Administrator", "Active");
        }
      } else {
        OrgUtil.addAppUser(loginUserId, appBean.getAppID(), appBean.getAppLinkName(), "CEO", "Administrator", "Active");
      }
      JSONObject appJson = createAppDetailsObj(appBean.getAppLinkName(), appBean.getAppName(), appBean.getAppID());
      // Moves the new app into a development environment and reports that stage back in the
      // response.
      if(enableEnvironment) {
        CreateEnvAppUtil.moveAsDevEnvironmentApp(appBean.getAppID(), Long.valueOf(getLoginUserZuid()));
        appJson.put("environment", ApiConstants.ApiEnvironmentType.DEVELOPMENT.getStageValue());
        if(isC6DevZoneAccount) {
          logger.log(Level.SEVERE, "[DEVZONE_SHEET] appId {0}",appBean.getAppID());
          // AI-created apps get no default stage scheduled here
          if(appCreationSource == null || !ApiConstants.AppCreationConstants.isAIAppCreationConstant(Integer.parseInt(appCreationSource))) {
            // Schedules a default package stage named 1.0 for dev-zone apps that did not come from
            // AI creation.
            CreateEnvAppUtil.scheduleStageCreationForDevzone(appBean.getAppID(), getSharedBy(), Long.valueOf(getLoginUserZuid()), "1.0", "Default Package 1.0", "Package published by default.");
          }
          // Uses the distribution type parsed at the start from app_distribution_type.
          WebAppsUtil.addAppForDistributionType(appBean.getAppID(), distributionType);
        }
      }
      // The workspace id, the owner ZUID, is returned only when the handler asks for it.
      if (createApplicationApi.isWorkspaceIdRequired) {
        appJson.put("workspace_id", getSharedBy());
      }
      return appJson;
    } catch(APIV2Exception e) {
      logger.log(Level.SEVERE, "APIV2Exception was thrown while creating app with ds.", e);
      throw e;
    } catch(Exception e) {
      logger.log(Level.SEVERE, "Exception was thrown while creating app with ds.", e);
      throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.APP_POPULATION_ERROR.setDescription(e.getMessage()));
    }
  }

  /**
   * URL-decodes and validates the name, creates an app from scratch with one form called Untitled
   * Form, then applies domain restriction, the agent-type property and the optional CRM module
   * setup.
   */
  private JSONObject createAppWithoutDS(String appName, IntegrationServiceAgentTypeHandler.CreateApplicationApi createApplicationApi) throws Exception {
    String agentType = getAgentType();
    // Decoding turns "My%20App" into "My App"; a plus sign also becomes a space.
    appName = URLDecoder.decode(appName, "UTF-8");
    // A true result from lengthValidation is treated as the name being too long.
    if(DashboardApiUtil.lengthValidation(appName, true)) {
      throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.APP_NAME_LONGER_THAN_PERMITTED);
    }
    // The duplicate-name check is skipped for no-space users, and a duplicate is still allowed
    // when the agent is Zoho Connect.
    if(!SpaceUtil.isNoSpaceUser(getSharedBy())) {
      if(AppCreatorUtil.isAppAlreadyPresent(appName) && !IntegrationServiceAgentTypeHandler.getAgentTypeCheckList().isZohoConnect) {
        throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.APP_WITH_SAME_NAME_ALREADY_EXISTS);
      }
    }
    HashMap returnHash = DashboardApiUtil.createAppCore(appName, getSharedBy(), Long.valueOf(getLoginUserZuid()), "scratch", null, "-1", null, "Untitled Form", false, false, false, false);
    // createAppCore reports the new app through its returned map, read here under the keys appId
    // and appLinkName.
    Long appId = (Long) returnHash.get("appId");
    if(ShareSettingsUtil.isIntranetAccounts(getSharedBy())) {
      ShareSettingsUtil.enableDomainRestrictionForApp(returnHash.get("appLinkName").toString());
    }
    if(agentType != null) {
      ApplicationProperties.addOrUpdateAppProperty(Long.valueOf(getSharedBy()), appId, 99, agentType);
    }
    // Turns the owner's ZOHOCRM integration status on and sets APP_TYPE 2 on the app's
    // WebApplication row; if no such row exists, only the status change happens.
    if(createApplicationApi.isEnableCrmModule) {
      IntegrationUtil.changeZohoAppStatus(getSharedBy(), "YES", "ZOHOCRM");
      Criteria appCR = ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appId, 0);
      DataObject appDO = AppCreatorUtil.getPersistence().get("WebApplication", appCR);
      Row webRow = appDO.getRow("WebApplication");
      if(webRow != null) {
        webRow.set("APP_TYPE", 2);
        appDO.updateRow(webRow);
        AppCreatorUtil.getPersistence().update(appDO);
      }
    }
    // The response carries the decoded name passed in, not a name read back from the created app.
    return createAppDetailsObj((String) returnHash.get("appLinkName"), appName, appId);
  }

  /**
   * Applies gdoc_id, display_name and language from the JSON body; unless at least one of them
   * changes something, NO_PROPERTY_CHANGED is thrown, including when the body is null.
   */
  @Override
  public JSONObject update(ApiRequestParser reqProcessor) throws Exception {
    ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
    if (app == null) {
      throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.APPLICATION_NOT_FOUND, getAppLinkName());
    }
    Long appId = app.getApplicationId();
    JSONObject dataObj = (JSONObject) reqProcessor.getData();
    boolean isPropertyUpdated = false;

    if (dataObj != null) {
      // An absent or blank gdoc_id is skipped quietly; a non-blank one is stored as app property
      // 602 under the owner.
      if(StringUtils.isNotBlank(dataObj.optString("gdoc_id"))) {
        ApplicationProperties.addOrUpdateAppProperty(Long.parseLong(getSharedBy()), appId, 602, dataObj.getString("gdoc_id"));
        isPropertyUpdated = true;
      }
      // Unlike gdoc_id, a display_name key with a blank value is an error rather than being
      // skipped.
      if(dataObj.has("display_name")) {
        if (StringUtils.isBlank(dataObj.optString("display_name"))) {
          throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.DISPLAY_NAME_CANNOT_BE_EMPTY);
        }
        ZohoIntegrationUtil.editAppName(appId, dataObj.getString("display_name"));
        isPropertyUpdated = true;
      }
      if(dataObj.has("language")) {
        String language = dataObj.optString("language");
        // The language must be a key of the translation language map; otherwise INVALID_LANGUAGE
        // is thrown before anything is written.
        if (StringUtils.isBlank(language) || !TranslationUtil.getLanguageMap().containsKey(language)) {
          throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.INVALID_LANGUAGE);
        }
        // The call sits left of the OR so it always runs, even when an earlier field already set
        // the flag; its false result alone does not count as a change.
        isPropertyUpdated = TranslationUtil.addAndSetAsDefaultLanguage(getAppLinkName(), language, getSharedBy()) || isPropertyUpdated;
      }
    }
    if(isPropertyUpdated) {
      JSONObject respObj = new JSONObject();
      respObj.put("code", 3000);
      respObj.put("status", "success");
      return respObj;
    } else {
      throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.NO_PROPERTY_CHANGED);
    }
  }

  /**
   * Rejects environment apps, checks maintainer rights, then deletes either through the sandbox
   * bean or, for ordinary apps, only when no other app references this one.
   */
  @Override
  public JSONObject delete(ApiRequestParser reqProcessor) throws Exception {
    // Checked before the app lookup, so environment apps are refused even before the not-found
    // check.
    if(EnvironmentUtil.isEnvironmentApp(getAppLinkName())) {
      throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.OPERATION_NOT_ALLOWED_FOR_DEVELOPMENT_STAGE_ENV);
    }
    JSONObject responseJson = new JSONObject();
    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    ZCApplication application = mmb.getApplication(getAppLinkName());
    if (application == null) {
      throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.APPLICATION_NOT_FOUND, getAppLinkName());
    }
    Long appId = application.getApplicationId();

    logger.log(Level.SEVERE, "Delete application API called for app id : {0}", appId);
    ZCAppResource appResource = application.getResource();

    AppUserHelper appUserHelper = AppUserHelperImpl.getInstance();
    // Owners, administrators and app admins pass directly; since APP_ADMIN already passes here,
    // the second check only admits a DEVELOPER, and then only for Zoho Connect requests.
    if(!appUserHelper.isAppMaintainer(appId, getLoginUserId(), List.of(AppUser.AppMaintainerPermission.APP_OWNER,AppUser.AppMaintainerPermission.ADMINISTRATOR, AppUser.AppMaintainerPermission.APP_ADMIN))){
      // developers may delete the app only when the request comes from Zoho Connect
      boolean isDeveloper = appUserHelper.isAppMaintainer(appResource.getApplicationId(), getLoginUserId(), Arrays.asList(AppUser.AppMaintainerPermission.DEVELOPER, AppUser.AppMaintainerPermission.APP_ADMIN));
      boolean isZohoConnectExclusionCase = isDeveloper && IntegrationServiceAgentTypeHandler.getAgentTypeCheckList().isZohoConnect;
      logger.log(Level.SEVERE, "Agent-Type : {0} isDeveloper : {1}", new Object[]{getAgentType(), isDeveloper});
      if(!isZohoConnectExclusionCase) {
        throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.DELETE_APP_ERR);
      }
    }

    // Validation failures of any kind are reported as APP_REFERENCED_DELETE_NOT_ALLOWED, and
    // deletion is attempted only after validation succeeds.
    if(EnvironmentUtil.isEnvironmentEnabledForApp(getAppLinkName())) {
      try {
        CreateEnvAppUtil.validateAppDeletion(appId);
      } catch(Exception e) {
        logger.log(Level.SEVERE, "Exception was thrown while validating app deletion for environment app with app id : {0}", appId);
        logger.log(Level.SEVERE, "Exception details : ", e);
        throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.APP_REFERENCED_DELETE_NOT_ALLOWED);
      }
      // The sandbox bean is looked up for the owner and deletes the environment apps by link name;
      // a false status becomes APP_DELETION_ERROR.
      SandboxBean sandboxBean = (SandboxBean) BeanUtil.lookup("SandboxBean", getSharedBy());
      boolean status = sandboxBean.deleteEnvApps(getAppLinkName());
      if(!status) {
        logger.log(Level.SEVERE, "Application deletion failed for environment app with app id : {0}", appId);
        throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.APP_DELETION_ERROR);
      }
      responseJson.put("code", 3000);
      responseJson.put("status", "success");
    } else {
      // Gathers lookup-field, page and workflow or function references from other apps; cleanup
      // runs only when all three lists are empty.
      JSONArray otherAppLookupReferences = FormFieldReferences.getOtherAppLookupReferences(appId);
      JSONArray otherAppPageReferences = PageQueryUtil.getAppDeletionReferencesC6(new JSONArray(), appId);
      JSONArray otherAppWorkflowReference = ReferencesCheckUtil.getWorkflowAndFunctionReferencesForC6(appId);
      if(otherAppWorkflowReference.isEmpty() && otherAppPageReferences.isEmpty() && otherAppLookupReferences.isEmpty()) {
        logger.log(Level.SEVERE, "No references found for app id : {0}, proceeding for deletion", appId);
        DeleteAppParams params = new DeleteAppParams();
        params.setAppId(appId);
        params.setLinkName(getAppLinkName());
        params.setAppOwnerZuid(getSharedBy());
        params.setLoginZuid(getLoginUserZuid());
        // Asks the cleanup to update record counts; success is reported once deletion has been
        // started.
        params.setUpdateRecordCount(Boolean.TRUE);
        CleanupManager.doAppDeletion(params);
        logger.log(Level.SEVERE, "Application deletion initiated successfully for app id : {0}", appId);
        responseJson.put("code", 3000);
        responseJson.put("status", "success");
      } else {
        // A referenced app is not deleted and no exception is thrown: the response carries code
        // 4410 and a references object.
        logger.log(Level.SEVERE, "Application deletion failed for app id : {0} ::: {1} : {2}, {3} : {4}, {5} : {6}", new Object[] {appId, "field_references", otherAppLookupReferences.length(), "page_references", otherAppPageReferences.length(), "workflow_references", otherAppWorkflowReference.length()});
        JSONObject references = new JSONObject();
        responseJson.put("code", 4410);
        responseJson.put("message", "Application having reference(s) in other App(s).");
        // Only non-empty lists are added; for example, 2 lookup references and 1 workflow
        // reference give field_references and workflow_references but no page_references.
        if(!otherAppLookupReferences.isEmpty()) {
          logger.log(Level.INFO, "Application deletion failed due to {0} : {1}", new Object[]{"field_references", otherAppLookupReferences});
          references.put("field_references", otherAppLookupReferences);
        }
        if(!otherAppPageReferences.isEmpty()) {
          logger.log(Level.INFO, "Application deletion failed due to {0} : {1}", new Object[]{"page_references", otherAppPageReferences});
          references.put("page_references", otherAppPageReferences);
        }
        if(!otherAppWorkflowReference.isEmpty()) {
          logger.log(Level.INFO, "Application deletion failed due to {0} : {1}", new Object[]{"workflow_references", otherAppWorkflowReference});
          references.put("workflow_references", otherAppWorkflowReference);
        }
        responseJson.put("references", references);
      }
    }
    return responseJson;
  }

  /**
   * Returns app_info for the current app, plus a features object for mobile agents.
   */
  @Override
  public JSONObject get(ApiRequestParser reqProcessor)
		  throws Exception
		{
		// The device_type request attribute is used when present; otherwise device type 1 is
		// assumed.
		int deviceType = request.getAttribute("device_type") != null?Integer.parseInt(request.getAttribute("device_type").toString()):1;
		    
		Long loginUserId = getLoginUserId();
			
		boolean cacheEnabled = Boolean.parseBoolean(request.getParameter("complete"));
		// Boolean.parseBoolean gives true only for "true" in any letter case, so a missing
		// parameter means false.
		boolean id_required = Boolean.parseBoolean(request.getParameter("id_required"));
			
		boolean isPortal = request.getAttribute("isPortal") != null?((Boolean)request.getAttribute("isPortal")).booleanValue():false;
		// Fixed version string handed to getAppInfo along with the locale parameter, the request
		// language and the server name.
		String zcversion = "2.1";
			
		// A missing AGENT-TYPE header becomes an empty string, so isMobileAgent always receives a
		// non-null value.
		String agentType = request.getHeader("AGENT-TYPE") != null?request.getHeader("AGENT-TYPE"):"";
		JSONObject responseObj = new JSONObject();
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		JSONObject appInfo = ApiUtil.getAppInfo(app, getSharedBy(), getBaseContext().getSharedByDisp(), deviceType, id_required, zcversion,request.getParameter("zc_locale"),request.getLocale().getLanguage(),request.getServerName());
		responseObj.put("app_info", appInfo);
		if(ApiUtil.isMobileAgent(agentType)){
			JSONObject features = new JSONObject();
			features.put("is_app_menu_enabled", app.getAppLayoutDetails().isAppMenuEnabled());
			// Offline status is looked up by owner ZUID and application id.
			features.put("offline", FeatureStatusUtil.isOfflineEnabled(Long.valueOf(Long.parseLong(getSharedBy())),app.getApplicationId()));
			responseObj.put("features", features);
		}
		
		responseObj.put("code", 3000);
		return responseObj;
		}

  /**
   * options and head both return null rather than a response body.
   */
  @Override
  public JSONObject options(ApiRequestParser apiRequestProcessor) throws Exception {
    return null;
  }

  @Override
  public JSONObject head(ApiRequestParser apiRequestParser) throws Exception {
    return null;
  }
}
