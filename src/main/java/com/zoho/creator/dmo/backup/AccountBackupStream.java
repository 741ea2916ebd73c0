/*
 * Backs up one account to a storage location, either in a single pass or as a resumable split job
 * that runs in batches. The constructor picks scope, storage, retention and request source from
 * the params object. doBackup then writes an accountInfo.xml document, an accountData.zip of
 * account-level records for DCM requests, and each required application under the applications
 * folder of the shared path prefix. The split path reads the previous batch status to decide where
 * to resume. Callers use the stream in try-with-resources, because close reads the flags set
 * during backup to delete partial output, schedule a retention delete, or drop the intermediate
 * container.
 */
package com.zoho.creator.dmo.backup;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.accounts.ediscovery.common.EDUtil;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.io.FileWriter;
import com.zoho.commons.io.StorageLocation;
import com.zoho.commons.io.ZipWriter;
import com.zoho.commons.io.ex.MultiZipBatchLimitException;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.util.DFolderAPI;
import com.zoho.creator.dmo.RestrictedZipOutputStream;
import com.zoho.creator.dmo.adapter.BackupAdapter;
import com.zoho.creator.dmo.adapter.BackupAdapterImpl;
import com.zoho.creator.dmo.api.BackupRestoreStratusAPI;
import com.zoho.creator.dmo.info.AccountInfo;
import com.zoho.creator.dmo.info.AppPackageDetails;
import com.zoho.creator.dmo.info.BasicInfo;
import com.zoho.creator.dmo.backup.CompanyInfo;
import com.zoho.creator.dmo.job.SplitJobEnums;
import com.zoho.creator.dmo.manager.BackupRestoreManager;
import com.zoho.creator.dmo.storagelocation.StratusStorageLocation;
import com.zoho.creator.dmo.storagelocation.ZFSStorageLocation;
import com.zoho.creator.dmo.stream.writer.BackupSingleZipWriter;
import com.zoho.creator.dmo.util.AccountBRStatus;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BRICConfig;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.DMOAccountUser;
import com.zoho.creator.dmo.util.ModuleBackupRestoreUtil;
import com.zoho.creator.dmo.util.SplitJobUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.impl.ZCAccountImpl;
import com.zoho.creator.metaobject.module.ZCModule;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.internal.commons.io.FileWriterAdvanced;
import com.zoho.internal.commons.io.SingleZipWriter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;

public class AccountBackupStream implements AutoCloseable {
	private static final Logger LOGGER = Logger.getLogger(AccountBackupStream.class.getName());
	/**
	 * Ordered app ids to back up. The split path trims this list in place when resuming, so its
	 * order decides which apps are skipped.
	 */
	private List<Long> requiredAppIds;
	private Map<Long,String> appIdVsLinkNameMap;
	private String accountPathPrefix;
	/**
	 * Set by doBackup on any failure, and by doSplitBackup on failures other than a batch limit.
	 * close uses it to delete the partial backup instead of scheduling its retention delete.
	 */
	private Boolean backupFailed = false;
	/**
	 * Cleared only when a MultiZipBatchLimitException stops a split batch, so close keeps the
	 * intermediate container for the next batch.
	 */
	private Boolean deleteIntermediateContainer = true;
	private final Long accountBackupRetentionPeriod;
	private final StorageLocation storageLocation;
	private BackupRestoreStratusAPI backupRestoreStratusAPI;
	private Boolean includeFiles = true;
	/**
	 * Remaining batch budget for this run. updateAccountBackupStatus counts it down, and
	 * splitJobBackupApps hands its current value to the app backup job.
	 */
	private Integer chunkLimit = BRICConfig.SCHEDULE_CHUNK_LIMIT;
	private AccountBackupSplitJob accountBackupSplitJob;
	private AccountBackupJobStatus previousBatchStatus;
	private final AppBackupRestoreEnums.RequestSource requestSource;
	/**
	 * Assigned in backupAccountData. The account-data write helpers all write through this field,
	 * so they only work while that method holds it open.
	 */
	private BackupSingleZipWriter zipWriter;
	private AccountBackupData accountBackupData;
	private BackupAdapter<ZCApplication, AppPackageDetails> backupAdapter;
	private Long scopeId;
	private final BasicInfo basicInfo;
	private final boolean isSpaceReserved;
	/**
	 * Absolute deadline in epoch milliseconds, fixed when the stream is built, so any time spent
	 * before doBackup counts against it.
	 */
	private final Long taskTimeOut = System.currentTimeMillis() + BRICConfig.SCHEDULE_TIMEOUT;
	private AccountBackupRestoreEnums.Service service = AccountBackupRestoreEnums.Service.CREATOR;
	private boolean isDCMRequest = false;
	
