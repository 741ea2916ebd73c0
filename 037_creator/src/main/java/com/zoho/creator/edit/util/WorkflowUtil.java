/*
 * Collects static helpers that the workflow editor and runtime share. They turn form metadata and
 * record values into template and script variables, classify workflows and script types, and check
 * record permissions and from-addresses. They also resolve the values that data-access actions
 * write, build field lists for the editor, and drive schedule, migration and function-packaging
 * jobs. Lookup tables are built once in the static initializer and translate between event codes,
 * sub-event names, client task codes and script types, so several methods agree on the same
 * numbers. Application property 567 holds the workflow-v2 migration state:
 * startWorkflowV2Migration writes "2", createFormWfMigrationJob moves one app to "3", and the read
 * helpers test it.
 */
package com.zoho.creator.edit.util;
import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.schedule.ConfigureSchedules;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Custom_Events;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Form_Events;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.instance.ZCFormField.ComponentType;
import com.zoho.creator.metaobject.ZCWorkflows;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;
import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.join.JoinDetail;
import com.adventnet.workengine.join.JoinUtil;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.module.manager.ModuleManager;
import com.zoho.creator.iengine.query.ServiceModuleQuery;
import com.zoho.creator.ipaas.creatorutil.ModuleQueryUtil;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.deluge.execute.EvalExpression;
import com.zoho.deluge.execute.ExecutionReferencer;
import org.apache.commons.lang.StringEscapeUtils;
import org.json.JSONArray;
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
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Action_Fields;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Groups;
import com.zoho.creator.entitymodel.appcreator.ButtonFileAction;
import com.zoho.creator.scheduler.system.SystemScheduler;
import java.sql.Connection;
import java.util.StringTokenizer;
import org.apache.commons.lang.text.StrSubstitutor;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.bean.workflow.FormWorkflowBean;
import com.zoho.creator.chain.workflow.context.WorkflowContext;
import com.zoho.creator.deluge.external.WorkFlowInfoImpl;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import java.text.DateFormat;
import java.util.HashSet;
import java.util.ResourceBundle;
import java.util.Set;
import com.adventnet.appcreator.applogs.AppLogsEnums;
import com.zoho.creator.ar.ARUtil;
import com.zoho.creator.deluge.util.ComponentUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Group;
import com.zoho.creator.entitymodel.appcreator.Form_Url_Field;
import com.zoho.creator.form.util.FormFieldMetaUtil;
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
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.persistence.DataAccess;
import com.zoho.creator.approval.ApprovalUtil;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.home.dashboard.ApplicationInfo;
import com.zoho.creator.home.dashboard.DashboardApps;
import com.zoho.creator.packages.v2.notificationproxy.NotificationProxySource;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.workengine.parser.exception.PopulateException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.ds.query.QueryConstructionException;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Events;
import com.zoho.creator.entitymodel.appcreator.Application_Functions;
import com.zoho.creator.entitymodel.appcreator.Custom_Workflow;
import com.zoho.creator.environment.metaobject.NotificationProxyMeta;
import com.zoho.creator.iengine.constants.APIConstants;
import com.zoho.creator.iengine.dto.zohocloud.ZCloudFunctionInfo;
import com.zoho.creator.ipaas.processor.zohocloud.ZohoCloudProcessor;
import com.zoho.creator.packages.v2.util.DependencyHolder;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;
import java.io.InputStream;
import java.sql.SQLException;
import com.zoho.creator.deluge.exception.ApplicationException;

/**
 * Holds no instance state; the only shared state is the static lookup tables below, which the
 * static initializer fills and then swaps for read-only views.
 */
public class WorkflowUtil
{
	private static final Logger LOGGER= Logger.getLogger(WorkflowUtil.class.getName());
	/**
	 * Names of runtime expressions that getResolvedValues_for_DataAccess evaluates instead of
	 * matching them against base-form fields; the check uses contains, so the text must equal one
	 * entry exactly, case included.
	 */
	public static List<String> liveVariables = new ArrayList<>();
	/**
	 * Action type codes filled in the static initializer; like the other tables it becomes an
	 * unmodifiable view, so add or put after class loading throws UnsupportedOperationException.
	 */
	public static List<Integer> c5SpecificActions = new ArrayList<>();
	/**
	 * Task codes handled on the client; it holds the same nine codes that key taskVsFunctionName,
	 * so any code found here also has a function name there.
	 */
	public static List<Integer> clientTasks = new ArrayList<>();
	/**
	 * Keyed by "eventType_subEventType", with "_0" appended when a subform component is involved;
	 * getScriptType builds such keys and reads the script type. For example, a workflow with event
	 * type 4, sub-event 5 and a subform component gives "4_5_0", which maps to 21.
	 */
	public static Map<String, Integer> eventVsScriptType = new HashMap<>();
	/**
	 * Maps each client task code to the function name for that task; the inline notes in the
	 * static initializer name the same pairs.
	 */
	public static Map<Integer, String> taskVsFunctionName = new HashMap<>();
	/**
	 * Maps lower-case sub-event names to sub-event numbers; "automation" and "fieldrules" share 1,
	 * and "onclick" takes its number from DelugeUtil.CustomProcessWorkflowType rather than from a
	 * literal.
	 */
	public static Map<String, Integer> subEventVsType = new HashMap<>();
	
	/**
	 * Holds the same page size that getRecordIdList uses as a literal when it reads record ids in
	 * chunks.
	 */
	public static final int SCHEDULE_FETCH_RANGE = 10000;
	public static final int SCHEDULE_CREATION_PER_SECOND = 120;

	/**
	 * Workflow status codes. The in-progress values 2, 3 and 5 are what updateEventProgressStatus
	 * writes, and enableDisableScheduleWFs settles 2 to WORKFLOW_ENABLED and 3 to
	 * WORKFLOW_DISABLED.
	 */
	public static final int WORKFLOW_DISABLED = 0;
	public static final int WORKFLOW_ENABLED = 1;
	public static final int ENABLED_STATUS_IN_PROGRESS = 2;
	public static final int DISABLED_STATUS_IN_PROGRESS = 3;
	public static final int DELETE_STATUS_IN_PROGRESS = 5;
	/**
	 * Equals 1800, the same number scheduleEventConfigJob passes to setTxnTimeOut.
	 */
	public static final int SCHEDULE_TRANSACTION_TIMEOUT = 30 * 60;

	public static final int WORKFLOW_CREATE = 1;
	public static final int WORKFLOW_UPDATE = 2;
	public static final int WORKFLOW_DELETE = 3;
	public static final int WORKFLOW_STATUS_UPDATE = 4;

	/**
	 * Numbered like the actionType of the first six WFType constants, so getWFType(ONUSER_INPUT)
	 * returns WFType.ONUSER_INPUT.
	 */
	public static final int ONLOAD_ADD = 1;
	public static final int ONLOAD_EDIT = 2;
	public static final int ONUSER_INPUT = 3;
	public static final int ONADD_ROW = 4;
	public static final int ONDELETE_ROW = 5;
	public static final int ONUSER_INPUT_SUBFORM = 6;

	/**
	 * State labels; getWorkflowState returns the same strings for the form, schedule, button,
	 * payment and default cases, and APPROVAL_WF is not one of its results.
	 */
	public static final String FORM_WF = "FormWf";
	public static final String APPROVAL_WF = "ApprovalWf";
	public static final String SCHEDULE_WF = "ScheduledWf";
	public static final String BUTTON_WF = "ButtonWf";
	public static final String PAYMENT_WF = "PaymentWf";
	public static final String CUSTOM_FUNCTIONS = "CustomFunction";
	public static final String NEW_DELUGE_VERSION_DATE = "29-Feb-2020";
	
	/**
	 * Used with matches(), so the whole token must fit: a local part of letters, digits and . _ %
	 * + -, an @, a domain of letters, digits, dots and hyphens, then a dot and a final label of 2
	 * to 6 letters. CASE_INSENSITIVE lets upper and lower case pass alike.
	 */
	private static final Pattern VALID_EMAIL_ADDRESS_REGEX = Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$", Pattern.CASE_INSENSITIVE);
	/**
	 * Recognises a ${...} placeholder; validateEmails uses matches(), so a token passes only when
	 * the whole token starts with ${ and ends with }.
	 */
	private static final Pattern CREATOR_PATTERN = Pattern.compile("\\$\\{(.*?)\\}",Pattern.CASE_INSENSITIVE);  
	
	/**
	 * An opening tag: a word name followed by zero or more attributes whose values may be
	 * double-quoted, single-quoted or bare. Together with TAG_END it forms the paired-tag branch
	 * of HTML_PATTERN.
	 */
	private final static String TAG_START = "\\<\\w+((\\s+\\w+(\\s*\\=\\s*(?:\".*?\"|'.*?'|[^'\"\\>\\s]+))?)+\\s*|\\s*)\\>"; //NO I18N
	private final static String TAG_END = "\\</\\w+\\>"; //NO I18N
    /**
     * A self-closing tag with the same attribute grammar as TAG_START, ending in />. This branch
     * lets a lone "<br/>" count as HTML, while a lone "<br>" does not, since the paired branch
     * needs a closing tag.
     */
    private final static String TAG_SELF_CLOSING = "\\<\\w+((\\s+\\w+(\\s*\\=\\s*(?:\".*?\"|'.*?'|[^'\"\\>\\s]+))?)+\\s*|\\s*)/\\>"; //NO I18N
    private final static String HTML_ENTITY = "&[a-zA-Z][a-zA-Z0-9]+;"; //NO I18N
    /**
     * DOTALL with a greedy ".*" spans from the first opening tag to the last closing tag across
     * lines. Entities need a letter and then at least one more letter or digit, so "&lt;" matches
     * but numeric forms like "&#39;" do not.
     */
    private final static Pattern HTML_PATTERN = Pattern.compile("("+TAG_START+".*"+TAG_END+")|("+TAG_SELF_CLOSING+")|("+HTML_ENTITY+")",Pattern.DOTALL); //NO I18N
	
	
	/**
	 * Fills each lookup table once, then reassigns the field to an unmodifiable view, so later
	 * code can read the tables but any write throws UnsupportedOperationException.
	 */
	static 
	{
		liveVariables.add("zoho.loginuser");
		liveVariables.add("zoho.loginuserid");
		liveVariables.add("zoho.currenttime");
		liveVariables.add("zoho.currentdate");
		liveVariables = Collections.unmodifiableList(liveVariables);
		
		c5SpecificActions.add(16);
		c5SpecificActions.add(17);
		c5SpecificActions.add(20);
		c5SpecificActions.add(21);
		c5SpecificActions.add(22);
		c5SpecificActions = Collections.unmodifiableList(c5SpecificActions);
		
		clientTasks.add(1); //hide
		clientTasks.add(4); //show
		clientTasks.add(3); //enable
		clientTasks.add(2); //disable
		clientTasks.add(9); //hideaddrow
		clientTasks.add(10); //showaddrow
		clientTasks.add(11); //hidedeleterow
		clientTasks.add(12); //showdeleterow
		clientTasks.add(14); //setvariable
		clientTasks = Collections.unmodifiableList(clientTasks);
		
		// Event types 1, 2 and 4 each get keys for sub-events 2, 3, 4, 5, 7 and 8 (numbered as in
		// subEventVsType) plus a "_5_0" subform user-input key; event 2 also has "2_6", and event
		// 3 has only "3_3" and "3_4".
		eventVsScriptType.put("1_2", 3);
	    eventVsScriptType.put("1_3", 1);
	    eventVsScriptType.put("1_4", 2);
	    eventVsScriptType.put("1_5", 31);
	    eventVsScriptType.put("1_5_0", 32);
	    eventVsScriptType.put("1_7", 33);
	    eventVsScriptType.put("1_8", 34);
	    eventVsScriptType.put("2_2", 14);
	    eventVsScriptType.put("2_3", 12);
	    eventVsScriptType.put("2_4", 13);
	    eventVsScriptType.put("2_5", 41);
	    eventVsScriptType.put("2_5_0", 42);
	    eventVsScriptType.put("2_6", 10);
	    eventVsScriptType.put("2_7", 43);
	    eventVsScriptType.put("2_8", 44);
	    eventVsScriptType.put("3_3", 15);
	    eventVsScriptType.put("3_4", 16);
	    eventVsScriptType.put("4_2", 7);
	    eventVsScriptType.put("4_3", 5);
	    eventVsScriptType.put("4_4", 6);
	    eventVsScriptType.put("4_5", 11);
	    eventVsScriptType.put("4_5_0", 21);
	    eventVsScriptType.put("4_7", 23);
	    eventVsScriptType.put("4_8", 24);
		eventVsScriptType = Collections.unmodifiableMap(eventVsScriptType);
		
		taskVsFunctionName.put(1, "hide");
		taskVsFunctionName.put(4, "show");
		taskVsFunctionName.put(3, "enable");
		taskVsFunctionName.put(2, "disable");
		taskVsFunctionName.put(10, "showaddrow");
		taskVsFunctionName.put(9, "hideaddrow");
		taskVsFunctionName.put(12, "showdeleterow");
		taskVsFunctionName.put(11, "hidedeleterow");
		taskVsFunctionName.put(14, "setvariable");
		taskVsFunctionName = Collections.unmodifiableMap(taskVsFunctionName);
		
		// The numbers match the sub-event part of eventVsScriptType keys and the results of
		// getSubEventForCustomProcessType; for example, onsuccess 4 pairs with key "1_4".
		subEventVsType.put("automation", 1);
		subEventVsType.put("fieldrules", 1);
		subEventVsType.put("onload", 2);
		subEventVsType.put("onvalidate", 3);
		subEventVsType.put("onsuccess", 4);
		subEventVsType.put("onuserinput", 5);
		subEventVsType.put("onupdate", 6);
		subEventVsType.put("onaddrow", 7);
		subEventVsType.put("onclick", DelugeUtil.CustomProcessWorkflowType.CUSTOM_WORKFLOW.workflowType);
		subEventVsType.put("ondeleterow", 8);
		subEventVsType = Collections.unmodifiableMap(subEventVsType);
		
	}
	
	/**
	 * Map keys for the rows built by getAccordianWorkflowList, which writes the same literals:
	 * WFName, WFLinkName, type, eventType, subEventType, fieldName, subFieldName, buttonName,
	 * eventDate and eventTime.
	 */
	public static final String FORM_WORKFLOW = "Form_Workflow";
	public static final String APPROVAL = "Approval";
	public static final String SCHEDULE = "Schedule";
	public static final String PAYMENT = "Payment";
	public static final String REPORT_WORKFLOW = "Report_Workflow";
	public static final String FUNCTION = "Function";	
	public static final String WF_NAME = "WFName";
	public static final String WF_LINK_NAME = "WFLinkName";
	public static final String FORM_NAME = "formName";
	public static final String FORM_LINK_NAME = "formLinkName";
	public static final String FIELD_NAME = "fieldName";
	public static final String FIELD_LINK_NAME = "fieldLinkName";
	public static final String TYPE = "type";
	public static final String EVENT_TYPE = "eventType";
	public static final String SUB_EVENT_TYPE = "subEventType";
	public static final String SUB_FIELD_NAME = "subFieldName";
	public static final String SUB_FIELD_LINK_NAME = "subFieldLinkName";
	public static final String BUTTON_NAME = "buttonName";
	public static final String BUTTON_LINK_NAME = "buttonLinkName";
	public static final String EVENT_DATE = "eventDate";
	public static final String EVENT_TIME = "eventTime";
	/**
	 * Prefix for generated hidden workflow link names; generateNewHiddenWFLinkName,
	 * getHiddenWFList and migrateHiddenLinkName use the same text as literals.
	 */
	public static final String HIDDENWF_LINKNAME = "ZCWF_HIDDEN_";
	/**
	 * Service call strings; getIntegWorkflowConfig writes the same four literals into serviceUrl,
	 * choosing by the service name.
	 */
	public static final String CRMINTEGWF_SERVICEURL = "zoho.crm.createRecord";
	public static final String RECURITINTEGWF_SERVICEURL = "zoho.recruit.addRecord";
	public static final String QUICKBOOKSINTEGWF_SERVICEURL = "intuit.quickbooks.create";
	public static final String SALESFORCEINTEGWF_SERVICEURL = "salesforce.sales.create";
	
	/**
	 * Pairs an action type with an event type. For the form-event constants, the event type equals
	 * the script type that eventVsScriptType gives for the matching key: ONLOAD_ADD's 3 is "1_2",
	 * ONLOAD_EDIT's 14 is "2_2", ONUSER_INPUT_SUBFORM's 21 is "4_5_0" and ONLOAD_CREATE_AND_EDIT's
	 * 7 is "4_2".
	 */
	public enum WFType
	{
		ONLOAD_ADD(1,3),
	    ONLOAD_EDIT(2,14),
	    ONUSER_INPUT(3,11),
	    ONADD_ROW(4,23),
	    ONDELETE_ROW(5,24),
	    ONUSER_INPUT_SUBFORM(6,21),
	    ON_CREATE_ONUSERINPUT(9,31),
	    ON_CREATE_SUBFORM_ONUSERINPUT(10,32),
	    ON_CREATE_ONADD_ROW(11,33),
	    ON_CREATE_ONDELETE_ROW(12,34),
	    ON_EDIT_ONUSERINPUT(13, 41),
		ON_EDIT_SUBFORM_ONUSERINPURT(14, 42),
		ON_EDIT_ONADD_ROW(15, 43),
		ON_EDIT_ONDELETE_ROW(16, 44),
		ONLOAD_CREATE_AND_EDIT(18,7),
	    FORMULA(7, 1000),
	    BUTTON_CLICK(8, 51),
	    USER_DEFINED_FUNCTION(0, 0),
	    CUSTOM_PROCESS_ACTIONS(101, 101),
	    CUSTOM_PROCESS_FUNCTION(100, 100),
	    CUSTOM_PROCESS(17, 17);
		
		private WFType(int actionType, int eventType) 
		{
			this.actionType = actionType;
			this.eventType = eventType;
		}
		
		private int actionType;
		private int eventType;
		
		/**
		 * Returns the int boxed as Integer, so two results compared with == are compared as
		 * objects; getWFType unboxes with intValue() before comparing.
		 */
		public Integer getActionType() 
		{
			return actionType;
		}
		
		public Integer getEventType()
		{
			return eventType;
		}
		
		/**
		 * Scans values() in declaration order and returns the first constant whose action type
		 * equals the argument. All action types are distinct, so at most one matches, and an
		 * unknown type such as 19 returns null. Example: 8 returns BUTTON_CLICK.
		 */
		public static WFType  getWFType(int actionType) 
		{
			for (WFType wftype : values())
			{
				if(wftype.getActionType().intValue() == actionType) 
				{
					return wftype;
				}
			}
			return null;
		}
	}
	
