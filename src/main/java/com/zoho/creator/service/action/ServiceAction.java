package com.zoho.creator.service.action;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionSupport;
import com.opensymphony.xwork2.util.ValueStack;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.dmo.delete.DeleteAppParams;
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Service_Branding;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceSettings;
import com.zoho.creator.platform.util.PlatformUtil;
import com.zoho.creator.service.exception.ServiceCreatorException;
import com.zoho.creator.service.util.ServiceConstants;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.apache.commons.lang.StringUtils;
import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;
import org.json.JSONArray;
import org.json.JSONObject;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.Service_Handler_Functions;
import com.zoho.creator.metaobject.ZCResource;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.service.deluge.util.ZCPScriptConstants;
import com.zoho.creator.service.deluge.util.ZCPScriptUtil;
import java.sql.Timestamp;
import java.util.function.Function;
import org.json.JSONException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Persistence;
import com.google.common.collect.Iterators;
import com.zoho.creator.entitymodel.appcreator.Account;
import com.zoho.creator.entitymodel.appcreator.Installed_Packages;
import com.zoho.creator.entitymodel.appcreator.Package_Versions;
import com.zoho.creator.entitymodel.appcreator.Packages;
import com.zoho.creator.entitymodel.appcreator.Patch;
import com.zoho.creator.metaobject.ZCClientApplication;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.service.account.PlatformAccountProperties;
import java.util.Iterator;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.entitymodel.appcreator.Service_Plan;
import com.zoho.creator.entitymodel.appcreator.Subscriptions;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.platform.metaobject.ZCServicePlan;
import com.zoho.creator.service.template.EmailTemplate;
import com.zoho.creator.service.util.ServiceTemplateUtil;
import java.time.Duration;
import java.time.LocalDateTime;
import org.apache.commons.collections.IteratorUtils;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ProfileConstants;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.util.DomainVerificationUtil;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.service.util.GeneralSettingsUtil;
import com.zoho.creator.util.CoreUtils;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import javax.servlet.RequestDispatcher;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Profile_Components;
import com.zoho.creator.entitymodel.appcreator.Service_Live;
import com.zoho.creator.metaobject.profiles.ZCProfilePermissions;
import com.zoho.creator.metaobject.profiles.ZCPermission;
import com.zoho.creator.service.util.CustomLayoutUtil;
import java.util.Collection;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.service.deluge.ZCPScriptProcessor;
import com.zoho.creator.service.deluge.dto.ZCPHelperScriptInfo;
import com.zoho.creator.service.deluge.dto.ZCPScriptOutPut;
import com.zoho.creator.service.deluge.helper.ZCPProductionPublishConfig;
import com.zoho.creator.service.deluge.helper.ZCPServiceHelper;
import com.zoho.creator.service.task.UpgradeToProductionTask;
import com.zoho.creator.service.util.ServicePaymentAPIUtil;
import com.zoho.creator.edit.action.ApplicationEditSupport;
import com.zoho.creator.packages.action.PackageAction;
import com.zoho.creator.packages.util.PackageVersionsConstants;
import com.zoho.creator.service.util.ServiceCreatorUtils.ServiceStatus;
import com.zoho.creator.service.util.ServiceCreatorUtils.ServiceType;
import java.util.Arrays;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SortColumn;
import com.zoho.creator.entitymodel.appcreator.Service_Account;
import com.zoho.creator.entitymodel.appcreator.Plan_Feature;
import com.zoho.creator.entitymodel.appcreator.Plan_Limit;
import com.zoho.creator.entitymodel.appcreator.Plan_Modules;
import com.zoho.creator.entitymodel.appcreator.Service_Limit;
import com.zoho.creator.pricing.PlanConfig;
import com.zoho.creator.pricing.util.PricingConstants;
import com.zoho.creator.service.pricing.ServicePlanInfo;
import com.zoho.creator.service.util.ServicePaymentUtil;
import java.util.stream.Collectors;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.zoho.creator.entitymodel.appcreator.Service_Setting;
import com.zoho.creator.entitymodel.appcreator.Service_Feature;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.entitymodel.appcreator.Service_API;
import com.zoho.creator.entitymodel.appcreator.Service_API_Version;
import java.util.HashSet;
import java.util.Set;
import com.adventnet.appcreator.populate.ConstrainedPopulation;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.service.deluge.helper.ZCPPlanHandler;
import com.zoho.creator.service.deluge.helper.ZCPSignupHandler;
import com.zoho.creator.service.deluge.helper.ZCPSubscriptionHandler;
import com.zoho.creator.service.deluge.util.ZCPScriptConstants.ServiceConfigType;
import com.zoho.creator.service.deluge.util.ZCPScriptConstants.ServiceHandlerType;
import com.zoho.creator.service.deluge.util.ZCPScriptConstants.ZCPScriptExecutionType;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.service.task.SendServiceEmailTask;
import com.zoho.creator.service.task.ServiceTrialPlanDisableTask;

/**
 * Every action method reads the injected request, so each one depends on setServletRequest and
 * setServletResponse having run first. Result strings returned by view methods name the page the
 * framework renders, while void methods write the response body themselves.
 */
public class ServiceAction extends ActionSupport implements ServletRequestAware, ServletResponseAware {

  protected static Logger logger = Logger.getLogger(ServiceAction.class.getName());

  protected HttpServletRequest request;
  protected HttpServletResponse response;
  protected String location;
  /**
   * Filled by setAppLinkName when the framework binds the parameter. getAppLinkName falls back to
   * the request parameter when this is empty, but methods that read the field directly (for
   * example updatePlan, deleteService and changeServiceLiveStatus) see only what the setter
   * stored.
   */
  private String appLinkName;

  protected static final String REDIRECT = "redirect";
  protected static final String FORWARD = "forward";
  /**
   * These hold the same "success" and "error" strings as the framework's Action constants and hide
   * them inside this class. View methods return them as result names mapped in the action
   * configuration.
   */
  protected static final String SUCCESS = "success";
  protected static final String ERROR = "error";

  protected static final int REPLACEMENTSPACE = 1;
  /**
   * Static, so one list is shared by every instance in the JVM. It holds the four entries added by
   * the static initializer below.
   */
  private static ArrayList<String> platformUrls = new ArrayList<String>();

  /**
   * showCustomers appends every account it visits here, and the shown code never clears it, so on
   * one instance the array grows with each call. fetchAccounts prints the whole array after
   * calling showCustomers.
   */
  private JSONArray customersJson = new JSONArray();

  /**
   * Returns the live static list itself, not a copy, so any change a caller makes is seen by every
   * other caller.
   */
  public static ArrayList<String> getPlatformUrls() {
    return platformUrls;
  }

  /**
   * Maps the integer METHOD code stored on a Service_API row to an HTTP verb name. showApiDetails
   * uses it when listing APIs.
   */
  public enum ApiMethodType {

    POST(1, "POST"), GET(2, "GET"), PUT(3, "PUT"), DELETE(4, "DELETE");

    private int typeKey;
    private String typeValue;

    ApiMethodType(int typeKey, String typeValue) {
      this.typeKey = typeKey;
      this.typeValue = typeValue;
    }

    /**
     * Linear scan over the four constants. For example, fromKey(3) returns "PUT". Any key outside
     * 1 to 4 throws IllegalArgumentException, which in showApiDetails aborts the whole API
     * listing.
     */
    public static String fromKey(int key) {
      for (ApiMethodType val : ApiMethodType.values()) {
        if (val.typeKey == key) {
          return val.typeValue;
        }
      }
      throw new IllegalArgumentException("Invalid extensionStatus: " + key);
    }
  }

  /**
   * Maps the stored RESPONSE_FORMAT code to its label: 1 gives "json" and 2 gives "xml". fromKey
   * throws IllegalArgumentException for any other code.
   */
  public enum responseFormatType {

    JSON(1, "json"), XML(2, "xml");

    private int typeKey;
    private String typeValue;

    responseFormatType(int typeKey, String typeValue) {
      this.typeKey = typeKey;
      this.typeValue = typeValue;
    }

    public static String fromKey(int key) {
      for (responseFormatType val : responseFormatType.values()) {
        if (val.typeKey == key) {
          return val.typeValue;
        }
      }
      throw new IllegalArgumentException("Invalid extensionStatus: " + key);
    }
  }

  /**
   * @return HttpServletRequest
   */
  public HttpServletRequest getServletRequest() {
    return request;
  }

  /**
   * @param request
   */
  public void setServletRequest(HttpServletRequest request) {
    this.request = request;
  }

  /**
   * @return sharedBy
   */
  public String getSharedBy() {
    // Reads an attribute placed on the request before this action runs; the value is the developer
    // space id as a string. It is null when absent, which makes the many Long.parseLong and new
    // Long callers throw.
    return (String) request.getAttribute("sharedBy");
  }

  /**
   * @return HttpServletResponse
   */
  public HttpServletResponse getServletResponse() {
    return response;
  }

  /**
   * @param response
   */
  public void setServletResponse(HttpServletResponse response) {
    this.response = response;
  }

  /**
   * @return Location
   */
  public String getLocation() {
    return location;
  }

  /**
   * Prefers the value bound through the setter, and only when that is null or empty reads the
   * appLinkName request parameter directly. In most methods this is the IDE app's link name.
   */
  public String getAppLinkName() {
    if (StringUtils.isEmpty(appLinkName)) {
      return request.getParameter("appLinkName");
    }
    return appLinkName;
  }

  public void setAppLinkName(String appLinkName) {
    this.appLinkName = appLinkName;
  }

  /**
   * Reads through the ActionContext parameter map rather than the servlet request, so it sees the
   * parameters the framework bound for this action. updateEmailNotifications is its only caller
   * here.
   */
  protected String getParam(String name) {
    ActionContext ctx = ActionContext.getContext();
    return ctx.getParameters().get(name).getValue();
  }

  /**
   * Both start null and are set by the first addToValueStack call. They let every later call write
   * into one map instead of pushing a new object each time.
   */
  private ValueStack stack = null;
  private HashMap<String, Object> context = null;

  static {

    platformUrls.add("creatorplatform");
    platformUrls.add("partner");
    platformUrls.add("developer");
    platformUrls.add("creatorplatformstage");
  }

  /**
   * The first call caches the value stack and pushes a single HashMap onto it. Every later call
   * puts into that same map, so a key written twice keeps only its last value, and all keys reach
   * the rendered template through the stack lookup.
   */
  protected void addToValueStack(String key, Object value) {
    stack = stack == null ? ActionContext.getContext().getValueStack() : stack;
    if (context == null) {
      context = new HashMap<String, Object>();
      stack.push(context);
    }
    context.put(key, value);
  }

  /**
   * @return String
   */
  public String getLoginUser() {
    return (String) request.getAttribute("loginUser");
  }

  public String getSharedByDisp() {
    return (String) request.getAttribute("sharedByDisp");
  }

  /**
   * new Long(String) parses the loginUser attribute. A missing or non-numeric attribute throws
   * NumberFormatException, which callers such as importService and deleteService turn into their
   * error response.
   */
  public Long getLoginUserZuid() {
    return new Long(getLoginUser());
  }

  public String getLoginUserDisp() {
    return (String) request.getAttribute("loginUserDisp");
  }

  /**
   * Pushes the CSRF parameter name and cookie value, the error bundle, the upper-cased setup name
   * and the first currency supported for that setup. A null setup or an empty currency list
   * throws, and the method returns ERROR.
   */
  public String home() {

    try {
      String setup = PropertiesUtil.ZCProperties.get("setup");

      addToValueStack("csrfParamName",
          SecurityUtil.getCSRFParamName(request));
      addToValueStack("csrfParamValue", SecurityUtil
          .getCSRFCookie(request));
      addToValueStack("errorBundle", ServiceCreatorException.ErrorCode
          .getErrorBundle().toString());
      addToValueStack("setup", setup.toUpperCase());
      addToValueStack("activeCurrency",
          ServiceConstants.CurrencyType.getSupportedCurrencyTypesBySetup(setup).get(0));
      return SUCCESS;
    } catch (Exception e) {
      logger.log(Level.SEVERE, e.getMessage(), e);
      return ERROR;
    }
  }

  /**
   * To list the applications configured for Platform Services.
   */

  public String showServices() {

    // Builds one map per production app of the platform service type for the service listing page.
    // A failure inside a single app is logged and that app is left out; a failure outside the loop
    // returns ERROR.
    try {
      ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean");
      MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
      ZCAccount zcaccount = mmb.getAccount();
      String[] themeColors = { "dodger_blue", "blue", "indigo", "violet", "electric_violet", "cyan",
          "light_green", "green", "yellow", "orange", "deep_orange", "pink", "red" };
      List<Map<String, Object>> apps = new ArrayList<Map<String, Object>>();
      zcaccount.getProductionApps().forEach(app -> {
        // A return inside the forEach lambda only ends the current app's iteration, so it acts
        // like continue.
        if (!app.getService().equals(ServiceUtil.SERVICE_TYPE_PLATFORM)) {
          return;
        }
        try {
          ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(app.getApplicationId());
          ZCServiceSettings zcserviceSetting = zcservice.getZCServiceSettings();
          Service_Branding appBranding = zcserviceSetting.getServiceBrandingEntity();
          // The latest version among the PUBLISHED approval entries. The string "0.0" is treated
          // below as nothing published, which sets publish to false and omits the version key.
          String version = ServiceCreatorUtils.getLatestVersionStr(
              zcservice.getZCServiceApproval().getServiceApprovalEntities(
                  ServiceCreatorUtils.ServiceStatus.PUBLISHED));
          // Apps whose setting entity has the INACTIVE status (set by makeInactive) are skipped.
          // An app with no setting entity is still listed.
          if (zcserviceSetting.getAppSettingEntity() != null && ServiceCreatorUtils.ServiceStatus.INACTIVE.getIntValue()
              == zcserviceSetting.getAppSettingEntity().getStatus().intValue()) {
            return;
          }

          Map<String, Object> appInfo = new HashMap<String, Object>();

          // Both properties are only tested for presence: a non-null first value sets isPublished
          // and a non-null second value sets HASLOGO. Neither value is otherwise shown.
          String domainName = ApplicationProperties.getAppProperty(Long.parseLong(getSharedBy()),
              app.getApplicationId(), 518);
          String appLogoPath = ApplicationProperties.getAppProperty(Long.parseLong(getSharedBy()),
              app.getApplicationId(), 519);
          appInfo.put("appurl",
              request.getServerName() + "/" + getSharedByDisp() + "/" + app.getLinkName() + "/edit");
          appInfo.put("isPublished", domainName != null);
          appInfo.put("linkName", app.getLinkName());
          appInfo.put("applicationName", app.getApplicationName());
          appInfo.put("applicationNameEncoded", IAMEncoder.encodeJavaScript(app.getApplicationName()));
          appInfo.put("creationDate", app.getCreationDate());
          appInfo.put("applicationId", app.getApplicationId());
          appInfo.put("HASLOGO", appLogoPath != null);
          if (version.equals("0.0")) {
            appInfo.put("publish", false);
          } else {
            appInfo.put("publish", true);
            appInfo.put("version", version);
          }

          // When a logo exists, the map also carries APPID and MODIFIED_TIME, which the view can
          // use to build a logo URL that changes after each branding update.
          if (appBranding.getLogo() != null) {
            appInfo.put("branding", "true");
            appInfo.put("APPID", app.getApplicationId());
            appInfo.put("MODIFIED_TIME", appBranding.getModifiedTime());
          } else {
            appInfo.put("branding", "false");
          }

          // Theme color is chosen from the character sum of the application name
          String applicationName = app.getApplicationName();
          // Worked example: the name "Ab" sums 65 + 98 = 163, and 163 % 7 = 2 picks "indigo".
          // Because of the modulo the index is always 0 to 6, so only the first seven colours of
          // the array can be chosen.
          Integer asciiCode = 0;
          for (int i = 0; i < applicationName.length(); i++) {
            asciiCode += applicationName.charAt(i);
          }
          asciiCode %= 7;
          appInfo.put("appColor", themeColors[asciiCode]);

          // Initials: "Sales Desk" splits into two words and gives "S" + "D" = "SD". A single word
          // such as "Inventory" is replaced by its first two letters, "IN", and a one-letter name
          // stays as it is. An empty name throws here, and the catch below skips that app.
          String appIconName = applicationName.substring(0, 1);
          if (applicationName.split(" +").length > 1) {
            appIconName += applicationName.split(" +")[1].substring(0, 1);
          } else if (applicationName.split(" +").length == 1) {
            appIconName =
                applicationName.length() != 1 ? applicationName.substring(0, 2) : applicationName;
          }
          appInfo.put("appIconName", appIconName.toUpperCase());
          String subdomain = zcserviceSetting.getServiceBrandingEntity().getSubdomain();
          boolean isZohoService = zcservice.isZohoService();
          // The public domain is the branding subdomain followed by one of two rebrand suffixes,
          // chosen by isZohoService. domainurl prefixes it with the current request's scheme.
          String domain = subdomain
              + (isZohoService ? BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")
                  : BusinessUtil.getRebrandValForKey("platformliveurl"));
          appInfo.put("domainurl", request.getScheme() + "://" + domain);
          appInfo.put("domainname", domain);
          apps.add(appInfo);
        } catch (Exception e1) {
          logger.log(Level.SEVERE,
              "[ZCP] SHOWSERVICE - ERROR :: while getting appInfo :: " + e1.getMessage(), e1);
        }
      });

      boolean isZohoServiceEnabled = PlatformUtil.isTestFeaturesEnabledForSetup();

      addToValueStack("isZohoServiceEnabled", isZohoServiceEnabled);
      addToValueStack("isPlatform", DataModelConstants.IS_PLATFORM_SERVER);
      addToValueStack("APPS", apps);
      addToValueStack("sharedBy", getSharedBy());
      addToValueStack("sharedByDisp", getSharedByDisp());
      addToValueStack("csrfParamName",
          SecurityUtil.getCSRFParamName(request));
      addToValueStack("csrfParamValue", SecurityUtil
          .getCSRFCookie(request));
      // True when at least one active client account exists for the developer account; only
      // whether the iterator has a first element is checked.
      addToValueStack("clientsAdded",zcaccount.getActiveClients().hasNext());
      addToValueStack("ISCREATOR5ACCOUNT",ZohoCreatorUtil.isAccountCreator5());
      addToValueStack("isServiceCreationAllowed", ServiceConstants.ISSERVICECREATIONALLOWED);
      addToValueStack("developerUrl",
          request.getScheme() + "://" + PlatformUtil.getDeveloperDomainUrl("us"));
      addToValueStack("supportEmailId", BusinessUtil.getRebrandValForKey("supportEmailId"));
      return SUCCESS;
    } catch (Exception e) {
      logger.log(Level.SEVERE, "[ZCP] SHOWSERVICE - ERROR :: " + e.getMessage(), e);
      return ERROR;
    }
  }
  /**
   * To post the request details related to configure Platform Services.
   */
  public void requestService() {
    // Sends a notification mail about a new service request and answers "success", but only on
    // setups other than dev and local and only when the current user resolves to a non-zero ZUID.
    // Every other path, including exceptions, answers "error".
    PrintWriter out = null;
    try {
      response.setContentType(ZohoCreatorUtil.ResponseContentTypes.TEXT_HTML_UTF8);
      response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
      out = response.getWriter();
      if (!"dev".equalsIgnoreCase(DataModelConstants.ZC_SETUPNAME)//No I18N
          && !"local".equalsIgnoreCase(DataModelConstants.ZC_SETUPNAME)) {//No I18N
        CreatorUser loginUser = CreatorUser.getUserByZuid(CreatorIAMUtil.getCurrentZuid());
        logger.log(Level.SEVERE, "[Creator Platform] - requestService user - {0}", loginUser.getZUID());//No I18N
        if (loginUser.getZUID() != 0) {
          String msg = "A new service request raised in Creator Platform. \n\nEmailId = "//No I18N
              + loginUser.getPrimaryEmail() + "\nZUID = " + loginUser.getZUID() + "\nspaceName = "//No I18N
              + ServiceCreatorUtils.getPlatformDeveloperScreenName(loginUser.getZUID())
              + "\nsetup = " + PropertiesUtil.ZCProperties.get("setup");//No I18N
          SendMailUtil.sendUserNotificationMails(DataModelConstants.MAILAPIEMAIL_KEY,
              BusinessUtil.getRebrandValForKey("platformMailId"),
              "[Platform Service Request] - Setup - " + PropertiesUtil.ZCProperties.get("setup"), msg,//No I18N
              null, null, null, "Service request", null, "", "", false);//No I18N
          out.print("success");//No I18N
          // The early return keeps the trailing "error" from also being printed after a successful
          // mail.
          return;
        }
      }
      out.print("error");//No I18N
    } catch (Exception e) {
      logger.log(Level.SEVERE, "[ZCP] REQUEST SERVICE - ERROR :: " + e.getMessage(), e);
      out.print("error");//No I18N
    }

  }

