/*
 * Bridges record writes to the scheduling, Zia, formula and barcode services, giving field values
 * computed outside the record model. Record-scheduling calls turn per-form maps of written records
 * into schedule syncs, reschedules or schedule deletions. Zia values are memoized per field or OCR
 * model, keyed by the ordered operand values, and only successful calls are cached. Formula values
 * are computed either by the Deluge formula engine on a one-record entity set (new population) or
 * by running each field's formula workflow (old population), chosen by
 * BusinessUtil.isNewPopulation(). Barcode values come from parsed expression handlers cached per
 * field and can then be rendered to PNG files.
 */
package com.zoho.creator.cpaimpl.tmodel.adapter;

import com.adventnet.appcreator.scheduler.populate.PopulateFormEvent;
import com.adventnet.appcreator.scheduler.utils.CommonScheduleUtil;
import com.adventnet.appcreator.scheduler.utils.ScheduleIntegrationUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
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
import com.adventnet.workengine.message.ClientInterface;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.cache.MetaCacheHolder;
import com.zoho.creator.cpaimpl.metautil.ZCFormFieldUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.CPATestUtil;
import com.zoho.creator.cpaimpl.util.UserContextUtil;
import com.zoho.creator.deluge.execute.CalculateFormula;
import com.zoho.creator.deluge.execute.DelugeExecutionRestriction;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.execute.ReferencerBuilderFacade;
import com.zoho.creator.deluge.live.CreatorDelugeDataSource;
import com.zoho.creator.deluge.live.CreatorDelugeFileSource;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.deluge.live.LiveAppData;
import com.zoho.creator.deluge.live.LiveFormData;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.util.ReferenceUtil;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Form_Events;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Group;
import com.zoho.creator.entitymodel.appcreator.Form_Script_Workflow;
import com.zoho.creator.filestorage.BarcodeStorage;
import com.zoho.creator.filestorage.impl.BarcodeStorageImpl;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.form.recordmodel.FormEntity;
import com.zoho.creator.form.recordmodel.FormEntityUtil;
import com.zoho.creator.form.recordmodel.SystemValues;
import com.zoho.creator.formfield.framework.expressionhandler.ExpressionFieldHandler;
import com.zoho.creator.integration.geocode.GeoCodeScheduler;
import com.zoho.creator.live.report.barcode.Barcode;
import com.zoho.creator.live.report.barcode.BarcodeGenerator;
import com.zoho.creator.live.util.ZiaModelService;
import com.zoho.creator.live.util.ZiaService;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.formfield.FormFieldMetaImpl;
import com.zoho.creator.metaobject.instance.ZCBarcodeField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.scheduler.workflow.ScheduleJobProcessor;
import com.zoho.creator.scheduler.workflow.ScheduleWorkflowUtil;
import com.zoho.deluge.datasource.DataSource;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.util.Util;

import java.awt.image.BufferedImage;
import java.io.OutputStream;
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

import javax.imageio.ImageIO;
import com.adventnet.appcreator.util.BusinessUtil;

public class WriteAdapterImpl implements WriteAdapter {

    private static final Logger LOGGER = Logger.getLogger(WriteAdapterImpl.class.getName());
    /**
     * Field metadata source used for every lookup by component id in the formula, barcode and
     * composite-field code; it is supplied by the constructor and never replaced.
     */
    private final MetaCacheHolder metaCacheHolder;

    // Cache zia field input vs output like : (124+346) = 470 (where 124 & 346 are operand values for zia field whose output value is 470) i.e.,
    // <FieldId, <InputValuesHash, Output>>
    // this cache is populated and used by WriteAdapter
    private final Map<Long, Map<ZiaInputValues, Object>> ziaFieldValuesCache = new HashMap<>();

    // Cache zia dependency field input vs output for given OCR Model like : (124+346) = ["FirstName"-> "XXX", "SecName" -> "ZZZZ"] (where 124 & 346 are operand values for zia field whose output value is FirstName = XXX and SecName = ZZZZ) i.e.,
    // <ModelId, <InputValuesHash, Output>>
    // this cache is populated and used by WriteAdapter
    private final Map<Long, Map<ZiaInputValues, Map<String, Object>>> ziaOCRModelValuesCache = new HashMap<>();

    // cache expression field handler for barcode fields.
    private final Map<Long, ExpressionFieldHandler> barcodeFieldVsExpressionHandler = new HashMap<>();

    /**
     * One ZiaService per Zia field component id, built on first use by getZiaCalculatedValue and
     * reused for every later call on the same adapter.
     */
    private final Map<Long, ZiaService> ziaFieldIdVsZiaServiceInstances = new HashMap<>();

    /**
     * One ZiaModelService per OCR model id, built on first use by getZiaCustomOCRCalculatedValue;
     * like the other maps here it has no eviction and lives as long as this adapter.
     */
    private final Map<Long, ZiaModelService> modelIdVsZiaModelServiceInstances = new HashMap<>();

    public WriteAdapterImpl(MetaCacheHolder metaCacheHolder) {
        this.metaCacheHolder = metaCacheHolder;
    }

    @Override
    public void scheduleGeoCoding(Map<Long, Set<Long>> formsVsRecordIDs) {
        GeoCodeScheduler.schedule(formsVsRecordIDs);
    }

