/*
 * Creates and manages platform services and the client accounts that subscribe to them.
 * createService builds a production, STAGE and IDE app per service, links them through sandbox
 * entries and an environment, and installs a hidden package version on production and stage;
 * upgradeToProduction later pushes package patches to production through PatchProcessor. Other
 * methods run service functions, create and remove customer portal domains, change a client's
 * owner or primary email, delete client accounts, and install or version extensions. Many methods
 * only forward to static utilities or to a passed ZCServiceClients, and several look up this same
 * bean for another scope id so that the work runs in the developer or client space.
 */
package com.adventnet.appcreator.bean;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.integration.util.ZohoIntegrationUtil;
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
import com.adventnet.persistence.internal.SequenceGeneratorRepository;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.signup.WorkspaceContext;
import com.zoho.creator.authorization.signup.WorkspaceProcessor;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authorization.util.IAMHandlerUtil;
import com.zoho.creator.authz.functionbean.SharedWorkspacesFnBean;
import com.zoho.creator.authz.user.User;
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
import com.zoho.creator.deluge.execute.DelugeExecution;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.deluge.util.ErrorUtil;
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
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the framework's Initializable hook and ServiceCreatorBean. The class has no instance
 * state beyond the static logger, so each call works only from its arguments, the thread's current
 * request, user and scope context, and persistence, and one instance can serve any caller.
 */
public class ServiceCreator implements Initializable, ServiceCreatorBean{

  private static final Logger LOGGER = Logger.getLogger(ServiceCreator.class.getName());

  /**
   * No setup is needed, so the DataObject passed at bean initialization is ignored.
   */
  @Override
  public void initialize(DataObject dObj) throws Exception {
  
  }

  /**
   * Turns an imported workflow into the three apps of a service: the populated app becomes the IDE
   * app, and empty STAGE and production apps are created next to it. For an imported app named
   * "Sales", the result is "Sales IDE", "Sales STAGE" and "Sales", returned under the keys
   * ideAppId, stageAppId and productionAppId. Unlike createService, this method writes no service
   * rows, sandbox entries, handlers or package.
   */
  @Override
  public Map<String, Long> importService(WorkflowBean wfBean) throws Exception {
  	 Map<String,Long> appIds = new HashMap<String,Long>();
  	 Long productionAppId = null;
     Long stageAppId = null;
     Long ideAppId = null;
     // The current space id, as a string, is the sharedBy owner for both apps created below.
     String sharedBy = String.valueOf(AppCreatorUtil.getZohoSpaceId());
     wfBean.setPopulateOldHandler(false);

     ApplicationBean productionAppBean = DelugePopulationUtil.populateApp(wfBean);
     ideAppId = productionAppBean.getAppID();

     // The populated app keeps the imported name, so WebApplication is updated by APPLICATION_ID
     // to add the " IDE" suffix. This frees the plain name for the production app created
     // afterwards.
     UpdateQuery appUpdQry =  new UpdateQueryImpl("WebApplication");
     appUpdQry.setCriteria(new Criteria(new Column("WebApplication", "APPLICATION_ID"), ideAppId,0));
     appUpdQry.setUpdateColumn("APPLICATION_NAME", productionAppBean.getAppName() + " IDE");
     ZohoCreatorUtil.getPersistence().update(appUpdQry);
     // Only the IDE app gets the profile permission type set here; the STAGE and production apps
     // are created later and left as createApp builds them.
     ServiceCreatorUtils.setProfilePermissionType(ideAppId.longValue());
     // Stage is created before production in this method, the reverse of the order in
     // createService; both take their names from the imported app's name.
     stageAppId = ServiceCreatorUtils.createApp(productionAppBean.getAppName() + " STAGE", sharedBy);

     productionAppId = ServiceCreatorUtils.createApp(productionAppBean.getAppName(), sharedBy);

     appIds.put("ideAppId",ideAppId);
     appIds.put("stageAppId" , stageAppId);
     appIds.put("productionAppId" , productionAppId);
     return appIds;
  }
  
  /**
   * Creates a service as three apps and returns the production app id. The production app is
   * created first because its generated link name is the base for the other two. With production
   * link name "sales" and subDomain "acme", the IDE service uses "sales-ide" and "acme-ide", and
   * the stage service uses "sales-stage" and "acme-stage".
   */
  @Override
  public Long createService(String displayName,String sharedBy,String subDomain,boolean isZohoService,WorkflowBean wfBean) throws Exception{

    Long productionAppId = null;
    Long stageAppId = null;
    Long ideAppId = null;

    productionAppId = ServiceCreatorUtils.createApp(displayName, sharedBy);
    stageAppId = ServiceCreatorUtils.createApp(displayName+" STAGE", sharedBy);
    ideAppId = ServiceCreatorUtils.createApp(displayName+" IDE", sharedBy);
    
    // The link name is read back from the stored app because createApp chooses it, possibly
    // different from displayName. Every derived link name below depends on this value.
    ZCApplication productionApp = MetaManagerBeanImpl.getInstance().getApplication(productionAppId);
    String productionAppLinkName = productionApp.getApplicationLinkName();  
    
    // The enum order of the handler types drives both loops further down. Their shared index i is
    // what ties each entry in handlerFunctionIDs to its handler type.
    ZCPScriptConstants.ServiceHandlerType[] serviceHandlerTypes = ZCPScriptConstants.ServiceHandlerType.values();
    
    // One service row per environment, each pointing at its own app id. The boolean arguments are
    // passed as false,false for the IDE service and true,false for stage and production.
    ServiceCreatorUtils.createService(ServiceCreatorUtils.ServiceType.DEVELOPMENT, displayName+" IDE", ideAppId, productionAppLinkName+"-ide", subDomain+"-ide", isZohoService, sharedBy, false, false);
    ServiceCreatorUtils.createService(ServiceCreatorUtils.ServiceType.STAGE, displayName+" STAGE", stageAppId, productionAppLinkName+"-stage", subDomain+"-stage", isZohoService, sharedBy, true, false );
    ServiceCreatorUtils.createService(ServiceCreatorUtils.ServiceType.PRODUCTION, displayName, productionAppId, productionAppLinkName, subDomain, isZohoService, sharedBy, true, false);

    // The login user's zuid is mapped to the account's user id. That id is recorded as the actor
    // on the sandbox entries, the environment, the package, its version and the Installed_Packages
    // rows.
    Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
    
    // Production and stage are both registered with the IDE app as their master. This is what
    // later lets SandboxUtil.getAppId and getSandboxAppId move between the three apps.
    ServiceCreatorUtils.makeSandboxEntry(ServiceCreatorUtils.ServiceType.PRODUCTION, productionAppId, ideAppId,loginUserId);
    ServiceCreatorUtils.makeSandboxEntry(ServiceCreatorUtils.ServiceType.STAGE, stageAppId, ideAppId,loginUserId);
    EnvironmentUtil.createServiceEnvironment(ideAppId, stageAppId, productionAppId, displayName, loginUserId);
    
    ZCApplication ideApp = MetaManagerBeanImpl.getInstance().getApplication(ideAppId);  
    // The package hangs off the IDE app with type SERVICE. It is what later versions of the
    // service are published from.
    Long packageId = PackageUtil.createPackage(productionApp.getApplicationName()+" Package", PackageConstants.PackageType.SERVICE.getIntValue(), 1, "Hidden Package for Service", loginUserId, "Active", ideAppId);
    
    /*
     * Bookings services skip the upgrade, downgrade and API validation handlers
     */
    boolean isBookings = isZohoService && (subDomain.startsWith("bookings") || subDomain.startsWith("prebookings"));
    // Holds one entry per handler type, in enum order. A skipped handler gets the placeholder 0L
    // rather than no entry, so position i still matches serviceHandlerTypes[i] in the second loop.
    // For example, if the second type is skipped the list reads [id0, 0, id2, ...].
    ArrayList<Long> handlerFunctionIDs = new ArrayList<Long>();
    for(int i = 0;i < serviceHandlerTypes.length; i++) {
    	ZCPScriptConstants.ServiceHandlerType handler = serviceHandlerTypes[i];
    	if(ServiceCreatorUtils.skipUpGradeAndDownGradeandApiValidationHandler(isBookings,handler)) {
       	 handlerFunctionIDs.add(0L);
    	}
    	else {
          // Each handler function is created in the IDE app under the "-ide" link name and
          // registered with the new package. The loop below then lists it in the package's
          // component JSON.
          Long handlerFunctionID = ZCPScriptUtil.createHandlerFunction(productionAppLinkName+"-ide", ideAppId, sharedBy, handler, packageId);
          handlerFunctionIDs.add(handlerFunctionID);
    	}	  
    }
    
    // patchJson starts from the IDE app's meta info. One key per created handler is then added in
    // the form "<component type int>#<function id>", for example "12#98765".
    JSONObject patchJson = PackageUtil.getAppMetaInfo(ideApp, false);
    // A single componentJson object is shared by every handler key. Each handler is therefore
    // recorded as ADDED and included by the IDE app's section order.
    JSONObject componentJson = new JSONObject();
    componentJson.put("status",PackageConstants.PackageComponentStatus.ADDED.getIntValue());
    componentJson.put("includedByType",PackageConstants.PackageComponentType.SECTIONORDER.getIntValue());
    componentJson.put("includedBy",ideApp.getApplicationId());
	// Uses the same skip test as the first loop, so the 0L placeholders never reach patchJson.
	// SIGNUP_HANDLER maps to the SIGNUP_HANDLER component, PAYMENT_PLAN_CHANGE to PLAN_HANDLER,
	// API_VALIDATION_HANDLER to API_VALIDATION_HANDLER, and any other handler type to
	// PAYMENT_HANDLER.
	for(int i = 0;i < serviceHandlerTypes.length; i++) {
	  ZCPScriptConstants.ServiceHandlerType handler = serviceHandlerTypes[i];
      if(!(ServiceCreatorUtils.skipUpGradeAndDownGradeandApiValidationHandler(isBookings,handler))) {
      if(handler.getIntValue() == ZCPScriptConstants.ServiceHandlerType.SIGNUP_HANDLER.getIntValue()){
    	patchJson.put(PackageConstants.PackageComponentType.SIGNUP_HANDLER.getIntValue()+"#"+handlerFunctionIDs.get(i),componentJson);
      } else if(handler.getIntValue() == ZCPScriptConstants.ServiceHandlerType.PAYMENT_PLAN_CHANGE.getIntValue()){
    	patchJson.put(PackageConstants.PackageComponentType.PLAN_HANDLER.getIntValue()+"#"+handlerFunctionIDs.get(i),componentJson);
      } else if(handler.getIntValue() == ZCPScriptConstants.ServiceHandlerType.API_VALIDATION_HANDLER.getIntValue()){
      	patchJson.put(PackageConstants.PackageComponentType.API_VALIDATION_HANDLER.getIntValue()+"#"+handlerFunctionIDs.get(i), componentJson);
      } else {
      	patchJson.put(PackageConstants.PackageComponentType.PAYMENT_HANDLER.getIntValue()+"#"+handlerFunctionIDs.get(i), componentJson);
      }
      }
    }
    // The components must be in the package before version "0.0" is created from the same
    // patchJson. That way the initial version covers every handler.
    PackageUtil.addComponentsToPackage(packageId, patchJson, ideApp.getApplicationId(),loginUserId);
    Long packageVersionId = PackageUtil.createVersionForSchedule(patchJson, ideApp, packageId, "0.0", sharedBy,loginUserId,"Initial Version","Initial version for Development");
    
     /*
      * Creating a row in Installed Package Table
      */			
	Function<Long ,Row> createInstalledPackageRow  = (appId) ->{
    	// The lambda builds one Installed_Packages row per target app, recording the package and
    	// its "0.0" version as installed by the login user with the current time. It is applied to
    	// production and stage only; the IDE app is the package's source and gets no row.
    	Row installedPackageRow = new Row("Installed_Packages");
    	installedPackageRow.set("APPLICATION_ID", appId);
    	installedPackageRow.set("DEVELOPER_ACCOUNT", sharedBy);
    	installedPackageRow.set("INSTALLED_BY", loginUserId);
    	installedPackageRow.set("PACKAGE_ID", packageId);
    	installedPackageRow.set("PACKAGE_VERSION_ID", packageVersionId);
    	installedPackageRow.set("INSTALLED_TIME", new Timestamp(System.currentTimeMillis()));
    	return installedPackageRow;
    };
    
    // Both installed-package rows go into one DataObject, so a single DataAccess.add stores them
    // together.
    DataObject dobj = DataAccess.constructDataObject();
    dobj.addRow(createInstalledPackageRow.apply(productionAppId));
    dobj.addRow(createInstalledPackageRow.apply(stageAppId));
    DataAccess.add(dobj);
    // Only the production id is returned. Callers reach the stage and IDE apps through the sandbox
    // entries made above.
    return productionAppId;
  }
  
  @Override
  public ZCService getService(Long applicationId) throws MissingMetaObjectException,DataAccessException, Exception{
  	return MetaManagerBeanImpl.getInstance().getService(applicationId);
  }
  
  @Override
  public ZCServicePlan getZCServicePlan(Long serviceId) throws MissingMetaObjectException,DataAccessException, Exception{
    return MetaManagerBeanImpl.getInstance().getZCServicePlan(serviceId);
  }

  @Override
  public ZCApplication getZCApplication(Long applicationId) throws Exception
  {
    return MetaManagerBeanImpl.getInstance().getApplication(applicationId);
  }

  @Override
  public ZCApplication getApplication(String applinkName) throws Exception
  {
    return MetaManagerBeanImpl.getInstance().getApplication(applinkName);
  }

  @Override
  public void addDataspace(ServiceClientSignupTask.Variables varInput) throws Exception
  {
    ServiceCreatorUtils.addDataspace(varInput);
  }

  @Override
  public Long publishMarketPlacePackage(Long clientSpaceId, Long packageId, Long versionId, Long developerZuid, String xRealClientIP, String applicationName, boolean isPlanless, Long clientZId) throws Exception{
    return ServiceCreatorUtils.install(clientSpaceId, packageId, versionId, developerZuid, "", xRealClientIP, applicationName, isPlanless, clientZId, false);
  }

  @Override
  public void syncPublishToIde(String remoteAppLinkName, String sharedByName, Long sharedById, JSONObject syncJson) throws Exception{
    ServiceCreatorUtils.syncPublishToIde(remoteAppLinkName, sharedByName, sharedById, syncJson);
  }

  @Override
  public Row getSandboxRow(Long appId) throws Exception{
    return SandboxUtil.getSandboxRow(appId);
  }

  @Override
  public Long getSandboxAppId(Long appId) throws Exception{
    return SandboxUtil.getSandboxAppId(appId);
  }

  @Override
  public Long getAppId(Long masterAppId, ServiceCreatorUtils.ServiceType sandboxTypeKey) throws Exception{
    return SandboxUtil.getAppId(masterAppId, sandboxTypeKey);
  }

  /**
   * Any app that SandboxUtil does not report as a sandbox app counts as production here. The stage
   * and IDE apps have their own checks below.
   */
  @Override
  public boolean isProductionApp(Long appId) throws Exception{
    return !SandboxUtil.isSandboxApp(appId);
  }

  @Override
  public boolean isStageApp(Long appId) throws Exception{
    return ServiceCreatorUtils.isStageApp(appId);
  }
  
  @Override
  public boolean isIdeApp(Long appId) throws Exception{
    return ServiceCreatorUtils.isIdeApp(appId);
  }

  @Override
  public void confirmAcceptInvitation(Long devAppId, Long serviceAccountId, Long serviceContactId, CreatorUser user, int confirmationStatus) throws Exception{
    ServiceCreatorUtils.confirmAcceptInvitation(devAppId, serviceAccountId, serviceContactId, user, confirmationStatus);
  }

    @Override
    public Long getSuperAdminZuid() throws DataAccessException, MissingMetaObjectException, Exception{
     return ZCAccountUsers.getInstance().getSuperAdminZuid();
    }

    @Override
    public String getSuperAdminEmail() throws DataAccessException, MissingMetaObjectException, Exception{
     return ZCAccountUsers.getInstance().getSuperAdminEmail();
    }

    @Override
    public String getScreenName(String emailId) throws DataAccessException, MissingMetaObjectException, Exception{
      return ZCAccountUsers.getInstance().getScreenName(emailId);
    }

