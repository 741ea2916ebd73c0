/*
 * Implements the ServiceCreatorBean operations for platform services. These cover creating a
 * service as IDE, STAGE and production apps, publishing package versions to production and to
 * client spaces, reserving and signing up client data spaces, managing portals, owners and emails,
 * deleting client accounts, and installing extensions. Most steps are delegated to static helpers
 * such as ServiceCreatorUtils, SandboxUtil, EnvironmentUtil, PackageUtil and ServiceADLMUtil, or
 * done by reading and writing rows through DataAccess and ZohoCreatorUtil.getPersistence. Work
 * that must land in another space goes through a ServiceCreatorBean or ZohoCreatorBean obtained
 * from BeanUtil.lookup with that space's id, so developer, client and Public data stay apart. The
 * class keeps no state besides its logger; each method takes what it needs from its arguments, the
 * database, the metadata singletons or the current request.
 */
package com.adventnet.appcreator.bean;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.integration.util.ZohoIntegrationUtil;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.sharing.SharedWorkspacesApi;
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
import com.adventnet.ds.query.QueryConstants;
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
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.persistence.internal.SequenceGeneratorRepository;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.accounts.ediscovery.agent.LegalRequest;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.creator.authorization.signup.WorkspaceContext;
import com.zoho.creator.authorization.signup.WorkspaceProcessor;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.bookings.ediscovery.BookingsAppBackupDataImpl;
import com.zoho.creator.bookings.ediscovery.BookingsAppBackupStream;
import com.zoho.creator.bookings.ediscovery.BookingsAppRestoreStream;
import com.zoho.creator.bookings.ediscovery.BookingsBackupAppParams;
import com.zoho.creator.bookings.ediscovery.BookingsRestoreAppParams;
import com.zoho.creator.cassandra.registryaccess.RegistryAccessApiImpl;
import com.zoho.creator.cassandra.registryaccess.RegistryUser;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.customapps.marketplace.exception.InstallationException;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.developer.util.ClientsUtil;
import com.zoho.creator.developer.v2.CustomAppException;
import com.zoho.creator.developer.v2.constants.CustomAppConstant;
import com.zoho.creator.developer.v2.util.CustomAppDAOUtil;
import com.zoho.creator.developer.v2.util.CustomAppUtil;
import com.zoho.creator.devzone.persistence.DevZonePersistenceUtil;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.bean.PopulationBeanImpl;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ExtensionADLMUtil;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Account;
import com.zoho.creator.entitymodel.appcreator.Contact;
import com.zoho.creator.entitymodel.appcreator.Extension;
import com.zoho.creator.entitymodel.appcreator.Package_Versions;
import com.zoho.creator.entitymodel.appcreator.Patch;
import com.zoho.creator.entitymodel.appcreator.Service_Account;
import com.zoho.creator.entitymodel.appcreator.Service_Account_Contact;
import com.zoho.creator.entitymodel.appcreator.Service_Approval;
import com.zoho.creator.entitymodel.appcreator.Service_Contact;
import com.zoho.creator.entitymodel.appcreator.Service_Plan;
import com.zoho.creator.entitymodel.appcreator.Subscriptions;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.extension.components.Widget;
import com.zoho.creator.extension.constants.ExtensionConstants;
import com.zoho.creator.extension.install.ExtensionInstaller;
import com.zoho.creator.extension.install.bean.ExtensionInstallBean;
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
import com.zoho.creator.platform.util.PlatformUtil;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.meta.CreatorPlan;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.service.account.PlatformAccountProperties;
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
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.execute.Resultant;
import com.zoho.zfs.DFileAPI;
import com.zoho.zfs.ZFileAPI;
import com.zoho.zohoone.ZohoOneAPIUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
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

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;
import com.adventnet.appcreator.persistence.CCDIUtil;
import com.zoho.creator.edit.deluge.action.CustomWorkflow;
import com.zoho.deluge.logger.DebugLogger;
import com.zoho.creator.deluge.execute.DelugeExecution;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.deluge.util.ErrorUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.adventnet.appcreator.util.GAppsIntegrationUtil;
import com.zoho.creator.authorization.util.IAMHandlerUtil;
import org.json.JSONArray;
import com.zoho.creator.pricing.MaxLimitObject;
import java.util.Properties;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.adventnet.iam.UserPreference;
import com.zoho.creator.pricing.ZCTransObject;
import com.zoho.zohoone.ZohoOneUtil;
import com.adventnet.appcreator.util.ZuidVsPlanNew;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.pricing.PlanConfig;
import com.zoho.creator.pricing.util.PricingConstants;
import java.net.URLDecoder;
import javax.servlet.http.Cookie;
import org.json.JSONException;
import com.zoho.creator.edit.bean.WidgetParamDiff;

/**
 * Other methods here reach instances of this bean through BeanUtil.lookup with a bean name and a
 * space id, which is how the same code acts on developer, client or Public data.
 */
public class ServiceCreator implements Initializable, ServiceCreatorBean
{
    private static final Logger LOGGER = Logger.getLogger(ServiceCreator.class.getName());

    @Override
    public void initialize(DataObject dataObject) throws Exception
    {

    }

    /**
     * Builds a service's three apps from an imported workflow. The app populated from wfBean
     * becomes the IDE app, and empty STAGE and production apps are created beside it for sharedBy.
     * The returned map has exactly the keys ideAppId, stageAppId and productionAppId, and all
     * names come from the populated app: a populated app named Orders gives Orders IDE, Orders
     * STAGE and Orders.
     */
    @Override
    public Map<String, Long> importService(String appName, String sharedBy, boolean isZohoService, WorkflowBean wfBean) throws Exception
    {
        Map<String,Long> appIds = new HashMap<>();
        Long productionAppId = null;
        Long stageAppId = null;
        Long ideAppId = null;

        wfBean.setPopulateOldHandler(false);
        ApplicationBean productionAppBean = DelugePopulationUtil.populateApp(wfBean);
        ideAppId = productionAppBean.getAppID();

        // The populated app keeps its id but is renamed in WebApplication to its name plus " IDE";
        // the update is restricted to rows with that APPLICATION_ID.
        UpdateQuery appUpdQry = new UpdateQueryImpl("WebApplication");
        appUpdQry.setCriteria(new Criteria(new Column("WebApplication", "APPLICATION_ID"), ideAppId, QueryConstants.EQUAL));
        appUpdQry.setUpdateColumn("APPLICATION_NAME", productionAppBean.getAppName() + " IDE");
        ZohoCreatorUtil.getPersistence().update(appUpdQry);

        // The profile permission type is set only on the IDE app in this method; the stage and
        // production apps created next get no such call here.
        ServiceCreatorUtils.setProfilePermissionType(ideAppId);

        // Stage is created before production here, the reverse order of createService; both names
        // derive from the populated app's name, with " STAGE" added for the stage app.
        stageAppId = ServiceCreatorUtils.createApp(productionAppBean.getAppName() + " STAGE",sharedBy);
        productionAppId = ServiceCreatorUtils.createApp(productionAppBean.getAppName(),sharedBy);
        appIds.put("ideAppId", ideAppId);
        appIds.put("stageAppId", stageAppId);
        appIds.put("productionAppId", productionAppId);

        return appIds;
    }

    /**
     * Creates a new service from scratch and returns the production app id. The steps run in a
     * fixed order: three apps, one service record per app, sandbox and environment links to the
     * IDE app, a hidden service package owned by the IDE app, one handler function per handler
     * type, an initial 0.0 package version holding those handlers, and Installed_Packages rows for
     * production and stage. Later steps need ids produced by earlier ones, so the order cannot be
     * changed freely.
     */
    @Override
    public Long createService(String appName, String sharedBy, String subdomain, boolean isZohoService, WorkflowBean wfBean) throws Exception
    {
        Long productionAppId = null;
        Long stageAppId = null;
        Long ideAppId = null;

        // All three apps are owned by sharedBy and differ only by suffix, e.g. appName Orders
        // gives Orders, Orders STAGE and Orders IDE.
        productionAppId = ServiceCreatorUtils.createApp(appName,sharedBy);
        stageAppId = ServiceCreatorUtils.createApp(appName + " STAGE",sharedBy);
        ideAppId = ServiceCreatorUtils.createApp(appName + " IDE",sharedBy);

        // The link name generated for the production app is the base for the other two services'
        // link names, so it is read right after the apps exist and before any service record is
        // made.
        ZCApplication productionApp = MetaManagerBeanImpl.getInstance().getApplication(productionAppId);
        String productionAppLinkName = productionApp.getApplicationLinkName();

        // values() fixes the handler order; both loops below walk this same array, and
        // handlerFunctionIDs relies on that shared order.
        ZCPScriptConstants.ServiceHandlerType[] serviceHandlerTypes = ZCPScriptConstants.ServiceHandlerType.values();

        // Each service gets the production link name and the subdomain with a suffix: with link
        // name orders and subdomain acme, IDE is orders-ide on acme-ide, stage is orders-stage on
        // acme-stage, and production keeps orders on acme. The IDE call passes false for the first
        // boolean after sharedBy where stage and production pass true.
        ServiceCreatorUtils.createService(ServiceCreatorUtils.ServiceType.DEVELOPMENT, appName + " IDE", ideAppId, productionAppLinkName + "-ide", subdomain + "-ide", isZohoService, sharedBy, false, false);
        ServiceCreatorUtils.createService(ServiceCreatorUtils.ServiceType.STAGE, appName + " STAGE", stageAppId, productionAppLinkName + "-stage", subdomain + "-stage", isZohoService, sharedBy, true, false);
        ServiceCreatorUtils.createService(ServiceCreatorUtils.ServiceType.PRODUCTION, appName, productionAppId, productionAppLinkName, subdomain, isZohoService, sharedBy, true, false);

        // The login user id is resolved from the current login zuid; it is recorded for the
        // sandbox entries, the environment, the package and its version, and as installer of the
        // packages.
        Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
        // Production and stage are each linked to the IDE app; the environment call then ties the
        // three ids together under appName.
        ServiceCreatorUtils.makeSandboxEntry(ServiceCreatorUtils.ServiceType.PRODUCTION,productionAppId,ideAppId,loginUserId);
        ServiceCreatorUtils.makeSandboxEntry(ServiceCreatorUtils.ServiceType.STAGE,stageAppId,ideAppId,loginUserId);
        EnvironmentUtil.createServiceEnvironment(ideAppId, stageAppId, productionAppId, appName, loginUserId);

        ZCApplication ideApp = MetaManagerBeanImpl.getInstance().getApplication(ideAppId);

        // The package is named after the production app (e.g. Orders Package), marked Active and
        // attached to the IDE app, which is why the handler functions and components below are
        // created in the IDE app under packageId.
        Long packageId = PackageUtil.createPackage(productionApp.getApplicationName() + " Package", PackageConstants.PackageType.SERVICE.getIntValue(), 1,"Hidden Package for Service", loginUserId, "Active",ideAppId);

        // Upgrade and downgrade handlers may be skipped only when isZohoService is true and the
        // subdomain starts with bookings or prebookings; e.g. prebookings-eu qualifies, mybookings
        // does not.
        boolean isBookings = isZohoService && (subdomain.startsWith("bookings")||subdomain.startsWith("prebookings"));

        // Holds one id per handler type, index-aligned with serviceHandlerTypes; the second loop
        // reads handlerFunctionIDs.get(i) by the same index.
        ArrayList<Long> handlerFunctionIDs = new ArrayList<>();

        for(int i=0; i < serviceHandlerTypes.length; i++)
        {
            ZCPScriptConstants.ServiceHandlerType handler = serviceHandlerTypes[i];
            if(ServiceCreatorUtils.skipUpGradeAndDownGradeHandler(isBookings, handler))
            {
                // A placeholder 0 keeps the list aligned when a handler is skipped; without it
                // every later get(i) would point at the wrong function. The same skip test in the
                // second loop keeps the 0 out of the patch.
                handlerFunctionIDs.add((long)0);
            }
            else
            {
                // Each handler function is created in the IDE app under the IDE link name
                // (production link name plus -ide) and registered to packageId.
                Long handlerFunctionID = ZCPScriptUtil.createHandlerFunction(productionAppLinkName + "-ide", ideAppId, sharedBy, handler, packageId);
                handlerFunctionIDs.add(handlerFunctionID);
            }
        }

        // The patch starts from the IDE app's own metadata so the initial version describes that
        // app plus the handler functions added below.
        JSONObject patchJson = PackageUtil.getAppMetaInfo(ideApp,false);

        // One component entry object is reused for every handler key: status ADDED, included by
        // the SECTIONORDER component of the IDE app.
        JSONObject componentJson = new JSONObject();
        componentJson.put("status", PackageConstants.PackageComponentStatus.ADDED.getIntValue());
        componentJson.put("includedByType",PackageConstants.PackageComponentType.SECTIONORDER.getIntValue());
        componentJson.put("includedBy",ideApp.getApplicationId());

        // Keys take the form componentType#functionId. SIGNUP_HANDLER maps to the SIGNUP_HANDLER
        // component type, PAYMENT_PLAN_CHANGE to PLAN_HANDLER, and every other handler type to
        // PAYMENT_HANDLER; e.g. a signup function id 42 gives the SIGNUP_HANDLER int value, then
        // #, then 42.
        for(int i=0; i< serviceHandlerTypes.length; i++)
        {
            ZCPScriptConstants.ServiceHandlerType handler = serviceHandlerTypes[i];
            // Same skip test as in the creation loop, so only handlers that got a real function id
            // enter the patch.
            if(!ServiceCreatorUtils.skipUpGradeAndDownGradeHandler(isBookings, handler))
            {
                if(handler.getIntValue() == ZCPScriptConstants.ServiceHandlerType.SIGNUP_HANDLER.getIntValue())
                {
                    patchJson.put(PackageConstants.PackageComponentType.SIGNUP_HANDLER.getIntValue()+"#" + handlerFunctionIDs.get(i),componentJson);
                }
                else if(handler.getIntValue() ==  ZCPScriptConstants.ServiceHandlerType.PAYMENT_PLAN_CHANGE.getIntValue())
                {
                    patchJson.put(PackageConstants.PackageComponentType.PLAN_HANDLER.getIntValue()+"#" + handlerFunctionIDs.get(i),componentJson);
                }
                else
                {
                    patchJson.put(PackageConstants.PackageComponentType.PAYMENT_HANDLER.getIntValue()+"#" + handlerFunctionIDs.get(i),componentJson);
                }
            }
        }

        // Components are registered on the package before a version is cut from the same patch
        // JSON.
        PackageUtil.addComponentsToPackage(packageId,patchJson,ideApp.getApplicationId(),loginUserId);

        // The initial version is numbered 0.0 and built from the same patch JSON; its id is
        // captured by the row builder below.
        Long packageVersionId = PackageUtil.createVersionForSchedule(patchJson, ideApp, packageId, "0.0", sharedBy, loginUserId,"Initial Version","Initial version for Development");

        // Builds an Installed_Packages row for one app; every row shares the developer account,
        // installer, package and version, and each gets its own timestamp at the moment apply
        // runs.
        Function<Long, Row> createInstalledPackageRow = appId -> {
            Row installedPackageRow = new Row("Installed_Packages");
            installedPackageRow.set("APPLICATION_ID", appId);
            installedPackageRow.set("DEVELOPER_ACCOUNT", sharedBy);
            installedPackageRow.set("INSTALLED_BY", loginUserId);
            installedPackageRow.set("PACKAGE_ID",packageId);
            installedPackageRow.set("PACKAGE_VERSION_ID",packageVersionId);
            installedPackageRow.set("INSTALLED_TIME", new Timestamp(System.currentTimeMillis()));
            return installedPackageRow;
        };

        // Only production and stage get Installed_Packages rows; the IDE app owns the package
        // instead. Both rows are written in one add call.
        DataObject dobj = DataAccess.constructDataObject();
        dobj.addRow(createInstalledPackageRow.apply(productionAppId));
        dobj.addRow(createInstalledPackageRow.apply(stageAppId));
        DataAccess.add(dobj);

        return productionAppId;
    }

    /**
     * Keyed by application id, while getZCServicePlan below is keyed by the service id taken from
     * the returned ZCService.
     */
    @Override
    public ZCService getService(Long applicationId) throws MissingMetaObjectException, DataAccessException, Exception
    {
        return MetaManagerBeanImpl.getInstance().getService(applicationId);
    }

    @Override
    public ZCServicePlan getZCServicePlan(Long serviceId) throws MissingMetaObjectException, DataAccessException, Exception
    {
        return MetaManagerBeanImpl.getInstance().getZCServicePlan(serviceId);
    }

    /**
     * getZCApplication and getApplication are the id and link-name forms of the same metadata
     * lookup on the MetaManagerBeanImpl singleton.
     */
    @Override
    public ZCApplication getZCApplication(Long applicationId) throws Exception
    {
        return MetaManagerBeanImpl.getInstance().getApplication(applicationId);
    }

    @Override
    public ZCApplication getApplication(String appLinkName) throws Exception
    {
        return MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
    }

    @Override
    public void addDataspace(ServiceClientSignupTask.Variables varInput) throws Exception
    {
        ServiceCreatorUtils.addDataspace(varInput);
    }

    /**
     * Marketplace publishing goes through ServiceCreatorUtils.install with an empty string in the
     * slot after developerZuid and false as the last flag; the other arguments pass through
     * unchanged.
     */
    @Override
    public Long publishMarketPlacePackage(Long clientSpaceId, Long packageId, Long versionId, Long developerZuid, String ipAddress, String appName, boolean isPlatformClient, Long loginUserZuid) throws Exception
    {
        return ServiceCreatorUtils.install(clientSpaceId, packageId, versionId, developerZuid, "", ipAddress,appName, isPlatformClient, loginUserZuid, false);
    }

    @Override
    public void syncPublishToIde(String appLinkName, String scopeName, Long scopeId, JSONObject syncData) throws Exception
    {
        ServiceCreatorUtils.syncPublishToIde(appLinkName,scopeName,scopeId, syncData);
    }

    @Override
    public Row getSandboxRow(Long appId) throws Exception
    {
        return SandboxUtil.getSandboxRow(appId);
    }

    @Override
    public Long getSandboxAppId(Long appId) throws Exception
    {
        return SandboxUtil.getSandboxAppId(appId);
    }

    /**
     * Resolves the app of the requested ServiceType, such as DEVELOPMENT, STAGE or PRODUCTION,
     * that is linked to appId through the sandbox entries.
     */
    @Override
    public Long getAppId(Long appId, ServiceCreatorUtils.ServiceType type) throws Exception
    {
        return SandboxUtil.getAppId(appId, type);
    }

    /**
     * The answer is exactly the negation of SandboxUtil.isSandboxApp, not a separate production
     * check.
     */
    @Override
    public boolean isProductionApp(Long appId) throws Exception
    {
        return !SandboxUtil.isSandboxApp(appId);
    }

    @Override
    public boolean isStageApp(Long appId) throws Exception
    {
        return ServiceCreatorUtils.isStageApp(appId);
    }

    @Override
    public boolean isIdeApp(Long appId) throws Exception
    {
        return ServiceCreatorUtils.isIdeApp(appId);
    }

    @Override
    public void confirmAcceptInvitation(Long devAppId, Long serviceAccountId, Long serviceContactId, CreatorUser user, int status) throws Exception
    {
        ServiceCreatorUtils.confirmAcceptInvitation(devAppId, serviceAccountId, serviceContactId, user, status);
    }

    /**
     * Super admin details come from the ZCAccountUsers of the space this bean instance runs in;
     * changeOwner reads them before any tables change, so they still return the old owner there.
     */
    @Override
    public Long getSuperAdminZuid() throws DataAccessException, MissingMetaObjectException, Exception
    {
        return ZCAccountUsers.getInstance().getSuperAdminZuid();
    }

    @Override
    public String getSuperAdminEmail() throws DataAccessException, MissingMetaObjectException, Exception
    {
        return ZCAccountUsers.getInstance().getSuperAdminEmail();
    }

    @Override
    public String getScreenName(String emailId) throws DataAccessException, MissingMetaObjectException, Exception
    {
        return ZCAccountUsers.getInstance().getScreenName(emailId);
    }

    /**
     * Runs a service app function identified by serviceName and functionKey in the current space.
     * details must hold SYSTEM_PROPERTIES as a HashMap and may hold PARAM_VALUES as a HashMap,
     * which becomes the single argument entry passed to the script.
     */
    @Override
     public Resultant executeServiceAppFunction(String serviceName, String functionKey, ZCApplication zcApplication, Hashtable<String, Object> details) throws Exception
     {
        Hashtable<String, Object> functionDetails = ZohoCreatorPlatformUtil.getFunctionDetails(serviceName, functionKey, zcApplication);
        // An absent SYSTEM_PROPERTIES gives null system properties; a value of another map type
        // fails this cast before anything runs.
        HashMap<String, Object> systemProps =(HashMap<String, Object>) details.get("SYSTEM_PROPERTIES");

        ExecutionReferencer referencer = null;
        try
        {
             // The referencer is obtained inside the try so the finally block can release it; if
             // this call itself throws, the finally block receives null.
             referencer = ExecutionUtil.getReferencerBasedApp(AppCreatorUtil.getZohoSpaceId().toString(), zcApplication.getApplicationLinkName(), systemProps);

             List<Object> detail = new ArrayList<>();
             // Without PARAM_VALUES the argument list stays empty rather than holding a null
             // entry.
             if(details.containsKey("PARAM_VALUES"))
             {
                 detail.add((HashMap<String, Object>) details.get("PARAM_VALUES"));
             }

             // The function id comes from the lookup at the top; execution runs against the
             // current space id and the app's link name.
             Resultant resultant = ExecutionUtil.executeDelugeScriptOnCustomFunction(AppCreatorUtil.getZohoSpaceId(), zcApplication.getApplicationLinkName(), (Long) functionDetails.get("functionID"), systemProps, detail);

             return resultant;
        }
        finally
        {
            // Runs on both success and failure so the dependencies opened for the app are closed
            // either way.
            ExecutionUtil.closeDependencies(referencer);
        }
    }

