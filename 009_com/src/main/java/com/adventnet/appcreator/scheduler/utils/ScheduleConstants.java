/*
 * Holds the scheduler's shared constants: record-operation codes, frequency and calendar words,
 * enable and disable codes, job type and timeout values, job-name keys and fully qualified class
 * names. Two lookup tables are built once in the static initializer and then made read-only:
 * taskList maps 36 job-name keys to class-name strings for getTask, and monthList holds the
 * accepted month spellings for isValidMonth. getStatusScript turns the boxed code 1 or 0 into the
 * text "enable" or "disable". Every member is static, and the tables are filled during class
 * initialization, which the first call to any static method triggers, so callers need no call
 * order.
 */
package com.adventnet.appcreator.scheduler.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Only static members are declared, so callers use the class directly; the implicit public
 * constructor creates instances that carry no state of their own.
 */
public class ScheduleConstants {
	
	/**
	 * Integer codes 1, 2 and 3 for the three record operations; they are plain ints, distinct from
	 * each other, and no method in this class checks or converts them.
	 */
	public static final int FOR_RECORD_ADD = 1;
	public static final int FOR_RECORD_EDIT = 2;
	public static final int FOR_RECORD_DELETE = 3;
	
	/**
	 * Unit and frequency words stored with mixed capitalisation exactly as written: HOURS,
	 * MINUTES, SECONDS, DAILY and WEEKLY start upper case while MONTHLY and YEARLY are all lower
	 * case, so an equals comparison against them has to match that case.
	 */
	public static final String HOURS = "Hours";
	public static final String MINUTES = "Minutes";
	public static final String SECONDS = "Seconds";
	public static final String MONTHLY = "monthly";
	public static final String YEARLY = "yearly";
	public static final String DAILY = "Daily";
	public static final String WEEKLY = "Weekly";
	
	/**
	 * Every name in this block passes isValidMonth, including those not added to monthList
	 * themselves, because List.contains compares by equals: isValidMonth(JANUARY) matches the
	 * equal text stored from LONG_MONTH_JAN and returns true.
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
	 * Weekday names in lower case; none of them is in monthList, so isValidMonth(MONDAY) returns
	 * false, and no method in this class checks days.
	 */
	public static final String MONDAY = "monday";
	public static final String TUESDAY = "tuesday";
	public static final String WEDNESDAY = "wednesday";
	public static final String THURSDAY = "thursday";
	public static final String FRIDAY = "friday";
	public static final String SATURDAY = "saturday";
	public static final String SUNDAY = "sunday";
	
	/**
	 * This set and the SHORT_MONTH_ set below are loaded into monthList. Of the JANUARY to
	 * DECEMBER constants above, only FEBRUARY and AUGUST are also loaded.
	 */
	public static final String LONG_MONTH_JAN = "january";
	public static final String LONG_MONTH_FEB = "febuary";
	public static final String LONG_MONTH_MAR = "march";
	public static final String LONG_MONTH_APR = "april";
	public static final String LONG_MONTH_MAY = "may";
	public static final String LONG_MONTH_JUN = "june";
	public static final String LONG_MONTH_JULY = "july";
	public static final String LONG_MONTH_AUG = "auguest";
	public static final String LONG_MONTH_SEP = "september";
	public static final String LONG_MONTH_OCT = "october";
	public static final String LONG_MONTH_NOV = "november";
	public static final String LONG_MONTH_DEC = "december";
	
	/**
	 * Three-letter lower-case forms, all loaded into monthList. SHORT_MONTH_MAY holds the same
	 * text as LONG_MONTH_MAY, so "may" sits in the list twice; contains still returns true at the
	 * first match, and a miss merely scans one extra entry.
	 */
	public static final String SHORT_MONTH_JAN = "jan";
	public static final String SHORT_MONTH_FEB = "feb";
	public static final String SHORT_MONTH_MAR = "mar";
	public static final String SHORT_MONTH_APR = "apr";
	public static final String SHORT_MONTH_MAY = "may";
	public static final String SHORT_MONTH_JUN = "jun";
	public static final String SHORT_MONTH_JULY = "jul";
	public static final String SHORT_MONTH_AUG = "aug";
	public static final String SHORT_MONTH_SEP = "sep";
	public static final String SHORT_MONTH_OCT = "oct";
	public static final String SHORT_MONTH_NOV = "nov";
	public static final String SHORT_MONTH_DEC = "dec";
	
	/**
	 * Starts as a mutable ArrayList so the static block can add to it, then is reassigned to a
	 * read-only view; the field is not final, which allows that reassignment, and after class
	 * initialization any add or remove through it throws UnsupportedOperationException. It is
	 * declared above the static block, so it already holds the empty list when the block's add
	 * calls run.
	 */
	private static List<String> monthList = new ArrayList<String>();
	
