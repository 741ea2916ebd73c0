/*
 * Holds the scheduler's fixed values: schedule units and frequencies, month and weekday names,
 * enable and disable codes, job kinds, timeouts, and pairs of task names with fully qualified task
 * class names. Only two private tables back any logic: a map from task name to class name, read by
 * getTask, and a list of accepted month spellings, read by isValidMonth. Static initializers fill
 * both tables when the class is first initialized and then replace each with an unmodifiable view.
 * getStatusScript turns the numeric enable and disable codes into their script words.
 */
package com.adventnet.appcreator.scheduler.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every member is static and the class keeps no per-instance state. No setup call is needed before
 * a lookup, because class initialization, including both static blocks, finishes before any static
 * method here can run.
 */
public class ScheduleConstants {

	/**
	 * Three distinct codes, 1 to 3, for the record operation an event is tied to, so add, edit and
	 * delete can never be mistaken for one another.
	 */
	public static final int FOR_RECORD_ADD = 1, FOR_RECORD_EDIT = 2, FOR_RECORD_DELETE = 3;
	/**
	 * The unit names and DAILY and WEEKLY start with a capital letter, while MONTHLY and YEARLY
	 * are lower case. An exact equals comparison against any of them must use the same casing,
	 * since String.equals is case-sensitive.
	 */
	public static final String HOURS = "Hours";
	public static final String MINUTES = "Minutes";
	public static final String SECONDS = "Seconds";
	public static final String MONTHLY = "monthly";
	public static final String YEARLY = "yearly";
	public static final String DAILY = "Daily";
	public static final String WEEKLY = "Weekly";
	/**
	 * These hold the same strings as the LONG_MONTH_ constants below, so either set fits where a
	 * full lower-case month name is expected.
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
	 * Weekday names are lower case, and no method in this class checks a string against them the
	 * way isValidMonth checks months.
	 */
	public static final String MONDAY = "monday";
	public static final String TUESDAY = "tuesday";
	public static final String WEDNESDAY = "wednesday";
	public static final String THURSDAY = "thursday";
	public static final String FRIDAY = "friday";
	public static final String SATURDAY = "saturday";
	public static final String SUNDAY = "sunday";

	/**
	 * The static block at the end of the class adds these full names to monthList first.
	 * LONG_MONTH_MAY and SHORT_MONTH_MAY share the value "may", so that spelling sits in the list
	 * twice, which does not change what isValidMonth accepts.
	 */
	public static final String LONG_MONTH_JAN = "january";
	public static final String LONG_MONTH_FEB = "february";
	public static final String LONG_MONTH_MAR = "march";
	public static final String LONG_MONTH_APR = "april";
	public static final String LONG_MONTH_MAY = "may";
	public static final String LONG_MONTH_JUN = "june";
	public static final String LONG_MONTH_JULY = "july";
	public static final String LONG_MONTH_AUG = "august";
	public static final String LONG_MONTH_SEP = "september";
	public static final String LONG_MONTH_OCT = "october";
	public static final String LONG_MONTH_NOV = "november";
	public static final String LONG_MONTH_DEC = "december";

	/**
	 * These are the three-letter forms. For example "sep" is accepted but "sept" is not, because
	 * isValidMonth matches whole strings only.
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
	 * Starts as a mutable ArrayList so the static block at the end can fill it, and that block
	 * then swaps in an unmodifiable view, which is why the field is not final. The block must stay
	 * below this declaration so the list already exists when it is filled.
	 */
	private static List<String> monthList = new ArrayList<String>();

	/**
	 * Numeric status codes read by getStatusScript: 1 yields ENABLE_SCHEDULE and 0 yields
	 * DISABLE_SCHEDULE.
	 */
	public static final Integer ENABLE_SCHEDULE_OP = 1;

	public static final Integer DISABLE_SCHEDULE_OP = 0;

	/**
	 * getStatusScript returns only these two strings or null.
	 */
	public static final String ENABLE_SCHEDULE = "enable";

	public static final String DISABLE_SCHEDULE = "disable";

	public static final String SCHDULER_ADDON_KEY = "scheduler";

