/*
 * Holds scheduler constants: record-operation codes, time units and frequencies, month and weekday
 * names, a calendar repetition enum, enable and disable codes, job kinds, timeouts, keys for
 * schedule settings, and pairs of task names with fully qualified task class names. Most values
 * are string literals, but several are computed at class initialization from imported task classes
 * through getSimpleName, getName or getCanonicalName, so those classes must be loadable when this
 * class initializes. Two private tables carry the lookup logic: monthList, read by isValidMonth,
 * and taskList, read by getTask. Each is filled by its own static block and then replaced by an
 * unmodifiable view. getStatusScript turns numeric status codes into script words, and
 * ScheduleCalendarRepetition turns stored repetition numbers into enum values.
 */
package com.adventnet.appcreator.scheduler.utils;

import com.zoho.creator.authorization.migration.oldsharemigration.C5C6MigrationTask;
import com.zoho.creator.authz.accountdeletion.task.EarthAccountDeletionTask;
import com.zoho.creator.authz.accountdeletion.task.MoonAccountDeletionTask;
import com.zoho.creator.authz.accountdeletion.task.StarAccountDeletionTask;
import com.zoho.creator.authz.internal.task.BulkPortalUserImportTask;
import com.zoho.creator.customapps.marketplace.schedule.NotifyUpdateToClientTask;
import com.zoho.creator.task.DeleteSolution;
import com.zoho.creator.task.OrgAccountMigrationTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every member is static, with no per-instance state. Class initialization, including all static
 * blocks, completes before any static method here can run, so no setup call is needed.
 */
public class ScheduleConstants {
	
	/**
	 * Three distinct codes, 1 to 3, for the record operation an event is tied to.
	 */
	public static final int FOR_RECORD_ADD = 1;
	public static final int FOR_RECORD_EDIT = 2;
	public static final int FOR_RECORD_DELETE = 3;
	
	/**
	 * Unit names, DAILY and WEEKLY start with a capital letter, while MONTHLY and YEARLY are lower
	 * case. An exact equals comparison must use the same casing.
	 */
	public static final String HOURS = "Hours";
	public static final String MINUTES = "Minutes";
	public static final String SECONDS = "Seconds";
	public static final String MONTHLY = "monthly";
	public static final String YEARLY = "yearly";
	
	public static final String DAILY = "Daily";
	public static final String WEEKLY = "Weekly";
	
	/**
	 * These hold the same strings as the LONG_MONTH_ constants below.
	 */
	public static final String JANUARY = "january";
	public static final String FEBRUARY = "february";
	public static final String MARCH = "march";
	public static final String APRIL = "april";
	public static final String MAY = "may";
	public static final String JUNE = "june";
	public static final String JULY = "july";
	public static final String AUGUST = "august";
	public static final String SEPTEMBER = "september";
	public static final String OCTOBER = "october";
	public static final String NOVEMBER = "november";
	public static final String DECEMBER = "december";
	
	/**
	 * Weekday names are lower case, and no method in this class checks a string against them.
	 */
	public static final String MONDAY = "monday";
	public static final String TUESDAY = "tuesday";
	public static final String WEDNESDAY = "wednesday";
	public static final String THURSDAY = "thursday";
	public static final String FRIDAY = "friday";
	public static final String SATURDAY = "saturday";
	public static final String SUNDAY = "sunday";

	/**
	 * The monthList block adds its own literals instead of these constants. Changing one of these
	 * constants alone therefore does not change what isValidMonth accepts.
	 */
	public static final String LONG_MONTH_JAN="january";
	public static final String LONG_MONTH_FEB="february";
	public static final String LONG_MONTH_MAR="march";
	public static final String LONG_MONTH_APR="april";
	public static final String LONG_MONTH_MAY="may";
	public static final String LONG_MONTH_JUN="june";
	public static final String LONG_MONTH_JULY="july";
	public static final String LONG_MONTH_AUG="august";
	public static final String LONG_MONTH_SEP="september";
	public static final String LONG_MONTH_OCT="october";
	public static final String LONG_MONTH_NOV="november";
	public static final String LONG_MONTH_DEC="december";

	/**
	 * The same applies to the short forms: the list holds its own copies, so "sept" stays rejected
	 * unless the block itself adds it.
	 */
	public static final String SHORT_MONTH_JAN="jan";
	public static final String SHORT_MONTH_FEB="feb";
	public static final String SHORT_MONTH_MAR="mar";
	public static final String SHORT_MONTH_APR="apr";
	public static final String SHORT_MONTH_MAY="may";
	public static final String SHORT_MONTH_JUN="jun";
	public static final String SHORT_MONTH_JULY="jul";
	public static final String SHORT_MONTH_AUG="aug";
	public static final String SHORT_MONTH_SEP="sep";
	public static final String SHORT_MONTH_OCT="oct";
	public static final String SHORT_MONTH_NOV="nov";
	public static final String SHORT_MONTH_DEC="dec";
	
	/**
	 * Pairs each stored repetition number, 0 to 3, with a name. Inside this body, DAILY, WEEKLY
	 * and MONTHLY mean the enum constants and hide the outer String constants of the same names.
	 * Code placed in here that needs "Daily" or "Weekly" must qualify the name with
	 * ScheduleConstants.
	 */
	public enum ScheduleCalendarRepetition {
		ONCE(0, "ONCE"),
		DAILY(1, "DAILY"),
		WEEKLY(2, "WEEKLY"),
		MONTHLY(3, "MONTHLY");
		
		/**
		 * The number that getScheduleRepetition matches against. The four numbers are distinct, so
		 * its scan finds at most one match.
		 */
		private int repetition;
		/**
		 * Each name equals the constant's own name(). For example WEEKLY.getRepetitionName() is
		 * "WEEKLY", not the outer "Weekly".
		 */
		private String repetitionName;
		
		private ScheduleCalendarRepetition(int repeatInt, String repetitionName) {
			this.repetition = repeatInt;
			this.repetitionName = repetitionName;
		}
		
		/**
		 * Gives the stored number, for example 3 for MONTHLY. For 0 to 3 it is the inverse of
		 * getScheduleRepetition.
		 */
		public int getRepeat() {
			return this.repetition;
		}
		
		public String getRepetitionName() {
			return this.repetitionName;
		}
		
		/**
		 * Walks values() in declaration order and returns the first constant whose number equals
		 * repeat. Any number outside 0 to 3 falls through to ONCE: for example, 2 gives WEEKLY,
		 * while 7 or -1 gives ONCE, with no exception.
		 */
		public static ScheduleCalendarRepetition getScheduleRepetition(int repeat) {
			for(ScheduleCalendarRepetition repetition : ScheduleCalendarRepetition.values()) {
				if(repetition.repetition == repeat) {
					return repetition;
				}
			}
			// ONCE also has number 0, so after the call an input of 0 cannot be told apart from an
			// unmatched input.
			return ScheduleCalendarRepetition.ONCE;
		}
		
	}
	
