/*
 * Restores an account backup into a target scope in one of two modes, chosen in the constructor
 * from the type of the parameters: a single-task job reading everything from one zip stream
 * (V4_1), or a resumable split job reading files from a storage location (SB1). doRestore sends
 * SB1 to doSplitRestore; otherwise it reads the account info, applies the IAM user mapping, and
 * hands this object to a looked-up bean. In split mode the previous job status picks where to
 * resume, and the run goes from account data to account modules to apps and then to post-restore
 * steps. The steps share the old-to-new user id map, the prerequisite-form map built while parsing
 * the account info, and the list of restored apps that cleanup removes on failure. An intermediate
 * container named from the restore time is removed afterwards, except after a
 * MultiZipBatchLimitException.
 */
package com.zoho.creator.dmo.restore;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.commons.ds.collection.Pair;
import com.zoho.commons.io.FileWriter;
import com.zoho.commons.io.StorageLocation;
import com.zoho.commons.io.ZipReader;
import com.zoho.commons.io.ex.MultiZipBatchLimitException;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.dmo.adapter.DeletionAdapterImpl;
import com.zoho.creator.dmo.adapter.RestoreAdapter;
import com.zoho.creator.dmo.adapter.RestoreAdapterImpl;
import com.zoho.creator.dmo.api.BackupRestoreBufferApi;
import com.zoho.creator.dmo.api.BackupRestoreBufferApiImpl;
import com.zoho.creator.dmo.api.BackupRestoreStratusAPI;
import com.zoho.creator.dmo.bean.BackupRestoreBean;
import com.zoho.creator.dmo.buffer.BackupRestoreBufferUtil;
import com.zoho.creator.dmo.info.AccountInfo;
import com.zoho.creator.dmo.info.AppPackageDetails;
import com.zoho.creator.dmo.backup.CompanyInfo;
import com.zoho.creator.dmo.job.SplitJobEnums;
import com.zoho.creator.dmo.manager.BackupRestoreManager;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BRICConfig;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.DMOAccountUser;
import com.zoho.creator.dmo.util.SplitJobUtil;
import com.zoho.creator.dmo.validator.AccountRestoreValidator;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.impl.ZCAccountImpl;
import com.zoho.internal.commons.io.FileWriterAdvanced;
import com.zoho.internal.commons.io.SingleZipReader;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * AutoCloseable so try-with-resources can close the outer account zip stream; instances are only
 * built through getInstance.
 */
public class AccountRestoreStream implements AutoCloseable {
	private static final Logger LOGGER = Logger.getLogger(AccountRestoreStream.class.getName());

	/**
	 * Outer account zip, set only in single-task mode. It is read strictly in sequence, so the
	 * order of getNextEntry calls across readAccountInfo, doRestoreData and doRestoreAccount
	 * decides which entry each step sees.
	 */
	private ZipInputStream acctZipInputStream;
	private JSONObject iamMappingJSON;
	/**
	 * Old user id to new user id, filled by getUserFromIamJson and passed by reference to user
	 * restore, platform data restore and every app restore job.
	 */
	private Map<Long, Long> oldVsNewZuidMap = new HashMap<>();
	private Long targetScopeId;
	private AccountInfo acctInfo;
	/**
	 * Wall-clock time in single-task mode, the job's added time in split mode, so a resumed split
	 * job derives the same containerName; for example 1000 gives "1000_restore".
	 */
	private Long currentTimeMillis;
	private RestoreAccountOutput restoreAccountOutput;
	private StorageLocation storageLocation;
	/**
	 * Single-task mode appends "/" here, while split mode uses the job's prefix as given; every
	 * storage path is built by plain concatenation onto it.
	 */
	private final String acctPathPrefix;
	private final Set<AccountBackupRestoreEnums.RestoreParam> restoreParams;
	private AppBackupRestoreEnums.RequestSource requestSource = AppBackupRestoreEnums.RequestSource.NON_EDISCOVERY;
	/**
	 * Reader over accountData.zip shared with the helper methods, which read whatever entry
	 * doRestoreData has just positioned it on.
	 */
	private SingleZipReader accountDataZipReader;
	private final AccountRestoreData accountRestoreData;
	private final RestoreAdapter<ZCApplication, ApplicationBean, WorkflowBean, AccountInfo, AppPackageDetails> restoreAdapter;

	private AccountRestoreSplitJob accountRestoreSplitJob;
	private AccountRestoreJobStatus previousJobStatus;
	/**
	 * Remaining chunk budget for this run: lowered by updateAccountRestoreStatus, replaced by the
	 * value restoreAccountModule returns, then handed to the app split job.
	 */
	private int chunkLimit = BRICConfig.SCHEDULE_CHUNK_LIMIT;
	private final String containerName;
	private final AppBackupRestoreEnums.BackupMethod backupMethod;
	/**
	 * Cleared when a MultiZipBatchLimitException occurs so the finally block in doSplitRestore
	 * keeps the intermediate container for the next run.
	 */
	private boolean deleteIntermediateContainer = Boolean.TRUE;
	/**
	 * Apps restored so far (in split mode this includes apps restored in earlier runs), used by
	 * doRestoreCleanup to remove them after a failure.
	 */
	private List<Pair<Long, String>> restoredAppIdVsLinkName = new ArrayList<>();
	/**
	 * App link name to the form link names other apps look up in it, filled from the account info
	 * before any app is restored.
	 */
	private Map<String, Set<String>> appNameVsPrerequisiteFormsMap = new HashMap<>();
	/**
	 * Absolute deadline fixed at construction, shared by the module and app split jobs.
	 */
	private final Long taskTimeOut = System.currentTimeMillis() + BRICConfig.SCHEDULE_TIMEOUT;
	private AccountBackupRestoreEnums.Service service = AccountBackupRestoreEnums.Service.CREATOR;
	private final BackupRestoreStratusAPI backupRestoreStratusAPI;

	private AccountRestoreValidator accountRestoreValidator;

