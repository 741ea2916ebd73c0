/*
 * Bridges record writes to the platform's scheduling, Zia and formula services. After inserts,
 * updates and deletes it resyncs schedule jobs and form-level schedules for the touched forms, and
 * it reports which form components can affect those schedules. It works out Zia field values
 * through ZiaService and caches each result in the instance-wide ziaFieldsValueMap, keyed by field
 * and operand values. For formula fields it finds operand-to-formula links and computes values,
 * choosing on each call between the new-population path (CalculateFormula over an entity set, plus
 * a runtime app when composite operands exist) and the old-population path (running each formula's
 * workflow).
 */
package com.zoho.creator.cpaimpl.tmodel.adapter;

import com.adventnet.appcreator.scheduler.populate.PopulateFormEvent;
import com.adventnet.appcreator.scheduler.utils.CommonScheduleUtil;
import com.adventnet.appcreator.scheduler.utils.ScheduleIntegrationUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.DelugeImpl;
import com.adventnet.appcreator.wel.execute.ExecuteWorkFlow;
import com.adventnet.appcreator.wel.util.CommonUtil;
import com.adventnet.appcreator.wel.util.DOUpdationHandler;
import com.adventnet.appcreator.wel.util.OperatorConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.CPATestUtil;
import com.zoho.creator.cpaimpl.util.UserContextUtil;
import com.zoho.creator.deluge.datasource.DataSourceImpl;
import com.zoho.creator.deluge.execute.BasicExecutionUtil;
import com.zoho.creator.deluge.execute.CalculateFormula;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.live.CreatorDelugeDataSource;
import com.zoho.creator.deluge.live.LiveAppData;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.ReferenceUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Form_Events;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Group;
import com.zoho.creator.entitymodel.appcreator.Form_Script_Workflow;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.integration.geocode.GeoCodeScheduler;
import com.zoho.creator.live.util.ZiaService;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.formfield.FormFieldMetaImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.scheduler.workflow.ScheduleJobProcessor;
import com.zoho.creator.scheduler.workflow.ScheduleWorkflowUtil;
import com.zoho.deluge.datasource.DataSource;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.livedata.RunTimeApp;
import com.zoho.deluge.livedata.RunTimeForm;
import com.zoho.deluge.livedata.SystemProperties;
import com.zoho.deluge.query.MickyImpl;
import com.zoho.deluge.util.Util;
import com.zoho.workengine.parser.symbolTable.SymbolTable;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

public class WriteAdapterImpl implements WriteAdapter {

	private static final Logger LOGGER = Logger.getLogger(WriteAdapterImpl.class.getName());
	/**
	 * Cache of Zia results for this adapter instance, keyed by Zia field component id and then by
	 * the ordered operand values. Entries are never removed, so a repeated call with the same
	 * operands on the same instance skips the service call. Failed or empty results are stored as
	 * well.
	 */
	private Map<Long, Map<ZiaInputValues, Object>> ziaFieldsValueMap = new HashMap<>();
	
	@Override
	public void scheduleGeoCoding(Map<Long, Set<Long>> formsVsRecordIDs) {
		// Passes the form-to-record-id map on to GeoCodeScheduler as it is.
		GeoCodeScheduler.schedule(formsVsRecordIDs);
	}
	
