/*
 * Wraps a ZCForm to answer field-selection questions about it and to pick the form's add and edit
 * titles. The list and map builders walk form.getFormFields once and keep matching fields in
 * iteration order; they filter by AR status, label, sequence number, subform sorting support or
 * accessibility. The static helpers take a form or table metadata directly, checking column
 * presence, creating tables through Persistence and reading values from the form entity.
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
import com.zoho.creator.metaobject.instance.ZCBarcodeField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ZCFormWrapper {

	private ZCForm form;

	@Deprecated
	protected ZCFormWrapper(ZCForm form) {
		this.form = form;
	}

	@Deprecated
	public static ZCFormWrapper getInstance(Long formId) throws DataAccessException, MissingMetaObjectException {
		return new ZCFormWrapper((ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId));
	}

	@Deprecated
	public static ZCFormWrapper getInstance(ZCForm form) {
		return new ZCFormWrapper(form);
	}

	/**
	 * ZCFormFieldWrapper decides whether each field qualifies as an AR field.
	 */
	public List<ZCFormField> getARFields() throws Exception {
		List<ZCFormField> fieldsList = new ArrayList<ZCFormField>();
		Iterator<ZCFormField> fieldsItr = form.getFormFields();
		while (fieldsItr.hasNext()) {
			ZCFormField field = fieldsItr.next();
			if (ZCFormFieldWrapper.getInstance(field).isARField()) {
				fieldsList.add(field);
			}
		}
		return fieldsList;
	}

	/**
	 * When the form has a blueprint job lookup, the result holds three fields of the referenced
	 * blueprint form in a fixed order: name, current stage, status; without that lookup the list
	 * is empty.
	 */
	public List<ZCFormField> getBlueprintFields() throws Exception {
		List<ZCFormField> fieldsList = new ArrayList<>();
		ZCFormField bpLookup = form.getBlueprintJobLookupField();
		if (bpLookup != null) {
			ZCForm blueprintFrom = (ZCForm) bpLookup.getRefForm();
			fieldsList.add(blueprintFrom.getFormField(BlueprintConstants.JOB_FIELDS.NAME.getLabelname()));
			fieldsList.add(blueprintFrom.getFormField(BlueprintConstants.JOB_FIELDS.CURRENT_STAGE.getLabelname()));
			fieldsList.add(blueprintFrom.getFormField(BlueprintConstants.JOB_FIELDS.STATUS.getLabelname()));
		}

		return fieldsList;
	}

	/**
	 * A null or empty label list returns an empty map without scanning the form. List.contains is
	 * used per field, so the cost is labels times fields; labels with no matching field are simply
	 * absent from the map.
	 */
	public HashMap<String, ZCFormField> getFormFieldsMap(List<String> fieldLabelNames) throws DataAccessException, MissingMetaObjectException {
		HashMap<String, ZCFormField> fieldsMap = new HashMap<String, ZCFormField>();
		if (fieldLabelNames == null || fieldLabelNames.isEmpty()) {
			return fieldsMap;
		}
		Iterator<ZCFormField> formFields = form.getFormFields();
		while (formFields.hasNext()) {
			ZCFormField field = formFields.next();
			if (fieldLabelNames.contains(field.getLabelName())) {
				fieldsMap.put(field.getLabelName(), field);
			}
		}
		return fieldsMap;
	}

	/**
	 * Works like the label version but matches on sequence number; a null or empty list returns an
	 * empty map.
	 */
	public HashMap<Integer, ZCFormField> getFormFieldsMapBySeqNo(List<Integer> seqNos) throws DataAccessException, MissingMetaObjectException {
		HashMap<Integer, ZCFormField> fieldsMap = new HashMap<Integer, ZCFormField>();
		if (seqNos == null || seqNos.isEmpty()) {
			return fieldsMap;
		}
		Iterator<ZCFormField> formFields = form.getFormFields();
		while (formFields.hasNext()) {
			ZCFormField field = formFields.next();
			if (seqNos.contains(field.getSequenceNumber())) {
				fieldsMap.put(field.getSequenceNumber(), field);
			}
		}
		return fieldsMap;
	}

	public List<ZCFormField> getSubFormSortingSupportedFields() throws DataAccessException, MissingMetaObjectException {
		List<ZCFormField> subFormSortingSupportedFields = new ArrayList<>();
		for (Iterator<ZCFormField> formFields = form.getFormFields(); formFields.hasNext();) {
			ZCFormField field = formFields.next();
			int componentType = field.getComponentType().getIntValue();

			// A field is kept only if its component type is not in the excluded set, its sequence
			// number is positive, it is not encrypted, not a blueprint job lookup and not an
			// integration field, and it is not a new multi-line formula. A field of component type
			// 42 is cast to ZCBarcodeField and must have a result type other than TEXT. Fields
			// named after the added-user or modified-user columns are dropped, while a null column
			// name passes this check.
			if (!Fields.subFormSortingExcludedFieldsSet.contains(componentType) && field.getSequenceNumber() > 0 && !field.isEncrypted() 
					&& !field.isBlueprintJobLookupfield() && !field.isIntegrationField() 
					&& (!field.isFormulaField() || !FieldEnums.FormulaExpressionType.isNewMultiLineFormula(field.getExpDataType())) 
					&& (componentType != 42 || (((ZCBarcodeField)field).getFormFieldTemplateEntity().getResultDatatype().intValue() != FieldEnums.DB_Data_Types.TEXT.getDBType()))
					&& (field.getColumnName() == null || (!field.getColumnName().equals(DataModelConstants.COLUMN_ADDEDUSER) && !field.getColumnName().equals(DataModelConstants.COLUMN_MODIFIEDUSER)))) {
				subFormSortingSupportedFields.add(field);
			}
		}
		return subFormSortingSupportedFields;
	}

	/**
	 * Whether a title entity exists decides where the add and edit titles come from.
	 */
	public boolean isFormTitleConfigured() {
		return form.getFormTitleEntity() != null;
	}

	public String getFormAddTitle() {
		// Uses the configured add title, falling back to the form's display name when no title
		// entity is set; getFormEditTitle follows the same rule.
		return isFormTitleConfigured() ? form.getFormTitleEntity().getAddRecordTitle() : form.getDisplayName();
	}

	public String getFormEditTitle() {
		return isFormTitleConfigured() ? form.getFormTitleEntity().getEditRecordTitle() : form.getDisplayName();
	}

	/**
	 * Returns false when no table definition exists for the name, instead of throwing.
	 */
	public static boolean isColumnPresentInTable(String tableName , String columnName) throws MetaDataException {
		TableDefinition td = MetaDataUtil.getTableDefinitionByName(tableName);
		if (td != null) {
			return td.hasColumn(columnName);
		}
		return false;
	}

	public static void createUserTable(Persistence pers,TableDefinition tableDef)throws DataAccessException,SQLException{
		// Always passes the same literal as the first argument to createTable.
		pers.createTable("appcreatorgen",tableDef);
	}

	public static void createUserTables(Persistence pers, List<TableDefinition> tableDefList) throws DataAccessException,SQLException{
		// Tables are created in list order; an exception stops the loop, and tables created
		// earlier in the loop remain.
		for (TableDefinition tableDef : tableDefList) {
			createUserTable(pers, tableDef);
		}
	}

	public static List<ZCFormField> getFormFieldsExcludingInaccessibleFields(ZCForm form) throws DataAccessException, MissingMetaObjectException {
		List<ZCFormField> fieldsList = new ArrayList<ZCFormField>();
		Iterator<ZCFormField> formFields = form.getFormFields();
		while (formFields.hasNext()) {
			ZCFormField field = formFields.next();
			// ZCFormFieldWrapper decides which fields are inaccessible; the remaining fields keep
			// form order.
			if (!ZCFormFieldWrapper.isInaccessibleField(field)) {
				fieldsList.add(field);
			}
		} 
		return fieldsList;
	}

	public static boolean isFormStatusEnabled(ZCForm form, FormEnums.FormStatus formStatus) {
		// Compares the requested status's numeric value against the status stored on the form
		// entity via FormStatus.isFeatureEnabled.
		return FormEnums.FormStatus.isFeatureEnabled(formStatus.getNumValue(), form.getFormEntity().getStatus());
	}

	public static int getFormCategory(ZCForm form) {
		return form.getFormEntity().getCategory();
	}
}
