/*
 * Restores one account backup into the current space, from one of two inputs chosen by the type of
 * the params object: a single streamed zip (single-task) or split-job files read from a storage
 * location (SB1). Each run reads the account info first, then applies any IAM user mapping, then
 * restores account data, account modules and applications in that order. A split job resumes from
 * the unit recorded in its previous job status. The old-to-new user id map, the list of restored
 * apps used for rollback, the prerequisite-form map and the chunk budget are shared by these
 * steps. On failure, restored apps are rolled back and the intermediate container is removed,
 * except after a batch-limit exception, which leaves both in place for the next run.
 */
package com.zoho.creator.dmo.restore;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.cpa.clib.stream.exception.MultiZipBatchLimitException;
import com.zoho.creator.cpa.clib.stream.reader.SingleZipReader;
import com.zoho.creator.cpa.clib.stream.reader.ZipReader;
import com.zoho.creator.cpa.clib.stream.util.StorageLocation;
import com.zoho.creator.cpa.clib.stream.writer.FileWriter;
import com.zoho.creator.cpa.clib.stream.writer.FileWriterAdvanced;
import com.zoho.creator.cpa.exception.DataProcessException;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.dmo.adapter.DeletionAdapterImpl;
import com.zoho.creator.dmo.adapter.RestoreAdapter;
import com.zoho.creator.dmo.adapter.RestoreAdapterImpl;
import com.zoho.creator.dmo.api.BackupRestoreStratusAPI;
import com.zoho.creator.dmo.backup.AccountInfo;
import com.zoho.creator.dmo.backup.AddOnInfo;
import com.zoho.creator.dmo.backup.CompanyInfo;
import com.zoho.creator.dmo.bean.BackupRestoreBean;
import com.zoho.creator.dmo.job.SplitJobEnums.JobType;
import com.zoho.creator.dmo.manager.BackupRestoreManager;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums.AccountUnitType;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums.RestoreParam;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums.Service;
import com.zoho.creator.dmo.util.AppBackupRestoreConstants;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupMethod;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.ContentType;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.RequestSource;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.DMOAccountUser;
import com.zoho.creator.dmo.util.IntermediateFileHandler;
import com.zoho.creator.dmo.util.SplitJobUtil;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.cpa.clib.Pair;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.impl.ZCAccountImpl;
import com.zoho.zcpi.pricing.dto.ZCTransObject;

import java.io.InputStream;
import java.util.ArrayList;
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
 * Per-restore state holder; obtain it through getInstance, call doRestore, then close it. The
 * account zip stream is consumed entry by entry as the steps read it, so one instance serves one
 * restore.
 */
public class AccountRestoreStream implements AutoCloseable {

	private static final Logger LOGGER = Logger.getLogger(AccountRestoreStream.class.getName());

	private ZipInputStream acctZipInputStream;

	private InputStream iamInputStream; // For Restoring Account to other assigned space

	/**
	 * Filled from the "users" object of the IAM mapping and handed to the user restore and the app
	 * restore jobs. It stays empty when no mapping is supplied.
	 */
	private Map<Long, Long> oldVsNewZuidMap = new HashMap<>();

	/**
	 * Set from the single-task params, or to the current space id for split jobs. It can be
	 * replaced by setTargetScopeId or, for EDISCOVERY_V1, by processIamFile. It is used by the
	 * application-limit check and the add-on plan object.
	 */
	private Long targetScopeId;

	private AccountInfo acctInfo;

	private AddOnInfo addOnInfo;

	/**
	 * For split jobs this is the job's modified time rather than the clock, so containerName comes
	 * out the same on every resumed run of one job.
	 */
	private Long currentTimeMillis;

	/**
	 * Apps already present in the target, keyed by app id; each pair holds the display name on the
	 * left and the link name on the right, as checkExistingAppNames reads it.
	 */
	private Map<Long, Pair<String, String>> allAppIdVsNamePairs;

	private RestoreAccountOutput restoreAccountOutput;

	/**
	 * Only assigned for split jobs; the single-task path leaves it null and never reaches the code
	 * that reads it.
	 */
	private StorageLocation storageLocation;

	private String acctPathPrefix;

	private Set<RestoreParam> restoreParams;

	/**
	 * Decides whether the data step runs, whether the application limit is checked and whether
	 * transactions are deleted on cleanup.
	 */
	private RequestSource requestSource = RequestSource.NON_EDISCOVERY;

	/**
	 * Reader over the accountData zip. doRestoreData advances it, and each helper it dispatches to
	 * reads the entry that is current at that moment.
	 */
	private SingleZipReader accountDataZipReader;

	private AccountRestoreData accountRestoreData;
	private final RestoreAdapter<ZCApplication, ZCTransObject, ApplicationBean, WorkflowBean, AccountInfo> restoreAdapter;

