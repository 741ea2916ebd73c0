/*
 * Holds the constant vocabulary for blueprints: enums that pair a numeric or label code with a
 * display string, interfaces of int and String constants, and one static set of system field ids.
 * Every value is set at enum construction or, for the id set, by the static initializer when the
 * class loads. Enum lookups scan values() in declaration order and return the first match. They
 * differ on a miss: some throw IllegalArgumentException, while others return null, -1, an empty
 * string or false, so callers must handle the outcome of the lookup they use.
 */
package com.zoho.creator.edit.blueprint;

import com.zoho.creator.live.util.LiveUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Has only static members. The nested enums and interfaces are reached as BlueprintConstants.NAME,
 * so no instance is ever needed.
 */
public class BlueprintConstants {

    /**
     * Each status carries an int code and a display string, and either can be mapped back to the
     * constant. The codes run 1 to 3 in declaration order.
     */
    public enum JOB_STATUS {
        ACTIVE(1, "Active"),
        COMPLETED(2, "Completed"),
        SUSPENDED(3, "Suspended");

        private final int intValue;
        private final String strValue;

        JOB_STATUS(int intValue, String strValue) {
            this.intValue = intValue;
            this.strValue = strValue;
        }

        public int getIntValue() {
            return intValue;
        }

        public String getValue() {
            return strValue;
        }

        /**
         * Linear scan over the three constants. For example, 2 yields COMPLETED, while 0 or 4
         * matches nothing and throws IllegalArgumentException rather than returning null.
         */
        public static JOB_STATUS fromIntValue(int intValue) {
            for (JOB_STATUS job_status : JOB_STATUS.values()) {
                if (job_status.intValue == intValue) {
                    return job_status;
                }
            }

            throw new IllegalArgumentException("Invalid Job Status: " + intValue);
        }

        /**
         * The match is exact and case-sensitive, so "Active" yields ACTIVE but "active" throws. A
         * null argument also throws IllegalArgumentException, because equals is called on the
         * stored string, not on val.
         */
        public static JOB_STATUS fromStrValue(String val) {
            for (JOB_STATUS job_status : JOB_STATUS.values()) {
                if (job_status.strValue.equals(val)) {
                    return job_status;
                }
            }

            throw new IllegalArgumentException("Invalid Job Status: " + val);
        }

        /**
         * Builds a new list on each call, in declaration order, so it reads ["Active",
         * "Completed", "Suspended"]. Changing the returned list does not affect the enum.
         */
        public static List<String> getStatusValues() {
            List<String> valuesAsStr = new ArrayList<>();
            for (JOB_STATUS job_status : JOB_STATUS.values()) {
                valuesAsStr.add(job_status.strValue);
            }
            return valuesAsStr;
        }
    }

    /**
     * Filled by the static block below as the class loads, so it holds five ids before any code
     * can read it. Being a HashSet, it keeps no order, and a repeated add would not grow it.
     */
    public static Set<Integer> fieldMappingExcludedSystemFields = new HashSet<>();

    // Ids of system fields that cannot be used in transition field mapping
    static {
        fieldMappingExcludedSystemFields.add(-12);
        fieldMappingExcludedSystemFields.add(-11);
        fieldMappingExcludedSystemFields.add(-13);
        fieldMappingExcludedSystemFields.add(-7);
        fieldMappingExcludedSystemFields.add(-14);
    }

   /**
    * Pairs each job field's label name, which is the key fromLabelName matches, with a display
    * name. In every constant the label is the display name with spaces turned into underscores.
    */
   public enum JOB_FIELDS {
        JOB_ID("ID", "ID"),
        PARENT_RECORD_ID("MainForm_Record", "MainForm Record"),
        BLUEPRINT_ID("Blueprint_Id", "Blueprint Id"),
        JOB_STATUS("Job_Status", "Job Status"),
        ENTERED_STAGE("Entered_Stage", "Entered Stage"),
        EXIT_STAGE("Exit_Stage", "Exit Stage"),
        ENTRY_TIME("Entry_Time", "Entry Time"),
        EXIT_TIME("Exit_Time", "Exit Time"),
        EXECUTED_TRANSITIONS("Executed_Transitions", "Executed Transitions"),
        STAGE_LOGS("Stage_Logs", "Stage Logs"),
        TRANSITION_LOGS("Transition_Logs", "Transition Logs"),
        NAME("Name","Name"),
        STATUS("Status","Status"),
        CURRENT_STAGE("Current_Stage","Current Stage"),
        ADDED_TIME("Added_Time", "Added Time"),
        MODIFIED_TIME("Modified_Time", "Modified Time");

