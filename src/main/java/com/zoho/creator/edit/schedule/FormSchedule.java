/*
 * Turns a form schedule definition into scheduler table rows, then registers the runtime schedules
 * that fire it. populate builds every row in one fresh DataObject and writes them with a single
 * update: the date components, the recurrence and frequency constants, the event, the data event,
 * the calendar event, the criteria and the form event. scheduleConfig then reads those rows back
 * from the same DataObject and creates either one daily schedule or one schedule per matching
 * record. add runs populate then scheduleConfig. modify asks checkDropNeeded whether the stored
 * schedule differs from the bean, and then either rebuilds everything and deletes the old form
 * event, or only swaps the workflow through updateWorkFlow. Each public entry point stores its
 * PopulateData in an instance field, which the helpers read to choose between file-based criteria
 * storage and boolean-expression storage.
 */
package com.zoho.creator.edit.schedule;

import com.adventnet.appcreator.alias.SymbolAliasImpl;
import com.adventnet.appcreator.scheduler.execute.QueryGenerationUtil;
import com.adventnet.appcreator.scheduler.utils.CommonScheduleUtil;
import com.adventnet.appcreator.scheduler.utils.ScheduleGenerationUtil;
import com.adventnet.appcreator.scheduler.utils.WorkflowConfigureException;
import com.adventnet.appcreator.scheduler.utils.ZCScheduleCompHandler;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorExceptionTag;
import com.adventnet.appcreator.util.CreatorWorkflowMapper;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.PersistenceUtil;
import com.adventnet.appcreator.util.TableGenerationUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.populate.PopulateData;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.schedule.bean.FormScheduleBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Option;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Instances hold per-call state in populateData, so one instance should serve one request at a
 * time; every public entry point overwrites that field before doing any work.
 */
public class FormSchedule {
	public static Logger out = Logger.getLogger(FormSchedule.class.getName());

	/**
	 * FCTYPE_1 and FCTYPE_3 are written to ZC_Data_Event.EVENT_EXECUTION_TYPE: FCTYPE_1 by the
	 * single daily schedule path in scheduleConfig, FCTYPE_3 by the per-record path in
	 * populateFCType3.
	 */
	public static final int FCTYPE_1 = 1;
	public static final int FCTYPE_2 = 2;
	public static final int FCTYPE_3 = 3;
	/**
	 * Message thrown as a PopulateException whenever the per-record path meets a configuration
	 * that repeats, rather than one that fires once per record.
	 */
	public static String restrictionError = "Repeat not supported";

	/**
	 * Set by populate, updateWorkFlow, add and modify before use; checkDropNeeded also reads it,
	 * so modify must assign it before calling that check.
	 */
	private PopulateData populateData = null;

	/**
	 * Builds all schedule rows in memory, persists them in one update, and copies the resulting
	 * event and workflow IDs back into the bean. The returned DataObject still holds every added
	 * row, which is why scheduleConfig can look up ZC_Event, ZC_Data_Event and the CDate rows in
	 * it without querying again.
	 */
	public DataObject populate(FormScheduleBean formScheduleBean, SymbolTable symTable,WorkFlowSymbolTable wfSymTable, PopulateData populateData) throws Exception {

		this.populateData = populateData;

		String timeVal = null;
		String lapseTime = null;
		Object lapseTimeField = null;
		String desc = "";
		Row zcSchedulerStartCDate;
		Row zcSchedulerEndCDate = null;
		String endLapseTime = null;
		int delayConstant;
		Row isRecurringSchedule;
		Row scheduleFreq;
		Row zcEvent;
		Row zcDataEvent;
		DataObject scheduleObj = DataAccess.constructDataObject();

		NView frmSymbol = (NView) formScheduleBean.getFormBean(); // To get the link name of form, get from FormSchedule Bean;
		NViewComponent startField = frmSymbol.getNViewCompDetail(formScheduleBean.getStartDate());

		// Choosing this start field type forces ignoreDueTime on, so the branch below builds the
		// TIME string from the bean's delay hour fields.
		if (startField.getComponentType() == 10) {
			formScheduleBean.setIgnoreDueTime(true);
		}

		// TIME holds a constructed time string only when due time is ignored and an hour was
		// supplied; otherwise it holds "NONE". scheduleConfig later routes a start field of
		// component type 22 whose TIME is "NONE" to the per-record path.
		if ((formScheduleBean.isIgnoreDueTime()) && (formScheduleBean.getDelayHour() != null)) {
			timeVal = ScheduleUtil.constructTime(formScheduleBean, true);
		}
 else {
			timeVal = "NONE";
		}

		String delayWhen = formScheduleBean.getDelayWhen();// Maps with delay when.
		
		// The lapse constant is computed from delayWhen even when it is null; the same mapping is
		// used again in checkDropNeeded, so a stored LAPSE_TYPE can be compared with a freshly
		// computed one.
		delayConstant = ScheduleUtil.getDelayConstant(delayWhen);
		
		// The component ID of the delay field is stored only for the field-relative variants;
		// adjustDateCal later reads that component's value from each record to get the lapse.
		if (("after_field".equals(delayWhen) || "before_field".equals(delayWhen)) && (formScheduleBean.getDelayField() != null)) {
			NViewComponent delayField = frmSymbol.getNViewCompDetail(formScheduleBean.getDelayField());
			lapseTimeField = delayField.getComponentID();
		}
		if (formScheduleBean.getDelayWhen() != null) {
			// For any value other than "after" or "before", getLapseStr returns an empty string,
			// so field-relative lapses store "" here and rely on LAPSE_TIME_FIELD instead.
			lapseTime = getLapseStr(formScheduleBean);
		}

		// For the start date in ZC_SCHEDULER_CDATE
		zcSchedulerStartCDate = addToZCSchedulerCDate(0,startField.getComponentID(),timeVal,delayConstant,lapseTime,lapseTimeField,scheduleObj);
		// ZC_SCHEDULER_COMPONENTS
		addToZCSchedulerCompSeqNo(zcSchedulerStartCDate.get("COMPONENT_ID"), 0, scheduleObj);

		// ZC_SCHEDULER_COMPONENTS for the recurring flag
		isRecurringSchedule = addToZCSchedulerCompConst(0,ScheduleUtil.getDBConstant(formScheduleBean.isRecurring()),scheduleObj);

		// ZC_SCHEDULER_COMPONENTS for Repeat
		scheduleFreq = addToZCSchedulerCompConst(0,ScheduleUtil.getDBConstant(formScheduleBean.getFrequency()),scheduleObj);
		// End date component for recurring schedules
		if (formScheduleBean.isRecurring()) {
			String endDate = formScheduleBean.getEndDate();

			// The end date is optional even for a recurring schedule; without it no end CDate row
			// is added and ZC_Data_Event.END_DATE stays unset.
			if (endDate != null) {
				NViewComponent endDateField = frmSymbol.getNViewCompDetail(endDate);
				// delayConstant is reused for the finish lapse, and the finish lapse is always
				// expressed in days: a finish value of "5" is stored as "5:days".
				delayConstant = ScheduleUtil.getDelayConstant(formScheduleBean.getFinishWhen());
				if (formScheduleBean.getFinishValue() != null) {
					endLapseTime = formScheduleBean.getFinishValue() + ":days";
				}
				// Same rule as for the start time: an absent or empty finish hour stores "NONE";
				// otherwise constructTime is called with false, so it builds the finish time
				// rather than the due time.
				if ((formScheduleBean.getFinishHour() == null) || (formScheduleBean.getFinishHour().isEmpty())) {
					timeVal = "NONE";
				}
 else {
					timeVal = ScheduleUtil.constructTime(formScheduleBean, false);
				}

				zcSchedulerEndCDate = addToZCSchedulerCDate(0,endDateField.getComponentID(),timeVal,delayConstant,endLapseTime,null,scheduleObj);
				addToZCSchedulerCompSeqNo(zcSchedulerEndCDate.get("COMPONENT_ID"), 0,scheduleObj);
			}

		}

		// ZC_Event
		Long appWorkflowId = null;
		// On update, the WORKFLOW_ID of the old ZC_Event row is read and passed to addToZCEvent so
		// that the new event keeps the old event's workflow. getRow returns the single row that
		// the EVENT_ID criteria matches.
		if (formScheduleBean.isUpdate() && formScheduleBean.getOldEventID() != null) {
			
			SelectQuery sq = new SelectQueryImpl(new Table("ZC_Event"));
			sq.addSelectColumn(new Column("ZC_Event", "EVENT_ID"));
			sq.addSelectColumn(new Column("ZC_Event", "WORKFLOW_ID"));

			sq.setCriteria(ZCCriteria.get(new Column("ZC_Event", "EVENT_ID"),formScheduleBean.getOldEventID(),0));
			DataObject dob = PopulationUtil.getPersistence().get(sq);
			Row oldEventRow = dob.getRow("ZC_Event");
			
			appWorkflowId = (Long)oldEventRow.get("WORKFLOW_ID");
		}
		
		String formEventName = formScheduleBean.getEventName();
		// The Java literal is a backslash followed by a quote, so an escaped name such as a\"b is
		// stored as a"b.
		formEventName =  formEventName.replace("\\\"","\"");
		zcEvent = ConfigureSchedules.addToZCEvent(symTable.getAppID(),formEventName,formScheduleBean.getLinkName(),2,desc,formScheduleBean.getStatus(),symTable.getTimeZone(),appWorkflowId,scheduleObj);

		// ZC_DATA_EVENT

		int eventExecType = -1;
		zcDataEvent = addToZCDataEvent(zcSchedulerStartCDate, zcSchedulerEndCDate,isRecurringSchedule, eventExecType,scheduleObj);

		// ZC_Calender_DEvent
		addToZCCalendarDEvent(zcDataEvent,scheduleFreq,scheduleObj);

		Object criteriaFileID = null;
		Object expressionID = null;
		Object workflowID = null;
		boolean hasLiveVariable = false;
		// A parsed criteria tree takes precedence over the raw criteria string; criteria work is
		// skipped only when the string is null or empty and no tree exists.
		if (((formScheduleBean.getCriteria() != null) && (!formScheduleBean.getCriteria().isEmpty()))|| (formScheduleBean.getCriteriaTree() != null)) {
			HashMap<String, Object> criteriaMap = new HashMap<>();
			if (formScheduleBean.getCriteriaTree() != null) {
				criteriaMap = DelugePopulationUtil.populateBooleanExpression(formScheduleBean.getCriteriaTree(),(FormBean) frmSymbol,formScheduleBean.getCriteriaSymTable(),scheduleObj);
			}
 else {
				criteriaMap = DelugePopulationUtil.populateBooleanExpression(formScheduleBean.getCriteria(),(FormBean) frmSymbol,scheduleObj);
			}
			// A "fileID" key means the criteria was stored as a file: only its ID and
			// live-variable flag are kept, and no Criteria_Components rows are written. Otherwise
			// the expression ID is kept and each field it uses is recorded.
			if (criteriaMap.containsKey("fileID")) {
				criteriaFileID = criteriaMap.get("fileID");
				if (criteriaMap.get("hasLiveVariable") != null) {
					hasLiveVariable = (Boolean)criteriaMap.get("hasLiveVariable");
				}
			}
 else {
				expressionID = criteriaMap.get("booleanExpressionID");
				if (criteriaMap.get("hasLiveVariable") != null) {
					hasLiveVariable = (Boolean)criteriaMap.get("hasLiveVariable");
				}
				List<String> criteriaComps = (List<String>) criteriaMap.get("usedComponents");
				List existingComps = new ArrayList();
				for (int criComp = 0; criComp < criteriaComps.size(); criComp++) {
					String fieldLinkName = criteriaComps.get(criComp);
					Long formComponentID = null;
					FormBean frmBean = (FormBean) formScheduleBean.getFormBean();
					// A field name resolves first as a field of this form. Failing that, a dotted
					// name resolves through a lookup field to its referenced form:
					// "Customer.Email" looks up Email in the form referenced by the Customer
					// field. Only the first two dot-separated parts are used.
					if (frmBean.hasFormComponent(fieldLinkName)) {
						formComponentID = frmBean.getFormComponentBean(fieldLinkName).getFormComponentId();
					}
 else if (fieldLinkName.contains(".")) {
						String[] fieldDetails = fieldLinkName.split("\\.");
						fieldLinkName = fieldDetails[0];
						String childLinkName = fieldDetails[1];
						if (frmBean.hasFormComponent(fieldLinkName)) {
							RelatedFormComponentBean formCompBean = (RelatedFormComponentBean) frmBean.getFormComponentBean(fieldLinkName);
							if (formCompBean.getReferenceFormBean().hasFormComponent(childLinkName)) {
								FormBean refFormBean = formCompBean.getReferenceFormBean();
								FormComponentBean refFormCompBean = refFormBean.getFormComponentBean(childLinkName);
								formComponentID = refFormCompBean.getFormComponentId();
							}
						}
					}
					// existingComps keeps one Criteria_Components row per component even when the
					// criteria mentions a field several times. A name that resolves nowhere yields
					// a null ID, which is likewise added only once.
					if (!existingComps.contains(formComponentID)) {
						existingComps.add(formComponentID);
						addToCriteriaComponents(formComponentID,expressionID,scheduleObj);
					}
				}
			}
		}

		if (formScheduleBean.getWorkflowTree() != null) {
			// When PopulateData uses file-based population, both the expression ID and the
			// workflow ID are cleared here. ZC_Form_Event then carries neither, and
			// populateFormSchedule below receives the schedule data instead.
			if(this.populateData.isNewPopulation())
			{
				expressionID = null;
				workflowID = null;
			}
			else
			{
				// Otherwise the workflow template is built into the same scheduleObj, so it is
				// saved by the same update, and its WORKFLOW_TEMPLATE_ID becomes the form event's
				// workflow.
				Row workflowTemplateRow = this.populateData.populateWorkflow(formScheduleBean.getWorkflowTree(),wfSymTable,(FormBean) frmSymbol,scheduleObj);
				workflowID = workflowTemplateRow.get("WORKFLOW_TEMPLATE_ID");
			}
		}

		// ZC_FORM_EVENT
		addToZCFormEvent(zcEvent, zcDataEvent, frmSymbol.getFormID(), expressionID, workflowID,scheduleObj, hasLiveVariable);

		if(this.populateData.isNewPopulation())
		{
			// The form event row's EVENT_ID is taken from the DataObject before persistence, so
			// PopulateData can attach its own rows to scheduleObj and have them saved by the
			// single update that follows.
			this.populateData.populateFormSchedule(formScheduleBean,scheduleObj.getRow("ZC_Form_Event").get("EVENT_ID"),criteriaFileID,(DelugeFormBean)frmSymbol,wfSymTable,scheduleObj, hasLiveVariable);
		}
		
		// Every row added since the DataObject was constructed is written here in one update; the
		// EVENT_ID and WORKFLOW_ID read back afterwards are the persisted values.
		PopulationUtil.getPersistence().update(scheduleObj);
		
		Row formEventRow = scheduleObj.getRow("ZC_Form_Event");
		Long eventID = (Long)formEventRow.get("EVENT_ID");
		formScheduleBean.setEventID(eventID);
		formScheduleBean.setWorkflowID((Long)formEventRow.get("WORKFLOW_ID"));
		
		// When schedules are not allowed, the event is still saved but disabled straight after
		// saving.
		if(!CommonScheduleUtil.isSchedulesAllowed())
		{
			CommonScheduleUtil.disableEvent((Long)formEventRow.get("EVENT_ID"));
		}
		
		return scheduleObj;
	}

