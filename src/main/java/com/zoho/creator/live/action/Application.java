/*
 * Serves the live, end-user side of an application: the main page load, plus small endpoints that
 * write JSON, images, files or mails straight to the response. access() builds the main page in a
 * fixed order: reload the application meta, fill request attributes (PAGES, COMPONENTS,
 * ACCESSIBLE_PAGE_COMPONENTS, ACCESSIBLE_PAGE_COMPONENT_IDS, SHARED_ANALYTICS_COMPONENTS,
 * HAS_SHARED_ANALYTICS_COMPONENTS), derive shared-analytics flags and the app menu from them, push
 * the results onto the value stack, then return a result name. The compute helpers fill an
 * attribute only when it is still null, so a value set earlier in the same request is reused, and
 * later helpers read what earlier ones wrote. Per-request identity (application, scope, login,
 * preview and portal flags) comes from the thread-local AuthUtil.variables rather than from
 * parameters.
 */
package com.zoho.creator.live.action;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.feature.Feature;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.usagelimit.FileUsageOperation;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.FileUtil;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.Row;
import com.opensymphony.xwork2.ActionContext;
import com.zoho.creator.appmenu.bean.AppMenuBean;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.migration.oldsharemigration.ShareMigrationUtil;
import com.zoho.creator.authorization.model.AuthModel;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.helper.AppUserHelper;
import com.zoho.creator.authz.integrator.IAMIntegrator;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.cassandra.cql.FeatureStatus;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.devzone.util.DevZoneWorkspaceUtil;
import com.zoho.creator.edit.action.ApplicationEditSupport;
import com.zoho.creator.edit.util.AppIconUtil;
import com.zoho.creator.edit.util.AppMenuLiveUtil;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.SectionUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Device_Section_Component;
import com.zoho.creator.entitymodel.appcreator.App_Device_Space_Section;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.entitymodel.appcreator.Customer_Portals;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Page_Component_Link;
import com.zoho.creator.entitymodel.appcreator.Section_Page_Component;
import com.zoho.creator.entitymodel.appcreator.Subscriptions;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.filehandler.FileHandler;
import com.zoho.creator.filestorage.ConnectorLogoStorage;
import com.zoho.creator.integration.docs.DocsIntegration;
import com.zoho.creator.ipaas.reference.ConnectionReferenceUtil;
import com.zoho.creator.live.exception.app.AppNotAccessibleException;
import com.zoho.creator.live.exception.app.NoComponentsFoundException;
import com.zoho.creator.live.exception.component.ComponentNotAccessibleException;
import com.zoho.creator.live.util.AddressUtil;
import com.zoho.creator.live.util.AppManifest;
import com.zoho.creator.live.util.LiveConstants;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.ua.UAApplication;
import com.zoho.creator.migration.runner.CreatorFiveMigration;
import com.zoho.creator.migration.runner.CreatorFiveMigrationBean;
import com.zoho.creator.packages.v2.util.ServiceADLMUtil;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.platform.metaobject.ZCServicePlan;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.service.handler.ZohoCreatorPlatformUtil;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.creator.themes.CustomThemeUtil;
import com.zoho.zcps.pricing.constants.FeatureConstants;

import freemarker.cache.FileTemplateLoader;
import freemarker.template.Configuration;
import freemarker.template.DefaultObjectWrapper;
import freemarker.template.Template;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request, response and addToValueStack come from LiveContext. The only per-instance state
 * declared here is customConnectorId, which is filled through its setter before
 * downloadCustomConnectorLogo reads it.
 */
public class Application extends LiveContext {
	
