/*
 * Works out whether an account that still runs the older developer workspace can be moved to the
 * newer one, clears the blockers that can be cleared automatically, and then runs or schedules the
 * move. getPrerequisitesResults gathers the account's custom app ids, their package ids and the
 * client spaces where those packages are installed once, then computes one result for every
 * MigrationPrerequisites constant. resolveMigrationPrerequisites removes one blocker at a time.
 * migrateToC6DevZone works out each app's distribution type, recomputes the prerequisite results
 * and hands everything to a C5ToC6DevZoneMigrator builder; scheduleC5ToC6DevZoneMigrationTask
 * queues the same work as a system job. The remaining public methods are lookups that these paths
 * and the migrator-side code share, mostly delegating queries to C5ToC6DevZoneMigrationDAOUtil.
 */
package com.zoho.creator.devzone.migration.c5toc6.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.FormFieldReferences;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.User;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.DataSource;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.options.SelectQueryOptions;
import com.zoho.commons.ds.collection.Pair;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authz.internal.processor.portal.PortalProcessorImpl;
import com.zoho.creator.authz.provider.CollaborationBeanProvider;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.devzone.constant.C5ToC6DevZoneMigrationConstants.MigrationPrerequisites;
import com.zoho.creator.devzone.constant.DevZoneConstants;
import com.zoho.creator.devzone.constant.DevZoneConstants.DevZoneAppDistributionType;
import com.zoho.creator.devzone.exception.C6DevZoneMigrationException;
import com.zoho.creator.devzone.exception.C6DevZoneMigrationException.C6DevZoneMigrationErrorCode;
import com.zoho.creator.devzone.migration.sharemigration.DevZoneShareMigrationUtil;
import com.zoho.creator.devzone.persistence.DevZoneDBAccess;
import com.zoho.creator.devzone.util.DevZoneWorkspaceUtil;
import com.zoho.creator.dmo.bean.BackupRestoreBean;
import com.zoho.creator.dmo.client.BackupClientApi;
import com.zoho.creator.dmo.manager.BackupRestoreManager;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.edit.references.workflow.DevzoneMigrationWorkflowsUtil;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.PublishUtil;
import com.zoho.creator.entitymodel.appcreator.Customer_Portals;
import com.zoho.creator.entitymodel.appcreator.Deployment_App_Version;
import com.zoho.creator.entitymodel.appcreator.Deployment_Package;
import com.zoho.creator.entitymodel.appcreator.Installed_Packages;
import com.zoho.creator.entitymodel.appcreator.Installed_Versions;
import com.zoho.creator.entitymodel.appcreator.Spaceids;
import com.zoho.creator.ipaas.reference.DevZoneConnectionUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.authorization.OrgConstants;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.metaprovider.MetaDataProvider;
import com.zoho.creator.newmigration.util.MigrationUtil;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.v2.util.DevZoneMigrationUtil;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.service.util.ServiceCreatorUtils;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

public class C5ToC6DevZoneMigrationUtil {

	private static final Logger LOGGER = Logger.getLogger(C5ToC6DevZoneMigrationUtil.class.getName());

