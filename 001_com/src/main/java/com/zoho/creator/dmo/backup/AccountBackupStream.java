/*
 * Builds an account-level backup under a path prefix made of the screen name and the formatted
 * backup time on a StorageLocation, either in one pass or as one batch of a resumable split job.
 * The constructor reads either an AccountBackupSplitJob or an AccountBackupSingleTaskJob and fixes
 * the storage location, retention, request source and app list. doBackup then writes
 * accountInfo.xml, optionally an accountData.zip built through the shared zipWriter field, and
 * hands each app to BackupRestoreManager under an applications folder. Failures set backupFailed,
 * which close() reads to delete partial output, while a successful ZFS backup gets a delete
 * scheduled after the retention period; close() depends on flags set by doBackup, so it must run
 * after it, as try-with-resources does.
 */
package com.zoho.creator.dmo.backup;

import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.creator.cpa.clib.stream.exception.MultiZipBatchLimitException;
import com.zoho.creator.cpa.clib.stream.util.StorageLocation;
import com.zoho.creator.cpa.clib.stream.writer.FileWriter;
import com.zoho.creator.cpa.clib.stream.writer.FileWriterAdvanced;
import com.zoho.creator.cpa.clib.stream.writer.SingleZipWriter;
import com.zoho.creator.cpa.clib.stream.writer.ZipWriter;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.util.DFolderAPI;
import com.zoho.creator.dmo.adapter.BackupAdapter;
import com.zoho.creator.dmo.adapter.BackupAdapterImpl;
import com.zoho.creator.dmo.api.BackupRestoreStratusAPI;
import com.zoho.creator.dmo.job.SplitJobEnums;
import com.zoho.creator.dmo.manager.BackupRestoreManager;
import com.zoho.creator.dmo.storagelocation.StratusStorageLocation;
import com.zoho.creator.dmo.storagelocation.ZFSStorageLocation;
import com.zoho.creator.dmo.stream.writer.BackupSingleZipWriter;
import com.zoho.creator.dmo.util.AccountBackupRestoreConstants;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppBackupRestoreConstants;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.DMOAccountUser;
import com.zoho.creator.dmo.util.ModuleBackupRestoreUtil;
import com.zoho.creator.dmo.util.SplitJobUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.metaobject.impl.ZCAccountImpl;
import com.zoho.creator.metaobject.module.ZCModule;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.w3c.dom.Document;

public class AccountBackupStream implements AutoCloseable {

	private static final Logger LOGGER = Logger.getLogger(AccountBackupStream.class.getName());

	private List<Long> requiredAppIds;
	private Map<Long, String> appIdVsLinkNameMap;
	private BasicInfo basicInfo;
	private String accountPathPrefix;
	/**
	 * Set by doBackup or doSplitBackup when a backup step throws; close() then deletes the partial
	 * output and skips scheduling the retention delete.
	 */
	private Boolean backupFailed = Boolean.FALSE;
	/**
	 * Cleared only when a split batch stops with MultiZipBatchLimitException; while it stays true,
	 * close() removes the intermediate container named after the backup time if that container
	 * exists.
	 */
	private Boolean deleteIntermediateContainer = Boolean.TRUE;
	private final Long accountBackupRetentionPeriod;
	private final StorageLocation storageLocation;
	private BackupRestoreStratusAPI backupRestoreStratusAPI;
	private Boolean includeFiles = Boolean.TRUE;
	/**
	 * Remaining batch budget for this run: updateAccountBackupStatus decrements it and derives the
	 * batch number from it, it is handed to the app and module split jobs, and
	 * backupAccountModulesData replaces it with the value the module backup returns.
	 */
	private Integer chunkLimit = AppBackupRestoreConstants.SCHEDULE_CHUNK_LIMIT;
	private AccountBackupSplitJob accountBackupSplitJob;
	/**
	 * Status saved by the previous batch of the split job, null on the first batch; it selects the
	 * unit type to resume and, for applications, the app to resume from.
	 */
	private AccountBackupJobStatus previousBatchStatus;
	private final AppBackupRestoreEnums.RequestSource requestSource;
	private BackupSingleZipWriter zipWriter;
	private AccountBackupData accountBackupData;
	private BackupAdapter backupAdapter;
	/**
	 * Absolute deadline in epoch milliseconds, fixed when the instance is created rather than when
	 * a step starts, and passed on to the app and module split jobs.
	 */
	private final Long taskTimeOut = System.currentTimeMillis() + AppBackupRestoreConstants.SCHEDULE_TIMEOUT;
	private AccountBackupRestoreEnums.Service service = AccountBackupRestoreEnums.Service.CREATOR;