	/**
	 * The match is exact and case-sensitive against the 24 LONG_MONTH_ and SHORT_MONTH_ entries and FEBRUARY and AUGUST.
	 * "may" and "sep" pass, while "May" and "Sep" fail. A null argument returns false.
	 */
	public static boolean isValidMonth(String month) {
		// contains walks the 26 entries in order calling equals, a short linear scan; the input is
		// neither trimmed nor lower-cased, so " jan" with a leading space returns false.
		return monthList.contains(month);
	}
	
	/**
	 * Boxed codes 1 and 0, the only inputs getStatusScript turns into text.
	 */
	public static final Integer ENABLE_SCHEDULE_OP = 1;
	public static final Integer DISABLE_SCHEDULE_OP = 0;
	
	/**
	 * Text results of getStatusScript for codes 1 and 0.
	 */
	public static final String ENABLE_SCHEDULE = "enable";
	public static final String DISABLE_SCHEDULE = "disable";
	public static final String SCHDULER_ADDON_KEY = "scheduler";

	
	/**
	 * Translates a boxed enable code into its text form: 1 gives "enable", 0 gives "disable", and
	 * any other value, including null, gives null, so callers must handle a null result.
	 */
	public static String getStatusScript(Integer status) {
		// Both operands are Integer, so == compares object references rather than numbers; the
		// argument has to be the same object as the constant, which autoboxed 0 and 1 are because
		// Integer.valueOf returns cached instances for small values, and a null status fails both
		// tests without an unboxing exception.
		if(status == ENABLE_SCHEDULE_OP) {
			return ENABLE_SCHEDULE;
		} else if(status == DISABLE_SCHEDULE_OP) {
			return DISABLE_SCHEDULE;
		}
		// Reached for any code other than 0 and 1: getStatusScript(SCHEDULER_ENABLE) autoboxes 3,
		// matches neither test and returns null.
		return null;
	}
	
	/**
	 * Boxed 0 and -1. SCHEDULER_ACTIVATE holds the same value as DISABLE_SCHEDULE_OP and both are
	 * the same cached Integer, so getStatusScript(SCHEDULER_ACTIVATE) returns "disable"; the two
	 * pairs of codes are not interchangeable.
	 */
	public static final Integer SCHEDULER_ACTIVATE=0;
	public static final Integer SCHEDULER_DEACTIVATE=-1;
	
	/**
	 * Plain int codes 3 and 4, separate from the 1 and 0 pair that getStatusScript reads; passing
	 * either of them there returns null.
	 */
	public static final int SCHEDULER_ENABLE = 3;
	public static final int SCHEDULER_DISABLE = 4;
	
	/**
	 * Job type labels stored as exact strings with mixed casing; no method in this class compares
	 * against them.
	 */
	public static final String ONETIME_JOB = "OneTimeJob";
	public static final String PERIODIC_JOB = "Periodic";
	public static final String CALENDAR_JOB = "Calendar";

	/**
	 * 5 * 60 and 30 * 60 evaluate to 300 and 1800; with the trailing 5min and 30min notes, the
	 * unit is seconds.
	 */
	public static final int DEFAULT_TRANS_TIMEOUT = 5 * 60;   //5min
	public static final int LARGE_TASK_TIMEOUT = 30 * 60;     //30min
	/**
	 * Set apart from the two positive timeouts by its value -1; no method in this class reads it.
	 */
	public static final int MAX_TIMEOUT = -1;
	
