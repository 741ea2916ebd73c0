/*
 * String and time constants for app deletion, including task names paired with their implementing
 * class names.
 */
package com.zoho.creator.dmo.delete;

public class AppDeletionConstants 
{
	public static final String FILE_PATH_ID_SEPARATOR ="-1";
	/**
	 * Converts the day count from getScheduleTiming, read once at class load, to milliseconds plus
	 * one minute, with 24L keeping it long; 2 days gives 172,860,000.
	 */
	public static final long APP_DELETION_SCHEDULE_TIME = AppDeletionUtil.getScheduleTiming() * 24L * 60 * 60 * 1000 + 1 * 60 * 1000;
	public static final String APP_IDS = "appIds";
	public static final String LOGIN_USER_ID = "loginUserId";
	public static final String VIA_ADMIN_TOOL = "viaAdminTool";
	public static final String PRE_PROD_APPS_SOFT_DELETION_TASK = "PreProdAppsSoftDeletionTask";
	public static final String PRE_PROD_APPS_META_DELETION_SCHEDULER_TASK = "PreProdAppsMetaDeletionSchedulerTask";
	/**
	 * Fully qualified class names for the two task names above.
	 */
	public static final String PRE_PROD_APPS_SOFT_DELETION_TASK_CLASS = "com.zoho.creator.bric.deletion.preproduction.task.PreProdAppsSoftDeletionTask";
	public static final String PRE_PROD_APPS_META_DELETION_SCHEDULER_TASK_CLASS = "com.zoho.creator.bric.deletion.preproduction.task.PreProdAppsMetaDeletionSchedulerTask";
	
}