	/**
	 * Any parameter object that is not an AccountRestoreSingleTaskJob is cast to
	 * AccountRestoreSplitJob, so other types fail with ClassCastException. Only the single-task
	 * branch creates the zip stream and the validator; the split branch leaves both null.
	 */
	private AccountRestoreStream(RestoreAccountParams restoreAccountParams) throws Exception {
		restoreAdapter = RestoreAdapterImpl.getInstance();
		accountRestoreData = AccountRestoreDataImpl.getInstance();
		restoreAccountOutput = new RestoreAccountOutput();
		
		if (restoreAccountParams instanceof AccountRestoreSingleTaskJob) {
			AccountRestoreSingleTaskJob accountRestoreSingleTaskJob = (AccountRestoreSingleTaskJob) restoreAccountParams;
			iamMappingJSON = accountRestoreSingleTaskJob.getIamMappingJSON();
			targetScopeId = accountRestoreSingleTaskJob.getTargetScopeId();
			restoreParams = accountRestoreSingleTaskJob.getRestoreParams();
			currentTimeMillis = System.currentTimeMillis();
			requestSource = accountRestoreSingleTaskJob.getRequestSource();
			acctPathPrefix = accountRestoreSingleTaskJob.getAcctFilePathPrefix() + "/";
			// Wraps the job's input stream; the whole single-task restore then reads this one
			// stream in order.
			acctZipInputStream = new ZipInputStream(accountRestoreSingleTaskJob.getAcctFileInputStream());
			backupMethod = AppBackupRestoreEnums.BackupMethod.V4_1;
			accountRestoreValidator = AccountRestoreValidator.newInstance();
		}
		else {
			accountRestoreSplitJob = (AccountRestoreSplitJob) restoreAccountParams;
			previousJobStatus = (AccountRestoreJobStatus) accountRestoreSplitJob.getSplitJobStatus();
			restoreParams = accountRestoreSplitJob.getRestoreParams();
			currentTimeMillis = accountRestoreSplitJob.getAddedTime();
			// Only an eDiscovery request changes the service and source and supplies an IAM
			// mapping; without it the split restore never reads any user mapping.
			if (Objects.nonNull(accountRestoreSplitJob.getEDiscoveryRequest())){
				service = AccountBackupRestoreEnums.Service.fromServiceName(accountRestoreSplitJob.getEDiscoveryRequest().getServiceName());
				requestSource = AppBackupRestoreEnums.RequestSource.EDISCOVERY_AGENT;
				iamMappingJSON = accountRestoreSplitJob.getEDiscoveryRequest().getIamMappingJSON();
			}
			else {
				requestSource = AppBackupRestoreEnums.RequestSource.NON_EDISCOVERY;
			}
			acctPathPrefix = accountRestoreSplitJob.getAcctFilePathPrefix();
			storageLocation = accountRestoreSplitJob.getStorageLocation();
			backupMethod = AppBackupRestoreEnums.BackupMethod.SB1;
			// Split restores always target the current space id rather than a scope taken from the
			// job.
			targetScopeId = AppCreatorUtil.getZohoSpaceId();
		}
		
		// The storage API is bound to the scope known at construction; a later setTargetScopeId
		// does not rebind it.
		this.backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance(targetScopeId);
		// Container name is "<time>_restore", removed in the finally blocks of both restore paths.
		containerName = CPAUtil.concatenate(currentTimeMillis.toString(), "_", "restore");
	}

	public static AccountRestoreStream getInstance(RestoreAccountParams restoreAccountParams) throws Exception {
		return new AccountRestoreStream(restoreAccountParams);
	}

	/**
	 * Sets the given target scope id to restore account
	 * @param targetScopeId id of the target scope
	 */
	public void setTargetScopeId(Long targetScopeId) {
		// Affects the later bean lookup in doRestore and the application-limit checks, not the
		// storage API already created in the constructor.
		this.targetScopeId = targetScopeId;
	}

	/**
	 * Fetches the required data from the stream and restores the account into the target scope
	 * @return the output of the account restore
	 * @throws Exception
	 */
	public RestoreAccountOutput doRestore() throws Exception {
		if (backupMethod.equals(AppBackupRestoreEnums.BackupMethod.SB1)) {
			return doSplitRestore();
		}
		
		// readAccountInfo must run first, because processIamFile reads the admin user id from
		// acctInfo, and in single-task mode it consumes the leading zip entries before the apps.
		readAccountInfo();
		if (Objects.nonNull(iamMappingJSON)) {
			processIamFile();
		}
		// The bean is looked up per target scope, which is passed as a string.
		BackupRestoreBean brBean = (BackupRestoreBean) BeanUtil.lookup("BackupRestoreBean-NoTransaction", targetScopeId.toString());
		return brBean.restoreAccountFromStream(this);
	}