	/**
	 * Keeps the existing event and only replaces the workflow attached to its form event:
	 * WORKFLOW_ID becomes the new template ID, or null when the bean has no workflow tree or
	 * file-based population is used.
	 */
	public DataObject updateWorkFlow(FormScheduleBean formScheduleBean,SymbolTable symTable, WorkFlowSymbolTable wfSymTable, PopulateData populateData) throws Exception {

		this.populateData = populateData;
		Object workflowID = null;
		Long criteriaFileID = null;

		NView frmSymbol = (NView) formScheduleBean.getFormBean(); // To get the link name of form, get from FormSchedule Bean;

		// create a new datobject as we need only the workflow id , form event and workflow table alone
		SelectQuery selectQuery = new SelectQueryImpl(new Table("ZC_Form_Event"));
		selectQuery.addSelectColumn(new Column(null, "*"));

		selectQuery.addJoin(new Join("ZC_Form_Event", "Form_Event_Workflow",new String[] { "EVENT_ID" }, new String[] { "EVENT_ID" }, 1));
		selectQuery.setCriteria(new Criteria(new Column("ZC_Form_Event", "EVENT_ID"), formScheduleBean.getOldEventID(),0));
		
		DataObject scheduleObj = PopulationUtil.getPersistence().get(selectQuery);

		Row zcFormEvent = scheduleObj.getRow("ZC_Form_Event");
		if (formScheduleBean.getWorkflowTree() != null) {
			if(this.populateData.isNewPopulation())
			{
				workflowID = null;
			}
			else
			{
				Row workflowTemplateRow = this.populateData.populateWorkflow(formScheduleBean.getWorkflowTree(),wfSymTable,(FormBean) frmSymbol,scheduleObj);
				workflowID = workflowTemplateRow.get("WORKFLOW_TEMPLATE_ID");
			}
		}

		// WORKFLOW_ID is set even when no workflow tree was given, so a schedule whose workflow
		// was removed ends up with a null workflow.
		zcFormEvent.set("WORKFLOW_ID", workflowID);
		scheduleObj.updateRow(zcFormEvent);

		if(this.populateData.isNewPopulation())
		{
			// In file-based population the criteria file and live-variable flag come from the
			// stored Form_Event_Workflow row, because the criteria is unchanged when no drop is
			// needed.
			Row formEventWorkflow = scheduleObj.getRow("Form_Event_Workflow");
			criteriaFileID = (Long)formEventWorkflow.get("CRITERIA_FILE_ID");

			this.populateData.populateFormSchedule(formScheduleBean,scheduleObj.getRow("ZC_Form_Event").get("EVENT_ID"),criteriaFileID,(DelugeFormBean)frmSymbol, wfSymTable,scheduleObj, (Boolean)formEventWorkflow.get("HAS_LIVE_VARIABLE"));
		}

		// After persisting, the bean receives the event ID, which is the old event ID since no new
		// event is created here, and the workflow ID.
		PopulationUtil.getPersistence().update(scheduleObj);

		Row formEventRow = scheduleObj.getRow("ZC_Form_Event");
		Long eventID = (Long)formEventRow.get("EVENT_ID");
		formScheduleBean.setEventID(eventID);
		formScheduleBean.setWorkflowID((Long)formEventRow.get("WORKFLOW_ID"));
		return scheduleObj;
	}

	/**
	 * Creates a schedule from scratch. populate must run before scheduleConfig because
	 * scheduleConfig reads the rows populate left in the DataObject.
	 */
	public DataObject add(FormScheduleBean formScheduleBean, SymbolTable symTable,WorkFlowSymbolTable wfSymbolTable, PopulateData populateData)throws Exception {

		this.populateData = populateData;
		DataObject dobj = populate(formScheduleBean, symTable, wfSymbolTable, populateData);

		scheduleConfig(formScheduleBean, symTable, null, dobj);
		return dobj;
	}