	private AccountRestoreSplitJob accountRestoreSplitJob;
	/**
	 * Status saved by an earlier run of the same split job, or null on the first run;
	 * getAccountUnitType and splitJobRestoreApps use it to choose where to resume.
	 */
	private AccountRestoreJobStatus previouseJobStatus;
	/**
	 * Remaining batch budget for this run. updateAccountRestoreStatus lowers it by one, the module
	 * restore replaces it with the value it returns, and the app split job receives what is left.
	 */
	private int chunkLimit = AppBackupRestoreConstants.SCHEDULE_CHUNK_LIMIT;
	/**
	 * Name of the intermediate storage container, for example "12345_restore" when
	 * currentTimeMillis is 12345; the per-app old-vs-new id CSV is written here.
	 */
	private String containerName;
	private BackupMethod backupMethod;
	/**
	 * Cleared only on a MultiZipBatchLimitException, so the container and its CSV survive for the
	 * next run of the job.
	 */
	private boolean deleteIntermediateContainer = Boolean.TRUE;
	/**
	 * Apps created by this restore, plus apps that an earlier run of a resumed job already
	 * restored; doRestoreCleanup deletes exactly these.
	 */
	private List<Pair<Long, String>> restoredAppIdVsLinkName = new ArrayList<>();
	/**
	 * App link name to the link names of forms that other apps look up, collected from the account
	 * info XML before any app is restored.
	 */
	private Map<String, Set<String>> appNameVsPrerequisiteFormsMap = new HashMap<String, Set<String>>();
	/**
	 * Absolute deadline fixed at construction and passed unchanged to the module and app split
	 * jobs.
	 */
	private Long taskTimeOut = System.currentTimeMillis() + AppBackupRestoreConstants.SCHEDULE_TIMEOUT;

	/**
	 * Replaced from the eDiscovery request's service name; it decides whether cleanup takes the
	 * platform-account path.
	 */
	private Service service = Service.CREATOR;

	/**
	 * Reads everything from the params object up front; the app-name map and the container name
	 * are built last because both branches must first set currentTimeMillis.
	 */
	private AccountRestoreStream(final RestoreAccountParams accountRestoreParams) throws Exception {
		restoreAdapter = RestoreAdapterImpl.getInstance();
		accountRestoreData = AccountRestoreDataImpl.getInstance();
		restoreAccountOutput = new RestoreAccountOutput();
		// Single-task input: both the IAM and account streams come from the params, and the backup
		// method is the current one rather than SB1.
		if (accountRestoreParams instanceof AccountRestoreSingleTaskJob) {
			AccountRestoreSingleTaskJob accountSingleTaskRestorParams = (AccountRestoreSingleTaskJob) accountRestoreParams;
			iamInputStream = accountSingleTaskRestorParams.getIamFileInputStream();
			targetScopeId = accountSingleTaskRestorParams.getTargetScopeId();
			restoreParams = accountSingleTaskRestorParams.getRestoreParams();
			currentTimeMillis = System.currentTimeMillis();
			requestSource = accountSingleTaskRestorParams.getRequestSource();
			acctPathPrefix = accountSingleTaskRestorParams.getAcctFilePathPrefix() + "/";
			acctZipInputStream = new ZipInputStream(accountSingleTaskRestorParams.getAcctFileInputStream());
			backupMethod = BackupRestoreUtil.getCurrentBackupMethod();
		} else {
			accountRestoreSplitJob = (AccountRestoreSplitJob) accountRestoreParams;
			previouseJobStatus = (AccountRestoreJobStatus) accountRestoreSplitJob.getSplitJobStatus();
			restoreParams = accountRestoreSplitJob.getRestoreParams();
			currentTimeMillis = accountRestoreSplitJob.getModifiedTime();
			if(Objects.nonNull(accountRestoreSplitJob.getEDiscoveryRequest())) {
				service = Service.fromServiceName(accountRestoreSplitJob.getEDiscoveryRequest().getServiceName());
				requestSource = RequestSource.EDISCOVERY_AGENT;
			} else {
				requestSource = RequestSource.NON_EDISCOVERY;
			}
			acctPathPrefix = accountRestoreSplitJob.getAcctFilePathPrefix();
			storageLocation = accountRestoreSplitJob.getStorageLocation();
			// A split job is always SB1, which makes doRestore take the doSplitRestore branch.
			backupMethod = BackupMethod.SB1;
			targetScopeId = AppCreatorUtil.getZohoSpaceId();
		}
		allAppIdVsNamePairs = BackupRestoreUtil.getAllAppIdVsNamePairMap();
		containerName = CPAUtil.concatenate(currentTimeMillis.toString(), "_", "restore");
	}

	public static AccountRestoreStream getInstance(final RestoreAccountParams accountRestoreParams) throws Exception {
		return new AccountRestoreStream(accountRestoreParams);
	}

	public void setTargetScopeId(final Long targetScopeId) {
		this.targetScopeId = targetScopeId;
	}

	/**
	 * SB1 goes to the split path. Otherwise account info must be read before the IAM file, because
	 * processIamFile needs the old scope id and the admin user id from acctInfo.
	 */
	public RestoreAccountOutput doRestore() throws Exception {
		if (backupMethod.equals(BackupMethod.SB1)) {
			return doSplitRestore();
		}
		readAccountInfo();
		if (Objects.nonNull(iamInputStream)) {
			processIamFile(new JSONObject(BackupRestoreUtil.getFileContent(iamInputStream)));
			iamInputStream.close();
		}
		// The restore is then handed, with this instance, to the bean looked up for the target
		// scope id.
		BackupRestoreBean brBean = (BackupRestoreBean) BeanUtil.lookup("BackupRestoreBean-NoTransaction",
				targetScopeId.toString());
		return brBean.restoreAccountFromStream(this);
	}