	/**
	 * Each map goes from form id to an inner map whose non-null values become the modified record
	 * list for schedule jobs and whose keys are handed to the form-schedule integration. The
	 * insert and update branches skip schedule jobs when no non-null values remain, but the delete
	 * branch syncs every enabled schedule even with an empty list.
	 */
	@Override
	public void doRecordScheduling(Map<Long, Map<Long, Long>> insertMap, Map<Long, Map<Long, Long>> updateMap, Map<Long, Map<Long, Long>> deleteMap) throws Exception 
	{
		if(!insertMap.isEmpty()) {
			for (Long formId : insertMap.keySet()) {
				// Null values are dropped, so a form whose inner map holds only null values gets
				// no schedule job sync on insert.
				List<Long> modifiedRecordIds = insertMap.get(formId).values().stream().filter(Objects::nonNull).collect(Collectors.toList());
				if(!modifiedRecordIds.isEmpty()) {
					// Every enabled schedule of the form is synced on insert, whatever its
					// workflow type; the update branch narrows this to record-event workflows.
					List<Long> scheduleWorkflows = ScheduleWorkflowUtil.getEnabledSchedules(formId);
					for (Long workflowId : scheduleWorkflows) {			
						ScheduleJobProcessor scheduleJobProcessor = new ScheduleJobProcessor(workflowId);
						scheduleJobProcessor.setModifiedRecords(modifiedRecordIds);
						scheduleJobProcessor.syncSchedules(6);		
					}
				}
				// Form-level schedules are created from the inner map's keys, including keys whose
				// value was null, and only outside the platform context.
				if(!AuthUtil.isPlatform() && hasC4Schedules(formId)) {
					ScheduleIntegrationUtil.createFEScheduleSync(formId, new ArrayList<>(insertMap.get(formId).keySet()));
				}
			}
		}
		
		if(!updateMap.isEmpty()) {
			// Built once before the loop and filled for each form with form schedules, so it grows
			// as the loop moves from form to form.
			Map<Long, Set<Long>> scheduleMap = new HashMap<>();
			for (Long formId : updateMap.keySet()) {
				List<Long> modifiedRecordIds = updateMap.get(formId).values().stream().filter(Objects::nonNull).collect(Collectors.toList());
				if(!modifiedRecordIds.isEmpty()) {
					for (Long workflowId : ScheduleWorkflowUtil.getEnabledSchedules(formId)) 
					{
						ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(workflowId);
						// Only record-event workflows are resynced on update, because their timing
						// depends on the record's field values.
						if(workflow.isRecordEvent()) 
						{
							ScheduleJobProcessor scheduleJobProcessor = new ScheduleJobProcessor(workflow);
							scheduleJobProcessor.setModifiedRecords(modifiedRecordIds);
							scheduleJobProcessor.syncSchedules(7);			
						}
					}
				}
				if(hasC4Schedules(formId)) {
					Set<Long> pks = scheduleMap.computeIfAbsent(formId, k -> new HashSet<>());
					pks.addAll(updateMap.get(formId).keySet());
					DOUpdationHandler.reschedule(scheduleMap);
				}
			}
		}

		if(!deleteMap.isEmpty()) {
			for (Long formId : deleteMap.keySet()) {
				List<Long> modifiedRecordIds = deleteMap.get(formId).values().stream().filter(Objects::nonNull).collect(Collectors.toList());
				// Unlike the insert and update branches, this runs even when modifiedRecordIds is
				// empty.
				for (Long scheduleId : ScheduleWorkflowUtil.getEnabledSchedules(formId)) {
					ScheduleJobProcessor scheduleJobProcessor = new ScheduleJobProcessor(scheduleId);
					scheduleJobProcessor.setModifiedRecords(modifiedRecordIds);
					scheduleJobProcessor.syncSchedules(8);
				}
				if(hasC4Schedules(formId)) {
					DataObject data = CommonScheduleUtil.getFormEventDetailsForFormID(formId, 3);
					// Affected schedules are removed only when the form's event details come back
					// non-null and include the ZC_Data_Event table; otherwise the delete does
					// nothing to form schedules.
					if(data != null && data.containsTable("ZC_Data_Event")) {
						PopulateFormEvent.deleteAffectedSchedules(data,formId,modifiedRecordIds);
					}
				}
			}
		}
	}
	