    /**
     * The concrete space type must match the flag: a ServiceOrgSpace when isZohoService is true, a
     * NonZohoServiceSpace otherwise; a mismatch fails the cast. The two variants take different
     * fields of varInput.
     */
    @Override
    public String mapFreeDataSpace(ServiceClientSignupTask.Variables varInput, ServiceSpace serviceSpace, boolean isZohoService) throws Exception
    {
        if(isZohoService)
        {
            return ((ServiceOrgSpace) serviceSpace).mapDataspace(varInput.getEmail(), varInput.getClientId(), varInput.getPlanId());

        }
        else
        {
            return ((NonZohoServiceSpace)serviceSpace).mapDataspace(varInput.getName(), varInput.getEmail(), varInput.getLinkName(), varInput.getClientId(), varInput.getisConfirmedAccount());
        }

    }

    @Override
    public String mapEDiscoveryDataSpace(ServiceClientSignupTask.Variables varInput, ServiceOrgSpace serviceOrgSpace) throws Exception
    {
       return serviceOrgSpace.mapEDiscoveryDataspace(varInput.getEmail(), varInput.getClientId());
    }

    /**
     * Forwarded unchanged; upgradeToProduction and reserveVerticalClientSpace call the same
     * ServiceCreatorUtils method directly.
     */
    @Override
    public void initDataSpaceCreationSchedules(int noOfDBsRequired, String devScopeID, Long appID, String ipAddress) throws Exception
    {
        ServiceCreatorUtils.initDataSpaceCreationSchedules(noOfDBsRequired, devScopeID, appID, ipAddress);
    }

    /**
     * Moves a client user's primary email in this space. The MyUsers row is read by zuid and its
     * status and confirmation are captured before the email is rewritten; those captured values
     * then decide the verified-email step for a bookings client. If no MyUsers row matches, both
     * flags stay false and no user row changes, but the staff-email call below still runs for a
     * bookings client.
     */
    @Override
    public void updatePrimaryEmailForServiceClient(Long userZUID, String oldEmail, String newEmail, String appLinkName) throws Exception
    {
        SelectQuery myUsersSQ = new SelectQueryImpl(new Table("MyUsers"));
        myUsersSQ.addSelectColumn(new Column("MyUsers","USER_ID"));
        myUsersSQ.addSelectColumn(new Column("MyUsers","STATUS"));
        myUsersSQ.addSelectColumn(new Column("MyUsers","CONFIRMATION_STATUS"));
        myUsersSQ.setCriteria(ZCCriteria.get(new Column("MyUsers", "ZUID"), userZUID, QueryConstants.EQUAL));
        boolean isUserActive = false;
        boolean isUserConfirmed = false;
        DataObject dObj = DataAccess.get(myUsersSQ);
        Row myUsersRow = dObj.getRow("MyUsers");
        if (myUsersRow != null)
        {
            // Captured before the row is changed: Active status and ACCEPTED confirmation drive
            // the verified-email step below.
            isUserActive = Objects.equals("Active", myUsersRow.getString("STATUS"));
            isUserConfirmed = Objects.equals("ACCEPTED", myUsersRow.getString("CONFIRMATION_STATUS"));
            // Both EMAIL_ID and TEMP_EMAIL_ID take the new address; updatePrimaryEmail further
            // down sets only EMAIL_ID.
            myUsersRow.set("EMAIL_ID", newEmail);
            myUsersRow.set("TEMP_EMAIL_ID", newEmail);
            dObj.updateRow(myUsersRow);
            ZohoCreatorUtil.getPersistence().update(dObj);
        }

        final Long clientSpaceId = AppCreatorUtil.getZohoSpaceId();
        final String clientSpaceIdStr = String.valueOf(clientSpaceId);
        // Only bookings client spaces get the verified-email and staff-email follow-up.
        if (PlatformUtil.isBookingsClient(clientSpaceId))
        {
            // An unconfirmed user gets no verified-email record change.
            if (isUserConfirmed)
            {
                // The record is looked up by the old email. If none exists, a fresh one is added
                // for the new email with confirmation key 0; otherwise the found one is moved to
                // the new email. STATUS is 1 for an active user and 3 otherwise in both branches.
                dObj = ServiceCreatorUtils.getVerifiedEmailAddressDOByEmailAddress(oldEmail);
                Row verifiedEmailAddressRow = dObj.getRow("Verified_Email_Address");
                if (verifiedEmailAddressRow == null)
                {
                    verifiedEmailAddressRow = new Row("Verified_Email_Address");
                    verifiedEmailAddressRow.set("EMAIL_ADDRESS", newEmail);
                    verifiedEmailAddressRow.set("CONFIRMATION_KEY", 0);
                    verifiedEmailAddressRow.set("STATUS", isUserActive ? 1 : 3);
                    dObj.addRow(verifiedEmailAddressRow);
                }
                else
                {
                    verifiedEmailAddressRow.set("EMAIL_ADDRESS", newEmail);
                    verifiedEmailAddressRow.set("STATUS", isUserActive ? 1 : 3);
                    dObj.updateRow(verifiedEmailAddressRow);
                }
                ZohoCreatorUtil.getPersistence().update(dObj);
            }
            // Failures of the app function or the URL change are logged and swallowed, so the
            // email changes already saved are kept even when this step fails.
            try
            {
                final ZCApplication clientApp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
                HashMap<String, Object> params = new HashMap<>();
                params.put("oldEmail", oldEmail);
                params.put("newEmail", newEmail);
                // UPDATE_STAFF_EMAIL receives a map with the keys oldEmail and newEmail.
                ZohoCreatorPlatformUtil.callServiceAppFunction("BOOKINGS", clientSpaceId, clientApp, "UPDATE_STAFF_EMAIL", params);
                PlatformUtil.changeEmailInConnectInvokeUrl(oldEmail, newEmail, clientSpaceIdStr, clientApp.getApplicationId());
            }
            catch (Exception e)
            {
                LOGGER.log(Level.SEVERE, "Exception in invoking Bookings primary email change triggers\n", e);
            }
        }
    }

    @Override
    public String deletePortalDomains(String appLinkName)
    {
        return ClientPortalUtil.deletePortalDomains(appLinkName);
    }

    /**
     * Creates the customer portal for the current app in the current scope and returns its default
     * domain, or null when a portal already exists. The service and its branding are read through
     * the developer-space bean, the portal rows go to this space, and the domain mapping goes to
     * the Public persistence.
     */
    @Override
   public String createPortal() throws Exception
   {
       HttpServletRequest request = SecurityUtil.getCurrentRequest();
       String appLinkName = AuthUtil.variables.get().getApplication().getAppLinkName();
       // The developer-scope bean resolves the same app link name in the developer space, where
       // the service and its settings live.
       ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", AuthUtil.getDeveloperScopeId().toString());
       ZCApplication developerApp = devSCBean.getApplication(appLinkName);
       ZCService zcservice = devSCBean.getService(developerApp.getApplicationId());
       ZCServiceSettings zcserviceSetting = zcservice.getZCServiceSettings();
       DataObject portaldobj = ClientPortalUtil.getCustomerPortalDobj(appLinkName, AuthUtil.getScopeId().toString());
       LOGGER.log(Level.SEVERE, "Portal Creation portaldobj for {0} ", portaldobj);
       // Nothing is created when the space already has portal rows for the app; the method then
       // returns null.
       if (portaldobj.isEmpty())
       {
           String scopeName = AuthUtil.variables.get().getScope().getScopeName();
           String businessName = request.getParameter("businessName");
           String subdomain;
           // A businessName request parameter wins over the scope name; the scope name has
           // underscores turned into hyphens, e.g. acme_corp_2 becomes acme-corp-2.
           if(businessName != null)
           {
               subdomain = businessName;
           }
           else
           {
               subdomain = scopeName.replaceAll("_","-");
           }
           LOGGER.log(Level.SEVERE, "Portal Creation Started for {0} ", scopeName);
           // IDE and stage apps get their own subdomain suffix, e.g. acme-ideportal or
           // acme-stageportal, so their portals do not take the production name.
           if(devSCBean.isIdeApp(developerApp.getApplicationId()))
           {
               subdomain +="-ideportal";
           }
           else if(devSCBean.isStageApp(developerApp.getApplicationId()))
           {
               subdomain +="-stageportal";
           }

           // The suffix is the platformliveurl rebrand value unless the service branding names a
           // customer portal domain, in which case a dot plus that domain is used.
           String domainSuffix = BusinessUtil.getRebrandValForKey("platformliveurl");
           if(zcserviceSetting.getServiceBrandingEntity().getCustomerPortalDomain() != null)
           {
               domainSuffix = "."+zcserviceSetting.getServiceBrandingEntity().getCustomerPortalDomain();
           }
           String defaultCustomDomain = subdomain+domainSuffix;

           // Numbers are appended to the fixed subdomain until a free domain is found: acme plus
           // suffix, then acme1, acme2 and so on. The loop has no upper bound; it ends only when
           // isDomainAvailable returns true.
           int index =1;
           while(!ClientPortalUtil.isDomainAvailable(defaultCustomDomain))
           {
               defaultCustomDomain = subdomain+index+domainSuffix;
               index++;
           }

           LOGGER.log(Level.SEVERE, "Portal Creation - Portal domain = {0} ", defaultCustomDomain);

           // Set on the request that ClientPortalUtil.createPortal receives next.
           request.setAttribute("loginUser", ZohoCreatorUtil.getLoginUserZuid());
           request.setAttribute("loginUserEmail", ZohoCreatorUtil.getLoginUserEmail());

           LOGGER.log(Level.SEVERE, "CUSTOMER_PORTALS while portal creation: isOrg - {0}", new Object[]{request.getAttribute("isOrg")});
           LOGGER.log(Level.SEVERE, "CUSTOMER_PORTALS while portal creation: sharedByDisp - {0}", new Object[]{request.getAttribute("sharedByDisp")});

           // The returned data object holds the new Customer_Portals row, which is given the
           // domain below.
           portaldobj = ClientPortalUtil.createPortal(request,MetaManagerBeanImpl.getInstance().getApplication(appLinkName),null);
           Row portalRow = portaldobj.getRow("Customer_Portals");

           // The domain mapping row belongs to the Public persistence, keyed by the creator user
           // id of the current scope and the ZC account id, and is stored as already verified.
           Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
           DataObject dataObject = DataAccess.constructDataObject();
           Long userId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(AuthUtil.getScopeId());

           Row zcCustomDomainRow = new Row("ZCCustomDomain_Urls");
           zcCustomDomainRow.set("SPACE_ID_CREATOR_USER_ID", userId);
           zcCustomDomainRow.set("CUSTOMDOMAIN_URL", defaultCustomDomain);
           zcCustomDomainRow.set("IS_VERIFIED", true);
           zcCustomDomainRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
           dataObject.addRow(zcCustomDomainRow);
           ZohoCreatorUtil.getPersistence("Public").update(dataObject);

           // The My_Domains row is added to the portal data object and the portal row points at it
           // through MY_DOMAIN_ID read from the new row, so both are written by the single update
           // below.
           Row domainRow = new Row("My_Domains");
           domainRow.set("DOMAIN_NAME", defaultCustomDomain);
           portaldobj.addRow(domainRow);

           portalRow.set("DOMAIN", defaultCustomDomain);
           portalRow.set("CUSTOM_DOMAIN", domainRow.get("MY_DOMAIN_ID"));
           portaldobj.updateRow(portalRow);
           ZohoCreatorUtil.getPersistence().update(portaldobj);

           // The portal's IAM_PORTAL_ID serves as the client ZAID for the trusted domain, the
           // rebrand keys and the email template; a null value would fail on toString here.
           Long clientZAID = (Long)portalRow.get("IAM_PORTAL_ID");
           CoreUtils.getInstance().addTrustedDomain(clientZAID.toString(),defaultCustomDomain);

           ClientPortalUtil.updateRebrandKeys(clientZAID, defaultCustomDomain, scopeName, appLinkName, developerApp.getApplicationName());

           // The reset-password template's placeholder prefixes are rewritten before it is
           // registered: {Portal. and {Link. become {rebrand., {User. and {OTP. become {ztpl.;
           // e.g. {Portal.Name} becomes {rebrand.Name}. The dot in each pattern is a regex
           // wildcard, so any single character in that spot matches.
           JSONObject templateJSON = ClientPortalUtil.getEmailTemplateJson(appLinkName, ClientPortalUtil.TEMPLATE_RESET_PASS, request);
           String subject = templateJSON.getString("subject");
           subject = subject.replaceAll("\\{Portal.","\\{rebrand.");
           subject = subject.replaceAll("\\{Link.","\\{rebrand.");
           subject = subject.replaceAll("\\{User.","\\{ztpl.");
           subject = subject.replaceAll("\\{OTP.","\\{ztpl.");
           String message = templateJSON.getString("message");
           message = message.replaceAll("\\{Portal.","\\{rebrand.");
           message = message.replaceAll("\\{Link.","\\{rebrand.");
           message = message.replaceAll("\\{User.","\\{ztpl.");
           message = message.replaceAll("\\{OTP.","\\{ztpl.");
           // Because {Link. has already become {rebrand., a token written as
           // ${Link.RESET_PASSWORD_URL::text} is matched here as well.
           String linkFieldStr = "${rebrand.RESET_PASSWORD_URL::";
           int startIndex = message.indexOf(linkFieldStr);
           if(startIndex >= 0)
           {
           // endIndex counts from startIndex, so the link text runs from after the double colon to
           // the first closing brace; e.g. ${rebrand.RESET_PASSWORD_URL::Reset here} yields the
           // text Reset here. Every copy of that exact token is then replaced by an anchor to the
           // accounts URI on the portal domain.
           int endIndex = message.substring(startIndex).indexOf("}");
           String hyperLinkText = message.substring(startIndex+linkFieldStr.length(),(startIndex + endIndex));
           message = message.replace((linkFieldStr + hyperLinkText +"}"), "<a target=\"_blank\" href=\"${rebrand.DOMAIN_NAME}/accounts/${ztpl.URI}&serviceurl=${rebrand.DOMAIN_NAME}/&_sh=false\">"+hyperLinkText+"</a>");
           }
           templateJSON.put("subject", subject);
           templateJSON.put("message", message);
           // Registered under the name reset_password_mail for the portal ZAID.
           com.adventnet.appcreator.util.CreatorIAMUtil.addTemplate(clientZAID.toString(), "reset_password_mail", templateJSON);
           // Caches for the new domain and for the current account's creator user are invalidated
           // so later lookups see the new portal domain.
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
    * Uses the scheduler instance the caller passes, whereas deleteSchedule below always goes to
    * SystemScheduler.getInstance().
    */
   @Override
   public Long scheduleServiceTask(SystemScheduler systemScheduler, String taskName, String className, Long execTime) throws Exception
   {
       Long scheduleID = systemScheduler.create(taskName, className, execTime);
       return scheduleID;
   }

   @Override
   public void deleteSchedule(Long scheduleId) throws Exception
   {
       SystemScheduler.getInstance().delete(scheduleId);
   }

   @Override
    public void updateServicePlan(ServicePlanInfo servicePlanInfo) throws Exception
    {
        ServicePaymentUtil.updateServicePlan(servicePlanInfo);
    }

    @Override
    public void addServicePlan(ServicePlanInfo servicePlanInfo) throws Exception
    {
        ServicePaymentUtil.addServicePlan(servicePlanInfo);
    }

    /**
     * Makes newOwnerZuid the super admin of the current client space for the service app
     * appLinkName of devScopeId. The new owner must resolve to an IAM user and pass the
     * eligibility check; otherwise NOT_ZOHO_ACCOUNT or USER_ALREDY_IN_OTHERORG is thrown before
     * any table changes.
     */
    @Override
     public void changeOwner(Long devScopeId,Long newOwnerZuid,String appLinkName) throws Exception
     {
        Long clientScopeId = AppCreatorUtil.getZohoSpaceId();
        LOGGER.log(Level.SEVERE, "clientScopeId - {0}, newOwnerZuid - {1}",new Object[]{clientScopeId,newOwnerZuid});

        com.zoho.creator.authorization.user.CreatorUser newAdminUser = CreatorIAMUtil.getUserByZuid(newOwnerZuid);
        if(newAdminUser != null)
        {
            String newAdminEmailId = newAdminUser.getPrimaryEmail();
            Long newAdminZuid = newAdminUser.getZuid();
            // The old admin's zuid and email are read first, while this space still reports them
            // as super admin; the developer-table update and the member re-add below need these
            // old values.
            Long oldAdminZuid = getSuperAdminZuid();
            String oldAdminEmail = getSuperAdminEmail();
            ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", Long.toString(devScopeId));
            Long devAppId = devSCBean.getApplication(appLinkName).getApplicationId();

            LOGGER.log(Level.SEVERE, "oldAdminZuid - {0}",oldAdminZuid);

            if(ServiceCreatorUtils.checkOwnerChangeEligibility(devScopeId,clientScopeId,newAdminZuid,appLinkName))
            {
                String adminRole = "Admin";
                // The client-space ZohoCreatorBeanST changes the new owner's org profile, while
                // contacts are read from the developer space's service clients.
                ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", String.valueOf(clientScopeId));
                ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(devSCBean.getService(devAppId).getServiceId());
                Optional<Service_Account_Contact> serviceAccountContact = zcserviceClients.getServiceAccountContact(clientScopeId,newAdminZuid);
                // A new owner who has no service account contact, or whose contact status is other
                // than 1, is given the Admin profile and then has the invitation confirmed with
                // status 1; an owner already at status 1 skips both.
                if(!serviceAccountContact.isPresent() || (serviceAccountContact.get().getStatus().intValue() != 1))
                {
                    zcBean.changeOrgUserProfile(appLinkName,newAdminEmailId,adminRole,false);
                    // Read again after the profile change, since the first read may have been
                    // empty; get() here expects the contact to exist by now.
                    serviceAccountContact = zcserviceClients.getServiceAccountContact(clientScopeId,newAdminZuid);
                    LOGGER.log(Level.SEVERE, "serviceAccountContact of newAdmin - {0,e}", serviceAccountContact);
                    devSCBean.confirmAcceptInvitation(devAppId,serviceAccountContact.get().getServiceAccountId(),serviceAccountContact.get().getServiceContactId(), CreatorIAMUtil.getUserByEmailId(newAdminEmailId),1);
                }
                LOGGER.log(Level.INFO,"Updating MyUsers for AdminChange");
                // Client tables are updated first, then the developer-side Accounts and
                // Service_Account tables with both the old and the new email.
                ServiceCreatorUtils.updateClientTablesForAdminChange(clientScopeId,newAdminEmailId);
                LOGGER.log(Level.INFO,"Updating  Accounts,Service_Account tables for AdminChange");
                ServiceCreatorUtils.updateDeveloperTablesForAdminChange(devScopeId,clientScopeId,oldAdminEmail,newAdminEmailId);
                // The service org record is pointed at the new admin, the old admin stays as an
                // Active member with type 102, and the new admin gets a shared workspace entry for
                // this space.
                SpaceUtil.updateServcieOrgInfo(newAdminZuid, clientScopeId);
                SpaceUtil.addOrUpdateServiceOrgMember(clientScopeId, oldAdminZuid, 102, "Active");
                SharedWorkspacesApi sharedWorkSpaceApi = SharedWorkspacesApi.getInstance();
                sharedWorkSpaceApi.insertWorkspaceForZohoUser(newAdminZuid, clientScopeId);
            }
            else
            {
                throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.USER_ALREDY_IN_OTHERORG);
            }
        }
        else
        {
            throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.NOT_ZOHO_ACCOUNT);
        }
     }

    /**
     * Counts are computed by ServiceCreatorUtils per service id; upgradeToProduction uses the free
     * and total counts to decide on auto-creating spaces.
     */
    @Override
    public int getUsedServiceAccountCount(Long serviceId)throws Exception
    {
        return ServiceCreatorUtils.getUsedServiceAccountCount(serviceId);
    }

    @Override
    public int getFreeServiceAccountCount(Long serviceId)throws Exception
    {
        return ServiceCreatorUtils.getFreeServiceAccountCount(serviceId);
    }

    @Override
    public int getTotalServiceAccountCount(Long serviceId)throws Exception
    {
        return ServiceCreatorUtils.getTotalServiceAccountCount(serviceId);
    }

    /**
     * Same count, narrowed by the extra criteria the caller supplies.
     */
    @Override
    public int getTotalServiceAccountCount(Long serviceId, com.adventnet.ds.query.Criteria criteria) throws Exception
    {
        return ServiceCreatorUtils.getTotalServiceAccountCount(serviceId, criteria);
    }