	/**
	 * Builds a map holding one entry for every MigrationPrerequisites constant, in enum order. The
	 * values are mostly Boolean flags, but PLAN holds the current plan number. Inputs used by
	 * several cases (custom app ids, published app ids, package and client maps, unsupported field
	 * references) are loaded once before the loop so each case can reuse them. A constant with no
	 * case reaches the default branch, which throws and fails the whole call.
	 */
	public static EnumMap<MigrationPrerequisites, Object> getPrerequisitesResults() throws Exception {
		EnumMap<MigrationPrerequisites, Object> prerequisiteResult = new EnumMap<>(MigrationPrerequisites.class);
		Long spaceId = DevZoneWorkspaceUtil.getCurrentSpaceId();
		Set<Long> c5CustomAppIds = C5ToC6DevZoneMigrationDAOUtil.getC5CustomAppIds();
		Set<Long> publishedCustomAppIds = C5ToC6DevZoneMigrationDAOUtil.getPackagePublishedAppIds(c5CustomAppIds);
		Map<Long, Long> appIdVsPackageId = getAppIdVsPackageId(c5CustomAppIds);
		// Inverts the app-to-package map, dropping apps that have no package. Collectors.toMap
		// throws IllegalStateException if two apps map to the same package id, so this relies on
		// each package belonging to one app.
		Map<Long, Long> packageIdVsAppId = appIdVsPackageId.entrySet().stream().filter(entry -> entry.getValue() != null).collect(Collectors.toMap(Entry<Long, Long>::getValue, Entry<Long, Long>::getKey));
		Set<Long> marketplacePackageIds = getMarketplacePackageIds();
		// A new HashSet is passed because getPackageIdVsInstalledClients removes null from the set
		// it is given. Passing the values() view directly would alter appIdVsPackageId.
		Map<Long, Map<Long, Long>> packageIdVsInstalledClients = getPackageIdVsInstalledClients(new HashSet<>(appIdVsPackageId.values()));
		JSONObject unsupportedFormFields = FormFieldReferences.getOldDevZoneUnsupportedComponentReferences();
		Set<Long> clientNotInLatestVersionPackageAppIds = new HashSet<>();
		Set<Long> packageIds = packageIdVsInstalledClients.keySet();
		// Flags an app when any client still holds an older version of its package. For example,
		// package 7 with latest version 70 and clients {A:70, B:65}: B's 65 differs, so package
		// 7's app is added and the inner loop stops there.
		for (Long packageId : packageIds) {
			Map<Long, Long> clientSpaceIdVsInstalledPackageVersionId = packageIdVsInstalledClients.get(packageId);
			if (!clientSpaceIdVsInstalledPackageVersionId.isEmpty()) {
				Long latestPackageVersionId = DeveloperUtil.getLatestPackageVersionId(packageId);
				for (Entry<Long, Long> entry : clientSpaceIdVsInstalledPackageVersionId.entrySet()) {
					Long installedPackageVersionId = entry.getValue();
					// Clients whose installed version could not be read keep a null value and are
					// skipped here, so they never flag an app on their own.
					if (installedPackageVersionId != null && !Objects.equals(installedPackageVersionId, latestPackageVersionId)) {
						clientNotInLatestVersionPackageAppIds.add(packageIdVsAppId.get(packageId));
						break;
					}
				}
			}
		}
		for (MigrationPrerequisites prerequisite : MigrationPrerequisites.values()) {
			Object result;
			switch (prerequisite) {
			case C5_DEVZONE_ACCOUNT:
				result = DevZoneWorkspaceUtil.isC5DevZoneAccount();
				break;

			case PLAN:
				result = ZCPlanMeta.getInstance().getCurrentPlanNo();
				break;

			case CUSTOM_SOLUTION_FEATURE_ENABLED:
				result = FeatureUtil.isFeatureEnabled(705);
				break;

			case HAS_CUSTOM_SOLUTIONS:
				result = ServiceCreatorUtils.hasCustomSolutions();
				break;

			case HAS_ALL_CUSTOM_APP_CLIENTS_IN_C6:
				Set<Long> allInstalledClientSpaceIds = C5ToC6DevZoneMigrationDAOUtil.getClientDetailsSpaceIds();
				// Combines client-detail space ids with every space that has one of the packages
				// installed. addAll needs the set returned by getClientDetailsSpaceIds to be
				// modifiable.
				packageIdVsInstalledClients.values().forEach(installedClients -> allInstalledClientSpaceIds.addAll(installedClients.keySet()));
				// No clients at all counts as satisfied. Otherwise the result is delegated to
				// isSpaceIdsInC6Version.
				result = allInstalledClientSpaceIds.isEmpty() || isSpaceIdsInC6Version(allInstalledClientSpaceIds);
				break;

			case HAS_ALL_CUSTOM_APP_CLIENTS_IN_LATEST_PACKAGE_VERSION:
				result = clientNotInLatestVersionPackageAppIds.isEmpty();
				break;

			case HAS_MARKETPLACE_APPS:
				result = !marketplacePackageIds.isEmpty();
				break;

			case NEW_VERSION_UNDER_REVIEW_FOR_RELEASED_MARKETPLACE_APPS:
				boolean newVersionUnderReview = false;
				// Only marketplace packages that have already been released are checked. The loop
				// stops at the first one whose latest version status is either of the two
				// waiting-for-approval strings.
				Set<Long> releasedMarketplacePackageIds = C5ToC6DevZoneMigrationDAOUtil.getReleasedPackageIds(marketplacePackageIds);
				for (long packageId : releasedMarketplacePackageIds) {
					String status = DeveloperUtil.getLatestPackageVersionStatus(packageId);
					if ("Waiting for Approval C4".equals(status) || "Waiting for Approval".equals(status)) {
						newVersionUnderReview = true;
						break;
					}
				}
				result = newVersionUnderReview;
				break;

			case C5_FORCEFULLY_ENABLED:
				// Compares the usage mode of feature 500 with the literal 4. Objects.equals gives
				// false when the usage mode is null.
				result = Objects.equals(FeatureUtil.getUsageMode(500), 4);
				break;

			case WORKFLOW_V2_ENABLED_FOR_ACCOUNT:
				result = FeatureUtil.isFeatureEnabled(518);
				break;

			case HAS_USERS_WITH_ACCOUNT_SETUP_PERMISSIONS:
				result = MigrationUtil.hasUsersWithAccountLevelPermissions();
				break;

			case HAS_GROUP_SHARED_APPS:
				result = MigrationUtil.hasGroupSharedApplications();
				break;

			case HAS_INACTIVE_USERS_IN_APPS:
				result = MigrationUtil.hasInactiveUsersInApplication();
				break;

			case HAS_DOMAIN_SHARED_APPS:
				result = MigrationUtil.hasDomainSharedApplications();
				break;

			case HAS_OTHER_APPLICATION_OWNERS:
				result = MigrationUtil.hasOtherApplicationOwners();
				break;

			case HAS_CUSTOMER_PORTALS:
				List<Join> joins = List.of(Customer_Portals.getReversedApplicationIdJoin(2));
				Criteria criteria = AppCreatorUtil.filterAllExcludableAppsCriteria();
				result = DevZoneDBAccess.isRowsExist("Customer_Portals", Customer_Portals.getPKColumnDetails(), joins, criteria);
				break;

			case C4_SHARE_MIGRATION_INITIATED:
				result = DevZoneShareMigrationUtil.isShareMigrationInitiated();
				break;

			case HAS_APPLICATION_BACKUPS:
				result = BackupClientApi.getInstance().getNoOfBackupEntries() > 0;
				break;

			case HAS_APPLICATION_BACKUP_SCHEDULES:
				result = !C5ToC6DevZoneMigrationDAOUtil.getBackupScheduleIds(c5CustomAppIds).isEmpty();
				break;

			case HAS_OTHER_APP_DEPENDENCY:
				result = DevZoneMigrationUtil.doesAnyAppHaveOtherAppDependentComps(c5CustomAppIds);
				break;

			case HAS_USERS_CHOICE_FIELD:
				// True only when the key exists and its JSONArray is non-empty. The cast assumes
				// the value stored under the key is a JSONArray. The next two cases repeat the
				// same check for integration and Zia field references.
				result = unsupportedFormFields.has("user_field_references") && !((JSONArray) unsupportedFormFields.get("user_field_references")).isEmpty();
				break;

			case HAS_INTEGRATION_FIELD:
				result = unsupportedFormFields.has("integ_field_references") && !((JSONArray) unsupportedFormFields.get("integ_field_references")).isEmpty();
				break;

			case HAS_ZIA_FIELD:
				result = unsupportedFormFields.has("zia_field_references") && !((JSONArray) unsupportedFormFields.get("zia_field_references")).isEmpty();
				break;

			case HAS_RESTRICTED_PIVOT_COMPONENTS:
				// When feature 610 is enabled the pivot check is skipped and the result is false.
				// Otherwise either the ZCAppVsReports check or the pivot-report check on the
				// custom apps makes it true.
				if (FeatureUtil.isFeatureEnabled(610)) {
					result = false;
				} else {
					result = C5ToC6DevZoneMigrationDAOUtil.doesZCAppVsReportsDBExist() || C5ToC6DevZoneMigrationDAOUtil.hasAnyPivotReports(c5CustomAppIds);
				}
				break;

			case V2_WORKFLOW_ENABLED_FOR_ALL_APPS:
				result = C5ToC6DevZoneMigrationDAOUtil.isV2WorkflowEnabledForAllApps(c5CustomAppIds);
				break;

			case HAS_PUSH_NOTIFICATION_WORKFLOWS:
				JSONObject restrictedWorkflows = new DevzoneMigrationWorkflowsUtil().getRestrictedWorkflowsForAccount(new ArrayList<>(c5CustomAppIds));
				// optJSONArray falls back to an empty array, so a missing key means no push
				// notification workflows.
				result = !restrictedWorkflows.optJSONArray("pushnotificationsWorkflow", new JSONArray()).isEmpty();
				break;

			case HAS_BLUEPRINT_FIELDS:
				result = C5ToC6DevZoneMigrationDAOUtil.hasBlueprintFields(c5CustomAppIds);
				break;

			case HAS_PUBLISHED_APP_COMPONENTS:
				result = PublishUtil.getAllPublishedCompSize() > 0;
				break;

			case APPLICATION_PUBLISH_IN_PROGRESS:
				result = C5ToC6DevZoneMigrationDAOUtil.isPackageVersionCreating();
				break;

			case HAS_SANDBOX_ENABLED_APPS:
				result = MigrationUtil.hasSandboxEnabledApplications();
				break;

			case HAS_UNPUBLISHED_COMPONENTS_IN_APPS:
				result = DevZoneMigrationUtil.isChangesPresentForAnyApps(publishedCustomAppIds);
				break;

			case HAS_CORRUPTIONS_IN_COMPONENTS:
				// The emptiness test short-circuits, so the corruption check never runs with an
				// empty app set.
				result = !publishedCustomAppIds.isEmpty() && DevZoneMigrationUtil.doesAccountHaveCorruptions(publishedCustomAppIds);
				break;

			case HAS_USER_CONNECTION_CORRUPTIONS:
				boolean hasUserConnectionCorruptions = false;
				// The connection references are fetched only when the account has user
				// connections. A status of "Possible", or no status at all (the "N/A" default),
				// means no corruption; any other status sets the flag.
				if (C5ToC6DevZoneMigrationDAOUtil.hasUserConnections()) {
					JSONObject results = DevZoneConnectionUtil.fetchReferences(spaceId.toString());
					String connectionMigrationStatus = results.optString("connectionMigrationStatus", "N/A");
					if (!Objects.equals(connectionMigrationStatus, "Possible") && !Objects.equals(connectionMigrationStatus, "N/A")) {
						hasUserConnectionCorruptions = true;
					}
				}
				result = hasUserConnectionCorruptions;
				break;

			default:
				throw new C6DevZoneMigrationException(C6DevZoneMigrationErrorCode.UNSUPPORTED_OPERATION);

			}
			prerequisiteResult.put(prerequisite, result);
		}
		return prerequisiteResult;
	}

