package com.zoho.creator.service.util;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.Persistence;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.deluge.populate.PopulateData;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Installed_Packages;
import com.zoho.creator.entitymodel.appcreator.Patch;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCClientApplication;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.metaobject.ZCUniqueComponents;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.command.PatchContext;
import com.zoho.creator.packages.command.PatchProcessor;
import com.zoho.creator.packages.util.AppDetails;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.packages.util.PublishDetails;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.service.exception.ServiceCreatorException;
import com.zoho.creator.service.space.NonZohoServiceSpace;
import com.zoho.creator.service.space.ServiceOrgSpace;
import com.zoho.creator.service.space.ZohoServiceSpace;
import com.zoho.creator.service.task.ServiceClientSignupTask;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceCreatorUtils {

	private static final Logger LOGGER = Logger.getLogger(ServiceCreatorUtils.class.getName());
		

	
	private static String mapFreeDataspace(boolean isSchedule,boolean isEDiscovery,ServiceClientSignupTask.Variables varInput) throws Exception {
		ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", varInput.getDeveloperScope());

		ZCService zcservice = devSCBean.getService(varInput.getAppId());
		LOGGER.log(Level.SEVERE,"[ZCP][INFO] MAP FREE DATASPACE - isBookings :: {0}, isJeeves :: {1}, isSchedule :: {2}, isEDiscovery :: {3}",new Object[] {zcservice.isZohoBookings(),zcservice.isZohoJeeves(),isSchedule,isEDiscovery});
		// The remote IP is forwarded only for scheduled mappings; otherwise null is sent.
		String ipAddress = isSchedule ? varInput.getIpAddress() : null;
		// Only Bookings and Jeeves services get a ZohoServiceSpace. Every other service maps
		// through NonZohoServiceSpace, and isEDiscovery and isSchedule are ignored.
		if (!zcservice.isZohoBookings() && !zcservice.isZohoJeeves()) {
			 NonZohoServiceSpace platformSpace = new NonZohoServiceSpace(varInput.getDeveloperScope(), varInput.getAppId());
			try {
			return devSCBean.mapFreeDataSpace(varInput, platformSpace,false);
			}
			catch (Exception e) {
				// If mapping fails, the account entry is reverted before the original exception is
				// rethrown to the caller.
				revertUpdateAccount(platformSpace.getClientSpaceId(), varInput.getDeveloperScope());
				throw e;
			}
		}

		ZohoServiceSpace.Variables zohoServiceVarInput = null;
		Gson gson = new GsonBuilder().create();
		JSONObject zohoServiceJson = new JSONObject();
		// When a service reports both flags, Bookings wins.
		zohoServiceJson.put("zohoServiceName", zcservice.isZohoBookings() ? "ZohoBookings" : "ZohoJeeves");
		zohoServiceJson.put("remoteIP", ipAddress);
		zohoServiceJson.put("isSchedule", isSchedule);
		// The JSON is round-tripped through Gson so the keys above fill the matching fields of
		// ZohoServiceSpace.Variables.
		zohoServiceVarInput = gson.fromJson(zohoServiceJson.toString(), ZohoServiceSpace.Variables.class);
		
		ServiceOrgSpace serviceOrgSpace=new ZohoServiceSpace(varInput.getDeveloperScope(), varInput.getAppId(),zohoServiceVarInput);
		try {
			if(isEDiscovery) {
				return	devSCBean.mapEDiscoveryDataSpace(varInput,serviceOrgSpace);
			}
			else {
				return	devSCBean.mapFreeDataSpace(varInput, serviceOrgSpace,true);
				
			}
		}
		
		catch (Exception e) {
			revertUpdateAccount(serviceOrgSpace.getClientSpaceId(), varInput.getDeveloperScope());
			throw e;
		}
	}

	/**
	 * Resets a client account row to the placeholder email and link name, so a failed mapping
	 * leaves the space looking unused. A null clientSpaceId only logs. A non-numeric id makes
	 * parseLong throw before any update runs.
	 */
	public static void revertUpdateAccount(String clientSpaceId,String devScopeId) throws Exception {
		if (clientSpaceId != null) {
			// A null developer scope falls back to the default bean lookup and the default
			// persistence.
			ZohoCreatorBean devZCBean = (devScopeId!=null)?(ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", devScopeId.toString()):(ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST");
			UpdateQuery accountUQuery = new UpdateQueryImpl("Account");
			accountUQuery.setCriteria(
					ZCCriteria.get(new Column("Account", "SCOPE_ZAID"), Long.parseLong(clientSpaceId), 0)
							.and(new Column("Account", "ZC_ACCOUNT_ID"), devZCBean.getAccountId(), 0));
			accountUQuery.setUpdateColumn("SUPER_ADMIN_EMAIL", "zcp_email");
			accountUQuery.setUpdateColumn("LINK_NAME", "zcp_link");
			Persistence persistence=(devScopeId!=null)?(ZohoCreatorUtil.getPersistence(devScopeId)):(ZohoCreatorUtil.getPersistence());
			persistence.update(accountUQuery);
			LOGGER.log(Level.SEVERE, "[ZCP][INFO] ACCOUNT ENTRY REVERTED FOR SCOPE ID :: {0}", clientSpaceId);
		} else {
			LOGGER.log(Level.SEVERE, "[ZCP][INFO] REVERT UPDATE ACCOUNT SCOPE ID IS NULL");
		}
	}
	/**
	 * Never throws on lookup failure. Any error leaves a JSON carrying "status":"failure", plus
	 * whatever fields were filled before the error.
	 */
	public static JSONObject getConnection() throws JSONException {
		JSONObject connection=new JSONObject();
		try {
			ZCConnection zcConnection = ZCConnection.getInstance("googlecalendar");
	        connection = zcConnection.getCompleteJSON();
	        connection.put("serviceName", zcConnection.getConnector().getDisplayName());
	        connection.put("connectionId", zcConnection.getConnectionId());
	        connection.put("connectionName", zcConnection.getDisplayName());
	        connection.put("connectionLinkName", zcConnection.getConnectionLinkName());
	        connection.put("isEnabled", zcConnection.isEnabled());
			LOGGER.log(Level.SEVERE,"[ZCP][INFO] GET CONNECTION - Connection :: je {0}",connection);
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ZCP] GET CONNECTION - ERROR"+e.getMessage(),e);
			connection.put("status", "failure");
		}
		return connection;
	}
	
	/**
	 * Both the admin and the login user are the developer scope id. Always returns "Success";
	 * failures surface as exceptions from installToDeveloper.
	 */
	public static String syncPublishToIde(String appLinkName,String scopeName,Long scopeId,JSONObject syncData) throws Exception {
		PatchContext syncContext = new PatchContext(PackageConstants.Action.SYNCSERVICE); 
		syncContext.setSyncJsonData(syncData);
		syncContext.setAppLinkName(appLinkName);
		syncContext.setSharedBy(scopeName);
		syncContext.setDeveloperSpaceId(scopeId);

		ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		syncContext.setApplicationId(zcApp.getApplicationId());
		syncContext.setZCApplication(zcApp);
		syncContext.setAppDetails(new AppDetails(zcApp));
		
		BaseContext baseContext = new BaseContext();
		BaseContext.ZCUser adminUser=baseContext.new ZCUser(scopeId, null, null);
		BaseContext.ZCUser loginUser=baseContext.new ZCUser(scopeId, null, null);
		baseContext.setAdminUser(adminUser);
		baseContext.setLoginUser(loginUser);
		baseContext.setLoginUserId(scopeId);
		baseContext.setSharedById(scopeId);
		syncContext.setBaseContext(baseContext);
		syncContext.setSchedule(true);
		HttpServletRequest request=SecurityUtil.getCurrentRequest();
		syncContext.setRequest(request);
		PatchProcessor patchProcessor = new PatchProcessor(syncContext);
	    patchProcessor.installToDeveloper();
		
		return "Success";
	}

	public static Long install(Long clientSpaceId, Long packageId, Long versionId, Long developerZuid, String description, String ipAddress,String appName,boolean isPlatformClient,Long loginUserZuid) throws Exception {

		MetaManagerBeanImpl.getInstance().getAccount();
		// With no developer ZUID given, the account's super admin is used as the developer.
		if (developerZuid == null) {
		   developerZuid = ZCAccountUsers.getInstance().getSuperAdminZuid();
		}

		ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", clientSpaceId.toString());
		ZCPackage zcpackage  = MetaManagerBeanImpl.getInstance().getPackage(packageId);
		ZCService zcservice =  MetaManagerBeanImpl.getInstance().getService(zcpackage.getApplicationId());
		// For a sandbox app, the production app supplies the name, link name and default profile
		// copied onto the client.
		Long productionAppId = SandboxUtil.isSandboxApp(zcpackage.getApplicationId()) ? SandboxUtil.getProductionAppId(zcpackage.getApplicationId()) : zcpackage.getApplicationId();
		ZCApplication zcapplication = MetaManagerBeanImpl.getInstance().getApplication(productionAppId);

		Map<Long, Installed_Packages> installedPackages = zcBean.getInstalledPackages();
		// This takes the installed-package entry keyed by this packageId. It gives null when the
		// package was never installed in this client space.
		Long clientApplicationId = installedPackages.entrySet().stream().filter(e -> e.getKey().equals(packageId)).map(e -> e.getValue().getApplicationId())
				.findFirst().orElse(null);
	
		// An installed but deleted app counts as not installed here. isDeleted then forces the
		// reinstall restriction below instead of a fresh install.
		boolean isAppInstalled=(clientApplicationId!=null)?(!zcBean.getApplication(clientApplicationId).isDeleted()):false;
		boolean isDeleted=(clientApplicationId!=null)?(zcBean.getApplication(clientApplicationId).isDeleted()):false;
		clientApplicationId = isAppInstalled?clientApplicationId:null;
		
		Long developerScope = getDeveloperSpaceIdFromZuid(developerZuid);
		Long previousVersionId = null;
		boolean isProfileInstall=false;

		String  entireAppDs=null;
		ZohoCreatorBean devZcBean   = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", developerScope.toString());
		if (isAppInstalled) {
			ZCClientApplication zcclientapp = zcBean.getZCClientApplication(clientApplicationId);
			// The previous version is recorded only when this package is already in the client
			// app. It marks the install as an update.
			if (zcclientapp.getIsPackageInstalled(packageId)) {
				previousVersionId = zcclientapp.getPackageVersionId(packageId);
			}
			LOGGER.log(Level.SEVERE, "[ZCP][INFO] INSTALL - Already Installed App --> clientSpaceId  :: {0}", clientSpaceId);
		}
		else {
			boolean isDefaultEmail = "zcp_email".equals(zcBean.getSuperAdminEmail());
			boolean isDefaultScreenName = "zcp_user".equals(zcBean.getScreenName("zcp_email"));
			boolean isDefaultOwnerZuid = Objects.equals(0L, zcBean.getOwnerZuid());
			// A client space counts as fresh only while it still holds the placeholder super admin
			// email "zcp_email", the screen name "zcp_user" and owner ZUID 0; revertUpdateAccount
			// restores the email placeholder. A space that fails this check, or whose earlier
			// install of this package was deleted, is rejected with REINSTALL_RESTRICTION.
			if ((!isDefaultEmail || !isDefaultScreenName || !isDefaultOwnerZuid) || isDeleted) {
				LOGGER.log(Level.SEVERE, "[ZCP][INFO] INSTALL - Installing new app to already installed client --> clientSpaceId :: {0}, isDeleted :: {1}", new Object[] {
						clientSpaceId, isDeleted });
				throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.REINSTALL_RESTRICTION);
			}
			else {
				entireAppDs = getEntireAppDS(packageId, versionId, developerScope.toString()); 
				boolean hasNonDsComponents = false;
				ZCUniqueComponents zcuc=ZCUniqueComponents.getInstance(zcpackage.getApplicationId());
				// Any API component with status NONE, ADDED or MODIFIED cannot come from the DS
				// script. It is installed in a second pass with no patch id, against the
				// application the script just created.
				if(zcuc.getUniqueComponentsEntities(PackageConstants.PackageComponentType.API.getIntValue(),PackageConstants.PackageComponentStatus.NONE.getStringValue()).hasNext()
				|| zcuc.getUniqueComponentsEntities(PackageConstants.PackageComponentType.API.getIntValue(),PackageConstants.PackageComponentStatus.ADDED.getStringValue()).hasNext()
				|| zcuc.getUniqueComponentsEntities(PackageConstants.PackageComponentType.API.getIntValue(),PackageConstants.PackageComponentStatus.MODIFIED.getStringValue()).hasNext()) {
					hasNonDsComponents = true;
				}

				if(entireAppDs.length() > 0) {
					LOGGER.log(Level.SEVERE, "[ZCP][INFO] INSTALL - App newly installed 1 --> clientSpaceId :: {0} ", clientSpaceId);
					WorkflowBean wfBean = new WorkflowBean();
					wfBean.setOwnerZUID(clientSpaceId);
					wfBean.setLoginZUID(loginUserZuid);
					wfBean.setScript(entireAppDs);
					wfBean.setIpAddress(ipAddress);
					wfBean.setRequestType(PopulateData.ActionContext.PLATFORM_CLIENT_PUBLISH);
					wfBean.setDsCompatiblityFlag(true);
					wfBean.setPopulateOldHandler((devZcBean.getService(zcpackage.getApplicationId())).isZohoBookings());
					List infoList = zcBean.newVersionInstall(wfBean, false,developerScope.toString(),packageId,versionId);
					// newVersionInstall returns the new client application id at index 2 of its
					// list.
					clientApplicationId = Long.parseLong(infoList.get(2).toString());
					if(hasNonDsComponents){
						PublishDetails publishDetails = initPublishDetails (packageId, versionId, null,  clientSpaceId,zcBean.getSuperAdminZuid() ,developerScope, developerZuid, isPlatformClient);
						publishDetails.setNonDsComponentsInstall(true);
						publishDetails.setClientApplicationId(clientApplicationId);
						zcBean.installPlatformPackage(publishDetails,ipAddress);
					}
					LOGGER.log(Level.SEVERE, "[ZCP][INFO] INSTALL - App newly installed 1 --> clientApplicationId :: {0} ", clientApplicationId);
					// Profiles are installed with the package when the service is missing or is a
					// Zoho service.
					isProfileInstall =(zcservice ==null || zcservice.isZohoService());
				} else {
					LOGGER.log(Level.SEVERE, "[ZCP][INFO] INSTALL - App newly installed 2 --> clientSpaceId :: {0} ", clientSpaceId);
					// With an empty DS script, an empty application is created from the package
					// instead.
					clientApplicationId = zcBean.createApplicationFromPackage(zcpackage.getPackageEntity().getName(), "Create by Package " + packageId,
							"dd-MMM-yyyy", clientSpaceId.toString(), DataModelConstants.DEFAULTTIMEZONE, developerZuid);
					LOGGER.log(Level.SEVERE, "[ZCP][INFO] INSTALL - App newly installed 2 --> clientApplicationId :: {0} ", clientApplicationId);
				}
				
				//updating application Name and link name for products
				UpdateQuery appUpdateQuery = new UpdateQueryImpl("WebApplication");
				// The client app is renamed to the developer production app's name and link name,
				// whichever path created it.
				appUpdateQuery.setCriteria(new Criteria(new Column("WebApplication", "APPLICATION_ID"), clientApplicationId, 0));
				appUpdateQuery.setUpdateColumn("APPLICATION_NAME", zcapplication.getApplicationName());
				appUpdateQuery.setUpdateColumn("LINK_NAME", zcapplication.getApplicationLinkName());
				ZohoCreatorUtil.getPersistence(clientSpaceId.toString()).update(appUpdateQuery);
				
	            ApplicationProperties.addOrUpdateAppProperty(clientSpaceId, clientApplicationId, 520, "true");
				
				
	            ZCAppResource resource = devZcBean.getResource(productionAppId); 
	            //default profile of the developer's production app, "Write" if none is set
	            Long defaultProfileId = devZcBean.getService(productionAppId).getZCServiceSettings().getAppSettingEntity().getDefaultProfileId(); 
	            Profiles defaultProfile = resource.getProfileEntity(defaultProfileId);
	            // "Write" is used unless the developer app's default profile exists and has
	            // another name.
	            String profileName = "Write";
	            if(defaultProfile != null && !defaultProfile.getName().equals(profileName)) {
	            	profileName = defaultProfile.getName();
	            }
	            Long loginUserId = zcBean.getUserIdFromZuid(loginUserZuid);
	            OrgUtil.populateDefaultTeamsAndRoles(clientApplicationId, loginUserId, null, clientSpaceId.toString());
	            OrgUtil.addAppUser(loginUserId, clientApplicationId, "", "Default",profileName,"Active",clientSpaceId.toString());
	            OrgUtil.addUsersToReport(-102L,clientApplicationId, clientSpaceId.toString());
			}
		}

		if(clientApplicationId != null) {
			appName = (appName == null)? zcpackage.getPackageEntity().getName():appName;
			Long patchId;
			PublishDetails publishDetails;
			// patch creation and publish details are built under a class-wide lock
			synchronized (ServiceCreatorUtils.class) {
				patchId = PackageUtil.createPatch(ZCAccountUsers.getInstance().getUserIdFromZuid(developerZuid), clientApplicationId, appName, versionId, zcpackage.getPackageEntity().getName(), clientSpaceId, "Update " + zcpackage.getLatestVersion() + " Initiated");
				LOGGER.log(Level.SEVERE, "[ZCP] nul Patch clientApplicationId {0}",new Object[] {clientApplicationId});
				publishDetails = initPublishDetails(packageId, versionId, patchId,  clientSpaceId, zcBean.getSuperAdminZuid(),developerScope, developerZuid, isPlatformClient);
			}

			// An already installed app reaches this point with entireAppDs still null, so updates
			// always go through installPlatformPackage. A fresh install goes through it only when
			// no DS script was run or the service is a profile install.
			if(isProfileInstall || (entireAppDs == null || entireAppDs.length() <= 0)) {
				publishDetails.setClientApplicationId(clientApplicationId);
				publishDetails.setProfilesInstall(isProfileInstall);
				if(previousVersionId != null) {
					publishDetails.setPreviousVersionId(previousVersionId);
				}
				zcBean.installPlatformPackage(publishDetails,ipAddress);
			}
			// The patch is marked Deployed only after every install step above returns without
			// throwing.
			devZcBean.updatePatch(patchId, developerZuid, "Deployed","Installed Successfully");

		}
		// Returns the client application id, or null if no application was found or created.
		return clientApplicationId;

	}

	public static PublishDetails initPublishDetails(Long packageId, Long packageVersionId, Long patchId,  Long clientSpaceId, Long clientZuid,  Long developerSpaceId, Long developerZuid, boolean isPlatformClient ) throws Exception {

		ZCPackage zcpackage  = MetaManagerBeanImpl.getInstance().getPackage(packageId);
		PublishDetails publishDetails = new PublishDetails();
		// Without a patch, the package type comes from the package entity; with one, it comes from
		// the package the patch's version belongs to.
		if(patchId != null) {
			Patch patch = zcpackage.getPatchEntity(patchId);
			LOGGER.log(Level.SEVERE, "[ZCP] nul Patch : {0} ,patchId : {1}, publishDetails: {2}, packageId:{3} ",new Object[] {patch,patchId,publishDetails,packageId});
			publishDetails.setPatchDescription(patch.getDescription());
			publishDetails.setPatchTitle(patch.getTitle());
			publishDetails.setPatchCreationDate(patch.getCreationDate());
			publishDetails.setPatchCreatedBy(patch.getCreatedBy());
			publishDetails.setPackageType(PackageConstants.PackageType.fromValue(patch.getPackageVersionIdBean().getPackageIdBean().getType()));
		}
		else {
			publishDetails.setPackageType(PackageConstants.PackageType.fromValue(zcpackage.getPackageEntity().getType()));
		}
		publishDetails.setZCPackage(zcpackage);
		publishDetails.setZCUniqueComponents(MetaManagerBeanImpl.getInstance().getUniqueComponents(zcpackage.getApplicationId()));
		publishDetails.setDeveloperApplication(MetaManagerBeanImpl.getInstance().getApplication(zcpackage.getApplicationId()));
		publishDetails.setPatchId(patchId);
		publishDetails.setVersionId(packageVersionId);
		publishDetails.setClientSpaceId(clientSpaceId);
		publishDetails.setClientZuid(clientZuid);
		publishDetails.setDeveloperZuid(developerZuid);
		publishDetails.setDeveloperSpaceId(developerSpaceId);
		publishDetails.setIsPlatformClient(isPlatformClient);
		return publishDetails;

	}

}