    @Override
    public Long createApi(Long applicationId, String version, Long functionId, String method, String responseFormat, String endPoint) throws Exception
    {
       return ServiceAPIsUtil.createApi(applicationId, version, functionId, method, responseFormat, endPoint);
    }

    @Override
    public void updateAPI(Long applicationId, Long serviceApiId, String version, Long functionId, String method, String responseFormat, String endPoint) throws Exception
    {
        ServiceAPIsUtil.updateAPI(applicationId, serviceApiId, version, functionId, method, responseFormat, endPoint);
    }

    @Override
    public void deleteApi(Long appId, Long serviceApiId) throws Exception
    {
        ServiceAPIsUtil.deleteApi(appId, serviceApiId);
    }

    /**
     * Installs a package version into a service's production app, then brings service status,
     * approvals, notifications and spare client spaces up to date. The install itself is
     * PatchProcessor.installToProduction under a context acting as the developer super admin;
     * everything after it runs only when the install returns without throwing.
     */
    @Override
    public void upgradeToProduction(String devSpaceId, String ipAddress, Long productionAppId, Long packageId, Long versionId, Long patchId, String[] waitingVersions) throws Exception
     {
         // The ZohoCreatorBean of the developer space supplies the client application view, the
         // super admin details and the patch updates.
         ZohoCreatorBean devZCBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", devSpaceId);
         ZCApplication productionApp = MetaManagerBeanImpl.getInstance().getApplication(productionAppId);
         ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(productionAppId);
         ZCPackage zcPackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
         ZCUniqueComponents zcuniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(zcPackage.getApplicationId());
         ZCClientApplication clientApp = devZCBean.getClientApplication(productionAppId);
         // The version entity for versionId gives the target version string, e.g. 1.0, which later
         // decides the mail subject and the reset-password template step.
         Package_Versions pkgVersion = (Package_Versions)zcPackage.getPackageVersionEntity(versionId);
         BaseContext baseContext = new BaseContext();

         // The live URL is the branding SUBDOMAIN followed by the platformliveurl property; it is
         // used only in the notification mail.
         String serviceLiveURL = zcservice.getZCServiceSettings().getServiceBrandingEntity().get("SUBDOMAIN") + PropertiesUtil.ZCProperties.get("platformliveurl");
         String setup = PropertiesUtil.ZCProperties.get("setup");
         String targetVersion = pkgVersion.getVersion();
         // A previous version id is set only when the package is already installed in the
         // production app, so it stays null on the first install.
         Long prevVersionId = (clientApp.getIsPackageInstalled(packageId)) ? clientApp.getPackageVersionId(packageId) : null;

         Long devZUID = devZCBean.getSuperAdminZuid();
         String devDispName = AppCreatorUtil.getScreenNameFromZuid(devZUID);
         String devEmailID = devZCBean.getSuperAdminEmail();
         Long userId = devZCBean.getUserIdFromZuid(devZUID);
         // The developer super admin acts as both admin and login user, in an org context and not
         // a portal context.
         BaseContext.ZCUser user = baseContext.new ZCUser(Long.parseLong(devSpaceId), devDispName, devEmailID);
         baseContext.setAdminUser(user);
         baseContext.setLoginUser(user);
         baseContext.setIsOrg(true);
         baseContext.setIsPortal(false);
         baseContext.setLoginUserId(userId);

         // The context describes an INSTALL of a SANDBOX-created package into a service's
         // production app, scheduled and logged, carrying the previous version id.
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

         // The patch is marked Deployed only after installToProduction returns.
         devZCBean.updatePatch(patchId, devZUID, "Deployed");

         // Every waiting version gets a service status: PUBLISHED when its type is
         // PRODUCT_ENV_CONFIG_VERSION and isZohoService is false, PRODUCTION_UPGRADE otherwise. A
         // patch for that version on the production app left in Error is also marked Deployed.
         for (String version : waitingVersions)
         {
             Package_Versions vesionElement = (Package_Versions)zcPackage.getPackageVersionEntity(version);
             ServiceCreatorUtils.ServiceStatus serviceStatus = ((vesionElement.getVersionType()).intValue() == PackageVersionsConstants.PackageVersionsType.PRODUCT_ENV_CONFIG_VERSION.typeVal.intValue() && !zcservice.isZohoService()) ? ServiceCreatorUtils.ServiceStatus.PUBLISHED : ServiceCreatorUtils.ServiceStatus.PRODUCTION_UPGRADE;
             ServiceCreatorUtils.updateServiceStatus(zcservice.getServiceId(), vesionElement.getVersion(), serviceStatus);

             Patch patchElement = zcPackage.getPatchEntity(vesionElement.getPackageVersionId(), productionAppId);
             if (patchElement != null && patchElement.getStatus().equals("Error"))
             {
                 devZCBean.updatePatch(patchElement.getPatchId(), devZUID, "Deployed");
             }
         }

         // The service setting is moved to PUBLISHED only when it holds another status, so
         // repeated upgrades leave it as it is.
         if (! zcservice.getZCServiceSettings().getAppSettingEntity().getStatus().equals(ServiceCreatorUtils.ServiceStatus.PUBLISHED.getIntValue()))
         {
             UpdateQuery serviceSettingUQ = new UpdateQueryImpl("Service_Setting");
             serviceSettingUQ.setCriteria(ZCCriteria.get(new Column("Service_Setting", "SERVICE_ID"), zcservice.getServiceId(), QueryConstants.EQUAL));
             serviceSettingUQ.setUpdateColumn("STATUS", ServiceCreatorUtils.ServiceStatus.PUBLISHED.getIntValue());
             ZohoCreatorUtil.getPersistence().update(serviceSettingUQ);
         }

         // No mail is sent on dev or local setups or for internal email accounts.
         if (! ("dev".equals(setup) || "local".equals(setup) || PlatformUtil.isInternalEmailAccount()))
         {
             String subject = "[IDC production publish]   Consecutive version publish.";
             String emailContent = "A service with the following information has been published to production.\nDeveloperSpace = " + devSpaceId + "\nServiceName : " + productionApp.getApplicationName() + "\nLiveUrl : " + serviceLiveURL + "\nVersion : " + targetVersion + " \nDescription : ";

             // Versions 1.0 and 1.1 are reported as the initial publish; any other version as a
             // consecutive one.
             if (StringUtils.equals(targetVersion, "1.0") || StringUtils.equals(targetVersion, "1.1"))
             {
                 subject = "[IDC production publish]   Initial version publish.";
             }
             SendMailUtil.sendUserNotificationMails(DataModelConstants.mailApiEmailKey, ServiceConstants.ZCP_TEAM_EMAILID, subject, emailContent, null, null, null, null, null, false);
         }

         try
         {
             // Spare spaces are created only when all of these hold: no free service account left,
             // the total below the production space limit, and app property 1606 absent or equal
             // to 0. E.g. free 0, total 4, limit 10 and the property null: three spaces are
             // scheduled; free 0, total 10, limit 10: none.
             String status = ApplicationProperties.getAppProperty(Long.parseLong(devSpaceId), productionAppId, 1606);
             int productionSpaceLimit = ServiceCreatorUtils.getProductionSpaceLimit(devSpaceId, productionAppId);
             boolean check = (getFreeServiceAccountCount(zcservice.getServiceId()) == 0 && getTotalServiceAccountCount(zcservice.getServiceId()) < productionSpaceLimit);

             // A missing property counts as 0; any value other than 0 blocks the creation.
             boolean alreadyInProgressStr = (status == null) ? true : status.equals("0");
             check = check ? alreadyInProgressStr : false;

             if (check)
             {
                 // Exactly three spaces are requested per triggering upgrade.
                 int dataspaces = 3;
                 ServiceCreatorUtils.initDataSpaceCreationSchedules(dataspaces, devSpaceId, productionAppId, ipAddress);

                 // Approvals are marked PUBLISHED one by one in iteration order up to and
                 // including the one for the target version; approvals after it in that order keep
                 // their status. If none matches the target, all are marked.
                 Iterator<Service_Approval> serviceApproval = zcservice.getZCServiceApproval().getServiceApprovalEntities();
                 while (serviceApproval.hasNext())
                 {
                     Service_Approval serviceApprovalNew = serviceApproval.next();
                     String approvalVersion = serviceApprovalNew.getVersion();
                     UpdateQuery serviceApprovalUQ = new UpdateQueryImpl("Service_Approval");
                     Criteria approvalCriteria = ZCCriteria.get(new Column("Service_Approval", "SERVICE_ID"), zcservice.getServiceId(), QueryConstants.EQUAL).and(ZCCriteria.get(new Column("Service_Approval", "VERSION"), approvalVersion, QueryConstants.EQUAL));
                     serviceApprovalUQ.setCriteria(approvalCriteria);
                     serviceApprovalUQ.setUpdateColumn("STATUS", ServiceCreatorUtils.ServiceStatus.PUBLISHED.getIntValue());
                     ZohoCreatorUtil.getPersistence().update(serviceApprovalUQ);
                     if (targetVersion.equals(approvalVersion))
                     {
                         break;
                     }
                 }
                 LOGGER.log(Level.SEVERE, "Version 1: Dataspace creation initiated - {0}", Integer.valueOf(dataspaces));
             }
         }
         catch (Exception e)
         {
             // Any failure in the space-creation step marks every approval of the service
             // PUBLISHED, with no version filter, and the upgrade carries on rather than failing.
             UpdateQuery serviceApprovalUQ = new UpdateQueryImpl("Service_Approval");
             serviceApprovalUQ.setCriteria(ZCCriteria.get(new Column("Service_Approval", "SERVICE_ID"), zcservice.getServiceId(), QueryConstants.EQUAL));
             serviceApprovalUQ.setUpdateColumn("STATUS", ServiceCreatorUtils.ServiceStatus.PUBLISHED.getIntValue());
             ZohoCreatorUtil.getPersistence().update(serviceApprovalUQ);
             LOGGER.log(Level.SEVERE, "Exception while initiating auto space creation", e);
         }

         // Only a 1.0 publish of a service with isZohoService false gets a reset-password
         // template, and only when the service has none yet.
         if (StringUtils.equals(targetVersion, "1.0") && !zcservice.isZohoService())
         {
             SelectQuery serviceTemplateQuery = new SelectQueryImpl(new Table("Service_Template"));
             serviceTemplateQuery.addSelectColumn(new Column(null, "*"));
             serviceTemplateQuery.setCriteria(ZCCriteria.get(new Column("Service_Template", "SERVICE_ID"), zcservice.getServiceId(), QueryConstants.EQUAL).and(ZCCriteria.get(new Column("Service_Template", "TEMPLATE_NAME"), ServiceConstants.EmailTemplateType.RESET_PASSWORD.getStringValue(), QueryConstants.EQUAL)));
             DataObject dobj = ZohoCreatorUtil.getPersistence().get(serviceTemplateQuery);
             if (dobj.isEmpty())
             {
                 ServiceCreatorUtils.updateResetPasswordTemplate(new EmailTemplate(ServiceConstants.EmailTemplateType.RESET_PASSWORD, zcservice, devSpaceId), devSpaceId);
             }
         }
     }

    /**
     * Deletes a platform client account: the developer-side rows are removed, every eligible user
     * in the client space is marked deleted and stripped of access, portal domains and schedules
     * are cleared, files are removed and IAM membership is dropped. A paid plan aborts with
     * ACTIVE_PAID_SUBSCRIPTION unless isStageService or isEdiscovery is set, and a bookings client
     * in such an org aborts with USER_UNDER_ZOHO_ONE_ORG unless isEdiscovery is set.
     */
    @Override
    public void deletePlatformAccount(Long clientSpaceId, Long devSpaceId, String appLinkName, ZCService zcservice, boolean isStageService, boolean isEdiscovery) throws Exception {

        final PlatformService platformService = zcservice.getPlatformService();
        ZohoCreatorBean devZCBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", devSpaceId.toString());
        // One query joins the client's Account with its Service_Account, contacts, service client,
        // platform service and all subscriptions in the developer space, filtered by the client
        // scope and the developer's account id.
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
        accountQuery.addJoin(new Join("Service_Account", "Account", new String[] {"ACCOUNT_ID"}, new String[] {"ACCOUNT_ID"}, 1));
        accountQuery.addJoin(new Join("Service_Account", "Service_Account_Contact", new String[] {"SERVICE_ACCOUNT_ID"}, new String[] {"SERVICE_ACCOUNT_ID"}, 1));
        accountQuery.addJoin(new Join("Service_Account", "Platform_Service", new String[] {"SERVICE_ID"}, new String[] {"SERVICE_ID"}, 1));
        accountQuery.addJoin(new Join("Account", "Contact", new String[] {"ACCOUNT_ID"}, new String[] {"ACCOUNT_ID"}, 1));
        accountQuery.addJoin(new Join("Account", "Service_Client", new String[] {"SERVICE_CLIENT_ID"}, new String[] {"SERVICE_CLIENT_ID"}, 1));
        accountQuery.addJoin(new Join("Service_Account", "Subscriptions", new String[] {"SERVICE_ACCOUNT_ID"}, new String[] {"SERVICE_ACCOUNT_ID"}, 1));

        accountQuery.setCriteria(ZCCriteria.get(new Column("Account", "SCOPE_ZAID"), clientSpaceId, QueryConstants.EQUAL).and(new Column("Account", "ZC_ACCOUNT_ID"), devZCBean.getAccountId(), QueryConstants.EQUAL));
        Persistence pers = ZohoCreatorUtil.getPersistence(devSpaceId.toString());
        final DataObject devObj = pers.get(accountQuery);
        // Subscriptions are sorted on CREATION_DATE with the ascending flag false, and the first
        // row after sorting is taken as the active subscription.
        devObj.sortRows("Subscriptions", new SortColumn[]{
                new SortColumn("Subscriptions", "CREATION_DATE", false)
        });

        final Row serviceClientRow = devObj.getRow("Service_Client");
        final Row serviceAccountRow = devObj.getRow("Service_Account");
        final Row activeSubscriptionRow = devObj.getFirstRow("Subscriptions");

        // These reads assume the client has a Service_Account and at least one subscription row;
        // the plan is resolved through the developer space's service plans.
        final Long serviceAccountId = (Long) serviceAccountRow.get("SERVICE_ACCOUNT_ID");
        final ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", devSpaceId.toString());
        final ZCServicePlan zcservicePlan = devSCBean.getZCServicePlan(zcservice.getServiceId());

        final Service_Plan activeServicePlan = zcservicePlan.getServicePlan((Long) activeSubscriptionRow.get("SERVICE_PLAN_ID"));
        final String planName = activeServicePlan.getName();
        final boolean isInTrialSubscription = (Boolean) activeSubscriptionRow.get("IS_TRAIL");
        // Paid means not in trial and a plan name other than Free or Free Plan in any letter case:
        // e.g. Standard in trial is not paid, FREE is not paid, Standard out of trial is paid.
        final boolean isPaidPlan = (!isInTrialSubscription && !planName.equalsIgnoreCase("Free") && !planName.equalsIgnoreCase("Free Plan"));

        // Stage services and e-discovery deletes go ahead even on a paid plan.
        if (isPaidPlan && !isStageService && !isEdiscovery)
        {
            LOGGER.log(Level.SEVERE, "[ZCP]DELETE PLATFORM CLIENT ACCOUNT - Aborting delete, Paid subscription found for :: {0}", new Object[]{clientSpaceId});
            throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.ACTIVE_PAID_SUBSCRIPTION);
        }

