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

public class ServiceAction extends ActionSupport implements ServletRequestAware, ServletResponseAware {

  protected static Logger logger = Logger.getLogger(ServiceAction.class.getName());

  protected HttpServletRequest request;
  protected HttpServletResponse response;
  protected String location;
  private String appLinkName;

  protected static final String REDIRECT = "redirect";
  protected static final String FORWARD = "forward";
  protected static final String SUCCESS = "success";
  protected static final String ERROR = "error";

  protected static final int REPLACEMENTSPACE = 1;
  private static ArrayList<String> platformUrls = new ArrayList<String>();

  private JSONArray customersJson = new JSONArray();

  /**
   * This returns the static list itself, so every caller sees the same instance.
   */
  public static ArrayList<String> getPlatformUrls() {
    return platformUrls;
  }

  public enum ApiMethodType {

    POST(1, "POST"), GET(2, "GET"), PUT(3, "PUT"), DELETE(4, "DELETE");

    private int typeKey;
    private String typeValue;

    ApiMethodType(int typeKey, String typeValue) {
      this.typeKey = typeKey;
      this.typeValue = typeValue;
    }

    /**
     * Maps keys 1 to 4 to the HTTP method name. Any other key throws IllegalArgumentException.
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

  public enum responseFormatType {

    JSON(1, "json"), XML(2, "xml");

    private int typeKey;
    private String typeValue;

    responseFormatType(int typeKey, String typeValue) {
      this.typeKey = typeKey;
      this.typeValue = typeValue;
    }

    /**
     * Maps 1 to "json" and 2 to "xml". Any other key throws IllegalArgumentException.
     */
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
   * When the field is null or empty, this falls back to the request parameter.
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

  protected String getParam(String name) {
    ActionContext ctx = ActionContext.getContext();
    return ctx.getParameters().get(name).getValue();
  }

  private ValueStack stack = null;
  private HashMap<String, Object> context = null;

  static {

    // The list is filled once when the class loads.
    platformUrls.add("creatorplatform");
    platformUrls.add("partner");
    platformUrls.add("developer");
    platformUrls.add("creatorplatformstage");
  }

  /**
   * The first call pushes a single map onto the value stack. Later calls add to that same map, and
   * a repeated key overwrites the earlier value.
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
   * This throws NumberFormatException if the loginUser attribute is missing or not numeric.
   */
  public Long getLoginUserZuid() {
    return new Long(getLoginUser());
  }

  public String getLoginUserDisp() {
    return (String) request.getAttribute("loginUserDisp");
  }

