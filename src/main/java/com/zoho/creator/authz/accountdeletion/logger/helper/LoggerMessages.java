/*
 * Holds the fixed log message text for the account deletion flow, grouped into nested classes by
 * stage: scheduling of the Moon, Earth and Star deletion tasks, marking, inactive detection,
 * reminders, reactivation, deletion, per-action progress, preconditions and evidence. There is no
 * state or logic here; every field is a public static final String. Messages come in two shapes.
 * Patterns with indexed slots such as {0} are filled by the caller with arguments in slot order.
 * Fragments ending in ' :: ', or starting with a space, are joined by the caller with a workspace
 * id or other text. The three task-name messages read each class's simple name, so renaming those
 * task classes changes the logged text.
 */
package com.zoho.creator.authz.accountdeletion.logger.helper;

import com.zoho.creator.authz.accountdeletion.task.EarthAccountDeletionTask;
import com.zoho.creator.authz.accountdeletion.task.MoonAccountDeletionTask;
import com.zoho.creator.authz.accountdeletion.task.StarAccountDeletionTask;

/**
 * Serves only as a namespace, so callers reach a message as LoggerMessages.Group.NAME.
 */
public class LoggerMessages {

    // Logging constants related to account deletion.
    public static final class AccountDeletion {

        // Failure message for the MoonAccountDeletionTask
        public static final String MOON_DELETION_TASK_EXCEPTION = "executing " +
                MoonAccountDeletionTask.class.getSimpleName() +
                " has encountered a failure - exception :: ";

        // Failure message for the EarthAccountDeletionTask
        public static final String EARTH_DELETION_TASK_EXCEPTION = "executing " +
                EarthAccountDeletionTask.class.getSimpleName() +
                " has encountered a failure - exception :: ";

        // Failure messages for fetching, deleting and updating schedules
        public static final String SCHEDULE_MOON_TASK_EXCEPTION = "- SCHEDULING "+MoonAccountDeletionTask.class.getSimpleName()+" :: Exception :: ";

        /**
         * Because this concatenation calls getSimpleName, it is not a compile-time constant. The
         * text is fixed when AccountDeletion is initialized instead of being inlined into callers,
         * and referencing it makes the JVM load EarthAccountDeletionTask.
         */
        public static final String SCHEDULE_EARTH_TASK_EXCEPTION = "- SCHEDULING "+EarthAccountDeletionTask.class.getSimpleName()+" :: Exception :: ";

        /**
         * A prefix: the caller appends the failure detail after the trailing ' :: ', and that
         * appended text is the only context in the line.
         */
        public static final String FETCH_SCHEDULE_EXCEPTION = "- FETCHING SCHEDULE EXCEPTION :: ";

        public static final String DELETE_SCHEDULE_EXCEPTION = "- DELETING SCHEDULE EXCEPTION :: ";

        public static final String UPDATE_SCHEDULE_EXCEPTION = "- UPDATING AccountDeletion SCHEDULE STATUS :: Exception :: ";

        // Messages concerning the fetching of Account Deletion schedules in Admin Tool
        public static final String FETCH_ACCOUNT_DELETION = "- FETCHING Account Deletion Schedule in Admin Tool :: {0}";

        /**
         * The slot-free twin of FETCH_ACCOUNT_DELETION, for logging the entry point when there is
         * no value to fill {0}.
         */
        public static final String FETCH_ACCOUNT_DELETION_ENTRY = "- FETCHING Account Deletion Schedule in Admin Tool";

        /**
         * The completion counterpart to the two fetch messages; it has no slot for a count.
         */
        public static final String FETCH_ACCOUNT_DELETION_SCHEDULE = "- FETCHED Account Deletion Schedules";

        // Messages concerning the deletion of a schedule
        public static final String DELETE_SCHEDULE = "- ENTERING Deletion of Schedule :: ";

        /**
         * Same text as DELETE_SCHEDULE but without the trailing ' :: ', so it stands alone instead
         * of taking appended detail.
         */
        public static final String DELETION_OF_SCHEDULE_ENTRY =  "- ENTERING Deletion of Schedule";

        public static final String SCHEDULE_DELETED = "- DELETED Schedule";

        // Messages concerning the updating of a schedule
        public static final String UPDATE_SCHEDULE = "- ENTERING Updation of  Schedule";

        /**
         * Closes the update started by UPDATE_SCHEDULE; neither message has a slot or separator,
         * so both log as plain text.
         */
        public static final String SCHEDULE_UPDATED = "-UPDATED Schedule";