	/**
	 * Clears a single blocker reported by getPrerequisitesResults. Only the constants listed here
	 * can be resolved this way; any other constant throws UNSUPPORTED_OPERATION.
	 */
	public static void resolveMigrationPrerequisites(MigrationPrerequisites migrationPrerequisites) throws Exception {
		switch (migrationPrerequisites) {
		case CUSTOM_SOLUTION_FEATURE_ENABLED:
			// Turning off feature 705 is refused while the account still has custom solutions.
			// When there are none, the feature is set to 0 only if it is currently enabled.
			if (ServiceCreatorUtils.hasCustomSolutions()) {
				throw new C6DevZoneMigrationException(C6DevZoneMigrationException.C6DevZoneMigrationErrorCode.CUSTOM_SOLUTIONS_PRESENT_IN_ACCOUNT);
			}
			if (FeatureUtil.isFeatureEnabled(705)) {
				UpdatePlanImpl.getInstance().updateFeature(Map.of(705, 0));
			}
			break;

		case HAS_USERS_WITH_ACCOUNT_SETUP_PERMISSIONS:
			MigrationUtil.revokeAccountSetupPermissionsOfAllUsers();
			break;

		case HAS_GROUP_SHARED_APPS:
			MigrationUtil.removeGroupSharingFromAllApplications();
			break;

		case HAS_INACTIVE_USERS_IN_APPS:
			MigrationUtil.removeInactiveUsersInApplications();
			break;

		case HAS_DOMAIN_SHARED_APPS:
			MigrationUtil.removeDomainSharingInApplications();
			break;

		case HAS_OTHER_APPLICATION_OWNERS:
			// The migration runs only when other application owners are present, so calling this
			// case again is a no-op once they are gone.
			if (MigrationUtil.hasOtherApplicationOwners()) {
				MigrationUtil.migrateOtherApplicationOwners();
			}
			break;

		case HAS_CUSTOMER_PORTALS:
			// Deletes the portal of each custom app whose customer portal data object is
			// non-empty, leaving apps without a portal untouched.
			Set<Long> c5CustomAppIds = C5ToC6DevZoneMigrationDAOUtil.getC5CustomAppIds();
			if (!c5CustomAppIds.isEmpty()) {
				for (long appId : c5CustomAppIds) {
					if (!ClientPortalUtil.getCustomerPortalDobj(appId, null).isEmpty()) {
						PortalProcessorImpl.getInstance().deletePortal(appId);
					}
				}
			}
			break;

		case HAS_APPLICATION_BACKUPS:
			c5CustomAppIds = C5ToC6DevZoneMigrationDAOUtil.getC5CustomAppIds();
			// The backup ids of all custom apps are deleted in one bulk call through the looked-up
			// BackupRestoreBean. Nothing happens when there are none.
			Set<Long> backupIds = C5ToC6DevZoneMigrationDAOUtil.getBackupIds(c5CustomAppIds);
			if (!backupIds.isEmpty()) {
				BackupRestoreBean brBean = (BackupRestoreBean) BeanUtil.lookup("BackupRestoreBean-ST");
				brBean.deleteBulkBackups(new ArrayList<>(backupIds));
			}
			break;

		case HAS_APPLICATION_BACKUP_SCHEDULES:
			c5CustomAppIds = C5ToC6DevZoneMigrationDAOUtil.getC5CustomAppIds();
			// Unlike backups, backup schedules are deleted one calendar entry at a time.
			Set<Long> scheduleIds = C5ToC6DevZoneMigrationDAOUtil.getBackupScheduleIds(c5CustomAppIds);
			if (!scheduleIds.isEmpty()) {
				for (long scheduleId : scheduleIds) {
					BackupRestoreManager.deleteCalendarBackup(scheduleId);
				}
			}
			break;

		case HAS_PUBLISHED_APP_COMPONENTS:
			// Fetches the ids of every published component, passing 0 and Integer.MAX_VALUE as
			// range arguments, and unpublishes each one in turn.
			if (PublishUtil.getAllPublishedCompSize() > 0) {
				List<Long> publishedComponentIds = PublishUtil.getAllPublishedDetails(0, Integer.MAX_VALUE, true, null, null);
				for (long publishedComponentId : publishedComponentIds) {
					PublishUtil.unpublishPageComponent(publishedComponentId);
				}
			}
			break;
		default:
			throw new C6DevZoneMigrationException(C6DevZoneMigrationErrorCode.UNSUPPORTED_OPERATION);
		}
	}

