/*
 * Writes the account-level part of a backup under accountPathPrefix in the chosen storage
 * location: an accountInfo.xml metadata file and an accountData.zip archive of company,
 * subscription, feature, user, email, custom API and optionally platform data. Subclasses drive
 * the run through doBackup and backupApps and must set requestSource, basicInfo, storageLocation
 * and accountPathPrefix. backupAccountData opens the shared zipWriter field, which every write
 * helper appends entries to in a fixed order, and closes it at the end. close then either deletes
 * the files of a failed backup, schedules a timed delete for a successful ZFS backup, or both
 * skips and removes the intermediate Stratus container.
 */
package com.zoho.creator.dmo.backup;

import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.accounts.ediscovery.common.EDUtil;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.io.FileWriter;
import com.zoho.commons.io.StorageLocation;
import com.zoho.commons.io.ZipWriter;
import com.zoho.commons.util.CCommon;
import com.zoho.creator.cpaimpl.util.DFolderAPI;
import com.zoho.creator.dmo.RestrictedZipOutputStream;
import com.zoho.creator.dmo.adapter.BackupAdapter;
import com.zoho.creator.dmo.adapter.BackupAdapterImpl;
import com.zoho.creator.dmo.api.BackupRestoreStratusAPI;
import com.zoho.creator.dmo.info.AccountInfo;
import com.zoho.creator.dmo.info.AppPackageDetails;
import com.zoho.creator.dmo.info.BasicInfo;
import com.zoho.creator.dmo.backup.CompanyInfo;
import com.zoho.creator.dmo.storagelocation.StratusStorageLocation;
import com.zoho.creator.dmo.storagelocation.ZFSStorageLocation;
import com.zoho.creator.dmo.stream.writer.BackupSingleZipWriter;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BRICConfig;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.DMOAccountUser;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.file.DFileInfo;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.internal.commons.io.FileWriterAdvanced;
import com.zoho.internal.commons.io.SingleZipWriter;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;

import org.apache.tika.utils.StringUtils;

/**
 * Implements AutoCloseable so that try-with-resources runs the cleanup in close even when doBackup
 * throws.
 */
public abstract class AccountBackupStream implements AutoCloseable {
	
	private static final Logger LOGGER = Logger.getLogger(AccountBackupStream.class.getName());
	
	/**
	 * Read by close to choose between deleting the written output and scheduling the retention
	 * delete; it is unboxed there, so it must stay non-null.
	 */
	protected Boolean backupFailed = Boolean.FALSE;
	/**
	 * When true and a Stratus API was obtained, close removes the per-run container named from the
	 * backup time.
	 */
	protected Boolean deleteIntermediateContainer = Boolean.TRUE;
	
	/**
	 * Retention in minutes: initializeStorageLocation turns it into seconds for the Stratus TTL
	 * (1440 gives 86400), and the delete schedule turns it into milliseconds.
	 */
	protected Long accountBackupRetentionPeriod;
	protected List<Long> requiredAppIds;
	protected Map<Long, String> appIdVsLinkNameMap;
	
	protected StorageLocation storageLocation;
	protected BackupRestoreStratusAPI backupRestoreStratusAPI;
	
	/**
	 * Root path of all written files; on ZFS initializeStorageLocation prepends "/", so calling
	 * that method twice would prepend it twice.
	 */
	protected String accountPathPrefix;
	
	protected AccountBackupRestoreEnums.Service service = AccountBackupRestoreEnums.Service.CREATOR;
	protected AppBackupRestoreEnums.RequestSource requestSource;
	/**
	 * Shared by all write helpers and only usable after backupAccountData has opened it on
	 * accountData.zip.
	 */
	protected BackupSingleZipWriter zipWriter;
	
	protected boolean isDCMRequest = false;
	protected EDiscoveryRequest eDiscoveryRequest;
	
	protected AccountBackupData accountBackupData;
	protected BackupAdapter<ZCApplication, AppPackageDetails> backupAdapter;
	
