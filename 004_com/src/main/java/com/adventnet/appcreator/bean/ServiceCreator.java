/*
 * Sets up and runs multi-application services: each service is a production, a stage and an IDE
 * application, joined through sandbox entries, a hidden package and one handler function per
 * handler type. The class keeps no state of its own, and most methods hand off straight to static
 * helpers such as ServiceCreatorUtils, SandboxUtil and MetaManagerBeanImpl. The larger flows are
 * service creation, customer-portal creation, owner change, production upgrade and client-account
 * deletion. These look up further ServiceCreatorBean or ZohoCreatorBean instances through
 * BeanUtil.lookup, keyed by a developer space, client space or "Public", so that reads and writes
 * reach that space's data instead of the current one. Many steps write to several tables one after
 * another without a shared transaction in this code, so the order of calls within each flow
 * matters.
 */
package com.adventnet.appcreator.bean;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.integration.util.ZohoIntegrationUtil;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.sharing.SharedWorkspacesApi;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.appcreator.util.SpaceUtil;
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
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.dmo.backup.AppBackupDataImpl;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.bean.PopulationBeanImpl;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ExtensionADLMUtil;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Extension;
import com.zoho.creator.entitymodel.appcreator.Package_Versions;
import com.zoho.creator.entitymodel.appcreator.Patch;
import com.zoho.creator.entitymodel.appcreator.Service_Account_Contact;
import com.zoho.creator.entitymodel.appcreator.Service_Approval;
import com.zoho.creator.entitymodel.appcreator.Service_Plan;
import com.zoho.creator.extension.util.ExtensionUtil;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCClientApplication;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.metaobject.ZCUniqueComponents;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.action.PackageAction;
import com.zoho.creator.packages.command.PatchContext;
import com.zoho.creator.packages.command.PatchProcessor;
import com.zoho.creator.packages.util.AppUpdateManager;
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
import com.zoho.creator.pricing.meta.CreatorPlan;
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
import com.zoho.creator.service.space.NonZohoServiceSpace;
import com.zoho.creator.service.space.ServiceOrgSpace;
import com.zoho.creator.service.space.ServiceSpace;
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
import com.zoho.creator.util.CoreUtils;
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
import java.util.Optional;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

/**
 * Has no instance fields apart from the static logger, so two calls never share state through the
 * object; what a call sees depends on its arguments and on the space or scope helpers it resolves.
 */
public class ServiceCreator implements Initializable, ServiceCreatorBean
{
	private static final Logger LOGGER = Logger.getLogger(ServiceCreator.class.getName());

	/**
	 * Implementation of the Initializable hook; it ignores the DataObject it is given and does no
	 * setup, so the bean can be used straight after lookup.
	 */
	@Override
	public void initialize (DataObject data) throws Exception
	{
	}

	/**
	 * Turns an imported workflow into a service's three applications, but only builds the
	 * applications: no service rows, sandbox entries, environment or package are created here,
	 * unlike createService. The map it returns holds the three new ids under the keys "ideAppId",
	 * "stageAppId" and "productionAppId".
	 */
	public Map<String, Long> importService(String appName,String sharedBy,boolean isZohoService, WorkflowBean wfBean) throws Exception {
		Map<String, Long> appIds = new HashMap<>();
		Long productionAppId = null;
		Long stageAppId = null;
		Long ideAppId = null;

		wfBean.setPopulateOldHandler(false);
		// The application built from the workflow bean becomes the IDE application, and its name
		// is the base name for the two applications created below.
		ApplicationBean productionAppBean = DelugePopulationUtil.populateApp(wfBean);

		ideAppId = productionAppBean.getAppID();
		//update name
		UpdateQuery appUpdQry = new UpdateQueryImpl("WebApplication");
		appUpdQry.setCriteria(new Criteria(new Column("WebApplication", "APPLICATION_ID"), ideAppId, 0));
		appUpdQry.setUpdateColumn("APPLICATION_NAME", productionAppBean.getAppName() + " IDE");
		ZohoCreatorUtil.getPersistence().update(appUpdQry);

		// Permission-type setup is applied only to the IDE application here; the stage and
		// production apps created below do not get this call in this method.
		ServiceCreatorUtils.setProfilePermissionType(ideAppId);
		stageAppId = ServiceCreatorUtils.createApp( productionAppBean.getAppName() + " STAGE", sharedBy);
		// Production application takes the imported application's name
		productionAppId = ServiceCreatorUtils.createApp(productionAppBean.getAppName(), sharedBy);

		appIds.put("ideAppId", ideAppId);
		appIds.put("stageAppId", stageAppId);
		appIds.put("productionAppId", productionAppId);

		return appIds;
	}
	
