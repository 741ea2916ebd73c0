/*
 * Deletes all data of one account: CQL data for migrated scopes, the user's report data-source
 * config, workflow files, account-level tables and the account row, user-management data, file
 * storage and public DB entries, and finally closes the service org. doDelete runs these steps in
 * a fixed order and catches nothing itself, so an exception from a step stops every step after it.
 * The file storage step is the exception, since it logs its own failures. Scope, user and deletion
 * source are fixed when getInstance builds the object.
 */
package com.zoho.creator.dmo.delete;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.account.deletion.handler.ADAuthMetaDataHandler;
import com.zoho.creator.authorization.account.deletion.handler.ADPublicDBHandler;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.dmo.cassandra.CassandraCleanupHandler;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.metaprovider.MetaDataProvider;
import com.zoho.zfs.DFileAPI;
import com.zoho.zfs.ZFileAPI;

import java.util.logging.Level;
import java.util.logging.Logger;

public class AccountDeletion {
	
	private static final Logger LOGGER = Logger.getLogger(AccountDeletion.class.getName());
	
	private Long scopeId;
	private Long zuid;
	private AppBackupRestoreEnums.AccountDeletionSource accountDeletionSource;
	
	
	/**
	 * Returns a new instance on each call; nothing is cached.
	 */
	public static AccountDeletion getInstance(Long scopeId, Long zuid, AppBackupRestoreEnums.AccountDeletionSource accountDeletionSource) {
		return new AccountDeletion(scopeId, zuid, accountDeletionSource);
	}
	
	private AccountDeletion(Long scopeId, Long zuid, AppBackupRestoreEnums.AccountDeletionSource accountDeletionSource) {
		this.scopeId = scopeId;
		this.zuid = zuid;
		this.accountDeletionSource = accountDeletionSource;
	}
	
	public void doDelete() throws Exception {
		
		cassandraCleanup();
		
		clearZohoAnalyticsData();

		clearWorkflowFiles();

		clearAccountLevelData();
		
		clearMyUsersData();
		
		clearFileStorage();

		clearPublicDBData();
		
		clearIAMData();
	}
	
	private void cassandraCleanup() throws Exception {
		try {
			// A scope counts as migrated when its resolved id differs as text from its own id;
			// only then are CQL rows removed, under the resolved scope. Example: scope 100
			// resolving to "100" skips cleanup, while resolving to "205" cleans scope 205.
			String resolvedScopeId = MetaDataProvider.getInstance().getResolvedScopeId(scopeId.toString());
			boolean isMigratedAccount = !(resolvedScopeId.equals(scopeId.toString()));
			if(isMigratedAccount){
		        CassandraCleanupHandler cleanupHandler = new CassandraCleanupHandler(Long.valueOf(resolvedScopeId),zuid);
		        cleanupHandler.doAccountCleanUpStuff(); //To delete cassandra data
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "PRE ACCOUNT CLEANUP FAILED", e);
			throw e;
		}			
	}
	
	private void clearAccountLevelData() throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Account_Level_Table"));
		selectQuery.addSelectColumn(new Column("Account_Level_Table", "TABLE_NAME"));
		// Each table named in Account_Level_Table is dropped in turn; a failing drop ends the
		// method before the account row is deleted.
		try (ZCDataSet ds = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)){
			while (ds.next()) {
				AppCreatorUtil.getPersistence().dropTable((String) ds.getValue("TABLE_NAME"));
			}
		}
		// The ZC_Account row is chosen by the current account id from CPAImplUtil.MMB, not by one
		// derived from scopeId.
		Criteria criteria = ZCCriteria.get(new Column("ZC_Account", "ZC_ACCOUNT_ID"), CPAImplUtil.MMB.getAccount().getAccountId(),
				0);
		AppCreatorUtil.getPersistence().delete(criteria);
	}
	
	private void clearFileStorage() throws Exception {
		// Both stores are cleared under the resolved scope, each in its own try, so a ZFS failure
		// still lets DFS cleanup run; failures are only logged.
		String resolvedScopeId = MetaDataProvider.getInstance().getResolvedScopeId(scopeId.toString());
		try {
	        ZFileAPI.getInstance().deleteAllZFiles(resolvedScopeId, "CREATOR");
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in ZFS cleanup", e);
		}
		try {
			DFileAPI.deleteAllDFiles(resolvedScopeId, "CREATOR");
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in DFS cleanup", e);
		}
	}
	
	private void clearZohoAnalyticsData() throws Exception {
		try {
			// Removes the user's rows from ZCReports_DS_DBConfig in the Public persistence; a
			// failure is logged and rethrown.
			Criteria removeCriteria = new Criteria(new Column("ZCReports_DS_DBConfig", "ZUID"), zuid, 0);
			AppCreatorUtil.getPersistence("Public").delete(removeCriteria);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in Analytics cleanup", e);
			throw e;
		}
	}

	private void clearPublicDBData() throws Exception {
		// Removes the user's public DB entries and then their reports, both through the handler
		// for this scope.
		ADPublicDBHandler publicDBHandler = ADPublicDBHandler.getInstance(scopeId);
		publicDBHandler.delete(zuid);
		publicDBHandler.deleteReports(zuid);

	}

	private void clearIAMData() throws Exception {
		SpaceUtil.closeServiceOrg(scopeId);
	}
	
	private void clearMyUsersData() throws Exception {
		// Builds the handler for this scope and user and deletes their user-management metadata.
		ADAuthMetaDataHandler authMetaDataHandler = ADAuthMetaDataHandler.getInstance(scopeId, zuid, true);
		authMetaDataHandler.delete();
	}
	
	private void clearWorkflowFiles() throws Exception {
		SelectQuery workFlowQuery = new SelectQueryImpl(new Table("Workflow_Files")); //No I18N
	    Column fileIds = new Column("Workflow_Files", "FILE_ID"); //No I18N
		Column workFlowIds = new Column("Workflow_Files", "WORKFLOW_ID"); //No I18N
		workFlowQuery.addSelectColumn(fileIds);
		workFlowQuery.addSelectColumn(workFlowIds);
		// Range(1, 200) fetches at most 200 rows per call. All fetched rows are deleted and the
		// change is saved, then the method calls itself and returns once a query comes back empty.
		// For example, 450 rows take four calls that remove 200, 200 and 50 rows, then stop, so
		// recursion depth grows with the row count.
		workFlowQuery.setRange(new Range(1, 200));
		Persistence persistence = AppCreatorUtil.getPersistence();
		DataObject workFlowObject = persistence.get(workFlowQuery);
		if (workFlowObject.isEmpty()) {
			return;
		}
		workFlowObject.deleteRows("Workflow_Files",(Criteria)null); //No I18N
		persistence.update(workFlowObject);
		// Delete the next batch until no rows remain
		clearWorkflowFiles();
	}
}
