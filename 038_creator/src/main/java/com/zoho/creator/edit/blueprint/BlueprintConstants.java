/*
 * Holds the fixed codes, labels and limits for blueprint features as enums and constant
 * interfaces, plus one shared set of excluded system field ids. Most enums pair a code with a
 * label and offer a static lookup that scans values() in declaration order and returns the first
 * match. On a miss, the lookups differ: the JOB_STATUS, field-label and chart lookups throw
 * IllegalArgumentException, while others return null, -1, false or an empty string. The static
 * block at the end fills fieldMappingExcludedSystemFields when the class is initialized, so the
 * set is populated before any code can read it through this class.
 */
package com.zoho.creator.edit.blueprint;

import com.zoho.creator.live.util.LiveUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BlueprintConstants
{
	/**
	 * Public, static and not final, so every caller shares this one set and sees any change made
	 * to it; it holds the four ids added in the static block.
	 */
	public static Set<Integer> fieldMappingExcludedSystemFields;

    /**
     * Each status carries a stored int code and a display string, and lookups match on these
     * stored values, never on ordinal().
     */
    public enum JOB_STATUS
    {
        ACTIVE(1,"Active"),
        COMPLETED(2,"Completed"),
        SUSPENDED(3,"Suspended"),
        ;
        private final int intValue;
        private final String strValue;

        private JOB_STATUS(int intValue,String strValue)
        {
            this.intValue =intValue;
            this.strValue =strValue;
        }
        public int getIntValue()
        {
            return this.intValue;
        }
        public String getValue()
        {
            return this.strValue;
        }
        /**
         * Linear scan on the stored code, so 2 gives COMPLETED, while 0 or 4 match nothing and
         * throw IllegalArgumentException rather than returning null.
         */
        public static JOB_STATUS fromIntValue(int intValue)
        {
            for(JOB_STATUS job_status : JOB_STATUS.values())
            {
                if(job_status.intValue == intValue)
                {
                    return job_status;
                }
            }
            throw new IllegalArgumentException("Invalid Job Status: "+intValue);
        }
        /**
         * Match is exact and case-sensitive, so "Completed" gives COMPLETED but "completed"
         * throws; a null argument also throws IllegalArgumentException, because
         * String.equals(null) is false for every constant.
         */
        public static JOB_STATUS fromStrValue(String val)
        {
            for(JOB_STATUS job_status : JOB_STATUS.values())
            {
                if(job_status.strValue.equals(val))
                {
                    return job_status;
                }
            }
            throw new IllegalArgumentException("Invalid Job Status: "+val);
        }
        /**
         * Builds a new raw List on each call with the display strings in declaration order, giving
         * [Active, Completed, Suspended]; callers may change it without affecting the enum.
         */
        public static List getStatusValues()
        {
        	List valuesAsStr = new ArrayList();
        	for(JOB_STATUS job_status : JOB_STATUS.values())
        	{
        		valuesAsStr.add(job_status.strValue);
        	}
        	return valuesAsStr;
        }
    }
    
    /**
     * labelname is the underscore form, and displayname is the same text with spaces, for example
     * "Entered_Stage" and "Entered Stage".
     */
    public enum JOB_FIELDS
    {
    	JOB_ID("ID","ID"),
    	PARENT_RECORD_ID("MainForm_Record","MainForm Record"),
    	BLUEPRINT_ID("Blueprint_Id","Blueprint Id"),
    	JOB_STATUS("Job_Status","Job Status"),
    	ENTERED_STAGE("Entered_Stage","Entered Stage"),
    	EXIT_STAGE("Exit_Stage","Exit Stage"),
    	ENTRY_TIME("Entry_Time","Entry Time"),
    	EXIT_TIME("Exit_Time","Exit Time"),
    	EXECUTED_TRANSITIONS("Executed_Transitions","Executed Transitions"),
    	STAGE_LOGS("Stage_Logs","Stage Logs"),
    	TRANSITION_LOGS("Transition_Logs","Transition Logs"),
    	NAME("Name","Name"),
    	STATUS("Status","Status"),
    	CURRENT_STAGE("Current_Stage","Current Stage")
    	;
    	private final String labelname,displayname;
    	private JOB_FIELDS(String labelname,String displayname)
    	{
    		this.labelname = labelname;
    		this.displayname = displayname;
    	}
    	/**
    	 * Matches only labelname, not displayname, so "Job_Status" resolves to JOB_STATUS, while
    	 * "Job Status" throws IllegalArgumentException.
    	 */
    	public static JOB_FIELDS fromLabelName(String labelname)
    	{
    		for(JOB_FIELDS job_field : JOB_FIELDS.values())
    		{
    			if(job_field.labelname.equals(labelname))
    			{
    				return job_field;
    			}
    		}
    		throw new IllegalArgumentException("Invalid Job Field : "+labelname);
    	}
    	public String getLabelname()
    	{
    		return this.labelname;
    	}
    	public String getDisplayname()
    	{
    		return this.displayname;
    	}
    }
    
    public enum EXECUTED_TRANSITIONS{
    	TRANSITION("Transition","Transition"),
    	GROUP_TRANSITION("Group_Transition","Group Transition");
    	private final String labelname,displayname;
    	private EXECUTED_TRANSITIONS(String labelname,String displayname)
    	{
    		this.labelname = labelname;
    		this.displayname = displayname;
    	}
    	/**
    	 * Same case-sensitive scan on labelname as JOB_FIELDS.fromLabelName; any label other than
    	 * "Transition" or "Group_Transition" throws.
    	 */
    	public static EXECUTED_TRANSITIONS fromLabelName(String labelname)
    	{
    		for(EXECUTED_TRANSITIONS executed_transition_field : EXECUTED_TRANSITIONS.values())
    		{
    			if(executed_transition_field.labelname.equals(labelname))
    			{
    				return executed_transition_field;
    			}
    		}
    		throw new IllegalArgumentException("Invalid Job Field : "+labelname);
    	}
    	public String getLabelname()
    	{
    		return this.labelname;
    	}
    	public String getDisplayname()
    	{
    		return this.displayname;
    	}
    }
    
    public enum STAGE_LOGS{
    	STAGE_LOG_ID("ID","ID"),
    	PARENT_RECORD_ID("ParentForm_Record","ParentForm Record"),
    	FROM_STAGE("From_Stage","From Stage"),
    	TO_STAGE("To_Stage","To Stage"),
    	ENTRY_TIME("Entry_Time","Entry Time"),
    	EXIT_TIME("Exit_Time","Exit Time");
    	private final String labelname;
    	/**
    	 * Not final, unlike labelname, but no setter exists, so it keeps the value given in the
    	 * constructor.
    	 */
    	private String displayname;
    	private STAGE_LOGS(String labelname,String displayname)
    	{
    		this.labelname = labelname;
    		this.displayname = displayname;
    	}
    	/**
    	 * Case-sensitive match on labelname only; "From_Stage" gives FROM_STAGE, and a miss throws
    	 * IllegalArgumentException.
    	 */
    	public static STAGE_LOGS fromLabelName(String labelname)
    	{
    		for(STAGE_LOGS stage_logs_field : STAGE_LOGS.values())
    		{
    			if(stage_logs_field.labelname.equals(labelname))
    			{
    				return stage_logs_field;
    			}
    		}
    		throw new IllegalArgumentException("Invalid Job Field : "+labelname);
    	}
    	public String getLabelname()
    	{
    		return this.labelname;
    	}
    	public String getDisplayname()
    	{
    		return this.displayname;
    	}
    }
    
    public enum TRANSITION_LOGS{
    	TRANSITION_LOG_ID("ID","ID"),
    	PARENT_RECORD_ID("ParentForm_Record","ParentForm Record"),
    	TRANSITION("Transition","Transition"),
    	EXECUTED_BY("Executed_By","Executed By"),
    	EXECUTED_TIME("Executed_Time","Executed Time"),
    	TIME_TAKEN("Time_Taken","Time Taken");
    	private final String labelname,displayname;
    	private TRANSITION_LOGS(String labelname,String displayname)
    	{
    		this.labelname = labelname;
    		this.displayname = displayname;
    	}
    	/**
    	 * Case-sensitive match on labelname only; "Time_Taken" gives TIME_TAKEN, and any unknown
    	 * or null label throws IllegalArgumentException.
    	 */
    	public static TRANSITION_LOGS fromLabelName(String labelname)
    	{
    		for(TRANSITION_LOGS transition_logs_field : TRANSITION_LOGS.values())
    		{
    			if(transition_logs_field.labelname.equals(labelname))
    			{
    				return transition_logs_field;
    			}
    		}
    		throw new IllegalArgumentException("Invalid Job Field : "+labelname);
    	}
    	public String getLabelname()
    	{
    		return this.labelname;
    	}
    	public String getDisplayname()
    	{
    		return this.displayname;
    	}
    }
    
    /**
     * These codes equal the typeValue of the matching TransitionType constants, with NORMAL 1,
     * PARALLEL 2 and COMMON 3, so either form can be compared against the other.
     */
    public interface TRANSITION_TYPE
    {
        int NORMAL = 1;
        int PARALLEL = 2;
        int COMMON = 3;
    }
    
	public interface TRANSITION_EXE_TYPE
	{
		int MANUAL = 1;
		int AUTOMATED = 2;
	}
    
    /**
     * The numeric order is start 0, normal 1, end 2, which differs from the order of declaration
     * here.
     */
    public interface STAGE_TYPE
    {
        int START_STAGE = 0;
        int END_STAGE = 2;
        int NORMAL = 1;
     
    }

    public interface STAGE_FIELD
    {
        public static final String DISPLAY_NAME = "Blueprint Stage";
        public static final String LINK_NAME = "Blueprint_Stage";
        public static final int COMP_TYPE = 3;
    }

    public interface BLUEPRINT_LOOKUP_FIELD
    {
        public static final String DISPLAY_NAME = "Blueprint";
        public static final String LINK_NAME = "Blueprint";
        public static final int COMP_TYPE = 32;
    }

	/**
	 * Upper bounds kept as plain ints; nothing in this class enforces them.
	 */
	public interface BLUEPRINT_LIMITS
	{
		public static final int MAX_NO_OF_STAGES_PER_BLUEPRINT_FIELD = 100;
		public static final int MAX_NO_OF_TRANSITIONS_PER_BLUEPRINT = 100;
		public static final int MAX_NO_OF_COMMON_PER_BLUEPRINT = 5;
		public static final int MAX_NO_OF_PARALLEL_PER_BLUEPRINT = 5;
		public static final int MAX_NO_OF_TRANSITIONS_PER_PARALLEL = 5;
		public static final int MAX_NO_OF_PARALLEL_BETWEEN_STAGES_PER_DIRECTION = 1;
		public static final int MAX_NO_OF_OUTGOING_PARALLEL_PER_STAGE = 2;
		public static final int MAX_LEN_OF_TRANSITION_LINK_NAME = 50;
		public static final int MAX_NO_OF_FIELD_MAPPING_PER_TRANSITION = 15;
		public static final int MAX_NO_OF_DISPLAY_FIELDS_PER_TRANSITION = 100;
	}

	public static interface POSTPROCESS_ACTION_TYPES
	{
		public static final int BLUEPRINT_MODIFIED=1;
		public static final int BLUEPRINT_DELETED=2;
	}

	public static interface POSTPROCESS_DATA_TYPES
	{
		public static final int TRANSITION_DELETED = 1;
		public static final int GROUP_TRANSITION_MODIFIED = 2;
		public static final int STAGE_REMOVED = 3;
		public static final int STAGE_MOVED_TO_END = 4;
	}
    
    /**
     * Codes run 1 to 9 with no gaps, and fromIntValue throws for anything outside that range.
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
    	ACTIVE_RECORDS_DISTRIBUTION(9)
    	;
    	
    	int intValue;
    	BLUEPRINT_CHART_TYPE(int intValue)
    	{
    		this.intValue = intValue;
    	}
    	
    	/**
    	 * Same scan-and-throw pattern as JOB_STATUS.fromIntValue: 8 gives
    	 * AGGREGATE_BLUEPRINT_ANALYSIS, while 0 or 10 throws IllegalArgumentException.
    	 */
    	public static BLUEPRINT_CHART_TYPE fromIntValue(int intValue)
        {
            for(BLUEPRINT_CHART_TYPE chart_type : BLUEPRINT_CHART_TYPE.values())
            {
                if(chart_type.intValue == intValue)
                {
                    return chart_type;
                }
            }
            throw new IllegalArgumentException("Invalid Chart Type: "+intValue);
        }
    	
    	public int getType()
    	{
    		return this.intValue;
    	}
    }

	/**
	 * Declared as NORMAL, COMMON, PARALLEL but valued 1, 3, 2, so ordinal() does not track
	 * typeValue; for example, COMMON.ordinal() is 1 while its typeValue is 3.
	 */
	public enum TransitionType
	{
		NORMAL("normal",1),
		COMMON("common",3),
		PARALLEL("parallel",2);

		String typeString;
		int typeValue;

		public String getTypeString()
		{
			return this.typeString;
		}

		public int getTypeValue()
		{
			return this.typeValue;
		}

		TransitionType(String typeString,int typeValue)
		{
			this.typeString = typeString;
			this.typeValue = typeValue;
		}

		/**
		 * Returns null rather than throwing when no type has the value, so 4 gives null and 3
		 * gives "common".
		 */
		public static String getTransitionTypeString(int typeVal)
		{
			for(TransitionType eachType:TransitionType.values())
			{
				if(eachType.getTypeValue() == typeVal)
				{
					return eachType.getTypeString();
				}
			}
			return null;
		}

		/**
		 * Matching ignores case, so "Parallel" gives 2; an unknown string, or null (since
		 * equalsIgnoreCase(null) is false), gives -1.
		 */
		public static int getTransitionTypeValue(String typeString)
		{
			for(TransitionType eachType:TransitionType.values())
			{
				if(eachType.getTypeString().equalsIgnoreCase(typeString))
				{
					return eachType.getTypeValue();
				}
			}
			return -1;
		}
	}

	public interface BLUEPRINT_MODULE
	{
		public static final String MODULE_NAME = "_Blueprint";
		public static final String BLUEPRINT_ID = "_BlueprintId";
		public static final String NAME = "_LinkName";
		public static final String DISPLAY_NAME = "_DisplayName";
		public static final String FORM_ID = "_Form";
	}

	public interface STAGE_MODULE
	{
		public static final String MODULE_NAME = "_Form_Picklist_Option";
		public static final String OPTION_ID = "_OptionId";
		public static final String VALUE = "_OptionValue";
		public static final String FORM_COMPONENT_ID = "_FormComponentId";

	}

	public interface TRANSITION_MODULE
	{
		public static final String MODULE_NAME = "_Transition";
		public static final String TRANSITION_ID = "__TransitionId";
		public static final String NAME = "_LinkName";
		public static final String BLUEPRINT_ID = "_Blueprint";
	}
	
	public interface BLUEPRINT_EXECUTION_LIMITS
	{
		public static final int DEPTH = 2;
		public static final int STATEMENTS = 50;
	}
	
	public static enum BP_VERSIONS
	{
		BLUEPRINT_V1("1.0"),
		BLUEPRINT_V2("2.0");
		
		private String version;
		BP_VERSIONS(String version){
			this.version = version;
		}
		public String getVersion()
		{
			return this.version;
		}
	}

	/**
	 * Each status is stored as a digit string; getStatus returns it as text and getStatusInt
	 * parses it.
	 */
	public static enum BLUEPRINT_V2_STATUS
	{
		Disabled("0"),
		Permanently_Enabled("1"),
		Migrated("2");

		private String status;

		BLUEPRINT_V2_STATUS(String status)
		{
			this.status = status;
		}
		public String getStatus()
		{
			return this.status;
		}

		/**
		 * Parses the stored string on every call; each constant holds a single digit, so Migrated
		 * gives 2 and the parse cannot fail.
		 */
		public int getStatusInt()
		{
			return Integer.parseInt(status);
		}
	}

	/**
	 * The codes are copied from LiveUtil.AccessType when this enum is initialized, so they always
	 * equal those access-type values.
	 */
	public enum PROMPT_ACTION_TYPES
	{
		BLUEPRINT_DURING_EDIT(LiveUtil.AccessType.BLUEPRINT_DURING_EDIT.getIntVal()),
		BLUEPRINT_DURING_ADD(LiveUtil.AccessType.BLUEPRINT_DURING_ADD.getIntVal());

		private int intValue;

		PROMPT_ACTION_TYPES(int value)
		{
			this.intValue = value;
		}

		public int getIntValue()
		{
			return this.intValue;
		}

		/**
		 * Returns a boxed Boolean: true when formAccessType equals the code of either constant,
		 * and false for any other int.
		 */
		public static Boolean isPromptAction(int formAccessType)
		{
			for(PROMPT_ACTION_TYPES type:PROMPT_ACTION_TYPES.values())
			{
				if(type.getIntValue() == formAccessType)
				{
					return true;
				}
			}
			return false;
		}
	}

	public enum PROMPT_RECORD_ACTION_TYPES
	{
		OPEN_FORM(1,"open_form"),
		UPDATE_FIELDS(2,"update_fields");

		private int intValue;
		private String stringVal;

		PROMPT_RECORD_ACTION_TYPES(int intValue,String stringVal)
		{
			this.intValue = intValue;
			this.stringVal = stringVal;
		}

		public int getIntValue()
		{
			return this.intValue;
		}

		public String getStringVal()
		{
			return this.stringVal;
		}

		/**
		 * Returns the string form for a code, for example 2 gives "update_fields", and returns
		 * null for any code other than 1 or 2.
		 */
		public static String getStringValFromInt(int intValue)
		{
			for(PROMPT_RECORD_ACTION_TYPES recordActionType:PROMPT_RECORD_ACTION_TYPES.values())
			{
				if(recordActionType.getIntValue() == intValue)
				{
					return recordActionType.getStringVal();
				}
			}
			return null;
		}
	}

	/**
	 * Holds one constant, so both lookups below compare only against 101 and
	 * "Blueprint.Transition".
	 */
	public enum PROMPT_ACTION_SYSTEM_VARIABLES
	{
		CURRENT_TRANSITION(101,"Blueprint.Transition");

		private int intValue;
		private String displayValue;

		PROMPT_ACTION_SYSTEM_VARIABLES(int intValue,String displayValue)
		{
			this.intValue = intValue;
			this.displayValue = displayValue;
		}

		public int getIntValue()
		{
			return this.intValue;
		}

		public String getDisplayValue()
		{
			return this.displayValue;
		}

		/**
		 * Returns an empty string rather than null on a miss, so only 101 yields
		 * "Blueprint.Transition".
		 */
		public static String getDisplayNameFromInt(int intVal)
		{
			for(PROMPT_ACTION_SYSTEM_VARIABLES constant:PROMPT_ACTION_SYSTEM_VARIABLES.values())
			{
				if(constant.getIntValue() == intVal)
				{
					return constant.getDisplayValue();
				}
			}
			return "";
		}

		/**
		 * displayValue must not be null, because equals is called on it and a null argument throws
		 * NullPointerException; the comparison is case-sensitive.
		 */
		public static Boolean isSystemVariable(String displayValue)
		{
			for(PROMPT_ACTION_SYSTEM_VARIABLES constant:PROMPT_ACTION_SYSTEM_VARIABLES.values())
			{
				if(displayValue.equals(constant.getDisplayValue()))
				{
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * Error codes 1 to 6, one per prompt-action validation failure named below.
	 */
	public interface PROMPT_ACTION_ERROR_CONSTANTS
	{
		int FORM_CANNOT_BE_NULL_FOR_OPEN_FORM = 1;
		int FORM_DOES_NOT_EXIST = 2;
		int FIELD_DOES_NOT_EXIST_IN_FORM = 3;
		int FIELD_NOT_SUPPORTED_IN_FIELD_MAPPING = 4;
		int VALUE_NOT_SUPPORTED_IN_FIELD_MAPPING = 5;
		int VISIBLE_FIELD_DOES_NOT_EXIST = 6;
	}
	
	/**
	 * Runs once when the class is initialized; since the set is a HashSet, adding an id twice
	 * would leave one entry.
	 */
	static
	{
	    fieldMappingExcludedSystemFields = new HashSet<Integer>();
			fieldMappingExcludedSystemFields.add(-12);
		    fieldMappingExcludedSystemFields.add(-11);
		    fieldMappingExcludedSystemFields.add(-13);
		    fieldMappingExcludedSystemFields.add(-7);
	}

}
