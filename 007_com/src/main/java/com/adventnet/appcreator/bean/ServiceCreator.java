/*
 * Runs the service-builder side of the platform. It creates the IDE, stage and production apps for
 * a new service and publishes package versions to production and to client apps. It reserves,
 * signs up and deletes client spaces, changes a client's owner or primary email, manages customer
 * portal domains, and installs or updates extensions and their widgets. Many methods get a sibling
 * bean through BeanUtil.lookup with a developer or client space id, so the work runs against that
 * space's data. Developer-side rows such as Account, Service_Account and Subscriptions sit apart
 * from client-side rows such as MyUsers, so multi-space flows write to each in a fixed order. Many
 * members only delegate to utility classes.
 */
package com.adventnet.appcreator.bean;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.integration.util.ZohoIntegrationUtil;
import com.adventnet.appcreator.scheduler.utils.ScheduleConstants;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.ServiceOrgAPI;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.mfw.bean.Initializable;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.ServiceConfigSupplier;
import com.zoho.creator.authorization.signup.WorkspaceContext;
import com.zoho.creator.authorization.signup.WorkspaceProcessor;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authorization.util.IAMHandlerUtil;
import com.zoho.creator.authz.functionbean.SharedWorkspacesFnBean;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.cassandra.registryaccess.RegistryAccessApiImpl;
import com.zoho.creator.cassandra.registryaccess.RegistryUser;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.customapps.marketplace.exception.InstallationException;
import com.zoho.creator.deluge.execute.DelugeExecution;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.deluge.util.ErrorUtil;
import com.zoho.creator.devzone.util.DevZoneWorkspaceUtil;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.bean.PopulationBeanImpl;
import com.zoho.creator.edit.bean.WidgetParamDiff;
import com.zoho.creator.edit.deluge.action.CustomWorkflow;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ExtensionADLMUtil;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.edit.util.WidgetsUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Account;
import com.zoho.creator.entitymodel.appcreator.Contact;
import com.zoho.creator.entitymodel.appcreator.Extension;
import com.zoho.creator.entitymodel.appcreator.Package_Versions;
import com.zoho.creator.entitymodel.appcreator.Patch;
import com.zoho.creator.entitymodel.appcreator.Plan_Feature;
import com.zoho.creator.entitymodel.appcreator.Service_Account;
import com.zoho.creator.entitymodel.appcreator.Service_Account_Contact;
import com.zoho.creator.entitymodel.appcreator.Service_Approval;
import com.zoho.creator.entitymodel.appcreator.Service_Contact;
import com.zoho.creator.entitymodel.appcreator.Service_Plan;
import com.zoho.creator.entitymodel.appcreator.Subscriptions;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.extension.components.Widget;
import com.zoho.creator.extension.constants.ExtensionConstants;
import com.zoho.creator.extension.install.ExtensionInstaller;
import com.zoho.creator.extension.install.bean.ExtensionInstallBean;
import com.zoho.creator.extension.util.ApplicationExtensionUtil;
import com.zoho.creator.extension.util.ExtensionUtil;
import com.zoho.creator.extension.util.InstalledExtensionUtil;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCClientApplication;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.metaobject.ZCUniqueComponents;
import com.zoho.creator.metaobject.application.ApplicationMeta;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.action.PackageAction;
import com.zoho.creator.packages.command.PatchContext;
import com.zoho.creator.packages.command.PatchProcessor;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.packages.util.PackageVersionsConstants;
import com.zoho.creator.packages.v2.util.ServiceADLMUtil;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceAPI;
import com.zoho.creator.platform.metaobject.ZCServiceApproval;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.platform.metaobject.ZCServiceHandlers;
import com.zoho.creator.platform.metaobject.ZCServiceLive;
import com.zoho.creator.platform.metaobject.ZCServicePlan;
import com.zoho.creator.platform.metaobject.ZCServiceSettings;
import com.zoho.creator.platform.metaobject.ZCServiceTemplates;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.meta.CreatorPlan;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.service.deluge.ZCPScriptProcessor;
import com.zoho.creator.service.deluge.dto.ZCPHelperScriptInfo;
import com.zoho.creator.service.deluge.dto.ZCPScriptInfo;
import com.zoho.creator.service.deluge.dto.ZCPScriptOutPut;
import com.zoho.creator.service.deluge.util.ZCPScriptConstants;
import com.zoho.creator.service.deluge.util.ZCPScriptUtil;
import com.zoho.creator.service.exception.ServiceCreatorException;
import com.zoho.creator.service.handler.ZohoCreatorPlatformUtil;
import com.zoho.creator.service.pricing.ServicePlanInfo;
import com.zoho.creator.service.space.NonZohoServiceSpace;
import com.zoho.creator.service.space.ServiceOrgSpace;
import com.zoho.creator.service.space.ServiceSpace;
import com.zoho.creator.service.space.ZohoServiceSpace;
import com.zoho.creator.service.task.SendServiceEmailTask;
import com.zoho.creator.service.task.ServiceClientSignupTask;
import com.zoho.creator.service.task.ServiceTrialPlanDisableTask;
import com.zoho.creator.service.template.EmailTemplate;
import com.zoho.creator.service.util.PlatformUtil;
import com.zoho.creator.service.util.ServiceAPIsUtil;
import com.zoho.creator.service.util.ServiceConstants;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.creator.service.util.ServicePaymentAPIUtil;
import com.zoho.creator.service.util.ServicePaymentUtil;
import com.zoho.creator.signup.implementation.OtherServiceSignupImpl;
import com.zoho.creator.signup.interfaces.OtherServiceSignupBean;
import com.zoho.creator.signup.util.Service;
import com.zoho.creator.signup.util.SignupInfo;
import com.zoho.creator.solutions.ediscovery.SolutionsEDiscoveryManager;
import com.zoho.creator.util.CoreUtils;
import com.zoho.creator.verticals.constants.PlatformService;
import com.zoho.creator.verticals.space.DataSpaceFactory;
import com.zoho.creator.verticals.space.DataSpaceInfo;
import com.zoho.creator.verticals.space.signup.ClientSignup;
import com.zoho.creator.verticals.util.ServiceUtil;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.logger.DebugLogger;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.zfs.DFileAPI;
import com.zoho.zfs.ZFileAPI;
import com.zoho.zohoone.ZohoOneAPIUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Keeps no instance state beyond the static logger. Methods here reach the ServiceCreatorBean or
 * ZohoCreatorBean of another space through BeanUtil.lookup keyed by that space's id, so one call
 * can read the developer space and write the client space.
 */
public class ServiceCreator implements Initializable, ServiceCreatorBean {


  private static final Logger LOGGER = Logger.getLogger(ServiceCreator.class.getName());


  /**
   * Left empty because the class has no fields to prepare from the supplied DataObject.
   */
  @Override
  public void initialize(DataObject dataObject) throws Exception {

  }

  /**
   * Pulls the bare file name out of an HTML img tag string. The value of the downqual attribute
   * wins over src. Only the text after the last slash is returned, so "/f/a/photo.png" gives
   * "photo.png". A null or empty input, a tag with no img element, or a URL with no slash at all
   * gives "".
   */
  public static String getImageFilePath(String imgTag) {
    if (imgTag == null || imgTag.isEmpty()) {
      return "";
    }
    Document doc = Jsoup.parse(imgTag);
    Element imgElement = doc.selectFirst("img");
    if (imgElement == null) {
      return "";
    }
    String downqual = imgElement.attr("downqual");
    String src = imgElement.attr("src");
    // When downqual is absent or empty the src value is used. A plain name such as "photo.png",
    // with no slash, therefore still ends up as "" below.
    String url = (downqual != null && !downqual.isEmpty()) ? downqual : ((src != null) ? src : "");
    String fileName = "";
    if (url.contains("/")) {
      fileName = url.substring(url.lastIndexOf('/') + 1);
    }
    return fileName;
  }