	/**
	 * Updates an existing schedule, given by the bean's old event ID. Structural changes rebuild
	 * the schedule; other changes only replace the workflow.
	 */
	public DataObject modify(FormScheduleBean formScheduleBean, SymbolTable symTable,WorkFlowSymbolTable wfSymbolTable, PopulateData populateData)throws Exception {

		this.populateData = populateData;
		Long eventID = formScheduleBean.getOldEventID();

		SelectQuery query = new SelectQueryImpl(new Table("ZC_Event"));
		query.addSelectColumn(new Column(null, "*"));
		query.setCriteria(new Criteria(new Column("ZC_Event", "EVENT_ID"),eventID, 0));
		// The status check reads through the cached persistence layer, while the later steps read
		// through PopulationUtil's persistence.
		DataObject scheduleObj = AppCreatorUtil.getCachedPer().get(query);
		
		Row eventRow = scheduleObj.getRow("ZC_Event");
		int eventStatus = (int) eventRow.get("ACTIVE_STATUS");
		
		// An ACTIVE_STATUS of 2 or 3 stops the edit with OPERATION_IN_PROGRESS before anything is
		// changed.
		if(eventStatus == 3 || eventStatus == 2) {
			throw new WorkflowConfigureException("OPERATION_IN_PROGRESS");
		}

		DataObject dobj = DataAccess.constructDataObject();
		boolean isDropNeeded = false;
		if(eventID != null) {
			// The stored status is copied into the bean, so a rebuilt schedule keeps the enabled
			// or disabled state of the old one.
			Integer activeStatus = CommonScheduleUtil.getStatus(eventID);
			formScheduleBean.setStatus(activeStatus);
		}
		
		// checkDropNeeded may already have saved a changed event name before this decision is
		// made.
		isDropNeeded = checkDropNeeded(formScheduleBean, symTable, wfSymbolTable, populateData);
		out.log(Level.INFO, "Schedule Name\t:::\t\t" + formScheduleBean.getEventName());
		out.log(Level.INFO, "isDropNeeded\t:::\t\t" + isDropNeeded);
		out.log(Level.INFO, "Formlinkname\t:::\t\t" + formScheduleBean.getFormLinkName());
		out.log(Level.INFO, "Admin ZUID\t\t:::\t\t" + symTable.getOwnerZUID());
		// Order matters on a rebuild: the new rows are saved first, then the old form event is
		// deleted and a draft saved, and only then are runtime schedules registered for the new
		// event.
		if(isDropNeeded) {
			dobj = populate(formScheduleBean, symTable, wfSymbolTable, populateData);
			ScheduleUtil.deleteFormEventAndSaveDraft(formScheduleBean,formScheduleBean.getOldEventID());
			scheduleConfig(formScheduleBean, symTable, null, dobj);
		}
		else {
			dobj = updateWorkFlow(formScheduleBean, symTable, wfSymbolTable, populateData);
		}
		return dobj;
	}

	/**
	 * Decides whether an edit needs the old schedule dropped and rebuilt. It returns true at the
	 * first difference found in the criteria, the start lapse type, the delay value or unit, the
	 * start time, the repeat frequency, the end field, or the finish lapse, value or unit. A
	 * changed event name alone is saved in place and returns false. Any exception is logged and
	 * treated as "drop needed".
	 */
	private boolean checkDropNeeded(FormScheduleBean formScheduleBean, SymbolTable symTable, WorkFlowSymbolTable wfSymbolTable, PopulateData populateData) throws DataAccessException, Exception{
		try {
		
			Long oldEventId = formScheduleBean.getOldEventID();
	
			SelectQuery query = new SelectQueryImpl(new Table("ZC_Event"));
			query.addSelectColumn(new Column(null, "*"));
			query.setCriteria(new Criteria(new Column("ZC_Event", "EVENT_ID"), oldEventId, 0));
			// One query loads the event with its form event, workflow, form, data event and
			// calendar and periodic rows; the scheduler component rows are merged in afterwards so
			// the CDate and constant lookups below can be answered from this DataObject.
			query.addJoin(new Join("ZC_Event", "ZC_Form_Event", new String[] { "EVENT_ID" }, new String[] { "EVENT_ID" },1));
			query.addJoin(new Join(new Table("ZC_Event"), new Table("Form_Event_Workflow"), new String[] { "EVENT_ID" }, new String[] { "EVENT_ID" },1));
			query.addJoin(new Join("ZC_Form_Event", "Form", new String[] { "FORM_ID" }, new String[] { "FORM_ID" },1));
			query.addJoin(new Join("ZC_Form_Event", "ZC_Data_Event", new String[] { "DEVENT_ID" }, new String[] { "DEVENT_ID" },1));
			query.addJoin(new Join("ZC_Data_Event", "ZC_Calendar_DEvent", new String[] { "DEVENT_ID" }, new String[] { "DEVENT_ID" },1));
			query.addJoin(new Join("ZC_Data_Event", "ZC_Periodic_DEvent", new String[] { "DEVENT_ID" }, new String[] { "DEVENT_ID" },1));
			
			DataObject scheduleObj = PopulationUtil.getPersistence().get(query);
	
			List zcCompList = CommonScheduleUtil.getZCSchedulerCompList(scheduleObj);
			DataObject zcCompDO = CommonScheduleUtil.getFormEventCompObjects(zcCompList);
			scheduleObj.merge(zcCompDO);
			
			Row eventRow = scheduleObj.getRow("ZC_Event");
			String oldEventName = (String)eventRow.get("EVENT_NAME");
			// A rename is written straight away because it is the one change handled without a
			// rebuild.
			if(!oldEventName.equals(formScheduleBean.getEventName()))
			{
				eventRow.set("EVENT_NAME", formScheduleBean.getEventName());
				scheduleObj.updateRow(eventRow);
				scheduleObj = PopulationUtil.getPersistence().update(scheduleObj);
			}
	
			Row formEventRow = scheduleObj.getRow("ZC_Form_Event");
			Row formEventRowNew = scheduleObj.getRow("Form_Event_Workflow");
			Long formID = (Long)formEventRow.get("FORM_ID");
			Long criteriaID = (Long)formEventRow.get("CRITERIA_EXPRESSION_ID");
			// An event with no stored expression ID falls back to the criteria file ID in
			// file-based population, so both kinds can be regenerated as text below.
			if(criteriaID == null && this.populateData.isNewPopulation()) {
				criteriaID = (Long)formEventRowNew.get("CRITERIA_FILE_ID");
			}
			String criteriaString = formScheduleBean.getCriteria();
			// The new criteria is wrapped so that its text matches the stored form: "a == 1"
			// becomes "(a == 1)", while "((a == 1))" is left as it is. An empty string is then
			// treated as null, meaning "no criteria".
			if(criteriaString != null && !criteriaString.isEmpty() && !criteriaString.startsWith("((")) {
				criteriaString = "(" + criteriaString + ")";
			}
			criteriaString = criteriaString != null && criteriaString.isEmpty() ? null : criteriaString;
			String oldCriteriaString = null;
			if(criteriaID != null)
			{
				if(this.populateData.isNewPopulation())
				{
					// The stored file criteria is regenerated as text and wrapped in double
					// parentheses before comparison.
					oldCriteriaString = "((" + FilePopulationUtil.swapFields(FilePopulationUtil.generateFileContentNew(criteriaID,"",false,true),criteriaID,symTable.getAppID(),false) + "))";
				}
				else
				{
					try {
						SymbolAliasImpl sym = new SymbolAliasImpl();
						oldCriteriaString = AppScriptUtil.getBooleanExpressionString(CreatorWorkflowMapper.createFromFormID(formID,null), criteriaID, formID.toString(), sym);
					} catch (Exception e) {
						throw e;
					}
				}
			}
			// Criteria are compared as text ignoring case; a criteria that was added, removed or
			// changed each counts as a change, while two null criteria count as equal.
			if(oldCriteriaString != null && criteriaString != null && !oldCriteriaString.equalsIgnoreCase(criteriaString)) {
				out.log(Level.INFO, "oldCriteriaString ::: " + oldCriteriaString + " criteriaString ::: " + criteriaString);
				return true;
			}
			else if(oldCriteriaString != null && criteriaString == null) {
				out.log(Level.INFO, "oldCriteriaString ::: " + oldCriteriaString + " criteriaString ::: " + criteriaString);
				return true;
			}
			else if(criteriaString != null && oldCriteriaString == null) {
				out.log(Level.INFO, "oldCriteriaString ::: " + oldCriteriaString + " criteriaString ::: " + criteriaString);
				return true;
			}
			
			Row dataEventRow = scheduleObj.getRow("ZC_Data_Event",formEventRow);
			Long dEventID = (Long)dataEventRow.get("DEVENT_ID");
			Row startCDateRow = CommonScheduleUtil.getCDateRow(scheduleObj,(Long)dataEventRow.get("START_DATE"));
			int oldLapseType = (int)startCDateRow.get("LAPSE_TYPE");
			// The lapse type is recomputed from delayWhen with the same mapping populate used, so
			// e.g. switching from a fixed lapse to a field-based one changes the constant and
			// forces a rebuild.
			int lapseType = ScheduleUtil.getDelayConstant(formScheduleBean.getDelayWhen());
			if(oldLapseType != lapseType) {
				out.log(Level.INFO, "oldLapseType ::: " + oldLapseType + " lapseType ::: " + lapseType);
				return true;
			}
			else {
				String delayTime = "";
				// Delay values are compared only for non-zero lapse types. The new value is taken
				// from the field that matches the chosen unit: days and weeks use delayValue,
				// hours dueDelayHour, mins dueDelayMin, and any other unit leaves it empty.
				if(oldLapseType != 0) {
					String delayUnit = formScheduleBean.getDelayUnit() == null ? "" : formScheduleBean.getDelayUnit();
					if(delayUnit.equalsIgnoreCase("weeks") || delayUnit.equalsIgnoreCase("days")) {
						delayTime = formScheduleBean.getDelayValue() == null ? "" : formScheduleBean.getDelayValue();
					}
					else {
						if(delayUnit.equalsIgnoreCase("hours")) {
							delayTime = formScheduleBean.getDueDelayHour() == null ? "" : formScheduleBean.getDueDelayHour();
						}
						else if(delayUnit.equalsIgnoreCase("mins")) {
							delayTime = formScheduleBean.getDueDelayMin() == null ? "" : formScheduleBean.getDueDelayMin();
						}
					}
					Hashtable dueLapeTable = ScheduleGenerationUtil.lapseUnitSeparator((String)startCDateRow.get("LAPSE_TIME_STR"));
					String oldDelayTime = "";
					String oldDelayUnit = "";
					if (dueLapeTable != null) {
						
						oldDelayTime =(String) dueLapeTable.get("value");
						oldDelayUnit = (String) dueLapeTable.get("unit");
						// A stored value divisible by seven is reported in weeks: "14:days" gives
						// value "14" and unit "Weeks", which matches a bean that chose weeks with
						// value 14.
						oldDelayUnit = new Long(oldDelayTime) % (7) == 0 ? "Weeks" : oldDelayUnit;
					} 
					// "minutes" and "Mins" are treated as the same unit on both sides before the
					// case-insensitive unit comparison.
					oldDelayUnit = oldDelayUnit.equalsIgnoreCase("minutes") ? "Mins" : oldDelayUnit;
					delayUnit = delayUnit.equalsIgnoreCase("minutes") ? "Mins" : delayUnit;
					if((oldDelayTime != null && delayTime != null && !oldDelayTime.equals(delayTime)) || (oldDelayTime != null && delayTime == null) || (oldDelayTime == null && delayTime != null)) {
						out.log(Level.INFO, "oldDelayTime ::: " + oldDelayTime + " delayTime ::: " + delayTime);
						return true;
					}
					else if((oldDelayUnit != null && delayUnit != null && !oldDelayUnit.equalsIgnoreCase(delayUnit)) || (oldDelayUnit != null && delayUnit == null) || (oldDelayUnit == null && delayUnit != null)) {
						out.log(Level.INFO, "oldDelayUnit ::: " + oldDelayUnit + " delayUnit ::: " + delayUnit);
						return true;
					}
				}
			}
			String oldTimeString = (String)startCDateRow.get("TIME");
			
			// A stored TIME in valid form is split into hour, minute and second, and each part is
			// compared as a string with the bean's delay fields, so the text must match exactly,
			// leading zeros included.
			if(ScheduleGenerationUtil.ifValidTimeEntry(oldTimeString)) {
				String[] time = oldTimeString.split(":");
				if(!formScheduleBean.getDelayHour().equals(time[0]) || !formScheduleBean.getDelayMin().equals(time[1]) || !formScheduleBean.getDelaySec().equals(time[2])) {
					out.log(Level.INFO, "oldDelayHour ::: " + time[0] + " delayHour ::: " + formScheduleBean.getDelayHour());
					out.log(Level.INFO, "oldDelayMin ::: " + time[1] + " delayMin ::: " + formScheduleBean.getDelayMin());
					out.log(Level.INFO, "oldDelaySec ::: " + time[2] + " delayMin ::: " + formScheduleBean.getDelaySec());
					return true;
				}
			}
			
			// The stored frequency component is resolved to its client value and compared with the
			// bean's frequency ignoring case.
			Row calendarSchedulerRow = scheduleObj.getRow("ZC_Calendar_DEvent",new Criteria(new Column("ZC_Calendar_DEvent", "DEVENT_ID"),dEventID, 0));
			if(calendarSchedulerRow != null) {
				String repeatFrequency = (String)ZCScheduleCompHandler.getClientValue(scheduleObj,(Long)calendarSchedulerRow.get("REPEAT_FREQUENCY"));
				if(!formScheduleBean.getFrequency().equalsIgnoreCase(repeatFrequency)) {
					out.log(Level.INFO, "oldFrequency ::: " + repeatFrequency + " frequency ::: " + formScheduleBean.getFrequency());
					return true;
				}
			}
	
			// The finish settings default to the values used when no end date is stored: lapse
			// type 0, value 0 and unit "Days". This keeps a bean without an end date from counting
			// as changed.
			String oldEndTimeField = null;
			String endTimeField = formScheduleBean.getEndDate();
			int oldFinishLapseType = 0;
			int finishLapseType = ScheduleUtil.getDelayConstant(formScheduleBean.getFinishWhen());
			int oldFinishTime = 0;
			int finishTime = formScheduleBean.getFinishValue() == null ? 0 : Integer.parseInt(formScheduleBean.getFinishValue());
			String oldFinishUnit = "Days";
			String finishUnit = formScheduleBean.getFinishUnit() == null ? "Days" : formScheduleBean.getFinishUnit();
			Long endDate = (Long)dataEventRow.get("END_DATE");
			if(endDate != null) {
				Row endCDateRow = CommonScheduleUtil.getCDateRow(scheduleObj, endDate);
				// The old end field is identified by the LABEL_NAME of the form component its
				// CDate row points to; this is compared with the bean's end date name.
				oldEndTimeField = (String)scheduleObj.getRow("Form_Component",new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), (Long)endCDateRow.get("DATE"), 0)).get("LABEL_NAME");
				oldFinishLapseType = (int)endCDateRow.get("LAPSE_TYPE");
				Hashtable finishLapseTable = ScheduleGenerationUtil.lapseUnitSeparator((String)endCDateRow.get("LAPSE_TIME_STR"));
				if (finishLapseTable != null) {
					oldFinishTime = Integer.parseInt((String) finishLapseTable.get("value"));
					oldFinishUnit = (String) finishLapseTable.get("unit");
					// Same seven-day rule as for the start delay: a stored finish of 21 days reads
					// as unit "Weeks".
					oldFinishUnit = new Long(oldFinishTime) % (7) == 0 ? "Weeks" : oldFinishUnit;
				} 
			}
	
