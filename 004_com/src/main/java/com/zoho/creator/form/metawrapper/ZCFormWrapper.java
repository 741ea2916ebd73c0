/*
 * Wraps one form to pick out and look up its fields, to resolve its add and edit titles, and adds
 * static helpers for table metadata and table creation. Each field filter walks
 * form.getFormFields() once and keeps matches in iteration order. Field-level tests are handed to
 * ZCFormFieldWrapper. The only state is the wrapped form, which is set at construction.
 */
package com.zoho.creator.form.metawrapper;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Persistence;
import com.zoho.creator.edit.blueprint.BlueprintConstants;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ZCFormWrapper {
	
	/**
	 * Set once by the constructor and read by every instance method.
	 */
	private ZCForm form;
	
	protected ZCFormWrapper(ZCForm form) {
		super();
		this.form = form;
	}

	public static ZCFormWrapper getInstance(Long formId) throws DataAccessException, MissingMetaObjectException
	{
		return new ZCFormWrapper((ZCForm)MetaManagerBeanImpl.getInstance().getForm(formId));
	}
	
	public static ZCFormWrapper getInstance(ZCForm form)
	{
		return new ZCFormWrapper(form);
	}
	
	public List<ZCFormField> getARFields() throws Exception
	{
		List<ZCFormField> fieldsList = new ArrayList<>();
		Iterator<ZCFormField> fieldsItr  = form.getFormFields();
		while (fieldsItr.hasNext()) {
			ZCFormField field = fieldsItr.next();
			// Wraps each field only to reuse its AR test; the resulting list keeps the form's
			// field order.
			if (ZCFormFieldWrapper.getInstance(field).isARField()) {
				fieldsList.add(field);
			}
		}
		return fieldsList;
	}
	
	public List<ZCFormField> getBlueprintFields() throws Exception
	{
		List<ZCFormField> fieldsList=new ArrayList<>();
		ZCFormField bpLookup=form.getBlueprintJobLookupField();
		// Without a blueprint job lookup the list is empty. Otherwise it holds exactly three
		// fields of the referenced blueprint form, in the order name, current stage, status.
		if(bpLookup!=null){
			ZCForm blueprintFrom=bpLookup.getRefForm();
			fieldsList.add(blueprintFrom.getFormField(BlueprintConstants.JOB_FIELDS.NAME.getLabelname()));
			fieldsList.add(blueprintFrom.getFormField(BlueprintConstants.JOB_FIELDS.CURRENT_STAGE.getLabelname()));
			fieldsList.add(blueprintFrom.getFormField(BlueprintConstants.JOB_FIELDS.STATUS.getLabelname()));
		}
		return fieldsList;
	}
	
	public HashMap<String, ZCFormField> getFormFieldsMap(List<String> fieldLabelNames) throws DataAccessException, MissingMetaObjectException
	{
		HashMap<String, ZCFormField> fieldsMap = new HashMap<>();
		// A null or empty label list returns an empty map without iterating the form's fields at
		// all.
		if (fieldLabelNames == null || fieldLabelNames.isEmpty()) {
			return fieldsMap;
		}
		Iterator<ZCFormField> formFields = form.getFormFields();
		ZCFormField field;
		while(formFields.hasNext())  {
			field = formFields.next();
			// Keys are label names, and requested labels that match no field are simply absent
			// from the map. List.contains is linear, so the cost grows as fields times labels.
			if (fieldLabelNames.contains(field.getLabelName())) {
				fieldsMap.put(field.getLabelName(), field);
			}
		}
		return fieldsMap;
	}
	
	public HashMap<Integer, ZCFormField> getFormFieldsMapBySeqNo(List<Integer> seqNos) throws DataAccessException, MissingMetaObjectException 
	{
		HashMap<Integer, ZCFormField> fieldsMap = new HashMap<>();
		if (seqNos == null || seqNos.isEmpty()) {
			return fieldsMap;
		}
		
		Iterator<ZCFormField> formFields = form.getFormFields();
		ZCFormField field;
		while(formFields.hasNext())  {
			field = formFields.next();
			// The same filter keyed by sequence number, where list membership compares the Integer
			// values with equals.
			if (seqNos.contains(field.getSequenceNumber())) {
				fieldsMap.put(field.getSequenceNumber(), field);
			}
		}
		return fieldsMap;
	}
	
	public List<ZCFormField> getSubFormSortingSupportedFields() throws DataAccessException, MissingMetaObjectException
	{
		List<ZCFormField> subFormSortingSupportedFields = new ArrayList<>();
		Iterator<ZCFormField> formFields = form.getFormFields();
		ZCFormField field;
		while(formFields.hasNext())  {
			field = formFields.next();
			// Keeps a field only when all of these hold: its type is not on the excluded list, its
			// sequence number is positive, it is not encrypted, blueprint job lookup or
			// integration, and its column is not the added-user or modified-user column. A null
			// column name passes that last test, while a sequence number of 0 excludes the field.
			if(!Fields.subFormSortingExcludedFieldsList.contains(field.getComponentType().getIntValue()) && field.getSequenceNumber() > 0 && !field.isEncrypted() && !field.isBlueprintJobLookupfield() && !field.isIntegrationField()
					&& ( field.getColumnName() == null || (!(field.getColumnName().equals(DataModelConstants.COLUMN_ADDEDUSER) || field.getColumnName().equals(DataModelConstants.COLUMN_MODIFIEDUSER))))){
				subFormSortingSupportedFields.add(field);
			}
		}
		return subFormSortingSupportedFields;
	}
	
	public boolean isFormTitleConfigured()
	{
		return form.getFormTitleEntity() != null;
	}
	
	public String getFormAddTitle()
	{
		// Uses the configured add-record title when a title entity exists, and otherwise falls
		// back to the form's display name; the edit title below follows the same rule.
		return isFormTitleConfigured() ? form.getFormTitleEntity().getAddRecordTitle() : form.getDisplayName();
	}
	
	public String getFormEditTitle()
	{
		return isFormTitleConfigured() ? form.getFormTitleEntity().getEditRecordTitle() : form.getDisplayName();
	}
	
	public static boolean isColumnPresentInTable(String tableName, String columnName) throws MetaDataException
	{
		// An unknown table gives false rather than throwing, so the caller cannot tell a missing
		// table from a missing column.
		TableDefinition td = MetaDataUtil.getTableDefinitionByName(tableName);
		if(td != null)
		{
			return td.hasColumn(columnName);
		}
		return false;
	}
	
	public static void createUserTable(Persistence pers,TableDefinition tableDef) throws DataAccessException, SQLException
	{
		// Every table is created with the same fixed first argument, "appcreatorgen".
		pers.createTable("appcreatorgen", tableDef);
	}
	
	public static void createUserTables(Persistence pers,List<TableDefinition> tableDefList) throws DataAccessException, SQLException
	{
		// Tables are created one at a time in list order. An exception stops the loop, and any
		// tables already created stay in place.
		for(TableDefinition tableDef:tableDefList)
		{
			createUserTable(pers, tableDef);
		}
	}
	
	public static List<ZCFormField> getFormFieldsExcludingInaccessibleFields(ZCForm form) throws DataAccessException, MissingMetaObjectException
	{
		// Static, so it needs no wrapper. It keeps, in form order, every field whose INACCESSIBLE
		// property flag is not set.
		List<ZCFormField> fieldsList = new ArrayList<>();
		Iterator<ZCFormField> formFields = form.getFormFields();
		while (formFields.hasNext())  {
			ZCFormField field = formFields.next();
			if (!ZCFormFieldWrapper.isInaccessibleField(field)) {
				fieldsList.add(field);
			}
		}
		return fieldsList;
	}
}
