/*
 * Constants for the share migration: integer model codes, a share-tab marker, and enums naming
 * schedule input keys, schedule stages and schedule actions.
 */
package com.zoho.creator.authorization.migration.oldsharemigration;

public class ShareMigrationConstants {
	public static final int PROFILE_MODEL_INT = 4;
	public static final int PERMISSION_MODEL_INT = 5;
	/**
	 * 0 - 1 evaluates to -1.
	 */
	public static final int SHARING_MODEL_INT = 0 - 1;
	
	public static final String SHARE_TAB = "From_Share_Tab";
	
	public enum ScheduleVarNames {C4_C5_APP_ID, C4_C5_PDF_SHARED_BY, C4_C5_PDF_TO_EMAIL, C4_C5_PDF_GENERATED_BY, C4_C5_PDF_LOCALE, C4_C5_PDF_IS_PORTAL, IS_ADMIN_TOOL, SCHEDULE_ACTION};
	public enum ScheduleStages {NOT_INITIATED, RUNNING, COMPLETED, ERROR};
	
	public enum ScheduleActions {INITIATE_MIGRATION, COMPLETE_MIGRATION, EXPORT_PDF};
}