	/**
	 * Builds the variable table used to fill workflow templates. Each form field's value is looked
	 * up by label name, with absent labels giving "", and non-empty values are reshaped by
	 * component type. The result is stored under the label or, for composite components, under
	 * getFieldName; composite parts are also stored as "label.part" and as bare "part". Afterwards
	 * the zoho.* variables and System.currentdate and System.currenttime in the app's time zone
	 * are added. Values in workflowTemplateVars must be non-null, since value.toString() is called
	 * on each.
	 */
	public static Hashtable getWorkflowTemplateVars(Map workflowTemplateVars,ZCForm form,BaseContext baseContext,String appName) throws Exception
	{
		Hashtable newWorkflowTempVars = new Hashtable();
		Iterator<ZCFormField> formFieldsItr = form.getFormFields();
		while (formFieldsItr.hasNext())
		{
			ZCFormField formField = formFieldsItr.next();
			String labelName = formField.getLabelName();
			Object value = workflowTemplateVars.containsKey(labelName)?workflowTemplateVars.get(labelName):"";
			// Empty values skip all conversion but still reach the store step below, so each field
			// gets an entry unless its key is already taken.
			if(StringUtils.isNotEmpty(value.toString()))
			{
				if(value instanceof CompositeData)
				{
					// 34 is the location component type
					List currentFields = formField.isOldSystemLocationField()?ZohoCreatorUtil.CompositeDetails.getColumnNamesList(34, false, true):ZohoCreatorUtil.CompositeDetails.getColumnNamesList(formField.getComponentType().getIntValue(), true, true);
					// Parts of a type-34 component are joined with a comma, all other composites
					// with a space.
					String separator = formField.getComponentType().getIntValue() == 34?",":" ";
					// Maps each grouped sub-field's column name to its label name. The loop below
					// uses it to turn column names from currentFields into the labels that key the
					// CompositeData record map and name the stored parts.
					Map<String,String>columNameVsLabelName = new HashMap<String,String>();
					SortedMap<Integer, ZCFormField> compositeGroupFields = formField.getCompositeGroupFields();
					Iterator<Integer> keys = compositeGroupFields.keySet().iterator();
					while(keys.hasNext())
					{
						ZCFormField groupField = compositeGroupFields.get(keys.next());
						columNameVsLabelName.put(groupField.getColumnName(), groupField.getLabelName());
					}
					CompositeData compositeData = (CompositeData) value;
					HashMap valueMap = compositeData.getRecordMap();
					List<String> colValues = new ArrayList<>();
					for(Object field:currentFields)
					{
						String columnName = (String) columNameVsLabelName.get(field);
						// Record-map values are cast to String, so a composite part holding
						// another type throws ClassCastException; a missing part reads as "".
						String colValue = valueMap.containsKey(columnName)?(String) valueMap.get(columnName):"";
						// Empty parts still get "" entries, so templates naming them resolve to
						// blank, but they stay out of colValues, so the join has no doubled
						// separators: parts A, empty and C with a space separator give "A C".
						if(colValue == null || "".equals(colValue))
						{
							newWorkflowTempVars.put(formField.getLabelName()+"."+columnName,"");
							newWorkflowTempVars.put(columnName,"");
							continue;
						}
						colValues.add(colValue);
						newWorkflowTempVars.put(formField.getLabelName()+"."+columnName,colValue);
						newWorkflowTempVars.put(columnName,colValue);
					}
					value = String.join(separator, colValues);
				}
				else if(formField.getComponentType().equals(ComponentType.SUB_FORM))
				{
					// Subform values are not rendered into templates; the field is stored as an
					// empty string.
					value="";
				}
				else if(formField.getComponentType().equals(ComponentType.URL))
				{
					String urlValue = value.toString();
					if(StringUtils.isNotEmpty(urlValue))
					{
						// Parses the stored URL markup and overwrites urlValue for each anchor, so
						// the href of the last anchor wins; with no anchor the original text is
						// kept unchanged.
						Document doc = Jsoup.parse(urlValue);
						Elements links = doc.getElementsByTag("a");
						for (Element link : links) 
						{
						    String linkHref = link.attr("href");
						    urlValue = linkHref;
						}
						value = urlValue;
					}
				}
				else if((formField.getComponentType().equals(ComponentType.CURRENCY)) || (formField.getComponentType().equals(ComponentType.NUMBER)) || (formField.getComponentType().equals(ComponentType.DECIMAL)) || (formField.getComponentType().equals(ComponentType.SCRIPT)))
				{
					// Only Double values are converted; BigDecimal.valueOf goes through
					// Double.toString, so 2.5 stays 2.5. Values of other types pass through as
					// they are.
					if(value instanceof Double)
					{
						value = BigDecimal.valueOf((Double) value);
					}
				}
			}
			// A key written earlier, for example a composite part's bare name that equals this
			// field's label, is not overwritten; the first writer wins.
			if(!newWorkflowTempVars.containsKey(labelName))
			{
				if(formField.isCompositeComponent())
				{
					// getFieldName prefixes the parent group label only when feature 70 is on, so
					// the key is either "Parent.Child" or the plain label.
					newWorkflowTempVars.put(getFieldName(formField.getFormComponentId(),form),value);
				}
				else
				{
					newWorkflowTempVars.put(labelName,value);
				}
			}
		}
		// Runs after the field loop, so a zoho.* key set here replaces any field entry of the same
		// name.
		fillZohoVariables(newWorkflowTempVars,baseContext,appName);
		LOGGER.log(Level.SEVERE,"[Time Zone Conversion] - App Time Zone :: {0}",new Object[]{form.getApplication().getTimeZone()});
		// Converts the current instant from the default time zone to the application's time zone.
		// The date below is taken from this converted value, so near midnight it can differ from
		// the server's local date.
		Timestamp currentTimeStamp = DateTimeUtil.convertTimeZone(new Date(System.currentTimeMillis()),DataModelConstants.DEFAULTTIMEZONE,form.getApplication().getTimeZone());
		newWorkflowTempVars.put("System.currentdate", Date.valueOf(currentTimeStamp.toLocalDateTime().toLocalDate()));
		newWorkflowTempVars.put("System.currenttime", currentTimeStamp);
		return newWorkflowTempVars;
	}
	
	/**
	 * Builds the JSON the editor shows for one workflow. Form details are read only for workflows
	 * that are not custom events. For date workflows, a custom event adds its date and time, and a
	 * form event adds the display name of its date field.
	 */
	public static JSONObject getWorkflowMeta(ZCWorkflows workflow) throws Exception
	{
		JSONObject workflowMeta = new JSONObject();
		workflowMeta.put("workflowdispname", workflow.getDisplayName());
		workflowMeta.put("workflowname", workflow.getLinkName());
		workflowMeta.put("wfType", workflow.getType());
		workflowMeta.put("status", workflow.getStatus());
		workflowMeta.put("eventType", workflow.getEventType());
		if(workflow.isNewFormWorkflow())
		{
			workflowMeta.put("subEvent", workflow.getSubEventType());
			if(workflow.getFormComponent() !=null)
			{
				workflowMeta.put("formComp", workflow.getFormComponent().getLabelName());
				workflowMeta.put("formCompDispName", workflow.getFormComponent().getDisplayName());
			}
			if(workflow.getSubFormComponent() !=null)
			{
				workflowMeta.put("subFormComp", workflow.getSubFormComponent().getLabelName());
				workflowMeta.put("subFormCompDispName", workflow.getSubFormComponent().getDisplayName());
			}
		}
		workflowMeta.put("isWorkflowV2Enabled", isWorkflowV2Enabled(workflow.getApplication()));
		workflowMeta.put("isSchedule", workflow.isDateWorkflow());
		if(!workflow.isCustomEvent())
		{
			workflowMeta.put("formDispName", workflow.getForm().getDisplayName());
			workflowMeta.put("formName", workflow.getForm().getLinkName());
			workflowMeta.put("isStateless", workflow.getForm().isStatelessForm());
		}
		if(workflow.isDateWorkflow()) 
		{
			if(workflow.isCustomEvent())
			{
				String timeZone = workflow.getApplication().getTimeZone();
				// Inside this branch the workflow is a custom event, so the test reduces to
				// isScheduleMigrated: schedules not yet migrated are read in the default time zone
				// instead of the app's.
				if(!workflow.isScheduleMigrated() && workflow.isCustomEvent() )
				{
					timeZone = DataModelConstants.DEFAULTTIMEZONE;
				}
				App_Workflow_Custom_Events ce = workflow.getCustomEventEntity();
				java.util.Date dateTime = new java.util.Date(ce.getEventDateTime());
				Calendar dateTimeCal = ConfigureSchedules.getCalendar(dateTime, timeZone);
				// Builds day-month-year and hour:minute:second strings without padding, then
				// parses them back so the app's date pattern and HH:mm:ss can format them; a time
				// of 9:7:3 comes out as "09:07:03".
				String eventDate = dateTimeCal.get(Calendar.DAY_OF_MONTH)+"-"+(dateTimeCal.get(Calendar.MONTH)+1)+"-"+dateTimeCal.get(Calendar.YEAR);
				String eventTime = dateTimeCal.get(Calendar.HOUR_OF_DAY)+":"+dateTimeCal.get(Calendar.MINUTE)+":"+dateTimeCal.get(Calendar.SECOND);
				SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy"); //NO I18N
				SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
				workflowMeta.put("eventDate",new SimpleDateFormat(workflow.getApplication().getDateFormat()).format(dateFormat.parse(eventDate)));
				workflowMeta.put("eventTime",new SimpleDateFormat("HH:mm:ss").format(timeFormat.parse(eventTime)));
			}
			else
			{
				App_Workflow_Form_Events fe = workflow.getFormEventEntity();
				workflowMeta.put("dateField",workflow.getForm().getFormComponentDisplayName(fe.getFormComponentId()));
			}
		}
		return workflowMeta;
	}

    /**
     * Adds one record to an external service module for an integration task. The connection comes
     * from connectionId and then, if still missing, from connectionName; with neither, it throws
     * RuntimeException. Each field id listed in FIELDS is replaced in the serialized action JSON
     * by that field's escaped value, the text is parsed back into params, and the module manager
     * adds the record. The add result is only logged.
     */
    public static void executeIntegrationAction(ZCForm form, ZCWorkflows workflow, JSONObject serviceMeta, Map<String,Object> ivMap, JSONObject actionZmlJSON, String loginUserZUID) throws Exception
    {
        JSONArray jsonArray = serviceMeta.getJSONArray("FIELDS");
        ZCConnection connection = null;
        if(serviceMeta.has("connectionId")) {
            Long connectionId = serviceMeta.optLong("connectionId");
            // A failed lookup by id is logged and swallowed, so the name lookup below can still
            // find the connection.
            try {
                connection = ZCConnection.getInstance(connectionId,workflow.getAppId());
            } catch (Exception ex) {
                LOGGER.log(Level.SEVERE, "Exception occurred while fetching connection instance with Connection Id : {0}", connectionId);
            }
        }
        if(connection == null && serviceMeta.has("connectionName")) {
            String connectionLinkName = serviceMeta.optString("connectionName");
            // The name is used only when ConnectionUtil reports it available; otherwise connection
            // stays null and the check below throws.
            if(ConnectionUtil.isConnectionAvailable(connectionLinkName)){
                connection = ZCConnection.getInstance(connectionLinkName,workflow.getAppId());
            }
        }
        if(connection == null) {
            LOGGER.log(Level.SEVERE, "Connection Instance not available for provided input");
            LOGGER.log(Level.SEVERE, "Service Meta provided for execution : {0}", serviceMeta);
            throw new RuntimeException("Connection reference is not available, Unable to complete the process.");
        }
        String moduleApiLinkName = serviceMeta.optString("moduleName");
        ServiceModuleQuery moduleQuery = new ServiceModuleQuery();
        moduleQuery.setConnection(connection);
        moduleQuery.setModuleApiLinkName(moduleApiLinkName);
        moduleQuery.setLogNeeded(true);
        moduleQuery.setApplicationId(workflow.getAppId());
        JSONObject componentDetails = ModuleQueryUtil.getComponentDetailsJSON(ModuleQueryUtil.QueryComponentType.WORKFLOW, workflow);
        componentDetails.put("loginUserId",loginUserZUID);
        moduleQuery.setComponentDetails(componentDetails);

        moduleQuery.setContext(16);
        // The action config is edited as text: String.replace below substitutes every occurrence
        // of each id's digits anywhere in the JSON, including inside nested values.
        String taskZMLStrs = actionZmlJSON.toString();
        // replace each field id placeholder in the task config with the escaped field value
        for(int i=0;i<jsonArray.length();i++){
            // Each FIELDS entry must parse as a long, or parseLong throws NumberFormatException
            // before any replacement for that entry.
            ZCFormField formComp = form.getFormField(Long.valueOf(Long.parseLong(jsonArray.get(i).toString())));
            String fieldVal ="";
            if(formComp.isCompositeComponent()) {

                // A composite sub-field's value lives inside its parent group's CompositeData,
                // keyed by the sub-field label; when the parent holds something else, the
                // sub-field's own label is read from ivMap instead.
                Object value = ivMap.get(formComp.getParentGroupField().getLabelName());
                if(value instanceof CompositeData) {
                    CompositeData compositeData = (CompositeData) value;

                    fieldVal = (compositeData.getRecordMap().get(formComp.getLabelName()) != null) ? (String) compositeData.getRecordMap().get(formComp.getLabelName()) : "";
                } else {

                    fieldVal = (ivMap.get(formComp.getLabelName()) != null) ? ivMap.get(formComp.getLabelName()).toString() : "";
                }
            } else {
                fieldVal = (ivMap.get(formComp.getLabelName()) != null) ? ivMap.get(formComp.getLabelName()).toString() : "";
            }
            // escapeJava turns quotes, backslashes and control characters into backslash escapes
            // that JSON also accepts, so a value such as He said "hi" becomes He said \"hi\" and
            // the text still parses below.
            taskZMLStrs = taskZMLStrs.replace(jsonArray.get(i).toString(), StringEscapeUtils.escapeJava(fieldVal));
        }
        JSONObject params = new JSONObject(taskZMLStrs);
        LOGGER.log(Level.SEVERE, "Executing Integration Task :::  params ::: {0}", params.toString());
        // Maps the service's API link names to labels for the params being sent, using the same
        // connection and module.
        moduleQuery.setApiLinkNameVsLabelName(ModuleQueryUtil.getApiLinkNameForLabelName(ModuleQueryUtil.QueryComponentType.WORKFLOW, new Object[]{params, connection, moduleApiLinkName}));
        ModuleManager moduleManager = ModuleManager.getInstance(moduleQuery);

        IntegResponseInfo integLog = moduleManager.addRecord(params);
        LOGGER.log(Level.SEVERE, "Executing Integration Task :::  log ::: {0}", integLog.getData());
    }

    /**
     * Decides whether the user identified by userID may see the record with linkID through the
     * view viewID. The user must first count as shared, through profile permission, app ownership,
     * developer role or page sharing. Then a query on the form table must find the record, limited
     * to records the user added when the profile lacks view-all, and narrowed by the view's
     * criteria. Any exception is logged and yields false.
     */
    public static boolean isRecordPermited(ZCForm form, Long viewID, Long linkID, Long userID, String loginUserMailID, String userIP) {
        boolean isPermitied = false; 
        boolean userPerm = true; 
        try {
            ZCApplication application = form.getApplication();
            ZCView viewVo = application.getView(viewID);
            ZCAppResource resource = MetaManagerBeanImpl.getInstance().getResource(application.getApplicationId());
            ZCAccountUsers users = ZCAccountUsers.getInstance();
            MyUsers tousersEO = users.getMyUserEntity(userID);
            // An address that is not an account user is looked up as a portal user of the
            // application.
            Long userid = users.getUserIdFromEmailid(loginUserMailID);
            if (userid == null) {
                userid = CommonUtil.getPortalUserObj(MetaManagerBeanImpl.getInstance().getAccount(), resource,loginUserMailID).getUserId();
            }
            MyUsers loginUserEO = users.getMyUserEntity(userid);
            String sharedByZuid = AppCreatorUtil.getZohoSpaceId().toString(); 
			String superAdminMail = users.getSuperAdminEmail();
            PublicUserMetaManagerBean pMmbi  = PublicUserMetaManagerBeanImpl.getInstance();
            ZCUsers pUser = pMmbi.getZCUsersByZuid(Long.parseLong(sharedByZuid));
			// Starts as shared when the target user's ZUID equals the current space id; for
			// organization accounts, the profile checks below may override this.
			boolean isShared = sharedByZuid.equals(tousersEO.getZuid().toString());
            if (pUser.getIsOrg()) {
                SelectQuery orgAppUser = new SelectQueryImpl(new Table("MyUsers"));
                orgAppUser.addSelectColumn(new Column(null, "*"));
                orgAppUser.addJoin(new Join("MyUsers", "MyAppUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));
                orgAppUser.setCriteria(new Criteria(new Column("MyUsers", "ZUID"), tousersEO.getZuid(), 0).and(new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), application.getApplicationId(), 0)));
                DataObject dobj = AppCreatorUtil.getCachedPer().get(orgAppUser);
                // A row here means the user has an app profile. Its VIEW_ALL_RECORD permission
                // decides whether the record query is limited to the user's own records, and
                // ACCESS_RECORD replaces the shared flag.
                Row row = dobj.getRow("MyAppUsers");
                Application_Owner appOwner = MetaManagerBeanImpl.getInstance().getResource(application.getApplicationId()).getApplicationOwner();
                boolean appOwnerCase = appOwner == null ? false : tousersEO.getUserId().equals(appOwner.getUserId());
                if (row != null) {
                    int pageComponentType = application.getPageComponentType(viewVo.getViewLinkName());
                    long pageComponentId = application.getBaseFormId(viewVo.getViewId(), pageComponentType);
                    userPerm = resource.getProfilePermissions((Long) row.get("PROFILE_ID")).isPermitted(pageComponentId, ProfileConstants.VIEW_ALL_RECORD);
                    isShared = resource.getProfilePermissions((Long) row.get("PROFILE_ID")).isPermitted(pageComponentId, ProfileConstants.ACCESS_RECORD);
                }
                // Application owners count as shared even when their profile denies ACCESS_RECORD.
                isShared = isShared ? isShared : appOwnerCase;
            }
			if (!isShared) {
                // Developer status is checked for the login user, not the target user; otherwise
                // page-level sharing of the view decides.
                boolean isDeveloper = resource.isDeveloper(loginUserEO.getUserId());
                isShared = isDeveloper ? true : CommonUtil.isPageComponentShared(viewVo.getViewId(), tousersEO.getZuid().toString(), loginUserEO.getEmailId(), superAdminMail, application.getApplicationId(), sharedByZuid);
            }
            if (isShared) {
                String appTableName = form.getTableName();
                SelectQuery sQuery = new SelectQueryImpl(new Table(appTableName));
                Criteria criteria = new Criteria(new Column(appTableName, "RECORD_LINK_ID"), linkID, 0);
                if (!userPerm) {
                    Criteria uPerm = new Criteria(new Column(appTableName, "ADDED_USER_ID"), tousersEO.getUserId(), 0);
                    criteria = criteria.and(uPerm);
                }
                // Which criteria id the view supplies depends on the population mode, and the
                // branch below evaluates it with the matching engine.
                Long criteriaExpressionID = BusinessUtil.isNewPopulation() ? viewVo.getBaseCriteriaFileID() : viewVo.getCriteriaExpressionId();
                Criteria cri = null;
                if (criteriaExpressionID != null) {
                    List joinList = new ArrayList();
                    Hashtable workflowTempHash = new Hashtable();
                    // System variables the criteria may reference: the super admin as admin and
                    // the target user as login user, plus the caller's IP.
                    AppScriptUtil.setWEDirectAdminAndLoginDetails(workflowTempHash,users.getMyUserEntity(users.getUserIdFromZuid(users.getSuperAdminZuid())).getUserName(), superAdminMail, tousersEO.getUserName(), tousersEO.getEmailId(), userIP);
                    if(BusinessUtil.isNewPopulation()){
                        workflowTempHash.put("System.appname", form.getApplication().getApplicationLinkName());
                        workflowTempHash.put("System.adminZUID", sharedByZuid);
                        workflowTempHash.put("System.loginZUID",tousersEO.getZuid());
                        ExecutionReferencer referencer = ExecutionUtil.getReferencerBasedApp(sharedByZuid,form.getApplication().getApplicationLinkName(),ExecutionUtil.getSystemPropertiesMap(workflowTempHash));
                        EvalExpression evalExpr = EvalExpression.getInstance(referencer);
                        // Loads the view criteria as script text, and the evaluator returns the
                        // Criteria and any join list it needs; a missing join list leaves the
                        // empty one in place.
                        String criteriaString = FilePopulationUtil.generateFileContent(criteriaExpressionID, Long.valueOf(sharedByZuid),true,true);
                        HashMap criteriaDetails =evalExpr.getCriteriaAndJoinDetails(form.getFormLinkName(),criteriaString);
                        cri = (Criteria) criteriaDetails.get("criteria");
                        joinList = criteriaDetails.get("joindetails") != null ? (List) criteriaDetails.get("joindetails") : joinList;
                    } else {
                        // The work engine evaluates the criteria id against a client object set to
                        // this view and the app's time zone, and JoinUtil turns its join detail
                        // into a join list for this form.
                        ClientInterfaceImpl clientObject = new ClientInterfaceImpl(form.getApplicationId(), null, new Long(sharedByZuid));
                        clientObject.setViewDetails(true, viewVo.getViewId());
                        clientObject.setUserTimeZone(form.getWebApplicationEntity().getTimeZone());

                        HashMap criteriaDetails = WorkEngineUtil.getCriteriaAndJoinDetails(criteriaExpressionID, workflowTempHash, clientObject, new ConnectionInterfaceImpl());
                        JoinDetail joinDetail = (JoinDetail) criteriaDetails.get("joindetails");
                        HashMap joinMap = JoinUtil.addJoinDetails(null, form.getFormId().toString(), joinDetail);
                        cri = (Criteria) criteriaDetails.get("criteria");
                        joinList = (List) joinMap.get("joinlist");
                    }
                    for (int i = 0; i < joinList.size(); i++) {
                        Join join = (Join) joinList.get(i);
                        sQuery.addJoin(join);
                    }
                }
                // The view criteria is ANDed with the record and ownership criteria, so the record
                // must satisfy all of them.
                criteria = cri != null ? criteria.and(cri) : criteria;
                sQuery.addSelectColumn(new Column(null, "*"));
                sQuery.setCriteria(criteria);
                DataObject dObj = AppCreatorUtil.getPersistence().get(sQuery);
                // Any matching row grants access; the row's contents are not inspected.
                isPermitied = dObj.getRow(appTableName) != null;
            }
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
        }
       return isPermitied;
    }

