/*
 * Maps split job types and stages to fixed integer codes, with each job type also carrying a task
 * name and the fully qualified name of its task class. fromValue turns a stored code back into a
 * constant and rejects any code not listed.
 */
package com.zoho.creator.dmo.job;

@Deprecated
public class SplitJobEnums {
	@Deprecated
	public enum JobType {
		
		/**
		 * Codes are not contiguous: 1 to 5, then 101 and 201, so ordinal() or code arithmetic
		 * cannot stand in for getValue().
		 */
		APP_BACKUP(1,"AppSplitBackupTask","com.zoho.creator.dmo.task.AppSplitBackupTask"),
		APP_RESTORE(2,"AppSplitRestoreTask","com.zoho.creator.dmo.task.AppSplitRestoreTask"),
		ACCOUNT_BACKUP(3, "AccountBackupTask", "com.zoho.creator.dmo.task.AccountBackupTask"),
		ACCOUNT_RESTORE(4,"AccountRestoreTask","com.zoho.creator.dmo.task.AccountRestoreTask"),
		FORM_BULK_READ(5,"FormBulkReadTask","com.zoho.creator.zcapi.bulkformread.FormBulkReadTask"),
		
		ACCOUNT_DELETION(101,"PreAccountDeletionTask","com.zoho.creator.dmo.task.PreAccountDeletionTask"),

		FIELD_COMPUTATION(201,"FieldComputationJobTask","com.zoho.creator.cpaimpl.tmodel.task.fieldcomputationjob.FieldComputationJobTask");
		
		
		
		/**
		 * Linear scan using Integer.equals; a null or unlisted value, say 6, falls through to
		 * IllegalArgumentException rather than returning null.
		 */
		public static JobType fromValue(Integer value) {
	        for (JobType js : JobType.values()) {
	            if (js.value.equals(value)) {
	                return js;
	            }
	        }
	        throw new IllegalArgumentException("Invalid JobType "+value);
	    }
		
		private Integer value;
		
		private String taskName;
		
		private String taskClass;
		
		private JobType(Integer value,String taskName,String taskClass) {
			this.value = value;
			this.taskName = taskName;
			this.taskClass = taskClass;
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
	@Deprecated
	public enum JobStage {
		
		SCHEDULED(1),
		RUNNING(2),
		COMPLETED(3),
		FAILED(4),
		ABORTED(5);
		
		/**
		 * Same lookup rule as JobType.fromValue, including the exception for null.
		 */
		public static JobStage fromValue(Integer value) {
	        for (JobStage js : JobStage.values()) {
	            if (js.value.equals(value)) {
	                return js;
	            }
	        }
	        throw new IllegalArgumentException("Invalid JobStage "+value);
	    }
		
		private Integer value;
		
		private JobStage(Integer value) {
			this.value = value;
		}

		public Integer getValue() {
			return value;
		}
		
	}

}