	/**
	 * Activation uses 0 for active and -1 for inactive, so 0 means the opposite here from
	 * DISABLE_SCHEDULE_OP, and the two pairs must not be swapped for each other.
	 */
	public static final Integer SCHEDULER_ACTIVATE = 0;

	public static final Integer SCHEDULER_DEACTIVATE = -1;

	/**
	 * Written in hex but equal to plain 3 and 4, so they do not overlap the 0 and 1 codes above.
	 */
	public static final int SCHEDULER_ENABLE = 0x0003;
	public static final int SCHEDULER_DISABLE = 0x0004;

	//SCHEDULE JOB TYPE - Specifies when the job runs
	public static final String ONETIME_JOB = "OneTimeJob";
	/**
	 * Job kinds are compared as exact strings. Only ONETIME_JOB carries a Job suffix, so
	 * "PeriodicJob" would not match PERIODIC_JOB.
	 */
	public static final String PERIODIC_JOB = "Periodic";
	public static final String CALENDAR_JOB = "Calendar";

	/**
	 * All three timeouts share one unit that this class does not fix. LARGE_TASK_TIMEOUT is six
	 * times the default (1800 = 6 × 300), and MAX_TIMEOUT holds -1, the only negative value of the
	 * three.
	 */
	public static final int DEFAULT_TRANS_TIMEOUT = 300;
	public static final int LARGE_TASK_TIMEOUT = 1800;
	public static final int MAX_TIMEOUT = -1;

	/**
	 * Maps a task name to the fully qualified name of the class that implements it, and getTask is
	 * its only reader. Like monthList, it is filled once and then replaced by an unmodifiable
	 * view, so it is not final.
	 */
	private static Map<String, String> taskList = new HashMap<String, String>();

