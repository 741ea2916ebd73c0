package com.zoho.creator.dmo.delete;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.dmo.manager.CleanupManager;
import com.zoho.creator.dmo.util.AccountDeletionUtil;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.SplitJobUtil;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

/**
 * Deletes one app of an account deletion job in five resumable steps. The split job status holds
 * the batch number of the last completed step, so an interrupted run can resume where it stopped.
 */
public class AccountAppDeletion {
	private AccountDeletionSplitJob accountDeletionSplitJob;
	private DeleteAppParams deleteAppParams;

    /**
     * Constructs an instance of AccountAppDeletion with the specified AccountDeletionSplitJob.
     *
     * @param accountDeletionSplitJob The AccountDeletionSplitJob used for account application deletion.
     * @throws Exception If an error occurs during initialization.
     */
	public AccountAppDeletion(AccountDeletionSplitJob accountDeletionSplitJob) throws Exception {
		// The params are filled once from the job's current app id. An instance therefore serves
		// only the app that is current at construction.
		this.accountDeletionSplitJob = accountDeletionSplitJob;
		fillDeleteAppParams();
	}

    /**
     * Fills the DeleteAppParams object with the necessary parameters for account application deletion.
     *
     * @throws Exception If an error occurs during the filling of DeleteAppParams.
     */
	private void fillDeleteAppParams() throws Exception {
		deleteAppParams = new DeleteAppParams();
		deleteAppParams.setAppId(accountDeletionSplitJob.getCurrentAppId());
		deleteAppParams.setLinkName(AppCreatorUtil.getAppLinkName(accountDeletionSplitJob.getCurrentAppId()));
		// The owner is the current space id and the login user is the account admin, not the user
		// who started the job.
		deleteAppParams.setAppOwnerZuid(AppCreatorUtil.getZohoSpaceId().toString());
		deleteAppParams.setLoginZuid(AccountDeletionUtil.getAdminZuid().toString());
		deleteAppParams.setDeletionSource(AppBackupRestoreEnums.DeletionSource.VIA_ACCOUNT_DELETION);
		// Record counts are left untouched here. doPreDeletionProcess reduces them only when this
		// flag is true.
		deleteAppParams.setUpdateRecordCount(Boolean.FALSE);
	}

    /**
     * Performs the deletion of an account application based on its current state from the batch job.
     *
     * @throws Exception If an error occurs during the deletion process.
     */
	public void doDelete() throws Exception {
		int batchNumber = 0;
		// A null status or a batch number of 5 means nothing is in progress for this app, so work
		// starts at step 0. Any of 1 to 4 resumes at that step.
		if(Objects.nonNull(accountDeletionSplitJob.getSplitJobStatus()) && accountDeletionSplitJob.getSplitJobStatus().getBatchNumber() != 5) {
			batchNumber = accountDeletionSplitJob.getSplitJobStatus().getBatchNumber();
		}
		// The cases have no break until case 4. Starting at batch N runs step N and then every
		// later step in order. For example, 2 runs Zia, meta and data deletion.
		switch(batchNumber) {
			case 0 : {
				fillTableDeletionData();
			}
			case 1 : {
				preAppDeletionProcess();
			}
			case 2 : {
				deleteZiaModels();
			}
			case 3 : {
				deleteAppMeta();
			}
			case 4 : {
				deleteAppData();
				break;
			}
		}
	}

    /**
     * Fills the table deletion data for the application in preparation for deletion.
     *
     * @throws Exception If an error occurs during the filling of table deletion data.
     */
	private void fillTableDeletionData() throws Exception {
		// LinkedHashSet keeps the order in which CleanupManager adds table and form names.
		Set<String> relTableNames = new LinkedHashSet<>();
		ArrayList<String> compositeFieldDetails = new ArrayList<>();
		Set<String> formNames = new LinkedHashSet<>();
		CleanupManager.fillAppDataDeletionDetails(deleteAppParams, relTableNames, formNames, compositeFieldDetails);
		AccountDeletionJobStatus accountDeletionJobStatus;
		// On a first run there is no status yet. Otherwise the existing status is reused, and the
		// cast requires it to be an AccountDeletionJobStatus.
		if(Objects.isNull(accountDeletionSplitJob.getSplitJobStatus())) {
			accountDeletionJobStatus = new AccountDeletionJobStatus();
		} else {
			accountDeletionJobStatus = (AccountDeletionJobStatus) accountDeletionSplitJob.getSplitJobStatus();
		}
		accountDeletionJobStatus.setBatchNumber(1);
		// The names are saved in the job status so that deleteAppData can still find them after a
		// restart. deleteAppData reads them back from Account_Deletion_Job_Status, not from
		// memory.
		accountDeletionJobStatus.setRelTableNames(new ArrayList<>(relTableNames));
		accountDeletionJobStatus.setCompositeFieldDetails(compositeFieldDetails);
		accountDeletionJobStatus.setFormNames(new ArrayList<>(formNames));
		accountDeletionSplitJob.setSplitJobStatus(accountDeletionJobStatus);
		CleanupManager.updateSplitJobStatus(deleteAppParams.getAppOwnerZuid(), accountDeletionSplitJob);
	}