        private final String labelname;
        private final String displayname;



        JOB_FIELDS(String labelname, String displayname) {
            this.labelname = labelname;
            this.displayname = displayname;
        }

        /**
         * Exact, case-sensitive match on the label. "Job_Status" yields JOB_STATUS, while the
         * display form "Job Status" throws IllegalArgumentException.
         */
        public static JOB_FIELDS fromLabelName(String labelname) {
            for (JOB_FIELDS job_field : JOB_FIELDS.values()) {
                if (job_field.labelname.equals(labelname)) {
                    return job_field;
                }
            }

            throw new IllegalArgumentException("Invalid Job Field : " + labelname);
        }

        public String getLabelname() {
            return labelname;
        }

        public String getDisplayname() {
            return displayname;
        }
    }

    /**
     * Labels of executed-transition entries, using the same pairing and lookup rule as JOB_FIELDS.
     * ADDED_TIME and MODIFIED_TIME reuse the job field label strings, but each enum's lookup
     * searches only its own constants.
     */
    public enum EXECUTED_TRANSITIONS {
        TRANSITION("Transition", "Transition"),
        GROUP_TRANSITION("Group_Transition", "Group Transition"),
        ADDED_TIME("Added_Time", "Added Time"),
        MODIFIED_TIME("Modified_Time", "Modified Time");

        private final String labelname;
        private final String displayname;


        EXECUTED_TRANSITIONS(String labelname, String displayname) {
            this.labelname = labelname;
            this.displayname = displayname;
        }

        /**
         * Throws IllegalArgumentException for any label outside these four. For example,
         * "Entered_Stage" throws here because only JOB_FIELDS holds it.
         */
        public static EXECUTED_TRANSITIONS fromLabelName(String labelname) {
            for (EXECUTED_TRANSITIONS executed_transition_field : EXECUTED_TRANSITIONS.values()) {
                if (executed_transition_field.labelname.equals(labelname)) {
                    return executed_transition_field;
                }
            }

            throw new IllegalArgumentException("Invalid Job Field : " + labelname);
        }

        public String getLabelname() {
            return labelname;
        }

        public String getDisplayname() {
            return displayname;
        }
    }

    /**
     * Stage log fields. PARENT_RECORD_ID here uses the label "ParentForm_Record", not the
     * "MainForm_Record" label of JOB_FIELDS.PARENT_RECORD_ID, so the two are not interchangeable.
     */
    public enum STAGE_LOGS {
        STAGE_LOG_ID("ID", "ID"),
        PARENT_RECORD_ID("ParentForm_Record", "ParentForm Record"),
        FROM_STAGE("From_Stage", "From Stage"),
        TO_STAGE("To_Stage", "To Stage"),
        ENTRY_TIME("Entry_Time", "Entry Time"),
        EXIT_TIME("Exit_Time", "Exit Time"),
        ADDED_TIME("Added_Time", "Added Time"),
        MODIFIED_TIME("Modified_Time", "Modified Time");

        private final String labelname;
        private String displayname;



        STAGE_LOGS(String labelname, String displayname) {
            this.labelname = labelname;
            this.displayname = displayname;
        }

        /**
         * Same exact, case-sensitive scan as the other lookups; a miss throws
         * IllegalArgumentException rather than returning null.
         */
        public static STAGE_LOGS fromLabelName(String labelname) {
            for (STAGE_LOGS stage_logs_field : STAGE_LOGS.values()) {
                if (stage_logs_field.labelname.equals(labelname)) {
                    return stage_logs_field;
                }
            }

            throw new IllegalArgumentException("Invalid Job Field : " + labelname);
        }

        public String getLabelname() {
            return labelname;
        }

        public String getDisplayname() {
            return displayname;
        }
    }

