/*
 * Sets up and runs hosted services built from three linked applications (IDE, stage, production)
 * and manages their client spaces. It covers creating and importing a service with a hidden
 * package of handler functions, and running the signup, plan-change and payment handler scripts.
 * It also handles client portals, owner changes, production upgrades and the removal of client
 * accounts. Most methods delegate to ServiceCreatorUtils, SandboxUtil, MetaManagerBeanImpl and
 * similar utilities, and several look up a ServiceCreatorBean or ZohoCreatorBean for another space
 * through BeanUtil.lookup to act in the developer or client space. Handler runs share one pattern:
 * find the function, call it with args- prefixed parameters, then log a
 * status/returnvalue/logMessage summary instead of returning it.
 */
package com.adventnet.appcreator.bean;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.persistence.CCDIUtil;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.GAppsIntegrationUtil;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.util.ZuidVsPlanNew;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.ServiceOrgAPI;
import com.adventnet.iam.UserPreference;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.mfw.bean.Initializable;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.google.gson.Gson;
import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cassandra.metadata.UserOf;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cda.access.db.CreatorDataAccess;
import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.deluge.util.ErrorUtil;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.bean.PopulationBeanImpl;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Account;
import com.zoho.creator.entitymodel.appcreator.Package_Versions;
import com.zoho.creator.entitymodel.appcreator.Patch;
import com.zoho.creator.entitymodel.appcreator.Service_Account_Contact;
import com.zoho.creator.entitymodel.appcreator.Service_Approval;
import com.zoho.creator.entitymodel.appcreator.Service_Plan;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCClientApplication;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.metaobject.ZCUniqueComponents;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.command.PatchContext;
import com.zoho.creator.packages.command.PatchProcessor;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.packages.util.PackageVersionsConstants;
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
import com.zoho.creator.pricing.MaxLimitObject;
import com.zoho.creator.pricing.PlanConfig;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.ZCTransObject;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.pricing.util.PricingConstants;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.service.account.PlatformAccountProperties;
import com.zoho.creator.service.deluge.ZCPScriptProcessor;
import com.zoho.creator.service.deluge.dto.ZCPScriptInfo;
import com.zoho.creator.service.deluge.dto.ZCPScriptOutPut;
import com.zoho.creator.service.deluge.util.ZCPScriptConstants;
import com.zoho.creator.service.deluge.util.ZCPScriptUtil;
import com.zoho.creator.service.exception.ServiceCreatorException;
import com.zoho.creator.service.handler.ZohoCreatorPlatformUtil;
import com.zoho.creator.service.pricing.ServicePlanInfo;
import com.zoho.creator.service.task.SendServiceEmailTask;
import com.zoho.creator.service.task.ServiceClientSignupTask;
import com.zoho.creator.service.task.ServiceTrialPlanDisableTask;
import com.zoho.creator.service.template.EmailTemplate;
import com.zoho.creator.service.util.CommonAppUtil;
import com.zoho.creator.service.util.ServiceAPIsUtil;
import com.zoho.creator.service.util.ServiceConstants;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.creator.service.util.ServicePaymentAPIUtil;
import com.zoho.creator.service.util.ServicePaymentUtil;
import com.zoho.creator.util.CoreUtils;
import com.zoho.deluge.execute.Resultant;
import com.zoho.zfs.DFileAPI;
import com.zoho.zfs.ZFileAPI;
import com.zoho.zohoone.ZohoOneAPIUtil;
import com.zoho.zohoone.ZohoOneUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.net.URLDecoder;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state besides the logger; the space a call acts on comes from the persistence,
 * the current request or a bean looked up inside each method.
 */
public class ServiceCreator implements Initializable, ServiceCreatorBean
{
	private static final Logger LOGGER = Logger.getLogger(ServiceCreator.class.getName());
	
	/**
	 * Initializable hook; nothing is loaded here, so the bean needs no setup before use.
	 */
	@Override
	public void initialize(DataObject dataObject) throws Exception {
		
	}
	
	/**
	 * Turns an imported workflow into a service's three apps. The app populated from wfBean
	 * becomes the IDE app, renamed with an " IDE" suffix, while stage and production apps are
	 * created under the source name. Returns the ids under the keys ideAppId, stageAppId and
	 * productionAppId. Unlike createService, no service, sandbox, environment or package rows are
	 * made here.
	 */
	@Override
	public Map<String,Long> importService(String appName, String sharedBy, boolean isZohoService, WorkflowBean wfBean) throws Exception
	{
		Map<String,Long> appIds = new HashMap<>();
		
		Long productionAppId = null;
		Long stageAppId = null;
		Long ideAppId = null;
		// Set before populateApp so the population run sees the flag.
		wfBean.setPopulateOldHandler(false);
		ApplicationBean productionAppBean = DelugePopulationUtil.populateApp(wfBean);
		
		ideAppId = productionAppBean.getAppID();
		// Renames the populated app in WebApplication, e.g. "Orders" becomes "Orders IDE", leaving
		// the plain name for the production app created below.
		UpdateQuery appUpdQry = new UpdateQueryImpl("WebApplication");
        appUpdQry.setCriteria(new Criteria(new Column("WebApplication", "APPLICATION_ID"), ideAppId, 0));
        appUpdQry.setUpdateColumn("APPLICATION_NAME", productionAppBean.getAppName()+" IDE");
        ZohoCreatorUtil.getPersistence().update(appUpdQry);
        
       
        ServiceCreatorUtils.setProfilePermissionType(ideAppId);
        
        
		// Both names derive from the populated app, e.g. "Orders STAGE" and "Orders".
		stageAppId = ServiceCreatorUtils.createApp(productionAppBean.getAppName()+" STAGE",sharedBy);
		productionAppId = ServiceCreatorUtils.createApp(productionAppBean.getAppName(),sharedBy);
		
		appIds.put("ideAppId", ideAppId);
		appIds.put("stageAppId", stageAppId);
		appIds.put("productionAppId", productionAppId);
		
		return appIds;
		
	}
	
	/**
	 * Creates a service from scratch: production, stage and IDE apps, one service record per
	 * environment, sandbox entries tying production and stage to the IDE app, and the environment
	 * set. It also builds a hidden service package in the IDE app holding one function per handler
	 * type that is not skipped. Version 0.0 of that package is recorded as installed on production
	 * and stage. Returns the production app id.
	 */
	@Override
	public Long createService(String appName, String sharedBy, String subdomain, boolean isZohoService, WorkflowBean wfBean) throws Exception
	{

		boolean isDSimport = wfBean != null;
		Long productionAppId = null;
		Long stageAppId = null;
		Long ideAppId = null;
		// Production is created first because its generated link name, read below, is the base for
		// the -ide and -stage link names; e.g. link name "orders" and subdomain "shop" give
		// "orders-ide"/"shop-ide" and "orders-stage"/"shop-stage".
		productionAppId = ServiceCreatorUtils.createApp(appName,sharedBy);
		stageAppId = ServiceCreatorUtils.createApp(appName+" STAGE",sharedBy);
		ideAppId = ServiceCreatorUtils.createApp(appName+" IDE",sharedBy);
		
		ZCApplication productionApp = MetaManagerBeanImpl.getInstance().getApplication(productionAppId);
		String productionAppLinkName = productionApp.getApplicationLinkName();
		
		// Fetched once so both loops below walk the handler types in the same order; a type's
		// index is also the index of its function id in handlerFunctionIDs.
		ZCPScriptConstants.ServiceHandlerType[] serviceHandlerTypes = ZCPScriptConstants.ServiceHandlerType.values();
		
		ServiceCreatorUtils.createService(ServiceCreatorUtils.ServiceType.DEVELOPMENT,ideAppId,productionAppLinkName+"-ide",subdomain+"-ide", isZohoService, sharedBy, false, false);
		ServiceCreatorUtils.createService(ServiceCreatorUtils.ServiceType.STAGE,stageAppId,productionAppLinkName+"-stage",subdomain+"-stage", isZohoService, sharedBy, true,false);
		ServiceCreatorUtils.createService(ServiceCreatorUtils.ServiceType.PRODUCTION,productionAppId,productionAppLinkName,subdomain, isZohoService, sharedBy, true,false);
		
		// The login user's zuid is mapped to this space's user id, which is stored on the sandbox
		// entries, the environment, the package, its version and the installed-package rows.
		Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
		// Production and stage are both registered against the IDE app as their source.
		ServiceCreatorUtils.makeSandboxEntry(ServiceCreatorUtils.ServiceType.PRODUCTION, productionAppId, ideAppId, loginUserId);
		ServiceCreatorUtils.makeSandboxEntry(ServiceCreatorUtils.ServiceType.STAGE, stageAppId, ideAppId, loginUserId);
		
		EnvironmentUtil.createServiceEnvironment(ideAppId, stageAppId, productionAppId, appName, loginUserId);
		
		ZCApplication ideApp = MetaManagerBeanImpl.getInstance().getApplication(ideAppId);
		// The package has type SERVICE and belongs to the IDE app, so the handler functions and
		// later versions are built in the IDE app.
		Long packageId = PackageUtil.createPackage(productionApp.getApplicationName()+" Package", PackageConstants.PackageType.SERVICE.getIntValue(), 1, "Hidden Package for Service", loginUserId, "Active", ideAppId);
		
		ArrayList<Long> handlerFunctionIDs = new ArrayList<Long>();
		
		for(int i=0;i<serviceHandlerTypes.length;i++)
		{
			ZCPScriptConstants.ServiceHandlerType handler = serviceHandlerTypes[i];
			if(ServiceCreatorUtils.skipUpGradeAndDownGradeHandler(false, handler))
			{
				// 0L keeps the list aligned with serviceHandlerTypes when
				// skipUpGradeAndDownGradeHandler skips a type; the second loop applies the same
				// check with the same arguments, so these placeholders are never read.
				handlerFunctionIDs.add(0L);
			}
			else 
			{	
				// Each handler function is created in the IDE app under the -ide link name and
				// tied to the package.
				Long handlerFunctionID = ZCPScriptUtil.createHandlerFunction(productionAppLinkName+"-ide",ideAppId,sharedBy,handler,packageId);
				handlerFunctionIDs.add(handlerFunctionID);
			}
			
		}
		
		// The patch JSON starts from the IDE app's own metadata; handler entries are added to it
		// next.
		JSONObject patchJson = PackageUtil.getAppMetaInfo(ideApp,false);
		String patchJsonKey = PackageConstants.PackageComponentType.SECTIONORDER.getIntValue()+"#"+ideAppId;
		// One componentJson instance is the value of every handler entry, each marked ADDED and
		// included by the IDE app through its section order.
		JSONObject componentJson = new JSONObject();
		componentJson.put("status", PackageConstants.PackageComponentStatus.ADDED.getIntValue());
		componentJson.put("includedByType", PackageConstants.PackageComponentType.SECTIONORDER.getIntValue());
		componentJson.put("includedBy", ideApp.getApplicationId());
		
		for(int i=0;i<serviceHandlerTypes.length;i++)
		{
			ZCPScriptConstants.ServiceHandlerType handler = serviceHandlerTypes[i];
			if(!ServiceCreatorUtils.skipUpGradeAndDownGradeHandler(false, handler))
			{
				// Keys take the form componentType#functionId. SIGNUP_HANDLER maps to the
				// SIGNUP_HANDLER component type, PAYMENT_PLAN_CHANGE to PLAN_HANDLER, and every
				// other type that is not skipped to PAYMENT_HANDLER; e.g. a plan-change function
				// with id 900 gives the key "<PLAN_HANDLER value>#900".
				if(handler.getIntValue() == ZCPScriptConstants.ServiceHandlerType.SIGNUP_HANDLER.getIntValue())
				{
					patchJson.put(PackageConstants.PackageComponentType.SIGNUP_HANDLER.getIntValue()+"#"+handlerFunctionIDs.get(i), componentJson);
				}
				else if(handler.getIntValue() == ZCPScriptConstants.ServiceHandlerType.PAYMENT_PLAN_CHANGE.getIntValue())
				{
					patchJson.put(PackageConstants.PackageComponentType.PLAN_HANDLER.getIntValue()+"#"+handlerFunctionIDs.get(i), componentJson);
				}
				else 
				{					
					patchJson.put(PackageConstants.PackageComponentType.PAYMENT_HANDLER.getIntValue()+"#"+handlerFunctionIDs.get(i), componentJson);
				}
				
			}
		
		}
		
		
		

		// Components are registered before the version is cut, so version 0.0 carries the handler
		// functions.
		PackageUtil.addComponentsToPackage(packageId, patchJson, ideApp.getApplicationId(), loginUserId);
		Long packageVersionId = PackageUtil.createVersionForSchedule(patchJson, ideApp, packageId, "0.0", sharedBy, loginUserId, "Initial Version", "Initial version for Development");
		
		// Builds one Installed_Packages row for a target app; the lambda captures sharedBy,
		// loginUserId, packageId and packageVersionId, all fixed by this point.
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
		// Both rows are written by a single add; the IDE app, which owns the package, gets no row.
		DataObject dobj = ZohoCreatorUtil.getPersistence().constructDataObject();
		dobj.addRow(createInstalledPackageRow.apply(productionAppId));
		dobj.addRow(createInstalledPackageRow.apply(stageAppId));
		DataAccess.add(dobj);
		
		return productionAppId;
	}
	
	
	/**
	 * These lookups read service, plan and application metadata of the current space through
	 * MetaManagerBeanImpl.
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
	
	@Override
	public ZCApplication getZCApplication(Long applicationId) throws Exception{
		return MetaManagerBeanImpl.getInstance().getApplication(applicationId);
	}
	
	/**
	 * Looks the app up by link name; getZCApplication above does it by numeric id.
	 */
	@Override
	public ZCApplication getApplication(String appLinkName) throws Exception {
		return MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
	}
	
