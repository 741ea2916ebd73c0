/*
 * Creates, lists, pauses or resumes, and removes calendar-type scheduler entries for two
 * account-deletion tasks, keeping a Scheduler_Task_Input row, its Scheduler_Calendar row and a
 * ZCScheduler job in step. The two create methods turn a LocalDateTime into a calendar in the
 * default time zone through getCalendarObject. They put both rows under one generated SCHEDULE_ID,
 * register the job under that ID and then persist the rows. The other methods first check that an
 * ID belongs to one of the two task names with type Calendar before they touch the job or its row.
 * Failures go to the audit logger, and the create, delete and update methods then rethrow them.
 */
package com.zoho.creator.authz.accountdeletion.internal.scheduler;

import com.adventnet.appcreator.scheduler.utils.ScheduleConstants;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.conf.Configuration;
import com.zoho.creator.authz.accountdeletion.logger.AccountDeletionAuditLogger;
import com.zoho.creator.authz.accountdeletion.logger.helper.LoggerMessages;
import com.zoho.creator.authz.accountdeletion.scheduler.InactiveAccountDeletionScheduler;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.scheduler.common.ZCScheduler;

import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Holds no state but the shared audit logger reference; the constructor is private, so getInstance
 * is the way in and gives a new instance on each call.
 */
public class InactiveAccountDeletionSchedulerImpl implements InactiveAccountDeletionScheduler {

    AccountDeletionAuditLogger accountDeletionAuditLogger = AccountDeletionAuditLogger.getInstance();

    public static InactiveAccountDeletionScheduler getInstance() {
        return new InactiveAccountDeletionSchedulerImpl();
    }

    private InactiveAccountDeletionSchedulerImpl() {

    }

    /**
     * Schedules the moon task to first run at scheduleTime and then repeat daily or weekly, as the
     * flag zc.cnf.account.cleanup.configureMoonTaskDaily says. It returns true on success; any
     * exception is logged and rethrown, so false is never returned.
     */
    @Override
    public boolean createMoonTask(LocalDateTime scheduleTime) throws Exception {
        try {
            boolean isMoonTaskConfiguredDaily = Configuration.getBoolean("zc.cnf.account.cleanup.configureMoonTaskDaily");

            Persistence persistence = AppCreatorUtil.getPersistenceLite();
            TimeZone timeZone = TimeZone.getTimeZone(DataModelConstants.DEFAULTTIMEZONE);
            // The wall-clock fields of scheduleTime are read as a time in the default zone and are
            // not converted from any other zone.
            Calendar calendar = getCalendarObject(scheduleTime, timeZone);
            Timestamp timestamp = new Timestamp(calendar.getTime().getTime());

            DataObject dataObject = new WritableDataObject();
            Row inputRow = new Row("Scheduler_Task_Input");
            inputRow.set("TASK_NAME", ScheduleConstants.MOON_ACCOUNT_DELETION_TASK);
            inputRow.set("SCHEDULE_TYPE", "Calendar");
            // 3 is the value updateScheduleStatus writes when it enables a job and 4 when it
            // disables one, so a new task starts with 3 to match the job status set to TRUE below.
            inputRow.set("ADMIN_STATUS", Integer.valueOf(3));
            inputRow.set("SCHEDULE_TIME", timestamp);

            dataObject.addRow(inputRow);
            // Fills the row's generated key so that SCHEDULE_ID can be read just below for the
            // calendar row and the job, before anything is written to the database.
            DataAccess.fillGeneratedValues(dataObject);

            // The calendar row shares the task row's SCHEDULE_ID; its TIME_OF_DAY for 14:30:15
            // would be 14*3600 + 30*60 + 15 = 52215.
            Row calendarRow = new Row("Scheduler_Calendar");
            calendarRow.set("SCHEDULE_ID", inputRow.get("SCHEDULE_ID"));
            calendarRow.set("REPEAT_FREQUENCY", isMoonTaskConfiguredDaily ? "Daily" : "Weekly");
            // time of day stored as seconds since midnight
            calendarRow.set("TIME_OF_DAY", Integer.valueOf(calendar.get(Calendar.HOUR_OF_DAY) * 3600 + calendar.get(Calendar.MINUTE) * 60 + calendar.get(Calendar.SECOND)));
            calendarRow.set("DATE_OF_MONTH", Integer.valueOf(calendar.get(Calendar.DATE)));
            // Calendar.MONTH is zero-based, so MONTH_OF_YEAR keeps the same 0–11 value that
            // getCalendarObject set by subtracting one.
            calendarRow.set("MONTH_OF_YEAR", Integer.valueOf(calendar.get(Calendar.MONTH)));
            calendarRow.set("YEAR", Integer.valueOf(calendar.get(Calendar.YEAR)));
            calendarRow.set("TZ", timeZone.getID());
            dataObject.addRow(calendarRow);

            ZCScheduler zcScheduler = ZCScheduler.getInstance(4);
            zcScheduler.getJobConfig().setStatus(Boolean.TRUE);
            zcScheduler.getJobConfig().setExecutionCal(calendar);
            // Repeat code 1 goes with the Daily frequency and 2 with Weekly, mirroring the
            // REPEAT_FREQUENCY chosen for the calendar row above.
            zcScheduler.getJobConfig().setRepeat(isMoonTaskConfiguredDaily ? 1 : 2);
            zcScheduler.getJobConfig().setTxnTimeOut(-1);
            zcScheduler.getJobConfig().setTimeZone(DataModelConstants.DEFAULTTIMEZONE);
            zcScheduler.getJobConfig().setTaskName(ScheduleConstants.MOON_ACCOUNT_DELETION_TASK);
            // The job is registered under the generated ID before persistence.update writes the
            // rows; an exception from either step reaches the catch below.
            zcScheduler.create(inputRow.getLong("SCHEDULE_ID"), ScheduleConstants.MOON_ACCOUNT_DELETION_TASK_CLASS);

            persistence.update(dataObject);
        } catch (Exception ex) {
            accountDeletionAuditLogger.logFailure(LoggerMessages.AccountDeletion.SCHEDULE_MOON_TASK_EXCEPTION, ex);
            throw ex;
        }
        return true;
    }

