/*
 * Computes formula fields and Zia calculated fields for a record, then writes the sanitized
 * results back into it. Both methods collect operand values from the record and pass them to the
 * shared WriteAdapter for evaluation. Only that evaluation is timed, using the instance stopwatch.
 * Each method then logs the field count and elapsed time and resets the stopwatch for the next
 * call.
 */
package com.zoho.creator.cpaimpl.tmodel.process;

import com.adventnet.appcreator.util.BusinessUtil;
import com.google.common.base.Stopwatch;
import com.zoho.creator.cpa.field.CompoundSubField;
import com.zoho.creator.cpa.moderator.DataSanitizer;
import com.zoho.creator.cpaimpl.tmodel.adapter.WriteAdapter;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordImpl;
import com.zoho.creator.cpaimpl.tracking.FieldCalculationUsage;
import com.zoho.creator.cpaimpl.tracking.UsageLogger;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

public class CalcFieldProcessor {

	private final WriteAdapter writeAdapter = WriteAdapter.getInstance();
	private static final Logger LOGGER = Logger.getLogger(CalcFieldProcessor.class.getName());
	private static final UsageLogger USAGE_LOGGER = new UsageLogger(LOGGER);
	/**
	 * Time adds up across every adapter call in one method run, so each log entry reports the
	 * total evaluation time, not the time per field.
	 */
	private final Stopwatch stopwatch = Stopwatch.createUnstarted();
	
	public void calculateFormula(List<Long> formulaFields, RecordImpl record) throws Exception {
		
		// An empty list skips all work, including usage logging.
		if(!formulaFields.isEmpty()) {
			
			Map<Long,Object> formulaFieldsMap= new HashMap<>();
			if (BusinessUtil.isNewPopulation()) {
				
				Map<Long, Object> operandFieldsMapNew = new HashMap<>();
				for(Long formulaFieldId : formulaFields) {

					// Each formula id is entered with a null placeholder, and the results are read
					// back from this same map after the adapter call.
					formulaFieldsMap.put(formulaFieldId, null);
					Set<Long> operandFields = writeAdapter.getOperandFieldsForFormulaField(formulaFieldId);
					for(Long operandField : operandFields) {

						// computeIfAbsent reads an operand shared by several formulas only once;
						// if formulas A and B both use field X, X's value is stored once.
						operandFieldsMapNew.computeIfAbsent(operandField, k -> record.getAlteredBasicValue(operandField));
					}
				}
				
				stopwatch.start();
				writeAdapter.calculateFormulaNew(record.getRecordStore().getId(), formulaFieldsMap, operandFieldsMapNew);
				stopwatch.stop();
			}
			
			else {
				
				Map<String, Object> operandFieldsMapOld = new HashMap<>();
				for(Long formulaFieldId : formulaFields) {

					formulaFieldsMap.put(formulaFieldId, null);
					Set<Long> operandFields = writeAdapter.getOperandFieldsForFormulaField(formulaFieldId);
					for(Long operandField : operandFields) {

						// This path keys operands by label name instead of id, so when two
						// operands share a label only the first value is kept.
						operandFieldsMapOld.computeIfAbsent(CPAImplUtil.MMB.getFormField(operandField).getLabelName(), k -> record.getAlteredBasicValue(operandField));
					}
				}

				stopwatch.start();
				writeAdapter.calculateFormulaOld(record.getRecordStore().getId(), formulaFieldsMap, operandFieldsMapOld);
				stopwatch.stop();
			}

			DataSanitizer dataSanitizer = record.getRecordSet().getWriteModerator().getDataSanitizer();
			for(Long formulaFieldId : formulaFields) {
				
				Object val = formulaFieldsMap.get(formulaFieldId);
				// The raw result is stored first because sanitize receives the record and field id
				// rather than the value; its output then replaces the raw result.
				record.setBasicValue(formulaFieldId, val);
				Object sanitizedVal = dataSanitizer.sanitize(record,formulaFieldId);
				record.setBasicValue(formulaFieldId, sanitizedVal);
			}
			USAGE_LOGGER.trackWithoutQueryParams(FieldCalculationUsage.FORMULA, formulaFields.size(), stopwatch.elapsed(TimeUnit.MILLISECONDS));
			stopwatch.reset();
		}
	}
	
	public void calculateZiaFields(List<Long> ziaFields, RecordImpl record) throws Exception {
		
		Set<Long> mutatedFieldIds = record.mutatedTableFields();
		for(Long ziaFieldId : ziaFields) {

			List<Long> operandFields = writeAdapter.getOperandFieldsForZiaField(ziaFieldId);
			// Only Zia fields with at least one operand among the record's mutated fields are
			// recomputed, and the others keep their current value.
			if(!Collections.disjoint(operandFields, mutatedFieldIds)) {
				
				Map<String, Object> inputs = new HashMap<>();
				ZCFormField ziaField = (ZCFormField) CPAImplUtil.MMB.getFormField(ziaFieldId);
				for(Long dependentField : operandFields) {

					ZCFormField operandField = (ZCFormField) CPAImplUtil.MMB.getFormField(dependentField);
					String operandFieldName = operandField.getLabelName();
					Object input;
					if (operandField.isCompositeComponent()) {

						// A composite component is reached through its parent group's label
						// together with its own label.
						input = record.get(new CompoundSubField(operandField.getParentGroupField().getLabelName(), operandFieldName));
					}
					else {

						input = record.get(operandFieldName);
					}
					inputs.put(operandFieldName, input);
				}

				stopwatch.start();
				Object output = writeAdapter.getZiaCalculatedValue(ziaField, inputs);
				stopwatch.stop();
				
				output = record.getRecordSet().getWriteModerator().getDataSanitizer().sanitize(ziaFieldId, output);
				record.set(ziaField.getLabelName(), output);
			}
		}
		// The count covers every given Zia field, including skipped ones; with three fields and
		// one recomputed, it logs 3 and the time of that single call.
		USAGE_LOGGER.trackWithoutQueryParams(FieldCalculationUsage.ZIA, ziaFields.size(), stopwatch.elapsed(TimeUnit.MILLISECONDS));
		stopwatch.reset();
	}
}