	/**
	 * Starts mutable so the later static block can fill it, then gets replaced by an unmodifiable
	 * view, which is why it is not final. That block must stay below this declaration.
	 */
	private static List<String> monthList = new ArrayList<String>();
	
	/**
	 * An exact, case-sensitive match against the 24 listed spellings: "jan" and "january" pass,
	 * but "Jan" fails. A null month gives false because no null entry exists. The if and its two
	 * returns give the same result as returning contains directly.
	 */
	public static boolean isValidMonth(String month)
	{
		if(monthList.contains(month))
			return true;
		return false;
	}
	
	/**
	 * Maps 1 to "enable", 0 to "disable", and anything else to null. It reads constants declared
	 * further down, which is fine because a static method cannot run until initialization has
	 * assigned them. The == compares Integer references without unboxing, so a null status returns
	 * null instead of throwing.
	 */
	public static String getStatusScript(Integer status)
	{
		if(status == ENABLE_SCHEDULE_OP)
			return ENABLE_SCHEDULE;
		if(status == DISABLE_SCHEDULE_OP)
			return DISABLE_SCHEDULE;
		return null;
	}
	
	/**
	 * Boxed Integer fields. Autoboxing 0 and 1 yields the cached Integer objects these fields
	 * hold, so an autoboxed status compares equal to them under ==.
	 */
	public static final Integer ENABLE_SCHEDULE_OP = 1;
	public static final Integer DISABLE_SCHEDULE_OP = 0;
	public static final String ENABLE_SCHEDULE = "enable";
	public static final String DISABLE_SCHEDULE = "disable";
	
	public static final String SCHDULER_ADDON_KEY = "scheduler" ;
	
	/**
	 * Activation uses 0 for active and -1 for inactive, the opposite meaning of 0 from
	 * DISABLE_SCHEDULE_OP. The two pairs must not be swapped.
	 */
	public static final Integer SCHEDULER_ACTIVATE = 0;
	public static final Integer SCHEDULER_DEACTIVATE = -1;
	
	/**
	 * Plain 3 and 4, distinct from the 0 and 1 status codes above.
	 */
	public static final int SCHEDULER_ENABLE = 3;
	public static final int SCHEDULER_DISABLE = 4;
	
	public static final String ONETIME_JOB = "OneTimeJob"; // No I18N
	public static final String PERIODIC_JOB = "Periodic"; // No I18N
	public static final String CALENDAR_JOB = "Calendar"; // No I18N
	
	/**
	 * All three timeouts share one unit that this class does not fix. 1800 is six times the
	 * default 300, and MAX_TIMEOUT is -1, the only negative value.
	 */
	public static final int DEFAULT_TRANS_TIMEOUT = 300; 
	public static final int LARGE_TASK_TIMEOUT = 1800; 
	public static final int MAX_TIMEOUT = -1; 
	
	public static final String CRNT_EXEC_RECORD_ID = "crntExecRecordId";
	public static final String CRNT_EXEC_SCHEDULE_WF_ID = "crntExecScheduleId";
	
	static{
		// Adds full names first and then the three-letter forms, 24 entries in all. "may" appears
		// in both groups, so it is stored twice, which does not change what contains reports.
		monthList.add("january");
		monthList.add("february");
		monthList.add("march");
		monthList.add("april");
		monthList.add("may");
		monthList.add("june");
		monthList.add("july");
		monthList.add("august");
		monthList.add("september");
		monthList.add("october");
		monthList.add("november");
		monthList.add("december");
		
		monthList.add("jan");
		monthList.add("feb");
		monthList.add("mar");
		monthList.add("apr");
		monthList.add("may");
		monthList.add("jun");
		monthList.add("jul");
		monthList.add("aug");
		monthList.add("sep");
		monthList.add("oct");
		monthList.add("nov");
		monthList.add("dec");
		// From here on the list is read-only, and isValidMonth only reads it.
		monthList=Collections.unmodifiableList(monthList);
		
	}
	
