/*
 * Computes derived field values for a record being written: formula fields, Zia fields (with
 * custom OCR fields grouped by model) and barcode fields, and it also triggers barcode image
 * generation. Each calculate method gathers operand values from the record and converts them with
 * FieldComputationDataConverter.convertInput. It hands them to WriteAdapter, converts each result
 * with convertOutput and writes it back into the record. The formula and Zia methods time only
 * their WriteAdapter calls with one shared Stopwatch, log the field count and elapsed milliseconds
 * through UsageLogger, and then reset it.
 */
package com.zoho.creator.cpaimpl.tmodel.process;

import com.google.common.base.Stopwatch;
import com.zoho.creator.cpa.field.FormJoinRelatedField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.cache.MetaCacheHolder;
import com.zoho.creator.cpaimpl.converter.FieldComputationDataConverter;
import com.zoho.creator.cpaimpl.metautil.ZCFormFieldUtil;
import com.zoho.creator.cpaimpl.tmodel.adapter.WriteAdapter;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordImpl;
import com.zoho.creator.cpaimpl.tracking.FieldComputationUsage;
import com.zoho.creator.cpaimpl.tracking.UsageLogger;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Group;
import com.zoho.creator.form.recordmodel.SystemValues;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

public class FieldComputationProcessor {
    private static final Logger LOGGER = Logger.getLogger(FieldComputationProcessor.class.getName());
    private static final UsageLogger USAGE_LOGGER = new UsageLogger(LOGGER);

    private final MetaCacheHolder metaCacheHolder;
    private final WriteAdapter writeAdapter;
    private final FieldComputationDataConverter fieldComputationDataConverter;
    /**
     * Shared by the formula and Zia methods and reset at the end of each. Guava's start() throws
     * IllegalStateException on a running stopwatch, so those methods must not run at the same time
     * on one instance.
     */
    private final com.google.common.base.Stopwatch stopwatch = Stopwatch.createUnstarted();

    public FieldComputationProcessor(MetaCacheHolder metaCacheHolder) {
        this.metaCacheHolder = metaCacheHolder;
        this.writeAdapter = WriteAdapter.getInstance(metaCacheHolder);
        this.fieldComputationDataConverter = new FieldComputationDataConverter(metaCacheHolder);
    }

    /**
     * Gathers the operands of all requested formula fields into one map and computes every formula
     * in a single WriteAdapter call. Each result is stored with setBasicValue; an empty set does
     * nothing and logs no usage.
     */
    public void calculateAndSetFormulaFields(RecordImpl record, Set<Long> formulaFields) throws Exception {
        if (!formulaFields.isEmpty()) {
            //FormulaId , result of computation
            Map<Long, Object> formulaFieldsMap = new HashMap<>();
            //OperandId, value
            Map<Long, Object> operandFieldsMapNew = new HashMap<>();
            for (Long formulaFieldId : formulaFields) {
                // Each formula id is seeded with null. The results are read back from this same
                // map after calculateFormulaNew, and a key still null then is stored as null.
                formulaFieldsMap.put(formulaFieldId, null);
                //add all the attribute fields to operand fields map.
                Set<Long> operandFields = metaCacheHolder.getOperandFieldsForFormulaField(formulaFieldId);
                for (Long operandFieldId : operandFields) {
                    // Operands shared by several formulas are resolved once. An operand whose
                    // converted value was null counts as not yet done, so it is resolved again for
                    // the next formula that uses it.
                    if (Objects.isNull(operandFieldsMapNew.get(operandFieldId))) {
                        ZCFormField zcOperandField = metaCacheHolder.getFormField(operandFieldId);
                        Object value;
                        if (ZCFormFieldUtil.isCompositeField(zcOperandField)) {
                            // A composite operand passes its own altered basic value. It also adds
                            // each grouped sub-field's converted value under that sub-field's own
                            // id.
                            value = record.getAlteredBasicValue(operandFieldId);
                            Iterator<Form_Component_Group> subFieldItr = zcOperandField.getGroupedFormComponentEntities();
                            while (subFieldItr.hasNext()) {
                                Long subFieldFormCompId = subFieldItr.next().getGroupedFormComponentId();
                                Object subFieldValue = record.getValue(subFieldFormCompId);
                                Object convertedSubFieldValue = subFieldValue == null ? null : fieldComputationDataConverter.convertInput(CPAEnums.FieldComputationType.FORMULA, subFieldFormCompId, subFieldValue);
                                operandFieldsMapNew.put(subFieldFormCompId, convertedSubFieldValue);
                            }
                        } else if (ZCFormFieldUtil.isRelatedField(zcOperandField)) {
                            // Related operands are passed as primary keys. A single-select gives
                            // the related record's key or null; a multi-select gives a list of
                            // keys as longs, and an empty list becomes null.
                            if (ZCDBFormField.ComponentType.SINGLE_SELECT.equals(ZCFormFieldUtil.getComponentType(zcOperandField))) {
                                RecordImpl relRecordImpl = (RecordImpl) record.getSSRelatedRecord(new FormJoinRelatedField(operandFieldId));
                                value = relRecordImpl == null ? null : relRecordImpl.getPKValue();
                            } else {
                                List<Long> pks = new ArrayList<>();
                                for (Record relRecord : record.getMSRelatedRecords(new FormJoinRelatedField(operandFieldId), null)) {
                                    RecordImpl relRecordImpl = (RecordImpl) relRecord;
                                    pks.add(relRecordImpl.getPKValueAsLong());
                                }
                                value = pks.isEmpty() ? null : pks;
                            }
                        } else {
                            value = record.getValue(operandFieldId);
                        }
                        // Null values skip conversion and are stored as null under the operand id.
                        Object convertedValue = value == null ? null : fieldComputationDataConverter.convertInput(CPAEnums.FieldComputationType.FORMULA, operandFieldId, value);
                        operandFieldsMapNew.put(operandFieldId, convertedValue);
                    }
                }
            }
            // Only the WriteAdapter call is timed, not the gathering or conversion of operands.
            stopwatch.start();
            writeAdapter.calculateFormulaNew(record.getRecordStore().getId(), formulaFieldsMap, operandFieldsMapNew);
            stopwatch.stop();
            for (Long formulaFieldId : formulaFields) {
                Object outputValue = formulaFieldsMap.get(formulaFieldId);
                Object convertedOutputValue = outputValue == null ? null : fieldComputationDataConverter.convertOutput(CPAEnums.FieldComputationType.FORMULA, formulaFieldId, outputValue);
                record.setBasicValue(formulaFieldId, convertedOutputValue);
            }
            // Usage counts formula fields, not operands, e.g. three formulas sharing five operands
            // give a count of 3.
            USAGE_LOGGER.trackWithoutQueryParams(FieldComputationUsage.FORMULA, formulaFields.size(), stopwatch.elapsed(TimeUnit.MILLISECONDS));
            stopwatch.reset();
        }
    }

