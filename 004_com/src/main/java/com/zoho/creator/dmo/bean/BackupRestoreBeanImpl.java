/*
 * Exposes backup, restore, download, scheduling and split-job operations behind the
 * BackupRestoreBean interface, typed for servlet responses and the app and account restore stream
 * classes. Each method is a single call with no state of its own. Most pass their arguments
 * unchanged to static methods on BackupRestoreManager, split jobs go to SplitJobManager, and the
 * deleted-backup list comes from the DeletedBackupApi singleton. The two stream-restore methods
 * call the stream object itself. The class has no fields, so any call-order or validation rules
 * come from the callees.
 */
package com.zoho.creator.dmo.bean;

import com.adventnet.ds.query.Range;
import com.zoho.creator.cpa.clib.ObjectWrapper;
import com.zoho.creator.dmo.api.DeletedBackupApi;
import com.zoho.creator.dmo.backup.AppBackupSingleTaskJob;
import com.zoho.creator.dmo.backup.BackupAccountParams;
import com.zoho.creator.dmo.backup.BackupAppParams;
import com.zoho.creator.dmo.download.DownloadAccountParams;
import com.zoho.creator.dmo.download.DownloadAppParams;
import com.zoho.creator.dmo.job.SplitJob;
import com.zoho.creator.dmo.job.SplitJobEnums;
import com.zoho.creator.dmo.manager.BackupRestoreManager;
import com.zoho.creator.dmo.manager.SplitJobManager;
import com.zoho.creator.dmo.restore.AccountRestoreStream;
import com.zoho.creator.dmo.restore.AppRestoreStream;
import com.zoho.creator.dmo.restore.RestoreAccountOutput;
import com.zoho.creator.dmo.restore.RestoreAppParams;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupDetails;
import com.zoho.creator.dmo.util.DeletedBackup;
import com.zoho.creator.dmo.util.FilterCriteria;

import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;

import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;
import org.w3c.dom.Document;

public class BackupRestoreBeanImpl implements BackupRestoreBean<HttpServletResponse,AppRestoreStream,AccountRestoreStream> {
	
	@Override
	public Long scheduleOneTimeBackup(AppBackupSingleTaskJob appBackupSingleTaskJob) throws Exception {
		return BackupRestoreManager.scheduleOneTimeBackup(appBackupSingleTaskJob);
	}
	
	@Override
	public void scheduleCalendarBackup(AppBackupSingleTaskJob appBackupSingleTaskJob,Integer dayOfWeek,AppBackupRestoreEnums.BackupRepeatFrequency frequency,Calendar startDate) throws Exception {
		BackupRestoreManager.scheduleCalendarBackup(appBackupSingleTaskJob,dayOfWeek,frequency,startDate);
	}

	@Override
	public void scheduleRestore(String newAppName, Long loginUserZuid,Long backupId) throws Exception {
		BackupRestoreManager.scheduleRestore(newAppName, loginUserZuid,backupId);
	}

	@Override
	public String backupApp(BackupAppParams backupAppParams) throws Exception {
		return BackupRestoreManager.backupApp(backupAppParams);
	}
	
	public void downloadAppBackup(DownloadAppParams downloadAppParams) throws Exception{
		BackupRestoreManager.downloadAppBackup(downloadAppParams);
	}
	
	@Override
	public void downloadAppBackup(DownloadAppParams downloadAppParams,HttpServletResponse response) throws Exception
	{
		BackupRestoreManager.downloadAppBackup(downloadAppParams,response);
	}

	@Override
	public void downloadAppBackup(DownloadAppParams downloadAppParams,HttpServletResponse response,boolean viaAdminTool) throws Exception {
		BackupRestoreManager.downloadAppBackup(downloadAppParams, response, viaAdminTool);
	}

	@Override
	public Long restoreApp(RestoreAppParams restoreAppParams) throws Exception {
		return BackupRestoreManager.restoreApp(restoreAppParams);
	}
	
	@Override
	public Long restoreApp(RestoreAppParams restoreAppParams,ObjectWrapper<Boolean> hasZohoAdminUserId) throws Exception {
		return BackupRestoreManager.restoreApp(restoreAppParams, hasZohoAdminUserId);
	}