	private AccountBackupStream(BackupAccountParams backupAccountParams) throws Exception {
		this.basicInfo = new BasicInfo();
		// A split-job batch always uses method SB1 and the job's added time as backup time, so the
		// backup time, and with it the time part of the path prefix and the container name used in
		// close(), stays the same across batches of one job.
		if(backupAccountParams instanceof AccountBackupSplitJob) {
			this.accountBackupSplitJob = (AccountBackupSplitJob) backupAccountParams;
			this.previousBatchStatus = (AccountBackupJobStatus) accountBackupSplitJob.getSplitJobStatus();
			this.requiredAppIds = accountBackupSplitJob.getApplicationIds();
			this.appIdVsLinkNameMap = BackupRestoreUtil.getAppIdVsLinkNameMap(this.requiredAppIds);
			this.storageLocation = accountBackupSplitJob.getStorageLocation();
			this.accountBackupRetentionPeriod = accountBackupSplitJob.getRetentionPeriod();
			this.basicInfo.setBackupTime(accountBackupSplitJob.getAddedTime());
			this.basicInfo.setBackupMethod(AppBackupRestoreEnums.BackupMethod.SB1);
			// An eDiscovery request switches the service, which decides whether platform data is
			// written, and marks the source as EDISCOVERY_AGENT, which also makes close() keep
			// partial output on failure.
			if (Objects.nonNull(accountBackupSplitJob.getEDiscoveryRequest())) {
				this.service = AccountBackupRestoreEnums.Service.fromServiceName(accountBackupSplitJob.getEDiscoveryRequest().getServiceName());
				this.requestSource = AppBackupRestoreEnums.RequestSource.EDISCOVERY_AGENT;
			} else {
				this.requestSource = AppBackupRestoreEnums.RequestSource.NON_EDISCOVERY;
			}
		}
		else {
			AccountBackupSingleTaskJob accountBackupSingleTaskJob = (AccountBackupSingleTaskJob) backupAccountParams;
			// The map is built before the id list; when the job gives no ids, the list is taken
			// from the keys of the map built from that null list.
			this.appIdVsLinkNameMap = BackupRestoreUtil.getAppIdVsLinkNameMap(accountBackupSingleTaskJob.getRequiredAppIds());
			this.requiredAppIds = Objects.nonNull(accountBackupSingleTaskJob.getRequiredAppIds())? accountBackupSingleTaskJob.getRequiredAppIds(): new ArrayList<>(this.appIdVsLinkNameMap.keySet());
			// Retention is treated as minutes below (TTL and delete schedule) and falls back to
			// the default constant when the job leaves it null.
			this.accountBackupRetentionPeriod = Objects.nonNull(accountBackupSingleTaskJob.getRetentionPeriod())? accountBackupSingleTaskJob.getRetentionPeriod(): AccountBackupRestoreConstants.DEFAULT_RETENTION_PERIOD;
			this.basicInfo.setBackupMethod(accountBackupSingleTaskJob.getBackupMethod());
			this.storageLocation = Objects.isNull(accountBackupSingleTaskJob.getStorageLocation())? BackupRestoreUtil.getDefaultStorageLocation(): accountBackupSingleTaskJob.getStorageLocation();
			this.includeFiles = accountBackupSingleTaskJob.isIncludeFiles();
			this.requestSource = accountBackupSingleTaskJob.getRequestSource();
		}
		// For a screen name "acme" this yields "acme_" followed by the formatted backup time; for
		// ZFS a leading "/" is added below, and every file and folder of this backup is placed
		// under this prefix.
		this.accountPathPrefix = CPAUtil.concatenate(this.basicInfo.getScreenName(), "_", BackupRestoreUtil.getFormattedDateTime(this.basicInfo.getBackupTime()));
		// Stratus TTL is the retention in minutes times 60, so a 1440-minute retention gives
		// 86400; the Stratus API is fetched only for Stratus, and close() uses it only on that
		// branch.
		if(storageLocation instanceof StratusStorageLocation) {
			((StratusStorageLocation) storageLocation).setTtl(this.accountBackupRetentionPeriod * 60);
			backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();
		}
		if(storageLocation instanceof ZFSStorageLocation) {
			accountPathPrefix = "/" + accountPathPrefix;
		}
		this.accountBackupData = AccountBackupDataImpl.getInstance();
		this.backupAdapter = BackupAdapterImpl.getInstance();
	}

