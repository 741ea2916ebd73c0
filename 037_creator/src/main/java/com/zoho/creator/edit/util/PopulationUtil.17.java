package com.zoho.creator.edit.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.populate.PopulateException;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.deluge.populate.FilePopulation;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Meta;
import com.zoho.creator.ipaas.reference.ConnectionReferenceUtil;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.taskbuilder.TaskBuilderForm;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds, reads and deletes workflow action rows and the groups, field links, service meta rows
 * and workflow files that belong to them.
 */
public class PopulationUtil {
	static public DataObject getWorkFlowObject( String woName, ZCForm form ) throws Exception{
		Persistence per		= ZohoCreatorUtil.getPersistenceLite();
		DataObject workFlow	= null;
		// A null woName yields an empty DataObject rather than null. When woName is given, form
		// must not be null.
		if( woName != null ){
			SelectQuery wfQuery	= new SelectQueryImpl( new Table("App_Workflows") );
			wfQuery.addSelectColumn( new Column(null,"*") );
			Join join = new Join("App_Workflows","App_Workflow_Groups",new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1);	
			wfQuery.addJoin(join);
			Join join1 = new Join("App_Workflow_Groups","App_Workflow_Actions",new String[]{"GROUP_ID"}, new String[]{"GROUP_ID"}, 1);	
			wfQuery.addJoin(join1);
			Join join2 = new Join("App_Workflows","App_Workflow_Events",new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1);	
			wfQuery.addJoin(join2);			

			Criteria cri = new Criteria( new Column("App_Workflows","LINK_NAME"), woName, 0 );
			
			//Currently Filtering Workflows by form
			cri = cri.and( new Criteria( new Column("App_Workflow_Events","FORM_ID"), form.getFormId(), 0 ));
			
			wfQuery.setCriteria( cri );
			workFlow = per.get(wfQuery);
			// actions that belong to no group
			SelectQuery static_ACtion	= new SelectQueryImpl( new Table("App_Workflow_Actions"));
			static_ACtion.addSelectColumn( new Column(null,"*") );

			Criteria actionsCri = new Criteria( new Column("App_Workflow_Actions","GROUP_ID"), null, 0 );

			static_ACtion.setCriteria( actionsCri );
			DataObject actionObj = per.get( static_ACtion );
			// This merge pulls in every action row whose GROUP_ID is null, with no filter on
			// woName or form. Actions built by getActionDO have a null GROUP_ID and are picked up
			// here.
			workFlow.merge(actionObj);
		}
		else{
			workFlow = DataAccess.constructDataObject();
		}
		return workFlow;
	}
	
	public static void deleteIntegAppConnectionRow( ZCWorkflows workflow ) throws Exception{
		Long appId = workflow.getAppId();
		Iterator<App_Workflow_Actions> integActions = workflow.getActions( 16 );
		while( integActions.hasNext() ){
			App_Workflow_Actions integAction = integActions.next();
			Integration_Service_Meta integServiceMeta = integAction.getServiceMetaIdBean();
			// The connection id is read through the service meta bean, before the next line
			// deletes that service meta row.
			Long connectionId = integServiceMeta.getConnectionId();
			Long serviceMetaId = integAction.getServiceMetaId();
			
			deleteWFIntegServiceMeta( serviceMetaId );
			ConnectionReferenceUtil.deleteApplicationConnection(connectionId, appId);
		}
	}
	
	public static List<Long> smsConnectionIdList( ZCWorkflows workflow ) throws Exception{
		// This is a List, so a connection shared by several type 8 actions appears once per
		// action.
		List<Long> smsConnectionIdList = new ArrayList<Long>();
		Iterator<App_Workflow_Actions> smsActions = workflow.getActions( 8 );
		while( smsActions.hasNext() ){
			App_Workflow_Actions smsAction = smsActions.next();
			if( smsAction.getConfig() != null ){
				JSONObject actionConfig = new JSONObject( smsAction.getConfig() );
				if( actionConfig.opt( "connectionId" ) != null ){
					// toString before parseLong accepts a connectionId stored either as a JSON
					// number or as a string. Non-numeric text throws NumberFormatException.
					Long connectionId  = Long.parseLong( actionConfig.get( "connectionId" ).toString() );
					smsConnectionIdList.add( connectionId );
				}
			}
		}
		return smsConnectionIdList;
	}
	
