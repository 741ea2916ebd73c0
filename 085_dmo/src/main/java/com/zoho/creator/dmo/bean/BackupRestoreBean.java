/*
 * Contract for backup, download, restore and scheduling operations, grouped as app-level and
 * account-level. Parameter objects from the backup, download and restore packages carry request
 * settings. Several operations are overloaded to add a response target, a meta-backup flag or an
 * application link name. Implementations pick the response and stream types through the three type
 * parameters.
 */
package com.zoho.creator.dmo.bean;

import com.zoho.creator.cpa.clib.ObjectWrapper;
import com.zoho.creator.dmo.backup.BackupAccountParams;
import com.zoho.creator.dmo.backup.BackupAppParams;
import com.zoho.creator.dmo.download.DownloadAccountParams;
import com.zoho.creator.dmo.download.DownloadAppParams;
import com.zoho.creator.dmo.restore.RestoreAccountOutput;
import com.zoho.creator.dmo.restore.RestoreAppParams;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupRepeatFrequency;

import java.util.Calendar;
import java.util.zip.ZipEntry;

/**
 * HttpServletResponse here is a type parameter, not the servlet interface: it shadows any class of
 * that name inside this interface. An implementation binds it, along with both restore stream
 * types, to whatever concrete types it uses.
 */
public interface BackupRestoreBean<HttpServletResponse, AppRestoreStream, AccountRestoreStream> {
	
	// App level ops
	public Long scheduleOneTimeBackup(BackupAppParams backupAppParams) throws Exception ;
	public void scheduleCalendarBackup(BackupAppParams backupAppParams, Integer currentBackupVersion, BackupRepeatFrequency backupRepeatFrequency, Calendar startDate) throws Exception;
	public void scheduleRestore(String accountPathPrefix, Long appId, Long appVersion) throws Exception;
	public String backupApp(BackupAppParams backupAppParams) throws Exception;
	
	public void downloadAppBackup(DownloadAppParams downloadAppParams, HttpServletResponse response) throws Exception;
	public void downloadAppBackup(DownloadAppParams downloadAppParams, HttpServletResponse response, boolean isMetaBackupEnabled) throws Exception;
	
	public Long restoreApp(RestoreAppParams restoreAppParams) throws Exception;
	public Long restoreApp(RestoreAppParams restoreAppParams, ObjectWrapper<Boolean> hasRestoreCompleted) throws Exception;
	
	public ZipEntry restoreMetaFromStream(AppRestoreStream tempIs) throws Exception;
	
	// Account level ops
	public String backupAccount(BackupAccountParams backupAccountParams) throws Exception ;
	
	/**
	 * The only account download overload without a response argument; the others add a response, a
	 * meta-backup flag and optionally an application link name.
	 */
	public void downloadAccountBackup(DownloadAccountParams downloadAccountParams) throws Exception;
	
	public void downloadAccountBackup(DownloadAccountParams downloadAccountParams, HttpServletResponse response, boolean isMetaBackupEnabled) throws Exception;
	
	public void downloadAccountBackup(DownloadAccountParams downloadAccountParams, HttpServletResponse response, boolean isMetaBackupEnabled, String applicationLinkName) throws Exception;
	
	public RestoreAccountOutput restoreAccountFromStream(AccountRestoreStream stream) throws Exception ; 
	
	public void scheduleAccountBackup(Long accountId, String emailId) throws Exception;
	public void scheduleAccountRestore(String accountPathPrefix, String emailId, String backupPrefix, String accountId) throws Exception;

}