	@SuppressWarnings("resource")
	private AccountBackupStream(BackupAccountParams backupAccountParams) throws Exception {
		boolean isMockDCM = false;
		if(backupAccountParams instanceof AccountBackupSplitJob ) {
			accountBackupSplitJob = (AccountBackupSplitJob) backupAccountParams;
			previousBatchStatus = (AccountBackupJobStatus) accountBackupSplitJob.getSplitJobStatus();
			basicInfo = new BasicInfo(AppCreatorUtil.getZohoSpaceId());
			requiredAppIds = accountBackupSplitJob.getApplicationIds();
			appIdVsLinkNameMap = BackupRestoreUtil.getAppIdVsLinkNameMap(requiredAppIds);
			
			storageLocation = accountBackupSplitJob.getStorageLocation();
			accountBackupRetentionPeriod = accountBackupSplitJob.getRetentionPeriod();
			basicInfo.setBackupTime(accountBackupSplitJob.getAddedTime());
			basicInfo.setBackupMethod(AppBackupRestoreEnums.BackupMethod.SB1);
			if(accountBackupSplitJob.isEDiscoveryJob()) {
				service = AccountBackupRestoreEnums.Service.fromServiceName(accountBackupSplitJob.getEDiscoveryRequest().getServiceName());
				requestSource = AppBackupRestoreEnums.RequestSource.EDISCOVERY_AGENT;
			}
			else {
				requestSource = AppBackupRestoreEnums.RequestSource.NON_EDISCOVERY;
			}
			isSpaceReserved = true;
			isMockDCM = accountBackupSplitJob.isMockDCM();
		}
		else {
			AccountBackupSingleTaskJob accountBackupSingleTaskJob = (AccountBackupSingleTaskJob) backupAccountParams ;
			isSpaceReserved = accountBackupSingleTaskJob.isSpaceReserved();
			if(isSpaceReserved) {
				appIdVsLinkNameMap = BackupRestoreUtil.getAppIdVsLinkNameMap(accountBackupSingleTaskJob.getRequiredAppIds());
				// With no ids given, falls back to the keys of the map fetched above, so the app
				// order then follows that map's key set.
				requiredAppIds = Objects.nonNull(accountBackupSingleTaskJob.getRequiredAppIds()) ? accountBackupSingleTaskJob.getRequiredAppIds() : new ArrayList<>(appIdVsLinkNameMap.keySet());
				basicInfo = new BasicInfo(AppCreatorUtil.getZohoSpaceId());
			}
			else {
				scopeId = accountBackupSingleTaskJob.getScopeId();
				basicInfo = new BasicInfo(scopeId);
			}
			// A null retention from the job falls back to the configured default, so close can
			// still schedule the delete for ZFS storage.
			accountBackupRetentionPeriod = Objects.nonNull(accountBackupSingleTaskJob.getRetentionPeriod()) ? accountBackupSingleTaskJob.getRetentionPeriod() : BRICConfig.RETENTION_PERIOD;
			basicInfo.setBackupMethod(accountBackupSingleTaskJob.getBackupMethod());
			storageLocation = Objects.isNull(accountBackupSingleTaskJob.getStorageLocation()) ? BackupRestoreUtil.getDefaultStorageLocation() : accountBackupSingleTaskJob.getStorageLocation();
			includeFiles = accountBackupSingleTaskJob.isIncludeFiles();
			requestSource = accountBackupSingleTaskJob.getRequestSource();
		}
		// The prefix is built from the scope id and the backup time, so both must already be set
		// on basicInfo at this point.
		accountPathPrefix = BackupRestoreUtil.getAccountFilePathPrefix(basicInfo.getScopeId(), basicInfo.getBackupTime());
		if(isSpaceReserved) {
			if(storageLocation instanceof StratusStorageLocation) {
				StratusStorageLocation stratusStorageLocation = (StratusStorageLocation) storageLocation;
				// Retention is held in minutes, and the TTL gets it times 60; for example, 1440
				// minutes becomes 86400.
				stratusStorageLocation.setTtl(accountBackupRetentionPeriod*60L);
				backupRestoreStratusAPI = stratusStorageLocation.getBackupRestoreStratusAPI();
			}
			else {
				backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();
			}
			
			if (storageLocation instanceof ZFSStorageLocation) {
				// Only the ZFS location gets a leading slash. The same prefix is reused for every
				// file path, for the close-time delete and for the scheduled delete input.
				accountPathPrefix = "/" + accountPathPrefix;
			}
			// Account-data and adapter helpers are obtained only for reserved-space backups, and
			// only those backups reach the code that uses them.
			accountBackupData = AccountBackupDataImpl.getInstance();
			backupAdapter = BackupAdapterImpl.getInstance();
		}
		// DCM covers both eDiscovery request sources plus the mock flag from a split job. Only DCM
		// requests back up account data.
		if(requestSource.equals(AppBackupRestoreEnums.RequestSource.EDISCOVERY_AGENT) || requestSource.equals(AppBackupRestoreEnums.RequestSource.EDISCOVERY_V1) || isMockDCM) {
			isDCMRequest = true;
		}
	}

	public static AccountBackupStream getInstance(BackupAccountParams backupAccountParams) throws Exception {
		return new AccountBackupStream(backupAccountParams);
	}
	
