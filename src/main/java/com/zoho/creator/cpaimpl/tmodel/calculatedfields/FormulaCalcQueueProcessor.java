/*
 * Computes formula fields for one record from its current operand values. It builds a map of
 * formula ids to null and a map of operand values, and hands both to the write adapter. It then
 * copies each formula id's entry back onto the record.
 */
package com.zoho.creator.cpaimpl.tmodel.calculatedfields;

import com.adventnet.appcreator.util.BusinessUtil;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordImpl;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

public class FormulaCalcQueueProcessor extends CalcFieldQueueProcessor {
  private static final Logger LOGGER = Logger.getLogger(FormulaCalcQueueProcessor.class.getName());
  @Override
  protected Logger getLogger() {
    return LOGGER;
  }
  @Override
  protected Collection<Long> getOperandFields(Long calcFieldId) throws Exception {
    return writeAdapter.getOperandFieldsForFormulaField(calcFieldId);
  }
  
  @Override
  protected void calculateAndSetValue(RecordImpl record, Map<Long, Collection<Long>> calcFieldVsOperands)
      throws Exception {
    Map<Long, Object> formulaFieldsMap = new HashMap<>();
    // The flag chooses between operand maps keyed by field id and maps keyed by field label; both
    // paths fill formulaFieldsMap the same way.
    if (BusinessUtil.isNewPopulation()) {      
      Map<Long, Object> operandFieldsMapNew = new HashMap<>();
      for (Long formulaFieldId : calcFieldVsOperands.keySet()) {
        formulaFieldsMap.put(formulaFieldId, null);
        for (Long operandField : calcFieldVsOperands.get(formulaFieldId)) {
          // computeIfAbsent reads an operand shared by several formulas only once; a null value is
          // not stored, so that operand is read again and stays missing from the map.
          operandFieldsMapNew.computeIfAbsent(operandField, k -> record.getAlteredBasicValue(operandField));
        }
      }
      writeAdapter.calculateFormulaNew(record.getRecordStore().getId(), formulaFieldsMap, operandFieldsMapNew);
    }
    else {
      Map<String, Object> operandFieldsMapOld = new HashMap<>();
      for (Long formulaFieldId : calcFieldVsOperands.keySet()) {
        formulaFieldsMap.put(formulaFieldId, null);
        for (Long operandField : calcFieldVsOperands.get(formulaFieldId)) {
          operandFieldsMapOld.computeIfAbsent(CPAImplUtil.MMB.getFormField(operandField).getFormComponentEntity().getLabelName(), k -> record.getAlteredBasicValue(operandField));
        }
      }
      writeAdapter.calculateFormulaOld(record.getRecordStore().getId(), formulaFieldsMap, operandFieldsMapOld);
    }
    // Values are read back from formulaFieldsMap after the adapter call, so a formula left unset
    // there is written as null.
    for (Long formulaFieldId : calcFieldVsOperands.keySet()) {
      record.setValueBasicField(formulaFieldId, formulaFieldsMap.get(formulaFieldId));
    }
  }
}
