package com.zoho.creator.service.util;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.ServiceOrgAPI;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zoho.accounts.AccountsConstants;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.SecureRandomStringUtils;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Installed_Packages;
import com.zoho.creator.entitymodel.appcreator.Package_Versions;
import com.zoho.creator.entitymodel.appcreator.Plan_Limit;
import com.zoho.creator.entitymodel.appcreator.Service_Addon;
import com.zoho.creator.entitymodel.appcreator.Service_Limit;
import com.zoho.creator.entitymodel.appcreator.Service_Plan;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServicePlan;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.service.deluge.util.ZCPScriptConstants;
import com.zoho.creator.service.exception.ServiceCreatorException;
import com.zoho.creator.service.space.NonZohoServiceSpace;
import com.zoho.creator.service.space.ServiceSpace;
import com.zoho.creator.service.space.ZohoServiceSpace;
import com.zoho.creator.service.task.ServiceClientSignupTask;
import com.zoho.resource.ResourceException;
import com.zoho.zfs.DFileAPI;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceCreatorUtils {

  private static final Logger LOGGER = Logger.getLogger(ServiceCreatorUtils.class.getName());

  public static enum ServiceType {
    PRODUCTION(0, "PRODUCTION"),
    DEVELOPMENT(1, "DEVELOPMENT"),
    STAGE(2, "STAGE");

    private final int intValue;
    private final String stringValue;

    ServiceType(int intValue, String stringValue) {
      this.intValue = intValue;
      this.stringValue = stringValue;
    }

    public int getValue() {
      return intValue;
    }

    /**
     * Unknown ints give null here, while the String overload throws. Callers of this overload must
     * check for null.
     */
    public static ServiceType fromValue(int intValue) {
      for (ServiceType serviceType : ServiceType.values()) {
        if (serviceType.intValue == intValue) {
          return serviceType;
        }
      }
      return null;
    }

    public String getStringValue() {
      return stringValue;
    }

    public static ServiceType fromValue(String value) {
      for (ServiceType serviceType : ServiceType.values()) {
        if (serviceType.stringValue.equals(value)) {
          return serviceType;
        }
      }
      throw new IllegalArgumentException("Invalid ServiceStatus: " + value);
    }
  }

  /**
   * Returns null when devSpaceId is null. Rows match appId in either column; if several match,
   * getRow takes one.
   */
  public static ServiceType getServiceType(Long appId, String devSpaceId) throws Exception {
    if (devSpaceId != null) {
      Persistence persistence = ZohoCreatorUtil.getPersistence(devSpaceId);
      SelectQuery sandBoxSelectQuery = new SelectQueryImpl(new Table("Sandbox"));
      sandBoxSelectQuery.addSelectColumns(
          Arrays.asList(
              new Column("Sandbox", "APPLICATION_ID"),
              new Column("Sandbox", "SANDBOX_APPLICATION_ID"),
              new Column("Sandbox", "TYPE"),
              new Column("Sandbox", "SANDBOX_ID")));
      Criteria sandBoxCriteria =
          ZCCriteria.get(new Column("Sandbox", "APPLICATION_ID"), appId, 0)
              .or(
                  ZCCriteria.get(
                      new Column("Sandbox", "SANDBOX_APPLICATION_ID"),
                      appId,
                      0));
      sandBoxSelectQuery.setCriteria(sandBoxCriteria);
      Row sandBoxRow = persistence.get(sandBoxSelectQuery).getRow("Sandbox");
      if (sandBoxRow != null) {
        // A row found through SANDBOX_APPLICATION_ID is always DEVELOPMENT, whatever its TYPE.
        // Only the row's own APPLICATION_ID can be PRODUCTION or STAGE. A null TYPE fails on
        // unboxing.
        if ((Integer) sandBoxRow.get("TYPE") == ServiceType.PRODUCTION.getValue()
            && ((Long) sandBoxRow.get("APPLICATION_ID")).equals(appId)) {
          return ServiceType.PRODUCTION;
        } else if ((Integer) sandBoxRow.get("TYPE") == ServiceType.STAGE.getValue()
            && ((Long) sandBoxRow.get("APPLICATION_ID")).equals(appId)) {
          return ServiceType.STAGE;
        } else {
          return ServiceType.DEVELOPMENT;
        }
      } else {
        // No sandbox entry: derive the type from the application's environment
        ServiceCreatorBean scBean =
            (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBeanST", devSpaceId);
        ZCApplication zcApp = scBean.getZCApplication(appId);

        // The environment decides the type only when no Sandbox row exists.
        EnvironmentUtil.EnvironmentType envType = EnvironmentUtil.getEnvironmentType(zcApp);
        return getServiceTypeFromEnvironmentType(envType);
      }
    }
    return null;
  }

  public static String getServiceHandlerScriptContent(
      String devSpaceId, Long appId, ZCPScriptConstants.ServiceHandlerType serviceHandlerType)
      throws DataAccessException {
    SelectQuery serviceHandlerQuery =
        new SelectQueryImpl(new Table("Service_Handler_Functions"));
    serviceHandlerQuery.addSelectColumns(
        Arrays.asList(
            new Column("Service_Handler_Functions", "APPLICATION_ID"),
            new Column("Service_Handler_Functions", "TYPE"),
            new Column("Service_Handler_Functions", "FUNCTION_ID"),
            new Column("Custom_Workflow", "FILE_ID"),
            new Column("Workflow_Files", "CONTENT"),
            new Column("Workflow_Files", "FILE_ID"),
            new Column("Custom_Workflow", "FUNCTION_ID"),
            new Column("Workflow_Files", "WORKFLOW_ID")));
    serviceHandlerQuery.setCriteria(
        ZCCriteria.get(
                new Column("Service_Handler_Functions", "APPLICATION_ID"),
                appId,
                0)
            .and(
                ZCCriteria.get(
                    new Column("Service_Handler_Functions", "TYPE"),
                    serviceHandlerType.getIntValue(),
                    0)));
    serviceHandlerQuery.addJoin(
        new Join(
            "Service_Handler_Functions",
            "Custom_Workflow",
            new String[] {"FUNCTION_ID"},
            new String[] {"FUNCTION_ID"},
            2));
    serviceHandlerQuery.addJoin(
        new Join(
            "Custom_Workflow",
            "Workflow_Files",
            new String[] {"FILE_ID"},
            new String[] {"WORKFLOW_ID"},
            2));
    DataObject dataObject = ZohoCreatorUtil.getPersistence(devSpaceId).get(serviceHandlerQuery);
    // Null when no handler, function and file chain exists. If several rows match, only the first
    // file's content is returned.
    return dataObject.isEmpty()
        ? null
        : dataObject.getFirstRow("Workflow_Files").get("CONTENT").toString();
  }

  public static String getPlanLinkName(ZCServicePlan zcservicePlan, String planLinkName)
      throws MissingMetaObjectException, DataAccessException {
    planLinkName = getValidLinkName(planLinkName);
    int counter = 1;
    while (zcservicePlan.getServicePlan(planLinkName) != null) {
      // Suffixes pile up rather than replace: "plan" taken gives "plan1", then "plan12", then
      // "plan123".
      planLinkName = planLinkName + counter;
      counter++;
    }
    return planLinkName;
  }

  /**
   * The order matters. Runs of other characters become "_", then leading digits are cut, then edge
   * underscores. "12 My-Plan!" gives "12_My_Plan_", then "_My_Plan_", then "My_Plan". Because
   * digits are cut first, "_1a" ends as "1a" with its digit kept, and "123" ends as "".
   */
  public static String getValidLinkName(String compLinkName) {
    compLinkName = replaceSpace(compLinkName);
    compLinkName = trimNumbers(compLinkName);
    compLinkName = trimEdges(compLinkName);
    return compLinkName;
  }

  private static String replaceSpace(String toReplace) {
    // One or more disallowed characters in a row collapse into a single "_". Existing underscores
    // stay, so "a__b" is unchanged.
    String pattern = "[^a-zA-Z0-9_]{1,}";

    String returnString = toReplace.replaceAll(pattern, "_");
    return returnString;
  }

  private static String trimNumbers(String name) {
    while (name.length() > 0 && Character.isDigit(name.charAt(0))) {
      name = name.substring(1);
    }
    return name;
  }

  private static String trimEdges(String name) {
    while (name.length() > 0 && name.charAt(0) == '_') {
      name = name.substring(1);
    }

    int length = name.length();
    // The length is re-read after each cut, so repeated trailing underscores are all removed.
    while (name.length() > 0 && name.charAt(length - 1) == '_') {
      name = name.substring(0, length - 1);
      length = name.length();
    }
    return name;
  }

  public static Map<String, Object> getPlanMap(
      ZCServicePlan zcservicePlan, Service_Plan servicePlan) throws DataAccessException {
    Map<String, Object> planMap = new HashMap<String, Object>();
    planMap.put("name", servicePlan.getName());
    planMap.put("servicePlanId", servicePlan.getServicePlanId().toString());
    planMap.put("status", servicePlan.getStatus());
    Double premium = servicePlan.getPremium();
    // A whole premium is stored as an Integer, so 100.0 serializes as 100, while 99.5 stays a
    // Double. A null premium fails on unboxing.
    if (premium == premium.intValue()) {
      planMap.put("premium", premium.intValue());
    } else {
      planMap.put("premium", premium);
    }
    String planDesc = servicePlan.getDescription();
    String[] planDescArray = null;
    if (planDesc != null) {
      // The description is a JSON array string, and each element is stored via toString. A null
      // description maps to null.
      JSONArray descArray = new JSONArray(planDesc);
      planDescArray = new String[descArray.length()];
      for (int index = 0; index < descArray.length(); index++) {
        planDescArray[index] = descArray.get(index).toString();
      }
    }
    planMap.put("description", planDescArray);
    planMap.put("preciseAnnualDiscount", servicePlan.getPreciseAnnualDiscount());
    // minUserLimit is set only when the plan has a limit row. isUserAddonAllowed is absent when
    // the service has no "User Limit". Addons are allowed only when the limit type is 1.
    Service_Limit serviceUserLimit = zcservicePlan.getServiceLimit("User Limit");
    Service_Addon userAddon = zcservicePlan.getUserAddon(servicePlan.getServicePlanId());
    if (serviceUserLimit != null) {
      Plan_Limit planLimit =
          zcservicePlan.getPlanLimit(
              servicePlan.getServicePlanId(), serviceUserLimit.getServiceLimitId());
      if (planLimit != null) {
        planMap.put("minUserLimit", planLimit.getMinCount());
        planMap.put(
            "isUserAddonAllowed", planLimit.getType().intValue() == 1L);
      } else {
        planMap.put("isUserAddonAllowed", false);
      }
    }
    // The value is a String when an addon id exists, and otherwise the Long -1. Readers must
    // accept both types.
    planMap.put(
        "paymentUserAddonId",
        userAddon != null && userAddon.getPaymentAddonId() != null
            ? userAddon.getPaymentAddonId().toString()
            : -1L);
    return planMap;
  }

  public static List<Map<String, Object>> getPlansList(ZCServicePlan zcservicePlan)
      throws DataAccessException {
    List<Map<String, Object>> planList = new ArrayList<Map<String, Object>>();
    // The list keeps the sequence order of the plan iterator.
    Iterator<Service_Plan> plans = zcservicePlan.getServicePlansBySeqOrder();
    Map<String, Object> planMap = new HashMap<String, Object>();
    while (plans.hasNext()) {
      Service_Plan servicePlan = plans.next();
      planMap = getPlanMap(zcservicePlan, servicePlan);
      planList.add(planMap);
    }
    return planList;
  }

  public static int getLastPlanSequenceNumber(Long serviceId) throws Exception {
    int lastPlanSequenceNumber = 0;
    SelectQuery planSelectQuery = new SelectQueryImpl(new Table("Service_Plan"));
    planSelectQuery.addSelectColumn(new Column("Service_Plan", "SEQUENCE_NUMBER"));
    planSelectQuery.addSelectColumn(new Column("Service_Plan", "SERVICE_ID"));
    planSelectQuery.addSelectColumn(new Column("Service_Plan", "SERVICE_PLAN_ID"));
    planSelectQuery.setCriteria(
        ZCCriteria.get(new Column("Service_Plan", "SERVICE_ID"), serviceId, 0)
            .and(
                ZCCriteria.get(
                    new Column("Service_Plan", "STATUS"),
                    ServiceConstants.PlanStatus.DELETED.getIntValue(),
                    1)));
    // The sort is descending, so the first row holds the highest sequence number. With no matching
    // plan the result stays 0. This uses the default persistence, not a space-specific one.
    planSelectQuery.addSortColumn(
        new SortColumn(new Column("Service_Plan", "SEQUENCE_NUMBER"), false));
    DataObject planDataObject = ZohoCreatorUtil.getPersistence().get(planSelectQuery);
    if (!planDataObject.isEmpty() && planDataObject.getFirstRow("Service_Plan") != null) {
      lastPlanSequenceNumber =
          (Integer) planDataObject.getFirstRow("Service_Plan").get("SEQUENCE_NUMBER");
    }
    return lastPlanSequenceNumber;
  }

  public static String getRandomWord(int length) {
    return SecureRandomStringUtils.randomAlphabeticLower(length);
  }

  /**
   * Unlike the member helpers, IAM errors propagate here. A null org id would fail on unboxing to
   * long.
   */
  public static long createAppAccount(String screenName, Long portalId, long zuid)
      throws ResourceException {
    ServiceOrgAPI serviceOrgApi = IAMProxy.getInstance().getServiceOrgAPI(portalId.toString());
    Long zsoid =
        serviceOrgApi.addServiceOrg(
            AccountsConstants.OrgType.CREATOR.getType(), screenName, zuid, null);
    return zsoid;
  }

  /**
   * Any exception is logged and turned into false, so callers cannot tell a failed call from a
   * refused one.
   */
  public static boolean addAppAccountMember(Long zsoid, Long zuid, int role, String portalId) {
    try {
      ServiceOrgAPI serviceOrgApi = IAMProxy.getInstance().getServiceOrgAPI(portalId);
      boolean status =
          serviceOrgApi.addMember(
              AccountsConstants.ServiceOrgType.CREATOR.getType(), zsoid, zuid, role);
      return status;
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "[ZCP] ADD APP ACCOUNT MEMBER - ERROR :: " + e.getMessage(), e);
    }
    return false;
  }

  /**
   * Like addAppAccountMember, failures and exceptions both come back as false.
   */
  public static boolean removeAppAccountMember(Long zsoid, Long zuid, String portalId) {
    try {
      ServiceOrgAPI serviceOrgApi = IAMProxy.getInstance().getServiceOrgAPI(portalId);
      boolean status =
          serviceOrgApi.deleteMember(AccountsConstants.ServiceOrgType.CREATOR.getType(), zsoid, zuid);
      return status;
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "[ZCP] REMOVE APP ACCOUNT MEMBER - ERROR :: " + e.getMessage(), e);
    }
    return false;
  }

  private static String getEntireAppDS(Long packageId, Long versionId, String developerSpaceId)
      throws Exception {
    String entireAppDs = "";
    ZohoCreatorBean devZcBean =
        (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", developerSpaceId);
    Package_Versions packageVersion =
        devZcBean.getPackage(packageId).getPackageVersionEntity(versionId);
    // Read the first zip entry whose name contains "EntireAppDS" from the stored package file
    try (InputStream packageFileInputStream =
        DFileAPI.getDFile(
            SpaceUtil.zfsToConnect(developerSpaceId), "CREATOR", packageVersion.getFilePath());
        ZipInputStream ziss = new ZipInputStream(packageFileInputStream)) {
      ZipEntry entry = null;
      while ((entry = ziss.getNextEntry()) != null) {
        if (entry.getName().contains("EntireAppDS")) {
          // Closing this reader also closes the zip stream, so the loop must break right after;
          // reading the next entry would fail on the closed stream. Each line gets "\n" appended,
          // so line endings become "\n" and the result always ends with one. The platform default
          // charset is used. If no entry matches, the result is "".
          try (BufferedReader br = new BufferedReader(new InputStreamReader(ziss))) {
            StringBuffer nb = new StringBuffer();
            String line = null;
            while ((line = br.readLine()) != null) {
              nb.append(line).append("\n");
            }
            entireAppDs = nb.toString();
          }
          break;
        }
      }
    }
    // The whole package data is logged at INFO.
    LOGGER.log(Level.INFO, "entireAppDS {0}", entireAppDs);
    return entireAppDs;
  }

  public static void addDataspace(ServiceClientSignupTask.Variables varInput) throws Exception {
    ZCService zcservice =
        MetaManagerBeanImpl.getInstance().getService(varInput.getAppId());
    ServiceSpace serviceSpace;
    // Only Bookings and Jeeves have a dedicated space. Other Zoho services are rejected, and
    // everything else gets a NonZohoServiceSpace.
    if (zcservice.isZohoBookings() || zcservice.isZohoJeeves()) {
      Gson gson = new GsonBuilder().create();
      ZohoServiceSpace.Variables zohoServiceVarInput = null;
      JSONObject zohoServiceJson = new JSONObject();
      zohoServiceJson.put(
          "zohoServiceName", zcservice.isZohoBookings() ? "ZohoBookings" : "ZohoJeeves");
      zohoServiceJson.put("remoteIP", varInput.getIpAddress());
      zohoServiceJson.put("isSchedule", true);
      // Built as JSON and read back through Gson, so these keys must match field names of
      // ZohoServiceSpace.Variables.
      zohoServiceVarInput =
          gson.fromJson(zohoServiceJson.toString(), ZohoServiceSpace.Variables.class);
      serviceSpace = new ZohoServiceSpace(varInput.getDeveloperScope(), varInput.getAppId(), zohoServiceVarInput);
    } else if (zcservice.isZohoService()) {
      throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.INVALID_ZOHO_SERVICE);
    } else {
      serviceSpace = new NonZohoServiceSpace(varInput.getDeveloperScope(), varInput.getAppId());
    }
    serviceSpace.setIpAddress(varInput.getIpAddress());
    serviceSpace.setreviewVersionId(varInput.getVersionId());
    // Free dataspaces and review accounts are added without mapping. A review account never
    // reaches the isAddAndMap branch below, so the two mapFreeDataspace calls never both run.
    boolean isAddAndMap = !(varInput.isFreeDataspace() || varInput.isReviewAccount());
    String clientSpaceId = serviceSpace.addDataSpace(isAddAndMap);
    // Review accounts get fixed placeholder identity fields before mapping.
    if (varInput.isReviewAccount()) {
      varInput.setEmail(getReviewEmailId());
      varInput.setName("zcp_name");
      varInput.setLinkName("zcp_link");
      varInput.setClientId(clientSpaceId);
      ServiceCreatorUtils.mapFreeDataspace(varInput);
    }
    if (isAddAndMap) {
      varInput.setClientId(clientSpaceId);
      ServiceCreatorUtils.mapFreeDataspace(true, false, varInput);
    }
  }

  /**
   * Only "local" and "dev" setups resolve a live address: the current user's, or the super admin's
   * when there is none. Every other setup, and any exception, yields
   * ServiceConstants.REVIEW_EMAILID.
   */
  public static String getReviewEmailId() {
    try {
      String setup = PropertiesUtil.ZCProperties.get("setup");
      if ("local".equals(setup) || "dev".equals(setup)) {
        CreatorUser curentUser = CreatorIAMUtil.getCurrentUser();
        if (curentUser != null) {
          return curentUser.getPrimaryEmail();
        } else {
          ZohoCreatorBean zCBean =
              (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean");
          return zCBean.getSuperAdminEmail();
        }
      }
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "[ZCP] getReviewEmailId :: ", e);
    }
    return ServiceConstants.REVIEW_EMAILID;
  }

  public static void initSpaceCreationSchedule(
      ServiceClientSignupTask.Variables varInput, boolean restrictDuplication) throws Exception {
    ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", varInput.getDeveloperScope());
    ZCService zcservice = devSCBean.getService(varInput.getAppId());
    LOGGER.log(Level.SEVERE, "[ZCP][INFO] init space creation - isZohoService :: {0}", new Object[] {zcservice.isZohoService()});
    // The task first runs five seconds after it is created.
    long execTime = System.currentTimeMillis() + 5000;
    String varInputJson = varInput.toJson();
    String suffixTaskName = "";
    if (!varInput.getEmail().equals("zcp_email")) {
      String email = varInput.getEmail();
      // A non-Zoho service needs an email containing "@", or substring throws. The "zcp_email"
      // placeholder gets no suffix, so all such tasks share the bare task name, and the duplicate
      // check compares against that name.
      suffixTaskName = "_" + (zcservice.isZohoService() ? CreatorIAMUtil.getIAMUserObject(email).getZuid() + "" : email.substring(0,email.indexOf("@")));
    }
    if (restrictDuplication && ServiceClientSignupTask.doesTaskExists(suffixTaskName)) {
      throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.DUPLICATE_SCHEDULE);
    }
    SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
    zcSystemSchedule.addScheduleInput(ServiceClientSignupTask.Variables.class.getSimpleName(),"STRING", varInputJson);
    zcSystemSchedule.setTxnTimeOut(1800);
    zcSystemSchedule.create(ServiceClientSignupTask.class.getSimpleName()+suffixTaskName, ServiceClientSignupTask.class.getName(), execTime);
  }

  public static Long getPartnerSpaceIdfromClientSpaceId(Long clientSpaceId) throws Exception {
    ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", clientSpaceId.toString());
    // When packages are installed, the first one in the map's iteration order supplies the
    // developer account.
    if (!zohoCreatorBean.getInstalledPackages().isEmpty()) {
      Installed_Packages installedPackage = (Installed_Packages) zohoCreatorBean.getInstalledPackages().values().iterator().next();
      return installedPackage.getDeveloperAccount();
    }
    SelectQuery devSQ = new SelectQueryImpl(new Table("Installed_Package"));
    devSQ.addSelectColumn(new Column("Installed_Package", "INSTALLED_PACKAGE_ID"));
    devSQ.addSelectColumn(new Column("Installed_Package", "DEVELOPER_SCOPE"));
    // No criteria is set, so the first Installed_Package row is used. If there is no row, this
    // throws instead of returning null.
    return (Long)AppCreatorUtil.getPersistence(clientSpaceId.toString()).get(devSQ).getRow("Installed_Package").get("DEVELOPER_SCOPE");
  }
}