	/**
	 * Returns the account path prefix on success. SB1 jobs go to doSplitBackup. Otherwise
	 * accountInfo.xml is written first, then account data for DCM requests, then each app.
	 */
	public String doBackup() throws Exception {
		if(basicInfo.getBackupMethod().equals(AppBackupRestoreEnums.BackupMethod.SB1)) {
			return doSplitBackup();
		}
		try {
			// Reserved-space backups list their app ids in the document, while scope-only backups
			// record just the scope id and end once the document is written.
			AccountInfo accountInfo = isSpaceReserved ? new AccountInfo(requiredAppIds) : new AccountInfo(scopeId);
			accountInfo.setBasicInfo(basicInfo);
			writeAccountInfoDoc(accountInfo);
			if(isSpaceReserved) {
				if (isDCMRequest) {
					backupAccountData(accountInfo);
				}
				backupApps();
			}
		}
		catch(Exception ex) {
			// Marks the run failed before rethrowing, so the caller's close removes whatever was
			// written under the prefix.
			backupFailed = true;
			LOGGER.log(Level.SEVERE, "Exception Occurred ::: AccountBackupStream ::: doBackup() ", ex);
			throw ex;
		}
		return accountPathPrefix;
	}
	
	/**
	 * Runs one batch of a split job. Account data is done only on the first batch; apps follow in
	 * the same call, resuming after earlier batches.
	 */
	public String doSplitBackup() throws Exception {
		try {
			AccountBackupRestoreEnums.AccountUnitType accountUnitType = getNextAccountUnitType();
			switch (accountUnitType) {
				case AI:
		        case ZC_MODULE:
			    case APPLICATION:
				    splitJobBackupApps();
				    break;
			    case ACCOUNT_DATA:
			    	// The first batch writes account data (for DCM) and then starts on apps in the
			    	// same call, without waiting for a new batch.
			    	AccountInfo accountInfo = new AccountInfo(requiredAppIds);
			    	accountInfo.setBasicInfo(basicInfo);
			    	if (isDCMRequest) {
						backupAccountData(accountInfo);
					}
			    	splitJobBackupApps();
			    	break;
			    default:
			    	break;
            }
			// Rewritten at the end of every batch, listing only the apps the job records as
			// succeeded so far, so the document grows as batches complete.
			AccountInfo accountInfo = new AccountInfo(BackupRestoreUtil.getSuccessAppIds(accountBackupSplitJob));
			accountInfo.setBasicInfo(basicInfo);
			writeAccountInfoDoc(accountInfo);
		} catch (Exception e) {
			// A batch limit is not a failure: output and the intermediate container are kept so a
			// later batch can continue from the saved status.
			if(e instanceof MultiZipBatchLimitException) {
				deleteIntermediateContainer = false;
			} else {
				backupFailed = true;
			}
			LOGGER.log(Level.SEVERE, "Exception Occurred ::: AccountBackupStream ::: doBackup() ", e);
			throw e;
		}
		return accountPathPrefix;
	}
	
	/**
	 * Decides the unit to work on from the last saved status. No status gives ACCOUNT_DATA; a
	 * saved ACCOUNT_DATA gives APPLICATION, since account data is complete; any other type is
	 * resumed as is.
	 */
	private AccountBackupRestoreEnums.AccountUnitType getNextAccountUnitType() {
		if(Objects.nonNull(previousBatchStatus)) {
			if(previousBatchStatus.getAccountUnitType().equals(AccountBackupRestoreEnums.AccountUnitType.ACCOUNT_DATA)) {
				return AccountBackupRestoreEnums.AccountUnitType.APPLICATION;
			}
			return previousBatchStatus.getAccountUnitType();
		}
		return AccountBackupRestoreEnums.AccountUnitType.ACCOUNT_DATA;
	}

	@Override
	public void close () throws Exception {
		// Output for eDiscovery agent requests is left in place even when the backup failed.
		if(backupFailed && !requestSource.equals(AppBackupRestoreEnums.RequestSource.EDISCOVERY_AGENT)) {
			if (storageLocation instanceof StratusStorageLocation) {
				LOGGER.log(Level.SEVERE, "Deleting files from Stratus: {0}", accountPathPrefix);
				backupRestoreStratusAPI.deleteFiles(accountPathPrefix);
			} else if (CreatorFileAPI.getInstance().doesFileExist(CPAUtil.concatenate(accountPathPrefix, "/", "accountInfo.xml"))) {
				LOGGER.log(Level.SEVERE, "Deleting folder in ZFS: {0}", accountPathPrefix);
				DFolderAPI.getInstance().deleteFolderWithoutRetention(accountPathPrefix);
			}
		}
		// Successful ZFS backups get a scheduled delete after the retention period; Stratus
		// locations instead rely on the TTL set in the constructor.
		if(accountBackupRetentionPeriod != null && !backupFailed && (storageLocation instanceof ZFSStorageLocation)) {
			LOGGER.log(Level.SEVERE,"Account backup delete schedule is called and the retention period is:{0} minutes", accountBackupRetentionPeriod);
			accountBackupDeleteSchedule();
		}
		if(deleteIntermediateContainer && Objects.nonNull(backupRestoreStratusAPI)) {
			// The container name is the backup time followed by "_backup"; for example, time 12345
			// gives "12345_backup".
			String containerName = CPAUtil.concatenate(basicInfo.getBackupTime().toString(), "_", "backup");
			if(backupRestoreStratusAPI.doesContainerExists(containerName)) {
				backupRestoreStratusAPI.removeContainer(containerName);
			}
		}
	}
	