    /**
     * Each map goes from form id to a map whose non-null values become the modified record list
     * handed to schedule processors, while its keys are used by the form-schedule calls. Insert,
     * update and delete each pass their own code to syncSchedules. An empty outer map skips its
     * branch entirely.
     */
    @Override
    public void doRecordScheduling(Map<Long, Map<Long, Long>> insertMap, Map<Long, Map<Long, Long>> updateMap, Map<Long, Map<Long, Long>> deleteMap) throws Exception {
        if(!insertMap.isEmpty()) {
            for (Long formId : insertMap.keySet()) {
                // Null values are dropped, so for a form whose inner map is {11 -> 501, 12 ->
                // null} only [501] is synced; if every value is null the insert schedules are not
                // synced, though the form-schedule step below still runs.
                List<Long> modifiedRecordIds = insertMap.get(formId).values().stream().filter(Objects::nonNull).collect(Collectors.toList());
                if(!modifiedRecordIds.isEmpty()) {
                    List<Long> scheduleWorkflows = ScheduleWorkflowUtil.getEnabledSchedules(formId);
                    for (Long workflowId : scheduleWorkflows) {
                        ScheduleJobProcessor scheduleJobProcessor = new ScheduleJobProcessor(workflowId);
                        scheduleJobProcessor.setModifiedRecords(modifiedRecordIds);
                        scheduleJobProcessor.syncSchedules(6);
                    }
                }
                // Inserts feed form-event schedule sync only outside the platform context and only
                // when the form has form schedules; that call receives the inner map's keys, not
                // the filtered values.
                if(!AuthUtil.isPlatform() && hasC4Schedules(formId)) {
                    ScheduleIntegrationUtil.createFEScheduleSync(formId, new ArrayList<>(insertMap.get(formId).keySet()));
                }
            }
        }

        if(!updateMap.isEmpty()) {
            Map<Long, Set<Long>> scheduleMap = new HashMap<>();
            for (Long formId : updateMap.keySet()) {
                // Same null filtering as for inserts; an update with no non-null values skips
                // workflow sync for that form.
                List<Long> modifiedRecordIds = updateMap.get(formId).values().stream().filter(Objects::nonNull).collect(Collectors.toList());
                if(!modifiedRecordIds.isEmpty()) {
                    for (Long workflowId : ScheduleWorkflowUtil.getEnabledSchedules(formId)) {
                        ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(workflowId);
                        // Unlike the insert branch, update sync is limited to record-event
                        // workflows, so each workflow is loaded from metadata before a processor
                        // is built.
                        if(workflow.isRecordEvent()) {
                            ScheduleJobProcessor scheduleJobProcessor = new ScheduleJobProcessor(workflow);
                            scheduleJobProcessor.setModifiedRecords(modifiedRecordIds);
                            scheduleJobProcessor.syncSchedules(7);
                        }
                    }
                }

                if (hasC4Schedules(formId)) {
                    // The inner map's keys for this form are added to scheduleMap, which is
                    // declared outside the loop, and the map is then handed to
                    // DOUpdationHandler.reschedule.
                    Set<Long> pks = scheduleMap.computeIfAbsent(formId, k -> new HashSet<>());
                    pks.addAll(updateMap.get(formId).keySet());
                    DOUpdationHandler.reschedule(scheduleMap);
                }
            }
        }

        if(!deleteMap.isEmpty()) {
            for (Long formId : deleteMap.keySet()) {
                // The delete branch has no emptiness check, so every enabled schedule of the form
                // is synced even when the filtered list is empty.
                List<Long> modifiedRecordIds = deleteMap.get(formId).values().stream().filter(Objects::nonNull).collect(Collectors.toList());
                for (Long scheduleId : ScheduleWorkflowUtil.getEnabledSchedules(formId)) {
                    ScheduleJobProcessor scheduleJobProcessor = new ScheduleJobProcessor(scheduleId);
                    scheduleJobProcessor.setModifiedRecords(modifiedRecordIds);
                    scheduleJobProcessor.syncSchedules(8);
                }

                if(hasC4Schedules(formId)) {
                    // Affected schedules are removed only when form event details come back
                    // non-null and hold the ZC_Data_Event table; otherwise nothing is deleted for
                    // this form.
                    DataObject dataObject = CommonScheduleUtil.getFormEventDetailsForFormID(formId, 3);
                    if(dataObject!=null && dataObject.containsTable("ZC_Data_Event")) {
                        PopulateFormEvent.deleteAffectedSchedules(dataObject, formId, modifiedRecordIds);
                    }
                }
            }
        }
    }

