/*
 * Restores an account from a backup, either by reading one zip stream in a single pass or, for
 * split jobs, by reading files from a storage location in stages that a later run can resume. The
 * constructor picks the mode: a single-task job gets backup method V4_1 and a zip stream, and any
 * other job is treated as a split job with backup method SB1. Both paths first parse the account
 * info XML, which fills the app display names, the inter-app lookup forms and the dependent-app
 * relation. They then map old user ids to new ones from the IAM mapping JSON when one applies, and
 * restore account data and apps one by one. Restored app ids are gathered so a failed restore can
 * delete them, and an intermediate container named from the start time is removed at the end
 * unless a batch limit stopped the work.
 */
package com.zoho.creator.dmo.restore;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.commons.ds.collection.Pair;
import com.zoho.commons.ds.relation.ManyToManyRelation;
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
import com.zoho.creator.dmo.util.AccountBRStatus;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BRICConfig;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.DMOAccountUser;
import com.zoho.creator.dmo.util.DMOUser;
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
 * Handles restoring of Account via InputStream
 */
public class AccountRestoreStream implements AutoCloseable {
	private static final Logger LOGGER = Logger.getLogger(AccountRestoreStream.class.getName());

	/**
	 * Present only for single-task jobs; readAccountInfo, doRestoreData and doRestoreAccount all
	 * advance this same stream, so the order of their calls fixes which entry each one sees.
	 */
	private ZipInputStream									acctZipInputStream;
	/**
	 * Holds a "users" object whose keys and string values are old and new user ids; it is set only
	 * from a single-task job or from a split job's eDiscovery request.
	 */
	private JSONObject										iamMappingJSON;
	/**
	 * Filled by getUserFromIamJson and read when restoring users, platform data, custom APIs and
	 * apps; it stays empty when no mapping is given.
	 */
	private Map<Long, Long>									oldVsNewZuidMap									= new HashMap<>();

	private Long											targetScopeId;
	private AccountInfo										acctInfo;
	/**
	 * Start time of the restore; it names the intermediate container and is passed on to app
	 * restores.
	 */
	private Long											currentTimeMillis;
	private RestoreAccountOutput							restoreAccountOutput;
	private StorageLocation									storageLocation;

	/**
	 * A single-task prefix gets a trailing "/" added, while a split-job prefix is used as given,
	 * so file names are appended to it directly, as in prefix + "accountInfo.xml".
	 */
	private final String									acctPathPrefix;
	private final Set<AccountBackupRestoreEnums.RestoreParam>	restoreParams;
	private final AppBackupRestoreEnums.RequestSource		requestSource;
	private SingleZipReader									accountDataZipReader;

	private final AccountRestoreData						accountRestoreData;
	private final RestoreAdapter<ZCApplication, ApplicationBean, WorkflowBean, AccountInfo, AppPackageDetails> restoreAdapter;

	/**
	 * Null for single-task jobs; every split-only method dereferences it.
	 */
	private AccountRestoreSplitJob							accountRestoreSplitJob;

	/**
	 * Status saved by an earlier run of the same split job, or null on a first run;
	 * getAccountUnitType and splitJobRestoreApps use it to decide where to resume.
	 */
	private AccountRestoreJobStatus							previousJobStatus;

	/**
	 * Starts at the configured schedule chunk limit, is decremented once after account data is
	 * restored, is replaced by the module restore's return value and is then handed to app
	 * restores.
	 */
	private int												chunkLimit										= BRICConfig.SCHEDULE_CHUNK_LIMIT;

	/**
	 * For example, a start time of 12345 gives the name "12345_restore".
	 */
	private final String									containerName;

	private final AppBackupRestoreEnums.BackupMethod		backupMethod;
	/**
	 * Cleared only when a MultiZipBatchLimitException occurs; while it is true the finally blocks
	 * remove the intermediate container.
	 */
	private boolean											deleteIntermediateContainer						= Boolean.TRUE;

	/**
	 * Every app created in this run, plus, on a resumed split job, each app already logged as
	 * successful; doRestoreCleanup deletes these when a restore fails.
	 */
	private List<Pair<Long, String>>						restoredAppIdVsLinkName							= new ArrayList<>();

	/**
	 * Maps an app link name to the link names of the forms its lookup dependencies point to, built
	 * by processInterAppLookupDepsFormLinkNames.
	 */
	private Map<String, Set<String>> 						appNameVsPrerequisiteFormsMap					= new HashMap<>();

	/**
	 * Built by processDependentApps from each dependent app to its prerequisite apps; a split
	 * restore skips an app while this still yields prerequisites for it.
	 */
	private final ManyToManyRelation<String, String> 		dependentAppVsPrerequisiteApps					= new ManyToManyRelation<>();

	/**
	 * Fixed once when the object is created, so the module and app split jobs share the same
	 * deadline.
	 */
	private final Long 										taskTimeOut 									= System.currentTimeMillis() + BRICConfig.SCHEDULE_TIMEOUT;

	/**
	 * Stays CREATOR unless a split job carries an eDiscovery request; it picks the cleanup branch
	 * and the platform-app flag.
	 */
	private AccountBackupRestoreEnums.Service 				service 										= AccountBackupRestoreEnums.Service.CREATOR;
	private final BackupRestoreStratusAPI 					backupRestoreStratusAPI;

	/**
	 * Created only on the single-task path; doRestoreAccount calls validate on it.
	 */
	private AccountRestoreValidator							accountRestoreValidator;

	private final Boolean isDCMRequest;