	private static final long serialVersionUID = 2127339867840454406L;
	protected static Logger logger = Logger.getLogger(Application.class.getName());
	
	
	/**
	 * Main page load. It returns "ember" early for platform requests to an ember service.
	 * Otherwise the result is chosen in this order: customer portal gives "appwebview", preview
	 * gives "applivecommon", an app that passes the isCreator5App check uses the appViewOption
	 * switch, and any other app gives "applivecommon". It throws NoComponentsFoundException or
	 * AppNotAccessibleException when the user can reach no sections or menu items, unless a
	 * free-plan platform user is forwarded to the subscription page instead.
	 */
	public String access() throws Exception{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication zcApplication = mmb.getApplication(((Variables)AuthUtil.variables.get()).getApplication().getAppId());
		// A missing appViewOption becomes "0", which reaches the default switch case
		// ("appwebview"). The value is later passed to Integer.parseInt, so a non-numeric
		// parameter fails the whole load with NumberFormatException.
		String appViewOption = request.getParameter("appViewOption") == null ? "0" : request.getParameter("appViewOption");
		// Boolean.parseBoolean is true only for "true" in any letter case; anything else,
		// including a missing parameter, leaves builder-init off.
		boolean isInitBuilder = (request.getParameter("isInitBuilder") != null && Boolean.parseBoolean(request.getParameter("isInitBuilder"))) ? true : false;
		String retValue = "";

		// The device code 1 used here is the same code passed to the section, favourite and
		// device-config lookups below, so every lookup in this method reads one device layout.
		Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(zcApplication.getApplicationId(), 1);
		
		// The new theme is in use exactly when a device theme entity exists for that config id;
		// this flag later selects the wrapper results and the per-device content maps.
		boolean isNewTheme = zcApplication.getAppLayoutDetails().getAppDeviceThemeEntity(appDeviceConfigId) != null;

		Variables variables = ((Variables)AuthUtil.variables.get());
		boolean isPreviewAction = variables.isPreviewAction();
		// With the new theme, opening from the builder or in preview overrides whatever
		// appViewOption the request carried and forces the preview rendering mode.
		if(isNewTheme && (isInitBuilder || isPreviewAction)) {
			appViewOption = LiveConstants.LiveRenderingMode.APP_PREVIEW.getValue();
		}
		addToValueStack("appViewOption", appViewOption);
		addToValueStack("isNewTheme", isNewTheme);
		
		addToValueStack(CustomThemeUtil.updateBrandingDataForLive( zcApplication,request));
		
		boolean isAppMenuEnabled = zcApplication.getAppLayoutDetails().isAppMenuEnabled();
		if(!isAppMenuEnabled){
			//Creates any missing sections and page components before rendering
			SectionUtil.migMissingSectAndPageCompToCFive(zcApplication);
		}
		// The application is fetched again so that the meta used below includes anything the
		// migration step just created; the object loaded at the top of the method would not have
		// it.
		zcApplication = MetaManagerBeanImpl.getInstance().getApplication(zcApplication.getApplicationId());
		// The share-migration flag is exposed to the view as request attribute
		// isMigrationInitiated.
		boolean restrictEdit = ShareMigrationUtil.isMigrationInitiated(zcApplication.getApplicationId());
		request.setAttribute("isMigrationInitiated", restrictEdit);
		// PAGES and COMPONENTS are built from sections only when the app menu is off. With the
		// menu on, they stay as they were, so the values pushed for PAGES and COMPONENTS below may
		// be null.
		if(!isAppMenuEnabled){
			computeSectionsAndComponents(request, zcApplication, isPreviewAction);
		}
		// This step always runs, and it must run before getSharedAnalyticsDetails and the
		// favourite lookups. Both read ACCESSIBLE_PAGE_COMPONENTS or ACCESSIBLE_PAGE_COMPONENT_IDS
		// from the request.
		computeAccessiblePageComponents(request, zcApplication, isPreviewAction);
		// Platform requests for an ember service get the client JSON as request attribute
		// CLIENT_JSON and a migration run for this app, then leave early. None of the value-stack
		// entries below are set on that path.
		if(variables.isPlatformRequest() && variables.getServiceCreator().isEmberService()) {
			JSONObject emberClient = ServiceCreatorUtils.getEmberClientJson(request);
			request.setAttribute("CLIENT_JSON", emberClient);
			logger.log(Level.SEVERE, "Platform Install - Creator 5 migration begins...");
			CreatorFiveMigrationBean migrationBean = CreatorFiveMigration.getInstance(((Variables)(AuthUtil.variables.get())).getScope().getScopeId().toString());
			migrationBean.runMigrationForApp(((Variables)AuthUtil.variables.get()).getApplication().getAppId());
			return "ember";
		}
		addToValueStack("PAGES", request.getAttribute("PAGES"));
		addToValueStack("COMPONENTS", request.getAttribute("COMPONENTS"));
		addToValueStack("ZCAPP", zcApplication);
		// In a client space outside the solution workspace, the displayed name comes from the
		// developer scope's copy of the app, looked up by the same link name. In both branches the
		// rebrand key is "App." plus that copy's application id, and the result is HTML-encoded.
		if(DevZoneWorkspaceUtil.isNonZohoSolutionClientSpace(AuthUtil.getScopeId())) {
			ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", AuthUtil.getDeveloperScopeId().toString());
			ZCApplication devZCApplication = devSCBean.getApplication(zcApplication.getApplicationLinkName());
			addToValueStack("applicationName", IAMEncoder.encodeHTML(TranslationUtil.getRebrandValue("App." + devZCApplication.getApplicationId(), devZCApplication.getApplicationName())));
		} else {
			addToValueStack("applicationName", IAMEncoder.encodeHTML(TranslationUtil.getRebrandValue("App." + zcApplication.getApplicationId(), zcApplication.getApplicationName())));
		}
		
		// The approver flag stays false for preview and for apps that fail the isCreator5App
		// check. Otherwise the role id is looked up only when the user is an app user and is null
		// for everyone else.
		boolean isApprover = false;
		Long userID = AppCreatorAuthUtil.getUserID(variables.getLogin().getLoginZuid().toString());
		if(ZohoCreatorUtil.isCreator5App(zcApplication) && !isPreviewAction){
			AppUserHelper appUserHelper = AppUserHelperImpl.getInstance();
			Long roleIdForUser = appUserHelper.isAppUser(zcApplication.getApplicationId(), userID)?appUserHelper.getRoleIdForUser(zcApplication.getApplicationId(), userID):null;
			isApprover = AppMenuLiveUtil.isApprover(mmb, zcApplication, userID, roleIdForUser, 1);
		}

		boolean showBetaFeaturePopup = ZohoCreatorUtil.showBetaFeatureForAppOwner(zcApplication.getApplicationId());
		addToValueStack("showBetaFeaturePopup", showBetaFeaturePopup);
		if(showBetaFeaturePopup){
			addToValueStack("BETAFEATURES", ZohoCreatorUtil.getBetaFeatures(true));
			ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(AuthUtil.getScopeId());
			// The attribute is true only when a user record exists for the scope and it is one of
			// the two developer account kinds; a missing record gives false, not an error.
			request.setAttribute("ISDEVELOPERACCOUNT",zcuser != null && (zcuser.isCreatorDeveloperAccount() || zcuser.isServiceCreatorDeveloperAccount()));
		}
		addToValueStack("ISAPPROVER", isApprover);
		// Merges the application properties map into the value stack, then builds the client JSON
		// that the page reads as APPMETA.
		addToValueStack(LiveUtil.getApplicationProperties(request,zcApplication));
		JSONObject appMeta = LiveUtil.getApplicationClientJSON(request,zcApplication);
		addToValueStack("APPMETA", appMeta);
		// getInt throws JSONException when APPTHEME is absent or not convertible to a number, so a
		// bad theme value fails the load before the raw value is pushed as APPTHEMEVAL.
		appMeta.getInt("APPTHEME");
		addToValueStack("APPTHEMEVAL",appMeta.get("APPTHEME"));

		addToValueStack(getBetaNotifications());
		
		// This is the first place appViewOption is parsed as a number, after any forced preview
		// mode from above.
		addToValueStack(CustomThemeUtil.updateBrandingDataForDeviceAppearance(zcApplication.getApplicationId(),Integer.parseInt(appViewOption)));		
		addToValueStack("ISCOMPANYLOGOUPLOADED",ZohoCreatorUtil.isCompanyLogoPresent(AuthUtil.getScopeId()));
		
		// The false argument makes this call return the is_referenced flag; isConnectionDeprecated
		// passes true to read is_deprecated instead.
		JSONObject isConnectionReferencedResponse = ConnectionReferenceUtil.isConnectionReferencedInApplication(zcApplication.getApplicationId(),false);
		boolean hasConnectionReference = isConnectionReferencedResponse.getBoolean("is_referenced");
		boolean hasPaymentGatewayReference = ConnectionReferenceUtil.hasPaymentGatewayReference(zcApplication.getApplicationId());
		// The integrations entry is shown when either a connection or a payment gateway is
		// referenced, for example no connection but one gateway gives true.
		boolean showManageIntegrations = hasConnectionReference || hasPaymentGatewayReference;
		addToValueStack("hasConnectionReference", hasConnectionReference);
		addToValueStack("hasPaymentGatewayReference", hasPaymentGatewayReference);
		addToValueStack("showManageIntegrations", showManageIntegrations);
		
		boolean isManagedApp = ServiceADLMUtil.isC6ManagedApp(zcApplication.getApplicationId());
		
		addToValueStack("isManagedApp", isManagedApp);
		
		// Notifications are enabled only for apps that pass the isCreator5App check, outside
		// preview, and when the app is not a custom solution.
		addToValueStack("isZCNotificationEnabled", (ZohoCreatorUtil.isCreator5App(zcApplication) && !((Variables)AuthUtil.variables.get()).isPreviewAction()) && !ServiceCreatorUtils.isCustomSolution(zcApplication));
		
		Customer_Portals portalEntity = zcApplication.getCustomerPortalEntity();
		String clientZAID = "";
		String contactIMGSRC = "";
		// Portal users who are not mobile portal users get a profile image path built from the
		// portal id, with thumbnail query parameters added only on on-premise installs, plus the
		// my-account link and URL.
		if(portalEntity != null) {
			boolean isMobileUser = ClientPortalUtil.isMobilePortalUser(variables.getLogin().getLoginZuid());
			if(!isMobileUser){
				clientZAID = String.valueOf(portalEntity.getIamPortalId());
				if(clientZAID != null){
					contactIMGSRC = DataModelConstants.IAM_PORTAL_CONTEXT+"/profile/client/"+clientZAID+"/file";
					if(ZohoCreatorUtil.IS_ONPREMISE){
						contactIMGSRC = contactIMGSRC +"?fs=thumbnail&ID="+variables.getLogin().getLoginZuid()+"&nps=404";
					}
					addToValueStack("hasMyAccountsComponent",true);
					String myAccountUrl = "/"+variables.getScope().getScopeId()+"/portal/"+zcApplication.getApplicationLinkName()+"/myProfile";
					addToValueStack("myAccountURL",myAccountUrl);
				}
			}
		}
		Variables liveMainVariables = (Variables)AuthUtil.variables.get();
		// Outside a customer portal, the image source is always replaced by the profile server
		// thumbnail for the login zuid, so the portal-built value survives only for customer
		// portal sessions.
		contactIMGSRC = liveMainVariables.isCustomerPortal() ? contactIMGSRC : (IAMIntegrator.getProfileServerURL() + "/file?fs=thumb&ID="+liveMainVariables.getLogin().getLoginZuid());
		addToValueStack("contactIMGSRC", contactIMGSRC);
		
		Locale locale = AppCreatorUtil.getLocale(request);
		// getSharedAnalyticsDetails returns a fresh HashMap, so the extra keys can be added to it
		// before it is handed to the app-menu builder.
		Map<String, Object> liveInfoParams = getSharedAnalyticsDetails(zcApplication);
		liveInfoParams.put("isPreview", isPreviewAction);
		liveInfoParams.put("locale", locale);
		liveInfoParams.put("language", variables.getApplication().getLanguage());
		// The id list was stored by computeAccessiblePageComponents and is the same list used to
		// filter the favourites below.
		liveInfoParams.put("ACCESSIBLE_PAGE_COMPONENT_IDS", (ArrayList)request.getAttribute("ACCESSIBLE_PAGE_COMPONENT_IDS"));
		Map<String, Object> appMenuMap = AppMenuLiveUtil.getAccessibleStructure(zcApplication, liveInfoParams,false);
		// Throws when the menu has no entries or an empty "spaces" list, or forwards free-plan
		// platform users to subscription. When it forwards, the method goes on and still returns a
		// result name.
		checkIfValidAppMenuMap(request, zcApplication, appMenuMap);
		addToValueStack("app_menu_components",appMenuMap);
		// Only the new theme uses separate admin-bar, web, mobile and tablet content, all
		// generated for the current appViewOption.
		if(isNewTheme) {
			Map contentMap=ApplicationLayout.generateContentMap(request, appViewOption);
			addToValueStack("adminbar_content",contentMap.get("adminbar_content"));
			addToValueStack("webview_content",contentMap.get("webview_content"));
			addToValueStack("mobileview_content",contentMap.get("mobileview_content"));
			addToValueStack("tabletview_content",contentMap.get("tabletview_content"));
		}
		// Both favourite lookups use device code 1 and the accessible id list, so a favourite the
		// user can no longer reach is filtered against the same list as the menu.
		addToValueStack("user_favourite_components",AppMenuLiveUtil.getUserFavouriteComponents(zcApplication.getApplicationId(), AppCreatorAuthUtil.getUserID(variables.getLogin().getLoginZuid().toString()), 1, (ArrayList)request.getAttribute("ACCESSIBLE_PAGE_COMPONENT_IDS"), 1).toList());
		addToValueStack("user_favourite_component_ids",AppMenuLiveUtil.getUserFavouriteComponentIds(zcApplication.getApplicationId(), AppCreatorAuthUtil.getUserID(variables.getLogin().getLoginZuid().toString()), 1, (ArrayList)request.getAttribute("ACCESSIBLE_PAGE_COMPONENT_IDS")));
		
		boolean showConnectionInLive = false;
		
		// App property 1700 acts as a one-time flag. When present, showConnectionInLive becomes
		// true and the row is deleted straight away, so the connection prompt shows on one load
		// only. It is neither read nor cleared in preview or when no integration is referenced.
		if(showManageIntegrations && !isPreviewAction) {
			String liveConnectionProperty = ApplicationProperties.getAppProperty(null, zcApplication.getApplicationId(), 1700);
			if(liveConnectionProperty != null) {
				showConnectionInLive = true;
				ApplicationProperties.deleteAppPropertyRow(null, zcApplication.getApplicationId(), Arrays.asList(new Integer[] { 1700 }));
			}
		}
		
		// Written into the same JSONObject instance that was already pushed as APPMETA.
		appMeta.put("showConnectionInLive", showConnectionInLive);
				
		// On a platform server, client accounts of a platform service are forced to view option
		// "4", which gives "applivecommon" in the switch below.
		if(DataModelConstants.IS_PLATFORM_SERVER) 
		{
			if(ZohoCreatorPlatformUtil.isServiceCreatorPlatformClientAccount(variables.getScope().getScopeId())) 
			{
				appViewOption = "4";
			}
		}
		if (variables.isCustomerPortal()) 
		{
			retValue = "appwebview";
			// Builds the portal logout path from the portal entity's IAM portal id; a
			// customer-portal session is expected to have that entity.
			String logoutUrlPath = DataModelConstants.IAM_PORTAL_CONTEXT + "/accounts/p/" + zcApplication.getCustomerPortalEntity().getIamPortalId() + "/logout?servicename=ZohoCreator";
			addToValueStack("logoutUrlPath",logoutUrlPath);
		}
		else if (isPreviewAction) 
		{
			retValue = "applivecommon"; 
		}
		else if (ZohoCreatorUtil.isCreator5App(zcApplication)) 
		{
			// Example: appViewOption "2" without the new theme returns "appmobileviewajax" and
			// pushes the live component content for device 2. With the new theme, options 1 to 3
			// all return "appviewwrapper".
			switch (appViewOption) 
			{
				case "1":
					retValue = isNewTheme ? "appviewwrapper" : "appwebviewajax";
					break;
				case "2":
					retValue = isNewTheme ? "appviewwrapper" : "appmobileviewajax";
					addToValueStack(ZohoCreatorUtil.getContentForLiveComponents(zcApplication, Integer.parseInt(appViewOption)));
					break;
				case "3":
					retValue = isNewTheme ? "appviewwrapper" : "apptabletviewajax";
					addToValueStack(ZohoCreatorUtil.getContentForLiveComponents(zcApplication, Integer.parseInt(appViewOption)));
					break;
				case "4":
					retValue = "applivecommon";
					break;
				default:
					retValue = "appwebview";
					break;
			}
		}
		else 
		{
			retValue = "applivecommon";
		}
		return retValue;
	}
	
	/**
	 * Writes the manifest JSON for the current application with the manifest media type and UTF-8
	 * charset.
	 */
	public void getManifest() throws Exception{
		ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(((Variables)AuthUtil.variables.get()).getApplication().getAppId());
		JSONObject metaData = AppManifest.getManifest(zcApplication);
		response.setContentType("application/manifest+json;charset=UTF-8");
		response.getWriter().print(metaData);
	}

	/**
	 * Writes the application icon as PNG at the requested size. A missing or non-numeric
	 * imageWidth or imageHeight throws NumberFormatException before anything is written.
	 */
	public void getAppIcon() throws Exception{
		String imageWidth = request.getParameter("imageWidth");
		String imageHeight = request.getParameter("imageHeight");
		// 60 * 60 * 24 = 86400 seconds, one day, used for both Cache-Control max-age and Expires.
		int CACHE_DURATION_IN_SECOND = 60 * 60 * 24;
		byte[] iconFileData = AppManifest.getApplicationIcon(Integer.parseInt(imageWidth), Integer.parseInt(imageHeight));
		response.setContentType("image/png;charset=utf-8");
		response.setHeader("X-Download-Options", "noopen");
		response.setHeader("Pragma","public");
		response.setHeader("Cache-Control","public,max-age="+CACHE_DURATION_IN_SECOND);
		// 86400 * 1000 = 86,400,000 ms, which still fits in an int before being added to the
		// current time.
		response.setDateHeader("Expires", System.currentTimeMillis()+CACHE_DURATION_IN_SECOND * 1000);
		response.setHeader("Content-Disposition", "inline; filename=appIcon.png");
		// The content length is set from the byte array so clients know the exact body size.
		response.setContentLength(iconFileData.length);
		response.getOutputStream().write(iconFileData);
	}
	
