/*
 * Holds the log message templates for the account deletion flows, grouped into nested classes by
 * flow stage: inactive detection, marking, reminder, reactivation, meta and data deletion, action
 * execution, preconditions, task scheduling and evidence. Templates that carry values use indexed
 * placeholders such as {0} in the form read by java.text.MessageFormat. Other templates end with a
 * trailing ":: " and take no placeholders, so any workspace id has to be concatenated after them.
 * Multi-line stats templates embed \n, so a single log entry spans several lines.
 */
package com.zoho.creator.authz.accountdeletion.logger.helper;

import com.zoho.creator.authz.accountdeletion.task.EarthAccountDeletionTask;
import com.zoho.creator.authz.accountdeletion.task.MoonAccountDeletionTask;

/**
 * Declares no members of its own; each nested static final class only groups String constants
 * under one name.
 */
public class LoggerMessages {

	/**
	 * Class containing logger messages related to Inactive Account Data Deletion Flow
	 * 
	 */
	public static final class Inactive {
		
		/**
		 * Takes six arguments: the inactivity window start and end, elapsed milliseconds, the
		 * account counts before and after filtering, and the count of active workspaces.
		 */
		public static final String INACTIVE_STATE_WORKSPACE_STATS = "[stats] InactiveStateWorkspaceProvider#getWorkspaces - \n"
				+ "Accounts found inactive from :: {0} to {1} \n"
				+ "Total execution time taken (ms) :: {2} \n"
				+ "Total number of inactive accounts before filtering :: {3}\n"
				+ "Total number of inactive accounts after filtering :: {4}\n"
				+ "Total active workspaces in access stat :: {5}";
		
		/**
		 * The four arguments are fetched, marked inactive, sent straight to meta deletion because
		 * the super admin cannot receive mail, and elapsed milliseconds, in that order.
		 */
		public static final String INITIAL_EMAIL_NOTIFICATION_PROCESSOR_STATS = "[stats] InitialEmailNotificationProcessor"
				+ " - Total number of accounts fetched :: {0}\n"
				+ "Total number of accounts marked as inactive :: {1}\n"
				+ "Total number of accounts marked as eligible for meta deletion as "
				+ "super admin is not eligible for email notification :: {2}\n"
				+ "Total execution time taken (ms) :: {3}";
		
		/**
		 * No placeholder here; the text ends in ":: " so the workspace id reads correctly when
		 * appended.
		 */
		public static final String INITIAL_EMAIL_NOTIFICATION_EXCEPTION = "Initial Email Notification exception"
				+ " occurred for workspaceId :: ";
		
	}
	
	/**
	 * Class containing logger messages related to Marked Account Data Deletion Flow
	 * 
	 */
	public static final class Marked {
		
		/**
		 * Argument order is the marking date, then the workspace id, then the inactive-since date;
		 * the date comes first here, unlike the reminder stage template.
		 */
		public static final String MARKED_ACCOUNT_FOR_DELETION_AFTER_INITIAL_EMAIL_SUCCESSFUL = "Marked Account"
				+ " for deletion as on {0} after successful initial email delivery for workspaceId :: {1} which"
				+ " was inactive since :: {2}";
		
		/**
		 * The data, meta and eligible variants below share one layout: {0} is the date and {1} is
		 * the workspace id.
		 */
		public static final String MARKED_ACCOUNT_FOR_DATA_DELETION = "Marked Account for data deletion as on {0} for workspaceId :: {1}";
		
		public static final String MARKED_ACCOUNT_FOR_META_DELETION = "Marked Account for meta deletion as on {0} for workspaceId :: {1}";
		
		public static final String MARKED_ACCOUNT_ELIGIBLE_FOR_DATA_DELETION = "Marked Account as eligible for data deletion as on {0} for workspaceId :: {1}";
		
	}
	
	
	/**
	 * Class containing logger messages related to Reminder Account Data Deletion Flow
	 * 
	 */
	public static final class Reminder {
		
