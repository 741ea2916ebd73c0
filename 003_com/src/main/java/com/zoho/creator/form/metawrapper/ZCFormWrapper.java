/*
 * Wraps one form's metadata to answer questions about its fields and titles, and adds static
 * helpers for table definitions and a form's stored status and category. Instances come from the
 * two getInstance factories, which either load the form by id or wrap a form already in hand. Most
 * instance methods walk the form's field iterator once and collect the fields that pass a check,
 * keeping iteration order. The static helpers use no instance state and take the form, table
 * definition or persistence handle as arguments.
 */
package com.zoho.creator.form.metawrapper;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Persistence;
import com.zoho.creator.edit.blueprint.BlueprintConstants;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.FormEnums;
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
	 * The form that every instance method reads; it is set once at construction and never
	 * replaced.
	 */
	private ZCForm form;

	protected ZCFormWrapper(ZCForm form) {
		this.form = form;
	}
	
	/**
	 * Loads the form through the meta manager singleton and casts the result to ZCForm, so lookup
	 * failures surface as the declared exceptions before any wrapper exists.
	 */
	public static ZCFormWrapper getInstance(Long formId) throws DataAccessException, MissingMetaObjectException {
		return new ZCFormWrapper((ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId));
	}
	
	public static ZCFormWrapper getInstance(ZCForm form) {
		return new ZCFormWrapper(form);
	}
	
	/**
	 * Keeps each field whose field wrapper reports isARField, in form iteration order; a form with
	 * no such field gives an empty list.
	 */
	public List<ZCFormField> getARFields() throws Exception {
		List<ZCFormField> fieldsList = new ArrayList<ZCFormField>();
		Iterator<ZCFormField> fieldsItr = form.getFormFields();
		while (fieldsItr.hasNext()) {
			ZCFormField field = fieldsItr.next();
			if(ZCFormFieldWrapper.getInstance(field).isARField()) {
				fieldsList.add(field);
			}
		}
		return fieldsList;
	}
	
	/**
	 * Without a blueprint job lookup field the result is empty; otherwise it holds exactly three
	 * entries from the referenced form, in order: name, current stage and status.
	 */
	public List<ZCFormField> getBlueprintFields() throws Exception {
		List<ZCFormField> fieldsList = new ArrayList<ZCFormField>();
		ZCFormField bpLookup = form.getBlueprintJobLookupField();
		if(bpLookup != null) {
			ZCForm blueprintFrom = bpLookup.getRefForm();
			fieldsList.add(blueprintFrom.getFormField(BlueprintConstants.JOB_FIELDS.NAME.getLabelname()));
			fieldsList.add(blueprintFrom.getFormField(BlueprintConstants.JOB_FIELDS.CURRENT_STAGE.getLabelname()));
			fieldsList.add(blueprintFrom.getFormField(BlueprintConstants.JOB_FIELDS.STATUS.getLabelname()));
		}
		return fieldsList;		
	}
	
	/**
	 * A null or empty label list returns an empty map without reading the form's fields. Labels
	 * that match no field are simply absent, so ["a", "x"] against fields a and b gives {a}.
	 */
	public HashMap<String, ZCFormField> getFormFieldsMap(List<String> fieldLabelNames) throws DataAccessException, MissingMetaObjectException {
		HashMap<String, ZCFormField> fieldsMap = new HashMap<String, ZCFormField>();
		if (fieldLabelNames != null && !fieldLabelNames.isEmpty()) {
			Iterator<ZCFormField> formFields = form.getFormFields();
			while (formFields.hasNext()) {
				ZCFormField field = formFields.next();
				if (fieldLabelNames.contains(field.getLabelName())) {
					fieldsMap.put(field.getLabelName(), field);
				}
			}
		}
		return fieldsMap;
	}
	
	/**
	 * Works like the label lookup but keys by sequence number; null or empty input gives an empty
	 * map, and unmatched numbers are absent.
	 */
	public HashMap<Integer, ZCFormField> getFormFieldsMapBySeqNo(List<Integer> seqNos) throws DataAccessException, MissingMetaObjectException {
		HashMap<Integer, ZCFormField> fieldsMap = new HashMap<Integer, ZCFormField>();
		if (seqNos != null && !seqNos.isEmpty()) {
			Iterator<ZCFormField> formFields = form.getFormFields();
			while (formFields.hasNext()) {
				ZCFormField field = formFields.next();
				if (seqNos.contains(field.getSequenceNumber())) {
					fieldsMap.put(field.getSequenceNumber(), field);
				}
			}
		}
		return fieldsMap;
	}
	
	public List<ZCFormField> getSubFormSortingSupportedFields() throws DataAccessException, MissingMetaObjectException {
		List<ZCFormField> subFormSortingSupportedFields = new ArrayList<ZCFormField>();
		Iterator<ZCFormField> formFields = form.getFormFields();
		while (formFields.hasNext()) {
			ZCFormField field = formFields.next();
			// Skips excluded component types, fields with a sequence number of zero or below, and
			// encrypted, blueprint job lookup and integration fields.
			if (Fields.subFormSortingExcludedFieldsSet.contains(field.getComponentType().getIntValue())
					|| field.getSequenceNumber() <= 0 || field.isEncrypted() || field.isBlueprintJobLookupfield() || field.isIntegrationField()) {
				continue;
			}
			// Formula fields are dropped only when their expression type is the new multi-line
			// kind; other formula fields stay sortable.
			if (field.isFormulaField() && FieldEnums.FormulaExpressionType.isNewMultiLineFormula(field.getExpDataType())) {
				continue;
			}
			// Column name is checked for null first because some fields may have none; fields
			// mapped to the added-user or modified-user columns are excluded.
			if (field.getColumnName() != null && (field.getColumnName().equals(DataModelConstants.COLUMN_ADDEDUSER) || field.getColumnName().equals(DataModelConstants.COLUMN_MODIFIEDUSER))) { 
				continue;
			}
			subFormSortingSupportedFields.add(field);
		}
		return subFormSortingSupportedFields;
	}
	
	public boolean isFormTitleConfigured() {
		return form.getFormTitleEntity() != null ? true : false;
	}
	
	/**
	 * Falls back to the form's display name when no title entity is configured; the edit title
	 * below uses the same rule.
	 */
	public String getFormAddTitle() {
		return isFormTitleConfigured() ? form.getFormTitleEntity().getAddRecordTitle() : form.getDisplayName();
	}
	
	public String getFormEditTitle() {
		return isFormTitleConfigured() ? form.getFormTitleEntity().getEditRecordTitle() : form.getDisplayName();
	}
	
	/**
	 * A table name with no definition gives false rather than an error.
	 */
	public static boolean isColumnPresentInTable(String tableName, String columnName) throws MetaDataException {
		TableDefinition td = MetaDataUtil.getTableDefinitionByName(tableName);
		if (td != null) {
			return td.hasColumn(columnName);
		} else {
			return false;
		}
	}
	
	public static void createUserTable(Persistence pers, TableDefinition tableDef) throws DataAccessException, SQLException {
		// Every table goes under the same fixed first argument to createTable, whatever the
		// definition holds.
		pers.createTable("appcreatorgen", tableDef);
	}
	
	/**
	 * Tables are created in list order; an exception stops the loop, leaving tables created
	 * earlier in place.
	 */
	public static void createUserTables(Persistence pers, List<TableDefinition> tableDefList) throws DataAccessException, SQLException {
		for (TableDefinition tableDef: tableDefList) {
			createUserTable(pers, tableDef);
		}
	}
	
	/**
	 * Static counterpart of the instance filters: keeps each field of the given form that the
	 * field wrapper does not flag as inaccessible.
	 */
	public static List<ZCFormField> getFormFieldsExcludingInaccessibleFields(ZCForm form) throws DataAccessException, MissingMetaObjectException {
		List<ZCFormField> fieldsList = new ArrayList<ZCFormField>();
		Iterator<ZCFormField> formFields = form.getFormFields();
		while (formFields.hasNext()) {
			ZCFormField field = formFields.next();
			if (!ZCFormFieldWrapper.isInaccessibleField(field)) {
				fieldsList.add(field);
			}
		}
		return fieldsList;
	}
	
	public static boolean isFormStatusEnabled(ZCForm form, FormEnums.FormStatus formStatus) {
		// Passes the status enum's numeric value and the form entity's stored status to
		// isFeatureEnabled, which decides whether that status is switched on.
		return FormEnums.FormStatus.isFeatureEnabled(formStatus.getNumValue(), form.getFormEntity().getStatus());
	}
	
	public static int getFormCategory(ZCForm form) {
		return form.getFormEntity().getCategory();
	}
}