    /**
     * Collects form component ids that, when changed, affect record schedules of the form.
     * Record-event workflows add the components of their criteria file, their date component and
     * any end-date and lapse-time fields. When the form has form schedules, two cached queries add
     * the date and lapse-time components from ZC_Scheduler_CDate and every component referenced in
     * workflow files. The result is a set, so a component found by several paths appears once; an
     * empty set means no schedule depends on the form.
     */
    @Override
    public Set<Long> getRecordScheduleImpactedFormCompIds(Long formId) throws Exception {
        Set<Long> scheduleFormCompIds = new HashSet<>();
        for (Long workflowId : ScheduleWorkflowUtil.getEnabledSchedules(formId)) {
            ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(workflowId);
            if(workflow.isRecordEvent()) {
                App_Workflow_Form_Events formEventEntity = workflow.getFormEventEntity();
                // A workflow without criteria contributes only its date, end-date and lapse-time
                // components.
                if (formEventEntity.getCriteriaId() != null) {
                    List<Long> criCompIds = ReferenceUtil.getCompsBasedOnFileId(formEventEntity.getCriteriaId());
                    scheduleFormCompIds.addAll(criCompIds);
                }
                scheduleFormCompIds.add(formEventEntity.getFormComponentId());
                if (formEventEntity.getEndDateComponentId() != null)
                    scheduleFormCompIds.add(formEventEntity.getEndDateComponentId());
                if (formEventEntity.getLapseTimeField() != null)
                    scheduleFormCompIds.add(formEventEntity.getLapseTimeField());
            }
        }
        if(hasC4Schedules(formId)) {
            // Scheduler date rows are joined to Form_Component on DATE = FORM_COMPONENT_ID, so
            // only rows whose date component belongs to this form (the criterion below) are read.
            SelectQuery formEventCompQuery = new SelectQueryImpl(new Table("ZC_Scheduler_CDate"));
            formEventCompQuery.addSelectColumn(new Column("ZC_Scheduler_CDate", "COMPONENT_ID"));
            formEventCompQuery.addSelectColumn(new Column("ZC_Scheduler_CDate", "DATE"));
            formEventCompQuery.addSelectColumn(new Column("ZC_Scheduler_CDate", "LAPSE_TIME_FIELD"));
            formEventCompQuery.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
            formEventCompQuery.addSelectColumn(new Column("Form_Component", "FORM_ID"));
            Join formEventCompJoin = new Join("ZC_Scheduler_CDate", "Form_Component", new String[]{"DATE"}, new String[]{"FORM_COMPONENT_ID"}, 2);
            formEventCompQuery.addJoin(formEventCompJoin);
            Criteria formEventCompCri = ZCCriteria.get(new Column("Form_Component", "FORM_ID"), formId, 0);
            formEventCompQuery.setCriteria(formEventCompCri);
            // Read through the cached persistence layer, so repeated calls for the same form may
            // avoid the database.
            DataObject dataObject = AppCreatorUtil.getCachedPer().get(formEventCompQuery);
            Iterator<Row> cDateItr = dataObject.getRows("ZC_Scheduler_CDate");
            while (cDateItr.hasNext()) {
                Row cDateRow = cDateItr.next();
                Long dateCompId = (Long) cDateRow.get("DATE");
                Long lapseTimeField = (Long) cDateRow.get("LAPSE_TIME_FIELD");
                // A lapse-time field is added together with its date component, even when that
                // date component was collected already. Null date ids are skipped.
                if (dateCompId != null) {
                    scheduleFormCompIds.add(dateCompId);
                    if (lapseTimeField != null && !scheduleFormCompIds.contains(lapseTimeField))
                        scheduleFormCompIds.add(lapseTimeField);
                }
            }

            // The same form criterion is reused here: file-to-component rows are joined on
            // MODULE_COMPONENT_ID and kept only when that component belongs to the form.
            SelectQuery scriptOrCriteriaCompQuery = new SelectQueryImpl(new Table("WF_In_File_ModuleComp"));
            scriptOrCriteriaCompQuery.addSelectColumn(new Column("WF_In_File_ModuleComp", "FILE_ID"));
            scriptOrCriteriaCompQuery.addSelectColumn(new Column("WF_In_File_ModuleComp", "MODULE_COMPONENT_ID"));
            scriptOrCriteriaCompQuery.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
            scriptOrCriteriaCompQuery.addSelectColumn(new Column("Form_Component", "FORM_ID"));
            Join scriptOrCriteriaCompJoin = new Join("WF_In_File_ModuleComp", "Form_Component", new String[]{"MODULE_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 2);
            scriptOrCriteriaCompQuery.addJoin(scriptOrCriteriaCompJoin);
            scriptOrCriteriaCompQuery.setCriteria(formEventCompCri);
            DataObject componentsInScriptDO = AppCreatorUtil.getCachedPer().get(scriptOrCriteriaCompQuery);
            Iterator<Row> fileCompRows = componentsInScriptDO.getRows("WF_In_File_ModuleComp");
            while (fileCompRows.hasNext()) {
                Row fileCompRow = fileCompRows.next();
                Long compID = (Long) fileCompRow.get("MODULE_COMPONENT_ID");
                if (!scheduleFormCompIds.contains(compID))
                    scheduleFormCompIds.add(compID);
            }
        }
        return scheduleFormCompIds;
    }

    /**
     * Reads the form through CPAImplUtil.MMB and reports whether it has form schedules; this gates
     * each form-schedule step above.
     */
    private boolean hasC4Schedules(Long formId) throws Exception {
        ZCForm form = (ZCForm) CPAImplUtil.MMB.getForm(formId);
        return form.hasFormSchedules();
    }

    /**
     * Returns the Zia output for the given operand values, memoized per field and input tuple. A
     * missing, null or empty output becomes "" for ordinary Zia fields and null for prediction and
     * sentiment-analysis fields. Service errors are logged, not thrown, and give that default
     * without caching it, so the next call with the same inputs calls the service again.
     */
    @Override
    public Object getZiaCalculatedValue(ZCFormField ziaField, Map<String, Object> inputValues) throws Exception {
        boolean isPredictionField = ziaField.isPredictionField();
        boolean isSentimentAnalysisField = CPAEnums.FieldComputationType.ZIA_SENTIMENT_ANALYSIS.equals(CPAEnums.FieldComputationType.fromZiaFieldType(ZCFormFieldUtil.getZiaFieldType(ziaField)));
        // Null input returns the type's default at once, without touching the cache or the
        // service.
        if(Objects.isNull(inputValues)) {
            return (!isPredictionField && !isSentimentAnalysisField) ? "" : null;
        }
        Long fieldId = ziaField.getFormComponentId();
        ZCFormFieldWrapper fieldMeta = ZCFormFieldWrapper.getInstance(ziaField);
        List<ZCFormField> operandFields = fieldMeta.getZiaDependentFields();
        // Operands are ordered by component id so the cache key does not depend on list order: for
        // operand ids 30 and 12 the key array holds the value of field 12 first, then field 30.
        // The list returned by getZiaDependentFields is sorted in place.
        operandFields.sort(Comparator.comparing(FormFieldMetaImpl::getFormComponentId));
        Object[] orderedInputValues = new Object[operandFields.size()];
        int index = 0;
        for (ZCFormField operandField : operandFields) {
            // Values are looked up by label name; an operand missing from the map contributes null
            // to the key array.
            orderedInputValues[index++] = inputValues.get(operandField.getLabelName());
        }

        ZiaInputValues ziaInputValues = new ZiaInputValues(orderedInputValues);
        // A cache hit returns the stored output directly, which may be the stored default "" or
        // null.
        if (ziaFieldValuesCache.containsKey(fieldId)) {
            Map<ZiaInputValues, Object> ziaFieldValueMap = ziaFieldValuesCache.get(fieldId);
            if (ziaFieldValueMap.containsKey(ziaInputValues)) {
                return ziaFieldValueMap.get(ziaInputValues);
            }
        }

        Object outputValue = null;
        boolean isZiaCalSuccess = false;
        try {
            // memoized computation for given fieldId there should be only one instance of ZIA
            outputValue = ziaFieldIdVsZiaServiceInstances.computeIfAbsent(ziaField.getFormComponentId(), k -> ZiaService.getInstance(ziaField)).getOutput(inputValues);
            /*
             * for Junit test cases - increase the zia API call count
             */
            if(CPATestUtil.IS_UNIT_TEST_EXECUTION.get() && (DataModelConstants.ZC_SETUPNAME.equals("dev") || (DataModelConstants.ZC_SETUPNAME.equals("local") && UserContextUtil.getLoginUserEmail().equals(CPAConstants.CPA_UNIT_TEST_ACCOUNT_ADMIN_MAIL_ID)))) {
                // Counts real service calls only during unit-test execution on matching setups, so
                // tests can check that cached inputs did not reach the service.
                CPATestUtil.NO_OF_ZIA_API_CALL.set(CPATestUtil.NO_OF_ZIA_API_CALL.get() + 1);
            }
            // Set only after getOutput returns, so any exception leaves this false and keeps the
            // result out of the cache.
            isZiaCalSuccess = true;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE,"Exception in WriteAdapterImpl Zia field calculation - Zia Service API Error",e);
        }
        // An empty-string output is treated like null, so a prediction field that got "" from the
        // service stores and returns null.
        if(Objects.isNull(outputValue) || outputValue.equals("")) {
            outputValue = (!isPredictionField && !isSentimentAnalysisField) ? "" : null;
        }
        if(isZiaCalSuccess) {
            // The per-field map is created lazily; a later call with an equal input array,
            // compared element by element, will hit this entry.
            Map<ZiaInputValues, Object> ziaFieldValueMap = ziaFieldValuesCache.computeIfAbsent(fieldId, k -> new HashMap<>());
            ziaFieldValueMap.put(ziaInputValues, outputValue);
        }
        return outputValue;
    }


    /**
     * OCR counterpart of getZiaCalculatedValue, memoized per model id. Values are taken from the
     * field-keyed map in component-id order to build the cache key, while the service gets the
     * original map. Failures are logged and return an empty map, which is not cached.
     */
    @Override
    public Map<String, Object> getZiaCustomOCRCalculatedValue(Long modelId, Map<ZCFormField, Object> inputValues) {
        // Copies the key set into a new list so sorting by component id does not touch the
        // caller's map.
        List<ZCFormField> operandFields = new ArrayList<>(inputValues.keySet());
        operandFields.sort(Comparator.comparing(FormFieldMetaImpl::getFormComponentId));
        Object[] orderedInputValues = new Object[operandFields.size()];
        int index = 0;
        for (ZCFormField operandField : operandFields) {
            orderedInputValues[index++] = inputValues.get(operandField);
        }

        ZiaInputValues ziaInputValues = new ZiaInputValues(orderedInputValues);
        if (ziaOCRModelValuesCache.containsKey(modelId)) {
            Map<ZiaInputValues, Map<String, Object>> ziaOCRFieldValueMap = ziaOCRModelValuesCache.get(modelId);
            if (ziaOCRFieldValueMap.containsKey(ziaInputValues)) {
                return ziaOCRFieldValueMap.get(ziaInputValues);
            }
        }

        // Map.of() is the empty result returned when the service call fails.
        Map<String, Object> outputValues = Map.of();
        boolean isZiaCalSuccess = false;
        try {
            // memoized computation for given modelId there should be only one instance of ZIA
            outputValues = modelIdVsZiaModelServiceInstances.computeIfAbsent(modelId, k -> ZiaModelService
                    .getInstance(modelId, 4)).getOutput(inputValues);
            isZiaCalSuccess = true;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE,"Exception in WriteAdapterImpl Zia Custom OCR field calculation - Zia Service API Error",e);
        }

        if(isZiaCalSuccess) {
            Map<ZiaInputValues, Map<String, Object>> ziaFieldValueMap = ziaOCRModelValuesCache.computeIfAbsent(modelId, k -> new HashMap<>());
            ziaFieldValueMap.put(ziaInputValues, outputValues);
        }
        return outputValues;
    }

