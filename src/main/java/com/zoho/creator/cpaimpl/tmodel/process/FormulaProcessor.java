/*
 * Computes formula-field values for a record, and finds which fields a formula reads and which
 * formulas read a given field. Each public method checks BusinessUtil.isNewPopulation() on every
 * call and hands off to one of two private implementations. The Old path runs each formula's
 * workflow on its own through ExecuteWorkFlow, passing operand values keyed by label, and reads
 * the result back from the workflow message. The New path builds one entity from the operand
 * values, adding group-table rows for composite fields, runs CalculateFormula over all formulas at
 * once, and copies results back by column name. Both paths write results onto the RecordImpl
 * through setBasicValue.
 */
package com.zoho.creator.cpaimpl.tmodel.process;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.DelugeImpl;
import com.adventnet.appcreator.wel.execute.ExecuteWorkFlow;
import com.adventnet.appcreator.wel.util.CommonUtil;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.zoho.creator.cpaimpl.tmodel.adapter.WorkFlowExecutor;
import com.zoho.creator.cpaimpl.tmodel.impl.FormRecord;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordImpl;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.deluge.execute.BasicExecutionUtil;
import com.zoho.creator.deluge.execute.CalculateFormula;
import com.zoho.creator.deluge.live.LiveAppData;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Group;
import com.zoho.creator.entitymodel.appcreator.Form_Script_Workflow;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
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
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FormulaProcessor 
{
    /**
     * Used only to log failures; no exception from a formula run reaches the caller.
     */
    private static final Logger LOGGER = Logger.getLogger(FormulaProcessor.class.getName());
    /**
     * The class has no instance fields, so the one shared instance carries no state between calls.
     */
    private static final FormulaProcessor INSTANCE = new FormulaProcessor();
    private FormulaProcessor() {}
    public static FormulaProcessor getInstance() { return INSTANCE; }
    
    /**
     * <p> This method is used to calculate the value for formula fields </p>
     * @param formulaFields Formula field ids
     * @param recImpl Record on which the calculated formula values are set
     * @throws Exception
     */
    public void calculateFormula(List<Long> formulaFields, RecordImpl recImpl) throws Exception
    {
        // The flag is read on every call, so a change between calls switches implementations for
        // the next record.
        if (BusinessUtil.isNewPopulation()) {
            calculateFormulaNew(formulaFields, recImpl);
        } else {
            calculateFormulaOld(formulaFields, recImpl);
        }
    }
    /**
     * <p> This method returns the Formula fields for the specified operand field </p>
     * 
     * @param formCompId Operand field formCompId.
     * @return Set of the Formula field ids for the specified operand field.
     * @throws Exception
     */
    public Set<Long> getFormulaFieldsFromOperandField(Long formCompId) throws Exception
    {
        if (BusinessUtil.isNewPopulation()) {
            return getFormulaFieldsFromOperandFieldNew(formCompId);
        } else {
            return getFormulaFieldsFromOperandFieldOld(formCompId);
        }
    }
    /**
     * <p> This method returns the Operand fields for the specified formula field </p>
     * 
     * @param formCompId Formula field formCompId.
     * @return Set of the Operand field ids for the specified formula field.
     * @throws Exception
     */
    public Set<Long> getOperandFieldsFromFormulaField(Long formCompId) throws Exception
    {
        if (BusinessUtil.isNewPopulation()) {
            return getOperandFieldsFromFormulaFieldNew(formCompId);
        } else {
            return getOperandFieldsFromFormulaFieldOld(formCompId);
        }
    }
    /////////////////////////////////////// OLD POPULATION - START ////////////////////////////////////////
    private void calculateFormulaOld(List<Long> formulaFields, RecordImpl recImpl) throws Exception
    {
        // Fetched once for the whole batch. It is merged after the operand values, so if a key
        // matches an operand label, the initial value replaces the operand value.
        HashMap<String, Object> intialWorkflowTempHash = WorkFlowExecutor.getInstance().getInitialWorkflowTempHash();
        for (Long formulaField : formulaFields) {
            // A fresh map is built for each formula and holds only that formula's own operands.
            HashMap<String, Object> workflowTemplateVars = getWorkflowTempHashVars(formulaField, recImpl);
            
            workflowTemplateVars.putAll(intialWorkflowTempHash);
            // The client object is fetched for each formula and given that formula's component id
            // before the workflow starts.
            ClientInterfaceImpl clientObject = WorkFlowExecutor.getInstance().getClientObjectForFormulaCalculation(recImpl.getFormId());
            clientObject.setFormComponentId(formulaField);
            ZCFormField zcFormField = CPAImplUtil.MMB.getFormField(formulaField);
            Long workflowId = zcFormField.getFormulaWorkflowId();
            String labelName = zcFormField.getLabelName();
         
            Object value = null;
            
            // If one formula fails, the exception is logged and value stays null. The field is
            // then cleared and the loop goes on to the next formula.
            try {
                ExecuteWorkFlow exec = new ExecuteWorkFlow();
                exec.start("appcreatorgen", workflowId, workflowTemplateVars, clientObject, true, false);
                
                WorkFlowMessage wfMessage = exec.getMessage();
                // The result is looked up under the workflow's name without its namespace, keyed
                // by the formula field's label.
                value = wfMessage.getTemplateData(CommonUtil.getWorkflowNameWithoutNSpace(workflowId),labelName);
                
            } catch(Exception e) {
                LOGGER.log(Level.SEVERE,"Exception in calculateFormula of FormulaProcessor - Old Population", e);
            }
            if (value != null) {
                if(value instanceof BigDecimal) {
                    // BigDecimal becomes Double through its string form. For example, 12.50 is
                    // stored as 12.5, and any digits a double cannot hold are lost.
                    Double valDouble = Double.valueOf(((BigDecimal)(BigDecimal)value).toString());
                    value = valDouble;
                }
                else if(value instanceof Timestamp) {
                    // Timestamps are passed through the client object's time-zone conversion, with
                    // the flag set to true, before they are stored.
                    Timestamp time = (Timestamp)clientObject.getConvertedTimeZone((Timestamp)value, true);
                    value = time;
                }
            }    
            // Runs even when value is null, so an empty or failed result clears the field.
            recImpl.setBasicValue(formulaField, value);
        }
    }
    
    /**
     * Builds a map from label to value for one formula's operands. Null operand values are
     * skipped, so the workflow gets no variable at all for them.
     */
    private HashMap<String,Object> getWorkflowTempHashVars(Long formulaField, RecordImpl recImpl) throws Exception {
        HashMap<String, Object> workflowTemplateVars = new HashMap<String, Object>();
        
        Set<Long> operandFields = new HashSet<Long>();
        operandFields.addAll(getOperandFieldsFromFormulaFieldOld(formulaField));
        
        for (Long operandField : operandFields) {
            // The cast means this path expects the record to be a FormRecord.
            Object value = ((FormRecord)recImpl).getValueOfFormulaOperandFieldOld(operandField);
            if (value != null) {
                ZCFormField formField = CPAImplUtil.MMB.getFormField(operandField);
                workflowTemplateVars.put(formField.getLabelName(), value);
            }
        }
        return workflowTemplateVars;
    }
    
    /**
     * Finds the workflows that reference the given field, then collects every formula field on the
     * same form whose script-field workflow is one of them. An empty set of workflow ids returns
     * an empty set without scanning the form.
     */
    private Set<Long> getFormulaFieldsFromOperandFieldOld(Long formCompId) throws Exception {
        ZCFormField zcFormField = CPAImplUtil.MMB.getFormField(formCompId);
        
        Set<Long> formulaFieldIds = new HashSet<Long>();
        
        Set<Long> workflowIds = zcFormField.getReferingWorkflowIDs();
        
        if(!workflowIds.isEmpty()) {
            ZCForm zcForm = zcFormField.getForm();
            
            Iterator<ZCFormField> formulaFields = zcForm.getFormulaFields();
            while (formulaFields.hasNext()) {
                ZCFormField formulaField = formulaFields.next();
                Long scriptFieldId = formulaField.getFormComponentId();
                // Formula fields that have no script-field entity are skipped instead of failing.
                if (formulaField.getFormScripFieldEntity() != null && workflowIds.contains(formulaField.getFormScripFieldEntity().getWorkflowId())) {
                    formulaFieldIds.add(scriptFieldId);
                }
            }
        }
        return formulaFieldIds;
    }
    
    private Set<Long> getOperandFieldsFromFormulaFieldOld(Long formCompId) throws Exception {
        ZCFormField zcFormField = CPAImplUtil.MMB.getFormField(formCompId);
        
        Long workflowId = zcFormField.getFormulaWorkflowId();
        
        // A missing workflow id is only logged. The scan below still runs and then matches fields
        // whose referring-id sets contain null.
        if(workflowId == null) {
            LOGGER.log(Level.SEVERE, "WorkflowId is null for the formula field {0}. It seems formula field was created in new population but trying to execute the same in old population without migration", new Object[]{formCompId});
        }
        
        Set<Long> operandFields = new HashSet<Long>();
        Iterator<ZCFormField> iter = zcFormField.getForm().getFormFields();
        while(iter.hasNext()) {
            ZCFormField formField = iter.next();
            if (formField.getReferingWorkflowIDs().contains(workflowId)) {
                operandFields.add(formField.getFormComponentId());
            }
        }
        // Removes the formula from its own operand set, so a formula that its own workflow
        // references is never treated as its own operand. The New lookup does no such removal.
        operandFields.remove(formCompId);
        return operandFields;
    }
    /////////////////////////////////////// OLD POPULATION - END //////////////////////////////////////////
    /////////////////////////////////////// NEW POPULATION - START ////////////////////////////////////////
    private void calculateFormulaNew(List<Long> formulaFields, RecordImpl recImpl) throws Exception
    {
        // System properties are looked up by the link name of the application that owns the
        // record's form.
        SystemProperties sysProps = WorkFlowExecutor.getInstance().getSystemProperties(CPAImplUtil.MMB.getForm(recImpl.getFormId()).getApplication().getApplicationLinkName());
        
        Set<Long> compositeFields = new  HashSet<Long>();
        // getEntitySet fills compositeFields as a side effect, and that set then decides which
        // execution branch runs.
        EntitySet entitySet = getEntitySet(formulaFields, recImpl, compositeFields);
        
        // Null means none of the formulas has an operand. Every formula field is then cleared, and
        // the engine never runs.
        if(entitySet == null) {
            for (Long formulaField : formulaFields) {
                recImpl.setBasicValue(formulaField, null);
            }
            return;
        }
        
        /* Execute the formulas */
        if(compositeFields.isEmpty()) {
            try {
                CalculateFormula calFormula = new CalculateFormula(formulaFields, sysProps, entitySet);
                calFormula.executeAllFormula();
            } catch(Exception e) {
                LOGGER.log(Level.SEVERE, "Exception in calculateFormula of FormulaProcessor - New Population without Composite Fields", e);
            }
        } else {
            try {
                List<Long> groupFieldFormIds = new ArrayList<Long>();
                ExecutionReferencer referencer = getExecutionReferencer(sysProps, entitySet, recImpl, compositeFields, groupFieldFormIds);
                // The casts require the referencer's runtime app to be a LiveAppData and its data
                // source to be a CreatorDelugeFileSource.
                CalculateFormula calFormula = new CalculateFormula(formulaFields, sysProps, com.zoho.creator.deluge.live.CreatorDelugeDataSource.getInstance((com.zoho.creator.deluge.live.LiveAppData) referencer.getRunTimeApp(), (com.zoho.creator.deluge.live.CreatorDelugeFileSource) referencer.getDelugeDataSource()));
                calFormula.executeAllFormula();
            } catch(Exception e) {
                LOGGER.log(Level.SEVERE, "Exception in calculateFormula of FormulaProcessor - New Population with Composite Fields", e);
            }
        }
        
        // Results are read from the same current entity that was given to the engine, either
        // directly or through the base runtime form, and matched by each formula field's column
        // name.
        if(entitySet.hasEntity()) {
            Entity entity = entitySet.getCurrentEntity();
            for (Long formulaField : formulaFields) {
                ZCFormField zcFormField = CPAImplUtil.MMB.getFormField(formulaField);
               
                String columnName = zcFormField.getColumnName();
                Object value = entity.getValue(columnName);
                
                recImpl.setBasicValue(formulaField, value);
            }
        } else {
            // When there is no entity, no formula field is written, so the record keeps its
            // earlier values.
            LOGGER.log(Level.SEVERE, "Entity Set does not have any entities in calculateFormula of FormulaProcessor - New Population");
        }
    }
    
    /**
     * Returns null when the combined operands of all formulas are empty. Otherwise it returns one
     * entity for the form's table, with one column per non-null operand value. Related fields are
     * keyed by their mapping table name and all other fields by their column name.
     */
    private EntitySet getEntitySet(List<Long> formulaFields, RecordImpl recImpl, Set<Long> compositeFields) throws Exception 
    {
        ZCForm zcForm = CPAImplUtil.MMB.getForm(recImpl.getFormId());
        
        Set<Long> operandFields = new HashSet<Long>();
        for (Long formulaField : formulaFields) {
            // Operands shared by several formulas are merged into one set, so each one becomes a
            // single column.
            operandFields.addAll(getOperandFieldsFromFormulaFieldNew(formulaField));
        }
        
        if (operandFields.isEmpty()) {
            return null;
        }
        EntitySet entitySet = new EntitySet();
        Entity entity = new Entity(zcForm.getTableName(), zcForm.getPKColumnName());
        for (Long operandField : operandFields) { 
            // Null operand values add no column. Composite fields with a null value are therefore
            // not recorded for the group-row step either.
            Object value = ((FormRecord) recImpl).getValueOfFormulaOperandFieldNew(operandField);
            if (value != null) {
                ZCFormField formField = CPAImplUtil.MMB.getFormField(operandField);
                if(formField.isRelatedField()) {
                    entity.addColumn(Util.convertToColumnValObj(zcForm.getTableName(), formField.getMappingTableName(), value));
                }
                else {
                    entity.addColumn(Util.convertToColumnValObj(zcForm.getTableName(),formField.getColumnName(),value));
                    // Composite fields get a column on the base entity and are also recorded, so
                    // their group rows can be added later.
                    if(formField.isCompositeField()) {
                        compositeFields.add(operandField);
                    }
                }
            }
        }
        entitySet.addEntity(entity, Boolean.TRUE);
        
        return entitySet;
    }
    
    /**
     * Builds a runtime app holding the base form, plus one group-table entity for each composite
     * operand. Composite fields of the same component type share one group form. groupFieldFormIds
     * collects the distinct group form ids along the way.
     */
    private ExecutionReferencer getExecutionReferencer(SystemProperties sysProps, EntitySet baseEntitySet, RecordImpl recImpl, Set<Long> compositeFields, List<Long> groupFieldFormIds) throws Exception {
        ZCForm zcForm = CPAImplUtil.MMB.getForm(recImpl.getFormId());
        RunTimeApp runTimeApp = BasicExecutionUtil.getRunTimeApp(sysProps.getAdminZUID()+"", zcForm.getApplicationId());
        
        RunTimeForm baseRunTimeForm = BasicExecutionUtil.getRunTimeForm(zcForm, baseEntitySet);
        runTimeApp.addForm(baseRunTimeForm);
        
        for (Long compositeField : compositeFields) {
            ZCFormField parentField = CPAImplUtil.MMB.getFormField(compositeField);
       
            // The group table is chosen at account level by the field's component type, and its
            // key column is that name followed by "_PK". For example, a table named T gives T_PK.
            String groupTableName = CPAImplUtil.MMB.getAccount().getAccountLevelTableName(parentField.getComponentType().getIntValue());
            String groupTablePKColumn = groupTableName + "_PK";
            
            // The group form id follows the four-character table name prefix
            Long groupFormId = Long.parseLong(groupTableName.substring(4));
            
            // Each group form id is recorded only once, even when several composite fields map to
            // it.
            if (!groupFieldFormIds.contains(groupFormId)) {
                groupFieldFormIds.add(groupFormId);
            }
            
            Entity entity = new Entity(groupTableName, groupTablePKColumn);
            Iterator<Form_Component_Group> formComponentGroupIter = parentField.getFormComponentGroupEntities();
            
            // The first column is the group key, set from the composite field's basic value. One
            // column follows for each grouped child field, set from the child's altered value.
            entity.addColumn(Util.convertToColumnValObj(groupTableName, groupTablePKColumn, recImpl.getBasicValue(compositeField)));
            
            while (formComponentGroupIter.hasNext()) {
                Form_Component_Group formComponentGroup = formComponentGroupIter.next();
                Long childFormComp = formComponentGroup.getGroupedFormComponentId();
                ZCFormField childField = CPAImplUtil.MMB.getFormField(childFormComp);
                entity.addColumn(Util.convertToColumnValObj(groupTableName, childField.getColumnName(), recImpl.getAlteredBasicValue(childFormComp)));
            }
            
            // If an earlier composite field already added this group form, the new row is appended
            // to that form's entity set, so the app never holds a second form with the same id.
            if(((LiveAppData)runTimeApp).containsForm(groupFormId)) {
                runTimeApp.getForm(groupFormId).getEntitySet().addEntity(entity);
            }
            else {
                EntitySet groupEntitySet = new EntitySet();
                groupEntitySet.addEntity(entity);
                
                RunTimeForm groupRunTimeForm = BasicExecutionUtil.getRunTimeForm(groupFormId, groupTableName, groupEntitySet);
                runTimeApp.addForm(groupRunTimeForm);
            }
        }
        
        // The application bean is passed to the referencer as its symbol table, and the base
        // runtime form as the form being executed.
        ApplicationBean appBean = BeanCreationUtil.getAppBean(AppCreatorUtil.getZohoSpaceId()+"", zcForm.getApplication());
        DelugeImpl external = DelugeImpl.getInstance(sysProps);
        MickyImpl qryInterface = new MickyImpl();
        
        ExecutionReferencer referencer = ExecutionReferencer.getInstance((SymbolTable) appBean, runTimeApp, baseRunTimeForm, external, null, qryInterface);
        
        return referencer;
    }
    
    /**
     * Works like the Old lookup but matches by file ids. A formula is included when its
     * script-workflow entity's file id is among the ids of the files that reference the operand.
     */
    private Set<Long> getFormulaFieldsFromOperandFieldNew(Long formCompId) throws Exception
    {
        ZCFormField zcFormField = CPAImplUtil.MMB.getFormField(formCompId);
        
        Set<Long> formulaFieldComponents = new HashSet<Long>();
        Set<Long> fieldIds = zcFormField.getReferingFileWorkflowIDs();
        
        if(!fieldIds.isEmpty()) {
            ZCForm zcForm = zcFormField.getForm();
            Iterator<ZCFormField> formulaFields = zcForm.getFormulaFields();
            while (formulaFields.hasNext()) {
                ZCFormField formField = formulaFields.next();
                Long scriptFieldId = formField.getFormComponentId();
                Form_Script_Workflow formScriptWorkflow = formField.getFormScriptWorkflowEntity();
                // Formula fields that have no script-workflow entity are skipped.
                if (formScriptWorkflow != null && fieldIds.contains(formScriptWorkflow.getFileId())) {
                    formulaFieldComponents.add(scriptFieldId);
                }
            }
        }
        
        return formulaFieldComponents;
    }
    
    /**
     * Collects every field on the formula's form whose referring file ids include the formula's
     * file id. The formula itself is not removed, so it is included whenever its own file
     * references it.
     */
    private Set<Long> getOperandFieldsFromFormulaFieldNew(Long formCompId) throws Exception
    {
        ZCFormField zcFormField = CPAImplUtil.MMB.getFormField(formCompId);
        Long fileId = zcFormField.getFormulaFileWorkflowId();
        
        // A missing file id is only logged. The scan still runs and then matches fields whose sets
        // contain null.
        if(fileId == null) {
            LOGGER.log(Level.SEVERE, "FieldId is null for the formula field {0}. It seems formula field was created in old population but trying to execute the same in new population without migration", new Object[]{formCompId});
        }
        
        Set<Long> operandFields = new HashSet<Long>();
        Iterator<ZCFormField> iter = zcFormField.getForm().getFormFields();
        while(iter.hasNext()) {
            ZCFormField formField = iter.next();
            if(formField.getReferingFileWorkflowIDs().contains(fileId)) {
                operandFields.add(formField.getFormComponentId());
            }
        }
        
        return operandFields;
    }
    /////////////////////////////////////// NEW POPULATION - END //////////////////////////////////////////
}
