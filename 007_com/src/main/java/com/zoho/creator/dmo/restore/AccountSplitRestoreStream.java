/*
 * Restores an account from a split backup under a path prefix, resuming from the execution status
 * saved on the job. doRestore reads the account info, processes the IAM mapping for eDiscovery
 * jobs, then restores in order: account data, account modules, then applications.
 * getAccountUnitType picks the step to start from. executionStatus is shared by every step: it is
 * persisted through SplitJobHandler and rebuilt after each application. chunkLimit is reduced by
 * the data step, replaced by the module step's result and handed to the application step.
 * deleteIntermediateContainer decides in doRestore's finally whether the temporary container is
 * removed.
 */
package com.zoho.creator.dmo.restore;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.commons.ds.collection.Pair;
import com.zoho.commons.io.FileWriter;
import com.zoho.commons.io.StorageLocation;
import com.zoho.commons.io.ex.MultiZipBatchLimitException;
import com.zoho.commons.util.CCommon;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.dmo.adapter.RestoreAdapterImpl;
import com.zoho.creator.dmo.api.BackupRestoreBufferApi;
import com.zoho.creator.dmo.api.BackupRestoreBufferApiImpl;
import com.zoho.creator.dmo.api.BackupRestoreStratusAPI;
import com.zoho.creator.dmo.buffer.BackupRestoreBufferUtil;
import com.zoho.creator.dmo.manager.BackupRestoreManager;
import com.zoho.creator.dmo.splitjob.SplitJobHandler;
import com.zoho.creator.dmo.splitjob.SplitJobInfo;
import com.zoho.creator.dmo.task.input.AccountSplitRestoreJobInput;
import com.zoho.creator.dmo.util.AccountBRStatus;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BRICConfig;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.internal.commons.io.FileWriterAdvanced;
import com.zoho.internal.commons.io.SingleZipReader;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;

public class AccountSplitRestoreStream extends AccountRestoreStream {
	private static final Logger LOGGER;

	/**
	 * Chunk budget for this run: starts at SCHEDULE_CHUNK_LIMIT, drops by one after the data
	 * restore, is replaced by the value restoreAccountModule returns, and is set on the job input
	 * before applications are restored.
	 */
	private int chunkLimit;
	private final Long taskTimeOut;//Deadline for the task execution, in epoch millis
	private final AccountSplitRestoreJobInput jobInput;
	private final SplitJobInfo jobInfo;
	/**
	 * Resumed from the job when one is stored; updateExecutionStatus swaps in a new instance after
	 * each application and keeps only the account-level status, platform flag and ZUID map.
	 */
	private AccountRestoreJobExecutionStatus executionStatus;
	
	private final StorageLocation storageLocation;
	/**
	 * Starts true and is set false only when a MultiZipBatchLimitException is caught, so that
	 * doRestore's finally block leaves the container in place.
	 */
	private boolean deleteIntermediateContainer;
	
	static {
		LOGGER = Logger.getLogger(AccountSplitRestoreStream.class.getName());
	}

	public AccountSplitRestoreStream(SplitJobInfo splitJobInfo) throws Exception {
		super();
		this.chunkLimit = BRICConfig.SCHEDULE_CHUNK_LIMIT;
		this.deleteIntermediateContainer = Boolean.TRUE;
		// The deadline counts from construction, not from the call to doRestore.
		this.taskTimeOut = System.currentTimeMillis() + BRICConfig.SCHEDULE_TIMEOUT;
		this.jobInfo = splitJobInfo;
		this.jobInput = (AccountSplitRestoreJobInput) splitJobInfo.getJobInput();
		// A job with no saved status starts with an empty one; a saved status is assumed to be an
		// AccountRestoreJobExecutionStatus.
		this.executionStatus = splitJobInfo.getJobExecutionStatus() != null ? (AccountRestoreJobExecutionStatus) splitJobInfo.getJobExecutionStatus() : new AccountRestoreJobExecutionStatus();
		this.restoreParams = jobInput.getRestoreParams();

		// The job's added time, not the current time, feeds the container name, so every run of
		// one job uses the same name: an added time of 42 gives "42_restore".
		this.currentTimeMillis = jobInfo.getAddedTime();
		if(jobInput.isEDiscoveryJob()) {
			this.service = AccountBackupRestoreEnums.Service.fromServiceName(jobInput.getEDiscoveryRequest().getServiceName());
			this.requestSource = AppBackupRestoreEnums.RequestSource.EDISCOVERY_AGENT;
			this.iamMappingJSON = jobInput.getEDiscoveryRequest().getIamMappingJSON();
		}
		else {
			this.requestSource = AppBackupRestoreEnums.RequestSource.NON_EDISCOVERY;
		}
		this.acctPathPrefix = jobInput.getAccountPathPrefix();
		this.storageLocation = jobInput.getStorageLocation();
		this.targetScopeId = AppCreatorUtil.getZohoSpaceId();
		this.backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance(targetScopeId);
		this.containerName = CCommon.concatenate(currentTimeMillis.toString(),"_","restore");
		// For a non-eDiscovery job requestSource is NON_EDISCOVERY, so only the mock DCM flag can
		// make this true.
		this.isDCMRequest = jobInput.isMockDCM() || requestSource.equals(AppBackupRestoreEnums.RequestSource.EDISCOVERY_AGENT) || requestSource.equals(AppBackupRestoreEnums.RequestSource.EDISCOVERY_V1);

		// The account-level status is reloaded by job id and overrides whatever the saved
		// execution status held.
		executionStatus.setAccountBRStatus(BackupRestoreUtil.getAccountBRStatus(splitJobInfo.getJobId()));

	}