	/**
	 * Mails app download links to the address in sendMailId, sent from the logged-in user's email.
	 * The HTML body is assembled from localized message keys for the text, the two store links and
	 * their logos.
	 */
	public void sendAppLinkMail() throws Exception{
		String ownerEmail = ((Variables)AuthUtil.variables.get()).getLogin().getLoginEmail();
		String sendingEmail = this.request.getParameter("sendMailId");
		// This local variable shadows the action's request field; the recipient was already read
		// from the field, and everything after this line uses the request from SecurityUtil.
		HttpServletRequest request = SecurityUtil.getCurrentRequest();
		Locale locale = AppCreatorUtil.getLocale(request);
		String subject = AppCreatorUtil.getMessage(locale,"zc.live.sendappdownloadlink.subject");
		StringBuilder templateBuilder = new StringBuilder();
		templateBuilder.append("<div style='text-align: center;max-width: 630.0px;border: 1.0px solid rgb(239,239,239);padding: 20.0px;margin: 0 auto;background: rgb(255,255,255);'>");
		templateBuilder.append("<a><img src='https://static.example/images/productlogo.png' style='text-align: center;max-width: 630.0px;max-height:40px;border: 1.0px solid rgb(239,239,239);padding: 20.0px;margin: 0 auto;background: rgb(255,255,255);'/></a><br>");
		templateBuilder.append("<p style='text-align: left; font-size: 16px; line-height: 22px; margin-bottom: 30px;'>"+AppCreatorUtil.getMessage(locale,"zc.live.sendappdownloadlink.message")+"</p>");
		templateBuilder.append("<a href='"+AppCreatorUtil.getMessage(locale,"zc.live.sendappdownloadlink.appstorelink")+"' target='_blank' style='margin-right: 50px;'><img src='"+AppCreatorUtil.getMessage(locale,"zc.live.sendappdownloadlink.appstorelogo")+"'/></a>"
				+ "<a href='"+AppCreatorUtil.getMessage(locale,"zc.live.sendappdownloadlink.playstorelink")+"' target='_blank'><img src='"+AppCreatorUtil.getMessage(locale,"zc.live.sendappdownloadlink.playstorelogo")+"'/></a></div>");
		String message = templateBuilder.toString();
		SendMailUtil.sendUserNotificationMails(ownerEmail, sendingEmail, subject, message, "HTML", "Invite", request, CreatorIAMUtil.getCurrentZuid().toString(), IAMUtil.getCurrentTicket(), true);
	}
	
	/**
	 * Mails an app-builder edit link from the support no-reply address. The body is rendered from
	 * onboardAppMailTemplate.ftl in the config templates folder, with APP_URL, ZC_DOMAIN_NAME, the
	 * static models and the request as data.
	 */
	public void sendOnboardAppLinkMail() throws Exception{
		String supportNoreplyEmailid = DataModelConstants.SUPPORT_NOREPLY_EMAILID;
		String sendingEmail = this.request.getParameter("sendMailId");
		HttpServletRequest request = SecurityUtil.getCurrentRequest();
		String subject = TranslationUtil.getValue("Miscellaneous.zc.c6.onboard.mail.subject",request,"zc.c6.onboard.mail.subject");
		String serverName = LiveUtil.getRebrandValForKey("creatorservername");
		Variables variables = (Variables)AuthUtil.variables.get();
		String componentName = request.getParameter("compLinkName");
		String componentType = request.getParameter("compType");
		String editURL = null;
		if(componentName != null && componentType != null) {
			editURL = request.getScheme() + "://" + serverName + "/appbuilder/" + IAMEncoder.encodeHTML(variables.getLogin().getLoginName()) + "/" + request.getAttribute("productionAppName") + "/" + componentType + "/" + componentName + "/edit";
		}
		else {
			editURL = request.getScheme() + "://" + serverName + "/appbuilder/" + IAMEncoder.encodeHTML(variables.getLogin().getLoginName()) + "/" + request.getAttribute("productionAppName") + "/edit";
		}
		
		JSONObject templateJson = new JSONObject();
		templateJson.put("APP_URL", editURL);
		// The statics entry lets the template call static Java members through FreeMarker's static
		// models.
		templateJson.put("statics", DefaultObjectWrapper.getDefaultInstance().getStaticModels());
		templateJson.put("ZC_DOMAIN_NAME", serverName);
		templateJson.put("request", request);
		Writer out = new StringWriter();
		// A new FreeMarker configuration is built on every call, so template lookup reflects the
		// current contents of the config directory.
		Configuration configuration = new Configuration();
		configuration.setTemplateLoader(new FileTemplateLoader(new File(ConfigUtil.getCreatorConfDir() + "/templates/")));
		Template template = configuration.getTemplate("onboardAppMailTemplate.ftl");
		template.process(templateJson, out);
		String message = out.toString();
		SendMailUtil.sendUserNotificationMails(supportNoreplyEmailid, sendingEmail, subject, message, "HTML", "Invite", request, CreatorIAMUtil.getCurrentZuid().toString(), IAMUtil.getCurrentTicket(), true);
	}
	