    /**
     * Transition log fields. They share the "ID" and "ParentForm_Record" labels with STAGE_LOGS,
     * and "Transition" is also a label in EXECUTED_TRANSITIONS, so a label string alone does not
     * tell which enum it belongs to.
     */
    public enum TRANSITION_LOGS {
        TRANSITION_LOG_ID("ID", "ID"),
        PARENT_RECORD_ID("ParentForm_Record", "ParentForm Record"),
        TRANSITION("Transition", "Transition"),
        EXECUTED_BY("Executed_By", "Executed By"),
        EXECUTED_TIME("Executed_Time", "Executed Time"),
        TIME_TAKEN("Time_Taken", "Time Taken"),
        ADDED_TIME("Added_Time", "Added Time"),
        MODIFIED_TIME("Modified_Time", "Modified Time");

        private final String labelname;
        private final String displayname;


        TRANSITION_LOGS(String labelname, String displayname) {
            this.labelname = labelname;
            this.displayname = displayname;
        }

        /**
         * "Time_Taken" yields TIME_TAKEN, while "From_Stage" throws, since only STAGE_LOGS holds
         * that label.
         */
        public static TRANSITION_LOGS fromLabelName(String labelname) {
            for (TRANSITION_LOGS transition_logs_field : TRANSITION_LOGS.values()) {
                if (transition_logs_field.labelname.equals(labelname)) {
                    return transition_logs_field;
                }
            }

            throw new IllegalArgumentException("Invalid Job Field : " + labelname);
        }

        public String getLabelname() {
            return labelname;
        }

        public String getDisplayname() {
            return displayname;
        }
    }

    /**
     * These codes match the typeValue of the TransitionType enum below: 1 normal, 2 parallel, 3
     * common. The enum also maps them to and from lowercase strings.
     */
    public interface TRANSITION_TYPE {
        int NORMAL = 1;
        int PARALLEL = 2;
        int COMMON = 3;

    }

    public interface TRANSITION_EXE_TYPE {
        int MANUAL = 1;
        int AUTOMATED = 2;
    }

    /**
     * Ordered by value, the codes are start 0, normal 1 and end 2, although END_STAGE is declared
     * before NORMAL.
     */
    public interface STAGE_TYPE {
        int START_STAGE = 0;
        int END_STAGE = 2;
        int NORMAL = 1;
    }

    /**
     * Display name, link name and component type code of the stage field. Its type code 3 differs
     * from the 32 of BLUEPRINT_LOOKUP_FIELD.
     */
    public interface STAGE_FIELD {
        String DISPLAY_NAME = "Blueprint Stage";
        String LINK_NAME = "Blueprint_Stage";
        int COMP_TYPE = 3;
    }

    public interface BLUEPRINT_LOOKUP_FIELD {
        String DISPLAY_NAME = "Blueprint";
        String LINK_NAME = "Blueprint";
        int COMP_TYPE = 32;
    }

    /**
     * Upper bounds on blueprint structure. Parallel transitions are bounded separately per
     * blueprint (5), per stage pair and direction (1) and per outgoing stage (2), so a change to
     * one bound leaves the others as they are.
     */
    public interface BLUEPRINT_LIMITS {
        int MAX_NO_OF_STAGES_PER_BLUEPRINT_FIELD = 100;
        int MAX_NO_OF_TRANSITIONS_PER_BLUEPRINT = 100;
        int MAX_NO_OF_COMMON_PER_BLUEPRINT = 5;
        int MAX_NO_OF_PARALLEL_PER_BLUEPRINT = 5;
        int MAX_NO_OF_TRANSITIONS_PER_PARALLEL = 5;
        int MAX_NO_OF_PARALLEL_BETWEEN_STAGES_PER_DIRECTION = 1;
        int MAX_NO_OF_OUTGOING_PARALLEL_PER_STAGE = 2;
        int MAX_LEN_OF_TRANSITION_LINK_NAME = 50;
        int MAX_NO_OF_FIELD_MAPPING_PER_TRANSITION = 15;
        int MAX_NO_OF_DISPLAY_FIELDS_PER_TRANSITION = 100;
    }

    public interface POSTPROCESS_ACTION_TYPES {
        int BLUEPRINT_MODIFIED = 1;
        int BLUEPRINT_DELETED = 2;
    }

    /**
     * Codes 1 to 4 for the kind of change data. They overlap numerically with
     * POSTPROCESS_ACTION_TYPES, so a bare code of 1 or 2 can only be read once you know which
     * interface it comes from.
     */
    public interface POSTPROCESS_DATA_TYPES {
        int TRANSITION_DELETED = 1;
        int GROUP_TRANSITION_MODIFIED = 2;
        int STAGE_REMOVED = 3;
        int STAGE_MOVED_TO_END = 4;
    }