	static {

		// Keys are literal strings equal to the task-name constants declared below, for example
		// "GeoCodeSynch" equals GEOCODESYNCHTASK, and the values repeat the *_CLASS literals.
		// Neither side references those constants, so renaming a task or a class means editing
		// both places by hand. A second put with the same key would replace the earlier class, so
		// each key must appear once.
		taskList.put("GeoCodeSynch", "com.zoho.creator.task.GeoCodeSynchTask");

		taskList.put("FormulaUpdationTask", "com.zoho.creator.task.FormulaUpdationTask");

		taskList.put("ReportsIntegAsyncTask", "com.zoho.creator.asynctask.ReportsIntegAsyncTask");

		taskList.put("MailProcessorAsyncTask", "com.zoho.creator.asynctask.MailProcessorAsyncTask");

		taskList.put("ReportsIntegTask", "com.zoho.creator.task.ReportsIntegTask");

		taskList.put("PaymentFeatureOnCommitTask", "com.zoho.creator.task.PaymentFeatureOnCommitTask");

		taskList.put("AppBackupTask", "com.zoho.creator.dmo.task.AppBackupTask");

		taskList.put("AppRestoreTask", "com.zoho.creator.dmo.task.AppRestoreTask");

		taskList.put("DelugeScriptImportTask", "com.zoho.creator.task.DelugeScriptImport");

		taskList.put("AppDeletionTask", "com.zoho.creator.dmo.task.AppDeletionTask");

		taskList.put("DeleteWorkflowAsyncTask", "com.zoho.creator.asynctask.DeleteWorkflowHandler");

		taskList.put("FieldDeletionTask", "com.zoho.creator.task.FieldDeletionTask");

		taskList.put("FormTableDropAsyncTask", "com.zoho.creator.asynctask.FormTableDropAsyncTask");

		taskList.put("RelTableDropAsyncTask", "com.zoho.creator.asynctask.RelTableDropAsyncTask");

		taskList.put("ZCAsynchronousTask", "com.zoho.creator.task.ZCAsynchronousTask");

		taskList.put("EvalTrialEndingTask", "com.zoho.creator.task.EvalTrialEndingTask");

		taskList.put("CodeGenerationTask", "com.zoho.creator.task.CodeGenerationTask");

		taskList.put("SyncAppInfoTask", "com.adventnet.zoho.platform.tasks.SyncAppInfoTask");

		// The three executor keys map to classes that are also named by CUSTOMEVENTEXECUTOR_CLASS,
		// FORMEVENTEXECUTORTYPE1_CLASS and FORMEVENTEXECUTORTYPE3_CLASS, so the two places must
		// stay equal.
		taskList.put("CustomEventExecutor", "com.adventnet.appcreator.scheduler.execute.CustomEventExecutor");

		taskList.put("FormEventExecutorType1", "com.adventnet.appcreator.scheduler.execute.FormEventExecutorType1");

		taskList.put("FormEventExecutorType3", "com.adventnet.appcreator.scheduler.execute.FormEventExecutorType3");

		taskList.put("IntegrationSyncRecords", "com.zoho.creator.task.IntegrationSyncRecords");

		// The key "UserDataSync" maps to a class with a different simple name. A task name
		// therefore cannot be derived from its class name, and this map is the only link between
		// the two.
		taskList.put("UserDataSync", "com.zoho.creator.task.RecordSyncTask");

		taskList.put("AccountMigrationTask", "com.zoho.creator.task.AccountMigrationTask");

		taskList.put("CustomerRequestedDataTask", "com.zoho.creator.task.CustomerRequestedDataTask");

		taskList.put("FilesMigrationTask", "com.zoho.creator.task.FilesMigrationTask");

		taskList.put("ScheduleTask", "com.zoho.creator.task.ScheduleTask");

		taskList.put("BlueprintScheduleTask", "com.zoho.creator.edit.blueprint.BlueprintScheduleTask");

		taskList.put("EncryptionTask", "com.zoho.creator.task.EncryptionTask");

		taskList.put("ZiaModelTask", "com.zoho.creator.task.ZiaModelTask");

		// The value equals PREDICTIONUPDATIONTASK_CLASS, whose simple name also differs from the
		// key.
		taskList.put("PredictionUpdationTask", "com.zoho.creator.task.UpdatePredictionValueTask");

		// The value equals AUTONUMBERRECUPDATETASK_CLASS, not AUTONUMBERRECUPDATE_CLASS, although
		// the key equals AUTONUMBERRECUPDATE. So getTask(AUTONUMBERRECUPDATE) returns the class in
		// the task package.
		taskList.put("AutoNumberRecordsUpdate", "com.zoho.creator.task.AutoNumberRecordUpdateTask");

		taskList.put("ZiaUpdationTask", "com.zoho.creator.task.ZiaUpdationTask");
		taskList.put("RelTableDropTask", "com.zoho.creator.task.RelTableDropTask");

		// The wrap happens only after every put, so the puts above succeed. After it, any put on
		// the view throws UnsupportedOperationException, and because the HashMap reference is
		// overwritten, nothing keeps write access to the table.
		taskList = Collections.unmodifiableMap(taskList);

	}

	/**
	 * These are task-name constants, and only those equal to a key in taskList resolve through
	 * getTask. MONEYTRANSACTIONTASK just below is not a key, so getTask(MONEYTRANSACTIONTASK)
	 * returns null.
	 */
	public static final String GEOCODESYNCHTASK = "GeoCodeSynch";

	public static final String MONEYTRANSACTIONTASK = "MoneyTransaction";

	public static final String FORMULAUPDATIONTASK = "FormulaUpdationTask";

	public static final String ZIAUPDATIONTASK = "ZiaUpdationTask";

	public static final String PREDICTIONUPDATETASK = "PredictionUpdationTask";

	public static final String REPORTSINTEGASYNCTASK = "ReportsIntegAsyncTask";

	public static final String APP_BACKUP_TASK = "AppBackupTask";

	public static final String APP_RESTORE_TASK = "AppRestoreTask";

	public static final String DELUGESCRIPTIMPORTTASK = "DelugeScriptImportTask";

	public static final String APPDELETIONTASK = "AppDeletionTask";

	public static final String DELETEWORKFLOWTASK = "DeleteWorkflowAsyncTask";

	public static final String MAILPROCESSORASYNCTASK = "MailProcessorAsyncTask";

	public static final String FIELDDELETIONTASK = "FieldDeletionTask";