	/**
	 * @param restoreAccountParams object of {@link RestoreAccountParams}, that contains the Account File InputStream and parameters to perform it
	 * @throws Exception Throwing a generic Exception
	 */
	private AccountRestoreStream(AccountRestoreJobParams restoreAccountParams) throws Exception {
		this.restoreAdapter =RestoreAdapterImpl.getInstance();
		this.accountRestoreData = AccountRestoreDataImpl.getInstance();
		this.restoreAccountOutput = new RestoreAccountOutput();
		// Only split jobs can set this flag; it feeds isDCMRequest at the end of the constructor.
		boolean isMockDCM = Boolean.FALSE;
		// A single-task job supplies everything directly and is read as one zip stream; its
		// restore params set is kept as returned, and doRestoreAccount may add to it.
		if (restoreAccountParams instanceof AccountRestoreSingleTaskJob) {
			AccountRestoreSingleTaskJob accountRestoreSingleTaskJob = (AccountRestoreSingleTaskJob) restoreAccountParams;
			this.iamMappingJSON = accountRestoreSingleTaskJob.getIamMappingJSON();
			this.targetScopeId = accountRestoreSingleTaskJob.getTargetScopeId();
			this.restoreParams = accountRestoreSingleTaskJob.getRestoreParams();
			this.currentTimeMillis = System.currentTimeMillis();
			this.requestSource = accountRestoreSingleTaskJob.getRequestSource();
			this.acctPathPrefix = accountRestoreSingleTaskJob.getAcctFilePathPrefix() + "/";
			this.acctZipInputStream = new ZipInputStream(
					accountRestoreSingleTaskJob.getAcctFileInputStream());
			this.backupMethod = AppBackupRestoreEnums.BackupMethod.V4_1;			
			accountRestoreValidator = AccountRestoreValidator.newInstance();
		} else {
			// Any other params object must be an AccountRestoreSplitJob, or this cast throws a
			// ClassCastException.
			this.accountRestoreSplitJob = (AccountRestoreSplitJob) restoreAccountParams;
			this.previousJobStatus = (AccountRestoreJobStatus) this.accountRestoreSplitJob.getSplitJobStatus();
			this.restoreParams = this.accountRestoreSplitJob.getRestoreParams();
			// Takes the job's added time instead of the clock, so the container name depends on
			// the job rather than on this run.
			this.currentTimeMillis = this.accountRestoreSplitJob.getAddedTime();
			// An eDiscovery request switches the source to EDISCOVERY_AGENT and supplies the
			// service and the IAM mapping; without one the source is NON_EDISCOVERY and no mapping
			// is set.
			if (Objects.nonNull(accountRestoreSplitJob.getEDiscoveryRequest())) {
				service = AccountBackupRestoreEnums.Service.fromServiceName(
						this.accountRestoreSplitJob.getEDiscoveryRequest().getServiceName());
				this.requestSource= AppBackupRestoreEnums.RequestSource.EDISCOVERY_AGENT;
				this.iamMappingJSON = this.accountRestoreSplitJob.getEDiscoveryRequest().getIamMappingJSON();
			} else {
				this.requestSource= AppBackupRestoreEnums.RequestSource.NON_EDISCOVERY;
			}
			this.acctPathPrefix = this.accountRestoreSplitJob.getAcctFilePathPrefix();
			this.storageLocation = this.accountRestoreSplitJob.getStorageLocation();
			this.backupMethod = AppBackupRestoreEnums.BackupMethod.SB1;
			// Split jobs always restore into the current space id.
			this.targetScopeId=AppCreatorUtil.getZohoSpaceId();
			isMockDCM =  accountRestoreSplitJob.isMockDCM();
		}
		// Built with the scope id known at this point, so a later setTargetScopeId call does not
		// change the scope this API uses.
		this.backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance(targetScopeId);
		this.containerName= CPAUtil.concatenate(currentTimeMillis.toString(),"_","restore");
		
		// True for a mock flag from a split job or when the source is EDISCOVERY_AGENT or
		// EDISCOVERY_V1; it turns on the account-data restore and turns off the per-app
		// application limit check.
		this.isDCMRequest = isMockDCM || this.requestSource.equals(AppBackupRestoreEnums.RequestSource.EDISCOVERY_AGENT) || this.requestSource.equals(AppBackupRestoreEnums.RequestSource.EDISCOVERY_V1);
	}

	/**
	 * It is a factory method for {@link AccountRestoreStream}
	 * 
	 * @param restoreAccountParams object of {@link RestoreAccountParams}, that contains the Account File InputStream and parameters to perform it
	 * @return object of {@link AccountRestoreStream}
	 * @throws Exception generic Exception
	 */
	public static AccountRestoreStream getInstance(AccountRestoreJobParams restoreAccountParams) throws Exception {
		return new AccountRestoreStream(restoreAccountParams);
	}
	
	/**
	 * Sets the target scope id.
     * @param targetScopeId : It is the account where the backup should be restored.
	 */
	public void setTargetScopeId(Long targetScopeId) {
		// Changes the scope used for limit checks, the bean lookup and buffer keys, but not the
		// scope of backupRestoreStratusAPI, which the constructor built.
		this.targetScopeId = targetScopeId;
	}

	/**
	 * This method is the caller of accountRestore's restoreAccountFromStream
	 * @return object of {@link RestoreAccountOutput}, that contains output details of the restore and performs it
	 * @throws Exception generic Exception
	 */
	public RestoreAccountOutput doRestore() throws Exception {

		// Split jobs take their own path and never reach the bean lookup below.
		if (backupMethod.equals(AppBackupRestoreEnums.BackupMethod.SB1)) {
			return doSplitRestore();
		}

		// Account info must be read before the IAM file, because the EDISCOVERY_V1 branch there
		// needs the admin zuid from it.
		this.readAccountInfo();
		if (Objects.nonNull(iamMappingJSON)) {
			this.processIamFile();
		}
		
		// The single-pass restore is run through this bean, which receives this object itself.
		BackupRestoreBean brBean = (BackupRestoreBean) BeanUtil.lookup("BackupRestoreBean-NoTransaction",
				targetScopeId.toString());
		return brBean.restoreAccountFromStream(this);
	}