	//job names
	public static final String GEOCODESYNCHTASK="GeoCodeSynch";
	/**
	 * Only some job names below are taskList keys; this one is not, so
	 * getTask(MONEYTRANSACTIONTASK) returns null. Registering a name means adding a put to the
	 * static block, since the map is read-only once that block ends.
	 */
	public static final String MONEYTRANSACTIONTASK="MoneyTransaction";
	public static final String FORMULAUPDATIONTASK="FormulaUpdationTask";
	public static final String ZIAUPDATIONTASK = "ZiaUpdationTask";
	public static final String PREDICTIONUPDATETASK= "PredictionUpdationTask";
	public static final String REPORTSINTEGASYNCTASK="ReportsIntegAsyncTask";
	public static final String BACKUPTASK="AppBackupTask";
	public static final String RESTORETASK="AppRestoreTask";
	public static final String DELUGESCRIPTIMPORTTASK="DelugeScriptImportTask";
	public static final String DELETEAPPLICATIONTASK="DeleteApplicationTask";
	public static final String DELETEDEVELOPERAPPLICATIONTASK="DeleteDeveloperApplicationTask";
	public static final String APPDELETIONTASK="AppDeletionTask";
	public static final String DELETEWORKFLOWTASK="DeleteWorkflowAsyncTask";
	public static final String MAILPROCESSORASYNCTASK="MailProcessorAsyncTask";
	public static final String FIELDDELETIONTASK="FieldDeletionTask";
	public static final String TABLEDROPTASK="TableDropTask";
	public static final String FORMTABLEDROPASYNCTASK="FormTableDropAsyncTask";
	public static final String FORMTABLEDROPTASK="FormTableDropTask";
	public static final String RELTABLEDROPASYNCTASK="RelTableDropAsyncTask";
	public static final String RELTABLEDROPTASK="RelTableDropTask";
	public static final String ZCASYNCHRONOUSTASK="ZCAsynchronousTask";
	public static final String EVALTRIALENDINGTASK="EvalTrialEndingTask";
	public static final String CODEGENERATIONTASK="CodeGenerationTask";
	public static final String REPORTSINTEGTASK="ReportsIntegTask";
	public static final String SYNCAPPINFOTASK="SyncAppInfoTask";
	public static final String CUSTOMEVENTEXECUTOR="CustomEventExecutor";
	public static final String FORMEVENTEXECUTORTYPE1="FormEventExecutorType1";
	public static final String FORMEVENTEXECUTORTYPE3="FormEventExecutorType3";
	public static final String FORMSTARTTIMETASK="FormStartTimeTask";
	public static final String FORMENDTIMETASK="FormEndTimeTask";
	public static final String AUTONUMBERRECUPDATE="AutoNumberRecordsUpdate";
	/**
	 * Of the names from here through INTEGRATIONSYNCRECORDS, only PAYMENTFEATUREONCOMMIT and
	 * INTEGRATIONSYNCRECORDS are taskList keys; getTask returns null for the rest.
	 */
	public static final String TRIGGERINTEGRATIONTASK="TriggerIntegrationTask"; //No I18N
	public static final String PAYMENTFEATUREONCOMMIT="PaymentFeatureOnCommitTask"; //No I18N
	/**
	 * DELETE_BOOLEAN_EXPR_CLASS is declared below, but no taskList entry pairs it with this key,
	 * so getTask(DELETE_BOOLEAN_EXPR) returns null.
	 */
	public static final String DELETE_BOOLEAN_EXPR="DeleteBooleanExpression";
	public static final String TRANSLATIONTASK="TranslationTask";
	public static final String CREATESANDBOXTASK="CreateSandboxTask";
	public static final String ABUSECONTENTCHECK="AbuseContentCheck";
	public static final String SIGNUPTRACKINGTASK="SignupTrackingTask";
	public static final String PLANDOWNGRADETASK="PlanDowngradeTask";
	public static final String PUSHNOTIFICATIONTASK="PushNotificationTask";
	public static final String INTEGRATIONSYNCRECORDS="IntegrationSyncRecords";
	
	public static final String MARKETOTRACKINGTASK="MarketoTrackingTask";
	public static final String MARKETPLACEINSTALL = "MarketPlaceInstallTask";
	
	/**
	 * None of these five publish, sandbox and install names is a taskList key.
	 */
	public static final String PLATFORMPUBLISH="PlatformPublishTask";
	public static final String SYNCPUBLISHTOIDE="SyncPublishTask";
	public static final String SANDBOXPUBLISH="SandboxPublishTask";
	public static final String NEWSANDBOXPUBLISH="NewSandboxPublishTask";
	public static final String NEWSANDBOXINSTALL="NewSandboxInstallTask";
	
	public static final String STAGECREATION="StageCreationTask";
	public static final String ENVIRONMENTCREATIONTASK="EnvironmentCreationTask"; 
	public static final String UPDATEFINALFAILURENOTIFICATIONTASK = "UpdateFinalNotification"; //No I18N
	
	public static final String ADLMPUBLISHSTATUSUPDATETASK="ADLMPublishStatusUpdateTask";
	public static final String ADLMVERSIONCLEANUPTASK="ADLMVersionCleanupTask";
	public static final String PUBLISHPACKAGE = "PublishPackageTask";
	/**
	 * A taskList key whose value is the same text as USERDATASYNC_CLASS; the key text and that
	 * class's simple name differ, so getTask has to be called with USERDATASYNC and not with the
	 * class name.
	 */
	public static final String USERDATASYNC="UserDataSync";

	public static final String ACCOUNTMIGRATIONTASK = "AccountMigrationTask";
	/**
	 * CREATESCHEDULETASK and BLUEPRINTSCHEDULETASK are taskList keys; C4CREATESCHEDULETASK is not,
	 * so getTask(C4CREATESCHEDULETASK) returns null even though C4CREATESCHEDULETASK_CLASS is
	 * declared below.
	 */
	public static final String CREATESCHEDULETASK = "ScheduleTask";
	public static final String BLUEPRINTSCHEDULETASK = "BlueprintScheduleTask";
	public static final String C4CREATESCHEDULETASK = "C4ScheduleTask";