	/**
	 * Both parameters supply distribution types for apps that have no package to derive one from.
	 * An app id found in both sets is rejected up front, because it would otherwise be ambiguous
	 * which type applies.
	 */
	public static void migrateToC6DevZone(Set<Long> unpublishedPrivateShareAppIds, Set<Long> unpublishedMarketplaceAppIds) throws Throwable {
		if (!Sets.intersection(unpublishedPrivateShareAppIds, unpublishedMarketplaceAppIds).isEmpty()) {
			throw new C6DevZoneMigrationException(C6DevZoneMigrationException.C6DevZoneMigrationErrorCode.UNSUPPORTED_OPERATION);
		}
		Set<Long> c5CustomAppIds = C5ToC6DevZoneMigrationDAOUtil.getC5CustomAppIds();
		Map<Long, DevZoneConstants.DevZoneAppDistributionType> appIdVsDistributionType = getAppIdVsAppDistributionType(c5CustomAppIds);
		// Replacing the value of an existing key while iterating the entry set is not a structural
		// change to the HashMap, so the iteration is not invalidated. An app with no derived type
		// and in neither input set stops the migration with APP_DISTRIBUTION_TYPE_NOT_AVAILABLE,
		// carrying that app id.
		for (Entry<Long, DevZoneConstants.DevZoneAppDistributionType> entry : appIdVsDistributionType.entrySet()) {
			long appId = entry.getKey();
			if (Objects.isNull(entry.getValue())) {
				if (unpublishedPrivateShareAppIds.contains(appId)) {
					appIdVsDistributionType.put(appId, DevZoneConstants.DevZoneAppDistributionType.PRIVATE_SHARE);
				} else if (unpublishedMarketplaceAppIds.contains(appId)) {
					appIdVsDistributionType.put(appId, DevZoneConstants.DevZoneAppDistributionType.MARKETPLACE);
				} else {
					throw new C6DevZoneMigrationException(C6DevZoneMigrationException.C6DevZoneMigrationErrorCode.APP_DISTRIBUTION_TYPE_NOT_AVAILABLE, String.valueOf(appId));
				}
			}
		}
		Map<Long, Long> appIdVsPackageId = getAppIdVsPackageId(appIdVsDistributionType.keySet());
		// Prerequisite results are recomputed here instead of being taken from the caller, so the
		// migrator sees the account state at the moment it runs.
		EnumMap<MigrationPrerequisites, Object> prerequisitesResults = getPrerequisitesResults();
		C5ToC6DevZoneMigrator migrator = C5ToC6DevZoneMigrator.newBuilder().setAppIdVsPackageId(appIdVsPackageId).setAppIdVsDistributionType(appIdVsDistributionType).setPrerequisitesResults(prerequisitesResults).build();
		migrator.migrateToC6DevZone();
	}

