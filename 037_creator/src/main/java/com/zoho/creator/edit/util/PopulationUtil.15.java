package com.zoho.creator.edit.util;

import com.adventnet.appcreator.populate.PopulateException;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.ScheduleUtil;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.PrimaryKeyDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.UniqueValueGeneration;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.bean.SingleLineComponentBean;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.taskbuilder.TaskBuilderForm;

import freemarker.ext.beans.BeansWrapper;
import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.File;
import java.io.StringWriter;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class PopulationUtil 
{
	/**
	 * Resolves the referenced form and field by name and writes their IDs, table and column names
	 * into the beans and into rows of dataObject. Nothing is persisted here.
	 */
	public static void updateFormCompBeanWithReferenceFormDetail(RelatedFormComponentBean relatedFormComponentBean, DataObject dataObject, boolean updateRelDetails) throws Exception{
		Row refPageCompRow = dataObject.getRow("Page_Component", new Criteria(new Column("Page_Component", "COMPONENT_NAME"),relatedFormComponentBean.getReferenceForm(), 0));			
		Row refFormRow = dataObject.getRow("Form", refPageCompRow);
		Long refFormID = (Long)refFormRow.get("FORM_ID");
		// For example, form 42 gives "t_42".
		String refFormTableName = "t_"+refFormID;

		String refFormCompLinkName = relatedFormComponentBean.getReferenceField();
		Criteria refCompCri = new Criteria(new Column("Form_Component", "FORM_ID"), refFormID, 0);
		refCompCri = refCompCri.and(new Criteria(new Column("Form_Component", "LABEL_NAME"), refFormCompLinkName, 0));
		Row refFormCompRow = dataObject.getRow("Form_Component", refCompCri);
		Long refFormCompID = (Long) refFormCompRow.get("FORM_COMPONENT_ID");
		String refFormCompColumnName = getModifiedColumnOrTableName(refFormCompLinkName,refFormCompID);
		FormBean refFormBean = relatedFormComponentBean.getReferenceFormBean();
		refFormBean.setFormID(refFormID);
		refFormBean.setTableName(refFormTableName);
		SingleLineComponentBean refFormCompBean = (SingleLineComponentBean)refFormBean.getFormComponentBean(refFormCompLinkName);
		refFormCompBean.setFormComponentId(refFormCompID);
		refFormCompBean.setColumnName(refFormCompColumnName);		
		refFormCompRow.set("COLUMN_NAME", refFormCompColumnName);

		if(updateRelDetails)
		{
			/*** Update REL details ****/
			Long formComponentId =  relatedFormComponentBean.getFormComponentId();		
			// For example, component 10 linked to field 20 gives "rel_10_20".
			String relTableName = "rel_"+formComponentId+"_"+refFormCompID;
			relatedFormComponentBean.setRelTableName(relTableName);	
			refFormRow.set("TABLE_NAME", refFormTableName);
			dataObject.updateRow(refFormRow);
		}

		dataObject.updateRow(refFormCompRow);		
	}

	public static Row getAccountLevelTableRow(int type) throws DataAccessException, SQLException{
		SelectQuery selQuery = new SelectQueryImpl(new Table("Account_Level_Table"));
		selQuery.addSelectColumn(new Column(null, "*"));
		selQuery.setCriteria(new Criteria(new Column("Account_Level_Table","TYPE"), type, 0));
		DataObject accountLeveTableDO = getPersistence().get(selQuery);
		if(accountLeveTableDO.containsTable("Account_Level_Table"))
		{
			return accountLeveTableDO.getRow("Account_Level_Table");
		}
		else
		{
			Row accountLevelTableRow = new Row("Account_Level_Table");
			accountLevelTableRow.set("TYPE", type);
			accountLeveTableDO.addRow(accountLevelTableRow);
			// The first update persists the row so its generated TABLE_ID exists. The table name
			// is built from it, so TABLE_ID 7 gives "alt_7", and a second update stores that name.
			accountLeveTableDO = getPersistence().update(accountLeveTableDO);
			accountLevelTableRow = accountLeveTableDO.getRow("Account_Level_Table");
			String tableName = "alt_"+accountLevelTableRow.get("TABLE_ID");
			// TABLE_NAME is saved only after createTable returns.
			addGroupingTable(tableName,type);
			accountLevelTableRow.set("TABLE_NAME",tableName);
			accountLeveTableDO.updateRow(accountLevelTableRow);
			accountLeveTableDO = getPersistence().update(accountLeveTableDO);
			return accountLeveTableDO.getRow("Account_Level_Table");
		} 
	}

	private static void addGroupingTable(String tableName,int type) throws DataAccessException, SQLException
	{
		TableDefinition tableDef = new TableDefinition();
		tableDef.setTableName(tableName);
		tableDef.setModuleName("appcreatorgen");		
		// One BIGINT primary key "<table>_PK" is filled by generator "<table>_UG", e.g.
		// "alt_7_PK". It is followed by one nullable CHAR(255) column per composite field of the
		// type.
		ColumnDefinition cd=new ColumnDefinition();
		String pkName = tableName+"_PK";
		cd.setColumnName(pkName);
		cd.setDataType("BIGINT");
		UniqueValueGeneration uvg=new UniqueValueGeneration();
		String ugName = tableName+"_UG";
		uvg.setGeneratorName(ugName);
		cd.setUniqueValueGeneration(uvg);
		tableDef.addColumnDefinition(cd);
		PrimaryKeyDefinition pkd=new PrimaryKeyDefinition();
		pkd.setName(pkName);
		pkd.addColumnName(pkName);
		tableDef.setPrimaryKey(pkd);
		Iterator<ZohoCreatorUtil.CompositeDetails> compositeFields = ZohoCreatorUtil.CompositeDetails.getCompositeField(type).iterator();
		while(compositeFields.hasNext()){
			ColumnDefinition colDef = new ColumnDefinition();
			ZohoCreatorUtil.CompositeDetails compositeField = compositeFields.next();
			colDef.setColumnName(compositeField.getColumnName());
			colDef.setMaxLength(255);
			colDef.setDataType("CHAR");
			colDef.setNullable(true);
			tableDef.addColumnDefinition(colDef);
		}
		
		getPersistence().createTable("appcreatorgen", tableDef);
	}
	 
	public static void deleteBooleanExperssionBySchedule(Long booleanExpressionId) throws Exception
	{
		List defTaskInputList = new ArrayList();		
		// The delete is handed to the scheduler rather than run inline.
		ScheduleUtil.getDefTaskInputList(defTaskInputList, "booleanExpressionId", "LONG", booleanExpressionId);
		ScheduleUtil.scheduleNow(defTaskInputList, "DeleteBooleanExpression");
	}
	
	/**
	 * Returns linkName unchanged only when no saved workflow action uses it and it is not among
	 * the unsaved actions. The unsaved check is an exact, case-sensitive match.
	 */
	public static String getTaskLinkName(ZCForm form,String linkName,int counter) throws Exception{
		ZCWorkflows workflows = form.getApplication().getAppWorkflows(form.getFormId());
		if(workflows.getActionEntity(linkName) == null){
			List<String> actions = ZohoCreatorUtil.getUnsavedActionsInWf();
			if(!actions.contains(linkName)){
				return linkName;
			}
		}
		// The name is taken. A trailing number is incremented, so "task9" and "task09" both give
		// "task10". Otherwise counter is appended and the retry checks the new name. A digit run
		// beyond int range makes parseInt throw.
		int length = linkName.length()-1;
		if(length >=0 && Character.isDigit(linkName.charAt(length))){
			while(length>=0 && Character.isDigit(linkName.charAt(length))){
				length--;
			}
			int requiredNumber = Integer.parseInt(linkName.substring(length+1));
			return getTaskLinkName(form,linkName.substring(0,length+1)+(requiredNumber+1),(counter + 1));
		}
		else{
			return getTaskLinkName(form,linkName + counter,++counter);
		}
	}
	
	public static String getActionLinkName(ZCWorkflows workflow,String linkName,int counter) throws Exception{

		List<String> actions = (workflow!=null)?workflow.getActionNames():new ArrayList<String>();
		String tmp=linkName;
		// The counter is appended to the original name on each pass, not to the last attempt. With
		// "send" and "send1" taken and counter 1, the result is "send2". A null workflow means no
		// names are taken.
		while(actions.contains(linkName)){
			linkName=tmp;
			linkName = linkName + counter;
			counter++;
		}
		return linkName;
	}
	public static String generateTransLinkName(List<String> linkList, String linkName,int counter) throws Exception{		
		linkName = replaceSpace(linkName);
		linkName = trimEdges(linkName);
		// Leading digits are dropped, so "3rdTask" becomes "rdTask". An all-digit name ends up
		// empty, and the length check stops charAt on it.
		while(linkName.trim().length() > 0 && Character.isDigit(linkName.charAt(0))){
			linkName = linkName.substring(1);
		}
		String correctedLinkName = generateLinkeName(linkList, linkName, counter);
		// Each pass rebuilds from the stripped base, shortened by the length of the suffix the
		// last pass added. The loop ends only at 50 characters or fewer.
		while(correctedLinkName.length()>50){
			int lenDiff = correctedLinkName.length() - linkName.length();
			correctedLinkName = generateLinkeName(linkList, linkName.substring(0, linkName.length() - lenDiff), counter);
		}
		return correctedLinkName;
	}

	public static String generateLinkeName(List<String> linkList, String linkName,int counter) throws Exception{		
		// Keyword names get "_workflow" appended. For names starting with ZCWF_HIDDEN_ in any
		// case, every occurrence of that text becomes "WF", so "zcwf_hidden_total" becomes
		// "WFtotal". Both results are checked again.
		if(ZohoCreatorUtil.delugeKeywordSet.contains(linkName.trim().toLowerCase()))
		{
			return generateLinkeName(linkList,linkName+"_workflow",counter);
		}
		else if(linkName.toUpperCase().startsWith("ZCWF_HIDDEN_"))
		{
			String modifiedLinkName = linkName.replaceAll("(?i)ZCWF_HIDDEN_", "WF");
			if(modifiedLinkName.isEmpty())
			{
				modifiedLinkName = "workflow";
			}
			return generateLinkeName(linkList,modifiedLinkName,counter);
		}
		// Collisions are found ignoring case, so "Task" clashes with "task".
		if(!linkList.stream().anyMatch(linkName::equalsIgnoreCase)){
			return linkName;
		}
		int length = linkName.length()-1;
		if(length >=0 && Character.isDigit(linkName.charAt(length))){
			while(length>=0 && Character.isDigit(linkName.charAt(length))){
				length--;
			}
			int requiredNumber = Integer.parseInt(linkName.substring(length+1));
			return generateLinkeName(linkList, linkName.substring(0,length+1)+(requiredNumber+1),(counter + 1));
		}
		else{
			return generateLinkeName(linkList, linkName + counter,++counter);
		}
	}
	public static DataObject getTaskDOFromBean(TaskBuilderForm taskBuilderForm,ZCForm form) throws PopulateException,Exception
	{
		DataObject dob = DataAccess.constructDataObject();
		// The config is rewritten first, so FIELDS and CONFIG both come from the modified JSON.
		taskBuilderForm.setTaskJson(ZohoCreatorUtil.modifyTaskConfig(form,taskBuilderForm.getTaskJson(),taskBuilderForm.getTaskType().intValue()));
		JSONObject taskJson = taskBuilderForm.getTaskJson();
		int type = taskBuilderForm.getTaskType();
		Row wfActionRow = new Row("App_Workflow_Actions");
		wfActionRow.set("NAME", taskBuilderForm.getName());
		wfActionRow.set("LINK_NAME", taskBuilderForm.getLinkName());
		wfActionRow.set("DESCRIPTION", taskBuilderForm.getDescription());
		wfActionRow.set("TYPE", type);
		JSONArray fieldsJson = taskJson.optJSONArray("FIELDS");
		if(fieldsJson != null)
		{
			List<String> fieldsList = new ArrayList<String>();
			for(int i=0;i<fieldsJson.length();i++)
			{
				String field = (String)fieldsJson.get(i);
				// Only one row is made per distinct field ID. Entries must be strings or the cast
				// throws.
				if(!fieldsList.contains(field))
				{
					Row fieldRow = new Row("App_Workflow_Action_Fields");
					// Field rows copy ACTION_ID from the action row built above, so both must go
					// into the same DataObject and be persisted together.
					fieldRow.set("ACTION_ID", wfActionRow.get("ACTION_ID"));
					fieldRow.set("FORM_COMPONENT_ID", field);
					dob.addRow(fieldRow);
					fieldsList.add(field);
				}
			}
		}
		// Task types whose config keeps the FIELDS list
		List<Integer> fieldTypes = Arrays.asList(new Integer[]{4, 1, 2, 3, 9, 11, 10, 12, 14, 17, 20, 21, 22});	
		// FIELDS is removed from the stored CONFIG for other types, but the field rows above are
		// still built from it.
		if(!fieldTypes.contains(type)){
			taskJson.remove("FIELDS");
		}
		wfActionRow.set("CONFIG", taskBuilderForm.getTaskJson().toString());
		dob.addRow(wfActionRow);
		return dob;
	}
	
	public static void updateAppWorflowActionForOldPopulation(Long oldWorkflowId,Long workflowId) throws Exception{
		SelectQuery query = new SelectQueryImpl(new Table("App_Workflow_Actions"));
		query.addSelectColumn(new Column(null, "*"));
		// Every action of the old template is moved to workflowId with a single update call.
		Criteria criteria = new Criteria(new Column("App_Workflow_Actions","WORKFLOW_TEMPLATE_ID"),oldWorkflowId,0);
		query.setCriteria(criteria);
		DataObject dObj = ZohoCreatorUtil.getPersistence().get(query);
		Iterator<Row> actionRowItr = dObj.getRows("App_Workflow_Actions");
		while(actionRowItr.hasNext())
		{
			Row actionRow = actionRowItr.next();
			actionRow.set("WORKFLOW_TEMPLATE_ID", workflowId);
			dObj.updateRow(actionRow);
		}
		ZohoCreatorUtil.getPersistence().update(dObj);
	}
    public static Row getIntegServiceMetaRow(TaskBuilderForm taskBuilderForm, ZCForm form,Row integServiceMeta) throws Exception
    {
    	// An existing row is changed in place. With null, a new row is returned that the caller
    	// must add and persist.
    	Row integServiceMetaRow = (integServiceMeta == null) ? new Row("Integration_Service_Meta") : integServiceMeta;
    	integServiceMetaRow.set("SERVICE_NAME", taskBuilderForm.getServiceName());
    	Long connectionId = taskBuilderForm.getConnectionId();
        ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, taskBuilderForm.getConnectorLinkName());
    	integServiceMetaRow.set("CONNECTION_ID", connectionId);
    	JSONObject serviceMeta = new JSONObject();
    	serviceMeta.put("serviceVersionId", connector.getVersionId());
    	serviceMeta.put("connectionId",connectionId);
    	serviceMeta.put("moduleName", taskBuilderForm.getModuleLinkName());
    	integServiceMetaRow.set("SERVICE_META", serviceMeta.toString());
    	return integServiceMetaRow;
    }
    
    public static String getFormDef(ZCApplication app, Long formId, String formLinkName, Long zUid) throws Exception {
		File f = new File(ConfigUtil.getCreatorConfDir() + File.separator + "templates");

		Configuration templateConfig = new Configuration();
		templateConfig.setDirectoryForTemplateLoading(f);

		Template template =  templateConfig.getTemplate("formDefinition.ftl");
		String userTimeZone = null;
		if(zUid != null){
			userTimeZone = AppScriptUtil.getUserTimeZoneFromIAM(zUid + "");
		}
		// DEFAULTTIMEZONE is used when zUid is null or no zone comes back.
		if(userTimeZone == null){
			userTimeZone = DataModelConstants.DEFAULTTIMEZONE;
		}
		// The current instant is shifted from DEFAULTTIMEZONE to the user's zone before
		// formatting. SimpleDateFormat then prints that value in the JVM default zone.
		Timestamp currentTime = DateTimeUtil.convertTimeZone(new Timestamp(System.currentTimeMillis()),DataModelConstants.DEFAULTTIMEZONE, userTimeZone);
		SimpleDateFormat ss = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("sharedBy", zUid);
		hashMap.put("now", ss.format(currentTime));
		hashMap.put("statics", BeansWrapper.getDefaultInstance().getStaticModels());
		hashMap.put("app", app);
		hashMap.put("tab", "    ");
		ZCForm form = app.getForm(formId);
		hashMap.put ("form", form);
		hashMap.put("isDefinition",true);
		hashMap.put("isFormDuplication",true);
		hashMap.put("formLinkName",formLinkName);
		StringWriter sw = new StringWriter();

		template.process(hashMap, sw);
		String content = sw.getBuffer().toString();
		return content;
	}
    
    public static JSONArray getExecuteOn(int executeOn,boolean isCreator5){
    	JSONArray resArr = new JSONArray();
    	// Add-or-update expands into two entries, and outside Creator5 its code is 3. For example,
    	// executeOn 3 with isCreator5 false gives [1,2], and executeOn 1 gives [1].
    	int addOrUpdate = FormRecordContext.Action.ADDORUPDATE.getIntValue();
    	if(!isCreator5){
    		addOrUpdate = 3;
    	}
    	if(executeOn == addOrUpdate){
    		resArr.put(1);
    		resArr.put(2);
    	}
    	else{
    		resArr.put(executeOn);
    	}
		return resArr;
    }
}
