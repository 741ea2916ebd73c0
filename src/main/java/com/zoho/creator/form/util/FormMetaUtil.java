/*
 * Wraps one ZCForm and picks subsets of its fields from getFormFields: by label name, those with
 * an AR configuration, and those allowed as subform sort keys. A static helper checks a table
 * definition for a column.
 */
package com.zoho.creator.form.util;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class FormMetaUtil {
	private ZCForm form;
	
	protected FormMetaUtil(ZCForm form) {
		this.form = form;
	}
	
	public static FormMetaUtil getInstance(Long formId) throws DataAccessException, MissingMetaObjectException {
		return new FormMetaUtil(MetaManagerBeanImpl.getInstance().getForm(formId));
	}
	
	public static FormMetaUtil getInstance(ZCForm form) {
		return new FormMetaUtil(form);
	}
	
	/**
	 * Returns an empty map for a null or empty list. Label names not on the form are simply
	 * absent, and each match is found with a linear contains on the list.
	 */
	public HashMap<String, ZCFormField> getFormFieldsMap(List<String> fieldLabelNames) throws DataAccessException, MissingMetaObjectException {
		HashMap<String, ZCFormField> fieldsMap = new HashMap<String, ZCFormField>();
		if(fieldLabelNames == null || fieldLabelNames.isEmpty()) {
			return fieldsMap;
		}
		Iterator<ZCFormField> formFields = form.getFormFields();
		while(formFields.hasNext()) {
			ZCFormField field = formFields.next();
			if(fieldLabelNames.contains(field.getLabelName())) {
				fieldsMap.put(field.getLabelName(), field);
			}
		}
		return fieldsMap;
	}
	
	/**
	 * The form's fields that carry an AR (Form_AR_Field) configuration, in field order.
	 */
	public List<ZCFormField> getARFields() throws DataAccessException, MissingMetaObjectException {
		List<ZCFormField> arFields = new ArrayList<ZCFormField>();
		Iterator<ZCFormField> formFields = form.getFormFields();
		while(formFields.hasNext()) {
			ZCFormField field = formFields.next();
			if(field.getFormARFieldEntity() != null) {
				arFields.add(field);
			}
		}
		return arFields;
	}
	
	/**
	 * A field qualifies only when all of these hold: its component type is not in
	 * Fields.subFormSortingExcludedFieldsList, its sequence number is positive, it is not
	 * encrypted, it is not a blueprint job lookup, and it is not an integration field. Its column
	 * must also not be the added-user or modified-user column, and a null column name passes that
	 * last check.
	 */
	public List<ZCFormField> getSubFormSortingSupportedFields() throws DataAccessException, MissingMetaObjectException {
		List<ZCFormField> subFormSortingSupportedFields = new ArrayList<ZCFormField>();
		Iterator<ZCFormField> formFields = form.getFormFields();
			while(formFields.hasNext()) {
				ZCFormField field = formFields.next();
				if(!Fields.subFormSortingExcludedFieldsList.contains(field.getComponentType().getIntValue())
						 && field.getSequenceNumber() > 0 && field.isEncrypted() != true && field.isBlueprintJobLookupfield() != true  && !field.isIntegrationField()
						&& (field.getColumnName() == null || !(field.getColumnName().equals(DataModelConstants.COLUMN_ADDEDUSER) || 
						field.getColumnName().equals(DataModelConstants.COLUMN_MODIFIEDUSER)))) {
					subFormSortingSupportedFields.add(field);
					}
			}
		return subFormSortingSupportedFields;
	}
	
	/**
	 * Returns false rather than throwing when no table definition exists for the name.
	 */
	public static boolean isColumnPresentInTable(String tableName, String columnName) throws MetaDataException{
		TableDefinition td = MetaDataUtil.getTableDefinitionByName(tableName);
		if(td != null){
			return td.hasColumn(columnName);
		}
		return false;
	}
	
}
