/*
 * Builds the page content for an application's live view. generateContentMap first fills a map of
 * application, user, portal, platform, theme and icon settings through
 * getDefaultApplicationJSONMap. It then passes that map to an admin-bar generator (skipped in live
 * and preview modes) and to one mobile, tablet or web view generator. The map is read from the
 * per-request AuthUtil.variables thread-local, the XWork ActionContext and the servlet request.
 * Some results are also written back to the request as attributes. addSystemJS and addSystemCSS
 * resolve static resource paths, and getEmbedContent loads a theme's layout JSON and component CSS
 * from disk.
 */
package com.zoho.creator.live.action;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.Row;
import com.opensymphony.xwork2.ActionContext;
import com.zoho.creator.ai.AIServiceUtil;
import com.zoho.creator.api.ApiUtil;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.migration.oldsharemigration.ShareMigrationUtil;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.helper.AppUserHelper;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.internal.processor.ApplicationAdminProcessorImpl;
import com.zoho.creator.authz.portal.PortalConstants;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.cehelper.CEEndPoint;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.designstudio.modules.themes.face.LiveTemplate;
import com.zoho.creator.devzone.util.DevZoneWorkspaceUtil;
import com.zoho.creator.edit.util.ApplicationThemeUtil;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.Roles;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Device_Theme;
import com.zoho.creator.entitymodel.appcreator.Customer_Portals;
import com.zoho.creator.entitymodel.appcreator.Service_Account;
import com.zoho.creator.entitymodel.appcreator.Service_Plan;
import com.zoho.creator.entitymodel.appcreator.Subscriptions;
import com.zoho.creator.extension.util.ExtensionUtil;
import com.zoho.creator.fileviewer.FileViewerConstants;
import com.zoho.creator.fileviewer.FileViewerUtil;
import com.zoho.creator.ipaas.reference.ConnectionReferenceUtil;
import com.zoho.creator.live.designstudio.generator.AdminbarTemplateGenerator;
import com.zoho.creator.live.designstudio.generator.MobileViewTemplateGenerator;
import com.zoho.creator.live.designstudio.generator.TabletViewTemplateGenerator;
import com.zoho.creator.live.designstudio.generator.WebViewTemplateGenerator;
import com.zoho.creator.live.util.LiveConstants;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ua.UAApplication;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.platform.metaobject.ZCServicePlan;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.service.util.PlatformUtil;
import com.zoho.creator.staticresource.util.StaticResourceUtil;
import com.zoho.creator.themes.CustomThemeUtil;

import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Every member is static, so the class serves as a holder of request-scoped helpers that read the
 * per-thread AuthUtil.variables and ActionContext instead of instance state.
 */
public class ApplicationLayout extends LiveContext
{
  private static final Logger LOGGER = Logger.getLogger(ApplicationLayout.class.getName());
  private static AppUserHelper appUserHelper = AppUserHelperImpl.getInstance();

  /**
   * Returns a map whose keys name template outputs, for example "adminbar_content" plus one of
   * "mobileview_content", "tabletview_content" or "webview_content". Any exception is logged and
   * rethrown, so the caller gets no partial content map.
   */
  public static Map generateContentMap(HttpServletRequest request, String appViewOption) throws Exception
  {
    Map contentMap = new HashMap();

    try
    {
      // The settings map is built once and shared by whichever generators run below, so every
      // template for this request sees the same values.
      Map application = getDefaultApplicationJSONMap(request);

      // The admin bar is generated for every mode except APP_LIVE and APP_PREVIEW. An unrecognised
      // mode value therefore still gets an admin bar.
      if (!appViewOption.equals(LiveConstants.LiveRenderingMode.APP_LIVE.getValue()) && !appViewOption.equals(LiveConstants.LiveRenderingMode.APP_PREVIEW.getValue()))
      {
        AdminbarTemplateGenerator adminbarTemplate = AdminbarTemplateGenerator.createTemplate(LiveTemplate.APP_ADMINBAR, application);
        contentMap.put("adminbar_content", adminbarTemplate.getContent());
      }

      // Exactly one view template is produced. The web view is the fallback for any mode that is
      // neither the mobile nor the tablet ajax view, including live and preview.
      if (appViewOption.equals(LiveConstants.LiveRenderingMode.APP_MOBILE_AJAXVIEW.getValue()))
      {
        MobileViewTemplateGenerator mobileTemplate = MobileViewTemplateGenerator.createTemplate(LiveTemplate.APP_MOBILEVIEW, application);
        contentMap.put("mobileview_content", mobileTemplate.getContent());
      }
      else if (appViewOption.equals(LiveConstants.LiveRenderingMode.APP_TABLET_AJAXVIEW.getValue()))
      {
        TabletViewTemplateGenerator tabletTemplate = TabletViewTemplateGenerator.createTemplate(LiveTemplate.APP_TABLETVIEW, application);
        contentMap.put("tabletview_content", tabletTemplate.getContent());
      }
      else
      {
        WebViewTemplateGenerator webviewTemplate = WebViewTemplateGenerator.createTemplate(LiveTemplate.APP_WEBVIEW, application);
        contentMap.put("webview_content", webviewTemplate.getContent());
      }
    }
    catch(Exception ex)
    {
      LOGGER.log(Level.SEVERE, "Exception in constructing contentMap ::: message - {0} ::: {1} ", new Object[]{ ex.getMessage(), ex });
      // Rethrown after logging so generateContentMap fails as a whole rather than returning a map
      // without view content.
      throw ex;
    }

    return contentMap;
  }

