package com.zoho.creator.service.util;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.BusinessUtil;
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
import com.zoho.creator.service.handler.ZohoCreatorPlatformUtil;
import com.zoho.creator.service.space.NonZohoServiceSpace;
import com.zoho.creator.service.space.ServiceOrgSpace;
import com.zoho.creator.service.space.ServiceSpace;
import com.zoho.creator.service.space.ZohoServiceSpace;
import com.zoho.creator.service.task.ServiceClientSignupTask;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import org.json.JSONObject;

public class ServiceCreatorUtils {

    private static final Logger LOGGER = Logger.getLogger(ServiceCreatorUtils.class.getName());

    public static void addBookingsDataspace(String zid, String zuid) throws Exception {
        
        // The developer scope is found from the Bookings service URL, which is "bookings" plus the
        // rebranded creator domain suffix.
        String developerScopeId = ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl("bookings" + BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")).toString();
        ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", developerScopeId);
        
        ZCApplication zcApp = devSCBean.getApplication("bookings");
        
        ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcApp.getApplicationId());
        
        Gson gson = new GsonBuilder().create();
        ZohoServiceSpace.Variables zohoServiceVarInput = null;
        JSONObject zohoServiceJson = new JSONObject();
        // Any service that is not Bookings is labelled Jeeves here.
        zohoServiceJson.put("zohoServiceName", ((zcservice.isZohoBookings()) ? "ZohoBookings" : "ZohoJeeves"));
        zohoServiceJson.put("isSchedule", true);

        zohoServiceVarInput = gson.fromJson(zohoServiceJson.toString(), ZohoServiceSpace.Variables.class);
        
        // zid must be numeric. Scheduling is always on for this dataspace.
        ServiceSpace serviceSpace = new ZohoServiceSpace(developerScopeId, zcApp.getApplicationId(), zohoServiceVarInput, Long.parseLong(zid), zuid);
        serviceSpace.addEDisoveryDataSpace();
    }

    public static String mapFreeDataspace(ServiceClientSignupTask.Variables varInput) throws Exception {
        return mapFreeDataspace(false, false, varInput);
    }

    public static String mapEDiscoveryDataspace(ServiceClientSignupTask.Variables varInput) throws Exception {
        return mapFreeDataspace(false, true, varInput);
    }

