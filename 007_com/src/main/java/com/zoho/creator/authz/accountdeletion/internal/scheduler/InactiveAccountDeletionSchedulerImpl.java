/*
 * Supplies an InactiveAccountDeletionScheduler that refuses every operation. Creating calendar or
 * periodic schedules, deleting, fetching and updating schedule status each throw
 * UnsupportedOperationException with the same on-premise message, and no state is kept.
 */
package com.zoho.creator.authz.accountdeletion.internal.scheduler;

import com.zoho.creator.authz.accountdeletion.scheduler.InactiveAccountDeletionScheduler;

import java.time.LocalDateTime;
import java.util.List;

import org.json.JSONObject;

public class InactiveAccountDeletionSchedulerImpl implements InactiveAccountDeletionScheduler {

    /**
     * Builds a new instance on each call instead of caching one, which is harmless because the
     * instance has no fields.
     */
    public static InactiveAccountDeletionScheduler getInstance() {
        return new InactiveAccountDeletionSchedulerImpl();
    }
private InactiveAccountDeletionSchedulerImpl()
{
}
    @Override
    public boolean createCalendarSchedule(String taskName, LocalDateTime dateTime, String repeatFrequency)
            throws Exception {
        // Throws before any argument is read, so callers never get the boolean result and must
        // handle UnsupportedOperationException.
        throw new UnsupportedOperationException(
                "Inactive account deletion scheduling is not supported in on-premise environment.");
    }

    @Override
    public boolean createPeriodicSchedule(String taskName, LocalDateTime dateTime,
                                                         int periodicityInHours) throws Exception {
        throw new UnsupportedOperationException(
                "Inactive account deletion scheduling is not supported in on-premise environment.");
    }

    @Override
    public boolean deleteSchedule(long scheduleId) throws Exception {
        throw new UnsupportedOperationException(
                "Inactive account deletion scheduling is not supported in on-premise environment.");
    }

    @Override
    public List<JSONObject> fetchScheduleDetails() {
        // Declares no checked exception, unlike the other methods, yet still throws rather than
        // returning an empty list.
        throw new UnsupportedOperationException(
                "Inactive account deletion scheduling is not supported in on-premise environment.");
    }

    @Override
    public boolean updateScheduleStatus(long scheduleId, int adminStatus) throws Exception {
        throw new UnsupportedOperationException(
                "Inactive account deletion scheduling is not supported in on-premise environment.");
    }
}
