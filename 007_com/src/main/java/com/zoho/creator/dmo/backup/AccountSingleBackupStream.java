/*
 * Backs up one account in a single pass, starting from an AccountBackupSingleTaskJob. The
 * constructor resolves the scope, app list, retention, storage location and account path prefix,
 * and it must finish before doBackup runs. doBackup writes the account info document. Only for a
 * reserved space does it then back up account data (for e-discovery requests only) and each
 * selected application through BackupRestoreManager. App backups go under the account prefix plus
 * "/applications", and doBackup returns the prefix itself.
 */
package com.zoho.creator.dmo.backup;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.dmo.info.AccountInfo;
import com.zoho.creator.dmo.info.BasicInfo;
import com.zoho.creator.dmo.manager.BackupRestoreManager;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BRICConfig;
import com.zoho.creator.dmo.util.BackupRestoreUtil;

import java.util.ArrayList;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AccountSingleBackupStream extends AccountBackupStream{
	
	private static final Logger LOGGER = Logger.getLogger(AccountSingleBackupStream.class.getName());	

	protected Boolean includeFiles;
	protected Long scopeId;
	
	public AccountSingleBackupStream(BackupAccountParams backupAccountParams) throws Exception {
		// The cast means only an AccountBackupSingleTaskJob is accepted; any other
		// BackupAccountParams fails here with a ClassCastException.
		AccountBackupSingleTaskJob accSingleTaskJob = (AccountBackupSingleTaskJob) backupAccountParams;
		this.isSpaceReserved = accSingleTaskJob.isSpaceReserved();
		if(isSpaceReserved) {
			this.scopeId = AppCreatorUtil.getZohoSpaceId();
			this.appIdVsLinkNameMap = BackupRestoreUtil.getAppIdVsLinkNameMap(accSingleTaskJob.getRequiredAppIds());
			// When the job names no apps, every app id in the link-name map is backed up; when it
			// names some, that list is used as given.
			this.requiredAppIds = Objects.nonNull(accSingleTaskJob.getRequiredAppIds()) ? accSingleTaskJob.getRequiredAppIds() : new ArrayList<>(appIdVsLinkNameMap.keySet());
		}
		else {
			this.scopeId = accSingleTaskJob.getScopeId();
		}
		this.accountBackupRetentionPeriod = Objects.nonNull(accSingleTaskJob.getRetentionPeriod()) ? accSingleTaskJob.getRetentionPeriod() : BRICConfig.RETENTION_PERIOD;
		this.basicInfo = new BasicInfo(scopeId);
		basicInfo.setBackupMethod(accSingleTaskJob.getBackupMethod());
		this.storageLocation = Objects.isNull(accSingleTaskJob.getStorageLocation()) ? BackupRestoreUtil.getDefaultStorageLocation() : accSingleTaskJob.getStorageLocation();
		this.includeFiles = accSingleTaskJob.isIncludeFiles();
		this.requestSource = accSingleTaskJob.getRequestSource();
		// Computed only after basicInfo exists, because the prefix is built from its scope id and
		// backup time.
		this.accountPathPrefix = BackupRestoreUtil.getAccountFilePathPrefix(basicInfo.getScopeId(), basicInfo.getBackupTime());
		initializeStorageLocation();
		if (requestSource.equals(AppBackupRestoreEnums.RequestSource.EDISCOVERY_AGENT) || requestSource.equals(AppBackupRestoreEnums.RequestSource.EDISCOVERY_V1)) {
			isDCMRequest = Boolean.TRUE;
		}
		
	}

	@Override
	public String doBackup() throws Exception {
		try {
			// A reserved space records its app id list; otherwise only the scope id is recorded,
			// and nothing beyond the info document is backed up.
			AccountInfo accInfo = isSpaceReserved ? new AccountInfo(requiredAppIds) : new AccountInfo(scopeId);
			accInfo.setBasicInfo(basicInfo);
			writeAccountInfoDoc(accInfo);
			if(isSpaceReserved) {
				if(isDCMRequest) {
					backupAccountData(accInfo);
				}	
				backupApps();
			}
			
		}
		catch (Exception ex) {
			// The stream is flagged as failed before the same exception is rethrown, so the caller
			// gets both the flag and the original cause.
			backupFailed = Boolean.TRUE;
			LOGGER.log(Level.SEVERE, "Exception Occurred ::: AccountBackupStream ::: doBackup() ", ex);
			throw ex;
		}
		return accountPathPrefix;
	}

	@Override
	protected void backupApps() throws Exception {
		// One job object is reused for every app: file inclusion, path, storage location and
		// request source are set once, and only the app id and retention change per iteration.
		AppBackupViaAccountSingleTaskJob appSingleTaskJob = new AppBackupViaAccountSingleTaskJob();
		if(includeFiles) {
			appSingleTaskJob.includeFiles();
		}
		appSingleTaskJob.setAccountPathPrefix(CPAUtil.concatenate(new String[] {accountPathPrefix,"/","applications"}));
		appSingleTaskJob.setStorageLocation(storageLocation);
		appSingleTaskJob.setRequestSource(requestSource);
		String appName = null;
		try {
			LOGGER.log(Level.SEVERE, "[AccountBackup] Account Backup Started for the screenName: {0}", new Object[] {basicInfo.getScreenName()});
			// Apps run in list order and the first failure ends the loop; appName then holds the
			// failing app for the failure log.
			for (Long appId : requiredAppIds) {
				appName = appIdVsLinkNameMap.get(appId);
				appSingleTaskJob.setAppId(appId);
				appSingleTaskJob.setRetentionPeriod(accountBackupRetentionPeriod);
				LOGGER.log(Level.SEVERE, "[AccountBackup] App Backup Started for the appName: {0}", new Object[] {appName});
				BackupRestoreManager.backupApp(appSingleTaskJob, basicInfo);
				LOGGER.log(Level.SEVERE, "[AccountBackup] App Backup Ended for the appName: {0}", new Object[] {appName});
			}
			LOGGER.log(Level.SEVERE, "[AccountBackup] Account Backup Ended for the screenName: {0}", new Object[] {basicInfo.getScreenName()});
		}
		catch(Exception ex) {
			LOGGER.log(Level.SEVERE, "[AccountBackup] App Backup Failed for the appName: {0}", new Object[] {appName});
			LOGGER.log(Level.SEVERE, "[AccountBackup] Account Backup Failed for the screenName: {0}", new Object[] {basicInfo.getScreenName()});
			throw ex;
		}
	}

}
