/*
 * Holds the blueprint feature's fixed values. Enums map stored integer codes or field label names
 * to constants, and interfaces hold plain constants for limits, stage and transition kinds, and
 * post-process codes. Each lookup method scans values() in order. The JOB_STATUS, chart-type and
 * label-name lookups throw IllegalArgumentException when nothing matches, while TransitionType
 * returns null or -1 instead. The post-process codes are the numbers BlueprintScheduleTask reads
 * from its task input.
 */
package com.zoho.creator.edit.blueprint;

public class BlueprintConstants {

	/**
	 * The codes do not follow declaration order, because DISABLED is 0 but declared last.
	 * ordinal() therefore differs from the code, so use getIntValue and fromIntValue when storing
	 * or reading a status.
	 */
	public static enum JOB_STATUS {
		ACTIVE(1),
		COMPLETED(2),
		SUSPENDED(3),
		DISABLED(0);
		
		private final int intValue;

		private JOB_STATUS(int intValue) {
			this.intValue = intValue;
		}
		
		/**
		 * For example, 0 returns DISABLED, and 4 throws because no constant has that code.
		 */
		public static JOB_STATUS fromIntValue(int intValue) {
			JOB_STATUS[] values = JOB_STATUS.values();
			for (JOB_STATUS job_status : values) {
				if (job_status.intValue == intValue) {
					return job_status;
				}
			}
			throw new IllegalArgumentException("Invalid Job Status: " + intValue);
		}
		
		public int getIntValue() {
			return intValue;
		}
	}

	/**
	 * JOB_FIELDS names the parent link "MainForm_Record", while STAGE_LOGS and TRANSITION_LOGS use
	 * "ParentForm_Record". Pick the enum that matches the record being read.
	 */
	public static enum JOB_FIELDS {
		JOB_ID("ID"),
		PARENT_RECORD_ID("MainForm_Record"),
		BLUEPRINT_ID("Blueprint_Id"),
		JOB_STATUS("Job_Status"),
		ENTERED_STAGE("Entered_Stage"),
		EXIT_STAGE("Exit_Stage"),
		ENTRY_TIME("Entry_Time"),
		EXIT_TIME("Exit_Time"),
		EXECUTED_TRANSITIONS("Executed_Transitions"),
		STAGE_LOGS("Stage_Logs"),
		TRANSITION_LOGS("Transition_Logs");

		private final String labelname;

		private JOB_FIELDS(String labelname) {
			this.labelname = labelname;
		}

		/**
		 * Matching uses equals, so it is case-sensitive: "job_status" throws, while "Job_Status"
		 * returns JOB_STATUS. A null argument matches nothing and also throws.
		 */
		public static JOB_FIELDS fromLabelName(String labelname) {
			JOB_FIELDS[] values = JOB_FIELDS.values();
			for (JOB_FIELDS job_field : values) {
				if (job_field.labelname.equals(labelname)) {
					return job_field;
				}
			}
			throw new IllegalArgumentException("Invalid Job Field : " + labelname);
		}

		public String getLabelname() {
			return labelname;
		}
	}

	/**
	 * The two label names tell plain transitions apart from group transitions among executed
	 * transitions.
	 */
	public static enum EXECUTED_TRANSITIONS {
		TRANSITION("Transition"),
		GROUP_TRANSITION("Group_Transition");

		private final String labelname;

		private EXECUTED_TRANSITIONS(String labelname) {
			this.labelname = labelname;
		}

		/**
		 * Like the other label lookups, this is an exact, case-sensitive match that throws when
		 * nothing matches.
		 */
		public static EXECUTED_TRANSITIONS fromLabelName(String labelname) {
			EXECUTED_TRANSITIONS[] values = EXECUTED_TRANSITIONS.values();
			for (EXECUTED_TRANSITIONS executed_transition_field : values) {
				if (executed_transition_field.labelname.equals(labelname)) {
					return executed_transition_field;
				}
			}
			throw new IllegalArgumentException("Invalid Job Field : " + labelname);
		}

		public String getLabelname() {
			return labelname;
		}
	}

	public static enum STAGE_LOGS {
		STAGE_LOG_ID("ID"),
		PARENT_RECORD_ID("ParentForm_Record"),
		FROM_STAGE("From_Stage"),
		TO_STAGE("To_Stage"),
		ENTRY_TIME("Entry_Time"),
		EXIT_TIME("Exit_Time");

		private final String labelname;

		private STAGE_LOGS(String labelname) {
			this.labelname = labelname;
		}

		public static STAGE_LOGS fromLabelName(String labelname) {
			STAGE_LOGS[] values = STAGE_LOGS.values();
			for (STAGE_LOGS stage_logs_field : values) {
				if (stage_logs_field.labelname.equals(labelname)) {
					return stage_logs_field;
				}
			}
			throw new IllegalArgumentException("Invalid Job Field : " + labelname);
		}

		public String getLabelname() {
			return labelname;
		}
	}

	public static enum TRANSITION_LOGS {
		TRANSITION_LOG_ID("ID"),
		PARENT_RECORD_ID("ParentForm_Record"),
		TRANSITION("Transition"),
		EXECUTED_BY("Executed_By"),
		EXECUTED_TIME("Executed_Time"),
		TIME_TAKEN("Time_Taken");

		private final String labelname;

		private TRANSITION_LOGS(String labelname) {
			this.labelname = labelname;
		}