    /**
     * Collects workflows that reference the field in actions, criteria and payment settings, plus
     * schedules when new-workflow mode is on. The lists are appended without de-duplication, so a
     * workflow using the field in two places appears twice.
     */
    public static Iterator<App_Workflows> getUsedWorkflows(Long formCompId) throws Exception {
        ZCFormField zcFormField = MetaManagerBeanImpl.getInstance().getFormField(formCompId);
        List allWorkflows = new ArrayList();
        allWorkflows.addAll(zcFormField.getWorkflowsWithFieldInAction());
        allWorkflows.addAll(zcFormField.getWorkflowsWithFieldInCriteria());
        allWorkflows.addAll(zcFormField.getWorkflowsWithFieldInPayment());
        if (isNewWorkflow()) {
            allWorkflows.addAll(zcFormField.getWorkflowsWithFieldInSchedule());
        }
        return allWorkflows.iterator();
    }

    /**
     * Builds the system-variable map for script execution, with all keys lower-cased, for example
     * "system.adminzuid" and "zoho.loginuserid". The login address is omitted when emailID is
     * null, and the current date and time are omitted when dateFormat is null.
     */
    public static HashMap<String,Object> getSystemProps(String dateFormat, Long appOwnerId, Long logInUserId, String adminUserName, String adminEmailID, String userName, String emailID, String appLinkName, String userIP) throws DataAccessException, MissingMetaObjectException {
        HashMap<String,Object> systemHash = new HashMap<String, Object>();		
        // to put the hash details in HashMap
        systemHash.put("System.adminZUID".toLowerCase(), appOwnerId);
        systemHash.put("System.loginZUID".toLowerCase(), logInUserId);	
        systemHash.put("ZOHO.adminuser".toLowerCase(), adminUserName);
        systemHash.put("ZOHO.adminuserid".toLowerCase(), adminEmailID);
        systemHash.put("ZOHO.loginuser".toLowerCase(), userName);
        if (emailID != null) {
            systemHash.put("ZOHO.loginuserid".toLowerCase(), emailID);
        }
        if (dateFormat != null) {
            SimpleDateFormat dateformat = new SimpleDateFormat(dateFormat);
            // The time pattern is the date pattern plus " HH:mm:ss". Both format the current
            // instant in the JVM's default time zone, because no zone is set on the formatters.
            SimpleDateFormat timeformat = new SimpleDateFormat(dateFormat + " HH:mm:ss");
            systemHash.put("ZOHO.currentdate".toLowerCase(), dateformat.format(new Date(System.currentTimeMillis())));
            systemHash.put("ZOHO.currenttime".toLowerCase(), timeformat.format(new Timestamp(System.currentTimeMillis())));
        }
        systemHash.put("ZOHO.appname".toLowerCase(), appLinkName);
        systemHash.put("ZOHO.ipaddress".toLowerCase(), userIP);
        // Builds the app path from the admin user name and link name: "owner" and "sales" give
        // "/owner/sales/".
        String uri = "/" + adminUserName + "/" + appLinkName + "/";
        systemHash.put("ZOHO.appuri".toLowerCase(), uri);
        return systemHash;
    }

    /**
     * Finds the related group of script types for one script type. Groups are checked in a fixed
     * order, and the first list containing the type is returned as it is, not a copy. A type in no
     * group comes back as a new one-element list; for example, 999 gives [999].
     */
    public static List getScriptTypes(int scriptType){
        List<List> delugeScriptTypes=new ArrayList<List>(); 
        delugeScriptTypes.add(ZohoCreatorUtil.onLoadScriptTypes);
        delugeScriptTypes.add(ZohoCreatorUtil.onValidateScriptTypes);
        delugeScriptTypes.add(ZohoCreatorUtil.onSuccessScriptTypes);
        delugeScriptTypes.add(ZohoCreatorUtil.onUserInputScriptTypes);
        delugeScriptTypes.add(ZohoCreatorUtil.onSubformUserInputScriptTypes);
        delugeScriptTypes.add(ZohoCreatorUtil.onSubformAddRowScriptTypes);
        delugeScriptTypes.add(ZohoCreatorUtil.onSubformDeleteRowScriptTypes);
        for(List delugeScriptType:delugeScriptTypes){
            if(delugeScriptType.contains(scriptType)){
                return  delugeScriptType;
            }
        }
        List scriptTypes=new ArrayList();
        scriptTypes.add(Integer.valueOf(scriptType));
        return scriptTypes;
    }

    /**
     * Checks run in order and the first match decides, so a form workflow that would also pass a
     * later test is still "FormWf". Null, and workflows matching none of the tests, give
     * "CustomFunction".
     */
    public static String getWorkflowState(ZCWorkflows workflow) {
        String wfState = "CustomFunction";
        if (workflow != null) {
            if (workflow.isFormWorkflow() || workflow.isStatelessButtonWorkflow()) {
                wfState = "FormWf";
            } else if (workflow.isDateWorkflow()) {
                wfState = "ScheduledWf";
            } else if (workflow.isCustomActionWorkflow()) {
                wfState = "ButtonWf";
            } else if (workflow.isPaymentWorkflow()) {
                wfState = "PaymentWf";
            }
        }
        return wfState;
    }

