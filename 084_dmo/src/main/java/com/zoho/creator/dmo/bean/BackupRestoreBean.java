/*
 * Declares the backup, restore, download and backup-listing operations, with implementations found
 * through the two static getBean lookups by a type string, optionally scoped by an account group
 * id. Callers then use the app-level and account-level backup and restore methods, the split-job
 * and split-restore batch methods, and the row-count summary methods on the same bean. The eight
 * type parameters let each implementation bind its own response, stream, form, field, batch and
 * request classes. Row-count summaries take two steps: a schedule call returns a UUID, and the
 * download and digest calls each take a UUID.
 */
package com.zoho.creator.dmo.bean;

import com.adventnet.ds.query.Range;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.commons.io.ZipReader;
import com.zoho.creator.dmo.backup.AppBackupSingleTaskJob;
import com.zoho.creator.dmo.backup.BRICJobExecutionStatus;
import com.zoho.creator.dmo.backup.BackupAccountParams;
import com.zoho.creator.dmo.backup.BackupAppParams;
import com.zoho.creator.dmo.backup.BackupFetchParams;
import com.zoho.creator.dmo.download.BackupDownloadParams;
import com.zoho.creator.dmo.job.SplitJobEnums;
import com.zoho.creator.dmo.restore.RestoreAccountOutput;
import com.zoho.creator.dmo.restore.RestoreAppOutput;
import com.zoho.creator.dmo.restore.RestoreAppParams;
import com.zoho.creator.dmo.splitjob.SplitJobRequest;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupDetails;
import com.zoho.creator.dmo.util.BackupFilterCriteria;
import com.zoho.creator.dmo.util.DeletedBackup;
import com.zoho.creator.dmo.util.SharedDetail;
import com.zoho.creator.dmo.util.SharingRule;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.w3c.dom.Document;

/**
 * HttpServletResponse, ZCForm and the other names in angle brackets are type variables, not
 * classes; inside this interface they hide any real type of the same simple name, and the raw type
 * returned by getBean leaves them unbound.
 */
