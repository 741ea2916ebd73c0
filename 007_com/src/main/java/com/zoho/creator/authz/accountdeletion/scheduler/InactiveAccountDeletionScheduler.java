/*
 * Declares how inactive-account deletion schedules are created (by cron expression or fixed
 * period), have their status changed, are deleted and are listed, with getInstance returning the
 * internal implementation.
 */
package com.zoho.creator.authz.accountdeletion.scheduler;

import com.zoho.creator.authz.accountdeletion.internal.scheduler.InactiveAccountDeletionSchedulerImpl;

import java.time.LocalDateTime;
import java.util.List;

import org.json.JSONObject;

public interface InactiveAccountDeletionScheduler {
    boolean createCalendarSchedule(String scheduleId, LocalDateTime startTime, String cron) throws Exception;

    boolean createPeriodicSchedule(String scheduleId, LocalDateTime startTime, int period) throws Exception;

    /**
     * Schedules are created by a string id but updated and deleted by a numeric job id.
     */
    boolean updateScheduleStatus(long jobId,int status) throws Exception;

    boolean deleteSchedule(long jobId) throws Exception;

    List<JSONObject> fetchScheduleDetails();

    static InactiveAccountDeletionScheduler getInstance() {
        return InactiveAccountDeletionSchedulerImpl.getInstance();
    }
}