		/**
		 * Counts previous and current eligible accounts, then elapsed milliseconds, in that order.
		 */
		public static final String REMINDER_STATE_WORKSPACE_DELETION_ELIGIBLE_ACCOUNTS = "ReminderStateWorkspaceProvider#getWorkspaces :: \n"
				+ "total number of accounts previously eligible for deletion :: {0}\n"
				+ "total number of accounts eligible for deletion :: {1}\n"
				+ "total execution time taken (ms) :: {2}";
		
		/**
		 * Five arguments: fetched, reminded, marked for meta deletion, marked for deletion because
		 * the super admin cannot be mailed, and elapsed milliseconds.
		 */
		public static final String REMINDER_EMAIL_NOTIFICATION_PROCESSOR_STATS = "[stats] ReminderEmailNotificationProcessor - Total number of accounts fetched :: {0}\n"
				+ "Total number of accounts for which remainder email notification is sent :: {1}\n"
				+ "Total number of accounts marked as eligible for meta deletion :: {2}\n"
				+ "Total number of accounts for which super admin is not eligible for email notification, hence marked for deletion :: {3}\n"
				+ "Total execution time taken (ms) :: {4}";
		
		public static final String REMINDER_EMAIL_NOTIFICATION_EXCEPTION = "Reminder Email Notification exception"
				+ " occurred for workspaceId :: ";
		
		/**
		 * Argument order is workspace id, old stage, new stage, then date, so the id comes before
		 * the date here, unlike the Marked templates.
		 */
		public static final String REMINDER_EMAIL_NOTIFICATION_SUCCESSFUL_AND_UPDATED_STAGE = "Reminder Email Notification"
				+ " has been delivered for workspaceId :: {0} :: Updated Stage from {1} to {2} as on {3} ";
		
	}
	
	
	/**
	 * Class containing constants for Reactivation Data Deletion Flow
	 * 
	 */
	public static final class Reactivate {
		
		/**
		 * {0} is the reactivation date and {1} is the workspace id, the same order used by
		 * REACTIVATION_INITIATION.
		 */
		public static final String REACTIVATION_STATE_WORKSPACE_STATS = "ReactivationStateWorkspaceProvider#getWorkspaces"
				+ " - workspace has been reactivated as on {0} for workspaceId :: {1}";
		
		public static final String REACTIVATION_INITIATION = "Reactivation Initiation for accessed account"
				+ " within the eligible time frame as on {0} for workspaceId :: {1}";
		
		public static final String REACTIVATION_EMAIL_NOTIFICATION_SUCCESSFUL = "Reactivation Email Notification"
				+ " has been delivered for workspaceId :: {0} :: as on {1} ";
		
		/**
		 * This and REACTIVATION_FAILURE take no placeholders and expect the id to be appended;
		 * REACTIVATION_MAIL_FAILURE instead formats the id through {0}.
		 */
		public static final String REACTIVATION_INITIATION_EXCEPTION = "Reactivation Initiation failed for workspaceId :: ";
		
		public static final String REACTIVATION_FAILURE = "Reactivation Failure for workspaceId :: ";
		
		public static final String REACTIVATION_MAIL_FAILURE = "ReactivationProcessor"
				+ " - Mail could not be delivered for workspaceId :: {0}";
		
	}
	
	
	/**
	 * Class containing logger messages related to Meta/Data Account Data Deletion Flow
	 * 
	 */
	public static final class Deletion {
		
		/**
		 * Its layout matches DATA_DELETION_STATE_RESERVED_WORKSPACE_STATS: previous eligible
		 * count, current eligible count, then elapsed milliseconds.
		 */
		public static final String META_DELETION_STATE_RESERVED_WORKSPACE_STATS = "MetaDeletionEligibleWorkspaceProvider#getWorkspaces - \n"
				+ "total number of previously eligible accounts :: {0} \n"
				+ "total number of accounts eligible for deletion :: {1} \n"
				+ "total execution time taken (ms) :: {2}";
		
		public static final String META_DELETION_STATS = "[stats] AccountMetaDeletionProcessor - Total number of accounts fetched for meta deletion :: {0}\n"
				+ "Total number of accounts for which meta deletion is completed :: {1}\n"
				+ "Total execution time taken (ms) :: {2}";
		
