/*
 * Singleton facade for backup and restore operations: listing, counting and deleting backups,
 * managing backup schedules, and starting one-time, calendar-based or restore jobs. Listing,
 * counting, editing and deleting calls forward directly to static methods of BackupRestoreManager.
 * The three scheduling calls instead look up the bean registered as "BackupRestoreBean-RT" and
 * delegate to it. The class holds no state beyond its single instance.
 */
package com.zoho.creator.dmo.backup;

import com.adventnet.ds.query.Range;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.dmo.bean.BackupRestoreBean;
import com.zoho.creator.dmo.manager.BackupRestoreManager;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupDetails;
import com.zoho.creator.dmo.util.ScheduleBackupDetails;

import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class BackupClientApi
{
    /**
     * Created eagerly when the class loads, so getInstance always returns the same object without
     * any synchronization.
     */
    private static final BackupClientApi INSTANCE = new BackupClientApi();
	public static BackupClientApi getInstance()
	{
	    return INSTANCE;
	}
	
	public List<BackupDetails> getBackedUpAppList(BackupFetchParams params) throws Exception
	{
		return BackupRestoreManager.getBackupList(params);
	}
	public List<ScheduleBackupDetails> getScheduledBackedUpAppList() throws Exception
	{
		// Delegates with a null query string and a null range, leaving it to the manager to handle
		// the absent filter and paging.
		return getScheduledBackedUpAppList(null, null);
	}
	public List<ScheduleBackupDetails> getScheduledBackedUpAppList(String queryString,Range range) throws Exception
	{
		return BackupRestoreManager.getScheduledBackedUpAppList(queryString,range);
	}
	public JSONObject getScheduledBackupDetails(String appLinkName) throws Exception
	{
		return BackupRestoreManager.getScheduledBackupDetails(appLinkName);
	}
	public void editScheduleBackup(Long scheduleId, Integer dayOfWeek, String frequency, Calendar calendar) throws Exception
	{
		BackupRestoreManager.editScheduleBackup(scheduleId, dayOfWeek, frequency, calendar);
	}
	public void changeScheduleStatus(Long scheduleId, Integer status) throws Exception
	{
		BackupRestoreManager.changeScheduleStatus(scheduleId, status);
	}
	public void deleteScheduleBackup(Long scheduleId) throws Exception
	{
		BackupRestoreManager.deleteScheduleBackup(scheduleId);
	}
	public void deleteBackup(Long backupId) throws Exception
	{
		BackupRestoreManager.deleteBackup(backupId);
	}
	/**
	 * Number of backup schedules
	 * @param searchValue
	 * @throws Exception
	 */
	public Long getNoOfBackupSchedules(String searchValue) throws Exception
	{
		return BackupRestoreManager.getNoOfBackupSchedules(searchValue);
	}
	/**
	 * Number of backup entries
	 * @throws Exception
	 */
	public int getNoOfBackupEntries() throws Exception
	{
		// Counts with a freshly constructed BackupFetchParams, so the result reflects whatever
		// defaults that class sets.
		return getNoOfBackupEntries(new BackupFetchParams());
	}

	public int getNoOfBackupEntries(BackupFetchParams params) throws Exception
	{
		return BackupRestoreManager.getNoOfBackupEntries(params);
	}
	public Long scheduleOneTimeBackup(AppBackupSingleTaskJob appBackupSingleTaskJob) throws Exception
	{
		// The bean is looked up again on every call rather than cached; the cast throws
		// ClassCastException if the name is bound to another type.
		BackupRestoreBean  brBean = (BackupRestoreBean) BeanUtil.lookup("BackupRestoreBean-RT"); // No I18N
		return brBean.scheduleOneTimeBackup(appBackupSingleTaskJob);
	}
	public void scheduleCalendarBackup(AppBackupSingleTaskJob appBackupSingleTaskJob, Integer dayOfWeek, AppBackupRestoreEnums.BackupRepeatFrequency frequency, Calendar calendar) throws Exception 
	{
		BackupRestoreBean  brBean = (BackupRestoreBean) BeanUtil.lookup("BackupRestoreBean-RT"); // No I18N
		brBean.scheduleCalendarBackup(appBackupSingleTaskJob,dayOfWeek,frequency,calendar);
	}
	public void scheduleRestore(String newAppName,Long loginUserZuid,Long backupId) throws Exception
	{
		BackupRestoreBean  brBean = (BackupRestoreBean) BeanUtil.lookup("BackupRestoreBean-RT"); // No I18N
		brBean.scheduleRestore(newAppName,loginUserZuid,backupId);
	}
}
