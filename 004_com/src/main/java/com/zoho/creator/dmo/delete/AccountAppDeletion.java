/*
 * Deletes one application as part of an account deletion job in four resumable steps, recording
 * progress as a batch number in the job's split-job status. doDelete picks the starting step from
 * the stored batch number and falls through the switch, so each later step runs after it. The
 * preprocess and meta steps hand the work to AppDeletion for the job's current app. Each step
 * writes the next batch number once it finishes, so a rerun skips steps already done.
 */
package com.zoho.creator.dmo.delete;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.SplitJobUtil;

import java.util.List;
import java.util.Objects;

public class AccountAppDeletion {
	
	/**
	 * The job being processed; it supplies the current app id, the job id and the split-job status
	 * read at start.
	 */
	private AccountDeletionSplitJob accountDeletionSplitJob;
	
	public AccountAppDeletion(AccountDeletionSplitJob accountDeletionSplitJob) {
		this.accountDeletionSplitJob = accountDeletionSplitJob;
	}
	
	public void doDelete() throws Exception {
		// Example: a stored batch of 2 sets batchNumber to 2, so deleteAppMeta and deleteAppData
		// run; a missing status or a stored 4 leaves 0, and every step runs from the start.
		int batchNumber = 0;
		// Resume from the stored batch unless the job already finished (batch 4)
		if (Objects.nonNull(accountDeletionSplitJob.getSplitJobStatus()) && accountDeletionSplitJob.getSplitJobStatus().getBatchNumber() != 4) {
			batchNumber = accountDeletionSplitJob.getSplitJobStatus().getBatchNumber();
		}
		// No case has a break, so entering at case n runs every later case too.
		switch (batchNumber) {
		case 0:
			fillTableDeletionData();
		case 1:
			preAppDeletionProcess();
		case 2:
			deleteAppMeta();
		case 3:
			deleteAppData();
		default:
			break;
		}
	}
	
	/**
	 * Creates or reuses the job status, sets batch 1 with null table, composite-field and form
	 * lists, and saves the whole object through SplitJobUtil; the later steps update only
	 * BATCH_NUMBER.
	 */
	private void fillTableDeletionData() throws Exception {
		List<String> relTableNames = null;
		List<String> compositeFieldDetails = null;
		List<String> formNames = null;
		AccountDeletionJobStatus accountDeletionJobStatus;
		if (Objects.isNull(accountDeletionSplitJob.getSplitJobStatus())) {
			accountDeletionJobStatus = new AccountDeletionJobStatus();
		} else {
			accountDeletionJobStatus = (AccountDeletionJobStatus) accountDeletionSplitJob.getSplitJobStatus();
		}
		accountDeletionJobStatus.setBatchNumber(1);
		accountDeletionJobStatus.setRelTableNames(relTableNames);
		accountDeletionJobStatus.setCompositeFieldDetails(compositeFieldDetails);
		accountDeletionJobStatus.setFormNames(formNames);
		accountDeletionSplitJob.setSplitJobStatus(accountDeletionJobStatus);
		SplitJobUtil.updateSplitJobStatus(accountDeletionSplitJob);
	}
	
	private void preAppDeletionProcess() throws Exception {
		// The app's link name is looked up from its id before the call.
		AppDeletion.doDeletionPreProcess(accountDeletionSplitJob.getCurrentAppId(), AppCreatorUtil.getAppLinkName(accountDeletionSplitJob.getCurrentAppId()), true);
		updateStatusBatchNumber(2);
	}
	
	private void deleteAppMeta() throws Exception {
		// Scope and admin zuid both come from the current space id and are passed as strings, with
		// the source marked as account deletion.
		AppDeletion.doDeletionProcess(accountDeletionSplitJob.getCurrentAppId(), AppCreatorUtil.getZohoSpaceId().toString(), SpaceUtil.getAdminZuidForSpaceId(AppCreatorUtil.getZohoSpaceId()).toString(), AppBackupRestoreEnums.DeletionSource.VIA_ACCOUNT_DELETION);
		updateStatusBatchNumber(3);
	}
	
	private void deleteAppData() throws Exception {
		// Reads this app's row for this job from Account_Deletion_Job_Status; only the first
		// matching row is read.
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Account_Deletion_Job_Status"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		Criteria appCriteria = new Criteria(new Column("Account_Deletion_Job_Status", "APP_ID"), accountDeletionSplitJob.getCurrentAppId(), 0);
		Criteria jobCriteria = new Criteria(new Column("Account_Deletion_Job_Status", "JOB_ID"), accountDeletionSplitJob.getJobId(), 0);
		selectQuery.setCriteria(appCriteria.and(jobCriteria));
		try(ZCDataSet ds = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			if (ds.next()) {
				String relTableNames = (String) ds.getValue("REL_TABLE_NAMES");
				String compositeTableDetails = (String) ds.getValue("COMPOSITE_FIELD_DETAILS");
				String formNames = (String) ds.getValue("FORM_NAMES");
			}
		}
		// Batch 4 is written even when no status row was found.
		updateStatusBatchNumber(4);
	}
	
	/**
	 * Updates only BATCH_NUMBER on the Split_Job_Status row for this job id; the in-memory
	 * split-job status object is left as it was.
	 */
	private void updateStatusBatchNumber(int batchNumber) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("Split_Job_Status"); //No I18N
		updateQuery.setCriteria(new Criteria(new Column("Split_Job_Status", "JOB_ID"), accountDeletionSplitJob.getJobId(), 0)); //No I18N
		updateQuery.setUpdateColumn("BATCH_NUMBER", batchNumber); //No I18N
		DataAccess.update(updateQuery);
	}

}