	/**
	 * Runs or resumes a split-job restore. Apart from the cleanup and container removal, a
	 * batch-limit exception propagates to the caller unchanged.
	 */
	public RestoreAccountOutput doSplitRestore() throws Exception {
		try {
			readAccountInfo();
			if (Objects.nonNull(accountRestoreSplitJob.getEDiscoveryRequest())) {
				processIamFile(accountRestoreSplitJob.getEDiscoveryRequest().getIamMappingJSON());
			}

			// Example: a previous status of APPLICATION makes the switch enter at the APPLICATION
			// case, so only apps are restored on this run.
			AccountUnitType accountUnitType = getAccountUnitType();
			// The cases have no break until APPLICATION, so entering at ACCOUNT_DATA runs the data
			// step (EDISCOVERY_AGENT only), then the modules, then the apps. Entering at AI or
			// ZC_MODULE skips the data step.
			switch (accountUnitType) {
			case ACCOUNT_DATA:
				if (requestSource.equals(RequestSource.EDISCOVERY_AGENT)) {
					doRestoreData();
				}
			case AI:
			case ZC_MODULE:
				// Modules are restored only when the sync-data file exists, at a path made of the
				// prefix, "modules", "_", the SYNC_DATA suffix and its extension.
				if (storageLocation.doesFileExists(CPAUtil.concatenate(acctPathPrefix, "modules", "_",
						ContentType.SYNC_DATA.getFileSuffix(), ContentType.SYNC_DATA.getFileExtension()))) {
					restoreAccountModule();
				}
			case APPLICATION: {
				splitJobRestoreApps();
				break;
			}
			default:
				break;
			}
			// The final output file is written only for EDISCOVERY_AGENT requests whose account
			// space type equals 3.
			if (requestSource.equals(RequestSource.EDISCOVERY_AGENT)
					&& acctInfo.getSpaceType().equals(3)) {
				writeRestoreAccountOutput();
			}
			return restoreAccountOutput;
		} catch (Exception e) {
			// A batch-limit stop is treated as a pause, not a failure: nothing is rolled back and
			// the container is kept. Any other exception triggers cleanup before it is rethrown.
			if (e instanceof MultiZipBatchLimitException) {
				deleteIntermediateContainer = false;
			} else {
				doRestoreCleanup();
			}
			throw e;
		} finally {
			if (deleteIntermediateContainer
					&& BackupRestoreStratusAPI.getInstance().doesContainerExists(containerName)) {
				BackupRestoreStratusAPI.getInstance().removeContainer(containerName);
			}
		}
	}

