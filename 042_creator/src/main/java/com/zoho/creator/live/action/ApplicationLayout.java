/*
 * Builds the data and markup for an application's live page from the current request, and resolves
 * the script, stylesheet and theme resources that page needs. generateContentMap first has
 * getDefaultApplicationJSONMap gather user, account, portal, URL, theme and icon values into one
 * map, then passes that map to an admin-bar generator and to a mobile, tablet or web view
 * generator. The other static methods append script or stylesheet URLs to a caller's list, parse
 * JSON files, and build an embed layout from the app's stored theme. Everything reads the
 * per-request Variables from AuthUtil.variables and the Struts ActionContext, so calls must run on
 * a thread that is serving a set-up request.
 */
package com.zoho.creator.live.action;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.Row;
import com.opensymphony.xwork2.ActionContext;
import com.zoho.creator.ai.AIServiceUtil;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.migration.oldsharemigration.ShareMigrationUtil;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.designstudio.face.common.FaceTemplateDetails;
import com.zoho.creator.edit.util.AppIconUtil;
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
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ua.UAApplication;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.platform.metaobject.ZCServicePlan;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.service.handler.ZohoCreatorPlatformUtil;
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
 * All members are static, so instances hold no state; every value comes from the request, the
 * ActionContext or the per-request Variables at the time of the call.
 */
public class ApplicationLayout extends LiveContext
{
  private static final Logger LOGGER = Logger.getLogger(ApplicationLayout.class.getName());
  
  /**
   * Returns at most two entries: "adminbar_content" when the mode is neither APP_LIVE nor
   * APP_PREVIEW, plus exactly one of "mobileview_content", "tabletview_content" or
   * "webview_content". appViewOption must not be null, because equals is called on it.
   */
  public static Map generateContentMap(HttpServletRequest request, String appViewOption)
    throws Exception
  {
    Map<String, String> contentMap = new HashMap();
    try
    {
      // One map feeds both generators. The helper catches its own exceptions, so a failure there
      // shows up as missing keys in the generated content, not as an exception here.
      Map application = getDefaultApplicationJSONMap(request);
      if ((!appViewOption.equals(LiveConstants.LiveRenderingMode.APP_LIVE.getValue())) && (!appViewOption.equals(LiveConstants.LiveRenderingMode.APP_PREVIEW.getValue())))
      {
        AdminbarTemplateGenerator adminbarTemplate = AdminbarTemplateGenerator.createTemplate(FaceTemplateDetails.APP_ADMINBAR, application);
        contentMap.put("adminbar_content", adminbarTemplate.getContent());
      }
      if (appViewOption.equals(LiveConstants.LiveRenderingMode.APP_MOBILE_AJAXVIEW.getValue()))
      {
        MobileViewTemplateGenerator mobileTemplate = MobileViewTemplateGenerator.createTemplate(FaceTemplateDetails.APP_MOBILEVIEW, application);
        contentMap.put("mobileview_content", mobileTemplate.getContent());
      }
      else if (appViewOption.equals(LiveConstants.LiveRenderingMode.APP_TABLET_AJAXVIEW.getValue()))
      {
        TabletViewTemplateGenerator tabletTemplate = TabletViewTemplateGenerator.createTemplate(FaceTemplateDetails.APP_TABLETVIEW, application);
        contentMap.put("tabletview_content", tabletTemplate.getContent());
      }
      else
      {
        WebViewTemplateGenerator webviewTemplate = WebViewTemplateGenerator.createTemplate(FaceTemplateDetails.APP_WEBVIEW, application);
        contentMap.put("webview_content", webviewTemplate.getContent());
      }
    }
    catch (Exception ex)
    {
      LOGGER.log(Level.SEVERE, "Exception in constructing contentMap ::: message - {0} ::: {1} ", new Object[]{ex.getMessage(), ex});
      // The exception is logged and then rethrown unchanged, so the caller still gets the original
      // failure and no partial map.
      throw ex;
    }
    return contentMap;
  }
  