		public static TRANSITION_LOGS fromLabelName(String labelname) {
			TRANSITION_LOGS[] values = TRANSITION_LOGS.values();
			for (TRANSITION_LOGS transition_logs_field : values) {
				if (transition_logs_field.labelname.equals(labelname)) {
					return transition_logs_field;
				}
			}
			throw new IllegalArgumentException("Invalid Job Field : " + labelname);
		}

		public String getLabelname() {
			return labelname;
		}
	}

	/**
	 * The codes run from 1 to 9 in declaration order. getType returns the code, not the ordinal.
	 */
	public static enum BLUEPRINT_CHART_TYPE {
		AVG_BLUEPRINT_DURATION(1),
		AVG_STAGE_DURATION(2),
		AVG_TRANSITION_DURATION(3),
		RECORDS_ENTERED_BLUEPRINT(4),
		RECORDS_EXITED_BLUEPRINT(5),
		STAGE_IMPRESSIONS(6),
		INSTANCES_OF_TRANSITION(7),
		AGGREGATE_BLUEPRINT_ANALYSIS(8),
		ACTIVE_RECORDS_DISTRIBUTION(9);

		int intValue;

		private BLUEPRINT_CHART_TYPE(int intValue) {
			this.intValue = intValue;
		}

		/**
		 * An unknown code, such as 0 or 10, throws instead of returning a default.
		 */
		public static BLUEPRINT_CHART_TYPE fromIntValue(int intValue) {
			BLUEPRINT_CHART_TYPE[] values = BLUEPRINT_CHART_TYPE.values();
			for (BLUEPRINT_CHART_TYPE value : values) {
				if (value.intValue == intValue) {
					return value;
				}
			}
			throw new IllegalArgumentException("Invalid Chart Type: " + intValue);
		}

		public int getType() {
			return this.intValue;
		}
	}

	/**
	 * Declaration order is NORMAL, COMMON, PARALLEL, but the values are 1, 3 and 2, which match
	 * the TRANSITION_TYPE constants further down. Keep the two in step if either changes.
	 */
	public static enum TransitionType {
		NORMAL("normal", 1),
		COMMON("common", 3),
		PARALLEL("parallel", 2);
		
		String typeString;
		int typeValue;
		public String getTypeString() {
			return this.typeString;
		}
		public int getTypeValue() {
			return this.typeValue;
		}
		private TransitionType(final String typeString, final int typeValue) {
			this.typeString = typeString;
			this.typeValue = typeValue;
		}
		/**
		 * Returns null when no value matches. For example, 4 returns null, and 2 returns
		 * "parallel".
		 */
		public static String getTransitionTypeString(int typeVal) {
			TransitionType[] values = TransitionType.values();
			for (TransitionType eachType : values) {
				if( eachType.getTypeValue() == typeVal ) {
					return eachType.getTypeString();
				}	
			}
			return null;
		}
		/**
		 * Matching ignores case, so "Parallel" returns 2. An unknown or null string returns -1.
		 */
		public static int getTransitionTypeValue(final String typeString) {
			TransitionType[] values = TransitionType.values();
			for (TransitionType eachType : values) {
				if( eachType.getTypeString().equalsIgnoreCase(typeString) ) {
					return eachType.getTypeValue();
				}	
			}
			return -1;
		}
	}

	/**
	 * BlueprintScheduleTask reads these codes from the third underscore-separated part of a task
	 * input key.
	 */
	public static interface POSTPROCESS_DATA_TYPES {
		int TRANSITION_DELETED = 1;
		int GROUP_TRANSITION_MODIFIED = 2;
		int STAGE_REMOVED = 3;
		int STAGE_MOVED_TO_END = 4;
	}

	/**
	 * BlueprintScheduleTask compares these codes with its ACTION input. Any other code makes it do
	 * nothing.
	 */
	public static interface POSTPROCESS_ACTION_TYPES {
		int BLUEPRINT_MODIFIED = 1;
		int BLUEPRINT_DELETED = 2;
	}
	
	public static interface BLUEPRINT_LIMITS {
		int MAX_NO_OF_STAGES_PER_BLUEPRINT_FIELD = 100;
		int MAX_NO_OF_TRANSITIONS_PER_BLUEPRINT = 100;
		int MAX_NO_OF_COMMON_PER_BLUEPRINT = 5;
		int MAX_NO_OF_PARALLEL_PER_BLUEPRINT = 5;
		int MAX_NO_OF_TRANSITIONS_PER_PARALLEL = 5;
		//one way and inverse
		int MAX_NO_OF_PARALLEL_BETWEEN_STAGES_PER_DIRECTION = 1;
		int MAX_NO_OF_OUTGOING_PARALLEL_PER_STAGE = 2;
		int MAX_LEN_OF_TRANSITION_LINK_NAME = 50;
	}
	
	/**
	 * Start is 0, normal is 1 and end is 2, so the numbers do not follow the declaration order
	 * here.
	 */
	public static interface STAGE_TYPE {
		int START_STAGE = 0;
		int END_STAGE = 2;
		int NORMAL = 1;
	}

	public static interface STAGE_FIELD {
		String	DISPLAY_NAME    = "Blueprint Stage";
		String	LINK_NAME       = "Blueprint_Stage";
		int	COMP_TYPE       = 3;
	}
	
	public static interface TRANSITION_EXE_TYPE {
		int MANUAL = 1;
		int AUTOMATED = 2;
	}
	
	/**
	 * These values equal the TransitionType enum values.
	 */
	public static interface TRANSITION_TYPE {
		int NORMAL = 1;
		int PARALLEL = 2;
		int COMMON = 3;
	}
}