	/**
	 * These are task-name constants, and only those registered in taskList's static block resolve
	 * through getTask. MONEYTRANSACTIONTASK just below is not registered, so getTask returns null
	 * for it.
	 */
	public static final String GEOCODESYNCHTASK = "GeoCodeSynch"; 
	public static final String MONEYTRANSACTIONTASK = "MoneyTransaction"; 
	public static final String FORMULAUPDATIONTASK = "FormulaUpdationTask";
	public static final String FIELD_CALCULATION_TASK = "FieldCalculationTask";
	public static final String ZIAUPDATIONTASK = "ZiaUpdationTask";
	public static final String PREDICTIONUPDATETASK = "PredictionUpdationTask";
	public static final String REPORTSINTEGASYNCTASK = "ReportsIntegAsyncTask";
	public static final String APP_BACKUP_TASK = "AppBackupTask";
	public static final String APP_RESTORE_TASK = "AppRestoreTask";
	/**
	 * The split backup and restore names have no class constant in this class and are not
	 * registered in taskList.
	 */
	public static final String APP_SPLIT_BACKUP_TASK = "AppSplitBackupTask";
	public static final String APP_SPLIT_RESTORE_TASK = "AppSplitRestoreTask";
	public static final String APP_BACKUP_SCHEDULER_TASK = "AppBackupSchedulerTask";
	public static final String DCM_MOCK_SCOPE_SIGNUP_TASK = "DCMMockScopeSignUpTask";
	public static final String DATA_SPACE_CLEANUP_TASK = "DataSpaceCleanupTask";
	public static final String COUNT_SUMMARY_TASK = "CountSummaryTask";
	public static final String DELUGESCRIPTIMPORTTASK = "DelugeScriptImportTask"; 
	public static final String APPDELETIONTASK = "AppDeletionTask"; 
	public static final String DELETEWORKFLOWTASK = "DeleteWorkflowAsyncTask";
	public static final String MAILPROCESSORASYNCTASK = "MailProcessorAsyncTask";
	public static final String FIELDDELETIONTASK = "FieldDeletionTask";
	public static final String SUBFORMPOSITIONINITIALIZATIONTASK = "SubFormPositionInitializationTask";
	/**
	 * TABLEDROPTASK and FORMTABLEDROPTASK are not registered. Only RELTABLEDROPTASK and the two
	 * Async names are.
	 */
	public static final String TABLEDROPTASK = "TableDropTask";
	public static final String FORMTABLEDROPASYNCTASK = "FormTableDropAsyncTask";
	public static final String FORMTABLEDROPTASK = "FormTableDropTask";
	public static final String RELTABLEDROPASYNCTASK = "RelTableDropAsyncTask";
	public static final String RELTABLEDROPTASK = "RelTableDropTask";
	public static final String ZCASYNCHRONOUSTASK = "ZCAsynchronousTask";
	public static final String EVALTRIALENDINGTASK = "EvalTrialEndingTask";
	public static final String CODEGENERATIONTASK = "CodeGenerationTask";
	public static final String REPORTSINTEGTASK = "ReportsIntegTask";
	public static final String CUSTOMEVENTEXECUTOR = "CustomEventExecutor";
	public static final String FORMEVENTEXECUTORTYPE1 = "FormEventExecutorType1";
	public static final String FORMEVENTEXECUTORTYPE3 = "FormEventExecutorType3";
	public static final String FORMSTARTTIMETASK = "FormStartTimeTask";
	public static final String FORMENDTIMETASK = "FormEndTimeTask";
	public static final String AUTONUMBERRECUPDATE = "AutoNumberRecordsUpdate";
	public static final String TRIGGERINTEGRATIONTASK = "TriggerIntegrationTask"; 
	public static final String PAYMENTFEATUREONCOMMIT = "PaymentFeatureOnCommitTask";
	public static final String DELETE_BOOLEAN_EXPR = "DeleteBooleanExpression";
	public static final String TRANSLATIONTASK = "TranslationTask";
	public static final String CREATESANDBOXTASK = "CreateSandboxTask";
	public static final String ABUSECONTENTCHECK = "AbuseContentCheck";
	public static final String PLANDOWNGRADETASK = "PlanDowngradeTask";
	public static final String PUSHNOTIFICATIONTASK = "PushNotificationTask";
	public static final String PLANCHANGEPOSTPROCESSTASK = "PlanChangePostProcessTask";
	public static final String MARKETPLACEINSTALL = "MarketPlaceInstallTask";
	public static final String PLATFORMPUBLISH = "PlatformPublishTask";
	public static final String SYNCPUBLISHTOIDE = "SyncPublishTask";
	public static final String SANDBOXPUBLISH = "SandboxPublishTask";
	public static final String NEWSANDBOXPUBLISH = "NewSandboxPublishTask";
	public static final String NEWSANDBOXINSTALL = "NewSandboxInstallTask";
	public static final String STAGE2INSTALL = "Stage2InstallTask";
	public static final String STAGECREATION = "StageCreationTask";
	public static final String ENVIRONMENTCREATIONTASK = "EnvironmentCreationTask";
	public static final String APPDSPOSTINSTALLATIONTASK = "AppDSPostInstallationTask";
	public static final String ADDCYCLICDEPAPPTOENVTASK = "AddCyclicDepAppToEnvTask";
	public static final String UPDATEFINALFAILURENOTIFICATIONTASK = "UpdateFinalNotification";
	public static final String ADLMPUBLISHSTATUSUPDATETASK = "ADLMPublishStatusUpdateTask";
	public static final String ADLMVERSIONCLEANUPTASK = "ADLMVersionCleanupTask";
	public static final String SERVICE_INSTALL = "ServiceInstallTask";
	public static final String UPGRADE_ALL_CLIENTS_TASK = "UpgradeAllClientsTask";
	public static final String PUBLISHPACKAGE = "PublishPackageTask";
	public static final String USERDATASYNC = "UserDataSync";
	public static final String CREATESCHEDULETASK = "ScheduleTask";
	/**
	 * BATCHWORKFLOWJOBCREATIONTASK has a class constant but no taskList entry, so getTask returns
	 * null for it. BLUEPRINTSCHEDULETASK and APPROVALSCHEDULETASK both resolve.
	 */
	public static final String BATCHWORKFLOWJOBCREATIONTASK = "BatchWorkflowJobCreationTask";
	public static final String BLUEPRINTSCHEDULETASK = "BlueprintScheduleTask";
	public static final String APPROVALSCHEDULETASK = "ApprovalScheduleTask";
	public static final String C4CREATESCHEDULETASK = "C4ScheduleTask";
	public static final String EXPORTREPORTTASK = "ExportReportTask";
	public static final String FILEDELETIONTASK = "FileDeletionTask";
	public static final String DELETEFILESTASK = "DeleteFilesTask";
	public static final String ENCRYPTIONTASK = "EncryptionTask";
	public static final String CUSTOMER_REQUESTED_DATA_TASK = "CustomerRequestedDataTask";
	public static final String FILES_MIGRATION_TASK = "FilesMigrationTask";
	public static final String REINTSERVICEAPIUSAGEVALUETASK = "ReIntServiceApiUsageValueTask";
	public static final String ZIPINSTALLATIONTASK = "ZipInstallationTask";
	public static final String DATA_MIGRATION_RETRY_TASK = "DataMigrationRetryTask";
	public static final String ANDROIDCODESIGNASYNCTASK = "AndroidCodeSignAsyncTask";
	public static final String IOSCODESIGNASYNCTASK = "iOSCodeSignAsyncTask";
	public static final String CANCELEDITSUPPORTACCESSTASK = "CancelEditSupportPermissionTask";
	public static final String SUPERADMINCHANGETASK = "SuperAdminChangeTask";
	public static final String ZOHOONEINSTALLNOTIFICATIONTASK = "ZohoOneInstallNotificationTask";
	/**
	 * These three are not compile-time constants, unlike the string literals around them. Each is
	 * computed from a class object when ScheduleConstants initializes, and it is read at run time
	 * instead of being inlined into callers. For a top-level class, getSimpleName gives the last
	 * segment of the matching *_CLASS value set with getName.
	 */
	public static final String EARTH_ACCOUNT_DELETION_TASK = EarthAccountDeletionTask.class.getSimpleName();
	public static final String MOON_ACCOUNT_DELETION_TASK = MoonAccountDeletionTask.class.getSimpleName();
	public static final String STAR_ACCOUNT_DELETION_TASK = StarAccountDeletionTask.class.getSimpleName();
	public static final String EMAIL_NOTIFICATION_TASK = "EmailNotificationTask";
	public static final String PUBLIC_DB_DATA_DELETION_TASK = "PublicDBDataDeletionTask";
	public static final String USER_DB_DATA_DELETION_TASK = "UserDBDataDeletionTask";
	public static final String REVERT_ACCESS_STATUS_TASK = "RevertAccessStatusTask";
	public static final String BULK_READ_TASK = "BulkReadTask";
	public static final String BULK_READ_FILE_DELETION_TASK = "BulkReadFileDeletionTask";
	/**
	 * Pairs a task name with its class, and the two sit together. Neither is registered in
	 * taskList.
	 */
	public static final String PLAIN_EXPORT_TASK = "PlainExportTask";
	public static final String PLAIN_EXPORT_TASK_CLASS = "com.zoho.creator.dmo.dcm.plainexport.task.PlainExportTask";
	public static final String ACCOUNT_BACKUP_TASK = "AccountBackupTask";
	public static final String ACCOUNT_RESTORE_TASK = "AccountRestoreTask";
	public static final String ACCOUNT_BACKUP_DELETE_TASK = "AccountBackupDeleteTask";
	public static final String APP_BACKUP_DELETE_TASK = "AppBackupDeleteTask";
	public static final String ACCOUNT_APP_DELETION_TASK = "AccountAppDeletionTask";
	public static final String ACCOUNT_DATA_DELETION_TASK = "AccountDataDeletionTask";
	public static final String DCM_ID_MAPPING_TASK = "DCMIdMappingTask";
	public static final String INTEGRATIONSYNCRECORDS = "IntegrationSyncRecords";
	public static final String DATASOURCE_FIELD_UPDATE = "DatasourceFieldUpdate";
	public static final String LIVE_INTEG_DATA_SYNC = "LiveIntegDataSync";
	public static final String ENABLE_APP_ADVANCED_METRICS_TASK = "EnableAdvancedAppMetricsTask";
	public static final String ENABLE_APP_ADVANCED_METRICS_TASK_CLASS = "com.zoho.creator.task.EnableAdvancedAppMetricsTask";
	/**
	 * Computed at initialization like the deletion-task names above. Its class partner,
	 * BULK_PORTAL_USER_IMPORT_CLASS, uses getCanonicalName.
	 */
	public static final String BULK_PORTAL_USER_IMPORT_TASK = BulkPortalUserImportTask.class.getSimpleName();
	/**
	 * Two name and class pairs for row-count summaries. Neither name is registered in taskList.
	 */
	public static final String ACCOUNT_ROW_COUNT_SUMMARY_TASK = "AccountRowCountSummaryTask";
	public static final String APP_ROW_COUNT_SUMMARY_TASK = "AppRowCountSummaryTask";
	public static final String ACCOUNT_ROW_COUNT_SUMMARY_TASK_CLASS = "com.zoho.creator.dmo.rowCountSummary.task.AccountRowCountSummaryTask";
	public static final String APP_ROW_COUNT_SUMMARY_TASK_CLASS = "com.zoho.creator.dmo.rowCountSummary.task.AppRowCountSummaryTask";
	public static final String UPLOAD_SESSION_VALIDATION_TASK = "UploadSessionValidationTask";
	public static final String UPLOAD_SESSION_VALIDATION_TASK_CLASS = "com.zoho.creator.dmo.task.UploadSessionValidationTask";
	/**
	 * Of this group of model names, only ZIAMODEL_TASK is registered in taskList.
	 */
	public static final String ZIAMODELDATASYNC = "ZiaModelDataSync";
	public static final String ZIAMODEL_TASK = "ZiaModelTask";
	public static final String ZIA_OD_MODEL_TASK = "ZiaODModelTask";
	public static final String ZIA_OCR_MODEL_TASK = "ZiaOCRModelTask";
	public static final String ZIA_PRECCTION_MODEL_TASK = "ZiaPredictionModelTask";
	public static final String SERVICESCRIPTINVALIDATIONTASK = "ServiceScriptInvalidationTask";
	public static final String FORMWFMIGRATIONTASK = "FormWFMigrationTask";
	public static final String SCHEDULE_WF_SWITCH_TASK = "ScheduleWFStatusSwitchTask";
	public static final String WORKAPPRECORDADDITIONTASK = "WorkAppRecordAdditionTask";
	/**
	 * The value equals the simple name at the end of C4_C5PDFTASK_CLASS.
	 */
	public static final String C4_C5PDFTASK = "ExportShareMigrationPermissionsTask";
	public static final String SHAREMIGRATION_TASK = "ShareMigrationTask";
	/**
	 * The literal "C5ToC6MigrationTask" is not the simple name of the class that
	 * C5_TO_C6_MIGRATION_TASK_CLASS is derived from. The name cannot be rebuilt from that class.
	 */
	public static final String C5_TO_C6_MIGRATION_TASK = "C5ToC6MigrationTask";
	public static final String ORG_ACCOUNT_MIGRATION_TASK = "OrgAccountMigrationTask";
	public static final String ONBOARD_APP_INSTALL_TASK = "OnboardAppInstallTask";
	public static final String CRM_PUSH_TASK = "CrmPushTask";
	public static final String BATCH_TASK = "BatchTask";
	public static final String USER_AUTH_DELETION_TASK = "ConnectionAuthDeletionTask";
	public static final String PAYMENT_WORKFLOW_WEBHOOK_TASK = "PaymentWorkflowWebhookTask";