    @Override
    public FormulaOperands getOperandsForFormulaField(Long formulaFieldId) throws Exception {
        return null;
    }

    /**
     * Computes formula fields of a form with the Deluge formula engine and writes each result back
     * into formulaFieldVsValueMap under its field id. Operands are keyed by component id; null
     * operand values are left out of the record. Engine errors are logged and swallowed, and
     * results are read back from the entity afterwards in either case. An empty formula map raises
     * DataValidationException before any work.
     */
    @Override
    public void calculateFormulaNew(Long formId, Map<Long, Object> formulaFieldVsValueMap, Map<Long, Object> operandFieldVsValueMap) throws Exception {
        if(formulaFieldVsValueMap.isEmpty()) {
            throw new DataValidationException("FormulaFields should not be empty");
        }

        // System properties use the form's application link name; 25 is the same value later given
        // to DelugeExecutionRestriction in getExecutionReferencer.
        DelugeSystemProps sysProps = AdapterUtil.getSystemProperties(CPAImplUtil.MMB.getForm(formId).getApplication().getApplicationLinkName(), false, 25);
        Set<Long> compositeFields = new HashSet<>();
        // Builds the one-record entity set and fills compositeFields as a side effect; that set
        // decides which engine path follows.
        EntitySet entitySet = getEntitySet(formId, operandFieldVsValueMap, compositeFields);
        List<Long> formulaFields = new LinkedList<>(formulaFieldVsValueMap.keySet());

        // Without composite operands the engine runs directly on the entity set; with them it
        // needs a data source whose live app data also holds the grouped child records.
        if (compositeFields.isEmpty()) {
            try {
                CalculateFormula calFormula = new CalculateFormula(formulaFields, sysProps, entitySet);
                calFormula.executeAllFormula();
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Exception in calculateFormula of FormulaProcessor - New Population without Composite Fields", e);
            }

        } else {
            // Kept outside the try so the finally block can close the referencer's dependencies
            // even when building it or calculating fails.
            ExecutionReferencer referencer = null;
            try {
                List<Long> groupFieldFormIds = new ArrayList<>();
                referencer = getExecutionReferencer(formId, sysProps, entitySet, operandFieldVsValueMap, compositeFields, groupFieldFormIds);
                CreatorDelugeDataSource creatorDelugeDataSource = CreatorDelugeDataSource.getInstance((LiveAppData) referencer.getRunTimeApp(), (CreatorDelugeFileSource) referencer.getDelugeDataSource());
                CalculateFormula calFormula = new CalculateFormula(formulaFields, sysProps, creatorDelugeDataSource);
                calFormula.executeAllFormula();
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Exception in calculateFormula of FormulaProcessor - New Population with Composite Fields", e);
            } finally {
                ExecutionUtil.closeDependencies(referencer);
            }
        }
        // Reads back each formula field's column from the current entity, so a field the engine
        // did not set gets whatever the entity holds for that column. With no entity the caller's
        // map is left unchanged and only an error is logged.
        if (entitySet.hasEntity()) {
            Entity entity = entitySet.getCurrentEntity();
            for (Long formulaField : formulaFields) {
                ZCFormField zcFormField = metaCacheHolder.getFormField(formulaField);
                String columnName = zcFormField.getColumnName();
                Object value = entity.getValue(columnName);
                formulaFieldVsValueMap.put(formulaField, value);
            }
        } else {
            LOGGER.log(Level.SEVERE, "Entity Set does not have any entities in calculateFormula of FormulaProcessor - New Population");
        }
    }

