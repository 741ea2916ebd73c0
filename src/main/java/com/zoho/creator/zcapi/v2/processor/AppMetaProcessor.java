/*
 * Builds the JSON response that lists the applications a user can see, with per-app metadata and
 * account-level flags. The 12-argument getApplications first computes app-creation and Zoho One
 * flags, then loads a DashboardApps source keyed either by workspace id or by sharedBy. It picks
 * owned, shared or all apps by type and turns each surviving app into a JSON object, optionally
 * followed by a sandbox entry. It then adds workspace, super-admin and AI fields through
 * fillAIDetails, and finishes with code 3000 or an apps-not-available error. The only state shared
 * across calls is the static logger and the THEMECOLORS list.
 */
package com.zoho.creator.zcapi.v2.processor;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.Group;
import com.adventnet.iam.IAMProxy;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.zoho.zohoone.ZohoOneCreatorUtil;
import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.ai.AIConnectionUtil;
import com.zoho.creator.ai.AIServiceUtil;
import com.zoho.creator.ai.meta.AIServiceAccountProperty;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.dashboard.DashboardConstants;
import com.zoho.creator.devzone.util.DevZoneWebAppUtil;
import com.zoho.creator.dmo.util.EDiscoveryUtil;
import com.zoho.creator.edit.util.ApplicationThemeUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.home.dashboard.ApplicationInfo;
import com.zoho.creator.home.dashboard.DashboardApps;
import com.zoho.creator.iengine.constants.aiservice.AIService;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.themes.CustomThemeUtil;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.util.ApiConstants;
import com.zoho.creator.zcapi.util.ApiUtil;
import com.zoho.creator.zcapi.util.IntegrationServiceAgentTypeHandler;
import com.zoho.creator.zcapi.v2.actions.ApiMetaUrlHandler;
import com.zoho.zohoone.ZohoOneAPIUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppMetaProcessor {
	/**
	 * The logger is named after ApiMetaUrlHandler, so records from this class appear under that
	 * name and follow its level settings.
	 */
	private static final Logger LOGGER = Logger.getLogger(ApiMetaUrlHandler.class.getName());
	
	/**
	 * Returns a fresh object on every call; the class holds no instance fields, so any instance
	 * behaves the same.
	 */
	public static AppMetaProcessor getInstance()
	{
		return new AppMetaProcessor();
	}
	
	/**
	 * Passes a null userZuid, so a workspace-scoped listing is built for the login user.
	 */
	public JSONObject getApplications(BaseContext baseContext,Long workspaceId,String sharedBy,List<String> appIdList,boolean completeMetaData,boolean id_required,boolean getSandboxApps,int type,String agentType,String zcVersion,int deviceType) throws Exception{
		return getApplications(baseContext, workspaceId, sharedBy, appIdList, completeMetaData, id_required, getSandboxApps, type, agentType, zcVersion, deviceType,null);
	}
	
	/**
	 * Position matters: the legacy app_icon_theme value is index plus one, so "red" gives 3, and a
	 * name absent from the list gives -1 + 1 = 0.
	 */
	private static final List<String> THEMECOLORS=Arrays.asList(new String[]{"blue","darkgrey","red","green","yellow","turquoise","amethyst","rose","lightred"});
	
	/**
	 * Every app is appended to one array, so the response holds one object per kept app plus any
	 * sandbox objects. userZuid is read only when workspaceId is non-null; otherwise sharedBy
	 * selects the source. Exceptions from dashboard loading, group lookup or date parsing
	 * propagate to the caller.
	 */
	public JSONObject getApplications(BaseContext baseContext,Long workspaceId,String sharedBy,List<String> appIdList,boolean completeMetaData,boolean id_required,boolean getSandboxApps,int type,String agentType,String zcVersion,int deviceType,Long userZuid) throws Exception
	{
		JSONObject finalJson=new JSONObject();
		JSONArray allApps=new JSONArray();
		Long loginUserZuid = Long.valueOf(baseContext.getLoginUserZuid());
		boolean isCreateappPermitted = false;
		boolean isZohoOneUser = false;
		IntegrationServiceAgentTypeHandler.FetchApplicationsApi fetchApplicationsApi = new IntegrationServiceAgentTypeHandler.FetchApplicationsApi();
		// These flags are read once from a new FetchApplicationsApi and reused for the dashboard
		// config, per-app fields and account fields.
		boolean isAnalyticsApi = fetchApplicationsApi.isAnalyticsApi;
		boolean needCrmFeatures = fetchApplicationsApi.isCrmFeatureEnabled;
		boolean needAppOwnerZuid = fetchApplicationsApi.isAppOwnerZuidNeeded;
		boolean needHiddenSpace = fetchApplicationsApi.isHiddenSpaceNeeded;
		boolean isWorkApp = DataModelConstants.isWorkAppMobileApp(agentType);
		boolean isMobileAgent = ApiUtil.isMobileAgent(agentType);
		// The app-menu property follows the mobile-agent check; it drives both the dashboard
		// config and the is_app_menu_enabled field.
		boolean isAppMenuPropertyNeeded = isMobileAgent;
		// The permission checks run only for mobile agents or CRM features. Any failure is logged
		// and leaves both flags false, so the listing still proceeds.
		try {
			if(isMobileAgent || needCrmFeatures) {
				CreatorUser user = CreatorIAMUtil.getCurrentUser();
				// With no workspace given, the user's default workspace is used; if that is null
				// too, both flags stay false.
				Long spaceId = workspaceId != null ? workspaceId : SpaceUtil.getDefaultWorkspace(user.getZuid());
				if(spaceId != null) {
					ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", spaceId.toString());
					// install_app is true only when the workspace bean and the Zoho One check both
					// permit app creation.
					isCreateappPermitted = zohoCreatorBean.isCreateAppPermitted(user.getPrimaryEmail()) && ZohoOneCreatorUtil.canCreateCreatorApplication(user.getZuid(), spaceId);
					ZohoOneOrg zoOrg = ZohoOneAPIUtil.getZohoOneOrg(AccountsConstants.ServiceOrgType.CREATOR.getType(),spaceId);
					// A Zoho One user needs an org that exists, has an account type and reports
					// isZohoOne.
					if(zoOrg != null && zoOrg.getAccountType() != null && zoOrg.isZohoOne()) {
						isZohoOneUser = true;
					}
				}
			}
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE,"L95 Problem With create app permission check",e);
		}
		
		DashboardApps apps;
		List<ApplicationInfo> appList=null;
		// The two configs differ in two ways. A workspace fetch honours the hidden-space flag and
		// forces analytics off. A sharedBy fetch forces hidden space off and passes the analytics
		// flag.
		if (workspaceId!=null) {
			EnumMap<DashboardConstants.DashboardConfigEnum, Boolean> dashboardConfigEnumMap = new EnumMap<DashboardConstants.DashboardConfigEnum, Boolean>(DashboardConstants.DashboardConfigEnum.class);
			dashboardConfigEnumMap.put(DashboardConstants.DashboardConfigEnum.ISC6_DASHBOARD_APP_FETCH, SpaceUtil.isC6Account());
			dashboardConfigEnumMap.put(DashboardConstants.DashboardConfigEnum.FETCH_HIDDEN_SPACE, needHiddenSpace);
			dashboardConfigEnumMap.put(DashboardConstants.DashboardConfigEnum.IS_ANALYTICS_API, false);
			dashboardConfigEnumMap.put(DashboardConstants.DashboardConfigEnum.APP_MENU_PROPERTY_NEEDED, isAppMenuPropertyNeeded);
			dashboardConfigEnumMap.put(DashboardConstants.DashboardConfigEnum.IS_CRM_APPS_NEEDED,needCrmFeatures);
			apps=DashboardApps.getInstance((userZuid!=null?userZuid:loginUserZuid),workspaceId.toString(),dashboardConfigEnumMap);
		}
		else {
			EnumMap<DashboardConstants.DashboardConfigEnum, Boolean> dashboardConfigEnumMap = new EnumMap<DashboardConstants.DashboardConfigEnum, Boolean>(DashboardConstants.DashboardConfigEnum.class);
			dashboardConfigEnumMap.put(DashboardConstants.DashboardConfigEnum.ISC6_DASHBOARD_APP_FETCH, SpaceUtil.isC6Account());
			dashboardConfigEnumMap.put(DashboardConstants.DashboardConfigEnum.FETCH_HIDDEN_SPACE, false);
			dashboardConfigEnumMap.put(DashboardConstants.DashboardConfigEnum.IS_ANALYTICS_API, isAnalyticsApi);
			dashboardConfigEnumMap.put(DashboardConstants.DashboardConfigEnum.APP_MENU_PROPERTY_NEEDED, isAppMenuPropertyNeeded);
			dashboardConfigEnumMap.put(DashboardConstants.DashboardConfigEnum.IS_CRM_APPS_NEEDED,needCrmFeatures);
			
			apps=DashboardApps.getInstance(loginUserZuid, sharedBy,dashboardConfigEnumMap);
		}
		LOGGER.log(Level.SEVERE,"Type of Application :: {0}",new Object[] {type});
		// A type of 1 selects owned apps and 2 selects shared apps; any other value, such as 0,
		// selects all apps.
		switch (type) {
		case 1:
			appList=apps.getOwnedApps();
			break;
		case 2:
			appList=apps.getSharedApps();
			break;
		default:
			appList=apps.getAllApps();
			break;
		}
		LOGGER.log(Level.SEVERE,"Size of Application List :: {0}",new Object[] {appList.size()});
	
		// Maps the login user's personal group ids to group names so each app's group id can be
		// shown as group_name.
		Map<Long, String> groupMap=new HashMap<Long, String>();
		Iterator< Group > groups = IAMProxy.getInstance ().getUserAPI ().getUserPersonalGroupsIterator ( loginUserZuid );
		while ( groups.hasNext() ) {
			Group group = groups.next ();
			groupMap.put(group.getZGID (), group.getGroupName());
		}
		
		for (ApplicationInfo object : appList) {
			 // Work-app agents keep only apps of category type 3. A non-null appIdList keeps only
			 // the listed ids, so an empty list drops every app.
			 if (isWorkApp && object.getAppCategoryType() != 3) {
				 continue;
			}
			else if((appIdList != null) && !appIdList.contains(object.getAppIdString())) {
				continue;
			}
			// Stored dates in "yyyy-MM-dd HH:mm:ss" are reformatted to "dd-MMM-yyyy HH:mm:ss",
			// which turns the numeric month into its short name. A date that does not parse throws
			// out of the whole method.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = format.parse(object.getCreationDate());
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
			JSONObject app = new JSONObject();
			// The object is appended before it is filled; later puts still appear because the
			// array holds the same object.
			allApps.put(app);
			app.put("workspace_name", object.getAppScopeName());
			app.put("application_name", object.getAppName());
			app.put("link_name",object.getAppLinkName());
			app.put("creation_date",simpleDateFormat.format(date));
			app.put("category",object.getAppType());
			app.put("created_by", object.getCreatedBy());
			app.put("date_format",object.getAppDateFormat());
			app.put("time_zone",object.getAppTimeZone());
			app.put("is_24_hour_format", object.is24HourFormat());

			if (id_required) {
				app.put("application_id",object.getAppIdString());
				// The workspace id is built by string concatenation, so a null id becomes the text
				// "null".
				app.put("workspace_id",""+SpaceUtil.getZidFromScreenName(object.getAppScopeName()));
			}
			// An empty group id means no group. Ids containing "@" are skipped, and other ids must
			// parse as long. An id missing from groupMap yields null, and org.json then leaves
			// group_name out.
			if(!object.getGroupId().equals("")) {
				String groupId = object.getGroupId();
				if(!groupId.contains("@")) {
					app.put("group_name",groupMap.get(Long.parseLong(groupId)));
				}
			}
			if(completeMetaData)
			{
				if (needAppOwnerZuid && object.getAppOwnerID()!=null) {
					app.put("owner_zuid",object.getAppOwnerZuid());
				}
				if(object.hasEnvironment()) {
					String currentEnv = null;
					Map<Integer,Integer> environments = object.getAppEnvironmentsPerm();
					// A missing environment key counts as 0, and only the value 1 counts as
					// permitted.
					int developmentEnv = environments.containsKey(EnvironmentUtil.EnvironmentType.DEVELOPMENT.getValue())?environments.get(EnvironmentUtil.EnvironmentType.DEVELOPMENT.getValue()):0;
					int stageEnv = environments.containsKey(EnvironmentUtil.EnvironmentType.STAGE.getValue())?environments.get(EnvironmentUtil.EnvironmentType.STAGE.getValue()):0;
					int productionEnv = environments.containsKey(EnvironmentUtil.EnvironmentType.PRODUCTION.getValue())?environments.get(EnvironmentUtil.EnvironmentType.PRODUCTION.getValue()):0;
					JSONArray environmentList =new JSONArray();
					// Checks run in development, stage, production order, so current_environment
					// ends as the last permitted one. With development and stage permitted, it is
					// the stage value; with none permitted it stays null and org.json omits it.
					if(developmentEnv == 1) {
						currentEnv = ApiConstants.ApiEnvironmentType.DEVELOPMENT.getStageValue();
						environmentList.put(currentEnv);
					}
					if(stageEnv == 1) {
						currentEnv = ApiConstants.ApiEnvironmentType.STAGE.getStageValue();
						environmentList.put(currentEnv);
					}
					if(productionEnv == 1) {
						currentEnv = ApiConstants.ApiEnvironmentType.PRODUCTION.getStageValue();
						environmentList.put(currentEnv);
					}
					app.put("environments",environmentList);
					app.put("current_environment",currentEnv);
					// The environment JSON must contain "development" and "stage" objects, or
					// getJSONObject throws. Only those two are copied.
					if(fetchApplicationsApi.fetchEnvironmentAppDetails) {
						List<EnvironmentUtil.EnvironmentKeys> envKeys = Arrays.asList(new EnvironmentUtil.EnvironmentKeys[]{EnvironmentUtil.EnvironmentKeys.APPID,EnvironmentUtil.EnvironmentKeys.APP_INFO});
						JSONObject envAppInfo = EnvironmentUtil.getEnvironmentAppJSON(object.getAppLinkName(), envKeys).getJSONObject("app_info");
						JSONObject envAppInfoObj = new JSONObject();
						JSONObject devAppDetails = new JSONObject();
						JSONObject devAppJson = envAppInfo.getJSONObject("development");
						devAppDetails.put("link_name", devAppJson.get("applinkname"));
						devAppDetails.put("application_id", devAppJson.get("appid"));
						envAppInfoObj.put("development", devAppDetails);
						JSONObject stageAppDetails = new JSONObject();
						JSONObject stageAppJson = envAppInfo.getJSONObject("stage");
						stageAppDetails.put("link_name", stageAppJson.get("applinkname"));
						stageAppDetails.put("application_id", stageAppJson.get("appid"));
						envAppInfoObj.put("stage", stageAppDetails);
						app.put("env_app_info", envAppInfoObj);
					}
				}
				app.put("app_type", object.getAppCategoryType());
				// Only category type 2 apps get installed_app_details with the force-install flag.
				if(object.getAppCategoryType()==2)
				{
					JSONObject installedAppDetails = new JSONObject();
					installedAppDetails.put("is_force_installed",DevZoneWebAppUtil.isApplicationForceInstalledByDeveloper(object.getAppId()));
					app.put("installed_app_details", installedAppDetails);
				}
				// ENABLE, SETUP_REQUIRED and LOCKED all report as enabled; any other status
				// reports false.
				boolean appStatus = (object.getAppStatus()==DataModelConstants.WebApplicationStatus.ENABLE.getIntValue() || object.getAppStatus()==DataModelConstants.WebApplicationStatus.SETUP_REQUIRED.getIntValue() || object.getAppStatus()==DataModelConstants.WebApplicationStatus.LOCKED.getIntValue());
				app.put("is_enabled", appStatus);
				// Only when versionCompare returns 1 against "2.0" are colors sent as computed
				// values; otherwise the legacy numeric app_icon_theme is sent.
				if(ApiUtil.versionCompare(zcVersion, "2.0")==1) {
					// With sharedBy "-100" the logo preference is not recomputed, but the value
					// already stored on the object is still written.
					if(!"-100".equals(sharedBy)) {
						CustomThemeUtil.getLogoPreferenceForAPI(object, deviceType);
					}
					app.put("logo_preference", object.getDeviceLogoPreference());
					Map<String, Object> contextMap = new HashMap<>();
					contextMap.put("appId", object.getAppId());
					// The app's brand color is stored under "theme" in the context map, and both
					// color computations below read it.
					String themeBrandColor = ApplicationThemeUtil.getThemeBrandColor(contextMap);
					contextMap.put("theme", themeBrandColor);
					app.put("foreground_color", CustomThemeUtil.getComputedThemeColor(object.getAppIconForegroundTheme(), contextMap));
					// Plain color names are looked up in colorsToHex, and a name not in that map
					// leaves background_color out. Values starting with "#" or "theme" are
					// computed against the context map.
					if ( !(object.getAppIconTheme().startsWith("#") || (object.getAppIconTheme().startsWith("theme")) )) {
						app.put("background_color", ZohoCreatorUtil.colorsToHex.get(object.getAppIconTheme()));
					}else {
						app.put("background_color", CustomThemeUtil.getComputedThemeColor(object.getAppIconTheme(), contextMap));
					}
				}else {
					// Any "#" color maps to 1 in the legacy scheme; named colors use the
					// THEMECOLORS position.
					if (object.getAppIconTheme().startsWith("#")) {
						app.put("app_icon_theme", 1);
					}
					else {
						app.put("app_icon_theme", THEMECOLORS.indexOf(object.getAppIconTheme())+1);
					}
				}
				
				ApiUtil.addAppIconDetails(app, agentType, object.getAppIconType(), object.getAppIconValue(), object.getAppName());
				app.put("is_editable", object.isAppEditable());
				app.put("is_owner", object.isApplicationOwner());
				if(isAppMenuPropertyNeeded) {
					app.put("is_app_menu_enabled", object.getIsAppMenuEnabled());
				}
				
				if(needCrmFeatures) {
					app.put("is_creator5_app", object.isCreator5App());
					app.put("is_permission_model_share", object.isPermissionModelApp());
				}
				// A sandbox entry is added only when sandbox apps are requested, the app is LOCKED
				// and the caller owns it.
				if( getSandboxApps && object.getAppStatus()==DataModelConstants.WebApplicationStatus.LOCKED.getIntValue() && object.isApplicationOwner() )
				{
					ZCApplication sandbox ;
					// Apps of type 1 resolve the sandbox through the meta manager. Others look up
					// the bean for the app's own workspace, and any failure there skips the
					// sandbox entry.
					if(object.getAppType() == 1){
						Long sandboxAppId = SandboxUtil.getSandboxAppId(object.getAppId());
						sandbox=MetaManagerBeanImpl.getInstance().getApplication(sandboxAppId);
					}
					else {
						try{
							String scopeid = SpaceUtil.getZidFromScreenName(object.getAppScopeName()).toString();
							ZohoCreatorBean zcBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST",scopeid);
							Long sandboxAppId = zcBean.getSandboxAppId(object.getAppId());
							sandbox=zcBean.getApplication(sandboxAppId);
						}
						catch (Exception ex) {
							LOGGER.log(Level.SEVERE,"Exception occured while trying to get sandbox app in a different scope");
							// The production app was already appended, so only its sandbox entry
							// is lost.
							continue;
						}
					}
					Map<String, String> iconDetails = sandbox.getAppIconDetails();
					JSONObject sandboxObj = new JSONObject();
					sandboxObj.put("production_app_link_name",object.getAppLinkName());
					sandboxObj.put("is_sandbox_app", true);
					sandboxObj.put("category", object.getAppType());
					sandboxObj.put("workspace_name", object.getAppScopeName());
					sandboxObj.put("created_by", object.getCreatedBy());
					sandboxObj.put("application_name", sandbox.getApplicationName());
					sandboxObj.put("link_name",sandbox.getApplicationLinkName());
					sandboxObj.put("creation_date",simpleDateFormat.format(sandbox.getCreationDate()));
					sandboxObj.put("date_format",sandbox.getDateFormat());
					sandboxObj.put("time_zone",sandbox.getTimeZone());
					// Sandbox entries always use the legacy numeric icon theme, whatever zcVersion
					// is.
					sandboxObj.put("app_icon_theme", THEMECOLORS.indexOf(iconDetails.get("app_icon_theme"))+1);
					ApiUtil.addAppIconDetails(sandboxObj, agentType, iconDetails.get("app_icon_type"), iconDetails.get("app_icon_value"), sandbox.getApplicationName());
					if (id_required) {
						sandboxObj.put("application_id", sandbox.getApplicationId().toString());
						sandboxObj.put("workspace_id",""+SpaceUtil.getZidFromScreenName(object.getAppScopeName()));
					}
					// The sandbox entry is placed right after its production app in the array.
					allApps.put(sandboxObj);
				}
			}
		}
		// Account-level fields are written only when complete metadata is requested, and they are
		// written even when no app is listed.
		if(completeMetaData) {
			// The default workspace is reported only when no workspace was requested and the
			// context's sharedBy is not "-100". Its display name falls back to the login user
			// name.
			if(workspaceId==null && !(baseContext.getSharedBy().equals("-100")))
			{
				String defaultWorkspaceId=baseContext.getSharedBy();
				finalJson.put("default_workspace",baseContext.getSharedByDisp()!=null?baseContext.getSharedByDisp():baseContext.getLoginUserName());
				finalJson.put("default_workspace_id",defaultWorkspaceId);
				if(isMobileAgent) {
					fillAIDetails(finalJson, defaultWorkspaceId);
				}
			}
			if(workspaceId!=null && isMobileAgent) {
				fillAIDetails(finalJson, workspaceId.toString());
			}
			// Without a workspace id the bean is looked up without a scope.
			ZohoCreatorBean zcBean=(workspaceId==null) ? (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST") : (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",workspaceId.toString());
			boolean isSuperAdmin =false;
			try{
				// A failed super-admin check is logged and reported as false rather than failing
				// the request.
				isSuperAdmin = zcBean.isSuperAdmin( loginUserZuid );
			}
			catch(Exception ex){
				LOGGER.severe("Exception occured in AppMetaProcessor isSuperAdmin check");
			}
			if(needCrmFeatures) {
				finalJson.put("is_zoho_one_user",isZohoOneUser);
			}
			finalJson.put("is_super_admin",isSuperAdmin);
			finalJson.put("install_app",isCreateappPermitted);
			// Without a workspace id, the sharedBy argument must parse as a long, or a
			// NumberFormatException escapes.
			finalJson.put("is_c6_workspace",(workspaceId==null ? SpaceUtil.isC6Account(Long.parseLong(sharedBy)):SpaceUtil.isC6Account(workspaceId)));
			
		}
		// An empty result does not throw; it returns the APPS_NOT_AVAILABLE code and message in
		// place of an applications array.
		if(allApps.length()>0)
		{
			LOGGER.log(Level.SEVERE,"Number of applications :: {0}",new Object[] {allApps.length()});
			finalJson.put("code",3000);
			finalJson.put("applications", allApps);
		}
		else
		{
			LOGGER.log(Level.SEVERE,APIV2Exception.ApiV2ErrorCodes.APPS_NOT_AVAILABLE.getErrorMessage());
			finalJson.put("message", APIV2Exception.ApiV2ErrorCodes.APPS_NOT_AVAILABLE.getErrorMessage());
			finalJson.put("code", APIV2Exception.ApiV2ErrorCodes.APPS_NOT_AVAILABLE.getErrorCode());
		}
		return finalJson;
	}
	
	/**
	 * Always writes is_ai_app_creation_enabled, which is false when no AI connection exists. It
	 * writes the limit, multi-modal and vendor fields only when creation is permitted.
	 */
	private void fillAIDetails(JSONObject finalJson,String workspaceId) throws Exception {
		boolean isCreateAppPermitted = false;
		if(AIConnectionUtil.checkAIConnectionExists()) {
			JSONObject activeAIConfig = AIConnectionUtil.getActiveAIConfigurations();
			int activeAIServiceId = activeAIConfig.getInt("activeAIService");
			boolean isBYOKServiceActive = AIServiceUtil.isBYOKService(activeAIServiceId);
			// All five conditions must hold. BYOK services also need a token. The CREATE_APP bit
			// must be set in the service's feature property: if CREATE_APP were 4, features 6 give
			// 6 & 4 = 4 and pass, while features 3 give 0 and fail.
			isCreateAppPermitted = ApiUtil.checkForAppCreationPermission(workspaceId, false)
											&& (!isBYOKServiceActive || activeAIConfig.optBoolean("hasToken")) 
											&& ((AIConnectionUtil.getFeaturePropertyForService(activeAIServiceId) & AIServiceAccountProperty.PROPERTY.CREATE_APP.getNumValue()) == AIServiceAccountProperty.PROPERTY.CREATE_APP.getNumValue())
											&& SpaceUtil.isC6Account() && !EDiscoveryUtil.isDCMInProgress();
			if(isCreateAppPermitted) {
				finalJson.put("is_app_limit_reached", AccountProfile.isLimitReached(Limit.APPS));
				// Multi-modal input is reported for any BYOK service, or for ZIA when the data
				// center supports the advanced Zoho LLM.
				finalJson.put("is_multi_modal_supported", (isBYOKServiceActive || (AIService.ZIA.getServiceId().equals(activeAIServiceId) && AIServiceUtil.isAdvancedZohoLLMSupportedDC())));
				finalJson.put("vendor", activeAIConfig.getString("aiServiceName"));
			}
		}
		finalJson.put("is_ai_app_creation_enabled", isCreateAppPermitted);
	}
	
}