	/**
	 * Collects the component ids whose changes can move a schedule on this form. For each enabled
	 * record-event workflow it takes the criteria components, the date component and any end-date
	 * and lapse-time components. When the form has form-level schedules, two cached queries add
	 * the date and lapse-time components from ZC_Scheduler_CDate and every component referenced in
	 * WF_In_File_ModuleComp. The result is a set, so a component named by several sources appears
	 * once.
	 */
	@Override
	public Set<Long> getRecordScheduleImpactedFormCompIds(Long formId) throws Exception {
	
		Set<Long> scheduleFormCompIds = new HashSet<>();
		for (Long workflowId : ScheduleWorkflowUtil.getEnabledSchedules(formId)) 
		{
			ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(workflowId);
			if(workflow.isRecordEvent()) 
			{
				App_Workflow_Form_Events formEventEntity = workflow.getFormEventEntity();
				// A workflow with no criteria adds nothing here; its date component is still added
				// below.
				if(formEventEntity.getCriteriaId() != null) {
					List<Long> criCompIds = ReferenceUtil.getCompsBasedOnFileId(formEventEntity.getCriteriaId());
					scheduleFormCompIds.addAll(criCompIds);
				}
				scheduleFormCompIds.add(formEventEntity.getFormComponentId());
				if(formEventEntity.getEndDateComponentId() != null) {
					scheduleFormCompIds.add(formEventEntity.getEndDateComponentId());
				}
				if(formEventEntity.getLapseTimeField() != null) {
					scheduleFormCompIds.add(formEventEntity.getLapseTimeField());
				}
			}
		}
		if(hasC4Schedules(formId)) {
			SelectQuery formEventCompQuery = new SelectQueryImpl(new Table("ZC_Scheduler_CDate"));
			formEventCompQuery.addSelectColumn(new Column("ZC_Scheduler_CDate", "COMPONENT_ID"));
			formEventCompQuery.addSelectColumn(new Column("ZC_Scheduler_CDate", "DATE"));
			formEventCompQuery.addSelectColumn(new Column("ZC_Scheduler_CDate", "LAPSE_TIME_FIELD"));
			formEventCompQuery.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
			formEventCompQuery.addSelectColumn(new Column("Form_Component", "FORM_ID"));
			// Joins each scheduler date row to its Form_Component, so the FORM_ID criterion below
			// keeps only date components that belong to this form.
			Join formEventCompJoin = new Join("ZC_Scheduler_CDate", "Form_Component", new String[] { "DATE" }, new String[] { "FORM_COMPONENT_ID" }, 2);
			formEventCompQuery.addJoin(formEventCompJoin);
			Criteria formEventCompCri=ZCCriteria.get(new Column("Form_Component","FORM_ID"),formId, 0);
			formEventCompQuery.setCriteria(formEventCompCri);

			// Read through the cached persistence layer, so repeated calls for the same form can
			// be served without going to the database.
			DataObject dataObject = AppCreatorUtil.getCachedPer().get(formEventCompQuery);
			Iterator<Row> cDateItr = dataObject.getRows("ZC_Scheduler_CDate");
			while(cDateItr.hasNext()) {
				Row cDateRow = cDateItr.next();
				Long dateCompId = (Long) cDateRow.get("DATE");
				Long lapseTimeField = (Long) cDateRow.get("LAPSE_TIME_FIELD");
				// A row's lapse-time field is added along with its date component, even when that
				// date component was already collected.
				if(dateCompId != null) {
					scheduleFormCompIds.add(dateCompId);
					if(lapseTimeField != null && !scheduleFormCompIds.contains(lapseTimeField)) {
						scheduleFormCompIds.add(lapseTimeField);
					}
				}
			}
			
			SelectQuery scriptOrCriteriaCompQuery = new SelectQueryImpl(new Table("WF_In_File_ModuleComp"));
			scriptOrCriteriaCompQuery.addSelectColumn(new Column("WF_In_File_ModuleComp", "FILE_ID"));
			scriptOrCriteriaCompQuery.addSelectColumn(new Column("WF_In_File_ModuleComp", "MODULE_COMPONENT_ID"));
			scriptOrCriteriaCompQuery.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
			scriptOrCriteriaCompQuery.addSelectColumn(new Column("Form_Component", "FORM_ID"));
			Join scriptOrCriteriaCompJoin = new Join("WF_In_File_ModuleComp", "Form_Component", new String[] { "MODULE_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 2);
			scriptOrCriteriaCompQuery.addJoin(scriptOrCriteriaCompJoin);
			// Reuses the FORM_ID criterion from the first query, which works because this query
			// also joins Form_Component, here on MODULE_COMPONENT_ID.
			scriptOrCriteriaCompQuery.setCriteria(formEventCompCri);
			
			DataObject componentsInScriptDO = AppCreatorUtil.getCachedPer().get(scriptOrCriteriaCompQuery);
			Iterator<Row> fileCompRows = componentsInScriptDO.getRows("WF_In_File_ModuleComp");
			while(fileCompRows.hasNext()) {
				Row fileCompRow = fileCompRows.next();
				Long compID = (Long) fileCompRow.get("MODULE_COMPONENT_ID");
				if(!scheduleFormCompIds.contains(compID)) {
					scheduleFormCompIds.add(compID);
				}
			}
		}
		return scheduleFormCompIds;
	}
	
	/**
	 * Reports whether the form has form-level schedules; doRecordScheduling and
	 * getRecordScheduleImpactedFormCompIds add their extra integration steps only when this
	 * returns true.
	 */
	private boolean hasC4Schedules(Long formId) throws Exception{
		ZCForm form = (ZCForm) CPAImplUtil.MMB.getForm(formId);
		return form.hasFormSchedules();
	}
	
	@Override
	public List<Long> getZiaFieldsForOperandField(Long operandFieldId) throws DataAccessException, MissingMetaObjectException {
		// Maps the operand field to the component ids of the Zia fields that depend on it, the
		// reverse of getOperandFieldsForZiaField.
		ZCFormField operandField = (ZCFormField) CPAImplUtil.MMB.getFormField(operandFieldId);
		return operandField.getDependentZiaFields().stream().map(FormFieldMetaImpl::getFormComponentId).collect(Collectors.toList());
	}
	
	@Override
	public List<Long> getOperandFieldsForZiaField(Long ziaFieldId) throws Exception {
		ZCFormFieldWrapper fieldMeta = ZCFormFieldWrapper.getInstance(ziaFieldId);
		return fieldMeta.getZiaDependentFields().stream().map(FormFieldMetaImpl::getFormComponentId).collect(Collectors.toList());
	}
	
	/**
	 * Returns the Zia output for the given operand values. With null input a prediction field gets
	 * null and any other field gets an empty string, and nothing is cached. Otherwise the operand
	 * values, ordered by component id, form a cache key; on a miss ZiaService is called with the
	 * whole inputValues map. Empty or failed output is turned into the same defaults, date strings
	 * are parsed, and the result is cached before it is returned.
	 */
	@Override
	public Object getZiaCalculatedValue(ZCFormField ziaField, Map<String, Object> inputValues) throws Exception {
		boolean isPredictionField = ziaField.isPredictionField();
		if (Objects.isNull(inputValues)) {
			return isPredictionField ? null : "";
		}

		Long fieldId = ziaField.getFormComponentId();
		
		ZCFormFieldWrapper fieldMeta = ZCFormFieldWrapper.getInstance(ziaField);
		List<ZCFormField> operandFields = fieldMeta.getZiaDependentFields();
		// Sorting by component id fixes the order of the key array, so the same operand values
		// always give an equal ZiaInputValues whatever order the metadata returns. For example,
		// operands with ids 20 and 10 and values "b" and "a" give the key ["a", "b"].
		operandFields.sort(Comparator.comparing(FormFieldMetaImpl::getFormComponentId));
		Object[] orderedInputValues = new Object[operandFields.size()];
		
		int index = 0;
		for (ZCFormField operandField : operandFields) {
			// Values are looked up by the operand field's label name; an operand missing from
			// inputValues becomes null in the key.
			orderedInputValues[index++] = inputValues.get(operandField.getLabelName());
		}
		ZiaInputValues ziaInputValues = new ZiaInputValues(orderedInputValues);
		
		if (ziaFieldsValueMap.containsKey(fieldId)) {
			Map<ZiaInputValues, Object> ziaFieldValueMap = ziaFieldsValueMap.get(fieldId);
			if (ziaFieldValueMap.containsKey(ziaInputValues)) {
				return ziaFieldValueMap.get(ziaInputValues);
			}
		}
	
		Object outputValue = null;
		try {
            // The service receives the full inputValues map, while the cache key holds only the
            // operand fields' values, so extra entries in the map do not change the key.
            outputValue = ZiaService.getInstance(ziaField).getOutput(inputValues);
            // The Zia call counter goes up only during unit-test execution, and then only on the
            // dev setup, or on the local setup when the test account is the logged-in user.
            if(CPATestUtil.IS_UNIT_TEST_EXECUTION.get() && (DataModelConstants.ZC_SETUPNAME.equals("dev") 
            		|| (DataModelConstants.ZC_SETUPNAME.equals("local") && UserContextUtil.getLoginUserEmail().equals(CPAConstants.CPA_UNIT_TEST_ACCOUNT_MAIL_ID)))) {
            	CPATestUtil.NO_OF_ZIA_API_CALL.set(CPATestUtil.NO_OF_ZIA_API_CALL.get()+1);
            }
        }
        catch(Exception e) {
           // A service failure is logged and leaves outputValue null, so the call falls through to
           // the default value below.
           LOGGER.log(Level.SEVERE,"Exception in WriteAdapterImpl Zia field calculation - Zia Service API Error",e);
        }
        
        if(!Objects.isNull(outputValue) && !outputValue.equals("")) {
			// Only prediction fields are converted; other Zia fields keep the output exactly as
			// the service returned it.
			if (isPredictionField) {
				ZCDBFormField.ComponentType inputCompType = ziaField.getComponentType();
				ZCApplication app = ziaField.getForm().getApplication();
				// output value found to be in String format for date and time fields 
				// so, manually converting it to respective date format
				switch (inputCompType) {
					case DATE:
						if(outputValue instanceof String) {
							// Parsed with the application's date format, so a string in any other
							// format depends on how DateTimeUtil.getDate handles a mismatch.
							outputValue = DateTimeUtil.getDate((String) outputValue, app.getDateFormat());		
						}
						break;
					case DATE_TIME:
						if(outputValue instanceof String) {
							outputValue = DateTimeUtil.getDateAndTimeObject((String) outputValue, app.getDateFormat());	
						}
						break;
				}
			}
		}
		else {
			outputValue = isPredictionField ? null : "";
		}
		
		// The default values produced by a failure are cached too, so the same operands on this
		// instance return that default without calling the service again.
		Map<ZiaInputValues, Object> ziaFieldValueMap = ziaFieldsValueMap.computeIfAbsent(fieldId, k -> new HashMap<>());
		ziaFieldValueMap.put(ziaInputValues, outputValue);	
		return outputValue;
	}
	
	@Override
	public Set<Long> getFormulaFieldsForOperandField(Long operandFieldId) throws Exception{
		// The population mode is checked on every call, so the same field can be resolved through
		// workflow ids or file ids depending on the current setting.
		if(BusinessUtil.isNewPopulation()) {
			return getFormulaFieldsFromOperandFieldNew(operandFieldId);
		}
		else {
			return getFormulaFieldsFromOperandFieldOld(operandFieldId);
		}
	}
	
	@Override
	public Set<Long> getOperandFieldsForFormulaField(Long formulaFieldId) throws Exception
	{
		if(BusinessUtil.isNewPopulation()) {
			return getOperandFieldsFromFormulaFieldNew(formulaFieldId);
		}
		else {
			return getOperandFieldsFromFormulaFieldOld(formulaFieldId);
		}
	}
	
	@Override
	public FormulaOperands getOperandsForFormulaField(Long formulaFieldId) throws Exception {
		// Returns null for every formula field.
		return null;
	}
	
	@Override
	public void getFormulaCalculatedValue(Long formId, Map<Long, Object> formulaFieldVsValueMap, Map<String, Object> operandFieldVsValueMap) throws Exception 
	{
		// An empty formula map is rejected before either population path runs. Both paths write
		// their results back into formulaFieldVsValueMap.
		if(formulaFieldVsValueMap.isEmpty()) {
			throw new DataValidationException("FormulaFields should not be empty");
		}
		
		if(BusinessUtil.isNewPopulation()) {
			calculateFormulaNew(formId, formulaFieldVsValueMap, operandFieldVsValueMap);
		}
		else {
			calculateFormulaOld(formId, formulaFieldVsValueMap, operandFieldVsValueMap);
		}
	}

	/**
	 * Old-population lookup: an operand is any field on the same form whose referring workflow ids
	 * include the formula field's formula workflow id.
	 */
	private Set<Long> getOperandFieldsFromFormulaFieldOld(Long formCompId) throws Exception {
		ZCFormField zcFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompId);
		Long workflowId = zcFormField.getFormulaWorkflowId();
		if(workflowId == null) {
			LOGGER.log(Level.SEVERE,"WorkflowId is null for the formula field {0}. It seems formula field was created in new population but trying to execute the same in old population without migration",new Object[]{formCompId});
		}
		Set<Long> operandFields = new HashSet<Long>();
		Iterator<ZCFormField> Iter = zcFormField.getForm().getFormFields();
		while (Iter.hasNext()) {
			ZCFormField formField = Iter.next();
			if (formField.getReferingWorkflowIDs().contains(workflowId)) {
				operandFields.add(formField.getFormComponentId());
			}
		}
		// The formula field itself can appear in the scan, so it is removed here; the
		// new-population variant does not remove it.
		operandFields.remove(formCompId);
		return operandFields;
	}
	
	/**
	 * New-population lookup: fields on the form whose referring file workflow ids include the
	 * formula field's file workflow id. The formula field itself is not excluded here.
	 */
	private Set<Long> getOperandFieldsFromFormulaFieldNew(Long formCompId) throws Exception {
		ZCFormField zcFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompId);
		Long fileId = zcFormField.getFormulaFileWorkflowId();
		if(fileId == null) {
			LOGGER.log(Level.SEVERE,"FieldId is null for the formula field {0}. It seems formula field was created in old population but trying to execute the same in new population without migration",new Object[]{formCompId});
		}
		Set<Long> operandFields = new HashSet<Long>();
		Iterator<ZCFormField> Iter = zcFormField.getForm().getFormFields();
		while (Iter.hasNext()) {
			ZCFormField formField = Iter.next();
			if (formField.getReferingFileWorkflowIDs().contains(fileId)) {
				operandFields.add(formField.getFormComponentId());
			}
		}
		return operandFields;
	}