        // A Bookings client that belongs to a Zoho One org is not deleted
        if (zcservice.isZohoBookings() && !isEdiscovery)
        {
            // The ServiceCreatorException catch must stay before the general one; otherwise the
            // abort thrown inside would be swallowed as an API error. Other errors from the org
            // lookup are logged and the delete continues.
            try
            {
                final ZohoOneOrg zohoOneOrg = ZohoOneAPIUtil.getZohoOneOrg(AccountsConstants.ServiceOrgType.BOOKINGS.getType(), clientSpaceId);
                if (zohoOneOrg != null)
                {
                    LOGGER.log(Level.SEVERE, "[ZCP]DELETE PLATFORM CLIENT ACCOUNT - Aborting delete, Zoho-One org found for :: {0}, ZohoOneOrg :: {1}", new Object[]{clientSpaceId, zohoOneOrg});
                    throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.USER_UNDER_ZOHO_ONE_ORG);
                }
            }
            catch (ServiceCreatorException e)
            {
                throw e;
            }
            catch (Exception zohoOneException)
            {
                LOGGER.log(Level.SEVERE, "[ZCP]DELETE PLATFORM CLIENT ACCOUNT - ERROR IN ZOHO-ONE API ", zohoOneException);
            }
        }
        // A trial subscription of a BOOKINGS platform service is cancelled in the store first; a
        // failure is logged and the delete goes on.
        if (platformService == PlatformService.BOOKINGS && isInTrialSubscription && !isStageService)
        {
            try
            {
                ServicePaymentAPIUtil.cancelTrialFromStore(platformService.getPaymentService(), zcservice.getPaymentServiceId(), activeServicePlan.getPaymentPlanId(), activeSubscriptionRow.get("PAYMENT_PROFILE_ID").toString(), clientSpaceId.toString());
            }
            catch (Exception e)
            {
                LOGGER.log(Level.SEVERE, "[ZCP][INFO] DELETE PLATFORM CLIENT ACCOUNT  -> CANCEL BOOKINGS TRIAL API ERROR");
            }
        }

        final Long accountId = (Long) serviceAccountRow.get("ACCOUNT_ID");
        // The Account row is picked from the fetched rows by the service account's ACCOUNT_ID; it
        // is deleted only when there is no Service_Client row.
        final Row accountRow = devObj.getRow("Account", ZCCriteria.get(new Column("Account", "ACCOUNT_ID"), accountId, QueryConstants.EQUAL));

        LOGGER.log(Level.SEVERE, "[ZCP][INFO]DELETE PLATFORM CLIENT ACCOUNT - Delete space Started for clientSpaceId :: {0}, AccountId :: {1}, ServiceAccountId :: {2}", new Object[]{clientSpaceId, accountId, serviceAccountId});

        // Pending service email and trial-disable tasks for this client space are removed before
        // any data is deleted.
        ServiceCreatorUtils.removeScheduleFromDb(new String[] {SendServiceEmailTask.class.getSimpleName(), ServiceTrialPlanDisableTask.class.getSimpleName()}, clientSpaceId.toString());

        // Either the Service_Client row or, when there is none, the Account row is marked for
        // deletion; the single update below writes the change.
        if (serviceClientRow != null)
        {
            devObj.deleteRow(serviceClientRow);
        }
        else
        {
            devObj.deleteRow(accountRow);
        }

        ZohoCreatorUtil.getPersistence().update(devObj);

        // Everything from here on reads and writes through the client space's own persistence.
        final Persistence clientPers = ZohoCreatorUtil.getPersistence(clientSpaceId.toString());

        SelectQuery myUsersQuery = new SelectQueryImpl(new Table("MyUsers"));
        myUsersQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
        myUsersQuery.addSelectColumn(new Column("MyUsers", "ZUID"));
        myUsersQuery.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
        myUsersQuery.addSelectColumn(new Column("MyUsers", "ROLE"));
        myUsersQuery.addSelectColumn(new Column("MyUsers", "REGISTRY_ID"));

        // Only users whose role is in ELIGIBLE_USER_ROLES and whose email is not one of
        // ZC_EMAIL_IDS are processed.
        Criteria myUsersCri = ZCCriteria.get(new Column("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, QueryConstants.IN);
        myUsersCri = myUsersCri.and(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), DataModelConstants.ZC_EMAIL_IDS.toArray(), QueryConstants.NOT_IN));

        myUsersQuery.setCriteria(myUsersCri);
        final DataObject myUsersDobj = clientPers.get(myUsersQuery);
        Iterator<?> myUsersRows = myUsersDobj.getRows("MyUsers");
        ArrayList<Long> myUsersZuid = new ArrayList<Long>();

        // Used only for registry deletes; when it is null no registry delete happens.
        Long creatorUserId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(clientSpaceId);
        long adminZuid = 0L;
        while (myUsersRows.hasNext())
        {
            Row userRow = (Row) myUsersRows.next();
            long zuid = (Long) userRow.get("ZUID");
            Long registryId = (Long) userRow.get("REGISTRY_ID");

            // Users with zuid 0 are still processed below but are left out of the IAM removal
            // list.
            if (zuid != 0L)
            {
                myUsersZuid.add(zuid);
            }
            // The first SUPER_ADMIN row found sets adminZuid; later admins are ignored. If none is
            // found adminZuid stays 0 and is passed as is to the workspace and cache calls below.
            if ((adminZuid == 0L) && ((Integer) userRow.get("ROLE")).intValue() == ZCAccountUsers.UserRoles.SUPER_ADMIN.getIntValue())
            {
                adminZuid = zuid;
            }
            // The email is renamed rather than cleared: the part before the first @ gets _del, the
            // part after the last @ is kept, so local part ann at domain site becomes ann_del at
            // site. An email without @ makes substring throw and stops the delete partway.
            String email = (String) userRow.get("EMAIL_ID");
            String domainName = email.substring(email.lastIndexOf('@') + 1);
            String updatedEmail = email.substring(0, email.indexOf('@')) + "_del@" + domainName;
            Long userId = (Long) userRow.get("USER_ID");

            // Status Deleted with confirmation INVITED; the whole users data object is written on
            // every pass of the loop.
            userRow.set("STATUS", "Deleted");
            userRow.set("CONFIRMATION_STATUS", "INVITED");
            userRow.set("EMAIL_ID", updatedEmail);
            userRow.set("TEMP_EMAIL_ID", updatedEmail);
            myUsersDobj.updateRow(userRow);
            clientPers.update(myUsersDobj);

            // Access rows for the user are removed from seven tables by USER_ID: app users, user
            // applications, shared pages, shared components, user components, unique resources and
            // permissions.
            Criteria cri = ZCCriteria.get(new Column("MyAppUsers", "USER_ID"), userId, QueryConstants.EQUAL);
            clientPers.delete(cri);

            cri = ZCCriteria.get(new Column("User_Applications", "USER_ID"), userId, QueryConstants.EQUAL);
            clientPers.delete(cri);

            cri = ZCCriteria.get(new Column("My_Shared_Pages", "USER_ID"), userId, QueryConstants.EQUAL);
            clientPers.delete(cri);

            cri = ZCCriteria.get(new Column("My_Shared_Components", "USER_ID"), userId, QueryConstants.EQUAL);
            clientPers.delete(cri);

            cri = ZCCriteria.get(new Column("User_Components", "USER_ID"), userId, QueryConstants.EQUAL);
            clientPers.delete(cri);

            cri = ZCCriteria.get(new Column("Unique_Resources", "USER_ID"), userId, QueryConstants.EQUAL);
            clientPers.delete(cri);

            cri = ZCCriteria.get(new Column("User_Permissions", "USER_ID"), userId, QueryConstants.EQUAL);
            clientPers.delete(cri);

            // Registry users are removed only for a positive zuid with both a registry id and the
            // space's creator user id.
            if (zuid > 0 && registryId != null && creatorUserId != null)
            {
                RegistryAccessApiImpl.getInstance().deleteRegistryUser(new RegistryUser(creatorUserId, registryId, zuid));
            }
        }
        // Portal domain and schedule cleanup run through the client space's bean so they act on
        // that space's data.
        final ServiceCreatorBean cliSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", clientSpaceId.toString());
        cliSCBean.deletePortalDomains(appLinkName);
        cliSCBean.disableUserSchedules();

        SharedWorkspacesApi sharedWorkSpaceApi = SharedWorkspacesApi.getInstance();
        // adminZuid is 0 here when no super admin row matched.
        sharedWorkSpaceApi.removeWorkspaceForZohoUser(adminZuid, clientSpaceId);
        SpaceUtil.clearCache(clientSpaceId);

        try
        {
            /* The client space id is passed as the owner id */
            ZFileAPI.getInstance().deleteAllZFiles(clientSpaceId.toString(), "CREATOR");
            // File deletion failures of either store, including missing files, are logged and
            // ignored.
            DFileAPI.deleteAllDFiles(clientSpaceId.toString(), "CREATOR");
        }
        catch (Exception e)
        {
            LOGGER.log(Level.SEVERE, "[ZCP][INFO] DELETE PLATFORM CLIENT ACCOUNT - NO FILE FOUND");
        }

        final ServiceOrgAPI serviceOrgApi = IAMProxy.getInstance().getServiceOrgAPI();
        int serviceOrgType = platformService.getServiceOrgTypeInt();

        // IAM removal happens only when at least one user had a non-zero zuid. For NON_ZOHO
        // services each user is removed from the app account and deleted under the platform
        // service's ZAID; for other services all users are removed from the service org in one
        // call and the org is then closed.
        if (!myUsersZuid.isEmpty())
        {
            if (platformService == PlatformService.NON_ZOHO)
            {
                final Row platformServiceRow = devObj.getRow("Platform_Service");
                final String zaid = platformServiceRow.get("ZAID").toString();

                for (final Long eachUser : myUsersZuid)
                {
                    boolean appAccountstatus = ServiceCreatorUtils.removeAppAccountMember(clientSpaceId, eachUser);
                    LOGGER.log(Level.SEVERE, "[ZCP][INFO] DELETE PLATFORM CLIENT ACCOUNT - Removing From IAM CREATOR-ORG zuids :: {0}, zsoid :: {1}, serviceOrgType :: {2}, appAccountstatus{3}", new Object[]{eachUser, clientSpaceId, serviceOrgType, appAccountstatus});
                    com.adventnet.appcreator.util.CreatorIAMUtil.deleteClientUsers(zaid, eachUser);
                }
                SpaceUtil.clearCache(adminZuid);
            }
            else
            {
                boolean deleteMemberstatus = serviceOrgApi.deleteMembers(serviceOrgType, clientSpaceId, myUsersZuid.toArray(new Long[myUsersZuid.size()]));
                LOGGER.log(Level.SEVERE, "[ZCP][INFO] DELETE PLATFORM CLIENT ACCOUNT - Removing From IAM ZOHO SERVICE ORG zuids :: {0}, zsoid :: {1}, serviceOrgType :: {2}, deleteMemberstatus :: {3}", new Object[]{myUsersZuid, clientSpaceId, serviceOrgType, deleteMemberstatus});
                serviceOrgApi.closeServiceOrg(serviceOrgType, clientSpaceId);
            }
        }

        LOGGER.log(Level.SEVERE, "[ZCP][INFO] DELETE PLATFORM CLIENT ACCOUNT - Delete space completed for clientSpaceId :: {0}", clientSpaceId);
    }

    /**
     * Turns off this space's workflows of the types selected below by setting each one's status to
     * 0 through PopulationBean; deletePlatformAccount calls it on the client space's bean.
     */
    @Override
    public void disableUserSchedules() throws Exception
    {
        PopulationBean p = PopulationBeanImpl.getInstance();
        SelectQuery workFlowQuery = new SelectQueryImpl(new Table("App_Workflows"));
        workFlowQuery.addSelectColumns(Arrays.asList(new Column("App_Workflows", "WORKFLOW_ID"), new Column("App_Workflows", "TYPE"), new Column("App_Workflows", "APPLICATION_ID"),new Column("App_Workflows", "LINK_NAME")));
        // TYPE is matched against the array {4, 3} with comparator 8, and only the id, type, app
        // and link name are fetched.
        workFlowQuery.setCriteria(ZCCriteria.get(new Column("App_Workflows", "TYPE"), new Integer[]{4, 3}, 8));
        DataObject workflowDObj = ZohoCreatorUtil.getPersistence().get(workFlowQuery);
        Iterator<Row> appWorkflowItr = workflowDObj.getRows("App_Workflows");
        while (appWorkflowItr.hasNext())
        {
            Row row = appWorkflowItr.next();
            // Each workflow is switched through its app's metadata and its link name.
            ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication((Long) row.get("APPLICATION_ID"));
            p.changeWorkflowStatus(zcApp,(String) row.get("LINK_NAME"), 0, false);
        }
    }

    @Override
    public ZCServiceClients getZCServiceClients(Long serviceId) throws Exception
    {
        return MetaManagerBeanImpl.getInstance().getZCServiceClients(serviceId);
    }

    /**
     * Both script entry points hand their info object to ZCPScriptProcessor.getInstance and return
     * its output; this one takes a main script, executeHelperScript a helper script.
     */
    @Override
    public ZCPScriptOutPut executeScriptForPlatform(ZCPScriptInfo zcpScriptInfo) throws Exception
    {
        return ZCPScriptProcessor.getInstance(zcpScriptInfo).execute();
    }

    @Override
    public void addBookingsDataspace(String zid, String zuid) throws Exception
    {
       ServiceCreatorUtils.addBookingsDataspace(zid, zuid);
    }

    /**
     * Marks a client active in two stores in order; if the first throws, the second is skipped.
     * Any failure is only logged with the scope id, so callers never see it.
     */
    @Override
    public void markBookingsUserAsActive(String scopeId, Long serviceId) throws Exception
    {
        try
        {
            ServiceCreatorUtils.markActiveinCassandra(scopeId);
            ServiceCreatorUtils.markServiceClientAsActive(scopeId, serviceId);
        }
        catch (Exception e)
        {
            LOGGER.log(Level.SEVERE, "ERROR WHILE MARKING CLIENT AS ACTIVE :: {0}",scopeId);
        }
    }

    @Override
    public Long getLatestPublishedMajorVersion(Long packageId, Long productionAppId) throws Exception
    {
        return ServiceCreatorUtils.getLatestPublishedMajorVersion(packageId, productionAppId);
    }

    /**
     * These getters build their objects through each class's getInstance; handlers and API are
     * keyed by application id, settings, live, approval and templates by service id.
     */
    @Override
    public ZCServiceHandlers getZCServiceHandlers(Long applicationId) throws Exception
    {
       return ZCServiceHandlers.getInstance(applicationId) ;
    }

    @Override
    public ZCServiceSettings getZCServiceSettings(Long serviceId) throws Exception
    {
        return ZCServiceSettings.getInstance(serviceId);
    }

    @Override
    public ZCServiceLive getZCServiceLive(Long serviceId) throws Exception
    {
        return ZCServiceLive.getInstance(serviceId);
    }

    @Override
    public ZCServiceApproval getZCServiceApproval(Long serviceId) throws Exception
    {
        return ZCServiceApproval.getInstance(serviceId);
    }

    @Override
    public ZCServiceTemplates getZCServiceTemplates(Long serviceId) throws Exception
    {
        return ZCServiceTemplates.getInstance(serviceId);
    }

    @Override
    public ZCServiceAPI getZCServiceAPI(Long applicationId) throws Exception
    {
        return ZCServiceAPI.getInstance(applicationId);
    }

    /**
     * Claims a reserved client account for a service. Under a locked read it fetches the service's
     * accounts whose link name is the placeholder zcp_link or whose super admin email is email. If
     * any fetched account already has this email, USER_ALREADY_EXISTS is thrown; otherwise the
     * first zcp_link row takes the email and linkName, and its SCOPE_ZAID, the reserved space id,
     * is returned.
     */
    @Override
    public String updateAccount(String email, String linkName,Long serviceId) throws Exception{
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Account"));
        selectQuery.addSelectColumn(new Column("Account","ACCOUNT_ID"));
        selectQuery.addSelectColumn(new Column("Account","SUPER_ADMIN_EMAIL"));
        selectQuery.addSelectColumn(new Column("Account","SCOPE_ZAID"));
        selectQuery.addSelectColumn(new Column("Account","LINK_NAME"));
        selectQuery.addSelectColumn(new Column("Service_Account","SERVICE_ACCOUNT_ID"));
        selectQuery.addJoin(new Join(new Table("Account"), new Table("Service_Account"), new String[] {"ACCOUNT_ID"},new String[] {"ACCOUNT_ID"}, 1));
        Criteria serviceCriteria = ZCCriteria.get(new Column("Service_Account","SERVICE_ID"), serviceId, QueryConstants.EQUAL);
        Criteria linknameCriteria = ZCCriteria.get(new Column("Account", "LINK_NAME"),"zcp_link", QueryConstants.EQUAL);
        Criteria emailCriteria = ZCCriteria.get(new Column("Account", "SUPER_ADMIN_EMAIL"),email, QueryConstants.EQUAL);
        selectQuery.setCriteria(serviceCriteria.and(linknameCriteria.or(emailCriteria)));
        selectQuery.setLock(true);
        Persistence persistence = ZohoCreatorUtil.getPersistence();
        DataObject accountDoj = persistence.get(selectQuery);
        // The email check runs first, so an existing account with this email always wins over a
        // free placeholder.
        Row clientRow = accountDoj.getRow("Account",emailCriteria);
        if(clientRow != null)
        {
            throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.USER_ALREADY_EXISTS);
        }
        clientRow = accountDoj.getRow("Account",linknameCriteria);
        clientRow.set("SUPER_ADMIN_EMAIL",email);
        clientRow.set("LINK_NAME",linkName);
        accountDoj.updateRow(clientRow);
        persistence.update(accountDoj);
        return clientRow.get("SCOPE_ZAID").toString();
    }

    @Override
    public void publishToClient(String developerScopeId, Long productionAppId, Long packageId, Long versionId, String ipAddress, Long clientZAID, String appLinkName) throws Exception
    {
        PackageAction packageAction = new PackageAction();
        // Publishing goes through PackageAction.clientPublish with the version id as a string, or
        // null when versionId is null.
        packageAction.clientPublish(clientZAID, Long.parseLong(developerScopeId),productionAppId,(versionId != null) ? versionId.toString():null,null);
    }

    /**
     * The next four methods run raw queries in whatever space this bean instance was looked up
     * for; deleteClientPortalDomains, for example, uses the Public instance for URL deletes.
     */
    @Override
    public void updateSpaceIdTable(UpdateQuery updateQuery) throws Exception
    {
        DataAccess.update(updateQuery);
    }

    @Override
    public void deleteZCCustomDomainUrls(Criteria deleteCriteria) throws Exception
    {
        DataAccess.delete(deleteCriteria);
    }

    @Override
    public Iterator<Row> getZuidIterator(SelectQuery selectQuery,String tableName) throws Exception
    {
        DataObject dobj =  DataAccess.get(selectQuery);
        return dobj.getRows(tableName);
    }

    /**
     * Returns the first MyUsers row of the result, or null when the query matches none.
     */
    @Override
    public Row getMyUserRow(SelectQuery selectQuery) throws Exception
    {
        DataObject dobj =  DataAccess.get(selectQuery);
        return dobj.getRow("MyUsers");
    }

    /**
     * Removes the portal domain mappings of an app from the Public data and invalidates the
     * related caches. Both the custom domain (by CUSTOM_DOMAIN id) and the default DOMAIN name are
     * handled; nothing is done when the app has no portal, and every failure is logged rather than
     * thrown.
     */
    @Override
    public void deleteClientPortalDomains(String appLinkName) throws Exception
    {
        try
        {
            DataObject portalDobj = ClientPortalUtil.getCustomerPortalDobj(appLinkName, null);
            // Deletes on ZCCustomDomain_Urls go through the Public bean, since those rows are
            // outside this space.
            ServiceCreatorBean publicBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", "Public");
            if(portalDobj.isEmpty())
            {
                LOGGER.log(Level.SEVERE, "Customer Portal is not configured.");
                return;
            }
            Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
            Row portalRow = portalDobj.getRow("Customer_Portals");
            Long zaid = (Long) portalRow.get("IAM_PORTAL_ID");
            Long customDomainId = (Long) portalRow.get("CUSTOM_DOMAIN");
            String defaultDomainName = (String) portalRow.get("DOMAIN");
            if(customDomainId != null)
            {
                DataObject myDomainDobj = DataAccess.get("My_Domains", new Criteria(new Column("My_Domains", "MY_DOMAIN_ID"), customDomainId, QueryConstants.EQUAL));
                Row myDomainRow = myDomainDobj.getRow("My_Domains");
                String customDomainName = (String) myDomainRow.get("DOMAIN_NAME");
                publicBean.deleteZCCustomDomainUrls(ZCCriteria.get(new Column("ZCCustomDomain_Urls", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, QueryConstants.EQUAL).and(ZCCriteria.get(new Column("ZCCustomDomain_Urls", "CUSTOMDOMAIN_URL"), customDomainName, QueryConstants.EQUAL)));
                // Domains ending in UNIQ_SUBDOMAIN_PORTAL_DOMAIN are only unmapped here; any other
                // custom domain is also removed from the IAM portal org.
                if(!customDomainName.endsWith(ClientPortalUtil.UNIQ_SUBDOMAIN_PORTAL_DOMAIN))
                {
                    IAMProxy.getInstance().getClientPortalAPI(zaid.toString()).deletePortalOrgDomain(zaid.toString(), customDomainName);
                }
                PublicUserMetaManagerBeanImpl.getInstance().invalidateCreatorUserIdForCustomDomain(customDomainName);
            }
            if(defaultDomainName != null)
            {
                // The default domain is looked up by name in My_Domains and skipped when no row
                // exists.
                DataObject myDomainDobj = DataAccess.get("My_Domains", new Criteria(new Column("My_Domains", "DOMAIN_NAME"), defaultDomainName, QueryConstants.EQUAL));
                if(!myDomainDobj.isEmpty())
                {
                    Row myDomainRow = myDomainDobj.getRow("My_Domains");
                    String customDomainName = (String) myDomainRow.get("DOMAIN_NAME");
                    publicBean.deleteZCCustomDomainUrls(ZCCriteria.get(new Column("ZCCustomDomain_Urls", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, QueryConstants.EQUAL).and(ZCCriteria.get(new Column("ZCCustomDomain_Urls", "CUSTOMDOMAIN_URL"), customDomainName, QueryConstants.EQUAL)));
                    PublicUserMetaManagerBeanImpl.getInstance().invalidateCreatorUserIdForCustomDomain(customDomainName);
                }
            }
            // As in createPortal, the current account's creator user caches are invalidated last.
            PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
            Long creator_Space_Surrogate_Key = pMmbi.getCreatorUserIdByZid(MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId());
            PublicUserMetaManagerBeanImpl.getInstance().invalidateZCUserForCreatorUserId(creator_Space_Surrogate_Key);
            PublicUserMetaManagerBeanImpl.getInstance().invalidateZidDetailsForCreatorUserId(creator_Space_Surrogate_Key);
        }
        catch(Exception e)
        {
            LOGGER.log(Level.SEVERE,"[ZCP][DELETE INACTIVE CLIENT TASK] Exception while deleting portal domains",e);
        }
    }

    @Override
    public Long getEDiscoveryJobId() throws Exception
    {
        // Initialises the appcreator sequence generators and returns the next
        // Scheduler_Task_Input.SCHEDULE_ID value as the job id, so each call consumes one id.
        SequenceGeneratorRepository.initGeneratorValues("appcreator");
        return (Long)SequenceGeneratorRepository.get("Scheduler_Task_Input.SCHEDULE_ID").nextValue();
    }

    /**
     * Backs up the bookings app for an e-discovery export; the thread-local app link name is set
     * to bookings before the backup runs.
     */
    @Override
    public void handleEDiscoveryExport(EDiscoveryRequest request) throws Exception
    {
        BookingsBackupAppParams params = new BookingsBackupAppParams();
        params.setAppLinkName("bookings");
        params.setEDiscoveryRequest(request);

        BookingsAppBackupStream backupApp = new BookingsAppBackupStream(params);
        FunctionBeanConfig.CURRENT_APP_LINK_NAME.set("bookings");
        backupApp.setBackupData(BookingsAppBackupDataImpl.getInstance());
        backupApp.backupData();
    }

    /**
     * A legal export backs up the application the handler names (bookings or procurement) as the export backs up bookings.
     */
    @Override
    public void handleEDiscoveryLegalExport(LegalRequest request, String appLinkName) throws Exception
    {
        BookingsBackupAppParams params = new BookingsBackupAppParams();
        params.setAppLinkName(appLinkName);
        params.setEDiscoveryRequest(request);

        BookingsAppBackupStream backupApp = new BookingsAppBackupStream(params);
        backupApp.setBackupData(BookingsAppBackupDataImpl.getInstance());
        backupApp.backupData();
    }

    /**
     * Restores the bookings app from the request's data through BookingsAppRestoreStream.
     */
    @Override
    public void handleEDiscoveryImport(EDiscoveryRequest request) throws Exception
    {
        BookingsRestoreAppParams params = new BookingsRestoreAppParams();
        params.setAppLinkName("bookings");
        params.setEDiscoveryRequest(request);

        BookingsAppRestoreStream restoreApp = new BookingsAppRestoreStream(params);
        restoreApp.doRestoreData();
    }

    @Override
    public void updateComponentModifiedTime(Long appId, PackageConstants.PackageComponentType componentType, Long componentId, PackageConstants.PackageComponentStatus packageComponentStatus)
    {
        // The manager is fetched per app id and given the status as its string value.
        AppUpdateManager.getInstance(appId).updateModifiedTime(componentType,componentId, packageComponentStatus.getStringValue());
    }

    /**
     * Signs up a new extension-builder space under sigmaZSOID for the current user, then records
     * the workspace name in that new space. The order matters: the Sigma_Workspace row is written
     * through the new space's bean, which can be looked up only once doSignup has returned the
     * space id.
     */
    @Override
    public Long createExtensionBuilderWorkspace(Long sigmaZSOID, String workspaceName) throws Exception
    {
        SignupInfo signupInfo = new com.zoho.creator.signup.util.SignupInfo(Service.CREATOR_PLATFORM_EXTENSIONS_ACCT);

        signupInfo.setPlanNo(CreatorPlan.EXTENSION_ORG_BUILDER_PLAN.getPlanNo());
        signupInfo.setSpaceId(sigmaZSOID);
        signupInfo.setAdminEmail(CreatorIAMUtil.getCurrentUser().getPrimaryEmail());
        signupInfo.setC6Signup(Boolean.TRUE);
        OtherServiceSignupBean signupBean = new OtherServiceSignupImpl();
        Long spaceId = signupBean.doSignup(signupInfo);

        ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBeanST", spaceId.toString());
        devSCBean.addSigmaWorkspace(sigmaZSOID, workspaceName);

        return spaceId;
    }

    @Override
    public void addSigmaWorkspace(Long sigmaZSOID, String workspaceName) throws Exception
    {
        // Adds one Sigma_Workspace row holding this space's ZC account id, the ZSOID and the name.
        DataObject dObj = DataAccess.constructDataObject();

        Row sigmaWorkspace = new Row("Sigma_Workspace");
        sigmaWorkspace.set("ZC_ACCOUNT_ID", ExtensionUtil.getZCAccountId());
        sigmaWorkspace.set("SIGMA_ZSOID", sigmaZSOID);
        sigmaWorkspace.set("WORKSPACE_NAME", workspaceName);

        dObj.addRow(sigmaWorkspace);

        ZohoCreatorUtil.getPersistence().update(dObj);
    }

    /**
     * Creates the hidden app behind an extension and the rows that describe it. The link name is
     * made unique within scopeId from the display name, the current user becomes owner and a
     * member of the app, and an Extension row plus an Extension_App_Based row linking it to the
     * app are written together; the persisted data object is returned.
     */
    @Override
    public DataObject createExtension(Extension extension, String scopeId) throws Exception
    {
        String appLinkName = ExtensionUtil.generateUniqueAppLinkName(extension.getDisplayName(), scopeId);

        DataObject appDataObj = ZohoIntegrationUtil.createHiddenApplication(extension.getDisplayName(), appLinkName, scopeId);
        Row webApplication = appDataObj.getFirstRow("WebApplication");
        Long appId = webApplication.getLong("APPLICATION_ID");
        String appName = webApplication.getString("APPLICATION_NAME");

        Long loginUserId = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
        OrgUtil.populateDefaultTeamsAndRoles(appId, loginUserId);
        OrgUtil.addOrUpdateOrgAppOwner(appId, AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
        // The login user is added to the app with the values CEO, Administrator and Active in
        // scopeId.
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

        Row extensionAppBased = new Row("Extension_App_Based");
        // EXTENSION_ID is taken from the Extension row before it is persisted; both rows go out in
        // the same update so the link row follows its parent.
        extensionAppBased.set("EXTENSION_ID", extensionRow.get("EXTENSION_ID"));
        extensionAppBased.set("APPLICATION_ID", appId);
        extensionDataObj.addRow(extensionAppBased);

        return persistence.update(extensionDataObj);
    }

    /**
     * Cuts a new version of the extension's app, publishes all its widgets, then creates the
     * matching version remotely and returns the highestVersion string from the response. get()
     * throws when the extension has no UUID, before anything changes.
     */
    @Override
    public String createAndSyncExtensionVersion(Long extensionId, Long appId, String packageName, String description) throws Exception
    {
        String extensionUUID = ExtensionUtil.getExtensionUUID(extensionId).get();
        ExtensionADLMUtil.generateNewVersion(appId, packageName, description);

        Widget.getInstance().publishAll(appId);

        JSONObject response = ExtensionUtil.createNewVersionInSigma(extensionId.toString(), extensionUUID);
        JSONObject appObj = response.getJSONObject("appObj");

        return appObj.getString("highestVersion");
    }

    @Override
    public Optional<String> getExtensionUUID(Long extensionId) throws Exception
    {
        return ExtensionUtil.getExtensionUUID(extensionId);
    }

    /**
     * Records an installed extension. The component is installed first so its id can be put on the
     * bean; the Installed_Extension row is then added, a RECENT version row is added to the same
     * data object and saved, and the generated version and extension ids are copied back onto
     * extensionInstallBean.
     */
    @Override
    public void installExtension(ExtensionInstallBean extensionInstallBean) throws Exception
    {
        Row installedExtension = new Row("Installed_Extension");
        installedExtension.set("DISPLAY_NAME", extensionInstallBean.getExtensionName());
        // The link name is made unique from the display name; TYPE is always 1 and the row belongs
        // to this space's ZC account.
        installedExtension.set("LINK_NAME", ExtensionInstaller.generateUniqueLinkName(extensionInstallBean.getExtensionName()));
        installedExtension.set("UUID", extensionInstallBean.getAppUUID());
        installedExtension.set("TYPE", Integer.valueOf(1));
        installedExtension.set("ZC_ACCOUNT_ID", MetaManagerBeanImpl.getInstance().getAccount().getAccountId());
        installedExtension.set("DEVELOPER_SCOPE", extensionInstallBean.getPortalId());
        installedExtension.set("VERSION", extensionInstallBean.getVersion());
        installedExtension.set("INSTALLED_DATETIME", System.currentTimeMillis());
        installedExtension.set("UPDATED_DATETIME", System.currentTimeMillis());

        // Called with null as the second argument for a fresh install; updateInstalledExtension
        // passes the latest widget component id there instead.
        Long componentId = ExtensionADLMUtil.install(extensionInstallBean, null);

        extensionInstallBean.setComponentId(componentId);
        DataObject extensionDO = DataAccess.constructDataObject();
        extensionDO.addRow(installedExtension);
        // The extension row is added on its own first, so the version row below can read
        // EXTENSION_ID from it.
        ZohoCreatorUtil.getPersistenceLite().add(extensionDO);

        Row installedExtensionVersion = new Row("Installed_Extension_Version");
        installedExtensionVersion.set("EXTENSION_ID", (Long) installedExtension.get("EXTENSION_ID"));
        installedExtensionVersion.set("VERSION_SEQUENCE", Integer.valueOf(InstalledExtensionUtil.VersionSequence.RECENT.intValue()));
        installedExtensionVersion.set("VERSION_VALUE", extensionInstallBean.getVersion());
        extensionDO.addRow(installedExtensionVersion);
        ZohoCreatorUtil.getPersistenceLite().update(extensionDO);
        extensionInstallBean.setExtensionVersionId((Long) installedExtensionVersion.get("VERSION_ID"));
        extensionInstallBean.setExtensionId((Long) extensionDO.getFirstValue("Installed_Extension", "EXTENSION_ID"));

        // Only WIDGETS components get an extension component entry; every other type needs nothing
        // more here.
        int componentType = extensionInstallBean.getExtensionComponentType();
        ExtensionConstants.ExtensionComponent extensionComponentType = ExtensionConstants.ExtensionComponent.getExtensionType(componentType);
        switch (extensionComponentType)
        {
            case WIDGETS:
                InstalledExtensionUtil.addExtensionComponentEntry(extensionInstallBean);
                break;

            default:
                break;
        }
    }

    /**
     * Moves an installed extension to a new version and keeps the last two versions as RECENT and
     * PREVIOUS rows; e.g. with RECENT 1.0 and a new version 1.1, RECENT becomes 1.1 and PREVIOUS
     * 1.0. After the version rows and Installed_Extension are saved, the widget is reinstalled
     * against the latest widget component id and mapped to the RECENT version row.
     */
    @Override
    public void updateInstalledExtension(ExtensionInstallBean extensionInstallBean) throws Exception
    {
        Long extensionId = extensionInstallBean.getExtensionId();
        String currentVersion = extensionInstallBean.getVersion();
        UpdateQuery updateInstalledExtension = new UpdateQueryImpl("Installed_Extension");
        updateInstalledExtension.setUpdateColumn("DISPLAY_NAME", extensionInstallBean.getExtensionName());
        updateInstalledExtension.setUpdateColumn("UPDATED_DATETIME", System.currentTimeMillis());
        updateInstalledExtension.setUpdateColumn("VERSION", extensionInstallBean.getVersion());
        updateInstalledExtension.setCriteria(ZCCriteria.get(Column.getColumn("Installed_Extension", "EXTENSION_ID"), extensionId, QueryConstants.EQUAL));
        // An empty result means no version rows yet: PREVIOUS is then filled from the version
        // still stored on Installed_Extension, which holds the old value only because the
        // Installed_Extension update runs after these rows are built.
        DataObject dataObject = InstalledExtensionUtil.getExtensionVersionDO(extensionId);
        if (dataObject.isEmpty())
        {
            //first time
            addPreviousVersion(dataObject, extensionId);
            // RECENT takes the version being installed now.
            addRecentVersion(dataObject, extensionId, extensionInstallBean.getVersion());
        }
        else
        {
            // The former RECENT value is read before persistCurrentAsRecent overwrites it; reading
            // it afterwards would make PREVIOUS equal to the new version.
            final Row recentVersionRow = dataObject.getRow("Installed_Extension_Version", InstalledExtensionUtil.VersionSequence.RECENT.getCriteria());
            final String exRecentVersion = recentVersionRow.getString("VERSION_VALUE");

            //Update the recent version with current installed version.
            persistCurrentAsRecent(dataObject, currentVersion);

            //mark the former recent version as previous.
            upsertRecentAsPrevious(dataObject, extensionId, exRecentVersion);
        }
        // The version rows are saved before the Installed_Extension update.
        AppCreatorUtil.getPersistenceLite().update(dataObject);
        AppCreatorUtil.getPersistenceLite().update(updateInstalledExtension);

        // Reinstalls the widget component using the component id of the latest version and returns
        // the widget id that is mapped below.
        long widgetId = ExtensionADLMUtil.install(extensionInstallBean, InstalledExtensionUtil.getComponentIdFromLatestVersion(extensionId, ExtensionConstants.ExtensionComponent.WIDGETS));
        // The RECENT row's VERSION_ID is read from the data object after saving, on both the
        // first-time and the update path.
        long recentVersionId = dataObject.getRow("Installed_Extension_Version", InstalledExtensionUtil.VersionSequence.RECENT.getCriteria()).getLong("VERSION_ID");
        mapWidgetToExtensionVersion(widgetId, recentVersionId);
    }

    /**
     * Reads the version Installed_Extension still holds and adds it as the PREVIOUS row; it must
     * run before Installed_Extension is updated. Saving is left to the caller.
     */
    private static void addPreviousVersion(DataObject dataObject, long extensionId) throws DataAccessException
    {
        String previousVersion = InstalledExtensionUtil.getVersionFromInstalledExtension(extensionId);
        Row previousVersionRow = new Row("Installed_Extension_Version");
        previousVersionRow.set("EXTENSION_ID", extensionId);
        previousVersionRow.set("VERSION_SEQUENCE", InstalledExtensionUtil.VersionSequence.PREVIOUS.intValue());
        previousVersionRow.set("VERSION_VALUE", previousVersion);
        dataObject.addRow(previousVersionRow);
    }

    /**
     * Adds the RECENT row for the extension; saving is left to the caller.
     */
    private static void addRecentVersion(DataObject dataObject, long extensionId, String recentVersion) throws DataAccessException
    {
        Row row = new Row("Installed_Extension_Version");
        row.set("EXTENSION_ID", extensionId);
        row.set("VERSION_SEQUENCE", InstalledExtensionUtil.VersionSequence.RECENT.intValue());
        row.set("VERSION_VALUE", recentVersion);
        dataObject.addRow(row);
    }

    /**
     * Overwrites the RECENT row's value and saves the whole data object right away, ahead of the
     * caller's own save.
     */
    private static void persistCurrentAsRecent(DataObject dataObject, String currentVersion) throws DataAccessException
    {
        Row recentVersionRow = dataObject.getRow("Installed_Extension_Version", InstalledExtensionUtil.VersionSequence.RECENT.getCriteria());
        recentVersionRow.set("VERSION_VALUE", currentVersion);
        dataObject.updateRow(recentVersionRow);
        AppCreatorUtil.getPersistenceLite().update(dataObject);
    }

    /**
     * Keeps one PREVIOUS row per extension: an existing one gets the former RECENT value,
     * otherwise a new one is added; saving is left to the caller.
     */
    private static void upsertRecentAsPrevious(DataObject dataObject, long extensionId, String formerRecentVersion) throws DataAccessException
    {
        Row previousVersionRow = dataObject.getRow("Installed_Extension_Version", InstalledExtensionUtil.VersionSequence.PREVIOUS.getCriteria());
        boolean hasPreviousVersion = previousVersionRow != null;

        if (hasPreviousVersion)
        {
            previousVersionRow.set("VERSION_VALUE", formerRecentVersion);
            dataObject.updateRow(previousVersionRow);
        }
        else
        {
            previousVersionRow = new Row("Installed_Extension_Version");
            previousVersionRow.set("EXTENSION_ID", extensionId);
            previousVersionRow.set("VERSION_SEQUENCE", InstalledExtensionUtil.VersionSequence.PREVIOUS.intValue());
            previousVersionRow.set("VERSION_VALUE", formerRecentVersion);
            dataObject.addRow(previousVersionRow);
        }
    }

    /**
     * Links a widget to an extension version only when the widget has no mapping yet; an existing
     * mapping is kept unchanged, whatever version it points to.
     */
    private static void mapWidgetToExtensionVersion(long widgetId, long extensionVersionId) throws DataAccessException
    {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Extension_Originated_Widget"));
        selectQuery.addSelectColumn(Column.getColumn("Extension_Originated_Widget", "WIDGET_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Extension_Originated_Widget", "EXTENSION_VERSION_ID"));
        selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Extension_Originated_Widget", "WIDGET_ID"), widgetId, QueryConstants.EQUAL));
        DataObject dataObject = DataAccess.get(selectQuery);
        if (dataObject.isEmpty())
        {
            Row row = new Row("Extension_Originated_Widget");
            row.set("WIDGET_ID", widgetId);
            row.set("EXTENSION_VERSION_ID", extensionVersionId);
            dataObject.addRow(row);
            AppCreatorUtil.getPersistenceLite().add(dataObject);
        }
    }

    @Override
    public void importAppToVerticalClients(Long clientScopeId, Long devScopeId, String prodAppLinkName, Long targetDepAppVerId, Long loginuserZuid) throws Exception
    {
        ServiceADLMUtil.importCustomSolutionForClientFromDepAppVerId(clientScopeId, devScopeId, prodAppLinkName, targetDepAppVerId, loginuserZuid);
    }

    @Override
    public void publishToVerticalClient(Long devAppId, String targetVersion) throws Exception
    {
        // Schedules the service install task 10,000 ms (10 seconds) from now for the given
        // developer app and target version.
        final Long executionTime = System.currentTimeMillis() + (10000);
        LOGGER.log(Level.SEVERE,"PublishInfo :: devAppId: {0}, targetVersion: {1}",new String[]{devAppId.toString(), targetVersion});
        ServiceADLMUtil.scheduleServiceInstallTask(devAppId, targetVersion, executionTime);
    }

    /**
     * Reserves noOfSpace client spaces for an app. Creator solutions build a DataSpaceInfo and
     * create the spaces at once through DataSpaceFactory; other apps go through the scheduled
     * creation path.
     */
    @Override
    public void reserveVerticalClientSpace(String devScopeId, String appLinkName, String ipAddress, int noOfSpace) throws Exception
    {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication zcApp = mmb.getApplication(appLinkName);
        Long appId = zcApp.getApplicationId();
        boolean isCreatorSolution = ServiceUtil.isCreatorSolution(appId);
        if (isCreatorSolution)
        {
            ZCService zcService = mmb.getService(appId);
            DataSpaceInfo dataSpaceInfo = new DataSpaceInfo();

            dataSpaceInfo.setDevSpaceId(devScopeId);
            dataSpaceInfo.setDevAppId(appId);
            dataSpaceInfo.setZCService(zcService);
            dataSpaceInfo.setIpAddress(ipAddress);
            dataSpaceInfo.setSpaceLimitInfo(ServiceUtil.fillSpaceLimitInfo(zcService,Long.parseLong(devScopeId),appId));
            // An environment app is reserved as STAGE and its production link name is used; any
            // other app counts as PRODUCTION and keeps its own link name.
            dataSpaceInfo.setServiceType(EnvironmentUtil.isEnvironmentApp(appLinkName)? ServiceCreatorUtils.ServiceType.STAGE : ServiceCreatorUtils.ServiceType.PRODUCTION);
            appLinkName = EnvironmentUtil.isEnvironmentApp(appLinkName) ? EnvironmentUtil.getProductionAppLinkName(appLinkName) : appLinkName;
            dataSpaceInfo.setProdAppLinkName(appLinkName);

            DataSpaceFactory.addDataSpaces(dataSpaceInfo,noOfSpace);
        }
        else
        {
            ServiceCreatorUtils.initDataSpaceCreationSchedules(noOfSpace,devScopeId, appId, ipAddress);
        }
    }

    @Override
    public void verticalClientSignup(DataSpaceInfo dataSpaceInfo) throws Exception
    {
        ClientSignup cs = new ClientSignup();
        cs.signup(dataSpaceInfo);
    }

    /**
     * Finds the development app of a service from its production link name.
     */
    @Override
    public Long getDevelopmentAppId(String productionAppLinkName) throws Exception
    {
        return EnvironmentUtil.getDevAppIdFromProdAppLinkName(productionAppLinkName);
    }

    @Override
    public void updateFreeDataSpaceToBeCreated(Long devSpaceId, Long appId, int spaceCount) throws Exception
    {
        // Adjusts app property 1606 by spaceCount in the developer space; upgradeToProduction
        // reads this same property before auto-creating spaces.
        ApplicationProperties.incrementOrDecrementAppProperty(devSpaceId.toString(), appId, 1606, spaceCount);
    }

    @Override
    public Long getDeveloperAppId(Long installedAppId) throws Exception
    {
        return  com.zoho.creator.packages.v2.util.PackageUtil.getDeveloperAppId(installedAppId);
    }

    /**
     * getLatestVersionNo reports the version installed for appId, while
     * getLatestVersionNoFromDeveloper reports the latest version of a developer app.
     */
    @Override
    public String getLatestVersionNo(Long appId) throws Exception
    {
        return com.zoho.creator.packages.v2.util.PackageUtil.getInstalledVersionNo(appId);
    }

    @Override
    public String getLatestVersionNoFromDeveloper(Long devAppId) throws Exception
    {
        return com.zoho.creator.packages.v2.util.PackageUtil.getLatestVersion(devAppId);
    }

    @Override
    public String getProductionAppLinkName(String devAppLinkName) throws Exception
    {
        return EnvironmentUtil.getProductionAppLinkName(devAppLinkName);
    }

    /**
     * From here through getServiceContactEntitySCB each SCB method forwards to the same-named
     * method of the ZCServiceClients passed in; this bean adds nothing, so results depend only on
     * that object.
     */
    @Override
    public Account getAccountEntityByAdminEmailSCB(String adminEmail, ZCServiceClients zcServiceClients) throws Exception
    {
        return zcServiceClients.getAccountEntityByAdminEmailSCB(adminEmail);
    }

    @Override
    public com.zoho.creator.entitymodel.appcreator.Subscriptions getSubscriptionSCB(Long subscriptionId, ZCServiceClients zcServiceClients) throws Exception
    {
        return zcServiceClients.getSubscriptionSCB(subscriptionId);
    }

    @Override
    public Iterator<Subscriptions> getSubscriptionEntitiesSCB(Long serviceAccountId, ZCServiceClients zcServiceClients) throws Exception
    {
        return zcServiceClients.getSubscriptionEntitiesSCB(serviceAccountId);
    }

    /**
     * Contacts can be looked up by email and status, zuid and status, scope and zuid, scope and
     * email, scope and status, or email alone for the active contact.
     */
    @Override
    public List<Service_Account_Contact> getAllServiceAccountContactbyStatusSCB(String email, int status,ZCServiceClients zcServiceClients) {
        return zcServiceClients.getAllServiceAccountContactbyStatusSCB(email,status);
    }

    @Override
    public Optional<Service_Account_Contact> getServiceAccountContactbyStatusSCB(Long userZuid, int status, ZCServiceClients zcServiceClients) {
        return zcServiceClients.getServiceAccountContactbyStatusSCB(userZuid, status);
    }

    @Override
    public Optional<Service_Account_Contact> getServiceAccountContactSCB(Long clientScopeID, Long userZuid,ZCServiceClients zcServiceClients) {
        return zcServiceClients.getServiceAccountContactSCB(clientScopeID,userZuid);
    }

    @Override
    public Optional<Service_Account_Contact> getServiceAccountContactbyEmailSCB(Long clientScopeID, String emailId, ZCServiceClients zcServiceClients) {
        return zcServiceClients.getServiceAccountContactbyEmailSCB(clientScopeID,emailId);
    }

    @Override
    public Optional<Iterator<Service_Account_Contact>> getServiceAccountContactSCB(Long clientScopeID, int status, ZCServiceClients zcServiceClients) {
        return zcServiceClients.getServiceAccountContactSCB(clientScopeID,status);
    }

    @Override
    public Optional<Service_Account_Contact> getActiveServiceAccountContactSCB(String email, ZCServiceClients zcServiceClients) {
        return zcServiceClients.getActiveServiceAccountContactSCB(email);
    }

    @Override
    public Account getAccountEntityByLinkNameSCB(String linkName, ZCServiceClients zcServiceClients) throws Exception
    {
        return zcServiceClients.getAccountEntityByLinkNameSCB(linkName);
    }

    @Override
    public Account getAccountEntitySCB(Long accountId, ZCServiceClients zcServiceClients) throws Exception {
        return zcServiceClients.getAccountEntitySCB(accountId);
    }

    @Override
    public Account getAccountEntityByScopeZaidSCB(Long scopeZaid, ZCServiceClients zcServiceClients) throws Exception {
        return zcServiceClients.getAccountEntityByScopeZaidSCB(scopeZaid);
    }

    @Override
    public Iterator<Account> getAllAccountEntitiesSCB(Criteria criteria, ZCServiceClients zcServiceClients) throws Exception
    {
        return zcServiceClients.getAllAccountEntitiesSCB(criteria);
    }

    @Override
    public Iterator<Service_Account> getAllServiceAccountEntitiesSCB(Criteria criteria, ZCServiceClients zcServiceClients) throws Exception
    {
        return zcServiceClients.getAllServiceAccountEntitiesSCB(criteria);
    }

    @Override
    public Service_Account getServiceAccountEntitySCB(Long serviceAccountId, ZCServiceClients zcServiceClients) throws Exception
    {
        return zcServiceClients.getServiceAccountEntitySCB(serviceAccountId);
    }

    @Override
    public Service_Account getServiceAccountEntityByScopeZaidSCB(Long scopeZaid, ZCServiceClients zcServiceClients) throws Exception
    {
        return zcServiceClients.getServiceAccountEntityByScopeZaidSCB(scopeZaid);
    }

    @Override
    public Optional<Service_Account_Contact> getServiceAccountContactSCB(long zuid, ZCServiceClients zcServiceClients) throws Exception
    {
        return zcServiceClients.getServiceAccountContactSCB(zuid);
    }

    @Override
    public Contact getContactEntitySCB(Long accountId, String email, ZCServiceClients zcServiceClients) throws Exception
    {
        return zcServiceClients.getContactEntitySCB(accountId,email);
    }

    @Override
    public Service_Account getFreeServiceAccountEntitySCB(ZCServiceClients zcServiceClients) throws Exception
    {
        return zcServiceClients.getFreeServiceAccountEntitySCB();
    }

    @Override
    public Service_Account getServiceAccountByAdminEmailSCB(String adminEmail, ZCServiceClients zcServiceClients) throws Exception
    {
        return zcServiceClients.getServiceAccountByAdminEmailSCB(adminEmail);
    }

    @Override
    public Optional<Service_Account_Contact> getServiceAccountContactSCB(String email, ZCServiceClients zcServiceClients)
    {
        return zcServiceClients.getServiceAccountContactSCB(email);
    }

    @Override
    public Service_Account getServiceAccountEntityByLinkNameSCB(String linkName, ZCServiceClients zcServiceClients) throws Exception
    {
        return zcServiceClients.getServiceAccountEntityByLinkNameSCB(linkName);
    }

    @Override
    public Service_Account getServiceAccountEntityByAccountIdSCB(Long accountId, ZCServiceClients zcServiceClients) throws Exception
    {
        return zcServiceClients.getServiceAccountEntityByAccountIdSCB(accountId);
    }

    /**
     * Paging and fetch options pass through unchanged.
     */
    @Override
    public Iterator<Service_Account> getServiceAccountEntitiesSCB(long accountID, int noOfObjects, Criteria cri, int fetchType, ZCServiceClients zcServiceClients) throws Exception
    {
        return zcServiceClients.getServiceAccountEntitiesSCB(accountID,noOfObjects,cri,fetchType);
    }

    @Override
    public Optional<Service_Account_Contact> getServiceAccountContactByScopeandEmailSCB(Long scopeZaid, String email, Integer status, ZCServiceClients zcServiceClients) throws Exception
    {
        return zcServiceClients.getServiceAccountContactByScopeandEmailSCB(scopeZaid, email, status);
    }

    @Override
    public Service_Contact getServiceContactEntitySCB(Long serviceAccountId, Long contactId, ZCServiceClients zcServiceClients) throws Exception
    {
        return zcServiceClients.getServiceContactEntitySCB(serviceAccountId,contactId);
    }

    @Override
    public DataObject getInstallationAppProgressDataObject(long targetAppId) throws Exception
    {
        return  EnvironmentUtil.getInstallationAppProgressDataObject(targetAppId);
    }

    /**
     * Builds a Service_Account for the client scope and service within this space's account,
     * skipping accounts whose SUPER_ADMIN_EMAIL is zcp_email_del. Account columns are selected
     * too, but only the Service_Account row is copied into the entity.
     */
    @Override
    public Service_Account getServiceAccountByScopeZaid(Long scopeId, Long serviceId) throws Exception
    {
        Service_Account sa = new Service_Account();
        Long zcAccountId = MetaManagerBeanImpl.getInstance().getAccount().getAccountId();
           SelectQuery selectQuery = new SelectQueryImpl(new Table("Account"));
        selectQuery.addJoin(new Join("Account","Service_Account",new String[] {"ACCOUNT_ID"},new String[] {"ACCOUNT_ID"}, 1));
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
        selectQuery.setCriteria(ZCCriteria.get(new Column("Account", "SCOPE_ZAID"),scopeId, QueryConstants.EQUAL)
                .and
                (ZCCriteria.get(new Column("Account", "ZC_ACCOUNT_ID"),zcAccountId, QueryConstants.EQUAL))
                .and
                (ZCCriteria.get(new Column("Service_Account", "SERVICE_ID"),serviceId, QueryConstants.EQUAL))
                .and
                (ZCCriteria.get(new Column("Account", "SUPER_ADMIN_EMAIL"),"zcp_email_del", QueryConstants.NOT_EQUAL)));
        Row serviceAccount = DataAccess.get(selectQuery).getRow("Service_Account");
        sa.update(serviceAccount);
        return sa;
    }

    @Override
    public Environment getStageEnvironment() throws Exception
    {
        return MetaManagerBeanImpl.getInstance().getEnvironments().getDeployableEnvironment();
    }

    /**
     * Returns the service account's subscriptions sorted on CREATION_DATE with the ascending flag
     * false, copied into Subscriptions entities. A non-null noOfEntries limits the rows through
     * Range(0, noOfEntries), e.g. 3 for the first three; null returns all.
     */
    @Override
    public Iterator<Subscriptions> getSubscriptionEntries(Long serviceAccountId, Integer noOfEntries) throws Exception {
        List<Subscriptions> subList = new ArrayList<>();
        SelectQuery sq = new SelectQueryImpl(new Table("Subscriptions"));
        sq.addSelectColumn(new Column("Subscriptions","SERVICE_ACCOUNT_ID"));
        sq.addSelectColumn(new Column("Subscriptions","SUBSCRIPTION_ID"));
        sq.addSelectColumn(new Column("Subscriptions","SERVICE_PLAN_ID"));
        sq.addSelectColumn(new Column("Subscriptions","PAYMENT_PROFILE_ID"));
        sq.addSelectColumn(new Column("Subscriptions","CREATION_DATE"));
        sq.addSelectColumn(new Column("Subscriptions","IS_TRAIL"));
        sq.addSelectColumn(new Column("Subscriptions","PAY_PERIOD"));
        sq.addSelectColumn(new Column("Subscriptions","NEXT_PAYMENT_DATE"));
        sq.addSelectColumn(new Column("Subscriptions","USERS"));
        sq.addSelectColumn(new Column("Subscriptions","STATUS"));
        sq.addSelectColumn(new Column("Subscriptions","AMOUNT"));
        sq.setCriteria(ZCCriteria.get(new Column("Subscriptions","SERVICE_ACCOUNT_ID"),serviceAccountId, QueryConstants.EQUAL));
        sq.addSortColumn(new SortColumn(new Column("Subscriptions","CREATION_DATE"), false));
        if(noOfEntries != null)
        {
            sq.setRange(new Range(0, noOfEntries));
        }
        Iterator<Row> subs = DataAccess.get(sq).getRows("Subscriptions");
        while(subs.hasNext()){
            Subscriptions subscription = new Subscriptions();
            Row row = subs.next();
            subscription.update(row);
            subList.add(subscription);
        }

        return subList.iterator();
    }

    /**
     * Registers a client for custom apps by email in this space and returns the new CLIENT_ID. The
     * developer's own super admin email and emails already registered are rejected, and the row is
     * stored before the invitation is sent.
     */
    @Override
    public long createCustomAppClient(String emailId, long scopeId) throws Exception
    {
        String accountSuperAdminEmailId = ZCAccountUsers.getInstance().getSuperAdminEmail();
        if(accountSuperAdminEmailId.equals(emailId))
        {
            throw new CustomAppException(CustomAppException.CustomAppErrorCode.CANNOT_CREATE_CLIENT_WITH_DEVELOPER_EMAIL);
        }
        Row clientDetailsRow = CustomAppDAOUtil.getClientDetailsRowByEmailId(emailId);

        if(clientDetailsRow != null)
        {
            throw new CustomAppException(CustomAppException.CustomAppErrorCode.CLIENT_EMAIL_ALREADY_EXISTS);
        }
        DataObject dataObject = new WritableDataObject();
        // The client row is added in pending state until the client activates it
        clientDetailsRow = CustomAppDAOUtil.addClientDetailsRow(dataObject,scopeId, emailId,CustomAppConstant.ClientStatus.PENDING.getStatus());
        ZohoCreatorUtil.getPersistence().add(dataObject);
        ClientsUtil.sendClientInvitation("Request to add a developer in your Zoho Creator workspace", scopeId);

        return (Long) clientDetailsRow.get("CLIENT_ID");
    }

    /**
     * Publishes a production custom app version to an active client. The app must be installed
     * here at a version of at least 0.1 and not lower than the target; e.g. installed 1.2 allows
     * target 1.2 or 1.1 but not 1.3. A client without the app gets an import task, which needs the
     * target to equal the installed version and no clashing link name in the client space; a
     * client with the app gets a publish task in its own space.
     */
    @Override
    public void publishCustomAppToClient(long clientId, long appId, String targetVersionNo) throws Exception
    {
        Row clientDetailsRow = CustomAppDAOUtil.getClientDetailsRow(clientId);
        if (clientDetailsRow == null)
        {
            throw new CustomAppException(CustomAppException.CustomAppErrorCode.CLIENT_NOT_FOUND);
        }
        long clientScopeId = (Long) clientDetailsRow.get("CLIENT_SPACE_ID");
        String clientEmailId = (String) clientDetailsRow.get("CLIENT_EMAIL_ID");
        String clientStatus = (String) clientDetailsRow.get("STATUS");
        // Only ACTIVE clients can receive a publish; the PENDING clients made by
        // createCustomAppClient are refused here.
        if (!Objects.equals(clientStatus, CustomAppConstant.ClientStatus.ACTIVE.getStatus()))
        {
            throw new CustomAppException(CustomAppException.CustomAppErrorCode.CLIENT_NOT_ACTIVE);
        }
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication zcApp;
        try
        {
            zcApp = mmb.getApplication(Long.valueOf(appId));
        }
        catch (MissingMetaObjectException e)
        {
            throw new CustomAppException(CustomAppException.CustomAppErrorCode.APPLICATION_NOT_FOUND);
        }
        if (!EnvironmentUtil.isProductionApp(zcApp))
        {
            // Publishing to a client is allowed only from the production app
            throw new CustomAppException(CustomAppException.CustomAppErrorCode.PUBLISH_TO_CLIENT_NOT_ALLOWED_FOR_NON_PRODUCTION_APP);
        }

        com.zoho.creator.packages.v2.util.PackageUtil.Version latestVersion = new com.zoho.creator.packages.v2.util.PackageUtil.Version("0.0");
        com.zoho.creator.packages.v2.util.PackageUtil.Version firstMinorVersion = new com.zoho.creator.packages.v2.util.PackageUtil.Version("0.1");
        com.zoho.creator.packages.v2.util.PackageUtil.Version targetVersion = new com.zoho.creator.packages.v2.util.PackageUtil.Version(targetVersionNo);
        // With no installed row the version stays 0.0, which fails the 0.1 check below; so the row
        // is non-null when DEVELOPER_APPLICATION_ID is read later.
        Row installApplicationRow = CustomAppDAOUtil.getInstalledApplicationRow(appId);
        if (installApplicationRow != null)
        {
            latestVersion = new com.zoho.creator.packages.v2.util.PackageUtil.Version((String) installApplicationRow.get("VERSION_NO"));
        }
        if (latestVersion.isLowerThan(firstMinorVersion))
        {
            throw new CustomAppException(CustomAppException.CustomAppErrorCode.PUBLISH_ATLEAST_ONE_VERSION_TO_ENV);
        }

        if (latestVersion.isLowerThan(targetVersion))
        {
            throw new CustomAppException(CustomAppException.CustomAppErrorCode.VERSION_NOT_AVAILABLE_FOR_PUBLISH);
        }

        String appLinkName = zcApp.getApplicationLinkName();
        long developerAppId = installApplicationRow.getLong("DEVELOPER_APPLICATION_ID");
        try
        {
            ServiceCreatorBean clientSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBeanST", String.valueOf(clientScopeId));
            // The client's install is found by the developer app id in the client scope's dev zone
            // data.
            Row clientInstalledApplicationRow = DevZonePersistenceUtil.getDevZoneBean(clientScopeId, TransactionType._SUPPORTS).getInstalledApplicationRowByDeveloperAppId(developerAppId);
            if (clientInstalledApplicationRow == null)
            {
                try
                {
                    // Finding an app with the same link name in the client space means a clash;
                    // only MissingMetaObjectException, meaning no such app, lets the import go on.
                    clientSCBean.getApplication(appLinkName);
                    // Checking they already have an application with same appLinkName
                    throw new CustomAppException(CustomAppException.CustomAppErrorCode.CLIENT_ALREADY_HAS_SIMILAR_APP);
                }
                catch (MissingMetaObjectException e)
                {
                    // No app with the same link name, so the custom app is imported
                }
                // A first import accepts only the latest installed version; e.g. installed 1.2
                // with target 1.1 is refused here.
                if (!latestVersion.equals(targetVersion))
                {
                    throw new CustomAppException(CustomAppException.CustomAppErrorCode.VERSION_NOT_AVAILABLE_FOR_PUBLISH);
                }
                // The import targets the environment of the app's own environment type, by its id
                // in this account, and runs as the user found from the client email.
                EnvironmentUtil.EnvironmentType environmentType = EnvironmentUtil.getEnvironmentType(zcApp);
                EnvironmentsMeta accountEnvironments = mmb.getEnvironments();

                Environment appCurrentType = accountEnvironments.getEnvironmentwithEnvironmentLinkName(environmentType.getEnvLinkName());
                long targetEnvId = appCurrentType.getEnvironmnetID();
                long devScopeId = AppCreatorUtil.getZohoSpaceId();
                long loginUserZUID = AppCreatorUtil.getZUIDfromEmailID(clientEmailId);
                CustomAppUtil.scheduleAppImportTaskForCustomAppClient(clientScopeId,devScopeId,appLinkName,targetEnvId,loginUserZUID);
            }
            else
            {
                // An existing install is upgraded by a publish task scheduled in the client space,
                // which refuses while one is already pending.
                long clientAppId = clientInstalledApplicationRow.getLong("APPLICATION_ID");
                clientSCBean.scheduleCustomAppPublishTaskForClient(developerAppId, clientAppId, targetVersionNo);
            }
            
        }
        catch(IllegalArgumentException e)
        {
        	// IllegalArgumentException becomes VERSION_NOT_AVAILABLE_FOR_PUBLISH; other
        	// exceptions, including the CustomAppExceptions thrown above, are logged and rethrown;
        	// any other Throwable becomes GENERAL_ERROR.
        	LOGGER.log(Level.SEVERE, "Exception", e);
        	throw new CustomAppException(CustomAppException.CustomAppErrorCode.VERSION_NOT_AVAILABLE_FOR_PUBLISH);
        }
        catch (Exception e) 
        {
            LOGGER.log(Level.SEVERE, "Exception", e);
            throw e;
        }
        catch (Throwable e)
        {
            throw new CustomAppException(CustomAppException.CustomAppErrorCode.GENERAL_ERROR);
        }
    }

    /**
     * Installs or upgrades a developer app version in this client space. The version row comes
     * from the developer space; without an install the app is imported unless its production link
     * name is already taken here, and with one the target must be strictly higher, e.g. installed
     * 1.2 allows 1.3 but not 1.2 or 1.1.
     */
    @Override
    public void installAppInClientAccount(Long devScopeId, Long targetVersionId) throws Exception
    {
        try
        {
            ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBeanST", String.valueOf(devScopeId));
            Row developerAppVersionRow = devSCBean.getDeploymentAppVersionRowFromVersionId(targetVersionId);
            if(developerAppVersionRow == null)
            {
                throw new CustomAppException(CustomAppException.CustomAppErrorCode.VERSION_NOT_AVAILABLE_FOR_PUBLISH);
            }
            Long developerAppId = developerAppVersionRow.getLong("APPLICATION_ID");

            ZCApplication devZCApp = devSCBean.getZCApplication(developerAppId);
            String devAppLinkName = devZCApp.getApplicationLinkName();
            // The client app uses the production link name of the developer app, not the developer
            // link name.
            String appLinkName = devSCBean.getProductionAppLinkName(devAppLinkName);
            com.zoho.creator.packages.v2.util.PackageUtil.Version targetVersion = new com.zoho.creator.packages.v2.util.PackageUtil.Version(developerAppVersionRow.get("VERSION_NO").toString());
            Row clientInstalledApplicationRow = com.zoho.creator.packages.v2.util.PackageUtil.getInstalledApplicationRowByDeveloperAppId(developerAppId);
            if (clientInstalledApplicationRow == null)
            {
                try
                {
                    MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
                    //User already using the app with same name
                    throw new InstallationException(InstallationException.ErrorCode.APP_NAME_ALREADY_IN_USE,devZCApp.getApplicationDisplayName());
                }
                catch (MissingMetaObjectException e)
                {
                    // The current login user and this space become the target of the import, with
                    // the installation source derived from the developer app.
                    long loginUserZUID = Long.valueOf(AppCreatorUtil.getLoginUserZuid());
                    long clientScopeId = AppCreatorUtil.getZohoSpaceId();
                    EnvironmentUtil.InstallationSource installationSource = EnvironmentUtil.getInstallationSource(devScopeId, developerAppId);
                    importCustomAppForClientFromAppVersionId(clientScopeId, devScopeId, appLinkName, targetVersionId, loginUserZUID,installationSource);
                }
            }
            else
            {
                com.zoho.creator.packages.v2.util.PackageUtil.Version clientVersion = new com.zoho.creator.packages.v2.util.PackageUtil.Version(clientInstalledApplicationRow.getString("VERSION_NO"));
                if (targetVersion.isLowerThan(clientVersion) || targetVersion.equals(clientVersion))
                {
                    throw new CustomAppException(CustomAppException.CustomAppErrorCode.VERSION_NOT_AVAILABLE_FOR_PUBLISH);
                }
                long clientAppId = clientInstalledApplicationRow.getLong("APPLICATION_ID");
                scheduleCustomAppPublishTaskForClient(developerAppId, clientAppId, targetVersion.getStringValue());
            }
        }
        catch(IllegalArgumentException e)
        {
        	// Only IllegalArgumentException is translated here; other exceptions reach the caller
        	// unchanged.
        	LOGGER.log(Level.SEVERE, "Exception", e);
        	throw new CustomAppException(CustomAppException.CustomAppErrorCode.VERSION_NOT_AVAILABLE_FOR_PUBLISH);
        }
    }

    /**
     * Imports a custom app into a client by environment id, then enforces the client's app limit:
     * when the limit is not -1 and the unpublished app count has reached it, the imported app is
     * disabled. E.g. limit 5 with 5 apps disables it; limit -1 never does. Failures are logged
     * with the inputs and rethrown.
     */
    @Override
    @Deprecated
    public void importCustomAppForClient(long clientScopeId, long devScopeId, String appLinkName, long targetEnvId, long loginUserZUID) throws Exception
    {
        try
        {
            ServiceADLMUtil.importCustomApplicationForClient(clientScopeId,devScopeId,appLinkName,targetEnvId,loginUserZUID);
            int noOfApplications = AppCreatorUtil.getNoOfUnPublishedAppsCount("" + clientScopeId);
            long maxNoOfApps = UpdatePlanImpl.getInstance("" + clientScopeId).getMaxLimit(Limit.APPS);
            if (maxNoOfApps != -1 && noOfApplications >= maxNoOfApps)
            {
                BusinessUtil.changeAppStatus(DataModelConstants.WebApplicationStatus.DISABLE.getIntValue(), appLinkName);
            }
        }
        catch (Exception e)
        {
            LOGGER.log(Level.SEVERE,"Error while importing custom app to client \n " +
                    "clientScopeId {0}; devScopeId {1}; appLinkName {2}; targetEnvId {3}; loginUserZUID {4}",
                    new Object[]{clientScopeId,devScopeId,appLinkName,targetEnvId,loginUserZUID});
            throw e;
        }

    }
    /**
     * Same import and app-limit check, driven by a deployment app version id and an installation
     * source. Exceptions pass through unchanged; any other Throwable is logged with the inputs and
     * becomes GENERAL_ERROR.
     */
    @Override
    public void importCustomAppForClientFromAppVersionId(long clientScopeId, long devScopeId, String appLinkName, Long targetDepAppVerId, long loginUserZUID, EnvironmentUtil.InstallationSource installationSource) throws Exception
    {
        try
        {
            ServiceADLMUtil.importCustomApplicationForClientFromDepAppVerId(clientScopeId,devScopeId,appLinkName, targetDepAppVerId, loginUserZUID,installationSource);
            int noOfApplications = AppCreatorUtil.getNoOfUnPublishedAppsCount("" + clientScopeId);
            long maxNoOfApps = UpdatePlanImpl.getInstance("" + clientScopeId).getMaxLimit(Limit.APPS);
            if (maxNoOfApps != -1 && noOfApplications >= maxNoOfApps)
            {
                BusinessUtil.changeAppStatus(DataModelConstants.WebApplicationStatus.DISABLE.getIntValue(), appLinkName);
            }
        }
        catch (Exception e)
        {
            throw e;
        }
        catch (Throwable e)
        {
            LOGGER.log(Level.SEVERE,"Error while importing custom app to client \n " +
                    "clientScopeId {0}; devScopeId {1}; appLinkName {2}; targetDepAppVerId {3}; loginUserZUID {4}",
                    new Object[]{clientScopeId,devScopeId,appLinkName, targetDepAppVerId, loginUserZUID});
            throw new CustomAppException(CustomAppException.CustomAppErrorCode.GENERAL_ERROR);
        }

    }

    /**
     * Refuses with PUBLISH_ALREADY_INITIATED_FOR_CLIENT while the target app has a pending
     * publish; otherwise schedules the install task one second ahead.
     */
    @Override
    public void scheduleCustomAppPublishTaskForClient(long developerAppId, long targetAppId, String targetVersionNo) throws Exception
    {
        boolean isAppInPendingPublishStatus = com.zoho.creator.packages.v2.util.PackageUtil.isAppInPendingPublishStatus(targetAppId);
        if(isAppInPendingPublishStatus)
        {
            throw new CustomAppException(CustomAppException.CustomAppErrorCode.PUBLISH_ALREADY_INITIATED_FOR_CLIENT);
        }

        long executionTime = System.currentTimeMillis() + (1000); // 1 sec
        ServiceADLMUtil.scheduleServiceInstallTask(developerAppId,targetVersionNo,executionTime);
    }

    /**
     * Environment-aware form of installAppInClientAccount: the existing install is searched in the
     * environment whose link name is targetEnv's default, and refusals are raised as
     * IllegalArgumentException instead of CustomAppException. Every exception is logged and
     * rethrown.
     */
    @Override
    public void installAppInClientAccount(Long devScopeId, Long targetVersionId, Long loginUserZUID, EnvironmentUtil.EnvironmentType targetEnv) throws Exception {
        try {
            ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBeanST", String.valueOf(devScopeId));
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
            clientInstalledApplicationRow = com.zoho.creator.packages.v2.util.PackageUtil.getInstalledApplicationRow(developerAppId, MetaManagerBeanImpl.getInstance().getEnvironments().getEnvironmentwithEnvironmentLinkName(targetEnv.getDefaultEnvLinkName()).getEnvironmnetID());
            if (clientInstalledApplicationRow == null) {
                try {
                    MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
                    throw new InstallationException(InstallationException.ErrorCode.APP_NAME_ALREADY_IN_USE,devZCApp.getApplicationDisplayName());
                } catch (MissingMetaObjectException e) {
                    long clientScopeId = AppCreatorUtil.getZohoSpaceId();
                    importCustomAppForClientFromAppVersionId(clientScopeId, devScopeId, appLinkName, targetVersionId, loginUserZUID, EnvironmentUtil.getInstallationSource(devScopeId, developerAppId));
                    // The import path ends here; the version comparison below applies only to an
                    // existing install.
                    return;
                }
            }
            com.zoho.creator.packages.v2.util.PackageUtil.Version clientVersion = new com.zoho.creator.packages.v2.util.PackageUtil.Version(clientInstalledApplicationRow.getString("VERSION_NO"));
            // Equal or lower targets are refused, e.g. installed 2.0 refuses 2.0 and 1.9.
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
     * Same pending check and one-second delay as the other overload, but the refusal is an
     * IllegalArgumentException and the install task carries targetEnv.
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

    @Override
    public DataObject getInstalledApplicationsDetailByDeveloperAppIds(Set<Long> developerAppIds) throws DataAccessException
    {
        return CustomAppDAOUtil.getInstalledApplicationsDetailByDeveloperAppIds(developerAppIds);
    }

    /**
     * Reads the deployment app version row by version id; the install methods above call it on the
     * developer-space bean.
     */
    @Override
    public Row getDeploymentAppVersionRowFromVersionId(long versionId) throws Exception
    {
        return com.zoho.creator.packages.v2.util.PackageUtil.getDeploymentAppVersionRowFromVersionId(versionId);
    }

    @Override
    public void processWorkspace(WorkspaceContext mainContext) throws Exception
    {
        WorkspaceProcessor processor = new WorkspaceProcessor(mainContext);
        processor.process();
    }

    /**
     * Reserves an e-discovery data space for zid and zuid under the bookings service. The
     * developer scope is found from the service URL bookings plus the creatorsuffixdomainname
     * rebrand value, and the space variables are built by turning a JSON object into
     * ZohoServiceSpace.Variables with Gson.
     */
    @Override
    public void reserveBookingsEDiscoveryDataSpace(String zid, String zuid) throws Exception
    {
        String developerScopeId = ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl("bookings" + BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")).toString();
        ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", developerScopeId);
        ZCApplication zcApp = devSCBean.getApplication("bookings");
        ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcApp.getApplicationId());

        final Gson gson = new GsonBuilder().create();
        ZohoServiceSpace.Variables zohoServiceVarInput = null;
        final JSONObject zohoServiceJson = new JSONObject();
        // zohoServiceName is ZohoBookings when the service reports isZohoBookings, ZohoJeeves
        // otherwise; isSchedule is always true.
        zohoServiceJson.put("zohoServiceName", zcservice.isZohoBookings() ? "ZohoBookings" : "ZohoJeeves");
        zohoServiceJson.put("isSchedule", true);
        zohoServiceVarInput = gson.fromJson(zohoServiceJson.toString(), ZohoServiceSpace.Variables.class);
        ServiceSpace serviceSpace = new ZohoServiceSpace(developerScopeId, zcApp.getApplicationId(), zohoServiceVarInput, Long.valueOf(Long.parseLong(zid)), zuid);
        serviceSpace.reserveEDiscoveryDataSpace();
    }

    /**
     * Same setup as reserveBookingsEDiscoveryDataSpace, but ends by adding the e-discovery space
     * through addEDiscoveryDataSpaceV2.
     */
    @Override
    public void addBookingsEDiscoveryDataspace(String zid, String zuid) throws Exception {
        String developerScopeId = ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl("bookings" + BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")).toString();
        ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", developerScopeId);
        ZCApplication zcApp = devSCBean.getApplication("bookings");
        ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcApp.getApplicationId());

        final Gson gson = new GsonBuilder().create();
        ZohoServiceSpace.Variables zohoServiceVarInput = null;
        final JSONObject zohoServiceJson = new JSONObject();
        zohoServiceJson.put("zohoServiceName", zcservice.isZohoBookings() ? "ZohoBookings" : "ZohoJeeves");
        zohoServiceJson.put("isSchedule", true);
        zohoServiceVarInput = gson.fromJson(zohoServiceJson.toString(), ZohoServiceSpace.Variables.class);
        ServiceSpace serviceSpace = new ZohoServiceSpace(developerScopeId, zcApp.getApplicationId(), zohoServiceVarInput, Long.valueOf(Long.parseLong(zid)), zuid);

        serviceSpace.addEDiscoveryDataSpaceV2();
    }

    @Override
    public void handleDcmImportCallback() throws Exception
    {
        // The staff form is updated before the post-migration process runs; the overload taking a
        // request also applies id mappings from the service in between.
        SolutionsEDiscoveryManager.updateStaffForm();
        SolutionsEDiscoveryManager.invokeBookingsPostMigrationProcess();
    }

    @Override
    public void handleDcmImportCallback(EDiscoveryRequest request) throws Exception
    {
        SolutionsEDiscoveryManager.updateStaffForm();
        SolutionsEDiscoveryManager.updateIdMappingDataFromService(request);
        SolutionsEDiscoveryManager.invokeBookingsPostMigrationProcess();
    }

    @Override
    public void handleDcmDestCallback() throws Exception
    {
        // Destination-side steps run in order: user email sync, staff form update, developer
        // database sync.
        SolutionsEDiscoveryManager.myUsersEmailSync();
        SolutionsEDiscoveryManager.updateStaffForm();
        SolutionsEDiscoveryManager.developerDBSync();
    }

    /**
     * Classifies how an app was installed, checking in order: a platform-package service value or
     * a PRIVATE_SHARE_APP type gives PRIVATE_SHARE_APP, a MARKET_PLACE_APP type gives MARKETPLACE,
     * a platform service value gives CUSTOM_SOLUTION, and anything else ADLM. The order matters;
     * e.g. a marketplace-typed app with the platform-package service value is reported as
     * PRIVATE_SHARE_APP.
     */
    @Override
    public EnvironmentUtil.InstallationSource getInstallationSource(long appId) throws Exception
    {
        ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(Long.valueOf(appId));
        int service = zcApplication.getWebApplicationEntity().getService();
        if((service == com.zoho.creator.edit.util.ServiceUtil.SERVICE_TYPE_PLATFORM_PACKGAE.intValue()) || ApplicationMeta.DevZoneAppType.PRIVATE_SHARE_APP.equals(zcApplication.getDevZoneAppType()))
        {
            return EnvironmentUtil.InstallationSource.PRIVATE_SHARE_APP;
        }
        if(ApplicationMeta.DevZoneAppType.MARKET_PLACE_APP.equals(zcApplication.getDevZoneAppType()))
        {
            return EnvironmentUtil.InstallationSource.MARKETPLACE;
        }
        if(service == com.zoho.creator.edit.util.ServiceUtil.SERVICE_TYPE_PLATFORM.intValue())
        {
            return EnvironmentUtil.InstallationSource.CUSTOM_SOLUTION;
        }
        return EnvironmentUtil.InstallationSource.ADLM;
    }

  /**
   * Runs a custom function of an app in clientScope and always returns a map with status success
   * or failure. Exceptions are caught and reported only as failure; otherwise the map also carries
   * infoLogs, errors on a failed run, or response when the return type is not VOID.
   */
  public HashMap<String, Object> callServiceAppFunction(Long clientScope, String appLinkName, String nameSpace, String funName, Map<String, Object> argObject) {
    HashMap<String, Object> retVal = new HashMap<String, Object>();
    String status = "success";
    try {
      ZCApplication zcapp = getApplication(appLinkName);
      Hashtable<String, Object> functionDetails = DelugeUtil.getCustomFunctionDetails(zcapp.getApplicationId(), funName, nameSpace);
      ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", Long.toString(clientScope));
      String mailID = zohoCreatorBean.getSuperAdminEmail();
      // The remote address is empty when there is no current request.
      String remoteAddress = (CreatorIAMUtil.getCurrentRequest() != null) ? CreatorIAMUtil.getCurrentRequest().getRemoteAddr() : "";
      Long zuid = zohoCreatorBean.getSuperAdminZuid();
      String screenName = ZCAccountUsers.getInstance().getUserNameFromZuid(zuid);
      String loginEmail = null;
      String loginUserName = "";
      // The client's super admin is the default caller; a current user, when present, replaces the
      // login email, login name and zuid, while screenName and mailID stay those of the super
      // admin.
      if (CreatorIAMUtil.getCurrentUser() != null) {
        loginEmail = CreatorIAMUtil.getCurrentUser().getPrimaryEmail();
        loginUserName = ZCAccountUsers.getInstance().getUserNameFromZuid(CreatorIAMUtil.getCurrentUser().getZuid());
        zuid = CreatorIAMUtil.getCurrentUser().getZuid();
      } else {
        loginEmail = mailID;
        loginUserName = screenName;
      }
      FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(zcapp.getApplicationLinkName());
      HashMap<String, Object> systemProps = ExecutionUtil.getSystemProps(clientScope, zuid, screenName, mailID, loginUserName, loginEmail, zcapp.getApplicationLinkName(), remoteAddress);
      // Arguments follow the function's declared parameter order; each value is taken from
      // argObject by parameter name and converted to the declared type, so a missing key is passed
      // as null into the conversion.
      List<Map<String, Object>> params = (List<Map<String, Object>>) functionDetails.get("paramDetail");
      List<Object> argVals = new ArrayList<Object>();
      if (params != null) {
        for (Map param : params) {
          String key = (String) param.get("paramName");
          String dataType = (String) param.get("paramType");
          argVals.add(CustomWorkflow.getProperDataTypeValue(key, argObject.get(key), dataType, "", argObject, false));
        }
      }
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
      // A failed run gives failure with the generated error lines; a successful VOID function
      // gives success with no response key.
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
   * Moves a service client user's primary email across the developer and client spaces. If the
   * user is the client space's super admin, the developer-side Account and Service_Client rows
   * take the new email first; then the user's Contact, the MyUsers row and, for bookings clients,
   * the verified email and staff email follow. serviceAccountContact must be present.
   */
  public void updatePrimaryEmail(String clientSpaceId, String devSpaceId, ZCServiceClients zcserviceClients, Optional<Service_Account_Contact> serviceAccountContact, Service_Account serviceAccount, String serverName, Long userZUID, String oldEmail, String newEmail, String appLinkName) throws Exception {

    ZohoCreatorBean clientZCbean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", clientSpaceId);
    boolean isServiceAccountOwner = clientZCbean.getSuperAdminZuid().equals(userZUID);

    if (isServiceAccountOwner) {
      IAMHandlerUtil.updateUserIdInReferenceTable(newEmail, clientSpaceId);
      Optional<Service_Account_Contact> scAccContact = zcserviceClients.getServiceAccountContact(newEmail);
      // A contact already holding the new email with zuid 0 has its Contact rows deleted from its
      // account in the developer space, so the email is not held twice.
      if (scAccContact.isPresent() && scAccContact.get().getZuid() == 0L) {
        LOGGER.log(Level.SEVERE, "[ZCP][INFO] CHANGE PRIMARY EMAIL - delete shared user --> email = {0,e}", newEmail);
        
        Service_Account serviceAccountNew = zcserviceClients.getServiceAccountEntity(scAccContact.get().getServiceAccountId());
        Long accountId = serviceAccountNew.getAccountId();
        Criteria cri = new Criteria(new Column("Contact", "ACCOUNT_ID"), accountId, 0).and(new Criteria(new Column("Contact", "EMAIL_ID"), newEmail, 0));

        ZohoCreatorUtil.getPersistence(devSpaceId).delete(cri);
      }

      Long accountId = serviceAccount.getAccountId();
      Criteria accountCri = ZCCriteria.get(new Column("Account", "ACCOUNT_ID"), accountId, 0);
      UpdateQuery accUpd = new UpdateQueryImpl("Account");
      accUpd.setCriteria(accountCri);
      accUpd.setUpdateColumn("SUPER_ADMIN_EMAIL", newEmail);
      ZohoCreatorUtil.getPersistence(devSpaceId).update(accUpd);
      
      // Service_Client is updated only when the account has a service client id.
      if (serviceAccount.getAccountIdBean().getServiceClientId() != null) {
        Criteria serviceClientCri = ZCCriteria.get(new Column("Service_Client", "SERVICE_CLIENT_ID"), serviceAccount.getAccountIdBean().getServiceClientId(), 0);
        UpdateQuery serviceClientUpd = new UpdateQueryImpl("Service_Client");
        serviceClientUpd.setCriteria(serviceClientCri);
        serviceClientUpd.setUpdateColumn("EMAIL_ID", newEmail);
        ZohoCreatorUtil.getPersistence(devSpaceId).update(serviceClientUpd);
      }
      LOGGER.log(Level.SEVERE, "[ZCP][INFO] CHANGE PRIMARY EMAIL - Admin email updated");
    }
    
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
    boolean isUserActive = false, isUserConfirmed = false;
    DataObject dObj = DataAccess.get(myUsersSQ);
    Row myUsersRow = dObj.getRow("MyUsers");
    if (myUsersRow != null) {
      isUserActive = Objects.equals("Active", myUsersRow.getString("STATUS"));
      isUserConfirmed = Objects.equals("ACCEPTED", myUsersRow.getString("CONFIRMATION_STATUS"));
      // Only EMAIL_ID and MODIFIED_DATETIME change here; TEMP_EMAIL_ID keeps its value, unlike in
      // updatePrimaryEmailForServiceClient.
      myUsersRow.set("EMAIL_ID", newEmail);
      myUsersRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
      dObj.updateRow(myUsersRow);
      ZohoCreatorUtil.getPersistence().update(dObj);
    }

    Long clientSpaceIdLong = Long.valueOf(clientSpaceId);
    if (PlatformUtil.isBookingsClient(clientSpaceIdLong)) {
      // The verified-email step matches updatePrimaryEmailForServiceClient: status 1 for an active
      // user, 3 otherwise, and a missing record is created for the new email.
      if (isUserConfirmed) {
        dObj = ServiceCreatorUtils.getVerifiedEmailAddressDOByEmailAddress(oldEmail);
        Row verifiedEmailAddressRow = dObj.getRow("Verified_Email_Address");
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
      // Errors from the staff-email function and the URL change are logged and swallowed.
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
   * Binds a free client space to a client under a locked read of the Account rows matching the
   * scope or the email. An email already in use gives USER_ALREADY_EXISTS; a scope row whose
   * SUPER_ADMIN_EMAIL is not the placeholder zcp_email gives SPACE_ALREADY_ALLOTTED; otherwise the
   * row takes clientEmail and clientName as its link name.
   */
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
    if (!row.getString("SUPER_ADMIN_EMAIL").equals("zcp_email")) {
      throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.SPACE_ALREADY_ALLOTTED);
    }
    row.set("SUPER_ADMIN_EMAIL", clientEmail);
    row.set("LINK_NAME", clientName);
    dataObject.updateRow(row);
    ZohoCreatorUtil.getPersistence().update(dataObject);
  }

  public void incrementOrDecrementAppProperty(String devSpaceId, Long appId, int propertyKey, int spaceCount) throws Exception{
    ApplicationProperties.incrementOrDecrementAppProperty(devSpaceId, appId, propertyKey, spaceCount);
  }

  /**
   * Creates one client space for the app right away, without scheduling, and returns its id; stage
   * or production is chosen as in reserveVerticalClientSpace.
   */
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

	public void addOrUpdateUsageProperties(Long clientSpaceId,Long userAddonCnt) throws Exception
	{
		// Uses the PLATFORM_EDITION plan id.
		addOrUpdateUsageProperties(clientSpaceId, userAddonCnt, PlanConfig.PLATFORM_EDITION.getCreatorPlanId());
	}

	/**
	 * Sets the user add-on count for a client space as a STORE add-on on a ZCTransObject and runs
	 * it through UpdatePlanBean.updateProcess. A null creatorPlanId falls back to
	 * PLATFORM_EDITION.
	 */
	public void addOrUpdateUsageProperties(Long clientSpaceId,Long userAddonCnt,Integer creatorPlanId) throws Exception
	{
		
		LOGGER.log(Level.SEVERE, "[ZCP]ADD OR UPDATE USAGE PROPERTIES -  clientSpaceId {0}, userAddonCnt ;; {1}, creatorPlanId :: {2}", new Object[]{clientSpaceId, userAddonCnt, creatorPlanId});
		
		com.zoho.zcpi.pricing.dto.ZCTransObject planDetails = new com.zoho.zcpi.pricing.dto.ZCTransObject(clientSpaceId, creatorPlanId == null ? PlanConfig.PLATFORM_EDITION.getCreatorPlanId() : creatorPlanId);
		UpdatePlanBean planBean = UpdatePlanImpl.getInstance();
			
		com.zoho.zcpi.pricing.dto.AddOnObject addOns = new com.zoho.zcpi.pricing.dto.AddOnObject();
		addOns.addAddonEntity(com.zoho.zcpi.pricing.constants.PricingConstants.AddOnType.STORE, com.zoho.creator.pricing.meta.AddOn.USERS, userAddonCnt);
		planDetails.setAddonObject(addOns);
		planBean.updateProcess(planDetails);
		
	}

	public boolean isCommonDelugeForDevEnabled(){
		return FeatureUtil.isFeatureEnabled(864);
	}

	/**
	 * Updates usage limits for the client space, then invalidates the CreatorMetaData cache so
	 * later reads see the new limits.
	 */
	public void addOrUpdateUsageLimit(Map<String,Long> limitMap,String clientSpaceId) throws DataAccessException, Exception
	{
			UpdatePlanBean updatePlan = UpdatePlanImpl.getInstance(clientSpaceId);
			updatePlan.addOrUpdateUsageLimit(limitMap,clientSpaceId);
			CCDIUtil.invalidate("CreatorMetaData");
	}
	public void addOrUpdateUsagePropertiesForBookings(Long clientspaceId, Map<String,Long> limitMap) throws Exception
	{
		// The users limit becomes the user add-on count, null when limitMap has no users entry;
		// EMAIL_VERIFICATION goes on in a map of its own.
		Long userAddonCnt = limitMap.get(Limit.USERS.getLimitName());
		addOrUpdateUsageProperties(clientspaceId, userAddonCnt);
		// EMAIL_VERIFICATION is updated only when limitMap has it.
		if ( limitMap.containsKey(Limit.EMAIL_VERIFICATION.getLimitName())) {
			Map<String,Long> emailLimit = new HashMap<>();
			emailLimit.put(Limit.EMAIL_VERIFICATION.getLimitName(), limitMap.get(Limit.EMAIL_VERIFICATION.getLimitName()));
			addOrUpdateUsageLimit(emailLimit, clientspaceId.toString());
		}
	}
	/**
	 * Runs the client's payment handler for an upgrade or downgrade and logs its outcome; nothing
	 * is returned. status upgrade selects PAYMENT_UPGRADE, downgrade selects PAYMENT_DOWNGRADE,
	 * and any other value leaves type 0. If the client space has no Service_Handler_Functions row
	 * of that type, the method returns without running anything.
	 */
	public void runPaymentHandler(Long clientZuid,Long clientZaid,Long clientApplicationId,String adminEmail,JSONObject oldPlanDetails, JSONObject newPlanDetails, String status) throws Exception
	{
		HttpServletRequest request = SecurityUtil.getCurrentRequest();
		Gson gson = new Gson();
		// The plan JSON objects become plain maps through Gson and reach the script as
		// args-oldPlanDetails and args-newPlanDetails, with args-adminEmail; the admin email also
		// fills both the admin and login email of the run.
		HashMap<String,Object> oldPlanDetailsMap = gson.fromJson(oldPlanDetails.toString(), HashMap.class);
		HashMap<String,Object> newPlanDetailsMap = gson.fromJson(newPlanDetails.toString(), HashMap.class);
		
		HashMap<String,Object> paramValueMap = new HashMap<String,Object>();
		paramValueMap.put("args-oldPlanDetails", oldPlanDetailsMap);
		paramValueMap.put("args-newPlanDetails", newPlanDetailsMap);
		paramValueMap.put("args-adminEmail",adminEmail);
		int handlerType = 0;

		if("upgrade".equals(status)) {
			handlerType = ZCPScriptConstants.ServiceHandlerType.PAYMENT_UPGRADE.getIntValue();
			
		} else if("downgrade".equals(status)) {
			handlerType = ZCPScriptConstants.ServiceHandlerType.PAYMENT_DOWNGRADE.getIntValue();			
		}
		Criteria crit = CDACriteria.get(new Column("Service_Handler_Functions", "TYPE"),handlerType, 0);
        Row PaymentHandlerRow = ZohoCreatorUtil.getPersistence(clientZaid.toString()).get("Service_Handler_Functions",crit).getRow("Service_Handler_Functions");   
        HashMap<String, Object> resp=new HashMap<String, Object>();
        if(PaymentHandlerRow!=null) {
        	resp = PlatformUtil.executeHandlerScript(request,clientApplicationId, (Long) PaymentHandlerRow.get("FUNCTION_ID"), clientZaid.toString(),clientZuid,adminEmail, adminEmail,paramValueMap);
        } else {
        	return;
        }
        // The outcome JSON holds logMessage and status, plus errormessage on failure or
        // returnvalue on success: parsed as a JSON object for MAP return types, raw for others,
        // absent for VOID.
        JSONObject jsonObj = new JSONObject();
		Resultant resultant = (Resultant) resp.get("Resultant");
		Hashtable<String,Object> funcDet = (Hashtable) resp.get("FunctionDetails");
		String returnType = (String) funcDet.get("returnType");
		JSONArray logMessage = new JSONArray();
		List<com.zoho.deluge.error.Logger> loggers = resultant.getLoggers();
		if(loggers != null && loggers.size() > 0) {
			for(int i=0; i<loggers.size(); i++) {
				com.zoho.deluge.error.Logger log = loggers.get(i);
				logMessage.put((Object) log.getMessage());
			}				
		}
		jsonObj.put("logMessage", logMessage);
		if(resultant.isFailure()) {
			jsonObj.put("status", "failure");
			jsonObj.put("errormessage",ErrorUtil.generateErrorLogMessage(resultant.getExecException()));
		} else {
			jsonObj.put("status", "success");
			if(returnType.equalsIgnoreCase("MAP")) {
				jsonObj.put("returnvalue", new JSONObject(resultant.getResult().toString()));
			} else if(!returnType.equalsIgnoreCase("VOID")){
				jsonObj.put("returnvalue", (Object) resultant.getResult());
			}
		}
		LOGGER.log(Level.INFO, "Executing signupHandler :::: reponsejsonObj::: {0} ", jsonObj);
	}
	/**
	 * Runs a service signup handler for a customer with details gathered about them. Nothing runs
	 * when ZohoOneUtil.getCurrentZohoOneOrg returns an org. customerInfo is the caller's map and
	 * gains the fields put below before going to the script as args-customerInfo; every exception
	 * is logged and swallowed.
	 */
	public void runSignupHandler(Long appId,String sharedBy,Long loginUserZuid,Long workflowId,String customerEmail,Map<String,Object> customerInfo) throws Exception {
		try{
			if(ZohoOneUtil.getCurrentZohoOneOrg()!=null)
				return;
			LOGGER.log(Level.INFO, "runSignupHandler called....appIOD :: {0} :: sharedBy{1} :: emai ::: {2,e}",new String[] {appId.toString(),sharedBy, customerEmail});

			HttpServletRequest request = SecurityUtil.getCurrentRequest();
			HashMap<String,Object> paramValueMap = new HashMap<String,Object>();
			paramValueMap.put("args-customerEmail", customerEmail);
			
			String cxScopeID = null;
			ZCService devService =  MetaManagerBeanImpl.getInstance().getService(appId);
			ZCServiceClients zcserviceClients = MetaManagerBeanImpl.getInstance().getZCServiceClients(devService.getServiceId());	
			// zoId is the scope id of the account whose admin email is the customer's, or null
			// when there is none.
			Account loginUserAcc = zcserviceClients.getAccountEntityByAdminEmail(customerEmail);
			if(loginUserAcc != null)
			{
				cxScopeID = loginUserAcc.getScopeZaid().toString();				
			}
			
			com.adventnet.appcreator.user.CreatorUser user = com.adventnet.appcreator.user.CreatorUser.getUserByEmail(customerEmail);
			customerInfo.put("zuId", user.getZUID());
			customerInfo.put("zoId", cxScopeID);
			customerInfo.put("displayName",user.getDisplayName());
			customerInfo.put("mobile",user.getMobile());
			customerInfo.put("country",user.getCountry());
			customerInfo.put("userStatus",user.getUserStatus());
			customerInfo.put("confirmationStatus",user.isConfirmed());
			Properties iamProps = AppCreatorUtil.getIamDetails(customerEmail);
			customerInfo.put("referer",request.getHeader("Referer"));
			customerInfo.put("ipAdress",iamProps.get("IP_ADDRESS"));
			ZuidVsPlanNew zuidVsPlanNew = ZuidVsPlanNew.getInstance(user.getZUID());
			customerInfo.put("isGappUser",zuidVsPlanNew.getIsGappsUser());
			customerInfo.put("isGAppsAdmin",GAppsIntegrationUtil.isGAppsAdminUser(Long.parseLong(sharedBy)));
			UserPreference iamInstance =  IAMProxy.getInstance().getUserAPI().getUserPreference(user.getZUID());
			// newsLetterSubscriptionEnabled is 0 when no IAM preference is found.
			customerInfo.put("newsLetterSubscriptionEnabled",iamInstance != null ? iamInstance.getNewsLetterSubscription():0);
			customerInfo.put("cookie_data", fetchCookieInfo());
			// DataCenter falls back to us when ZC_SETUPNAME is empty.
			String setupName=StringUtils.isNotEmpty(DataModelConstants.ZC_SETUPNAME) ? DataModelConstants.ZC_SETUPNAME: "us";
			customerInfo.put("DataCenter",setupName);
			paramValueMap.put("args-customerInfo", customerInfo);
			com.adventnet.appcreator.user.CreatorUser loginUser = com.adventnet.appcreator.user.CreatorUser.getUserByZuid(loginUserZuid);
			String adminMailId = ZCAccountUsers.getInstance().getSuperAdminEmail();
			String loginMailId = loginUser.getPrimaryEmail();
			// The handler runs as loginUserZuid with the space's super admin email as admin email;
			// the outcome is summarised in JSON and only logged.
			HashMap<String, Object> resp = PlatformUtil.executeHandlerScript(request,appId, workflowId, sharedBy,loginUserZuid,adminMailId, loginMailId,paramValueMap);
			Resultant resultant = (Resultant) resp.get("Resultant");
			Hashtable<String,Object> funcDet = (Hashtable) resp.get("FunctionDetails");
			String returnType = (String) funcDet.get("returnType");
			JSONObject jsonObj = new JSONObject();
			JSONArray logMessage = new JSONArray();
			List<com.zoho.deluge.error.Logger> loggers = resultant.getLoggers();
			if(loggers != null && loggers.size() > 0) {
				for(int i=0; i<loggers.size(); i++) {
					com.zoho.deluge.error.Logger log = loggers.get(i);
					logMessage.put((Object) log.getMessage());
				}				
			}
			jsonObj.put("logMessage", logMessage);
			if(resultant.isFailure()) {
				jsonObj.put("status", "failure");
				jsonObj.put("errormessage",ErrorUtil.generateErrorLogMessage(resultant.getExecException()));
			} else {
				jsonObj.put("status", "success");
				if(returnType.equalsIgnoreCase("MAP")) {
					jsonObj.put("returnvalue", new JSONObject(resultant.getResult().toString()));
				}  else if(!returnType.equalsIgnoreCase("VOID")){
					jsonObj.put("returnvalue", (Object) resultant.getResult());
				}
			}
			LOGGER.log(Level.INFO, "Executing signupHandler :::: reponsejsonObj::: {0}", jsonObj);
		}catch(Exception e){
			LOGGER.log(Level.SEVERE, "[ZCP] BOOKINGS SIGNUP HANDLER - ERROR :: ",e);	
		}	
	}
	/**
	 * Collects marketing source data from the request cookies and the msrc and mref parameters
	 * into a JSON object. Errors are caught and recorded under an error key, so the method always
	 * returns an object.
	 */
	private JSONObject fetchCookieInfo(){
		HttpServletRequest request = SecurityUtil.getCurrentRequest();
		Cookie[] cookies = request.getCookies();
		LOGGER.log(Level.INFO, "Cookie DATA ::: ",cookies);
		JSONObject cookie_data = new JSONObject();
			try{
				if (cookies != null) {
					for (Cookie cookie : cookies) {
						String cookieName = cookie.getName();
						String cookieVal = cookie.getValue();
						LOGGER.log(Level.INFO, "Cookie name ::: {0}", cookieName);
						if (StringUtils.isNotEmpty(cookieName) && StringUtils.isNotEmpty(cookieVal)) {
							// Values split on | when present, else on :, else not at all; e.g.
							// a|b|c gives three parts, a|b:c only two.
							String[] cookieSrc = cookieVal.contains("|") ? cookieVal.split("\\|") : cookieVal.contains(":") ? cookieVal.split(":") :null;
							// ZohoMarkSrc and creator_cd are kept only with at least three parts;
							// other cookies and shorter values fall to the branch below.
							if(cookieSrc!=null && cookieSrc.length > 2 && (cookieName.equals("ZohoMarkSrc") || cookieName.equals("creator_cd"))){
								if (cookieName.equals("ZohoMarkSrc")) {
									LOGGER.log(Level.INFO, "Cookie name inside ZohoMarkSrc::: ",cookieSrc);
									JSONObject marketingSrc = new JSONObject();
									// The first three parts become Marketing_Src, Lead_Src and
									// Marketing_Last_Src; any further parts are dropped.
									marketingSrc.put("Marketing_Src", cookieSrc[0]);
									marketingSrc.put("Lead_Src", cookieSrc[1]);
									marketingSrc.put("Marketing_Last_Src", cookieSrc[2]);
									cookie_data.put("ZohoMarkSrc", marketingSrc);
								}else if(cookieName.equals("creator_cd")){
									LOGGER.log(Level.INFO, "Cookie name inside creator_cd::: ",cookieSrc);
									JSONObject creatorCD = new JSONObject();
									creatorCD.put("adCampaign", cookieSrc[0]);
									creatorCD.put("keyword", cookieSrc[1]);
									creatorCD.put("MarketingReferralPage", cookieSrc[2]);
									cookie_data.put("creator_cd", creatorCD);
								}
							}else{
								// ZohoMarkRef and cookie-uid are kept however their value splits.
								if(cookieName.equals("ZohoMarkRef")){
									// Truncated to 240 characters, e.g. a 300-character value
									// keeps its first 240.
									cookieVal = cookieVal.length()>240 ? cookieVal.substring(0,240) :cookieVal;
									LOGGER.log(Level.INFO, "Cookie name inside ZohoMarkRef::: ",cookieVal);
									cookie_data.put("ZohoMarkRef", cookieVal);
								}else if(cookieName.equals("cookie-uid")){
									LOGGER.log(Level.INFO, "Cookie name inside cookie-uid::: ",cookieVal);
									cookie_data.put("cookie-uid", cookieVal);
								}
							}
						}
						
					}

				}
				// An msrc parameter with three or more parts replaces any ZohoMarkSrc taken from
				// cookies, since it is put under the same key later.
				String msrc = request.getParameter("msrc")!= null ? URLDecoder.decode(request.getParameter("msrc").toString(),"UTF-8"):"";
				String[] msrcVal = msrc.contains("|")?msrc.split("\\|"):msrc.contains(":")? msrc.split(":"):null;
				if(msrcVal!=null && msrcVal.length > 2){
					LOGGER.log(Level.INFO, "Inside mscrVal ",msrcVal);
					JSONObject marketingSrc = new JSONObject();
					marketingSrc.put("Marketing_Src", msrcVal[0]);
					marketingSrc.put("Lead_Src", msrcVal[1]);
					marketingSrc.put("Marketing_Last_Src", msrcVal[2]);
					cookie_data.put("ZohoMarkSrc", marketingSrc);
				}
				// Likewise mref, URL-decoded and cut to 240 characters, replaces a cookie
				// ZohoMarkRef.
				String mref = request.getParameter("mref")!= null ? URLDecoder.decode(request.getParameter("mref").toString(),"UTF-8"):null;
				if(mref!=null){
					mref = mref.length()>240 ? mref.substring(0,240) :mref;
					LOGGER.log(Level.INFO, "Inside mscrVal ",mref);
					cookie_data.put("ZohoMarkRef", mref);
				}
				LOGGER.log(Level.INFO, "LEAD_PARAMS ::: MSRC: {0}, MREF :{1} ",new Object[]{msrc,mref});
			} catch (Exception ex) {
				LOGGER.log(Level.SEVERE, "[ZCP] FETCH COOKIE INFO - ERROR :: while getting lead source param:: {0} ",new Object[]{ex.getMessage()});
				try {
					cookie_data.put("error","Error while fetching"+ex.getMessage());
				} catch (JSONException jex) {
					LOGGER.log(Level.SEVERE, "Error while writing exception data");					
				}
			}
			LOGGER.log(Level.SEVERE, "cookie data {0} size {1}", new Object[]{ cookie_data.toString(), cookie_data.length()});

		return cookie_data;
	}
    /**
     * Moves the given apps from the previous to the latest version of an extension. Widget param
     * rows are remapped first, because that step finds App_Proxy_Widget rows by the previous
     * widget id; only then are those rows switched to the latest widget, the
     * Application_Extensions rows moved to the latest version, and the apps' modified times
     * bumped. The Optional get() calls throw when a previous or latest version is missing.
     */
    @Override
    public void mapLatestExtensionVersionToApps(Long extensionId, Long[] appIds) throws Exception {

        Long previousExtensionVersionId = InstalledExtensionUtil.getPreviousVersionId(extensionId).get();
        Long previousWidgetId = InstalledExtensionUtil.getWidgetIdByVersion(previousExtensionVersionId);


        Long latestVersionId = InstalledExtensionUtil.getLatestVersionId(extensionId).get();
        Long latestWidgetId = InstalledExtensionUtil.getComponentIdFromLatestVersion(extensionId, ExtensionConstants.ExtensionComponent.WIDGETS);



        updateWidgetConfigParams(appIds, previousWidgetId, latestWidgetId);

        UpdateQuery updateWidget = new UpdateQueryImpl("App_Proxy_Widget");
        updateWidget.setUpdateColumn("WIDGET_ID",latestWidgetId);
        // Only proxy widgets of the listed apps that still point at the previous widget are
        // switched.
        updateWidget.setCriteria(ZCCriteria.get(Column.getColumn("App_Proxy_Widget","APPLICATION_ID"), appIds, QueryConstants.IN ).and(ZCCriteria.get(Column.getColumn("App_Proxy_Widget","WIDGET_ID"), previousWidgetId, QueryConstants.EQUAL )));
        ZohoCreatorUtil.getPersistence().update(updateWidget);


        UpdateQuery updateAppMapping = new UpdateQueryImpl("Application_Extensions");
        updateAppMapping.setUpdateColumn("VERSION_ID",latestVersionId);
        // Recorded as modified by the current login user at the current time.
        updateAppMapping.setUpdateColumn("MODIFIED_BY",AppCreatorAuthUtil.getUserIdForZuid(AppCreatorUtil.getLoginUserZuid()));
        updateAppMapping.setUpdateColumn("MODIFIED_DATETIME",System.currentTimeMillis());
        updateAppMapping.setCriteria(ZCCriteria.get(Column.getColumn("Application_Extensions","APPLICATION_ID"), appIds, QueryConstants.IN ).and(ZCCriteria.get(Column.getColumn("Application_Extensions","EXTENSION_ID"), extensionId, QueryConstants.EQUAL )));
        ZohoCreatorUtil.getPersistence().update(updateAppMapping);

        AppUpdateManager.bulkUpdateWebAppModifiedTime(List.of(appIds));
    }
    /**
     * Carries app-level widget params from the previous to the latest widget. Rows for params
     * matched by name get the new param id, rows for params removed in the latest widget are
     * deleted, and every proxy widget gets one new row per added param. E.g. old params 10 and 11,
     * new 20 matching 10 and 21 added: 10 becomes 20, 11 is deleted, 21 is added; all is saved in
     * one update.
     */
    private static void updateWidgetConfigParams(Long[] appIds, Long previousWidgetId, Long latestWidgetId)
            throws DataAccessException
    {
        WidgetParamDiff widgetParamDiff = new WidgetParamDiff(previousWidgetId, latestWidgetId);

        // For a param add/delete/update  properly handle the recreation business logic
        Map<Long, Long> paramIdsLinkedByName = widgetParamDiff.getParamIdsLinkedByName();
        Set<Long> paramsRemovedInUpdate = widgetParamDiff.getParamsDeletedInSecond();
        Set<Long> paramsAddedInUpdate = widgetParamDiff.getParamsAddedInSecond();


        DataObject appProxyWidgetParamDO = getAppProxyWidgetParamDO(appIds, previousWidgetId);
        for (Iterator<Row> appProxyParamRows = appProxyWidgetParamDO.getRows("App_Proxy_Widget_Param");
             appProxyParamRows.hasNext(); ) {
            Row appProxyParamRow = appProxyParamRows.next();
            long oldParamId = appProxyParamRow.getLong("PARAM_ID");
            if (paramIdsLinkedByName.containsKey(oldParamId)) {
                appProxyParamRow.set("PARAM_ID", paramIdsLinkedByName.get(oldParamId));
                appProxyWidgetParamDO.updateRow(appProxyParamRow);
            } else if(paramsRemovedInUpdate.contains(oldParamId)) {
                appProxyWidgetParamDO.deleteRow(appProxyParamRow);
            }
        }

        // Add the params introduced in the latest version
        for (Iterator<Row> appProxyWidgetRows = appProxyWidgetParamDO.getRows("App_Proxy_Widget");
             appProxyWidgetRows.hasNext(); ) {
            // Each App_Proxy_Widget row is visited once; the new rows carry only the proxy widget
            // link and the param id.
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
     * App_Proxy_Widget rows of the given apps that use the widget, with their App_Proxy_Widget_Param rows.
     */
    private static DataObject getAppProxyWidgetParamDO(Long[] appIds, Long widgetId) throws DataAccessException
    {
        SelectQuery sq = new SelectQueryImpl(Table.getTable("App_Proxy_Widget"));
        // A left join keeps proxy widgets with no params, so they still get rows for newly added
        // params.
        sq.addJoin(new Join("App_Proxy_Widget", "App_Proxy_Widget_Param", new String[] { "APP_PROXY_WIDGET_ID" }, new String[] { "APP_PROXY_WIDGET_ID" }, Join.LEFT_JOIN));
        sq.addSelectColumn(Column.getColumn("App_Proxy_Widget", "*"));
        sq.addSelectColumn(Column.getColumn("App_Proxy_Widget_Param", "*"));
        sq.setCriteria(ZCCriteria.get(Column.getColumn("App_Proxy_Widget", "APPLICATION_ID"), appIds, QueryConstants.IN).and(ZCCriteria.get(Column.getColumn("App_Proxy_Widget", "WIDGET_ID"), widgetId, QueryConstants.EQUAL)));
        return ZohoCreatorUtil.getPersistence().get(sq);
    }
	/**
	 * Looks up the installed application row by developer app id in this space's custom-app data.
	 */
	public Row getInstalledApplicationRowByDeveloperAppId(long developerAppId) throws DataAccessException
	{
		return CustomAppDAOUtil.getInstalledApplicationRowByDeveloperAppId(developerAppId);
	}

	public boolean getTermsAndCondition() throws MissingMetaObjectException,
													 Exception 
	{
		// Returns true when account property 101 is absent or not true, false only when it parses
		// as true; e.g. null gives true, "true" gives false, "no" gives true.
		String propValue = PlatformAccountProperties.getAccountProperty(null, 101);
		return propValue == null ? true : !Boolean.valueOf(propValue);
	}

	@Override
	public ZCPScriptOutPut executeHelperScript(ZCPHelperScriptInfo zcpHelperScriptInfo) throws Exception {
		return ZCPScriptProcessor.getInstance(zcpHelperScriptInfo).execute();
	}
}
