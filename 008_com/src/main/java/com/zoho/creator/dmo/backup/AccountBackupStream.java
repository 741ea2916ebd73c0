/*
 * Backs up a Zoho Creator account to a storage location, either in one pass or as a resumable
 * split job that is run batch by batch. The constructor reads the job parameters and fixes the
 * storage location, retention period, path prefix and request source. doBackup or doSplitBackup
 * then writes accountInfo.xml, an optional accountData.zip, and one backup per application under
 * "<prefix>/applications". The backupFailed and deleteIntermediateContainer flags, set while
 * backing up, decide what close removes and schedules afterwards, so callers should use the stream
 * in try-with-resources.
 */
package com.zoho.creator.dmo.backup;

import com.adventnet.appcreator.util.AppCreatorUtil;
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

public class AccountBackupStream implements AutoCloseable{
   private static final Logger LOGGER = Logger.getLogger(AccountBackupStream.class.getName());

   /**
    * Applications to back up, in order; in a resumed split job the ones before the resume point
    * are removed from this list.
    */
   private List<Long> requiredAppIds;
   /**
    * Used only to look up link names for log messages, so a missing id logs null and does not
    * fail.
    */
   private Map<Long, String> appIdVsLinkNameMap;

   /**
    * Root path for every file of this backup; on ZFS it gets a leading '/' in the constructor, and
    * close deletes under it on failure.
    */
   private String accountPathPrefix;

   /**
    * Set when a backup step throws, except for MultiZipBatchLimitException in split mode; close
    * then deletes the written files and skips the delete schedule.
    */
   private Boolean backupFailed = Boolean.FALSE;
   /**
    * Cleared only when a split batch stops on MultiZipBatchLimitException, so close keeps the
    * intermediate Stratus container for the next batch.
    */
   private Boolean deleteIntermediateContainer = Boolean.TRUE;

   private final Long accountBackupRetentionPeriod;
   private final StorageLocation storageLocation;
   private BackupRestoreStratusAPI backupRestoreStratusAPI;

   private Boolean includeFiles = Boolean.TRUE;

   /**
    * Batches left in this run; each account-data status update takes one, and the app split job
    * receives the current count.
    */
   private Integer chunkLimit = BRICConfig.SCHEDULE_CHUNK_LIMIT;
   private AccountBackupSplitJob accountBackupSplitJob;
   /**
    * Status saved by the previous split batch, or null on the first batch; it decides where
    * getNextAccountUnitType resumes.
    */
   private AccountBackupJobStatus previousBatchStatus;

   private final AppBackupRestoreEnums.RequestSource requestSource;

   private BackupSingleZipWriter zipWriter;
   private AccountBackupData accountBackupData;
   private BackupAdapter<ZCApplication, AppPackageDetails> backupAdapter;
   private Long scopeId;
   private final BasicInfo basicInfo;
   private final boolean isSpaceReserved;
   /**
    * Fixed deadline (construction time plus SCHEDULE_TIMEOUT) shared by every app split job
    * started from this instance.
    */
   private final Long taskTimeOut = System.currentTimeMillis() + BRICConfig.SCHEDULE_TIMEOUT;
   private AccountBackupRestoreEnums.Service service = AccountBackupRestoreEnums.Service.CREATOR;