	/**
	 * Returns {"status":"success","modules":[...]}. Any failure is logged and answered as
	 * {"status":"error","message":...} with no rethrow, so the caller always gets JSON.
	 */
	public void getModules() throws Exception {
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication zcApplication = mmb.getApplication(((Variables)AuthUtil.variables.get()).getApplication().getAppId());
			
			// Load modules using the module relation constructor
			JSONArray modules = com.zoho.creator.agent.appgpt.fetchData.metaconstructor.ModuleRelationConstructor.getModules(zcApplication);
			
			JSONObject responseData = new JSONObject();
			responseData.put("status", "success");
			responseData.put("modules", modules);
			
			response.setContentType("application/json;charset=UTF-8");
			response.getWriter().print(responseData.toString());
			
		} catch (Exception e) {
			logger.log(java.util.logging.Level.SEVERE, "Error loading modules", e);
			
			JSONObject errorData = new JSONObject();
			errorData.put("status", "error");
			errorData.put("message", "Failed to load modules: " + e.getMessage());
			
			response.setContentType("application/json;charset=UTF-8");
			response.getWriter().print(errorData.toString());
		}
	}
	
	/**
	 * Returns the enabled AI skills of the current app as {"status":"success","skills":[...]},
	 * each with id, name, linkName, description and status. A failure on one skill is logged and
	 * only skips that skill. A failure outside the loop yields the error JSON, as in getModules.
	 */
	public void getSkills() throws Exception {
		try {
			Variables variables = (Variables)AuthUtil.variables.get();
			Long appId = variables.getApplication().getAppId();
			
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication zcApplication = mmb.getApplication(appId);
			
			JSONArray skills = new JSONArray();
			
			JSONObject allSkillsInfo = com.zoho.creator.ai.agent.repo.AgentRepo.getInstance().getAllSkillsWithAdditionalInfo();
			if (allSkillsInfo != null && allSkillsInfo.length() > 0) {
				for (String skillLinkName : allSkillsInfo.keySet()) {
					try {
						org.json.JSONObject skillInfo = allSkillsInfo.getJSONObject(skillLinkName);
						
						if (skillInfo.has("appID")) {
							String skillAppId = skillInfo.getString("appID");
							
							// The appID in the additional info is a string, so the app id is
							// compared as text: app 42 matches only "42". A null app id matches no
							// skill.
							if (appId != null && appId.toString().equals(skillAppId)) {
								com.zoho.creator.ai.agent.meta.AISkill skill = com.zoho.creator.ai.agent.repo.AgentRepo.getInstance().findSkillById(skillLinkName, true);
								
								if (skill != null && skill.getStatus() == com.zoho.creator.ai.agent.meta.AISkill.STATUS.ENABLED.getIntValue()) {
									JSONObject skillData = new JSONObject();
									skillData.put("id", skill.getAISkillLinkName());
									skillData.put("name", skill.getAISkillName());
									skillData.put("linkName", skill.getAISkillLinkName());
									// The description carries the skill's instructions, or an
									// empty string when they are null, so the key is always
									// present.
									skillData.put("description", skill.getInstructions() != null ? skill.getInstructions() : "");
									skillData.put("status", "ENABLED");
									
									skills.put(skillData);
									logger.log(java.util.logging.Level.FINE, "Added AI skill for app {0}: {1}", new Object[]{zcApplication.getApplicationLinkName(), skill.getAISkillName()});
								} else {
									logger.log(java.util.logging.Level.FINE, "Skipping disabled skill: {0}", skillLinkName);
								}
							} else {
								logger.log(java.util.logging.Level.FINE, "Skill {0} belongs to different app (expected: {1}, actual: {2})", new Object[]{skillLinkName, appId, skillAppId});
							}
						} else {
							logger.log(java.util.logging.Level.FINE, "Skill {0} has no appID in additional info", skillLinkName);
						}
					} catch (Exception e) {
						logger.log(java.util.logging.Level.WARNING, "Error processing skill: " + skillLinkName + " - " + e.getMessage(), e);
					}
				}
			}
			
			// The application object is used here only for log messages; filtering relies on the
			// app id alone.
			logger.log(java.util.logging.Level.INFO, "Loaded {0} AI skills for app: {1}", new Object[]{skills.length(), zcApplication.getApplicationLinkName()});
			
			JSONObject responseData = new JSONObject();
			responseData.put("status", "success");
			responseData.put("skills", skills);
			
			response.setContentType("application/json;charset=UTF-8");
			response.getWriter().print(responseData.toString());
			
		} catch (Exception e) {
			logger.log(java.util.logging.Level.SEVERE, "Error loading AI skills", e);
			
			JSONObject errorData = new JSONObject();
			errorData.put("status", "error");
			errorData.put("message", "Failed to load AI skills: " + e.getMessage());
			
			response.setContentType("application/json;charset=UTF-8");
			response.getWriter().print(errorData.toString());
		}
	}

	/**
	 * Handles the file-picker callback. Cloud files from the first document service present in doc
	 * go under that service's numeric key. Multipart uploads attached to the request go under key
	 * "0". With isVersionV2 the object is written as the response body and null is returned;
	 * otherwise it is pushed as fileDetailsObj for the "callback" result.
	 */
	public String gadgetcallback() throws Exception {
		String doc = this.request.getParameter("doc");
		boolean isMultiFile=Boolean.parseBoolean(this.request.getParameter("isMultiFile"));
		boolean isVersionV2=Boolean.parseBoolean(this.request.getParameter("isVersionV2"));
		JSONObject fileDetailsObj = new JSONObject();
		// Without a doc parameter no files are processed, not even the multipart uploads, and an
		// empty object is returned.
		if (doc != null && !"".equals(doc)) {
			List<UploadedFileItem> filesList = (request.getAttribute("MULTIPART_FORM_REQUEST")!=null)? (List)request.getAttribute("MULTIPART_FORM_REQUEST"):new ArrayList<>();
			JSONObject fileListObject = new JSONObject(doc);
			// 3 is the default service code when no document type matches; in that case
			// fileDetailsJson stays empty and no cloud entry is added.
			int serviceType=3;
			JSONObject fileDetailsJson=new JSONObject();
			// Only the first document type with a non-empty entry is used, because of the break;
			// entries for other services in the same doc are ignored.
			for(DocsIntegration.DocTypes docType: DocsIntegration.DocTypes.values())
			{
				if(fileListObject.has(docType.getServiceName())&&!fileListObject.getJSONObject(docType.getServiceName()).isEmpty())
				{
					serviceType=docType.getInt();
					if(isVersionV2)
					fileDetailsJson=fileListObject.getJSONObject(docType.getServiceName());
					else fileDetailsJson.put("files",fileListObject.getJSONArray(docType.getServiceName()));
					break;
				}
			}
			if(!fileDetailsJson.isEmpty())
			{
				// Example: with v2 and doc {"svc":{"accountId":"a1","files":[...]}}, the result is
				// {"<svc code>":[files with sanitized docName]}.
				fileDetailsObj.put(Integer.toString(serviceType),updateFileDetails(serviceType,fileDetailsJson,isVersionV2,isMultiFile));
		    }
			// Local uploads come from the MULTIPART_FORM_REQUEST request attribute; the list is
			// empty when the attribute is absent.
			if (filesList.size() > 0) {
				serviceType = 0;
				JSONArray localFilesArr = new JSONArray();
				for (int fileIndex = 0; fileIndex < filesList.size(); fileIndex++) {
					logger.log(Level.SEVERE, "Multipart form request attribute is sent through request in gadget callback method");
					JSONObject localFilesObj = new JSONObject();
					UploadedFileItem uploadedFile = filesList.get(fileIndex);
					String fileName = uploadedFile.getFileName();
					// Characters matching zfsExcludedParamList become "_", then the name is
					// trimmed to the maximum length, the same cleanup updateFileDetails applies to
					// cloud files.
					fileName = FileUtil.trimFileBasedonMaxChars(fileName.replaceAll(DataModelConstants.zfsExcludedParamList, "_"), null);
					Long sharedBy = ((Variables)(AuthUtil.variables.get())).getScope().getScopeId();
					// Each file is stored under the current scope id with its extension and
					// content type; the returned id is sent back as a string.
					Long docId = AppCreatorUtil.addFile(String.valueOf(sharedBy), new FileInputStream(uploadedFile.getUploadedFile()), fileName, FilenameUtils.getExtension(fileName), uploadedFile.getRequestContentType());
					localFilesObj.put("docId", "" + docId);
					localFilesObj.put("docName", fileName);
					localFilesArr.put(localFilesObj);
				}
				fileDetailsObj.put(Integer.toString(serviceType), localFilesArr);
			}
		}
		if(isVersionV2)
		{
			PrintWriter out = response.getWriter();
			out.print(fileDetailsObj);
			return null;
		}
		addToValueStack("fileDetailsObj", fileDetailsObj);
		return "callback";
	}
	
  /**
   * Downloads each chosen cloud file, uploads it as a temp file with a preview, and returns the
   * same files array with each docName replaced by its sanitized form. A too-large file is marked
   * on its entry, and the loop continues. Any other exception is rethrown and stops the loop.
   */
  private JSONArray updateFileDetails(int serviceType, JSONObject fileDetailsJson, Boolean isVersionV2,boolean isMultiFile) throws Exception
   {
	    String scopeId = ((Variables)(AuthUtil.variables.get())).getScope().getScopeId().toString();
	    DocsIntegration docs = DocsIntegration.getDocsObject(serviceType, scopeId);
	    // Multi-file picks use 52,428,800 bytes (50 x 1024 x 1024, 50 MB); single picks use the
	    // configured file-upload maximum.
	    docs.setFileSizeLimit(isMultiFile?52428800L:FileUsageOperation.getInstance().getMaxFileSize(ZCDBFormField.ComponentType.FILE_UPLOAD));
	    JSONArray filesArray=fileDetailsJson.getJSONArray("files");
		for(int i=0;i<filesArray.length();i++)
		{
		JSONObject fileObject =filesArray.getJSONObject(i);
		JSONObject updatedJson=new JSONObject();
		// Version 2 builds a per-file download request from id, name and type. Version 1 passes
		// the whole fileDetailsJson as the request for every file and reads docName from it.
		if(isVersionV2){
         updatedJson.put("docId",fileObject.getString("id"));
         updatedJson.put("docName",fileObject.getString("name"));
         updatedJson.put("docType",fileObject.getString("type"));
		// Service 3 also needs the account id and MIME type. MIME types listed in the
		// native-format map are downloaded in an export format.
		if (serviceType == 3){
		 updatedJson.put("accountId", fileDetailsJson.getString("accountId"));
		 String mimeType=fileObject.getString("mimeType");
		 updatedJson.put("mimeType", mimeType);
		 if(DocsIntegration.GOOGLEDRIVE_NATIVE_MIME_TO_EXPORT_FORMAT.containsKey(mimeType))
		 {
		  String exportFormat=DocsIntegration.getExportFormatForGoogleDriveNativeFile(mimeType);
		  updatedJson.put("expFormat",exportFormat);
		  // Example: a file named "Budget" with export format "pdf" becomes "Budget.pdf", so the
		  // stored name carries an extension matching the exported content.
		  updatedJson.put("docName", updatedJson.getString("docName")+"."+exportFormat);
		 }
		}
		}
		else updatedJson=fileDetailsJson;
	    String docName = FileUtil.trimFileBasedonMaxChars(updatedJson.getString("docName").replaceAll(DataModelConstants.zfsExcludedParamList, "_"), null);
	    // The sanitized name is written back into the caller's array element, which is what
	    // gadgetcallback returns to the client.
	    filesArray.getJSONObject(i).put("docName",docName);
	    try(BufferedInputStream inputStream = new BufferedInputStream(docs.downloadDocument(updatedJson)))
	    {
	     FileHandler.uploadTempFileAndGeneratePreview(docName, inputStream);
	    }
	    catch (Exception e) {
		// Only the exact message "FILETOOLARGE" is treated as a size failure; every other error is
		// rethrown after logging.
		if (!"FILETOOLARGE".equals(e.getMessage())) {
			logger.log(Level.SEVERE, "Exception while uploading cloud file to ZFS");
			throw e;
		} else {
			logger.log(Level.SEVERE,"File size is too large for cloud picker");
			if(isMultiFile){
				filesArray.getJSONObject(i).put("isFileSizeExceeds", true);
			}
			else{
				Locale locale = AppCreatorUtil.getLocale(SecurityUtil.getCurrentRequest());
				// The limit is shown in whole MB by long division: a 10,485,760-byte maximum
				// prints "10", and a 15,000,000-byte one prints "14".
				filesArray.getJSONObject(i).put("errorMsg", AppCreatorUtil.getMessage(locale, "zc.formlive.fileuploadsizelimitnew", new String[] { "" + (FileUsageOperation.getInstance().getMaxFileSize(ZCDBFormField.ComponentType.FILE_UPLOAD) / (1024 * 1024l)) }));
				filesArray.getJSONObject(i).put("status", "error");
			}
		}
	}
  }
 return filesArray;
 }


	/**
	 * Writes the component names of the application's pages list as a JSON array.
	 */
	public void getComponent() throws Exception{ 
		ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(((Variables)AuthUtil.variables.get()).getApplication().getAppId());
		JSONArray pagesList = new JSONArray();
		List<Page_Component> pageComps = zcApplication.getPagesList();
		for(Page_Component pc :pageComps){
			pagesList.put(pc.getComponentName());
		}
		response.setContentType("application/json;charset=UTF-8");
		response.getWriter().print(pagesList);
	}
	
	/**
	 * Page-based variant of computeSectionsAndComponents. PAGES maps page link name to display
	 * name, COMPONENTS maps each page link name to its component link names and display names, and
	 * EDITACCESS holds edit-mode access. Each attribute is filled only when it is still null.
	 */
	private void computePagesAndComponents(HttpServletRequest request, ZCApplication zcApplication) throws Exception
	{
		boolean hasTranslation = TranslationUtil.hasTranslation();
		UAApplication uaApplication = UAApplication.getInstance(((Variables)AuthUtil.variables.get()).getApplication().getAppId());
		Iterator<Application_Page> pagesIterator = null;
		if (request.getAttribute("PAGES") == null) {
			pagesIterator = uaApplication.getApplicationPages();
			Map<String, String> pagesMap = new LinkedHashMap<>();
			while (pagesIterator.hasNext()) {
				Application_Page onePage = (Application_Page)pagesIterator.next();
				pagesMap.put(onePage.getPageLinkName(), LiveUtil.stripHtmlTags(hasTranslation ? TranslationUtil.getRebrandValue("Section." + onePage.getPageId(), onePage.getPageName()) : onePage.getPageName()));
			}
			// No visible pages while the app still has page components means the user lacks access
			// (AppNotAccessibleException); no components at all gives NoComponentsFoundException.
			if (pagesMap.isEmpty()) {
				if (zcApplication.getPageComponents().hasNext()) {
					throw new AppNotAccessibleException(((Variables)AuthUtil.variables.get()).getApplication().getAppLinkName(), ((Variables)AuthUtil.variables.get()).getScope().getScopeName(), ((Variables)AuthUtil.variables.get()).getLogin().getLoginName());
				}
				throw new NoComponentsFoundException(((Variables)AuthUtil.variables.get()).getApplication().getAppLinkName(), ((Variables)AuthUtil.variables.get()).getScope().getScopeName(), ((Variables)AuthUtil.variables.get()).getLogin().getLoginName());
			}
			
			request.setAttribute("PAGES", pagesMap);
		}
		if (request.getAttribute("COMPONENTS") == null)
		{
			LinkedHashMap<String, LinkedHashMap<String, String>> pageComponents = new LinkedHashMap<>();
			pagesIterator = uaApplication.getApplicationPages();
			while (pagesIterator.hasNext()) {
				Application_Page page = (Application_Page)pagesIterator.next();
				Iterator<Page_Component> pageComponentsIterator = uaApplication.getPageComponents(page);
				LinkedHashMap<String, String> components = new LinkedHashMap<>();
				while (pageComponentsIterator.hasNext()) {
					Page_Component pageComponent = (Page_Component)pageComponentsIterator.next();
					String displayName = pageComponent.getDisplayName();
					if(hasTranslation) {
						// Forms use the "Form" prefix; components that are neither views nor
						// reports use "Page"; views and reports use "Report". A report with id 7
						// is therefore translated under the key "Report.7".
						String translationPrefix = zcApplication.getAppComponentsDetails().isForm(pageComponent.getPageComponentId()) ? "Form" : ((!zcApplication.getAppComponentsDetails().isView(pageComponent.getPageComponentId()) && !zcApplication.getAppComponentsDetails().isReport(pageComponent.getPageComponentId())) ? "Page" : "Report");
						displayName = TranslationUtil.getRebrandValue(translationPrefix  + "." + pageComponent.getPageComponentId(), displayName);
					}
					displayName = LiveUtil.stripHtmlTags(displayName);
					components.put(pageComponent.getComponentName(), displayName);
				}
				pageComponents.put(page.getPageLinkName(), components);
			}
			
			request.setAttribute("COMPONENTS", pageComponents);
		}
		if (request.getAttribute("EDITACCESS") == null) {
			request.setAttribute("EDITACCESS", uaApplication.isAppEditModeAccessible());
		}
	}
	
	/**
	 * Section-based build of PAGES and COMPONENTS for device code 1, plus
	 * SHARED_ANALYTICS_COMPONENTS for apps that pass the isCreator5App check outside preview. Each
	 * attribute is filled only when still null. A name that cannot be translated falls back to the
	 * raw section name, so one bad section does not fail the page.
	 */
	private void computeSectionsAndComponents(HttpServletRequest request, ZCApplication zcApplication, boolean isPreviewAction) throws Exception
	{
		boolean hasTranslation = TranslationUtil.hasTranslation();
		Boolean hasOnlyOneComp = Boolean.TRUE;
		UAApplication uaApplication = UAApplication.getInstance(zcApplication.getApplicationId());
		Iterator<Application_Section> sectionsIterator = null;
		if (request.getAttribute("PAGES") == null) {
			sectionsIterator = uaApplication.getApplicationSections(1);
			Map<String, String> sectionsMap = new LinkedHashMap<>();
			while (sectionsIterator.hasNext()) {
				Application_Section oneSection = (Application_Section)sectionsIterator.next();
				try {
                    // Sections are translated under "Section." plus the id of the page entity with
                    // the same link name; without that entity, the raw name is used and the gap is
                    // logged.
                    if(zcApplication.getApplicationPageEntity(oneSection.getSectionLinkName()) != null){
                    	Long pageId = zcApplication.getApplicationPageEntity(oneSection.getSectionLinkName()).getPageId();
        				sectionsMap.put(oneSection.getSectionLinkName(), LiveUtil.stripHtmlTags(hasTranslation ? TranslationUtil.getRebrandValue("Section." + pageId, oneSection.getSectionName()) : oneSection.getSectionName()));
                    }
                    else {
                    	sectionsMap.put(oneSection.getSectionLinkName(), oneSection.getSectionName());
                    	String loggerMsg = "PAGE ENTITY NOT FOUND FOR THE SECTION LINKNAME :: "+oneSection.getSectionLinkName();
                    	logger.log(java.util.logging.Level.SEVERE, loggerMsg);
                    }
					
				} catch (Exception e) {
					sectionsMap.put(oneSection.getSectionLinkName(), oneSection.getSectionName());
					String excepMsg = "Exception occurred while Translating Section Name :: "+e.getMessage();
					logger.log(java.util.logging.Level.SEVERE, excepMsg, e);
				}
				
								
			}
			
			// An empty section map ends in an exception, except for free-plan platform users on an
			// "/app/" URI, who are forwarded to the subscription page. There the method returns
			// without setting PAGES.
			if (sectionsMap.isEmpty()) {
				if((AuthUtil.isPlatform())) {
					try {
						if(request.getRequestURI().contains("/app/")){
							ServiceCreatorBean serviceDeveloperBean = (ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBean", AuthUtil.getDeveloperScopeId().toString());
				            ZCService zcService = serviceDeveloperBean.getService(serviceDeveloperBean.getApplication(zcApplication.getApplicationLinkName()).getApplicationId());
				            ZCServiceClients zcserviceClients = serviceDeveloperBean.getZCServiceClients(zcService.getServiceId());
				            Long scopeId = ((Variables)AuthUtil.variables.get()).getScope().getScopeId() ;
		                    Long serviceAccountId = zcserviceClients.getServiceAccountEntityByScopeZaid(scopeId).getServiceAccountId();
				            Subscriptions currentSubscriptions = (Subscriptions) zcserviceClients.getSubscriptionEntities(serviceAccountId).next();
				            ZCServicePlan zcservicePlan = serviceDeveloperBean.getZCServicePlan(zcService.getServiceId());
				            // The ComponentNotAccessibleException thrown here is inside the try,
				            // so the catch below turns it into AppNotAccessibleException. A failed
				            // forward or lookup ends the same way.
				            if(!zcservicePlan.getServicePlan(currentSubscriptions.getServicePlanId()).getName().equals("Free Plan")) {
				          	  throw new ComponentNotAccessibleException(((Variables)AuthUtil.variables.get()).getApplication().getAppLinkName(), "componentLinkName", ((Variables)AuthUtil.variables.get()).getLogin().getLoginName());
				            }
				            else {
				          	  	logger.log(Level.SEVERE,"[ZCP][INFO] COMPUTE SECTIONS AND COMPONENTS - SECTION MAP IS EMPTY - FREE PLAN - REDIRECTING TO SUBSCRIPTION PAGE");
				          	  	// The user link name is the third path segment: "/app/owner1/crm"
				          	  	// splits into "", "app", "owner1", ..., which gives "owner1".
				          	  	String userLinkName = request.getRequestURI().toString().split("/")[2];
				          	  	String constructedURL = "/service/app/v1/" + userLinkName + "/" + zcApplication.getApplicationLinkName() + "/subscription";
				          	  	RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher(constructedURL);
				          	  	disp.forward(request, response);
				          	  	return;
				            } 
						}
					}
					catch(Exception ex) {
						logger.log(Level.SEVERE,"[ZCP] Exception occurred while forwarding user to Subscription page - ERROR :: ",ex);
						throw new AppNotAccessibleException(((Variables)AuthUtil.variables.get()).getApplication().getAppLinkName(), ((Variables)AuthUtil.variables.get()).getScope().getScopeName(), ((Variables)AuthUtil.variables.get()).getLogin().getLoginName());
					}
		       }
				// Reached for non-platform servers, for URIs without "/app/", and after a non-free
				// plan check is skipped.
				throw new NoComponentsFoundException(((Variables)AuthUtil.variables.get()).getApplication().getAppLinkName(), ((Variables)AuthUtil.variables.get()).getScope().getScopeName(), ((Variables)AuthUtil.variables.get()).getLogin().getLoginName());
			}	
			
			request.setAttribute("PAGES", sectionsMap);
		}
		if (request.getAttribute("COMPONENTS") == null)
		{
			LinkedHashMap<String, LinkedHashMap<String, String>> pageComponents = new LinkedHashMap<>();
			sectionsIterator = uaApplication.getApplicationSections(1);
			while (sectionsIterator.hasNext()) {
				Application_Section section = (Application_Section)sectionsIterator.next();
				Iterator<Page_Component> pageComponentsIterator = uaApplication.getPageComponents(section);
				LinkedHashMap<String, String> components = new LinkedHashMap<>();
				while (pageComponentsIterator.hasNext()) {
					Page_Component pageComponent = (Page_Component)pageComponentsIterator.next();
					String displayName = pageComponent.getDisplayName();
					if(hasTranslation) {
						String translationPrefix = zcApplication.getAppComponentsDetails().isForm(pageComponent.getPageComponentId()) ? "Form" : ((!zcApplication.getAppComponentsDetails().isView(pageComponent.getPageComponentId()) && !zcApplication.getAppComponentsDetails().isReport(pageComponent.getPageComponentId())) ? "Page" : "Report");
						displayName = TranslationUtil.getRebrandValue(translationPrefix  + "." + pageComponent.getPageComponentId(), displayName);
					}
					displayName = LiveUtil.stripHtmlTags(displayName);
					components.put(pageComponent.getComponentName(), displayName);
				}
				
				// hasOnlyOneComponent stays true unless some section has two or more components;
				// empty sections do not clear it. It is pushed only when true.
				if (components.size() > 1) {
					hasOnlyOneComp = Boolean.FALSE;
				}
				
				pageComponents.put(section.getSectionLinkName(), components);
			}
			
			if(hasOnlyOneComp) {
				addToValueStack("hasOnlyOneComponent", hasOnlyOneComp);
			}
			
			request.setAttribute("COMPONENTS", pageComponents);
		}
		// The shared-analytics section is read only for apps that pass the isCreator5App check
		// outside preview. If the section is missing, the attribute stays null and null is pushed.
		// computeAccessiblePageComponents later treats a non-null attribute as "has shared
		// analytics".
		if(ZohoCreatorUtil.isCreator5App(zcApplication) && !isPreviewAction){
			if (request.getAttribute("SHARED_ANALYTICS_COMPONENTS") == null) {
				LinkedHashMap<String, LinkedHashMap<String, String>> pageComponents = new LinkedHashMap<>();
					Application_Section section = zcApplication.getApplicationSectionDeviceEntity("SharedAnalytics_Section",1);
					LinkedHashMap<String, String> components = new LinkedHashMap<>();
					if(section != null){
						Iterator<Page_Component> pageComponentsIterator = uaApplication.getPageComponents(section);
						while (pageComponentsIterator.hasNext()) {
							Page_Component pageComponent = (Page_Component)pageComponentsIterator.next();
							String displayName = pageComponent.getDisplayName();
							if(hasTranslation) {
								String translationPrefix = zcApplication.getAppComponentsDetails().isForm(pageComponent.getPageComponentId()) ? "Form" : ((!zcApplication.getAppComponentsDetails().isView(pageComponent.getPageComponentId()) && !zcApplication.getAppComponentsDetails().isReport(pageComponent.getPageComponentId())) ? "Page" : "Report");
								displayName = TranslationUtil.getRebrandValue(translationPrefix  + "." + pageComponent.getPageComponentId(), displayName);
							}
							displayName = LiveUtil.stripHtmlTags(displayName);
							components.put(pageComponent.getComponentName(), displayName);
						}
						pageComponents.put(section.getSectionLinkName(), components);
						request.setAttribute("SHARED_ANALYTICS_COMPONENTS", pageComponents);
					}
			}
			addToValueStack("SHARED_ANALYTICS_COMPONENTS",request.getAttribute("SHARED_ANALYTICS_COMPONENTS"));
			
		}
		if (request.getAttribute("EDITACCESS") == null) {
			request.setAttribute("EDITACCESS", uaApplication.isAppEditModeAccessible());
		}
	}
	
	/**
	 * Fills ACCESSIBLE_PAGE_COMPONENTS (link name to display name) and
	 * ACCESSIBLE_PAGE_COMPONENT_IDS (ids in the same order) from the components the user can
	 * access. It also sets HAS_SHARED_ANALYTICS_COMPONENTS when one of them belongs to shared
	 * analytics. Nothing is recomputed if ACCESSIBLE_PAGE_COMPONENTS is already set.
	 */
	private void computeAccessiblePageComponents(HttpServletRequest request, ZCApplication zcApplication, boolean isPreviewAction) throws Exception
	{
		boolean hasTranslation = TranslationUtil.hasTranslation();
		UAApplication uaApplication = UAApplication.getInstance(zcApplication.getApplicationId());
		if (request.getAttribute("ACCESSIBLE_PAGE_COMPONENTS") == null)
		{
			LinkedHashMap<String, String> components = new LinkedHashMap<>();
			ArrayList<Long> accessiblePageCompIds = new ArrayList<Long>();
			if(zcApplication.getAppLayoutDetails().isAppMenuEnabled()) {
				Iterator<Page_Component> pageComponentsIterator = uaApplication.getAccessiblePageComponents(zcApplication.getAppComponentsDetails().getPageComponentEntities());
				while (pageComponentsIterator.hasNext()) {
					Page_Component pageComponent = (Page_Component)pageComponentsIterator.next();
					Long pageComponentId = pageComponent.getPageComponentId();
					String displayName = pageComponent.getDisplayName();
					if(hasTranslation) {
						String translationPrefix = zcApplication.getAppComponentsDetails().isForm(pageComponentId) ? "Form" : ((!zcApplication.getAppComponentsDetails().isView(pageComponentId) && !zcApplication.getAppComponentsDetails().isReport(pageComponentId)) ? "Page" : "Report");
						displayName = TranslationUtil.getRebrandValue(translationPrefix  + "." + pageComponentId , displayName);
					}
					displayName = LiveUtil.stripHtmlTags(displayName);
					components.put(pageComponent.getComponentName(), displayName);
					accessiblePageCompIds.add(pageComponentId);
					// With the menu enabled, each accessible component is checked against the
					// shared-analytics space section of device config 1 until one matches. After
					// that, the attribute is non-null and the remaining components skip the check.
					if(request.getAttribute("HAS_SHARED_ANALYTICS_COMPONENTS") == null){
						Section_Page_Component appDevicePageComponent = zcApplication.getAppDeviceSectionPageComponentEntity(zcApplication.getAppDeviceConfigEntity(1).getAppDeviceConfigId(),pageComponentId);
						// A component without a section mapping for device config 1 fails the
						// whole page with a generic Exception, not a not-found page.
						if(appDevicePageComponent == null){
							String loggerMsg = "APPMENU TRACKING :: Section Page Component Mapping is missing for the PageComponent ID :: {0} ";
							logger.log(java.util.logging.Level.SEVERE, loggerMsg,new Object[]{pageComponentId.toString()});
							throw new Exception("APPMENU TRACKING :: Section Mapping is missing for Pagecomponent!!!");
						}
						App_Device_Section_Component sectionComponent = zcApplication.getAppDeviceSectionComponentEntity(appDevicePageComponent.getSectionComponentId());
						App_Device_Space_Section appDeviceSpaceSharedAnalyticsSection = zcApplication.getAppDeviceSpaceSectionEntity(zcApplication.getAppDeviceConfigEntity(1).getAppDeviceConfigId(), "SharedAnalytics_Section");
						if(appDeviceSpaceSharedAnalyticsSection != null){
							Long appDeviceSpaceSharedAnalyticsSectionId = appDeviceSpaceSharedAnalyticsSection.getAppDeviceSpaceSectionId();
							if(appDeviceSpaceSharedAnalyticsSectionId.equals(sectionComponent.getAppDeviceSpaceSectionId())) {
								request.setAttribute("HAS_SHARED_ANALYTICS_COMPONENTS", true);
							}
						}
					}
				}
			}
			else {
				Iterator<Page_Component> pageComponentsIterator = uaApplication.getAccessiblePageComponents(zcApplication.getAppComponentsDetails().getPageComponentEntities());
				while (pageComponentsIterator.hasNext()) {
					Page_Component pageComponent = (Page_Component)pageComponentsIterator.next();
					Long pageComponentId = pageComponent.getPageComponentId();
					String displayName = pageComponent.getDisplayName();
					if(hasTranslation) {
						String translationPrefix = zcApplication.getAppComponentsDetails().isForm(pageComponentId) ? "Form" : ((!zcApplication.getAppComponentsDetails().isView(pageComponentId) && !zcApplication.getAppComponentsDetails().isReport(pageComponentId)) ? "Page" : "Report");
						displayName = TranslationUtil.getRebrandValue(translationPrefix  + "." + pageComponentId , displayName);
					}
					displayName = LiveUtil.stripHtmlTags(displayName);
					components.put(pageComponent.getComponentName(), displayName);
					accessiblePageCompIds.add(pageComponentId);
				}
				// Without the app menu, the flag simply follows whether
				// computeSectionsAndComponents found a shared-analytics section.
				if(request.getAttribute("SHARED_ANALYTICS_COMPONENTS") != null) {
					request.setAttribute("HAS_SHARED_ANALYTICS_COMPONENTS", true);
				}
			}
			request.setAttribute("ACCESSIBLE_PAGE_COMPONENTS", components);
			request.setAttribute("ACCESSIBLE_PAGE_COMPONENT_IDS", accessiblePageCompIds);
		}
		
		if (request.getAttribute("EDITACCESS") == null) {
			request.setAttribute("EDITACCESS", uaApplication.isAppEditModeAccessible());
		}
	}
	
	/**
	 * Treats an empty menu map, or one whose "spaces" list exists but is empty, as no accessible
	 * content. A missing "spaces" key in a non-empty map passes.
	 */
	private void checkIfValidAppMenuMap(HttpServletRequest request, ZCApplication zcApplication, Map<String, Object> appMenuMap) {
		if(appMenuMap.isEmpty() || (!appMenuMap.isEmpty() && (appMenuMap.get("spaces") != null && ((List)appMenuMap.get("spaces")).isEmpty()))) {
			if(AuthUtil.isPlatform()) {
				try{
					if(request.getRequestURI().contains("/app/")){
						ServiceCreatorBean serviceDeveloperBean = (ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBean", AuthUtil.getDeveloperScopeId().toString());
			            ZCService zcService = serviceDeveloperBean.getService(serviceDeveloperBean.getApplication(zcApplication.getApplicationLinkName()).getApplicationId());
			            ZCServiceClients zcserviceClients = serviceDeveloperBean.getZCServiceClients(zcService.getServiceId());
			            Long scopeId = ((Variables)AuthUtil.variables.get()).getScope().getScopeId() ;
	                    Long serviceAccountId = zcserviceClients.getServiceAccountEntityByScopeZaid(scopeId).getServiceAccountId();
			            Subscriptions currentSubscriptions = (Subscriptions) zcserviceClients.getSubscriptionEntities(serviceAccountId).next();
			            ZCServicePlan zcservicePlan = serviceDeveloperBean.getZCServicePlan(zcService.getServiceId());
			            // As in computeSectionsAndComponents, this exception is caught by the
			            // catch below and resurfaces as AppNotAccessibleException.
			            if(!zcservicePlan.getServicePlan(currentSubscriptions.getServicePlanId()).getName().equals("Free Plan")) {
			          	  throw new ComponentNotAccessibleException(((Variables)AuthUtil.variables.get()).getApplication().getAppLinkName(), "componentLinkName", ((Variables)AuthUtil.variables.get()).getLogin().getLoginName());
			            }
			            else {
			          	  	logger.log(Level.SEVERE,"[ZCP][INFO] COMPUTE SECTIONS AND COMPONENTS - SECTION MAP IS EMPTY - FREE PLAN - REDIRECTING TO SUBSCRIPTION PAGE");
			          	  	// Unlike the section-based check, the redirect path here uses the
			          	  	// scope name instead of a URI segment.
			          	  	String constructedURL = "/service/app/v1/" + ((Variables)AuthUtil.variables.get()).getScope().getScopeName() + "/" + zcApplication.getApplicationLinkName() + "/subscription";
			          	  	RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher(constructedURL);
			          	  	disp.forward(request, response);
			          	  	// After a successful forward this returns normally, so access()
			          	  	// continues building its result.
			          	  	return;
			            } 
					}
				}
				catch(Exception ex) {
					logger.log(Level.SEVERE,"[ZCP] Exception occurred while forwarding user to Subscription page - ERROR :: ",ex);
					throw new AppNotAccessibleException(((Variables)AuthUtil.variables.get()).getApplication().getAppLinkName(), ((Variables)AuthUtil.variables.get()).getScope().getScopeName(), ((Variables)AuthUtil.variables.get()).getLogin().getLoginName());
				}
			}
			throw new NoComponentsFoundException(((Variables)AuthUtil.variables.get()).getApplication().getAppLinkName(), ((Variables)AuthUtil.variables.get()).getScope().getScopeName(), ((Variables)AuthUtil.variables.get()).getLogin().getLoginName());
		}
	}

	/**
	 * Maps every component link name in the nested map to a type code: 2 form, 3 view, 5 report, 4
	 * anything else. It also pushes ISSHAREDANALYTICSENABLED and ISCREATEREPORTALLOWED, using the
	 * same rules as getSharedAnalyticsDetails but over the forms found in the map.
	 */
	private Map<String, Integer> getComponentTypeMap(Map<String, Map<String, String>> components,ZCApplication zcApplication) throws MissingMetaObjectException, Exception
	{
		Map<String, Integer> componentTypes = new LinkedHashMap<>();		
		Integer componentType = Integer.valueOf(0);
		Long componentId = Long.valueOf(0L);
		AuthModel authModel = AuthModel.getInstance(zcApplication.getApplicationId());
		boolean isCreateReportAllowed = false;
		List<Long> visibleFormIds = new ArrayList<Long>();
		boolean isSharedAnalyticsEnabledApp = BusinessUtil.isSharedAnalyticsEnabled(zcApplication.getApplicationId());
		for (Map<String, String> value : components.values()) {
			for (String componentLinkName : value.keySet()) {
				componentId = zcApplication.getPageComponentEntity(componentLinkName).getPageComponentId();
				if (zcApplication.getAppComponentsDetails().isForm(componentId)) {
					componentType = Integer.valueOf(2);
					// Forms are checked for report-creation rights one by one until one allows it;
					// each form checked is recorded so the fallback scan below can skip it.
					if(!isCreateReportAllowed && isSharedAnalyticsEnabledApp){
						isCreateReportAllowed = authModel.isLiveReportCreationAllowed(componentId);
						visibleFormIds.add(componentId);
					}
				} else if (zcApplication.getAppComponentsDetails().isView(componentId)) {
					componentType = Integer.valueOf(3);
				} else if (zcApplication.getAppComponentsDetails().isReport(componentId)) {
					componentType = Integer.valueOf(5);
				} else {
					componentType = Integer.valueOf(4);
				}
				componentTypes.put(componentLinkName, componentType);
			}
		}
		
		
		boolean isSharedAnalytics = false;
		// Shared analytics applies only when enabled for the app, outside preview and outside
		// customer portals; otherwise both flags are forced false.
		boolean checkSharedAnalyticsPermission = isSharedAnalyticsEnabledApp && !((Variables)AuthUtil.variables.get()).isPreviewAction() && !((Variables)AuthUtil.variables.get()).isCustomerPortal();
		if(checkSharedAnalyticsPermission){
			if(!isCreateReportAllowed && request.getAttribute("SHARED_ANALYTICS_COMPONENTS") != null){
				LinkedHashMap<String, LinkedHashMap<String, String>> pageComponents = (LinkedHashMap<String, LinkedHashMap<String, String>>)request.getAttribute("SHARED_ANALYTICS_COMPONENTS");
				// The flag is true when the attribute has no "SharedAnalytics_Section" entry or
				// that entry is non-empty; only a present but empty entry gives false.
				isSharedAnalytics = pageComponents.get("SharedAnalytics_Section") == null || !pageComponents.get("SharedAnalytics_Section").isEmpty();
			}
			else if(isCreateReportAllowed){			
				isSharedAnalytics = true;
			}
		}
		else{
			isSharedAnalytics = false;
			isCreateReportAllowed = false;
		}
						
		// When no visible form allows report creation, the app's other forms are scanned, and the
		// first that allows it turns on both flags.
		if(checkSharedAnalyticsPermission && !isCreateReportAllowed){
			List<Long> formIdsList = zcApplication.getFormIds();
			formIdsList.removeAll(visibleFormIds);
			for(int formIndex = 0; formIndex < formIdsList.size(); formIndex++){
				Long formId = formIdsList.get(formIndex);
				if(authModel.isLiveReportCreationAllowed(formId)){
					isCreateReportAllowed = true;
					isSharedAnalytics = true;
					break;
				}
			}
		}
		boolean isMobileOrTablet = LiveUtil.isMobileOrTablet(request, AppCreatorUtil.getZohoSpaceId() + "",AppCreatorUtil.getLoginUserZuid());
		// Mobile and tablet sessions never get report creation, even when shared analytics stays
		// on.
		if(isMobileOrTablet){
			isCreateReportAllowed = false;
		}
		
		addToValueStack("ISSHAREDANALYTICSENABLED", isSharedAnalytics);
		addToValueStack("ISCREATEREPORTALLOWED", isCreateReportAllowed);
		return componentTypes;
	}
	
	/**
	 * Returns a map with isSharedAnalyticsEnabled and isCreateReportAllowed for the app-menu
	 * builder. It requires ACCESSIBLE_PAGE_COMPONENTS to be set already, since it is read without
	 * a null check.
	 */
	private Map<String, Object> getSharedAnalyticsDetails(ZCApplication zcApplication) throws MissingMetaObjectException, Exception
	{	
		Long componentId = Long.valueOf(0L);
		AuthModel authModel = AuthModel.getInstance(zcApplication.getApplicationId());
		boolean isCreateReportAllowed = false;
		List<Long> visibleFormIds = new ArrayList<Long>();
		boolean isSharedAnalyticsEnabledApp = BusinessUtil.isSharedAnalyticsEnabled(zcApplication.getApplicationId());
		List<com.zoho.creator.entitymodel.appcreator.Form> formcomponents = zcApplication.getFormEntitiesList();
		LinkedHashMap<String, String> accessibleComponents = (LinkedHashMap<String, String>)request.getAttribute("ACCESSIBLE_PAGE_COMPONENTS");
		// The loop stops at the first form whose component is accessible, so only that form's
		// permission is tested here. Example: if forms A and B are accessible and A denies
		// creation, B is reached only by the fallback scan below.
		for (int i=0; i<formcomponents.size();i++) {
				componentId = formcomponents.get(i).getFormId();
				if (!isCreateReportAllowed && isSharedAnalyticsEnabledApp && accessibleComponents.containsKey(formcomponents.get(i).getFormIdBean().getComponentName())){
					isCreateReportAllowed = authModel.isLiveReportCreationAllowed(componentId);
					visibleFormIds.add(componentId);
					break;
				} 
				
			}
		
		boolean isSharedAnalytics = false;
		boolean checkSharedAnalyticsPermission = isSharedAnalyticsEnabledApp && !((Variables)AuthUtil.variables.get()).isPreviewAction() && !((Variables)AuthUtil.variables.get()).isCustomerPortal();
		if(checkSharedAnalyticsPermission){
			// Without report rights, shared analytics is still shown when
			// computeAccessiblePageComponents found an accessible shared-analytics component.
			if(!isCreateReportAllowed && request.getAttribute("HAS_SHARED_ANALYTICS_COMPONENTS") != null){
				isSharedAnalytics = true;
			}
			else if(isCreateReportAllowed){			
				isSharedAnalytics = true;
			}
		}
		else{
			isSharedAnalytics = false;
			isCreateReportAllowed = false;
		}
						
		if(checkSharedAnalyticsPermission && !isCreateReportAllowed){
			List<Long> formIdsList = zcApplication.getFormIds();
			// Skips the one form already tested, then tests the rest in app order; the first
			// permitted form sets both flags.
			formIdsList.removeAll(visibleFormIds);
			for(int formIndex = 0; formIndex < formIdsList.size(); formIndex++){
				Long formId = formIdsList.get(formIndex);
				if(authModel.isLiveReportCreationAllowed(formId)){
					isCreateReportAllowed = true;
					isSharedAnalytics = true;
					break;
				}
			}
		}
		boolean isMobileOrTablet = LiveUtil.isMobileOrTablet(request, AppCreatorUtil.getZohoSpaceId() + "",AppCreatorUtil.getLoginUserZuid());
		if(isMobileOrTablet){
			isCreateReportAllowed = false;
		}
		Map<String, Object> sharedAnalyticsMap = new HashMap<String, Object>();
		sharedAnalyticsMap.put("isSharedAnalyticsEnabled",isSharedAnalytics);
		sharedAnalyticsMap.put("isCreateReportAllowed",isCreateReportAllowed);
		return sharedAnalyticsMap;
	}
	
	/**
	 * Collects the beta features that currently show a message, for the value stack. It returns
	 * FEATUREMAP as a list of per-feature maps, showNotification when at least one feature
	 * qualifies, and notificationSeenCount, the number of listed features whose version is 1.
	 */
	private Map<String, Object> getBetaNotifications() throws MissingMetaObjectException, Exception {
		Map<String, Object> notificationDetails = new HashMap<>();
		Boolean showNotification=Boolean.FALSE;
		List<Map<String, Object>> featuresDetails=new ArrayList<>();
		
		int disabledFeaturesCount=0;
		int notificationSeenCount=0;
		Long sharedBy = MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId();
		ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(sharedBy);
		// Developer status is false when no user record exists for the account's space, so the
		// "/developers" suffix is added only for confirmed developer accounts.
		Boolean isDevAccount = zcuser != null && zcuser.isCreatorDeveloperAccount();
		
		for(Map.Entry<Integer, FeatureConstants.BetaFeature> entry: FeatureConstants.BETAFEATURE.entrySet()) {
			FeatureConstants.BetaFeature feature = entry.getValue();
			Feature betaFeature = Feature.getInstance(feature.getFeatureId());
				if(betaFeature.showBetaMessage()) {
					showNotification=Boolean.TRUE;
						Map<String, Object> featureDetails=new HashMap<>();
						featureDetails.put("featureId", feature.getFeatureId());
						featureDetails.put("featureName", feature.getFeatureName());
						featureDetails.put("featureDesc", feature.getFeatureDesc());
						featureDetails.put("featureHelpLink", ZohoCreatorUtil.getSecurityUpgradeHelpUrl(feature.getHelpLink()));
						featureDetails.put("featureType", feature.getType());
						// Only feature types 3 and 4 carry a test-app link.
						if(feature.getType()==3 || feature.getType()==4) {
							String appTestLink = feature.getAppTestLink();
							if(isDevAccount) {
								appTestLink = appTestLink.concat("/developers");
							}
							featureDetails.put("featureAppTestLink", appTestLink);
						}
						// The end date is formatted as two-digit day, full month name and
						// four-digit year in the JVM default locale, because no locale is passed.
						SimpleDateFormat formatter = new SimpleDateFormat("dd MMMM yyyy");
						String endDate = formatter.format(betaFeature.getEndDate());
						featureDetails.put("featureRolledOutDays",endDate);
						featureDetails.put("featureStatus",betaFeature.isEnabled());
						if(betaFeature.getVersion() == 1){
							notificationSeenCount++;
						}
						featuresDetails.add(featureDetails);
			  }
		}
		
		notificationDetails.put("FEATUREMAP", featuresDetails);
		notificationDetails.put("showNotification", showNotification);
		notificationDetails.put("notificationSeenCount", notificationSeenCount);
		return notificationDetails;
	}
	
	/**
	 * Turns a beta feature on or off for the current scope. mode 0 is logged as Disabled and any
	 * other value as Enabled. Features not currently showing their beta message are left untouched
	 * without an error. A missing featureId or mode throws NumberFormatException.
	 */
	public void betaFeatureEnablDisable() throws Exception {
		Variables variables = ((Variables) AuthUtil.variables.get());
		int featureId = Integer.parseInt(request.getParameter("featureId"));

		int usageMode = Integer.parseInt(request.getParameter("mode"));
		String sharedBy = variables.getScope().getScopeId().toString();
		Feature betaFeature = Feature.getInstance(featureId);
		if(betaFeature.showBetaMessage()) {
			ZohoCreatorUtil.updateBetaFeature(featureId, usageMode, sharedBy);
			String status=usageMode==0?"Disabled":"Enabled";
			logger.log(java.util.logging.Level.SEVERE, "BETA FEATURE "+featureId+"::: SCOPEID  =>"+sharedBy+" ::: STATUS  =>"+status);
		}
	}


	public void betaNotificationUpdate() throws Exception {
	}
	
	/**
	 * Runs the requested edit-support action for the appId parameter in the current scope and
	 * writes its result as UTF-8 HTML. A missing or non-numeric appId throws
	 * NumberFormatException.
	 */
	public void appEditSupportLive() throws Exception {
		Long appId = Long.valueOf(request.getParameter("appId"));
		String editSupportAction = request.getParameter("editSupportAction");
		String sharedBy = ((Variables)AuthUtil.variables.get()).getScope().getScopeId().toString();
		response.setContentType("text/html");
		response.setCharacterEncoding("UTF-8");
		PrintWriter out = response.getWriter();
		out.print(ApplicationEditSupport.appEditSupport(sharedBy,editSupportAction, appId));
	}
	
	/**
	 * On-premise installs answer from the user's profile country; other installs use the
	 * request-based IP lookup. Both write JSON.
	 */
	public void fetchIpInfo() throws Exception {
		JSONObject responseJson = PropertiesUtil.ZCProperties.isOnPremiseVersion() ? getIPInfoOP() : BusinessUtil.ipDetailsNewJSON(request);
		response.setContentType("application/json;charset=UTF-8");
		PrintWriter out = response.getWriter();
		out.print(responseJson);
	}
		
	/**
	 * Returns the country code in upper case, with LATITUDE and LONGITUDE fixed at the string
	 * "0.0". A login zuid of -100 is replaced by the owner zuid, and an empty profile country
	 * falls back to the configured countryCode property.
	 */
	public JSONObject getIPInfoOP() throws Exception {
		Long userZuid = Long.valueOf(AppCreatorUtil.getLoginUserZuid());
		userZuid = (userZuid == -100L)? AppCreatorUtil.getOwnerZuid() : userZuid;
		String countryCode = IAMProxy.getInstance().getUserAPI().getUser(userZuid).getCountry();
		if(StringUtils.isEmpty(countryCode)) {
			countryCode = PropertiesUtil.ZCProperties.get("countryCode");
		}
		JSONObject responseJson = new JSONObject();
		responseJson.put("COUNTRY_CODE", countryCode.toUpperCase());
		responseJson.put("LATITUDE", "0.0");
		responseJson.put("LONGITUDE", "0.0");
		return responseJson;
	}
	
	/**
	 * Stores the onboarding flag under feature entry 599 for the scope; a missing parameter stores
	 * false. getInstallAppOnboardStatus reads the same entry.
	 */
	public void updateInstallAppOnboardStatus() throws Exception {
		Long scopeId = ((Variables)AuthUtil.variables.get()).getScope().getScopeId();
		boolean onboardStatus = request.getParameter("onboardStatus") != null ? Boolean.parseBoolean(request.getParameter("onboardStatus")) : false;
		FeatureStatus.updateFeatureEntry(scopeId, 599, onboardStatus);
	}
	
	public static boolean getInstallAppOnboardStatus(Long scopeId) throws Exception {
		return FeatureStatus.getFeatureStatus(scopeId, 599);
	}
	
	/**
	 * Only logs the widget parameters it received; the JSON is not returned or stored, and the
	 * result is always "success", even when building it fails.
	 */
	public String renderWidget() {
		try {
			JSONObject widget = new JSONObject();
			widget.put("uniqueId", request.getParameter("uniqueId"));
			widget.put("extension_id", request.getParameter("extension_id"));
			widget.put("extension_version", request.getParameter("extension_version"));
			widget.put("hash", request.getParameter("hash"));
			widget.put("path", request.getParameter("path"));
			logger.log(Level.SEVERE, "Request recieved for Rendering widget :: " + widget);
		} 
		catch (Exception e) {
			logger.log(Level.SEVERE, "Exception in fetching renderWidget META", e);
		}
		return "success";
	}
	
	/**
	 * Logs the request and always returns "success".
	 */
	public String renderUIHubPreview() {
		try {
			logger.log(Level.SEVERE, "Request received for rendering widget preview");
		} 
		catch (Exception e) {
			logger.log(Level.SEVERE, "Exception in fetching rendering widget preview", e);
		}
		return "success";
	}
	
	/**
	 * Passes the raw params string and the isreverse flag to the map API helper and writes its
	 * answer unchanged. A missing isreverse means false.
	 */
	public void getZMapResponse() throws Exception {
		response.getWriter().print(AddressUtil.getMapApiResponse(request.getParameter("params"), Boolean.parseBoolean(request.getParameter("isreverse"))));
	}
	
	/**
	 * Renders the publish panel for one component. The name comes from the action config, taking
	 * the first present of formLinkName, reportLinkName and pageLinkName; if none is present the
	 * name is empty. With isAjax, the panel HTML and key are written as JSON and null is returned;
	 * otherwise they go into request attributes for the "success" result.
	 */
	public String getPublishStatus() throws Exception {
		Map<String, String> actionParams = ActionContext.getContext().getActionInvocation().getProxy().getConfig().getParams();
		String componentName = "";
		String compTypeName = "";
		if(actionParams.keySet().contains("formLinkName")) {
			componentName = actionParams.get("formLinkName");
			compTypeName = "form";
		}
		else if(actionParams.keySet().contains("reportLinkName")) {
			componentName = actionParams.get("reportLinkName");
			compTypeName = "report";
		}
		else if(actionParams.keySet().contains("pageLinkName")) {
			componentName = actionParams.get("pageLinkName");
			compTypeName = "page";
		}
		boolean isMinUI = false;
		// Minimal UI is used only when the app parameter equals "workapp", ignoring case.
		if(request.getParameter("app")!=null){
			isMinUI = "workapp".equalsIgnoreCase(request.getParameter("app"));
		}
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication zcApplication = mmb.getApplication(((Variables)AuthUtil.variables.get()).getApplication().getAppId());
		Page_Component pageComponent = zcApplication.getPageComponentEntity(componentName);
		// An unknown component is answered with an HTML message carrying the encoded name;
		// returning null tells the framework no result page follows.
		if(pageComponent == null) {
			response.getWriter().print("<b>No such component named \""+IAMEncoder.encodeHTML(componentName)+"\" exists in this app</b>");
			return null;
		}
		String privateKey = "";
		Page_Component_Link pageCompLink = zcApplication.getPageComponentLinks(pageComponent.getPageComponentId());
		if(pageCompLink != null && pageCompLink.getLink() != null) {
			privateKey = pageCompLink.getLink();
			addToValueStack("privateKey", privateKey);
		}
		StringWriter sw = new StringWriter();
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("PUBLISH_KEY", privateKey);
		// A component counts as published exactly when its link is non-null; otherwise the key
		// stays the empty string and IS_PUBLISHED is false.
		values.put("IS_PUBLISHED", !"".equals(privateKey));
		values.put("PUBLISHTITLE", this.getText("zc.workapp.live.prepublish.component.title", new String[] { IAMEncoder.encodeHTML(pageComponent.getDisplayName()) } ));
		values.put("PUBLISHDESC", this.getText("zc.workapp.live.prepublish.component.description", new String[] { compTypeName } ));
		values.put("POSTPUBLISHDESC", this.getText("zc.workapp.live.postpublish.component.description", new String[] { compTypeName } ));
		values.put("IS_MIN_UI", isMinUI);
		// Templates load from <context home>/classes/template/live/common, and translate is
		// exposed to componentpublish.ftl as a shared variable.
		File f = new File(ConfigUtil.getContextHome() + File.separator + "classes" + File.separator + "template" + File.separator + "live" + File.separator + "common");
		Configuration templateConfig = new Configuration();
	    templateConfig.setDirectoryForTemplateLoading(f);
	    templateConfig.setDefaultEncoding("UTF-8");
	    templateConfig.setWhitespaceStripping(true);
	    templateConfig.setSharedVariable("translate", LiveUtil.getFTLTranslator());
	    Template template = templateConfig.getTemplate("componentpublish.ftl");
		template.process(values, sw);
		boolean isAjax = false;
		if(request.getParameter("isAjax")!= null) {
			isAjax = Boolean.valueOf(request.getParameter("isAjax").toString());
		}
		JSONObject resultObj = new JSONObject();
		if(isAjax) {
			resultObj.put("PUBLISH_KEY", privateKey);
			resultObj.put("HTML",sw.getBuffer().toString() );
			PrintWriter out = response.getWriter();
			out.print(resultObj.toString());
			return null;
		}
		String defaultThemeFileName = LiveUtil.getDefaultThemeFileName(zcApplication, ((Variables)AuthUtil.variables.get()).getScope().getScopeId());
		request.setAttribute("defaultThemeFileName", defaultThemeFileName );
		request.setAttribute("customFontName", CustomThemeUtil.getCustomFonts(zcApplication, 1));
		request.setAttribute("componentTypeName", compTypeName);
		request.setAttribute("componentName", componentName);
		String outputStr = sw.getBuffer().toString();
		request.setAttribute("HTML", outputStr);
		return "success";
	}
	
	/**
	 * Publishes the component named by the compName action-config parameter and writes
	 * publishComponent's JSON. Any failure is logged and answered as {"ERROR": localized message},
	 * so the writer always gets a body.
	 */
	public void publish() throws IOException, JSONException {
		JSONObject resultObj = new JSONObject();
		PrintWriter out = response.getWriter();
		try {
			String componentName = (String)ActionContext.getContext().getActionInvocation().getProxy().getConfig().getParams().get("compName");
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication zcApplication = mmb.getApplication(((Variables)AuthUtil.variables.get()).getApplication().getAppId());
			Long scopeId = ((Variables)(AuthUtil.variables.get())).getScope().getScopeId();
			resultObj = ZohoCreatorUtil.publishComponent(scopeId, zcApplication, componentName, "", "", request);
		}
		catch (Exception e) {			
			logger.log(Level.SEVERE, e.getMessage(), e);
			resultObj.put("ERROR", getText("zc.formlive.erroroccured"));
		}
		out.print(resultObj);
	}

	
	/**
	 * Streams the company logo as an attachment, only when feature 533 is enabled and filePath
	 * equals "/" followed by the stored LOGO value. In every refused or failed case it only logs
	 * and returns, so the client gets an empty response.
	 */
	public void downloadLogo(){
		try{
			if(!FeatureUtil.isFeatureEnabled(533)){
				logger.log(Level.SEVERE,"CUSTOM_LOGO_IN_LIVE_MODE property is disabled. Hence, downloading logo is restricted.");
				return;
			}
			String sharedBy = AuthUtil.getScopeId().toString();
			String filePath = request.getParameter("filePath");
			
			SelectQuery userSettQuery = new SelectQueryImpl(new Table("UserSettings"));
			userSettQuery.addSelectColumn(new Column("UserSettings", "USER_ID"));
			userSettQuery.addSelectColumn(new Column("UserSettings", "LOGO"));
			// Reads the LOGO column of the UserSettings row selected with the values -1 and 1; the
			// result is then compared against the requested path.
			userSettQuery.setCriteria(new Criteria(new Column("UserSettings", "USER_ID"), -1, 1));
			Row userSettingsRow = ZohoCreatorUtil.getPersistenceLite().get(userSettQuery).getRow("UserSettings");
			String logo = String.valueOf(userSettingsRow.get("LOGO"));
			
			if(!filePath.equals("/"+logo)){
				logger.log(Level.SEVERE,"Given logo file path is incorrect.");
				return;
			}
			
			CreatorFileAPI  fileAPI = CreatorFileAPI.getInstance(sharedBy);
			try(InputStream logoInputStream = fileAPI.getFile(filePath);
					OutputStream outputStream = response.getOutputStream();){
				response.setContentType("application/octect");
				// The download name drops everything up to the first "_" and replaces each run of
				// characters other than letters, digits, "_" and "." with "_". Example: "/12_my
				// logo!.png" gives "my_logo_.png". A path without "_" keeps its leading "/", which
				// then becomes "_".
				String fName = filePath.substring(filePath.indexOf("_")+1);
				String pattern = "[^a-zA-Z0-9_.]{1,}";
				fName = fName.replaceAll(pattern, "_");
				// One day of public caching: 86,400 s for max-age and 86,400,000 ms added for
				// Expires.
				long CACHE_DURATION_IN_SECOND = 24 *60 *60;
				long now = System.currentTimeMillis();
				response.setHeader("Content-disposition", "attachment;filename="+fName);
				response.setCharacterEncoding("UTF-8");
				response.setHeader("Pragma", "public");
				response.setHeader("Cache-Control", "public,max-age="+CACHE_DURATION_IN_SECOND);
				response.setDateHeader("Expires", now + CACHE_DURATION_IN_SECOND * 1000);
				
				org.apache.commons.io.IOUtils.copy(logoInputStream, outputStream);		
			}
			catch (Exception e) {
				logger.log(Level.SEVERE,"Exception",e);				
			}
		}catch(Exception e){
			logger.log(Level.SEVERE,"Error while downloading company logo",e);
		}
	}
	
	/**
	 * Adds a component to the user's favourites for device code 1 and answers {"status":"success"}
	 * or {"status":"error"}. componentType 1 looks up a page component and 2 a system component;
	 * any other type leaves the id null. Lookup or parse failures give "error".
	 */
	public void addAsUserFavComponent() throws IOException {
		JSONObject resultObj = new JSONObject();
		PrintWriter out = this.response.getWriter();
		try {
			Variables variables = (Variables)AuthUtil.variables.get();
			String componentName = this.request.getParameter("componentLinkName");
			int componentType = Integer.parseInt(this.request.getParameter("componentType"));
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication zcApplication = mmb.getApplication(((Variables)AuthUtil.variables.get()).getApplication().getAppId());
			Long componentId = null;
			if (componentType == 1) {
				componentId = zcApplication.getPageComponentEntity(componentName).getPageComponentId();
			}
			else if (componentType == 2) {
				componentId = zcApplication.getAppDeviceSystemComponentEntity(componentName).getSystemComponentId();
			}
			AppMenuBean appmenuBean = (AppMenuBean)BeanUtil.lookup("AppMenuBean");
			boolean isComponentAdded = appmenuBean.addAsUserFavouriteComponent(zcApplication.getApplicationId(), AppCreatorAuthUtil.getUserID(variables.getLogin().getLoginZuid().toString()), 1, componentId, componentType);
			// This local String shadows the response field, which is safe here only because the
			// writer was obtained before this point.
			String response = (isComponentAdded)?"success":"error";
			resultObj.put("status", response);
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			resultObj.put("status", "error");
		}
		out.print(resultObj);
	}
	
	/**
	 * Mirror of addAsUserFavComponent: the same type codes and lookups, but removing the
	 * favourite, with the same status JSON.
	 */
	public void removeFromUserFavComponent() throws IOException {
		JSONObject resultObj = new JSONObject();
		PrintWriter out = this.response.getWriter();
		try {
			Variables variables = (Variables)AuthUtil.variables.get();
			String componentName = this.request.getParameter("componentLinkName");
			int componentType = Integer.parseInt(this.request.getParameter("componentType"));
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication zcApplication = mmb.getApplication(((Variables)AuthUtil.variables.get()).getApplication().getAppId());
			Long componentId = null;
			if (componentType == 1) {
				componentId = zcApplication.getPageComponentEntity(componentName).getPageComponentId();
			}
			else if (componentType == 2) {
				componentId = zcApplication.getAppDeviceSystemComponentEntity(componentName).getSystemComponentId();
			}
			AppMenuBean appmenuBean = (AppMenuBean)BeanUtil.lookup("AppMenuBean");
			boolean isComponentRemoved = appmenuBean.removeFromUserFavouriteComponent(zcApplication.getApplicationId(), AppCreatorAuthUtil.getUserID(variables.getLogin().getLoginZuid().toString()), 1, componentId, componentType);
			String response = (isComponentRemoved)?"success":"error";
			resultObj.put("status", response);
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			resultObj.put("status", "error");
		}
		out.print(resultObj);
	}
	
	/**
	 * The true argument asks the reference check for its is_deprecated flag, which is returned as
	 * {"is_deprecated": ...}.
	 */
	public void isConnectionDeprecated() throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication zcApplication = mmb.getApplication(((Variables)AuthUtil.variables.get()).getApplication().getAppId());
		JSONObject connectionReferences = ConnectionReferenceUtil.isConnectionReferencedInApplication(zcApplication.getApplicationId(), true);
		JSONObject responseJson = new JSONObject();
		responseJson.put("is_deprecated", connectionReferences.getBoolean("is_deprecated"));
		PrintWriter out = response.getWriter();
		out.print(responseJson);
	}
	
	/**
	 * Delegates the whole download, headers and body, to the app icon helper.
	 */
	public void downloadCustomImage() throws Exception{
		AppIconUtil.downloadAppIcon(request,response);
	}

	/**
	 * Connector id whose logo downloadCustomConnectorLogo streams; it is filled through the setter
	 * below.
	 */
	private String customConnectorId;

	public void setCustomConnectorId(String customConnectorId) {
		this.customConnectorId = customConnectorId;
	}

	@Deprecated
	public void downloadCustomConnectorLogo() {
		Variables variables = (Variables) AuthUtil.variables.get();
		if (!variables.isCustomerPortal()) {
			logger.log(Level.SEVERE, "Received the custom connector logo request from a non-customer portal session.");
		}

		try (
				OutputStream outputStream = response.getOutputStream();
				InputStream logoFileStream = ConnectorLogoStorage.newInstance().getConnectorLogo(customConnectorId);
		) {
			IOUtils.copy(logoFileStream, outputStream);
		} catch(Exception e) {
			logger.log(Level.SEVERE, "Exception while processing the custom connector logo : ", e);
		}
	}

}
