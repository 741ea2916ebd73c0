/*
 * Turns stored workflow files and application metadata into script text, and into JSON that
 * describes apps, forms, fields and functions. Each script getter finds one workflow file on a
 * form, field, view or function and passes it to FilePopulationUtil. On any failure it logs and
 * returns the literal "Invalid Script"; getWorkflowString also rebuilds page scripts under an
 * htmlpage header. The getApps → getForms → getFormFields → getFieldDetails chain and the
 * namespace/function methods build nested JSON keyed by link names. TaskDetail maps task names to
 * stored names, and updateAttributes uses it to annotate statement JSON in place, reading the
 * neighbouring statements' task names.
 */
package com.zoho.creator.deluge.util;

import com.adventnet.appcreator.gensrc.util.GenerationUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CachedPersistenceWrapper;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.CreatorExceptionTag;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.FormAIUtil;
import com.adventnet.appcreator.wel.util.CommonUtil;
import com.adventnet.appcreator.wel.util.OperatorConstants;
import com.adventnet.appcreator.wel.util.WELUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.QueryConstructor;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.deluge.external.WorkFlowInfoImpl;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.edit.application.deluge.AppVariableUtil;
import com.zoho.creator.edit.batchprocess.util.BatchProcessUtil;
import com.zoho.creator.edit.blueprint.BlueprintConstants;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.FormsBluePrintUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Events;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.entitymodel.appcreator.Button_Config;
import com.zoho.creator.entitymodel.appcreator.CustomAction_Criteria_Workflow;
import com.zoho.creator.entitymodel.appcreator.Custom_Workflow;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Criteria_Workflow;
import com.zoho.creator.entitymodel.appcreator.SubFormCompFileAction;
import com.zoho.creator.entitymodel.appcreator.View_To_BaseCriteria_Workflow;
import com.zoho.creator.entitymodel.appcreator.View_To_Criteria_Workflow;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.form.query.FormDBQueryUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.ml.consumer.accountmodels.AccountModelManager;
import com.zoho.creator.ml.consumer.prediction.PredictionModel;
import com.zoho.creator.ml.consumer.prediction.ZiaPredictionManager;
import com.zoho.creator.ml.consumer.predictionnew.PredictionModelManager;
import com.zoho.creator.recordsummary.util.ContentGenerationUtil;
import com.zoho.creator.service.util.PlatformUtil;
import com.zoho.creator.themes.CustomThemeUtil;
import com.zoho.deluge.DataTypes;

import freemarker.ext.beans.BeansWrapper;
import freemarker.template.Configuration;