    private static String mapFreeDataspace(boolean isSchedule, boolean isEDiscovery, ServiceClientSignupTask.Variables varInput) throws Exception {
        
        ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", varInput.getDeveloperScope());
        ZCService zcservice = devSCBean.getService(varInput.getAppId());
        LOGGER.log(Level.SEVERE, "[ZCP][INFO] MAP FREE DATASPACE - isBookings :: {0}, isJeeves :: {1}, isSchedule :: {2}, isEDiscovery :: {3}", new Object[]{zcservice.isZohoBookings(), zcservice.isZohoJeeves(), isSchedule, isEDiscovery});
        
        // Both public entry points pass isSchedule false, so remoteIP is null and isSchedule is
        // false in the JSON built below.
        String ipAddress = (isSchedule) ? varInput.getIpAddress() : null;

        // Bookings and Jeeves get a Zoho service space. Every other service gets a non-Zoho space,
        // and the eDiscovery flag is ignored there.
        if (zcservice.isZohoBookings() || zcservice.isZohoJeeves()) {
            Gson gson = new GsonBuilder().create();
            ZohoServiceSpace.Variables zohoServiceVarInput = null;
            JSONObject zohoServiceJson = new JSONObject();
            zohoServiceJson.put("zohoServiceName", ((zcservice.isZohoBookings()) ? "ZohoBookings" : "ZohoJeeves"));
            zohoServiceJson.put("remoteIP", ipAddress);
            zohoServiceJson.put("isSchedule", isSchedule);
            // The JSON keys must match the field names of ZohoServiceSpace.Variables, because Gson
            // maps them by name.
            zohoServiceVarInput = gson.fromJson(zohoServiceJson.toString(), ZohoServiceSpace.Variables.class);
            ServiceOrgSpace serviceSpace = new ZohoServiceSpace(varInput.getDeveloperScope(), varInput.getAppId(), zohoServiceVarInput);
            
            try {
                if (isEDiscovery) {
                    return devSCBean.mapEDiscoveryDataSpace(varInput, serviceSpace);
                } else {
                    return devSCBean.mapFreeDataSpace(varInput, serviceSpace, true);
                }
            } catch (Exception ex) {
                // The account row is reverted to its placeholder values before the original
                // exception is rethrown. A failed mapping therefore leaves the client space
                // looking untouched, which is what install checks for.
                revertUpdateAccount(serviceSpace.getClientSpaceId(), varInput.getDeveloperScope());
                throw ex;
            }
        } else {
            NonZohoServiceSpace platformSpace = new NonZohoServiceSpace(varInput.getDeveloperScope(), varInput.getAppId());
            try {
                return devSCBean.mapFreeDataSpace(varInput, platformSpace, false);
            } catch (Exception ex) {
                revertUpdateAccount(platformSpace.getClientSpaceId(), varInput.getDeveloperScope());
                throw ex;
            }
        }

    }
    public static void revertUpdateAccount(String clientSpaceId, String devScopeId) throws Exception {
        // With a null scope id nothing is updated and only a log line is written.
        if (clientSpaceId != null) {
            ZohoCreatorBean devZCBean = (devScopeId != null) ? (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", devScopeId.toString()) : (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST");
            UpdateQuery accountUQuery = new UpdateQueryImpl("Account");
            // The row must match both the client scope and this developer's account id, so only
            // this developer's account entry is reset. clientSpaceId must be a numeric string or
            // parseLong throws.
            accountUQuery.setCriteria(ZCCriteria.get(new Column("Account", "SCOPE_ZAID"), Long.parseLong(clientSpaceId), 0).and(new Column("Account", "ZC_ACCOUNT_ID"), devZCBean.getAccountId(), 0));
            // "zcp_email" is the same placeholder install tests for on the super admin email.
            accountUQuery.setUpdateColumn("SUPER_ADMIN_EMAIL", "zcp_email");
            accountUQuery.setUpdateColumn("LINK_NAME", "zcp_link");
            Persistence persistence = (devScopeId != null) ? ZohoCreatorUtil.getPersistence(devScopeId) : ZohoCreatorUtil.getPersistence();
            persistence.update(accountUQuery);
            LOGGER.log(Level.SEVERE, "[ZCP][INFO] ACCOUNT ENTRY REVERTED FOR SCOPE ID :: {0}", new Object[]{clientSpaceId});
        } else {
            LOGGER.log(Level.SEVERE, "[ZCP][INFO] REVERT UPDATE ACCOUNT SCOPE ID IS NULL");
        }
    }

    public static String syncPublishToIde(String appLinkName, String sharedBy, Long sharedById, JSONObject syncJsonData)
            throws Exception {
        PatchContext patchContext = new PatchContext(PackageConstants.Action.SYNCSERVICE);

        patchContext.setSyncJsonData(syncJsonData);
        patchContext.setAppLinkName(appLinkName);
        patchContext.setSharedBy(sharedBy);
        patchContext.setDeveloperSpaceId(sharedById);

        ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
        patchContext.setApplicationId(zcApp.getApplicationId());
        patchContext.setZCApplication(zcApp);

        patchContext.setAppDetails(new AppDetails(zcApp));
        BaseContext baseContext = new BaseContext();

        // Both admin and login user are the sharing developer space id, so the sync runs as that
        // space.
        BaseContext.ZCUser adminUser = baseContext.new ZCUser(sharedById, null, null);
        BaseContext.ZCUser loginUser = baseContext.new ZCUser(sharedById, null, null);
        baseContext.setAdminUser(adminUser);
        baseContext.setLoginUser(loginUser);
        baseContext.setLoginUserId(sharedById);
        baseContext.setSharedById(sharedById);
        patchContext.setBaseContext(baseContext);

        // The sync is always run as a scheduled patch, with the current thread's request attached.
        patchContext.setSchedule(true);

        HttpServletRequest request = SecurityUtil.getCurrentRequest();
        patchContext.setRequest(request);
        PatchProcessor patchProcessor = new PatchProcessor(patchContext);
        patchProcessor.installToDeveloper();
        return "Success";
    }

    public static Long install(Long appOwnerZuid, Long packageId, Long versionId, Long zuid, String sharedBy, String ipAddress, String applicationName, boolean isPlatformClient, Long loginUserZuid, boolean isRestoreApp) throws Exception {

        MetaManagerBeanImpl.getInstance().getAccount();
        // With no zuid given, the account's super admin installs and owns the patch.
        if (zuid == null) {
            zuid = ZCAccountUsers.getInstance().getSuperAdminZuid();
        }
        ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", appOwnerZuid.toString());
        ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
        ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcpackage.getApplicationId());