   /**
    * A split job always runs in the reserved space with SB1 and takes its backup time from the
    * job's added time; a single-task job runs in the reserved space or under a given scope id, and
    * only the reserved-space path loads app ids and adapters.
    */
   private AccountBackupStream(BackupAccountParams backupParams) throws Exception {
      if (backupParams instanceof AccountBackupSplitJob) {
         accountBackupSplitJob = (AccountBackupSplitJob) backupParams;
         previousBatchStatus = (AccountBackupJobStatus) accountBackupSplitJob.getSplitJobStatus();
         basicInfo = new BasicInfo(AppCreatorUtil.getZohoSpaceId());
         requiredAppIds = accountBackupSplitJob.getApplicationIds();
         appIdVsLinkNameMap = BackupRestoreUtil.getAppIdVsLinkNameMap(requiredAppIds);
         storageLocation = accountBackupSplitJob.getStorageLocation();
         accountBackupRetentionPeriod = accountBackupSplitJob.getRetentionPeriod();
         basicInfo.setBackupTime(accountBackupSplitJob.getAddedTime());
         basicInfo.setBackupMethod(AppBackupRestoreEnums.BackupMethod.SB1);
         // An eDiscovery request marks the run as coming from the eDiscovery agent and picks the
         // service from its service name; close keeps files for that source even when the backup
         // fails.
         if (Objects.nonNull(accountBackupSplitJob.getEDiscoveryRequest())) {
            service = AccountBackupRestoreEnums.Service.fromServiceName(accountBackupSplitJob.getEDiscoveryRequest().getServiceName());
            requestSource = AppBackupRestoreEnums.RequestSource.EDISCOVERY_AGENT;
         } else {
            requestSource = AppBackupRestoreEnums.RequestSource.NON_EDISCOVERY;
         }
         isSpaceReserved = true;

      } else {
         AccountBackupSingleTaskJob  accountBackupSingleTaskJob = (AccountBackupSingleTaskJob) backupParams;
         this.isSpaceReserved = accountBackupSingleTaskJob.isSpaceReserved();
         if(this.isSpaceReserved) {
            this.appIdVsLinkNameMap = BackupRestoreUtil.getAppIdVsLinkNameMap(accountBackupSingleTaskJob.getRequiredAppIds());
            // With no app ids given, the list falls back to the keys of the map built from the
            // same null input.
            this.requiredAppIds = Objects.nonNull(accountBackupSingleTaskJob.getRequiredAppIds()) ? accountBackupSingleTaskJob.getRequiredAppIds() : new ArrayList<>(this.appIdVsLinkNameMap.keySet());
            this.basicInfo = new BasicInfo(AppCreatorUtil.getZohoSpaceId());
         } else {
            this.scopeId = accountBackupSingleTaskJob.getScopeId();
            basicInfo = new BasicInfo(scopeId);
         }
         accountBackupRetentionPeriod = Objects.nonNull(accountBackupSingleTaskJob.getRetentionPeriod()) ? accountBackupSingleTaskJob.getRetentionPeriod() : BRICConfig.RETENTION_PERIOD;
         basicInfo.setBackupMethod(accountBackupSingleTaskJob.getBackupMethod());
         // A null storage location or retention period falls back to the defaults from
         // BackupRestoreUtil and BRICConfig.
         storageLocation = Objects.isNull(accountBackupSingleTaskJob.getStorageLocation())? BackupRestoreUtil.getDefaultStorageLocation() : accountBackupSingleTaskJob.getStorageLocation();
         includeFiles = accountBackupSingleTaskJob.isIncludeFiles();
         requestSource = accountBackupSingleTaskJob.getRequestSource();
      }

      // The prefix comes from the scope id and backup time, so different runs for the same scope
      // write to different paths.
      accountPathPrefix = BackupRestoreUtil.getAccountFilePathPrefix(basicInfo.getScopeId(), basicInfo.getBackupTime());

      // The Stratus API and the backup adapters are set only for reserved-space runs; for scoped
      // runs they stay null, and doBackup writes only accountInfo.xml.
      if(isSpaceReserved) {
         if (storageLocation instanceof StratusStorageLocation) {
            StratusStorageLocation stratusStorageLocation = (StratusStorageLocation) storageLocation;
            // The retention period is in minutes, as the delete schedule treats it, so it is
            // multiplied by 60 for the TTL; for example 1440 becomes 86400.
            stratusStorageLocation.setTtl(accountBackupRetentionPeriod * 60L);
            backupRestoreStratusAPI = stratusStorageLocation.getBackupRestoreStratusAPI();
         } else {
            backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();
         }

         if (storageLocation instanceof ZFSStorageLocation) {
            accountPathPrefix = '/' + accountPathPrefix;
         }

         accountBackupData = AccountBackupDataImpl.getInstance();
         backupAdapter = BackupAdapterImpl.getInstance();
      }
   }

   /**
    * Factory for a single backup run; each call builds a new instance, since the instance holds
    * per-run state such as chunkLimit and backupFailed.
    */
   public static AccountBackupStream getInstance(BackupAccountParams backupParams) throws Exception {
      return new AccountBackupStream(backupParams);
   }

