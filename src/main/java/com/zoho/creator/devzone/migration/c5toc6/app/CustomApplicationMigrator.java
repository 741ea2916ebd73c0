/*
 * Implements the developer-side steps for a regular application. It strips app access from shared
 * and developer users and later re-grants it per environment. It also converts old share settings,
 * migrates workflows to v2 and keeps their definitions for client imports, enables blueprint v2,
 * and moves the app into a development environment. The user id sets are read once in the
 * constructor because migrate() deletes the app user rows before restoring access from these sets.
 * The DB-entry hooks, installed-app source and per-client hook are left to subclasses.
 */
package com.zoho.creator.devzone.migration.c5toc6.app;

import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.devzone.migration.c5toc6.util.C5ToC6DevZoneMigrationDAOUtil;
import com.zoho.creator.devzone.migration.c5toc6.util.C5ToC6DevZoneMigrationUtil;
import com.zoho.creator.devzone.migration.sharemigration.DevZoneShareMigration;
import com.zoho.creator.devzone.migration.sharemigration.DevZoneShareMigrationUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.entitymodel.appcreator.Package_Versions;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.migration.runner.CreatorFiveMigration;
import com.zoho.creator.migration.workflow.WorkflowMigrationUtil;
import com.zoho.creator.packages.v2.util.CreateEnvAppUtil;
import com.zoho.creator.packages.v2.util.DevZoneMigrationUtil;
import com.zoho.creator.themes.CustomThemeUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.json.JSONArray;

abstract class CustomApplicationMigrator extends AppMigrator {

    private static final Logger LOGGER = Logger.getLogger(CustomApplicationMigrator.class.getName());

    /**
     * Read at construction and made unmodifiable, since the rows behind it are deleted before
     * restoreUserPermissions runs.
     */
    private final Set<Long> sharedUserIds;

    private final Set<Long> developerUserIds;