	/**
	 * None of these three export and file names has a taskList entry.
	 */
	public static final String EXPORTREPORTTASK = "ExportReportTask";		 //No I18N
	public static final String FILEDELETIONTASK = "FileDeletionTask";		//No i18N
	public static final String DELETEFILESTASK = "DeleteFilesTask";		//No i18N

	/**
	 * ENCRYPTIONTASK, CUSTOMER_REQUESTED_DATA_TASK and FILES_MIGRATION_TASK are taskList keys;
	 * REINTSERVICEAPIUSAGEVALUETASK is not.
	 */
	public static final String ENCRYPTIONTASK = "EncryptionTask";	
	public static final String CUSTOMER_REQUESTED_DATA_TASK = "CustomerRequestedDataTask";	 //NO I18N
	public static final String FILES_MIGRATION_TASK = "FilesMigrationTask";	 //NO I18N
	public static final String REINTSERVICEAPIUSAGEVALUETASK = "ReIntServiceApiUsageValueTask";


	/**
	 * None of these four names is a taskList key.
	 */
	public static final String ANDROIDCODESIGNASYNCTASK = "AndroidCodeSignAsyncTask";
	public static final String IOSCODESIGNASYNCTASK = "iOSCodeSignAsyncTask";
	public static final String CANCELEDITSUPPORTACCESSTASK = "CancelEditSupportPermissionTask"; //NO I18N
	public static final String SUPERADMINCHANGETASK = "SuperAdminChangeTask";
	
	
	public static final String ZOHOONEINSTALLNOTIFICATIONTASK = "ZohoOneInstallNotificationTask";
	
	/**
	 * The bulk-read and backup-related names here are not taskList keys, although BACKUPTASK and
	 * RESTORETASK above are; their class-name counterparts below exist only as plain constants.
	 */
	public static final String BULK_READ_TASK = "BulkReadTask"; // No I18N
	public static final String BULK_READ_FILE_DELETION_TASK = "BulkReadFileDeletionTask"; // No I18N
	public static final String ACCOUNT_BACKUP_TASK = "AccountBackupTask"; // No I18N
	public static final String ACCOUNT_RESTORE_TASK = "AccountRestoreTask"; // No I18N
	public static final String ACCOUNT_BACKUP_DELETE_TASK = "AccountBackupDeleteTask";
	public static final String APP_BACKUP_DELETE_TASK = "AppBackupDeleteTask";
	
	public static final String ZIAMODELDATASYNC = "ZiaModelDataSync";	
	public static final String ZIAMODEL_TASK = "ZiaModelTask";	
	public static final String ZIA_OD_MODEL_TASK = "ZiaODModelTask";
	public static final String ZIA_OCR_MODEL_TASK = "ZiaOCRModelTask";
	
	/**
	 * None of the three names from here to WORKAPPRECORDADDITIONTASK is a taskList key.
	 */
	public static final String SERVICESCRIPTINVALIDATIONTASK = "ServiceScriptInvalidationTask";  //No i18N
	
	public static final String FORMWFMIGRATIONTASK = "FormWFMigrationTask";
	
	public static final String WORKAPPRECORDADDITIONTASK = "WorkAppRecordAdditionTask"; //No i18N