	private BackupSingleZipWriter getBackupSingleZipOutputStreamWriter(String filePath) throws Exception {
		// Each call opens a new output stream at the given path, which the returned writer then
		// wraps.
		return new BackupSingleZipWriter(storageLocation.getOutputStream(filePath), BRICConfig.IS_BACKUP_SIZE_LIMIT_ENABLED);
	}
	
	/**
	 * Marks the basic info as META content before building the XML, then writes it as
	 * accountInfo.xml directly under the prefix, replacing any earlier copy.
	 */
	private void writeAccountInfoDoc(AccountInfo accountInfo) throws Exception {
		accountInfo.getBasicInfo().setContentType(AppBackupRestoreEnums.ContentType.META);
		String acctInfoFilePath = CPAUtil.concatenate(accountPathPrefix,"/","accountInfo.xml");
		try (FileWriter fileWriter = new FileWriterAdvanced(storageLocation.getOutputStream(acctInfoFilePath))) {
	        String acctInfo = BackupRestoreUtil.getXMLDataAsString(accountInfo.constructXML());
	        fileWriter.write(acctInfo.getBytes());
	    }
	}
	
	/**
	 * Writes every account-level record into one accountData.zip, each as an entry under
	 * accountData/. The writer is closed in finally even when a step fails, and the split status
	 * is saved only after a full success.
	 */
	private void backupAccountData(AccountInfo accountInfo) throws Exception {
		accountInfo.getBasicInfo().setContentType(AppBackupRestoreEnums.ContentType.DATA);
		String rootFolder = "accountData/";
		String dataZipFilePath = CPAUtil.concatenate(accountPathPrefix, "/", "accountData", ".zip");
		try {
			zipWriter = getBackupSingleZipOutputStreamWriter(dataZipFilePath);
			// The size limit is chosen for DATA content, and the account info (already marked DATA
			// above) is passed along with it.
			zipWriter.setContentSizeLimitAndInfo(AppBackupRestoreEnums.BackupContentSizeLimit.DATA, accountInfo);
			writeCompanyDetails(rootFolder);
			writeSubscriptionsAndUsagesZip(rootFolder);
			writeFeatureUsageModes(rootFolder);
			writeAccountUsers(rootFolder);
			writeVerifiedEmails(rootFolder);
			writeCustomAPIs(rootFolder);
			// Platform data is added only for platform-account services on DCM-type eDiscovery
			// requests. The split job is read here, so this branch expects a split job to be
			// present.
			if(BackupRestoreUtil.isPlatformAccount(service) && accountBackupSplitJob.getEDiscoveryRequest().getRequestType() == EDUtil.RequestType.DCM) {
				writePlatformZip(rootFolder);
			}
		} finally {
			if(zipWriter != null) {
				zipWriter.close();
			}
		}
		// Saving the status records ACCOUNT_DATA as done, so the next batch's
		// getNextAccountUnitType moves on to applications.
		if(basicInfo.getBackupMethod().equals(AppBackupRestoreEnums.BackupMethod.SB1)) {
			updateAccountBackupStatus(AppBackupRestoreEnums.ContentType.DATA);
		}
	}
	
	private void writeCompanyDetails(String rootFolder) throws Exception {
		try(ZCDataSet dataSet = accountBackupData.getCompanyDetails();){
			// Only the first row is used; with no row, no companyDetails.zip entry is written at
			// all.
			if (dataSet.next()) {
				CompanyInfo companyInfo = new CompanyInfo();
				companyInfo.setCompanyName((String)dataSet.getValue("COMPANY_NAME"));
				companyInfo.setLogoFileName((String)dataSet.getValue("LOGO"));
				companyInfo.setFaviconFileName((String)dataSet.getValue("FAV_ICON"));
				ZipEntry zipEntry = new ZipEntry(rootFolder +"companyDetails"+".zip");
				zipWriter.putNextEntry(zipEntry);
				// The company zip is nested inside the outer entry: the inner writer writes
				// straight to the outer entry's stream.
				ZipWriter companyZipWriter = new SingleZipWriter(zipWriter.getOutputStream());
				String companyRootFolder = "companyDetails"+"/";
				writeCompanyInfo(companyInfo, companyZipWriter, CPAUtil.concatenate(companyRootFolder, "companyInfo.xml"));
				if(Objects.nonNull(companyInfo.getLogoFileName())) {
	    			// The entry is named after the stored file's extension; for example, a logo
	    			// stored as "a/b.png" becomes companyDetails/logo.png.
	    			getZFSFileContent(companyZipWriter, CPAUtil.concatenate(companyRootFolder, "logo",getFileExtension(companyInfo.getLogoFileName())), (String)dataSet.getValue("LOGO"));
	    		}
	    		if(Objects.nonNull(companyInfo.getFaviconFileName())) {
	    			getZFSFileContent(companyZipWriter, CPAUtil.concatenate(companyRootFolder, "favicon",getFileExtension(companyInfo.getFaviconFileName())), (String)dataSet.getValue("FAV_ICON"));
	    		}
	    		// The inner archive must be finished before the outer entry closes, so its
	    		// trailing bytes land inside that entry.
	    		companyZipWriter.finish();
	    		zipWriter.closeEntry();
			}
		}
	}
	