	public static Set<Long> getDelugeConnectionIdSet( ZCWorkflows workflow ) throws Exception{
		// The Set collapses connection ids that several custom process actions share.
		Set<Long> delugeConnectionIdSet = new HashSet<Long>();
		Iterator<App_Workflow_Actions> customProcessActions = workflow.getActions( 17 );
		while( customProcessActions.hasNext() ){
			App_Workflow_Actions customProcessAction = customProcessActions.next();
			Long customProcesId = workflow.getCustomProcessId( customProcessAction );
			if( customProcesId != null ){
				delugeConnectionIdSet.addAll( FilePopulation.getConnectionIds(customProcesId) );
			}
		}
		return delugeConnectionIdSet;
	}

	public static void deleteWFIntegServiceMeta( Long serviceMetaId ) throws DataAccessException{
		Criteria delCrit = new Criteria( new Column( "Integration_Service_Meta" , "SERVICE_META_ID" ), serviceMetaId , 0 );
		ZohoCreatorUtil.getPersistenceLite().delete( delCrit );
	}
	
	public static void deleteCustomProcess( Long groupId, int workFlowType ) throws Exception {
		SelectQueryImpl sq = new SelectQueryImpl( new Table("App_Workflow_Actions") );
		sq.addSelectColumn( new Column("App_Workflow_Actions","ACTION_ID") );
		sq.addSelectColumn( new Column("App_Workflow_Actions","TYPE") );
		sq.addSelectColumn( new Column("App_Workflow_Actions","CUSTOM_PROCESS_ID") );		
		sq.addSelectColumn( new Column("App_Workflow_Actions","WORKFLOW_TEMPLATE_ID") );
		sq.addSelectColumn( new Column("App_Workflow_Actions","CRITERIA_ID") );
		Criteria deleteCrit = ZCCriteria.get( new Column("App_Workflow_Actions","GROUP_ID"), groupId, 0 );
		Criteria customProcessCrit = ZCCriteria.get( new Column("App_Workflow_Actions","TYPE"), 17, 0 );
		customProcessCrit = customProcessCrit.and( ZCCriteria.get( new Column("App_Workflow_Actions", "CUSTOM_PROCESS_TYPE"), Integer.valueOf(100), 1 ) );
		Criteria dataAccessCriteria = ZCCriteria.get(new Column("App_Workflow_Actions","CRITERIA_ID"), null, 1);
		dataAccessCriteria = dataAccessCriteria.and( new Column("App_Workflow_Actions","TYPE"), new Integer[]{Integer.valueOf(21), Integer.valueOf(22)}, 8 );
		deleteCrit = deleteCrit.and(customProcessCrit.or(dataAccessCriteria));
		sq.setCriteria( deleteCrit );
		DataObject dob = ZohoCreatorUtil.getPersistence().get(sq);
		Iterator<Row> actionRows = dob.getRows("App_Workflow_Actions");
		List<Long> workflowIds = new ArrayList<Long>();
		while (actionRows.hasNext()) {
			Row actionRow = actionRows.next();
			Long workflowId = null;
			// The id collected per row must come from the same column that addWorkflowAction
			// wrote. That is CRITERIA_ID for types 21 and 22, and otherwise CUSTOM_PROCESS_ID or
			// WORKFLOW_TEMPLATE_ID, depending on the population mode.
			int type = (Integer) actionRow.get("TYPE");
			if (type == 21 || type == 22) {
				workflowId = (Long) actionRow.get("CRITERIA_ID");	
			}
			else {
				if (BusinessUtil.isNewPopulation()) {
					workflowId = (Long) actionRow.get("CUSTOM_PROCESS_ID");
				}
				else {
					workflowId = (Long) actionRow.get("WORKFLOW_TEMPLATE_ID");
				}				
			}	
			workflowIds.add(workflowId);
		}
		deleteWorkflowFiles(workflowIds, BusinessUtil.isNewPopulation());
	}
	
	public static void deleteWorkflowFile(Long workflowId, boolean isNewPopulation) throws DataAccessException {
		// The new population mode deletes Workflow_Files rows. The other mode removes the workflow
		// thread instead.
		if(isNewPopulation) {
			Criteria delCrit = ZCCriteria.get( new Column("Workflow_Files","WORKFLOW_ID"), workflowId, 0 );
			ZohoCreatorUtil.getPersistenceLite().delete( delCrit);
		}
		else {
			AppScriptUtil.deleteWorkflowThread(workflowId);
		}
	}
	
