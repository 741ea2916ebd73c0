/*
 * Restores a whole account from one sequential zip stream. The constructor copies settings from
 * the task job and opens the stream. doRestore reads account info from the leading entries,
 * processes the IAM mapping if one is present, and passes this object to the BackupRestoreBean
 * looked up for the target scope. doRestoreAccount then reads the remaining entries and restores
 * one app per entry through a single reused job, recording old-to-new app ids. Every step moves
 * the same zip cursor forward, so the order of calls decides which entries each step sees.
 */
package com.zoho.creator.dmo.restore;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.commons.ds.collection.Pair;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.dmo.api.BackupRestoreStratusAPI;
import com.zoho.creator.dmo.bean.BackupRestoreBean;
import com.zoho.creator.dmo.manager.BackupRestoreManager;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.internal.commons.io.SingleZipReader;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class AccountSingleRestoreStream extends AccountRestoreStream {
	
	private static final Logger LOGGER = Logger.getLogger(AccountSingleRestoreStream.class.getName());

	/**
	 * This one stream is shared by readAccountInfo, initializeZipReader and the app loop, and each
	 * of them consumes entries from it.
	 */
	protected ZipInputStream acctZipInputStream;
	
	public AccountSingleRestoreStream(RestoreAccountParams restoreAccountParams) {
		boolean isMockDCM = false;
		AccountRestoreSingleTaskJob accountRestoreSingleTaskJob = (AccountRestoreSingleTaskJob) restoreAccountParams;
		this.iamMappingJSON = accountRestoreSingleTaskJob.getIamMappingJSON();
		this.targetScopeId = accountRestoreSingleTaskJob.getTargetScopeId();
		this.restoreParams = accountRestoreSingleTaskJob.getRestoreParams();
		this.currentTimeMillis = System.currentTimeMillis();
		this.requestSource = accountRestoreSingleTaskJob.getRequestSource();
		// A trailing slash is always appended, so a prefix of "acct" is stored as "acct/".
		this.acctPathPrefix = accountRestoreSingleTaskJob.getAcctFilePathPrefix()+"/";
		this.acctZipInputStream = new ZipInputStream(accountRestoreSingleTaskJob.getAcctFileInputStream());
		this.backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance(targetScopeId);
		// The container name is the start time followed by "_restore", for example
		// "12345_restore"; the finally block in doRestoreAccount removes it.
		this.containerName = CPAUtil.concatenate(new String[] {currentTimeMillis.toString(),"_","restore"});
		// isMockDCM is always false here, so the DCM flag depends only on the request source being
		// one of the two eDiscovery sources.
		this.isDCMRequest = isMockDCM || requestSource.equals(AppBackupRestoreEnums.RequestSource.EDISCOVERY_AGENT) || requestSource.equals(AppBackupRestoreEnums.RequestSource.EDISCOVERY_V1);
	}
	
	
	@Override
	public RestoreAccountOutput doRestore() throws Exception {
		//reads the account info before the apps are restored
		readAccountInfo();
		if(Objects.nonNull(iamMappingJSON)) {
			processIamFile();
		}
		BackupRestoreBean brBean =  (BackupRestoreBean) BeanUtil.lookup("BackupRestoreBean-NoTransaction", targetScopeId.toString());
		return brBean.restoreAccountFromStream(this);
	}

	public RestoreAccountOutput doRestoreAccount() throws Exception {
		// Validation runs before the try block, so if it fails, neither doRestoreCleanup nor the
		// container removal runs.
		accountRestoreValidator.validate();
		Map<Long, Long> oldVsNewAppIds = new HashMap<Long, Long>();
		String screenName = null;
		String appLinkName = null;
		try {
			// DCM requests restore account data first, and the loop below skips the application
			// limit check for them.
			if(isDCMRequest) {
				doRestoreData();
			}
			if(iamMappingJSON!=null) {
				// This adds to the shared restoreParams collection itself, which is then passed to
				// the app job below.
				restoreParams.add(AccountBackupRestoreEnums.RestoreParam.RETAIN_APP_OWNER);
			}
			// One job object serves every app; each loop pass overwrites its per-app name, display
			// name and prerequisite forms.
			AppRestoreViaAccountSingleTaskJob appRestoreViaAccountSingleTaskJob = new AppRestoreViaAccountSingleTaskJob();
			appRestoreViaAccountSingleTaskJob.setRestoreParams(restoreParams);
			appRestoreViaAccountSingleTaskJob.setZuidMap(oldVsNewZuidMap);
			appRestoreViaAccountSingleTaskJob.setCurrentTimeMillis(currentTimeMillis);
			appRestoreViaAccountSingleTaskJob.setBackupMethod(acctInfo.getBasicInfo().getBackupMethod());
			appRestoreViaAccountSingleTaskJob.setRequestSource(requestSource);
			screenName=AppCreatorUtil.getScreenNameFromZuid(AppCreatorUtil.getZohoSpaceId());
			LOGGER.log(Level.SEVERE, "accountrestore Account Restore Started for the screenName: {0}",new Object[] {screenName});
			appRestoreViaAccountSingleTaskJob.setAccountZipInputStream(acctZipInputStream);
			ZipEntry zipEntry = acctZipInputStream.getNextEntry();
			while(zipEntry != null){
				if(!isDCMRequest) {
					BackupRestoreUtil.validateApplicationLimit(targetScopeId);
				}
				// The app name is the text between the first slash and the last dot, so
				// "apps/sales.zip" gives "sales". An entry name with no dot makes substring throw.
				appLinkName = getAppNameFromEntryName(zipEntry.getName());
				String appDispName = (String) acctInfo.getAppLinkNameVsAppDispNames().get(appLinkName);
				Set<String> prereqFormLinkNames = appNameVsPrerequisiteFormsMap.get(appLinkName);
				appRestoreViaAccountSingleTaskJob.setNewAppLinkName(appLinkName);
				appRestoreViaAccountSingleTaskJob.setNewAppDispName(appDispName);
				// Apps with no entry in the prerequisite map get an empty set rather than null.
				appRestoreViaAccountSingleTaskJob.setInterAppLookupPrereqForms(prereqFormLinkNames == null ? new HashSet<String>() : prereqFormLinkNames);
				LOGGER.log(Level.SEVERE, "accountrestore App Restore Started for the appLinkName: {0}",new Object[] {appLinkName});
				RestoreAppOutput restoreAppOutput = BackupRestoreManager.restoreApp(appRestoreViaAccountSingleTaskJob);
				LOGGER.log(Level.SEVERE, "accountrestore App Restore Ended for the appLinkName: {0}",new Object[] {appLinkName});
				// Only apps that received a new id are recorded, so failed or skipped apps are
				// missing from both collections.
				if(restoreAppOutput.getNewAppId() != null) {
					restoredAppIdVsLinkName.add(new Pair<Long, String>(restoreAppOutput.getNewAppId(), appLinkName));
					oldVsNewAppIds.put(restoreAppOutput.getOldAppId(), restoreAppOutput.getNewAppId());
				}
				zipEntry = acctZipInputStream.getNextEntry();
			}
			LOGGER.log(Level.SEVERE, "accountrestore Account Restore Ended for the screenName: {0}",new Object[] {screenName});
			restoreAccountOutput.setOldVsNewAppIds(oldVsNewAppIds);
			restoreAccountOutput.setSpaceType(acctInfo.getSpaceType());
			return restoreAccountOutput;
		} catch (Exception e) {
			// appLinkName still holds the last app that was attempted, or null if the failure
			// happened before any entry was read.
			LOGGER.log(Level.SEVERE, "accountrestore fail ::: App Restore Failed for the appLinkName: {0}",new Object[] {appLinkName});
			LOGGER.log(Level.SEVERE, "accountrestore fail ::: Account Restore Failed for the screenName: {0} ",new Object[] {screenName});
			doRestoreCleanup();
			throw e;
		}
		finally {
			// This runs on both success and failure, so the temporary container never outlives the
			// restore call.
			if(backupRestoreStratusAPI.doesContainerExists(containerName)) {
				backupRestoreStratusAPI.removeContainer(containerName);
			}
		}
	}
	
	@Override
	protected void initializeZipReader() throws Exception{
		// One entry is skipped before the rest of the stream is wrapped.
		acctZipInputStream.getNextEntry();
		accountDataZipReader = new SingleZipReader(acctZipInputStream);
	}
	
	
	/**
	 * The first entry is skipped and the second is inspected. A nested accountData.zip is opened
	 * two levels deep to reach its first meta entry, while a bare accountInfo.xml is read in
	 * place. Any other name processes nothing, and a stream with fewer than two entries throws
	 * here.
	 */
	private void readAccountInfo() throws Exception{
		acctZipInputStream.getNextEntry();
		ZipEntry zipEntry = acctZipInputStream.getNextEntry();
		if (zipEntry.getName().endsWith("accountData.zip")) {
			this.accountDataZipReader = new SingleZipReader(acctZipInputStream);
			accountDataZipReader.getNextEntry();
			SingleZipReader metaZipReader = new SingleZipReader(accountDataZipReader.getInputStream());
			metaZipReader.getNextEntry();
			processAccountInfo(metaZipReader.getInputStream());
		}else if(zipEntry.getName().endsWith("accountInfo.xml")){
			processAccountInfo(acctZipInputStream);
		}
	}
	
	private String getAppNameFromEntryName(String fileName){
		return fileName.substring(fileName.indexOf("/")+1, fileName.lastIndexOf("."));
	}

	@Override
	public void close() throws Exception {
		// Closing the ZipInputStream also closes the job's underlying input stream.
		if(acctZipInputStream != null) {
			acctZipInputStream.close();
		}
	}
	
	
}
