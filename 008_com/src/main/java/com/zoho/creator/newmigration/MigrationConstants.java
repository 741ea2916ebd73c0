/*
 * Enums for the migration: schedule input keys, status strings, and the integer usage modes
 * compared against feature usage.
 */
package com.zoho.creator.newmigration;

public class MigrationConstants {
	
	public static enum ScheduleVarNames {
		BUNDLE_ORG_ID,
		MIGRATION_REQUEST_ID;
	}
	
	public static enum MigrationStatus{
		COMPLETED("completed"),IN_PROGRESS("in_progress"),PENDING("pending"),FAILED("failed");
		
		private String status;
		
		private MigrationStatus(String status) {
			this.status = status;
		}
		
		public String getStatus() {
			return this.status;
		}
	}

	public static enum MigrationFeatureConstantsMode {

		/**
		 * Migration compares these numbers with FeatureUtil.getUsageMode(606) and also stores
		 * FAILURE there.
		 */
		IN_PROGRESS(1), FAILURE(2), SUCCESS(3);

		private int mode;

		private MigrationFeatureConstantsMode(int mode) {
			this.mode = mode;
		}

		public int getMode() {
			return this.mode;
		}
	}

}
