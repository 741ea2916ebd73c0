/*
 * Integer codes for split job types and lifecycle stages, with lookups from a code back to its
 * constant. Each JobType also pairs its code with a task name and a fully qualified task class
 * name.
 */
package com.zoho.creator.dmo.job;

public class SplitJobEnums {

	public static enum JobType { 
		APP_BACKUP(1, "AppSplitBackupTask", "com.zoho.creator.dmo.task.AppSplitBackupTask"),
		APP_RESTORE(2, "AppSplitRestoreTask", "com.zoho.creator.dmo.task.AppSplitRestoreTask"), 
		ACCOUNT_BACKUP(3, "AccountBackupTask", "com.zoho.creator.dmo.task.AccountBackupTask"),
		ACCOUNT_RESTORE(4, "AccountRestoreTask", "com.zoho.creator.dmo.task.AccountRestoreTask"),
		FORM_BULK_READ(5, "FormBulkReadTask", "com.zoho.creator.zcapi.bulkformread.FormBulkReadTask"),
		
		
		/**
		 * Codes are grouped in ranges: 1 to 5 for backup, restore and bulk read, 101 for account
		 * deletion, and 201 upward for the cpa-integrated tasks.
		 */
		ACCOUNT_DELETION(101, "PreAccountDeletionTask", "com.zoho.creator.dmo.task.PreAccountDeletionTask"),
		
		// cpa-integrated
		FIELD_COMPUTATION(201, "FieldComputationJobTask", "com.zoho.creator.cpaimpl.tmodel.task.fieldcomputationjob.FieldComputationJobTask"),

		// Recalculates the formula fields of a form's records in batches.
		FORMULA_CALCULATION(202, "FormulaCalculationTask", "com.zoho.creator.cpaimpl.tmodel.task.FormulaCalculationTask"),
		;
		
		private Integer value;
		private String taskName;
		private String taskClass;
		
		private JobType(Integer value, String tastName, String taskClass) {
			this.value = value;
			this.taskName = tastName;
			this.taskClass = taskClass;
		}
		
		/**
		 * Scans values() in declaration order and compares with equals. For example,
		 * fromValue(101) returns ACCOUNT_DELETION, while an unknown code such as 6, or null,
		 * throws IllegalArgumentException. If two constants shared a code, only the first declared
		 * would ever be returned.
		 */
		public static JobType fromValue(Integer value) {
			for(JobType jobType : JobType.values()) {
				if(jobType.value.equals(value)) {
					return jobType;
				}
			}
			throw new IllegalArgumentException("Invalid JobType "+value);
		}
		
		public Integer getValue() {
			return value;
		}
		
		public String getTaskName() {
			return taskName;
		}
		
		public String getTaskClass() {
			return taskClass;
		}
	}
	
	
	public static enum JobStage { 
		SCHEDULED(1),
		RUNNING(2),
		COMPLETED(3),
		FAILED(4),
		ABORTED(5),
		;

		private Integer value;
		
		private JobStage(Integer value) {
			this.value = value;
		}
		
		/**
		 * Same lookup as JobType.fromValue: fromValue(3) gives COMPLETED, and 0, 6 or null throw.
		 */
		public static JobStage fromValue(Integer value) {
			for(JobStage jobStage : JobStage.values()) {
				if(jobStage.value.equals(value)) {
					return jobStage;
				}
			}
			throw new IllegalArgumentException("Invalid JobStage "+value);
		}
		
		public Integer getValue() {
			return value;
		}
	}	
	
}