	/**
	 * Maps a job-name key to a fully qualified class-name string; getTask is its only reader in
	 * this class. It holds 36 entries with distinct keys, so no put overwrites another.
	 */
	private static Map<String,String> taskList = new HashMap<>();
	static {
		// Each value is a separate string literal rather than a reference to the matching
		// class-name constant below; equal literals are interned to one String today, but a
		// changed class name has to be edited in both places.
		taskList.put(GEOCODESYNCHTASK,"com.zoho.creator.task.GeoCodeSynchTask");
		taskList.put(FORMULAUPDATIONTASK,"com.zoho.creator.task.FormulaUpdationTask");
		taskList.put(REPORTSINTEGASYNCTASK,"com.zoho.creator.asynctask.ReportsIntegAsyncTask");
		taskList.put(MAILPROCESSORASYNCTASK,"com.zoho.creator.asynctask.MailProcessorAsyncTask");
		taskList.put(REPORTSINTEGTASK,"com.zoho.creator.task.ReportsIntegTask");
		taskList.put(PAYMENTFEATUREONCOMMIT,"com.zoho.creator.task.PaymentFeatureOnCommitTask"); //No I18N
		taskList.put(BACKUPTASK,"com.zoho.creator.dmo.task.AppBackupTask");
		taskList.put(RESTORETASK,"com.zoho.creator.dmo.task.AppRestoreTask");
		taskList.put(DELUGESCRIPTIMPORTTASK,"com.zoho.creator.task.DelugeScriptImport");
		taskList.put(DELETEAPPLICATIONTASK,"com.zoho.creator.task.DeleteApplicationTask");
		taskList.put(DELETEDEVELOPERAPPLICATIONTASK,"com.zoho.creator.task.DeleteDeveloperApplicationTask");
		taskList.put(APPDELETIONTASK,"com.zoho.creator.dmo.task.AppDeletionTask");
		// The mapped class's simple name differs from the key text, so this lookup works only
		// through the DELETEWORKFLOWTASK key.
		taskList.put(DELETEWORKFLOWTASK,"com.zoho.creator.asynctask.DeleteWorkflowHandler");
		taskList.put(FIELDDELETIONTASK,"com.zoho.creator.task.FieldDeletionTask");
		taskList.put(FORMTABLEDROPASYNCTASK,"com.zoho.creator.asynctask.FormTableDropAsyncTask");
		taskList.put(RELTABLEDROPASYNCTASK,"com.zoho.creator.asynctask.RelTableDropAsyncTask");
		taskList.put(ZCASYNCHRONOUSTASK,"com.zoho.creator.task.ZCAsynchronousTask");
		taskList.put(EVALTRIALENDINGTASK,"com.zoho.creator.task.EvalTrialEndingTask");
		taskList.put(CODEGENERATIONTASK,"com.zoho.creator.task.CodeGenerationTask");
		taskList.put(SYNCAPPINFOTASK,"com.adventnet.zoho.platform.tasks.SyncAppInfoTask");
		taskList.put(CUSTOMEVENTEXECUTOR,"com.adventnet.appcreator.scheduler.execute.CustomEventExecutor");
		taskList.put(FORMEVENTEXECUTORTYPE1,"com.adventnet.appcreator.scheduler.execute.FormEventExecutorType1");
		taskList.put(FORMEVENTEXECUTORTYPE3,"com.adventnet.appcreator.scheduler.execute.FormEventExecutorType3");
		taskList.put(INTEGRATIONSYNCRECORDS,"com.zoho.creator.task.IntegrationSyncRecords");
		taskList.put(USERDATASYNC,"com.zoho.creator.task.RecordSyncTask");
		taskList.put(ACCOUNTMIGRATIONTASK,"com.zoho.creator.task.AccountMigrationTask");
		taskList.put(CUSTOMER_REQUESTED_DATA_TASK,"com.zoho.creator.task.CustomerRequestedDataTask");
		taskList.put(FILES_MIGRATION_TASK,"com.zoho.creator.task.FilesMigrationTask");
		
		taskList.put(CREATESCHEDULETASK,"com.zoho.creator.task.ScheduleTask");
		taskList.put(BLUEPRINTSCHEDULETASK,"com.zoho.creator.edit.blueprint.BlueprintScheduleTask");
		taskList.put(ENCRYPTIONTASK,"com.zoho.creator.task.EncryptionTask");
		taskList.put(ZIAMODEL_TASK,"com.zoho.creator.task.ZiaModelTask");
		taskList.put(PREDICTIONUPDATETASK,"com.zoho.creator.task.UpdatePredictionValueTask");
		
		// The value equals AUTONUMBERRECUPDATETASK_CLASS, not AUTONUMBERRECUPDATE_CLASS, which
		// holds a different package and class name.
		taskList.put(AUTONUMBERRECUPDATE,"com.zoho.creator.task.AutoNumberRecordUpdateTask");
		taskList.put(ZIAUPDATIONTASK,"com.zoho.creator.task.ZiaUpdationTask");
		taskList.put(RELTABLEDROPTASK,"com.zoho.creator.task.RelTableDropTask");
		// From here on, a put on taskList throws UnsupportedOperationException; the month
		// additions that follow touch only monthList.
		taskList = Collections.unmodifiableMap(taskList);
		
		// The order of these calls sets only the scan order of contains; a miss checks every
		// entry, so rearranging them changes no result.
		monthList.add(LONG_MONTH_JAN);
		monthList.add(LONG_MONTH_FEB);
		monthList.add(FEBRUARY);
		monthList.add(LONG_MONTH_MAR);
		monthList.add(LONG_MONTH_APR);
		monthList.add(LONG_MONTH_MAY);
		monthList.add(LONG_MONTH_JUN);
		monthList.add(LONG_MONTH_JULY);
		monthList.add(LONG_MONTH_AUG);
		monthList.add(AUGUST);
		monthList.add(LONG_MONTH_SEP);
		monthList.add(LONG_MONTH_OCT);
		monthList.add(LONG_MONTH_NOV);
		monthList.add(LONG_MONTH_DEC);
		monthList.add(SHORT_MONTH_JAN);
		monthList.add(SHORT_MONTH_FEB);
		monthList.add(SHORT_MONTH_MAR);
		monthList.add(SHORT_MONTH_APR);
		monthList.add(SHORT_MONTH_MAY);
		monthList.add(SHORT_MONTH_JUN);
		monthList.add(SHORT_MONTH_JULY);
		monthList.add(SHORT_MONTH_AUG);
		monthList.add(SHORT_MONTH_SEP);
		monthList.add(SHORT_MONTH_OCT);
		monthList.add(SHORT_MONTH_NOV);
		monthList.add(SHORT_MONTH_DEC);
		// After this wrap, isValidMonth reads a fixed list of 26 entries.
		monthList = Collections.unmodifiableList(monthList);
	}
	
