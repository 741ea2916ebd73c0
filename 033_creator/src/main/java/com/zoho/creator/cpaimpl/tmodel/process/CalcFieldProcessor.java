/*
 * Computes formula fields and Zia fields for a record and writes the results back onto it, timing
 * the calculation calls and logging usage. Operand field ids come from WriteAdapter, their values
 * are read from the record and handed to the adapter's calculation, and the outcomes are stored on
 * the record. The stopwatch is an instance field, so calls on one processor share its timing, and
 * each method resets it after logging.
 */
package com.zoho.creator.cpaimpl.tmodel.process;

import com.adventnet.appcreator.util.BusinessUtil;
import com.google.common.base.Stopwatch;
import com.zoho.creator.cpa.field.CompoundSubField;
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

public class CalcFieldProcessor 
{
	private final WriteAdapter writeAdapter;
	private static final Logger LOGGER = Logger.getLogger(CalcFieldProcessor.class.getName());
    private static final UsageLogger USAGE_LOGGER = new UsageLogger(LOGGER);
    
    /**
     * Times only the adapter calls, not operand gathering, and accumulates across start/stop pairs
     * until reset.
     */
    private final Stopwatch stopwatch = Stopwatch.createUnstarted();

	public CalcFieldProcessor()
	{
		writeAdapter = WriteAdapter.getInstance();
	}
	
	public void calculateFormula(List<Long> formulaFields, RecordImpl record) throws Exception 
	{
		// An empty list returns at once without touching the record or logging usage.
		if(!formulaFields.isEmpty())
		{
			Map<Long, Object> formulaFieldsMap = new HashMap<>();		// formula field Id vs calculated value
			// The branches differ in the operand map's key: field id when isNewPopulation is true,
			// label name otherwise, each paired with calculateFormulaNew or calculateFormulaOld.
			if(BusinessUtil.isNewPopulation())
			{
				Map<Long, Object> operandFieldsMapNew= new HashMap<>(); // operand field Id vs its value
				for (Long formulaFieldId : formulaFields)
				{
					formulaFieldsMap.put(formulaFieldId, null);		  
					Set<Long> operandFields = writeAdapter.getOperandFieldsForFormulaField(formulaFieldId);
					for(Long operandField : operandFields)
					{
						// computeIfAbsent reads an operand shared by several formulas only once; a
						// null value leaves no entry, so that operand is absent from the map
						// passed on.
						operandFieldsMapNew.computeIfAbsent(operandField, k -> record.getAlteredBasicValue(operandField));
					}
				}
				stopwatch.start();
				writeAdapter.calculateFormulaNew(record.getRecordStore().getId(), formulaFieldsMap, operandFieldsMapNew);
				stopwatch.stop();
			}
			else
			{
				Map<String, Object> operandFieldsMapOld = new HashMap<>(); // operand field name vs its value
				for (Long formulaFieldId : formulaFields)
				{
					formulaFieldsMap.put(formulaFieldId, null);		  
					Set<Long> operandFields = writeAdapter.getOperandFieldsForFormulaField(formulaFieldId);
					for(Long operandField : operandFields)
					{
						operandFieldsMapOld.computeIfAbsent(CPAImplUtil.MMB.getFormField(operandField).getLabelName(), k -> record.getAlteredBasicValue(operandField));
					}
				}
				stopwatch.start();
				writeAdapter.calculateFormulaOld(record.getRecordStore().getId(), formulaFieldsMap, operandFieldsMapOld);
				stopwatch.stop();
			}
			
			// Each formula id was seeded with null, so whatever the map holds after the adapter
			// call, null included, is written to the record.
			for (Long formulaFieldId : formulaFields) 
			{
				record.setBasicValue(formulaFieldId, formulaFieldsMap.get(formulaFieldId));
			}
			
			USAGE_LOGGER.trackWithoutQueryParams(FieldCalculationUsage.FORMULA, formulaFields.size(), stopwatch.elapsed(TimeUnit.MILLISECONDS));
			stopwatch.reset();
		}
	}
	
	
	public void calculateZiaFields(List<Long> ziaFields, RecordImpl record) throws Exception 
	{
		Set<Long> mutatedFieldIds = record.mutatedTableFields();
		for(Long ziaFieldId : ziaFields)
		{
			List<Long> operandFields = writeAdapter.getOperandFieldsForZiaField(ziaFieldId);
			// recalculate only when one of the operand fields has changed
			if(!Collections.disjoint(operandFields, mutatedFieldIds))
			{
				Map<String, Object> inputs = new HashMap<>();
				ZCFormField ziaField = (ZCFormField) CPAImplUtil.MMB.getFormField(ziaFieldId);
				for(Long dependentField : operandFields)
				{
					ZCFormField operandField = (ZCFormField) CPAImplUtil.MMB.getFormField(dependentField);
					String operandFieldName = operandField.getLabelName();
				
					Object input;
					// A composite component is read through its parent group's label plus its own
					// label, other fields by label alone; inputs are keyed by the field's own
					// label in both cases.
					if(operandField.isCompositeComponent())
					{
						input = record.get(new CompoundSubField(operandField.getParentGroupField().getLabelName(), operandFieldName));
					}
					else
					{
						input = record.get(operandFieldName);
					}
					inputs.put(operandFieldName, input);
				}
				
				stopwatch.start();
				Object output = writeAdapter.getZiaCalculatedValue(ziaField, inputs);
				stopwatch.stop();
				
				// The raw output passes through the record set's data sanitizer for this Zia field
				// before being set by label.
				output = record.getRecordSet().getWriteModerator().getDataSanitizer().sanitize(ziaFieldId, output);
				record.set(ziaField.getLabelName(), output);
			}
		}
		
		// Logs the full list size, counting fields skipped as unchanged, with time summed over
		// every recalculated field; this runs even for an empty list.
		USAGE_LOGGER.trackWithoutQueryParams(FieldCalculationUsage.ZIA, ziaFields.size(), stopwatch.elapsed(TimeUnit.MILLISECONDS));
		stopwatch.reset();
	}
	
}