    /**
     * Chart codes run 1 to 9 in declaration order.
     */
    public enum BLUEPRINT_CHART_TYPE {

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

        BLUEPRINT_CHART_TYPE(int intValue) {
            this.intValue = intValue;
        }

        /**
         * For example, 8 gives AGGREGATE_BLUEPRINT_ANALYSIS, while 0 or 10 throws
         * IllegalArgumentException.
         */
        public static BLUEPRINT_CHART_TYPE fromIntValue(int intValue) {
            for (BLUEPRINT_CHART_TYPE chart_type : BLUEPRINT_CHART_TYPE.values()) {
                if (chart_type.intValue == intValue) {
                    return chart_type;
                }
            }

            throw new IllegalArgumentException("Invalid Chart Type: " + intValue);
        }

        public int getType() {
            return intValue;
        }
    }

    /**
     * Declared as NORMAL, COMMON, PARALLEL, so the ordinals 0, 1, 2 do not match the typeValues 1,
     * 3, 2. Use typeValue, not ordinal(), wherever the numeric code matters.
     */
    public enum TransitionType {
        NORMAL("normal", 1),
        COMMON("common", 3),
        PARALLEL("parallel", 2);

        String typeString;
        int typeValue;

        public String getTypeString() {
            return typeString;
        }

        public int getTypeValue() {
            return typeValue;
        }

        TransitionType(String typeString, int typeValue) {
            this.typeString = typeString;
            this.typeValue = typeValue;
        }

        /**
         * Returns null for any code other than 1, 2 or 3, so callers must check the result. For
         * example, 2 gives "parallel".
         */
        public static String getTransitionTypeString(int typeVal) {
            for (TransitionType eachType : TransitionType.values()) {
                if (eachType.getTypeValue() == typeVal) {
                    return eachType.getTypeString();
                }
            }
            return null;
        }

        /**
         * Case-insensitive: "PARALLEL" and "Parallel" both give 2. An unknown string gives -1, and
         * so does null, since equalsIgnoreCase returns false for a null argument.
         */
        public static int getTransitionTypeValue(String typeString) {
            for (TransitionType eachType : TransitionType.values()) {
                if (eachType.getTypeString().equalsIgnoreCase(typeString)) {
                    return eachType.getTypeValue();
                }
            }
            return -1;
        }
    }

    /**
     * Module name and column keys for blueprint records. NAME holds the same "_LinkName" string as
     * TRANSITION_MODULE.NAME.
     */
    public interface BLUEPRINT_MODULE {
        String MODULE_NAME = "_Blueprint";
        String BLUEPRINT_ID = "_BlueprintId";
        String NAME = "_LinkName";
        String DISPLAY_NAME = "_DisplayName";
        String FORM_ID = "_Form";

    }

    /**
     * The stage module name is a form picklist option module, and its keys name the option id, the
     * option value and the owning form component.
     */
    public interface STAGE_MODULE {
        String MODULE_NAME = "_Form_Picklist_Option";
        String OPTION_ID = "_OptionId";
        String VALUE = "_OptionValue";
        String FORM_COMPONENT_ID = "_FormComponentId";
    }

    /**
     * BLUEPRINT_ID here is "_Blueprint", not the "_BlueprintId" of BLUEPRINT_MODULE, so the two
     * keys cannot be swapped.
     */
    public interface TRANSITION_MODULE {
        String MODULE_NAME = "_Transition";
        String TRANSITION_ID = "__TransitionId";
        String NAME = "_LinkName";
        String BLUEPRINT_ID = "_Blueprint";
    }

    public interface BLUEPRINT_EXECUTION_LIMITS {
        int DEPTH = 2;
        int STATEMENTS = 50;
    }

    /**
     * Versions are Strings, so compare them with getVersion().equals, not numerically.
     */
    public enum BP_VERSIONS {
        BLUEPRINT_V1("1.0"),
        BLUEPRINT_V2("2.0");

        private String version;

        BP_VERSIONS(String version) {
            this.version = version;
        }

        public String getVersion() {
            return version;
        }
    }

    /**
     * Each status is stored as a one-digit decimal string.
     */
    public enum BLUEPRINT_V2_STATUS {

        Disabled("0"), Permanently_Enabled("1"), Migrated("2");