	protected BasicInfo basicInfo;
	
	/**
	 * Gates initializeStorageLocation; when false, backupRestoreStratusAPI stays null, so close
	 * skips both the Stratus deletion and the container removal.
	 */
	protected boolean isSpaceReserved;
	
	protected AccountBackupStream() {
		accountBackupData = AccountBackupDataImpl.getInstance();
		backupAdapter = BackupAdapterImpl.getInstance();
	}
	
	protected void initializeStorageLocation() {
		if (isSpaceReserved) {
			if (storageLocation instanceof StratusStorageLocation) {
				StratusStorageLocation stratusStorageLocation = (StratusStorageLocation) storageLocation;
				// accountBackupRetentionPeriod must be non-null here because it is unboxed for the
				// multiplication.
				stratusStorageLocation.setTtl(accountBackupRetentionPeriod  * 60);
				backupRestoreStratusAPI = stratusStorageLocation.getBackupRestoreStratusAPI();
			} else {
				// Non-Stratus locations still get an API instance, so close can remove the
				// intermediate container for them too.
				backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();
			}
			if (storageLocation instanceof ZFSStorageLocation) {
				// For example a prefix of "acct/7" becomes "/acct/7".
				accountPathPrefix = CCommon.concatenate(new String[]{"/", accountPathPrefix});
			}
		}
	}
	
	public abstract String doBackup() throws Exception;
	protected abstract void backupApps() throws Exception;

	@Override
	public void close() throws Exception {
		
		// Failed backups requested by the eDiscovery agent keep their partial files; any other
		// request source has them removed.
		if (backupFailed && !requestSource.equals(AppBackupRestoreEnums.RequestSource.EDISCOVERY_AGENT)) {
			if (storageLocation instanceof StratusStorageLocation) {
				if (backupRestoreStratusAPI != null) {
					LOGGER.log(Level.SEVERE, "Deleting files from Stratus: {0}", accountPathPrefix);
					backupRestoreStratusAPI.deleteFiles(accountPathPrefix);
				}
			} else {
				// The ZFS folder is deleted only if accountInfo.xml exists, that is, only if
				// writeAccountInfoDoc got far enough to create it.
				if (CreatorFileAPI.getInstance().doesFileExist(CCommon.concatenate(new String[]{accountPathPrefix, "/", "accountInfo.xml"}))) {
					LOGGER.log(Level.SEVERE, "Deleting folder in ZFS: {0}", accountPathPrefix);
					DFolderAPI.getInstance().deleteFolderWithoutRetention(accountPathPrefix);
				}
			}
		}
		
		// Only successful ZFS backups get a scheduled delete; Stratus output expires through the
		// TTL set in initializeStorageLocation.
		if (accountBackupRetentionPeriod != null && !backupFailed && storageLocation instanceof ZFSStorageLocation) {
			LOGGER.log(Level.SEVERE, "Account backup delete schedule is called and the retention period is:{0} minutes", accountBackupRetentionPeriod);
			accountBackupDeleteSchedule();
		}
		
		if (deleteIntermediateContainer && backupRestoreStratusAPI != null) {
			// basicInfo must be set here; a backup time of 12345 gives the container name
			// "12345_backup".
			String containerName = CCommon.concatenate(new String[]{basicInfo.getBackupTime().toString(), "_", "backup"});
			if (backupRestoreStratusAPI.doesContainerExists(containerName)) {
				backupRestoreStratusAPI.removeContainer(containerName);
			}
		}
	}
	
	private BackupSingleZipWriter getBackupSingleZipOutputStreamWriter(String filePath) throws Exception {
		return new BackupSingleZipWriter(storageLocation.getOutputStream(filePath), BRICConfig.IS_BACKUP_SIZE_LIMIT_ENABLED);
	}