	public static AccountBackupStream getInstance(BackupAccountParams backupAccountParams) throws Exception {
		return new AccountBackupStream(backupAccountParams);
	}

	public String doBackup() throws Exception {

		// SB1 runs the batch-aware path; every other method does the whole account in this call.
		if(this.basicInfo.getBackupMethod().equals(AppBackupRestoreEnums.BackupMethod.SB1)) {
			return doSplitBackup();
		}

		try {
			AccountInfo accountInfo = new AccountInfo(requiredAppIds);
			accountInfo.setBasicInfo(basicInfo);
			writeAccountInfoDoc(accountInfo);
			// In the single-pass path account data is written for both EDISCOVERY_V1 and
			// EDISCOVERY_AGENT sources; any other source gets only accountInfo.xml and the apps.
			if(this.requestSource.equals(AppBackupRestoreEnums.RequestSource.EDISCOVERY_V1) || this.requestSource.equals(AppBackupRestoreEnums.RequestSource.EDISCOVERY_AGENT)) {
				backupAccountData(accountInfo);
			}
			backupApps();
		} catch (Exception e) {
			// Marking failure before rethrowing lets close() remove what was already written.
			backupFailed = Boolean.TRUE;
			LOGGER.log(Level.SEVERE, "Exception Occurred ::: AccountBackupStream ::: doBackup() ", e);
			throw e;
		}

		return accountPathPrefix;
	}

	public String doSplitBackup() throws Exception {
		try {
			// The unit type decides whether this batch starts with the account files or goes
			// straight to the apps.
			AccountBackupRestoreEnums.AccountUnitType accountUnitType = getNextAccountUnitType();
			switch(accountUnitType) {
				case ACCOUNT_DATA:
					AccountInfo accountInfo = new AccountInfo(requiredAppIds);
					accountInfo.setBasicInfo(basicInfo);
					writeAccountInfoDoc(accountInfo);
					// Unlike doBackup, the split path writes account data only for
					// EDISCOVERY_AGENT requests.
					if(this.requestSource.equals(AppBackupRestoreEnums.RequestSource.EDISCOVERY_AGENT)) {
						backupAccountData(accountInfo);
					}
					splitJobBackupApps();
					break;
				// Resumed batches for AI, module or application units skip accountInfo.xml and
				// account data and continue with the apps.
				case AI:
				case ZC_MODULE:
				case APPLICATION:
					splitJobBackupApps();
					break;
				default:
					break;
			}

		} catch (Exception e) {
			// Hitting the batch limit is not treated as a failure: backupFailed stays false so
			// close() deletes nothing, and the intermediate container is kept.
			if(e instanceof MultiZipBatchLimitException) {
				deleteIntermediateContainer = Boolean.FALSE;
			}
			else {
				backupFailed = Boolean.TRUE;
			}
			LOGGER.log(Level.SEVERE, "Exception Occurred ::: AccountBackupStream ::: doBackup() ", e);
			throw e;
		}

		return accountPathPrefix;
	}

	private AccountBackupRestoreEnums.AccountUnitType getNextAccountUnitType() {
		// With no saved status the batch starts at ACCOUNT_DATA; a saved ACCOUNT_DATA status means
		// account data is done, so APPLICATION follows; any other saved type is resumed as is.
		if(Objects.nonNull(previousBatchStatus)) {
			if(previousBatchStatus.getAccountUnitType().equals(AccountBackupRestoreEnums.AccountUnitType.ACCOUNT_DATA)) {
				return AccountBackupRestoreEnums.AccountUnitType.APPLICATION;
			}
			return previousBatchStatus.getAccountUnitType();
		}
		return AccountBackupRestoreEnums.AccountUnitType.ACCOUNT_DATA;
	}