	/**
	 * Refuses to schedule when a migration job already exists (the error carries its id) or a
	 * migration is already in progress. It then passes the two app-id sets as comma-joined string
	 * inputs and creates the job at execTimeMills, returning the new job id.
	 */
	public static long scheduleC5ToC6DevZoneMigrationTask(Set<Long> unpublishedPrivateShareAppIds, Set<Long> unpublishedMarketplaceAppIds, long execTimeMills) throws Exception {
		Long scheduleId = C5ToC6DevZoneMigrationDAOUtil.getC5ToC6DevZoneMigrationScheduleId();
		if (Objects.nonNull(scheduleId)) {
			throw new C6DevZoneMigrationException(C6DevZoneMigrationException.C6DevZoneMigrationErrorCode.ACCOUNT_MIGRATION_ALREADY_SCHEDULED, scheduleId);
		} else if (MigrationUtil.isC5C6MigrationInProgress()) {
			throw new C6DevZoneMigrationException(C6DevZoneMigrationException.C6DevZoneMigrationErrorCode.ACCOUNT_MIGRATION_ALREADY_IN_PROGRESS);
		}
		SystemScheduler systemScheduler = SystemScheduler.getInstance();
		if (!unpublishedPrivateShareAppIds.isEmpty()) {
			// For example {12, 34} becomes "12,34". An empty set adds no input at all, so the task
			// must treat a missing input as an empty set.
			String appIds = unpublishedPrivateShareAppIds.stream().map(String::valueOf).collect(Collectors.joining(","));
			systemScheduler.addScheduleInput("PRIVATE_SHARE_APP_IDS", "STRING", appIds);
		}
		if (!unpublishedMarketplaceAppIds.isEmpty()) {
			String appIds = unpublishedMarketplaceAppIds.stream().map(String::valueOf).collect(Collectors.joining(","));
			systemScheduler.addScheduleInput("MARKETPLACE_APP_IDS", "STRING", appIds);
		}
		// The transaction timeout is set to -1 before the job is created, so it applies to this
		// job.
		systemScheduler.setTxnTimeOut(-1);
		scheduleId = systemScheduler.create(DevZoneConstants.DevZoneSchedule.C5_TO_C6_DEVZONE_MIGRATION_TASK.getTaskName(), DevZoneConstants.DevZoneSchedule.C5_TO_C6_DEVZONE_MIGRATION_TASK.getExecutorClass().getName(), execTimeMills);
		// Logged at SEVERE so the scheduling record appears even under strict log-level filtering.
		// The #-pattern prints the ids as plain digits without grouping separators.
		LOGGER.log(Level.SEVERE, "[C5_TO_C6_DEVZONE_MIGRATION] C5ToC6DevZoneMigrationTask scheduled - Space ID: {0,number,#}, JOB ID: {1,number,#}", new Object[] { AppCreatorUtil.getZohoSpaceId(), scheduleId });
		return scheduleId;
	}

	/**
	 * Lists the custom apps that have no package version published. Each entry carries the app id
	 * as a string plus the display and link names, in the iteration order of Sets.difference,
	 * which is a live view over the two sets.
	 */
	public static JSONArray getUnpublishedCustomAppsDetails() throws Exception {
		JSONArray results = new JSONArray();
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		Set<Long> c5CustomAppIds = C5ToC6DevZoneMigrationDAOUtil.getC5CustomAppIds();
		Set<Long> publishedAppIds = C5ToC6DevZoneMigrationDAOUtil.getPackagePublishedAppIds(c5CustomAppIds);
		Set<Long> unpublishedAppIds = Sets.difference(c5CustomAppIds, publishedAppIds);
		for (Long appId : unpublishedAppIds) {
			ZCApplication zcApplication = mmb.getApplication(appId);
			JSONObject result = new JSONObject();
			result.put("app_id", String.valueOf(zcApplication.getApplicationId()));
			result.put("app_name", zcApplication.getApplicationDisplayName());
			result.put("app_link_name", zcApplication.getApplicationLinkName());
			results.put(result);
		}
		return results;
	}

	/**
	 * Merges three sources into one object: form field references, push notification workflows
	 * (always present, possibly empty) and pivot report references. If two sources share a key,
	 * the one added later overwrites the earlier.
	 */
	public static JSONObject getUnsupportedComponents() throws Exception {
		JSONObject unsupportedComponents = new JSONObject();
		JSONObject formComponents = FormFieldReferences.getOldDevZoneUnsupportedComponentReferences();
		for (String formComponent : formComponents.keySet()) {
			unsupportedComponents.put(formComponent, formComponents.get(formComponent));
		}
		Set<Long> appIds = C5ToC6DevZoneMigrationDAOUtil.getC5CustomAppIds();
		JSONArray pnsWorkflowComponents = new DevzoneMigrationWorkflowsUtil().getRestrictedWorkflowsForAccount(new ArrayList<>(appIds)).optJSONArray("pushnotificationsWorkflow", new JSONArray());
		unsupportedComponents.put("pushnotificationsWorkflow", pnsWorkflowComponents);
		JSONObject unsupportedReportReferences = getUnsupportedReportReferences(appIds);
		for (String reportComponent : unsupportedReportReferences.keySet()) {
			unsupportedComponents.put(reportComponent, unsupportedReportReferences.get(reportComponent));
		}
		return unsupportedComponents;
	}