	protected void writeAccountInfoDoc(AccountInfo accountInfo) throws Exception {
		
		// The same BasicInfo is later switched to DATA by backupAccountData, so the XML records
		// META only when it is serialized here.
		accountInfo.getBasicInfo().setContentType(AppBackupRestoreEnums.ContentType.META);
		
		// This is the file close checks for before deleting a failed ZFS backup folder.
		String acctInfoFilePath = CCommon.concatenate(new String[]{accountPathPrefix, "/", "accountInfo.xml"});
		try (FileWriter fileWriter = new FileWriterAdvanced(storageLocation.getOutputStream(acctInfoFilePath))) {
			String acctInfo = BackupRestoreUtil.getXMLDataAsString(accountInfo.constructXML());
			fileWriter.write(acctInfo.getBytes());
		}
	}
	
	protected void backupAccountData(AccountInfo accountInfo) throws Exception {
		
		accountInfo.getBasicInfo().setContentType(AppBackupRestoreEnums.ContentType.DATA);
		
		String rootFolder = CCommon.concatenate(new String[]{"accountData", "/"});
		String dataZipFilePath = CCommon.concatenate(new String[]{accountPathPrefix, "/", "accountData", ".zip"});
		
		try {
			zipWriter = getBackupSingleZipOutputStreamWriter(dataZipFilePath);
			// Applies the DATA size category, using accountInfo for the limit details.
			zipWriter.setContentSizeLimitAndInfo(AppBackupRestoreEnums.BackupContentSizeLimit.DATA, accountInfo);
			
			// Entries are written one after another into the single stream, so each helper must
			// close its entry before the next one starts.
			writeCompanyDetails(rootFolder);
			writeSubscriptionsAndUsagesZip(rootFolder);
			writeFeatureUsageModes(rootFolder);
			writeAccountUsers(rootFolder);
			writeVerifiedEmails(rootFolder);
			writeCustomAPIs(rootFolder);
			// Platform data is added only for platform accounts on DCM eDiscovery requests; a null
			// request skips it.
			if (BackupRestoreUtil.isPlatformAccount(service) && eDiscoveryRequest != null && eDiscoveryRequest.getRequestType() == EDUtil.RequestType.DCM) {
				writePlatformZip(rootFolder);
			}
		} finally {
			// Closing in finally releases the output stream even when a helper throws, and the
			// exception still reaches the caller.
			if (zipWriter != null) {
				zipWriter.close();
			}
		}
	}

	/**
	 * Uses only the first row of the company dataset; with no rows, no companyDetails.zip entry is
	 * written.
	 */
	private void writeCompanyDetails(String rootFolder) throws Exception {
		try (ZCDataSet dataSet = accountBackupData.getCompanyDetails()) {
			if (dataSet.next()) {
				CompanyInfo companyInfo = new CompanyInfo();
				companyInfo.setCompanyName((String) dataSet.getValue("COMPANY_NAME"));
				companyInfo.setLogoFileName((String) dataSet.getValue("LOGO"));
				companyInfo.setFaviconFileName((String) dataSet.getValue("FAV_ICON"));
				
				ZipEntry zipEntry = new ZipEntry(CCommon.concatenate(new String[]{rootFolder, "companyDetails", ".zip"}));
				zipWriter.putNextEntry(zipEntry);

				// The nested archive writes through the outer entry's stream; finish rather than
				// close leaves that stream open so the outer closeEntry still works.
				ZipWriter companyZipWriter = new SingleZipWriter(zipWriter.getOutputStream());
				String companyRootFolder = CCommon.concatenate(new String[]{"companyDetails", "/"});

				writeCompanyInfo(companyInfo, companyZipWriter, CCommon.concatenate(new String[]{companyRootFolder, "companyInfo.xml"}));
				if (Objects.nonNull(companyInfo.getLogoFileName())) {
					// The entry takes the stored name's extension, for example "img.png" gives
					// "companyDetails/logo.png".
					getZFSFileContent(companyZipWriter, CCommon.concatenate(new String[]{companyRootFolder, "logo", getFileExtension(companyInfo.getLogoFileName())}),
							(String) dataSet.getValue("LOGO"));
				}
				if (Objects.nonNull(companyInfo.getFaviconFileName())) {
					getZFSFileContent(companyZipWriter, CCommon.concatenate(new String[]{companyRootFolder, "favicon", getFileExtension(companyInfo.getFaviconFileName())}),
							(String) dataSet.getValue("FAV_ICON"));
				}
				companyZipWriter.finish();
				zipWriter.closeEntry();
			}
		}
	}
	
