/*
 * Migrates one developer-side app and its package to the environment model, then migrates each
 * client account that has the package installed. The constructor reads the current space, super
 * admin, workflow v2 need, latest package version and installed clients once. migrate() then calls
 * the subclass hooks in a fixed order. It records the latest deployment package or removes the
 * package, builds a version-number map, and opens one transaction per client space to run the
 * private per-client step. Hooks set shared fields, such as formWfDefinition during
 * migrateToWorkflowV2, that the per-client step reads later, so the hook order matters.
 */
package com.zoho.creator.devzone.migration.c5toc6.app;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.persistence.Row;
import com.google.common.collect.Sets;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.ds.collection.Pair;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.devzone.exception.C6DevZoneMigrationException;
import com.zoho.creator.devzone.migration.c5toc6.util.C5ToC6DevZoneMigrationDAOUtil;
import com.zoho.creator.devzone.migration.c5toc6.util.C5ToC6DevZoneMigrationUtil;
import com.zoho.creator.devzone.migration.sharemigration.DevZoneShareMigrationUtil;
import com.zoho.creator.devzone.util.DevZoneWorkspaceUtil;
import com.zoho.creator.edit.form.FieldMigration;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.appcreator.Installed_Packages;
import com.zoho.creator.entitymodel.appcreator.Installed_Versions;
import com.zoho.creator.entitymodel.appcreator.Package_Versions;
import com.zoho.creator.ipaas.reference.DevZoneConnectionUtil;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.migration.runner.CreatorFiveMigration;
import com.zoho.creator.migration.runner.CreatorFiveMigrationBean;
import com.zoho.creator.packages.v2.util.DevZoneMigrationUtil;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.packages.v2.util.ServiceADLMUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class AppMigrator {

    private static final Logger LOGGER = Logger.getLogger(AppMigrator.class.getName());

    protected final long appId;

    protected final Long packageId;

    protected final long spaceId;

    protected final long superAdminUserId;

    /**
     * True when the app is not yet on workflow v2; computed once and also used to gate the
     * client-side workflow import.
     */
    protected final boolean isWorkflowV2MigrationRequired;

    /**
     * A null value sends migrate() down the branch that removes the package and the app's unique
     * components, and makes every client count as not on the latest version.
     */
    protected final Long latestPackageVersionId;

    /**
     * Keyed by client space id and only its keys are read here; an empty map skips both the
     * version-number map and the whole per-client loop.
     */
    protected final Map<Long, Long> clientSpaceIdVsInstalledPackageVersionId;

    /**
     * Set in migrate() only when package versions exist; clients on the latest version are
     * recorded against this id instead of their installed version id.
     */
    protected Long latestDeploymentPackageId = null;

    /**
     * Filled only when clients exist, with the latest package version id and every deployment
     * package id of the app as keys, each mapped to its version string.
     */
    protected Map<Long, String> deploymentPackageIdVsVersionNo = new HashMap<>();

    /**
     * Stays null unless a subclass fills it in migrateToWorkflowV2; while it is null or empty,
     * clients get no workflow import.
     */
    protected Map<String, Object> formWfDefinition = null;

    /**
     * spaceId is the space current at construction; any failure in the lookups is wrapped in a
     * RuntimeException, so a half-built migrator is never returned.
     */
    protected AppMigrator(long appId, Long packageId) {
        this.appId = appId;
        this.packageId = packageId;
        try {
            this.spaceId = DevZoneWorkspaceUtil.getCurrentSpaceId();
            this.superAdminUserId = ZCAccountUsers.getInstance().getSuperAdminUserId();
            // A one-element set asks whether this single app already has workflow v2.
            this.isWorkflowV2MigrationRequired = !C5ToC6DevZoneMigrationDAOUtil.isV2WorkflowEnabledForAllApps(Set.of(appId));
            this.latestPackageVersionId = DeveloperUtil.getLatestPackageVersionId(packageId);
            // getOrDefault turns a package with no installed clients into an empty map rather than
            // null.
            this.clientSpaceIdVsInstalledPackageVersionId = C5ToC6DevZoneMigrationUtil.getPackageIdVsInstalledClients(Sets.newHashSet(packageId)).getOrDefault(packageId, new HashMap<>());
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }

    abstract void removeUserPermissions() throws Exception;

    abstract void restoreUserPermissions() throws Exception;

    abstract void migrateToNewShare() throws Exception;

    abstract void migrateToWorkflowV2() throws Exception;

    abstract void enableBlueprintV2() throws Exception;

    abstract void moveAppIntoEnvironment() throws Exception;

    abstract void addDefaultDevZoneAppDeveloperDBEntries() throws Exception;

    abstract void addDefaultDevZoneAppPublicDBEntries() throws Exception;

    /**
     * Source written into each client's installed-app DB entries.
     */
    abstract EnvironmentUtil.InstallationSource getInstalledDevZoneAppSource();

    /**
     * Runs last in each client's migration, after the shared client steps, with the same installed
     * package pair.
     */
    abstract void migrateInstalledDevZoneApp(Pair<Installed_Packages, Installed_Versions> installedPackagesDetails) throws Exception;

    /**
     * User app rights are removed before the share, workflow, blueprint and environment steps and
     * restored right after the environment move, before the developer and public DB entries are
     * added.
     */
    public final void migrate() throws Exception {
        removeUserPermissions();
        migrateToNewShare();
        migrateToWorkflowV2();
        enableBlueprintV2();
        moveAppIntoEnvironment();
        restoreUserPermissions();
        addDefaultDevZoneAppDeveloperDBEntries();
        // The public entries run through their own MangoBean biter named Public with _REQUIRES,
        // apart from the developer entries above.
        MangoBean.newBiter("Public", TransactionType._REQUIRES).sourBite((LuckyLambdas.ThrowingRunnable) this::addDefaultDevZoneAppPublicDBEntries);
        // With versions, the id comes from the app's latest Deployment_Package row. Without
        // versions, the package (if any) and the app's unique components are removed instead.
        boolean hasPackageVersions = Objects.nonNull(latestPackageVersionId);
        if (hasPackageVersions) {
            Row latestDeploymentPackageRow = PackageUtil.getLatestPackageDataObject(appId).getRow("Deployment_Package");
            latestDeploymentPackageId = latestDeploymentPackageRow.getLong("DEPLOYMENT_PACKAGE_ID");
        } else {
            if (Objects.nonNull(packageId)) {
                C5ToC6DevZoneMigrationUtil.removePackage(packageId);
            }
            C5ToC6DevZoneMigrationDAOUtil.removeUniqueComponents(appId);
        }
        // The latest package version is put first, then each deployment package id is added with
        // its version string; a deployment package id equal to that version id would overwrite the
        // first entry.
        if (!clientSpaceIdVsInstalledPackageVersionId.isEmpty()) {
            Optional<Package_Versions> latestPackageVersion = DeveloperUtil.getLatestPackageVersion(packageId);
            deploymentPackageIdVsVersionNo.put(latestPackageVersion.get().getPackageVersionId(), latestPackageVersion.get().getVersion());
            Map<Long, PackageUtil.Version> deploymentPackageIdVsAppVersion = PackageUtil.getDeploymentPackageIdVsAppVersion(appId);
            deploymentPackageIdVsAppVersion.forEach((deploymentPackageId, version) -> deploymentPackageIdVsVersionNo.put(deploymentPackageId, version.getStringValue()));
        }
        // Each client space runs in its own transaction keyed by its id as a string; accounts
        // flagged by isDCMigratedAccount are only logged and skipped.
        for (Long clientSpaceId : clientSpaceIdVsInstalledPackageVersionId.keySet()) {
            MangoBean.newBiter(String.valueOf(clientSpaceId), TransactionType._REQUIRES).sourBite((LuckyLambdas.ThrowingRunnable) () -> {
                if (!C5ToC6DevZoneMigrationUtil.isDCMigratedAccount(clientSpaceId)) {
                    migrateInstalledDevZoneApp();
                } else {
                    LOGGER.log(Level.SEVERE, "[C5_TO_C6_DEVZONE_MIGRATION] Skipping Installed App Migration for DCM initiated/completed account - Space ID: {0,number,#}, Client Space ID: {1,number,#}, App ID: {2,number,#}", new Object[]{spaceId, clientSpaceId, appId});
                }
            });
        }
    }

    /**
     * Runs inside one client's transaction and reads that client's space as current. It returns
     * early when no installed package details exist and throws UNSUPPORTED_OPERATION for an
     * installed C4 share app. Clients on the latest version also get the workflow import,
     * blueprint v2, composite subfield link names and connection migration. Every client gets
     * account workflow v2, client-side package entries, installed-app DB entries and then the
     * subclass hook.
     */
    private void migrateInstalledDevZoneApp() throws Exception {
        Long clientSpaceId = DevZoneWorkspaceUtil.getCurrentSpaceId();
        Pair<Installed_Packages, Installed_Versions> installedPackagesDetails = C5ToC6DevZoneMigrationUtil.getInstalledPackagesDetails(packageId);
        if (Objects.isNull(installedPackagesDetails)) {
            return;
        }
        Installed_Packages installedPackages = installedPackagesDetails.getLeft();
        Installed_Versions installedVersions = installedPackagesDetails.getRight();
        long installedPackageId = installedPackages.getInstalledPackageId();
        long installedAppId = installedPackages.getApplicationId();
        long developerSpaceId = installedPackages.getDeveloperAccount();
        long installedPackageVersionId = installedVersions.getPackageVersionId();
        // Installed time in milliseconds, passed on as the installed version time.
        long installedVersionDateTime = installedVersions.getInstalledTime().getTime();
        String installedAppLinkName = AppCreatorUtil.getAppLinkName(installedAppId);
        if (DevZoneShareMigrationUtil.isC4ShareApp(installedAppId)) {
            LOGGER.log(Level.SEVERE, "[C5_TO_C6_DEVZONE_MIGRATION] C4 Share App present. App ID: {0,number,#}", new Object[]{installedAppId});
            throw new C6DevZoneMigrationException(C6DevZoneMigrationException.C6DevZoneMigrationErrorCode.UNSUPPORTED_OPERATION);
        }
        // Objects.equals boxes the long, so a null latestPackageVersionId makes this false for
        // every client.
        boolean isClientInLatestPackage = Objects.equals(installedPackageVersionId, latestPackageVersionId);
        if (isClientInLatestPackage) {
            boolean isWorkflowV2MigrationRequiredForClientApp = !C5ToC6DevZoneMigrationDAOUtil.isV2WorkflowEnabledForAllApps(Set.of(installedAppId));
            // The import needs all three conditions: the developer app was migrated here,
            // definitions were fetched, and the client app is not yet on v2.
            if (isWorkflowV2MigrationRequired && formWfDefinition != null && !formWfDefinition.isEmpty() && isWorkflowV2MigrationRequiredForClientApp) {
                @SuppressWarnings("unchecked")
                List<WorkflowBean> appWorkflowsDefList = (List<WorkflowBean>) formWfDefinition.get("FORM_WF_DEFINITIONS");
                @SuppressWarnings("unchecked")
                Map<String, Map<String, Object>> addedModifiedTime = (Map<String, Map<String, Object>>) formWfDefinition.get("WF_ADDED_MODIFIED_DETAILS");
                // An empty definition list skips the import and its timing logs.
                if (!appWorkflowsDefList.isEmpty()) {
                    long startTime = System.nanoTime();
                    boolean isSuccess = false;
                    // isSuccess becomes true only if the import returns, so on an exception the
                    // finally log reports Success: false and the exception still propagates;
                    // 1_500_000_000 ns logs as 1.5 Sec.
                    try {
                        LOGGER.log(Level.SEVERE, "[C5_TO_C6_DEVZONE_MIGRATION] Workflow V2 Migration Started for Client - Space ID: {0,number,#}, App ID: {1,number,#}", new Object[]{clientSpaceId, installedAppId});
                        CreatorFiveMigrationBean c5migClientBean = CreatorFiveMigration.getInstance(Objects.toString(clientSpaceId, null));
                        c5migClientBean.importMigratedWfInTargetApp(installedAppId, installedAppLinkName, clientSpaceId, appWorkflowsDefList, addedModifiedTime);
                        isSuccess = true;
                    } finally {
                        long timeTaken = System.nanoTime() - startTime;
                        double timeTakenInSec = timeTaken / 1_000_000_000D;
                        LOGGER.log(Level.SEVERE, "[C5_TO_C6_DEVZONE_MIGRATION] Workflow V2 Migration Ended for Client - Space ID: {0,number,#}, App ID: {1,number,#}, Time Taken: {2,number,#.##} Sec, Success: {3}", new Object[]{clientSpaceId, installedAppId, timeTakenInSec, isSuccess});
                    }
                }
            }
            C5ToC6DevZoneMigrationUtil.enableBlueprintV2ForApplication(installedAppId);
            FieldMigration.migrateCompositeSubFieldsLinkName(new String[]{installedAppLinkName}, false, true);
        }
        C5ToC6DevZoneMigrationUtil.enableWorkflowV2ForAccount();
        DevZoneMigrationUtil.migrateClientSidePackageEntriesFromC5ToC6Tables(installedPackageId, developerSpaceId);
        // Null when the installed version id matches neither the latest package version id nor any
        // deployment package id in the map.
        String installedVersionNo = deploymentPackageIdVsVersionNo.get(installedPackageVersionId);
        // Clients on the latest version are recorded against latestDeploymentPackageId; others
        // keep their installed package version id.
        ServiceADLMUtil.addInstalledAppDBEntries(
                installedPackages.getDeveloperAccount(),
                installedAppId,
                isClientInLatestPackage ? latestDeploymentPackageId : installedPackageVersionId,
                installedVersionNo,
                appId,
                getInstalledDevZoneAppSource(),
                installedVersionDateTime,
                installedVersions.getInstalledBy()
        );
        if (isClientInLatestPackage) {
            DevZoneConnectionUtil.migrateToInstalledConnection(installedAppId);
        }
        // The subclass hook comes last, after all shared client entries exist.
        migrateInstalledDevZoneApp(installedPackagesDetails);
    }

}