    /**
     * Runs a custom function of app appName in scope scopeId and never throws. The result map
     * always holds "status" ("success" or "failure"). It also holds "infoLogs" once execution
     * returns, "errors" when execution failed, and "response" when it succeeded and the function's
     * return type is not VOID. Any exception, from lookup to execution, is logged and only sets
     * status to "failure", so a partial map can come back.
     */
    @Override
    public HashMap<String, Object> callServiceAppFunction(Long scopeId, String appName, String serviceName, String functionId, HashMap<String, Object> argObject) {
      HashMap<String, Object> retVal = new HashMap<String, Object>();
      String status = "success";
      try {
        ZCApplication zcapp = getApplication(appName);

        // functionDetails is the source of the function's numeric id ("functionID"), its parameter
        // list ("paramDetail") and its "returnType", all of which are read below.
        Hashtable<String,Object> functionDetails = DelugeUtil.getCustomFunctionDetails(zcapp.getApplicationId(), functionId, serviceName);

        // The scope's own ZohoCreatorBean supplies the super admin email, zuid and screen name.
        // These are the identity used when no user is logged in.
        ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",Long.toString(scopeId));
        String mailID = zohoCreatorBean.getSuperAdminEmail();
        HttpServletRequest req = CreatorIAMUtil.getCurrentRequest();
        // Outside a request, such as in a scheduled task, there is no current request, and the
        // remote address passed to the system properties is the empty string.
        String remoteAddress = req != null ? req.getRemoteAddr() : "";
        Long zuid = zohoCreatorBean.getSuperAdminZuid();
        String screenName = ZCAccountUsers.getInstance().getUserNameFromZuid(zuid);
        
        String loginEmail = null;
        String loginUserName = "";
        // With a logged-in user, the login email, name and zuid come from that user. Otherwise
        // they fall back to the super admin's. The screenName and mailID passed as the admin
        // values stay the super admin's in both cases.
        if(CreatorIAMUtil.getCurrentUser() != null) {
         loginEmail =  CreatorIAMUtil.getCurrentUser().getPrimaryEmail();
         loginUserName =  ZCAccountUsers.getInstance().getUserNameFromZuid(CreatorIAMUtil.getCurrentUser().getZuid());
         zuid = CreatorIAMUtil.getCurrentUser().getZuid();
         
        }
        else {
          loginEmail = mailID;
          loginUserName = screenName;
        }
        
        // The thread-local app link name is set before execution so that code run by the function
        // can see which app it belongs to. It is not cleared afterwards.
        FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(zcapp.getApplicationLinkName());
        HashMap<String, Object> systemProps = ExecutionUtil.getSystemProps(scopeId, zuid, screenName, mailID, loginUserName, loginEmail, zcapp.getApplicationLinkName(), remoteAddress);

        List<Map<String,Object>> params = (List<Map<String,Object>>) functionDetails.get("paramDetail");
        List<Object> argVals = new ArrayList<Object>();
        // Arguments are built in the function's declared parameter order. Each one is looked up in
        // argObject by parameter name and converted to the declared type, so a missing key is
        // passed to the converter as null, and extra keys in argObject are ignored. With no
        // paramDetail the function runs with no arguments.
        if(params != null)
        {
          for(Map param: params)
          {
            String key = (String) param.get("paramName");
            String dataType = (String) param.get("paramType");
            argVals.add(CustomWorkflow.getProperDataTypeValue(key, argObject.get(key), dataType, "", argObject, false));
          }
        }

        Resultant resultant = DelugeExecution.executeCustomFunction((Long) functionDetails.get("functionID"), scopeId, zcapp, systemProps, argVals);
        List<DebugLogger> loggers = resultant.getDebugLoggers();
        JSONArray infoLogs = new JSONArray();
        // getDebugLoggers may return null or an empty list, and in either case infoLogs is still
        // added as an empty array.
        if ((loggers != null) && (!loggers.isEmpty()))
        {
          for (DebugLogger log : loggers)
          {
            infoLogs.put(log.getMessage());
          }
        }
        retVal.put("infoLogs",infoLogs);

        String res = null;
        if(resultant.isFailure())
        {
          status = "failure";
          // On failure the execution exception is turned into a list of messages and copied one by
          // one into a JSON array under "errors"; no "response" key is written.
          List errorList = ErrorUtil.generateErrorLogMessage(resultant.getExecException());
          JSONArray errors = new JSONArray();
          for(int i=0;i<errorList.size(); i++)
          {
            errors.put(errorList.get(i));
          }
          retVal.put("errors",errors);
        }
        	else
        	{
            // The returnType comparison ignores case, so "void" and "VOID" both suppress the
            // response. For any other type, the returned value is stored as is.
            if (!((String) functionDetails.get("returnType")).equalsIgnoreCase("VOID"))
            {
              retVal.put("response",resultant.getResult().getReturnValue());
            }
        }
      }
      catch(Exception e)
        {
        // Reaching here means an earlier step threw. The status is overwritten to failure, but any
        // keys already in retVal, such as infoLogs, stay in the returned map.
        status = "failure";
        LOGGER.log(Level.SEVERE, "[ZB_SERVICE_CREATOR] Exception occurred in callServiceAppFunction", e);
      }
      retVal.put("status",status);

      return retVal;
    }

    /**
     * Runs a service function named by serviceLinkName and functionId in the current space and
     * returns the raw Resultant; unlike callServiceAppFunction, exceptions propagate. details must
     * hold SYSTEM_PROPERTIES as a HashMap. When it also holds PARAM_VALUES, that whole object is
     * passed as the function's single argument; otherwise the function gets no arguments.
     */
    @Override
  public Resultant executeServiceAppFunction(String serviceLinkName, String functionId, ZCApplication zcApplication, Hashtable<String, Object> details) throws Exception {
         Hashtable<String,Object> functionDetails = ZohoCreatorPlatformUtil.getFunctionDetails(serviceLinkName,functionId,zcApplication);
        HashMap<String, Object> systemProps=(HashMap<String, Object>) details.get("SYSTEM_PROPERTIES");
        List<Object> detail = new ArrayList<>();
        if(details.containsKey("PARAM_VALUES")) {
        detail.add(details.get("PARAM_VALUES"));
        }
        return DelugeExecution.executeCustomFunction((Long) functionDetails.get("functionID"), AppCreatorUtil.getZohoSpaceId(),
                zcApplication, systemProps, detail);
        
    }

    /**
     * Picks a free dataspace for a signing-up client and returns its id. isZohoService decides
     * which ServiceSpace subtype serviceSpace is cast to, so passing the other subtype raises
     * ClassCastException. The org variant maps by email, client id and plan id, while the non-org
     * variant also uses the name, link name and confirmed-account flag.
     */
    @Override
  public String mapFreeDataSpace(ServiceClientSignupTask.Variables varInput, ServiceSpace serviceSpace, boolean isZohoService) throws Exception{
       String dataSpaceId;
       if(isZohoService)
       {
         dataSpaceId = ((ServiceOrgSpace) serviceSpace).mapDataspace(varInput.getEmail(), varInput.getClientId(), varInput.getPlanId());
       }
       else
       {
         dataSpaceId = ((NonZohoServiceSpace) serviceSpace).mapDataspace(varInput.getName(), varInput.getEmail(), varInput.getLinkName(), varInput.getClientId(), varInput.getisConfirmedAccount());
       }
       return dataSpaceId;
  }
  
  @Override
  public String mapEDiscoveryDataSpace(ServiceClientSignupTask.Variables varInput, ServiceOrgSpace zohoServiceSpace) throws Exception{
  String dataSpaceId = zohoServiceSpace.mapEDiscoveryDataspace(varInput.getEmail(), varInput.getClientId());
  return dataSpaceId;
  
  }
  
  
    @Override
  public void initDataSpaceCreationSchedules(int noOfDBsRequired, String devScopeID, Long appID, String ipAddress) throws Exception{
        ServiceCreatorUtils.initDataSpaceCreationSchedules(noOfDBsRequired, devScopeID, appID, ipAddress);
    }

    /**
     * Moves a user of a client space from oldPrimaryEmail to newPrimaryEmail. The developer-space
     * Contact and the current space's MyUsers row are updated for every user. Account and
     * Service_Client rows are updated only when the user owns the client space. Bookings clients
     * additionally get the Verified_Email_Address row and the staff email in the app updated.
     */
    @Override
  public void updatePrimaryEmail(String clientSpaceId, String devSpaceId, ZCServiceClients zcserviceClients, Optional<Service_Account_Contact> serviceAccountContact, Service_Account serviceAccount, String serverName, Long userZUID, String oldPrimaryEmail, String newPrimaryEmail, String appLinkName) throws Exception{
       ZohoCreatorBean clientZCbean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",clientSpaceId);
       // The user counts as the owner only if their zuid equals the client space's super admin
       // zuid, which is read through that space's ZohoCreatorBean.
       boolean  isServiceAccountOwner = clientZCbean.getSuperAdminZuid().equals(userZUID);
       if(isServiceAccountOwner) {
    	 IAMHandlerUtil.updateUserIdInReferenceTable(newPrimaryEmail, clientSpaceId);
         Optional <Service_Account_Contact> scAccContact = zcserviceClients.getServiceAccountContact(newPrimaryEmail);
         // If the account already has a contact for the new email whose zuid is 0, that contact is
         // deleted from the developer space's Contact table, matched by its account id and the new
         // email.
         if(scAccContact.isPresent() && scAccContact.get().getZuid() == 0) {
           LOGGER.log(Level.SEVERE,"[ZCP][INFO] CHANGE PRIMARY EMAIL - delete shared user --> email = {0,e}",newPrimaryEmail);
           Service_Account serviceAccountNew = zcserviceClients.getServiceAccountEntity(scAccContact.get().getServiceAccountId());
           Long accountId =  serviceAccountNew.getAccountId() ;
           Criteria cri = new Criteria(new Column("Contact","ACCOUNT_ID"), accountId, QueryConstants.EQUAL).and(new Criteria(new Column("Contact","EMAIL_ID"), newPrimaryEmail, QueryConstants.EQUAL));
           ZohoCreatorUtil.getPersistence(devSpaceId).delete(cri);
         }

         // The owner's Account row takes the new email as SUPER_ADMIN_EMAIL. The Service_Client
         // row is updated only when the account references one.
         Long accountId = serviceAccount.getAccountId();
         Criteria accountCri = ZCCriteria.get(new Column("Account", "ACCOUNT_ID"), accountId, QueryConstants.EQUAL);
         UpdateQuery accUpd = new UpdateQueryImpl("Account");
         accUpd.setCriteria(accountCri);
         accUpd.setUpdateColumn("SUPER_ADMIN_EMAIL", newPrimaryEmail);
         ZohoCreatorUtil.getPersistence(devSpaceId).update(accUpd);
           
         if(serviceAccount.getAccountIdBean().getServiceClientId() != null){
           Criteria serviceClientCri = ZCCriteria.get(new Column("Service_Client", "SERVICE_CLIENT_ID"), serviceAccount.getAccountIdBean().getServiceClientId(), QueryConstants.EQUAL);
           UpdateQuery serviceClientUpd = new UpdateQueryImpl("Service_Client");
           serviceClientUpd.setCriteria(serviceClientCri);
           serviceClientUpd.setUpdateColumn("EMAIL_ID", newPrimaryEmail);
           ZohoCreatorUtil.getPersistence(devSpaceId).update(serviceClientUpd);
         }
         LOGGER.log(Level.SEVERE,"[ZCP][INFO] CHANGE PRIMARY EMAIL - Admin email updated");
       }
       // serviceAccountContact must be present; get() on an empty Optional throws
       // NoSuchElementException before any Contact or MyUsers change.
       Long contactId = serviceAccountContact.get().getServiceContactIdBean().getContactId();
       UpdateQuery contactUpd = new UpdateQueryImpl("Contact");
       contactUpd.setUpdateColumn("EMAIL_ID", newPrimaryEmail);
       contactUpd.setCriteria(ZCCriteria.get(new Column("Contact", "CONTACT_ID"), contactId, QueryConstants.EQUAL));
       ZohoCreatorUtil.getPersistence(devSpaceId).update(contactUpd);
       // The MyUsers row is read from the current space by ZUID. Its old STATUS and
       // CONFIRMATION_STATUS are captured before the email changes, because the bookings step
       // below depends on them.
       SelectQuery myUsersSQ = new SelectQueryImpl(new Table("MyUsers"));
       myUsersSQ.addSelectColumn(new Column("MyUsers","USER_ID"));
       myUsersSQ.addSelectColumn(new Column("MyUsers","STATUS"));
       myUsersSQ.addSelectColumn(new Column("MyUsers","CONFIRMATION_STATUS"));
       myUsersSQ.setCriteria(ZCCriteria.get(new Column("MyUsers","ZUID"),userZUID, QueryConstants.EQUAL));
       // Both flags start false. When no MyUsers row matches, they stay false and the
       // verified-email sync below is skipped.
       boolean isUserActive=false ,isUserConfirmed=false;
       DataObject dObj = DataAccess.get(myUsersSQ);
       Row myUsersRow = dObj.getRow("MyUsers");
       if(myUsersRow != null) {
         isUserActive = Objects.equals("Active", myUsersRow.getString("STATUS"));
         isUserConfirmed = Objects.equals("ACCEPTED", myUsersRow.getString("CONFIRMATION_STATUS"));
         myUsersRow.set("EMAIL_ID",newPrimaryEmail);
         myUsersRow.set("MODIFIED_DATETIME",System.currentTimeMillis());
         dObj.updateRow(myUsersRow);
         ZohoCreatorUtil.getPersistence().update(dObj);
       }
       Long clientSpaceIdLong = Long.valueOf(clientSpaceId);
       if(PlatformUtil.isBookingsClient(clientSpaceIdLong)) {
        	 if(isUserConfirmed){
               // Only confirmed users get a verified-email row. The row is looked up by the old
               // email: an existing row is renamed, and otherwise a new row is added with
               // CONFIRMATION_KEY 0. In both cases STATUS is 1 for an active user and 3 otherwise.
               dObj = ServiceCreatorUtils.getVerifiedEmailAddressDOByEmailAddress(oldPrimaryEmail);
               Row verifiedEmailAddressRow = dObj.getRow("Verified_Email_Address");
               if(verifiedEmailAddressRow==null){
                 verifiedEmailAddressRow = new Row("Verified_Email_Address");
                 verifiedEmailAddressRow.set("EMAIL_ADDRESS", newPrimaryEmail);
                 verifiedEmailAddressRow.set("CONFIRMATION_KEY", 0);
                 verifiedEmailAddressRow.set("STATUS", isUserActive ? 1 : 3);
                 dObj.addRow(verifiedEmailAddressRow);
               }else{
                 verifiedEmailAddressRow.set("EMAIL_ADDRESS", newPrimaryEmail);
                 verifiedEmailAddressRow.set("STATUS", isUserActive ? 1 : 3);
                 dObj.updateRow(verifiedEmailAddressRow);
               }
               ZohoCreatorUtil.getPersistence().update(dObj);
             }
        	 // The bookings triggers run in their own try block. A failure in the
        	 // UPDATE_STAFF_EMAIL function or in the connect URL change is logged, while the
        	 // database updates made above stay in place.
        	 try{
        	   ZCApplication clientApp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
        	   HashMap <String, Object> params = new HashMap<String, Object>();
        	   params.put("oldEmail", oldPrimaryEmail);
        	   params.put("newEmail", newPrimaryEmail);
        	   ZohoCreatorPlatformUtil.callServiceAppFunction("BOOKINGS",clientSpaceIdLong, clientApp, "UPDATE_STAFF_EMAIL", params);
        	   PlatformUtil.changeEmailInConnectInvokeUrl(oldPrimaryEmail, newPrimaryEmail, clientSpaceId, clientApp.getApplicationId());
        	   
        	 } catch(Exception eEmailChange) {
        	   LOGGER.log(Level.SEVERE,"Exception in invoking Bookings primary email change triggers\n", eEmailChange);
        	 }
       }
  }

  /**
   * Returns whatever ClientPortalUtil reports after removing the app's portal custom domain.
   */
  @Override
  public String deletePortalDomains(String appName) {
       return ClientPortalUtil.removePortalCustomDomainForPlatform(appName);
  } 
  