	/**
	 * Returns the class name registered for a job-name key. getTask(RELTABLEDROPTASK) gives the
	 * same text as RELTABLEDROPTASK_CLASS, while getTask(TRANSLATIONTASK) gives null because that
	 * key was never put.
	 */
	public static String getTask(String taskClass) {
		// A null argument also returns null, since HashMap accepts a null key and none was stored;
		// matching is exact and case-sensitive, as for any String key.
		return taskList.get(taskClass); 
	}
	
	//Classes
	public static final String APPWORKFLOWEXECUTOR_CLASS = "com.adventnet.appcreator.scheduler.execute.AppWorkflowExecutor";
	/**
	 * Fully qualified class names kept as plain strings; no method in this class loads or
	 * instantiates them. Some repeat taskList values, while others, such as
	 * RECORDEVENTEXECUTOR_CLASS, have no job-name key there.
	 */
	public static final String RECORDEVENTEXECUTOR_CLASS = "com.adventnet.appcreator.scheduler.execute.RecordEventExecutor";
	public static final String CUSTOMESCHEDULEEXECUTOR_CLASS = "com.adventnet.appcreator.scheduler.execute.CustomScheduleExecutor";
	public static final String GEOCODESYNCHTASK_CLASS = "com.zoho.creator.task.GeoCodeSynchTask";
	public static final String FORMULAUPDATIONTASK_CLASS = "com.zoho.creator.task.FormulaUpdationTask";
	public static final String ZIAUPDATIONTASK_CLASS = "com.zoho.creator.task.ZiaUpdationTask";
	public static final String PREDICTIONUPDATIONTASK_CLASS = "com.zoho.creator.task.UpdatePredictionValueTask";
	public static final String BACKUPTASK_CLASS="com.zoho.creator.dmo.task.AppBackupTask";
	public static final String RESTORETASK_CLASS="com.zoho.creator.dmo.task.AppRestoreTask";
	public static final String DELUGESCRIPTIMPORTTASK_CLASS="com.zoho.creator.task.DelugeScriptImport";
	public static final String DELETEAPPLICATIONTASK_CLASS="com.zoho.creator.task.DeleteApplicationTask";
	public static final String DELETEDEVELOPERAPPLICATIONTASK_CLASS="com.zoho.creator.task.DeleteDeveloperApplicationTask";
	public static final String APPDELETIONTASK_CLASS="com.zoho.creator.dmo.task.AppDeletionTask";
	/**
	 * taskList has no entry that returns this class name, and its simple name differs from the
	 * text of TRANSLATIONTASK.
	 */
	public static final String DOTRANSLATIONTASK_CLASS="com.zoho.creator.task.DoTranslationTask";
	public static final String CREATESANDBOXTASK_CLASS="com.zoho.creator.task.CreateSandboxTask";
	public static final String TABLEDROPTASK_CLASS="com.zoho.creator.task.TableDropTask";
	public static final String FORMTABLEDROPTASK_CLASS="com.zoho.creator.task.FormTableDropTask";
	public static final String RELTABLEDROPTASK_CLASS="com.zoho.creator.task.RelTableDropTask";
	public static final String ZCASYNCHRONOUSTASK_CLASS="com.zoho.creator.task.ZCAsynchronousTask";
	public static final String EVALTRIALENDINGTASK_CLASS="com.zoho.creator.task.EvalTrialEndingTask";
	public static final String CODEGENERATIONTASK_CLASS="com.zoho.creator.task.CodeGenerationTask";
	public static final String REPORTSINTEGTASK_CLASS="com.zoho.creator.task.ReportsIntegTask";
	public static final String PAYMENTFEATUREONCOMMIT_CLASS="com.zoho.creator.task.PaymentFeatureOnCommitTask"; //No I18N
	/**
	 * Neither this nor TRIGGERWORKFLOWTASK_CLASS is a taskList value, so getTask never returns
	 * them.
	 */
	public static final String TRIGGERSCHEDULETASK_CLASS="com.zoho.creator.task.TriggerSchedulerTask";
	public static final String TRIGGERWORKFLOWTASK_CLASS="com.zoho.creator.task.TriggerWorkflowTask";
	public static final String CUSTOMEVENTEXECUTOR_CLASS="com.adventnet.appcreator.scheduler.execute.CustomEventExecutor";
	public static final String FORMEVENTEXECUTORTYPE1_CLASS="com.adventnet.appcreator.scheduler.execute.FormEventExecutorType1";
	public static final String FORMEVENTEXECUTORTYPE3_CLASS="com.adventnet.appcreator.scheduler.execute.FormEventExecutorType3";
	public static final String SIGNUPTRACKINGTASK_CLASS = "com.zoho.creator.task.SignupTrackingTask";
	public static final String PLANDOWNGRADETASK_CLASS = "com.zoho.creator.task.PlanDowngradeTask";
	public static final String DELETEWORKFLOWTASK_CLASS = "com.zoho.creator.asynctask.DeleteWorkflowHandler";
	public static final String FIELDDELETIONTASK_CLASS = "com.zoho.creator.task.FieldDeletionTask";
	public static final String RELTABLEDROPASYNCTASK_CLASS = "com.zoho.creator.asynctask.RelTableDropAsyncTask";
	public static final String REPORTSINTEGASYNCTASK_CLASS = "com.zoho.creator.asynctask.ReportsIntegAsyncTask";
	public static final String FORMTABLEDROPASYNCTASK_CLASS = "com.zoho.creator.asynctask.FormTableDropAsyncTask";
	public static final String MAILPROCESSORASYNCTASK_CLASS = "com.zoho.creator.asynctask.MailProcessorAsyncTask";
	public static final String CHECKABUSECONTENT_CLASS="com.zoho.creator.task.CheckAbuseContentTask";
	public static final String SYNCAPPINFOTASK_CLASS = "com.adventnet.zoho.platform.tasks.SyncAppInfoTask";
	