	private void writeCompanyInfo(CompanyInfo companyInfo, ZipWriter zipWriter, String zipEntryName) throws Exception {
		ZipEntry zipEntry = new ZipEntry(zipEntryName);
		zipWriter.putNextEntry(zipEntry);
		// Writes one entry holding the company XML, using the writer passed in, which is the
		// nested company zip and not the outer field.
		zipWriter.write(BackupRestoreUtil.getXMLDataAsString(companyInfo.constructCompanyInfoXML()).getBytes());
        zipWriter.closeEntry();
	}
	
	/**
	 * Always writes accountUsers.csv, header included, even when the iterator is empty.
	 */
	private void writeAccountUsers(String rootFolder) throws Exception {
		Iterator<DMOAccountUser> iterator = backupAdapter.getAccountUsers();
		ZipEntry zipEntry = new ZipEntry(rootFolder +"accountUsers.csv");
		zipWriter.putNextEntry(zipEntry);
		writeAccountUsersHeaderRow();
		// The column type list is built for 8 columns to match the header; header names, types and
		// row values stay aligned by index.
		zipWriter.setColumnDataTypes(BackupRestoreUtil.getAccountUsersColumnDataTypes(8));
		while(iterator.hasNext()) {
			DMOAccountUser accountUser = iterator.next();
			writeAccountUsersDataRow(accountUser);
		}
		zipWriter.closeEntry();
	}

	private void writeAccountUsersHeaderRow() throws Exception {
		String[] columnNames = new String[8];
		columnNames[0] = "USER_EMAIL";
		columnNames[1] = "NAME";
		columnNames[2] = "FIRST_NAME";
		columnNames[3] = "LAST_NAME";
		columnNames[4] = "USER_STATUS";
		columnNames[5] = "CONFIRMATION_STATUS";
		columnNames[6] = "USER_PERMISSIONS";
		columnNames[7] = "ZUID";
		zipWriter.writeHeaderRow(columnNames);
	}

	/**
	 * Value positions must match the header order set in writeAccountUsersHeaderRow, for example
	 * index 7 is ZUID.
	 */
	private void writeAccountUsersDataRow(DMOAccountUser accountUser) throws Exception {
		Object[] values = new Object[8];
		values[0] = accountUser.getEmailId();
		values[1] = accountUser.getName();
		values[2] = accountUser.getFirstName();
		values[3] = accountUser.getLastName();
		values[4] = accountUser.getStatus();
		values[5] = accountUser.getConfirmationStatus().getValue();
		values[6] = accountUser.getUserPermissionsHexString();
		values[7] = accountUser.getZuid();
		zipWriter.writeDataRow(values);
	}
	
	private void writeVerifiedEmails(String rootFolder) throws Exception {
		List<String> verifiedEmails = accountBackupData.getVerifiedEmails();
		// Unlike the users file, verifiedEmails.csv is left out entirely when the list is empty.
		if(!verifiedEmails.isEmpty()) {
			ZipEntry zipEntry = new ZipEntry(rootFolder +"verifiedEmails.csv");
			zipWriter.putNextEntry(zipEntry);
			writeVerifiedEmailsHeaderRow();
			zipWriter.setColumnDataTypes(BackupRestoreUtil.getVerifiedEmailsColumnDataTypes());
			writeVerifiedEmailsDataRows(verifiedEmails);
			zipWriter.closeEntry();
		}
	}
	
	/**
	 * The adapter writes the CSV body itself into the open entry, so the entry exists even if
	 * nothing is written.
	 */
	private void writeFeatureUsageModes(String rootFolder) throws Exception {
		ZipEntry zipEntry = new ZipEntry(rootFolder+"featureUsageModes.csv");
		zipWriter.putNextEntry(zipEntry);
		backupAdapter.backupFeatureUsageModes(zipWriter);
		zipWriter.closeEntry();
	}
	
	private void writeCustomAPIs(String rootFolder) throws Exception {
		// Skips the file when there are no custom APIs; the collection is fetched a second time
		// for writing.
		if(backupAdapter.getCustomAPIs().isEmpty()) {
			return;
		}
		ZipEntry zipEntry = new ZipEntry(rootFolder+"customApis.json");
		zipWriter.putNextEntry(zipEntry);
		zipWriter.write(backupAdapter.getCustomAPIs().toString(4).getBytes());
		zipWriter.closeEntry();
	}
	
