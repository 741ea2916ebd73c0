/*
 * Declares the write-time services used around record changes. These cover record scheduling and
 * geocoding, formula calculations in a new and an old form, Zia field values, and barcode values
 * and images. Both factories return a new WriteAdapterImpl. The no-argument one gives it a fresh
 * MetaCacheHolder, while the other lets the caller share an existing holder.
 */
package com.zoho.creator.cpaimpl.tmodel.adapter;

import com.zoho.creator.cpaimpl.cache.MetaCacheHolder;
import com.zoho.creator.form.recordmodel.SystemValues;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface WriteAdapter {

	/**
	 * Every call builds a new adapter; no instance is cached here.
	 */
	public static WriteAdapter getInstance() {
		return getInstance(new MetaCacheHolder());
	}

	public static WriteAdapter getInstance(MetaCacheHolder metaCacheHolder) {
		return new WriteAdapterImpl(metaCacheHolder);
	}
	
	public void scheduleGeoCoding(Map<Long,Set<Long>> recTriggerImpactedFCPIds) ;
	
	/**
	 * Added, updated and deleted records are passed as three separate maps of the same nested Long
	 * shape.
	 */
	public void doRecordScheduling(Map<Long, Map<Long, Long>> addedRecordIds, Map<Long, Map<Long, Long>> updatedRecordIds,Map<Long, Map<Long, Long>> deletedRecordIds) throws Exception ;
	
	public Set<Long> getRecordScheduleImpactedFormCompIds(Long impactedFormId) throws Exception;

	public Object getZiaCalculatedValue(ZCFormField zcFormField, Map<String, Object> criteriaValuesMap) throws Exception;
	
	public Map<String, Object> getZiaCustomOCRCalculatedValue(Long zcAppSpaceId, Map<ZCFormField,Object> fieldWithValues);
	
	public FormulaOperands getOperandsForFormulaField(Long zcFormFieldSpaceId) throws Exception;

	public Set<Long> getOperandFieldsForFormulaField(Long formulaFieldId) throws Exception;

	/**
	 * Returns nothing, so any result can reach the caller only through the maps passed in.
	 */
	public void getFormulaCalculatedValue(Long formulaFieldId, Map<Long, Object> fieldValueMap, Map<String, Object> functionWorkflowTempHash) throws Exception;

	public List<Long> getOperandFieldsForZiaField(Long ziaFieldId) throws Exception;

	
	/**
	 * Also void: results can come back only through resultMap or the other argument.
	 */
	public void calculateFormulaNew(Long formId, Map<Long, Object> fieldIdVsValuesMap, Map<Long, Object> resultMap) throws Exception ;

	public void calculateFormulaOld(Long formulaFieldId, Map<Long, Object> fieldFormulaStringValues, Map<String,Object> resultMap) throws Exception ;
	
	/**
	 * Takes the SystemValues built by AdapterUtil.getSystemValues-style callers as context,
	 * together with operand values keyed by field space id.
	 */
	public Map<Long, String> getBarcodeCalculatedValues(Long dependentBarcodeFieldSpaceId, Set<Long> impactedFieldSpaceIds, Map<Long, Object> operands, SystemValues systemValues) throws Exception;
	
	public void generateBarcodeImages(Long zcAppSpaceId, Long barcodePersonalityId, Map<Long, String> barcodeValues) throws Exception;
}
