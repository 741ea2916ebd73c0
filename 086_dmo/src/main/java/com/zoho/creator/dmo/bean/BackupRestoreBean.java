/*
 * Declares the operations a backup-and-restore implementation provides: scheduling one-time,
 * calendar and restore jobs, building and downloading app and account backups, restoring apps and
 * accounts from streams, the two DCM handlers, and creating and continuing split jobs.
 * HttpServletResponse, AppRestoreStream and AccountRestoreStream are type parameters, not imported
 * classes, so each implementation binds its own concrete types. Only signatures are declared here;
 * implementations decide the meaning and order of calls.
 */
package com.zoho.creator.dmo.bean;

import com.zoho.creator.cpa.clib.ObjectWrapper;
import com.zoho.creator.dmo.backup.AppBackupSingleTaskJob;
import com.zoho.creator.dmo.backup.BackupAccountParams;
import com.zoho.creator.dmo.backup.BackupAppParams;
import com.zoho.creator.dmo.download.DownloadAccountParams;
import com.zoho.creator.dmo.download.DownloadAppParams;
import com.zoho.creator.dmo.job.SplitJob;
import com.zoho.creator.dmo.job.SplitJobEnums;
import com.zoho.creator.dmo.restore.RestoreAccountOutput;
import com.zoho.creator.dmo.restore.RestoreAppParams;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;

import java.util.Calendar;
import java.util.zip.ZipEntry;

import org.json.JSONObject;

public interface BackupRestoreBean<HttpServletResponse, AppRestoreStream, AccountRestoreStream> {
	public Long scheduleOneTimeBackup(AppBackupSingleTaskJob backupTaskJob) throws Exception;

	/**
	 * Unlike scheduleOneTimeBackup, this returns nothing and takes a repeat count, a repeat
	 * frequency and a start Calendar along with the job.
	 */
	public void scheduleCalendarBackup(AppBackupSingleTaskJob backupTaskJob, Integer backupNoOfTimes,
			AppBackupRestoreEnums.BackupRepeatFrequency backupRepeatFrequency, Calendar startTime) throws Exception;

	public void scheduleRestore(String fileName, Long appOwnerId, Long packageId) throws Exception;
	
	public String backupApp(BackupAppParams params) throws Exception;

	public void downloadAppBackup(DownloadAppParams downloadParams) throws Exception;

	/**
	 * The downloadAppBackup overloads first add a response of the bound HttpServletResponse type,
	 * then a boolean progress flag. downloadAccountBackup follows the same pattern, and its widest
	 * form also takes a scheduledUser string.
	 */
	public void downloadAppBackup(DownloadAppParams downloadParams, HttpServletResponse response) throws Exception;

	public void downloadAppBackup(DownloadAppParams downloadParams, HttpServletResponse response,
			boolean showRESTProgress) throws Exception;

	public Long restoreApp(RestoreAppParams restoreAppParams) throws Exception;

	public Long restoreApp(RestoreAppParams restoreAppParams, ObjectWrapper<Boolean> isNeedMetaResource)
			throws Exception;
	
	public ZipEntry restoreMetaFromStream(final AppRestoreStream appRestoreStream) throws Exception;

	public String backupAccount(BackupAccountParams params) throws Exception;

	public void downloadAccountBackup(DownloadAccountParams downloadParams) throws Exception;

	public void downloadAccountBackup(DownloadAccountParams downloadParams, HttpServletResponse response,
			boolean showDMOProgress) throws Exception;

	public void downloadAccountBackup(DownloadAccountParams downloadParams, HttpServletResponse response,
			boolean showDMOProgress, String scheduledUser) throws Exception;

	public RestoreAccountOutput restoreAccountFromStream(AccountRestoreStream accountRestoreStream) throws Exception;

	public void scheduleAccountBackup(String ownerZuid) throws Exception;

	public void scheduleAccountRestore(String filePath, String loginZUID, String zuid) throws Exception;

	public JSONObject handleLookupDCM() throws Exception;

	public void handleDcmDestCallback() throws Exception;

	public void createSplitJob(SplitJob splitJob) throws Exception;

	public void scheduleNextSplitJobTask(Long taskId, SplitJobEnums.JobType jobType) throws Exception;
}
