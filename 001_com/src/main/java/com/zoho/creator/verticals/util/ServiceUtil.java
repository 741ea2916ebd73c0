/*
 * Gathers service-platform helpers: plan listings for two fixed applications, dataspace limit
 * properties with fallback defaults, a check on whether more spaces may be created, paged customer
 * listings, client signup and plan changes for trial or lapsed clients. The instance methods act
 * as Struts actions: the framework injects the request and response through the two setters before
 * getVersion, showServiceCustomers or changePage run, and view data goes out through
 * addToValueStack. The space-limit check caches its lookups in a caller-supplied EnumMap, so
 * repeated checks with one map reuse earlier values. Many methods catch exceptions, log them and
 * return a default instead of throwing.
 */
package com.zoho.creator.verticals.util;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.util.ValueStack;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.appcreator.Account;
import com.zoho.creator.entitymodel.appcreator.Plan_Limit;
import com.zoho.creator.entitymodel.appcreator.Service_Account;
import com.zoho.creator.entitymodel.appcreator.Service_Addon;
import com.zoho.creator.entitymodel.appcreator.Service_Plan;
import com.zoho.creator.entitymodel.appcreator.Subscriptions;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.platform.metaobject.ZCServicePlan;
import com.zoho.creator.service.exception.ServiceCreatorException;
import com.zoho.creator.service.handler.ZohoCreatorPlatformUtil;
import com.zoho.creator.service.pricing.ZCPNonZohoSubscriptionEmulator;
import com.zoho.creator.service.pricing.ZCPSubscriptionEmulator;
import com.zoho.creator.service.util.ServiceConstants;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.creator.verticals.constants.PlatformService;
import com.zoho.creator.verticals.constants.ZCPServiceType;
import com.zoho.creator.verticals.space.DataSpaceInfo;
import com.zoho.zcpi.pricing.constants.PricingConstants;