	/**
	 * No task name in taskList maps to these four executor class names. Callers must use the
	 * constants directly.
	 */
	public static final String APPWORKFLOWEXECUTOR_CLASS = "com.adventnet.appcreator.scheduler.execute.AppWorkflowExecutor";	
	public static final String RECORDEVENTEXECUTOR_CLASS = "com.adventnet.appcreator.scheduler.execute.RecordEventExecutor";	
	public static final String CUSTOMESCHEDULEEXECUTOR_CLASS = "com.adventnet.appcreator.scheduler.execute.CustomScheduleExecutor";	
	public static final String BATCHPROCESSEXECUTOR_CLASS = "com.adventnet.appcreator.scheduler.execute.BatchProcessExecutor";	
	/**
	 * Pairs a task name with its class, but neither is registered in taskList.
	 */
	public static final String MARK_UPDATE_TASK = "MarkUpdateTask";
	public static final String MARK_UPDATE_TASK_CLASS = "com.zoho.creator.customapps.marketplace.schedule.MarkUpdateTask";
	public static final String GEOCODESYNCHTASK_CLASS = "com.zoho.creator.task.GeoCodeSynchTask";
	public static final String FORMULAUPDATIONTASK_CLASS = "com.zoho.creator.task.FormulaUpdationTask";
	/**
	 * taskList stores this value under FIELD_CALCULATION_TASK.
	 */
	public static final String FIELD_CALCULATION_TASK_CLASS = "com.zoho.creator.form.schedules.FieldCalculationTask";
	public static final String ZIAUPDATIONTASK_CLASS = "com.zoho.creator.task.ZiaUpdationTask"; 
	public static final String PREDICTIONUPDATIONTASK_CLASS = "com.zoho.creator.task.UpdatePredictionValueTask";
	public static final String APP_BACKUP_TASK_CLASS = "com.zoho.creator.dmo.task.AppBackupTask";
	public static final String APP_RESTORE_TASK_CLASS = "com.zoho.creator.dmo.task.AppRestoreTask";
	public static final String APP_BACKUP_SCHEDULER_TASK_CLASS = "com.zoho.creator.dmo.task.AppBackupSchedulerTask";
	public static final String DCM_MOCK_SCOPE_SIGNUP_TASK_CLASS = "com.zoho.creator.dmo.task.DCMMockScopeSignUpTask";
	public static final String DATA_SPACE_CLEANUP_TASK_CLASS = "com.zoho.creator.dmo.cleanup.DataSpaceCleanupTask";
	public static final String DELUGESCRIPTIMPORTTASK_CLASS = "com.zoho.creator.task.DelugeScriptImport"; 
	public static final String APPDELETIONTASK_CLASS = "com.zoho.creator.dmo.task.AppDeletionTask"; 
	public static final String DOTRANSLATIONTASK_CLASS = "com.zoho.creator.task.DoTranslationTask";
	public static final String CREATESANDBOXTASK_CLASS = "com.zoho.creator.task.CreateSandboxTask";
	public static final String TABLEDROPTASK_CLASS = "com.zoho.creator.task.TableDropTask";
	public static final String FORMTABLEDROPTASK_CLASS = "com.zoho.creator.task.FormTableDropTask";
	public static final String RELTABLEDROPTASK_CLASS = "com.zoho.creator.task.RelTableDropTask";
	public static final String ZCASYNCHRONOUSTASK_CLASS = "com.zoho.creator.task.ZCAsynchronousTask";
	public static final String EVALTRIALENDINGTASK_CLASS = "com.zoho.creator.task.EvalTrialEndingTask";
	public static final String CODEGENERATIONTASK_CLASS = "com.zoho.creator.task.CodeGenerationTask";
	public static final String REPORTSINTEGTASK_CLASS = "com.zoho.creator.task.ReportsIntegTask";
	public static final String PAYMENTFEATUREONCOMMIT_CLASS = "com.zoho.creator.task.PaymentFeatureOnCommitTask";
	public static final String TRIGGERSCHEDULETASK_CLASS = "com.zoho.creator.task.TriggerSchedulerTask"; 
	public static final String TRIGGERWORKFLOWTASK_CLASS = "com.zoho.creator.task.TriggerWorkflowTask"; 
	public static final String CUSTOMEVENTEXECUTOR_CLASS = "com.adventnet.appcreator.scheduler.execute.CustomEventExecutor";
	public static final String FORMEVENTEXECUTORTYPE1_CLASS = "com.adventnet.appcreator.scheduler.execute.FormEventExecutorType1";
	public static final String FORMEVENTEXECUTORTYPE3_CLASS = "com.adventnet.appcreator.scheduler.execute.FormEventExecutorType3";
	public static final String PLANDOWNGRADETASK_CLASS = "com.zoho.creator.task.PlanDowngradeTask";
	public static final String DELETEWORKFLOWTASK_CLASS = "com.zoho.creator.asynctask.DeleteWorkflowHandler";
	public static final String FIELDDELETIONTASK_CLASS = "com.zoho.creator.task.FieldDeletionTask";
	public static final String RELTABLEDROPASYNCTASK_CLASS = "com.zoho.creator.asynctask.RelTableDropAsyncTask";
	public static final String REPORTSINTEGASYNCTASK_CLASS = "com.zoho.creator.asynctask.ReportsIntegAsyncTask";
	public static final String FORMTABLEDROPASYNCTASK_CLASS = "com.zoho.creator.asynctask.FormTableDropAsyncTask";
	public static final String MAILPROCESSORASYNCTASK_CLASS = "com.zoho.creator.asynctask.MailProcessorAsyncTask";
	public static final String CHECKABUSECONTENT_CLASS = "com.zoho.creator.task.CheckAbuseContentTask";
	/**
	 * This is not the value getTask returns for AUTONUMBERRECUPDATE.
	 */
	public static final String AUTONUMBERRECUPDATE_CLASS = "com.zoho.creator.asynctask.AutoNumberRecordsUpdate";
	public static final String DELETE_BOOLEAN_EXPR_CLASS = "com.zoho.creator.asynctask.DeleteBooleanExpression";
	public static final String PUSHNOTIFICATIONTASK_CLASS = "com.zoho.creator.task.PushNotificationTask";
	public static final String CREATESCHEDULETASK_CLASS = "com.zoho.creator.task.ScheduleTask";
	public static final String BATCHWORKFLOWJOBCREATIONTASK_CLASS = "com.zoho.creator.task.BatchWorkflowJobCreationTask";
	/**
	 * Points to a class whose simple name, EventScheduleTask, differs from its task name
	 * "C4ScheduleTask".
	 */
	public static final String C4CREATESCHEDULETASK_CLASS = "com.zoho.creator.task.EventScheduleTask";
	public static final String BLUEPRINTSCHEDULETASK_CLASS = "com.zoho.creator.edit.blueprint.BlueprintScheduleTask";
	public static final String APPROVALSCHEDULETASK_CLASS = "com.zoho.creator.edit.approval.ApprovalScheduleTask";
	public static final String PLANCHANGEPOSTPROCESSTASK_CLASS = "com.zoho.creator.task.PlanChangePostProcessTask";
	public static final String MARKETPLACEINSTALLTASK_CLASS = "com.zoho.creator.api.marketplace.MarketPlaceInstall";
	public static final String PLATFORMPUBLISH_CLASS = "com.zoho.creator.task.PlatformPublishTask";
	public static final String SYNCPUBLISH_CLASS = "com.zoho.creator.task.SyncPublishTask";
	public static final String PUBLISHPACKAGE_CLASS = "com.zoho.creator.task.PublishPackageTask";
	public static final String SANDBOXPUBLISH_CLASS = "com.zoho.creator.task.SandboxPublishTask";
	public static final String USERDATASYNC_CLASS = "com.zoho.creator.task.RecordSyncTask";
	public static final String NEW_SANDBOXPUBLISH_CLASS = "com.zoho.creator.task.NewSandboxPublishTask";
	public static final String NEW_SANDBOXINSTALL_CLASS = "com.zoho.creator.task.NewSandboxInstallTask";
	public static final String STAGE2_INSTALL_CLASS = "com.zoho.creator.task.Stage2InstallTask";
	public static final String STAGECREATION_CLASS = "com.zoho.creator.task.StageCreationTask";
	public static final String ENVIRONMENTCREATIONCLASS = "com.zoho.creator.task.EnvironmentCreationTask";
	public static final String APPDSPOSTINSTALLATION_CLASS = "com.zoho.creator.task.AppDSPostInstallationTask";
	public static final String ADDCYCLICDEPAPPTOENVTASK_CLASS = "com.zoho.creator.task.AddCyclicDepAppToEnvTask";
	public static final String UPDATEFINALFAILURENOTIFICATION_CLASS = "com.zoho.creator.task.UpdateFinaFailureNotification";
	public static final String ADLMPUBLISHSTATUSUPDATECLASS = "com.zoho.creator.task.ADLMPublishStatusUpdateTask";
	public static final String ADLMVERSIONCLEANUPCLASS = "com.zoho.creator.task.ADLMVersionCleanupTask";
	public static final String SERVICE_INSTALL_CLASS = "com.zoho.creator.task.ServiceInstallTask";
	public static final String UPGRADE_ALL_CLIENTS_CLASS = "com.zoho.creator.devzone.schedule.UpgradeAllClientsTask";
	public static final String EXPORTREPORTTASK_CLASS = "com.zoho.creator.task.ExportReportTask";
	public static final String FILEDELETIONTASK_CLASS = "com.zoho.creator.task.FileDeletionTask";
	public static final String SUBFORMPOSITIONINITIALIZATIONTASK_CLASS = "com.zoho.creator.task.SubFormPositionInitializationTask";
	public static final String DELETEFILESTASK_CLASS = "com.zoho.creator.task.DeleteFilesTask";
	public static final String ENCRYPTIONTASK_CLASS = "com.zoho.creator.task.EncryptionTask";
	public static final String CANCELEDITSUPPORTACCESSTASK_CLASS = "com.zoho.creator.task.CancelEditSupportPermissionTask";
	public static final String CUSTOMER_REQUESTED_DATA_TASK_CLASS = "com.zoho.creator.task.CustomerRequestedDataTask";
	public static final String AUTONUMBERRECUPDATETASK_CLASS = "com.zoho.creator.task.AutoNumberRecordUpdateTask";
	public static final String PATCHMIGRATIONTASK_CLASS = "com.zoho.creator.task.PatchMigrationTask";
	public static final String PUBLISHTOCLIENTSTASK_CLASS = "com.zoho.creator.task.PublishToClientsTask";
	public static final String FILES_MIGRATION_TASK_CLASS = "com.zoho.creator.task.FilesMigrationTask";
	public static final String SUPERADMINCHANGETASK_CLASS = "com.zoho.creator.task.SuperAdminChangeTask";
	public static final String DATA_MIGRATION_RETRY_CLASS = "com.zoho.creator.task.DataMigrationRetryTask";
	public static final String ZIP_INSTALL_CLASS = "com.zoho.creator.task.ZipInstallationTask";
	/**
	 * Computed at initialization with getName, which gives the binary name that Class.forName
	 * accepts.
	 */
	public static final String MOON_ACCOUNT_DELETION_TASK_CLASS = MoonAccountDeletionTask.class.getName();
	public static final String EARTH_ACCOUNT_DELETION_TASK_CLASS = EarthAccountDeletionTask.class.getName();
	public static final String STAR_ACCOUNT_DELETION_TASK_CLASS = StarAccountDeletionTask.class.getName();
	public static final String EMAIL_NOTIFICATION_TASK_CLASS = "com.zoho.creator.authorization.account.deletion.schedule.EmailNotificationTask";
	public static final String PUBLIC_DB_DATA_DELETION_TASK_CLASS = "com.zoho.creator.authorization.account.deletion.schedule.PublicDBDataDeletionTask";
	public static final String USER_DB_DATA_DELETION_TASK_CLASS = "com.zoho.creator.authorization.account.deletion.schedule.UserDBDataDeletionTask";
	public static final String REVERT_ACCESS_STATUS_TASK_CLASS = "com.zoho.creator.authorization.account.deletion.schedule.RevertAccessStatusTask";
	public static final String BULK_READ_TASK_CLASS = "com.zoho.creator.task.BulkReadTask";
	public static final String BULK_READ_FILE_DELETION_TASK_CLASS = "com.zoho.creator.task.BulkReadFileDeletionTask";
	public static final String INTEGRATIONSYNCRECORDS_CLASS = "com.zoho.creator.task.IntegrationSyncRecords";
	public static final String DATASOURCE_FIELD_UPDATE_CLASS = "com.zoho.creator.task.DatasourceFieldUpdate";
	public static final String LIVE_INTEG_DATA_SYNC_CLASS = "com.zoho.creator.task.LiveIntegDataSync";
	/**
	 * For a top-level class getCanonicalName equals getName. For a nested class it would use '.'
	 * where getName uses '$'.
	 */
	public static final String BULK_PORTAL_USER_IMPORT_CLASS = BulkPortalUserImportTask.class.getCanonicalName();
	public static final String ACCOUNT_BACKUP_TASK_CLASS = "com.zoho.creator.dmo.task.AccountBackupTask";
	public static final String ACCOUNT_RESTORE_TASK_CLASS = "com.zoho.creator.dmo.task.AccountRestoreTask";
	public static final String ACCOUNT_BACKUP_DELETE_TASK_CLASS = "com.zoho.creator.dmo.task.AccountBackupDeleteTask";
	public static final String APP_BACKUP_DELETE_TASK_CLASS = "com.zoho.creator.dmo.task.AppBackupDeleteTask";
	public static final String ACCOUNT_APP_DELETION_TASK_CLASS = "com.zoho.creator.dmo.task.AccountAppDeletionTask";
	public static final String ACCOUNT_DATA_DELETION_TASK_CLASS = "com.zoho.creator.dmo.task.AccountDataDeletionTask";
	public static final String DCM_ID_MAPPING_TASK_CLASS = "com.zoho.creator.dmo.dcm.task.DCMIdMappingTask";
	public static final String ZIAMODELDATASYNC_CLASS = "com.zoho.creator.task.ZiaModelRecordSyncTask";
	public static final String ZIAMODELTASK_CLASS = "com.zoho.creator.task.ZiaModelTask";
	public static final String ZIA_OD_TRAIN_CLASS = "com.zoho.creator.task.ZiaODTrainTask";
	public static final String ZIA_OCR_TRAIN_CLASS = "com.zoho.creator.task.ZiaOCRTrainTask";
	public static final String ZIA_PREDICTION_TRAIN_CLASS = "com.zoho.creator.task.ZiaPredictionTrainTask";
	/**
	 * The on-premise task names and their class constants below. None of them is registered in
	 * taskList.
	 */
	public static final String OP_STRATUS_EXPIRED_OBJETS_TASK = "OPStratusExpiredObjectsTask";
	public static final String OP_STRATUS_OBJECTS_PURGE_TASK = "OPStratusObjectsPurgeTask";
	public static final String ZOHO_ONE_INSTALL_NOTIFICATION_TASK_CLASS = "com.zoho.creator.api.marketplace.ZohoOneInstallNotification";
	/**
	 * Holds the same "LicenseTask" as LICENSETASK_OP, and OP_BANNER_CONTENT_FETCH_TASK_NAME holds
	 * the same value as OP_NOTIFICATION_BANNER_TASK. Either identifier of each pair gives an equal
	 * string.
	 */
	public static final String OP_LICENSE_VALIDATION_TASK = "LicenseTask";
	public static final String OP_BANNER_CONTENT_FETCH_TASK_NAME = "OpBannerTask";
	public static final String OP_TEMP_FILES_DELETION_TASK = "OPTempFileDeletionTask";
	public static final String OP_EXPIRED_NOTIFICATION_DELETION_TASK = "OpExpiredNotificationDeletionTask";
	public static final String OP_EXPIRED_SQL_DATA_DELETION_TASK = "OPExpiredSQLDataDeletionTask";
	public static final String OP_BANNER_DATA_TRASH_TASK = "OPBannerTrashTask";
	public static final String OP_ZC_SCHEMA_TASK = "OPZCSchemaTask";
	public static final String OP_STRATUS_EXPIRED_OBJETS_TASK_CLASS = "com.zoho.creator.task.OPStratusExpiredObjectsTask";
	public static final String OP_STRATUS_OBJECTS_PURGE_TASK_CLASS = "com.zoho.creator.task.OPStratusObjectsPurgeTask";
	public static final String OP_EXPIRED_NOTIFICATION_DELETION_TASK_CLASS = "com.zoho.creator.task.OpNotificationDeletionTask";
	public static final String OP_LICENSE_VALIDATION_TASK_CLASS = "com.zoho.creator.license.LicenseScheduler";
	public static final String OP_BANNER_CONTENT_FETCH_TASK_CLASS = "com.zoho.creator.task.BannerContentFetchTask";
	public static final String OP_EXPIRED_SQL_DATA_DELETION_TASK_CLASS = "com.zoho.creator.task.OPExpiredSQLDataDeletionTask";
	public static final String OP_TEMP_FILES_DELETION_CLASS = "com.zoho.creator.task.OPTempFileDeletionTask";
	public static final String OP_BANNER_DATA_TRASH_CLASS = "com.zoho.creator.task.BannerContentTrashTask";
	public static final String OP_ZC_SCHEMA_TASK_CLASS = "com.zoho.creator.task.OPZCSchemaTask";
	public static final String FORMWFMIGRATIONTASK_CLASS = "com.zoho.creator.task.FormWFMigrationTask";
	public static final String SCHEDULE_WF_SWITCH_TASK_CLASS = "com.zoho.creator.task.ScheduleWFStatusSwitchTask";
	/**
	 * Same values as OP_LICENSE_VALIDATION_TASK and OP_BANNER_CONTENT_FETCH_TASK_NAME above.
	 */
	public static final String LICENSETASK_OP = "LicenseTask";
	public static final String OP_NOTIFICATION_BANNER_TASK = "OpBannerTask";
	public static final String OP_HA_HEALTH_CHECKER = "HAHealthChecker";
	/**
	 * Names a thread pool, not a task, and has no class partner.
	 */
	public static final String DEFERRED_FIELD_COMPUTATION_THREAD_POOL_NAME = "deferredFieldComputationThreadPool";
	public static final String SERVICESCRIPTINVALIDATIONTASK_CLASS = "com.zoho.creator.task.ServiceScriptInvalidationTask";
	public static final String WORKAPPRECORDADDITIONTASK_CLASS = "com.zoho.creator.task.WorkAppRecordAdditionTask";
	public static final String C4_C5PDFTASK_CLASS = "com.zoho.creator.authorization.migration.oldsharemigration.ExportShareMigrationPermissionsTask";
	public static final String SHAREMIGRATION_TASK_CLASS = "com.zoho.creator.authorization.migration.oldsharemigration.ShareMigrationTask";
	/**
	 * Both are derived with getName from imported classes at initialization, so they follow those
	 * classes if they are moved.
	 */
	public static final String C5_TO_C6_MIGRATION_TASK_CLASS = C5C6MigrationTask.class.getName();
	public static final String ORG_ACCOUNT_MIGRATION_TASK_CLASS = OrgAccountMigrationTask.class.getName();
	public static final String ONBOARD_APP_INSTALL_CLASS = "com.zoho.creator.task.OnboardAppInstall";
	public static final String CRM_PUSH_TASK_CLASS = "com.zoho.creator.task.CRMPushTask";
	public static final String BATCH_TASK_CLASS = "com.zoho.creator.task.BatchTask";
	public static final String USER_AUTH_DELETION_TASK_CLASS = "com.zoho.creator.task.ConnectionAuthDeletionTask";
	/**
	 * Holds a fully qualified class name despite having no _CLASS suffix, and has no task-name
	 * partner.
	 */
	public static final String BOOKINGS_CALENDAR_SYNC = "com.zoho.creator.task.BookingsCalendarSync";
	/**
	 * Both the name and the class come from the same imported class object, so they stay
	 * consistent if that class is renamed or moved.
	 */
	public static final String NOTIFY_UPDATE_TO_CLIENT_TASK = NotifyUpdateToClientTask.class.getSimpleName();
	public static final String NOTIFY_UPDATE_TO_CLIENT_TASK_CLASS = NotifyUpdateToClientTask.class.getName();
	public static final String PAYMENT_WORKFLOW_WEBHOOK_TASK_CLASS = "com.zoho.creator.task.PaymentWorkflowWebhookTask";
	/**
	 * The task name is the class's simple name, "DeleteSolution" for a top-level class, and the
	 * class value is its full name.
	 */
	public static final String SOLUTIONS_DELETION_TASK = DeleteSolution.class.getSimpleName();
	public static final String SOLUTIONS_DELETION_TASK_CLASS = DeleteSolution.class.getName();
	/**
	 * A literal pair in which the task name equals the simple name of the class value.
	 */
	public static final String ENABLE_SYS_DISABLED_SCHED_WF_TASK = "ScheduleWorkflowStateManager";
	public static final String ENABLE_SYS_DISABLED_SCHED_WF_CLASS = "com.zoho.creator.task.ScheduleWorkflowStateManager";
	