	@Override
	public void close() throws Exception {

		// Partial output is removed only for failed backups that did not come from the eDiscovery
		// agent.
		if(backupFailed && !this.requestSource.equals(AppBackupRestoreEnums.RequestSource.EDISCOVERY_AGENT)) {

			if(storageLocation instanceof StratusStorageLocation) {
				LOGGER.log(Level.SEVERE, "Deleting files from Stratus: {0}", new Object[]{accountPathPrefix});
				// Stratus has no folder delete here, so each file listed under the prefix is
				// deleted one by one.
				for(String fileName : backupRestoreStratusAPI.getFileList(accountPathPrefix)) {
					backupRestoreStratusAPI.deleteFile(fileName);
				}
			}
			else {
				// accountInfo.xml is the first file written, so its absence means nothing was
				// created under the prefix and the folder delete is skipped.
				if (CreatorFileAPI.getInstance().doesFileExist(accountPathPrefix + "/" + "accountInfo.xml")) {
					LOGGER.log(Level.SEVERE, "Deleting folder in ZFS: {0}", new Object[]{accountPathPrefix});
					DFolderAPI.getInstance().deleteFolderWithoutRetention(accountPathPrefix);
				}
			}
		}

		// The retention delete is scheduled only for successful ZFS backups with a retention set;
		// Stratus output expires through the TTL set in the constructor.
		if (accountBackupRetentionPeriod != null && !backupFailed && storageLocation instanceof ZFSStorageLocation) {
			LOGGER.log(Level.SEVERE, "Account backup delete schedule is called and the retention period is:{0} minutes", new Object[]{accountBackupRetentionPeriod});
			accountBackupDeleteSchedule();
		}
		if (deleteIntermediateContainer) {
			// The container name is the raw backup time followed by "_backup"; this check runs
			// whether or not the backup failed and for any storage location.
			String containerName = CPAUtil.concatenate(this.basicInfo.getBackupTime().toString(), "_", "backup");
			if (BackupRestoreStratusAPI.getInstance().doesContainerExists(containerName)) {
				BackupRestoreStratusAPI.getInstance().removeContainer(containerName);
			}
		}
	}

	private BackupSingleZipWriter getBackupSingleZipOutputStreamWriter(String filePath) throws Exception {
		// The writer wraps the storage stream for the given path and applies the size limit only
		// when the constant enables it.
		return new BackupSingleZipWriter(storageLocation.getOutputStream(filePath), AppBackupRestoreConstants.IS_BACKUP_SIZE_LIMIT_ENABLED);
	}

	private void writeAccountInfoDoc(AccountInfo accountInfo) throws Exception {
		// Marks the BasicInfo written into accountInfo.xml as META; backupAccountData switches it
		// to DATA afterwards.
		accountInfo.getBasicInfo().setContentType(AppBackupRestoreEnums.ContentType.META);
		String acctInfoFilePath = CPAUtil.concatenate(accountPathPrefix, "/", "accountInfo.xml");
		// try-with-resources closes the storage stream once the XML bytes are written, also when
		// writing throws.
		try (FileWriter fileWriter = new FileWriterAdvanced(storageLocation.getOutputStream(acctInfoFilePath))) {
			String acctInfo = BackupRestoreUtil.getXMLDataAsString(accountInfo.constructXML());
			fileWriter.write(acctInfo.getBytes());
		}
	}

	private void backupAccountData(AccountInfo accountInfo) throws Exception {

		// All helpers below write into the zipWriter field, so it must be assigned before them;
		// entries land in accountData.zip in call order.
		accountInfo.getBasicInfo().setContentType(AppBackupRestoreEnums.ContentType.DATA);
		String rootFolder = "accountData/";
		String dataZipFilePath = CPAUtil.concatenate(accountPathPrefix, "/", "accountData", ".zip");
		try {
			zipWriter = getBackupSingleZipOutputStreamWriter(dataZipFilePath);
			zipWriter.setContentSizeLimitAndInfo(AppBackupRestoreEnums.BackupContentSizeLimit.DATA, accountInfo);
			writeCompanyDetails(rootFolder);
			writeAddOns(rootFolder);
			writeAccountUsers(rootFolder);
			writeVerifiedEmails(rootFolder);
			if(BackupRestoreUtil.isPlatformAccount(service)) {
				writePlatformZip(rootFolder);
			}
		} finally {
			// The zip is closed even when a helper throws, so the storage stream is released
			// before the exception reaches doBackup.
			if (this.zipWriter != null) {
				this.zipWriter.close();
			}
		}
		// The status is saved only after the zip is closed, so a saved ACCOUNT_DATA status means
		// accountData.zip is complete and the next batch moves on to applications.
		if (this.basicInfo.getBackupMethod().equals(AppBackupRestoreEnums.BackupMethod.SB1)) {
			updateAccountBackupStatus(AppBackupRestoreEnums.ContentType.DATA);
		}

	}

