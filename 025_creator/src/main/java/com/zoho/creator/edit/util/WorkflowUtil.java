package com.zoho.creator.edit.util;
import com.zoho.creator.authz.helper.AppUserHelper;
import com.zoho.creator.authz.helper.UserPermissionHelper;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.internal.helper.UserPermissionHelperImpl;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.zlquery.entity.applog.AppLog;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;
import java.util.regex.Pattern;

public class WorkflowUtil {
    private static final Logger LOGGER = Logger.getLogger(WorkflowUtil.class.getName());
    /**
     * The field is public and not final. The static block below replaces it with an unmodifiable
     * view once it is filled.
     */
    public static List<String> liveVariables = new ArrayList<String>();
    
    
    public static List<Integer> c5SpecificActions = new ArrayList<Integer>();
    public static List<Integer> clientTasks = new ArrayList<Integer>();// used to identify client task
    public static Map<String,Integer> eventVsScriptType = new HashMap<String, Integer>();
    public static Map<Integer,String> taskVsFunctionName = new HashMap<Integer,String>();
    public static Map<Integer,Integer> workflowTypeVsLogType = new HashMap<Integer,Integer>();
    public static Map<String,AppLog.Action> workflowActionTypeVsLogActionType = new HashMap<String,AppLog.Action>();
    public static Map<String, Integer> subEventVsType = new HashMap<String, Integer>();
    
    private static AppUserHelper appUserHelper = AppUserHelperImpl.getInstance();
    private static UserPermissionHelper userPermissionHelper = UserPermissionHelperImpl.getInstance();
    
    //for fetch limitation
    public static final int SCHEDULE_FETCH_RANGE = 10000;
    public static final int SCHEDULE_CREATION_PER_SECOND = 120;
    //workflow status type
    public static final int WORKFLOW_DISABLED = 0;
    public static final int WORKFLOW_ENABLED = 1;
    /**
     * Values 2, 3 and 5 mark a change still being applied. Value 4 is a disable state kept apart
     * from the ordinary WORKFLOW_DISABLED (0).
     */
    public static final int ENABLED_STATUS_IN_PROGRESS = 2;
    public static final int DISABLED_STATUS_IN_PROGRESS = 3;
    public static final int WF_DISABLED_FORCEFULLY = 4;
    public static final int DELETE_STATUS_IN_PROGRESS = 5;
    /**
     * 30 * 60 = 1800.
     */
    public static final int SCHEDULE_TRANSACTION_TIMEOUT = 30 * 60 ;
    
    //workflow_change_type
    public static final int WORKFLOW_CREATE = 1;
    public static final int WORKFLOW_UPDATE = 2;
    public static final int WORKFLOW_DELETE = 3;
    public static final int WORKFLOW_STATUS_UPDATE = 4;
    
    //Dependent_Action
    public static final int ONLOAD_ADD = 1;
    public static final int ONLOAD_EDIT = 2;
    public static final int ONUSER_INPUT = 3;
    public static final int ONADD_ROW = 4;
    public static final int ONDELETE_ROW = 5;
    public static final int ONUSER_INPUT_SUBFORM = 6;
    
    //workflow type
    public static final String FORM_WF = "FormWf";
    public static final String APPROVAL_WF = "ApprovalWf";
    public static final String SCHEDULE_WF = "ScheduledWf";
    public static final String BUTTON_WF = "ButtonWf";
    public static final String PAYMENT_WF = "PaymentWf";    
    public static final String CUSTOM_FUNCTIONS = "CustomFunction";
    
    //deluge version changes
    public static final String NEW_DELUGE_VERSION_DATE = "29-Feb-2020";
    
    private static final Pattern VALID_EMAIL_ADDRESS_REGEX = Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$", Pattern.CASE_INSENSITIVE);
    private static final Pattern CREATOR_PATTERN = Pattern.compile("\\$\\{(.*?)\\}",Pattern.CASE_INSENSITIVE);
    