        /**
         * Built the same way as the Moon and Earth messages, so it also loads
         * StarAccountDeletionTask when AccountDeletion is initialized.
         */
        public static final String STAR_ACCOUNT_DELETION_TASK_EXCEPTION = "executing " +
                StarAccountDeletionTask.class.getSimpleName() +
                " has encountered a failure - exception :: ";

        /**
         * Ends at ' :: Task :: ', so the next text the caller appends is read as the task being
         * scheduled.
         */
        public static final String SCHEDULE_CREATION_EXCEPTION = "- SCHEDULING Account Deletion Task :: Exception :: Task :: ";

        public static final String SCHEDULE_CREATION_TRIGGERED = "- TRIGGERED Account Deletion Schedule :: Task :: ";

        public static final String SCHEDULE_CREATION_ADMIN_TOOL_EXCEPTION = "- Error in Account Deletion Schedule Creation in Admin Tool :: Exception :: ";
    }

    /**
     * Messages for accounts marked for deletion.
     */
    public static final class Marked {

        /**
         * Three slots in order: {0} the marking date, {1} the workspace id, {2} the start of
         * inactivity. Arguments (d1, 42, d0) read '... as on d1 ... workspaceId :: 42 which was
         * inactive since :: d0', and passing them in another order mislabels them.
         */
        public static final String MARKED_ACCOUNT_FOR_DELETION_AFTER_INITIAL_EMAIL_SUCCESSFUL = "Marked Account for deletion as on {0} after successful initial email delivery for workspaceId :: {1} which was inactive since :: {2}";

        /**
         * {0} is the date and {1} the workspace id, the same order as the other Marked messages.
         */
        public static final String MARKED_ACCOUNT_FOR_DATA_DELETION = "Marked Account for data deletion as on {0} for workspaceId :: {1}";

        public static final String MARKED_ACCOUNT_FOR_META_DELETION = "Marked Account for meta deletion as on {0} for workspaceId :: {1}";

        public static final String MARKED_ACCOUNT_ELIGIBLE_FOR_DATA_DELETION = "Marked Account as eligible for data deletion as on {0} for workspaceId :: {1}";
    }

    /**
     * Messages for inactive account detection and initial email notification.
     */
    public static final class Inactive {

        /**
         * A prefix: the workspace id is appended after ' :: ', not passed as a slot argument.
         */
        public static final String INITIAL_EMAIL_NOTIFICATION_EXCEPTION = "Initial Email Notification exception occurred for workspaceId :: ";

        /**
         * Six slots, {0} through {5}. Each line after the first begins with a newline, so the
         * report prints as one multi-line entry. {0} and {1} bound the inactivity window, {2} is
         * elapsed milliseconds, and {3} and {4} are counts before and after filtering.
         */
        public static final String INACTIVE_STATE_WORKSPACE_STATS = "[stats] InactiveStateWorkspaceProvider#getWorkspaces - " +
                "\nAccounts found inactive from :: {0} to {1} " +
                "\nTotal execution time taken (ms) :: {2} " +
                "\nTotal number of inactive accounts before filtering :: {3}" +
                "\nTotal number of inactive accounts after filtering :: {4}" +
                "\nTotal active workspaces in access stat :: {5}";

        /**
         * Four slots. Here the newline ends each count line instead of starting it, so the last
         * line, elapsed time {3}, has no trailing newline.
         */
        public static final String INITIAL_EMAIL_NOTIFICATION_PROCESSOR_STATS = "[stats] InitialEmailNotificationProcessor - " +
                "Total number of accounts fetched :: {0}\n" +
                "Total number of accounts marked as inactive :: {1}\n" +
                "Total number of accounts marked as eligible for meta deletion as super admin is not eligible for email notification :: {2}\n" +
                "Total execution time taken (ms) :: {3}";
    }

    /**
     * Messages for the reminder stage: delivery with a stage change, delivery failure, and stats
     * for the reminder processor and provider.
     */
    public static final class Reminder {

        /**
         * Four slots: {0} workspace id, {1} old stage, {2} new stage, {3} date. The text ends with
         * a space after {3}.
         */
        public static final String REMINDER_EMAIL_NOTIFICATION_SUCCESSFUL_AND_UPDATED_STAGE = "Reminder Email Notification has been delivered for workspaceId :: {0} :: Updated Stage from {1} to {2} as on {3} ";

        public static final String REMINDER_EMAIL_NOTIFICATION_EXCEPTION = "Reminder Email Notification exception occurred for workspaceId :: ";