  /**
   * Collects the values the live templates read. Any exception inside the try block is logged and
   * swallowed, so the caller may receive a map filled only up to the failing step and must
   * tolerate missing keys.
   */
  private static Map getDefaultApplicationJSONMap(HttpServletRequest request)
  {
    Map application = new HashMap();

    try
    {
      // Per-request context held in a thread-local. Several values below fall back to defaults or
      // to CreatorIAMUtil when it is null.
      Variables variables = AuthUtil.variables.get();

      MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
      Long appId = (variables == null) ? (Long) application.get("appId") : variables.getApplication().getAppId();
      ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
        
      String appLinkName = app.getApplicationLinkName();
      mmbi.getApplication(appId).getResource();

      // The scope id is kept as a string but is parsed with Long.parseLong further down, so it
      // must be numeric or the rest of the map is skipped by the catch.
      String scopeId = (variables == null) ? AppCreatorUtil.getZohoSpaceId().toString() : variables.getScope().getScopeId().toString();

      // The first object on the value stack root is copied in first, so any key put afterwards
      // with the same name overrides the value taken from the action.
      Map contextStack = (Map) ActionContext.getContext().getValueStack().getRoot().get(0);
      application.putAll(contextStack);

      application.put("appId", app.getApplicationId().toString());
      application.put("isCreator5", com.zoho.creator.edit.util.ZohoCreatorUtil.isCreator5App(appId));
      application.put("isCreator6", SpaceUtil.isC6Account());
      application.put("userName", (variables == null) ? CreatorIAMUtil.getCurrentUser().getLoginName() : variables.getLogin().getLoginName());
      // Email and display name are HTML-encoded here because the templates embed them directly in
      // markup.
      application.put("emailId", IAMEncoder.encodeHTML(AppCreatorUtil.getLoginUserEmail()));
      application.put("displayName", IAMEncoder.encodeHTML(CreatorIAMUtil.getCurrentUser().getDisplayName()));
      // Both flags are false whenever there is no request context, whatever the device or business
      // setting.
      application.put("isMobileResponsive", (variables != null) && com.zoho.creator.live.util.LiveUtil.isMobileOrTablet(request));
      application.put("isLiveChatEnabled", (variables != null) && BusinessUtil.isLiveChatEnabled(scopeId, appLinkName));

      // Decides whether the plan and subscription lookup below runs.
      boolean isPlatformClient = DevZoneWorkspaceUtil.isNonZohoSolutionClientSpace(Long.parseLong(scopeId));//no i18n
      application.put("isPlatformClient", isPlatformClient);
      application.put("isExtensionApp", ExtensionUtil.isExtensionTestApp(app.getApplicationId()));
      // The reference check returns a JSON object, and only its "is_referenced" flag is kept.
      boolean hasConnectionReference = ConnectionReferenceUtil.isConnectionReferencedInApplication(app.getApplicationId(), false).getBoolean("is_referenced");
      application.put("hasConnectionReference", hasConnectionReference);
      // From here on appLinkName holds the HTML-encoded form, and that form is used in the
      // developer app lookup, the portal URL, the setup and subscription URLs and the logout URL.
      appLinkName = IAMEncoder.encodeHTML(appLinkName);
      application.put("iamUrl", CreatorIAMUtil.getIAMServerURL());
      application.put("appLinkName", appLinkName);
      // Defaults used when the space is not a platform client, so the keys below are always
      // present once this point is reached.
      String platformPlanName = "";//no i18n
      boolean isTrial = false;
      Long platformClientZAID = (long) 0;
      Long clientZAID = (long) 0;
      if(isPlatformClient)
      {
        // The bean is looked up under the developer scope id, not the current scope, because the
        // service, its plans and its client accounts belong to the developer's application.
        ServiceCreatorBean zohoCreatorBean = (ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBean", AuthUtil.getDeveloperScopeId().toString());//no i18n
        ZCApplication developerApp = zohoCreatorBean.getApplication(appLinkName);

        ZCService zcservice = zohoCreatorBean.getService(developerApp.getApplicationId());
        ZCServicePlan zcservicePlan = zohoCreatorBean.getZCServicePlan(zcservice.getServiceId());
        ZCServiceClients zcserviceClients = zohoCreatorBean.getZCServiceClients(zcservice.getServiceId());
        Service_Account serviceAcc = zcserviceClients.getServiceAccountEntityByScopeZaid(Long.parseLong(scopeId));
        // Only the first subscription returned for the client's service account is used; its plan
        // gives the plan name and its trial flag gives isTrial.
        Subscriptions currentSubscription = (Subscriptions)zcserviceClients.getSubscriptionEntities(serviceAcc.getServiceAccountId()).next();
        Long currentPlanId = currentSubscription.getServicePlanId();
        Service_Plan plan = zcservicePlan.getServicePlan(currentPlanId);
        platformPlanName = plan.getName();
        isTrial = currentSubscription.getIsTrail();
        
        // Both ZAIDs start from the platform service entity. platformClientZAID is later used in
        // the platform logout URL, and clientZAID in the preview engine URLs.
        platformClientZAID = zcservice.getPlatformServiceEntity().getZaid();
        clientZAID = zcservice.getPlatformServiceEntity().getZaid();
      }
      application.put("isTrial", isTrial);
      application.put("platformPlanName", platformPlanName);
      boolean isPlatformRequest = (variables == null) ? false : variables.isPlatformRequest();
      boolean isCreatorSolutionsClient = PlatformUtil.isCreatorSolutionsClient(Long.parseLong(scopeId));
      
      application.put("isPlatformRequest", isPlatformRequest);
      application.put("isCreatorSolutionsClient", isCreatorSolutionsClient);
      // True only when a request context exists and it marks the request as coming through a
      // customer portal.
      boolean isPortal = (variables == null) ? false : AuthUtil.variables.get().isCustomerPortal();
      
      Long loginZuid = CreatorIAMUtil.getCurrentZuid();
      boolean isMobileUser = ClientPortalUtil.isMobilePortalUser(loginZuid);
      // The mobile number is fetched and formatted only for users who signed in to a portal by
      // mobile.
      String loginUserMobile = (isMobileUser) ? ClientPortalUtil.formatMobileNumber(ClientPortalUtil.getMobileNumber(loginZuid)) : "";//no i18n

      //A user who logs in with a mobile number is not offered the email change popup //no i18n
      boolean isSAMLLiveEnabled = false;//no i18n
      boolean allowEmailChange =  false;//no i18n
      boolean allowNameChange =  false;//no i18n
      // Portal requests get permission flags, SAML status and a portal URL. Other requests get a
      // home URL instead.
      if(isPortal)
      {
        Customer_Portals portalObj = app.getCustomerPortalEntity();
        // The stored permissions are a hexadecimal string, for example "1F" parses to 31, and each
        // permission is a bit within it.
        Integer permissions = Integer.parseInt(portalObj.getPermissions(), 16); 
        // A permission counts as granted only when all bits of its mask are set, since the masked
        // value must equal the mask.
        allowEmailChange = ( ( permissions & PortalConstants.PERMISSIONS.ALLOW_EMAIL_CHANGE.getBit() ) == PortalConstants.PERMISSIONS.ALLOW_EMAIL_CHANGE.getBit());
        allowNameChange = ( ( permissions & PortalConstants.PERMISSIONS.ALLOW_NAME_CHANGE.getBit() ) == PortalConstants.PERMISSIONS.ALLOW_NAME_CHANGE.getBit());

        isSAMLLiveEnabled = ClientPortalUtil.isPortalSAMLAuthEnable(scopeId, appLinkName); 
        clientZAID = app.getCustomerPortalEntity().getIamPortalId();//For portals, the client ZAID is the portal's IAM id
        // For scope id 123 and app link name crm this gives "/123/portal/crm". On a portal custom
        // domain it is shortened to "/123", because the domain already identifies the app.
        String portalNewUrl = "/"+scopeId+"/portal/"+appLinkName;//no i18n

        if(variables.isPortalCustomDomain())
        {
          portalNewUrl = "/"+scopeId;//no i18n
        }
        application.put("portalNewUrl", portalNewUrl);//no i18n
      }
      else
      {
        // Platform requests outside the C6 developer zone keep the host they arrived on. All other
        // requests point at the rebranded Creator server name.
        String homeUrl = request.getScheme()+"://"+(variables.isPlatformRequest() && !PlatformUtil.isC6DeveloperZoneAccount() ? request.getServerName() : DomainUtil.getRebrandDomainForKey("creatorservername"));//no i18n
        application.put("homeUrl", homeUrl);//no i18n
      }
      application.put("allowNameChange", allowNameChange);//no i18n
      application.put("allowEmailChange", allowEmailChange);//no i18n
      application.put("isPortal", isPortal);//no i18n
      application.put("isSAMLLiveEnabled", isSAMLLiveEnabled);//no i18n
      // The email change popup needs all four conditions: SAML is off, the portal grants email
      // change, the share migration has not started, and the user did not sign in by mobile.
      application.put("canShowEmailChangePopup", !isSAMLLiveEnabled && allowEmailChange && !ShareMigrationUtil.isMigrationInitiated(app.getApplicationId()) && !isMobileUser);//no i18n

      String scopeName = variables == null ? "" : variables.getScope().getScopeName();
      application.put("isTestFeaturesEnabledForSetup", PlatformUtil.isTestFeaturesEnabledForSetup());//no i18n
      // For scope name acme and app link name crm this yields "app/service/acme/crm/setup"; the
      // subscription URL follows the same pattern.
      application.put("setupURL", "app/service/"+scopeName+"/"+appLinkName+"/setup");//no i18n
      application.put("subscriptionPageURL", "/service/app/v1/"+scopeName+"/"+appLinkName+"/subscription");//no i18n
      // Default logout goes through the Creator server's logout page and carries the scope, app
      // link name and app id so the page can route back.
      String logoutUrl = request.getScheme()+"://"+DomainUtil.getRebrandDomainForKey("creatorservername")+"/logoutpage.jsp?sharedBy="+IAMEncoder.encodeHTML(scopeName)+"&appLinkName="+IAMEncoder.encodeHTML(appLinkName)+"&appID="+appId;

      if(variables != null && variables.isPlatformRequest())
      {
        LOGGER.log(Level.SEVERE, "[ZCP] debug log logout case3.. {0} ", new Object[]{ platformClientZAID });//no i18n
        // Platform requests log out through the accounts path of the platform client's ZAID on the
        // request's own host, and return to that host.
        logoutUrl = request.getScheme()+"://"+request.getServerName()+"/accounts/p/"+platformClientZAID+"/logout?servicename=ZohoCreator&serviceurl="+request.getScheme()+"://"+request.getServerName();//no i18n
      }
      // clientZAID is the portal's IAM id for portals, the platform service ZAID for platform
      // clients, and otherwise keeps its initial 0.
      String previewLogOutSrc = FileViewerUtil.getPreviewEngineDomain(FileViewerConstants.PREVIEWENGINEDOMAINNAME.PREVIEW, false) + "/clientportallogout?x-cli-zaid=" + clientZAID + "&logout=true&serviceurl=" + FileViewerUtil.getPreviewEngineDomain(FileViewerConstants.PREVIEWENGINEDOMAINNAME.PREVIEW, false);//no i18n
      String previewIframeLoginUrl = "/accounts/p/" + clientZAID + "/signin?servicename=ZohoCreator&serviceurl="+FileViewerUtil.getPreviewEngineDomain(FileViewerConstants.PREVIEWENGINEDOMAINNAME.PREVIEW, false);//no i18n
      application.put("logoutUrl", logoutUrl);//no i18n
      application.put("ISCOMPANYLOGOUPLOADED", ZohoCreatorUtil.isCompanyLogoPresent(variables.getScope().getScopeId()));//no i18n
      application.put("previewIframeLoginUrl", previewIframeLoginUrl);//no i18n
      // The mobile app prompt is shown only to non-public, non-portal, non-platform users on a
      // mobile device.
      application.put("showMobileApp", (variables == null) ? false : com.zoho.creator.live.util.LiveUtil.isMobile(request) && !variables.getLogin().isPublic() && !variables.isCustomerPortal() && !variables.isPlatformRequest());
      application.put("showSwitchToOldVersion", (variables == null) ? false : (!FeatureStatusUtil.isNewShareModuleEnabled() && variables.isSuperAdmin() && !com.zoho.creator.edit.util.ZohoCreatorUtil.isCreator5App(app.getApplicationId())) && FeatureStatusUtil.isNewLiveEnabled(variables.getScope().getScopeId().toString()));//no i18n
      // A missing attribute becomes the string "null" through String.valueOf, which parseBoolean
      // turns into false.
      application.put("isNewLiveEnabledForUsers", Boolean.parseBoolean(String.valueOf(request.getAttribute("isNewLiveEnabledForUsers"))));//no i18n
      application.put("isNewSignupUser", FeatureUtil.isEntryAvailable(505));//no i18n
      application.put("isMobileUser",isMobileUser);//no i18n
      application.put("loginUserMobile",IAMEncoder.encodeHTML(loginUserMobile));//no i18n
      String productionAppName = (String) ActionContext.getContext().get("productionAppName");
      boolean isAppMenu = app.getAppLayoutDetails().isAppMenuEnabled();
      application.put("productionAppName", productionAppName);
      application.put("isAppMenu", isAppMenu);
      UAApplication uaApp = UAApplication.getInstance(appId);
      boolean hasChatVisibility = (variables == null) ? false : uaApp.isChatAllowed();
      AppUserHelper appUserHelper = AppUserHelperImpl.getInstance();
      application.put("hasChatVisibility", hasChatVisibility);
      // Also stored on the request so later rendering in the same request can read the chat
      // visibility without rebuilding this map.
      request.setAttribute("chatVisibility", hasChatVisibility);
      application.put("isAppOwner", (variables == null) ? true : variables.isAppOwner());
      // Administrator counts either the ADMINISTRATOR or the APP_ADMIN maintainer permission,
      // while isDeveloper below checks only DEVELOPER. Both read the login user id from the
      // thread-local.
      application.put("isAdministrator", appUserHelper.isActiveAppMaintainer(appId, AuthUtil.variables.get().getLogin().getLoginUserId(), List.of(AppUser.AppMaintainerPermission.ADMINISTRATOR, AppUser.AppMaintainerPermission.APP_ADMIN)));
      application.put("isDeveloper", appUserHelper.isActiveAppMaintainer(appId, AuthUtil.variables.get().getLogin().getLoginUserId(), List.of(AppUser.AppMaintainerPermission.DEVELOPER)));
      application.put("isAppAdmin", ApplicationAdminProcessorImpl.getInstance().isApplicationAdmin(appId, AuthUtil.variables.get().getLogin().getLoginUserId()));
      application.put("isEditSupport", Roles.EDIT_SUPPORT.equals(AuthUtil.variables.get().getLogin().getLoginEmail()));
      application.put("isAdmin", variables.isSuperAdmin());
      application.put("isPlatForm", AuthUtil.isPlatform());
      String frameOrigin = variables.getRequest().getParameter("frameorigin");//No I18N
      boolean isConnectOrigin = SpaceUtil.isConnectAccount();//No I18N
      boolean isCampusOrigin = SpaceUtil.isCampusAccount();//No I18N
      boolean isOnPremiseVersion = PropertiesUtil.ZCProperties.isOnPremiseVersion();
      // The frame origin counts as Connect only off-premise, and only when the "frameorigin"
      // parameter equals the configured integration Connect HTTPS URL exactly.
      boolean isConnectFrameOrigin = !isOnPremiseVersion && frameOrigin != null ? PropertiesUtil.ZCProperties.getHttpsServiceUrl("integrationConnectUrl").equals(frameOrigin) : Boolean.FALSE.booleanValue();//No I18N
      isConnectOrigin = isConnectOrigin || isConnectFrameOrigin;
      application.put("isConnectOrigin", isConnectOrigin);//No I18N
      // When the account itself is not a campus account, an off-premise frame origin ending in the
      // KALVI domain still marks the request as campus, provided campus DCs are allowed.
      if(!isCampusOrigin)
      {
    	  isCampusOrigin = !isOnPremiseVersion && frameOrigin != null && ApiUtil.isAllowedCampusDCs() ? frameOrigin.endsWith(CEEndPoint.KALVI.getDomainValue()) : Boolean.FALSE.booleanValue();//No I18N
      }
      // A Connect or campus origin is treated as a service account, and for those origins the
      // account settings are hidden.
      boolean isCreatorServiceAccount = SpaceUtil.isServiceCreatorClientAccount() || isConnectOrigin || isCampusOrigin;//No I18N
      application.put("isCreatorServiceAccount", isCreatorServiceAccount);//No I18N
      application.put("isAccountSettingsNeeded", !(isConnectOrigin || isCampusOrigin));//No I18N
      // The EDITACCESS attribute must already be set to a Boolean. If it is absent, unboxing
      // throws and the map is returned as filled so far.
      boolean hasEditAccess = (Boolean) request.getAttribute("EDITACCESS");
      application.put("hasEditAccess", hasEditAccess);//No I18N
      boolean isEnvironmentApp = EnvironmentUtil.isEnvironmentApp(appId);
      boolean isEnvironmentEnabledForApp = EnvironmentUtil.isEnvironmentEnabledForApp(appId);
      boolean isIdeApp = EnvironmentUtil.isIdeApp(appId);
      application.put("isEnvironmentApp", isEnvironmentApp);
      application.put("isEnvironmentEnabledForApp", isEnvironmentEnabledForApp);
      application.put("isIdeApp", isIdeApp);
      // Stored on the request as well, for use after this method returns.
      request.setAttribute("isEnvironmentApp", isEnvironmentApp);
      
      boolean isPreviewAction = (variables == null) ? true : AuthUtil.variables.get().isPreviewAction();
      // True only on a preview action whose "isInitBuilder" parameter reads true; a missing
      // parameter gives false through Boolean.valueOf.
      boolean isC5BuilderInit = isPreviewAction && Boolean.valueOf(request.getParameter("isInitBuilder"));
      application.put("isC5BuilderInit", isC5BuilderInit);
      boolean isPreview = request.getAttribute("isPreview") == null ? Boolean.FALSE.booleanValue() : (Boolean) request.getAttribute("isPreview");
      Long deviceConfigId = ZohoCreatorUtil.getDeviceConfigId(appId, 1);
      // Without a theme row for this device config, none of the theme, variant, font, color or
      // logo keys are added.
      App_Device_Theme deviceTheme = app.getAppLayoutDetails().getAppDeviceThemeEntity(deviceConfigId);
      if(deviceTheme != null)
      {
        int theme = deviceTheme.getTheme();
        CustomThemeUtil.NewThemes selectedTheme = CustomThemeUtil.NewThemes.getTheme(theme);
        String[] variants = CustomThemeUtil.NewThemes.getVariants(theme);
        application.put("theme", selectedTheme.name().toLowerCase());
        application.put("layoutGroup", selectedTheme.layoutGroup);
        application.put("themeId", theme);
        // Stored variants are 1-based, so a stored variant of 2 selects variants[1].
        application.put("variant", variants[deviceTheme.getThemeVariant() - 1]);
        application.put("customfontname", DataModelConstants.WebApplicationFontName.getFontName(deviceTheme.getFont()));
        int color = deviceTheme.getColorPalette();
        application.put("color", color);
        application.put("LOGOPREFERENCE", DataModelConstants.LogoPreference.getPreference(deviceTheme.getLogoPreference()));
        // A palette value of 100 replaces the numeric "color" with the string form of the app's
        // custom color.
        if (color == 100)
        {
          application.put("color", ApplicationThemeUtil.getCustomColorFromId(CustomThemeUtil.getCustomColorId(app, 1), 1).toString());            
        }
      }
      // The list is read by position: 0 is the icon type, 1 the raw icon value, 2 the icon theme
      // and 3 the foreground theme. The new icon name is derived from entries 1 and 0.
      List<String> iconDetails = ZohoCreatorUtil.getAppIconDetails(app);
      String newIconName = ZohoCreatorUtil.getNewIconName(iconDetails.get(1), iconDetails.get(0));
      application.put("app_icon_value",newIconName);
      application.put("app_icon_type",iconDetails.get(0));
      application.put("app_icon_theme",iconDetails.get(2));
      application.put("app_icon_foreground_theme",iconDetails.get(3));
      boolean isAIAssistedDevelopmentEnabled = AIServiceUtil.isAIAssistedDevelopmentEnabled();
      application.put("isAIAssistedDevelopmentEnabled", isAIAssistedDevelopmentEnabled);
      if(isAIAssistedDevelopmentEnabled)
      {
        // In a dev setup the logo resolves under the relative "/creator" prefix. Otherwise it
        // resolves under the request scheme and the configured CSS server.
        application.put("ziaDeveloperLogoUrl", StaticResourceUtil.getResolvedFilePath("app/images/zc-zia-logo.svg", (PropertiesUtil.StaticResource.getIsDevSetup() ? "/creator" : request.getScheme()+"://"+PropertiesUtil.StaticResource.getCssServer()+"/creator")));
      }
    }
    catch(Exception ex)
    {
      // Only logged, so generateContentMap still renders with whatever keys were set before the
      // failure.
      LOGGER.log(Level.SEVERE, "Exception in constructing applicationJSONmap ::: {0}", ex);
    }

    return application;
  }
  
  /**
   * Appends to the given list and returns that same list. Compression mode adds one resolved,
   * attribute-encoded bundle URL. Dev compression mode adds one URL on the local server. Otherwise
   * it adds the individual local paths listed for the page.
   */
  public static ArrayList<String> addSystemJS(HttpServletRequest request, String pagename, String filepath, ArrayList<String> jsFilePaths)
  {
    String jsApacheServer = PropertiesUtil.StaticResource.getJsServer();
    // Dev setups use a relative "/creator" prefix, while other setups use an absolute URL on the
    // configured JS server with the request's scheme.
    String serverPrefix = PropertiesUtil.StaticResource.getIsDevSetup() ? "/creator" : request.getScheme()+"://"+jsApacheServer+"/creator";
    String localServerPreFix = PropertiesUtil.StaticResource.useCompressionDevMode() ?  AppCreatorUtil.getScheme(request)+"://"+PropertiesUtil.StaticResource.getServerName()+"/creator/" : "/creator/" ;
    if (PropertiesUtil.StaticResource.useCompression())
    {
      // For filepath "js/live" and pagename "app" this resolves "js/live/app.js" against
      // serverPrefix and encodes it for use inside an HTML attribute.
      jsFilePaths.add(IAMEncoder.encodeHTMLAttribute(StaticResourceUtil.getResolvedFilePath(filepath+"/"+pagename+".js", serverPrefix)));
    }
    else if (PropertiesUtil.StaticResource.useCompressionDevMode()) 
    {
      jsFilePaths.add(IAMEncoder.encodeHTMLAttribute(StaticResourceUtil.getResolvedFilePath(filepath+"/"+pagename+".js", localServerPreFix)));  
    }
    else
    {
      // Uncompressed mode adds each local path as returned, without attribute encoding.
      List paths = ZohoCreatorUtil.getLocalPaths(pagename, "js");
      Iterator pathItr = paths.iterator();
      while(pathItr.hasNext())
      {
        String path = (String)pathItr.next();
        jsFilePaths.add(path);
      }
    }
    
    return jsFilePaths;
  }
  
  /**
   * Same three modes as addSystemJS, applied to ".css" files and the CSS server, and likewise
   * appending to and returning the given list.
   */
  public static ArrayList<String> addSystemCSS(HttpServletRequest request, String pagename, String filepath, ArrayList<String> cssFilePaths)
  {
    String cssApacheServer = PropertiesUtil.StaticResource.getCssServer();
    String serverPrefix = PropertiesUtil.StaticResource.getIsDevSetup() ? "/creator" : request.getScheme()+"://"+cssApacheServer+"/creator";
    String localServerPreFix = PropertiesUtil.StaticResource.useCompressionDevMode() ?  AppCreatorUtil.getScheme(request)+"://"+PropertiesUtil.StaticResource.getServerName()+"/creator/" : "/creator/" ;
    if (PropertiesUtil.StaticResource.useCompression())
    {
      cssFilePaths.add(IAMEncoder.encodeHTMLAttribute(StaticResourceUtil.getResolvedFilePath(filepath+"/"+pagename+".css", serverPrefix)));
    }
    else if (PropertiesUtil.StaticResource.useCompressionDevMode()) 
    {
      cssFilePaths.add(IAMEncoder.encodeHTMLAttribute(StaticResourceUtil.getResolvedFilePath(filepath+"/"+pagename+".css", localServerPreFix)));  
    }
    else
    {
      List paths = ZohoCreatorUtil.getLocalPaths(pagename, "css");
      Iterator pathItr = paths.iterator();
      while(pathItr.hasNext())
      {
        String path = (String)pathItr.next();
        cssFilePaths.add(path);
      }
    }
    
    return cssFilePaths;
  }

  /**
   * The parsed value is cast to JSONObject, so a file whose top-level JSON is not an object fails
   * with a ClassCastException.
   */
  public static Map getMap(String objectName) throws Exception
  {
    File jsonFile = new File(objectName);
    return (JSONObject) getJSON(jsonFile);
  }

  /**
   * The reader is closed by try-with-resources even when parsing throws, and parse errors
   * propagate to the caller.
   */
  public static Object getJSON(File file) throws Exception
  {
    JSONParser parser = new JSONParser();

    try(FileReader fileReader = new FileReader(file))
    {
      return parser.parse(fileReader);
    }
  }

  /**
   * Reads the app's theme row for the same device config used in getDefaultApplicationJSONMap and
   * returns a layout map from the matching JSON file. It adds font, color palette and the preset's
   * component CSS to that map.
   */
  public static Map getEmbedContent() throws Exception
  {
    Long deviceConfigId = ZohoCreatorUtil.getDeviceConfigId(AuthUtil.variables.get().getApplication().getAppId(), 1);
    Row themeRow = CustomThemeUtil.getNewTheme(deviceConfigId);
    Map layout = new HashMap();
    // Without a theme row the result is an empty map.
    if(themeRow != null)
    {
      int theme = themeRow.getInt("THEME");
      CustomThemeUtil.NewThemes selectedTheme = CustomThemeUtil.NewThemes.getTheme(theme);
      String[] variants = CustomThemeUtil.NewThemes.getVariants(theme);
      String themeLayout = selectedTheme.name().toLowerCase();
      String variant = variants[themeRow.getInt("THEME_VARIANT")-1];
      String layoutGroup = selectedTheme.layoutGroup;
      // With layout group g, theme t and variant v the file is LAYOUT_JSON_PATH + "/g/t/v.json".
      // The variant index is 1-based, as in the settings map.
      String layoutJSONPath  = LiveConstants.LAYOUT_JSON_PATH + "/" + layoutGroup + "/" + themeLayout +"/" + variant + ".json";
      Path path =  Paths.get(layoutJSONPath);
      // A missing file is only logged, and the method continues with the empty map, so font and
      // color are still added.
      if(Files.exists(path))
      {
        layout = getMap(layoutJSONPath);
      }
      else
      {
        LOGGER.log(Level.SEVERE, " ThemeJSON file not found ::: layoutJSONPath - {0}", layoutJSONPath);
      }
      layout.put("font", DataModelConstants.WebApplicationFontName.getFontName(themeRow.getInt("FONT")));
      int color = themeRow.getInt("COLOR_PALETTE");
      layout.put("color", color);
      String layoutCSS = (String) layout.get("preset");
      StringBuilder component_css = new StringBuilder();
      // The component CSS path comes from the layout JSON's "layout_type" and "preset" values, so
      // it depends on the JSON loaded above.
      String comp_css_file_path = LiveConstants.COMPONENTS_PATH + "/templates/" + (String) layout.get("layout_type") + "/" + layoutCSS + "/" + layoutCSS + ".css";
      File file = new File(comp_css_file_path);
      if(file.exists()) {
         // The bytes are decoded with the platform default charset. When the file is absent,
         // component_css stays empty.
         component_css.append(new String(Files.readAllBytes(Paths.get(comp_css_file_path))));
      }
      layout.put("component_css", component_css.toString());
    }
    return layout;
  }

}