	/**
	 * Single-task restore of the apps in the account zip. Each remaining zip entry is one app
	 * archive, restored through one job object that is reused across the loop.
	 */
	public RestoreAccountOutput doRestoreAccount() throws Exception {
		Map<Long, Long> oldVsNewAppIds = new HashMap<Long, Long>();
		String screenName = null;
		String appLinkName = null;
		try {
			// The data step reads the next zip entry as the data zip, so it must run before the
			// app loop, which consumes all entries after it.
			if (requestSource.equals(RequestSource.EDISCOVERY_V1) || requestSource.equals(RequestSource.EDISCOVERY_AGENT)) {
				doRestoreData();
			}
			// When an IAM mapping was supplied, app owners are kept; this adds to the shared
			// restoreParams set itself.
			if (iamInputStream != null) {
				restoreParams.add(RestoreParam.RETAIN_APP_OWNER);
			}
			AppRestoreViaAccountSingleTaskJob appRestoreViaAccountSingleTaskJob = new AppRestoreViaAccountSingleTaskJob();
			appRestoreViaAccountSingleTaskJob.setRestoreParams(restoreParams);
			appRestoreViaAccountSingleTaskJob.setZuidMap(oldVsNewZuidMap);
			appRestoreViaAccountSingleTaskJob.setCurrentTimeMillis(currentTimeMillis);
			appRestoreViaAccountSingleTaskJob.setBackupMethod(acctInfo.getBasicInfo().getBackupMethod());
			appRestoreViaAccountSingleTaskJob.setRequestSource(requestSource);

			screenName = AppCreatorUtil.getScreenNameFromZuid(AppCreatorUtil.getZohoSpaceId());

			LOGGER.log(Level.SEVERE, "accountrestore Account Restore Started for the screenName: {0}",
					new Object[] { screenName });
			appRestoreViaAccountSingleTaskJob.setAccountZipInputStream(acctZipInputStream);

			// Entry name example: "applications/sales.zip" gives the link name "sales", which then
			// picks the display name and prerequisite forms for that app.
			ZipEntry zipEntry = acctZipInputStream.getNextEntry();
			while (zipEntry != null) {
				if (requestSource.equals(RequestSource.NON_EDISCOVERY)) {
					// The application limit is checked before each app, so a restore can stop
					// partway through when the target reaches its limit.
					BackupRestoreUtil.validateApplicationLimit(targetScopeId);
				}
				appLinkName = getAppNameFromEntryname(zipEntry.getName());
				String appDispName = acctInfo.getAppLinkNameVsAppDispNameMap().get(appLinkName);
				Set<String> prereqFormLinkNames = appNameVsPrerequisiteFormsMap.get(appLinkName);

				appRestoreViaAccountSingleTaskJob.setNewAppLinkName(appLinkName);
				appRestoreViaAccountSingleTaskJob.setNewAppDispName(appDispName);
				appRestoreViaAccountSingleTaskJob
						.setInterAppLookupPrereqForms(prereqFormLinkNames == null ? new HashSet<>() : prereqFormLinkNames);

				LOGGER.log(Level.SEVERE, "accountrestore App Restore Started for the appLinkName: {0}",
						new Object[] { appLinkName });

				RestoreAppOutput restoreAppOutput = BackupRestoreManager.restoreApp(appRestoreViaAccountSingleTaskJob);

				LOGGER.log(Level.SEVERE, "accountrestore App Restore Ended for the appLinkName: {0}",
						new Object[] { appLinkName });

				// Only apps that received a new id are recorded for rollback and in the old-to-new
				// id map.
				if (restoreAppOutput.getNewAppId() != null)
				{
					restoredAppIdVsLinkName.add(new Pair<Long, String>(restoreAppOutput.getNewAppId(), appLinkName));
					oldVsNewAppIds.put(restoreAppOutput.getOldAppId(), restoreAppOutput.getNewAppId());
				}
				zipEntry = acctZipInputStream.getNextEntry();
			}
			LOGGER.log(Level.SEVERE, "accountrestore Account Restore Ended for the screenName: {0}",
					new Object[] { screenName });
			restoreAccountOutput.setOldVsNewAppIds(oldVsNewAppIds);
			restoreAccountOutput.setSpaceType(acctInfo.getSpaceType());
			return restoreAccountOutput;

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "accountrestore fail ::: App Restore Failed for the appLinkName: {0}",
					new Object[] { appLinkName });
			LOGGER.log(Level.SEVERE, "accountrestore fail ::: Account Restore Failed for the screenName: {0} ",
					new Object[] { screenName });
			doRestoreCleanup();
			throw e;
		} finally {
			// Unlike the split path, this path removes the container whenever it exists, whether
			// or not the restore succeeded.
			if (BackupRestoreStratusAPI.getInstance().doesContainerExists(containerName)) {
				BackupRestoreStratusAPI.getInstance().removeContainer(containerName);
			}
		}
	}

	/**
	 * Rolls back a failed restore: platform accounts use the platform cleanup, other accounts
	 * delete the recorded apps from the current space, and eDiscovery requests also delete the
	 * restored transactions.
	 */
	public void doRestoreCleanup() throws Exception {
		if(BackupRestoreUtil.isPlatformAccount(service)) {
			DeletionAdapterImpl.getInstance().cleanUpPlatformAccount();
		} else {
			BackupRestoreUtil.cleanupApps(restoredAppIdVsLinkName, AppCreatorUtil.getZohoSpaceId());
			if (requestSource.equals(RequestSource.EDISCOVERY_V1) || requestSource.equals(RequestSource.EDISCOVERY_AGENT)) {
				DeletionAdapterImpl.getInstance().deleteTransactions();
			}
		}
	}

	@Override
	public void close() throws Exception {
		if (acctZipInputStream != null) {
			acctZipInputStream.close();
		}
		if (iamInputStream != null) {
			iamInputStream.close();
		}
	}

	// Restores the account's apps as split jobs
	private void splitJobRestoreApps() throws Exception {
		// The job object is shared across the loop; only the per-app fields are overwritten before
		// each restoreApp call.
		AppRestoreViaAccountSplitJob appRestoreViaAccountSplitJob = null;
		List<String> requiredAppLinkNames;
		String screenName = AppCreatorUtil.getScreenNameFromZuid(AppCreatorUtil.getZohoSpaceId());
		try {
			appRestoreViaAccountSplitJob = new AppRestoreViaAccountSplitJob();
			appRestoreViaAccountSplitJob.setJobId(accountRestoreSplitJob.getJobId());
			appRestoreViaAccountSplitJob.setJobType(JobType.ACCOUNT_RESTORE);
			appRestoreViaAccountSplitJob.setStorageLocation(storageLocation);
			appRestoreViaAccountSplitJob.setChunkLimit(chunkLimit);
			appRestoreViaAccountSplitJob.setTaskTimeOut(taskTimeOut);
			appRestoreViaAccountSplitJob.setOldVsNewZuids(oldVsNewZuidMap);
			appRestoreViaAccountSplitJob.setModifiedTime(accountRestoreSplitJob.getModifiedTime());
			appRestoreViaAccountSplitJob.setRestoreParams(restoreParams);
			appRestoreViaAccountSplitJob.setPlatformApp(BackupRestoreUtil.isPlatformAccount(service));

			// Resuming inside the apps: the previous status holds the app id that was in progress.
			// The list starts at that app, and passing the status lets that first app continue
			// from where it stopped.
			if (Objects.nonNull(previouseJobStatus) && previouseJobStatus.getAccountUnitType().equals(AccountUnitType.APPLICATION)) {
				requiredAppLinkNames = getRequiredAppsForSplitBackup(
						CPAImplUtil.MMB.getApplication(previouseJobStatus.getAccountUnitId()).getApplicationLinkName());
				appRestoreViaAccountSplitJob.setSplitJobStatus(previouseJobStatus);
			} else {
				requiredAppLinkNames = getRequiredAppsForSplitBackup();
			}
			LOGGER.log(Level.SEVERE, "[AccountSplitRestore] App restore Started for the screenName: {0}",
					new Object[] { screenName });
			for (String appLinkName : requiredAppLinkNames) {
				if (requestSource.equals(RequestSource.NON_EDISCOVERY)) {
					BackupRestoreUtil.validateApplicationLimit(targetScopeId);
				}
				appRestoreViaAccountSplitJob.setAppLinkName(appLinkName);
				// Example: prefix "acct/" and app "sales" give "acct/applications/sales".
				appRestoreViaAccountSplitJob
						.setZipPrefix(CPAUtil.concatenate(acctPathPrefix, "applications", "/", appLinkName));
				// Unlike the single-task path, a missing map entry is passed on as null.
				appRestoreViaAccountSplitJob.setInterAppLookupPrereqForms(appNameVsPrerequisiteFormsMap.get(appLinkName));
				appRestoreViaAccountSplitJob.setAppDisplayName(acctInfo.getAppLinkNameVsAppDispNameMap().get(appLinkName));

				LOGGER.log(Level.SEVERE, "[AccountSplitRestore] App restore Started for the appName: {0}",
						new Object[] { appLinkName });
				RestoreAppOutput restoreAppOutput = BackupRestoreManager.restoreApp(appRestoreViaAccountSplitJob);
				// The previous status applies only to the first app; clearing it makes every later
				// app start from the beginning.
				appRestoreViaAccountSplitJob.setSplitJobStatus(null);
				// Here the app is recorded for rollback without checking whether a new app id was
				// returned.
				restoredAppIdVsLinkName.add(new Pair<Long, String>(restoreAppOutput.getNewAppId(), appLinkName));

				// Agent requests append each app's ids to a CSV in the container. Because the
				// container is kept across batch-limit pauses, writeRestoreAccountOutput can later
				// read back the ids from all runs.
				if (requestSource.equals(RequestSource.EDISCOVERY_AGENT)) {
					IntermediateFileHandler.getInstance().writeOldVsNewAppIds(restoreAppOutput, containerName,
							CPAUtil.concatenate("/", "oldVsNewAppIds.csv"));
				}
				LOGGER.log(Level.SEVERE, "[AccountSplitRestore] App restore Ended for the appName: {0}",
						new Object[] { appLinkName });
			}
			LOGGER.log(Level.SEVERE, "[AccountSplitRestore] App restore Ended for the screenName: {0}",
					new Object[] { screenName });
		} catch (MultiZipBatchLimitException multiZipBatchLimitException) {
			deleteIntermediateContainer = false;
			throw multiZipBatchLimitException;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "accountrestore fail ::: App Restore Failed for the appLinkName: {0}",
					new Object[] { appRestoreViaAccountSplitJob.getAppLinkName() });
			LOGGER.log(Level.SEVERE, "accountrestore fail ::: Account Restore Failed for the screenName: {0}",
					new Object[] { screenName });
			throw e;
		}
	}

	/**
	 * Runs the account-module split job with this job's id, type, timing and previous status. Its
	 * return value replaces chunkLimit, so the apps step gets only the remaining budget.
	 */
	private void restoreAccountModule() throws Exception {
		AccountModulesRestoreSplitJob accountModulesRestoreSplitJob = new AccountModulesRestoreSplitJob();
		accountModulesRestoreSplitJob.setAcctFilePathPrefix(acctPathPrefix);
		accountModulesRestoreSplitJob.setTaskProcessTimeOut(taskTimeOut);
		accountModulesRestoreSplitJob.setChunkLimit(chunkLimit);
		accountModulesRestoreSplitJob.setRequestSource(requestSource);
		accountModulesRestoreSplitJob.setStorageLocation(storageLocation);
		accountModulesRestoreSplitJob.setJobId(accountRestoreSplitJob.getJobId());
		accountModulesRestoreSplitJob.setJobType(accountRestoreSplitJob.getJobType());
		accountModulesRestoreSplitJob.setModifiedTime(accountRestoreSplitJob.getModifiedTime());
		accountModulesRestoreSplitJob.setSplitJobStatus(previouseJobStatus);
		chunkLimit = BackupRestoreManager.restoreAccountModule(accountModulesRestoreSplitJob);
	}

	/**
	 * For SB1, reads accountInfo.xml from storage. Otherwise it skips the first zip entry and
	 * looks at the second: either accountData.zip, whose first entry is itself a zip whose first
	 * entry is the info, or accountInfo.xml directly. Any other entry name leaves acctInfo unset.
	 */
	private void readAccountInfo() throws Exception {
		if (backupMethod.equals(BackupMethod.SB1)) {
			String acctInfoFilePath = CPAUtil.concatenate(acctPathPrefix, "accountInfo.xml");
			processAccountInfo(BackupRestoreUtil.getFileContent(storageLocation.getInputStream(acctInfoFilePath)));
		} else {
			acctZipInputStream.getNextEntry();

			ZipEntry zipEntry = acctZipInputStream.getNextEntry();
			if (zipEntry.getName().endsWith("accountData.zip")) {
				accountDataZipReader = new SingleZipReader(acctZipInputStream);
				accountDataZipReader.getNextEntry();
				SingleZipReader metaZipReader = new SingleZipReader(accountDataZipReader.getInputStream());
				metaZipReader.getNextEntry();

				processAccountInfo(BackupRestoreUtil.getFileContent(metaZipReader));
			} else if (zipEntry.getName().endsWith("accountInfo.xml")) {
				processAccountInfo(BackupRestoreUtil.getFileContent(acctZipInputStream));
			}
		}
	}

	/**
	 * The user mapping is always loaded. For EDISCOVERY_V1 the target scope is then looked up by
	 * the old scope id, first under "serviceorg" and otherwise under "appaccount". Space is
	 * reserved for the mapped admin user and the screen name is stored in the output.
	 */
	private void processIamFile(JSONObject jsonObject) throws Exception {
		getUserFromIamJson(jsonObject);
		if (requestSource.equals(RequestSource.EDISCOVERY_V1)) {
			String oldscopeId = acctInfo.getBasicInfo().getScopeId().toString();

			if (oldscopeId == null) {
				throw new DataProcessException(
						"Found invalid old scope Id while parsing Iam Json file ::: processIamFile() ::: AccountRestoreStream");
			}

			if (jsonObject.has("serviceorg") && jsonObject.getJSONObject("serviceorg").has(oldscopeId)) {
				targetScopeId = Long.parseLong((String) jsonObject.getJSONObject("serviceorg").get(oldscopeId));
			} else {
				// org.json throws a JSONException here when "appaccount" or the old scope id key
				// is missing.
				targetScopeId = Long.parseLong((String) jsonObject.getJSONObject("appaccount").get(oldscopeId));
			}

			if (Objects.isNull(targetScopeId)) {
				throw new DataProcessException("Target scope Id not found in Iam Json file");
			}

			Long newAdminZuid = oldVsNewZuidMap.get(acctInfo.getAdminZuid());
			restoreAccountOutput.setScreenName(restoreAdapter.reserveSpaceForNewScopeId(targetScopeId, newAdminZuid, acctInfo));
		}
	}

	/**
	 * Keys are old user ids and values new ones, both as strings; for example {"100":"200"} maps
	 * 100 to 200. A value that is not a JSON string fails the cast.
	 */
	private void getUserFromIamJson(JSONObject jsonObject) {
		JSONObject userJsonObj = jsonObject.getJSONObject("users");
		Iterator<String> keys = userJsonObj.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			oldVsNewZuidMap.put(Long.parseLong(key), Long.parseLong((String) userJsonObj.get(key)));
		}
	}

	/**
	 * Prerequisite forms are collected from the same parsed document after validation. The
	 * app-name clash check runs only for backups whose recorded method is not SB1.
	 */
	private void processAccountInfo(String accountInfoContent) throws Exception {
		Document acctInfoDocument = BackupRestoreUtil.getXMLDocumentFromFileContent(accountInfoContent);
		RestoreValidator.validateAccountRestore(acctInfoDocument);
		processInterAppLookupDepsFormLinkNames(acctInfoDocument);
		acctInfo = new AccountInfo(acctInfoDocument);
		if (!acctInfo.getBasicInfo().getBackupMethod().equals(BackupMethod.SB1)) {
			checkExistingAppNames();
		}
	}

	/**
	 * Each entry in the data zip is dispatched by its name after the last "/"; for example
	 * "data/transactions.csv" is handled as "transactions.csv". Any unknown name aborts the
	 * restore.
	 */
	private void doRestoreData() throws Exception {
		if (backupMethod.equals(BackupMethod.SB1)) {
			String dataZipPath = CPAUtil.concatenate(acctPathPrefix, "accountData", ".zip");
			accountDataZipReader = new SingleZipReader(storageLocation.getInputStream(dataZipPath));
		} else {
			acctZipInputStream.getNextEntry();// outerZipData

			accountDataZipReader = new SingleZipReader(acctZipInputStream);
		}

		ZipEntry zipEntry;
		try {
		while (Objects.nonNull(zipEntry = accountDataZipReader.getNextEntry())) {
			String fileName = zipEntry.getName().substring(zipEntry.getName().lastIndexOf("/") + 1);
			switch (fileName) {
			case "accountUserDetails.csv":
			case "accountUsers.csv": {
				restoreAccountUsers();
				break;
			}
			case "verifiedEmailAddresses.csv":
			case "verifiedEmails.csv": {
				restoreVerifiedEmails(readVerifiedEmails());
				break;
			}
			case "transactions.csv": {
				// This cast relies on the reader returning a ZipInputStream for the current entry.
				restoreAdapter.restoreTransactions((ZipInputStream) accountDataZipReader.getInputStream());
				break;
			}
			case "platformData.zip": {
				restoreAdapter.restorePlatformData(new ZipInputStream(accountDataZipReader.getInputStream()));
				break;
			}
			case "companyDetails.zip": {
				// Company details are restored only when the target has none yet.
				if (!BackupRestoreUtil.isCompanyDetailsPresent()) {
					restoreCompanyDetails();
				}
				break;
			}
			case "add-ons.xml": {
				restoreAddOns();
				break;
			}
			default:
				throw new Exception(CPAUtil.concatenate("Invalid File in AccountData - data.zip : ", fileName));
			}
		}

		// For backups recorded as SB1, a job status of ACCOUNT_DATA with DATA content is saved,
		// and getAccountUnitType maps that status to ZC_MODULE, so a resumed job does not redo the
		// data step.
		if (acctInfo.getBasicInfo().getBackupMethod().equals(BackupMethod.SB1)) {
			updateAccountRestoreStatus();
			accountDataZipReader.close();
		}
		} catch (Exception e) {
			if (backupMethod.equals(BackupMethod.SB1)) {
				accountDataZipReader.close();
			}
			throw e;
		}
	}

	/**
	 * The current entry is a nested zip: its first entry is the company info XML, and each later
	 * entry is an image named favicon.* or logo*, saved under the file name the company info
	 * gives. For example "x/logo.png" is trimmed to "logo".
	 */
	private void restoreCompanyDetails() throws Exception {
		ZipReader zipReader = new SingleZipReader(accountDataZipReader.getInputStream());
		zipReader.getNextEntry();
		String companyInfoContent = BackupRestoreUtil.getFileContent(zipReader);

		CompanyInfo companyInfo = new CompanyInfo(BackupRestoreUtil.getXMLDocumentFromFileContent(companyInfoContent));

		ZipEntry zipEntry;
		while (Objects.nonNull(zipEntry = zipReader.getNextEntry())) {
			String fileName = zipEntry.getName();
			fileName = fileName.substring(fileName.lastIndexOf("/") + 1, fileName.lastIndexOf("."));
			String newFileName;
			switch (fileName) {
			case "favicon":
				newFileName = companyInfo.getFaviconFileName();
				break;
			case "logo":
				newFileName = companyInfo.getLogoFileName();
				break;
			default:
				LOGGER.log(Level.SEVERE, "Invalid file name in Company Details zip :: fileName {0}",
						new Object[] { fileName });
				throw new Exception("Invalid file name in Company Details zip");
			}
			BackupRestoreUtil.transferZipInToZFS(zipReader, "/" + newFileName);
		}

		accountRestoreData.restoreCompanyDetails(companyInfo);
	}

	/**
	 * The add-ons XML in the current entry is parsed and combined with the target scope and the
	 * account's plan number into one plan object.
	 */
	private void restoreAddOns() throws Exception {
		String addOnInfoContent = BackupRestoreUtil.getFileContent(accountDataZipReader);

		Document addOnInfoDocument = BackupRestoreUtil.getXMLDocumentFromFileContent(addOnInfoContent);
		addOnInfo = new AddOnInfo(addOnInfoDocument);
		ZCTransObject planDetails = new ZCTransObject(targetScopeId,acctInfo.getPlanNumber().intValue());
		
		planDetails.setAddonObject(addOnInfo.getAddOnObject());
		restoreAdapter.processAddOns(planDetails);
	}

	/**
	 * Expected columns: email, first name, last name, status, permission hex string, user id. Rows
	 * are sent in batches of 200 and the final call flushes the rest, so 450 rows go out as 200,
	 * 200 and 50. That final list can be empty.
	 */
	private void restoreAccountUsers() throws Exception {
		List<DMOAccountUser> accountUsers = new ArrayList<>();
		accountDataZipReader.readHeaderRow();
		accountDataZipReader.setColumnDataTypes(BackupRestoreUtil.getAccountUsersColumnDataTypes());
		Object fileValues[];
		while ((fileValues = accountDataZipReader.readDataRow()) != null) {
			DMOAccountUser accountUser = new DMOAccountUser();
			accountUser.setEmailId((String) fileValues[0]);
			accountUser.setFirstName((String) fileValues[1]);
			accountUser.setLastName((String) fileValues[2]);
			accountUser.setStatus((String) fileValues[3]);
			accountUser.setUserPermissionsHexString((String) fileValues[4]);
			accountUser.setZuid((Long) fileValues[5]);
			accountUsers.add(accountUser);
			if (accountUsers.size() == 200) {
				restoreAdapter.restoreAccountUsers(accountUsers, oldVsNewZuidMap);
				accountUsers.clear();
			}
		}
		restoreAdapter.restoreAccountUsers(accountUsers, oldVsNewZuidMap);
	}

	/**
	 * Only the first column is used, taken as its string form.
	 */
	private List<String> readVerifiedEmails() throws Exception {
		List<String> verifiedEmails = new ArrayList<>();
		accountDataZipReader.readHeaderRow();
		accountDataZipReader.setColumnDataTypes(BackupRestoreUtil.getVerifiedEmailsColumnDataTypes());
		Object fileValues[];
		while ((fileValues = accountDataZipReader.readDataRow()) != null) {
			verifiedEmails.add((String) fileValues[0].toString());
		}
		return verifiedEmails;
	}

	private void restoreVerifiedEmails(List<String> verifiedEmails) throws Exception {
		accountRestoreData.restoreVerifiedEmails(verifiedEmails);
	}

	/**
	 * Takes the text between the first "/" and the last ".". Without a "/" it starts at index 0,
	 * so "sales.zip" gives "sales".
	 */
	private String getAppNameFromEntryname(String entryName) {
		return entryName.substring(entryName.indexOf("/") + 1, entryName.lastIndexOf("."));
	}

	/**
	 * For each prerequisite-app element, uses its first app-link-name. In its first
	 * lookup-dependencies, every dependency adds the first form of its first prerequisite-element,
	 * so repeated forms collapse in the set.
	 */
	private void processInterAppLookupDepsFormLinkNames(Document acctInfoDocument) {
		String appName = null;
		Element preRequisiteAppElement = null;
		NodeList preReqAppList = acctInfoDocument.getElementsByTagName("prerequisite-app");
		for (int i = 0; i < preReqAppList.getLength(); i++) {
			preRequisiteAppElement = (Element) preReqAppList.item(i);
			NodeList appNameTag = preRequisiteAppElement.getElementsByTagName("app-link-name");
			appName = appNameTag.item(0).getTextContent();
			NodeList lookupList = preRequisiteAppElement.getElementsByTagName("lookup-dependencies");
			if (lookupList.getLength() > 0) {
				Element lookupDepsTag = (Element) lookupList.item(0);
				NodeList dependencyList = lookupDepsTag.getElementsByTagName("dependency");
				for (int j = 0; j < dependencyList.getLength(); j++) {
					Element dependencyTag = (Element) dependencyList.item(j);
					NodeList prereqElementList = dependencyTag.getElementsByTagName("prerequisite-element");
					Element prereqElementTag = (Element) prereqElementList.item(0);
					NodeList formName = prereqElementTag.getElementsByTagName("form");
					Set<String> formLinkNamesSet = appNameVsPrerequisiteFormsMap.get(appName);
					if (formLinkNamesSet == null) {
						formLinkNamesSet = new HashSet<String>();
						appNameVsPrerequisiteFormsMap.put(appName, formLinkNamesSet);
					}
					formLinkNamesSet.add(formName.item(0).getTextContent());
				}
			}
		}
	}

	/**
	 * The batch number is the initial limit minus what remains; the first decrement from the full
	 * limit records batch 1.
	 */
	private void updateAccountRestoreStatus() throws Exception {
		chunkLimit = chunkLimit - 1;

		AccountRestoreJobStatus accountRestoreJobStatus = new AccountRestoreJobStatus();
		accountRestoreJobStatus.setBatchNumber(AppBackupRestoreConstants.SCHEDULE_CHUNK_LIMIT - chunkLimit);
		accountRestoreJobStatus
				.setAccountUnitId(ZCAccountImpl.getInstance().getZCAccountEntity().getZcAccountId());
		accountRestoreJobStatus.setAccountUnitType(AccountUnitType.ACCOUNT_DATA);
		accountRestoreJobStatus.setContentType(ContentType.DATA);
		accountRestoreSplitJob.setSplitJobStatus(accountRestoreJobStatus);

		SplitJobUtil.updateSplitJobStatus(accountRestoreSplitJob);
	}

	/**
	 * A null status starts at ACCOUNT_DATA. A status other than ACCOUNT_DATA resumes at that unit.
	 * ACCOUNT_DATA with DATA content moves on to ZC_MODULE, and ACCOUNT_DATA with any other
	 * content restarts the data step.
	 */
	private AccountUnitType getAccountUnitType() {
		if (Objects.nonNull(previouseJobStatus)) {
			if (!previouseJobStatus.getAccountUnitType().equals(AccountUnitType.ACCOUNT_DATA)) {
				return previouseJobStatus.getAccountUnitType();
			} else if (previouseJobStatus.getContentType().equals(ContentType.DATA)) {
				return AccountUnitType.ZC_MODULE;
			}
		}
		return AccountUnitType.ACCOUNT_DATA;
	}

	// Link names of the apps yet to be restored
	private List<String> getRequiredAppsForSplitBackup() throws Exception {
		return getRequiredAppsForSplitBackup(null);
	}

	/**
	 * Walks the included apps in order. Apps before currentAppLinkName count as already restored
	 * and are recorded for rollback; apps from it onward are returned. For example, [a, b, c] with
	 * "b" returns [b, c] and records a. A null name returns all apps; a name not in the list
	 * returns none and records every app.
	 */
	private List<String> getRequiredAppsForSplitBackup(String currentAppLinkName) throws Exception {
		List<String> requiredApps = new ArrayList<>();
		boolean doFetch = Objects.isNull(currentAppLinkName);
		for (String appLinkName : acctInfo.getIncludedAppLinkNames()) {
			if (Objects.nonNull(currentAppLinkName) && currentAppLinkName.equals(appLinkName)) {
				doFetch = true;
			}
			if (doFetch) {
				requiredApps.add(appLinkName);
			} else {
				restoredAppIdVsLinkName
						.add(new Pair<Long, String>(CPAImplUtil.MMB.getApplication(appLinkName).getApplicationId(), appLinkName));
			}
		}

		return requiredApps;
	}

	/**
	 * Skipped when either map is empty. A display-name clash is reported in preference to a
	 * link-name clash, and both stop the restore with an exception.
	 */
	private void checkExistingAppNames() throws Exception {
		if (!acctInfo.getAppLinkNameVsAppDispNameMap().isEmpty() && !allAppIdVsNamePairs.isEmpty()) {
			List<String> alreadyPresentLinkNames = new ArrayList<String>();
			List<String> alreadyPresentDispNames = new ArrayList<String>();
			for (Map.Entry<Long, Pair<String, String>> entry : allAppIdVsNamePairs.entrySet()) {
				Pair<String, String> pair = entry.getValue();
				String dispName = pair.getLeft();
				String linkName = pair.getRight();
				if (acctInfo.getAppLinkNameVsAppDispNameMap().containsKey(linkName)) {
					alreadyPresentLinkNames.add(linkName);
				}
				if (acctInfo.getAppLinkNameVsAppDispNameMap().containsValue(dispName)) {
					alreadyPresentDispNames.add(dispName);
				}
			}
			if (alreadyPresentDispNames.size() > 0) {
				LOGGER.log(Level.SEVERE,
						"Apps with the Following display Names are already present int target account: {0}",
						new Object[] { alreadyPresentDispNames.toString() });
				throw new DataProcessException(
						"Found existing apps with same display names in target account. Contact support Team");
			} else if (alreadyPresentLinkNames.size() > 0) {
				LOGGER.log(Level.SEVERE,
						"Apps with the Following Link Names are already present int target account: {0}",
						new Object[] { alreadyPresentLinkNames.toString() });
				throw new DataProcessException(
						"Found existing apps with same link names in target account. Contact support Team");
			}
		}
	}

	/**
	 * Builds the output from the eDiscovery zid's screen name and the old-vs-new ids collected in
	 * the container CSV, then writes it as creatorImportOutput.json in the storage location;
	 * try-with-resources closes the writer.
	 */
	private void writeRestoreAccountOutput() throws Exception {
		restoreAccountOutput.setScreenName(
				SpaceUtil.getScreenNameFromZid(accountRestoreSplitJob.getEDiscoveryRequest().getZid()));
		restoreAccountOutput.setOldVsNewAppIds(IntermediateFileHandler.getInstance().readOldVsNewAppIds(containerName,
				CPAUtil.concatenate("/", "oldVsNewAppIds.csv")));

		try (FileWriter fileWriter = new FileWriterAdvanced(storageLocation.getOutputStream("creatorImportOutput.json"))) {
			fileWriter.write(restoreAccountOutput.toString().getBytes());
		}
	}
}