        /**
         * Five slots: {0} accounts fetched, {1} reminders sent, {2} marked eligible for meta
         * deletion, {3} marked for deletion without notice, {4} elapsed milliseconds.
         */
        public static final String REMINDER_EMAIL_NOTIFICATION_PROCESSOR_STATS = "[stats] ReminderEmailNotificationProcessor - " +
                "Total number of accounts fetched :: {0}\n" +
                "Total number of accounts for which remainder email notification is sent :: {1}\n" +
                "Total number of accounts marked as eligible for meta deletion :: {2}\n" +
                "Total number of accounts for which super admin is not eligible for email notification, hence marked for deletion :: {3}\n" +
                "Total execution time taken (ms) :: {4}";

        /**
         * {0} and {1} set the previously eligible count beside the current one; {2} is elapsed
         * milliseconds.
         */
        public static final String REMINDER_STATE_WORKSPACE_DELETION_ELIGIBLE_ACCOUNTS = "ReminderStateWorkspaceProvider#getWorkspaces :: " +
                "\ntotal number of accounts previously eligible for deletion :: {0}" +
                "\ntotal number of accounts eligible for deletion :: {1}" +
                "\ntotal execution time taken (ms) :: {2}";
    }

    /**
     * Messages for accounts that were accessed again within the allowed window and taken back out
     * of the deletion flow.
     */
    public static final class Reactivate {

        /**
         * {0} is the date and {1} the workspace id.
         */
        public static final String REACTIVATION_INITIATION = "Reactivation Initiation for accessed account within the eligible time frame as on {0} for workspaceId :: {1}";

        public static final String REACTIVATION_INITIATION_EXCEPTION = "Reactivation Initiation failed for workspaceId :: ";

        public static final String REACTIVATION_STATE_WORKSPACE_STATS = "ReactivationStateWorkspaceProvider#getWorkspaces - workspace has been reactivated as on {0} for workspaceId :: {1}";

        /**
         * The order is reversed from REACTIVATION_INITIATION: {0} is the workspace id and {1} the
         * date.
         */
        public static final String REACTIVATION_EMAIL_NOTIFICATION_SUCCESSFUL = "Reactivation Email Notification has been delivered for workspaceId :: {0} :: as on {1} ";

        /**
         * Joined from two literals into one constant; {0} is the workspace id whose mail was not
         * delivered.
         */
        public static final String REACTIVATION_MAIL_FAILURE = "ReactivationProcessor - "+"Mail could not be delivered for workspaceId :: {0}";
    }

    /**
     * Messages for meta, data and system data deletion, their stats, and side effects such as
     * portal removal and table drops.
     */
    public static final class Deletion {

        public static final String META_DELETION_COMMENCED = "Meta Data deletion process has commenced for the workspaceId :: {0}";

        /**
         * {0} is the workspace id and {1} elapsed milliseconds, matching META_DELETION_COMMENCED,
         * which takes only {0}.
         */
        public static final String META_DELETION_COMPLETED = "Meta Data deletion process has completed for the workspaceId :: {0}, total time taken (ms) :: {1}";

        public static final String META_DELETION_STATE_RESERVED_WORKSPACE_STATS = "MetaDeletionEligibleWorkspaceProvider#getWorkspaces - " +
                "\ntotal number of previously eligible accounts :: {0} " +
                "\ntotal number of accounts eligible for deletion :: {1} " +
                "\ntotal execution time taken (ms) :: {2}";

        /**
         * The prefix for AccountDeletionException specifically. META_DELETION_FAILURE below is the
         * general prefix, so the two lines keep that exception type apart from other failures.
         */
        public static final String META_DELETION_EXCEPTION = "Meta data deletion process has encountered AccountDeletionException for the workspaceId :: ";

        public static final String META_DELETION_FAILURE = "Meta data deletion process has encountered a failure for the workspaceId :: ";

        /**
         * Three slots: fetched count, completed count, elapsed milliseconds.
         */
        public static final String META_DELETION_STATS = "[stats] AccountMetaDeletionProcessor - " +
                "Total number of accounts fetched for meta deletion :: {0}\n" +
                "Total number of accounts for which meta deletion is completed :: {1}\n" +
                "Total execution time taken (ms) :: {2}";

        public static final String DATA_DELETION_STATE_RESERVED_WORKSPACE_STATS = "DataDeletionEligibleWorkspaceProvider#getWorkspaces - " +
                "\ntotal number of previously eligible accounts :: {0} " +
                "\ntotal number of accounts eligible for deletion :: {1}" +
                "\ntotal execution time taken (ms) :: {2}";

