/*
 * Computes formula field values for one record and writes them back into it. calculateAndSetValue
 * takes each formula field with its operand fields, collects the operands' altered values from the
 * record, and passes both maps to the write adapter with the record store id. It then stores and
 * sanitizes each result on the record, while getOperandFields looks up a formula's operands
 * through the same adapter.
 */
package com.zoho.creator.cpaimpl.tmodel.calculatedfields;

import com.adventnet.appcreator.util.BusinessUtil;
import com.zoho.creator.cpa.moderator.DataSanitizer;
import com.zoho.creator.cpaimpl.tmodel.impl.FormRecord;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordImpl;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

public class FormulaCalcQueueProcessor extends CalcFieldQueueProcessor {   
     
    private static final Logger LOGGER = Logger.getLogger(FormulaCalcQueueProcessor.class.getName());
    
    protected Logger getLogger() {
        return LOGGER;
    }

    protected Collection<Long> getOperandFields(Long fieldId) throws Exception {
        return writeAdapter.getOperandFieldsForFormulaField(fieldId);
    }

    protected void calculateAndSetValue(RecordImpl record, Map<Long, Collection<Long>> calcFieldVsOperands) throws Exception {
        // Each formula field is entered with a null value and read back after the adapter call, so
        // results arrive only through entries the adapter replaces; an untouched field ends up set
        // to null.
        Map<Long, Object> formulaFieldsMap = new HashMap<>();
        if(BusinessUtil.isNewPopulation()) {
        	Map<Long, Object> operandFieldsMapNew = new HashMap<>();
            for (Long formulaFieldId : calcFieldVsOperands.keySet()) {
                formulaFieldsMap.put(formulaFieldId, null);
                for (Long operandField : calcFieldVsOperands.get(formulaFieldId)) {
                	// computeIfAbsent reads an operand shared by several formulas from the record
                	// only once; a null value is not stored, so it is read again for the next
                	// formula using it.
                	operandFieldsMapNew.computeIfAbsent(operandField, k -> record.getAlteredBasicValue(operandField));
                }
            }
    		writeAdapter.calculateFormulaNew(record.getRecordStore().getId(), formulaFieldsMap, operandFieldsMapNew);
        } else {
            Map<String, Object> operandFieldsMapOld = new HashMap<>();
            for (Long formulaFieldId : calcFieldVsOperands.keySet()) {
                formulaFieldsMap.put(formulaFieldId, null);
                for (Long operandField : calcFieldVsOperands.get(formulaFieldId)) {
                    // This path keys operands by the field's label name instead of its id; if two
                    // operand fields share a label, the value of the first one met is kept.
                    operandFieldsMapOld.computeIfAbsent(CPAImplUtil.MMB.getFormField(operandField).getFormComponentEntity().getLabelName(), k -> record.getAlteredBasicValue(operandField));
                }
            }
            writeAdapter.calculateFormulaOld(record.getRecordStore().getId(), formulaFieldsMap, operandFieldsMapOld);
        }
        DataSanitizer dataSanitizer = record.getRecordSet().getWriteModerator().getDataSanitizer();
        for(Long formulaFieldId: calcFieldVsOperands.keySet()) {
            Object val = formulaFieldsMap.get(formulaFieldId);
            // The raw result is stored first because sanitize is given the record and field id
            // rather than the value; the sanitized value then replaces it through the cast, which
            // requires the record to be a FormRecord.
            record.setBasicValue(formulaFieldId, val);
            Object sanitizedVal = dataSanitizer.sanitize(record, formulaFieldId);
              ((FormRecord)record).setValueBasicField(formulaFieldId, sanitizedVal);
        }
        
    }
}