	/**
	 * Setting keys. Each holds its own identifier as text, except WF_NAME, which holds "NAME", and
	 * SCHEDULE_WF_TYPE, which holds "TYPE".
	 */
	public static final String WF_NAME = "NAME";
	public static final String SCHEDULE_WF_TYPE = "TYPE";
	public static final String TIME_ZONE = "TIME_ZONE";
	public static final String REPETITION = "REPETITION";
	public static final String EVENT_DATE = "EVENT_DATE";
	public static final String EVENT_TIME = "EVENT_TIME";
	public static final String FORM_NAME = "FORM_NAME";
	public static final String EVENT_START_FIELD = "EVENT_START_FIELD";
	public static final String EVENT_END_FIELD = "EVENT_END_FIELD";
	public static final String START_ADJUSTMENT = "START_ADJUSTMENT";
	public static final String END_ADJUSTMENT = "END_ADJUSTMENT";
	public static final String ADJUSTMENT = "ADJUSTMENT";
	public static final String DUE_DELAY = "DUE_DELAY";
	public static final String DUE_DELAY_UNIT = "DUE_DELAY_UNIT";
	public static final String DELAY_TXT_FIELD = "DELAY_TXT_FIELD";
	
	
	/**
	 * Maps a task name to its implementing class name, and getTask is its only reader. It is
	 * replaced by an unmodifiable view once filled, so it is not final.
	 */
	private static Map<String, String> taskList = new HashMap<String, String>();
	