	/**
	 * Every requested app id is first seeded with null, so apps with no package row still appear
	 * with a null package id. A later row for the same app replaces an earlier one.
	 */
	public static Map<Long, Long> getAppIdVsPackageId(Set<Long> appIds) throws DataAccessException {
		Map<Long, Long> appIdVsPackageId = new HashMap<>();
		appIds.forEach(appId -> appIdVsPackageId.put(appId, null));
		Iterator<Row> rows = C5ToC6DevZoneMigrationDAOUtil.getAppIdVsPackageIdRows(appIds);
		while (rows.hasNext()) {
			Row row = rows.next();
			appIdVsPackageId.put(row.getLong("APPLICATION_ID"), row.getLong("PACKAGE_ID"));
		}
		return appIdVsPackageId;
	}

	/**
	 * Distribution types are checked in order: a marketplace package id wins, then MANAGED maps to
	 * PRIVATE_SHARE and SERVICE to VERTICAL. Apps with any other package type, or with no package
	 * row, end up mapped to null. An empty input returns an empty map without querying.
	 */
	public static Map<Long, DevZoneAppDistributionType> getAppIdVsAppDistributionType(Set<Long> appIds) throws Exception {
		Map<Long, DevZoneAppDistributionType> results = new HashMap<>();
		if (appIds.isEmpty()) {
			return results;
		}
		Set<Long> marketplacePackageIds = getMarketplacePackageIds();
		Iterator<Row> rows = C5ToC6DevZoneMigrationDAOUtil.getAppIdVsPackageIdRows(appIds);
		while (rows.hasNext()) {
			Row row = rows.next();
			long appId = row.getLong("APPLICATION_ID");
			long packageId = row.getLong("PACKAGE_ID");
			int packageType = row.getInt("TYPE");
			if (marketplacePackageIds.contains(packageId)) {
				results.put(appId, DevZoneAppDistributionType.MARKETPLACE);
			} else if (Objects.equals(packageType, PackageConstants.PackageType.MANAGED.getIntValue())) {
				results.put(appId, DevZoneAppDistributionType.PRIVATE_SHARE);
			} else if (Objects.equals(packageType, PackageConstants.PackageType.SERVICE.getIntValue())) {
				results.put(appId, DevZoneAppDistributionType.VERTICAL);
			}
		}
		// putIfAbsent leaves already derived types untouched and adds the remaining ids with null,
		// which migrateToC6DevZone then fills from the caller's sets.
		appIds.forEach(appId -> results.putIfAbsent(appId, null));
		return results;
	}

