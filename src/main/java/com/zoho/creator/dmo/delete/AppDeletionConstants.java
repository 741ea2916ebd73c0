package com.zoho.creator.dmo.delete;

public class AppDeletionConstants {
	
	/*App deletion constants*/
	public static final String FILE_PATH_ID_SEPARATOR = "-1";
	/**
	 * Days times 24 hours, plus one minute, in milliseconds. For example, 2 days gives 172,800,000
	 * + 60,000 = 172,860,000.
	 */
	public static final long APP_DELETION_SCHEDULE_TIME = (60L* 60 * 1000 * 24* AppDeletionUtil.getScheduleTiming()) + (60* 1000);
	public static final String APP_IDS = "appIds";
	public static final String LOGIN_USER_ID = "loginUserId";
	
	/*Pre-production app deletion Task & Class Instance Names*/
	public static final String PRE_PROD_APPS_SOFT_DELETION_TASK = "PreProdAppsSoftDeletionTask";
	public static final String PRE_PROD_APPS_META_DELETION_SCHEDULER_TASK = "PreProdAppsMetaDeletionSchedulerTask";
	public static final String PRE_PROD_APPS_SOFT_DELETION_TASK_CLASS = "com.zoho.creator.bric.deletion.preproduction.task.PreProdAppsSoftDeletionTask";
	public static final String PRE_PROD_APPS_META_DELETION_SCHEDULER_TASK_CLASS = "com.zoho.creator.bric.deletion.preproduction.task.PreProdAppsMetaDeletionSchedulerTask";
}