  /**
   * Creates a customer portal for the current app in the current scope and returns its domain. It
   * returns null without changes when a portal already exists.
   */
  @Override
  public String createPortal()throws Exception{
	    HttpServletRequest request = SecurityUtil.getCurrentRequest();
	    String appLinkName = AuthUtil.variables.get().getApplication().getAppLinkName();
	    ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean",AuthUtil.getDeveloperScopeId().toString());
	    ZCApplication developerApp = devSCBean.getApplication(appLinkName);
	    ZCService zcservice = devSCBean.getService(developerApp.getApplicationId());
	    ZCServiceSettings zcserviceSetting= zcservice.getZCServiceSettings();
	    DataObject portaldobj= ClientPortalUtil.getCustomerPortalDobj(appLinkName,AuthUtil.getScopeId().toString());
        LOGGER.log(Level.SEVERE,"Portal Creation portaldobj for {0} ",portaldobj);
        if(portaldobj.isEmpty()){
	    String scopeName = AuthUtil.variables.get().getScope().getScopeName();
        String businessName = request.getParameter("businessName");
        String subdomain ;
	  	// The subdomain comes from the businessName request parameter. Without it, the scope name
	  	// is used with underscores turned into hyphens, so "acme_inc" becomes "acme-inc".
	  	if(businessName!=null) {
              subdomain = businessName;
        } else {
          subdomain = scopeName.replaceAll("_", "-");
        }
        LOGGER.log(Level.SEVERE,"Portal Creation Started for {0} ",scopeName);
        // The IDE app gets "-ideportal" and the stage app "-stageportal" appended, so the three
        // environments of one service do not ask for the same domain.
        if(devSCBean.isIdeApp(developerApp.getApplicationId())) {
           subdomain = subdomain + "-ideportal" ;
        } else if(devSCBean.isStageApp(developerApp.getApplicationId())) {
           subdomain = subdomain + "-stageportal" ;
        }
        // The default suffix is the rebrand value for platformliveurl. A customer portal domain in
        // the service branding replaces it, with a leading dot added.
        String domainSuffix  = BusinessUtil.getRebrandValForKey("platformliveurl");
        if(zcserviceSetting.getServiceBrandingEntity().getCustomerPortalDomain() != null) {
          domainSuffix  = "." + zcserviceSetting.getServiceBrandingEntity().getCustomerPortalDomain();
        }
        String defaultCustomDomain = subdomain + domainSuffix;
        // The plain name is tried first, then a counter is appended to the subdomain until a free
        // domain is found. If "acme.suffix" is taken, "acme1.suffix" is tried next, then
        // "acme2.suffix", and so on.
        int index=1;
        while(!ClientPortalUtil.isDomainAvailable(defaultCustomDomain)) {
          defaultCustomDomain = subdomain+index+domainSuffix ;
          index++;
        }
        LOGGER.log(Level.SEVERE,"Portal Creation - Portal domain = {0} ",defaultCustomDomain);
        // The login user's zuid and email are put on the request before
        // ClientPortalUtil.createPortal, which receives the same request object.
        request.setAttribute("loginUser",ZohoCreatorUtil.getLoginUserZuid());
        request.setAttribute("loginUserEmail",ZohoCreatorUtil.getLoginUserEmail());

        LOGGER.log(Level.SEVERE,"CUSTOMER_PORTALS while portal creation: isOrg - {0}",request.getAttribute("isOrg"));
        LOGGER.log(Level.SEVERE,"CUSTOMER_PORTALS while portal creation: sharedByDisp - {0}",request.getAttribute("sharedByDisp"));
        portaldobj = ClientPortalUtil.createPortal(request,MetaManagerBeanImpl.getInstance().getApplication(appLinkName),null);
    	Row portalRow = portaldobj.getRow("Customer_Portals");
    	// A verified ZCCustomDomain_Urls row in the public database maps the new domain to the
    	// current scope's creator user id under this account's surrogate id.
    	Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
        DataObject dataObject =  DataAccess.constructDataObject();
        Long userId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(AuthUtil.getScopeId());
        Row row2 = new Row("ZCCustomDomain_Urls");
        row2.set("SPACE_ID_CREATOR_USER_ID", userId);
        row2.set("CUSTOMDOMAIN_URL",defaultCustomDomain );
        row2.set("IS_VERIFIED", true);
        row2.set("ZC_ACCOUNT_ID",zcaidSurrogateKey);
        dataObject.addRow(row2);
        PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence().update(dataObject);
        // The My_Domains row is added to the portal DataObject, and the portal row's CUSTOM_DOMAIN
        // is set from its MY_DOMAIN_ID. The domain row and the portal changes are then saved in
        // the same update.
        Row domainRow = new Row("My_Domains");
        domainRow.set("DOMAIN_NAME",defaultCustomDomain);
        portaldobj.addRow(domainRow);
        portalRow.set("DOMAIN", defaultCustomDomain);
        portalRow.set("CUSTOM_DOMAIN",domainRow.get("MY_DOMAIN_ID"));
        portaldobj.updateRow(portalRow);
        ZohoCreatorUtil.getPersistence().update(portaldobj);
        // The portal's IAM_PORTAL_ID is used as the client ZAID for the trusted-domain entry, the
        // rebrand keys and the reset-password email template.
        Long clientZAID =(Long)portalRow.get("IAM_PORTAL_ID");
        CoreUtils.getInstance().addTrustedDomain(clientZAID.toString(), defaultCustomDomain);
        ClientPortalUtil.updateRebrandKeys(clientZAID,defaultCustomDomain,scopeName,appLinkName,developerApp.getApplicationName());
        // The app's reset-password template is rewritten for the portal. The {Portal. and {Link.
        // placeholders become {rebrand., and {User. and {OTP. become {ztpl. For example,
        // "${Portal.NAME}" turns into "${rebrand.NAME}".
        JSONObject templateJSON = ClientPortalUtil.getEmailTemplateJson(appLinkName,ClientPortalUtil.TEMPLATE_RESET_PASS,request);
        String subject = templateJSON.getString("subject");
        subject = subject.replaceAll("\\{Portal.", "\\{rebrand.");
        subject = subject.replaceAll("\\{Link.", "\\{rebrand.");
        subject = subject.replaceAll("\\{User.", "\\{ztpl.");
        subject = subject.replaceAll("\\{OTP.", "\\{ztpl.");
        String message = templateJSON.getString("message");
        message = message.replaceAll("\\{Portal.", "\\{rebrand.");
        message = message.replaceAll("\\{Link.", "\\{rebrand.");
        message = message.replaceAll("\\{User.", "\\{ztpl.");
        message = message.replaceAll("\\{OTP.", "\\{ztpl.");
        // The reset link placeholder "${rebrand.RESET_PASSWORD_URL::Click here}" is replaced by an
        // anchor whose text is "Click here". endIndex is counted from startIndex, so startIndex +
        // endIndex is the position of the closing brace. This step expects the message to contain
        // the placeholder.
        String linkFieldStr ="${rebrand.RESET_PASSWORD_URL::";
        int startIndex = message.indexOf(linkFieldStr);
        int endIndex = message.substring(startIndex).indexOf("}");
        String hyperLinkText = message.substring((startIndex + linkFieldStr.length()), startIndex + endIndex);
        message = message.replace(linkFieldStr + hyperLinkText + "}","<a target=\"_blank\" href=\"${rebrand.DOMAIN_NAME}/accounts/${ztpl.URI}&serviceurl=${rebrand.DOMAIN_NAME}/&_sh=false\">" + hyperLinkText + "</a>");
        templateJSON.put("subject", subject);
        templateJSON.put("message", message);
        CreatorIAMUtil.addEmailTemplate(clientZAID, AccountsConstants.ClientPortalTemplate.RESET_PASSWORD_MAIL, templateJSON);
        // The cached creator user id for the new domain is invalidated, and so are the current
        // account's user and zid caches, so later lookups read the new portal mapping.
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
   * Returns the id that the given scheduler assigns when it creates the task; no other bookkeeping
   * is done.
   */
  @Override
  public Long scheduleServiceTask(SystemScheduler ss,String taskName,String jobName,Long jobTime) throws Exception{
      Long scheduleID = ss.create(taskName, jobName, jobTime);
      return scheduleID;
  }

@Override
public void deleteSchedule(Long scheduleId)throws Exception{
   SystemScheduler.getInstance().delete(scheduleId);	
}

@Override
public void updateServicePlan(ServicePlanInfo servicePlanInfo)throws Exception{
	ServicePaymentUtil.updateServicePlan(servicePlanInfo);
}

@Override
public void addServicePlan(ServicePlanInfo servicePlanInfo)throws Exception{
  ServicePaymentUtil.addServicePlan(servicePlanInfo);
}

/**
 * Makes newOwnerZuid the super admin of the current client space for the service app named appName
 * in developer scope devScopeId. It throws NOT_ZOHO_ACCOUNT when no user exists for the zuid, and
 * USER_ALREDY_IN_OTHERORG when checkOwnerChangeEligibility refuses the move.
 */
@SuppressWarnings("deprecation")
@Override
public void changeOwner(Long devScopeId, Long newOwnerZuid, String appName) throws Exception {
  Long clientScopeId = AppCreatorUtil.getZohoSpaceId();
  LOGGER.log(Level.SEVERE,"clientScopeId - {0}, newOwnerZuid - {1}",new Object[]{clientScopeId, newOwnerZuid});
  CreatorUser newAdminUser = CreatorIAMUtil.getUserByZuid(newOwnerZuid);
  if(newAdminUser != null) {
    String newAdminEmailId = newAdminUser.getPrimaryEmail();
    Long newAdminZuid = newAdminUser.getZuid();
    // The old admin's zuid and email are read before any table changes. They are still needed
    // after the admin changes, to update developer tables and to keep the old admin as an org
    // member.
    Long oldAdminZuid = this.getSuperAdminZuid();
    String oldAdminEmail = this.getSuperAdminEmail();
    ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean",Long.toString(devScopeId));
    Long devAppId = devSCBean.getApplication(appName).getApplicationId();
    LOGGER.log(Level.SEVERE,"oldAdminZuid - {0}",oldAdminZuid);
    boolean isAdminMoveEligible = ServiceCreatorUtils.checkOwnerChangeEligibility(devScopeId, clientScopeId, newAdminZuid, appName);
    if(isAdminMoveEligible){
      String adminRole = "Admin";
      Long newAdminzuid = newAdminUser.getZuid();
      ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",String.valueOf(clientScopeId));
      ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(devSCBean.getService(devAppId).getServiceId());
      Optional<Service_Account_Contact> serviceAccountContact = zcserviceClients.getServiceAccountContact(clientScopeId,newAdminZuid);
      boolean isNewAdminAddedAsUser=false;
      // The new owner counts as already a user only if a service account contact exists for them
      // with status 1. Otherwise their org profile is changed to Admin and the invitation is
      // confirmed for them with status 1.
      if(serviceAccountContact.isPresent() && serviceAccountContact.get().getStatus() == 1 ) {
        isNewAdminAddedAsUser = true;
      }
      if(!isNewAdminAddedAsUser) {
        zcBean.changeOrgUserProfile(appName, newAdminEmailId, adminRole, false);
        // The contact is read again after the profile change, and get() on it requires a contact
        // to be present by then.
        serviceAccountContact = zcserviceClients.getServiceAccountContact(clientScopeId,newAdminZuid);
        LOGGER.log(Level.SEVERE,"serviceAccountContact of newAdmin - {0,e}",serviceAccountContact);
        devSCBean.confirmAcceptInvitation(devAppId, serviceAccountContact.get().getServiceAccountId(), serviceAccountContact.get().getServiceContactId(), CreatorIAMUtil.getUserByEmailId(newAdminEmailId), 1);
      }

      LOGGER.log(Level.INFO,"Updating MyUsers for AdminChange");
      // Client tables are updated before developer tables and the service org info. The old admin
      // is then added or updated as an active org member with member code 102.
      ServiceCreatorUtils.updateClientTablesForAdminChange(clientScopeId,newAdminEmailId);
      LOGGER.log(Level.INFO,"Updating  Accounts,Service_Account tables for AdminChange");
      ServiceCreatorUtils.updateDeveloperTablesForAdminChange(devScopeId,clientScopeId,oldAdminEmail,newAdminEmailId);
      SpaceUtil.updateServcieOrgInfo(newAdminzuid,clientScopeId);
      SpaceUtil.addOrUpdateServiceOrgMember(clientScopeId, oldAdminZuid , 102, "Active");
      SharedWorkspacesFnBean sharedWorkSpacesFnBean=SharedWorkspacesFnBean.getInstance();
      // The workspace mapping is inserted only if the new admin's workspaces do not already
      // contain the client space, so repeating the call adds no duplicate.
      if(!sharedWorkSpacesFnBean.getWorkspacesForUser(newAdminzuid).contains(clientScopeId)){
        sharedWorkSpacesFnBean.insertUserWorkspace(newAdminZuid, clientScopeId);
      }
    } else {
      throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.USER_ALREDY_IN_OTHERORG);
    }
  }else {
    throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.NOT_ZOHO_ACCOUNT);
  }
}

@Override
public int getUsedServiceAccountCount(Long serviceId) throws Exception{
  return ServiceCreatorUtils.getUsedServiceAccountCount(serviceId);
}

@Override
public int getFreeServiceAccountCount(Long serviceId) throws Exception{
  return ServiceCreatorUtils.getFreeServiceAccountCount(serviceId);
} 

@Override
public int getTotalServiceAccountCount(Long serviceId) throws Exception{
  return ServiceCreatorUtils.getTotalServiceAccountCount(serviceId);
}

@Override
public int getTotalServiceAccountCount(Long serviceId,Criteria criteria) throws Exception{
  return ServiceCreatorUtils.getTotalServiceAccountCount(serviceId,criteria);
}

/**
 * The API row is created and its id returned by ServiceAPIsUtil; this bean adds nothing.
 */
@Override
public Long createApi(Long applicationId, String version, Long functionId, String method, String responseFormat, String endPoint) throws Exception {
  return ServiceAPIsUtil.createApi(applicationId, version, functionId, method, responseFormat, endPoint);
}

@Override
public void updateAPI(Long applicationId, Long serviceApiId, String version, Long functionId, String method, String responseFormat, String endPoint)throws Exception {
  ServiceAPIsUtil.updateAPI(applicationId, serviceApiId, version, functionId, method, responseFormat, endPoint);
}

@Override
public void deleteApi(Long appId, Long serviceApiId) throws Exception {
  ServiceAPIsUtil.deleteApi(appId, serviceApiId);
}

/**
 * Installs a package patch version on a service's production app as the developer's super admin,
 * then records the results. Afterwards it marks the patch Deployed and sets statuses for the
 * waiting versions. It also publishes the service settings, sends a notification mail outside dev
 * and local setups, may start dataspace creation, and may add a reset-password template.
 */
@SuppressWarnings("deprecation")
@Override
public void upgradeToProduction(String devSpaceId, String ipaddress, Long prodAppId,
    Long packageId, Long patchVersionId, Long patchId, String[] waitingVersions) throws Exception {

ZohoCreatorBean devZCBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean",devSpaceId);
ZCApplication productionApp = MetaManagerBeanImpl.getInstance().getApplication(prodAppId);
ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(prodAppId);
ZCPackage zcPackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
ZCUniqueComponents zcuniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(zcPackage.getApplicationId());
ZCClientApplication clientApp = devZCBean.getClientApplication(prodAppId);
Package_Versions pkgVersion = zcPackage.getPackageVersionEntity(patchVersionId);
BaseContext baseContext = new BaseContext();
// The live URL used in the notification mail is the branding SUBDOMAIN followed by the
// platformliveurl property.
String serviceLiveURL = zcservice.getZCServiceSettings().getServiceBrandingEntity().get("SUBDOMAIN") +  PropertiesUtil.ZCProperties.get("platformliveurl");
String setup = PropertiesUtil.ZCProperties.get("setup");
String targetVersion = pkgVersion.getVersion();
// prevVersionId is null when the package is not yet installed in the production client app.
// Otherwise it is the installed version id, which PatchContext receives as the previous version.
Long prevVersionId = (clientApp.getIsPackageInstalled(packageId))?clientApp.getPackageVersionId(packageId):null;
Long devZUID = devZCBean.getSuperAdminZuid();
String devDispName = AppCreatorUtil.getScreenNameFromZuid(devZUID);
String devEmailID = devZCBean.getSuperAdminEmail();	
Long userId = devZCBean.getUserIdFromZuid(devZUID);
// One BaseContext user, built from the developer space id and admin, serves as both admin and
// login user for an org, non-portal install.
BaseContext.ZCUser user = baseContext.new ZCUser(Long.parseLong(devSpaceId),devDispName,devEmailID);
baseContext.setAdminUser(user);
baseContext.setLoginUser(user);
baseContext.setIsOrg(true);
baseContext.setIsPortal(false);
baseContext.setLoginUserId(userId);

// The context describes an INSTALL of the given patch and version on the production app, of
// SANDBOX creation type, for a service, run as a scheduled job with logging on.
PatchContext patchContext = new PatchContext(PackageConstants.Action.INSTALL);
patchContext.setZCApplication(productionApp);
patchContext.setDeveloperSpaceId(Long.valueOf(devSpaceId));
patchContext.setBaseContext(baseContext);
patchContext.setPatchId(patchId);
patchContext.setVersionId(patchVersionId);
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
patchContext.setIpAddress(ipaddress);
PatchProcessor processor = new PatchProcessor(patchContext);
processor.installToProduction();
// The main patch is marked Deployed only after installToProduction returns. If the install throws,
// the method ends with the patch status unchanged.
devZCBean.updatePatch(patchId,devZUID,"Deployed");
// Each waiting version gets a service status: PUBLISHED for a PRODUCT_ENV_CONFIG_VERSION on a
// service whose isZohoService() is false, PRODUCTION_UPGRADE otherwise. A production patch of that
// version left in "Error" is marked Deployed too.
for (final String version : waitingVersions) {
   Package_Versions vesionElement =  zcPackage.getPackageVersionEntity(version);
   ServiceCreatorUtils.ServiceStatus serviceStatus =  vesionElement.getVersionType().intValue() == PackageVersionsConstants.PackageVersionsType.PRODUCT_ENV_CONFIG_VERSION.typeVal.intValue() && !zcservice.isZohoService() ? ServiceCreatorUtils.ServiceStatus.PUBLISHED : ServiceCreatorUtils.ServiceStatus.PRODUCTION_UPGRADE;
   ServiceCreatorUtils.updateServiceStatus(zcservice.getServiceId(),vesionElement.getVersion(),serviceStatus);
   Patch patchElement = zcPackage.getPatchEntity(vesionElement.getPackageVersionId(), prodAppId);
   if(patchElement != null && patchElement.getStatus().equals("Error")) {
     devZCBean.updatePatch(patchElement.getPatchId(),devZUID,"Deployed");
   }

}

// Service_Setting STATUS is written only when it is not already PUBLISHED.
if(!zcservice.getZCServiceSettings().getAppSettingEntity().getStatus().equals(ServiceCreatorUtils.ServiceStatus.PUBLISHED.getIntValue())) {
UpdateQuery serviceSettingUQ = new UpdateQueryImpl("Service_Setting");
serviceSettingUQ.setCriteria(ZCCriteria.get(new Column("Service_Setting", "SERVICE_ID"), zcservice.getServiceId(), QueryConstants.EQUAL));
serviceSettingUQ.setUpdateColumn("STATUS", ServiceCreatorUtils.ServiceStatus.PUBLISHED.getIntValue());
ZohoCreatorUtil.getPersistence().update(serviceSettingUQ);
}
// Mail goes out only when setup is neither "dev" nor "local" and the account is not an internal
// email account. Versions "1.0" and "1.1" get the initial-publish subject, and every other version
// gets the consecutive-publish one.
if(!"dev".equals(setup) && !"local".equals(setup) && !PlatformUtil.isInternalEmailAccount()){
    String subject = "[IDC production publish]   Consecutive version publish.";
    String emailContent = "A service with the following information has been published to production.\nDeveloperSpace = "+devSpaceId+"\nServiceName : "+productionApp.getApplicationName()+"\nLiveUrl : "+serviceLiveURL+"\nVersion : "+targetVersion+" \nDescription : " ;
	if(StringUtils.equals(targetVersion,"1.0") || StringUtils.equals(targetVersion ,"1.1")) {
	subject = "[IDC production publish]   Initial version publish.";
    }
    SendMailUtil.sendUserNotificationMails(DataModelConstants.mailApiEmailKey, ServiceConstants.ZCP_TEAM_EMAILID, subject, emailContent, null, null, null, null, null, false);
}
try {
  // Property 1606 of the production app is read as a string, and a null value or "0" both allow
  // scheduling. Dataspace creation needs no free service accounts and a total different from the
  // production space limit. For example, free 0, total 5, limit 10 and a null property start
  // creation of 3 dataspaces.
  String status =  ApplicationProperties.getAppProperty(Long.parseLong(devSpaceId), prodAppId, 1606);
  int productionSpaceLimit = ServiceCreatorUtils.getProductionSpaceLimit(devSpaceId,prodAppId);
  boolean check = getFreeServiceAccountCount(zcservice.getServiceId()) == 0 && getTotalServiceAccountCount(zcservice.getServiceId()) != productionSpaceLimit;
  boolean alreadyInProgressStr = status == null ? true : status.equals(Integer.toString(0));
  check = check ? alreadyInProgressStr : false;if (check){
    int dataspaces = 3;
    ServiceCreatorUtils.initDataSpaceCreationSchedules(dataspaces, devSpaceId, prodAppId,ipaddress);
    // Service_Approval rows are marked PUBLISHED one by one in iterator order. The loop stops
    // after the row whose version equals targetVersion, and if none matches, every row is marked.
    Iterator<Service_Approval> serviceApproval = zcservice.getZCServiceApproval().getServiceApprovalEntities();
    while (serviceApproval.hasNext()) {
    	Service_Approval serviceApprovalNew = serviceApproval.next();
    	String version = serviceApprovalNew.getVersion();
    	UpdateQuery serviceApprovalUQ = new UpdateQueryImpl("Service_Approval");
        Criteria criteria2 = ZCCriteria.get(new Column("Service_Approval", "SERVICE_ID"), zcservice.getServiceId(), QueryConstants.EQUAL).and(ZCCriteria.get(new Column("Service_Approval", "VERSION"), version, QueryConstants.EQUAL));
    	serviceApprovalUQ.setCriteria(criteria2);
    	serviceApprovalUQ.setUpdateColumn("STATUS", ServiceCreatorUtils.ServiceStatus.PUBLISHED.getIntValue());
    	ZohoCreatorUtil.getPersistence().update(serviceApprovalUQ);
    	if(targetVersion.equals(version)){
    	 break;
    	}
    }
    LOGGER.log(Level.SEVERE,"Version 1: Dataspace creation initiated - {0}",dataspaces);
  }
  }catch(Exception e) {
    // Any exception in the dataspace block marks all of the service's Service_Approval rows
    // PUBLISHED and is logged. The install done above is not undone.
    UpdateQuery serviceApprovalUQ = new UpdateQueryImpl("Service_Approval");
    serviceApprovalUQ.setCriteria(ZCCriteria.get(new Column("Service_Approval", "SERVICE_ID"), zcservice.getServiceId(), QueryConstants.EQUAL));
    serviceApprovalUQ.setUpdateColumn("STATUS", ServiceCreatorUtils.ServiceStatus.PUBLISHED.getIntValue());
    ZohoCreatorUtil.getPersistence().update(serviceApprovalUQ);
    LOGGER.log(Level.SEVERE,"Exception while initiating auto space creation",e);
}
// For version "1.0" of a service whose isZohoService() is false, a reset-password template is
// added unless a Service_Template row with that name already exists.
if(StringUtils.equals(targetVersion,"1.0") && !zcservice.isZohoService()){
 SelectQuery serviceTemplateQuery = new SelectQueryImpl(new Table("Service_Template"));
     serviceTemplateQuery.addSelectColumn(new Column(null,"*"));
     serviceTemplateQuery.setCriteria(ZCCriteria.get(new Column("Service_Template", "SERVICE_ID"), zcservice.getServiceId(), QueryConstants.EQUAL).and(ZCCriteria.get(new Column("Service_Template", "TEMPLATE_NAME"), ServiceConstants.EmailTemplateType.RESET_PASSWORD.getStringValue(), QueryConstants.EQUAL)));
     DataObject dobj = ZohoCreatorUtil.getPersistence().get(serviceTemplateQuery);
      if(dobj.isEmpty()){
        ServiceCreatorUtils.updateResetPasswordTemplate(new EmailTemplate(ServiceConstants.EmailTemplateType.RESET_PASSWORD,zcservice,devSpaceId),devSpaceId);
      }
}

}


/**
 * Deletes a client space's account from a service, after several checks that can refuse it. First
 * the client's Account, Service_Account, Contact, Service_Client, Subscriptions and
 * Platform_Service rows are read from the developer space. Deletion is refused for a paid
 * subscription (unless stage or eDiscovery), and for a bookings client found under a ZohoOneOrg.
 * After the checks it removes the account rows, marks client users deleted, and clears their
 * mappings, registry entries, portal domains, schedules, files and IAM membership.
 */
@SuppressWarnings("deprecation")
  @Override
public void deletePlatformAccount(Long clientSpaceId,Long devSpaceId, String appLinkName, ZCService zcservice, boolean isStageService, boolean isEdiscovery) throws Exception
{
    PlatformService platformService = zcservice.getPlatformService();
    ZohoCreatorBean devZCBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", devSpaceId.toString());

    Row activeSubscriptionRow = null;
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
    accountQuery.addSelectColumn(new Column("Subscriptions","SERVICE_ACCOUNT_ID"));
    accountQuery.addSelectColumn(new Column("Subscriptions","PAYMENT_PROFILE_ID"));
    accountQuery.addSelectColumn(new Column("Subscriptions","CREATION_DATE"));
    accountQuery.addSelectColumn(new Column("Subscriptions","SERVICE_PLAN_ID"));
    accountQuery.addSelectColumn(new Column("Subscriptions","IS_TRAIL"));
    accountQuery.addSelectColumn(new Column("Subscriptions","SUBSCRIPTION_ID"));
    accountQuery.addSelectColumn(new Column("Service_Account_Contact","SERVICE_ACCOUNT_ID"));
    accountQuery.addSelectColumn(new Column("Service_Account_Contact","SERVICE_CONTACT_ID"));

    accountQuery.addJoin(new Join("Service_Account", "Account", new String[] {"ACCOUNT_ID"}, new String[] {"ACCOUNT_ID"}, 1));
    accountQuery.addJoin(new Join("Service_Account", "Service_Account_Contact", new String[] {"SERVICE_ACCOUNT_ID"}, new String[] {"SERVICE_ACCOUNT_ID"}, 1));
    accountQuery.addJoin(new Join("Service_Account", "Platform_Service", new String[] {"SERVICE_ID"}, new String[]{"SERVICE_ID"}, 1));
    accountQuery.addJoin(new Join("Account", "Contact", new String[] {"ACCOUNT_ID"}, new String[] {"ACCOUNT_ID"}, 1));
    accountQuery.addJoin(new Join("Account", "Service_Client", new String[] {"SERVICE_CLIENT_ID"}, new String[] {"SERVICE_CLIENT_ID"}, 1));
    accountQuery.addJoin(new Join("Service_Account", "Subscriptions", new String[] {"SERVICE_ACCOUNT_ID"}, new String[] {"SERVICE_ACCOUNT_ID"}, 1));
    // Rows are limited to Accounts whose SCOPE_ZAID is the client space and whose ZC_ACCOUNT_ID is
    // the developer account.
    accountQuery.setCriteria(ZCCriteria.get(new Column("Account", "SCOPE_ZAID"), clientSpaceId, QueryConstants.EQUAL).and(new Column("Account", "ZC_ACCOUNT_ID"), devZCBean.getAccountId(), QueryConstants.EQUAL));

    Persistence pers = ZohoCreatorUtil.getPersistence(devSpaceId.toString());
    DataObject devObj = pers.get(accountQuery);
    // Subscriptions are sorted by CREATION_DATE descending, so getFirstRow below yields the newest
    // one, which is treated as the active subscription.
    devObj.sortRows("Subscriptions",new SortColumn[] { new SortColumn("Subscriptions", "CREATION_DATE",false) });

    Row serviceClientRow = devObj.getRow("Service_Client");
    Row serviceAccountRow = devObj.getRow("Service_Account");
    // A Service_Account row must be found; its SERVICE_ACCOUNT_ID is read without a null check.
    Long serviceAccountId = (Long) serviceAccountRow.get("SERVICE_ACCOUNT_ID");
    if(devObj.containsTable("Subscriptions")) {
      activeSubscriptionRow = devObj.getFirstRow("Subscriptions");
    } else {
      LOGGER.log(Level.SEVERE,"Deleting a account that does not have Subscription Entry");
    }
    if(activeSubscriptionRow != null) {
        ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", devSpaceId.toString());
        ZCServicePlan zcservicePlan = devSCBean.getZCServicePlan(zcservice.getServiceId());
        Service_Plan activeServicePlan = zcservicePlan.getServicePlan((Long) activeSubscriptionRow.get("SERVICE_PLAN_ID"));
        String planName = activeServicePlan.getName();
        // A subscription counts as paid when it is not a trial and its plan name is neither "Free"
        // nor "Free Plan", ignoring case. A trial on a plan named "Gold" is therefore not paid.
        boolean isInTrialSubscription = (boolean) activeSubscriptionRow.get("IS_TRAIL");
        boolean isPaidPlan = !isInTrialSubscription && !planName.equalsIgnoreCase("Free") && !planName.equalsIgnoreCase("Free Plan");
        if (isPaidPlan && !isStageService && !isEdiscovery) {
          LOGGER.log(Level.SEVERE,"[ZCP]DELETE PLATFORM CLIENT ACCOUNT - Aborting delete, Paid subscription found for :: {0}",clientSpaceId);
          throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.ACTIVE_PAID_SUBSCRIPTION);
        } else if (platformService == PlatformService.BOOKINGS && isInTrialSubscription && !isStageService) {
          try {
              // A bookings trial outside stage is cancelled at the payment store using the plan's
              // payment id and the subscription's payment profile id. A failure is only logged, so
              // deletion continues.
              ServicePaymentAPIUtil.cancelTrialFromStore(platformService.getPaymentService(),zcservice.getPaymentServiceId(), activeServicePlan.getPaymentPlanId(), activeSubscriptionRow.get("PAYMENT_PROFILE_ID").toString(), clientSpaceId.toString());
          } catch (Exception errorMessage) {
              LOGGER.log(Level.SEVERE,"[ZCP][INFO] DELETE PLATFORM CLIENT ACCOUNT  -> CANCEL BOOKINGS TRIAL API ERROR");
          }
        }
    }