	/**
	 * Checks whether given script type of event has multiple actions.
	 * 
	 * @return -1 : more than one matching action exists, NULL : no action, other : custom process id of the only matching action
	 * @throws Exception 
	 */
	public static Long hasMultipleActions(Long appId, Long formId, int eventType, int scriptType, Long formCompId, Long subFormCompId) throws Exception {
		// Outside new-workflow mode null is returned, which the contract above reads as no action.
		if(!isNewWorkflow()) {
			return null;
		}
		App_Workflow_Actions appWorkflowAction = null;
		Long customProcessId = null;
		// Actions of type 17 match when their custom process type is in the same group as
		// scriptType, so related script types count together.
		List scriptTypes = getScriptTypes(scriptType);
		BeanPredicate actionPredicate = BeanPredicate.allPredicate(
			new BeanPredicate[]{App_Workflow_Actions.typeEqual(17),
					App_Workflow_Actions.customProcessTypeIn(scriptTypes)
				});
		// The field filter uses the subform component when one is given, else the field. With no
		// field the list stays empty, and the field branch below is not taken.
		List<Long> formCompList = new ArrayList<Long>();
		if(formCompId != null) {
			if(subFormCompId != null) {
				formCompList.add(subFormCompId);
			} else {
				formCompList.add(formCompId);
			}
		}
		BeanPredicate actionFieldPredicate = BeanPredicate.allPredicate(
			new BeanPredicate[]{App_Workflow_Action_Fields.formComponentIdIn(formCompList)
				});
		ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(appId);
		Iterator<App_Workflows> appWorkflowItr = null;
		// An eventType of 0 means every workflow of the form is checked regardless of event.
		if(eventType != 0) {
			appWorkflowItr = zcApp.getWorkflows(formId, eventType);
		} else {
			appWorkflowItr = zcApp.getWorkflows(formId);
		}
		while(appWorkflowItr.hasNext()) {
			App_Workflows appWorkflow = appWorkflowItr.next();
			ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(appWorkflow.getWorkflowId());
			Iterator<App_Workflow_Groups> groupsIterator = workflow.getAllGroups();
			while(groupsIterator.hasNext()) {
				App_Workflow_Groups appWorkflowGroup = groupsIterator.next();
				Iterator<App_Workflow_Actions> actionsIterator = appWorkflowGroup.getChildEntities("App_Workflow_Actions", "GROUP_ID", actionPredicate);
				while(actionsIterator.hasNext()) {
					appWorkflowAction = actionsIterator.next();
					// For subform actions, the first entries of SUBFORMCOMPONENT and FIELDS in the
					// action config must match the field and subform ids; an action config without
					// those arrays makes getJSONArray throw.
					if(subFormCompId != null) {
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
								 // A second match returns -1 at once, without reading further
								 // actions.
								 return -1L;
							 }
						}
					} else if(formCompId != null) {
						 // For field-level checks, an action counts when it has at least one
						 // action-field row for the component.
						 Iterator<App_Workflow_Action_Fields> actionFieldsIterator = appWorkflowAction.getChildEntities("App_Workflow_Action_Fields", "ACTION_ID", actionFieldPredicate);
						 if(actionFieldsIterator.hasNext()) {
							if(customProcessId == null) {
								customProcessId = appWorkflowAction.getCustomProcessId();
							} else {
								return -1L;
							}
						 }
					} else {
						 // Without a field every matching action counts, so two form-level actions
						 // give -1.
						 if(customProcessId != null) {
							 return -1L;
						 }
						 customProcessId = appWorkflowAction.getCustomProcessId();
					}
				}
			}
		}
		return customProcessId;
	}

	/**
	 * Compatible when the new workflow maps to the same custom process file as the old per-form or
	 * per-field script setup. A non-null result, including -1, is compared with the old file id.
	 * The last line is reached only when the result is null, and then it returns true.
	 */
	public static boolean isC4Compatible(Long appId, Long formId, int eventType, int scriptType, Long formCompId, Long subFormCompId) throws Exception {
		Long newCustomProcessId = hasMultipleActions(appId, formId, eventType, scriptType, formCompId, subFormCompId);
		if(newCustomProcessId != null) {
			ZCForm form = MetaManagerBeanImpl.getInstance().getForm(formId);
			Long oldCustomProcessId = null;
			// Reads the old file id from where the old setup keeps it: on the field for a subform
			// or field event, otherwise on the form.
			if(formCompId != null) {
				ZCFormField zcFormField = MetaManagerBeanImpl.getInstance().getFormField(formCompId);
				if(subFormCompId != null) {
					oldCustomProcessId = zcFormField.getSubFormCompActionFileID(subFormCompId, scriptType);
				} else {
					oldCustomProcessId = zcFormField.getAllScriptActionsInFile() != null ? (Long)zcFormField.getAllScriptActionsInFile().get(scriptType) : null;
				}
			} else {
				oldCustomProcessId = form.getFormFileAction(scriptType) != null ? form.getFormFileAction(scriptType).getFileId() : null;
			}
			return newCustomProcessId.equals(oldCustomProcessId) ? true : false;
		}
		return newCustomProcessId == null || newCustomProcessId.longValue() != -1L;
	}

	public static boolean isC4Compatible(Long appId, Long formId, int eventType, int scriptType, Long formCompId) throws Exception {
		return isC4Compatible(appId, formId, eventType, scriptType, formCompId, null);
	}
	
	/**
	 * Method to check whether the C5 workflow is Compatible for C4
	 * 
	 * @throws Exception 
	 */
	
	public static boolean isC4Compatible(Long formId, Long buttonId) throws Exception {
		// Outside new-workflow mode there is nothing to compare, so any button is compatible.
		if(!isNewWorkflow()) {
			return true;
		}
		Row formButtonRow = null;
		Long workflowId = null;
		Long oldCustomProcessId = null;
		Long newCustomProcessId = null;
		SelectQuery c5Query = new SelectQueryImpl(new Table("Form_Button_Workflow"));
		c5Query.addSelectColumn(new Column(null, "*"));
		c5Query.setCriteria(new Criteria(new Column("Form_Button_Workflow", "BUTTON_ID"),buttonId,0));
		DataObject formButtonDOB = ZohoCreatorUtil.getCachedPer().get(c5Query);
		// More than one workflow bound to the button cannot map to a single old button action.
		if(formButtonDOB.size("Form_Button_Workflow") > 1) {
			return false;
		}
		ZCForm form = MetaManagerBeanImpl.getInstance().getForm(formId);
		formButtonRow = formButtonDOB.getRow("Form_Button_Workflow");
		if(formButtonRow != null) {
			workflowId = (Long)formButtonRow.get("WORKFLOW_ID");
			ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(workflowId);
			Iterator<App_Workflow_Actions> actionsItr = workflow.getActions(17);
			while(actionsItr.hasNext()) {
				App_Workflow_Actions action = actionsItr.next();
				// Only type-17 actions with custom process type 51, the stateless button script
				// type, are counted; a second one makes the button incompatible.
				if(action.getCustomProcessType().intValue() == 51) {
					if(newCustomProcessId == null) {
						newCustomProcessId = action.getCustomProcessId();
					} else {
						return false;
					}
				}
			}
			if(newCustomProcessId != null) {
				// Reads the old file id from the button's file actions, and with several the last
				// one read wins. A button missing from the form yields no id, so the final check
				// fails whenever a new id exists.
				Iterator<ButtonFileAction> formButtonWorkflowItr = form.getButton(buttonId) != null ? form.getFormEventsDetails().getButtonFileActionEntities(ButtonFileAction.buttonIdEqual(buttonId)) : Collections.emptyIterator();
				while(formButtonWorkflowItr.hasNext()) {
					oldCustomProcessId = (Long) formButtonWorkflowItr.next().get("FILE_ID");
				}	
			}
		}
		// No new button script means compatible; otherwise the new and old file ids must be equal.
		return newCustomProcessId == null || newCustomProcessId.equals(oldCustomProcessId) ? true : false;
	}

	/**
	 * On-success group types count, plus 19 (the type getScriptType gives scheduled, approval and
	 * payment workflows) and 101 and 100 (the custom process action and function types in WFType).
	 */
	public static boolean isSuccessAction(App_Workflow_Actions action) {
		return (ZohoCreatorUtil.onSuccessScriptTypes.contains(action.getCustomProcessType()) ||
				action.getCustomProcessType().intValue() == 19 || 
				action.getCustomProcessType().intValue() == 101 || 
				action.getCustomProcessType().intValue() == 100 ? true : false);
	}

	public static boolean isOnLoadAction(App_Workflow_Actions action) {
		return (ZohoCreatorUtil.onLoadScriptTypes.contains(action.getCustomProcessType()));
	}

	/**
	 * Any of the four change-related groups counts: field input, subform input, add row and delete
	 * row.
	 */
	public static boolean isOnChangeAction(App_Workflow_Actions action) {
		return (ZohoCreatorUtil.onUserInputScriptTypes.contains(action.getCustomProcessType()) ||
				ZohoCreatorUtil.onSubformAddRowScriptTypes.contains(action.getCustomProcessType()) ||
				ZohoCreatorUtil.onSubformDeleteRowScriptTypes.contains(action.getCustomProcessType()) ||
				ZohoCreatorUtil.onSubformUserInputScriptTypes.contains(action.getCustomProcessType()) ? true : false);
	}

	/**
	 * 51 is the script type getScriptType assigns to stateless button workflows, and also the
	 * BUTTON_CLICK event type.
	 */
	public static boolean isSatelessButtonAction(App_Workflow_Actions action) {
		return (action.getCustomProcessType().intValue() == 51 ? true : false);
	}

	/**
	 * Maps a custom process type to its sub-event number, using the numbers of subEventVsType: 2
	 * onload, 3 onvalidate, 4 onsuccess, 5 onuserinput, 6 onupdate, 7 onaddrow, 8 ondeleterow.
	 * Groups are tested in order and the first match wins. Type 10, the "2_6" script type, is
	 * matched directly, and an unknown type gives 0.
	 */
	public static int getSubEventForCustomProcessType(int customProcessType) {
		int subEvent=0;
		if(ZohoCreatorUtil.onLoadScriptTypes.contains(customProcessType)) {
			subEvent = 2;
		} else if(ZohoCreatorUtil.onValidateScriptTypes.contains(customProcessType)) {
			subEvent = 3;
		} else if(ZohoCreatorUtil.onSuccessScriptTypes.contains(customProcessType)) {
			subEvent = 4;
		} else if(ZohoCreatorUtil.onUserInputScriptTypes.contains(customProcessType) ||
				ZohoCreatorUtil.onSubformUserInputScriptTypes.contains(customProcessType)) {
			subEvent = 5;
		} else if(10 == customProcessType) {
			subEvent = 6;
		} else if(ZohoCreatorUtil.onSubformAddRowScriptTypes.contains(customProcessType)) {
			subEvent = 7;
		} else if(ZohoCreatorUtil.onSubformDeleteRowScriptTypes.contains(customProcessType)) {
			subEvent = 8;
		}
		return subEvent;
	}

	/**
	 * Turns a quoted, comma-separated address list into plain text. All double quotes are removed
	 * first; an entry starting with "input." is resolved through the substitutor as ${name}, empty
	 * entries are dropped, and other entries are kept. Every kept entry ends with a comma, so
	 * input.Email,ops gives "<Email value>,ops,", and a name the substitutor cannot resolve stays
	 * as ${name}.
	 */
	public static String removeQuotes(String toAddr, StrSubstitutor sub) {
		String newAddr = "";
		String[] toAddrs = toAddr.replaceAll("\"", "").split(",");
		for(String toAddress : toAddrs) {
			// Whitespace-only entries are not empty, so they fall to the last branch and are kept.
			if(toAddress.trim().startsWith("input.")) {
				toAddress = toAddress.replace("input.", "");
				newAddr += sub.replace("${"+toAddress.trim()+"}") + ",";
			} else if(StringUtils.isEmpty(toAddress)) {
				continue;
			} else {
				newAddr += toAddress.replaceAll("\"", "")+",";
			}
		}
		return newAddr;
	}

	public static boolean validateEmails(String emails) {
		// StringTokenizer skips empty tokens and does not trim, so a space after a comma becomes
		// part of the next token and makes the address pattern fail; an empty string returns true.
		StringTokenizer st = new StringTokenizer(emails, ",");
		while(st.hasMoreElements()) {
			String email = st.nextToken();
			// Placeholders and the two address variables are accepted as they stand; only literal
			// addresses must match the pattern.
			if(CREATOR_PATTERN.matcher(email).matches() || email.equals("zoho.adminuserid") || email.equals("zoho.loginuserid")) {
				continue;
			}
			if(!VALID_EMAIL_ADDRESS_REGEX.matcher(email).matches()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Finds HTML anywhere in the text: "a &lt; b" and "<br/>" count, while a lone "<br>" or plain
	 * text does not. Null returns false.
	 */
	public static boolean isHTMLpresent(String content) {
		return (content != null && HTML_PATTERN.matcher(content).find() ? true : false);
	}
	
	/**
	 * Schedule the job for event config status updation
	 * 
	 */
	public static void scheduleEventConfigJob(Long eventId, Long appId, int action, int status) throws Exception {
		// Registers the job inputs, marks the event in progress, then creates a one-off
		// C4ScheduleTask about one second ahead. The status is written before the job exists, so
		// if create throws, the event keeps its in-progress status.
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		zcSystemSchedule.addScheduleInput("EVENT_ID", "LONG", String.valueOf(eventId));
		zcSystemSchedule.addScheduleInput("APP_ID", "LONG", String.valueOf(appId));
		zcSystemSchedule.addScheduleInput("ACTION", "INT", String.valueOf(action));
		zcSystemSchedule.addScheduleInput("STATUS", "INT", String.valueOf(status));
		updateEventProgressStatus(eventId, status);
		// 1800 matches SCHEDULE_TRANSACTION_TIMEOUT.
		zcSystemSchedule.setTxnTimeOut(1800);
		zcSystemSchedule.create("C4ScheduleTask", "com.zoho.creator.task.EventScheduleTask", System.currentTimeMillis()+1000);
		LOGGER.log(Level.SEVERE, "SCHEDULE ACTION WILL BE TRIGGERED FOR EVENT ID ::: {0}, ACTION :: {1}", new Object[]{eventId, action});
	}
	
	/**
	 * Counts rows with COUNT on colName. The column's table comes from selectColumnTableName only
	 * when joins are given, and falls back to tableName otherwise. Errors while running the query
	 * are logged and 0 is returned, so 0 means either no rows or a failure. The dataset and then
	 * the connection are closed in every case.
	 */
	public static int getRowCount(String tableName, String selectColumnTableName, String colName, Criteria criteria,List<Join> joins) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table(tableName));
		if(joins != null) {
			for(Join j : joins) {
				selectQuery.addJoin(j);
			}
			selectColumnTableName = selectColumnTableName != null ? selectColumnTableName : tableName;
		} else {
			selectColumnTableName = tableName;
		}
		selectQuery.addSelectColumn( new Column(selectColumnTableName, colName).count());
		selectQuery.setCriteria(criteria);
		RelationalAPI relationalAPI = RelationalAPI.getInstance();
		Connection dbConnection = null;
		DataSet dataSet = null;
		int totalRecords=0;
		// This call sits outside the try, so a failure while generating the SQL reaches the caller
		// instead of being logged as 0.
		relationalAPI.getSelectSQL(selectQuery);
		try
		{
			dbConnection = relationalAPI.getConnection();
			dataSet = relationalAPI.executeQuery(selectQuery,dbConnection);
			// Reads only the first row's first column; String.valueOf followed by parseInt accepts
			// whatever numeric type the driver returns for the count.
			if(dataSet.next())
				totalRecords = Integer.parseInt(String.valueOf(dataSet.getValue(1)));
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "EXCEPTION IN GETTING ROW COUNT", e);
		}
		finally
		{
			try
			{
				if(dataSet!= null)
					dataSet.close();
				if(dbConnection!= null)
					dbConnection.close();
			}
			catch(Exception e)
			{
				LOGGER.log(Level.SEVERE, "EXCEPTION IN CLOSING CONNECTION", e);
			}
		}
		return totalRecords;
	}
	
	public static int getRecordCount(ZCForm form, FieldCriteria criteria) throws Exception {
		ZohoCreatorBean zc=(ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorNoTransaction");
		return zc.getRecordCount(form, criteria);
	}
	
	/**
	 * Returns the column values of matching rows as strings, reading in pages of 10000 after a
	 * count. The last page is shortened to the remainder: 25000 rows are read from offsets 0,
	 * 10000 and 20000 with sizes 10000, 10000 and 5000. A count of 0, including a failed count,
	 * yields an empty list.
	 */
	public static List getRecordIdList(String tableName,String columName,Criteria criteria) throws Exception {
		int fetchRange=10000;
		int totalRecords = getRowCount(tableName, null, columName, criteria, null);
		DataObject recordDOB;
		List recordIdList = new ArrayList();
		for(int fromIndex = 0; fromIndex < totalRecords; fromIndex+= fetchRange)
		{
			if((fromIndex + fetchRange) > totalRecords)
			{
				fetchRange = totalRecords - fromIndex;
			}
			SelectQuery recordQuery = new SelectQueryImpl(new Table(tableName));
			recordQuery.addSelectColumn(new Column(null,"*"));
			recordQuery.setRange(new Range(fromIndex, fetchRange));
			recordQuery.setCriteria(criteria);
			recordDOB = ZohoCreatorUtil.getPersistence().get(recordQuery);
			Row record;
			// The add sits in the loop's update clause, so it runs for each row after the body has
			// assigned record.
			for(Iterator<Row> records = recordDOB.getRows(tableName); records.hasNext(); recordIdList.add(String.valueOf(record.get(columName))))
	        {
	            record = records.next();
	        }

		}
		return recordIdList;
	}
	
	/**
	 * Packs the schedule outcome into a log JSON for AppLogsUtil. Any failure while logging is
	 * itself logged and swallowed, so it never reaches the caller.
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
	 * Maps the requested status to its in-progress form before writing ACTIVE_STATUS: 1 becomes 2,
	 * 5 stays 5, and every other value, including 0, becomes 3. The modified time is then updated
	 * for the event id.
	 */
	public static void updateEventProgressStatus(Long eventId, int eventStatus) throws Exception {
        int status;
        if (eventStatus == 1) {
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
        TableUpdateManager.getInstance().updateModifiedTime(eventId.longValue());
    }
	
	/**
	 * Counts TYPE 1 workflows of the application; because getRowCount swallows errors, a failure
	 * reads as 0.
	 */
	public static int getFormWfCount(Long appId) throws Exception {
		Criteria formWfCri = ZCCriteria.get(new Column("App_Workflows", "TYPE"),1,0);
		formWfCri = formWfCri.and(ZCCriteria.get(new Column("App_Workflows", "APPLICATION_ID"),appId,0));
		int wfCount = getRowCount("App_Workflows", "App_Workflows", "WORKFLOW_ID",formWfCri,null);
		return wfCount;
	}
	
	/**
	 * Reads property 567 as a number: "true" becomes 1, a missing value becomes 0, and any other
	 * text must parse as an integer, so "TRUE" or other words throw NumberFormatException.
	 */
	public static Integer getWorkflowV2MigrationStatus(ZCApplication app) {
		String scriptMigratedStr = app.getApplicationPropertyValue(567);
		if(scriptMigratedStr != null && "true".equals(scriptMigratedStr)) {
			scriptMigratedStr = "1";
		}
		return scriptMigratedStr != null ? Integer.parseInt(scriptMigratedStr) : Integer.parseInt("0");
	}

	/**
	 * Enabled for "true" in any case and for "5" or "6". A missing property and the values "2",
	 * "3" and "4" that the migration helpers set or check all count as not enabled.
	 */
	public static boolean isWorkflowV2Enabled(ZCApplication app) {
		String scriptMigratedStr = app.getApplicationPropertyValue(567);
		return (scriptMigratedStr != null && ("true".equalsIgnoreCase(scriptMigratedStr) || "5".equals(scriptMigratedStr) || "6".equals(scriptMigratedStr)));
	}
	/**
	 * Uses property 568 and accepts only "true", ignoring case.
	 */
	public static boolean isWorkflowFormFilterEnabled(ZCApplication app) {
		String scriptMigratedStr = app.getApplicationPropertyValue(568);
		return scriptMigratedStr != null && "true".equalsIgnoreCase(scriptMigratedStr);
	}
	
	/**
	 * "3" is the value createFormWfMigrationJob writes when it schedules an app, and only event
	 * type 1 consults it here.
	 */
	public static boolean isFormWfV2MigInProgress(int wfEventType, ZCApplication zcApp) throws Exception {
		if(wfEventType == 1) {
			String wfMigrationStatus = zcApp.getApplicationPropertyValue(567);
			if(wfMigrationStatus != null) {
				return "3".equals(wfMigrationStatus);
			}
		}
		return false;
	}

	/**
	 * Reports whether any application still needs the form-workflow migration. It first looks for
	 * apps whose property 567 is "3", "2" or "4". If there are none, it re-runs the same joined
	 * query without the property filter and returns true at the first app that has no 567 row
	 * among the fetched properties.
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
		// The app-type and exclusion filters are kept for both queries, so apps they leave out
		// never trigger the screen.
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
				// The property row is found inside the fetched DataObject, not by a new query.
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
	 * Forceful mode is the value "6", which isWorkflowV2Enabled also treats as enabled.
	 */
	public static boolean isWfV2MigrationForcefulMode(Long appId) throws Exception{

		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
		String migrationStatus = app.getApplicationPropertyValue(567);
		return migrationStatus != null && "6".equals(migrationStatus);
	}

	public static boolean isNewWorkflow() throws Exception{

		return (ZohoCreatorUtil.isC5EvalOrPermaMode());
	}

	public static boolean isNewWorkflowLimitEnabled()
	{
		return FeatureUtil.isFeatureEnabled(72);
	}

	public static long getPlanWorkflowLimit()
	{
		return ZCPlanMeta.getInstance().getMaxLimit(Limit.WORKFLOW_STATEMENTS);
	}

	/**
	 * Builds the argument list for calling a user-defined function from a workflow action. The
	 * function is found by the action's custom process id, and each entry of the config's
	 * arguments array is paired with the parameter at the same position. A parameter bound to the
	 * current form gets a list of record primary keys. Any other parameter gets the field's value
	 * from the script value map, converted to Timestamp for TIMESTAMP parameters.
	 */
	public static List getArgVals(App_Workflow_Actions wfAction, WorkflowContext workflowContext) throws Exception {

		Long funcId=null;
	  	SelectQuery funcQuery = new SelectQueryImpl(new Table("Custom_Workflow"));
	  	funcQuery.addSelectColumn(new Column(null,"*"));
	  	funcQuery.setCriteria(new Criteria(new Column("Custom_Workflow","FILE_ID"),wfAction.getCustomProcessId(),0));
 		DataObject funcDob = ZohoCreatorUtil.getCachedPer().get(funcQuery);
		Row funcRow = funcDob.getRow("Custom_Workflow");
		if(funcRow != null) {
			funcId = (Long)funcRow.get("FUNCTION_ID");
		}
		// A missing Custom_Workflow row leaves funcId null, which is passed on unchanged.
		DataObject functionDet = DelugeUtil.getUserDefinedFunctionDetails(funcId);
		List<Object> argVals = new ArrayList<Object>();
		JSONObject actionConfig = new JSONObject();
		if(wfAction.getConfig() != null){
			actionConfig = new JSONObject(wfAction.getConfig());
		}
		JSONArray argumentsArray = actionConfig.optJSONArray("arguments");
		if(argumentsArray != null) {
			for(int sequenceID = 0 ; sequenceID < argumentsArray.length() ; sequenceID++) {
				boolean isForm = false;
				boolean isDate = false;
				// Parameter sequence numbers start at 1 while the arguments array starts at 0, so
				// index 0 pairs with sequence 1.
				Criteria cr = new Criteria(new Column("ParameterListValue","SEQUENCE_NO"),Integer.valueOf(sequenceID+1),0);
				Row paramListRow = functionDet.getRow("ParameterListValue",cr);
				ZCForm form = workflowContext.getForm();
				if(paramListRow != null) {
					Row paramRow = functionDet.getRow("Parameter",new Criteria(new Column("Parameter","PARAM_ID"),paramListRow.get("PARAM_ID"),0));
					// A parameter counts as a form argument when its NVIEW_ID equals the current
					// form id; the argument entry itself is then ignored.
					if(paramRow.get("NVIEW_ID") != null && paramRow.get("NVIEW_ID").toString().equals(form.getFormId().toString())){
						isForm = true;
					}
					if(paramRow.get("PARAM_TYPE") != null && paramRow.get("PARAM_TYPE").equals("TIMESTAMP")) {
						isDate = true;
					}
				}
				if(isForm) {
					// Event type 9 uses execution type 1, the path in getPKList that reads every
					// link id in the context. Otherwise the config's executiontype decides,
					// defaulting to 0.
					int executionType = workflowContext.getWorkflow().getEventType()==9?1:actionConfig.optInt("executiontype", 0);
					List pkList = getPKList(form,executionType,workflowContext);
					argVals.add(pkList);
				}
				else {
					Long formComponentId = Long.parseLong(argumentsArray.get(sequenceID).toString());
					String formComponentLabelName = form.getFormComponentLabelName(formComponentId);
					Object value = workflowContext.getDelugeValueMap().get(formComponentLabelName);
					// Date strings are parsed with the app's date format: component type 22 adds "
					// HH:mm:ss", type 10 uses the date alone, and other types pass the value
					// unchanged.
					if(isDate && value!=null){
						if((form.getFormComponentComponentType(formComponentId)).intValue() == 22){
							DateFormat dateTimeFormater = new SimpleDateFormat(form.getApplication().getDateFormat()+" HH:mm:ss");
							value = new Timestamp(dateTimeFormater.parse(value.toString()).getTime());
						}else if((form.getFormComponentComponentType(formComponentId)).intValue() == 10){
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
	 * Returns primary keys of the records the workflow runs on. Execution type 0 selects the
	 * single current record by link id; any other type selects all link ids held in the context.
	 */
	private static List getPKList(ZCForm form, int executionType, WorkflowContext workflowContext) throws Exception {

		List pkList = new ArrayList();
		String tableName = form.getTableName();
		String columnName = form.getPKColumnName();
		SelectQuery pkQuery = new SelectQueryImpl(new Table(tableName));
		pkQuery.addSelectColumn(new Column(tableName,columnName));
		if(executionType == 0){
			pkQuery.setCriteria(new Criteria(new Column(tableName,DataModelConstants.COLUMN_RECORDLINKID),new Long[]{workflowContext.getCurrentRecordId()},8));
		}
		else {
			pkQuery.setCriteria(new Criteria(new Column(tableName,DataModelConstants.COLUMN_RECORDLINKID),workflowContext.getRecordLinkIds().toArray(),8));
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
	 * Lists, for each form that getRelatedFormIDs finds, the fields a user can pick. Component
	 * types 14, 35, 20, 137, 138, 36 and 18 are excluded in the query. System, composite and Zia
	 * fields are then dropped unless their sequence number is 0. Display names are HTML-encoded,
	 * and each form's entry is keyed by its form id as text.
	 */
	@SuppressWarnings("unchecked")
	public static JSONObject getRelatedfields(ZCForm form) throws Exception {

		JSONObject relatedfieldsVsForms = new JSONObject();
		Set<Long> formList = getRelatedFormIDs(form.getFormId());
		for(Long formId : formList) {
			List<Integer> excludeFields = new ArrayList<Integer>();
			excludeFields.add(14);     excludeFields.add(35);
			excludeFields.add(20);     excludeFields.add(137);
			excludeFields.add(138);    excludeFields.add(36);
			excludeFields.add(18);
			ZCForm zcForm = MetaManagerBeanImpl.getInstance().getForm(formId);
			Iterator<ZCFormField> fields = zcForm.getFormFieldsSortBySeqNo(Form_Component.componentTypeNotIn(excludeFields));
			JSONObject formDetails = new JSONObject();
			JSONArray formFields = new JSONArray();
			formDetails.put("formDispName", zcForm.getDisplayName()); // No I18N
			while(fields.hasNext()) {
				ZCFormField field = fields.next();
				if((!field.isSystemField() && !field.isCompositeField() && !field.isZiaField()) || (field.getSequenceNumber() == 0)) { // Fields with sequence number 0 are always included
					JSONObject formField = new JSONObject();
					formField.put("dispName", IAMEncoder.encodeHTML(field.getDisplayName())); // No I18N
					formField.put("linkName", field.getLabelName()); // No I18N
					formFields.put(formField);
				}
			}
			formDetails.put("formFields", formFields); // No I18N
			relatedfieldsVsForms.put(""+zcForm.getFormId(), formDetails); // No I18N
		}
		return relatedfieldsVsForms;
	}
	/**
	 * Follows Form to its components, their select settings and options, and from each option's
	 * REF_FORM_COMPONENT_ID to the referenced component, aliased REF_Form_Component. The FORM_IDs
	 * of those components are returned; the set drops duplicates and has no defined order.
	 */
	public static Set<Long> getRelatedFormIDs(Long formID) throws DataAccessException{

		SelectQuery query = new SelectQueryImpl(new Table("Form"));
		query.setCriteria(new Criteria(new Column("Form", "FORM_ID"), formID,0));
		query.addSelectColumn(new Column("REF_Form_Component", "*"));  // No I18N
		Table baseTable =  Table.getTable("Form");
		Table refTable =  Table.getTable("Form_Component");
		String[] basCols = {"FORM_ID"};
		String[] refCols = {"FORM_ID"};
		Join join = new Join(baseTable, refTable, basCols , refCols, 2);
		query.addJoin(join);
		baseTable =  Table.getTable("Form_Component");
		refTable =  Table.getTable("Form_Select");
		basCols = new String[]{"FORM_COMPONENT_ID"};
		refCols = new String[]{"FORM_COMPONENT_ID"};
		join = new Join(baseTable, refTable, basCols , refCols, 2);
		query.addJoin(join);
		baseTable =  Table.getTable("Form_Select");
		refTable =  Table.getTable("Form_Select_Option");
		basCols = new String[]{"FORM_COMPONENT_ID"};
		refCols = new String[]{"FORM_COMPONENT_ID"};
		join = new Join(baseTable, refTable, basCols , refCols, 2);
		query.addJoin(join);
		baseTable =  Table.getTable("Form_Select_Option");
		refTable =  Table.getTable("Form_Component","REF_Form_Component");  // No I18N
		basCols = new String[]{"REF_FORM_COMPONENT_ID"};
		refCols = new String[]{"FORM_COMPONENT_ID"};
		join = new Join(baseTable, refTable, basCols , refCols, 2);
		query.addJoin(join);
		DataObject dataObj = AppCreatorUtil.getCachedPer().get(query);
		Set<Long> formIDs = new HashSet<Long>();
		Iterator<Row> iter = dataObj.getRows("REF_Form_Component"); // No I18N
		while(iter.hasNext()) {
			Row row = iter.next();
			formIDs.add((Long)row.get("FORM_ID"));
		}
		return formIDs;
	}
	/**
	 * Returns the script text of one workflow action, with internal component references replaced
	 * by label names. A custom process id of 0 means no script and gives "". Placeholders come
	 * from WorkFlowInfoImpl for the form component and, when a form component exists, for the
	 * subform component; String.replace changes every occurrence.
	 */
	public static String geneareateScirpt(ZCWorkflows workflow,Long actionId) throws Exception{

		Long appId = workflow.getApplication().getApplicationId();
		App_Workflow_Actions action = workflow.getActionEntity(actionId);
		ZCFormField formComp = workflow.getFormComponent();
		ZCFormField subFormComp = workflow.getSubFormComponent();
		String script = action.getCustomProcessId().longValue()==0L?"":ZohoCreatorUtil.getWorkflowString(action.getCustomProcessId(), AppCreatorUtil.getZohoSpaceId(),appId,false);
		if(formComp!= null){
			String compName = WorkFlowInfoImpl.getStringForId(formComp.getFormComponentId(),"formcomponent");  // No I18N
			script = script.replace(compName,formComp.getLabelName());
			if(subFormComp!=null){
				compName = WorkFlowInfoImpl.getStringForId(subFormComp.getFormComponentId(),"formcomponent");  // No I18N
				script = script.replace(compName,subFormComp.getLabelName());
			}
		}
		return script;
	}
	/**
	 * Picks the script type for a workflow or, when workflow is null, for an editor bean. Tests
	 * run in order: custom action gives 101, stateless button 51, schedule, approval or payment
	 * 19, and form workflows are looked up in eventVsScriptType; anything else gives 0. A key
	 * missing from the table makes intValue() throw NullPointerException.
	 */
	public static int getScriptType(ZCWorkflows workflow,FormWorkflowBean wfbean) throws Exception{

		int scriptType = 0;
		if(workflow!=null && workflow.isCustomActionWorkflow()){
			scriptType = 101;
		}
		else if(workflow!=null && workflow.isStatelessButtonWorkflow() || (wfbean!=null && wfbean.getBtnLinkName()!=null)){
			scriptType = 51;
		}
		else if(workflow!=null && (workflow.isDateWorkflow() || workflow.isApprovalWorkflow() || workflow.isPaymentWorkflow())){
			scriptType = 19;
		}
		else if((workflow!=null && workflow.isFormWorkflow()) || (wfbean!=null && wfbean.isNewScriptVersion())){
			String scriptStr = null;
			if(workflow != null){
				scriptStr = workflow.getSubFormComponent() == null ? workflow.getEventType()+"_"+workflow.getSubEventType():workflow.getEventType()+"_"+workflow.getSubEventType()+"_0"; // No I18N
			}
			else{
				// A bean with exactly one execute-on event uses it, and more than one means event
				// type 4. Example: events [1] and sub-event 4 without a subform give "1_4", which
				// is script type 2.
				int wfEventType = wfbean.getExecuteon().size() == 1 ? ((Integer)wfbean.getExecuteon().get(0)).intValue():4;
				scriptStr = wfbean.getSubFormCompLinkName() == null ? wfEventType+"_"+wfbean.getSubEventType():wfEventType+"_"+wfbean.getSubEventType()+"_0";  // No I18N
			}
			scriptType = WorkflowUtil.eventVsScriptType.get(scriptStr).intValue();
		}
		return scriptType;
	}
	/**
	 * Writes admin and login user variables into the given map and returns the same map. For
	 * sandbox environment apps, the app name and URI use the production link name and live URL. A
	 * missing login address is stored as "", so the key is present in every case.
	 */
	public static Map fillZohoVariables(Map valueMap, BaseContext baseContext,String appName) throws Exception{

		valueMap.put("zoho.adminuserid",baseContext.getAdminUser().getMailId()); // No I18N
		valueMap.put("zoho.adminuser",baseContext.getAdminUser().getDisplayName()); // No I18N
		valueMap.put("zoho.appname",FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isEnvironmentApp(appName) ?  EnvironmentUtil.getProductionAppLinkName(appName) : appName); // No I18N
		// The URI uses the admin display name, while getSystemProps builds its app URI from the
		// admin user name.
		String appURI = "/"+baseContext.getAdminUser().getDisplayName()+"/"+(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isEnvironmentApp(appName) ?  EnvironmentUtil.getAppLiveUrl(appName) : appName)+"/"; // No I18N
		valueMap.put("zoho.appuri",appURI); // No I18N
		valueMap.put("zoho.loginuser",baseContext.getLoginUser().getDisplayName()); // No I18N
		if(baseContext.getLoginUser().getMailId()!=null){
			valueMap.put("zoho.loginuserid",baseContext.getLoginUser().getMailId()); // No I18N
		}
		else{
			valueMap.put("zoho.loginuserid",""); // No I18N
		}
		return valueMap;
	}
	/**
	 * Splits the app's forms into FORMS_WITH_WORKFLOWS and FORMS_WITHOUT_WORKFLOWS, based on
	 * whether any workflow of TYPE 1 or 6 has an event on the form. A key appears only when at
	 * least one form falls into it, and on failure whatever was collected so far is returned.
	 */
	public static Map getFormsByWorkflowCategories(ZCApplication app) {

		Map<String,List<Map<String, String>>> formList = new HashMap<>();
		try {
			List wfTypes = new ArrayList();
			wfTypes.add(Integer.valueOf(1));
			wfTypes.add(Integer.valueOf(6));
			SelectQuery query = new SelectQueryImpl(new Table("App_Workflows"));
			query.addSelectColumn(new Column("App_Workflow_Events", "*"));
			query.addJoin(new Join("App_Workflows","App_Workflow_Events",new String[]{"WORKFLOW_ID"},new String[]{"WORKFLOW_ID"},2));
			Criteria criteria = new Criteria(new Column("App_Workflows","TYPE"),wfTypes.toArray(),8);
			criteria = criteria.and(new Criteria(new Column("App_Workflow_Events","FORM_ID"),app.getFormIds().toArray(),8));
			query.setCriteria(criteria);
			DataObject dob = ZohoCreatorUtil.getCachedPer().get(query);
			Iterator<Row> events = dob.getRows("App_Workflow_Events");
			Set<Long> formsWithWorkfows = new HashSet<>();
			while (events.hasNext()) {
				Row event = events.next();
				formsWithWorkfows.add((Long) event.get("FORM_ID"));
			}
			Iterator<Form> forms = app.getFormEntitiesList().iterator();
			while(forms.hasNext()){
				Form form = forms.next();
				String key = formsWithWorkfows.contains(form.getFormId()) ? "FORMS_WITH_WORKFLOWS" : "FORMS_WITHOUT_WORKFLOWS";  // No I18N
				List<Map<String, String>> zcFormList = formList.get(key);
				if (zcFormList == null) {
					zcFormList = new ArrayList<>();
				}
				Page_Component pageComponent = form.getFormIdBean();
				Map<String, String> formObj = new HashMap<>();
				formObj.put("displayName",IAMEncoder.encodeHTML(pageComponent.getDisplayName()));
				formObj.put("linkName", pageComponent.getComponentName());
				// Form type 1 is reported as stateful, and every other type as stateless.
				formObj.put("isStateless", String.valueOf(form.getFormType().intValue() != 1));
				zcFormList.add(formObj);
				formList.put(key, zcFormList);
			}
		}catch(Exception ex){
			LOGGER.log(Level.SEVERE,"Exception while getting form categories for the form workflows :",ex);
		}
		return formList;
	}

	/**
	 * Renders the references found by the FUNCTIONDELETION check, using the default-locale
	 * MessageResources bundle; the cast requires ReferencesCheckUtil to return a String.
	 */
	public static String getFunctionReferenceHtml(Long appid, Long functionid) throws Exception{

		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appid);
		ResourceBundle resourceBundle = ResourceBundle.getBundle("MessageResources");
		HashMap<String, Object> dataMap = new HashMap<>();
		dataMap.put("functionId", functionid);
		dataMap.put("app",app);
		dataMap.put("isExcludeCurrentApp",false);
		dataMap.put("resrcBundle", resourceBundle);
		dataMap.put("references", ReferencesCheckUtil.References.FUNCTIONDELETION);
		return (String)ReferencesCheckUtil.getReferences(dataMap);
	}

		/**
		 * Lists the user-input fields of a form sorted by name, with subform fields nested under
		 * their subform; level counts nesting depth and starts at 0. The exclude list is empty, so
		 * the query filters out no component type.
		 */
		public static JSONArray getEventsFields(ZCForm form,int level) {
		JSONArray formFields = new JSONArray();
		try {
			List <Integer> excludeFields=new ArrayList<Integer>();
			Iterator<ZCFormField> it =  form.getFormFieldsSortByName(Form_Component.componentTypeNotIn(excludeFields));
			it.forEachRemaining(field-> {
			try { 
				if(field.isUserInputField()) {
				JSONObject formField = new JSONObject();
				formField.put("dispName", field.getDisplayName());
				formField.put("linkName", field.getLabelName());
				formField.put("compId", field.getFormComponentId());
				formField.put("isMandatory", field.isMandatory());
				formField.put("type", field.isSubForm()?"subform":"default");
				formField.put("fctype", field.getComponentType().getIntValue());
				if(field.isSubForm()) {
					// Only one level of subform nesting is listed
					if(level!=0) {
						// return leaves only this lambda call, so a nested subform is left out of
						// the list entirely while the other fields are still processed.
						return;
					}
					formField.put("subformfields", getEventsFields(field.getRefForm(),level+1));
				}
				formFields.put(formField);
				}
		} catch (Exception e1) {
			LOGGER.log(Level.SEVERE, e1.getMessage(), e1);
		} });
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		return formFields;
	}
	
	/**
	 * Builds the editor metadata for data-access actions on form: field entries with type and
	 * format hints, sub-field lists of composite fields, and option maps for choice, lookup and AR
	 * fields, keyed by label. Fields are sorted by name, and twelve component types are excluded
	 * in the query.
	 */
	public static JSONObject getRestrictedFormFields(String baseFormLinkName, ZCForm form) throws Exception{
		int seqNo;
		JSONObject dataAccessMeta = new JSONObject();
		JSONArray formFieldsData = new JSONArray();
		JSONObject compSubFields = new JSONObject();
		JSONObject dropDownFieldsOptions = new JSONObject();
		List <Integer> excludeFields=new ArrayList<>();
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
		Iterator<ZCFormField> formFields = form.getFormFieldsSortByName(Form_Component.componentTypeNotIn(excludeFields));
		while (formFields.hasNext()) {
			ZCFormField field = formFields.next();
            seqNo=field.getSequenceNumber();
            final ZCFormField.ComponentType type = field.getComponentType();
            boolean isIntegrationField = field.isIntegrationField();
            boolean isDisplayContent = field.isSubForm();
            boolean isSystemField = field.isSystemField();
            boolean isZiaField = field.isZiaField();
            String parentFormLinkName = null;
            // Lookup fields of type 12 are always listed
            if ((seqNo > 0 || seqNo==-10) && !isIntegrationField && !isDisplayContent && !isSystemField && !isZiaField || (field.isLookupField() && type.getIntValue() == 12)) {
			JSONObject formField = new JSONObject();
            formField.put("labelName", field.getLabelName());
            formField.put("displayName", IAMEncoder.encodeHTML(field.getDisplayName()));
            formField.put("isMandatory", field.isMandatory());
            formField.put("compType", type.getIntValue());
            formField.put("genericType", field.getGenericComponentType().getIntValue());
            if(field.isLinkField()) {
            	formField.put("linkFieldType", ZohoCreatorUtil.getLinkFieldType(field.getLinkFieldMeta().getParentModuleName()));
            }
            
            // Types 22 and 11 get a client-side time format from the field's 24-hour and
            // show-seconds settings.
            if(type.getIntValue() == 22 || type.getIntValue() == 11) {
            	formField.put("timeFormat", DateTimeUtil.getTimeFormatForClientSide(field.is24HourFormat(), field.isShowSecondsEnabled()));
            }
            if (field.isCompositeField()) {
            	JSONArray subFieldsArray = new JSONArray();
            	Iterator<Form_Component_Group> subFields = field.getFormComponentEntity().getChildEntities("Form_Component_Group", new String[] { "FORM_COMPONENT_ID" });
            	while(subFields.hasNext())
        		{
        			Form_Component_Group subField=subFields.next();
        			Form_Component component=form.getFormComponentEntity(subField.getGroupedFormComponentId());
        			// Only sub-fields with visibility type 1 are listed, and longitude and
        			// latitude columns are left out.
        			if(component.getVisibilityType().intValue()==1 && !"longitude".equals(component.getColumnName()) && !"latitude".equals(component.getColumnName()))
        			{
        				JSONObject subFieldMeta = new JSONObject();
        				subFieldMeta.put("labelName", WorkflowUtil.getFieldName(component.getFormComponentId(), field.getForm()));
        				subFieldMeta.put("displayName", IAMEncoder.encodeHTML(component.getDisplayName()));
        				subFieldMeta.put("compType", component.getComponentType());
        				// For a type-33 composite, type-29 sub-fields also carry their options,
        				// keyed by the same qualified name as the sub-field.
        				if(field.getComponentType().getIntValue() == 33 && component.getComponentType().intValue() == 29) {
        					Map optionsMap = form.getFormField(component.getFormComponentId()).getOptions();
            				dropDownFieldsOptions.put(WorkflowUtil.getFieldName(component.getFormComponentId(), field.getForm()), new JSONObject(optionsMap));
        				}
        				subFieldsArray.put(subFieldMeta);
        			}
        		}
            	formField.put("isComposite", true);
            	compSubFields.put(field.getLabelName(), subFieldsArray);
            }
            else {
            	if (field.isInlineSingleSelct() || field.isMultiSelectField()) {
            		Map optionsMap = field.getOptions();
            		dropDownFieldsOptions.put(field.getLabelName(), new JSONObject(optionsMap));
                }
            	else if(field.isLookupField() && type.getIntValue() == 12) {
            		parentFormLinkName = field.getRefFormLinkName();
            		Map optionsMap = new HashMap();
            		// Type-12 lookups offer a single option, key 1 labelled "Current Record",
            		// which the JSON stores under key "1".
            		optionsMap.put(1, "Current Record");
            		dropDownFieldsOptions.put(field.getLabelName(), new JSONObject(optionsMap));
            	}	
        		else if (FormFieldMetaUtil.getInstance(field).isARField()) {
        			dropDownFieldsOptions.put(field.getLabelName(), new JSONObject(ARUtil.getARFieldOptions(field)));
                }
            }
            // Lookup fields are listed only when they point to the base form
            if(parentFormLinkName == null || (baseFormLinkName!=null && baseFormLinkName.equals(parentFormLinkName))) {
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
	 * Resolves the values a data-access action writes into form, keyed by target field id. In each
	 * raw value from VALUES, the keys of the base form's component map are replaced by their
	 * mapped names. A ${...} expression is then either evaluated as a live variable or resolved
	 * against a base-form field value. Missing values become the field's default empty value, and
	 * URL and numeric fields are reshaped. Numeric values must arrive as strings, since they are
	 * cast to String.
	 */
	public static HashMap<Long,Object> getResolvedValues_for_DataAccess(ZCForm baseForm,Hashtable baseFormValues, JSONObject actionConfig) throws Exception{
				JSONArray fieldsArray = actionConfig.getJSONArray("FIELDS");
				JSONObject valuesObj = actionConfig.getJSONObject("VALUES");
				
				Long formId = actionConfig.getLong("FORMID");
				ZCForm form = MetaManagerBeanImpl.getInstance().getForm(formId);				
				HashMap<Long,Object> fcIdsVsValue = new HashMap<Long,Object>();
				// System properties are derived from the base-form values and feed the
				// live-variable evaluation below.
				HashMap<String, Object> systemProps = ExecutionUtil.getSystemPropertiesMap(baseFormValues);
				Map<String,String> formFieldsMap = new HashMap<String,String>();
				if(baseForm!=null){
					formFieldsMap = ComponentUtil.getFormCompIdToNameParamMap(baseForm);
				}
				for(int i=0; i < fieldsArray.length(); i++) {
					Long formCompId = Long.parseLong((String) fieldsArray.get(i));
					ZCFormField formField = form.getFormField(formCompId);
					int fieldType = formField.getComponentType().getIntValue();
					Object fieldVal=null;
					
					fieldVal = valuesObj.get((String)fieldsArray.get(i));
					HashMap parentFormHashMap = new HashMap(baseFormValues);
					if(baseForm!=null)
					{
						for(Map.Entry<String,String> entry:formFieldsMap.entrySet())
						{
							// replaceAll treats each component key as a regex and its name as
							// replacement text; only values containing the key are touched.
							if(fieldVal!=null && fieldVal.toString().contains(entry.getKey()))
							{
								fieldVal=fieldVal.toString().replaceAll(entry.getKey(),entry.getValue());
							}
						}
					}
					if(fieldVal!=null && fieldVal.toString().startsWith("${"))
					{
						 // Strip the ${...} wrapper
						 fieldVal=(fieldVal.toString().replaceAll("\\$\\{","").replaceAll("\\}", ""));
						 if(liveVariables.contains(fieldVal)){
							 try {
								 // Live variables are evaluated as "return <name>;". DATE fields
								 // get the app date format, TIME fields H:m:s without padding, and
								 // others toString. If evaluation throws, the failure is logged
								 // and fieldVal keeps the stripped text.
								 fieldVal=ExecutionUtil.evalExpression(6,form, systemProps, parentFormHashMap, "return "+fieldVal.toString()+";");
								 Resultant resultantValue=(Resultant)fieldVal;
								 fieldVal=resultantValue.getResult();
								if(formField.getComponentType()==ZCFormField.ComponentType.DATE){
									fieldVal=(new SimpleDateFormat(form.getApplication().getDateFormat())).format(fieldVal);
									}
								else if(formField.getComponentType()==ZCFormField.ComponentType.TIME){
									Timestamp timeStampObj = (Timestamp)fieldVal;
									String time=timeStampObj.getHours()+":"+timeStampObj.getMinutes()+":"+timeStampObj.getSeconds();
									fieldVal=time;
								}else{
									fieldVal=fieldVal.toString();
								}
							 } catch (Exception e) {
								 AppLogsUtil.formActionLog(form.getApplicationId(), formId, AppLogsEnums.ActionType.fromIntValue(6), e, new HashMap<>());
							 }
						 }
						 else 
						 {
							// Without a base form, a non-live expression stays as its stripped
							// text.
							if (baseForm!=null) {
						  Iterator<ZCFormField> fields = baseForm.getFormFields(); 
							  while(fields.hasNext())
								  { 
									  ZCFormField field=fields.next(); 
									  String resolved_LableName=field.getLabelName();
									  String labelName=field.getLabelName();
									  // Composite components are matched as "Parent.child", but
									  // their value is looked up under the parent label.
									  if(field.isCompositeComponent())
									  { 
										  resolved_LableName=field.getParentGroupField().getLabelName()+"."+resolved_LableName; 
										  labelName=field.getParentGroupField().getLabelName();
									  } 
									  if(fieldVal.toString().equals(resolved_LableName)) 
									  {
										  if(parentFormHashMap.containsKey(labelName)) 
										  { 
											  if(formField.isCompositeComponent())
											  {
												  String compositeField[] = resolved_LableName.toString().split("\\.");
												  if(parentFormHashMap.get(compositeField[0]) != null)
												  {
													  CompositeData compositeData = (CompositeData)parentFormHashMap.get(compositeField[0]);
													  fieldVal = compositeData.getCD(compositeField[1]);
												  }
											  }
											  else
											  {
												  // Date and date-time targets get the base value
												  // wrapped in single quotes; quoteReplacement keeps $
												  // and \ in values literal.
												  if(formField.getComponentType() == ZCFormField.ComponentType.DATE || formField.getComponentType() == ZCFormField.ComponentType.DATE_TIME)
												  {
													  fieldVal = fieldVal.toString().replaceAll(field.getLabelName(),Matcher.quoteReplacement("'"+parentFormHashMap.get(field.getLabelName()).toString()+"'"));  
												  }
												  else
												  {	 
													  fieldVal= fieldVal.toString().replaceAll(field.getLabelName(),Matcher.quoteReplacement(parentFormHashMap.get(field.getLabelName()).toString()));
												  }
											  }
										  }else{
											  // A named field with no base value resolves to null,
											  // which becomes the default empty value below.
											  fieldVal=null;
										  }
										  break;
									  } 
								  } 
							} 
						}
						}
					if(fieldVal==null)
					{
						fieldVal = formField.getDefaultEmptyValue();
						fcIdsVsValue.put(formCompId,fieldVal);
					}
					else if(fieldType == 21) {
						Form_Url_Field urlCompEntity = formField.getFormUrlFieldEntity();
						Integer targetAttr = urlCompEntity.getTarget();
						String encodedUrl = IAMEncoder.encodeHTML(fieldVal.toString());
						// Target 2 omits target="_blank", while any other target adds it. The URL
						// is HTML-encoded in both the href and the link text.
						if(targetAttr.intValue() == 2) {
							fcIdsVsValue.put(formCompId, "<a href= \""+encodedUrl+"\">"+encodedUrl+"</a>");
						}
						else {
							fcIdsVsValue.put(formCompId, "<a href= \""+encodedUrl+"\" target = \"_blank\">"+encodedUrl+"</a>");
						}
					}
					else if(fieldType == 5 || fieldType == 19 || fieldType == 7 || fieldType == 6)
					{
						// Values containing a dot, or fields with display type 19, become Double;
						// others become Long, and "" becomes 0. So "12.5" gives 12.5, "7" gives
						// 7L, and "" gives 0L unless the display type is 19.
						if(fieldVal.toString().indexOf('.') != -1 || formField.getDisplayType() == 19){
							fcIdsVsValue.put(formCompId, ((String)fieldVal).isEmpty()?0d:Double.valueOf(fieldVal.toString()));
						}
						else{
							fcIdsVsValue.put(formCompId,((String)fieldVal).isEmpty()?0L:Long.valueOf(fieldVal.toString()));
							}
						}
					else
					{
						fcIdsVsValue.put(formCompId, fieldVal);
					}
				}
		return fcIdsVsValue;				
	}
	
	/**
	 * Returns ZCWF_HIDDEN_ followed by the smallest counter from 1 that no existing hidden name
	 * uses, compared ignoring case: with _1, _2 and _4 taken, it returns ZCWF_HIDDEN_3.
	 */
	public static String generateNewHiddenWFLinkName(Long applicationId) throws DataAccessException {
		List<String> hiddenWFList = getHiddenWFList(applicationId);
		String wfLinkName = "ZCWF_HIDDEN_";
		Integer counter = 1;
		while(hiddenWFList.stream().anyMatch((wfLinkName+counter)::equalsIgnoreCase))
		{
			counter++;
		}
		return wfLinkName+counter;
	}
	
	/**
	 * Fetches the LINK_NAME values of this app's workflows filtered on the hidden prefix.
	 */
	private static List getHiddenWFList(Long applicationId) throws DataAccessException {
		SelectQuery query = new SelectQueryImpl(new Table("App_Workflows"));
	    query.addSelectColumn(Column.getColumn("App_Workflows", "WORKFLOW_ID"));
	    query.addSelectColumn(Column.getColumn("App_Workflows", "LINK_NAME"));
		Criteria crit = ZCCriteria.get(Column.getColumn("App_Workflows", "LINK_NAME"),"ZCWF_HIDDEN_",10);
		crit = crit.and(ZCCriteria.get(Column.getColumn("App_Workflows", "APPLICATION_ID"),applicationId,0));
		query.setCriteria(crit);
		DataObject dao = ZohoCreatorUtil.getPersistence().get(query);
		Iterator<Row> rowItr = dao.getRows("App_Workflows");
		List<String> hiddenWFList = new ArrayList();
		while(rowItr.hasNext())
		{
			Row row = rowItr.next();
        	String linkName = (String)row.get("LINK_NAME");
        	hiddenWFList.add(linkName);
		}
		return hiddenWFList;
	}
	
	/**
	 * Builds the same metadata as getRestrictedFormFields, but sorted by sequence number, and
	 * fills each entry's current value from valueMap with isValueSet true. A composite field is
	 * marked as set when any visible sub-field has a value. Type-29 option maps here are keyed by
	 * the component's plain label rather than the qualified name.
	 */
	public static JSONObject dataAccessSetValues(String baseFormLinkName, ZCForm form, JSONObject valueMap) throws Exception{
		int seqNo;
		JSONObject dataAccessMeta = new JSONObject();
		JSONArray formFieldsData = new JSONArray();
		JSONObject compSubFields = new JSONObject();
		JSONObject dropDownFieldsOptions = new JSONObject();
		List <Integer> excludeFields=new ArrayList<>();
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
		Iterator<ZCFormField> formFields = form.getFormFieldsSortBySeqNo(Form_Component.componentTypeNotIn(excludeFields));
		while (formFields.hasNext()) {
			String parentFormLinkName = null;
			ZCFormField field = formFields.next();
			seqNo=field.getSequenceNumber();
            final ZCFormField.ComponentType type = field.getComponentType();
            boolean isIntegrationField = field.isIntegrationField();
            boolean isDisplayContent = field.isSubForm();
            boolean isSystemField = field.isSystemField();
            boolean isZiaField = field.isZiaField();
            // Lookup fields of type 12 are always listed
            if ((seqNo > 0 || seqNo==-10) && !isIntegrationField && !isDisplayContent && !isSystemField && !isZiaField || (field.isLookupField() && type.getIntValue() == 12)) {
			JSONObject formField = new JSONObject();
            formField.put("labelName", field.getLabelName());
            formField.put("displayName", IAMEncoder.encodeHTML(field.getDisplayName()));
            formField.put("isMandatory", field.isMandatory());
            formField.put("compType", type.getIntValue());
            formField.put("genericType", field.getGenericComponentType().getIntValue());
            if(field.isLinkField()) {
            	formField.put("linkFieldType", ZohoCreatorUtil.getLinkFieldType(field.getLinkFieldMeta().getParentModuleName()));
            }
            
            if(type.getIntValue() == 22 || type.getIntValue() == 11) {
            	formField.put("timeFormat", DateTimeUtil.getTimeFormatForClientSide(field.is24HourFormat(), field.isShowSecondsEnabled()));
            }
            if (field.isCompositeField()) {
            	JSONArray subFieldsArray = new JSONArray();
            	Iterator<Form_Component_Group> subFields = field.getFormComponentEntity().getChildEntities("Form_Component_Group", new String[] { "FORM_COMPONENT_ID" });
            	while(subFields.hasNext())
        		{
        			Form_Component_Group subField=subFields.next();
        			Form_Component component=form.getFormComponentEntity(subField.getGroupedFormComponentId());
        			if(component.getVisibilityType().intValue()==1 && !"longitude".equals(component.getColumnName()) && !"latitude".equals(component.getColumnName()))
        			{
        				JSONObject subFieldMeta = new JSONObject();
        				String subFieldLableName = WorkflowUtil.getFieldName(component.getFormComponentId(), form);
        				subFieldMeta.put("labelName", subFieldLableName);
        				subFieldMeta.put("displayName", IAMEncoder.encodeHTML(component.getDisplayName()));
        				subFieldMeta.put("compType", component.getComponentType());
        				if(field.getComponentType().getIntValue() == 33 && component.getComponentType().intValue() == 29) {
        					Map optionsMap = form.getFormField(component.getFormComponentId()).getOptions();
            				dropDownFieldsOptions.put(component.getLabelName(), new JSONObject(optionsMap));
        				}
        				// Sub-field values are looked up by the qualified name from getFieldName.
        				if(valueMap.has(subFieldLableName)) {
        					subFieldMeta.put("fieldValue", valueMap.get(subFieldLableName));
        					formField.put("isValueSet", true);
        				}
        				subFieldsArray.put(subFieldMeta);
        			}
        		}
            	formField.put("isComposite", true);
            	compSubFields.put(field.getLabelName(), subFieldsArray);
            }
            else {
            	if(valueMap.has(field.getLabelName())) {
            		formField.put("fieldValue", valueMap.get(field.getLabelName()));
            		formField.put("isValueSet", true);
            	}
            	if (field.isInlineSingleSelct() || field.isMultiSelectField()) {
            		Map optionsMap = field.getOptions();
            		dropDownFieldsOptions.put(field.getLabelName(), new JSONObject(optionsMap));
                }
            	else if(field.isLookupField() && type.getIntValue() == 12) {
            		parentFormLinkName = field.getRefFormLinkName();
            		Map optionsMap = new HashMap();
            		optionsMap.put(1, "Current Record");
            		dropDownFieldsOptions.put(field.getLabelName(), new JSONObject(optionsMap));
            	}	
        		else if (FormFieldMetaUtil.getInstance(field).isARField()) {
        			dropDownFieldsOptions.put(field.getLabelName(), new JSONObject(ARUtil.getARFieldOptions(field)));
                }
            }
           
            // Lookup fields are listed only when they point to the base form
            if(parentFormLinkName == null || (baseFormLinkName!=null && baseFormLinkName.equals(parentFormLinkName))) {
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
	 * Lists the app's workflows for the accordion view. Ids are first read sorted by name, then
	 * details are fetched in batches of 200 with one wide joined query: 450 ids become batches
	 * 0-200, 200-400 and 400-450, each sorted by name, so the list keeps name order. A workflow
	 * whose row fails to convert is logged and skipped, and a query failure returns what was built
	 * so far.
	 */
	public static List<Map<String, Object>> getAccordianWorkflowList(ZCApplication app) {
		List<Map<String, Object>> wfDetailList = new ArrayList();
		try {
			SelectQuery fetchPkQuery = new SelectQueryImpl(new Table("App_Workflows"));
			fetchPkQuery.addSelectColumn(new Column("App_Workflows", "WORKFLOW_ID"));
			fetchPkQuery.addSelectColumn(new Column("App_Workflows", "NAME"));
			fetchPkQuery.addSortColumn(new SortColumn(new Column("App_Workflows", "NAME"), true));
			Criteria fetchCrit = ZCCriteria.get(new Column("App_Workflows", "APPLICATION_ID"), app.getApplicationId(),
					0);
			fetchPkQuery.setCriteria(fetchCrit);
			DataObject pkDob = ZohoCreatorUtil.getPersistenceLite().get(fetchPkQuery);
			Iterator<Row> pkItr = pkDob.getRows("App_Workflows");
			List<Long> pkList = new ArrayList();
			while (pkItr.hasNext()) {
				Row pkRow = pkItr.next();
				pkList.add((Long) pkRow.get("WORKFLOW_ID"));
			}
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

			// Each workflow row is joined to its events, its form, field, subform-field and button
			// bindings, and its custom and form events. Form_Component is aliased, so field,
			// subform, subform-field and date-field names come from separate joins.
			query.addJoin(new Join(new Table("App_Workflows"), new Table("App_Workflow_Events"),
					new String[] { "WORKFLOW_ID" }, new String[] { "WORKFLOW_ID" }, 1));
			query.addJoin(new Join(new Table("App_Workflows"), new Table("Form_Workflows"), new String[] { "WORKFLOW_ID" },
					new String[] { "WORKFLOW_ID" }, 1));
			query.addJoin(new Join(new Table("App_Workflows"), new Table("FormField_Workflows"),
					new String[] { "WORKFLOW_ID" }, new String[] { "WORKFLOW_ID" }, 1));
			query.addJoin(new Join(new Table("App_Workflows"), new Table("SubFormField_Workflows"),
					new String[] { "WORKFLOW_ID" }, new String[] { "WORKFLOW_ID" }, 1));
			query.addJoin(new Join(new Table("App_Workflows"), new Table("Form_Button_Workflow"),
					new String[] { "WORKFLOW_ID" }, new String[] { "WORKFLOW_ID" }, 1));
			query.addJoin(new Join(new Table("App_Workflows"), new Table("App_Workflow_Custom_Events"),
					new String[] { "WORKFLOW_ID" }, new String[] { "WORKFLOW_ID" }, 1));
			query.addJoin(new Join(new Table("App_Workflows"), new Table("App_Workflow_Form_Events"),
					new String[] { "WORKFLOW_ID" }, new String[] { "WORKFLOW_ID" }, 1));

			query.addJoin(new Join(new Table("FormField_Workflows"), new Table("Form_Component"),
					new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));

			query.addJoin(
					new Join(
							new Table("SubFormField_Workflows"), new Table("Form_Component", "subFormVsFormComp"),
							new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
			query.addJoin(
					new Join(new Table("SubFormField_Workflows"),
							new Table("Form_Component", "subFormFieldVsFormComp"),
							new String[] { "SUB_FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));

			query.addJoin(new Join(
					new Table("App_Workflow_Form_Events"), new Table("Form_Component", "formEventsVsFormComp"),
					new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));

			query.addJoin(new Join(new Table("Form_Button_Workflow"), new Table("Form_Button"),
					new String[] { "BUTTON_ID" }, new String[] { "BUTTON_ID" }, 1));

			query.addSortColumn(new SortColumn(new Column("App_Workflows", "NAME"), true));

			int fetchRange = 200;
			int lastIndex = pkList.size();
			for (int itr = 0; itr < pkList.size(); itr += fetchRange) {
				int startIndex = itr;
				int endIndex = itr + fetchRange;
				endIndex = endIndex > lastIndex ? lastIndex : endIndex;
				List<Long> pkSubList = pkList.subList(startIndex, endIndex);
				
				Criteria crit = ZCCriteria.get(new Column("App_Workflows", "WORKFLOW_ID"),
						pkSubList.toArray(), 8);

				crit = crit
						.and(ZCCriteria.get(new Column("App_Workflows", "TYPE"),
								new Integer[] { Integer.valueOf(2), Integer.valueOf(10) }, 9));
				query.setCriteria(crit);
				DataObject dobj = ZohoCreatorUtil.getPersistenceLite().get(query);
				Iterator<Row> appWorkflowRowItr = dobj.getRows("App_Workflows");
				while (appWorkflowRowItr.hasNext()) {
					Row appWorkflowRow = appWorkflowRowItr.next();
					try {
						Map<String, Object> wfMap = new HashMap();
						wfMap.put("WFLinkName", appWorkflowRow.get("LINK_NAME"));
						wfMap.put("WFName", IAMEncoder.encodeHTML((String) appWorkflowRow.get("NAME")));
						wfMap.put("type", String.valueOf(appWorkflowRow.get("TYPE")));
						// TYPE 4 rows take date and time from the custom event in the app's time
						// zone, using Calendar field numbers 5, 2, 1, 11, 12 and 13 (day, month,
						// year, hour, minute, second); unlike getWorkflowMeta, there is no
						// default-zone case.
						if (((Integer) appWorkflowRow.get("TYPE")).intValue() == 4) {
							Iterator<Row> customEventItr = dobj.getRows("App_Workflow_Custom_Events", appWorkflowRow);
							if (customEventItr.hasNext()) {
								Row customEventRow = customEventItr.next();
								java.util.Date dateTime = new java.util.Date(
										((Long) customEventRow.get("EVENT_DATE_TIME")).longValue());
								Calendar dateTimeCal = ConfigureSchedules.getCalendar(dateTime, app.getTimeZone());
								String eventDate = dateTimeCal.get(5) + "-" + (dateTimeCal.get(2) + 1) + "-"
										+ dateTimeCal.get(1);
								String eventTime = dateTimeCal.get(11) + ":" + dateTimeCal.get(12) + ":"
										+ dateTimeCal.get(13);

								SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
								SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

								wfMap.put("eventDate", new SimpleDateFormat(app.getDateFormat())
										.format(dateFormat.parse(eventDate)));
								wfMap.put("eventTime", new SimpleDateFormat("HH:mm:ss")
										.format(timeFormat.parse(eventTime)));
							}
						} else if (((Integer) appWorkflowRow.get("TYPE")).intValue() == 3) {
							// TYPE 3 rows take the display name of the date field from the form
							// event.
							Iterator<Row> formEventItr = dobj.getRows("App_Workflow_Form_Events", appWorkflowRow);
							if (formEventItr.hasNext()) {
								Row formEventRow = formEventItr.next();
								Iterator<Row> formComponentItr = dobj.getRows("formEventsVsFormComp", formEventRow);
								if (formComponentItr.hasNext()) {
									Row formComponentRow = formComponentItr.next();
									wfMap.put("fieldName", IAMEncoder
											.encodeHTML((String) formComponentRow.get("DISPLAY_NAME")));
								}
							}
						}

						Iterator<Row> eventRowItr = dobj.getRows("App_Workflow_Events", appWorkflowRow);
						if (eventRowItr.hasNext()) {
							Row eventRow = eventRowItr.next();
							// More than one event row is reported as event type 4; a single row
							// gives its own type.
							wfMap.put("eventType", eventRowItr.hasNext() ? Integer.valueOf(4)
									: eventRow.get("EVENT_TYPE"));
						}

						// subEventType and fieldName are set in turn from the form, field,
						// subform-field and button bindings, so the last binding present wins.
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
								wfMap.put("fieldName",
										IAMEncoder.encodeHTML((String) formComponentRow.get("DISPLAY_NAME")));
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
								wfMap.put("subFieldName", IAMEncoder.encodeHTML(
										(String) subFormComponentRow.get("DISPLAY_NAME")));
							}
						}

						Iterator<Row> buttonWfItr = dobj.getRows("Form_Button_Workflow", appWorkflowRow);
						if (buttonWfItr.hasNext()) {
							Row buttonWfRow = buttonWfItr.next();
							wfMap.put("subEventType", buttonWfRow.get("EVENT"));
							Iterator<Row> buttonCompItr = dobj.getRows("Form_Button", buttonWfRow);
							if (buttonCompItr.hasNext()) {
								Row buttonCompRow = buttonCompItr.next();
								wfMap.put("buttonName",
										IAMEncoder.encodeHTML((String) buttonCompRow.get("DISPLAY_NAME")));
							}
						}

						wfDetailList.add(wfMap);
					} catch (Exception e) {
						LOGGER.log(Level.SEVERE, "Could not load the Workflow - {0}",
								new Object[] { String.valueOf(appWorkflowRow.get("WORKFLOW_ID")) });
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
	 * Returns label to display name for user-type fields (component type 30), excluding the
	 * built-in added-user and modified-user fields.
	 */
	public static Map<String, String> getUsersFields(ZCForm form) throws Exception {
		Map<String, String> usersMap = new HashMap();
		BeanPredicate predicate = BeanPredicate
				.allPredicate(new BeanPredicate[] { Form_Component.componentTypeEqual(30),
						Form_Component.labelNameNotEqual(DataModelConstants.LABEL_ADDEDUSER), Form_Component
								.labelNameNotEqual(DataModelConstants.LABEL_MODIFIEDUSER) });
		Iterator<Form_Component> userFields = form.getFormComponents(predicate);
		while (userFields.hasNext()) {
			Form_Component field = userFields.next();
			usersMap.put(field.getLabelName(), field.getDisplayName());
		}
		return usersMap;
	}

	/**
	 * Reads records of the form with the primary key, RECORD_LINK_ID and the given columns,
	 * limited by range and criteria.
	 */
	public static DataObject getRecords(Long formId, Range range, List<String> columnsList, Criteria criteria)
			throws Exception {
		ZCForm form = MetaManagerBeanImpl.getInstance().getForm(formId);
		SelectQuery recordQuery = new SelectQueryImpl(new Table(form.getTableName()));
		recordQuery.addSelectColumn(new Column(form.getTableName(), form.getPKColumnName()));
		recordQuery.addSelectColumn(new Column(form.getTableName(), "RECORD_LINK_ID"));

		for (String columnName : columnsList) {
			recordQuery.addSelectColumn(new Column(form.getTableName(), columnName));
		}
		recordQuery.setRange(range);
		recordQuery.setCriteria(criteria);
		DataObject recordsDO = ZohoCreatorUtil.getPersistence().get(recordQuery);
		return recordsDO;
	}

	/**
	 * Returns the names inside each ${...} in order, with duplicates kept: "${a},${b},${a}" gives
	 * [a, b, a].
	 */
	public static List<String> getFileuploadFieldsInActionConfig(String fieldsListStr) {
		List<String> toRet = new ArrayList();
		String patternString = "\\$\\{(.*?)\\}";
		Pattern pattern = Pattern.compile(patternString);
		Matcher matcher = pattern.matcher(fieldsListStr);

		while (matcher.find()) {
			toRet.add(matcher.group(1));
		}
		return toRet;
	}

	/**
	 * Returns a template directive that writes a translated message for key, then renders any
	 * nested body. The locale comes from the locale parameter, else the request, else English.
	 * encodeHtml is true only for the text "true" in any case.
	 */
	public static TemplateDirectiveModel getFTLTranslator(final HttpServletRequest request) {
		return new TemplateDirectiveModel() {
			public void execute(Environment env, Map map, TemplateModel[] modelArr, TemplateDirectiveBody body)
					throws TemplateException, IOException {
				String name = String.valueOf(map.get("key"));
				String type = String.valueOf(map.get("type"));
				String params = String.valueOf(map.get("params"));

				boolean encodeHTML = Boolean.parseBoolean(String.valueOf(map.get("encodeHtml")));

				Locale locale = null;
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
				out.write(WorkflowUtil.getTranslatedValue(name, params, locale, encodeHTML));
				if (body != null) {
					body.render(out);
				}
			}
		};
	}

	/**
	 * Splits params on commas and looks the key up in the BuilderMessages bundle for the locale
	 * through PopulationUtil, HTML-encoding the result when asked.
	 */
	private static String getTranslatedValue(String key, String params, Locale locale, boolean encodeHtml) {
		String[] parameters = params != null ? params.split(",") : null;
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
	 * Sets the start time, repeat and status on the scheduler's job config before create; the time
	 * zone is changed only when one is given.
	 */
	public static void createUserSchedule(Long scheduleID, String schClass, boolean status, Calendar startDate,
			int repeat, String timeZone) throws Exception {
		ZCScheduler zcUserScheduler = ZCScheduler.getInstance();
		zcUserScheduler.getJobConfig().setExecutionCal(startDate);
		zcUserScheduler.getJobConfig().setRepeat(repeat);
		zcUserScheduler.getJobConfig().setStatus(status);
		if (timeZone != null) {
			zcUserScheduler.getJobConfig().setTimeZone(timeZone);
		}

		zcUserScheduler.create(scheduleID, schClass);
	}

	/**
	 * Replaces a function's body with a return of a placeholder for its declared return type,
	 * keeping the header up to the first ")". The type is the text before the first space: "int
	 * add(int a, int b){...}" becomes "int add(int a, int b){return 1;}", and void or unknown
	 * types get "{}". A script with no space makes substring throw.
	 */
	public static String convertToDummyFunction(String script) {
		int index = script.indexOf(")");

		String returnValue = "";

		String funcType = script.substring(0, script.indexOf(" ")).trim();

		switch (funcType) {
		case "string":
			returnValue = "return \"dummy_text\"" + ";";
			break;
		case "int":
			returnValue = "return" + " " + "1;";
			break;
		case "float":
			returnValue = "return " + "1.0;";
			break;
		case "bool":
			returnValue = "return " + "true;";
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
		case "void":
		default:
			break;
		}
		script = script.substring(0, index + 1) + "{" + returnValue + "}";

		return script;
	}

        /**
         * Settles the in-progress statuses of TYPE 3 workflows for one app in the client's scope:
         * STATUS 2 becomes 1 and 3 becomes 0, matching ENABLED_STATUS_IN_PROGRESS to
         * WORKFLOW_ENABLED and DISABLED_STATUS_IN_PROGRESS to WORKFLOW_DISABLED. Nothing happens
         * when the app link name is not found.
         */
        public static void enableDisableScheduleWFs(String applinkName, Long clientZAID) throws DataAccessException
        {
                SelectQuery appQuery = new SelectQueryImpl(new Table("WebApplication"));
                appQuery.addSelectColumn(new Column(null,"*"));
                appQuery.setCriteria(ZCCriteria.get(new Column("WebApplication","LINK_NAME"), applinkName, 0));
                DataObject appDob = ZohoCreatorUtil.getPersistence(clientZAID.toString()).get(appQuery);
                if(appDob != null && appDob.isEmpty() == false) {
                        LOGGER.log(Level.SEVERE, "[ZCP][INFO] SCHEDULE ENABLE/DISABLE started for scopeId - {0}",new Object[]{clientZAID});
                        Row appRow = appDob.getFirstRow("WebApplication");
                        Long applicationId = (Long) appRow.get("APPLICATION_ID");
                        String timeZone = (String) appRow.get("TIME_ZONE");
                        List statusList = Arrays.asList(2, 3);
                        SelectQuery workflowQuery = new SelectQueryImpl(new Table("App_Workflows"));
                        workflowQuery.addSelectColumn(new Column(null,"*"));
                        Criteria criteria = ZCCriteria.get(new Column("App_Workflows","TYPE"), 3, 0);
                        criteria = criteria.and(ZCCriteria.get(new Column("App_Workflows","STATUS"), statusList.toArray(), 8));
                        // The app filter is added through a join only for a non-zero application
                        // id.
                        if(applicationId != 0L) {
                                workflowQuery.addJoin(new Join("App_Workflows", "WebApplication",new String[] {"APPLICATION_ID"}, new String[] {"APPLICATION_ID"}, 1));
                                criteria = criteria.and(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), applicationId, 0));
                        }
                        workflowQuery.setCriteria(criteria);
                        DataObject dob = ZohoCreatorUtil.getPersistence(clientZAID.toString()).get(workflowQuery);
                        if(dob != null && dob.isEmpty() == false) {
                                List wfIDsToChangeEnable = new ArrayList();
                                List wfIDsToChangeDisable = new ArrayList();
                                Iterator<Row> rows = dob.getRows("App_Workflows");
                                while(rows.hasNext()) {
                                        Row row = rows.next();
                                        int status = (Integer)row.get("STATUS");
                                        Long workflowId = (Long)row.get("WORKFLOW_ID");
                                        if(status == 2) {
                                                wfIDsToChangeEnable.add(workflowId);
                                        }
                                        else if(status == 3) {
                                                wfIDsToChangeDisable.add(workflowId);
                                        }
                                }
                                if(wfIDsToChangeEnable.isEmpty() == false) {
                                        UpdateQuery enableQuery = new UpdateQueryImpl("App_Workflows");
                                        enableQuery.setCriteria(ZCCriteria.get(new Column("App_Workflows","WORKFLOW_ID"), wfIDsToChangeEnable.toArray(), 8));
                                        enableQuery.setUpdateColumn("STATUS", 1);
                                        ZohoCreatorUtil.getPersistence(clientZAID.toString()).update(enableQuery);
                                        LOGGER.log(Level.SEVERE, "[ZCP][INFO] SCHEDULE ENABLED FOR SCOPEID - {0}",new Object[]{clientZAID});
                                }
                                if(wfIDsToChangeDisable.isEmpty() == false) {
                                        UpdateQuery disablequery = new UpdateQueryImpl("App_Workflows");
                                        disablequery.setCriteria(ZCCriteria.get(new Column("App_Workflows","WORKFLOW_ID"), wfIDsToChangeDisable.toArray(), 8));
                                        disablequery.setUpdateColumn("STATUS", 0);
                                        ZohoCreatorUtil.getPersistence(clientZAID.toString()).update(disablequery);
                                        LOGGER.log(Level.SEVERE, "[ZCP][INFO] SCHEDULE DISABLED FOR SCOPEID - {0}",new Object[]{clientZAID});
                                }
                        }
                }
        }

        /**
         * Sending mail is allowed when the space owner's email is confirmed.
         */
        public static boolean isSendmailAllowed()
        {
                return CreatorIAMUtil.isEmailConfirmed(AppCreatorUtil.getOwnerZuid());
        }

        /**
         * Checks a from-address for a send-mail task and throws PopulateException when it is not
         * allowed. A literal address must be verified, or be the owner's or the login user's
         * address; the owner's must be confirmed, and the login user's confirmation is checked
         * only when isExecute is true. zoho.loginuserid follows the login-user rule,
         * zoho.adminuserid needs the owner's confirmation, and a form field of component type 1 or
         * 4 is accepted.
         */
        public static void validateFromEmailAddress(DelugeFormBean formBean,String emailID,boolean isExecute,int lineNo) throws Exception
        {
                boolean isValidMail = false;
                
                // A ${name} wrapper is stripped to name; the closing brace is found with
                // lastIndexOf, and without one substring throws.
                if(emailID.startsWith("${")){
                        emailID = emailID.substring(2,emailID.lastIndexOf("}"));
                }
                if(CreatorIAMUtil.isValidEmail(emailID)) {
                        if(ClientInterfaceImpl.isVerifiedEmailAddress(emailID)) {
                                isValidMail = true;
                        }
                        else {
                                if(emailID.equals(AppCreatorUtil.getEmailFromZuid(AppCreatorUtil.getOwnerZuid()))) {
                                        if(CreatorIAMUtil.isEmailConfirmed(emailID) == false) {
                                                // The owner gets a different message key from other
                                                // users when the owner's address is unconfirmed.
                                                if(AppCreatorUtil.getLoginUserZuid().equals(AppCreatorUtil.getOwnerZuid())) {
                                                        throw new PopulateException("sendmailtaskverificationerror");
                                                }
                                                throw new PopulateException("sendmailtaskverificationerrordev");
                                        }
                                        isValidMail = true;
                                }
                                else if(emailID.equals(AppCreatorUtil.getLoginUserEmail())) {
                                        // At save time the login user's address is accepted
                                        // without checking confirmation; only execution checks it.
                                        if(isExecute) {
                                                if(CreatorIAMUtil.isEmailConfirmed(Long.parseLong(AppCreatorUtil.getLoginUserZuid())) == false) {
                                                        throw new PopulateException("unverifiedFromAddress",lineNo);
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
                                        throw new PopulateException("unverifiedFromAddress",lineNo);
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
                                throw new PopulateException("unverifiedFromAddress",lineNo);
                        }
                        else {
                                isValidMail = true;
                        }
                }
                else if(formBean != null && formBean.hasFormComponent(emailID) && (formBean.getFormComponentBean(emailID).getComponentType().intValue() == 1 || formBean.getFormComponentBean(emailID).getComponentType().intValue() == 4)){
                        isValidMail = true;
                }
                if(!isValidMail) {
                        throw new PopulateException("unverifiedFromAddress",lineNo);
                }
        }

        /**
         * Keeps the owned apps of the current space that are not platform apps and whose property
         * 567 is missing or "4".
         */
        public static List<ApplicationInfo> fetchWfV2MigFailedApps(List<ApplicationInfo> ownedApps) throws Exception {
                List<ApplicationInfo> migFailedApps = new ArrayList<>();
                for (ApplicationInfo app : ownedApps) {
                        Long appOwnerScopeId = SpaceUtil.getZidFromScreenName(app.getAppScopeName());
                        if (AppCreatorUtil.getZohoSpaceId().equals(appOwnerScopeId)) {
                                boolean isPlatformApp = ZohoCreatorUtil.isPlatformApp(app.getAppId());
                                if (!isPlatformApp) {
                                        String migrationStatus = ApplicationProperties.getAppProperty(AppCreatorUtil.getZohoSpaceId(), app.getAppId(), 567);
                                        if (migrationStatus == null || "4".equals(migrationStatus)) { //No i18n
                                                migFailedApps.add(app);
                                        }
                                }
                        }
                }
                return migFailedApps;
        }

        /**
         * Turns on features 518 and 519 together when either is off, and marks each qualifying app
         * of the sharedBy space with 567 = "2". It then schedules the first queued app. Apps whose
         * property holds any other value are left alone.
         */
        public static void startWorkflowV2Migration(Long loginUserZuid, String sharedBy) throws Exception {
                boolean isC5WfV2MigScreenEnabled = FeatureUtil.isFeatureEnabled(518) && FeatureUtil.isFeatureEnabled(519);
                if (!isC5WfV2MigScreenEnabled) {
                        Map<Integer, Integer> c5WfV2Props = new HashMap<>();
                        c5WfV2Props.put(518, 1);
                        c5WfV2Props.put(519, 1);
                        UpdatePlanBean updateFeatures = UpdatePlanImpl.getInstance();
                        updateFeatures.updateFeature(c5WfV2Props);
                }
                List<ApplicationInfo> ownedApps = DashboardApps.getInstance(loginUserZuid, sharedBy).getOwnedApps();
                for (ApplicationInfo app : ownedApps) {
                        String appOwnerScopeId = String.valueOf(SpaceUtil.getZidFromScreenName(app.getAppScopeName()));
                        if (sharedBy.equals(appOwnerScopeId)) {
                                boolean isPlatformApp = ZohoCreatorUtil.isPlatformApp(app.getAppId());
                                if (!isPlatformApp) {
                                        String migrationStatus = ApplicationProperties.getAppProperty(AppCreatorUtil.getZohoSpaceId(), app.getAppId(), 567);
                                        if (migrationStatus == null || "4".equals(migrationStatus)) { //No i18n
                                                ApplicationProperties.addOrUpdateAppProperty(AppCreatorUtil.getZohoSpaceId(), app.getAppId(), 567, "2");//No i18n
                                        }
                                }
                        }
                }
                createFormWfMigrationJob(true);
        }

        /**
         * Creates the migration job only when no FormWFMigrationTask row exists, so this path
         * never adds a second pending task.
         */
        public static void scheduleFormWFMigration() throws Exception
        {
                SelectQuery schedQry = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
                schedQry.addSelectColumn(new Column("Scheduler_Task_Input", "SCHEDULE_ID"));
                schedQry.addSelectColumn(new Column("Scheduler_Task_Input", "TASK_NAME"));
                Criteria criteria = ZCCriteria.get(new Column("Scheduler_Task_Input", "TASK_NAME"), "FormWFMigrationTask", 0); // No i18n
                schedQry.setCriteria(criteria);
                DataObject schedObj = ZohoCreatorUtil.getPersistence().get(schedQry);
                Row schedRow = schedObj.getRow("Scheduler_Task_Input");
                if(schedRow != null)
                {
                        LOGGER.log(Level.SEVERE,"Already a FORM_WF_V2_MIGRATION_TASK schedule is present.");
                        return;
                }
                else
                {
                        createFormWfMigrationJob(false);
                }
        }

        /**
         * Schedules migration of one queued app. The app with the lowest id whose 567 is "2" is
         * picked, and fetching two rows tells whether another remains, which is passed as
         * IS_RESCHEDULING_NEEDED. The task row and its three inputs are saved, the app is marked
         * "3", and a job is created two seconds ahead with no transaction timeout. With nothing
         * queued, the scope's migration status is updated instead. Example: queued apps 101 and
         * 205 give APP_ID 101 and rescheduling true.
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
                        DataObject schedObj = DataAccess.constructDataObject();
                        Row scheduleTaskRow = new Row("Scheduler_Task_Input");
                        scheduleTaskRow.set("SCHEDULE_TIME", new Timestamp(System.currentTimeMillis() + 2 * 1000L));
                        scheduleTaskRow.set("TASK_NAME", "FormWFMigrationTask");
                        scheduleTaskRow.set("SCHEDULE_TYPE", "OneTimeJob");
                        scheduleTaskRow.set("ADMIN_STATUS", 3);
                        schedObj.addRow(scheduleTaskRow);

                        Row defTaskInputRow1 = new Row("Scheduler_Def_Task_Input");
                        // The input rows copy the task row's SCHEDULE_ID before saving, so all
                        // four rows go out in one update; the id is read again after the update
                        // for the job.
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
                        // After this write the app no longer matches the "2" filter above, so the
                        // next call picks a different app, and isFormWfV2MigInProgress reports it
                        // as in progress.
                        ApplicationProperties.addOrUpdateAppProperty(AppCreatorUtil.getZohoSpaceId(), appId, 567, "3");//No i18n
                        Calendar execCal = Calendar.getInstance();
                        execCal.setTimeInMillis(System.currentTimeMillis() + 2000L);
                        ZCScheduler zcSystemSchedule = ZCScheduler.getInstance(0);
                        zcSystemSchedule.getJobConfig().setExecutionCal(execCal);
                        zcSystemSchedule.getJobConfig().setTxnTimeOut(-1);
                        zcSystemSchedule.create(scheduleId, "com.zoho.creator.task.FormWFMigrationTask");//No i18n
                } else {
                        Long scopeId = AppCreatorUtil.getZohoSpaceId();
                        BusinessUtil.updateWorkflowMigrationStatus(scopeId, SpaceUtil.getScreenNameFromZid(scopeId));
                }
        }

        /**
         * Returns the feature's version or usage mode when its entry exists; any other type, or no
         * entry, gives 0.
         */
        public static int getMigrationScreenVersion(Integer featureId, String type) throws Exception
        {
                Feature betaFeature = Feature.getInstance(featureId);
                int retVal = 0;
                if(betaFeature.isEntryAvailable()) {
                        if("version".equals(type)){
                                retVal = betaFeature.getVersion();
                        } else if ("usageMode".equals(type)) {
                                retVal = betaFeature.getUsageMode();
                        }
                }
                return retVal;
        }

        /**
         * Narrows recordList first by the custom action's criteria, then by record permission
         * unless the report is linked. Each step replaces the list only when it reports
         * hasCriteria true.
         */
        public static List<Long> validCustomActionRecordList(Long appWorkflowID,ZCView view,List<Long> recordList,boolean isLinkedReport) throws Exception
        {
                Map<String,Object> viewRecordDetails = ViewUtil.checkCustomActionCriteria(appWorkflowID,recordList,view);
                if((Boolean)viewRecordDetails.get("hasCriteria")) {
                        recordList = (List<Long>) viewRecordDetails.get("validRecordList");
                }
                if(isLinkedReport == false){
                        Map<String,Object> validatedRecordsPermission = ViewUtil.checkRecordPermission(view.getApplication(), view, recordList);
                        if((Boolean)validatedRecordsPermission.get("hasCriteria")){
                                recordList = (List<Long>) validatedRecordsPermission.get("validRecordList");
                        }
                }
                return recordList;
        }

        /**
         * Composite components get "Parent.Child" when feature 70 is on, for example
         * "Address.City"; other fields, or any field with the feature off, get their plain label.
         */
        public static String getFieldName(Long formCompID, ZCForm zcform) throws Exception{
                String componentName = null;
                ZCFormField formField = zcform.getFormField(formCompID);
                if (formField.isCompositeComponent() && FeatureUtil.isFeatureEnabled(70)) {
                        componentName = formField.getParentGroupField().getLabelName() + "." + formField.getLabelName();
                }else{
                        componentName = formField.getLabelName();
                }
                return componentName;
        }

        /**
         * Gathers the workflow page model. The namespace list puts "Default" first when functions
         * exist there, then the others. hasFuncInDefault and nameSpaces must be present in the
         * function details, since they are cast and unboxed.
         */
        public static Map<String,Object> getWorkflowDetails(ZCApplication app, Locale locale, Long sharedBy) throws Exception
        {
                Map<String,Object> workflowDetails = new HashMap<>();
                Map<Object, Object> ruleDetails = ApprovalUtil.listWorkFlow(app.getApplicationId(), locale);
                workflowDetails.put("ruleDetails", ruleDetails);
                workflowDetails.put("C5Payment", FeatureStatusUtil.isC5PaymentEnabled());
                workflowDetails.put("disablePayment", AccountProfile.isC5PaymentRestricted());
                workflowDetails.put("isWorkflowV2Enabled", isWorkflowV2Enabled(app));
                workflowDetails.put("formList", getFormsByWorkflowCategories(app));
                Hashtable<String, Object> functionDets = DelugeUtil.getFunctionDetails(app.getApplicationId(), sharedBy);
                List<String> nameSpaces = new ArrayList<>();
                if ((Boolean) functionDets.get("hasFuncInDefault")) {
                        nameSpaces.add("Default");
                }
                nameSpaces.addAll((List<String>) functionDets.get("nameSpaces"));
                workflowDetails.put("nameSpaces", nameSpaces);
                LinkedHashMap<String, Object> finalFuncDetails = (LinkedHashMap<String, Object>) functionDets.get("finalFuncDetails");
                workflowDetails.put("finalFuncDetails", finalFuncDetails);
                workflowDetails.put("isCloudFunctionEnabled", AccountProfile.isZCloudFunctionEnabled());
                return workflowDetails;
        }

        /**
         * Apps outside an environment always notify; environment apps notify unless the proxy
         * option is DISABLED.
         */
        public static boolean isNotificationEnabled(Long appID, NotificationProxySource.NotificationType notificationType) throws Exception
        {
                return (!EnvironmentUtil.isEnvironmentApp(appID)) || !MetaManagerBeanImpl.getInstance().getNotificationProxy(appID).getProxyOption(notificationType).equals(NotificationProxySource.ProxyOption.DISABLED);
        }

    /**
     * Returns the login user's email for LOGINUSER, the configured user's email for
     * ALTERNATIVEADDRESS, and an empty list for other options.
     */
    public static List<String> getProxyValue(Long appID, NotificationProxySource.NotificationType notificationType) throws Exception {
        List<String> valueList = new ArrayList<String>();
        NotificationProxyMeta notificationProxy = MetaManagerBeanImpl.getInstance().getNotificationProxy(appID);
        if (notificationProxy.getProxyOption(notificationType).equals(NotificationProxySource.ProxyOption.LOGINUSER)) {
            valueList.add(AppCreatorUtil.getLoginUserEmail());
        } else if (notificationProxy.getProxyOption(notificationType).equals(NotificationProxySource.ProxyOption.ALTERNATIVEADDRESS)) {
            valueList.add(AppCreatorAuthUtil.getUserEmailId(notificationProxy.getProxyValue(notificationType)));
        }
        return valueList;
    }

    /**
     * Only environment apps can use a proxy, and APPLICATIONSPECIFIC counts as no proxy.
     */
    public static boolean isProxyEnabled(Long appID, NotificationProxySource.NotificationType notificationType) throws Exception {
        return EnvironmentUtil.isEnvironmentApp(appID) && !MetaManagerBeanImpl.getInstance().getNotificationProxy(appID).getProxyOption(notificationType).equals(NotificationProxySource.ProxyOption.APPLICATIONSPECIFIC);
    }

    /**
     * Downloads the function's code and stores it in the package files for versionNo, returning
     * its name, language and path with status "success"; a null stream gives only status
     * "failure".
     */
    public static JSONObject downloadZCloudFunction(Long appId, String versionNo, Long functionID) throws Exception {
        JSONObject functionDetails = new JSONObject();
        ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(appId);
        Custom_Workflow functionRow = zcApp.getAppWorkflowDetails().getFunctionRow(functionID);
        int language = zcApp.getAppWorkflowDetails().getFunctionRow(functionID).getLanguage();
        InputStream inputStream = ZohoCloudProcessor.getInstance().downloadFunction(functionID);
        if (inputStream != null) {
            String filePath = PackageUtil.addFileToZFS(appId, versionNo, PackageConstants.CreatorComponentType.FUNCTION.getIntValue(), functionRow.getFunctionName(), inputStream);
            functionDetails.put("functionName", functionRow.getFunctionName());
            functionDetails.put("language", language);
            functionDetails.put("filePath", filePath);
            functionDetails.put("status", "success");
        } else {
            functionDetails.put("status", "failure");
        }
        return functionDetails;
    }

    /**
     * Creates the cloud function when the row has no cloud id, and updates it otherwise, with
     * parameter names joined by "|" (a, b and c give "a|b|c"). After a create, a non-zero ZCloudPK
     * is written back to the row; optLong gives 0 when the key is missing. A null stream returns
     * an empty JSON.
     */
    public static JSONObject uploadZCloudFunction(Long newAppId, Long functionID, JSONObject functionDetails) throws Exception {
        JSONObject populateResp = new JSONObject();
        ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(newAppId);
        Custom_Workflow functionRow = zcApp.getAppWorkflowDetails().getFunctionRow(functionID);
        Long zloudFK = functionRow.getZcloudFunctionId();
        boolean isCreate = zloudFK == null;
        String filePath = functionDetails.optString("filePath");
        InputStream inputStream = PackageUtil.readFileFromZFS(filePath);
        if (inputStream != null) {
            ZCloudFunctionInfo cloudFunctionInfo = new ZCloudFunctionInfo();
            cloudFunctionInfo.setFunctionLinkname(functionRow.getFunctionName());
            cloudFunctionInfo.setLanguage(functionRow.getLanguage());
            cloudFunctionInfo.setAppId(newAppId);
            cloudFunctionInfo.setInputStream(inputStream);
            JSONArray functionArgs = DelugeUtil.getFunctionArgs(newAppId, "Default", functionRow.getFunctionId());
            if (functionArgs.length() > 0) {
                String paramString = "";
                for (int i = 0; i < functionArgs.length(); i++) {
                    JSONObject paramInfo = functionArgs.getJSONObject(i);
                    paramString = paramString + (i != 0 ? "|" + paramInfo.get("paramName") : paramInfo.get("paramName"));
                }
                cloudFunctionInfo.setParamString(paramString);
            }
            if (isCreate) {
                populateResp = ZohoCloudProcessor.getInstance().createFunction(cloudFunctionInfo);
                Long zcloudPK = populateResp.optLong("ZCloudPK");
                if (zcloudPK != 0) {
                    updateCloudFunctionFK(functionID, zcloudPK);
                }
            } else {
                populateResp = ZohoCloudProcessor.getInstance().updateFunction(cloudFunctionInfo);
            }
        }
        return populateResp;
    }

    /**
     * Writes the cloud function id onto the Custom_Workflow row; nothing happens when the function
     * id has no row.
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
     * Copies the cloud repository to the new app. On code 200, each function in the returned
     * functionDetails gets a cloud row and is linked to the new app's function of the same name.
     * functionDetails is removed from the response before it is returned.
     */
    public static JSONObject duplicateZCloudRepo(Long newAppId, Long oldAppId) throws Exception {
        JSONObject resp = new JSONObject();
        if (newAppId != null && oldAppId != null) {
            resp = ZohoCloudProcessor.getInstance().duplicateRepository(oldAppId, newAppId);
            if (resp.optInt(APIConstants.Common.CODE.getKey()) == 200) {
                Long repoPkId = resp.optLong("repoId");
                JSONObject functionDetails = (JSONObject) resp.remove("functionDetails");
                Iterator<String> keys = functionDetails.keys();
                while (keys.hasNext()) {
                    String functionName = keys.next();
                    Long resourceId = (Long) functionDetails.get(functionName);
                    Long cloudPK = ZohoCloudProcessor.getInstance().populateFunctionRow(functionName, resourceId, repoPkId, 0);
                    if (cloudPK != null) {
                        ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(newAppId);
                        Iterator<Custom_Workflow> functionRows = zcApp.getAppWorkflowDetails().getFunctionRow(functionName);
                        while (functionRows.hasNext()) {
                            Custom_Workflow functionRow = functionRows.next();
                            // only the first function row with a non-zero language gets the cloud reference
                            if (functionRow.getLanguage() != 0) {
                                Long functionId = functionRow.getFunctionId();
                                updateCloudFunctionFK(functionId, cloudPK);
                                break;
                            }
                        }
                    }
                }
            }
        }
        return resp;
    }

    /**
     * Groups function ids by their language, keeping iterator order within each list.
     */
    public static HashMap<Integer, Object> getApplicationFunctionTypeMap(ZCApplication app, Iterator<Application_Functions> functionsIterator, boolean isCloudFunctionNeeded) throws Exception {
        HashMap<Integer, Object> applicationFunctionsMap = new HashMap<Integer, Object>();
        while (functionsIterator.hasNext()) {
            Application_Functions functionDetails = functionsIterator.next();
            Long functionId = functionDetails.getFunctionIdBean().getFunctionId();
            Integer functionLanguage = functionDetails.getFunctionIdBean().getLanguage();
            if (applicationFunctionsMap.containsKey(functionLanguage)) {
                ArrayList functionList = (ArrayList) applicationFunctionsMap.get(functionLanguage);
                functionList.add(functionId);
                applicationFunctionsMap.put(functionLanguage, functionList);
            } else {
                ArrayList functionIdList = new ArrayList<Long>();
                functionIdList.add(functionId);
                applicationFunctionsMap.put(functionLanguage, functionIdList);
            }
        }
        return applicationFunctionsMap;
    }

    /**
     * Finds the workflow file of the function, collects that workflow's dependencies and adds them
     * to the holder. The function must have a Custom_Workflow row, since getRow's result is used
     * directly.
     */
    public static void fillDependencyForFunctions(DependencyHolder dependencyHolderObj) throws Exception {
        Long functionID = dependencyHolderObj.getComponentId();
        HashMap<String, List<Object>> workflowDependencies = new HashMap<String, List<Object>>();
        Long workflowID = (Long) DataAccess.get("Custom_Workflow", ZCCriteria.get(new Column("Custom_Workflow", "FUNCTION_ID"), functionID, 0)).getRow("Custom_Workflow").get("FILE_ID");
        WorkflowReferenceUtil.fillDelugeWorkflowDependency(workflowDependencies, Arrays.asList(new Long[] { workflowID }));
        WorkflowReferenceUtil.addWFDependenciesToHolder(dependencyHolderObj, workflowDependencies);
    }

    /**
     * @param workflowType - type of workflow
     * @return boolean
     * blueprint validation for workflows
     */
    public static boolean isBlueprintWorkflow(int workflowType){
        return workflowType == 10;
    }

    /**
     * @param appWorkflow -App workflow bean
     * @return workflow groups associated with the given app workflow bean
     */
    public static Iterator<App_Workflow_Groups> getWorkflowGroupEntities(App_Workflows appWorkflow){
        return appWorkflow.getChildEntities("App_Workflow_Groups", new String[] {"WORKFLOW_ID"});
    }

    /**
     * @param appWorkflowGroup workflow groups object
     * @return workflow action object related to the given group
     */
    public static Iterator<App_Workflow_Actions> getWorkflowActionEntities(App_Workflow_Groups appWorkflowGroup){
        return appWorkflowGroup.getChildEntities("App_Workflow_Actions", new String[] {"GROUP_ID"});
    }

    /**
     * @param appWorkflow _ app workflow bean
     * @return - workflow events bean associated with the given workflow
     */
    public static Iterator<App_Workflow_Events> getWorkflowEventEntities(App_Workflows appWorkflow){
        return appWorkflow.getChildEntities("App_Workflow_Events", new String[] {"WORKFLOW_ID"});
    }

    /**
     * Builds the integration action config for the editor. serviceUrl comes from the four known
     * service names, with others giving "", and the connection name is blank for system
     * connections. One dataMap merges the mandatory mappings by their fieldCompName with the other
     * mappings as they are. Other mappings are added second, so they win on a shared key, and both
     * source objects are removed.
     */
    public static JSONObject getIntegWorkflowConfig(ZCWorkflows zcWorkflows, Long actionID) throws Exception {
        JSONObject integObj = zcWorkflows.getIntegServiceMetaConfig(zcWorkflows.getForm(), actionID);
        String serviceName = (String) integObj.get("serviceName");
        String serviceSyntax = "";
        switch (serviceName) {
            case "ZohoCRM":
                serviceSyntax = "zoho.crm.createRecord";
                break;
            case "ZohoRecruit":
                serviceSyntax = "zoho.recruit.addRecord";
                break;
            case "QuickBooks":
                serviceSyntax = "intuit.quickbooks.create";
                break;
            case "SalesForce":
                serviceSyntax = "salesforce.sales.create";
                break;
        }
        integObj.put("serviceUrl", serviceSyntax);
        String connectionLinkName = (String) ((JSONObject) zcWorkflows.getIntegrationDetails().get(actionID)).get("connectionName");
        ZCConnection zcConnection = ZCConnection.getInstance(connectionLinkName);
        integObj.put("connectionName", zcConnection.getType().getValue() == ZCConnection.ConnectionType.SYSTEM.getValue() ? "" : zcConnection.getConnectionLinkName());
        JSONObject dataMap = new JSONObject();
        JSONObject fieldsJsonTemp = (JSONObject) integObj.get("mandFieldsMapping");
        Iterator<String> keys = fieldsJsonTemp.keys();
        while (keys.hasNext()) {
            String key = keys.next();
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
     * With workflow v2 enabled, the form's own on-validate list is checked; otherwise a count
     * query runs over actions with script action type 3.
     */
    public static boolean hasOnvalidateWorkflow(Long formId, int formActionType) throws Exception {
        ZCForm form = MetaManagerBeanImpl.getInstance().getForm(formId);
        ZCApplication application = form.getApplicationMeta();
        if(isWorkflowV2Enabled(application)) {
            return form.getOnValidateWorkflows(formActionType).hasNext();
        } else {
            return hasWorkflow(formId, formActionType, 3);
        }
    }

    /**
     * Same as hasOnvalidateWorkflow, using on-success lists and script action type 4.
     */
    public static boolean hasOnSuccessWorkflow(Long formId, int formActionType) throws Exception {
        ZCForm form = MetaManagerBeanImpl.getInstance().getForm(formId);
        ZCApplication application = form.getApplicationMeta();
        if(isWorkflowV2Enabled(application)) {
            return form.getOnSuccessWorkflows(formActionType).hasNext();
        } else {
            return hasWorkflow(formId, formActionType, 4);
        }
    }

    /**
     * True when the count is above 0; errors are logged and read as false. The dataset is closed
     * by try-with-resources.
     */
    private static boolean hasWorkflow(Long formId, int formActionType, int scriptActionType) throws SQLException, QueryConstructionException {
        SelectQuery query = constructQueryToFetchWorkflowCount(formId, formActionType, scriptActionType);
        try(ZCDataSet workflowCountDs = CreatorDataAccess.getDBAccess().getDataSet(query)){
            if(workflowCountDs.next() && ((Integer) workflowCountDs.getValue("WORKFLOW_COUNT")).intValue() > 0) {
                return true;
            }
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "Error while checking workflow presence in the form {0}", new Object[]{formId.toString()});
            LOGGER.log(Level.SEVERE, "Exception trace ", exception);
        }
        return false;
    }

    /**
     * Counts joined rows for enabled (STATUS 1) TYPE 1 workflows of the form whose event type is
     * formActionType or 4 and whose actions match the success or validate criteria. The count is
     * of joined rows, so one workflow with several matching actions counts more than once; callers
     * only compare it with 0.
     */
    private static SelectQuery constructQueryToFetchWorkflowCount(Long formId, int formActionType, int scriptActionType) {
        SelectQuery query = new SelectQueryImpl(new Table("App_Workflows"));
        Column workflowCount = Column.getColumn("App_Workflows", "WORKFLOW_ID").count();
        workflowCount.setColumnAlias("WORKFLOW_COUNT");
        query.addSelectColumn(workflowCount);
        query.addJoin(new Join(
                new Table("App_Workflows"),
                new Table("App_Workflow_Events"),
                new String[]{"WORKFLOW_ID"},
                new String[]{"WORKFLOW_ID"},
                1)
        );
        query.addJoin(new Join(new Table("App_Workflows"),
                new Table("App_Workflow_Groups"),
                new String[]{"WORKFLOW_ID"},
                new String[]{"WORKFLOW_ID"},
                1)
        );
        query.addJoin(new Join(new Table("App_Workflow_Groups"),
                new Table("App_Workflow_Actions"),
                new String[]{"GROUP_ID"},
                new String[]{"GROUP_ID"},
                1)
        );
        Criteria appWorkflowCriteria = ZCCriteria.get(Column.getColumn("App_Workflows", "STATUS"), 1, 0)
                .and(ZCCriteria.get(Column.getColumn("App_Workflows", "TYPE"), Integer.valueOf(1), 0));
        Criteria formActionTypeCriteria = ZCCriteria.get(Column.getColumn("App_Workflow_Events", "EVENT_TYPE"), formActionType, 0).or(ZCCriteria.get(Column.getColumn("App_Workflow_Events", "EVENT_TYPE"), Integer.valueOf(4), 0));
        Criteria formCriteria = ZCCriteria.get(Column.getColumn("App_Workflow_Events", "FORM_ID"), formId, 0);
        Criteria actionTypeCriteria = scriptActionType == 4 ? getOnSuccessCriteria(formActionType) : getOnValidateCriteria(formActionType);
        query.setCriteria(appWorkflowCriteria.and(formActionTypeCriteria.and(formCriteria).and(actionTypeCriteria)));
        return query;
    }

    /**
     * A success action is either a script of an on-success type or a task of one of the success
     * action types.
     */
    private static Criteria getOnSuccessCriteria(int formactiontype) {
        Criteria onSuccessScriptCriteria = ZCCriteria.get(Column.getColumn("App_Workflow_Actions", "CUSTOM_PROCESS_TYPE"), getOnSuccessScriptTypes(formactiontype).toArray(), 8);
        Criteria onSuccessTaskCriteria = ZCCriteria.get(Column.getColumn("App_Workflow_Actions","TYPE"), getSuccessActionTypes(), 8);
        return onSuccessScriptCriteria.or(onSuccessTaskCriteria);
    }

    private static Criteria getOnValidateCriteria(int formactiontype) {
        Criteria onValidateScriptCriteria = ZCCriteria.get(Column.getColumn("App_Workflow_Actions", "CUSTOM_PROCESS_TYPE"), getOnValidateScriptTypes(formactiontype).toArray(), 8);
        return onValidateScriptCriteria;
    }

    /**
     * A new array is built on each call, so callers may change it freely.
     */
    private static Integer[] getSuccessActionTypes() {
        Integer[] workflowActionTypes = new Integer[]{5, 6, 7, 8, 13, 15, 16, 20, 21, 22};
        return workflowActionTypes;
    }

    /**
     * Form action 1 uses 2 and any other uses 13, plus 6: these are the eventVsScriptType values
     * for "1_4", "2_4" and "4_4", the on-success scripts of events 1, 2 and 4.
     */
    private static List<Integer> getOnSuccessScriptTypes(int formactiontype) {
        List<Integer> customProcessTypes = new ArrayList<>();
        int actionType = formactiontype == 1 ? 2 : 13;
        customProcessTypes.add(actionType);
        customProcessTypes.add(6);
        return customProcessTypes;
    }

    /**
     * Likewise 1 or 12, plus 5: the values for "1_3", "2_3" and "4_3".
     */
    private static List<Integer> getOnValidateScriptTypes(int formactiontype) {
        List<Integer> customProcessTypes = new ArrayList<>();
        int actionType = formactiontype == 1 ? 1 : 12;
        customProcessTypes.add(actionType);
        customProcessTypes.add(5);
        return customProcessTypes;
    }

  /**
   * Logs only when totalTimeTaken is 2 or more, picking the band 4 and above, 3 to 4, or 2 to 3. A
   * null value fails on unboxing and is logged as an error.
   */
  @Deprecated
  public static void printLoggerFileIDTimeTaken(Long totalTimeTaken, Long fileID) {
    try {
      if (totalTimeTaken >= 4L) {
        LOGGER.log(Level.SEVERE,
            "WORKFLOW FILE EXECUTION TIME TAKEN MORE THAN 4 MINUTES - {0} :::::TOTAL TIME TAKEN :: {1}",
            new Object[] {fileID, totalTimeTaken});
      } else if (totalTimeTaken >= 3L) {
        LOGGER.log(Level.SEVERE,
            "WORKFLOW FILE EXECUTION TIME TAKEN MORE THAN 3 AND LESS THAN 4 MINUTES - {0} ::TOTAL TIME TAKEN :: {1}",
            new Object[] {fileID, totalTimeTaken});
      } else if (totalTimeTaken >= 2L) {
        LOGGER.log(Level.SEVERE,
            "WORKFLOW FILE EXECUTION TIME TAKEN MORE THAN 2 AND LESS THAN 3 MINUTES - {0} ::TOTAL TIME TAKEN :: {1}",
            new Object[] {fileID, totalTimeTaken});
      }
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE,"ERROR IN WORKFLOW FILE TIMETAKEN");
    }
  }
  
  /**
   * Same banding as printLoggerFileIDTimeTaken, for a workflow id.
   */
  @Deprecated
  public static void printLoggerWorkflowTimeTaken(Long totalTimeTaken, Long workflowID) {
    try {
      if (totalTimeTaken >= 4L) {
        LOGGER.log(Level.SEVERE,"WORKFLOW EXECUTION TIME TAKEN MORE THAN 4 MINUTES - {0} :::::TOTAL TIME TAKEN {1}", new Object[] {workflowID,totalTimeTaken});
      } else if (totalTimeTaken >= 3L) {
        LOGGER.log(Level.SEVERE,"WORKFLOW EXECUTION TIME TAKEN MORE THAN 3 AND LESS THAN 4 MINUTES - {0} ::TOTAL TIME TAKEN :: {1}", new Object[] {workflowID, totalTimeTaken});
      } else if (totalTimeTaken >= 2L) {
        LOGGER.log(Level.SEVERE,"WORKFLOW EXECUTION TIME TAKEN MORE THAN 2 AND LESS THAN 3 MINUTES - {0} ::TOTAL TIME TAKEN :: {1}", new Object[] {workflowID,totalTimeTaken});
      }
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE,"ERROR IN WORKFLOW TIMETAKEN");
    }
  }

  /**
   * Renames a function given as "namespace.name" strings. The new name must not exist in the new
   * namespace, or ApplicationException is thrown. The stored row is fetched and its old namespace
   * row deleted. Then the name, a new namespace when one is given, and the modified time and user
   * are written.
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
      if(namespaceId != null) {
        dropNamespace(namespaceId);
      }
      customWorkflowRow.set("FUNCTION_NAME", newFunctionName);
      if(!newNamespace.isEmpty()) {
        customWorkflowRow.set("NAMESPACE_ID", createNamespace(newNamespace));
      }
      customWorkflowRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
      customWorkflowRow.set("MODIFIED_BY", AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
      customWorkflowDAO.updateRow(customWorkflowRow);
      ZohoCreatorUtil.getPersistence().update(customWorkflowDAO);
    } else {
      throw new ApplicationException("Function already exists");
    }
  }

  /**
   * Deletes the NameSpace rows matching the id.
   */
  private static void dropNamespace(Long namespaceId) throws DataAccessException {
    Criteria namespaceDelCrit = ZCCriteria.get(Column.getColumn("NameSpace", "NAMESPACE_ID"), namespaceId, 0);
    ZohoCreatorUtil.getPersistence().delete(namespaceDelCrit);
  }

  /**
   * Saves a new NameSpace row and returns the id assigned during the update.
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
   * Takes the text after the first dot: "util.sendMail" gives "sendMail", "a.b.c" gives "b.c", and
   * a name without a dot is returned whole.
   */
  private static String getFunctionName(String completeFunctionName){
    int separatorIndex = completeFunctionName.indexOf(".");
    return (separatorIndex != -1) ? completeFunctionName.substring(separatorIndex+1) : completeFunctionName;
  }

  /**
   * Takes the text before the first dot, or "" when there is none: "util.sendMail" gives "util".
   */
  private static String getNamespace(String completeFunctionName) {
    int separatorIndex = completeFunctionName.indexOf(".");
    return (separatorIndex != -1) ? completeFunctionName.substring(0, separatorIndex) : "";
  }

  
  /**
   * Rounds a title length up to its bucket: up to 50 gives 50, 51-100 gives 100, 101-200 gives
   * 200, and over 200 gives 201. Example: 120 gives 200.
   */
  public static int checkTittleRange(int length)
  {
    return length > 200 ? 201 : ((length > 100) && (length <= 200)) ? 200 : ((length > 50) && (length <= 100)) ? 100 : 50;
  }

  /**
   * Same idea for messages, with buckets 50, 100, 200, 500 and 1200, and 1201 for anything longer:
   * 600 gives 1200.
   */
  public static int checkMessageRange(int length)
  {
    return length > 1200 ? 1201 : (length > 500) && (length <= 1200) ? 1200 : (length > 200) && (length <= 500) ? 500 : (length > 100) && (length <= 200) ? 200 : (length > 50) && (length <= 100) ? 100 : 50;
  }

  /**
   * Messages over 500 characters keep the first 496 plus "...", 499 in total; shorter ones are
   * unchanged.
   */
  public static String trimPushNotificationMessage(String message)
    
  {
    message = message.length() > 500 ? message.substring(0, 496) + "..." : message;
    return message;
  }

  /**
   * Titles over 200 characters keep the first 196 plus "...", 199 in total.
   */
  public static String trimPushNotificationTitle(String title)
  {
    title = title.length() > 200 ? title.substring(0, 196) + "..." : title;
    return title;
  }

  /**
   * Renames this app's workflows matching TYPE values 2 and 10 to ZCWF_HIDDEN_1, _2 and so on, in
   * the order the rows come back, replacing their old link names. The update runs only when at
   * least one row was found.
   */
  public static void migrateHiddenLinkName(Long appID) throws Exception {
    SelectQuery wfQuery = new SelectQueryImpl(new Table("App_Workflows"));
    wfQuery.addSelectColumn(new Column("App_Workflows", "WORKFLOW_ID"));
    wfQuery.addSelectColumn(new Column("App_Workflows", "LINK_NAME"));
    wfQuery.addSelectColumn(new Column("App_Workflows", "TYPE"));

    Criteria cr = ZCCriteria.get(Column.getColumn("App_Workflows", "TYPE"), new Integer[] {2, 10}, 8);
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
    if(counter>1){
    ZohoCreatorUtil.getPersistence().update(workflowDo);
    }
  }
  
  /**
   * Because the app id is part of the criteria, a workflow id from another app changes nothing.
   */
  public static void workflowLinNameUpdate(Long appId, Long workflowID, String newWorkflowLinkName) throws Exception {
    Criteria cri = ZCCriteria.get(Column.getColumn("App_Workflows", "WORKFLOW_ID"), workflowID, 0);
    cri = cri.and(ZCCriteria.get(Column.getColumn("App_Workflows", "APPLICATION_ID"), appId, 0));
    UpdateQuery updateQuery = new UpdateQueryImpl("App_Workflows");
    updateQuery.setCriteria(cri);
    updateQuery.setUpdateColumn("LINK_NAME", newWorkflowLinkName);
    ZohoCreatorUtil.getPersistence().update(updateQuery);
  }

  /**
   * Returns function ids grouped by language, with the whole fetch sorted by namespace and then
   * function name. The LinkedHashMap keeps languages in the order their first function appears in
   * that sort.
   */
  public static HashMap<Integer, Object> getSortedFunctionsList(Iterator<Application_Functions> functionsIterator) throws DataAccessException {
    ArrayList functionIdList = new ArrayList<>();
    while (functionsIterator.hasNext()) {
      Application_Functions functionDetails = functionsIterator.next();
      Long functionId = functionDetails.getFunctionIdBean().getFunctionId();
      functionIdList.add(functionId);
    }
    SelectQuery selectQuery = new SelectQueryImpl(new Table("Custom_Workflow"));
    selectQuery.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_ID"));
    selectQuery.addSelectColumn(new Column("Custom_Workflow", "LANGUAGE"));
    selectQuery.addJoin(new Join(new Table("Custom_Workflow"), new Table("NameSpace"), new String[] {"NAMESPACE_ID"}, new String[] {"NAMESPACE_ID"}, 1));
    selectQuery.addSortColumn(new SortColumn(new Column("NameSpace", "NAMESPACE"), Boolean.TRUE.booleanValue()));
    selectQuery.addSortColumn(new SortColumn(new Column("Custom_Workflow", "FUNCTION_NAME"), Boolean.TRUE.booleanValue()));
    selectQuery.setCriteria(ZCCriteria.get(new Column("Custom_Workflow", "FUNCTION_ID"), functionIdList.toArray(), 8));
    DataObject dataObject = ZohoCreatorUtil.getPersistence().get(selectQuery);
    Iterator<Row> customFunctionsIterator = dataObject.getRows("Custom_Workflow");
    HashMap<Integer, Object> applicationFunctionMap = new LinkedHashMap<>();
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
}