	private void writeSubscriptionsAndUsagesZip(String rootFolder) throws Exception {
        ZipEntry zipEntry = new ZipEntry(rootFolder+"subscriptionsAndUsages.zip");
        zipWriter.putNextEntry(zipEntry);
        // The restricted stream writes a nested zip of the given type into the open entry and is
        // finished before the entry is closed.
        RestrictedZipOutputStream zipOutputStream = new RestrictedZipOutputStream(zipWriter.getOutputStream(), RestrictedZipOutputStream.ZipType.SUBSCRIPTIONS_AND_USAGES);
        backupAdapter.backupSubscriptionsAndUsages(zipOutputStream);
        zipOutputStream.finish();
        zipWriter.closeEntry();
	}
	
	private void writePlatformZip(String rootFolder) throws Exception {
		ZipEntry zipEntry = new ZipEntry(CPAUtil.concatenate(rootFolder, "platformData.zip"));
        zipWriter.putNextEntry(zipEntry);
        RestrictedZipOutputStream zipOutputStream = new RestrictedZipOutputStream(zipWriter.getOutputStream(), RestrictedZipOutputStream.ZipType.PLATFORM_DATA);
        backupAdapter.backupPlatformData(zipOutputStream);
        zipOutputStream.finish();
        zipWriter.closeEntry();
	}
	private void writeVerifiedEmailsHeaderRow() throws Exception {
		String[] columnNames = new String[1];
		columnNames[0] = "EMAIL_ADDRESS";
		zipWriter.writeHeaderRow(columnNames);
	}
	
	private void writeVerifiedEmailsDataRows(List<String> verifiedEmails) throws Exception {
		for(String verifiedEmail : verifiedEmails) {
			Object[] values = new Object[1];
			values[0] = verifiedEmail;
			zipWriter.writeDataRow(values);
		}
	}
	
	/**
	 * Each call uses one unit of the batch budget; the batch number is how many units this run has
	 * used. With a limit of 5, the first call leaves 4 and records batch 1.
	 */
	private void updateAccountBackupStatus(AppBackupRestoreEnums.ContentType contentType) throws Exception {
		chunkLimit--;
		AccountBackupJobStatus accountBackupJobStatus = new AccountBackupJobStatus();
		accountBackupJobStatus.setBatchNumber(BRICConfig.SCHEDULE_CHUNK_LIMIT - chunkLimit);
		accountBackupJobStatus.setAccountUnitId(ZCAccountImpl.getInstance().getZCAccountEntity().getZcAccountId());
		accountBackupJobStatus.setAccountUnitType(AccountBackupRestoreEnums.AccountUnitType.ACCOUNT_DATA);
		accountBackupJobStatus.setContentType(contentType);
		accountBackupSplitJob.setSplitJobStatus(accountBackupJobStatus);
		SplitJobUtil.updateSplitJobStatus(accountBackupSplitJob);
	}
	
	@SuppressWarnings("unused")
	private void backupAccountModulesData() throws Exception {
		List<ZCModule>zcModules = ModuleBackupRestoreUtil.getAccountModules();
		List<ZCModule>orderedModules = new ArrayList<>();
		while(!zcModules.isEmpty()) {
            ZCModule zcModule = zcModules.remove(0);
            if(ModuleBackupRestoreUtil.doesModuleDataExists(zcModule)) {
            	ModuleBackupRestoreUtil.sortModules(zcModule, zcModules, orderedModules);
            }
        }
		
		if(!orderedModules.isEmpty()) {
			AccountModulesBackupSplitJob accountModulesBackupSplitJob = new AccountModulesBackupSplitJob();
			accountModulesBackupSplitJob.setZcModules(orderedModules);
			accountModulesBackupSplitJob.setStorageLocation(storageLocation);
			accountModulesBackupSplitJob.setRetentionPeriod(accountBackupRetentionPeriod);
			accountModulesBackupSplitJob.setSplitJobStatus(previousBatchStatus);
			accountModulesBackupSplitJob.setChunkLimit(chunkLimit);
			accountModulesBackupSplitJob.setAccountPathPrefix(accountPathPrefix);
			accountModulesBackupSplitJob.setJobId(accountBackupSplitJob.getJobId());
			accountModulesBackupSplitJob.setJobType(SplitJobEnums.JobType.ACCOUNT_BACKUP);
			accountModulesBackupSplitJob.setTaskTimeOut(taskTimeOut);
			chunkLimit = BackupRestoreManager.backupAccountModules(accountModulesBackupSplitJob, basicInfo);
		}
	}
	