	public static void deleteWorkflowFiles(List<Long> workflowIds, boolean isNewPopulation) throws DataAccessException {
		if(isNewPopulation) {
			Criteria delCrit = new Criteria( new Column("Workflow_Files","WORKFLOW_ID"), workflowIds.toArray(), 8 );
			ZohoCreatorUtil.getPersistenceLite().delete(delCrit);
		}
		else {
			// In the older mode, threads are deleted one id at a time. The new mode removes all
			// files with a single delete.
			for (Long workflowID : workflowIds) {
				AppScriptUtil.deleteWorkflowThread(workflowID);
			}					
		}
	}
	
	public static List<Long> sectionComponents(FormBean formBean,int sequenceNum ) throws Exception {
		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST",formBean.getAppBean().getOwnerZUID().toString() );
		ZCForm form =  zohoCreatorBean.getForm( formBean.getFormID() );
		return form.getSectionComponents(sequenceNum);
	}
	
	public static void populateIntegSchedule( Long formCompId, Long formId, List<String> primaryIds ) throws Exception {
		// The task is scheduled to run five seconds from now.
		Long execTime = System.currentTimeMillis() + 5000;
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		zcSystemSchedule.addScheduleInput("FORM_ID", "STRING", "" + formId);
		zcSystemSchedule.addScheduleInput("FORM_COMP_ID", "STRING", "" + formCompId);
		if( primaryIds != null ){
			// Record ids are passed as PRIMARY_ID_0 up to PRIMARY_ID_n-1. A null list schedules
			// the task with only the form and component ids.
			for (int i = 0; i < primaryIds.size(); i++) {
				zcSystemSchedule.addScheduleInput( "PRIMARY_ID_"+i, "STRING", "" + primaryIds.get(i) );
			}
		}
		// All inputs must be added before create is called, since they are set on the scheduler
		// instance and not passed to create.
		zcSystemSchedule.create("IntegrationSyncRecords", "com.zoho.creator.task.IntegrationSyncRecords", execTime);
	}