   /**
    * SB1 runs go to doSplitBackup; all other methods do the whole account in this call.
    * accountInfo.xml is written first because close checks for it before deleting a failed ZFS
    * backup. Account data is included only for eDiscovery V1 and agent requests. Returns the
    * account path prefix.
    */
   public String doBackup() throws Exception {
      if (basicInfo.getBackupMethod().equals(AppBackupRestoreEnums.BackupMethod.SB1)) {
         return doSplitBackup();
      }
      try {
         AccountInfo accountInfo = this.isSpaceReserved ? new AccountInfo(this.requiredAppIds) : new AccountInfo(this.scopeId) ;
         accountInfo.setBasicInfo(basicInfo);
         writeAccountInfoDoc(accountInfo);
         if(this.isSpaceReserved) {
            if (requestSource.equals(AppBackupRestoreEnums.RequestSource.EDISCOVERY_V1) || requestSource.equals(AppBackupRestoreEnums.RequestSource.EDISCOVERY_AGENT)) {
               backupAccountData(accountInfo);
            }
            backupApps();
         }
      } catch (Exception e) {
         // Marking the failure before rethrowing makes close delete what was written so far.
         backupFailed = Boolean.TRUE;
         LOGGER.log(Level.SEVERE, "Exception Occurred ::: AccountBackupStream ::: doBackup() ", e);
         throw e;
      }

      return accountPathPrefix;
   }

   /**
    * Runs one batch of a split backup, resuming at the unit type saved by the previous batch. Only
    * the first batch writes accountInfo.xml, and account data is added only for eDiscovery agent
    * or mock DCM jobs. Every branch then backs up the applications. AI and ZC_MODULE statuses
    * resume through the same app loop.
    */
   public String doSplitBackup() throws Exception {
      try {
         AccountBackupRestoreEnums.AccountUnitType accountUnitType = getNextAccountUnitType();
         switch (accountUnitType) {
            case ACCOUNT_DATA:
               AccountInfo accountInfo = new AccountInfo(requiredAppIds);
               accountInfo.setBasicInfo(basicInfo);
               writeAccountInfoDoc(accountInfo);
               if (requestSource.equals(AppBackupRestoreEnums.RequestSource.EDISCOVERY_AGENT) || accountBackupSplitJob.isMockDCM()) {
                  backupAccountData(accountInfo);
                  splitJobBackupApps();
               } else {
                  splitJobBackupApps();
               }
               break;
            case AI:
            case ZC_MODULE:
            case APPLICATION:
               splitJobBackupApps();
               break;
            default:
               break;
         }
      } catch (Exception e) {
         // Hitting the multi-zip batch limit is an expected stop rather than a failure, so files
         // and the intermediate container are kept for the next batch.
         if(e instanceof MultiZipBatchLimitException) {
            deleteIntermediateContainer = Boolean.FALSE;
         }else{
            backupFailed = Boolean.TRUE;
         }
         LOGGER.log(Level.SEVERE, "Exception Occurred ::: AccountBackupStream ::: doBackup() ", e);
         throw e;
      }

      return accountPathPrefix;
   }

   /**
    * Chooses what this batch starts with: no saved status means a fresh job starting with
    * ACCOUNT_DATA; a saved ACCOUNT_DATA status means that part is done, so APPLICATION follows;
    * any other type is resumed as it is.
    */
   private AccountBackupRestoreEnums.AccountUnitType getNextAccountUnitType() {
      if (Objects.nonNull(previousBatchStatus)) {
         if (previousBatchStatus.getAccountUnitType().equals(AccountBackupRestoreEnums.AccountUnitType.ACCOUNT_DATA)) {
            return AccountBackupRestoreEnums.AccountUnitType.APPLICATION;
         } else {
            return previousBatchStatus.getAccountUnitType();
         }
      }
      return AccountBackupRestoreEnums.AccountUnitType.ACCOUNT_DATA;
   }