	/**
	 * Backs up each required app as one shared app split job under the applications folder. A
	 * failed app is logged and skipped, but a batch limit stops the run and propagates.
	 */
	private void splitJobBackupApps() throws Exception {
		AppBackupViaAccountSplitJob appBackupViaAccountSplitJob = new AppBackupViaAccountSplitJob();
		appBackupViaAccountSplitJob.setJobId(accountBackupSplitJob.getJobId());
		appBackupViaAccountSplitJob.setJobType(SplitJobEnums.JobType.ACCOUNT_BACKUP);
		appBackupViaAccountSplitJob.setStorageLocation(storageLocation);
		appBackupViaAccountSplitJob.setAccountPathPrefix(CPAUtil.concatenate(accountPathPrefix, "/", "applications"));
		appBackupViaAccountSplitJob.setContentTypes(accountBackupSplitJob.getContentTypes());
		appBackupViaAccountSplitJob.setChunkLimit(chunkLimit);
		appBackupViaAccountSplitJob.setRetentionPeriod(accountBackupRetentionPeriod);
		appBackupViaAccountSplitJob.setTaskTimeOut(taskTimeOut);
		appBackupViaAccountSplitJob.addBackupParams(accountBackupSplitJob.getBackupParams());
		// Resuming an app batch: the list is first cut so it starts at the app named in the saved
		// status.
		if(Objects.nonNull(previousBatchStatus) && previousBatchStatus.getAccountUnitType().equals(AccountBackupRestoreEnums.AccountUnitType.APPLICATION)) {
			getRequiredAppIdsForSplitBackup(previousBatchStatus.getAccountUnitId());
 			// A saved status that is FAILED, or whose content type is SYNC_DATA, means that app
 			// needs no resume, so it is dropped and the job starts clean. Otherwise the saved
 			// status is passed on so that app continues where it stopped.
 			if((Objects.nonNull(previousBatchStatus.getAppStatus()) && previousBatchStatus.getAppStatus().equals(AccountBRStatus.AppStatus.FAILED)) || previousBatchStatus.getContentType().equals(AppBackupRestoreEnums.ContentType.SYNC_DATA)) {
				requiredAppIds.remove(previousBatchStatus.getAccountUnitId());
				appBackupViaAccountSplitJob.setSplitJobStatus(null);
				previousBatchStatus = null;
			}
 			else {
 				appBackupViaAccountSplitJob.setSplitJobStatus(previousBatchStatus);
 			}	
		}
		LOGGER.log(Level.SEVERE, "[AccountSplitBackup] App Backup Started for the screenName: {0}", basicInfo.getScreenName());
		
		// The job object is reused for each app; its status is reset after each app so the next
		// app starts fresh.
		for (Long appId : requiredAppIds) {
			String appLinkName = appIdVsLinkNameMap.get(appId);
			AccountBRStatus.ApplicationStatus applicationStatus = BackupRestoreUtil.createApplicationStatus(accountBackupSplitJob, appLinkName);
			try {
				appBackupViaAccountSplitJob.setApplicationId(appId);
				LOGGER.log(Level.SEVERE, "[AccountSplitBackup] App Backup Started for the appName: {0}", appLinkName);
				BackupRestoreManager.backupApp(appBackupViaAccountSplitJob, basicInfo);
				appBackupViaAccountSplitJob.setSplitJobStatus(null);
				applicationStatus.setStatus(AccountBRStatus.AppStatus.SUCCESS);
				LOGGER.log(Level.SEVERE, "[AccountSplitBackup] App Backup Ended for the appName: {0}", appLinkName);
			} catch (MultiZipBatchLimitException multiZipBatchLimitException) {
				throw multiZipBatchLimitException;
			} catch (Exception exception) {
				LOGGER.log(Level.SEVERE, "[AccountSplitBackup] App Split Backup Failed for the appName: " + appLinkName, exception);
				applicationStatus.setExceptionMessage(exception.getMessage());
				applicationStatus.setStatus(AccountBRStatus.AppStatus.FAILED);
				updateAppFailureStatus(appBackupViaAccountSplitJob, appId);
				appBackupViaAccountSplitJob.setSplitJobStatus(null);
			} finally {
				// Logs only once a status has been set in this iteration.
				if(applicationStatus.getStatus() != null) {
					BackupRestoreUtil.logApplicationStatus(applicationStatus);
				}
			}
		}

		LOGGER.log(Level.SEVERE, "[AccountSplitBackup] App Backup Ended for the screenName: {0}", basicInfo.getScreenName());

		// Any failure recorded by the job's account backup log fails the whole batch once all apps
		// have been tried.
		if(accountBackupSplitJob.getAccountBackupLog().isFailed()) {
			throw new RuntimeException("Following applications Backup failed Failure Message :: "+accountBackupSplitJob.getAccountBackupLog().getFailureMessage());
		}
		
	}
	
	/**
	 * Expects the job to hold a current status object, which is tagged with the failed app id and
	 * saved.
	 */
	private void updateAppFailureStatus(AppBackupViaAccountSplitJob appBackupViaAccountSplitJob, Long appId) throws Exception {
		AccountBackupJobStatus splitJobStatus = (AccountBackupJobStatus)appBackupViaAccountSplitJob.getSplitJobStatus();
		splitJobStatus.setAccountUnitId(appId);
		splitJobStatus.setAppStatus(AccountBRStatus.AppStatus.FAILED);
		SplitJobUtil.updateSplitJobStatus(appBackupViaAccountSplitJob);
	}