    /**
     * Old-population path: runs each formula field's own workflow and stores the template value
     * under that field's label as the result. The operand map is used as the workflow template
     * hash, so the caller's map itself receives the user, admin and IP variables. A failing
     * workflow is logged and the field's value becomes null.
     */
    @Override
    public void calculateFormulaOld(Long formId, Map<Long, Object> formulaFieldVsValueMap, Map<String, Object> operandFieldVsValueMap) throws Exception {
        if(formulaFieldVsValueMap.isEmpty()) {
            throw new DataValidationException("FormulaFields should not be empty");
        }
        // An alias, not a copy: putAll below writes into operandFieldVsValueMap, and a template
        // variable overwrites an operand with the same key.
        Map<String, Object> workflowTemplateVars = operandFieldVsValueMap;
        //merging workflow template hash
        workflowTemplateVars.putAll(getInitialWorkflowTempHash());
        for (Map.Entry<Long, Object> formulaField : formulaFieldVsValueMap.entrySet()) {
            // A fresh client object per field carries that field's component id, so each workflow
            // run is tied to the formula it computes.
            ClientInterfaceImpl clientObject = AdapterUtil.getClientObject(formId);
            clientObject.setActionScriptType(1000);
            clientObject.setFormComponentId(formulaField.getKey());
            ZCFormField zcFormField = metaCacheHolder.getFormField(formulaField.getKey());
            Long workflowId = zcFormField.getFormulaWorkflowId();
            String labelName = zcFormField.getLabelName();
            Object value = null;
            try {
                ExecuteWorkFlow exec = new ExecuteWorkFlow();
                // The result is read from the template data of the workflow, named without
                // namespace, under the formula field's label.
                exec.start("appcreatorgen", workflowId, workflowTemplateVars, clientObject, true, false, new ConnectionInterfaceImpl(clientObject.getAppId()));
                WorkFlowMessage wfMessage = exec.getMessage();
                value = wfMessage.getTemplateData(CommonUtil.getWorkflowNameWithoutNSpace(workflowId), labelName);
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Exception in calculateFormula of FormulaProcessor - Old Population", e);
            }
            // Runs after the try, so a failed field gets null rather than keeping its earlier
            // value.
            formulaField.setValue(value);
        }
    }

