/*
 * Applies the form validator's kind of checks to module records, reading field metadata through
 * ZCModulesParser instead of the meta cache. Setting a value requires the field to belong to the
 * module and, for a non-relation field, not to be the module's primary key column. Add and remove
 * require a field of the module, a single non-null value that is not a collection, and a
 * multi-value relation field. There is no move or index handling.
 */
package com.zoho.creator.cpaimpl.validator;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.ErrorCodeUtil;
import com.zoho.creator.cpaimpl.cache.MetaCacheHolder;
import com.zoho.creator.metaobject.module.ZCModuleField;
import com.zoho.creator.metaobject.module.ZCModulesParser;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class ModuleRecordValidator extends AbstractRecordValidator {
	
	public ModuleRecordValidator(MetaCacheHolder metaCacheHolder) { super(metaCacheHolder); }

	public void validateSetValues(Long moduleId, Long fieldId, Object value) throws DataValidationException {
		validateFieldId(moduleId, fieldId);
		Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[] {"recordStore", moduleId, "fieldId", fieldId, "value", value});
		ZCModuleField zcModuleField = ZCModulesParser.getModuleFieldMeta(fieldId);
		// Relation fields skip the primary key test even if their column matches the key column.
		if (!zcModuleField.getFieldType().isRelationField()) {
			if (zcModuleField.getModule().getTablePkColName().equals(zcModuleField.getColumnName()))	{ throw new DataValidationException("Value to PK Column should not be set; This will be generated automatically", errorInfo); }
		}
	}

	public void validateAddValue(Long moduleId, Long fieldId, Object value) throws DataValidationException {
		// Field membership is checked inside validateMultiValuedOperations, before the value
		// checks.
		validateMultiValuedOperations(moduleId, fieldId, value);

	}


	@Override
	public void validateRemoveValue(Long moduleId, Long fieldId, Object value) throws Exception {
		validateMultiValuedOperations(moduleId, fieldId, value);

	}

	private void validateFieldId(Long moduleId, Long fieldId) throws DataValidationException {
		// Scans the module's fields one by one and stops at the first id equal to fieldId. A null
		// fieldId never matches and so fails.
		Iterator<ZCModuleField> moduleFieldItr = ZCModulesParser.getModuleMeta(moduleId).getModuleFields();
		boolean isFieldIdFound = false;
		while (moduleFieldItr.hasNext()) {
			if (moduleFieldItr.next().getFieldId().equals(fieldId)) {
				isFieldIdFound = true;
				break;
			}
		}
		if(!isFieldIdFound) {
			Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[] {"recordStore", moduleId, "fieldId", fieldId});
			throw new DataValidationException("Given Field Id does not belong to the Module", errorInfo);
		}
	}

	private void validateMultiValuedOperations(Long moduleId, Long fieldId, Object value) throws DataValidationException {
		validateFieldId(moduleId, fieldId);
		Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[] {"recordStore", moduleId, "fieldId", fieldId});
		if (value == null)	{ throw new DataValidationException("Value should not be NULL for addValue/moveValue/removeValue method", errorInfo); }
		if (value instanceof Collection)	{	throw new DataValidationException("Value should not be an instance of Collection for addValue/moveValue/removeValue method", errorInfo);	}
		ZCModuleField zcModuleField = ZCModulesParser.getModuleFieldMeta(fieldId);
		// The test uses the field's own type, so non-relation and single-value relation fields are
		// refused.
		if (!zcModuleField.getFieldType().isMultiValueRelation())	{	throw new DataValidationException("FormCompId should be a MultiSelect Related Field/Users Field for addValue/moveValue/removeValue method", errorInfo);	}
	}

}