    private static final String TAG_START = "\\<\\w+((\\s+\\w+(\\s*\\=\\s*(?:\".*?\"|'.*?'|[^'\"\\>\\s]+))?)+\\s*|\\s*)\\>";
    private static final String TAG_END = "\\</\\w+\\>";
    private static final String TAG_SELF_CLOSING = "\\<\\w+((\\s+\\w+(\\s*\\=\\s*(?:\".*?\"|'.*?'|[^'\"\\>\\s]+))?)+\\s*|\\s*)/\\>";
    private static final String HTML_ENTITY = "&[a-zA-Z][a-zA-Z0-9]+;";
    private static final Pattern HTML_PATTERN = Pattern.compile(
            "(" + TAG_START + ".*" + TAG_END + ")|(" + TAG_SELF_CLOSING + ")|(" + HTML_ENTITY + ")",
            Pattern.DOTALL);
    
    static {

        liveVariables.add("zoho.loginuser");
        liveVariables.add("zoho.loginuserid");
        liveVariables.add("zoho.currenttime");
        liveVariables.add("zoho.currentdate");
        liveVariables.add("zoho.adminuser");
        liveVariables.add("zoho.adminuserid");
        liveVariables.add("zoho.appname");
        liveVariables.add("zoho.appuri");
        liveVariables.add("zoho.ipaddress");
        liveVariables.add("zoho.device.type");
        // From here on the field holds an unmodifiable view, so add() after class initialisation
        // throws UnsupportedOperationException. New entries belong above this line.
        liveVariables = Collections.unmodifiableList(liveVariables);
        
        c5SpecificActions.add(16);
        c5SpecificActions.add(17);
        c5SpecificActions.add(20);
        c5SpecificActions.add(21);
        c5SpecificActions.add(22);
        c5SpecificActions = Collections.unmodifiableList(c5SpecificActions);
        
        // Every task id here also has an entry in taskVsFunctionName. Keep the two in step, or
        // looking up the function name of a client task returns null.
        clientTasks.add(1);
        clientTasks.add(4);
        clientTasks.add(3);
        clientTasks.add(2);
        clientTasks.add(9);
        clientTasks.add(10);
        clientTasks.add(11);
        clientTasks.add(12);
        clientTasks.add(14);
       clientTasks =  Collections.unmodifiableList(clientTasks);
        
        // Keys are "<event>_<subEvent>" where the sub-event number comes from subEventVsType, so
        // "1_2" is event 1 with onload (2). A trailing "_0" marks the subform variant of user
        // input. Lookups need this exact string form.
        eventVsScriptType.put("1_2",3);//load of form
        eventVsScriptType.put("1_3",1);//validation on form submission
        eventVsScriptType.put("1_4",2);//successful form submission
        eventVsScriptType.put("1_5",31);//user input of a field
        eventVsScriptType.put("1_5_0",32);//user input of a field in subform
        eventVsScriptType.put("1_7",33);//addition of row
        eventVsScriptType.put("1_8",34);//deletion of row
        
        eventVsScriptType.put("2_2",14);//edit - on load of form
        eventVsScriptType.put("2_3",12);//edit-validation on form submission
        eventVsScriptType.put("2_4",13);//edit-successful form submission
        eventVsScriptType.put("2_5",41);//edit-user input of field
        eventVsScriptType.put("2_5_0",42);//edit user input of a field in subform
        // Update of a field (sub-event 6) is keyed only for event 2.
        eventVsScriptType.put("2_6",10);//edit-update of a field
        eventVsScriptType.put("2_7",43);//addition of row
        eventVsScriptType.put("2_8",44);//deletion of row

        eventVsScriptType.put("3_3",15);//delete-validation on form submission
        eventVsScriptType.put("3_4",16);//delete-successful form submission
        
        eventVsScriptType.put("4_2",7);//create/edit on load of form
        eventVsScriptType.put("4_3",5);//create/edit on validation on form submission
        eventVsScriptType.put("4_4",6);//create/edit on successful form submission
        eventVsScriptType.put("4_5",11);//create/edit user input of field
        eventVsScriptType.put("4_5_0",21);//user input in subform
        eventVsScriptType.put("4_7",23);//create/edit addition of row
        eventVsScriptType.put("4_8",24);//create/edit deletion of row
        
        // Wrapped like the lists above. Any later put() throws UnsupportedOperationException.
        eventVsScriptType = Collections.unmodifiableMap(eventVsScriptType);
        
        taskVsFunctionName.put(1,"hide");
        taskVsFunctionName.put(4,"show");
        taskVsFunctionName.put(3,"enable");
        taskVsFunctionName.put(2,"disable");
        taskVsFunctionName.put(10,"showaddrow");
        taskVsFunctionName.put(9,"hideaddrow");
        taskVsFunctionName.put(12,"showdeleterow");
        taskVsFunctionName.put(11,"hidedeleterow");
        taskVsFunctionName.put(14,"setvariable");
        taskVsFunctionName = Collections.unmodifiableMap(taskVsFunctionName);
        
        // "automation" and "fieldrules" share type 1, so this map cannot be inverted to get back
        // one name per type.
        subEventVsType.put("automation", 1);
        subEventVsType.put("fieldrules", 1);
        subEventVsType.put("onload",2);
        subEventVsType.put("onvalidate", 3);
        subEventVsType.put("onsuccess", 4);
        subEventVsType.put("onuserinput", 5);
        subEventVsType.put("onupdate", 6);
        subEventVsType.put("onaddrow", 7);
        // This is the only value that comes from elsewhere and is not a literal. Its number is
        // whatever DelugeUtil defines, and it must not collide with the literal types here.
        subEventVsType.put("onclick", DelugeUtil.CustomProcessWorkflowType.CUSTOM_WORKFLOW.workflowType);
        subEventVsType.put("ondeleterow", 8);
        subEventVsType = Collections.unmodifiableMap(subEventVsType);
        
        // Several workflow types share one log category: 1, 6 and 8 are form, 3 and 4 are
        // schedule, 11 to 14 are batch. Type 9 has no entry. A missing type returns null, and
        // unboxing that into an int throws NullPointerException.
        workflowTypeVsLogType.put(1, AppLog.Category.FORM_WORKFLOW.getNumValue());
        workflowTypeVsLogType.put(2, AppLog.Category.APPROVAL_WORKFLOW.getNumValue());
        workflowTypeVsLogType.put(3, AppLog.Category.SCHEDULE_WORKFLOW.getNumValue());
        workflowTypeVsLogType.put(4, AppLog.Category.SCHEDULE_WORKFLOW.getNumValue());
        workflowTypeVsLogType.put(5, AppLog.Category.REPORT_WORKFLOW.getNumValue());
        workflowTypeVsLogType.put(6, AppLog.Category.FORM_WORKFLOW.getNumValue());
        workflowTypeVsLogType.put(7, AppLog.Category.PAYMENT_WORKFLOW.getNumValue());
        workflowTypeVsLogType.put(8, AppLog.Category.FORM_WORKFLOW.getNumValue());
        workflowTypeVsLogType.put(10, AppLog.Category.BLUEPRINT_WORKFLOW.getNumValue());
        workflowTypeVsLogType.put(11, AppLog.Category.BATCH_WORKFLOW.getNumValue());
        workflowTypeVsLogType.put(12, AppLog.Category.BATCH_WORKFLOW.getNumValue());
        workflowTypeVsLogType.put(13, AppLog.Category.BATCH_WORKFLOW.getNumValue());
        workflowTypeVsLogType.put(14, AppLog.Category.BATCH_WORKFLOW.getNumValue());
        
        workflowTypeVsLogType = Collections.unmodifiableMap(workflowTypeVsLogType);
        
        // Keys use the same format as eventVsScriptType, but the "_5_0" subform keys are absent,
        // so a subform user-input key returns null here.
        workflowActionTypeVsLogActionType.put("1_2", AppLog.Action.ON_CREATE_FORM_LOAD);
        workflowActionTypeVsLogActionType.put("1_3", AppLog.Action.ON_CREATE_VALIDATE);
        workflowActionTypeVsLogActionType.put("1_4", AppLog.Action.ON_CREATE_ON_SUCCESS);
        workflowActionTypeVsLogActionType.put("1_5", AppLog.Action.ON_CREATE_USER_INPUT_OF_A_FIELD);
        workflowActionTypeVsLogActionType.put("1_7", AppLog.Action.ON_CREATE_SUBFORM_ADD_ROW);
        workflowActionTypeVsLogActionType.put("1_8", AppLog.Action.ON_CREATE_SUBFORM_DELETE_ROW);
        workflowActionTypeVsLogActionType.put("2_2", AppLog.Action.ON_EDIT_FORM_LOAD);
        workflowActionTypeVsLogActionType.put("2_3", AppLog.Action.ON_EDIT_VALIDATE);
        workflowActionTypeVsLogActionType.put("2_4", AppLog.Action.ON_EDIT_ON_SUCCESS);
        workflowActionTypeVsLogActionType.put("2_5", AppLog.Action.ON_EDIT_USER_INPUT_OF_A_FIELD);
        workflowActionTypeVsLogActionType.put("2_6", AppLog.Action.ON_EDIT_ON_FIELD_UPDATE);
        workflowActionTypeVsLogActionType.put("2_7", AppLog.Action.ON_EDIT_SUBFORM_ADD_ROW);
        workflowActionTypeVsLogActionType.put("2_8", AppLog.Action.ON_EDIT_SUBFORM_DELETE_ROW);
        workflowActionTypeVsLogActionType.put("3_3", AppLog.Action.ON_DELETE_VALIDATE);
        workflowActionTypeVsLogActionType.put("3_4", AppLog.Action.ON_DELETE_ON_SUCCESS);
        workflowActionTypeVsLogActionType.put("4_2", AppLog.Action.ON_CREATE_EDIT_ON_FORM_LOAD);
        workflowActionTypeVsLogActionType.put("4_3", AppLog.Action.ON_CREATE_EDIT_VALIDATE);
        workflowActionTypeVsLogActionType.put("4_4", AppLog.Action.ON_CREATE_EDIT_ON_SUCCESS);
        workflowActionTypeVsLogActionType.put("4_5", AppLog.Action.ON_CREATE_EDIT_USER_INPUT_OF_A_FIELD);
        workflowActionTypeVsLogActionType.put("4_7", AppLog.Action.ON_CREATE_EDIT_SUBFORM_ADD_ROW);
        workflowActionTypeVsLogActionType.put("4_8", AppLog.Action.ON_CREATE_EDIT_SUBFORM_DELETE_ROW);
        workflowActionTypeVsLogActionType = Collections.unmodifiableMap(workflowActionTypeVsLogActionType);
    }

            
    