	private void writeCompanyDetails(String rootFolder) throws Exception {

		try (ZCDataSet dataSet = this.accountBackupData.getCompanyDetails()) {
			// Only the first row is used; with no row, companyDetails.zip is not written at all.
			if (dataSet.next()) {

				CompanyInfo companyInfo = new CompanyInfo();
				companyInfo.setCompanyName((String) dataSet.getValue("COMPANY_NAME"));
				companyInfo.setLogoFileName((String) dataSet.getValue("LOGO"));
				companyInfo.setFaviconFileName((String) dataSet.getValue("FAV_ICON"));

				// companyDetails.zip is an entry of accountData.zip whose bytes are a second zip,
				// written through a SingleZipWriter over the outer writer's stream.
				ZipEntry zipEntry = new ZipEntry(rootFolder + "companyDetails.zip");
				zipWriter.putNextEntry(zipEntry);
				ZipWriter companyZipWriter = new SingleZipWriter(this.zipWriter.getOutputStream());
				String companyRootFolder = "companyDetails/";
				writeCompanyInfo(companyInfo, companyZipWriter, CPAUtil.concatenate(companyRootFolder, "companyInfo.xml"));

				if (Objects.nonNull(companyInfo.getLogoFileName())) {
					// The entry keeps the stored file's extension, so a stored logo "abc.png"
					// becomes "companyDetails/logo.png".
					getZFSFileContent(companyZipWriter, CPAUtil.concatenate(companyRootFolder,
							"logo", getFileExtension(companyInfo.getLogoFileName())),
							(String) dataSet.getValue("LOGO"));
				}
				if (Objects.nonNull(companyInfo.getFaviconFileName())) {
					getZFSFileContent(companyZipWriter, CPAUtil.concatenate(companyRootFolder,
							"favicon", getFileExtension(companyInfo.getFaviconFileName())),
							(String) dataSet.getValue("FAV_ICON"));
				}
				// The inner zip is finished, not closed, before the outer entry is closed, so its
				// trailing data lands inside companyDetails.zip and the outer stream stays open.
				companyZipWriter.finish();
				this.zipWriter.closeEntry();
			}
		}
	}

	private void writeCompanyInfo(CompanyInfo companyInfo, ZipWriter zipWriter, String zipEntryName) throws Exception {
		ZipEntry zipEntry = new ZipEntry(zipEntryName);
		zipWriter.putNextEntry(zipEntry);
		zipWriter.write(BackupRestoreUtil.getXMLDataAsString(companyInfo.constructCompanyInfoXML()).getBytes());
		zipWriter.closeEntry();
	}

	private void writeAddOns(String rootFolder) throws Exception {

		AddOnInfo addOnInfo = new AddOnInfo();
		Document document = addOnInfo.constructPlanInfoXML();
		String addOnContent = BackupRestoreUtil.getXMLDataAsString(document);
		ZipEntry zipEntry = new ZipEntry(rootFolder + "add-ons.xml");
		zipWriter.putNextEntry(zipEntry);
		zipWriter.write(addOnContent.getBytes());
		zipWriter.closeEntry();

	}

	private void writeAccountUsers(String rootFolder) throws Exception {

		boolean needFetch = true;
		// Users are fetched in pages keyed on the last ZUID seen; 0 marks the first page.
		long fetchLastZUID = 0L;
		while (needFetch) {
			List<DMOAccountUser> accountUsers = backupAdapter.getAccountUsers(fetchLastZUID);

			// Only the first pass opens the CSV entry and writes the header and column types, so
			// later pages append rows to the same entry; an empty first page still leaves a
			// header-only file.
			if (fetchLastZUID == 0L) {
				ZipEntry zipEntry = new ZipEntry(rootFolder + "accountUsers.csv");
				zipWriter.putNextEntry(zipEntry);
				writeAccountUsersHeaderRow();
				zipWriter.setColumnDataTypes(BackupRestoreUtil.getAccountUsersColumnDataTypes());
			}
			writeAccountUsersDataRows(accountUsers);

			int recordCount = accountUsers.size();
			// A page shorter than the fetch limit is the last one; with a limit L, pages of L, L
			// and fewer than L rows take three fetches, and a final page of exactly L rows
			// triggers one more, empty, fetch.
			if (recordCount < AccountBackupRestoreConstants.ACCOUNT_USERS_DATA_READ_FETCH_LIMIT) {
				needFetch = false;
			} else {
				// The next page starts after the last user of this page, so the adapter must
				// return users ordered by that id.
				fetchLastZUID = accountUsers.get(recordCount - 1).getUserId();
			}
		}
		zipWriter.closeEntry();
	}

	private void writeAccountUsersHeaderRow() throws Exception {
		zipWriter.writeHeaderRow(new String[] { "USER_EMAIL",
				"FIRST_NAME", "LAST_NAME",
				"USER_STATUS", "USER_PERMISSIONS",
				"ZUID" });
	}