	public static void addWorkflowAction(ZCWorkflows workflow, boolean isNewGrp, TaskBuilderForm taskBuilderForm, ZCForm form, FormBean formBean) throws PopulateException, Exception {
		DataObject dob = DataAccess.constructDataObject();
		String actionLinkName = trimFormString(taskBuilderForm.getName());
		actionLinkName = modifyForLinkName(actionLinkName,"");
		// The link name is trimmed, normalized, and then made unique within the workflow, starting
		// from suffix 1.
		taskBuilderForm.setLinkName( getActionLinkName(workflow, actionLinkName, 1));
		taskBuilderForm.setDescription( ZohoCreatorUtil.getActionDescription(form, taskBuilderForm, null) );
		taskBuilderForm.setTaskJson( ZohoCreatorUtil.modifyTaskConfig(form, workflow.getFormId(), taskBuilderForm.getTaskJson(), taskBuilderForm.getTaskType().intValue(), taskBuilderForm.getUpdateRecCritOption(), taskBuilderForm.getDataAccessCriteriaId(), workflow.getApplication()));
		Row wfActionRow = new Row("App_Workflow_Actions");
		wfActionRow.set("NAME", taskBuilderForm.getName());
		wfActionRow.set("LINK_NAME", taskBuilderForm.getLinkName());
		wfActionRow.set("DESCRIPTION", taskBuilderForm.getDescription());
		wfActionRow.set("TYPE", taskBuilderForm.getTaskType());

		wfActionRow.set("CREATION_DATE",System.currentTimeMillis());
		wfActionRow.set("MODIFIED_DATE",System.currentTimeMillis());
		wfActionRow.set("CREATED_BY",AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
		wfActionRow.set("MODIFIED_BY",AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));

		JSONObject actionConfig = taskBuilderForm.getTaskJson();
		if(taskBuilderForm.getTaskType().intValue() == 17)
		{	
			// The workflowid value may be a number or a string, since it goes through
			// String.valueOf and then parseLong. If it is absent, get throws before any row is
			// written.
			String workflowId = String.valueOf(actionConfig.get("workflowid"));
			String scriptType = actionConfig.optString("scripttype");
			if(BusinessUtil.isNewPopulation()) {
				wfActionRow.set("CUSTOM_PROCESS_ID", Long.parseLong(workflowId));
			}
			else {
				wfActionRow.set("WORKFLOW_TEMPLATE_ID", Long.parseLong(workflowId));
			}
			if(!StringUtils.isEmpty(scriptType)) {
				wfActionRow.set("CUSTOM_PROCESS_TYPE",scriptType);
			}
			// Both keys are removed here because CONFIG is only serialized further down. Moving
			// that write above this point would store workflowid and scripttype in CONFIG.
			actionConfig.remove("scripttype");
			actionConfig.remove("workflowid");
		}		
		
		if(isNewGrp)
		{
			List<String> groupLinkNameList =  workflow.getGroupNames();
			String grpLinkName = workflow.getLinkName()+"_Group";
			// The group link name is made unique among the workflow's existing group names,
			// starting from suffix 1.
			grpLinkName = generateLinkeName(groupLinkNameList,grpLinkName,1);
			taskBuilderForm.setGroupName(grpLinkName);

			Row groupRow = new Row("App_Workflow_Groups");
			groupRow.set("NAME",workflow.getDisplayName()+" Group");
			groupRow.set("LINK_NAME", grpLinkName );		
			groupRow.set("WORKFLOW_ID",workflow.getWorkflowId());
			// Sequence numbers continue after the existing groups. For example, two existing
			// groups give the new group number 3.
			groupRow.set("SEQUENCE_NUMBER",groupLinkNameList.size()+1);
			groupRow.set("GROUP_TYPE", taskBuilderForm.getGroupType() );
			if( taskBuilderForm.getTaskType().intValue() == 14 ) {
				groupRow.set("HAS_LIVE_VARIABLE", actionConfig.optBoolean("hasLiveVariable"));
				actionConfig.remove("hasLiveVariable");
			}
			
			Long criteriaId = null;
			String criteriaStr = taskBuilderForm.getCriteriaStr();
			// The literal text "null" is treated the same as an absent or empty criteria string,
			// and leaves CRITERIA_ID null.
			if( criteriaStr != null && !criteriaStr.equals("null") && !"".equals(criteriaStr) )
			{	
			    Map<String,Object> criteriaDetails = DelugePopulationUtil.populateBooleanExpressionToFile(criteriaStr,formBean);	
				criteriaId = Long.parseLong(criteriaDetails.get("fileID")+"");
				groupRow.set("HAS_LIVE_VARIABLE", criteriaDetails.get("hasLiveVariable"));
			}
			groupRow.set("CRITERIA_ID", criteriaId);
			// The action takes its GROUP_ID from the group row before either row is stored. Both
			// rows are added in one DataObject, so they are written together at the end.
			wfActionRow.set("GROUP_ID", groupRow.get("GROUP_ID"));
			dob.addRow(groupRow);
		}
		else
		{
			String groupName = taskBuilderForm.getGroupName();
			Long groupId = workflow.getGroupEntity(groupName).getGroupId();
			wfActionRow.set("GROUP_ID", groupId );
			if( taskBuilderForm.getTaskType().intValue() == 14 ) {
				DataObject groupDob = ZohoCreatorUtil.getPersistence().get("App_Workflow_Groups", new Criteria( new Column("App_Workflow_Groups", "GROUP_ID"), groupId, 0 ));
				Row groupRow = groupDob.getRow("App_Workflow_Groups");
				// On an existing group, HAS_LIVE_VARIABLE is only ever switched on. Once it is
				// true, later type 14 actions leave it untouched.
				if(!(Boolean) groupRow.get("HAS_LIVE_VARIABLE")) 
				{
					groupRow.set("HAS_LIVE_VARIABLE", actionConfig.optBoolean("hasLiveVariable"));
					groupDob.updateRow(groupRow);
					ZohoCreatorUtil.getPersistenceLite().update(groupDob);
				}
				actionConfig.remove("hasLiveVariable");
			}
		}
		
		if( taskBuilderForm.getTaskType().intValue() == 16 ){
			Row integServiceMetaRow = getIntegServiceMetaRow( taskBuilderForm, form, null );
			wfActionRow.set("SERVICE_META_ID", integServiceMetaRow.get("SERVICE_META_ID") );
			dob.addRow( integServiceMetaRow );
		}
		
		if( taskBuilderForm.getTaskType().intValue() == 8 ||  taskBuilderForm.getTaskType().intValue() == 16 ){
			Long connectionId = taskBuilderForm.getConnectionId();
			// Types 8 and 16 register their connection with the application before the action rows
			// are written.
			ConnectionReferenceUtil.addEditApplicationConnection( workflow.getAppId(), connectionId, null );
		}
				
		// Each of the three arrays becomes App_Workflow_Action_Fields rows. Duplicates are skipped
		// only within a single array, so an id present in two arrays gets two rows.
		addActionFields(taskBuilderForm.getTaskJson().optJSONArray("FIELDS"), wfActionRow, dob);
		addActionFields(taskBuilderForm.getTaskJson().optJSONArray("SUBFORMCOMPONENT"), wfActionRow, dob);
		addActionFields(taskBuilderForm.getTaskJson().optJSONArray("arguments"), wfActionRow, dob);		
		// task types whose stored config keeps its FIELDS list
		List<Integer> fieldTypes = Arrays.asList(new Integer[]{4, 1, 2, 3, 9, 11, 10, 12, 14, 17, 20, 21, 22});
		// contains compares by equals, so getTaskType must return an Integer for this list to
		// match.
		if(!fieldTypes.contains(taskBuilderForm.getTaskType())) {
			actionConfig.remove("FIELDS");
		}
		// Written last so that every key removed above is already gone from the stored config.
		wfActionRow.set("CONFIG", actionConfig.toString());
		if( (taskBuilderForm.getTaskType().intValue() == 21) || (taskBuilderForm.getTaskType().intValue() == 22) ) {
			wfActionRow.set("CRITERIA_ID", taskBuilderForm.getDataAccessCriteriaId());
		}
		dob.addRow(wfActionRow);
		ZohoCreatorUtil.getPersistenceLite().add(dob);
	}