        public static final String DATA_DELETION_EXCEPTION = "Data deletion process has encountered AccountDeletionException for the workspaceId :: ";

        public static final String DATA_DELETION_FAILURE = "Data deletion process has encountered a failure for the workspaceId :: ";

        /**
         * Five slots and, unlike the other processor stats, no elapsed-time slot. {1} and {2}
         * share one literal split by a newline, and {4} counts workspaces whose queued table drops
         * are still pending.
         */
        public static final String ACCOUNT_DATA_DELETION_PROCESSOR_STATS = "[stats] AccountDataDeletionProcessor - " +
                "Total number of accounts fetched :: {0}\n" +
                "Total number of accounts for which data deletion is completed :: {1}\n Total number of accounts for which generated tables are queued for dropping :: {2}" +
                "\nTotal number of accounts marked as eligible for data deletion :: {3}" +
                "\nTotal number of accounts for which data tables in drop queue is pending :: {4}";

        public static final String DELETION_EMAIL_NOTIFICATION_SUCCESSFUL = "Deletion Email Notification has been delivered for workspaceId :: {0} on {1}";

        public static final String DELETION_EMAIL_NOTIFICATION_EXCEPTION = "Initial Email Notification exception occurred for workspaceId :: ";

        /**
         * {0} is the workspace id; the text reports a skip because table drops are still queued.
         */
        public static final String DELETION_SKIPPED_AS_TABLES_YET_TO_BE_DROPPED = "Deletion of the workspace skipped due to pending data tables yet to be dropped in queue for workspaceId :: {0}";

        public static final String DATA_TABLES_DROPPED_IN_QUEUE = "Data tables are queued for dropping as on {0} for the workspaceId :: {1}";

        /**
         * Three slots: {0} portal id, {1} date, {2} workspace id. For example, (7, d, 42) yields
         * 'Client Portal with portal id :: 7 has been deleted as on d for the workspaceId :: 42'.
         */
        public static final String CLIENT_PORTAL_DELETED = "Client Portal with portal id :: {0} has been deleted as on {1} for the workspaceId :: {2}";

        /**
         * Begins with a space; {0} is the count of deleted users and {1} the workspace id.
         */
        public static final String CONFIRMED_USERS_DELETION_STATS = " ConfirmedUsersMetaDeletionAction completed. Total of confirmed users deleted:: {0}. WorkspaceId :: {1}";

        public static final String CLIENT_PORTAL_DELETION_EXCEPTION = "Client Portal deletion has encountered an exception for the workspaceId :: ";

        public static final String SUPER_ADMIN_WORKSPACE_DELETION = "Super Admin workspace is deleted as on {0} for the workspaceId :: {1}";

        /**
         * {0} is the zuid, {1} the date, {2} the workspace id.
         */
        public static final String SUPER_ADMIN_WORKSPACE_UNMAPPING = "Super Admin workspace mapping for zuid {0} is deleted as on {1} for the workspaceId :: {2}";

        /**
         * {0} is the number of workspaces given and {1} how many of them are eligible.
         */
        public static final String ADHOC_DATA_DELETION_ELIGIBILITY_STATS = "From the given number of workspaces : {0}, the number of workspaces eligible for adhoc data deletion are : {1}";

        /**
         * {0} names the processor, {1} the workspace and {2} the date, so one pattern serves every
         * processor that reaches this case.
         */
        public static final String SUPER_ADMIN_NOT_ELIGIBLE_FOR_EMAIL_NOTIFICATION = "Processor : {0}, Super Admin is not eligible for email notifications. Hence, the workspace - {1} is marked for deletion as on {2}";

        public static final String DATA_TABLES_DROP_ACTION_KNOWN_EXCEPTION = "DataTablesDropAction has encountered a known exception for the workspaceId :: ";

        public static final String DATA_DELETION_COMMENCED = "Data deletion has commenced for the workspaceId :: {0}";

        /**
         * Three slots: workspace id, date, elapsed milliseconds.
         */
        public static final String DATA_DELETION_COMPLETED = "Data deletion has been completed for the workspaceId :: {0} on {1}, total time taken (ms) :: {2}";

        /**
         * Only two slots, count and elapsed milliseconds; unlike the other provider stats there is
         * no previously-eligible count.
         */
        public static final String SYSTEM_DATA_DELETION_WORKSPACE_PROVIDER_STATS = "SystemDataDeletionEligibleWorkspaceProvider#getWorkspaces - " +
                "\ntotal number of accounts eligible for system data deletion :: {0} " +
                "\ntotal execution time taken (ms) :: {1}";