        // A sandbox package is resolved to its production app. Name, link name, resource and
        // default profile are all taken from production.
        Long productionAppId = (SandboxUtil.isSandboxApp(zcpackage.getApplicationId())) ? SandboxUtil.getProductionAppId(zcpackage.getApplicationId()) : zcpackage.getApplicationId();
        ZCApplication zcapplication = MetaManagerBeanImpl.getInstance().getApplication(productionAppId);

        Long clientApplicationId;
        Map<Long, Installed_Packages> installedPackages = zcBean.getInstalledPackages();
        // Picks the client app of the entry whose key is packageId. The result is null when this
        // package was never installed in the client space.
        clientApplicationId = installedPackages.entrySet().stream().filter((Map.Entry<Long, Installed_Packages> e) -> e.getKey().equals(packageId)).map((Map.Entry<Long, Installed_Packages> e) -> ((Installed_Packages) e.getValue()).getApplicationId()).findFirst().orElse(null);

        boolean isAppInstalled = (clientApplicationId != null) ? !zcBean.getApplication(clientApplicationId).isDeleted() : false;
        boolean isDeleted = (clientApplicationId != null) ? zcBean.getApplication(clientApplicationId).isDeleted() : false;
        // isDeleted must be read before the next line clears clientApplicationId. A deleted client
        // app falls into the new-install branch, and this flag is what rejects it there.
        clientApplicationId = (isAppInstalled) ? clientApplicationId : null;
        Long developerScope = ServiceCreatorUtils.getDeveloperSpaceIdFromZuid(zuid);
        Long previousVersionId = null;
        boolean isProfileInstall = false;
        String entireAppDs = null;
        ZohoCreatorBean devZcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", developerScope.toString());

        if (isAppInstalled) {
            ZCClientApplication zcclientapp = zcBean.getZCClientApplication(clientApplicationId);
            // The previous version is recorded only when this package is installed in the client
            // app. installPlatformPackage later receives it as the upgrade source.
            if (zcclientapp.getIsPackageInstalled(packageId)) {
                previousVersionId = zcclientapp.getPackageVersionId(packageId);
            }
            LOGGER.log(Level.SEVERE, "[ZCP][INFO] INSTALL - Already Installed App --> clientSpaceId  :: {0}", appOwnerZuid);

        } else {
            // A client space counts as untouched only if email, screen name and owner zuid are all
            // still placeholders, with an owner zuid of 0.
            boolean isDefaultEmail = "zcp_email".equals(zcBean.getSuperAdminEmail());
            boolean isDefaultScreenName = "zcp_user".equals(zcBean.getScreenName("zcp_email"));
            boolean isDefaultOwnerZuid = Objects.equals(0L, zcBean.getOwnerZuid());

            // A new app goes only to an untouched client space, unless the app is being restored; a deleted app blocks it always
            if (((!isRestoreApp) && ((!isDefaultEmail) || (!isDefaultScreenName) || (!isDefaultOwnerZuid))) || (isDeleted)) {

                LOGGER.log(Level.SEVERE, "[ZCP][INFO] INSTALL - Installing new app to already installed client --> clientSpaceId :: {0}, isDeleted :: {1}", new Object[]{appOwnerZuid, isDeleted});

                throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.REINSTALL_RESTRICTION);
            }

            entireAppDs = getEntireAppDS(packageId, versionId, developerScope.toString());

            boolean hasNonDsComponents = false;
            ZCUniqueComponents zcuc = ZCUniqueComponents.getInstance(zcpackage.getApplicationId());
            // API components whose status is none, added or modified are not carried by the DS
            // script. They are installed in a separate platform package pass after the script.
            if (zcuc.getUniqueComponentsEntities(Integer.valueOf(PackageConstants.PackageComponentType.API.getIntValue()), PackageConstants.PackageComponentStatus.NONE.getStringValue()).hasNext() || zcuc.getUniqueComponentsEntities(Integer.valueOf(PackageConstants.PackageComponentType.API.getIntValue()), PackageConstants.PackageComponentStatus.ADDED.getStringValue()).hasNext() || zcuc.getUniqueComponentsEntities(Integer.valueOf(PackageConstants.PackageComponentType.API.getIntValue()), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue()).hasNext()) {
                hasNonDsComponents = true;
            }