	/**
	 * TABLEDROPTASK and FORMTABLEDROPTASK have no entry in taskList. Only the two Async names and
	 * RELTABLEDROPTASK do.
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

	public static final String SYNCAPPINFOTASK = "SyncAppInfoTask";

	public static final String CUSTOMEVENTEXECUTOR = "CustomEventExecutor";

	public static final String FORMEVENTEXECUTORTYPE1 = "FormEventExecutorType1";

	public static final String FORMEVENTEXECUTORTYPE3 = "FormEventExecutorType3";

	/**
	 * FORMSTARTTIMETASK and FORMENDTIMETASK are not keys in taskList, so getTask returns null for
	 * them.
	 */
	public static final String FORMSTARTTIMETASK = "FormStartTimeTask";

	public static final String FORMENDTIMETASK = "FormEndTimeTask";

	public static final String AUTONUMBERRECUPDATE = "AutoNumberRecordsUpdate";

	public static final String TRIGGERINTEGRATIONTASK = "TriggerIntegrationTask";

	public static final String PAYMENTFEATUREONCOMMIT = "PaymentFeatureOnCommitTask";

	public static final String DELETE_BOOLEAN_EXPR = "DeleteBooleanExpression";

	public static final String TRANSLATIONTASK = "TranslationTask";

	public static final String CREATESANDBOXTASK = "CreateSandboxTask";

	public static final String ABUSECONTENTCHECK = "AbuseContentCheck";

	public static final String SIGNUPTRACKINGTASK = "SignupTrackingTask";

	public static final String PLANDOWNGRADETASK = "PlanDowngradeTask";

	public static final String PUSHNOTIFICATIONTASK = "PushNotificationTask";

	public static final String INTEGRATIONSYNCRECORDS = "IntegrationSyncRecords";

	public static final String MARKETOTRACKINGTASK = "MarketoTrackingTask";
	
	public static final String MARKETPLACEINSTALL = "MarketPlaceInstallTask";

	public static final String PLATFORMPUBLISH = "PlatformPublishTask";

	public static final String SYNCPUBLISHTOIDE = "SyncPublishTask";

	public static final String SANDBOXPUBLISH = "SandboxPublishTask";
	
	public static final String NEWSANDBOXPUBLISH = "NewSandboxPublishTask";
	
	public static final String NEWSANDBOXINSTALL = "NewSandboxInstallTask";

	public static final String STAGE2INSTALL = "Stage2InstallTask";

	public static final String STAGECREATION = "StageCreationTask";
	
	public static final String ENVIRONMENTCREATIONTASK = "EnvironmentCreationTask";

	public static final String UPDATEFINALFAILURENOTIFICATIONTASK = "UpdateFinalNotification";

	public static final String ADLMPUBLISHSTATUSUPDATETASK = "ADLMPublishStatusUpdateTask";

	public static final String ADLMVERSIONCLEANUPTASK = "ADLMVersionCleanupTask";
	
	public static final String SERVICE_INSTALL = "ServiceInstallTask";

	public static final String PUBLISHPACKAGE = "PublishPackageTask";

	public static final String USERDATASYNC = "UserDataSync";

	public static final String ACCOUNTMIGRATIONTASK = "AccountMigrationTask";

	/**
	 * The value "ScheduleTask" is the key that getTask resolves to CREATESCHEDULETASK_CLASS.
	 * C4CREATESCHEDULETASK, below it, is not a key.
	 */
	public static final String CREATESCHEDULETASK = "ScheduleTask";

	public static final String BLUEPRINTSCHEDULETASK = "BlueprintScheduleTask";

	public static final String C4CREATESCHEDULETASK = "C4ScheduleTask";

	public static final String EXPORTREPORTTASK = "ExportReportTask";

	public static final String FILEDELETIONTASK = "FileDeletionTask";

	public static final String DELETEFILESTASK = "DeleteFilesTask";

	public static final String ENCRYPTIONTASK = "EncryptionTask";

	public static final String CUSTOMER_REQUESTED_DATA_TASK = "CustomerRequestedDataTask";

	public static final String FILES_MIGRATION_TASK = "FilesMigrationTask";

	public static final String REINTSERVICEAPIUSAGEVALUETASK = "ReIntServiceApiUsageValueTask";

	public static final String ANDROIDCODESIGNASYNCTASK = "AndroidCodeSignAsyncTask";

	public static final String IOSCODESIGNASYNCTASK = "iOSCodeSignAsyncTask";