	private void writeAccountUsersDataRows(List<DMOAccountUser> accountUsers) throws Exception {

		for (DMOAccountUser accountUser : accountUsers) {
			// Values follow the header column order, with permissions written as a hex string.
			zipWriter.writeDataRow(new Object[] { accountUser.getEmailId(), accountUser.getFirstName(),
					accountUser.getLastName(), accountUser.getStatus(), accountUser.getUserPermissionsHexString(),
					accountUser.getZuid() });
		}
	}

	private void writeVerifiedEmails(String rootFolder) throws Exception {

		List<String> verifiedEmails = accountBackupData.getVerifiedEmails();
		// With no verified emails, verifiedEmails.csv is left out rather than written empty.
		if (verifiedEmails.size() > 0) {
			ZipEntry zipEntry = new ZipEntry(rootFolder + "verifiedEmails.csv");
			zipWriter.putNextEntry(zipEntry);
			writeVerifiedEmailsHeaderRow();
			zipWriter.setColumnDataTypes(BackupRestoreUtil.getVerifiedEmailsColumnDataTypes());
			writeVerifiedEmailsDataRows(verifiedEmails);
			zipWriter.closeEntry();
		}
	}

	private void writeTransactions(String rootFolder) throws Exception {
		ZipEntry zipEntry = new ZipEntry(rootFolder + "transactions.csv");
		zipWriter.putNextEntry(zipEntry);
		backupAdapter.backupTransactions((ZipOutputStream) zipWriter.getOutputStream());
		zipWriter.closeEntry();
	}

	private void writePlatformZip(String rootFolder) throws Exception {
		ZipEntry zipEntry = new ZipEntry(CPAUtil.concatenate(rootFolder, "platformData.zip"));
		zipWriter.putNextEntry(zipEntry);
		// ZipOutputStream.finish writes the nested zip's central directory without closing the
		// underlying stream, which accountData.zip still needs for the entries after this one.
		ZipOutputStream zipOutputStream = new ZipOutputStream(zipWriter.getOutputStream());
		backupAdapter.backupPlatformData(zipOutputStream);
		zipOutputStream.finish();// Not closing the ZipStream
		zipWriter.closeEntry();
	}

	private void writeVerifiedEmailsHeaderRow() throws Exception {
		zipWriter.writeHeaderRow(new String[] { "EMAIL_ADDRESS" });
	}

	private void writeVerifiedEmailsDataRows(List<String> verifiedEmails) throws Exception {
		for (String verifiedEmail : verifiedEmails) {
			zipWriter.writeDataRow(new Object[] { verifiedEmail });
		}
	}

	private void updateAccountBackupStatus(AppBackupRestoreEnums.ContentType contentType) throws Exception {
		// The batch number counts calls made so far: with a chunk limit C, the first call leaves
		// chunkLimit at C - 1 and records batch 1.
		chunkLimit--;
		AccountBackupJobStatus accountBackupJobStatus = new AccountBackupJobStatus();
		accountBackupJobStatus.setBatchNumber(AppBackupRestoreConstants.SCHEDULE_CHUNK_LIMIT - chunkLimit);
		accountBackupJobStatus.setAccountUnitId(ZCAccountImpl.getInstance().getZCAccountEntity().getZcAccountId());
		accountBackupJobStatus.setAccountUnitType(AccountBackupRestoreEnums.AccountUnitType.ACCOUNT_DATA);
		accountBackupJobStatus.setContentType(contentType);
		accountBackupSplitJob.setSplitJobStatus(accountBackupJobStatus);
		SplitJobUtil.updateSplitJobStatus(accountBackupSplitJob);
	}

	private void backupAccountModulesData() throws Exception {

		// Modules are taken from the front one at a time; modules without data are dropped, and
		// sortModules decides where each remaining one goes in orderedModules.
		List<ZCModule> zcModules = ModuleBackupRestoreUtil.getAccountModules();
		List<ZCModule> orderedModules = new ArrayList<>();
		while (zcModules.size() > 0) {
			ZCModule zcModule = zcModules.remove(0);
			if (ModuleBackupRestoreUtil.doesModuleDataExists(zcModule)) {
				ModuleBackupRestoreUtil.sortModules(zcModule, zcModules, orderedModules);
			}
		}
		// No split job is started when no module has data, and chunkLimit then keeps its value.
		if (!orderedModules.isEmpty()) {
			AccountModulesBackupSplitJob accountModulesBackupSplitJob = new AccountModulesBackupSplitJob();
			accountModulesBackupSplitJob.setZcModules(orderedModules);
			accountModulesBackupSplitJob.setStorageLocation(this.storageLocation);
			accountModulesBackupSplitJob.setRetentionPeriod(this.accountBackupRetentionPeriod);
			accountModulesBackupSplitJob.setSplitJobStatus(previousBatchStatus);
			accountModulesBackupSplitJob.setChunkLimit(this.chunkLimit);
			accountModulesBackupSplitJob.setAccountPathPrefix(this.accountPathPrefix);
			accountModulesBackupSplitJob.setJobId(this.accountBackupSplitJob.getJobId());
			accountModulesBackupSplitJob.setJobType(SplitJobEnums.JobType.ACCOUNT_BACKUP);
			accountModulesBackupSplitJob.setTaskTimeOut(this.taskTimeOut);
			this.chunkLimit = BackupRestoreManager.backupAccountModules(accountModulesBackupSplitJob, basicInfo);
		}
	}

