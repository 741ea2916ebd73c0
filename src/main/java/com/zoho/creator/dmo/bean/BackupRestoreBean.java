package com.zoho.creator.dmo.bean;

import com.adventnet.ds.query.Range;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.commons.io.ZipReader;
import com.zoho.creator.dmo.backup.AppBackupSingleTaskJob;
import com.zoho.creator.dmo.backup.AppBackupSplitJob;
import com.zoho.creator.dmo.backup.BackupAccountParams;
import com.zoho.creator.dmo.backup.BackupAppParams;
import com.zoho.creator.dmo.backup.BackupFetchParams;
import com.zoho.creator.dmo.download.BackupDownloadParams;
import com.zoho.creator.dmo.job.SplitJob;
import com.zoho.creator.dmo.job.SplitJobEnums;
import com.zoho.creator.dmo.restore.AccountRestoreSplitJob;
import com.zoho.creator.dmo.restore.RestoreAccountOutput;
import com.zoho.creator.dmo.restore.RestoreAppOutput;
import com.zoho.creator.dmo.restore.AppRestoreJobParams;
import com.zoho.creator.dmo.restore.RestoreInstance;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupDetails;
import com.zoho.creator.dmo.util.BackupFilterCriteria;
import com.zoho.creator.dmo.util.DeletedBackup;
import com.zoho.creator.dmo.util.SharedDetail;
import com.zoho.creator.dmo.util.SharingRule;

import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;
import org.w3c.dom.Document;

/**
 * The type parameters reuse the names of concrete types such as HttpServletResponse and ZCForm.
 * Inside this interface those names are type variables, and an implementation decides what they
 * are bound to. The static lookups return a raw BackupRestoreBean, so callers lose those bindings.
 */
public interface BackupRestoreBean<HttpServletResponse, AppRestoreStream, AccountRestoreStream, AppSplitRestoreDataImpl, ZCFormField, ZCForm, RestoreBatch, CalendarBackupRequest> {
	
	/**
	 * Looks the bean up under the string form of the scope id. A null scopeId throws
	 * NullPointerException before any lookup happens. The cast throws ClassCastException if the
	 * bean found does not implement this interface.
	 */
	static BackupRestoreBean getBean(String beanName, Long scopeId) throws Exception {
		return (BackupRestoreBean) BeanUtil.lookup(beanName, scopeId.toString());
	}

	/**
	 * Same lookup without a scope argument, with the same cast rule.
	 */
	static BackupRestoreBean getBean(String beanName) throws Exception {
		return (BackupRestoreBean) BeanUtil.lookup(beanName);
	}
	/**
	 * Schedules a one-time app backup.
	 * Returns the job ID for the scheduled job
	 * 
	 * @param appBackupSingleTaskJob - the backup job to be scheduled
	 * @return the job ID of the scheduled job
	 * @throws Exception
	 */
	Long scheduleOneTimeAppSingleBackup(AppBackupSingleTaskJob appBackupSingleTaskJob) throws Exception;

	
	/**
	 * Unlike the one-time scheduler, this returns the SplitJob rather than a Long, so the caller
	 * reads the id through getJobId.
	 */
	SplitJob scheduleAppSplitBackup(AppBackupSplitJob appSplitBackupJob) throws Exception;
	
	/**
	 * Schedules a calendar backup for a given application.
	 * <p>
	 * The backup details are taken from the provided CalendarBackupRequest object.
	 *
	 * @param calendarBackupRequest The request containing details of the backup to be scheduled.
	 * @return The job ID of the initiated task
	 */
	Long scheduleCalendarBackup(CalendarBackupRequest calendarBackupRequest) throws Exception;
	
