/*
 * Runs an account backup as a split-job task. executeTask loads the job's AccountBRStatus, runs
 * BackupRestoreManager.backupAccount, marks the status SUCCESS and then performs post-processing
 * by job type. An eDiscovery job gets export metadata, a completed status, a success notification
 * and an audit row. A mock DCM job gets audit rows around the scheduling of a mock scope signup
 * task. A MultiZipBatchLimitException sets the flag that hasNextTask returns. Any other exception
 * marks the status FAILED, runs the failure handling and is rethrown.
 */
package com.zoho.creator.dmo.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.accounts.ediscovery.agent.EDiscoveryJobStatus;
import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.commons.io.ex.MultiZipBatchLimitException;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAudit;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAuditApi;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAuditConstants;
import com.zoho.creator.dmo.dcm.util.DCMUtil;
import com.zoho.creator.dmo.manager.BackupRestoreManager;
import com.zoho.creator.dmo.mockdcm.MockDCM;
import com.zoho.creator.dmo.mockdcm.MockDCMApi;
import com.zoho.creator.dmo.mockdcm.MockDCMUtil;
import com.zoho.creator.dmo.splitjob.SplitJobInfo;
import com.zoho.creator.dmo.splitjob.task.SplitJobTask;
import com.zoho.creator.dmo.task.input.AccountSplitBackupJobInput;
import com.zoho.creator.dmo.util.AccountBRStatus;
import com.zoho.creator.dmo.util.BackupRestoreUtil;

import java.util.logging.Level;

public class AccountSplitBackupTask extends SplitJobTask {
	private static final java.util.logging.Logger LOGGER = java.util.logging.Logger
			.getLogger(AccountSplitBackupTask.class.getName());
	/**
	 * Set to true only when the batch limit is hit and never set back to false in this class, so
	 * it persists for the life of the instance.
	 */
	private boolean hasNextTask = false;

	@Override
	protected void executeTask(SplitJobInfo splitJobInfo) throws Exception {

		AccountBRStatus accountBackupLog = null;
		try
		{
			LOGGER.log(Level.SEVERE, "[AccountBackupSplitJob] Account Backup started");
			// Loaded before the backup so the catch block can mark it FAILED; it stays null if
			// this call throws, which is why the catch block checks for null.
			accountBackupLog = BackupRestoreUtil.getAccountBRStatus(splitJobInfo.getJobId());
			
			String acctFilePathPrefix = BackupRestoreManager.backupAccount(splitJobInfo);
			
			// SUCCESS is written before handleExportSuccess. If success handling throws, the catch
			// block overwrites the status with FAILED and sends a failure notification.
			BackupRestoreUtil.updateAccountBRStatus(accountBackupLog, AccountBRStatus.Status.SUCCESS);
			handleExportSuccess(splitJobInfo);
			LOGGER.log(Level.SEVERE, "[AccountBackupSplitJob] Account Backup Completed. acctFilePathPrefix: {0}", acctFilePathPrefix);
			
		}
		catch (MultiZipBatchLimitException multiZipBatchLimitException)
		{
			// The batch limit is not treated as a failure: there is no status update, no
			// notification and no rethrow; it only signals a further task.
			hasNextTask = true;
		}
		catch (Exception exception) {
			// Errors during failure handling are logged so that the original exception is still
			// the one rethrown.
			try {
				
				LOGGER.log(Level.SEVERE, "[AccountBackupSplitJob] Backup Failed ", exception);
				if(accountBackupLog != null) {
					BackupRestoreUtil.updateAccountBRStatus(accountBackupLog, AccountBRStatus.Status.FAILED);
				}
				handleExportFailure(splitJobInfo, exception.getMessage());
			}
			catch (Exception e) {
				LOGGER.log(Level.SEVERE, "[AccountBackupSplitJob] Exception handling Backup Failure post process ", e);
			}
			throw exception;
		}
	}
	