			if((oldEndTimeField != null && endTimeField != null && !oldEndTimeField.equals(endTimeField)) || (oldEndTimeField == null && endTimeField != null) || (oldEndTimeField != null && endTimeField == null)) {
				out.log(Level.INFO, "oldEndTimeField ::: " + oldEndTimeField + " endTimeField ::: " + endTimeField);
				return true;
			}
			if(oldFinishLapseType != finishLapseType) {
				out.log(Level.INFO, "oldFinishLapseType ::: " + oldFinishLapseType + " finishLapseType ::: " + finishLapseType);
				return true;
			}
			if(oldFinishTime != finishTime) {
				out.log(Level.INFO, "oldFinishTime ::: " + oldFinishTime + " finishTime ::: " + finishTime);
				return true;
			}
			if((oldFinishUnit != null && finishUnit != null && !oldFinishUnit.equalsIgnoreCase(finishUnit)) || (oldFinishUnit != null && finishUnit == null) || (oldFinishUnit == null && finishUnit != null)) {
				out.log(Level.INFO, "oldFinishUnit ::: " + oldFinishUnit + " finishUnit ::: " + finishUnit);
				return true;
			}
		}
		catch(Exception ex) {
			// Any failure, including a missing row or an unparsable number, is logged and reported
			// as "drop needed", so an edit that cannot be compared falls back to a full rebuild.
			out.log(Level.SEVERE,CreatorExceptionTag.FORM_SCHEDULE_POPULATION_ISSUE.toString()+ " :: Check Drop Needed for Schedules :: " + ex);
			return true;
		}
		return false;
	}

	/**
	 * Records the sequence operator for a scheduler component, keyed by that component's ID;
	 * populate passes 0 for every component it creates.
	 */
	private Row addToZCSchedulerCompSeqNo(Object compID, int seqNo,DataObject scheduleObj) throws DataAccessException {

		Row zcSchedulerCompSeqNo = new Row("ZC_Scheduler_Comp_SeqNo");

		zcSchedulerCompSeqNo.set("COMPONENT_ID", compID);
		zcSchedulerCompSeqNo.set("SEQNO_OPERATOR", seqNo);
		scheduleObj.addRow(zcSchedulerCompSeqNo);
		return zcSchedulerCompSeqNo;
	}

	/**
	 * START_DATE, END_DATE and IS_RECURRING hold scheduler component IDs, not form field IDs; the
	 * actual form field is reached through the ZC_Scheduler_CDate row. END_DATE is left unset when
	 * there is no end row.
	 */
	private Row addToZCDataEvent(Row zcSchedulerStartCDate,Row zcSchedulerEndCDate, Row zcSchedulerisRecurring,int formCompType, DataObject scheduleObj) throws DataAccessException {

		Row dataEventRow = new Row("ZC_Data_Event");
		dataEventRow.set("START_DATE", zcSchedulerStartCDate.get("COMPONENT_ID"));
		if(zcSchedulerEndCDate != null) {
			dataEventRow.set("END_DATE", zcSchedulerEndCDate.get("COMPONENT_ID"));
		}
		dataEventRow.set("IS_RECURRING", zcSchedulerisRecurring.get("COMPONENT_ID"));
		dataEventRow.set("EVENT_EXECUTION_TYPE", formCompType);
		scheduleObj.addRow(dataEventRow);
		return dataEventRow;
	}

	/**
	 * Holds the single runtime schedule ID of the daily schedule path, linked to the data event.
	 */
	private Row addToZCDEventExecParams1(Row zcDataEvent, Long scheduleID, DataObject scheduleObj) throws DataAccessException {
		
		Row zcDEventExecParams1 = new Row("ZC_DEvent_ExecParams1");
		
		zcDEventExecParams1.set("DEVENT_ID", zcDataEvent.get("DEVENT_ID"));
		zcDEventExecParams1.set("SCHEDULE_ID", scheduleID);
		
		scheduleObj.addRow(zcDEventExecParams1);
		
		return zcDEventExecParams1;
	}

	/**
	 * Holds one runtime schedule per record on the per-record path, linking the data event, the
	 * schedule ID and the record's RECORD_LINK_ID.
	 */
	private Row addToZCDEventExecParams2(Row zcDataEvent, Long scheduleID,Long recLinkID, DataObject scheduleObj) throws DataAccessException {
		
		Row zcDEventExecParams2 = new Row("ZC_DEvent_ExecParams2");
		zcDEventExecParams2.set("DEVENT_ID", zcDataEvent.get("DEVENT_ID"));
		zcDEventExecParams2.set("SCHEDULE_ID", scheduleID);
		zcDEventExecParams2.set("RECORD_LINK_ID", recLinkID);
		
		scheduleObj.addRow(zcDEventExecParams2);
		
		return zcDEventExecParams2;
	}

	/**
	 * Adds a periodic row for a data event; the two string arguments are written to TIME_PERIOD
	 * and UNIT_OF_TIME in the order the code shows.
	 */
	private Row addToZCPeriodicDEvent(Row dEventRow, String unitOfTime,String timePeriod,DataObject scheduleObj)throws DataAccessException {

		Row zcPeriodicDEvent = new Row("ZC_Periodic_DEvent");

		zcPeriodicDEvent.set("DEVENT_ID", dEventRow.get("DEVENT_ID"));
		zcPeriodicDEvent.set("TIME_PERIOD", unitOfTime);
		zcPeriodicDEvent.set("UNIT_OF_TIME", timePeriod);

		scheduleObj.addRow(zcPeriodicDEvent);

		return zcPeriodicDEvent;

	}

	/**
	 * CRITERIA_EXPRESSION_ID and HAS_LIVE_VARIABLE are set only when an expression ID exists, so
	 * for file-based criteria the live-variable flag is not stored on this row. WORKFLOW_ID is
	 * always set, even to null.
	 */
	private Row addToZCFormEvent(Row zcEvent, Row zcDataEvent, Object formID,Object expressionID,Object workflowID, DataObject scheduleObj, boolean hasLiveVariable) throws DataAccessException {
		
		Row formEventRow = new Row("ZC_Form_Event");
		formEventRow.set("EVENT_ID", zcEvent.get("EVENT_ID"));
		formEventRow.set("DEVENT_ID", zcDataEvent.get("DEVENT_ID"));
		formEventRow.set("FORM_ID", formID);
		if(expressionID != null)
		{
			formEventRow.set("CRITERIA_EXPRESSION_ID", expressionID);
			formEventRow.set("HAS_LIVE_VARIABLE", hasLiveVariable);
		}
		formEventRow.set("WORKFLOW_ID", workflowID);

		scheduleObj.addRow(formEventRow);
		return formEventRow;

	}

	/**
	 * Creates the components row first and reuses its COMPONENT_ID as the key of the CDate row.
	 * DATE holds the form component ID of the date field, TIME holds a time string or "NONE", and
	 * LAPSE_TIME_STR holds text such as "2:days".
	 */
	private Row addToZCSchedulerCDate(int seqNo, Object startField,String time, int delayConstant, String lapseTime, Object delayField,DataObject scheduleObj) throws DataAccessException {

		Row zcSchedulerComp = addToZCSchedulerComponents(scheduleObj);
		Row zcCDateRow = new Row("ZC_Scheduler_CDate");
		zcCDateRow.set("COMPONENT_ID", zcSchedulerComp.get("COMPONENT_ID"));
		zcCDateRow.set("SEQNO_OPERATOR", seqNo);
		zcCDateRow.set("DATE", startField);
		zcCDateRow.set("TIME", time);
		zcCDateRow.set("LAPSE_TYPE", delayConstant);
		zcCDateRow.set("LAPSE_TIME_STR", lapseTime);
		zcCDateRow.set("LAPSE_TIME_FIELD", delayField);
		scheduleObj.addRow(zcCDateRow);

		return zcCDateRow;
	}

	/**
	 * REPEAT_FREQUENCY stores the component ID of the frequency constant, not the frequency text.
	 */
	private Row addToZCCalendarDEvent(Row zcDataEvent, Row zcSchedulerComp,DataObject scheduleObj) throws DataAccessException {
		Row zcCalender = new Row("ZC_Calendar_DEvent");
		zcCalender.set("DEVENT_ID", zcDataEvent.get("DEVENT_ID"));
		zcCalender.set("REPEAT_FREQUENCY", zcSchedulerComp.get("COMPONENT_ID"));
		scheduleObj.addRow(zcCalender);
		return zcCalender;

	}

	/**
	 * Creates the three rows of a constant component, all keyed by the same COMPONENT_ID:
	 * components, sequence number and constant. The returned row is the constant row, whose
	 * COMPONENT_ID callers use as the reference.
	 */
	private Row addToZCSchedulerCompConst(int seqNo, int constant,DataObject scheduleObj) throws DataAccessException {
		Row zcSchedulerComp = addToZCSchedulerComponents(scheduleObj);
		addToZCSchedulerCompSeqNo(zcSchedulerComp.get("COMPONENT_ID"), seqNo,scheduleObj);
		Row zcSchedulerCompConst = new Row("ZC_Scheduler_Comp_Const");
		zcSchedulerCompConst.set("COMPONENT_ID",zcSchedulerComp.get("COMPONENT_ID"));
		zcSchedulerCompConst.set("SEQNO_OPERATOR", seqNo);
		zcSchedulerCompConst.set("CONSTANT", constant);
		scheduleObj.addRow(zcSchedulerCompConst);

		return zcSchedulerCompConst;

	}

	/**
	 * Adds an empty components row; callers read its COMPONENT_ID right away to key the rows that
	 * belong to it.
	 */
	private Row addToZCSchedulerComponents(DataObject scheduleObj) throws DataAccessException {

		Row zcSchedulerComp = new Row("ZC_Scheduler_Components");
		scheduleObj.addRow(zcSchedulerComp);

		return zcSchedulerComp;
	}

	/**
	 * Registers the runtime schedules for rows that populate has just saved. A start field of
	 * component type 22 whose TIME is "NONE" takes the per-record path, which builds a data query
	 * over the form and hands it to populateFCType3. Every other case becomes one daily schedule
	 * that starts today at the configured time. boolExprRow is not read here.
	 */
	public void scheduleConfig(FormScheduleBean formScheduleBean,SymbolTable symTable, Row boolExprRow, DataObject dobj)throws Exception {

		String timeZone = symTable.getTimeZone();
		Row zcEventRow = dobj.getRow("ZC_Event");
		Row dataEventRow = dobj.getRow("ZC_Data_Event");
		Row formEventRow = dobj.getRow("ZC_Form_Event");
		Row periodicRow = dobj.getRow("ZC_Periodic_DEvent");
		Row calendarRow = dobj.getRow("ZC_Calendar_DEvent");
		int schStatus = (int) zcEventRow.get("ACTIVE_STATUS");
		boolean isPeriodic = false;

		if (periodicRow != null) {
			isPeriodic = true;
		}

		NView frmSymTable = symTable.getNView(formScheduleBean.getFormLinkName());
		NViewComponent startField = frmSymTable.getNViewCompDetail(formScheduleBean.getStartDate());

		Long formID = (Long) formEventRow.get("FORM_ID");
		Row startCDateRow = ScheduleUtil.getCDateRow(dobj, (Long) dataEventRow.get("START_DATE")); // This method is to get the details of a row in ZCSchedulerCDate.
		Row endCDateRow = ScheduleUtil.getCDateRow(dobj, (Long) dataEventRow.get("END_DATE"));
		
		Long startDateLong = (Long) startCDateRow.get("DATE");

		ZCForm zcForm = MetaManagerBeanImpl.getInstance().getForm(formID);

		Row startDateFormCompRow = new Row("Form_Component");
		startDateFormCompRow.set("FORM_COMPONENT_ID", startDateLong);

		Form_Component formComp = (Form_Component) zcForm.getFormComponentEntity(startDateLong);

		// On the per-record path any repeat other than "NONE" is rejected before a query is built,
		// because each record gets a single run.
		if (formComp.getComponentType().equals(22)&& startCDateRow.get("TIME").equals("NONE")) {
			// Recurring not supported by client. So throw error
			if (calendarRow != null) {
				if (!ZCScheduleCompHandler.getClientValue(dobj,(Long) calendarRow.get("REPEAT_FREQUENCY")).equals("NONE")) {
					throw new PopulateException("Repeat not supported for dates with time component", -1);
				}
			}
			// The query is built with the event's application, the form, its lookup aliases and a
			// workflow hash made for the owner user, so the criteria is evaluated with the owner's
			// identity and the app time zone.
			List aliasList = TableGenerationUtil.getAliasedLookupFields(formID);
			Long adminUserZuid = symTable.getOwnerZUID() ;
			String adminUserDisp = ZohoCreatorUtil.getScreenNameFromZuid(adminUserZuid);
			Hashtable workflowTempHash = CommonScheduleUtil.getWorkflowHash(adminUserZuid, adminUserDisp);
			SelectQuery dataQuery = constructSelectQuery((Long) zcEventRow.get("APPLICATION_ID"), dobj, zcForm,formEventRow, aliasList, workflowTempHash, timeZone, null, adminUserZuid);

			int count = PersistenceUtil.getRowCountInView(dataQuery,zcForm.getTableName());

			populateFCType3(dobj, zcForm, null, dataQuery, count, false,timeZone);

		}
		else { // generic configuration from here

			Hashtable startTimeHash = ScheduleUtil.splitTimeForHash((String) startCDateRow.get("TIME")); // Hash splitting from time string
			out.log(Level.INFO, "startTimeHash ::: " + startTimeHash);

			Long endDateLong = null;
			Hashtable endTimeHash = null;
			String repeatConf = null;
			Long timePeriod = null;
			Object days = null;
			String dayOfWeek_Client = null;
			String weekOfMonth_Client = null;
			Object dateOfMonth_Client = null;
			String monthOfYear_Client = null;
			Hashtable daysHash_Client = null;

			if (dataEventRow.get("END_DATE") != null) {
				endDateLong = (Long) endCDateRow.get("DATE");
				endTimeHash = ScheduleUtil.splitTimeForHash((String) endCDateRow.get("TIME"));
			}

			// Periodic data events are rejected on this path before any runtime schedule is
			// created.
			if (isPeriodic) { // configuring periodic scheduler.

				throw new PopulateException("Periodic terms not supported for form events", -1);
			}

			repeatConf = (String) ZCScheduleCompHandler.getClientValue(dobj,(Long) calendarRow.get("REPEAT_FREQUENCY"));

			// Weekly, Monthly and Yearly only mark their fields as "duedate", and Daily and NONE
			// are accepted as they are; all of them become one daily schedule below. Any other
			// frequency reaches the "Unsupported configuration" error.
			if (repeatConf.equals("Weekly")) {
				days = "duedate";
			}
 else if (repeatConf.equals("Monthly")) {
				dayOfWeek_Client = "duedate";
				weekOfMonth_Client = "duedate";
				dateOfMonth_Client = "duedate";
			}
 else if (repeatConf.equals("Yearly")) {
				monthOfYear_Client = "duedate";
				dayOfWeek_Client = "duedate";
				weekOfMonth_Client = "duedate";
				dateOfMonth_Client = "duedate";
			}

			// Start from today at the configured time, converted to the default time zone.
			Date startDate = new Timestamp(System.currentTimeMillis());
			Calendar startDateCal = ConfigureSchedules.getCalendar(startDate);

			// Logic for setting the time.
			int hours = Integer.parseInt(startTimeHash.get("hours") + "");
			int minutes = Integer.parseInt(startTimeHash.get("minutes") + "");
			int seconds = Integer.parseInt(startTimeHash.get("seconds") + "");
			// Calendar.HOUR takes 0 to 11, so the 24-hour value is split: 15 becomes HOUR 3 with
			// PM, and 9 becomes HOUR 9 with AM.
			startDateCal.set(Calendar.HOUR, hours % 12);
			startDateCal.set(Calendar.MINUTE, minutes);
			startDateCal.set(Calendar.SECOND, seconds);

			if (hours < 12) {
				startDateCal.set(Calendar.AM_PM, Calendar.AM);
			}
 else {
				startDateCal.set(Calendar.AM_PM, Calendar.PM);
			}

			// The time is set in the app's time zone and then converted to the default time zone,
			// so the time of day sent to the scheduler is expressed in that default zone.
			startDate = DateTimeUtil.convertTimeZone(new Timestamp(startDateCal.getTimeInMillis()),timeZone, DataModelConstants.DEFAULTTIMEZONE);
			startDateCal = ConfigureSchedules.getCalendar(startDate);

			Date endDate = null;

			// Seconds since midnight of the converted time: 09:30:15 gives 9*3600 + 30*60 + 15 =
			// 34215, which is passed with unit "Seconds".
			int timeOfDay = startDateCal.get(Calendar.HOUR_OF_DAY) * 60 * 60+  startDateCal.get(Calendar.MINUTE) * 60+ startDateCal.get(Calendar.SECOND);

			out.log(Level.INFO, "startDateCal ::: " + startDateCal.getTimeInMillis() + "     timeOfDay ::: " + timeOfDay);

			String unitOfTime = "Seconds";

			List daysOfWeek = new ArrayList();
			Integer weekOfMonth = null;
			Integer dateOfMonth = null;
			Integer monthOfYear = null;
			Integer year = null;

			// Appending "" turns a null field into the text "null", which never equals "duedate",
			// so unset fields simply fail the test instead of throwing.
			if (((dayOfWeek_Client + "").equals("duedate")
					| (weekOfMonth_Client + "").equals("duedate")
					| (dateOfMonth_Client + "").equals("duedate")
					| (monthOfYear_Client + "").equals("duedate") | (days+ "").equals("duedate")
					| repeatConf.equals("Daily") | repeatConf.equals("NONE"))) {

				// This happens only for form event.
				String schName = "FSchedule-" + formEventRow.get("EVENT_ID")+ "-FCType2";

				// Every supported configuration runs as a daily schedule.
				repeatConf = "Daily";

				dateOfMonth = startDateCal.get(Calendar.DATE);
				monthOfYear = startDateCal.get(Calendar.MONTH);
				year = startDateCal.get(Calendar.YEAR);
				String taskName = "FormEventExecutorType1";
				// The start calendar supplies date, month and year, and timeOfDay supplies the
				// daily firing time; the status read from ZC_Event decides whether the new
				// schedule starts active.
				Long scheduleID = ConfigureSchedules.createFECalendarSchedule(startDateCal, "com.adventnet.appcreator.scheduler.execute.FormEventExecutorType1", taskName, CommonScheduleUtil.toSentenceCase(repeatConf),  timeOfDay, unitOfTime, daysOfWeek, weekOfMonth, dateOfMonth, monthOfYear,   year, schStatus);
				// The execution type and the ExecParams1 row holding the schedule ID are added to
				// the same DataObject and saved together, which ties the runtime schedule to this
				// data event.
				dataEventRow.set("EVENT_EXECUTION_TYPE", FCTYPE_1);

				dobj.updateRow(dataEventRow);
				addToZCDEventExecParams1(dataEventRow, scheduleID,dobj);
				PopulationUtil.getPersistence().update(dobj); // Storing the scheduleID

			}
			else {

				throw new PopulateException("Unsupported configuration. Non-duedate based schedule.", -1);
			}

		}

	}

	/**
	 * Builds the query for the records that the per-record path covers. The component list joins
	 * the criteria's components with the Form_Component rows present in obj, and the criteria is
	 * either the boolean expression or the criteria file, ANDed with pkCriteria; with no criteria,
	 * pkCriteria is used alone.
	 */
	private SelectQuery constructSelectQuery(Long appID , DataObject obj, ZCForm zcForm, Row formEventRow, List aliasList, Hashtable workflowTempHash, String timeZone, Criteria pkCriteria, Long adminUserZuid)
			throws Exception {
		
		HashMap genInfoMap = new HashMap();
		List criteriaFormCompList = new ArrayList();
		Long booleanExpressionID = null;
		// Which store the criteria comes from follows the business-wide population mode, not the
		// populateData field.
		if(! BusinessUtil.isNewPopulation())
		{
			 booleanExpressionID = (Long) formEventRow.get("CRITERIA_EXPRESSION_ID");
			if (booleanExpressionID != null) {
				criteriaFormCompList = QueryGenerationUtil.getCriteriaComponents(booleanExpressionID);
			}
		}
		else
		{
			Row formEventWorkflow = obj.getRow("Form_Event_Workflow");
			booleanExpressionID = (Long) formEventWorkflow.get("CRITERIA_FILE_ID");
			if (booleanExpressionID != null) {
				criteriaFormCompList = QueryGenerationUtil.getCriteriaComponentsNew(booleanExpressionID);
			}
		}

		Iterator<Row> formComponentItr = obj.getRows("Form_Component");
		while (formComponentItr.hasNext()) {
			Row formComponentRow = formComponentItr.next();
			Long formComponentID = (Long) formComponentRow.get("FORM_COMPONENT_ID");
			if (!criteriaFormCompList.contains(formComponentID)) {
				criteriaFormCompList.add(formComponentID);
			}
		}

		SelectQuery dataQuery = QueryGenerationUtil.getSelectQuery(zcForm, criteriaFormCompList, aliasList, genInfoMap, true);
		// The generated select columns are removed and replaced by "*", so whole rows come back,
		// including RECORD_LINK_ID and the date and delay columns that populateRecordWiseSchedules
		// and adjustDateCal read by column name.
		List dataQuerySelColumn = dataQuery.getSelectColumns();
		for (int i = 0; i < dataQuerySelColumn.size(); i++) {
			dataQuery.removeSelectColumn(0); // Flushing out the existing selectColumns
		}
		dataQuery.addSelectColumn(new Column(null, "*"));

		Criteria boolCr = null;
		if (booleanExpressionID != null && ! BusinessUtil.isNewPopulation()) {
			boolCr = QueryGenerationUtil.getBooleanExpCriteria(appID, zcForm.getFormId(), booleanExpressionID, workflowTempHash,timeZone,adminUserZuid);
			boolCr = boolCr.and(pkCriteria);
		}
		else if(booleanExpressionID != null && BusinessUtil.isNewPopulation()) {
			boolCr = QueryGenerationUtil.getCriteriaFromFile(zcForm.getFormId(),booleanExpressionID,workflowTempHash);
			boolCr = boolCr.and(pkCriteria);
		}
		 else {
		
			boolCr = pkCriteria;
		}
		
		dataQuery.setCriteria(boolCr);
		return dataQuery;
	}

	/**
	 * Marks the data event as FCTYPE_3 and creates one runtime schedule per record returned by
	 * dataQuery, or per record in formObject when the caller already has the records. Every
	 * ExecParams2 row and the type change are saved by the final update.
	 */
	public void populateFCType3(DataObject compObject, ZCForm zcForm, DataObject formObject, SelectQuery dataQuery, int count, boolean isRecordEdit, String timeZone) throws Exception {
		Row dataEventRow = compObject.getRow("ZC_Data_Event");
		Row formEventRow = compObject.getRow("ZC_Form_Event");
		Long formID = (Long) formEventRow.get("FORM_ID");
		new ArrayList();
		Criteria boolCr = null;
		String tableName = zcForm.getTableName();
		
		Row periodicRow = compObject.getRow("ZC_Periodic_DEvent");
		Row calendarRow = compObject.getRow("ZC_Calendar_DEvent");
		boolean isPeriodic = false;
		boolean isRecurring = (boolean) ZCScheduleCompHandler.getClientValue(compObject,(Long) dataEventRow.get("IS_RECURRING"));

		if (periodicRow != null) {
			isPeriodic = true;
		}

		dataEventRow.set("EVENT_EXECUTION_TYPE", FCTYPE_3);
		compObject.updateRow(dataEventRow);

		Row startCDateRow = ScheduleUtil.getCDateRow(compObject,(Long) dataEventRow.get("START_DATE")); // This method is to get the details of a row in ZCSchedulerCDate.
		Row endCDateRow = ScheduleUtil.getCDateRow(compObject, (Long) dataEventRow.get("END_DATE"));
		Long startDateLong = (Long) startCDateRow.get("DATE");

		Long endDateLong = null;
		String repeatConf = null;
		Long timePeriod = null;
		String dayOfWeek_Client = null;
		String weekOfMonth_Client = null;
		Object dateOfMonth_Client = null;
		String monthOfYear_Client = null;
		Hashtable daysHash_Client = null;

		if (dataEventRow.get("END_DATE") != null) {
			endDateLong = (Long) endCDateRow.get("DATE");
		}

		// A non-recurring periodic event gets a zero period and an end equal to its start, so its
		// schedule covers a single instant.
		if (isPeriodic) {
			if (!isRecurring) {
				repeatConf = "seconds";
				timePeriod = 0L;

				// We are making sure that end time and start time is the same, so that the schedule runs only once.
				endDateLong = startDateLong;
			}
 else {
				repeatConf = (String) ZCScheduleCompHandler.getClientValue(compObject,(Long) periodicRow.get("UNIT_OF_TIME"));
				timePeriod = (Long) ZCScheduleCompHandler.getClientValue(compObject,(Long) periodicRow.get("TIME_PERIOD"));
			}

		}
 else {
			// For calendar events only "NONE" is accepted; any real repeat throws restrictionError
			// before records are read.
			repeatConf = (String) ZCScheduleCompHandler.getClientValue(compObject,(Long) calendarRow.get("REPEAT_FREQUENCY"));

			if (!repeatConf.equals("NONE")) {
				throw new PopulateException(restrictionError, -1);
			}

		}

		if (formObject == null) {
			formObject = PopulationUtil.getPersistence().get(dataQuery);
		}

		// After getting the object, populate the record wise record link id, event exec params and the C_Date Row.
		populateRecordWiseSchedules(tableName, zcForm, startDateLong, endDateLong,isPeriodic, dayOfWeek_Client, weekOfMonth_Client, dateOfMonth_Client, monthOfYear_Client, timePeriod, daysHash_Client, repeatConf, compObject, formObject, isRecordEdit);
		
		PopulationUtil.getPersistence().update(compObject);
	}

	/**
	 * Walks the records of tableName and creates one runtime schedule per record that has a start
	 * date. The start is shifted by the configured lapse, the end is read from the record
	 * unchanged, and each schedule ID is stored with the record's RECORD_LINK_ID in an ExecParams2
	 * row.
	 */
	private void populateRecordWiseSchedules(String tableName, ZCForm zcForm,Long startDateLong, Long endDateLong, boolean isPeriodic, String dayOfWeek_Client,String weekOfMonth_Client, Object dateOfMonth_Client, String monthOfYear_Client, Long timePeriod, Hashtable daysHash_Client, String repeatConf, DataObject finalObject, DataObject formData, boolean isRecordEdit) throws Exception {

		int cnt = 0;
		int repCnt = 1;
		Row formEventRow = finalObject.getRow("ZC_Form_Event");
		Row dataEventRow = finalObject.getRow("ZC_Data_Event");
		Iterator itr = formData.getRows(tableName);
		while (itr.hasNext()) {

			Row tableRow = (Row) itr.next();
			// Getting start and end dates
			Date startDate = getDateValue(formData, zcForm, tableRow,startDateLong);
			// Records with an empty start date are skipped without creating a schedule or a params
			// row.
			if(startDate == null)
			{
				continue;
			}

			Calendar startDateCal = ConfigureSchedules.getCalendar(startDate);
			startDateCal = adjustDateCal(startDateCal, finalObject, zcForm,formData, tableRow, startDateLong);
			// The shifted time is turned back into the same class as the stored value, so a
			// date-only column stays a java.sql.Date.
			startDate = adjustDateval(startDateCal, startDate);

			Date endDate = null;
			if (endDateLong != null) {
				endDate = getDateValue(formData, zcForm, tableRow, endDateLong);
			}

			// generating params
			Long scheduleID = null;
			Long recordLinkID = (Long) tableRow.get("RECORD_LINK_ID");

			Long schEventID = (Long)formEventRow.get("EVENT_ID");
			Criteria schcrit = new Criteria(new Column("ZC_Event", "EVENT_ID"), schEventID, 0);
			// The event's ACTIVE_STATUS is read for each record and decides whether each new
			// schedule starts active.
			Row schStatusRow = finalObject.getRow("ZC_Event",schcrit);
			int schStatus = (int)schStatusRow.get("ACTIVE_STATUS");
			
			boolean multipleRecords = true;
			String schClass = null ;
			
			// On the periodic branch a schedule is created with the custom executor and
			// restrictionError is then thrown, which stops the loop before any params row is
			// added.
			if (isPeriodic) {
				schClass = "com.adventnet.appcreator.scheduler.execute.CustomEventExecutor";
				scheduleID = ConfigureSchedules.createPeriodicSchedule(schClass,startDate, endDate, timePeriod, CommonScheduleUtil.toSentenceCase(repeatConf), multipleRecords, recordLinkID,schStatus);
				
				throw new PopulateException(restrictionError, -1);
			}
 else {
				if (startDate == null) {
					throw new PopulateException("Start date cannot be null in calendar schedule", -1);
				}

				// Seconds since midnight of the shifted start: 18:05:00 gives 18*3600 + 5*60 =
				// 65100.
				int timeOfDay = startDateCal.get(Calendar.HOUR_OF_DAY) * 60* 60 + startDateCal.get(Calendar.MINUTE)* 60 + startDateCal.get(Calendar.SECOND);

				String unitOfTime = "Seconds";
				List daysOfWeek = new ArrayList();
				Integer weekOfMonth = null;
				Integer dateOfMonth = null;
				Integer monthOfYear = null;
				Integer year = null;

				if (!repeatConf.equals("NONE")) {
					schClass = "com.adventnet.appcreator.scheduler.execute.FormEventExecutorType3";
					scheduleID = ConfigureSchedules.createFCType3CalendarSchedule(startDateCal, schClass, CommonScheduleUtil.toSentenceCase(repeatConf), timeOfDay, unitOfTime, daysOfWeek, weekOfMonth, dateOfMonth, monthOfYear, year,recordLinkID, schStatus);
					throw new PopulateException(restrictionError, -1);
				}
 else 
				{
					// For "NONE" the record's schedule is created through createPeriodicSchedule
					// from the shifted start and the record's end date, with multipleRecords set
					// to true.
					dateOfMonth = startDateCal.get(Calendar.DATE);
					monthOfYear = startDateCal.get(Calendar.MONTH);
					year = startDateCal.get(Calendar.YEAR);
					schClass = "com.adventnet.appcreator.scheduler.execute.FormEventExecutorType3";
					scheduleID = ConfigureSchedules.createPeriodicSchedule(schClass, startDate, endDate, timePeriod, CommonScheduleUtil.toSentenceCase(repeatConf), multipleRecords, recordLinkID, schStatus);
				}
			}

			addToZCDEventExecParams2(dataEventRow, scheduleID, recordLinkID,finalObject);
			cnt++;
			// Pause for a second after every 150 schedules
			if (cnt == repCnt * 150) {
				repCnt++;
				Thread.sleep(1000);
			}

		}

		// Alert when more than 2000 schedules are created for a form
		if (cnt > 2000) {
			String message = "";
			message = message + "Form ID : " + formEventRow.get("FORM_ID") + "\n";
			message = message + "Event ID : " + formEventRow.get("EVENT_ID")+ "\n";
			message = message + "Number of Schedules created for this Form "+ formEventRow.get("FORM_ID") + " is : " + cnt;

			out.log(Level.SEVERE, CreatorExceptionTag.FORM_MAXIMUM_SCHEDULES_CREATION_ISSUE.toString()+ " :: Maximum Schedules created Per Form " + message);
		}
	}

	/**
	 * Maps the form component to its column name and reads that column from the record; the value
	 * must be a Date or null.
	 */
	private Date getDateValue(DataObject formData, ZCForm zcForm, Row tableRow, Long formComponentID) throws DataAccessException, MissingMetaObjectException {
		Form_Component formComp = zcForm.getFormComponentEntity(formComponentID);
		String colName = formComp.getColumnName();
		return (Date) tableRow.get(colName);
	}

	/**
	 * Moves the calendar by value times multiplier in the given unit: 2 days with multiplier -1
	 * moves it back two days. The value may be a String or a number, since it is parsed from its
	 * text form; an unknown unit leaves the calendar unchanged.
	 */
	private Calendar adjustDateCal(Calendar dateCal, Hashtable delayHash,int multiplier) {
		String unit = (String) delayHash.get("unit");
		Integer value = Integer.parseInt((delayHash.get("value")) + "");
		if (unit.equals("days")) {
			dateCal.add(Calendar.DATE, value * multiplier);
		}
 else if (unit.equals("hours")) {
			dateCal.add(Calendar.HOUR_OF_DAY, value * multiplier);
		}
 else if (unit.equals("minutes")) {
			dateCal.add(Calendar.MINUTE, value * multiplier);
		}
 else if (unit.equals("seconds")) {
			dateCal.add(Calendar.SECOND, value * multiplier);
		}
		return dateCal;
	}

	/**
	 * Applies the start CDate row's lapse to one record's start time. Fixed lapses come from
	 * LAPSE_TIME_STR; field lapses come from the record's delay field, or from a field in the form
	 * that a type-12 field points to.
	 */
	private Calendar adjustDateCal(Calendar dateCal, DataObject finalObject,ZCForm zcForm, DataObject formData, Row tableRow, Long startDateLong) throws DataAccessException, MissingMetaObjectException {

		Row dataEventRow = finalObject.getRow("ZC_Data_Event");
		Row startCDateRow = CommonScheduleUtil.getCDateRow(finalObject,(Long)dataEventRow.get("START_DATE")); // This method is to get the details of a row in ZCSchedulerCDate.
		int constant = (int)startCDateRow.get("LAPSE_TYPE");
		
		String labelName = getLabelName(zcForm, tableRow, startDateLong);
		// Lapse types: 0 at the time, 1/2 before/after a fixed lapse, 3/4 before/after a field's lapse
		if((labelName.equalsIgnoreCase("ADDED_TIME")) || (labelName.equalsIgnoreCase("MODIFIED_TIME"))) {
			if(constant == 0) {
				Hashtable table = new Hashtable();
				table.put("unit", "seconds");
				table.put("value", 30);
				return adjustDateCal(dateCal,table, 1);
			}
		}
		// LAPSE_TIME_STR is split into a value and unit, e.g. "3:days" into value 3 and unit days,
		// then subtracted for type 1 or added for type 2.
		if (2 == constant || 1 == constant) {
			Hashtable dueLapseTable = ScheduleGenerationUtil.lapseUnitSeparator((String) startCDateRow.get("LAPSE_TIME_STR"));
			if (1 == constant) {
				return adjustDateCal(dateCal, dueLapseTable, -1);
			} else if (2 == constant) {
				return adjustDateCal(dateCal, dueLapseTable, 1);
			}
		} else if (3 == constant|| 4 == constant) {

			Long formComponentID = (Long) startCDateRow.get("LAPSE_TIME_FIELD");
			Criteria formComponentCr = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formComponentID,0);

			Form_Component formComp = zcForm.getFormComponentEntity(formComponentID);

			int type = formComp.getComponentType();

			Hashtable dueLapseTable = null;

			// For component type 1 the delay text is read from the record's own column, such as "3
			// days".
			if (type == 1) {

				String colName = formComp.getColumnName();
				dueLapseTable = parseFieldDelay((String) tableRow.get(colName));

			}
 else if (type == 12) {

				Criteria fscoCr = new Criteria(new Column("Form_Select_Option","FORM_COMPONENT_ID"), formComponentID,0);
				ZCFormField formField = zcForm.getFormField(formComponentID);

				Form_Select_Option formSelOpt = (Form_Select_Option) formField.getFormSelectOptionEntity();

				Long refFormComponentID = formSelOpt.getRefFormComponentId();
				Criteria refFormComponentCr = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"),refFormComponentID, 0);

				SelectQuery query = new SelectQueryImpl(new Table("Form_Component"));
				String[] baseCols2 = { "FORM_ID" };
				String[] refCols2 = { "FORM_ID" };
				Join j2 = new Join("Form_Component", "Form", baseCols2, refCols2, 2);
				query.addJoin(j2);
				query.addSelectColumn(new Column(null, "*"));
				query.setCriteria(refFormComponentCr);
				DataObject refObject = PopulationUtil.getPersistence().get(query);
				Row refFormComponentRow = refObject.getRow("Form_Component");
				Row refForm = refObject.getRow("Form", refFormComponentRow);

				String relTableName = formSelOpt.getTableName();

				String refTableName = (String) refForm.get("TABLE_NAME");

				Row relTableRow = formData.getRow(relTableName, tableRow);

				if (relTableRow != null) {

					String refColName = (String) refFormComponentRow.get("COLUMN_NAME");
					Row refTableRow = formData.getRow(refTableName,relTableRow);
					String fieldDelay = (String) refTableRow.get(refColName);
					dueLapseTable = parseFieldDelay(fieldDelay);
				}
 else {
					dueLapseTable = null;
				}

			}

			// With no parsed lapse, or for any other field type, the calendar is returned
			// unchanged.
			if (dueLapseTable != null) {
				if (3 == constant) {
					return adjustDateCal(dateCal, dueLapseTable, -1);
				} else if (4 == constant) {
					return adjustDateCal(dateCal, dueLapseTable, 1);
				}
			}

		}

		return dateCal;
	}

	/**
	 * The result keeps the class of the stored date: a java.sql.Date stays date-only, and anything
	 * else becomes a Timestamp.
	 */
	private Date adjustDateval(Calendar newCal, Date oldDate) {
		if (oldDate instanceof java.sql.Date) {
			return new java.sql.Date(newCal.getTimeInMillis());
		}
 else {
			return new Timestamp(newCal.getTimeInMillis());
		}

	}

	/**
	 * Returns the label name of the given component; adjustDateCal compares it with ADDED_TIME and
	 * MODIFIED_TIME.
	 */
	private String getLabelName(ZCForm zcForm, Row tableRow, Long formComponentID)throws DataAccessException, MissingMetaObjectException
	{
		Form_Component formComp = zcForm.getFormComponentEntity(formComponentID);
		String labelName = formComp.getLabelName();
		return labelName;
	}

	/**
	 * Parses free-text delays by their suffix: "3 days" gives days/"3", "2 hours" gives hours/"2",
	 * and "10 mins" gives minutes/"10". Null or any other text gives days/"0", a zero shift.
	 */
	private Hashtable parseFieldDelay(String fieldDelay) {

		Hashtable delayHash = new Hashtable();
		if (fieldDelay == null) {
			delayHash.put("unit", "days");
			delayHash.put("value", "0");
		}
 else {
			if (fieldDelay.endsWith("day") || fieldDelay.endsWith("days")) {
				delayHash.put("unit", "days");
				String value = fieldDelay.replace("days", "");
				value = value.replace("day", "");
				delayHash.put("value", value.trim());
			}
 else if (fieldDelay.endsWith("hour") || fieldDelay.endsWith("hours")) {
				delayHash.put("unit", "hours");
				String value = fieldDelay.replace("hours", "");
				value = value.replace("hour", "");
				delayHash.put("value", value.trim());
			}
 else if (fieldDelay.endsWith("minute") || fieldDelay.endsWith("minutes")|| fieldDelay.endsWith("min") || fieldDelay.endsWith("mins")) {
				// The longer words are removed before the shorter ones, so "minutes" does not
				// leave a stray "utes" behind and the remaining text is only the number.
				delayHash.put("unit", "minutes");
				String value = fieldDelay.replace("minutes", "");
				value = value.replace("minute", "");
				value = value.replace("mins", "");
				value = value.replace("min", "");
				delayHash.put("value", value.trim());
			}
 else {
				delayHash.put("unit", "days");
				delayHash.put("value", "0");
			}
		}

		return delayHash;
	}

	/**
	 * Builds the "value:unit" text stored in LAPSE_TIME_STR, using the first set field among delay
	 * value, hour, minute and second: a delay value of "2" gives "2:days". Any delayWhen other
	 * than "after" or "before" gives "".
	 */
	private String getLapseStr(FormScheduleBean fsBean) {

		String lapseTime = "";
		if ("after".equals(fsBean.getDelayWhen()) || "before".equals(fsBean.getDelayWhen())) {
			if (fsBean.getDelayValue() != null) {
				lapseTime = fsBean.getDelayValue() + ":days";
			}
 else if (fsBean.getDueDelayHour() != null) {
				lapseTime = fsBean.getDueDelayHour() + ":hours";
			}
 else if (fsBean.getDueDelayMin() != null) {
				lapseTime = fsBean.getDueDelayMin() + ":minutes";
			}
 else if (fsBean.getDueDelaySec() != null) {
				lapseTime = fsBean.getDueDelaySec() + ":seconds";
			}

		}

		return lapseTime;

	}

	/**
	 * Adds one row linking a form component used by the criteria to the boolean expression that
	 * uses it.
	 */
	private Row addToCriteriaComponents(Long formComponentID, Object boolExprID,DataObject scheduleObj) throws DataAccessException {
		Row criteriaComp = new Row("Criteria_Components");
		criteriaComp.set("FORM_COMPONENT_ID", formComponentID);
		criteriaComp.set("BOOLEAN_EXPRESSION_ID", boolExprID);
		scheduleObj.addRow(criteriaComp);
		return criteriaComp;
	}

}