	public static final String FORM_ACTIVITY_CLASS = "com.zoho.creator.task.FormActivityTask"; //No I18N
	public static final String AUTONUMBERRECUPDATE_CLASS = "com.zoho.creator.asynctask.AutoNumberRecordsUpdate";
	public static final String DELETE_BOOLEAN_EXPR_CLASS = "com.zoho.creator.asynctask.DeleteBooleanExpression";
	public static final String PUSHNOTIFICATIONTASK_CLASS = "com.zoho.creator.task.PushNotificationTask";
	public static final String CREATESCHEDULETASK_CLASS = "com.zoho.creator.task.ScheduleTask";
	public static final String C4CREATESCHEDULETASK_CLASS = "com.zoho.creator.task.EventScheduleTask";
	public static final String BLUEPRINTSCHEDULETASK_CLASS = "com.zoho.creator.edit.blueprint.BlueprintScheduleTask";
	public static final String INTEGRATIONSYNCRECORDS_CLASS = "com.zoho.creator.task.IntegrationSyncRecords";

	/*############MARKETPLACE Integration ################*/
	public static final String MARKETOTRACKINGTASK_CLASS="com.zoho.creator.task.MarketoTrackingTask"; // No I18N	
	public static final String MARKETPLACEINSTALLTASK_CLASS="com.zoho.creator.api.marketplace.MarketPlaceInstall"; //No I18N
	
	public static final String PLATFORMPUBLISH_CLASS="com.zoho.creator.task.PlatformPublishTask"; //No i18N
	public static final String SYNCPUBLISH_CLASS="com.zoho.creator.task.SyncPublishTask"; //No i18N
	public static final String PUBLISHPACKAGE_CLASS="com.zoho.creator.task.PublishPackageTask"; //No i18N
	public static final String SANDBOXPUBLISH_CLASS="com.zoho.creator.task.SandboxPublishTask"; //No i18N
	public static final String USERDATASYNC_CLASS="com.zoho.creator.task.RecordSyncTask"; //No i18N

	public static final String NEW_SANDBOXPUBLISH_CLASS = "com.zoho.creator.task.NewSandboxPublishTask";

	public static final String NEW_SANDBOXINSTALL_CLASS = "com.zoho.creator.task.NewSandboxInstallTask";
	
	public static final String STAGECREATION_CLASS = "com.zoho.creator.task.StageCreationTask";
	
	public static final String ENVIRONMENTCREATIONCLASS = "com.zoho.creator.task.EnvironmentCreationTask";
	
	public static final String UPDATEFINALFAILURENOTIFICATION_CLASS = "com.zoho.creator.task.UpdateFinaFailureNotification"; //No I18N
	
	public static final String ADLMPUBLISHSTATUSUPDATECLASS="com.zoho.creator.task.ADLMPublishStatusUpdateTask";
	public static final String ADLMVERSIONCLEANUPCLASS="com.zoho.creator.task.ADLMVersionCleanupTask"; //No i18N
	