	/**
	 * The eDiscovery check comes first, so a job flagged both ways takes that branch; a job with
	 * neither flag does nothing.
	 */
	private void handleExportSuccess(SplitJobInfo jobInfo) throws Exception {
		AccountSplitBackupJobInput jobInput = (AccountSplitBackupJobInput) jobInfo.getJobInput();
		EDiscoveryRequest eDiscoveryRequest = jobInput.getEDiscoveryRequest();
		if(jobInput.isEDiscoveryJob())
		{
			// The file path prefix is derived from the space id and the job's added time; the DC
			// name and range id follow, and only then are the status updated and success notified.
			eDiscoveryRequest.addDCExportMeta("creatorAcctFilePathPrefix", BackupRestoreUtil.getAccountFilePathPrefix(AppCreatorUtil.getZohoSpaceId(), jobInfo.getAddedTime()));
			eDiscoveryRequest.addDCExportMeta("SOURCE_DC", DataModelConstants.ZC_SETUPNAME);
			eDiscoveryRequest.addDCExportMeta("SOURCE_RANGE_ID", DCMUtil.getSasRangeId());
			eDiscoveryRequest.updateStatus(EDiscoveryJobStatus.COMPLETED);
			eDiscoveryRequest.notifyEDiscoverySuccess();
			
			EDiscoveryAuditApi.getInstance().write(new EDiscoveryAudit(jobInput.getEDiscoveryRequest()).setStatus(EDiscoveryAuditConstants.Status.COMPLETED));
		}
		else if(jobInput.isMockDCM())
		{
			handleMockExportSuccess(jobInfo);
		}
	}
	
	private void handleMockExportSuccess(SplitJobInfo jobInfo) throws Exception
	{
		// The mock record is looked up by space id and the job's added time.
		MockDCM mockDCM = MockDCMApi.getInstance().getMockDCM(AppCreatorUtil.getZohoSpaceId(), jobInfo.getAddedTime(), true);
		// Audits COMPLETED for the export, then INITIATED once the signup task has been scheduled.
		MockDCMUtil.logEDiscoveryAudit(mockDCM, EDiscoveryAuditConstants.Status.COMPLETED);
		BackupRestoreManager.scheduleMockScopeSignupTask(mockDCM);
		MockDCMUtil.logEDiscoveryAudit(mockDCM, EDiscoveryAuditConstants.Status.INITIATED);
		
	}
	/**
	 * Mirrors handleExportSuccess, checking the eDiscovery flag first and passing the exception
	 * message as the failure reason.
	 */
	private void handleExportFailure(SplitJobInfo jobInfo, String failureMessage) throws Exception {
		AccountSplitBackupJobInput jobInput = (AccountSplitBackupJobInput) jobInfo.getJobInput();
		if(jobInput.isEDiscoveryJob())
		{
			jobInput.getEDiscoveryRequest().notifyEDiscoveryFailure(failureMessage);
			EDiscoveryAuditApi.getInstance().write(new EDiscoveryAudit(jobInput.getEDiscoveryRequest()).setStackTrace(failureMessage).setStatus(EDiscoveryAuditConstants.Status.FAILED));
		}
		else if(jobInput.isMockDCM())
		{
			handleMockExportFailure(jobInfo, failureMessage);
		}
	}
	
	private void handleMockExportFailure(SplitJobInfo jobInfo, String failureMessage) throws Exception {
		MockDCM mockDCM = MockDCMApi.getInstance().getMockDCM(AppCreatorUtil.getZohoSpaceId(), jobInfo.getAddedTime(), true);
		MockDCMUtil.logEDiscoveryAudit(mockDCM, EDiscoveryAuditConstants.Status.FAILED);
		// The failure is stored on the mock record and written back, in addition to the audit row.
		mockDCM.setStatus(MockDCM.Status.FAILED);
		mockDCM.setExceptionMessage(failureMessage);
		MockDCMApi.getInstance().write(mockDCM, true);
	}
	
	@Override
	protected boolean hasNextTask() {
		return hasNextTask;
	}
}