	private void splitJobBackupApps() throws Exception {

		AppBackupViaAccountSplitJob appBackupViaAccountSplitJob = new AppBackupViaAccountSplitJob();
		appBackupViaAccountSplitJob.setJobId(this.accountBackupSplitJob.getJobId());
		appBackupViaAccountSplitJob.setJobType(SplitJobEnums.JobType.ACCOUNT_BACKUP);
		appBackupViaAccountSplitJob.setStorageLocation(this.storageLocation);
		// Apps go under the applications folder of this account's prefix, sharing the job id,
		// content types, chunk limit and deadline of the account job.
		appBackupViaAccountSplitJob.setAccountPathPrefix(CPAUtil.concatenate(accountPathPrefix, "/", "applications"));
		appBackupViaAccountSplitJob.setContentTypes(this.accountBackupSplitJob.getContentTypes());
		appBackupViaAccountSplitJob.setChunkLimit(this.chunkLimit);
		appBackupViaAccountSplitJob.setRetentionPeriod(this.accountBackupRetentionPeriod);
		appBackupViaAccountSplitJob.setTaskTimeOut(this.taskTimeOut);
		String appLinkName;
		Long appId;

		// When the previous batch stopped inside an app, the list is trimmed to start at that app
		// and its status is passed on so that app resumes where it stopped.
		if (Objects.nonNull(previousBatchStatus) && previousBatchStatus.getAccountUnitType().equals(AccountBackupRestoreEnums.AccountUnitType.APPLICATION)) {
			getRequiredAppIdsForSplitBackup(previousBatchStatus.getAccountUnitId());
			appBackupViaAccountSplitJob.setSplitJobStatus(previousBatchStatus);
		}

		LOGGER.log(Level.SEVERE, "[AccountSplitBackup] App Backup Started for the screenName: {0}", new Object[]{basicInfo.getScreenName()});

		for (Iterator<Long> iterator = this.requiredAppIds.iterator(); iterator.hasNext(); ) {
			appId = iterator.next();
			appLinkName = appIdVsLinkNameMap.get(appId);
			appBackupViaAccountSplitJob.setApplicationId(appId);
			LOGGER.log(Level.SEVERE, "[AccountSplitBackup] App Backup Started for the appName: {0}", new Object[]{appLinkName});
			BackupRestoreManager.backupApp(appBackupViaAccountSplitJob, basicInfo);
			// Later apps in the list start without a saved status and so are backed up from their
			// beginning.
			appBackupViaAccountSplitJob.setSplitJobStatus(null); // Setting split job status to null after each previous App is backed up.
			LOGGER.log(Level.SEVERE, "[AccountSplitBackup] App Backup Ended for the appName: {0}", new Object[]{appLinkName});
		}

		LOGGER.log(Level.SEVERE, "[AccountSplitBackup] App Backup Ended for the screenName: {0}", new Object[]{basicInfo.getScreenName()});

	}