    protected CustomApplicationMigrator(long appId, Long packageId) {
        super(appId, packageId);
        try {
            this.sharedUserIds = Collections.unmodifiableSet(C5ToC6DevZoneMigrationDAOUtil.getUserIds(appId, true, true));
            this.developerUserIds = Collections.unmodifiableSet(C5ToC6DevZoneMigrationDAOUtil.getUserIds(appId, false, true));
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }

    @Override
    final void removeUserPermissions() throws Exception {
        // Union of both sets, so a user in both is deleted once.
        Set<Long> userIds = new HashSet<>();
        userIds.addAll(sharedUserIds);
        userIds.addAll(developerUserIds);
        C5ToC6DevZoneMigrationDAOUtil.deleteMyAppUserRows(appId, userIds);
        C5ToC6DevZoneMigrationDAOUtil.deleteEditModeUserRows(appId, userIds);
    }

    @Override
    final void migrateToNewShare() throws Exception {
        // Only C4 share apps are converted; others pass through unchanged.
        if (DevZoneShareMigrationUtil.isC4ShareApp(appId)) {
            DevZoneShareMigration.getInstance(appId).migrateToNewShare();
        }
    }

    @Override
    final void migrateToWorkflowV2() throws Exception {
        // After migrating, the definitions are fetched from the developer space into
        // formWfDefinition, which AppMigrator reads for each client import on the latest version.
        if (isWorkflowV2MigrationRequired) {
            long startTime = System.nanoTime();
            boolean isSuccess = false;
            try {
                LOGGER.log(Level.SEVERE, "[C5_TO_C6_DEVZONE_MIGRATION] Workflow V2 Migration Started for Developer - Space ID: {0,number,#}, App ID: {1,number,#}", new Object[]{spaceId, appId});
                CreatorFiveMigration.getInstance().workflowV2MigrationPlatformApp(appId);
                isSuccess = true;
            } finally {
                long timeTaken = System.nanoTime() - startTime;
                double timeTakenInSec = timeTaken / 1_000_000_000D;
                LOGGER.log(Level.SEVERE, "[C5_TO_C6_DEVZONE_MIGRATION] Workflow V2 Migration Ended for Developer - Space ID: {0,number,#}, App ID: {1,number,#}, Time Taken: {2,number,#.##} Sec, Success: {3}", new Object[]{spaceId, appId, timeTakenInSec, isSuccess});
            }
            String screenName = SpaceUtil.getScreenNameFromZid(spaceId);
            String appLinkName = MetaManagerBeanImpl.getInstance().getApplication(appId).getApplicationLinkName();
            formWfDefinition = WorkflowMigrationUtil.fetchFormWfDefinition(screenName, spaceId, appLinkName);
        }
    }

    @Override
    final void enableBlueprintV2() throws Exception {
        C5ToC6DevZoneMigrationUtil.enableBlueprintV2ForApplication(appId);
    }

    @Override
    final void moveAppIntoEnvironment() throws Exception {
        // Developer-side package entries are moved only when a package exists.
        if (packageId != null) {
            DevZoneMigrationUtil.migrateDeveloperSidePackageEntriesFromC5ToC6Tables(packageId);
        }
        LOGGER.log(Level.SEVERE, "[C5_TO_C6_DEVZONE_MIGRATION] Move app into environment Started For App ID: {0,number,#}", new Object[]{appId});
        long startTime = System.nanoTime();
        boolean isSuccess = false;
        // fixCorruptions runs before the move. With a latest package version, stage creation is
        // scheduled from its version, name and description; otherwise tracked components are
        // marked as modified.
        try {
            fixCorruptions();
            Long superAdminZUID = ZCAccountUsers.getInstance().getSuperAdminZuid();
            CreateEnvAppUtil.moveAsDevEnvironmentApp(appId, superAdminZUID);
            if (Objects.nonNull(latestPackageVersionId)) {
                Package_Versions latestPackageVersion = DeveloperUtil.getLatestPackageVersion(packageId).get();
                CreateEnvAppUtil.scheduleStageCreationForDevzone(appId, String.valueOf(spaceId), superAdminZUID, latestPackageVersion.getVersion(), latestPackageVersion.getName(), latestPackageVersion.getDescription());
            } else {
                CreateEnvAppUtil.markAppPropertyTrackingComponentsAsModified(appId);
            }
            isSuccess = true;
        } finally {
            long timeTaken = System.nanoTime() - startTime;
            double timeTakenInSec = timeTaken / 1_000_000_000D;
            LOGGER.log(Level.SEVERE, "[C5_TO_C6_DEVZONE_MIGRATION] Move app into environment Ended For App ID: {0,number,#}, Time Taken: {1,number,#.##} Sec, Success: {2}", new Object[]{appId, timeTakenInSec, isSuccess});
        }
    }

    @Override
    final void restoreUserPermissions() throws Exception {
        // An empty union returns before any user lookups or base-app lookup.
        Set<Long> userIds = new HashSet<>();
        userIds.addAll(sharedUserIds);
        userIds.addAll(developerUserIds);
        if (userIds.isEmpty()) {
            return;
        }
        ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
        // The checked DataAccessException is wrapped so it can leave the lambda; keys cannot clash
        // because the input is a set.
        Map<Long, MyUsers> userIdVsMyUsersEntity = userIds.stream().collect(Collectors.toMap(userId -> userId, userId -> {
            try {
                return zcAccountUsers.getMyUserEntity(userId);
            } catch (DataAccessException exception) {
                throw new RuntimeException(exception);
            }
        }));
        Long productionAppId = EnvironmentUtil.getBaseAppID(appId);
        // Shared users get access to the stage environment only, without publish rights.
        for (long userId : sharedUserIds) {
            JSONArray stages = new JSONArray();
            stages.put(Map.of("stage_link_name", EnvironmentUtil.EnvironmentType.STAGE.getDefaultEnvLinkName(), "can_access", Boolean.TRUE, "can_publish", Boolean.FALSE));
            MyUsers myUsers = userIdVsMyUsersEntity.get(userId);
            // Users with an accepted invitation are updated by zuid, others by email id.
            if (Objects.equals(myUsers.getConfirmationStatus(), User.InvitationStatus.ACCEPTED.getValue())) {
                ShareSettingsUtil.updateStagingPermission(spaceId, productionAppId, userId, stages, myUsers.getZuid(), null);
            } else {
                ShareSettingsUtil.updateStagingPermission(spaceId, productionAppId, userId, stages, null, myUsers.getEmailId());
            }
        }
        // Developers get access and publish rights on both development and stage; a user in both
        // sets is updated twice, developer rights last.
        for (long userId : developerUserIds) {
            JSONArray stages = new JSONArray();
            stages.put(Map.of("stage_link_name", EnvironmentUtil.EnvironmentType.DEVELOPMENT.getDefaultEnvLinkName(), "can_access", Boolean.TRUE, "can_publish", Boolean.TRUE));
            stages.put(Map.of("stage_link_name", EnvironmentUtil.EnvironmentType.STAGE.getDefaultEnvLinkName(), "can_access", Boolean.TRUE, "can_publish", Boolean.TRUE));
            MyUsers myUsers = userIdVsMyUsersEntity.get(userId);
            if (Objects.equals(myUsers.getConfirmationStatus(), User.InvitationStatus.ACCEPTED.getValue())) {
                ShareSettingsUtil.updateStagingPermission(spaceId, productionAppId, userId, stages, myUsers.getZuid(), null);
            } else {
                ShareSettingsUtil.updateStagingPermission(spaceId, productionAppId, userId, stages, null, myUsers.getEmailId());
            }
        }
    }

    /**
     * Adds a customer profile, the default theme and app property 1005 when missing; property 1005
     * is set to "user" only when absent, so an existing value is kept.
     */
    private void fixCorruptions() throws Exception {
        C5ToC6DevZoneMigrationUtil.populateCustomerProfileIfNotExists(appId, superAdminUserId);
        CustomThemeUtil.addDefaultThemeIfNotPresent(appId);
        if (ApplicationProperties.getAppProperty(null, appId, 1005) == null) {
            ApplicationProperties.addOrUpdateAppProperty(null, appId, 1005, "user");
        }
    }

}
