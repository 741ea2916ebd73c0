package com.zoho.creator.cpaimpl.tmodel.adapter;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * getInstance returns a new WriteAdapterImpl on every call, unlike FieldOptionsAdapter's shared
 * instance.
 */
public interface WriteAdapter {

	public static WriteAdapter getInstance() {
		return new WriteAdapterImpl();
	}
	/**
	 * Record ids grouped under a Long key, one set per field.
	 */
	void scheduleGeoCoding(Map<Long, Set<Long>> recordIdsByField);
	/**
	 * Adds, updates and deletes use the same nested Long-keyed map shape.
	 */
	void doRecordScheduling(Map<Long, Map<Long, Long>> scheduleAdds, Map<Long, Map<Long, Long>> scheduleUpdates,	Map<Long, Map<Long, Long>> scheduleDeletes) throws Exception;
	
	Set<Long> getRecordScheduleImpactedFormCompIds(Long fieldId) throws Exception;

	/**
	 * This method will be used to get the list of field ids 
	 * of the ZIA Calculated Fields for the given Operand Field Id
	 * 
	 * @param operandFieldId
	 * @return List<Long> d_fieldIds
	 * @throws DataAccessException, MissingMetaObjectException 
	 */
	List<Long> getZiaFieldsForOperandField(Long operandFieldId) throws DataAccessException, MissingMetaObjectException;
	
	/**
	 * This method will be used to get the list of operand field ids 
	 * for the given ZIA Calculated Field Id
	 * 
	 * @param ziaFieldId
	 * @return List<Long> d_fieldIds
	 */
	List<Long> getOperandFieldsForZiaField(Long ziaFieldId) throws Exception;
	
	/**
	 * This method will be used as a wrapper method 
	 * to evaluate the ZIA value
	 * 
	 * @param formField
	 * @param operandMap
	 * @throws Exception
	 */
	Object getZiaCalculatedValue(ZCFormField formField, Map<String, Object> operandMap) throws Exception;
	
	/**
	 * This method will be used to get the list of Calculation field ids
	 * for the given operand field id
	 * 
	 * @param fieldId
	 * @return d_fieldIds
	 * @throws Exception
	 */
	Set<Long> getFormulaFieldsForOperandField(Long fieldId) throws Exception;
	
	/**
	 * This method will be used to get the list of operand field ids 
	 * of the given formula field id
	 * 
	 * @param fieldId
	 * @return operandFieldIds
	 * @throws Exception
	 */
	Set<Long> getOperandFieldsForFormulaField(Long fieldId) throws Exception;
	
	/**
	 * Returns the operands as a FormulaOperands object instead of the plain id set from
	 * getOperandFieldsForFormulaField.
	 */
	FormulaOperands getOperandsForFormulaField(Long fieldId) throws Exception;
	
	/**
	 * The new and old variants differ in how calculationFieldValues is keyed: by Long here, by
	 * String in calculateFormulaOld.
	 */
	void calculateFormulaNew(Long fieldId, Map<Long, Object> operandValuesById, Map<Long, Object> calculationFieldValues) throws Exception;
	
	void calculateFormulaOld(Long fieldId, Map<Long, Object> operandValuesById, Map<String, Object> calculationFieldValues) throws Exception;
}