public interface BackupRestoreBean
<HttpServletResponse, AppRestoreStream, AccountSingleRestoreStream, AppSplitRestoreDataImpl, ZCFormField, ZCForm, RestoreBatch, CalendarBackupRequest> {
	
	/**
	 * Looks the bean up by type name and the account group id as a string; a null accountGroupId
	 * fails with a NullPointerException at toString before any lookup, and the cast throws
	 * ClassCastException if the lookup returns an object of another type.
	 */
	public static BackupRestoreBean getBean(String type,Long accountGroupId) throws Exception{
		BackupRestoreBean bean = (BackupRestoreBean)BeanUtil.lookup(type,accountGroupId.toString());
		return bean;
	}
	
	/**
	 * Same lookup without an account group qualifier.
	 */
	public static BackupRestoreBean getBean(String type) throws Exception{
		BackupRestoreBean bean = (BackupRestoreBean)BeanUtil.lookup(type);
		return bean;
	}
	
	public Long scheduleOneTimeAppSingleBackup(AppBackupSingleTaskJob appBackupSingleTaskJob) throws Exception;
	
	public Long scheduleCalendarBackup(CalendarBackupRequest calendarBackupRequest) throws Exception;
	
	public Long editCalendarBackup(CalendarBackupRequest calendarBackupRequest) throws Exception;
	
	
	//app backup implementations
	public String backupApp(BackupAppParams backupAppParams) throws Exception;
	
	/**
	 * Overloaded with a response and then also with an isLegacy flag; the account download methods
	 * offer the first and third forms but no response-only form.
	 */
	public void downloadAppBackup(BackupDownloadParams backupDownloadParams) throws Exception;
	
	public void downloadAppBackup(BackupDownloadParams backupDownloadParams, HttpServletResponse response) throws Exception;
	
	public void downloadAppBackup(BackupDownloadParams backupDownloadParams, HttpServletResponse response, boolean isLegacy) throws Exception;
	
	//app restore implementations
	
	public RestoreAppOutput restoreApp(RestoreAppParams restoreAppParams) throws Exception;
	
	
	//this method is used to restore the sharedDetails
	public void restoreSharedDetails(List<SharedDetail> sharedDetails, Map<Long, Long> idMap, Long appId,
			Map<String, Long> linkNameVsIdMap, Long appOwnerId, BRICJobExecutionStatus briJobExecutionStatus) throws Exception;
	
	//this method is used to restore the sharing rules
	public void restoreSharingRules(List<SharingRule> sharingRulesInfo, Long senderAppId,
			AppBackupRestoreEnums.AppProximity senderAppProximity, Map<String, Long> linkNameVsIdMap, Long appOwnerId,
			BRICJobExecutionStatus briJobExecutionStatus) throws Exception;
	public void restoreAppUsers(AppRestoreStream appRestoreStream, Long appId, BRICJobExecutionStatus briJobExecutionStatus) throws Exception;
	public void restoreAppAdmins(AppRestoreStream appRestoreStream, Long appId, BRICJobExecutionStatus briJobExecutionStatus) throws Exception;



	
	//account backup implementations
	public String backupAccount(BackupAccountParams backupAccountParams) throws Exception;
	
	public void downloadAccountBackup(BackupDownloadParams backupDownloadParams) throws Exception;
	
	public void downloadAccountBackup(BackupDownloadParams backupDownloadParams, HttpServletResponse response, boolean isLegacy) throws Exception;
	
	//account restore implementations
	public RestoreAccountOutput restoreAccountFromStream(AccountSingleRestoreStream singleRestoreStream) throws Exception;
	
	public void scheduleAccountBackup(String rbiJobId) throws Exception;
	
	public void scheduleAccountRestore(String rbiJobId,String rbiURI,String rbiPW)  throws Exception;
	
	//split jobs & tasks methods
	public Long createSplitJob(SplitJobRequest splitJobRequest) throws Exception;

	/**
	 * JobType here is the deprecated one from the job package's SplitJobEnums, as imported above,
	 * not the one in the splitjob package.
	 */
	public void scheduleNextSplitJobTask(Long parentJobId,SplitJobEnums.JobType jobType) throws Exception;

	//show backup view related methods
	
	public Long getNoOfBackupEntries(BackupFilterCriteria backupFilterCriteria) throws Exception;

	/**
	 * Two getBackupList overloads exist: this one filters by criteria and pages by a Range, while
	 * the other takes a single BackupFetchParams; getNoOfBackupEntries takes the same criteria, so
	 * it can supply the total for paging.
	 */
	public List<BackupDetails> getBackupList(BackupFilterCriteria backupFilterCriteria, Range range) throws Exception;

	public int deleteBulkBackups(List<Long> backupIds) throws Exception;

	public List<DeletedBackup> getDeletedBackups() throws Exception;

	public List<Long> getAppIdsFromLinkNames(Set<String> appLinkNames) throws Exception;
	
	public Document getAccountInfo() throws Exception;
	
	//splitapprestore methods
	public void restoreSelectionFieldHidTableBatch(AppSplitRestoreDataImpl appSplitRestoreData,RestoreBatch restoreDmoBatch,Map<String,Long> userIdMap,Map<String, Long> linkNameVsIdMap,ZCFormField zcField) throws Exception;
	/**
	 * Like the other split-restore batch methods, this takes the split restore data first; the
	 * per-field methods also take the ZCFormField being restored, while the comment methods read
	 * from a ZipReader for one ZCForm.
	 */
	public void executeBasicFieldsBatch(AppSplitRestoreDataImpl appSplitRestoreData,RestoreBatch currentBatch) throws Exception;
	public void restoreSelectionFieldRelTableBatch(AppSplitRestoreDataImpl appSplitRestoreData,RestoreBatch restoreBatch,ZCFormField zcField) throws Exception;
	public void restoreMultiLinkFieldBatch(AppSplitRestoreDataImpl appSplitRestoreData,RestoreBatch restoreBatch,ZCFormField zcField) throws Exception;
	public void restoreMultiUserFieldBatch(AppSplitRestoreDataImpl appSplitRestoreData,RestoreBatch restoreBatch,ZCFormField zcField) throws Exception;
	public void restoreRelatedFieldBatch(AppSplitRestoreDataImpl appSplitRestoreData,RestoreBatch restoreDmoBatch,boolean isHidUsed,ZCFormField zcField) throws Exception;
	public void restoreCommentBatch(AppSplitRestoreDataImpl appSplitRestoreData,ZipReader zipReader,ZCForm zcForm) throws Exception;
	public void restoreDeltaAddedCommentBatch(AppSplitRestoreDataImpl appSplitRestoreData,ZipReader zipReader,ZCForm zcForm)throws Exception;

	//app rows count details
	Long scheduleLargeAppBackupSplitJob(Long appId, SplitJobRequest requestObj) throws Exception;
	/**
	 * Interface methods with no modifier, like this block, are still public and abstract. The
	 * returned UUID names the summary that the matching download and digest methods take.
	 */
	UUID scheduleAccountRowCountSummary(Long rbiJobId,List<Long> appIdList) throws Exception;
	void downloadAccountRowCountSummary(HttpServletResponse response, UUID summaryId) throws Exception;
	String digestAccountRowCountSummary(UUID summaryId) throws Exception;
	UUID scheduleAppRowCountSummary(Long appBackupJobId,Long appId) throws Exception;
	void downloadAppRowCountSummary(HttpServletResponse response, UUID summaryId) throws Exception;
	String digestAppRowCountSummary(UUID summaryId) throws Exception;

	List<BackupDetails> getBackupList(BackupFetchParams params) throws Exception;
}