  /**
   * To import the applications as service to configure Platform Services.
   */
  public void importService() throws Exception {
    // Creates a service from an uploaded application script. It checks the requested subdomain,
    // lets the ServiceCreatorBean import the script into the IDE, stage and production apps,
    // renames their link names and answers JSON with the three names. On failure it deletes
    // whichever apps were reported back and answers a JSON error id.
    PrintWriter out = null;
    // Filled only when serviceCreatorBean.importService returns. If that call itself throws, the
    // map is still empty and the cleanup in the catch deletes nothing.
    Map<String, Long> appIds = new HashMap<>();
    try {
      response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
      response.setCharacterEncoding("UTF-8");
      out = response.getWriter();

      String appName = request.getParameter("appName");
      // The flag is true only when the zohoService parameter is exactly "yes";
      // doImportConfiguration expects "true" instead.
      boolean isZohoService = (request.getParameter("zohoService") != null) //No I18N
          && "yes".equals(request.getParameter("zohoService"));//No I18N

      // A missing subdomain parameter throws here and ends in the error branch. The lowercased
      // value is what gets checked for availability and stored.
      String subdomain = (request.getParameter("subdomain")).toLowerCase();//No I18N
      boolean domainAvailable =
          ServiceCreatorUtils.isScreenNameAvailable(subdomain, isZohoService);

      JSONObject responseJson = new JSONObject();
      if (!domainAvailable) {
        responseJson.put("status", "error");//No I18N
        responseJson.put("errorId", ServiceCreatorException.ErrorCode.DOMAIN_NAME_UNAVAILABLE.getErrorId());//No I18N
        out.print(responseJson);
        return;
      }

      ServiceCreatorBean serviceCreatorBean =
          (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean");

      // The multipart attribute is set before the action runs and holds the uploaded files. Only
      // the first file is read, and an empty list throws IndexOutOfBoundsException.
      @SuppressWarnings("unchecked")
      ArrayList<UploadedFileItem> filesList = (ArrayList<UploadedFileItem>) request
          .getAttribute("MULTIPART_FORM_REQUEST");//No I18N
      StringBuffer bufferout = new StringBuffer();
      // Reads the whole file into bufferout in 1024-byte chunks, decoding each chunk with new
      // String(bytes, 0, c). Try-with-resources closes the stream even when a read fails.
      try (InputStream is = new FileInputStream(filesList.get(0).getUploadedFile());) {
        final int BUF_LEN = 1024;
        byte[] bytes = new byte[BUF_LEN];
        int c = 0;
        while ((c = is.read(bytes, 0, BUF_LEN)) != -1) {
          bufferout.append(new String(bytes, 0, c));
        }
      }

      // Besides the script, the bean records who is acting: the login ZUID, the owner space, the
      // client address and the platform service type, all of which the bean's import uses.
      WorkflowBean wfBean = new WorkflowBean();
      wfBean.setLoginZUID(getLoginUserZuid());
      wfBean.setOwnerZUID(new Long(getSharedBy()));
      wfBean.setScript(bufferout.toString());
      wfBean.setIpAddress(request.getRemoteAddr());
      wfBean.setFromServiceType(ServiceUtil.SERVICE_TYPE_PLATFORM);

      appIds = serviceCreatorBean.importService(appName, this.getSharedBy(), isZohoService,wfBean);

      ZCApplication zcapp =
          MetaManagerBeanImpl.getInstance().getApplication(appIds.get("productionAppId"));

      // Link names derive from the production app's name: production "crm" gives "crm-ide" for the
      // development app and "crm-stage" for the stage app. Other methods find sibling apps by
      // these suffixes, so the names must stay in this form.
      ServiceCreatorUtils.updateAppLinkName(appIds.get("ideAppId"),
          zcapp.getApplicationLinkName() + "-ide", ServiceCreatorUtils.ServiceType.DEVELOPMENT);
      ServiceCreatorUtils.updateAppLinkName(appIds.get("stageAppId"),
          zcapp.getApplicationLinkName() + "-stage", ServiceCreatorUtils.ServiceType.STAGE);
      ServiceCreatorUtils.updateAppLinkName(appIds.get("productionAppId"),
          zcapp.getApplicationLinkName(), ServiceCreatorUtils.ServiceType.PRODUCTION);

      responseJson.put("status", "success");
      responseJson.put("productionAppLinkName", zcapp.getApplicationLinkName());
      responseJson.put("isZohoService", isZohoService);
      responseJson.put("sharedBy", getSharedBy());
      responseJson.put("stageAppLinkName", zcapp.getApplicationLinkName() + "-stage");
      responseJson.put("ideAppLinkName", zcapp.getApplicationLinkName() + "-ide");
      out.print(responseJson.toString());
    } catch (Exception e) {
      // Cleanup deletes production, then stage, then IDE, each only when its id was returned. All
      // three deletions and the error response share this inner try, so a failing deletion skips
      // the remaining ones and the JSON error body, and is only logged.
      try {
        ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean();
        if (appIds.containsKey("productionAppId") && appIds.get("productionAppId") != null) {//No I18N
          DeleteAppParams params = new DeleteAppParams();
          params.setAppId(appIds.get("productionAppId"));
          params.setLinkName(MetaManagerBeanImpl.getInstance()
              .getApplication(appIds.get("productionAppId")).getApplicationLinkName());
          params.setAppOwnerZuid(getSharedBy());
          params.setLoginZuid(getLoginUser());
          params.setUpdateRecordCount(Boolean.TRUE);
          zohoBean.doDelete(params);
        }
        if (appIds.containsKey("stageAppId") && appIds.get("stageAppId") != null) {//No I18N
          DeleteAppParams params = new DeleteAppParams();
          params.setAppId(appIds.get("stageAppId"));//No I18N
          params.setLinkName(MetaManagerBeanImpl.getInstance()
              .getApplication(appIds.get("stageAppId")).getApplicationLinkName());
          params.setAppOwnerZuid(getSharedBy());
          params.setLoginZuid(getLoginUser());
          params.setUpdateRecordCount(Boolean.TRUE);
          zohoBean.doDelete(params);
        }
        if (appIds.containsKey("ideAppId") && appIds.get("ideAppId") != null) {//No I18N
          DeleteAppParams params = new DeleteAppParams();
          params.setAppId(appIds.get("ideAppId"));
          params.setLinkName(MetaManagerBeanImpl.getInstance()
              .getApplication(appIds.get("ideAppId")).getApplicationLinkName());
          params.setAppOwnerZuid(getSharedBy());
          params.setLoginZuid(getLoginUser());
          params.setUpdateRecordCount(Boolean.TRUE);
          zohoBean.doDelete(params);
        }
        JSONObject responseJson = new JSONObject();
        responseJson.put("status", "error");//No I18N
        String errorMessage = e.getMessage();
        // The error id is chosen by substring match on the exception message: duplicate app name,
        // the #platformImportRestriction marker, or a general error for anything else, including a
        // null message.
        if (errorMessage != null && errorMessage.contains("Application with same name already exist")) {//No I18N
          responseJson.put("errorId", ServiceCreatorException.ErrorCode.APP_NAME_ALREADY_EXIST.getErrorId());//No I18N
        } else if (errorMessage != null && errorMessage.contains("#platformImportRestriction")) {//No I18N
          responseJson.put("errorId", ServiceCreatorException.ErrorCode.PLATFORM_RESTRICTED_COMPONENTS.getErrorId());//No I18N
        } else{
          responseJson.put("errorId", ServiceCreatorException.ErrorCode.GENERAL_ERROR.getErrorId());//No I18N
        }
        out.print(responseJson.toString());
      } catch (Exception ex) {
        logger.log(Level.SEVERE,
            "Error while trying to delete the applications :: ProductionAppId :: {0} :: StageAppId :: {1} :: IdeAppId :: {2}", //No I18N
            new Object[] {appIds.get("productionAppId"), appIds.get("stageAppId"), appIds.get("ideAppId")});//No I18N
        logger.log(Level.SEVERE,
            "[ZCP] IMPORT SERVICE - ERROR :: while trying to delete application during import configuration", //No I18N
            ex);
      }
      logger.log(Level.SEVERE,
          "Error while configuring import application :: ProductionAppId :: {0} :: StageAppId :: {1} :: IdeAppId :: {2}", //No I18N
          new Object[] {appIds.get("productionAppId"), appIds.get("stageAppId"), appIds.get("ideAppId")});//No I18N
      logger.log(Level.SEVERE,
          "[ZCP] IMPORT SERVICE - ERROR :: while trying to configure application during import", //No I18N
          e);
    }
  }

	/**
	 * Second step of an import, given the three link names already created. It registers service
	 * records for IDE, stage and production, links the sandboxes, creates the environment, a
	 * hidden package with handler functions and two profiles, an initial "0.0" version, and
	 * installed-package rows for production and stage. It answers JSON with a callback URL, or
	 * plain "error" after deleting the three apps.
	 */
	public void doImportConfiguration()
	{
		PrintWriter out = null;
		String productionAppLinkName = null;
		String stageAppLinkName = null;
		String ideAppLinkName = null;
		// The ids start null and are filled from the link-name lookups at the top of the try, so
		// the cleanup in the catch deletes only the apps found before the failure.
		Long ideAppId = null;
		Long stageAppId = null;
		Long productionAppId = null;
		try
		{
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
			out = response.getWriter();
			// Unlike importService and createService, which compare with "yes", this step sets the
			// isZohoService flag only for the literal "true".
			boolean isZohoService = ((request.getParameter("zohoService") != null) && "true".equals(request.getParameter("zohoService")));
			String subdomain = request.getParameter("subdomain").toLowerCase();
			String sharedBy = request.getParameter("sharedBy");
			productionAppLinkName = request.getParameter("productionAppLinkName");
			stageAppLinkName = request.getParameter("stageAppLinkName");
			ideAppLinkName = request.getParameter("ideAppLinkName");
			productionAppId = MetaManagerBeanImpl.getInstance().getApplication(productionAppLinkName).getApplicationId();
			stageAppId = MetaManagerBeanImpl.getInstance().getApplication(stageAppLinkName).getApplicationId();
			ideAppId = MetaManagerBeanImpl.getInstance().getApplication(ideAppLinkName).getApplicationId();
			ZCApplication productionApp = MetaManagerBeanImpl.getInstance().getApplication(productionAppId);
			ZCPScriptConstants.ServiceHandlerType[] serviceHandlerTypes = ZCPScriptConstants.ServiceHandlerType.values();
			boolean handlerCheck = false;
			// The IDE service is created first, with handlerCheck false. Its handler table is then
			// inspected, and the resulting handlerCheck is what stage and production creation
			// receive.
			ServiceCreatorUtils.createService(ServiceCreatorUtils.ServiceType.DEVELOPMENT, ideAppId, (productionAppLinkName +"-ide"), (subdomain+"-ide"), isZohoService, sharedBy, handlerCheck, true);
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(ideAppId);
			Service_Handler_Functions handlerFunction = zcservice.getZCServiceHandlers().getServiceHandlerFunction(ZCPScriptConstants.ServiceHandlerType.PAYMENT_UPGRADE.getIntValue());
			// handlerCheck is true when the IDE service has no PAYMENT_UPGRADE handler function.
			// In that case every handler is created fresh below; otherwise the existing handler
			// functions are reused.
			handlerCheck = handlerFunction == null;
			ServiceCreatorUtils.createService(ServiceCreatorUtils.ServiceType.STAGE, stageAppId, (productionAppLinkName +"-stage"), (subdomain+"-stage"), isZohoService, sharedBy, handlerCheck, true);
			ServiceCreatorUtils.createService(ServiceCreatorUtils.ServiceType.PRODUCTION, productionAppId, productionAppLinkName, subdomain, isZohoService, sharedBy, handlerCheck, true);
			Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
			// Stage and production are both recorded as sandboxes of the IDE app, under the
			// current login user's account user id.
			ServiceCreatorUtils.makeSandboxEntry(ServiceCreatorUtils.ServiceType.PRODUCTION, productionAppId, ideAppId, loginUserId);
			ServiceCreatorUtils.makeSandboxEntry(ServiceCreatorUtils.ServiceType.STAGE, stageAppId, ideAppId, loginUserId);
			String appName = MetaManagerBeanImpl.getInstance().getApplication(productionAppLinkName).getApplicationName();
			EnvironmentUtil.createServiceEnvironment(ideAppId, stageAppId, productionAppId, appName, loginUserId);
			ZCApplication ideApp = MetaManagerBeanImpl.getInstance().getApplication(ideAppId);
			
			// The package belongs to the IDE app. Its id is reused for handler creation, the
			// component list and the initial version.
			Long packageId = PackageUtil.createPackage(productionApp.getApplicationName()+" Package", PackageConstants.PackageType.SERVICE.getIntValue(), 1, "Hidden Package for Service", loginUserId,"Active",ideAppId);
			
			// This list runs parallel to serviceHandlerTypes: a skipped handler gets a placeholder
			// 0 so that index i always names the handler at serviceHandlerTypes[i]. The version
			// JSON loop below depends on that alignment.
			ArrayList<Long> handlerFunctionIDs = new ArrayList<>();
			if(handlerCheck) {
				
				for (int index = 0; index < serviceHandlerTypes.length; index++) {
					ZCPScriptConstants.ServiceHandlerType handler = serviceHandlerTypes[index];
					if(ServiceCreatorUtils.skipUpGradeAndDownGradeHandler(false,handler)){
						handlerFunctionIDs.add(Long.valueOf(0));
						continue;
					}
					Long handlerFunctionID = ZCPScriptUtil.createHandlerFunction((productionAppLinkName +"-ide"), ideAppId, sharedBy, handler, packageId);
					handlerFunctionIDs.add(handlerFunctionID);
				}
			}else {
				// Reuse path: SIGNUP_HANDLER always gets a newly created function. Every other
				// handler keeps the imported function, whose id is re-linked to the package
				// through updateHandlerForDSimport.
				for (int index = 0; index < serviceHandlerTypes.length; index++) {
					ZCPScriptConstants.ServiceHandlerType handler = serviceHandlerTypes[index];
					if(ServiceCreatorUtils.skipUpGradeAndDownGradeHandler(false,handler)){
						handlerFunctionIDs.add(Long.valueOf(0));
						continue;
					}
					handlerFunction = zcservice.getZCServiceHandlers().getServiceHandlerFunction(handler.getIntValue());
					if(ZCPScriptConstants.ServiceHandlerType.SIGNUP_HANDLER.equals(handler)) {
						Long handlerFunctionID = ZCPScriptUtil.createHandlerFunction((productionAppLinkName +"-ide"), ideAppId, sharedBy, handler, packageId);
						handlerFunctionIDs.add(handlerFunctionID);
					}else {
						handlerFunctionIDs.add(handlerFunction.getFunctionId());
						PlatformUtil.updateHandlerForDSimport(ideAppId, handler.getComponentType(), packageId, loginUserId, handlerFunction.getFunctionId());
					}
				}
			}
			// Meta info for the IDE app, keyed by "componentType#id". The initial version starts
			// with only its SECTIONORDER entry, keyed as the SECTIONORDER type value, "#", and the
			// IDE app id.
			JSONObject patchJson = PackageUtil.getAppMetaInfo(ideApp,false);
			
			String patchJsonKey = PackageConstants.PackageComponentType.SECTIONORDER.getIntValue() + "#" + ideAppId;
			
			JSONObject dummyVersionJson = new JSONObject().put(patchJsonKey, patchJson.getJSONObject(patchJsonKey));
			
			// A single status object that marks a component as ADDED and included by the IDE app's
			// section order. The same instance is stored under every component key below.
			JSONObject componentJson = new JSONObject();
			componentJson.put("status", PackageConstants.PackageComponentStatus.ADDED.getIntValue());
			componentJson.put("includedByType", PackageConstants.PackageComponentType.SECTIONORDER.getIntValue());
			componentJson.put("includedBy",ideApp.getApplicationId());
			// Handler components go into the initial version only when they were newly created.
			// The key prefix is SIGNUP_HANDLER, PLAN_HANDLER or PAYMENT_HANDLER according to the
			// handler type, followed by "#" and the function id at the same index.
			if(handlerCheck) {
				for(int index = 0; index < serviceHandlerTypes.length;index++) {
					ZCPScriptConstants.ServiceHandlerType handler = serviceHandlerTypes[index];
					if(ServiceCreatorUtils.skipUpGradeAndDownGradeHandler(false,handler)){
						continue;
					}
					if(handler.getIntValue() == ZCPScriptConstants.ServiceHandlerType.SIGNUP_HANDLER.getIntValue()) {
						dummyVersionJson.put(PackageConstants.PackageComponentType.SIGNUP_HANDLER.getIntValue()+"#"+handlerFunctionIDs.get(index),componentJson);
					}else if(handler.getIntValue() == ZCPScriptConstants.ServiceHandlerType.PAYMENT_PLAN_CHANGE.getIntValue()){
						dummyVersionJson.put(PackageConstants.PackageComponentType.PLAN_HANDLER.getIntValue()+"#"+handlerFunctionIDs.get(index),componentJson);
					} else{
						dummyVersionJson.put(PackageConstants.PackageComponentType.PAYMENT_HANDLER.getIntValue()+"#"+handlerFunctionIDs.get(index),componentJson);
					}
				}
			}
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			ZCAppResource resource =  mmbi.getResource(ideAppId);
			Long profileID = 0L;
			// Looks up the "Write" and "Read" profiles of type 1 in the IDE app. Each missing one
			// is created and also added to patchJson so that addComponentsToPackage includes it;
			// in both cases its id goes into the initial version.
			Profiles writeProf = resource.getProfileEntity("Write", 1);
		    	Profiles readProf = resource.getProfileEntity("Read", 1);
		    	if(writeProf == null) {
		    		int type = 1;
	    	     	String description = "This profile will have write permission for all components";
	    	    	profileID = Long.parseLong(ServiceCreatorUtils.addProfile(ideAppId,"Write",description,type));
	    	    	patchJson.put(PackageConstants.PackageComponentType.PROFILE.getIntValue()+"#"+profileID,componentJson);
		    	}else {
		    		profileID = writeProf.getProfileId();
		    	}
	    	dummyVersionJson.put(PackageConstants.PackageComponentType.PROFILE.getIntValue()+"#"+profileID,componentJson);
	    	if(readProf == null) {
	    		int type = 1;
	    	     	String description = "This profile will have read permission for all components";
	    	    	profileID = Long.parseLong(ServiceCreatorUtils.addProfile(ideAppId,"Read",description,type));
	    	    	patchJson.put(PackageConstants.PackageComponentType.PROFILE.getIntValue()+"#"+profileID,componentJson);
	    	}else {
		    		profileID = readProf.getProfileId();
		    	}
	    	dummyVersionJson.put(PackageConstants.PackageComponentType.PROFILE.getIntValue()+"#"+profileID,componentJson);
	    	// Components go into the package before the version is created, so
	    	// createVersionForSchedule sees the profiles and handlers just added.
	    	PackageUtil.addComponentsToPackage(packageId,patchJson,ideApp.getApplicationId(),loginUserId);
			
			// Creates version "0.0" from the component map built above. The returned id becomes
			// the installed version of both production and stage.
			Long packageVersionId = PackageUtil.createVersionForSchedule(dummyVersionJson,ideApp, packageId, "0.0", getSharedBy(), loginUserId, "Initial Version","Initial version for Development");
			// Builds one Installed_Packages row for an app. The production and stage rows share
			// the package, the version, the installer and the developer space, and are inserted
			// together in one DataAccess.add.
			Function<Long, Row> createInstalledPackageRow = (Long appId) -> {
				Row installedPackageRow = new Row("Installed_Packages");
				installedPackageRow.set("APPLICATION_ID",appId);
				installedPackageRow.set("DEVELOPER_ACCOUNT",sharedBy);
				installedPackageRow.set("INSTALLED_BY",loginUserId);
				installedPackageRow.set("PACKAGE_ID",packageId);
				installedPackageRow.set("PACKAGE_VERSION_ID",packageVersionId);
				installedPackageRow.set("INSTALLED_TIME", new Timestamp(System.currentTimeMillis()));
				return installedPackageRow;
			};
			DataObject dobj = ZohoCreatorUtil.getPersistence().constructDataObject();
			dobj.addRow(createInstalledPackageRow.apply(productionAppId));
			dobj.addRow(createInstalledPackageRow.apply(stageAppId));
			DataAccess.add(dobj);
			JSONObject responseJson = new JSONObject();
			responseJson.put("status", "success");
			// The callback points at the summary page of the production app under the developer's
			// display name.
			responseJson.put("callbackurl", "https://creatorplatform"+BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")+ "/service/" + getSharedByDisp() + "/" + productionApp.getApplicationLinkName() + "/summary");
			out.print(responseJson.toString());
			return;
		}catch (Exception e) {
			try
			{
				ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean();
				if(productionAppId != null) {
					DeleteAppParams params = new DeleteAppParams();
					params.setAppId(productionAppId);
					params.setLinkName(MetaManagerBeanImpl.getInstance().getApplication(productionAppId).getApplicationLinkName());
					params.setAppOwnerZuid(getSharedBy());
					params.setLoginZuid(getLoginUser());
					params.setUpdateRecordCount(Boolean.TRUE);
					zohoBean.doDelete(params);
				}
				if(stageAppId != null) {
					DeleteAppParams params = new DeleteAppParams();
					params.setAppId(stageAppId);
					params.setLinkName(MetaManagerBeanImpl.getInstance().getApplication(stageAppId).getApplicationLinkName());
					params.setAppOwnerZuid(getSharedBy());
					params.setLoginZuid(getLoginUser());
					params.setUpdateRecordCount(Boolean.TRUE);
					zohoBean.doDelete(params);
				}
				if(ideAppId != null) {
					DeleteAppParams params = new DeleteAppParams();
					params.setAppId(ideAppId);
					params.setLinkName(MetaManagerBeanImpl.getInstance().getApplication(ideAppId).getApplicationLinkName());
					params.setAppOwnerZuid(getSharedBy());
					params.setLoginZuid(getLoginUser());
					params.setUpdateRecordCount(Boolean.TRUE);
					zohoBean.doDelete(params);
				}
			}catch (Exception ex) {
				logger.log(Level.SEVERE, "Error while trying to delete the applications :: ProductionAppId :: {0} :: StageAppId :: {1} :: IdeAppId :: {2}", new Object[] {productionAppId,stageAppId,ideAppId});
				logger.log(Level.SEVERE, "[ZCP] IMPORT SERVICE CONFIGURATION - ERROR :: while trying to delete application during import configuration", ex);
			}
			logger.log(Level.SEVERE, "Error while configuring import application :: ProductionAppId :: {0} :: StageAppId :: {1} :: IdeAppId :: {2}", new Object[] {productionAppId,stageAppId,ideAppId});
			logger.log(Level.SEVERE, "[ZCP] IMPORT SERVICE CONFIGURATION - ERROR :: while trying to configure application during import", e);
			// Unlike the success path, the failure answer is the plain text "error" rather than
			// JSON.
			out.print("error");
			return;
		}
	}
	public void createService()
	{
		// Creates a new service. It checks that the lowercased subdomain is free, then lets the
		// ServiceCreatorBean build the service either from an uploaded script or from the app name
		// alone. It answers JSON with the new production app's link name or an error id.
		PrintWriter out = null;
		try
		{
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
			out = response.getWriter();
			String appName = request.getParameter("appName");
			boolean isZohoService = ((request.getParameter("zohoService") != null) && "yes".equals(request.getParameter("zohoService")));
			String subdomain = request.getParameter("subdomain").toLowerCase();
			boolean domainAvailable = ServiceCreatorUtils.isScreenNameAvailable(subdomain, isZohoService);
			JSONObject responseJson = new JSONObject();
			if(!domainAvailable)
			{
				responseJson.put("status", "error");
				responseJson.put("errorId", ServiceCreatorException.ErrorCode.DOMAIN_NAME_UNAVAILABLE.getErrorId());
				out.print(responseJson.toString());
				return;
			}
			Long productionAppId = null;
			ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean");
			// The script path is taken only when no appName parameter was sent and a multipart
			// upload exists; appName is then passed to the bean as null.
			if(appName == null && request.getAttribute("MULTIPART_FORM_REQUEST") != null)
			{
				ArrayList<UploadedFileItem> filesList = (ArrayList) request.getAttribute("MULTIPART_FORM_REQUEST");
				StringBuffer bufferout = new StringBuffer();
				try (InputStream is = new FileInputStream(filesList.get(0).getUploadedFile()))
				{
					int BUF_LEN = 1024;
					byte[] bytes = new byte[BUF_LEN];
					int c=0;
					while((c = is.read(bytes, 0, BUF_LEN)) != -1)
					{
						bufferout.append(new String(bytes, 0, c));
					}
				}
				WorkflowBean wfBean = new WorkflowBean();
				wfBean.setLoginZUID(Long.valueOf(getLoginUser()));
				wfBean.setOwnerZUID(Long.valueOf(getSharedBy()));
				wfBean.setScript(bufferout.toString());
				wfBean.setIpAddress(request.getRemoteAddr());
				wfBean.setFromServiceType(ServiceUtil.SERVICE_TYPE_PLATFORM);
				productionAppId = serviceCreatorBean.createService(appName, getSharedBy(), subdomain, isZohoService, wfBean);
			}
			else
			{
				productionAppId = serviceCreatorBean.createService(appName, getSharedBy(), subdomain, isZohoService, null);
			}
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(productionAppId);
			responseJson.put("status", "success");
			responseJson.put("appLinkName", zcapp.getApplicationLinkName());
			out.print(responseJson.toString());
			return;
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] CREATE SERVICE - ERROR :: "+e.getMessage(), e);
			try
			{
				JSONObject responseJson = new JSONObject();
				responseJson.put("status", "error");
				// Only the duplicate-name message gets its own error id; every other failure maps
				// to GENERAL_ERROR.
				if(e.getMessage() != null && e.getMessage().contains("Application with same name already exist"))
				{
					responseJson.put("errorId", ServiceCreatorException.ErrorCode.APP_NAME_ALREADY_EXIST.getErrorId());
				}
				else
				{
					responseJson.put("errorId", ServiceCreatorException.ErrorCode.GENERAL_ERROR.getErrorId());
				}
				out.print(responseJson.toString());
			}
			catch(JSONException e1)
			{
				logger.log(Level.SEVERE, "[ZCP] CREATE SERVICE - ERROR WHILE RECORDING RECORDING MESSAGE:: "+e1.getMessage(), e1);
			}
			return;
		}
	}
	public String showSummary()
	{
		try
		{
			ZCApplication zcappProd = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCApplication ideApp = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName()+"-ide");
			boolean isService = zcappProd.getWebApplicationEntity().getService().equals(ServiceUtil.SERVICE_TYPE_PLATFORM);
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcappProd.getApplicationId());
			boolean isZohoService = zcservice.isZohoService();
			String setup = PropertiesUtil.ZCProperties.get("setup");
			addToValueStack("isZohoService", isZohoService);
			addToValueStack("isZohoBookings", zcservice.isZohoBookings());
			addToValueStack("APPLINKNAME", getAppLinkName());
			// Drops the last four characters of the IDE app name, so "CRM IDE" becomes "CRM". A
			// name shorter than four characters throws, which is logged while SUCCESS is still
			// returned.
			addToValueStack("SERVICENAME",ideApp.getApplicationName().substring(0,ideApp.getApplicationName().length() - 4));
			addToValueStack("ISSERVICE", isService);
			addToValueStack("ISPACKAGEAPPSUMMARY", true);
			String devzoneurl = "developer";
			addToValueStack("DEVELOPERBACKPAGE", request.getScheme()+"://"+devzoneurl+BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")+"/creator/home#services");
			addToValueStack("ISCUSTOMLAYOUT", zcservice.isZohoBookings());
			addToValueStack("ISADMINCONSOLE", false);
			addToValueStack("csrfParamName",SecurityUtil.getCSRFParamName(request));
			addToValueStack("csrfParamValue",SecurityUtil.getCSRFCookie(request));
			addToValueStack("errorBundle",ServiceCreatorException.ErrorCode.getErrorBundle().toString());
			addToValueStack("setup", setup.toUpperCase());
			addToValueStack("activeCurrency", ServiceConstants.CurrencyType.getSupportedCurrencyTypesBySetup(setup).get(0));
			// NoComponents is true only when the IDE app has no forms, no views or reports, no
			// HTML pages and no pages.
			if(ideApp.getFormEntitiesList().isEmpty() && ideApp.getViewsAndReportsPageComps().isEmpty() && ideApp.getHtmlPageEntitiesList().isEmpty() && ideApp.getZCPageEntitiesList().isEmpty())
			{
				addToValueStack("NoComponents",true);
			}
			else {
				addToValueStack("NoComponents",false);
			}
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "[ZCP] SHOW SUMMARY - ERROR :: "+e.getMessage(), e);
		}
		return SUCCESS;
	}

	public String showServiceDetails() {
		try {
			MetaManagerBean mmBean = MetaManagerBeanImpl.getInstance();
			ZCApplication ideApp = mmBean.getApplication(getAppLinkName());
			Long productionAppId = ServiceCreatorUtils.getAppId(ServiceCreatorUtils.ServiceType.PRODUCTION,ideApp.getApplicationId());
			ZCApplication productionApp = mmBean.getApplication(productionAppId);
			
			boolean isReviewScuuess = false;
			Long stageAppId = ServiceCreatorUtils.getAppId(ServiceCreatorUtils.ServiceType.STAGE, ideApp.getApplicationId());
			// The stage app's property 1607 is read as reviewStatus. The value "101" sets
			// isReviewScuuess and "102" makes isBlocked true, while the numbers 103 to 105 are
			// pushed so the page can compare against them.
			String reviewStatus = ApplicationProperties.getAppProperty(null,
					stageAppId,
					1607);
			if (reviewStatus != null) {
				isReviewScuuess = reviewStatus.equals(String.valueOf(101));
			}
			
			addToValueStack("REVIEWSTATUS", reviewStatus);
			addToValueStack("REVIEW_REQUIRE_CHANGES", 103);
			addToValueStack("REVIEW_SENT", 104);
			addToValueStack("REVIEW_ACCOUNT_ERROR", 105);
			addToValueStack("ISREVIEWSUCCESS", isReviewScuuess);
			addToValueStack("ISBLOCKED", isBlocked(reviewStatus));
			addToValueStack("PARTNEREMAILID", ServiceConstants.PARTNER_SUPPORT_EMAILID);

			addToValueStack("PRODUCTIONAPPID", productionAppId);
			addToValueStack("APPID", ideApp.getApplicationId());
			// Same four-character trim as in showSummary: "CRM IDE" becomes "CRM".
			addToValueStack("APPNAME", ideApp.getApplicationName().substring(0, ideApp.getApplicationName().length()-4));
			addToValueStack("STAGE_UPGRADE", ServiceCreatorUtils.ServiceStatus.STAGE_UPGRADE.getStringValue());
			addToValueStack("PRODUCTION_UPGRADE", ServiceCreatorUtils.ServiceStatus.PRODUCTION_UPGRADE.getStringValue());
			addToValueStack("CLIENT_UPGRADE", ServiceCreatorUtils.ServiceStatus.CLIENT_UPGRADE.getStringValue());
			addToValueStack("COMMONAPP_UPGRADE", ServiceCreatorUtils.ServiceStatus.COMMONAPP_UPGRADE.getStringValue());
			addToValueStack("PUBLISHED", ServiceCreatorUtils.ServiceStatus.PUBLISHED.getStringValue());
			addToValueStack("REVIEWMAIL",ServiceCreatorUtils.ServiceStatus.REVIEWMAIL.getStringValue());
			addToValueStack("REVIEWING",ServiceCreatorUtils.ServiceStatus.REVIEWING.getStringValue());
			addToValueStack("REVIEWSUCCESS",ServiceCreatorUtils.ServiceStatus.REVIEWSUCCESS.getStringValue());
			addToValueStack("REVIEWFAILED",ServiceCreatorUtils.ServiceStatus.REVIEWFAILED.getStringValue());
			addToValueStack("REQUIRE_CHANGES",ServiceCreatorUtils.ServiceStatus.REQUIRE_CHANGES.getStringValue());
			
			// getAppLinkName() minus its last four characters ("crm-ide" becomes "crm") builds the
			// IDE builder link, while SANDBOXURL uses the production app's own link name.
			addToValueStack("BUILDSERVICEURL", request.getScheme()+"://"+request.getServerName()+"/appbuilder/ide/"+getSharedByDisp()+"/"+getAppLinkName().substring(0, getAppLinkName().length()-4)+"/edit");
			addToValueStack("SANDBOXURL", request.getScheme()+"://"+BusinessUtil.getRebrandValForKey("creatorservername")+"/appbuilder/ide/"+getSharedByDisp()+"/"+productionApp.getApplicationLinkName()+"/edit");
			addToValueStack("APPLINKNAME", getAppLinkName());
			addToValueStack("DEVELOPERSCOPE", Long.parseLong(getSharedBy()));
			
			ZCAccount zcaccount = mmBean.getAccount();
			// The package is the first one mapped to the IDE app in the account's package map. A
			// missing entry throws and ends in the "error" result.
			Long packageId = ((Packages) ((List) zcaccount.getAppPackagesMap().get(ideApp.getApplicationId())).get(0)).getPackageId();
			ZCPackage zcpackage = mmBean.getPackage(packageId);
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST");
			ZCClientApplication zcclientapp=  zohoCreatorBean.getClientApplication(productionApp.getApplicationId());
			ZCService productionService = mmBean.getService(productionApp.getApplicationId());
			ZCService zcservice=  mmBean.getService(ideApp.getApplicationId());
			Service_Branding appBranding = zcservice.getZCServiceSettings().getServiceBrandingEntity();
			
			// hasAppLogo stays false when there is no branding entity. The colour and initials
			// below are then computed, and the logo keys are not pushed.
			boolean hasAppLogo = false;
			if (appBranding != null) {
				hasAppLogo = appBranding.getLogo() != null;
				addToValueStack("hasAppLogo", hasAppLogo);
				addToValueStack("hasFavIcon", appBranding.getFavicon() != null);
				addToValueStack("MODIFIED_TIME", appBranding.getModifiedTime());
			}
			if (!hasAppLogo) {
				// Without a logo, derive a colour and initials from the production app's name
				String[] themeColors = {"dodger_blue","blue", "indigo", "violet", "electric_violet", "cyan", "light_green", "green", "yellow", "orange" ,"deep_orange" ,"pink" , "red"};
				// Same character-sum rule as showServices, but on the production app's name: "Ab"
				// gives 163 % 7 = 2, "indigo".
				Integer asciiCode = 0;
				for (int index = 0; index < productionApp.getApplicationName().length(); index++) {
					asciiCode = asciiCode + productionApp.getApplicationName().charAt(index);
				}
				asciiCode %= 7;
				addToValueStack("APPCOLOR",themeColors[asciiCode]);
			
				String appIconName = productionApp.getApplicationName().substring(0,1);
				if(productionApp.getApplicationName().split(" +").length > 1 ){
					appIconName += productionApp.getApplicationName().split(" +")[1].substring(0,1);
				}
				else if(productionApp.getApplicationName().split(" +").length == 1){
					if(productionApp.getApplicationName().length() == 1){
						appIconName = productionApp.getApplicationName();
					}else{
						appIconName = productionApp.getApplicationName().substring(0,2);
					}
				}
					
				addToValueStack("APPICONNAME", appIconName.toUpperCase());
			}


			List<Map<String,Object>> versionList = new ArrayList<Map<String,Object>>();
			Iterator<Package_Versions> versions = zcpackage.getPackageVersions();
			// Parsed as a float, so version "2.1" yields 2.1 and "1.10" yields 1.1. A value of 0
			// means no package is installed on production and becomes "Not yet published" below.
			float installedVersionId = 0;
			if(zcclientapp.getInstalledPackages().hasNext()){
				installedVersionId = Float.parseFloat(zcpackage.getPackageVersionEntity(((Installed_Packages) zcclientapp.getInstalledPackages().next()).getPackageVersionId()).getVersion());
			}
			boolean isPublishedFlag = false;
			Persistence servicePers = AppCreatorUtil.getPersistence();
			// Looks for a production approval row in REVIEWMAIL state. noVersion is true when one
			// exists, and that row's VERSION is then compared against each package version below.
			SelectQuery serviceQuery = new SelectQueryImpl(new Table("Service_Approval"));
			serviceQuery.addSelectColumn(new Column(null, "*"));
			Criteria criteria1 = new Criteria(new Column("Service_Approval", "STATUS"), Integer.valueOf(ServiceCreatorUtils.ServiceStatus.REVIEWMAIL.getIntValue()), 0);
			criteria1 = criteria1.and(new Criteria(new Column("Service_Approval", "SERVICE_ID"), productionService.getServiceId(), 0));
			serviceQuery.setCriteria(criteria1);
			DataObject serviceDobj = servicePers.get(serviceQuery);
			Row serviceRow = serviceDobj.getRow("Service_Approval");
			boolean noVersion = serviceRow != null ? true : false;
			// These flags carry state across loop iterations, so a version's displayed status
			// depends on the versions getPackageVersions returned before it.
			boolean flag = false;
			boolean clientInitiate = true;
			boolean showStatus = true;
			
			String versionNumber = "";
			String message = "";
			String reviewVersionUpdate = "";
			while (versions.hasNext()) {
				Package_Versions version = versions.next();
				// The production patch of this version, if any. A patch in "Error" later forces
				// the "Upgrade to production failed" label.
				Patch currentVersionPatch = zcpackage.getPatchEntity(version.getPackageVersionId(), productionService.getApplicationId());
				Map<String,Object> versionMap = new HashMap<String, Object>();
				versionMap.put("versionId", version.getPackageVersionId());
				versionMap.put("name", version.getName());
				versionMap.put("version", version.getVersion());
				versionMap.put("date", version.getCreationDate());
				versionMap.put("description", version.getDescription());
				// showStatus is stored before this iteration can clear it, so the version that
				// clears it still shows the earlier value and only later versions get false.
				versionMap.put("showUpgradeProduction", showStatus);
				String status = productionService.getZCServiceApproval().getServiceApprovalStatus(version.getVersion()).getStringValue();
				boolean check = false;
				// check is false only when a REVIEWMAIL row exists and its version is numerically
				// lower. A row of "1.2" against version "1.3" gives false; against "1.1" it gives
				// true.
				if(noVersion && Float.parseFloat(String.valueOf((Object) serviceRow.get("VERSION"))) < Float.parseFloat(version.getVersion())){
					check = false;
				}else {
					check = true;
				}
				// Once a "Published" version has been seen, every later one is relabelled
				// "Deprecated". After an "Upgrade to clients initiated" or PRODUCTION_UPGRADE
				// version has been seen, later unpublished ones get clientInitiate false.
				if (isPublishedFlag) {
					status = "Deprecated";
				}
				else if (status.equals("Published")) { 
					isPublishedFlag = true;
				}
				else if (flag) {
					clientInitiate = false;
				}
				else if (status.equals("Upgrade to clients initiated") || status.equals(ServiceCreatorUtils.ServiceStatus.PRODUCTION_UPGRADE.getStringValue())) {
					flag = true;
				}
				// A production patch in "Error" relabels the version as failed unless its status
				// is already initiated, upgraded, client-upgrade or published. An explicit
				// PRODUCTION_UPGRADE_FAILED status is always relabelled.
				if ((currentVersionPatch != null && currentVersionPatch.getStatus().equals("Error") && !status.equals(ServiceCreatorUtils.ServiceStatus.PRODUCTION_UPGRADE_INITIATED.getStringValue()) && !status.equals(ServiceCreatorUtils.ServiceStatus.PRODUCTION_UPGRADE.getStringValue()) && !status.equals(ServiceCreatorUtils.ServiceStatus.CLIENT_UPGRADE.getStringValue()) && !status.equals(ServiceCreatorUtils.ServiceStatus.PUBLISHED.getStringValue())) || status.equals(ServiceCreatorUtils.ServiceStatus.PRODUCTION_UPGRADE_FAILED.getStringValue())) {
					status = "Upgrade to production failed";
				}
				// The first stage-upgrade, review-mail or require-changes version turns off the
				// production-upgrade option for the versions after it, unless the review already
				// succeeded.
				if ((status.equals(ServiceCreatorUtils.ServiceStatus.STAGE_UPGRADE.getStringValue()) || status.equals(ServiceCreatorUtils.ServiceStatus.REVIEWMAIL.getStringValue()) || status.equals(ServiceCreatorUtils.ServiceStatus.REQUIRE_CHANGES.getStringValue())) && showStatus && !isReviewScuuess) {
					showStatus = false;					
				}
				// A version in CLIENT_UPGRADE is checked against every client account. If none has
				// a pending "PatchMigration_<scopeZaid>" scheduler task, its approval row is
				// switched to PUBLISHED in the database. The status already computed for this
				// iteration is not changed, so the page shows the new status on its next load.
				if (productionService.getZCServiceApproval().getServiceApprovalStatus(version.getVersion()) == ServiceCreatorUtils.ServiceStatus.CLIENT_UPGRADE) {
					ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", getSharedBy());
					ZCServiceClients zcserviceClients = mmBean.getZCServiceClients(productionService.getServiceId());
					Iterator<Account> accountItr = zcserviceClients.getAccountEntities(0, devSCBean.getTotalServiceAccountCount(productionService.getServiceId()), null);
					Boolean isUpdateInProgress = false;
					while(accountItr.hasNext()){ 
						Account account = accountItr.next();
						Persistence pers = AppCreatorUtil.getPersistence();
						SelectQuery schedulerQuery = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
						schedulerQuery.addSelectColumn(new Column(null, "*"));
						schedulerQuery.setCriteria(new Criteria(new Column("Scheduler_Task_Input", "TASK_NAME"), "PatchMigration_" + account.getScopeZaid(), 0));
						DataObject scheduleDobj  = pers.get(schedulerQuery);
						if(scheduleDobj.getRow("Scheduler_Task_Input") != null) {
							isUpdateInProgress = true;
							break;
						}
					}
					if(!isUpdateInProgress) {
						UpdateQuery updateQuery = new UpdateQueryImpl("Service_Approval");
						Criteria criteria = new Criteria(new Column("Service_Approval", "SERVICE_ID"), productionService.getServiceId(), 0);
						criteria = criteria.and(new Criteria(new Column("Service_Approval", "VERSION"),version.getVersion(), 0));
						updateQuery.setCriteria(criteria);
						updateQuery.setUpdateColumn("STATUS", ServiceCreatorUtils.ServiceStatus.PUBLISHED.getIntValue());
						ZohoCreatorUtil.getPersistence().update(updateQuery);
					}
				}
				versionMap.put("clientInitiate", clientInitiate);
				versionMap.put("check", check);
				versionMap.put("status", status);
				versionMap.put("versionType", version.getVersionType().intValue());
				// Remembers the first version in REQUIRE_CHANGES or PRODUCTION_UPGRADE while
				// reviewStatus is "103"; it is pushed as REVIEWVERSION.
				if(reviewVersionUpdate.equals("") && (status.equals(ServiceCreatorUtils.ServiceStatus.REQUIRE_CHANGES.getStringValue()) || status.equals(ServiceCreatorUtils.ServiceStatus.PRODUCTION_UPGRADE.getStringValue())) && (String.valueOf(103).equals(reviewStatus))) {
					reviewVersionUpdate = version.getVersion();
				}
				// A REVIEWING version shows the message and version number carried from the
				// previous non-reviewing iteration, such as "Will be reviewed in V1.2". Every
				// other version updates that message and number for the versions after it.
				if(status.equals(ServiceCreatorUtils.ServiceStatus.REVIEWING.getStringValue())){
					versionMap.put("reviewStatus", message+versionNumber);
				}
				else {
					if(!status.equals(ServiceCreatorUtils.ServiceStatus.REVIEWSUCCESS.getStringValue()) && !status.equals(ServiceCreatorUtils.ServiceStatus.REVIEWFAILED.getStringValue()) && !status.equals(ServiceCreatorUtils.ServiceStatus.PRODUCTION_UPGRADE.getStringValue())){
						message = "Will be reviewed in V";
					}
					else {
						message = "Reviewed in V";
					}
					versionNumber = version.getVersion();
				}
				versionList.add(versionMap);
			}
			
			if(ideApp.getFormEntitiesList().isEmpty() &&
					ideApp.getViewsAndReportsPageComps().isEmpty() && 
					ideApp.getHtmlPageEntitiesList().isEmpty() &&
					ideApp.getZCPageEntitiesList().isEmpty()) {
				addToValueStack("NoComponents", true);
			}
			else {
				addToValueStack("NoComponents", false);
			}

			
			Boolean isCommonDBEnabled = FeatureUtil.isFeatureEnabled(864);
			String subdomain = zcservice.getZCServiceSettings().getServiceBrandingEntity().getSubdomain();
			boolean isZohoService = zcservice.isZohoService();
			// Stage property 1612 is read as a boolean string; null counts as false.
			String isPlatformCurrentUser = ApplicationProperties.getAppProperty(null, stageAppId,
					1612);
			boolean isCurrentPublishedUser = isPlatformCurrentUser == null ? false : Boolean.parseBoolean(isPlatformCurrentUser);
			addToValueStack("ISCURRENTPUBLISHEDUSER", isCurrentPublishedUser);
			// The IDE subdomain minus its "-ide" suffix ("crm-ide" gives "crm") plus the suffix. A
			// subdomain without "-ide" makes indexOf return -1 and substring throw, ending in
			// "error".
			addToValueStack("DOMAINNAME", request.getScheme()+"://"+subdomain.substring(0, subdomain.indexOf("-ide"))+ (isZohoService ? BusinessUtil.getRebrandValForKey("creatorsuffixdomainname") : BusinessUtil.getRebrandValForKey("platformliveurl")));
			addToValueStack("PACKAGEID", packageId);
			addToValueStack("VERSIONS", versionList);
			addToValueStack("HASVERSIONS", versionList.size() > 0);
			addToValueStack("ISCOMMONDB", isCommonDBEnabled);
			addToValueStack("ISPUBLISHED", zcclientapp.getInstalledPackages().hasNext() ? true : false);
			addToValueStack("STATUS", ServiceCreatorUtils.ServiceStatus.fromValue(zcservice.getZCServiceSettings().getAppSettingEntity().getStatus().intValue()));
			addToValueStack("PUBLISHEDVERSION", installedVersionId == 0 ? "Not yet published " : "Version : "+installedVersionId);
			addToValueStack("csrfParamName", SecurityUtil.getCSRFParamName(request));
			addToValueStack("csrfParamValue", SecurityUtil.getCSRFCookie(request));
			addToValueStack("isZohoService", isZohoService);
			addToValueStack("REVIEWVERSION", reviewVersionUpdate);
			// A value of -1 means no major version has been published. The restriction counts are
			// computed only for spaces listed in IS_PUBLISH_RESTRICTIONS_REQUIRED.
			long latestPublishedVersionId = ServiceCreatorUtils.getLatestPublishedMajorVersion(packageId,productionService.getApplicationId());
			if(latestPublishedVersionId != -1 && ServiceCreatorUtils.IS_PUBLISH_RESTRICTIONS_REQUIRED.contains(AppCreatorUtil.getZohoSpaceId().toString())) {
				Timestamp lastPublishedVersionDate = zcpackage.getPackageVersionEntity(Long.valueOf(latestPublishedVersionId)).getCreationDate();
				Iterator<Package_Versions> betweenPackageVersions = zcpackage.getNextPackageVersions(latestPublishedVersionId);
				// Iterators.size consumes the iterator. The count is pushed only when at least one
				// newer version exists.
				if(betweenPackageVersions.hasNext()) {
					addToValueStack("UNPUBLISHEDVERSIONSCOUNT", Iterators.size(betweenPackageVersions));
				}
				int unpublishedComponentsCount = ServiceCreatorUtils.getUnpublishedComponentsCount(ideApp.getApplicationId(), lastPublishedVersionDate);
				addToValueStack("UNPUBLISHEDCOMPSCOUNT", unpublishedComponentsCount);
				addToValueStack("PREDICTEDRUNTIME", ServiceCreatorUtils.getPredictedRuntimeForMajorUpdate(productionService.getServiceId(),ideApp.getApplicationId()));
				addToValueStack("ISBPUBLISHRESTRICTIONSREQUIRED", true);
			}
			return "success"; 
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] SHOW SERVICE DETAILS - ERROR :: " + e.getMessage(), e);
			return "error";
		}
	}
	
	/**
	 * Stores "true" under account property 101 for the developer space and answers "success". Only
	 * DataAccessException is caught, so other failures propagate out of the action.
	 */
	public void termsAndConditions() throws Exception {
		PrintWriter out = null;
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.TEXT_HTML_UTF8);
		response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
		try {
			out = response.getWriter();
			PlatformAccountProperties.addOrUpdateAccountProperty(getSharedBy(), 101, "true");
			out.print("success");
		} catch (DataAccessException e) {
			logger.log(Level.SEVERE, "[ZCP] TERMSANDCONDITION - ERROR ::", e);
			out.print("error");
		}
	}

	/**
	 * Removes one client account from the stage or production app of the service named by the IDE
	 * link name, mails the client and schedules one new data space. Production deletions must pass
	 * the subscription checks below. Rule violations answer the ServiceCreatorException error id;
	 * other failures answer GENERAL_ERROR.
	 */
	public void deletePlatformAccount() {
		PrintWriter out = null;
		try {

			out = response.getWriter();
			String ideAppLinkName = getAppLinkName();
			String clientScopeId = request.getParameter("clientScopeId");
			// Boolean.parseBoolean treats a missing or non-"true" value as false, so stage is the
			// default.
			boolean isProduction = Boolean.parseBoolean(request.getParameter("isProduction"));
			ZCApplication ideZCApp = MetaManagerBeanImpl.getInstance().getApplication(ideAppLinkName);
			ServiceCreatorUtils.ServiceType serviceType = isProduction ? ServiceCreatorUtils.ServiceType.PRODUCTION : ServiceCreatorUtils.ServiceType.STAGE;
			Long appId = SandboxUtil.getAppId(ideZCApp.getApplicationId(), serviceType);

			// drops the trailing "-ide" of the IDE app link name
			String appLinkName = serviceType.equals(ServiceCreatorUtils.ServiceType.STAGE) ? ideAppLinkName.substring(0, ideAppLinkName.length() - 4) + "-stage" : ideAppLinkName.substring(0, ideAppLinkName.length() - 4);
			ZCService zcService = MetaManagerBeanImpl.getInstance().getService(appId);
			ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(appId);
			ZCServiceClients zcserviceClients = MetaManagerBeanImpl.getInstance().getZCServiceClients(zcService.getServiceId());
			if (serviceType.equals(ServiceCreatorUtils.ServiceType.PRODUCTION)) {
				if (zcService.isZohoBookings()) {
					throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.UNSUPPORTED_SERVICE_TYPE);
				}
				// The checks use this client's service account and its subscription list; the
				// first entry of the list is taken as the active subscription.
				Long serviceAccountId = zcserviceClients.getServiceAccountEntityByScopeZaid(Long.parseLong(clientScopeId)).getServiceAccountId();
				List<Subscriptions> subscriptionList = IteratorUtils.toList(zcserviceClients.getSubscriptionEntities(serviceAccountId));

				// Decision trace: one subscription blocks with ACTIVE_TRIAL_SUBSCRIPTION. Three or
				// more, or an active plan other than "Free_Plan", blocks with
				// PAYMET_HISTORY_EXISTS. So only exactly two subscriptions with the free plan
				// active pass on, while an empty list throws at get(0) and answers GENERAL_ERROR.
				if (subscriptionList.size() == 1) {
					throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.ACTIVE_TRIAL_SUBSCRIPTION);
				}
				Subscriptions activeSubscription = subscriptionList.get(0);
				ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcService.getServiceId());
				Service_Plan activeServicePlan = zcservicePlan.getServicePlan(activeSubscription.getServicePlanId());
				if (subscriptionList.size() > 2 || !activeServicePlan.getLinkName().equals("Free_Plan")) {
					throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.PAYMET_HISTORY_EXISTS);
				}
				LocalDateTime trialExpiredDate = activeSubscription.getCreationDate().toLocalDateTime();
				// toDays truncates, so an active subscription created 14 days and 23 hours ago
				// counts as 14 and is still blocked. From 15 whole days on, deletion proceeds.
				long numOfDaysFromTrialExpiry = Duration.between(trialExpiredDate, LocalDateTime.now()).toDays();
				if (numOfDaysFromTrialExpiry < 15) {
					throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.DELETION_RESTRICTION_PERIOD);
				}
			}
			// Name and email are read before deletePlatformClient because the notification, sent
			// after the account is gone, needs them.
			Account clientAccount = zcserviceClients.getAccountEntityByScopeZaid(Long.parseLong(clientScopeId));
			String userName = clientAccount.getName();
			String clientEmail = clientAccount.getSuperAdminEmail();
			// The client is deleted under the developer space and the environment's link name,
			// such as "crm-stage" for stage or "crm" for production.
			ServiceCreatorUtils.deletePlatformClient(getSharedBy(), appLinkName, clientScopeId);
			ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean");
			String devScreenName = devSCBean.getScreenName(devSCBean.getSuperAdminEmail());
			EmailTemplate emailTemplate = new EmailTemplate(ServiceConstants.EmailTemplateType.ACCOUNT_DELETION, zcService, getSharedBy());
			emailTemplate.setReceiver(clientEmail);
			ServiceTemplateUtil.sendPlatformAccoundDeletionMail(zcService, zcApplication, emailTemplate, userName, devScreenName);
			// "success" is written before the data space schedule, so a failure there is only
			// logged and the client still sees success.
			out.print("success");
			try {
				ServiceCreatorUtils.initDataSpaceCreationSchedules(1, getSharedBy(), appId, request.getRemoteAddr());
			}
			catch (Exception e) {
				logger.log(Level.SEVERE, "[ZCP] DELETE PLATFORM ACCOUNT - ERROR IN CREATING REPLACMENT SPACE", e);
			}
		}
		catch (ServiceCreatorException e) {
			out.print(e.getErrorCode().getErrorId());
			logger.log(Level.SEVERE, "[ZCP] DELETE PLATFORM ACCOUNT - SUSPECTED REQUEST FORGING BY DEVELOPER :: {0}, ERROR TYPE :: {1}", new Object[] { getSharedBy(), e.getErrorCode().name() });
		}
		catch (Exception e) {
			out.print(ServiceCreatorException.ErrorCode.GENERAL_ERROR.getErrorId());
			logger.log(Level.SEVERE, "[ZCP] DELETE PLATFORM ACCOUNT - ERROR", e);
		}
	}

	/**
	 * Builds three environment rows (production, stage and development), each with a name, URL,
	 * installed version, creation date and account count, for the environments page. Any exception
	 * returns ERROR.
	 */
	@SuppressWarnings("unchecked")
	public String showEnvironments() {

		try {
			String appLinkName = getAppLinkName();
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			Long productionAppId = SandboxUtil.getProductionAppId(zcapp.getApplicationId());
			ZCApplication productionApp = MetaManagerBeanImpl.getInstance().getApplication(productionAppId);
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(productionApp.getApplicationId());
			ZCServiceSettings zcserviceSetting = zcservice.getZCServiceSettings();
			String subdomain = zcserviceSetting.getServiceBrandingEntity().getSubdomain();
			boolean isZohoService =  zcservice.isZohoService();
			List<Map<String, Object>> environments = new ArrayList<Map<String, Object>>();
			Map<String, Object> environmentMap = new HashMap<String, Object>();
			environmentMap.put("name", productionApp.getApplicationName());
			environmentMap.put("type", "Production");
			// A custom domain, when set, replaces the subdomain-plus-suffix URL, for production
			// only.
			if (zcserviceSetting.getServiceBrandingEntity().getCustomDomain() != null) {
				environmentMap.put("url", request.getScheme() + "://" + zcserviceSetting.getServiceBrandingEntity().getCustomDomain());
			} else {
				environmentMap.put("url", request.getScheme() + "://" + subdomain + (isZohoService ? BusinessUtil.getRebrandValForKey("creatorsuffixdomainname") : BusinessUtil.getRebrandValForKey("platformliveurl")));
			}
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST");
			ZCClientApplication productionApp1 = zohoCreatorBean.getClientApplication(productionAppId);
			if (productionApp1.getInstalledPackages().hasNext()) {
				ZCAccount zcaccount = MetaManagerBeanImpl.getInstance().getAccount();
				// The package id comes from the IDE app's entry in the account package map, and
				// the installed version is looked up in that package.
				Long packageId = ((Packages) ((List) zcaccount.getAppPackagesMap().get(zcapp.getApplicationId())).get(0)).getPackageId();
				ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
				Long versionId = productionApp1.getInstalledPackages().next().getPackageVersionId();
				// Version strings are shown as floats, so "2.10" appears as 2.1. When nothing is
				// installed the version is "-" and no date is set.
				environmentMap.put("version", Float.parseFloat(zcpackage.getPackageVersionEntity(versionId).getVersion()));
				environmentMap.put("date", zcpackage.getPackageVersionEntity(versionId).getCreationDate());
			} else {
				environmentMap.put("version", "-");
			}

			ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean");
			environmentMap.put("accounts", "View Clients");
			environmentMap.put("id", "zcp-client");
			environmentMap.put("count", devSCBean.getUsedServiceAccountCount(zcservice.getServiceId()));
			environments.add(environmentMap);

			Map<String, Object> environmentMap3 = new HashMap<String, Object>();
			environmentMap3.put("name", MetaManagerBeanImpl.getInstance().getApplication(productionApp.getApplicationLinkName() + "-stage").getApplicationName());
			environmentMap3.put("type", "Stage");
			// The stage URL inserts "-stage" between the subdomain and the suffix, so "crm"
			// becomes "crm-stage" plus the suffix.
			environmentMap3.put("url", request.getScheme() + "://" + subdomain + (isZohoService ? "-stage"+BusinessUtil.getRebrandValForKey("creatorsuffixdomainname") : "-stage"+BusinessUtil.getRebrandValForKey("platformliveurl")));

			ZCApplication zcappStage = MetaManagerBeanImpl.getInstance().getApplication(appLinkName.substring(0, appLinkName.length() - 4) + "-stage");
			ZCService zcserviceStage = MetaManagerBeanImpl.getInstance().getService(zcappStage.getApplicationId());
			ZCClientApplication stageApp1 = zohoCreatorBean.getClientApplication(zcappStage.getApplicationId());
			if (stageApp1.getInstalledPackages().hasNext()) {
				// packageId ends as the id of the last installed package row; the version id is
				// taken from the first row of a fresh iterator.
				Iterator<Installed_Packages> stageInstaledPackages = ZCClientApplication.getInstance(zcappStage.getApplicationId()).getInstalledPackages();
				Long packageId = 0L;
				while (stageInstaledPackages.hasNext()) {
					Installed_Packages installedPackage = stageInstaledPackages.next();
					packageId = installedPackage.getPackageId();
				}

				ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
				Long versionId = stageApp1.getInstalledPackages().next().getPackageVersionId();
				environmentMap3.put("version", Float.parseFloat(zcpackage.getPackageVersionEntity(versionId).getVersion()));
				environmentMap3.put("date", zcpackage.getPackageVersionEntity(versionId).getCreationDate());
			} else {
				environmentMap3.put("version", "-");
			}

			environmentMap3.put("id", "zcp-stage");
			environmentMap3.put("count", devSCBean.getUsedServiceAccountCount(zcserviceStage.getServiceId()));

			environmentMap3.put("accounts", "View Accounts");
			environments.add(environmentMap3);

			Map<String, Object> environmentMap2 = new HashMap<String, Object>();
			environmentMap2.put("name", zcapp.getApplicationName());
			environmentMap2.put("type", "Development");
			environmentMap2.put("version", "-");
			environmentMap2.put("count", "-");
			environmentMap2.put("date", "-");
			environmentMap2.put("accounts", "");
			environmentMap2.put("id", "");

			// The development row links to the app on the live domain under the developer's
			// display name, while clientUrl uses the "-ide" subdomain.
			environmentMap2.put("url", request.getScheme() + "://" + DataModelConstants.CREATOR_APP_LIVEDOMAIN + "/" + getSharedByDisp() + "/" + appLinkName + "/#Form");
			environmentMap2.put("clientUrl", request.getScheme() + "://" + subdomain + (isZohoService ? "-ide" +BusinessUtil.getRebrandValForKey("creatorsuffixdomainname") : "-ide"+BusinessUtil.getRebrandValForKey("platformliveurl")));
			environments.add(environmentMap2);
			addToValueStack("ENVIRONMENTS", environments);
			return SUCCESS;
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] SHOW ENVIRONMENTS - ERROR :: " + e.getMessage(), e);
			return ERROR;
		}
	}

	/**
	 * Chooses a branding sub-page by the type parameter (logo, customDomain, contactInfo,
	 * portalcustomdomain or basic) and returns that same name as the result; any other type
	 * returns ERROR. appLinkName is expected to be the IDE app's link name.
	 */
	public String showBranding() {
		try {
			String type = request.getParameter("type");
			String appLinkName = getAppLinkName();
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication zcapp = mmb.getApplication(appLinkName);
			String appName = zcapp.getApplicationName();
			Long appId = zcapp.getApplicationId();
			ZCService zcservice = mmb.getService(appId);
			ZCServiceSettings zcserviceSetting = zcservice.getZCServiceSettings();
			Service_Branding appBranding = zcserviceSetting.getServiceBrandingEntity();
			if ("logo".equals(type)) {
				boolean hasAppLogo = false;
				boolean hasFavIcon = false;
				if (appBranding != null) {
					if (appBranding.getLogo() != null)
						hasAppLogo = true;
					if (appBranding.getFavicon() != null)
						hasFavIcon = true;
					addToValueStack("MODIFIED_TIME", appBranding.getModifiedTime());
				}
				addToValueStack("hasAppLogo", hasAppLogo);
				addToValueStack("hasFavIcon", hasFavIcon);
				addToValueStack("APPNAME", appName);
				addToValueStack("appLinkName", appLinkName);
				addToValueStack("APPID", appId);
				return "logo";
			} else if ("customDomain".equals(type)) {
				if (appBranding != null && appBranding.getCustomDomain() != null) {
					addToValueStack("IDE_CUSTOM_DOMAIN", appBranding.getCustomDomain());
					// The production link name is the text before the last "-ide", so "crm-ide"
					// gives "crm".
					String productionAppLinkName = appLinkName.substring(0, appLinkName.lastIndexOf("-ide"));
					Long productionAppId = mmb.getApplication(productionAppLinkName).getApplicationId();
					ZCService productionService = mmb.getService(productionAppId);
					String productionCustomDomain = productionService.getZCServiceSettings().getServiceBrandingEntity().getCustomDomain();
					PublicUserMetaManagerBean publicMeta = PublicUserMetaManagerBeanImpl.getInstance();
					ZIDDetails ZIDDetails = publicMeta.getZIDDetailsForZCCustomDomain(productionCustomDomain);
					// When production has a custom domain, it is shown. isVerifiedDomain is
					// computed only when the IDE and production custom domains match; otherwise
					// PRODUCTION_CUSTOM_DOMAIN is set back to false.
					if (productionCustomDomain != null) {
						addToValueStack("PRODUCTION_CUSTOM_DOMAIN", true);
						addToValueStack("CUSTOM_DOMAIN", productionCustomDomain);
						if (productionCustomDomain.equals(appBranding.getCustomDomain())) {
							addToValueStack("isVerifiedDomain", ZIDDetails == null ? false : ZIDDetails.isZCCustomDomainVerified(productionCustomDomain));
						} else {
							addToValueStack("PRODUCTION_CUSTOM_DOMAIN", false);
							addToValueStack("isVerifiedDomain", false);
						}
						// Property 605 is the verification code (stored by saveBranding) that
						// verifyServiceDomain later checks. CNAME is the record target the
						// developer must point the domain at.
						addToValueStack("DOMAIN_VERIFICATION_CODE", ApplicationProperties.getAppProperty(null, appId, 605));
						addToValueStack("CNAME", ClientPortalUtil.CNAME_FOR_CREATOR_PLATFORM);
						addToValueStack("DOMAIN", productionCustomDomain);
						return "customDomain";
					}
					addToValueStack("PRODUCTION_CUSTOM_DOMAIN", false);
					addToValueStack("isVerifiedDomain", ZIDDetails == null ? false : ZIDDetails.isZCCustomDomainVerified(productionCustomDomain));
					addToValueStack("DOMAIN_VERIFICATION_CODE", ApplicationProperties.getAppProperty(null, appId, 605));
					addToValueStack("CNAME", ClientPortalUtil.CNAME_FOR_CREATOR_PLATFORM);
					// Without a production custom domain, CUSTOM_DOMAIN shows the default address:
					// the IDE subdomain minus "-ide", plus the suffix.
					addToValueStack("CUSTOM_DOMAIN", zcserviceSetting.getServiceBrandingEntity().getSubdomain().substring(0, zcserviceSetting.getServiceBrandingEntity().getSubdomain().indexOf("-ide"))
							+ (zcservice.isZohoService() ? BusinessUtil.getRebrandValForKey("creatorsuffixdomainname") : BusinessUtil.getRebrandValForKey("platformliveurl")));
					addToValueStack("DOMAIN", zcserviceSetting.getServiceBrandingEntity().getCustomDomain());
					return "customDomain";
				} else {
					addToValueStack("CUSTOM_DOMAIN", zcserviceSetting.getServiceBrandingEntity().getSubdomain().substring(0, zcserviceSetting.getServiceBrandingEntity().getSubdomain().indexOf("-ide"))
							+ (zcservice.isZohoService() ? BusinessUtil.getRebrandValForKey("creatorsuffixdomainname") : BusinessUtil.getRebrandValForKey("platformliveurl")));
					return "customDomain";
				}
			} else if ("contactInfo".equals(type)) {
				if (appBranding != null && appBranding.getEmailId() != null) {
					addToValueStack("EMAIL_ID", appBranding.getEmailId());
				}
				return "contactInfo";
			} else if ("portalcustomdomain".equals(type)) {
				if (appBranding != null && appBranding.getCustomerPortalDomain() != null) {
					addToValueStack("CUSTOM_PORTAL_DOMAIN", appBranding.getCustomerPortalDomain());
				}
				return "portalcustomdomain";
			} else if ("basic".equals(type)) {
				String termsUrl = appBranding.getTermsUrl();
				String policyUrl = appBranding.getPolicyUrl();
				addToValueStack("TERMSURL", termsUrl != null ? termsUrl : "");
				addToValueStack("POLICYURL", policyUrl != null ? policyUrl : "");
				// A name containing " IDE" is cut there, so "CRM IDE" gives "CRM". A name without
				// it is shown as its first 50 characters plus "..." only when exactly 50 long; any
				// other length makes substring(0, -1) throw, so the page returns ERROR.
				addToValueStack("SERVICENAME", appName.lastIndexOf(" IDE") == -1 && appName.length() == 50 ? appName.substring(0, 50) + "..." : appName.substring(0, appName.lastIndexOf(" IDE")));
				return "basic";
			}
			return ERROR;
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] SHOW BRANDING - ERROR ::" + e.getMessage(), e);
			return ERROR;
		}
	}

    /**
     * Saves one kind of branding chosen by brandingType: uploaded logo and favicon, custom or
     * portal domain, contact email, or basic name and policy links. Each success records the
     * change through AppUpdateManager, so the component is part of the next package version.
     * Answers "Saved", a message, or "error".
     */
    @SuppressWarnings("unchecked")
    public void saveBranding(){
        PrintWriter pw = null;
        try{
            pw = response.getWriter();
            String type = request.getParameter("brandingType");
            Long appId = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName()).getApplicationId();
            ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appId);
            // Logo uploads write nothing to the response on success. They also return silently
            // when neither the appLogo nor the favIcon field carried a file.
            if ("logo".equals(type)) {
                if (request.getAttribute("MULTIPART_FORM_REQUEST") != null) {
                    ArrayList<UploadedFileItem> filesList = (ArrayList<UploadedFileItem>) request.getAttribute("MULTIPART_FORM_REQUEST");
                    ZohoCreatorBean bean = AppCreatorUtil.getZohoCreatorBean(getSharedBy());
                    String appLogoUploadedFileName = null;
                    String faveIconUploadedFileName = null;
                    // Files are matched by their form field name; a later file with the same field
                    // name replaces the earlier uploaded name.
                    for (int i = 0; i < filesList.size(); i++) {
                        File myFile = filesList.get(i).getUploadedFile();
                        String fieldName = filesList.get(i).getFieldName();
                        if (myFile != null) {
                            String fileName = myFile.getName();
                            if ("appLogo".equals(fieldName)) {
                                appLogoUploadedFileName = bean.UploadFileToStore(getSharedByDisp(),myFile,fileName);
                            } else if ("favIcon".equals(fieldName)) {
                                faveIconUploadedFileName = bean.UploadFileToStore(getSharedByDisp(),myFile,fileName);
                            }
                        }
                    }
                    if (appLogoUploadedFileName == null && faveIconUploadedFileName == null) {
                        return;
                    }
                    // Either name may be null when only one image was uploaded.
                    GeneralSettingsUtil.updateGeneralSettings(zcservice.getServiceId(), appLogoUploadedFileName, faveIconUploadedFileName, null);
                    AppUpdateManager.getInstance(appId).updateModifiedTime(PackageConstants.PackageComponentType.LOGO.getIntValue(), zcservice.getServiceId(), Boolean.TRUE);
                }      
            } 
            else if ("customDomain".equals(type) || "portalcustomdomain".equals(type)) {
                // The domain is lowercased before both checks and before storage. A missing
                // parameter throws and answers "error".
                String customDomain = request.getParameter("domainName").toLowerCase();
                // Domains under the platform's own live suffix are refused before the availability
                // check.
                if(StringUtils.isNotEmpty(customDomain) && customDomain.endsWith(BusinessUtil.getRebrandValForKey("platformliveurl"))){
                    pw.write("Oops, you're late. We've already bought this domain. Please try with a domain you own.");
                    return;
                }
                if (StringUtils.isNotEmpty(customDomain) && ClientPortalUtil.isDomainAvailable(customDomain)) {
                    UpdateQuery updateAppBranding = new UpdateQueryImpl("Service_Branding");
                    Criteria criteria = new Criteria(new Column("Service_Branding", "SERVICE_ID"),zcservice.getServiceId(), 0);
                    updateAppBranding.setCriteria(criteria);
                    // The same update writes CUSTOM_DOMAIN for "customDomain" and
                    // CUSTOMER_PORTAL_DOMAIN for "portalcustomdomain", keyed by the service id.
                    updateAppBranding.setUpdateColumn("customDomain".equals(type) ? "CUSTOM_DOMAIN" : "CUSTOMER_PORTAL_DOMAIN", customDomain);
					ServiceCreatorUtils.addTrackingDetails(false, false, updateAppBranding);
                    ZohoCreatorUtil.getPersistence().update(updateAppBranding);
                    pw.write("Saved");
                    // app property 605 holds the domain verification code
                    ApplicationProperties.addOrUpdateAppProperty(null, appId, 605, DomainVerificationUtil.getDomainVerificationCode(7));
                    // After saving, a fresh verification code is stored and the custom-domain
                    // component is marked modified; verifyServiceDomain later checks that code.
                    AppUpdateManager.getInstance(appId).updateModifiedTime(PackageConstants.PackageComponentType.CUSTOMDOMAIN.getIntValue(), zcservice.getServiceId(), Boolean.TRUE);
                }
                else{
                   pw.write("This domain has already been registered with us. Please try with another domain.");
                   return;
                }
            } else if("contactInfo".equals(type)) {
				// Stored as sent, without validation; a missing parameter stores null.
				String emailId = request.getParameter("emailId");
				UpdateQuery updateAppBranding = new UpdateQueryImpl("Service_Branding");
				Criteria criteria = new Criteria(new Column("Service_Branding", "SERVICE_ID"),zcservice.getServiceId(), 0);
				updateAppBranding.setCriteria(criteria);
				updateAppBranding.setUpdateColumn("EMAIL_ID",emailId);
				ServiceCreatorUtils.addTrackingDetails(false, false, updateAppBranding);
                ZohoCreatorUtil.getPersistence().update(updateAppBranding);
				AppUpdateManager.getInstance(appId).updateModifiedTime(PackageConstants.PackageComponentType.CONTACTINFO.getIntValue(), zcservice.getServiceId(), Boolean.TRUE);
                pw.write("Saved");
            } else if("basic".equals(type)){
                Map<String, Object> basicMap = new HashMap<>();
                // Uses the appLinkName field, not getAppLinkName(), so it relies on the setter
                // having bound the value.
                basicMap.put("appLinkName",appLinkName);
                if(request.getParameter("serviceName") != null){
                	basicMap.put("serviceName",request.getParameter("serviceName"));
                }
                // each given URL has to be an http or https link
                if((StringUtils.isNotEmpty(request.getParameter("policyUrl")) && !request.getParameter("policyUrl").startsWith("https://") && !request.getParameter("policyUrl").startsWith("http://")) || (StringUtils.isNotEmpty(request.getParameter("termsUrl")) && !request.getParameter("termsUrl").startsWith("https://") && !request.getParameter("termsUrl").startsWith("http://"))){
                    pw.write("error");
                    return;
                }
                // An empty or missing URL is stored as null, which clears it. Any non-empty value
                // reaching this point has already passed the shape check above.
                if(StringUtils.isNotEmpty(request.getParameter("termsUrl"))){
                    basicMap.put("termsUrl",request.getParameter("termsUrl"));
                }
                else{
                    basicMap.put("termsUrl",null);
                }
                if(StringUtils.isNotEmpty(request.getParameter("policyUrl"))){
                    basicMap.put("policyUrl",request.getParameter("policyUrl"));
                }
                else{
                    basicMap.put("policyUrl",null);
                }
                ServiceCreatorUtils.updateBasicSettings(basicMap);
                pw.write("Saved");
            } else {
				pw.write("error");
			}
        } catch(Exception dae){
            logger.log(Level.SEVERE, "[ZCP] SAVE BRANDING - ERROR :: "+dae.getMessage(),dae);
            pw.write("error");
        }
    }

    /**
     * Streams the service's logo or favicon as a download with a one-day cache lifetime. For an
     * app with no sandbox app, it first checks access and forwards to the error page when access
     * is denied. Failures are only logged, leaving an empty response.
     */
    public void showLogo(){
        try{
            String type = request.getParameter("type");
            Long appId = Long.parseLong(request.getParameter("appId"));
            ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appId);
            ZCServiceSettings zcserviceSetting = zcservice.getZCServiceSettings();
            Long sanboxAppId = SandboxUtil.getSandboxAppId(appId);
            if(sanboxAppId == null){
                boolean accessDenied = false;
                // Access is denied to an anonymous request unless it arrives on the service's
                // custom domain. It is also denied to a signed-in user whose platform developer
                // screen name does not resolve to the sharedBy space.
                if(CreatorIAMUtil.getCurrentUser() == null && !request.getServerName().equals(zcserviceSetting.getServiceBrandingEntity().getCustomDomain())){
                    accessDenied = true;
                }
                else if(CreatorIAMUtil.getCurrentUser() != null) {
                    if(!String.valueOf(AppCreatorUtil.getZuidFromScreenName(ServiceCreatorUtils.getPlatformDeveloperScreenName(Long.valueOf(CreatorIAMUtil.getCurrentUser().getZUID())))).equals(getSharedBy())){
                        accessDenied = true;
                    }
                }
                if (accessDenied) {
                    request.setAttribute("contactEmailId", zcserviceSetting.getServiceBrandingEntity().getEmailId());
                    request.setAttribute("accessDenied", true);
					request.setAttribute("accessDeniedMessage",
							"You do not have permission to access this.");
                    RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/service/jsp/serviceError.jsp");
                    disp.forward(request, response);
                    return;
                }
            }
            // filePath stays empty when the type is neither "appLogo" nor "favIcon" or the image
            // is not set; the document lookup below then receives "/".
            String filePath = "";
            if(zcserviceSetting.getServiceBrandingEntity() != null ){
                if(zcserviceSetting.getServiceBrandingEntity().getLogo() != null && "appLogo".equals(type)){
                    filePath = zcserviceSetting.getServiceBrandingEntity().getLogo();
                }
                if(zcserviceSetting.getServiceBrandingEntity().getFavicon() != null && "favIcon".equals(type)){
                    filePath = zcserviceSetting.getServiceBrandingEntity().getFavicon();
                }
            }
            byte[] bytes = null;
            bytes = AppCreatorUtil.getDocumentContent(getSharedBy(), getSharedByDisp(), "/"+filePath, false);
            if (bytes != null) {
                response.setContentLength(bytes.length);
                response.setContentType("application/octect");
                // Download name: the text after the first underscore, with every run of other
                // characters replaced by one underscore, so "123_my logo!.png" gives
                // "my_logo_.png".
                String fName = filePath.substring(filePath.indexOf("_") + 1);
                final String pattern = "[^a-zA-Z0-9_.]{1,}";
                fName = fName.replaceAll(pattern, "_");
                // 86,400 seconds. Expires is set to now plus 86,400,000 milliseconds to match
                // max-age.
                final long CACHE_DURATION_IN_SECOND = 60 * 60 * 24;
                final long now = System.currentTimeMillis();
                response.setHeader("Content-disposition", "attachment;filename="+fName);
                response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
                response.setHeader("Pragma", "public");              
                response.setHeader("Cache-Control", "public,max-age="+CACHE_DURATION_IN_SECOND);
                response.setDateHeader("Expires", now + CACHE_DURATION_IN_SECOND * 1000);
                OutputStream outi = response.getOutputStream();
                outi.write(bytes);
                outi.close();
            }          
        } catch (Exception e) {
            logger.log(Level.SEVERE, "[ZCP] SHOW LOGO - ERROR :: "+e.getMessage(), e);
        }
    }

	/**
	 * Checks that the IDE service's custom domain is owned by the developer, either through the
	 * domainAutoVerified rebrand flag or by looking up the stored verification code. On success it
	 * marks the domain verified, trusts it for the customer portal, clears cached lookups and
	 * mails an SSL request. Prints true, false or "error".
	 */
	public void verifyServiceDomain() throws IOException {
		PrintWriter out = response.getWriter();
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.TEXT_HTML_UTF8);
		response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
		try {
			Long appId = MetaManagerBeanImpl.getInstance()
					.getApplication(getAppLinkName()).getApplicationId();
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appId);
			Service_Branding serviceBranding = zcservice.getZCServiceSettings()
					.getServiceBrandingEntity();
			String domainName = serviceBranding.getCustomDomain();
			String verificationCode = ApplicationProperties
					.getAppProperty(null, appId, 605);
			// The rebrand flag short-circuits the ownership lookup, so verifyDomainOwnership is
			// called only when auto-verification is off.
			boolean isVerifiedSuccessfully = Boolean.parseBoolean(
					BusinessUtil.getRebrandValForKey("domainAutoVerified"))
					|| DomainVerificationUtil.verifyDomainOwnership(domainName,
							verificationCode);
			if (isVerifiedSuccessfully) {
				Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance()
						.getZCAccountID();
				// The code is replaced after a successful check, so any later verification needs
				// the new value.
				ApplicationProperties.addOrUpdateAppProperty(null, appId, 605,
						DomainVerificationUtil.getDomainVerificationCode(7));
				// Marks the row for this account and domain as verified in the "Public"
				// persistence.
				UpdateQuery updateQuery = new UpdateQueryImpl(
						"ZCCustomDomain_Urls");
				updateQuery.setCriteria(
						CDACriteria.get(
								new Column("ZCCustomDomain_Urls",
										"ZC_ACCOUNT_ID"),
								zcaidSurrogateKey, 0)
								.and(CDACriteria.get(
												new Column("ZCCustomDomain_Urls",
														"CUSTOMDOMAIN_URL"),
												domainName,
												0)));
				updateQuery.setUpdateColumn("IS_VERIFIED", true);
				ZohoCreatorUtil.getPersistenceLite("Public").update(updateQuery);
				// The portal's IAM_PORTAL_ID identifies whom the domain is trusted for. A missing
				// portal row throws after the earlier updates have already been written.
				DataObject portalObj = ClientPortalUtil.getCustomerPortalDobj(
								getAppLinkName(), null);
				Row row = portalObj.getRow("Customer_Portals");
				Long clientZAID = (Long) row
						.get("IAM_PORTAL_ID");
				CoreUtils.getInstance().addTrustedDomain(clientZAID.toString(), domainName);
				// Both caches are invalidated so that lookups by domain and by the space's creator
				// user id reload the verified state.
				PublicUserMetaManagerBeanImpl.getInstance().invalidate_CreatorUserId_attr_CustomDomainName_Cache(domainName);
                Long spaceIdCreatorUserId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId());
                PublicUserMetaManagerBeanImpl.getInstance().invalidate_ZidDetails_attr_CreatorUserId_Cache(spaceIdCreatorUserId);
				String msg = "A new service custom domain SSL request raised. \n\nCustom Domain = "+domainName+"\nDeveloperSpace = "+getSharedBy();
				SendMailUtil.sendUserNotificationMails(DataModelConstants.MAILAPIEMAIL_KEY, ServiceConstants.ZCP_TEAM_EMAILID, "Platform Service Domain SSL request", msg, null, null, null,
						"SSL request", null, "", "", false);
			}
			out.print(isVerifiedSuccessfully);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] VERIFY SERVICE CUSTOM DOMAIN - ERROR :: ",e);
			out.print("error");
		}
	}

	/**
	 * Lists the email templates for either the customer portal or the service, each as {pretty
	 * name, description, value}, and picks the result by isPortal.
	 */
	public String showEmailNotification() {
		try {
			boolean isPortal = Boolean.parseBoolean(request.getParameter("isPortal"));
			List<String[]> emailTemplates = new ArrayList<>();
			for (ServiceConstants.EmailTemplateType emiTemplate : ServiceConstants.EmailTemplateType.getEmailTemplateList(isPortal)) {
				String[] emailTemplateDetail = new String[3];
				emailTemplateDetail[0] = emiTemplate.getPrettyName();
				emailTemplateDetail[1] = emiTemplate.getDescription();
				emailTemplateDetail[2] = emiTemplate.getStringValue();
				emailTemplates.add(emailTemplateDetail);
			}
			addToValueStack("EMAIL_TEMPLATES", emailTemplates);
			return isPortal ? "customer_portal_template" : "service_template";
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "[ZCP] SHOW EMAIL NOTIFICATION - ERROR :: " + ex.getMessage(), ex);
			return "error";
		}
	}
	
	public String editEmailNotifications() {
		try {
			String templateType = request.getParameter("templateType");
			// Uses the appLinkName field directly rather than getAppLinkName().
			Long appId = MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getApplicationId();
			ServiceConstants.EmailTemplateType emailTemplateType = ServiceConstants.EmailTemplateType.fromValue(templateType);
			addToValueStack("EMAIL_TEMPLATE",new EmailTemplate(emailTemplateType, MetaManagerBeanImpl.getInstance().getService(appId), getSharedBy()));
			// The result name comes from the template type itself, not from a request flag.
			return emailTemplateType.getIsPortal() ? "customer_portal_template" : "service_template";
		} catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] EDIT EMAIL NOTIFICATIONS - ERROR :: " + e.getMessage(), e);
			return "error";
		}
	}

	/**
	 * Saves the subject and message of one email template, read through getParam. "success" is
	 * written only when a template id comes back; every other path, including exceptions, ends in
	 * the trailing "error".
	 */
	public void updateEmailNotifications() {
		PrintWriter out = null;
		try {
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.TEXT_HTML_UTF8);
			response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
			out = response.getWriter();
			Long appId = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName()).getApplicationId();
			ZCService zCService = MetaManagerBeanImpl.getInstance().getService(appId);
			EmailTemplate emailTemplate = new EmailTemplate(
					ServiceConstants.EmailTemplateType.fromValue(getParam("templateType")), zCService, getSharedBy());
			emailTemplate.setSubject(getParam("subject"));
			emailTemplate.setMessage(getParam("message"));
			Long serviceTemplateId = ServiceCreatorUtils.updateEmailNotifications(emailTemplate, getSharedBy());
			if (serviceTemplateId != null) {
				AppUpdateManager.getInstance(appId).updateModifiedTime(
						PackageConstants.PackageComponentType.EMAILTEMPLATE.getIntValue(), serviceTemplateId, Boolean.TRUE);
				out.print("success");
				return;
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] UPDATE EMAIL NOTIFICATIONS - ERROR :: " + e.getMessage(), e);
		}
		out.print("error");
	}
	
	/**
	 * Lists the app's profiles of one type (1 for users, or 2 when type=customers) for the
	 * permissions page. hasCompnents is false when the app has components and true only when it
	 * has none, in which case no profiles are loaded.
	 */
	public String showPermissions() {
		try {
			String appLinkName = getAppLinkName();
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			ZCAppResource zcresource = MetaManagerBeanImpl.getInstance().getResource(zcapp.getApplicationId());
			if (!zcapp.getFormEntitiesList().isEmpty() || !zcapp.getViewsAndReportsPageComps().isEmpty() || !zcapp.getHtmlPageEntitiesList().isEmpty() || !zcapp.getZCPageEntitiesList().isEmpty()) {
		  	Integer type = 1;
		  	if(request.getParameter("type") != null && "customers".equals(request.getParameter("type"))){
		    	type = 2;
		  	}
				List<Map<String, String>> profileList = new ArrayList<Map<String, String>>();
				Iterator<Profiles> profiles = zcresource.getProfileEntities();
				boolean hasPublicProfile = false;
				while (profiles.hasNext()) {
					Map<String, String> profileMap = new HashMap<String, String>();
					Profiles profile = profiles.next();
					// Only profiles of the requested type are listed.
					if (!profile.getType().equals(type)) {
						continue;
					}
					if (profile.getType().equals(3)) {
						hasPublicProfile = true;
					}
					// isPredefined marks profiles whose name appears in
					// ProfileConstants.preDefinedProfiles.
					Boolean isPredefined = ProfileConstants.preDefinedProfiles.contains(profile.getName());
					profileMap.put("name", profile.getName());
					profileMap.put("type", profile.getType().equals(1) ? "Users" : (profile.getType().equals(2) ? "Customer Portal":"Public"));
		  	profileMap.put("profileId", profile.getProfileId().toString());
					profileMap.put("description", AppScriptUtil.byteToStringUTFSupport(profile.getDescription()));
					profileMap.put("isPredefined", isPredefined.toString());
					profileList.add(profileMap);
				}
				addToValueStack("HASPUBLICPROFILE", hasPublicProfile);
			addToValueStack("PROFILES", profileList);
		  	addToValueStack("PROFILETYPE", type);
			addToValueStack("hasCompnents", false);
			} else {
				addToValueStack("hasCompnents", true);
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] SHOW PERMISSIONS - ERROR :: " + e.getMessage(), e);
			return "error";
		}
		// The result is chosen after the try. A customer-portal request renders
		// customerportalpermission and any other request renders success, unless an exception has
		// already returned "error".
		if("customers".equals(request.getParameter("type"))){
	  addToValueStack("ISCUSTOMERPORTAL", true);
	  return "customerportalpermission";
	}
	addToValueStack("ISCUSTOMERPORTAL", false);
	return "success";
}

	/**
	 * Creates a custom profile on the app after a case-insensitive duplicate-name check within the
	 * same profile type. Answers the new profile id, "exists" or "error".
	 */
	public void addProfile() throws IOException{
		String appLinkName = getAppLinkName();
		String profileName = request.getParameter("profileName");
		String description = request.getParameter("description");
		String type = request.getParameter("profileType");
		PrintWriter out = null;
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.TEXT_HTML_UTF8);
		response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
		out = response.getWriter();
		try{
			// 1 = user profile, 2 = customer profile
			int profileType = ("users".equals(type)) ? 1 : 2;
			Long appId = MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getApplicationId();
			ZCAppResource zcresource = MetaManagerBeanImpl.getInstance().getResource(appId);
			List<Profiles> existingProfiles = profileType == 1 ? zcresource.getUserProfileEntitiesList() : zcresource.getCustomerProfileEntitiesList();
			// "Admins" and "admins" count as duplicates; profiles of the other type are not
			// checked.
			if(existingProfiles.stream().anyMatch(profile -> profile.getName().equalsIgnoreCase(profileName))){
				out.print("exists");
				return;
			}
			Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
			// Despite the name, this holds milliseconds from System.currentTimeMillis().
			Long currentTimeSec = System.currentTimeMillis();
			Row row = new Row("Profiles");
			row.set("APPLICATION_ID", appId);
			row.set("NAME", profileName);
			row.set("DESCRIPTION", description);
			row.set("TYPE", profileType);
			// New profiles start with the CUSTOM_PROFILE permission set, stored as a hex string.
			row.set("PERMISSIONS", Integer.toHexString(ProfileConstants.CUSTOM_PROFILE));
			row.set("CREATED_BY", loginUserId);
			row.set("MODIFIED_BY", loginUserId);
			row.set("CREATED_DATETIME", currentTimeSec);
			row.set("MODIFIED_DATETIME", currentTimeSec);
			DataObject dobj = ZohoCreatorUtil.getPersistence().constructDataObject();
			dobj.addRow(row);
			ZohoCreatorUtil.getPersistence().add(dobj);
			// PROFILE_ID is read from the row after add, by which point the persistence layer has
			// filled in the generated id.
			AppUpdateManager.getInstance(appId).updateModifiedTime(PackageConstants.PackageComponentType.PROFILE, (Long) row.get("PROFILE_ID"), PackageConstants.PackageComponentStatus.ADDED.getStringValue());
			out.print(row.get("PROFILE_ID"));
		}catch(Exception e){
			logger.log(Level.SEVERE, "[ZCP] ADD PROFILE - ERROR :: "+e.getMessage(), e);
			out.write("error");
		}
	}
	
	/**
	 * Builds the edit page for one profile: three JSON maps from component id to permission names
	 * (forms, views and reports, and pages), plus the app's component lists and each form's
	 * reports.
	 */
	public String editProfilePermissions(){
		try{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			List<Form> forms = app.getFormEntitiesList();
			Long profileId = Long.parseLong(request.getParameter("profileId"));
			ZCAppResource res = mmb.getResource(app.getApplicationId());
			ZCPermission profile = res.getProfilePermissions(profileId);
			Iterator<Profile_Components> comps = profile.getProfileComponentEntities();
			JSONObject formPerm = new JSONObject();
			JSONObject reportPerm = new JSONObject();
			JSONObject pagePerm = new JSONObject();
			while(comps.hasNext()){
				Profile_Components comp = comps.next();
				JSONArray permissionArray = new JSONArray();
				// Forms list the permitted flags among create, import, export, viewall and
				// modifyall; views and reports list view, edit and delete. Pages get just "access"
				// whenever the profile has a row for them.
				if(app.getAppComponentsDetails().isForm(comp.getPageComponentId())){
					if(profile.isPermitted(comp.getPageComponentId(), ProfileConstants.ADD_RECORD))
						permissionArray.put("create");
					if(profile.isPermitted(comp.getPageComponentId(), ProfileConstants.IMPORT_RECORDS))
						permissionArray.put("import");
					if(profile.isPermitted(comp.getPageComponentId(), ProfileConstants.EXPORT_RECORDS))
						permissionArray.put("export");
					if(profile.isPermitted(comp.getPageComponentId(), ProfileConstants.VIEW_ALL_RECORD))
						permissionArray.put("viewall");
					if(profile.isPermitted(comp.getPageComponentId(), ProfileConstants.MODIFY_ALL_RECORD))
						permissionArray.put("modifyall");
					formPerm.put(String.valueOf(comp.getPageComponentId()) ,permissionArray);
				} else if(app.getAppComponentsDetails().isView(comp.getPageComponentId()) || app.getAppComponentsDetails().isReport(comp.getPageComponentId())){
					if(profile.isProfileComponentExist(comp.getPageComponentId())){
						if(profile.isPermitted(comp.getPageComponentId(), ProfileConstants.ACCESS_RECORD))
							permissionArray.put("view");
						if(profile.isPermitted(comp.getPageComponentId(), ProfileConstants.EDIT_RECORD))
							permissionArray.put("edit");
						if(profile.isPermitted(comp.getPageComponentId(), ProfileConstants.DELETE_RECORD))
							permissionArray.put("delete");
						reportPerm.put(String.valueOf(comp.getPageComponentId()) ,permissionArray);
					} 
				} else if (app.getAppComponentsDetails().isHtmlPage(comp.getPageComponentId()) || app.getAppComponentsDetails().isNewHtmlView(comp.getPageComponentId()) || app.getAppComponentsDetails().isNewPage(comp.getPageComponentId())) {
					pagePerm.put(String.valueOf(comp.getPageComponentId()) ,new JSONArray().put("access"));
				}
			}
			addToValueStack("formPermissions", formPerm);
			addToValueStack("reportPermissions", reportPerm);
			addToValueStack("pagePermissions", pagePerm);
			addToValueStack("MODULES", forms);
			addToValueStack("viewAndReports", app.getViewsAndReportsPageComps());
			addToValueStack("MODULES_HTML",app.getHtmlPageEntitiesList());
			addToValueStack("MODULES_ZCPAGE",app.getZCPageEntitiesList());
			// Forms without views or reports are left out of formIdVsReports.
			Map<Long, Collection<Page_Component>> formIdVsReports = new HashMap<Long, Collection<Page_Component>>();
			for(Form form : forms){
				Collection<Page_Component> viewAndReports = app.getViewsAndReports(form.getFormId());
				if(viewAndReports != null){
					formIdVsReports.put(form.getFormId(), viewAndReports);
				}
			}
			addToValueStack("formIdVsReports", formIdVsReports);
			addToValueStack("reportsIdVsCustomAction", ServiceCreatorUtils.getCustomActionsPermissions(appLinkName, profileId));
			addToValueStack("functionList", ServiceCreatorUtils.getFunctionPermissions(appLinkName, profileId));
			return "success";
			}catch(Exception e){
				logger.log(Level.SEVERE, "[ZCP] EDIT PROFILE PERMISSIONS - ERROR :: "+e.getMessage(), e);
				return "error";
		}
	}
	
	/**
	 * Replaces the permissions of one profile from the permissionJson parameter, which holds three
	 * objects keyed by id: formReportPagePermissions, CustomActionPermissions and
	 * FunctionPermissions. Existing rows for the listed ids are deleted first, and the new rows
	 * are added in one final add.
	 */
	public void updateProfilePermissions(){
		PrintWriter out = null;
		try{
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.TEXT_HTML_UTF8);
			response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
			out = response.getWriter();
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			Long profileId = Long.parseLong(request.getParameter("profileId"));
			JSONObject permissionObj = new JSONObject(request.getParameter("permissionJson"));	
			JSONObject formReportPagePermissionJson = permissionObj.getJSONObject("formReportPagePermissions");
			// Keys are component ids as strings. A non-numeric key throws, and the whole request
			// answers "error" before anything is deleted.
			Iterator<?> compIdkeys = formReportPagePermissionJson.keys();
			List<Long> compIds = new ArrayList<>();
			while(compIdkeys.hasNext()){
				compIds.add(Long.parseLong((String) compIdkeys.next()));
			}
			DataObject dobj = ZohoCreatorUtil.getPersistence().constructDataObject();
			for(Long compId : compIds){
				String key = String.valueOf(compId);
				JSONArray permArr = formReportPagePermissionJson.getJSONArray(key);
				String permission = ServiceCreatorUtils.getPermissions(permArr);
				if(app.getAppComponentsDetails().isForm(compId)){
					// For forms, the hex string is parsed as base 16, OR'd with
					// ALL_FIELDS_VISIBILITY and re-encoded by Integer.toHexString in lowercase
					// without leading zeros.
					permission =Integer.toHexString(Integer.parseInt(permission, 16) | ProfileConstants.ALL_FIELDS_VISIBILITY);
				}
				// A component whose permission string is "0" gets no row. Because its old row is
				// deleted below, it ends with no access.
				if(!permission.equals("0")){
					Row componentRow = new Row("Profile_Components");
					componentRow.set("PROFILE_ID", profileId);
					componentRow.set("PAGE_COMPONENT_ID", compId);
					componentRow.set("PERMISSIONS", permission);
					dobj.addRow(componentRow);
				}
			}
			// Deletes the old rows of every listed component, including those that receive no new
			// row.
			Criteria criteria = new Criteria(new Column("Profile_Components", "PROFILE_ID"), profileId, 0);
			criteria = criteria.and(new Criteria(new Column("Profile_Components", "PAGE_COMPONENT_ID"), compIds.toArray(), 8));
			ZohoCreatorUtil.getPersistence().delete(criteria);
			JSONObject customActionPermJson = permissionObj.getJSONObject("CustomActionPermissions");
			Iterator<?> customActionFunctionIdkeys = customActionPermJson.keys();
			List<Long> functionIds = new ArrayList<Long>();
			while(customActionFunctionIdkeys.hasNext()) {
				functionIds.add(Long.parseLong((String) customActionFunctionIdkeys.next()));
			}
			Criteria customActionCriteria = new Criteria(new Column("Profile_Action", "PROFILE_ID"), profileId, 0).and(new Criteria(new Column("Profile_Action", "FUNCTION_ID"), functionIds.toArray(), 8));
			ZohoCreatorUtil.getPersistence().delete(customActionCriteria);
			for(Long functionId : functionIds) {
				JSONArray permArr = customActionPermJson.getJSONArray(String.valueOf(functionId));
				// Custom action rows are always written: "1" when the first array element is
				// "access", "0" otherwise, stored as a string.
				String permission = (permArr.length() != 0) && permArr.get(0).toString().equals("access") ? "1" : "0";
				Row row = new Row("Profile_Action");
				row.set("PROFILE_ID", profileId);
				row.set("FUNCTION_ID", functionId);
				row.set("PERMISSIONS", permission);
				dobj.addRow(row);
			}
			JSONObject functionPermJson = permissionObj.getJSONObject("FunctionPermissions");
			Iterator<?> functionIdkeys = functionPermJson.keys();
			List<Long> fIds = new ArrayList<Long>();
			while(functionIdkeys.hasNext()) {
				fIds.add(Long.parseLong((String) functionIdkeys.next()));
			}
			Criteria functionPermCriteria = new Criteria(new Column("Profile_Function", "PROFILE_ID"), profileId, 0).and(new Criteria(new Column("Profile_Function", "FUNCTION_ID"), fIds.toArray(), 8));
			ZohoCreatorUtil.getPersistence().delete(functionPermCriteria);
			for(Long functionId : fIds) {
				JSONArray permArr = functionPermJson.getJSONArray(String.valueOf(functionId));
				// Function rows follow the same rule but store an int 1 or 0.
				int permission = (permArr.length() != 0) && permArr.get(0).toString().equals("access") ? 1 : 0;
				Row row = new Row("Profile_Function");
				row.set("PROFILE_ID", profileId);
				row.set("FUNCTION_ID", functionId);
				row.set("PERMISSIONS", permission);
				dobj.addRow(row);
			}
			// One add for all component, action and function rows; the deletes above have already
			// run.
			ZohoCreatorUtil.getPersistence().add(dobj);
			AppUpdateManager.getInstance(app.getApplicationId()).updateModifiedTime(PackageConstants.PackageComponentType.PROFILE, profileId, PackageConstants.PackageComponentStatus.MODIFIED.getStringValue());
			out.print("success");
		}catch(Exception e){
			logger.log(Level.SEVERE, "[ZCP] UPDATE PROFILE PERMISSIONS - ERROR :: "+e.getMessage(), e);
			out.print("error");
		}
	}
	
	public String showPreferences(){
		try{
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
			ZCAppResource zcresource = MetaManagerBeanImpl.getInstance().getResource(zcapp.getApplicationId());
			ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
			ZCServiceSettings zcserviceSetting = zcservice.getZCServiceSettings();
			addToValueStack("PLANS", IteratorUtils.toList(zcservicePlan.getServicePlans()));
			addToValueStack("PROFILES",zcresource.getUserProfileEntitiesList());
			addToValueStack("defaultProfileId",zcserviceSetting.getAppSettingEntity().getDefaultProfileId());
			addToValueStack("selfRegistration",zcserviceSetting.getAppSettingEntity().getSelfRegistration());
			addToValueStack("isZohoService", zcservice.isZohoService());
			if(zcserviceSetting.getAppSettingEntity().getDefaultPlanId() != null){
				addToValueStack("defaultPlanId",zcserviceSetting.getAppSettingEntity().getDefaultPlanId().toString());
			}
			return "success";
		}catch(Exception e){
			logger.log(Level.SEVERE, "[ZCP] SHOW PREFERENCES - ERROR",e);
			return "error";
		}
	}
	
	/**
	 * Passes only the preference parameters present on the request, plus appLinkName, to
	 * updatePrefernce; absent ones are left out of the map.
	 */
	public void updatePreferences(){
		PrintWriter out = null;
		try {
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.TEXT_HTML_UTF8);
			response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
			out = response.getWriter();
			String appLinkName = getAppLinkName();
			Map<String,Object> preferenceMap = new HashMap<String,Object>();
			preferenceMap.put("appLinkName",appLinkName);
			if(request.getParameter("pageVisibility") != null){
				preferenceMap.put("pageVisibility", request.getParameter("pageVisibility"));
			}
			if(request.getParameter("defaultProfile") != null){
				preferenceMap.put("defaultProfile", request.getParameter("defaultProfile"));
			}
			if(request.getParameter("defaultPlan") != null){
				preferenceMap.put("defaultPlan", request.getParameter("defaultPlan"));
			}
			if(request.getParameter("enableSelfRegistration") != null){
				preferenceMap.put("enableSelfRegistration", request.getParameter("enableSelfRegistration"));
			}
			ServiceCreatorUtils.updatePrefernce(preferenceMap);
			out.print("success");
		}
		catch (Exception e) {
			logger.log(Level.SEVERE,"[ZCP] UPDATE PREFERENCES - ERROR :: "+e.getMessage(),e);
			out.print("error");
		}
	}

	/**
	 * Shows the custom layout settings. The first visit creates the Service_Live row named after
	 * the production app; later visits show its stored name. Errors are logged and the page is
	 * still rendered.
	 */
	public String layoutSetting() {
		try {
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
			Long productionAppId = SandboxUtil.getProductionAppId(zcapp.getApplicationId());
			ZCApplication productionApp = MetaManagerBeanImpl.getInstance().getApplication(productionAppId);
			Service_Live serviceLive = zcservice.getZCServiceLive().getServiceLiveEntity();
			String appName = productionApp.getApplicationName();
			if(serviceLive==null) {
				CustomLayoutUtil.addServiceLive(zcservice.getServiceId(), appName, 1, true, null, null);
			} else {
				appName = serviceLive.getLiveAppName();
			}
			addToValueStack("SERVICELIVEAPPNAME",appName);
			addToValueStack("STATICINDEXURL",ApplicationProperties.getAppProperty(null, zcapp.getApplicationId(), 1610));
		}
		catch(Exception e) {
			logger.log(Level.SEVERE,"[ZCP] LAYOUT SETTING - ERROR :: "+e.getMessage(),e);
		}
		return "success";
	}
	
	/**
	 * Sets the live status, which is true only for status=active. Writes nothing on success and
	 * "error" on failure, and uses the appLinkName field directly.
	 */
	public void changeServiceLiveStatus() {
		PrintWriter out = null;
		try {
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.TEXT_HTML_UTF8);
			response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
			out = response.getWriter();
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
			boolean status = request.getParameter("status").equals("active");
			CustomLayoutUtil.updateServiceLive(zcservice.getServiceId(), null, null, status, null, null);
			// Re-reads the live entity after the update to get its id for the modified-time
			// record.
			Service_Live serviceLive = zcservice.getZCServiceLive().getServiceLiveEntity();
			AppUpdateManager.getInstance(zcapp.getApplicationId()).updateModifiedTime(Integer.valueOf(PackageConstants.PackageComponentType.CUSTOMLAYOUTSETTINGS.getIntValue()), serviceLive.getServiceLiveId(), true);
		} catch (Exception e) {
			logger.log(Level.SEVERE,"[ZCP] CHANGE SERVICE LIVE STATUS - ERROR :: "+e.getMessage(),e);
			out.print("error");
		}
	}
	
	public void saveCustomLayoutDetails() {
		PrintWriter out = null;
		try {
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.TEXT_HTML_UTF8);
			response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
			out = response.getWriter();
			String indexstaticurl = request.getParameter("indexstaticurl");
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
			CustomLayoutUtil.updateServiceLive(zcservice.getServiceId(), request.getParameter("liveAppName"), null, null,zcapp.getApplicationId(), indexstaticurl);
			Service_Live serviceLive = zcservice.getZCServiceLive().getServiceLiveEntity();
			AppUpdateManager.getInstance(zcapp.getApplicationId()).updateModifiedTime(Integer.valueOf(PackageConstants.PackageComponentType.CUSTOMLAYOUTSETTINGS.getIntValue()), serviceLive.getServiceLiveId(), true);
			out.print("success");
		} catch (Exception e) {
			logger.log(Level.SEVERE,"[ZCP] SAVE CUSTOM LAYOUT DETAILS - ERROR :: "+e.getMessage(),e);
			out.print("error");
		}
	}
	
	/**
	 * True only for the review status "102"; null counts as not blocked.
	 */
	public boolean isBlocked(String reviewStatus) {
		return ((reviewStatus != null) && reviewStatus.equals(String.valueOf(102)));
	}

  /** Upgrade development package version to production
   * 
   */
  public void upgradeProduction() {
	  // Queues a production upgrade to a chosen package version as a background task, after three
	  // guards: a first minor version must exist, no upgrade task may already be queued for this
	  // production app, and for isZohoBookings services on the "us" setup a publish config script
	  // may veto it. Before queuing, it sets up the payment connection and free plan, prepares the
	  // patch and marks the affected versions as initiated.
	  PrintWriter out = null;
	  try {
		  response.setContentType(ZohoCreatorUtil.ResponseContentTypes.TEXT_HTML_UTF8);
		  response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
		  out = response.getWriter();
		 
		  Long packageId = Long.parseLong(request.getParameter("packageId"));
		  // clientApplicationId is the production app id; it scopes the task name, the service and
		  // the patch.
		  Long productionAppId = Long.parseLong(request.getParameter("clientApplicationId"));
		  Long targetVersionId = Long.parseLong(request.getParameter("versionId"));
		  
		  String sharedBy = getSharedBy();
		  StringBuilder waitingVersionsString = new StringBuilder("");
		  ZohoCreatorBean devZCBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean", sharedBy);
		  
		  ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
		  if(zcpackage.getFirstMinorVersion() == null) {
			  out.print("Upgrade pricing to stage in order to upgrade this version");
			  return;
		  }

		  SelectQuery scheduleQuery = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
		  scheduleQuery.addSelectColumn(new Column("Scheduler_Task_Input", "SCHEDULE_ID"));
		  scheduleQuery.addSelectColumn(new Column("Scheduler_Task_Input", "TASK_NAME"));
		  // Task names have the form "UpgradeToProduction_<productionAppId>", such as
		  // "UpgradeToProduction_12345". An existing row blocks a second upgrade until the first
		  // task's row is gone.
		  Criteria scheduleCriteria = CDACriteria.get(new Column("Scheduler_Task_Input", "TASK_NAME"), "UpgradeToProduction_" + productionAppId, 0);
		  scheduleQuery.setCriteria(scheduleCriteria);
		  DataObject scheduleDobj = ZohoCreatorUtil.getPersistence(sharedBy).get(scheduleQuery);
		  Iterator<Row> scheduleRows = scheduleDobj.getRows("Scheduler_Task_Input");
		  if(scheduleRows.hasNext()) {
			  Long duplicateScheduleId = (Long) scheduleRows.next().get("SCHEDULE_ID");
			  logger.log(Level.SEVERE, "[ZCP][INFO] UPGRADE PRODUCTION - Duplicate Schedule entry found for UpgradeToProduction- {0}", duplicateScheduleId.toString());
			  out.print("Another version is being upgraded to production. Please try again after the upgrade.");
			  return ;
		  }
		  ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(productionAppId);
		  ZCAccount zcAccount = MetaManagerBeanImpl.getInstance().getAccount();
		  ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
		  Package_Versions targetPackageVersion = zcpackage.getPackageVersionEntity(targetVersionId);
		  // The bug count and the PRODUCTION_PUBLISH script run only for isZohoBookings services
		  // on the "us" setup.
		  if(zcservice.isZohoBookings() && "us".equals(PropertiesUtil.ZCProperties.get("setup"))) {
			 int violated = ServiceCreatorUtils.bookingsViolatedBugs();
			 if(violated > 0) {
				 out.print("Build update has been blocked due to " + violated + " violated issue(s) in Bugbounty");
				 return;
			 }
			 ZCApplication ideApp = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			 ZCService ideService = MetaManagerBeanImpl.getInstance().getService(ideApp.getApplicationId());
			 // The config handler lives on the IDE service, which is found through
			 // getAppLinkName(), so this branch needs the IDE link name on the request.
			 Service_Handler_Functions publishProductionServiceConfig = ideService.getZCServiceHandlers().getServiceHandlerFunction(ZCPScriptConstants.ServiceConfigType.PRODUCTION_PUBLISH.getIntValue());
			 if(publishProductionServiceConfig != null) {
				   ZCPHelperScriptInfo zcpHelperScriptInfo = new ZCPHelperScriptInfo();
				   zcpHelperScriptInfo.setZcpScriptExecutionType(ZCPScriptConstants.ZCPScriptExecutionType.CONFIG_SCRIPT_EXECUTION);
                   zcpHelperScriptInfo.setDevScopeId(Long.parseLong(sharedBy));
                   zcpHelperScriptInfo.setActiveScopeId(Long.parseLong(sharedBy));
                   zcpHelperScriptInfo.setRequest(request);
                   zcpHelperScriptInfo.setService(ideService);
                   zcpHelperScriptInfo.setActiveApplication(ideApp);
                   zcpHelperScriptInfo.setServiceType(ServiceCreatorUtils.ServiceType.DEVELOPMENT);
                   zcpHelperScriptInfo.setAdminZUID(Long.parseLong(sharedBy));
                   zcpHelperScriptInfo.setSharedByDisp(SpaceUtil.getScreenNameFromZid(sharedBy));
                   zcpHelperScriptInfo.setAdminMail(ZCAccountUsers.getInstance().getSuperAdminEmail());
                   zcpHelperScriptInfo.setLoginUserDisp(SpaceUtil.getScreenNameFromZid(sharedBy));
                   zcpHelperScriptInfo.setLoginUserZUID(ZCAccountUsers.getInstance().getSuperAdminZuid());
                   zcpHelperScriptInfo.setLoginMail(ZCAccountUsers.getInstance().getSuperAdminEmail());
                   zcpHelperScriptInfo.setWorkflowId(publishProductionServiceConfig.getFunctionId());

				   // The helper is built with the target version number, so the script can decide
				   // for that version.
				   ZCPServiceHelper zcpServiceHelper = new ZCPProductionPublishConfig.Builder().withZCPScriptInfo(zcpHelperScriptInfo).withVersionNumber(targetPackageVersion.getVersion()).build();
				   zcpHelperScriptInfo.setZcpServiceHelper(zcpServiceHelper);
				   ZCPScriptOutPut zcpScriptOutPut = ZCPScriptProcessor.getInstance(zcpHelperScriptInfo).execute();
				   
				   // Only a successful execution whose processed output is Boolean.FALSE blocks
				   // the upgrade; a failed execution lets it continue.
				   if(zcpScriptOutPut.getExecutionStatus() && zcpScriptOutPut.getProcessedOutput().equals(Boolean.FALSE))
				   {
					  out.print("Build update has been blocked.\n Logs :: "+zcpScriptOutPut.getLogs());
					  return;
				   }
			  }
		  }
		  Service_Plan freePlan =zcservicePlan.getServicePlan("Free_Plan");
		  
		  Patch targetVersionPatch = zcpackage.getPatchEntity(targetVersionId, zcservice.getApplicationId());
		  
		  Long userId = ZCAccountUsers.getInstance().getUserIdFromZuid(zcAccount.getZUID());
		  // Versions created between production's latest version and the target, by creation date,
		  // are marked initiated together with the target.
		  String latestVersionInProductionString = ServiceCreatorUtils.getLatestVersionByAppId(getSharedBy(), productionAppId);
		  Package_Versions latestVersionInProduction = zcpackage.getPackageVersionEntity(latestVersionInProductionString);
		  Iterator<Package_Versions> waitingVersionsItr = zcpackage.getPackageVersionsBetween(latestVersionInProduction.getCreationDate(), targetPackageVersion.getCreationDate());
		  
		  ZCIntegService zcIntegService = ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, Connections.SystemService.ZOHOPAYMENT.getServiceLinkName());
		  ConnectionInfo connectionInfo = new ConnectionInfo();
		  connectionInfo.setIntegService(zcIntegService);
		  connectionInfo.setLinkName(Connections.SystemService.ZOHOPAYMENT.getConnectionLinkName());
		  connectionInfo.setSharedBy(AppCreatorUtil.getZohoSpaceId().toString());
		  // Creates the payment connection for the space when it does not exist yet.
		  ConnectionUtil.createIfNotExist(connectionInfo, true);
		  
		  // The free plan gets a payment plan on the first upgrade. Its id is stored, so later
		  // upgrades skip this step.
		  if(freePlan != null && freePlan.getPaymentPlanId() == null) { 
			  Long paymentPlanId = ServicePaymentAPIUtil.createPlan(productionAppId, freePlan.getName(), true, 0, 0.0);
			  
			  UpdateQuery planUQ = new UpdateQueryImpl("Service_Plan");
			  planUQ.setCriteria(CDACriteria.get(new Column("Service_Plan", "SERVICE_PLAN_ID"), freePlan.getServicePlanId(), 0));
			  planUQ.setUpdateColumn("PAYMENT_PLAN_ID", paymentPlanId);
			  ZohoCreatorUtil.getPersistence().update(planUQ);
		  }
		  Long patchId;
		  
		  // A new patch is created for the target when none exists; an existing one is reset to
		  // "Pending" by the super admin.
		  if(targetVersionPatch == null)
		  {
			  patchId = PackageUtil.createPatch(userId, productionAppId, null, targetVersionId, (String)null, Long.valueOf(Long.parseLong(getSharedBy())));
		  }
		  else
		  {
			  patchId = targetVersionPatch.getPatchId();
			  devZCBean.updatePatch(patchId, devZCBean.getSuperAdminZuid(), "Pending");
		  }
		  ServiceCreatorUtils.updateServiceStatus(zcservice.getServiceId(), targetPackageVersion.getVersion(), ServiceCreatorUtils.ServiceStatus.PRODUCTION_UPGRADE_INITIATED);
		  // The target comes first, then each version in between, for example "1.4,1.2,1.3"; the
		  // task reads this list as WAITING_VERSIONS.
		  waitingVersionsString.append(targetPackageVersion.getVersion());
		  while(waitingVersionsItr.hasNext()) {
			  Package_Versions version = waitingVersionsItr.next();
			  ServiceCreatorUtils.updateServiceStatus(zcservice.getServiceId(), version.getVersion(), ServiceCreatorUtils.ServiceStatus.PRODUCTION_UPGRADE_INITIATED);
			  waitingVersionsString.append(",").append(version.getVersion());
		  }
		  SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		  // The task is scheduled to start about half a second after the request.
		  long execTime = System.currentTimeMillis() + 500L;

		  // Three parallel arrays: input i has name varName[i], type varType[i] and value
		  // String.valueOf(varValue[i]), so all three must keep the same order and length.
		  String varName[] = {"DEV_SPACE_ID", "PRODUCTION_APP_ID", "PACKAGE_ID", "VERSION_ID", "IP_ADDRESS", "PATCH_ID", "WAITING_VERSIONS"};
		  String varType[] = {"STRING", "LONG", "LONG", "LONG", "STRING","LONG", "STRING"};
		  Object varValue[] = {sharedBy, productionAppId, packageId, targetVersionId, request.getRemoteAddr(), patchId.toString(), waitingVersionsString};
		  for(int i = 0; i < varName.length; i++) {
			  zcSystemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
		  }
		  zcSystemSchedule.setTxnTimeOut(1800);
		  // The task name matches the one checked above, which is what prevents a second
		  // concurrent upgrade for this app.
		  zcSystemSchedule.create("UpgradeToProduction_" + productionAppId.toString(), UpgradeToProductionTask.class.getName(), execTime);
		  out.print("success");
		  
	  } catch(Exception e) {
		  logger.log(Level.SEVERE, "[ZCP] UPGRADE PRODUCTION - ERROR :: " + e.getMessage(), e);
		  out.print("error");
	  }
  }

	/**
	 * Submits a version for review. It requires more than one plan on the stage service, mails the
	 * review details as JSON and confirms to the developer. When a review account email is
	 * configured, it either schedules a review space or publishes the version to the existing
	 * review account, then marks the version REVIEWMAIL. Answers JSON with status success or
	 * failed.
	 */
	public void sendForReview() throws Exception {
		PrintWriter out = null;
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
		JSONObject respObj = new JSONObject();
		try {
			out = response.getWriter();
			String description = request.getParameter("description");
			String version = request.getParameter("version");
			String appLinkname = request.getParameter("appLinkName");
			// A missing or non-numeric noOfClient throws and answers failed.
			int noOfClient = Integer.parseInt(request.getParameter("noOfClient"));
			MetaManagerBean mmBean = MetaManagerBeanImpl.getInstance();
			ZCApplication zcapp = mmBean.getApplication(appLinkname);
			ZCService zcservice = mmBean.getService(zcapp.getApplicationId());
			
			String appLinknameStage = request.getParameter("appLinkName")+"-stage";
			ZCApplication zcappStage = mmBean.getApplication(appLinknameStage);
			ZCService stageZcService = mmBean.getService(zcappStage.getApplicationId());
			ZCServicePlan zcserviceStagePlan = mmBean.getZCServicePlan(stageZcService.getServiceId());
			// A stage service with only one plan is refused with the upgrade-pricing message.
			boolean hasPlan = IteratorUtils.toList(zcserviceStagePlan.getServicePlans()).size() > 1;
			if(!hasPlan){
				respObj.put("reason", "Upgrade pricing to stage in order to upgrade this version"); 
				respObj.put("status", "failed"); 
				out.print(respObj);
				return;
			}	
			
			Installed_Packages installedPackage = mmBean.getAccount().getInstalledPackageEntityByAppId(zcappStage.getApplicationId());
			ZCPackage zcpackage = mmBean.getPackage(installedPackage.getPackageId());
			
			String subdomain = zcservice.getZCServiceSettings().getServiceBrandingEntity().getSubdomain();			
		    String serviceDomain = request.getScheme() + "://" + subdomain + (zcservice.isZohoService() ? BusinessUtil.getRebrandValForKey("creatorsuffixdomainname") : BusinessUtil.getRebrandValForKey("platformliveurl"));

			String platformUrl = request.getScheme()+"://"+request.getServerName()+"/service/"+getSharedByDisp()+"/"+appLinkname+"/summary";
			CreatorUser loginUser = CreatorUser.getUserByZuid(CreatorIAMUtil.getCurrentZuid());
			String stageSubDomain = stageZcService.getZCServiceSettings().getServiceBrandingEntity().getSubdomain();
			String emailId = ServiceCreatorUtils.getReviewEmailId();
			JSONObject data = new JSONObject();
			// Every value sent in the review mail is URL-encoded; Expected_Clients stays a number.
			data.put("Service_Domain", new JSONObject().put("url", IAMEncoder.encodeURL(serviceDomain)) );
			data.put("Platform_URL", new JSONObject().put("url", IAMEncoder.encodeURL(platformUrl)));
			data.put("Stage_Url", new JSONObject().put("url", IAMEncoder.encodeURL(request.getScheme() + "://" + stageSubDomain + (stageZcService.isZohoService() ? BusinessUtil.getRebrandValForKey("creatorsuffixdomainname") : BusinessUtil.getRebrandValForKey("platformliveurl")))));
			data.put("Email", IAMEncoder.encodeURL(loginUser.getPrimaryEmail()));
			data.put("Service_Name", IAMEncoder.encodeURL(zcapp.getApplicationName()));
			data.put("Service_Description", IAMEncoder.encodeURL(description));
			data.put("Version", IAMEncoder.encodeURL(version));
			data.put("Scope_ID", IAMEncoder.encodeURL(getSharedBy()));
			data.put("Expected_Clients", noOfClient);
			data.put("Review_Account", IAMEncoder.encodeURL(emailId));
			boolean responseString = SendMailUtil.sendUserNotificationMails(DataModelConstants.MAILAPIEMAIL_KEY, ServiceConstants.REVIEW_CREATOR_APP_EMAIL_ID,"Review Details Sync to Creator", "<pre>"+data.toString()+"</pre>", ServiceConstants.REVIEW_EMAILID, null, null, "SSL request", null, "", "", false);
			logger.log(Level.INFO, "[ZCP][INFO] PRODUCTIONREVIEW - add api response:::: {0}", responseString);
			// The follow-up steps run only when the mail call returned true. Otherwise the
			// developer gets an error mail and the answer is failed.
			if(responseString){
				String emailId1;
				// On the "local" setup the confirmation is sent from the review account address;
				// elsewhere it comes from the partner support address.
				if(PropertiesUtil.ZCProperties.get("setup").equals("local")){
					emailId1 = emailId;
				}
				else{
					emailId1 = ServiceConstants.PARTNER_SUPPORT_EMAILID;
				}
				SendMailUtil.sendUserNotificationMails(emailId1,loginUser.getPrimaryEmail(),"Review - V "+version+" - "+zcapp.getApplicationName(),"Hi "+loginUser.getDisplayName()+",\nYou have submitted version "+version+" of your solution "+zcapp.getApplicationName()+" for review. We will analyse and get back to you as soon as possible.\nRegards,\nZoho Creator Developer Platform Team.", null, null, null, "SSL request", null, "", "", false);
				if(!emailId.isEmpty()){
					JSONObject proJson = new JSONObject();
					JSONObject jsonObject;
					String clientInstalledMajorVersion = "0.0";
					proJson.put("Review_Sent", version);
					// Stage property 1611 holds a JSON object with Review_Sent and Review_Success.
					// Its previous Review_Sent is reduced to its major version ("2.3" becomes
					// "2.0"), and Review_Success is carried forward, or set to "0.0" when the
					// property is missing.
					String versionProperty = ApplicationProperties.getAppProperty(null,zcappStage.getApplicationId(),1611);
					if(versionProperty == null){
						proJson.put("Review_Success", "0.0");
					}
					else{
						jsonObject = new JSONObject(versionProperty);
						clientInstalledMajorVersion = jsonObject.get("Review_Sent").toString().split("\\.")[0]+".0";
						proJson.put("Review_Success", jsonObject.get("Review_Success"));
					}
					boolean reviewAccount = true;
					long clientZAID = 0;
		    		ZCServiceClients zcserviceClients = mmBean.getZCServiceClients(stageZcService.getServiceId());
		    		// An existing stage account whose admin email is the review email counts as
		    		// the review account.
		    		Account account = zcserviceClients.getAccountEntityByAdminEmail(emailId);
					if(account != null){
						clientZAID = account.getScopeZaid();
						reviewAccount = false;
					}
					logger.log(Level.SEVERE, "ServiceConstants.REVIEW_EMAILID:::::: {0,e} reviewAccount::: {1}",new Object[]{ServiceConstants.REVIEW_EMAILID,reviewAccount});
					// Without a review account, one is scheduled and edit support is enabled on
					// the app and its sandbox. With one, the version is published to it only when
					// its major version differs from the last one sent: "2.0" against "2.5"
					// publishes nothing, while "3.1" publishes.
					if(reviewAccount){
						ServiceCreatorUtils.reviewSpaceCreationSchedules(getSharedBy(),zcappStage.getApplicationId(),request.getRemoteAddr());
						ApplicationEditSupport.appEditSupport(getSharedBy(),"enable",zcapp.getApplicationId());
						ApplicationEditSupport.appEditSupport(getSharedBy(),"enable",SandboxUtil.getSandboxAppId(zcapp.getApplicationId()));
					}
					else if(!clientInstalledMajorVersion.equals(version.split("\\.")[0]+".0")){ 
						Long versionId = null;
						Package_Versions reviewPackageVersion = zcpackage.getPackageVersionEntity(version);
						// A product-environment-config version is replaced by the latest major
						// version created before it.
						if(reviewPackageVersion.getVersionType().equals(PackageVersionsConstants.PackageVersionsType.PRODUCT_ENV_CONFIG_VERSION.typeVal)){
							Package_Versions packageVersions  = zcpackage.getLatestMajorVersion(reviewPackageVersion.getCreationDate());
							if(packageVersions != null){
								versionId = packageVersions.getPackageVersionId();
							}
						}
						else{
							versionId = reviewPackageVersion.getPackageVersionId();
						}
						SelectQuery query = new SelectQueryImpl(new Table("Patch"));
						query.addSelectColumn(new Column(null, "*"));
						Criteria criteria = CDACriteria.get(new Column("Patch", "CLIENT_ID"),clientZAID, 0);
						criteria = criteria.and(CDACriteria.get(new Column("Patch", "PACKAGE_VERSION_ID"), versionId, 0));
						criteria = criteria.and(CDACriteria.get(new Column("Patch", "STATUS"),"Deployed", 0));
						query.setCriteria(criteria);
						Persistence userPersistence = AppCreatorUtil.getPersistence();
						DataObject dobj = userPersistence.get(query);
						// Skips publishing when a "Deployed" patch of that version already exists
						// for the review account.
						if(dobj.isEmpty()){
							PackageAction packageAction = new PackageAction();
							packageAction.clientPublish(clientZAID,Long.parseLong(getSharedBy()),zcappStage.getApplicationId(),Long.toString(versionId),request.getRemoteAddr());
						}
					}
					// Marks this version of the production service as REVIEWMAIL, the state
					// showServiceDetails looks up.
					UpdateQuery updateQuery1 = new UpdateQueryImpl("Service_Approval");
					Criteria criteria1 = CDACriteria.get(new Column("Service_Approval", "SERVICE_ID"), zcservice.getServiceId(), 0);
					criteria1 = criteria1.and(CDACriteria.get(new Column("Service_Approval", "VERSION"), version, 0));
					updateQuery1.setCriteria(criteria1);
					updateQuery1.setUpdateColumn("STATUS", ServiceStatus.REVIEWMAIL.getIntValue());
					ZohoCreatorUtil.getPersistence().update(updateQuery1);
					
					ApplicationProperties.addOrUpdateAppProperty(null,zcappStage.getApplicationId(), 1611, proJson.toString());
					// Stage property 1607 is set to "104", the value pushed as REVIEW_SENT in
					// showServiceDetails.
					ApplicationProperties.addOrUpdateAppProperty(null,zcappStage.getApplicationId(), 1607, String.valueOf(104));
				}
				respObj.put("status", "success"); 
				out.print(respObj);
			}
			else{
				logger.log(Level.SEVERE, "[ZCP][INFO] PRODUCTIONREVIEW - ERROR :: add api failed:::::: else");
				SendMailUtil.sendUserNotificationMails(DataModelConstants.MAILAPIEMAIL_KEY, loginUser.getPrimaryEmail(), "Creator Platform Review Error", "Error while submit review for Custom Solution", null, null, null, "SSL request", null, "", "", false);
				respObj.put("reason", "error"); 
				respObj.put("status", "failed"); 
				out.print(respObj);
			}
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] PRODUCTIONREVIEW - ERROR :: Upgrade production review exception::::::",e);
			respObj.put("status", "failed"); 
			out.print(respObj);
		}
	}
	
    /**
     * Pushes the production and stage service info, in that order, for the info page; any
     * exception returns ERROR.
     */
    public String showServiceInfo(){
    	try {
			String idAppLinkName = getAppLinkName();
			ZCApplication ideApp = MetaManagerBeanImpl.getInstance().getApplication(idAppLinkName);
			Map<String, Object> productionServiceInfoMap = ServiceCreatorUtils.getServiceInfo(ServiceType.PRODUCTION, ideApp.getApplicationId());
			Map<String, Object> stageServiceInfoMap = ServiceCreatorUtils.getServiceInfo(ServiceType.STAGE, ideApp.getApplicationId());
			addToValueStack("serviceInfoList", Arrays.asList(productionServiceInfoMap, stageServiceInfoMap));
		} catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] SHOW SERVICE INFO - ERROR :: " + e.getMessage(), e);
			return ERROR;
		}
    	return SUCCESS;
    }
    
    /**
     * Schedules creation of up to 10 data spaces for a stage or production app given by id. A
     * larger count or the IDE app's id throws and is only logged, and no response body is written
     * in any case.
     */
    public void addDataspaces() {
    	try {
    		String idAppLinkName = getAppLinkName();
			Long appId = Long.parseLong(request.getParameter("environment"));
			int dataspaces = Integer.parseInt(request.getParameter("dataspaces"));
			ZCApplication ideApp = MetaManagerBeanImpl.getInstance().getApplication(idAppLinkName);
			if(dataspaces > 10 || appId.equals(ideApp.getApplicationId())){
				throw new Exception();
			}
			ServiceCreatorUtils.initDataSpaceCreationSchedules(dataspaces, getSharedBy(), appId,request.getRemoteAddr());
		} catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] ADD DATASPACES - ERROR :: scheduling dataspace creation", e);
		}
	}
    
    /**
     * Renders the first 100 customers of the production or stage environment: "Production" selects
     * production, and any other or missing value selects stage. For publish-restricted spaces it
     * also pushes the remaining unpublished count.
     */
    public String showServiceCustomers(){
    	
		String serviceType = request.getParameter("environmentType");
		ServiceType environment = serviceType != null && serviceType.equals("Production") ? ServiceType.PRODUCTION : ServiceType.STAGE;
		
		List<Map<String, Object>> customers = showCustomers(environment, 0, 100);
		
		addToValueStack("CUSTOMERS", customers);
		addToValueStack("environment", environment);
		addToValueStack("isProduction", (serviceType != null && serviceType.equals("Production")) ? true : false);
		// Counts the returned list, which includes the review account when present.
		addToValueStack("totalNoOfData", customers.size());
		
		if("Production".equals(serviceType) && ServiceCreatorUtils.IS_PUBLISH_RESTRICTIONS_REQUIRED.contains(AppCreatorUtil.getZohoSpaceId().toString())) {
			try {
				String ideAppLinkName = getAppLinkName();
				MetaManagerBean mBean = MetaManagerBeanImpl.getInstance();
				ZCApplication ideApp = mBean.getApplication(ideAppLinkName);
				Long serviceTypeAppId = ServiceCreatorUtils.getAppId(ServiceType.PRODUCTION, ideApp.getApplicationId());
				addToValueStack("remainingUsersCount", ServiceCreatorUtils.getRemainingUnPublishedCount(serviceTypeAppId, ideApp.getApplicationId()));
			} catch (Exception e) {
				logger.log(Level.SEVERE, "[ZCP] ERROR WHILE FETCHING REMAINING USERS FOR BOOKINGS", e);
			}
			
		}
		return SUCCESS;
	}
    
    /**
     * Answers one page of customers as JSON: the response array, isDataListComplete and the array
     * length. Unlike showServiceCustomers, this method selects production only for the upper-case
     * value "PRODUCTION".
     */
    public void fetchAccounts() {
    	PrintWriter out = null;
		try {
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
			out = response.getWriter();
			JSONObject resultObject = new JSONObject();
			int startIndx = Integer.parseInt(request.getParameter("startIndx"));
			int noOfObjects = Integer.parseInt(request.getParameter("noOfObjects"));
			String serviceType = request.getParameter("environment");
			
			String appLinkName = getAppLinkName();
			MetaManagerBean mBean= MetaManagerBeanImpl.getInstance();
			ZCApplication ideApp = mBean.getApplication(appLinkName);
			ServiceCreatorUtils.ServiceType serviceTypeVar = serviceType != null && serviceType.equals("PRODUCTION") ? ServiceCreatorUtils.ServiceType.PRODUCTION : ServiceCreatorUtils.ServiceType.STAGE;
			Long serviceTypeAppId = ServiceCreatorUtils.getAppId(serviceTypeVar, ideApp.getApplicationId());
			Long serviceId = mBean.getService(serviceTypeAppId).getServiceId();
			// fills customersJson with the requested page of customers
			showCustomers(serviceTypeVar,startIndx, noOfObjects);
			ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean");
			resultObject.put("response", customersJson);
			// Complete when the total account count fits within the pages fetched so far: a total
			// of 250 with startIndx 200 and noOfObjects 50 gives 250 <= 250, true.
			boolean isDataListComplete = (devSCBean.getTotalServiceAccountCount(serviceId) <= (noOfObjects+startIndx));
			resultObject.put("isDataListComplete", isDataListComplete);
			// customersJson holds every entry appended on this instance, so this count is not
			// always the page size.
			resultObject.put("totalNoOfData", customersJson.length());
			out.print(resultObject);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] fetchAccounts - ERROR :: ", e);
		}
	}

	/**
	 * Builds the customer list of the given service type, with each account's
	 * plan, installed version and patch status.
	 */
	public java.util.List<java.util.Map<String, Object>> showCustomers(ServiceCreatorUtils.ServiceType serviceType, int startIndx, int noOfObjects) {
		
		// Also pushes isAccountPresent, serviceInfoList, isZohoService, isDataListComplete,
		// totalAccount and totalAccountCount to the value stack, and appends every customer map to
		// customersJson.
		try {
			ZCService zcserviceProduction;
			SelectQuery selectQuery, query,serviceplanquery,schedulerQuery,patchQuery;
			Criteria criteria, critera, serviceplancriteria,patchCrit,packageCrit;
			Map<String, Object> log;
			JSONObject jsonLog;
			Iterator<Service_Account> serviceAccountItr;
			String idAppLinkName = getAppLinkName();
			MetaManagerBean mBean = MetaManagerBeanImpl.getInstance();
			ZCApplication ideApp = mBean.getApplication(idAppLinkName);
			Long serviceTypeAppId = ServiceCreatorUtils.getAppId(serviceType, ideApp.getApplicationId());
			Long serviceTypeAppProduction = ServiceCreatorUtils.getAppId(ServiceCreatorUtils.ServiceType.PRODUCTION, ideApp.getApplicationId());
			ZCService zcservice = mBean.getService(serviceTypeAppId);
			ZCServicePlan zcservicePlan = mBean.getZCServicePlan(zcservice.getServiceId());
			zcserviceProduction = mBean.getService(serviceTypeAppProduction);
			// For production, the shown version is the latest PUBLISHED entry. For stage it is the
			// latest production approval entry for the stage type, as computed by the
			// getLatestVersionStr overload.
			String currentPublishedVersion = serviceType.equals(ServiceCreatorUtils.ServiceType.PRODUCTION) ? ServiceCreatorUtils.getLatestVersionStr(zcservice.getZCServiceApproval().getServiceApprovalEntities(ServiceCreatorUtils.ServiceStatus.PUBLISHED)) : ServiceCreatorUtils.getLatestVersionStr(zcserviceProduction.getZCServiceApproval().getServiceApprovalEntities(), serviceType);
			ZCServiceClients zcserviceClients = mBean.getZCServiceClients(zcservice.getServiceId());
			// Accounts are fetched one page at a time, with a criterion on Account LINK_NAME
			// against "zcp_link" and "zcp_link_del".
			Criteria zohoCompUserCriteria = CDACriteria.get(new Column("Account", "LINK_NAME"),new String[]{"zcp_link","zcp_link_del"}, 9);
			serviceAccountItr = zcserviceClients.getServiceAccountEntities(startIndx, noOfObjects,zohoCompUserCriteria);
			java.util.List<Map<String, Object>> customers = new ArrayList<Map<String, Object>>();
			ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean");
			int freeSpace = devSCBean.getFreeServiceAccountCount(zcservice.getServiceId());
			addToValueStack("isAccountPresent", (freeSpace>0));
			
			Persistence pers = ZohoCreatorUtil.getPersistence();
			// Finds the default-type package versions installed on the environment app, newest
			// creation date first. For production, only versions whose approval is
			// PRODUCTION_UPGRADE, CLIENT_UPGRADE or PUBLISHED are kept.
			SelectQuery prodVerQuery = new SelectQueryImpl(new Table("Installed_Packages"));
			prodVerQuery.addJoin(new Join("Installed_Packages", "Package_Versions", new String[] {"PACKAGE_ID"},new String[] {"PACKAGE_ID"}, 2));
			prodVerQuery.addSelectColumn(new Column("Package_Versions","PACKAGE_VERSION_ID"));
			prodVerQuery.addSelectColumn(new Column("Package_Versions","PACKAGE_ID"));
			prodVerQuery.addSelectColumn(new Column("Package_Versions","VERSION"));
			prodVerQuery.addSortColumn(new SortColumn(new Column("Package_Versions", "CREATION_DATE"), false));
			prodVerQuery.addSelectColumn(new Column("Installed_Packages","APPLICATION_ID"));
			prodVerQuery.addSelectColumn(new Column("Installed_Packages","PACKAGE_ID"));
			prodVerQuery.addSelectColumn(new Column("Installed_Packages","PACKAGE_VERSION_ID"));
			prodVerQuery.addSelectColumn(new Column("Installed_Packages","INSTALLED_PACKAGE_ID"));
			Criteria prodVerCrit = CDACriteria.get(Column.getColumn("Installed_Packages", "APPLICATION_ID"), serviceTypeAppId, 0)
					.and(new Criteria(Column.getColumn("Package_Versions", "VERSION_TYPE"),PackageVersionsConstants.PackageVersionsType.DEFAULT.typeVal,0));
			if(serviceType.equals(ServiceCreatorUtils.ServiceType.PRODUCTION)) {
				prodVerQuery.addJoin(new Join("Package_Versions", "Service_Approval", new String[] {"VERSION"},new String[] {"VERSION"}, 1));
				prodVerQuery.addSelectColumn(new Column("Service_Approval","SERVICE_APPROVAL_ID"));
				prodVerQuery.addSelectColumn(new Column("Service_Approval","VERSION"));
				prodVerCrit = prodVerCrit.and(CDACriteria.get(Column.getColumn("Service_Approval", "STATUS"),new Integer[]{ServiceCreatorUtils.ServiceStatus.PRODUCTION_UPGRADE.getIntValue(),ServiceCreatorUtils.ServiceStatus.CLIENT_UPGRADE.getIntValue(),ServiceCreatorUtils.ServiceStatus.PUBLISHED.getIntValue()}, 8).and(CDACriteria.get(Column.getColumn("Service_Approval", "SERVICE_ID"), zcservice.getServiceId(), 0)));
			}
			prodVerQuery.setCriteria(prodVerCrit);
			DataObject prodVerDo = pers.get(prodVerQuery);
			// With no installed default version the list is empty, and the later value-stack keys
			// are not pushed.
			if(prodVerDo.isEmpty())
			{
				return new ArrayList<Map<String,Object>>();
			}
			// Because of the descending sort, the first row is the newest version. Its id becomes
			// serviceTypeVerId, the version each client is compared against.
			Row defaultVersionTypeRow = prodVerDo.getFirstRow("Package_Versions");
			Row prodVerRow=prodVerDo.getRow("Installed_Packages",new Criteria(Column.getColumn("Installed_Packages", "PACKAGE_VERSION_ID"), defaultVersionTypeRow.get("PACKAGE_VERSION_ID"), 0));
			Long serviceTypeVerId = 0L ;
			Long productionPackageId = 0L;
			boolean isNewVersionAvailable = false;
			String currentProductionVersion = "";
			if(prodVerRow!=null) {
				serviceTypeVerId = (Long) prodVerRow.get("PACKAGE_VERSION_ID");
				productionPackageId = (Long) prodVerRow.get("PACKAGE_ID");
			}
			else {
				serviceTypeVerId = (Long) defaultVersionTypeRow.get("PACKAGE_VERSION_ID");
				productionPackageId = (Long) defaultVersionTypeRow.get("PACKAGE_ID");
			}
			
			ZCPackage productionZCpackage = mBean.getPackage(productionPackageId);
			currentProductionVersion = productionZCpackage.getPackageVersionEntity(serviceTypeVerId).getVersion();
			
			ServiceCreatorUtils.ServiceStatus serviceApproval = zcservice.getZCServiceApproval().getServiceApprovalStatus(currentProductionVersion);
			// A new version is offered only when that newest version's approval status is
			// PRODUCTION_UPGRADE.
			isNewVersionAvailable = (serviceApproval.getIntValue() == ServiceCreatorUtils.ServiceStatus.PRODUCTION_UPGRADE.getIntValue()) ? true : isNewVersionAvailable ;
			selectQuery = new SelectQueryImpl(new Table("Service_Approval"));
			criteria = new Criteria(new Column("Service_Approval", "SERVICE_ID"), zcservice.getServiceId(), 0);
			criteria = criteria.and(new Criteria(new Column("Service_Approval", "STATUS"), ServiceCreatorUtils.ServiceStatus.CLIENT_UPGRADE.getIntValue(), 0));
			selectQuery.setCriteria(criteria);
			selectQuery.addSelectColumn(new Column(null, "*"));
			DataObject doj = pers.get(selectQuery);
			Row serviceApprovalRow = (Row)doj.getRow("Service_Approval");
			// A CLIENT_UPGRADE approval row yields a message such as "Update 1.4 initiated", shown
			// for clients with an update in progress.
			String updateMsg = (serviceApprovalRow!=null)?"Update "+(String)serviceApprovalRow.get("VERSION")+" initiated" : null;
			Map<String, Object> reviewMap = new HashMap<String, Object>();
			
			while (serviceAccountItr.hasNext()) {
				Map<String, Object> customerMap = new HashMap<String, Object>();
				Service_Account serviceAccount = serviceAccountItr.next(); //gets the next account
				Account account = serviceAccount.getAccountIdBean(); 
				customerMap.put("accountname", account.get("NAME"));
				customerMap.put("createdtime", account.get("CREATION_DATE"));
				customerMap.put("clientScope", account.get("SCOPE_ZAID"));
				customerMap.put("serviceAccountId", serviceAccount.getServiceAccountId());
				customerMap.put("linkname", account.getLinkName());
				customerMap.put("accountCreationTime", (serviceAccount.getAccountCreationDate() == null) ? "" : serviceAccount.getAccountCreationDate());
				// The review account's admin email is replaced by the label "Review Account",
				// which later moves it to the end of the list.
				customerMap.put("superadmin", ((account.getSuperAdminEmail()).equals(ServiceCreatorUtils.getReviewEmailId())? "Review Account" : account.getSuperAdminEmail()));
				
				//code to get planname
				
				serviceplanquery = new SelectQueryImpl(Table.getTable("Subscriptions"));
				serviceplanquery.addSelectColumn(new Column(null, "*"));
				Join serviceplan = new Join("Subscriptions", "Service_Plan",
						new String[] { "SERVICE_PLAN_ID" }, new String[] { "SERVICE_PLAN_ID" }, 1);
				serviceplancriteria = new Criteria(Column.getColumn("Subscriptions", "SERVICE_ACCOUNT_ID"), serviceAccount.getServiceAccountId(),
						0);
				serviceplanquery.addJoin(serviceplan);
				serviceplanquery.setCriteria(serviceplancriteria);
				// Newest subscription first; the first Subscriptions row is treated as the current
				// one.
				SortColumn planCreationSort = new SortColumn("Subscriptions", "CREATION_DATE", false);
				serviceplanquery.addSortColumn(planCreationSort);
				DataObject serviceplanobj = pers.get(serviceplanquery);
				if (!serviceplanobj.isEmpty()) {
					Row serviceplanrow = serviceplanobj.getRow("Service_Plan");
					Row subscriptionRow = serviceplanobj.getRow("Subscriptions");
					String planName = serviceplanrow.get("NAME").toString();
					String planLinkName = serviceplanrow.get("LINK_NAME").toString();
					// Trial subscriptions get " Trial" appended, except on the free plan.
					if( subscriptionRow != null && ((Boolean) subscriptionRow.get("IS_TRAIL")) && !planLinkName.equals("Free_Plan") )
					{
						planName  += " Trial";
					}
					// Stage accounts are always deletable; production accounts only when the rule
					// below matches.
					boolean isDeletable = serviceType.equals(ServiceCreatorUtils.ServiceType.STAGE);
					long numOfDaysFromTrialExpiry = -1;
					// For services where isZohoService is false, with exactly two subscriptions
					// and the free plan current, the name becomes the older plan's name plus "
					// Trial Expired ", such as "Pro Trial Expired ". The number of days since the
					// free plan started is also shown.
					if( ! zcservice.isZohoService() && serviceplanobj.size("Subscriptions") == 2 && planLinkName.equals("Free_Plan"))
					{
						isDeletable = true;
						LocalDateTime trialExpiredDate = ((Timestamp)subscriptionRow.get("CREATION_DATE")).toLocalDateTime();
						numOfDaysFromTrialExpiry = Duration.between(trialExpiredDate, LocalDateTime.now()).toDays();
						Row penultimateSubRow = (Row)IteratorUtils.toList( serviceplanobj.getRows("Subscriptions") ).get(1);
						Long penultimatePlanId = (Long)penultimateSubRow.get("SERVICE_PLAN_ID");
						planName = zcservicePlan.getServicePlan(penultimatePlanId).getName() + " Trial Expired ";
					}
					customerMap.put("planname", planName);
					customerMap.put("isDeletable", isDeletable);
					customerMap.put("numOfDaysFromTrialExpiry", numOfDaysFromTrialExpiry);
				}
				//code to get version of app, get AppId from Service_Account
				query = new SelectQueryImpl(Table.getTable("Installed_Packages"));
				query.addSelectColumn(new Column(null, "*"));
				critera = new Criteria(Column.getColumn("Installed_Packages", "APPLICATION_ID"), serviceAccount.getClientApplicationId(),
						0);
				query.setCriteria(critera);
				// The installed package is read from the client's own scope, keyed by SCOPE_ZAID.
				DataObject dob = AppCreatorUtil.getPersistence(String.valueOf((Object) account.get("SCOPE_ZAID"))).get(query);
				Row package_Row = dob.getRow("Installed_Packages"); // should have all the package details
				 log = new HashMap<>();
				 jsonLog = new JSONObject();
				if (package_Row != null) {
					// <code to get version number from PackageId and
					// PackageVersionId>
					Long packageId = (Long) package_Row.get("PACKAGE_ID");
					Long packageVersionId = (Long) package_Row.get("PACKAGE_VERSION_ID");

					ZCPackage zcpackage = mBean.getPackage(packageId);
					String version = zcpackage.getPackageVersionEntity(packageVersionId).getVersion(); // custom
					// version

					customerMap.put("serviceTypeAppId", String.valueOf(serviceTypeAppId));
					customerMap.put("clientZAID", String.valueOf((Object) account.get("SCOPE_ZAID")));
					customerMap.put("serviceTypeVerId", serviceTypeVerId);
					// <code to get Patch log and status from client Zaid and package_Row >
					patchQuery = new SelectQueryImpl(new Table("Patch"));
					patchQuery.addJoin(new Join("Patch", "Package_Versions", new String[] {"PACKAGE_VERSION_ID"},new String[] {"PACKAGE_VERSION_ID"}, 1));
					patchQuery.addSelectColumn(new Column(null,"*"));
					// Newest patch first; the client and package together select this customer's
					// patches.
					patchQuery.addSortColumn(new SortColumn("Patch", "PATCH_ID", false));
					
					patchCrit = CDACriteria.get(new Column("Patch", "CLIENT_ID"), String.valueOf((Object) account.get("SCOPE_ZAID")),0);
					packageCrit = new Criteria(new Column("Package_Versions", "PACKAGE_ID"), packageId, 0);
					patchQuery.setCriteria(patchCrit.and(packageCrit));
					DataObject patchDobj = pers.get(patchQuery);
					
					schedulerQuery = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
					schedulerQuery.addSelectColumn(new Column(null, "*"));
					schedulerQuery.setCriteria(CDACriteria.get(new Column("Scheduler_Task_Input", "TASK_NAME"), "PatchMigration_"+String.valueOf((Object) account.get("SCOPE_ZAID")), 0));
					DataObject scheduleDobj = pers.get(schedulerQuery);
					// A "PatchMigration_<scopeZaid>" scheduler row means an update is still
					// running for this client.
					Boolean isUpdateInProgress = (scheduleDobj.getRow("Scheduler_Task_Input")==null) ? false  : true;
					Iterator patchRows = patchDobj.getRows("Patch");
					// only the latest patch is considered
					if (patchRows.hasNext()) {
						Row eachPatch = (Row)patchRows.next();
						String patchLog = (String)eachPatch.get("LOG");
						String patchStatus =(String) eachPatch.get("STATUS");
						// Decision order: an installed version equal to the newest one gives
						// "Installed Successfully". Otherwise, a new version offered with nothing
						// running gives "New version Available" and the newVersion button.
						// Otherwise, a running update or "Reinitiated" status gives the update
						// message. Otherwise, "Error", "Deployed" or "Pending" gives the stored
						// log or "Error occured." with the rerun button. Any other status keeps
						// the stored log.
						boolean isPerfectInstall = packageVersionId.equals(customerMap.get("serviceTypeVerId"));
						String successMsg = "Installed Successfully";
						String errorMsg = "Error occured.";
						String buttonText = "";
						if(isPerfectInstall) {
							patchLog = successMsg;
						}
						else if (isNewVersionAvailable && !isUpdateInProgress) {
							patchLog = "New version Available";
							buttonText = "newVersion";
							customerMap.put("currentProductionVersion",currentProductionVersion);
						}
						else if (isUpdateInProgress || patchStatus.equals("Reinitiated")) {
							patchLog = (updateMsg == null) ? "Update "+zcpackage.getPackageVersionEntity(serviceTypeVerId).getVersion()+" initiated" : updateMsg;
						}
						else if(patchStatus.equals("Error") || patchStatus.equals("Deployed") || patchStatus.equals("Pending")){
							patchLog = (patchLog!=null &&  !patchLog.equals(successMsg))? patchLog:errorMsg;
							buttonText = "rerun";
						}
						log.put("log", patchLog);
						log.put("buttonText", buttonText);
						jsonLog.put("log",patchLog);
						jsonLog.put("buttonText", buttonText);
						// A successfully installed client shows the current published version; any
						// other client shows its installed version.
						version = (patchLog.equals("Installed Successfully")) ? currentPublishedVersion : version ;
						customerMap.put("version", version);
						customerMap.put("log", log);
						customerMap.put("jsonLog", jsonLog);
					}
				}

				//seperates the reviewMap to add at last
				if(customerMap.get("superadmin").equals("Review Account")) {
					// Only the last review account met is kept, and it is appended after all other
					// customers; customersJson keeps the original order.
					reviewMap = customerMap;
				}
				else {
					customers.add(customerMap);
				}

				// Every customer, including the review account, goes into customersJson.
				JSONObject json = new JSONObject(customerMap);
				customersJson.put(json);
			}
			if(!reviewMap.isEmpty()) { customers.add(reviewMap);
			}
			
			
			if(serviceType.equals(ServiceCreatorUtils.ServiceType.PRODUCTION)) {
				Map<String, Object> productionServiceInfoMap = ServiceCreatorUtils.getServiceInfo(ServiceCreatorUtils.ServiceType.PRODUCTION, ideApp.getApplicationId());
				addToValueStack("serviceInfoList", productionServiceInfoMap);
			}
			else {
				Map<String, Object> stageServiceInfoMap = ServiceCreatorUtils.getServiceInfo(ServiceCreatorUtils.ServiceType.STAGE, ideApp.getApplicationId());
				addToValueStack("serviceInfoList", stageServiceInfoMap);
			}
			
			addToValueStack("isZohoService",zcservice.isZohoService());
			
			Long serviceId = zcservice.getServiceId();
			// isDataListComplete uses the same total-versus-page rule as fetchAccounts.
			int totalAccount = devSCBean.getTotalServiceAccountCount(serviceId);
			boolean isDataListComplete = (totalAccount <= (noOfObjects+startIndx) );
			addToValueStack("isDataListComplete", isDataListComplete);
			// Displayed total: more than 50,000 used accounts shows half the total. Otherwise a
			// total below 1,100 is shown as is and a larger one is divided by five, so 2,000 shows
			// 400.
			if( devSCBean.getUsedServiceAccountCount(serviceId) > 50000 ) {
				addToValueStack("totalAccount", totalAccount/2);
			}
			else {
				addToValueStack("totalAccount", (totalAccount-100 < 1000) ? totalAccount : ( totalAccount/5 ) );
			}
			
			String emailId = ServiceCreatorUtils.getReviewEmailId();
			Account account = zcserviceClients.getAccountEntityByAdminEmail(emailId);
			// Used accounts, plus one when a review account exists.
			addToValueStack("totalAccountCount", devSCBean.getUsedServiceAccountCount(zcservice.getServiceId()) + (account == null ? 0 : 1));
			
			return customers;
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] FETCHING SERVICE CUSTOMER LIST - ERROR :: ", e);
		}
		return new ArrayList<Map<String,Object>>();
	}

	/**
	 * It adds customers to the service.
	 */
	public void addCustomer(){
		// Adds a customer by email to the stage or production app given by the environment
		// parameter. Services where isZohoService is false need an allowed review state for
		// production and more than one plan; services where it is true need an existing IAM user
		// for the email. Answers JSON with a status of success or failure and a message.
		PrintWriter out = null;
		try{
			
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
			out = response.getWriter();
			
			MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
			
			ZCApplication ideApp = mmb.getApplication(getAppLinkName());
			Long appId = Long.parseLong(request.getParameter("environment"));
			String devSpaceId = getSharedBy();
			if(ideApp.getApplicationId().equals(appId)){ // customers cannot be added to the development app itself
				throw new Exception();
			}
			JSONObject resultObject = new JSONObject();
			Long stageAppId = ServiceCreatorUtils.getAppId(ServiceCreatorUtils.ServiceType.STAGE, ideApp.getApplicationId());
			String reviewStatus = ApplicationProperties.getAppProperty(null, stageAppId, 1607);
			String isPlatformCurrentUser = ApplicationProperties.getAppProperty(null, stageAppId, 1612);
			boolean isCurrentPublishedUser = isPlatformCurrentUser == null ? false : Boolean.parseBoolean(isPlatformCurrentUser);
			ZCService zcservice = mmb.getService(appId);
			ZCServicePlan zcservicePlan = mmb.getZCServicePlan(zcservice.getServiceId());
			if (!zcservice.isZohoService()) {
				// Production is blocked when isZohoService is false, unless stage property 1612
				// marks a current published user or the review status is "101"; a missing review
				// status blocks.
				if(ServiceCreatorUtils.getServiceType(appId, devSpaceId).getValue() == ServiceCreatorUtils.ServiceType.PRODUCTION.getValue() 
						&& !isCurrentPublishedUser && (reviewStatus == null || (reviewStatus != null && !reviewStatus.equals(String.valueOf(101))))){
					resultObject.put("message", "Blocked");
					resultObject.put("status", "failure");
					out.print(resultObject);
					return;
				}
				// A service with only one plan throws MOVE_CONFIG_CHANGES, whose message is sent
				// to the client.
				boolean hasPlan = (IteratorUtils.toList(zcservicePlan.getServicePlans())).size() > 1;
				if(!hasPlan){
					throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.MOVE_CONFIG_CHANGES);
				}
			}
			else {
				CreatorUser user = CreatorIAMUtil.getIAMUserObject(request.getParameter("email"));
				if(user == null){
					resultObject.put("message", "Cannot add user, invalid emailId");
					resultObject.put("status", "failure");
					out.print(resultObject);
					return;
				}
			}
			
			// The cilentIdtobeMapped and isNewDataSpace parameters are passed through unchanged; a
			// missing isNewDataSpace counts as false.
			ServiceCreatorUtils.addCustomer(appId, request.getParameter("email"), request.getRemoteAddr(), devSpaceId,request.getParameter("cilentIdtobeMapped"),Boolean.parseBoolean(request.getParameter("isNewDataSpace")));
			
			resultObject.put("message", "Customer added successfully");
			resultObject.put("status", "success");
			out.print(resultObject);
		}
		catch (ServiceCreatorException se) {
			printErrorResponse(se, se.getMessage());
		}
		catch (Exception e) {
			printErrorResponse(e, "Error occured");
			logger.log(Level.SEVERE, "[ZCP] ADD CUSTOMER - ERROR :: ", e);
		}

	}
	
	/**
	 * It update the plan order
	 */
	public void updatePlanOrder(){
		
		// Saves the plan order JSON and records the plan-order component as modified. An empty or
		// missing planOrder still answers "success" without changing anything.
		PrintWriter out = null;
		try{
			
			out = response.getWriter();
			
			String planOrder = request.getParameter("planOrder");
			
			if(StringUtils.isNotEmpty(planOrder)){
				
				JSONObject planOrderObj = new JSONObject(planOrder);

				String appLinkName = getAppLinkName();
				ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
				ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
				
				ServicePaymentUtil.updatePlanOrder(zcservice.getServiceId(), planOrderObj);
				
				AppUpdateManager.getInstance(zcapp.getApplicationId()).updateModifiedTime(PackageConstants.PackageComponentType.PLANORDER, zcservice.getServiceId(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
			}
			
			out.print("success");
		}
		catch (Exception ex) {
			logger.log(Level.SEVERE, "[ZCP] UPDATE PLANORDER - ERROR :: "+ex.getMessage(), ex);
			out.print("error");
		}
		
	}
	
	/**
	 * This methods returns all the plans of the service
	 * @return
	 */
	public String showPlans(){
		
		// The result name selects the page by isZohoService; the default plan id is pushed only
		// when one is set.
		try{
			
			String appLinkName = getAppLinkName();
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
			
			ZCServicePlan zcServicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
			addToValueStack("PLANS", ServiceCreatorUtils.getPlansList(zcServicePlan));
			if(zcservice.getZCServiceSettings().getAppSettingEntity().getDefaultPlanId() != null){
				addToValueStack("DEFAULTPLANID", zcservice.getZCServiceSettings().getAppSettingEntity().getDefaultPlanId().toString());	
			}
			
			return zcservice.isZohoService() ? "zohoServices": "nonZohoServices";
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP]SHOW PLANS - ERROR", e);
			return ERROR;
		}
	}
	
	/**
	 * This method diplays the add plan details screen
	 * @return
	 */
	public String showAddPlan(){
		
		// Services where isZohoService is true get modules, features and limits; others get the
		// user limit id and the limit details of the basic, premium and ultimate editions.
		try{
			
			String appLinkName = getAppLinkName();
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
			ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
			boolean isZohoService = zcservice.isZohoService();
			if(isZohoService) {
				addToValueStack("MODULES", zcapp.getFormEntitiesList());
				addToValueStack("FEATURES", zcservicePlan.getServiceFeatures());
				addToValueStack("LIMITS", zcservicePlan.getServiceLimits());
			}
			else {
				addToValueStack("USERLIMITID", zcservicePlan.getServiceLimit("User Limit").getServiceLimitId());
				addToValueStack("BASICLIMITMAP", ServicePaymentUtil.getLimitDetails(PlanConfig.PLATFORM_BASIC_EDITION));
				addToValueStack("PREMIMUMLIMITMAP", ServicePaymentUtil.getLimitDetails(PlanConfig.PLATFORM_PREMIUM_EDITION));
				addToValueStack("ULTIMATELIMITMAP", ServicePaymentUtil.getLimitDetails(PlanConfig.PLATFORM_ULTIMATE_EDITION));
			}
			return isZohoService ? "zohoServices": "nonZohoServices";
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] GET PLAN SCREEN - ERROR", e);
			return ERROR;
		}
		
	}
	
	/**
	 * This method adds new plan to this service
	 */
	public void addPlan(){
		
		// Creates a plan from the form. It validates name and markup, works out the premium, the
		// default-plan flag and a link name, and builds ServicePlanInfo with limits, descriptions
		// and a user add-on. It then saves the plan and, for a default plan, updates the
		// preference. Errors answer the error code derived from the exception.
		PrintWriter out = null;
		try{
			
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.TEXT_HTML_UTF8);
			response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
			out = response.getWriter();
			
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			Long applicationId = zcapp.getApplicationId();
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(applicationId);
			zcservice.getZCServiceSettings();
			ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
			
			String planName = request.getParameter("planName");
			Double markupPrice = Double.parseDouble(request.getParameter("markupPrice"));
			ServicePaymentUtil.validatePlan(applicationId, markupPrice, planName);
			ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBean");

			boolean isZohoService = zcservice.isZohoService();
			String creatorBasePlan = request.getParameter("creatorBasePlan");
			
			ServiceConstants.CreatorBasePlanType creatorBasePlanType = isZohoService ? ServiceConstants.CreatorBasePlanType.PLATFORM_EDITION : ServiceConstants.CreatorBasePlanType.fromValue(creatorBasePlan);
			// When isZohoService is false, the premium is the markup plus the base plan type's int
			// value: 5.0 on a type whose int value is 20 gives 25.0. Otherwise the markup alone is
			// used.
			Double premium = isZohoService ? markupPrice : markupPrice+creatorBasePlanType.getIntValue();
			
			Double preciseAnnualDiscount = request.getParameter("annualDiscount") != null ? Double.parseDouble(request.getParameter("annualDiscount")) : null;

			List<Service_Plan> servicePlanList = IteratorUtils.toList(zcservicePlan.getServicePlans());
			// The new plan becomes the default when a service with isZohoService false already has
			// exactly one plan, or a service with isZohoService true has none.
			boolean isDefaultPlan = (servicePlanList.size() == 1 && !isZohoService) || (isZohoService && servicePlanList.isEmpty());
			
			String planLinkName = ServiceCreatorUtils.getPlanLinkName(zcservicePlan, planName);
			
			// The user add-on is priced at the premium.
			JSONObject userAddon = new JSONObject();
			userAddon.put("name", PricingConstants.AddOn.USERS.getCreatorName());
			userAddon.put("price", premium);
			JSONArray addonArray = new JSONArray().put(userAddon);

			// The sequence number is one past the service's last, so the new plan sorts last.
			ServicePlanInfo servicePlanInfo = new ServicePlanInfo()
										.setApplicationId(applicationId)
										.setServiceId(zcservice.getServiceId())
										.setServiceType(ServiceCreatorUtils.ServiceType.DEVELOPMENT)
										.setZohoService(isZohoService)
										.setName(planName)
										.setLinkName(planLinkName)
										.setDescription(new JSONArray(request.getParameter("descriptions")))
										.setPreciseAnnualDiscount(preciseAnnualDiscount)
										.setCreatorBasePlanType(creatorBasePlanType)
										.setStatus(ServiceConstants.PlanStatus.ENABLED)
										.setDefaultPlan(isDefaultPlan)
										.setSequenceNumber(ServiceCreatorUtils.getLastPlanSequenceNumber(zcservice.getServiceId())+1)
										.setLimits(new JSONArray(request.getParameter("limits")))
										.setPremium(premium)
										.setAddons(addonArray)
										.setDevScopeId(Long.parseLong(getSharedBy()));
			
			if(isZohoService) {
				servicePlanInfo.setFeatureIds(request.getParameter("featureIds"))
							   .setModuleIds(request.getParameter("moduleIds"));
			}else {
				// When isZohoService is false, the plan always includes every form of the app as a
				// module.
				List<Form> formModules =  zcapp.getFormEntitiesList();
				List<Long> moduleIds = formModules.stream().map(formModule -> formModule.getFormIdBean().getPageComponentId()).collect(Collectors.toList());
				servicePlanInfo.setModuleIds(moduleIds);
			}

			serviceCreatorBean.addServicePlan(servicePlanInfo);
			AppUpdateManager.getInstance(zcapp.getApplicationId()).updateModifiedTime(PackageConstants.PackageComponentType.PLAN, servicePlanInfo.getServicePlanId(), PackageConstants.PackageComponentStatus.ADDED.getStringValue());
			if(servicePlanInfo.getDefaultPlan()){
				Map<String, Object> preferenceMap = new HashMap<String, Object>();
				preferenceMap.put("appLinkName", zcapp.getApplicationLinkName());
				preferenceMap.put("defaultPlan", servicePlanInfo.getServicePlanId().toString());
				ServiceCreatorUtils.updatePrefernce(preferenceMap);
			}
			
			out.print("success");
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] ADD PLAN - ERROR", e);
			out.print(ServiceCreatorException.getErrorCodeFromException(e));
		}
	}
	
	/**
	 * This method display the plan details - Basic details, Limits, Features and Modules
	 * @return
	 */
	public String showEditPlan(){
		
		// Pushes one plan's details for the edit page, including the final annual price. When
		// isZohoService is true it also pushes modules, features and limits; otherwise the user
		// limit, the base plan and whether production already has the plan.
		try{

			String appLinkName = getAppLinkName();
			MetaManagerBean mmBean = MetaManagerBeanImpl.getInstance();
			ZCApplication zcapp = mmBean.getApplication(appLinkName);
			ZCService zcservice = mmBean.getService(zcapp.getApplicationId());
			ZCServicePlan zcservicePlan = mmBean.getZCServicePlan(zcservice.getServiceId());
			ZCServiceSettings zcserviceSetting = zcservice.getZCServiceSettings();
			boolean isZohoService = zcservice.isZohoService();
			addToValueStack("isNotZohoService", !isZohoService);
			
			Long servicePlanId = Long.parseLong(request.getParameter("servicePlanId"));
			Service_Plan serviceplan = zcservicePlan.getServicePlan(servicePlanId);
			addToValueStack("NAME", serviceplan.getName());
			Double premium = serviceplan.getPremium();
			addToValueStack("PREMIUM", premium); 
			addToValueStack("COMMISSION", serviceplan.getCommission());
			addToValueStack("HASANNUALDISCOUNT", serviceplan.getPreciseAnnualDiscount() != null);
			addToValueStack("ANNUALDISCOUNT", serviceplan.getPreciseAnnualDiscount());
			addToValueStack("SERVICEPLANID", servicePlanId);
			addToValueStack("STATUS", serviceplan.getStatus());
			
			// The yearly price is the monthly premium, minus the annual discount when set, times
			// 12: 20 with a discount of 2 gives 216. It is rounded to two decimals as a float.
			Double finalAnnualPrice = premium*12;
			if(serviceplan.getPreciseAnnualDiscount() != null) {
				finalAnnualPrice = (premium-serviceplan.getPreciseAnnualDiscount())*12;
			}
			addToValueStack("FINALANNUALPRICE", Math.round(finalAnnualPrice*100.0)/100.0f);

			Boolean isDefaultPlan = servicePlanId.equals(zcserviceSetting.getAppSettingEntity().getDefaultPlanId()) ;
			addToValueStack("ISDEFAULTPLAN", isDefaultPlan);
			
			// The stored description is a JSON array; each entry becomes one line.
			String desc = "";
		    if(serviceplan.getDescription() != null) {
				JSONArray descJsonArray = new JSONArray(serviceplan.getDescription());
				for(int i=0; i<descJsonArray.length(); i++) {
					desc = desc + descJsonArray.get(i) + "\n";
				}
			}
		    addToValueStack("DESCRIPTION", desc);

		    if(isZohoService) {
				addToValueStack("HASSETUPFEE", serviceplan.getSetupFee() != null);
				addToValueStack("SETUPFEE", serviceplan.getSetupFee());		
				addToValueStack("SETUPFEETITLE", serviceplan.getSetupFeeTitle() != null ? serviceplan.getSetupFeeTitle() : "Setup Fee");
				
			    //add selected modules ddetils to valuestack
				addToValueStack("MODULES", zcapp.getFormEntitiesList());
				
				//add features details to valuestack
				addToValueStack("FEATURES", zcservicePlan.getServiceFeatures());
				
				List<Long> planModuleIdsList = new ArrayList<Long>();
				
				Iterator<Plan_Modules> planModules = zcservicePlan.getPlanModules(servicePlanId);
				while(planModules.hasNext()){
					Plan_Modules pmod = planModules.next();
					planModuleIdsList.add(pmod.getModuleId());
				}
				addToValueStack("PLANMODULEIDSLIST", planModuleIdsList);
				
				List<Long> planFeatureIdsList = new ArrayList<Long>();
				
				Iterator<Plan_Feature> planFeature = zcservicePlan.getPlanFeatures(servicePlanId);
				while(planFeature.hasNext()){
					Plan_Feature pf = planFeature.next();
					planFeatureIdsList.add(pf.getServiceFeatureId());
				}
				addToValueStack("PLANFEATUREIDSLIST", planFeatureIdsList);
				
				List<HashMap<String, Object>> planLimitsList = new ArrayList<HashMap<String, Object>>();
				Iterator<Service_Limit> serviceLimitsIter = zcservicePlan.getServiceLimits();
				while(serviceLimitsIter.hasNext()){
					Service_Limit serviceLimit = serviceLimitsIter.next();
					Plan_Limit planLimit = zcservicePlan.getPlanLimit(servicePlanId, serviceLimit.getServiceLimitId());
					
					HashMap<String, Object> limitMap = new HashMap<String, Object>();
					limitMap.put("name",zcservicePlan.getServiceLimit(serviceLimit.getServiceLimitId()).getName());
					limitMap.put("id",serviceLimit.getServiceLimitId());
					// A limit with no plan row shows min 0, max -1 and frequency 1.
					if(planLimit != null) {
						limitMap.put("min", planLimit.getMinCount());
						limitMap.put("max", planLimit.getMaxCount());
						limitMap.put("freq", planLimit.getFrequency());
					}					
					else {
						limitMap.put("min", 0);
						limitMap.put("max", -1);
						limitMap.put("freq", 1);
					}	
					planLimitsList.add(limitMap);
				}	
				addToValueStack("PLANLIMITSLIST", planLimitsList);
			}
			 else {
				Service_Limit userLimit = zcservicePlan.getServiceLimit("User Limit");
				Plan_Limit planLimit = zcservicePlan.getPlanLimit(servicePlanId, userLimit.getServiceLimitId());
				HashMap<String, Object> limitMap = new HashMap<String, Object>();
				limitMap.put("name", zcservicePlan.getServiceLimit(userLimit.getServiceLimitId()).getName());
				limitMap.put("id",userLimit.getServiceLimitId());
				if(planLimit != null) {
					limitMap.put("min", planLimit.getMinCount());
					limitMap.put("type", planLimit.getType());
				}
				addToValueStack("USERLIMIT", limitMap);
				// A plan without a base plan id shows the basic edition.
				Integer creatorBasePlanIdInteger = serviceplan.getCreatorBasePlanId() == null ? PlanConfig.PLATFORM_BASIC_EDITION.getCreatorPlanId() : serviceplan.getCreatorBasePlanId().intValue();
				PlanConfig currentCPlanConfig = PlanConfig.getPlanDetails(creatorBasePlanIdInteger);
				ServiceConstants.CreatorBasePlanType creatorBasePlanType = ServiceConstants.CreatorBasePlanType.fromValue(currentCPlanConfig);
				String creatorBasePlan = creatorBasePlanType.getStringValue();
				Integer creatorBasePlanAmount = creatorBasePlanType.getIntValue();
				
				addToValueStack("BASICLIMITMAP", ServicePaymentUtil.getLimitDetails(PlanConfig.PLATFORM_BASIC_EDITION));
				addToValueStack("PREMIMUMLIMITMAP", ServicePaymentUtil.getLimitDetails(PlanConfig.PLATFORM_PREMIUM_EDITION));
				addToValueStack("ULTIMATELIMITMAP", ServicePaymentUtil.getLimitDetails(PlanConfig.PLATFORM_ULTIMATE_EDITION));
				addToValueStack("CREATORBASEPLAN", creatorBasePlan);
				addToValueStack("CREATORBASEPLANAMOUNT", creatorBasePlanAmount);
				ZCService productionService = MetaManagerBeanImpl.getInstance().getService(SandboxUtil.getProductionAppId(zcapp.getApplicationId()));
				ZCServicePlan productionServicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan (productionService.getServiceId());
				// Plans are matched across environments by link name.
				Boolean isPublished = productionServicePlan.getServicePlan(serviceplan.getLinkName()) != null;
				addToValueStack("ISPUBLISHED", isPublished);
			}
			 return isZohoService ? "zohoServices": "nonZohoServices";
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] EDIT PLAN - ERROR", e);
			return ERROR;
		}
	}

	public void deletePlan()
	{
		// Deletes a development plan after checks in this order: not the default plan, not enabled
		// in production, not enabled in stage, not used by stage accounts, not used by production
		// accounts. Each failed check answers its ServiceCreatorException error id; other failures
		// answer GENERAL_ERROR.
		PrintWriter out = null;
		
		try
		{
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.TEXT_HTML_UTF8);
			response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
			out = response.getWriter();
			
			Long servicePlanId = Long.parseLong(request.getParameter("servicePlanId"));
			
			String appLinkName = getAppLinkName();
			
			MetaManagerBean mmBean = MetaManagerBeanImpl.getInstance();
	
			ZCApplication zcApplication = mmBean.getApplication(appLinkName);	
			ZCApplication stageApplication = mmBean.getApplication(SandboxUtil.getAppId(zcApplication.getApplicationId(), ServiceCreatorUtils.ServiceType.STAGE));	
			
			ZCService zcService = mmBean.getService(zcApplication.getApplicationId());
			ZCServicePlan zcservicePlan = mmBean.getZCServicePlan(zcService.getServiceId());
			
			ZCService stageService = mmBean.getService((stageApplication.getApplicationId()));
			ZCServicePlan zcserviceStagePlan = mmBean.getZCServicePlan(stageService.getServiceId());
			
			ZCService productionService = mmBean.getService(SandboxUtil.getProductionAppId(zcApplication.getApplicationId()));
			ZCServicePlan zcserviceProPlan = mmBean.getZCServicePlan(productionService.getServiceId());			
			
			Service_Plan servicePlan = zcservicePlan.getServicePlan(servicePlanId);
			
			String planLinkName = servicePlan.getLinkName();
			String planName = servicePlan.getName();
			
			// The matching stage and production plans share the link name; either may be absent.
			Service_Plan stagePlan = (zcserviceStagePlan.getServicePlan(planLinkName) != null) ? zcserviceStagePlan.getServicePlan(planLinkName) : null;
			Service_Plan productionPlan = (zcserviceProPlan.getServicePlan(planLinkName) != null) ? zcserviceProPlan.getServicePlan(planLinkName) : null;
						
			if(zcService.getZCServiceSettings().getAppSettingEntity().getDefaultPlanId().equals(servicePlanId))
			{
				throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.DEFAULT_PLAN_DELETION_ERROR);
			}

			if((productionPlan != null) && (!productionPlan.getStatus().equals(ServiceConstants.PlanStatus.DISABLED.getIntValue())))
			{
				throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.ENABLED_PRODUCTION_PLAN_ERROR);
			}

			if((stagePlan != null) && (!stagePlan.getStatus().equals(ServiceConstants.PlanStatus.DISABLED.getIntValue())))
			{
				throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.ENABLED_STAGE_PLAN_ERROR);
			}
			
			//The plan cannot be deleted while it is still linked to users of the stage service.
			if((stagePlan != null) && (ServicePaymentUtil.isPlanAssociatedWithUsers(stageService, stagePlan.getServicePlanId())))
			{
				throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.PLAN_LINKED_STAGE_ACCOUNT);
			}
			
			//The plan cannot be deleted while it is still linked to users of the production service.
			if((productionPlan != null) && (ServicePaymentUtil.isPlanAssociatedWithUsers(productionService, productionPlan.getServicePlanId())))
			{
				throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.PLAN_LINKED_ACCOUNT_ERROR);
			}
		
			// At this point plan is not associated with a user in production / stage
			ServicePaymentUtil.deleteServicePlan(servicePlanId);
			
			ZCApplication zcapp =  mmBean.getApplication(appLinkName);
			
			// The deleted plan's link name and display name are recorded with the DELETED change,
			// since the plan row itself is gone.
			JSONObject moreInfo = new JSONObject().put("linkName", planLinkName).put("displayName",planName);
			AppUpdateManager.getInstance(zcapp.getApplicationId()).updateModifiedTime(PackageConstants.PackageComponentType.PLAN, servicePlanId, PackageConstants.PackageComponentStatus.DELETED.getStringValue(),null,moreInfo.toString());
			
			out.print("success");	
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "[ZCP] DELETE PLAN - ERROR",e);	
			int errorId = (e instanceof ServiceCreatorException) ? ((ServiceCreatorException)e).getErrorCode().getErrorId() : ServiceCreatorException.ErrorCode.GENERAL_ERROR.getErrorId();
			out.print(errorId);
		}
	}
	
	public void updatePlan()
	{
		// Replaces a plan's editable fields from the form and records the change. Link name,
		// payment plan id, status and sequence number are carried over from the stored plan. Uses
		// the appLinkName field directly.
		PrintWriter out = null; 
		
		try {
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.TEXT_HTML_UTF8);
			response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
			out = response.getWriter();		
			
			Long servicePlanId = Long.parseLong(request.getParameter("servicePlanId"));
			
			ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean");
			
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
			ZCServicePlan zcServicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
			Service_Plan servicePlan = zcServicePlan.getServicePlan(servicePlanId);
			
			boolean isZohoService = zcservice.isZohoService();
		
			String planName = request.getParameter("planName");
			
			ServiceConstants.CreatorBasePlanType creatorBasePlanType = (isZohoService) ? ServiceConstants.CreatorBasePlanType.PLATFORM_EDITION : ServiceConstants.CreatorBasePlanType.fromValue(request.getParameter("creatorBasePlan"));
			
			// Here the premium is the markup plus the base plan type's int value for every
			// service, including PLATFORM_EDITION.
			Double premium = Double.valueOf(request.getParameter("markupPrice")) + creatorBasePlanType.getIntValue();
			Double preciseAnnualDiscount = (request.getParameter("annualDiscount") != null) ? Double.valueOf(Double.parseDouble(request.getParameter("annualDiscount"))) : null;
			// A missing annualDiscount or setupFee is passed as null.
			Integer setupFee = (request.getParameter("setupFee") != null)? Integer.valueOf(Integer.parseInt(request.getParameter("setupFee"))) : null;
			JSONArray limits = new JSONArray(request.getParameter("limits"));
			
			JSONObject userAddon = new JSONObject();
			userAddon.put("name", PricingConstants.AddOn.USERS.getCreatorName());
			userAddon.put("price", premium);
			
			JSONArray addonArray = new JSONArray().put(userAddon);
			
			ServicePlanInfo servicePlanInfo = new ServicePlanInfo();
			servicePlanInfo.setServiceId(zcservice.getServiceId())
						   .setApplicationId(zcapp.getApplicationId())
						   .setServicePlanId(servicePlan.getServicePlanId())
						   .setZohoService(isZohoService)
						   .setServiceType(ServiceCreatorUtils.ServiceType.DEVELOPMENT)
						   .setName(planName)
						   .setLinkName(servicePlan.getLinkName())
						   .setDescription(new JSONArray(request.getParameter("descriptions")))
						   .setSetupFee(setupFee)
						   .setSetupFeeTitle(request.getParameter("setupValueTitle"))
						   .setPremium(premium)
						   .setPreciseAnnualDiscount(preciseAnnualDiscount)
						   .setPaymentPlanId(servicePlan.getPaymentPlanId())
						   .setStatus(ServiceConstants.PlanStatus.fromValue(servicePlan.getStatus()))
						   .setCreatorBasePlanType(creatorBasePlanType)
						   .setSequenceNumber(servicePlan.getSequenceNumber())
						   .setLimits(limits)
						   .setAddons(addonArray)
						   .setDevScopeId(Long.parseLong(getSharedBy()));
			
			// Module and feature ids are sent only when isZohoService is true.
			if(isZohoService)
			{
				servicePlanInfo.setModuleIds(request.getParameter("moduleIds"))
							   .setFeatureIds(request.getParameter("featureIds"));
			}			
			
			serviceCreatorBean.updateServicePlan(servicePlanInfo);
			AppUpdateManager.getInstance(servicePlanInfo.getApplicationId()).updateModifiedTime(PackageConstants.PackageComponentType.PLAN, servicePlanInfo.getServicePlanId(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue());
			out.print("success");	
			
		}catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] UPDATE PLAN - ERROR :: "+e.getMessage(),e);
			out.print("error");
		}
	}
	
	public void updatePlanStatus()
	{
		// Sets a plan's status from the status parameter; disabling the default plan is refused
		// with DEFAULT_PLAN_DISABLE_ERROR.
		PrintWriter out = null;
		try
		{
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.TEXT_HTML_UTF8);
			response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
			out = response.getWriter();
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
			Service_Setting serviceSetting = zcservice.getZCServiceSettings().getAppSettingEntity();
			Long servicePlanId = Long.parseLong(request.getParameter("servicePlanId"));
			int newStatus = Integer.parseInt(request.getParameter("status"));		
			// Only a change to DISABLED is checked against the default plan; any other status
			// value is written as sent.
			if(ServiceConstants.PlanStatus.DISABLED.getIntValue().equals(newStatus) && serviceSetting.getDefaultPlanId().equals(servicePlanId))
			{
				throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.DEFAULT_PLAN_DISABLE_ERROR);
			}
			UpdateQuery planUQ = new UpdateQueryImpl("Service_Plan");
			planUQ.setCriteria(CDACriteria.get(new Column("Service_Plan", "SERVICE_PLAN_ID"), servicePlanId, 0));
			planUQ.setUpdateColumn("STATUS", newStatus);
			ServiceCreatorUtils.addTrackingDetails(false, false, planUQ);
			ZohoCreatorUtil.getPersistence().update(planUQ);
			AppUpdateManager.getInstance(zcapp.getApplicationId()).updateModifiedTime(PackageConstants.PackageComponentType.PLAN, servicePlanId, PackageConstants.PackageComponentStatus.MODIFIED.getStringValue());
			out.print("success");	
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "[ZCP] UPDATE PLAN STATUS - ERROR :: ",e);
			out.print(ServiceCreatorException.getErrorCodeFromException(e));
		}
	}
	
	public String showFeatures()
	{
		try
		{
			String appLinkName = getAppLinkName(); 
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
			
			ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
			addToValueStack("FEATURES", zcservicePlan.getServiceFeatures());						
			return "success";
		}		
		catch (Exception e) 
		{
			logger.log(Level.SEVERE, "[ZCP] FETCHING FEATURES - ERROR",e);	
			return "error";
		}
	}
	
	public String showLimits()
	{
		try {
			String appLinkName = getAppLinkName();
			
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());			
			ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
			List<Map<String,String>> limitList = new ArrayList<Map<String,String>>();		
			Iterator<Service_Limit> limits = zcservicePlan.getServiceLimits();
			while (limits.hasNext()) 
			{
				Map<String,String> limitMap = new HashMap<String,String>();
				Service_Limit limit = limits.next();
				limitMap.put("name", limit.getName());
				// basedon is shown by its LimitType string.
				limitMap.put("basedon", ServiceCreatorUtils.LimitType.fromValue(limit.getBasedOn().intValue()).getStringValue());
				limitMap.put("description", limit.getDescription());
				limitList.add(limitMap);
			}
			addToValueStack("LIMITS", limitList);
			return "success";
		} 
		catch (Exception e) 
		{
			logger.log(Level.SEVERE, "[[ZCP] FETCHING LIMITS - ERROR",e);	
			return "error";
		}
		
	}
	
	public String showServiceDevelopers()
	{
		// Lists the developers of the production service, with their permissions rendered as text.
		// Errors are logged, and the page renders with whatever was collected.
		List<Map<String,Object>> developers = new ArrayList<Map<String,Object>>();
		try {
			ZCApplication ideApp = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			Long productionAppId = ServiceCreatorUtils.getAppId(ServiceCreatorUtils.ServiceType.PRODUCTION, ideApp.getApplicationId());
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(productionAppId);
			SelectQuery query = new SelectQueryImpl(new Table("Service_Developer"));
			query.addSelectColumn(new Column(null, "*"));
			query.setCriteria(new Criteria(new Column("Service_Developer", "SERVICE_ID"), zcservice.getServiceId(), 0));
			DataObject dobj = DataAccess.get(query);
			if(!dobj.isEmpty())
			{
				Iterator<Row> rows = dobj.getRows("Service_Developer");
				while(rows.hasNext())
				{
					Row r = rows.next();
					Map<String,Object> map = new HashMap<String,Object>();
					map.put("email", r.get("EMAIL"));
					map.put("id", r.get("SERVICE_DEVELOPER_ID"));
					// The PERMISSION column is cast straight to int; the flags are read through
					// DeveloperPermission.isPermitted.
					int permission = (int) r.get("PERMISSION");
					String prmissionStr = "";
					// Permission text is built from three flags: add and delete give "Add,
					// Delete", and edit alone gives "Edit". A separator is added once the string
					// already holds a word.
					if(ServiceCreatorUtils.DeveloperPermission.ADD_CUSTOMER.isPermitted(permission))
					{
						prmissionStr += "Add";
					}
					if(ServiceCreatorUtils.DeveloperPermission.EDIT_CUSTOMER.isPermitted(permission))
					{
						if(prmissionStr.length() >= 3)
						{
							prmissionStr += ", Edit";
						}
						else
						{
							prmissionStr += "Edit";
						}
						
					}
					if(ServiceCreatorUtils.DeveloperPermission.DELETE_CUSTOMER.isPermitted(permission))
					{
						if(prmissionStr.length() >= 3)
						{
							prmissionStr += ", Delete";
						}
						else
						{
							prmissionStr += "Delete";
						}
					}
					map.put("permission", prmissionStr);
					long addedTime = (long) r.get("ADDED_TIME");
					Timestamp addeTimeStamp = new Timestamp(addedTime);
					// ADDED_TIME is stored as epoch milliseconds and formatted here for display.
					String addedDateTime = DateTimeUtil.getDateString(addeTimeStamp, "dd/MM/YYYY HH:mm");
					map.put("addedTime", addedDateTime);
					developers.add(map);
				}
			}
			addToValueStack("developers", developers);
		}
		catch(Exception ex) {
			logger.log(Level.SEVERE, "[[ZCP] FETCHING SERVICE DEVELOPERS - ERROR :: ",ex);
		}
		return "success";
	}
	
	public void addServiceDeveloper() throws IOException
	{
		// Adds a developer by lowercased email, answering "exists" when the email is already
		// listed for the production service. The ZUID is stored only when the email resolves to a
		// user. IOException is rethrown; other failures answer "error".
		PrintWriter out = null;
		try
		{
			out = response.getWriter();
			ZCApplication ideApp = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			Long productionAppId = ServiceCreatorUtils.getAppId(ServiceCreatorUtils.ServiceType.PRODUCTION, ideApp.getApplicationId());
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(productionAppId);
			String developerEmail = request.getParameter("email").toLowerCase();
			SelectQuery query = new SelectQueryImpl(new Table("Service_Developer"));
			query.addSelectColumn(new Column(null, "*"));
			query.setCriteria(new Criteria(new Column("Service_Developer", "SERVICE_ID"), zcservice.getServiceId(), 0).and(new Criteria(new Column("Service_Developer", "EMAIL"),developerEmail, 0)));
			DataObject dobj = DataAccess.get(query);
			if(!dobj.isEmpty())
			{
				out.print("exists");
				return;
			}
			int permission = Integer.parseInt(request.getParameter("permission"));
			Row developerRow = new Row("Service_Developer");
			developerRow.set("SERVICE_ID", zcservice.getServiceId());
			developerRow.set("EMAIL", developerEmail);
			developerRow.set("PERMISSION", permission);
			CreatorUser user = CreatorUser.getUserByEmail(developerEmail);
			if(user != null)
			{
				developerRow.set("ZUID", user.getZUID());
			}
			developerRow.set("ADDED_TIME", System.currentTimeMillis());
			// The empty DataObject from the lookup is reused to hold the new row.
			dobj.addRow(developerRow);
			DataAccess.update(dobj);
			out.print("success");
		}catch(Exception ex) {
			if(ex instanceof IOException)
			{
				throw new IOException(ex);
			}
			logger.log(Level.SEVERE, "[ZCP] ADD DEVELOPER - ERROR :: ", ex);
			out.print("error");
		}
	}
	
	public void updateServiceDeveloperPermission() throws IOException
	{
		PrintWriter out = null;
		try
		{
			out = response.getWriter();
			ZCApplication ideApp = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			Long productionAppId = ServiceCreatorUtils.getAppId(ServiceCreatorUtils.ServiceType.PRODUCTION, ideApp.getApplicationId());
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(productionAppId);
			Long developerId = Long.parseLong(request.getParameter("developerId"));
			int permission = Integer.parseInt(request.getParameter("permission"));			
			UpdateQuery updateQuery = new UpdateQueryImpl("Service_Developer");
			// Both the service id and the developer id must match, so only this service's
			// developers can be changed.
			updateQuery.setCriteria(new Criteria(new Column("Service_Developer", "SERVICE_ID"), zcservice.getServiceId(), 0).and(new Criteria(new Column("Service_Developer", "SERVICE_DEVELOPER_ID"), developerId, 0)));
			updateQuery.setUpdateColumn("PERMISSION", permission);
			DataAccess.update(updateQuery);
			out.print("success");
		}catch(Exception ex) {
			if(ex instanceof IOException)
			{
				throw new IOException(ex);
			}
			logger.log(Level.SEVERE, "[ZCP] UPDATE DEVELOPER PERMISSIONS - ERROR :: ", ex);
			out.print("error");
		}
	}
	
	public void deleteServiceDeveloperPermission() throws IOException
	{
		PrintWriter out = null;
		try
		{
			out = response.getWriter();
			ZCApplication ideApp = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			Long productionAppId = ServiceCreatorUtils.getAppId(ServiceCreatorUtils.ServiceType.PRODUCTION, ideApp.getApplicationId());
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(productionAppId);
			Long developerId = Long.parseLong(request.getParameter("developerId"));
			// Deletion also requires both ids to match.
			Criteria delCriteria = new Criteria(new Column("Service_Developer", "SERVICE_ID"),zcservice.getServiceId(), 0).and(new Criteria(new Column("Service_Developer", "SERVICE_DEVELOPER_ID"), developerId, 0));
			DataAccess.delete(delCriteria);			
			out.print("success");
		}catch(Exception ex) {
			if(ex instanceof IOException)
			{
				throw new IOException(ex);
			}
			logger.log(Level.SEVERE, "[ZCP] DELETE SERVICE DEVELOPER PERMISSION - ERROR :: ", ex);
			out.print("error");
		}
	}

	public String signupRequest(){ 
		List<Map<String, Object>> betaCustomers = new ArrayList<Map<String, Object>>();
	    try {
	    	ZCApplication ideApp = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());

	    	Long productionAppId = ServiceCreatorUtils.getAppId(ServiceCreatorUtils.ServiceType.PRODUCTION,ideApp.getApplicationId());
	    	
	    	ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(productionAppId);
	    	
	    	SelectQuery query = new SelectQueryImpl(new Table("Service_Signup_Request"));
			query.addSelectColumn(new Column(null,"*"));
			query.setCriteria(new Criteria(new Column("Service_Signup_Request", "SERVICE_ID"),zcservice.getServiceId(), 0));
			DataObject dobj = DataAccess.get(query);
			if(!dobj.isEmpty()){
				Iterator<Row> rows = dobj.getRows("Service_Signup_Request");
				while(rows.hasNext()){
					Row r = rows.next();
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("email", r.get("EMAIL"));
					map.put("signupRequestId", r.get("SERVICE_SIGNUP_REQUEST_ID"));
					// The stored status code is shown by its SignupRequestStatus name.
					map.put("status", ServiceCreatorUtils.SignupRequestStatus.fromValue((Integer)r.get("STATUS")).toString());
					String addedTime = DateTimeUtil.getDateString(new Timestamp(((Long)r.get("ADDED_TIME")).longValue()),"dd/MM/yyyy HH:mm");
					map.put("addedTime", addedTime);
					betaCustomers.add(map);
				}
			}
			addToValueStack("betaCustomers", betaCustomers);
	    	
	    } catch (Exception e) {
	    	logger.log(Level.SEVERE, "[ZCP] FETCHING BETA CUSTOMERS - ERROR :: ", e);
	    }
	    return SUCCESS;
	}

	public void addBetaCustomer() throws IOException {
		PrintWriter out = null;
		// Adds a signup request by lowercased email, already in APPROVED status, or answers
		// "exists" for a known email.
		try {
			
			out = response.getWriter();
			ZCApplication ideApp = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());

	    	Long productionAppId = ServiceCreatorUtils.getAppId(ServiceCreatorUtils.ServiceType.PRODUCTION,ideApp.getApplicationId());
	    	
	    	ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(productionAppId);
	    	
			String customerEmail = request.getParameter("email").toLowerCase();

			SelectQuery query = new SelectQueryImpl(new Table("Service_Signup_Request"));
			query.addSelectColumn(new Column(null,"*"));
			query.setCriteria(new Criteria(new Column("Service_Signup_Request", "SERVICE_ID"),zcservice.getServiceId(), 0)
							  .and(new Criteria(new Column("Service_Signup_Request", "EMAIL"), customerEmail, 0)));
			DataObject dobj = DataAccess.get(query);
			if(!dobj.isEmpty()) {
				out.print("exists");
				return;
			}
			Row signuprequestRow = new Row("Service_Signup_Request");
			signuprequestRow.set("SERVICE_ID", zcservice.getServiceId());
			signuprequestRow.set("EMAIL", customerEmail);
			signuprequestRow.set("STATUS", ServiceCreatorUtils.SignupRequestStatus.APPROVED.getValue());
			signuprequestRow.set("ADDED_TIME", System.currentTimeMillis());
			CreatorUser user = CreatorUser.getUserByEmail(customerEmail);
			if (user != null) {
				signuprequestRow.set("ZUID", user.getZUID());
			}
			dobj.addRow(signuprequestRow);
			DataAccess.update(dobj);
			out.print("success");

		} catch (Exception e) {

			if (e instanceof IOException) {
				throw new IOException(e);
			}
			
			logger.log(Level.SEVERE, "[ZCP] ADD BETA CUSTOMERS - ERROR :: ", e);
			out.print("error");
		}
	}
	
	public void approveSignupRequestApi() throws Exception{
		PrintWriter out = null;
		// Approves a signup request arriving on the service's own domain. The developer space is
		// found from the request host's custom domain and the IDE app from the first dot-separated
		// label of the host name; the request with that email is then set to APPROVED in the
		// developer's persistence.
		try {
			out = response.getWriter();
			
			ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsForZCCustomDomain(request.getServerName());
			String devSpaceId = String.valueOf(zidDetails.getZid());
			String subdomain = request.getServerName().split("\\.")[0];
			Long devAppId = ServiceCreatorUtils.getDevAppIdBySubdomain(devSpaceId, subdomain);
			ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", devSpaceId);
			ZCService zcservice = devSCBean.getService(devAppId);
			String requesterEmail = request.getParameter("requesterEmail");
			UpdateQuery updateQuery = new UpdateQueryImpl("Service_Signup_Request");
			
			updateQuery.setCriteria(new Criteria(new Column("Service_Signup_Request", "SERVICE_ID"), zcservice.getServiceId(), 0).and(new Criteria(new Column("Service_Signup_Request", "EMAIL"), requesterEmail, 0)));
			updateQuery.setUpdateColumn("STATUS", ServiceCreatorUtils.SignupRequestStatus.APPROVED.getValue());
			ZohoCreatorUtil.getPersistence(devSpaceId).update(updateQuery);
			
			if(zcservice.isZohoService()){
				SelectQuery query = new SelectQueryImpl(new Table("Service_Signup_Request"));
				query.addSelectColumn(new Column(null,"*"));
				query.setCriteria(new Criteria(new Column("Service_Signup_Request", "SERVICE_ID"),zcservice.getServiceId(), 0).and(new Criteria(new Column("Service_Signup_Request", "EMAIL"), requesterEmail, 0)));
				DataObject dobj = ZohoCreatorUtil.getPersistence(devSpaceId).get(query);
				dobj.getRow("Service_Signup_Request").get("EMAIL").toString();
			}
			out.print("success");
			
		}catch (Exception e) {
	    	logger.log(Level.SEVERE, "[ZCP] APPORVE SIGNUP REQUEST API - ERROR :: ", e);
	    	out.print("error");
	    }
	}
	
	public void approveSignupRequest() throws IOException{
		PrintWriter out = null;
		// Approves a signup request by its id, limited to the production service of the IDE app.
		try{
			out =  response.getWriter();
			ZCApplication ideApp = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());

	    	Long productionAppId = ServiceCreatorUtils.getAppId(ServiceCreatorUtils.ServiceType.PRODUCTION,ideApp.getApplicationId());
	    	
	    	ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(productionAppId);
			Long signupRequestId = Long.parseLong(request.getParameter("signupRequestId"));
			UpdateQuery updateQuery = new UpdateQueryImpl("Service_Signup_Request");
			updateQuery.setCriteria(new Criteria(new Column("Service_Signup_Request", "SERVICE_ID"), zcservice.getServiceId(), 0)
					               .and(new Criteria(new Column("Service_Signup_Request", "SERVICE_SIGNUP_REQUEST_ID"), signupRequestId, 0)));
			updateQuery.setUpdateColumn("STATUS", ServiceCreatorUtils.SignupRequestStatus.APPROVED.getValue());
			DataAccess.update(updateQuery);
			
			if(zcservice.isZohoService()){
				SelectQuery query = new SelectQueryImpl(new Table("Service_Signup_Request"));
				query.addSelectColumn(new Column(null,"*"));
				query.setCriteria(new Criteria(new Column("Service_Signup_Request", "SERVICE_ID"),zcservice.getServiceId(), 0).and(new Criteria(new Column("Service_Signup_Request", "SERVICE_SIGNUP_REQUEST_ID"), signupRequestId, 0)));
				DataObject dobj = DataAccess.get(query);
				dobj.getRow("Service_Signup_Request").get("EMAIL").toString();
			}
			out.print("success");
		}
		catch(Exception e){
			logger.log(Level.SEVERE, "[ZCP] APPORVE SIGNUP REQUEST - ERROR :: ", e);
	    	out.print("error");
		}
	}
	

	public String showServiceAdminPage(){
		
		// Pushes the existing customer emails, skipping the "zcp_email" placeholder, and the
		// signup requests filtered on STATUS against CONFIRMED, for the admin page.
		try {
			ZCApplication ideApp = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());

	    	Long productionAppId = ServiceCreatorUtils.getAppId(ServiceCreatorUtils.ServiceType.PRODUCTION,ideApp.getApplicationId());
	    	
	    	ZCApplication productionApp = MetaManagerBeanImpl.getInstance().getApplication(productionAppId);
	    	
	    	ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(productionAppId);
			
	    	ZCServiceClients zcserviceClients = MetaManagerBeanImpl.getInstance().getZCServiceClients(zcservice.getServiceId());

			ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean");
			Iterator<Account> accountItr = zcserviceClients.getAccountEntities(0, devSCBean.getTotalServiceAccountCount(zcservice.getServiceId()), null);
			List<String> existingCustomerEmailList = new ArrayList<String>();
			accountItr.forEachRemaining(account -> {
				if(!account.getSuperAdminEmail().equals("zcp_email"))
				existingCustomerEmailList.add(account.getSuperAdminEmail());
			});
			
			SelectQuery query = new SelectQueryImpl(new Table("Service_Signup_Request"));
			query.addSelectColumn(new Column(null,"*"));
			query.setCriteria(new Criteria(new Column("Service_Signup_Request", "SERVICE_ID"),zcservice.getServiceId(), 0)
			                  .and(new Criteria(new Column("Service_Signup_Request", "STATUS"),ServiceCreatorUtils.SignupRequestStatus.CONFIRMED.getValue(), 1)));
			DataObject dobj = DataAccess.get(query);
			
			List<Map<String, Object>> betaCustomers = new ArrayList<Map<String, Object>>();
			if(!dobj.isEmpty()){
				Iterator<Row> rows = dobj.getRows("Service_Signup_Request");
				while(rows.hasNext()){
					Row r = rows.next();
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("email", r.get("EMAIL"));
					map.put("signupRequestId", r.get("SERVICE_SIGNUP_REQUEST_ID"));
					map.put("status", ServiceCreatorUtils.SignupRequestStatus.fromValue((Integer)r.get("STATUS")).toString());
					String addedTime = DateTimeUtil.getDateString(new Timestamp(((Long)r.get("ADDED_TIME")).longValue()),"dd/MM/yyyy HH:mm");
					map.put("addedTime", addedTime);
					betaCustomers.add(map);
				}
			}
			
			addToValueStack("betaCustomers", betaCustomers);
			addToValueStack("existingCustomerEmailList", existingCustomerEmailList);
			addToValueStack("appLinkName", getAppLinkName());
			addToValueStack("screenName", getSharedByDisp());
			addToValueStack("serviceName", productionApp.getApplicationName());
			
		} catch (Exception e) {
	    	logger.log(Level.SEVERE, "[ZCP] SHOW SERVICE ADMIN PAGE - ERROR :: " + e.getMessage(), e);
		}
		return SUCCESS;
	}
	
	public String showEditFeature(){
		try{
			String appLinkName = getAppLinkName();
			Long serviceFeatureId = Long.parseLong(request.getParameter("serviceFeatureId"));
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
	    	ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
	    	ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
	    	Service_Feature serviceFeature = zcservicePlan.getServiceFeature(serviceFeatureId);
	    	addToValueStack("NAME", serviceFeature.getName());
	    	addToValueStack("FEATURECODE", serviceFeature.getFeatureCode());
			addToValueStack("DESCRIPTION", serviceFeature.getDescription());
			addToValueStack("SERVICEFEATUREID", serviceFeatureId);
			return SUCCESS;
		}
		catch(Exception e){
			logger.log(Level.SEVERE, "[ZCP] SHOW EDIT FEATURE - ERROR :: " + e.getMessage(), e);
			return ERROR;
		}
	}

	public void addFeature(){
		 PrintWriter out = null;
		 // Adds a feature from a name, a numeric code and a description; a non-numeric code
		 // answers "error".
		 try {
			 response.setContentType(ZohoCreatorUtil.ResponseContentTypes.TEXT_HTML_UTF8);
		     response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
			 out = response.getWriter();
			 String appLinkName = getAppLinkName();
			 String name = request.getParameter("name");
			 Long code = Long.parseLong(request.getParameter("code"));
			 String description = request.getParameter("description");
			 ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			 Long featureId = ServiceCreatorUtils.addFeature(zcapp.getApplicationId(), name, code, description);
			 AppUpdateManager.getInstance(zcapp.getApplicationId()).updateModifiedTime(PackageConstants.PackageComponentType.FEATURE, featureId, PackageConstants.PackageComponentStatus.ADDED.getStringValue());
	         out.print("success");
	         return;
		 }catch(Exception e) {
	    	logger.log(Level.SEVERE, "[ZCP] ADD FEATURE - ERROR :: " + e.getMessage(), e);
	        out.print("error");
	        return;
	     }
	}
	
	public void updateFeature(){
		PrintWriter out = null;
		try{
			 response.setContentType(ZohoCreatorUtil.ResponseContentTypes.TEXT_HTML_UTF8);
		     response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
			out = response.getWriter();
			String appLinkName = getAppLinkName();
			String featureName = request.getParameter("name");
			Long featureCode = Long.parseLong(request.getParameter("code"));
			String description = request.getParameter("description");
			Long serviceFeatureId = Long.parseLong(request.getParameter("serviceFeatureId"));
	    	ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
	    	ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
	    	ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
	    	Service_Feature serviceFeature = zcservicePlan.getServiceFeature(serviceFeatureId);
	    	ServiceCreatorUtils.updateFeature(serviceFeature, featureName, featureCode, description, zcapp.getApplicationId());
	    	AppUpdateManager.getInstance(zcapp.getApplicationId()).updateModifiedTime(PackageConstants.PackageComponentType.FEATURE, serviceFeatureId, PackageConstants.PackageComponentStatus.MODIFIED.getStringValue());
	        out.print("success");
		}
		catch(Exception e){
			logger.log(Level.SEVERE, "[ZCP] UPDATE FEATURE - ERROR :: " + e.getMessage(), e);
	    	out.print("error");
		}
	}
	
	public void deleteFeature(){
		PrintWriter out = null;
		// The feature's name is read before deletion for the DELETED change record.
		try{
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.TEXT_HTML_UTF8);
		    response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
			out = response.getWriter();
			String appLinkName = getAppLinkName();
			Long serviceFeatureId = Long.parseLong(request.getParameter("serviceFeatureId"));
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			JSONObject moreInfo = new JSONObject();
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
	    	ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
	    	Service_Feature serviceFeature = zcservicePlan.getServiceFeature(serviceFeatureId);
	    	moreInfo.put("displayName", serviceFeature.getName());
	    	ServiceCreatorUtils.deleteFeature(serviceFeature);
	    	AppUpdateManager.getInstance(zcapp.getApplicationId()).updateModifiedTime(PackageConstants.PackageComponentType.FEATURE, serviceFeatureId, PackageConstants.PackageComponentStatus.DELETED.getStringValue(),null,moreInfo.toString());
	        out.print("success");
			
		}
		catch(Exception e){
			logger.log(Level.SEVERE, "[ZCP] DELETE FEATURE - ERROR :: " + e.getMessage(), e);
	    	out.print("error");
		}
	}
	