		/**
		 * Five counts, and unlike META_DELETION_STATS it carries no elapsed time: fetched,
		 * completed, tables queued for dropping, marked eligible, and drop queue still pending.
		 */
		public static final String DATA_DELETION_STATS = "[stats] AccountDataDeletionProcessor - Total number of accounts fetched for data deletion :: {0}\n"
				+ "Total number of accounts for which data deletion is completed :: {1}\n"
				+ " Total number of accounts for which generated tables are queued for dropping :: {2}\n"
				+ "Total number of accounts marked as eligible for data deletion :: {3}\n"
				+ "Total number of accounts for which data tables in drop queue is pending :: {4}";
		
		/**
		 * The exception and failure templates in this class take no placeholders and end in ":: ",
		 * ready for the workspace id to be concatenated.
		 */
		public static final String META_DELETION_EXCEPTION = "Meta data deletion process has encountered AccountDeletionException"
				+ " for the workspaceId :: ";
		
		public static final String DATA_DELETION_EXCEPTION = "Data deletion process has encountered AccountDeletionException"
				+ " for the workspaceId :: ";
		
		public static final String META_DELETION_FAILURE = "Meta data deletion process has encountered a failure for the workspaceId :: ";
		
		public static final String DATA_DELETION_FAILURE = "Data deletion process has encountered a failure for the workspaceId :: ";
		
		public static final String META_DELETION_COMMENCED = "Meta Data deletion process has commenced for the workspaceId :: {0}";
		
		/**
		 * {0} is the workspace id and {1} is elapsed milliseconds; the matching COMMENCED template
		 * takes only the id.
		 */
		public static final String META_DELETION_COMPLETED = "Meta Data deletion process has completed for the workspaceId :: {0}, total time taken (ms) :: {1}";
		
		public static final String DATA_DELETION_COMMENCED = "Data deletion process has commenced for the workspaceId :: {0}";
		
		public static final String DATA_DELETION_STATE_RESERVED_WORKSPACE_STATS = "DataDeletionEligibleWorkspaceProvider#getWorkspaces - \n"
				+ "total number of previously eligible accounts :: {0} \n"
				+ "total number of accounts eligible for deletion :: {1}\n"
				+ "total execution time taken (ms) :: {2}";
		
		public static final String DELETION_EMAIL_NOTIFICATION_SUCCESSFUL = "Deletion Email Notification has been delivered"
				+ " for workspaceId :: {0} on {1}";
		
		public static final String DELETION_EMAIL_NOTIFICATION_EXCEPTION = "Initial Email Notification exception occurred for workspaceId :: ";
		
		public static final String DELETION_SKIPPED_AS_TABLES_YET_TO_BE_DROPPED = "Deletion of the workspace skipped due to pending"
				+ " tables yet to be dropped in queue for workspaceId :: {0}";
		
		/**
		 * {0} is the date and {1} is the workspace id.
		 */
		public static final String DATA_TABLES_DROPPED_IN_QUEUE = "Data tables are queued for dropping as on {0} for the workspaceId :: {1}";
		
		/**
		 * Three arguments: completion date, workspace id, then elapsed milliseconds.
		 */
		public static final String WORKSPACE_DELETION_COMPLETED = "Workspace has been deleted successfully as on {0} for the workspaceId :: {1}, total time taken (ms) :: {2}";
		
		/**
		 * Three arguments: portal id, deletion date, then workspace id.
		 */
		public static final String CLIENT_PORTAL_DELETED = "Client Portal with portal id :: {0} has been deleted as on {1} for the workspaceId :: {2}";
		
		public static final String SUPER_ADMIN_WORKSPACE_DELETION = "Super Admin workspace is deleted as on {0} for the workspaceId :: {1}";
		
		/**
		 * Three arguments: the zuid, the date, then the workspace id.
		 */
		public static final String SUPER_ADMIN_WORKSPACE_UNMAPPING = "Super Admin workspace mapping for zuid {0}"
				+ " is deleted as on {1} for the workspaceId :: {2}";
		
		public static final String CLIENT_PORTAL_DELETION_EXCEPTION = "Client Portal deletion has encountered an exception for the workspaceId :: ";
		