	/**
	 * Runs the split job restore of the account into the target scope, resuming from the previous job status
	 * @return the output of the account restore
	 * @throws Exception
	 */
	public RestoreAccountOutput doSplitRestore() throws Exception {
		try {
			readAccountInfo();
			// In split mode the IAM mapping comes only from an eDiscovery request, so this guard
			// matches where the constructor set iamMappingJSON.
			if (Objects.nonNull(accountRestoreSplitJob.getEDiscoveryRequest())) {
				processIamFile();
			}
			AccountBackupRestoreEnums.AccountUnitType accountUnitType = getAccountUnitType();
			// Cases fall through, so resuming at an earlier unit also runs every later unit. With
			// no previous status this runs account data (for agent or mock requests), then modules
			// if their sync file exists, then apps and post-restore; a previous APPLICATION status
			// runs only apps and post-restore.
			switch (accountUnitType) {
				case ACCOUNT_DATA:
					if (requestSource.equals(AppBackupRestoreEnums.RequestSource.EDISCOVERY_AGENT) ||
							accountRestoreSplitJob.isMockDCM()) {
						doRestoreData();
					}
					// falls through to the module restore
					
				case AI:
				case ZC_MODULE:
					// Builds the module sync file name from the SYNC_DATA content type's suffix
					// and extension, prefixed with "modules_".
					String syncDataFile = CPAUtil.concatenate("modules","_",AppBackupRestoreEnums.ContentType.SYNC_DATA.getFileSuffix(),AppBackupRestoreEnums.ContentType.SYNC_DATA.getFileExtension());
					// Module restore is skipped when the backup has no module sync file.
					if (storageLocation.doesFileExists(CPAUtil.concatenate(acctPathPrefix, syncDataFile))) {
						restoreAccountModule();
					}
					// falls through to the app restore
					
				case APPLICATION:
					splitJobRestoreApps();
					doPostRestore();
					break;
					
				default:
					// Any other unit type runs only the post-restore step.
					doPostRestore();
			}
			return restoreAccountOutput;
		}
		catch(Exception e) {
			// A batch limit means the run must continue later, so restored apps are kept and the
			// container is preserved; any other failure first removes what was restored. The
			// exception is rethrown in both cases.
			if (e instanceof MultiZipBatchLimitException) {
				deleteIntermediateContainer = false;
			}
			else {
				doRestoreCleanup();
			}
			throw e;
		}
		
		finally {
			// Runs on success and on failure; the container survives only when
			// deleteIntermediateContainer was cleared.
			if (deleteIntermediateContainer && backupRestoreStratusAPI.doesContainerExists(containerName)) {
				backupRestoreStratusAPI.removeContainer(containerName);
			}
		}
	}
	
	/**
	 * Fetches the required data from the stream and restores the account into the target scope
	 * @return the output of the account restore
	 * @throws Exception
	 */
	public RestoreAccountOutput doRestoreAccount() throws Exception {
		// The validator exists only in single-task mode, and processAccountInfo has already given
		// it the account info document.
		accountRestoreValidator.validate();
		Map<Long, Long> oldVsNewAppIds = new HashMap<>();
		String screenName = null;
		String appLinkName = null;
		try {
			// Account-level data (company, users, emails, platform data) is restored only for
			// eDiscovery sources; for these the next zip entry must be accountData.zip.
			if (requestSource.equals(AppBackupRestoreEnums.RequestSource.EDISCOVERY_V1) || requestSource.equals(AppBackupRestoreEnums.RequestSource.EDISCOVERY_AGENT)) {
				doRestoreData();
			}
			
			if(iamMappingJSON != null ) {
				restoreParams.add(AccountBackupRestoreEnums.RestoreParam.RETAIN_APP_OWNER); // adding retain app owner to restore applications from the account (value of which is obtained from iam mapping file)
			}
			
			// One job object serves every app; only the per-app fields are reset in the loop, so
			// settings made here carry over to all apps.
			AppRestoreViaAccountSingleTaskJob appRestoreViaAccountSingleTaskJob = new AppRestoreViaAccountSingleTaskJob();
			
			appRestoreViaAccountSingleTaskJob.setRestoreParams(restoreParams);
			appRestoreViaAccountSingleTaskJob.setZuidMap(oldVsNewZuidMap);
			appRestoreViaAccountSingleTaskJob.setCurrentTimeMillis(currentTimeMillis);
			appRestoreViaAccountSingleTaskJob.setBackupMethod(acctInfo.getBasicInfo().getBackupMethod());
			appRestoreViaAccountSingleTaskJob.setRequestSource(requestSource);
			screenName = AppCreatorUtil.getScreenNameFromZuid(AppCreatorUtil.getZohoSpaceId());
			LOGGER.log(Level.SEVERE,"accountrestore Account Restore Started for the screenName: {0}", new Object[] {screenName});
			// The app restore reads the app's content from the same stream, positioned at the
			// entry just returned by getNextEntry.
			appRestoreViaAccountSingleTaskJob.setAccountZipInputStream(acctZipInputStream);
			// Every entry left after the account info and data entries is treated as one app.
			ZipEntry zipEntry = acctZipInputStream.getNextEntry();
			
			while (zipEntry != null) {
				// The application limit is checked before each app only for requests outside
				// eDiscovery.
				if (requestSource.equals(AppBackupRestoreEnums.RequestSource.NON_EDISCOVERY)) {
					BackupRestoreUtil.validateApplicationLimit(targetScopeId);
				}
				
				appLinkName = getAppNameFromEntryname(zipEntry.getName());
				String appDispName = acctInfo.getAppLinkNameVsAppDispNames().get(appLinkName);
				Set<String> prereqFormLinkNames = appNameVsPrerequisiteFormsMap.get(appLinkName);
				
				appRestoreViaAccountSingleTaskJob.setNewAppLinkName(appLinkName);
				appRestoreViaAccountSingleTaskJob.setNewAppDispName(appDispName);
				// Apps that no other app looks up in get an empty set rather than null.
				appRestoreViaAccountSingleTaskJob.setInterAppLookupPrereqForms(prereqFormLinkNames == null ? new HashSet<>() : prereqFormLinkNames);
				LOGGER.log(Level.SEVERE,"accountrestore App Restore Started for the appLinkName: {0}", new Object[] {appLinkName});
				
				RestoreAppOutput restoreAppOutput = BackupRestoreManager.restoreApp(appRestoreViaAccountSingleTaskJob);
				
				LOGGER.log(Level.SEVERE,"accountrestore App Restore Ended for the appLinkName: {0}", new Object[] {appLinkName});
				
				// Only apps that returned a new id are recorded for cleanup and for the old-to-new
				// app id map.
				if (restoreAppOutput.getNewAppId() != null) {
					restoredAppIdVsLinkName.add(new Pair<Long, String>(restoreAppOutput.getNewAppId(), appLinkName));
					oldVsNewAppIds.put(restoreAppOutput.getOldAppId(), restoreAppOutput.getNewAppId());
				}

				zipEntry = acctZipInputStream.getNextEntry();
			}
			LOGGER.log(Level.SEVERE,"accountrestore Account Restore Ended for the screenName: {0}", new Object[] {screenName});
			
			restoreAccountOutput.setOldVsNewAppIds(oldVsNewAppIds);
			restoreAccountOutput.setSpaceType(acctInfo.getSpaceType());
			
			return restoreAccountOutput;
		}
		
		catch (Exception e) {
			// appLinkName holds the app being restored when the failure happened, or null if the
			// failure came before the first app entry.
			LOGGER.log(Level.SEVERE,"accountrestore fail ::: App Restore Failed for the appLinkName: {0}", new Object[] {appLinkName});
			LOGGER.log(Level.SEVERE,"accountrestore fail ::: Account Restore Failed for the screenName: {0} ", new Object[] {screenName});
			
			// Removes apps restored so far, and for eDiscovery sources deletes transactions,
			// before rethrowing.
			doRestoreCleanup();
			throw e;
		}
		
		finally {
			// Unlike doSplitRestore, the single-task path always removes the container.
			if (backupRestoreStratusAPI.doesContainerExists(containerName)) {
				backupRestoreStratusAPI.removeContainer(containerName);
			}
		}
	}