public void addLimit(){
	PrintWriter out = null;
	// Adds a limit of the LimitType given by basedon and records it as ADDED.
	try{
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.TEXT_HTML_UTF8);
	    response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
		out = response.getWriter();
		String appLinkName = getAppLinkName();
		String name = request.getParameter("name");
		Integer basedon = Integer.parseInt(request.getParameter("basedon"));
		String description = request.getParameter("description");
		ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
		Long serviceLimitId = ServicePaymentUtil.addServiceLimit(zcservice.getServiceId(), ServiceCreatorUtils.LimitType.fromValue(basedon.intValue()), name, description);
		AppUpdateManager.getInstance(zcapp.getApplicationId()).updateModifiedTime(PackageConstants.PackageComponentType.LIMIT, serviceLimitId, PackageConstants.PackageComponentStatus.ADDED.getStringValue());
		out.print("success");
	}
	catch(Exception e){
		logger.log(Level.SEVERE, "[ZCP] ADD LIMIT - ERROR :: " + e.getMessage(), e);
		out.print("error");
	}
}

	/**
	 * Marks the IDE, stage and production services as inactive, replaces their branding
	 * domains with a dummy value and removes the custom domain mappings.
	 */
	public void makeInactive(){
		// Works on the IDE app and on the stage and production apps found from it.
		PrintWriter out = null;
		try {
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.TEXT_HTML_UTF8);
			response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
			out = response.getWriter();
			Long zcaidSurrogateKey=PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
			
			String ideAppLinkName = getAppLinkName();

			ZCApplication ideApp = MetaManagerBeanImpl.getInstance().getApplication(ideAppLinkName);

			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(ideApp.getApplicationId());

			// The suffix comes from the IDE service and is used for all three subdomains.
			String domainSuffix = ( (zcservice.isZohoService() == true) ? (BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")) : (BusinessUtil.getRebrandValForKey("platformliveurl")) );

			List<Long> serviceAppIds = new ArrayList<>();

			serviceAppIds.add(ideApp.getApplicationId());
			serviceAppIds.add(ServiceCreatorUtils.getAppId(ServiceCreatorUtils.ServiceType.STAGE, ideApp.getApplicationId()));
			serviceAppIds.add(ServiceCreatorUtils.getAppId(ServiceCreatorUtils.ServiceType.PRODUCTION, ideApp.getApplicationId()));

			List<Long> serviceIds = new ArrayList<>();

			// A set, so a domain shared by two apps is counted once; null custom and portal
			// domains are filtered out below.
			Set<String> domainNames = new HashSet<>();

			for(Long appId : serviceAppIds){

				ZCService service = MetaManagerBeanImpl.getInstance().getService(appId);

				serviceIds.add(service.getServiceId());
				// Domains are collected before the branding rows are overwritten with "dummy",
				// since after that the real values are gone.
				domainNames.add(service.getZCServiceSettings().getServiceBrandingEntity().getSubdomain() + domainSuffix);
				domainNames.add(service.getZCServiceSettings().getServiceBrandingEntity().getCustomDomain());
				domainNames.add(service.getZCServiceSettings().getServiceBrandingEntity().getCustomerPortalDomain());
			}

			UpdateQuery updQry = new UpdateQueryImpl("Service_Setting");
			updQry.setCriteria(new Criteria(new Column("Service_Setting","SERVICE_ID"),serviceIds.toArray(),8));
			updQry.setUpdateColumn( "STATUS", ServiceCreatorUtils.ServiceStatus.INACTIVE.getIntValue() );
			ZohoCreatorUtil.getPersistence().update(updQry);

			UpdateQuery updQry2 = new UpdateQueryImpl("Service_Branding");
			updQry2.setCriteria(new Criteria(new Column("Service_Branding","SERVICE_ID"),serviceIds.toArray(),8));
			
			updQry2.setUpdateColumn("SUBDOMAIN", "dummy");
			updQry2.setUpdateColumn("CUSTOM_DOMAIN", "dummy");
			updQry2.setUpdateColumn("CUSTOMER_PORTAL_DOMAIN", "dummy");
			ServiceCreatorUtils.addTrackingDetails(false, false, updQry2);
			ZohoCreatorUtil.getPersistence().update(updQry2);

			List<String> domainUrls = domainNames.stream().filter(e -> e != null).collect(Collectors.toList());
			// Removes this account's domain mappings for the collected URLs from the "Public"
			// persistence, then clears the cache for each.
			Criteria criteria = CDACriteria.get(new Column("ZCCustomDomain_Urls", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0).and(CDACriteria.get(new Column("ZCCustomDomain_Urls", "CUSTOMDOMAIN_URL"), domainUrls.toArray(), 8));
			ZohoCreatorUtil.getPersistence("Public").delete(criteria);

			for(String domainName:domainUrls)
			{
				PublicUserMetaManagerBeanImpl.getInstance().invalidate_CreatorUserId_attr_CustomDomainName_Cache(domainName);
            }

			out.print("success");
		} catch(Exception e){
			logger.log(Level.SEVERE, "[ZCP] SERVICE INACTIVE - ERROR :: " + e.getMessage(), e);
			out.print("error");
		}
	}

	/**
	 * Builds the API console JSON: every API with its method, format, endpoint, version, function
	 * and parameters, plus the app's functions not yet bound to an API, and the service's base
	 * domain. On failure an error JSON is printed and "success" is still returned.
	 */
	public String showApiDetails(){
		try{
	
			String appLinkName = getAppLinkName();
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);

			ZCService service = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
			
			Iterator<Service_API> apiRows = service.getZCServiceAPI().getServiceAPIList();
			
			JSONArray apiArray = new JSONArray();
			while(apiRows.hasNext()){
				Service_API apiRow = apiRows.next();
				JSONObject apiJson = new JSONObject();
				
				apiJson.put("apiId", apiRow.get("SERVICE_API_ID").toString());
				// Stored codes become names: METHOD 2 gives "GET" and RESPONSE_FORMAT 1 gives
				// "json".
				apiJson.put("method", ApiMethodType.fromKey((int)apiRow.get("METHOD")));
				apiJson.put("responseFomat", (responseFormatType.fromKey((int)apiRow.get("RESPONSE_FORMAT"))));
				apiJson.put("endPoint", (String) apiRow.get("END_POINT"));
				
				Service_API_Version apiVersionRow = service.getZCServiceAPI().getServiceAPIVersion(apiRow.getServiceApiVersionId());
				apiJson.put("version", (String)apiVersionRow.get("VERSION"));
				
				DataObject funcDataObject = DelugeUtil.getUserDefinedFunctionDetails((Long)apiRow.get("FUNCTION_ID"));
				Row funcRow = funcDataObject.getRow("Custom_Workflow");
				
				apiJson.put("functionName", (String)funcRow.get("FUNCTION_NAME"));
				apiJson.put("functionId", funcRow.get("FUNCTION_ID").toString());
				// A namespace and a parameter list are added only when the function row has their
				// ids.
				if(funcRow.get("NAMESPACE_ID") != null){
					Row namespaceRow = funcDataObject.getRow("NameSpace");
					apiJson.put("namespace",(String) namespaceRow.get("NAMESPACE"));
				}
				if(funcRow.get("PARAM_LIST_ID") != null){
					Iterator<Row> paramlistRows = funcDataObject.getRows("ParameterListValue");
					JSONArray paramArray = new JSONArray();
					while(paramlistRows.hasNext()){
						Row paramlistRow = paramlistRows.next();
						Criteria paramCrit = CDACriteria.get(new Column("Parameter","PARAM_ID"), paramlistRow.get("PARAM_ID"), 0);
						Row paramRow = funcDataObject.getRow("Parameter", paramCrit);
						
						JSONObject paramJson = new JSONObject();
						new HashMap<>();
						paramJson.put("paramId", paramRow.get("PARAM_ID").toString());
						paramJson.put("paramName", paramRow.get("PARAM_NAME"));
						paramJson.put("paramDatatype", paramRow.get("PARAM_TYPE").toString().toLowerCase());
						paramArray.put(paramJson);
					}
					apiJson.put("paramList",paramArray);
				}
				apiArray.put(apiJson);
			}
			
			
			// A second pass collects the ids of functions already bound, which the function query
			// below uses.
			Iterator<Service_API> serviceApis = service.getZCServiceAPI().getServiceAPIList();
			
			List<Long> functionsIds= new ArrayList<Long>();
			Long functionId;
			while(serviceApis.hasNext())
			{
				Service_API r=serviceApis.next();
				functionId = ((Long)r.get("FUNCTION_ID")).longValue();
				functionsIds.add(functionId);
			}
			// Functions of the application that are not yet bound to any API
			SelectQuery functionQuery = new SelectQueryImpl(new Table("Custom_Workflow"));
			functionQuery.addSelectColumn(new Column("Application_Functions", "FUNCTION_ID"));
			functionQuery.addSelectColumn(new Column("Application_Functions", "APPLICATION_ID"));
			functionQuery.addSelectColumn(new Column("Custom_Workflow", "NAMESPACE_ID"));
			functionQuery.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_ID"));
			functionQuery.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_NAME"));
			functionQuery.addSelectColumn(new Column("NameSpace", "NAMESPACE_ID"));
			functionQuery.addSelectColumn(new Column("NameSpace", "NAMESPACE"));

			Join join1 = new Join("Custom_Workflow", "NameSpace", new String[] {"NAMESPACE_ID"}, new String[] {"NAMESPACE_ID"}, 1);
			Join join2 = new Join("Custom_Workflow", "Application_Functions", new String[] {"FUNCTION_ID"}, new String[] {"FUNCTION_ID"}, 1);

			functionQuery.addJoin(join1);
			functionQuery.addJoin(join2);
			functionQuery.setCriteria(CDACriteria.get(new Column("Application_Functions", "APPLICATION_ID"), zcapp.getApplicationId(), 0).and(CDACriteria.get(new Column("Custom_Workflow", "FUNCTION_ID"), functionsIds.toArray(), 9)));
			DataObject dataObject = PopulationUtil.getPersistence().get(functionQuery);

			Iterator<Row> appFunctions = dataObject.getRows("Custom_Workflow");
			JSONArray functionArray = new JSONArray();
			while(appFunctions.hasNext()){
				JSONObject functionJson = new JSONObject();
				Row customWorkFlowRow = appFunctions.next();
				Long functionId1 = (Long) customWorkFlowRow.get("FUNCTION_ID");
				Long namespaceId = (Long)customWorkFlowRow.get("NAMESPACE_ID");
				String functionName ;
				// Namespaced functions are shown as "namespace.function".
				if(namespaceId != null)
				{
					Criteria crit2 = CDACriteria.get(new Column("NameSpace", "NAMESPACE_ID"), namespaceId, 0);
					Row namespaceRow = dataObject.getRow("NameSpace",crit2);
					functionName = (String)namespaceRow.get("NAMESPACE") + "." + (String)customWorkFlowRow.get("FUNCTION_NAME");
				}
				else
				{
					functionName = (String) customWorkFlowRow.get("FUNCTION_NAME");
				}
				
				functionJson.put("functionId", functionId1.toString());
				functionJson.put("functionName", functionName);
				functionArray.put(functionJson);

			}
			
			
			JSONObject apiConsoleInfo = new JSONObject();
			apiConsoleInfo.put("API", apiArray);
			apiConsoleInfo.put("FUNCTION", functionArray);
			apiConsoleInfo.put("AppLinkName", appLinkName);
			String subdomain = service.getZCServiceSettings().getServiceBrandingEntity().getSubdomain();
			
			boolean isZohoService = service.isZohoService();
			
		
			// The IDE subdomain minus "-ide" ("crm-ide" gives "crm") plus the suffix.
			apiConsoleInfo.put("DOMAINNAME", request.getScheme()+"://"+subdomain.substring(0, subdomain.indexOf("-ide")) + ((isZohoService == true) ? (BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")) : (BusinessUtil.getRebrandValForKey("platformliveurl"))));
			
			addToValueStack("APICONSOLE", apiConsoleInfo);
		} catch(Exception e){
			logger.log(Level.SEVERE, "[ZCP] SHOW APIS - ERROR :: " + e.getMessage(), e);
			printErrorResponse(e,"error");
		}
		return "success";
	}
	
	/**
	 * Answers the parameter names and types of one function, HTML-encoded, only after checking
	 * that the function belongs to the app. A function without a parameter list produces no
	 * response body.
	 */
	public void getFunctionParams(){
		PrintWriter out = null;
		JSONArray paramArray = new JSONArray();
		try{
			String functionId = request.getParameter("functionId");
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			if(!isApplicationFunction(zcapp.getApplicationId(), Long.parseLong(functionId))){
				printResponse("error", "Unable to fetch function parameters.");
				return;
			}
			DataObject funcDataObject = DelugeUtil.getUserDefinedFunctionDetails(Long.parseLong(functionId));
			Row funcRow = funcDataObject.getRow("Custom_Workflow");
			if(funcRow.get("PARAM_LIST_ID") != null){
				Iterator<Row> paramlistRows = funcDataObject.getRows("ParameterListValue");
				while(paramlistRows.hasNext()){
					Row paramlistRow = paramlistRows.next();
					Criteria paramCrit = CDACriteria.get(new Column("Parameter","PARAM_ID"), paramlistRow.get("PARAM_ID"), 0);
					Row paramRow = funcDataObject.getRow("Parameter", paramCrit);
						JSONObject paramJson = new JSONObject();
						paramJson.put("paramName", IAMEncoder.encodeHTML((String)paramRow.get("PARAM_NAME")));
						paramJson.put("paramDatatype", IAMEncoder.encodeHTML(paramRow.get("PARAM_TYPE").toString().toLowerCase()));
						paramArray.put(paramJson);
				}
				printResponse("success", paramArray);
			}
		} catch(Exception e){
			logger.log(Level.SEVERE, "[ZCP] FETCHING FUNCTION PARAMS - ERROR :: " + e.getMessage(), e);
			printResponse("error", "Unable to fetch function parameters.");
		}
	}

	/**
	 * True when an Application_Functions row links the function to the application.
	 */
	private boolean isApplicationFunction(long applicationId, long functionId) throws Exception {
		SelectQuery appFunctionQuery = new SelectQueryImpl(new Table("Application_Functions"));
		appFunctionQuery.addSelectColumn(new Column("Application_Functions", "FUNCTION_ID"));
		appFunctionQuery.addSelectColumn(new Column("Application_Functions", "APPLICATION_ID"));
		appFunctionQuery.setCriteria(CDACriteria.get(new Column("Application_Functions", "APPLICATION_ID"), applicationId, 0).and(CDACriteria.get(new Column("Application_Functions", "FUNCTION_ID"), functionId, 0)));
		DataObject appFunctionObject = PopulationUtil.getPersistence().get(appFunctionQuery);
		return appFunctionObject.getRow("Application_Functions") != null;
	}

	/**
	 * Creates an API from the form through the ServiceCreatorBean and records it as ADDED. A null
	 * id answers an error, and a ServiceCreatorException passes its message to the client.
	 */
	public void createAPI(){
		try{
			
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			long applicationId = zcapp.getApplicationId();
			
			String endPoint = request.getParameter("endPoint");
			ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean");
			
			Long serviceAPIId = serviceCreatorBean.createApi(applicationId, request.getParameter("version"), Long.parseLong(request.getParameter("functionId")), request.getParameter("method"), request.getParameter("responseFormat"), endPoint);
			if(serviceAPIId != null)
			{
				AppUpdateManager.getInstance(zcapp.getApplicationId()).updateModifiedTime(( PackageConstants.PackageComponentType.API ), serviceAPIId, ( PackageConstants.PackageComponentStatus.ADDED ).getStringValue());
				printResponse("success", "API action created successfully", serviceAPIId);
				logger.log(Level.SEVERE, "API with endpoint {0} has been created for service {1}" ,new Object[]{endPoint, applicationId});
			}
			else
			{
				logger.log(Level.SEVERE, "Something has gone wrong while creating api for {0} with endpoint {1} ", new Object[]{applicationId, endPoint});
				printResponse("error", "Error while performing this action");
			}
				
			
		} catch(ServiceCreatorException se){
			printResponse("error", se.getMessage());
		} catch(Exception e){
			logger.log(Level.SEVERE, "[ZCP] CREATE API - ERROR :: " + e.getMessage(), e);
			printResponse("error", "Error while performing API creation.");
		}
	}
	
	public void updateAPI(){
		try{
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			
			long applicationId = zcapp.getApplicationId();
			Long serviceApiId = Long.parseLong(request.getParameter("apiId"));
			ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean");
			// A missing functionId is passed as null; the other values are passed as sent.
			serviceCreatorBean.updateAPI(
					applicationId, serviceApiId, 
					request.getParameter("version"), 
					(request.getParameter("functionId") != null ? Long.valueOf(Long.parseLong(request.getParameter("functionId"))) : null),
					request.getParameter("method"),
					request.getParameter("responseFormat"),
					request.getParameter("endPoint")
					);
			AppUpdateManager.getInstance((zcapp.getApplicationId())).updateModifiedTime(( PackageConstants.PackageComponentType.API ), serviceApiId, ( PackageConstants.PackageComponentStatus.MODIFIED ).getStringValue());
			printResponse("success", "API details has been updated successfully");
			logger.log(Level.SEVERE, "API {0} has been updated for service {1}" ,new Object[]{serviceApiId,appLinkName});
		} catch(ServiceCreatorException s){
			printResponse("error", s.getMessage());
		} catch(Exception e){
			logger.log(Level.SEVERE, "[ZCP] UPDATE API - ERROR :: " + e.getMessage(), e);
			printResponse("error", "Error while updating API.");
		}
	}
	
	public void deleteAPI(){
		try{
			Long serviceApiId = Long.parseLong(request.getParameter("apiId"));
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCService service = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
			// Endpoint and version are read before deletion for the DELETED change record.
			Service_API serviceApiRow = service.getZCServiceAPI().getServiceAPI(serviceApiId);
			Long serviceApiVersionId = (Long) serviceApiRow.get("SERVICE_API_VERSION_ID");
			Service_API_Version serviceApiVersionRow = service.getZCServiceAPI().getServiceAPIVersion(serviceApiVersionId);
			JSONObject json = new JSONObject();
			json.put("displayName", (String)serviceApiRow.get("END_POINT") );
			json.put("version" , (String) serviceApiVersionRow.get("VERSION"));
			ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean");
			serviceCreatorBean.deleteApi(zcapp.getApplicationId(), serviceApiId);
			AppUpdateManager.getInstance(zcapp.getApplicationId()).updateModifiedTime(PackageConstants.PackageComponentType.API, serviceApiId, PackageConstants.PackageComponentStatus.DELETED.getStringValue(), null, json.toString());
			logger.log(Level.SEVERE, "API {0} has been deleted for service {1}", new Object[]{serviceApiId,appLinkName});
			printResponse("success", "API has been deleted successfully");
		} catch(Exception e){
			logger.log(Level.SEVERE, "[ZCP] DELETE API - ERROR :: " + e.getMessage(), e);
			printResponse("error", "Error while performing API deletion.");
		}
	}
	
	public void printResponse(String status, Object msgStr)
	{
		printResponse(status,msgStr,null);
	}
	/**
	 * Writes {responseMessage, responseStatus, respData} as JSON, passed through
	 * IAMEncoder.encodeJavaScript.
	 */
	private void printResponse(String status, Object msgStr,Object respData)
	{
		try
		{
			PrintWriter out = response.getWriter();
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			JSONObject resultObject = new JSONObject();
			resultObject.put("responseMessage", msgStr);
			// Compares by reference, so only the interned literal "success", which every caller
			// here passes, yields "success"; anything else is reported as "error".
			resultObject.put("responseStatus", (status == "success" ? "success" : "error"));
			if(respData != null)
			{
				resultObject.put("respData", respData);
			}
			out.print(IAMEncoder.encodeJavaScript(resultObject));
		}
		catch(Exception ex)
		{
			logger.log(Level.SEVERE, "[ZCP] PRINT RESPONSE - ERROR while print response :: "+ ex.getMessage(), ex);
		}
	}
	
	/**
	 * Writes {message, status: failure}; the exception is used only when writing fails.
	 */
	private void printErrorResponse(Exception e,String msgStr)
	{
		try
		{
			PrintWriter out = response.getWriter();
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			JSONObject resultObject = new JSONObject();
			resultObject.put("message", msgStr);
			resultObject.put("status", "failure");
			out.print(resultObject);
		}
		catch(Exception ex)
		{
			logger.log(Level.SEVERE, e.getMessage(), ex);
		}
	}

	/**
	 * Lists handlers, or config scripts for isZohoBookings services, for the helpers page,
	 * creating a missing plan-change handler or PRODUCTION_PUBLISH config on the fly. Returns null
	 * on error.
	 */
	public String showHelpers()
	{
		try
		{
			String appLinkName = getAppLinkName();
			
			ZCApplication zcapp= MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
			
			String type = request.getParameter("type");
			
			if(type != null && type.equals("handlers"))
			{
				List<HashMap<String, Object>> handlerArray = new ArrayList<HashMap<String, Object>>();
				
				ServiceHandlerType[] serviceHandlerTypes = ServiceHandlerType.values();
				
				for (int i = 0; i < serviceHandlerTypes.length; i++) 
				{
					ServiceHandlerType handler = serviceHandlerTypes[i];
					Service_Handler_Functions handlerFunction = zcservice.getZCServiceHandlers().getServiceHandlerFunction(handler.getIntValue());
					
					// Services where isZohoBookings is false show every handler except
					// PAYMENT_DOWNGRADE and PAYMENT_UPGRADE; services where it is true show every
					// handler except PAYMENT_PLAN_CHANGE.
					if(!((!zcservice.isZohoBookings()) && (handler.equals(ServiceHandlerType.PAYMENT_DOWNGRADE) || handler.equals(ServiceHandlerType.PAYMENT_UPGRADE))) 
							&& !(zcservice.isZohoBookings() && handler.equals(ServiceHandlerType.PAYMENT_PLAN_CHANGE)))
					{
						HashMap<String, Object> map = new HashMap<String, Object>();
						
						// When isZohoBookings is false, a missing plan-change handler is created
						// here, in the app's first package.
						if(handlerFunction == null && !zcservice.isZohoBookings() && handler.equals(ServiceHandlerType.PAYMENT_PLAN_CHANGE))
						{
							Long packageId = ((Packages) ((List) MetaManagerBeanImpl.getInstance().getAccount().getAppPackagesMap().get(zcapp.getApplicationId())).get(0)).getPackageId();
							Long handlerId = ZCPScriptUtil.createHandlerFunction(appLinkName, zcapp.getApplicationId() , getSharedBy(), handler, packageId);
							
							map.put("functionId", handlerId);  // No I18N
							
							map.put("type", handler.getIntValue());
							map.put("name", "plan change");  // No I18N
							map.put("description", handler.getDescription());
							handlerArray.add(map);
						}
						else
						{
							String handlerName = ServiceHandlerType.fromValue(handlerFunction.getType()).getStringValue();
							map.put("functionId", handlerFunction.getFunctionId());  // No I18N
							map.put("type", handlerFunction.getType());
							// The internal name "planchange" is shown as "plan change".
							map.put("name",handlerName.equals("planchange") ? "plan change" : handlerName);  // No I18N
							map.put("description", handler.getDescription());
							handlerArray.add(map);
						}
					}
				}

				addToValueStack("HANDLERS",handlerArray);  // No I18N
			}
			else if(type != null && type.equals("configs") && zcservice.isZohoBookings())
			{
				Service_Handler_Functions productionPublishConfig = zcservice.getZCServiceHandlers().getServiceHandlerFunction(ServiceConfigType.PRODUCTION_PUBLISH.getIntValue());
				
				if(productionPublishConfig == null)
				{
					ZCPScriptUtil.createServiceConfig(zcapp.getApplicationLinkName(), zcapp.getApplicationId(), getSharedBy(), ServiceConfigType.PRODUCTION_PUBLISH);
					// The service is reloaded so the config just created is visible in the loop.
					zcservice = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
				}
				
				List<Map<String, Object>> configArray = new ArrayList<Map<String,Object>>();
				
				for(ServiceConfigType serviceConfigType : ServiceConfigType.values())
				{
					Service_Handler_Functions serviceConfig = zcservice.getZCServiceHandlers().getServiceHandlerFunction(serviceConfigType.getIntValue());
					
					Map<String, Object> configMap = new HashMap<String, Object>();
					
					configMap.put("functionId", serviceConfig.getFunctionId());
					configMap.put("type", serviceConfig.getType());
					configMap.put("name", serviceConfigType.getStringValue());
					configMap.put("description", serviceConfigType.getDescription());
					
					configArray.add(configMap); 
				}
				
				addToValueStack("CONFIGS", configArray);
			}
			
			addToValueStack("ISBOOKINGS", zcservice.isZohoBookings());
			addToValueStack("TYPE", type);
		}
		catch(Exception ex)
		{
			logger.log(Level.SEVERE,"[ZCP] SHOW SIGNUP HANDLER - ERROR :: "+ex.getMessage(),ex); // No I18N
			return null;
		}
		return "success";
	}

	/**
	 * Loads the script of one helper function for the editor, with helperType selecting the
	 * handler or config. Returns null on error.
	 */
	public String getHelper()
	{
		try
		{
			String appLinkName = getAppLinkName();
			
			Long appId = MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getApplicationId();
			
			int helperType = Integer.parseInt(request.getParameter("helperType"));
			
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appId);
			
			Service_Handler_Functions helper = zcservice.getZCServiceHandlers().getServiceHandlerFunction(helperType);
			
			Long functionId = helper.getFunctionId();
 
			SelectQuery customWorkflow = new SelectQueryImpl(new Table("Custom_Workflow"));
			customWorkflow.addSelectColumn(new Column(null,"*"));
			customWorkflow.setCriteria(new Criteria(new Column("Custom_Workflow","FUNCTION_ID"),functionId,0));

			DataObject dob = PopulationUtil.getPersistence().get(customWorkflow);
			
			if(functionId == null)
			{
				return null;
			}

			// The script is generated from the function's FILE_ID with tab indentation.
			String funcStr = FilePopulationUtil.generateScript((Long) dob.getRow("Custom_Workflow").get("FILE_ID"), Long.valueOf(request.getAttribute("sharedBy") + ""), Long.valueOf(appId), "\t", false); // No I18N

			addToValueStack("functionStr",funcStr);  // No I18N
			addToValueStack("functionId",functionId+"");  // No I18N
		}
		catch(Exception ex)
		{
			logger.log(Level.SEVERE,"[ZCP] FETCHING HANDLER FUNCTION - ERROR :: "+ex.getMessage(),ex);
			return null;
		}
		return "success";
	}

	/**
	 * Saves a helper script and answers JSON with status, error message and line number. Handler
	 * types go to updateHandlerFunction; config types of isZohoBookings services go to
	 * updateServiceConfig.
	 */
	public void populateHelperFunction() throws Exception
	{
		String script = request.getParameter("script");  
		int type = Integer.parseInt(request.getParameter("helperType"));
		Long functionId = Long.valueOf(request.getParameter("functionId"));  
		String appLinkName = getAppLinkName();
		MetaManagerBean meta = MetaManagerBeanImpl.getInstance();
		Long appId = meta.getApplication(appLinkName).getApplicationId();
		ZCService service = meta.getService(appId);
		
		JSONObject jsonResp = new JSONObject();
		WorkflowBean wfBean = null;
		String status = "success";
		String statusMessage = "";
		int errLineNO = -1;
		
		try
		{
			if (ServiceHandlerType.getIntValuesList().contains(type))
			{
				ServiceHandlerType handlerType = ServiceHandlerType.fromValue(type);
				
				// When isZohoBookings is false, upgrade and downgrade handlers cannot be saved;
				// the thrown exception ends as a failure.
				if(!service.isZohoBookings() && (handlerType == ServiceHandlerType.PAYMENT_DOWNGRADE || handlerType == ServiceHandlerType.PAYMENT_UPGRADE))
				{
					throw new Exception();
				}
				
				wfBean = ZCPScriptUtil.updateHandlerFunction(appLinkName, appId, getSharedBy(), handlerType, script, functionId);
			}
			else if(service.isZohoBookings()) // Bookings
			{
				ServiceConfigType serviceConfigType = ServiceConfigType.fromValue(type);
				wfBean = ZCPScriptUtil.updateServiceConfig(appLinkName, appId, getSharedBy(), serviceConfigType, script, functionId);
			}

			String accessInfo = null;
			// Function error info from the saved script is returned as accessInfo.
			if (wfBean.getFuncionErrorInfo() != null)
			{
				accessInfo = wfBean.getFuncionErrorInfo();
			}

			jsonResp.put("accessInfo", accessInfo);
			JSONObject functionDetails = new JSONObject();
			functionDetails.put("functionid", functionId);
			jsonResp.put("functionDetails", functionDetails);
		} 
		catch(PopulateException pex)
		{
			// A PopulateException carries the failing line; other exceptions and errors get it
			// through ConstrainedPopulation.getLineColNO.
			statusMessage = pex.getMessage();
			status = "failure";
			errLineNO = pex.getLineNumber();
		}
		catch (Exception e)
		{
			statusMessage = e.getMessage();
			status = "failure";
			errLineNO = ConstrainedPopulation.getLineColNO(e);
		} 
		catch (Error e)
		{
			statusMessage = e.getMessage();
			status = "failure";
			errLineNO = ConstrainedPopulation.getLineColNO(e);
		}

		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
		// functionid is added only on success; lineNumber stays -1 unless a failure set it.
		if (status.equals("success"))
		{
			jsonResp.put("functionid", functionId.toString());
		}

		jsonResp.put("errorMessage", statusMessage);
		jsonResp.put("status", status);
		jsonResp.put("lineNumber", errLineNO); // No I18N
		PrintWriter out = response.getWriter();
		out.print(jsonResp);
		out.close();
	}
	
	
	/**
	 * Runs a handler or config script as a test by the developer, with every id taken from the
	 * developer's space. Errors are logged, and "success" is always returned.
	 */
	public String executeHelperScript() throws Exception {
		try {
			appLinkName = getAppLinkName();	
			
			String devScopeId = getSharedBy();
			String devScreenName = SpaceUtil.getScreenNameFromZid(devScopeId);
			String devEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
			
			int scriptTypeIntValue = Integer.parseInt(request.getParameter("scriptType"));
			ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			ZCService zcService = MetaManagerBeanImpl.getInstance().getService(zcApp.getApplicationId());
			ZCPHelperScriptInfo zcpHelperScriptInfo = new ZCPHelperScriptInfo();
			zcpHelperScriptInfo.setDevScopeId(Long.parseLong(devScopeId));
			zcpHelperScriptInfo.setActiveScopeId(Long.parseLong(devScopeId));
			zcpHelperScriptInfo.setClientScopeId(devScopeId);
			zcpHelperScriptInfo.setRequest(request);
			zcpHelperScriptInfo.setService(zcService);
			zcpHelperScriptInfo.setActiveApplication(zcApp); //Active Application
			zcpHelperScriptInfo.setServiceType(ServiceCreatorUtils.ServiceType.DEVELOPMENT);
			zcpHelperScriptInfo.setAdminZUID(Long.parseLong(devScopeId));
			zcpHelperScriptInfo.setSharedByDisp(SpaceUtil.getScreenNameFromZid(devScopeId));
			zcpHelperScriptInfo.setAdminMail(devEmail);
			zcpHelperScriptInfo.setLoginUserDisp(devScreenName);
			zcpHelperScriptInfo.setLoginUserZUID(ZCAccountUsers.getInstance().getSuperAdminZuid());
			zcpHelperScriptInfo.setLoginMail(devEmail);
			zcpHelperScriptInfo.setWorkflowId(Long.valueOf(request.getParameter("functionid")));
			
			
			
			ZCPServiceHelper zcpServiceHelper = null;
			
			// Handler types choose the signup, subscription or plan helper; for isZohoBookings
			// services, config types choose the production publish helper. An unknown type throws
			// IllegalArgumentException, which is logged.
			if(ServiceHandlerType.getIntValuesList().contains(scriptTypeIntValue))
			{
				zcpHelperScriptInfo.setZcpScriptExecutionType(ZCPScriptExecutionType.HANDLER_SCRIPT_EXECUTION_BY_DEV);
				
				ServiceHandlerType serviceHandlerType = ServiceHandlerType.fromValue(scriptTypeIntValue);
				
				switch (serviceHandlerType) 
				{
					case SIGNUP_HANDLER :
							zcpServiceHelper = new ZCPSignupHandler.Builder()
															.withZCPScriptInfo(zcpHelperScriptInfo)
															.build();
						break;
					case PAYMENT_UPGRADE : 
					case PAYMENT_DOWNGRADE :
						
							zcpServiceHelper = new ZCPSubscriptionHandler.Builder(serviceHandlerType)
																		.withZCPScriptInfo(zcpHelperScriptInfo)
																		.build();
						break;
					case PAYMENT_PLAN_CHANGE :
							zcpServiceHelper = new ZCPPlanHandler.Builder()
																.withZCPScriptInfo(zcpHelperScriptInfo)
																.build();
						break;
					default:
						throw new IllegalArgumentException();
				}
			}
			else if(zcService.isZohoBookings())
			{
				zcpHelperScriptInfo.setZcpScriptExecutionType(ZCPScriptExecutionType.CONFIG_SCRIPT_TEST_EXECUTION);
				ZCPScriptConstants.ServiceConfigType serviceConfigType = ZCPScriptConstants.ServiceConfigType.fromValue(scriptTypeIntValue);
				
				switch(serviceConfigType)
				{
					case PRODUCTION_PUBLISH :
											zcpServiceHelper = new ZCPProductionPublishConfig.Builder()
																							.withZCPScriptInfo(zcpHelperScriptInfo)
																							.build();
						break;
					default:
						throw new IllegalArgumentException();
				}
			}
			
			zcpHelperScriptInfo.setZcpServiceHelper(zcpServiceHelper);
			
			// Executes with the helper chosen above; a type matching neither branch leaves the
			// helper null.
			ZCPScriptProcessor.getInstance(zcpHelperScriptInfo).execute();
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] EXECUTE HANDLER SCRIPT ERROR",e);  // No I18N
		}
		return "success";
	}

	/* 
	 * Service Development
	 * deleteService is used to delete whole service from Production, Stage and IDE
	 *  
	 * */
	public void deleteService() throws Exception
	{
		// Deletes a service that was never published: domain mappings, the IDE app, the stage app
		// and each stage client's copy with their scheduled tasks, the production app, the stage
		// client accounts and the environments. appLinkName is the production link name, read from
		// the field directly.
		String prodAppName = appLinkName;
		PrintWriter out	= null;
		Map<Long, Long> clientScopes = new HashMap<Long, Long>();
		List<Long> accountIds = new ArrayList<Long>();
		try{
			out							= response.getWriter();
			ZCApplication prodApp		= MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			// Apps that are not platform services are left alone, and no response is written.
			if(!prodApp.getWebApplicationEntity().getService().equals(ServiceUtil.SERVICE_TYPE_PLATFORM))
			{
				return;
			}
			ZCApplication stageApp		= MetaManagerBeanImpl.getInstance().getApplication(prodAppName+"-stage");
			ZCApplication ideApp		= MetaManagerBeanImpl.getInstance().getApplication(prodAppName+"-ide");
			ZCService prodService		= MetaManagerBeanImpl.getInstance().getService(prodApp.getApplicationId());
			ZCService stageService		= MetaManagerBeanImpl.getInstance().getService(stageApp.getApplicationId());
			ZCService ideService		= MetaManagerBeanImpl.getInstance().getService(ideApp.getApplicationId());
			
			String versionStr			= ServiceCreatorUtils.getLatestVersionStr(prodService.getZCServiceApproval().getServiceApprovalEntities(ServiceCreatorUtils.ServiceStatus.PUBLISHED));
			// Only a service that has never been published is deleted
			if(versionStr.equals("0.0")){
			String prodSubDomain  		= prodService.getZCServiceSettings().getServiceBrandingEntity().getSubdomain();
			String stageSubDomain  		= stageService.getZCServiceSettings().getServiceBrandingEntity().getSubdomain();
			String ideSubDomain  		= ideService.getZCServiceSettings().getServiceBrandingEntity().getSubdomain();
			// The three login URLs use the platform live suffix for every service.
			String prodAppStageLoginURL = prodSubDomain+BusinessUtil.getRebrandValForKey("platformliveurl");
			String stageAppStageLoginURL = stageSubDomain+BusinessUtil.getRebrandValForKey("platformliveurl");
			String ideAppStageLoginURL  = ideSubDomain+BusinessUtil.getRebrandValForKey("platformliveurl");
			
			Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
			Column idColumn = new Column("ZCCustomDomain_Urls", "ZC_ACCOUNT_ID");
			ZohoCreatorUtil.getPersistence("public").delete(CDACriteria.get(idColumn, zcaidSurrogateKey, 0)
					.and(CDACriteria.get(new Column("ZCCustomDomain_Urls", "CUSTOMDOMAIN_URL"), new String[]{prodAppStageLoginURL, stageAppStageLoginURL, ideAppStageLoginURL}, 8)));
			
			PackageUtil.deleteDeveloperApplication(ideApp.getApplicationId(), ideApp.getApplicationLinkName(), getSharedBy(), getLoginUserZuid().toString());
			ZCServiceClients zcserviceClients = MetaManagerBeanImpl.getInstance().getZCServiceClients(stageService.getServiceId());
			ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean");
			// Stage client accounts are gathered here, before the stage app is deleted below.
			Iterator<Service_Account> stageAccounts = zcserviceClients.getServiceAccountEntities(0,devSCBean.getTotalServiceAccountCount(stageService.getServiceId()),null);
			while(stageAccounts.hasNext()) {
				Service_Account stageAccount = stageAccounts.next();
				Long zaid = stageAccount.getAccountIdBean().getScopeZaid();
				logger.log(Level.SEVERE,"SERVICE_ACCOUNT deletion for client scope :: {0}", new Object[]{zaid});
				accountIds.add(stageAccount.getAccountId());
				clientScopes.put(zaid, stageAccount.getClientApplicationId());
			}
			ZohoCreatorBean adminScopeBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean");
			DeleteAppParams appParams = new DeleteAppParams();
			appParams.setAppId(stageApp.getApplicationId().longValue());
			appParams.setLinkName(stageApp.getApplicationLinkName());
			appParams.setAppOwnerZuid(getSharedBy());
			appParams.setLoginZuid(getLoginUserZuid().toString());
			appParams.setUpdateRecordCount(Boolean.TRUE);
			adminScopeBean.doDelete(appParams);
			for (Map.Entry<Long,Long> entry : clientScopes.entrySet()) {
				// Each client's copy is deleted inside the client's own scope, under the client's
				// own account, using the "-stage" link name.
				ZohoCreatorBean clientScopeBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean",entry.getKey().toString());
				appParams = new DeleteAppParams();
				appParams.setAppId(entry.getValue());
				appParams.setLinkName(prodAppName+"-stage");
				appParams.setAppOwnerZuid(entry.getKey().toString());
				appParams.setLoginZuid(clientScopeBean.getAccount().getZUID().toString());
				appParams.setUpdateRecordCount(Boolean.TRUE);
				clientScopeBean.doDelete(appParams);
				// Removes the client's SendServiceEmailTask and ServiceTrialPlanDisableTask
				// schedules.
				ServiceCreatorUtils.removeScheduleFromDb(new String[] {SendServiceEmailTask.class.getSimpleName(),ServiceTrialPlanDisableTask.class.getSimpleName()}, entry.getKey().toString());
			}
			appParams = new DeleteAppParams();
			appParams.setAppId(prodApp.getApplicationId().longValue());
			appParams.setLinkName(prodApp.getApplicationLinkName());
			appParams.setAppOwnerZuid(getSharedBy());
			appParams.setLoginZuid(getLoginUserZuid().toString());
			appParams.setUpdateRecordCount(Boolean.TRUE);
			adminScopeBean.doDelete(appParams);
			Object[] clientAccountIds = accountIds.toArray();
			Column accountIdCol = new Column("Account", "ACCOUNT_ID");
			// Removes the Account rows of the stage clients.
			ZohoCreatorUtil.getPersistence().delete(CDACriteria.get(accountIdCol,clientAccountIds,8));
			EnvironmentUtil.deleteAllAppEnvironments(prodApp.getApplicationId());
			out.print("success");
			}
			}catch(Exception e){
			logger.log(Level.SEVERE,"Error while deleting application with the link name :: {0}",new String[]{prodAppName});
			logger.log(Level.SEVERE,"[ZCP] DELETE SERVICE - ERROR while deleting developer application",e);
			out.print("error");
			// After printing "error", the exception is rethrown to the framework.
			throw e;
		}
	}
	
	/**
	 * Answers {showAlert} for publish-restricted spaces. It is true when a major version has been
	 * published and at least 4 components were changed after it: 3 gives false and 4 gives true.
	 * Errors from the lookups before the try propagate.
	 */
	public void showComponentAlert() throws Exception {
		boolean showAlert = false;
		PrintWriter out = response.getWriter();
		JSONObject responseJson = new JSONObject();
		ZCApplication productionApp = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		Long applicationId			= productionApp.getApplicationId();
		Long packageId				= DeveloperUtil.getApplicationPackageId(applicationId);
		ZCPackage zcPakcage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
		Long lastPublishedVersionId = ServiceCreatorUtils.getLatestPublishedMajorVersion(packageId, ServiceCreatorUtils.getAppId(ServiceCreatorUtils.ServiceType.PRODUCTION,applicationId));
		try{
			if(ServiceCreatorUtils.IS_PUBLISH_RESTRICTIONS_REQUIRED.contains(AppCreatorUtil.getZohoSpaceId().toString()) && lastPublishedVersionId != -1) {
				Timestamp lastPublishedVersionDate = zcPakcage.getPackageVersionEntity(lastPublishedVersionId).getCreationDate();
				int unpublishedComponentCount = ServiceCreatorUtils.getUnpublishedComponentsCount(applicationId, lastPublishedVersionDate);
				showAlert = (unpublishedComponentCount > 0) && (unpublishedComponentCount >= 4);
			}
		}catch(Exception e){
			showAlert = false;
			logger.log(Level.SEVERE,"Error while checking unpublished Components :: ");
		}
		
		responseJson.put("showAlert", showAlert);
		out.print(responseJson.toString());
	}
}
