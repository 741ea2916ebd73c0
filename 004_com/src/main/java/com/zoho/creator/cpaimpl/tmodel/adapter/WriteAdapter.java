package com.zoho.creator.cpaimpl.tmodel.adapter;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Write-side hooks for geocoding, record scheduling, ZIA fields and formula operand relationships.
 */
public interface WriteAdapter {

	public static WriteAdapter getInstance(){
		// Each call creates a new WriteAdapterImpl, unlike FieldOptionsAdapter, which always
		// returns one shared instance.
		return new WriteAdapterImpl();
	}
	
	void scheduleGeoCoding(Map<Long, Set<Long>> geoCodingFieldsMap);
	
	/**
	 * All three maps have the same shape: a Long key mapped to a map from Long to Long.
	 */
	public void doRecordScheduling(Map<Long, Map<Long, Long>> scheduledRecords, Map<Long, Map<Long, Long>> oldValues, Map<Long, Map<Long, Long>> newValues) throws Exception;
	
	/**
	 * Returns the form component ids affected by the given scheduled component.
	 */
	public Set<Long> getRecordScheduleImpactedFormCompIds(Long scheduledFormCompId) throws Exception;
	
	/**
	 * This method gives the ZIA fields based on the Operand field.
	 * @param operandFieldId - Operand Field ID.
	 * @return List of Field IDs.
	 * @throws MissingMetaObjectException 
	 * @throws DataAccessException 
	 */
	public List<Long> getZiaFieldsForOperandField(Long operandFieldId) throws DataAccessException, MissingMetaObjectException;
	
	/**
	 * This method gives the Operand fields based on the ZIA fields.
	 * @param ziaFieldId - ZIA Field ID.
	 * @return List of Field IDs.
	 * @throws Exception 
	 */
	public List<Long> getOperandFieldsForZiaField(Long ziaFieldId) throws Exception;
	
	/**
	 * This method gives Calculated Value for TextField which is based on ZIA fields.
	 * @param textField - TextField
	 * @param functionWorkFlowTempHash - Temporary data used for the calculation.
	 * @return Calculated Value.
	 * @throws Exception 
	 */

	public Object getZiaCalculatedValue(ZCFormField textField, Map<String, Object> functionWorkFlowTempHash)throws Exception;
	
	/**
	 * This method get the Formula fields based on providing the OperandField ID.
	 * @param operandFieldId - Operand Field
	 * @return Set of Formula Field IDs.
	 * @throws Exception 
	 */

	public Set<Long> getFormulaFieldsForOperandField(Long operandFieldId)throws Exception;

	/**
	 * This method get the Operand fields based on providing the FormulaField ID.
	 * @param formulaFieldId - Formula Field Id.
	 * @return Set of Operand Field IDs.
	 * @throws Exception 
	 */

	public Set<Long> getOperandFieldsForFormulaField(Long formulaFieldId)throws Exception;
	/**
	 * <p>This method gives the Field Names used in the Formula Value.</p>
	 * @param formulaFieldId -  Formula field ID.
	 * @return Operands ex : a + b + c    will give a,b,c Field names.
	 * @throws Exception 
	 */
	public FormulaOperands getOperandsForFormulaField(Long formulaFieldId)throws Exception;
	
	/**
	 * This method the Calculated Value for the Formula Field based on Providing the values of the other field Values.
	 * @param formulaFieldId -  Formula field ID.
	 * @param fieldValueMap - Values of the fields.
	 * @param functionWorkflowTempHash - Temporary data used for the calculation.
	 * @throws Exception 
	 */

	public void getFormulaCalculatedValue(Long formulaFieldId,Map<Long,Object> fieldValueMap,Map<String, Object> functionWorkflowTempHash) throws Exception;


}
