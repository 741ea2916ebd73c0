/*
 * Consumes field calculation messages, each holding calculated field ids and record link ids. Each
 * message is processed by loading those records with their operand fields, letting a subclass
 * compute and set each calculated value, and persisting all changed records in one call.
 * Subclasses choose the logger, how a calculated field's operands are found, and how values are
 * computed from them. A failure in any step is logged and rethrown wrapped, and the start and end
 * are always logged.
 */
package com.zoho.creator.cpaimpl.tmodel.calculatedfields;

import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.commons.queue.consumer.Processor;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.protobuf.FieldCalculationInputProto.FieldCalculationInput;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.adapter.WriteAdapter;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordImpl;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.impl.ZCDBFormFieldImpl;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class CalcFieldQueueProcessor implements Processor<Long, FieldCalculationInput> {
  
  protected final WriteAdapter writeAdapter = WriteAdapter.getInstance();
  @Override
  public String getDataSpaceName(Long key, FieldCalculationInput value) throws Exception {
    return key.toString();
  }
  
  protected abstract Logger getLogger();
  
  @Override
  public void process(Long key, FieldCalculationInput value) throws Exception {
    try {
      getLogger().log(Level.INFO, "[ZC-Queue-Consumer]Field Calculation Execution Started");
      List<Long> fieldIds = value.getFieldIdsList();
      List<Long> recordIds = value.getRecordLinkIdsList();
      
      if (fieldIds.isEmpty()) {
        throw new DataValidationException("fieldIds is empty");
      }
      
      // Only the first field is looked up to find the form, so the query's record store is that
      // field's form for every field in the message.
      ZCDBFormFieldImpl formField = CPAImplUtil.MMB.getFormField(fieldIds.get(0));
      FormRecordStore recordStore = new FormRecordStore(formField.getFormComponentEntity().getFormId());
      // Built once and handed to calculateAndSetValue for every record, so operand lookups happen
      // once per message rather than once per record.
      Map<Long, Collection<Long>> calcFieldVsOperands = new HashMap<>();
      for (Long fieldId : fieldIds) {
        calcFieldVsOperands.put(fieldId, getOperandFields(fieldId));
      }
      RecordQuery recordQuery = new RecordQuery(recordStore);

      // Each calculated field's operands are added by label as a separate field set; only operands
      // are selected, not the calculated fields themselves.
      for (Collection<Long> operandFields : calcFieldVsOperands.values()) {
        recordQuery.addSelectField(new FormFieldSet(operandFields.stream().map(LuckyLambdas.rethrow(fieldId -> getFormFieldLabel(fieldId))).toArray(String[]::new)));
      }
      recordQuery.setCriteria(new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), recordIds.toArray(), BasicFieldOperator.IN));
      
      recordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
      RecordSet recordSet = QueryManager.getInstance().getRecordSet(recordQuery);

      // Records arrive as Optionals; empty ones are skipped, and each present record is updated in
      // the record set so the single persist below writes them all.
      recordSet.getRecords().forEachRemaining(LuckyLambdas.rethrow(optRecord -> {
        optRecord.ifPresent(LuckyLambdas.rethrow(record -> {
          calculateAndSetValue((RecordImpl) record, calcFieldVsOperands);
          recordSet.updateRecord(record);
        }));
      }));
      
      QueryManager.getInstance().persistRecordSet(recordSet);
    } 
    catch (Exception e) {
      // Validation errors, including an empty field list, land here too and are rethrown as a
      // generic Exception with the original as its cause.
      getLogger().log(Level.SEVERE, "[ZC-Queue-Consumer]Field Calculation error ::", e);
      throw new Exception("[ZC-Queue-Consumer]Field Calculation failed", e);
    } 
    finally {
      getLogger().log(Level.INFO, "[ZC-Queue-Consumer]Field Calculation Execution Ended");
    }
  }
  
  private String getFormFieldLabel(long fieldId) throws MissingMetaObjectException, DataAccessException {
      return CPAImplUtil.MMB.getFormField(fieldId).getFormComponentEntity().getLabelName();
  }

  protected abstract Collection<Long> getOperandFields(Long calcFieldId) throws Exception;

  protected abstract void calculateAndSetValue(RecordImpl record, Map<Long, Collection<Long>> calcFieldVsOperands) throws Exception;

}