    // The ZohoOneOrg check is skipped for eDiscovery. The refusal is rethrown by the first catch,
    // while any other API error is only logged and deletion goes on.
    if (zcservice.isZohoBookings() && !isEdiscovery) {
      try {
          ZohoOneOrg zohoOneOrg = ZohoOneAPIUtil.getZohoOneOrg(AccountsConstants.ServiceOrgType.BOOKINGS.getType(), clientSpaceId);
          if (zohoOneOrg != null) {
            LOGGER.log(Level.SEVERE,"[ZCP]DELETE PLATFORM CLIENT ACCOUNT - Aborting delete, Zoho-One org found for :: {0}, ZohoOneOrg :: {1}",new Object[] {clientSpaceId, zohoOneOrg});
            throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.USER_UNDER_ZOHO_ONE_ORG);
          }
      } catch (ServiceCreatorException e) {
          throw e;
      } catch (Exception e) {
          LOGGER.log(Level.SEVERE,"[ZCP]DELETE PLATFORM CLIENT ACCOUNT - ERROR IN ZOHO-ONE API ",e);
      }
    }

    Long accountId = (Long) serviceAccountRow.get("ACCOUNT_ID");
    Row accountRow = devObj.getRow("Account",ZCCriteria.get(new Column("Account", "ACCOUNT_ID"), accountId, QueryConstants.EQUAL));
    LOGGER.log(Level.SEVERE,"[ZCP][INFO]DELETE PLATFORM CLIENT ACCOUNT - Delete space Started for clientSpaceId :: {0}, AccountId :: {1}, ServiceAccountId :: {2}",new Object[] {clientSpaceId, accountId, serviceAccountId});

    // Pending SendServiceEmailTask and ServiceTrialPlanDisableTask schedules for the client space
    // are removed, matched by their simple class names.
    ServiceCreatorUtils.removeScheduleFromDb(new String[] {SendServiceEmailTask.class.getSimpleName(), ServiceTrialPlanDisableTask.class.getSimpleName()}, clientSpaceId.toString());

    // The Service_Client row is deleted when the account has one, and the Account row otherwise;
    // the change is then saved with an update.
    if(serviceClientRow != null) {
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
    // Only users with an eligible role are processed, excluding the emails listed in ZC_EMAIL_IDS.
    Criteria myUsersCri = ZCCriteria.get(new Column("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, QueryConstants.IN);
    myUsersCri = myUsersCri.and(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), DataModelConstants.ZC_EMAIL_IDS.toArray(), QueryConstants.NOT_IN));
    myUsersQuery.setCriteria(myUsersCri);

    DataObject myUsersDobj = clientPers.get(myUsersQuery);
    Iterator<?> myUsersRows = myUsersDobj.getRows("MyUsers");
    ArrayList<Long> myUsersZuid = new ArrayList<Long>();
    // The client space's creator user id is needed for registry removal; when it is null, registry
    // entries are kept.
    Long creatorUserId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(clientSpaceId);
    long adminZuid = 0L;
    Row userRow = null;
    while (myUsersRows.hasNext()) {
      try
      {
        userRow = (Row) myUsersRows.next();
        long zuid = (Long) userRow.get("ZUID");
        Long registryId = (Long) userRow.get("REGISTRY_ID");
        // A zuid of 0 is not collected, so such users are not sent to the IAM removal at the end.
        if (zuid != 0L) {
          myUsersZuid.add(zuid);
        }
        // adminZuid keeps the zuid of the first super admin row seen; later super admins do not
        // replace it.
        if ((adminZuid == 0L) && ((Integer) userRow.get("ROLE")).intValue() == ZCAccountUsers.UserRoles.SUPER_ADMIN.getIntValue()) {
          adminZuid = zuid;
        }
        String email = (String) userRow.get("EMAIL_ID");
        String updatedEmail = email + "_del";
        String domainName = null;
        if (email.contains("@")) {
          domainName = email.substring(email.lastIndexOf(64) + 1);
          updatedEmail = email.substring(0, email.indexOf(64)) + "_del@" + domainName;
        }
        Long userId = (Long) userRow.get("USER_ID");
        userRow.set("STATUS", "Deleted");
        userRow.set("USER_STATUS", Integer.valueOf(User.ActivityStatus.DELETED.getIntStatus()));
        userRow.set("CONFIRMATION_STATUS", "INVITED");
        userRow.set("USER_CONFIRMATION_STATUS", Integer.valueOf(User.InvitationStatus.INVITED.getIntStatus()));
        userRow.set("EMAIL_ID", updatedEmail);
        userRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
        myUsersDobj.updateRow(userRow);
        // The whole users DataObject is saved after each row, so rows already processed stay saved
        // if a later user fails.
        clientPers.update(myUsersDobj);
        // The user's rows are removed by USER_ID from seven tables: MyAppUsers, User_Applications,
        // My_Shared_Pages, My_Shared_Components, User_Components, Unique_Resources and
        // User_Permissions.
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
        // A registry entry is deleted only when the zuid is positive and both registryId and
        // creatorUserId are known.
        if ((zuid > 0L) && (registryId != null) && (creatorUserId != null)) {
          RegistryAccessApiImpl.getInstance().deleteRegistryUser(new RegistryUser(creatorUserId, registryId, zuid));
        }
      }
      catch (Exception e)
      {
        // A failure for one user is logged with that user's id, and the loop moves on to the next
        // user.
        LOGGER.log(Level.SEVERE,"Deletion failed for userId : {0}",new Object[] { userRow.get("USER_ID") });
      }
    }
    // The client scope's own bean is used so that the portal domain removal and workflow disabling
    // run against the client space.
    ServiceCreatorBean cliSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean",clientSpaceId.toString());
    cliSCBean.deletePortalDomains(appLinkName);
    cliSCBean.disableUserSchedules();
    // The workspace mapping is removed unless adminZuid is 0 and the request URI contains
    // admin/home/deletePlatformClient. The current request is only read when adminZuid is 0.
    if ((adminZuid != 0L) || !(SecurityUtil.getCurrentRequest().getRequestURI().contains("admin/home/deletePlatformClient"))) {
      SharedWorkspacesFnBean sharedWorkSpacesFnBean = SharedWorkspacesFnBean.getInstance();
      sharedWorkSpacesFnBean.removeUserWorkspace(adminZuid, clientSpaceId);
    }
    SpaceUtil.clearCache(clientSpaceId);
    // File deletion errors are logged as no file found and do not stop the deletion.
    try {
      ZFileAPI.getInstance().deleteAllZFiles(clientSpaceId.toString(), "CREATOR");
      DFileAPI.deleteAllDFiles(clientSpaceId.toString(), "CREATOR");
    } catch (Exception e) {
        LOGGER.log(Level.SEVERE,"[ZCP][INFO] DELETE PLATFORM CLIENT ACCOUNT - NO FILE FOUND");
    }
    ServiceOrgAPI serviceOrgApi = IAMProxy.getInstance().getServiceOrgAPI();
    int serviceOrgType = platformService.getServiceOrgTypeInt();
    // IAM cleanup runs only if some user had a nonzero zuid. For NON_ZOHO services, each zuid is
    // removed from the app account and client users of the Platform_Service ZAID. For other
    // services, the service org of that type is closed once.
    if(!myUsersZuid.isEmpty()){
        if(platformService == PlatformService.NON_ZOHO){
          Row platformServiceRow = devObj.getRow("Platform_Service");
          String zaid = platformServiceRow.get("ZAID").toString();
          for(Long eachUser: myUsersZuid) {
            boolean appAccountstatus = ServiceCreatorUtils.removeAppAccountMember(clientSpaceId, eachUser,zaid);
            LOGGER.log(Level.SEVERE,"[ZCP][INFO] DELETE PLATFORM CLIENT ACCOUNT - Removing From IAM CREATOR-ORG zuids :: {0}, zsoid :: {1}, serviceOrgType :: {2}, appAccountstatus{3}",new Object[] {eachUser, clientSpaceId, serviceOrgType, appAccountstatus});
            CreatorIAMUtil.deleteClientUsers(zaid, eachUser,clientSpaceId);
          }
          SpaceUtil.clearCache(adminZuid);
        } else { 
          boolean isServiceOrgClosed = serviceOrgApi.closeServiceOrg(serviceOrgType,clientSpaceId);
          LOGGER.log(Level.SEVERE,"IAM service org closed for Bookings :: {0}",new Object[] {isServiceOrgClosed});
       }
    }
  LOGGER.log(Level.SEVERE,"[ZCP][INFO] DELETE PLATFORM CLIENT ACCOUNT - Delete space completed for clientSpaceId :: {0}",clientSpaceId);
  }

  /**
   * Switches off every App_Workflows entry in the current space whose TYPE is 4 or 3 by setting
   * its status to 0 through the population bean.
   */
  @Override
  public void disableUserSchedules() throws Exception{
   PopulationBean populationBean = PopulationBeanImpl.getInstance();
       SelectQuery workFlowQuery = new SelectQueryImpl(new Table("App_Workflows"));
       workFlowQuery.addSelectColumns(Arrays.asList(new Column[] { new Column("App_Workflows", "WORKFLOW_ID"),new Column("App_Workflows", "TYPE"),new Column("App_Workflows", "APPLICATION_ID"), new Column("App_Workflows", "LINK_NAME") }));
       workFlowQuery.setCriteria(ZCCriteria.get(new Column("App_Workflows", "TYPE"), new Integer[] {4,3},8));
       DataObject workflowDObj = ZohoCreatorUtil.getPersistence().get(workFlowQuery);
       Iterator<Row> appWorkflowItr = workflowDObj.getRows("App_Workflows");
       while(appWorkflowItr.hasNext()) {
         Row row = appWorkflowItr.next();
         // Each workflow's app is looked up by its APPLICATION_ID because changeWorkflowStatus
         // works on a ZCApplication plus the workflow link name.
         ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication((Long) row.get("APPLICATION_ID"));
         populationBean.changeWorkflowStatus(zcApp, (String) row.get("LINK_NAME"), 0,false);
       }
  }
  @Override
  public ZCServiceClients getZCServiceClients(Long serviceId)throws Exception{
    return MetaManagerBeanImpl.getInstance().getZCServiceClients(serviceId);
  }
  @Override
  public ZCPScriptOutPut executeScriptForPlatform(ZCPScriptInfo zcpScriptInfo) throws Exception{
      ZCPScriptProcessor processor = ZCPScriptProcessor.getInstance(zcpScriptInfo);
      return processor.execute();

  }

  @Override
  public void addBookingsDataspace(String zid,String zuid) throws Exception{
	    ServiceCreatorUtils.addBookingsDataspace(zid,zuid);  
  }
  
  /**
   * Errors are logged and swallowed. If markActiveinCassandra throws, the service client is not
   * marked active.
   */
  @Override
  public void markBookingsUserAsActive(String scopeId,Long serviceId) throws Exception{
   try {
		  ServiceCreatorUtils.markActiveinCassandra(scopeId);
		  ServiceCreatorUtils.markServiceClientAsActive(scopeId, serviceId);
		} catch(Exception e) {
		  LOGGER.log(Level.SEVERE,"ERROR WHILE MARKING CLIENT AS ACTIVE :: {0}",scopeId);
	    }
  }

    @Override
    public Long getLatestPublishedMajorVersion(Long packageId, Long productionAppId) throws Exception{
        return ServiceCreatorUtils.getLatestPublishedMajorVersion(packageId,productionAppId);
    }

    @Override
    public ZCServiceHandlers getZCServiceHandlers(Long appId) throws Exception{
        return ZCServiceHandlers.getInstance(appId);
    }

    @Override
    public ZCServiceSettings getZCServiceSettings(Long serviceId) throws Exception{
        return ZCServiceSettings.getInstance(serviceId);
    }

    @Override
    public ZCServiceLive getZCServiceLive(Long serviceId) throws Exception{
        return ZCServiceLive.getInstance(serviceId);
    }

    @Override
    public ZCServiceApproval getZCServiceApproval(Long serviceId) throws Exception{
        return ZCServiceApproval.getInstance(serviceId);
    }

    @Override
    public ZCServiceTemplates getZCServiceTemplates(Long serviceId) throws Exception{
        return ZCServiceTemplates.getInstance(serviceId);
    }

    @Override
    public ZCServiceAPI getZCServiceAPI(Long appId) throws Exception{
        return ZCServiceAPI.getInstance(appId);
    }

    /**
     * Gives a free placeholder Account of service serviceId, one whose LINK_NAME is "zcp_link", to
     * a new client email and returns its SCOPE_ZAID. The locked select reads placeholders and any
     * account already using the email. If one of those rows has the email, USER_ALREADY_EXISTS is
     * thrown; otherwise the first placeholder takes the email and linkName. At least one
     * placeholder row must exist.
     */
    @Override
    public String updateAccount(String email, String linkName, Long serviceId) throws Exception{

      SelectQuery selectQuery = new SelectQueryImpl(new Table("Account"));
      selectQuery.addSelectColumn(new Column("Account", "ACCOUNT_ID"));
      selectQuery.addSelectColumn(new Column("Account", "SUPER_ADMIN_EMAIL"));
      selectQuery.addSelectColumn(new Column("Account", "SCOPE_ZAID"));
      selectQuery.addSelectColumn(new Column("Account", "LINK_NAME"));
      selectQuery.addSelectColumn(new Column("Service_Account", "SERVICE_ACCOUNT_ID"));

      selectQuery.addJoin(new Join(new Table("Account"), new Table("Service_Account"), new String[]{"ACCOUNT_ID"}, new String[]{"ACCOUNT_ID"},  1));

      Criteria serviceCriteria = ZCCriteria.get(new Column("Service_Account","SERVICE_ID"),serviceId,QueryConstants.EQUAL);
      Criteria linknameCriteria = ZCCriteria.get(new Column("Account","LINK_NAME"),"zcp_link",QueryConstants.EQUAL);
      Criteria emailCriteria = ZCCriteria.get(new Column("Account","SUPER_ADMIN_EMAIL"),email,QueryConstants.EQUAL);

      selectQuery.setCriteria(serviceCriteria.and(linknameCriteria.or(emailCriteria)));
      // The select is made with a lock, so the rows read here are held while this method checks
      // and updates them.
      selectQuery.setLock(true);

      Persistence persistence = ZohoCreatorUtil.getPersistence();
      DataObject accountDoj = persistence.get(selectQuery);
      Row clientRow = accountDoj.getRow("Account",emailCriteria);
      if(clientRow != null){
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
    public void publishToClient(String developerScopeId, Long productionAppId, Long packageId, Long versionId, String ipAddress, Long clientZAID, String appLinkName) throws Exception{
        PackageAction packageAction = new PackageAction();
        // The client publish gets the client ZAID, developer scope, production app id and version.
        // A null versionId is passed as null rather than as a string.
        packageAction.clientPublish(clientZAID,Long.parseLong(developerScopeId),productionAppId,versionId != null ? versionId.toString() :null,null);
    }

  /**
   * These DataAccess wrappers run the given query or criteria in the scope this bean was looked up
   * for. Other methods, such as deleteClientPortalDomains, use the "Public" bean to reach the
   * public database.
   */
  @Override
  public void updateSpaceIdTable(UpdateQuery updateQuery) throws Exception{
    DataAccess.update(updateQuery);
  }

  @Override
  public void deleteZCCustomDomainUrls(Criteria deleteCriteria) throws Exception{
    DataAccess.delete(deleteCriteria);
  }

  @Override
  public Iterator<Row> getZuidIterator(SelectQuery selectQuery, String table) throws Exception{
    DataObject dobj = DataAccess.get(selectQuery);

    return dobj.getRows(table);
  }

  @Override
  public Row getMyUserRow(SelectQuery selectQuery) throws Exception{
    DataObject dobj = DataAccess.get(selectQuery);
    return dobj.getRow("MyUsers");
  }

    /**
     * Removes a portal's custom and default domain mappings and invalidates the related caches;
     * every error is caught and logged, never thrown. The ZCCustomDomain_Urls deletes go through
     * the bean looked up for "Public".
     */
    @Override
    public void deleteClientPortalDomains(String appLinkName) throws Exception{
        try {
            DataObject portalDobj= ClientPortalUtil.getCustomerPortalDobj(appLinkName,null);
            ServiceCreatorBean publicBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", "Public");
            if (portalDobj.isEmpty()) {
                LOGGER.log(Level.SEVERE, "Customer Portal is not configured.");
            } else {
                Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
                Row portalRow = portalDobj.getRow("Customer_Portals");
                Long zaid = (Long) portalRow.get("IAM_PORTAL_ID");
                Long customDomainId = (Long) portalRow.get("CUSTOM_DOMAIN");
                String defaultDomainName = (String) portalRow.get("DOMAIN");
                if (customDomainId != null) {
                    DataObject myDomainDobj = DataAccess.get("My_Domains", new Criteria(new Column("My_Domains","MY_DOMAIN_ID"), customDomainId, QueryConstants.EQUAL));
                    Row myDomainRow = myDomainDobj.getRow("My_Domains");
                    String customDomainName = (String) myDomainRow.get("DOMAIN_NAME");
                    publicBean.deleteZCCustomDomainUrls(ZCCriteria.get(new Column("ZCCustomDomain_Urls", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, QueryConstants.EQUAL).and(ZCCriteria.get(new Column("ZCCustomDomain_Urls", "CUSTOMDOMAIN_URL"), customDomainName, QueryConstants.EQUAL)));
                    // The IAM org domain is deleted only for custom domains that do not end with
                    // UNIQ_SUBDOMAIN_PORTAL_DOMAIN.
                    if(!customDomainName.endsWith(ClientPortalUtil.UNIQ_SUBDOMAIN_PORTAL_DOMAIN)) {
                        IAMProxy.getInstance().getClientPortalAPI(zaid.toString()).deletePortalOrgDomain(zaid.toString(), customDomainName);
                    }
                    PublicUserMetaManagerBeanImpl.getInstance().invalidateCreatorUserIdForCustomDomain(customDomainName);
                }
                // The default domain is handled separately and only when a My_Domains row exists
                // for it. No IAM call is made for it.
                if (defaultDomainName != null) {
                    DataObject myDomainDobj = DataAccess.get("My_Domains", new Criteria(new Column("My_Domains","DOMAIN_NAME"), defaultDomainName, QueryConstants.EQUAL));
                    if (!myDomainDobj.isEmpty()){
                        Row myDomainRow = myDomainDobj.getRow("My_Domains");
                        String customDomainName = (String) myDomainRow.get("DOMAIN_NAME");
                        publicBean.deleteZCCustomDomainUrls(ZCCriteria.get(new Column("ZCCustomDomain_Urls", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, QueryConstants.EQUAL).and(ZCCriteria.get(new Column("ZCCustomDomain_Urls", "CUSTOMDOMAIN_URL"), customDomainName, QueryConstants.EQUAL)));
                        PublicUserMetaManagerBeanImpl.getInstance().invalidateCreatorUserIdForCustomDomain(customDomainName);
                    }
                }
                PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
                Long creator_Space_Surrogate_Key = pMmbi.getCreatorUserIdByZid(MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId());
                PublicUserMetaManagerBeanImpl.getInstance().invalidateZCUserForCreatorUserId(creator_Space_Surrogate_Key);
                PublicUserMetaManagerBeanImpl.getInstance().invalidateZidDetailsForCreatorUserId(creator_Space_Surrogate_Key);
            }
        } catch(Exception e) {
          LOGGER.log(Level.SEVERE,"[ZCP][DELETE INACTIVE CLIENT TASK] Exception while deleting portal domains",e);
        }
    }

    /**
     * Returns the next value of the Scheduler_Task_Input.SCHEDULE_ID sequence, after the
     * appcreator generator values are initialized.
     */
    @Override
  public Long getEDiscoveryJobId() throws Exception{

    SequenceGeneratorRepository.initGeneratorValues("appcreator");
    return (Long) SequenceGeneratorRepository.get("Scheduler_Task_Input.SCHEDULE_ID").nextValue();
  }
  
  /**
   * Exports data of the app with link name "bookings" for an eDiscovery request. The thread-local
   * app link name is set before the backup runs.
   */
  @Override
  public void handleEDiscoveryExport(EDiscoveryRequest eDiscoveryRequest) throws Exception {
    BookingsBackupAppParams backupAppParams = new BookingsBackupAppParams();
    backupAppParams.setAppLinkName("bookings");
    backupAppParams.setEDiscoveryRequest(eDiscoveryRequest);
    BookingsAppBackupStream backupApp = new BookingsAppBackupStream(backupAppParams);
    FunctionBeanConfig.CURRENT_APP_LINK_NAME.set("bookings");
    backupApp.setBackupData(BookingsAppBackupDataImpl.getInstance());
    backupApp.backupData();
  }
  
  /**
   * Restores eDiscovery data into the "bookings" app. Unlike the export, it does not set the
   * thread-local app link name.
   */
  @Override
  public void handleEDiscoveryImport(EDiscoveryRequest eDiscoveryRequest) throws Exception {
    BookingsRestoreAppParams restoreAppParams = new BookingsRestoreAppParams();
    restoreAppParams.setAppLinkName("bookings");
    restoreAppParams.setEDiscoveryRequest(eDiscoveryRequest);
    BookingsAppRestoreStream restoreApp = new BookingsAppRestoreStream(restoreAppParams);
    restoreApp.doRestoreData();
  }

  @Override
  public void updateComponentModifiedTime(Long appId,PackageConstants.PackageComponentType componentType,Long componentId,PackageConstants.PackageComponentStatus packageComponentStatus) {
    AppUpdateManager.getInstance(appId).updateModifiedTime(componentType,componentId,packageComponentStatus.getStringValue());
  }


    /**
     * Signs up a new workspace on the extension builder plan, with the current user's primary
     * email as admin, and returns its scope id. The Sigma_Workspace row is then written through
     * the bean looked up for the new scope id, so it is stored in the new workspace's persistence.
     */
    @Override
    public Long createExtensionBuilderWorkspace(Long spaceId, String name) throws Exception {
        SignupInfo signupInfo = new SignupInfo(Service.CREATOR_PLATFORM_EXTENSIONS_ACCT);
        signupInfo.setPlanNo(CreatorPlan.EXTENSION_ORG_BUILDER_PLAN.getPlanNo());
        signupInfo.setSpaceId(spaceId);
        CreatorUser user = CreatorIAMUtil.getCurrentUser();
        signupInfo.setAdminEmail(user.getPrimaryEmail());
        signupInfo.setC6Signup(Boolean.TRUE);
        OtherServiceSignupBean signupBean = new OtherServiceSignupImpl();
        Long scopeId = signupBean.doSignup(signupInfo);

        ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBeanST",scopeId.toString());
        serviceCreatorBean.addSigmaWorkspace(spaceId, name);
        return scopeId;
    }

    @Override
    public void addSigmaWorkspace(Long spaceId, String name) throws Exception {
        DataObject dObj = DataAccess.constructDataObject();
        Row sigmaWorkspace = new Row("Sigma_Workspace");
        sigmaWorkspace.set("ZC_ACCOUNT_ID", ExtensionUtil.getZCAccountId());
        sigmaWorkspace.set("SIGMA_ZSOID",spaceId);
        sigmaWorkspace.set("WORKSPACE_NAME",name);
        dObj.addRow(sigmaWorkspace);
        ZohoCreatorUtil.getPersistence().update(dObj);
    }

    /**
     * Creates a hidden app with a unique link name for the extension and sets the login user up in
     * it. That covers default teams and roles, app ownership, and a MyAppUsers entry with the
     * roles CEO and Administrator. It then stores the Extension row and its Extension_App_Based
     * link to the app in one update and returns the saved DataObject.
     */
    @Override
    public DataObject createExtension(Extension extension, String creatorSpace) throws Exception {

        String appLinkName = ExtensionUtil.generateUniqueAppLinkName(extension.getDisplayName(), creatorSpace);

        DataObject appDataObj = ZohoIntegrationUtil.createHiddenApplication(extension.getDisplayName(), appLinkName, creatorSpace);

        Row webApplication = appDataObj.getFirstRow("WebApplication");
        Long appId = webApplication.getLong("APPLICATION_ID");
        String appName = webApplication.getString("APPLICATION_NAME");

        Long loginUserId = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
        OrgUtil.populateDefaultTeamsAndRoles(appId, loginUserId);

        OrgUtil.addOrUpdateOrgAppOwner(appId, AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
        OrgUtil.addOrUpdateMyAppUsers(loginUserId, appId, appName, "CEO", "Administrator", "Active", creatorSpace);


        Persistence persistence = ZohoCreatorUtil.getPersistence();
        DataObject extensionDataObj = DataAccess.constructDataObject();
        Row extensionRow = new Row("Extension");
        extensionRow.set("ZC_ACCOUNT_ID", ExtensionUtil.getZCAccountId());
        extensionRow.set("DISPLAY_NAME",extension.getDisplayName());
        extensionRow.set("UUID",extension.getUuid());
        extensionRow.set("DESCRIPTION",extension.getDescription());
        extensionRow.set("CREATED_DATETIME",System.currentTimeMillis());
        extensionRow.set("MODIFIED_DATETIME",System.currentTimeMillis());
        extensionDataObj.addRow(extensionRow);

        Row extensionAppBased = new Row("Extension_App_Based");
        // The link row copies EXTENSION_ID from the extension row in the same DataObject, and both
        // are saved together by the update below.
        extensionAppBased.set("EXTENSION_ID",extensionRow.get("EXTENSION_ID"));
        extensionAppBased.set("APPLICATION_ID",appId);
        extensionDataObj.addRow(extensionAppBased);

        return persistence.update(extensionDataObj);
    }

    @Override
    public String createAndSyncExtensionVersion(Long extensionId, Long appId, String version, String description) throws Exception {

        // The extension must have a UUID; get() on an empty Optional throws before any version is
        // created.
        String uuid = ExtensionUtil.getExtensionUUID(extensionId).get();

        // Create the new version in Creator Platform
        ExtensionADLMUtil.generateNewVersion(appId,version,description);
        // Widgets are published on the platform before the external version is requested. The
        // value returned is the highestVersion reported in the response's appObj.
        Widget.getInstance().publishAll(appId);

        // Create the new version in Sigma
        JSONObject response = ExtensionUtil.createNewVersionInSigma(extensionId.toString(),uuid);
        JSONObject appObj = response.getJSONObject("appObj");
        return appObj.getString("highestVersion");
    }

    @Override
    public Optional<String> getExtensionUUID(Long extensionId) throws Exception {
        return ExtensionUtil.getExtensionUUID(extensionId);
    }

    @Override
    public void mapLatestExtensionVersionToApps(Long extensionId, Long[] appIds) throws Exception {

        // Both a previous and a latest version must exist for the extension; get() on either empty
        // Optional throws before any update.
        Long previousExtensionVersionId = InstalledExtensionUtil.getPreviousVersionId(extensionId).get();
        Long previousWidgetId = InstalledExtensionUtil.getWidgetIdByVersion(previousExtensionVersionId);


        Long latestVersionId = InstalledExtensionUtil.getLatestVersionId(extensionId).get();
        Long latestWidgetId = InstalledExtensionUtil.getComponentIdFromLatestVersion(extensionId, ExtensionConstants.ExtensionComponent.WIDGETS);



        // Widget parameters are remapped first because updateWidgetConfigParams selects proxy rows
        // by previousWidgetId. Once App_Proxy_Widget points at the latest widget below, those rows
        // could no longer be found that way.
        updateWidgetConfigParams(appIds, previousWidgetId, latestWidgetId);

        UpdateQuery updateWidget = new UpdateQueryImpl("App_Proxy_Widget");
        updateWidget.setUpdateColumn("WIDGET_ID",latestWidgetId);
        // Only proxies in the given apps that still use the previous widget are repointed. Proxies
        // already on another widget are left alone.
        updateWidget.setCriteria(ZCCriteria.get(Column.getColumn("App_Proxy_Widget","APPLICATION_ID"), appIds, QueryConstants.IN ).and(ZCCriteria.get(Column.getColumn("App_Proxy_Widget","WIDGET_ID"), previousWidgetId, QueryConstants.EQUAL )));
        ZohoCreatorUtil.getPersistence().update(updateWidget);


        // The app-to-extension mapping records the latest version, the login user as modifier and
        // the current time.
        UpdateQuery updateAppMapping = new UpdateQueryImpl("Application_Extensions");
        updateAppMapping.setUpdateColumn("VERSION_ID",latestVersionId);
        updateAppMapping.setUpdateColumn("MODIFIED_BY",AppCreatorAuthUtil.getUserIdForZuid(AppCreatorUtil.getLoginUserZuid()));
        updateAppMapping.setUpdateColumn("MODIFIED_DATETIME",System.currentTimeMillis());
        updateAppMapping.setCriteria(ZCCriteria.get(Column.getColumn("Application_Extensions","APPLICATION_ID"), appIds, QueryConstants.IN ).and(ZCCriteria.get(Column.getColumn("Application_Extensions","EXTENSION_ID"), extensionId, QueryConstants.EQUAL )));
        ZohoCreatorUtil.getPersistence().update(updateAppMapping);

        // The modified time of every given app is updated in one bulk call.
        AppUpdateManager.bulkUpdateWebAppModifiedTime(List.of(appIds));
    }

    /**
     * Moves the per-app widget parameter rows from the previous widget to the latest one. A
     * parameter linked by name is repointed to its new id, and one deleted in the latest widget
     * has its row removed. A parameter added in the latest widget gets a new row for every proxy
     * widget, and all changes are saved in one update. For example, old {A:1, B:2} and new {A:11,
     * C:13} gives 1 becoming 11, the 2 rows removed, and a 13 row per proxy.
     */
    private static void updateWidgetConfigParams(Long[] appIds, Long previousWidgetId, Long latestWidgetId)
            throws DataAccessException
    {
        WidgetParamDiff widgetParamDiff = new WidgetParamDiff(previousWidgetId, latestWidgetId);

        // For a param add/delete/update  properly handle the recreation business logic
        Map<Long, Long> paramIdsLinkedByName = widgetParamDiff.getParamIdsLinkedByName();
        Set<Long> paramsRemovedInUpdate = widgetParamDiff.getParamsDeletedInSecond();
        Set<Long> paramsAddedInUpdate = widgetParamDiff.getParamsAddedInSecond();


        DataObject appProxyWidgetParamDO = WidgetsUtil.getAppProxyWidgetParamDO(appIds, previousWidgetId);
        for (Iterator<Row> appProxyParamRows = appProxyWidgetParamDO.getRows("App_Proxy_Widget_Param");
             appProxyParamRows.hasNext(); ) {
            Row appProxyParamRow = appProxyParamRows.next();
            long oldParamId = appProxyParamRow.getLong("PARAM_ID");
            // A parameter id that is neither linked nor deleted keeps its row unchanged.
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
            // New parameter rows are added for every App_Proxy_Widget row in the DataObject, so
            // each proxy in the given apps gets each parameter added in the latest widget.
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
     * Records a newly installed extension and its component. The component is installed first, and
     * its id is stored on the bean. Then the Installed_Extension row and a RECENT
     * Installed_Extension_Version row are saved, and the generated ids are copied back onto the
     * bean. Only a WIDGETS component then gets a component entry; other types get none.
     */
    @Override
    public void installExtension(ExtensionInstallBean extensionInstallBean) throws Exception {

        Row installedExtension = new Row("Installed_Extension");
        installedExtension.set("DISPLAY_NAME",extensionInstallBean.getExtensionName());
        installedExtension.set("LINK_NAME", ExtensionInstaller.generateUniqueLinkName(extensionInstallBean.getExtensionName()));
        installedExtension.set("UUID",extensionInstallBean.getAppUUID());
        installedExtension.set("TYPE",extensionInstallBean.getExtensionType().getType());
        installedExtension.set("ZC_ACCOUNT_ID",MetaManagerBeanImpl.getInstance().getAccount().getAccountId());
        installedExtension.set("DEVELOPER_SCOPE",extensionInstallBean.getPortalId());
        installedExtension.set("VERSION",extensionInstallBean.getVersion());
        installedExtension.set("INSTALLED_DATETIME",System.currentTimeMillis());
        installedExtension.set("UPDATED_DATETIME",System.currentTimeMillis());


        // The install runs before any extension row is written, so a failing install leaves no
        // Installed_Extension rows behind.
        Long componentId = ExtensionADLMUtil.install(extensionInstallBean, null);
        extensionInstallBean.setComponentId(componentId);

        DataObject extensionDO = DataAccess.constructDataObject();
        extensionDO.addRow(installedExtension);
        // The extension row is added before the version row is built, so the EXTENSION_ID copied
        // into the version row is the value assigned on save.
        ZohoCreatorUtil.getPersistenceLite().add(extensionDO);


        Row installedExtensionVersion = new Row("Installed_Extension_Version");
        installedExtensionVersion.set("EXTENSION_ID", installedExtension.get("EXTENSION_ID"));
        installedExtensionVersion.set("VERSION_SEQUENCE", InstalledExtensionUtil.VersionSequence.RECENT.intValue());
        installedExtensionVersion.set("VERSION_VALUE", extensionInstallBean.getVersion());

        extensionDO.addRow(installedExtensionVersion);

        ZohoCreatorUtil.getPersistenceLite().update(extensionDO);

        // VERSION_ID is read after the update that saved the version row. The extension id is read
        // from the DataObject rather than from the Row.
        extensionInstallBean.setExtensionVersionId((Long) installedExtensionVersion.get("VERSION_ID"));
        extensionInstallBean.setExtensionId((Long) extensionDO.getFirstValue("Installed_Extension", "EXTENSION_ID"));

        int componentType = extensionInstallBean.getExtensionComponentType();
        ExtensionConstants.ExtensionComponent extensionComponentType = ExtensionConstants.ExtensionComponent.getExtensionType(componentType);
        // Only WIDGETS has a case; any other component type falls through the switch with nothing
        // done.
        switch (extensionComponentType){
            case WIDGETS -> InstalledExtensionUtil.addExtensionComponentEntry(extensionInstallBean);
        }
    }


    /**
     * Rotates the stored versions of an installed extension and installs the new version's widget.
     * With no version rows, a PREVIOUS row from Installed_Extension's current VERSION and a RECENT
     * row for the new version are added. Otherwise PREVIOUS is deleted, RECENT becomes PREVIOUS,
     * and a new RECENT is added. For example, PREVIOUS 1.0 and RECENT 1.1 updated to 1.2 leave
     * PREVIOUS 1.1 and RECENT 1.2.
     */
    @Override
    public void updateInstalledExtension(ExtensionInstallBean extensionInstallBean) throws Exception {

        Long extensionId = extensionInstallBean.getExtensionId();
        String currentVersion = extensionInstallBean.getVersion();

        UpdateQuery updateInstalledExtension = new UpdateQueryImpl("Installed_Extension");
        updateInstalledExtension.setUpdateColumn("DISPLAY_NAME",extensionInstallBean.getExtensionName());
        updateInstalledExtension.setUpdateColumn("UPDATED_DATETIME",System.currentTimeMillis());
        updateInstalledExtension.setUpdateColumn("VERSION",extensionInstallBean.getVersion());
        updateInstalledExtension.setCriteria(ZCCriteria.get(Column.getColumn("Installed_Extension", "EXTENSION_ID"), extensionId, QueryConstants.EQUAL));

        DataObject dataObject = InstalledExtensionUtil.getExtensionVersionDO(extensionId);

        if(dataObject.isEmpty()) {
            addPreviousVersion(dataObject, extensionId);
            addRecentVersion(dataObject, extensionId, currentVersion);
        } else {
            // Deleting the old PREVIOUS first leaves a single PREVIOUS once RECENT is relabelled.
            // It throws, before anything is deleted, when an app still refers to that old version.
            deletePreviousIfExists(dataObject);
            markRecentAsPrevious(dataObject);
            addRecentVersion(dataObject, extensionId, currentVersion);
        }
        // The Installed_Extension update is applied only after the version rows are saved.
        // addPreviousVersion has already read the old VERSION by then, so PREVIOUS gets the old
        // value.
        AppCreatorUtil.getPersistenceLite().update(dataObject);
        AppCreatorUtil.getPersistenceLite().update(updateInstalledExtension);

        // The widget is installed after the version rows are saved and is mapped to the now stored
        // RECENT VERSION_ID.
        long widgetId = ExtensionADLMUtil.install(extensionInstallBean, null);

        long recentVersionId = dataObject.getRow("Installed_Extension_Version", InstalledExtensionUtil.VersionSequence.RECENT.getCriteria()).getLong("VERSION_ID");
        mapWidgetToExtensionVersion(widgetId, recentVersionId);
    }

    /**
     * The PREVIOUS row takes the VERSION currently stored on Installed_Extension, so it must run
     * before that column is updated.
     */
    private void addPreviousVersion(DataObject dataObject, long extensionId) throws DataAccessException {
        String previousVersion = InstalledExtensionUtil.getVersionFromInstalledExtension(extensionId);

        Row previousVersionRow = new Row("Installed_Extension_Version");
        previousVersionRow.set("EXTENSION_ID", extensionId);
        previousVersionRow.set("VERSION_SEQUENCE", InstalledExtensionUtil.VersionSequence.PREVIOUS.intValue());
        previousVersionRow.set("VERSION_VALUE", previousVersion);
        dataObject.addRow(previousVersionRow);
    }
    private void addRecentVersion(DataObject dataObject, long extensionId, String recentVersion) throws DataAccessException {
        Row row = new Row("Installed_Extension_Version");
        row.set("EXTENSION_ID", extensionId);
        row.set("VERSION_SEQUENCE", InstalledExtensionUtil.VersionSequence.RECENT.intValue());
        row.set("VERSION_VALUE", recentVersion);
        dataObject.addRow(row);
    }
    /**
     * The relabelled row is saved immediately, before the new RECENT row is added to the same
     * DataObject.
     */
    private void markRecentAsPrevious(DataObject dataObject) throws DataAccessException {
        Row row = dataObject.getRow("Installed_Extension_Version", InstalledExtensionUtil.VersionSequence.RECENT.getCriteria());
        row.set("VERSION_SEQUENCE", InstalledExtensionUtil.VersionSequence.PREVIOUS.intValue());
        dataObject.updateRow(row);
        AppCreatorUtil.getPersistenceLite().update(dataObject);
    }
    /**
     * Does nothing when there is no PREVIOUS row. Otherwise it deletes the PREVIOUS row, unless
     * that version is still referred to by an app, in which case it throws error 3001 naming both
     * versions. The widget id is looked up by version id before the row is deleted. The widget
     * itself is removed after the row is saved.
     */
    private void deletePreviousIfExists(DataObject dataObject) throws Exception {

        Row row = dataObject.getRow("Installed_Extension_Version", InstalledExtensionUtil.VersionSequence.PREVIOUS.getCriteria());
        if(row == null){
            return;
        }
        String previousVersionValue = row.getString("VERSION_VALUE");
        Long previousVersionId = row.getLong("VERSION_ID");

        Long previousVersionWidgetId = InstalledExtensionUtil.getWidgetIdByVersion(previousVersionId);

        String recentVersionValue = (String) dataObject.getValue("Installed_Extension_Version","VERSION_VALUE", InstalledExtensionUtil.VersionSequence.RECENT.getCriteria());

        if(ApplicationExtensionUtil.isVersionReferredInApp(previousVersionId)){
            throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION).setCustomErrorCode("3001").setCustomErrorMessage(String.format("To update to V%s all the referred applications should be updated to your current version V%s", recentVersionValue, previousVersionValue));
        }

        dataObject.deleteRow(row);
        AppCreatorUtil.getPersistenceLite().update(dataObject);
        // Delete the widget of the removed version
        WidgetsUtil.deleteWidget(WidgetsUtil.getWidgetInfo(previousVersionWidgetId));


    }
    /**
     * Records which extension version a widget came from, only if the widget has no mapping yet.
     * An existing mapping is kept unchanged.
     */
    private void mapWidgetToExtensionVersion(long widgetId, long extensionVersionId) throws DataAccessException {

        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable( "Extension_Originated_Widget"));
        selectQuery.addSelectColumn(Column.getColumn( "Extension_Originated_Widget", "WIDGET_ID"));
        selectQuery.addSelectColumn(Column.getColumn( "Extension_Originated_Widget", "EXTENSION_VERSION_ID"));
        selectQuery.setCriteria(ZCCriteria.get(Column.getColumn( "Extension_Originated_Widget", "WIDGET_ID"), widgetId, QueryConstants.EQUAL));
        DataObject dataObject = DataAccess.get(selectQuery);

        if(dataObject.isEmpty()){

            Row row = new Row("Extension_Originated_Widget");
            row.set("WIDGET_ID",widgetId);
            row.set("EXTENSION_VERSION_ID", extensionVersionId);
            dataObject.addRow(row);
            AppCreatorUtil.getPersistenceLite().add(dataObject);
        }

    }

  
@Override
public void importAppToVerticalClients(Long clientScopeId,Long devScopeId, String prodAppLinkName,Long targetDepAppVerId, Long loginUserZUID) throws Exception
{
  ServiceADLMUtil.importCustomSolutionForClientFromDepAppVerId(clientScopeId,devScopeId,prodAppLinkName,targetDepAppVerId,loginUserZUID);
}

@Override
public void publishToVerticalClient(Long devAppId,String targetVersion) throws Exception
{
    // The install task is scheduled 10000 ms, ten seconds, after now.
    Long executionTime = System.currentTimeMillis() + 10000;
    LOGGER.log(Level.SEVERE,"PublishInfo :: devAppId: {0}, targetVersion: {1}",new String[]{devAppId.toString(),targetVersion});
    ServiceADLMUtil.scheduleServiceInstallTask(devAppId, targetVersion, executionTime);
}

/**
 * Reserves noOfDBsRequired client dataspaces for a service app. Creator solutions go through
 * DataSpaceFactory with space limits and a service type; every other app uses ServiceCreatorUtils'
 * dataspace schedules.
 */
@Override
public void reserveVerticalClientSpace(String devSpaceId, String prodAppLinkName, String remoteAddr, int noOfDBsRequired) throws Exception
{
    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();

    ZCApplication zcApp = mmb.getApplication(prodAppLinkName);

    Long appId = zcApp.getApplicationId();
    boolean isCreatorSolution = ServiceUtil.isCreatorSolution(appId);

    if(isCreatorSolution)
    {
        ZCService zcService = mmb.getService(appId);

        DataSpaceInfo dataSpaceInfo = new DataSpaceInfo();

        dataSpaceInfo.setDevSpaceId(devSpaceId);
        dataSpaceInfo.setDevAppId(appId);
        dataSpaceInfo.setZCService(zcService);
        dataSpaceInfo.setIpAddress(remoteAddr);

        dataSpaceInfo.setSpaceLimitInfo(ServiceUtil.fillSpaceLimitInfo(zcService, Long.parseLong(devSpaceId), appId));

        // An environment app link name marks a STAGE request and is swapped for the production
        // app's link name. Any other name is treated as production and kept.
        dataSpaceInfo.setServiceType(EnvironmentUtil.isEnvironmentApp(prodAppLinkName) ? ServiceCreatorUtils.ServiceType.STAGE : ServiceCreatorUtils.ServiceType.PRODUCTION);

        prodAppLinkName = EnvironmentUtil.isEnvironmentApp(prodAppLinkName) ? EnvironmentUtil.getProductionAppLinkName(prodAppLinkName) : prodAppLinkName;

        dataSpaceInfo.setProdAppLinkName(prodAppLinkName);

        DataSpaceFactory.addDataSpaces(dataSpaceInfo,noOfDBsRequired);
    }
    else
    {
        ServiceCreatorUtils.initDataSpaceCreationSchedules(noOfDBsRequired, devSpaceId, appId, remoteAddr);
    }
}

@Override
public void verticalClientSignup(DataSpaceInfo dataSpaceInfo) throws Exception
{
    ClientSignup cs = new ClientSignup();
    cs.signup(dataSpaceInfo);
}

@Override
public Long getDevelopmentAppId(String productionAppLinkName) throws Exception
{
    return EnvironmentUtil.getDevAppIdFromProdAppLinkName(productionAppLinkName);
}

@Override
public void incrementOrDecrementAppProperty(String devSpaceId, Long appId, int propertyId, int incrementOrDecrementCount) throws Exception
{
    ApplicationProperties.incrementOrDecrementAppProperty(devSpaceId, appId, propertyId, incrementOrDecrementCount);
}

@Override
public Long getDeveloperAppId(Long appId) throws Exception {
	return com.zoho.creator.packages.v2.util.PackageUtil.getDeveloperAppId(appId);
}


@Override
public String getLatestVersionNo(Long appId) throws Exception{
	return com.zoho.creator.packages.v2.util.PackageUtil.getInstalledVersionNo(appId);
}

@Override
public String getLatestVersionNoFromDeveloper(Long devAppId) throws Exception {
	return com.zoho.creator.packages.v2.util.PackageUtil.getLatestVersion(devAppId);
}

@Override
public String getProductionAppLinkName(String devAppLinkName)throws Exception {
	return EnvironmentUtil.getProductionAppLinkName(devAppLinkName);
}

/**
 * This method and the ...SCB methods after it forward to the same-named method of the
 * ZCServiceClients instance passed in. The bean adds no logic, so behaviour on missing rows is
 * that object's.
 */
@Override
public Account getAccountEntityByAdminEmailSCB(String adminEmail, ZCServiceClients zcServiceclients) throws Exception
{
    return zcServiceclients.getAccountEntityByAdminEmailSCB(adminEmail);
}

@Override
public Subscriptions getSubscriptionSCB(Long caId, ZCServiceClients zcServiceclients) throws Exception
{
    return zcServiceclients.getSubscriptionSCB(caId);
}

@Override
public Iterator<Subscriptions> getSubscriptionEntitiesSCB(Long saId, ZCServiceClients zcServiceclients) throws Exception
{
    return zcServiceclients.getSubscriptionEntitiesSCB(saId);
}

@Override
public List<Service_Account_Contact> getAllServiceAccountContactbyStatusSCB(String email, int status, ZCServiceClients zcServiceclients)
{
 return zcServiceclients.getAllServiceAccountContactbyStatusSCB(email,status);
}

@Override
public Optional<Service_Account_Contact> getServiceAccountContactbyStatusSCB(Long param, int status, ZCServiceClients zcServiceclients)
{
    return zcServiceclients.getServiceAccountContactbyStatusSCB(param,status);
}

@Override
public Optional<Service_Account_Contact> getServiceAccountContactSCB(Long serviceAccId,Long zuid, ZCServiceClients zcServiceclients)
{
    return zcServiceclients.getServiceAccountContactSCB(serviceAccId,zuid);
}

@Override
public Optional<Service_Account_Contact> getServiceAccountContactbyEmailSCB(Long serviceAccId, String email, ZCServiceClients zcServiceclients)
{
    return zcServiceclients.getServiceAccountContactbyEmailSCB(serviceAccId,email);
}

@Override
public Optional<Iterator<Service_Account_Contact>> getServiceAccountContactSCB(Long said, int status, ZCServiceClients zcServiceclients)
{
    return zcServiceclients.getServiceAccountContactSCB(said,status);
}
@Override
public Optional<Service_Account_Contact> getActiveServiceAccountContactSCB(String email, ZCServiceClients zcServiceClients) {
  return zcServiceClients.getActiveServiceAccountContactSCB(email);
}

@Override
public Account getAccountEntityByLinkNameSCB(String linkName, ZCServiceClients zcServiceclients) throws Exception
{
    return zcServiceclients.getAccountEntityByLinkNameSCB(linkName);
}

@Override
public Account getAccountEntitySCB(Long accountId, ZCServiceClients zcServiceclients) throws Exception
{
   return zcServiceclients.getAccountEntitySCB(accountId);
}


@Override
public Account getAccountEntityByScopeZaidSCB(Long scopeZaid, ZCServiceClients zcServiceclients) throws Exception
{
  return zcServiceclients.getAccountEntityByScopeZaidSCB(scopeZaid);
}

@Override
public Iterator<Account> getAllAccountEntitiesSCB(Criteria criteria, ZCServiceClients zcServiceclients) throws Exception
{
  return zcServiceclients.getAllAccountEntitiesSCB(criteria);
}

@Override
public Iterator<Service_Account> getAllServiceAccountEntitiesSCB(Criteria criteria, ZCServiceClients zcServiceclients) throws Exception
{
   return zcServiceclients.getAllServiceAccountEntitiesSCB(criteria);
}

@Override
public Service_Account getServiceAccountEntitySCB(Long saId, ZCServiceClients zcServiceclients) throws Exception
{
  return zcServiceclients.getServiceAccountEntitySCB(saId);
}


@Override
public Service_Account getServiceAccountEntityByScopeZaidSCB(Long zaid, ZCServiceClients zcServiceclients) throws Exception
{
  return zcServiceclients.getServiceAccountEntityByScopeZaidSCB(zaid);
}

 @Override
 public Optional<Service_Account_Contact> getServiceAccountContactSCB(long zuid, ZCServiceClients zcServiceclients) throws Exception
 {
   return zcServiceclients.getServiceAccountContactSCB(zuid);
 }

 @Override
 public Contact getContactEntitySCB(Long accId,String emailId, ZCServiceClients zcServiceclients) throws Exception
 {
   return zcServiceclients.getContactEntitySCB(accId,emailId);
 }

 @Override
 public Service_Account getFreeServiceAccountEntitySCB(ZCServiceClients zcServiceclients) throws Exception
 {
   return zcServiceclients.getFreeServiceAccountEntitySCB();
 }

 @Override
 public Service_Account getServiceAccountByAdminEmailSCB(String adminEmail, ZCServiceClients zcServiceclients) throws Exception
 {
    return zcServiceclients.getServiceAccountByAdminEmailSCB(adminEmail);
 }

 @Override
 public Optional<Service_Account_Contact> getServiceAccountContactSCB(String email, ZCServiceClients zcServiceclients)
 {
    return zcServiceclients.getServiceAccountContactSCB(email);
 }

@Override
public Service_Account getServiceAccountEntityByLinkNameSCB(String linkName, ZCServiceClients zcServiceClients) throws Exception {
  return zcServiceClients.getServiceAccountEntityByLinkNameSCB(linkName);
}

@Override
public Service_Account getServiceAccountEntityByAccountIdSCB(Long accountId, ZCServiceClients zcServiceClients) throws Exception {
  return zcServiceClients.getServiceAccountEntityByAccountIdSCB(accountId);
}

 @Override
 public Iterator<Service_Account> getServiceAccountEntitiesSCB(long zId, int limit, Criteria criteria, int type, ZCServiceClients zcServiceclients) throws Exception
 {
   return zcServiceclients.getServiceAccountEntitiesSCB(zId,limit,criteria,type);
 }

 @Override
 public Optional<Service_Account_Contact> getServiceAccountContactByScopeandEmailSCB(Long zId, String email, Integer status, ZCServiceClients zcServiceclients) throws Exception
 {
   return zcServiceclients.getServiceAccountContactByScopeandEmailSCB(zId,email,status);
 }

 @Override
 public Service_Contact getServiceContactEntitySCB(Long serviceAccId, Long contactId, ZCServiceClients zcServiceclients) throws Exception
  {
   return zcServiceclients.getServiceContactEntitySCB(serviceAccId,contactId);
  }

 @Override
 public Service_Contact getServiceContactEntitybyServiceContactIdSCB(Long serviceContactId,ZCServiceClients zcServiceclients) throws Exception
 {
  return zcServiceclients.getServiceContactEntitybyServiceContactIdSCB(serviceContactId);
 }

 @Override
 public Contact getContactEntitybyContactIdSCB(Long contactId,ZCServiceClients zcServiceclients) throws Exception
 {
  return zcServiceclients.getContactEntitybyContactIdSCB(contactId);
 }

 @Override
 public DataObject getInstallationAppProgressDataObject(long targetAppId) throws Exception {
 return EnvironmentUtil.getInstallationAppProgressDataObject(targetAppId);
 }

 /**
  * Builds a Service_Account entity for a client scope in service serviceId under the current
  * account. Rows whose SUPER_ADMIN_EMAIL is "zcp_email_del" are excluded. The first matching
  * Service_Account row fills a new entity.
  */
 @Override
 public Service_Account getServiceAccountByScopeZaid(Long scopeZaid, Long serviceId) throws Exception {
   Service_Account sa = new Service_Account();
   Long zcAccountId = MetaManagerBeanImpl.getInstance().getAccount().getAccountId();
   SelectQuery selectQuery = new SelectQueryImpl(new Table("Account"));
   selectQuery.addJoin(new Join("Account", "Service_Account", new String[] {"ACCOUNT_ID"}, new String[] { "ACCOUNT_ID" }, 1));
   selectQuery.addSelectColumn(new Column("Account","ACCOUNT_ID"));
   selectQuery.addSelectColumn(new Column("Account","NAME"));
   selectQuery.addSelectColumn(new Column("Account","SCOPE_ZAID"));
   selectQuery.addSelectColumn(new Column("Account","LINK_NAME"));
   selectQuery.addSelectColumn(new Column("Account","SUPER_ADMIN_EMAIL"));
   selectQuery.addSelectColumn(new Column("Account","SERVICE_CLIENT_ID"));
   selectQuery.addSelectColumn(new Column("Account","ACPSECRET"));
   selectQuery.addSelectColumn(new Column("Account","CREATION_DATE"));
   selectQuery.addSelectColumn(new Column("Service_Account","ACCOUNT_ID"));
   selectQuery.addSelectColumn(new Column("Service_Account","SERVICE_ACCOUNT_ID"));
   selectQuery.addSelectColumn(new Column("Service_Account","SERVICE_ID"));
   selectQuery.addSelectColumn(new Column("Service_Account","CLIENT_APPLICATION_ID"));
   selectQuery.addSelectColumn(new Column("Service_Account","ACCOUNT_CREATION_DATE"));
   selectQuery.setCriteria(ZCCriteria.get(new Column("Account","SCOPE_ZAID"), scopeZaid, QueryConstants.EQUAL).and(ZCCriteria.get(new Column("Account","ZC_ACCOUNT_ID"), zcAccountId, QueryConstants.EQUAL).and(ZCCriteria.get(new Column("Service_Account","SERVICE_ID"), serviceId, QueryConstants.EQUAL).and(ZCCriteria.get(new Column("Account","SUPER_ADMIN_EMAIL"), "zcp_email_del", QueryConstants.NOT_EQUAL))))
                                         );
   Row serviceAccount = DataAccess.get(selectQuery).getRow("Service_Account");
   sa.update(serviceAccount);
   return sa;
 }

@Override
public Environment getStageEnvironment() throws Exception {
  return MetaManagerBeanImpl.getInstance().getEnvironments().getDeployableEnvironment();
}

/**
 * Returns subscriptions of a service account, newest CREATION_DATE first. A null noOfEntries
 * returns all of them; otherwise Range(0, n) limits the result to the first n, so n = 1 yields
 * only the latest. Each row is copied into a new Subscriptions entity before the list's iterator
 * is returned.
 */
@Override
public Iterator<Subscriptions> getSubscriptionEntries(Long serviceAccountID, Integer noOfEntries) throws Exception {
    List<Subscriptions> subList = new ArrayList<>();
    SelectQuery sq  = new SelectQueryImpl(new Table("Subscriptions"));
    sq.addSelectColumn(new Column("Subscriptions","SERVICE_ACCOUNT_ID"));
    sq.addSelectColumn(new Column("Subscriptions","SUBSCRIPTION_ID"));
    sq.addSelectColumn(new Column("Subscriptions","SERVICE_PLAN_ID"));
    sq.addSelectColumn(new Column("Subscriptions","PAYMENT_PROFILE_ID"));
    sq.addSelectColumn(new Column("Subscriptions","CREATION_DATE"));
    sq.addSelectColumn(new Column("Subscriptions","IS_TRAIL"));
    sq.addSelectColumn(new Column("Subscriptions","PAY_PERIOD"));
    sq.addSelectColumn(new Column("Subscriptions","NEXT_PAYMENT_DATE"));
    sq.addSelectColumn(new Column("Subscriptions","STATUS"));
    sq.addSelectColumn(new Column("Subscriptions","AMOUNT"));
    sq.setCriteria(ZCCriteria.get(new Column("Subscriptions", "SERVICE_ACCOUNT_ID"), serviceAccountID, QueryConstants.EQUAL));
    sq.addSortColumn(new SortColumn(new Column("Subscriptions","CREATION_DATE"), false)); 
    if(noOfEntries != null) {
        sq.setRange(new Range(0, noOfEntries));
    }
  Iterator<Row> subs = DataAccess.get(sq).getRows("Subscriptions");
  while(subs.hasNext()) {
    Subscriptions subscription = new Subscriptions();
    Row row = subs.next();
    subscription.update(row);
    subList.add(subscription);
   }
  return subList.iterator();
}

/**
 * Installs or upgrades the client's copy of a developer app version. A version unknown to the
 * developer scope is rejected. With no installed copy, the app is imported, unless its production
 * link name is already in use. An installed copy is upgraded by a scheduled publish, only to a
 * higher version. Every exception is logged and rethrown.
 */
@Override
public void installAppInClientAccount(Long developerScopeId,Long versionId, Long loginUserZUID) throws Exception
{
  try {
   ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBeanST",String.valueOf(developerScopeId));
   Row developerAppVersionRow = devSCBean.getDeploymentAppVersionRowFromVersionId(versionId);
   if(developerAppVersionRow == null)
    {
        throw new IllegalArgumentException("Version not available for publishing.");
    }
    Long developerAppId = developerAppVersionRow.getLong("APPLICATION_ID");
    ZCApplication devZCApp = devSCBean.getZCApplication(developerAppId);
    String devAppLinkName = devZCApp.getApplicationLinkName();
    String appLinkName = devSCBean.getProductionAppLinkName(devAppLinkName);
    com.zoho.creator.packages.v2.util.PackageUtil.Version targetVersion =  new com.zoho.creator.packages.v2.util.PackageUtil.Version(developerAppVersionRow.get("VERSION_NO").toString());
    Row clientInstalledApplicationRow = com.zoho.creator.packages.v2.util.PackageUtil.getInstalledApplicationRowByDeveloperAppId(developerAppId);
    if(clientInstalledApplicationRow == null)
    {
        try
        {
          // The lookup is an existence probe: if it succeeds, the name is taken and
          // InstallationException is thrown. The catch only handles MissingMetaObjectException, so
          // the InstallationException propagates.
          MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
          throw new InstallationException(InstallationException.ErrorCode.APP_NAME_ALREADY_IN_USE, devZCApp.getApplicationDisplayName());
        }catch(MissingMetaObjectException e)
        {
          // A missing app means the name is free, so the app is imported into the current scope
          // with the installation source derived from the developer app.
          long clientScopeId = AppCreatorUtil.getZohoSpaceId();
          importCustomAppForClientFromAppVersionId(clientScopeId,developerScopeId, appLinkName, versionId, loginUserZUID, EnvironmentUtil.getInstallationSource(developerScopeId, developerAppId));
          return;
        }
    }
    com.zoho.creator.packages.v2.util.PackageUtil.Version clientVersion = new com.zoho.creator.packages.v2.util.PackageUtil.Version(clientInstalledApplicationRow.getString("VERSION_NO"));
    // Equal or lower targets are rejected. With client version 2.1, target 2.1 or 2.0 throws,
    // while 2.2 is scheduled.
    if(targetVersion.isLowerThan(clientVersion) || targetVersion.equals(clientVersion))
    {
        throw new IllegalArgumentException("Version not available for publishing.");
    }
    long clientAppId = clientInstalledApplicationRow.getLong("APPLICATION_ID");
    scheduleCustomAppPublishTaskForClient(developerAppId, clientAppId,targetVersion.getStringValue());
  } catch (Exception e) {
    LOGGER.log(Level.SEVERE, "Exception", e);
    throw e;
  }
}

@Override
public void importCustomAppForClientFromAppVersionId(long clientScopeId,long devScopeId, String prodAppLinkName, Long targetDepAppVerId, long loginUserZUID, EnvironmentUtil.InstallationSource installationSource) throws Exception
{
    try
    {
        // After the import, the app is disabled when the plan's app limit is not -1 and the
        // unpublished app count exceeds it. For example, limit 5 and count 6 disable the new app,
        // while -1 skips the check.
        ServiceADLMUtil.importCustomApplicationForClientFromDepAppVerId(clientScopeId, devScopeId, prodAppLinkName, targetDepAppVerId, loginUserZUID, installationSource);
        int noOfApplications = AppCreatorUtil.getNoOfUnPublishedAppsCount(clientScopeId+"");
        long maxNoOfApps = UpdatePlanImpl.getInstance(clientScopeId+"").getMaxLimit(Limit.APPS);
        if(maxNoOfApps != -1L && noOfApplications > maxNoOfApps){
         BusinessUtil.changeAppStatus(DataModelConstants.WebApplicationStatus.DISABLE.getIntValue(),prodAppLinkName);
        }
  } catch (Exception e) {
        LOGGER.log(Level.SEVERE,"Error while importing custom app to client \n clientScopeId {0}; devScopeId {1}; appLinkName {2}; targetDepAppVerId {3}; loginUserZUID {4}",new Object[]{clientScopeId,devScopeId,prodAppLinkName,targetDepAppVerId,loginUserZUID});
        throw e;
    }
}

@Override
public void scheduleCustomAppPublishTaskForClient(long developerAppId,long targetAppId, String targetVersionNo) throws Exception
{
    // A client app already waiting for a publish is rejected. Otherwise the install task is
    // scheduled 1000 ms, one second, from now.
    boolean isAppInPendingPublishStatus = com.zoho.creator.packages.v2.util.PackageUtil.isAppInPendingPublishStatus(targetAppId);
    if(isAppInPendingPublishStatus)
    {
        throw new IllegalArgumentException("Publish already initiated for client.");
    }
    long executionTime = System.currentTimeMillis() + 1000;
    ServiceADLMUtil.scheduleServiceInstallTask(developerAppId, targetVersionNo, executionTime);
}

@Override
public Row getDeploymentAppVersionRowFromVersionId(long versionId) throws Exception
{
    return com.zoho.creator.packages.v2.util.PackageUtil.getDeploymentAppVersionRowFromVersionId(versionId);
}

@Override
public void processWorkspace(WorkspaceContext context) throws Exception{
  WorkspaceProcessor processor = new WorkspaceProcessor(context);
  processor.process();
}

@Override
public void reserveBookingsEDiscoveryDataSpace(String clientZid, String clientZuid) throws Exception
{
  // The developer scope is found from the service URL "bookings" plus the rebrand domain suffix,
  // and the bookings app is read through that scope's bean.
  String developerScopeId = ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl("bookings"+BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")).toString();
  ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", developerScopeId);
  ZCApplication zcApp = devSCBean.getApplication("bookings");
  ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcApp.getApplicationId());
  
  Gson gson = new GsonBuilder().create();
  ZohoServiceSpace.Variables zohoServiceVarInput = null;
  
  JSONObject zohoServiceJson = new JSONObject();
  zohoServiceJson.put("zohoServiceName", zcservice.isZohoBookings() ? "ZohoBookings" : "ZohoJeeves");
  zohoServiceJson.put("isSchedule",true);
  // The Variables object is built by serializing a JSON holding only zohoServiceName and
  // isSchedule through Gson. Every other field keeps its Java default.
  zohoServiceVarInput = gson.fromJson(zohoServiceJson.toString(), ZohoServiceSpace.Variables.class);
  
  // The dataspace is reserved for the client zid and zuid under the bookings developer scope and
  // app.
  ServiceSpace serviceSpace = new ZohoServiceSpace(developerScopeId,zcApp.getApplicationId(),zohoServiceVarInput,Long.valueOf(Long.parseLong(clientZid)),clientZuid);
  serviceSpace.reserveEDiscoveryDataSpace();
}

@Override
public void addBookingsEDiscoveryDataspace(String clientZid, String clientZuid) throws Exception
{
  String developerScopeId = ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl("bookings"+BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")).toString();
  ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", developerScopeId);
  ZCApplication zcApp = devSCBean.getApplication("bookings");
  ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcApp.getApplicationId());
  
  Gson gson = new GsonBuilder().create();
  ZohoServiceSpace.Variables zohoServiceVarInput = null;
  
  JSONObject zohoServiceJson = new JSONObject();
  zohoServiceJson.put("zohoServiceName", zcservice.isZohoBookings() ? "ZohoBookings" : "ZohoJeeves");
  zohoServiceJson.put("isSchedule",true);
  zohoServiceVarInput = gson.fromJson(zohoServiceJson.toString(), ZohoServiceSpace.Variables.class);
  
  // Built exactly as in reserveBookingsEDiscoveryDataSpace; only the final call differs, adding
  // the eDiscovery dataspace instead of reserving it.
  ServiceSpace serviceSpace = new ZohoServiceSpace(developerScopeId,zcApp.getApplicationId(),zohoServiceVarInput,Long.valueOf(Long.parseLong(clientZid)),clientZuid);
  serviceSpace.addEDiscoveryDataSpaceV2();
}

@Override
public void handleDcmImportCallback() throws Exception
{
  // After an import callback, the staff form is updated before the post-migration process runs.
  SolutionsEDiscoveryManager.updateStaffForm();
  SolutionsEDiscoveryManager.invokeBookingsPostMigrationProcess();
}

@Override
public void handleDcmDestCallback() throws Exception
{
  // On the destination callback, user emails are synced first, then the staff form, then the
  // developer database.
  SolutionsEDiscoveryManager.myUsersEmailSync();
  SolutionsEDiscoveryManager.updateStaffForm();
  SolutionsEDiscoveryManager.developerDBSync();
}

/**
 * Chooses the installation source from the app's service type and dev-zone type, in this order. A
 * platform package service type or a private-share app gives PRIVATE_SHARE_APP. A marketplace app
 * gives MARKETPLACE, then a platform service type gives CUSTOM_SOLUTION, and anything else gives
 * ADLM.
 */
@Override
public EnvironmentUtil.InstallationSource getInstallationSource(long appId) throws Exception {
  ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(Long.valueOf(appId));
  int service = zcApplication.getWebApplicationEntity().getService();
  // Order decides overlaps: an app with the platform service type that is also a marketplace app
  // returns MARKETPLACE, because that test comes first.
  if(service == com.zoho.creator.edit.util.ServiceUtil.SERVICE_TYPE_PLATFORM_PACKGAE.intValue() || ApplicationMeta.DevZoneAppType.PRIVATE_SHARE_APP.equals(zcApplication.getDevZoneAppType())) {
    return EnvironmentUtil.InstallationSource.PRIVATE_SHARE_APP;
  } else if(ApplicationMeta.DevZoneAppType.MARKET_PLACE_APP.equals(zcApplication.getDevZoneAppType())){
    return EnvironmentUtil.InstallationSource.MARKETPLACE;
  } else if(service == com.zoho.creator.edit.util.ServiceUtil.SERVICE_TYPE_PLATFORM.intValue()){
    return EnvironmentUtil.InstallationSource.CUSTOM_SOLUTION;
  } else {
    return EnvironmentUtil.InstallationSource.ADLM;
  }
}

}
