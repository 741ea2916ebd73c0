/*
 * Migrates the current workspace (space) from the C5 developer setup to C6 in a single run. A
 * package-private Builder collects three inputs: each app's distribution type, its package id, and
 * the precomputed prerequisite results. Then migrateToC6DevZone runs the work inside a _REQUIRES
 * transaction. The work first validates and resolves prerequisites, then marks the status
 * IN_PROGRESS and runs the steps in a fixed order: properties, web app service, client details,
 * apps, workflow, usage limits. At the end it records SUCCESS or FAILURE, and on failure it resets
 * the C6 signup property. All steps share the space id captured at construction and the maps
 * supplied to the builder.
 */
package com.zoho.creator.devzone.migration.c5toc6.util;

import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMProxy;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.accounts.AccountsConstants;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.devzone.constant.C5ToC6DevZoneMigrationConstants;
import com.zoho.creator.devzone.constant.DevZoneConstants;
import com.zoho.creator.devzone.exception.C6DevZoneMigrationException;
import com.zoho.creator.devzone.migration.c5toc6.app.AppMigrator;
import com.zoho.creator.devzone.migration.c5toc6.app.MarketplaceAppMigrator;
import com.zoho.creator.devzone.migration.c5toc6.app.PrivateShareAppMigrator;
import com.zoho.creator.devzone.persistence.DevZonePersistenceUtil;
import com.zoho.creator.devzone.util.DevZoneWorkspaceUtil;
import com.zoho.creator.edit.form.FieldMigration;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.entitymodel.appcreator.ZCCurrent_Usage;
import com.zoho.creator.entitymodel.appcreator.ZC_Account;
import com.zoho.creator.functionbean.util.FnBeanEnums;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.newmigration.MigrationConstants;
import com.zoho.creator.newmigration.util.MigrationUtil;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Instances come only from Builder because the constructor is private. Each instance works on the
 * space that was current when it was built.
 */
public class C5ToC6DevZoneMigrator {
	private static final Logger LOGGER = Logger.getLogger(C5ToC6DevZoneMigrator.class.getName());
	
	/**
	 * Read once when the object is created, so the migrator must be built in the context of the
	 * space it will migrate.
	 */
	private final long spaceId = DevZoneWorkspaceUtil.getCurrentSpaceId();
	/**
	 * Its keys are the full set of apps to migrate. The same map drives the web app service
	 * update, the choice of feature 569 and the app migration loop.
	 */
	private final Map<Long, DevZoneConstants.DevZoneAppDistributionType> appIdVsDistributionType;
	private final Map<Long, Long> appIdVsPackageId;
	/**
	 * validatePrerequisites requires every prerequisite constant as a key, and writes resolved
	 * results back into this map. That map is the same instance given to the builder.
	 */
	private final EnumMap<C5ToC6DevZoneMigrationConstants.MigrationPrerequisites, Object> prerequisitesResults;
	
	/**
	 * Copies the references as they are, so later changes to the builder's maps are visible here.
	 */
	private C5ToC6DevZoneMigrator(Builder builder) {
		appIdVsDistributionType = builder.appIdVsDistributionType;
		appIdVsPackageId = builder.appIdVsPackageId;
		prerequisitesResults = builder.prerequisitesResults;
	}

	public static Builder newBuilder() {
		return Builder.getInstance();
	}
	
	/**
	 * Any failure leaves the transaction callback as an exception. Whether it commits or rolls
	 * back depends on how MangoBean handles that exception.
	 */
	public void migrateToC6DevZone() throws Throwable {
		MangoBean.newBiter(TransactionType._REQUIRES)
			.sourBite((LuckyLambdas.ThrowingRunnable<Exception>) () -> {
				// The transaction work may only throw an Exception, so any other Throwable is
				// wrapped in one; errors pass through as they are.
				try {
					_migrateToC6DevZone();
				} catch (Exception | Error e) {
					throw e;
				} catch (Throwable t) {
					throw new Exception(t);
				}
			});
	}
	
