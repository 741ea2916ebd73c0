/*
 * Counts AI fields across applications, reads their plan limits, and prepares scheduled form
 * tasks. getNumberofAIFields collects the qualifying application ids for one environment and
 * passes them in batches to fetchAIFieldsCount. That method adds a main-form count and a subform
 * count, each one COUNT query joined through form, page, layout and application tables. The
 * schedule helpers configure a SystemScheduler, register a task and record it as a
 * Form_System_Schedule_Sequence row. addNewScheduleBatchForSchedule uses them to slot a new task
 * directly after an existing one in an application's sequence.
 */
package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.packages.v2.form.FormDSHolder;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class FormBuilderUtil {

	/**
	 * Usage is always measured over production apps, which also include apps with no environment,
	 * since getNumberofAIFields maps both to the production type; the false flag selects the
	 * non-prediction AI fields.
	 */
	public static Long getZiaFieldsCurrentUsage() throws Exception{
		return getNumberofAIFields(APPTYPES.PRODUCTION, false);
	}
	
	public static Long getPredictionFieldsCurrentUsage() throws Exception{
		return getNumberofAIFields(APPTYPES.PRODUCTION, true);
	}
	/**
	 * Reads the plan's maximum from ZCPlanMeta, choosing the prediction-field limit or the general
	 * AI-field limit by the flag.
	 */
	public static Long getAIFieldMaxLimit(boolean isPrediction) throws Exception{
		return ZCPlanMeta.getInstance().getMaxLimit(isPrediction?Limit.PREDICTION_FIELDS:Limit.ZIA_FIELDS);
	}
	
	public enum APPTYPES{NON_ENVIRONMENT,DEVELOPMENT,STAGE,PRODUCTION}

	/**
	 * A null or unmatched envType falls through to NON_ENVIRONMENT, because each equals call is
	 * made on the constant and returns false for null.
	 */
	public static APPTYPES getAppType(EnvironmentUtil.EnvironmentType envType) {
		if(EnvironmentUtil.EnvironmentType.DEVELOPMENT.equals(envType)) {
			return APPTYPES.DEVELOPMENT;
		}
		else if(EnvironmentUtil.EnvironmentType.STAGE.equals(envType)) {
			return APPTYPES.STAGE;
		}
		else if(EnvironmentUtil.EnvironmentType.PRODUCTION.equals(envType)) {
			return APPTYPES.PRODUCTION;
		}
		return APPTYPES.NON_ENVIRONMENT;
	}
	
	/**
	 * Counts AI fields placed directly on main forms of the given apps; the result is read from
	 * column 1 of the single aggregate row, and 0 is returned only if no row comes back.
	 */
	public static Long getMainFormAIFieldsCount(Set<Object> appIds, boolean isPredictionCountNeeded) throws Exception {
		
		SelectQuery mainFormQuery = new SelectQueryImpl(new Table("Form_Component"));
		mainFormQuery.addJoin(new Join("Form_Component", "Zia_Field", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, Join.INNER_JOIN));
		mainFormQuery.addJoin(new Join("Form_Component", "Form", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, Join.INNER_JOIN));
		// Form is linked to its page component by FORM_ID = PAGE_COMPONENT_ID, so the form and its
		// page component share one id; the chain then climbs page to tab layout to application.
		mainFormQuery.addJoin(new Join("Form", "Page_Component", new String[]{"FORM_ID"}, new String[]{"PAGE_COMPONENT_ID"}, Join.INNER_JOIN));
		mainFormQuery.addJoin(new Join("Page_Component", "Tab_Layout", new String[]{"PAGE_ID"}, new String[]{"PAGE_ID"}, Join.INNER_JOIN));
		mainFormQuery.addJoin(new Join("Tab_Layout", "WebApplication", new String[]{"LAYOUT_ID"}, new String[]{"LAYOUT_ID"}, Join.INNER_JOIN));
		// The AI field TYPE is compared with 0 when prediction counts are wanted and with 1
		// otherwise, and APPLICATION_ID is matched against the whole appIds set in one criterion.
		mainFormQuery.setCriteria(ZCCriteria.get(new Column("Zia_Field","TYPE"),1, isPredictionCountNeeded ? 0 : 1).and(ZCCriteria.get(new Column("WebApplication","APPLICATION_ID"),appIds.toArray(new Object[appIds.size()]),8)));
		Column countCol = new Column ("Form_Component", "FORM_COMPONENT_ID").count();
		countCol.setColumnAlias("col_count");
		mainFormQuery.addSelectColumn(countCol);
		try(ZCDataSet mainFormDataSet = CreatorDataAccess.getDBAccess().getDataSet(mainFormQuery)){
			if(mainFormDataSet.next()) {
				return Long.valueOf(mainFormDataSet.getValue(1).toString());
			}
		} 
		return 0L;
	}
	
	/**
	 * Counts AI fields inside subforms, crediting each to the application of the main form whose
	 * field points at that subform, so the subform's own form never needs a page in an app.
	 */
	public static Long getSubFormAIFieldsCount(Set<Object> appIds, boolean isPredictionCountNeeded) throws Exception {
		SelectQuery subFormQuery = new SelectQueryImpl(new Table("Form_Component"));
		subFormQuery.addJoin(new Join("Form_Component", "Zia_Field", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, Join.INNER_JOIN));
		// The aliases keep the three Form and three Form_Component roles apart: SUBFORM_FORM_1/2
		// are the subform, SUBFORM_FORMCOMP its components, MAINFORM_FORMCOMP the referring field
		// on the main form.
		subFormQuery.addJoin(new Join(new Table("Form_Component"), new Table("Form","SUBFORM_FORM_1"), new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, Join.INNER_JOIN));
		subFormQuery.addJoin(new Join( new Table("Form", "SUBFORM_FORM_1"), new Table("Page_Component","SUBFORM_PAGECOMP"), new String[]{"FORM_ID"}, new String[]{"PAGE_COMPONENT_ID"}, Join.INNER_JOIN));
		subFormQuery.addJoin(new Join( new Table("Page_Component", "SUBFORM_PAGECOMP"), new Table("Form","SUBFORM_FORM_2"), new String[]{"PAGE_COMPONENT_ID"}, new String[]{"FORM_ID"}, Join.INNER_JOIN));
		subFormQuery.addJoin(new Join( new Table("Form", "SUBFORM_FORM_2"), new Table("Form_Component","SUBFORM_FORMCOMP"), new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, Join.INNER_JOIN));
		// Form_Select_Option rows whose REF_FORM_COMPONENT_ID is a subform component identify the
		// main-form field that references the subform.
		subFormQuery.addJoin(new Join( new Table("Form_Component", "SUBFORM_FORMCOMP"), new Table("Form_Select_Option"), new String[]{"FORM_COMPONENT_ID"}, new String[]{"REF_FORM_COMPONENT_ID"}, Join.INNER_JOIN));
		subFormQuery.addJoin(new Join( new Table("Form_Select_Option"), new Table("Form_Component","MAINFORM_FORMCOMP"), new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, Join.INNER_JOIN));
		subFormQuery.addJoin(new Join( new Table("Form_Component", "MAINFORM_FORMCOMP"), new Table("Form_Multi_Select"), new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, Join.INNER_JOIN));
		
		// Only after reaching the main form does the query take the same page, tab layout and
		// application path as the main-form count.
		subFormQuery.addJoin(new Join( new Table("Form_Component", "MAINFORM_FORMCOMP"), new Table("Form"), new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, Join.INNER_JOIN));
		subFormQuery.addJoin(new Join("Form", "Page_Component", new String[]{"FORM_ID"}, new String[]{"PAGE_COMPONENT_ID"}, Join.INNER_JOIN));
		subFormQuery.addJoin(new Join("Page_Component", "Tab_Layout", new String[]{"PAGE_ID"}, new String[]{"PAGE_ID"}, Join.INNER_JOIN));
		subFormQuery.addJoin(new Join("Tab_Layout", "WebApplication", new String[]{"LAYOUT_ID"}, new String[]{"LAYOUT_ID"}, Join.INNER_JOIN));
		
		// On top of the type and application filters, the subform's page component must have
		// PAGE_ID 0 and the referring field's DISPLAY_TYPE must be one of 99, 97 or 98.
		subFormQuery.setCriteria(ZCCriteria.get(new Column("Zia_Field","TYPE"),1, isPredictionCountNeeded ? 0 : 1).and(ZCCriteria.get(new Column("WebApplication","APPLICATION_ID"),appIds.toArray(new Object[appIds.size()]),8)).and(ZCCriteria.get(new Column("SUBFORM_PAGECOMP","PAGE_ID"),Integer.valueOf(0),0).and(ZCCriteria.get(new Column("Form_Multi_Select", "DISPLAY_TYPE"), new int[]{ 99, 97, 98 }, 8))));
		
		Column countCol = new Column ("Form_Component", "FORM_COMPONENT_ID").count();
		countCol.setColumnAlias("col_count");
		subFormQuery.addSelectColumn(countCol);
		
		try(ZCDataSet subFormDataSet = CreatorDataAccess.getDBAccess().getDataSet(subFormQuery)){
			if(subFormDataSet.next()) {
				return Long.valueOf(subFormDataSet.getValue(1).toString());
			}
		} 
		return 0L;
	}
	
	/**
	 * Sums both counts for one batch of ids; for example 12 main-form fields plus 3 subform fields
	 * gives 15.
	 */
	public static Long fetchAIFieldsCount(Set<Object> appIds, boolean isPredictionCountNeeded) throws Exception {
		Long aiCount = getMainFormAIFieldsCount(appIds, isPredictionCountNeeded);
		aiCount	+= getSubFormAIFieldsCount(appIds, isPredictionCountNeeded);
		return aiCount;
	}
	
	/**
	 * If appType were null, dbEnvType would stay -1 and only applications without an Environment
	 * row would pass the filter below.
	 */
	public static Long getNumberofAIFields(APPTYPES appType, boolean isPredictionCountNeeded) throws Exception {
		
		Set<Object> neededAppIds = new HashSet<Object>();
		int dbEnvType = -1;
		Long aiFieldsCount = 0L;
		
		if(appType == APPTYPES.DEVELOPMENT) {
			dbEnvType = EnvironmentUtil.EnvironmentType.DEVELOPMENT.getValue();
		}
		else if(appType == APPTYPES.STAGE) {
			dbEnvType = EnvironmentUtil.EnvironmentType.STAGE.getValue();
		}
		else if(appType == APPTYPES.PRODUCTION || appType == APPTYPES.NON_ENVIRONMENT) {
			dbEnvType = EnvironmentUtil.EnvironmentType.PRODUCTION.getValue();
		}
		

		// Left joins keep every application row even when it has no sandbox or environment, so the
		// loop can test for their absence.
		SelectQuery appQuery = new SelectQueryImpl(new Table("WebApplication"));
		appQuery.addSelectColumn(new Column("WebApplication","APPLICATION_ID"));
		appQuery.addSelectColumn(new Column("Sandbox","SANDBOX_ID"));
		appQuery.addSelectColumn(new Column("Sandbox","APPLICATION_ID"));
		appQuery.addSelectColumn(new Column("App_Environment","APPLICATION_ID"));
		appQuery.addSelectColumn(new Column("App_Environment","ENVIRONMENT_ID"));
		appQuery.addSelectColumn(new Column("Environment","ENVIRONMENT_ID"));
		appQuery.addSelectColumn(new Column("Environment","TYPE"));
		appQuery.addJoin(new Join("WebApplication","Sandbox",new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},Join.LEFT_JOIN));
		appQuery.addJoin(new Join("WebApplication","App_Environment",new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},Join.LEFT_JOIN));
		appQuery.addJoin(new Join("App_Environment","Environment",new String[]{"ENVIRONMENT_ID"},new String[]{"ENVIRONMENT_ID"},Join.LEFT_JOIN));
		
		// skip cloned and deleted applications
		appQuery.setCriteria(ZCCriteria.get(new Column("WebApplication", "STATUS"), new int[] {DataModelConstants.WebApplicationStatus.PRIVATEPUBLISH_CLONED_APP.getIntValue(),DataModelConstants.WebApplicationStatus.DELETED.getIntValue()},9));
		DataObject appDobj = ZohoCreatorUtil.getPersistenceLite().get(appQuery);
		Row webAppRow, appEnvRow, envRow, sandboxRow;
		Iterator<Row> webAppRows = appDobj.getRows("WebApplication");
		while (webAppRows.hasNext()) {
			webAppRow = webAppRows.next();
			appEnvRow = appDobj.getRow("App_Environment", webAppRow);
			envRow = appEnvRow == null ? null : appDobj.getRow("Environment", appEnvRow);
			sandboxRow = appDobj.getRow("Sandbox", webAppRow);
			// An app is counted only if it has no Sandbox row and either has no environment or its
			// environment TYPE equals the requested one.
			if(sandboxRow == null && (envRow == null || (Integer)envRow.get("TYPE") == dbEnvType))
            {
				neededAppIds.add(webAppRow.get("APPLICATION_ID"));
				// count in batches of 500 applications
				if(neededAppIds.size()%500==0) {
					aiFieldsCount += fetchAIFieldsCount(neededAppIds, isPredictionCountNeeded);
					neededAppIds.clear();
				}
            }
			
		}
		// Flushes the last partial batch; with 1,203 qualifying apps the loop sends 500 and 500,
		// and this call sends the remaining 203.
		if(!neededAppIds.isEmpty()) {
			aiFieldsCount += fetchAIFieldsCount(neededAppIds, isPredictionCountNeeded);
			neededAppIds.clear();
		}
		return aiFieldsCount;
	}
	
	/**
	 * Marks the scheduler as an ADLM task with module type 1 for the given application; it changes
	 * the passed scheduler in place.
	 */
	public static void addFormADLMScheduleInputs(SystemScheduler zcSystemSchedule, Long appId){
		zcSystemSchedule.setADLMScheduleTask(true);
		zcSystemSchedule.setModuleType(1);
		zcSystemSchedule.setApplicationId(appId);
	}
	
	/**
	 * Passing needNoTransaction sets the transaction timeout to -1 before the ADLM inputs are
	 * added.
	 */
	public static SystemScheduler getFormADLMSystemScheduler(Long appId , boolean needNoTransaction) {
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		if(needNoTransaction) {
			zcSystemSchedule.setTxnTimeOut(-1);
		}
		addFormADLMScheduleInputs(zcSystemSchedule, appId);
		return zcSystemSchedule;
	}
	
	public static void createScheduleAndAddRow(SystemScheduler zcSystemSchedule , FormDSHolder.FORMSCHEDULES formSchedules , DataObject formScheduleDObj , Long appId , int sequenceNumber) throws Exception {
		// The task name comes from FormDSHolder.scheduleVsTask keyed by formSchedules, and the
		// time argument is the current time plus 2000 ms.
		Long scheduleId = zcSystemSchedule.createScheduleTaskInput((String) FormDSHolder.scheduleVsTask.get(formSchedules), System.currentTimeMillis()+2000);
		Row formScheduleRow = new Row("Form_System_Schedule_Sequence");
		formScheduleRow.set("SCHEDULE_ID", scheduleId);
		formScheduleRow.set("APPLICATION_ID", appId);
		formScheduleRow.set("SEQUENCE_NUMBER", sequenceNumber);
		// The row is only added to formScheduleDObj; nothing is persisted here, so the caller must
		// write that DataObject afterwards.
		formScheduleDObj.addRow(formScheduleRow);
	}
	
	/**
	 * Inserts a new schedule directly after curScheduleId in the sequence; formCompId must be
	 * non-null because its toString is called unconditionally.
	 */
	public static void addNewScheduleBatchForSchedule(Long curScheduleId , Set<Long> appIds , Long formCompId , String startRange , FormDSHolder.FORMSCHEDULES formSchedules, Object lastRecLinkId) throws Exception {
		
		Long appId = null;
		Integer sequenceNumber = null;
		
		SelectQuery sq = new SelectQueryImpl(new Table("Form_System_Schedule_Sequence"));
		sq.addSelectColumn(new Column("Form_System_Schedule_Sequence","*"));
		sq.setCriteria(ZCCriteria.get(new Column("Form_System_Schedule_Sequence","SCHEDULE_ID"),curScheduleId,0));
		// appId and sequenceNumber come from the current schedule's row and stay null if that
		// schedule has no sequence row.
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(sq)){
			if(zcDataSet.next()) {
				appId = (Long)zcDataSet.getValue("APPLICATION_ID");
				sequenceNumber = (Integer)zcDataSet.getValue("SEQUENCE_NUMBER");
			}
		}
		
		// shift the following schedules to make room for the new one
		SelectQuery reSequenceQuery = new SelectQueryImpl(new Table("Form_System_Schedule_Sequence"));
		reSequenceQuery.addSelectColumn(new Column("Form_System_Schedule_Sequence","*"));
		// Only sequence rows of the applications in appIds are renumbered, so other applications'
		// sequences stay as they are.
		reSequenceQuery.setCriteria(ZCCriteria.get(new Column("Form_System_Schedule_Sequence","SEQUENCE_NUMBER"),sequenceNumber,5).and(ZCCriteria.get(new Column("Form_System_Schedule_Sequence","APPLICATION_ID"),appIds.toArray(new Long[appIds.size()]),8)));
		DataObject reSequenceDObj = ZohoCreatorUtil.getPersistenceLite().get(reSequenceQuery);
		Iterator<Row> rows = reSequenceDObj.getRows("Form_System_Schedule_Sequence");
		while (rows.hasNext()) {
			Row row = (Row) rows.next();
			// Each following row moves up by one, so if the current schedule is at 3, rows at 4
			// and 5 become 5 and 6.
			row.set("SEQUENCE_NUMBER",(int)row.get("SEQUENCE_NUMBER")+1);
			reSequenceDObj.updateRow(row);
		}
		SystemScheduler zcSystemSchedule = FormBuilderUtil.getFormADLMSystemScheduler(appId, false);
		if(startRange != null) {
			zcSystemSchedule.addScheduleInput("startrange", "INTEGER", startRange);
		}
		if(lastRecLinkId != null) {
			zcSystemSchedule.addScheduleInput("lastRecLinkId", "BIGINT", lastRecLinkId + "");
		}
		zcSystemSchedule.addScheduleInput("FormComponentId", "BIGINT", formCompId.toString());
		// The new schedule takes sequenceNumber+1, the slot freed by the shift, and its row goes
		// into the same DataObject as the renumbered rows.
		FormBuilderUtil.createScheduleAndAddRow(zcSystemSchedule, formSchedules, reSequenceDObj, appId, sequenceNumber+1);
		// One update writes both the renumbered rows and the new sequence row together.
		ZohoCreatorUtil.getPersistenceLite().update(reSequenceDObj);
	}
	
	/**
	 * Segments are joined as given, without encoding; owner "o", app "a", form "f" gives
	 * "/appbuilder/o/a/formbuilder/f/edit".
	 */
	public static String getFormBuilderUrl(String ownerName,String appLinkName, String formLinkName) {
		return "/appbuilder/"+ownerName+"/"+appLinkName+"/formbuilder/"+formLinkName+"/edit";
	}

}