	/**
	 * Restores the account through split jobs
	 * @return object of {@link RestoreAccountOutput}, that contains output details of the restore and performs it
	 * @throws Exception generic Exception
	 */
	public RestoreAccountOutput doSplitRestore() throws Exception {
		try {
			
			this.readAccountInfo();
            
			// For split jobs the IAM mapping is applied only when the job is an eDiscovery job.
			if (this.accountRestoreSplitJob.isEDiscoveryJob()) {
				this.processIamFile();
			}

			// The switch has no break statements, so each case falls through. Starting at
			// ACCOUNT_DATA runs data, modules and apps; starting at AI or ZC_MODULE runs modules
			// and apps; starting at APPLICATION runs only apps. A resumed job therefore skips the
			// stages an earlier run already finished.
			AccountBackupRestoreEnums.AccountUnitType accountUnitType = this.getAccountUnitType();
			String accountModuleZipPath;

			switch (accountUnitType) {
			case ACCOUNT_DATA:
				 // Account data is restored only for these requests; other requests go straight on
				 // to modules.
				 if(isDCMRequest) {
					 this.doRestoreData();
				 }
			case AI:
			case ZC_MODULE:
				accountModuleZipPath = CPAUtil.concatenate(acctPathPrefix, "modules",
						"_", AppBackupRestoreEnums.ContentType.SYNC_DATA.getFileSuffix(),
						AppBackupRestoreEnums.ContentType.SYNC_DATA.getFileExtension());
				// The module zip is optional, and when the file is missing this stage does
				// nothing.
				boolean syncDataModuleExists = this.storageLocation.doesFileExists(accountModuleZipPath);
				if (syncDataModuleExists) {
					this.restoreAccountModule();
				}
			case APPLICATION:
				splitJobRestoreApps();
			}

			// Post-restore work runs only after every stage has succeeded.
			this.doPostRestore();

			return this.restoreAccountOutput;

		} catch (Exception e) {
			// A batch limit keeps the container and skips cleanup, while any other failure deletes
			// the restored apps unless the job is a mock; the exception is rethrown in both cases.
			if (e instanceof MultiZipBatchLimitException) {
				this.deleteIntermediateContainer = Boolean.FALSE;
			} else {
				if (!this.accountRestoreSplitJob.isMockDCM()) {
					this.doRestoreCleanup();
				}
			}

			throw e;

		} finally {
			if (this.deleteIntermediateContainer) {
				// The container is removed only if it exists, on success and on failure alike.
				if (this.backupRestoreStratusAPI.doesContainerExists(containerName)) {
					this.backupRestoreStratusAPI.removeContainer(containerName);
				}
			}
		}

	}

	/**
	 * Account Restore logic is implemented in this method
	 * @return Object of {@link RestoreAccountOutput}
	 * @throws Exception generic Exception
	 */
	public RestoreAccountOutput doRestoreAccount() throws Exception {
		
		// Validates against the account info document that processAccountInfo handed to the
		// validator.
		accountRestoreValidator.validate();
		
		// Maps old app id to new app id, filled only for apps whose restore returned a new id.
		Map<Long, Long> oldVsNewAppIds = new HashMap<>();
		String screenName = null;
		String appLinkName= null;
		try {
			
			// For these requests the next zip entry is the account data zip, so it must be
			// consumed before the loop below reads the app entries.
			if(this.isDCMRequest) {
				this.doRestoreData();
			}

			// With an IAM mapping, app owners are kept, so this param is added to the shared set
			// before the set is handed to the app job.
			if (iamMappingJSON != null) {
				this.restoreParams.add(AccountBackupRestoreEnums.RestoreParam.RETAIN_APP_OWNER);
			}
			// One job object is reused for every app; only the link name, display name and
			// prerequisite forms change from entry to entry.
			AppRestoreViaAccountSingleTaskJob appRestoreViaAccountSingleTaskJob = new AppRestoreViaAccountSingleTaskJob();
			appRestoreViaAccountSingleTaskJob.setRestoreParams(restoreParams);
			appRestoreViaAccountSingleTaskJob.setZuidMap(oldVsNewZuidMap);
			appRestoreViaAccountSingleTaskJob.setCurrentTimeMillis(currentTimeMillis);
			appRestoreViaAccountSingleTaskJob.setBackupMethod(acctInfo.getBasicInfo().getBackupMethod());
			appRestoreViaAccountSingleTaskJob.setRequestSource(requestSource);
			screenName = AppCreatorUtil.getScreenNameFromZuid(AppCreatorUtil.getZohoSpaceId());
			LOGGER.log(Level.SEVERE, "accountrestore Account Restore Started for the screenName: {0}", new Object[] {screenName});

			// The app restore reads from this same outer stream, positioned at the entry that
			// getNextEntry last returned.
			appRestoreViaAccountSingleTaskJob.setAccountZipInputStream(acctZipInputStream);
			ZipEntry zipEntry = acctZipInputStream.getNextEntry();

			// Every remaining entry of the outer zip is treated as one app.
			for (; zipEntry != null; zipEntry = acctZipInputStream.getNextEntry()) {
				// Outside these requests the application limit is checked before each app is
				// restored.
				if(!isDCMRequest) {
					BackupRestoreUtil.validateApplicationLimit(targetScopeId);
				}
				appLinkName = getAppNameFromEntryname(zipEntry.getName());
				String appDispName = (String) acctInfo.getAppLinkNameVsAppDispNames().get(appLinkName);
				Set<String> prereqFormLinkNames = appNameVsPrerequisiteFormsMap.get(appLinkName);
				appRestoreViaAccountSingleTaskJob.setNewAppLinkName(appLinkName);
				appRestoreViaAccountSingleTaskJob.setNewAppDispName(appDispName);
				appRestoreViaAccountSingleTaskJob.setInterAppLookupPrereqForms(
						prereqFormLinkNames == null ? new HashSet<>() : prereqFormLinkNames);
				LOGGER.log(Level.SEVERE, "accountrestore App Restore Started for the appLinkName: {0}", new Object[] { appLinkName });
				RestoreAppOutput restoreAppOutput = BackupRestoreManager.restoreApp(appRestoreViaAccountSingleTaskJob);
				LOGGER.log(Level.SEVERE, "accountrestore App Restore Ended for the appLinkName: {0}", new Object[] { appLinkName });
				if (restoreAppOutput.getNewAppId() != null) {
					this.restoredAppIdVsLinkName.add(new Pair<>(restoreAppOutput.getNewAppId(), appLinkName));
					oldVsNewAppIds.put(restoreAppOutput.getOldAppId(), restoreAppOutput.getNewAppId());
				}
			}
			LOGGER.log(Level.SEVERE, "accountrestore Account Restore Ended for the screenName: {0}", new Object[] {screenName});
			restoreAccountOutput.setOldVsNewAppIds(oldVsNewAppIds);
			restoreAccountOutput.setSpaceType(acctInfo.getSpaceType());
			return restoreAccountOutput;
		} catch (Exception e) {
			 LOGGER.log(Level.SEVERE, "accountrestore fail ::: App Restore Failed for the appLinkName: {0}", new Object[] { appLinkName });
             LOGGER.log(Level.SEVERE, "accountrestore fail ::: Account Restore Failed for the screenName: {0} ", new Object[] { screenName });
			// Deletes the apps restored so far before the exception is rethrown; the finally block
			// still removes the container.
			this.doRestoreCleanup();
			throw e;
		} finally {
			if (this.backupRestoreStratusAPI.doesContainerExists(containerName)) {
				this.backupRestoreStratusAPI.removeContainer(containerName);
			}
		}
	}
	