    /**
     * Removes a schedule only when scheduleID names a Calendar-type row for one of the two
     * account-deletion tasks; for any other ID it does nothing and still returns true. On a match
     * it deletes the scheduler job with its repetitions first, then the Scheduler_Task_Input row.
     */
    @Override
    public boolean deleteSchedule(long scheduleID) throws Exception {
        try {
            SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Scheduler_Task_Input"));
            selectQuery.addSelectColumn(Column.getColumn("Scheduler_Task_Input", "SCHEDULE_ID"));

            // The task-name alternatives are built as one OR and passed into and(), so the filter
            // reads ID match AND (moon OR earth task) AND Calendar type.
            selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Scheduler_Task_Input", "SCHEDULE_ID"), scheduleID, 0)
                            .and(ZCCriteria.get(Column.getColumn("Scheduler_Task_Input", "TASK_NAME"), ScheduleConstants.MOON_ACCOUNT_DELETION_TASK, 0)
                                    .or(ZCCriteria.get(Column.getColumn("Scheduler_Task_Input", "TASK_NAME"), ScheduleConstants.EARTH_ACCOUNT_DELETION_TASK, 0))
                            )
                            .and(ZCCriteria.get(Column.getColumn("Scheduler_Task_Input", "SCHEDULE_TYPE"), "Calendar", 0))
            );

            // The try-with-resources closes the data set even when the deletes below throw; only
            // the first row is checked, as the ID filter picks out a single schedule.
            try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
                if (zcDataSet.next()) {
                    ZCScheduler zcScheduler = ZCScheduler.getInstance(4);
                    zcScheduler.deleteJobWithRepetition(scheduleID);
                    DeleteQuery deleteQuery = new DeleteQueryImpl("Scheduler_Task_Input");
                    deleteQuery.setCriteria(ZCCriteria.get(Column.getColumn("Scheduler_Task_Input", "SCHEDULE_ID"), scheduleID, 0));
                    DataAccess.delete(deleteQuery);
                }
            }
        } catch (Exception exception) {
            accountDeletionAuditLogger.logFailure("- DELETING SCHEDULE EXCEPTION :: ", exception);
            throw exception;
        }
        return Boolean.TRUE;
    }

    /**
     * Lists every Calendar-type schedule of either task as one JSONObject per row, keyed by column
     * name. Errors are logged and not rethrown, so a failure returns the rows gathered before it,
     * possibly an empty list, but never null.
     */
    @Override
    public List<JSONObject> fetchScheduleDetails() {
        List<JSONObject> scheduleDetails = new ArrayList<>();

        try {
            SelectQuery selectQuery = new SelectQueryImpl (Table.getTable("Scheduler_Task_Input"));
            selectQuery.addSelectColumn(new Column("Scheduler_Task_Input", "SCHEDULE_ID"));
            selectQuery.addSelectColumn(new Column("Scheduler_Task_Input", "ADMIN_STATUS"));
            selectQuery.addSelectColumn(new Column("Scheduler_Task_Input", "TASK_NAME"));
            selectQuery.addSelectColumn(new Column("Scheduler_Task_Input", "SCHEDULE_TYPE"));
            selectQuery.addSelectColumn(new Column("Scheduler_Task_Input", "SCHEDULE_TIME"));
            selectQuery.addSelectColumn(new Column("Scheduler_Calendar", "REPEAT_FREQUENCY"));
            selectQuery.addSelectColumn(new Column("Scheduler_Calendar", "TZ"));

            Criteria criteria = ZCCriteria.get(new Column("Scheduler_Task_Input", "TASK_NAME"), ScheduleConstants.MOON_ACCOUNT_DELETION_TASK, 0)
                    .or(ZCCriteria.get(Column.getColumn("Scheduler_Task_Input", "TASK_NAME"), ScheduleConstants.EARTH_ACCOUNT_DELETION_TASK, 0));
            criteria = criteria.and(ZCCriteria.get(new Column("Scheduler_Task_Input", "SCHEDULE_TYPE"), "Calendar", 0));

            // Joins each task row to its calendar row on SCHEDULE_ID so that REPEAT_FREQUENCY and
            // TZ come back in the same result row.
            selectQuery.addJoin(new Join("Scheduler_Task_Input", "Scheduler_Calendar",
                    new String[]{"SCHEDULE_ID"},new String[]{"SCHEDULE_ID"}, 2));
            selectQuery.setCriteria(criteria);

            try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
                while (zcDataSet.next()) {
                    JSONObject jsonObject = new JSONObject();
                    // The cast picks JSONObject.put(String, Object); with org.json a null value
                    // removes the key, so a column with no value leaves that key absent instead of
                    // holding null.
                    jsonObject.put("SCHEDULE_ID", (Object) zcDataSet.getValue("SCHEDULE_ID"));
                    jsonObject.put("TASK_NAME", (Object) zcDataSet.getValue("TASK_NAME"));
                    jsonObject.put("ADMIN_STATUS", (Object) zcDataSet.getValue("ADMIN_STATUS"));
                    jsonObject.put("SCHEDULE_TYPE", (Object) zcDataSet.getValue("SCHEDULE_TYPE"));
                    jsonObject.put("SCHEDULE_TIME", (Object) zcDataSet.getValue("SCHEDULE_TIME"));
                    jsonObject.put("REPEAT_FREQUENCY", (Object) zcDataSet.getValue("REPEAT_FREQUENCY"));
                    jsonObject.put("TZ", (Object) zcDataSet.getValue("TZ"));
                    scheduleDetails.add(jsonObject);
                }

            }
        } catch (Exception exception) {
            accountDeletionAuditLogger.logFailure("- FETCHING SCHEDULE EXCEPTION :: ", exception);
        }

        return scheduleDetails;
    }

        /**
         * Takes the same steps as createMoonTask with its own task name, task class and log
         * message, but the repeat is always daily (frequency Daily, repeat code 1) and no
         * configuration flag is read.
         */
        @Override
        public boolean createEarthTask(LocalDateTime scheduleTime) throws Exception {
            try {
                Persistence persistence = AppCreatorUtil.getPersistenceLite();
                TimeZone timeZone = TimeZone.getTimeZone(DataModelConstants.DEFAULTTIMEZONE);
                Calendar calendar = getCalendarObject(scheduleTime, timeZone);
                Timestamp timestamp = new Timestamp(calendar.getTime().getTime());

                DataObject dataObject = new WritableDataObject();
                Row inputRow = new Row("Scheduler_Task_Input");
                inputRow.set("TASK_NAME", ScheduleConstants.EARTH_ACCOUNT_DELETION_TASK);
                inputRow.set("SCHEDULE_TYPE", "Calendar");
                inputRow.set("ADMIN_STATUS", Integer.valueOf(3));
                inputRow.set("SCHEDULE_TIME", timestamp);

                dataObject.addRow(inputRow);
                DataAccess.fillGeneratedValues(dataObject);

                Row calendarRow = new Row("Scheduler_Calendar");
                calendarRow.set("SCHEDULE_ID", inputRow.get("SCHEDULE_ID"));
                calendarRow.set("REPEAT_FREQUENCY", "Daily");
                // time of day stored as seconds since midnight
                calendarRow.set("TIME_OF_DAY", Integer.valueOf(calendar.get(Calendar.HOUR_OF_DAY) * 3600 + calendar.get(Calendar.MINUTE) * 60 + calendar.get(Calendar.SECOND)));
                calendarRow.set("DATE_OF_MONTH", Integer.valueOf(calendar.get(Calendar.DATE)));
                calendarRow.set("MONTH_OF_YEAR", Integer.valueOf(calendar.get(Calendar.MONTH)));
                calendarRow.set("YEAR", Integer.valueOf(calendar.get(Calendar.YEAR)));
                calendarRow.set("TZ", timeZone.getID());
                dataObject.addRow(calendarRow);

                ZCScheduler zcScheduler = ZCScheduler.getInstance(4);
                zcScheduler.getJobConfig().setStatus(Boolean.TRUE);
                zcScheduler.getJobConfig().setExecutionCal(calendar);
                zcScheduler.getJobConfig().setRepeat(1);
                zcScheduler.getJobConfig().setTxnTimeOut(-1);
                zcScheduler.getJobConfig().setTimeZone(DataModelConstants.DEFAULTTIMEZONE);
                zcScheduler.getJobConfig().setTaskName(ScheduleConstants.EARTH_ACCOUNT_DELETION_TASK);
                zcScheduler.create(inputRow.getLong("SCHEDULE_ID"), ScheduleConstants.EARTH_ACCOUNT_DELETION_TASK_CLASS);

                persistence.update(dataObject);
            } catch (Exception ex) {
                accountDeletionAuditLogger.logFailure(LoggerMessages.AccountDeletion.SCHEDULE_EARTH_TASK_EXCEPTION, ex);
                throw ex;
            }
            return true;
        }

    /**
     * Copies the wall-clock fields of scheduleTime into a GregorianCalendar in timeZone, so 09:00
     * in the input means 09:00 in that zone. LocalDateTime months run 1–12 and Calendar months
     * 0–11, hence the minus one. MILLISECOND is not set, so it keeps the value of the current
     * instant that the new calendar starts from, and the nanoseconds of scheduleTime are dropped.
     */
    private static Calendar getCalendarObject(LocalDateTime scheduleTime, TimeZone timeZone) {
        Calendar calendar = new GregorianCalendar(timeZone);
        calendar.set(Calendar.DATE, scheduleTime.getDayOfMonth());
        calendar.set(Calendar.MONTH, scheduleTime.getMonthValue() - 1);
        calendar.set(Calendar.YEAR, scheduleTime.getYear());
        calendar.set(Calendar.HOUR_OF_DAY, scheduleTime.getHour());
        calendar.set(Calendar.MINUTE, scheduleTime.getMinute());
        calendar.set(Calendar.SECOND, scheduleTime.getSecond());
        return calendar;
    }

    /**
     * Pauses or resumes one of the two task schedules. A status of 4 disables the job and stores
     * ADMIN_STATUS 4; any other value, not just 3, enables it and stores 3. An unknown ID, or a
     * row for another task or type, is left alone, and the method still returns true.
     */
    @Override
    public boolean updateScheduleStatus(long scheduleID, int status) throws Exception {
        try {
            SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Scheduler_Task_Input"));
            selectQuery.addSelectColumn(new Column("Scheduler_Task_Input", "SCHEDULE_ID"));
            selectQuery.addSelectColumn(new Column("Scheduler_Task_Input", "TASK_NAME"));
            selectQuery.addSelectColumn(new Column("Scheduler_Task_Input", "SCHEDULE_TYPE"));
            selectQuery.setCriteria(ZCCriteria.get(new Column("Scheduler_Task_Input", "SCHEDULE_ID"), scheduleID, 0));

            Persistence persistence = AppCreatorUtil.getPersistence();
            DataObject dataObject = persistence.get(selectQuery);
            if (dataObject != null && !dataObject.isEmpty()) {
                Row inputRow = dataObject.getRow("Scheduler_Task_Input");
                if (inputRow != null) {
                    String taskName = (String) inputRow.get("TASK_NAME");
                    String scheduleType = (String) inputRow.get("SCHEDULE_TYPE");
                    // Unlike deleteSchedule, which filters in its query, this fetches by ID alone
                    // and checks the task name and Calendar type here in Java.
                    if ((taskName.equals(ScheduleConstants.MOON_ACCOUNT_DELETION_TASK) || taskName.equals(ScheduleConstants.EARTH_ACCOUNT_DELETION_TASK)) && scheduleType.equals("Calendar")) {
                        boolean statusValue;
                        if (status == 4) {
                            statusValue = Boolean.FALSE;
                            inputRow.set("ADMIN_STATUS", Integer.valueOf(4));
                        } else {
                            statusValue = Boolean.TRUE;
                            inputRow.set("ADMIN_STATUS", Integer.valueOf(3));
                        }

                        // The job's enabled flag is changed before the ADMIN_STATUS row is written
                        // back, so the scheduler and the table both carry the new state once both
                        // calls succeed.
                        ZCScheduler zcScheduler = ZCScheduler.getInstance(4);
                        zcScheduler.getJobConfig().setStatus(statusValue);
                        zcScheduler.update(scheduleID);
                        dataObject.updateRow(inputRow);
                        persistence.update(dataObject);
                    }
                }
            }
            return true;
        } catch (Exception exception) {
            accountDeletionAuditLogger.logFailure("- UPDATING AccountDeletion SCHEDULE STATUS :: Exception :: ", exception);
            throw exception;
        }
    }
}