	/**
	 * Both branches remove the apps in restoredAppIdVsLinkName. A platform account is additionally
	 * cleaned as a whole; otherwise transactions are deleted, but only for eDiscovery sources.
	 */
	public void doRestoreCleanup() throws Exception {
		if(BackupRestoreUtil.isPlatformAccount(service)) {
			BackupRestoreUtil.cleanupApps(restoredAppIdVsLinkName, AppCreatorUtil.getZohoSpaceId());
			DeletionAdapterImpl.getInstance().cleanUpPlatformAccount();
		}
		else {
			BackupRestoreUtil.cleanupApps(restoredAppIdVsLinkName, AppCreatorUtil.getZohoSpaceId());
			if(requestSource.equals(AppBackupRestoreEnums.RequestSource.EDISCOVERY_V1) || requestSource.equals(AppBackupRestoreEnums.RequestSource.EDISCOVERY_AGENT)) {
				DeletionAdapterImpl.getInstance().deleteTransactions();
			}
		}
	}
	
	/**
	 * Closes the account zip stream used for the restore
	 */
	@Override
	public void close() throws Exception {
		// Closes only the outer zip stream; readers created over it are not closed here, and split
		// mode has no stream to close.
		if (acctZipInputStream != null) {
			acctZipInputStream.close();
		}
	}
	/**
	 * Fetches the List of app-link-names in this account backup to be restored and restores each app as a split job.
	 * Also groups all restored app ids and logs the progress of each app.
	 * @throws Exception
	 */
	private void splitJobRestoreApps() throws Exception {
		AppRestoreViaAccountSplitJob appRestoreViaAccountSplitJob = null;
		String screenName = AppCreatorUtil.getScreenNameFromZuid(AppCreatorUtil.getZohoSpaceId());
		BackupRestoreBufferApiImpl.BufferId bufferId = null;
		// Agent requests record each old-to-new app id pair in a buffer keyed by job id, component
		// type and target scope; writeRestoreAccountOutput later reads the pairs back.
		if(requestSource.equals(AppBackupRestoreEnums.RequestSource.EDISCOVERY_AGENT)) {
			bufferId = BackupRestoreBufferApi.getInstance()
					.getBufferId(new BackupRestoreBufferApi.BufferKey(accountRestoreSplitJob.getJobId(), BackupRestoreBufferUtil.ComponentType.OLD_VS_NEW_APP_IDS,targetScopeId));
		}
		
		try {
			appRestoreViaAccountSplitJob = new AppRestoreViaAccountSplitJob();
			appRestoreViaAccountSplitJob.setJobId(accountRestoreSplitJob.getJobId());
			appRestoreViaAccountSplitJob.setJobType(SplitJobEnums.JobType.ACCOUNT_RESTORE);
			appRestoreViaAccountSplitJob.setStorageLocation(storageLocation);
			appRestoreViaAccountSplitJob.setChunkLimit(chunkLimit);
			appRestoreViaAccountSplitJob.setTaskTimeOut(taskTimeOut);
			appRestoreViaAccountSplitJob.setOldVsNewZuids(oldVsNewZuidMap);
			appRestoreViaAccountSplitJob.setAddedTime(accountRestoreSplitJob.getAddedTime());
			appRestoreViaAccountSplitJob.setRestoreParams(restoreParams);
			appRestoreViaAccountSplitJob.setPlatformApp(BackupRestoreUtil.isPlatformAccount(service));
			appRestoreViaAccountSplitJob.setRequestSource(requestSource);
			List<String> requiredAppLinkNames;
			// When resuming at an app, the app's link name is found from the stored unit id. Apps
			// before it are skipped, and the previous status is passed only to that first app.
			if (Objects.nonNull(previousJobStatus) && previousJobStatus.getAccountUnitType().equals(AccountBackupRestoreEnums.AccountUnitType.APPLICATION)) {
				String currentAppLinkName = CPAImplUtil.MMB.getApplication(previousJobStatus.getAccountUnitId())
						.getApplicationLinkName();
				requiredAppLinkNames =getRequiredAppsForSplitBackup(currentAppLinkName);
				appRestoreViaAccountSplitJob.setSplitJobStatus(previousJobStatus);
			}
			else {
				requiredAppLinkNames =getRequiredAppsForSplitBackup();
			}
			
			LOGGER.log(Level.SEVERE,"[AccountSplitRestore] App restore Started for the screenName: {0}", new Object[] {screenName});
			for (String appLinkName : requiredAppLinkNames) {
				// The limit check is skipped for eDiscovery sources and for mock runs.
				if (requestSource.equals(AppBackupRestoreEnums.RequestSource.NON_EDISCOVERY) && !accountRestoreSplitJob.isMockDCM()) {
					BackupRestoreUtil.validateApplicationLimit(targetScopeId);
				}
				
				appRestoreViaAccountSplitJob.setAppLinkName(appLinkName);
				appRestoreViaAccountSplitJob.setZipPrefix(acctPathPrefix);
				// Receives null when no other app looks up forms in this app.
				appRestoreViaAccountSplitJob.setInterAppLookupPrereqForms(appNameVsPrerequisiteFormsMap.get(appLinkName));
				appRestoreViaAccountSplitJob.setAppDisplayName(acctInfo.getAppLinkNameVsAppDispNames().get(appLinkName));
				
				LOGGER.log(Level.SEVERE,"[AccountSplitRestore] App restore Started for the appName: {0}", new Object[] {appLinkName});
				RestoreAppOutput restoreAppOutput = BackupRestoreManager.restoreApp(appRestoreViaAccountSplitJob);
				// Cleared after the first app so the remaining apps start from the beginning
				// instead of resuming from the old status.
				appRestoreViaAccountSplitJob.setSplitJobStatus(null);
				// Added for every app, so a failure in a later app lets cleanup remove this one.
				restoredAppIdVsLinkName.add(new Pair<Long, String>(restoreAppOutput.getNewAppId(), appLinkName));
				if(requestSource.equals(AppBackupRestoreEnums.RequestSource.EDISCOVERY_AGENT)) {
					BackupRestoreBufferApi.getInstance().writeBufferDataRow(bufferId,Collections.singletonMap(restoreAppOutput.getOldAppId(),restoreAppOutput.getNewAppId()));
				}
				LOGGER.log(Level.SEVERE,"[AccountSplitRestore] App restore Ended for the appName: {0}", new Object[] {appLinkName});
			}
			LOGGER.log(Level.SEVERE,"[AccountSplitRestore] App restore Ended for the screenName: {0}", new Object[] {screenName});
			return;
		}

		catch (MultiZipBatchLimitException multiZipBatchLimitException) {
			deleteIntermediateContainer = false;
			throw multiZipBatchLimitException;
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE,"accountrestore fail ::: App Restore Failed for the appLinkName: {0}", new Object[] {appRestoreViaAccountSplitJob.getAppLinkName()});
			LOGGER.log(Level.SEVERE,"accountrestore fail ::: Account Restore Failed for the screenName: {0}", new Object[] {screenName});
			
			throw e;
		}
	}
	
	/**
	 * Calls the function to restore the account modules.
	 * @throws Exception
	 */
	private void restoreAccountModule() throws Exception {
		// Builds the module restore job from this split job's id, type, storage, timeout and
		// previous status so the module restore can resume.
		AccountModulesRestoreSplitJob accountModulesRestoreSplitJob = new AccountModulesRestoreSplitJob();
		accountModulesRestoreSplitJob.setAcctFilePathPrefix(acctPathPrefix);
		accountModulesRestoreSplitJob.setTaskProcessTimeOut(taskTimeOut);
		accountModulesRestoreSplitJob.setChunkLimit(chunkLimit);
		accountModulesRestoreSplitJob.setRequestSource(requestSource);
		accountModulesRestoreSplitJob.setStorageLocation(storageLocation);
		accountModulesRestoreSplitJob.setJobId(accountRestoreSplitJob.getJobId());
		accountModulesRestoreSplitJob.setJobType(accountRestoreSplitJob.getJobType());
		accountModulesRestoreSplitJob.setModifiedTime(accountRestoreSplitJob.getModifiedTime());
		accountModulesRestoreSplitJob.setSplitJobStatus(previousJobStatus);
		
		// The returned value replaces chunkLimit, so the app restores that follow receive only the
		// budget the modules left.
		chunkLimit = BackupRestoreManager.restoreAccountModule(accountModulesRestoreSplitJob);
	}

	/**
	 * Read and process account info from the input stream
	 * 
	 * @throws Exception
	 */
	private void readAccountInfo() throws Exception {
		
		// SB1 backups keep the account info as a separate file under the prefix.
		if (backupMethod.equals(AppBackupRestoreEnums.BackupMethod.SB1)) {
			String acctInfoFilePath = CPAUtil.concatenate(acctPathPrefix, "accountInfo.xml");
			try (InputStream inputStream = storageLocation.getInputStream(acctInfoFilePath)) {
				processAccountInfo(inputStream);
			}
		}
		else {
			// Single-task mode skips the first entry. If the second is accountData.zip, the
			// account info is the first entry of that zip's first nested zip; if it is
			// accountInfo.xml, it is read directly. Any other name leaves acctInfo unset.
			acctZipInputStream.getNextEntry();
			ZipEntry zipEntry = acctZipInputStream.getNextEntry();
			if (zipEntry.getName().endsWith("accountData.zip")) {
				// Keeps the data reader over the outer stream in the field, so later steps
				// continue reading from the same position.
				accountDataZipReader = new SingleZipReader(acctZipInputStream);
				accountDataZipReader.getNextEntry();
				SingleZipReader metaZipReader = new SingleZipReader(accountDataZipReader.getInputStream());
				metaZipReader.getNextEntry();
				processAccountInfo(metaZipReader.getInputStream());
			}
			else if (zipEntry.getName().endsWith("accountInfo.xml")) {
				processAccountInfo(acctZipInputStream);
			}
		}
		
	}
	
	/**
	 * Fetches the iam mapping json to get the users and sets it to a map
	 * @throws Exception 
	 */
	private void processIamFile() throws Exception {
		// Only EDISCOVERY_V1 reserves space in the target scope, for the new id of the backup's
		// admin user, and records the returned screen name in the output.
		getUserFromIamJson(iamMappingJSON);
		if (requestSource.equals(AppBackupRestoreEnums.RequestSource.EDISCOVERY_V1)) {
			Long newAdminZuid = oldVsNewZuidMap.get(acctInfo.getAdminZuid());
			restoreAccountOutput.setScreenName(restoreAdapter.reserveSpaceForNewScopeId(targetScopeId, newAdminZuid, acctInfo));
		}
	}
	
	/**
	 * Expects a "users" object whose keys are old user ids and whose values are new user ids
	 * stored as JSON strings; for example {"users":{"11":"22"}} maps 11 to 22. Non-string values
	 * fail the cast, and non-numeric text fails parseLong.
	 */
	private void getUserFromIamJson(JSONObject jsonObject) {
		JSONObject userJsonObj = jsonObject.getJSONObject("users");
		for (Iterator<String> keys = userJsonObj.keys(); keys.hasNext();) {
			String key = keys.next();
			oldVsNewZuidMap.put(Long.parseLong(key),Long.parseLong((String)userJsonObj.get(key)));   
		}
	}

	/**
	 * Construct the account info document from the input stream and store its details in acctInfo. Also collects the inter app lookup prerequisite forms.
	 * 
	 * @throws Exception
	 */
	private void processAccountInfo(InputStream inputStream) throws Exception {
		// The prerequisite forms are collected from the same document before AccountInfo is built
		// from it.
		Document acctInfoDocument = BackupRestoreUtil.getXMLDocument(inputStream);
		
		processInterAppLookupDepsFormLinkNames(acctInfoDocument);
		acctInfo = new AccountInfo(acctInfoDocument);
		// Only non-SB1 backups give the document to the validator; in split mode the validator is
		// never created.
		if (!acctInfo.getBasicInfo().getBackupMethod().equals(AppBackupRestoreEnums.BackupMethod.SB1)) {
			accountRestoreValidator.setAcctInfoDocument(acctInfoDocument);
		}
	}

	/**
	 * Restores the entire account data from the input stream.
	 * 
	 * @throws Exception
	 */
	private void doRestoreData() throws Exception {
		// SB1 opens accountData.zip from storage; single-task mode advances the outer stream one
		// entry and reads the data zip from there.
		if (backupMethod.equals(AppBackupRestoreEnums.BackupMethod.SB1)) {
			String dataZipPath = CPAUtil.concatenate(acctPathPrefix,"accountData",".zip");
			accountDataZipReader = new SingleZipReader(storageLocation.getInputStream(dataZipPath));
		}
		else {
			acctZipInputStream.getNextEntry();
			accountDataZipReader = new SingleZipReader(acctZipInputStream);
		}
		
		ZipEntry zipEntry;
		try {
			while (Objects.nonNull(zipEntry = accountDataZipReader.getNextEntry())) {
				// Keeps the part after the last "/", so "data/accountUsers.csv" gives
				// "accountUsers.csv"; a name without "/" is kept whole because lastIndexOf returns
				// -1.
				String fileName = zipEntry.getName().substring(zipEntry.getName().lastIndexOf("/")+1);
				switch (fileName) {
					case "companyDetails.zip":
						// Company details are restored only when none already exist.
						if (!BackupRestoreUtil.isCompanyDetailsPresent()) {
							restoreCompanyDetails();
						}
						break;

					case "accountUsers.csv":
						restoreAccountUsers();
						break;

					case "verifiedEmails.csv":
						List<String> readVerifiedEmails = readVerifiedEmails();
						restoreVerifiedEmails(readVerifiedEmails);
						break;

					case "subscriptionsAndUsages.zip":
						// skipped here; restored after the apps in restoreSubscriptionAndUsages
						break;

					case "featureUsageModes.csv":
						restoreAdapter.restoreFeatureUsageMode(accountDataZipReader);
						break;

					case "platformData.zip":
						restoreAdapter.restorePlatformData(new ZipInputStream(accountDataZipReader.getInputStream()), oldVsNewZuidMap,
								acctInfo.getAdminZuid());
						break;

					default:
						// Any file not listed stops the data restore with an exception.
						throw new Exception(CPAUtil.concatenate("Invalid File in AccountData - data.zip : ",fileName));
				}
			}

			// For SB1 account info, records that account data is done before closing, so a
			// rescheduled run resumes at modules.
			if (acctInfo.getBasicInfo().getBackupMethod().equals(AppBackupRestoreEnums.BackupMethod.SB1)) {
				updateAccountRestoreStatus();
				accountDataZipReader.close();
			}
		}
		catch (Exception e) {
			if (backupMethod.equals(AppBackupRestoreEnums.BackupMethod.SB1)) {
				accountDataZipReader.close();
			}
			throw e;
		}
	}

	/**
	 * Restores company details from the input stream.
	 * 
	 * @throws Exception
	 */
	private void restoreCompanyDetails() throws Exception {
		// The company zip's first entry is the company info XML; every following entry must be a
		// logo or favicon file.
		ZipReader zipReader = new SingleZipReader(accountDataZipReader.getInputStream());
		zipReader.getNextEntry();
		String companyInfoContent = BackupRestoreUtil.getFileContent(zipReader);
		CompanyInfo companyInfo = new CompanyInfo(BackupRestoreUtil.getXMLDocumentFromFileContent(companyInfoContent));

		ZipEntry zipEntry;
		while (Objects.nonNull(zipEntry = zipReader.getNextEntry())) {
			String fileName = zipEntry.getName();
			// Strips the path and extension, so "assets/logo.png" gives "logo".
			fileName = fileName.substring(fileName.lastIndexOf("/") + 1, fileName.lastIndexOf("."));

			String newFileName;
			switch (fileName) {
			case "logo":
				newFileName = companyInfo.getLogoFileName();
				break;

			case "favicon":
				newFileName = companyInfo.getFaviconFileName();
				break;

			default:
				LOGGER.log(Level.SEVERE, "Invalid file name in Company Details zip :: fileName {0}", new Object[] { fileName });
				throw new Exception("Invalid file name in Company Details zip");
			}
			// Copies the image to the root path under the file name recorded in the company info.
			BackupRestoreUtil.transferZipInToZFS(zipReader, "/" + newFileName);
		}

		// The company info is applied only after all image files have been copied.
		accountRestoreData.restoreCompanyDetails(companyInfo);
	}

	/**
	 * Restores account users from the input stream.
	 * 
	 * @throws Exception
	 */
	private void restoreAccountUsers() throws Exception {
		List<DMOAccountUser> accountUsers = new ArrayList<>();
		// The header row is consumed before column types are set; the columns are read by
		// position: email, first name, last name, status, permissions hex, user id.
		accountDataZipReader.readHeaderRow();
		accountDataZipReader.setColumnDataTypes(BackupRestoreUtil.getAccountUsersColumnDataTypes());

		Object[] fileValues;
		while ((fileValues = accountDataZipReader.readDataRow()) != null) {
			DMOAccountUser accountUser = new DMOAccountUser();

			accountUser.setEmailId((String) fileValues[0]);
			accountUser.setFirstName((String) fileValues[1]);
			accountUser.setLastName((String) fileValues[2]);
			accountUser.setStatus((String) fileValues[3]);
			accountUser.setUserPermissionsHexString((String) fileValues[4]);
			accountUser.setZuid((Long) fileValues[5]);

			accountUsers.add(accountUser);
			// Users are sent in batches of 200: for example 450 rows give calls of 200, 200 and
			// then 50 after the loop. The final call happens even when the list is empty.
			if (accountUsers.size() == 200) {
				restoreAdapter.restoreAccountUsers(accountUsers, this.oldVsNewZuidMap);
				accountUsers.clear();
			}
		}

		restoreAdapter.restoreAccountUsers(accountUsers, this.oldVsNewZuidMap);
	}

	/**
	 * Reads verified emails from the input stream.
	 * @throws Exception 
	 */
	private List<String> readVerifiedEmails() throws Exception {

		List<String> verifiedEmails = new ArrayList<>();
		accountDataZipReader.readHeaderRow();
		accountDataZipReader.setColumnDataTypes(BackupRestoreUtil.getVerifiedEmailsColumnDataTypes());

		Object[] fileValues;
		while ((fileValues = accountDataZipReader.readDataRow()) != null) {
			// Only the first column of each row is used.
			verifiedEmails.add(fileValues[0].toString()); // verified email - 0
		}
		
		return verifiedEmails;
	}

	/**
	 * Restores Verified emails from the input stream.
	 * @throws Exception 
	 */
	private void restoreVerifiedEmails(List<String> verifiedEmails) throws Exception {
		accountRestoreData.restoreVerifiedEmails(verifiedEmails);
	}
	
	/**
	 * Reads the app name from the entry name passed, between the first '/' and the last '.'.
	 * 
	 * @param entryName name of the zip entry
	 * @return the app link name
	 */
	private String getAppNameFromEntryname(String entryName) {

		// Takes the text between the first "/" and the last "."; for example "apps/sales.zip"
		// gives "sales".
		return entryName.substring(entryName.indexOf("/")+1, entryName.lastIndexOf("."));
	}
	
	/**
	 * Reads the inter app lookup dependency form link names from the account-info and sets it in a map
	 * @param acctInfoDocument the account info document
	 */
	private void processInterAppLookupDepsFormLinkNames(Document acctInfoDocument) {
		String appName = null;
		// Walks prerequisite-app > lookup-dependencies > dependency > prerequisite-element >
		// form-name. Only the first lookup-dependencies element of each app is read, and form
		// names are gathered into a set per app link name, so duplicates collapse.
		NodeList preReqAppList = acctInfoDocument.getElementsByTagName("prerequisite-app");
		for (int i=0; i<preReqAppList.getLength(); i++) {
			Element preRequisiteAppElement = (Element) preReqAppList.item(i);

			NodeList appNameTag = preRequisiteAppElement.getElementsByTagName("app-link-name");
			appName = appNameTag.item(0).getTextContent();
			NodeList lookupList = preRequisiteAppElement.getElementsByTagName("lookup-dependencies");
			if (lookupList.getLength() > 0) {
				Element lookupDepsTag = (Element) lookupList.item(0);
				NodeList dependencyList = lookupDepsTag.getElementsByTagName("dependency");
				for (int j=0; j<dependencyList.getLength(); j++) {
					Element dependencyTag = (Element) dependencyList.item(j);
					NodeList prereqElementList = dependencyTag.getElementsByTagName("prerequisite-element");
					Element prereqElementTag = (Element) prereqElementList.item(0);
					
					NodeList formName = prereqElementTag.getElementsByTagName("form-name");
					Set<String> formLinkNamesSet = appNameVsPrerequisiteFormsMap.get(appName);
					if (formLinkNamesSet == null) {
						formLinkNamesSet = new HashSet<>();
						appNameVsPrerequisiteFormsMap.put(appName, formLinkNamesSet);
					}
					formLinkNamesSet.add(formName.item(0).getTextContent());
				}
				
			}
			
		}
	}
	
	/**
	 * Updates the status of account-restore job before rescheduling to the queue
	 * Decrement the chunkLimit and pass the current accountunit-id, unit-type, content-type to the split job status
	 * @throws Exception
	 */
	private void updateAccountRestoreStatus() throws Exception {
		// The batch number is the configured limit minus what remains; for example a limit of 10
		// becomes 9 here, giving batch 1.
		--chunkLimit;
		AccountRestoreJobStatus accountRestoreJobStatus = new AccountRestoreJobStatus();
		accountRestoreJobStatus.setBatchNumber(BRICConfig.SCHEDULE_CHUNK_LIMIT - chunkLimit);
		// Stores ACCOUNT_DATA with DATA content, which getAccountUnitType later maps to ZC_MODULE
		// so a resumed run skips the data restore.
		accountRestoreJobStatus.setAccountUnitId(ZCAccountImpl.getInstance().getZCAccountEntity().getZcAccountId());
		accountRestoreJobStatus.setAccountUnitType(AccountBackupRestoreEnums.AccountUnitType.ACCOUNT_DATA);
		accountRestoreJobStatus.setContentType(AppBackupRestoreEnums.ContentType.DATA);
		accountRestoreSplitJob.setSplitJobStatus(accountRestoreJobStatus);
		SplitJobUtil.updateSplitJobStatus(accountRestoreSplitJob);
	}
	
	/**
	 * Gets the account unit type of split job based on the content and checks the previous job status.
	 * @return the account unit type 
	 */
	private AccountBackupRestoreEnums.AccountUnitType getAccountUnitType() {
		// No status gives ACCOUNT_DATA; a non-ACCOUNT_DATA unit type resumes at that unit;
		// ACCOUNT_DATA with DATA content resumes at ZC_MODULE; ACCOUNT_DATA with any other content
		// starts at ACCOUNT_DATA again.
		if(Objects.nonNull(previousJobStatus)) {
			if(!previousJobStatus.getAccountUnitType().equals(AccountBackupRestoreEnums.AccountUnitType.ACCOUNT_DATA)) {
				return previousJobStatus.getAccountUnitType();
			}
			if(previousJobStatus.getContentType().equals(AppBackupRestoreEnums.ContentType.DATA)) {
				return AccountBackupRestoreEnums.AccountUnitType.ZC_MODULE;
			}
		}
		return AccountBackupRestoreEnums.AccountUnitType.ACCOUNT_DATA;
	}

	
	/**
	 * Gets the app link names included in the account info, so that app restore can be done
	 * @return list of required app link names of the account backup
	 * @throws Exception
	 */
	private List<String> getRequiredAppsForSplitBackup() throws Exception{
		return getRequiredAppsForSplitBackup(null);
	}
	
	/**
	 * Based on the current app link name return the list of total 
	 * required apps which remains to be restored in the current split based on previous job status
	 * @param currentAppLinkName app to resume from, or null to take all apps
	 * @return list of required app link names of the account backup
	 * @throws Exception
	 */
	private List<String> getRequiredAppsForSplitBackup(String currentAppLinkName) throws Exception {
		List<String> requiredApps = new ArrayList<>();
		// With apps [a, b, c] and current app b, this returns [b, c] and adds a, looked up by link
		// name among existing apps, to the restored list so cleanup covers it. If the current app
		// is absent from the list, nothing is returned and every app is added.
		boolean doFetch = Objects.isNull(currentAppLinkName);
		for (String appLinkName : acctInfo.getIncludedAppLinkNames()) {
			if (Objects.nonNull(currentAppLinkName) && currentAppLinkName.equals(appLinkName)) {
				doFetch = true;
			}
			if (doFetch) {
				requiredApps.add(appLinkName);
			}
			else {
				restoredAppIdVsLinkName.add(new Pair<Long, String>(CPAImplUtil.MMB.getApplication(appLinkName).getApplicationId(), appLinkName));
			}
		}
		return requiredApps;
	}
	
	/**
	 * Perform post restore operation based on scenarios in import pipeline
	 * @throws Exception
	 */
	private void doPostRestore() throws Exception {
		// The output file is written only for agent requests whose account space type is 3.
		if (requestSource.equals(AppBackupRestoreEnums.RequestSource.EDISCOVERY_AGENT) && acctInfo.getSpaceType().equals(3)) {
			writeRestoreAccountOutput();
		}
		// Subscriptions and usages are restored for every eDiscovery request, after the apps.
		if(Objects.nonNull(accountRestoreSplitJob.getEDiscoveryRequest())) {
			restoreSubscriptionAndUsages(accountRestoreSplitJob.getEDiscoveryRequest());
		}
	}

	/**
	 * Restores subscription and usage limit from the account data of the eDiscovery request
	 * @param eDiscoveryRequest the eDiscovery request of the restore
	 * @throws Exception
	 */
	private void restoreSubscriptionAndUsages(EDiscoveryRequest eDiscoveryRequest) throws Exception {
		// Opens its own reader on the eDiscovery request's accountData.zip, found under the
		// export's "creatorAcctFilePathPrefix", and stops at the first subscriptionsAndUsages.zip
		// entry.
		String accountDataZipPath = CPAUtil.concatenate(eDiscoveryRequest.getDCExportMeta("creatorAcctFilePathPrefix").toString(),"/","accountData",".zip");
		try(SingleZipReader accountDataZipReader = new SingleZipReader(eDiscoveryRequest.getInputStream(accountDataZipPath))){
			ZipEntry zipEntry;
			while(Objects.nonNull(zipEntry = accountDataZipReader.getNextEntry())) {
				String fileName = zipEntry.getName().substring(zipEntry.getName().lastIndexOf("/")+1);
				if (fileName.equals("subscriptionsAndUsages.zip")) {
					RestoreAdapterImpl.getInstance().restoreSubscriptionsAndUsages(acctInfo.getPlanNumber(), new ZipInputStream(accountDataZipReader.getInputStream()));
					break;
				}
			}
		}
	}

	/**
	 * Writes the restore account output to the storage location of the restore
	 * @throws Exception
	 */
	private void writeRestoreAccountOutput() throws Exception {
		// The app id map is read back from the buffer that splitJobRestoreApps wrote for this job
		// and the current space.
		restoreAccountOutput.setScreenName(SpaceUtil.getScreenNameFromZid(accountRestoreSplitJob.getEDiscoveryRequest().getZid()));
		restoreAccountOutput.setOldVsNewAppIds(BackupRestoreBufferApi.getInstance()
				.readBufferDataRows(new BackupRestoreBufferApi.BufferKey(accountRestoreSplitJob.getJobId(), BackupRestoreBufferUtil.ComponentType.OLD_VS_NEW_APP_IDS, AppCreatorUtil.getZohoSpaceId())));

		// Writes the output's string form to creatorImportOutput.json using the platform's default
		// charset.
		try (FileWriter fileWriter = new FileWriterAdvanced(storageLocation.getOutputStream("creatorImportOutput.json"))) {
			fileWriter.write(restoreAccountOutput.toString().getBytes());
		}
	}
}
