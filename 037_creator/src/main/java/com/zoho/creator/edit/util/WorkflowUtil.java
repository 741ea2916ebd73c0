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

public class WorkflowUtil
{
	private static final Logger LOGGER= Logger.getLogger(WorkflowUtil.class.getName());
	public static List<String> liveVariables = new ArrayList<>();
	public static List<Integer> c5SpecificActions = new ArrayList<>();
	public static List<Integer> clientTasks = new ArrayList<>();
	public static Map<String, Integer> eventVsScriptType = new HashMap<>();
	public static Map<Integer, String> taskVsFunctionName = new HashMap<>();
	public static Map<String, Integer> subEventVsType = new HashMap<>();
	
	public static final int SCHEDULE_FETCH_RANGE = 10000;
	public static final int SCHEDULE_CREATION_PER_SECOND = 120;

	public static final int WORKFLOW_DISABLED = 0;
	public static final int WORKFLOW_ENABLED = 1;
	public static final int ENABLED_STATUS_IN_PROGRESS = 2;
	public static final int DISABLED_STATUS_IN_PROGRESS = 3;
	public static final int DELETE_STATUS_IN_PROGRESS = 5;
	public static final int SCHEDULE_TRANSACTION_TIMEOUT = 30 * 60;

	public static final int WORKFLOW_CREATE = 1;
	public static final int WORKFLOW_UPDATE = 2;
	public static final int WORKFLOW_DELETE = 3;
	public static final int WORKFLOW_STATUS_UPDATE = 4;

	public static final int ONLOAD_ADD = 1;
	public static final int ONLOAD_EDIT = 2;
	public static final int ONUSER_INPUT = 3;
	public static final int ONADD_ROW = 4;
	public static final int ONDELETE_ROW = 5;
	public static final int ONUSER_INPUT_SUBFORM = 6;

	public static final String FORM_WF = "FormWf";
	public static final String APPROVAL_WF = "ApprovalWf";
	public static final String SCHEDULE_WF = "ScheduledWf";
	public static final String BUTTON_WF = "ButtonWf";
	public static final String PAYMENT_WF = "PaymentWf";
	public static final String CUSTOM_FUNCTIONS = "CustomFunction";
	public static final String NEW_DELUGE_VERSION_DATE = "29-Feb-2020";
	
	/**
	 * Anchored and case-insensitive, and the last dot-part must be 2 to 6 letters.
	 */
	private static final Pattern VALID_EMAIL_ADDRESS_REGEX = Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$", Pattern.CASE_INSENSITIVE);
	/**
	 * The lazy group stops at the first closing brace, so "${a}${b}" yields "a" and "b" as two
	 * matches.
	 */
	private static final Pattern CREATOR_PATTERN = Pattern.compile("\\$\\{(.*?)\\}",Pattern.CASE_INSENSITIVE);  
	
