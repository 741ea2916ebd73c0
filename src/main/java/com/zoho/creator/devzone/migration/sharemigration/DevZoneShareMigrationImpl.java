/*
 * Runs the share migration for one application in a Developer Zone space, building on the
 * inherited ShareMigrationImpl. migrateToNewShare checks the current space, logs the start and
 * end, and runs the private worker inside a _REQUIRES bite. The worker has two phases tracked by
 * application properties: a cleanup and profile-generation phase, skipped once its status reads
 * COMPLETED, and then a completion phase. If a phase fails, it writes an ERROR status through a
 * separate _NO_SUPPORT bite and then rethrows.
 */
package com.zoho.creator.devzone.migration.sharemigration;

import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authorization.migration.oldsharemigration.ShareMigrationBean;
import com.zoho.creator.authorization.migration.oldsharemigration.ShareMigrationConstants;
import com.zoho.creator.authorization.migration.oldsharemigration.ShareMigrationImpl;
import com.zoho.creator.authorization.migration.oldsharemigration.ShareMigrationUtil;
import com.zoho.creator.devzone.util.DevZoneWorkspaceUtil;

import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Share migration for applications in Developer Zone accounts.
 */
class DevZoneShareMigrationImpl extends ShareMigrationImpl implements DevZoneShareMigration {
	private static final Logger LOGGER = Logger.getLogger(DevZoneShareMigrationImpl.class.getName());

	DevZoneShareMigrationImpl(Long applicationId) {
		super(applicationId);
	}

	@Override
	public void migrateToNewShare() throws Exception {
		// Read before the try so the finally block can still log it when the account check throws.
		Long spaceId = DevZoneWorkspaceUtil.getCurrentSpaceId();
		boolean isSuccess = false;

		try {
			if (!DevZoneWorkspaceUtil.isDevZoneAccount(spaceId)) {
				throw new IllegalStateException("This method should only be called in for Developer zone accounts.");
			}

			LOGGER.log(Level.SEVERE, "C4 Share Migration Started. Space ID: {0,number,#}, App ID: {1,number,#}", new Object[] {spaceId, applicationId});
			MangoBean.newBiter(TransactionType._REQUIRES).sourBite((LuckyLambdas.ThrowingRunnable) this::_migrateToNewShare);
			// Reached only when the whole bite returns normally; any exception leaves it false for
			// the end log.
			isSuccess = true;
		} finally {
			LOGGER.log(Level.SEVERE, "C4 Share Migration Ended. Space ID: {0,number,#}, App ID: {1,number,#}, Success: {2}", new Object[] {spaceId, applicationId, isSuccess});
		}
	}

	private void _migrateToNewShare() throws Exception {
		ShareMigrationBean shareMigrationBean = (ShareMigrationBean) BeanUtil.lookup("ShareMigrationBean");

		// 314: file generation status, 313: file generation flag, 315: migration status
		if (!ShareMigrationUtil.getStatusOfSchedule(applicationId, 314).equals(ShareMigrationConstants.ScheduleStages.COMPLETED.toString())) {
			// A rerun after 314 reads COMPLETED goes straight to the completion phase below.
			try {
				// One id set drives both deletes: MyAppUsers rows that refer to those profiles go
				// first, then the profiles themselves.
				Set<Long> inActiveProfileIds = DevZoneShareMigrationUtil.getInActiveProfileIds(applicationId);

				DevZoneShareMigrationUtil.deleteMyAppUsersEntry(inActiveProfileIds);
				DevZoneShareMigrationUtil.deleteInActiveProfiles(inActiveProfileIds);
				ShareMigrationUtil.removeOldUserPermission(applicationId);
				ShareMigrationUtil.removeOldGroupPermission(applicationId);
				ShareMigrationUtil.removeOldProfiles(applicationId);
				// The RUNNING status and the true flag are written only after the cleanup steps
				// succeed, and before generation starts.
				ApplicationProperties.addOrUpdateAppProperty(null, applicationId, 314, ShareMigrationConstants.ScheduleStages.RUNNING.toString());
				ApplicationProperties.addOrUpdateAppProperty(null, applicationId, 313, Boolean.TRUE.toString());
				generateC5ProfilesVsUsers();
				shareMigrationBean.populateIntermediateStageData(this);
			} catch (Exception e) {
				// The exception is rethrown afterwards, so the caller's _REQUIRES bite still sees
				// the failure.
				MangoBean.newBiter(TransactionType._NO_SUPPORT).sourBite((LuckyLambdas.ThrowingRunnable) () -> {
					ApplicationProperties.addOrUpdateAppProperty(null, applicationId, 314, ShareMigrationConstants.ScheduleStages.ERROR.toString());
					ApplicationProperties.addOrUpdateAppProperty(null, applicationId, 313, Boolean.FALSE.toString());
				});

				throw e;
			}
		}

		try {
			// Set to RUNNING on every call, including reruns that skipped the first phase.
			ApplicationProperties.addOrUpdateAppProperty(null, applicationId, 315, ShareMigrationConstants.ScheduleStages.RUNNING.toString());
			shareMigrationBean.completeShareMigration(this);
		} catch (Exception e) {
			MangoBean.newBiter(TransactionType._NO_SUPPORT).sourBite((LuckyLambdas.ThrowingRunnable) () ->
				ApplicationProperties.addOrUpdateAppProperty(null, applicationId, 315, ShareMigrationConstants.ScheduleStages.ERROR.toString()));
			throw e;
		}
	}
}