        private String status;

        BLUEPRINT_V2_STATUS(String status) {
            this.status = status;
        }

        public String getStatus() {
            return status;
        }

        /**
         * Parses the stored string on each call, so Migrated gives 2. Every constant's string is a
         * single digit, so the parse cannot fail for these values.
         */
        public int getStatusInt() {
            return Integer.parseInt(status);
        }
    }

    /**
     * Each code is read from LiveUtil.AccessType when this enum is initialized, so it follows that
     * enum's values rather than a literal here.
     */
    public enum PROMPT_ACTION_TYPES{
        BLUEPRINT_DURING_EDIT(LiveUtil.AccessType.BLUEPRINT_DURING_EDIT.getIntVal()),
        BLUEPRINT_DURING_ADD(LiveUtil.AccessType.BLUEPRINT_DURING_ADD.getIntVal());

        private int intValue;

        PROMPT_ACTION_TYPES(int value) {
            this.intValue = value;
        }

        public int getIntValue() {
            return intValue;
        }

        /**
         * Returns true when the access type equals either constant's code, and false otherwise.
         * The result is a boxed Boolean and is never null.
         */
        public static Boolean isPromptAction(int formAccessType) {
            for (PROMPT_ACTION_TYPES type : PROMPT_ACTION_TYPES.values()) {
                if (type.getIntValue() == formAccessType) {
                    return true;
                }
            }
            return false;
        }
    }

    public enum PROMPT_RECORD_ACTION_TYPES{
        OPEN_FORM(1, "open_form"),
        UPDATE_FIELDS(2, "update_fields");

        private int intValue;
        private String stringVal;

        PROMPT_RECORD_ACTION_TYPES(int intValue, String stringVal) {
            this.intValue = intValue;
            this.stringVal = stringVal;
        }

        public int getIntValue() {
            return intValue;
        }

        public String getStringVal() {
            return stringVal;
        }

        /**
         * 1 gives "open_form" and 2 gives "update_fields"; any other code returns null.
         */
        public static String getStringValFromInt(int intValue) {
            for (PROMPT_RECORD_ACTION_TYPES recordActionType : PROMPT_RECORD_ACTION_TYPES.values()) {
                if (recordActionType.getIntValue() == intValue) {
                    return recordActionType.getStringVal();
                }
            }
            return null;
        }
    }

    public enum PROMPT_ACTION_SYSTEM_VARIABLES{
        CURRENT_TRANSITION(101, "Blueprint.Transition");

        private int intValue;
        private String displayValue;

        PROMPT_ACTION_SYSTEM_VARIABLES(int intValue, String displayValue) {
            this.intValue = intValue;
            this.displayValue = displayValue;
        }

        public int getIntValue() {
            return intValue;
        }

        public String getDisplayValue() {
            return displayValue;
        }

        /**
         * 101 gives "Blueprint.Transition". An unknown code returns an empty string, unlike
         * getStringValFromInt, which returns null.
         */
        public static String getDisplayNameFromInt (int intVal) {
            for (PROMPT_ACTION_SYSTEM_VARIABLES constant : PROMPT_ACTION_SYSTEM_VARIABLES.values()) {
                if (constant.getIntValue() == intVal) {
                    return constant.getDisplayValue();
                }
            }
            return "";
        }

        /**
         * displayValue must not be null, because equals is called on it. The match is exact, so
         * "blueprint.transition" gives false.
         */
        public static Boolean isSystemVariable(String displayValue) {
            for (PROMPT_ACTION_SYSTEM_VARIABLES constant : PROMPT_ACTION_SYSTEM_VARIABLES.values()) {
                if (displayValue.equals(constant.getDisplayValue())) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Error codes 1 to 6, each naming one failure when a prompt action's form, fields or mapped
     * values are checked.
     */
    public interface PROMPT_ACTION_ERROR_CONSTANTS {
        int FORM_CANNOT_BE_NULL_FOR_OPEN_FORM = 1;
        int FORM_DOES_NOT_EXIST = 2;
        int FIELD_DOES_NOT_EXIST_IN_FORM = 3;
        int FIELD_NOT_SUPPORTED_IN_FIELD_MAPPING = 4;
        int VALUE_NOT_SUPPORTED_IN_FIELD_MAPPING = 5;
        int VISIBLE_FIELD_DOES_NOT_EXIST = 6;
    }
}
