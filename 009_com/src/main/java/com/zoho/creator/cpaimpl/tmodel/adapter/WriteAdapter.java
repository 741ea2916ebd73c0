/*
 * Declares the server-side write operations that data processors rely on: scheduling geocoding and
 * record schedules for changed records, looking up links between Zia or formula fields and their
 * operand fields, and computing those fields' values.
 */
package com.zoho.creator.cpaimpl.tmodel.adapter;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Contains various server implementation methods used by Data Processor Implementation Classes
 */
public interface WriteAdapter {
	/**
	 * Each call builds a new WriteAdapterImpl, so callers share no adapter state through this
	 * factory.
	 */
	static WriteAdapter getInstance() {
		return new WriteAdapterImpl();
	}
	
	void scheduleGeoCoding(Map<Long,Set<Long>> geoFieldIdToRecIds);
	
	void doRecordScheduling(
			Map<Long,Map<Long,Long>> schedFieldToRecIdToValueDiff,
			Map<Long,Map<Long,Long>> schedFieldToRecIdToNewValue,
			Map<Long,Map<Long,Long>> schedFieldToRecIdToValueDiffForAdd) throws Exception;
	
	Set<Long> getRecordScheduleImpactedFormCompIds(Long addedOrUpdatedFormCompId) throws Exception;

	List<Long> getZiaFieldsForOperandField(Long operandFieldId)
			throws DataAccessException, MissingMetaObjectException;
	
	List<Long> getOperandFieldsForZiaField(Long ziaFieldId)
			throws DataAccessException, MissingMetaObjectException;
	
	Object getZiaCalculatedValue(ZCFormField ziaField, Map<String, Object> workFlowTempHash) throws Exception;
	Set<Long> getFormulaFieldsForOperandField(Long operandFieldId) throws Exception;
	Set<Long> getOperandFieldsForFormulaField(Long formuFieldId) throws Exception;
	/**
	 * The returned operands keep non-AX field ids apart from Zoho variables; when both sets are
	 * empty, hasConstant reports true.
	 */
	FormulaOperands getOperandsForFormulaField(Long formuFieldId) throws Exception;
	/**
	 * No value is returned, so a result can reach the caller only through the passed maps or other
	 * side effects.
	 */
	void getFormulaCalculatedValue(Long formuFieldId , Map<Long, Object> operandFiedlDetails , Map<String, Object> workFlowTempHash) throws Exception;
}