		/**
		 * Takes the deleted user count first and the workspace id second; the text opens with a
		 * space.
		 */
		public static final String CONFIRMED_USERS_DELETION_STATS = " ConfirmedUsersMetaDeletionAction completed."
				+ " Total of confirmed users deleted:: {0}. WorkspaceId :: {1}";
		
		/**
		 * {0} is the number of workspaces given and {1} is how many of them qualify; the data
		 * deletion variant below uses the same order.
		 */
		public static final String ADHOC_META_DELETION_ELIGIBILITY_STATS = "From the given number of workspaces :"
				+ " {0}, the number of workspaces eligible for adhoc meta deletion are : {1}";
		
		public static final String ADHOC_DATA_DELETION_ELIGIBILITY_STATS = "From the given number of workspaces :"
				+ " {0}, the number of workspaces eligible for adhoc data deletion are : {1}";

		
		/**
		 * Three arguments: the processor name, the workspace id, then the marking date.
		 */
		public static final String SUPER_ADMIN_NOT_ELIGIBLE_FOR_EMAIL_NOTIFICATION = "Processor : {0},"
				+" Super Admin is not eligible for email notifications. Hence, the workspace - {1} is marked"
				+ " for deletion as on {2}"; 
		
		public static final String DATA_TABLES_DROP_ACTION_KNOWN_EXCEPTION = "DataTablesDropAction has encountered"
                + " a known exception for the workspaceId :: ";
	}
	
	
	/**
	 * Class containing logger messages related to Action Execution
	 * 
	 */
	public static final class Action {
		
		public static final String ACTION_COMMENCED = "Action :: {0} has commenced for workspaceId :: {1}";
		
		public static final String ACTION_COMPLETED = "Action :: {0} has completed for workspaceId :: {1}, total time taken (ms) :: {2}";
		
		/**
		 * Takes no placeholders, begins with a space and ends with ":: ", so it only reads as a
		 * sentence with a name placed before it and an id placed after; ACTION_FAILURE_BLOCKING
		 * has the same shape.
		 */
		public static final String ACTION_FAILURE_IGNORED = " has encountered a failure and was disregarded for the workspaceId :: ";
		
		public static final String ACTION_FAILURE_BLOCKING = " has encountered a failure and must be addressed for the workspaceId :: ";
		
	}
	
	
	/**
	 * Class containing logger messages related to general messages
	 * 
	 */
	public static final class General {
		
		/**
		 * {0} is the action and {1} is the workspace id; the not-met variant below adds the error
		 * code as {2} and the error message as {3}.
		 */
		public static final String PRE_CONDITION_MET_MESSAGE = "Required precondition for the action :: {0}"
				+ " has been met successfully for the workspaceId :: {1}";
		
		public static final String PRE_CONDITION_NOT_MET_MESSAGE = "Required precondition for the action :: {0} has not been met,"
				+ " resulting in skipping for the workspaceId :: {1}, errorCode :: {2}, errorMessage :: {3}";
		
	}
	
	
	/**
	 * Class containing logger messages related to Account  Deletion 
	 * 
	 */
	public static final class AccountDeletion {
		
		/**
		 * Apart from FETCH_ACCOUNT_DELETION, the templates here are fixed text starting with "- ",
		 * and the ones ending in ":: " have an exception or value appended.
		 */
		public static final String MOON_DELETION_TASK_ENTRY = "- ENTERING Moon Deletion Task in Admin Tool";
		
		public static final String BLOCKING_EARTH_TASK = "- BLOCKING Earth Task";
		
		public static final String MOON_DELETION_SCHEDULE_EXCEPTION = "- Error in Moon Deletion Task in Admin Tool :: Exception :: ";
		
		public static final String MOON_DELETION_TASK_TRIGGERED = "- TRIGGERED Moon Deletion Task";
		
		/**
		 * Builds its text from MoonAccountDeletionTask.class.getSimpleName(), so it is not a
		 * compile-time constant. It is evaluated when this nested class is initialized, and it
		 * follows any rename of the task class. The same holds for the Earth task template and
		 * both SCHEDULING templates.
		 */
		public static final String MOON_DELETION_TASK_EXCEPTION = "executing "+MoonAccountDeletionTask.class.getSimpleName()+" has encountered a failure - exception :: ";
		