	private void backupApps() throws Exception {

		AppBackupViaAccountSingleTaskJob appBackupViaAccountSingleTaskJob = new AppBackupViaAccountSingleTaskJob();

		// Files are added to each app's backup only when includeFiles is true; split jobs do not
		// read this flag.
		if (this.includeFiles) {
			appBackupViaAccountSingleTaskJob.includeFiles();
		}

		appBackupViaAccountSingleTaskJob.setAccountPathPrefix(CPAUtil.concatenate(accountPathPrefix, "/", "applications"));
		appBackupViaAccountSingleTaskJob.setStorageLocation(this.storageLocation);
		appBackupViaAccountSingleTaskJob.setRequestSource(this.requestSource);

		Long appId;
		String appLinkName = null;

		try {

			LOGGER.log(Level.SEVERE, "[AccountBackup] Account Backup Started for the screenName: {0}", new Object[]{basicInfo.getScreenName()});

			// Apps are backed up in list order; the first failure stops the loop and later apps
			// are not attempted.
			for (Iterator<Long> iterator = this.requiredAppIds.iterator(); iterator.hasNext(); ) {

				appId = iterator.next();
				appLinkName = appIdVsLinkNameMap.get(appId);
				appBackupViaAccountSingleTaskJob.setAppId(appId);
				appBackupViaAccountSingleTaskJob.setRetentionPeriod(this.accountBackupRetentionPeriod);
				LOGGER.log(Level.SEVERE, "[AccountBackup] App Backup Started for the appName: {0}", new Object[]{appLinkName});
				BackupRestoreManager.backupApp(appBackupViaAccountSingleTaskJob, basicInfo);
				LOGGER.log(Level.SEVERE, "[AccountBackup] App Backup Ended for the appName: {0}", new Object[]{appLinkName});
			}

			LOGGER.log(Level.SEVERE, "[AccountBackup] Account Backup Ended for the screenName: {0}", new Object[]{basicInfo.getScreenName()});
		} catch (Exception ex) {
			// appLinkName still holds the app that was in progress, so the log names the app that
			// failed.
			LOGGER.log(Level.SEVERE, "[AccountBackup] App Backup Failed for the appName: {0}", new Object[]{appLinkName});
			LOGGER.log(Level.SEVERE, "[AccountBackup] Account Backup Failed for the screenName: {0}", new Object[]{basicInfo.getScreenName()});
			throw ex;
		}

	}

	private void accountBackupDeleteSchedule() throws Exception {

		// Retention minutes become milliseconds from now: 1440 minutes gives a run 86,400,000 ms
		// later.
		Long execTime = System.currentTimeMillis() + (this.accountBackupRetentionPeriod * 60 * 1000);
		try {
			SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
			zcSystemSchedule.setTxnTimeOut(-1);

			// Names, types and values are parallel arrays; each value is passed to the scheduler
			// as a string.
			String[] varName = { "SCOPEID", "ACCOUNT_DOWNLOAD_PATH" };
			String[] varType = { "LONG", "STRING" };
			Object[] varValue = { basicInfo.getScopeId(), accountPathPrefix };
			for (int i = 0; i < varName.length; i++) {
				zcSystemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
			}
			// The scheduled task gets the scope id and this backup's path prefix as its inputs.
			zcSystemSchedule.create("AccountBackupDeleteTask", "com.zoho.creator.dmo.task.AccountBackupDeleteTask", execTime);
		} catch (Exception exep) {
			String excepMsg = "[ACCOUNT_MIGRATION] :: [SCHEDULED DELETE] Exception occurred while scheduling a backup delete process :scopeId-" + basicInfo.getScopeId();
			LOGGER.log(Level.SEVERE, excepMsg, exep);
			throw exep;
		}

	}

	private void getRequiredAppIdsForSplitBackup(Long currentAppId) {

		// Ids before the given app are removed in place, so [10, 20, 30] with 20 becomes [20, 30];
		// an id not in the list empties it, and null leaves it unchanged.
		if (Objects.nonNull(currentAppId)) {
			for (Iterator<Long> requiredAppIdsIter = this.requiredAppIds.iterator(); requiredAppIdsIter.hasNext(); ) {
				if (requiredAppIdsIter.next().equals(currentAppId)) {
					break;
				}
				requiredAppIdsIter.remove();
			}
		}
	}

	private void getZFSFileContent(ZipWriter zipWriter, String zipEntryName, String storageFileName) throws Exception {
		// Stored names are resolved from the storage root by prefixing "/"; a missing file is
		// logged and skipped, so the zip is written without that entry.
		if (CreatorFileAPI.getInstance().doesFileExist("/" + storageFileName)) {
			ZipEntry zipEntry = new ZipEntry(zipEntryName);
			zipWriter.putNextEntry(zipEntry);
			BackupRestoreUtil.transferZFStoZipOut("/" + storageFileName, zipWriter);
			zipWriter.closeEntry();
		} else {
			LOGGER.log(Level.SEVERE, "File does not exist in ZFS for the file name: {0}", storageFileName);
		}
	}

	private String getFileExtension(String fileName) {
		// The extension keeps its dot and follows the last dot, so "a.b.png" gives ".png".
		return fileName.substring(fileName.lastIndexOf("."));
	}
}