	/**
	 * Old-population reverse lookup: a formula field is returned when its script field entity's
	 * workflow id is among the workflows that refer to the operand field.
	 */
	private Set<Long> getFormulaFieldsFromOperandFieldOld(Long formCompId) throws Exception{
		ZCFormField zcFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompId);

		Set<Long> formulaFieldIds = new HashSet<Long>();		
		Set<Long> workflowIds = zcFormField.getReferingWorkflowIDs();

		// An operand that no workflow refers to returns an empty set without scanning the form's
		// formula fields.
		if (!workflowIds.isEmpty()) {
			ZCForm zcForm = zcFormField.getForm();
			Iterator<ZCFormField> formulaFields = zcForm.getFormulaFields();
			while(formulaFields.hasNext()) {
				ZCFormField formulaField = formulaFields.next();
				Long scriptFieldId = formulaField.getFormComponentId();
				if ( formulaField.getFormScripFieldEntity() != null && workflowIds.contains(formulaField.getFormScripFieldEntity().getWorkflowId())) {
					formulaFieldIds.add(scriptFieldId);
				}
			}			
		}
		
		return formulaFieldIds;
	}
	
	/**
	 * New-population reverse lookup, matching the formula's Form_Script_Workflow file id against
	 * the operand's referring file workflow ids. Formula fields without that entity are skipped.
	 */
	private Set<Long> getFormulaFieldsFromOperandFieldNew(Long formCompId) throws Exception{
		ZCFormField zcFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompId);

		Set<Long> formulaFieldComponents = new HashSet<Long>();		
		Set<Long> fieldIds = zcFormField.getReferingFileWorkflowIDs();

		if (!fieldIds.isEmpty()) {
			ZCForm zcForm = zcFormField.getForm();
			Iterator<ZCFormField> formulaFields = zcForm.getFormulaFields();
			while(formulaFields.hasNext()) {
				ZCFormField formField = formulaFields.next();
				Long scriptFieldId = formField.getFormComponentId();
				Form_Script_Workflow formScriptWorkflow = formField.getFormScriptWorkflowEntity();
				if (formScriptWorkflow != null && fieldIds.contains(formScriptWorkflow.getFileId())) {
					formulaFieldComponents.add(scriptFieldId);
				}
			}			
		}	
		return formulaFieldComponents;
	}
	
	/**
	 * Puts the operand values into a one-entity set and runs every formula in
	 * formulaFieldVsValueMap's key set against it. Each result is read back from the entity by the
	 * formula field's column name. A composite operand found while the entity is built needs a
	 * full runtime app and Deluge data source instead of the plain entity set.
	 */
	private void calculateFormulaNew(Long formId, Map<Long, Object> formulaFieldVsValueMap, Map<String, Object> operandFieldVsValueMap) throws Exception {
		SystemProperties sysProps = AdapterUtil.getSystemProperties(CPAImplUtil.MMB.getForm(formId).getApplication().getApplicationLinkName(), false);
		Set<Long> compositeFields = new HashSet<Long>();
		// compositeFields is an output parameter that getEntitySet fills, so it must be created
		// before this call and read only after it.
		EntitySet entitySet = getEntitySet(formId, operandFieldVsValueMap, compositeFields);
		List<Long> formulaFields = new LinkedList<>(formulaFieldVsValueMap.keySet());
		if(compositeFields.isEmpty()) {
			try
			{
				CalculateFormula calFormula = new CalculateFormula(formulaFields, sysProps, entitySet);
				calFormula.executeAllFormula();
			}
			catch(Exception e) {
				LOGGER.log(Level.SEVERE, "Exception in calculateFormula of FormulaProcessor - New Population without Composite Fields",e);
			}
		}
		else {
			ExecutionReferencer referencer = null;
			try
			{
				List<Long> groupFieldFormIds = new ArrayList<>();
				referencer = getExecutionReferencer(formId, sysProps, entitySet, operandFieldVsValueMap, compositeFields, groupFieldFormIds);
				CreatorDelugeDataSource creatorDelugeDataSource = new CreatorDelugeDataSource(referencer.getRunTimeApp(), referencer.getDelugeDataSource());
				CalculateFormula calFormula = new CalculateFormula(formulaFields, sysProps, creatorDelugeDataSource);
				calFormula.executeAllFormula();
			}
			catch(Exception e) {
				LOGGER.log(Level.SEVERE, "Exception in calculateFormula of FormulaProcessor - New Population with Composite Fields",e);
			}
			finally {
				// The referencer is built inside the try, so it is still null here if building it
				// failed before it was assigned.
				ExecutionUtil.closeDependencies(referencer);
			}
		}
		// If the entity set has no entity, the result map keeps the values the caller passed in.
		if(entitySet.hasEntity()) {
			Entity entity = entitySet.getCurrentEntity();
			for(Long formulaField : formulaFields) {
				ZCFormField zcFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(formulaField);
				String columnName = zcFormField.getColumnName();
				Object value = entity.getValue(columnName);
				formulaFieldVsValueMap.put(formulaField, value);
			}
		}
		else {
			LOGGER.log(Level.SEVERE,"Entity Set does not have any entities in calculateFormula of FormulaProcessor - New Population");
		}
	}
	
	/**
	 * Builds a single entity for the form's table from the operand values, keyed by label name.
	 * Null values are left out, and each composite field written is recorded in compositeFields.
	 */
	private EntitySet getEntitySet(Long formId, Map<String, Object> operandFieldVsValueMap, Set<Long> compositeFields) throws Exception {
		ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(formId);
		EntitySet entitySet = new EntitySet();
		Entity entity = new Entity(zcForm.getTableName(),zcForm.getPKColumnName());
		for(Map.Entry<String,Object> operandFieldVsValue : operandFieldVsValueMap.entrySet()) {
			String operandField = operandFieldVsValue.getKey();
			Object value = operandFieldVsValue.getValue();
			if(value != null) {
				ZCFormField formField = zcForm.getFormField(operandField);
				// A related field is written under its mapping table name and then skipped with
				// continue, so it is never recorded as composite even if it is one.
				if(formField.isRelatedField()) {
					entity.addColumn(Util.convertToColumnValObj(zcForm.getTableName(),formField.getMappingTableName(),value));
					continue;
				}
				else {
					entity.addColumn(Util.convertToColumnValObj(zcForm.getTableName(),formField.getColumnName(),value));
				}
				if(formField.isCompositeField()) {
					compositeFields.add(formField.getFormComponentId());
				}
			}
		}
		// The entity is added with the flag set to true; calculateFormulaNew later reads the
		// results through getCurrentEntity.
		entitySet.addEntity(entity, Boolean.TRUE.booleanValue());
		return entitySet;
	}
	
	/**
	 * Builds a runtime app that holds the base form and one group form for each account-level
	 * table used by the composite operands. It then wires the Deluge implementation, query
	 * interface and data source into an ExecutionReferencer. The caller must release the
	 * referencer with ExecutionUtil.closeDependencies.
	 */
	private ExecutionReferencer getExecutionReferencer(Long formId, SystemProperties sysProps, EntitySet baseEntitySet, 
			Map<String, Object> operandFieldVsValueMap, Set<Long> compositeFields, List<Long> groupFieldFormIds) throws Exception 
	{
		ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(formId);
		RunTimeApp runTimeApp = BasicExecutionUtil.getRunTimeApp(sysProps.getAdminZuID() + "", zcForm.getApplicationId());
		RunTimeForm baseRunTimeForm =  BasicExecutionUtil.getRunTimeForm(zcForm, baseEntitySet);
		runTimeApp.addForm(baseRunTimeForm);
		for(Long compositeField:compositeFields) {
		    ZCFormField parentField = (ZCFormField) CPAImplUtil.MMB.getFormField(compositeField);
			// The group table comes from the account and depends only on the composite field's
			// component type, so two composite fields of the same type map to one table.
			String groupTableName = CPAImplUtil.MMB.getAccount().getAccountLevelTableName(parentField.getComponentType().getIntValue());
			String groupTablePKColumn = groupTableName + "_PK";
			// The group form id is whatever follows the table name's first four characters, parsed
			// as a long. A name whose characters from index 4 on are not digits throws
			// NumberFormatException.
			Long groupFormId = Long.parseLong(groupTableName.substring(4));
			if(!groupFieldFormIds.contains(groupFormId)) {
				groupFieldFormIds.add(groupFormId);
			}
			Entity entity = new Entity(groupTableName,groupTablePKColumn);
			Iterator<Form_Component_Group> formComponentGroupIter = parentField.getFormComponentGroupEntities();
			// The parent field's own value becomes the group row's primary key; each child column
			// then takes the value stored under that child's label, or null when the label is
			// missing.
			entity.addColumn(Util.convertToColumnValObj(groupTableName,groupTablePKColumn,operandFieldVsValueMap.get(parentField.getLabelName())));
			while(formComponentGroupIter.hasNext()) {
				Form_Component_Group formComponentGroup = formComponentGroupIter.next();
				Long childFormComp = formComponentGroup.getGroupedFormComponentId();
				ZCFormField childField = (ZCFormField) CPAImplUtil.MMB.getFormField(childFormComp);
				entity.addColumn(Util.convertToColumnValObj(groupTableName,childField.getColumnName(),operandFieldVsValueMap.get(childField.getLabelName())));
			}
			// When a composite field of the same type has already registered this group form, its
			// entity is appended to that form's entity set rather than added as a second form.
			if(((LiveAppData)runTimeApp).containsForm(groupFormId)) {
				runTimeApp.getForm(groupFormId).getEntitySet().addEntity(entity);
			}
			else {
				EntitySet groupEntitySet = new EntitySet();
				groupEntitySet.addEntity(entity);
				RunTimeForm groupRunTimeForm =  BasicExecutionUtil.getRunTimeForm(groupFormId, groupTableName, groupEntitySet);
				runTimeApp.addForm(groupRunTimeForm);
			}
		}
		ApplicationBean appBean = BeanCreationUtil.getAppBean(AppCreatorUtil.getZohoSpaceId()+"", zcForm.getApplication());
		DelugeImpl external = DelugeImpl.getInstance(sysProps);
		MickyImpl qryInterface =new MickyImpl();
		DataSource datasource = new DataSourceImpl(((DelugeAppBean) appBean),external);
		// The data source is set on the Deluge implementation before the referencer is created, so
		// the referencer receives an implementation that already has its data source.
		external.setDataSource(datasource);
		ExecutionReferencer referencer = ExecutionReferencer.getInstance((SymbolTable) appBean, runTimeApp, baseRunTimeForm, external, null, qryInterface, datasource, new ConnectionInterfaceImpl(null));
		return referencer;
	}
	
	/**
	 * Runs each formula field's workflow once, with the operand values plus user, admin and
	 * request details as template variables. The result comes back from the workflow message under
	 * the field's label name. Values are normalized and written into the entry in place, which
	 * changes no keys and so is allowed while iterating entrySet.
	 */
	private void calculateFormulaOld(Long formId, Map<Long, Object> formulaFieldVsValueMap, Map<String, Object> operandFieldVsValueMap) throws Exception {
		Map<String, Object> workflowTemplateVars = operandFieldVsValueMap;
		// workflowTemplateVars is the caller's map itself, so after this call
		// operandFieldVsValueMap also holds the user and system entries, which replace any operand
		// values stored under the same keys.
		workflowTemplateVars.putAll(getInitialWorkflowTempHash());
		for(Map.Entry<Long, Object> formulaField : formulaFieldVsValueMap.entrySet()) {
			// A new client object is created for each formula so that the component id set below
			// applies only to that formula's run.
			ClientInterfaceImpl clientObject = AdapterUtil.getClientObject(formId);
			clientObject.setActionScriptType(1000);
			clientObject.setFormComponentId(formulaField.getKey());
			ZCFormField zcFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(formulaField.getKey());
			Long workflowId = zcFormField.getFormulaWorkflowId();
			String labelName = zcFormField.getLabelName();
			Object value = null;
			try {
			ExecuteWorkFlow exec = new ExecuteWorkFlow();
			exec.start("appcreatorgen", workflowId, workflowTemplateVars, clientObject, true, false, new ConnectionInterfaceImpl(clientObject.getAppId()));
			WorkFlowMessage wfMessage = exec.getMessage();
			value = wfMessage.getTemplateData(CommonUtil.getWorkflowNameWithoutNSpace(workflowId), labelName);
			}
			catch(Exception e) {
				LOGGER.log(Level.SEVERE, "Exception in calculateFormula of FormulaProcessor - Old Population",e);
			}
			if(value != null) {
				if (value instanceof BigDecimal) {
					// BigDecimal results become Double by way of their string form; for example
					// 12.50 gives 12.5.
					Double valDouble = Double.valueOf(((BigDecimal) value).toString());
					value = valDouble;
				} else if (value instanceof Timestamp) {
					// Timestamp results are passed through the client's time-zone conversion with
					// the flag set to true before they are stored.
					Timestamp time = (Timestamp) clientObject.getConvertedTimeZone((Timestamp) value, true);
					value = time;
				}
			}
			// A workflow failure leaves value null, so that formula field ends with null in the
			// map.
			formulaField.setValue(value);
		}
	}
	
	/**
	 * The admin display name is always put, even when null; the admin mail, login user name, login
	 * mail and IP address are added only when non-null.
	 */
	private HashMap<String, Object> getInitialWorkflowTempHash() throws DataAccessException
	{
		HashMap<String, Object> workflowTemplateVars = new HashMap<String, Object>();
		String adminUserDisp = UserContextUtil.getSuperAdminUserName();
		String adminMailId = UserContextUtil.getSuperAdminEmail();
		String loginUserDisp = UserContextUtil.getLoginUserName();
		String loginMailId = UserContextUtil.getLoginUserEmail();
		String ipAddress = UserContextUtil.getRequestIPAddress();
		workflowTemplateVars.put(OperatorConstants.MICKEY_ADMIN, adminUserDisp);
		if (adminMailId != null) {
			workflowTemplateVars.put(OperatorConstants.MICKEY_ADMINMAILID, adminMailId);
		}
		if (loginUserDisp != null) {
			workflowTemplateVars.put(OperatorConstants.MICKEY_USER, loginUserDisp);
		}
		if (loginMailId != null) {
			workflowTemplateVars.put(OperatorConstants.MICKEY_USERMAILID, loginMailId);
		}

		if (ipAddress != null) {
			workflowTemplateVars.put("System.ipaddress", ipAddress);
		}
		return workflowTemplateVars;
	}
	
	 /**
	  * Cache key for Zia results that compares the ordered operand values by content. Two separate
	  * arrays such as [5, "x"] and [5, "x"] are equal and hash alike, so they find the same cache
	  * entry.
	  */
	 private static class ZiaInputValues {

        private final Object[] inputValues;

        public ZiaInputValues(Object[] inputValues) {
        	this.inputValues = inputValues;
        }

        public Object[] getInputValues() {
            return inputValues;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            ZiaInputValues that = (ZiaInputValues) o;
            // deepEquals also compares nested arrays by content, so an operand value that is
            // itself an array still matches an equal copy.
            return Arrays.deepEquals(inputValues, that.inputValues);
        }

        @Override
        public int hashCode() {
            // deepHashCode matches deepEquals, keeping content-equal keys in the same HashMap
            // bucket.
            return Arrays.deepHashCode(inputValues);
        }

	}
}