    public void calculateAndSetZiaFields(RecordImpl record, Set<Long> ziaFields) throws Exception {
        // Copied so the custom OCR fields can be removed below without changing the caller's set.
        ziaFields = new HashSet<>(ziaFields);
        Iterator<Long> ziaFieldsItr = ziaFields.iterator();
        Map<Long, Set<Long>> modelIdVsZiaCustomOCRFieldsMap = new HashMap<>();
        while (ziaFieldsItr.hasNext()) {
            Long ziaFieldId = ziaFieldsItr.next();
            ZCFormField ziaField = metaCacheHolder.getFormField(ziaFieldId);
            // Custom OCR fields are grouped by Zia model id, keyed by form component id, and
            // removed from the per-field loop so each model is computed once.
            if (ZCFormFieldUtil.isCustomZiaOCRField(ziaField)){
                Long modelId = ZCFormFieldUtil.getZiaModelId(ziaField);
                modelIdVsZiaCustomOCRFieldsMap.computeIfAbsent(modelId, k -> new HashSet<>()).add(ziaField.getFormComponentId());
                ziaFieldsItr.remove();
            }
        }
        // Each remaining Zia field makes its own WriteAdapter call. Its inputs are keyed by
        // operand label name and converted for the computation type derived from the field's Zia
        // type.
        for (Long ziaFieldId : ziaFields) {
            Set<Long> operandFieldIds = metaCacheHolder.getOperandFieldsForZiaField(ziaFieldId);
            Map<String, Object> inputs = new HashMap<>();
            ZCFormField ziaField = metaCacheHolder.getFormField(ziaFieldId);
            CPAEnums.FieldComputationType fieldComputationType = CPAEnums.FieldComputationType.fromZiaFieldType(ZCFormFieldUtil.getZiaFieldType(ziaField));
            for (Long operandFieldId : operandFieldIds) {
                Object value = record.getValue(operandFieldId);
                Object convertedValue = value == null ? null : fieldComputationDataConverter.convertInput(fieldComputationType, operandFieldId, value);
                ZCFormField operandField = metaCacheHolder.getFormField(operandFieldId);
                inputs.put(operandField.getLabelName(), convertedValue);
            }
            stopwatch.start();
            Object output = writeAdapter.getZiaCalculatedValue(ziaField, inputs);
            stopwatch.stop();
            //convert the data to appropriate type.
            Object convertedOutput = output == null ? null : fieldComputationDataConverter.convertOutput(fieldComputationType, ziaFieldId, output);
            // The result is set by field id here, while OCR results below are set by label name.
            record.set(ziaFieldId, convertedOutput);
        }
        for (Map.Entry<Long, Set<Long>> modelIdVsZiaOCRFields : modelIdVsZiaCustomOCRFieldsMap.entrySet()) {
            Long modelId = modelIdVsZiaOCRFields.getKey();
            Set<Long> ziaCustomOCRFieldIds = modelIdVsZiaOCRFields.getValue();
            // Operands are read from just one field of the model's group, so every field in that
            // group shares the same inputs, keyed by ZCFormField.
            Set<Long> operandFieldIds = metaCacheHolder.getOperandFieldsForZiaField(ziaCustomOCRFieldIds.iterator().next());
            Map<ZCFormField, Object> inputValues = new HashMap<>();
            for (Long operandFieldId : operandFieldIds) {
                ZCFormField operandField = metaCacheHolder.getFormField(operandFieldId);
                Object value = record.getValue(operandFieldId);
                Object convertedValue = value == null ? null : fieldComputationDataConverter.convertInput(CPAEnums.FieldComputationType.ZIA_OCR, operandFieldId, value);
                inputValues.put(operandField, convertedValue);
            }
            stopwatch.start();
            Map<String, Object> outputValues = writeAdapter.getZiaCustomOCRCalculatedValue(modelId, inputValues);
            stopwatch.stop();
            for (Long ziaCustomOCRFieldId : ziaCustomOCRFieldIds) {
                String labelName = metaCacheHolder.getFormField(ziaCustomOCRFieldId).getLabelName();
                // Each OCR field takes the output stored under its own label name. A label missing
                // from the output map yields null.
                Object value = outputValues.get(labelName);
                //convert the data to appropriate type.
                Object convertedOutput = value == null ? null : fieldComputationDataConverter.convertOutput(CPAEnums.FieldComputationType.ZIA_OCR, ziaCustomOCRFieldId, value);
                record.set(labelName, convertedOutput);
            }
        }
        // Counts one per plain Zia field plus one per model, e.g. two plain fields and three OCR
        // fields on one model give 3. The elapsed time sums every timed call since the last reset.
        USAGE_LOGGER.trackWithoutQueryParams(FieldComputationUsage.ZIA, ziaFields.size() + modelIdVsZiaCustomOCRFieldsMap.size(), stopwatch.elapsed(TimeUnit.MILLISECONDS));
        stopwatch.reset();
    }


