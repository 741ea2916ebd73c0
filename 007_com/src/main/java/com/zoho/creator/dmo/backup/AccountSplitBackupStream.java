/*
 * Backs up a whole account as a resumable split job, rebuilding its state from SplitJobInfo on
 * each run. The constructor restores the persisted execution status, or starts a fresh one. It
 * sets the backup time to the job's added time, so every run of the job derives the same account
 * path prefix. doBackup decides where to resume. A run with no recorded unit type starts with
 * account data (for e-discovery or mock requests only) and then falls into the app loop, while
 * later runs go straight to the apps. After the apps, the account info document is written from
 * the job's successful app ids.
 */
package com.zoho.creator.dmo.backup;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.commons.io.ex.MultiZipBatchLimitException;
import com.zoho.creator.dmo.info.AccountInfo;
import com.zoho.creator.dmo.info.BasicInfo;
import com.zoho.creator.dmo.manager.BackupRestoreManager;
import com.zoho.creator.dmo.splitjob.SplitJobHandler;
import com.zoho.creator.dmo.splitjob.SplitJobInfo;
import com.zoho.creator.dmo.task.input.AccountSplitBackupJobInput;
import com.zoho.creator.dmo.util.AccountBRStatus;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BRICConfig;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.ModuleBackupRestoreUtil;
import com.zoho.creator.metaobject.module.ZCModule;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AccountSplitBackupStream extends AccountBackupStream {

    private static final Logger LOGGER = Logger.getLogger(AccountSplitBackupStream.class.getName());   
    /**
     * Number of chunks this run may still use; backupAccountData spends one of them.
     */
    protected Integer chunkLimit = BRICConfig.SCHEDULE_CHUNK_LIMIT;
    /**
     * The deadline is fixed when the stream is built, as the current time plus SCHEDULE_TIMEOUT,
     * and is handed to the job input in backupApps.
     */
    protected final Long taskTimeOut = System.currentTimeMillis() + BRICConfig.SCHEDULE_TIMEOUT;
    private AccountSplitBackupJobInput jobInput;
    private SplitJobInfo jobInfo;
    private AccountBackupJobExecutionStatus executionStatus;


    public AccountSplitBackupStream(SplitJobInfo splitJobInfo) throws Exception {
        this.jobInfo = splitJobInfo;
        this.jobInput = (AccountSplitBackupJobInput) splitJobInfo.getJobInput();
        this.executionStatus = splitJobInfo.getJobExecutionStatus() != null ? (AccountBackupJobExecutionStatus) splitJobInfo.getJobExecutionStatus() : new AccountBackupJobExecutionStatus();
        this.basicInfo = new BasicInfo(AppCreatorUtil.getZohoSpaceId());
        this.requiredAppIds = jobInput.getApplicationIds();
        this.appIdVsLinkNameMap = BackupRestoreUtil.getAppIdVsLinkNameMap(requiredAppIds);
        this.storageLocation = jobInput.getStorageLocation();
        this.accountBackupRetentionPeriod = jobInput.getRetentionPeriod();
        this.basicInfo.setBackupTime(splitJobInfo.getAddedTime());
        this.basicInfo.setBackupMethod(AppBackupRestoreEnums.BackupMethod.SB1);
        if (jobInput.getEDiscoveryRequest() != null) {
            this.service = AccountBackupRestoreEnums.Service.fromServiceName(jobInput.getEDiscoveryRequest().getServiceName());
            this.requestSource = AppBackupRestoreEnums.RequestSource.EDISCOVERY_AGENT;
        }
        else {
            this.requestSource = AppBackupRestoreEnums.RequestSource.NON_EDISCOVERY;
        }
        this.isSpaceReserved = true;
        this.eDiscoveryRequest = jobInput.getEDiscoveryRequest();
        this.accountPathPrefix = BackupRestoreUtil.getAccountFilePathPrefix(basicInfo.getScopeId(), basicInfo.getBackupTime());
        initializeStorageLocation();
        // A mock-DCM job input is treated like an e-discovery request, so account data is backed
        // up for it too.
        if (requestSource.equals(AppBackupRestoreEnums.RequestSource.EDISCOVERY_AGENT) || requestSource.equals(AppBackupRestoreEnums.RequestSource.EDISCOVERY_V1) || jobInput.isMockDCM()) {
            isDCMRequest = Boolean.TRUE;
        }
        // Loads the aggregate account status by job id; backupApps checks it for failures after
        // the loop.
        executionStatus.setAccountBRStatus(BackupRestoreUtil.getAccountBRStatus(splitJobInfo.getJobId()));
    }

    @Override
    public String doBackup() throws Exception {
        try {
            AccountBackupRestoreEnums.AccountUnitType accountUnitType = getNextAccountUnitType();
            switch (accountUnitType) {
                case ACCOUNT_DATA:
                    AccountInfo accInfo = new AccountInfo(requiredAppIds);
                    accInfo.setBasicInfo(basicInfo);
                    if (isDCMRequest) {
                        backupAccountData(accInfo);
                    }
                    // falls through to the application backup
                case AI:
                case ZC_MODULE:
                case APPLICATION:
                    executionStatus.setAccountUnitType(AccountBackupRestoreEnums.AccountUnitType.APPLICATION);
                    backupApps();
                	break;
                default:
                    break;
            }
            // Uses the job's successful app ids rather than requiredAppIds, which this run may
            // have trimmed or partly failed.
            AccountInfo accInfo = new AccountInfo(BackupRestoreUtil.getSuccessAppIds(jobInfo.getJobId()));
            accInfo.setBasicInfo(basicInfo);
            writeAccountInfoDoc(accInfo);
        }
        catch (Exception ex) {
            // A batch-limit exception does not count as a failure: it only keeps the intermediate
            // container from being deleted, and it still propagates.
            if(ex instanceof MultiZipBatchLimitException) {
                deleteIntermediateContainer = Boolean.FALSE;
            }
            else {
                backupFailed = Boolean.TRUE;
            }
            LOGGER.log(Level.SEVERE, "Exception Occurred ::: AccountBackupStream ::: doBackup() ", ex);
            throw ex;
        }
        return accountPathPrefix;
    }
    
    /**
     * A null unit type means nothing has been recorded for this job yet, so the run begins with
     * account data; any recorded type resumes at the applications.
     */
    private AccountBackupRestoreEnums.AccountUnitType getNextAccountUnitType() {
    	if (executionStatus.getAccountUnitType() == null) {
    		return AccountBackupRestoreEnums.AccountUnitType.ACCOUNT_DATA;
    	}
    	else {
    		return AccountBackupRestoreEnums.AccountUnitType.APPLICATION;
    	}
    }
    
	@Override
	protected void backupApps() throws Exception {
        // jobInput is the same object that jobInfo carries, so the remaining chunk count and the
        // run deadline reach BackupRestoreManager through jobInfo.
        jobInput.setChunkLimit(chunkLimit);
        jobInput.setTaskTimeOut(taskTimeOut);
        // A resumed run first trims the list so it starts at the stored app. If that app was
        // recorded as FAILED, or stopped at SYNC_DATA, it is dropped and the status reset.
        // Example: ids [11, 12, 13] with 12 stored as FAILED leave [13].
        if(AccountBackupRestoreEnums.AccountUnitType.APPLICATION.equals(executionStatus.getAccountUnitType())) {
        	getRequiredAppIdsForSplitBackup(executionStatus.getAccountUnitId());
            if((Objects.nonNull(executionStatus.getAppStatus()) && executionStatus.getAppStatus().equals(AccountBRStatus.AppStatus.FAILED)) || (executionStatus.getContentType() != null && executionStatus.getContentType().equals(AppBackupRestoreEnums.ContentType.SYNC_DATA))) {
            	requiredAppIds.remove(executionStatus.getAccountUnitId());
            	updateExecutionStatus();
            }
        }
        String appName = null;
        AccountBRStatus.ApplicationStatus applicationStatus = null;
        LOGGER.log(Level.SEVERE, "[AccountSplitBackup] App Backup Started for the screenName: {0}", new Object[] {basicInfo.getScreenName()});
        for (Long appId : requiredAppIds) {
            appName = appIdVsLinkNameMap.get(appId);
            // A new status entry is made for each app from the current executionStatus, which is
            // replaced after every app.
            applicationStatus = BackupRestoreUtil.createApplicationStatus(executionStatus, appName);
            try {
                executionStatus.setAccountUnitId(appId);
                LOGGER.log(Level.SEVERE, "[AccountSplitBackup] App Backup Started for the appName: {0}", new Object[] {appName});
                BackupRestoreManager.backupApp(jobInfo, executionStatus, basicInfo);
                // On success the status object is replaced with a fresh APPLICATION status, so the
                // next app starts with no leftover unit id or app status.
                applicationStatus.setStatus(AccountBRStatus.AppStatus.SUCCESS);
                updateExecutionStatus();
                LOGGER.log(Level.SEVERE, "[AccountSplitBackup] App Backup Ended for the appName: {0}", new Object[] {appName});
            }
            catch(MultiZipBatchLimitException ex) {
            	throw ex;
            }
            catch(Exception ex) {
                LOGGER.log(Level.SEVERE, "[AccountSplitBackup] App Split Backup Failed for the appName: " + appName, ex);
                applicationStatus.setExceptionMessage(ex.getMessage());
                applicationStatus.setStatus(AccountBRStatus.AppStatus.FAILED);
                // The failure is persisted with this app id and FAILED, which a later resumed run
                // reads in order to skip the app, before the local status is reset.
                updateAppFailureStatus(appId);
                updateExecutionStatus();
            }
            finally {
                // Logs only if a status was set; a batch-limit exception sets none here.
                if (applicationStatus.getStatus() != null) {
                    BackupRestoreUtil.logApplicationStatus(applicationStatus);
                }
            }
        }
        LOGGER.log(Level.SEVERE, "[AccountSplitBackup] App Backup Ended for the screenName: {0}", new Object[] {basicInfo.getScreenName()});
        // Single app failures do not stop the loop. If the reloaded account status reports any
        // failure, they surface here as one RuntimeException once every app has been tried.
        if (executionStatus.getAccountBRStatus().isFailed()) {
            throw new RuntimeException("Following applications Backup failed Failure Message :: "+executionStatus.getAccountBRStatus().getFailureMessage());
        }
	}

	/**
	 * Replaces the status object rather than clearing it; the new one carries only the APPLICATION
	 * unit type and the account status reloaded by job id.
	 */
	private void updateExecutionStatus() throws Exception {
		executionStatus = new AccountBackupJobExecutionStatus();
		executionStatus.setAccountUnitType(AccountBackupRestoreEnums.AccountUnitType.APPLICATION);
		executionStatus.setAccountBRStatus(BackupRestoreUtil.getAccountBRStatus(jobInfo.getJobId()));
	}

    /**
     * Persists through SplitJobHandler at once, so the failure is stored even though the caller
     * then discards this status object.
     */
    private void updateAppFailureStatus(Long appId) throws Exception {
        executionStatus.setAccountUnitId(appId);
        executionStatus.setAppStatus(AccountBRStatus.AppStatus.FAILED);
        SplitJobHandler.updateExecutionStatus(jobInfo.getJobId(), executionStatus);
    }
    
    @Override
	protected void backupAccountData(AccountInfo accInfo) throws Exception {
		super.backupAccountData(accInfo);
		// Account data uses one chunk of this run's budget, and the batch number counts chunks
		// used. Example: with SCHEDULE_CHUNK_LIMIT 5, the limit drops to 4 and the batch number
		// becomes 1.
		chunkLimit--;
		executionStatus.setBatchNumber(BRICConfig.SCHEDULE_CHUNK_LIMIT - chunkLimit);
		// Persisting ACCOUNT_DATA as the unit type means a rerun of this job sees a non-null type
		// and goes straight to the applications.
		executionStatus.setAccountUnitType(AccountBackupRestoreEnums.AccountUnitType.ACCOUNT_DATA);
        SplitJobHandler.updateExecutionStatus(jobInfo.getJobId(), executionStatus);
        BackupRestoreUtil.writeSplitJobStepLog(jobInfo, AppBackupRestoreEnums.ContentType.DATA, 1, "Account_Data", null);
	}
    
    
    /**
     * Drops the app ids that come before the given app id, so a resumed job
     * continues from that app.
     */
    private void getRequiredAppIdsForSplitBackup(Long currentAppId) {
        // A null id, as on a first run, leaves the list whole; an id that is not in the list
        // empties it, since every element is removed while searching.
        if (Objects.nonNull(currentAppId)) {
            Iterator<Long> requiredAppIdsIter = requiredAppIds.iterator();
            while (requiredAppIdsIter.hasNext()) {
                if (requiredAppIdsIter.next().equals(currentAppId)) {                   
                    break;
                }
                else {
                    requiredAppIdsIter.remove();
                }
            }
        }
    }
    
    private void backupAccountModulesData() throws Exception {
    	List<ZCModule> zcModules = ModuleBackupRestoreUtil.getAccountModules();
    	List<ZCModule> orderedModules = new ArrayList<>();
    	ZCModule zcModule = null;
    	while(!zcModules.isEmpty()) {
    		zcModule = zcModules.remove(0);
    		if(ModuleBackupRestoreUtil.doesModuleDataExists(zcModule)) {
    			ModuleBackupRestoreUtil.sortModules(zcModule, zcModules,orderedModules);
    		}
    	}
    	if(!orderedModules.isEmpty()) {
    		
    	}
    }
}