	/**
	 * Dataspace creation for a client signup is done by ServiceCreatorUtils; the Variables object
	 * carries the signup inputs.
	 */
	public void addDataspace(ServiceClientSignupTask.Variables varInput) throws Exception
	{
		ServiceCreatorUtils.addDataspace(varInput);
	}
	/**
	 * Returns the id produced by ServiceCreatorUtils.install for the package version installed
	 * into the client space.
	 */
	@Override
	public Long publishMarketPlacePackage(Long clientSpaceId, Long packageId, Long versionId, Long developerZuid, String ipAddress, String appName, boolean isPlatformClient, Long loginUserZuid) throws Exception
	{
		return ServiceCreatorUtils.install(clientSpaceId, packageId, versionId, developerZuid, "", ipAddress, appName, isPlatformClient, loginUserZuid);
	}
	
	
	public void syncPublishToIde(String appLinkName, String scopeName, Long scopeId, JSONObject syncData) throws Exception
	{
		ServiceCreatorUtils.syncPublishToIde(appLinkName, scopeName, scopeId, syncData);
	}
	
	public Row getSandboxRow(Long appId) throws Exception
	{
		return SandboxUtil.getSandboxRow(appId);
	}
	
	public Long getSandboxAppId(Long appId) throws Exception
	{
		return SandboxUtil.getSandboxAppId(appId);
	}
	
	public Long getAppId(Long appId, ServiceCreatorUtils.ServiceType type) throws Exception
	{
		return SandboxUtil.getAppId(appId, type);
	}
	
	/**
	 * Any app id for which SandboxUtil.isSandboxApp is false counts as production.
	 */
	public boolean isProductionApp(Long appId) throws Exception
	{
		return !SandboxUtil.isSandboxApp(appId);
	}
	
	public boolean isStageApp(Long appId) throws Exception
	{
		return ServiceCreatorUtils.isStageApp(appId);
	}
	
	public boolean isIdeApp(Long appId) throws Exception
	{
		return ServiceCreatorUtils.isIdeApp(appId);
	}
	
	/**
	 * changeOwner calls this with status 1 for a newly promoted admin.
	 */
	public void confirmAcceptInvitation(Long devAppId, Long serviceAccountId, Long serviceContactId, CreatorUser user,int status) throws Exception
	{
		ServiceCreatorUtils.confirmAcceptInvitation(devAppId, serviceAccountId, serviceContactId, user, status);		
	}
	
	/**
	 * Super admin details come from the account users of the space this bean serves, so the result
	 * depends on which space's bean is called.
	 */
	public Long getSuperAdminZuid() throws DataAccessException, MissingMetaObjectException, Exception
	{
		return ZCAccountUsers.getInstance().getSuperAdminZuid();
	}
	
	public String getSuperAdminEmail() throws DataAccessException, MissingMetaObjectException, Exception
	{
		return ZCAccountUsers.getInstance().getSuperAdminEmail();
	}
	
	public String getScreenName(String emailId) throws DataAccessException, MissingMetaObjectException, Exception
	{
		return ZCAccountUsers.getInstance().getScreenName(emailId);
	}
	
	/**
	 * Updates usage limits for the client space, then invalidates the CreatorMetaData cache so
	 * later reads pick up the new limits.
	 */
	public void addOrUpdateUsageLimit(Map<String,Long> limitMap,String clientSpaceId) throws DataAccessException, Exception
	{
			UpdatePlanBean updatePlan = UpdatePlanImpl.getInstance(clientSpaceId);
			updatePlan.addOrUpdateUsageLimit(limitMap,clientSpaceId);
			CCDIUtil.invalidate("CreatorMetaData");
	}
	
	/**
	 * Shortcut that applies the platform edition plan.
	 */
	public void addOrUpdateUsageProperties(Long clientSpaceId,Long userAddonCnt) throws Exception
	{
		addOrUpdateUsageProperties(clientSpaceId, userAddonCnt, PlanConfig.PLATFORM_EDITION.getCreatorPlanId());
	}
	
	/**
	 * Sets the users add-on count for a client space on a plan. A null creatorPlanId falls back to
	 * the platform edition. The current max limits are attached as fetched, and updateProcess
	 * applies the plan with the add-on map, e.g. userAddonCnt 5 becomes a map from the USERS
	 * add-on name to 5.
	 */
	public void addOrUpdateUsageProperties(Long clientSpaceId,Long userAddonCnt,Integer creatorPlanId) throws Exception
	{
		
		LOGGER.log(Level.SEVERE, "[ZCP]ADD OR UPDATE USAGE PROPERTIES -  clientSpaceId {0}, userAddonCnt ;; {1}, creatorPlanId :: {2}", new Object[]{clientSpaceId, userAddonCnt, creatorPlanId});
		
		ZCTransObject planDetails = new ZCTransObject(clientSpaceId, creatorPlanId == null ? PlanConfig.PLATFORM_EDITION.getCreatorPlanId() : creatorPlanId);
		UpdatePlanBean planBean = UpdatePlanImpl.getInstance();
		MaxLimitObject limitObj = planBean.getMaxLimits();
		planDetails.setMaxLimitObj(limitObj);
			
		Map<String,Long> addoOnMap = new HashMap<>();
		addoOnMap.put(PricingConstants.AddOn.USERS.getCreatorName(),userAddonCnt);
		planDetails.setAddonMap(addoOnMap);
		planBean.updateProcess(planDetails);
		
	}
	
	/**
	 * Bookings variant: it always uses the platform edition and takes the user count from
	 * limitMap's users entry, which is null if the key is absent. An email-verification limit is
	 * added only when limitMap holds that key, with the client space's current maximum for it
	 * passed as the third argument.
	 */
	public void addOrUpdateUsagePropertiesForBookings(Long clientspaceId, Map<String,Long> limitMap) throws Exception
	{
		Long userAddonCnt = limitMap.get(Limit.USERS.getLimitName());
		ZCTransObject planDetails = new ZCTransObject(clientspaceId, PlanConfig.PLATFORM_EDITION.getCreatorPlanId());
		UpdatePlanBean planBean = UpdatePlanImpl.getInstance();
		MaxLimitObject maxLimitObject = planBean.getMaxLimits();
		if ( limitMap.containsKey(Limit.EMAIL_VERIFICATION.getLimitName())) {
			maxLimitObject.addLimitValue(Limit.EMAIL_VERIFICATION.getLimitId(), limitMap.get(Limit.EMAIL_VERIFICATION.getLimitName()),
					UpdatePlanImpl.getInstance(clientspaceId.toString()).getMaxLimit(Limit.EMAIL_VERIFICATION));
		}
		planDetails.setMaxLimitObj(maxLimitObject);
		Map<String,Long> addoOnMap = new HashMap<>();
		addoOnMap.put(PricingConstants.AddOn.USERS.getCreatorName(),userAddonCnt);
		planDetails.setAddonMap(addoOnMap);
		planBean.updateProcess(planDetails);
	}
	