   @Override
   public void close() throws Exception {
      // Cleanup on failure: for Stratus, everything under the prefix is deleted. For other
      // locations the folder is deleted only if accountInfo.xml exists, which shows the run
      // reached its first write.
      if (backupFailed && !requestSource.equals(AppBackupRestoreEnums.RequestSource.EDISCOVERY_AGENT)) {
         // Delete files to cleanup files written in Stratus or ZFS
         if (storageLocation instanceof StratusStorageLocation) {
            LOGGER.log(Level.SEVERE, "Deleting files from Stratus: {0}", accountPathPrefix);
            backupRestoreStratusAPI.deleteFiles(accountPathPrefix);
         }
         else if (CreatorFileAPI.getInstance().doesFileExist(accountPathPrefix + "/" + "accountInfo.xml")) {
            LOGGER.log(Level.SEVERE, "Deleting folder in ZFS: {0}", accountPathPrefix);
            DFolderAPI.getInstance().deleteFolderWithoutRetention(accountPathPrefix);
         }
      }

      // Schedule delete if retention period set and backup not failed
      if (accountBackupRetentionPeriod != null && !backupFailed && storageLocation instanceof ZFSStorageLocation) {
         LOGGER.log(Level.SEVERE, "Account backup delete schedule is called and the retention period is:{0} minutes", accountBackupRetentionPeriod);
         accountBackupDeleteSchedule();
      }

      //Removing the intermediate container.
      if (deleteIntermediateContainer && Objects.nonNull(backupRestoreStratusAPI)) {
         // The container name is the backup time followed by "_backup"; it is removed only when it
         // exists and the Stratus API was set up, that is, for reserved-space runs.
         String containerName = CPAUtil.concatenate(new String[]{basicInfo.getBackupTime().toString(),"_","backup"});
         if(backupRestoreStratusAPI.doesContainerExists(containerName)){
            backupRestoreStratusAPI.removeContainer(containerName);
         }
      }
   }

   /**
    * Wraps the storage stream for the path in the backup zip writer; IS_BACKUP_SIZE_LIMIT_ENABLED
    * decides whether that writer enforces content size limits.
    */
   private BackupSingleZipWriter getBackupSingleZipOutputStreamWriter(String filePath) throws Exception{
      return new BackupSingleZipWriter(storageLocation.getOutputStream(filePath), BRICConfig.IS_BACKUP_SIZE_LIMIT_ENABLED);
   }

   /**
    * Marks the info as META and writes its XML to "<prefix>/accountInfo.xml"; try-with-resources
    * closes the writer even if building the XML fails.
    */
   private void writeAccountInfoDoc(AccountInfo accountInfo) throws Exception{
      accountInfo.getBasicInfo().setContentType(AppBackupRestoreEnums.ContentType.META);
      String acctInfoFilePath = CPAUtil.concatenate(new String[]{accountPathPrefix,"/","accountInfo.xml"});

      try(FileWriter fileWriter = new FileWriterAdvanced(storageLocation.getOutputStream(acctInfoFilePath))){
         String acctInfo = BackupRestoreUtil.getXMLDataAsString(accountInfo.constructXML());
         fileWriter.write(acctInfo.getBytes());
      }
   }

   /**
    * Writes "<prefix>/accountData.zip" through the shared zipWriter field, which the write helpers
    * below depend on, so those helpers must run only between its creation and close. The content
    * type is switched to DATA before the writer takes the info for its size limit. The finally
    * block closes the zip even if a section fails. The split status is saved only after a
    * successful close, so a resumed job never skips partly written data.
    */
   private void backupAccountData(AccountInfo accountInfo) throws Exception {
      accountInfo.getBasicInfo().setContentType(AppBackupRestoreEnums.ContentType.DATA);
      String rootFolder = "accountData/";
      String dataZipFilePath = CPAUtil.concatenate(new String[]{accountPathPrefix, "/", "accountData", ".zip"});
      try{
         zipWriter = getBackupSingleZipOutputStreamWriter(dataZipFilePath);
         zipWriter.setContentSizeLimitAndInfo(AppBackupRestoreEnums.BackupContentSizeLimit.DATA, accountInfo);

         // Sections are written in this order as separate entries under "accountData/"; platform
         // data is added only for platform accounts.
         writeCompanyDetails(rootFolder);
         writeSubscriptionsAndUsagesZip(rootFolder);
         writeFeatureUsageModes(rootFolder);
         writeAccountUsers(rootFolder);
         writeVerifiedEmails(rootFolder);

         if(BackupRestoreUtil.isPlatformAccount(service)) {
            writePlatformZip(rootFolder);
         }
      }finally {
         if(zipWriter != null) {
            zipWriter.close();
         }
      }

      if (basicInfo.getBackupMethod().equals(AppBackupRestoreEnums.BackupMethod.SB1)) {
         updateAccountBackupStatus(AppBackupRestoreEnums.ContentType.DATA);
      }
   }

