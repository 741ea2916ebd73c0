/*
 * Runs one scheduled app-backup split job. It loads the job tied to the schedule id, marks it
 * running, performs the backup through BackupRestoreManager, and then records the outcome in up to
 * three places: the eDiscovery request and its audit when the job carries one, a backup log when
 * the job's params ask for logs, and the large-app backup audit when the job came via large-app
 * backup. The success and failure paths both end with handleSplitJobPostTask, which deletes
 * one-time jobs and calls updateRepetitiveJobTask for all others. A MultiZipBatchLimitException
 * instead schedules the next task of the same job and skips the failure bookkeeping.
 */
package com.zoho.creator.dmo.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.accounts.ediscovery.agent.EDiscoveryJobStatus;
import com.zoho.commons.io.ex.MultiZipBatchLimitException;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAudit;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAuditApi;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAuditConstants;
import com.zoho.creator.cassandra.largeappbackup.LargeAppBackupAudit;
import com.zoho.creator.cassandra.largeappbackup.LargeAppBackupAuditApi;
import com.zoho.creator.cassandra.largeappbackup.LargeAppBackupAuditConstants;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.dmo.api.BackupRestoreLogsApi;
import com.zoho.creator.dmo.backup.AppBackupSplitJob;
import com.zoho.creator.dmo.backup.BackupLimitException;
import com.zoho.creator.dmo.backup.BackupRestrictionException;
import com.zoho.creator.dmo.bean.BackupRestoreBean;
import com.zoho.creator.dmo.job.SplitJobEnums;
import com.zoho.creator.dmo.manager.BackupRestoreManager;
import com.zoho.creator.dmo.storagelocation.EdiscoveryStorageLocation;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreLog;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.BackupUtil;
import com.zoho.creator.dmo.util.SplitJobUtil;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.scheduler.common.ZCScheduler;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.task.ZCSystemTask;