	public static final String CANCELEDITSUPPORTACCESSTASK = "CancelEditSupportPermissionTask";
	
	public static final String SUPERADMINCHANGETASK = "SuperAdminChangeTask";
	
	public static final String ZOHOONEINSTALLNOTIFICATIONTASK = "ZohoOneInstallNotificationTask";

	public static final String EMAIL_NOTIFICATION_TASK = "EmailNotificationTask";

	public static final String PUBLIC_DB_DATA_DELETION_TASK = "PublicDBDataDeletionTask";

	public static final String USER_DB_DATA_DELETION_TASK = "UserDBDataDeletionTask";

	public static final String REVERT_ACCESS_STATUS_TASK = "RevertAccessStatusTask";

	public static final String IAM_CLOSE_ACCOUNT_TASK = "IAMCloseAccountTask";
	
	public static final String BULK_READ_TASK = "BulkReadTask";
	
	public static final String BULK_READ_FILE_DELETION_TASK = "BulkReadFileDeletionTask";
	
	public static final String ACCOUNT_BACKUP_TASK = "AccountBackupTask";

	public static final String ACCOUNT_RESTORE_TASK = "AccountRestoreTask";
	
	public static final String ACCOUNT_BACKUP_DELETE_TASK = "AccountBackupDeleteTask";

	public static final String APP_BACKUP_DELETE_TASK = "AppBackupDeleteTask";

	public static final String ACCOUNT_APP_DELETION_TASK = "AccountAppDeletionTask";

	public static final String ACCOUNT_DATA_DELETION_TASK = "AccountDataDeletionTask";

	/**
	 * Of this group of model names, only ZIAMODEL_TASK is a key in taskList, so getTask returns
	 * null for the rest.
	 */
	public static final String ZIAMODELDATASYNC = "ZiaModelDataSync";

	public static final String ZIAMODEL_TASK = "ZiaModelTask";

	public static final String ZIA_OD_MODEL_TASK = "ZiaODModelTask";

	public static final String ZIA_OCR_MODEL_TASK = "ZiaOCRModelTask";

	public static final String ZIA_PRECCTION_MODEL_TASK = "ZiaPredictionModelTask";

	public static final String SERVICESCRIPTINVALIDATIONTASK = "ServiceScriptInvalidationTask";
	
	public static final String FORMWFMIGRATIONTASK = "FormWFMigrationTask";

	public static final String WORKAPPRECORDADDITIONTASK = "WorkAppRecordAdditionTask";

	public static final String C4C5PDFTASK = "ExportAccessDetailsTask";

	/**
	 * No task name in taskList maps to these three executor class names. Code that needs them must
	 * use these constants directly rather than getTask.
	 */
	public static final String APPWORKFLOWEXECUTOR_CLASS = "com.adventnet.appcreator.scheduler.execute.AppWorkflowExecutor";

	public static final String RECORDEVENTEXECUTOR_CLASS = "com.adventnet.appcreator.scheduler.execute.RecordEventExecutor";

	public static final String CUSTOMESCHEDULEEXECUTOR_CLASS = "com.adventnet.appcreator.scheduler.execute.CustomScheduleExecutor";