  /**
   * Builds the favicon and SEO fields for a public booking page identified by the last segment of
   * the request URI. The favicon is swapped for the page's uploaded banner only when branding is
   * hidden in BUSINESS_PREFERENCE and the client's plan has FAVICON. The SEO fields are filled
   * only when the plan has SEO and the link row has SEO_INDEXING "true". All four keys are always
   * present. Any exception is logged and whatever was collected so far is returned.
   */
  @Override
  public JSONObject getBookingsSEODetails(String scope, HttpServletRequest request, String domainName, String appOwnerName) {
    // The defaults make an early return or a caught exception still yield a JSON object with all
    // four keys, each empty.
    JSONObject retVal = new JSONObject().put("favIcon", "").put("seoTitle", "").put("seoKeyWords", "").put("seoDesc", "");
    try {
      String favIcon = "https://static.example/images/producticon/bookings.svg";
      String seoTitle = "";
      String seoKeyWords = "";
      String seoDesc = "";
      // The trailing slash is trimmed first so that "/p/abc/" and "/p/abc" both give the key
      // "abc". A URI that is just "/" trims to "" and returns the defaults.
      String uri = request.getRequestURI();
      if (uri.endsWith("/")) {
        uri = uri.substring(0, uri.length() - 1);
      }
      String uniqueKey = uri.substring(uri.lastIndexOf("/") + 1);
      if (uniqueKey == null || uniqueKey.isEmpty()) {
        return retVal;
      }
      // Form tables are named "t_" plus the form id, and each table's key column is the table name
      // plus "_PK". The queries below build column names that way from the form metadata.
      ZCApplication zcApp = getApplication("bookings");
      ZCForm bookingLinkForm = zcApp.getForm("BOOKING_LINK");
      // the custom favicon is used only when the business hides the Bookings branding
      boolean includeBookingImage = false;
      ZCForm bookingSettingForm = zcApp.getForm("BOOKING_SETTING");
      String bookingSettingTableName = "t_" + bookingSettingForm.getFormId().toString();
      String settingKeyColName = bookingSettingForm.getFormComponentByLabelName("SETTING_KEY").getColumnName();
      String settingValueColName = bookingSettingForm.getFormComponentByLabelName("SETTING_VALUE").getColumnName();
      String modelTypeColName = bookingSettingForm.getFormComponentByLabelName("MODEL_TYPE").getColumnName();
      SelectQuery settingQuery = new SelectQueryImpl(new Table(bookingSettingTableName));
      settingQuery.addSelectColumn(new Column(bookingSettingTableName, bookingSettingTableName + "_PK"));
      settingQuery.addSelectColumn(new Column(bookingSettingTableName, settingValueColName));
      // Reads the business-level preference row. Only the first matching row is read. Its
      // SETTING_VALUE is parsed as JSON, and the banner is used only when SHOW_BOOKINGS_BRANDING
      // is exactly the string "false".
      settingQuery.setCriteria(ZCCriteria.get(new Column(bookingSettingTableName, settingKeyColName), "BUSINESS_PREFERENCE", 0).and(ZCCriteria.get(new Column(bookingSettingTableName, modelTypeColName), "BUSINESS", 0)));
      try (ZCDataSet settingDataSet = CreatorDataAccess.getDBAccess().getDataSet(settingQuery)) {
        if (settingDataSet.next()) {
          String settingValue = (String) settingDataSet.getValue(settingValueColName);
          if (settingValue != null && !settingValue.isEmpty()) {
            JSONObject settingJson = new JSONObject(settingValue);
            if ("false".equals(settingJson.optString("SHOW_BOOKINGS_BRANDING"))) {
              includeBookingImage = true;
            }
          }
        }
      }
      String bookingLinkTableName = "t_" + bookingLinkForm.getFormId().toString();

      String uniqueKeyColName = bookingLinkForm.getFormComponentByLabelName("UNIQUE_KEY").getColumnName();
      String seoIndexingColName = bookingLinkForm.getFormComponentByLabelName("SEO_INDEXING").getColumnName();
      String seoTitleColName = bookingLinkForm.getFormComponentByLabelName("SEO_TITLE").getColumnName();
      String seoKeyWordsColName = bookingLinkForm.getFormComponentByLabelName("SEO_KEYWORDS").getColumnName();
      String seoDescColName = bookingLinkForm.getFormComponentByLabelName("SEO_DESCRIPTION").getColumnName();

      SelectQuery selectQuery = new SelectQueryImpl(new Table(bookingLinkTableName));
      selectQuery.addSelectColumn(new Column(bookingLinkTableName, bookingLinkTableName + "_PK"));
      selectQuery.addSelectColumn(new Column(bookingLinkTableName, seoIndexingColName));
      selectQuery.addSelectColumn(new Column(bookingLinkTableName, seoTitleColName));
      selectQuery.addSelectColumn(new Column(bookingLinkTableName, seoKeyWordsColName));
      selectQuery.addSelectColumn(new Column(bookingLinkTableName, seoDescColName));
      String bannerImageColName = null;
      String recordLinkIdColName = null;
      // When the banner may be shown, the link table is joined through the FAVICON field's mapping
      // table to the image form. The image's BANNER_IMAGE HTML and record ID are then read in the
      // same query.
      if (includeBookingImage) {

        ZCForm bookingImageForm = zcApp.getForm("BOOKING_IMAGE");
        String bookingImageTableName = "t_" + bookingImageForm.getFormId().toString();
        String bookingImageRelTableName = bookingLinkForm.getFormField("FAVICON").getMappingTableName();
        bannerImageColName = bookingImageForm.getFormComponentByLabelName("BANNER_IMAGE").getColumnName();
        recordLinkIdColName = bookingImageForm.getFormComponentByLabelName("ID").getColumnName();
        selectQuery.addSelectColumn(new Column(bookingImageTableName, bookingImageTableName + "_PK"));
        selectQuery.addSelectColumn(new Column(bookingImageTableName, bannerImageColName));
        selectQuery.addSelectColumn(new Column(bookingImageTableName, recordLinkIdColName));

        // Two joins chain the tables as link, then mapping table (on the link's key), then image
        // table (on the image key). Both use join type 1.
        Criteria crit1 = ZCCriteria.get(new Column(bookingImageRelTableName, bookingLinkTableName + "_PK"), new Column(bookingLinkTableName, bookingLinkTableName + "_PK"), 0);
        Join join0 = new Join(new Table(bookingLinkTableName), new Table(bookingImageRelTableName), crit1, 1);
        selectQuery.addJoin(join0);
        Criteria crit2 = ZCCriteria.get(new Column(bookingImageTableName, bookingImageTableName + "_PK"), new Column(bookingImageRelTableName, bookingImageTableName + "_PK"), 0);
        Join join1 = new Join(new Table(bookingImageRelTableName), new Table(bookingImageTableName), crit2, 1);
        selectQuery.addJoin(join1);
      }
      // Filters the link table by the key cut from the URI, so normally one link matches. The
      // image joins can still return several rows for it.
      selectQuery.setCriteria(ZCCriteria.get(new Column(bookingLinkTableName, uniqueKeyColName), uniqueKey, 0));
      try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
        Set<String> planFeatureNames = null;
        // Plan features are fetched lazily and at most once, on the first row. When no link row
        // matches, the plan is never looked up and only the default favicon is put.
        while (zcDataSet.next()) {
          if (planFeatureNames == null) {
            planFeatureNames = getPlanFeatureNames(scope);
          }
          // With several joined rows, each later row with a non-empty image overwrites favIcon.
          // The SEO values are rewritten on every row.
          if (planFeatureNames.contains("FAVICON") && includeBookingImage) {
            String imgFileName = getImageFilePath((String) zcDataSet.getValue(bannerImageColName));
            if (!imgFileName.isEmpty()) {
              // The file URL is assembled from the request scheme, the given domain, the app
              // owner, the image record's ID column and the file name from getImageFilePath. For
              // example, record 42 with photo.png gives a path ending in
              // "/42/BANNER_IMAGE/image-download?filepath=/photo.png".
              favIcon = request.getScheme() + "://" + domainName + "/file/" + appOwnerName + "/bookings/WEB_BOOKING_IMAGE/" + zcDataSet.getValue(recordLinkIdColName) + "/BANNER_IMAGE/image-download?filepath=/" + imgFileName;
            }
          }
          if (planFeatureNames.contains("SEO")) {
            String seoIndexingValue = (String) zcDataSet.getValue(seoIndexingColName);
            // SEO fields are copied only when indexing is the string "true". Otherwise the empty
            // defaults stay in place and are put back into retVal.
            if ("true".equals(seoIndexingValue)) {
              seoTitle = (String) zcDataSet.getValue(seoTitleColName);
              seoKeyWords = (String) zcDataSet.getValue(seoKeyWordsColName);
              seoDesc = (String) zcDataSet.getValue(seoDescColName);
            }
          }
          retVal.put("seoTitle", seoTitle).put("seoKeyWords", seoKeyWords).put("seoDesc", seoDesc);
        }
      }
      // favIcon is written only after the loop finishes. If anything above throws, the caught path
      // returns with favIcon still "".
      retVal.put("favIcon", favIcon);
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "[ZB_ERROR] Exception in getBookingsSEODetails ", e);
    }
    return retVal;
  }

  /**
   * Resolves the feature names of the client's current plan through the developer space's bean for
   * the "bookings" app. It returns an empty set when the developer scope id is null, when the
   * service account has no subscription, or on any exception, so callers just see no features.
   */
  private Set<String> getPlanFeatureNames(String clientSpaceId) {
    Set<String> featureNames = new HashSet<>();
    try {
      Long developerSpaceId = AuthUtil.getDeveloperScopeId();
      if (developerSpaceId == null) {
        LOGGER.log(Level.WARNING, "[ZB] getPlanFeatureNames :: developerSpaceId is null for clientSpaceId ::: {0}", clientSpaceId);
        return featureNames;
      }

      // The plan and client tables live with the developer's service, so they are read through
      // that space's bean and not the current client space.
      ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", developerSpaceId.toString());
      ZCApplication developerApp = devSCBean.getApplication("bookings");
      ZCService zcservice = devSCBean.getService(developerApp.getApplicationId());
      ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(zcservice.getServiceId());
      ZCServicePlan zcservicePlan = devSCBean.getZCServicePlan(zcservice.getServiceId());
      // The client space id string is parsed as a long to find its service account. A non-numeric
      // id throws and falls into the catch, giving an empty set.
      Service_Account serviceAcc = zcserviceClients.getServiceAccountEntityByScopeZaid(Long.parseLong(clientSpaceId));
      Iterator<Subscriptions> subscriptionsItr = zcserviceClients.getSubscriptionEntities(serviceAcc.getServiceAccountId());
      if (!subscriptionsItr.hasNext()) {
        return featureNames;
      }
      // Only the first subscription returned by the iterator is used as the active one. Its plan's
      // feature rows supply the names.
      Subscriptions activeSubscription = subscriptionsItr.next();
      Service_Plan plan = zcservicePlan.getServicePlan(activeSubscription.getServicePlanId());
      Iterator<Plan_Feature> planFeaturesItr = zcservicePlan.getPlanFeatures(plan.getServicePlanId());
      while (planFeaturesItr.hasNext()) {
        Plan_Feature planFeature = planFeaturesItr.next();
        featureNames.add(planFeature.getServiceFeatureIdBean().getName());
      }
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "[ZB_ERROR] Exception in getPlanFeatureNames for clientSpaceId ::: {0}", clientSpaceId);
      LOGGER.log(Level.SEVERE, "[ZB_ERROR] ", e);
    }
    return featureNames;
  }

  /**
   * Turns an imported workflow into a three-app service. The populated app becomes the IDE app and
   * is renamed with the suffix " IDE". Empty STAGE and production apps are then created under the
   * current space. Returns the ids under the keys ideAppId, stageAppId and productionAppId.
   */
  @Override
  public Map<String, Long> importService(WorkflowBean wfBean) throws Exception {
    Map<String, Long> appIds = new HashMap<String, Long>();
    Long productionAppId = null;
    Long stageAppId = null;
    Long ideAppId = null;
    String sharedBy = String.valueOf(AppCreatorUtil.getZohoSpaceId());
    // The old-handler flag is switched off before population so populateApp builds the app without
    // it.
    wfBean.setPopulateOldHandler(false);
    ApplicationBean productionAppBean = DelugePopulationUtil.populateApp(wfBean);
    ideAppId = productionAppBean.getAppID();
    UpdateQuery appUpdQry = new UpdateQueryImpl("WebApplication");
    appUpdQry.setCriteria(new Criteria(new Column("WebApplication", "APPLICATION_ID"), ideAppId, 0));
    // Renames the just-populated app in WebApplication, for example "Orders" becomes "Orders IDE".
    // The production app created below then takes the plain name.
    appUpdQry.setUpdateColumn("APPLICATION_NAME", productionAppBean.getAppName() + " IDE");
    ZohoCreatorUtil.getPersistence().update(appUpdQry);

    // Profile permissions are set only on the IDE app. The stage and production apps are created
    // afterwards without this call.
    ServiceCreatorUtils.setProfilePermissionType(ideAppId);
    stageAppId = ServiceCreatorUtils.createApp(productionAppBean.getAppName() + " STAGE", sharedBy);
    productionAppId = ServiceCreatorUtils.createApp(productionAppBean.getAppName(), sharedBy);

    appIds.put("ideAppId", ideAppId);
    appIds.put("stageAppId", stageAppId);
    appIds.put("productionAppId", productionAppId);

    return appIds;
  }


  /**
   * Creates a new service from scratch: production, STAGE and IDE apps, one service record per
   * app, sandbox links, a service environment, and a hidden package with one handler function per
   * handler type. It ends with an initial version "0.0" installed on the production and stage
   * apps. Returns the production app id.
   */
  @Override
  public Long createService(String appName, String sharedBy, String subdomain, boolean isZohoService, WorkflowBean wfBean) throws Exception {
    Long productionAppId = null;
    Long stageAppId = null;
    Long ideAppId = null;
    // Production is created first because its link name is the base for the IDE and stage link
    // names and subdomains below. For example, link name "orders" gives "orders-ide" and
    // "orders-stage".
    productionAppId = ServiceCreatorUtils.createApp(appName, sharedBy);
    stageAppId = ServiceCreatorUtils.createApp(appName + " STAGE", sharedBy);
    ideAppId = ServiceCreatorUtils.createApp(appName + " IDE", sharedBy);
    ZCApplication productionApp = MetaManagerBeanImpl.getInstance().getApplication(productionAppId);
    String productionAppLinkName = productionApp.getApplicationLinkName();

    ZCPScriptConstants.ServiceHandlerType[] serviceHandlerTypes = ZCPScriptConstants.ServiceHandlerType.values();
    // One service per environment. The IDE and stage subdomains get "-ide" and "-stage" suffixes.
    // The IDE entry passes false where the stage and production entries pass true for the eighth
    // argument.
    ServiceCreatorUtils.createService(ServiceCreatorUtils.ServiceType.DEVELOPMENT, appName + " IDE", ideAppId, productionAppLinkName + "-ide", subdomain + "-ide", isZohoService, sharedBy, false, false);
    ServiceCreatorUtils.createService(ServiceCreatorUtils.ServiceType.STAGE, appName + " STAGE", stageAppId, productionAppLinkName + "-stage", subdomain + "-stage", isZohoService, sharedBy, true, false);
    ServiceCreatorUtils.createService(ServiceCreatorUtils.ServiceType.PRODUCTION, appName, productionAppId, productionAppLinkName, subdomain, isZohoService, sharedBy, true, false);
    Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
    // Sandbox entries tie the production and stage apps back to the IDE app, attributed to the
    // login user's id resolved from the login zuid.
    ServiceCreatorUtils.makeSandboxEntry(ServiceCreatorUtils.ServiceType.PRODUCTION, productionAppId, ideAppId, loginUserId);
    ServiceCreatorUtils.makeSandboxEntry(ServiceCreatorUtils.ServiceType.STAGE, stageAppId, ideAppId, loginUserId);
    EnvironmentUtil.createServiceEnvironment(ideAppId, stageAppId, productionAppId, appName, loginUserId);

    ZCApplication ideApp = MetaManagerBeanImpl.getInstance().getApplication(ideAppId);
    // The hidden service package belongs to the IDE app. Handler functions and the initial version
    // are attached to it.
    Long packageId = PackageUtil.createPackage(productionApp.getApplicationName() + " Package",  PackageConstants.PackageType.SERVICE.getIntValue(), 1, "Hidden Package for Service", loginUserId, "Active", ideAppId);

    // Matches only when the service is flagged as the platform's own and the subdomain starts with
    // "bookings" or "prebookings". For example, "prebookings-eu" matches, but a non-platform
    // service with the same subdomain does not.
    boolean isBookings = isZohoService && (subdomain.startsWith("bookings") || subdomain.startsWith("prebookings"));
    
    ArrayList<Long> handlerFunctionIDs = new ArrayList<>();
    
    // Exactly one entry is added per handler type, with 0L standing in for handlers that
    // skipUpGradeAndDownGradeandApiValidationHandler says to skip. This keeps list index i aligned
    // with serviceHandlerTypes[i] for the second loop.
    for (int i = 0; i < serviceHandlerTypes.length; i++) {
      ZCPScriptConstants.ServiceHandlerType handler = serviceHandlerTypes[i];
      if(ServiceCreatorUtils.skipUpGradeAndDownGradeandApiValidationHandler(isBookings, handler)) {
        handlerFunctionIDs.add(0L);
      } else {
      Long handlerFunctionID = ZCPScriptUtil.createHandlerFunction(productionAppLinkName + "-ide", ideAppId, sharedBy, handler, packageId);
      handlerFunctionIDs.add(handlerFunctionID);
      }
    }
    // Starts from the IDE app's meta JSON. Each handler is added under a key of the form
    // "<component type>#<function id>", all sharing the one ADDED component description included
    // by the IDE app.
    JSONObject patchJson = PackageUtil.getAppMetaInfo(ideApp, false);
    JSONObject componentJson = new JSONObject();
    componentJson.put("status", PackageConstants.PackageComponentStatus.ADDED.getIntValue());
    componentJson.put("includedByType", PackageConstants.PackageComponentType.SECTIONORDER.getIntValue());
    componentJson.put("includedBy", ideApp.getApplicationId());

    // Skipped handlers are left out of the patch, so their 0L placeholders never become component
    // keys.
    for (int i = 0; i < serviceHandlerTypes.length; i++) {
      ZCPScriptConstants.ServiceHandlerType handler = serviceHandlerTypes[i];
      if(ServiceCreatorUtils.skipUpGradeAndDownGradeandApiValidationHandler(isBookings, handler)) {
        continue; 
      }
      if (handler.getIntValue() == ZCPScriptConstants.ServiceHandlerType.SIGNUP_HANDLER.getIntValue()) {
        patchJson.put(PackageConstants.PackageComponentType.SIGNUP_HANDLER.getIntValue() + "#" + handlerFunctionIDs.get(i), componentJson);
      } else if(handler.getIntValue() == ZCPScriptConstants.ServiceHandlerType.PAYMENT_PLAN_CHANGE.getIntValue()){
        patchJson.put(PackageConstants.PackageComponentType.PLAN_HANDLER.getIntValue() + "#" + handlerFunctionIDs.get(i), componentJson);
      } else if (handler.getIntValue() == ZCPScriptConstants.ServiceHandlerType.API_VALIDATION_HANDLER.getIntValue()) {
        patchJson.put(PackageConstants.PackageComponentType.API_VALIDATION_HANDLER.getIntValue() + "#" + handlerFunctionIDs.get(i), componentJson);
      } else {
        patchJson.put(PackageConstants.PackageComponentType.PAYMENT_HANDLER.getIntValue() + "#" + handlerFunctionIDs.get(i), componentJson);
      }
    }
    // Components are added to the package before the version is cut, so version "0.0" captures the
    // handler functions.
    PackageUtil.addComponentsToPackage(packageId, patchJson, ideApp.getApplicationId(), loginUserId);
    Long packageVersionId = PackageUtil.createVersionForSchedule(patchJson, ideApp, packageId, "0.0", sharedBy, loginUserId, "Initial Version", "Initial version for Development");


    // Builds an Installed_Packages row recording that an app runs package version
    // packageVersionId, installed by the login user now, with sharedBy as the developer account.
    Function<Long, Row> createInstalledPackageRow = appId -> {
        Row installedPackageRow = new Row("Installed_Packages");
        installedPackageRow.set("APPLICATION_ID", appId);
        installedPackageRow.set("DEVELOPER_ACCOUNT", sharedBy);
        installedPackageRow.set("INSTALLED_BY", loginUserId);
        installedPackageRow.set("PACKAGE_ID", packageId);
        installedPackageRow.set("PACKAGE_VERSION_ID", packageVersionId);
        installedPackageRow.set("INSTALLED_TIME", new Timestamp(System.currentTimeMillis()));
        return installedPackageRow;
    };
    // Only the production and stage apps get install rows. The IDE app owns the package and gets
    // none.
    DataObject dobj = DataAccess.constructDataObject();
    dobj.addRow(createInstalledPackageRow.apply(productionAppId));
    dobj.addRow(createInstalledPackageRow.apply(stageAppId));
    DataAccess.add(dobj);

    return productionAppId;
  }


  /**
   * Resolves the service of an application through the current space's metadata manager.
   */
  @Override
  public ZCService getService(Long applicationId) throws MissingMetaObjectException, DataAccessException, Exception {
    return MetaManagerBeanImpl.getInstance().getService(applicationId);
  }

  /**
   * Resolves the plan metadata of a service through the current space's metadata manager.
   */
  @Override
  public ZCServicePlan getZCServicePlan(Long serviceId) throws MissingMetaObjectException, DataAccessException, Exception {
    return MetaManagerBeanImpl.getInstance().getZCServicePlan(serviceId);
  }

  @Override
  public ZCApplication getZCApplication(Long applicationId) throws Exception {
    return MetaManagerBeanImpl.getInstance().getApplication(applicationId);
  }

  @Override
  public ZCApplication getApplication(String appLinkName) throws Exception {
    return MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
  }

  /**
   * Delegates dataspace creation for a client signup task to ServiceCreatorUtils.
   */
  @Override
  public void addDataspace(ServiceClientSignupTask.Variables varInput) throws Exception {
    ServiceCreatorUtils.addDataspace(varInput);
  }

  /**
   * Installs a marketplace package version into a client space through
   * ServiceCreatorUtils.install. It passes an empty string and false for the two arguments this
   * method does not expose.
   */
  @Override
  public Long publishMarketPlacePackage(Long clientSpaceId, Long packageId, Long versionId, Long developerZuid, String ipAddress, String appName, boolean isPlatformClient, Long loginUserZuid) throws Exception {
    return ServiceCreatorUtils.install(clientSpaceId, packageId, versionId, developerZuid, "", ipAddress, appName, isPlatformClient, loginUserZuid, false);
  }

  @Override
  public void syncPublishToIde(String appLinkName, String scopeName, Long scopeId, JSONObject syncData) throws Exception {
    ServiceCreatorUtils.syncPublishToIde(appLinkName, scopeName, scopeId, syncData);
  }

  @Override
  public Row getSandboxRow(Long appId) throws Exception {
    return SandboxUtil.getSandboxRow(appId);
  }

  @Override
  public Long getSandboxAppId(Long appId) throws Exception {
    return SandboxUtil.getSandboxAppId(appId);
  }

  @Override
  public Long getAppId(Long appId, ServiceCreatorUtils.ServiceType type) throws Exception {
    return SandboxUtil.getAppId(appId, type);
  }

  /**
   * An app counts as production exactly when SandboxUtil does not report it as a sandbox app.
   */
  @Override
  public boolean isProductionApp(Long appId) throws Exception {
    return !SandboxUtil.isSandboxApp(appId);
  }

  @Override
  public boolean isStageApp(Long appId) throws Exception {
    return ServiceCreatorUtils.isStageApp(appId);
  }

  @Override
  public boolean isIdeApp(Long appId) throws Exception {
    return ServiceCreatorUtils.isIdeApp(appId);
  }

  @Override
  public void confirmAcceptInvitation(Long devAppId, Long serviceAccountId, Long serviceContactId, CreatorUser user, int status) throws Exception {
    ServiceCreatorUtils.confirmAcceptInvitation(devAppId, serviceAccountId, serviceContactId, user, status);
  }


  @Override
  public Long getSuperAdminZuid() throws DataAccessException, MissingMetaObjectException, Exception {
    return ZCAccountUsers.getInstance().getSuperAdminZuid();
  }

  @Override
  public String getSuperAdminEmail() throws DataAccessException, MissingMetaObjectException, Exception {
    return ZCAccountUsers.getInstance().getSuperAdminEmail();
  }

  @Override
  public String getScreenName(String emailId) throws DataAccessException, MissingMetaObjectException, Exception {
    return ZCAccountUsers.getInstance().getScreenName(emailId);
  }

  /**
   * Runs a named function of the given app for a client space and reports the outcome in a map. It
   * always holds "status" ("success" or "failure"). After the function runs it also holds
   * "infoLogs", plus either "errors" on a failed run or "response" when the function's declared
   * return type is not VOID. Exceptions are logged and only set status to "failure".
   */
  @Override
  public HashMap<String, Object> callServiceAppFunction(Long clientScope, String appLinkName, String nameSpace, String funName, Map<String, Object> argObject) {
    HashMap<String, Object> retVal = new HashMap<String, Object>();
    String status = "success";
    try {
      ZCApplication zcapp = getApplication(appLinkName);
      Hashtable<String, Object> functionDetails = DelugeUtil.getCustomFunctionDetails(zcapp.getApplicationId(), funName, nameSpace);
      // The client space's bean supplies the super admin used as the fallback identity when there
      // is no current user.
      ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", Long.toString(clientScope));
      String mailID = zohoCreatorBean.getSuperAdminEmail();
      // The remote address is left empty when there is no current request, for example when called
      // from a scheduled task.
      String remoteAddress = (CreatorIAMUtil.getCurrentRequest() != null) ? CreatorIAMUtil.getCurrentRequest().getRemoteAddr() : "";
      Long zuid = zohoCreatorBean.getSuperAdminZuid();
      String screenName = ZCAccountUsers.getInstance().getUserNameFromZuid(zuid);
      String loginEmail = null;
      String loginUserName = "";
      // A signed-in user becomes the login identity and its zuid replaces the super admin's zuid.
      // Without one, the super admin's email and name fill both the owner and login fields.
      if (CreatorIAMUtil.getCurrentUser() != null) {
        loginEmail = CreatorIAMUtil.getCurrentUser().getPrimaryEmail();
        loginUserName = ZCAccountUsers.getInstance().getUserNameFromZuid(CreatorIAMUtil.getCurrentUser().getZuid());
        zuid = CreatorIAMUtil.getCurrentUser().getZuid();
      } else {
        loginEmail = mailID;
        loginUserName = screenName;
      }
      // The app link name is stored in FunctionBeanConfig before execution, so code run inside the
      // function can read which app it belongs to.
      FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(zcapp.getApplicationLinkName());
      HashMap<String, Object> systemProps = ExecutionUtil.getSystemProps(clientScope, zuid, screenName, mailID, loginUserName, loginEmail, zcapp.getApplicationLinkName(), remoteAddress);
      // Arguments are built in the function's declared parameter order, each converted to its
      // declared type. A name missing from argObject passes null into the conversion.
      List<Map<String, Object>> params = (List<Map<String, Object>>) functionDetails.get("paramDetail");
      List<Object> argVals = new ArrayList<Object>();
      if (params != null) {
        for (Map param : params) {
          String key = (String) param.get("paramName");
          String dataType = (String) param.get("paramType");
          argVals.add(CustomWorkflow.getProperDataTypeValue(key, argObject.get(key), dataType, "", argObject, false));
        }
      }
      // The function id comes from the looked-up details and runs in clientScope, not in the
      // current space.
      Resultant resultant = DelugeExecution.executeCustomFunction((Long) functionDetails.get("functionID"), clientScope, zcapp, systemProps, argVals);
      List<DebugLogger> loggers = resultant.getDebugLoggers();
      JSONArray infoLogs = new JSONArray();
      if ((loggers != null) && !loggers.isEmpty()) {
        for (DebugLogger log : loggers) {
          infoLogs.put((Object) log.getMessage());
        }
      }
      retVal.put("infoLogs", infoLogs);
      String res = null;
      // On failure the exception is turned into readable error lines. A successful VOID function
      // adds no "response" key.
      if (resultant.isFailure()) {
        status = "failure";
        List errorList = ErrorUtil.generateErrorLogMessage(resultant.getExecException());
        JSONArray errors = new JSONArray();
        for (int i = 0; i < errorList.size(); i++) {
          errors.put(errorList.get(i));
        }
        retVal.put("errors", errors);
      } else if (!((String) functionDetails.get("returnType")).equalsIgnoreCase("VOID")) {
        retVal.put("response", resultant.getResult().getReturnValue());
      }
    } catch (Exception e) {
      status = "failure";
      LOGGER.log(Level.SEVERE, "[ZB_SERVICE_CREATOR] Exception occurred in callServiceAppFunction", e);
    }
    retVal.put("status", status);
    return retVal;
  }

  /**
   * Runs a platform function found by service name and key, using the caller's SYSTEM_PROPERTIES
   * entry as system properties. The whole PARAM_VALUES value, when present, is passed as the
   * single argument. Execution runs in the current space and the raw Resultant is returned.
   */
  @Override
  public Resultant executeServiceAppFunction(String serviceName, String functionKey, ZCApplication zcApplication, Hashtable<String, Object> details) throws Exception {
    Hashtable<String, Object> functionDetails = ZohoCreatorPlatformUtil.getFunctionDetails(serviceName, functionKey, zcApplication);
    HashMap<String, Object> systemProps = (HashMap<String, Object>) details.get("SYSTEM_PROPERTIES");
    List<Object> detail = new ArrayList<Object>();
    if (details.containsKey("PARAM_VALUES")) {
      detail.add(details.get("PARAM_VALUES"));
    }
    Resultant resultant = DelugeExecution.executeCustomFunction((Long) functionDetails.get("functionID"), AppCreatorUtil.getZohoSpaceId(), zcApplication, systemProps, detail);
    return resultant;
  }

  /**
   * Maps a free dataspace to a signing-up client. The isZohoService flag picks the cast, so the
   * caller must pass a ServiceOrgSpace when it is true and a NonZohoServiceSpace when it is false,
   * or the cast throws ClassCastException.
   */
  @Override
  public String mapFreeDataSpace(ServiceClientSignupTask.Variables varInput, ServiceSpace serviceSpace, boolean isZohoService) throws Exception {
    if (isZohoService) {
      return ((ServiceOrgSpace) serviceSpace).mapDataspace(varInput.getEmail(), varInput.getClientId(), varInput.getPlanId());
    } else {
      return ((NonZohoServiceSpace) serviceSpace).mapDataspace(varInput.getName(), varInput.getEmail(), varInput.getLinkName(), varInput.getClientId(), varInput.getisConfirmedAccount());
    }
  }

  @Override
  public String mapEDiscoveryDataSpace(ServiceClientSignupTask.Variables varInput, ServiceOrgSpace serviceOrgSpace) throws Exception {
    return serviceOrgSpace.mapEDiscoveryDataspace(varInput.getEmail(), varInput.getClientId());
  }

  /**
   * Delegates scheduling of noOfDBsRequired dataspace creations for the developer app.
   */
  @Override
  public void initDataSpaceCreationSchedules(int noOfDBsRequired, String devScopeID, Long appID, String ipAddress) throws Exception {
    ServiceCreatorUtils.initDataSpaceCreationSchedules(noOfDBsRequired, devScopeID, appID, ipAddress);
  }

  /**
   * Moves a client user from oldEmail to newEmail across developer-side Contact, Account and
   * Service_Client rows and the client's MyUsers row. Account-level fields change only when the
   * user is the client space's super admin. For clients that isBookingsClient reports, it also
   * updates the verified-email record and calls the app's UPDATE_STAFF_EMAIL function, where
   * failures are logged and swallowed. serviceAccountContact must be present, since it is
   * unwrapped with get().
   */
  @Override
  public void updatePrimaryEmail(String clientSpaceId, String devSpaceId, ZCServiceClients zcserviceClients, Optional<Service_Account_Contact> serviceAccountContact, Service_Account serviceAccount, String serverName, Long userZUID, String oldEmail, String newEmail, String appLinkName) throws Exception {

    ZohoCreatorBean clientZCbean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", clientSpaceId);
    // Ownership is decided by comparing the client space's super admin zuid with userZUID. Only
    // the owner's change touches account-wide email fields.
    boolean isServiceAccountOwner = clientZCbean.getSuperAdminZuid().equals(userZUID);


    if (isServiceAccountOwner) {
      IAMHandlerUtil.updateUserIdInReferenceTable(newEmail, clientSpaceId);
      Optional<Service_Account_Contact> scAccContact = zcserviceClients.getServiceAccountContact(newEmail);
      // A contact for newEmail with zuid 0 belongs to an invite that was never accepted. That
      // Contact row, in the account found from it, is deleted from the developer space so the
      // email is not held twice.
      if (scAccContact.isPresent() && scAccContact.get().getZuid() == 0L) {
        LOGGER.log(Level.SEVERE, "[ZCP][INFO] CHANGE PRIMARY EMAIL - delete shared user --> email = {0,e}", newEmail);
        
        Service_Account serviceAccountNew = zcserviceClients.getServiceAccountEntity(scAccContact.get().getServiceAccountId());
        Long accountId = serviceAccountNew.getAccountId();
        Criteria cri = new Criteria(new Column("Contact", "ACCOUNT_ID"), accountId, 0).and(new Criteria(new Column("Contact", "EMAIL_ID"), newEmail, 0));

        ZohoCreatorUtil.getPersistence(devSpaceId).delete(cri);
      }

      // The account's SUPER_ADMIN_EMAIL, and the Service_Client EMAIL_ID when the account has a
      // service client, are rewritten to the new email in the developer space.
      Long accountId = serviceAccount.getAccountId();
      Criteria accountCri = ZCCriteria.get(new Column("Account", "ACCOUNT_ID"), accountId, 0);
      UpdateQuery accUpd = new UpdateQueryImpl("Account");
      accUpd.setCriteria(accountCri);
      accUpd.setUpdateColumn("SUPER_ADMIN_EMAIL", newEmail);
      ZohoCreatorUtil.getPersistence(devSpaceId).update(accUpd);
      
      if (serviceAccount.getAccountIdBean().getServiceClientId() != null) {
        Criteria serviceClientCri = ZCCriteria.get(new Column("Service_Client", "SERVICE_CLIENT_ID"), serviceAccount.getAccountIdBean().getServiceClientId(), 0);
        UpdateQuery serviceClientUpd = new UpdateQueryImpl("Service_Client");
        serviceClientUpd.setCriteria(serviceClientCri);
        serviceClientUpd.setUpdateColumn("EMAIL_ID", newEmail);
        ZohoCreatorUtil.getPersistence(devSpaceId).update(serviceClientUpd);
      }
      LOGGER.log(Level.SEVERE, "[ZCP][INFO] CHANGE PRIMARY EMAIL - Admin email updated");
    }
    
    // The user's own Contact row is updated for every user, owner or not.
    Long contactId = serviceAccountContact.get().getServiceContactIdBean().getContactId();
    UpdateQuery contactUpd = new UpdateQueryImpl("Contact");
    contactUpd.setUpdateColumn("EMAIL_ID", newEmail);
    contactUpd.setCriteria(ZCCriteria.get(new Column("Contact", "CONTACT_ID"), contactId, 0));
    ZohoCreatorUtil.getPersistence(devSpaceId).update(contactUpd);


    SelectQuery myUsersSQ = new SelectQueryImpl(new Table("MyUsers"));
    myUsersSQ.addSelectColumn(new Column("MyUsers", "USER_ID"));
    myUsersSQ.addSelectColumn(new Column("MyUsers", "STATUS"));
    myUsersSQ.addSelectColumn(new Column("MyUsers", "CONFIRMATION_STATUS"));
    myUsersSQ.setCriteria(ZCCriteria.get(new Column("MyUsers", "ZUID"), userZUID, 0));
    // Status and confirmation are read before the row is overwritten. The Bookings branch below
    // uses them to decide whether to write a verified-email row and with which status.
    boolean isUserActive = false, isUserConfirmed = false;
    DataObject dObj = DataAccess.get(myUsersSQ);
    Row myUsersRow = dObj.getRow("MyUsers");
    if (myUsersRow != null) {
      isUserActive = Objects.equals("Active", myUsersRow.getString("STATUS"));
      isUserConfirmed = Objects.equals("ACCEPTED", myUsersRow.getString("CONFIRMATION_STATUS"));
      myUsersRow.set("EMAIL_ID", newEmail);
      myUsersRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
      dObj.updateRow(myUsersRow);
      ZohoCreatorUtil.getPersistence().update(dObj);
    }

    Long clientSpaceIdLong = Long.valueOf(clientSpaceId);
    // Verified-email bookkeeping applies only to a user whose CONFIRMATION_STATUS was "ACCEPTED".
    // Status 1 is written for an Active user and 3 otherwise.
    if (PlatformUtil.isBookingsClient(clientSpaceIdLong)) {
      if (isUserConfirmed) {
        dObj = ServiceCreatorUtils.getVerifiedEmailAddressDOByEmailAddress(oldEmail);
        Row verifiedEmailAddressRow = dObj.getRow("Verified_Email_Address");
        // When no verified row exists for oldEmail, one is created for newEmail with
        // CONFIRMATION_KEY 0. Otherwise the existing row is re-pointed to newEmail.
        if (verifiedEmailAddressRow == null) {
          verifiedEmailAddressRow = new Row("Verified_Email_Address");
          verifiedEmailAddressRow.set("EMAIL_ADDRESS", newEmail);
          verifiedEmailAddressRow.set("CONFIRMATION_KEY", 0);
          verifiedEmailAddressRow.set("STATUS", isUserActive ? 1 : 3);
          dObj.addRow(verifiedEmailAddressRow);
        } else {
          verifiedEmailAddressRow.set("EMAIL_ADDRESS", newEmail);
          verifiedEmailAddressRow.set("STATUS", isUserActive ? 1 : 3);
          dObj.updateRow(verifiedEmailAddressRow);
        }
        ZohoCreatorUtil.getPersistence().update(dObj);
      }
      // The app-side triggers run in their own try block, so a failing function or connect URL
      // update does not undo the database changes above.
      try {
        ZCApplication clientApp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
        HashMap<String, Object> params = new HashMap<>();
        params.put("oldEmail", oldEmail);
        params.put("newEmail", newEmail);
        ZohoCreatorPlatformUtil.callServiceAppFunction("BOOKINGS", clientSpaceIdLong, clientApp, "UPDATE_STAFF_EMAIL", params);
        PlatformUtil.changeEmailInConnectInvokeUrl(oldEmail, newEmail, clientSpaceId, clientApp.getApplicationId());
      } catch (Exception e) {
        LOGGER.log(Level.SEVERE, "Exception in invoking Bookings primary email change triggers\n", e);
      }
    }
  }

  /**
   * Removes the portal custom domain entries for the given app link name through ClientPortalUtil
   * and returns its string result.
   */
  @Override
  public String deletePortalDomains(String appLinkName) {
    return ClientPortalUtil.removePortalCustomDomainForPlatform(appLinkName);
  }
    
  /**
   * Creates a customer portal for the current scope's app if none exists and gives it the first
   * free domain derived from the business name or the scope name. It records the domain in
   * ZCCustomDomain_Urls and My_Domains, trusts it for the portal, updates rebrand keys and
   * invalidates caches. Returns the new domain, or null when a portal already exists.
   */
  @Override
  public String createPortal() throws Exception {
    HttpServletRequest request = SecurityUtil.getCurrentRequest();
    String appLinkName = AuthUtil.variables.get().getApplication().getAppLinkName();

    // The service branding, and with it any custom portal domain suffix, is read from the
    // developer space's service for the same app link name.
    ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", AuthUtil.getDeveloperScopeId().toString());
    ZCApplication developerApp = devSCBean.getApplication(appLinkName);
    ZCService zcservice = devSCBean.getService(developerApp.getApplicationId());
    ZCServiceSettings zcserviceSetting = zcservice.getZCServiceSettings();
    
    DataObject portaldobj = ClientPortalUtil.getCustomerPortalDobj(appLinkName, AuthUtil.getScopeId().toString());
    LOGGER.log(Level.SEVERE, "Portal Creation portaldobj for {0} ", portaldobj);
    if (portaldobj.isEmpty()) {
      String scopeName = AuthUtil.variables.get().getScope().getScopeName();
      String businessName = request.getParameter("businessName");
      String subdomain;
      // A "businessName" request parameter wins. Otherwise the scope name has underscores turned
      // into hyphens, so "my_org" becomes "my-org".
      if (businessName != null)
      {
        subdomain = businessName;
      } else
      {
        subdomain = scopeName.replaceAll("_", "-");
      }
      LOGGER.log(Level.SEVERE, "Portal Creation Started for {0} ", scopeName);
      // IDE and stage apps get distinct suffixes so their portals cannot take the production
      // domain. For example, "my-org" becomes "my-org-ideportal".
      if (devSCBean.isIdeApp(developerApp.getApplicationId())) {
          subdomain = subdomain + "-ideportal";
      }
      else if (devSCBean.isStageApp(developerApp.getApplicationId())) {
        subdomain = subdomain + "-stageportal";
      }
      // The default suffix is the platform live URL rebrand value. A branding customer portal
      // domain replaces it, with a leading dot added.
      String domainSuffix = BusinessUtil.getRebrandValForKey("platformliveurl");
      if(zcserviceSetting.getServiceBrandingEntity().getCustomerPortalDomain() != null){
        domainSuffix = "."+zcserviceSetting.getServiceBrandingEntity().getCustomerPortalDomain();
      }
      String defaultCustomDomain = subdomain + domainSuffix;
      int index = 1;
      // Tries the base name, then appends 1, 2, 3 and so on until a domain is free. For example,
      // if "acme" plus the suffix is taken, "acme1" plus the suffix is tried next.
      while (!ClientPortalUtil.isDomainAvailable(defaultCustomDomain)) {
        defaultCustomDomain = subdomain + index + domainSuffix;
        index++;
      }
      LOGGER.log(Level.SEVERE, "Portal Creation - Portal domain = {0} ", defaultCustomDomain);

      // Login user details are placed on the request because ClientPortalUtil.createPortal is
      // handed the request.
      request.setAttribute("loginUser", ZohoCreatorUtil.getLoginUserZuid());
      request.setAttribute("loginUserEmail", ZohoCreatorUtil.getLoginUserEmail());

      LOGGER.log(Level.SEVERE, "CUSTOMER_PORTALS while portal creation: isOrg - {0}", new Object[]{request.getAttribute("isOrg")});
      LOGGER.log(Level.SEVERE, "CUSTOMER_PORTALS while portal creation: sharedByDisp - {0}", new Object[]{request.getAttribute("sharedByDisp")});

      portaldobj = ClientPortalUtil.createPortal(request, MetaManagerBeanImpl.getInstance().getApplication(appLinkName),null);
      Row portalRow = portaldobj.getRow("Customer_Portals");
      // The domain mapping is written to the public database with the space's creator user id and
      // the ZC account surrogate key, already marked verified.
      Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
      DataObject dataObject = DataAccess.constructDataObject();
      Long userId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(AuthUtil.getScopeId());
      Row row2 = new Row("ZCCustomDomain_Urls");
      row2.set("SPACE_ID_CREATOR_USER_ID", userId);
      row2.set("CUSTOMDOMAIN_URL", defaultCustomDomain);
      row2.set("IS_VERIFIED", true);
      row2.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
      dataObject.addRow(row2);
      PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence().update(dataObject);

      // The My_Domains row is added to the portal data object so its generated MY_DOMAIN_ID can be
      // stored on the portal row as CUSTOM_DOMAIN in the same update.
      Row domainRow = new Row("My_Domains");
      domainRow.set("DOMAIN_NAME", defaultCustomDomain);
      portaldobj.addRow(domainRow);
      portalRow.set("DOMAIN", defaultCustomDomain);
      portalRow.set("CUSTOM_DOMAIN", domainRow.get("MY_DOMAIN_ID"));
      portaldobj.updateRow(portalRow);
      ZohoCreatorUtil.getPersistence().update(portaldobj);
      // IAM_PORTAL_ID is used as the portal's account id for trusting the domain and for
      // rebranding. Cached lookups for the domain and for the space's creator user are then
      // invalidated so the new domain resolves at once.
      Long clientZAID = (Long) portalRow.get("IAM_PORTAL_ID");
      CoreUtils.getInstance().addTrustedDomain(clientZAID.toString(), defaultCustomDomain);
      ClientPortalUtil.updateRebrandKeys(clientZAID, defaultCustomDomain, scopeName, appLinkName, developerApp.getApplicationName());
      PublicUserMetaManagerBeanImpl.getInstance().invalidateCreatorUserIdForCustomDomain(defaultCustomDomain);
      PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
      Long creator_Space_Surrogate_Key = pMmbi.getCreatorUserIdByZid(MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId());
      PublicUserMetaManagerBeanImpl.getInstance().invalidateZCUserForCreatorUserId(creator_Space_Surrogate_Key);
      PublicUserMetaManagerBeanImpl.getInstance().invalidateZidDetailsForCreatorUserId(creator_Space_Surrogate_Key);
      return defaultCustomDomain;
    }
    return null;
  }

  /**
   * Creates a task in the given scheduler to run className at execTime and returns the schedule
   * id.
   */
  @Override
  public Long scheduleServiceTask(SystemScheduler systemScheduler, String taskName, String className, Long execTime) throws Exception {
    Long scheduleID = systemScheduler.create(taskName, className, execTime);
    return scheduleID;
  }

  @Override
  public void deleteSchedule(Long scheduleId) throws Exception {
    SystemScheduler.getInstance().delete(scheduleId);
  }

  @Override
  public void updateServicePlan(ServicePlanInfo servicePlanInfo) throws Exception {
    ServicePaymentUtil.updateServicePlan(servicePlanInfo);
  }

  @Override
  public void addServicePlan(ServicePlanInfo servicePlanInfo) throws Exception {
    ServicePaymentUtil.addServicePlan(servicePlanInfo);
  }

  /**
   * Makes newOwnerZuid the super admin of the current client space, for the developer's app
   * appLinkName. It throws NOT_ZOHO_ACCOUNT when the zuid resolves to no user, and
   * USER_ALREDY_IN_OTHERORG when checkOwnerChangeEligibility refuses.
   */
  @Override
  public void changeOwner(Long devScopeId, Long newOwnerZuid, String appLinkName) throws Exception {

    Long clientScopeId = AppCreatorUtil.getZohoSpaceId();
    LOGGER.log(Level.SEVERE, "clientScopeId - {0}, newOwnerZuid - {1}", new Object[]{clientScopeId, newOwnerZuid});
    CreatorUser newAdminUser = CreatorIAMUtil.getUserByZuid(newOwnerZuid);
    if (newAdminUser != null) {
      String newAdminEmailId = newAdminUser.getPrimaryEmail();
      Long newAdminZuid = newAdminUser.getZuid();
      // The old admin's zuid and email are read before any table is changed. After the updates
      // below the space reports the new admin.
      Long oldAdminZuid = this.getSuperAdminZuid();
      String oldAdminEmail = this.getSuperAdminEmail();
      ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", Long.toString(devScopeId));
      Long devAppId = devSCBean.getApplication(appLinkName).getApplicationId();
      LOGGER.log(Level.SEVERE, "oldAdminZuid - {0}", oldAdminZuid);
      if (ServiceCreatorUtils.checkOwnerChangeEligibility(devScopeId, clientScopeId, newAdminZuid, appLinkName)) {
        Long newAdminzuid = newAdminUser.getZuid();
        ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", String.valueOf(clientScopeId));
        ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(devSCBean.getService(devAppId).getServiceId());
        Optional<Service_Account_Contact> serviceAccountContact = zcserviceClients.getServiceAccountContact(clientScopeId, newAdminZuid);
        /*
              if new admin is not an active user for client then change new admins profile to admin.
         */
        boolean changeAdminRole = false;
        // A new admin without a contact, or with a status other than 1, is first given the
        // Administrator profile. The contact is then re-read and the invitation confirmed with
        // status 1 so the developer side sees an active user.
        if (!serviceAccountContact.isPresent() || serviceAccountContact.get().getStatus() != 1) {
          zcBean.changeOrgUserProfile(appLinkName, newAdminEmailId, "Administrator", changeAdminRole);
          serviceAccountContact = zcserviceClients.getServiceAccountContact(clientScopeId, newAdminZuid);
          LOGGER.log(Level.SEVERE, "serviceAccountContact of newAdmin - {0,e}", serviceAccountContact);
          devSCBean.confirmAcceptInvitation(devAppId, (serviceAccountContact.get().getServiceAccountId()), serviceAccountContact.get().getServiceContactId(), CreatorIAMUtil.getUserByEmailId(newAdminEmailId), 1);
        }
        LOGGER.log(Level.INFO, "Updating MyUsers for AdminChange");
        // Client-space tables are switched first, then developer-side Account and Service_Account,
        // both keyed by the old and new admin email.
        ServiceCreatorUtils.updateClientTablesForAdminChange(clientScopeId, newAdminEmailId);
        LOGGER.log(Level.INFO, "Updating  Accounts,Service_Account tables for AdminChange");
        ServiceCreatorUtils.updateDeveloperTablesForAdminChange(devScopeId, clientScopeId, oldAdminEmail, newAdminEmailId);

        SpaceUtil.updateServcieOrgInfo(newAdminzuid, clientScopeId);
        // The service org info is pointed at the new admin, and the old admin is kept as an Active
        // member with role code 102.
        SpaceUtil.addOrUpdateServiceOrgMember(clientScopeId, oldAdminZuid, 102, "Active");

        SharedWorkspacesFnBean sharedWorkSpacesFnBean = SharedWorkspacesFnBean.getInstance();
        // The workspace link is inserted only if the new admin does not already list this space,
        // so repeated calls do not duplicate it.
        if(!sharedWorkSpacesFnBean.getWorkspacesForUser(newAdminzuid).contains(clientScopeId)){
          sharedWorkSpacesFnBean.insertUserWorkspace(newAdminZuid,clientScopeId);
        }
      } else {
        throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.USER_ALREDY_IN_OTHERORG);
      }
    } else {
      throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.NOT_ZOHO_ACCOUNT);
    }

  }

  /**
   * Returns the service's used client account count from ServiceCreatorUtils.
   */
  @Override
  public int getUsedServiceAccountCount(Long serviceId) throws Exception {
    return ServiceCreatorUtils.getUsedServiceAccountCount(serviceId);
  }

  /**
   * Returns the count of client accounts still free for the service. upgradeToProduction checks it
   * for zero before scheduling more spaces.
   */
  @Override
  public int getFreeServiceAccountCount(Long serviceId) throws Exception {
    return ServiceCreatorUtils.getFreeServiceAccountCount(serviceId);
  }

  @Override
  public int getTotalServiceAccountCount(Long serviceId) throws Exception {
    return ServiceCreatorUtils.getTotalServiceAccountCount(serviceId);
  }

  /**
   * Total count limited by the caller's extra criteria.
   */
  @Override
  public int getTotalServiceAccountCount(Long serviceId, Criteria criteria) throws Exception {
    return ServiceCreatorUtils.getTotalServiceAccountCount(serviceId, criteria);
  }

  /**
   * Registers an API endpoint backed by a function for the application and returns the new API id.
   */
  @Override
  public Long createApi(Long applicationId, String version, Long functionId, String method, String responseFormat, String endPoint) throws Exception {
    return ServiceAPIsUtil.createApi(applicationId, version, functionId, method, responseFormat, endPoint);
  }

  @Override
  public void updateAPI(Long applicationId, Long serviceApiId, String version, Long functionId, String method, String responseFormat, String endPoint) throws Exception {
    ServiceAPIsUtil.updateAPI(applicationId, serviceApiId, version, functionId, method, responseFormat, endPoint);
  }

  @Override
  public void deleteApi(Long appId, Long serviceApiId) throws Exception {
    ServiceAPIsUtil.deleteApi(appId, serviceApiId);
  }

  /**
   * Installs package version versionId into the production app on behalf of the developer's super
   * admin. It then marks the patch and waiting versions, sets the service PUBLISHED, and outside
   * dev and local setups mails a publish notice. It may schedule three more client dataspaces and
   * add a reset-password template after a first 1.0 publish.
   */
  @Override
  public void upgradeToProduction(String devSpaceId, String ipAddress, Long productionAppId, Long packageId, Long versionId, Long patchId, String[] waitingVersions) throws Exception {
    ZohoCreatorBean devZCBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", devSpaceId);
    ZCApplication productionApp = MetaManagerBeanImpl.getInstance().getApplication(productionAppId);
    ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(productionAppId);
    ZCPackage zcPackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
    ZCUniqueComponents zcuniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(zcPackage.getApplicationId());
    ZCClientApplication clientApp = devZCBean.getClientApplication(productionAppId);
    Package_Versions pkgVersion = zcPackage.getPackageVersionEntity(versionId);
    BaseContext baseContext = new BaseContext();
    // The live URL is the branding SUBDOMAIN followed by the platformliveurl property and is used
    // only in the notification mail.
    String serviceLiveURL = zcservice.getZCServiceSettings().getServiceBrandingEntity().get("SUBDOMAIN") + PropertiesUtil.ZCProperties.get("platformliveurl");
    String setup = PropertiesUtil.ZCProperties.get("setup");
    String targetVersion = pkgVersion.getVersion();
    // prevVersionId stays null on a first install, which tells the patch context there is no
    // earlier version.
    Long prevVersionId = clientApp.getIsPackageInstalled(packageId) ? clientApp.getPackageVersionId(packageId) : null;
    Long devZUID = devZCBean.getSuperAdminZuid();
    String devDispName = AppCreatorUtil.getScreenNameFromZuid(devZUID);
    String devEmailID = devZCBean.getSuperAdminEmail();
    Long userId = devZCBean.getUserIdFromZuid(devZUID);
    // The developer's super admin acts as both admin and login user, in org mode and not portal
    // mode, so the install runs as that user.
    BaseContext.ZCUser user = baseContext.new ZCUser(Long.parseLong(devSpaceId), devDispName, devEmailID);
    baseContext.setAdminUser(user);
    baseContext.setLoginUser(user);
    baseContext.setIsOrg(true);
    baseContext.setIsPortal(false);
    baseContext.setLoginUserId(userId);
    // The context is an INSTALL of a SANDBOX-created service package, scheduled and logged, and
    // carries the developer app and its unique components for the processor.
    PatchContext patchContext = new PatchContext(PackageConstants.Action.INSTALL);
    patchContext.setZCApplication(productionApp);
    patchContext.setDeveloperSpaceId(Long.valueOf(devSpaceId));
    patchContext.setBaseContext(baseContext);
    patchContext.setPatchId(patchId);
    patchContext.setVersionId(versionId);
    patchContext.setPackageId(packageId);
    patchContext.setPackageType(PackageConstants.PackageType.fromValue(zcPackage.getPackageEntity().getType().intValue()));
    patchContext.setZCPackage(zcPackage);
    patchContext.setDeveloperApplication(MetaManagerBeanImpl.getInstance().getApplication(zcPackage.getApplicationId()));
    patchContext.setPackageCreationType(PackageConstants.PackageCreationType.SANDBOX);
    patchContext.setZCUniqueComponents(zcuniqueComponents);
    patchContext.setService(true);
    patchContext.setStartedTime(System.currentTimeMillis());
    patchContext.setLogNeeded(true);
    patchContext.setDeveloperZuid(devZUID);
    patchContext.setPreviousVersionId(prevVersionId);
    patchContext.setSchedule(true);
    patchContext.setIpAddress(ipAddress);
    PatchProcessor processor = new PatchProcessor(patchContext);
    processor.installToProduction();

    // The given patch is marked Deployed only after installToProduction returns. An exception from
    // the install leaves it unchanged.
    devZCBean.updatePatch(patchId, devZUID, "Deployed");

    for (String version : waitingVersions) {
      Package_Versions vesionElement = zcPackage.getPackageVersionEntity(version);
      // A waiting version is marked PUBLISHED when it is a PRODUCT_ENV_CONFIG_VERSION of a service
      // not flagged as the platform's own, and PRODUCTION_UPGRADE otherwise.
      ServiceCreatorUtils.ServiceStatus serviceStatus = vesionElement.getVersionType().intValue() == PackageVersionsConstants.PackageVersionsType.PRODUCT_ENV_CONFIG_VERSION.typeVal.intValue() && !zcservice.isZohoService().booleanValue() ? ServiceCreatorUtils.ServiceStatus.PUBLISHED : ServiceCreatorUtils.ServiceStatus.PRODUCTION_UPGRADE;
      ServiceCreatorUtils.updateServiceStatus(zcservice.getServiceId(), vesionElement.getVersion(), serviceStatus);

      // Patches of waiting versions that ended in "Error" on this production app are marked
      // Deployed as well.
      Patch patchElement = zcPackage.getPatchEntity(vesionElement.getPackageVersionId(), productionAppId);
      if (patchElement != null && patchElement.getStatus().equals("Error")) {
        devZCBean.updatePatch(patchElement.getPatchId(), devZUID, "Deployed");
      }
    }
    if (!zcservice.getZCServiceSettings().getAppSettingEntity().getStatus().equals(ServiceCreatorUtils.ServiceStatus.PUBLISHED.getIntValue())) {
      UpdateQuery serviceSettingUQ = new UpdateQueryImpl("Service_Setting");
      serviceSettingUQ.setCriteria(ZCCriteria.get(new Column("Service_Setting", "SERVICE_ID"), zcservice.getServiceId(), 0));
      serviceSettingUQ.setUpdateColumn("STATUS", ServiceCreatorUtils.ServiceStatus.PUBLISHED.getIntValue());
      ZohoCreatorUtil.getPersistence().update(serviceSettingUQ);
    }
    // Notification mail is skipped on "dev" and "local" setups and for internal accounts. Target
    // version "1.0" or "1.1" changes the subject to the initial publish wording.
    if (!"dev".equals(setup) && !"local".equals(setup) && !PlatformUtil.isInternalEmailAccount()) {
      String subject = "[IDC production publish]   Consecutive version publish.";
      String emailContent = "A service with the following information has been published to production.\nDeveloperSpace = " + devSpaceId + "\nServiceName : " + productionApp.getApplicationName() + "\nLiveUrl : " + serviceLiveURL + "\nVersion : " + targetVersion + " \nDescription : ";
      if (StringUtils.equals(targetVersion, "1.0") || StringUtils.equals(targetVersion, "1.1")) {
        subject = "[IDC production publish]   Initial version publish.";
      }
      SendMailUtil.sendUserNotificationMails(DataModelConstants.mailApiEmailKey, ServiceConstants.ZCP_TEAM_EMAILID, subject, emailContent, null, null, null, null, null, false);
    }
    try {
      String status = ApplicationProperties.getAppProperty(Long.valueOf(Long.parseLong(devSpaceId)), productionAppId.longValue(), 1606);
      int productionSpaceLimit = ServiceCreatorUtils.getProductionSpaceLimit(devSpaceId, productionAppId);
      // More spaces are scheduled only when no free account is left, the total is below the
      // production limit, and app property 1606 is null or "0". For example, 0 free, 8 total,
      // limit 10 and property "0" schedule 3 dataspaces.
      boolean check = (getFreeServiceAccountCount(zcservice.getServiceId()) == 0) && (getTotalServiceAccountCount(zcservice.getServiceId()) < productionSpaceLimit);
      boolean alreadyInProgressStr = status == null ? true : status.equals("0");
      check = check ? alreadyInProgressStr : false;
      if (check) {
        int dataspaces = 3;
        ServiceCreatorUtils.initDataSpaceCreationSchedules(dataspaces, devSpaceId, productionAppId, ipAddress);
        // Approval rows are set PUBLISHED in iteration order, and the loop stops right after the
        // row whose version equals targetVersion.
        Iterator<Service_Approval> serviceApproval = zcservice.getZCServiceApproval().getServiceApprovalEntities();
        while (serviceApproval.hasNext()) {
          Service_Approval serviceApprovalNew = serviceApproval.next();
          String version1 = serviceApprovalNew.getVersion();
          UpdateQuery serviceApprovalUQ = new UpdateQueryImpl("Service_Approval");
          Criteria criteria2 = ZCCriteria.get(new Column("Service_Approval", "SERVICE_ID"), zcservice.getServiceId(), 0).and(ZCCriteria.get(new Column("Service_Approval", "VERSION"), version1, 0));
          serviceApprovalUQ.setCriteria(criteria2);
          serviceApprovalUQ.setUpdateColumn("STATUS", ServiceCreatorUtils.ServiceStatus.PUBLISHED.getIntValue());
          ZohoCreatorUtil.getPersistence().update(serviceApprovalUQ);
          if (targetVersion.equals(version1)) {
            break;
          }
        }
        LOGGER.log(Level.SEVERE, "Version 1: Dataspace creation initiated - {0}", dataspaces);
      }
    } catch (Exception e) {
      UpdateQuery serviceApprovalUQ = new UpdateQueryImpl("Service_Approval");
      serviceApprovalUQ.setCriteria(ZCCriteria.get(new Column("Service_Approval", "SERVICE_ID"), zcservice.getServiceId(), 0));
      serviceApprovalUQ.setUpdateColumn("STATUS", ServiceCreatorUtils.ServiceStatus.PUBLISHED.getIntValue());
      ZohoCreatorUtil.getPersistence().update(serviceApprovalUQ);
      LOGGER.log(Level.SEVERE, "Exception while initiating auto space creation", e);
    }
    // Only for a first "1.0" publish of a service not flagged as the platform's own. A default
    // reset-password template is added when the service has none of that type.
    if (StringUtils.equals(targetVersion, "1.0") && !zcservice.isZohoService()) {
      SelectQuery serviceTemplateQuery = new SelectQueryImpl(new Table("Service_Template"));
      serviceTemplateQuery.addSelectColumn(new Column(null, "*"));
      serviceTemplateQuery.setCriteria(ZCCriteria.get(new Column("Service_Template", "SERVICE_ID"), zcservice.getServiceId(), 0).and(ZCCriteria.get(new Column("Service_Template", "TEMPLATE_NAME"), ServiceConstants.EmailTemplateType.RESET_PASSWORD.getStringValue(), 0)));

      DataObject dobj = ZohoCreatorUtil.getPersistence().get(serviceTemplateQuery);
      if (dobj.isEmpty()) {
        ServiceCreatorUtils.updateResetPasswordTemplate(new EmailTemplate(ServiceConstants.EmailTemplateType.RESET_PASSWORD, zcservice, devSpaceId), devSpaceId);
      }
    }
  }

  /**
   * Deletes a client space of a service. It aborts on a paid plan unless isStageService or
   * isEdiscovery is set, and for isZohoBookings services it aborts when the client belongs to an
   * org returned by ZohoOneAPIUtil. It then removes developer-side rows, marks client users
   * deleted, clears their grants, registry entries, portal domains, schedules, workspace link and
   * files, and finally removes IAM membership or closes the service org.
   */
  @Override
  public void deletePlatformAccount(Long clientSpaceId, Long devSpaceId, String appLinkName, ZCService zcservice, boolean isStageService, boolean isEdiscovery) throws Exception {
    PlatformService platformService = zcservice.getPlatformService();

    ZohoCreatorBean devZCBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", devSpaceId.toString());

    Row activeSubscriptionRow = null;

    // One joined query loads the client's Service_Account, Account, Contact, Service_Client,
    // Platform_Service, Subscriptions and contact rows from the developer space. The account is
    // found by scope id and the developer's ZC account id.
    SelectQuery accountQuery = new SelectQueryImpl(new Table("Service_Account"));
    accountQuery.addSelectColumn(new Column("Service_Client", "EMAIL_ID"));
    accountQuery.addSelectColumn(new Column("Service_Client", "STATUS"));
    accountQuery.addSelectColumn(new Column("Service_Client", "SERVICE_CLIENT_ID"));
    accountQuery.addSelectColumn(new Column("Service_Client", "ZUID"));
    accountQuery.addSelectColumn(new Column("Account", "ACCOUNT_ID"));
    accountQuery.addSelectColumn(new Column("Account", "SERVICE_CLIENT_ID"));
    accountQuery.addSelectColumn(new Column("Contact", "ACCOUNT_ID"));
    accountQuery.addSelectColumn(new Column("Contact", "CONTACT_ID"));
    accountQuery.addSelectColumn(new Column("Contact", "EMAIL_ID"));
    accountQuery.addSelectColumn(new Column("Service_Account", "ACCOUNT_ID"));
    accountQuery.addSelectColumn(new Column("Service_Account", "SERVICE_ACCOUNT_ID"));
    accountQuery.addSelectColumn(new Column("Service_Account", "SERVICE_ID"));
    accountQuery.addSelectColumn(new Column("Platform_Service", "SERVICE_ID"));
    accountQuery.addSelectColumn(new Column("Platform_Service", "ZAID"));
    accountQuery.addSelectColumn(new Column("Subscriptions", "SERVICE_ACCOUNT_ID"));
    accountQuery.addSelectColumn(new Column("Subscriptions", "PAYMENT_PROFILE_ID"));
    accountQuery.addSelectColumn(new Column("Subscriptions", "CREATION_DATE"));
    accountQuery.addSelectColumn(new Column("Subscriptions", "SERVICE_PLAN_ID"));
    accountQuery.addSelectColumn(new Column("Subscriptions", "IS_TRAIL"));
    accountQuery.addSelectColumn(new Column("Subscriptions", "SUBSCRIPTION_ID"));
    accountQuery.addSelectColumn(new Column("Service_Account_Contact", "SERVICE_ACCOUNT_ID"));
    accountQuery.addSelectColumn(new Column("Service_Account_Contact", "SERVICE_CONTACT_ID"));

    accountQuery.addJoin(new Join("Service_Account", "Account", new String[]{"ACCOUNT_ID"}, new String[]{"ACCOUNT_ID"}, 1));
    accountQuery.addJoin(new Join("Service_Account", "Service_Account_Contact", new String[]{"SERVICE_ACCOUNT_ID"}, new String[]{"SERVICE_ACCOUNT_ID"}, 1));
    accountQuery.addJoin(new Join("Service_Account", "Platform_Service", new String[]{"SERVICE_ID"}, new String[]{"SERVICE_ID"}, 1));
    accountQuery.addJoin(new Join("Account", "Contact", new String[]{"ACCOUNT_ID"}, new String[]{"ACCOUNT_ID"}, 1));
    accountQuery.addJoin(new Join("Account", "Service_Client", new String[]{"SERVICE_CLIENT_ID"}, new String[]{"SERVICE_CLIENT_ID"}, 1));
    accountQuery.addJoin(new Join("Service_Account", "Subscriptions", new String[]{"SERVICE_ACCOUNT_ID"}, new String[]{"SERVICE_ACCOUNT_ID"}, 1));
    accountQuery.setCriteria(ZCCriteria.get(new Column("Account", "SCOPE_ZAID"), clientSpaceId, 0).and(new Column("Account", "ZC_ACCOUNT_ID"), devZCBean.getAccountId(), 0));
    Persistence pers = ZohoCreatorUtil.getPersistence(devSpaceId.toString());
    DataObject devObj = pers.get(accountQuery);
    // Subscriptions are sorted newest first by CREATION_DATE, so the first row taken below is the
    // latest subscription.
    devObj.sortRows("Subscriptions", new SortColumn[]{new SortColumn("Subscriptions", "CREATION_DATE", false)});
    Row serviceClientRow = devObj.getRow("Service_Client");
    Row serviceAccountRow = devObj.getRow("Service_Account");
    Long serviceAccountId = (Long) serviceAccountRow.get("SERVICE_ACCOUNT_ID");

    if (devObj.containsTable("Subscriptions")) {
      activeSubscriptionRow = devObj.getFirstRow("Subscriptions");
    } else {
      LOGGER.log(Level.SEVERE, "Deleting a account that does not have Subscription Entry");
    }

    if (activeSubscriptionRow != null) {

      ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", devSpaceId.toString());
      ZCServicePlan zcservicePlan = devSCBean.getZCServicePlan(zcservice.getServiceId());
      Service_Plan activeServicePlan = zcservicePlan.getServicePlan((Long) activeSubscriptionRow.get("SERVICE_PLAN_ID"));
      String planName = activeServicePlan.getName();
      // A plan is paid when the subscription is not a trial and its name is neither "Free" nor
      // "Free Plan", ignoring case. For example, a non-trial "Pro" plan blocks deletion, while a
      // trial "Pro" plan does not.
      boolean isInTrialSubscription = (Boolean) activeSubscriptionRow.get("IS_TRAIL");
      boolean isPaidPlan = !isInTrialSubscription && !planName.equalsIgnoreCase("Free") && !planName.equalsIgnoreCase("Free Plan");
      if (isPaidPlan && !isStageService && !isEdiscovery) {
        LOGGER.log(Level.SEVERE, "[ZCP]DELETE PLATFORM CLIENT ACCOUNT - Aborting delete, Paid subscription found for :: {0}", clientSpaceId);
        throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.ACTIVE_PAID_SUBSCRIPTION);
      }

      // Trial subscriptions of the BOOKINGS platform service are cancelled in the store first,
      // except for stage. A failure is only logged so deletion continues.
      if (platformService == PlatformService.BOOKINGS && isInTrialSubscription && !isStageService) {
        try {
          ServicePaymentAPIUtil.cancelTrialFromStore(platformService.getPaymentService(), zcservice.getPaymentServiceId(), activeServicePlan.getPaymentPlanId(), activeSubscriptionRow.get("PAYMENT_PROFILE_ID").toString(), clientSpaceId.toString());
        } catch (Exception e) {
          LOGGER.log(Level.SEVERE, "[ZCP][INFO] DELETE PLATFORM CLIENT ACCOUNT  -> CANCEL BOOKINGS TRIAL API ERROR");
        }
      }
    }

    // clients under a Zoho One org must not be deleted here
    if (zcservice.isZohoBookings() && !isEdiscovery) {
      try {
            ZohoOneOrg zohoOneOrg = ZohoOneAPIUtil.getZohoOneOrg(AccountsConstants.ServiceOrgType.BOOKINGS.getType(), clientSpaceId);
            if (zohoOneOrg != null) {
              LOGGER.log(Level.SEVERE, "[ZCP]DELETE PLATFORM CLIENT ACCOUNT - Aborting delete, Zoho-One org found for :: {0}, ZohoOneOrg :: {1}", new Object[] {clientSpaceId, zohoOneOrg});
              throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.USER_UNDER_ZOHO_ONE_ORG);
            }
      	} catch (ServiceCreatorException e) {
            throw e;
          } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[ZCP]DELETE PLATFORM CLIENT ACCOUNT - ERROR IN ZOHO-ONE API ", e);
          }
    }

    Long accountId = (Long) serviceAccountRow.get("ACCOUNT_ID");
    Row accountRow = devObj.getRow("Account", ZCCriteria.get(new Column("Account", "ACCOUNT_ID"), accountId, 0));
    LOGGER.log(Level.SEVERE, "[ZCP][INFO]DELETE PLATFORM CLIENT ACCOUNT - Delete space Started for clientSpaceId :: {0}, AccountId :: {1}, ServiceAccountId :: {2}", new Object[]{clientSpaceId, accountId, serviceAccountId});
    
    // Pending email and trial-disable tasks for this client are removed before any rows are
    // deleted.
    ServiceCreatorUtils.removeScheduleFromDb(new String[]{SendServiceEmailTask.class.getSimpleName(),ServiceTrialPlanDisableTask.class.getSimpleName()},clientSpaceId.toString());
    
    // The Service_Client row is deleted when present, and the Account row otherwise. Either delete
    // is saved from the same data object in one update.
    if (serviceClientRow != null) {
      devObj.deleteRow(serviceClientRow);
    } else {
      devObj.deleteRow(accountRow);
    }
    ZohoCreatorUtil.getPersistence().update(devObj);

    Persistence clientPers = ZohoCreatorUtil.getPersistence(clientSpaceId.toString());
    SelectQuery myUsersQuery = new SelectQueryImpl(new Table("MyUsers"));
    myUsersQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
    myUsersQuery.addSelectColumn(new Column("MyUsers", "ZUID"));
    myUsersQuery.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
    myUsersQuery.addSelectColumn(new Column("MyUsers", "ROLE"));
    myUsersQuery.addSelectColumn(new Column("MyUsers", "REGISTRY_ID"));
    
    // Client users are selected by ELIGIBLE_USER_ROLES and ZC_EMAIL_IDS through the two comparison
    // codes 8 and 9.
    Criteria myUsersCri = ZCCriteria.get(new Column("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8);
    myUsersCri = myUsersCri.and(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), DataModelConstants.ZC_EMAIL_IDS.toArray(), 9));
    myUsersQuery.setCriteria(myUsersCri);
    DataObject myUsersDobj = clientPers.get(myUsersQuery);
    Iterator<?> myUsersRows = myUsersDobj.getRows("MyUsers");
    ArrayList<Long> myUsersZuid = new ArrayList<>();

    // The creator user id of the client space is needed to delete each user's registry entry
    // below.
    Long creatorUserId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(clientSpaceId);
    long adminZuid = 0L;
    Row userRow = null;

    // Each user is processed in its own try block, so a failure for one user is logged and the
    // rest are still processed.
    while (myUsersRows.hasNext()) {
      try {
        userRow = (Row) myUsersRows.next();
        long zuid = (Long) userRow.get("ZUID");
        Long registryId = (Long) userRow.get("REGISTRY_ID");

        // Only non-zero zuids are kept for the IAM cleanup at the end.
        if (zuid != 0L) {
          myUsersZuid.add(zuid);
        }

        // The first super-admin row with a non-zero zuid supplies adminZuid for the workspace
        // removal.
        if (adminZuid == 0L && ((Integer) userRow.get("ROLE")).intValue() == ZCAccountUsers.UserRoles.SUPER_ADMIN.getIntValue()) {
          adminZuid = zuid;
        }

        String email = (String) userRow.get("EMAIL_ID");
        String updatedEmail = email + "_del";
        if (email.contains("@")) {
          String domainName = email.substring(email.lastIndexOf('@') + 1);
          updatedEmail = email.substring(0, email.indexOf('@')) + "_del@" + domainName;
        }
        Long userId = (Long) userRow.get("USER_ID");
        // The row is marked deleted and reset to an invited state, then saved right away, before
        // the user's grant rows are removed.
        userRow.set("STATUS", "Deleted");
        userRow.set("USER_STATUS", User.ActivityStatus.DELETED.getIntStatus());
        userRow.set("USER_CONFIRMATION_STATUS", User.InvitationStatus.INVITED.getIntStatus());
        userRow.set("CONFIRMATION_STATUS", "INVITED");
        userRow.set("EMAIL_ID", updatedEmail);
        userRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
        myUsersDobj.updateRow(userRow);
        clientPers.update(myUsersDobj);

        // Removes the user's app access, admin, edit-mode, application, shared page and component,
        // resource and permission rows from the client space, one table at a time.
        Criteria cri = ZCCriteria.get(new Column("MyAppUsers", "USER_ID"), userId, 0);
        clientPers.delete(cri);
        cri = ZCCriteria.get(new Column("Application_Admins", "USER_ID"), userId, 0);
        clientPers.delete(cri);
        cri = ZCCriteria.get(new Column("Edit_Mode_User", "USER_ID"), userId, 0);
        clientPers.delete(cri);
        cri = ZCCriteria.get(new Column("User_Applications", "USER_ID"), userId, 0);
        clientPers.delete(cri);
        cri = ZCCriteria.get(new Column("My_Shared_Pages", "USER_ID"), userId, 0);
        clientPers.delete(cri);
        cri = ZCCriteria.get(new Column("My_Shared_Components", "USER_ID"), userId, 0);
        clientPers.delete(cri);
        cri = ZCCriteria.get(new Column("User_Components", "USER_ID"), userId, 0);
        clientPers.delete(cri);
        cri = ZCCriteria.get(new Column("Unique_Resources", "USER_ID"), userId, 0);
        clientPers.delete(cri);
        cri = ZCCriteria.get(new Column("User_Permissions", "USER_ID"), userId, 0);
        clientPers.delete(cri);

        // A registry entry is removed only when the user has a positive zuid, a registry id, and
        // the space has a creator user id.
        if (zuid > 0L && registryId != null && creatorUserId != null) {
          RegistryAccessApiImpl.getInstance().deleteRegistryUser(new RegistryUser(creatorUserId, registryId, zuid));
        }

      } catch (Exception e) {
        LOGGER.log(Level.SEVERE, "Deletion failed for userId : {0}", new Object[]{userRow.get("USER_ID")});
      }
    }
    
    // Portal domains and user schedules are cleared through the client space's own bean so they
    // act on that space's data.
    ServiceCreatorBean cliSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", clientSpaceId.toString());
    cliSCBean.deletePortalDomains(appLinkName);
    cliSCBean.disableUserSchedules();

    // The workspace link is removed when a super admin was found. It is also removed when the
    // current request is not the admin delete-client endpoint, even with adminZuid 0. The request
    // is read only when adminZuid is 0.
    if (adminZuid != 0L || !SecurityUtil.getCurrentRequest().getRequestURI().contains("admin/home/deletePlatformClient")) {
      SharedWorkspacesFnBean sharedWorkSpacesFnBean = SharedWorkspacesFnBean.getInstance();
      sharedWorkSpacesFnBean.removeUserWorkspace(adminZuid, clientSpaceId);
    }
    SpaceUtil.clearCache(clientSpaceId);
    // File store cleanup failures are logged and do not stop the rest of the deletion.
    try {
      ZFileAPI.getInstance().deleteAllZFiles(clientSpaceId.toString(), "CREATOR");
      DFileAPI.deleteAllDFiles(clientSpaceId.toString(), "CREATOR");
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "[ZCP][INFO] DELETE PLATFORM CLIENT ACCOUNT - NO FILE FOUND");
    }
    
    ServiceOrgAPI serviceOrgApi = IAMProxy.getInstance().getServiceOrgAPI();
    int serviceOrgType = platformService.getServiceOrgType().getType();
    // IAM is touched only when some user had a zuid. NON_ZOHO services remove each user from the
    // app account using the service's ZAID, while other services close the whole service org.
    if (!myUsersZuid.isEmpty()) {
      if (platformService == PlatformService.NON_ZOHO) {
        Row platformServiceRow = devObj.getRow("Platform_Service");
        String zaid = platformServiceRow.get("ZAID").toString();

        for (Long eachUser : myUsersZuid) {
          boolean appAccountstatus = ServiceCreatorUtils.removeAppAccountMember(clientSpaceId, eachUser, zaid);
          LOGGER.log(Level.SEVERE, "[ZCP][INFO] DELETE PLATFORM CLIENT ACCOUNT - Removing From IAM CREATOR-ORG zuids :: {0}, zsoid :: {1}, serviceOrgType :: {2}, appAccountstatus{3}", new Object[]{eachUser, clientSpaceId, serviceOrgType, appAccountstatus});
          CreatorIAMUtil.deleteClientUsers(zaid, eachUser, clientSpaceId);
        }
        SpaceUtil.clearCache(adminZuid);
      } else {
        boolean isServiceOrgClosed = serviceOrgApi.closeServiceOrg(serviceOrgType, clientSpaceId);
        LOGGER.log(Level.SEVERE, "IAM service org closed for Bookings :: {0}", new Object[]{isServiceOrgClosed});
      }
    }
    LOGGER.log(Level.SEVERE, "[ZCP][INFO] DELETE PLATFORM CLIENT ACCOUNT - Delete space completed for clientSpaceId :: {0}", clientSpaceId);
  }

  /**
   * Turns off every workflow in the current space whose TYPE is 4 or 3. changeWorkflowStatus sets
   * each to status 0, app by app.
   */
  @Override
  public void disableUserSchedules() throws Exception {
    PopulationBean populationBean = PopulationBeanImpl.getInstance();
    SelectQuery workFlowQuery = new SelectQueryImpl(new Table("App_Workflows"));
    workFlowQuery.addSelectColumns(Arrays.<Column>asList(new Column("App_Workflows", "WORKFLOW_ID"), new Column("App_Workflows","TYPE"),new Column("App_Workflows","APPLICATION_ID"),new Column("App_Workflows","LINK_NAME")));
    workFlowQuery.setCriteria(ZCCriteria.get(new Column("App_Workflows","TYPE"),new Integer[]{4, 3},8));
    DataObject workflowDObj = ZohoCreatorUtil.getPersistence().get(workFlowQuery);
    Iterator<Row> appWorkflowItr = workflowDObj.getRows("App_Workflows");
    while(appWorkflowItr.hasNext()){
      Row row = appWorkflowItr.next();
      ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication((Long)row.get("APPLICATION_ID"));
      populationBean.changeWorkflowStatus(zcApp, (String)row.get("LINK_NAME"), 0, false);
    }
  }

  @Override
  public ZCServiceClients getZCServiceClients(Long serviceId) throws Exception {
    return MetaManagerBeanImpl.getInstance().getZCServiceClients(serviceId);
  }
  /**
   * Runs a platform script described by zcpScriptInfo through a processor made for it.
   */
  @Override
  public ZCPScriptOutPut executeScriptForPlatform(ZCPScriptInfo zcpScriptInfo) throws Exception{
    return ZCPScriptProcessor.getInstance(zcpScriptInfo).execute();
  }



  /**
   * Marks a client active in Cassandra and then in the service client tables. Any failure is
   * logged and not passed to the caller.
   */
  @Override
  public void markBookingsUserAsActive(String scopeId, Long serviceId) throws Exception {
    try {
      ServiceCreatorUtils.markActiveinCassandra(scopeId);
      ServiceCreatorUtils.markServiceClientAsActive(scopeId, serviceId);
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "ERROR WHILE MARKING CLIENT AS ACTIVE :: {0}", scopeId);
    }

  }

  @Override
  public Long getLatestPublishedMajorVersion(Long packageId, Long productionAppId) throws Exception {
    return ServiceCreatorUtils.getLatestPublishedMajorVersion(packageId, productionAppId);
  }

  /**
   * Returns the service handler metadata for an application.
   */
  @Override
  public ZCServiceHandlers getZCServiceHandlers(Long applicationId) throws Exception {
    return ZCServiceHandlers.getInstance(applicationId);
  }

  @Override
  public ZCServiceSettings getZCServiceSettings(Long serviceId) throws Exception {
    return ZCServiceSettings.getInstance(serviceId);
  }

  @Override
  public ZCServiceLive getZCServiceLive(Long serviceId) throws Exception {
    return ZCServiceLive.getInstance(serviceId);
  }

  @Override
  public ZCServiceApproval getZCServiceApproval(Long serviceId) throws Exception {
    return ZCServiceApproval.getInstance(serviceId);
  }

  @Override
  public ZCServiceTemplates getZCServiceTemplates(Long serviceId) throws Exception {
    return ZCServiceTemplates.getInstance(serviceId);
  }

  @Override
  public ZCServiceAPI getZCServiceAPI(Long applicationId) throws Exception {
    return ZCServiceAPI.getInstance(applicationId);
  }

  /**
   * Claims one unassigned client account for a service. Under a locked select it throws
   * USER_ALREADY_EXISTS if any account of the service already has this super admin email.
   * Otherwise it takes the "zcp_link" account, sets the email and link name, and returns its scope
   * id.
   */
  @Override
  public String updateAccount(String email, String linkName, Long serviceId) throws Exception {

    SelectQuery selectQuery = new SelectQueryImpl(new Table("Account"));
    selectQuery.addSelectColumn(new Column("Account", "ACCOUNT_ID"));
    selectQuery.addSelectColumn(new Column("Account", "SUPER_ADMIN_EMAIL"));
    selectQuery.addSelectColumn(new Column("Account", "SCOPE_ZAID"));
    selectQuery.addSelectColumn(new Column("Account", "LINK_NAME"));
    selectQuery.addSelectColumn(new Column("Service_Account", "SERVICE_ACCOUNT_ID"));

    selectQuery.addJoin(new Join(new Table("Account"), new Table("Service_Account"), new String[]{"ACCOUNT_ID"}, new String[]{"ACCOUNT_ID"}, 1));

    Criteria serviceCriteria = ZCCriteria.get(new Column("Service_Account", "SERVICE_ID"), serviceId, 0);
    Criteria linknameCriteria = ZCCriteria.get(new Column("Account", "LINK_NAME"), "zcp_link", 0);
    Criteria emailCriteria = ZCCriteria.get(new Column("Account", "SUPER_ADMIN_EMAIL"), email, 0);

    // One query fetches both the candidate placeholder rows and any row already using the email.
    // The in-memory filters below then tell them apart.
    selectQuery.setCriteria(serviceCriteria.and(linknameCriteria.or(emailCriteria)));
    // The lock keeps the rows held while the chosen row is read and updated, so two signups cannot
    // claim the same account.
    selectQuery.setLock(true);
    Persistence persistence = ZohoCreatorUtil.getPersistence();
    DataObject accountDoj = persistence.get(selectQuery);
    Row clientRow = accountDoj.getRow("Account", emailCriteria);
    if (clientRow != null) {
      throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.USER_ALREADY_EXISTS);
    }

    clientRow = accountDoj.getRow("Account", linknameCriteria);
    clientRow.set("SUPER_ADMIN_EMAIL", email);
    clientRow.set("LINK_NAME", linkName);
    accountDoj.updateRow(clientRow);
    persistence.update(accountDoj);

    return clientRow.get("SCOPE_ZAID").toString();
  }

  /**
   * Claims the placeholder account for a known scope id. Under a locked select it throws
   * USER_ALREADY_EXISTS when any account already has clientEmail. It throws SPACE_ALREADY_ALLOTTED
   * unless the scope's row still has "zcp_email", and otherwise writes the email and name.
   */
  @Override
  public void reserveAccountForSpace(long clientScopeId, String clientEmail, String clientName) throws DataAccessException, ServiceCreatorException {
    SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Account"));
    selectQuery.addSelectColumn(new Column("Account", "ACCOUNT_ID"));
    selectQuery.addSelectColumn(new Column("Account", "SUPER_ADMIN_EMAIL"));
    selectQuery.addSelectColumn(new Column("Account", "SCOPE_ZAID"));
    selectQuery.addSelectColumn(new Column("Account", "LINK_NAME"));
    Criteria equalsScopeId = ZCCriteria.get(new Column("Account", "SCOPE_ZAID"), clientScopeId, 0);
    Criteria equalsEmail = ZCCriteria.get(new Column("Account", "SUPER_ADMIN_EMAIL"), clientEmail, 0);
    selectQuery.setCriteria(equalsScopeId.or(equalsEmail));
    selectQuery.setLock(true);
    DataObject dataObject = DataAccess.get(selectQuery);
    Row row = dataObject.getRow("Account", equalsEmail);
    if (row != null) {
      throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.USER_ALREADY_EXISTS);
    }
    row = dataObject.getRow("Account", equalsScopeId);
    // "zcp_email" marks a scope account not yet given to a client. Any other value means the space
    // is already assigned.
    if (!row.getString("SUPER_ADMIN_EMAIL").equals("zcp_email")) {
      throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.SPACE_ALREADY_ALLOTTED);
    }
    row.set("SUPER_ADMIN_EMAIL", clientEmail);
    row.set("LINK_NAME", clientName);
    dataObject.updateRow(row);
    ZohoCreatorUtil.getPersistence().update(dataObject);
  }

  /**
   * Publishes a version to one client through PackageAction.clientPublish. A null versionId is
   * passed on as null, and ipAddress, packageId and appLinkName are not used here.
   */
  @Override
  public void publishToClient(String developerScopeId, Long productionAppId, Long packageId, Long versionId, String ipAddress, Long clientZAID, String appLinkName) throws Exception {
    PackageAction packageAction = new PackageAction();
    packageAction.clientPublish(clientZAID,Long.parseLong(developerScopeId), productionAppId,versionId != null ? versionId.toString() : null , null);
  }

  /**
   * Runs the caller's update query against the current data access.
   */
  @Override
  public void updateSpaceIdTable(UpdateQuery updateQuery) throws Exception{
    DataAccess.update(updateQuery);
  }

  /**
   * Deletes the ZCCustomDomain_Urls rows matching the criteria.
   */
  @Override
	public void deleteZCCustomDomainUrls(Criteria deleteCriteria) throws Exception{
		DataAccess.delete(deleteCriteria);
	}

  /**
   * Runs the query and returns the rows of tableName only.
   */
  @Override
  public Iterator<Row> getZuidIterator(SelectQuery selectQuery, String tableName) throws Exception {
    DataObject dobj = DataAccess.get(selectQuery);
    return dobj.getRows(tableName);
  }

  /**
   * Runs the query and returns its first MyUsers row, or null when none match.
   */
  @Override
  public Row getMyUserRow(SelectQuery selectQuery) throws Exception {
    DataObject dobj = DataAccess.get(selectQuery);
    return dobj.getRow("MyUsers");
  }
  /**
   * Removes a portal's custom and default domains from the public domain map and clears related
   * caches. For the custom domain it also removes the IAM org domain when the name does not end
   * with UNIQ_SUBDOMAIN_PORTAL_DOMAIN. A missing portal just logs and returns, and any exception
   * is logged and swallowed.
   */
  @Override
	public void deleteClientPortalDomains(String appLinkName) throws Exception {
		try {
			DataObject portalDobj = ClientPortalUtil.getCustomerPortalDobj(appLinkName, null);
			// The public bean performs the ZCCustomDomain_Urls deletes, so they run against the
			// public store.
			ServiceCreatorBean publicBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", "Public");
			if (portalDobj.isEmpty()) {
				LOGGER.log(Level.SEVERE, "Customer Portal is not configured.");
				return;
			}
			Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
			Row portalRow = portalDobj.getRow("Customer_Portals");
			Long zaid = (Long) portalRow.get("IAM_PORTAL_ID");
			Long customDomainId = (Long) portalRow.get("CUSTOM_DOMAIN");
			String defaultDomainName = (String) portalRow.get("DOMAIN");
			// CUSTOM_DOMAIN holds a My_Domains id, whose DOMAIN_NAME is the custom domain to
			// remove.
			if (customDomainId != null) {
				DataObject myDomainDobj = DataAccess.get("My_Domains",
						new Criteria(new Column("My_Domains", "MY_DOMAIN_ID"), customDomainId, 0));
				Row myDomainRow = myDomainDobj.getRow("My_Domains");
				String customDomainName = (String) myDomainRow.get("DOMAIN_NAME");
				publicBean.deleteZCCustomDomainUrls(
						ZCCriteria.get(new Column("ZCCustomDomain_Urls", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0)
								.and(ZCCriteria.get(new Column("ZCCustomDomain_Urls", "CUSTOMDOMAIN_URL"), customDomainName, 0)));
				if(!customDomainName.endsWith(ClientPortalUtil.UNIQ_SUBDOMAIN_PORTAL_DOMAIN)){
					IAMProxy.getInstance().getClientPortalAPI(zaid.toString()).deletePortalOrgDomain(ServiceConfigSupplier.getInstance().getIAMOrgType().getType(), zaid.toString(),customDomainName);
				}
				PublicUserMetaManagerBeanImpl.getInstance().invalidateCreatorUserIdForCustomDomain(customDomainName);
			}
			// The default DOMAIN name is matched in My_Domains by name and cleaned up only when a
			// row exists.
			if (defaultDomainName != null) {
				DataObject myDomainDobj = DataAccess.get("My_Domains",
						new Criteria(new Column("My_Domains", "DOMAIN_NAME"), defaultDomainName, 0));
				if (!myDomainDobj.isEmpty()) {
					Row myDomainRow = myDomainDobj.getRow("My_Domains");
					String customDomainName = (String) myDomainRow.get("DOMAIN_NAME");
					publicBean.deleteZCCustomDomainUrls(
							ZCCriteria.get(new Column("ZCCustomDomain_Urls", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0)
									.and(ZCCriteria.get(new Column("ZCCustomDomain_Urls", "CUSTOMDOMAIN_URL"), customDomainName, 0)));
					PublicUserMetaManagerBeanImpl.getInstance().invalidateCreatorUserIdForCustomDomain(customDomainName);
				}
			}
			// Cached user and id details for the space's creator user are dropped so later
			// requests reload them.
			PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
			Long creator_Space_Surrogate_Key = pMmbi.getCreatorUserIdByZid(MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId());
			PublicUserMetaManagerBeanImpl.getInstance().invalidateZCUserForCreatorUserId(creator_Space_Surrogate_Key);
			PublicUserMetaManagerBeanImpl.getInstance().invalidateZidDetailsForCreatorUserId(creator_Space_Surrogate_Key);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ZCP][DELETE INACTIVE CLIENT TASK] Exception while deleting portal domains", e);
		}
	}

  /**
   * Records a modified time for one package component in the app's update manager, with the
   * component status as text.
   */
  @Override
  public void updateComponentModifiedTime(Long appId, PackageConstants.PackageComponentType componentType, Long componentId, PackageConstants.PackageComponentStatus packageComponentStatus) {
    AppUpdateManager.getInstance(appId).updateModifiedTime(componentType, componentId, packageComponentStatus.getStringValue());
  }

  /**
   * Signs up a new space on the extension builder plan for the current user's email and tied to
   * sigmaZSOID. It then records the workspace inside the new space and returns the new space id.
   */
  @Override
  public Long createExtensionBuilderWorkspace(Long sigmaZSOID, String workspaceName) throws Exception {
    SignupInfo signupInfo = new SignupInfo(Service.CREATOR_PLATFORM_EXTENSIONS_ACCT);
    signupInfo.setPlanNo(CreatorPlan.EXTENSION_ORG_BUILDER_PLAN.getPlanNo());
    signupInfo.setSpaceId(sigmaZSOID);
    signupInfo.setAdminEmail(CreatorIAMUtil.getCurrentUser().getPrimaryEmail());
    signupInfo.setC6Signup(Boolean.TRUE);
    OtherServiceSignupBean signupBean = new OtherServiceSignupImpl();
    Long spaceId = signupBean.doSignup(signupInfo);
    // The Sigma_Workspace row must go into the new space, so it is written through that space's
    // bean and not this one.
    ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBeanST", spaceId.toString());
    devSCBean.addSigmaWorkspace(sigmaZSOID, workspaceName);
    return spaceId;
  }

  /**
   * Stores one Sigma_Workspace row for the current ZC account.
   */
  @Override
  public void addSigmaWorkspace(Long sigmaZSOID, String workspaceName) throws Exception {
    DataObject dObj = DataAccess.constructDataObject();
    Row sigmaWorkspace = new Row("Sigma_Workspace");
    sigmaWorkspace.set("ZC_ACCOUNT_ID", ExtensionUtil.getZCAccountId());
    sigmaWorkspace.set("SIGMA_ZSOID", sigmaZSOID);
    sigmaWorkspace.set("WORKSPACE_NAME", workspaceName);
    dObj.addRow(sigmaWorkspace);
    ZohoCreatorUtil.getPersistence().update(dObj);
  }

  /**
   * Creates a hidden application for the extension with a unique link name, then sets up default
   * teams, roles, owner and an Administrator app user for the login user. It adds the Extension
   * and Extension_App_Based rows and returns the saved data object.
   */
  @Override
  public DataObject createExtension(Extension extension, String scopeId) throws Exception {
    String appLinkName = ExtensionUtil.generateUniqueAppLinkName(extension.getDisplayName(),scopeId);
    DataObject appDataObj = ZohoIntegrationUtil.createHiddenApplication(extension.getDisplayName(), appLinkName, scopeId);
    Row webApplication = appDataObj.getFirstRow("WebApplication");
    Long appId = webApplication.getLong("APPLICATION_ID");
    String appName = webApplication.getString("APPLICATION_NAME");
    Long loginUserId = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
    // The login user is set up in order: default teams and roles, then app owner, then an active
    // app user with role "CEO" and profile "Administrator".
    OrgUtil.populateDefaultTeamsAndRoles(appId, loginUserId);
    OrgUtil.addOrUpdateOrgAppOwner(appId, AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
    OrgUtil.addOrUpdateMyAppUsers(loginUserId, appId, appName, "CEO", "Administrator", "Active", scopeId);
    Persistence persistence = ZohoCreatorUtil.getPersistence();
    DataObject extensionDataObj = DataAccess.constructDataObject();
    Row extensionRow = new Row("Extension");
    extensionRow.set("ZC_ACCOUNT_ID", ExtensionUtil.getZCAccountId());
    extensionRow.set("DISPLAY_NAME", extension.getDisplayName());
    extensionRow.set("UUID", extension.getUuid());
    extensionRow.set("DESCRIPTION", extension.getDescription());
    extensionRow.set("CREATED_DATETIME", System.currentTimeMillis());
    extensionRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
    extensionDataObj.addRow(extensionRow);

    // EXTENSION_ID is copied from the unsaved Extension row into the link row. Both rows are saved
    // in one update, so the two rows share that id.
    Row extensionAppBased = new Row("Extension_App_Based");
    extensionAppBased.set("EXTENSION_ID", extensionRow.get("EXTENSION_ID"));
    extensionAppBased.set("APPLICATION_ID", appId);
    extensionDataObj.addRow(extensionAppBased);
    return persistence.update(extensionDataObj);
  }

  /**
   * Cuts a new ADLM version of the extension's app, publishes all its widgets, then registers the
   * version in Sigma and returns the response's appObj highestVersion.
   */
  @Override
  public String createAndSyncExtensionVersion(Long extensionId, Long appId, String packageName, String description) throws Exception {

    String extensionUUID = (String) ExtensionUtil.getExtensionUUID(extensionId).get();
    ExtensionADLMUtil.generateNewVersion(appId,packageName,description);
    Widget.getInstance().publishAll(appId);
    JSONObject response = ExtensionUtil.createNewVersionInSigma(extensionId.toString(), extensionUUID);
    JSONObject appObj = response.getJSONObject("appObj");
    return appObj.getString("highestVersion");

  }

  @Override
  public Optional<String> getExtensionUUID(Long extensionId) throws Exception {
    return ExtensionUtil.getExtensionUUID(extensionId);
  }


  /**
   * Moves the given apps from the extension's previous version to its latest version. Widget
   * parameter rows are migrated first, then each App_Proxy_Widget is repointed from the old widget
   * to the new one, and the apps' Application_Extensions rows get the latest version id. The apps'
   * modified times are bumped last.
   */
  @Override
  public void mapLatestExtensionVersionToApps(Long extensionId, Long[] appIds) throws Exception {
    Long previousVersionId = (Long) InstalledExtensionUtil.getPreviousVersionId(extensionId).get();
    Long previousWidgetId = InstalledExtensionUtil.getWidgetIdByVersion(previousVersionId);
    Long latestVersionId = (Long) InstalledExtensionUtil.getLatestVersionId(extensionId).get();
    Long latestWidgetId = InstalledExtensionUtil.getComponentIdFromLatestVersion(extensionId, ExtensionConstants.ExtensionComponent.WIDGETS);

    // Parameters must be migrated before WIDGET_ID is rewritten, because they are looked up by the
    // previous widget id.
    updateWidgetConfigParams(appIds, previousWidgetId, latestWidgetId);


    UpdateQuery updateWidget = new UpdateQueryImpl("App_Proxy_Widget");
    updateWidget.setUpdateColumn("WIDGET_ID", latestWidgetId);
    // Only proxy rows of the listed apps that still point at the previous widget are changed, so
    // rows on other widgets are left alone.
    updateWidget.setCriteria(
            ZCCriteria.get(Column.getColumn("App_Proxy_Widget", "APPLICATION_ID"), appIds, 8).and(
                    ZCCriteria.get(Column.getColumn("App_Proxy_Widget", "WIDGET_ID"), previousWidgetId, 0)));
    ZohoCreatorUtil.getPersistence().update(updateWidget);



    UpdateQuery updateAppMapping = new UpdateQueryImpl("Application_Extensions");
    updateAppMapping.setUpdateColumn("VERSION_ID", latestVersionId);
    updateAppMapping.setUpdateColumn("MODIFIED_BY", AppCreatorAuthUtil.getUserIdForZuid(AppCreatorUtil.getLoginUserZuid()));
    updateAppMapping.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
    updateAppMapping.setCriteria(
            ZCCriteria.get(Column.getColumn("Application_Extensions", "APPLICATION_ID"), appIds, 8).and(
                    ZCCriteria.get(Column.getColumn("Application_Extensions", "EXTENSION_ID"), extensionId, 0)));
    ZohoCreatorUtil.getPersistence().update(updateAppMapping);
    // Bumping the apps' modified time lets later reads see the changed widget mapping.
    AppUpdateManager.bulkUpdateWebAppModifiedTime(List.of(appIds));
  }


  /**
   * Carries proxy parameter values from the old widget to the new one. A parameter linked by name
   * is repointed to its new id, one deleted in the new widget is removed, and a parameter added in
   * the new widget gets a new row on every proxy widget. For example, old param 11 named "color"
   * linked to new param 21 changes PARAM_ID from 11 to 21.
   */
  private static void updateWidgetConfigParams(Long[] appIds, Long previousWidgetId, Long latestWidgetId)
          throws DataAccessException {
    WidgetParamDiff widgetParamDiff = new WidgetParamDiff(previousWidgetId, latestWidgetId);
    Map<Long, Long> paramIdsLinkedByName = widgetParamDiff.getParamIdsLinkedByName();
    Set<Long> paramsRemovedInUpdate = widgetParamDiff.getParamsDeletedInSecond();
    Set<Long> paramsAddedInUpdate = widgetParamDiff.getParamsAddedInSecond();

    DataObject appProxyWidgetParamDO = WidgetsUtil.getAppProxyWidgetParamDO(appIds, previousWidgetId);

    Iterator<Row> appProxyParamRows = appProxyWidgetParamDO.getRows("App_Proxy_Widget_Param");

    while (appProxyParamRows.hasNext()) {
      Row appProxyParamRow = appProxyParamRows.next();
      long oldParamId = appProxyParamRow.getLong("PARAM_ID");
      // Parameters that are neither linked nor removed are left untouched.
      if (paramIdsLinkedByName.containsKey(oldParamId)) {
        appProxyParamRow.set("PARAM_ID", paramIdsLinkedByName.get(oldParamId));
        appProxyWidgetParamDO.updateRow(appProxyParamRow);
      } else if (paramsRemovedInUpdate.contains(oldParamId)) {
        appProxyWidgetParamDO.deleteRow(appProxyParamRow);
      }
    }

    // Every new parameter is attached to each proxy widget row in the loaded data object, without
    // a value set here.
    Iterator<Row> appProxyWidgetRows = appProxyWidgetParamDO.getRows("App_Proxy_Widget");
    while (appProxyWidgetRows.hasNext()) {
      Long appProxyWidgetId = appProxyWidgetRows.next().getLong("APP_PROXY_WIDGET_ID");
      for (Long paramId : paramsAddedInUpdate) {
        Row proxyParamRow = new Row("App_Proxy_Widget_Param");
        proxyParamRow.set("APP_PROXY_WIDGET_ID", appProxyWidgetId);
        proxyParamRow.set("PARAM_ID", paramId);
        appProxyWidgetParamDO.addRow(proxyParamRow);
      }
    }
    ZohoCreatorUtil.getPersistence().update(appProxyWidgetParamDO);
  }
  /**
   * Installs an extension component through ADLM, records the Installed_Extension row, then adds
   * its RECENT version row. It writes the generated component, version and extension ids back into
   * the bean. For widget components it also adds a component entry.
   */
  @Override
  public void installExtension(ExtensionInstallBean extensionInstallBean) throws Exception{

    Row installedExtension = new Row("Installed_Extension");
    installedExtension.set("DISPLAY_NAME", extensionInstallBean.getExtensionName());
    installedExtension.set("LINK_NAME", ExtensionInstaller.generateUniqueLinkName(extensionInstallBean.getExtensionName()));
    installedExtension.set("UUID", extensionInstallBean.getAppUUID());
    installedExtension.set("TYPE", extensionInstallBean.getExtensionType().getType());
    installedExtension.set("ZC_ACCOUNT_ID", MetaManagerBeanImpl.getInstance().getAccount().getAccountId());
    installedExtension.set("DEVELOPER_SCOPE", extensionInstallBean.getPortalId());
    installedExtension.set("VERSION", extensionInstallBean.getVersion());
    installedExtension.set("INSTALLED_DATETIME", System.currentTimeMillis());
    installedExtension.set("UPDATED_DATETIME", System.currentTimeMillis());

    // The component is installed before the extension rows are written, and its id is stored on
    // the bean.
    Long componentId = ExtensionADLMUtil.install(extensionInstallBean, null);
    extensionInstallBean.setComponentId(componentId);

    DataObject extensionDO = DataAccess.constructDataObject();
    extensionDO.addRow(installedExtension);
    // The extension row is added first so its EXTENSION_ID is available for the version row
    // created next.
    ZohoCreatorUtil.getPersistenceLite().add(extensionDO);

    Row installedExtensionVersion = new Row("Installed_Extension_Version");
    installedExtensionVersion.set("EXTENSION_ID", (Long) installedExtension.get("EXTENSION_ID"));
    installedExtensionVersion.set("VERSION_SEQUENCE", InstalledExtensionUtil.VersionSequence.RECENT.intValue());
    installedExtensionVersion.set("VERSION_VALUE", extensionInstallBean.getVersion());
    extensionDO.addRow(installedExtensionVersion);
    ZohoCreatorUtil.getPersistenceLite().update(extensionDO);
    extensionInstallBean.setExtensionVersionId((Long) installedExtensionVersion.get("VERSION_ID"));

    // The extension id is taken from the saved data object after the version row has been added.
    extensionInstallBean.setExtensionId((Long) extensionDO.getFirstValue("Installed_Extension", "EXTENSION_ID"));

    int componentType = extensionInstallBean.getExtensionComponentType();
    ExtensionConstants.ExtensionComponent extensionComponentType = ExtensionConstants.ExtensionComponent.getExtensionType(componentType);
    // Only WIDGETS components need an extra component entry. Other component types end here.
    switch (extensionComponentType) {
      case WIDGETS:
        InstalledExtensionUtil.addExtensionComponentEntry(extensionInstallBean);
      break;
      default:
      break;
    }
  }

  /**
   * Updates an installed extension to the bean's version and keeps a PREVIOUS and a RECENT version
   * row. The new widget is installed through ADLM and mapped to the RECENT version row. For
   * example, PREVIOUS 1.0 and RECENT 1.1 updated to 1.2 drop 1.0, turn 1.1 into PREVIOUS and add
   * 1.2 as RECENT.
   */
  @Override
  public void updateInstalledExtension(ExtensionInstallBean extensionInstallBean) throws Exception{
    Long extensionId = extensionInstallBean.getExtensionId();
    String currentVersion = extensionInstallBean.getVersion();
    UpdateQuery updateInstalledExtension = new UpdateQueryImpl("Installed_Extension");
    updateInstalledExtension.setUpdateColumn("DISPLAY_NAME", extensionInstallBean.getExtensionName());
    updateInstalledExtension.setUpdateColumn("UPDATED_DATETIME", System.currentTimeMillis());
    updateInstalledExtension.setUpdateColumn("VERSION", extensionInstallBean.getVersion());
    updateInstalledExtension.setCriteria(ZCCriteria.get(Column.getColumn("Installed_Extension", "EXTENSION_ID"), extensionId, 0));
    DataObject dataObject = InstalledExtensionUtil.getExtensionVersionDO(extensionId);
    // With no version rows yet, the PREVIOUS row is built from the VERSION still stored on
    // Installed_Extension. That is why the update query is applied only after this data object is
    // saved.
    if (dataObject.isEmpty()) {
      addPreviousVersion(dataObject, extensionId);
      addRecentVersion(dataObject, extensionId, currentVersion);
    } else {
      deletePreviousIfExists(dataObject);
      markRecentAsPrevious(dataObject);
      addRecentVersion(dataObject, extensionId, currentVersion);
    }
    AppCreatorUtil.getPersistenceLite().update(dataObject);
    AppCreatorUtil.getPersistenceLite().update(updateInstalledExtension);
    long widgetId = ExtensionADLMUtil.install(extensionInstallBean, null);
    // The RECENT row's VERSION_ID is read after the save, so the widget maps to the version row
    // just added.
    long recentVersionId = dataObject.getRow("Installed_Extension_Version", InstalledExtensionUtil.VersionSequence.RECENT.getCriteria()).getLong("VERSION_ID");
    mapWidgetToExtensionVersion(widgetId, recentVersionId);
  }
  /**
   * Builds a PREVIOUS row from the version currently stored on Installed_Extension.
   */
  private void addPreviousVersion(DataObject dataObject, long extensionId) throws DataAccessException {
    String previousVersion = InstalledExtensionUtil.getVersionFromInstalledExtension(extensionId);
    Row previousVersionRow = new Row("Installed_Extension_Version");
    previousVersionRow.set("EXTENSION_ID", extensionId);
    previousVersionRow.set("VERSION_SEQUENCE", InstalledExtensionUtil.VersionSequence.PREVIOUS.intValue());
    previousVersionRow.set("VERSION_VALUE", previousVersion);
    dataObject.addRow(previousVersionRow);
  }
  /**
   * Adds a RECENT row for the new version. It is saved with the caller's data object.
   */
  private void addRecentVersion(DataObject dataObject, long extensionId, String recentVersion) throws DataAccessException {
    Row row = new Row("Installed_Extension_Version");
    row.set("EXTENSION_ID", extensionId);
    row.set("VERSION_SEQUENCE", InstalledExtensionUtil.VersionSequence.RECENT.intValue());
    row.set("VERSION_VALUE", recentVersion);
    dataObject.addRow(row);
  }

  /**
   * Relabels the RECENT row as PREVIOUS and saves at once, so only one RECENT row exists before
   * the new one is added.
   */
  private void markRecentAsPrevious(DataObject dataObject) throws DataAccessException {
    Row row = dataObject.getRow("Installed_Extension_Version", InstalledExtensionUtil.VersionSequence.RECENT.getCriteria());
    row.set("VERSION_SEQUENCE", InstalledExtensionUtil.VersionSequence.PREVIOUS.intValue());
    dataObject.updateRow(row);
    AppCreatorUtil.getPersistenceLite().update(dataObject);
  }

  /**
   * Deletes the PREVIOUS version row and its widget, unless an app still refers to that version.
   * In that case it throws UNSUPPORTED_OPERATION with custom code "3001", and the message names
   * the recent and previous version values. Does nothing when there is no PREVIOUS row.
   */
  private void deletePreviousIfExists(DataObject dataObject) throws Exception {
    Row row = dataObject.getRow("Installed_Extension_Version", InstalledExtensionUtil.VersionSequence.PREVIOUS.getCriteria());
    if (row == null) {
      return;
    }
    String previousVersionValue = row.getString("VERSION_VALUE");
    Long previousVersionId = row.getLong("VERSION_ID");
    // The widget id is looked up before the row is deleted, since it is found through the version
    // id.
    Long previousVersionWidgetId = InstalledExtensionUtil.getWidgetIdByVersion(previousVersionId);
    String recentVersionValue = (String) dataObject.getValue("Installed_Extension_Version", "VERSION_VALUE",
                    InstalledExtensionUtil.VersionSequence.RECENT.getCriteria());
    if (ApplicationExtensionUtil.isVersionReferredInApp(previousVersionId)) {
      throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION)
              .setCustomErrorCode("3001")
              .setCustomErrorMessage(String.format("To update to V%s all the referred applications should be updated to your current version V%s", recentVersionValue, previousVersionValue));
    }
    // The row is removed and saved before the widget is deleted.
    dataObject.deleteRow(row);
    AppCreatorUtil.getPersistenceLite().update(dataObject);
    WidgetsUtil.deleteWidget(WidgetsUtil.getWidgetInfo(previousVersionWidgetId));
  }

  /**
   * Links a widget to the extension version it came from. An existing mapping for the widget is
   * left as it is, not overwritten.
   */
  private void mapWidgetToExtensionVersion(long widgetId, long extensionVersionId) throws DataAccessException {
    SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Extension_Originated_Widget"));
    selectQuery.addSelectColumn(Column.getColumn("Extension_Originated_Widget", "WIDGET_ID"));
    selectQuery.addSelectColumn(Column.getColumn("Extension_Originated_Widget", "EXTENSION_VERSION_ID"));
    selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Extension_Originated_Widget", "WIDGET_ID"), widgetId, 0));
    DataObject dataObject = DataAccess.get(selectQuery);
    if (dataObject.isEmpty()) {
      Row row = new Row("Extension_Originated_Widget");
      row.set("WIDGET_ID", widgetId);
      row.set("EXTENSION_VERSION_ID", extensionVersionId);
      dataObject.addRow(row);
      AppCreatorUtil.getPersistenceLite().add(dataObject);
    }
  }

  /**
   * Imports the production app into a client space from the given deployment app version id
   * through ServiceADLMUtil.
   */
  @Override
  public void importAppToVerticalClients(Long clientScopeId, Long devScopeId, String prodAppLinkName, Long targetDepAppVerId, Long loginuserZuid) throws Exception {
    ServiceADLMUtil.importCustomSolutionForClientFromDepAppVerId(clientScopeId, devScopeId, prodAppLinkName, targetDepAppVerId, loginuserZuid);
  }

  /**
   * Schedules an install of targetVersion to the production client app of devAppId, starting 10
   * seconds from now. It throws UPGRAGE_ALREADY_IN_PROGRESS when that client app already has a
   * pending publish.
   */
  @Override
  public void publishToVerticalClient(Long devAppId, String targetVersion) throws Exception {
    long clientApplicationId = com.zoho.creator.packages.v2.util.PackageUtil.getInstalledApplicationIdFromDeveloperAppId(devAppId);
    boolean isAppPublishPending = com.zoho.creator.packages.v2.util.PackageUtil.isAppInPendingPublishStatus(clientApplicationId);
    if (isAppPublishPending) {
      throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.UPGRAGE_ALREADY_IN_PROGRESS);
    }
    Long executionTime = System.currentTimeMillis() + 10000L;

    LOGGER.log(Level.SEVERE, "PublishInfo :: devAppId: {0}, targetVersion: {1}",
            new String[]{devAppId.toString(), targetVersion});
    ServiceADLMUtil.scheduleServiceInstallTask(devAppId, targetVersion, executionTime, EnvironmentUtil.EnvironmentType.PRODUCTION);
  }

  /**
   * Reserves noOfSpace client spaces for the app. Creator solutions, or a developer account that
   * isC6SolutionDeveloperAccount reports, go through DataSpaceFactory with the service's space
   * limits. Any other app gets the scheduled dataspace creation.
   */
  @Override
  public void reserveVerticalClientSpace(String devScopeId, String sourceAppLinkName, String ipAddress, int noOfSpace)
          throws Exception {
    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    ZCApplication zcApp = mmb.getApplication(sourceAppLinkName);
    Long appId = zcApp.getApplicationId();

    boolean isCreatorSolution = ServiceUtil.isCreatorSolution(appId) || DevZoneWorkspaceUtil.isC6SolutionDeveloperAccount(Long.valueOf(devScopeId));
      
    if (isCreatorSolution) {
      ZCService zcService = mmb.getService(appId);
      DataSpaceInfo dataSpaceInfo = new DataSpaceInfo();
      dataSpaceInfo.setDevSpaceId(devScopeId);
      dataSpaceInfo.setDevAppId(appId);
      dataSpaceInfo.setZCService(zcService);
      dataSpaceInfo.setIpAddress(ipAddress);
      dataSpaceInfo.setSpaceLimitInfo(ServiceUtil.fillSpaceLimitInfo(zcService, Long.parseLong(devScopeId), appId));
      // An environment app reserves STAGE spaces and resolves its production link name. A plain
      // app is treated as production and is its own production link name.
      dataSpaceInfo.setServiceType(EnvironmentUtil.isEnvironmentApp(sourceAppLinkName) ? ServiceCreatorUtils.ServiceType.STAGE : ServiceCreatorUtils.ServiceType.PRODUCTION);
      String productionAppLinkName =EnvironmentUtil.isEnvironmentApp(sourceAppLinkName) ? EnvironmentUtil.getProductionAppLinkName(sourceAppLinkName) : sourceAppLinkName;
      dataSpaceInfo.setProdAppLinkName(productionAppLinkName);
      DataSpaceFactory.addDataSpaces(dataSpaceInfo, noOfSpace);
    } else {
      ServiceCreatorUtils.initDataSpaceCreationSchedules(noOfSpace, devScopeId, appId, ipAddress);
    }
  }

  /**
   * Builds the same DataSpaceInfo as reserveVerticalClientSpace and creates a single space right
   * away without a schedule, returning its id.
   */
  @Override
  public long createSolutionClientSpace(String devScopeId, String sourceAppLinkName, String ipAddress) throws Exception {
    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    ZCApplication zcApp = mmb.getApplication(sourceAppLinkName);
    Long appId = zcApp.getApplicationId();
    ZCService zcService = mmb.getService(appId);
    DataSpaceInfo dataSpaceInfo = new DataSpaceInfo();
    dataSpaceInfo.setDevSpaceId(devScopeId);
    dataSpaceInfo.setDevAppId(appId);
    dataSpaceInfo.setZCService(zcService);
    dataSpaceInfo.setIpAddress(ipAddress);
    dataSpaceInfo.setSpaceLimitInfo(ServiceUtil.fillSpaceLimitInfo(zcService, Long.parseLong(devScopeId), appId));
    dataSpaceInfo.setServiceType(EnvironmentUtil.isEnvironmentApp(sourceAppLinkName) ? ServiceCreatorUtils.ServiceType.STAGE : ServiceCreatorUtils.ServiceType.PRODUCTION);
    String productionAppLinkName = EnvironmentUtil.isEnvironmentApp(sourceAppLinkName) ? EnvironmentUtil.getProductionAppLinkName(sourceAppLinkName) : sourceAppLinkName;
    dataSpaceInfo.setProdAppLinkName(productionAppLinkName);
    return DataSpaceFactory.addDataSpaceWithoutSchedule(dataSpaceInfo);
  }

  /**
   * Signs up a vertical client for the prepared dataspace info.
   */
  @Override
  public void verticalClientSignup(DataSpaceInfo dataSpaceInfo) throws Exception {
    ClientSignup cs = new ClientSignup();
    cs.signup(dataSpaceInfo);
  }

  /**
   * Resolves the development app id from a production app link name.
   */
  @Override
  public Long getDevelopmentAppId(String productionAppLinkName) throws Exception {
    return EnvironmentUtil.getDevAppIdFromProdAppLinkName(productionAppLinkName);
  }

  /**
   * Adds spaceCount to, or subtracts it from, the numeric app property propertyKey.
   */
  @Override
  public void incrementOrDecrementAppProperty(String devSpaceId, Long appId, int propertyKey, int spaceCount) throws Exception{
    ApplicationProperties.incrementOrDecrementAppProperty(devSpaceId, appId, propertyKey, spaceCount);
  }

  @Override
  public Long getDeveloperAppId(Long installedAppId) throws Exception {
    return com.zoho.creator.packages.v2.util.PackageUtil.getDeveloperAppId(installedAppId);
  }

  @Override
  public String getLatestVersionNo(Long appId) throws Exception {
    return com.zoho.creator.packages.v2.util.PackageUtil.getInstalledVersionNo(appId);
  }
  @Override
  public String getLatestVersionNoFromDeveloper(Long devAppId) throws Exception {
    return com.zoho.creator.packages.v2.util.PackageUtil.getLatestVersion(devAppId);
  }


  @Override
  public String getProductionAppLinkName(String devAppLinkName) throws Exception {
    return EnvironmentUtil.getProductionAppLinkName(devAppLinkName);
  }

  /**
   * This and the SCB methods that follow pass straight through to the same-named lookup on the
   * given ZCServiceClients, so callers reach those lookups through this bean interface.
   */
  @Override
  public Account getAccountEntityByAdminEmailSCB(String adminEmail, ZCServiceClients zcServiceClients)
          throws Exception {
    return zcServiceClients.getAccountEntityByAdminEmailSCB(adminEmail);
  }

  @Override
  public Subscriptions getSubscriptionSCB(Long subscriptionId, ZCServiceClients zcServiceClients ) throws Exception {
    return zcServiceClients.getSubscriptionSCB(subscriptionId);
  }
        
  @Override
  public Iterator<Subscriptions> getSubscriptionEntitiesSCB(Long serviceAccountId, ZCServiceClients zcServiceClients) throws Exception {
    return zcServiceClients.getSubscriptionEntitiesSCB(serviceAccountId);
  }

  @Override
  public List<Service_Account_Contact> getAllServiceAccountContactbyStatusSCB(String email, int status, ZCServiceClients zcServiceClients) {
    return zcServiceClients.getAllServiceAccountContactbyStatusSCB(email, status);
  }

  @Override
  public Optional<Service_Account_Contact> getServiceAccountContactbyStatusSCB(Long userZuid, int status, ZCServiceClients zcServiceClients) {
    return zcServiceClients.getServiceAccountContactbyStatusSCB(userZuid, status);
  }

  @Override
  public Optional<Service_Account_Contact> getServiceAccountContactSCB(Long clientScopeID, Long userZuid, ZCServiceClients zcServiceClients) {
    return zcServiceClients.getServiceAccountContactSCB(clientScopeID, userZuid);
  }

  @Override
  public Optional<Service_Account_Contact> getServiceAccountContactbyEmailSCB(Long clientScopeID, String emailId, ZCServiceClients zcServiceClients) {
    return zcServiceClients.getServiceAccountContactbyEmailSCB(clientScopeID, emailId);

  }

  @Override
  public Optional<Iterator<Service_Account_Contact>> getServiceAccountContactSCB(Long clientScopeID, int status, ZCServiceClients zcServiceClients) {
    return zcServiceClients.getServiceAccountContactSCB(clientScopeID, status);
  }

  @Override
  public Optional<Service_Account_Contact> getActiveServiceAccountContactSCB(String email, ZCServiceClients zcServiceClients) {
    return zcServiceClients.getActiveServiceAccountContactSCB(email);
  }

  @Override
  public Account getAccountEntityByLinkNameSCB(String linkName, ZCServiceClients zcServiceClients) throws Exception {
    return zcServiceClients.getAccountEntityByLinkNameSCB(linkName);
  }

  @Override
  public Account getAccountEntitySCB(Long accountId, ZCServiceClients zcServiceClients) throws Exception{
    return zcServiceClients.getAccountEntitySCB(accountId);
  }

  @Override
  public Account getAccountEntityByScopeZaidSCB(Long scopeZaid, ZCServiceClients zcServiceClients) throws Exception{
    return zcServiceClients.getAccountEntityByScopeZaidSCB(scopeZaid);
  }

  @Override
  public Iterator<Account> getAllAccountEntitiesSCB(Criteria criteria, ZCServiceClients zcServiceClients) throws Exception{
    return zcServiceClients.getAllAccountEntitiesSCB(criteria);
  }

  @Override
  public Iterator<Service_Account> getAllServiceAccountEntitiesSCB(Criteria criteria, ZCServiceClients zcServiceClients) throws Exception{
    return zcServiceClients.getAllServiceAccountEntitiesSCB(criteria);
  }

  @Override
  public Service_Account getServiceAccountEntitySCB(Long serviceAccountId, ZCServiceClients zcServiceClients) throws Exception {
    return zcServiceClients.getServiceAccountEntitySCB(serviceAccountId);
  }

  @Override
  public Service_Account getServiceAccountEntityByScopeZaidSCB(Long scopeZaid, ZCServiceClients zcServiceClients) throws Exception {
    return zcServiceClients.getServiceAccountEntityByScopeZaidSCB(scopeZaid);
  }

  @Override
  public Optional<Service_Account_Contact> getServiceAccountContactSCB(long zuid, ZCServiceClients zcServiceClients) throws Exception{
    return zcServiceClients.getServiceAccountContactSCB(zuid);
  }

  @Override
  public Contact getContactEntitySCB(Long accountId, String email, ZCServiceClients zcServiceClients) throws Exception{
    return zcServiceClients.getContactEntitySCB(accountId, email);
  }

  @Override
  public Service_Account getFreeServiceAccountEntitySCB(ZCServiceClients zcServiceClients) throws Exception{
    return zcServiceClients.getFreeServiceAccountEntitySCB();
  }

  @Override
  public Service_Account getServiceAccountByAdminEmailSCB(String adminEmail, ZCServiceClients zcServiceClients) throws Exception{
    return zcServiceClients.getServiceAccountByAdminEmailSCB(adminEmail);
  }

  @Override
  public Optional<Service_Account_Contact> getServiceAccountContactSCB(String email, ZCServiceClients zcServiceClients) {
    return zcServiceClients.getServiceAccountContactSCB(email);
  }
  @Override
  public Service_Account getServiceAccountEntityByLinkNameSCB(String linkName, ZCServiceClients zcServiceClients) throws Exception{
    return zcServiceClients.getServiceAccountEntityByLinkNameSCB(linkName);
  }
  @Override
  public Service_Account getServiceAccountEntityByAccountIdSCB(Long accountId, ZCServiceClients zcServiceClients) throws Exception{
    return zcServiceClients.getServiceAccountEntityByAccountIdSCB(accountId);
  }
  @Override
  public Iterator<Service_Account> getServiceAccountEntitiesSCB(long accountID, int noOfObjects, Criteria cri, int fetchType, ZCServiceClients zcServiceClients) throws Exception{
    return zcServiceClients.getServiceAccountEntitiesSCB(accountID, noOfObjects, cri, fetchType);
  }
  @Override
  public Iterator<Service_Account> getUsedServiceAccountEntitiesSCB(int startIndex, int noOfObjects, Criteria cri, ZCServiceClients zcServiceClients) throws Exception{
    return zcServiceClients.getUsedServiceAccountEntitiesSCB(startIndex, noOfObjects, cri);
  }
  @Override
  public Optional<Service_Account_Contact> getServiceAccountContactByScopeandEmailSCB(Long scopeZaid, String email, Integer status, ZCServiceClients zcServiceClients) throws Exception{
    return zcServiceClients.getServiceAccountContactByScopeandEmailSCB(scopeZaid, email, status);
  }
  @Override
  public Service_Contact getServiceContactEntitySCB(Long serviceAccountId, Long contactId, ZCServiceClients zcServiceClients) throws Exception {
    return zcServiceClients.getServiceContactEntitySCB(serviceAccountId, contactId);
  }
  @Override
  public Service_Contact getServiceContactEntitybyServiceContactIdSCB(Long serviceContactId, ZCServiceClients zcServiceClients) throws Exception {
    return zcServiceClients.getServiceContactEntitybyServiceContactIdSCB(serviceContactId);
  }
  @Override
  public Contact getContactEntitybyContactIdSCB(Long contactId, ZCServiceClients zcServiceClients) throws Exception{
      return zcServiceClients.getContactEntitybyContactIdSCB(contactId);
  }
	
  /**
   * Reads install progress for one target app, wrapped in a one-element id array.
   */
  @Override
  public DataObject getInstallationAppProgressDataObject(long targetAppId) throws Exception{
    return EnvironmentUtil.getInstallationAppProgressDataObject(new Long[] { targetAppId });
  }

  /**
   * Loads the client's service account by scope id, the current ZC account and the service,
   * compared on SUPER_ADMIN_EMAIL against "zcp_email_del" with comparison code 1. Only the first
   * Service_Account row is copied into the returned entity.
   */
  @Override
  public Service_Account getServiceAccountByScopeZaid(Long scopeId, Long serviceId) throws Exception {
    Service_Account sa = new Service_Account();
    Long zcAccountId = MetaManagerBeanImpl.getInstance().getAccount().getAccountId();

    SelectQuery selectQuery = new SelectQueryImpl(new Table("Account"));
    selectQuery.addJoin(new Join("Account", "Service_Account", new String[]{"ACCOUNT_ID"}, new String[]{"ACCOUNT_ID"}, 1));
    selectQuery.addSelectColumn(new Column("Account", "ACCOUNT_ID"));
    selectQuery.addSelectColumn(new Column("Account", "NAME"));
    selectQuery.addSelectColumn(new Column("Account", "SCOPE_ZAID"));
    selectQuery.addSelectColumn(new Column("Account", "LINK_NAME"));
    selectQuery.addSelectColumn(new Column("Account", "SUPER_ADMIN_EMAIL"));
    selectQuery.addSelectColumn(new Column("Account", "SERVICE_CLIENT_ID"));
    selectQuery.addSelectColumn(new Column("Account", "ACPSECRET"));
    selectQuery.addSelectColumn(new Column("Account", "CREATION_DATE"));
    selectQuery.addSelectColumn(new Column("Service_Account", "ACCOUNT_ID"));
    selectQuery.addSelectColumn(new Column("Service_Account", "SERVICE_ACCOUNT_ID"));
    selectQuery.addSelectColumn(new Column("Service_Account", "SERVICE_ID"));
    selectQuery.addSelectColumn(new Column("Service_Account", "CLIENT_APPLICATION_ID"));
    selectQuery.addSelectColumn(new Column("Service_Account", "ACCOUNT_CREATION_DATE"));

    selectQuery.setCriteria(ZCCriteria.get(new Column("Account", "SCOPE_ZAID"), scopeId, 0)
            .and(ZCCriteria.get(new Column("Account", "ZC_ACCOUNT_ID"), zcAccountId, 0))
            .and(ZCCriteria.get(new Column("Service_Account", "SERVICE_ID"), serviceId, 0))
            .and(ZCCriteria.get(new Column("Account", "SUPER_ADMIN_EMAIL"), "zcp_email_del", 1)));
    Row serviceAccount = DataAccess.get(selectQuery).getRow("Service_Account");
    sa.update(serviceAccount);
    return sa;
  }

  /**
   * Returns the deployable environment of the current space's environments.
   */
  @Override
  public Environment getStageEnvironment() throws Exception {
    return MetaManagerBeanImpl.getInstance().getEnvironments().getDeployableEnvironment();
  }

  /**
   * Returns up to noOfEntries subscriptions of a service account, newest first by CREATION_DATE. A
   * null noOfEntries sets no range and returns all of them. Each row is copied into its own
   * entity.
   */
  @Override
  public Iterator<Subscriptions> getSubscriptionEntries(Long serviceAccountId, Integer noOfEntries) throws Exception {
    List<Subscriptions> subList = new ArrayList<Subscriptions>();

    SelectQuery sq = new SelectQueryImpl(new Table("Subscriptions"));
    sq.addSelectColumn(new Column("Subscriptions", "SERVICE_ACCOUNT_ID"));
    sq.addSelectColumn(new Column("Subscriptions", "SUBSCRIPTION_ID"));
    sq.addSelectColumn(new Column("Subscriptions", "SERVICE_PLAN_ID"));
    sq.addSelectColumn(new Column("Subscriptions", "PAYMENT_PROFILE_ID"));
    sq.addSelectColumn(new Column("Subscriptions", "CREATION_DATE"));
    sq.addSelectColumn(new Column("Subscriptions", "IS_TRAIL"));
    sq.addSelectColumn(new Column("Subscriptions", "PAY_PERIOD"));
    sq.addSelectColumn(new Column("Subscriptions", "NEXT_PAYMENT_DATE"));
    sq.addSelectColumn(new Column("Subscriptions", "STATUS"));
    sq.addSelectColumn(new Column("Subscriptions", "AMOUNT"));
    sq.setCriteria(ZCCriteria.get(new Column("Subscriptions", "SERVICE_ACCOUNT_ID"), serviceAccountId, 0));
    sq.addSortColumn(new SortColumn(new Column("Subscriptions", "CREATION_DATE"), false));
    if (noOfEntries != null){
      sq.setRange(new Range(0, noOfEntries));
    }

    Iterator<Row> subs = DataAccess.get(sq).getRows("Subscriptions");
    while (subs.hasNext()) {
      Subscriptions subscription = new Subscriptions();
      Row row = subs.next();
      subscription.update(row);
      subList.add(subscription);
    }
    return subList.iterator();
  }

  /**
   * Installs or upgrades the developer app version targetVersionId in the client's targetEnv
   * environment. With no installed copy, the app is imported unless an app with the production
   * link name already exists. With an installed copy, only a strictly higher version is accepted
   * and a publish is scheduled. Every exception is logged and rethrown.
   */
  @Override
  public void installAppInClientAccount(Long devScopeId, Long targetVersionId, Long loginUserZUID, EnvironmentUtil.EnvironmentType targetEnv) throws Exception {
    try {
      ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBeanST", String.valueOf(devScopeId));
      // The version row is read through the developer space's bean, since deployment versions are
      // stored there.
      Row developerAppVersionRow = devSCBean.getDeploymentAppVersionRowFromVersionId(targetVersionId);
      if (developerAppVersionRow == null) {
        throw new IllegalArgumentException("Version not available for publishing.");
      }
      Long developerAppId = developerAppVersionRow.getLong("APPLICATION_ID");
      ZCApplication devZCApp = devSCBean.getZCApplication(developerAppId);
      String devAppLinkName = devZCApp.getApplicationLinkName();
      String appLinkName = devSCBean.getProductionAppLinkName(devAppLinkName);
      com.zoho.creator.packages.v2.util.PackageUtil.Version targetVersion = new com.zoho.creator.packages.v2.util.PackageUtil.Version(developerAppVersionRow.get("VERSION_NO").toString());
      Row clientInstalledApplicationRow = null;
      // Finds the client app installed from the developer app in the environment whose link name
      // is targetEnv's default.
      clientInstalledApplicationRow = com.zoho.creator.packages.v2.util.PackageUtil.getInstalledApplicationRow(developerAppId, MetaManagerBeanImpl.getInstance().getEnvironments().getEnvironmentwithEnvironmentLinkName(targetEnv.getDefaultEnvLinkName()).getEnvironmnetID());
      if (clientInstalledApplicationRow == null) {
        try {
          // A successful lookup means the link name is already taken and the install is refused.
          // Only MissingMetaObjectException leads to the fresh import.
          MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
          throw new InstallationException(InstallationException.ErrorCode.APP_NAME_ALREADY_IN_USE,devZCApp.getApplicationDisplayName());
        } catch (MissingMetaObjectException e) {
          long clientScopeId = AppCreatorUtil.getZohoSpaceId();
          importCustomAppForClientFromAppVersionId(clientScopeId, devScopeId, appLinkName, targetVersionId, loginUserZUID, EnvironmentUtil.getInstallationSource(devScopeId, developerAppId));
          return;
        }
      }
      com.zoho.creator.packages.v2.util.PackageUtil.Version clientVersion = new com.zoho.creator.packages.v2.util.PackageUtil.Version(clientInstalledApplicationRow.getString("VERSION_NO"));
      // Equal or lower versions are rejected. For example, with client 1.2 a target of 1.2 throws,
      // while 1.3 is scheduled.
      if (targetVersion.isLowerThan(clientVersion) || targetVersion.equals(clientVersion)) {
        throw new IllegalArgumentException("Version not available for publishing.");
      }
      long clientAppId = clientInstalledApplicationRow.getLong("APPLICATION_ID");
      scheduleCustomAppPublishTaskForClient(developerAppId, clientAppId, targetVersion.getStringValue(), targetEnv);
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE,"Exception",e);
      throw e;
    }
  }
  
  /**
   * Imports the developer app into the client space, then disables it when the space's unpublished
   * app count exceeds its plan's app limit, where -1 means no limit. For example, a limit of 5
   * with 6 apps disables the new app. Failures are logged with the ids and rethrown.
   */
  @Override
  public void importCustomAppForClientFromAppVersionId(long clientScopeId, long devScopeId, String appLinkName, Long targetDepAppVerId, long loginUserZUID, EnvironmentUtil.InstallationSource installationSource) throws Exception {
    try {
    ServiceADLMUtil.importCustomApplicationForClientFromDepAppVerId(clientScopeId, devScopeId, appLinkName, targetDepAppVerId, loginUserZUID,installationSource);
    int noOfApplications = AppCreatorUtil.getNoOfUnPublishedAppsCount("" + clientScopeId);
    long maxNoOfApps = UpdatePlanImpl.getInstance("" + clientScopeId).getMaxLimit(Limit.APPS);
    if (maxNoOfApps != -1 && noOfApplications > maxNoOfApps) {
      BusinessUtil.changeAppStatus(DataModelConstants.WebApplicationStatus.DISABLE.getIntValue(), appLinkName);
    }
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "Error while importing custom app to client \n clientScopeId {0}; devScopeId {1}; appLinkName {2}; targetDepAppVerId {3}; loginUserZUID {4}", new Object[]{clientScopeId, devScopeId, appLinkName, targetDepAppVerId, loginUserZUID});
      throw e;
    }
  }
  
  /**
   * Schedules an install of targetVersionNo for the developer app about one second from now. It
   * refuses with IllegalArgumentException while the target app already has a publish pending.
   */
  @Override
  public void scheduleCustomAppPublishTaskForClient(long developerAppId, long targetAppId, String targetVersionNo, EnvironmentUtil.EnvironmentType targetEnv) throws Exception{
    boolean isAppInPendingPublishStatus = com.zoho.creator.packages.v2.util.PackageUtil.isAppInPendingPublishStatus(targetAppId);
    if (isAppInPendingPublishStatus) {
      throw new IllegalArgumentException("Publish already initiated for client.");
    }
    long executionTime = System.currentTimeMillis() + 1000;
    ServiceADLMUtil.scheduleServiceInstallTask(developerAppId, targetVersionNo, executionTime, targetEnv);
  }
  /**
   * Reads the deployment version row for a version id, used to check a version before publishing.
   */
  @Override
  public Row getDeploymentAppVersionRowFromVersionId(long versionId) throws Exception{
    return com.zoho.creator.packages.v2.util.PackageUtil.getDeploymentAppVersionRowFromVersionId(versionId);
  }

  /**
   * Runs the workspace processor over the supplied context.
   */
  @Override
  public void processWorkspace(WorkspaceContext mainContext) throws Exception {
    WorkspaceProcessor processor = new WorkspaceProcessor(mainContext);
    processor.process();
  }

  /**
   * Reserves an e-discovery dataspace for the client zid. The developer scope is found from the
   * service URL "bookings" plus the suffix domain, and the service variables come from JSON with a
   * service name chosen by isZohoBookings and isSchedule true.
   */
  @Override
  public void reserveBookingsEDiscoveryDataSpace(String zid, String zuid) throws Exception {
    String developerScopeId = ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl("bookings" + BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")).toString();
    ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", developerScopeId);
    ZCApplication zcApp = devSCBean.getApplication("bookings");
    ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcApp.getApplicationId());
    Gson gson = new GsonBuilder().create();

    ZohoServiceSpace.Variables zohoServiceVarInput = null;
    JSONObject zohoServiceJson = new JSONObject();
    // Gson maps this small JSON onto ZohoServiceSpace.Variables, so the key names must match that
    // class's fields.
    zohoServiceJson.put("zohoServiceName", zcservice.isZohoBookings() ? "ZohoBookings" : "ZohoJeeves");
    zohoServiceJson.put("isSchedule", true);
    zohoServiceVarInput = gson.fromJson(zohoServiceJson.toString(), ZohoServiceSpace.Variables.class);

    ServiceSpace serviceSpace = new ZohoServiceSpace(developerScopeId, zcApp.getApplicationId(), zohoServiceVarInput, Long.valueOf(Long.parseLong(zid)), zuid);

    serviceSpace.reserveEDiscoveryDataSpace();
  }
  /**
   * Same setup as reserveBookingsEDiscoveryDataSpace, but adds the e-discovery dataspace through
   * addEDiscoveryDataSpaceV2 instead of reserving one.
   */
  @Override
  public void addBookingsEDiscoveryDataspace(String zid, String zuid) throws Exception {
	String developerScopeId = ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl("bookings" + BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")).toString();
    ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", developerScopeId);
    ZCApplication zcApp = devSCBean.getApplication("bookings");
    ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcApp.getApplicationId());
    Gson gson = new GsonBuilder().create();

    ZohoServiceSpace.Variables zohoServiceVarInput = null;
    JSONObject zohoServiceJson = new JSONObject();
    zohoServiceJson.put("zohoServiceName", zcservice.isZohoBookings() ? "ZohoBookings" : "ZohoJeeves");
    zohoServiceJson.put("isSchedule", true);
    zohoServiceVarInput = gson.fromJson(zohoServiceJson.toString(), ZohoServiceSpace.Variables.class);

    ServiceSpace serviceSpace = new ZohoServiceSpace(developerScopeId, zcApp.getApplicationId(), zohoServiceVarInput, Long.valueOf(Long.parseLong(zid)), zuid);

    serviceSpace.addEDiscoveryDataSpaceV2(); 
  }
 /**
  * On import callback it updates the staff form first, then id mappings from the request, then
  * runs the post-migration process, in that order.
  */
 @Override
 public void handleDcmImportCallback(EDiscoveryRequest request) throws Exception {
	 SolutionsEDiscoveryManager.updateStaffForm();
	 SolutionsEDiscoveryManager.updateIdMappingDataFromService(request);
	 SolutionsEDiscoveryManager.invokeBookingsPostMigrationProcess();
 }

 /**
  * On destination callback it syncs MyUsers emails, then updates the staff form, then syncs the
  * developer database.
  */
 @Override
 public void handleDcmDestCallback() throws Exception {
	 SolutionsEDiscoveryManager.myUsersEmailSync();
	 SolutionsEDiscoveryManager.updateStaffForm();
	 SolutionsEDiscoveryManager.developerDBSync();
 }
   
 /**
  * Classifies an app's install source in priority order. A platform-package service or a
  * private-share app gives PRIVATE_SHARE_APP, then a marketplace app gives MARKETPLACE, then a
  * platform service gives CUSTOM_SOLUTION, and anything else gives ADLM.
  */
 @Override
  public EnvironmentUtil.InstallationSource getInstallationSource(long appId) throws Exception {
    ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(Long.valueOf(appId));
    int service = zcApplication.getWebApplicationEntity().getService();
    if(service == com.zoho.creator.edit.util.ServiceUtil.SERVICE_TYPE_PLATFORM_PACKGAE.intValue() || ApplicationMeta.DevZoneAppType.PRIVATE_SHARE_APP.equals(zcApplication.getDevZoneAppType())) {
      return EnvironmentUtil.InstallationSource.PRIVATE_SHARE_APP;
    }
    if(ApplicationMeta.DevZoneAppType.MARKET_PLACE_APP.equals(zcApplication.getDevZoneAppType())) {
      return EnvironmentUtil.InstallationSource.MARKETPLACE;
    }
    if(service == com.zoho.creator.edit.util.ServiceUtil.SERVICE_TYPE_PLATFORM.intValue()) {
      return EnvironmentUtil.InstallationSource.CUSTOM_SOLUTION;
    }
    return EnvironmentUtil.InstallationSource.ADLM;
  }

  /**
   * Schedules the solution deletion task with the client scope, app link name and app id as string
   * inputs. It runs 1 day later on the "local" setup and 180 days later elsewhere.
   */
  @Override
  public void scheduleSolutionDeletion(String scopeId, String appLinkName, Long applicationId) throws Exception {
    long noOfDays = DataModelConstants.ZC_SETUPNAME.equals("local") ? 1 : 180;
    // noOfDays is a long, so the product is computed in long arithmetic. 180 days gives
    // 15,552,000,000 ms, which fits easily with no int overflow.
    long execTime = System.currentTimeMillis() + (noOfDays * 1000 * 60 * 60 * 24);
    SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
    zcSystemSchedule.addScheduleInput("CLIENT_SCOPE_ID", "STRING", scopeId);
    zcSystemSchedule.addScheduleInput("APPLICATION_LINK_NAME", "STRING", appLinkName);
    zcSystemSchedule.addScheduleInput("APPLICATION_ID", "STRING", applicationId.toString());
    zcSystemSchedule.create(ScheduleConstants.SOLUTIONS_DELETION_TASK, ScheduleConstants.SOLUTIONS_DELETION_TASK_CLASS, execTime);
  }

  /**
   * Runs a helper script through a processor made for its info.
   */
  @Override
  public ZCPScriptOutPut executeHelperScript(ZCPHelperScriptInfo zcpHelperScriptInfo) throws Exception {
    return ZCPScriptProcessor.getInstance(zcpHelperScriptInfo).execute();
  }
}