    /**
     * Loads the operand values into a FormEntity of the form, then evaluates each barcode field's
     * expression against it with the given system values. Expression handlers are parsed once per
     * barcode field id and reused from barcodeFieldVsExpressionHandler on later calls. Exceptions
     * are not caught here.
     */
    @Override
    public Map<Long, String> getBarcodeCalculatedValues(Long formId, Set<Long> barcodeFields, Map<Long, Object> operandFieldVsValueMap, SystemValues systemValues) throws Exception {
        FormEntity formEntity = new FormEntity((ZCForm) CPAImplUtil.MMB.getForm(formId));
        // Operands are stored under each field's FormEntity key, so an id unknown to
        // metaCacheHolder fails before any barcode is computed.
        for(Map.Entry<Long, Object> operandFieldVsValue : operandFieldVsValueMap.entrySet()) {
            ZCFormField zcOperandField = metaCacheHolder.getFormField(operandFieldVsValue.getKey());
            formEntity.setValue(FormEntityUtil.getFieldKey(zcOperandField), operandFieldVsValue.getValue());
        }

        Map<Long, String> barcodeFieldValues = new HashMap<>();
        for(Long barcodeField : barcodeFields) {
            String barcodeValue = barcodeFieldVsExpressionHandler.computeIfAbsent(barcodeField, LuckyLambdas.rethrow(k -> ExpressionFieldHandler.getParsedFieldInstance(metaCacheHolder.getFormField(barcodeField)))).getParsedFieldCalculatedValue(formEntity, systemValues);
            barcodeFieldValues.put(barcodeField, barcodeValue);
        }
        return barcodeFieldValues;
    }

    /**
     * Renders each barcode value as a PNG and stores it for the given record and field. Each field
     * has its own try, so one field's failure is logged with the form, record, field and value and
     * the rest still run. A null image skips storage for that field.
     */
    @Override
    public void generateBarcodeImages(Long formId, Long recordId, Map<Long, String> barcodeFieldVsValueMap) throws Exception {
        // The application id is read once and used to build the storage for every field.
        Long applicationId = CPAImplUtil.MMB.getForm(formId).getApplicationMetaId();
        for(Map.Entry<Long, String> barcodeFieldVsValue : barcodeFieldVsValueMap.entrySet()) {
            try {
                ZCBarcodeField zcBarcodeField = (ZCBarcodeField) metaCacheHolder.getFormField(barcodeFieldVsValue.getKey());
                // The field's barcode type selects the symbology, and the stored string is the
                // encoded value.
                Barcode barcode = new Barcode(BarcodeGenerator.BARCODETYPES.getPropertyWithType(zcBarcodeField.getFormBarcodeFieldEntity().getBarcodeType()), barcodeFieldVsValue.getValue());
                // render the barcode value as an image
                BufferedImage bufferedImage = new BarcodeGenerator(barcode).generate();
                if (bufferedImage != null) {
                    BarcodeStorage barcodeStorage = new BarcodeStorageImpl(applicationId, formId, barcodeFieldVsValue.getKey());
                    // try-with-resources closes the storage stream even when ImageIO.write fails;
                    // that failure is caught by the outer handler.
                    try(OutputStream outputStream = barcodeStorage.storeBarcode(true, recordId)) {
                        ImageIO.write(bufferedImage, "png", outputStream);
                    }
                }
            } catch (Exception exception){
                LOGGER.log(Level.SEVERE, String.format("Exception occurred while generating image for formId : [%s], recordId : [%s], barcodeFieldId : [%s], barcodeValue : [%s]", formId, recordId , barcodeFieldVsValue.getKey(), barcodeFieldVsValue.getValue()), exception);
            }
        }
    }

    private Set<Long> getFormulaFieldsFromOperandFieldOld(Long formCompId) throws Exception {
        ZCFormField zcFormField = metaCacheHolder.getFormField(formCompId);
        Set<Long> formulaFieldIds = new HashSet<>();
        Set<Long> workflowIds = zcFormField.getReferingWorkflowIDs();
        if(!workflowIds.isEmpty()) {
            ZCForm zcForm = zcFormField.getForm();
            Iterator<ZCFormField> formulaFields =  zcForm.getFormulaFields();
            while(formulaFields.hasNext()) {
                ZCFormField formulaField = formulaFields.next();
                Long scriptFieldId = formulaField.getFormComponentId();
                if (formulaField.getFormScripFieldEntity() != null && workflowIds.contains(formulaField.getFormScripFieldEntity().getWorkflowId())) {
                    formulaFieldIds.add(scriptFieldId);
                }
            }
        }
        return formulaFieldIds;
    }

    private Set<Long> getFormulaFieldsFromOperandFieldNew(Long formCompId) throws Exception {
        ZCFormField zcFormField = metaCacheHolder.getFormField(formCompId);
        Set<Long> formulaFieldComponents = new HashSet<>();
        Set<Long> fieldIds = zcFormField.getReferingFileWorkflowIDs();
        if(!fieldIds.isEmpty()) {
            ZCForm zcForm = zcFormField.getForm();
            Iterator<ZCFormField> formulaFields =  zcForm.getFormulaFields();
            while(formulaFields.hasNext()) {
                ZCFormField formField = formulaFields.next();
                Long scriptFieldId = formField.getFormComponentId();
                Form_Script_Workflow formScriptWorkflow =  formField.getFormScriptWorkflowEntity();
                if (formScriptWorkflow != null && fieldIds.contains(formScriptWorkflow.getFileId())) {
                    formulaFieldComponents.add(scriptFieldId);
                }
            }
        }
        return formulaFieldComponents;
    }