   /**
    * Only the first row of the company details is used. Its content goes into a zip nested as the
    * entry "accountData/companyDetails.zip", holding companyInfo.xml and, when set, the logo and
    * favicon. Logo and favicon keep their stored extension, so "x.png" becomes
    * "companyDetails/logo.png".
    */
   private void writeCompanyDetails(String rootFolder) throws Exception {

      try (ZCDataSet dataSet = accountBackupData.getCompanyDetails()) {
         if (dataSet.next()) {
            CompanyInfo companyInfo = new CompanyInfo();
            companyInfo.setCompanyName((String) dataSet.getValue("COMPANY_NAME"));
            companyInfo.setLogoFileName((String) dataSet.getValue("LOGO"));
            companyInfo.setFaviconFileName((String) dataSet.getValue("FAV_ICON"));

            ZipEntry zipEntry = new ZipEntry(rootFolder + "companyDetails.zip");
            zipWriter.putNextEntry(zipEntry);

            // The inner writer shares the outer entry's stream; finish ends only the inner
            // archive, so the outer entry can still be closed.
            ZipWriter companyZipWriter = new SingleZipWriter(zipWriter.getOutputStream());
            String companyRootFolder = "companyDetails/";
            writeCompanyInfo(companyInfo, companyZipWriter, CPAUtil.concatenate(new String[]{companyRootFolder, "companyInfo.xml"}));

            if(Objects.nonNull(companyInfo.getLogoFileName())){
               // The file name is read again from the row and looked up in ZFS; a missing file is
               // logged and left out without failing the backup.
               getZFSFileContent(companyZipWriter, CPAUtil.concatenate(new String[]{companyRootFolder, "logo", getFileExtension(companyInfo.getLogoFileName())}), (String) dataSet.getValue("LOGO"));
            }

            if(Objects.nonNull(companyInfo.getFaviconFileName())){
               getZFSFileContent(companyZipWriter, CPAUtil.concatenate(new String[]{companyRootFolder, "favicon", getFileExtension(companyInfo.getFaviconFileName())}), (String) dataSet.getValue("FAV_ICON"));
            }

            companyZipWriter.finish();
            zipWriter.closeEntry();
         }
      }
   }

   private void writeCompanyInfo(CompanyInfo companyInfo, ZipWriter zipWriter, String zipEntryName) throws Exception{
      ZipEntry zipEntry = new ZipEntry(zipEntryName);
      zipWriter.putNextEntry(zipEntry);
      zipWriter.write(BackupRestoreUtil.getXMLDataAsString(companyInfo.constructCompanyInfoXML()).getBytes());
      zipWriter.closeEntry();
   }

   /**
    * The entry is always written, so an account without users still gets a CSV with just the
    * header row. Column types are set after the header and before any data row, and rows follow
    * the adapter's iterator order.
    */
   private void writeAccountUsers(String rootFolder) throws Exception{
      Iterator<DMOAccountUser> iterator = backupAdapter.getAccountUsers();
      ZipEntry zipEntry = new ZipEntry(rootFolder + "accountUsers.csv");
      zipWriter.putNextEntry(zipEntry);

      writeAccountUsersHeaderRow();
      zipWriter.setColumnDataTypes(BackupRestoreUtil.getAccountUsersColumnDataTypes());

      while (iterator.hasNext()) {
         DMOAccountUser accountUser = iterator.next();
         writeAccountUsersDataRow(accountUser);
      }
      zipWriter.closeEntry();
   }

   private void writeAccountUsersHeaderRow() throws Exception {
      zipWriter.writeHeaderRow(new String[]{"USER_EMAIL","FIRST_NAME","LAST_NAME","USER_STATUS","USER_PERMISSIONS","ZUID"});
   }

   /**
    * Values follow the header order; permissions are written as a hex string.
    */
   private void writeAccountUsersDataRow(DMOAccountUser accountUser) throws Exception {
      zipWriter.writeDataRow(new Object[]{accountUser.getEmailId(), accountUser.getFirstName(), accountUser.getLastName(),
          accountUser.getStatus(), accountUser.getUserPermissionsHexString(), accountUser.getZuid()});
   }

