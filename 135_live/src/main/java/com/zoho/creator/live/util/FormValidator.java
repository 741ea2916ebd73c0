/*
 * Rejects a form field value that is longer than the database column storing it. It throws a
 * CreatorCustomException whose error map holds the column's max length, the value and the field.
 * Null fields, fields outside the length-validatable component set, encrypted fields, and fields
 * whose table or column name is empty all pass without any check. For composite components, the
 * table is the account-level table chosen by the parent group field's component type.
 */
package com.zoho.creator.live.util;

import com.adventnet.appcreator.exceptions.CreatorCustomException;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.HashMap;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;

public class FormValidator {
	private static Logger logger = Logger.getLogger(FormValidator.class.getName());

	/**
	 * Keys of the error map passed with the "columnMaxLengthError" exception.
	 */
	public static final String MAX_LENGTH = "MAX_LENGTH";
	public static final String VALUE = "VALUE";
	public static final String FORM_FIELD = "FORM_FIELD";
	
	public static void validateColumnLength(ZCFormField formField, String value) throws Exception {
		if(formField == null) {
			return;
		}
		if (!Fields.columnLengthValidatableFields.contains(formField.getComponentType().getIntValue())) {
			return;
		}
		if (formField.isEncrypted()) {
			return;
		}
		String columnName = formField.getColumnName();
		String tableName;
		if(formField.isCompositeComponent()) {
			ZCFormField.ComponentType type = formField.getParentGroupField().getComponentType();
			tableName = MetaManagerBeanImpl.getInstance().getAccount().getAccountLevelTableName(type.getIntValue());
		}
		else {
			tableName = formField.getTableName();
		}
		// Both names must be non-empty, since they drive the table and column definition lookups
		// below.
		if((!StringUtils.isNotEmpty(tableName)) || (!StringUtils.isNotEmpty(columnName))) {
			return;
		}
		//here value length will be validated
		TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(tableName);
		ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(columnName);
		int columnMaxLength = columnDefinition.getMaxLength();
		// A null value never fails; with a max length of 100, a 101-character value throws and a
		// 100-character one passes.
		if ((value != null) && (columnMaxLength < value.length())) {
			HashMap errorMap = new HashMap();
			errorMap.put(MAX_LENGTH, columnMaxLength);
			errorMap.put(VALUE, value);
			errorMap.put(FORM_FIELD, formField);
			throw new CreatorCustomException("columnMaxLengthError",errorMap);
		}
	}

}