import java.io.File;
import java.io.Writer;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GenerateScript 
{
    /**
     * Keys written into statement JSON by updateAttributes and updateTaskNameAndID. IS_BLOCK and
     * IS_MOVABLE are stored as the integers 1 or 0, and the four tag keys further down are stored
     * as booleans.
     */
    public static final String IS_BLOCK="isBlock";
    public static final String IS_MOVABLE="isMovable";
    public static final String IS_DEPRECATED="isDeprecated";
    public static final String GROUP_NAME="groupName";
    public static final String EXPRESSION_VAL="expressionValue";
    public static final String DISPLAY_TASK_NAME="displayTaskName";
    public static final String PARENT_ID="parentID";
    public static final String STATEMENT_ID="statementID";
    public static final String CLOSE_TAG = "CloseTag";
    public static final String OPEN_TAG = "OpenTag";
    public static final String BLOCK_OPEN_TAG = "BlockOpenTag";
    public static final String BLOCK_CLOSE_TAG = "BlockCloseTag";
    /**
     * Group names that TaskDetail constants carry. getGroupName returns them, and updateAttributes
     * copies them under GROUP_NAME; JS_TASK and VALIDATION_TASK are referenced directly by enum
     * constants.
     */
    public static final String JS_TASK = "jsTask";
    public static final String LIST = "list";
    public static final String MAP = "map";
    public static final String VALIDATION_TASK = "validationTask";
    
    /**
     * Set once by the static block below; it stays null only if the Configuration constructor
     * itself throws.
     */
    private static Configuration templateConfig = null;
    
    protected static Logger logger = Logger.getLogger(GenerateScript.class.getName());
    
    public static final String HIDE_SHOW_PROPERTY = "hideShowProperty";
    public static final String HEADER = "header";
    public static final String FORM_ACTION = "formaction";
    public static final String FORM_COMP_ACTION = "formcompaction";
    public static final String FIELDS = "fields";
    public static final String PAYMENT = "payment";
    public static final String RECORD_SUMMARY = "recordsummary";
    public static final String PRINT_TEMPLATES = "printtemplates";
    public static final String FORM_RULES = "formrules";
    public static final String FORM_RESTRICTIONS = "formrestrictions";
    public static final String FORM_CUSTOMIZATION = "formcustomization";
    
    /**
     * Runs once when the class loads and points the template engine at the "templates" folder
     * under the creator configuration directory. A failure is only logged, so the class still
     * loads. Because the field is assigned before setDirectoryForTemplateLoading runs, a failure
     * in that call leaves a Configuration with no template directory rather than null.
     */
    static
    {
        try
        {
            File f = new File(ConfigUtil.getCreatorConfDir() + File.separator + "templates");
            templateConfig = new Configuration();
            templateConfig.setDirectoryForTemplateLoading(f);
        }
        catch(Exception ex)
        {
            logger.log(Level.SEVERE,"Error while loading templates "+ ex.getMessage());
        }
    }
    
    /**
     * Maps each task name to its stored name (dbName), an optional group, an optional display name
     * and a block flag. Every constructor delegates to the five-argument one, which alone assigns
     * the fields. Lookups by task name go through fromTaskName, which ignores case.
     */
    public static enum TaskDetail
    {
        /**
         * Constants with only two strings use the two-argument constructor, so group and display
         * name stay null and isBlock is false. For example, getDBTaskName("assignment") returns
         * "Update_Template_Vars" and getGroupName returns null.
         */
        ASSIGNMENT_STATEMENT ("Assignment","Update_Template_Vars"),
        /**
         * The four-string form sets the group (here "jsTask") and the display name.
         * getDisplayTaskName("ALERT") therefore returns "alert".
         */
        ALERT ("alert", "Alert", "jsTask", "alert"),
        INFO ("Info", "Info", "jsTask", "Info"),
        SUCCESSMESSAGE ("success message", "Success_Message", "jsTask", "Success Message"),
        RELOAD_FORM ("Reload", "ReloadForm", "jsTask", "reload"),
        CLEAR_TASK ("clear", "ClearPicklist", "jsTask", "clear"),
        HIDE_TASK ("hide", "Hide_Show", "jsTask", "hide"),
        SHOW_TASk ("show", "Hide_Show", "jsTask", "show"),
        ENABLE_TASK ("enable", "Enable_Disable", "jsTask", "enable"),
        DISABLE_TASK ("disable", "Enable_Disable", "jsTask", "disable"),
        /**
         * A null group still selects the four-string constructor, so only the display name is set.
         * getGroupName("AddTask") returns null, and getDisplayTaskName returns "add".
         */
        ADD_CLIENT_TASK ("AddTask", "AddToPicklist",null,"add"),
        APPEND_CLIENT_TASK ("AppendTask", "AddToPicklist",null, "append"),
        SELECT ("select", "SelectList",null, "select"),
        SELECTALL ("selectall", "SelectAllList",null, "selectall"),
        DESELECT ("deselect", "DeSelectList",null, "deselect"),
        DESELECTALL ("deselectall", "DeSelectAllList",null, "deselectall"),
        ADD_LIST("add_list", "AddToArray", "list", "add"),
        ADD_ALL_LIST("addall_list", "AddAll_Array", "list", "addall"),
        REMOVE_ELEMENT_LIST("removeelement_list", "RemoveElement_Array", "list", "removeelement"),
        REMOVE_LIST("remove_list", "RemoveIndex_Array", "list", "remove"),
        REMOVE_ALL_LIST("removeall_list", "RemoveAll_Array", "list", "removeall"),
        CLEAR_LIST("clear_list", "Clear_Array","list", "clear"),
        SORT_LIST("sort_list", "Sort_Array", "list", "sort"),
        PUT_MAP("put_map", "PutToMap", "map", "put"),
        /**
         * PUT_ALL_MAP shares the display name "put" and the group "map" with PUT_MAP. Only the
         * task name and the stored name tell the two apart.
         */
        PUT_ALL_MAP("putall_map", "PutAllToMap", "map", "put"),
        CLEAR_MAP("clear_map", "ClearMap", "map", "clear"),
        REMOVEKEY_MAP("remove_map","RemoveFromMap", "map", "remove"),
        OPEN_URL("OpenURL", "OpenUrl"),
        SHARE_TASK("ShareTask", "Share_UnShare", null, "share"),
        UNSHARE_TASK("UnShareTask", "Share_UnShare", null, "unshare"),
        DELETE_RECORDS("DeleteRecords", "Delete_Record"),
        UPDATE_RECORDS("UpdateRecord", "Update_Data"),
        CALL_FUNCTION("UserDefinedFunction", "Workflow"),
        ORG_FUNCTION_CALL("OrgFunction", "OrgFunctionCall"),
        /**
         * The cancel tasks are grouped under VALIDATION_TASK, while RETURN is grouped with the
         * client-side tasks under JS_TASK.
         */
        CANCEL_SUBMIT("CancelSubmit", "Terminate_Workflow", VALIDATION_TASK, "cancel submit"),
        CANCEL_DELETE("CancelDelete", "Terminate_Workflow_Delete", VALIDATION_TASK, "cancel delete"),
        RETURN("Return", "Terminate_Workflow_Return", JS_TASK, "return"),
        INSERT_RECORD("InsertRecord", "Insert_Record"),
        /**
         * A trailing Boolean.TRUE cannot match the String overloads, so it unboxes into a boolean
         * overload. SendMail is therefore a block statement, like the conditionals, loops and
         * try/catch entries below.
         */
        SENDMAIL("SendMail", "Email", Boolean.TRUE),
        ELSE("Else", "Else", Boolean.TRUE),
        ELSE_IF_STATEMENT("ElseIf", "ElseIf", Boolean.TRUE),
        IF_STATEMENT("If", "Rules", Boolean.TRUE),
        EXECUTEXPATH("ExecuteXPath", "XmlExecute"),
        AGGREGATE_FUNCTION("AggregateFunction", "Group_Functions"),
        FETCHSTATEMENT("FetchRecords", "Fetch_Data"),
        INREGRATION_FUNCTION("IntegrationFunction", "InvokeUrl"),
        ENCRYPTION_FUNCTION("EncryptFunction", "Encryption"),
        GET_URL("geturl", "GetUrl"),
        POST_URL("posturl", "PostUrl"),
        /**
         * The only constant that sets group, display name and block flag together, through the
         * five-argument constructor.
         */
        LIST_INDEX_ITERATION("EachIndexIteration", "IterateList_Index", "listIterators", "for each index", Boolean.TRUE),
        WORKFLOW_DECL("FunctionSign", "Workflow_Declaration", Boolean.TRUE),
        SCRIPT_LET("ScriptLet", "Insert_Expression"),
        HTML_EXPRESSION("HTML_Expr", "Insert_Html_Rich"),
        ELEMENT_ITERATION("EachElementIteration", "IterateList", Boolean.TRUE),
        RECORD_ITERATION("EachRecordIteration", "IteratorTask1", Boolean.TRUE),
        ADD_MAP("add_map", "AddToMap", "map", "add"),
        TRY_CATCH("recover", "recover", Boolean.TRUE),
        TRY("tryBlock", "try", Boolean.TRUE),
        /**
         * Eleven constants are blocks: SENDMAIL, ELSE, ELSE_IF_STATEMENT, IF_STATEMENT,
         * LIST_INDEX_ITERATION, WORKFLOW_DECL, ELEMENT_ITERATION, RECORD_ITERATION, TRY_CATCH, TRY
         * and CATCH.
         */
        CATCH("catchBlock", "catch", Boolean.TRUE);
        
        /**
         * taskName is matched without regard to case. dbName is what getDBTaskName returns and
         * what updateAttributes writes back into the statement's "taskName".
         */
        private String taskName;
        private String dbName;
        private String displayTaskName;
        /**
         * These initialisers are always overwritten, because every constructor path ends in the
         * five-argument constructor.
         */
        private String groupName = null;
        private boolean isBlock = false;
        
        /**
         * No group, no display name, not a block. Passing the literal false selects the (String,
         * String, String, boolean) overload, not the four-String one.
         */
        private TaskDetail(String taskName, String dbName)
        {
            this(taskName, dbName, null, false);
        }
        
        /**
         * Block flag only; group and display name are passed as null.
         */
        private TaskDetail(String taskName, String dbName, boolean isBlock)
        {
            this(taskName, dbName, null, null, isBlock);
        }
        
        /**
         * Group only; display name null, not a block.
         */
        private TaskDetail(String taskName, String dbName, String groupName)
        {
            this(taskName, dbName, groupName, null, false);
        }
        
        private TaskDetail(String taskName, String dbName, String groupName, boolean isBlock)
        {
            this(taskName, dbName, groupName, null, isBlock);
        }
        
        private TaskDetail(String taskName, String dbName, String groupName, String displayTaskName)
        {
            this(taskName, dbName, groupName, displayTaskName, false);
        }
        
        /**
         * The only constructor that assigns fields; every other constructor reaches it through
         * this(...).
         */
        private TaskDetail(String taskName, String dbName, String groupName, String displayTaskName, boolean isBlock)
        {
           this.taskName = taskName;
           this.dbName = dbName;
           this.groupName = groupName;
           this.displayTaskName = displayTaskName;
           this.isBlock = isBlock;
        }
        
        public String getTaskName()
        {
            return this.taskName;
        }
        
        public String getDBName()
        {
            return this.dbName;
        }
        
        public String getGroupName()
        {
            return this.groupName;
        }
        
        public String getDisplayTaskName()
        {
            return this.displayTaskName;
        }
        
        public boolean isBlock()
        {
            return this.isBlock;
        }
        
        /**
         * Scans values() in declaration order, comparing lower-cased names, so "IF", "if" and "If"
         * all return IF_STATEMENT. Returns null when nothing matches. A null taskName throws
         * NullPointerException at toLowerCase.
         */
        public static TaskDetail fromTaskName(String taskName)
        {
            for (TaskDetail eachTaskDet : TaskDetail.values()) 
            {
                if(eachTaskDet.getTaskName().toLowerCase().equals(taskName.toLowerCase()))
                {
                    return eachTaskDet;
                }
            }
            return null;
        }
    }
    
    /**
     * Renders the workflow file that the form holds for action code 3 through
     * FilePopulationUtil.generateScriptForDef, indenting with tab. Any exception is caught and the
     * literal "Invalid Script" is returned, so callers get that text instead of an exception.
     */
    public static String getOnAddLoadScript(Long ownerZUID,ZCForm form,String tab)
    {
        String script = null;
        try
        {
            Long fileID = form.getActionFileID(3);
            script = FilePopulationUtil.generateScriptForDef(fileID, ownerZUID, form.getApplicationId(), tab, false);
        }
        catch(Exception ex)
        {
            // The logging has its own try because building the message calls getActionFileID
            // again, which can fail the same way. In that case only the first exception's message
            // is logged, at INFO.
            try
            {
                String errorMessage = "AppOwner: ";
                errorMessage += ownerZUID;
                errorMessage += " \n Application ID : "+ form.getApplicationId();
                errorMessage += " \n WorkflowID: "+form.getActionFileID(3);
                errorMessage += " \n formAction : 3";
                errorMessage += " \n formID: "+form.getFormId();
                logger.log(Level.SEVERE, CreatorExceptionTag.FORM_ON_ADD_LOAD_SCRIPT_GENERATION_ISSUE.toString()+" :: FILE: Error while generating script for form action "+errorMessage, ex);
            }
            catch(Exception e)
            {
                logger.log(Level.INFO,"Error while populating app definition" +ex.getMessage());
            }
            // Assigned after both logging paths, so the fallback text is returned whichever path
            // ran.
            script = "Invalid Script";
        }
        return script;
    }
    
    /**
     * Same pattern as getOnAddLoadScript, for action code 1. Its error message leaves out the
     * application id.
     */
    public static String getOnAddValidateScript(Long ownerZUID,ZCForm form,String tab)
    {
        String script = null;
        try
        {
            Long fileID = form.getActionFileID(1);
            script = FilePopulationUtil.generateScriptForDef(fileID, ownerZUID, form.getApplicationId(), tab, false);
        }
        catch(Exception ex)
        {
            try
            {
                String errorMessage = "AppOwner: ";
                errorMessage += ownerZUID;
                errorMessage += " \n WorkflowID: "+form.getActionFileID(1);
                errorMessage += " \n formAction : 1";
                errorMessage += " \n formID: "+form.getFormId();
                logger.log(Level.SEVERE, CreatorExceptionTag.FORM_ON_ADD_VALIDATE_SCRIPT_GENERATION_ISSUE.toString()+" :: FILE: Error while generating script for form action "+errorMessage, ex);
            }
            catch(Exception e)
            {
                logger.log(Level.INFO,"Error while populating app definition" +ex.getMessage());
            }
            script = "Invalid Script";
        }
        return script;
    }
    
    /**
     * Same pattern for action code 2.
     */
    public static String getOnAddSuccessScript(Long ownerZUID,ZCForm form,String tab)
    {
        String script = null;
        try
        {
            Long fileID = form.getActionFileID(2);
            script = FilePopulationUtil.generateScriptForDef(fileID, ownerZUID, form.getApplicationId(), tab, false);
        }
        catch(Exception ex)
        {
            try
            {
                String errorMessage = "AppOwner: ";
                errorMessage += ownerZUID;
                errorMessage += " \n WorkflowID: "+form.getActionFileID(2);
                errorMessage += " \n formAction : 2";
                errorMessage += " \n formID: "+form.getFormId();
                logger.log(Level.SEVERE, CreatorExceptionTag.FORM_ON_ADD_SUCCESS_SCRIPT_GENERATION_ISSUE.toString()+" :: FILE: Error while generating script for form action "+errorMessage, ex);
            }
            catch(Exception e)
            {
                logger.log(Level.INFO,"Error while populating app definition" +ex.getMessage());
            }
            script = "Invalid Script";
        }
        return script;
    }
    
    /**
     * Same pattern for action code 14.
     */
    public static String getOnEditLoadScript(Long ownerZUID,ZCForm form,String tab)
    {
        String script = null;
        try
        {
            Long fileID = form.getActionFileID(14);
            script = FilePopulationUtil.generateScriptForDef(fileID, ownerZUID, form.getApplicationId(), tab, false);
        }
        catch(Exception ex)
        {
            try
            {
                String errorMessage = "AppOwner: ";
                errorMessage += ownerZUID;
                errorMessage += " \n WorkflowID: "+form.getActionFileID(14);
                errorMessage += " \n formAction : 14";
                errorMessage += " \n formID: "+form.getFormId();
                logger.log(Level.SEVERE, CreatorExceptionTag.FORM_ON_EDIT_LOAD_SCRIPT_GENERATION_ISSUE.toString()+" :: FILE: Error while generating script for form action "+errorMessage, ex);
            }
            catch(Exception e)
            {
                logger.log(Level.INFO,"Error while populating app definition" +ex.getMessage());
            }
            script = "Invalid Script";
        }
        return script;
    }
    
    /**
     * Same pattern for action code 12.
     */
    public static String getOnEditValidateScript(Long ownerZUID,ZCForm form,String tab)
    {
        String script = null;
        try
        {
            Long fileID = form.getActionFileID(12);
            script = FilePopulationUtil.generateScriptForDef(fileID, ownerZUID, form.getApplicationId(), tab, false);
        }
        catch(Exception ex)
        {
            try
            {
                String errorMessage = "AppOwner: ";
                errorMessage += ownerZUID;
                errorMessage += " \n WorkflowID: "+form.getActionFileID(12);
                errorMessage += " \n formAction : 12";
                errorMessage += " \n formID: "+form.getFormId();
                logger.log(Level.SEVERE, CreatorExceptionTag.FORM_ON_EDIT_VALIDATE_SCRIPT_GENERATION_ISSUE.toString()+" :: FILE: Error while generating script for form action"+errorMessage, ex);
            }
            catch(Exception e)
            {
                logger.log(Level.INFO,"Error while populating app definition" +ex.getMessage());
            }
            script = "Invalid Script";
        }
        return script;
    }
    
    /**
     * Same pattern for action code 13.
     */
    public static String getOnEditSuccessScript(Long ownerZUID,ZCForm form,String tab)
    {
        String script = null;
        try
        {
            Long fileID = form.getActionFileID(13);
            script = FilePopulationUtil.generateScriptForDef(fileID, ownerZUID, form.getApplicationId(), tab, false);
        }
        catch(Exception ex)
        {
            try
            {
                String errorMessage = "AppOwner: ";
                errorMessage += ownerZUID;
                errorMessage += " \n WorkflowID: "+form.getActionFileID(13);
                errorMessage += " \n formAction : 13";
                errorMessage += " \n formID: "+form.getFormId();
                logger.log(Level.SEVERE, CreatorExceptionTag.FORM_ON_EDIT_SUCCESS_SCRIPT_GENERATION_ISSUE.toString()+" :: FILE: Error while generating script for form action "+errorMessage, ex);
            }
            catch(Exception e)
            {
                logger.log(Level.INFO,"Error while populating app definition" +ex.getMessage());
            }
            script = "Invalid Script";
        }
        return script;
    }
    
    /**
     * Same pattern for action code 15.
     */
    public static String getOnDeleteValidateScript(Long ownerZUID,ZCForm form,String tab)
    {
        String script = null;
        try
        {
            Long fileID = form.getActionFileID(15);
            script = FilePopulationUtil.generateScriptForDef(fileID, ownerZUID, form.getApplicationId(), tab, false);
        }
        catch(Exception ex)
        {
            try
            {
                String errorMessage = "AppOwner: ";
                errorMessage += ownerZUID;
                errorMessage += " \n WorkflowID: "+form.getActionFileID(15);
                errorMessage += " \n formAction : 15";
                errorMessage += " \n formID: "+form.getFormId();
                logger.log(Level.SEVERE, CreatorExceptionTag.FORM_ON_DELETE_VALIDATE_SCRIPT_GENERATION_ISSUE.toString()+" :: FILE: Error while generating script for form action "+errorMessage, ex);
            }
            catch(Exception e)
            {
                logger.log(Level.INFO,"Error while populating app definition" +ex.getMessage());
            }
            script = "Invalid Script";
        }
        return script;
    }
    
    /**
     * Same pattern for action code 16.
     */
    public static String getOnDeleteSuccessScript(Long ownerZUID,ZCForm form,String tab)
    {
        String script = null;
        try
        {
            Long fileID = form.getActionFileID(16);
            script = FilePopulationUtil.generateScriptForDef(fileID, ownerZUID, form.getApplicationId(), tab, false);
        }
        catch(Exception ex)
        {
            try
            {
                String errorMessage = "AppOwner: ";
                errorMessage += ownerZUID;
                errorMessage += " \n WorkflowID: "+form.getActionFileID(16);
                errorMessage += " \n formAction : 16";
                errorMessage += " \n formID: "+form.getFormId();
                logger.log(Level.SEVERE, CreatorExceptionTag.FORM_ON_DELETE_SUCCESS_SCRIPT_GENERATION_ISSUE.toString()+" :: FILE: Error while generating script for form action "+errorMessage, ex);
            }
            catch(Exception e)
            {
                logger.log(Level.INFO,"Error while populating app definition" +ex.getMessage());
            }
            script = "Invalid Script";
        }
        return script;
    }
    
    /**
     * Field-level counterpart for action code 11. The script comes from the field's own action
     * file and is rendered against the owning form's application.
     */
    public static String getOnUserInputScript(Long ownerZUID,ZCFormField formField,String tab)
    {
        String script = null;
        try
        {
            Long fileID = formField.getActionFileID(11);
            // A file id of 0 or less means no script is attached, and the result is an empty
            // string rather than "Invalid Script". A null id throws on unboxing and ends in the
            // catch, returning "Invalid Script".
            if(fileID > 0)
            {
                ZCForm form = formField.getForm();
                script = FilePopulationUtil.generateScriptForDef(fileID, ownerZUID, form.getApplicationId(), tab, false);
                // The rendered text refers to this field through the string
                // WorkFlowInfoImpl.getStringForId builds from its component id. Every occurrence
                // is replaced with the field's label name.
                script = script.replace(WorkFlowInfoImpl.getStringForId(formField.getFormComponentId(), "formcomponent"), formField.getLabelName());
            }
            else
            {   
                script = "";
            }
        }
        catch(Exception ex)
        {
            try
            {
                String errorMessage = "AppOwner: ";
                errorMessage += ownerZUID;
                errorMessage += " \n WorkflowID: "+formField.getActionFileID(11);
                errorMessage += " \n formAction : 11";
                errorMessage += " \n formID: "+formField.getFormId();
                errorMessage += " \n formCompID: "+formField.getFormComponentId();
                logger.log(Level.SEVERE, CreatorExceptionTag.FORM_ON_USERINPUT_SCRIPT_GENERATION_ISSUE.toString()+" :: FILE: Error while generating script for form comp action "+errorMessage, ex);
            }
            catch(Exception e)
            {
                logger.log(Level.INFO, "Error while populating app definition"+ ex.getMessage());
            }
            script = "Invalid Script";
        }
        return script;
    }

    /**
     * Action code 10. Unlike getOnUserInputScript there is no positive-id check, so the file id
     * goes straight into generateScriptForDef.
     */
    public static String getOnUpdateScript(Long ownerZUID,ZCFormField formField,String tab)
    {
        String script = null;
        try
        {
            ZCForm form = formField.getForm();
            Long fileID = formField.getActionFileID(10);
            script = FilePopulationUtil.generateScriptForDef(fileID, ownerZUID, form.getApplicationId(), tab, false);
            script = script.replace(WorkFlowInfoImpl.getStringForId(formField.getFormComponentId(), "formcomponent"), formField.getLabelName());
        }
        catch(Exception ex)
        {
            try
            {
                String errorMessage = "AppOwner: ";
                errorMessage += ownerZUID;
                errorMessage += " \n WorkflowID: "+formField.getActionFileID(10);
                errorMessage += " \n formAction : 10";
                errorMessage += " \n formID: "+formField.getFormId();
                errorMessage += " \n formCompID: "+formField.getFormComponentId();
                logger.log(Level.SEVERE, CreatorExceptionTag.FORM_ON_UPDATE_SCRIPT_GENERATION_ISSUE.toString()+" :: FILE: Error while generating script for form comp action "+errorMessage, ex);
            }
            catch(Exception e)
            {
                logger.log(Level.INFO, "Error while populating app definition"+ ex.getMessage());
            }
            script = "Invalid Script";
        }
        return script;
    }
    
    /**
     * Same as getOnUpdateScript, for action code 23 on the field.
     */
    public static String getOnAddRowScript(Long ownerZUID,ZCFormField formField,String tab)
    {
        String script = null;
        try
        {
            ZCForm form = formField.getForm();
            Long fileID = formField.getActionFileID(23);
            script = FilePopulationUtil.generateScriptForDef(fileID, ownerZUID, form.getApplicationId(), tab, false);
            script = script.replace(WorkFlowInfoImpl.getStringForId(formField.getFormComponentId(), "formcomponent"), formField.getLabelName());
        }
        catch(Exception ex)
        {
            try
            {
                String errorMessage = "AppOwner: ";
                errorMessage += ownerZUID;
                errorMessage += " \n WorkflowID: "+formField.getActionFileID(23);
                errorMessage += " \n formAction : 23";
                errorMessage += " \n formID: "+formField.getFormId();
                errorMessage += " \n formCompID: "+formField.getFormComponentId();
                logger.log(Level.SEVERE, CreatorExceptionTag.FORM_ON_ADD_ROW_SCRIPT_GENERATION_ISSUE.toString()+" :: FILE: Error while generating script for suform comp action "+errorMessage, ex);
            }
            catch(Exception e)
            {
                logger.log(Level.INFO,"Error while populating app definition" +ex.getMessage());
            }
            script = "Invalid Script";
        }
        return script;
    }
    
    /**
     * Same as getOnUpdateScript, for action code 24 on the field.
     */
    public static String getOnDeleteRowScript(Long ownerZUID,ZCFormField formField,String tab)
    {
        String script = null;
        try
        {
            ZCForm form = formField.getForm();
            Long fileID = formField.getActionFileID(24);
            script = FilePopulationUtil.generateScriptForDef(fileID, ownerZUID, form.getApplicationId(), tab, false);
            script = script.replace(WorkFlowInfoImpl.getStringForId(formField.getFormComponentId(), "formcomponent"), formField.getLabelName());
        }
        catch(Exception ex)
        {
            try
            {
                String errorMessage = "AppOwner: ";
                errorMessage += ownerZUID;
                errorMessage += " \n WorkflowID: "+formField.getActionFileID(24);
                errorMessage += " \n formAction : 24";
                errorMessage += " \n formID: "+formField.getFormId();
                errorMessage += " \n formCompID: "+formField.getFormComponentId();
                logger.log(Level.SEVERE, CreatorExceptionTag.FORM_ON_DELETE_ROW_SCRIPT_GENERATION_ISSUE.toString()+" :: FILE: Error while generating script for suform comp action "+errorMessage, ex);
            }
            catch(Exception e)
            {
                logger.log(Level.INFO,"Error while populating app definition" +ex.getMessage());
            }
            script = "Invalid Script";
        }
        return script;
    }
    
    /**
     * Counterpart for one component inside a subform. The action file (code 21) is looked up by
     * subFormCompID, and that component's id string is replaced with the subFormCompName passed in
     * rather than a label read here.
     */
    public static String getSubFormFieldOnUserInputScript(Long ownerZUID, ZCFormField subFormField, Long subFormCompID, String subFormCompName, String tab)
    {
        String script = null;
        try
        {
            SubFormCompFileAction subFormFileEntity = subFormField.getSubFormCompCompActionFile(subFormCompID, 21);
            script = FilePopulationUtil.generateScriptForDef(subFormFileEntity.getFileId(), ownerZUID, subFormField.getForm().getApplicationId(), tab, false);
            script = script.replace(WorkFlowInfoImpl.getStringForId(subFormCompID, "formcomponent"), subFormCompName);
        }
        catch(Exception ex)
        {
            try
            {
                String errorMessage = "AppOwner: ";
                errorMessage += ownerZUID;
                // Logs the entity that getSubFormCompCompActionFile returns rather than a file id.
                // Fetching it again can throw, which sends control to the inner catch.
                errorMessage += " \n WorkflowID: "+subFormField.getSubFormCompCompActionFile(subFormCompID, 21);
                errorMessage += " \n formAction : 21";
                errorMessage += " \n formID: "+subFormField.getFormId();
                errorMessage += " \n formCompID: "+subFormField.getFormComponentId();
                errorMessage += " \n subformCompID: "+subFormCompID;
                logger.log(Level.SEVERE, CreatorExceptionTag.SUBFORM_ON_USERINPUT_SCRIPT_GENERATION_ISSUE.toString()+" :: FILE: Error while generating script for suform comp action on change "+errorMessage, ex);
            }
            catch(Exception e)
            {
                logger.log(Level.INFO,"Error while populating app definition" +ex.getMessage());
            }
            script = "Invalid Script";
        }
        return script;
    }
    
    /**
     * For language 0 the function id is translated into its workflow file id and rendered with
     * getWorkflowString; any other language gets only a stub from getCloudFunctionString. Both
     * renderers catch their own failures, so the declared DataAccessException can only come from
     * getCustomWorkflowId.
     */
    public static String getWorkflowStringForFuncId(Long ownerZUID,Long appId, Long funcId, int language, String tab, boolean isADLMPatchDSexport) throws DataAccessException
    {
    	String workflowStr = "";
    	// language 0 is a Deluge function, anything else is a cloud function
    	if(language == 0)
    	{
    		workflowStr = getWorkflowString(ownerZUID, appId, getCustomWorkflowId(funcId), tab, isADLMPatchDSexport);
    	}
    	else
    	{
    		workflowStr = getCloudFunctionString(appId, funcId, tab);
    	}
    	return workflowStr;
    }
    
    /**
     * Sorts the app's function list from its workflow details with
     * WorkflowUtil.getSortedFunctionsList and returns the resulting map.
     */
    public static HashMap<Integer, Object> getApplicationFunctions(ZCApplication app, boolean isCloudFunctionNeeded) throws Exception
    {
        return WorkflowUtil.getSortedFunctionsList(app.getAppWorkflowDetails().getFunctions());
    }


    
    /**
     * Builds a placeholder definition rather than the function's body. With display return type T,
     * name f and args [{type "int", paramName "a"}, {type "string", paramName "b"}], the result is
     * "T f(int a, string b)\n" + tab + "{\n" + tab + "return T();\n" + tab + "}". Returns "" when
     * the app has no row for funcId, and "Invalid Script" on any exception.
     */
    public static String getCloudFunctionString(Long appId,Long funcId, String tab)
    {
        String functionStr = "";
        try
        {
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            ZCApplication zcApp = mmb.getApplication(appId);
            Custom_Workflow functionRow = zcApp.getAppWorkflowDetails().getFunctionRow(funcId);
            
            if(functionRow != null)
            {
                // The stored return type is converted to its display form once and reused in both
                // the signature and the return expression.
                String returnType = DataTypes.DelugeType.fromStringType(functionRow.getReturntype()).getDisplayType();
                functionStr += returnType + " " + functionRow.getFunctionName() + "(";
                JSONArray funcArgs = DelugeUtil.getFunctionArgs(funcId);
                for(int i=0; i<funcArgs.length(); i++)
                {
                    JSONObject paramObj = funcArgs.getJSONObject(i);
                    functionStr += paramObj.getString("type")+" "+paramObj.getString("paramName");
                    // A separator is added after every argument except the last, so there is no
                    // trailing comma. No arguments gives "T f()".
                    functionStr += (i != funcArgs.length()-1 ? ", " : "");
                }
                functionStr += ")\n" + tab+"{\n"+tab;
                functionStr += "return "+returnType+"();";
                functionStr += "\n"+tab+"}";
            }
        }
        catch(Exception e)
        {
            functionStr = "Invalid Script";
        }
        return functionStr;
    }
    
    /**
     * Passes an empty icon, so the icon line is never added on this path.
     */
    public static String getWorkflowString(Long ownerZUID,Long appId,Long fileId,String tab, boolean isADLMPatchDSexport)
    {
        return getWorkflowString(ownerZUID,appId,fileId,"",tab, isADLMPatchDSexport);
    }

    /**
     * Returns the generated script unchanged unless the file belongs to a page, meaning a
     * Workflow_Page row joined to a Page_Component row exists for this FILE_ID. For a page,
     * everything before the body is replaced by an "htmlpage" line with its parameters, then
     * optional displayname, print, pdf and icon lines, then the original text from "content"
     * onward.
     */
    public static String getWorkflowString(Long ownerZUID,Long appId,Long fileId,String icon, String tab, boolean isADLMPatchDSexport)
    {
        String workflow;
        try
        {
            workflow = FilePopulationUtil.generateScriptForDef(fileId, ownerZUID, appId, tab, isADLMPatchDSexport);

            // One query fetches the page row, its component, the parameter list values and the
            // parameters. Rows are sorted by SEQUENCE_NO so parameter names come out in their
            // stored order.
            SelectQuery workflowPages = new SelectQueryImpl(new Table("Workflow_Page"));
            workflowPages.addJoin(new Join("Workflow_Page", "Page_Component", new String[]{"WORKFLOW_PAGE_ID"}, new String[] {"PAGE_COMPONENT_ID"}, 1));
            workflowPages.addJoin(new Join("Workflow_Page", "ParameterListValue", new String[]{"PARAM_LIST_ID"}, new String[] {"PARAM_LIST_ID"}, 1));
            workflowPages.addJoin(new Join("ParameterListValue", "Parameter", new String[]{"PARAM_ID"}, new String[] {"PARAM_ID"}, 1));
            workflowPages.addSortColumn(new SortColumn(Column.getColumn("ParameterListValue", "SEQUENCE_NO"), true));
            workflowPages.addSelectColumn(new Column(null, "*"));
            workflowPages.setCriteria(new Criteria(new Column("Workflow_Page", "FILE_ID"), fileId, 0));

            DataObject workflowObj;
            // If decorating the page fails, for example on a null option value or a script with no
            // "content", the error is logged at INFO and the plain generated script is kept. Only
            // a failure of generateScriptForDef yields "Invalid Script".
            try {
                workflowObj = PopulationUtil.getPersistence().get(workflowPages);
                Row workflowPage = workflowObj.getRow("Workflow_Page");
                Row pagecomponent = workflowObj.getRow("Page_Component");
                if(workflowPage != null && pagecomponent != null)
                {
                    String linkName = (String)pagecomponent.get("COMPONENT_NAME");
                    String displayName = (String)pagecomponent.get("DISPLAY_NAME");
                    String argDetail = workflow.substring(workflow.indexOf("("),workflow.indexOf(")")+1);
                    // Looks for "content" followed by optional whitespace and "<%", so an earlier
                    // occurrence of the word is skipped. Without a match the search starts at 0
                    // and the first "content" anywhere is used. If the text has no "content" at
                    // all, indexOf gives -1, substring throws, and the inner catch keeps the plain
                    // script.
                    Pattern p = Pattern.compile("(content)(\\s*)<%");
                    Matcher m = p.matcher(workflow);
                    int startIndexForContent = 0;
                    if(m.find())
                    {
                        startIndexForContent = m.start();
                    }
                    int splitInd = workflow.indexOf("content", startIndexForContent);
                    String otherStr = workflow.substring(splitInd,workflow.length());
                    // Parameter names are joined by "," with no space: rows p1 and p2 give
                    // "(p1,p2)", and no Parameter rows give "()". Both branches replace the
                    // argument text taken from the generated script.
                    if(workflowObj.containsTable("Parameter")){
                        argDetail = "";
                        Iterator<Row> itr = workflowObj.getRows("Parameter");
                        while(itr.hasNext())
                        {
                            Row eachRow = itr.next();
                            String paramName = (String) eachRow.get("PARAM_NAME");
                            argDetail += paramName;
                            if(itr.hasNext())
                            {
                                argDetail += ",";
                            }
                        }
                        argDetail = "("+argDetail+")";
                    }
                    else
                    {
                        argDetail = "()";
                    }
                    String htmlPageString = "htmlpage "+linkName+argDetail+"\n"+tab;
                    // A displayname line is written only when the display name differs from the
                    // link name, and the value is wrapped by GenerationUtil.addQuotes.
                    if (!displayName.equals(linkName)) 
                    {
                        htmlPageString += "displayname = "+GenerationUtil.addQuotes(displayName)+"\n"+tab;
                    }
                    // The casts unbox an Integer, so a null option column throws here and leaves
                    // the script undecorated through the inner catch.
                    if ((Integer) workflowPage.get("HEADER_OPTIONS") == 1) 
                    {
                        htmlPageString += "print\t=\ttrue\n"+tab;
                    }
                    if ((Integer) workflowPage.get("PDF_OPTIONS") == 1) 
                    {
                        htmlPageString += "pdf\t=\ttrue\n"+tab;
                    }
                    // The theme icon type maps "outline" (in any case) to "zc-li-outline" and any
                    // other non-null value to "zc-li-solid"; null stays null. Names accepted by
                    // isValidFAIconName are written with their prefix stripped. Names accepted by
                    // isValidNucleoIconName for that type are written as given, and any other name
                    // adds no icon line.
                    if(!icon.isEmpty())
                    {
                        String iconType = CustomThemeUtil.getAppThemeIconType(AppCreatorUtil.getZohoSpaceId(), MetaManagerBeanImpl.getInstance().getApplication(appId), 1);
                        if(iconType != null)
                        {
                         iconType = iconType.equalsIgnoreCase("outline") ? "zc-li-outline" : "zc-li-solid";
                        }
                        if(CustomThemeUtil.isValidFAIconName(icon))
                        {
                            htmlPageString += "icon = \""+CustomThemeUtil.stripFAPrefix(icon)+"\"\n" + tab;
                        }
                        else if(CustomThemeUtil.isValidNucleoIconName(iconType,icon))
                        {
                            htmlPageString += "icon = \""+icon+"\"\n" + tab;
                        }
                    }
                    htmlPageString += otherStr;
                    workflow = htmlPageString;
                }
            } 
            catch (Exception ex) 
            {
                Logger.getLogger(GenerateScript.class.getName()).log(Level.INFO, "Error on fetching fileID"+ex.getMessage());
            }
        }
        catch(Exception e)
        {
            workflow = "Invalid Script";
        }
        return workflow;
    }
    
    /**
     * Finds the Custom_Workflow row for the function id, joined to Workflow_Files on FILE_ID =
     * WORKFLOW_ID. Returns that WORKFLOW_ID, which is the file id getWorkflowString renders.
     */
    public static Long getCustomWorkflowId(Long workflowId) throws DataAccessException
    {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Custom_Workflow"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        Criteria criteria = new Criteria(new Column("Custom_Workflow", "FUNCTION_ID"), workflowId, 0);
        selectQuery.setCriteria(criteria);
        Join j = new Join("Custom_Workflow", "Workflow_Files", new String[]{"FILE_ID"}, new String[]{"WORKFLOW_ID"}, 2);
        selectQuery.addJoin(j);

        DataObject dobj = MetaManagerBeanImpl.getPersistence().get(selectQuery);
        Row workflowFilesRow = dobj.getFirstRow("Workflow_Files");
        
        return (Long) workflowFilesRow.get("WORKFLOW_ID");
    }
    
    /**
     * Uses FilePopulationUtil.generateScript rather than generateScriptForDef. A failure is logged
     * under the schedule tag and "Invalid Script" is returned.
     */
    public static String getWorkflow(Long ownerZUID,Long appId,Long fileId,String tab)
    {
        try
        {
            return FilePopulationUtil.generateScript(fileId, ownerZUID, appId, tab, false);
        }
        catch(Exception ex)
        {
            try
            {
                String errorMessage = "AppOwner: ";
                errorMessage += ownerZUID;
                errorMessage += " \n WorkflowID: "+fileId;
                errorMessage += " \n action : schedule";
                logger.log(Level.SEVERE, CreatorExceptionTag.WORKFLOW_SCHEDULE_SCRIPT_GENERATION_ISSUE.toString()+" :: FILE: Error while generating script for schedule "+errorMessage, ex);
            }
            catch(Exception e)
            {
                logger.log(Level.INFO,"Error while populating app definition" +ex.getMessage());
            }
            return "Invalid Script";
        }
    }
    
    /**
     * When BusinessUtil.isNewPopulation() is true, the criteria are rendered from the field's
     * Form_Select_Criteria_Workflow file, with the account's space id as owner, the form's
     * application meta id and no indentation. Otherwise the stored string is returned. Returns
     * null under new population when the field is not a lookup or has no criteria workflow.
     */
    public static String getLookupCriteriaString(ZCFormField formField, boolean isPatchDSExport) throws Exception
    {
        String lookUpCriteria = null;
        if(BusinessUtil.isNewPopulation())
        {
            if(formField.isLookupField())
            {
                Form_Select_Criteria_Workflow formSelectCriteriaWF = formField.getFormSelectCriteriaWorkflowEntity();
                if(formSelectCriteriaWF != null)
                {
                    lookUpCriteria = FilePopulationUtil.generateScript(formSelectCriteriaWF.getFileId(), MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId(), formField.getForm().getApplicationMetaId(), "", isPatchDSExport);                    
                }
            }
        }
        else
        {
            lookUpCriteria = formField.getLookupCriteriaString();
        }
        return lookUpCriteria;
    }
    
    /**
     * Same switch for a view's base criteria: the new model renders the base-criteria workflow
     * file, the old one returns the stored string. Null under the new model when the view has no
     * base-criteria entity.
     */
    public static String getViewBaseCriteriaString(ZCView zcView, boolean isPatchDSExport) throws Exception
    {
        String viewBaseCriteriaString = null;
        if(BusinessUtil.isNewPopulation())
        {
            View_To_BaseCriteria_Workflow viewBaseCriWF = zcView.getBaseCriteriaWorkflowEntity();
            if(viewBaseCriWF != null)
            {
                viewBaseCriteriaString = FilePopulationUtil.generateScript(viewBaseCriWF.getFileId(), MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId(), zcView.getBaseForm().getApplicationId(), "", isPatchDSExport);                    
            }
        }
        else
        {
            viewBaseCriteriaString = zcView.getBaseCriteiraString();
        }
        return viewBaseCriteriaString;
    }

    /**
     * The workflow file is rendered only when new population is on and vtcw is non-null. A null
     * vtcw under new population falls through to zcView.getFilterString(null).
     */
    public static String getViewCustomFilterString(ZCView zcView, View_To_Criteria_Workflow vtcw, boolean isPatchDSExport) throws Exception
    {
        String viewVustomFilterString = null;
        if(BusinessUtil.isNewPopulation() && vtcw != null)
        {
            viewVustomFilterString = FilePopulationUtil.generateScript(vtcw.getFileId(), MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId(), zcView.getBaseForm().getApplicationId(), "", isPatchDSExport);                    
        }
        else
        {
            viewVustomFilterString = zcView.getFilterString(vtcw);
        }
        return viewVustomFilterString;
    }
    
    /**
     * Same rule with criteriaFileID: a null id sends even new-population apps to
     * zcView.getCondFormattingCriString.
     */
    public static String getCondFormattingCriString(ZCView zcView, Long criteriaFileID, boolean isPatchDSExport) throws Exception
    {
        String conditionalFormattingCriteriaString = null;
        if(BusinessUtil.isNewPopulation() && criteriaFileID != null)
        {
            conditionalFormattingCriteriaString = FilePopulationUtil.generateScript(criteriaFileID, MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId(), zcView.getBaseForm().getApplicationId(), "", isPatchDSExport);                    
        }
        else
        {
            conditionalFormattingCriteriaString = zcView.getCondFormattingCriString(criteriaFileID);
        }
        return conditionalFormattingCriteriaString;
    }
    
    /**
     * Under new population the file id comes from the view's CustomAction_Criteria_Workflow entry
     * for functionID. A null functionID uses the view's stored string instead.
     */
    public static String getCustomActionFileCriString(ZCView zcView, Long functionID, boolean isPatchDSExport) throws Exception
    {
        String customActionCriteriaString = null;
        if(BusinessUtil.isNewPopulation() && functionID != null)
        {
            CustomAction_Criteria_Workflow customAction = zcView.getViewActionsDetails().getCustomActionCriteriaWfForFunctionId(functionID);
            customActionCriteriaString = FilePopulationUtil.generateScript(customAction.getFileId(), MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId(), zcView.getBaseForm().getApplicationId(), "", isPatchDSExport);                    
        }
        else
        {
            customActionCriteriaString = zcView.getCustomActionFileCriString(functionID);
        }
        return customActionCriteriaString;
    }

    /**
     * Returns null on any failure, including a view id that does not resolve.
     */
    public static ZCView getView(Long viewId) 
    {
        try 
        {
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            return mmb.getView(viewId);
        } 
        catch (Exception ex) 
        {
            return null;
        }
    }
    
    public static String getReferenceFormString(ZCFormField formField)
    {
        return null;
    }

    /**
     * Starts from all forms of the app with fields (getForms). It then takes only the first key in
     * the JSONObject's key order, fetches that form again with getForm and overwrites its
     * "fields". That form's subforms are added as top-level entries keyed by subform link name.
     * With no forms, the empty object is returned.
     */
    public static JSONObject getAppMeta(String appLinkName) throws Exception 
    {
        JSONObject forms = getForms(appLinkName, true);
        Iterator<String> keys = forms.keys();
        JSONObject formData = new JSONObject();
        JSONObject formFields = new JSONObject();
        String formLinkName = "";
        if(keys.hasNext()){
            formLinkName = keys.next();
            formData = getForm(appLinkName, formLinkName, true, null);
            formFields = formData.getJSONObject("fields");
            forms.getJSONObject(formLinkName).put("fields", formFields);
        }
        JSONObject subForm = new JSONObject();
        if(formData.has("subform")) {
            subForm = formData.getJSONObject("subform");
            Iterator<String> subFormList = subForm.keys();
            while(subFormList.hasNext()) {
                String formName = subFormList.next();
                forms.put(formName, subForm.getJSONObject(formName));
            }
        }
        return forms;
    }
    
    /**
     * Query path for one app with no login ZUID and isNewPopulation false, so its functions come
     * from getFunction.
     */
    public static JSONObject getApps(String appLinkName, boolean formFieldsNeed) throws Exception
    {
        return getApps(appLinkName, formFieldsNeed, false, null, null, false);
    }
    
    /**
     * Editable-apps path with form fields included.
     */
    public static JSONObject getApps(String appLinkName, boolean isNewPopulation, String scopeID, Long ZUID) throws Exception
    {
        return getApps(appLinkName, true, isNewPopulation, scopeID, ZUID, true);
    }
        
    /**
     * Collects apps into an object keyed by link name and returns it wrapped as {"apps": {...}}.
     * getAllApps picks between getEditableApps and a direct query over apps the user belongs to.
     */
    public static JSONObject getApps(String appLinkName, boolean formFieldsNeed, boolean isNewPopulation,  String scopeID, Long loginZuid, boolean getAllApps) throws Exception {
        JSONObject appWrapperObject = new JSONObject(); 
        JSONObject appObject = null;
    	MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    	// The user id obtained from loginZuid is used only in the query path, to match MyAppUsers
    	// rows.
    	Long userID = ZCAccountUsers.getInstance().getUserIdFromZuid(loginZuid);
        ZCApplication currentApp = mmb.getApplication(appLinkName);
        boolean isC6DevelopmentApp = EnvironmentUtil.isIdeApp(currentApp);
        // For a development app, the key for each app is its production link name from this map
        // rather than its own link name.
        Map<Long, String> devAppID_Vs_ProdAppLinkName = isC6DevelopmentApp ? EnvironmentUtil.getDevAppIDs_Vs_ProdAppLinkNames() : null;
        logger.log(Level.SEVERE, "userID :: {0}", userID);
    	if(getAllApps) {
    		appObject = getEditableApps(scopeID, appLinkName, formFieldsNeed, isNewPopulation, isC6DevelopmentApp, devAppID_Vs_ProdAppLinkName);
    	}
    	else {
    		appObject = new JSONObject();
    		Table table = new Table("WebApplication");
            SelectQueryImpl selectQuery = new SelectQueryImpl(table);
            selectQuery.addJoin(new Join("WebApplication", "MyAppUsers", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
            selectQuery.addJoin(new Join("WebApplication", "Application_Owner", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
            selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
            selectQuery.addSelectColumn(new Column("WebApplication", "APP_TYPE"));
            selectQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
            selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_NAME"));
            selectQuery.addSortColumn(new SortColumn("WebApplication", "APPLICATION_NAME", true));
            // App type codes allowed in the query; code 4 is added only when
            // PlatformUtil.isExtensionAccount is true for the current space.
            List<Integer> eligibleAppTypes = new ArrayList<Integer>(Arrays.asList(new Integer[]{6, 1, 2, 0}));
            logger.log(Level.SEVERE, "scope :: {0}", AppCreatorUtil.getZohoSpaceId());
            if(PlatformUtil.isExtensionAccount(AppCreatorUtil.getZohoSpaceId())) {
                logger.log(Level.SEVERE, "isExtensionAccount :: true");
                eligibleAppTypes.add(4);
            }
            logger.log(Level.SEVERE, "eligibleAppTypes :: {0}", eligibleAppTypes);
            Criteria cri = ZCCriteria.get((new Column("WebApplication", "APP_TYPE")), eligibleAppTypes.toArray(), 8);
            cri = cri.and(AppCreatorUtil.filterBasicExcludableAppsCriteria());
            cri = cri.and(new Criteria(new Column("MyAppUsers", "USER_ID"), userID, 0));
            
            // A non-null appLinkName narrows the result to that app, which then also receives its
            // forms and functions from addAppsData. With null, every app the user belongs to
            // appears with only displayName, because addAppsData compares against that null name.
            if(appLinkName != null)
            {
                cri = cri.and(new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName, 0));
            }
        	logger.log(Level.SEVERE, "criteria :: {0}", cri);
            selectQuery.setCriteria(cri);
            DataObject dataObject = AppCreatorUtil.getCachedPer().get(selectQuery);
            logger.log(Level.SEVERE, "dataObject :: {0}", dataObject);
            Iterator<Row> itr = dataObject.getRows("WebApplication");
            while(itr.hasNext())
            {
            	Row webAppRow = itr.next();
            	Long otherAppID = (Long) webAppRow.get("APPLICATION_ID");
                String otherAppLinkName = (String) webAppRow.get("LINK_NAME");
                String displayableLinkName = isC6DevelopmentApp ? devAppID_Vs_ProdAppLinkName.get(otherAppID) : (String) webAppRow.get("LINK_NAME");
                String otherAppDispName = (String) webAppRow.get("APPLICATION_NAME");
                JSONObject appDetail = addAppsData(appLinkName, otherAppID, otherAppDispName, otherAppLinkName,
                                                   formFieldsNeed, isNewPopulation);
                // Hyphens in keys become underscores, so "sales-app" is stored under "sales_app".
                appObject.put(displayableLinkName.replace("-", "_"), appDetail);
            }
    	}
        appWrapperObject.put("apps", appObject);
        return appWrapperObject;
    }

    /**
     * Iterates apps from PopulationUtil.getAllEditableApps and skips the one named appLinkName.
     * addAppsData adds forms and functions only when the two link names are equal, so every entry
     * returned here holds just displayName.
     */
    public static JSONObject getEditableApps(String scopeID, String appLinkName, boolean formFieldsNeed,
                                             boolean isNewPopulation, boolean isC6DevelopmentApp,
                                             Map<Long, String> devAppID_Vs_ProdAppLinkName) throws Exception {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance(); 
        ZCApplication currentApp = mmb.getApplication(appLinkName); 
        Iterator<WebApplication> iterator = PopulationUtil.getAllEditableApps(scopeID, currentApp);
        JSONObject appObject = new JSONObject();
        while(iterator.hasNext()) {
            WebApplication webAppRow = iterator.next();
            Long otherAppID = (Long) webAppRow.get("APPLICATION_ID"); 
            String otherAppLinkName = (String) webAppRow.get("LINK_NAME"); 
            String displayableLinkName = isC6DevelopmentApp ? devAppID_Vs_ProdAppLinkName.get(otherAppID) : (String) webAppRow.get("LINK_NAME");
            String otherAppDispName = (String) webAppRow.get("APPLICATION_NAME"); 
            if(!appLinkName.equals(otherAppLinkName)) {
                JSONObject appDetail = addAppsData(appLinkName, otherAppID, otherAppDispName, otherAppLinkName, formFieldsNeed, isNewPopulation);
                appObject.put(displayableLinkName.replace("-", "_"), appDetail);
            }
        }
        return appObject;
    }
    
    /**
     * Forms and functions are added only for the app named by appLinkName. Functions come from
     * file-based metadata when isNewPopulation is true, and from workflow templates (getFunction)
     * otherwise. Every entry gets displayName.
     */
    public static JSONObject addAppsData(String appLinkName, Long otherAppID, String otherAppDispName, String otherAppLinkName,
    									 boolean formFieldsNeed, boolean isNewPopulation) throws Exception
    {

        JSONObject appDetail = new JSONObject();
        if(otherAppLinkName.equals(appLinkName)){
        	appDetail.put("forms", getForms(appLinkName, formFieldsNeed));
            if(isNewPopulation){
            	appDetail.put("functions", getNameSpaceAndFunctionDetailsFromFile(otherAppID, ""));
            }
            else{
            	appDetail.put("functions", getFunction(appLinkName, ""));
            }
        }
        appDetail.put("displayName", otherAppDispName);
        return appDetail;
    }
    
    /**
     * Resolves the app by link name and lists its namespaces through
     * getNameSpaceAndFunctionDetails.
     */
    public static JSONArray getFunction(String appLinkName, String nameSpace) throws Exception
    {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication app = mmb.getApplication(appLinkName);
        return getNameSpaceAndFunctionDetails(app.getApplicationId(), nameSpace);
    }
    
    /**
     * Lists namespaces of file-based functions. A non-empty nameSpace gives a single entry holding
     * that namespace's functions. Otherwise each distinct namespace is listed by name, followed by
     * a final entry with nameSpace "" holding the functions outside any namespace. Rows "a", "a",
     * "b" give [{nameSpace a}, {nameSpace b}, {nameSpace "", functions [...]}].
     */
    public static JSONArray getNameSpaceAndFunctionDetailsFromFile(Long appID, String nameSpace)
    {
        JSONArray functionsList = new JSONArray();
        try
        {
            DataObject dataObject = DelugeUtil.getFunctionsBasedOnNameSpace(appID, nameSpace);
            JSONObject nameSpaceDetails = new JSONObject();
            if(nameSpace != null && nameSpace.length() > 0)
            {
                nameSpaceDetails.put("nameSpace", nameSpace);
                nameSpaceDetails.put("functions", getFileBasedFunctionsInNameSpaceAsJSON(dataObject,nameSpace));
                functionsList.put(nameSpaceDetails);
                return functionsList;
            }
            
            List nameSpaceList = new ArrayList();
            Iterator<Row> nameSpaceIter = dataObject.getRows("NameSpace");
            
            while(nameSpaceIter.hasNext())
            {
                Row eachNameSpaceRow = nameSpaceIter.next();
                String eachNameSpace = (String) eachNameSpaceRow.get("NAMESPACE");
                // The list check keeps each namespace once. Functions are attached only when the
                // name equals nameSpace ignoring case; since nameSpace is null or empty here, that
                // happens only for a namespace stored as "".
                if(!nameSpaceList.contains(eachNameSpace))
                {
                    nameSpaceDetails = new JSONObject();
                    nameSpaceDetails.put("nameSpace", eachNameSpace);
                    if (eachNameSpace.equalsIgnoreCase(nameSpace)) {
                        nameSpaceDetails.put("functions", getFileBasedFunctionsInNameSpaceAsJSON(dataObject,eachNameSpace));
                    }
                    nameSpaceList.add(eachNameSpace);
                    functionsList.put(nameSpaceDetails);
                }
            }
            // The entry for functions outside namespaces is always added.
            // getFileBasedFunctionsInNameSpaceAsJSON reads a null nameSpace as "NAMESPACE_ID is
            // null".
            nameSpaceDetails = new JSONObject();
            nameSpaceDetails.put("nameSpace", "");
            nameSpaceDetails.put("functions", getFileBasedFunctionsInNameSpaceAsJSON(dataObject,null));
            functionsList.put(nameSpaceDetails);
        }
        catch(Exception ex)
        {
            logger.log(Level.INFO,"Error on retriving nameSpace details");
        }
        return functionsList;
    }

    /**
     * Flattens the app's variables into {"appvariables": [...]}. Each variable carries key,
     * dataType and its group as {"name": ...}; every variable in a group shares the same group
     * object. A failure in AppVariableUtil.getAppVariables is rethrown unchecked.
     */
    public static JSONObject getAppVariableMetaInfo(Long appID) {
        LinkedHashMap<AppVariableUtil.AppVariableGroup, List<AppVariableUtil.AppVariable>> appVariablesMeta;
        try {
            appVariablesMeta = AppVariableUtil.getAppVariables(appID, AppVariableUtil.Data.META_ONLY);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        JSONArray variables = new JSONArray();
        for (AppVariableUtil.AppVariableGroup variableGroup : appVariablesMeta.keySet()) {
            JSONObject group = new JSONObject();
            group.put("name", variableGroup.getGroupName());
            for (AppVariableUtil.AppVariable variableMeta : appVariablesMeta.get(variableGroup)) {
                JSONObject variable = new JSONObject();
                variable.put("key", variableMeta.getName());
                DataTypes.DelugeType delugeType = variableMeta.getDataType().getDelugeType();
                // Variables whose script type equals the DATE variable's type are reported as
                // "date". Every other type uses its type string in lower case.
                variable.put("dataType", delugeType.equals(AppVariableUtil.DataType.DATE.getDelugeType()) ? "date" : delugeType.getTypeAsString().toLowerCase());
                variable.put("group", group);
                variables.put(variable);
            }
        }
        JSONObject result = new JSONObject();
        result.put("appvariables", variables);
        return result;
    }

    /**
     * Describes each function in one namespace from an already loaded DataObject, with no further
     * queries. Parameters are read from ParameterListValue and Parameter rows in sequence order.
     * Each function gets an argument list, a type-only definition, a named tooltip, a description,
     * and its language code and name.
     */
    public static JSONArray getFileBasedFunctionsInNameSpaceAsJSON(DataObject dataObject, String nameSpace)
    {
        JSONArray functionsList = new JSONArray();
        try
        {
            Iterator functionsIter = null;
            // A null nameSpace selects functions whose NAMESPACE_ID is null; otherwise rows are
            // matched on the NameSpace table's NAMESPACE value.
            if(nameSpace==null)
            {
                functionsIter = dataObject.getRows("Custom_Workflow",new Criteria(new Column("Custom_Workflow","NAMESPACE_ID"), null, 0));
            }
            else
            {
                Criteria cr = new Criteria(new Column("NameSpace","NAMESPACE"), nameSpace, 0);
                functionsIter = dataObject.getRows("Custom_Workflow",cr);
            }
            while(functionsIter.hasNext())
            {
                Row eachFunction = (Row)functionsIter.next();
                JSONObject functionDetails = new JSONObject();
                JSONArray argList = new JSONArray();
                
                Long paramListID = (Long)eachFunction.get("PARAM_LIST_ID");
                // Parameters of this function's list, excluding sequence -1. The loop below checks
                // the same rule again.
                Criteria cr2 = new Criteria(new Column("ParameterListValue","PARAM_LIST_ID"), paramListID, 0);
                cr2 = cr2.and(new Criteria(new Column("ParameterListValue","SEQUENCE_NO"), -1, 1));
                Iterator<Row> paramRows = dataObject.getRows("ParameterListValue",cr2);
                // The TreeMap is keyed by sequence number, so firstKey/remove drains the arguments
                // in ascending order, and "!sortedHash.isEmpty()" tells whether another argument
                // follows.
                SortedMap sortedHash = Collections.synchronizedSortedMap(new TreeMap());
                while (paramRows.hasNext()) 
                {
                    Row paramRow = paramRows.next();
                    int seqNo = Integer.parseInt(paramRow.get("SEQUENCE_NO").toString());
                    if (seqNo != -1)
                    {
                        sortedHash.put(seqNo, paramRow);
                    }
                }
                String args = "(";
                String definition = "";
                String tooltipDefinition = "";
                String description = "";
		boolean continueLoop=false;
                int itrcount = 0;
                while (!sortedHash.isEmpty()) 
                {
                    itrcount++;
                    Object key = sortedHash.firstKey();
                    Row paramRow = (Row) sortedHash.remove(key);
                    Long eachParamID = (Long)paramRow.get("PARAM_ID");
                    Long seqID = (Long)paramRow.get("SEQUENCE_NO");
                    Row eachParamRow = dataObject.getRow("Parameter", new Criteria(new Column("Parameter", "PARAM_ID"), eachParamID, 0));
                    String argName = (String) eachParamRow.get("PARAM_NAME");
                    String tempDataType = (String) eachParamRow.get("PARAM_TYPE");
                    String visibleDtype = CommonUtil.getVariableDatatypeInReverse(false,tempDataType);
                    boolean isMandatory = true ;
                    args += "<" + argName + ">";
                    JSONObject argDetails = new JSONObject();
                    argDetails.put("argName",argName);
                    argDetails.put("argType",visibleDtype);
                    argDetails.put("dataType",tempDataType);
                    argDetails.put("isMandatory", isMandatory);
		    argDetails.put("key", argName);
                    argList.put(argDetails);
                    if (!sortedHash.isEmpty()) 
                    {
                        args += ", ";
                    }
                    // Any parameter type containing "LIST" is reduced to "LIST" in the definition
                    // only; argDetails keeps the full type.
                    if(tempDataType.contains("LIST"))
                    {
                        tempDataType = "LIST";
                    }
                    if (isMandatory) {
                        definition += "<" + tempDataType + ">, ";
                    }
                    tooltipDefinition += (!isMandatory ? " ? " : "") + visibleDtype+" "+ argName + ", ";
                }
                // Drops the trailing ", ". Parameters typed X and Y give "<X>, <Y>, ", which
                // becomes "(<X>, <Y>)". No parameters leaves "", which becomes "()".
                if(definition.length() >= 3)
                {
                    definition = "("+definition.substring(0, definition.length() - 2)+")";
                }
                else
                {
                    definition = "()";
                }
                
                // Same trimming for the tooltip: visible types vx and vy with names a and b give
                // "(vx a, vy b)".
                if(tooltipDefinition.length() >= 3)
                {
                    tooltipDefinition = "("+tooltipDefinition.substring(0, tooltipDefinition.length() - 2)+")";
                }
                else
                {
                    tooltipDefinition = "()";
                }
                String visibleReturnType = "";
                String functionReturnType = (eachFunction.get("RETURNTYPE")).toString();
                // VOID is kept as "void"; other return types go through
                // getVariableDatatypeInReverse. The description is the lower-cased return type,
                // the function name and the tooltip, for example "void f(vx a)".
                if("VOID".equalsIgnoreCase(functionReturnType))
                {
                    visibleReturnType = functionReturnType.toLowerCase();
                }
                else
                {
                    visibleReturnType = CommonUtil.getVariableDatatypeInReverse(false,functionReturnType);
                }
                description = visibleReturnType.toLowerCase()+" "+eachFunction.get("FUNCTION_NAME")+tooltipDefinition;

                if(continueLoop) { continue; }
                args += ")";
                functionDetails.put("returnType",eachFunction.get("RETURNTYPE"));            
                functionDetails.put("functionName", eachFunction.get("FUNCTION_NAME"));
                functionDetails.put("description", description);
                functionDetails.put("tooltipDefinition", tooltipDefinition);
                functionDetails.put("definition", definition);
                functionDetails.put("args",argList);
                // LANGUAGE is cast to Integer. The readable name comes from
                // ZohoCreatorUtil.FunctionLanguage.
                int language = (Integer)eachFunction.get("LANGUAGE");
                functionDetails.put("languageType", language);
                functionDetails.put("languageString", ZohoCreatorUtil.FunctionLanguage.getFunctionLanguageName(language));
                functionsList.put(functionDetails);
            }
        }
        catch (Exception ex) 
        {
            logger.log(Level.INFO,"Error on access function details, below is the problem \n"+ex.getMessage());
        }
        return functionsList;
    }

    /**
     * Template-based counterpart of getNameSpaceAndFunctionDetailsFromFile. A non-empty nameSpace
     * gives one entry with that namespace's functions; otherwise distinct Workflow_Path values are
     * listed by name. Unlike the file-based version, no trailing "" entry is added.
     */
    public static JSONArray getNameSpaceAndFunctionDetails(Long appID, String nameSpace)
    {
        JSONArray functionsList = new JSONArray();
        try
        {
            JSONObject nameSpaceDetails = new JSONObject();
            if(nameSpace != null && nameSpace.length() > 0)
            {
                nameSpaceDetails.put("nameSpace", nameSpace);
                nameSpaceDetails.put("functions", getFunctionsInNameSpaceAsJSON(appID.longValue(),nameSpace,null,null,null));
                functionsList.put(nameSpaceDetails);
                return functionsList;
            }
            // QueryConstructor joins the three tables. The criteria restrict rows to the app and
            // to an ADMIN_STATUS comparison against 10, and rows are sorted by PATH so namespaces
            // come out in ascending order.
            List tableList = new ArrayList();
            tableList.add("Application_Workflows");
            tableList.add("Workflow_Templates");
            tableList.add("Workflow_Path");
            Criteria cr = new Criteria(new Column("Application_Workflows", "APPLICATION_ID"), appID, 0);
            cr = cr.and(new Criteria(new Column("Workflow_Templates", "ADMIN_STATUS"), 10, 1));
            SelectQuery query = QueryConstructor.get(tableList, cr);
            query.addSortColumn(new SortColumn("Workflow_Path", "PATH", true));

            DataObject dataObject = AppCreatorUtil.getCachedPer().get(query);

            Iterator<Row> functionIter = dataObject.getRows("Workflow_Path");
            List nameSpaceList = new ArrayList();
            while(functionIter.hasNext())
            {
                nameSpaceDetails = new JSONObject();
                Row nameSpaceRow = functionIter.next();
                String tmpNameSpace = (String) nameSpaceRow.get("PATH");
                // Several templates share a path, so the list check keeps each path once.
                if(!nameSpaceList.contains(tmpNameSpace))
                {
                    nameSpaceDetails.put("nameSpace", tmpNameSpace);
                    if (tmpNameSpace.equalsIgnoreCase(nameSpace)) {
                        nameSpaceDetails.put("functions", getFunctionsInNameSpaceAsJSON(appID.longValue(),tmpNameSpace,null,null,null));
                    }
                    nameSpaceList.add(tmpNameSpace);
                    functionsList.put(nameSpaceDetails);
                }
            }
        }
        catch(Exception ex)
        {
            logger.log(Level.INFO, ex.getMessage(), ex);
        }
        return functionsList;
    }

    /**
     * Lists template-based functions in one namespace, optionally only one named function.
     * execType "single" keeps only functions with exactly one parameter, and that parameter must
     * be of type OperatorConstants.nviewVarDatatype. When formCompName is given, any parameter of
     * that type must resolve to formCompName, or the function is dropped.
     */
    public static JSONArray getFunctionsInNameSpaceAsJSON(long appID,String nameSpace, String execType, String formCompName, String functionName) throws DataAccessException
    {
        JSONArray functionsList = new JSONArray();
        try
        {
            List tableList = new ArrayList();
            tableList.add("Application_Workflows");
            tableList.add("Workflow_Templates");
            tableList.add("Workflow_Path");
            Criteria cr = new Criteria(new Column("Application_Workflows", "APPLICATION_ID"), Long.valueOf(appID), 0);
            cr = cr.and(new Criteria(new Column("Workflow_Templates", "ADMIN_STATUS"), 10, 1));
            cr = cr.and(new Criteria(new Column("Workflow_Path", "PATH"), nameSpace, 0));
            if (functionName != null)
            {
                cr = cr.and(new Criteria(new Column("Workflow_Templates", "WORKFLOW_NAME"), functionName, 0));
            }     
            // The query starts with null criteria; the joins are added first and the criteria are
            // set afterwards.
            SelectQuery query = QueryConstructor.get(tableList, (Criteria)null);
            String[] baseCols = {"WORKFLOW_TEMPLATE_ID"};
            String[] refCols = {"TEMPLATE_ID"};
            // Left-joining Template_Variables, Template_Data and List_Variables puts each
            // function's parameters, their types and their list element types into the same
            // DataObject, so the getRow calls below need no further queries.
            query.addJoin(new Join("Workflow_Templates", "Template_Variables",baseCols,refCols, 1));

            String[] baseCols2 = {"TEMPLATE_ID", "VARIABLE_NAME"};
            String[] refCols2 = {"TEMPLATE_ID", "VARIABLE_NAME"};
            Join j2 = new Join("Template_Variables", "Template_Data", baseCols2, refCols2, 1);
            query.addJoin(j2);
            
            String[] baseCols3 = {"TEMPLATE_ID", "VARIABLE_NAME"};
            String[] refCols3 = {"TEMPLATE_ID", "VARIABLE_NAME"};
            Join j3 = new Join("Template_Variables", "List_Variables", baseCols3, refCols3, 1);
            query.addJoin(j3);
            
            query.addSelectColumn(new Column("Template_Variables", "*"));
            query.addSelectColumn(new Column("Template_Data", "*"));
            query.addSelectColumn(new Column("List_Variables", "*"));
            query.addSortColumn(new SortColumn("Workflow_Templates", "WORKFLOW_NAME", true));
            query.setCriteria(cr);

            DataObject dataObject = AppCreatorUtil.getCachedPer().get(query);
            Iterator<Row> itr = dataObject.getRows("Workflow_Templates");
            while (itr.hasNext()) 
            {
                JSONObject functionDetails = new JSONObject();
                JSONArray argList = new JSONArray();
                Row row = itr.next();
                Criteria cr2 = new Criteria(new Column("Template_Variables","TEMPLATE_ID"),row.get("WORKFLOW_TEMPLATE_ID"), 0);
                // Sequence -1 rows are excluded here and again in the loop, so only ordered
                // parameters are collected.
                cr2 = cr2.and(new Criteria(new Column("Template_Variables","SEQUENCE_ID"),-1, 1));
                Iterator<Row> tvitr = dataObject.getRows("Template_Variables",cr2);
                SortedMap sortedHash = Collections.synchronizedSortedMap(new TreeMap());
                while (tvitr.hasNext()) 
                {
                    Row tvRow = tvitr.next();
                    int seqNo = ((Integer) tvRow.get("SEQUENCE_ID")).intValue();
                    if (seqNo != -1)
                    {
                        sortedHash.put(seqNo, tvRow);
                    }
                }
                String args = "(";
                String definition = "";
                String tooltipDefinition = "";
                boolean continueLoop=false;
                int itrcount = 0;
                while (!sortedHash.isEmpty()) 
                {
                    // Under "single", reaching a second parameter drops the function.
                    if(itrcount>0 && execType!=null && execType.equals("single"))
                    {   
                        continueLoop=true;
                        break;
                    }
                    itrcount++;
                    Object key = sortedHash.firstKey();
                    Row tvRow = (Row) sortedHash.remove(key);
                    args += "<" + tvRow.get("VARIABLE_NAME") + ">";
                    Criteria tmpDataCR = new Criteria(new Column("Template_Data","TEMPLATE_ID"),tvRow.get("TEMPLATE_ID"), 0);
                    tmpDataCR = tmpDataCR.and(new Column("Template_Data","VARIABLE_NAME"),tvRow.get("VARIABLE_NAME"), 0);
                    Row tempDataRow = dataObject.getRow("Template_Data",tmpDataCR);
                    String tempDataType = (String) tempDataRow.get("VARIABLE_TYPE");
                    String datatype = CommonUtil.getVariableDatatypeInReverse(true,dataObject,tempDataRow);
                    // A parameter of the nview type that does not resolve to formCompName drops
                    // the function.
                    if(formCompName!=null && tempDataType.equals(OperatorConstants.nviewVarDatatype) && !formCompName.equals(datatype))
                    {
                        continueLoop=true;
                        break;
                    }
                    // Under "single", a parameter that is not of the nview type drops the
                    // function.
                    if(!tempDataType.equals(OperatorConstants.nviewVarDatatype) && execType!=null && execType.equals("single"))
                    {
                        continueLoop=true;
                        break;
                    }

                    // LIST parameters get a concrete list type, derived by WELUtil from the
                    // ELEMENT_TYPE of their List_Variables row.
                    if(tempDataType.equalsIgnoreCase("LIST"))
                    {
                        Row tVarRow = dataObject.getRow("Template_Variables",tempDataRow);
                        Row listVarRow = dataObject.getRow("List_Variables",tVarRow);
                        String elType = (String)listVarRow.get("ELEMENT_TYPE");
                        tempDataType = WELUtil.getListTypeFromElement(elType);
                    }
                    boolean isMandatory = true ;
                    String argName = (String)tvRow.get("VARIABLE_NAME");

                    JSONObject argDetails = new JSONObject();
                    argDetails.put("dataType",tempDataType);
                    argDetails.put("isMandatory", isMandatory);
                    argDetails.put("key",argName);
                    argList.put(argDetails);
                    if (!sortedHash.isEmpty()) 
                    {
                        args += ", ";
                    }
                    if (isMandatory) 
                    {
                        definition += "<" + (argName!="" ? argName : tempDataType) + "> , ";
                    }
                    tooltipDefinition += (!isMandatory ? " ? " : "") + tempDataType+" "+ argName + ", ";
                }
                // Trims the trailing " , " (three characters). Arguments a and b give "( <a> , <b>
                // )", and none give "()".
                if(definition.length() >= 3)
                {
                    definition = "( "+definition.substring(0, definition.length() - 3)+" )";
                }
                else
                {
                    definition = "()";
                }
                
                // Trims the trailing ", ". Types T and U with arguments a and b give "( T a, U b
                // )".
                if(tooltipDefinition.length() >= 3)
                {
                    tooltipDefinition = "( "+tooltipDefinition.substring(0, tooltipDefinition.length() - 2)+" )";
                }
                else
                {
                    tooltipDefinition = "()";
                }
                // Under "single", a function with no parameters is dropped too.
                if(itrcount==0 && execType!=null && execType.equals("single"))
                {   
                        continueLoop=true;
                }
                if(!continueLoop)
                {
                    args += ")";
                    functionDetails.put("returnType",row.get("RETURN_TYPE"));
                    functionDetails.put("functionName",row.get("WORKFLOW_NAME"));
                    functionDetails.put("description", "");
                    functionDetails.put("tooltipDefinition",tooltipDefinition);
                    functionDetails.put("definition",definition);
                    functionDetails.put("args",argList);
                    functionsList.put(functionDetails);
                }
            }
        }
        catch(Exception ex)
        {
            logger.log(Level.INFO, ex.getMessage(), ex);
        }
        return functionsList;
    }
    
    /**
     * Returns the link names of all views in the app.
     */
    public static JSONArray getViews(String appLinkName, String formLinkName,boolean formFieldsNeed) throws Exception {
        JSONArray viewArray = new JSONArray();
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication apps = mmb.getApplication(appLinkName);
        Iterator<ZCView> viewsList = apps.getViews();
        while (viewsList.hasNext()) {
            ZCView view = viewsList.next();
            viewArray.put(view.getLinkName());
        }
        return viewArray;
    }
    
    /**
     * Overload that also loads subform details.
     */
    public static JSONObject getForm(String appLinkName, String formLinkName,boolean formFieldsNeed, ZCForm form) throws Exception{
        return getForm(appLinkName, formLinkName, formFieldsNeed, form, true);
    }

    /**
     * Resolves the form by link name when none is passed, then returns displayName, isStateless
     * and isThirdpartyForm. Fields, subform and blueprint entries are added only when fields are
     * loaded.
     */
    public static JSONObject getForm(String appLinkName, String formLinkName,boolean formFieldsNeed, ZCForm form, boolean loadSubForm) throws Exception{
        if(form == null) {
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            ZCApplication apps = mmb.getApplication(appLinkName);
            form = apps.getForm(formLinkName);
        }

        JSONObject wholeObj = new JSONObject();
        JSONObject formDetail = new JSONObject();
        formDetail.put("displayName", form.getDisplayName());
        formDetail.put("isStateless", form.isStatelessForm());
        formDetail.put("isThirdpartyForm", form.isThirdpartyForm());
        // Fields are loaded only when requested and formLinkName matches the form's own link name.
        // getForms passes that name, so it always matches there; a null formLinkName with a given
        // form loads no fields.
        if (formFieldsNeed && formLinkName != null && formLinkName.equals(form.getLinkName())) {
            wholeObj = getFormFields(appLinkName, formLinkName, formFieldsNeed,loadSubForm);
            formDetail.put("fields", wholeObj.getJSONObject("fields"));
        }
        // subform and blueprint are copied from the getFormFields result when present.
        if(wholeObj.has("subform") && wholeObj.getJSONObject("subform") != null) {
            formDetail.put("subform", wholeObj.getJSONObject("subform"));
        }
        if(wholeObj.has("blueprint") && wholeObj.getJSONObject("blueprint") != null) {
            formDetail.put("blueprint", wholeObj.getJSONObject("blueprint"));
        }
        return formDetail;
    }

    /**
     * Builds {formLinkName: details} for every form, third-party forms included. subform and
     * blueprint data is taken out of each form's entry and added as top-level entries keyed by the
     * subform or job form link name.
     */
    public static JSONObject getForms(String appLinkName, boolean formFieldsNeed) throws Exception 
    {
        JSONObject formObject = new JSONObject();
        JSONObject formDetails = new JSONObject();
        JSONObject subForm = null;
        JSONObject blueprintForm = null;
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication apps = mmb.getApplication(appLinkName);
        List<Long>  formsList = apps.getFormIdsWithThirdParty();
        Iterator<Long> formsItr = formsList.iterator();
        while (formsItr.hasNext()) {
            Long formid = formsItr.next();
            ZCForm form = apps.getForm(formid);
            String formLinkName = form.getLinkName();
            formDetails = getForm(appLinkName, formLinkName,formFieldsNeed, form);
            if(formDetails.has("subform") && formDetails.getJSONObject("subform") != null) {
                subForm = formDetails.getJSONObject("subform");
                formDetails.remove("subform");
            }
            if(formDetails.has("blueprint") && formDetails.getJSONObject("blueprint") != null) {
                blueprintForm = formDetails.getJSONObject("blueprint");
                formDetails.remove("blueprint");
                for(String blueprintFormName : blueprintForm.keySet()){
                    formObject.put(blueprintFormName, blueprintForm.get(blueprintFormName));
                }
            }
            formObject.put(form.getLinkName(), formDetails);
        }
        if(subForm != null) {
            Iterator<String> subFormList = subForm.keys();
            while(subFormList.hasNext()) {
                String formName = subFormList.next();
                formObject.put(formName, subForm.getJSONObject(formName));
            }
        }
        if(blueprintForm != null) {
            Iterator<String> blueprintFormList = blueprintForm.keys();
            while(blueprintFormList.hasNext()) {
                String formName = blueprintFormList.next();
                formObject.put(formName, blueprintForm.getJSONObject(formName));
            }
        }
        return formObject;
    }
    
    public static JSONObject getFormFields(String appLinkName, String formLinkName) throws Exception
    {
    	return getFormFields(appLinkName, formLinkName, false, true);
    }
    
    /**
     * Describes each eligible field of a form under "fields", keyed by label name. Inline subforms
     * are nested under the field, composite parts under "compositeFields", and blueprint job forms
     * are collected under "blueprint". When loadSubForm is true, referenced subforms are described
     * one level deep under "subform".
     */
    public static JSONObject getFormFields(String appLinkName, String formLinkName, boolean isCurrentForm, boolean loadSubForm) throws Exception {
        JSONObject fieldWrapper = new JSONObject();
        JSONObject fieldsObject = new JSONObject();
   		ArrayList<String> key = null;
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication apps = mmb.getApplication(appLinkName);
        ZCForm form = apps.getForm(formLinkName);
        Map<String, JSONObject> subFormData = new HashMap();
        Map<String, JSONObject> blueprintFormData = new HashMap();
        Iterator<ZCFormField> fieldsItr = form.getFormFields();
        while (fieldsItr.hasNext()) {
            ZCFormField field = fieldsItr.next();
            // Skips fields with sequence number -2104 or component type 40. Blueprint job lookup
            // fields are kept only when blueprint V2 is enabled, and fields IntegrationUtil
            // reports as unsupported are dropped.
            if(field.getSequenceNumber() != -2104 && field.getComponentType().getIntValue() != 40 && (!field.isBlueprintJobLookupfield() || BlueprintUtil.isBlueprintV2Enabled(form.getApplicationId())) && !com.zoho.creator.integration.IntegrationUtil.isDelugeUnsupportedIntegrationField(field)){
                JSONObject fieldDetail = getFieldDetails(field, appLinkName, false);
                if(fieldDetail != null) {
                    if(field.isSubForm()) {
                        // An inline subform's fields are nested under "subformFields" only when
                        // there is at least one.
                        ZCForm zcSubForm = isInlineSubFormField(field);
                        if (zcSubForm != null) {
                            JSONObject inlineSubFormFields = getInlineSubFormFields(zcSubForm, appLinkName);
                            if(inlineSubFormFields.length() > 0) {
                                fieldDetail.put("subformFields", inlineSubFormFields);
                            }
                        }
                        // Referenced subforms are recorded by label only when both flags are true.
                        // Link names starting with "ZC_SUBFORM" are not recorded.
                        if(loadSubForm && isCurrentForm) {
                            JSONObject fieldValues = new JSONObject();
                            fieldValues.put("formLinkName", field.getRefFormLinkName());
                            if (!field.getRefFormLinkName().startsWith("ZC_SUBFORM")) {
                                subFormData.put(field.getLabelName(), fieldValues);
                            }
                        }
                    }
                    if(field.isCompositeField()) {
                        JSONObject compositeFields = getCompositeGroupFields(field.getCompositeGroupFields(), appLinkName);
                        if(compositeFields.length() > 0) {
                            fieldDetail.put("compositeFields", compositeFields);
                        }
                    }
                    else if(field.isBlueprintJobLookupfield() && BlueprintUtil.isBlueprintV2Enabled(form.getApplicationId())) {
                        fieldDetail.put("isBlueprint", true);
                        ZCForm jobForm = field.getForm().getRefBlueprintJobForm();
                        JSONObject blueprintFormDetails = new JSONObject();
                        blueprintFormDetails.put("displayName", form.getDisplayName());
                        blueprintFormDetails.put("fields", getBlueprintJobFields(jobForm, appLinkName));
                        blueprintFormDetails.put("isBlueprint", true);
                        blueprintFormData.put(jobForm.getFormLinkName(), blueprintFormDetails);
                        fieldWrapper.put("blueprint", blueprintFormData);
                    }
                    fieldsObject.put(field.getLabelName(), fieldDetail);
                }
            }
        }
        fieldWrapper.put("fields", fieldsObject);
        // Each recorded subform is fetched with loadSubForm false, so the recursion stops after
        // one level. Two fields that point at the same subform write the same key, so it appears
        // once.
        if(loadSubForm)
        {
          ArrayList<String> subFormDataKey = new ArrayList(subFormData.keySet());
          JSONObject subForm = new JSONObject();
          key = new ArrayList(subFormData.keySet());
          for(int i=0; i < subFormDataKey.size(); i++) {
             String labelName = key.get(i);
             String subformFormLinkName = subFormData.get(labelName).get("formLinkName").toString();
             JSONObject fieldDetail = getForm(appLinkName, subformFormLinkName, true, null, false);
             subForm.put(subformFormLinkName, fieldDetail);
          }
          fieldWrapper.put("subform", subForm);
        }
        return fieldWrapper;
    }
    
    /**
     * Passes compositeType true so the parts of a composite field are not filtered out as
     * composite components. Fields for which getFieldDetails returns null are left out.
     */
    private static JSONObject getCompositeGroupFields(Map<Integer,ZCFormField> compositeFields, String appLinkName) throws Exception
    {
        List<Integer> keys = new ArrayList(compositeFields.keySet());
        JSONObject groupFields = new JSONObject();
        for(Integer key : keys)
        {
            ZCFormField field = compositeFields.get(key);
            JSONObject fieldDetail = getFieldDetails(field, appLinkName, true);
            if(fieldDetail != null){
               groupFields.put(field.getLabelName(), fieldDetail);
            }
        }    
        return groupFields;
    }
    
    /**
     * Same per-field description for an inline subform's fields, with composite parts nested.
     * There is no sequence or type pre-filter beyond getFieldDetails.
     */
    public static JSONObject getInlineSubFormFields(ZCForm subform, String appLinkName) throws Exception 
    {
        JSONObject fieldsObject = new JSONObject();
        Iterator<ZCFormField> fieldsItr = subform.getFormFields();
        while (fieldsItr.hasNext()) {
            ZCFormField field = fieldsItr.next();
            JSONObject fieldDetail = getFieldDetails(field, appLinkName, false);
            if(fieldDetail != null){
                    if(field.isCompositeField()) {
                        JSONObject compositeFields = getCompositeGroupFields(field.getCompositeGroupFields(), appLinkName);
                        if(compositeFields.length() > 0) {
                            fieldDetail.put("compositeFields", compositeFields);
                        }
                    }
                    fieldsObject.put(field.getLabelName(), fieldDetail);
            }
        }
        return fieldsObject;
    }
    
    /**
     * Describes the job form's fields, using ZCFormWrapper's list that excludes inaccessible
     * fields.
     */
    public static JSONObject getBlueprintJobFields(ZCForm jobForm, String appLinkName) throws Exception 
    {
        JSONObject fieldsObject = new JSONObject();
        List<ZCFormField> linkFieldsList = ZCFormWrapper.getFormFieldsExcludingInaccessibleFields(jobForm);
        Iterator<ZCFormField> fieldsItr = linkFieldsList.iterator();
        while (fieldsItr.hasNext()) {
            ZCFormField field = fieldsItr.next();
            JSONObject fieldDetail = getFieldDetails(field, appLinkName, false);
            if(fieldDetail != null){
                fieldsObject.put(field.getLabelName(), fieldDetail);
            }
        }
        return fieldsObject;
    }
    
    /**
     * Returns null for fields the script metadata leaves out. That covers composite parts (unless
     * compositeType is true), the form's excluded system fields, payment subforms, and component
     * types 35, 38 and 40. Other fields get their display name, script data type, flags and label,
     * plus link and lookup details where they apply.
     */
    public static JSONObject getFieldDetails(ZCFormField field, String appLinkName,Boolean compositeType) throws Exception{
        Boolean isExcludedSystemField = field.getForm().getExcludedSystemFieldIds().contains(field.getFormComponentId());
        List<Integer> excludedFields = new ArrayList<>();
        excludedFields.add(35);
        excludedFields.add(38);
        excludedFields.add(40);
        if((!compositeType && field.isCompositeComponent()) || isExcludedSystemField || field.getIsPaymentSubForm() || excludedFields.contains(field.getComponentType().getIntValue()))
        {
            return null;
        }
        JSONObject fieldDetail = new JSONObject(); 
        fieldDetail.put("displayName", field.getDisplayName());                                   
        fieldDetail.put("type", DelugeUtil.getDataType(field));
        fieldDetail.put("isSystemField", field.isSystemField());
        fieldDetail.put("isLookup", field.isLookupField());
        fieldDetail.put("isSubform", field.isSubForm());
        fieldDetail.put("isMandatory", field.isMandatory());
        fieldDetail.put("componentType", field.getComponentType());
        if(field.isLinkField())
        {
        	fieldDetail.put("linkFieldType", ZohoCreatorUtil.getLinkFieldType(field.getParentModuleName()));
        }
        fieldDetail.put("linkName", field.getLabelName());
        // The referenced app's link name has hyphens replaced by underscores, matching the keys
        // getApps uses: "sales-app" becomes "sales_app". When the referenced form has no
        // application, the appLinkName passed in is used as given.
        if(field.isLookupField()) {
            fieldDetail.put("refFormLinkName", field.getRefFormLinkName());
            ZCApplication refApp = field.getRefForm().getApplication();
            String refAppLinkName = appLinkName;
            if(refApp != null) {
                refAppLinkName = refApp.getApplicationLinkName().replace("-", "_");
            }
            fieldDetail.put("refAppLinkName", refAppLinkName);
        }

        return fieldDetail;
    }
    
    /**
     * Returns the referenced form when its category counts as inline, otherwise null.
     */
    public static ZCForm isInlineSubFormField(ZCFormField formField) throws DataAccessException, MissingMetaObjectException 
    {
        ZCForm subform = formField.getRefForm();
        if(FormEnums.FormCategory.isInlineForm(ZCFormWrapper.getFormCategory(subform)))
        {
            return subform;
        }
        return null;
    }

    /**
     * Unknown names fall back to the input itself: getDBTaskName("If") gives "Rules", and
     * "Comment" gives "Comment".
     */
    public static String getDBTaskName(String taskName) 
    {
        TaskDetail taskDet = TaskDetail.fromTaskName(taskName);
        if(taskDet == null)
        {
            return taskName;
        }
        return taskDet.getDBName();
    }

    /**
     * Unknown names fall back to the input. A known task without a display name returns null, so
     * getDisplayTaskName("If") is null while getDisplayTaskName("hide") is "hide".
     */
    public static String getDisplayTaskName(String taskName) 
    {
        TaskDetail taskDet = TaskDetail.fromTaskName(taskName);
        if(taskDet == null)
        {
            return taskName;
        }
        return taskDet.getDisplayTaskName();
    }

    /**
     * Unknown names give null, like known tasks that have no group.
     */
    public static String getGroupName(String taskName)
    {
        TaskDetail taskDet = TaskDetail.fromTaskName(taskName);
        if(taskDet == null)
        {
            return null;
        }
        return taskDet.getGroupName();
    }

    /**
     * Unknown names are never blocks.
     */
    public static boolean isBlockStatement(String taskName)
    {
        TaskDetail taskDet = TaskDetail.fromTaskName(taskName);
        if(taskDet == null)
        {
            return Boolean.FALSE;
        }
        return taskDet.isBlock();
    }
    
    /**
     * True when the previous statement's stored name is Workflow_Declaration or Insert_Html_Rich.
     * The current task is not consulted.
     */
    private static boolean isOpenTagNeed(String taskName,String previousTaskName) {
        return previousTaskName.equals("Workflow_Declaration") || previousTaskName.equals("Insert_Html_Rich");
    }

    /**
     * At the end of a sequence (next is null), a close tag is needed unless this is
     * Insert_Html_Rich. Otherwise it is needed only when the next statement is Insert_Html_Rich
     * and this one is not. For example, Rules followed by Insert_Html_Rich gives true, and
     * Insert_Html_Rich followed by Rules gives false.
     */
    private static boolean isCloseTagNeed(String taskName, String nextTaskName) {
        return (nextTaskName == null) ? !taskName.equals("Insert_Html_Rich") : (nextTaskName.equals("Insert_Html_Rich") && !taskName.equals("Insert_Html_Rich"));
    } 

    /**
     * Variant of isOpenTagNeed: true only when switching from Insert_Html_Rich to a different
     * task.
     */
    private static boolean isOpenTagNeedC5(String taskName,String previousTaskName) {
        return previousTaskName.equals("Insert_Html_Rich") && !(taskName.equals("Insert_Html_Rich"));
    }

    /**
     * Variant of isCloseTagNeed that never asks for a close tag at the end of a sequence.
     */
    private static boolean isCloseTagNeedC5(String taskName, String nextTaskName) {
        return (nextTaskName == null) ? false : (nextTaskName.equals("Insert_Html_Rich") && !(taskName.equals("Insert_Html_Rich")));
    }    
    
    /**
     * Overload for statements outside a block, so close tags are decided from the neighbour.
     */
    public static void updateAttributes(String statementID, String parentID, JSONObject jsonObject, Object previous, Object next) throws JSONException{
        updateAttributes(statementID, parentID, jsonObject, previous, next, Boolean.FALSE);
    }

    /**
     * Rewrites one statement object in place: ids, stored task name, flags, tags, display name,
     * indentation and task-specific keys. It reads the original "taskName", so it must run once
     * per object. A second run would look up the stored name, which usually is not a task name;
     * for example "Rules" would then give isBlock 0.
     */
    public static void updateAttributes(String statementID, String parentID, JSONObject jsonObject, Object previous, Object next, boolean parentIsBlock) throws JSONException {
        JSONObject previousObj = previous instanceof JSONObject ? (JSONObject) previous : null;
        JSONObject nextObj = next instanceof JSONObject ? (JSONObject) next : null;
        // The next statement's name is converted here, but the previous one's is compared as
        // found. That comparison matches only when the previous object already holds a stored
        // name, as it does once this method has run on it. Statements should therefore be
        // processed in order.
        String nextTaskName = nextObj != null ? getDBTaskName(nextObj.get("taskName").toString()) : null;
        String taskName = (String) jsonObject.get("taskName");
        String dbTaskName = getDBTaskName(taskName);
        
        // "value" is copied to expressionValue first; some task branches below replace it.
        if(jsonObject.has("value"))
        {
            Object value = jsonObject.get("value");
            jsonObject.put("expressionValue", value);
        }
        
        jsonObject.put(STATEMENT_ID, statementID);
        jsonObject.put(PARENT_ID, parentID);
        jsonObject.put(IS_DEPRECATED, false);
        // From here on the object holds the stored name. The lookups below use the taskName local,
        // which still holds the original name.
        jsonObject.put("taskName", dbTaskName);
        jsonObject.put(IS_MOVABLE, 1);
        jsonObject.put(IS_BLOCK, isBlockStatement(taskName) ? 1 : 0);
        jsonObject.put("isHtmlExpr", "false");
        jsonObject.put(GROUP_NAME, getGroupName(taskName));
        jsonObject.put(CLOSE_TAG, false);
        jsonObject.put(OPEN_TAG, false);
        jsonObject.put(BLOCK_OPEN_TAG, false);
        jsonObject.put(BLOCK_CLOSE_TAG, false);
        
        if(previousObj != null && isOpenTagNeed(dbTaskName, previousObj.get("taskName").toString())){
            jsonObject.put(OPEN_TAG, true);
        }
        
        // Inside a block the close tag is not set from neighbours; the parent's BLOCK_CLOSE_TAG
        // covers it instead.
        if(!parentIsBlock && isCloseTagNeed(dbTaskName, nextTaskName)){
            jsonObject.put(CLOSE_TAG, true);
        }
        
        // A block's tags follow its children. BLOCK_OPEN_TAG is set when the last child is
        // Workflow_Declaration or Insert_Html_Rich. BLOCK_CLOSE_TAG is set when the first child is
        // Insert_Html_Rich and the block is not. Both children's names go through getDBTaskName,
        // so the order in which children were processed does not matter.
        if(isBlockStatement(taskName) && jsonObject.has("statements")) {
            JSONArray jsonArray = (JSONArray) jsonObject.get("statements");
            if(jsonArray.length() > 0) {
                JSONObject firstTask = (JSONObject)jsonArray.get(0);
                String firstChildTaskName = (String)firstTask.get("taskName");
                String firstChildDbTaskName = getDBTaskName(firstChildTaskName);
                JSONObject lastTask = (JSONObject)jsonArray.get(jsonArray.length()-1);
                String lastChildTaskName = (String)lastTask.get("taskName");
                String lastChildDbTaskName = getDBTaskName(lastChildTaskName);
                boolean needOpenTag = isOpenTagNeed(dbTaskName, lastChildDbTaskName);
                boolean needCloseTag = isCloseTagNeed(dbTaskName, firstChildDbTaskName);
                jsonObject.put(BLOCK_OPEN_TAG, needOpenTag);
                jsonObject.put(BLOCK_CLOSE_TAG, needCloseTag);
            }
        }
        jsonObject.put(DISPLAY_TASK_NAME, getDisplayTaskName(taskName));
        // The indentation level defaults to 1. Each level above 1 adds three &nbsp;, so level 3
        // gives six.
        int level = jsonObject.has("level") ? jsonObject.getInt("level"):1;

        if(level > 1){
            String space = "";
            for(int i=1; i<level; i++){
                space += "&nbsp;&nbsp;&nbsp;";
            }
            jsonObject.put("levelSpace",space);
        }
        // expressionValue must already exist, so Share_UnShare statements need "value"; org.json's
        // get throws JSONException for a missing key. A component type of "view" is renamed
        // "report".
        if(dbTaskName.equals("Share_UnShare"))
        {
            Object value = jsonObject.get(EXPRESSION_VAL);
            jsonObject.put("emailString", value);
            String moduleName = String.valueOf(jsonObject.get("<COMPTYPE>"));
            moduleName = moduleName.equals("view") ? "report" : moduleName;
            jsonObject.put("moduleName", moduleName);
            if(jsonObject.has("<COMPONENT>"))
            {
                String compName = String.valueOf(jsonObject.get("<COMPONENT>"));
                jsonObject.put("pageName", compName);
            }
        }
        else if(dbTaskName.equals("Delete_Record"))
        {
            String formLinkName = String.valueOf(jsonObject.get("formLinkName"));
            jsonObject.put("formName", formLinkName);
            String criteria = String.valueOf(jsonObject.get("criteria"));
            jsonObject.put("expressionValue", criteria);
        }
        else if(dbTaskName.equals("Update_Data"))
        {
            String fetVarName = String.valueOf(jsonObject.get("fetVarName"));
            String fieldLinkName = String.valueOf(jsonObject.get("variableName"));
            jsonObject.put("formVarName", fetVarName);
            jsonObject.put("variableName", fieldLinkName);
        }
        else if(dbTaskName.equals("Workflow") || dbTaskName.equals("OrgFunctionCall"))
        {
            jsonObject.put(EXPRESSION_VAL, jsonObject.get("params"));
            jsonObject.put("name", jsonObject.get("functionName"));
        }
        else if(dbTaskName.equals("Comment"))
        {
            String commentVal = String.valueOf(jsonObject.get("expressionValue"));
            if(commentVal.startsWith("//"))
            {
                jsonObject.put("beginStr", "//");
                commentVal = commentVal.substring(2);
            }
            else
            {
                jsonObject.put("beginStr", "/*");
                jsonObject.put("endStr", "*/");
                commentVal = commentVal.substring(2, commentVal.length()-2);
            }
            jsonObject.put("expressionValue", commentVal);
        }
        else if(dbTaskName.equals("Insert_Record"))
        {
            String formLinkName = String.valueOf(jsonObject.get("formLinkName"));
            jsonObject.put("formName", formLinkName);
        } 
        else if(dbTaskName.equals("InvokeUrl") || dbTaskName.toLowerCase().equals("encryption"))
        {
            String functionName = String.valueOf(jsonObject.get("functionName"));
            String[] dataArray = functionName.split("\\.");
            if(dataArray.length == 2){
                jsonObject.put("service", dataArray[0]);
                jsonObject.put("function", dataArray[1]);
            }
            else if(dataArray.length > 2){
                String[] function = Arrays.copyOfRange(dataArray, 2, dataArray.length);
                jsonObject.put("zoho", dataArray[0]);
                jsonObject.put("service", dataArray[1]);
                jsonObject.put("function", String.join(".",function));
            }
            else {
                jsonObject.put("zoho", dataArray[0]);
                jsonObject.put("service", dataArray[1]);
                jsonObject.put("function", dataArray[2]);
            }
        }
        else if(dbTaskName.equals("PostUrl") || dbTaskName.equals("GetUrl"))
        {
            String type = String.valueOf(jsonObject.get("type"));
            jsonObject.put("isDetailed", false);
            if(type.toUpperCase().equals(DataTypes.DelugeType.MAP.getTypeAsString())){
                jsonObject.put("isDetailed", true);
            }
            if(jsonObject.has("params")){
                JSONArray paramsList = jsonObject.getJSONArray("params");
                // With more than one parameter, a trailing "true" or "false" string is dropped:
                // ["u", "b", "true"] becomes ["u", "b"]. A single parameter is never trimmed.
                if(paramsList.length() > 1){
                    List paramValAsList = convertJSONArrayToList(paramsList);
                    String val = (String)paramValAsList.get(paramValAsList.size()-1);
                    if(val.equalsIgnoreCase("true") || val.equalsIgnoreCase("false")){
                        paramValAsList.remove(paramValAsList.size()-1);
                    }
                    paramsList = new JSONArray(paramValAsList);
                    jsonObject.put("params", paramsList);
                }
            }
        }
        else if(dbTaskName.equals("Insert_Html_Rich"))
        {
            jsonObject.put("mode", 1);
            jsonObject.put("isHtmlExpr", "true");
        }
        
        // "bigint" in any case is looked up in DelugeUtil.delugeTypes under "BIGINT". Every other
        // type is replaced by its display form.
        if(jsonObject.has("type"))
        {
            Object value = jsonObject.get("type");
            if(value.toString().equalsIgnoreCase("bigint"))
            {
                jsonObject.put("type", DelugeUtil.delugeTypes.get(value.toString().toUpperCase()));
            }
            else
            {
                jsonObject.put("type", DataTypes.DelugeType.fromStringType(value.toString()).getDisplayType());
            }
        }
    }
    
    /**
     * Copies elements in order; returns null if reading an element raises JSONException.
     */
    public static List convertJSONArrayToList(JSONArray arr)
    {
        try
        {
            List conversionList = new ArrayList();
            for(int i=0; i < arr.length(); i++)
            {
                conversionList.add(arr.get(i));
            }
            return conversionList;
        }
        catch(JSONException jex)
        {
            logger.log(Level.INFO, "Error on conversion :: "+jex.getMessage());
        }
        return null;
    }
    
    /**
     * Marks a generated child statement as fixed: its id gets an "i" suffix ("12" becomes "12i"),
     * and it is neither movable nor a block.
     */
    public static void updateTaskNameAndID(JSONObject jsonObject, String taskName, String statementID, String parentID) throws JSONException
    {
        jsonObject.put("taskName", taskName);
        jsonObject.put(STATEMENT_ID, statementID+"i");
        jsonObject.put(PARENT_ID, parentID);
        jsonObject.put(IS_MOVABLE, 0);
        jsonObject.put(IS_BLOCK, 0);
    }
    
    /**
     * Quotes and escapes each option and joins them with commas: options a and b give {"a","b"}.
     */
    public static String getOptionValuesAsString(ZCFormField formField) throws Exception
    {
        String comma = ",";
        StringBuilder valuesStr = new StringBuilder();
        valuesStr.append("{");
        List<String> choiceValues = ZCFormFieldWrapper.getSelectFieldAllOptionValues(formField);
        for (String value:choiceValues)
        {
            valuesStr.append(GenerationUtil.addQuotesAndEscapeSpecialCharacter(value));
            valuesStr.append(comma);
        }
        // With no options the buffer holds only "{", so nothing is trimmed and the result is "{}".
        if(valuesStr.length() > 1)
        {
            valuesStr.setLength(valuesStr.length() - 1);
        }   
        valuesStr.append("}");
        return valuesStr.toString();
    }
    
    
    /**
     * Renders the field's renamed choices as {"old" as "new",...}, or "" when there are none. The
     * map is read before FormDBQueryUtil.flushFieldRenamedChoices runs, so the output uses the
     * choices as they stood before the flush.
     */
    public static String getFieldRenamedChoicesAsString(ZCFormField formField) throws Exception
    {
        String map;
        formField.getForm().getApplicationMeta();
        Map<String, String> renamedChoices = FormDBQueryUtil.getFieldRenamedChoices(formField.getFormComponentId());
        if(renamedChoices != null && !renamedChoices.isEmpty())
        {
           FormDBQueryUtil.flushFieldRenamedChoices(formField.getFormComponentId());
           StringBuilder sb = new StringBuilder();
           for(String choice : renamedChoices.keySet())
           {
              sb.append(GenerationUtil.addQuotesAndEscapeSpecialCharacter(choice));
              sb.append(" as ");
              sb.append(GenerationUtil.addQuotesAndEscapeSpecialCharacter(renamedChoices.get(choice)));
              sb.append(",");
           }
           String s = sb.toString();
           map = "{" + s.substring(0, s.length() - 1) + "}";
        }
        else
        {
            map = "";
        }
        return map;
    }
    
    /**
     * When the new blueprint property is enabled for the app, the stage field is the job form's
     * CURRENT_STAGE field, reached through the blueprint job lookup. Otherwise it is the form's
     * own blueprint stage field.
     */
    public static ZCFormField getBlueprintStageField(ZCForm form) throws Exception
    {
      if(FormsBluePrintUtil.isNewBluePrintPropertyEnabledForApp(form.getApplicationId())) {
         return ((ZCFormField)form.getBlueprintJobLookupField().getRefForm().getFormField(BlueprintConstants.JOB_FIELDS.CURRENT_STAGE.getLabelname()));
      }
      return form.getBlueprintStageField();
    }
    
    /**
     * Joins the label names of the prediction's dependent fields without quotes: fields Age and
     * Income give {Age,Income}.
     */
    public static String getPredictionSupportFieldListString(ZCFormField formField) throws Exception
    {
        StringBuilder sb = new StringBuilder();
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCFormFieldWrapper fieldMetaUtil = ZCFormFieldWrapper.getInstance(formField);
        List<Long> dependentFieldIDs = fieldMetaUtil.getPredictionDependentFieldIds();
        for(Long fldId : dependentFieldIDs)
        {
           ZCFormField fld = mmb.getFormField(fldId);
           sb.append(fld.getLabelName());
           sb.append(",");
        }
        String s = sb.toString();
        return "{" + s.substring(0, s.length() - 1) + "}";
    }    
    
    public static String getZiaTypeNames(ZCFormField formField)
    {
        return AppSyntax.ZIA_TYPES.getZiaType(formField.getZiaType()).getTypeName();
    }
    
    /**
     * Fields flagged by isNewPredictionModelField use PredictionModelManager, keyed by the
     * wrapper's model id. Non-prediction fields give "".
     */
    public static String getPredictionFieldTrainingCriteria(ZCFormField field) throws Exception 
    {
        if(field.isPredictionField()) 
        {
            ZCFormFieldWrapper fieldMeta = ZCFormFieldWrapper.getInstance(field);
            if (fieldMeta.isNewPredictionModelField()) 
            {
                return PredictionModelManager.getPredictionModel(fieldMeta.getZiaModelId()).getDelugeTrainingCriteria();
            }
            // Older prediction fields are served by the legacy prediction manager
            PredictionModel predictionModel = ZiaPredictionManager.getPredictionModel(field.getZiaModelID());
            return predictionModel.getDelugeTrainingCriteria();
        }
        return "";
    }

    /**
     * "" unless the field is a custom AI field with a model id.
     */
    public static String getAIModelName(ZCFormFieldWrapper fieldMeta) throws Exception
    {
        if(fieldMeta.isCustomAIField()) 
        {
            Long modelId = fieldMeta.getZiaModelId();
            return modelId != null ? AccountModelManager.getModelLinkName(modelId) : "";
        }
        return "";
    }
    
    /**
     * "" unless the field is a custom OCR field with a tag field id.
     */
    public static String getTagFieldName(ZCFormFieldWrapper fieldMeta) throws Exception
    {
        if(fieldMeta.isCustomOCRField()) 
        {
            Long tagFieldId = fieldMeta.getFormOCRFieldId();
            if(tagFieldId != null) 
            {
                return  FormAIUtil.getOCRTagField(fieldMeta.getZiaModelId(), tagFieldId).getFieldName();
            }
        }
        return "";
    }
    
    /**
     * Unlike getOptionValuesAsString, no initial values give "" rather than "{}". Otherwise
     * {"v1","v2"}.
     */
    public static String getInitialOptionValuesAsString(ZCFormField formField)
    {
        List<String> initialValueArr = ZohoCreatorUtil.getInitialValueArr(formField);
        if(!initialValueArr.isEmpty())
        {
            StringBuilder valuesStr = new StringBuilder();
            String comma=",";
            valuesStr.append("{");  
            for (String value:initialValueArr)
            {
                valuesStr.append(GenerationUtil.addQuotesAndEscapeSpecialCharacter(value));
                valuesStr.append(comma);
            }
            valuesStr.setLength(valuesStr.length() - 1);
            valuesStr.append("}");
            return valuesStr.toString();
        }
        else
        {
            return "";
        }
    }
    
    /**
     * The pattern is the app's date format, a space, then a time format. For apps where
     * isCreator5App is true the app's 24-hour flag is passed; for other apps the first argument is
     * fixed at true. Formatting uses the app's time zone.
     */
    public static String getDateStringFromLong(ZCApplication app, Long time) {
        String dateFormat = app.getDateFormat()+" "+(ZohoCreatorUtil.isCreator5App(app)?DateTimeUtil.getTimeFormat(app.is24HourFormat(),true):DateTimeUtil.getTimeFormat(true,true));
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone(app.getTimeZone()));
        return simpleDateFormat.format(new Date(time)).toString();
    }

    /**
     * Blank values and system-field initial values are returned unchanged. Component types 10 and
     * 22 are reformatted with the app's date format and time zone; type 11 is given seconds.
     */
    public static String getDateAndTimeWithFormat(ZCFormField formField, String datetimeval, String appLinkName) throws Exception {
        if(StringUtils.isNotBlank(datetimeval)) {
            int componentType = formField.getComponentType().getIntValue();
            if(!PopulationUtil.isInitialValSystemField(datetimeval, componentType)) {
                // 10 and 22 carry a date-time value, 11 a time value
                if(componentType == 10 || componentType == 22) {
                    // A null appLinkName and the string "null" both fall back to the field's own
                    // application.
                    ZCApplication app = (appLinkName == null || appLinkName.equals("null")) ? formField.getForm().getApplicationMeta() : MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
                    datetimeval = formField.getChangedDateTimeFormat(datetimeval, app.getDateFormat(), app.getTimeZone());
                }
                else if(componentType == 11){
                  datetimeval = formField.getFormattedTimeWithSeconds(datetimeval);
                }
            }
        }
        return datetimeval;
    }
    
    /**
     * Formats each allowed range as from-to and joins the ranges with commas. Two ranges give
     * "from1-to1,from2-to2"; an empty array gives "".
     */
    public static String getTimeAllowedHours(ZCFormField field) throws Exception
    {
        JSONArray allowedRanges = field.getTimeDurationAllowedRanges();
        StringBuilder allowedRangeStr = new StringBuilder();
        for (int i = 0; i < allowedRanges.length(); i++)
        {
            JSONObject allowedRange = allowedRanges.getJSONObject(i);
            if (i != 0)
            {
                allowedRangeStr.append(",");
            }
            allowedRangeStr.append(DateTimeUtil.getFormattedTime(allowedRange.get("from").toString(), 11, field.is24HourFormat(), false, null));
            allowedRangeStr.append("-");
            allowedRangeStr.append(DateTimeUtil.getFormattedTime(allowedRange.get("to").toString(), 11, field.is24HourFormat(), false, null));
        }
        return allowedRangeStr.toString();
    }
    
    /**
     * Quotes each set name and strips the brackets from List.toString, so the separator is ", ":
     * sets A and B give {"A", "B"}, and no sets give "{}".
     */
    public static String getARSetListString(ZCFormField formField)
    {
        List<String> values = new ArrayList();
        List<String> arModelSets =  ZCFormFieldWrapper.getInstance(formField).getARModelSetNames();
        for (String arModelSet : arModelSets) {
            values.add(GenerationUtil.addQuotes(arModelSet));
        }
        if (values.size() > 0) {
            String valuesStr = values.toString();
            valuesStr = valuesStr.substring(1,valuesStr.length()-1);
            return "{"+valuesStr+"}";
        }
        else {
            return "{}";
        }
    }
    
    /**
     * Loads every APPLICATION_INFO_PROPERTIES row of the app and reads SIGNIN_USING. Values are
     * HTML-encoded before they are compared. The first literal compared also adds DOMAIN_NAME, and
     * the second adds nothing. Any other value is returned alone under SIGNIN_USING. With no row
     * the map is empty.
     */
    public static HashMap<String,Object> getSignInProperty(Long appID) throws Exception
    {
        HashMap<String,Object> valuesMap = new HashMap();
        SelectQuery sqR = new SelectQueryImpl(new Table("APPLICATION_INFO_PROPERTIES"));
        sqR.addSelectColumn(new Column("APPLICATION_INFO_PROPERTIES","*"));
        Criteria ctR = new Criteria(new Column("APPLICATION_INFO_PROPERTIES", "APP_ID"), appID, 0);
        sqR.setCriteria(ctR);
        DataObject doR = CachedPersistenceWrapper.get(sqR);

        Criteria ctR2 = new Criteria(new Column("APPLICATION_INFO_PROPERTIES", "PROP_NAME"),"SIGNIN_USING", 0);
        Row appRowR = doR.getRow("APPLICATION_INFO_PROPERTIES", ctR2);

        if(appRowR != null)
        {
            String signInValue = IAMEncoder.encodeHTML((String) appRowR.get("PROP_VALUE"));
            if("GoogleApps".equalsIgnoreCase(signInValue))
            {
                ctR2 = new Criteria(new Column("APPLICATION_INFO_PROPERTIES", "PROP_NAME"),"DOMAIN_NAME", 0);
                appRowR = doR.getRow("APPLICATION_INFO_PROPERTIES", ctR2);
                String domainName = IAMEncoder.encodeHTML((String) appRowR.get("PROP_VALUE"));
                valuesMap.put("SIGNIN_USING", signInValue);
                valuesMap.put("DOMAIN_NAME", domainName);
            }
            else if(!"Zoho".equalsIgnoreCase(signInValue))
            {
                valuesMap.put("SIGNIN_USING", signInValue);
            }
        }
        return valuesMap;
    }

    public static String getIntegrationAppType(Long appID) throws DataAccessException
    {
        return com.adventnet.appcreator.integration.util.IntegrationUtil.constructInterAppString(com.adventnet.appcreator.integration.util.IntegrationUtil.getIntegratedExternals(appID));
    }
    
    /**
     * Returns the view's link name, or null for a system component.
     */
    public static String getLinkedComponentName(Long compID) throws Exception
    {
        ZCView view = BeanCreationUtil.getZCView(compID);
        
        boolean isSystemComponent = view.isSystemComponent();
        
        if(!isSystemComponent)
        {
            return view.getViewLinkName();
        }
        
        return null;
    }
    
    /**
     * Builds {k1:"v1",k2:"v2"} with quoted values and unquoted keys, following the JSONObject's
     * key order.
     */
    public static String getTaskFieldValues(JSONObject obj) throws JSONException
    {
        String fieldValues = "";
        Iterator<String> keys = obj.keys();
        while(keys.hasNext()) {
            String key = keys.next();
            fieldValues += key+":"+GenerationUtil.addQuotes((String)obj.get(key))+",";
        }
        return "{"+fieldValues.substring(0,fieldValues.length() - 1)+"}";
    }
    
    /**
     * One key="value"; statement per key, separated by a newline and tab. trim() removes the
     * trailing newline and tab after the last entry.
     */
    public static String getTaskFieldValuesDelugeSynatx(JSONObject obj, String tab) throws JSONException {
        String fieldValues = "";
        Iterator<String> keys = obj.keys();
        while(keys.hasNext()) {
            String key = keys.next();
            fieldValues += key+"="+GenerationUtil.addQuotes((String)obj.get(key))+";\n"+tab;
        }
        return fieldValues.trim();
    }

    /**
     * Same as above but with " = " and no semicolon.
     */
    public static String getDataAccessFieldValuesDelugeSyntax(JSONObject obj, String tab) throws JSONException {
        String fieldValues = "";
        Iterator<String> keys = obj.keys();
        while(keys.hasNext()) {
            String key = keys.next();
            fieldValues += key+" = "+GenerationUtil.addQuotes((String)obj.get(key))+"\n"+tab;
        }
        return fieldValues.trim();
    }
    
    /**
     * Joins the elements unquoted inside brackets: ["a","b"] gives [a,b].
     */
    public static String getTaskFields(JSONArray fieldsArray) throws JSONException {
        String fields = "";
        for(int i=0; i< fieldsArray.length(); i++) {
            fields = fields+fieldsArray.get(i)+",";
        }
        return "["+fields.substring(0,fields.length()-1)+"]";
    }

    /**
     * Same join without brackets: a,b.
     */
    public static String getTaskFieldsAsDeluge(JSONArray fieldsArray) throws JSONException {
        String fields = "";
        for(int i=0; i< fieldsArray.length(); i++) {
            fields = fields+fieldsArray.get(i)+",";
        }
        return fields.substring(0, fields.length() - 1);
    }

    /**
     * Quotes each value's toString and joins them with ", ": values 1 and x give {"1", "x"}, and
     * an empty list gives {}.
     */
    public static String getValuesAsString(List<Object> values)
    {
        List<String> valuesAsString = new ArrayList();
        Iterator itr = values.iterator();
        while(itr.hasNext())
        {
            Object value = itr.next();
            valuesAsString.add(GenerationUtil.addQuotes(value.toString()));
        }
        String valuesStr = valuesAsString.toString();
        valuesStr = valuesStr.substring(1,valuesStr.length()-1);
        return "{"+valuesStr+"}";
    }
    
    /**
     * Splits on commas, trims each part and skips blank ones. "${var}" is written as the bare name
     * var; parts starting or ending with a quote are kept as they are; anything else is quoted.
     * "u1, ${var}, \"u2\"" gives "\"u1\",var,\"u2\"".
     */
    public static String getMailIds(String ids)
    {
        String mailIds = "";
        String[] idList = ids.split(",");
        for(int i = 0; i < idList.length; i++)
        {
            String id = idList[i].trim();
            if(!id.equals(""))
            {
                if(id.startsWith("${") && id.endsWith("}"))
                {
                    mailIds += id.substring(2,id.length()-1);
                }
                else
                {
                    if(id.startsWith("\"") || id.endsWith("\""))
                    {
                        mailIds += id;
                    }
                    else
                    {
                        mailIds += "\""+id+"\"";
                    }
                }
                mailIds += ",";
            }
        }
        return mailIds.substring(0,mailIds.length()-1);
    }
    /**
     * The editor counts as disabled unless some option is neither a font family nor a font size.
     * An empty option list therefore gives true.
     */
    public static boolean isRichTextDisabled(ZCFormField formField)
    {
        boolean isDisabled = true;
        
        final List<Integer> formEditorOpt = formField.getRichTextEditorOptions();
        for(int opt = 0; opt < formEditorOpt.size(); opt++)
        {
            final int eachOpt = formEditorOpt.get(opt);
            if(DataModelConstants.isFontFamily(eachOpt) == false && FieldEnums.Toolbar_Font_Size.getPropertyFromDBValue(eachOpt, false) == null)
            {
                isDisabled = false;
                break;
            }
        }  
        return isDisabled;
    }
    
    /**
     * Builds the base value map for templates. It holds the sharer's id and display name when
     * given, the current time as "now", BeansWrapper's static models under "statics" (so templates
     * can call static methods), the app, and a tab character.
     */
    public static HashMap<String,Object>  loadInitialValues(String sharedByDisp, Long sharedByZUID, ZCApplication app)
    {
        HashMap<String,Object> valuesMap = new HashMap<String,Object>();
        String userTimeZone=null;
        if(sharedByZUID!=null)
        {
            userTimeZone = AppScriptUtil.getUserTimeZoneFromIAM(sharedByZUID.toString());
            valuesMap.put("sharedBy", sharedByZUID);
        }
        if(userTimeZone==null)
        {
            userTimeZone =  DataModelConstants.DEFAULTTIMEZONE;
        }

        // The time zone comes from the sharer's profile when a sharer ZUID is given, otherwise
        // DataModelConstants.DEFAULTTIMEZONE. The current time is converted from the default zone
        // into it and formatted as dd-MMM-yyyy HH:mm:ss.
        Timestamp currentTime = DateTimeUtil.convertTimeZone(new Timestamp(System.currentTimeMillis()), DataModelConstants.DEFAULTTIMEZONE,userTimeZone);
        SimpleDateFormat ss = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");

        if(sharedByDisp != null){
            valuesMap.put("sharedByDisp", sharedByDisp);
        }
        valuesMap.put("now", ss.format(currentTime));
        valuesMap.put("statics", BeansWrapper.getDefaultInstance().getStaticModels());
        valuesMap.put("app", app);
        valuesMap.put("tab", "\t");
        return valuesMap;
    }
    
    /**
     * Renders the view's base-criteria file against the application that BeanCreationUtil resolves
     * for the inline subform, with sharedBy as owner.
     */
    public static String getInlineSubFormViewBaseCriteria(ZCView view, Long sharedBy) throws Exception
    {
        ZCForm inlineSubForm = view.getBaseForm();
        ZCApplication app = BeanCreationUtil.getInlineSubFormApp(inlineSubForm);
        Long workflowid = view.getBaseCriteriaWorkflowEntity().getFileId();
       return FilePopulationUtil.generateScript(workflowid, sharedBy, app.getApplicationId());    
    }

    /**
     * True if the app has a workflow of any of the eight listed type codes, a blueprint or a batch
     * workflow.
     */
    public static boolean  hasAppWorkflows(ZCApplication zcApp) throws Exception {
        return (zcApp.getWorkflows(Arrays.asList(1,3,4,5,6,8,7,2)).hasNext() || BlueprintUtil.hasBlueprintInApp(zcApp.getApplicationId()) || BatchProcessUtil.hasBatchWorkflowInApp(zcApp));
    }

    /**
     * Returns workflows of only five of the codes that hasAppWorkflows checks.
     */
    public static Iterator<App_Workflows> getAppWorkflows(ZCApplication zcApp) throws Exception {
        return zcApp.getWorkflows(Arrays.asList(1,3,4,5,6));
    }

    /**
     * Deprecated; getAppDefinitionStrFromBean delegates to
     * DelugeScriptUtil.getAppDefinitionFromBean instead.
     */
    @Deprecated
    public static String getAppDefinitionStr(HashMap<String,Object> valuesMap) throws Exception
    {
        return DelugeScriptUtil.getAppDefinitionStr(valuesMap);
    }

    public static String getAppDefinitionStrFromBean(HashMap<String,Object> valuesMap) throws Exception
    {
        return DelugeScriptUtil.getAppDefinitionFromBean(valuesMap);
    }

    public static String getFormDefinitionStr(HashMap<String,Object> valuesMap) throws Exception
    {
        return DelugeScriptUtil.getFormDefinitionStr(valuesMap);
    }

    /**
     * Like getPermissionsDefinition and getPermissionsDefinitionFromBean, this delegates to
     * DelugeScriptUtil.getPermissionsDefinition, so the three differ only in the values map they
     * are given.
     */
    public static String getProfileDefinitionStr(HashMap<String,Object> valuesMap) throws Exception
    {
        return DelugeScriptUtil.getPermissionsDefinition(valuesMap);
    }

    public static String getViewDefinitionStr(HashMap<String,Object> valuesMap) throws Exception
    {
        return DelugeScriptUtil.getViewDefinitionStr(valuesMap);
    }

    public static String getReportDefinitionStr(HashMap<String,Object> valuesMap) throws Exception
    {
        return DelugeScriptUtil.getReportDefintionStr(valuesMap);
    }

    public static String getPermissionsDefinition(HashMap<String,Object> valuesMap) throws Exception
    {
        return DelugeScriptUtil.getPermissionsDefinition(valuesMap);
    }

    /**
     * The permissions script built from the application's permission beans (passed in the values
     * under "permissions"); the permissions template renders both forms.
     */
    public static String getPermissionsDefinitionFromBean(HashMap<String,Object> valuesMap) throws Exception
    {
        return DelugeScriptUtil.getPermissionsDefinition(valuesMap);
    }

    public static String getAppConfigDefinition(HashMap<String,Object> valuesMap) throws Exception
    {
        return DelugeScriptUtil.getAppConfigDefinition(valuesMap);
    }

    public static String getAppWFsDefinition(HashMap<String,Object> valuesMap) throws Exception
    {
        return DelugeScriptUtil.getAppWFsDefinition(valuesMap);
    }

    public static String getAppWFDefinition(HashMap<String,Object> valuesMap) throws Exception
    {
        return DelugeScriptUtil.getAppWFDefinition(valuesMap);
    }
    
    public static String getServiceDefinition(HashMap<String,Object> valuesMap) throws Exception
    {
        return DelugeScriptUtil.getServiceHandlerDefinitionStr(valuesMap);
    }
    
    public static String getBlueprintDefinition(HashMap<String,Object> valuesMap) throws Exception
    {
        return DelugeScriptUtil.getBlueprintDefinition(valuesMap);
    }
    
    public static String getBatchWorkflowDefinition(HashMap<String,Object> valuesMap) throws Exception
    {
        return DelugeScriptUtil.getBatchWorkflowDefinition(valuesMap);
    }

    public static String getDeviceDefinition(HashMap<String,Object> valuesMap) throws Exception
    {
        return DelugeScriptUtil.getDeviceDefinitionStr(valuesMap);
    }

    public static String getDeviceDefinitionFromBean(HashMap<String,Object> values) throws Exception
    {
        return DelugeScriptUtil.getDeviceDefinitionFromBean(values);
    }

    public static String getBuilderContentStr(HashMap<String,Object> valuesMap) throws Exception
    {
        return DelugeScriptUtil.getBuilderContentStr(valuesMap);
    }

    public static String getScheduleContentStr(HashMap<String,Object> valuesMap) throws Exception
    {
        return DelugeScriptUtil.getScheduleContentStr(valuesMap);
    }

    public static String getFieldDefinitionStr(HashMap<String,Object> valuesMap) throws Exception
    { 
        return DelugeScriptUtil.getFieldDefinitionStr(valuesMap);
    }

    public static String getTemplateDefinitionStr(HashMap<String,Object> valuesMap) throws Exception
    {
        return DelugeScriptUtil.getTemplateDefinitionStr(valuesMap);
    }
    
    /**
     * Logs the message with a fixed "DS EXPORT FTL LOG::" prefix and a trailing newline at the
     * given level.
     */
    public static void printLogger(Level loggingLevel,String logMsg) throws Exception{
        logger.log(loggingLevel, "DS EXPORT FTL LOG::" + logMsg + "\n");
    }
    
    public static String getPlainScript(HashMap<String,Object> valuesMap) throws Exception
    {
        return DelugeScriptUtil.constructPlainScript(valuesMap);
    }
    
    public static String getADLMDiff(HashMap<String,Object> valuesMap) throws Exception
    {
        return DelugeScriptUtil.constructADLMDiff(valuesMap);
    }

    /**
     * Returns the App_Workflow_Events children linked to this workflow through WORKFLOW_ID.
     */
    public static Iterator<App_Workflow_Events> getAppWorkflowEvents(App_Workflows appWorkflow) {
        return appWorkflow.getChildEntities("App_Workflow_Events", new String[]{
                "WORKFLOW_ID"});
    }

    /**
     * Returns the Button_Config children linked to this button through BUTTON_ID.
     */
    public static Iterator<Button_Config> getButtonConfigs(Form_Button formButton) {
        return formButton.getChildEntities("Button_Config", new String[]{
                "BUTTON_ID"});
    }
    
    public static String getContextualMessagesDefinitionStr(HashMap<String, Object> valuesMap) throws Exception
    {
        return DelugeScriptUtil.getContextualMessagesDefinitionStr(valuesMap);
    }
    
    /**
     * Streams the application definition into writer rather than returning it as a string.
     */
    public static void generateAndWriteAppDefinitionIntoStreamWriter(Writer writer, HashMap<String, Object> values) throws Exception
    {
        DelugeScriptUtil.WriteAppDefinitionStrIntoStream(writer, values);
    }
    
    public static String generateAndWriteUDSDefinition(HashMap<String, Object> valuesMap) throws Exception
    {
        return DelugeScriptUtil.writeUDSDefinitionStr(valuesMap);
    }

    /**
     * Renders appVariableDefinition.ftl from the templates folder with the app's variables and
     * their defined values, using no indentation. isCodeView sets both addComments and codeView.
     */
    public static String getAppVariablesDefinition(long appId, boolean isCodeView) throws Exception {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("appVariablesMap", AppVariableUtil.getAppVariables(appId, AppVariableUtil.Data.DEFINED_VALUES));
        map.put("tab", "");
        map.put("addComments", isCodeView);
        map.put("codeView",isCodeView);
        return ContentGenerationUtil.processFreeMarkerTemplate(ConfigUtil.getCreatorConfDir() + File.separator + "templates", "appVariableDefinition.ftl", map);
    }
}