   /**
    * Unlike the users CSV, no entry is created when there are no verified emails.
    */
   private void writeVerifiedEmails(String rootFolder) throws Exception{
      List<String> verifiedEmails = accountBackupData.getVerifiedEmails();
      if(!verifiedEmails.isEmpty()) {
         ZipEntry zipEntry = new ZipEntry(rootFolder + "verifiedEmails.csv");
         zipWriter.putNextEntry(zipEntry);

         writeVerifiedEmailsHeaderRow();
         zipWriter.setColumnDataTypes(BackupRestoreUtil.getVerifiedEmailsColumnDataTypes());
         writeVerifiedEmailsDataRows(verifiedEmails);
         zipWriter.closeEntry();
      }
   }

   /**
    * The adapter writes the CSV content straight into the open entry, so the entry must be opened
    * before the call and closed after it.
    */
   private void writeFeatureUsageModes(String rootFolder) throws Exception{
      ZipEntry zipEntry = new ZipEntry(rootFolder + "featureUsageModes.csv");
      zipWriter.putNextEntry(zipEntry);
      backupAdapter.backupFeatureUsageModes(zipWriter);
      zipWriter.closeEntry();
   }

   /**
    * The adapter writes its own archive into a restricted zip stream opened on the current entry,
    * so the entry holds a nested zip.
    */
   private void writeSubscriptionsAndUsagesZip(String rootFolder) throws Exception{
      ZipEntry zipEntry = new ZipEntry(rootFolder + "subscriptionsAndUsages.zip");
      zipWriter.putNextEntry(zipEntry);
      RestrictedZipOutputStream zipOutputStream = new RestrictedZipOutputStream(zipWriter.getOutputStream(), RestrictedZipOutputStream.ZipType.SUBSCRIPTIONS_AND_USAGES);
      backupAdapter.backupSubscriptionsAndUsages(zipOutputStream);
      zipOutputStream.finish(); // Disconnected from the parent so only ending the zip
      zipWriter.closeEntry();
   }

   /**
    * Called only for platform accounts; it nests platform data in the same way as subscriptions
    * and usages.
    */
   private void writePlatformZip(String rootFolder) throws Exception {
      ZipEntry zipEntry = new ZipEntry(CPAUtil.concatenate(new String[]{rootFolder, "platformData.zip"}));
      zipWriter.putNextEntry(zipEntry);
      RestrictedZipOutputStream zipOutputStream = new RestrictedZipOutputStream(zipWriter.getOutputStream(), RestrictedZipOutputStream.ZipType.PLATFORM_DATA);
      backupAdapter.backupPlatformData(zipOutputStream);
      zipOutputStream.finish(); // Disconnected from the parent so only ending the zip
      zipWriter.closeEntry();
   }

   private void writeVerifiedEmailsHeaderRow() throws Exception {
      zipWriter.writeHeaderRow(new String[]{"EMAIL_ADDRESS"});
   }

   private void writeVerifiedEmailsDataRows(List<String> verifiedEmails) throws Exception {
      for (String verifiedEmail : verifiedEmails) {
         zipWriter.writeDataRow(new Object[]{verifiedEmail});
      }
   }

   /**
    * Saves the progress of a split job after account data. Each call uses one batch: with
    * SCHEDULE_CHUNK_LIMIT 10, the first call sets chunkLimit to 9 and batch number 10 - 9 = 1. The
    * ACCOUNT_DATA type it stores makes the next batch resume at APPLICATION.
    */
   private void updateAccountBackupStatus(AppBackupRestoreEnums.ContentType contentType) throws Exception{
      chunkLimit--;
      AccountBackupJobStatus accountBackupJobStatus = new AccountBackupJobStatus();
      accountBackupJobStatus.setBatchNumber(BRICConfig.SCHEDULE_CHUNK_LIMIT - chunkLimit);
      accountBackupJobStatus.setAccountUnitId(ZCAccountImpl.getInstance().getZCAccountEntity().getZcAccountId());
      accountBackupJobStatus.setAccountUnitType(AccountBackupRestoreEnums.AccountUnitType.ACCOUNT_DATA);
      accountBackupJobStatus.setContentType(contentType);

      accountBackupSplitJob.setSplitJobStatus(accountBackupJobStatus);

      SplitJobUtil.updateSplitJobStatus(accountBackupSplitJob);
   }