	/**
	 * Unlike the other restore paths, this does not go through BackupRestoreManager: the stream
	 * object restores the metadata itself, and the ZipEntry it returns goes straight back to the
	 * caller.
	 */
	@Override
	public ZipEntry restoreMetaFromStream(AppRestoreStream appRestoreStream) throws Exception {
		return appRestoreStream.doRestoreMeta();
	}

	/**
	 * Returns the manager's int result unchanged; the id list is handed over as given, so empty or
	 * duplicate ids are handled, if at all, by the manager.
	 */
	public int deleteBulkBackups(List<Long> backupIds) throws Exception {
		return BackupRestoreManager.deleteBulkBackups(backupIds);
	}

	public Set<Long> getAppIdsFromLinkNames(Set<String> appLinkNames) throws Exception {
		return BackupRestoreManager.getAppIdsFromLinkNames(appLinkNames);
	}

	public Long getNoOfBackupEntries(FilterCriteria filterCriteria) throws Exception {		
		return BackupRestoreManager.getNoOfBackupEntries(filterCriteria);
	}

	/**
	 * Takes the same FilterCriteria as getNoOfBackupEntries plus a Range, and forwards both
	 * unchanged to the manager.
	 */
	public List<BackupDetails> getBackupList(FilterCriteria filterCriteria, Range range) throws Exception {
		return BackupRestoreManager.getBackupList(filterCriteria,range);
	}
	
	/**
	 * Uses the DeletedBackupApi singleton rather than BackupRestoreManager and takes no filter, so
	 * it returns whatever that API's getDeletedBackups yields.
	 */
	public List<DeletedBackup> getDeletedBackups() throws Exception {
		return DeletedBackupApi.getInstance().getDeletedBackups();
	}

	@Override
	public String backupAccount(BackupAccountParams backupAccountParams) throws Exception{
		return BackupRestoreManager.backupAccount(backupAccountParams);
	}

	public void downloadAccountBackup(DownloadAccountParams downloadAccountParams) throws Exception{
		BackupRestoreManager.downloadAccountBackup(downloadAccountParams);
	}
	
	@Override
	public void downloadAccountBackup(DownloadAccountParams downloadAccountParams, HttpServletResponse response, boolean viaAdminTool) throws Exception {
		// Forwards to the four-argument overload with a null download file name, so what name is
		// used in that case is decided by BackupRestoreManager.
		downloadAccountBackup(downloadAccountParams,response,viaAdminTool,null);
	}
	
	@Override
	public void downloadAccountBackup(DownloadAccountParams downloadAccountParams, HttpServletResponse response,boolean viaAdminTool,String downloadFileName) throws Exception {
		BackupRestoreManager.downloadAccountBackup(downloadAccountParams,response,viaAdminTool,downloadFileName);
	}

	@Override
	public RestoreAccountOutput restoreAccountFromStream(AccountRestoreStream acctRestoreStream) throws Exception {
		// As with restoreMetaFromStream, the account stream runs the restore itself, and its
		// RestoreAccountOutput is returned unchanged.
		return acctRestoreStream.doRestoreAccount();
	}

	public Document getAccountInfo() throws Exception {
		return BackupRestoreManager.getAccountInfo();
	}

	@Override
	public void scheduleAccountBackup(String callBackUrl) throws Exception {
		BackupRestoreManager.scheduleAccountBackup(callBackUrl);
	}

	@Override
	public void scheduleAccountRestore(String downloadUrl,String iamFileUrl,String notifyUrl) throws Exception {
		BackupRestoreManager.scheduleAccountRestore(downloadUrl,iamFileUrl,notifyUrl);
	}

   @Override
    public JSONObject handleLookupDCM() throws Exception {
     return BackupRestoreManager.handleLookupDCM();
    }

	@Override
	public void handleDcmDestCallback() throws Exception {
	  BackupRestoreManager.handleDcmDestCallback();		
	}

    /**
     * Split-job work is routed to SplitJobManager. Creating a job and scheduling its next task are
     * separate calls, and the latter is keyed by job id and JobType rather than by the SplitJob
     * object.
     */
    @Override
    public void createSplitJob(SplitJob splitJob) throws Exception {
		SplitJobManager.createSplitJob(splitJob);
    }

    @Override
    public void scheduleNextSplitJobTask(Long jobId,SplitJobEnums.JobType jobType) throws Exception 
    {
    	SplitJobManager.scheduleNextSplitJobTask(jobId,jobType);
    }
}