    /**
     * Builds an entity set holding one current entity for the form's table, one column per
     * non-null operand. Non-related composite fields are added to compositeFields so the caller
     * can switch to the referencer path.
     */
    private EntitySet getEntitySet(Long formId, Map<Long, Object> operandFieldVsValueMap, Set<Long> compositeFields) throws Exception {
        ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(formId);
        EntitySet entitySet = EntitySet.getInstance();
        Entity entity = new Entity(zcForm.getTableName(), zcForm.getPKColumnName());
        com.zoho.deluge.query.Table table = new com.zoho.deluge.query.Table(zcForm.getTableName());

        for(Map.Entry<Long, Object> operandFieldVsValue : operandFieldVsValueMap.entrySet()) {
            Long operandField = operandFieldVsValue.getKey();
            Object value = operandFieldVsValue.getValue();
            // Null values are skipped entirely, so they neither add a column nor mark a composite
            // field.
            if(value != null) {
                ZCFormField formField = ZCFormFieldUtil.getFormField(zcForm,operandField);
                // Related fields are stored under their mapping table name instead of a column
                // name, and are never treated as composite.
                if (formField.isRelatedField()) {
                    entity.addColumn(Util.convertToColumnValObj(table, formField.getMappingTableName(), value));
                } else {
                    entity.addColumn(Util.convertToColumnValObj(table, formField.getColumnName(), value));
                    if (formField.isCompositeField()) {
                        compositeFields.add(formField.getFormComponentId());
                    }
                }
            }
        }
        // Boolean.TRUE is passed with the entity; calculateFormulaNew later reads the formula
        // results from getCurrentEntity.
        entitySet.addEntity(entity, Boolean.TRUE);

        return entitySet;
    }

    /**
     * Builds a Deluge execution referencer whose live app data holds the base form's entity set
     * and one entity per composite field in its group table. Each group entity's primary key
     * column gets the composite field's own value, and each grouped child field gets its column
     * value from the operand map. groupFieldFormIds collects each group form id once.
     */
    private ExecutionReferencer getExecutionReferencer(Long formId, DelugeSystemProps sysProps, EntitySet baseEntitySet, Map<Long, Object> operandFieldVsValueMap, Set<Long> compositeFields, List<Long> groupFieldFormIds)throws Exception {
        ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(formId);
        LiveAppData liveAppData = LiveAppData.getInstance(sysProps.getAdminZuID()+"", zcForm.getApplicationId());
        LiveFormData liveFormData = LiveFormData.getInstance(zcForm.getFormId(), zcForm.getTableName(), baseEntitySet);
        liveAppData.addForm(liveFormData);
        for (Long compositeField : compositeFields) {
            ZCFormField parentField = metaCacheHolder.getFormField(compositeField);
            // The group table comes from the account-level table for the parent field's component
            // type, so composite fields of the same type share one table.
            String groupTableName = CPAImplUtil.MMB.getAccount().getAccountLevelTableName(parentField.getComponentType().getIntValue());
            com.zoho.deluge.query.Table table = new com.zoho.deluge.query.Table(groupTableName);
            String groupTablePKColumn = groupTableName + "_PK";
            // The group form id is parsed from the table name after its first four characters; a
            // name without digits there throws NumberFormatException, which calculateFormulaNew
            // logs.
            Long groupFormId = Long.parseLong(groupTableName.substring(4));
            if(!groupFieldFormIds.contains(groupFormId)) {
                groupFieldFormIds.add(groupFormId);
            }
            Entity entity = new Entity(groupTableName, groupTablePKColumn);
            Iterator<Form_Component_Group> formComponentGroupIter = parentField.getFormComponentGroupEntities();

            // Missing operands become null values here: a child field absent from the map still
            // gets a column.
            entity.addColumn(Util.convertToColumnValObj(table, groupTablePKColumn, operandFieldVsValueMap.get(compositeField)));

            while(formComponentGroupIter.hasNext()) {
                Form_Component_Group formComponentGroup = formComponentGroupIter.next();
                Long childFormComp = formComponentGroup.getGroupedFormComponentId();
                ZCFormField childField = metaCacheHolder.getFormField(childFormComp);
                entity.addColumn(Util.convertToColumnValObj(table, childField.getColumnName(), operandFieldVsValueMap.get(childFormComp)));
            }
            // A second composite field of the same group table joins the existing entity set
            // rather than replacing the form, so both group records stay visible to the formula.
            if(liveAppData.containsForm(groupFormId)) {
                EntitySet groupEntitySet = liveAppData.getForm(groupFormId).getEntitySet();
                groupEntitySet.addCurrentEntity(entity, false);

            } else {
                EntitySet groupEntitySet = EntitySet.getInstance();
                groupEntitySet.addCurrentEntity(entity, false);
                LiveFormData groupRunTimeForm = LiveFormData.getInstance(groupFormId, groupTableName, groupEntitySet);
                liveAppData.addForm(groupRunTimeForm);
            }
        }

        // The app bean, Deluge implementation, client interface and data source are built for the
        // form's application and passed with both live data objects to the builder; callers must
        // close the result with ExecutionUtil.closeDependencies.
        DelugeAppBean appBean = BeanCreationUtil.getAppBean(AppCreatorUtil.getZohoSpaceId()+"", zcForm.getApplication());
        DelugeImpl external = DelugeImpl.getInstance(sysProps);
        ClientInterface clientinterface = new ClientInterfaceImpl(appBean.getAppID(), null, sysProps.getAdminZuID(), sysProps);
        DataSource datasource = ExecutionUtil.getDataSource(appBean, external);
        return ReferencerBuilderFacade.build(appBean, liveAppData, liveFormData, external, clientinterface, ExecutionUtil.getQueryInterface(), datasource, new ConnectionInterfaceImpl(null), DelugeExecutionRestriction.getInstance(25));
    }

