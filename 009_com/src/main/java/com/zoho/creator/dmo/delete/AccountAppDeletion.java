/*
 * Deletes one app as a step of an account-deletion split job and records progress as a batch
 * number so that a rerun can resume. doDelete chooses a starting step from the stored batch number
 * and runs that step and every later one in order. Step 0 stores a status at batch 1, step 1 runs
 * the app pre-deletion process, step 2 deletes app metadata and step 3 reads the job's
 * Account_Deletion_Job_Status row. After each of steps 1 to 3 succeeds it writes the next batch
 * number (2, 3, then 4), so a failure leaves the batch pointing at the step to retry.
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
     * Supplies the current app id, the job id and the status, and the status is null before the
     * job's first run.
     */
    private AccountDeletionSplitJob accountDeletionSplitJob;

    public AccountAppDeletion(AccountDeletionSplitJob accountDeletionSplitJob){
        this.accountDeletionSplitJob = accountDeletionSplitJob;
    }

    public void doDelete() throws Exception {
        int batchNumber = 0;
        // A null status or a stored batch of 4 starts at step 0. For example, a stored 2 runs
        // deleteAppMeta then deleteAppData, while a stored 4 runs all four steps again, and any
        // value outside 0 to 4 runs no step.
        if(Objects.nonNull(accountDeletionSplitJob.getSplitJobStatus()) && accountDeletionSplitJob.getSplitJobStatus().getBatchNumber() != 4){
            batchNumber = accountDeletionSplitJob.getSplitJobStatus().getBatchNumber();
        }
        // Resumes from the stored batch and falls through the remaining steps
        switch (batchNumber){
            case 0: fillTableDeletionData();
            case 1: preAppDeletionProcess();
            case 2: deleteAppMeta();
            case 3: deleteAppData();
        }
    }

    private void fillTableDeletionData() throws Exception {
        AccountDeletionJobStatus accountDeletionJobStatus;
        List<String> relTableNames = null;
        List<String> compositeFieldDetails = null;
        List<String> formNames = null;
        // An existing status is reused, and the cast throws ClassCastException if it is not an
        // AccountDeletionJobStatus.
        if(Objects.isNull(accountDeletionSplitJob.getSplitJobStatus())) {
            accountDeletionJobStatus = new AccountDeletionJobStatus();
        }else {
            accountDeletionJobStatus = (AccountDeletionJobStatus) accountDeletionSplitJob.getSplitJobStatus();
        }
        // Sets batch 1 on the in-memory status and saves the whole object through SplitJobUtil,
        // whereas the later steps write only the batch column.
        accountDeletionJobStatus.setBatchNumber(1);
        accountDeletionJobStatus.setRelTableNames(relTableNames);
        accountDeletionJobStatus.setCompositeFieldDetails(compositeFieldDetails);
        accountDeletionJobStatus.setFormNames(formNames);
        accountDeletionSplitJob.setSplitJobStatus(accountDeletionJobStatus);
        SplitJobUtil.updateSplitJobStatus(accountDeletionSplitJob);
    }

    private void preAppDeletionProcess() throws Exception {
        AppDeletion.doDeletionPreProcess(accountDeletionSplitJob.getCurrentAppId(), AppCreatorUtil.getAppLinkName(accountDeletionSplitJob.getCurrentAppId()), Boolean.TRUE);
        // Runs only after the pre-process returns, so if it throws, the batch stays 1 and a rerun
        // repeats this step.
        updateStatusBatchNumber(2);
    }

    private void deleteAppMeta() throws Exception {
        AppDeletion.doDeletionProcess(accountDeletionSplitJob.getCurrentAppId(), AppCreatorUtil.getZohoSpaceId().toString(), SpaceUtil.getAdminZuidForSpaceId(AppCreatorUtil.getZohoSpaceId()).toString(), AppBackupRestoreEnums.DeletionSource.VIA_ACCOUNT_DELETION);
        updateStatusBatchNumber(3);
    }

    private void deleteAppData() throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Account_Deletion_Job_Status"));
        selectQuery.addSelectColumn(new Column(null,"*"));
        // Both the app id and the job id must match, and only the first matching row is read.
        Criteria appCriteria = new Criteria(new Column("Account_Deletion_Job_Status","APP_ID"), accountDeletionSplitJob.getCurrentAppId(), 0);
        Criteria jobCriteria = new Criteria(new Column("Account_Deletion_Job_Status","JOB_ID"), accountDeletionSplitJob.getJobId(), 0);
        selectQuery.setCriteria(appCriteria.and(jobCriteria));
        try(ZCDataSet ds = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)){
            if (ds.next()) {
                String relTableNames = (String) ds.getValue("REL_TABLE_NAMES");
                String compositeTableDetails = (String) ds.getValue("COMPOSITE_FIELD_DETAILS");
                String value = (String) ds.getValue("FORM_NAMES");
            }
        }

        // A batch of 4 marks the app as done, and doDelete does not resume from this value.
        updateStatusBatchNumber(4);

    }

    /**
     * Writes BATCH_NUMBER straight to the Split_Job_Status row with this job id, so the status
     * object held by the job keeps its earlier batch number.
     */
    private void updateStatusBatchNumber(int batchNumber) throws Exception {
        UpdateQuery updateQuery = new UpdateQueryImpl("Split_Job_Status");
        updateQuery.setCriteria(new Criteria(new Column("Split_Job_Status","JOB_ID"), accountDeletionSplitJob.getJobId(), 0));
        updateQuery.setUpdateColumn("BATCH_NUMBER",batchNumber);
        DataAccess.update(updateQuery);
    }

}