	/**
	 * Schedules a restore operation based on the provided backup stream token,
	 * restore type, and backupID.
	 *
	 * @param backupStreamToken The stream token used for identifying the backup stream.
	 * @param restoreType The type of restore operation to be performed.
	 * @param backupID The unique identifier of the backup to be restored.
	 * @return A RestoreInstance object representing the scheduled restore operation.
	 * @throws Exception If an error occurs during the scheduling of the restore operation.
	 */
	RestoreInstance scheduleAppRestore(String backupStreamToken, Long restoreType, Long backupID) throws Exception;

	
	/**
	 * Edits the calendar backup information based on the provided CalendarBackupRequest.
	 *
	 * @param calendarBackupRequest The request containing the updated calendar backup information.
	 * @return The ID of the edited calendar backup.
	 * @throws Exception If an error occurs during the editing process.
	 */
	Long editCalendarBackup(CalendarBackupRequest calendarBackupRequest) throws Exception;

	
	/**
	 * Returns a String, while the scheduling methods return a Long job id, so the two results are
	 * not interchangeable.
	 */
	String backupApp(BackupAppParams backupAppParams) throws  Exception;
	
	/**
	 * Creates a download for an app backup based on the provided backup details.
	 *
	 * @param backupDetails The details required to download the app backup.
	 * @throws Exception If an error occurs during the backup download process.
	 */
	void downloadAppBackup(BackupDownloadParams backupDetails) throws Exception;
	
	/**
	 * Downloads an app backup using the provided backup details and writes the download result to the
	 * provided HttpServletResponse.
	 *
	 * @param backupDetails The details required to download the app backup.
	 * @param response      The HttpServletResponse to write the download result.
	 * @throws Exception If an error occurs during the backup download process.
	 */
	void downloadAppBackup(BackupDownloadParams backupDetails, HttpServletResponse response) throws Exception;
	
	/**
	 * Downloads an app backup and writes the download result to the provided
	 * HttpServletResponse.
	 *
	 * @param backupDetails The details required to download the app backup.
	 * @param response      The HttpServletResponse to write the download result.
	 * @param isReplacement   To determine whether it is replacement for download.
	 * @throws Exception If an error occurs during the backup download process.
	 */
	void downloadAppBackup(BackupDownloadParams backupDetails, HttpServletResponse response, boolean isReplacement) throws Exception;
	
	/**
	 * Restores an application backup based on the provided parameters.
	 *
	 * @param restoreAppParams The details required to restore the application backup.
	 * @return A RestoreAppOutput instance representing the result of the app restoration.
	 * @throws Exception If an error occurs during the app restoration process.
	 */
	RestoreAppOutput restoreApp(AppRestoreJobParams restoreAppParams) throws Exception;
	
		
	/**
	 * Restores the shared app details based on the provided list of SharedDetail objects,
	 * the new app ID, the old user ID vs new user ID relationship, and a SplitJob instance.
	 *
	 * @param sharedDetailsArray  The list of SharedDetail objects representing the shared app details to restore.
	 * @param oldIDVsNewIDUsers    A map containing the old UserID vs the UserID in the new domain.
	 * @param newAppID             The ID of the new app to which the shared details belong.
	 * @param oldIDVsNewID         A map containing the old IDs vs new IDs mappings.
	 * @param skiptableAddTask     The split job of the restore.
	 * @throws Exception If an error occurs during the restoration process.
	 */
	void restoreSharedDetails(List<SharedDetail> sharedDetailsArray, Map<Long, Long> oldIDVsNewIDUsers, Long newAppID, Map<String, Long> oldIDVsNewID, SplitJob skiptableAddTask) throws Exception;
	
	/**
	 * Restores the app rule based on the provided sharingRuleDetails, newAppID,
	 * appProximity, and oldIDVsNewID.
	 *
	 * @param sharingRuleDetails The sharing rule details used for restoration.
	 * @param newAppID           The ID of the new app.
	 * @param appProximity       The proximity of the app.
	 * @param oldIDVsNewID       A map containing mappings of old IDs to new IDs.
	 * @param skiptableAddTask   The split job of the restore.
	 * @throws Exception If an error occurs during the restoration process.
	 */
	void restoreSharingRules(List<SharingRule> sharingRuleDetails, Long newAppID, AppBackupRestoreEnums.AppProximity appProximity,
			Map<String, Long> oldIDVsNewID, SplitJob skiptableAddTask) throws Exception;	
	