	/**
	 * Pairs a task name with its class, but neither appears in taskList.
	 */
	public static final String MARK_UPDATE_TASK = "MarkUpdateTask";
	public static final String MARK_UPDATE_TASK_CLASS = "com.zoho.creator.customapps.marketplace.schedule.MarkUpdateTask";
	/**
	 * The class-name constants that taskList also stores are repeated there as literals, so the
	 * two copies must be kept equal by hand.
	 */
	public static final String GEOCODESYNCHTASK_CLASS = "com.zoho.creator.task.GeoCodeSynchTask";
	public static final String FORMULAUPDATIONTASK_CLASS = "com.zoho.creator.task.FormulaUpdationTask";
	public static final String ZIAUPDATIONTASK_CLASS = "com.zoho.creator.task.ZiaUpdationTask";
	public static final String PREDICTIONUPDATIONTASK_CLASS = "com.zoho.creator.task.UpdatePredictionValueTask";
	public static final String APP_BACKUP_TASK_CLASS = "com.zoho.creator.dmo.task.AppBackupTask";
	public static final String APP_RESTORE_TASK_CLASS = "com.zoho.creator.dmo.task.AppRestoreTask";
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
	public static final String SIGNUPTRACKINGTASK_CLASS = "com.zoho.creator.task.SignupTrackingTask";
	public static final String PLANDOWNGRADETASK_CLASS = "com.zoho.creator.task.PlanDowngradeTask";
	public static final String DELETEWORKFLOWTASK_CLASS = "com.zoho.creator.asynctask.DeleteWorkflowHandler";
	public static final String FIELDDELETIONTASK_CLASS = "com.zoho.creator.task.FieldDeletionTask";
	public static final String RELTABLEDROPASYNCTASK_CLASS = "com.zoho.creator.asynctask.RelTableDropAsyncTask";
	public static final String REPORTSINTEGASYNCTASK_CLASS = "com.zoho.creator.asynctask.ReportsIntegAsyncTask";
	public static final String FORMTABLEDROPASYNCTASK_CLASS = "com.zoho.creator.asynctask.FormTableDropAsyncTask";
	public static final String MAILPROCESSORASYNCTASK_CLASS = "com.zoho.creator.asynctask.MailProcessorAsyncTask";
	public static final String CHECKABUSECONTENT_CLASS = "com.zoho.creator.task.CheckAbuseContentTask";
	public static final String SYNCAPPINFOTASK_CLASS = "com.adventnet.zoho.platform.tasks.SyncAppInfoTask";
	/**
	 * This asynctask-package class is not what getTask returns for AUTONUMBERRECUPDATE. The map
	 * stores AUTONUMBERRECUPDATETASK_CLASS under that key.
	 */
	public static final String AUTONUMBERRECUPDATE_CLASS = "com.zoho.creator.asynctask.AutoNumberRecordsUpdate";
	public static final String DELETE_BOOLEAN_EXPR_CLASS = "com.zoho.creator.asynctask.DeleteBooleanExpression";
	public static final String PUSHNOTIFICATIONTASK_CLASS = "com.zoho.creator.task.PushNotificationTask";
	public static final String CREATESCHEDULETASK_CLASS = "com.zoho.creator.task.ScheduleTask";
	/**
	 * Points to a class whose simple name, EventScheduleTask, differs from its task name
	 * "C4ScheduleTask".
	 */
	public static final String C4CREATESCHEDULETASK_CLASS = "com.zoho.creator.task.EventScheduleTask";
	public static final String BLUEPRINTSCHEDULETASK_CLASS = "com.zoho.creator.edit.blueprint.BlueprintScheduleTask";
	public static final String INTEGRATIONSYNCRECORDS_CLASS = "com.zoho.creator.task.IntegrationSyncRecords";
	public static final String MARKETOTRACKINGTASK_CLASS = "com.zoho.creator.task.MarketoTrackingTask";
	public static final String MARKETPLACEINSTALLTASK_CLASS = "com.zoho.creator.api.marketplace.MarketPlaceInstall";
	public static final String PLATFORMPUBLISH_CLASS = "com.zoho.creator.task.PlatformPublishTask";
	public static final String SYNCPUBLISH_CLASS = "com.zoho.creator.task.SyncPublishTask";
	public static final String PUBLISHPACKAGE_CLASS = "com.zoho.creator.task.PublishPackageTask";
	public static final String SANDBOXPUBLISH_CLASS = "com.zoho.creator.task.SandboxPublishTask";

	/**
	 * Equals the value taskList stores under USERDATASYNC.
	 */
	public static final String USERDATASYNC_CLASS = "com.zoho.creator.task.RecordSyncTask";
	
