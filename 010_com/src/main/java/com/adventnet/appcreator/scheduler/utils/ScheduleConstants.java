/*
 * Holds the scheduler's shared constants: record-event and enable/disable codes, unit and period
 * words, month and day names, task identifiers with the fully qualified class-name strings paired
 * to them, timeouts and key strings. Two lookups read static collections that are filled once
 * during class initialization and then wrapped as read-only views. isValidMonth checks a string
 * against twelve long and twelve short month names, and getTask maps a registered task identifier
 * to its class-name string. getStatusScript turns an operation code into its word, and the nested
 * ScheduleCalendarRepetition enum converts between integer repetition codes and named repetitions,
 * falling back to ONCE.
 */
package com.adventnet.appcreator.scheduler.utils;

import com.zoho.creator.authorization.migration.oldsharemigration.C5C6MigrationTask;
import com.zoho.creator.authz.accountdeletion.task.EarthAccountDeletionTask;
import com.zoho.creator.authz.accountdeletion.task.MoonAccountDeletionTask;
import com.zoho.creator.authz.internal.task.BulkPortalUserImportTask;
import com.zoho.creator.customapps.marketplace.schedule.NotifyUpdateToClientTask;
import com.zoho.creator.task.OrgAccountMigrationTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScheduleConstants
{
	/**
	 * These record-event codes are compile-time constants, like every literal-valued static final
	 * here, so classes compiled against them hold their own copies of the values and must be
	 * recompiled if a number or string here changes.
	 */
	public static final int FOR_RECORD_ADD=1;
	public static final int FOR_RECORD_EDIT=2;
	public static final int FOR_RECORD_DELETE=3;
	/**
	 * The unit words are capitalized ("Hours", not "hours"), and String.equals is case-sensitive,
	 * so any exact comparison against these must match that case.
	 */
	public static final String HOURS = "Hours";
	public static final String MINUTES = "Minutes";
	public static final String SECONDS = "Seconds";
	
	/**
	 * The period words do not share one case style: MONTHLY and YEARLY are lower case while DAILY
	 * and WEEKLY on the next line are capitalized, so "daily".equals(DAILY) is false.
	 */
	public static final String MONTHLY = "monthly",YEARLY="yearly";
	public static final String DAILY = "Daily", WEEKLY = "Weekly";
	
	/**
	 * These twelve names hold the same values as the LONG_MONTH_ constants below, but only the
	 * LONG_MONTH_ and SHORT_MONTH_ fields are added to the list that isValidMonth searches.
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
	//day
	public static final String MONDAY = "monday";
	public static final String TUESDAY = "tuesday";
	public static final String WEDNESDAY = "wednesday";
	public static final String THURSDAY = "thursday";
	public static final String FRIDAY = "friday";
	public static final String SATURDAY = "saturday";
	public static final String SUNDAY = "sunday";
	
	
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
	 * Each short name is the first three letters of the long one; SHORT_MONTH_MAY and
	 * LONG_MONTH_MAY are both "may", so that value sits in the month list twice, which makes no
	 * difference to contains.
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
	 * getStatusScript compares its argument against these two codes only; DISABLE_SCHEDULE_OP
	 * shares the value 0 with SCHEDULER_ACTIVATE below, so the two code sets cannot be told apart
	 * by value alone.
	 */
	public static final Integer ENABLE_SCHEDULE_OP = 1;
	public static final Integer DISABLE_SCHEDULE_OP = 0;
	/**
	 * These lower-case words are the only non-null results getStatusScript can return.
	 */
	public static final String ENABLE_SCHEDULE = "enable";
	public static final String DISABLE_SCHEDULE = "disable";
	 
	/**
	 * Starts as a mutable ArrayList so the static block at the end of the class can fill it;
	 * static initializers run in source order, so this field is assigned before that block runs,
	 * and the block then replaces it with a read-only view.
	 */
	private static List<String> monthList = new ArrayList<String>();
	/**
	 * Returns true only for an exact, case-sensitive match with one of the lower-case long or
	 * short names: "march" and "mar" pass, "March" and " mar" fail, and null gives false because
	 * ArrayList.contains tests null elements with == rather than calling equals.
	 */
	public static boolean isValidMonth(String month)
	{
		return monthList.contains(month);
	}
	
	/**
	 * SCHEDULER_ACTIVATE is 0 and SCHEDULER_DEACTIVATE is -1, a separate set from the 1/0
	 * operation codes above and the 3/4 values below.
	 */
	public static final String SCHDULER_ADDON_KEY = "scheduler";
	public static final Integer SCHEDULER_ACTIVATE = 0;
	public static final Integer SCHEDULER_DEACTIVATE = -1;
	
	/**
	 * Returns ENABLE_SCHEDULE or DISABLE_SCHEDULE when op matches the corresponding operation code
	 * with ==, and null otherwise, so callers must handle a null result; a null op falls through
	 * both checks without an exception, because == between two Integer references compares the
	 * references and does not unbox.
	 */
	public static String getStatusScript(Integer op)
	{
		if(op == ENABLE_SCHEDULE_OP)
		{
			return ENABLE_SCHEDULE;
		}
		if(op == DISABLE_SCHEDULE_OP)
		{
			return DISABLE_SCHEDULE;
		}
		// Reached for a null op or any code that matches neither check.
		return null;
	}
	
	/**
	 * Unlike the Integer operation codes read by getStatusScript, these are primitive ints with
	 * the values 3 and 4.
	 */
	public static final int SCHEDULER_ENABLE = 3;
	public static final int SCHEDULER_DISABLE = 4;
	
	
	/**
	 * Job-kind names for one-time, periodic and calendar jobs come first, then task identifiers;
	 * many identifiers have a matching *_CLASS constant further down that holds a fully qualified
	 * class-name string.
	 */
	public static final String ONETIME_JOB = "OneTimeJob";
	public static final String PERIODIC_JOB = "Periodic";
	public static final String CALENDAR_JOB = "Calendar";
	public static final String GEOCODESYNCHTASK = "GeoCodeSynch";
	
	public static final String MONEYTRANSACTIONTASK = "MoneyTransaction";
	
	/**
	 * Defining an identifier here does not make it resolvable: getTask only knows the identifiers
	 * put into the static map below, so "TableDropTask", for example, yields null even though it
	 * has a class constant.
	 */
	public static final String FORMULAUPDATIONTASK = "FormulaUpdationTask";
	public static final String FIELD_CALCULATION_TASK = "FieldCalculationTask";
	public static final String ZIAUPDATIONTASK = "ZiaUpdationTask";
	public static final String PREDICTIONUPDATETASK = "PredictionUpdationTask";

	public static final String REPORTSINTEGASYNCTASK = "ReportsIntegAsyncTask";
	public static final String APP_BACKUP_TASK = "AppBackupTask";
	public static final String APP_RESTORE_TASK = "AppRestoreTask";
	public static final String APP_SPLIT_BACKUP_TASK = "AppSplitBackupTask"; 
	public static final String APP_SPLIT_RESTORE_TASK = "AppSplitRestoreTask"; 
	public static final String APP_BACKUP_SCHEDULER_TASK = "AppBackupSchedulerTask";
	public static final String DCM_MOCK_SCOPE_SIGNUP_TASK = "DCMMockScopeSignUpTask"; 
	public static final String DATA_SPACE_CLEANUP_TASK = "DataSpaceCleanupTask";
	public static final String DELUGESCRIPTIMPORTTASK = "DelugeScriptImportTask";
	public static final String APPDELETIONTASK = "AppDeletionTask";
	public static final String DELETEWORKFLOWTASK = "DeleteWorkflowAsyncTask";
	public static final String MAILPROCESSORASYNCTASK = "MailProcessorAsyncTask";
	public static final String FIELDDELETIONTASK = "FieldDeletionTask";
	public static final String SUBFORMPOSITIONINITIALIZATIONTASK = "SubFormPositionInitializationTask";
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
	public static final String DELETE_BOOLEAN_EXPR  = "DeleteBooleanExpression";
	public static final String TRANSLATIONTASK = "TranslationTask";
	public static final String CREATESANDBOXTASK = "CreateSandboxTask";
	public static final String ABUSECONTENTCHECK = "AbuseContentCheck";
	public static final String PLANDOWNGRADETASK = "PlanDowngradeTask";
	public static final String PUSHNOTIFICATIONTASK = "PushNotificationTask";
	public static final String PLANCHANGEPOSTPROCESSTASK = "PlanChangePostProcessTask";
	public static final String MARKETPLACEINSTALL = "MarketPlaceInstallTask";
	public static final String PLATFORMPUBLISH =		"PlatformPublishTask";
	public static final String SYNCPUBLISHTOIDE = 		"SyncPublishTask";
	public static final String SANDBOXPUBLISH = 	"SandboxPublishTask";
	public static final String NEWSANDBOXPUBLISH = "NewSandboxPublishTask";
	public static final String NEWSANDBOXINSTALL = "NewSandboxInstallTask";
	public static final String STAGE2INSTALL = "Stage2InstallTask";
	public static final String STAGECREATION="StageCreationTask";
	public static final String ENVIRONMENTCREATIONTASK="EnvironmentCreationTask";
	public static final String UPDATEFINALFAILURENOTIFICATIONTASK="UpdateFinalNotification";
	public static final String ADLMPUBLISHSTATUSUPDATETASK="ADLMPublishStatusUpdateTask";
	public static final String ADLMVERSIONCLEANUPTASK="ADLMVersionCleanupTask";
	public static final String SERVICE_INSTALL = "ServiceInstallTask";	
	public static final String PUBLISHPACKAGE ="PublishPackageTask";
	
	public static final String USERDATASYNC = "UserDataSync";
	public static final String CREATESCHEDULETASK = "ScheduleTask";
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
	public static final String HYBRIDINSTALLTASK = "HybridInstallTask";
	public static final String DATA_MIGRATION_RETRY_TASK = "DataMigrationRetryTask";

	public static final String ANDROIDCODESIGNASYNCTASK = "AndroidCodeSignAsyncTask";
	public static final String IOSCODESIGNASYNCTASK = "iOSCodeSignAsyncTask";
	public static final String CANCELEDITSUPPORTACCESSTASK = "CancelEditSupportPermissionTask";
	public static final String SUPERADMINCHANGETASK = "SuperAdminChangeTask";
	public static final String ZOHOONEINSTALLNOTIFICATIONTASK = "ZohoOneInstallNotificationTask";
	
	/**
	 * These two take their value from the referenced class through getSimpleName, so the string
	 * follows a rename of that class; they are not compile-time constants and are computed when
	 * ScheduleConstants initializes, which requires the referenced class to be loadable then.
	 */
	public static final String EARTH_ACCOUNT_DELETION_TASK = EarthAccountDeletionTask.class.getSimpleName();
	public static final String MOON_ACCOUNT_DELETION_TASK = MoonAccountDeletionTask.class.getSimpleName();
	public static final String EMAIL_NOTIFICATION_TASK = "EmailNotificationTask";
	public static final String PUBLIC_DB_DATA_DELETION_TASK = "PublicDBDataDeletionTask";
	public static final String USER_DB_DATA_DELETION_TASK = "UserDBDataDeletionTask";
	public static final String REVERT_ACCESS_STATUS_TASK = "RevertAccessStatusTask";
	public static final String IAM_CLOSE_ACCOUNT_TASK = "IAMCloseAccountTask";
	public static final String BULK_READ_TASK = "BulkReadTask";
	public static final String BULK_READ_FILE_DELETION_TASK = "BulkReadFileDeletionTask";
	
	public static final String DCM_ID_MAPPING_TASK = "DCMIdMappingTask";
	public static final String INTEGRATIONSYNCRECORDS = "IntegrationSyncRecords";
	public static final String DATASOURCE_FIELD_UPDATE = "DatasourceFieldUpdate";

	public static final String LIVE_INTEG_DATA_SYNC ="LiveIntegDataSync"; 
	/**
	 * Also taken from getSimpleName at initialization, so it is not inlined into callers the way
	 * the literal identifiers are.
	 */
	public static final String BULK_PORTAL_USER_IMPORT_TASK = BulkPortalUserImportTask.class.getSimpleName();
	
	public static final String ACCOUNT_ROW_COUNT_SUMMARY_TASK = "AccountRowCountSummaryTask"; 
	public static final String APP_ROW_COUNT_SUMMARY_TASK = "AppRowCountSummaryTask"; 
	/**
	 * The identifiers and class-name strings in this block sit side by side, but neither pair is
	 * added to the getTask map.
	 */
	public static final String ACCOUNT_ROW_COUNT_SUMMARY_TASK_CLASS = "com.zoho.creator.dmo.rowCountSummary.task.AccountRowCountSummaryTask";
	public static final String APP_ROW_COUNT_SUMMARY_TASK_CLASS = "com.zoho.creator.dmo.rowCountSummary.task.AppRowCountSummaryTask";
	
	public static final String UPLOAD_SESSION_VALIDATION_TASK = "UploadSessionValidationTask";
	public static final String UPLOAD_SESSION_VALIDATION_TASK_CLASS = "com.zoho.creator.dmo.task.UploadSessionValidationTask";
	public static final String ZIAMODELDATASYNC = "ZiaModelDataSync";
	public static final String ZIAMODEL_TASK = "ZiaModelTask";
	public static final String ZIA_OD_MODEL_TASK = "ZiaODModelTask";
	public static final String ZIA_OCR_MODEL_TASK = "ZiaOCRModelTask";
	public static final String ZIA_PRECCTION_MODEL_TASK = "ZiaPredictionModelTask";
	public static final String SERVICESCRIPTINVALIDATIONTASK ="ServiceScriptInvalidationTask";
	public static final String FORMWFMIGRATIONTASK = "FormWFMigrationTask";
	public static final String SCHEDULE_WF_SWITCH_TASK = "ScheduleWFStatusSwitchTask";
	public static final String WORKAPPRECORDADDITIONTASK ="WorkAppRecordAdditionTask";
	public static final String C4_C5PDFTASK ="ExportShareMigrationPermissionsTask";
	public static final String SHAREMIGRATION_TASK = "ShareMigrationTask";
	public static final String C5_TO_C6_MIGRATION_TASK = "C5ToC6MigrationTask";
	public static final String ORG_ACCOUNT_MIGRATION_TASK = "OrgAccountMigrationTask";
	public static final String ONBOARD_APP_INSTALL_TASK = "OnboardAppInstallTask";
	public static final String CRM_PUSH_TASK = "CrmPushTask";
	public static final String BATCH_TASK = "BatchTask";
	public static final String USER_AUTH_DELETION_TASK = "ConnectionAuthDeletionTask";
	public static final String PAYMENT_WORKFLOW_WEBHOOK_TASK = "PaymentWorkflowWebhookTask";
	
		
	/**
	 * Class names from here on are mostly plain strings; the compiler does not check them against
	 * any class, so moving or renaming a class elsewhere does not update them, unlike the few
	 * values taken from .class references.
	 */
	public static final String APPWORKFLOWEXECUTOR_CLASS = "com.adventnet.appcreator.scheduler.execute.AppWorkflowExecutor";
	public static final String RECORDEVENTEXECUTOR_CLASS = "com.adventnet.appcreator.scheduler.execute.RecordEventExecutor";
	public static final String CUSTOMESCHEDULEEXECUTOR_CLASS = "com.adventnet.appcreator.scheduler.execute.CustomScheduleExecutor";
	public static final String BATCHPROCESSEXECUTOR_CLASS = "com.adventnet.appcreator.scheduler.execute.BatchProcessExecutor";
	public static final String GEOCODESYNCHTASK_CLASS        =  "com.zoho.creator.task.GeoCodeSynchTask";
	public static final String FORMULAUPDATIONTASK_CLASS = "com.zoho.creator.task.FormulaUpdationTask";
	public static final String FIELD_CALCULATION_TASK_CLASS = "com.zoho.creator.form.schedules.FieldCalculationTask";
	public static final String ZIAUPDATIONTASK_CLASS = "com.zoho.creator.task.ZiaUpdationTask";
	public static final String PREDICTIONUPDATIONTASK_CLASS = "com.zoho.creator.task.UpdatePredictionValueTask";
	public static final String APP_BACKUP_TASK_CLASS = "com.zoho.creator.dmo.task.AppBackupTask";
	public static final String APP_RESTORE_TASK_CLASS = "com.zoho.creator.dmo.task.AppRestoreTask";
	public static final String APP_BACKUP_SCHEDULER_TASK_CLASS = "com.zoho.creator.dmo.task.AppBackupSchedulerTask";
	public static final String DCM_MOCK_SCOPE_SIGNUP_TASK_CLASS = "com.zoho.creator.dmo.dcm.task.DCMMockScopeSignUpTask"; 
	public static final String DATA_SPACE_CLEANUP_TASK_CLASS = "com.zoho.creator.dmo.cleanup.DataSpaceCleanupTask";


	/**
	 * Several class strings differ from their identifier: DELUGESCRIPTIMPORTTASK is
	 * "DelugeScriptImportTask" but its class string ends in DelugeScriptImport, and
	 * DELETEWORKFLOWTASK pairs with DeleteWorkflowHandler, so an identifier cannot be derived from
	 * its class name.
	 */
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
	public static final String CUSTOMEVENTEXECUTOR_CLASS  = "com.adventnet.appcreator.scheduler.execute.CustomEventExecutor";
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
	 * There are two class strings for the auto-number identifier, this one and
	 * AUTONUMBERRECUPDATETASK_CLASS further down; the getTask map pairs AUTONUMBERRECUPDATE with
	 * the latter.
	 */
	public static final String  AUTONUMBERRECUPDATE_CLASS = "com.zoho.creator.asynctask.AutoNumberRecordsUpdate";
	public static final String  DELETE_BOOLEAN_EXPR_CLASS = "com.zoho.creator.asynctask.DeleteBooleanExpression";
	public static final String PUSHNOTIFICATIONTASK_CLASS = "com.zoho.creator.task.PushNotificationTask";
	public static final String CREATESCHEDULETASK_CLASS = "com.zoho.creator.task.ScheduleTask";
	public static final String C4CREATESCHEDULETASK_CLASS = "com.zoho.creator.task.EventScheduleTask";
	public static final String BLUEPRINTSCHEDULETASK_CLASS = "com.zoho.creator.edit.blueprint.BlueprintScheduleTask";
	public static final String APPROVALSCHEDULETASK_CLASS = "com.zoho.creator.edit.approval.ApprovalScheduleTask";
	public static final String PLANCHANGEPOSTPROCESSTASK_CLASS = "com.zoho.creator.task.PlanChangePostProcessTask";
	public static final String MARKETPLACEINSTALLTASK_CLASS =   "com.zoho.creator.api.marketplace.MarketPlaceInstall";
	public static final String PLATFORMPUBLISH_CLASS="com.zoho.creator.task.PlatformPublishTask";
	public static final String SYNCPUBLISH_CLASS="com.zoho.creator.task.SyncPublishTask";
	public static final String PUBLISHPACKAGE_CLASS="com.zoho.creator.task.PublishPackageTask";
	public static final String SANDBOXPUBLISH_CLASS="com.zoho.creator.task.SandboxPublishTask";
	public static final String USERDATASYNC_CLASS = "com.zoho.creator.task.RecordSyncTask";
	public static final String NEW_SANDBOXPUBLISH_CLASS = "com.zoho.creator.task.NewSandboxPublishTask";
	public static final String NEW_SANDBOXINSTALL_CLASS = "com.zoho.creator.task.NewSandboxInstallTask";
	public static final String STAGE2_INSTALL_CLASS = "com.zoho.creator.task.Stage2InstallTask";
	public static final String STAGECREATION_CLASS="com.zoho.creator.task.StageCreationTask";
	public static final String ENVIRONMENTCREATIONCLASS="com.zoho.creator.task.EnvironmentCreationTask";
	public static final String UPDATEFINALFAILURENOTIFICATION_CLASS="com.zoho.creator.task.UpdateFinaFailureNotification";
	public static final String ADLMPUBLISHSTATUSUPDATECLASS ="com.zoho.creator.task.ADLMPublishStatusUpdateTask";
	public static final String ADLMVERSIONCLEANUPCLASS ="com.zoho.creator.task.ADLMVersionCleanupTask";
	public static final String SERVICE_INSTALL_CLASS = "com.zoho.creator.task.ServiceInstallTask";	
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
	public static final  String HYBRID_INSTALL_CLASS = "com.zoho.creator.task.HybridInstallTask";
	public static final  String DATA_MIGRATION_RETRY_CLASS = "com.zoho.creator.task.DataMigrationRetryTask";
	
	/**
	 * getName returns the binary name, which for a top-level class is its fully qualified dotted
	 * name, the same form as the literal class strings around it.
	 */
	public static final String MOON_ACCOUNT_DELETION_TASK_CLASS = MoonAccountDeletionTask.class.getName();	
	public static final String EARTH_ACCOUNT_DELETION_TASK_CLASS = EarthAccountDeletionTask.class.getName();
	public static final String EMAIL_NOTIFICATION_TASK_CLASS = "com.zoho.creator.authorization.account.deletion.schedule.EmailNotificationTask";
	public static final String PUBLIC_DB_DATA_DELETION_TASK_CLASS = "com.zoho.creator.authorization.account.deletion.schedule.PublicDBDataDeletionTask";
	public static final String USER_DB_DATA_DELETION_TASK_CLASS = "com.zoho.creator.authorization.account.deletion.schedule.UserDBDataDeletionTask";
	public static final String  REVERT_ACCESS_STATUS_TASK_CLASS = "com.zoho.creator.authorization.account.deletion.schedule.RevertAccessStatusTask";
	public static final String IAM_CLOSE_ACCOUNT_TASK_CLASS = "com.zoho.creator.authorization.account.deletion.schedule.IAMCloseAccountTask";
	public static final String BULK_READ_TASK_CLASS = "com.zoho.creator.task.BulkReadTask";
	public static final String BULK_READ_FILE_DELETION_TASK_CLASS = "com.zoho.creator.task.BulkReadFileDeletionTask";
	
	public static final String ACCOUNT_BACKUP_TASK = "AccountBackupTask";
	public static final String ACCOUNT_RESTORE_TASK = "AccountRestoreTask";
	public static final String ACCOUNT_BACKUP_DELETE_TASK = "AccountBackupDeleteTask";
	public static final String APP_BACKUP_DELETE_TASK = "AppBackupDeleteTask";
	public static final String ACCOUNT_APP_DELETION_TASK = "AccountAppDeletionTask";
	public static final String ACCOUNT_DATA_DELETION_TASK = "AccountDataDeletionTask";
	
	public static final String ACCOUNT_BACKUP_TASK_CLASS = "com.zoho.creator.dmo.task.AccountBackupTask";
	public static final String ACCOUNT_RESTORE_TASK_CLASS = "com.zoho.creator.dmo.task.AccountRestoreTask";
	public static final String ACCOUNT_BACKUP_DELETE_TASK_CLASS = "com.zoho.creator.dmo.task.AccountBackupDeleteTask";
	public static final String APP_BACKUP_DELETE_TASK_CLASS = "com.zoho.creator.dmo.task.AppBackupDeleteTask";
	public static final String ACCOUNT_APP_DELETION_TASK_CLASS = "com.zoho.creator.dmo.task.AccountAppDeletionTask";
	public static final String ACCOUNT_DATA_DELETION_TASK_CLASS = "com.zoho.creator.dmo.task.AccountDataDeletionTask";
	public static final String DCM_ID_MAPPING_TASK_CLASS = "com.zoho.creator.dmo.dcm.task.DCMIdMappingTask";
	
	public static final String INTEGRATIONSYNCRECORDS_CLASS = "com.zoho.creator.task.IntegrationSyncRecords";
	public static final String DATASOURCE_FIELD_UPDATE_CLASS = "com.zoho.creator.task.DatasourceFieldUpdate";
	public static final String LIVE_INTEG_DATA_SYNC_CLASS = "com.zoho.creator.task.LiveIntegDataSync";
	/**
	 * Uses getCanonicalName where the neighbouring entries use getName; the two agree for a
	 * top-level class but differ for a nested one, where the canonical name has a dot in place of
	 * the binary name's dollar sign, and getCanonicalName returns null for local or anonymous
	 * classes.
	 */
	public static final String BULK_PORTAL_USER_IMPORT_CLASS = BulkPortalUserImportTask.class.getCanonicalName();
	
	public static final String ZIAMODELDATASYNC_CLASS = "com.zoho.creator.task.ZiaModelRecordSyncTask";
	public static final String ZIAMODELTASK_CLASS = "com.zoho.creator.task.ZiaModelTask";
	public static final String ZIA_OD_TRAIN_CLASS = "com.zoho.creator.task.ZiaODTrainTask";
	public static final String ZIA_OCR_TRAIN_CLASS = "com.zoho.creator.task.ZiaOCRTrainTask";
	public static final String ZIA_PREDICTION_TRAIN_CLASS = "com.zoho.creator.task.ZiaPredictionTrainTask";
	public static final String ZOHO_ONE_INSTALL_NOTIFICATION_TASK_CLASS = "com.zoho.creator.api.marketplace.ZohoOneInstallNotification";
	
	/**
	 * LICENSETASK_OP and OP_NOTIFICATION_BANNER_TASK below repeat the values of
	 * OP_LICENSE_VALIDATION_TASK and OP_BANNER_CONTENT_FETCH_TASK_NAME, so equals treats each pair
	 * as the same name.
	 */
	public static final String OP_LICENSE_VALIDATION_TASK = "LicenseTask";
	public static final String OP_BANNER_CONTENT_FETCH_TASK_NAME = "OpBannerTask";
	public static final String OP_TEMP_FILES_DELETION_TASK = "OPTempFileDeletionTask";
	public static final String OP_EXPIRED_NOTIFICATION_DELETION_TASK = "OpExpiredNotificationDeletionTask";
	public static final String OP_EXPIRED_SQL_DATA_DELETION_TASK = "OPExpiredSQLDataDeletionTask";
	public static final String OP_BANNER_DATA_TRASH_TASK = "OPBannerTrashTask";
	public static final String OP_ZC_SCHEMA_TASK = "OPZCSchemaTask";
	public static final String OP_EXPIRED_NOTIFICATION_DELETION_TASK_CLASS = "com.zoho.creator.task.OpNotificationDeletionTask";
	public static final String OP_LICENSE_VALIDATION_TASK_CLASS = "com.zoho.creator.license.LicenseScheduler";
	public static final String OP_BANNER_CONTENT_FETCH_TASK_CLASS = "com.zoho.creator.task.BannerContentFetchTask";
	public static final String OP_EXPIRED_SQL_DATA_DELETION_TASK_CLASS = "com.zoho.creator.task.OPExpiredSQLDataDeletionTask";
	public static final String OP_TEMP_FILES_DELETION_CLASS = "com.zoho.creator.task.OPTempFileDeletionTask";
	public static final String OP_BANNER_DATA_TRASH_CLASS = "com.zoho.creator.task.BannerContentTrashTask";
	public static final String OP_ZC_SCHEMA_TASK_CLASS = "com.zoho.creator.task.OPZCSchemaTask";
	public static final String FORMWFMIGRATIONTASK_CLASS = "com.zoho.creator.task.FormWFMigrationTask";
	public static final String SCHEDULE_WF_SWITCH_TASK_CLASS = "com.zoho.creator.task.ScheduleWFStatusSwitchTask";
	public static final String LICENSETASK_OP = "LicenseTask";
	public static final String OP_NOTIFICATION_BANNER_TASK = "OpBannerTask";
	public static final String OP_HA_HEALTH_CHECKER = "HAHealthChecker";
	public static final String DEFERRED_FIELD_COMPUTATION_THREAD_POOL_NAME = "deferredFieldComputationThreadPool";
	public static final String SERVICESCRIPTINVALIDATIONTASK_CLASS = "com.zoho.creator.task.ServiceScriptInvalidationTask";
	public static final String WORKAPPRECORDADDITIONTASK_CLASS = "com.zoho.creator.task.WorkAppRecordAdditionTask";
	public static final String C4_C5PDFTASK_CLASS = "com.zoho.creator.authorization.migration.oldsharemigration.ExportShareMigrationPermissionsTask";
	public static final String SHAREMIGRATION_TASK_CLASS = "com.zoho.creator.authorization.migration.oldsharemigration.ShareMigrationTask";
	/**
	 * Both migration class strings come from getName on imported classes and are set at
	 * initialization rather than inlined.
	 */
	public static final String C5_TO_C6_MIGRATION_TASK_CLASS = C5C6MigrationTask.class.getName();
	public static final String ORG_ACCOUNT_MIGRATION_TASK_CLASS = OrgAccountMigrationTask.class.getName();
	public static final String ONBOARD_APP_INSTALL_CLASS = "com.zoho.creator.task.OnboardAppInstall";
	public static final String CRM_PUSH_TASK_CLASS = "com.zoho.creator.task.CRMPushTask";
	public static final String BATCH_TASK_CLASS = "com.zoho.creator.task.BatchTask";
	public static final String USER_AUTH_DELETION_TASK_CLASS = "com.zoho.creator.task.ConnectionAuthDeletionTask";
	/**
	 * Holds a class-name string despite lacking the _CLASS suffix, and has no identifier
	 * counterpart in this class.
	 */
	public static final String BOOKINGS_CALENDAR_SYNC = "com.zoho.creator.task.BookingsCalendarSync";
	/**
	 * The identifier and class string both come from NotifyUpdateToClientTask, via getSimpleName
	 * and getName, so the pair stays consistent with that class.
	 */
	public static final String NOTIFY_UPDATE_TO_CLIENT_TASK = NotifyUpdateToClientTask.class.getSimpleName();
	public static final String NOTIFY_UPDATE_TO_CLIENT_TASK_CLASS = NotifyUpdateToClientTask.class.getName();
	public static final String PAYMENT_WORKFLOW_WEBHOOK_TASK_CLASS = "com.zoho.creator.task.PaymentWorkflowWebhookTask";

	/**
	 * Registry from task identifier to class-name string, filled by the static block that follows
	 * and then replaced by an unmodifiable view; every value it reads is a string literal
	 * constant, so each put sees its final value.
	 */
	private static Map<String,String> taskList = new HashMap<>();
	static
	{
		// The 36 keys here are distinct, so no put overwrites another; adding a key that is
		// already present would silently replace the earlier class string, since HashMap.put keeps
		// only the last value.
		taskList.put(GEOCODESYNCHTASK, GEOCODESYNCHTASK_CLASS);
		taskList.put(FORMULAUPDATIONTASK, FORMULAUPDATIONTASK_CLASS);
		taskList.put(FIELD_CALCULATION_TASK, FIELD_CALCULATION_TASK_CLASS);
		taskList.put(REPORTSINTEGASYNCTASK, REPORTSINTEGASYNCTASK_CLASS);
		taskList.put(MAILPROCESSORASYNCTASK, MAILPROCESSORASYNCTASK_CLASS);
		taskList.put(REPORTSINTEGTASK,REPORTSINTEGTASK_CLASS);
		taskList.put(PAYMENTFEATUREONCOMMIT,PAYMENTFEATUREONCOMMIT_CLASS);
		taskList.put(APP_BACKUP_TASK, APP_BACKUP_TASK_CLASS);
		taskList.put(APP_RESTORE_TASK, APP_RESTORE_TASK_CLASS);
		taskList.put(DELUGESCRIPTIMPORTTASK,DELUGESCRIPTIMPORTTASK_CLASS);
		taskList.put(APPDELETIONTASK,APPDELETIONTASK_CLASS);
		taskList.put(DELETEWORKFLOWTASK,DELETEWORKFLOWTASK_CLASS);
		taskList.put(FIELDDELETIONTASK,FIELDDELETIONTASK_CLASS);
		taskList.put(FORMTABLEDROPASYNCTASK,FORMTABLEDROPASYNCTASK_CLASS);
		taskList.put(RELTABLEDROPASYNCTASK,RELTABLEDROPASYNCTASK_CLASS);
		taskList.put(ZCASYNCHRONOUSTASK,ZCASYNCHRONOUSTASK_CLASS);
		taskList.put(EVALTRIALENDINGTASK,EVALTRIALENDINGTASK_CLASS);
		taskList.put(CODEGENERATIONTASK,CODEGENERATIONTASK_CLASS);
		taskList.put(CUSTOMEVENTEXECUTOR, CUSTOMEVENTEXECUTOR_CLASS);
		taskList.put(FORMEVENTEXECUTORTYPE1, FORMEVENTEXECUTORTYPE1_CLASS);
		taskList.put(FORMEVENTEXECUTORTYPE3, FORMEVENTEXECUTORTYPE3_CLASS);
		taskList.put(INTEGRATIONSYNCRECORDS, INTEGRATIONSYNCRECORDS_CLASS);
		taskList.put(USERDATASYNC, USERDATASYNC_CLASS);
		taskList.put(CUSTOMER_REQUESTED_DATA_TASK, CUSTOMER_REQUESTED_DATA_TASK_CLASS);
		taskList.put(FILES_MIGRATION_TASK, FILES_MIGRATION_TASK_CLASS);
		taskList.put(CREATESCHEDULETASK, CREATESCHEDULETASK_CLASS);
		taskList.put(BLUEPRINTSCHEDULETASK, BLUEPRINTSCHEDULETASK_CLASS);
		taskList.put(APPROVALSCHEDULETASK, APPROVALSCHEDULETASK_CLASS);
		taskList.put(ENCRYPTIONTASK, ENCRYPTIONTASK_CLASS);
		taskList.put(ZIAMODEL_TASK, ZIAMODELTASK_CLASS);
		taskList.put(PREDICTIONUPDATETASK, PREDICTIONUPDATIONTASK_CLASS);
		taskList.put(AUTONUMBERRECUPDATE, AUTONUMBERRECUPDATETASK_CLASS);
		taskList.put(ZIAUPDATIONTASK, ZIAUPDATIONTASK_CLASS);
		taskList.put(RELTABLEDROPTASK,RELTABLEDROPTASK_CLASS);
		taskList.put(SUBFORMPOSITIONINITIALIZATIONTASK,SUBFORMPOSITIONINITIALIZATIONTASK_CLASS);
		taskList.put(ADLMPUBLISHSTATUSUPDATETASK,ADLMPUBLISHSTATUSUPDATECLASS);
		
		// Any new entry must be added above this line: after the wrap, a put through taskList
		// throws UnsupportedOperationException.
		taskList = Collections.unmodifiableMap(taskList);
	}
	
	/**
	 * Returns the class-name string for a registered identifier, for example "GeoCodeSynch" gives
	 * "com.zoho.creator.task.GeoCodeSynchTask"; an unregistered identifier, or null, gives null,
	 * since HashMap accepts a null key in get.
	 */
	public static String getTask(String identifier)
	{
		return taskList.get(identifier);
	}
	/**
	 * Runs after the taskList block because static blocks execute in source order; calls to
	 * isValidMonth from other classes first trigger class initialization, so they see the filled
	 * list.
	 */
	static
	{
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
	
		// After this wrap, adding to monthList throws UnsupportedOperationException, so any
		// further spelling belongs in the adds above.
		monthList = Collections.unmodifiableList(monthList);
	}
	
	/**
	 * Inside this enum, DAILY, WEEKLY and MONTHLY name the enum constants and shadow the outer
	 * String fields of the same names, whose values ("Daily", "Weekly", "monthly") differ from the
	 * repetition names stored here.
	 */
	public enum ScheduleCalendarRepetition
	{
		ONCE(0,"ONCE"),
		DAILY(1,"DAILY"),
		WEEKLY(2,"WEEKLY"),
		MONTHLY(3,"MONTHLY");
		
		/**
		 * repetition is the integer code that getScheduleRepetition matches on; repetitionName
		 * equals the constant's own name.
		 */
		private int repetition;
		private String repetitionName;
		ScheduleCalendarRepetition(int repeatInt,String name)
		{
			repetition = repeatInt;
			repetitionName = name;
		}
		public int getRepeat()
		{
			return repetition;
		}
		public String getRepetitionName()
		{
			return repetitionName;
		}
		/**
		 * Scans the constants in declaration order and returns the first whose code equals val: 2
		 * gives WEEKLY and 3 gives MONTHLY. Any other value, such as 4 or -1, falls through to
		 * ONCE, so an unknown code cannot be told apart from a real 0.
		 */
		public static ScheduleCalendarRepetition getScheduleRepetition(int val)
		{
			for(ScheduleCalendarRepetition repetition : values())
			{
				if(repetition.repetition == val)
				{
					return repetition;
				}
			}
			return ONCE;
		}
	}
	
	/**
	 * LARGE_TASK_TIMEOUT is six times DEFAULT_TRANS_TIMEOUT (1800 = 6 × 300); MAX_TIMEOUT is -1,
	 * so unlike the other two it is not a positive count.
	 */
	public static final int DEFAULT_TRANS_TIMEOUT = 300;
	public static final int LARGE_TASK_TIMEOUT = 1800;
	public static final int MAX_TIMEOUT = -1;
	/**
	 * The schedule key's value is "crntExecScheduleId" although the constant's name says
	 * SCHEDULE_WF_ID; code reading the raw string must use the value.
	 */
	public static final String CRNT_EXEC_RECORD_ID = "crntExecRecordId";
	public static final String CRNT_EXEC_SCHEDULE_WF_ID = "crntExecScheduleId";

	/**
	 * WF_NAME holds "NAME" and SCHEDULE_WF_TYPE holds "TYPE", so a constant's name and its value
	 * differ; any lookup by string goes by the value.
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
	/**
	 * START_ADJUSTMENT, END_ADJUSTMENT and ADJUSTMENT are three distinct strings, as are DUE_DELAY
	 * and DUE_DELAY_UNIT below.
	 */
	public static final String START_ADJUSTMENT = "START_ADJUSTMENT";
	public static final String END_ADJUSTMENT = "END_ADJUSTMENT";
	public static final String ADJUSTMENT = "ADJUSTMENT";
	public static final String DUE_DELAY = "DUE_DELAY";
	public static final String DUE_DELAY_UNIT = "DUE_DELAY_UNIT";
	public static final String DELAY_TXT_FIELD = "DELAY_TXT_FIELD";


}