            // An empty script means the app is created blank from the package name. Its components
            // are installed later through installPlatformPackage.
            if (entireAppDs.length() > 0) {
                LOGGER.log(Level.SEVERE, "[ZCP][INFO] INSTALL - App newly installed 1 --> clientSpaceId :: {0} ", appOwnerZuid);
                WorkflowBean wfBean = new WorkflowBean();
                wfBean.setOwnerZUID(appOwnerZuid);
                wfBean.setLoginZUID(loginUserZuid);
                wfBean.setScript(entireAppDs);
                wfBean.setIpAddress(ipAddress);
                wfBean.setRequestType(PopulateData.ActionContext.PLATFORM_CLIENT_PUBLISH);
                wfBean.setDsCompatiblityFlag(true);
                wfBean.setPopulateOldHandler(devZcBean.getService(zcpackage.getApplicationId()).isZohoBookings());
                wfBean.setIsRestoreApp(isRestoreApp);
                List infoList = zcBean.newVersionInstall(wfBean, false, developerScope.toString(), packageId, versionId);
                // The third element of the install info holds the new client application id. It
                // must parse as a long.
                clientApplicationId = Long.parseLong(infoList.get(2).toString());
                if (hasNonDsComponents) {
                    // This publish has no patch. It only carries the API components for the app
                    // just created.
                    PublishDetails publishDetails = initPublishDetails(packageId, versionId, null, appOwnerZuid, zcBean.getSuperAdminZuid(), developerScope, zuid, isPlatformClient);
                    publishDetails.setNonDsComponentsInstall(true);
                    publishDetails.setClientApplicationId(clientApplicationId);

                    zcBean.installPlatformPackage(publishDetails, ipAddress);
                }

                LOGGER.log(Level.SEVERE, "[ZCP][INFO] INSTALL - App newly installed 1 --> clientApplicationId :: {0} ", clientApplicationId);
                // Profiles are installed when the package has no service or its service is a Zoho
                // service.
                isProfileInstall = (zcservice == null) ? true : zcservice.isZohoService();
            } else {
                LOGGER.log(Level.SEVERE, "[ZCP][INFO] INSTALL - App newly installed 2 --> clientSpaceId :: {0} ", appOwnerZuid);
                clientApplicationId = zcBean.createApplicationFromPackage(zcpackage.getPackageEntity().getName(), "Create by Package " + packageId, "dd-MMM-yyyy", appOwnerZuid.toString(), DataModelConstants.DEFAULTTIMEZONE, zuid);
                LOGGER.log(Level.SEVERE, "[ZCP][INFO] INSTALL - App newly installed 2 --> clientApplicationId :: {0} ", clientApplicationId);
            }

            UpdateQuery appUpdateQuery = new UpdateQueryImpl("WebApplication");
            appUpdateQuery.setCriteria(new Criteria(new Column("WebApplication", "APPLICATION_ID"), clientApplicationId, 0));
            // The client app is renamed to the production app's name and link name, replacing
            // whatever the script or package created.
            appUpdateQuery.setUpdateColumn("APPLICATION_NAME", zcapplication.getApplicationName());
            appUpdateQuery.setUpdateColumn("LINK_NAME", zcapplication.getApplicationLinkName());
            ZohoCreatorUtil.getPersistence(appOwnerZuid.toString()).update(appUpdateQuery);

            ApplicationProperties.addOrUpdateAppProperty(appOwnerZuid, clientApplicationId, 520, "true");

            ZCAppResource resource = devZcBean.getResource(productionAppId);
            Long defaultProfileId = devZcBean.getService(productionAppId).getZCServiceSettings().getAppSettingEntity().getDefaultProfileId();

            Profiles defaultProfile = resource.getProfileEntity(defaultProfileId);

            String profileName = "Write";