import java.io.PrintWriter;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;
import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceUtil implements ServletRequestAware,ServletResponseAware
{
  private static final Logger LOGGER = Logger.getLogger(ServiceUtil.class.getName());
  /**
   * Injected by the framework through setServletRequest; the request-driven methods read
   * parameters from it directly, so it must be set before they run.
   */
  protected HttpServletRequest request;
  protected HttpServletResponse response;
  protected static final String SUCCESS = "success";

  public void setServletResponse(HttpServletResponse response)
  {
    this.response = response;
  }

  public void setServletRequest(HttpServletRequest request) {
    this.request = request;
  }

  /**
   * Both fields start null and are filled on the first addToValueStack call; after that every key
   * goes into the same map on the same stack.
   */
  private ValueStack stack = null;
  private HashMap<String, Object> context = null;

  /**
   * Publishes a value to the view by putting it into one map pushed onto the Struts value stack,
   * so each key can be read in the view as a top-level property; putting an existing key again
   * replaces the earlier value.
   */
  protected void addToValueStack(String key, Object value)
  {
    // The stack is captured from the current ActionContext only once, so later calls on this
    // instance keep writing to the stack of the first call.
    stack = stack == null ? ActionContext.getContext().getValueStack() : stack;

    if ( context == null ) {
      context = new HashMap<String, Object>();
      // The map is pushed a single time and then mutated; pushing a new map per key would stack
      // many maps.
      stack.push(context);
    }
    context.put(key, value);
  }

  /**
   * Keys of the map used by isBelowSpaceLimit; in this code only TOTAL_SPACE, ALREADY_IN_PROGRESS
   * and SPACE_LIMIT are filled.
   */
  public enum SPACE_LIMIT_INFO{
    SPACE_LIMIT,
    TOTAL_SPACE,
    FREE_SPACE,
    FREE_SPACE_CRITICAL_PERCENT,
    ALREADY_IN_PROGRESS;
  }

  /**
   * Resolves the application's service and compares its platform service type with the one
   * getCreatorSolutions filters on; any exception during the lookup is logged and gives false.
   */
  public static boolean isCreatorOneSolution(long applicationId)
  {
    try {
      ZCService zcservice = (ZCService) MetaManagerBeanImpl.getInstance().getService(applicationId);
      PlatformService platformService = zcservice.getPlatformService();
      return platformService.getZcpServiceType() == ZCPServiceType.CREATORONE_ZOHO_SERVICE;
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "[SERVICE UTIL] ERROR WHILE CHECKING IS CREATORONESOLUTION :: ", e);
    }
    return false;
  }

  /**
   * Filters every PlatformService constant by that same service type; the result keeps declaration
   * order and is empty when none match.
   */
  public static PlatformService[] getCreatorSolutions() {
    return Arrays.stream(PlatformService.values()).filter(platformService -> platformService.getZcpServiceType() == ZCPServiceType.CREATORONE_ZOHO_SERVICE).toArray(PlatformService[]::new);
  }

  public static JSONObject getPlans()
  {
    List<String> appLinkNames = new ArrayList();
    appLinkNames.add("payroll");
    appLinkNames.add("procurement");
    return getPlanListForApplication(appLinkNames.iterator());
  }

  /**
   * For each link name, resolves application, then service, then its plan set, and lists plans in
   * sequence order as {LINK_NAME, DISPLAY_NAME} maps under the link name key. An exception for one
   * name ends the loop: names already handled stay in the result, the rest are absent.
   */
  private static JSONObject getPlanListForApplication(Iterator<String> appLinkNames)
  {
    JSONObject planMap = new JSONObject();
    try {
      MetaManagerBean mmB = 
        (MetaManagerBean)MetaManagerBeanImpl.getInstance();
      while (appLinkNames.hasNext()) {
        String appLinkName = (String)appLinkNames.next();
        List planNames = new ArrayList<>();
        ZCApplication zcApp = null;
        zcApp = mmB.getApplication(appLinkName);
        ZCService zcService = (ZCService)mmB.getService(zcApp.getApplicationId());

        ZCServicePlan zcServicePlan = (ZCServicePlan)mmB.getZCServicePlan(zcService.getServiceId());
        Iterator<Service_Plan> servicePlans = zcServicePlan.getServicePlansBySeqOrder();
        while (servicePlans.hasNext()) {
          Map planDetails = new HashMap();
          Service_Plan servicePlan = (Service_Plan)servicePlans.next();
          // The free plan is left out of every listing, so only the other plans can be offered.
          if (servicePlan.getLinkName().equals("Free_Plan"))
          {
            continue;
          }
          planDetails.put("LINK_NAME", servicePlan.getLinkName());
          planDetails.put("DISPLAY_NAME", servicePlan.getName());
          planNames.add(planDetails);
        }
        planMap.put(appLinkName, planNames);
      }
    }
    catch (Exception e) {
      LOGGER.log(Level.SEVERE, "Exception occurred while fetching Plans", e);
    }
    return planMap;
  }

  /**
   * Falls back to 50 when the property is missing or not an integer; the parse error is caught and
   * the default kept. A property value of "80" gives 80.
   */
  public static int getSpaceLimit(Long devSpaceId, Long appId) {
    int spaceLimit = 50;
    try {
      // 1615: application property holding the platform dataspace limit
      spaceLimit = (Integer)Optional.ofNullable(ApplicationProperties.getAppProperty(devSpaceId, appId, 1615)).map(Integer::parseInt).orElse(Integer.valueOf(spaceLimit));
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "Exception while fetching PLATFORM_DATASPACE_LIMIT", e);
    }
    return spaceLimit;
  }

  /**
   * Same lookup pattern as getSpaceLimit with a default of 40.
   */
  public static int getCriticalPercent(Long devSpaceId, Long appId) {
    int criticalPercent = 40;
    try {
      // 1616: application property holding the platform dataspace critical percent
      criticalPercent = (Integer)Optional.ofNullable(ApplicationProperties.getAppProperty(devSpaceId, appId, 1616)).map(Integer::parseInt).orElse(Integer.valueOf(criticalPercent));
    }
    catch (Exception e) {
      LOGGER.log(Level.SEVERE, "Exception while fetching PLATFORM_DATASPACE_CRITICAL_PERCENT", e);
    }
    return criticalPercent;
  }

  /**
   * Returns 0 when the bean lookup or call fails, so a failure counts as no spaces in progress.
   */
  public static int getPlatformFreeDataspaceToBeCreated(Long devSpaceId, Long appId) {
    int freeDataspaceToBeCreated = 0;
    try {
      ServiceCreatorBean serviceCreator = (ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBeanST");
      freeDataspaceToBeCreated = serviceCreator.getPlatformFreeDataspaceToBeCreated(devSpaceId, appId);
    }
    catch (Exception e) {
      LOGGER.log(Level.SEVERE, "Exception while fetching PLATFORM_FREE_DATASPACE_TO_BE_CREATED", e);
    }
    return freeDataspaceToBeCreated;
  }

  /**
   * Failures are only logged; the caller gets no signal that the count was not stored.
   */
  public static void updateFreeDataSpaceToBeCreated(Long devSpaceId, Long appId, int spaceCount) {
    try {
      ServiceCreatorBean serviceCreator = (ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBeanNS");
      serviceCreator.updateFreeDataSpaceToBeCreated(devSpaceId, appId, spaceCount);
    }
    catch (Exception e) {
      LOGGER.log(Level.SEVERE, "Exception while updating PLATFORM_FREE_DATASPACE_TO_BE_CREATED", e);
    }
  }

  /**
   * Passes the DataSpaceInfo's own spaceInfo map, so values filled during the check are put into
   * that map.
   */
  public static boolean isBelowSpaceLimit(DataSpaceInfo dataSpaceInfo, int numberOfSpaceToCreate) {
    return isBelowSpaceLimit(dataSpaceInfo, dataSpaceInfo.getSpaceLimitInfo(), numberOfSpaceToCreate);
  }

  /**
   * Fills only missing entries with putIfAbsent, so values set by the caller or by an earlier
   * check on the same map are not fetched again. Any exception, such as a non-numeric dev space
   * id, is logged and returns false, which treats the request as over the limit.
   */
  public static boolean isBelowSpaceLimit(DataSpaceInfo dataSpaceInfo, EnumMap<SPACE_LIMIT_INFO, Integer> spaceInfo, int numberOfSpaceToCreate)
  {
    try
    {
      // The dev space id is held as a String on DataSpaceInfo; null stays null, otherwise it is
      // parsed to Long.
      Long devSpaceId = dataSpaceInfo.getDevSpaceId() == null ? null : Long.valueOf(dataSpaceInfo.getDevSpaceId());
      Long appId = dataSpaceInfo.getDevAppId();
      Long serviceId = dataSpaceInfo.getZCService().getServiceId();
      ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBean");
      spaceInfo.putIfAbsent(SPACE_LIMIT_INFO.TOTAL_SPACE, Integer.valueOf(serviceCreatorBean.getTotalServiceAccountCount(serviceId).intValue()));
      // Spaces already being created are counted with existing ones so concurrent requests cannot
      // each pass the check alone.
      spaceInfo.putIfAbsent(SPACE_LIMIT_INFO.ALREADY_IN_PROGRESS, Integer.valueOf(getPlatformFreeDataspaceToBeCreated(devSpaceId, appId)));
      spaceInfo.putIfAbsent(SPACE_LIMIT_INFO.SPACE_LIMIT, Integer.valueOf(getSpaceLimit(devSpaceId, appId)));
      return isBelowSpaceLimit(((Integer)spaceInfo.get(SPACE_LIMIT_INFO.TOTAL_SPACE)).intValue(), ((Integer)spaceInfo.get(SPACE_LIMIT_INFO.ALREADY_IN_PROGRESS)).intValue(), ((Integer)spaceInfo.get(SPACE_LIMIT_INFO.SPACE_LIMIT)).intValue(), numberOfSpaceToCreate);
    } 
    catch (Exception e)
    {
      LOGGER.log(Level.SEVERE, "Unable to validate space limit", e);
    }return false;
  }

  /**
   * The sum must stay strictly below the limit. With 45 existing, 3 in progress and limit 50,
   * creating 1 gives 49 < 50 and passes, while creating 2 gives 50 and fails.
   */
  private static boolean isBelowSpaceLimit(int totalSpace, int alreadyInProgress, int spaceLimit, int numberOfSpacesToCreate) {
    return totalSpace + alreadyInProgress + numberOfSpacesToCreate < spaceLimit;
  }

  /**
   * Writes {"result": latestVersion} for the application named by appLinkName, or {"result":
   * "error"} on failure. A serviceType of "2" targets the "-stage" application; the parameter is
   * read before the try block, so it must be present.
   */
  public void getVersion()
  {
    PrintWriter out = null;
    JSONObject json = new JSONObject();
    String appLinkName = this.request.getParameter("appLinkName");
    appLinkName = this.request.getParameter("serviceType").equals("2") ? appLinkName + "-stage" : appLinkName;
    try {
      this.response.setContentType("text/html");
      this.response.setCharacterEncoding("UTF-8");
      out = this.response.getWriter();

      // The developer scope is found by the service URL, built from the link name plus the rebrand
      // domain pattern value.
      Long devScopeId = ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl(appLinkName + (String)BusinessUtil.getRebrandValForKey("customerportaldomainpattern"));
      ServiceCreatorBean devSCBean = (ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBean", devScopeId.toString());
      ZCApplication zcApp = devSCBean.getApplication(appLinkName);
      Long appId = zcApp.getApplicationId();
      String versionToPublish = devSCBean.getLatestVersionNo(appId);
      json.put("result", versionToPublish);
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "[SERVICE UTIL] ERROR WHILE FETCHING APP VERSION :: ", e);
      json.put("result", "error");
    }
    out.println(json);
  }

  /**
   * Loads the first page: starts from account id 0, takes 10 rows, fetch type NEXT. Only an
   * environmentType of exactly "Production" selects PRODUCTION; any other value selects STAGE.
   * totalRows is the size of this page, while the overall count is pushed as totalAccountCount by
   * showCustomers.
   */
  public String showServiceCustomers()
  {
    String appLinkName = this.request.getParameter("appLinkName");
    ServiceCreatorUtils.ServiceType serviceType = 
      request.getParameter("environmentType").equals("Production") ? ServiceCreatorUtils.ServiceType.PRODUCTION : ServiceCreatorUtils.ServiceType.STAGE;
    List<Map<String, Object>> customers = showCustomers(appLinkName, serviceType, 0L, 10, ServiceConstants.FetchType.NEXT.getIntValue());
    addToValueStack("environment", request.getParameter("environmentType"));
    addToValueStack("CUSTOMERS", customers);
    addToValueStack("totalRows", Integer.valueOf(customers.size()));
    addToValueStack("appLinkName", appLinkName);
    return "success";
  }

  /**
   * Same as showServiceCustomers but the cursor, page size and fetch direction come from the
   * request; fetchType, noOfObjects and accountId must be numeric, since parse errors are not
   * caught here.
   */
  public String changePage() {
    String appLinkName = this.request.getParameter("appLinkName");
    ServiceCreatorUtils.ServiceType serviceType = 
      request.getParameter("environmentType").equals("Production") ? ServiceCreatorUtils.ServiceType.PRODUCTION : ServiceCreatorUtils.ServiceType.STAGE;
    int fetchType = Integer.parseInt(request.getParameter("fetchType"));
    int noOfObjects = Integer.parseInt(request.getParameter("noOfObjects"));
    long accountId = Long.parseLong(request.getParameter("accountId"));
    List<Map<String, Object>> customers = showCustomers(appLinkName, serviceType, accountId, noOfObjects, fetchType);
    addToValueStack("environment", request.getParameter("environmentType"));
    addToValueStack("CUSTOMERS", customers);
    addToValueStack("totalRows", Integer.valueOf(customers.size()));
    addToValueStack("appLinkName", appLinkName);
    return "success";
  }

  /**
   * Resolves the developer's application (the "-stage" one for STAGE) and its service in the
   * current user's admin scope, then reads a page of service accounts from accountId onward. For
   * each account it reports name, dates, email, scope, and the version and status of the client's
   * copy of the app. On an exception the customers collected so far are returned and the min and
   * max ids are not pushed.
   */
  public List<Map<String, Object>> showCustomers(String appLinkName, ServiceCreatorUtils.ServiceType serviceType, long accountId, int noOfObjects, int fetchType) {
    List customers = new ArrayList<>();
    try {
      String devScope = SpaceUtil.getSpaceIdForAdminZuid(CreatorIAMUtil.getCurrentZuid()).toString();
      String stageAppLinkName = appLinkName + "-stage";
      ZohoCreatorBean zcBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean", devScope);
      ZCApplication zcApp = (ZCApplication)zcBean.getApplication(serviceType.equals(ServiceCreatorUtils.ServiceType.STAGE) ? stageAppLinkName : appLinkName);
      Long appId = zcApp.getApplicationId();
      ZCService zcService = (ZCService)zcBean.getService(appId);
      Long serviceId = zcService.getServiceId();

      ServiceCreatorBean scBean = (ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBean", devScope);
      ZCServiceClients zcserviceClients = scBean.getZCServiceClients(serviceId);
      Iterator<Service_Account> serviceAccountItr = zcserviceClients.getServiceAccountEntities(accountId, noOfObjects, null, fetchType);
      // The total count covers all accounts of the service, not just this page.
      long totalAccountCount = scBean.getTotalServiceAccountCount(serviceId).intValue();
      addToValueStack("totalAccountCount", Long.valueOf(totalAccountCount));
      // Starting at the extremes lets the first account set both bounds; with an empty page
      // Long.MAX_VALUE and Long.MIN_VALUE are pushed unchanged.
      long minAccountId = Long.MAX_VALUE;
      long maxAccountId = Long.MIN_VALUE;
      while (serviceAccountItr.hasNext()) 
      {
        Map customerMap = new HashMap<>();
        Service_Account serviceAccount = (Service_Account)serviceAccountItr.next();
        Account account = serviceAccount.getAccountIdBean();
        // The client's scope id is both shown and used below to look up beans bound to that
        // client's scope.
        String clientScope = account.get("SCOPE_ZAID").toString();
        Long clientAccountID = (Long)account.get("ACCOUNT_ID");
        customerMap.put("accountname", account.get("NAME"));
        customerMap.put("createdtime", account.get("CREATION_DATE"));
        customerMap.put("clientScope", clientScope);
        customerMap.put("accountCreationTime", serviceAccount.getAccountCreationDate() == null ? "" : serviceAccount.getAccountCreationDate());        
        customerMap.put("email", account.getSuperAdminEmail()); 

        if (minAccountId > clientAccountID.longValue())
        {
          minAccountId = clientAccountID.longValue();
        }
        if (maxAccountId < clientAccountID.longValue())
        {
          maxAccountId = clientAccountID.longValue();
        }
        ZohoCreatorBean clientZCBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean", clientScope);
        // The client copy is looked up by the plain link name even when listing the stage
        // environment.
        ZCApplication clientApp = clientZCBean.getApplication(appLinkName);
        Long clientAppId = clientApp.getApplicationId();

        ServiceCreatorBean clientSCBean = (ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBean", clientScope);
        DataObject installAppProgress = clientSCBean.getInstallationAppProgressDataObject(clientAppId);

        // No installation progress row means the latest version is reported as published;
        // otherwise the row's version and its mapped status are reported.
        if (installAppProgress.isEmpty())
        {
          customerMap.put("version", clientSCBean.getLatestVersionNo(clientAppId));
          customerMap.put("log", EnvironmentUtil.ProgressInfo.PUBLISHED.getSimplifiedStatus());
        }
        else {
          Row row = installAppProgress.getRow("Installation_App_Progress");
          customerMap.put("version", row.getString("VERSION_NO"));
          customerMap.put("log", EnvironmentUtil.ProgressInfo.getProgressInfo(row.getInt("STATUS")).getSimplifiedStatus());
        }

        customers.add(customerMap);
      }

      addToValueStack("minAccountId", Long.valueOf(minAccountId));
      addToValueStack("maxAccountId", Long.valueOf(maxAccountId));
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "Exception while fetching Creator One Clients for appLinkName :: {0}", appLinkName);
      LOGGER.log(Level.SEVERE, "Exception occurred:: ", e);
    }

    return customers;
  }

  /**
   * Builds a DataSpaceInfo for the signup and hands it to the bean. A ServiceCreatorException is
   * logged and rethrown unchanged; any other exception first reverts the account update, then is
   * rethrown.
   */
  public static void verticalClientSignup(String devScopeId, long devAppId, String clientEmail, ServiceCreatorUtils.ServiceType serviceType) throws Exception {
    LOGGER.log(Level.SEVERE, "Client sign up params:: devScopeId:: {0}, devAppId:: {1}, clientEmail:: {2}, serviceType:: {3}", new Object[] { devScopeId, Long.valueOf(devAppId), clientEmail, serviceType });
    DataSpaceInfo dataSpaceInfo = new DataSpaceInfo();
    try {
      ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBean", devScopeId);
      dataSpaceInfo.setDevSpaceId(devScopeId.toString());
      dataSpaceInfo.setDevAppId(Long.valueOf(devAppId));
      dataSpaceInfo.setClientEmail(clientEmail);
      dataSpaceInfo.setServiceType(serviceType);
      // A fresh map means the space-limit check during signup fetches all its values anew.
      dataSpaceInfo.setSpaceLimitInfo(new EnumMap<>(SPACE_LIMIT_INFO.class));
      serviceCreatorBean.verticalClientSignup(dataSpaceInfo);
      LOGGER.log(Level.SEVERE, "Client Sign Up Completed Successfully :: ");
    } catch (ServiceCreatorException sce) {
      LOGGER.log(Level.SEVERE, "[SCE] Error occurred while Sign up ::", sce);
      throw sce;
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "Client Sign Up Exception :: ", e);
      // A client scope id of 0 means none was assigned before the failure, so null is passed to
      // the revert.
      String clientSpaceId = dataSpaceInfo.getClientScopeId() == 0L ? null : String.valueOf(dataSpaceInfo.getClientScopeId());
      ServiceCreatorUtils.revertUpdateAccount(clientSpaceId, devScopeId);
      throw e;
    }
  }

  /**
   * Always returns a message string rather than throwing; errors are caught and put into the
   * message. Only trial accounts, or accounts whose subscription is trial-expired, cancelled or
   * expired, may change plan: first a trial subscription on the target plan is enabled, then for
   * lapsed accounts a trial-cancel subscription to the free plan follows.
   */
  public static String changePlan(String clientScope, String appLinkName, String planName)
  {
    String response = "";
    try {
      int spaceType = SpaceUtil.getSpaceType(Long.parseLong(clientScope));

      // plan changes are only allowed for space types 15 and 16
      if ((spaceType == 15) || (spaceType == 16)) {
        Long devScope = ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl(appLinkName + (String)BusinessUtil.getRebrandValForKey("customerportaldomainpattern"));
        ServiceCreatorBean devSCBean = (ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBean", devScope.toString());
        ZCApplication developerApp = devSCBean.getApplication(appLinkName);
        ZCService zcservice = devSCBean.getService(developerApp.getApplicationId());
        ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(zcservice.getServiceId());
        // The client's service account is found under the developer's service by the client scope
        // id.
        Service_Account serviceAccount = zcserviceClients.getServiceAccountEntityByScopeZaid(Long.valueOf(Long.parseLong(clientScope)));
        long serviceAccountId = serviceAccount.getServiceAccountId();
        // Only the first subscription entity is used; with none, next() throws
        // NoSuchElementException, which ends up in the error message.
        Subscriptions subscriptions = (Subscriptions)zcserviceClients.getSubscriptionEntities(serviceAccountId).next();
        boolean isTrial = subscriptions.getIsTrail();
        // These three statuses mark an account that has lapsed from a subscription and is treated
        // here like a free plan account.
        boolean isFreePlan = ((subscriptions.getStatus().equals(ServiceConstants.SubscriptionStatus.TRIAL_EXPIRED.getIntValue())) || (subscriptions.getStatus().equals(ServiceConstants.SubscriptionStatus.SUBSCRIPTION_CANCELLED.getIntValue())) || (subscriptions.getStatus().equals(ServiceConstants.SubscriptionStatus.SUBSCRIPTION_EXPIRED.getIntValue())));
        if ((isTrial) || (isFreePlan))
        {
          ZCServicePlan zcServicePlan = devSCBean.getZCServicePlan(zcservice.getServiceId());

          Service_Plan currentPlan = zcServicePlan.getServicePlan(subscriptions.getServicePlanId());

          Service_Plan targetPlan = zcServicePlan.getServicePlan(planName);

          // Choosing the plan already active returns a message without touching any subscription.
          if (currentPlan.equals(targetPlan)) {
            response = response + "Target Plan cannot be same as the Active plan";
            return response;
          }

          // The limit is read for the target plan and the "User Limit" service limit; its minimum
          // count becomes the add-on total.
          Plan_Limit currentPlanLimit = zcServicePlan.getPlanLimit(targetPlan.getServicePlanId(),zcServicePlan.getServiceLimit("User Limit").getServiceLimitId());

          Service_Addon userAddon = zcServicePlan.getUserAddon(targetPlan.getServicePlanId());

          // With a minimum count of 5 this yields the add-on entry {"total": 5, "id": <the target
          // plan's user add-on payment id>}.
          Long userAddonCnt = Long.valueOf(currentPlanLimit.getMinCount().intValue());
          JSONObject addOnObject = new JSONObject();
          addOnObject.put("total", userAddonCnt);
          addOnObject.put("id", userAddon.getPaymentAddonId());
          
          JSONArray addOnArray = new JSONArray();
          addOnArray.put(addOnObject);

          long paymentPlanId = targetPlan.getPaymentPlanId();

          // The trial is set up monthly, with expiry at the current time and isStage fixed to
          // false whatever the environment.
          ZCPSubscriptionEmulator zcpSubscriptionEmulator = new ZCPSubscriptionEmulator.Builder<>(PricingConstants.Service.PLATFORM, PricingConstants.SubscriptionMode.TRIAL_ENABLE)
            .withPlanId(paymentPlanId)
            .withAddonArray(addOnArray)
            .withFrequency(PricingConstants.PlanPeriod.MONTHLY_PAYMENT.getStorePayPeriod())
            .withExpiryDate(new Timestamp(System.currentTimeMillis()).getTime())
            .withServiceId(zcservice.getPaymentServiceId())
            .withZid(Long.parseLong(clientScope)).withIsStage(false)
            .build();

          LOGGER.log(Level.SEVERE, "[ZCP][INFO] HANDLE PRICING FOR COneSolutions - Map --> enable Trial plan for paymentPlanId :: {0}", new Object[] { Long.valueOf(paymentPlanId) });
          zcpSubscriptionEmulator.doSubscription();

          // Lapsed accounts get a second subscription call that cancels the trial onto the free
          // plan.
          if (isFreePlan) {
            LOGGER.log(Level.SEVERE, "[ZCP] [INFO] Free Plan account to be downgraded :: {0}", clientScope);

            ZCPNonZohoSubscriptionEmulator.Builder zcpSubscriptionEmulatorBuilder = null;

            ServiceCreatorUtils.ServiceType serviceType = ServiceCreatorUtils.getServiceType(developerApp.getApplicationId(), devScope.toString());
            boolean isStage = serviceType.equals(ServiceCreatorUtils.ServiceType.STAGE);

            // This check only logs; the downgrade still proceeds.
            if ((serviceAccount != null) && (!zcserviceClients.getSubscriptionEntities(serviceAccountId).hasNext()))
            {
              LOGGER.log(Level.SEVERE, 
                "[ZCP][INFO] SERVICE TRIAL PLAN DISABLE - EXECUTE --> Subscription entity is empty serviceAccountId :: {0}", Long.valueOf(serviceAccountId));
            }

            Service_Plan freePlan = zcServicePlan.getServicePlan("Free_Plan");

            // Production uses the payment service and plan ids; stage uses the internal service
            // and plan ids.
            long storeServiceId = serviceType == ServiceCreatorUtils.ServiceType.PRODUCTION ? zcservice.getPaymentServiceId() : zcservice.getServiceId();
            long storePlanId = serviceType == ServiceCreatorUtils.ServiceType.PRODUCTION ? freePlan.getPaymentPlanId() : freePlan.getServicePlanId();

            zcpSubscriptionEmulatorBuilder = (ZCPNonZohoSubscriptionEmulator.Builder)new ZCPNonZohoSubscriptionEmulator.Builder(PricingConstants.SubscriptionMode.TRIAL_CANCEL).withPlanId(storePlanId).withFrequency(PricingConstants.PlanPeriod.MONTHLY_PAYMENT.getStorePayPeriod()).withExpiryDate(new Timestamp(System.currentTimeMillis()).getTime()).withServiceId(storeServiceId).withZid(Long.parseLong(clientScope));

            // The client's payment profile id is carried over from the existing subscription.
            zcpSubscriptionEmulator = ((ZCPNonZohoSubscriptionEmulator.Builder)zcpSubscriptionEmulatorBuilder.withIsStage(isStage)).withProfileId(subscriptions.getPaymentProfileId()).build();

            JSONObject jsonObject = zcpSubscriptionEmulator.doSubscription();
            boolean result = jsonObject.getString("result").equals("success");
            // A result other than "success" throws, which the outer catch turns into an error
            // message; the trial enabled earlier is not undone by this method.
            if (!result) {
              throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.SUBSCRIPTION_EMULATOR_ERROR);
            }
            LOGGER.log(Level.SEVERE, "[ZCP] [INFO] Free Plan account downgraded successfully");
          }

          response = response + "Plan has been changed successfully to " + planName + " for Scope ID:: " + clientScope;
        } else {
          LOGGER.log(Level.SEVERE, "Plan change attempted for paid account :: {0}", clientScope);
          response = response + "Plan change attempted for paid account :: " + clientScope;
        }
      } else {
        LOGGER.log(Level.SEVERE, "Plan change attempted for Invalid account type:: {0}", clientScope);
        response = response + "Plan change attempted for Invalid account type:: " + clientScope;
      }
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "Exception occurred while changing plan for Scope ID:: {0}", clientScope);
      LOGGER.log(Level.SEVERE, "Error trace:: ", e);
      response = response + "Error occurred while changing plan for:: " + clientScope + " " + e.getMessage();
    }

    return response;
  }
}