	/**
	 * Restores the app users based on the provided appUserStream and
	 * split job.
	 *
	 * @param appUserStream The app user stream used for restoration.
	 * @param skiptableAddTask The split job of the restore.
	 * @throws Exception If an error occurs during the restoration process.
	 */
	void restoreAppUsers(AppRestoreStream appUserStream, SplitJob skiptableAddTask) throws Exception;
	
	
	/**
	 * Creates a backup for an account based on the provided backupAccountParams.
	 *
	 * @param backupAccountParams The details used for creating the account backup.
	 * @return The ID of the created backup.
	 * @throws Exception If an error occurs during the backup creation process.
	 */
	String backupAccount(BackupAccountParams backupAccountParams) throws Exception;
	
	/**
	 * Downloads a backup for an account based on the provided BackupDownloadParams.
	 *
	 * @param backupDownloadParams The details for the account backup to be downloaded.
	 * @throws Exception If an error occurs during the account backup download process.
	 */
	void downloadAccountBackup(BackupDownloadParams backupDownloadParams) throws Exception;
	
	/**
	 * Downloads a backup for an account based on the provided BackupDownloadParams, HttpServletResponse, and boolean flag.
	 *
	 * @param backupDownloadParams The details for the account backup to be downloaded.
	 * @param response The HttpServletResponse to write the download result.
	 * @param nonCheckapp A boolean flag indicating whether to perform a nonchecked operation.
	 * @throws Exception If an error occurs during the account backup download process.
	 */
	void downloadAccountBackup(BackupDownloadParams backupDownloadParams, HttpServletResponse response, boolean nonCheckapp) throws Exception;	
	
	/**
	 * Restores an account based on the provided input stream.
	 *
	 * @param accountRestoreStream The input stream to be used for account restoration.
	 * @throws Exception If an error occurs during the account restoration process.
	 */
	RestoreAccountOutput restoreAccountFromStream(AccountRestoreStream accountRestoreStream) throws Exception;
	
	/**
	 * Returns nothing, unlike scheduleAppSplitBackup, which hands back the SplitJob.
	 */
	void scheduleAccountRestoreSplitJob(AccountRestoreSplitJob accountRestoreJob) throws Exception;

	void scheduleAccountBackup(String accountBackupID) throws Exception ;
	void scheduleAccountRestore(String zuid, String scopeDC, String requestBackupDetails) throws Exception;
	
	/**
	 * Takes and returns a SplitJob. Keep using the returned instance, because nothing here says
	 * the argument is updated in place.
	 */
	SplitJob createSplitJob(SplitJob splitJob) throws Exception;
	
	/**
	 * The job type is passed separately from the id. SplitJobEnums.JobType maps each type to its
	 * task name and task class.
	 */
	void scheduleNextSplitJobTask(Long jobId, SplitJobEnums.JobType jobType) throws Exception;

	/**
	 * Counts the entries for the same filter that getBackupList pages through with a Range.
	 * Together the two give the total and one page.
	 */
	Long getNoOfBackupEntries(BackupFilterCriteria backupFilterCriteria) throws Exception;
	List<BackupDetails> getBackupList(BackupFilterCriteria backupFilterCriteria, Range range) throws Exception;
	int deleteBulkBackups(List<Long> backupIDs) throws Exception;
	List<DeletedBackup> getDeletedBackups() throws Exception;
	
	/**
	 * Maps link names to ids. Nothing here ties the order or size of the result to the input list.
	 */
	List<Long> getAppIdsFromLinkNames(List<String> appLinkNames) throws Exception;
	
	Document getAccountInfo() throws Exception;
	
	/**
	 * Each batch restore method below takes the same AppSplitRestoreDataImpl and a RestoreBatch
	 * and handles one kind of field. restoreCommentBatch instead reads from a ZipReader for a
	 * ZCForm.
	 */
	void restoreSelectionFieldHidTableBatch(AppSplitRestoreDataImpl appSplitRestoreData,
			RestoreBatch restoreBatch, Map<String, Long> fieldUniqueIdVsNewFieldIdMap,
			Map<String, Long> hiddenTableNameVsFiledIdMap, ZCFormField formFieldToReStore) throws Exception;
	
	void executeBasicFieldsBatch(AppSplitRestoreDataImpl appSplitRestoreData, RestoreBatch restoreBatch) throws Exception;
	
	void restoreSelectionFieldRelTableBatch(AppSplitRestoreDataImpl appSplitRestoreData, RestoreBatch restoreBatch,
			ZCFormField formField) throws Exception;
	
