/*
 * Static helpers for workflow builder screens and workflow execution. A static block fills lookup
 * tables once and then freezes them; they map event and sub-event keys to script types, tasks to
 * client function names, and workflow types to log categories. Execution code turns submitted
 * record values into the template-variable Hashtable through getWorkflowTemplateVars and
 * fillZohoVariables; criteria, integration payloads and data-access value resolution then read
 * that table. Builder code gets JSON and maps describing forms, fields, workflows and functions.
 * Other methods schedule event and migration jobs, keep Custom_Workflow rows and cloud functions
 * in step, and read feature flags, application properties and permissions, sharing no mutable
 * state.
 */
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
import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.edit.blueprint.BlueprintConstants;
import com.zoho.creator.edit.schedule.ConfigureSchedules;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Custom_Events;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Form_Events;
import com.zoho.creator.iengine.dao.action.ZCIntegServiceAction;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnectorResource;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.executor.TaskExecutor;
import com.zoho.creator.iengine.query.ServiceModuleQuery;
import com.zoho.creator.ipaas.creatorutil.ModuleQueryUtil;
import com.zoho.creator.ipaas.util.ActionUtil;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.live.blueprint.BlueprintLiveUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.account.AccountConnectedActionMeta;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.SortedMap;
import java.util.logging.Level;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.text.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.deluge.execute.DelugeCriteria;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Action_Fields;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Groups;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.entitymodel.appcreator.ButtonFileAction;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCSharedForm;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import java.util.Arrays;
import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.chain.workflow.context.WorkflowContext;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.scheduler.system.SystemScheduler;
import java.sql.Connection;
import java.text.DateFormat;
import java.util.StringTokenizer;
import org.apache.commons.text.StringSubstitutor;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.ar.ARUtil;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.bean.workflow.FormWorkflowBean;
import com.zoho.creator.deluge.external.WorkFlowInfoImpl;
import com.zoho.creator.edit.references.ReferenceConstants;
import com.zoho.creator.edit.references.ReferencesCheckUtil;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Group;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import java.util.HashSet;
import java.util.ResourceBundle;
import java.util.Set;
import com.adventnet.appcreator.applogs.AppLogsEnums;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.common.library.TextUtil;
import com.zoho.creator.deluge.execute.DelugeExecution;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.execute.WFHashHolder;
import com.zoho.creator.deluge.util.ComponentUtil;
import com.zoho.creator.deluge.util.DelugeScriptHandler;
import com.zoho.creator.form.validation.FormValidator;
import com.zoho.deluge.execute.Resultant;
import com.adventnet.ds.query.SortColumn;
import com.zoho.creator.scheduler.common.ZCScheduler;
import freemarker.core.Environment;
import freemarker.template.TemplateDirectiveBody;
import freemarker.template.TemplateDirectiveModel;
import freemarker.template.TemplateException;
import freemarker.template.TemplateModel;
import java.io.IOException;
import java.io.Writer;
import java.util.Locale;
import java.util.regex.Matcher;
import javax.servlet.http.HttpServletRequest;
import com.adventnet.appcreator.feature.Feature;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.persistence.DataAccess;
import com.zoho.creator.approval.ApprovalUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.edit.workflow.WorkflowRestrictionsUtil;
import com.zoho.creator.entitymodel.appcreator.Custom_Workflow;
import com.zoho.creator.environment.metaobject.NotificationProxyMeta;
import com.zoho.creator.iengine.constants.APIConstants;
import com.zoho.creator.iengine.dto.zohocloud.ZCloudFunctionInfo;
import com.zoho.creator.ipaas.processor.zohocloud.ZohoCloudProcessor;
import com.zoho.creator.packages.v2.notificationproxy.NotificationProxySource;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;
import java.io.InputStream;
import java.util.LinkedHashMap;
import com.adventnet.ds.query.QueryConstructionException;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.edit.references.workflow.WorkflowReferenceUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Events;
import com.zoho.creator.entitymodel.appcreator.Application_Functions;
import com.zoho.creator.packages.v2.util.DependencyHolder;
import java.sql.SQLException;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.ds.query.QueryConstants;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.draft.util.RecordDraftUtil;
import com.zoho.deluge.mail.Mail;
import java.util.TimeZone;
import com.adventnet.appcreator.recordaudit.RecordAuditUtil;
import com.zoho.creator.approval.ApprovalConstants;
import com.zoho.creator.edit.application.deluge.BatchVariableStore;
import com.zoho.creator.edit.application.deluge.DelugeFunctionBean;
import com.zoho.creator.edit.application.deluge.VariableStore;
import com.zoho.creator.edit.batchprocess.meta.ZCBatchProcess;
import com.zoho.creator.edit.batchprocess.util.BatchProcessUtil;
import com.zoho.creator.edit.bean.PopulationBeanImpl;
import com.zoho.creator.entitymodel.appcreator.Batch_Process_Variable;
import com.zoho.creator.live.report.approval.ApprovalHistoryTable;
import com.zoho.creator.live.report.approval.ApprovalValueObject;
import java.util.LinkedList;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

/**
 * Holds only static members; its state is the lookup tables below, which are read-only after class
 * initialisation, plus the two helper singletons.
 */
public class WorkflowUtil {
    private static final Logger LOGGER = Logger.getLogger(WorkflowUtil.class.getName());
    /**
     * Names that getResolvedValues_for_DataAccess evaluates as expressions instead of looking them
     * up as base-form fields. The static block swaps in an unmodifiable view once the list is
     * filled, so any later add throws UnsupportedOperationException.
     */
    public static List<String> liveVariables = new ArrayList<String>();
    
    
    /**
     * Frozen after the static block adds its five action type numbers; like the other tables it
     * must not be changed at run time.
     */
    public static List<Integer> c5SpecificActions = new ArrayList<Integer>();
    /**
     * Its nine task numbers are exactly the keys of taskVsFunctionName, so a task appears here
     * only when a client-side function name is mapped for it.
     */
    public static List<Integer> clientTasks = new ArrayList<Integer>();// used to identify client task
    /**
     * Keys are "<event type>_<sub event type>", with "_0" added when the workflow is bound to a
     * subform field; getScriptType builds this key, e.g. an edit workflow (2) on user input (5)
     * inside a subform gives "2_5_0" and script type 42.
     */
    public static Map<String,Integer> eventVsScriptType = new HashMap<String, Integer>();
    public static Map<Integer,String> taskVsFunctionName = new HashMap<Integer,String>();
    /**
     * Workflow type number to log category number; types 3 and 4 share the schedule category and
     * 11 to 14 the batch category. Types with no entry, such as 9, make get return null.
     */
    public static Map<Integer,Integer> workflowTypeVsLogType = new HashMap<Integer,Integer>();
    /**
     * Uses the same "<event>_<sub event>" keys as eventVsScriptType but has no "_0" subform keys,
     * so a subform key looks up null here.
     */
    public static Map<String,AppLog.Action> workflowActionTypeVsLogActionType = new HashMap<String,AppLog.Action>();
    /**
     * Sub-event names as they appear in requests; "automation" and "fieldrules" both map to 1, and
     * "onclick" takes its number from the custom-workflow type defined in DelugeUtil.
     */
    public static Map<String, Integer> subEventVsType = new HashMap<String, Integer>();
    
    /**
     * Singleton helpers fetched once at class load and used by isRecordPermited for maintainer and
     * component permission checks.
     */
    private static AppUserHelper appUserHelper = AppUserHelperImpl.getInstance();
    private static UserPermissionHelper userPermissionHelper = UserPermissionHelperImpl.getInstance();
    
    //for fetch limitation
    public static final int SCHEDULE_FETCH_RANGE = 10000;
    /**
     * Per-second creation cap for schedules; the fetch-range constant above holds the same 10000
     * that getRecordIdList uses as a page size.
     */
    public static final int SCHEDULE_CREATION_PER_SECOND = 120;
    //workflow status type
    public static final int WORKFLOW_DISABLED = 0;
    public static final int WORKFLOW_ENABLED = 1;
    /**
     * In-progress statuses: updateEventProgressStatus writes them while a job is pending, and
     * enableDisableScheduleWFs later turns 2 into WORKFLOW_ENABLED (1) and 3 into
     * WORKFLOW_DISABLED (0).
     */
    public static final int ENABLED_STATUS_IN_PROGRESS = 2;
    public static final int DISABLED_STATUS_IN_PROGRESS = 3;
    public static final int WF_DISABLED_FORCEFULLY = 4;
    public static final int DELETE_STATUS_IN_PROGRESS = 5;
    /**
     * 30 * 60 = 1800 seconds, the same value scheduleEventConfigJob passes as a literal
     * transaction timeout.
     */
    public static final int SCHEDULE_TRANSACTION_TIMEOUT = 30 * 60 ;
    
    //workflow_change_type
    public static final int WORKFLOW_CREATE = 1;
    public static final int WORKFLOW_UPDATE = 2;
    public static final int WORKFLOW_DELETE = 3;
    public static final int WORKFLOW_STATUS_UPDATE = 4;
    
    //Dependent_Action
    public static final int ONLOAD_ADD = 1;
    /**
     * These numbers equal the action types of the first six WFType constants, e.g. ONUSER_INPUT is
     * 3 here and WFType.ONUSER_INPUT has action type 3.
     */
    public static final int ONLOAD_EDIT = 2;
    public static final int ONUSER_INPUT = 3;
    public static final int ONADD_ROW = 4;
    public static final int ONDELETE_ROW = 5;
    public static final int ONUSER_INPUT_SUBFORM = 6;
    
    //workflow type
    public static final String FORM_WF = "FormWf";
    /**
     * getWorkflowState returns these same string literals, so a change here must be mirrored
     * there.
     */
    public static final String APPROVAL_WF = "ApprovalWf";
    public static final String SCHEDULE_WF = "ScheduledWf";
    public static final String BUTTON_WF = "ButtonWf";
    public static final String PAYMENT_WF = "PaymentWf";    
    public static final String CUSTOM_FUNCTIONS = "CustomFunction";
    
    //deluge version changes
    public static final String NEW_DELUGE_VERSION_DATE = "29-Feb-2020";
    
    /**
     * Case-insensitive; the whole token must match, with a top-level part of 2 to 6 letters after
     * the last dot, so a 7-letter suffix fails and validateEmails rejects it.
     */
    private static final Pattern VALID_EMAIL_ADDRESS_REGEX = Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$", Pattern.CASE_INSENSITIVE);
    /**
     * Lazy "${...}" placeholder; validateEmails calls matches(), so a token passes only when it is
     * exactly one placeholder with nothing around it.
     */
    private static final Pattern CREATOR_PATTERN = Pattern.compile("\\$\\{(.*?)\\}",Pattern.CASE_INSENSITIVE);
    
    /**
     * An opening tag with optional attributes whose values may be double-quoted, single-quoted or
     * bare.
     */
    private static final String TAG_START = "\\<\\w+((\\s+\\w+(\\s*\\=\\s*(?:\".*?\"|'.*?'|[^'\"\\>\\s]+))?)+\\s*|\\s*)\\>";
    private static final String TAG_END = "\\</\\w+\\>";
    /**
     * Same attribute grammar as TAG_START but ending in "/>".
     */
    private static final String TAG_SELF_CLOSING = "\\<\\w+((\\s+\\w+(\\s*\\=\\s*(?:\".*?\"|'.*?'|[^'\"\\>\\s]+))?)+\\s*|\\s*)/\\>";
    /**
     * Named entities only: "&nbsp;" matches, a numeric reference such as "&#39;" does not, because
     * a letter must follow the ampersand.
     */
    private static final String HTML_ENTITY = "&[a-zA-Z][a-zA-Z0-9]+;";
    /**
     * Three alternatives: an opening tag followed later by any closing tag, a self-closing tag, or
     * an entity. DOTALL lets the ".*" between a pair span line breaks. A lone "<br>" with no
     * closing or self-closing form does not match.
     */
    private static final Pattern HTML_PATTERN = Pattern.compile(
            "(" + TAG_START + ".*" + TAG_END + ")|(" + TAG_SELF_CLOSING + ")|(" + HTML_ENTITY + ")",
            Pattern.DOTALL);
    