	/**
	 * If restore fails it will do cleanup
	 * @throws Exception generic Exception
	 */
	public void doRestoreCleanup() throws Exception {

		// Both branches delete the apps recorded in restoredAppIdVsLinkName. A platform account
		// also gets its platform cleanup, while other accounts have transactions deleted only for
		// these requests.
		if (BackupRestoreUtil.isPlatformAccount(this.service)) {
			BackupRestoreUtil.cleanupApps(this.restoredAppIdVsLinkName, AppCreatorUtil.getZohoSpaceId());
			DeletionAdapterImpl.getInstance().cleanUpPlatformAccount();
		} else {
			BackupRestoreUtil.cleanupApps(this.restoredAppIdVsLinkName, AppCreatorUtil.getZohoSpaceId());
			if(this.isDCMRequest) {
				DeletionAdapterImpl.getInstance().deleteTransactions();	
			}
		}
	}

	/**
	 * Closes the input stream
	 * @throws Exception Throwing a generic Exception
     */
	@Override
	public void close() throws Exception {
		// Null for split jobs, since they never open this stream.
		if (this.acctZipInputStream != null) {
			this.acctZipInputStream.close();
		}
	}

	private void splitJobRestoreApps() throws Exception {

		AppRestoreViaAccountSplitJob appRestoreViaAccountSplitJob = null;
		String screenName = AppCreatorUtil.getScreenNameFromZuid(AppCreatorUtil.getZohoSpaceId());
		BackupRestoreBufferApiImpl.BufferId bufferId = null;
		// The old-to-new app id buffer is opened only for EDISCOVERY_AGENT, and the same condition
		// guards every write to it below.
		if(this.requestSource.equals(AppBackupRestoreEnums.RequestSource.EDISCOVERY_AGENT))
		{
			BackupRestoreBufferApi.BufferKey bufferKey =new BackupRestoreBufferApi.BufferKey(this.accountRestoreSplitJob.getJobId(), BackupRestoreBufferUtil.ComponentType.OLD_VS_NEW_APP_IDS,this.targetScopeId);
			bufferId= BackupRestoreBufferApi.getInstance().getBufferId(bufferKey);
		}
		try {

			appRestoreViaAccountSplitJob = new AppRestoreViaAccountSplitJob();
			appRestoreViaAccountSplitJob.setJobId(this.accountRestoreSplitJob.getJobId());
			appRestoreViaAccountSplitJob.setJobType(SplitJobEnums.JobType.ACCOUNT_RESTORE);
			appRestoreViaAccountSplitJob.setStorageLocation(this.storageLocation);
			appRestoreViaAccountSplitJob.setChunkLimit(chunkLimit);
			appRestoreViaAccountSplitJob.setTaskTimeOut(taskTimeOut);
			appRestoreViaAccountSplitJob.setOldVsNewZuids(this.oldVsNewZuidMap);
			appRestoreViaAccountSplitJob.setAddedTime(this.accountRestoreSplitJob.getAddedTime());
			appRestoreViaAccountSplitJob.setRestoreParams(restoreParams);
			appRestoreViaAccountSplitJob.setPlatformApp(BackupRestoreUtil.isPlatformAccount(service));
			appRestoreViaAccountSplitJob.setRequestSource(requestSource);
			List<String> requiredAppLinkNames;
			// When the previous run stopped inside an app, the list starts at that app; otherwise
			// every included app is listed.
			if (Objects.nonNull(previousJobStatus) && previousJobStatus.getAccountUnitType().equals(AccountBackupRestoreEnums.AccountUnitType.APPLICATION)) {
				requiredAppLinkNames = getRequiredAppsForSplitBackup(previousJobStatus.getAccountUnitLinkName());

				// A skipped or failed app is not retried: it is dropped from the list and the job
				// starts without the old status. Any other status is passed on so that app resumes
				// where it stopped.
				if (Objects.nonNull(previousJobStatus.getAppStatus())
						&& (previousJobStatus.getAppStatus().equals(AccountBRStatus.AppStatus.SKIPPED)
								|| previousJobStatus.getAppStatus().equals(AccountBRStatus.AppStatus.FAILED))) {
					requiredAppLinkNames.remove(previousJobStatus.getAccountUnitLinkName());
					appRestoreViaAccountSplitJob.setSplitJobStatus(null);
				}
				else {
					appRestoreViaAccountSplitJob.setSplitJobStatus(previousJobStatus);
				}
			} else {
				requiredAppLinkNames = getRequiredAppsForSplitBackup();
			}

			LOGGER.log(Level.SEVERE, "[AccountSplitRestore] App restore Started for the screenName: {0}", new Object[] { screenName });
			for (String appLinkName : requiredAppLinkNames) {
				AccountBRStatus.ApplicationStatus applicationStatus = null;

				try {
					applicationStatus = BackupRestoreUtil.createApplicationStatus(accountRestoreSplitJob, appLinkName);
					Iterator<String> prerequisiteApps = dependentAppVsPrerequisiteApps.get(appLinkName);
					
					// While any prerequisite app is still recorded for this app, the app is
					// skipped and a SKIPPED status is saved; the status is then cleared so the
					// next app starts fresh.
					if (!Objects.isNull(prerequisiteApps) && prerequisiteApps.hasNext()) {
						AccountRestoreJobStatus splitJobStatus = new AccountRestoreJobStatus();
						splitJobStatus.setAccountUnitLinkName(appLinkName);
						splitJobStatus.setAppStatus(AccountBRStatus.AppStatus.SKIPPED);
						splitJobStatus.setBatchNumber(0);
						splitJobStatus.setAccountUnitType(AccountBackupRestoreEnums.AccountUnitType.APPLICATION);
						applicationStatus.setStatus(AccountBRStatus.AppStatus.SKIPPED);
						appRestoreViaAccountSplitJob.setSplitJobStatus(splitJobStatus);
						SplitJobUtil.updateSplitJobStatus(appRestoreViaAccountSplitJob);
						appRestoreViaAccountSplitJob.setSplitJobStatus(null);
						LOGGER.log(Level.SEVERE, "[AccountSplitRestore] App restore Skipped for the appLinkName: {0}", new Object[] { appLinkName });
					} else {
						if(!isDCMRequest) {
							BackupRestoreUtil.validateApplicationLimit(targetScopeId);
						}
						appRestoreViaAccountSplitJob.setAppLinkName(appLinkName);
						appRestoreViaAccountSplitJob.setZipPrefix(this.acctPathPrefix);
						appRestoreViaAccountSplitJob.setInterAppLookupPrereqForms(this.appNameVsPrerequisiteFormsMap.get(appLinkName));
						appRestoreViaAccountSplitJob.setAppDisplayName((String) acctInfo.getAppLinkNameVsAppDispNames().get(appLinkName));
		
						try {
							LOGGER.log(Level.SEVERE, "[AccountSplitRestore] App restore Started for the appName: {0}", new Object[] { appLinkName });
							RestoreAppOutput restoreAppOutput = BackupRestoreManager.restoreApp(appRestoreViaAccountSplitJob);
							// Cleared after each success so the next app does not inherit this
							// app's resume status.
							appRestoreViaAccountSplitJob.setSplitJobStatus(null);
							this.restoredAppIdVsLinkName.add(new Pair<>(restoreAppOutput.getNewAppId(), appLinkName));
							if(this.requestSource.equals(AppBackupRestoreEnums.RequestSource.EDISCOVERY_AGENT))
							{
								BackupRestoreBufferApi.getInstance().writeBufferDataRow(bufferId,Collections.singletonMap(restoreAppOutput.getOldAppId(), restoreAppOutput.getNewAppId()));
							}
							applicationStatus.setStatus(AccountBRStatus.AppStatus.SUCCESS);
							// The restored app is removed from the dependency relation here,
							// before later apps in the list are checked against it.
							dependentAppVsPrerequisiteApps.removeForRef(appLinkName);
							LOGGER.log(Level.SEVERE, "[AccountSplitRestore] App restore Ended for the appName: {0}", new Object[] { appLinkName });
						} catch (MultiZipBatchLimitException exception) {
							this.deleteIntermediateContainer = Boolean.FALSE;
							throw exception;
						} catch (Exception exception) {
							LOGGER.log(Level.SEVERE, "[AccountSplitRestore] App Restore Failed for the appLinkName: {0}",new Object[] { appRestoreViaAccountSplitJob.getAppLinkName() });
							applicationStatus.setExceptionMessage(exception.getMessage());
							applicationStatus.setStatus(AccountBRStatus.AppStatus.FAILED);
							AccountRestoreJobStatus splitJobStatus = (AccountRestoreJobStatus) appRestoreViaAccountSplitJob
									.getSplitJobStatus();
							splitJobStatus.setAccountUnitLinkName(appLinkName);
							splitJobStatus.setAppStatus(AccountBRStatus.AppStatus.FAILED);
							SplitJobUtil.updateSplitJobStatus(appRestoreViaAccountSplitJob);
							appRestoreViaAccountSplitJob.setSplitJobStatus(null);
						}
					}
				} 
				finally {
					// A status is logged only once one has been set.
					if (applicationStatus != null && applicationStatus.getStatus()!=null) {
						BackupRestoreUtil.logApplicationStatus(applicationStatus);
					}
				}
				LOGGER.log(Level.SEVERE, "[AccountSplitRestore] App restore Ended for the appName: {0}", new Object[] { appLinkName });
			}
			LOGGER.log(Level.SEVERE, "[AccountSplitRestore] App restore Ended for the screenName: {0}", new Object[] { screenName });
			// Per-app failures are turned into a single exception only after every app in the list
			// has been attempted.
			if (this.accountRestoreSplitJob.getAccountRestoreLog().isFailed()) {
				 throw new RuntimeException("Following applications failed to restore: "+this.accountRestoreSplitJob.getAccountRestoreLog().getFailureMessage());
			}
		} catch (MultiZipBatchLimitException multiZipBatchLimitException) {
			this.deleteIntermediateContainer = Boolean.FALSE;
			throw multiZipBatchLimitException;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "accountrestore fail ::: App Restore Failed for the appLinkName: {0}", new Object[] { appRestoreViaAccountSplitJob.getAppLinkName() });
			LOGGER.log(Level.SEVERE, "accountrestore fail ::: Account Restore Failed for the screenName: {0}", new Object[] { screenName });
			throw e;
		}
	}

	private void restoreAccountModule() throws Exception {
		
		AccountModulesRestoreSplitJob accountModulesRestoreSplitJob = new AccountModulesRestoreSplitJob();
		accountModulesRestoreSplitJob.setAcctFilePathPrefix(this.acctPathPrefix);
		accountModulesRestoreSplitJob.setTaskProcessTimeOut(taskTimeOut);
		accountModulesRestoreSplitJob.setChunkLimit(chunkLimit);
		accountModulesRestoreSplitJob.setRequestSource(requestSource);		
		accountModulesRestoreSplitJob.setStorageLocation(this.storageLocation);
		accountModulesRestoreSplitJob.setJobId(this.accountRestoreSplitJob.getJobId());
		accountModulesRestoreSplitJob.setJobType(this.accountRestoreSplitJob.getJobType());
		accountModulesRestoreSplitJob.setModifiedTime(this.accountRestoreSplitJob.getModifiedTime());
		accountModulesRestoreSplitJob.setSplitJobStatus(previousJobStatus);
		// The chunk limit is replaced by the module restore's return value, which
		// splitJobRestoreApps then passes on.
		chunkLimit = BackupRestoreManager.restoreAccountModule(accountModulesRestoreSplitJob);
	}

	private void readAccountInfo() throws Exception {
		// Split jobs read accountInfo.xml directly from storage.
		if (backupMethod.equals(AppBackupRestoreEnums.BackupMethod.SB1)) {
			String acctInfoFilePath = CPAUtil.concatenate(this.acctPathPrefix,
					"accountInfo.xml");
			try(InputStream inputStream = this.storageLocation.getInputStream(acctInfoFilePath)) {
				this.processAccountInfo(inputStream);
			}
		}
		else
		{
			// The first entry of the stream is skipped, and the second holds the account info.
			// That info is either a plain XML file or sits inside an accountData.zip whose first
			// entry is itself a zip whose first entry is the info. If the second entry matches
			// neither name, acctInfo is left unset.
			this.acctZipInputStream.getNextEntry();
			ZipEntry zipEntry = this.acctZipInputStream.getNextEntry();
			if (zipEntry.getName().endsWith("accountData.zip")) {
				this.accountDataZipReader=new SingleZipReader(acctZipInputStream);
				this.accountDataZipReader.getNextEntry();
				SingleZipReader metaZipReader = new SingleZipReader(this.accountDataZipReader.getInputStream());
				metaZipReader.getNextEntry();
				this.processAccountInfo(metaZipReader.getInputStream());
			} else if (zipEntry.getName().endsWith("accountInfo.xml")) {
				this.processAccountInfo(this.acctZipInputStream);
			}
		}
	}

	private void processIamFile() throws Exception {
		this.getUserFromIamJson(this.iamMappingJSON);

		// Only EDISCOVERY_V1 reserves a space here, for the new zuid mapped from the old admin
		// zuid; the lookup yields null when the admin is not in the mapping.
		if (requestSource.equals(AppBackupRestoreEnums.RequestSource.EDISCOVERY_V1)) {
			Long newAdminZuid = this.oldVsNewZuidMap.get(acctInfo.getAdminZuid());
			this.restoreAccountOutput.setScreenName(this.restoreAdapter.reserveSpaceForNewScopeId(targetScopeId, newAdminZuid, acctInfo));
		}
	}

	/**
	 * Values must be JSON strings, because each one is cast to String before parsing. For example,
	 * {"users":{"101":"202"}} maps 101 to 202.
	 */
	private void getUserFromIamJson(JSONObject jsonObject) {
		JSONObject userJsonObj = jsonObject.getJSONObject("users");
		Iterator<String> keys = userJsonObj.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			this.oldVsNewZuidMap.put(Long.parseLong(key), Long.parseLong((String) userJsonObj.get(key)));
		}
	}

	private void processAccountInfo(InputStream inputStream) throws Exception {
		Document acctInfoDocument = BackupRestoreUtil.getXMLDocument(inputStream);

		// Both dependency maps are built from the same document before it is wrapped in
		// AccountInfo.
		this.processInterAppLookupDepsFormLinkNames(acctInfoDocument);
		processDependentApps(acctInfoDocument);
		
		this.acctInfo = new AccountInfo(acctInfoDocument);
		if (!acctInfo.getBasicInfo().getBackupMethod().equals(AppBackupRestoreEnums.BackupMethod.SB1)) {
			accountRestoreValidator.setAcctInfoDocument(acctInfoDocument);
		}
	}

	private void doRestoreData() throws Exception {
		// Split jobs open accountData.zip from storage; otherwise the next entry of the outer
		// stream is wrapped as the data zip.
		if (this.backupMethod.equals(AppBackupRestoreEnums.BackupMethod.SB1)) {
			String dataZipPath = CPAUtil.concatenate(this.acctPathPrefix,
					"accountData", ".zip");
			this.accountDataZipReader = new SingleZipReader(
					this.storageLocation.getInputStream(dataZipPath));
		} else {
			this.acctZipInputStream.getNextEntry();
			this.accountDataZipReader = new SingleZipReader(acctZipInputStream);
		}

		ZipEntry zipEntry;
		try {
		while (Objects.nonNull(zipEntry = this.accountDataZipReader.getNextEntry())) {
			// Entries are matched on the part after the last "/", so folders inside the zip do not
			// matter.
			String fileName = zipEntry.getName().substring(zipEntry.getName().lastIndexOf("/") + 1);
			switch (fileName) {
			case "companyDetails.zip":
				// Company details are restored only when none exist yet.
				if (!BackupRestoreUtil.isCompanyDetailsPresent()) {
					this.restoreCompanyDetails();
				}
				break;
			case "accountUsers.csv":
				Map<String, Long> userInfoVsUserId = this.restoreAccountUsers();

				
				// Users are buffered under the job id only for split requests of these kinds, and
				// only when at least one user was returned.
				if (isDCMRequest && this.backupMethod.equals(AppBackupRestoreEnums.BackupMethod.SB1) && !userInfoVsUserId.isEmpty()) {
					BackupRestoreBufferApiImpl.BufferId bufferId=BackupRestoreBufferApi.getInstance().getBufferId(new BackupRestoreBufferApi.BufferKey(this.accountRestoreSplitJob.getJobId(), BackupRestoreBufferUtil.ComponentType.USER_INFO_VS_USER_ID,this.targetScopeId));
					BackupRestoreBufferApi.getInstance().writeBufferDataRow(bufferId, userInfoVsUserId);
				}
				break;
			case "verifiedEmails.csv":
				this.restoreVerifiedEmails(this.readVerifiedEmails());
				break;
			// This file and customApis.json are skipped here; doPostRestore restores both for
			// EDISCOVERY_AGENT requests.
			case "subscriptionsAndUsages.zip":
				break;
			case "featureUsageModes.csv":
				this.restoreAdapter.restoreFeatureUsageMode(this.accountDataZipReader);
				break;
			case "customApis.json":
				break;
			case "platformData.zip":
				ZipInputStream platformZipInputStream = new ZipInputStream(
						this.accountDataZipReader.getInputStream());
				this.restoreAdapter.restorePlatformData(platformZipInputStream, this.oldVsNewZuidMap, this.acctInfo.getAdminZuid());
				break;
			// Any file not named above stops the restore.
			default:
				throw new Exception(
						CPAUtil.concatenate("Invalid File in AccountData - data.zip : ", fileName));
			}
		}
		
		// When the account info's backup method is SB1, the finished account-data stage is
		// recorded and the data zip is closed. A later run's getAccountUnitType turns that
		// recorded stage into ZC_MODULE.
		if (acctInfo.getBasicInfo().getBackupMethod().equals(AppBackupRestoreEnums.BackupMethod.SB1)) {
			updateAccountRestoreStatus();
			this.accountDataZipReader.close();
		}
		} catch (Exception e) {
			// The data zip opened from storage above is closed on failure too.
			if (this.backupMethod.equals(AppBackupRestoreEnums.BackupMethod.SB1)) {
				this.accountDataZipReader.close();
			}
			throw e;
		}
	}

	private void restoreCompanyDetails() throws Exception {
		// The first entry of the nested zip is the company info XML, which supplies the stored
		// names for the image files that follow.
		ZipReader zipReader = new SingleZipReader(accountDataZipReader.getInputStream());
		zipReader.getNextEntry();
		String companyInfoContent = BackupRestoreUtil.getFileContent(zipReader);
		CompanyInfo companyInfo = new CompanyInfo(
		BackupRestoreUtil.getXMLDocumentFromFileContent(companyInfoContent));

		ZipEntry zipEntry;
		while (Objects.nonNull(zipEntry = zipReader.getNextEntry())) {
			String fileName = zipEntry.getName();
			// For example, "company/logo.png" yields "logo"; only "logo" and "favicon" are
			// accepted.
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
				LOGGER.log(Level.SEVERE,"Invalid file name in Company Details zip :: fileName {0}", new Object[] { fileName });
				throw new Exception("Invalid file name in Company Details zip");
			}
			// Each image is copied under the name taken from the company info, with a leading "/".
			BackupRestoreUtil.transferZipInToZFS(zipReader, "/" + newFileName);
		}
		
		// Company info is saved only after every image has been copied.
		accountRestoreData.restoreCompanyDetails(companyInfo);
	}

	private Map<String, Long> restoreAccountUsers() throws Exception {
		Map<String, Long> userInfoVsUserId = new HashMap<>();
		List<DMOAccountUser> accountUsers = new ArrayList<>();
		// Column order is email, an optional NAME when the second header is "NAME", first name,
		// last name, status, confirmation status, permission hex string and zuid. The zuid is
		// therefore at index 7 with NAME and at index 6 without it.
		String[] headers = accountDataZipReader.readHeaderRow();
		accountDataZipReader.setColumnDataTypes(BackupRestoreUtil.getAccountUsersColumnDataTypes(headers.length));
		Object[] fileValues;
		while ((fileValues = accountDataZipReader.readDataRow()) != null) {
			DMOAccountUser accountUser = new DMOAccountUser();
			accountUser.setEmailId((String) fileValues[0]);
			int i = 1;
			if (Objects.equals(headers[1], "NAME")) {
				accountUser.setName((String) fileValues[i++]);
			}
			accountUser.setFirstName((String) fileValues[i++]);
			accountUser.setLastName((String) fileValues[i++]);
			accountUser.setStatus((String) fileValues[i++]);
			accountUser.setConfirmationStatus(DMOUser.ConfirmationStatus.fromValue((String) fileValues[i++]));
			accountUser.setUserPermissionsHexString((String) fileValues[i++]);
			accountUser.setZuid((Long) fileValues[i]);
			accountUsers.add(accountUser);

			// restore users in batches of 200
			if (accountUsers.size() == 200) {
				userInfoVsUserId.putAll(restoreAdapter.restoreAccountUsers(accountUsers, oldVsNewZuidMap));
				accountUsers.clear();
			}
		}

		// Sends the last partial batch; this call also runs with an empty list when the row count
		// is zero or a multiple of 200.
		userInfoVsUserId.putAll(restoreAdapter.restoreAccountUsers(accountUsers, oldVsNewZuidMap));
		return userInfoVsUserId;
	}

	private List<String> readVerifiedEmails() throws Exception {
		List<String> verifiedEmails = new ArrayList<>();
		// The header row is read and dropped, and only the first column of each row is kept.
		accountDataZipReader.readHeaderRow();
		accountDataZipReader.setColumnDataTypes(BackupRestoreUtil.getVerifiedEmailsColumnDataTypes());
		Object[] fileValues;
		while ((fileValues = accountDataZipReader.readDataRow()) != null) {
			verifiedEmails.add(fileValues[0].toString());
		}
		return verifiedEmails;
	}

	private void restoreVerifiedEmails(List<String> verifiedEmails) throws Exception {
		accountRestoreData.restoreVerifiedEmails(verifiedEmails);
	}

	/**
	 * Takes the text between the first "/" and the last "."; for example "apps/sales.zip" gives
	 * "sales" and "a/b/c.zip" gives "b/c".
	 */
	private String getAppNameFromEntryname(String entryName) {
		return entryName.substring(entryName.indexOf("/") + 1,
				entryName.lastIndexOf("."));
	}

	private void processInterAppLookupDepsFormLinkNames(Document acctInfoDocument) {
		String appName= null;
		// getElementsByTagName searches the whole document, so every prerequisite-app element is
		// read wherever it sits. Only the first app-link-name and the first lookup-dependencies
		// are used, and for each dependency only the first prerequisite-element and its first
		// form-name.
		NodeList preReqAppList=acctInfoDocument.getElementsByTagName("prerequisite-app");
		for(int i=0;i<preReqAppList.getLength();i++) {
			Element preRequisiteAppElement=(Element)preReqAppList.item(i);
			NodeList appNameTag = preRequisiteAppElement.getElementsByTagName("app-link-name");
			appName=appNameTag.item(0).getTextContent();
			NodeList lookupList= preRequisiteAppElement.getElementsByTagName("lookup-dependencies");
			if (lookupList.getLength() > 0) {
				Element lookupDepsTag = (Element) lookupList.item(0);
				NodeList dependencyList = lookupDepsTag.getElementsByTagName("dependency");
				for(int j=0;j<dependencyList.getLength();j++) {
					Element dependencyTag = (Element) dependencyList.item(j);
					NodeList prereqElementList = dependencyTag.getElementsByTagName("prerequisite-element");
					Element prereqElementTag = (Element) prereqElementList.item(0);
					NodeList formName = prereqElementTag.getElementsByTagName("form-name");
					// Sets are created on demand, so repeated prerequisite-app elements for the
					// same app merge their form names.
					Set<String> formLinkNamesSet= appNameVsPrerequisiteFormsMap.get(appName);
					if(formLinkNamesSet==null) {
						formLinkNamesSet= new HashSet<>();
						appNameVsPrerequisiteFormsMap.put(appName, formLinkNamesSet);
					}
					formLinkNamesSet.add(formName.item(0).getTextContent());
				}
			}
		}
	}

	private void updateAccountRestoreStatus() throws Exception {

		// updating status for restoring account data
		this.chunkLimit--;

		AccountRestoreJobStatus accountRestoreJobStatus = new AccountRestoreJobStatus();
		// The batch number counts the decrements made so far; with a limit of 10 and chunkLimit
		// now 9, it is 10 - 9 = 1.
		accountRestoreJobStatus.setBatchNumber(BRICConfig.SCHEDULE_CHUNK_LIMIT - chunkLimit);
		// The account id serves as the unit link name for this stage.
		accountRestoreJobStatus.setAccountUnitLinkName(
				ZCAccountImpl.getInstance().getZCAccountEntity().getZcAccountId().toString());
		accountRestoreJobStatus.setAccountUnitType(AccountBackupRestoreEnums.AccountUnitType.ACCOUNT_DATA);
		accountRestoreJobStatus.setContentType(AppBackupRestoreEnums.ContentType.DATA);

		this.accountRestoreSplitJob.setSplitJobStatus(accountRestoreJobStatus);
		SplitJobUtil.updateSplitJobStatus(accountRestoreSplitJob);
	}

	private AccountBackupRestoreEnums.AccountUnitType getAccountUnitType() {

		// No earlier status means a fresh start at ACCOUNT_DATA. A status for another unit type
		// resumes at that type, an ACCOUNT_DATA status with DATA content resumes at ZC_MODULE, and
		// any other ACCOUNT_DATA status starts over at ACCOUNT_DATA.
		if (Objects.nonNull(previousJobStatus)) {

			if (!previousJobStatus.getAccountUnitType().equals(AccountBackupRestoreEnums.AccountUnitType.ACCOUNT_DATA)) {
				return previousJobStatus.getAccountUnitType();
			}

			if (previousJobStatus.getContentType().equals(AppBackupRestoreEnums.ContentType.DATA)) {
				return AccountBackupRestoreEnums.AccountUnitType.ZC_MODULE;
			}
		}

		return AccountBackupRestoreEnums.AccountUnitType.ACCOUNT_DATA;
	}

	private List<String> getRequiredAppsForSplitBackup() throws Exception {
		return getRequiredAppsForSplitBackup(null);
	}

	private List<String> getRequiredAppsForSplitBackup(String currentAppLinkName) throws Exception {
		List<String> requiredApps = new ArrayList<>();
		// With a null name every included app is returned.
		boolean doFetch = Objects.isNull(currentAppLinkName);
		Map<String, AccountBRStatus.ApplicationStatus> applicationStatusMap = this.accountRestoreSplitJob.getAccountRestoreLog()
				.getApplicationStatuses();

		// Apps keep the order given by the account info. Apps before the named one are not
		// returned; those already logged as SUCCESS are removed from the dependency relation, and
		// their current application id is recorded so cleanup can delete them. For example, with
		// apps a, b, c and name b, the result is b, c.
		for (String appLinkName : this.acctInfo.getIncludedAppLinkNames()) {
			if (Objects.nonNull(currentAppLinkName) && currentAppLinkName.equals(appLinkName)) {
				doFetch = Boolean.TRUE;
			}

			if (doFetch) {
				requiredApps.add(appLinkName);
			} else {
				if(Objects.nonNull(applicationStatusMap.get(appLinkName)) && applicationStatusMap.get(appLinkName).getStatus().equals(AccountBRStatus.AppStatus.SUCCESS))
				{
					dependentAppVsPrerequisiteApps.removeForRef(appLinkName);
					 this.restoredAppIdVsLinkName.add(new Pair<>( CPAImplUtil.MMB.getApplication(appLinkName).getApplicationId(), appLinkName) );
				}
			}
		}

		return requiredApps;
	}

	private void doPostRestore() throws Exception {
		// Post-restore work is done only for EDISCOVERY_AGENT requests.
		if (requestSource.equals(AppBackupRestoreEnums.RequestSource.EDISCOVERY_AGENT)) {
			// The output file is written only when the space type equals 3.
			if (this.acctInfo.getSpaceType().equals(3)) {
				this.writeRestoreAccountOutput();
			}

			EDiscoveryRequest eDiscoveryRequest = this.accountRestoreSplitJob.getEDiscoveryRequest();
			// The data zip is opened again through the eDiscovery request, using the path prefix
			// from its export meta, to restore the two files that doRestoreData skipped.
			String accountDataZipPath = CPAUtil.concatenate(eDiscoveryRequest.getDCExportMeta("creatorAcctFilePathPrefix").toString(), "/",
					"accountData", ".zip");

			try(SingleZipReader accountDataZipReader = new SingleZipReader(eDiscoveryRequest.getInputStream(accountDataZipPath))) {
				ZipEntry zipEntry;
				while (Objects.nonNull(zipEntry = accountDataZipReader.getNextEntry())) {
					String fileName = zipEntry.getName().substring(zipEntry.getName().lastIndexOf("/") + 1);
					if (fileName.equals("subscriptionsAndUsages.zip")) {
						RestoreAdapterImpl.getInstance().restoreSubscriptionsAndUsages(this.acctInfo.getPlanNumber(), new ZipInputStream(accountDataZipReader.getInputStream()));
					}
					else if (fileName.equals("customApis.json")) {
						JSONObject jsonObject = new JSONObject(BackupRestoreUtil.getFileContent(accountDataZipReader.getInputStream()));
						RestoreAdapterImpl.getInstance().restoreCustomAPIs(jsonObject, this.oldVsNewZuidMap);
					}
				}
			}
		}
	}

	private void writeRestoreAccountOutput() throws Exception {
		// The screen name comes from the request's zid, and the old-to-new app ids are read back
		// from the buffer rows written per app in splitJobRestoreApps.
		this.restoreAccountOutput.setScreenName(SpaceUtil.getScreenNameFromZid(this.accountRestoreSplitJob.getEDiscoveryRequest().getZid()));
		this.restoreAccountOutput.setOldVsNewAppIds(BackupRestoreBufferApi.getInstance().readBufferDataRows(new BackupRestoreBufferApi.BufferKey(this.accountRestoreSplitJob.getJobId(), BackupRestoreBufferUtil.ComponentType.OLD_VS_NEW_APP_IDS, AppCreatorUtil.getZohoSpaceId())));
		try (FileWriter fileWriter = new FileWriterAdvanced(this.storageLocation.getOutputStream("creatorImportOutput.json"))) {
			// getBytes() with no argument uses the platform default charset.
			fileWriter.write(this.restoreAccountOutput.toString().getBytes());
		}
	}
	
	private void processDependentApps(Document acctInfoDocument) {
		// Only the first dependent-apps element is read.
		NodeList dependentAppTags = acctInfoDocument.getElementsByTagName("dependent-apps");
		if (dependentAppTags.getLength() > 0) {
			Element dependentApps = (Element) dependentAppTags.item(0);
			NodeList dependentAppList = dependentApps.getElementsByTagName("dependent-app");
			for (int i = 0; i < dependentAppList.getLength(); i++) {
				Element dependentApp = (Element) dependentAppList.item(i);
				NodeList nodeList = dependentApp.getElementsByTagName("app-link-name");
				// The first app-link-name below a dependent-app, in document order, is taken as
				// that app's own name; each prerequisite-app under it adds one pair to the
				// relation.
				String appLinkName = nodeList.item(0).getTextContent();

				NodeList prerequisiteAppList = dependentApp.getElementsByTagName("prerequisite-app");

				for (int j = 0; j < prerequisiteAppList.getLength(); j++) {
					Element prerequisiteApp = (Element) prerequisiteAppList.item(j);
					nodeList = prerequisiteApp.getElementsByTagName("app-link-name");
					dependentAppVsPrerequisiteApps.add(appLinkName, nodeList.item(0).getTextContent());
				}
			}
		}
	}
}