    /**
     * Each eventType is a script type from eventVsScriptType. The first six constants use the
     * create/edit values, for example ONUSER_INPUT_SUBFORM gives 21 = "4_5_0", and ON_CREATE_* and
     * ON_EDIT_* use the event 1 and event 2 values.
     */
    public static enum WFType {
        ONLOAD_ADD (1,3),
        ONLOAD_EDIT (2,14),
        ONUSER_INPUT (3,11),
        ONADD_ROW (4,23),
        ONDELETE_ROW (5,24),
        ONUSER_INPUT_SUBFORM (6,21),
        ON_CREATE_ONUSERINPUT (9 , 31),
        ON_CREATE_SUBFORM_ONUSERINPUT (10 , 32),
        ON_CREATE_ONADD_ROW (11 , 33),
        ON_CREATE_ONDELETE_ROW (12 , 34),
        ON_EDIT_ONUSERINPUT (13 , 41),
        ON_EDIT_SUBFORM_ONUSERINPURT (14 , 42),
        ON_EDIT_ONADD_ROW (15 , 43),
        ON_EDIT_ONDELETE_ROW (16 , 44),
        ONLOAD_CREATE_AND_EDIT (18,7),
        /**
         * Action type 7 maps to event type 1000. USER_DEFINED_FUNCTION uses 0 for both, so
         * getWFType(0) returns it.
         */
        FORMULA (7 , 1000), 
        BUTTON_CLICK (8,51),
        USER_DEFINED_FUNCTION (0,0),
        /**
         * The custom process constants use the same number for the action type and the event type.
         */
        CUSTOM_PROCESS_ACTIONS(101 , 101),
        CUSTOM_PROCESS_FUNCTION(100 , 100),
        CUSTOM_PROCESS(17,17);
        
