/*
 * Computes each Zia calculated field for one record. It gathers the record's operand values keyed
 * by label and asks the write adapter for the result. It then sanitizes the result and sets it on
 * the record by the field's label.
 */
package com.zoho.creator.cpaimpl.tmodel.calculatedfields;

import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.cpa.field.CompoundSubField;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordImpl;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class ZiaCalcQueueProcessor extends CalcFieldQueueProcessor {
  private static final Logger LOGGER = Logger.getLogger(ZiaCalcQueueProcessor.class.getName());
  @Override
  protected Logger getLogger() {
    return LOGGER;
  }

  @Override
  protected List<Long> getOperandFields(Long calcFieldId) throws Exception {
    return writeAdapter.getOperandFieldsForZiaField(calcFieldId);
  }

  @Override
  protected void calculateAndSetValue(RecordImpl record, Map<Long, Collection<Long>> calcFieldVsOperands)
      throws Exception { 
    calcFieldVsOperands.forEach(LuckyLambdas.rethrow((fieldIdObj, operandFieldsObj) -> {
      Long fieldId = fieldIdObj;
      Collection<Long> operandFields = (Collection) operandFieldsObj;

      // A fresh inputs map for each calculated field keeps one field's operands out of another
      // field's call.
      Map<String, Object> inputs = new HashMap<>();
      ZCFormField ziaField = ((ZCFormField) CPAImplUtil.MMB.getFormField(fieldId));
      for (Long operandFieldId : operandFields) {
        ZCFormField operandField = ((ZCFormField) CPAImplUtil.MMB.getFormField(operandFieldId));
        String operandFieldName = operandField.getFormComponentEntity().getLabelName();
        Object input;
        // A field inside a composite is read through a CompoundSubField built from its parent
        // group's label and its own label, while the inputs map still keys it by its own label
        // alone.
        if(operandField.isCompositeComponent()) {
          input = record.get(new CompoundSubField(operandField.getParentGroupField().getFormComponentEntity().getLabelName(), operandFieldName));
        }
        else {
          input = record.get(operandFieldName);
        }
        inputs.put(operandFieldName, input);
      }
      Object output = writeAdapter.getZiaCalculatedValue(ziaField, inputs);
      // The record set's write moderator sanitizer is used when it is a DataSanitizer; any other
      // value, including null, falls back to a new SimpleDataSanitizer.
      output = (record.getRecordSet().getWriteModerator().getDataSanitizer() instanceof com.zoho.creator.cpa.moderator.DataSanitizer ds ? ds : new com.zoho.creator.cpaimpl.sanitizer.SimpleDataSanitizer()).sanitize(fieldId, output);
      record.set(ziaField.getFormComponentEntity().getLabelName(), output);     
    }));
  }
}