	public static final String ACCOUNTMIGRATIONTASK_CLASS = "com.zoho.creator.task.AccountMigrationTask";
	
	public static final String EXPORTREPORTTASK_CLASS = "com.zoho.creator.task.ExportReportTask";
	public static final String FILEDELETIONTASK_CLASS = "com.zoho.creator.task.FileDeletionTask";
	public static final String DELETEFILESTASK_CLASS = "com.zoho.creator.task.DeleteFilesTask";
	
	public static final String ENCRYPTIONTASK_CLASS = "com.zoho.creator.task.EncryptionTask";
	
	/**
	 * No job-name constant in this class pairs with this class name.
	 */
	public static final String CREATORDEVELOPERACCOUNTMIGRATION_CLASS = "com.zoho.creator.task.CreatorDeveloperAccountMigrationTask"; //No i18N
	
	public static final String CANCELEDITSUPPORTACCESSTASK_CLASS = "com.zoho.creator.task.CancelEditSupportPermissionTask"; //No i18N
	public static final String CUSTOMER_REQUESTED_DATA_TASK_CLASS  ="com.zoho.creator.task.CustomerRequestedDataTask";	 //NO I18N
	public static final String AUTONUMBERRECUPDATETASK_CLASS = "com.zoho.creator.task.AutoNumberRecordUpdateTask";
	public static final String PATCHMIGRATIONTASK_CLASS = "com.zoho.creator.task.PatchMigrationTask";
	public static final String PUBLISHTOCLIENTSTASK_CLASS = "com.zoho.creator.task.PublishToClientsTask"; //No I18N
	public static final String FILES_MIGRATION_TASK_CLASS  ="com.zoho.creator.task.FilesMigrationTask";	 //NO I18N
	public static final String SUPERADMINCHANGETASK_CLASS = "com.zoho.creator.task.SuperAdminChangeTask";
	
	public static final String BULK_READ_TASK_CLASS="com.zoho.creator.task.BulkReadTask"; // No I18N
	public static final String BULK_READ_FILE_DELETION_TASK_CLASS = "com.zoho.creator.task.BulkReadFileDeletionTask"; // No I18N
	public static final String ACCOUNT_BACKUP_TASK_CLASS = "com.zoho.creator.dmo.task.AccountBackupTask"; // No I18N
	public static final String ACCOUNT_RESTORE_TASK_CLASS = "com.zoho.creator.dmo.task.AccountRestoreTask"; // No I18N
	public static final String ACCOUNT_BACKUP_DELETE_TASK_CLASS = "com.zoho.creator.dmo.task.AccountBackupDeleteTask";
	public static final String APP_BACKUP_DELETE_TASK_CLASS = "com.zoho.creator.dmo.task.AppBackupDeleteTask";
	
	public static final String ZIAMODELDATASYNC_CLASS = "com.zoho.creator.task.ZiaModelRecordSyncTask";	//No I18N
	public static final String ZIAMODELTASK_CLASS = "com.zoho.creator.task.ZiaModelTask";	//No I18N
	public static final String ZIA_OD_TRAIN_CLASS = "com.zoho.creator.task.ZiaODTrainTask"; //No I18N
	public static final String ZIA_OCR_TRAIN_CLASS = "com.zoho.creator.task.ZiaOCRTrainTask"; //No I18N
	
	public static final String ZOHO_ONE_INSTALL_NOTIFICATION_TASK_CLASS="com.zoho.creator.api.marketplace.ZohoOneInstallNotification";
	/**
	 * The job names LICENSETASK_OP and OP_NOTIFICATION_BANNER_TASK below go with these class names
	 * but are not taskList keys, so getTask(LICENSETASK_OP) returns null.
	 */
	public static final String LICENSE_VALIDATOR_CLASS = "com.zoho.creator.license.LicenseScheduler";
	
	public static final String OP_NOTIFICATION_BANNER_CLASS ="com.zoho.creator.onpremise.banner.OpNotificationBannerTask"; //No I18N
	
	public static final String FORMWFMIGRATIONTASK_CLASS = "com.zoho.creator.task.FormWFMigrationTask";
	
	public static final String LICENSETASK_OP = "LicenseTask";
	
	public static final String OP_NOTIFICATION_BANNER_TASK = "OpBannerTask";
	
	public static final String SERVICESCRIPTINVALIDATIONTASK_CLASS = "com.zoho.creator.task.ServiceScriptInvalidationTask";
	
	/**
	 * Pairs by name with WORKAPPRECORDADDITIONTASK above; like
	 * SERVICESCRIPTINVALIDATIONTASK_CLASS, it is reachable only as this constant and not through
	 * getTask.
	 */
	public static final String WORKAPPRECORDADDITIONTASK_CLASS = "com.zoho.creator.task.WorkAppRecordAdditionTask";

}
