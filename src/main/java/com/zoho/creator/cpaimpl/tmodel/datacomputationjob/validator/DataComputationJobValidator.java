/*
 * Checks a data computation request before it is run. validateDataComputationJobParams checks the
 * params object, its form id and its single job-type entry, then checks that each field id exists
 * in that form and is not repeated. It then applies the per-type field checks, the listener class
 * check and the additional-info length limit. validateParallelDataComputationJobConflicts compares
 * the requested field ids with those of jobs still live on the same form. Each check throws on the
 * first failure, so a request with several problems reports only the first one met.
 */
package com.zoho.creator.cpaimpl.tmodel.datacomputationjob.validator;

import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.cpa.datacomputationjob.listener.DataComputationJobListener;
import com.zoho.creator.cpa.datacomputationjob.param.DataComputationJobParams;
import com.zoho.creator.cpa.exception.DataComputationJobException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.ErrorCodeUtil;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.keyconstraint.meta.KCFormMeta;
import com.zoho.creator.cpa.keyconstraint.meta.KCKeyConstraintMeta;
import com.zoho.creator.cpa.keyconstraint.meta.KCKeyMeta;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.metautil.ZCFormFieldUtil;
import com.zoho.creator.cpaimpl.metautil.ZCFormUtil;
import com.zoho.creator.cpaimpl.tmodel.datacomputationjob.dataaccess.DataComputationJobDataAccess;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.keyconstraint.KeyType;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class DataComputationJobValidator {
	
	/**
	 * Holds no state, so one shared instance serves all callers.
	 */
	private static final DataComputationJobValidator INSTANCE = new DataComputationJobValidator();
	
	public static DataComputationJobValidator getInstance() {
		return INSTANCE;
	}
	
	public void validateDataComputationJobParams(DataComputationJobParams dataComputationJobParams) throws Exception {
		
		if(dataComputationJobParams == null) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] {"DataComputationJobParams"});
		}
		
		Long formId = dataComputationJobParams.getFormId();
		if(formId == null) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] {"Form Id in DataComputationJobParams"});
		}
		
		// Loaded before the map checks; later, only the encrypt checks use the form.
		ZCForm zcForm = ZCFormUtil.getForm(formId);
		
		Map<CPAEnums.DataComputationJobType, Set<Long>> jobTypeVsFormCompIdsMap = dataComputationJobParams.getComputationFields();
		if(jobTypeVsFormCompIdsMap.isEmpty()) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] {"DataComputationJobType vs FormComponentIds Map in DataComputationJobParams"});
		}
		
		// Together with the empty check, this leaves exactly one job type per request: for example
		// {ENCRYPT: {a, b}} passes, while {ENCRYPT: {a}, DECRYPT: {b}} fails.
		if(jobTypeVsFormCompIdsMap.size() > 1) {
			throw new DataComputationJobException("DataComputationJob does not support heterogeneous DataComputationJobTypes.");
		}
		
		// Collects every field id accepted so far across entries, so that a field named twice is
		// caught.
		Set<Long> allFormCompIdsToCompute = new HashSet<Long>();
		
		for(Map.Entry<CPAEnums.DataComputationJobType, Set<Long>> jobTypeVsFormCompIds : jobTypeVsFormCompIdsMap.entrySet()) {
			
			CPAEnums.DataComputationJobType dataComputationJobType = jobTypeVsFormCompIds.getKey();
			Set<Long> formCompIds = jobTypeVsFormCompIds.getValue();
			
			if(dataComputationJobType == null) {
				throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_VALUE_IN_COLLECTION, new Object[] {"DataComputationJobType in DataComputationJobParams"});
			}
			
			if(formCompIds == null || formCompIds.isEmpty()) {
				throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] {"FormComponentId Set in DataComputationJobParams"});
			}
			
			for(Long formCompId : formCompIds) {
				
				if(formCompId == null) {
					throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_VALUE_IN_COLLECTION, new Object[] {"FormComponentId in DataComputationJobParams"});
				}
				
				ZCFormField zcFormField = ZCFormFieldUtil.getFormField(formCompId);
				
				// The field must belong to the requested form; a field id from another form fails
				// with FIELD_NOT_FOUND_IN_FORM.
				if(!formId.equals(ZCFormFieldUtil.getFormId(zcFormField))) {
					Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[] {"formId", formId, "formCompId", formCompId});
					
					throw new DataValidationException(DataValidationException.InternalErrorCode.FIELD_NOT_FOUND_IN_FORM, errorInfo);
				}
				
				if(allFormCompIdsToCompute.contains(formCompId)) {
					Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[] {"formCompId", formCompId});
					
					throw new DataComputationJobException(DataComputationJobException.InternalErrorCode.FORM_COMPONENT_IN_MULTIPLE_DATA_COMPUTATION_JOBS, errorInfo);
				}
				allFormCompIdsToCompute.add(formCompId);
			}
		}
		
		// Type-specific checks run only after every id has passed the generic checks above; job
		// types other than ENCRYPT and DECRYPT get no extra check here.
		for(Map.Entry<CPAEnums.DataComputationJobType, Set<Long>> entry : jobTypeVsFormCompIdsMap.entrySet()) {
			
			CPAEnums.DataComputationJobType dataComputationJobType = entry.getKey();
			Set<Long> formCompIds = entry.getValue();
			
			switch (dataComputationJobType) {
				
				case ENCRYPT :
					validateEncryptableFields(zcForm, formCompIds);
					break;
					
				case DECRYPT :
					validateDecryptableFields(formCompIds);
					break;
	
				default :
					break;
			}
			
		}
		
		String listenerClassName = dataComputationJobParams.getListenerClassName();
		// The listener is optional; when one is given, the class is loaded and instantiated once
		// through its no-argument constructor only to test its type, and that instance is then
		// discarded.
		if(listenerClassName != null) {
			
			Class<?> clazz;
			try {
				// Only ClassNotFoundException is translated; a missing or failing constructor
				// throws its own reflection exception instead.
				clazz = Class.forName(listenerClassName);
			} catch (ClassNotFoundException e) {
				throw new DataValidationException(DataValidationException.InternalErrorCode.CLASS_NOT_FOUND, new Object[] {listenerClassName});
			}
			
			if(!(clazz.getDeclaredConstructor().newInstance() instanceof DataComputationJobListener)) {
				throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_INSTANCE_GIVEN, new Object[] {DataComputationJobListener.class.getName(), "DataComputationJobListener", listenerClassName});
			}
		}

		String additionalInfo = dataComputationJobParams.getAdditionalInfo();
		// Up to 250 characters passes; for example, 251 characters fails, with the actual and
		// maximum lengths given in the error.
		if(additionalInfo != null && additionalInfo.length() > 250) {
			throw new LimitationException(LimitationException.InternalErrorCode.MAX_LIMIT_EXCEEDED, new Object[] {"Additional info size", Integer.valueOf(additionalInfo.length()), Integer.valueOf(250)});
		}
	}
	
	/**
	 * Builds a map from field id to the type of the live job touching it, then checks each
	 * requested id against that map. A requested field that is live under another type fails as
	 * parallel execution, and one live under the same type passes only when that type supports
	 * recomputation. Fields that are in no live job pass. If one field appears under several live
	 * types, the type put last wins.
	 */
	public void validateParallelDataComputationJobConflicts(DataComputationJobParams dataComputationJobParams) throws Exception {
		
		Map<Long, CPAEnums.DataComputationJobType> liveDataComputationJobComponents = new HashMap<Long, CPAEnums.DataComputationJobType>();
		
		DataComputationJobDataAccess.getLiveDataComputationJobComponents(dataComputationJobParams.getFormId()).forEach((dataComputationJobType, formComIds) -> {
			for(Long formCompId : formComIds) {
				liveDataComputationJobComponents.put(formCompId, dataComputationJobType);
			}
		});
		
		Map<CPAEnums.DataComputationJobType, Set<Long>> jobTypeVsFormCompIdsMap = dataComputationJobParams.getComputationFields();
		for(Map.Entry<CPAEnums.DataComputationJobType, Set<Long>> entry : jobTypeVsFormCompIdsMap.entrySet()) {
			CPAEnums.DataComputationJobType dataComputationJobType = entry.getKey();
			Set<Long> formCompIds = entry.getValue();
			
			// The consumer goes through LuckyLambdas.rethrow so that the checked
			// DataComputationJobException can be thrown from inside forEach.
			formCompIds.forEach(LuckyLambdas.rethrow((LuckyLambdas.ThrowingConsumer) givenFormCompId -> {
				
				Long formCompId = (Long) givenFormCompId;
				
				if(liveDataComputationJobComponents.containsKey(formCompId)) {
					CPAEnums.DataComputationJobType liveDataComputationJobType = liveDataComputationJobComponents.get(formCompId);
					
					if(liveDataComputationJobType != dataComputationJobType) {
						Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[] {"formCompId", formCompId, "runningJobType", liveDataComputationJobType, "requestedJobType", dataComputationJobType});
						
						throw new DataComputationJobException(DataComputationJobException.InternalErrorCode.DATA_COMPUTATION_JOB_PARALLEL_EXECUTION, errorInfo);
					}
					
					if(!dataComputationJobType.supportsReComputation()) {
						Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[] {"formCompId", formCompId, "jobType", dataComputationJobType});
						
						throw new DataComputationJobException(DataComputationJobException.InternalErrorCode.RE_COMPUTATION_JOB_NOT_SUPPORTED, errorInfo);
					}
				}
			}));
		}
	}
	
	/**
	 * Collects the field ids of the table's unique keys and indexes first, then checks each
	 * requested field in order: not yet encrypted, of a supported type, with a column type
	 * matching its component type, and not part of any such key.
	 */
	private void validateEncryptableFields(ZCForm zcForm, Set<Long> formCompIds) throws Exception {
		KCFormMeta kcFormMeta = new KCFormMeta(zcForm.getTableName());
		KCKeyConstraintMeta kcKeyConstraintMeta = kcFormMeta.getKeyConstraintDetails();
		
		Set<Long> allKeyInvolvedFieldIds = new HashSet<Long>();
		
		Iterator<KCKeyMeta> kcKeyMetaIterator = kcKeyConstraintMeta.getKeys();
		while(kcKeyMetaIterator.hasNext()) {
			KCKeyMeta kcKeyMeta = kcKeyMetaIterator.next(); 
			// Only these two key types block encryption; fields of other key types are not
			// gathered.
			if(KeyType.UNIQUE_KEY.equals(kcKeyMeta.getType()) || KeyType.INDEX.equals(kcKeyMeta.getType())) {				
				allKeyInvolvedFieldIds.addAll(kcKeyMeta.getFieldIds());
			}
		}
		
		for(Long formCompId : formCompIds) {
			ZCFormField formField = ZCFormFieldUtil.getFormField(formCompId);
			
			if(formField.isEncrypted()) {
				Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[] {"formCompId", formField.getFormComponentId()});
				
				throw new DataComputationJobException("Already the given formComponent was encrypted.", errorInfo);
			}
			
			validateEARFieldType(formField);
			
			if(!CPAImplUtil.isValidFormComponentColumnType(formField)) {
				
				Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[] {"formId", zcForm.getFormId(), "formCompId", formField.getFormComponentId()});
				
				throw new DataValidationException("Form component type and form component column data type should be same", errorInfo);
			}
			
			if(allKeyInvolvedFieldIds.contains(formField.getFormComponentId())) {
				throw new DataComputationJobException("Unique/Indexed column cannot be encrypted");
			}
		}
	}

	/**
	 * Each field must already be encrypted and of a supported type; no key or column-type check
	 * applies to decryption.
	 */
	private void validateDecryptableFields(Set<Long> formCompIds) throws Exception {
		for(Long formCompId : formCompIds) {
			ZCFormField formField = ZCFormFieldUtil.getFormField(formCompId);
			
			if(!formField.isEncrypted()) {
				Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[] {"formCompId", formField.getFormComponentId()});
				
				throw new DataComputationJobException("Already the given formComponent was decrypted.", errorInfo);
			}
			
			validateEARFieldType(formField);
		}
	}
	
	
	/**
	 * Accepts a fixed set of component type values, and value 42 only when ZCFormFieldUtil reports
	 * it as a varchar barcode field; anything else falls through to the error at the end.
	 */
	private void validateEARFieldType(ZCFormField formField) throws DataComputationJobException {
		
		// Component type values supported for EAR processing.
		switch(formField.getComponentType().getIntValue()) {
			
			case 1 :
			case 4 :
			case 5 :
			case 6 :
			case 7 :
			case 8 :
			case 10 :
			case 11 :
			case 19 :
			case 22 :
				return;
				
			case 42 :
				if(ZCFormFieldUtil.isVarcharTypeBarcodeField(formField)) {
					return;
				}
				// A barcode field that is not varchar-typed leaves the switch and fails in the
				// same way as an unsupported type.
				break;
				
			default :
				break;
		}
		
		Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[] {"formCompId", formField.getFormComponentId()});
		
		throw new DataComputationJobException("Given form component type is not supported for EAR processing.", errorInfo);
	}
}