	public static final String NEW_SANDBOXPUBLISH_CLASS = "com.zoho.creator.task.NewSandboxPublishTask";
	public static final String NEW_SANDBOXINSTALL_CLASS = "com.zoho.creator.task.NewSandboxInstallTask";
	public static final String STAGE2_INSTALL_CLASS = "com.zoho.creator.task.Stage2InstallTask";
	public static final String STAGECREATION_CLASS  = "com.zoho.creator.task.StageCreationTask";
	public static final String ENVIRONMENTCREATIONCLASS  = "com.zoho.creator.task.EnvironmentCreationTask";
	public static final String UPDATEFINALFAILURENOTIFICATION_CLASS = "com.zoho.creator.task.UpdateFinaFailureNotification";
	public static final String ADLMPUBLISHSTATUSUPDATECLASS = "com.zoho.creator.task.ADLMPublishStatusUpdateTask";
	public static final String ADLMVERSIONCLEANUPCLASS = "com.zoho.creator.task.ADLMVersionCleanupTask";
	public static final String SERVICE_INSTALL_CLASS = "com.zoho.creator.task.ServiceInstallTask";
	public static final String ACCOUNTMIGRATIONTASK_CLASS = "com.zoho.creator.task.AccountMigrationTask";
	public static final String EXPORTREPORTTASK_CLASS = "com.zoho.creator.task.ExportReportTask";
	public static final String FILEDELETIONTASK_CLASS = "com.zoho.creator.task.FileDeletionTask";
	public static final String DELETEFILESTASK_CLASS = "com.zoho.creator.task.DeleteFilesTask";
	public static final String ENCRYPTIONTASK_CLASS = "com.zoho.creator.task.EncryptionTask";
	public static final String CREATORDEVELOPERACCOUNTMIGRATION_CLASS = "com.zoho.creator.task.CreatorDeveloperAccountMigrationTask";
	public static final String CANCELEDITSUPPORTACCESSTASK_CLASS = "com.zoho.creator.task.CancelEditSupportPermissionTask";
	public static final String CUSTOMER_REQUESTED_DATA_TASK_CLASS = "com.zoho.creator.task.CustomerRequestedDataTask";
	public static final String AUTONUMBERRECUPDATETASK_CLASS = "com.zoho.creator.task.AutoNumberRecordUpdateTask";
	public static final String PATCHMIGRATIONTASK_CLASS = "com.zoho.creator.task.PatchMigrationTask";
	public static final String PUBLISHTOCLIENTSTASK_CLASS = "com.zoho.creator.task.PublishToClientsTask";
	public static final String FILES_MIGRATION_TASK_CLASS = "com.zoho.creator.task.FilesMigrationTask";
	public static final String SUPERADMINCHANGETASK_CLASS = "com.zoho.creator.task.SuperAdminChangeTask";
	public static final String EMAIL_NOTIFICATION_TASK_CLASS = "com.zoho.creator.authorization.account.deletion.schedule.EmailNotificationTask";
	public static final String PUBLIC_DB_DATA_DELETION_TASK_CLASS = "com.zoho.creator.authorization.account.deletion.schedule.PublicDBDataDeletionTask";
	public static final String USER_DB_DATA_DELETION_TASK_CLASS = "com.zoho.creator.authorization.account.deletion.schedule.UserDBDataDeletionTask";
	public static final String REVERT_ACCESS_STATUS_TASK_CLASS = "com.zoho.creator.authorization.account.deletion.schedule.RevertAccessStatusTask";
	public static final String IAM_CLOSE_ACCOUNT_TASK_CLASS = "com.zoho.creator.authorization.account.deletion.schedule.IAMCloseAccountTask";
	
	public static final String BULK_READ_TASK_CLASS = "com.zoho.creator.task.BulkReadTask";
	public static final String BULK_READ_FILE_DELETION_TASK_CLASS = "com.zoho.creator.task.BulkReadFileDeletionTask";
	