	/**
	 * Single-pass app backup with one reused job object. Unlike the split path, the first failing
	 * app stops the loop and fails the whole account backup.
	 */
	private void backupApps() throws Exception {
		AppBackupViaAccountSingleTaskJob appBackupViaAccountSingleTaskJob = new AppBackupViaAccountSingleTaskJob();
		if(includeFiles) {
			appBackupViaAccountSingleTaskJob.includeFiles();
		}
		appBackupViaAccountSingleTaskJob.setAccountPathPrefix(CPAUtil.concatenate(accountPathPrefix, "/", "applications"));
		appBackupViaAccountSingleTaskJob.setStorageLocation(storageLocation);
		appBackupViaAccountSingleTaskJob.setRequestSource(requestSource);
		// Tracks the last app attempted, so the failure log can name it.
		String appLinkName = null;
		try {
			LOGGER.log(Level.SEVERE, "[AccountBackup] Account Backup Started for the screenName: {0}", basicInfo.getScreenName());
			for(Long appId : requiredAppIds) {
				appLinkName = appIdVsLinkNameMap.get(appId);
				appBackupViaAccountSingleTaskJob.setAppId(appId);
				appBackupViaAccountSingleTaskJob.setRetentionPeriod(accountBackupRetentionPeriod);
				LOGGER.log(Level.SEVERE, "[AccountBackup] App Backup Started for the appName: {0}", appLinkName);
				BackupRestoreManager.backupApp(appBackupViaAccountSingleTaskJob, basicInfo);
				LOGGER.log(Level.SEVERE, "[AccountBackup] App Backup Ended for the appName: {0}", appLinkName);
	 		}
			LOGGER.log(Level.SEVERE, "[AccountBackup] Account Backup Ended for the screenName: {0}", basicInfo.getScreenName());
		}
		catch(Exception ex) {
			LOGGER.log(Level.SEVERE, "[AccountBackup] App Backup Failed for the appName: {0}", appLinkName);
			LOGGER.log(Level.SEVERE, "[AccountBackup] Account Backup Failed for the screenName: {0}", basicInfo.getScreenName());
			throw ex;
		}
	}

	private void accountBackupDeleteSchedule() throws Exception {
		// Retention is in minutes and converted to milliseconds; for example, 60 minutes gives now
		// plus 3,600,000.
		Long execTime = System.currentTimeMillis() + (accountBackupRetentionPeriod * 60L * 1000L);
		try {
			SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
			zcSystemSchedule.setTxnTimeOut(-1);
			String varName[] =    { "SCOPEID", "ACCOUNT_DOWNLOAD_PATH"};
			String varType[] =    { "LONG",  "STRING"};
			Object varValue[] =    { basicInfo.getScopeId(), accountPathPrefix};
			// Each input is passed as a name, a type label and a string value; the three arrays
			// are read by the same index.
			for (int i = 0; i < varName.length; i++) {
				zcSystemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
			}
			// The delete task receives the scope id and this account path prefix as its inputs.
			zcSystemSchedule.create("AccountBackupDeleteTask", "com.zoho.creator.dmo.task.AccountBackupDeleteTask", execTime);
		}
		catch (Exception exep) {
			String excepMsg = "[ACCOUNT_MIGRATION] :: [SCHEDULED DELETE] Exception occurred while scheduling a backup delete process :"+"scopeId-"+basicInfo.getScopeId();
			LOGGER.log(Level.SEVERE, excepMsg, exep);
			throw exep;
		}
	}
	
	/**
	 * Drops every id before the given one so the loop resumes at it; for example, [11, 22, 33]
	 * with 22 becomes [22, 33]. If the id is absent, the list ends up empty; a null id leaves it
	 * unchanged.
	 */
	private void getRequiredAppIdsForSplitBackup(Long currentAppId) {
		if(Objects.nonNull(currentAppId)) {
			Iterator<Long> requiredAppIdsIter = requiredAppIds.iterator();
			while(requiredAppIdsIter.hasNext()) {
	    		if(requiredAppIdsIter.next().equals(currentAppId)) {
	    			break;
	    		}
	    		requiredAppIdsIter.remove();
	    	}
		}
	}
	
	/**
	 * Copies a stored file into the given zip under a new name. A missing file is only logged and
	 * its entry left out, without failing the backup.
	 */
	private void getZFSFileContent(ZipWriter zipWriter, String zipEntryName, String storageFileName) throws Exception {
		if(CreatorFileAPI.getInstance().doesFileExist("/"+storageFileName)) {
			ZipEntry zipEntry = new ZipEntry(zipEntryName);
			zipWriter.putNextEntry(zipEntry);
			BackupRestoreUtil.transferZFStoZipOut("/"+storageFileName, zipWriter);
			zipWriter.closeEntry();
		}
		else {
			LOGGER.log(Level.SEVERE, "File does not exist in ZFS for the file name: {0}", storageFileName);
		}
	}
	
	/**
	 * Returns the text from the last dot on, dot included; for example, "logo.png" gives ".png".
	 * The name must contain a dot.
	 */
	private String getFileExtension(String fileName) {
		return fileName.substring(fileName.lastIndexOf("."));
	}
	
}