	/**
	 * Returns true for a null or empty set without querying. Otherwise the COUNT query runs inside
	 * MangoBean.newBiter("Public").sourBite, against the account's ZC_ACCOUNT_ID and a VERSION
	 * condition built from CREATOR_6's version number.
	 */
	public static boolean isSpaceIdsInC6Version(Set<Long> spaceIds) throws Exception {
		if (spaceIds != null && !spaceIds.isEmpty()) {
			return (Boolean) MangoBean.newBiter("Public").sourBite((LuckyLambdas.ThrowingSupplier) () -> {
				Long zcAccountId = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
				SelectQuery selectQuery = new SelectQueryImpl(new Table("Creator_Zids"));
				selectQuery.addSelectColumn(new Column("Creator_Zids", "CREATOR_USER_ID").count());
				selectQuery.addJoin(Spaceids.getCreatorUserIdJoin(2));
				Criteria criteria = ZCCriteria.get(new Column("Creator_Zids", "ZC_ACCOUNT_ID"), zcAccountId, 0).and(ZCCriteria.get(new Column("Spaceids", "VERSION"), OrgConstants.Version.CREATOR_6.getVersionNumber(), 1));
				List<Long> spaceIdsList = new ArrayList<>(spaceIds);
				// Space ids are checked in batches of 100
				List<List<Long>> spaceIdsBatches = Lists.partition(spaceIdsList, 100);
				for (List<Long> spaceIdsBatch : spaceIdsBatches) {
					Criteria spaceIdsCriteria = ZCCriteria.get(new Column("Creator_Zids", "ZID"), spaceIdsBatch.toArray(), 8);
					selectQuery.setCriteria(criteria.and(spaceIdsCriteria));
					// The count is read from the SLAVE data source, and try-with-resources closes
					// each ZCDataSet before the next batch or the early return.
					try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery, new SelectQueryOptions().setDataSource(DataSource._SLAVE))) {
						// The first batch whose count is above zero ends the method with false.
						// Only when every batch counts zero is true returned.
						if (zcDataSet.next() && (int) zcDataSet.getValue(1) > 0) {
							return false;
						}
					}
				}
				return true;
			});
		}
		return true;
	}

	/**
	 * Returns, for each non-null package id, a map from client space id to the package version
	 * installed there. The given set is modified, because null is removed from it. Every package
	 * gets an entry, even one with no clients.
	 */
	public static Map<Long, Map<Long, Long>> getPackageIdVsInstalledClients(Set<Long> packageIds) throws Exception {
		Map<Long, Map<Long, Long>> packageIdVsInstalledClients = new HashMap<>();
		packageIds.remove(null);
		if (packageIds.isEmpty()) {
			return packageIdVsInstalledClients;
		}
		packageIds.forEach(packageId -> packageIdVsInstalledClients.put(packageId, new HashMap<>()));
		SelectQuery selectQuery = C5ToC6DevZoneMigrationDAOUtil.getPackageIdVsInstalledClientSpaceIdsSQ(packageIds);
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while (zcDataSet.next()) {
				long clientSpaceId = (long) zcDataSet.getValue(1);
				long packageId = (long) zcDataSet.getValue(2);
				// The version is filled in later, so clients are first recorded with a null value.
				packageIdVsInstalledClients.get(packageId).put(clientSpaceId, null);
			}
		}
		Set<Long> allClientSpaceIds = packageIdVsInstalledClients.values().stream().flatMap(installedClients -> installedClients.keySet().stream()).collect(Collectors.toSet());
		// Only space ids returned by getValidSpaceIds have their installed version looked up. Any
		// other client keeps a null version and is removed below.
		Set<Long> validClientSpaceIds = C5ToC6DevZoneMigrationDAOUtil.getValidSpaceIds(allClientSpaceIds, false);
		for (Entry<Long, Map<Long, Long>> entry : packageIdVsInstalledClients.entrySet()) {
			Long packageId = entry.getKey();
			Map<Long, Long> installedClients = entry.getValue();
			Iterator<Long> installedClientsItr = installedClients.keySet().iterator();
			while (installedClientsItr.hasNext()) {
				Long clientSpaceId = installedClientsItr.next();
				Long installedPackageVersionId = null;
				if (validClientSpaceIds.contains(clientSpaceId)) {
					try {
						installedPackageVersionId = C5ToC6DevZoneMigrationDAOUtil.getInstalledPackageVersionId(String.valueOf(clientSpaceId), packageId);
					} catch (Exception e) {
						// A failed lookup is rethrown, unwrapped to its cause when there is one,
						// only if the client's data space still exists. Otherwise the client is
						// skipped by continue, which bypasses the removal, so it stays in the map
						// with a null version.
						if (CollaborationBeanProvider.getInstance().getCollaboration().dataSpaceExists(String.valueOf(clientSpaceId))) {
							throw e.getCause() != null ? (Exception) e.getCause() : e;
						}
						continue;
					}
				}
				if (installedPackageVersionId != null) {
					installedClients.put(clientSpaceId, installedPackageVersionId);
				} else {
					// Removing through the iterator avoids a ConcurrentModificationException while
					// the key set is being walked.
					installedClientsItr.remove();
				}
			}
		}
		return packageIdVsInstalledClients;
	}

	public static void enableWorkflowV2ForAccount() throws Exception {
		// Feature 518 is switched on only when it is currently off and the DAO check, called with
		// null, reports V2 workflows enabled for all apps.
		if (!FeatureUtil.isFeatureEnabled(518) && C5ToC6DevZoneMigrationDAOUtil.isV2WorkflowEnabledForAllApps(null)) {
			UpdatePlanImpl.getInstance().updateFeature(Map.of(518, 1));
		}
	}

	public static void enableBlueprintV2ForApplication(long appId) throws Exception {
		if (BlueprintUtil.isBlueprintV2Enabled()) {
			// Stores property 569 as the string "true" for the app, and only when blueprint V2 is
			// enabled.
			ApplicationProperties.addOrUpdateAppProperty(null, appId, 569, Boolean.TRUE.toString());
		}
	}

	/**
	 * Adds a Customer profile of type 2 for the app unless one with that name and type already
	 * exists. Calling it again adds nothing new.
	 */
	public static void populateCustomerProfileIfNotExists(long appId, Long superAdminUserId) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Profiles"));
		selectQuery.addSelectColumn(new Column("Profiles", "PROFILE_ID"));
		Criteria criteria = ZCCriteria.get(new Column("Profiles", "APPLICATION_ID"), appId, 0).and(ZCCriteria.get(new Column("Profiles", "NAME"), "Customer", 0)).and(ZCCriteria.get(new Column("Profiles", "TYPE"), 2, 0));
		selectQuery.setCriteria(criteria);
		boolean hasCustomerProfile;
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			hasCustomerProfile = zcDataSet.next();
		}
		if (!hasCustomerProfile) {
			// The same timestamp is used for both created and modified times, and superAdminUserId
			// is written as both creator and modifier.
			long currentTimeMillis = System.currentTimeMillis();
			Row row = new Row("Profiles");
			row.set("APPLICATION_ID", appId);
			row.set("NAME", "Customer");
			row.set("LINK_NAME", "Customer");
			row.set("DESCRIPTION", "This is the default profile having only add and view permission.");
			row.set("CREATED_BY", superAdminUserId);
			row.set("MODIFIED_BY", superAdminUserId);
			row.set("TYPE", 2);
			row.set("STATUS", "Active");
			row.set("PERMISSIONS", ProfileConstants.DEFAULT_PROFILE);
			row.set("CREATED_DATETIME", currentTimeMillis);
			row.set("MODIFIED_DATETIME", currentTimeMillis);
			DataObject dataObject = DataAccess.constructDataObject();
			dataObject.addRow(row);
			AppCreatorUtil.getPersistence().add(dataObject);
		}
	}

	/**
	 * Runs in the context of the given space and checks the super admin user. A missing or
	 * non-positive super admin id, or no user, gives false. Otherwise the user's two migration
	 * flags are checked, along with whether the user's zoid equals either of the two listed
	 * values.
	 */
	public static boolean isDCMigratedAccount(long spaceId) {
		return (Boolean) MangoBean.newBiter(String.valueOf(spaceId)).sourBite((LuckyLambdas.ThrowingSupplier) () -> {
			boolean isDCMIntiatedOrCompletedAccount = false;
			try {
				Long superAdminZUID = ZCAccountUsers.getInstance().getSuperAdminZuid();
				if (superAdminZUID != null && superAdminZUID > 0) {
					User user = IAMProxy.getInstance().getUserAPI().getUserFromZUID(String.valueOf(superAdminZUID));
					if (user != null) {
						isDCMIntiatedOrCompletedAccount = user.isDCMigrated() || user.isDCMigratedAccount() || Objects.equals(user.getZoid(), "456089") || Objects.equals(user.getZoid(), "15439606");
					} 
				}
			} catch (Exception exception) {
				// Checked exceptions are wrapped in a RuntimeException so they can escape the
				// supplier.
				throw new RuntimeException(exception);
			}
			return isDCMIntiatedOrCompletedAccount;
		});
	}

	/**
	 * Groups the pivot reports of the given apps by REPORT_TYPE: 1 goes to pivot_chart_references,
	 * 2 to pivot_table_references, and any other type is dropped. Null or empty input returns an
	 * empty object. Otherwise both keys are always present, even with empty arrays.
	 */
	public static JSONObject getUnsupportedReportReferences(Set<Long> appIds) throws Exception {
		JSONObject reportReferences = new JSONObject();
		if (appIds == null || appIds.isEmpty()) {
			return reportReferences;
		}
		JSONArray pivotChartReferences = new JSONArray();
		JSONArray pivotTableReferences = new JSONArray();
		SelectQuery selectQuery = C5ToC6DevZoneMigrationDAOUtil.getPivotReportReferencesSQ(appIds);
		DataObject dataObject = DataAccess.get(selectQuery);
		Iterator<Row> appCreatorReportsItr = dataObject.getRows("AppCreator_Reports");
		while (appCreatorReportsItr.hasNext()) {
			Row appCreatorReportRow = appCreatorReportsItr.next();
			// The Page_Component and WebApplication rows are reached through the rows of the same
			// data object, so the query must fetch those tables joined to AppCreator_Reports.
			Row pageComponentRow = dataObject.getRow("Page_Component", appCreatorReportRow);
			Row webAppRow = dataObject.getRow("WebApplication", pageComponentRow);
			Integer reportType = appCreatorReportRow.getInt("REPORT_TYPE");
			String reportDisplayName = pageComponentRow.getString("DISPLAY_NAME");
			String reportLinkName = pageComponentRow.getString("COMPONENT_NAME");
			String appLinkName = webAppRow.getString("LINK_NAME");
			String appName = webAppRow.getString("APPLICATION_NAME");
			// The edit path is built from the current space's screen name, the app link name and
			// the report link name. The screen name is looked up again for every report.
			String componentURL = String.format("/appbuilder/%s/%s/report/%s/edit", SpaceUtil.getScreenNameFromZid(DevZoneWorkspaceUtil.getCurrentSpaceId()), appLinkName, reportLinkName);
			JSONObject reportReference = new JSONObject();
			reportReference.put("app_name", appName);
			reportReference.put("report_name", reportDisplayName);
			reportReference.put("component_url", componentURL);
			if (Objects.equals(reportType, 1)) {
				pivotChartReferences.put(reportReference);
			} else if (Objects.equals(reportType, 2)) {
				pivotTableReferences.put(reportReference);
			}
		}
		reportReferences.put("pivot_chart_references", pivotChartReferences);
		reportReferences.put("pivot_table_references", pivotTableReferences);
		return reportReferences;
	}

	/**
	 * Returns null when no installed package data exists for the id. Otherwise the
	 * Installed_Versions row is the one linked to the Installed_Packages row, and both are copied
	 * into entity objects.
	 */
	public static Pair<Installed_Packages, Installed_Versions> getInstalledPackagesDetails(long packageId) throws Exception {
		DataObject dataObject = C5ToC6DevZoneMigrationDAOUtil.getInstalledPackagesDetailsDO(packageId);
		if (dataObject.isEmpty()) {
			return null;
		}
		Row installedPackagesRow = dataObject.getRow("Installed_Packages");
		Row installedVersionsRow = dataObject.getRow("Installed_Versions", installedPackagesRow);
		Installed_Packages installedPackages = new Installed_Packages();
		Installed_Versions installedVersions = new Installed_Versions();
		installedPackages.update(installedPackagesRow);
		installedVersions.update(installedVersionsRow);
		return new Pair<>(installedPackages, installedVersions);
	}

	/**
	 * Returns null when the app has no package data. Otherwise it pairs the Deployment_Package and
	 * Deployment_App_Version rows from the latest package data object.
	 */
	public static Pair<Deployment_Package, Deployment_App_Version> getLatestDeploymentPackageVsDeploymentAppVersion(long appId) throws Exception {
		Pair<Deployment_Package, Deployment_App_Version> deploymentPackageIdVsAppVersion = null;
		DataObject dataObject = PackageUtil.getLatestPackageDataObject(appId);
		if (!dataObject.isEmpty()) {
			Deployment_Package deploymentPackage = new Deployment_Package();
			Deployment_App_Version deploymentAppVersion = new Deployment_App_Version();
			deploymentPackage.update(dataObject.getRow("Deployment_Package"));
			deploymentAppVersion.update(dataObject.getRow("Deployment_App_Version"));
			deploymentPackageIdVsAppVersion = new Pair<>(deploymentPackage, deploymentAppVersion);
		}
		return deploymentPackageIdVsAppVersion;
	}

	public static void removePackage(long packageId) throws DataAccessException {
		C5ToC6DevZoneMigrationDAOUtil.deletePackage(packageId);
	}

	/**
	 * Starts from the DAO's marketplace package ids and adds the partner extension mapping
	 * packages of the creator space when that space id is non-null. addAll needs the set returned
	 * by the DAO to be modifiable.
	 */
	private static Set<Long> getMarketplacePackageIds() throws Exception {
		Set<Long> marketplacePackageIds = C5ToC6DevZoneMigrationDAOUtil.getMarketplacePackageIds();
		Long creatorSpaceId = MetaDataProvider.getInstance().getCreatorSpaceId();
		if (Objects.nonNull(creatorSpaceId)) {
			marketplacePackageIds.addAll(C5ToC6DevZoneMigrationDAOUtil.getPartnerExtensionMappingPackageIds(creatorSpaceId));
		}
		return marketplacePackageIds;
	}

}
