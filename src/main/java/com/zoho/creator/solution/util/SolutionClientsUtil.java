/*
 * Reads and updates the records that tie client spaces to a solution service. Lookups build a
 * SelectQuery over Account and its joined tables, and the single-value lookups throw
 * NoSuchElementException when no row comes back. Upgrade status writes go through one private
 * update, wrapped by three public methods that differ only in the transaction type given to
 * MangoBean and in whether an installed version id is also written. The delete helpers write
 * through no-transaction persistence, and an upgrade of all clients is handed to the system
 * scheduler as a task.
 */
package com.zoho.creator.solution.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Service_Account;
import com.zoho.creator.entitymodel.appcreator.Solution_Client_Upgrade_Status;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.solution.pojo.ClientVersionStatus;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SolutionClientsUtil {
	private static final Logger LOGGER = Logger.getLogger(SolutionClientsUtil.class.getName());

	/**
	 * Resolves the APPLICATION_ID of the Platform_Service joined to the account whose SCOPE_ZAID
	 * is the given client space. The match is limited to the current ZC account taken from
	 * MetaManagerBeanImpl, so the same space id under another ZC account is not returned.
	 */
	public static long getServiceAppIdByClientSpaceId(long clientSpaceId) throws ZCLSQLException {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Account"));
		selectQuery.addSelectColumn(Column.getColumn("Platform_Service", "APPLICATION_ID"));
		selectQuery.addJoin(Service_Account.getAccountIdJoin(2));
		selectQuery.addJoin(Service_Account.getReversedServiceIdJoin(2));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Account", "SCOPE_ZAID"), clientSpaceId, 0)
				.and(new Column("Account", "ZC_ACCOUNT_ID"),
						MetaManagerBeanImpl.getInstance().getAccount().getZCAccountEntity().getZcAccountId(),
						0));
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			if (dataSet.next()) {
				// Only the first row is read; any further matching rows are ignored.
				return (long) dataSet.getValue(1);
			}

			// Thrown inside the try block, so the data set is still closed before the exception
			// leaves the method.
			throw new NoSuchElementException("No service found for the given client space ID: " + clientSpaceId);
		}
	}

	/**
	 * Lists the accounts linked through Service_Account to the given service, also filtered on
	 * LINK_NAME against zcp_link_del. Rows come back as the Account rows of a DataObject, and only
	 * the selected columns are loaded.
	 */
	public static Iterator<Row> getSolutionClientAccounts(long serviceId) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Account"));
		selectQuery.addSelectColumn(Column.getColumn("Account", "ACCOUNT_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Account", "SCOPE_ZAID"));
		selectQuery.addSelectColumn(Column.getColumn("Service_Account", "SERVICE_ACCOUNT_ID"));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Service_Account", "SERVICE_ID"), serviceId, 0)
				.and(Column.getColumn("Account", "LINK_NAME"), "zcp_link_del", 1));
		selectQuery.addJoin(Service_Account.getAccountIdJoin(2));
		return DataAccess.get(selectQuery).getRows("Account");
	}

	/**
	 * Reads the upgrade status row of one account, joined to its installed Deployment_App_Version.
	 * It turns the numeric STATUS into ProgressInfo's simplified status and pairs that with the
	 * version number in a ClientVersionStatus.
	 */
	public static ClientVersionStatus getSolutionClientUpgradeStatus(long accountId) throws ZCLSQLException {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Solution_Client_Upgrade_Status"));
		selectQuery.addSelectColumn(Column.getColumn("Solution_Client_Upgrade_Status", "STATUS"));
		selectQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "VERSION_NO"));
		selectQuery.addJoin(Solution_Client_Upgrade_Status.getReversedInstalledVersionIdJoin(2));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Solution_Client_Upgrade_Status", "ACCOUNT_ID"), accountId, 0));
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			if (dataSet.next()) {
				int status = (int) dataSet.getValue(1);
				return new ClientVersionStatus((String)dataSet.getValue(2), EnvironmentUtil.ProgressInfo.getProgressInfo(status).getSimplifiedStatus());
			}
		}
		// Reached only when no row matched, after try-with-resources has closed the data set.
		throw new NoSuchElementException("No upgrade status found for accountId: " + accountId);
	}

	/**
	 * Tells whether any account of the service has a STATUS in ProgressInfo's blocking set.
	 */
	public static boolean isUpgradeInProgress(long serviceId) throws ZCLSQLException {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Service_Account"));
		selectQuery.addSelectColumn(Column.getColumn("Service_Account", "SERVICE_ACCOUNT_ID"));
		selectQuery.addJoin(new Join("Service_Account", "Solution_Client_Upgrade_Status", new String[] { "ACCOUNT_ID" }, new String[] { "ACCOUNT_ID" }, 2));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Service_Account", "SERVICE_ID"), serviceId, 0).and(Column.getColumn("Solution_Client_Upgrade_Status", "STATUS"),
						EnvironmentUtil.ProgressInfo.getBlockingStatuses(), 8));
		// Only existence matters, so one row is enough; next() is then true exactly when such a
		// row exists.
		selectQuery.setRange(new Range(0, 1));
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			return dataSet.next();
		}
	}

	/**
	 * Maps a client scope to its ACCOUNT_ID by taking the first match. Unlike the service lookup,
	 * it applies no ZC account filter.
	 */
	public static long getAccountIdByClientScope(long clientScope) throws ZCLSQLException {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Account"));
		selectQuery.addSelectColumn(Column.getColumn("Account", "ACCOUNT_ID"));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Account", "SCOPE_ZAID"), clientScope, 0));
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			if (dataSet.next()) {
				return (long) dataSet.getValue(1);
			}

			throw new NoSuchElementException("No account found for clientScope: " + clientScope);
		}
	}

	/**
	 * The suffix selects the transaction mode: RT runs the update under TransactionType._REQUIRES
	 * and NS under _NO_SUPPORT, both in the given developer scope. Each passes null, so
	 * INSTALLED_VERSION_ID is left unchanged.
	 */
	public static void syncSolutionUpgradeStatusRT(String developerScope, long clientScope, EnvironmentUtil.ProgressInfo progressInfo) throws DataAccessException {
		MangoBean.newBiter(developerScope, TransactionType._REQUIRES).sourBite((LuckyLambdas.ThrowingRunnable) () -> syncSolutionUpgradeStatus(clientScope,progressInfo, null));
	}

	public static void syncSolutionUpgradeStatusNS(String developerScope, long clientScope, EnvironmentUtil.ProgressInfo progressInfo) throws DataAccessException {
		MangoBean.newBiter(developerScope, TransactionType._NO_SUPPORT).sourBite((LuckyLambdas.ThrowingRunnable) () -> syncSolutionUpgradeStatus(clientScope,progressInfo, null));
	}

	/**
	 * Sets the status to PUBLISHED and records the now installed version in the same update, under
	 * _REQUIRES.
	 */
	public static void syncSuccessfulSolutionUpgradeRT(String developerScope, long clientScope, long installedVersionId) throws DataAccessException {
		MangoBean.newBiter(developerScope, TransactionType._REQUIRES).sourBite((LuckyLambdas.ThrowingRunnable) () -> syncSolutionUpgradeStatus(clientScope, EnvironmentUtil.ProgressInfo.PUBLISHED, installedVersionId));
	}

	/**
	 * Updates every upgrade status row whose account has the client scope and belongs to the
	 * current ZC account. The join to Account is needed because the criteria use Account columns.
	 * Zero matching rows is not treated as an error; it is only logged as 0 updated rows.
	 */
	private static void syncSolutionUpgradeStatus(long clientScope, EnvironmentUtil.ProgressInfo progressInfo, Long installedVersionId) throws DataAccessException {
		UpdateQuery updateQuery = new UpdateQueryImpl("Solution_Client_Upgrade_Status");
		updateQuery.addJoin(new Join("Solution_Client_Upgrade_Status", "Account", new String[] { "ACCOUNT_ID" }, new String[] { "ACCOUNT_ID" }, 2));
		updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("Account", "SCOPE_ZAID"), clientScope, 0).and(Column.getColumn("Account", "ZC_ACCOUNT_ID"), 
						MetaManagerBeanImpl.getInstance().getAccount().getZCAccountEntity().getZcAccountId(), 0));
		updateQuery.setUpdateColumn("STATUS", progressInfo.getValue());
		// Null keeps the stored installed version, so updates that only move the status leave it
		// as it was.
		if(installedVersionId != null) {
			updateQuery.setUpdateColumn("INSTALLED_VERSION_ID", installedVersionId);
		}
		int rowsUpdated = ZohoCreatorUtil.getPersistence().update(updateQuery);
		LOGGER.log(Level.INFO, "[ZCP][SPACE] Updated {0} rows in SOLUTION_CLIENT_UPGRADE_STATUS for clientScope: {1} to status: {2}", new Object[] { rowsUpdated, clientScope, progressInfo });
	}

	/**
	 * Fetches ACCOUNT_ID and SCOPE_ZAID for all the given ids in one query.
	 */
	public static Iterator<Row> getSolutionClientAccounts(String[] accountIds) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Account"));
		selectQuery.addSelectColumn(Column.getColumn("Account", "ACCOUNT_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Account", "SCOPE_ZAID"));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Account", "ACCOUNT_ID"), accountIds, 8));
		return DataAccess.get(selectQuery).getRows("Account");
	}

	/**
	 * First resolves the creator user id of the space from its zid. It then flags the matching
	 * Spaceids rows as marked for deletion, sets ACCESS_STATUS and stamps the time of that change.
	 * The write goes through the no-transaction persistence of the Public schema.
	 */
	public static void markSpaceAsDeletedNT(long clientSpaceId) throws Exception {
		LOGGER.log(Level.SEVERE, "[ZCP][SPACE] Marking space as deleted for clientSpaceId: {0}", clientSpaceId);
		PublicUserMetaManagerBean publicMeta = PublicUserMetaManagerBeanImpl.getInstance();
		Long spaceIdCreatorUserId = publicMeta.getCreatorUserIdByZid(clientSpaceId);
		UpdateQuery updQuery = new UpdateQueryImpl("Spaceids");
		Criteria cr = ZCCriteria.get(new Column("Spaceids", "CREATOR_USER_ID"), spaceIdCreatorUserId, 0);
		updQuery.setCriteria(cr);
		updQuery.setUpdateColumn("IS_MARKED_FOR_DELETED", Boolean.TRUE);
		updQuery.setUpdateColumn("ACCESS_STATUS", 5);
		updQuery.setUpdateColumn("ACCESS_STATUS_MODIFIED_TIME", System.currentTimeMillis());
		AppCreatorUtil.getNoTransactionPersistence("Public").update(updQuery);
	}

	/**
	 * Loads the Account row for the space into a DataObject, deletes it there and then persists
	 * the DataObject, which carries out the delete. getRow yields only the first Account row, so
	 * if several accounts share the scope, only that one is removed.
	 */
	public static void deleteAccountRowNT(long clientSpaceId) throws DataAccessException {
		LOGGER.log(Level.SEVERE, "[ZCP][SPACE] Deleting entry from ACCOUNT table for clientSpaceId: {0}", clientSpaceId);
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Account"));
		selectQuery.addSelectColumn(Column.getColumn("Account", "ACCOUNT_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Account", "SCOPE_ZAID"));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Account", "SCOPE_ZAID"), clientSpaceId, 0));

		DataObject dataObject = DataAccess.get(selectQuery);
		Row row = dataObject.getRow("Account");
		LOGGER.log(Level.SEVERE, "[ZCP][SPACE] ACCOUNT Row: {0}", row);
		dataObject.deleteRow(row);
		AppCreatorUtil.getNoTransactionPersistence().update(dataObject);
	}

	/**
	 * Schedules UpgradeAllClientsTask to start at the current time, with the target app id as its
	 * LONG input TARGETAPPID and a transaction timeout of 30 * 60 = 1800. The input and the
	 * timeout are set on the scheduler before create, the call that registers the task and returns
	 * its schedule id.
	 */
	public static void scheduleAllClientUpgrade(long targetAppId) throws Exception {
	    SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
	    zcSystemSchedule.addScheduleInput("TARGETAPPID", "LONG", String.valueOf(targetAppId));
	    zcSystemSchedule.setTxnTimeOut(30 * 60);
	    long scheduleId = zcSystemSchedule.create("UpgradeAllClientsTask", "com.zoho.creator.devzone.schedule.UpgradeAllClientsTask", System.currentTimeMillis());
	    LOGGER.log(Level.SEVERE, "Scheduled UpgradeAllClientsTask with scheduleId: {0} for targetAppId: {1}", new Object[]{scheduleId, targetAppId});
	}
}