	/**
	 * Runs the client's payment handler for a plan change. Status "upgrade" selects
	 * PAYMENT_UPGRADE and "downgrade" selects PAYMENT_DOWNGRADE; any other value leaves the type
	 * at 0. The handler row is read from the client space's persistence (clientZaid), and when
	 * none exists the method returns without running anything. The outcome is only logged.
	 */
	public void runPaymentHandler(Long clientZuid,Long clientZaid,Long clientApplicationId,String adminEmail,JSONObject oldPlanDetails, JSONObject newPlanDetails, String status) throws Exception
	{
		HttpServletRequest request = SecurityUtil.getCurrentRequest();
		Gson gson = new Gson();
		// Gson turns both plan JSONs into plain maps so the script receives map arguments; keys
		// use the args- prefix, as in every handler call in this class.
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
        // Summary: logMessage holds every logger message from the run, and status is failure with
        // an error message or success with a returnvalue. A MAP return type is re-parsed from its
        // string form into a JSONObject, VOID adds no returnvalue, and any other type is stored as
        // is.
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
	 * Runs the developer's signup handler for a new customer, passing the customer email and an
	 * enriched customerInfo map; the caller's map is modified in place. Nothing runs when
	 * ZohoOneUtil.getCurrentZohoOneOrg returns an org. Every exception, including those from the
	 * user and IAM lookups, is caught and logged, so callers never see a failure.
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
			// The customer's account is matched by admin email among the service's clients; with
			// no match, zoId stays null in customerInfo.
			Account loginUserAcc = zcserviceClients.getAccountEntityByAdminEmail(customerEmail);
			if(loginUserAcc != null)
			{
				cxScopeID = loginUserAcc.getScopeZaid().toString();				
			}
			
			CreatorUser user = CreatorUser.getUserByEmail(customerEmail);
			customerInfo.put("zuId", user.getZUID());
			customerInfo.put("zoId", cxScopeID);
			customerInfo.put("displayName",user.getDisplayName());
			customerInfo.put("mobile",user.getMobile());
			customerInfo.put("country",user.getCountry());
			customerInfo.put("userStatus",user.getUserStatus());
			customerInfo.put("confirmationStatus",user.isConfirmed());
			// The IP address comes from the IAM details of the customer email, and the referer
			// comes from the current request's header.
			Properties iamProps = AppCreatorUtil.getIamDetails(customerEmail);
			customerInfo.put("referer",request.getHeader("Referer"));
			customerInfo.put("ipAdress",iamProps.get("IP_ADDRESS"));
			ZuidVsPlanNew zuidVsPlanNew = ZuidVsPlanNew.getInstance(user.getZUID());
			customerInfo.put("isGappUser",zuidVsPlanNew.getIsGappsUser());
			customerInfo.put("isGAppsAdmin",GAppsIntegrationUtil.isGAppsAdminUser(Long.parseLong(sharedBy)));
			UserPreference iamInstance =  IAMProxy.getInstance().getUserAPI().getUserPreference(user.getZUID());
			customerInfo.put("newsLetterSubscriptionEnabled",iamInstance != null ? iamInstance.getNewsLetterSubscription():0);
			customerInfo.put("cookie_data", fetchCookieInfo());
			// DataCenter falls back to "us" when the setup name constant is null or empty.
			String setupName=StringUtils.isNotEmpty(DataModelConstants.ZC_SETUPNAME) ? DataModelConstants.ZC_SETUPNAME: "us";
			customerInfo.put("DataCenter",setupName);
			paramValueMap.put("args-customerInfo", customerInfo);
			CreatorUser loginUser = CreatorUser.getUserByZuid(loginUserZuid);
			// The script runs with the current space's super admin email as admin and the login
			// user's primary email as the acting user.
			String adminMailId = ZCAccountUsers.getInstance().getSuperAdminEmail();
			String loginMailId = loginUser.getPrimaryEmail();
			HashMap<String, Object> resp = PlatformUtil.executeHandlerScript(request,appId, workflowId, sharedBy,loginUserZuid,adminMailId, loginMailId,paramValueMap);
			Resultant resultant = (Resultant) resp.get("Resultant");
			Hashtable<String,Object> funcDet = (Hashtable) resp.get("FunctionDetails");
			String returnType = (String) funcDet.get("returnType");
			// Same summary as in runPaymentHandler, built only for the log.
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
	 * Collects marketing attribution from the request cookies and the msrc/mref parameters into
	 * one JSONObject. A cookie value splits on "|" if it has one, else on ":". With more than two
	 * parts, the ZohoMarkSrc and creator_cd cookies map their first three parts to named fields;
	 * otherwise ZohoMarkRef is kept capped at 240 characters and cookie-uid as is. Errors inside
	 * the try are stored under an "error" key instead of thrown.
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
							// Pipe wins over colon: "a|b:c|d" gives [a, b:c, d]. A value with
							// neither separator gives null and goes to the else branch.
							String[] cookieSrc = cookieVal.contains("|") ? cookieVal.split("\\|") : cookieVal.contains(":") ? cookieVal.split(":") :null;
							// Three parts fill the three fields and any extra parts are ignored,
							// e.g. "s1|s2|s3|s4" stores s1, s2 and s3.
							if(cookieSrc!=null && cookieSrc.length > 2){
								if (cookieName.equals("ZohoMarkSrc")) {
									LOGGER.log(Level.INFO, "Cookie name inside ZohoMarkSrc::: ",cookieSrc);
									JSONObject marketingSrc = new JSONObject();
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
								// A ZohoMarkRef or cookie-uid value that splits into three or more
								// parts went to the first branch and is not stored.
								if(cookieName.equals("ZohoMarkRef")){
									// Caps at 240 characters: a 300-character value keeps its
									// first 240.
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
				// Parameters are read after the cookies, so a valid msrc replaces the ZohoMarkSrc
				// entry built from the cookie, and mref likewise replaces ZohoMarkRef. When msrc
				// is missing there is no separator to split on, so nothing is added.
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
				String mref = request.getParameter("mref")!= null ? URLDecoder.decode(request.getParameter("mref").toString(),"UTF-8"):null;
				if(mref!=null){
					// Same 240-character cap as the cookie value.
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
	 * Runs a custom function of a service app in the current space. The function id is resolved
	 * from serviceName and functionKey. PARAM_VALUES, when present, is passed as the only entry of
	 * the argument list, which is otherwise empty. SYSTEM_PROPERTIES is handed to
	 * getReferencerBasedApp before execution.
	 */
	@Override
	public Resultant executeServiceAppFunction(String serviceName, String functionKey, ZCApplication zcApplication, Hashtable<String, Object> details) throws Exception {
		Hashtable<String, Object> functionDetails = ZohoCreatorPlatformUtil.getFunctionDetails(serviceName, functionKey, zcApplication);
		HashMap<String, Object> systemProps = (HashMap<String, Object>) details.get("SYSTEM_PROPERTIES");
		ExecutionUtil.getReferencerBasedApp(AppCreatorUtil.getZohoSpaceId().toString(), zcApplication.getApplicationLinkName(), systemProps);
		List<Object> detail = new ArrayList<>();
		if(details.containsKey("PARAM_VALUES")){
			 detail.add((HashMap<Object,Object>)details.get("PARAM_VALUES"));
		}
		Resultant resultant = ExecutionUtil.executeDelugeScriptOnCustomFunction(AppCreatorUtil.getZohoSpaceId(),zcApplication.getApplicationLinkName(), (Long) functionDetails.get("functionID"),systemProps, detail);
		return resultant;
	}
	
	/**
	 * Wraps the arguments in ServiceClientSignupTask.Variables and maps a free dataspace with
	 * isAddCustomer set to true.
	 */
	@Override
	public void mapFreeDataspace(Long devAppId, String email,String remoteAddr, String devSpaceId) throws Exception
	{
		ServiceClientSignupTask.Variables varInput = new ServiceClientSignupTask.Variables();
		varInput.setAppId(devAppId);
		varInput.setEmail(email);
		varInput.setDeveloperScope(devSpaceId);
		varInput.setIpAddress(remoteAddr);
		
		mapFreeDataspace(varInput, true);
		
	}
	
	/**
	 * After mapping, the signup request is marked CONFIRMED for the current IAM user's primary
	 * email, not varInput's email, under the service of varInput's app and its developer scope.
	 */
	@Override
	public void mapFreeDataspace(ServiceClientSignupTask.Variables varInput, boolean isAddCustomer) throws Exception
	{
		ServiceCreatorUtils.mapFreeDataspace(varInput, isAddCustomer);
		ServiceCreatorUtils.updateSignupRequestStatus(CreatorIAMUtil.getCurrentUser().getPrimaryEmail(), ServiceCreatorUtils.SignupRequestStatus.CONFIRMED, getService(varInput.getAppId()).getServiceId(),varInput.getDeveloperScope());
	}
	
	/**
	 * upgradeToProduction calls the same utility directly, with 3 dataspaces.
	 */
	@Override
	public void initDataSpaceCreationSchedules(int noOfDBsRequired, String devScopeID,
			Long appID, String ipAddress) throws Exception {
		ServiceCreatorUtils.initDataSpaceCreationSchedules(noOfDBsRequired, devScopeID, appID, ipAddress);
	}
	
	@Override
	public void changeEmailInConnectInvokeUrl(String oldEmail,String newEmail,String clientScope,Long appId) throws Exception
	{
		PlatformUtil.changeEmailInConnectInvokeUrl(oldEmail, newEmail, clientScope, appId);
	}
	
	/**
	 * Runs the app's PAYMENT_PLAN_CHANGE handler, read from the current space's
	 * Service_Handler_Functions filtered by type and appId, in devSpaceId's scope. It returns
	 * quietly when the app has no such handler; otherwise it logs the same summary as
	 * runPaymentHandler. Exceptions propagate to the caller.
	 */
	@Override
	public void runPlanHandler( Long loginUserZuid, Long devSpaceId,Long appId,HashMap<String,Object> paramValueMap) throws Exception {
		LOGGER.log(Level.SEVERE, "Executing Plan Handler Starts DEVScope:::: {0}",devSpaceId); 
		HttpServletRequest request = SecurityUtil.getCurrentRequest();
		CreatorUser loginUser = CreatorUser.getUserByZuid(loginUserZuid);
		String adminMailId = ZCAccountUsers.getInstance().getSuperAdminEmail();
		String loginMailId = loginUser.getPrimaryEmail();
		HashMap<String, Object> resp = new HashMap<String, Object>();
		Criteria crit = CDACriteria.get(new Column("Service_Handler_Functions", "TYPE"),ZCPScriptConstants.ServiceHandlerType.PAYMENT_PLAN_CHANGE.getIntValue(),0).and(CDACriteria.get(new Column("Service_Handler_Functions", "APPLICATION_ID"),appId, 0));
		Row PlanHandlerRow = ZohoCreatorUtil.getPersistence().get("Service_Handler_Functions",crit).getRow("Service_Handler_Functions");
		if(PlanHandlerRow==null) {
			return;
		}
		if(PlanHandlerRow!=null) {
			resp = PlatformUtil.executeHandlerScript(request,appId, (Long) PlanHandlerRow.get("FUNCTION_ID"), String.valueOf(devSpaceId), loginUserZuid, adminMailId, loginMailId,paramValueMap);
		 }		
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
		LOGGER.log(Level.SEVERE, "Executing Plan Handler Ends DEVScope:::: {0}",devSpaceId);
		LOGGER.log(Level.INFO, "Executing Plan Handler :::: reponsejsonObj::: {0} ", jsonObj);
	}
	
	/**
	 * Variant of runSignupHandler for platform signups: customerInfo is passed on untouched and no
	 * org check is made. On any exception the error is logged, and a notification mail with the
	 * customer email, sharedBy, the zuid and the message goes to the ZCP error address; nothing is
	 * rethrown.
	 */
	public void runPlatformSignupHandler(Long appId,String sharedBy,Long loginUserZuid,Long workflowId,String customerEmail,Map<String,Object> customerInfo) throws Exception
	{
		try{
			LOGGER.log(Level.INFO, "runPlatformSignupHandler called....appIOD :: {0} :: sharedBy{1} :: email ::: {3,e}",new String[] {appId.toString(),sharedBy, customerEmail});
			HttpServletRequest request = SecurityUtil.getCurrentRequest();
			HashMap<String,Object> paramValueMap = new HashMap<String,Object>();
			paramValueMap.put("args-customerEmail", customerEmail);
			paramValueMap.put("args-customerInfo", customerInfo);
			CreatorUser loginUser = CreatorUser.getUserByZuid(loginUserZuid);
			String adminMailId = ZCAccountUsers.getInstance().getSuperAdminEmail();
			String loginMailId = loginUser.getPrimaryEmail();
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
				} else if(!returnType.equalsIgnoreCase("VOID")){
					jsonObj.put("returnvalue", (Object) resultant.getResult());
				}
			}
			LOGGER.log(Level.INFO, "Executing signupHandler :::: reponsejsonObj::: {0}", jsonObj);
		}catch(Exception e){
			LOGGER.log(Level.SEVERE, "[ZCP] PLATFORM SIGNUP HANDLER - ERROR :: ",e);	
			String msg = "customerEmail = "+customerEmail+"\nsharedBy = "+sharedBy+"\nloginUserZuid = "+loginUserZuid+"\nException = "+e.getMessage();
			SendMailUtil.sendUserNotificationMails(DataModelConstants.MAILAPIEMAIL_KEY, ServiceConstants.ZCP_ERROR_EMAILID, "Run  SignupHandler Exception Mail", msg, null,  null, null, "Error running signupHandler" , null, "", "", false);		
		}	
	}
	
	@Override
	public String deletePortalDomains(String appLinkName){
		return ClientPortalUtil.deletePortalDomains(appLinkName);
	}
	
	/**
	 * Creates the customer portal for the current app and scope if it has none; all the work sits
	 * inside the isEmpty branch, so an existing portal makes this a no-op. It picks a free domain,
	 * creates the portal and records the domain as verified in the Public persistence and in
	 * My_Domains. It then trusts the domain for the portal's IAM id, updates rebrand keys,
	 * rewrites the reset-password mail template, and clears caches keyed by the domain and the
	 * space.
	 */
	@Override
	public void createPortal() throws Exception
	{
		HttpServletRequest request = SecurityUtil.getCurrentRequest();
		String appLinkName = AuthUtil.variables.get().getApplication().getAppLinkName();
		// The developer scope's bean resolves the developer's copy of the app; its service
		// settings decide the domain suffix, and whether it is an IDE or stage app decides the
		// subdomain suffix.
		ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean",AuthUtil.getDeveloperScopeId().toString());
		ZCApplication developerApp = devSCBean.getApplication(appLinkName);
		ZCService zcservice = devSCBean.getService(developerApp.getApplicationId());
		ZCServiceSettings zcserviceSetting = zcservice.getZCServiceSettings();
		
		DataObject portaldobj = ClientPortalUtil.getCustomerPortalDobj(appLinkName, AuthUtil.getScopeId().toString());
		LOGGER.log(Level.SEVERE, "Portal Creation portaldobj for {0} ", portaldobj);
		if(portaldobj.isEmpty() )
		{
			String scopeName = AuthUtil.variables.get().getScope().getScopeName();
			// Underscores become hyphens: scope "my_shop" gives "my-shop", then
			// "my-shop-ideportal" for an IDE app, "my-shop-stageportal" for stage, and no suffix
			// otherwise.
			String subdomain = scopeName.replaceAll("_","-");
			LOGGER.log(Level.SEVERE, "Portal Creation Started for {0} ", scopeName);
			if (devSCBean.isIdeApp(developerApp.getApplicationId())) {
				subdomain = subdomain+"-ideportal";
			}else if(devSCBean.isStageApp(developerApp.getApplicationId())){
				subdomain = subdomain+"-stageportal";
			}
			// A branded customer portal domain overrides the rebrand suffix; a dot is prefixed
			// only to the branded value, and the rebrand value is used as it stands.
			String domainSuffix = BusinessUtil.getRebrandValForKey("platformliveurl");
			if(zcserviceSetting.getServiceBrandingEntity().getCustomerPortalDomain() != null){
				domainSuffix = "."+zcserviceSetting.getServiceBrandingEntity().getCustomerPortalDomain();
			}
			String defaultCustomDomain = subdomain+domainSuffix;
			// Tries the bare name first, then adds 1, 2 and so on: if "my-shop"+suffix and
			// "my-shop1"+suffix are both taken, "my-shop2"+suffix is used.
			int index = 1;
			// Append a running number until the domain is free
			while(!ClientPortalUtil.isDomainAvailable(defaultCustomDomain)){
				defaultCustomDomain = subdomain+index+domainSuffix;
				index++;
			}
			LOGGER.log(Level.SEVERE, "Portal Creation - Portal domain = {0} ", defaultCustomDomain);
			// The login user's zuid and email are set on the request before
			// ClientPortalUtil.createPortal runs with it.
			request.setAttribute("loginUser",ZohoCreatorUtil.getLoginUserZuid());
			request.setAttribute("loginUserEmail",ZohoCreatorUtil.getLoginUserEmail());

			LOGGER.log(Level.SEVERE, "CUSTOMER_PORTALS while portal creation: isOrg - {0}", new Object[]{request.getAttribute("isOrg")});
			LOGGER.log(Level.SEVERE, "CUSTOMER_PORTALS while portal creation: sharedByDisp - {0}",  new Object[]{request.getAttribute("sharedByDisp")});
			portaldobj = ClientPortalUtil.createPortal(request, MetaManagerBeanImpl.getInstance().getApplication(appLinkName));
			
		
		Row portalRow = portaldobj.getRow("Customer_Portals");
		// Public domain row that ties the scope's creator user id and the account surrogate key to
		// the chosen domain, already marked verified.
		Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
		DataObject dataObject = ZohoCreatorUtil.getPersistence().constructDataObject();
		Long userId= PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(AuthUtil.getScopeId());
		Row row2 = new Row("ZCCustomDomain_Urls");
		row2.set("SPACE_ID_CREATOR_USER_ID", userId);
		row2.set("CUSTOMDOMAIN_URL",defaultCustomDomain);
		row2.set("IS_VERIFIED",true);
		row2.set("ZC_ACCOUNT_ID",zcaidSurrogateKey);
		dataObject.addRow(row2);
		ZohoCreatorUtil.getPersistence("Public").update(dataObject);
		// The My_Domains row is added to the portal data object and its MY_DOMAIN_ID is read back
		// into the portal's CUSTOM_DOMAIN, so a single update writes the domain, the link and the
		// DOMAIN value.
		Row domainRow = new Row("My_Domains");
		domainRow.set("DOMAIN_NAME", defaultCustomDomain);
		portaldobj.addRow(domainRow);
		portalRow.set("DOMAIN", defaultCustomDomain);
		portalRow.set("CUSTOM_DOMAIN", domainRow.get("MY_DOMAIN_ID")); 
		portaldobj.updateRow(portalRow);
		ZohoCreatorUtil.getPersistence().update(portaldobj);
		// The trusted domain, the rebrand keys and the mail template are all registered under the
		// portal's IAM_PORTAL_ID.
		Long clientZAID = (Long) portalRow.get("IAM_PORTAL_ID");	
		CoreUtils.getInstance().addTrustedDomain(clientZAID.toString(),defaultCustomDomain);
		ClientPortalUtil.updateRebrandKeys(clientZAID, defaultCustomDomain, scopeName, appLinkName);	
							
		// Placeholders are moved to the IAM template namespaces: {Portal.X} and {Link.X} become
		// {rebrand.X}, and {User.X} becomes {ztpl.X}; e.g. {User.NAME} turns into {ztpl.NAME}.
		JSONObject templateJSON = ClientPortalUtil.getEmailTemplateJson(appLinkName,ClientPortalUtil.TEMPLATE_RESET_PASS,request);
       
        String subject = templateJSON.getString("subject");
        subject = subject.replaceAll("\\{Portal.","\\{rebrand.");
        subject = subject.replaceAll("\\{Link.","\\{rebrand.");
        subject = subject.replaceAll("\\{User.","\\{ztpl.");
        
        
        String message = templateJSON.getString("message");
        message = message.replaceAll("\\{Portal.","\\{rebrand.");
        message = message.replaceAll("\\{Link.","\\{rebrand.");
        message = message.replaceAll("\\{User.","\\{ztpl.");
        // After the rewrite, the message must contain ${rebrand.RESET_PASSWORD_URL::label}.
        // endIndex is counted from startIndex, so the label runs up to the next closing brace.
        // E.g. ${rebrand.RESET_PASSWORD_URL::Reset} becomes an anchor with text Reset that points
        // at the portal's accounts URI, with serviceurl set back to the portal.
        String linkFieldStr = "${rebrand.RESET_PASSWORD_URL::";
        int startIndex= message.indexOf(linkFieldStr);
        int endIndex = message.substring(startIndex).indexOf("}");
        String hyperLinkText = message.substring(startIndex+linkFieldStr.length(), startIndex+endIndex);
        message = message.replace(linkFieldStr+hyperLinkText+"}", "<a target=\"_blank\""+" href=\"${rebrand.DOMAIN_NAME}/accounts/${ztpl.URI}&serviceurl=${rebrand.DOMAIN_NAME}/&_sh=false\">"+hyperLinkText+"</a>");
        templateJSON.put("subject", subject);
        templateJSON.put("message", message);
        CreatorIAMUtil.addTemplate(clientZAID.toString(),"reset_password_mail",templateJSON);
		
        // Caches keyed by the new domain and by the space's creator user id are dropped so lookups
        // see the new portal domain.
        PublicUserMetaManagerBeanImpl.getInstance().invalidate_CreatorUserId_attr_CustomDomainName_Cache(defaultCustomDomain);
        PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
        Long creator_Space_Surrogate_Key = pMmbi.getCreatorUserIdByZid(MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId());
        PublicUserMetaManagerBeanImpl.getInstance()
        .invalidate_ZCUser_attr_CreatorUserId_Cache(creator_Space_Surrogate_Key);
        PublicUserMetaManagerBeanImpl.getInstance()
        .invalidate_ZidDetails_attr_CreatorUserId_Cache(creator_Space_Surrogate_Key);	
		}
		
	}
	
	/**
	 * Reads account property 101: an absent value gives true, otherwise the inverse of its boolean
	 * value, e.g. "true" gives false while "false" or any other text gives true.
	 */
	public boolean getTermsAndCondition() throws MissingMetaObjectException,
													 Exception 
	{
		String propValue = PlatformAccountProperties.getAccountProperty(null, 101);
		return propValue == null ? true : !Boolean.valueOf(propValue);
	}
	
	/**
	 * Method to schedule a service related task and return scheduled task ID
	 * 
	 * @param systemScheduler com.zoho.creator.scheduler.system.SystemScheduler -- Instance o a systemScheduler
	 * @param taskName String -- schedule task name
	 * @param className String -- Implementation class name for the scheduled task
	 * @param execTime Long -- execution time for the schedule 
	 * @return ID of the created schedule
	 * @throws Exception
	 */
	public Long scheduleServiceTask(SystemScheduler systemScheduler, String taskName, String className, Long execTime) throws Exception {
    	Long scheduleID = systemScheduler.create(taskName, className, execTime);
    	return scheduleID;
    }
	
	/**
	 * Method to delete schedule based on schedule ID
	 * 
	 * @param scheduleId Id for the schedule to be deleted
	 * @throws Exception
	 */
	public void deleteSchedule(Long scheduleId) throws Exception
	{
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
	 * Makes newOwnerZuid the super admin of the current client space, given the developer scope
	 * and the app link name. It throws NOT_ZOHO_ACCOUNT when no user exists for the zuid and
	 * USER_ALREDY_IN_OTHERORG when the eligibility check fails. Otherwise it ensures the user has
	 * public creator records and an accepted Admin contact, rewrites client and developer tables
	 * to the new email, and records the old admin as an org member.
	 */
	@Override
	public void changeOwner(Long devScopeId, Long newOwnerZuid, String appLinkName) throws Exception 
	{
		Long clientScopeId = AppCreatorUtil.getZohoSpaceId();
		LOGGER.log(Level.SEVERE, "clientScopeId - {0}, newOwnerZuid - {1}", new Object[]{clientScopeId,newOwnerZuid});
		CreatorUser newAdminUser = CreatorUser.getUserByZuid(newOwnerZuid);
		if(newAdminUser != null)
		{
			String newAdminEmailId = newAdminUser.getPrimaryEmail();
			Long newAdminZuid = newAdminUser.getZUID();
			// Read before any table is changed; both values are used later, in the developer-table
			// update and the org-member entry.
			Long oldAdminZuid = getSuperAdminZuid();
			String oldAdminEmail = getSuperAdminEmail();
			ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean",Long.toString(devScopeId));
			Long devAppId = devSCBean.getApplication(appLinkName).getApplicationId();
			LOGGER.log(Level.SEVERE, "oldAdminZuid - {0}", oldAdminZuid);
			if(ServiceCreatorUtils.checkOwnerChangeEligibility(devScopeId, clientScopeId, newAdminZuid, appLinkName))
			{
				String adminRole = "Admin";
				
				new PublicUserMetaManagerBeanImpl();
				PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
				Long newAdminzuid = newAdminUser.getZUID();
				// A user unknown to the Public persistence gets Creator_ScreenNames, Creator_Zids
				// and Zuids rows. Each later row takes the id of the row before it
				// (SCREEN_NAME_ID, then CREATOR_USER_ID), and all three are written by one add.
				if(pmmb.getCreatorUserIdByZid(newAdminzuid) == null)
				{
					Long zcaidSurrogateKey = pmmb.getZCAccountID();
					//Public DataBase
					DataObject dataObject = new WritableDataObject();
					String screenName = CreatorIAMUtil.generateUserName(newAdminUser, true);

					Row creatorScreenNameRow = new Row("Creator_ScreenNames");
					creatorScreenNameRow.set("SCREEN_NAME", screenName);
					creatorScreenNameRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
					dataObject.addRow(creatorScreenNameRow);

					Row zuidRow = new Row("Creator_Zids");
					zuidRow.set("ZID", newAdminUser.getZUID());
					zuidRow.set("SIGNUP_TIME", System.currentTimeMillis());
					zuidRow.set("SCREEN_NAME_ID", creatorScreenNameRow.get("SCREEN_NAME_ID"));
					zuidRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
					dataObject.addRow(zuidRow);

					Row r = new Row("Zuids");

					r.set("CREATOR_USER_ID", zuidRow.get("CREATOR_USER_ID"));
					dataObject.addRow(r);
					AppCreatorUtil.getPersistence("Public").add(dataObject);
				}
				ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",String.valueOf(clientScopeId));
				ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(devSCBean.getService(devAppId).getServiceId());
				Optional<Service_Account_Contact> serviceAccountContact = zcserviceClients.getServiceAccountContact(clientScopeId, newAdminZuid);
				// The profile change and invitation confirmation run unless the new admin already
				// has a contact with status 1. The contact is read again after
				// changeOrgUserProfile, which must have created it for get() to return a value.
				if(!(serviceAccountContact.isPresent() && serviceAccountContact.get().getStatus() == 1))
				{	
					zcBean.changeOrgUserProfile(appLinkName,newAdminEmailId, adminRole, false);
					serviceAccountContact = zcserviceClients.getServiceAccountContact(clientScopeId, newAdminZuid);
					LOGGER.log(Level.SEVERE, "serviceAccountContact of newAdmin - {0,e}",serviceAccountContact);
					devSCBean.confirmAcceptInvitation(devAppId, serviceAccountContact.get().getServiceAccountId(),serviceAccountContact.get().getServiceContactId(), CreatorUser.getUserByEmail(newAdminEmailId), 1);
				}
				LOGGER.log(Level.INFO, "Updating MyUsers for AdminChange");
				// Client tables are updated first, then developer tables, then org info and
				// membership; the old admin is added as an org member with code 102 and status
				// Active.
				ServiceCreatorUtils.updateClientTablesForAdminChange(clientScopeId, newAdminEmailId);
				LOGGER.log(Level.INFO, "Updating  Accounts,Service_Account tables for AdminChange");
				ServiceCreatorUtils.updateDeveloperTablesForAdminChange(devScopeId, clientScopeId, oldAdminEmail, newAdminEmailId);
				SpaceUtil.updateServcieOrgInfo(newAdminzuid,clientScopeId);
				SpaceUtil.addOrUpdateServiceOrgMember(clientScopeId, oldAdminZuid,102,"Active");
				// Adds the client space to the new admin's UserOf entries.
				UserOf newAdminUserOf = new UserOf(newAdminZuid);
				newAdminUserOf.insertUserOfZid(clientScopeId);
				UpdateQuery zcAccountZuidUpdQuery = new UpdateQueryImpl("ZC_Account_ZUID");
				zcAccountZuidUpdQuery.setUpdateColumn("ZOHO_ACCOUNT_ID", newAdminZuid);
				AppCreatorUtil.getPersistence().update(zcAccountZuidUpdQuery);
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
	 * 
	 * @return Number of used service accounts from Service_Account table
	 * @throws Exception
	 */
	public int getUsedServiceAccountCount(Long serviceId) throws Exception {
		// Counts this service's Service_Account rows joined to Account, filtered against the
		// review email and the two placeholder link names. zcp_link marks an unclaimed account, as
		// updateAccount shows, and zcp_link_del a deleted one, as deletePlatformAccount shows.
		Criteria cri = CDACriteria.get(new Column("Service_Account", "SERVICE_ID"),serviceId, 0);
		cri = cri.and(CDACriteria.get(new Column("Account", "SUPER_ADMIN_EMAIL"),ServiceCreatorUtils.getReviewEmailId(), 1));
		cri = cri.and(CDACriteria.get(new Column("Account", "LINK_NAME"),new String[]{"zcp_link","zcp_link_del"}, 9));
		
		Join join = new Join("Service_Account", "Account", new String[] {"ACCOUNT_ID"}, new String[] {"ACCOUNT_ID"}, 2);
				
		Column col = new Column("Service_Account", "SERVICE_ACCOUNT_ID");
		return AppCreatorUtil.tableRowCount("Service_Account", cri, col,join).intValue();
	}
	
	/**
	 * 
	 * @return Free service accounts count from Service_Account table
	 * @throws Exception
	 */
	public int getFreeServiceAccountCount(Long serviceId) throws Exception {
		// Counts this service's accounts still carrying the unclaimed link name zcp_link, with a
		// criterion on a null CLIENT_APPLICATION_ID; upgradeToProduction treats a zero result as a
		// cue for new dataspaces.
		Criteria cri = CDACriteria.get(new Column("Service_Account", "SERVICE_ID"),serviceId, 0);
		cri = cri.and(CDACriteria.get(new Column("Service_Account", "CLIENT_APPLICATION_ID"),null, 1));
		cri = cri.and(CDACriteria.get(new Column("Account", "LINK_NAME"),"zcp_link", 0));
		Join join = new Join("Service_Account", "Account", new String[] {"ACCOUNT_ID"}, new String[] {"ACCOUNT_ID"}, 2);
		Column col = new Column("Service_Account", "SERVICE_ACCOUNT_ID");
		return AppCreatorUtil.tableRowCount("Service_Account", cri, col,join).intValue();
	}
	
	/**
	 * 
	 * @return Total service accounts count: used plus free plus one
	 * @throws Exception
	 */
	public int getTotalServiceAccountCount(Long serviceId) throws Exception {
		// Example: 10 used and 3 free give 14; upgradeToProduction compares this total with 50.
		return getUsedServiceAccountCount(serviceId) + getFreeServiceAccountCount(serviceId) + 1;
	}
	
	public boolean isCommonDelugeForDevEnabled(){
		return FeatureUtil.isFeatureEnabled(864);
	}

	/**
	 * Gathers, for one email, the record ids in the bookings component tables that mention it.
	 * Each Page_Component named in the list of ten maps to table t_<id>, e.g. id 42 to t_42, and
	 * every CHAR column is tested against the trimmed email with the tests ORed. Components with
	 * at least one match add component_name and IDS to "Search Data". Errors are logged and the
	 * partial object is returned; a null email returns an empty object.
	 */
	@Override
	public JSONObject getBookingsSARData(String emailId) throws Exception {
		JSONObject data = new JSONObject();
		ZCDataSet zcDataSet = null;
		try {
			if (emailId!=null) {
				emailId = emailId.trim();
				JSONArray searchResponseArray = new JSONArray();
				SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Component"));
				selectQuery.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
				selectQuery.addSelectColumn(new Column("Page_Component", "COMPONENT_NAME"));
				Criteria compCri = CDACriteria.get(new Column("Page_Component", "COMPONENT_NAME"),
						new String[]{"BUSINESS_INFO","SPECIAL_SCHEDULES", "WORKSPACE", "SERVICE", "STAFF", "RESOURCE", "APPOINTMENT", "APPOINTMENT_HISTORY", "CUSTOMER", "BOOKING_SETTING"}, 8);
				selectQuery.setCriteria(compCri);

				zcDataSet = CreatorDataAccess.getZCDataSet(selectQuery);
				while (zcDataSet.next()) {
					JSONObject searchData = new JSONObject();
					Long pageComponentId = (Long) zcDataSet.getValue("PAGE_COMPONENT_ID");
					String componentName = String.valueOf((Object) zcDataSet.getValue("COMPONENT_NAME"));
					if(pageComponentId!=null){
						String tableName = "t_"+ String.valueOf(pageComponentId);
						TableDefinition td = MetaDataUtil.getTableDefinitionByName(tableName);
						List<String> tColumns = td.getColumnNames();
						SelectQuery bookingDataSelectQuery = new SelectQueryImpl(new Table(tableName));
						bookingDataSelectQuery.addSelectColumn(new Column(tableName, "*"));
						Criteria bookingsDataCriteria = null;
						for (String col : tColumns) {
							String columnType = td.getColumnType(col);
							if(columnType.equals("CHAR")) {
								if(bookingsDataCriteria == null) {
									bookingsDataCriteria = CDACriteria.get(new Column(tableName, col), emailId, 12);
								}else{
									bookingsDataCriteria = bookingsDataCriteria.or(new Column(tableName, col), emailId, 12);
								}
							}
						}
						bookingDataSelectQuery.setCriteria(bookingsDataCriteria);
						DataObject ds = DataAccess.get(bookingDataSelectQuery);

						JSONArray recordIds = new JSONArray();

						if (!ds.isEmpty()) {
							Iterator rows = ds.getRows(tableName);
							while (rows.hasNext()) {
								Row row = (Row) rows.next();
								recordIds.put((Object) row.get("RECORD_LINK_ID"));
							}
							if (recordIds.length() > 0) {
								searchData.put("component_name", componentName);
								searchData.put("IDS", recordIds);
								searchResponseArray.put(searchData);
							}
						}
					}
				}
				data.put("Search Data",searchResponseArray);

			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE , "Error while fetching bookings SAR data: {0}" , e);
		} finally {
			// The data set is closed on every path, including after an exception.
			if (zcDataSet!=null)
				zcDataSet.close();
		}
		return data;
	}

	@Override
	public Long createApi(Long applicationId, String version, Long functionId, String method, String responseFormat, String endPoint) throws Exception{
		return ServiceAPIsUtil.createApi(applicationId, version, functionId, method, responseFormat, endPoint);
	}

	@Override
	public void updateAPI(Long applicationId, Long serviceApiId, String version, Long functionId, String method, String responseFormat, String endPoint) throws Exception{
		ServiceAPIsUtil.updateAPI(applicationId,serviceApiId,version,functionId,method,responseFormat,endPoint);
	}

	@Override
	public void deleteApi(Long appId, Long serviceApiId) throws Exception {
		ServiceAPIsUtil.deleteApi(appId, serviceApiId);
	}
	
	/**
	 * Installs a package version onto the production app through a scheduled INSTALL patch run as
	 * the developer's super admin. It then marks the patch and waiting versions deployed,
	 * publishes the service, mails the team outside dev and local setups, and starts dataspace
	 * creation when free client accounts run out. On the first 1.0 release it also adds a
	 * reset-password template.
	 */
	@Override
	public void upgradeToProduction(String devSpaceId, String ipAddress, Long productionAppId, Long packageId, Long versionId, Long patchId, String[] waitingVersions) throws Exception
	{
		ZohoCreatorBean devZCBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", devSpaceId);
		ZCApplication productionApp = MetaManagerBeanImpl.getInstance().getApplication(productionAppId);
		ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(productionAppId);
		ZCPackage zcPackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
		ZCUniqueComponents zcuniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(zcPackage.getApplicationId());
		ZCClientApplication clientApp = devZCBean.getClientApplication(productionAppId);
		Package_Versions pkgVersion = zcPackage.getPackageVersionEntity(versionId);
		
		BaseContext baseContext = new BaseContext();
		String serviceLiveURL = zcservice.getZCServiceSettings().getServiceBrandingEntity().get("SUBDOMAIN")+PropertiesUtil.ZCProperties.get("platformliveurl");
		String setup = PropertiesUtil.ZCProperties.get("setup");
		String targetVersion = pkgVersion.getVersion();

		// prevVersionId stays null on a first install, when the package is not yet on the client
		// app.
		Long prevVersionId = clientApp.getIsPackageInstalled(packageId) ? clientApp.getPackageVersionId(packageId) : null;
		
		Long devZUID = devZCBean.getSuperAdminZuid();
		String devDispName = AppCreatorUtil.getScreenNameFromZuid(devZUID);
		String devEmailID = devZCBean.getSuperAdminEmail();
		Long userId = devZCBean.getUserIdFromZuid(devZUID);
		// The context acts as an org admin outside a portal, with the developer's super admin as
		// both admin and login user.
		BaseContext.ZCUser user = baseContext.new ZCUser(Long.parseLong(devSpaceId), devDispName, devEmailID);
		baseContext.setAdminUser(user);
		baseContext.setLoginUser(user);
		baseContext.setIsOrg(true);
		baseContext.setIsPortal(false);
		baseContext.setLoginUserId(userId);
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
		devZCBean.updatePatch(patchId, devZUID, "Deployed");
		// Each waiting version gets a status: PUBLISHED for a product-environment config version
		// when isZohoService is false, PRODUCTION_UPGRADE otherwise. Patches for these versions
		// left in Error on this production app are set to Deployed.
		for(String version:waitingVersions)
		{
			Package_Versions vesionElement = zcPackage.getPackageVersionEntity(version);
			ServiceCreatorUtils.ServiceStatus serviceStatus = (vesionElement.getVersionType().intValue() == PackageVersionsConstants.PackageVersionsType.PRODUCT_ENV_CONFIG_VERSION.typeVal.intValue() && !zcservice.isZohoService()) ? ServiceCreatorUtils.ServiceStatus.PUBLISHED : ServiceCreatorUtils.ServiceStatus.PRODUCTION_UPGRADE;
			ServiceCreatorUtils.updateServiceStatus(zcservice.getServiceId(), vesionElement.getVersion(), serviceStatus);
			Patch patchElement = zcPackage.getPatchEntity(vesionElement.getPackageVersionId(), productionAppId);
			if(patchElement != null && patchElement.getStatus().equals("Error"))
			{
				devZCBean.updatePatch(patchElement.getPatchId(), devZUID, "Deployed");
			}
		}
		
		// Service_Setting is switched to PUBLISHED only when its status differs, so later upgrades
		// skip this write.
		if(!zcservice.getZCServiceSettings().getAppSettingEntity().getStatus().equals(ServiceCreatorUtils.ServiceStatus.PUBLISHED.getIntValue()))
		{
			UpdateQuery serviceSettingUQ = new UpdateQueryImpl("Service_Setting");
			serviceSettingUQ.setCriteria(CDACriteria.get(new Column("Service_Setting", "SERVICE_ID"),zcservice.getServiceId(), 0));
			serviceSettingUQ.setUpdateColumn("STATUS", ServiceCreatorUtils.ServiceStatus.PUBLISHED.getIntValue());
			ZohoCreatorUtil.getPersistence().update(serviceSettingUQ);
		}
		
		// Version 1.0 or 1.1 gets the initial-publish subject; every other version keeps the
		// consecutive-publish subject.
		if(!"dev".equals(setup) && !"local".equals(setup) && !PlatformUtil.isInternalEmailAccount())
		{
			String subject = "[IDC production publish]   Consecutive version publish.";
			String emailContent = "A service with the following information has been published to production.\nDeveloperSpace = "+devSpaceId+"\nServiceName : "+productionApp.getApplicationName()+"\nLiveUrl : "+serviceLiveURL+"\nVersion : "+targetVersion+" \nDescription : ";
			if(StringUtils.equals(targetVersion, "1.0") || StringUtils.equals(targetVersion, "1.1")) {
				subject = "[IDC production publish]   Initial version publish.";
			}
			SendMailUtil.sendUserNotificationMails(DataModelConstants.MAILAPIEMAIL_KEY, ServiceConstants.ZCP_TEAM_EMAILID, subject, emailContent, null,  null, null, null , null, false);
		}	
		
		try
		{
			// Property 1606 of the production app gates dataspace creation: null or "0" allows it.
			// Creation also needs zero free accounts and a total other than 50; e.g. 0 free and 20
			// used give 21, so 3 dataspaces are scheduled, while 0 free and 49 used give 50, so
			// none are.
			String status = ApplicationProperties.getAppProperty(Long.parseLong(devSpaceId),productionAppId,1606);
			boolean check = getFreeServiceAccountCount(zcservice.getServiceId()) == 0 && getTotalServiceAccountCount(zcservice.getServiceId()) != 50;
			boolean alreadyInProgressStr = status == null ? true : status.equals("0");
			check = check ? alreadyInProgressStr : false;
			if(check)
			{
				int dataspaces = 3;
				ServiceCreatorUtils.initDataSpaceCreationSchedules(dataspaces, devSpaceId, productionAppId, ipAddress);
				// Approvals are set to PUBLISHED in iterator order up to and including the one for
				// targetVersion; later ones are left as they are.
				Iterator<Service_Approval> serviceApproval = zcservice.getZCServiceApproval().getServiceApprovalEntities();
				while(serviceApproval.hasNext())
				{
					Service_Approval serviceApprovalNew = serviceApproval.next();
					String version = serviceApprovalNew.getVersion();
					UpdateQuery serviceApprovalUQ = new UpdateQueryImpl("Service_Approval");
					Criteria criteria2 = CDACriteria.get(new Column("Service_Approval", "SERVICE_ID"),zcservice.getServiceId(), 0).and(CDACriteria.get(new Column("Service_Approval", "VERSION"), version, 0));
					serviceApprovalUQ.setCriteria(criteria2);
					serviceApprovalUQ.setUpdateColumn("STATUS", ServiceCreatorUtils.ServiceStatus.PUBLISHED.getIntValue());
					ZohoCreatorUtil.getPersistence().update(serviceApprovalUQ);
					if(targetVersion.equals(version))
					{
						break;
					}
				}
				LOGGER.log(Level.SEVERE, "Version 1: Dataspace creation initiated - {0}", dataspaces);
			}
		}
		catch(Exception e)
		{
			// On any failure above, this update sets STATUS on every Service_Approval row of this
			// service. The exception is logged, not rethrown.
			UpdateQuery serviceApprovalUQ = new UpdateQueryImpl("Service_Approval");
			serviceApprovalUQ.setCriteria(CDACriteria.get(new Column("Service_Approval", "SERVICE_ID"),zcservice.getServiceId(), 0));
			serviceApprovalUQ.setUpdateColumn("STATUS", ServiceCreatorUtils.ServiceStatus.PUBLISHED.getIntValue());
			ZohoCreatorUtil.getPersistence().update(serviceApprovalUQ);
			LOGGER.log(Level.SEVERE, "Exception while initiating auto space creation", e);
		}
		
		// A reset-password template is added only on a 1.0 release of a service with isZohoService
		// false, and only if the service has none yet.
		if(StringUtils.equals(targetVersion, "1.0") && !zcservice.isZohoService())
		{
			SelectQuery serviceTemplateQuery = new SelectQueryImpl(new Table("Service_Template"));
			serviceTemplateQuery.addSelectColumn(new Column(null, "*"));
			serviceTemplateQuery.setCriteria(CDACriteria.get(new Column("Service_Template", "SERVICE_ID"),zcservice.getServiceId(), 0).and(CDACriteria.get(new Column("Service_Template", "TEMPLATE_NAME"),ServiceConstants.EmailTemplateType.RESET_PASSWORD.getStringValue(), 0)));
			DataObject dobj = ZohoCreatorUtil.getPersistence().get(serviceTemplateQuery);
			if(dobj.isEmpty())
			{
				ServiceCreatorUtils.updateResetPasswordTemplate(new EmailTemplate(ServiceConstants.EmailTemplateType.RESET_PASSWORD, zcservice, devSpaceId), devSpaceId);
			}
		}
	}

	/**
	 * Removes a client space's account from a service. It reads the client's account rows from the
	 * developer space, refuses a paid non-stage subscription, stops for a bookings client found in
	 * an org by getZohoOneOrg, and cancels a bookings trial. It then blanks the developer-side
	 * rows, marks and strips the client's users, clears portal domains, schedules, files and
	 * caches, and removes the users from IAM.
	 */
	@Override
	public void deletePlatformAccount(Long clientSpaceId, Long devSpaceId, String appLinkName, ZCService zcservice, boolean isStageService) throws Exception {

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

		// Six joins from Service_Account and Account bring the client's account, contact, service,
		// client and subscription rows into one DataObject read from the developer space.
		accountQuery.addJoin(new Join("Service_Account", "Account", new String[]{"ACCOUNT_ID"}, new String[]{"ACCOUNT_ID"}, 1));
		accountQuery.addJoin(new Join("Service_Account", "Service_Account_Contact", new String[]{"SERVICE_ACCOUNT_ID"}, new String[]{"SERVICE_ACCOUNT_ID"}, 1));
		accountQuery.addJoin(new Join("Service_Account", "Platform_Service", new String[]{"SERVICE_ID"}, new String[]{"SERVICE_ID"}, 1));
		accountQuery.addJoin(new Join("Account", "Contact", new String[]{"ACCOUNT_ID"}, new String[]{"ACCOUNT_ID"}, 1));
		accountQuery.addJoin(new Join("Account", "Service_Client", new String[]{"SERVICE_CLIENT_ID"}, new String[]{"SERVICE_CLIENT_ID"}, 1));
		accountQuery.addJoin(new Join("Service_Account", "Subscriptions", new String[]{"SERVICE_ACCOUNT_ID"}, new String[]{"SERVICE_ACCOUNT_ID"}, 1));
		accountQuery.setCriteria(CDACriteria.get(new Column("Account", "SCOPE_ZAID"), clientSpaceId, 0));

		Persistence pers = ZohoCreatorUtil.getPersistence(devSpaceId.toString());
		DataObject devObj = pers.get(accountQuery);
		// Sorting by CREATION_DATE with ascending set to false puts the newest subscription first,
		// and getFirstRow takes it as the active one.
		devObj.sortRows("Subscriptions", new SortColumn[]{new SortColumn("Subscriptions", "CREATION_DATE", false)});
		Row serviceClientRow = devObj.getRow("Service_Client");
		Row serviceAccountRow = devObj.getRow("Service_Account");
		Row activeSubscriptionRow = devObj.getFirstRow("Subscriptions");
		Long serviceAccountId = (Long) serviceAccountRow.get("SERVICE_ACCOUNT_ID");
		ServiceCreatorBean devSCBean =  (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", devSpaceId.toString());
		ZCServicePlan zcservicePlan = devSCBean.getZCServicePlan(zcservice.getServiceId());
		Service_Plan activeServicePlan = zcservicePlan.getServicePlan((Long) activeSubscriptionRow.get("SERVICE_PLAN_ID"));
		String planName = activeServicePlan.getName();
		boolean isInTrialSubscription = (Boolean) activeSubscriptionRow.get("IS_TRAIL");
		// Paid means not a trial and a plan name that is neither "Free" nor "Free Plan", ignoring
		// case; a paid subscription stops deletion unless isStageService is set.
		boolean isPaidPlan = !isInTrialSubscription && !planName.equalsIgnoreCase("Free") && !planName.equalsIgnoreCase("Free Plan");
		if(isPaidPlan && !isStageService){
			LOGGER.log(Level.SEVERE,"[ZCP]DELETE PLATFORM CLIENT ACCOUNT - Aborting delete, Paid subscription found for :: {0}", clientSpaceId);
			throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.ACTIVE_PAID_SUBSCRIPTION);
		}
		
		// A ServiceCreatorException from the org check is rethrown; any other failure of the
		// lookup is logged and deletion continues.
		if(zcservice.isZohoBookings()){
			try{
				ZohoOneOrg zohoOneOrg = ZohoOneAPIUtil.getZohoOneOrg(AccountsConstants.ServiceOrgType.BOOKINGS.getType(), clientSpaceId);
				if(zohoOneOrg != null){
					LOGGER.log(Level.SEVERE,"[ZCP]DELETE PLATFORM CLIENT ACCOUNT - Aborting delete, Zoho-One org found for :: {0}, ZohoOneOrg :: {1}", new Object[]{clientSpaceId,zohoOneOrg});
					throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.USER_UNDER_ZOHO_ONE_ORG);
				}
			}catch(ServiceCreatorException e){
				throw e;
			}catch(Exception e){
				LOGGER.log(Level.SEVERE,"[ZCP]DELETE PLATFORM CLIENT ACCOUNT - ERROR IN ZOHO-ONE API ", e);
			}
		}

		// A failed trial cancellation is logged and does not stop deletion.
		if(zcservice.isZohoBookings() && isInTrialSubscription && !isStageService) {
			try{

				ServicePaymentAPIUtil.cancelTrialFromStore(zcservice.getPaymentServiceId(),activeServicePlan.getPaymentPlanId(), activeSubscriptionRow.get("PAYMENT_PROFILE_ID").toString(),clientSpaceId.toString());
			}catch(Exception e){
				LOGGER.log(Level.SEVERE,"[ZCP][INFO] DELETE PLATFORM CLIENT ACCOUNT  -> CANCEL BOOKINGS TRIAL API ERROR");
			}
		}

		// The account row is kept but blanked with placeholder values (zcp_name_del,
		// zcp_email_del, zcp_link_del); getUsedServiceAccountCount filters on the zcp_link_del
		// link name.
		Long accountId = (Long) serviceAccountRow.get("ACCOUNT_ID");
		String defaultEmail = "zcp_email_del";
		Row accountRow = devObj.getRow("Account", CDACriteria.get(new Column("Account", "ACCOUNT_ID"), accountId,0));
		LOGGER.log(Level.SEVERE, "[ZCP][INFO]DELETE PLATFORM CLIENT ACCOUNT - Delete space Started for clientSpaceId :: {0}, AccountId :: {1}, ServiceAccountId :: {2}",new Object[]{clientSpaceId,accountId,serviceAccountId});
		Criteria subscriptionCri = CDACriteria.get(new Column("Subscriptions", "SERVICE_ACCOUNT_ID"),serviceAccountId, 0);
		// Subscriptions are removed from the DataObject, and schedules of the email and
		// trial-disable tasks for this client space are removed from the database.
		devObj.deleteRows("Subscriptions", subscriptionCri);

		ServiceCreatorUtils.removeScheduleFromDb(new String[]{SendServiceEmailTask.class.getSimpleName(),ServiceTrialPlanDisableTask.class.getSimpleName()},clientSpaceId.toString());
		serviceAccountRow.set("CLIENT_APPLICATION_ID",null);
		devObj.updateRow(serviceAccountRow);
		accountRow.set("NAME", "zcp_name_del");
		accountRow.set("SUPER_ADMIN_EMAIL", defaultEmail);
		accountRow.set("LINK_NAME", "zcp_link_del");
		devObj.updateRow(accountRow);
		if(serviceClientRow != null){
			serviceClientRow.set("STATUS", ServiceConstants.CreatorPlatformClientStatus.DELETED.getIntValue());
			devObj.updateRow(serviceClientRow);
		}
		Row contactRow = devObj.getRow("Contact", CDACriteria.get(new Column("Contact", "ACCOUNT_ID"), accountId,0));
		contactRow.set("EMAIL_ID", defaultEmail);
		devObj.updateRow(contactRow);
		devObj.deleteRows("Contact", CDACriteria.get(new Column("Contact", "ACCOUNT_ID"), accountId,0).and(CDACriteria.get(new Column("Contact", "EMAIL_ID"),defaultEmail,1)));
		// The account-contact link keeps its row but gets status 0 and ZUID 0.
		Row serviceAccContact = devObj.getRow("Service_Account_Contact", CDACriteria.get(new Column("Service_Account_Contact", "SERVICE_ACCOUNT_ID"), serviceAccountId,0));
		if(serviceAccContact != null){
			serviceAccContact.set("STATUS", 0L);
			serviceAccContact.set("ZUID", 0L);
			devObj.updateRow(serviceAccContact);
		}
		// Every developer-side change made to devObj is written by this one update.
		ZohoCreatorUtil.getPersistence().update(devObj);
		Persistence clientPers = ZohoCreatorUtil.getPersistence(clientSpaceId.toString());
		SelectQuery myUsersQuery = new SelectQueryImpl(new Table("MyUsers"));
		myUsersQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
		myUsersQuery.addSelectColumn(new Column("MyUsers", "ZUID"));
		myUsersQuery.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
		myUsersQuery.addSelectColumn(new Column("MyUsers", "ROLE"));
		// Picks client users whose role is in ELIGIBLE_USER_ROLES, with a second criterion on the
		// email list ZC_EMAIL_IDS.
		Criteria myUsersCri = CDACriteria.get(new Column("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8);
		myUsersCri = myUsersCri.and(CDACriteria.get(new Column("MyUsers", "EMAIL_ID"), DataModelConstants.ZC_EMAIL_IDS.toArray(), 9));
		myUsersQuery.setCriteria(myUsersCri);
		DataObject myUsersDobj = clientPers.get(myUsersQuery);
		Iterator<?> myUsersRows = myUsersDobj.getRows("MyUsers");
		ArrayList<Long> myUsersZuid = new ArrayList<>();
		long adminZuid = 0;
		while (myUsersRows.hasNext()) {
			Row userRow = (Row) myUsersRows.next();
			long zuid = (Long) userRow.get("ZUID");
			// Zero ZUIDs are left out of the IAM list; the first SUPER_ADMIN row supplies
			// adminZuid, which is used for the UserOf removal and the cache clear.
			if (zuid != 0) {
				myUsersZuid.add(zuid);
			}
			if (adminZuid == 0 && (Integer)userRow.get("ROLE") == ZCAccountUsers.UserRoles.SUPER_ADMIN.getIntValue()) {
				adminZuid = zuid;
			}
			String email = (String) userRow.get("EMAIL_ID");
			// Email rewrite: "name@domain" becomes "name_del@domain"; the local part ends at the
			// first '@' and the domain starts after the last one.
			String domainName = email.substring(email.lastIndexOf('@') + 1);
			String updatedEmail = email.substring(0, email.indexOf('@')) + "_del" + "@" + domainName;
			Long userId = (Long) userRow.get("USER_ID");
			userRow.set("STATUS", "Deleted");
			userRow.set("CONFIRMATION_STATUS", "INVITED");
			userRow.set("EMAIL_ID", updatedEmail);
			myUsersDobj.updateRow(userRow);
			// Each user is written as it is processed, then its app, page, component, resource and
			// permission rows are deleted by USER_ID.
			clientPers.update(myUsersDobj);
			Criteria cri = CDACriteria.get(new Column("MyAppUsers", "USER_ID"), userId, 0);
			clientPers.delete(cri);
			cri = CDACriteria.get(new Column("User_Applications", "USER_ID"), userId, 0);//User Apps
			clientPers.delete(cri);
			cri = CDACriteria.get(new Column("My_Shared_Pages", "USER_ID"), userId, 0);//UserPages
			clientPers.delete(cri);
			cri = CDACriteria.get(new Column("My_Shared_Components", "USER_ID"), userId, 0);//UserComponents
			clientPers.delete(cri);
			cri = CDACriteria.get(new Column("User_Components", "USER_ID"), userId, 0);//UserComponents
			clientPers.delete(cri);
			cri = CDACriteria.get(new Column("Unique_Resources", "USER_ID"), userId, 0);//Resources
			clientPers.delete(cri);
			cri = CDACriteria.get(new Column("User_Permissions", "USER_ID"), userId, 0);//User Permissions
			clientPers.delete(cri);
		}
		// The client space's own bean removes the portal domains and disables that space's
		// scheduled workflows.
		ServiceCreatorBean cliSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", clientSpaceId.toString());
		cliSCBean.deletePortalDomains(appLinkName);
		cliSCBean.disableUserSchedules();
		UserOf userOf = new UserOf(adminZuid);
		userOf.removeUserOfZid(clientSpaceId);
		SpaceUtil.clearCache(clientSpaceId);
		// File deletion failures are logged and ignored.
		try {
			ZFileAPI.getInstance().deleteAllZFiles(clientSpaceId.toString(), "CREATOR");
			DFileAPI.deleteAllDFiles(clientSpaceId.toString(), "CREATOR");
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ZCP][INFO] DELETE PLATFORM CLIENT ACCOUNT - NO FILE FOUND");
		}

		ServiceOrgAPI serviceOrgApi = IAMProxy.getInstance().getServiceOrgAPI();
		int serviceOrgType = zcservice.isZohoBookings() ? AccountsConstants.ServiceOrgType.BOOKINGS.getType() : AccountsConstants.ServiceOrgType.CREATOR.getType();
		// IAM cleanup runs only when at least one nonzero ZUID was found. For services other than
		// bookings, each user is removed from the app account and deleted under the service's
		// ZAID; bookings services delete all members at once and then close the service org.
		if(!myUsersZuid.isEmpty())
		{
			if(!zcservice.isZohoBookings())
			{
				Row platformServiceRow = devObj.getRow("Platform_Service");
				String zaid = platformServiceRow.get("ZAID").toString();
				for(Long eachUser : myUsersZuid)
				{
					boolean appAccountstatus = ServiceCreatorUtils.removeAppAccountMember(clientSpaceId, eachUser);
					LOGGER.log(Level.SEVERE,"[ZCP][INFO] DELETE PLATFORM CLIENT ACCOUNT - Removing From IAM CREATOR-ORG zuids :: {0}, zsoid :: {1}, serviceOrgType :: {2}, appAccountstatus{3}",new Object[] {eachUser, clientSpaceId, serviceOrgType, appAccountstatus});
					CreatorIAMUtil.deleteClientUsers(zaid,eachUser);
				}
				SpaceUtil.clearCache(adminZuid);
			}
			else
			{
				boolean deleteMemberstatus = serviceOrgApi.deleteMembers(serviceOrgType,
						clientSpaceId, myUsersZuid.toArray(new Long[myUsersZuid.size()]));
				LOGGER.log(Level.SEVERE,"[ZCP][INFO] DELETE PLATFORM CLIENT ACCOUNT - Removing From IAM BOOKINGS-ORG zuids :: {0}, zsoid :: {1}, serviceOrgType :: {2}, deleteMemberstatus :: {3}",new Object[] {myUsersZuid, clientSpaceId, serviceOrgType, deleteMemberstatus});
				serviceOrgApi.closeServiceOrg(serviceOrgType,clientSpaceId);
			}
		}
		LOGGER.log(Level.SEVERE, "[ZCP][INFO] DELETE PLATFORM CLIENT ACCOUNT - Delete space completed for clientSpaceId :: {0}",clientSpaceId);
	}

	/**
	 * Sets every workflow of TYPE 4 or 3 in the current space to status 0 through
	 * changeWorkflowStatus; deletePlatformAccount calls this on the client space's bean.
	 */
	@Override
	public void disableUserSchedules() throws Exception{
		PopulationBean populationBean = PopulationBeanImpl.getInstance();
		SelectQuery workFlowQuery = new SelectQueryImpl(new Table("App_Workflows"));
		workFlowQuery.addSelectColumns(Arrays.asList(new Column("App_Workflows", "WORKFLOW_ID"), new Column("App_Workflows", "TYPE"), new Column("App_Workflows", "APPLICATION_ID"), new Column("App_Workflows", "LINK_NAME")));
		workFlowQuery.setCriteria(CDACriteria.get(new Column("App_Workflows","TYPE"),new Integer[]{4, 3},8));
		DataObject workflowDObj = ZohoCreatorUtil.getPersistence().get(workFlowQuery);

		Iterator<Row> appWorkflowItr = workflowDObj.getRows("App_Workflows");
		while (appWorkflowItr.hasNext()) {
			Row row = appWorkflowItr.next();
			ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication((Long)row.get("APPLICATION_ID"));
			populationBean.changeWorkflowStatus(zcApp, (String)row.get("LINK_NAME"), 0 ,false);
		}
	}

	@Override
	public String cmnAppfileAction(String clientScopeId, String action) throws Exception
	{
		return CommonAppUtil.cmnAppfileAction(clientScopeId, action);
	}
	
	@Override
	public ZCServiceClients getZCServiceClients(Long serviceId) throws Exception{
		return MetaManagerBeanImpl.getInstance().getZCServiceClients(serviceId);
	}
	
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
	 * Marks the client active in Cassandra, then as an active service client. A failure in either
	 * step is logged with the scope id only and not rethrown; if the first step fails, the second
	 * is skipped.
	 */
	@Override
	public void markBookingsUserAsActive (String scopeId,Long serviceId) throws Exception
	{
		try
		{
			ServiceCreatorUtils.markActiveinCassandra(scopeId);
			ServiceCreatorUtils.markServiceClientAsActive(scopeId,serviceId);
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "ERROR WHILE MARKING CLIENT AS ACTIVE :: {0}", scopeId);
		}
	}
	
	public Long getLatestPublishedMajorVersion(Long packageId, Long productionAppId) throws Exception
	{
		return ServiceCreatorUtils.getLatestPublishedMajorVersion(packageId, productionAppId);
	}
	
	/**
	 * These metadata getters build their objects with each class's own getInstance for the given
	 * id, unlike the MetaManagerBeanImpl lookups earlier.
	 */
	@Override
	public ZCServiceHandlers getZCServiceHandlers(Long applicationId) throws Exception
	{
		return ZCServiceHandlers.getInstance(applicationId);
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
	 * Claims an unclaimed account of the service for a new client. It reads, with a lock
	 * requested, every account of the service whose link name is zcp_link or whose admin email is
	 * email. Any row for email means the client already exists, so USER_ALREADY_EXISTS is thrown.
	 * Otherwise one zcp_link row takes the email and linkName, and its SCOPE_ZAID is returned as a
	 * string.
	 */
	@Override
	public String updateAccount(String email, String linkName, Long serviceId) throws Exception 
	{
		SelectQuery selectQuery = new SelectQueryImpl(new Table(("Account")));
		selectQuery.addSelectColumn(new Column("Account","ACCOUNT_ID"));
		selectQuery.addSelectColumn(new Column("Account","SUPER_ADMIN_EMAIL"));
		selectQuery.addSelectColumn(new Column("Account","SCOPE_ZAID"));
		selectQuery.addSelectColumn(new Column("Account","LINK_NAME"));
		selectQuery.addSelectColumn(new Column("Service_Account","SERVICE_ACCOUNT_ID"));
		selectQuery.addJoin(new Join(new Table("Account"), new Table("Service_Account"), new String[]{"ACCOUNT_ID"}, new String[]{"ACCOUNT_ID"}, 1));
		Criteria serviceCriteria = CDACriteria.get(new Column("Service_Account", "SERVICE_ID"), serviceId, 0);
		Criteria linknameCriteria = CDACriteria.get(new Column("Account","LINK_NAME"),"zcp_link",0);
		Criteria emailCriteria = CDACriteria.get(new Column("Account","SUPER_ADMIN_EMAIL"),email,0);
		selectQuery.setCriteria(serviceCriteria.and(linknameCriteria.or(emailCriteria)));
		selectQuery.setLock(true);
		Persistence persistence = ZohoCreatorUtil.getPersistence();
		DataObject accountDoj = persistence.get(selectQuery);
		// getRow filters the fetched rows by each criterion, so one read serves both the duplicate
		// check and the pick of the free account.
		Row clientRow = accountDoj.getRow("Account",emailCriteria);
		if(clientRow != null){
			throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.USER_ALREADY_EXISTS);
		}
		clientRow = accountDoj.getRow("Account",linknameCriteria);
		clientRow.set("SUPER_ADMIN_EMAIL",email);
		clientRow.set("LINK_NAME", linkName);
		accountDoj.updateRow(clientRow);
		persistence.update(accountDoj);
		return clientRow.get("SCOPE_ZAID").toString();
	}
}