    /**
     * Performs pre-application deletion processing.
     *
     * @throws Exception If an error occurs during the pre-application deletion process.
     */
	private void preAppDeletionProcess() throws Exception {
		CleanupManager.doDeletionPreProcess(deleteAppParams);
		// Each step saves its batch number only after its work succeeds. A failure before the save
		// reruns the whole step on resume.
		accountDeletionSplitJob.getSplitJobStatus().setBatchNumber(2); // Second batch completed successfully
		SplitJobUtil.updateSplitJobStatus(accountDeletionSplitJob);
	}

    /**
     * Deletes Zia models associated with the application during batch processing.
     *
     * @throws Exception If an error occurs during the deletion of Zia models.
     */
	private void deleteZiaModels() throws Exception {
		CleanupManager.doZiaModelDeletion(deleteAppParams.getAppId(), deleteAppParams.getAppOwnerZuid());
		accountDeletionSplitJob.getSplitJobStatus().setBatchNumber(3); // Third batch completed successfully
		SplitJobUtil.updateSplitJobStatus(accountDeletionSplitJob);
	}

    /**
     * Deletes application metadata as part of the batch deletion process.
     *
     * @throws Exception If an error occurs during the deletion of application metadata.
     */
	private void deleteAppMeta() throws Exception {
		CleanupManager.doAppMetaDeletion(deleteAppParams);
		accountDeletionSplitJob.getSplitJobStatus().setBatchNumber(4); // Fourth batch completed successfully
		SplitJobUtil.updateSplitJobStatus(accountDeletionSplitJob);
	}

    /**
     * Deletes application data as part of the batch deletion process.
     *
     * @throws Exception If an error occurs during the deletion of application data.
     */
	private void deleteAppData() throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Account_Deletion_Job_Status"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		// Criteria operator 0 compares for equality. The row is matched by both the current app id
		// and the job id.
		Criteria appCriteria = new Criteria(new Column("Account_Deletion_Job_Status", "APP_ID"), accountDeletionSplitJob.getCurrentAppId(), 0);
		Criteria jobCriteria = new Criteria(new Column("Account_Deletion_Job_Status", "JOB_ID"), accountDeletionSplitJob.getJobId(), 0);
		selectQuery.setCriteria(appCriteria.and(jobCriteria));
		try(ZCDataSet ds = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			// With no matching row, data deletion is skipped, yet the batch is still marked as 5
			// below.
			if(ds.next()) {
				String relTableNames = (String) ds.getValue("REL_TABLE_NAMES");
				String compositeTableDetails = (String) ds.getValue("COMPOSITE_FIELD_DETAILS");
				String formTableNames = (String) ds.getValue("FORM_NAMES");
				// Table and form names are separated by ',' and composite field details by '#'.
				CleanupManager.doAppDataDeletion(AccountDeletionUtil.parseStringAsSet(formTableNames, ','), AccountDeletionUtil.parseStringAsSet(relTableNames, ','), AccountDeletionUtil.parseStringAsList(compositeTableDetails, '#'), deleteAppParams.getAppOwnerZuid());
			}
		}
		// 5 marks the app as finished. doDelete treats 5 like a fresh start at step 0.
		accountDeletionSplitJob.getSplitJobStatus().setBatchNumber(5); // Fifth batch completed successfully
		SplitJobUtil.updateSplitJobStatus(accountDeletionSplitJob);
	}

	private void updateStatusBatchNumber(int batchNumber) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("Split_Job_Status");
		updateQuery.setCriteria(new Criteria(new Column("Split_Job_Status", "JOB_ID"), accountDeletionSplitJob.getJobId(), 0));
		updateQuery.setUpdateColumn("BATCH_NUMBER", batchNumber);
		AppCreatorUtil.getPersistence(deleteAppParams.getAppOwnerZuid()).update(updateQuery);
	}
}