        private int eventType;
        private int actionType;
        
        /**
         * Arguments are taken as (actionType, eventType), the reverse of the field order above.
         * For ONLOAD_ADD (1,3), action type 1 matches ONLOAD_ADD in the Dependent_Action
         * constants, and event type 3 is the script type stored under "1_2" in eventVsScriptType.
         */
        WFType(int actionType , int eventType) {
            this.actionType = actionType;
            this.eventType = eventType;
        }
        
        /**
         * Returns a boxed Integer. Compare it with equals() or intValue(), not ==, against another
         * Integer.
         */
        public Integer getActionType(){
            return this.actionType;
        }
        
        public Integer getEventType(){
            return this.eventType;
        }
        
        /**
         * This is a linear scan over every constant. No two constants share an action type, so at
         * most one can match. An action type with no constant returns null, and callers must
         * handle that.
         */
        public static WFType getWFType(int actionType) {
            for(WFType wftype : WFType.values()) {
                if(wftype.getActionType().intValue() == actionType) {
                    return wftype;
                }
            }
            return null;
        }
        
    }
    
    
    
    public static final String FORM_WORKFLOW = "Form_Workflow";
    public static final String APPROVAL = "Approval";
    public static final String SCHEDULE = "Schedule";
    public static final String PAYMENT = "Payment";
    public static final String REPORT_WORKFLOW = "Report_Workflow";
    public static final String FUNCTION = "Function";
    public static final String WF_NAME = "WFName";
    public static final String WF_LINK_NAME="WFLinkName";
    public static final String FORM_NAME="formName";
    public static final String FORM_LINK_NAME="formLinkName";
    public static final String FIELD_NAME="fieldName";
    public static final String FIELD_LINK_NAME="fieldLinkName";
    public static final String TYPE  = "type";
    public static final String EVENT_TYPE = "eventType";
    public static final String SUB_EVENT_TYPE = "subEventType";
    public static final String SUB_FIELD_NAME = "subFieldName";
    public static final String SUB_FIELD_LINK_NAME = "subFieldLinkName";
    public static final String BUTTON_NAME = "buttonName";
    public static final String BUTTON_LINK_NAME = "buttonLinkName";
    public static final String EVENT_DATE = "eventDate";
    public static final String EVENT_TIME = "eventTime";
    
    
    public static final String FIELD_RULES = "Field rules";
    public static final String LOAD_OF_THE_FORM = "Load of the form";
    public static final String VALIDATION_ON_FORM_SUBMISSION = "Validations on form submission";
    public static final String SUCCESSFUL_FORM_SUBMISSION = "Successful form submission";
    public static final String USER_INPUT_OF_FIELD = "User input of a field";
    public static final String UPDATE_OF_FIELD = "Update of a field";
    public static final String ADDITION_OF_ROW = "Addition of row";
    public static final String DELETION_OF_ROW = "Deletion of row";
    public static final String CLICK_OF_BUTTON = "Click of a button";
    public static final String BUTTON_CLICK = "Button click";
    
    
    public static final String HIDDENWF_LINKNAME = "ZCWF_HIDDEN_";
    
    public static final String CRMINTEGWF_SERVICEURL = "zoho.crm.createRecord";
    public static final String RECURITINTEGWF_SERVICEURL = "zoho.recruit.addRecord";
    public static final String QUICKBOOKSINTEGWF_SERVICEURL = "intuit.quickbooks.create";
    public static final String SALESFORCEINTEGWF_SERVICEURL = "salesforce.sales.create";

}
