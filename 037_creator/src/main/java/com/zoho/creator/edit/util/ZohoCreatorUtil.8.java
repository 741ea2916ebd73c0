package com.zoho.creator.edit.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.criteriabuilder.object.CriteriaObject;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Groups;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import freemarker.template.Configuration;
import freemarker.template.Template;
import java.io.FileReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ZohoCreatorUtil {

	private static Logger out = Logger.getLogger(ZohoCreatorUtil.class.getName());

	
	private static final Logger LOGGER = ZohoCreatorUtil.out;
	
	public static String getAutomationDelugeCode(Long formID)
	{
		try
		{
			boolean isC5EvalMode = isC5EvalMode();
			String sharedBy = null;
			ZCForm form = null;
			// A sharedBy request attribute makes the form load through the ZohoCreatorBeanST bean
			// for that sharer instead of the meta manager.
			if (SecurityUtil.getCurrentRequest() != null)
			{
				sharedBy = (String) SecurityUtil.getCurrentRequest().getAttribute("sharedBy");
			}
			if (sharedBy == null) {
				form = MetaManagerBeanImpl.getInstance().getForm(formID);
			}
			else {
				ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",sharedBy);
				form = zohoCreatorBean.getForm(formID);
			}
			
			Map map = new TreeMap();
			List tasksList = new ArrayList();
			ZCWorkflows workflows = form.getApplication().getAppWorkflows(formID);
			Iterator<App_Workflow_Actions> actionsItr = workflows.getActionsWithoutCustomProcess();
			App_Workflow_Actions action = null;
			while(actionsItr.hasNext())
			{
				action = actionsItr.next();
				
				App_Workflows appWorkflows = action.getGroupIdBean().getWorkflowIdBean();
				// Type 8 workflows are excluded both here and from the rules list below.
				if(appWorkflows.getType().intValue()==8)
				{
					continue;
				}
				ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(appWorkflows.getWorkflowId());
				if(isC5EvalMode)
				{
					if(!workflow.isWorkflowToAutomationSwitchPossible())
					{
						// In C5 eval mode, a single workflow that cannot switch to automation
						// cancels the whole script. This null is different from the empty string
						// returned on an exception.
						return null;
					}
				}
				if(action.getName().contains("\""))
				{
					// The replacement string is the regex form of backslash-quote, so a"b becomes
					// a\"b before the template embeds it in a quoted literal. The name is changed
					// on the action object taken from the iterator, not on a new string kept here.
					action.setName(action.getName().replaceAll("\"", "\\\\\""));
				}
				HashMap taskMap = new HashMap();
				taskMap.put("TASK", action);
				
				JSONObject taskConfig = new JSONObject();
				if(action.getConfig() != null)
				{
					taskConfig = new JSONObject(action.getConfig());
				}
				
				taskConfig = revertTaskConfig(form, taskConfig,action.getType().intValue());
				
				if(action.getType() == 5 || action.getType() == 6 || action.getType() == 8 || action.getType() == 13 || action.getType() == 15)
				{
					taskConfig = changeUINotationToScriptNotation(taskConfig);
				}
				
				if(action.getType() == 7){
					taskConfig = changeUINotationToScriptNotation(taskConfig);
				}
				
				taskMap.put("TASK_CONFIG", JsonToMap(taskConfig));
				if(action.getType()==14) {
					// Type 14 tasks also expose their VALUES object on its own. If that key is
					// missing, getJSONObject throws and the method returns "".
					taskMap.put("VALUES", JsonToMap(taskConfig.getJSONObject("VALUES")));
				}
				tasksList.add(taskMap);
			}
			
			map.put("TASKS", tasksList);
			List rulesList = new ArrayList();
			// Workflows with this generated link name are left out of the rules. For formID 42 the
			// name is "ZC_UNASSOCIATEDWF_42".
			String unAssociatedWfLinkName = "ZC_UNASSOCIATEDWF_"+formID;
			Iterator<App_Workflows> workflowsItr = workflows.getWorkflows();
			while(workflowsItr.hasNext())
			{
				App_Workflows workflow = workflowsItr.next();
				ZCWorkflows zcWorkflow = form.getApplication().getWorkflow(workflow.getWorkflowId());
				if(workflow.getType().intValue()==8)
				{
					continue;
				}
				if(unAssociatedWfLinkName.equals(workflow.getLinkName()))
				{
					continue;
				}
				// Rules that have no task left to run are not emitted.
				if(!zcWorkflow.getActionsWithoutCustomProcess().hasNext())
				{
					continue;
				}
				// Only the first group of each workflow becomes a rule.
				App_Workflow_Groups group = (App_Workflow_Groups) workflow.getChildEntities("App_Workflow_Groups", new String[]{"WORKFLOW_ID"}).next();
				if(workflow.getName().contains("\""))
				{
					workflow.setName(workflow.getName().replaceAll("\"", "\\\\\""));
	            }
				HashMap ruleMap = new HashMap();  
				ruleMap.put("WORKFLOW", workflow);
				ruleMap.put("ZCWORKFLOW", zcWorkflow);
				if(group.getCriteriaId()!=null)
				{
					String conditionString = FilePopulationUtil.generateScript(group.getCriteriaId(), AppCreatorUtil.getOwnerZuid(), form.getApplicationId());
					ruleMap.put("CONDITION",conditionString);
				}
				rulesList.add(ruleMap);
			}
			map.put("RULES", rulesList);
			map.put("APPROVALS", form.getAllZCApproval());
			map.put("ZCFORM", form);
			map.put("ACCOUNTUSERS", ZCAccountUsers.getInstance());
			map.put("ROLES", IteratorUtils.toList(MetaManagerBeanImpl.getInstance().getResource(form.getApplicationId()).getRoleEntities()));
			
			Configuration c = new Configuration();
            // Keeps FreeMarker from adding grouping separators to ids and numbers, and allows up
            // to six decimals. For example, 1234567.5 prints as "1234567.5".
            c.setNumberFormat("0.######");
			Template template = new  Template("template", new FileReader(BusinessUtil.REBRAND_URL+"automation.ctl"), c);
			// This Writer is scoped to the try block, so out in the catch below still means the
			// class logger.
			Writer out = new StringWriter();
			template.process(map, out);	
			return out.toString();
		}
		catch(Exception e)
		{
			out.log(Level.SEVERE, "Exception", e);
		}
		return "";
	}

	public static JSONArray getRulesJSON(ZCForm form, int formAccessType, long sharedBy) {
		JSONArray obj = new JSONArray();
		JSONArray emptyJSONArray = new JSONArray();
		if(formAccessType == 1 || formAccessType == 2 || formAccessType == 5)
		{
			formAccessType = 1;
		}
		else if (formAccessType == 3 || formAccessType == 4)
		{
			formAccessType = 2;
		}
		else
		{
			formAccessType = -1;
		}
		try
		{ 
			form.getApplication();
			Iterator<App_Workflows> workflows = form.getApplication().getWorkflows(form.getFormId());
			while(workflows.hasNext()){
				App_Workflows workflowEnt = workflows.next();
				ZCWorkflows workflow = form.getApplication().getWorkflow(workflowEnt.getLinkName());
				// Only workflows with status 1 contribute groups.
				if(workflow.getStatus() != 1){//Inactive Workflow.
					continue;
				}
				
				Iterator<App_Workflow_Groups> groupsItr = workflow.getGroups();
				
				while(groupsItr.hasNext())
				{
					JSONObject groupMap = new JSONObject();
					App_Workflow_Groups group= groupsItr.next() ;
					
					JSONArray actionList = new JSONArray();
					Iterator<App_Workflow_Actions> actionsItr = workflow.getActions(group.getGroupId());
					while(actionsItr.hasNext())
					{
						JSONObject actionMap = new JSONObject();
						App_Workflow_Actions action = actionsItr.next();
						int actionType = action.getType();
						// These action types are left out of the builder JSON.
						if(actionType==5 ||
							actionType==6 ||
							actionType==7 || 
							actionType==8 ||
							actionType==16 ||
							actionType==17
							)
						{
							continue;
						}
						actionMap.put("TASK_TYPE", action.getType());
						JSONObject actionConfig = new JSONObject();
						if(action.getConfig() != null)
						{
							actionConfig = new JSONObject(action.getConfig());
						}
						actionConfig = revertTaskConfig(form, actionConfig,action.getType().intValue());
						actionMap.put("TASK_CONFIG", actionConfig);
						actionList.put(actionMap);
					}
					// Groups with no remaining actions are omitted entirely.
					if(actionList.length() == 0)			// No need to fetch workflow details if actions are empty.
					{
						continue;
					}
					if(group.getCriteriaId()!=null)
					{
						// sharedBy is passed to the script generator where the other method uses
						// the owner zuid.
						String conditionString = FilePopulationUtil.generateScript(group.getCriteriaId(), Long.valueOf(sharedBy), form.getApplicationId());
						groupMap.put("CONDITION",conditionString);
						CriteriaObject cobj = new CriteriaObject(conditionString);
						groupMap.put("CONDITION_FIELDS", new JSONArray(cobj.getCriteriaComponentList().toString()));
						// Event type 4 is reported as 3. All other event types are passed through
						// unchanged.
						groupMap.put("EXECUTEON", workflow.getEventType()==4?3:workflow.getEventType());
					}
					else {
						groupMap.put("CONDITION","");
						groupMap.put("CONDITION_FIELDS",new JSONArray());
						groupMap.put("EXECUTEON", workflow.getEventType()==4?3:workflow.getEventType());
					}
					groupMap.put("TASKS", actionList);
					obj.put(groupMap);
				}
			}
			return obj;
		}
		catch (Exception e) {
			ZohoCreatorUtil.out.log(Level.SEVERE, "Exception for RULE AND WORKFLOW BUILDER : " + e.getMessage(), e);
		}
		// On any failure an empty array is returned, never the partly filled one.
		return emptyJSONArray;
	}
	
	/**
	 * Checks if script type has custom process or not in a particular field or in whole form based on field comp id.
	 * @param form
	 * @param script_type
	 * @param fieldCompID
	 * @throws Exception 
	 */
	public static boolean hasCustomProcess(ZCForm form, int script_type, Long fieldCompID) throws Exception {
		boolean flag = true;
		ZCApplication zcApp = form.getApplication();
		if(CommonUtil.isC5DelugeExecution(zcApp)){
			// C5 path: looks for an active workflow whose type-17 action has a custom process type
			// equal to script_type. A null fieldCompID matches any such action. Otherwise the
			// first entry of its FIELDS must equal fieldCompID.
			Iterator<App_Workflows> workflows = zcApp.getWorkflows(form.getFormId());
			while(workflows.hasNext()){
				App_Workflows workflowEnt = workflows.next();
				ZCWorkflows workflow = zcApp.getWorkflow(workflowEnt.getLinkName());
				if(workflow.getStatus() == 1){//Is Active Workflow.
					Iterator<App_Workflow_Actions> workflowActionItr = workflow.getActions(17);
					while(workflowActionItr.hasNext()){
						App_Workflow_Actions wfaction = workflowActionItr.next();
						JSONObject jsonObj = workflow.getCustomProcessJson(wfaction.getActionId());
						if(wfaction != null && wfaction.getCustomProcessType().intValue() == script_type){
							if(fieldCompID == null){
								return true;
							}
							String field = ((JSONArray)jsonObj.get("FIELDS")).get(0).toString();
							if(fieldCompID.longValue() == Long.parseLong(field.toString())){
								return true;
							}
						}
					}
				}
			}
			// Reached only when no matching action was found in C5 mode.
			flag = false;
		}
		else if(script_type == 11){
			ZCFormField formField = form.getFormField(fieldCompID);
			flag = BusinessUtil.isNewPopulation() ? formField.hasOnUserInputFile() : formField.hasOnUserInput();
		}
		else if(script_type == 3){
			flag = BusinessUtil.isNewPopulation() ? form.hasAddOnLoadFile() : form.hasAddOnLoad();
		}
		else if(script_type == 14){
			flag = BusinessUtil.isNewPopulation() ? form.hasEditOnLoadFile() : form.hasEditOnLoad();
		}
		LOGGER.log(Level.INFO," ::: Script Type :::"+script_type+" ::: HAS FLAG ::: "+flag);
		return flag;
	}

	public static DataObject addAppCustomerRow() {
		try {
			Persistence pers = AppCreatorUtil.getPersistence();
			// Idempotent: the row is inserted only when no MyUsers row has this email, and the
			// existing or new DataObject is returned. Returns null on failure.
			Criteria crit = new Criteria(new Column("MyUsers", "EMAIL_ID"), DataModelConstants.APP_CUSTOMER_MAILID, 0);
			DataObject dob = pers.get("MyUsers", crit);
			Row row = dob.getRow("MyUsers");
			if (row == null) {
				row = new Row("MyUsers");
				row.set("EMAIL_ID", DataModelConstants.APP_CUSTOMER_MAILID);
				row.set("ZUID", Long.valueOf(-103l));
				row.set("ROLE", "7");
				row.set("STATUS", "Active");
				row.set("CONFIRMATION_STATUS", "ACCEPTED");
				row.set("CREATE_PERM", "Active");
				row.set("USER_NAME", "appcustomer");
				// The service constant is stored as lowercase hex, for example 26 becomes "1a".
				row.set("SERVICES", Integer.toString(ServiceUtil.getCurrentServiceConstant().intValue(), 16)); 
				row.set("SERVICE_STATUS", Integer.toString(ServiceUtil.getCurrentServiceConstant().intValue(), 16));
				dob.addRow(row);
				pers.update(dob);
			}
			return dob;
		} catch (Exception e) {
			out.log(Level.SEVERE, " ", e);
		}
		return null;
	}

	public static String getOwnerEmail(String zuid) {
		try {
			// Takes the first MyUsers row with ROLE "1". Returns null when there is none or when
			// the lookup fails.
			Criteria cr = new Criteria(new Column("MyUsers", "ROLE"), "1", 0);
			DataObject dob = AppCreatorUtil.getCachedPer(zuid).get("MyUsers", cr);
			if (dob == null || dob.isEmpty()) {
				return null;
			}
			Row adminRow = dob.getRow("MyUsers");
			if (adminRow == null) {
				return null;
			}
			return (String) adminRow.get("EMAIL_ID");
		} catch (Exception de) {
			out.log(Level.SEVERE, "Exception", de);
		}
		return null;
	}
	
	public enum PhoneFormats {
		/**
		 * INTERNATIONAL accepts any number of leading plus signs, then up to 15 digits,
		 * parentheses, hyphens or spaces, so an empty string matches. US_FORMAT requires exactly
		 * ddd-ddd-dddd.
		 */
		INTERNATIONAL("INTERNATIONAL", "INTERNATIONAL", "", "^[+]*[()0-9- ]{0,15}+$", "+1 555 010 0199"),
		US_FORMAT("US", "US_FORMAT", "###-###-####", "^[0-9]{3}-[0-9]{3}-[0-9]{4}$", "555-010-0199");

		private final String delugeName;
	    private final String displayName;
	    private final String format;
	    private final String regex;
		private final String example;

		/**
		 * All four lookups match delugeName exactly and throw IllegalArgumentException for unknown
		 * names, including null.
		 */
		public static String getDisplayName(String delugeName) {
			for (PhoneFormats phoneFormats : values()) {
				if (phoneFormats.delugeName.equals(delugeName)) {
					return phoneFormats.displayName;
				}
			}
			throw new IllegalArgumentException("Invalid Deluge name: " + delugeName);
	    }

	    public static String getRegex(String delugeName) {
	    	for (PhoneFormats phoneFormats : values()) {
				if (phoneFormats.delugeName.equals(delugeName)) {
					return phoneFormats.regex;
				}
			}
	    	throw new IllegalArgumentException("Invalid Deluge name: " + delugeName);
	    }

		public static String getFormat(String delugeName) {
			for (PhoneFormats phoneFormats : values()) {
				if (phoneFormats.delugeName.equals(delugeName)) {
					return phoneFormats.format;
				}
			}
			throw new IllegalArgumentException("Invalid Deluge name: " + delugeName);
		}

		public static String getExample(String delugeName) {
			for (PhoneFormats phoneFormats : values()) {
				if (phoneFormats.delugeName.equals(delugeName)) {
					return phoneFormats.example;
				}
			}
			throw new IllegalArgumentException("Invalid Deluge name: " + delugeName);
		}

		PhoneFormats(String delugeName, String displayName, String format, String regex, String example) {
			this.delugeName = delugeName;
			this.displayName = displayName;
			this.format = format;
			this.regex = regex;
			this.example = example;
		}
	}
	
	public static enum DepricatedURLType {
		EXPORTDATA(1, "/exportData.do", "https://docs.example/help/announcement/export-url-deprecated.html")
		;
		private String url;
		private int urlType;
		private String helpDocURL;
		private DepricatedURLType(int urlType,String url,String helpDocURL) {
			this.url = url;
			this.urlType = urlType;
			this.helpDocURL = helpDocURL;
		}
		
		public String getURL() {
			return this.url;
		}
		public int getURLType() {
			return this.urlType;
		}
		public String getHelpDocURL() {
			return this.helpDocURL;
		}
		
		/**
		 * Unlike the other lookups, an unknown type returns null rather than throwing.
		 */
		public static DepricatedURLType getURLDetailsFromType(int urlType) {
			for (DepricatedURLType urlTypes : DepricatedURLType.values()) {
				if(urlTypes.getURLType() == urlType) {
					return urlTypes;
				}
			}
			return null;
		}
	}
	
	/**
	 * Entries with parentType 33 are the name parts and entries with 34 are the address parts.
	 * seqNo is 1-based and must stay unique within a parent type, because
	 * getCompositeFieldsBySeqNo keys on it and a duplicate would overwrite the earlier entry.
	 */
	public enum CompositeDetails {
		PREFIX("prefix", "Prefix", "PREFIX", StringUtils.join(Fields.PREFIXES,"ZC_SEP"), 29,2,33,"prefix",1,15),
		FIRST_NAME("first_name", "First Name", "FIRST_NAME", null, 1,1,33,"firstname",2,255),
		LAST_NAME("last_name", "Last Name", "LAST_NAME", null, 1,1,33,"lastname",3,255),
		SUFFIX("suffix", "Suffix", "SUFFIX", null, 1,2,33,"suffix",4,15),
		ADDRESS_LINE_1("address_line_1", "Address Line 1", "ADDRESS_LINE_1", null, 1,1,34,"route",1,255),
		ADDRESS_LINE_2("address_line_2", "Address Line 2", "ADDRESS_LINE_2", null, 1,1,34,"locality",2,255),
		DISTRICT_CITY("district_city", "City / District", "DISTRICT_CITY", null, 1,1,34,"administrative_area_level_2",3,80),
		STATE_PROVINCE("state_province", "State / Province", "STATE_PROVINCE", null, 1,1,34,"administrative_area_level_1",4,50),
		POSTAL_CODE("postal_Code", "Postal Code", "POSTAL_CODE", null, 1,1,34,"postal_code",5,20),
		COUNTRY("country", "Country", "COUNTRY", StringUtils.join(Fields.SAMPLE_COUNTRIES,"ZC_SEP"), 29,1,34,"country",6,50),
		LATITUTE("latitude", "latitude", "latitude", null, 1,3,34,"latitude",7,20),
		LONGITUDE("longitude", "longitude", "longitude", null, 1,3,34,"longitude",8,20);
		
		private final String labelName;
		private int compType;
		private int parentType;
		private final String displayName;
		private int defaultShowto;
		private final String columnName;
		private final Object misc;
		private final String mapKey;
		private final int seqNo;
		private final int maxLength;
		private static List<String> restrictedSystemFieldColumns = Collections.unmodifiableList(Arrays.asList("ADDRESS_LINE_1", "ADDRESS_LINE_2"));
		
		CompositeDetails(String labelName, String displayName, String columnName, Object misc, int compType,
				int defaultShowto, int parentType, String mapKey, int seqNo, int maxLength) {
			this.labelName = labelName;
			this.displayName = displayName;
			this.columnName = columnName;
			this.misc = misc;
			this.compType = compType;
			this.defaultShowto = defaultShowto;
			this.parentType = parentType;
			this.mapKey = mapKey;
			this.seqNo = seqNo;
			this.maxLength = maxLength;
		}
		
		/**
		 * Label lookups are exact and case-sensitive, so "postal_Code" must be written exactly.
		 * They throw for unknown labels.
		 */
		public static int getCompType(String labelName) {
			for (CompositeDetails compositedetails : CompositeDetails.values()) {
				if (compositedetails.labelName.equals(labelName)) {
					return compositedetails.compType;
				}
			}
			throw new IllegalArgumentException("Invalid Lable Name: " + labelName);
		}
		
		public static CompositeDetails getCompositeDetailForLabelName(String labelName) {
			for (CompositeDetails compositedetails : CompositeDetails.values()) {
				if (compositedetails.labelName.equals(labelName)) {
					return compositedetails;
				}
			}
			throw new IllegalArgumentException("Invalid Lable Name: " + labelName);
		}
		
		/**
		 * Column lookup ignores case and returns null instead of throwing.
		 */
		public static CompositeDetails getCompositeDetail(String columnName) {
			for (CompositeDetails compositedetails : CompositeDetails.values()) {
				if (compositedetails.columnName.equalsIgnoreCase(columnName)) {
					return compositedetails;
				}
			}
			return null;
		}
		
		public int getCompType() {
			return compType;
		}
		
		public String getColumnName() {
			return columnName;
		}
		
		public String getLabelName() {
			return labelName;
		}
		
		public String getDisplayName() {
			return displayName;
		}
		
		public int getDefaultShowTo() {
			return defaultShowto;
		}
		
		public int getSeqNo() {
			return seqNo;
		}
		
		public String getMisc() {
			if (misc != null) {
				return misc.toString();
			}
			return null;
		}
		
		public String getMapKey() {
			return mapKey;
		}
		
		public int getMaxLength() {
			return maxLength;
		}
		
		/**
		 * Returns entries in declaration order and throws when the parent type has none.
		 */
		public static List<CompositeDetails> getCompositeField(int compType) {
			List<CompositeDetails> compFields = new ArrayList<CompositeDetails>();
			for (CompositeDetails compositedetails : CompositeDetails.values()) {
				if (compositedetails.parentType == compType) {
					compFields.add(compositedetails);
				}
			}
			if (compFields.isEmpty()) {
				throw new IllegalArgumentException("Invalid Parent type: " + compType);
			}
			return compFields;
		}
		
		public static SortedMap<Integer, CompositeDetails> getCompositeFieldsBySeqNo(int compType) {
			SortedMap<Integer, CompositeDetails> compFieldMap = new TreeMap<Integer, CompositeDetails>();
			for (CompositeDetails compositedetails : CompositeDetails.values()) {
				if (compositedetails.parentType == compType) {
					compFieldMap.put(compositedetails.seqNo, compositedetails);
				}
			}
			if (compFieldMap.isEmpty()) {
				throw new IllegalArgumentException("Invalid Parent type: " + compType);
			}
			return compFieldMap;
		}
		
		/**
		 * The method will return the displayvalue string based on the selected labels in the form.
		 * @param labelNames - list of labels for which we have to find the binary code.
		 * @return -the binary code string representing the display values.
		 */
		public static String getDisplayFmtCode(List<String> labelNames) {
			try {
				StringBuffer code = new StringBuffer();
				// The first entry decides the parent type and is matched against column names,
				// ignoring case. An empty list or an unknown first name ends in the catch below
				// and returns null.
				int comptype = CompositeDetails.getCompositeDetail(labelNames.get(0)).parentType; // Parent Comp Type
				
				// For full address, latitude and longitude are not counted
				int size = comptype == 34 ? (getCompositeField(comptype).size()-2) : getCompositeField(comptype).size();
				for (int i = 0; i < size; i++) {
					code.append("0");
				}
				code.append(comptype == 34 ? "000000" : "00000"); // Padding zeros after the sub field flags
				
				for (String lbl : labelNames) {
					CompositeDetails cd = CompositeDetails.getCompositeDetail(lbl);
					if (cd != null) {
						// seqNo is 1-based, so seqNo 1 sets index 0. Names that match no column
						// are skipped.
						code.setCharAt(cd.seqNo - 1, '1');
					}
				}
				return code.toString();
			} catch (Exception e) {
				out.log(Level.INFO, e.getMessage(), e);
			}
			return null;
		}
		
		public static String getDisplayValueString(String displayFormatCode, int parentType) {
			List<String> displayFields = new ArrayList<String>();
			String binStr = ViewConstants.FieldDisplayFormat.getCompositeDisplayPropertyValue(displayFormatCode, parentType); // Getting display value binary from property.
			// Throws IllegalArgumentException when no entry has this parent type.
			for (Map.Entry<Integer,CompositeDetails> entry : CompositeDetails.getCompositeFieldsBySeqNo(parentType).entrySet()) {
				//Marking the bin string as check with respect to the ordered labels
				if(entry.getKey()<6 && binStr.charAt(entry.getKey()-1)=='1') {
					displayFields.add(entry.getValue().getColumnName());
				}
			}
			return StringUtils.join(displayFields, ',');
		}
	}
}