	private final static String TAG_START = "\\<\\w+((\\s+\\w+(\\s*\\=\\s*(?:\".*?\"|'.*?'|[^'\"\\>\\s]+))?)+\\s*|\\s*)\\>"; //NO I18N
	private final static String TAG_END = "\\</\\w+\\>"; //NO I18N
    private final static String TAG_SELF_CLOSING = "\\<\\w+((\\s+\\w+(\\s*\\=\\s*(?:\".*?\"|'.*?'|[^'\"\\>\\s]+))?)+\\s*|\\s*)/\\>"; //NO I18N
    private final static String HTML_ENTITY = "&[a-zA-Z][a-zA-Z0-9]+;"; //NO I18N
    /**
     * DOTALL with a greedy ".*" spans from the first opening tag to the last closing tag across
     * lines. Entities need a letter and then at least one more letter or digit, so "&lt;" matches
     * but numeric forms like "&#39;" do not.
     */
    private final static Pattern HTML_PATTERN = Pattern.compile("("+TAG_START+".*"+TAG_END+")|("+TAG_SELF_CLOSING+")|("+HTML_ENTITY+")",Pattern.DOTALL); //NO I18N
	
	
	static 
	{
		liveVariables.add("zoho.loginuser");
		liveVariables.add("zoho.loginuserid");
		liveVariables.add("zoho.currenttime");
		liveVariables.add("zoho.currentdate");
		// Each list and map is filled first and then replaced by an unmodifiable view, so any
		// later add or put on these public fields throws UnsupportedOperationException.
		liveVariables = Collections.unmodifiableList(liveVariables);
		
		c5SpecificActions.add(16);
		c5SpecificActions.add(17);
		c5SpecificActions.add(20);
		c5SpecificActions.add(21);
		c5SpecificActions.add(22);
		c5SpecificActions = Collections.unmodifiableList(c5SpecificActions);
		
		// This list and taskVsFunctionName hold the same nine task ids, so a task added to one
		// must be added to the other.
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
		
		// Keys are two ids joined by an underscore, with a third "_0" part only after a second
		// part of 5, for example "1_5_0".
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
		
		subEventVsType.put("automation", 1);
		// "automation" and "fieldrules" share type 1, so the type alone cannot tell them apart.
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
	public static final String HIDDENWF_LINKNAME = "ZCWF_HIDDEN_";
	public static final String CRMINTEGWF_SERVICEURL = "zoho.crm.createRecord";
	public static final String RECURITINTEGWF_SERVICEURL = "zoho.recruit.addRecord";
	public static final String QUICKBOOKSINTEGWF_SERVICEURL = "intuit.quickbooks.create";
	public static final String SALESFORCEINTEGWF_SERVICEURL = "salesforce.sales.create";
	
	public enum WFType
	{
		/**
		 * The second number is the script type used in eventVsScriptType; for example
		 * ONLOAD_EDIT's 14 is the value for "2_2".
		 */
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
		
		public Integer getActionType() 
		{
			return actionType;
		}
		
		public Integer getEventType()
		{
			return eventType;
		}
		
		/**
		 * Every action type is unique, so the first match is the only one. An unknown action type
		 * returns null.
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
	 * Builds template variables keyed by field label, plus per-part keys for composite fields. A
	 * field missing from the input map gets "".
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
			if(StringUtils.isNotEmpty(value.toString()))
			{
				if(value instanceof CompositeData)
				{
					// 34 is the location component type
					List currentFields = formField.isOldSystemLocationField()?ZohoCreatorUtil.CompositeDetails.getColumnNamesList(34, false, true):ZohoCreatorUtil.CompositeDetails.getColumnNamesList(formField.getComponentType().getIntValue(), true, true);
					// Location parts are joined by commas and other composites by spaces, so parts
					// "X" and "Y" give "X,Y" or "X Y".
					String separator = formField.getComponentType().getIntValue() == 34?",":" ";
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
						// The lookup goes by column name and returns the group field's label,
						// which is then used as the key in the record map and in the variables.
						String columnName = (String) columNameVsLabelName.get(field);
						String colValue = valueMap.containsKey(columnName)?(String) valueMap.get(columnName):"";
						// Empty parts are still stored as "" under both keys but left out of the
						// joined value, so parts "X", "" and "Z" join as "X Z" with no doubled
						// separator.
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
					// Subform content is not exposed as a template value.
					value="";
				}
				else if(formField.getComponentType().equals(ComponentType.URL))
				{
					String urlValue = value.toString();
					if(StringUtils.isNotEmpty(urlValue))
					{
						Document doc = Jsoup.parse(urlValue);
						Elements links = doc.getElementsByTag("a");
						// When several anchors are present, the href of the last one wins. With no
						// anchor, the raw text is kept.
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
					if(value instanceof Double)
					{
						// BigDecimal.valueOf goes through the double's string form, so 0.1 stays
						// 0.1 rather than its full binary expansion.
						value = BigDecimal.valueOf((Double) value);
					}
				}
			}
			// A key already written, such as a composite part whose label equals this field's
			// label, is not overwritten.
			if(!newWorkflowTempVars.containsKey(labelName))
			{
				if(formField.isCompositeComponent())
				{
					// Composite fields are stored under the name from getFieldName rather than
					// under their label.
					newWorkflowTempVars.put(getFieldName(formField.getFormComponentId(),form),value);
				}
				else
				{
					newWorkflowTempVars.put(labelName,value);
				}
			}
		}
		fillZohoVariables(newWorkflowTempVars,baseContext,appName);
		LOGGER.log(Level.SEVERE,"[Time Zone Conversion] - App Time Zone :: {0}",new Object[]{form.getApplication().getTimeZone()});
		// The current time is shifted from the default zone to the app's zone, so the date below
		// is the app-local date, not the server's.
		Timestamp currentTimeStamp = DateTimeUtil.convertTimeZone(new Date(System.currentTimeMillis()),DataModelConstants.DEFAULTTIMEZONE,form.getApplication().getTimeZone());
		// These keys are written after fillZohoVariables, so they replace any entry it made under
		// the same names.
		newWorkflowTempVars.put("System.currentdate", Date.valueOf(currentTimeStamp.toLocalDateTime().toLocalDate()));
		newWorkflowTempVars.put("System.currenttime", currentTimeStamp);
		return newWorkflowTempVars;
	}
	
	/**
	 * Builds the JSON sent for one workflow. Which keys appear depends on the workflow kind.
	 */
	public static JSONObject getWorkflowMeta(ZCWorkflows workflow) throws Exception
	{
		JSONObject workflowMeta = new JSONObject();
		workflowMeta.put("workflowdispname", workflow.getDisplayName());
		workflowMeta.put("workflowname", workflow.getLinkName());
		workflowMeta.put("wfType", workflow.getType());
		workflowMeta.put("status", workflow.getStatus());
		workflowMeta.put("eventType", workflow.getEventType());
		// Sub-event and component keys are added only for new form workflows. Either component may
		// be absent, and then its keys are omitted.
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
		// Custom events skip all form keys.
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
				// Inside this branch the event is always custom, so only the migration flag
				// decides. Schedules that are not migrated keep the default zone.
				if(!workflow.isScheduleMigrated() && workflow.isCustomEvent() )
				{
					timeZone = DataModelConstants.DEFAULTTIMEZONE;
				}
				App_Workflow_Custom_Events ce = workflow.getCustomEventEntity();
				// The stored event time is treated as epoch milliseconds.
				java.util.Date dateTime = new java.util.Date(ce.getEventDateTime());
				Calendar dateTimeCal = ConfigureSchedules.getCalendar(dateTime, timeZone);
				// Parts are not zero-padded here. The lenient parse below accepts single digits,
				// and reformatting then applies the app's date format.
				String eventDate = dateTimeCal.get(Calendar.DAY_OF_MONTH)+"-"+(dateTimeCal.get(Calendar.MONTH)+1)+"-"+dateTimeCal.get(Calendar.YEAR);
				String eventTime = dateTimeCal.get(Calendar.HOUR_OF_DAY)+":"+dateTimeCal.get(Calendar.MINUTE)+":"+dateTimeCal.get(Calendar.SECOND);
				SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy"); //NO I18N
				SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
				workflowMeta.put("eventDate",new SimpleDateFormat(workflow.getApplication().getDateFormat()).format(dateFormat.parse(eventDate)));
				// The parse and reformat pads the parts, so "9:5:7" becomes "09:05:07".
				workflowMeta.put("eventTime",new SimpleDateFormat("HH:mm:ss").format(timeFormat.parse(eventTime)));
			}
			else
			{
				App_Workflow_Form_Events fe = workflow.getFormEventEntity();
				// For form-based schedules, only the display name of the triggering date field is
				// returned.
				workflowMeta.put("dateField",workflow.getForm().getFormComponentDisplayName(fe.getFormComponentId()));
			}
		}
		return workflowMeta;
	}
}
