/*
 * Computes derived field values on a record: formula fields, Zia fields, Zia custom OCR fields
 * grouped by model, and barcode fields, plus barcode images. Each computation reads operand values
 * from the record, converts them to input form, hands them to the WriteAdapter, converts the
 * result back, writes it to the record, then writes it again after the write moderator's
 * DataSanitizer has processed it. The one Stopwatch instance field times only the adapter calls.
 * The formula and Zia methods report that time to the usage logger and then reset it, so timing
 * state carries across calls on the same instance until a reset.
 */
package com.zoho.creator.cpaimpl.tmodel.process;

import com.adventnet.appcreator.util.BusinessUtil;
import com.google.common.base.Stopwatch;
import com.zoho.creator.cpa.field.internal.FormJoinRelatedField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.moderator.DataSanitizer;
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
	/**
	 * Wraps the class logger; used for the per-call usage lines sent by the formula and Zia
	 * methods.
	 */
	private static final UsageLogger USAGE_LOGGER = new UsageLogger(LOGGER);

	private final MetaCacheHolder metaCacheHolder;
	private final WriteAdapter writeAdapter;
	private final FieldComputationDataConverter fieldComputationDataConverter;
	/**
	 * Accumulates time across several start/stop pairs within one call; Guava's Stopwatch throws
	 * IllegalStateException if start is called while it is already running.
	 */
	private final Stopwatch stopwatch = Stopwatch.createUnstarted();

	public FieldComputationProcessor(MetaCacheHolder metaCacheHolder) {
		this.metaCacheHolder = metaCacheHolder;
		this.writeAdapter = WriteAdapter.getInstance(metaCacheHolder);
		this.fieldComputationDataConverter = new FieldComputationDataConverter(metaCacheHolder);
	}

	/**
	 * Does nothing for an empty set, and then logs no usage either. The results are read back from
	 * formulaFieldsMap after the adapter call, so any formula field the adapter leaves at null
	 * ends up written as null.
	 */
	public void calculateAndSetFormulaFields(RecordImpl record, Set<Long> formulaFields) throws Exception {
		if (!formulaFields.isEmpty()) {
			Map<Long, Object> formulaFieldsMap = new HashMap<>();

			// Both branches gather the same operand values. The new path keys them by field id;
			// the old path keys them by label name and calls a different adapter method.
			if(BusinessUtil.isNewPopulation())
			{
				Map<Long, Object> operandFieldsMapNew = new HashMap<>();

				for (Long formulaFieldId : formulaFields) {
					formulaFieldsMap.put(formulaFieldId, null);

					Set<Long> operandFields = metaCacheHolder.getOperandFieldsForFormulaField(formulaFieldId);
					for (Long operandFieldId : operandFields) {
						// Skips operands already gathered for an earlier formula. An operand whose
						// converted value is null is gathered again, because get cannot tell a
						// null value from a missing key.
						if (Objects.isNull(operandFieldsMapNew.get(operandFieldId))) {
							Object value = null;
							ZCFormField zcOperandField = metaCacheHolder.getFormField(operandFieldId);
							// A composite operand contributes its own altered value and also each
							// sub field under the sub field's own id. For example, a composite
							// with two sub fields adds three entries.
							if (ZCFormFieldUtil.isCompositeField(zcOperandField)) {
								value = record.getAlteredBasicValue(operandFieldId);
								Iterator<Form_Component_Group> subFieldItr = zcOperandField.getGroupedFormComponentEntities();
								while (subFieldItr.hasNext()) {
									Long subFieldFormCompId = subFieldItr.next().getGroupedFormComponentId();
									Object subFieldValue = record.getValue(subFieldFormCompId);
									Object convertedSubFieldValue = subFieldValue == null ? null
											: fieldComputationDataConverter.convertInput(CPAEnums.FieldComputationType.FORMULA, subFieldFormCompId, subFieldValue);
									operandFieldsMapNew.put(subFieldFormCompId, convertedSubFieldValue);
								}
							} else if (ZCFormFieldUtil.isRelatedField(zcOperandField)) {
								// A single-select relation passes the primary key of the related
								// record, or null when none is linked.
								if (ZCDBFormField.ComponentType.SINGLE_SELECT.equals(ZCFormFieldUtil.getComponentType(zcOperandField))) {
									RecordImpl relRecordImpl = (RecordImpl) record.getSSRelatedRecord(new FormJoinRelatedField(operandFieldId));
									value = relRecordImpl == null ? null : relRecordImpl.getPKValue();
								} else {
									List<Long> pks = new ArrayList<>();
									for (Record relRecord : record.getMSRelatedRecords(new FormJoinRelatedField(operandFieldId), null)) {
										RecordImpl relRecordImpl = (RecordImpl) relRecord;
										pks.add(relRecordImpl.getPKValueAsLong());
									}
									// An empty multi-select becomes null, so it skips the
									// converter like any unset value rather than passing an empty
									// list.
									value = pks.isEmpty() ? null : pks;
								}
							} else {
								value = record.getValue(operandFieldId);
							}
							// Null values never reach the converter; they are stored as null.
							Object convertedValue = value == null ? null : fieldComputationDataConverter.convertInput(CPAEnums.FieldComputationType.FORMULA, operandFieldId, value);
							operandFieldsMapNew.put(operandFieldId, convertedValue);
						}
					}
				}

				// Only the adapter call is timed, not the gathering of operands.
				this.stopwatch.start();
				writeAdapter.calculateFormulaNew(record.getRecordStore().getId(), formulaFieldsMap, operandFieldsMapNew);
				this.stopwatch.stop();
			}
			else{

				Map<String, Object> operandFieldsMapOld = new HashMap<>();

				for (Long formulaFieldId : formulaFields)
				{

					formulaFieldsMap.put(formulaFieldId, null);

					Set<Long> operandFields = metaCacheHolder.getOperandFieldsForFormulaField(formulaFieldId);

					for (Long operandFieldId : operandFields)
					{
						ZCFormField zcOperandField = metaCacheHolder.getFormField(operandFieldId);
						String labelName = zcOperandField.getLabelName();
						// Deduplication here is by label name, matching how this map is keyed.
						if (Objects.isNull(operandFieldsMapOld.get(labelName)))
						{
							Object value = null;
							if (ZCFormFieldUtil.isCompositeField(zcOperandField))
							{
								value = record.getAlteredBasicValue(operandFieldId);

								Iterator<Form_Component_Group> subFieldItr = zcOperandField.getGroupedFormComponentEntities();
								while (subFieldItr.hasNext()) {
									Form_Component_Group groupEntity = subFieldItr.next();
									Long subFieldFormCompId = groupEntity.getGroupedFormComponentId();
									Object subFieldValue = record.getValue(subFieldFormCompId);
									Object convertedSubFieldValue = subFieldValue == null ? null : fieldComputationDataConverter.convertInput(CPAEnums.FieldComputationType.FORMULA, subFieldFormCompId, subFieldValue);
									// Sub field entries are keyed by the sub field's own label,
									// looked up from the meta cache.
									operandFieldsMapOld.put(metaCacheHolder.getFormField(subFieldFormCompId).getLabelName(), convertedSubFieldValue);
								}
							}
							else if (ZCFormFieldUtil.isRelatedField(zcOperandField))
							{
								if (ZCDBFormField.ComponentType.SINGLE_SELECT.equals(ZCFormFieldUtil.getComponentType(zcOperandField)))
								{
									RecordImpl relRecordImpl = (RecordImpl) record.getSSRelatedRecord(new FormJoinRelatedField(operandFieldId));
									value = relRecordImpl == null ? null : relRecordImpl.getPKValue();
								}
								else
								{
									List<Long> pks = new ArrayList<>();
									for (Record relRecord : record.getMSRelatedRecords(new FormJoinRelatedField(operandFieldId), null))
									{
										RecordImpl relRecordImpl = (RecordImpl) relRecord;
										pks.add(relRecordImpl.getPKValueAsLong());
									}
									value = pks.isEmpty() ? null : pks;
								}
							}
							else
							{
								value = record.getValue(operandFieldId);
							}
							Object convertedValue = value == null ? null : fieldComputationDataConverter.convertInput(CPAEnums.FieldComputationType.FORMULA, operandFieldId, value);
							operandFieldsMapOld.put(labelName, convertedValue);
						}
					}
				}

				this.stopwatch.start();
				writeAdapter.calculateFormulaOld(record.getRecordStore().getId(), formulaFieldsMap, operandFieldsMapOld);
				this.stopwatch.stop();

			}

			// The converted value is set before sanitizing because sanitize reads it from the
			// record by field id. The sanitized result then overwrites it.
			DataSanitizer dataSanitizer = record.getRecordSet().getWriteModerator().getDataSanitizer();
			for (Long formulaFieldId : formulaFields) {
				Object outputValue = formulaFieldsMap.get(formulaFieldId);
				Object convertedOutputValue = outputValue == null ? null : fieldComputationDataConverter.convertOutput(CPAEnums.FieldComputationType.FORMULA, formulaFieldId, outputValue);
				record.setBasicValue(formulaFieldId, convertedOutputValue);
				Object sanitizedValue = dataSanitizer.sanitize(record, formulaFieldId);
				record.setBasicValue(formulaFieldId, sanitizedValue);
			}

			// Logs the number of formula fields and the accumulated adapter time, then resets the
			// stopwatch so the next call starts from zero.
			USAGE_LOGGER.trackWithoutQueryParams(FieldComputationUsage.FORMULA, formulaFields.size(), this.stopwatch.elapsed(TimeUnit.MILLISECONDS));
			this.stopwatch.reset();
		}
	}

	public void calculateAndSetZiaFields(RecordImpl record, Set<Long> ziaFields) throws Exception {
		// Copies the set so that removing entries through the iterator leaves the caller's set
		// unchanged.
		ziaFields = new HashSet<>(ziaFields);
		Iterator<Long> ziaFieldsItr = ziaFields.iterator();
		Map<Long, Set<Long>> modelIdVsZiaCustomOCRFieldsMap = new HashMap<>();

		while (ziaFieldsItr.hasNext()) {
			Long ziaFieldId = ziaFieldsItr.next();

			ZCFormField ziaField = metaCacheHolder.getFormField(ziaFieldId);
			// Custom OCR fields are removed from the per-field loop and grouped by model id. For
			// example, fields A and B on model 7 plus a plain field C give the map {7: [A, B]} and
			// leave ziaFields as {C}.
			if (ZCFormFieldUtil.isCustomZiaOCRField(ziaField)) {
				Long modelId = ZCFormFieldUtil.getZiaModelId(ziaField);
				modelIdVsZiaCustomOCRFieldsMap.computeIfAbsent(modelId, k -> new HashSet<>()).add(ziaField.getFormComponentId());
				ziaFieldsItr.remove();
			}
		}

		DataSanitizer dataSanitizer = record.getRecordSet().getWriteModerator().getDataSanitizer();

		for (Long ziaFieldId : ziaFields) {
			Set<Long> operandFieldIds = metaCacheHolder.getOperandFieldsForZiaField(ziaFieldId);
			Map<String, Object> inputs = new HashMap<>();

			ZCFormField ziaField = metaCacheHolder.getFormField(ziaFieldId);
			// The computation type comes from the Zia field type and controls both the input and
			// the output conversion for this field.
			CPAEnums.FieldComputationType fieldComputationType = CPAEnums.FieldComputationType.fromZiaFieldType(ZCFormFieldUtil.getZiaFieldType(ziaField));

			for (Long operandFieldId : operandFieldIds) {
				Object value = record.getValue(operandFieldId);
				Object convertedValue = value == null ? null : fieldComputationDataConverter.convertInput(fieldComputationType, operandFieldId, value);
				ZCFormField operandField = metaCacheHolder.getFormField(operandFieldId);
				// Inputs for a single Zia field are keyed by operand label name.
				inputs.put(operandField.getLabelName(), convertedValue);
			}

			this.stopwatch.start();
			Object output = writeAdapter.getZiaCalculatedValue(ziaField, inputs);
			this.stopwatch.stop();

			Object convertedOutput = output == null ? null : fieldComputationDataConverter.convertOutput(fieldComputationType, ziaFieldId, output);
			// Uses record.set, unlike the formula path, which uses setBasicValue.
			record.set(ziaFieldId, convertedOutput);
			Object sanitizedValue = dataSanitizer.sanitize(record, ziaFieldId);
			record.set(ziaFieldId, sanitizedValue);
		}

		for (Map.Entry<Long, Set<Long>> modelIdVsZiaOCRFields : modelIdVsZiaCustomOCRFieldsMap.entrySet()) {
			Long modelId = modelIdVsZiaOCRFields.getKey();
			Set<Long> ziaCustomOCRFieldIds = modelIdVsZiaOCRFields.getValue();

			// Operands are taken from whichever field the set's iterator returns first, so the
			// whole group is computed with that field's operands.
			Set<Long> operandFieldIds = metaCacheHolder.getOperandFieldsForZiaField(ziaCustomOCRFieldIds.iterator().next());
			Map<ZCFormField, Object> inputValues = new HashMap<>();

			for (Long operandFieldId : operandFieldIds) {
				ZCFormField operandField = metaCacheHolder.getFormField(operandFieldId);
				Object value = record.getValue(operandFieldId);
				Object convertedValue = value == null ? null : fieldComputationDataConverter.convertInput(CPAEnums.FieldComputationType.ZIA_OCR, operandFieldId, value);
				// OCR inputs are keyed by the ZCFormField object itself, not by id or label.
				inputValues.put(operandField, convertedValue);
			}

			this.stopwatch.start();
			// One adapter call per model returns values for every field in the group, keyed by
			// label name.
			Map<String, Object> outputValues = writeAdapter.getZiaCustomOCRCalculatedValue(modelId, inputValues);
			this.stopwatch.stop();

			for (Long ziaCustomOCRFieldId : ziaCustomOCRFieldIds) {
				String labelName = metaCacheHolder.getFormField(ziaCustomOCRFieldId).getLabelName();
				Object value = outputValues.get(labelName);
				Object convertedOutput = value == null ? null : fieldComputationDataConverter.convertOutput(CPAEnums.FieldComputationType.ZIA_OCR, ziaCustomOCRFieldId, value);
				// Sets by label, then sanitizes and sets again by field id.
				record.set(labelName, convertedOutput);
				Object sanitizedValue = dataSanitizer.sanitize(record, ziaCustomOCRFieldId);
				record.set(ziaCustomOCRFieldId, sanitizedValue);
			}
		}

		// Counts each plain Zia field plus one per model group, not one per OCR field. In the
		// example above this gives 1 + 1 = 2. This is logged even when no fields were given.
		USAGE_LOGGER.trackWithoutQueryParams(FieldComputationUsage.ZIA, ziaFields.size() + modelIdVsZiaCustomOCRFieldsMap.size(), this.stopwatch.elapsed(TimeUnit.MILLISECONDS));
		this.stopwatch.reset();
	}

	/**
	 * Unlike the other computations, this one computes all barcode fields in a single adapter
	 * call, and it is neither timed nor logged.
	 */
	public void calculateAndSetBarcodeFields(RecordImpl recordImpl, Set<Long> barcodeFieldIds, SystemValues systemValues) throws Exception {
		Map<Long, Object> operandFieldVsValueMap = new HashMap<>();

		Set<Long> allOperandFields = new HashSet<>();
		// Takes the union of all operands, so an operand shared by several barcode fields is read
		// once.
		for (Long barcodeFieldId : barcodeFieldIds) {
			allOperandFields.addAll(metaCacheHolder.getOperandFieldsForBarcodeField(barcodeFieldId));
		}

		for (Long operandField : allOperandFields) {
			ZCFormField zcOperandField = metaCacheHolder.getFormField(operandField);
			// Composite operands are left out of the input map entirely.
			if (zcOperandField.isCompositeField()) continue;

			Object value = recordImpl.getValue(operandField);
			Object convertedValue = value == null ? null : fieldComputationDataConverter.convertInput(CPAEnums.FieldComputationType.BARCODE, operandField, value);

			operandFieldVsValueMap.put(operandField, convertedValue);
		}

		// The record link id system field is always added, with its raw unconverted value, even
		// when no barcode field lists it as an operand.
		Long recordLinkIdFieldId = metaCacheHolder.getFormField(recordImpl.getRecordStore().getId(), CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()).getFormComponentId();
		operandFieldVsValueMap.put(recordLinkIdFieldId, recordImpl.getValue(recordLinkIdFieldId));

		Map<Long, String> barcodeFieldVsValueMap = writeAdapter.getBarcodeCalculatedValues(recordImpl.getRecordStore().getId(), barcodeFieldIds, operandFieldVsValueMap, systemValues);

		DataSanitizer dataSanitizer = recordImpl.getRecordSet().getWriteModerator().getDataSanitizer();
		for (Long barcodeFieldId : barcodeFieldIds) {
			Object output = barcodeFieldVsValueMap.get(barcodeFieldId);
			Object convertedOutput = output == null ? null : fieldComputationDataConverter.convertOutput(CPAEnums.FieldComputationType.BARCODE, barcodeFieldId, output);
			// Written through setValueBasicField, then sanitized and written again the same way.
			recordImpl.setValueBasicField(barcodeFieldId, convertedOutput);
			Object sanitizedValue = dataSanitizer.sanitize(recordImpl, barcodeFieldId);
			recordImpl.setValueBasicField(barcodeFieldId, sanitizedValue);
		}
	}

	/**
	 * Uses the barcode values already on the record, such as those set by
	 * calculateAndSetBarcodeFields. Null values are skipped, and the remaining values are passed
	 * as strings.
	 */
	public void generateBarcodeImages(RecordImpl recordImpl, Set<Long> barcodeFieldIds) throws Exception {
		Map<Long, String> barcodeFieldVsValueMap = new HashMap<>();

		for (Long barcodeFieldId : barcodeFieldIds) {
			Object barcodeValue = recordImpl.getAlteredBasicValue(barcodeFieldId);
			if (barcodeValue != null) {
				barcodeFieldVsValueMap.put(barcodeFieldId, barcodeValue.toString());
			}
		}

		// The adapter is not called when no barcode field has a value.
		if (!barcodeFieldVsValueMap.isEmpty()) {
			// The record link id is cast to Long, so a value of any other type throws
			// ClassCastException.
			writeAdapter.generateBarcodeImages(recordImpl.getRecordStore().getId(), (Long) recordImpl.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), barcodeFieldVsValueMap);
		}
	}
}