	/**
	 * The zipWriter parameter shadows the field, so this writes into the nested company archive,
	 * not accountData.zip.
	 */
	private void writeCompanyInfo(CompanyInfo companyInfo, ZipWriter zipWriter, String zipEntryName) throws Exception {
		ZipEntry zipEntry = new ZipEntry(zipEntryName);
		zipWriter.putNextEntry(zipEntry);
		zipWriter.write(BackupRestoreUtil.getXMLDataAsString(companyInfo.constructCompanyInfoXML()).getBytes());
		zipWriter.closeEntry();
	}

	/**
	 * accountUsers.csv is always created, with a header row even when the iterator yields no
	 * users.
	 */
	private void writeAccountUsers(String rootFolder) throws Exception {
		Iterator<DMOAccountUser> iterator = backupAdapter.getAccountUsers();
		ZipEntry zipEntry = new ZipEntry(rootFolder + "accountUsers.csv");
		zipWriter.putNextEntry(zipEntry);
		writeAccountUsersHeaderRow();
		// The eight column types line up with the eight header names and the eight values in each
		// data row.
		zipWriter.setColumnDataTypes(BackupRestoreUtil.getAccountUsersColumnDataTypes(8));
		while (iterator.hasNext()) {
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
	 * Column order must match writeAccountUsersHeaderRow index for index.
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

	/**
	 * Unlike the user list, no verifiedEmails.csv entry is created when the list is empty.
	 */
	private void writeVerifiedEmails(String rootFolder) throws Exception {
		List<String> verifiedEmails = accountBackupData.getVerifiedEmails();
		if (!verifiedEmails.isEmpty()) {
			ZipEntry zipEntry = new ZipEntry(rootFolder + "verifiedEmails.csv");
			zipWriter.putNextEntry(zipEntry);
			writeVerifiedEmailsHeaderRow();
			zipWriter.setColumnDataTypes(BackupRestoreUtil.getVerifiedEmailsColumnDataTypes());
			writeVerifiedEmailsDataRows(verifiedEmails);
			zipWriter.closeEntry();
		}
	}

	/**
	 * The adapter writes the CSV content itself into the open entry.
	 */
	private void writeFeatureUsageModes(String rootFolder) throws Exception {
		ZipEntry zipEntry = new ZipEntry(rootFolder + "featureUsageModes.csv");
		zipWriter.putNextEntry(zipEntry);
		backupAdapter.backupFeatureUsageModes(zipWriter);
		zipWriter.closeEntry();
	}

	private void writeCustomAPIs(String rootFolder) throws Exception {
		// An empty collection means no customApis.json entry; otherwise the adapter is queried a
		// second time for the text that is written.
		if (backupAdapter.getCustomAPIs().isEmpty()) {
			return;
		}
		ZipEntry zipEntry = new ZipEntry(rootFolder + "customApis.json");
		zipWriter.putNextEntry(zipEntry);
		zipWriter.write(backupAdapter.getCustomAPIs().toString(4).getBytes());
		zipWriter.closeEntry();
	}

	private void writeSubscriptionsAndUsagesZip(String rootFolder) throws Exception {
		ZipEntry zipEntry = new ZipEntry(rootFolder + "subscriptionsAndUsages.zip");
		zipWriter.putNextEntry(zipEntry);
		
		// The nested subscriptions archive is finished, not closed, so the outer entry stream
		// stays open.
		RestrictedZipOutputStream zipOutputStream = new RestrictedZipOutputStream(zipWriter.getOutputStream(), RestrictedZipOutputStream.ZipType.SUBSCRIPTIONS_AND_USAGES);
		backupAdapter.backupSubscriptionsAndUsages(zipOutputStream);
		zipOutputStream.finish();
		zipWriter.closeEntry();
	}

	private void writePlatformZip(String rootFolder) throws Exception {
		ZipEntry zipEntry = new ZipEntry(CCommon.concatenate(new String[]{rootFolder, "platformData.zip"}));
		zipWriter.putNextEntry(zipEntry);
		// Built the same way as the subscriptions archive, with the PLATFORM_DATA zip type.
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
		for (String verifiedEmail : verifiedEmails) {
			// Each email becomes a one-column row under the EMAIL_ADDRESS header.
			Object[] values = new Object[1];
			values[0] = verifiedEmail;
			zipWriter.writeDataRow(values);
		}
	}

	private void accountBackupDeleteSchedule() throws Exception {
		// A retention of 60 minutes schedules the task 3,600,000 ms after the current time.
		Long execTime = System.currentTimeMillis() + accountBackupRetentionPeriod * 60 * 1000;
		try {
			SystemScheduler zcSystemSchedule = getSystemScheduler();
			String taskClassName = "com.zoho.creator.dmo.task.AccountBackupDeleteTask";
			zcSystemSchedule.create("AccountBackupDeleteTask", taskClassName, execTime);
		} catch (Exception exep) {
			LOGGER.log(Level.SEVERE, "[ACCOUNT_MIGRATION] :: [SCHEDULED DELETE] Exception occurred while scheduling a backup delete process :scopeId-"
					+ basicInfo.getScopeId(), exep);
			throw exep;
		}
	}

	private SystemScheduler getSystemScheduler() {
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		zcSystemSchedule.setTxnTimeOut(-1);
		// The three arrays are parallel: index i pairs a variable name, its type and its value,
		// and each value is passed as text, so scope id 42 becomes "42".
		String[] varName = { "SCOPEID", "ACCOUNT_DOWNLOAD_PATH" };
		String[] varType = { "LONG", "STRING" };
		Object[] varValue = { basicInfo.getScopeId(), accountPathPrefix };
		for (int i = 0; i < varName.length; i += 1) {
			zcSystemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
		}
		return zcSystemSchedule;
	}
	
	/**
	 * Looks the file up as "/" plus the stored name; a missing file or a blank or "NA" block id is
	 * logged and no entry is written, so the backup continues without that image.
	 */
	private void getZFSFileContent(ZipWriter zipWriter, String zipEntryName, String storageFileName) throws Exception {
		String filePath = CCommon.concatenate(new String[]{"/", storageFileName});
		DFileInfo dFileInfo = CreatorFileAPI.getInstance().getFileDetails(filePath);
		if (Objects.isNull(dFileInfo)) {
			LOGGER.log(Level.SEVERE, "File does not exist in ZFS for the file name: {0}", storageFileName);
		} else if (StringUtils.isBlank(dFileInfo.getBlockID()) || Objects.equals(dFileInfo.getBlockID(), "NA")) {
			LOGGER.log(Level.SEVERE, "File does not have content for the file name: {0} :: DFileInfo : {1}", new String[] { storageFileName, dFileInfo.toString() });
		} else {
			LOGGER.log(Level.INFO, "DFileInfo : {0}", dFileInfo.toString());
			ZipEntry zipEntry = new ZipEntry(zipEntryName);
			zipWriter.putNextEntry(zipEntry);
			BackupRestoreUtil.transferZFStoZipOut(filePath, zipWriter);
			zipWriter.closeEntry();
		}
	}
	
	private String getFileExtension(String fileName) {
		// lastIndexOf keeps only the final suffix, for example "a.b.png" gives ".png".
		int dotIndex = fileName.lastIndexOf(".");
		// names without an extension get none
		return dotIndex >= 0 ? fileName.substring(dotIndex) : "";
	}

}