	static {
		// Registers 36 distinct task names, each taking its key and value from the constants
		// above. Computed constants, such as the ones from getSimpleName, are assigned in textual
		// order, so any used here must be declared above this block. A repeated key would silently
		// replace the earlier class.
		taskList.put(GEOCODESYNCHTASK, GEOCODESYNCHTASK_CLASS);
		taskList.put(FORMULAUPDATIONTASK, FORMULAUPDATIONTASK_CLASS);
		taskList.put(FIELD_CALCULATION_TASK, FIELD_CALCULATION_TASK_CLASS);
		taskList.put(REPORTSINTEGASYNCTASK, REPORTSINTEGASYNCTASK_CLASS);
		taskList.put(MAILPROCESSORASYNCTASK, MAILPROCESSORASYNCTASK_CLASS);
		taskList.put(REPORTSINTEGTASK, REPORTSINTEGTASK_CLASS);
		taskList.put(PAYMENTFEATUREONCOMMIT, PAYMENTFEATUREONCOMMIT_CLASS);
		taskList.put(APP_BACKUP_TASK, APP_BACKUP_TASK_CLASS);
		taskList.put(APP_RESTORE_TASK, APP_RESTORE_TASK_CLASS);
		taskList.put(DELUGESCRIPTIMPORTTASK, DELUGESCRIPTIMPORTTASK_CLASS);
		taskList.put(APPDELETIONTASK, APPDELETIONTASK_CLASS);
		taskList.put(DELETEWORKFLOWTASK, DELETEWORKFLOWTASK_CLASS);
		taskList.put(FIELDDELETIONTASK, FIELDDELETIONTASK_CLASS);
		taskList.put(FORMTABLEDROPASYNCTASK, FORMTABLEDROPASYNCTASK_CLASS);
		taskList.put(RELTABLEDROPASYNCTASK, RELTABLEDROPASYNCTASK_CLASS);
		taskList.put(ZCASYNCHRONOUSTASK, ZCASYNCHRONOUSTASK_CLASS);
		taskList.put(EVALTRIALENDINGTASK, EVALTRIALENDINGTASK_CLASS);
		taskList.put(CODEGENERATIONTASK, CODEGENERATIONTASK_CLASS);
		taskList.put(CUSTOMEVENTEXECUTOR, CUSTOMEVENTEXECUTOR_CLASS);
		taskList.put(FORMEVENTEXECUTORTYPE1, FORMEVENTEXECUTORTYPE1_CLASS);
		taskList.put(FORMEVENTEXECUTORTYPE3, FORMEVENTEXECUTORTYPE3_CLASS);
		taskList.put(INTEGRATIONSYNCRECORDS,INTEGRATIONSYNCRECORDS_CLASS);
		taskList.put(USERDATASYNC, USERDATASYNC_CLASS);
		taskList.put(CUSTOMER_REQUESTED_DATA_TASK, CUSTOMER_REQUESTED_DATA_TASK_CLASS);
		taskList.put(FILES_MIGRATION_TASK, FILES_MIGRATION_TASK_CLASS);
		// "ScheduleTask" resolves to CREATESCHEDULETASK_CLASS.
		taskList.put(CREATESCHEDULETASK, CREATESCHEDULETASK_CLASS);
		taskList.put(BLUEPRINTSCHEDULETASK,BLUEPRINTSCHEDULETASK_CLASS);
		taskList.put(APPROVALSCHEDULETASK,APPROVALSCHEDULETASK_CLASS);
		taskList.put(ENCRYPTIONTASK,ENCRYPTIONTASK_CLASS);
		taskList.put(ZIAMODEL_TASK, ZIAMODELTASK_CLASS);
		taskList.put(PREDICTIONUPDATETASK, PREDICTIONUPDATIONTASK_CLASS);
		// The key is AUTONUMBERRECUPDATE, but the value is AUTONUMBERRECUPDATETASK_CLASS, not
		// AUTONUMBERRECUPDATE_CLASS.
		taskList.put(AUTONUMBERRECUPDATE, AUTONUMBERRECUPDATETASK_CLASS);
		taskList.put(ZIAUPDATIONTASK, ZIAUPDATIONTASK_CLASS);
		taskList.put(RELTABLEDROPTASK, RELTABLEDROPTASK_CLASS);
		taskList.put(SUBFORMPOSITIONINITIALIZATIONTASK, SUBFORMPOSITIONINITIALIZATIONTASK_CLASS);
		taskList.put(ADLMPUBLISHSTATUSUPDATETASK, ADLMPUBLISHSTATUSUPDATECLASS);
		// The wrap comes after every put, so those puts succeed. Any later put on the view throws
		// UnsupportedOperationException, and because the HashMap reference is overwritten, nothing
		// keeps write access.
		taskList = Collections.unmodifiableMap(taskList);
	}

	/**
	 * The argument is a task name used as the map key, despite the parameter's name. For example,
	 * CREATESCHEDULETASK returns CREATESCHEDULETASK_CLASS. A class name, an unregistered name, or
	 * null gives null.
	 */
	public static String getTask(String taskClass)
	{
		return taskList.get(taskClass);
	}
}
