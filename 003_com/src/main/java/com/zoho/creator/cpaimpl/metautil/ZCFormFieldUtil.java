/*
 * Static helpers that read a form field's metadata: its select-option mapping table, the table and
 * column that store it, two flags, and column default values. Table names come either from the
 * field's own form or from an account-level table keyed by a component type's integer value.
 * Default values are then read from the persistence layer's column definition for that table and
 * column.
 */
package com.zoho.creator.cpaimpl.metautil;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Option;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

public class ZCFormFieldUtil {

	/**
	 * Returns null when the field has no select-option entity, so callers must handle a field
	 * without a mapping table.
	 */
	public static String getMappingTableName(ZCFormField zcFormField) {
		Form_Select_Option formSelectOption = getFormSelectOptionEntity(zcFormField);
		if(formSelectOption != null) {
			return formSelectOption.getTableName();
		} 
		return null;
	}

	private static Form_Select_Option getFormSelectOptionEntity(ZCFormField zcFormField) {
		return zcFormField.getFormSelectOptionEntity();
	}
	
	/**
	 * Looks up the owning form by the form id stored on the field's component entity, then lets
	 * ZCFormUtil derive the table name.
	 */
	public static String getTableName(ZCFormField zcFormField) throws MissingMetaObjectException, DataAccessException {
		return ZCFormUtil.getTableName((ZCForm)CPAImplUtil.MMB.getForm(zcFormField.getFormComponentEntity().getFormId()));
	}
	
	public static String getColumnName(ZCFormField zcFormField) {
		return zcFormField.getFormComponentEntity().getColumnName();
	}
	
	public static boolean isZiaField(ZCFormField zcFormField) {
		return zcFormField.getZiaFieldEntity() != null;
	}
	
	/**
	 * Precondition: isZiaField must be true, because the entity is dereferenced here without a
	 * check.
	 */
	public static Integer getZiaFieldType(ZCFormField zcFormField) {
		return zcFormField.getZiaFieldEntity().getType();
	}
	
	/**
	 * True only when the component's sequence number is exactly -2104; any other value, negative
	 * or not, gives false.
	 */
	public static boolean isCompositeComponent(ZCFormField zcFormField) {
		return zcFormField.getFormComponentEntity().getSequenceNumber() == -2104 ? true : false;
	}
	
	/**
	 * Picks the account-level table from the component type of the field's parent group field, not
	 * from the field itself.
	 */
	public static String getAltTableName(ZCFormField zcFormField) throws MissingMetaObjectException, DataAccessException {
		return CPAImplUtil.MMB.getAccount().getAccountLevelTableName(zcFormField.getParentGroupField().getComponentType().getIntValue());
	}
	
	/**
	 * Reads the default declared in the table metadata for the field's own form table and column.
	 */
	public static Object getDefaultValue(ZCFormField formField) throws MissingMetaObjectException, DataAccessException, MetaDataException {
	TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(formField.getForm().getTableName());
	ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(formField.getColumnName());
	return columnDefinition.getDefaultValue();
	}
	

	/**
	 * For a child inside a parent field, the table comes from the parent's component type, as in
	 * getAltTableName but with the parent passed in. The column comes from the child.
	 */
	public static Object getDefaultValue(ZCFormField parentField, ZCFormField childField) throws  MetaDataException {
	String tableName = CPAImplUtil.MMB.getAccount().getAccountLevelTableName(parentField.getComponentType().getIntValue());
	TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName(tableName);
	ColumnDefinition columnDefinition = tableDef.getColumnDefinitionByName(childField.getColumnName());
	return columnDefinition.getDefaultValue();
	}
	
	/**
	 * Compares the field's raw component type integer with the external select constant.
	 */
	public static boolean isExternalSelectField(ZCFormField formField) {
		return ZCDBFormField.ComponentType.EXTERNAL_SELECT_FIELD.getIntValue() == formField.getFormComponentEntity().getComponentType();
	}
}