    /**
     * Builds the template variables merged into old-population formula workflows. The super admin
     * name is stored even when null, while the admin mail, login user name, login mail and request
     * IP are added only when non-null.
     */
    private HashMap<String,Object> getInitialWorkflowTempHash() throws DataAccessException {
        HashMap<String,Object> workflowTemplateVars = new HashMap<>();
        String adminUserDisp = UserContextUtil.getSuperAdminUserName();
        String adminMailId = UserContextUtil.getSuperAdminEmail();

        String loginUserDisp = UserContextUtil.getLoginUserName();
        String loginMailId = UserContextUtil.getLoginUserEmail();

        String ipAddress = UserContextUtil.getRequestIPAddress();

        workflowTemplateVars.put(OperatorConstants.MICKEY_ADMIN, adminUserDisp);
        if(adminMailId != null){
            workflowTemplateVars.put(OperatorConstants.MICKEY_ADMINMAILID, adminMailId);
        }
        if(loginUserDisp != null) {
            workflowTemplateVars.put(OperatorConstants.MICKEY_USER, loginUserDisp);
        }
        if(loginMailId != null) {
            workflowTemplateVars.put(OperatorConstants.MICKEY_USERMAILID, loginMailId);
        }
        if(ipAddress != null) {
            workflowTemplateVars.put("System.ipaddress", ipAddress);
        }
        return workflowTemplateVars;
    }

    // wraps zia input values so that equal value arrays can be used as the same cache key.
    private static class ZiaInputValues {

        /**
         * The array is used as given, so changing it after it is used as a key would change its
         * hash and lose the cache entry.
         */
        private final Object[] inputValues;

        public ZiaInputValues(Object[] inputValues) {
            this.inputValues = inputValues;
        }

        public Object[] getInputValues() {
            return inputValues;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ZiaInputValues that = (ZiaInputValues) o;
            // deepEquals compares element by element, nested arrays included, so [12, "a"] and a
            // separate [12, "a"] are the same key, while [null, "a"] and ["a", null] are not.
            return Arrays.deepEquals(inputValues, that.inputValues);
        }

        @Override
        public int hashCode() {
            // Must stay consistent with equals: deepHashCode gives equal hashes for element-wise
            // equal arrays.
            return Arrays.deepHashCode(inputValues);
        }
    }

	/**
	 * Returns the component ids of the Zia field's dependent fields in the order
	 * getZiaDependentFields gives them, not sorted by id.
	 */
	@Override
	public List<Long> getOperandFieldsForZiaField(Long ziaFieldId) throws Exception {
		ZCFormFieldWrapper fieldMeta = ZCFormFieldWrapper.getInstance(ziaFieldId);
		return fieldMeta.getZiaDependentFields().stream().map(FormFieldMetaImpl::getFormComponentId).collect(Collectors.toList());
	}

	/**
	 * Chooses the old or new operand lookup by the population mode, so the result depends on which
	 * workflow id the formula field carries.
	 */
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

	/**
	 * Entry point taking label-keyed operands: the new population first converts them to
	 * component-id keys, the old one uses them as they are. The empty check runs here so neither
	 * path starts work for an empty request.
	 */
	@Override
	public void getFormulaCalculatedValue(Long formId, Map<Long, Object> formulaFieldVsValueMap, Map<String, Object> operandFieldVsValueMap) throws Exception 
	{
		if(formulaFieldVsValueMap.isEmpty()) {
			throw new DataValidationException("FormulaFields should not be empty");
		}
		
		if(BusinessUtil.isNewPopulation()) {
			// The new population takes the operands by field id; the callers key them by label name.
			Map<Long, Object> operandFieldIdVsValueMap = new HashMap<>();
			// Only labels that match a field of this form carry over; with operands {"Price": 10,
			// "Qty": 2} and only a Price field on the form, the new map holds just Price's id
			// mapped to 10.
			Iterator<ZCFormField> formFields = ((ZCForm) CPAImplUtil.MMB.getForm(formId)).getFormFields();
			while (formFields.hasNext()) {
				ZCFormField formField = formFields.next();
				if (operandFieldVsValueMap.containsKey(formField.getLabelName())) {
					operandFieldIdVsValueMap.put(formField.getFormComponentId(), operandFieldVsValueMap.get(formField.getLabelName()));
				}
			}
			calculateFormulaNew(formId, formulaFieldVsValueMap, operandFieldIdVsValueMap);
		}
		else {
			calculateFormulaOld(formId, formulaFieldVsValueMap, operandFieldVsValueMap);
		}
	}

	/**
	 * Finds the form's fields whose referring workflow ids include this formula field's workflow,
	 * then removes the formula field itself from the result. A null workflow id is logged and the
	 * scan still runs with null.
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
		operandFields.remove(formCompId);
		return operandFields;
	}

	/**
	 * New-population operand lookup: collects fields of the same form whose referring file
	 * workflow ids contain the formula field's file id; a null file id is logged and the scan
	 * still runs with null.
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
}