	/**
	 * A null array adds nothing. Every element must be a String, or the cast throws
	 * ClassCastException.
	 */
	public static void addActionFields(JSONArray fieldsJson,Row wfActionRow, DataObject dob) throws Exception {
		if (fieldsJson != null) {
			List<String> fieldsList = new ArrayList<String>();
			for (int i = 0; i < fieldsJson.length(); i++) {
				String field = (String) fieldsJson.get(i);
				if (!fieldsList.contains(field)) {
					Row fieldRow = new Row("App_Workflow_Action_Fields");
					fieldRow.set("ACTION_ID", wfActionRow.get("ACTION_ID"));
					fieldRow.set("FORM_COMPONENT_ID", field);
					dob.addRow(fieldRow);
					fieldsList.add(field);
				}
			}
		}
		
	}
	public static void updateUserAndTimeInfo(Row row,boolean isUpdate) throws DataAccessException{
		// Creation fields are set only on first save. Modification fields are refreshed on every
		// call.
		if(!isUpdate){
			row.set("CREATION_DATE",new Timestamp(System.currentTimeMillis()));
			row.set("CREATED_DATETIME",System.currentTimeMillis());
			row.set("CREATED_BY",AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
		}
		row.set("MODIFIED_DATE",System.currentTimeMillis());
		row.set("MODIFIED_DATETIME",System.currentTimeMillis());
		row.set("MODIFIED_BY",AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
	}
	public static DataObject getActionDO(TaskBuilderForm taskBuilderForm, ZCForm form) throws PopulateException, Exception{
		DataObject dob = DataAccess.constructDataObject();
		taskBuilderForm.setTaskJson(ZohoCreatorUtil.modifyTaskConfig(form, taskBuilderForm.getTaskJson(), taskBuilderForm.getTaskType().intValue()));

		Row wfActionRow = new Row("App_Workflow_Actions");
		wfActionRow.set("NAME",taskBuilderForm.getName());
		wfActionRow.set("LINK_NAME", taskBuilderForm.getLinkName() );
		wfActionRow.set("DESCRIPTION",taskBuilderForm.getDescription());
		wfActionRow.set("TYPE",taskBuilderForm.getTaskType());		
		wfActionRow.set("CONFIG",taskBuilderForm.getTaskJson().toString());
		// A null GROUP_ID leaves the action outside any group.
		wfActionRow.set("GROUP_ID", null);
		dob.addRow(wfActionRow);

		// The same per-array de-duplication as addActionFields, applied only to FIELDS.
		JSONArray fieldsJson = taskBuilderForm.getTaskJson().optJSONArray("FIELDS");
		if( fieldsJson != null ){
			List<String> fieldsList = new ArrayList<String>();
			for (int i = 0; i < fieldsJson.length(); i++) {

				String field = (String) fieldsJson.get(i);
				if(!fieldsList.contains(field)){
					Row fieldRow = new Row("App_Workflow_Action_Fields");
					fieldRow.set("ACTION_ID",wfActionRow.get("ACTION_ID"));
					fieldRow.set("FORM_COMPONENT_ID",field);
					dob.addRow(fieldRow);
					fieldsList.add(field);
				}
			}
		}
		return dob;
	}
}