import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AppSplitBackupTask extends ZCSystemTask {

    private static final Logger LOGGER = Logger.getLogger(AppSplitBackupTask.class.getName());


    @Override
    public void execute(SystemScheduler zcSystemSchedule) throws Exception {
        // These are declared before the try so the catch and finally blocks can read them; each
        // stays null if an exception is thrown before it is assigned.
        Long scheduleId = null;
        String scheduleType = null;
        String appDispName = null;
        AppBackupSplitJob appBackupSplitJob = null;
        EDiscoveryAudit eDiscoveryAudit = null;
        try {
            scheduleId = zcSystemSchedule.getScheduleId();
            Map schedule = ZCScheduler.getInstance(0).fetchJobDetail(scheduleId);
            // The JOB_TYPE string decides every one-time versus repetitive branch below, including
            // the finally block. It is compared case-insensitively against "OneTime" and
            // "Repetitive".
            scheduleType = schedule.get("JOB_TYPE").toString();
            LOGGER.log(Level.SEVERE, "[AppSplitBackupTask] - Start, schedule_id : {0}", scheduleId);
            // The split job is found by the same schedule id and cast to AppBackupSplitJob because
            // it is requested with the APP_BACKUP job type.
            appBackupSplitJob = (AppBackupSplitJob) SplitJobUtil.getSplitJobByTaskId(zcSystemSchedule.getScheduleId(), SplitJobEnums.JobType.APP_BACKUP);
            // When the job carries an eDiscovery request, the backup is redirected to an
            // eDiscovery storage location. The audit created here is written later on either the
            // success or the failure path.
            if (Objects.nonNull(appBackupSplitJob.getEDiscoveryRequest())) {
                appBackupSplitJob.setStorageLocation(new EdiscoveryStorageLocation(appBackupSplitJob.getEDiscoveryRequest()));
                eDiscoveryAudit = new EDiscoveryAudit(appBackupSplitJob.getEDiscoveryRequest());
            }
            // The log blocks on both the success and the failure path test this flag, which is
            // true only when the params contain BACKUP_LOGS_REQUIRED.
            appBackupSplitJob.setBackupDetailsRequired(appBackupSplitJob.getBackupParams().contains(AccountBackupRestoreEnums.BackupParam.BACKUP_LOGS_REQUIRED));
            // The display name is read before the publish check, so a failure raised by that check
            // can still name the app in the log line and the backup log.
            appDispName = CPAImplUtil.MMB.getApplication(appBackupSplitJob.getApplicationId()).getApplicationDisplayName();
            // This check runs before any status is set to RUNNING. The catch turns the exception's
            // log message into the failure log text.
            if (PackageUtil.isAppCurrentlyInPTP(appBackupSplitJob.getApplicationId())) {
                throw new BackupRestrictionException("zc.backup.publishinprogress", "Backup cannot be initiated when Publish is in progress");
            }
            // The large-app audit and the job stage are both set to RUNNING before backupApp runs.
            // Each is moved to COMPLETED or FAILED afterwards, depending on the outcome.
            updateLargeBackupAuditStatus(appBackupSplitJob, LargeAppBackupAuditConstants.Status.RUNNING);
            SplitJobUtil.updateJobStage(appBackupSplitJob.getJobId(), SplitJobEnums.JobStage.RUNNING);
            BackupRestoreManager.backupApp(appBackupSplitJob);
            // This line is reached only if backupApp returns without throwing.
            SplitJobUtil.updateJobStage(appBackupSplitJob.getJobId(), SplitJobEnums.JobStage.COMPLETED);
            if (Objects.nonNull(appBackupSplitJob.getEDiscoveryRequest())) {
                appBackupSplitJob.getEDiscoveryRequest().updateStatus(EDiscoveryJobStatus.COMPLETED);
                appBackupSplitJob.getEDiscoveryRequest().notifyEDiscoverySuccess();
                eDiscoveryAudit.setStatus(EDiscoveryAuditConstants.Status.COMPLETED);
                EDiscoveryAuditApi.getInstance().write(eDiscoveryAudit);
            }
            if (appBackupSplitJob.getBackupDetailsRequired()) {
                BackupRestoreLog backupRestoreLog = new BackupRestoreLog("Backup");
                backupRestoreLog.setInstanceId(appBackupSplitJob.getJobId());
                backupRestoreLog.setAppDispName(appDispName);
                // If scheduleType is neither "OneTime" nor "Repetitive", no status is set, but the
                // log is still written below.
                if (scheduleType.equalsIgnoreCase("OneTime")) {
                    backupRestoreLog.setStatus(AppBackupRestoreEnums.BackupLogStatus.BACKUP_ONETIME_COMPLETED);

                } else if (scheduleType.equalsIgnoreCase("Repetitive")) {
                    String scheduleFrequency = BackupRestoreUtil.getScheduleFrequency(scheduleId);
                    // The status defaults to yearly and is overridden by a case-insensitive match
                    // on the frequency. For example, "WEEKLY" gives the weekly status, while
                    // "Yearly" or any unmatched value keeps the yearly one.
                    AppBackupRestoreEnums.BackupLogStatus status = AppBackupRestoreEnums.BackupLogStatus.BACKUP_YEARLY_COMPLETED;
                    if (scheduleFrequency.equalsIgnoreCase("Weekly")) {

                        status = AppBackupRestoreEnums.BackupLogStatus.BACKUP_WEEKLY_COMPLETED;
                    } else if (scheduleFrequency.equalsIgnoreCase("monthly")) {

                        status = AppBackupRestoreEnums.BackupLogStatus.BACKUP_MONTLY_COMPLETED;
                    } else if (scheduleFrequency.equalsIgnoreCase("Daily")) {

                        status = AppBackupRestoreEnums.BackupLogStatus.BACKUP_DAILY_COMPLETED;
                    }
                    backupRestoreLog.setStatus(status);
                }
                // Success logs use status code 2; the failure path below uses 3.
                backupRestoreLog.setStatusCode(2);
                BackupRestoreLogsApi.getInstance().writeBackupRestoreLogs(backupRestoreLog);
            }
            // The large-app audit is marked COMPLETED only after the eDiscovery and log updates
            // above have succeeded. An exception in any of them sends control to the failure path
            // instead.
            updateLargeBackupAuditStatus(appBackupSplitJob, LargeAppBackupAuditConstants.Status.COMPLETED);
            handleSplitJobPostTask(appBackupSplitJob, scheduleType);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "{[SCHEDULER_LOGS][BACKUP][" + scheduleId + "]} Exception in taking backup for application " + appDispName + " :::: ", e);
            // For a batch limit, the next task of the same job is scheduled through the space's
            // BackupRestoreBean. The return skips the failed audits, the failure log and the post
            // task, so the job is kept. The finally block still runs.
            if (e instanceof MultiZipBatchLimitException) {
                BackupRestoreBean brBean = (BackupRestoreBean) BeanUtil.lookup("BackupRestoreBean-ST", AppCreatorUtil.getZohoSpaceId().toString());
                brBean.scheduleNextSplitJobTask(appBackupSplitJob.getJobId(), appBackupSplitJob.getJobType());
                return;
            }
            // A null job means the failure happened before the job was loaded, so no job, audit or
            // log status can be recorded.
            if (Objects.nonNull(appBackupSplitJob)) {
                if (Objects.nonNull(appBackupSplitJob.getEDiscoveryRequest())) {
                    // The eDiscovery request is given the COMPLETED status here too. Failure is
                    // conveyed by notifyEDiscoveryFailure with the exception message and by an
                    // audit marked FAILED that carries the stack trace.
                    appBackupSplitJob.getEDiscoveryRequest().updateStatus(EDiscoveryJobStatus.COMPLETED);
                    appBackupSplitJob.getEDiscoveryRequest().notifyEDiscoveryFailure(e.getMessage());
                    eDiscoveryAudit.setStackTrace(BackupUtil.getStackTrace(e));
                    eDiscoveryAudit.setStatus(EDiscoveryAuditConstants.Status.FAILED);
                    EDiscoveryAuditApi.getInstance().write(eDiscoveryAudit);
                }
                if (appBackupSplitJob.getBackupDetailsRequired()) {
                    BackupRestoreLog backupRestoreLog = new BackupRestoreLog("Backup");
                    backupRestoreLog.setInstanceId(appBackupSplitJob.getJobId());
                    backupRestoreLog.setAppDispName(appDispName);
                    // This general message key is used unless the exception is a
                    // BackupLimitException or a BackupRestrictionException, in which case its own
                    // log message is used instead.
                    String message = "zc.backup.generalerror";
                    if (e instanceof BackupLimitException) {
                        message = ((BackupLimitException) e).getLogMessage();
                    } else if (e instanceof BackupRestrictionException) {
                        message = ((BackupRestrictionException) e).getLogMessage();
                    }
                    // Because of this inner try, a failure to build or write the log is only
                    // logged. The large-app audit update and the post task below still run.
                    try {
                        backupRestoreLog.setStatusCode(3);
                        backupRestoreLog.setMessage(message);
                        backupRestoreLog.setErrorTrace(BackupUtil.getStackTrace(e));
                        if (scheduleType.equalsIgnoreCase("OneTime")) {
                            backupRestoreLog.setStatus(AppBackupRestoreEnums.BackupLogStatus.BACKUP_ONETIME_FAILED);
                        } else if (scheduleType.equalsIgnoreCase("Repetitive")) {
                            String scheduleFrequency = BackupRestoreUtil.getScheduleFrequency(scheduleId);
                            AppBackupRestoreEnums.BackupLogStatus status = AppBackupRestoreEnums.BackupLogStatus.BACKUP_YEARLY_FAILED;
                            if (scheduleFrequency.equalsIgnoreCase("Weekly")) {

                                status = AppBackupRestoreEnums.BackupLogStatus.BACKUP_WEEKLY_FAILED;
                            } else if (scheduleFrequency.equalsIgnoreCase("monthly")) {

                                status = AppBackupRestoreEnums.BackupLogStatus.BACKUP_MONTLY_FAILED;
                            } else if (scheduleFrequency.equalsIgnoreCase("Daily")) {

                                status = AppBackupRestoreEnums.BackupLogStatus.BACKUP_DAILY_FAILED;
                            }
                            backupRestoreLog.setStatus(status);
                        }
                        BackupRestoreLogsApi.getInstance().writeBackupRestoreLogs(backupRestoreLog);
                    } catch (Exception exp) {
                        LOGGER.log(Level.SEVERE, "{[SCHEDULER_LOGS][BACKUP] Exception in scheduling CalendarJob " + " for application " + appDispName + " :::: ", exp);
                    }
                }
                // A failed run also goes through the post task. One-time jobs are deleted and all
                // others are passed to updateRepetitiveJobTask, just as on success.
                updateLargeBackupAuditStatus(appBackupSplitJob, LargeAppBackupAuditConstants.Status.FAILED);
                handleSplitJobPostTask(appBackupSplitJob, scheduleType);
            }
        } finally {
            try {
                // Only one-time schedules have their task input removed; repetitive ones keep it.
                // Errors here are logged and not rethrown.
                if (scheduleType.equalsIgnoreCase("OneTime")) {
                    zcSystemSchedule.deleteTaskInput();
                }
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "{[SCHEDULER_LOGS][BACKUP][" + scheduleId + "]} Exception in removing DB entries " + appDispName + " :::: ", e);

            }
        }
    }

    /**
     * Any scheduleType other than "OneTime", compared case-insensitively, takes the repetitive
     * branch. That branch uses the job's first task id.
     */
    private void handleSplitJobPostTask(AppBackupSplitJob appBackupSplitJob, String scheduleType) throws Exception {
        if (scheduleType.equalsIgnoreCase("OneTime")) {
            SplitJobUtil.deleteSplitJob(appBackupSplitJob.getJobId());
        } else {
            SplitJobUtil.updateRepetitiveJobTask(appBackupSplitJob.getJobId(), appBackupSplitJob.getFirstTaskId());
        }
    }

    /**
     * Does nothing unless the job params contain VIA_LARGE_APP_BACKUP. Otherwise it fills an audit
     * with the current scope id, the app link name and the job's added time as the backup time,
     * and passes it to updateStatus with the given status.
     */
    private void updateLargeBackupAuditStatus(AppBackupSplitJob appBackupSplitJob, LargeAppBackupAuditConstants.Status status) throws Exception {
        if (appBackupSplitJob.getBackupParams().contains(AccountBackupRestoreEnums.BackupParam.VIA_LARGE_APP_BACKUP)) {
            LargeAppBackupAudit largeAppBackupAudit = new LargeAppBackupAudit();
            largeAppBackupAudit.setScopeId(AppCreatorUtil.getZohoSpaceId());
            largeAppBackupAudit.setAppLinkName(AppCreatorUtil.getAppLinkName(appBackupSplitJob.getApplicationId()));
            largeAppBackupAudit.setBackupTime(appBackupSplitJob.getAddedTime());
            largeAppBackupAudit.setStatus(status);
            LargeAppBackupAuditApi.getInstance().updateStatus(largeAppBackupAudit);
        }
    }
}