	void restoreMultiLinkFieldBatch(AppSplitRestoreDataImpl appSplitRestoreData, RestoreBatch restoreBatch, ZCFormField formFieldToReStore) throws Exception;
	
	void restoreMultiUserFieldBatch(AppSplitRestoreDataImpl appSplitRestoreData, RestoreBatch restoreBatch, ZCFormField field) throws Exception;
	
	void restoreRelatedFieldBatch(AppSplitRestoreDataImpl appSplitRestoreData, RestoreBatch restoreBatch,
			boolean isListFormat, ZCFormField field) throws Exception;
	
	void restoreCommentBatch(AppSplitRestoreDataImpl appSplitRestoreData, ZipReader zipReader, ZCForm parentComp) throws Exception;
	
	SplitJob scheduleLargeAppBackupSplitJob(Long appId, AppBackupSplitJob appSplitBackupJob) throws Exception;
	
	/**
	 * Schedules an account row count summary job and returns a unique identifier for the scheduled job.
	 *
	 * @param accountId     The ID of the account.
	 * @param includeFields A list of IDs to include in the summary.
	 * @return The UUID of the scheduled job for tracking and retrieving the digest.
	 * @throws Exception If an error occurs during the job scheduling process.
	 */
	UUID scheduleAccountRowCountSummary(Long accountId, List<Long> includeFields) throws Exception;
    
	/**
	 * Downloads the account row count summary and writes it to the provided HTTP response.
	 *
	 * @param response The HTTP response to which the summary will be written.
	 * @param backupJobUUID The unique identifier of the scheduled job.
	 * @throws Exception If an error occurs during the download process.
	 */
	void downloadAccountRowCountSummary(HttpServletResponse response, UUID backupJobUUID) throws Exception;

	/**
	 * Generates a string digest for the scheduled account row count summary job using the provided unique identifier.
	 *
	 * @param backupJobUUID The UUID of the scheduled job for tracking and retrieving the digest.
	 * @return The string digest of the account row count summary.
	 * @throws Exception If an error occurs during the digest generation process.
	 */
	String digestAccountRowCountSummary(UUID backupJobUUID) throws Exception;
	
	/**
	 * Schedules an application row count summary job and returns a unique identifier for the scheduled job.
	 *
	 * @param appId The ID of the application.
	 * @param includeFields The ID to include in the summary.
	 * @return The UUID of the scheduled job for tracking and retrieving the digest.
	 * @throws Exception If an error occurs during the job scheduling process.
	 */
    UUID scheduleAppRowCountSummary(Long appId, Long includeFields) throws Exception;

    /**
	 * Downloads the application row count summary and writes it to the provided HTTP response.
	 *
	 * @param response The HTTP response to which the summary will be written.
	 * @param backupJobUUID The unique identifier of the scheduled job.
	 * @throws Exception If an error occurs during the download process.
	 */
    void downloadAppRowCountSummary(HttpServletResponse response, UUID backupJobUUID) throws Exception;
    
    /**
	 * Generates a string digest for the scheduled app row count summary job using the provided unique identifier.
	 *
	 * @param backupJobUUID The UUID of the scheduled job for tracking and retrieving the digest.
	 * @return The string digest of the app row count summary.
	 * @throws Exception If an error occurs during the digest generation process.
	 */
    String digestAppRowCountSummary(UUID backupJobUUID) throws Exception;

	/**
	 * This overload takes BackupFetchParams, with no separate Range and no matching count method.
	 */
	List<BackupDetails> getBackupList(BackupFetchParams backupFetchParams) throws Exception;
	

	/**
	 * Paths of the files stored under the given prefix in this scope's backup file store.
	 */
	public List<String> getStratusFileList(String filePathPrefix) throws Exception;

	/**
	 * Opens one file of this scope's backup file store.
	 */
	public InputStream getFileFromStratus(String filePath) throws Exception;

	/**
	 * Whether this account holds live applications and what may stand in the way of moving them.
	 */
	public JSONObject handleLookupDCM() throws Exception;

	/**
	 * Run in the destination account once its data has been moved.
	 */
	public void handleDcmDestCallback() throws Exception;
}
