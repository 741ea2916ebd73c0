/*
 * Recomputes derived field values on a record before it is written. Formula fields are evaluated
 * together in one WriteAdapter call from operand values gathered by field label. Zia fields are
 * evaluated one by one, only when one of their operands is among the record's mutated fields. Each
 * Zia result is passed through a data sanitizer before being set on the record.
 */
package com.zoho.creator.cpaimpl.tmodel.process;

import com.zoho.creator.cpaimpl.tmodel.adapter.WriteAdapter;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordImpl;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CalcFieldProcessor {

    private final WriteAdapter writeAdapter = WriteAdapter.getInstance();

    /**
     * Formula ids are put into the map with null values, and each result is read back from the
     * same map after getFormulaCalculatedValue returns.
     */
    public void calculateFormula(List<Long> formulaFields, RecordImpl record) throws Exception {
        if (!formulaFields.isEmpty()) {
            Map<Long, Object> formulaFieldsMap = new HashMap<>();
            Map<String, Object> operandFieldsMap = new HashMap<>();
            for (Long formulaFieldId : formulaFields) {
                formulaFieldsMap.put(formulaFieldId, null);
                Set<Long> operandFields = writeAdapter.getOperandFieldsForFormulaField(formulaFieldId);
                for (Long operandField : operandFields) {
                    ZCFormField zcFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(operandField);
                    // Operands shared by several formulas are fetched once per label. An operand
                    // whose altered value is null gets no entry, because computeIfAbsent stores
                    // nothing for a null result.
                    operandFieldsMap.computeIfAbsent(zcFormField.getLabelName(), k -> record.getAlteredBasicValue(operandField));
                }
            }
            writeAdapter.getFormulaCalculatedValue(record.getRecordStore().getId(), formulaFieldsMap, operandFieldsMap);
            for (Long formulaFieldId : formulaFields) {
                record.setBasicValue(formulaFieldId, formulaFieldsMap.get(formulaFieldId));
            }
        }
    }

    public void calculateZiaFields(List<Long> ziaFields, RecordImpl record) throws Exception {
        Set<Long> mutatedFieldIds = record.mutatedTableFields();
        for (Long ziaFieldId : ziaFields) {
            List<Long> operandFields = writeAdapter.getOperandFieldsForZiaField(ziaFieldId);
            // A Zia field is recomputed only if at least one operand is among the mutated fields;
            // otherwise it keeps its current value.
            if (!Collections.disjoint(operandFields, mutatedFieldIds)) {
                Map<String, Object> inputs = new HashMap<>();
                ZCFormField ziaField = (ZCFormField) CPAImplUtil.MMB.getFormField(ziaFieldId);
                for (Long dependentField : operandFields) {
                    ZCFormField operandField = (ZCFormField) CPAImplUtil.MMB.getFormField(dependentField);
                    String operandFieldName = operandField.getLabelName();
                    Object input = record.get(operandFieldName);
                    inputs.put(operandFieldName, input);
                }
                Object output = writeAdapter.getZiaCalculatedValue(ziaField, inputs);
                // Uses the write moderator's sanitizer when it is a DataSanitizer, including when
                // it is null, and otherwise falls back to a new SimpleDataSanitizer.
                output = (record.getRecordSet().getWriteModerator().getDataSanitizer() instanceof com.zoho.creator.cpa.moderator.DataSanitizer ds ? ds : new com.zoho.creator.cpaimpl.sanitizer.SimpleDataSanitizer()).sanitize(ziaFieldId, output);
                record.set(ziaField.getLabelName(), output);
            }
        }
    }
}