   private void backupAccountModulesData() throws Exception {
      List<ZCModule> zcModules = ModuleBackupRestoreUtil.getAccountModules();
      List<ZCModule> orderedModules = new ArrayList<>();

      while (!zcModules.isEmpty()) {
         ZCModule zcModule = zcModules.remove(0);
         if (ModuleBackupRestoreUtil.doesModuleDataExists(zcModule)) {
            ModuleBackupRestoreUtil.sortModules(zcModule, zcModules, orderedModules);
         }
      }

      if (!orderedModules.isEmpty()) {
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
    * Backs up each required app through one shared split-job object under "<prefix>/applications".
    * When resuming inside APPLICATION, the app list is trimmed first and the saved status is
    * handed only to the first app; it is cleared after each app, so later apps start fresh.
    */
   private void splitJobBackupApps() throws Exception {
      AppBackupViaAccountSplitJob appBackupViaAccountSplitJob = new AppBackupViaAccountSplitJob();
      appBackupViaAccountSplitJob.setJobId(accountBackupSplitJob.getJobId());
      appBackupViaAccountSplitJob.setJobType(SplitJobEnums.JobType.ACCOUNT_BACKUP);
      appBackupViaAccountSplitJob.setStorageLocation(storageLocation);
      appBackupViaAccountSplitJob.setAccountPathPrefix(CPAUtil.concatenate(new String[]{accountPathPrefix, "/", "applications"}));
      appBackupViaAccountSplitJob.setContentTypes(accountBackupSplitJob.getContentTypes());
      appBackupViaAccountSplitJob.setChunkLimit(chunkLimit);
      appBackupViaAccountSplitJob.setRetentionPeriod(accountBackupRetentionPeriod);
      appBackupViaAccountSplitJob.setTaskTimeOut(taskTimeOut);
      appBackupViaAccountSplitJob.addBackupParams(accountBackupSplitJob.getBackupParams());

      if(Objects.nonNull(previousBatchStatus) && previousBatchStatus.getAccountUnitType().equals(AccountBackupRestoreEnums.AccountUnitType.APPLICATION)) {
         getRequiredAppIdsForSplitBackup(previousBatchStatus.getAccountUnitId());
         // If the trim dropped the resumed app after a SYNC_DATA status, previousBatchStatus is
         // now null, so the next app starts with no status.
         appBackupViaAccountSplitJob.setSplitJobStatus(previousBatchStatus);
      }
      LOGGER.log(Level.SEVERE, "[AccountSplitBackup] App Backup Started for the screenName: {0}", basicInfo.getScreenName());
      for(Long appId : requiredAppIds) {
         String appLinkName = appIdVsLinkNameMap.get(appId);
         appBackupViaAccountSplitJob.setApplicationId(appId);
         LOGGER.log(Level.SEVERE, "[AccountSplitBackup] App Backup Started for the appName: {0}", appLinkName);
         BackupRestoreManager.backupApp(appBackupViaAccountSplitJob, basicInfo);
         appBackupViaAccountSplitJob.setSplitJobStatus(null);
         LOGGER.log(Level.SEVERE, "[AccountSplitBackup] App Backup Ended for the appName: {0}", appLinkName);
      }
      LOGGER.log(Level.SEVERE, "[AccountSplitBackup] App Backup Ended for the screenName: {0}", basicInfo.getScreenName());
   }

   /**
    * Backs up each required app in order through one reused job whose app id changes per loop; the
    * first failure stops the loop and is rethrown, so doBackup marks the whole backup as failed.
    */
   private void backupApps() throws Exception {
      AppBackupViaAccountSingleTaskJob appBackupViaAccountSingleTaskJob = new AppBackupViaAccountSingleTaskJob();
      if (includeFiles) {
         appBackupViaAccountSingleTaskJob.includeFiles();
      }
      appBackupViaAccountSingleTaskJob.setAccountPathPrefix(CPAUtil.concatenate(new String[]{accountPathPrefix, "/", "applications"}));
      appBackupViaAccountSingleTaskJob.setStorageLocation(storageLocation);
      appBackupViaAccountSingleTaskJob.setRequestSource(requestSource);
      // Holds the app being processed so that the failure log names the app that threw.
      String appLinkName = null;
      try {
         LOGGER.log(Level.SEVERE, "[AccountBackup] Account Backup Started for the screenName: {0}", basicInfo.getScreenName());
         for (Long appId : requiredAppIds) {
            appLinkName = appIdVsLinkNameMap.get(appId);
            appBackupViaAccountSingleTaskJob.setAppId(appId);
            appBackupViaAccountSingleTaskJob.setRetentionPeriod(accountBackupRetentionPeriod);
            LOGGER.log(Level.SEVERE, "[AccountBackup] App Backup Started for the appName: {0}", appLinkName);
            BackupRestoreManager.backupApp(appBackupViaAccountSingleTaskJob, basicInfo);
            LOGGER.log(Level.SEVERE, "[AccountBackup] App Backup Ended for the appName: {0}", appLinkName);
         }
         LOGGER.log(Level.SEVERE, "[AccountBackup] Account Backup Ended for the screenName: {0}", basicInfo.getScreenName());
      } catch (Exception ex) {
         LOGGER.log(Level.SEVERE, "[AccountBackup] App Backup Failed for the appName: {0}", appLinkName);
         LOGGER.log(Level.SEVERE, "[AccountBackup] Account Backup Failed for the screenName: {0}", basicInfo.getScreenName());
         throw ex;
      }
   }

   /**
    * Schedules AccountBackupDeleteTask to run after the retention period in minutes: 1440 gives
    * now plus 86,400,000 ms. The task gets the scope id and path prefix as string inputs. A
    * scheduling error is logged with the scope id and rethrown, so close fails.
    */
   private void accountBackupDeleteSchedule() throws Exception {
      Long execTime = System.currentTimeMillis() + (long) (accountBackupRetentionPeriod * 60 * 1000);

      try{
         SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
         // A timeout of -1 is passed to the scheduler before the task is created.
         zcSystemSchedule.setTxnTimeOut(-1);

         String[] varName = {"SCOPEID","ACCOUNT_DOWNLOAD_PATH"};
         String[] varType = {"LONG","STRING"};
         Object[] varValue = {basicInfo.getScopeId(), accountPathPrefix};

         for(int i=0; i < varName.length ; i++){
            zcSystemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
         }
         zcSystemSchedule.create("AccountBackupDeleteTask", "com.zoho.creator.dmo.task.AccountBackupDeleteTask", execTime);
      }catch(Exception exep){
         String excepMsg = "[ACCOUNT_MIGRATION] :: [SCHEDULED DELETE] Exception occurred while scheduling a backup delete process :" + "scopeId-" + basicInfo.getScopeId();
         LOGGER.log(Level.SEVERE, excepMsg, exep);
         throw exep;
      }
   }

   /**
    * Moves the resume point to the app saved in the status by removing every id before it. With
    * [11, 22, 33] and current id 22 the list becomes [22, 33]. If that app had reached SYNC_DATA,
    * it is removed as well, leaving [33], and the saved status is cleared. An id not in the list
    * removes every entry.
    */
   private void getRequiredAppIdsForSplitBackup(Long currentAppId) {
      if (Objects.nonNull(currentAppId)) {
         Iterator<Long> requiredAppIdsIter = requiredAppIds.iterator();
         while (requiredAppIdsIter.hasNext()) {
            if (!requiredAppIdsIter.next().equals(currentAppId)) {
               requiredAppIdsIter.remove();
            } else {
               if(previousBatchStatus.getContentType().equals(AppBackupRestoreEnums.ContentType.SYNC_DATA)) {
                  requiredAppIdsIter.remove();
                  previousBatchStatus = null;
               }
               break;
            }
         }
      }
   }

   /**
    * Copies a ZFS file, stored under "/" plus its stored name, into its own entry of the given
    * zip. Missing files are logged and skipped, so the company backup continues without them.
    */
   private void getZFSFileContent(ZipWriter zipWriter, String zipEntryName, String storageFileName) throws Exception {

      if(CreatorFileAPI.getInstance().doesFileExist("/" + storageFileName)){
         ZipEntry zipEntry = new ZipEntry(zipEntryName);
         zipWriter.putNextEntry(zipEntry);
         BackupRestoreUtil.transferZFStoZipOut("/" + storageFileName, zipWriter);
         zipWriter.closeEntry();
      } else{
         LOGGER.log(Level.SEVERE, "File does not exist in ZFS for the file name: {0}", storageFileName);
      }

   }

   /**
    * Returns the text from the last dot on, dot included, so "brand.logo.png" gives ".png".
    */
   private String getFileExtension(String fileName){
      return fileName.substring(fileName.lastIndexOf("."));
   }
}