	@Override
	public RestoreAccountOutput doRestore() throws Exception {
		try {
			// Must run first: acctInfo is read later to list applications, to look up display
			// names and in doPostRestore.
			readAccountInfo();
			if(jobInput.isEDiscoveryJob()) {
				processIamFile();
			}

			// Falls through on purpose: each unit type resumes the remaining restore steps
			AccountBackupRestoreEnums.AccountUnitType accountUnitType = getAccountUnitType();
			// A fresh job maps to ACCOUNT_DATA and runs data (DCM only), then modules, then
			// applications; a job resumed at APPLICATION runs only the application step.
			switch (accountUnitType) {
				case ACCOUNT_DATA:
					if(isDCMRequest) {
						doRestoreData();
					}
				case AI:
				case ZC_MODULE:
					// With prefix "p" the checked file is "p/modules_" followed by the sync-data
					// suffix and extension; modules are restored only when that file exists.
					if(storageLocation.doesFileExists(CCommon.concatenate(acctPathPrefix, "/", "modules", "_", AppBackupRestoreEnums.ContentType.SYNC_DATA.getFileSuffix(), AppBackupRestoreEnums.ContentType.SYNC_DATA.getFileExtension()))) {
						restoreAccountModule();
					}
				case APPLICATION:
					// Because the type is set here, restoreApps always takes its resume branch;
					// with no saved unit link name that branch returns every included application.
					executionStatus.setAccountUnitType(AccountBackupRestoreEnums.AccountUnitType.APPLICATION);
					restoreApps();
					break;
	
				default:
					break;
			}
			// Reached only when every step in the switch finished without throwing.
			doPostRestore();
			return restoreAccountOutput;
		}
		catch(Exception e) {
			// After a batch-limit exception the container is kept and no cleanup runs; other
			// failures trigger cleanup unless the job is a mock DCM job, and the exception is
			// always rethrown.
			if(e instanceof MultiZipBatchLimitException) {
				deleteIntermediateContainer = false;
			}
			else if(!jobInput.isMockDCM()) {
				doRestoreCleanup();
			}
			throw e;
		}
		finally {
			// Runs on both success and failure, and removes the container only while the flag is
			// still true and the container exists.
			if(deleteIntermediateContainer) {
				if(backupRestoreStratusAPI.doesContainerExists(containerName)) {
					backupRestoreStratusAPI.removeContainer(containerName);
				}
			}
		}
	}
	
	@Override
	protected void initializeZipReader() throws Exception {
		// Opens "<prefix>/accountData.zip" from the job's storage location; doRestoreData closes
		// it.
		String dataZipPath = CCommon.concatenate(acctPathPrefix, "/", "accountData", ".zip");
		this.accountDataZipReader = new SingleZipReader(storageLocation.getInputStream(dataZipPath));
	}
	
	@Override
	public void close() throws Exception {}