		public static final String UPDATE_SCHEDULE_EXCEPTION = "- UPDATING AccountDeletion SCHEDULE STATUS :: Exception :: ";
		
		public static final String EARTH_DELETION_SCHEDULE_EXCEPTION = "- ENTERING Earth Deletion Task in Admin Tool :: Exception :: ";
		
		public static final String EARTH_DELETION_TASK_ENTRY = "- ENTERING Earth Deletion Task in Admin Tool";
		
		public static final String BLOCKING_MOON_TASK = "- BLOCKING Moon Task";
		
		public static final String EARTH_DELETION_TASK_TRIGGERED = "- TRIGGERED Earth Deletion Task";
		
		public static final String EARTH_DELETION_TASK_EXCEPTION = "executing "+EarthAccountDeletionTask.class.getSimpleName()+" has encountered a failure - exception :: ";
		
		public static final String SCHEDULE_MOON_TASK_EXCEPTION = "- SCHEDULING "+MoonAccountDeletionTask.class.getSimpleName()+" :: Exception :: ";
		
		public static final String SCHEDULE_EARTH_TASK_EXCEPTION = "- SCHEDULING "+EarthAccountDeletionTask.class.getSimpleName()+" :: Exception :: ";
		
		public static final String FETCH_SCHEDULE_EXCEPTION = "- FETCHING SCHEDULE EXCEPTION :: ";
	
		/**
		 * This is the only template in this class with a placeholder, {0}.
		 */
		public static final String FETCH_ACCOUNT_DELETION = "- FETCHING Account Deletion Schedule in Admin Tool :: {0}";
		
		public static final String FETCH_ACCOUNT_DELETION_ENTRY = "- FETCHING Account Deletion Schedule in Admin Tool";
		
		public static final String FETCH_ACCOUNT_DELETION_SCHEDULE = "- FETCHED Account Deletion Schedules";
		
		public static final String DELETE_SCHEDULE_EXCEPTION = "- DELETING SCHEDULE EXCEPTION :: ";
		
		public static final String DELETE_SCHEDULE = "- ENTERING Deletion of Schedule :: ";
		
		public static final String DELETION_OF_SCHEDULE_ENTRY = "- ENTERING Deletion of Schedule";
		
		public static final String SCHEDULE_DELETED = "- DELETED Schedule";
		
		public static final String UPDATE_SCHEDULE = "- ENTERING Updation of  Schedule"; 
		
		public static final String SCHEDULE_UPDATED = "-UPDATED Schedule"; 
		
		
	}
	
	
	/**
	 * Each evidence template begins with the same "ACCOUNT_DELETION :: EVIDENCE LOG ::" prefix, so
	 * one search string matches all five. Each one takes the workspace id as {0} and the date as
	 * {1}.
	 */
	public static final class Evidence {
		
		public static final String PUBLIC_DB_PRESENT_LOG = "ACCOUNT_DELETION :: EVIDENCE LOG :: Account Detail present in public DB for workspaceId :: {0} as on {1}";
		
		public static final String PUBLIC_DB_NOT_PRESENT_LOG = "ACCOUNT_DELETION :: EVIDENCE LOG :: Account Details no longer present in public DB for workspaceId :: {0} as on {1}";
		
		public static final String IAM_SERVICE_PRESENT_LOG = "ACCOUNT_DELETION :: EVIDENCE LOG :: Service Org is found active for workspaceId :: {0} as on {1}";
		
		public static final String IAM_SERVICE_NOT_PRESENT_LOG = "ACCOUNT_DELETION :: EVIDENCE LOG :: Service Org no longer present at IAM for workspaceId :: {0} as on {1}";
		
		/**
		 * Adds a third argument, {2}, which is the usage count.
		 */
		public static final String EVIDENCE_LOG = "ACCOUNT_DELETION :: EVIDENCE LOG :: Usage count for workspaceId :: {0} as on {1} is :: {2}"; 
		
	}
	
	
}