  /**
   * Builds the flat map of flags, names and URLs that the templates read. Steps run in order
   * inside one try block. If any step throws, the exception is logged and the map filled so far is
   * returned, so keys set after the failing step are absent.
   */
  private static Map getDefaultApplicationJSONMap(HttpServletRequest request)
  {
    Map application = new HashMap();
    try
    {
      // A null Variables selects the fallbacks below, which read the user from CreatorIAMUtil and
      // the scope from AppCreatorUtil.
      Variables variables = (Variables)AuthUtil.variables.get();
      MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
      
      Long appId = variables == null ? (Long)application.get("appId") : variables.getApplication().getAppId();
      ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
      String appLinkName = app.getApplicationLinkName();
      // The resource object is kept for the administrator and developer checks near the end.
      ZCAppResource zcresource = mmbi.getApplication(appId).getResource();
      
      // scopeId is later passed to Long.parseLong several times, so it must be the decimal form of
      // a numeric id.
      String scopeId = variables == null ? AppCreatorUtil.getZohoSpaceId().toString() : variables.getScope().getScopeId().toString();
      
      // The first object on the value-stack root is cast to Map and copied in before any other key
      // is set. Every later put therefore overrides a same-named value from the action.
      Map contextStack = (Map)ActionContext.getContext().getValueStack().getRoot().get(0);
      application.putAll(contextStack);
      
      application.put("appId", app.getApplicationId().toString());
      application.put("isCreator5", Boolean.valueOf(ZohoCreatorUtil.isCreator5App(appId)));
      application.put("isCreator6", Boolean.valueOf(SpaceUtil.isC6Account()));
      application.put("userName", variables == null ? CreatorIAMUtil.getCurrentUser().getLoginName() : variables.getLogin().getLoginName());
      // Email, display name, icon value and mobile number are HTML-encoded because the templates
      // place them into markup.
      application.put("emailId", IAMEncoder.encodeHTML(AppCreatorUtil.getLoginUserEmail()));
      application.put("displayName", IAMEncoder.encodeHTML(CreatorIAMUtil.getCurrentUser().getDisplayName()));
      // True only when Variables exists and the request comes from a mobile or tablet device.
      application.put("isMobileResponsive", Boolean.valueOf((variables != null) && (LiveUtil.isMobileOrTablet(request))));
      application.put("isLiveChatEnabled", Boolean.valueOf((variables != null) && (BusinessUtil.isLiveChatEnabled(scopeId, appLinkName))));
      
      // Requires both platform mode and a client-account match for this scope; otherwise the plan
      // lookup below is skipped.
      boolean isPlatformClient = (AuthUtil.isPlatform()) && (ZohoCreatorPlatformUtil.isServiceCreatorPlatformClientAccount(Long.valueOf(Long.parseLong(scopeId))));
      application.put("isPlatformClient", Boolean.valueOf(isPlatformClient));
      application.put("isExtensionApp", Boolean.valueOf(ExtensionUtil.isExtensionTestApp(app.getApplicationId())));
      
      boolean hasConnectionReference = ConnectionReferenceUtil.isConnectionReferencedInApplication(app.getApplicationId(), false).getBoolean("is_referenced");
      application.put("hasConnectionReference", Boolean.valueOf(hasConnectionReference));
      
      // From here on appLinkName holds the HTML-encoded form, so later lookups and URLs use that
      // form, not the raw link name.
      appLinkName = IAMEncoder.encodeHTML(appLinkName);
      application.put("iamUrl", CreatorIAMUtil.getIAMServerURL());
      application.put("appLinkName", appLinkName);
      
      // Defaults for non-platform clients: an empty plan name, no trial, and zero ZAIDs. Those
      // zeros then go into the logout and preview URLs built further down.
      String platformPlanName = "";
      boolean isTrial = false;
      Long platformClientZAID = Long.valueOf(0L);
      Long clientZAID = Long.valueOf(0L);
      if (isPlatformClient)
      {
        // Looks up the developer scope's bean, then follows app to service to that service's plans
        // and clients. It finds the service account for this scope and takes the plan name and
        // trial flag from the first subscription the iterator returns.
        ServiceCreatorBean zohoCreatorBean = (ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBean", AuthUtil.getDeveloperScopeId().toString());
        ZCApplication developerApp = zohoCreatorBean.getApplication(appLinkName);
        ZCService zcservice = zohoCreatorBean.getService(developerApp.getApplicationId());
        ZCServicePlan zcservicePlan = zohoCreatorBean.getZCServicePlan(zcservice.getServiceId());
        ZCServiceClients zcserviceClients = zohoCreatorBean.getZCServiceClients(zcservice.getServiceId());
        Service_Account serviceAcc = zcserviceClients.getServiceAccountEntityByScopeZaid(Long.parseLong(scopeId));
        Subscriptions currentSubscription = (Subscriptions)zcserviceClients.getSubscriptionEntities(serviceAcc.getServiceAccountId()).next();
        Long currentPlanId = currentSubscription.getServicePlanId();
        Service_Plan plan = zcservicePlan.getServicePlan(currentPlanId);
        platformPlanName = plan.getName();
        isTrial = currentSubscription.getIsTrail();
        platformClientZAID = zcservice.getPlatformServiceEntity().getZaid();
        clientZAID = zcservice.getPlatformServiceEntity().getZaid();
      }
      application.put("isTrial", Boolean.valueOf(isTrial));
      application.put("platformPlanName", platformPlanName);
      
      boolean isPlatformRequest = variables == null ? false : variables.isPlatformRequest();
      boolean isCreatorSolutionsClient = PlatformUtil.isCreatorSolutionsClient(Long.parseLong(scopeId));
      application.put("isPlatformRequest", Boolean.valueOf(isPlatformRequest));
      application.put("isCreatorSolutionsClient", Boolean.valueOf(isCreatorSolutionsClient));
      
      // A portal session needs Variables, so a null Variables means no portal.
      boolean isPortal = variables == null ? false : ((Variables)AuthUtil.variables.get()).isCustomerPortal();
      Long loginZuid = CreatorIAMUtil.getCurrentZuid();
      boolean isMobileUser = ClientPortalUtil.isMobilePortalUser(loginZuid);
      // Only mobile portal users get a formatted number; everyone else gets an empty string, which
      // is still encoded at 233.
      String loginUserMobile = isMobileUser ? ClientPortalUtil.formatMobileNumber(ClientPortalUtil.getMobileNumber(loginZuid)) : "";
      boolean isSAMLLiveEnabled = false;
      boolean allowEmailChange = false;
      if (isPortal) {
        Customer_Portals portalObj = app.getCustomerPortalEntity();
        // Permissions are stored as a hex string and parsed with radix 16; "1A", for example,
        // becomes 26. Email change is allowed only when every bit of PERMISSIONS_EMAILCHANGE is
        // set in that value.
        Integer permissions = Integer.valueOf(Integer.parseInt(portalObj.getPermissions(), 16));
        allowEmailChange = (permissions.intValue() & ClientPortalUtil.PERMISSIONS_EMAILCHANGE.intValue()) == ClientPortalUtil.PERMISSIONS_EMAILCHANGE.intValue();
        isSAMLLiveEnabled = ClientPortalUtil.isPortalSAMLAuthEnable(scopeId, appLinkName);
        // For example, scope 123 and app crm give "/123/portal/crm". A custom portal domain
        // already identifies the app, so only "/123" remains.
        String portalNewUrl = "/" + scopeId + "/portal/" + appLinkName;
        if (variables.isPortalCustomDomain()) {
          portalNewUrl = "/" + scopeId;
        }
        application.put("portalNewUrl", portalNewUrl);
      } else {
        // Platform requests outside the C6 developer zone keep the host they arrived on. All
        // others use the rebranded creator server name.
        String homeUrl = request.getScheme() + "://" + (variables.isPlatformRequest() && (!PlatformUtil.isC6DeveloperZoneAccount()) ? request.getServerName() : BusinessUtil.getRebrandValForKey("creatorservername"));
        
        // A request attribute isCreatorPlusAcc whose string form is exactly "true" replaces the
        // computed home URL with the CreatorPlus URL.
        homeUrl = (request.getAttribute("isCreatorPlusAcc") != null) && (request.getAttribute("isCreatorPlusAcc").toString().equals("true")) ? DataModelConstants.CREATORPLUS_URL : homeUrl;
        application.put("homeUrl", homeUrl);
      }
      application.put("isPortal", Boolean.valueOf(isPortal));
      application.put("isSAMLLiveEnabled", Boolean.valueOf(isSAMLLiveEnabled));
      // Outside a portal allowEmailChange stays false, so the popup is offered only to portal
      // users with email-change permission, no SAML login, no share migration started, and no
      // mobile-number login.
      application.put("canShowEmailChangePopup", Boolean.valueOf(!isSAMLLiveEnabled && allowEmailChange && !ShareMigrationUtil.isMigrationInitiated(app.getApplicationId()) && (!isMobileUser)));
      
      // With no Variables the scope name is empty, which gives, for example,
      // "app/service//crm/setup".
      String scopeName = variables == null ? "" : variables.getScope().getScopeName();
      application.put("isTestFeaturesEnabledForSetup", Boolean.valueOf(PlatformUtil.isTestFeaturesEnabledForSetup()));
      application.put("setupURL", "app/service/" + scopeName + "/" + appLinkName + "/setup");
      application.put("subscriptionPageURL", "/service/app/v1/" + scopeName + "/" + appLinkName + "/subscription");
      
      // The default logout goes to the creator server's logout page and carries the encoded scope
      // name, app link name and numeric app id as query parameters.
      String logoutUrl = request.getScheme() + "://" + BusinessUtil.getRebrandValForKey("creatorservername") + "/logoutpage.jsp?sharedBy=" + com.adventnet.iam.xss.IAMEncoder.encodeHTML(scopeName) + "&appLinkName=" + com.adventnet.iam.xss.IAMEncoder.encodeHTML(appLinkName) + "&appID=" + appId;
      // Platform requests instead log out through the accounts path on the request's own host.
      // They use platformClientZAID, which stays 0 unless the platform-client branch above ran.
      if ((variables != null) && (variables.isPlatformRequest()))
      {
        LOGGER.log(Level.SEVERE, "[ZCP] debug log logout case3.. {0} ", new Object[] { platformClientZAID });
        logoutUrl = request.getScheme() + "://" + request.getServerName() + "/accounts/p/" + platformClientZAID + "/logout?servicename=ZohoCreator&serviceurl=" + request.getScheme() + "://" + request.getServerName();
      }
      String previewLogOutSrc = FileViewerUtil.getPreviewEngineDomain(FileViewerConstants.PREVIEWENGINEDOMAINNAME.PREVIEW, false) + "/clientportallogout?x-cli-zaid=" + clientZAID + "&logout=true&serviceurl=" + FileViewerUtil.getPreviewEngineDomain(FileViewerConstants.PREVIEWENGINEDOMAINNAME.PREVIEW, false);
     
      // The preview iframe signs in under clientZAID and is sent back to the preview engine domain
      // afterwards.
      String previewIframeLoginUrl = "/accounts/p/" + clientZAID + "/signin?servicename=ZohoCreator&serviceurl=" + FileViewerUtil.getPreviewEngineDomain(FileViewerConstants.PREVIEWENGINEDOMAINNAME.PREVIEW, false);
      
      application.put("logoutUrl", logoutUrl);
      application.put("ISCOMPANYLOGOUPLOADED", Boolean.valueOf(ZohoCreatorUtil.isCompanyLogoPresent(variables.getScope().getScopeId())));
     
     
      application.put("previewIframeLoginUrl", previewIframeLoginUrl);
      
      // Shown only to a signed-in, non-public user on a mobile device who is neither in a customer
      // portal nor on a platform request.
      application.put("showMobileApp", Boolean.valueOf(variables == null ? false : (LiveUtil.isMobile(request)) && (!variables.getLogin().isPublic()) && (!variables.isCustomerPortal()) && (!variables.isPlatformRequest())));
      // Offered only to admins of non-Creator5 apps, when the new share module is off and the new
      // live view is enabled for the scope.
      application.put("showSwitchToOldVersion", Boolean.valueOf(variables == null ? false : (!FeatureStatusUtil.isNewShareModuleEnabled()) && (variables.isAdmin()) && (!ZohoCreatorUtil.isCreator5App(app.getApplicationId())) && (FeatureStatusUtil.isNewLiveEnabled(variables.getScope().getScopeId().toString()))));
      
      // The attribute is turned into a string before parsing. A missing attribute becomes "null"
      // and so false; only a value reading "true", in any letter case, yields true.
      application.put("isNewLiveEnabledForUsers", Boolean.valueOf(String.valueOf(request.getAttribute("isNewLiveEnabledForUsers"))));
      application.put("isNewSignupUser", Boolean.valueOf(FeatureUtil.isEntryAvailable(505)));
      application.put("isMobileUser", Boolean.valueOf(isMobileUser));
      application.put("loginUserMobile", com.adventnet.iam.xss.IAMEncoder.encodeHTML(loginUserMobile));
      
      String productionAppName = (String)ActionContext.getContext().get("productionAppName");
      // The app-menu flag comes from the stored app layout details and is passed through
      // unchanged.
      boolean isAppMenu = app.getAppLayoutDetails().isAppMenuEnabled();
      application.put("productionAppName", productionAppName);
      application.put("isAppMenu", Boolean.valueOf(isAppMenu));
      
      UAApplication uaApp = UAApplication.getInstance(appId.longValue());
      boolean hasChatVisibility = variables == null ? false : uaApp.isChatAllowed();
      application.put("hasChatVisibility", Boolean.valueOf(hasChatVisibility));
      // The same value is also set as a request attribute, so later code in the request can read
      // it without this map.
      request.setAttribute("chatVisibility", Boolean.valueOf(hasChatVisibility));
      
      // With no Variables the caller is treated as the app owner.
      application.put("isAppOwner", Boolean.valueOf(variables == null ? true : variables.isAppOwner()));
      application.put("isAdministrator", Boolean.valueOf(zcresource.isAdministrator(((Variables)AuthUtil.variables.get()).getLogin().getLoginUserId())));
      application.put("isDeveloper", Boolean.valueOf(zcresource.isDeveloper(((Variables)AuthUtil.variables.get()).getLogin().getLoginUserId())));
      application.put("isEditSupport", Boolean.valueOf(Roles.EDIT_SUPPORT.equals(((Variables)AuthUtil.variables.get()).getLogin().getLoginEmail())));
      application.put("isAdmin", Boolean.valueOf(variables.isAdmin()));
      application.put("isPlatForm", Boolean.valueOf(AuthUtil.isPlatform()));
      
      boolean isConnectOrigin = SpaceUtil.isConnectAccount();
      boolean isOnPremiseVersion = PropertiesUtil.ZCProperties.isOnPremiseVersion();
      application.put("isConnectOrigin", Boolean.valueOf(isConnectOrigin));
      
      // A frame origin counts only on non-on-premise setups, and only when the frameorigin
      // parameter equals the configured integrationConnectUrl. A missing parameter gives false.
      boolean isConnectFrameOrigin = (!isOnPremiseVersion) && (variables.getRequest().getParameter("frameorigin") != null) ? PropertiesUtil.ZCProperties.getHttpsServiceUrl("integrationConnectUrl").equals(variables.getRequest().getParameter("frameorigin")) : Boolean.FALSE.booleanValue();
      
      // The combined origin feeds only isCreatorServiceAccount. The isConnectOrigin key put
      // earlier keeps the account-only value.
      isConnectOrigin = (isConnectOrigin) || (isConnectFrameOrigin);
      
      boolean isCreatorServiceAccount = (SpaceUtil.isServiceCreatorClientAccount()) || (isConnectOrigin);
      application.put("isCreatorServiceAccount", Boolean.valueOf(isCreatorServiceAccount));
      
      // EDITACCESS must already be set as a Boolean request attribute. If it is absent, unboxing
      // throws, and the outer catch returns the map without this and every later key.
      boolean hasEditAccess = ((Boolean)request.getAttribute("EDITACCESS")).booleanValue();
      application.put("hasEditAccess", Boolean.valueOf(hasEditAccess));
      
      boolean isEnvironmentApp = EnvironmentUtil.isEnvironmentApp(appId.longValue());
      application.put("isEnvironmentApp", Boolean.valueOf(isEnvironmentApp));
      // Like chat visibility, the environment flag is also published on the request for later
      // consumers.
      request.setAttribute("isEnvironmentApp", Boolean.valueOf(isEnvironmentApp));
      
      boolean isPreviewAction = variables == null ? true : ((Variables)AuthUtil.variables.get()).isPreviewAction();
      // The builder-init flag is set only for preview actions, and only when the isInitBuilder
      // parameter reads "true", ignoring letter case.
      boolean isC5BuilderInit = (isPreviewAction) && (Boolean.valueOf(request.getParameter("isInitBuilder")).booleanValue());
      application.put("isC5BuilderInit", Boolean.valueOf(isC5BuilderInit));
      
      Boolean isPreview;
      if ((request.getAttribute("isPreview") != null) && (((Boolean)request.getAttribute("isPreview")).booleanValue()))
      {
        isPreview = Boolean.valueOf(true);
      }
      else
      {
        isPreview = Boolean.valueOf(false);
      }
      Long deviceConfigId = ZohoCreatorUtil.getDeviceConfigId(appId, 1);
      App_Device_Theme deviceTheme = app.getAppLayoutDetails().getAppDeviceThemeEntity(deviceConfigId);
      // Theme keys are added only when the app has a device theme row; otherwise templates get
      // none of theme, variant, font or color.
      if (deviceTheme != null)
      {
        int theme = deviceTheme.getTheme();
        CustomThemeUtil.NewThemes selectedTheme = CustomThemeUtil.NewThemes.getTheme(theme);
        String[] variants = CustomThemeUtil.NewThemes.getVariants(theme);
        application.put("theme", selectedTheme.name().toLowerCase());
        application.put("layoutGroup", selectedTheme.layoutGroup);
        application.put("themeId", Integer.valueOf(theme));
        // Stored variants are numbered from 1, so variant 1 reads variants[0] and variant 3 reads
        // variants[2].
        application.put("variant", variants[(deviceTheme.getThemeVariant().intValue() - 1)]);
        application.put("customfontname", DataModelConstants.WebApplicationFontName.getFontName(deviceTheme.getFont()));
        int color = deviceTheme.getColorPalette();
        application.put("color", Integer.valueOf(color));
       
       
        application.put("LOGOPREFERENCE", DataModelConstants.LogoPreference.getPreference(deviceTheme.getLogoPreference()));
        // Palette id 100 stands for a custom colour
        if (color == 100) {
          // In this case "color" is overwritten with the custom colour's string form, so templates
          // may receive either an Integer palette id or a String.
          application.put("color", ApplicationThemeUtil.getCustomColorFromId(CustomThemeUtil.getCustomColorId(app, Integer.valueOf(1)), Integer.valueOf(1)).toString());
        }
      }
      String appIconType = app.getApplicationPropertyValue(15);
      String appIconValue = AppIconUtil.getFormattedAppIconValue(app.getApplicationPropertyValue(16), app.getApplicationLinkName());
      String iconType = "";
      String iconValue = "";
      // With no stored icon type, an icon is derived from the application name and the type is set
      // to "3". Otherwise both stored values are used as they are.
      if (appIconType == null)
      {
        iconValue = ZohoCreatorUtil.getAlphabetIcon(app.getApplicationName());
        iconType = "3";
      }
      else
      {
        iconValue = appIconValue;
        iconType = appIconType;
      }
      application.put("app_icon_value", IAMEncoder.encodeHTML(iconValue));
      application.put("app_icon_type", iconType);
      application.put("app_icon_theme", app.getApplicationPropertyValue(17));
      application.put("app_icon_foreground_theme", app.getApplicationPropertyValue(19));
      
      boolean isAIAssistedDevelopmentEnabled = AIServiceUtil.isAIAssistedDevelopmentEnabled();
      application.put("isAIAssistedDevelopmentEnabled", Boolean.valueOf(isAIAssistedDevelopmentEnabled));
      if (isAIAssistedDevelopmentEnabled) {
        // The logo is requested only when AI-assisted development is on. Dev setups use the
        // relative "/creator" prefix; other setups use an absolute URL on the CSS server.
        application.put("ziaDeveloperLogoUrl", StaticResourceUtil.getResolvedFilePath("app/images/zc-zia-logo.svg", PropertiesUtil.StaticResource.getIsDevSetup().booleanValue() ? "/creator" : request.getScheme() + "://" + PropertiesUtil.StaticResource.getCssServer() + "/creator"));
      }
    }
    catch (Exception ex)
    {
      LOGGER.log(Level.SEVERE, "Exception in constructing applicationJSONmap ::: {0}", ex);
    }
    return application;
  }
  
  /**
   * Appends to the caller's list and returns that same list. The compression setting selects one
   * resolved URL for filepath/pagename.js, so "app/js" and "live" give "app/js/live.js" on the
   * chosen prefix. With compression off, every local path for the page is added, and those paths
   * are not encoded.
   */
  public static ArrayList<String> addSystemJS(HttpServletRequest request, String pagename, String filepath, ArrayList<String> jsFilePaths)
  {
    String jsApacheServer = PropertiesUtil.StaticResource.getJsServer();
    // Dev setups load from the relative "/creator"; other setups use an absolute URL on the JS
    // server, with no trailing slash.
    String serverPrefix = PropertiesUtil.StaticResource.getIsDevSetup().booleanValue() ? "/creator" : request.getScheme() + "://" + jsApacheServer + "/creator";
    // Compression dev mode builds an absolute URL from the request scheme and configured server
    // name. Otherwise the prefix is "/creator/"; unlike serverPrefix, both forms end with a slash.
    String localServerPreFix = PropertiesUtil.StaticResource.useCompressionDevMode().booleanValue() ? AppCreatorUtil.getScheme(request) + "://" + PropertiesUtil.StaticResource.getServerName() + "/creator/" : "/creator/";
    // Full compression is checked first, so dev-mode compression is used only when full
    // compression is off.
    if (PropertiesUtil.StaticResource.useCompression()) {
      jsFilePaths.add(com.adventnet.iam.xss.IAMEncoder.encodeHTMLAttribute(StaticResourceUtil.getResolvedFilePath(filepath + "/" + pagename + ".js", serverPrefix)));
    } else if (PropertiesUtil.StaticResource.useCompressionDevMode()) {
      jsFilePaths.add(com.adventnet.iam.xss.IAMEncoder.encodeHTMLAttribute(StaticResourceUtil.getResolvedFilePath(filepath + "/" + pagename + ".js", localServerPreFix)));
    } else {
      List<String> paths = com.zoho.creator.edit.util.ZohoCreatorUtil.getLocalPaths(pagename, "js");
      Iterator<String> pathItr = paths.iterator();
      while (pathItr.hasNext())
      {
        String path = (String)pathItr.next();
        jsFilePaths.add(path);
      }
    }
    return jsFilePaths;
  }
  
  /**
   * Works like addSystemJS, but resolves ".css" files and uses the CSS server for the
   * full-compression prefix.
   */
  public static ArrayList<String> addSystemCSS(HttpServletRequest request, String pagename, String filepath, ArrayList<String> cssFilePaths)
  {
    String cssApacheServer = PropertiesUtil.StaticResource.getCssServer();
    String serverPrefix = PropertiesUtil.StaticResource.getIsDevSetup().booleanValue() ? "/creator" : request.getScheme() + "://" + cssApacheServer + "/creator";
    String localServerPreFix = PropertiesUtil.StaticResource.useCompressionDevMode().booleanValue() ? AppCreatorUtil.getScheme(request) + "://" + PropertiesUtil.StaticResource.getServerName() + "/creator/" : "/creator/";
    if (PropertiesUtil.StaticResource.useCompression()) {
      cssFilePaths.add(com.adventnet.iam.xss.IAMEncoder.encodeHTMLAttribute(StaticResourceUtil.getResolvedFilePath(filepath + "/" + pagename + ".css", serverPrefix)));
    } else if (PropertiesUtil.StaticResource.useCompressionDevMode()) {
      cssFilePaths.add(com.adventnet.iam.xss.IAMEncoder.encodeHTMLAttribute(StaticResourceUtil.getResolvedFilePath(filepath + "/" + pagename + ".css", localServerPreFix)));
    } else {
      List<String> paths = com.zoho.creator.edit.util.ZohoCreatorUtil.getLocalPaths(pagename, "css");
      Iterator<String> pathItr = paths.iterator();
      while (pathItr.hasNext())
      {
        String path = (String)pathItr.next();
        cssFilePaths.add(path);
      }
    }
    return cssFilePaths;
  }
  
  /**
   * Treats objectName as a file system path. The file's top level must be a JSON object, or the
   * cast to JSONObject fails.
   */
  public static Map getMap(String objectName)
    throws Exception
  {
    File jsonFile = new File(objectName);
    Map themeMap = (JSONObject)getJSON(jsonFile);
    return themeMap;
  }
  
  /**
   * try-with-resources closes the reader even when parsing fails. Read and parse errors reach the
   * caller, and FileReader decodes with the platform default charset.
   */
  public static Object getJSON(File file)
    throws Exception
  {
    JSONParser parser = new JSONParser();
    try (FileReader fileReader = new FileReader(file))
    {
      return parser.parse(fileReader);
    }
  }
 
   /**
    * Builds an embed layout from the app's stored theme row. A preset JSON file chosen by theme
    * and variant supplies the base map, and font, palette id and component CSS are added on top.
    * Requires Variables to be set; with no theme row it returns an empty map.
    */
   public static Map getEmbedContent()
    throws Exception
  {
    Long deviceConfigId = ZohoCreatorUtil.getDeviceConfigId(((Variables)AuthUtil.variables.get()).getApplication().getAppId(), 1);
    Row themeRow = CustomThemeUtil.getNewTheme(deviceConfigId);
    Map layout = new HashMap();
    if (themeRow != null)
    {
      int theme = themeRow.getInt("THEME");
      CustomThemeUtil.NewThemes selectedTheme = CustomThemeUtil.NewThemes.getTheme(theme);
      String[] variants = CustomThemeUtil.NewThemes.getVariants(theme);
      
      String themeLayout = selectedTheme.name().toLowerCase();
      String variant = variants[(themeRow.getInt("THEME_VARIANT").intValue() - 1)];
      String layoutGroup = selectedTheme.layoutGroup;
      // For example, group g, theme x and variant v read LAYOUT_JSON_PATH/g/x/v.json.
      String layoutJSONPath = LiveConstants.LAYOUT_JSON_PATH + "/" + layoutGroup + "/" + themeLayout + "/" + variant + ".json";
      Path path = Paths.get(layoutJSONPath, new String[0]);
      // A missing file is only logged: the layout stays an empty map, but font, color and
      // component_css are still added.
      if (Files.exists(path, new java.nio.file.LinkOption[0]))
      {
        layout = getMap(layoutJSONPath);
      }
      else
      {
        LOGGER.log(Level.SEVERE, " ThemeJSON file not found ::: layoutJSONPath - {0}", layoutJSONPath);
      }
      layout.put("font", DataModelConstants.WebApplicationFontName.getFontName(themeRow.getInt("FONT")));
      
      int color = themeRow.getInt("COLOR_PALETTE");
      layout.put("color", Integer.valueOf(color));
        
      // The preset name and layout_type from the JSON choose
      // COMPONENTS_PATH/templates/<layout_type>/<preset>/<preset>.css. When that file does not
      // exist, component_css is set to an empty string.
      String layoutCSS = (String)layout.get("preset");
      StringBuilder component_css = new StringBuilder();
      String comp_css_file_path = LiveConstants.COMPONENTS_PATH + "/templates/" + (String)layout.get("layout_type") + "/" + layoutCSS + "/" + layoutCSS + ".css";
      File file = new File(comp_css_file_path);
      if (file.exists())
      {
        // The file's bytes are decoded with the platform default charset.
        component_css.append(new String(Files.readAllBytes(Paths.get(comp_css_file_path, new String[0]))));
      }
      layout.put("component_css", component_css.toString());
        
    }
    return layout;
  }
}