    /**
     * Computes all given barcode fields in one WriteAdapter call from the union of their operands,
     * then stores each result with setValueBasicField.
     */
    public void calculateAndSetBarcodeFields(RecordImpl recordImpl, Set<Long> barcodeFieldIds, SystemValues systemValues) throws Exception {
        Map<Long, Object> operandFieldVsValueMap = new HashMap<>();
        Set<Long> allOperandFields = new HashSet<>();
        for (Long barcodeFieldId : barcodeFieldIds) {
            allOperandFields.addAll(metaCacheHolder.getOperandFieldsForBarcodeField(barcodeFieldId));
        }
        for (Long operandField : allOperandFields) {
            ZCFormField zcOperandField = metaCacheHolder.getFormField(operandField);
            // Composite operands are left out of the input map entirely.
            if (zcOperandField.isCompositeField()) {
                //composite operand fields are not passed for barcode calculation.
            } else {
                Object value = recordImpl.getValue(operandField);
                Object convertedValue = value == null ? null : fieldComputationDataConverter.convertInput(CPAEnums.FieldComputationType.BARCODE, operandField, value);
                operandFieldVsValueMap.put(operandField, convertedValue);
            }
        }
        // The record link id field is looked up by its system label in this record's form and
        // added without conversion. If it is also an operand, this raw value replaces the
        // converted one.
        Long recordLinkIdFieldId = metaCacheHolder.getFormField(recordImpl.getRecordStore().getId(), CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()).getFormComponentId();
        operandFieldVsValueMap.put(recordLinkIdFieldId, recordImpl.getValue(recordLinkIdFieldId));
        Map<Long, String> barcodeFieldVsValueMap = writeAdapter.getBarcodeCalculatedValues(recordImpl.getRecordStore().getId(), barcodeFieldIds, operandFieldVsValueMap, systemValues);
        for (Long barcodeFieldId : barcodeFieldIds) {
            // A barcode field missing from the returned map is stored as null.
            Object output = barcodeFieldVsValueMap.get(barcodeFieldId);
            //convert the data to appropriate type.
            Object convertedOutput = output == null ? null : fieldComputationDataConverter.convertOutput(CPAEnums.FieldComputationType.BARCODE, barcodeFieldId, output);
            recordImpl.setValueBasicField(barcodeFieldId, convertedOutput);
        }
    }

    /**
     * Sends the altered values of the given barcode fields, as strings, for image generation under
     * the record's link id. Fields with no value are skipped, and nothing is sent if none remain.
     */
    public void generateBarcodeImages(RecordImpl recordImpl, Set<Long> barcodeFieldIds) throws Exception {
        Map<Long, String> barcodeFieldVsValueMap = new HashMap<>();
        for (Long barcodeFieldId : barcodeFieldIds) {
            Object barcodeValue = recordImpl.getAlteredBasicValue(barcodeFieldId);
            if (barcodeValue != null) {
                barcodeFieldVsValueMap.put(barcodeFieldId, barcodeValue.toString());
            }
        }
        if (!barcodeFieldVsValueMap.isEmpty()) {
            // The record link id value must be a Long here or the cast fails.
            writeAdapter.generateBarcodeImages(recordImpl.getRecordStore().getId(), (Long) recordImpl.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), barcodeFieldVsValueMap);
        }
    }
}