	private void restoreApps() throws Exception {
		// The screen name is used only in log messages.
		String screenName = AppCreatorUtil.getScreenNameFromZuid(AppCreatorUtil.getZohoSpaceId());
		BackupRestoreBufferApiImpl.BufferId bufferId = null;
		// The buffer id is fetched only for eDiscovery agent requests; the write that uses it has
		// the same condition, so a null id is never used.
		if(requestSource.equals(AppBackupRestoreEnums.RequestSource.EDISCOVERY_AGENT)) {
			bufferId = BackupRestoreBufferApi.getInstance().getBufferId(new BackupRestoreBufferApi.BufferKey(jobInfo.getJobId(), BackupRestoreBufferUtil.ComponentType.OLD_VS_NEW_APP_IDS, targetScopeId));
		}
		try {
			// Stores the chunk budget, already reduced by the data and module steps, and the
			// deadline on the job input.
			jobInput.setChunkLimit(chunkLimit);
			jobInput.setTaskTimeOut(taskTimeOut);

			executionStatus.setPlatformApp(BackupRestoreUtil.isPlatformAccount(service));
			executionStatus.setOldVsNewZuids(oldVsNewZuidMap);
			List<String> requiredAppLinkNames;
			// Resume branch. Example: included apps [a, b, c] with saved link name b and status
			// FAILED gives [b, c], then [c] after removal; a, if it earlier succeeded, is recorded
			// as already restored.
			if(executionStatus.getAccountUnitType() != null && executionStatus.getAccountUnitType().equals(AccountBackupRestoreEnums.AccountUnitType.APPLICATION)) {
				requiredAppLinkNames = getRequiredAppsForSplitBackup(executionStatus.getAccountUnitLinkName());
				if(Objects.nonNull(executionStatus.getAppStatus()) && (executionStatus.getAppStatus().equals(AccountBRStatus.AppStatus.SKIPPED) || executionStatus.getAppStatus().equals(AccountBRStatus.AppStatus.FAILED))) {
					requiredAppLinkNames.remove(executionStatus.getAccountUnitLinkName());
					updateExecutionStatus();
				}
			}
			else {
				requiredAppLinkNames = getRequiredAppsForSplitBackup();
			}

			LOGGER.log(Level.SEVERE, "[AccountSplitRestore] App restore Started for the screenName: {0}", new Object[] { screenName });
			for (String appLinkName : requiredAppLinkNames) {
				AccountBRStatus.ApplicationStatus applicationStatus = null;
				try {
					applicationStatus = BackupRestoreUtil.createApplicationStatus(executionStatus, appLinkName);
					// An application is restored only when it has no prerequisite entry or its
					// iterator is exhausted; otherwise it is marked SKIPPED.
					Iterator<String> prerequisiteApps = dependentAppVsPrerequisiteApps.get(appLinkName);
					if(Objects.isNull(prerequisiteApps) || !prerequisiteApps.hasNext()) {
						if(!isDCMRequest) {
							// The application limit is checked only for non-DCM requests.
							BackupRestoreUtil.validateApplicationLimit(targetScopeId);
						}
						executionStatus.setAppLinkName(appLinkName);
						// The prefix ends with a slash, e.g. "p/".
						executionStatus.setZipPrefix(CCommon.concatenate(acctPathPrefix, "/"));
						executionStatus.setInterAppLookupPrereqForms(appNameVsPrerequisiteFormsMap.get(appLinkName));
						executionStatus.setAppDisplayName((String) acctInfo.getAppLinkNameVsAppDispNames().get(appLinkName));

						try {
							LOGGER.log(Level.SEVERE, "[AccountSplitRestore] App restore Started for the appName: {0}", new Object[] { appLinkName });
							// restoreApp gets the shared executionStatus; the following reset
							// keeps this app's per-app fields from leaking into the next one.
							RestoreAppOutput restoreAppOutput = BackupRestoreManager.restoreApp(jobInfo, executionStatus);
							updateExecutionStatus();
							restoredAppIdVsLinkName.add(new Pair<Long, String>(restoreAppOutput.getNewAppId(), appLinkName));
							if(requestSource.equals(AppBackupRestoreEnums.RequestSource.EDISCOVERY_AGENT)) {
								// Each old-to-new app id pair goes into the buffer that
								// writeRestoreAccountOutput reads back.
								BackupRestoreBufferApi.getInstance().writeBufferDataRow(bufferId, Collections.singletonMap(restoreAppOutput.getOldAppId(), restoreAppOutput.getNewAppId()));
							}
							applicationStatus.setStatus(AccountBRStatus.AppStatus.SUCCESS);
							dependentAppVsPrerequisiteApps.removeForRef(appLinkName);
							LOGGER.log(Level.SEVERE, "[AccountSplitRestore] App restore Ended for the appName: {0}", new Object[] { appLinkName });
						}
						catch(MultiZipBatchLimitException exception) {
							deleteIntermediateContainer = false;
							throw exception;
						}
						catch(Exception exception) {
							LOGGER.log(Level.SEVERE, "[AccountSplitRestore] App Restore Failed for the appLinkName: {0}", new Object[] { executionStatus.getAppLinkName() });
							LOGGER.log(Level.SEVERE, "[AccountSplitRestore] App Restore Failed Exception : ", exception);
							applicationStatus.setExceptionMessage(exception.getMessage());
							applicationStatus.setStatus(AccountBRStatus.AppStatus.FAILED);
							executionStatus.setAccountUnitLinkName(appLinkName);
							executionStatus.setAppStatus(AccountBRStatus.AppStatus.FAILED);
							// Persisted before the reset, so a resumed job sees this app as FAILED
							// and drops it from its list.
							SplitJobHandler.updateExecutionStatus(jobInfo.getJobId(), executionStatus);
							updateExecutionStatus();
						}
					}
					else {
						// A skipped app is persisted with batch number 0 and type APPLICATION,
						// which lets a later run resume from it.
						executionStatus.setAccountUnitLinkName(appLinkName);
						executionStatus.setAppStatus(AccountBRStatus.AppStatus.SKIPPED);
						executionStatus.setBatchNumber(0);
						executionStatus.setAccountUnitType(AccountBackupRestoreEnums.AccountUnitType.APPLICATION);
						applicationStatus.setStatus(AccountBRStatus.AppStatus.SKIPPED);
						SplitJobHandler.updateExecutionStatus(jobInfo.getJobId(), executionStatus);
						updateExecutionStatus();
						LOGGER.log(Level.SEVERE, "[AccountSplitRestore] App restore Skipped for the appLinkName: {0}", new Object[] { appLinkName });
					}
				}
				finally {
					// Stays null if createApplicationStatus threw, and then nothing is logged.
					if(applicationStatus != null && applicationStatus.getStatus() != null) {
						BackupRestoreUtil.logApplicationStatus(applicationStatus);
					}
				}
				LOGGER.log(Level.SEVERE, "[AccountSplitRestore] App restore Ended for the appName: {0}", new Object[] { appLinkName });
			}
			LOGGER.log(Level.SEVERE, "[AccountSplitRestore] App restore Ended for the screenName: {0}", new Object[] { screenName });

			// Failures collected during the loop surface here as one RuntimeException; the generic
			// catch logs and rethrows it, and doRestore then runs cleanup.
			if(executionStatus.getAccountBRStatus().isFailed()) {
				throw new RuntimeException("Following applications failed to restore: " + executionStatus.getAccountBRStatus().getFailureMessage());
			}
			
		}
		catch(MultiZipBatchLimitException multiZipBatchLimitException) {
			deleteIntermediateContainer = false;
			throw multiZipBatchLimitException;
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "accountrestore fail ::: App Restore Failed for the appLinkName: {0}", new Object[] { executionStatus.getAppLinkName() });
			LOGGER.log(Level.SEVERE, "accountrestore fail ::: Account Restore Failed for the screenName: {0}", new Object[] { screenName });
			throw e;
		}
	}

	private void restoreAccountModule() throws Exception {
		// The module restore receives the same prefix, deadline, chunk budget, storage location
		// and job identity as the application restore.
		AccountModulesRestoreSplitJob accountModulesRestoreSplitJob = new AccountModulesRestoreSplitJob();
		accountModulesRestoreSplitJob.setAcctFilePathPrefix(CCommon.concatenate(acctPathPrefix, "/"));
		accountModulesRestoreSplitJob.setTaskProcessTimeOut(taskTimeOut);
		accountModulesRestoreSplitJob.setChunkLimit(chunkLimit);
		accountModulesRestoreSplitJob.setRequestSource(requestSource);
		accountModulesRestoreSplitJob.setStorageLocation(storageLocation);
		accountModulesRestoreSplitJob.setJobId(jobInfo.getJobId());
		accountModulesRestoreSplitJob.setJobType(jobInfo.getJobType());
		accountModulesRestoreSplitJob.setModifiedTime(jobInfo.getModifiedTime());
		// The returned value becomes the chunk budget left for applications.
		this.chunkLimit = BackupRestoreManager.restoreAccountModule(accountModulesRestoreSplitJob);
	}

	private void readAccountInfo() throws Exception {
		// Reads "<prefix>/accountInfo.xml"; try-with-resources closes the stream even if parsing
		// fails.
		String acctInfoFilePath = CCommon.concatenate(acctPathPrefix, "/", "accountInfo.xml");
		try (InputStream inputStream = storageLocation.getInputStream(acctInfoFilePath)) {
			processAccountInfo(inputStream);
		}
	}
	
	@Override
	protected void processAccountInfo(InputStream inputStream) throws Exception {
		super.processAccountInfo(inputStream);
		// Runs after the parent has parsed the document, so the validator receives the parsed
		// account info.
		this.accountRestoreValidator.setAcctInfoDocument(acctInfoDocument);
	}

	@Override
	protected void doRestoreData() throws Exception {
		try {
			// The reader is closed whether or not the data restore succeeds; the status is updated
			// only on success.
			super.doRestoreData();
			updateAccountRestoreStatus();
		}
		finally {
			if(accountDataZipReader != null) {
				accountDataZipReader.close();
			}
		}
	}

	private void updateAccountRestoreStatus() throws Exception {
		// With SCHEDULE_CHUNK_LIMIT 10 the budget becomes 9 and the batch number 1.
		this.chunkLimit = this.chunkLimit - 1;
		executionStatus.setBatchNumber(BRICConfig.SCHEDULE_CHUNK_LIMIT - chunkLimit);
		executionStatus.setAccountUnitType(AccountBackupRestoreEnums.AccountUnitType.ACCOUNT_DATA);
		SplitJobHandler.updateExecutionStatus(jobInfo.getJobId(), executionStatus);

		BackupRestoreUtil.writeSplitJobStepLog(jobInfo, AppBackupRestoreEnums.ContentType.DATA, 1, "Account_Data", null);
	}

	/**
	 * A saved type other than ACCOUNT_DATA is returned as is; otherwise content type DATA maps to
	 * ZC_MODULE, and anything else, including no saved status, maps to ACCOUNT_DATA.
	 */
	private AccountBackupRestoreEnums.AccountUnitType getAccountUnitType() {
		if(executionStatus.getAccountUnitType() != null && !executionStatus.getAccountUnitType().equals(AccountBackupRestoreEnums.AccountUnitType.ACCOUNT_DATA)) {
			return executionStatus.getAccountUnitType();
		}
		if(executionStatus.getContentType() != null && executionStatus.getContentType().equals(AppBackupRestoreEnums.ContentType.DATA)) {
			return AccountBackupRestoreEnums.AccountUnitType.ZC_MODULE;
		}
		return AccountBackupRestoreEnums.AccountUnitType.ACCOUNT_DATA;
	}	

	private List<String> getRequiredAppsForSplitBackup() throws Exception {
		return getRequiredAppsForSplitBackup(null);
	}
	
	/**
	 * A null name returns every included app. Otherwise apps before the named one are skipped, and
	 * collection starts at the named app itself. If the name is not found, the list is empty.
	 */
	private List<String> getRequiredAppsForSplitBackup(String currentAppLinkName) throws Exception {
		List<String> requiredApps = new ArrayList<>();
		boolean doFetch = Objects.isNull(currentAppLinkName);
		Map<String, AccountBRStatus.ApplicationStatus> applicationStatusMap = executionStatus.getAccountBRStatus().getApplicationStatuses();
		for(String appLinkName : acctInfo.getIncludedAppLinkNames()) {
			if(Objects.nonNull(currentAppLinkName) && currentAppLinkName.equals(appLinkName)) {
				doFetch = true;
			}
			if(doFetch) {
				requiredApps.add(appLinkName);
			}
			else {
				// Apps before the resume point that earlier succeeded are recorded with their
				// current application id, looked up by link name.
				if(Objects.nonNull(applicationStatusMap.get(appLinkName)) && applicationStatusMap.get(appLinkName).getStatus().equals(AccountBRStatus.AppStatus.SUCCESS)) {
					dependentAppVsPrerequisiteApps.removeForRef(appLinkName);
					restoredAppIdVsLinkName.add(new Pair<Long, String>(CPAImplUtil.MMB.getApplication(appLinkName).getApplicationId(), appLinkName));
				}
			}
		}
		return requiredApps;
	}

	private void doPostRestore() throws Exception {
		if(requestSource.equals(AppBackupRestoreEnums.RequestSource.EDISCOVERY_AGENT)) {
			// The output file is written only when the space type equals 3.
			if(acctInfo.getSpaceType().equals(3)) {
				writeRestoreAccountOutput();
			}
			EDiscoveryRequest eDiscoveryRequest = jobInput.getEDiscoveryRequest();
			// The zip is read from the eDiscovery export path, not from the job's storage
			// location.
			String accountDataZipPath = CCommon.concatenate(eDiscoveryRequest.getDCExportMeta("creatorAcctFilePathPrefix").toString(), "/", "accountData", ".zip");
			try (SingleZipReader accountDataZipReader = new SingleZipReader(eDiscoveryRequest.getInputStream(accountDataZipPath))) {
				ZipEntry zipEntry;
				while(Objects.nonNull(zipEntry = accountDataZipReader.getNextEntry())) {
					// Takes the part after the last slash; a name without a slash is used whole,
					// since lastIndexOf returns -1.
					String fileName = zipEntry.getName().substring(zipEntry.getName().lastIndexOf("/") + 1);
					if(fileName.equals("subscriptionsAndUsages.zip")) {
						RestoreAdapterImpl.getInstance().restoreSubscriptionsAndUsages(acctInfo.getPlanNumber(), new ZipInputStream(accountDataZipReader.getInputStream()));
					}
					else if(fileName.equals("customApis.json")) {
						JSONObject jsonObject = new JSONObject(BackupRestoreUtil.getFileContent(accountDataZipReader.getInputStream()));
						RestoreAdapterImpl.getInstance().restoreCustomAPIs(jsonObject, oldVsNewZuidMap);
					}
				}
			}
		}
	}

	private void writeRestoreAccountOutput() throws Exception {
		// The output, including the buffered old-to-new app ids, is written as
		// creatorImportOutput.json in the job's storage location.
		restoreAccountOutput.setScreenName(SpaceUtil.getScreenNameFromZid(jobInput.getEDiscoveryRequest().getZid()));
		restoreAccountOutput.setOldVsNewAppIds(BackupRestoreBufferApi.getInstance().readBufferDataRows(new BackupRestoreBufferApi.BufferKey(jobInfo.getJobId(), BackupRestoreBufferUtil.ComponentType.OLD_VS_NEW_APP_IDS, AppCreatorUtil.getZohoSpaceId())));
		try(FileWriter fileWriter = new FileWriterAdvanced(storageLocation.getOutputStream("creatorImportOutput.json"))) {
			fileWriter.write(restoreAccountOutput.toString().getBytes());
		}
	}

	@Override
	protected Map<String, Long> restoreAccountUsers() throws Exception {
		Map<String, Long> userInfoVsUserId = super.restoreAccountUsers();
		// The user map is buffered only for DCM requests, and only when it is not empty.
		if(this.isDCMRequest && !userInfoVsUserId.isEmpty()) {
			BackupRestoreBufferApiImpl.BufferId bufferId = BackupRestoreBufferApi.getInstance().getBufferId(new BackupRestoreBufferApi.BufferKey(jobInfo.getJobId(), BackupRestoreBufferUtil.ComponentType.USER_INFO_VS_USER_ID, targetScopeId));
			BackupRestoreBufferApi.getInstance().writeBufferDataRow(bufferId, userInfoVsUserId);
		}
		return userInfoVsUserId;
	}

	private void updateExecutionStatus() {
		// Only the account-level status survives the reset; app link name, batch number, app
		// status and unit link name start empty again.
		AccountBRStatus accountBRStatus = executionStatus.getAccountBRStatus();
		executionStatus = new AccountRestoreJobExecutionStatus();
		executionStatus.setAccountUnitType(AccountBackupRestoreEnums.AccountUnitType.APPLICATION);
		executionStatus.setAccountBRStatus(accountBRStatus);
		executionStatus.setPlatformApp(BackupRestoreUtil.isPlatformAccount(service));
		executionStatus.setOldVsNewZuids(oldVsNewZuidMap);
	}
}