	private void _migrateToC6DevZone() throws Throwable {
		// Runs before the try block, so a validation failure records no IN_PROGRESS or FAILURE
		// status and skips the signup property reset.
		validatePrerequisites();
		
		long startTime = System.nanoTime();
		// A boxed local that shadows the field with the same value. The log patterns format it
		// with the number pattern.
		Long spaceId = DevZoneWorkspaceUtil.getCurrentSpaceId();
		LOGGER.log(Level.SEVERE, "[C5_TO_C6_DEVZONE_MIGRATION] Migration Started for Space ID: {0,number,#}", new Object[] { spaceId });
		updateMigrationProgressStatus(MigrationConstants.MigrationFeatureConstantsMode.IN_PROGRESS);
		
		boolean isMigrationSuccess = false;
		try {
			// The steps run strictly in this order. The first exception skips all later steps and
			// leaves isMigrationSuccess false for the finally block.
			enableC6DevZoneFeatureProperties();
			fixWebAppServiceType();
			fixClientDetailsZCAccountId();
			migrateDevZoneApps();
			C5ToC6DevZoneMigrationUtil.enableWorkflowV2ForAccount();
			fixCurrentUsageLimits();
			// Set only after every step has returned, so a partial run is always reported as
			// FAILURE.
			isMigrationSuccess = true;
			LOGGER.log(Level.SEVERE, "[C5_TO_C6_DEVZONE_MIGRATION] Migration Completed Successfully for Space ID: {0,number,#}", new Object[] { spaceId });
		}  
		finally {
			// A failed status write is logged, not rethrown. This lets the signup rollback and the
			// timing log still run, and keeps the migration's own exception as the one that
			// propagates.
			try {
				MigrationConstants.MigrationFeatureConstantsMode migrationFeatureConstantsMode = isMigrationSuccess ? MigrationConstants.MigrationFeatureConstantsMode.SUCCESS : MigrationConstants.MigrationFeatureConstantsMode.FAILURE;
				updateMigrationProgressStatus(migrationFeatureConstantsMode);
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "[C5_TO_C6_DEVZONE_MIGRATION] Migration status update failed for Space ID: " + spaceId, e);
			}

			// Only the signup property set to true in enableC6DevZoneFeatureProperties is reset
			// here. The other changes made by the steps are not touched in this block.
			if (isMigrationSuccess == false) {
				try {
					// rollback is_c6_signup_enabled property if migration fails
					IAMProxy.getInstance().getServiceOrgAPI().updateServiceOrgProperty(AccountsConstants.OrgType.CREATOR.getType(), spaceId, "is_c6_signup_enabled", Boolean.FALSE.toString());
				} catch (Exception e2) {
					LOGGER.log(Level.SEVERE, "[C5_TO_C6_DEVZONE_MIGRATION] Exception in updating service org property for Space ID: " + spaceId, e2);
				}
			}

			// Converts nanoseconds to seconds. For example, 2_500_000_000 ns becomes 2.5, and the
			// #.## pattern logs it as 2.5.
			double timeTakenInSec = ((double) (System.nanoTime() - startTime)) / 1_000_000_000.0D;
			LOGGER.log(Level.SEVERE, "[C5_TO_C6_DEVZONE_MIGRATION] Migration Ended for Space ID: {0,number,#}, Time taken: {1,number,#.##} Sec, Success: {2}", new Object[] { spaceId, timeTakenInSec, isMigrationSuccess });
		}
	}
	
	/**
	 * Each check throws on failure and stops the migration. The account-level checks (closed or
	 * deleted, DC migrated, gallery account, migration already in progress) come before the
	 * per-prerequisite checks.
	 */
	private void validatePrerequisites() throws C6DevZoneMigrationException {
		// prerequisitesResults must have been set on the builder. If it is null, the containsKey
		// call below fails with a NullPointerException.
		LOGGER.log(Level.SEVERE, "[C5_TO_C6_DEVZONE_MIGRATION] Prerequisites for Space ID: {0,number,#}\n{1}", new Object[] { spaceId, prerequisitesResults });
		
		// Accounts that are closed or deleted cannot be migrated
		if (SpaceUtil.isClosedOrDeletedAccount(spaceId)) {
			LOGGER.log(Level.SEVERE, "[C5_TO_C6_DEVZONE_MIGRATION] Closed or Deleted account is not eligible for C5 to C6 DevZone migration - Space ID: {0,number,#}", new Object[] { spaceId });
			throw new C6DevZoneMigrationException(C6DevZoneMigrationException.C6DevZoneMigrationErrorCode.ACCOUNT_CLOSED_OR_DELETED);
		}

		// Accounts where DC migration is in progress or completed cannot be migrated
		if (C5ToC6DevZoneMigrationUtil.isDCMigratedAccount(spaceId)) {
			LOGGER.log(Level.SEVERE, "[C5_TO_C6_DEVZONE_MIGRATION] DC Migration initiated or completed space is not eligible for C5 to C6 DevZone migration - Space ID: {0,number,#}", new Object[] { spaceId });
			throw new C6DevZoneMigrationException(C6DevZoneMigrationException.C6DevZoneMigrationErrorCode.UNSUPPORTED_OPERATION);
		}

		// Gallery app accounts cannot be migrated
		if (DeveloperUtil.isGalleryAppAccount(String.valueOf(spaceId))) {
			LOGGER.log(Level.SEVERE, "[C5_TO_C6_DEVZONE_MIGRATION] Migrating Gallery App Account is not yet supported - Space ID: {0,number,#}", new Object[] { spaceId });
			throw new C6DevZoneMigrationException(C6DevZoneMigrationException.C6DevZoneMigrationErrorCode.UNSUPPORTED_OPERATION);
		}
		
		if (MigrationUtil.isC5C6MigrationInProgress()) {
			throw new C6DevZoneMigrationException(C6DevZoneMigrationException.C6DevZoneMigrationErrorCode.ACCOUNT_MIGRATION_ALREADY_IN_PROGRESS);
		}
		
		// Check for pre-requisites and resolve as needed
		EnumSet<C5ToC6DevZoneMigrationConstants.MigrationPrerequisites> prerequisitesToBeResolved = EnumSet.noneOf(C5ToC6DevZoneMigrationConstants.MigrationPrerequisites.class);
		// For each constant: a missing key fails with UNSUPPORTED_OPERATION; a mismatch that the
		// admin tool can resolve is queued; a blocking mismatch fails as not eligible. A mismatch
		// that is neither resolvable nor blocking is ignored.
		for(C5ToC6DevZoneMigrationConstants.MigrationPrerequisites prerequisite : C5ToC6DevZoneMigrationConstants.MigrationPrerequisites.values()) {
			if (prerequisitesResults.containsKey(prerequisite) == false) {
				throw new C6DevZoneMigrationException(C6DevZoneMigrationException.C6DevZoneMigrationErrorCode.UNSUPPORTED_OPERATION);
			}
			else if (Objects.equals(prerequisite.getExceptedResult(), prerequisitesResults.get(prerequisite)) == false) {
				if (prerequisite.isResolvableThroughAdminTool()) {
					prerequisitesToBeResolved.add(prerequisite);
				}
				else if (prerequisite.isBlocking()) {
					throw new C6DevZoneMigrationException(C6DevZoneMigrationException.C6DevZoneMigrationErrorCode.ACCOUNT_NOT_ELIGIBLE_FOR_C6_DEVZONE_MIGRATION);
				}
			}
		}
		
		// Resolution starts only after the whole scan succeeds. A missing or blocking prerequisite
		// found later in the scan therefore stops the run before anything is resolved.
		for (C5ToC6DevZoneMigrationConstants.MigrationPrerequisites prerequisite : prerequisitesToBeResolved) {
			try {
				C5ToC6DevZoneMigrationUtil.resolveMigrationPrerequisites(prerequisite);
				// Overwrites the stored result so the follow-up log shows the resolved state.
				prerequisitesResults.put(prerequisite, prerequisite.getExceptedResult());
			} catch (Exception e) {
				// An exception that is, or is directly caused by, C6DevZoneMigrationException is
				// swallowed: the loop continues and that prerequisite's result stays unchanged.
				// Any other exception becomes INTERNAL_SERVER_ERROR without the original cause
				// attached.
				if (!(e instanceof C6DevZoneMigrationException) && !(e.getCause() instanceof C6DevZoneMigrationException)) {
					LOGGER.log(Level.SEVERE, "[C5_TO_C6_DEVZONE_MIGRATION] Exception while resolving prerequisite: {0}, Space ID: {1,number,#}", new Object[] { prerequisite.name(), spaceId });
					throw new C6DevZoneMigrationException(C6DevZoneMigrationException.C6DevZoneMigrationErrorCode.INTERNAL_SERVER_ERROR);
				}
			}
		}
		
		LOGGER.log(Level.SEVERE, "[C5_TO_C6_DEVZONE_MIGRATION] Prerequisites for Space ID: {0,number,#} after resolving prerequisites\n{1}", new Object[] { spaceId, prerequisitesResults });
		LOGGER.log(Level.SEVERE, "[C5_TO_C6_DEVZONE_MIGRATION] Space ID: {0,number,#} eligible for C5 to C6 upgrade !!!", new Object[] { spaceId });
	}
	
	/**
	 * Runs through a biter of type _NO_SUPPORT, unlike the _REQUIRES used for the migration. The
	 * mode value is passed as the consumer argument and cast back to Integer.
	 */
	private void updateMigrationProgressStatus(MigrationConstants.MigrationFeatureConstantsMode migrationFeatureConstantsMode) throws Exception {
		MangoBean.newBiter(TransactionType._NO_SUPPORT)
			.sourBite((LuckyLambdas.ThrowingConsumer<Object, Exception>) migrationStatus -> MigrationUtil.updateC5ToC6MigrationStatus((Integer) migrationStatus), migrationFeatureConstantsMode.getMode());
	}
	
	private void enableC6DevZoneFeatureProperties() throws Exception {
		// Enable is_c6_signup_enabled property and set creator version 6
		IAMProxy.getInstance().getServiceOrgAPI().updateServiceOrgProperty(AccountsConstants.OrgType.CREATOR.getType(), spaceId, "is_c6_signup_enabled", Boolean.TRUE.toString());
		SpaceUtil.updateCreatorVersion(SpaceUtil.Version.CREATOR_6, spaceId);

		// Enable new share module, integration service and environment properties and add demo users
		ShareSettingsUtil.enableNewShareModuleProperty();
		MigrationUtil.enableNewIntegrationServiceProperty();
		EnvironmentUtil.enableEnvironmentForC6Migration();
		ShareSettingsUtil.populateDemoUsers(5, String.valueOf(spaceId));

		// Each listed feature id maps to the value 1. The map is applied to the plan in a single
		// updateFeature call below.
		Map<Integer, Integer> featureMap = new HashMap<>();
		featureMap.put(548, 1);
		featureMap.put(77, 1);
		
		// Feature 569 is enabled only for accounts without marketplace or private share apps
		if (appIdVsDistributionType.isEmpty()) {
			featureMap.put(569, 1);
		}

		UpdatePlanBean updatePlan = UpdatePlanImpl.getInstance(String.valueOf(spaceId));
		updatePlan.updateFeature(featureMap);
		LOGGER.log(Level.SEVERE, "[C5_TO_C6_DEVZONE_MIGRATION] Enabled C6 DevZone Properties for {0} workspace", new Object[] { String.valueOf(spaceId) });
	}
	
	private void fixWebAppServiceType() throws Exception {
		// Covers every app regardless of distribution type, including types that later make
		// migrateDevZoneApps throw.
		Set<Long> appIds = appIdVsDistributionType.keySet();
		int affectedRows = C5ToC6DevZoneMigrationDAOUtil.updateWebApplicationService(appIds, ServiceUtil.SERVICE_TYPE_ZOHOCREATOR);
		LOGGER.log(Level.SEVERE, "[C5_TO_C6_DEVZONE_MIGRATION] Updated WebApplication.SERVICE for {0} rows", new Object[] { affectedRows });
	}
	
	private void fixClientDetailsZCAccountId() throws Exception {
		ZC_Account zcAccount = MetaManagerBeanImpl.getInstance().getAccount().getZCAccountEntity();
		// When the account entity is null, this step does nothing and logs nothing.
		if (Objects.nonNull(zcAccount)) {
			int affectedRows = C5ToC6DevZoneMigrationDAOUtil.updateClientDetailsZCAccountId(zcAccount.getZcAccountId(), true);
			LOGGER.log(Level.SEVERE, "[C5_TO_C6_DEVZONE_MIGRATION] Updated Client_Details.ZC_ACCOUNT_ID for {0} rows", new Object[] { affectedRows });
		}
	}
	
	private void migrateDevZoneApps() throws Exception {
		LOGGER.log(Level.SEVERE, "[C5_TO_C6_DEVZONE_MIGRATION] Total Apps: {0}", new Object[] { appIdVsDistributionType.size() });
		
		// Migrate composite sub fields before migrating the apps
		FieldMigration.migrateCompositeSubFieldsAndEnableProperty(null, true);
		
		// Iteration follows the supplied map's order. If an unsupported type is reached, apps
		// earlier in that order have already been migrated when the exception propagates.
		for (Map.Entry<Long, DevZoneConstants.DevZoneAppDistributionType> entry : appIdVsDistributionType.entrySet()) {
			Long appId = entry.getKey();
			DevZoneConstants.DevZoneAppDistributionType distributionType = entry.getValue();
			// Null when the app has no package mapping, exactly as get would return.
			Long packageId = appIdVsPackageId.getOrDefault(appId, null);
			
			switch (distributionType) {
				case VERTICAL: {
					// VERTICAL apps and any type not handled below abort the whole migration with
					// UNSUPPORTED_OPERATION.
					throw new C6DevZoneMigrationException(C6DevZoneMigrationException.C6DevZoneMigrationErrorCode.UNSUPPORTED_OPERATION);
				}
				
				case MARKETPLACE: {
					// Reuses the extension UUID of the app's package when one exists. With no
					// package id, or no UUID found, a random UUID is generated instead.
					String appUUID = packageId != null ? DeveloperUtil.getExtension_UUIDforPkg(packageId, spaceId) : null;
					if (appUUID == null) {
						appUUID = UUID.randomUUID().toString();
					}
					// Each app is migrated immediately. An exception here ends the loop and the
					// migration.
					AppMigrator appMigrator = new MarketplaceAppMigrator(appId, packageId, appUUID);
					appMigrator.migrate();
					break;
				}
				
				case PRIVATE_SHARE: {
					// The package id may be null here; it is passed through without any fallback.
					AppMigrator appMigrator = new PrivateShareAppMigrator(appId, packageId);
					appMigrator.migrate();
					break;
				}
				default:
					throw new C6DevZoneMigrationException(C6DevZoneMigrationException.C6DevZoneMigrationErrorCode.UNSUPPORTED_OPERATION);
			}
		}
		
		LOGGER.log(Level.SEVERE, "[C5_TO_C6_DEVZONE_MIGRATION] Migration of apps completed for Space ID: {0,number,#}", new Object[] { spaceId });
	}
	
	/**
	 * Loads the usage limit rows for the production and pre-production app buckets together with
	 * their current usage. For each production limit that tracks current usage, it moves that
	 * usage into the matching pre-production row and zeros the production row. Example: production
	 * usage 7 with pre-production 2 becomes pre-production 7 and production 0. A production value
	 * of -3 is clamped to 0.
	 */
	private void fixCurrentUsageLimits() throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("ZCUsage_Limit"));

		selectQuery.addSelectColumn(new Column("ZCUsage_Limit", "USAGE_ID"));
		selectQuery.addSelectColumn(new Column("ZCUsage_Limit", "USAGE_BUCKET"));
		selectQuery.addSelectColumn(new Column("ZCUsage_Limit", "LIMIT_KEY"));
		selectQuery.addSelectColumn(new Column("ZCUsage_Limit", "LIMIT_VALUE"));

		selectQuery.addSelectColumn(new Column("ZCCurrent_Usage", "USAGE_ID"));
		selectQuery.addSelectColumn(new Column("ZCCurrent_Usage", "CURRENT_USAGE"));

		selectQuery.addJoin(ZCCurrent_Usage.getUsageIdJoin(1));

		int[] appUsageBuckets = { FnBeanEnums.UsageBucket.PRODUCTION_APPS.getBucketId(), FnBeanEnums.UsageBucket.PRE_PRODUCTION_APPS.getBucketId() };
		// A single query loads both buckets so that the matching rows can be found in memory
		// without further reads.
		selectQuery.setCriteria(ZCCriteria.get(new Column("ZCUsage_Limit", "USAGE_BUCKET"), appUsageBuckets, 8));

		DataObject dataObject = DataAccess.get(selectQuery);
		// Filters the already loaded DataObject down to the production bucket; no new query is
		// issued.
		Iterator<Row> productionUsageLimitRows = dataObject.getRows("ZCUsage_Limit", ZCCriteria.get(new Column("ZCUsage_Limit", "USAGE_BUCKET"), FnBeanEnums.UsageBucket.PRODUCTION_APPS.getBucketId(), 0));
		// Move the current usage of production app limits to the pre-production bucket
		while (productionUsageLimitRows.hasNext()) {
			Row productionUsageLimitRow = (Row) productionUsageLimitRows.next();
			// Finds the current usage row joined to this limit row. Limits with no current usage
			// row are skipped.
			Row productionCurrentUsageRow = dataObject.getRow("ZCCurrent_Usage", productionUsageLimitRow);
			if (productionCurrentUsageRow != null && AccountProfile.isCurrentUsageTrackingLimit(Limit.getLimit((Integer) productionUsageLimitRow.get("LIMIT_KEY")))) {
				Row pullUsageLimitRow = dataObject.getRow("ZCUsage_Limit", ZCCriteria.get(new Column("ZCUsage_Limit", "USAGE_BUCKET"), FnBeanEnums.UsageBucket.PRE_PRODUCTION_APPS.getBucketId(), 0)
						.and(new Column("ZCUsage_Limit", "LIMIT_KEY"), productionUsageLimitRow.get("LIMIT_KEY"), 0));
				// A production limit with no pre-production counterpart, or no usage row for it,
				// throws a NullPointerException here. That fails the migration and leads to the
				// FAILURE status.
				Objects.requireNonNull(pullUsageLimitRow);

				Row pullCurrentUsageRow = dataObject.getRow("ZCCurrent_Usage", pullUsageLimitRow);
				Objects.requireNonNull(pullCurrentUsageRow);
				// The production value replaces the pre-production usage rather than being added
				// to it.
				pullCurrentUsageRow.set("CURRENT_USAGE", Math.max(0L, productionCurrentUsageRow.getLong("CURRENT_USAGE")));
				productionCurrentUsageRow.set("CURRENT_USAGE", 0);
				// updateRow only stages the change in the DataObject; nothing reaches storage
				// until the single update call after the loop.
				dataObject.updateRow(pullCurrentUsageRow);
				dataObject.updateRow(productionCurrentUsageRow);
			}
		}
		DevZonePersistenceUtil.getPersistence().update(dataObject);
	}
	
	/**
	 * Starts with empty app maps. prerequisitesResults has no default and must be set before build
	 * for validation to work.
	 */
	static class Builder {
		private Map<Long, DevZoneConstants.DevZoneAppDistributionType> appIdVsDistributionType = new HashMap<>();
		private Map<Long, Long> appIdVsPackageId = new HashMap<>();
		private EnumMap<C5ToC6DevZoneMigrationConstants.MigrationPrerequisites, Object> prerequisitesResults;
		
		private Builder() { }
		
		static Builder getInstance() {
			return new Builder();
		}
		
		/**
		 * Stores the caller's map itself. It is read later, not copied, when the migrator is
		 * constructed.
		 */
		Builder setAppIdVsDistributionType(Map<Long, DevZoneConstants.DevZoneAppDistributionType> appIdVsDistributionType) {
			this.appIdVsDistributionType = appIdVsDistributionType;
			return this;
		}
		
		Builder setAppIdVsPackageId(Map<Long, Long> appIdVsPackageId) {
			this.appIdVsPackageId = appIdVsPackageId;
			return this;
		}
		
		/**
		 * Stores the caller's map itself, and validation writes resolved results back into it.
		 */
		Builder setPrerequisitesResults(EnumMap<C5ToC6DevZoneMigrationConstants.MigrationPrerequisites, Object> prerequisitesResults) {
			this.prerequisitesResults = prerequisitesResults;
			return this;
		}
		
		C5ToC6DevZoneMigrator build() {
			return new C5ToC6DevZoneMigrator(this);
		}
	}
}