    static {

        // Each table is filled and then replaced by an unmodifiable view through reassignment of
        // the public static field, so readers see a frozen table after class initialisation.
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
        liveVariables = Collections.unmodifiableList(liveVariables);
        
        c5SpecificActions.add(16);
        c5SpecificActions.add(17);
        c5SpecificActions.add(20);
        c5SpecificActions.add(21);
        c5SpecificActions.add(22);
        c5SpecificActions = Collections.unmodifiableList(c5SpecificActions);
        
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
        
        // hasOnSuccessWorkflow and hasOnValidateWorkflow rely on these values: success keys 1_4,
        // 2_4 and 4_4 give 2, 13 and 6, and validation keys 1_3, 2_3 and 4_3 give 1, 12 and 5, the
        // same numbers their criteria helpers use.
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
        
        eventVsScriptType = Collections.unmodifiableMap(eventVsScriptType);
        
        // Client-side task number to the function name the client runs; the key set matches
        // clientTasks.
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
        
        // Sub-event name to number; several names share a number, so the map cannot be inverted
        // without loss.
        subEventVsType.put("automation", 1);
        subEventVsType.put("fieldrules", 1);
        subEventVsType.put("onload",2);
        subEventVsType.put("onvalidate", 3);
        subEventVsType.put("onsuccess", 4);
        subEventVsType.put("onuserinput", 5);
        subEventVsType.put("onupdate", 6);
        subEventVsType.put("onaddrow", 7);
        subEventVsType.put("onclick", DelugeUtil.CustomProcessWorkflowType.CUSTOM_WORKFLOW.workflowType);
        subEventVsType.put("ondeleterow", 8);
        subEventVsType = Collections.unmodifiableMap(subEventVsType);
        
        // Keyed by workflow type as stored in App_Workflows.TYPE; the values come from the log
        // category enum's numeric form.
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
        
        // Only create (1), edit (2), delete (3) and create/edit (4) keys exist; delete has just
        // validate and success entries.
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
     * Pairs a client action type with its script (event) type; several event numbers equal those
     * in eventVsScriptType, e.g. ONLOAD_ADD's 3 is the "1_2" load script type.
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
        FORMULA (7 , 1000), 
        BUTTON_CLICK (8,51),
        USER_DEFINED_FUNCTION (0,0),
        CUSTOM_PROCESS_ACTIONS(101 , 101),
        CUSTOM_PROCESS_FUNCTION(100 , 100),
        CUSTOM_PROCESS(17,17);
        
        private int eventType;
        private int actionType;
        
        /**
         * Arguments arrive as (actionType, eventType) although the fields are declared the other
         * way round, so each constant's first number is the action type.
         */
        WFType(int actionType , int eventType) {
            this.actionType = actionType;
            this.eventType = eventType;
        }
        
        public Integer getActionType(){
            return this.actionType;
        }
        
        public Integer getEventType(){
            return this.eventType;
        }
        
        /**
         * Linear search over values(); returns the first constant whose action type matches, or
         * null when none does, e.g. 3 gives ONUSER_INPUT with event type 11 and 99 gives null.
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
    /**
     * These key names match the literals getAccordianWorkflowList writes into each workflow map
     * ("WFName", "WFLinkName", "type", "eventType" and so on).
     */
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
    
    
    /**
     * Prefix of generated link names; generateNewHiddenWFLinkName, getHiddenWFList and
     * migrateHiddenLinkName each repeat this literal instead of reading the constant.
     */
    public static final String HIDDENWF_LINKNAME = "ZCWF_HIDDEN_";
    
    /**
     * The four service syntaxes getIntegWorkflowConfig picks by connector service link name;
     * getIntegWorkflowConfig also repeats these literals.
     */
    public static final String CRMINTEGWF_SERVICEURL = "zoho.crm.createRecord";
    public static final String RECURITINTEGWF_SERVICEURL = "zoho.recruit.addRecord";
    public static final String QUICKBOOKSINTEGWF_SERVICEURL = "intuit.quickbooks.create";
    public static final String SALESFORCEINTEGWF_SERVICEURL = "salesforce.sales.create";

    /**
     * Builds the template-variable table that workflow templates read: one entry per form field
     * keyed by label name, extra "field.subfield" and bare sub-label entries for composite values,
     * blueprint job entries, the filled live variables, and System.currentdate and
     * System.currenttime taken in the application time zone.
     */
    public static Hashtable getWorkflowTemplateVars(Map workflowTemplateVars, ZCForm form, BaseContext baseContext, String appName) throws Exception {
        Hashtable newWorkflowTempVars = new Hashtable();
        // Walks the form's fields in the order getFormFields returns them; a field missing from
        // workflowTemplateVars starts with value "".
        for (Iterator formFieldsItr = form.getFormFields(); formFieldsItr.hasNext();) {
            ZCFormField formField = (ZCFormField) formFieldsItr.next();
            String labelName = formField.getLabelName();
            Object value = workflowTemplateVars.containsKey(labelName) ? workflowTemplateVars.get(labelName) : "";
            // Only subform and multi-select fields or fields with non-empty text are converted;
            // other fields keep their empty or raw value and go straight to the storing step
            // below.
            if (formField.getComponentType().equals(ZCDBFormField.ComponentType.SUB_FORM) || formField.getComponentType().equals(ZCDBFormField.ComponentType.MULTI_SELECT) || StringUtils.isNotEmpty(value.toString())) {
        if (value instanceof CompositeData) {
            // The column list comes from CompositeDetails, using component type 34 for old system
            // location fields; the separator is "," for type 34 and a single space otherwise.
            List currentFields = formField.isOldSystemLocationField() ? ZohoCreatorUtil.CompositeDetails.getColumnNamesList(34, false, true) : ZohoCreatorUtil.CompositeDetails.getColumnNamesList(formField.getComponentType().getIntValue(), true, true);
            String separator = formField.getComponentType().getIntValue() == 34 ? "," : " ";
            Map<String, String> columNameVsLabelName = new HashMap();
            SortedMap<Integer, ZCFormField> compositeGroupFields = formField.getCompositeGroupFields();
            // Maps each grouped sub-field's column name to its label name, so the loop below can
            // read the composite record map, which is keyed by label.
            for (Iterator<Integer> keys = compositeGroupFields.keySet().iterator(); keys.hasNext(); ) {
                ZCFormField groupField = compositeGroupFields.get(keys.next());
                columNameVsLabelName.put(groupField.getColumnName(), groupField.getLabelName());
            }
            CompositeData compositeData = (CompositeData) value;
            HashMap valueMap = compositeData.getRecordMap();
            List<String> colValues = new ArrayList();
            for (Object field : currentFields) {
                String columnName = columNameVsLabelName.get(field);
                // For each column in the composite layout, the sub-field's label is used to read
                // the composite's record map; a missing or empty part is written as "" and left
                // out of the joined text.
                String colValue = valueMap.containsKey(columnName) ? (String) valueMap.get(columnName) : "";
                if (colValue == null || "".equals(colValue)) {
                    newWorkflowTempVars.put(formField.getLabelName() + "." + columnName, "");
                    newWorkflowTempVars.put(columnName, "");
                    continue;
                }
                colValues.add(colValue);
                // Each non-empty part is stored twice, as "<field label>.<sub label>" and as the
                // bare sub label, so templates can use either form; a later composite with the
                // same sub label overwrites the bare key.
                newWorkflowTempVars.put(formField.getLabelName() + "." + columnName, colValue);
                newWorkflowTempVars.put(columnName, colValue);
            }
            // E.g. parts "Main St", "" and "Springfield" with a space separator become "Main St
            // Springfield", the empty middle part being skipped.
            value = String.join(separator, colValues);
        } else if (formField.getComponentType().equals(ZCDBFormField.ComponentType.SUB_FORM)) {
            // A subform has no single printable value, so it contributes "".
            value = "";
        } else if (formField.getComponentType().equals(ZCDBFormField.ComponentType.URL)) {
            String urlValue = value.toString();
            if (StringUtils.isNotEmpty(urlValue)) {
                // The stored URL value is markup; the href of the last anchor found wins. When
                // there is no anchor the original text is kept.
                Document doc = Jsoup.parse(urlValue); 
                Elements links = doc.getElementsByTag("a");
                for (Element link : links) {
                    String linkHref = link.attr("href");
                    urlValue = linkHref;
                }
                value = urlValue;
            }
        } else if (formField.getComponentType().equals(ZCDBFormField.ComponentType.CURRENCY) || formField.getComponentType().equals(ZCDBFormField.ComponentType.NUMBER) || formField.getComponentType().equals(ZCDBFormField.ComponentType.DECIMAL) || formField.getComponentType().equals(ZCDBFormField.ComponentType.SCRIPT)) {
            if (value instanceof Double) {
                // BigDecimal.valueOf goes through Double.toString, so the number keeps its
                // shortest decimal form instead of the binary expansion new BigDecimal(double)
                // would show.
                value = BigDecimal.valueOf((Double) value);
            }
        } else if (formField.isBlueprintJobLookupfield() && com.zoho.creator.edit.blueprint.util.BlueprintUtil.isBlueprintV2Enabled(formField.getForm().getApplicationId())) {
            String bpName = labelName + "." + BlueprintConstants.JOB_FIELDS.NAME.getLabelname();
            String bpStage = labelName + "." + BlueprintConstants.JOB_FIELDS.CURRENT_STAGE.getLabelname();
            String bpStatus = labelName + "." + BlueprintConstants.JOB_FIELDS.STATUS.getLabelname();
            // If the caller already supplied the job name, all three job entries are copied from
            // the input without a lookup; otherwise they come from the job details of the current
            // job.
            if (workflowTemplateVars.containsKey(bpName)) {
                newWorkflowTempVars.put(bpName, workflowTemplateVars.get(bpName));
                newWorkflowTempVars.put(bpStage, workflowTemplateVars.get(bpStage));
                newWorkflowTempVars.put(bpStatus, workflowTemplateVars.get(bpStatus));
            } else {
                // An empty or null value passes a null job id to the lookup; otherwise the value
                // must be a numeric string or parseLong throws.
                Long bpJobId = (value != null && value != "") ? Long.parseLong((String) value) : null;
                Map jobDetails = BlueprintLiveUtil.getCurrentJobDetails(formField.getForm().getFormId(), bpJobId);
                newWorkflowTempVars.put(bpName, jobDetails.get(bpName));
                newWorkflowTempVars.put(bpStage, jobDetails.get(bpStage));
                newWorkflowTempVars.put(bpStatus, jobDetails.get(bpStatus));
            }
        }
            }
            // A key already written earlier in the loop, e.g. a bare sub label equal to this
            // field's label, is not overwritten.
            if (!newWorkflowTempVars.containsKey(labelName)) {
        if (formField.isCompositeComponent()) {
            // A composite sub-component is stored under its "parent.sub" name from getFieldName
            // rather than its bare label.
            newWorkflowTempVars.put(getFieldName(formField.getFormComponentId(), form), value);
        } else {
            newWorkflowTempVars.put(labelName, value);
        }           
    }
}

        // Live variables are added after the field loop, so a field whose label equals a
        // live-variable key is overwritten by the live value.
        fillZohoVariables(newWorkflowTempVars, baseContext, appName);
        LOGGER.log(Level.SEVERE, "[Time Zone Conversion] - App Time Zone :: {0}", new Object[]{form.getApplication().getTimeZone()});      
        // The current instant is converted from the default time zone to the application's zone,
        // so the date part reflects the application's calendar day, not the server's.
        Timestamp currentTimeStamp = DateTimeUtil.convertTimeZone(new Date(System.currentTimeMillis()), DataModelConstants.DEFAULTTIMEZONE, form.getApplication().getTimeZone());        
        // System.currentdate holds a java.sql.Date of that local day and System.currenttime the
        // converted Timestamp itself.
        newWorkflowTempVars.put("System.currentdate", java.sql.Date.valueOf(currentTimeStamp.toLocalDateTime().toLocalDate()));
        newWorkflowTempVars.put("System.currenttime", currentTimeStamp);         
        return newWorkflowTempVars;
    }

    /**
     * Builds the JSON the builder uses to show a workflow: names, type, status, event and
     * sub-event, bound form or field, feature flags, and for schedules either the event date and
     * time or the date field name.
     */
    public static JSONObject getWorkflowMeta(ZCWorkflows appWorkflow) throws Exception{
        JSONObject workflowMeta = new JSONObject();
        workflowMeta.put("workflowdispname", appWorkflow.getDisplayName());
        workflowMeta.put("workflowname", appWorkflow.getLinkName());
        workflowMeta.put("wfType", appWorkflow.getType());
        workflowMeta.put("status", appWorkflow.getStatus());
        workflowMeta.put("eventType", appWorkflow.getEventType());
        // Sub-event and field details are sent only for workflows the meta marks as new form
        // workflows; a field-less workflow sends no formComp keys.
        if (appWorkflow.isNewFormWorkflow()){ // if new event workflows.
            workflowMeta.put("subEvent", appWorkflow.getSubEventType());
            if(appWorkflow.getFormComponent() != null) { // If the form field event workflow, need to get the form component.
                workflowMeta.put("formComp", appWorkflow.getFormComponent().getLabelName());
                workflowMeta.put("formCompDispName", appWorkflow.getFormComponent().getDisplayName());
            }
            if (appWorkflow.getSubFormComponent() != null){
                workflowMeta.put("subFormComp", appWorkflow.getSubFormComponent().getLabelName());
                workflowMeta.put("subFormCompDispName", appWorkflow.getSubFormComponent().getDisplayName());   
            }
        }
        workflowMeta.put("isWorkflowV2Enabled", isWorkflowV2Enabled(appWorkflow.getApplication()));
        workflowMeta.put("isLookupRestrictionInCriteria", isLookupRestrictionInCriteria(appWorkflow));
        workflowMeta.put("isSchedule", appWorkflow.isDateWorkflow());

        // Custom-event workflows have no form, so the form keys are skipped for them.
        if (!appWorkflow.isCustomEvent()) {
            workflowMeta.put("formDispName", appWorkflow.getForm().getDisplayName());
            workflowMeta.put("formName", appWorkflow.getForm().getLinkName());
            workflowMeta.put("isStateless", appWorkflow.getForm().isStatelessForm());
            workflowMeta.put("isThirdPartyForm", appWorkflow.getForm().isThirdpartyForm());
        }

        if (appWorkflow.isDateWorkflow()) {
            if (appWorkflow.isCustomEvent()) {
                // Custom schedules are shown in the application time zone, except schedules not
                // yet migrated, which use the default time zone.
                String timeZone = appWorkflow.getApplication().getTimeZone();
                if (!appWorkflow.isScheduleMigrated() && appWorkflow.isCustomEvent()) {
                    timeZone = DataModelConstants.DEFAULTTIMEZONE;
                }
                App_Workflow_Custom_Events ce = appWorkflow.getCustomEventEntity();
                java.util.Date dateTime = new java.util.Date(ce.getEventDateTime());
                java.util.Calendar dateTimeCal = ConfigureSchedules.getCalendar(dateTime, timeZone);
                // Calendar.MONTH is zero-based, so one is added. The pieces are glued unpadded,
                // e.g. 9:5:0 for the time, then parsed back with fixed patterns so the output is
                // padded ("09:05:00") and the date can be re-rendered in the application's own
                // date format.
                String eventDate = dateTimeCal.get(Calendar.DATE) + "-" + (dateTimeCal.get(Calendar.MONTH) + 1) + "-" + dateTimeCal.get(Calendar.YEAR);
                String eventTime = dateTimeCal.get(Calendar.HOUR_OF_DAY) + ":" + dateTimeCal.get(Calendar.MINUTE) + ":" + dateTimeCal.get(Calendar.SECOND);
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
                workflowMeta.put("eventDate", new SimpleDateFormat(appWorkflow.getApplication().getDateFormat()).format(dateFormat.parse(eventDate)));
                workflowMeta.put("eventTime", new SimpleDateFormat("HH:mm:ss").format(timeFormat.parse(eventTime)));
            } else {
                App_Workflow_Form_Events fe = appWorkflow.getFormEventEntity();
                // Form-date schedules report the display name of the date field that drives them
                // instead of a fixed date and time.
                workflowMeta.put("dateField", appWorkflow.getForm().getFormComponentDisplayName(fe.getFormComponentId()));
            }
        }
        return workflowMeta;
    }

    /**
     * Attaches workflow component details and the login user to the query and sets context 16;
     * executeIntegrationAction calls it after setting connection and module so every execution
     * carries the same context.
     */
    private static void populateModuleQuery(ServiceModuleQuery moduleQuery, ZCWorkflows wrkflow, String loginUserZuid) throws Exception {
        JSONObject componentDetails = ModuleQueryUtil.getComponentDetailsJSON(ModuleQueryUtil.QueryComponentType.WORKFLOW, wrkflow);
        componentDetails.put("loginUserId", loginUserZuid); 
        moduleQuery.setComponentDetails(componentDetails);
        moduleQuery.setContext(16);
    }

    /**
     * Turns an action config template into the integration payload. The config is serialised to
     * text and every occurrence of each field id from fieldsArr is replaced by that field's
     * current value, then the text is parsed back into JSON.
     */
    private static JSONObject getPayloadForIntegrationTask(ZCForm form, Map<String, Object> valueMap, JSONObject actionConfig, JSONArray fieldsArr) throws DataAccessException, MissingMetaObjectException {
        String taskConfigStr = actionConfig.toString();
        for (int i = 0; i < fieldsArr.length(); i++) {
            ZCFormField formComp = form.getFormField(Long.parseLong(fieldsArr.get(i).toString()));
            String fieldVal = "";            
            // A composite sub-field is read from the parent's CompositeData by its own label; if
            // the parent value is not composite, the sub-field label is looked up directly in
            // valueMap.
            if(formComp.isCompositeComponent()){
                Object value = valueMap.get(formComp.getParentGroupField().getLabelName());
                if (value instanceof CompositeData){
                    CompositeData compositeData = (CompositeData) value;
                    fieldVal = compositeData.getRecordMap().get(formComp.getLabelName()) != null ? (String) compositeData.getRecordMap().get(formComp.getLabelName()) : "";
                } else {
                    fieldVal = valueMap.get(formComp.getLabelName()) != null ? valueMap.get(formComp.getLabelName()).toString() : "";
                }
            } else {
                fieldVal = valueMap.get(formComp.getLabelName()) != null ? valueMap.get(formComp.getLabelName()).toString() : "";
            }
            // escapeJava keeps the JSON text parseable, e.g. a value with a double quote becomes
            // backslash-quote. The replacement hits the id string wherever it occurs in the config
            // text, not only in value positions.
            taskConfigStr = taskConfigStr.replace(fieldsArr.get(i).toString(), StringEscapeUtils.escapeJava(fieldVal));
        }
        LOGGER.log(Level.SEVERE, "Executing Integration Task :::  params ::: {0}", taskConfigStr);
        return new JSONObject(taskConfigStr);
    }

    /**
     * Runs an SMS connected action through TaskExecutor with a module query built from the
     * workflow, the payload and the login user; the caller supplies the finished payload.
     */
    public static void executeSMSIntegrationAction(Long applicationId, Long workflowId, Long connectionId, Long connectedActionId, JSONObject payload, String loginUserZuid) throws Exception
    {
        // Create module query with proper contents.        
        AccountConnectedActionMeta connectedActionMeta = MetaManagerBeanImpl.getInstance().getAccount().getConnectedActions();
        JSONObject componentDetails = ModuleQueryUtil.getComponentDetailsJSON(ModuleQueryUtil.QueryComponentType.WORKFLOW, MetaManagerBeanImpl.getInstance().getWorkflow(workflowId));
        componentDetails.put("Action", "SMS Notification");
        componentDetails.put("loginUserId", loginUserZuid);

        ServiceModuleQuery moduleQuery = new ServiceModuleQuery();
        moduleQuery.setApplicationId(applicationId);
            moduleQuery.setComponentDetails(componentDetails);
        moduleQuery.setLogNeeded(true);
        moduleQuery.transformResponse(false);
        moduleQuery.setCurrentUserId(AppCreatorAuthUtil.getUserIdForZuid(loginUserZuid));
        moduleQuery.setContext(16);
        ZCConnection connection = ZCConnection.getInstance(connectionId, applicationId);
        // A connector action instance is resolved only when the connected action's type is 1; for
        // any other type null is passed to TaskExecutor.
        ZCIntegServiceAction connectorAction = connectedActionMeta.getConnectedActionEntity(connectedActionId).getType() == 1 ? connection.getConnector().getActionInstance(connectedActionMeta.getCateredConnectedActionEntity(connectedActionId).getActionLinkName()) : null;
        moduleQuery.setPayload(payload);
        TaskExecutor.execute(connection, connectorAction, moduleQuery);

    }
    /**
     * Runs an integration task for a form workflow: resolves the connection, the connector action
     * and its resource, builds the module query, fills the payload from the record values and
     * executes it, logging the response data.
     */
    public static void executeIntegrationAction(ZCForm form, ZCWorkflows wrkflow, JSONObject serviceMeta, Map<String, Object> valueMap, JSONObject actionConfig, String loginUserZuid) throws Exception
    {
        // Create module query with proper contents.

        JSONArray fieldsArr = serviceMeta.getJSONArray("FIELDS");
        ZCConnection connection = null;
        // The connection is looked up by id first; a failure there is only logged so the link-name
        // lookup below can still find it.
        if (serviceMeta.has("connectionId")) {
            Long connectionId = serviceMeta.optLong("connectionId");
            try {
                connection = ZCConnection.getInstance(connectionId, wrkflow.getAppId());
            } catch (Exception ex) {
                LOGGER.log(Level.SEVERE, "Exception occurred while fetching connection instance with Connection Id : {0}", connectionId);
            }
        }
        // The link-name fallback is tried only when no connection was found by id and the link
        // name is reported as available.
        if (connection == null && serviceMeta.has("connectionName")) {
            String connectionLinkName = serviceMeta.optString("connectionName");
            if (ConnectionUtil.isConnectionAvailable(connectionLinkName)) {
                connection = ZCConnection.getInstance(connectionLinkName, wrkflow.getAppId());
            }
        }
        // With neither lookup succeeding the task cannot run, so it stops with a RuntimeException
        // after logging the service meta.
        if (connection == null) {
            LOGGER.log(Level.SEVERE, "Connection Instance not available for provided input");            
            LOGGER.log(Level.SEVERE, "Service Meta provided for execution : {0}", serviceMeta);            
            throw new RuntimeException("Connection reference is not available, Unable to complete the process.");
        }
        ZCIntegServiceAction actionIns =  connection.getConnector().getActionInstance(serviceMeta.optString("actionLinkName"));
        ZCConnectorResource resource = actionIns.getResourceInstance();
        ServiceModuleQuery moduleQuery = new ServiceModuleQuery();

        moduleQuery.setConnection(connection);
        // Dynamic resources take their module name from the actual config params when configParams
        // is present; otherwise the resource's fixed API link name is used.
        moduleQuery.setModuleApiLinkName((resource.isDynamic() && serviceMeta.has("configParams")) ? ActionUtil.getModuleName(serviceMeta.getJSONObject("configParams").getJSONObject("actual_config_params")) : (resource.getApiLinkName()));
        moduleQuery.setConfigParams(serviceMeta.has("configParams") ? serviceMeta.getJSONObject("configParams") : null);
        moduleQuery.setLogNeeded(true);
        moduleQuery.transformResponse(false);
        moduleQuery.setApplicationId(wrkflow.getAppId());
        moduleQuery.setCurrentUserId(AppCreatorAuthUtil.getUserIdForZuid(loginUserZuid));

        // Runs after the fields above are set; it adds the component details and sets the context.
        populateModuleQuery(moduleQuery, wrkflow, loginUserZuid);
        JSONObject params = getPayloadForIntegrationTask (form, valueMap, actionConfig, fieldsArr);
        moduleQuery.setPayload(params);
        LOGGER.log(Level.SEVERE, "Executing Integration Task :::  params ::: {0}", params.toString());

        // The API-link-to-label mapping is derived from the final payload and resource, so it must
        // follow setPayload's input being built.
        moduleQuery.setApiLinkNameVsLabelName(ModuleQueryUtil.getApiLinkNameForLabelName(ModuleQueryUtil.QueryComponentType.WORKFLOW,  new Object[] {params, resource}));
        IntegResponseInfo integLog = TaskExecutor.execute(connection, actionIns, moduleQuery);
        LOGGER.log(Level.SEVERE, "Executing Integration Task :::  log ::: {0}", integLog.getData());
    }

	/**
	 * Decides whether a record may be shown to the recipient identified by myUserId, e.g. before
	 * sending a push notification. It first settles whether the view is shared with the recipient,
	 * then checks the record against sharing rules and the view's base criteria. Any exception is
	 * logged and yields false.
	 */
	public static boolean isRecordPermited(ZCForm zcForm, Long viewId, Long recordId, Long myUserId, String loginUserEmail, String ipAddress) throws Exception {
		boolean isPermitted = false;
		// Starts true so that, outside an organisation space or without an app-user row, no
		// shared-form rule criteria are added.
		boolean viewAllPermission = true;
		try {
			ZCForm form = zcForm;
			ZCApplication zcApp = form.getApplication();
			ZCView zcView = zcApp.getView(viewId);
			ZCAppResource zcAppResource = zcApp.getResource();

			ZCAccountUsers accountUsers = ZCAccountUsers.getInstance();
			MyUsers toUser = accountUsers.getMyUserEntity(myUserId);
			Long loginUserId = accountUsers.getUserIdFromEmailid(loginUserEmail);
			// An email not found among account users is resolved as a portal user of the
			// application.
			if(loginUserId == null) {
				loginUserId = CommonUtil.getPortalUserObj(MetaManagerBeanImpl.getInstance().getAccount(), zcAppResource, loginUserEmail).getUserId();
			}
			MyUsers loginUser = accountUsers.getMyUserEntity(loginUserId);
			
			String shareById = AppCreatorUtil.getZohoSpaceId().toString();
			String adminEmailID = accountUsers.getSuperAdminEmail();

			PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
			ZCUsers pUser = pMmbi.getZCUsersBySpaceId(Long.parseLong(shareById));
			// The recipient counts as shared up front only when its ZUID equals the space id, i.e.
			// the recipient owns the space.
			boolean isShared = shareById.equals(toUser.getZuid().toString());
			// In an organisation space the recipient's app-user row decides access: with a row,
			// the VIEW_ALL_RECORD and ACCESS_RECORD permissions on the view's base form are read;
			// app owners count as shared whether or not a row exists.
			if(pUser.getIsOrg()) {
				SelectQuery sQuery = new SelectQueryImpl(new Table("MyUsers"));
				sQuery.addSelectColumn(new Column(null,"*"));
				sQuery.addJoin(new Join("MyUsers", "MyAppUsers",new String[] {"USER_ID"},new String[] {"USER_ID"},1));
				sQuery.setCriteria(new Criteria(new Column("MyUsers","ZUID"), toUser.getZuid(), 0 ).and(new Criteria(new Column("MyAppUsers","APPLICATION_ID"),zcApp.getApplicationId(),0 )));

				DataObject dobj = AppCreatorUtil.getCachedPer().get(sQuery);
				Row row = dobj.getRow("MyAppUsers");
				boolean isAppOwner = appUserHelper.isAppMaintainer(zcApp.getApplicationId(), toUser.getUserId(), Arrays.asList(AppUser.AppMaintainerPermission.APP_OWNER));
				LOGGER.log(Level.SEVERE, "PUSH_NOTIFICATION_IS_PERMITTED - IS_APP_OWNER: {0}", new Object[]{isAppOwner});
				if(row != null) {
					long formId = zcApp.getAppComponentsDetails().getBaseFormIdForView(viewId);
					viewAllPermission = userPermissionHelper.isAppComponentPermitted(zcApp.getApplicationId(), formId, toUser.getUserId(), ProfileConstants.VIEW_ALL_RECORD);
					isShared = userPermissionHelper.isAppComponentPermitted(zcApp.getApplicationId(), formId, toUser.getUserId(), ProfileConstants.ACCESS_RECORD);
					LOGGER.log(Level.SEVERE, "PUSH_NOTIFICATION_IS_PERMITTED - VIEW_ALL_PERMISSION: {0}, IS_SHARED : {1}", new Object[]{viewAllPermission, isShared});
				}
				isShared = isShared ? isShared : isAppOwner;
			}
			// Not yet shared: a login user who is app admin or developer grants access, otherwise
			// page-component sharing of the view to the recipient decides.
			if(!isShared) {
				boolean isDeveloper = appUserHelper.isAppMaintainer(zcAppResource.getApplicationId(), loginUser.getUserId(), Arrays.asList(AppUser.AppMaintainerPermission.APP_ADMIN, AppUser.AppMaintainerPermission.DEVELOPER));
				LOGGER.log(Level.SEVERE, "PUSH_NOTIFICATION_IS_PERMITTED - IS_DEVELOPER: {0}", isDeveloper);
				isShared = isDeveloper ? isDeveloper :  CommonUtil.isPageComponentShared(zcView.getViewId(), toUser.getZuid().toString(),loginUser.getEmailId(), adminEmailID, zcApp.getApplicationId(),shareById);
				LOGGER.log(Level.SEVERE, "PUSH_NOTIFICATION_IS_PERMITTED - IS_PAGE_COMPONENT_SHARED: {0}", isShared);
			}
			if(isShared) {
				String tableName = form.getTableName();
				SelectQuery sQuery = new SelectQueryImpl(new Table(tableName));
				// The record itself is matched by RECORD_LINK_ID.
				Criteria recordCriteria = new Criteria(new Column(tableName, "RECORD_LINK_ID"), recordId, 0);
				
				// Without view-all permission, the recipient's read rule criteria from the shared
				// form are ORed onto the record criterion.
				if(!viewAllPermission) {
					ZCSharedForm sharedForm = MetaManagerBeanImpl.getInstance().getSharedForm(toUser.getZuid(), form.getApplication().getApplicationId(), form.getFormId());
					if(sharedForm != null && sharedForm.exists()) {
						Criteria ruleCriteria = sharedForm.getRuleCriteria(ZCSharedForm.Operation.READ);
						if(ruleCriteria != null) {
							LOGGER.log(Level.SEVERE, "PUSH_NOTIFICATION_IS_PERMITTED - RULE_CRITERIA : {0}", ruleCriteria.toString());
							recordCriteria = recordCriteria.or(ruleCriteria);
						}
					}
				}
				Long criteriaExpressionID = zcView.getBaseCriteriaFileID();
				Criteria baseCriteria = null;
				// A view with base criteria gets it evaluated with a template table describing the
				// recipient as login user, so criteria on login variables evaluate for the
				// recipient; the joins it needs are added to the query.
				if(criteriaExpressionID != null) {
					List joinList = new ArrayList();
					Hashtable workflowTempHash = new Hashtable(); 
					AppScriptUtil.setWEDirectAdminAndLoginDetails(workflowTempHash,accountUsers.getMyUserEntity(accountUsers.getUserIdFromZuid(accountUsers.getSuperAdminZuid())).getUserName(),adminEmailID,toUser.getUserName(),toUser.getEmailId(), ipAddress);
					workflowTempHash.put("System.appname", form.getApplication().getApplicationLinkName());
					workflowTempHash.put("System.adminZUID",shareById);
					workflowTempHash.put("System.loginZUID",toUser.getZuid());
					HashMap criteriaDetails = DelugeCriteria.getCriteriaAndJoin(criteriaExpressionID, Long.valueOf(shareById), form.getApplication(), form, workflowTempHash);
					baseCriteria = (Criteria) criteriaDetails.get("criteria");
					if(baseCriteria != null) {
						LOGGER.log(Level.SEVERE, "PUSH_NOTIFICATION_IS_PERMITTED - BASE_CRITERIA : {0}", baseCriteria.toString());
					}
					joinList = criteriaDetails.get("joindetails") != null ? (List) criteriaDetails.get("joindetails") : joinList;
					for(int i=0;i<joinList.size();i++){
						Join join = (Join)joinList.get(i);
						sQuery.addJoin(join);
					}
				}
				// The base criteria are ANDed last, so the record must also satisfy the view's
				// filter.
				recordCriteria =  (baseCriteria != null) ? recordCriteria.and(baseCriteria) : recordCriteria; 
				LOGGER.log(Level.SEVERE, "PUSH_NOTIFICATION_IS_PERMITTED - RECORD_CRITERIA : {0}", recordCriteria.toString());

				sQuery.addSelectColumn(new Column(null,"*"));
				sQuery.setCriteria(recordCriteria);
				DataObject recordDobj = AppCreatorUtil.getPersistence().get(sQuery);
				// Permitted exactly when the query returns a row of the form's table.
				isPermitted = (recordDobj.getRow(tableName) != null);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		return isPermitted;
	}

	/**
	 * Collects workflows that reference the field in actions, criteria and payment settings, plus
	 * schedules when new workflow mode is on; a workflow referenced in two ways appears twice
	 * because lists are concatenated.
	 */
	public static Iterator<App_Workflows> getUsedWorkflows(Long formCompId) throws Exception {
		ZCFormField zcFormField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formCompId);
		List allWorkflows = new ArrayList();
		allWorkflows.addAll(zcFormField.getWorkflowsWithFieldInAction());
		allWorkflows.addAll(zcFormField.getWorkflowsWithFieldInCriteria());
		allWorkflows.addAll(zcFormField.getWorkflowsWithFieldInPayment());
		if(isNewWorkflow()) {
			allWorkflows.addAll(zcFormField.getWorkflowsWithFieldInSchedule());
		}
		return allWorkflows.iterator();
	}

	/**
	 * Builds the system-variable map for script execution with every key lower-cased, e.g.
	 * "System.adminZUID" is stored as "system.adminzuid".
	 */
	public static HashMap<String, Object> getSystemProps(String personalDateFormat, Long adminZUID, Long loginUserZUID, String sharedByDisp, String adminMail, String loginUserDisp, String loginMail, String appName, String ipAddress) throws DataAccessException, MissingMetaObjectException {
		HashMap<String, Object>	systemProps = new HashMap<String, Object>();
		systemProps.put("System.adminZUID".toLowerCase(), adminZUID );
		systemProps.put("System.loginZUID".toLowerCase(), loginUserZUID);

		systemProps.put("ZOHO.adminuser".toLowerCase(), sharedByDisp);
		systemProps.put("ZOHO.adminuserid".toLowerCase(), adminMail);
		systemProps.put("ZOHO.loginuser".toLowerCase(), loginUserDisp);
		// The login user id key is left out, not set to null, when no mail is known.
		if(loginMail != null) {
			systemProps.put("ZOHO.loginuserid".toLowerCase(), loginMail);
		}
		// Current date and time are added only when a personal date format is given; the time uses
		// that format plus " HH:mm:ss" and the JVM default time zone.
		if(personalDateFormat!=null)
		{
			SimpleDateFormat dateformat = new SimpleDateFormat(personalDateFormat); 
			SimpleDateFormat timeformat = new SimpleDateFormat(personalDateFormat+ " " + "HH:mm:ss"); 
			systemProps.put("ZOHO.currentdate".toLowerCase(), dateformat.format(new Date(System.currentTimeMillis())));
			systemProps.put("ZOHO.currenttime".toLowerCase(), timeformat.format(new Timestamp(System.currentTimeMillis())));
		}
		systemProps.put("ZOHO.appname".toLowerCase(), appName);
		systemProps.put("ZOHO.ipaddress".toLowerCase(), ipAddress);
		// E.g. admin display name "owner" and app "crm" give "/owner/crm/".
		String appURI = "/"+ sharedByDisp + "/"+appName+ "/";
		systemProps.put("ZOHO.appuri".toLowerCase(), appURI);
		return systemProps;
	}

	/**
	 * Returns the whole group of script types (load, validate, success, user input, subform user
	 * input, add row, delete row) that contains the given type, so callers can match any variant
	 * of the same event; the group list from ZohoCreatorUtil itself is returned. A type in no
	 * group yields a new one-element list.
	 */
	public static List getScriptTypes(int editRecordScriptType) {
		List<List> delugeScriptTypes = new ArrayList<List>();
		delugeScriptTypes.add(ZohoCreatorUtil.onLoadScriptTypes);
		delugeScriptTypes.add(ZohoCreatorUtil.onValidateScriptTypes);
		delugeScriptTypes.add(ZohoCreatorUtil.onSuccessScriptTypes);
		delugeScriptTypes.add(ZohoCreatorUtil.onUserInputScriptTypes);
		delugeScriptTypes.add(ZohoCreatorUtil.onSubformUserInputScriptTypes);
		delugeScriptTypes.add(ZohoCreatorUtil.onSubformAddRowScriptTypes);
		delugeScriptTypes.add(ZohoCreatorUtil.onSubformDeleteRowScriptTypes);
		for (List delugeScriptType : delugeScriptTypes) {
			if(delugeScriptType.contains(editRecordScriptType)) {
				return delugeScriptType;
			}
		}
		List scriptTypes = new ArrayList();
		scriptTypes.add(editRecordScriptType);
		return scriptTypes;
	}

	/**
	 * Classifies a workflow for the builder. Checks run in order: form or stateless-button, date,
	 * custom action, payment; a null workflow or one matching none stays "CustomFunction".
	 */
	public static String getWorkflowState(ZCWorkflows workflow) {
		String wfState = "CustomFunction";
		if(workflow != null) {
			if(workflow.isFormWorkflow() || workflow.isStatelessButtonWorkflow()) {
				wfState = "FormWf";
			} else if(workflow.isDateWorkflow()) {
				wfState = "ScheduledWf";
			} else if(workflow.isCustomActionWorkflow()) {
				wfState = "ButtonWf";
			} else if(workflow.isPaymentWorkflow()) {
				wfState ="PaymentWf";
			} 
		}
		return wfState;
	}

	/**
	 * Looks for a single script action that still serves an event, used to judge compatibility
	 * with the older one-file-per-event model. It returns that action's custom process id, -1 when
	 * more than one matching action exists, or null when none exists or new workflow mode is off.
	 */
	public static Long hasMultipleActions(Long appId, Long formId, int workflowEventType, int scriptType, Long formCompId, Long subFormCompId) throws Exception {
		if(!isNewWorkflow()) {
			return null;
		}
		Long customProcessId = null;
		// Any script type in the same event group counts, so create, edit and create-or-edit
		// variants of one event are looked at together.
		List scriptTypes = WorkflowUtil.getScriptTypes(scriptType);
		
		// Only type 17 actions whose custom process type is in that group are read.
		BeanPredicate actionPredicate =  BeanPredicate.allPredicate(new BeanPredicate[] {
				App_Workflow_Actions.typeEqual(17),
				App_Workflow_Actions.customProcessTypeIn(scriptTypes)
		});

		// The field-id filter holds the subform field when one is given, else the field; it is
		// used only in the field-only branch below.
		List<Long> formCompList = new ArrayList<Long>();
		if(formCompId != null) {
			if(subFormCompId != null) {
				formCompList.add(subFormCompId);
			} else {
				formCompList.add(formCompId);
			}
		}

		BeanPredicate actionFieldPredicate = BeanPredicate.allPredicate(new BeanPredicate[] {
				App_Workflow_Action_Fields.formComponentIdIn(formCompList)
		});

		ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(appId);
		Iterator<App_Workflows> appWorkflowItr = null;
		// Event type 0 means no event filter, so workflows of every event on the form are scanned.
		if(workflowEventType != 0) {
			appWorkflowItr = zcApp.getWorkflows(formId, workflowEventType);
		} else {
			appWorkflowItr = zcApp.getWorkflows(formId);
		}
		while (appWorkflowItr.hasNext()) {
			App_Workflows appWorkflow = appWorkflowItr.next();
			ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(appWorkflow.getWorkflowId());
			Iterator<App_Workflow_Groups> groupsIterator = workflow.getAllGroups();	            
			while (groupsIterator.hasNext()) {
				App_Workflow_Groups appWorkflowGroup = groupsIterator.next();
				Iterator<App_Workflow_Actions> actionsIterator = appWorkflowGroup.getChildEntities("App_Workflow_Actions", "GROUP_ID", actionPredicate);
				while (actionsIterator.hasNext()) {
					App_Workflow_Actions appWorkflowAction = actionsIterator.next();
					// For a subform field the action config names the subform and the field as the
					// first entries of SUBFORMCOMPONENT and FIELDS; both must match. A null config
					// becomes an empty object, and getJSONArray then throws JSONException.
					if(subFormCompId != null){
						JSONObject actionConfig = new JSONObject();
						if(appWorkflowAction.getConfig() != null) {
							actionConfig = new JSONObject(appWorkflowAction.getConfig());
						}
						Long actionSubformCompId = Long.valueOf(actionConfig.getJSONArray("SUBFORMCOMPONENT").get(0).toString());
						Long actionFormCompId = Long.valueOf(actionConfig.getJSONArray("FIELDS").get(0).toString());
						if(actionFormCompId.equals(formCompId) && subFormCompId.equals(actionSubformCompId)) {
							if(customProcessId == null) {
								customProcessId = appWorkflowAction.getCustomProcessId();
							} else {
								// A second match ends the search at once with -1; the value never
								// exceeds one id.
								return -1l;
							}
						}
					} else if(formCompId != null){
						// For a plain field an action matches when it has an
						// App_Workflow_Action_Fields row for that field.
						Iterator<App_Workflow_Action_Fields> actionFieldsIterator = appWorkflowAction.getChildEntities("App_Workflow_Action_Fields", "ACTION_ID", actionFieldPredicate);
						if(actionFieldsIterator.hasNext()) {
							if(customProcessId == null) {
								customProcessId = appWorkflowAction.getCustomProcessId();
							} else {
								return -1l;
							}
						}
					} else {
						// Without a field every script action of the group counts, so two
						// form-level actions on the event give -1.
						if(customProcessId == null) {
							customProcessId = appWorkflowAction.getCustomProcessId();
						} else {
							return -1l;
						}
					}
				}
			}
		}
		return customProcessId;
	}

	/**
	 * True when the event has no script action or when the single action found uses the same file
	 * that the older model stores for the form, field or subform field.
	 */
	public static boolean isC4Compatible(Long appId, Long formId, int workflowEventType, int scriptType, Long formCompId, Long subFormCompId) throws Exception {
		Long newCustomProcessId = hasMultipleActions(appId, formId, workflowEventType, scriptType, formCompId, subFormCompId);
		if(newCustomProcessId != null) {
			ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
			Long oldCustomProcessId = null;
			if(formCompId != null) {
				ZCFormField zcFormField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formCompId);
				if(subFormCompId != null) {
					// The older model keeps subform field scripts per subform component and script
					// type, field scripts in a map keyed by script type, and form scripts as form
					// file actions.
					oldCustomProcessId = zcFormField.getSubFormCompActionFileID(subFormCompId, scriptType);
				} else {
					oldCustomProcessId = zcFormField.getAllScriptActionsInFile() != null ? (Long) zcFormField.getAllScriptActionsInFile().get(scriptType) : null;
				}
			} else {
				oldCustomProcessId = form.getFormFileAction(scriptType) != null ? form.getFormFileAction(scriptType).getFileId() : null;
			}
			return newCustomProcessId.equals(oldCustomProcessId);
		} else if(newCustomProcessId != null && newCustomProcessId == -1) {
			return false;
		}
		return true;
	}

	public static boolean isC4Compatible(Long appId, Long formId, int workflowEventType, int scriptType, Long formCompId) throws Exception {
		return isC4Compatible(appId, formId, workflowEventType, scriptType, formCompId, null);
	}

	/**
	 * Button variant: true outside new workflow mode; false when the button has more than one
	 * workflow or its workflow has more than one type 17 action with process type 51. Otherwise
	 * the single action's file must equal the button's stored file id.
	 */
	public static boolean isC4Compatible(Long formId, Long buttonId) throws Exception{
		if(!isNewWorkflow()) {
			return true;
		}
		SelectQuery c5Query = new SelectQueryImpl(new Table("Form_Button_Workflow"));
		c5Query.addSelectColumn(new Column(null,"*"));
		c5Query.setCriteria(new Criteria(new Column("Form_Button_Workflow","BUTTON_ID"), buttonId, 0 ));
		DataObject formButtonDOB = ZohoCreatorUtil.getCachedPer().get(c5Query);
		if(formButtonDOB.size("Form_Button_Workflow") > 1) {
			return false;
		}
		ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
		Long oldCustomProcessId = null;
		Long newCustomProcessId = null;
		Row formButtonRow = formButtonDOB.getRow("Form_Button_Workflow");
		if(formButtonRow != null) {
			Long workflowId = (Long) formButtonRow.get("WORKFLOW_ID");
			ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(workflowId);

			Iterator<App_Workflow_Actions> actionsItr = workflow.getActions(17);
			while (actionsItr.hasNext()) {
				App_Workflow_Actions action = actionsItr.next();
				if(action.getCustomProcessType().intValue() == 51) {
					if(newCustomProcessId == null) {
						newCustomProcessId = action.getCustomProcessId();
					} else {
						return false;
					}
				}
			}
			if(newCustomProcessId != null) {
				// A button no longer on the form yields an empty iterator, so the stored id stays
				// null and a found action makes the result false. With several stored rows the
				// last FILE_ID wins.
				Iterator<ButtonFileAction> formButtonWorkflowItr = (form.getButton(buttonId) != null) ? form.getFormEventsDetails().getButtonFileActionEntities(ButtonFileAction.buttonIdEqual(buttonId)) : Collections.emptyIterator();
				while (formButtonWorkflowItr.hasNext()) {
					oldCustomProcessId = (Long) formButtonWorkflowItr.next().get("FILE_ID");
				}
			}
		}
		return (newCustomProcessId == null) || newCustomProcessId.equals(oldCustomProcessId);
	}

	/**
	 * Success-type scripts plus types 19, 101 and 100, the numbers getScriptType gives date,
	 * approval and payment workflows and custom actions, and WFType's custom process function.
	 */
	public static boolean isSuccessAction(App_Workflow_Actions action) {
		return ZohoCreatorUtil.onSuccessScriptTypes.contains(action.getCustomProcessType()) || action.getCustomProcessType() == 19 ||  action.getCustomProcessType() == 101 || action.getCustomProcessType() == 100; 
	}

	public static boolean isOnLoadAction(App_Workflow_Actions action) {
		return ZohoCreatorUtil.onLoadScriptTypes.contains(action.getCustomProcessType());
	}

	/**
	 * Covers field user input, subform user input, and subform row add and delete script types.
	 */
	public static boolean isOnChangeAction(App_Workflow_Actions action){
		return ZohoCreatorUtil.onUserInputScriptTypes.contains(action.getCustomProcessType()) 
				|| ZohoCreatorUtil.onSubformAddRowScriptTypes.contains(action.getCustomProcessType()) 
				|| ZohoCreatorUtil.onSubformDeleteRowScriptTypes.contains(action.getCustomProcessType())
				|| ZohoCreatorUtil.onSubformUserInputScriptTypes.contains(action.getCustomProcessType());
	}
	
    /**
     * Types 2, 10, 7 and 5; by workflowTypeVsLogType these are approval, blueprint, payment and
     * report workflows.
     */
    public static boolean isDefaultScriptActionWorkflow(int appWorkflowType) {
    	return appWorkflowType == 2 
    			|| appWorkflowType == 10 
    			|| appWorkflowType == 7 
    			|| appWorkflowType == 5;
    }
    
	/**
	 * 51 is the script type getScriptType assigns to stateless button workflows.
	 */
	public static boolean isStatelessButtonAction(App_Workflow_Actions action){
		return action.getCustomProcessType().intValue() == 51;
	}
	
	/**
	 * Same test as isStatelessButtonAction.
	 */
	public static boolean isSatelessButtonAction(App_Workflow_Actions action) {
		return (action.getCustomProcessType().intValue() == 51 ? true : false);
	}

	/**
	 * Maps a custom process type to the sub-event number used in subEventVsType (2 load, 3
	 * validate, 4 success, 5 user input, 6 update, 7 add row, 8 delete row). Checks run in order,
	 * and a type in no group gives 0.
	 */
	public static int getSubEventForCustomProcessType(int customProcessType) {
		int subEvent = 0;
		if(ZohoCreatorUtil.onLoadScriptTypes.contains(customProcessType)) {
			subEvent = 2;
		} else if(ZohoCreatorUtil.onValidateScriptTypes.contains(customProcessType)) {
			subEvent = 3;
		} else if(ZohoCreatorUtil.onSuccessScriptTypes.contains(customProcessType)) {
			subEvent = 4;
		} else if(ZohoCreatorUtil.onUserInputScriptTypes.contains(customProcessType) || ZohoCreatorUtil.onSubformUserInputScriptTypes.contains(customProcessType)) {
			subEvent = 5;
		} else if(10 == customProcessType) {
			subEvent = 6;
		}  else if(ZohoCreatorUtil.onSubformAddRowScriptTypes.contains(customProcessType)) {
			subEvent = 7;
		} else if(ZohoCreatorUtil.onSubformDeleteRowScriptTypes.contains(customProcessType)) {
			subEvent = 8;
		}
		return subEvent;
	}
	/*
	 * Removes quotes from the addresses and resolves "input." references through the substitutor
	 */
	   public static String removeQuotes(String toAddr, StringSubstitutor sub){
         // The result always ends with a comma after the last address, and an input containing no
         // addresses gives "".
         String newAddr="";
         // Quotes are stripped before splitting, e.g. "\"x\", input.Email" becomes the tokens x
         // and " input.Email".
         for(String toAddress: toAddr.replaceAll("\"", "").split(",")){
             if(toAddress.trim().startsWith("input.")){
                 // "input.Email" is resolved by substituting "${Email}" through the given
                 // substitutor, so its value replaces the reference.
                 toAddress = toAddress.replace("input.", "");
                 newAddr +=sub.replace("${"+toAddress.trim()+"}")+",";
             } else if(!StringUtils.isEmpty(toAddress)){
             	// Plain addresses are kept with their surrounding spaces; an empty token between
             	// two commas is dropped.
             	newAddr +=toAddress.replaceAll("\"", "")+",";
             }
         }
         return newAddr;
	}
	   
	/**
	 * Each comma-separated token must be a "${...}" placeholder, one of the two live-variable
	 * names for admin and login user ids, or a syntactically valid address. Tokens are not
	 * trimmed, so a space after a comma makes the next address fail. An empty string has no tokens
	 * and passes.
	 */
	public static boolean validateEmails(String emails){
		StringTokenizer st = new StringTokenizer(emails,",");
		while(st.hasMoreElements()){
			String email = st.nextToken();
			if(!(CREATOR_PATTERN.matcher(email).matches()) && !(email.equals("zoho.adminuserid")) && !(email.equals("zoho.loginuserid"))){
		    	if(!(VALID_EMAIL_ADDRESS_REGEX.matcher(email).matches())){
		    		return false;
		    	}
			}
		}
		return true;
	 }
	
	public static boolean isHTMLpresent(String content)
	  {
	    // find() looks anywhere in the text, so "a <b>bold</b> word" and "x &amp; y" are HTML
	    // while "a < b" is not; null is treated as no HTML.
	    return (content != null) && (HTML_PATTERN.matcher(content).find());
	  }
	
	/**
	 * Marks the event as in progress and then creates a one-time system job that runs about one
	 * second later with the event id, application id, action and status as inputs.
	 */
	public static void scheduleEventConfigJob(Long eventId, Long appId, int action,int status) throws Exception{
        SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
        zcSystemSchedule.addScheduleInput("EVENT_ID","LONG",String.valueOf(eventId));
        zcSystemSchedule.addScheduleInput("APP_ID", "LONG", String.valueOf(appId));
        zcSystemSchedule.addScheduleInput("ACTION", "INT", String.valueOf(action));
        zcSystemSchedule.addScheduleInput("STATUS", "INT", String.valueOf(status));
        // The status row is updated before the job is created, so by the time the job runs it
        // reads the in-progress status.
        updateEventProgressStatus(eventId,status);
        // 1800 seconds, the same value as SCHEDULE_TRANSACTION_TIMEOUT.
        zcSystemSchedule.setTxnTimeOut(1800);
        zcSystemSchedule.create("C4ScheduleTask", "com.zoho.creator.task.EventScheduleTask", ((System.currentTimeMillis() + 1000L)));
        LOGGER.log(Level.SEVERE, "SCHEDULE ACTION WILL BE TRIGGERED FOR EVENT ID ::: {0}, ACTION :: {1}", new Object[]{eventId, action});
    }
	
    /**
     * Counts rows with COUNT on the given column under the criteria and optional joins. Query or
     * read errors are logged and give 0; the dataset and connection are closed in every case.
     */
    public static int getRowCount(String tableName, String selectColumnTableName, String colName,
                    Criteria criteria, List<Join> joins) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(new Table(tableName));
        if (joins != null) {
            for (Join j : joins) {
                selectQuery.addJoin(j);
            }
            // The table for the counted column is used only when joins are given; without joins
            // the count always runs on the base table.
            selectColumnTableName = selectColumnTableName != null ? selectColumnTableName : tableName;
        } else {
            selectColumnTableName = tableName;
        }
        selectQuery.addSelectColumn(new Column(selectColumnTableName, colName).count());
        selectQuery.setCriteria(criteria);
        RelationalAPI relationalAPI = RelationalAPI.getInstance();
        Connection dbConnection = null;
        DataSet dataSet = null;
        int totalRecords = 0;
        relationalAPI.getSelectSQL(selectQuery);
    	try {
    	    dbConnection = relationalAPI.getConnection();
            dataSet = relationalAPI.executeQuery(selectQuery, dbConnection);
            if (dataSet.next()) {
                // The count arrives as whatever object the driver returns, so it is read through
                // its string form.
                totalRecords = Integer.parseInt(String.valueOf(dataSet.getValue(1)));
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "EXCEPTION IN GETTING ROW COUNT", e);
        } finally {
            try {
                if(dataSet != null) {
                    dataSet.close();    
                }
                if(dbConnection != null){
                    dbConnection.close();
                }
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "EXCEPTION IN CLOSING CONNECTION", e);
            }
        }
        return totalRecords;
    }
    /**
     * The publish path uses the bean registered as "ZohoCreatorNoTransaction", other callers the
     * regular bean; both count records of the form under the criteria.
     */
    public static int getRecordCount(ZCForm form, FieldCriteria criteria, boolean isADLMPublish) throws Exception {
        ZohoCreatorBean zc = null;
        if (isADLMPublish) {
            zc = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorNoTransaction");
        } else {
            zc = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean");
        }
        return zc.getRecordCount(form, criteria);
    }

	/**
	 * Returns list of record Id / ROWID based on given criteria and column name
	 * @param tableName
	 * @param columName
	 * @param criteria
	 * @return
	 * @throws Exception
	 */
	public static List getRecordIdList(String tableName, String columName, Criteria criteria) throws Exception {
		// Same page size as SCHEDULE_FETCH_RANGE; the last page shrinks to what remains.
		int fetchRange = 10000;
		int totalRecords = getRowCount(tableName, null, columName, criteria, null);
		List recordIdList = new ArrayList();
		// E.g. 25000 rows are read as ranges (0, 10000), (10000, 10000) and (20000, 5000);
		// shrinking the last page makes the loop end exactly at the total.
		for(int fromIndex = 0; fromIndex < totalRecords;fromIndex = fromIndex + fetchRange){
			if(fromIndex + fetchRange > totalRecords){
				fetchRange = totalRecords - fromIndex;
			}
			SelectQuery recordQuery = new SelectQueryImpl(new Table(tableName));
			recordQuery.addSelectColumn(new Column(null,"*"));
			recordQuery.setRange(new Range(fromIndex, fetchRange));
			recordQuery.setCriteria(criteria);
			DataObject recordDOB = ZohoCreatorUtil.getPersistence().get(recordQuery);
			Iterator<Row> records = recordDOB.getRows(tableName);
			while(records.hasNext()){
				Row record = records.next();
				// Every value is returned as its String form, whatever the column's type.
				String recordId = String.valueOf(record.get(columName));
				recordIdList.add(recordId);
			}
		}
		return recordIdList;
	}
	
    /**
     * Builds a schedule log entry and hands it to the app log; failures while logging are caught
     * and only written to the server log so they cannot disturb the caller.
     */
    public static void scheduleLogs(Long scheduleId, Long workflowId, Long applicationId, String displayName, boolean isUsageLimitExceeded, String status, Exception ex, JSONArray errorJson) {
        try {
            JSONObject logDetails = new JSONObject();
            logDetails.put("scheduleId", scheduleId);
            logDetails.put("workflowId", workflowId);
            logDetails.put("scheduleName", displayName);
            logDetails.put("scheduleType", "FORMSCHEDULE");
            logDetails.put("errormsg", errorJson);
            AppLogsUtil.c5ScheduleLog(applicationId, workflowId, logDetails, isUsageLimitExceeded, status, ex);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Record Event Execution Failed: "+scheduleId, e);
        }
    }
    /**
     * Moves an event row to its in-progress status: requested 1 (enable) becomes 2, 5 (delete)
     * stays 5, and any other value becomes 3 (disabling), then refreshes the cached modified time
     * for that event.
     */
    public static void updateEventProgressStatus(Long eventId, int eventStatus) throws Exception{
        int status;
        if(eventStatus == 1) {
            status = 2;
        } else if (eventStatus == 5) {
            status = 5;
        } else {
            status = 3;
        }
        UpdateQuery updateQuery = new UpdateQueryImpl("ZC_Event");
        updateQuery.setCriteria(new Criteria(new Column("ZC_Event", "EVENT_ID"), eventId, 0));
        updateQuery.setUpdateColumn("ACTIVE_STATUS", status);
        AppCreatorUtil.getPersistence().update(updateQuery);
        TableUpdateManager.getInstance().updateModifiedTime(eventId);
    }
    
    /**
     * Return the form workflow count (workflows of TYPE 1) for a given application
     * @param appId
     * @return
     * @throws Exception
     */
    
	public static int getFormWfCount(Long appId) throws Exception {
		// Counts App_Workflows rows of TYPE 1 within the application.
		Criteria formWfCri = ZCCriteria.get(new Column("App_Workflows","TYPE"), Integer.valueOf(1), 0);
		formWfCri = formWfCri.and(ZCCriteria.get(new Column("App_Workflows","APPLICATION_ID"), appId, 0));
		return getRowCount("App_Workflows", "App_Workflows", "WORKFLOW_ID", formWfCri, null);
	}
	
	/**
	 * Returns the workflow script migration status of the application as an integer
	 * @param app
	 * @return
	 */
	public static Integer getWorkflowV2MigrationStatus(ZCApplication app){
		// Property 567 holds the workflow v2 migration state; "true" is read as 1, a missing value
		// as 0, other values are parsed and a non-numeric one throws NumberFormatException.
		String scriptMigratedStr = app.getApplicationPropertyValue(567);
		if(scriptMigratedStr != null && "true".equals(scriptMigratedStr)) {
			scriptMigratedStr = "1";
		}
		return scriptMigratedStr != null ? Integer.parseInt(scriptMigratedStr) : Integer.parseInt("0");
	}
	
	/**
	 * Needs feature 672, v2 enabled for the app, a new-style form workflow and sub-event 4
	 * (successful submission).
	 */
	public static boolean isVisualWorkflowSupported(ZCApplication app, ZCWorkflows workflow){
		return isVisualWorkflowBuilderEnabled() && isWorkflowV2Enabled(app) && workflow.isNewFormWorkflow() && workflow.getSubEventType() == 4;
	}
	
	public static boolean isVisualWorkflowBuilderEnabled() {
		return FeatureUtil.isFeatureEnabled(672);
	}
	
	/**
	 * Enabled when property 567 is "true" in any letter case, "5" or "6"; any other value,
	 * including "1", counts as not enabled.
	 */
	public static boolean isWorkflowV2Enabled(ZCApplication app) {
		String scriptMigratedStr = app.getApplicationPropertyValue(567);
		return scriptMigratedStr != null && (
						"true".equalsIgnoreCase(scriptMigratedStr) ||
						"5".equals(scriptMigratedStr)||
						"6".equals(scriptMigratedStr)
						);
	}
	/**
	 * With no application id yet, the space-wide feature 518 decides instead of the property.
	 */
	public static boolean isWorkflowV2Enabled(DelugeAppBean app) throws Exception { 
		boolean isEnabled;
		if(app.getAppID() != null) {
			isEnabled = isWorkflowV2Enabled(MetaManagerBeanImpl.getInstance().getApplication(app.getAppID()));
		} else {
			isEnabled = FeatureUtil.isFeatureEnabled(518);
		}
		return isEnabled;
	}
	
	/**
	 * Reads as form event OR custom event OR (feature 548 AND sub-event not 1), because && binds
	 * tighter than ||.
	 */
	public static boolean isLookupRestrictionInCriteria(ZCWorkflows workflows) {
		return workflows.isFormEvent() || workflows.isCustomEvent() || 
				FeatureUtil.isFeatureEnabled(548) && workflows.getSubEventType() != 1;
	}
	
	public static boolean isLookupRestrictionInCriteria() {
		return FeatureUtil.isFeatureEnabled(548);
	}
	
	/**
	 * Property 568 must be exactly "true" in any letter case.
	 */
	public static boolean isWorkflowFormFilterEnabled(ZCApplication app) {
		String scriptMigratedStr = app.getApplicationPropertyValue(568);
		return scriptMigratedStr != null && "true".equalsIgnoreCase(scriptMigratedStr);
	}
	
	/**
	 * Returns true if migration is in progress 
	 * @param wfEventType
	 * @param zcApp
	 * @return
	 * @throws Exception	
	 */
	public static boolean isFormWfV2MigInProgress(int wfEventType, ZCApplication zcApp) throws Exception {
		// Only form workflows (event type 1) are checked; property 567 equal to "3" counts as in
		// progress, and createFormWfMigrationJob sets that value when it schedules the migration
		// job.
		if(wfEventType == 1){
			String wfMigrationStatus = zcApp.getApplicationPropertyValue(567);
			if(wfMigrationStatus != null){
				return "3".equals(wfMigrationStatus);
			}
		}
		return false;
	}
	
	/**
	 * New workflow mode follows ZohoCreatorUtil's C5 eval or perma mode check.
	 */
	public static boolean isNewWorkflow() throws Exception {
		return ZohoCreatorUtil.isC5EvalOrPermaMode();
	}
	
	public static boolean isNewWorkflowLimitEnabled() {
		return FeatureUtil.isFeatureEnabled(72);
	}
	
	/**
	 * The plan's maximum number of workflow statements.
	 */
	public static long getPlanWorkflowLimit() {
		return ZCPlanMeta.getInstance().getMaxLimit(Limit.WORKFLOW_STATEMENTS);
	}
	
	/**
	 * Builds the argument list for a function-call action: each configured argument is either the
	 * list of primary keys of the records being processed, for a parameter typed as the current
	 * form, or the current value of the mapped field, with date and date-time strings turned into
	 * Timestamps when the parameter is TIMESTAMP.
	 */
	public static List getArgVals(App_Workflow_Actions wfAction, WorkflowContext workflowContext) throws Exception {
		Long funcId = null;
		SelectQuery funcQuery = new SelectQueryImpl(new Table("Custom_Workflow"));
		funcQuery.addSelectColumn(new Column(null, "*"));
		// The action's custom process id is the function's file id, from which Custom_Workflow
		// gives the function id whose parameters are read.
		funcQuery.setCriteria(new Criteria(new Column("Custom_Workflow","FILE_ID"),wfAction.getCustomProcessId(),0));
		DataObject funcDob = ZohoCreatorUtil.getCachedPer().get(funcQuery);
		Row funcRow = funcDob.getRow("Custom_Workflow");
		if (funcRow != null) {
			funcId = (Long) funcRow.get("FUNCTION_ID");
		}
		DataObject functionDet = DelugeUtil.getUserDefinedFunctionDetails(funcId);
		List<Object> argVals = new ArrayList();
		JSONObject actionConfig = new JSONObject();
		if(wfAction.getConfig() != null) {
			actionConfig = new JSONObject(wfAction.getConfig());
		}
		JSONArray argumentsArray = actionConfig.optJSONArray("arguments");
		if (argumentsArray != null) {
			for (int sequenceID = 0; sequenceID < argumentsArray.length(); sequenceID++) {
				boolean isForm = false;
				boolean isDate = false;
				// Parameters are matched by position, argument index 0 to SEQUENCE_NO 1 and so on.
				Criteria cr = new Criteria(new Column("ParameterListValue", "SEQUENCE_NO"), sequenceID + 1, 0);
				Row paramListRow = functionDet.getRow("ParameterListValue", cr);
				ZCForm form = workflowContext.getForm();
				if (paramListRow != null) {
					Row paramRow = functionDet.getRow("Parameter", 
							new Criteria(new Column("Parameter", "PARAM_ID"), paramListRow.get("PARAM_ID"), 0));
					if (paramRow.get("NVIEW_ID") != null && paramRow.get("NVIEW_ID").toString().equals(form.getFormId().toString())) {
						isForm = true;
					}
					if (paramRow.get("PARAM_TYPE")!= null && paramRow.get("PARAM_TYPE").equals("TIMESTAMP")) {
						isDate = true;
					}
				}
				if (isForm) {
					// Event type 9 always passes every record link id of the context; otherwise
					// executiontype from the config decides, defaulting to 0 for the current
					// record only.
					int executionType = workflowContext.getWorkflow().getEventType() == 9?1:actionConfig.optInt("executiontype",0);
					List pkList = getPKList(form,executionType,workflowContext);
					argVals.add(pkList);
				} else {
					// Non-form arguments are field component ids, and the label is qualified as
					// "group.sub" for composite sub-fields.
					Long formComponentId = Long.parseLong(argumentsArray.get(sequenceID).toString());
					ZCFormField field = form.getFormFieldsMap().get(formComponentId);
					String formComponentLabelName = form.getFormComponentLabelName(formComponentId);
					if(field.isCompositeComponent()){
						formComponentLabelName =  field.getGroupField().getLabelName()+"."+formComponentLabelName;
					}
					Object value ;
					// Composite values are read from the context's value map, other values from
					// the template hash, since only the value map carries the "group.sub" entries.
					if(field.isCompositeComponent()){
						value = workflowContext.getValueMap().get(formComponentLabelName);
					}else{
						value = workflowContext.getworkflowTempHash().get(formComponentLabelName);
					}
					if (isDate && value != null) {
						// 22 is a date-time field, 10 a date field
						if(form.getFormComponentComponentType(formComponentId).intValue() == 22){
							DateFormat dateTimeFormater = new SimpleDateFormat(form.getApplication().getDateFormat()+" HH:mm:ss");
							value = new Timestamp(dateTimeFormater.parse(value.toString()).getTime());
						}else if(form.getFormComponentComponentType(formComponentId).intValue() == 10){
							DateFormat dateTimeFormater = new SimpleDateFormat(form.getApplication().getDateFormat());
							value = new Timestamp(dateTimeFormater.parse(value.toString()).getTime());
						}
					}
					argVals.add(value);
				}
			}
		}
	   return argVals;
	}
	
	/**
	 * Reads the form's primary key column for the current record (type 0) or for every record link
	 * id in the context (any other type); row order is whatever the query returns.
	 */
	private static List getPKList(ZCForm form, int executionType,WorkflowContext workflowContext) throws Exception{
		List pkList = new ArrayList();
		String tableName = form.getTableName();
		String columnName = form.getPKColumnName();
		SelectQuery pkQuery = new SelectQueryImpl(new Table(tableName));
		pkQuery.addSelectColumn(new Column(tableName, columnName));
		if(executionType == 0) {
			pkQuery.setCriteria(new Criteria(new Column(tableName,DataModelConstants.COLUMN_RECORDLINKID), new Long[]{workflowContext.getCurrentRecordId()}, 8));
		} else {
			pkQuery.setCriteria(new Criteria(new Column(tableName,DataModelConstants.COLUMN_RECORDLINKID), workflowContext.getRecordLinkIds().toArray(), 8));
		}
		DataObject dob = ZohoCreatorUtil.getCachedPer().get(pkQuery);
		Iterator<Row> pkRows = dob.getRows(tableName);
		while(pkRows.hasNext()) {
			Row pkRow = pkRows.next();
			Long pkValue = (Long)pkRow.get(columnName);
			pkList.add(pkValue);
		}
		return pkList;
	}

    /**
     * For each form that the given form's select fields point to, lists its display name and the
     * display and link names of its fields, keyed by form id as a string; the display names are
     * HTML-encoded.
     */
    public static JSONObject getRelatedfields(ZCForm form) throws Exception {
        JSONObject relatedfieldsVsForms = new JSONObject();
        Set<Long> formList = getRelatedFormIDs(form.getFormId());
        for (Long formId : formList) {
            // The excluded component types are rebuilt for every form, so the same list applies to
            // each related form.
            List<Integer> excludeFields = new ArrayList<>();
            excludeFields.add(14);
            excludeFields.add(35);
            excludeFields.add(20);
            excludeFields.add(137);
            excludeFields.add(138);
            excludeFields.add(36);
            excludeFields.add(18);
            excludeFields.add(44);
            excludeFields.add(43);
            excludeFields.add(50);
            ZCForm zcForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
            Iterator<ZCFormField> fields = zcForm.getFormFieldsSortBySeqNo(Form_Component.componentTypeNotIn(excludeFields));
            JSONObject formDetails = new JSONObject();
            JSONArray formFields = new JSONArray();
            formDetails.put("formDispName", zcForm.getDisplayName());
            while (fields.hasNext()) {
                ZCFormField field = fields.next();
                // System, composite and Zia fields are kept only when their sequence number is 0.
                if ((field.isSystemField() || field.isCompositeField() || field.isZiaField()) && field.getSequenceNumber() != 0) {
                    continue;
                }
                JSONObject formField = new JSONObject();
                formField.put("dispName", IAMEncoder.encodeHTML(field.getDisplayName()));
                formField.put("linkName", field.getLabelName());
                formFields.put(formField);
            }
            formDetails.put("formFields", formFields);
            relatedfieldsVsForms.put(""+zcForm.getFormId(), formDetails);
        }
        return relatedfieldsVsForms;
    }

    /**
     * Follows Form, its components, their select definitions and options to the referenced
     * component (alias REF_Form_Component) and returns that component's FORM_ID; the set removes
     * duplicates and may include the form itself if it refers to its own fields.
     */
    public static Set<Long> getRelatedFormIDs(Long formID) throws DataAccessException {
        SelectQuery query = new SelectQueryImpl(new Table("Form"));
        query.setCriteria(new Criteria(new Column("Form", "FORM_ID"), formID, 0));
        query.addSelectColumn(new Column("REF_Form_Component","*"));
        Table baseTable = Table.getTable("Form");
        Table refTable = Table.getTable("Form_Component");
        String[] basCols = new String[] { "FORM_ID" };
        String[] refCols = new String[] { "FORM_ID" };
        Join join = new Join(baseTable, refTable, basCols, refCols, 2);
        query.addJoin(join);
        baseTable = Table.getTable("Form_Component");
        refTable = Table.getTable("Form_Select");
        basCols = new String[] { "FORM_COMPONENT_ID" };
        refCols = new String[] { "FORM_COMPONENT_ID" };
        join = new Join(baseTable, refTable, basCols, refCols, 2);
        query.addJoin(join);
        baseTable = Table.getTable("Form_Select");
        refTable = Table.getTable("Form_Select_Option");
        basCols = new String[] { "FORM_COMPONENT_ID" };
        refCols = new String[] { "FORM_COMPONENT_ID" };
        join = new Join(baseTable, refTable, basCols, refCols, 2);
        query.addJoin(join);
        baseTable = Table.getTable("Form_Select_Option");
        refTable = Table.getTable("Form_Component", "REF_Form_Component");
        basCols = new String[] { "REF_FORM_COMPONENT_ID" };
        refCols = new String[] { "FORM_COMPONENT_ID" };
        join = new Join(baseTable, refTable, basCols, refCols, 2);
        query.addJoin(join);
        DataObject dataObj = AppCreatorUtil.getCachedPer().get(query);
        Set<Long> formIDs = new HashSet<>();
        Iterator<Row> iter = dataObj.getRows("REF_Form_Component");
        while(iter.hasNext()){
            Row row = iter.next();
            formIDs.add((Long)row.get("FORM_ID"));
        }
        return formIDs;
    }

    /**
     * Returns the action's script text with the internal placeholder for the workflow's field, and
     * for a subform field the sub-field's placeholder, replaced by label names so it reads as
     * written. A custom process id of 0 gives "".
     */
    public static String geneareateScirpt(ZCWorkflows workflow, Long actionId) throws Exception{
        Long appId = workflow.getApplication().getApplicationId();
        App_Workflow_Actions action = workflow.getActionEntity(actionId);
        ZCFormField formComp = workflow.getFormComponent();
        ZCFormField subFormComp = workflow.getSubFormComponent();
        String script = action.getCustomProcessId() == 0 ? "" : ZohoCreatorUtil.getWorkflowString(action.getCustomProcessId(),AppCreatorUtil.getZohoSpaceId(),appId,false);
        if(formComp != null){
            String compName = WorkFlowInfoImpl.getStringForId(formComp.getFormComponentId(),"formcomponent");
            // The placeholder string is built from the component id, and every occurrence in the
            // script is replaced.
            script = script.replace(compName, formComp.getLabelName());
            if(subFormComp != null){
                compName = WorkFlowInfoImpl.getStringForId(subFormComp.getFormComponentId(),"formcomponent");
                script = script.replace(compName, subFormComp.getLabelName());
            }
        }
        return script;
    }
    
    /**
     * Picks the script type for a workflow or a workflow bean in priority order: custom action
     * 101, stateless button 51, date, approval or payment 19, then form workflows through
     * eventVsScriptType; anything else stays 0.
     */
    public static int getScriptType(ZCWorkflows workflow, FormWorkflowBean wfbean) throws Exception {
        int scriptType = 0;
        if(workflow != null && workflow.isCustomActionWorkflow()){
            scriptType = 101;
        }else if((workflow != null && workflow.isStatelessButtonWorkflow()) || (wfbean!= null && wfbean.getBtnLinkName()!= null)){
            scriptType =  51;
        }else if(workflow != null && (workflow.isDateWorkflow() || workflow.isApprovalWorkflow() || workflow.isPaymentWorkflow())){
            scriptType = 19;
        }else if((workflow != null && workflow.isFormWorkflow()) || (wfbean!= null && wfbean.isNewScriptVersion())){
        	String scriptStr = null;
            if (workflow != null) {
                // E.g. event 1 and sub-event 4 with no subform gives "1_4", hence 2; with a
                // subform field the key gains "_0".
                scriptStr = workflow.getSubFormComponent() == null ? workflow.getEventType()+"_"+workflow.getSubEventType() : workflow.getEventType()+"_"+workflow.getSubEventType()+"_0";
            }else {
            	// For a bean, a single execute-on entry is the event type; several entries mean
            	// create and edit together, 4.
            	int wfEventType = wfbean.getExecuteon().size() == 1 ? (Integer) wfbean.getExecuteon().get(0) : 4;
            	scriptStr = wfbean.getSubFormCompLinkName() == null ? wfEventType+"_"+wfbean.getSubEventType() : wfEventType+"_"+wfbean.getSubEventType()+"_0";
            }
            // A key missing from eventVsScriptType yields null, and unboxing it into int throws
            // NullPointerException.
            scriptType =  eventVsScriptType.get(scriptStr);
        }
        return scriptType;
    }
    
	/**
	 * Writes the live variables into the given map and returns that same map. Admin and login
	 * details come from the context, and app name and URI switch to the production link name and
	 * live URL when the sandbox feature is on and the app is an environment app.
	 */
	public static Map fillZohoVariables(Map valueMap, BaseContext baseContext, String appName) throws Exception{
        valueMap.put("zoho.adminuserid", baseContext.getAdminUser().getMailId());
        valueMap.put("zoho.adminuser", baseContext.getAdminUser().getDisplayName());
        valueMap.put("zoho.appname", (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isEnvironmentApp(appName)) ? EnvironmentUtil.getProductionAppLinkName(appName) : appName);
        String appURI = "/"+baseContext.getAdminUser().getDisplayName()+"/"+ (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isEnvironmentApp(appName) ? EnvironmentUtil.getAppLiveUrl(appName) : appName) +"/";
        valueMap.put("zoho.appuri", appURI);
        valueMap.put("zoho.loginuser", baseContext.getLoginUser().getDisplayName());
        // Device type comes from the request-scoped Variables when AuthUtil.variables holds one;
        // otherwise the web device name is used, e.g. for system-triggered runs.
        valueMap.put("zoho.device.type", AuthUtil.variables.get() != null ? ((Variables)AuthUtil.variables.get()).getDeviceType() : DataModelConstants.SYSTEM_DEVICE_TYPE.WEB.getDeviceName());
        if (baseContext.getLoginUser().getMailId() != null) {
        	valueMap.put("zoho.loginuserid", baseContext.getLoginUser().getMailId());
        } else{
        	// A login user without mail gets "" so templates never see a missing key.
        	valueMap.put("zoho.loginuserid", "");
        }
        return valueMap;
    }

    /**
     * Splits the application's forms, third-party forms included, into "FORMS_WITH_WORKFLOWS" and
     * "FORMS_WITHOUT_WORKFLOWS" by whether any type 1 or 6 workflow event references them. A key
     * is present only if some form falls under it, and errors are logged with what was built so
     * far returned.
     */
    public static Map getFormsByWorkflowCategories(ZCApplication app) {
        Map<String,List<Map<String,String>>> formList = new HashMap<String,List<Map<String,String>>>();
        try {
            List wfTypes = new ArrayList();
            wfTypes.add(1);
            wfTypes.add(6);
            SelectQuery query = new SelectQueryImpl(new Table("App_Workflows"));
            query.addSelectColumn(new Column("App_Workflow_Events", "*"));
            query.addJoin(new Join("App_Workflows", "App_Workflow_Events", new String[] { "WORKFLOW_ID" }, new String[] { "WORKFLOW_ID" }, 2));
            Criteria criteria = new Criteria(new Column("App_Workflows", "TYPE"), wfTypes.toArray(), 8);
            criteria = criteria.and(new Criteria(new Column("App_Workflow_Events", "FORM_ID"), app.getFormIdsWithThirdParty().toArray(), 8));
            query.setCriteria(criteria);
            DataObject dob = ZohoCreatorUtil.getCachedPer().get(query);
            Iterator<Row> events = dob.getRows("App_Workflow_Events");
            Set<Long> formsWithWorkfows = new HashSet<Long>();
            while (events.hasNext()) {
                Row event = events.next();
                formsWithWorkfows.add((Long)event.get("FORM_ID"));
            }
            Iterator<Form> forms = app.getFormEntitiesListWithThirdParty().iterator();
            while (forms.hasNext()) {
            	Form form = forms.next();
                String key = formsWithWorkfows.contains(form.getFormId()) ? "FORMS_WITH_WORKFLOWS" : "FORMS_WITHOUT_WORKFLOWS";
                List<Map<String,String>> zcFormList = formList.get(key);
                if (zcFormList == null) {
                    zcFormList = new ArrayList<Map<String,String>>();
                }
                Page_Component pageComponent = form.getFormIdBean();
                Map<String,String> formObj = new HashMap<String,String>();
                formObj.put("displayName", IAMEncoder.encodeHTML(pageComponent.getDisplayName()));
                formObj.put("linkName", pageComponent.getComponentName());
                // Stateless means any form type other than 1, sent as the text "true" or "false".
                formObj.put("isStateless", String.valueOf(form.getFormType().intValue() != 1));
                zcFormList.add(formObj);
                formList.put(key, zcFormList);
            }
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception while getting form categories for the form workflows :" , ex);
        }
        return formList;
    }

    /**
     * Renders the reference listing for a function about to be deleted, using the builder template
     * and MessageResources bundle; the result is the rendered string from ReferencesCheckUtil.
     */
    public static String getFunctionReferenceHtml(Long appid , Long functionid) throws Exception{
        ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appid);
        ResourceBundle resourceBundle = ResourceBundle.getBundle("MessageResources");
        HashMap<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("functionId", functionid);
        dataMap.put("app", app);
        dataMap.put("isExcludeCurrentApp", false);
        dataMap.put("resource_bundle", resourceBundle);
        dataMap.put("reference_category", ReferenceConstants.References_Category.FUNCTIONDELETION);
        dataMap.put("reference_template", ReferenceConstants.REFERENCE_TEMPLATE_TYPE.C5BUILDER);
        return (String)ReferencesCheckUtil.getReferences(dataMap);
    }

    /**
     * Lists user-input fields sorted by name for event configuration. At level 0 a subform carries
     * its own fields one level down; a subform met at a deeper level is left out entirely. An
     * error on one field is logged and the rest continue.
     */
    public static JSONArray getEventsFields(ZCForm form, int level){
        JSONArray formFields = new JSONArray();
        try {
            List<Integer> excludeFields = new ArrayList<>();
            excludeFields.add(31);
            excludeFields.add(42);
            // Third-party forms filter by visibility type 3 instead of by component type.
            BeanPredicate predicate = form.getThirdPartyFormEntity() != null ? Form_Component.visibilityTypeNotEqual(Integer.valueOf(3)) : Form_Component.componentTypeNotIn(excludeFields);
            Iterator<ZCFormField> fields = form.getFormFieldsSortByName(predicate);
            fields.forEachRemaining((field) -> {
                try {
                    if(field.isUserInputField()){
                        JSONObject formField = new JSONObject();
                        formField.put("dispName", field.getDisplayName());
                        formField.put("linkName", field.getLabelName());
                        formField.put("compId", field.getFormComponentId());
                        formField.put("isMandatory", field.isMandatory());
                        formField.put("type", field.isSubForm() ? "subform" : "default");
                        formField.put("fctype", field.getComponentType().getIntValue());
                        if(field.isSubForm()){
                            // subform fields are listed one level deep only
                            if(level == 0){
                                formField.put("subformfields", getEventsFields(field.getRefForm(),level+1));
                            }else{
                                // Returning from the lambda skips only this field, so nested
                                // subforms are dropped without stopping the outer listing.
                                return;
                            }
                        }
                        formFields.put(formField);
                    }
                } catch (Exception e1) {
                    LOGGER.log(Level.SEVERE, e1.getMessage(), e1);
                }
            });
        }catch (Exception e){
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        }
        return formFields;
    }
    
    /**
     * Builds the field list, composite sub-fields and dropdown options offered when configuring
     * data access on a form. Lookup fields of type 12 appear only when they point to the given
     * base form.
     */
    public static JSONObject getRestrictedFormFields(String baseFormLinkName, ZCForm form) throws Exception {
        JSONObject dataAccessMeta = new JSONObject();
        JSONArray formFieldsData = new JSONArray();
        JSONObject compSubFields = new JSONObject();
        JSONObject dropDownFieldsOptions = new JSONObject();
        List<Integer> excludeFields = new ArrayList();
        excludeFields.add(14);
        excludeFields.add(20);
        excludeFields.add(137);
        excludeFields.add(138);
        excludeFields.add(36);
        excludeFields.add(18);
        excludeFields.add(35);
        excludeFields.add(15);
        excludeFields.add(13);
        excludeFields.add(9);
        excludeFields.add(30);
        excludeFields.add(32);
        excludeFields.add(31);
        excludeFields.add(42);
        excludeFields.add(44);
        excludeFields.add(43);
        Iterator<ZCFormField> formFields = form.getFormFieldsSortByName(Form_Component.componentTypeNotIn(excludeFields));
        while (formFields.hasNext()) {
            ZCFormField field = formFields.next();
            int seqNo = field.getSequenceNumber();
            String parentFormLinkName = null;
            // Kept when the field is visible in the form (sequence > 0, or -10) and is not an
            // integration, subform, system or Zia field, or when it is a type 12 lookup; the &&
            // group binds before ||.
            if (((seqNo > 0) || (seqNo == -10) ) && (!field.isIntegrationField() && !field.isSubForm() && !field.isSystemField() && !field.isZiaField()) || (field.isLookupField() && field.getComponentType().getIntValue() == 12) ) {
                JSONObject formField = new JSONObject();
                formField.put("labelName", field.getLabelName());
                formField.put("displayName", IAMEncoder.encodeHTML(field.getDisplayName()));
                formField.put("isMandatory", field.isMandatory());
                formField.put("compType", field.getComponentType().getIntValue());
                formField.put("genericType", field.getGenericComponentType().getIntValue());
                if(field.isLinkField()){
                    formField.put("linkFieldType", ZohoCreatorUtil.getLinkFieldType(field.getParentModuleName()));
                }
                if(field.getComponentType().getIntValue() == 22 || field.getComponentType().getIntValue() == 11){
                    formField.put("timeFormat", DateTimeUtil.getTimeFormatForClientSide(field.is24HourFormat(), field.isShowSecondsEnabled()));
                }
                if (field.isCompositeField()) {
                    JSONArray subFieldsArray = new JSONArray();
                    Iterator<Form_Component_Group> subFields = field.getFormComponentEntity().getChildEntities("Form_Component_Group", new String[] { "FORM_COMPONENT_ID" });
                    while (subFields.hasNext()) {
                        Form_Component_Group subField = subFields.next();
                        Form_Component component = form.getFormComponentEntity(subField.getGroupedFormComponentId());
                        // Only visible (type 1) sub-fields are offered, and longitude and latitude
                        // are skipped.
                        if(component.getVisibilityType().intValue() != 1 || "longitude".equals(component.getColumnName()) || "latitude".equals(component.getColumnName())) continue;
                        JSONObject subFieldMeta = new JSONObject();
                        subFieldMeta.put("labelName",getFieldName(component.getFormComponentId(),field.getForm()));
                        subFieldMeta.put("displayName", IAMEncoder.encodeHTML(component.getDisplayName()));
                        subFieldMeta.put("compType", component.getComponentType());
                        // A type 29 sub-field inside a type 33 composite carries its own options,
                        // keyed by "parent.sub".
                        if(field.getComponentType().getIntValue() == 33 && component.getComponentType().intValue() == 29){
                            Map optionsMap = form.getFormField(component.getFormComponentId()).getOptions();
                            dropDownFieldsOptions.put((getFieldName(component.getFormComponentId(),field.getForm())), new JSONObject(optionsMap));
                        }
                        subFieldsArray.put(subFieldMeta);
                    }
                    formField.put("isComposite", true);
                    compSubFields.put(field.getLabelName(), subFieldsArray);
                } else if (field.isInlineSingleSelct() || field.isMultiSelectField()) {
                    Map optionsMap = field.getOptions();
                    dropDownFieldsOptions.put(field.getLabelName(), new JSONObject(optionsMap));
                } else if (field.isLookupField() && field.getComponentType().getIntValue() == 12) {
                    parentFormLinkName = field.getRefFormLinkName();
                    Map optionsMap = new HashMap();
                    // A type 12 lookup offers the single option "Current Record" under key 1.
                    optionsMap.put(1, "Current Record");
                    dropDownFieldsOptions.put(field.getLabelName(), new JSONObject(optionsMap));
                }else if (ZCFormFieldWrapper.getInstance(field).isARField()){
                    dropDownFieldsOptions.put(field.getLabelName(), new JSONObject(ARUtil.getARFieldOptions(field)));
                }
                // lookup fields are kept only when they point to the base form
                if (parentFormLinkName == null || (baseFormLinkName != null && baseFormLinkName.equals(parentFormLinkName))) {
                    formFieldsData.put(formField);
                }
            }
        }
        dataAccessMeta.put("formFields", formFieldsData);
        dataAccessMeta.put("compSubFields", compSubFields);
        dataAccessMeta.put("dropDownFieldsOptions", dropDownFieldsOptions);
        return dataAccessMeta;
    }

  /**
   * Resolves the configured values of a data-access action into a map of target field id to value.
   * Each value may name a live variable, a base-form field ("${Label}" or "${Group.Sub}") or be a
   * literal; empty values take the field's default empty value and text areas are cut to the
   * column's byte limit.
   */
  public static HashMap<Long,Object> getResolvedValues_for_DataAccess(ZCForm baseForm, Hashtable baseFormValues , JSONObject actionConfig)throws Exception{
    
    JSONArray fieldsArray = actionConfig.getJSONArray("FIELDS");
    JSONObject valuesObj = actionConfig.getJSONObject("VALUES");
    Long formId = actionConfig.getLong("FORMID");
    ZCForm form = MetaManagerBeanImpl.getInstance().getForm(formId);
    HashMap<Long,Object> fcIdsVsValue = new HashMap<Long,Object>();
    
    Map<String,String> formFieldsMap  = new HashMap<>();
    if(baseForm != null){
      // Map of component id strings to name references for the base form; every key found in a
      // value is replaced through replaceAll, so the key is used as a regular expression.
      formFieldsMap = ComponentUtil.getFormCompIdToNameParamMap(baseForm);
    }
    
    for(int i=0;i<fieldsArray.length();i++){
      Long formCompId = Long.parseLong((String)fieldsArray.get(i));
      ZCFormField formField = form.getFormField(formCompId);
      ZCDBFormField.ComponentType componentType = formField.getComponentType();
      Object fieldVal =  valuesObj.get((String)fieldsArray.get(i));

      // A fresh copy of the base values is made for each field, so lookups below never change the
      // caller's table.
      HashMap parentFormHashMap = new HashMap<>(baseFormValues);
      
      if(baseForm != null){
        for(Map.Entry<String,String> entry : formFieldsMap.entrySet() ){
          if(fieldVal != null && fieldVal.toString().contains(entry.getKey())){
            fieldVal = fieldVal.toString().replaceAll(entry.getKey(), entry.getValue());
          }
        }
      }

      // "${...}" refers either to a live variable or to a field of the base form
      if(fieldVal != null && fieldVal.toString().startsWith("${")){
        // Every "${" and "}" is removed, e.g. "${Email}" becomes "Email".
        fieldVal = fieldVal.toString().replaceAll("\\$\\{", "").replaceAll("\\}", "");
        if(liveVariables.contains(fieldVal)){
          try{
            HashMap<String, Object> systemProps = ExecutionUtil.getSystemPropertiesMap(baseFormValues);
            // Live variables are evaluated as the script "return <name>;" against the base values;
            // a Timestamp result for a time field is reduced to hours, minutes and seconds.
            fieldVal = DelugeExecution.executeExpression(DelugeScriptHandler.getDelugeExecuteScriptInstance("return "+fieldVal+";"), form.getApplication(), form, WFHashHolder.getInstance(baseFormValues), systemProps, 6);
            Resultant resultantValue = (Resultant) fieldVal;
            fieldVal = resultantValue.getResult().getReturnValue();
            if(formField.getComponentType() == ZCDBFormField.ComponentType.TIME && fieldVal instanceof Timestamp){
              fieldVal = Time.from(((Timestamp)fieldVal).getHours(), ((Timestamp)fieldVal).getMinutes(), ((Timestamp)fieldVal).getSeconds());
            }
          }
          catch(Exception e){
            // On failure the error goes to the app log and the value keeps whatever it held when
            // the exception was thrown.
            AppLogsUtil.formActionLog(form.getApplicationId(), formId, AppLogsEnums.ActionType.fromIntValue(6), e,new HashMap<String, Object>());
          }
        }
        else{
          if(baseForm!= null){
            Iterator<ZCFormField> fields =  baseForm.getFormFields();
            String resolved_LableName;
            while(fields.hasNext()){
              ZCFormField field = fields.next();
              resolved_LableName = field.getLabelName();
              String labelName = field.getLabelName();

              if(field.isCompositeComponent()){
                resolved_LableName = (field.getParentGroupField().getLabelName()+"."+resolved_LableName);
                labelName = field.getParentGroupField().getLabelName();
              }
              // The base form's fields are matched by label, composite sub-fields as "parent.sub",
              // and the first match ends the search.
              if(fieldVal.toString().equals(resolved_LableName)){
                if(parentFormHashMap.containsKey(labelName)){
                  if(formField.isCompositeComponent()){
                    String[] compositeField = resolved_LableName.toString().split("\\.");
                    if(parentFormHashMap.get(compositeField[0]) != null){
                      CompositeData compositeData = (CompositeData) parentFormHashMap.get(compositeField[0]);
                      fieldVal = compositeData.getCD(compositeField[1]);
                    }
                  }
                  else{
                    if(formField.getComponentType() == ZCDBFormField.ComponentType.TIME && field.getComponentType() == ZCDBFormField.ComponentType.DATE){
                      // A date source cannot fill a time target, so that mapping stops the whole
                      // resolution with an exception.
                      throw new Exception("Date Field cannot be referred to a time field");
                    }
                    fieldVal = parentFormHashMap.get(field.getLabelName());
                  }
                }
                else{
                  // A base field absent from the submitted values resolves to null, which becomes
                  // the default empty value below.
                  fieldVal = null;
                }
                break;
              }
            }
          }
        }
      }
      if(fieldVal == null){
        fieldVal = formField.getDefaultEmptyValue();
        fcIdsVsValue.put(formCompId, fieldVal);
      }
      else if(componentType == ZCDBFormField.ComponentType.RICH_TEXT_AREA || componentType == ZCDBFormField.ComponentType.TEXT_AREA){
        
        // Rich text and multi-line text are truncated by bytes to the column maximum from
        // FormValidator, so a long value is shortened instead of failing the save.
        fieldVal = TextUtil.truncateByBytes((String)fieldVal, FormValidator.getTextColumnMaxLength(formField));
        fcIdsVsValue.put(formCompId,fieldVal);
      }
      else{
        fcIdsVsValue.put(formCompId,fieldVal);
      }
    }
    return fcIdsVsValue;
  }
  
  
    /**
     * Returns the first "ZCWF_HIDDEN_<n>" not already used in the application, counting from 1 and
     * comparing case-insensitively; e.g. with ..._1 and ..._2 taken it returns ..._3, and with
     * only ..._2 taken it returns ..._1.
     */
    public static String generateNewHiddenWFLinkName(Long applicationId) throws DataAccessException{
      
    List<String> hiddenWFList = getHiddenWFList(applicationId);
    String wfLinkName = "ZCWF_HIDDEN_";
    Integer counter = 1;
    while(hiddenWFList.stream().anyMatch((wfLinkName+counter)::equalsIgnoreCase)){
      counter++;
    }
    return wfLinkName+counter;
  }
    
  private static List getHiddenWFList(Long applicationId) throws DataAccessException
  {
      SelectQuery query = new SelectQueryImpl(new Table("App_Workflows"));
      query.addSelectColumn(Column.getColumn("App_Workflows", "WORKFLOW_ID"));
      query.addSelectColumn(Column.getColumn("App_Workflows", "LINK_NAME"));
      
      // Link names are matched against the prefix with comparator 10 and limited to the given
      // application.
      Criteria crit = ZCCriteria.get(Column.getColumn("App_Workflows","LINK_NAME"),"ZCWF_HIDDEN_", 10);
      crit = crit.and(ZCCriteria.get(Column.getColumn("App_Workflows", "APPLICATION_ID"), applicationId, 0));
      query.setCriteria(crit);
      DataObject dao = ZohoCreatorUtil.getPersistence().get(query);
      Iterator<Row> rowItr = dao.getRows("App_Workflows");
      List<String> hiddenWFList = new ArrayList<>();
      while(rowItr.hasNext())
      {
          Row row = rowItr.next();
          hiddenWFList.add((String) row.get("LINK_NAME"));
      }
      return hiddenWFList;
  }
  
  /**
   * Same field selection as getRestrictedFormFields, but ordered by sequence number and marking
   * each field, or composite sub-field, with fieldValue and isValueSet when valueMap already holds
   * a value for it.
   */
  public static JSONObject dataAccessSetValues(String baseFormLinkName,ZCForm form, JSONObject valueMap)throws Exception{
    
    JSONObject dataAccessMeta = new JSONObject();
    JSONArray formFieldsData = new JSONArray();
    JSONObject compSubFields = new JSONObject();
    JSONObject dropDownFieldsOptions = new JSONObject();
    List<Integer> excludeFields = new ArrayList<>();

      excludeFields.add(14);
      excludeFields.add(20);
      excludeFields.add(137);
      excludeFields.add(138);
      excludeFields.add(36);
      excludeFields.add(18);
      excludeFields.add(35);
      excludeFields.add(15);
      excludeFields.add(13);
      excludeFields.add(9);
      excludeFields.add(30);
      excludeFields.add(32);
      excludeFields.add(31);
      excludeFields.add(42);
      excludeFields.add(44);
      excludeFields.add(43);
    
      Iterator<ZCFormField> formFields = form.getFormFieldsSortBySeqNo(Form_Component.componentTypeNotIn(excludeFields));
      
    while(formFields.hasNext()){
      String parentFormLinkName = null;
      ZCFormField field = formFields.next();

      int seqNo = field.getSequenceNumber();
      if(  ( (seqNo > 0 || seqNo == -10) && 
              !field.isIntegrationField() &&
              !field.isSubForm() &&
              !field.isSystemField() &&
              !field.isZiaField() ) || 
              (field.isLookupField() && field.getComponentType().getIntValue() == 12 )  ){
        JSONObject formField = new JSONObject();
        formField.put("labelName", field.getLabelName());
        formField.put("displayName", (IAMEncoder.encodeHTML(field.getDisplayName())));
        formField.put("isMandatory",field.isMandatory());
        formField.put("compType", field.getComponentType().getIntValue());
        formField.put("genericType", field.getGenericComponentType().getIntValue());

        if(field.isLinkField()){
          formField.put("linkFieldType",ZohoCreatorUtil.getLinkFieldType(field.getParentModuleName()));
        }
        if(field.getComponentType().getIntValue() == 22 || field.getComponentType().getIntValue() == 11){
          formField.put("timeFormat",DateTimeUtil.getTimeFormatForClientSide(field.is24HourFormat(),field.isShowSecondsEnabled()));
        }

        if(field.isCompositeField()){
          JSONArray subFieldsArray = new JSONArray();
          Iterator<Form_Component_Group> subFields =  field.getFormComponentEntity().getChildEntities("Form_Component_Group",new String[]{"FORM_COMPONENT_ID"});
          while(subFields.hasNext()){
            Form_Component_Group subField = subFields.next();
            Form_Component component = form.getFormComponentEntity(subField.getGroupedFormComponentId());
            if(component.getVisibilityType().intValue() == 1 && 
              !"longitude".equals(component.getColumnName()) && !"latitude".equals(component.getColumnName())){//Longitude and latitude subfields are not offered
              
              JSONObject subFieldMeta = new JSONObject();
              String subFieldLableName = getFieldName(component.getFormComponentId(),form);
              subFieldMeta.put("labelName",subFieldLableName);
              subFieldMeta.put("displayName", (IAMEncoder.encodeHTML(component.getDisplayName())));
              subFieldMeta.put("compType", component.getComponentType());
              if(field.getComponentType().getIntValue() == 33 && component.getComponentType().intValue() == 29){
                Map optionsMap =  form.getFormField(component.getFormComponentId()).getOptions();
                dropDownFieldsOptions.put(subFieldLableName, new JSONObject(optionsMap));
              }
              // A value on any composite sub-field sets isValueSet on the parent field entry too.
              if(valueMap.has(subFieldLableName)){
                subFieldMeta.put("fieldValue",valueMap.get(subFieldLableName));
                formField.put("isValueSet",true);
              }
              subFieldsArray.put(subFieldMeta);
            }
          }
          formField.put("isComposite",true);
          compSubFields.put(field.getLabelName(),subFieldsArray);
        }else{
          if(valueMap.has(field.getLabelName())){
            formField.put("fieldValue",valueMap.get(field.getLabelName()));
            formField.put("isValueSet",true);
          }
          if(field.isInlineSingleSelct() || field.isMultiSelectField()){
            Map optionsMap =  field.getOptions();
            dropDownFieldsOptions.put(field.getLabelName(), new JSONObject(optionsMap));
          }else if(field.isLookupField() && field.getComponentType().getIntValue() == 12){
            parentFormLinkName = field.getRefFormLinkName();
            Map optionsMap = new HashMap();
            optionsMap.put(1, "Current Record");
            dropDownFieldsOptions.put(field.getLabelName(), new JSONObject(optionsMap));
          }else if(ZCFormFieldWrapper.getInstance(field).isARField()){
            dropDownFieldsOptions.put(field.getLabelName(), new JSONObject(ARUtil.getARFieldOptions(field)));
          }
        }
        // Type 12 lookups are kept only when they point to the base form; every other field has no
        // parent link name and is kept.
        if(parentFormLinkName == null || (baseFormLinkName != null && baseFormLinkName.equals(parentFormLinkName))){
          formFieldsData.put(formField);
        }
      }
    }
    dataAccessMeta.put("formFields",formFieldsData);
    dataAccessMeta.put("compSubFields",compSubFields);
    dataAccessMeta.put("dropDownFieldsOptions",dropDownFieldsOptions);
    
   return dataAccessMeta; 
  }

	/**
	 * Lists the application's workflows for the accordion view with names, type, event and
	 * sub-event, field, sub-field and button names, or schedule date and time. Errors on one
	 * workflow are logged and that workflow is skipped; a failure of the whole query returns what
	 * was gathered so far.
	 */
	public static List<Map<String, Object>> getAccordianWorkflowList(ZCApplication app) {
		List<Map<String, Object>> wfDetailList = new ArrayList<Map<String, Object>>();
		try {

			// First we fetch all workflow pk list and order it by name
			SelectQuery fetchPkQuery = new SelectQueryImpl(new Table("App_Workflows"));
			fetchPkQuery.addSelectColumn(new Column("App_Workflows", "WORKFLOW_ID"));
			fetchPkQuery.addSelectColumn(new Column("App_Workflows", "NAME"));
			fetchPkQuery.addSortColumn(new SortColumn(new Column("App_Workflows", "NAME"), true));
			Criteria fetchCrit = ZCCriteria.get(new Column("App_Workflows", "APPLICATION_ID"), app.getApplicationId(), 0);
			fetchPkQuery.setCriteria(fetchCrit);
			// Only ids and names are fetched first, sorted by name, so the heavy joined query can
			// be run on slices of ids.
			DataObject pkDob = ZohoCreatorUtil.getPersistenceLite().get(fetchPkQuery);
			Iterator<Row> pkItr = pkDob.getRows("App_Workflows");
			List<Long> pkList = new ArrayList<Long>();
			while (pkItr.hasNext()) {
				Row pkRow = pkItr.next();
				pkList.add((Long) pkRow.get("WORKFLOW_ID"));
			}

			// Then we fetch the details of the listed workflows in batches, using
			// a criteria on the fetched pk list.
			SelectQuery query = new SelectQueryImpl(new Table("App_Workflows"));
			query.addSelectColumn(new Column("App_Workflows", "WORKFLOW_ID"));
			query.addSelectColumn(new Column("App_Workflows", "NAME"));
			query.addSelectColumn(new Column("App_Workflows", "LINK_NAME"));
			query.addSelectColumn(new Column("App_Workflows", "APPLICATION_ID"));
			query.addSelectColumn(new Column("App_Workflows", "TYPE"));
			query.addSelectColumn(new Column("App_Workflow_Events", "*"));
			query.addSelectColumn(new Column("Form_Workflows", "*"));
			query.addSelectColumn(new Column("FormField_Workflows", "*"));
			query.addSelectColumn(new Column("SubFormField_Workflows", "*"));
			query.addSelectColumn(new Column("Form_Button_Workflow", "*"));
			query.addSelectColumn(new Column("App_Workflow_Form_Events", "FORM_EVENT_ID"));
			query.addSelectColumn(new Column("App_Workflow_Form_Events", "FORM_COMPONENT_ID"));
			query.addSelectColumn(new Column("App_Workflow_Form_Events", "WORKFLOW_ID"));
			query.addSelectColumn(new Column("App_Workflow_Custom_Events", "CUSTOM_EVENT_ID"));
			query.addSelectColumn(new Column("App_Workflow_Custom_Events", "EVENT_DATE_TIME"));
			query.addSelectColumn(new Column("App_Workflow_Custom_Events", "WORKFLOW_ID"));
			query.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
			query.addSelectColumn(new Column("Form_Component", "LABEL_NAME"));
			query.addSelectColumn(new Column("Form_Component", "DISPLAY_NAME"));
			query.addSelectColumn(new Column("formEventsVsFormComp", "FORM_COMPONENT_ID"));
			query.addSelectColumn(new Column("formEventsVsFormComp", "LABEL_NAME"));
			query.addSelectColumn(new Column("formEventsVsFormComp", "DISPLAY_NAME"));
			query.addSelectColumn(new Column("subFormFieldVsFormComp", "FORM_COMPONENT_ID"));
			query.addSelectColumn(new Column("subFormFieldVsFormComp", "LABEL_NAME"));
			query.addSelectColumn(new Column("subFormFieldVsFormComp", "DISPLAY_NAME"));
			query.addSelectColumn(new Column("subFormVsFormComp", "FORM_COMPONENT_ID"));
			query.addSelectColumn(new Column("subFormVsFormComp", "LABEL_NAME"));
			query.addSelectColumn(new Column("subFormVsFormComp", "DISPLAY_NAME"));
			query.addSelectColumn(new Column("Form_Button", "BUTTON_ID"));
			query.addSelectColumn(new Column("Form_Button", "DISPLAY_NAME"));
			query.addJoin(new Join(new Table("App_Workflows"), new Table("App_Workflow_Events"), new String[] { "WORKFLOW_ID" }, new String[] { "WORKFLOW_ID" }, 1));
			query.addJoin(new Join(new Table("App_Workflows"), new Table("Form_Workflows"), new String[] { "WORKFLOW_ID" }, new String[] { "WORKFLOW_ID" }, 1));
			query.addJoin(new Join(new Table("App_Workflows"), new Table("FormField_Workflows"), new String[] { "WORKFLOW_ID" }, new String[] { "WORKFLOW_ID" }, 1));
			query.addJoin(new Join(new Table("App_Workflows"), new Table("SubFormField_Workflows"), new String[] { "WORKFLOW_ID" }, new String[] { "WORKFLOW_ID" }, 1));
			query.addJoin(new Join(new Table("App_Workflows"), new Table("Form_Button_Workflow"), new String[] { "WORKFLOW_ID" }, new String[] { "WORKFLOW_ID" }, 1));
			query.addJoin(new Join(new Table("App_Workflows"), new Table("App_Workflow_Custom_Events"), new String[] { "WORKFLOW_ID" }, new String[] { "WORKFLOW_ID" }, 1));
			query.addJoin(new Join(new Table("App_Workflows"), new Table("App_Workflow_Form_Events"), new String[] { "WORKFLOW_ID" }, new String[] { "WORKFLOW_ID" }, 1));
			query.addJoin(new Join(new Table("FormField_Workflows"), new Table("Form_Component"), new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
			query.addJoin(new Join(new Table("SubFormField_Workflows"), new Table("Form_Component", "subFormVsFormComp"), new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
			query.addJoin(new Join(new Table("SubFormField_Workflows"), new Table("Form_Component", "subFormFieldVsFormComp"), new String[] { "SUB_FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
			query.addJoin(new Join(new Table("App_Workflow_Form_Events"), new Table("Form_Component", "formEventsVsFormComp"), new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
			query.addJoin(new Join(new Table("Form_Button_Workflow"), new Table("Form_Button"), new String[] { "BUTTON_ID" }, new String[] { "BUTTON_ID" }, 1));
			// Sorting again by name keeps each batch in name order, and batches follow the id
			// list's name order.
			query.addSortColumn(new SortColumn(new Column("App_Workflows", "NAME"), true));

			int fetchRange = 200;
			int lastIndex = pkList.size();

			// E.g. 450 ids give batches [0, 200), [200, 400) and [400, 450).
			for (int itr = 0; itr < pkList.size(); itr = itr + fetchRange) {
				int startIndex = itr;
				int endIndex = itr + fetchRange;
				endIndex = (endIndex > lastIndex ? lastIndex : endIndex);
				List<Long> pkSubList = pkList.subList(startIndex, endIndex);
				Criteria crit = ZCCriteria.get(new Column("App_Workflows", "WORKFLOW_ID"), pkSubList.toArray(), 8);
				// Besides the id slice, TYPE is filtered against 2, 10, 11, 12 and 13 with
				// comparator 9.
				crit = crit.and(ZCCriteria.get(new Column("App_Workflows", "TYPE"), new Integer[] { 2, 10, 11, 12, 13 }, 9));
				query.setCriteria(crit);
				DataObject dobj = ZohoCreatorUtil.getPersistenceLite().get(query);
				Iterator<Row> appWorkflowRowItr = dobj.getRows("App_Workflows");
				while (appWorkflowRowItr.hasNext()) {
					Row appWorkflowRow = appWorkflowRowItr.next();
					try {
						Map<String, Object> wfMap = new HashMap<String, Object>();
						wfMap.put("WFLinkName", appWorkflowRow.get("LINK_NAME"));
						wfMap.put("WFName", IAMEncoder.encodeHTML((String) appWorkflowRow.get("NAME")));
						wfMap.put("type", String.valueOf(appWorkflowRow.get("TYPE")));

						// Type 4 rows get the custom event's date and time rendered in the
						// application time zone and date format, the same way getWorkflowMeta
						// does.
						if (((Integer) appWorkflowRow.get("TYPE")).intValue() == 4) {
							Iterator<Row> customEventItr = dobj.getRows("App_Workflow_Custom_Events", appWorkflowRow);
							if (customEventItr.hasNext()) {
								Row customEventRow = customEventItr.next();
								java.util.Date dateTime = new java.util.Date(((Long) customEventRow.get("EVENT_DATE_TIME")).longValue());
								Calendar dateTimeCal = ConfigureSchedules.getCalendar(dateTime, app.getTimeZone());
								String eventDate = dateTimeCal.get(5) + "-" + (dateTimeCal.get(2) + 1) + "-" + dateTimeCal.get(1);
								String eventTime = dateTimeCal.get(11) + ":" + dateTimeCal.get(12) + ":" + dateTimeCal.get(13);
								SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
								SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
								wfMap.put("eventDate", new SimpleDateFormat(app.getDateFormat()).format(dateFormat.parse(eventDate)));
								wfMap.put("eventTime", new SimpleDateFormat("HH:mm:ss").format(timeFormat.parse(eventTime)));
							}
						} else if (((Integer) appWorkflowRow.get("TYPE")).intValue() == 3) {
							Iterator<Row> formEventItr = dobj.getRows("App_Workflow_Form_Events", appWorkflowRow);
							if (formEventItr.hasNext()) {
								Row formEventRow = formEventItr.next();
								Iterator<Row> formComponentItr = dobj.getRows("formEventsVsFormComp", formEventRow);
								if (formComponentItr.hasNext()) {
									Row formComponentRow = formComponentItr.next();
									wfMap.put("fieldName", IAMEncoder.encodeHTML((String) formComponentRow.get("DISPLAY_NAME")));
								}
							}
						}

						Iterator<Row> eventRowItr = dobj.getRows("App_Workflow_Events", appWorkflowRow);
						if (eventRowItr.hasNext()) {
							Row eventRow = eventRowItr.next();
							// More than one event row means the workflow runs on create and edit,
							// so 4 is reported instead of a single event type.
							wfMap.put("eventType", eventRowItr.hasNext() ? Integer.valueOf(4) : eventRow.get("EVENT_TYPE"));
						}
						// subEventType is overwritten in the order form, field, subform field,
						// button, so the last kind of binding present wins.
						Iterator<Row> formWfItr = dobj.getRows("Form_Workflows", appWorkflowRow);
						if (formWfItr.hasNext()) {
							Row formWfRow = formWfItr.next();
							wfMap.put("subEventType", formWfRow.get("EVENT_TYPE"));
						}
						Iterator<Row> fieldWfItr = dobj.getRows("FormField_Workflows", appWorkflowRow);
						if (fieldWfItr.hasNext()) {
							Row fieldWfRow = fieldWfItr.next();
							wfMap.put("subEventType", fieldWfRow.get("EVENT_TYPE"));
							Iterator<Row> formComponentItr = dobj.getRows("Form_Component", fieldWfRow);
							if (formComponentItr.hasNext()) {
								Row formComponentRow = formComponentItr.next();
								wfMap.put("fieldName", IAMEncoder.encodeHTML((String) formComponentRow.get("DISPLAY_NAME")));
							}
						}
						Iterator<Row> subFieldWfItr = dobj.getRows("SubFormField_Workflows", appWorkflowRow);
						if (subFieldWfItr.hasNext()) {
							Row subFieldWfRow = subFieldWfItr.next();
							wfMap.put("subEventType", subFieldWfRow.get("EVENT_TYPE"));
							Iterator<Row> subFormItr = dobj.getRows("subFormVsFormComp", subFieldWfRow);
							if (subFormItr.hasNext()) {
								Row subFormRow = subFormItr.next();
								wfMap.put("fieldName", IAMEncoder.encodeHTML((String) subFormRow.get("DISPLAY_NAME")));
							}
							Iterator<Row> subFormComponentItr = dobj.getRows("subFormFieldVsFormComp", subFieldWfRow);
							if (subFormComponentItr.hasNext()) {
								Row subFormComponentRow = subFormComponentItr.next();
								wfMap.put("subFieldName", IAMEncoder.encodeHTML((String) subFormComponentRow.get("DISPLAY_NAME")));
							}
						}
						Iterator<Row> buttonWfItr = dobj.getRows("Form_Button_Workflow", appWorkflowRow);
						if (buttonWfItr.hasNext()) {
							Row buttonWfRow = buttonWfItr.next();
							wfMap.put("subEventType", buttonWfRow.get("EVENT"));
							Iterator<Row> buttonCompItr = dobj.getRows("Form_Button", buttonWfRow);
							if (buttonCompItr.hasNext()) {
								Row buttonCompRow = buttonCompItr.next();
								wfMap.put("buttonName", IAMEncoder.encodeHTML((String) buttonCompRow.get("DISPLAY_NAME")));
							}
						}
						wfDetailList.add(wfMap);
					} catch (Exception e) {
						LOGGER.log(Level.SEVERE, "Could not load the Workflow - {0}", new Object[] { String.valueOf(appWorkflowRow.get("WORKFLOW_ID")) });
						LOGGER.log(Level.SEVERE, "Exception while loading workflow", e);
					}
				}
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception while loading workflow list", ex);
		}
		return wfDetailList;
	}

	/**
	 * Maps label to display name for user fields (type 30), leaving out the added-by and
	 * modified-by system fields.
	 */
	public static Map<String, String> getUsersFields(ZCForm form) throws Exception {
		Map<String, String> usersMap = new HashMap<String, String>();

		BeanPredicate predicate = BeanPredicate.allPredicate(new BeanPredicate[] { Form_Component.componentTypeEqual(30), Form_Component.labelNameNotEqual(DataModelConstants.LABEL_ADDEDUSER),
				Form_Component.labelNameNotEqual(DataModelConstants.LABEL_MODIFIEDUSER) });

		Iterator<Form_Component> userFields = form.getFormComponents(predicate);

		while (userFields.hasNext()) {
			Form_Component field = userFields.next();
			usersMap.put(field.getLabelName(), field.getDisplayName());
		}

		return usersMap;
	}

	/**
	 * Always selects the primary key and RECORD_LINK_ID, then the requested columns, limited by
	 * range and criteria.
	 */
	public static DataObject getRecords(Long formId, Range range, List<String> columnsList, Criteria criteria) throws Exception {
		ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
		SelectQuery recordQuery = new SelectQueryImpl(new Table(form.getTableName()));
		recordQuery.addSelectColumn(new Column(form.getTableName(), form.getPKColumnName()));
		recordQuery.addSelectColumn(new Column(form.getTableName(), "RECORD_LINK_ID"));
		for (String columnName : columnsList) {
			recordQuery.addSelectColumn(new Column(form.getTableName(), columnName));
		}
		recordQuery.setRange(range);
		recordQuery.setCriteria(criteria);
		DataObject dob = ZohoCreatorUtil.getPersistence().get(recordQuery);
		return dob;
	}

	/**
	 * Returns every "${...}" name in order, e.g. "${a},${b}" gives a and b; the lazy match keeps
	 * "${a}x${b}" as two names.
	 */
	public static List<String> getFileuploadFieldsInActionConfig(String fieldsListStr) {
		List<String> toRet = new ArrayList<String>();
		String patternString = "\\$\\{(.*?)\\}";
		Pattern pattern = Pattern.compile(patternString);
		Matcher matcher = pattern.matcher(fieldsListStr);
		String fieldName = "";
		while (matcher.find()) {
			fieldName = matcher.group(1);
			toRet.add(fieldName);
		}
		return toRet;
	}

	/**
	 * Returns a FreeMarker directive that writes the translated text for "key" and then renders
	 * any body. Missing attributes arrive as the text "null" through String.valueOf, so a missing
	 * params becomes the single parameter "null".
	 */
	public static TemplateDirectiveModel getFTLTranslator(final HttpServletRequest request) {

		return new TemplateDirectiveModel() {
			public void execute(Environment env, Map map, TemplateModel[] modelArr, TemplateDirectiveBody body) throws TemplateException, IOException {
				String name = String.valueOf(map.get("key"));
				String type = String.valueOf(map.get("type"));
				String params = String.valueOf(map.get("params"));
				boolean encodeHTML = Boolean.parseBoolean(String.valueOf(map.get("encodeHtml")));
				Locale locale = null;
				// Locale comes from the "locale" attribute, else the request, else English.
				if (map.get("locale") != null) {
					locale = new Locale(String.valueOf(map.get("locale")));
				} else {
					locale = request.getLocale();
				}

				if (locale == null) {
					locale = Locale.ENGLISH;
				}

				if (type == null) {
					type = "Miscellaneous";
				}
				Writer out = env.getOut();
				out.write(getTranslatedValue(name, params, locale, encodeHTML));
				if (body != null) {
					body.render(out);
				}
			}
		};
	}

	/**
	 * Reads BuilderMessages for the locale and fills the comma-split parameters; HTML-encodes the
	 * result when asked.
	 */
	private static String getTranslatedValue(String key, String params, Locale locale, boolean encodeHtml) {
		String[] parameters = (params != null) ? params.split(",") : null;
		ResourceBundle rb = ResourceBundle.getBundle("BuilderMessages", locale);
		String s = PopulationUtil.getMessage(rb, key, parameters);
		if (encodeHtml) {
			s = IAMEncoder.encodeHTML(s);
		}
		return s;
	}

	public static List<Long> getUserAddedIntegrationFormsIds(ZCApplication app) throws DataAccessException {
		return app.getVisibleThirdPartyFormIds();
	}
	
	/**
	 * Creates a user schedule under the given id and class, starting at startDate with the given
	 * repeat and status; the time zone is set only when given.
	 */
	public static void createUserSchedule(Long scheduleID, String schClass, boolean status, Calendar startDate, int repeat, String timeZone) throws Exception {
		ZCScheduler zcUserScheduler = ZCScheduler.getInstance();
		zcUserScheduler.getJobConfig().setExecutionCal(startDate);
		zcUserScheduler.getJobConfig().setRepeat(repeat);
		zcUserScheduler.getJobConfig().setStatus(status);
		if(timeZone != null) {
			zcUserScheduler.getJobConfig().setTimeZone(timeZone);
		}
		zcUserScheduler.create(scheduleID, schClass);
	}

	/**
	 * Replaces a function's body with a stub that returns a fixed value of the declared return
	 * type. E.g. "int sum(int a, int b) {...}" becomes "int sum(int a, int b){return 1;}". The
	 * script must contain a space and a ")", and an unknown return type gets an empty body.
	 */
	public static String convertToDummyFunction(String script) {
		// The first ")" closes the parameter list, so parentheses inside a parameter's type would
		// cut the header short.
		int index = script.indexOf(")");
		String returnValue = "";
		String funcType = script.substring(0, script.indexOf(" ")).trim();
		
		switch (funcType) {
		case "void":
			break;
		case "string":
			returnValue = "return \"dummy_text\";";
			break;
		case "int":
			returnValue = "return 1;";
			break;
		case "float":
			returnValue = "return 1.0;";
			break;
		case "bool":
			returnValue = "return true;";
			break;
		case "date":
			returnValue = "return zoho.currentdate;";
			break;
		case "list":
			returnValue = "return List();";
			break;
		case "map":
			returnValue = "return Map();";
			break;
		}

		script = script.substring(0, index + 1) + "{" + returnValue + "}";
		return script;
	}

	/**
	 * Within the scope given by clientZAID, finds the application by link name and settles its
	 * type 3 workflows left at 2 or 3: 2 becomes enabled (1) and 3 disabled (0), each group in one
	 * update.
	 */
	public static void enableDisableScheduleWFs(String applinkName, Long clientZAID) throws DataAccessException {

		SelectQuery appQuery = new SelectQueryImpl(new Table("WebApplication"));
		appQuery.addSelectColumn(new Column(null, "*"));
		appQuery.setCriteria(ZCCriteria.get(new Column("WebApplication", "LINK_NAME"), applinkName, 0));
		// Persistence is opened for the given scope id, so the change lands in that client's data,
		// not in the current one's.
		DataObject appDob = ZohoCreatorUtil.getPersistence(clientZAID.toString()).get(appQuery);

		if (appDob != null && !appDob.isEmpty()) {
			LOGGER.log(Level.SEVERE, "[ZCP][INFO] SCHEDULE ENABLE/DISABLE started for scopeId - {0}", new Object[] { clientZAID });

			Row appRow = appDob.getFirstRow("WebApplication");

			Long applicationId = (Long) appRow.get("APPLICATION_ID");
			String timeZone = (String) appRow.get("TIME_ZONE");
			List statusList = Arrays.asList(new Integer[] { 2, 3 });

			SelectQuery workflowQuery = new SelectQueryImpl(new Table("App_Workflows"));
			workflowQuery.addSelectColumn(new Column(null, "*"));
			Criteria criteria = ZCCriteria.get(new Column("App_Workflows", "TYPE"), Integer.valueOf(3), 0);

			criteria = criteria.and(ZCCriteria.get(new Column("App_Workflows", "STATUS"), statusList.toArray(), 8));

			// The application join is added only for a non-zero application id.
			if (applicationId != 0) {
				workflowQuery.addJoin(new Join("App_Workflows", "WebApplication", new String[] { "APPLICATION_ID" },
						new String[] { "APPLICATION_ID" }, 1));
				criteria = criteria.and(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), applicationId, 0));
			}

			workflowQuery.setCriteria(criteria);
			DataObject dob = ZohoCreatorUtil.getPersistence(clientZAID.toString()).get(workflowQuery);

			if (dob != null && !dob.isEmpty()) {
				List wfIDsToChangeEnable = new ArrayList();
				List wfIDsToChangeDisable = new ArrayList();

				for (Iterator<Row> rows = dob.getRows("App_Workflows"); rows.hasNext();) {
					Row row = rows.next();
					int status = (int) row.get("STATUS");
					Long workflowId = (Long) row.get("WORKFLOW_ID");
					if (status == 2) {
						wfIDsToChangeEnable.add(workflowId);
					} else if (status == 3) {
						wfIDsToChangeDisable.add(workflowId);

					}
				}
				if (!wfIDsToChangeEnable.isEmpty()) {
					UpdateQuery enableQuery = new UpdateQueryImpl("App_Workflows");
					enableQuery.setCriteria(
							ZCCriteria.get(new Column("App_Workflows", "WORKFLOW_ID"), wfIDsToChangeEnable.toArray(), 8));
					enableQuery.setUpdateColumn("STATUS", 1);
					ZohoCreatorUtil.getPersistence(clientZAID.toString()).update(enableQuery);

					LOGGER.log(Level.SEVERE, "[ZCP][INFO] SCHEDULE ENABLED FOR SCOPEID - {0}", new Object[] { clientZAID });
				}
				if (!wfIDsToChangeDisable.isEmpty()) {
					UpdateQuery disablequery = new UpdateQueryImpl("App_Workflows");
					disablequery.setCriteria(
							ZCCriteria.get(new Column("App_Workflows", "WORKFLOW_ID"), wfIDsToChangeDisable.toArray(), 8));
					disablequery.setUpdateColumn("STATUS", 0);
					ZohoCreatorUtil.getPersistence(clientZAID.toString()).update(disablequery);

					LOGGER.log(Level.SEVERE, "[ZCP][INFO] SCHEDULE DISABLED FOR SCOPEID - {0}", new Object[] { clientZAID });
				}
			}
		}
	}

	/**
	 * Starts the workflow v2 migration for the next application waiting with property 567 "2",
	 * lowest id first. The job inputs record whether another app still waits, the app id and the
	 * console flag. With no app waiting, the space's migration status is updated instead.
	 */
	public static void createFormWfMigrationJob(boolean isReqFromC5MigConsole) throws Exception
	{
		Long appId = null;
		boolean isReScheduleNeeded = false;
		SelectQuery appQuery = new SelectQueryImpl(new Table("WebApplication"));
		appQuery.addSelectColumn(new Column(("WebApplication"), ("APPLICATION_ID")));
		appQuery.addJoin(new Join("WebApplication", "Application_Properties", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 2));//No i18n
		Criteria appCri = ZCCriteria.get(new Column("Application_Properties", "PROPERTY"), 567, 0);
		appCri = appCri.and(ZCCriteria.get(new Column("Application_Properties", "VALUE"), "2", 0));
		appQuery.setCriteria(appCri);
		// Two rows are read so that a second row tells the job it must reschedule itself after
		// this app.
		appQuery.setRange(new Range(0,2));
		appQuery.addSortColumn(new SortColumn(new Column("WebApplication", "APPLICATION_ID"), true));
		DataObject webAppObj = ZohoCreatorUtil.getPersistence().get(appQuery);
		Iterator<Row> webAppRow = webAppObj.getRows("WebApplication");
		if (webAppRow.hasNext()) {
			Row appRow = webAppRow.next();
			appId = (Long) appRow.get("APPLICATION_ID");
			isReScheduleNeeded = webAppRow.hasNext();
		}
		if(appId != null)
		{
			// The task row and its three input rows go into one data object and are stored
			// together, each input referencing the task row's SCHEDULE_ID.
			DataObject schedObj = DataAccess.constructDataObject();
			Row scheduleTaskRow = new Row("Scheduler_Task_Input");
			scheduleTaskRow.set("SCHEDULE_TIME", new Timestamp(System.currentTimeMillis() + 2 * 1000L));
			scheduleTaskRow.set("TASK_NAME", "FormWFMigrationTask");
			scheduleTaskRow.set("SCHEDULE_TYPE", "OneTimeJob");
			scheduleTaskRow.set("ADMIN_STATUS", 3);
			schedObj.addRow(scheduleTaskRow);

			Row defTaskInputRow1 = new Row("Scheduler_Def_Task_Input");
			defTaskInputRow1.set("SCHEDULE_ID", scheduleTaskRow.get("SCHEDULE_ID"));
			defTaskInputRow1.set("VARIABLE_NAME", "IS_RESCHEDULING_NEEDED");
			defTaskInputRow1.set("VARIABLE_TYPE", "BOOLEAN");
			defTaskInputRow1.set("VARIABLE_VALUE", String.valueOf(isReScheduleNeeded));
			schedObj.addRow(defTaskInputRow1);

			Row defTaskInputRow2 = new Row("Scheduler_Def_Task_Input");
			defTaskInputRow2.set("SCHEDULE_ID", scheduleTaskRow.get("SCHEDULE_ID"));
			defTaskInputRow2.set("VARIABLE_NAME", "APP_ID");
			defTaskInputRow2.set("VARIABLE_TYPE", "LONG");
			defTaskInputRow2.set("VARIABLE_VALUE", String.valueOf(appId));
			schedObj.addRow(defTaskInputRow2);

			Row defTaskInputRow3 = new Row("Scheduler_Def_Task_Input");
			defTaskInputRow3.set("SCHEDULE_ID", scheduleTaskRow.get("SCHEDULE_ID"));
			defTaskInputRow3.set("VARIABLE_NAME", "REQ_FROM_C5_MIG_CONSOLE");
			defTaskInputRow3.set("VARIABLE_TYPE", "BOOLEAN");
			defTaskInputRow3.set("VARIABLE_VALUE", String.valueOf(isReqFromC5MigConsole));
			schedObj.addRow(defTaskInputRow3);

			ZohoCreatorUtil.getPersistence().update(schedObj);
			Long scheduleId = (Long) (scheduleTaskRow.get("SCHEDULE_ID"));
			// Property 567 becomes "3" before the job starts, so this app is no longer picked up
			// as waiting and isFormWfV2MigInProgress reports it.
			ApplicationProperties.addOrUpdateAppProperty(AppCreatorUtil.getZohoSpaceId(), appId, 567, "3");//No i18n
			Calendar execCal = Calendar.getInstance();
			execCal.setTimeInMillis(System.currentTimeMillis() + 2000L);
			ZCScheduler zcSystemSchedule = ZCScheduler.getInstance(0);
			zcSystemSchedule.getJobConfig().setExecutionCal(execCal);
			// -1 is passed as the transaction timeout for the migration job.
			zcSystemSchedule.getJobConfig().setTxnTimeOut(-1);
			zcSystemSchedule.create(scheduleId, "com.zoho.creator.task.FormWFMigrationTask");//No i18n
		} else {
			Long scopeId = AppCreatorUtil.getZohoSpaceId();
			BusinessUtil.updateWorkflowMigrationStatus(scopeId, SpaceUtil.getScreenNameFromZid(scopeId));
		}
	}

	/**
	 * Schedules the same migration task for one given app, but only when feature 518 is on and v2
	 * is not yet enabled for it; it follows the same four steps as createFormWfMigrationJob with
	 * just the APP_ID input.
	 */
	public static void createWfV2MigScheduleForApp(ZCApplication zcApp) throws Exception {
		Long appId = zcApp.getApplicationId();
		if (FeatureUtil.isFeatureEnabled(518) && !isWorkflowV2Enabled(zcApp)) {
			/* 1 - Create the one-time scheduler task for the migration */
			DataObject schedObj = DataAccess.constructDataObject();
			Row scheduleTaskRow = new Row("Scheduler_Task_Input");
			scheduleTaskRow.set("SCHEDULE_TIME", new Timestamp(System.currentTimeMillis() + 2000l));
			scheduleTaskRow.set("TASK_NAME", "FormWFMigrationTask");
			scheduleTaskRow.set("SCHEDULE_TYPE", "OneTimeJob");
			scheduleTaskRow.set("ADMIN_STATUS", 3);
			schedObj.addRow(scheduleTaskRow);
			/* 2 - Load define Inputs for the task(appId) */
			Row defTaskInputRow = new Row("Scheduler_Def_Task_Input");
			defTaskInputRow.set("SCHEDULE_ID", scheduleTaskRow.get("SCHEDULE_ID"));
			defTaskInputRow.set("VARIABLE_NAME", "APP_ID");
			defTaskInputRow.set("VARIABLE_TYPE", "LONG");
			defTaskInputRow.set("VARIABLE_VALUE", String.valueOf(appId));
			schedObj.addRow(defTaskInputRow);
			ZohoCreatorUtil.getPersistence().update(schedObj);
			Long scheduleId = (Long) scheduleTaskRow.get("SCHEDULE_ID");
			/* 3 - Insert Flag 567 value - 3 in ApplicationProperties */
			ApplicationProperties.addOrUpdateAppProperty(AppCreatorUtil.getZohoSpaceId(), appId, 567, "3");
			/* 4 - Generate system schedule to migrate all Forms */
			Calendar execCal = Calendar.getInstance();
			execCal.setTimeInMillis(System.currentTimeMillis() + 2000);
			ZCScheduler zcSystemSchedule = ZCScheduler.getInstance(0);
			zcSystemSchedule.getJobConfig().setExecutionCal(execCal);
			zcSystemSchedule.getJobConfig().setTxnTimeOut(-1);
			zcSystemSchedule.create(scheduleId, "com.zoho.creator.task.FormWFMigrationTask");
			LOGGER.log(Level.SEVERE, "SYSTEM SCHEDULE CREATED FOR WORKFLOW_V2 MIGRATION FOR THE APP : {0}, SCHEDULE_ID : {1}", new Object[] { String.valueOf(appId), String.valueOf(scheduleId) });
		}
	}

	/**
	 * Returns the beta feature's version or usage mode as selected by type; no entry, or any other
	 * type, gives 0.
	 */
	public static int getMigrationScreenVersion(Integer featureId, String type) throws Exception {
		Feature betaFeature = Feature.getInstance(featureId);
		int retVal = 0;
		if (betaFeature.isEntryAvailable()) {
			if ("version".equals(type)) {
				retVal = betaFeature.getVersion();
			} else if ("usageMode".equals(type)) {
				retVal = betaFeature.getUsageMode();
			}
		}
		return retVal;
	}

	/**
	 * Narrows the selected records to those meeting the custom action's criteria, then, outside
	 * linked reports, to those the user may access in the view; each step applies only when it
	 * reports criteria.
	 */
	public static List<Long> validCustomActionRecordList(Long appWorkflowID, ZCView view, List<Long> recordList, boolean isLinkedReport) throws Exception {

		Map<String, Object> viewRecordDetails = ViewUtil.checkCustomActionCriteria(appWorkflowID, recordList, view);
		if ((boolean) viewRecordDetails.get("hasCriteria")) {
			recordList = (List<Long>) viewRecordDetails.get("validRecordList");
		}

		if (!isLinkedReport) {
			Map<String, Object> validatedRecordsPermission = ViewUtil.checkRecordPermission(view.getApplication(), view, recordList);
			if ((boolean) validatedRecordsPermission.get("hasCriteria")) {
				recordList = (List<Long>) validatedRecordsPermission.get("validRecordList");
			}
		}

		return recordList;
	}

	/**
	 * Composite sub-fields are named "parent.sub", e.g. "Address.City"; other fields by label
	 * alone.
	 */
	public static String getFieldName(Long formCompID, ZCForm zcform) throws Exception {
		ZCFormField formField = zcform.getFormField(formCompID);
		if (formField.isCompositeComponent()) {
			return formField.getParentGroupField().getLabelName() + "."
					+ formField.getLabelName();
		} else {
			return formField.getLabelName();
		}
	}

	/**
	 * Gathers the workflow dashboard data: approval rules, restriction flags, v2 flag, forms split
	 * by workflows, and functions with their namespaces, listing "Default" first when functions
	 * exist without a namespace.
	 */
	public static Map<String, Object> getWorkflowDetails(ZCApplication app, Locale locale, Long sharedBy) throws Exception {
		Map<String, Object> workflowDetails = new HashMap<String, Object>();
		Long appId = app.getApplicationId();
		Map<Object, Object> ruleDetails = ApprovalUtil.listWorkFlow(appId, locale);
		workflowDetails.put("ruleDetails", ruleDetails);
		workflowDetails.put("disablePayment", WorkflowRestrictionsUtil.isPaymentsWorkflowRestricted(appId));
		workflowDetails.put("isBlueprintEnabled",com.zoho.creator.edit.blueprint.util.BlueprintUtil.isBlueprintEnabled(app.getApplicationId()));
		workflowDetails.put("isBatchWorkflowRestricted", WorkflowRestrictionsUtil.isBatchWorkflowRestricted(appId));
		workflowDetails.put("isApprovalWfRestricted", WorkflowRestrictionsUtil.isApprovalWorkflowRestricted(appId));
		workflowDetails.put("isWorkflowV2Enabled",isWorkflowV2Enabled(app));
		workflowDetails.put("formList", getFormsByWorkflowCategories(app));
		Hashtable<String, Object> functionDets = DelugeUtil.getFunctionDetails(app.getApplicationId(), sharedBy);
		List<String> nameSpaces = new ArrayList<>();
		if((Boolean)functionDets.get("hasFuncInDefault")) {
			nameSpaces.add("Default");
		}
		nameSpaces.addAll((List<String>) functionDets.get("nameSpaces"));
		workflowDetails.put("nameSpaces", nameSpaces);
		LinkedHashMap<String, Object> finalFuncDetails = (LinkedHashMap<String, Object>) functionDets.get("finalFuncDetails");
		workflowDetails.put("finalFuncDetails",finalFuncDetails );
		return workflowDetails;

	}

	/**
	 * Apps outside environments always notify; environment apps notify unless the proxy option for
	 * this type is DISABLED.
	 */
	public static boolean isNotificationEnabled(Long appID,NotificationProxySource.NotificationType notificationType) throws Exception {
		return !EnvironmentUtil.isEnvironmentApp(appID)
				|| !MetaManagerBeanImpl.getInstance().getNotificationProxy(appID).getProxyOption(notificationType)
				.equals(NotificationProxySource.ProxyOption.DISABLED);
	}
	
	/**
	 * The login-user option returns the given email, the alternative-address option the address of
	 * the configured user, and any other option an empty list.
	 */
	public static List<String> getProxyValue(Long appID, NotificationProxySource.NotificationType notificationType,String loginUserEmail) throws Exception {
		List<String> valueList = new ArrayList<String>();
		NotificationProxyMeta notificationProxy = MetaManagerBeanImpl.getInstance().getNotificationProxy(appID);
		if (notificationProxy.getProxyOption(notificationType)
				.equals(NotificationProxySource.ProxyOption.LOGINUSER)) {
			valueList.add(loginUserEmail);
		} else if (notificationProxy.getProxyOption(notificationType)
				.equals(NotificationProxySource.ProxyOption.ALTERNATIVEADDRESS)) {
			valueList.add(AppCreatorAuthUtil.getUserEmailId(notificationProxy.getProxyValue(notificationType)));
		}
		return valueList;
	}
	
	public static List<String> getProxyValue(Long appID, NotificationProxySource.NotificationType notificationType) throws Exception {
		List<String> valueList = new ArrayList<String>();
		NotificationProxyMeta notificationProxy = MetaManagerBeanImpl.getInstance().getNotificationProxy(appID);
		if (notificationProxy.getProxyOption(notificationType)
				.equals(NotificationProxySource.ProxyOption.LOGINUSER)) {
			// Without a current user, e.g. in background runs, the super admin's address is used.
			if (CreatorIAMUtil.getCurrentUser() != null) {
				valueList.add(CreatorIAMUtil.getCurrentUser().getPrimaryEmail());
			} else {
				valueList.add(ZCAccountUsers.getInstance().getSuperAdminEmail());
			}
		} else if (notificationProxy.getProxyOption(notificationType)
				.equals(NotificationProxySource.ProxyOption.ALTERNATIVEADDRESS)) {
			valueList.add(AppCreatorAuthUtil.getUserEmailId(notificationProxy.getProxyValue(notificationType)));
		}
		return valueList;
	}
	/**
	 * Only environment apps use a proxy, and only when the option is not application-specific.
	 */
	public static boolean isProxyEnabled(Long appID, NotificationProxySource.NotificationType notificationType) throws Exception {
		return EnvironmentUtil.isEnvironmentApp(appID)
				&& !MetaManagerBeanImpl.getInstance().getNotificationProxy(appID).getProxyOption(notificationType)
				.equals(NotificationProxySource.ProxyOption.APPLICATIONSPECIFIC);
	}
	
	/**
	 * Copies a cloud function's code into package storage and reports its name, language and
	 * stored path; status is "failure" when no code stream comes back.
	 */
	public static JSONObject downloadZCloudFunction(Long appId, String versionNo,
			Long functionID) throws Exception {
		JSONObject functionDetails = new JSONObject();
		ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(appId);
		Custom_Workflow functionRow = zcApp.getAppWorkflowDetails().getFunctionRow(functionID);
		int language = zcApp.getAppWorkflowDetails().getFunctionRow(functionID).getLanguage();
		InputStream inputStream = ZohoCloudProcessor.getInstance().downloadFunction(functionID);
		if (inputStream != null) {
			String filePath = PackageUtil.addFileToZFS(appId, versionNo,PackageConstants.CreatorComponentType.FUNCTION.getIntValue() ,
					functionRow.getFunctionName(), inputStream);
			functionDetails.put("functionName", functionRow.getFunctionName());
			functionDetails.put("language", language);
			functionDetails.put("filePath", filePath);
			functionDetails.put("status", "success");
		}else {
			functionDetails.put("status", "failure");
		}
		return functionDetails;
	}
	/**
	 * Pushes code stored at the given package path to the cloud for the function in the target
	 * app: creates it when the function has no cloud link yet and records the returned key,
	 * otherwise updates it. Parameter names are sent joined by "|", e.g. a and b give "a|b".
	 */
	public static JSONObject uploadZCloudFunction(Long newAppId,
			Long functionID, JSONObject functionDetails) throws Exception {
		JSONObject populateResp = new JSONObject();
		ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(newAppId);
		Custom_Workflow functionRow = zcApp.getAppWorkflowDetails().getFunctionRow(functionID);
		Long zloudFK = functionRow.getZcloudFunctionId();
		boolean isCreate = (zloudFK == null) ? true : false;
		String filePath  = functionDetails.optString("filePath");
		InputStream inputStream = PackageUtil.readFileFromZFS(filePath);
		if (inputStream != null) {
			ZCloudFunctionInfo cloudFunctionInfo = new ZCloudFunctionInfo();
			cloudFunctionInfo.setFunctionLinkname(functionRow.getFunctionName());
			cloudFunctionInfo.setLanguage(functionRow.getLanguage());
			cloudFunctionInfo.setAppId(newAppId);
			cloudFunctionInfo.setInputStream(inputStream);
			JSONArray functionArgs = DelugeUtil.getFunctionArgs(functionRow.getFunctionId());
			if(functionArgs.length() > 0) {
				String paramString = "";
				for(int i=0; i<functionArgs.length();i++) {
					JSONObject paramInfo = functionArgs.getJSONObject(i);
					paramString += ((i != 0) ? "|"+paramInfo.get("paramName") : paramInfo.get("paramName"));
				}
				cloudFunctionInfo.setParamString(paramString);
			}
			if (isCreate) {
				populateResp = ZohoCloudProcessor.getInstance().createFunction(cloudFunctionInfo);
				// optLong gives 0 when no key came back, so a failed create leaves the function
				// unlinked.
				Long zcloudPK  = populateResp.optLong("ZCloudPK");
				if (zcloudPK != 0) {
					updateCloudFunctionFK(functionID, zcloudPK);
				}
			} else {
				populateResp = ZohoCloudProcessor.getInstance().updateFunction(cloudFunctionInfo, functionID);
			}
		}
		return populateResp;
	}
	/**
	 * Same create-or-update flow with a stream instead of a stored path; it throws unless the
	 * response code is 200, and with a null stream the empty response has no "code" key so get
	 * throws JSONException.
	 */
	public static void uploadZCloudFunction(Long newAppId,
			Long functionID, InputStream inputStream) throws Exception {
		JSONObject populateResp = new JSONObject();
		ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(newAppId);
		Custom_Workflow functionRow = zcApp.getAppWorkflowDetails().getFunctionRow(functionID);
		Long zloudFK = functionRow.getZcloudFunctionId();
		boolean isCreate = (zloudFK == null) ? true : false;
		if (inputStream != null) {
			ZCloudFunctionInfo cloudFunctionInfo = new ZCloudFunctionInfo();
			cloudFunctionInfo.setFunctionLinkname(functionRow.getFunctionName());
			cloudFunctionInfo.setLanguage(functionRow.getLanguage());
			cloudFunctionInfo.setAppId(newAppId);
			cloudFunctionInfo.setInputStream(inputStream);
			JSONArray functionArgs = DelugeUtil.getFunctionArgs(functionRow.getFunctionId());
			if(functionArgs.length() > 0) {
				String paramString = "";
				for(int i=0; i<functionArgs.length();i++) {
					JSONObject paramInfo = functionArgs.getJSONObject(i);
					paramString += ((i != 0) ? "|"+paramInfo.get("paramName") : paramInfo.get("paramName"));
				}
				cloudFunctionInfo.setParamString(paramString);
			}
			if (isCreate) {
				populateResp = ZohoCloudProcessor.getInstance().createFunction(cloudFunctionInfo);
				Long zcloudPK  = populateResp.optLong("ZCloudPK");
				if (zcloudPK != 0) {
					updateCloudFunctionFK(functionID, zcloudPK);
				}
			} else {
				populateResp = ZohoCloudProcessor.getInstance().updateFunction(cloudFunctionInfo, functionID);
			}
		}
		if (!populateResp.get("code").equals(200)) {
			throw new Exception("Cloud Funtion File upate Failure!");
		}
	}
	/**
	 * Links a function row to its cloud function key; with no matching row nothing is written.
	 */
	public static void updateCloudFunctionFK(Long functionId, Long zcloudFK) throws DataAccessException {
		SelectQuery query = new SelectQueryImpl(new Table("Custom_Workflow"));
		query.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_ID"));
		query.setCriteria(ZCCriteria.get(new Column("Custom_Workflow", "FUNCTION_ID"), functionId, 0));

		DataObject dobj = ZohoCreatorUtil.getPersistence().get(query);
		Row functionRow = dobj.getRow("Custom_Workflow");
		if (functionRow != null) {
			functionRow.set("ZCLOUD_FUNCTION_ID", zcloudFK);
			dobj.updateRow(functionRow);
			ZohoCreatorUtil.getPersistence().update(dobj);
		}
	}
	/**
	 * Copies the old app's cloud repository to the new app; on code 200, every copied function
	 * gets a cloud row and the first same-named function of the new app with a language other than
	 * 0 is linked to it. Null ids return an empty object.
	 */
	public static JSONObject duplicateZCloudRepo(Long newAppId, Long oldAppId) throws Exception {
		JSONObject resp = new JSONObject();
		if (newAppId == null || oldAppId == null) {
			return resp;
		}
		resp = ZohoCloudProcessor.getInstance().duplicateRepository(oldAppId, newAppId);
		if (resp.optInt(APIConstants.Common.CODE.getKey()) == 200) {
			Long repoPkId = resp.optLong("repoId");
			// functionDetails is removed from the response so the caller gets the response without
			// it.
			JSONObject functionDetails = (JSONObject) resp.remove("functionDetails");
			for (Iterator<String> keys = functionDetails.keys(); keys.hasNext();) {
				String functionName = keys.next();
				Long resourceId = (Long) functionDetails.get(functionName);
				Long cloudPK = ZohoCloudProcessor.getInstance().populateFunctionRow(functionName, resourceId, repoPkId,0);
				if (cloudPK != null) {
					ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(newAppId);
					Iterator<Custom_Workflow> functionRows = zcApp.getAppWorkflowDetails().getFunctionRow(functionName);
					while (functionRows.hasNext()) {
						Custom_Workflow functionRow = functionRows.next();
						if (functionRow.getLanguage() != 0) {
							Long functionId = functionRow.getFunctionId();
							updateCloudFunctionFK(functionId, cloudPK);
							break;
						}
					}
				}
			}
		}
		return resp;
	}

    /**
     * Groups function ids by language, keeping the iterator's order inside each list.
     */
    public static HashMap<Integer, Object> getApplicationFunctionTypeMap(ZCApplication app, Iterator<Application_Functions> functionsIterator, boolean isCloudFunctionNeeded) throws Exception {
        HashMap<Integer, Object> applicationFunctionsMap = new HashMap();

        while (functionsIterator.hasNext()) {

            Application_Functions functionDetails = functionsIterator.next();

            Long functionId = functionDetails.getFunctionIdBean().getFunctionId();

            Integer functionLanguage = functionDetails.getFunctionIdBean().getLanguage();

            if (applicationFunctionsMap.containsKey(functionLanguage)) {
                ArrayList functionList = (ArrayList) applicationFunctionsMap.get(functionLanguage);
                functionList.add(functionId);
                applicationFunctionsMap.put(functionLanguage, functionList);
            } else {
                ArrayList functionIdList = new ArrayList();
                functionIdList.add(functionId);
                applicationFunctionsMap.put(functionLanguage, functionIdList);
            }
        }

        return applicationFunctionsMap;

    }

    /**
     * Finds the function's file id in Custom_Workflow and adds the script dependencies of that
     * file to the holder.
     */
    public static void fillDependencyForFunctions(DependencyHolder dependencyHolderObj) throws Exception {
        Long functionID = dependencyHolderObj.getComponentId();
        HashMap<String, List<Object>> workflowDependencies = new HashMap<String, List<Object>>();
        Long workflowID = (Long) DataAccess.get("Custom_Workflow", ZCCriteria.get(new Column("Custom_Workflow", "FUNCTION_ID"), functionID, 0)).getRow("Custom_Workflow").get("FILE_ID");
        WorkflowReferenceUtil.fillDelugeWorkflowDependency(workflowDependencies, Arrays.asList(workflowID));
        WorkflowReferenceUtil.addWFDependenciesToHolder(dependencyHolderObj, workflowDependencies);
    }

    public static boolean isBlueprintWorkflow(int workflowType) {
        return workflowType == 10;
    }

    public static boolean isBatchWorkflow(int workflowType) {
        return workflowType == 11 || workflowType == 12
                || workflowType == 13;
    }

    /**
     * Types 4, 11 and 13 have no form; getAppWorkflowDetails uses this to leave form names empty.
     */
    public static boolean isCustomWorkflow(int workflowType) {
        return workflowType == 4 || workflowType == 11
                || workflowType == 13;
    }

    /**
     * Child-entity helpers reading workflow groups, group actions and workflow events through
     * their linking columns.
     */
    public static Iterator<App_Workflow_Groups> getWorkflowGroupEntities(App_Workflows appWorkflow) {
        return appWorkflow.getChildEntities("App_Workflow_Groups", new String[]{"WORKFLOW_ID"});
    }

    public static Iterator<App_Workflow_Actions> getWorkflowActionEntities(App_Workflow_Groups appWorkflowGroup) {
        return appWorkflowGroup.getChildEntities("App_Workflow_Actions", new String[]{"GROUP_ID"});
    }

    public static Iterator<App_Workflow_Events> getWorkflowEventEntities(App_Workflows appWorkflow) {
        return appWorkflow.getChildEntities("App_Workflow_Events", new String[]{"WORKFLOW_ID"});
    }

    /**
     * Converts an integration action's stored config into the editor shape: adds the service
     * syntax for the connector and the connection link name, and flattens the mandatory and other
     * field mappings into one dataMap.
     */
    public static JSONObject getIntegWorkflowConfig(ZCWorkflows zcWorkflows, Long actionID) throws Exception {
        JSONObject integObj = zcWorkflows.getIntegActionConfig(zcWorkflows.getForm(), actionID);
        Long connectionId = (Long) integObj.get("connectionId");
        String linkName = ZCConnection.getInstance(connectionId).getConnector().getServiceLinkName();
        String serviceSyntax = "";
        // Four connector service link names map to the matching service syntax constants; any
        // other gives "".
        switch (linkName) {
            case "zohocrm":
                serviceSyntax = "zoho.crm.createRecord";
                break;
            case "zohorecruit":
                serviceSyntax = "zoho.recruit.addRecord";
                break;
            case "quickbooks":
                serviceSyntax = "intuit.quickbooks.create";
                break;
            case "salesforce":
                serviceSyntax = "salesforce.sales.create";
                break;
            default:
                break;
        }
        integObj.put("serviceUrl", serviceSyntax);

        if (integObj.has("connectionId")) {
            ZCConnection zcConnection = ZCConnection.getInstance(Long.valueOf(integObj.optLong("connectionId")));
            // System connections get "" as connection name, since only user connections are
            // referred to by link name.
            integObj.put("connectionName", zcConnection.getType().getValue() == ZCConnection.ConnectionType.SYSTEM.getValue() ? "" : zcConnection.getConnectionLinkName());
        }

        JSONObject dataMap = new JSONObject();
        JSONObject fieldsJsonTemp = (JSONObject) integObj.get("mandFieldsMapping");
        Iterator<String> keys = fieldsJsonTemp.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Mandatory mappings keep only their fieldCompName, while other mappings are copied as
            // they are; on a shared key the other mapping wins because it is written second.
            dataMap.put(key, ((JSONObject) fieldsJsonTemp.get(key)).get("fieldCompName"));
        }
        fieldsJsonTemp = (JSONObject) integObj.get("otherFieldsMapping");
        keys = fieldsJsonTemp.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            dataMap.put(key, fieldsJsonTemp.get(key));
        }
        integObj.remove("otherFieldsMapping");
        integObj.remove("mandFieldsMapping");
        integObj.put("dataMap", dataMap);
        return integObj;
    }

    /**
     * Under v2 the form meta answers directly; otherwise the count query looks for validate
     * scripts.
     */
    public static boolean hasOnvalidateWorkflow(Long formId, int formActionType) throws Exception {

        ZCForm form = (ZCForm) (Object) MetaManagerBeanImpl.getInstance().getForm(formId);
        ZCApplication application = form.getApplicationMeta();
        if (WorkflowUtil.isWorkflowV2Enabled(application)) {
            return form.getOnValidateWorkflows(formActionType).hasNext();
        } else {
            return hasWorkflow(formId, formActionType, 3);
        }
    }

    public static boolean hasOnSuccessWorkflow(Long formId, int formActionType) throws Exception {
        ZCForm form = (ZCForm) (Object) MetaManagerBeanImpl.getInstance().getForm(formId);
        ZCApplication application = form.getApplicationMeta();
        if (WorkflowUtil.isWorkflowV2Enabled(application)) {
            return form.getOnSuccessWorkflows(formActionType).hasNext();
        } else {
            return hasWorkflow(formId, formActionType, 4);
        }
    }

    /**
     * True when the count is above 0; any error is logged and read as false.
     */
    private static boolean hasWorkflow(Long formId, int formActionType, int scriptActionType) throws SQLException, QueryConstructionException {

        SelectQuery query = constructQueryToFetchWorkflowCount(formId, formActionType, scriptActionType);
        try (ZCDataSet workflowCountDs = CreatorDataAccess.getDBAccess().getDataSet(query)) {
            if (workflowCountDs.next() && ((Integer) workflowCountDs.getValue("WORKFLOW_COUNT")) > 0) {
                return true;
            }
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "Error while checking workflow presence in the form {0}", new Object[]{formId.toString()});
            LOGGER.log(Level.SEVERE, "Exception trace ", exception);
        }
        return false;
    }

    /**
     * Counts enabled (1) form (type 1) workflows on the form whose event is the given action type
     * or 4, filtered by the action criteria below.
     */
    private static SelectQuery constructQueryToFetchWorkflowCount(Long formId, int formActionType, int scriptActionType) {

        SelectQuery query = new SelectQueryImpl(new Table("App_Workflows"));
        Column workflowCount = Column.getColumn("App_Workflows", "WORKFLOW_ID").count();
        workflowCount.setColumnAlias("WORKFLOW_COUNT");
        query.addSelectColumn(workflowCount);
        query.addJoin(new Join(new Table("App_Workflows"), new Table("App_Workflow_Events"), new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));
        query.addJoin(new Join(new Table("App_Workflows"), new Table("App_Workflow_Groups"), new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));
        query.addJoin(new Join(new Table("App_Workflow_Groups"), new Table("App_Workflow_Actions"), new String[]{"GROUP_ID"}, new String[]{"GROUP_ID"}, 1));
        Criteria appWorkflowCriteria = ZCCriteria.get(Column.getColumn("App_Workflows", "STATUS"), Integer.valueOf(1), 0).and(ZCCriteria.get(Column.getColumn("App_Workflows", "TYPE"), Integer.valueOf(1), 0));
        Criteria formActionTypeCriteria = ZCCriteria.get(Column.getColumn("App_Workflow_Events", "EVENT_TYPE"), Integer.valueOf(formActionType), 0).or(ZCCriteria.get(Column.getColumn("App_Workflow_Events", "EVENT_TYPE"), Integer.valueOf(4), 0));
        Criteria formCriteria = ZCCriteria.get(Column.getColumn("App_Workflow_Events", "FORM_ID"), formId, 0);
        Criteria actionTypeCriteria = scriptActionType == 4 ? getOnSuccessCriteria(formActionType) : getOnValidateCriteria(formActionType);
        query.setCriteria(appWorkflowCriteria.and(formActionTypeCriteria.and(formCriteria).and(actionTypeCriteria)));
        return query;
    }

    private static Criteria getOnSuccessCriteria(int formactiontype) {

        // Success means a success script or one of the listed task action types.
        Criteria onSuccessScriptCriteria = ZCCriteria.get(Column.getColumn("App_Workflow_Actions", "CUSTOM_PROCESS_TYPE"), getOnSuccessScriptTypes(formactiontype).toArray(), 8);
        Criteria onSuccessTaskCriteria = ZCCriteria.get(Column.getColumn("App_Workflow_Actions", "TYPE"), getSuccessActionTypes(), 8);
        return onSuccessScriptCriteria.or(onSuccessTaskCriteria);
    }

    private static Criteria getOnValidateCriteria(int formactiontype) {

        Criteria onValidateScriptCriteria = ZCCriteria.get(Column.getColumn("App_Workflow_Actions", "CUSTOM_PROCESS_TYPE"), getOnValidateScriptTypes(formactiontype).toArray(), 8);
        return onValidateScriptCriteria;

    }

    /**
     * Task action types counted as on-success actions by the older model's query.
     */
    private static Integer[] getSuccessActionTypes() {
        Integer[] workflowActionTypes = new Integer[]{5, 6, 7, 8, 13, 15, 16, 20, 21, 22};

        return workflowActionTypes;
    }

    private static List<Integer> getOnSuccessScriptTypes(int formactiontype) {

        List<Integer> customProcessTypes = new ArrayList<>();
        // Create (1) uses script type 2, any other action type 13, plus 6 for create-or-edit,
        // matching the success entries of eventVsScriptType.
        int actionType = formactiontype == 1 ? 2 : 13;
        customProcessTypes.add(actionType);
        customProcessTypes.add(6);
        return customProcessTypes;

    }

    private static List<Integer> getOnValidateScriptTypes(int formactiontype) {

        List<Integer> customProcessTypes = new ArrayList<>();
        // Create (1) uses 1, any other action type 12, plus 5 for create-or-edit, matching the
        // validation entries of eventVsScriptType.
        int actionType = formactiontype == 1 ? 1 : 12;
        customProcessTypes.add(actionType);
        customProcessTypes.add(5);
        return customProcessTypes;

    }

    @Deprecated
    public static void printLoggerFileIDTimeTaken(Long totalTimeTaken, Long fileID) {
        try {
            if (totalTimeTaken >= 4) {
                LOGGER.log(Level.SEVERE, "WORKFLOW FILE EXECUTION TIME TAKEN MORE THAN 4 MINUTES - {0} :::::TOTAL TIME TAKEN :: {1}", new Object[]{fileID, totalTimeTaken});
            } else if (totalTimeTaken >= 3) {
                LOGGER.log(Level.SEVERE, "WORKFLOW FILE EXECUTION TIME TAKEN MORE THAN 3 AND LESS THAN 4 MINUTES - {0} ::TOTAL TIME TAKEN :: {1}", new Object[]{fileID, totalTimeTaken});
            } else if (totalTimeTaken >= 2) {
                LOGGER.log(Level.SEVERE, "WORKFLOW FILE EXECUTION TIME TAKEN MORE THAN 2 AND LESS THAN 3 MINUTES - {0} ::TOTAL TIME TAKEN :: {1}", new Object[]{fileID, totalTimeTaken});
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "ERROR IN WORKFLOW FILE TIMETAKEN");
        }

    }

    @Deprecated
    public static void printLoggerWorkflowTimeTaken(Long totalTimeTaken, Long workflowID) {
        try {
            if (totalTimeTaken >= 4) {
                LOGGER.log(Level.SEVERE, "WORKFLOW EXECUTION TIME TAKEN MORE THAN 4 MINUTES - {0} :::::TOTAL TIME TAKEN {1}", new Object[]{workflowID, totalTimeTaken});
            } else if (totalTimeTaken >= 3) {
                LOGGER.log(Level.SEVERE, "WORKFLOW EXECUTION TIME TAKEN MORE THAN 3 AND LESS THAN 4 MINUTES - {0} ::TOTAL TIME TAKEN :: {1}", new Object[]{workflowID, totalTimeTaken});
            } else if (totalTimeTaken >= 2) {
                LOGGER.log(Level.SEVERE, "WORKFLOW EXECUTION TIME TAKEN MORE THAN 2 AND LESS THAN 3 MINUTES - {0} ::TOTAL TIME TAKEN :: {1}", new Object[]{workflowID, totalTimeTaken});
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "ERROR IN WORKFLOW TIMETAKEN");
        }

    }

    /**
     * Renames a function, splitting "namespace.name" at the first dot. It refuses with
     * ApplicationException when the new name already exists. The old namespace row is deleted, a
     * new one is created for a non-empty namespace, and the modifier details are updated.
     */
    public static void renameFunction(Long targetAppId, String oldLinkName, String newLinkName) throws Exception {

        String newFunctionName = getFunctionName(newLinkName);
        String newNamespace = getNamespace(newLinkName);
        ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(targetAppId);
        if (!isFunctionWithSameNameExists(zcApp, newFunctionName, newNamespace)) {

            Custom_Workflow functionRow = zcApp.getFunctionRow(getFunctionName(oldLinkName), getNamespace(oldLinkName));

            SelectQuery query = new SelectQueryImpl(new Table("Custom_Workflow"));
            query.addSelectColumn(Column.getColumn("Custom_Workflow", "FUNCTION_ID"));
            query.addSelectColumn(Column.getColumn("Custom_Workflow", "NAMESPACE_ID"));

            query.setCriteria(ZCCriteria.get(Column.getColumn("Custom_Workflow", "FUNCTION_ID"), functionRow.getFunctionId(), 0));
            DataObject customWorkflowDAO = ZohoCreatorUtil.getPersistence().get(query);
            Row customWorkflowRow = customWorkflowDAO.getRow("Custom_Workflow");

            Long namespaceId = (Long) customWorkflowRow.get("NAMESPACE_ID");
            if (namespaceId != null) {
                dropNamespace(namespaceId);
            }

            customWorkflowRow.set("FUNCTION_NAME", newFunctionName);
            if (!newNamespace.isEmpty()) {
                customWorkflowRow.set("NAMESPACE_ID", createNamespace(newNamespace));
            }
            customWorkflowRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
            customWorkflowRow.set("MODIFIED_BY", AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
            customWorkflowDAO.updateRow(customWorkflowRow);
            ZohoCreatorUtil.getPersistence().update(customWorkflowDAO);
        } else {
            throw new ApplicationException("Function already exists"); //No I18N
        }
    }

    /**
     * Looks up the function id stored for a workflow file id in Custom_Workflow.
     */
    public static Long getFunctionIdfromFileId(Long fileId) throws Exception {

        SelectQuery query = new SelectQueryImpl(new Table("Custom_Workflow"));
        query.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_ID"));

        query.setCriteria(ZCCriteria.get(Column.getColumn("Custom_Workflow", "FILE_ID"), fileId, 0));
        DataObject dobj = ZohoCreatorUtil.getPersistence().get(query);
        Row row = dobj.getRow("Custom_Workflow");
        return (Long) row.get("FUNCTION_ID");
    }

    private static void dropNamespace(Long namespaceId) throws DataAccessException {

        Criteria namespaceDelCrit = ZCCriteria.get(Column.getColumn("NameSpace", "NAMESPACE_ID"), namespaceId, 0);
        ZohoCreatorUtil.getPersistence().delete(namespaceDelCrit);
    }

    /**
     * Inserts a NameSpace row and returns the id read back from that row after the update.
     */
    private static Long createNamespace(String newNamespace) throws DataAccessException {
        DataObject namespaceDao = DataAccess.constructDataObject();
        Row namespaceRow = new Row("NameSpace");

        namespaceRow.set("NAMESPACE", newNamespace);
        namespaceDao.addRow(namespaceRow);
        ZohoCreatorUtil.getPersistence().update(namespaceDao);
        return (Long) namespaceRow.get("NAMESPACE_ID");
    }

    private static boolean isFunctionWithSameNameExists(ZCApplication zcApp, String newFunctionName, String newNamespace) throws Exception {
        Custom_Workflow functionRow = zcApp.getFunctionRow(newFunctionName, newNamespace);
        if (functionRow == null) {
            return false;
        }
        return true;
    }

    /**
     * "ns.fn" gives "fn" and "a.b.c" gives "b.c", since only the first dot separates.
     */
    private static String getFunctionName(String completeFunctionName) {
        int separatorIndex = completeFunctionName.indexOf(".");
        return separatorIndex != -1 ? completeFunctionName.substring(separatorIndex + 1) : completeFunctionName;
    }

    /**
     * "ns.fn" gives "ns"; without a dot the namespace is "".
     */
    private static String getNamespace(String completeFunctionName) {
        int separatorIndex = completeFunctionName.indexOf(".");
        return separatorIndex != -1 ? completeFunctionName.substring(0, separatorIndex) : "";
    }

    /**
     * Buckets a title length: above 200 gives 201, 101 to 200 gives 200, 51 to 100 gives 100, else
     * 50; e.g. 150 gives 200.
     */
    public static int checkTittleRange(int length) {
        return length > 200 ? 201 : length > 100 && length <= 200 ? 200 : length > 50 && length <= 100 ? 100 : 50;
    }

    /**
     * Buckets a message length: above 1200 gives 1201, then 1200, 500, 200, 100 and 50; e.g. 700
     * gives 1200 and 30 gives 50.
     */
    public static int checkMessageRange(int length) {
        return length > 1200 ? 1201 : length > 500 && length <= 1200 ? 1200 : length > 200 && length <= 500 ? 500 : length > 100 && length <= 200 ? 200 : length > 50 && length <= 100 ? 100 : 50;
    }

    public static String trimPushNotificationMessage(String message) {
        // A message over 500 characters becomes its first 496 plus "...", 499 in all.
        message = message.length() > 500 ? message.substring(0, 496) + "..." : message; //No I18N
        return message;
    }

    public static String trimPushNotificationTitle(String title) {
        // A title over 200 characters becomes its first 196 plus "...", 199 in all.
        title = title.length() > 200 ? title.substring(0, 196) + "..." : title; //No I18N
        return title;
    }

    public static String trimDelugePushNotificationMessage(String content) {
        // Over 250 characters becomes 247 plus "...", exactly 250.
        content = content.length() > 250 ? content.substring(0, 247) + "..." : content; //No I18N
        return content;
    }

    /**
     * Renames every type 2 and 10 workflow of the app to "ZCWF_HIDDEN_1", "_2" and so on, in the
     * order the rows come back, and writes only when at least one row was renamed.
     */
    public static void migrateHiddenLinkName(Long appID) throws Exception{
        
        SelectQuery wfQuery = new SelectQueryImpl(new Table("App_Workflows"));
        wfQuery.addSelectColumn(new Column("App_Workflows", "WORKFLOW_ID"));
        wfQuery.addSelectColumn(new Column("App_Workflows", "LINK_NAME"));
        wfQuery.addSelectColumn(new Column("App_Workflows", "TYPE"));
        Criteria cr = ZCCriteria.get(Column.getColumn("App_Workflows", "TYPE"), new Integer[]{2, 10}, 8);
        cr = cr.and(ZCCriteria.get(Column.getColumn("App_Workflows", "APPLICATION_ID"), appID, 0));
        wfQuery.setCriteria(cr);
        DataObject workflowDo = ZohoCreatorUtil.getPersistence().get(wfQuery);

        Iterator<Row> wfRows = workflowDo.getRows("App_Workflows");
        int counter = 1;
        while (wfRows.hasNext()) {
            Row wfRow = wfRows.next();
            wfRow.set("LINK_NAME", "ZCWF_HIDDEN_" + counter);
            counter++;
            workflowDo.updateRow(wfRow);
        }
        if (counter > 1) {
            ZohoCreatorUtil.getPersistence().update(workflowDo);
        }
    }

    /**
     * The application id is part of the criteria, so a workflow id from another app updates
     * nothing.
     */
    public static void workflowLinNameUpdate(Long appId, Long workflowID, String newWorkflowLinkName) throws Exception{

        Criteria cri = ZCCriteria.get(Column.getColumn("App_Workflows", "WORKFLOW_ID"), workflowID, 0);
        cri = cri.and(ZCCriteria.get(Column.getColumn("App_Workflows", "APPLICATION_ID"), appId, 0));

        UpdateQuery updateQuery = new UpdateQueryImpl("App_Workflows");
        updateQuery.setCriteria(cri);
        updateQuery.setUpdateColumn("LINK_NAME", newWorkflowLinkName);
        ZohoCreatorUtil.getPersistence().update(updateQuery);

    }

    /**
     * Collects the function ids and delegates to the list version.
     */
    public static HashMap<Integer, Object> getSortedFunctionsList(Iterator<com.zoho.creator.entitymodel.appcreator.Application_Functions> functionsIterator) throws DataAccessException {
        ArrayList functionIdList = new ArrayList<>();
        while (functionsIterator.hasNext()) {
            functionIdList.add(functionsIterator.next().getFunctionIdBean().getFunctionId());
        }
        return getSortedFunctionsList(functionIdList);
    }

    /**
     * Groups function ids by language, ordered by namespace and then name. The LinkedHashMap keeps
     * languages in the order they are first met in that sorted result.
     */
    public static HashMap<Integer, Object> getSortedFunctionsList(ArrayList functionIdList) throws DataAccessException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Custom_Workflow"));
        selectQuery.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_ID"));
        selectQuery.addSelectColumn(new Column("Custom_Workflow", "LANGUAGE"));
        selectQuery.addJoin(new Join(new Table("Custom_Workflow"),new Table("NameSpace"),new String[]{"NAMESPACE_ID"},new String[]{"NAMESPACE_ID"}, 1));
        selectQuery.addSortColumn(new SortColumn(new Column("NameSpace", "NAMESPACE"), Boolean.TRUE));
        selectQuery.addSortColumn(new SortColumn(new Column("Custom_Workflow", "FUNCTION_NAME"), Boolean.TRUE));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Custom_Workflow", "FUNCTION_ID"), functionIdList.toArray(), 8));

        DataObject dataObject = ZohoCreatorUtil.getPersistence().get(selectQuery);

        // Group function ids by language, keeping the namespace/name sort order
        Iterator<Row> customFunctionsIterator = dataObject.getRows("Custom_Workflow");
        HashMap<Integer, Object> applicationFunctionMap = new LinkedHashMap<Integer, Object>();
        while (customFunctionsIterator.hasNext()) {
            Row row = customFunctionsIterator.next();
            Long functionID = (Long) row.get("FUNCTION_ID");
            int language = (Integer) row.get("LANGUAGE");
            if (!applicationFunctionMap.containsKey(language)) {
                applicationFunctionMap.put(language, new ArrayList<>());
            }
            ((ArrayList) applicationFunctionMap.get(language)).add(functionID);
        }
        return applicationFunctionMap;
    }

    /**
     * Matches the builder pages for workflow edit, the workflow builder, approval workflows,
     * custom functions and blueprints, e.g. "/appbuilder/a/b/workflow/edit"; "." in each pattern
     * matches any characters, slashes included.
     */
    public static boolean isWorkflowBuilderModuleURI(String requestURI) {
        if(requestURI.matches("\\/appbuilder\\/.*\\/.*\\/workflow\\/edit")) {
            return Boolean.TRUE;
        }
        if(requestURI.matches("\\/appbuilder\\/.*\\/.*\\/workflowbuilder\\/.*\\/.*")) {
            return Boolean.TRUE;
        }
        if(requestURI.matches("\\/appbuilder\\/.*\\/.*\\/.*\\/approvalWorkFlow\\/.*") || requestURI.matches("\\/appbuilder\\/.*\\/.*\\/.*\\/approvalWorkFlow\\/.*\\/edit") || requestURI.matches("\\/appbuilder\\/.*\\/.*\\/.*\\/approvalWorkFlow\\/.*\\/connection\\/references")) {
            return Boolean.TRUE;
        }
        if(requestURI.matches("\\/appbuilder\\/.*\\/.*\\/customFunction\\/.*") || requestURI.matches("\\/appbuilder\\/.*\\/.*\\/customFunction\\/.*\\/edit") || requestURI.matches("\\/appbuilder\\/.*\\/.*\\/customFunction\\/.*\\/connection\\/references")) {
            return Boolean.TRUE;
        }
        if(requestURI.matches("\\/appbuilder\\/.*\\/.*\\/blueprint\\/.*") || requestURI.matches("\\/appbuilder\\/.*\\/.*\\/blueprint\\/.*\\/edit") || requestURI.matches("\\/appbuilder\\/.*\\/.*\\/blueprint\\/.*\\/connection\\/references")) {
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    /**
     * Only enabled form workflows lead to draft deletion.
     */
    public static void deleteDraftsForWorkflows(ZCWorkflows workflow) throws Exception {
        if (workflow.getType() == 1 && workflow.getStatus() == 1) {
            deleteDraftsWithoutStatusCheck(workflow);
        }
    }

    /**
     * For form workflows on forms supporting drafts: without v2 every such workflow clears the
     * form's drafts, with v2 only client-side sub-events do. Errors are logged with the workflow
     * id and rethrown.
     */
    public static void deleteDraftsWithoutStatusCheck(ZCWorkflows workflow) throws Exception {
        if (workflow.getType() == 1 && FormUtil.isDraftFeatureSupported(workflow.getFormId())) {
            try {
                if (!isWorkflowV2Enabled(workflow.getApplication()) || isV2DraftDeletionWorkflow(workflow.getEventType(), workflow.getSubEventType(),workflow.getFormId())) {
                    RecordDraftUtil.deleteAllDrafts(workflow.getFormId());
                }
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Exception occurred for workflow with workflowId ::: {0} :: eventType ::: {1} ::  ",new Object[]{workflow.getWorkflowId(),workflow.getEventType()});
                throw e;
            }
        }
    }

    public static boolean isV2DraftDeletionWorkflow(int eventType,int subEventType,Long formId) throws Exception {
        boolean isDraftDeleteWorkflow = Boolean.FALSE;
        try {
            // Create (1) or create-or-edit (4) events with sub-events 1, 2, 5, 7 or 8, the same
            // set isClientWorkflow accepts.
            if(FormUtil.isDraftFeatureSupported(formId) && (eventType == 1 || eventType == 4) && (subEventType == 1 || subEventType == 2 || subEventType == 5 || subEventType == 7 || subEventType == 8)) {
                isDraftDeleteWorkflow = Boolean.TRUE;
            }
            return isDraftDeleteWorkflow;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception occurred for workflow with formId ::: {0} :: eventType ::: {1} :: ",new Object[]{formId,eventType});
            throw e;
        }
    }

    /**
     * Bean version: a missing sub-event counts as 4. Drafts are cleared when the bean is enabled,
     * or when it is disabled and the stored status differs, i.e. the save disables an existing
     * workflow.
     */
    public static boolean isV2DraftDeletionWorkflow(FormWorkflowBean formWorkflowBean,Long formID) throws Exception {
        boolean isDraftDeleteWorkflow = false;
        boolean isStatusChange = false;
        int eventType = formWorkflowBean.getType();
        int subEventType = formWorkflowBean.getSubEventType() != null ? formWorkflowBean.getSubEventType():4;

        try {
            if(formWorkflowBean.getStatus() == 0 && formWorkflowBean.getWorkflowID() != null) {
                int oldStatus = getWorkflowStatus((Long)formWorkflowBean.getWorkflowID());
                if(oldStatus != formWorkflowBean.getStatus()) {
                    isStatusChange= true;
                }
            }
            if(formWorkflowBean.getStatus() == 1 || isStatusChange) {
                isDraftDeleteWorkflow = isV2DraftDeletionWorkflow(eventType,subEventType,formID);
            }
            return isDraftDeleteWorkflow;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception occurred for workflow with workflowId ::: {0} :: eventType ::: {1} :: ",new Object[]{formWorkflowBean.getWorkflowID(),eventType});
            throw e;
        }
    }

    /**
     * Returns -1 when no row exists; otherwise the second selected column, STATUS.
     */
    public static int getWorkflowStatus(Long workflowId) throws ZCLSQLException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Workflows"));
        selectQuery.addSelectColumn(new Column("App_Workflows", "WORKFLOW_ID"));
        selectQuery.addSelectColumn(new Column("App_Workflows", "STATUS"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("App_Workflows", "WORKFLOW_ID"), workflowId, 0));
        try {
            try (ZCDataSet ds = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
                if (!ds.next()) {
                    return (-1);
                }
                return (int) ds.getValue(2);
            }
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Counts a group's actions; errors are logged and rethrown.
     */
    public static int getActionsCount(Long groupId) throws Exception
    {
        int actionsCount = 0;

        SelectQuery dataQuery = new SelectQueryImpl(new Table("App_Workflow_Actions"));
        Column actionIdColumn = Column.getColumn("App_Workflow_Actions","ACTION_ID");
        dataQuery.addSelectColumn(actionIdColumn.count());
        dataQuery.setCriteria(new Criteria(Column.getColumn("App_Workflow_Actions","GROUP_ID"),groupId,0));

        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(dataQuery)) {
            while(dataSet.next())
            {
                actionsCount = (Integer)dataSet.getValue(1);
            }
        }
        catch (Exception exception)
        {
            LOGGER.log(Level.SEVERE, "Exception occurred while fetching action count for Group Id : {0}", new Object[]{groupId});
            throw exception;
        }

        return actionsCount;
    }

    /**
     * Builds the summary JSON for one workflow: names, status, type, event, creation and
     * modification dates in the application date format and time zone, modifier name, groups with
     * actions, and form names.
     */
    public static JSONObject getAppWorkflowDetails(ZCWorkflows workflow, Locale locale) throws Exception {

        JSONObject wfDetails = new JSONObject();

        ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
        String superAdminUserName = zcAccountUsers.getUserNameFromZuid(zcAccountUsers.getSuperAdminZuid());
        ZCForm form = workflow.getForm();

        wfDetails.put("workflowLinkName", workflow.getLinkName());
        wfDetails.put("workflowDispName", workflow.getDisplayName());

        wfDetails.put("status", workflow.getStatus());
        // The in-progress statuses 3 and 2 are reported as their targets, disabled 0 and enabled
        // 1.
        if(workflow.getStatus() == 3) {
            wfDetails.put("status", 0);
        }
        if(workflow.getStatus() == 2) {
            wfDetails.put("status", 1);
        }
        wfDetails.put("type", workflow.getType());
        wfDetails.put("eventType", workflow.getEventType());

        java.util.Date createdDate = workflow.getCreationDate();
        SimpleDateFormat sdf = new SimpleDateFormat(workflow.getApplication().getDateFormat());
        sdf.setTimeZone(TimeZone.getTimeZone(workflow.getApplication().getTimeZone()));
        // A missing creation date falls back to the current date.
        String formattedDate = sdf.format(new java.util.Date());
        ResourceBundle.getBundle("MessageResources", locale);
        if (createdDate != null) {
            formattedDate = sdf.format(createdDate);
        }
        wfDetails.put("createdon", formattedDate);

        Long modifiedDt = workflow.getModifiedDate();
        if (modifiedDt != null) {
            // The stored time is first rendered in the application zone as "dd-MMM-yyyy HH:mm:ss",
            // then parsed back in that zone and reformatted with the application date format.
            String modifiedDate = ZohoCreatorUtil.covertTimeZoneToDateTimeFormat(workflow.getApplication(), modifiedDt);
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
            dateFormat.setTimeZone(TimeZone.getTimeZone(workflow.getApplication().getTimeZone()));
            String dateFormatted = sdf.format(new java.util.Date());
            if (modifiedDate != null) {
                dateFormatted = sdf.format(dateFormat.parse(modifiedDate));
            }
            wfDetails.put("modifiedon", dateFormatted);
        } else {
            wfDetails.put("modifiedon", formattedDate);
        }

        Long userId = workflow.getModifiedBy();
        if (userId != null) {
            MyUsers myUserEntity = ZCAccountUsers.getInstance().getMyUserEntity(userId);
            wfDetails.put("modifiedby", myUserEntity.getUserName());
        } else {
            // With no modifier recorded, the super admin's user name is shown.
            wfDetails.put("modifiedby", superAdminUserName);
        }

        JSONObject responseObj = getGroupList(workflow);
        wfDetails.put("groupList", responseObj.get("groupList"));
        wfDetails.put("actionCount", responseObj.get("actionCount"));

        String formLinkName = isCustomWorkflow(workflow.getType()) ? "" : form.getLinkName();
        String formDispName = isCustomWorkflow(workflow.getType()) ? "" : form.getDisplayName();

        wfDetails.put("formDispName", IAMEncoder.encodeHTML(formDispName));
        wfDetails.put("formLinkName", formLinkName);

        return wfDetails;
    }

    /**
     * Builds each group's link name, criteria flag and text, and its actions with type and script
     * description; actionCount totals actions across all groups.
     */
    public static JSONObject getGroupList(ZCWorkflows workflow) throws Exception
    {
        JSONObject responseObj = new JSONObject();

        Iterator<App_Workflow_Groups> groups = workflow.getGroups();
        JSONArray groupsArray = new JSONArray();
        int actionCount = 0;

        while(groups.hasNext())
        {
            JSONObject groupObj = new JSONObject();
            App_Workflow_Groups group = groups.next();
            groupObj.put("groupLinkName", group.getLinkName());
            groupObj.put("hasCriteria", group.getCriteriaId() != null);

            if(group.getCriteriaId() != null)
            {
                groupObj.put("criteriaStr", ZohoCreatorUtil.getWorkflowString(group.getCriteriaId(), AppCreatorUtil.getOwnerZuid(), workflow.getApplication().getApplicationId(), false));
            }

            Iterator<App_Workflow_Actions> actions = workflow.getActions(group.getGroupId());
            JSONArray actionsArray = new JSONArray();

            while (actions.hasNext())
            {
                actionCount++;
                App_Workflow_Actions action = actions.next();
                Map<String, Object> actionMap = new HashMap<>();
                JSONObject actionObj = new JSONObject();
                actionMap.put("actionLinkName", action.getLinkName());
                actionMap.put("actionType", action.getType().toString());

                actionObj.put("actionLinkName", action.getLinkName());
                actionObj.put("actionType", action.getType().toString());

                actionMap.put("actionDesc", geneareateScirpt(workflow, action.getActionId()));
                actionObj.put("actionDesc", geneareateScirpt(workflow, action.getActionId()));

                actionsArray.put(actionObj);
            }
            groupObj.put("actionList", actionsArray);

            groupsArray.put(groupObj);
        }

        responseObj.put("groupList", groupsArray);
        responseObj.put("actionCount", actionCount);

        return responseObj;
    }

    /**
     * With feature 557 on, strips portal-generated addresses from the To, BCC, CC and Reply-To
     * lists in place, so these lists must allow removal.
     */
    public static void checkAndRemovePortalMobileEmails(Mail mail)
    {
        if(FeatureUtil.isFeatureEnabled(557))
        {
            removePortalGeneratedEmailAddresses(mail.getToAddress());
            removePortalGeneratedEmailAddresses(mail.getBCCAddress());
            removePortalGeneratedEmailAddresses(mail.getCCAddress());
            removePortalGeneratedEmailAddresses(mail.getReplyToAddress());
        }
    }

    /**
     * Removes through the iterator so the list can be edited while walking it; null or empty lists
     * are left alone.
     */
    public static void removePortalGeneratedEmailAddresses(List<String> emailAddresses)
    {
        if(emailAddresses != null && emailAddresses.size() > 0)
        {
            Iterator<String> emailAddressesItr = emailAddresses.iterator();
            while(emailAddressesItr.hasNext())
            {
                String email = emailAddressesItr.next();
                if(CommonUtil.isPortalGeneratedEmailId(email))
                {
                    emailAddressesItr.remove();
                }
            }
        }
    }

    /**
     * Finds a function id by name within the app; "Default", empty or null namespace means rows
     * without a namespace id. When a returned row's name equals functionName, the FUNCTION_ID of
     * the first Custom_Workflow row is returned; otherwise null.
     */
    public static Long getFunctionIdFromName(Long appId, String functionName, String namespace) throws DataAccessException {
        Long functionId = null;
        SelectQuery selectQuery =  new SelectQueryImpl(new Table("Custom_Workflow"));
        selectQuery.addJoin(new Join(new Table("Custom_Workflow"),new Table("Application_Functions"),new String[]{"FUNCTION_ID"},new String[]{"FUNCTION_ID"}, 2));
        selectQuery.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_ID"));
        selectQuery.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_NAME"));
        selectQuery.addSelectColumn(new Column("Application_Functions", "FUNCTION_ID"));
        selectQuery.addSelectColumn(new Column("Application_Functions", "APPLICATION_ID"));
        Criteria criteria = ZCCriteria.get( new Column("Custom_Workflow","FUNCTION_NAME"), functionName, 0);
        criteria = criteria.and(ZCCriteria.get( new Column("Application_Functions","APPLICATION_ID"), appId, 0));
        // Functions in the default namespace have no namespace id
        if(namespace != null && !namespace.isEmpty() && !namespace.equals("Default")){
            selectQuery.addJoin(new Join(new Table("Custom_Workflow"),new Table("NameSpace"),new String[]{"NAMESPACE_ID"},new String[]{"NAMESPACE_ID"}, 2));
            selectQuery.addSelectColumn(new Column("NameSpace","NAMESPACE_ID"));
            criteria = criteria.and(ZCCriteria.get( new Column("NameSpace","NAMESPACE"), namespace,0));
        } else {
            criteria = criteria.and(ZCCriteria.get(new Column("Custom_Workflow", "NAMESPACE_ID"), QueryConstants.NullComparators.IS_NULL));
        }
        selectQuery.setCriteria(criteria);
        DataObject dataObject = ZohoCreatorUtil.getPersistence().get(selectQuery);
        Iterator<Row> customWorkflowRows = dataObject.getRows("Custom_Workflow");
        while(customWorkflowRows.hasNext())
        {
            Row customWorkflowRow = customWorkflowRows.next();
            if(functionName.equals(customWorkflowRow.get("FUNCTION_NAME")))
            {
                functionId= ((Long)dataObject.getFirstRow("Custom_Workflow").get("FUNCTION_ID")).longValue();

            }
        }

        return functionId;

    }

    /**
     * Same lookup without any namespace filter, so a name used in several namespaces can match
     * more than one row.
     */
    public static Long getFunctionIdFromLinkName(Long appId, String functionName) throws DataAccessException {
        Long functionId = null;
        SelectQuery selectQuery =  new SelectQueryImpl(new Table("Custom_Workflow"));
        selectQuery.addJoin(new Join(new Table("Custom_Workflow"),new Table("Application_Functions"),new String[]{"FUNCTION_ID"},new String[]{"FUNCTION_ID"}, 2));
        selectQuery.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_ID"));
        selectQuery.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_NAME"));
        selectQuery.addSelectColumn(new Column("Application_Functions", "FUNCTION_ID"));
        selectQuery.addSelectColumn(new Column("Application_Functions", "APPLICATION_ID"));
        Criteria criteria = ZCCriteria.get( new Column("Custom_Workflow","FUNCTION_NAME"), functionName, 0);
        criteria = criteria.and(ZCCriteria.get( new Column("Application_Functions","APPLICATION_ID"), appId, 0));

        selectQuery.setCriteria(criteria);
        DataObject dataObject = ZohoCreatorUtil.getPersistence().get(selectQuery);
        Iterator<Row> customWorkflowRows = dataObject.getRows("Custom_Workflow");
        while(customWorkflowRows.hasNext())
        {
            Row customWorkflowRow = customWorkflowRows.next();
            if(functionName.equals(customWorkflowRow.get("FUNCTION_NAME")))
            {
                functionId= ((Long)dataObject.getFirstRow("Custom_Workflow").get("FUNCTION_ID")).longValue();

            }
        }

        return functionId;

    }

    /**
     * True for the nine component types listed, form through transition.
     */
    public static boolean isWorkflow(PackageConstants.CreatorComponentType creatorComponentType) {
        List worklflowCreatorComponentList = new ArrayList<PackageConstants.CreatorComponentType>(){{
            add(PackageConstants.CreatorComponentType.FORMWORKFLOW);
            add(PackageConstants.CreatorComponentType.SCHEDULE_WORKFLOW);
            add(PackageConstants.CreatorComponentType.APPROVAL_WORKFLOW);
            add(PackageConstants.CreatorComponentType.BLUEPRINT_WORKFLOW);
            add(PackageConstants.CreatorComponentType.BATCH_WORKFLOW);
            add(PackageConstants.CreatorComponentType.REPORT_WORKFLOW);
            add(PackageConstants.CreatorComponentType.PAYMENT_WORKFLOW);
            add(PackageConstants.CreatorComponentType.FUNCTION);
            add(PackageConstants.CreatorComponentType.TRANSITION);
        }};

        if(worklflowCreatorComponentList.contains(creatorComponentType)){
            return true;
        }
        return false;
    }

	/**
	 * True when an Approval row with that id exists; errors are logged and rethrown.
	 */
	public static boolean isApprovalPresent(Long approvalId) throws Exception {
		SelectQuery dataQuery = new SelectQueryImpl(new Table("Approval"));
		Column approvalIdColumn = Column.getColumn("Approval", "APPROVAL_ID");
		dataQuery.addSelectColumn(approvalIdColumn);
		dataQuery.setCriteria(new Criteria(approvalIdColumn, approvalId, 0));
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(dataQuery);) {
			if (dataSet.next()) {
				return true;
			}
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Exception occurred while checking if approval is present for Approval Id : {0}", new Object[] { approvalId });
			throw exception;
		}
		return false;
	}

	/**
	 * Among non-excluded apps, with APP_TYPE filtered against 4 and 6 and the property 567 value
	 * against "1", "true", "6" and "5" by comparator 9, returns true as soon as an app's property
	 * row is missing or holds "4".
	 */
	public static boolean verifyWfV2MigrationCompletion() throws Exception {
		boolean containsNonMigApps = false;
		SelectQuery webAppQry = new SelectQueryImpl(new Table("WebApplication"));
		webAppQry.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
		webAppQry.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
		webAppQry.addSelectColumn(new Column("Application_Properties", "APPLICATION_ID"));
		webAppQry.addSelectColumn(new Column("Application_Properties", "PROPERTY"));
		webAppQry.addSelectColumn(new Column("Application_Properties", "VALUE"));
		Join appPropJoin = new Join(new Table("WebApplication"), new Table("Application_Properties"),
			new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 1);
		webAppQry.addJoin(appPropJoin);
		Criteria webAppCri = AppCreatorUtil.filterAllExcludableAppsCriteria();
		webAppCri = webAppCri.and(ZCCriteria.get(new Column("WebApplication", "APP_TYPE"), new Integer[] {4, 6}, 9));
		Criteria wfV2PropCri = ZCCriteria.get(new Column("Application_Properties", "PROPERTY"), Integer.valueOf(567), 0);
		wfV2PropCri = wfV2PropCri.and(ZCCriteria.get(new Column("Application_Properties", "VALUE"), new String[] {"1", "true", "6", "5"}, 9));
		webAppQry.setCriteria(webAppCri.and(wfV2PropCri));
		DataObject webAppMigFailedDo = ZohoCreatorUtil.getPersistence().get(webAppQry);
		Iterator<Row> webAppRows = webAppMigFailedDo.getRows("WebApplication");
		while (webAppRows.hasNext()) {
			Row webAppRow = webAppRows.next();
			Row appPropRow = webAppMigFailedDo.getRow("Application_Properties", webAppRow);
			String appPropValue = null;
			if (appPropRow != null) {
				appPropValue = (String) appPropRow.get("VALUE");
			}
			if (appPropValue == null || "4".equals(appPropValue)) {
				containsNonMigApps = true;
				break;
			}
		}
		return containsNonMigApps;
	}

	/**
	 * Returns the creator component type for the workflow type passed as input param to this method.
	 * Throws an exception if an unsupported workflow type is passed.
	 * @param workflowType
	 * @return
	 * @throws Exception 
	 */
	public static PackageConstants.CreatorComponentType getWorkflowCreatorComponentType(Integer workflowType) throws Exception {
		
		PackageConstants.CreatorComponentType creatorComponentType=null;
		
		switch(workflowType) {
			case 1: case 8:
				creatorComponentType = PackageConstants.CreatorComponentType.FORMWORKFLOW;
				break;
			case 2:
				creatorComponentType = PackageConstants.CreatorComponentType.APPROVAL_WORKFLOW;
				break;
			case 3: case 4:
				creatorComponentType = PackageConstants.CreatorComponentType.SCHEDULE_WORKFLOW;
				break;
			case 5: case 6:
				creatorComponentType = PackageConstants.CreatorComponentType.REPORT_WORKFLOW;
				break;
			case 7:
				creatorComponentType = PackageConstants.CreatorComponentType.PAYMENT_WORKFLOW;
				break;
			case 10 : 
				creatorComponentType = PackageConstants.CreatorComponentType.BLUEPRINT_WORKFLOW;
				break;
			case 11 : case 12: case 13 :
				creatorComponentType = PackageConstants.CreatorComponentType.BATCH_WORKFLOW;
				break;
			default:
				throw new Exception("Unsupported workflow type passed.Passed Workflow Type value is  "+workflowType);		
		}
		return creatorComponentType;
	}

	/**
	 * Finds the batch process using this workflow in any of its four roles and registers each of
	 * its variables, with Deluge data type names, for saving.
	 */
	public static VariableStore getVariableStore(Long workflowid, String dateFormat) throws Exception {
		SelectQuery query = new SelectQueryImpl(new Table("Batch_Process_Workflow"));
		query.addSelectColumn(Column.getColumn("Batch_Process_Workflow", "BATCH_PROCESS_ID"));
		Criteria criteria = ZCCriteria.get(new Column("Batch_Process_Workflow", "INITIALIZATION_WORKFLOW_ID"), workflowid, 0);
		criteria = criteria.or(ZCCriteria.get(new Column("Batch_Process_Workflow", "EXECUTION_WORKFLOW_ID"), workflowid, 0));
		criteria = criteria.or(ZCCriteria.get(new Column("Batch_Process_Workflow", "FAILURE_WORKFLOW_ID"), workflowid, 0));
		criteria = criteria.or(ZCCriteria.get(new Column("Batch_Process_Workflow", "SUCCESS_WORKFLOW_ID"), workflowid, 0));
		query.setCriteria(criteria);
		DataObject dob = ZohoCreatorUtil.getPersistence().get(query);
		Row row = dob.getRow("Batch_Process_Workflow");
		ZCBatchProcess batchprocess = ZCBatchProcess.getInstance(row.getLong("BATCH_PROCESS_ID")); 
		BatchVariableStore variableStore = BatchVariableStore.getInstance();
		Iterator<Batch_Process_Variable> variableItr = batchprocess.getVariablesEntity();
		while (variableItr.hasNext()) {
			Batch_Process_Variable variable = variableItr.next();
			variableStore.addVariableForSave(null, variable.getVariableName(), variable.getVariableId(), BatchProcessUtil.DataType.fromIntValue(variable.getDataType()).getDelugeDataTypeAsString());
		}
		return variableStore;
	}

	/**
	 * Deletes the workflow only when no view action in its application refers to it; if the count
	 * query returns no row, references are assumed and nothing is deleted.
	 */
	public static void deleteWorkflowOnViewActionDeletion(Long workflowId) throws Exception {
		ZCWorkflows zcWorkflow = MetaManagerBeanImpl.getInstance().getWorkflow(workflowId);
		SelectQuery query = new SelectQueryImpl(new Table("Page_Component"));
		query.addJoin(new Join(new Table("Page_Component"), new Table("View_Actions"), new String[] {"PAGE_COMPONENT_ID"}, new String[] {"VIEW_ID"}, 2));
		Criteria criteria = ZCCriteria.get(new Column("Page_Component", "APPLICATION_ID"), zcWorkflow.getAppWorkflowsEntity().getApplicationId(), 0).and(ZCCriteria.get(new Column("View_Actions", "ACTION_ID"), workflowId, 0));
		query.setCriteria(criteria);
		Column column = Column.getColumn("Page_Component", "PAGE_COMPONENT_ID").count();
		column.setColumnAlias("REFERENCES_COUNT");
		query.addSelectColumn(column);
		boolean hasReferences = true;
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(query);) {
			if (dataSet.next()) {
				hasReferences = (Integer) dataSet.getValue("REFERENCES_COUNT") > 0;
			}
		}
		if (!hasReferences) {
			PopulationBeanImpl.getInstance().deleteWorkflow(zcWorkflow);
		}
	}

	/**
	 * Sub-events 1, 2, 5, 7 and 8 run on the client; a null argument fails when the switch unboxes
	 * it.
	 */
	public static boolean isClientWorkflow(Integer subEventType) {
		switch (subEventType) {
			case 1:
			case 2:
			case 5:
			case 7:
			case 8:
				return true;
		}
		return false;
	}

	/**
	 * Returns the first value of one column for a row matched by another column, or null when
	 * nothing matches.
	 */
	public static Object getValueFromDB(String tableName, String pkColumnNameToUseInCriteria, Object pkColumnValueToUseInCritiera, String columnNameOfRequiredValue) throws DataAccessException {

		Object value = null;
		SelectQuery selectQuery = new SelectQueryImpl(new Table(tableName));
		selectQuery.addSelectColumn(new Column(tableName, pkColumnNameToUseInCriteria));
		selectQuery.addSelectColumn(new Column(tableName, columnNameOfRequiredValue));

		selectQuery.setCriteria(ZCCriteria.get(new Column(tableName, pkColumnNameToUseInCriteria), pkColumnValueToUseInCritiera, 0));

		DataObject dataObject = PopulationUtil.getPersistence().get(selectQuery);
		if (dataObject != null && !dataObject.isEmpty()) {
			value = dataObject.getFirstValue(tableName, columnNameOfRequiredValue);
		}
		return value;
	}

	/**
	 * Returns the first value of pkColumnName where both columns equal their given values, or
	 * null.
	 */
	public static Object getValueFromDB(String tableName, String firstColumnNameToUseInCriteria, Object firstColumnValueToUseInCritiera, String secondColumnNameToUseInCriteria,
		Object secondColumnValueToUseInCritiera, String pkColumnName) throws DataAccessException {

		Object value = null;
		SelectQuery selectQuery = new SelectQueryImpl(new Table(tableName));
		selectQuery.addSelectColumn(new Column(tableName, pkColumnName));

		selectQuery.setCriteria(ZCCriteria.get(new Column(tableName, firstColumnNameToUseInCriteria), firstColumnValueToUseInCritiera, 0).and(ZCCriteria.get(
			new Column(tableName, secondColumnNameToUseInCriteria), secondColumnValueToUseInCritiera, 0)));

		DataObject dataObject = PopulationUtil.getPersistence().get(selectQuery);
		if (dataObject != null && !dataObject.isEmpty()) {
			value = dataObject.getFirstValue(tableName, pkColumnName);
		}
		return value;
	}

	/**
	 * True as soon as one workflow of the type has status 1.
	 */
	public static boolean hasActiveWorkflowsByType(Long appId, Integer type) throws Exception {
		ZCApplication zcapplication = MetaManagerBeanImpl.getInstance().getApplication(appId);
		Iterator<App_Workflows> appWorkflows = zcapplication.getWorkflowsFromType(type);
		while (appWorkflows.hasNext()) {
			App_Workflows workflowEntity = appWorkflows.next();
			if (workflowEntity.getStatus().intValue() == 1) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Builds approval history rows for a record, skipping submitted and pending entries. Each row
	 * holds the time in milliseconds, a relative day text, the time of day from "dd-MMM-yyyy
	 * HH:mm:ss" in the application zone, the user name ("Public" without a user), and a map with
	 * the approval details.
	 */
	public static LinkedList<List<Object>> getApprovalHistory(ZCForm form, Long recordLinkId) throws Exception {
		LinkedList<List<Object>> valueList = new LinkedList<List<Object>>();
		DateFormat defaultDateFormatter = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
		TimeZone timeZone = TimeZone.getTimeZone(form.getApplication().getTimeZone());
		defaultDateFormatter.setTimeZone(timeZone);
		List<ApprovalHistoryTable> approvalHistoryList = ApprovalValueObject.getInstance(form.getFormId(), recordLinkId).getApprovalHistory();
		for (ApprovalHistoryTable approvalHistory : approvalHistoryList) {
			if (approvalHistory.getAction().equals(ApprovalConstants.STATUS.SUBMITTED.getDisplayValue()) || approvalHistory.getAction().equals(ApprovalConstants.STATUS.PENDING.getDisplayValue())) {
				continue;
			}
			LinkedHashMap<String, Object> valueMap = new LinkedHashMap<String, Object>();
			JSONObject approvalJson = new JSONObject();
			approvalJson.put("APPROVAL_ID", approvalHistory.getApprovalId());
			approvalJson.put("COMMENTS", approvalHistory.getComment());
			approvalJson.put("ROLE", approvalHistory.getRoleId());
			approvalJson.put("USER_ID", approvalHistory.getUserId());
			approvalJson.put("ACTION", approvalHistory.getAction());
			approvalJson.put("ACTION_ICON", approvalHistory.getActionIcon());
			approvalJson.put("SUBMITTER_ID", approvalHistory.getSubmitter());
			valueMap.put("approval_element", approvalJson);
			LinkedList<Object> list = new LinkedList<Object>();
			java.util.Date recordedDate = new java.util.Date(approvalHistory.getTimeInMiliSec());
			list.add(recordedDate.getTime());
			list.add(RecordAuditUtil.getDayAgo(recordedDate, form.getApplication().getDateFormat(), timeZone));
			list.add(defaultDateFormatter.format(recordedDate).split(" ")[1]);
			String userName = "Public";
			if (approvalHistory.getUserId() != null) {
				MyUsers approvedUser = ZCAccountUsers.getInstance().getMyUserEntity(approvalHistory.getUserId());
				userName = approvedUser.getUserName();
			}
			list.add(userName);
			list.add(valueMap);
			valueList.add(list);
		}
		return valueList;
	}

	/**
	 * Drains the iterator into a new list, sequentially and in order; the iterator cannot be
	 * reused afterwards.
	 */
	public static <T> List<T> getListFromIterator(Iterator<T> iterator) {
		// Convert Iterator to Iterable
		Iterable<T> iterable = () -> iterator;
		// Convert Iterable to Stream and collect to List
		List<T> list = StreamSupport.stream(iterable.spliterator(), false).collect(Collectors.toList());
		return list;
	}

	public static boolean isWorkflowTransactionUnificationEnabled() {
		return FeatureUtil.isFeatureEnabled(553);
	}

	/**
	 * Logs the failure only while feature 553 is off.
	 */
	public static void printWorkflowFailureLogger(int workflowType) {
		if (!isWorkflowTransactionUnificationEnabled()) {
			LOGGER.log(Level.SEVERE, "Workflow execution failure. WorkflowType={0}, ScopeId={1}", new Object[] {workflowType, String.valueOf(AppCreatorUtil.getZohoSpaceId())});
		}
	}

	/**
	 * Returns the custom event of every type 4 workflow, in the order the application lists them.
	 */
	public static List<App_Workflow_Custom_Events> getCustomScheduless(ZCApplication zcApplication) throws Exception {
		Iterator<App_Workflows> appWorkflows = zcApplication.getWorkflowsFromType(4);
		List<App_Workflow_Custom_Events> customEvents = new ArrayList<App_Workflow_Custom_Events>();
		while (appWorkflows.hasNext()) {
			App_Workflows appWorkflow = appWorkflows.next();
			Long workflowId = appWorkflow.getWorkflowId();
			ZCWorkflows workflow = zcApplication.getWorkflow(workflowId);
			App_Workflow_Custom_Events customEvent = workflow.getCustomEventEntity();
			customEvents.add(customEvent);
		}
		return customEvents;
	}

	/**
	 * Link names of the application's type 4 workflows.
	 */
	public static List<String> getCustomSchedules(ZCApplication zcApplication) throws Exception {
		Iterator<App_Workflows> appWorkflows = zcApplication.getWorkflowsFromType(4);
		List<String> customEvents = new ArrayList<String>();

		while (appWorkflows.hasNext()) {
			App_Workflows app_workflow = appWorkflows.next();
			customEvents.add(app_workflow.getLinkName());

		}
		return customEvents;
	}

	/**
	 * Link names of the schedules listed for the form.
	 */
	public static List<String> getFormSchedules(ZCApplication zcApplication, ZCForm form) throws Exception {
		List<Long> scheduleIds = zcApplication.getSchedulesList(form.getFormId());
		List<String> formEvents = new ArrayList<String>();
		for (Long scheduleId : scheduleIds) {
			ZCWorkflows workflow = zcApplication.getWorkflow(scheduleId);
			formEvents.add(workflow.getLinkName());
		}
		return formEvents;
	}

	/**
	 * Formats with the JVM default time zone, since no zone is set on either formatter.
	 */
	public static JSONObject getDateAndTimeFromTimeStamp(Long dt) throws Exception {
		JSONObject result = new JSONObject();
		
		java.util.Date date = new java.util.Date(dt);
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

		result.put("eventDate", dateFormat.format(date));
		result.put("eventTime", timeFormat.format(date));
		return result;
	}

	/**
	 * Turns a signed day offset into direction, unit and count: 14 gives after, weeks and "2"; -3
	 * gives before, days and "-3". Zero reads as before and 0 weeks, and the count keeps its sign.
	 */
	public static JSONObject scheduleAdjustment(Integer ad) throws Exception {
		JSONObject result = new JSONObject();
		if (ad > 0) { 
			result.put("adjustment_on", "after");
		} else { 
			result.put("adjustment_on", "before");
		}
		if (ad % 7 == 0) { 
			result.put("adjustment_unit", "weeks");
			result.put("adjustment_count", String.valueOf(ad / 7));
		} else { 
			result.put("adjustment_unit", "days");
			result.put("adjustment_count", String.valueOf(ad));
		}
		return result;
	}

	/**
	 * Blank or missing values come back as null, so callers need only a null check.
	 */
	public static String optNonEmpty(JSONObject obj, String key) {
		String val = obj.optString(key, null);
		return (val != null && !val.isBlank()) ? val : null;
	}

	public static void setIfPresent(JSONObject obj, String key, Consumer<String> setter) {
		String val = optNonEmpty(obj, key);
		if (val != null) setter.accept(val);
	}

	/**
	 * Pulls the first "script_content" value out of the raw group_list text with a regex, rather
	 * than parsing JSON, and undoes the \n, \t and \" escapes. No match, or any error, gives "".
	 */
	public static String fetchScriptContent(JSONObject wfObj) {
		try {
			String groupList = wfObj.optString("group_list");
			if (groupList == null || groupList.isEmpty()) return "";

			Pattern pattern = Pattern.compile("\"script_content\"\\s*:\\s*\"(.*?)\"\\s*,\\s*\"type\"", Pattern.DOTALL);
			Matcher matcher = pattern.matcher(groupList);

			if (!matcher.find()) return "";

			return matcher.group(1)
				.replace("\\n", "\n")
				.replace("\\t", "\t")
				.replace("\\\"", "\"");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Writes a function header with an empty-bodied template: "<return type>
	 * [namespace.]name(<type> <name>, ...)", then a body holding the return-type string.
	 * Parameters are ordered by their numeric keys, and the indent is one space.
	 */
	public static String getEmptyFunctionDefinition(DelugeAppBean appBean, Long functionID) {
		String functionStr = "";
		String tab = " ";
		DelugeFunctionBean functionBean = (DelugeFunctionBean) appBean.getFunctionBeans().get(functionID);
		String returnType = "void";
		if (functionBean.getReturnType() != null) {
			returnType = functionBean.getReturnType().getDisplayName();
		}
		String functionName = functionBean.getNameSpace() != null && !functionBean.getNameSpace().isEmpty() ? functionBean.getNameSpace() + "." + functionBean.getFunctionName() : functionBean.getFunctionName();
		functionStr = functionStr + returnType + " " + functionName + "(";
		if (functionBean.getParams() != null) {
			Map<Integer, HashMap<String, String>> params = functionBean.getParams();
			List<Integer> sortedKeys = new ArrayList<>(params.keySet());
			Collections.sort(sortedKeys);
	        for (int i = 0; i < sortedKeys.size(); i++) {
	            HashMap<String, String> paramDetails = params.get(sortedKeys.get(i));
	            functionStr = functionStr + paramDetails.get("paramType") + " " + paramDetails.get("paramName");
	            functionStr = functionStr + (i != (params.size() - 1) ? ", " : "");
	        }
	    }
		
		functionStr = functionStr + ")"+"\n"+tab+"{"+"\n"+tab;
		functionStr = functionStr + (functionBean.getReturnType() != null ? functionBean.getReturnTypeString() : "");
		functionStr = functionStr + "\n"+tab+"}";
		return functionStr;
	}

	/**
	 * True when any non-excluded app of type 3, 4 or 6 has property 567 value "3", "2" or "4", or
	 * when such an app has no property 567 row at all.
	 */
	public static boolean isFormWfMigrationPending() throws Exception{

		boolean isMigScreenNeeded = false;
		SelectQuery webAppQry = new SelectQueryImpl(new Table("WebApplication"));
		webAppQry.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
		webAppQry.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
		webAppQry.addSelectColumn(new Column("Application_Properties", "APPLICATION_ID"));
		webAppQry.addSelectColumn(new Column("Application_Properties", "PROPERTY"));
		webAppQry.addSelectColumn(new Column("Application_Properties", "VALUE"));

		Join appPropJoin = new Join(new Table("WebApplication"),new Table("Application_Properties"),
									new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1);
		webAppQry.addJoin(appPropJoin);

		Criteria webAppCri = AppCreatorUtil.filterAllExcludableAppsCriteria();
		webAppCri = webAppCri.and(ZCCriteria.get(new Column("WebApplication","APP_TYPE"), new Integer[]{3,4,6}, 9));
		Criteria wfV2PropCri = ZCCriteria.get(new Column("Application_Properties","PROPERTY"), 567, 0);
		Criteria inProgressAppCri = wfV2PropCri.and(ZCCriteria.get(new Column("Application_Properties","VALUE"), new String[]{"3","2","4"}, 8));
		webAppQry.setCriteria(webAppCri.and(inProgressAppCri));
		DataObject webAppMigFailedDo = ZohoCreatorUtil.getPersistence().get(webAppQry);
		isMigScreenNeeded = !webAppMigFailedDo.isEmpty();
		if(!isMigScreenNeeded)
		{
			webAppQry.setCriteria(webAppCri);
			DataObject webAppMigPendingDo = ZohoCreatorUtil.getPersistence().get(webAppQry);
			Iterator<Row> webAppRows = webAppMigPendingDo.getRows("WebApplication");
			while(webAppRows.hasNext())
			{
				Row webAppRow = webAppRows.next();
				Long appId = (Long)webAppRow.get("APPLICATION_ID");
				Criteria pendingAppCri = wfV2PropCri.and(ZCCriteria.get(new Column("Application_Properties","APPLICATION_ID"),appId,0));
				// The row is looked up by property and app id inside the joined result, so an app
				// whose join brought no property 567 row is found as pending.
				Row appPropRow = webAppMigPendingDo.getRow("Application_Properties",pendingAppCri);
				if(appPropRow == null)
				{
					return true;
				}
			}
		}
		return isMigScreenNeeded;
	}

	/**
	 * Sends the push notification of a form/view record to the user's devices: to the user's
	 * creator app, or with isForIndividualApp to the given standalone app. Returns the user id
	 * when the message went out, else null.
	 */
	public static Long pushNotificationToDevice(BaseContext baseContext, MyUsers user, ZCForm form, Long viewId, String message, long recordId, String source, java.util.UUID uuid, com.zoho.creator.metaobject.ZCAppResource resource, String title, int pnType, boolean isForIndividualApp, String uniqueAppId) throws Exception
	{
		String zuid = String.valueOf(user.getZuid());
		String sharedBy = baseContext.getSharedBy();
		JSONObject additionalInfo = new JSONObject();
		additionalInfo.put("scope_id", sharedBy);
		if(form != null)
		{
			additionalInfo.put("app_id", form.getApplicationId());
			additionalInfo.put("form_id", form.getFormId());
		}
		if(viewId != null)
		{
			additionalInfo.put("view_id", viewId);
		}
		additionalInfo.put("record_id", recordId);
		boolean sent;
		// The standalone-app path sends with the record's ids as extra data and counts as sent
		// without a result; the default path reports what sendMessage returns.
		if(isForIndividualApp)
		{
			PushNotificationUtil.sendPushNotification(zuid, uuid, title, message, additionalInfo, uniqueAppId, sharedBy, 1);
			sent = true;
		}
		else
		{
			sent = PushNotificationUtil.sendMessage(zuid, message, uuid, sharedBy, title, pnType);
		}
		LOGGER.log(Level.INFO, "{0} : push notification {1} for user {2} sent : {3}", new Object[]{source, uuid, zuid, sent});
		return sent ? user.getUserId() : null;
	}

	/**
	 * Writes the new name of a function (renamed or marked deleted by a package install) to its
	 * Custom_Workflow row.
	 */
	public static void updateFunctionNameForADLM(Long functionId, String functionName) throws Exception
	{
		UpdateQuery updateQuery = new UpdateQueryImpl("Custom_Workflow");
		updateQuery.setCriteria(ZCCriteria.get(new Column("Custom_Workflow", "FUNCTION_ID"), functionId, 0));
		updateQuery.setUpdateColumn("FUNCTION_NAME", functionName);
		ZohoCreatorUtil.getPersistence().update(updateQuery);
	}

        /**
         * Sending mail is allowed once the app owner's email is confirmed.
         */
        public static boolean isSendmailAllowed()
        {
                return CreatorIAMUtil.isEmailConfirmed(AppCreatorUtil.getOwnerZuid());
        }

        /**
         * Checks that a sender address may be used and throws PopulateException when it may not.
         * Verified sender addresses pass. The owner's address needs a confirmed email, with a
         * different message for the owner and for others. The login user's address, literal or as
         * the login-user live variable, is checked only at execute time; the admin live variable
         * always needs the owner confirmed. Email and type 4 form fields pass.
         */
        public static void validateFromEmailAddress(com.zoho.creator.edit.form.deluge.DelugeFormBean formBean,String emailID,boolean isExecute,int lineNo) throws Exception
        {
                boolean isValidMail = false;
                
                if(emailID.startsWith("${")){
                        // "${Email}" is unwrapped to "Email" before the checks.
                        emailID = emailID.substring(2,emailID.lastIndexOf("}"));
                }
                if(CreatorIAMUtil.isValidEmail(emailID)) {
                        if(com.zoho.creator.operation.emailmanagement.SenderEmailProcessor.getInstance().isVerifiedSenderEmail(emailID)) {
                                isValidMail = true;
                        }
                        else {
                                // A valid address that is not a verified sender is accepted only
                                // when it is the owner's or the login user's; any other leaves
                                // isValidMail false and fails at the end.
                                if(emailID.equals(AppCreatorUtil.getEmailFromZuid(AppCreatorUtil.getOwnerZuid()))) {
                                        if(CreatorIAMUtil.isEmailConfirmed(emailID) == false) {
                                                if(AppCreatorUtil.getLoginUserZuid().equals(AppCreatorUtil.getOwnerZuid())) {
                                                        throw new com.zoho.workengine.parser.exception.PopulateException("sendmailtaskverificationerror");
                                                }
                                                throw new com.zoho.workengine.parser.exception.PopulateException("sendmailtaskverificationerrordev");
                                        }
                                        isValidMail = true;
                                }
                                else if(emailID.equals(AppCreatorUtil.getLoginUserEmail())) {
                                        if(isExecute) {
                                                if(CreatorIAMUtil.isEmailConfirmed(Long.parseLong(AppCreatorUtil.getLoginUserZuid())) == false) {
                                                        throw new com.zoho.workengine.parser.exception.PopulateException("unverifiedFromAddress",lineNo);
                                                }
                                                else {
                                                        isValidMail = true;
                                                }
                                        }else{
                                                isValidMail = true;
                                        }
                                }
                        }
                }
                else if(emailID.equals("zoho.loginuserid")) {
                        if(isExecute) {
                                if(CreatorIAMUtil.isEmailConfirmed(Long.parseLong(AppCreatorUtil.getLoginUserZuid())) == false) {
                                        throw new com.zoho.workengine.parser.exception.PopulateException("unverifiedFromAddress",lineNo);
                                }
                                else {
                                        isValidMail = true;
                                }
                        }else{
                                isValidMail = true;
                        }
                }
                else if(emailID.equals("zoho.adminuserid")) {
                        if(CreatorIAMUtil.isEmailConfirmed(AppCreatorUtil.getOwnerZuid()) == false) {
                                throw new com.zoho.workengine.parser.exception.PopulateException("unverifiedFromAddress",lineNo);
                        }
                        else {
                                isValidMail = true;
                        }
                }
                else if(formBean != null && formBean.hasFormComponent(emailID) && (formBean.getFormComponentBean(emailID).getComponentType().intValue() == 1 || formBean.getFormComponentBean(emailID).getComponentType().intValue() == 4)){
                        isValidMail = true;
                }
                if(!isValidMail) {
                        throw new com.zoho.workengine.parser.exception.PopulateException("unverifiedFromAddress",lineNo);
                }
        }
}