  public String home() {

    try {
      String setup = PropertiesUtil.ZCProperties.get("setup");

      addToValueStack("csrfParamName",
          SecurityUtil.getCSRFParamName(request));
      addToValueStack("csrfParamValue", SecurityUtil
          .getCSRFCookie(request));
      addToValueStack("errorBundle", ServiceCreatorException.ErrorCode
          .getErrorBundle().toString());
      // A missing setup property throws here, and the action returns ERROR.
      addToValueStack("setup", setup.toUpperCase());
      // The first supported currency for the setup becomes the active one. An empty list throws,
      // and the action returns ERROR.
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

    try {
      ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean");
      MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
      ZCAccount zcaccount = mmb.getAccount();
      String[] themeColors = { "dodger_blue", "blue", "indigo", "violet", "electric_violet", "cyan",
          "light_green", "green", "yellow", "orange", "deep_orange", "pink", "red" };
      List<Map<String, Object>> apps = new ArrayList<Map<String, Object>>();
      zcaccount.getProductionApps().forEach(app -> {
        if (!app.getService().equals(ServiceUtil.SERVICE_TYPE_PLATFORM)) {
          // Inside forEach, return only skips this app, like continue in a loop. Only production
          // apps of the platform service type are listed.
          return;
        }
        // Each app has its own try block, so one failing app is logged and skipped instead of
        // failing the whole page.
        try {
          ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(app.getApplicationId());
          ZCServiceSettings zcserviceSetting = zcservice.getZCServiceSettings();
          Service_Branding appBranding = zcserviceSetting.getServiceBrandingEntity();
          String version = ServiceCreatorUtils.getLatestVersionStr(
              zcservice.getZCServiceApproval().getServiceApprovalEntities(
                  ServiceCreatorUtils.ServiceStatus.PUBLISHED));
          // Inactive services are hidden. A missing app setting entity does not hide the app.
          if (zcserviceSetting.getAppSettingEntity() != null && ServiceCreatorUtils.ServiceStatus.INACTIVE.getIntValue()
              == zcserviceSetting.getAppSettingEntity().getStatus().intValue()) {
            return;
          }

          Map<String, Object> appInfo = new HashMap<String, Object>();

          // getSharedBy must be numeric here. A parse failure skips the app through the per-app
          // catch.
          String domainName = ApplicationProperties.getAppProperty(Long.parseLong(getSharedBy()),
              app.getApplicationId(), 518);
          String appLogoPath = ApplicationProperties.getAppProperty(Long.parseLong(getSharedBy()),
              app.getApplicationId(), 519);
          appInfo.put("appurl",
              request.getServerName() + "/" + getSharedByDisp() + "/" + app.getLinkName() + "/edit");
          // These flags depend only on whether the stored domain or logo property exists, not on
          // its value.
          appInfo.put("isPublished", domainName != null);
          appInfo.put("linkName", app.getLinkName());
          appInfo.put("applicationName", app.getApplicationName());
          appInfo.put("applicationNameEncoded", IAMEncoder.encodeJavaScript(app.getApplicationName()));
          appInfo.put("creationDate", app.getCreationDate());
          appInfo.put("applicationId", app.getApplicationId());
          appInfo.put("HASLOGO", appLogoPath != null);
          // A latest published version of "0.0" means nothing has been published yet. In that case
          // the publish flag is false and no version key is set.
          if (version.equals("0.0")) {
            appInfo.put("publish", false);
          } else {
            appInfo.put("publish", true);
            appInfo.put("version", version);
          }

          if (appBranding.getLogo() != null) {
            appInfo.put("branding", "true");
            appInfo.put("APPID", app.getApplicationId());
            appInfo.put("MODIFIED_TIME", appBranding.getModifiedTime());
          } else {
            appInfo.put("branding", "false");
          }

          // Theme color is chosen from the character sum of the application name
          String applicationName = app.getApplicationName();
          Integer asciiCode = 0;
          for (int i = 0; i < applicationName.length(); i++) {
            asciiCode += applicationName.charAt(i);
          }
          // The character sum modulo 7 always yields an index from 0 to 6, so the same name always
          // gets the same color. For example, "Ab" gives 65 + 98 = 163, and 163 % 7 = 2, which is
          // "blue".
          asciiCode %= 7;
          appInfo.put("appColor", themeColors[asciiCode]);

          // The icon takes the first letters of the first two words, or the first two characters
          // of a single word, or the whole name when it is one character. "Order Tracker" gives
          // "OT" and "sales" gives "SA". An empty name throws here, and that app is left out of
          // the list.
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
          // The suffix depends on isZohoService. For example, subdomain "acme" followed by the
          // chosen rebrand suffix forms both domainname and domainurl.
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
      // This is true when at least one active client exists.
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
    PrintWriter out = null;
    try {
      response.setContentType(ZohoCreatorUtil.ResponseContentTypes.TEXT_HTML_UTF8);
      response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
      out = response.getWriter();
      // On dev and local setups, no mail is sent and the reply is always "error".
      if (!"dev".equalsIgnoreCase(DataModelConstants.ZC_SETUPNAME)//No I18N
          && !"local".equalsIgnoreCase(DataModelConstants.ZC_SETUPNAME)) {//No I18N
        CreatorUser loginUser = CreatorUser.getUserByZuid(CreatorIAMUtil.getCurrentZuid());
        logger.log(Level.SEVERE, "[Creator Platform] - requestService user - {0}", loginUser.getZUID());//No I18N
        // A ZUID of 0 is treated as no logged-in user and gets "error".
        if (loginUser.getZUID() != 0) {
          String msg = "A new service request raised in Creator Platform. \n\nEmailId = "//No I18N
              + loginUser.getPrimaryEmail() + "\nZUID = " + loginUser.getZUID() + "\nspaceName = "//No I18N
              + ServiceCreatorUtils.getPlatformDeveloperScreenName(loginUser.getZUID())
              + "\nsetup = " + PropertiesUtil.ZCProperties.get("setup");//No I18N
          SendMailUtil.sendUserNotificationMails(DataModelConstants.MAILAPIEMAIL_KEY,
              BusinessUtil.getRebrandValForKey("platformMailId"),
              "[Platform Service Request] - Setup - " + PropertiesUtil.ZCProperties.get("setup"), msg,//No I18N
              null, null, null, "Service request", null, "", "", false);//No I18N
          // The reply body is the plain word "success" or "error", not JSON.
          out.print("success");//No I18N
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
    PrintWriter out = null;
    Map<String, Long> appIds = new HashMap<>();
    try {
      response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
      response.setCharacterEncoding("UTF-8");
      out = response.getWriter();

      String appName = request.getParameter("appName");
      boolean isZohoService = (request.getParameter("zohoService") != null) //No I18N
          && "yes".equals(request.getParameter("zohoService"));//No I18N

      // A missing subdomain parameter throws here and is answered as a general error.
      String subdomain = (request.getParameter("subdomain")).toLowerCase();//No I18N
      boolean domainAvailable =
          ServiceCreatorUtils.isScreenNameAvailable(subdomain, isZohoService);

      JSONObject responseJson = new JSONObject();
      // Availability is checked before anything is imported, so a taken subdomain creates no apps.
      if (!domainAvailable) {
        responseJson.put("status", "error");//No I18N
        responseJson.put("errorId", ServiceCreatorException.ErrorCode.DOMAIN_NAME_UNAVAILABLE.getErrorId());//No I18N
        out.print(responseJson);
        return;
      }

      ServiceCreatorBean serviceCreatorBean =
          (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean");

      @SuppressWarnings("unchecked")
      ArrayList<UploadedFileItem> filesList = (ArrayList<UploadedFileItem>) request
          .getAttribute("MULTIPART_FORM_REQUEST");//No I18N
      StringBuffer bufferout = new StringBuffer();
      // Only the first uploaded file is read, in chunks of up to 1024 bytes. If no file was
      // uploaded, the get call throws and the request is answered as a general error.
      try (InputStream is = new FileInputStream(filesList.get(0).getUploadedFile());) {
        final int BUF_LEN = 1024;
        byte[] bytes = new byte[BUF_LEN];
        int c = 0;
        while ((c = is.read(bytes, 0, BUF_LEN)) != -1) {
          bufferout.append(new String(bytes, 0, c));
        }
      }

      WorkflowBean wfBean = new WorkflowBean();
      wfBean.setLoginZUID(getLoginUserZuid());
      // The owner is the sharedBy attribute, which may differ from the login user set just above.
      wfBean.setOwnerZUID(new Long(getSharedBy()));
      wfBean.setScript(bufferout.toString());
      wfBean.setIpAddress(request.getRemoteAddr());
      wfBean.setFromServiceType(ServiceUtil.SERVICE_TYPE_PLATFORM);

      // The returned map holds the productionAppId, stageAppId and ideAppId keys that are used
      // below and in the rollback.
      appIds = serviceCreatorBean.importService(appName, this.getSharedBy(), isZohoService,wfBean);

      ZCApplication zcapp =
          MetaManagerBeanImpl.getInstance().getApplication(appIds.get("productionAppId"));

      // The development and stage apps take the production link name plus a suffix. For example,
      // production "orders" gives "orders-ide" and "orders-stage". The response below repeats the
      // same names.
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
      // This rolls back whichever of the three apps the import created. If the import itself
      // threw, appIds is still empty and nothing is deleted.
      try {
        ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean();
        // Cleanup deletes the production app first, then stage, then the development app. Each
        // delete runs only if its id was returned.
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
        // The error id is chosen by matching text in the exception message, so rewording those
        // messages upstream turns them into GENERAL_ERROR. A null message also maps to
        // GENERAL_ERROR.
        String errorMessage = e.getMessage();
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

}