        public static final String SYSTEM_DATA_DELETION_EXCEPTION = "System Data Deletion process has encountered AccountDeletionException for the workspaceId :: ";

        public static final String SYSTEM_DATA_DELETION_FAILURE = "System Data Deletion process has encountered a failure for the workspaceId :: ";

        /**
         * Six slots. {3} counts accounts skipped for time, {4} reports the limit itself, and {5}
         * is the elapsed time.
         */
        public static final String SYSTEM_DATA_DELETION_PROCESSOR_STATS = "[stats] SystemDataDeletionProcessor - " +
                "Total number of accounts fetched :: {0}\n" +
                "Total number of accounts for which system data deletion is completed :: {1}\n" +
                "Total number of accounts for which system data deletion is failed :: {2}\n" +
                "Total number of accounts skipped due to time limit :: {3}\n" +
                "Max execution time limit :: {4}\n" +
                "Total execution time taken (ms) :: {5}";
        
        public static final String SYSTEM_DATA_DELETION_COMMENCED = "System Data deletion process has commenced for the workspaceId :: {0}";

        public static final String SYSTEM_DATA_DELETION_COMPLETED = "System Data deletion process has completed for the workspaceId :: {0}, total time taken (ms) :: {1}";
    }

    /**
     * Per-action progress messages. ACTION_COMMENCED and ACTION_COMPLETED are slot patterns, while
     * the two failure texts are fragments.
     */
    public static final class Action {

        public static final String ACTION_COMMENCED = "Action :: {0} has commenced for workspaceId :: {1}";

        /**
         * A middle fragment with a leading space and a trailing ' :: '. The caller puts the action
         * name before it and the workspace id after, so 'DataTablesDropAction' + this + '42' gives
         * 'DataTablesDropAction has encountered a failure and was disregarded for the workspaceId
         * :: 42'.
         */
        public static final String ACTION_FAILURE_IGNORED = " has encountered a failure and was disregarded for the workspaceId :: ";

        /**
         * Joined the same way as ACTION_FAILURE_IGNORED; only the wording differs, marking the
         * failure as one that needs attention.
         */
        public static final String ACTION_FAILURE_BLOCKING = " has encountered a failure and must be addressed for the workspaceId :: ";

        /**
         * {0} is the action, {1} the workspace id, {2} elapsed milliseconds.
         */
        public static final String ACTION_COMPLETED = "Action :: {0} has completed for workspaceId :: {1}, total time taken (ms) :: {2}";
    }

    /**
     * Precondition results shared across actions.
     */
    public static final class General {

        public static final String PRE_CONDITION_MET_MESSAGE = "Required precondition for the action :: {0} has been met successfully for the workspaceId :: {1}";

        /**
         * Four slots: {0} action, {1} workspace id, {2} error code, {3} error message.
         * PRE_CONDITION_MET_MESSAGE uses only the first two, in the same order.
         */
        public static final String PRE_CONDITION_NOT_MET_MESSAGE = "Required precondition for the action :: {0} has not been met, resulting in skipping for the workspaceId :: {1}, errorCode :: {2}, errorMessage :: {3}";
    }

    /**
     * Every evidence line shares the 'ACCOUNT_DELETION :: EVIDENCE LOG ::' prefix, so they can be
     * searched together. Each present/absent pair takes {0} workspace id and {1} date.
     */
    public static final class Evidence {

        public static final String PUBLIC_DB_PRESENT_LOG = "ACCOUNT_DELETION :: EVIDENCE LOG :: Account Detail present in public DB for workspaceId :: {0} as on {1}";

        public static final String PUBLIC_DB_NOT_PRESENT_LOG = "ACCOUNT_DELETION :: EVIDENCE LOG :: Account Details no longer present in public DB for workspaceId :: {0} as on {1}";

        public static final String IAM_SERVICE_PRESENT_LOG = "ACCOUNT_DELETION :: EVIDENCE LOG :: Service Org is found active for workspaceId :: {0} as on {1}";

        public static final String IAM_SERVICE_NOT_PRESENT_LOG = "ACCOUNT_DELETION :: EVIDENCE LOG :: Service Org no longer present at IAM for workspaceId :: {0} as on {1}";

        /**
         * Adds a third slot, {2}, for the usage count.
         */
        public static final String EVIDENCE_LOG = "ACCOUNT_DELETION :: EVIDENCE LOG :: Usage count for workspaceId :: {0} as on {1} is :: {2}";
    }
}