            // The profile is "Write" unless the service's default profile exists, in which case
            // its name is used.
            if ((defaultProfile != null) && (!defaultProfile.getName().equals(profileName))) {
                profileName = defaultProfile.getName();
            }
            Long loginUserId = zcBean.getUserIdFromZuid(loginUserZuid);
            OrgUtil.populateDefaultTeamsAndRoles(clientApplicationId, loginUserId, null, appOwnerZuid.toString());
            OrgUtil.addAppUser(loginUserId, clientApplicationId, "", "Default", profileName, "Active",
                    appOwnerZuid.toString());
            OrgUtil.addUsersToReport(-102L, clientApplicationId, appOwnerZuid.toString());
        }

        if (clientApplicationId != null) {

            // Without an explicit name the patch is named after the package.
            applicationName = (applicationName == null) ? zcpackage.getPackageEntity().getName() : applicationName;
            Long patchId;
            PublishDetails publishDetails;
            // Patch creation and the publish details built from it run under a class-wide lock.
            // initPublishDetails reads back the patch entity by the id just created, so the two
            // steps stay together for concurrent installs in this JVM.
            synchronized (ServiceCreatorUtils.class) {
                // The patch description uses the package's latest version, not versionId.
                patchId = PackageUtil.createPatch(ZCAccountUsers.getInstance().getUserIdFromZuid(zuid), clientApplicationId, applicationName, versionId, zcpackage.getPackageEntity().getName(), appOwnerZuid, "Update " + zcpackage.getLatestVersion() + " Initiated");
                LOGGER.log(Level.SEVERE, "[ZCP] nul Patch clientApplicationId {0}", new Object[]{clientApplicationId});
                publishDetails = initPublishDetails(packageId, versionId, patchId, appOwnerZuid, zcBean.getSuperAdminZuid(), developerScope, zuid, isPlatformClient);
            }
            // The platform package install runs only for profile installs or when no DS script was
            // applied. That covers an already installed app (entireAppDs stays null) and a blank
            // app made from an empty script. A new app filled by a non-Zoho DS script skips it,
            // because newVersionInstall has already done the work.
            if ((isProfileInstall) || (entireAppDs == null) || (entireAppDs.length() <= 0)) {
                publishDetails.setClientApplicationId(clientApplicationId);
                publishDetails.setProfilesInstall(isProfileInstall);
                if (previousVersionId != null) {
                    publishDetails.setPreviousVersionId(previousVersionId);
                }
                zcBean.installPlatformPackage(publishDetails, ipAddress);
            }

            // The patch is marked deployed only if every step above finished. Any exception leaves
            // it in its initiated state.
            devZcBean.updatePatch(patchId, zuid, "Deployed", "Installed Successfully");
        }
        return clientApplicationId;
    }

    /**
     * With a patch id, the package type comes from the patch's package version. Without one, it
     * comes from the package entity and no patch fields are set.
     */
    public static PublishDetails initPublishDetails(Long packageId, Long packageVerId, Long patchId, Long clientSpaceId, Long clientZuid, Long devSpaceId, Long devZuid, boolean isPlatformClient) throws Exception {
        ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
        PublishDetails publishDetails = new PublishDetails();
        if (patchId != null) {
            Patch patch = zcpackage.getPatchEntity(patchId);
            LOGGER.log(Level.SEVERE, "[ZCP] nul Patch : {0} ,patchId : {1}, publishDetails: {2}, packageId:{3} ", new Object[]{patch, patchId, publishDetails, packageId});
            publishDetails.setPatchDescription(patch.getDescription());
            publishDetails.setPatchTitle(patch.getTitle());
            publishDetails.setPatchCreationDate(patch.getCreationDate());
            publishDetails.setPatchCreatedBy(patch.getCreatedBy());
            publishDetails.setPackageType(PackageConstants.PackageType.fromValue(patch.getPackageVersionIdBean().getPackageIdBean().getType()));
        } else {
            publishDetails.setPackageType(PackageConstants.PackageType.fromValue(zcpackage.getPackageEntity().getType()));
        }
        publishDetails.setZCPackage(zcpackage);
        publishDetails.setZCUniqueComponents(MetaManagerBeanImpl.getInstance().getUniqueComponents(zcpackage.getApplicationId()));
        publishDetails.setDeveloperApplication(MetaManagerBeanImpl.getInstance().getApplication(zcpackage.getApplicationId()));

        publishDetails.setPatchId(patchId);
        publishDetails.setVersionId(packageVerId);
        publishDetails.setClientSpaceId(clientSpaceId);
        publishDetails.setClientZuid(clientZuid);
        publishDetails.setDeveloperZuid(devZuid);
        publishDetails.setDeveloperSpaceId(devSpaceId);
        publishDetails.setIsPlatformClient(isPlatformClient);
        return publishDetails;
    }

}