	public static final String ACCOUNT_BACKUP_TASK_CLASS = "com.zoho.creator.dmo.task.AccountBackupTask";
	public static final String ACCOUNT_RESTORE_TASK_CLASS = "com.zoho.creator.dmo.task.AccountRestoreTask";
	public static final String ACCOUNT_BACKUP_DELETE_TASK_CLASS = "com.zoho.creator.dmo.task.AccountBackupDeleteTask";
	public static final String APP_BACKUP_DELETE_TASK_CLASS = "com.zoho.creator.dmo.task.AppBackupDeleteTask";
	public static final String ACCOUNT_APP_DELETION_TASK_CLASS = "com.zoho.creator.dmo.task.AccountAppDeletionTask";
	public static final String ACCOUNT_DATA_DELETION_TASK_CLASS = "com.zoho.creator.dmo.task.AccountDataDeletionTask";
	public static final String ZIAMODELDATASYNC_CLASS = "com.zoho.creator.task.ZiaModelRecordSyncTask";
	public static final String ZIAMODELTASK_CLASS = "com.zoho.creator.task.ZiaModelTask";
	public static final String ZIA_OD_TRAIN_CLASS = "com.zoho.creator.task.ZiaODTrainTask";
	public static final String ZIA_OCR_TRAIN_CLASS = "com.zoho.creator.task.ZiaOCRTrainTask";
	public static final String ZIA_PREDICTION_TRAIN_CLASS = "com.zoho.creator.task.ZiaPredictionTrainTask";
	public static final String ZOHO_ONE_INSTALL_NOTIFICATION_TASK_CLASS = "com.zoho.creator.api.marketplace.ZohoOneInstallNotification";
	/**
	 * LICENSE_VALIDATOR_CLASS and OP_NOTIFICATION_BANNER_CLASS pair with the task names
	 * LICENSETASK_OP and OP_NOTIFICATION_BANNER_TASK below. None of these four values is in
	 * taskList.
	 */
	public static final String LICENSE_VALIDATOR_CLASS = "com.zoho.creator.license.LicenseScheduler";
	public static final String OP_NOTIFICATION_BANNER_CLASS = "com.zoho.creator.onpremise.banner.OpNotificationBannerTask";
	public static final String FORMWFMIGRATIONTASK_CLASS = "com.zoho.creator.task.FormWFMigrationTask";

	/**
	 * On-Premise Specific Constants
	 */
	public static final String LICENSETASK_OP = "LicenseTask";
	public static final String OP_NOTIFICATION_BANNER_TASK = "OpBannerTask";

	public static final String SERVICESCRIPTINVALIDATIONTASK_CLASS = "com.zoho.creator.task.ServiceScriptInvalidationTask";

	public static final String WORKAPPRECORDADDITIONTASK_CLASS = "com.zoho.creator.task.WorkAppRecordAdditionTask";

	public static final String C4C5PDFTASK_CLASS = "com.zoho.creator.authorization.migration.ExportAccessDetailsTask";

	/**
	 * Returns true only for an exact, case-sensitive match against the 24 entries added at the end
	 * of the class. For example "march" and "mar" pass, while "March", "MAR" and " mar" fail. A
	 * null month gives false, since List.contains compares with equals and the list holds no null
	 * entry.
	 */
	public static boolean isValidMonth(String month) {
		return monthList.contains(month);
	}

	/**
	 * Maps 1 to "enable", 0 to "disable", and any other value to null, so callers must handle a
	 * null result. The == compares Integer references without unboxing, so a null Status returns
	 * null instead of throwing. Values boxed by autoboxing or Integer.valueOf come from the
	 * Integer cache for 0 and 1, so they are the same objects as the constants and match.
	 */
	public static String getStatusScript(Integer Status) {
		if (Status == ENABLE_SCHEDULE_OP) {
			return ENABLE_SCHEDULE;
		}
		else if (Status == DISABLE_SCHEDULE_OP) {
			return DISABLE_SCHEDULE;
		}
		return null;
	}

	/**
	 * This method returns the task class name from task name
	 * 
	 * @param taskName
	 *            - Name of the task
	 * @return - Task class name
	 */

	public static String getTask(String taskName) {
		// Looks the name up in taskList. An unknown name, a name declared above but never
		// registered, or null all give null, because a map lookup returns null for an absent key.
		// The result is a class name string, not a loaded class.
		return taskList.get(taskName);
	}

	static {
		// Runs after every other static initializer, once monthList's ArrayList exists. It adds
		// the full names and then the short ones, 24 entries in all.
		monthList.add(LONG_MONTH_JAN);
		monthList.add(LONG_MONTH_FEB);
		monthList.add(LONG_MONTH_MAR);
		monthList.add(LONG_MONTH_APR);
		monthList.add(LONG_MONTH_MAY);
		monthList.add(LONG_MONTH_JUN);
		monthList.add(LONG_MONTH_JULY);
		monthList.add(LONG_MONTH_AUG);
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
		// From here on the list is read-only, and isValidMonth only reads it.
		monthList = Collections.unmodifiableList(monthList);
	}
}