	/**
	 * Creates a new service from scratch. The order is: three applications, three service records,
	 * sandbox links and environment, a hidden package, handler functions, a package version "0.0",
	 * and Installed_Packages rows for production and stage. Returns only the production
	 * application id; callers must reach the stage and IDE apps through the sandbox and
	 * environment records created here.
	 */
	public Long createService(String appName,String sharedBy,String subdomain,boolean isZohoService, WorkflowBean wfBean) throws Exception
	{
		boolean isDSimport = wfBean != null;
		Long productionAppId = null;
		Long stageAppId = null;
		Long ideAppId = null;
		// For appName "Orders" this creates the applications "Orders", "Orders STAGE" and "Orders
		// IDE", in that order, each shared by sharedBy.
		productionAppId = ServiceCreatorUtils.createApp(appName, sharedBy);
		stageAppId = ServiceCreatorUtils.createApp(appName + " STAGE", sharedBy);
		ideAppId = ServiceCreatorUtils.createApp(appName + " IDE", sharedBy);
		// The production app's generated link name is the base for the other two services' link
		// names, "<link>-ide" and "<link>-stage", so it must be read after the production app
		// exists.
		String productionAppLinkName = MetaManagerBeanImpl.getInstance().getApplication(productionAppId).getApplicationLinkName();

		// The enum order fixes the index i used in both loops below; handlerFunctionIDs relies on
		// the two loops walking the same array.
		ZCPScriptConstants.ServiceHandlerType[] serviceHandlerTypes = ZCPScriptConstants.ServiceHandlerType.values();
		// Subdomains follow the same suffix rule as link names: a subdomain "acme" gives services
		// at "acme-ide", "acme-stage" and "acme". The IDE service is the only one created with
		// false as its seventh argument.
		ServiceCreatorUtils.createService(ServiceCreatorUtils.ServiceType.DEVELOPMENT,ideAppId,productionAppLinkName+"-ide",subdomain+"-ide",isZohoService,sharedBy,false,false);
		ServiceCreatorUtils.createService(ServiceCreatorUtils.ServiceType.STAGE,stageAppId,productionAppLinkName+"-stage",subdomain+"-stage",isZohoService,sharedBy,true,false);
		ServiceCreatorUtils.createService(ServiceCreatorUtils.ServiceType.PRODUCTION,productionAppId,productionAppLinkName,subdomain,isZohoService,sharedBy,true,false);

		// The service owner is the logged-in user, mapped from their zuid to the account's user
		// id; a zuid string that is not a number makes Long.parseLong throw before any sandbox
		// entry is written.
		Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));

		// Both the production and the stage applications are linked to the IDE app as their
		// source; the IDE app itself gets no sandbox entry from this method.
		ServiceCreatorUtils.makeSandboxEntry(ServiceCreatorUtils.ServiceType.PRODUCTION, productionAppId, ideAppId, loginUserId);
		ServiceCreatorUtils.makeSandboxEntry(ServiceCreatorUtils.ServiceType.STAGE, stageAppId, ideAppId, loginUserId);
		EnvironmentUtil.createServiceEnvironment(ideAppId, stageAppId, productionAppId, appName, loginUserId);

		ZCApplication productionApp = getZCApplication(productionAppId);
		ZCApplication ideApp = getZCApplication(ideAppId);
		// Create Hidden Package
		Long packageId = 	PackageUtil.createPackage(productionApp.getApplicationName() + " Package",//No I18N
				PackageConstants.PackageType.SERVICE.getIntValue(), 
				1,
				"Hidden Package for Service", //No I18N
				loginUserId,
				"Active", //No I18N
				ideAppId
		);

		// Only services with isZohoService set can be treated as bookings, and only when the
		// subdomain starts with "bookings" or "prebookings". For example, "prebookings-eu"
		// qualifies, but "mybookings" does not. The short-circuit means a null subdomain is not
		// touched here unless isZohoService is true.
		boolean isBookings = isZohoService && (subdomain.startsWith("bookings") || subdomain.startsWith("prebookings"));
		// Holds one entry per handler type, in enum order. Skipped handlers get a 0 placeholder so
		// that index i still lines up with serviceHandlerTypes[i] in the second loop.
		ArrayList<Long>   handlerFunctionIDs = new ArrayList<Long>();
		int size= serviceHandlerTypes.length;
		for(int i=0;i<size;i++)
		{
			ZCPScriptConstants.ServiceHandlerType handler = serviceHandlerTypes[i];
			if(ServiceCreatorUtils.skipUpGradeAndDownGradeHandler(isBookings,handler))
			{
				handlerFunctionIDs.add(new Long(0));
			}
			else 
			{
				// Each handler function is created in the IDE application under the "<link>-ide"
				// name and tied to the hidden package, so it travels with package versions.
				Long handlerFunctionID = ZCPScriptUtil.createHandlerFunction(productionAppLinkName+"-ide", ideAppId, sharedBy, handler ,packageId);
				handlerFunctionIDs.add(handlerFunctionID);
			}
		}

		// The patch description starts from the IDE application's metadata, and the handler
		// components are then added to it under "<componentTypeInt>#<functionId>" keys.
		JSONObject patchJson  = PackageUtil.getAppMetaInfo(ideApp, false);
		String patchJsonKey = PackageConstants.PackageComponentType.SECTIONORDER.getIntValue()+"#"+ideAppId; //No I18N
		// One JSONObject instance is stored under every handler key, so all handler entries share
		// the same status and includedBy values; changing it later would change them all.
		JSONObject componentJson = new JSONObject();
		componentJson.put("status", PackageConstants.PackageComponentStatus.ADDED.getIntValue()); ///No I18N
		componentJson.put("includedByType", PackageConstants.PackageComponentType.SECTIONORDER.getIntValue()); //No I18N
		componentJson.put("includedBy", ideApp.getApplicationId()); //No I18N

		// Repeats the skip test from the first loop, so a 0 placeholder is never turned into a
		// package component. SIGNUP_HANDLER maps to the SIGNUP_HANDLER component type,
		// PAYMENT_PLAN_CHANGE maps to PLAN_HANDLER, and every other handler type falls through to
		// PAYMENT_HANDLER.
		for(int i=0;i<size;i++)
		{
			ZCPScriptConstants.ServiceHandlerType handler = serviceHandlerTypes[i];
			if(!ServiceCreatorUtils.skipUpGradeAndDownGradeHandler(isBookings,handler))
			{
				if(handler.getIntValue() == ZCPScriptConstants.ServiceHandlerType.SIGNUP_HANDLER.getIntValue())
				{
					patchJson.put( PackageConstants.PackageComponentType.SIGNUP_HANDLER.getIntValue() + "#" + handlerFunctionIDs.get(i), componentJson );			
				}
				else if(handler.getIntValue() == ZCPScriptConstants.ServiceHandlerType.PAYMENT_PLAN_CHANGE.getIntValue()) {
					patchJson.put( PackageConstants.PackageComponentType.PLAN_HANDLER.getIntValue() + "#" + handlerFunctionIDs.get(i), componentJson );			
				}
				else 
				{
					patchJson.put(PackageConstants.PackageComponentType.PAYMENT_HANDLER.getIntValue() + "#" + handlerFunctionIDs.get(i), componentJson );			
				}
			}
		}
		// Registers the collected components against the IDE application before the version is
		// cut, so the version below includes them.
		PackageUtil.addComponentsToPackage(packageId, patchJson, ideApp.getApplicationId(), loginUserId);
		// Create initial version 0.0
		Long packageVersionId =  PackageUtil.createVersionForSchedule(patchJson, ideApp, packageId, "0.0", sharedBy, loginUserId, "Initial Version", "Initial version for Development");

		// Builds one Installed_Packages row per application, all pointing at the same package,
		// version, installer and developer account. The captured locals are effectively final,
		// which is what lets the lambda use them.
		Function<Long, Row> createInstalledPackageRow = (appId) -> {
			Row installedPackageRow = new Row("Installed_Packages");
			installedPackageRow.set("APPLICATION_ID", appId); //No I18N
			installedPackageRow.set("DEVELOPER_ACCOUNT", sharedBy); //No I18N
			installedPackageRow.set("INSTALLED_BY", loginUserId); //No I18N
			installedPackageRow.set("PACKAGE_ID", packageId); //No I18N
			installedPackageRow.set("PACKAGE_VERSION_ID", packageVersionId); //No I18N
			installedPackageRow.set("INSTALLED_TIME", new Timestamp(System.currentTimeMillis())); //No I18N
			return installedPackageRow;
     	};

		// Only production and stage get Installed_Packages rows, written together in one add; the
		// IDE app is the package's source and is not listed as an installation.
		DataObject dobj = DataAccess.constructDataObject();
		dobj.addRow(createInstalledPackageRow.apply(productionAppId));
		dobj.addRow(createInstalledPackageRow.apply(stageAppId));
		DataAccess.add(dobj);

		return productionAppId;
	}

	/**
	 * Keyed by application id, not by service id, unlike getZCServicePlan and the other
	 * getZCService* lookups further down, which take a serviceId.
	 */
	public ZCService getService(Long applicationId)throws MissingMetaObjectException,DataAccessException,Exception{
		return MetaManagerBeanImpl.getInstance().getService((applicationId));
	}
	
	@Override
	public ZCServicePlan getZCServicePlan(Long serviceId)throws MissingMetaObjectException,DataAccessException,Exception
	{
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
     * Adds a dataspace for the given signup input
     * @param     varInput
     */
	public void addDataspace(ServiceClientSignupTask.Variables varInput)throws Exception {
		ServiceCreatorUtils.addDataspace(varInput);
	}

	/**
	 * Installs a package version into a client space by handing all arguments to
	 * ServiceCreatorUtils.install, with an empty string inserted between developerZuid and
	 * ipAddress; the returned id is whatever install produces.
	 */
	@Override
	public Long publishMarketPlacePackage(Long clientSpaceId,Long packageId, Long versionId,
			Long developerZuid, String ipAddress, String appName, boolean isPlatformClient,
			Long loginUserZuid) throws Exception {
		return ServiceCreatorUtils.install(clientSpaceId, packageId, versionId, developerZuid, "", ipAddress, appName,
				isPlatformClient, loginUserZuid);
	}

	@Override
	public void syncPublishToIde(String appLinkName,String scopeName,Long scopeId, JSONObject syncData) throws Exception
	{
		ServiceCreatorUtils.syncPublishToIde(appLinkName,scopeName,scopeId,syncData);
	}

	@Override
	public Row getSandboxRow(Long appId) throws Exception {
		return SandboxUtil.getSandboxRow(appId);
	}

	@Override
	public Long getSandboxAppId(Long appId)throws Exception{
		return SandboxUtil.getSandboxAppId(appId);
	}

	@Override
	public Long getAppId(Long appId,ServiceCreatorUtils.ServiceType type) throws Exception
	{
		 return SandboxUtil.getAppId(appId, type);
	}

	/**
	 * Production is decided only by negation: any application that SandboxUtil.isSandboxApp
	 * rejects counts as production here, with no separate check for stage or IDE.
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
     * Runs a service-level custom function in the current space. The function id comes from
     * ZohoCreatorPlatformUtil by service name and key, and the execution runs in the context of
     * the application's link name. details must hold "SYSTEM_PROPERTIES" as a HashMap, or the cast
     * fails; when the key is absent, systemProps is null and is passed on as null.
     */
    @Override
    public Resultant executeServiceAppFunction(String serviceName, String functionKey
    ,ZCApplication zcApplication
    ,Hashtable<String, Object> details) throws Exception
    {
        Hashtable<String, Object> functionDetails = ZohoCreatorPlatformUtil.getFunctionDetails(serviceName, functionKey, zcApplication);
        HashMap systemProps =(HashMap)details.get("SYSTEM_PROPERTIES");
        ExecutionReferencer referencer = null;
        try
        {
            referencer = ExecutionUtil.getReferencerBasedApp(
            AppCreatorUtil.getZohoSpaceId().toString()
            ,zcApplication.getApplicationLinkName()
            ,systemProps);
       
            // The function receives its arguments as a list: one map when "PARAM_VALUES" is
            // present, and an empty list otherwise.
            List detail =new ArrayList();
            if(details.containsKey("PARAM_VALUES"))
            {
                detail.add((HashMap)details.get("PARAM_VALUES"));
            }
            Resultant resultant = ExecutionUtil.executeDelugeScriptOnCustomFunction(
            AppCreatorUtil.getZohoSpaceId()
            , zcApplication.getApplicationLinkName()
            , (Long)functionDetails.get("functionID")
            , systemProps
            , detail);
            return resultant;
        }
        finally
        {
            // The referencer is closed in finally, so it is released even when the script throws.
            // If getReferencerBasedApp itself fails, a null referencer is passed to
            // closeDependencies.
            ExecutionUtil.closeDependencies(referencer);
        }
    }

    /**
     * Picks the space implementation by the isZohoService flag, not by the object's runtime type,
     * so the flag must match the class of serviceSpace or the cast throws ClassCastException. The
     * two branches pass different signup fields: plan id for ServiceOrgSpace, name, link name and
     * confirmation state for NonZohoServiceSpace.
     */
    @Override
	public String mapFreeDataSpace(ServiceClientSignupTask.Variables varInput, ServiceSpace serviceSpace, boolean isZohoService) throws Exception
	{
		if(isZohoService)
		{
			return (((ServiceOrgSpace) serviceSpace).mapDataspace(varInput.getEmail(), varInput.getClientId() , varInput.getPlanId()));
		}
		else 
		{
			return (((NonZohoServiceSpace) serviceSpace).mapDataspace(varInput.getName(), varInput.getEmail(), varInput.getLinkName(), varInput.getClientId(), varInput.getisConfirmedAccount()));
		}
	}

	@Override
	public String mapEDiscoveryDataSpace(ServiceClientSignupTask.Variables varInput,ServiceOrgSpace serviceOrgSpace) throws Exception
	{
		return serviceOrgSpace.mapEDiscoveryDataspace(varInput.getEmail(), varInput.getClientId());
	}

	@Override
	public void initDataSpaceCreationSchedules(int noOfDBsRequired,String devScopeID,Long appID,String ipAddress) throws Exception
	{
		ServiceCreatorUtils.initDataSpaceCreationSchedules(noOfDBsRequired,devScopeID,appID,ipAddress);
	}

	@Override
	public void changeEmailInConnectInvokeUrl(String oldEmail,String newEmail,String clientScope,Long appId) throws Exception
	{
		PlatformUtil.changeEmailInConnectInvokeUrl(oldEmail,newEmail,clientScope,appId);
	}

	@Override
	public String deletePortalDomains(String appLinkName)
	{
		return ClientPortalUtil.deletePortalDomains(appLinkName);
	}
	
	/**
	 * Creates the customer portal for the application in the current request's scope. App and
	 * service data are read through the developer-scope bean. If a portal already exists the
	 * method returns null; otherwise it returns the new portal domain after setting up records,
	 * trusted domain, rebrand keys, reset-password template and caches.
	 */
	@Override
	public String createPortal() throws Exception
	{
		HttpServletRequest request = SecurityUtil.getCurrentRequest();
		String appLinkName=AuthUtil.variables.get().getApplication().getAppLinkName();
		// The bean is looked up for the developer scope, so the application and service settings
		// below come from the developer's space, while the portal itself is created for the
		// current scope.
		ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", AuthUtil.getDeveloperScopeId().toString()); //No I18N
		ZCApplication developerApp = devSCBean.getApplication(appLinkName);
		ZCService zcservice= devSCBean.getService(developerApp.getApplicationId());
		ZCServiceSettings zcserviceSetting = zcservice.getZCServiceSettings();
		DataObject portaldobj = ClientPortalUtil.getCustomerPortalDobj( appLinkName, AuthUtil.getScopeId().toString() );
		LOGGER.log( Level.SEVERE, "Portal Creation portaldobj for {0} ", portaldobj ); //No I18N
		// An existing portal short-circuits everything below; the method then falls through to
		// return null, so callers can tell "already created" from a new domain.
		if( portaldobj.isEmpty() )
		{
			String scopeName = AuthUtil.variables.get().getScope().getScopeName();
			// Scope names become subdomains by swapping underscores for hyphens: "acme_corp" gives
			// "acme-corp". The IDE app then adds "-ideportal" and the stage app adds
			// "-stageportal", while production keeps the plain form.
			String subdomain = scopeName.replaceAll("_", "-"); //No I18N
			LOGGER.log( Level.SEVERE, "Portal Creation Started for {0} ", scopeName );
			if(devSCBean.isIdeApp(developerApp.getApplicationId())) {
				subdomain = subdomain+ "-ideportal";
			} else if(devSCBean.isStageApp(developerApp.getApplicationId())) {
				subdomain = subdomain+ "-stageportal";
			}
			// The suffix defaults to the rebrand value for "platformliveurl". When the service
			// branding sets a customer portal domain, the suffix becomes "." plus that domain, and
			// the rebrand value is ignored.
			String domainSuffix = BusinessUtil.getRebrandValForKey("platformliveurl");
			if(zcserviceSetting.getServiceBrandingEntity().getCustomerPortalDomain() != null)
			{
				domainSuffix = "." + zcserviceSetting.getServiceBrandingEntity().getCustomerPortalDomain();
			}
			String defaultCustomDomain = subdomain + domainSuffix;
			// Probes for a free domain: first "<subdomain><suffix>", then "<subdomain>1<suffix>",
			// "<subdomain>2<suffix>" and so on. The counter has no upper bound, so the loop runs
			// for as long as isDomainAvailable keeps returning false.
			int index = 1;
			while (!ClientPortalUtil.isDomainAvailable(defaultCustomDomain)) {
				defaultCustomDomain = subdomain + index + domainSuffix;
				index++;
			}

			LOGGER.log( Level.SEVERE, "Portal Creation - Portal domain = {0} ", defaultCustomDomain );

			// The login user's zuid and email are put on the request before
			// ClientPortalUtil.createPortal, which receives this same request object.
			request.setAttribute("loginUser",  ZohoCreatorUtil.getLoginUserZuid() );
			request.setAttribute("loginUserEmail",  ZohoCreatorUtil.getLoginUserEmail() );
			LOGGER.log(Level.SEVERE, "CUSTOMER_PORTALS while portal creation: isOrg - {0}",new Object[]{request.getAttribute("isOrg")});
			LOGGER.log(Level.SEVERE, "CUSTOMER_PORTALS while portal creation: sharedByDisp - {0}",new Object[]{request.getAttribute("sharedByDisp")});
			portaldobj =  ClientPortalUtil.createPortal(request, MetaManagerBeanImpl.getInstance().getApplication(appLinkName), null);

			Row portalRow = portaldobj.getRow("Customer_Portals"); //No I18N
			// Records the chosen domain in the "Public" persistence as a verified
			// ZCCustomDomain_Urls row, tied to this scope's creator user id and to the public
			// account id.
			Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
			DataObject dataObject = DataAccess.constructDataObject();
			Long userId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(AuthUtil.getScopeId());
			Row row2 = new Row("ZCCustomDomain_Urls"); //No I18N
			row2.set("SPACE_ID_CREATOR_USER_ID", userId); //No I18N
			row2.set("CUSTOMDOMAIN_URL", defaultCustomDomain); //No I18N
			row2.set("IS_VERIFIED", true); //No I18N
			row2.set("ZC_ACCOUNT_ID", zcaidSurrogateKey); //No I18N
			dataObject.addRow(row2);
			ZohoCreatorUtil.getPersistence("Public").update(dataObject);

			// The My_Domains row goes into the portal's own DataObject. The portal row takes
			// domainRow's MY_DOMAIN_ID as read before saving, and both rows are written together
			// by the update below, so they must stay in one DataObject.
			Row domainRow = new Row("My_Domains");
			domainRow.set("DOMAIN_NAME", defaultCustomDomain//No I18N
					);

			portaldobj.addRow(domainRow);
			
			portalRow.set("DOMAIN", defaultCustomDomain);//No I18N
			portalRow.set("CUSTOM_DOMAIN", domainRow.get("MY_DOMAIN_ID"));//No I18N

			portaldobj.updateRow(portalRow);//No I18N
			ZohoCreatorUtil.getPersistence().update(portaldobj);
			// The portal's IAM_PORTAL_ID is used as the client ZAID for the trusted domain,
			// rebrand keys and mail template; a portal row without it makes toString throw a
			// NullPointerException at this point.
			Long clientZAID = (Long) portalRow.get("IAM_PORTAL_ID");
			CoreUtils.getInstance().addTrustedDomain(clientZAID.toString(), defaultCustomDomain);
			ClientPortalUtil.updateRebrandKeys( clientZAID, defaultCustomDomain, scopeName, appLinkName );

			// Rewrites the reset-password template from portal placeholders to rebrand and ztpl
			// placeholders: "{Portal." and "{Link." become "{rebrand.", and "{User." becomes
			// "{ztpl.". For example, "${User.NAME}" turns into "${ztpl.NAME}". The braces are
			// escaped because replaceAll takes a regex.
			JSONObject templateJSON = ClientPortalUtil.getEmailTemplateJson( appLinkName, ClientPortalUtil.TEMPLATE_RESET_PASS, request );
			String subject = templateJSON.getString("subject");
			subject = subject.replaceAll("\\{Portal.", "\\{rebrand.");
			subject = subject.replaceAll("\\{Link.", "\\{rebrand.");
			subject = subject.replaceAll("\\{User.", "\\{ztpl.");
			String message = templateJSON.getString("message");
			message = message.replaceAll("\\{Portal.", "\\{rebrand.");
			message = message.replaceAll("\\{Link.", "\\{rebrand.");
			message = message.replaceAll("\\{User.", "\\{ztpl.");
			// Replace the reset password placeholder with a hyperlink that keeps its text
			String linkFieldStr = "${rebrand.RESET_PASSWORD_URL::";
			int startIndex = message.indexOf(linkFieldStr);
			if(startIndex >= 0)
			{
				// endIndex is measured from startIndex, not from the start of the message. If no
				// "}" follows the placeholder, endIndex is -1 and the substring call throws.
				// replace then swaps every copy of that exact placeholder; placeholders with
				// different link text are left as they are.
				int endIndex = message.substring(startIndex).indexOf("}");
				String hyperLinkText = message.substring(startIndex + linkFieldStr.length(), startIndex + endIndex);
				message = message.replace(linkFieldStr + hyperLinkText + "}", "<a target=\"_blank\" href=\"${rebrand.DOMAIN_NAME}/accounts/${ztpl.URI}&serviceurl=${rebrand.DOMAIN_NAME}/&_sh=false\">"+hyperLinkText+"</a>");
			}
			templateJSON.put("subject", subject);
			templateJSON.put("message", message);
			// The rewritten template is stored for the client ZAID under the name
			// "reset_password_mail", replacing the portal-style placeholders that IAM would not
			// resolve.
			CreatorIAMUtil.addTemplate(clientZAID.toString(), "reset_password_mail", templateJSON);

			// invalidate the cache for the new custom domain
			PublicUserMetaManagerBeanImpl.getInstance().invalidate_CreatorUserId_attr_CustomDomainName_Cache(defaultCustomDomain);
			// invalidate cached user entries of this space
			{
				// Looks up this account's space surrogate key and drops two cached user views for
				// it, so lookups after portal creation reread the user and zid details.
				PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
				Long creator_Space_Surrogate_Key =  pMmbi.getCreatorUserIdByZid(MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId());
				PublicUserMetaManagerBeanImpl.getInstance().invalidate_ZCUser_attr_CreatorUserId_Cache(creator_Space_Surrogate_Key);
				PublicUserMetaManagerBeanImpl.getInstance().invalidate_ZidDetails_attr_CreatorUserId_Cache(creator_Space_Surrogate_Key);
			}
			return defaultCustomDomain;
		}
		return null;
	}

	/**
	 * Reads account property 101 with a null scope. A missing value yields true; otherwise the
	 * result is the negation of Boolean.valueOf, so "true" in any case gives false and any other
	 * text gives true.
	 */
	@Override
	public boolean getTermsAndCondition() throws MissingMetaObjectException,Exception{
		String propValue = PlatformAccountProperties.getAccountProperty(null,101);
		return (propValue == null) ? true : !(Boolean.valueOf(propValue));
	}

	/**
	 * Thin wrapper over the given scheduler instance, so the schedule is created in whatever
	 * scheduler the caller passes; deleteSchedule, by contrast, uses
	 * SystemScheduler.getInstance().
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
	 * Makes newOwnerZuid the admin of the current client space for the service app appLinkName in
	 * devScopeId. The steps are: sign the user up in Public if needed, make them an Admin contact,
	 * update client and developer tables, then the service org and shared workspaces. It throws
	 * NOT_ZOHO_ACCOUNT when no user exists for the zuid and USER_ALREDY_IN_OTHERORG when the
	 * eligibility check fails.
	 */
	@Override
	public void changeOwner(Long devScopeId, Long newOwnerZuid, String appLinkName) throws Exception
	{
		Long clientScopeId = AppCreatorUtil.getZohoSpaceId();

		LOGGER.log(Level.SEVERE, "clientScopeId - {0}, newOwnerZuid - {1}", new Object [] {clientScopeId, newOwnerZuid});

		CreatorUser newAdminUser = CreatorUser.getUserByZuid(newOwnerZuid);
		if(newAdminUser != null) {
			String newAdminEmailId = newAdminUser.getPrimaryEmail();
			Long newAdminZuid = newAdminUser.getZUID();
			// The previous admin's zuid and email are read before any table update below, so they
			// still describe the admin as it was on entry; they are needed for the developer-table
			// update and the org-member change later.
			Long oldAdminZuid = getSuperAdminZuid();
			String oldAdminEmail = getSuperAdminEmail();
			ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", Long.toString(devScopeId));
			Long devAppId = devSCBean.getApplication(appLinkName).getApplicationId();
			LOGGER.log(Level.SEVERE, "oldAdminZuid - {0}", oldAdminZuid);
			if(ServiceCreatorUtils.checkOwnerChangeEligibility(devScopeId, clientScopeId, newAdminZuid, appLinkName)) {
				String adminRole = "Admin";
				// Check if new admin exists in creator_zids table if not then signup
				PublicUserMetaManagerBean pmmb = new PublicUserMetaManagerBeanImpl().getInstance();
				Long newAdminzuid = newAdminUser.getZUID();
				if(pmmb.getCreatorUserIdByZid(newAdminzuid) == null)
				{
					Long zcaidSurrogateKey = pmmb.getZCAccountID();
					DataObject dataObject = new WritableDataObject();
					String screenName = CreatorIAMUtil.generateUserName(newAdminUser, true);
					Row creatorScreenNameRow = new Row("Creator_ScreenNames"); //No I18N
					creatorScreenNameRow.set("SCREEN_NAME", screenName); //No I18N
					creatorScreenNameRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey); //No I18N
					dataObject.addRow(creatorScreenNameRow);

					Row zuidRow = new Row("Creator_Zids"); //No I18N
					zuidRow.set("ZID", newAdminUser.getZUID()); //No I18N
					zuidRow.set("SIGNUP_TIME", System.currentTimeMillis()); //No I18N
					zuidRow.set("SCREEN_NAME_ID", creatorScreenNameRow.get("SCREEN_NAME_ID")); // No I18N
					zuidRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey); //No I18N
					dataObject.addRow(zuidRow);
					Row r = new Row("Zuids"); //No I18N
					r.set("CREATOR_USER_ID",zuidRow.get("CREATOR_USER_ID")); //No I18N
					dataObject.addRow(r);
					AppCreatorUtil.getPersistence("Public").add(dataObject);
				}

				// The client-scope ZohoCreatorBean changes the user's profile inside the client
				// space, while service contacts are read through the developer bean's service
				// clients.
				ZohoCreatorBean zcBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", String.valueOf(clientScopeId));
				ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(devSCBean.getService(devAppId).getServiceId());
				Optional<Service_Account_Contact> serviceAccountContact = zcserviceClients.getServiceAccountContact(clientScopeId, newAdminZuid);
				// Unless the new admin already has a contact with status 1, the user's org profile
				// is set to Admin. The contact is then read again, because the earlier Optional
				// predates the change, and the invitation is confirmed with status 1. If the
				// contact is still absent after the profile change, get() throws
				// NoSuchElementException.
				if(!((serviceAccountContact.isPresent()) && serviceAccountContact.get().getStatus().intValue() == 1)) {
					zcBean.changeOrgUserProfile(appLinkName, newAdminEmailId, adminRole, false);
					serviceAccountContact = zcserviceClients.getServiceAccountContact(clientScopeId, newAdminZuid);
					LOGGER.log(Level.SEVERE, "serviceAccountContact of newAdmin - {0,e}", serviceAccountContact);
					devSCBean.confirmAcceptInvitation(devAppId, serviceAccountContact.get().getServiceAccountId(), serviceAccountContact.get().getServiceContactId(), CreatorUser.getUserByEmail(newAdminEmailId), 1);
				}
				//Updated MyUsers Table - new admin is admin
				//Updated Accounts table
				//Updated Service_Account table
				LOGGER.log(Level.INFO, "Updating MyUsers for AdminChange");
				// Client-side tables are updated before developer-side ones; the developer update
				// needs both the old and the new admin email, taken from values read at entry.
				ServiceCreatorUtils.updateClientTablesForAdminChange(clientScopeId, newAdminEmailId);
				LOGGER.log(Level.INFO, "Updating  Accounts,Service_Account tables for AdminChange");
				ServiceCreatorUtils.updateDeveloperTablesForAdminChange(devScopeId, clientScopeId, oldAdminEmail, newAdminEmailId);

				// Service-org info is pointed at the new admin, the previous admin's org
				// membership is rewritten with role 102 and "Active", and the new admin gets a
				// shared workspace for the client space.
				SpaceUtil.updateServcieOrgInfo(newAdminzuid, clientScopeId);
				SpaceUtil.addOrUpdateServiceOrgMember(clientScopeId, oldAdminZuid, 102, "Active");
				SharedWorkspacesApi sharedWorkSpaceApi = SharedWorkspacesApi.getInstance();
				sharedWorkSpaceApi.insertWorkspaceForZohoUser(newAdminZuid, clientScopeId);
			}
			else {
				throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.USER_ALREDY_IN_OTHERORG);
			}
		}
		else {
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
	public int getTotalServiceAccountCount(Long serviceId)throws Exception{
		return ServiceCreatorUtils.getTotalServiceAccountCount(serviceId);
	}

	@Override
	public Long createApi(Long applicationId, String version, Long functionId, String method, String responseFormat,
			String endPoint)throws Exception {
		return ServiceAPIsUtil.createApi(applicationId,version,functionId,method,responseFormat,endPoint);
	}

	@Override
	public void updateAPI(Long applicationId, Long serviceApiId, String version, Long functionId, String method,
			String responseFormat, String endPoint)throws Exception {
			ServiceAPIsUtil.updateAPI(applicationId,serviceApiId,version,functionId,method,responseFormat,endPoint);
	}

	@Override
	public void deleteApi(Long appId, Long serviceApiId)throws Exception {
		ServiceAPIsUtil.deleteApi(appId,serviceApiId);
	}

	/**
	 * Publishes a package version to the production application. It builds a PatchContext as the
	 * developer's super admin, runs installToProduction, and marks patchId "Deployed". It then
	 * moves the waiting versions and the service to published states, mails a notice outside dev
	 * and local setups, may start dataspace creation, and for version "1.0" of a non-zoho service
	 * seeds the reset-password template.
	 */
	@Override
	public void upgradeToProduction(String devSpaceId, String ipAddress,Long productionAppId,Long packageId,Long versionId,Long patchId,String[] waitingVersions) throws Exception {
		ZohoCreatorBean devZCBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", devSpaceId); //No I18N
		ZCApplication productionApp=MetaManagerBeanImpl.getInstance().getApplication(productionAppId);
		ZCService zcservice= MetaManagerBeanImpl.getInstance().getService(productionAppId);
		ZCPackage zcPackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
		ZCUniqueComponents zcuniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(zcPackage.getApplicationId());
		ZCClientApplication clientApp = devZCBean.getClientApplication(productionAppId);
		Package_Versions pkgVersion = zcPackage.getPackageVersionEntity(versionId);
		BaseContext baseContext = new BaseContext();
		// The live URL is the branding SUBDOMAIN followed directly by the "platformliveurl"
		// property; it is used only in the notification mail below.
		String  serviceLiveURL = zcservice.getZCServiceSettings().getServiceBrandingEntity().get("SUBDOMAIN")+PropertiesUtil.ZCProperties.get("platformliveurl");
		String setup = PropertiesUtil.ZCProperties.get("setup");
		String targetVersion = pkgVersion.getVersion();
		// A previous version id is passed only when the production client application already has
		// the package installed, so a first install gets null here.
		Long prevVersionId = clientApp.getIsPackageInstalled(packageId)?clientApp.getPackageVersionId(packageId):null;
		Long devZUID = devZCBean.getSuperAdminZuid();
		String devDispName = AppCreatorUtil.getScreenNameFromZuid(devZUID);
		String devEmailID = devZCBean.getSuperAdminEmail();
		Long userId = devZCBean.getUserIdFromZuid(devZUID);
		// A single context user, built from the developer space id, display name and email, acts
		// as both admin and login user, so the install runs with the developer's super admin
		// identity.
		BaseContext.ZCUser user = baseContext.new ZCUser(Long.parseLong(devSpaceId),devDispName,devEmailID);
		baseContext.setAdminUser(user);
		baseContext.setLoginUser(user);
		baseContext.setIsOrg(true);
		baseContext.setIsPortal(false);
		baseContext.setLoginUserId(userId);
		// The install is set up as a scheduled, logged, SANDBOX-created service install, carrying
		// the package, the version, the developer application that owns the package and the
		// unique-components view of that application.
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
		
		// Only patchId is marked deployed here; patches for the waiting versions are handled in
		// the loop. Its status is set after installToProduction returns, so an install failure
		// leaves it unchanged.
		devZCBean.updatePatch(patchId, devZUID, "Deployed");
		// Each waiting version becomes PUBLISHED when it is a PRODUCT_ENV_CONFIG_VERSION and the
		// service is not a zoho service, and PRODUCTION_UPGRADE in every other case. Its
		// production patch, when in "Error", is re-marked "Deployed". A null waitingVersions array
		// throws here; an empty one skips the loop.
		for(String version : waitingVersions)
		{
			Package_Versions vesionElement = zcPackage.getPackageVersionEntity(version);
			ServiceCreatorUtils.ServiceStatus serviceStatus = ((vesionElement.getVersionType().intValue() == PackageVersionsConstants.PackageVersionsType.PRODUCT_ENV_CONFIG_VERSION.typeVal.intValue()) && !zcservice.isZohoService())
				? ServiceCreatorUtils.ServiceStatus.PUBLISHED
				: ServiceCreatorUtils.ServiceStatus.PRODUCTION_UPGRADE;
			ServiceCreatorUtils.updateServiceStatus(zcservice.getServiceId(),vesionElement.getVersion(),serviceStatus);
				
			Patch patchElement = zcPackage.getPatchEntity(vesionElement.getPackageVersionId(), productionAppId);
			if(patchElement != null && patchElement.getStatus().equals("Error"))
			{
				devZCBean.updatePatch(patchElement.getPatchId(), devZUID, "Deployed");
			}
		}
		// Service_Setting is set to PUBLISHED only when its stored status differs, so repeat
		// upgrades skip the write.
		if(!zcservice.getZCServiceSettings().getAppSettingEntity().getStatus().equals(ServiceCreatorUtils.ServiceStatus.PUBLISHED.getIntValue()))
		{
			UpdateQuery serviceSettingUQ = new UpdateQueryImpl("Service_Setting");
			serviceSettingUQ.setCriteria(ZCCriteria.get(new Column("Service_Setting", "SERVICE_ID"), zcservice.getServiceId(), 0));
			serviceSettingUQ.setUpdateColumn("STATUS",ServiceCreatorUtils.ServiceStatus.PUBLISHED.getIntValue());
			ZohoCreatorUtil.getPersistence().update(serviceSettingUQ);
		}
		// The notice goes out only when setup is neither "dev" nor "local" and the account is not
		// internal. Target versions "1.0" and "1.1" get the "Initial version publish" subject; any
		// other version keeps the "Consecutive" subject.
		if(!"dev".equals(setup) && !"local".equals(setup) && !PlatformUtil.isInternalEmailAccount())
		{
			String subject = "[IDC production publish]   Consecutive version publish.";
			String emailContent = "A service with the following information has been published to production.\n"+"DeveloperSpace = "+devSpaceId+"\nServiceName : "+productionApp.getApplicationName()+"\nLiveUrl : "+serviceLiveURL+"\nVersion : "+targetVersion+" \nDescription : "; //No I18N
			if(StringUtils.equals(targetVersion,"1.0") || StringUtils.equals(targetVersion,"1.1"))
			{
				subject = "[IDC production publish]   Initial version publish.";
			}
			SendMailUtil.sendUserNotificationMails(DataModelConstants.MAILAPIEMAIL_KEY, ServiceConstants.ZCP_TEAM_EMAILID, subject, emailContent, null, null, null, null, null, false);
		}
		// Starts creating 3 dataspaces only when the free account count is 0, the total differs
		// from the production space limit, and property 1606 is null or "0". For example, free 0,
		// total 5, limit 10 and a null property schedules creation; a total of 10 against a limit
		// of 10 does not.
		try {
			String status = ApplicationProperties.getAppProperty(Long.parseLong(devSpaceId), productionAppId, 1606);
			int productionSpaceLimit = ServiceCreatorUtils.getProductionSpaceLimit(devSpaceId,productionAppId);
			boolean check = getFreeServiceAccountCount(zcservice.getServiceId()) == 0 && getTotalServiceAccountCount(zcservice.getServiceId()) != productionSpaceLimit;
			boolean alreadyInProgressStr = (status == null) ? true : status.equals("0");
			check = (check) ? alreadyInProgressStr : false;
			if(check)
			{
				int dataspaces = 3;
				ServiceCreatorUtils.initDataSpaceCreationSchedules(dataspaces, devSpaceId, productionAppId, ipAddress);
				// Approvals are set to PUBLISHED one by one in the iterator's order, and the loop
				// stops after the one whose version equals targetVersion; the target itself is
				// included, and any later entries are left untouched.
				Iterator<Service_Approval> serviceApproval = zcservice.getZCServiceApproval().getServiceApprovalEntities();
				while(serviceApproval.hasNext())
				{
					Service_Approval serviceApprovalNew = serviceApproval.next();
					String version = serviceApprovalNew.getVersion();
					UpdateQuery serviceApprovalUQ = new UpdateQueryImpl("Service_Approval");
					Criteria criteria2 = ZCCriteria.get(new Column("Service_Approval", "SERVICE_ID"), zcservice.getServiceId(), 0).and(ZCCriteria.get(new Column("Service_Approval", "VERSION"), version, 0));
					serviceApprovalUQ.setCriteria(criteria2);
					serviceApprovalUQ.setUpdateColumn("STATUS",ServiceCreatorUtils.ServiceStatus.PUBLISHED.getIntValue());
					ZohoCreatorUtil.getPersistence().update(serviceApprovalUQ);

					if(targetVersion.equals(version))
					{
						break;
					}
				}

				LOGGER.log(Level.SEVERE, "Version 1: Dataspace creation initiated - {0}", dataspaces);
			}
		} catch (Exception e) {
			UpdateQuery serviceApprovalUQ = new UpdateQueryImpl("Service_Approval");
			serviceApprovalUQ.setCriteria(ZCCriteria.get(new Column("Service_Approval", "SERVICE_ID"), zcservice.getServiceId(), 0));
			serviceApprovalUQ.setUpdateColumn("STATUS",ServiceCreatorUtils.ServiceStatus.PUBLISHED.getIntValue());
			ZohoCreatorUtil.getPersistence().update(serviceApprovalUQ);
			LOGGER.log(Level.SEVERE, "Exception while initiating auto space creation", e);
		}
		
		//Set Reset Password mail template for version 1.0
		if(StringUtils.equals(targetVersion,"1.0") && !zcservice.isZohoService())
		{
			// Looks for an existing RESET_PASSWORD template of this service, and writes a default
			// one only when none is found, so a developer's own template is kept.
			SelectQuery serviceTemplateQuery = new SelectQueryImpl(new Table("Service_Template"));
			serviceTemplateQuery.addSelectColumn(new Column(null,"*"));
			serviceTemplateQuery.setCriteria(ZCCriteria.get(new Column("Service_Template","SERVICE_ID"), zcservice.getServiceId(), 0).and(ZCCriteria.get(new Column("Service_Template","TEMPLATE_NAME"),ServiceConstants.EmailTemplateType.RESET_PASSWORD.getStringValue(),0)));
			DataObject dobj = ZohoCreatorUtil.getPersistence().get(serviceTemplateQuery);
			if(dobj.isEmpty())
			{
				ServiceCreatorUtils.updateResetPasswordTemplate(new EmailTemplate(ServiceConstants.EmailTemplateType.RESET_PASSWORD,zcservice,devSpaceId), devSpaceId);
			}
		}
	}
	
	/**
	 * Deletes a client space's account under a service. It refuses with ACTIVE_PAID_SUBSCRIPTION
	 * for a paid plan unless the service is a stage service or the call is an eDiscovery one, and
	 * refuses bookings clients under a Zoho One org. After the checks it removes developer-side
	 * account rows, renames and strips client users, clears portal, schedules, workspace, files
	 * and caches, and finally removes IAM members.
	 */
	@Override
	public void deletePlatformAccount( Long clientSpaceId, Long devSpaceId, String appLinkName, ZCService zcservice, boolean isStageService, boolean isEdiscovery) throws Exception
	{
		ZohoCreatorBean devZCBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", devSpaceId.toString());
		// One joined read collects the client's service client, account, contacts, platform
		// service, subscriptions and account contacts from the developer space, limited to the
		// client space and the developer's account id.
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
		accountQuery.addJoin(new Join("Service_Account","Account",new String[]{"ACCOUNT_ID"},new String[]{"ACCOUNT_ID"},1));
		accountQuery.addJoin(new Join("Service_Account","Service_Account_Contact",new String[]{"SERVICE_ACCOUNT_ID"},new String[]{"SERVICE_ACCOUNT_ID"},1));
		accountQuery.addJoin(new Join("Service_Account","Platform_Service",new String[]{"SERVICE_ID"},new String[]{"SERVICE_ID"},1));
		accountQuery.addJoin(new Join("Account","Contact",new String[]{"ACCOUNT_ID"},new String[]{"ACCOUNT_ID"},1));
		accountQuery.addJoin(new Join("Account","Service_Client",new String[]{"SERVICE_CLIENT_ID"},new String[]{"SERVICE_CLIENT_ID"},1));
		accountQuery.addJoin(new Join("Service_Account","Subscriptions",new String[]{"SERVICE_ACCOUNT_ID"},new String[]{"SERVICE_ACCOUNT_ID"},1));
		accountQuery.setCriteria(ZCCriteria.get(new Column("Account","SCOPE_ZAID"), clientSpaceId, 0).and(ZCCriteria.get(new Column("Account","ZC_ACCOUNT_ID"), devZCBean.getAccountId(), 0)));	
		Persistence pers = ZohoCreatorUtil.getPersistence(devSpaceId.toString());
		DataObject devObj = pers.get(accountQuery);
		// Subscriptions are sorted on CREATION_DATE so that getFirstRow below picks the row the
		// sort puts first; the code treats that row as the active subscription and takes its plan
		// and trial flag from it.
		devObj.sortRows("Subscriptions",
				new SortColumn[] { new SortColumn("Subscriptions", "CREATION_DATE", false)});
		
		Row serviceClientRow = devObj.getRow("Service_Client");
		Row serviceAccountRow = devObj.getRow("Service_Account");
		Row activeSubscriptionRow=devObj.getFirstRow("Subscriptions");
		Long serviceAccountId=(Long)serviceAccountRow.get("SERVICE_ACCOUNT_ID");
		ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", devSpaceId.toString());
		ZCServicePlan zcservicePlan = devSCBean.getZCServicePlan(zcservice.getServiceId());
		Service_Plan activeServicePlan=zcservicePlan.getServicePlan((Long)activeSubscriptionRow.get("SERVICE_PLAN_ID"));
		String planName=activeServicePlan.getName();
	
		// A subscription counts as paid only when it is not a trial and its plan name is neither
		// "Free" nor "Free Plan", ignoring case. For example, "FREE" is not paid, a "Pro" trial is
		// not paid, and a non-trial "Pro" is paid.
		boolean isInTrialSubscription = (boolean) activeSubscriptionRow.get("IS_TRAIL");
		boolean isPaidPlan = (!isInTrialSubscription && !(planName.equalsIgnoreCase("Free") || planName.equalsIgnoreCase("Free Plan"))) ? true : false;
		
		if(isPaidPlan && !isStageService && !isEdiscovery)
		{
			LOGGER.log(Level.SEVERE, "[ZCP]DELETE PLATFORM CLIENT ACCOUNT - Aborting delete, Paid subscription found for :: {0}", clientSpaceId);
			throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.ACTIVE_PAID_SUBSCRIPTION);
		}

		// Bookings - IF USER IS UNDER ZOHO-ONE ORG THROW EXCEPTION
		if(zcservice.isZohoBookings() && !isEdiscovery)
		{
			// A ServiceCreatorException raised for a Zoho One org is rethrown and stops the
			// delete. Any other error from the Zoho One lookup is only logged, and deletion
			// continues.
			try
			{
				ZohoOneOrg zohoOneOrg = ZohoOneAPIUtil.getZohoOneOrg(AccountsConstants.ServiceOrgType.BOOKINGS.getType(), clientSpaceId);
				if(zohoOneOrg != null)
				{
					LOGGER.log(Level.SEVERE, "[ZCP]DELETE PLATFORM CLIENT ACCOUNT - Aborting delete, Zoho-One org found for :: {0}, ZohoOneOrg :: {1}",new Object [] {clientSpaceId, zohoOneOrg});
					throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.USER_UNDER_ZOHO_ONE_ORG);
				}
			}
			catch(ServiceCreatorException e)
			{
				throw e;
			}
			catch(Exception e2)
			{
				LOGGER.log(Level.SEVERE, "[ZCP]DELETE PLATFORM CLIENT ACCOUNT - ERROR IN ZOHO-ONE API ", e2);
			}
		}

		// Bookings - IF USER IS IN RUNNING TRIAL, CANCEL RUNNING TRIAL INFO IF DELETING
		if(zcservice.isZohoBookings() && isInTrialSubscription && !isStageService)
		{
			// Cancelling a running bookings trial at the store is done on a best-effort basis: any
			// error, including a null PAYMENT_PROFILE_ID, is logged and deletion goes on.
			try
			{
				// PAYMENT API CALL TO CANCEL RUNNING TRIAL
				ServicePaymentAPIUtil.cancelTrialFromStore(zcservice.getPaymentServiceId(), activeServicePlan.getPaymentPlanId(), activeSubscriptionRow.get("PAYMENT_PROFILE_ID").toString(), clientSpaceId.toString());
			} catch (Exception e2) {
				LOGGER.log(Level.SEVERE, "[ZCP][INFO] DELETE PLATFORM CLIENT ACCOUNT  -> CANCEL BOOKINGS TRIAL API ERROR");
			}
		}

		Long accountId = (Long) serviceAccountRow.get("ACCOUNT_ID");
		Row accountRow=devObj.getRow("Account",ZCCriteria.get(new Column("Account","ACCOUNT_ID"),accountId,0));
		LOGGER.log(Level.SEVERE, "[ZCP][INFO]DELETE PLATFORM CLIENT ACCOUNT - Delete space Started for clientSpaceId :: {0}, AccountId :: {1}, ServiceAccountId :: {2}",
				new Object[] { clientSpaceId, accountId, serviceAccountId });
		// Remove pending email and trial-disable schedules of the client space
		ServiceCreatorUtils.removeScheduleFromDb(new String[]{SendServiceEmailTask.class.getSimpleName(),ServiceTrialPlanDisableTask.class.getSimpleName()},clientSpaceId.toString());
		// The account row is removed, and the service client is first set to DELETED and then
		// removed, all in devObj, which is written back in a single update.
		devObj.deleteRow(accountRow);
		if(serviceClientRow!=null)
		{
			serviceClientRow.set("STATUS", ServiceConstants.CreatorPlatformClientStatus.DELETED.getIntValue());
			devObj.deleteRow(serviceClientRow);
		}
		ZohoCreatorUtil.getPersistence().update(devObj);
		Persistence clientPers= ZohoCreatorUtil.getPersistence(clientSpaceId.toString());
		
		SelectQuery myUsersQuery = new SelectQueryImpl(new Table("MyUsers"));
		myUsersQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
		myUsersQuery.addSelectColumn(new Column("MyUsers", "ZUID"));						
		myUsersQuery.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
		myUsersQuery.addSelectColumn(new Column("MyUsers", "ROLE"));		
		// Only users whose roles are in ELIGIBLE_USER_ROLES are processed, and those with an email
		// in ZC_EMAIL_IDS are excluded; users outside this set keep their rows and app access.
		Criteria myUsersCri = ZCCriteria.get(new Column("MyUsers","ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8);
		
		// Skip users with the listed ZC email ids
		myUsersCri = myUsersCri.and( ZCCriteria.get( new Column( "MyUsers","EMAIL_ID" ), DataModelConstants.ZC_EMAIL_IDS.toArray( ), 9 ) );
		myUsersQuery.setCriteria(myUsersCri);		
		DataObject myUsersDobj = clientPers.get( myUsersQuery );
		Iterator<?> myUsersRows = myUsersDobj.getRows( "MyUsers" );
		ArrayList<Long> myUsersZuid = new ArrayList<Long>();
		// adminZuid takes the zuid of the first SUPER_ADMIN row met and stays 0 if there is none.
		// Users with zuid 0 are renamed and stripped like the others but are not added to the IAM
		// removal list.
		long adminZuid = 0;
		while( myUsersRows.hasNext( ) )
		{ 
			Row userRow = (Row)myUsersRows.next( );
			long zuid = ((Long)userRow.get( "ZUID" )).longValue( );
			if( zuid!=0 )
			{
				myUsersZuid.add( Long.valueOf( zuid ) );
			}
			if( ( adminZuid==0) && (((Integer)userRow.get( "ROLE" )).intValue() == ZCAccountUsers.UserRoles.SUPER_ADMIN.getIntValue()) )
			{
				adminZuid = zuid;
			} 
			String email =(String) userRow.get("EMAIL_ID");
			// The address is kept but made unusable by adding "_del" before the "@": "ann@host"
			// becomes "ann_del@host". An email without "@" makes indexOf return -1 and the
			// substring call throw.
			String domainName = email.substring(email.lastIndexOf('@')+1);
			String updatedEmail = email.substring(0, email.indexOf('@')) + "_del@" + domainName;
			Long userId = (Long) userRow.get("USER_ID");
			userRow.set("STATUS","Deleted");
			userRow.set("CONFIRMATION_STATUS","INVITED");
			userRow.set("EMAIL_ID",updatedEmail);
			myUsersDobj.updateRow(userRow);
			// The whole users DataObject is written back once per user, and that user's rows in
			// seven per-user tables (app access, shared pages and components, resources and
			// permissions) are then deleted by USER_ID.
			clientPers.update(myUsersDobj);
			Criteria cri = ZCCriteria.get(new Column("MyAppUsers","USER_ID"), userId, 0);
			clientPers.delete(cri);
			
			cri = ZCCriteria.get(new Column("User_Applications","USER_ID"), userId, 0);
			clientPers.delete(cri);
			
			cri = ZCCriteria.get(new Column("My_Shared_Pages","USER_ID"), userId, 0);
			clientPers.delete(cri);
			
			cri = ZCCriteria.get(new Column("My_Shared_Components","USER_ID"), userId, 0);
			clientPers.delete(cri);
			
			cri = ZCCriteria.get(new Column("User_Components","USER_ID"), userId, 0);
			clientPers.delete(cri);
			
			cri = ZCCriteria.get(new Column("Unique_Resources","USER_ID"), userId, 0);
			clientPers.delete(cri);					
			
			cri = ZCCriteria.get(new Column("User_Permissions","USER_ID"), userId, 0);
			clientPers.delete(cri);					
		}
		
		
		// Portal domain removal and schedule disabling run through the bean looked up for the
		// client space, so they act on the client's applications and not the developer's.
		ServiceCreatorBean cliSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", clientSpaceId.toString());
		cliSCBean.deletePortalDomains(appLinkName);
		cliSCBean.disableUserSchedules();
		
		SharedWorkspacesApi sharedWorkSpaceApi = SharedWorkspacesApi.getInstance();
		// The workspace removal uses adminZuid, which stays 0 when no super admin was found above.
		sharedWorkSpaceApi.removeWorkspaceForZohoUser(adminZuid,clientSpaceId);
		
		SpaceUtil.clearCache(clientSpaceId);
		try
		{
			// File removal failures are logged as "no file found" and do not stop the delete.
			ZFileAPI.getInstance().deleteAllZFiles(clientSpaceId.toString(), "CREATOR");
			DFileAPI.deleteAllDFiles(clientSpaceId.toString(), "CREATOR");
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "[ZCP][INFO] DELETE PLATFORM CLIENT ACCOUNT - NO FILE FOUND");
		}

		ServiceOrgAPI serviceOrgApi = IAMProxy.getInstance().getServiceOrgAPI();
		int serviceOrgType = (zcservice.isZohoBookings() ? AccountsConstants.ServiceOrgType.BOOKINGS.getType() : AccountsConstants.ServiceOrgType.CREATOR.getType());

		// CLEAR SDK/IAM/SPACE INFORMATION
		if(!myUsersZuid.isEmpty())
		{
			if(!zcservice.isZohoBookings())
			{
				Row platformServiceRow = devObj.getRow("Platform_Service");
				String zaid = platformServiceRow.get("ZAID").toString();
				for(Long eachUser: myUsersZuid)
				{
					boolean appAccountstatus = ServiceCreatorUtils.removeAppAccountMember(clientSpaceId, eachUser);
					LOGGER.log(Level.SEVERE, "[ZCP][INFO] DELETE PLATFORM CLIENT ACCOUNT - Removing From IAM CREATOR-ORG zuids :: {0}, zsoid :: {1}, serviceOrgType :: {2}, appAccountstatus{3}", new Object [] {eachUser, clientSpaceId, serviceOrgType, appAccountstatus});
					CreatorIAMUtil.deleteClientUsers(zaid, eachUser);
				}
				SpaceUtil.clearCache(adminZuid);
			}
			else
			{
				boolean deleteMemberstatus = serviceOrgApi.deleteMembers(serviceOrgType, clientSpaceId, myUsersZuid.toArray(new Long[myUsersZuid.size()]));
				LOGGER.log(Level.SEVERE, "[ZCP][INFO] DELETE PLATFORM CLIENT ACCOUNT - Removing From IAM BOOKINGS-ORG zuids :: {0}, zsoid :: {1}, serviceOrgType :: {2}, deleteMemberstatus :: {3}", new Object [] {myUsersZuid, clientSpaceId, serviceOrgType, deleteMemberstatus});
				serviceOrgApi.closeServiceOrg(serviceOrgType, clientSpaceId);
			}
		}

		LOGGER.log(Level.SEVERE, "[ZCP][INFO] DELETE PLATFORM CLIENT ACCOUNT - Delete space completed for clientSpaceId :: {0}", clientSpaceId);
	}

	/**
	 * Switches off every App_Workflows row whose TYPE is 4 or 3, by calling changeWorkflowStatus
	 * with status 0 for each. The application is fetched again for every row, so many workflows in
	 * one app mean repeated lookups.
	 */
	public void disableUserSchedules() throws Exception
	{
		PopulationBean populationBean = PopulationBeanImpl.getInstance();
		SelectQuery workFlowQuery = new SelectQueryImpl(new Table("App_Workflows"));
		workFlowQuery.addSelectColumns(Arrays.asList(new Column("App_Workflows","WORKFLOW_ID"),new Column("App_Workflows","TYPE")
		,new Column("App_Workflows","APPLICATION_ID"),new Column("App_Workflows","LINK_NAME")));
		workFlowQuery.setCriteria(ZCCriteria.get(new Column("App_Workflows","TYPE"),new Integer[]{4,3},8));//No I18N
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

	public ZCPScriptOutPut executeScriptForPlatform(ZCPScriptInfo zcpScriptInfo)throws Exception
	{
		return ZCPScriptProcessor.getInstance(zcpScriptInfo).execute();
	}

	//-----------------------------------Start Bookings client Sigup-----------------------------------------------------

	/**
	 * Adds a bookings dataspace
	 * @param    zid
	 * @param    zuid
	 */
	public void addBookingsDataspace(String zid,String zuid)throws Exception
	{
		 ServiceCreatorUtils.addBookingsDataspace(zid,zuid);
	}

	/**
	 * Marks the bookings client as active; errors are only logged
	 * @param scopeId
	 * @param serviceId
	 */
	public void markBookingsUserAsActive(String scopeId, Long serviceId) throws Exception {
		try {
			ServiceCreatorUtils.markActiveinCassandra(scopeId);
			ServiceCreatorUtils.markServiceClientAsActive(scopeId,serviceId);
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "ERROR WHILE MARKING CLIENT AS ACTIVE :: {0}",scopeId);
		}
	}

	//-----------------------------------End Bookings client Sigup-----------------------------------------------------

	public Long getLatestPublishedMajorVersion(Long packageId,Long productionAppId) throws Exception
	{
		return ServiceCreatorUtils.getLatestPublishedMajorVersion(packageId,productionAppId);
	}

	@Override
	public ZCServiceHandlers getZCServiceHandlers(Long applicationId) throws Exception {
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
	public ZCServiceTemplates getZCServiceTemplates(Long serviceId) throws Exception {
		return ZCServiceTemplates.getInstance(serviceId);
	}
	
	@Override
	public ZCServiceAPI getZCServiceAPI(Long applicationId) throws Exception {
		return ZCServiceAPI.getInstance(applicationId);
	}

	// Assigns the placeholder account of the service to the given email and link name
	@Override
	public String updateAccount(String email, String linkName, Long serviceId) throws Exception {
		// Claims a placeholder account of the service for a new client. It reads, with locking
		// requested, the accounts that have link name "zcp_link" or whose super admin email equals
		// email. It throws USER_ALREADY_EXISTS when any of them already carries that email, and
		// otherwise rewrites one "zcp_link" row with the email and linkName. It returns that
		// account's SCOPE_ZAID as a string.
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Account"));
		selectQuery.addSelectColumn(new Column("Account", "ACCOUNT_ID"));
		selectQuery.addSelectColumn(new Column("Account", "SUPER_ADMIN_EMAIL"));
		selectQuery.addSelectColumn(new Column("Account", "SCOPE_ZAID"));
		selectQuery.addSelectColumn(new Column("Account", "LINK_NAME"));
		selectQuery.addSelectColumn(new Column("Service_Account", "SERVICE_ACCOUNT_ID"));
		
		selectQuery.addJoin(new Join(new Table("Account"),new Table("Service_Account"),new String[]{"ACCOUNT_ID"},new String[]{"ACCOUNT_ID"},1));
		
		Criteria serviceCriteria = ZCCriteria.get(new Column("Service_Account","SERVICE_ID"), serviceId, 0);
		Criteria linknameCriteria = ZCCriteria.get(new Column("Account","LINK_NAME"), "zcp_link", 0);
		Criteria emailCriteria = ZCCriteria.get(new Column("Account","SUPER_ADMIN_EMAIL"), email, 0);
		
		selectQuery.setCriteria(serviceCriteria.and(linknameCriteria.or(emailCriteria)));
		// Locking is requested on this read because the method then takes one of the returned
		// placeholder rows for itself, and the criteria alone would let two signups pick the same
		// one.
		selectQuery.setLock(true);
		
		Persistence persistence = ZohoCreatorUtil.getPersistence();
		DataObject accountDoj = persistence.get(selectQuery);
		
		Row clientRow = accountDoj.getRow("Account", emailCriteria);
		
		if(clientRow != null){
			throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.USER_ALREADY_EXISTS);
		}
		
		// getRow returns one of the matching placeholder rows. When the service has no "zcp_link"
		// account left, clientRow is null and the set call throws a NullPointerException.
		clientRow = accountDoj.getRow("Account", linknameCriteria);
		clientRow.set("SUPER_ADMIN_EMAIL", email);
		clientRow.set("LINK_NAME", linkName);
		
		accountDoj.updateRow(clientRow);
		persistence.update(accountDoj);
		
		return clientRow.get("SCOPE_ZAID").toString();
	}
	
	@Override
	public void publishToClient(String developerScopeId,Long productionAppId,Long packageId,Long versionId,String ipAddress,Long clientZAID, String appLinkName) throws Exception
	{
		PackageAction packageAction = new PackageAction();
		packageAction.clientPublish(clientZAID, Long.parseLong(developerScopeId), productionAppId, versionId!=null?versionId.toString():null, null);
	}

	@Override
	public void updateSpaceIdTable(UpdateQuery updateQuery) throws Exception {
		DataAccess.update(updateQuery);
	}

	@Override
	public void deleteZCCustomDomainUrls(Criteria deleteCriteria) throws Exception {
		DataAccess.delete(deleteCriteria);
	}

	@Override
	public Iterator<Row> getZuidIterator(SelectQuery selectQuery, String tableName) throws Exception {
		DataObject dobj = DataAccess.get(selectQuery);
		return dobj.getRows(tableName);
	}

	/**
	 * Returns the MyUsers row from the query result; the caller's query decides which table rows
	 * are fetched, and only the MyUsers table is read from the result.
	 */
	@Override
	public Row getMyUserRow(SelectQuery selectQuery) throws Exception {
		DataObject dobj = DataAccess.get(selectQuery);
		return dobj.getRow("MyUsers");
	}
	
	/**
	 * Removes the client portal's domain records. Custom domain URL rows go from Public through
	 * the "Public" bean, the IAM org domain is removed for custom domains not ending in
	 * UNIQ_SUBDOMAIN_PORTAL_DOMAIN, and the domain and user caches are cleared. Every exception is
	 * logged and swallowed, so callers cannot tell success from failure.
	 */
	public void deleteClientPortalDomains(String appLinkName) throws Exception
	{
		try {
			DataObject portalDobj = ClientPortalUtil.getCustomerPortalDobj(appLinkName, null);
			// The Public bean is looked up before the empty check, because both domain branches
			// delete ZCCustomDomain_Urls rows through it and not through this bean.
			ServiceCreatorBean publicBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", "Public");
			if( portalDobj.isEmpty() )
			{
				LOGGER.log(Level.SEVERE, "Customer Portal is not configured.");
				return;
			}
			
			Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
			Row portalRow = portalDobj.getRow("Customer_Portals");
			Long zaid = (Long) portalRow.get("IAM_PORTAL_ID");
			
			Long customDomainId = (Long)portalRow.get("CUSTOM_DOMAIN");
			String defaultDomainName = (String)portalRow.get("DOMAIN");
			// The custom domain id is resolved through My_Domains to its name, and that name's URL
			// rows and cache are removed; for example, a portal whose custom domain is the
			// unique-subdomain kind skips the IAM deleteOrgDomain call.
			if(customDomainId != null)
			{
				DataObject myDomainDobj = DataAccess.get("My_Domains", new Criteria(new Column("My_Domains", "MY_DOMAIN_ID"), customDomainId, 0));
				Row myDomainRow = myDomainDobj.getRow("My_Domains");
				String customDomainName = (String)myDomainRow.get("DOMAIN_NAME");
				publicBean.deleteZCCustomDomainUrls(ZCCriteria.get(new Column("ZCCustomDomain_Urls", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0).and(ZCCriteria.get(new Column("ZCCustomDomain_Urls", "CUSTOMDOMAIN_URL"), customDomainName, 0)));
				if( !customDomainName.endsWith( ClientPortalUtil.UNIQ_SUBDOMAIN_PORTAL_DOMAIN ) )
				{
					IAMProxy.getInstance().getOrgAPI(zaid.toString()).deleteOrgDomain(zaid, customDomainName);
				}
				PublicUserMetaManagerBeanImpl.getInstance().invalidate_CreatorUserId_attr_CustomDomainName_Cache(customDomainName);
			}
			// The default DOMAIN value is checked separately against My_Domains by name, and URL
			// rows and cache are cleared only when a matching row exists; IAM is not called for
			// it.
			if(defaultDomainName != null)
			{
				DataObject myDomainDobj = DataAccess.get("My_Domains", new Criteria(new Column("My_Domains", "DOMAIN_NAME"), defaultDomainName, 0));
				if(!myDomainDobj.isEmpty()) {
					Row myDomainRow = myDomainDobj.getRow("My_Domains");
					String customDomainName = (String)myDomainRow.get("DOMAIN_NAME");
					publicBean.deleteZCCustomDomainUrls(ZCCriteria.get(new Column("ZCCustomDomain_Urls", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0).and(ZCCriteria.get(new Column("ZCCustomDomain_Urls", "CUSTOMDOMAIN_URL"), customDomainName, 0)));
					PublicUserMetaManagerBeanImpl.getInstance().invalidate_CreatorUserId_attr_CustomDomainName_Cache(customDomainName);
				}
			}
			// invalidate cached user entries of this space
			{
				PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
				Long creator_Space_Surrogate_Key =  pMmbi.getCreatorUserIdByZid(MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId());
				PublicUserMetaManagerBeanImpl.getInstance().invalidate_ZCUser_attr_CreatorUserId_Cache(creator_Space_Surrogate_Key);
				PublicUserMetaManagerBeanImpl.getInstance().invalidate_ZidDetails_attr_CreatorUserId_Cache(creator_Space_Surrogate_Key);
			}
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "[ZCP][DELETE INACTIVE CLIENT TASK] Exception while deleting portal domains",e);
		}
	}

	/**
	 * Initialises the "appcreator" sequence generators and then takes the next SCHEDULE_ID value,
	 * so each call uses up one id from that sequence.
	 */
	@Override
	public Long getEDiscoveryJobId() throws Exception {
		SequenceGeneratorRepository.initGeneratorValues("appcreator"); //NO I18N
		return (Long)SequenceGeneratorRepository.get("Scheduler_Task_Input.SCHEDULE_ID").nextValue(); //NO I18N
	}

	@Override
	public void handleEDiscoveryExport(EDiscoveryRequest request) throws Exception
	{
		// Exports the "bookings" app's data for an eDiscovery request. The link name is set both
		// on the params and on the thread-local CURRENT_APP_LINK_NAME before backupData runs, and
		// this method does not clear the thread-local afterwards.
		com.zoho.creator.bookings.ediscovery.BookingsBackupAppParams params = new com.zoho.creator.bookings.ediscovery.BookingsBackupAppParams();
		params.setAppLinkName("bookings");
        params.setEDiscoveryRequest(request);

        com.zoho.creator.bookings.ediscovery.BookingsAppBackupStream backupApp = new com.zoho.creator.bookings.ediscovery.BookingsAppBackupStream(params);

        FunctionBeanConfig.CURRENT_APP_LINK_NAME.set("bookings");
        backupApp.setBackupData(AppBackupDataImpl.getInstance());
        backupApp.backupData();
	}

	@Override
	public void handleEDiscoveryImport(EDiscoveryRequest request) throws Exception
	{
		// Restores "bookings" data for an eDiscovery request; unlike the export, this path does
		// not set CURRENT_APP_LINK_NAME before running the restore.
		com.zoho.creator.bookings.ediscovery.BookingsRestoreAppParams params = new com.zoho.creator.bookings.ediscovery.BookingsRestoreAppParams();
		params.setAppLinkName("bookings");
        params.setEDiscoveryRequest(request);

        com.zoho.creator.bookings.ediscovery.BookingsAppRestoreStream restoreApp = new com.zoho.creator.bookings.ediscovery.BookingsAppRestoreStream(params);
        restoreApp.doRestoreData();
	}	

	@Override
	public void updateComponentModifiedTime(Long appId, PackageConstants.PackageComponentType componentType, Long componentId, PackageConstants.PackageComponentStatus packageComponentStatus) {
		// The component status is passed to AppUpdateManager in its string form, on the manager
		// instance for appId.
		AppUpdateManager.getInstance(appId).updateModifiedTime(componentType, componentId, packageComponentStatus.getStringValue());
	}

	/**
	 * Signs up a new extension-builder account on the extension org builder plan. It then records
	 * the Sigma workspace through a "ServiceCreatorBeanST" lookup for the new space id, so the
	 * Sigma_Workspace row lands in the new space. Returns the new space id.
	 */
	public Long createExtensionBuilderWorkspace(Long sigmaZSOID, String workspaceName) throws Exception {
		SignupInfo signupInfo = new SignupInfo(Service.CREATOR_PLATFORM_EXTENSIONS_ACCT);
		signupInfo.setPlanNo(CreatorPlan.EXTENSION_ORG_BUILDER_PLAN.getPlanNo());
		OtherServiceSignupBean signupBean = new OtherServiceSignupImpl();
		Long spaceId = signupBean.doSignup(signupInfo);

		ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBeanST",spaceId.toString());
		devSCBean.addSigmaWorkspace(sigmaZSOID, workspaceName);
		return spaceId;
	}

	@Override
	public void addSigmaWorkspace(Long sigmaZSOID, String workspaceName) throws Exception{
	    // Writes one Sigma_Workspace row tied to the current account id, the given Sigma ZSOID and
	    // the workspace name.
	    DataObject dObj = DataAccess.constructDataObject();
		Row sigmaWorkspace = new Row("Sigma_Workspace");
		sigmaWorkspace.set("ZC_ACCOUNT_ID",ExtensionUtil.getZCAccountId());
		sigmaWorkspace.set("SIGMA_ZSOID",sigmaZSOID);
		sigmaWorkspace.set("WORKSPACE_NAME",workspaceName);
		dObj.addRow(sigmaWorkspace);		
		ZohoCreatorUtil.getPersistence().update(dObj);  		
	}

	@Override
	public DataObject createExtension(Extension extension, String scopeId) throws Exception {
		// Builds a hidden application named after the extension with a link name unique in
		// scopeId, and makes the logged-in user its owner. It then writes an Extension row and an
		// Extension_App_Based row that links it to the app. EXTENSION_ID is read from the unsaved
		// Extension row, so both rows must be saved together; the saved DataObject is returned.
		String appLinkName = ExtensionUtil.generateUniqueAppLinkName(extension.getDisplayName(), scopeId);
		DataObject appDataObj = ZohoIntegrationUtil.createHiddenApplication(extension.getDisplayName(),appLinkName, scopeId);
		Long appId = appDataObj.getFirstRow("WebApplication").getLong("APPLICATION_ID"); //No I8N
		//Add app owner
		OrgUtil.addOrUpdateOrgAppOwner(appId, AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
		
		Persistence persistence = ZohoCreatorUtil.getPersistence();
		DataObject extensionDataObj = DataAccess.constructDataObject();
		Row extensionRow = new Row("Extension");
		extensionRow.set("ZC_ACCOUNT_ID",ExtensionUtil.getZCAccountId());
		extensionRow.set("DISPLAY_NAME",extension.getDisplayName());
		extensionRow.set("UUID",extension.getUuid());
		extensionRow.set("DESCRIPTION",extension.getDescription());
		extensionRow.set("CREATED_DATETIME",System.currentTimeMillis());
		extensionRow.set("MODIFIED_DATETIME",System.currentTimeMillis());
		extensionDataObj.addRow(extensionRow);

		Row extensionAppBased = new Row("Extension_App_Based");
		extensionAppBased.set("EXTENSION_ID",extensionRow.get("EXTENSION_ID"));
		extensionAppBased.set("APPLICATION_ID",appId);
		extensionDataObj.addRow(extensionAppBased);

		return persistence.update(extensionDataObj);  
	}

	@Override
	public String createAndSyncExtensionVersion(Long extensionId, Long appId, String packageName, String description) throws Exception {
		// The UUID is resolved first, so an extension without one makes Optional.get throw before
		// any version is generated. The new local version is then created and synced to Sigma, and
		// the result is the "highestVersion" reported in the response's "appObj".
		String extensionUUID = ExtensionUtil.getExtensionUUID(extensionId).get();
		//Add Version
		ExtensionADLMUtil.generateNewVersion(appId,packageName,description);
		//Sync with Sigma.
		JSONObject response = ExtensionUtil.createNewVersionInSigma(extensionId.toString(),extensionUUID);
		JSONObject appObj =  response.getJSONObject("appObj");
		return appObj.getString("highestVersion");
	}

	@Override
	public Optional<String> getExtensionUUID(Long extensionId) throws Exception
	{
		return ExtensionUtil.getExtensionUUID(extensionId);
	}

}
