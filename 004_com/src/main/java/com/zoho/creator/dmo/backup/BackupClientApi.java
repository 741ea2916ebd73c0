/*
 * Exposes backup and restore operations through one shared instance. Listing, counting, editing,
 * status changes and deletions go straight to static BackupRestoreManager methods. One-time
 * backups, calendar backups and restores instead look up the "BackupRestoreBean-RT" bean and call
 * it. The class holds no state of its own beyond that single instance.
 */
package com.zoho.creator.dmo.backup;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.dmo.bean.BackupRestoreBean;
import com.zoho.creator.dmo.manager.BackupRestoreManager;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupDetails;
import com.zoho.creator.dmo.util.ScheduleBackupDetails;

import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class BackupClientApi {
	/**
	 * Created eagerly when the class loads, so getInstance always returns this same object.
	 */
	private static final BackupClientApi INSTANCE = new BackupClientApi();
	
	public static BackupClientApi getInstance() {
		return INSTANCE;
	}
	
	public List<BackupDetails> getBackedUpAppList(BackupFetchParams bfp) throws Exception {
		return BackupRestoreManager.getBackupList(bfp);
	}

	public List<ScheduleBackupDetails> getScheduledBackedUpAppList() throws Exception {
		// Passes a null query string to the manager, which decides how null is handled.
		return getScheduledBackedUpAppList(null);
	}

	public List<ScheduleBackupDetails> getScheduledBackedUpAppList(String queryString) throws Exception {
		return BackupRestoreManager.getScheduledBackedUpAppList(queryString);
	}

	public JSONObject getScheduledBackupDetails(String appLinkName) throws Exception {
		return BackupRestoreManager.getScheduledBackupDetails(appLinkName);
	}

	public void editScheduleBackup(Long scheduleId, Integer dayOfWeek, String frequency, Calendar calendar) throws Exception {
		BackupRestoreManager.editScheduleBackup(scheduleId, dayOfWeek, frequency, calendar);
	}

	public void changeScheduleStatus(Long scheduleId, Integer status) throws Exception {
		BackupRestoreManager.changeScheduleStatus(scheduleId, status);
	}

	public void deleteScheduleBackup(Long scheduleId) throws Exception {
		BackupRestoreManager.deleteScheduleBackup(scheduleId);
	}

	public void deleteBackup(Long backupId) throws Exception {
		BackupRestoreManager.deleteBackup(backupId);
	}

	public Long getNoOfBackupSchedules() throws Exception {
		return BackupRestoreManager.getNoOfBackupSchedules();
	}

	public Long getNoOfBackupEntries() throws Exception {
		return BackupRestoreManager.getNoOfBackupEntries();
	}

	public Long scheduleOneTimeBackup(AppBackupSingleTaskJob appBackupSingleTaskJob) throws Exception {
		// The bean is looked up on every call rather than kept in a field, so each call uses
		// whatever the bean lookup returns at that moment.
		BackupRestoreBean brBean = (BackupRestoreBean) BeanUtil.lookup("BackupRestoreBean-RT");
		return brBean.scheduleOneTimeBackup(appBackupSingleTaskJob);
	}

	public void scheduleCalendarBackup(AppBackupSingleTaskJob appBackupSingleTaskJob, Integer dayOfWeek, AppBackupRestoreEnums.BackupRepeatFrequency repeatFrequency, Calendar calendar) throws Exception {
		BackupRestoreBean brBean = (BackupRestoreBean) BeanUtil.lookup("BackupRestoreBean-RT");
		brBean.scheduleCalendarBackup(appBackupSingleTaskJob, dayOfWeek, repeatFrequency, calendar);
	}

	public void scheduleRestore(String newAppName, Long loginUserZuid, Long backupId) throws Exception {
		BackupRestoreBean brBean = (BackupRestoreBean) BeanUtil.lookup("BackupRestoreBean-RT");
		brBean.scheduleRestore(newAppName, loginUserZuid, backupId);
	}
}
