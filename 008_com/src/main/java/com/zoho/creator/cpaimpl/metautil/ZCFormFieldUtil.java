/*
 * Static helpers that read form-field metadata. Fields are looked up by id, either through the
 * shared metadata holder CPAImplUtil.MMB or through a given form, and a missing field becomes a
 * DataValidationException rather than null. Table, column, form id and component type are read
 * from the field's Form_Component entity. Type checks either test the concrete field class with
 * instanceof or compare the stored integer component type. The dependency methods map operand
 * fields to the formula, Zia and barcode fields that use them, and back, returning sets of form
 * component ids; the formula lookup picks one of two strategies based on
 * BusinessUtil.isNewPopulation().
 */
package com.zoho.creator.cpaimpl.metautil;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.ErrorCodeUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Group;
import com.zoho.creator.entitymodel.appcreator.Form_Field_Template_PlaceHolders;
import com.zoho.creator.entitymodel.appcreator.Form_Script_Workflow;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Option;
import com.zoho.creator.entitymodel.appcreator.Zia_Field;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCBarcodeField;
import com.zoho.creator.metaobject.instance.ZCCompoundField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.instance.ZCFormulaField;
import com.zoho.creator.metaobject.instance.ZCRelatedField;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

public class ZCFormFieldUtil {

	private static final Logger LOGGER = Logger.getLogger(ZCFormFieldUtil.class.getName());

	/**
	 * Looks the field up by id through the metadata holder, across all forms, and turns a null
	 * result into FORM_FIELD_META_NOT_FOUND with the field id in the error info, so callers never
	 * receive null.
	 */
	public static ZCFormField getFormField(Long fieldId) throws MissingMetaObjectException, DataAccessException, DataValidationException {
		ZCFormField zcFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(fieldId);
		if(zcFormField == null) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.FORM_FIELD_META_NOT_FOUND, ErrorCodeUtil.constructErrorInfo(new Object[] {"fieldId", fieldId}));//No I18N
		}
		return zcFormField;
	}

	/**
	 * Form-scoped variant: an id that does not resolve through the given form also yields
	 * FORM_FIELD_META_NOT_FOUND, and here the error info carries both formId and fieldId.
	 */
	public static ZCFormField getFormField(ZCForm zcForm, Long fieldId) throws DataValidationException {
		ZCFormField zcFormField = zcForm.getFormField(fieldId);
		if(zcFormField == null) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.FORM_FIELD_META_NOT_FOUND, ErrorCodeUtil.constructErrorInfo(new Object[] {"formId", zcForm.getFormId(), "fieldId", fieldId}));//No I18N
		}
		return zcFormField;
	}

	/**
	 * Returns the table named by the field's select-option entity, or null when the field has no
	 * such entity.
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
	 * Resolves the owning form by id through the metadata holder and delegates to
	 * ZCFormUtil.getTableName, so the name comes from the form entity rather than from the field.
	 */
	public static String getTableName(ZCFormField zcFormField) throws MissingMetaObjectException, DataAccessException {
		return ZCFormUtil.getTableName((ZCForm) CPAImplUtil.MMB.getForm(zcFormField.getFormComponentEntity().getFormId()));
	}

	public static String getColumnName(ZCFormField zcFormField) {
		return zcFormField.getFormComponentEntity().getColumnName();
	}

	public static String getLabelName(ZCFormField zcFormField) {
		return zcFormField.getLabelName();
	}

	public static Long getFormId(ZCFormField zcFormField) {
		return zcFormField.getFormComponentEntity().getFormId();
	}

	public static ZCDBFormField.ComponentType getComponentType(ZCFormField zcFormField) {
		return ZCDBFormField.ComponentType.fromValue(zcFormField.getFormComponentEntity().getComponentType().intValue());
	}
	
	public static boolean isZiaField(ZCFormField zcFormField) {
		return zcFormField.getZiaFieldEntity() != null;
	}

	/**
	 * Precondition: isZiaField must be true, because getZiaFieldEntity returning null makes the
	 * getType call throw NullPointerException.
	 */
	public static Integer getZiaFieldType(ZCFormField zcFormField) {
		return zcFormField.getZiaFieldEntity().getType();
	}

	/**
	 * Null-safe counterpart of getZiaFieldType: it is true only when a Zia entity exists and its
	 * type value equals 1.
	 */
	public static boolean isPredictionField(ZCFormField zcFormField) {
		Zia_Field ziaFieldEntity = zcFormField.getZiaFieldEntity();
		return ziaFieldEntity != null && ziaFieldEntity.getType().intValue() == 1;
	}

	/**
	 * Compares the stored component type with SCRIPT instead of testing for ZCFormulaField, so it
	 * keys on metadata; isBarcodeField, isRelatedField and isCompositeField test the runtime class
	 * instead.
	 */
	public static boolean isFormulaField(ZCFormField zcFormField) {
		return zcFormField.getFormComponentEntity().getComponentType().intValue() == ZCDBFormField.ComponentType.SCRIPT.getIntValue();
	}

	public static boolean isBarcodeField(ZCFormField zcFormField) {
		return zcFormField instanceof ZCBarcodeField;
	}

	public static boolean isCustomZiaOCRField(ZCFormField ziaField) {
		return ZCFormFieldWrapper.getInstance(ziaField).isCustomOCRField();
	}

	public static Long getZiaModelId(ZCFormField ziaField) {
		return ZCFormFieldWrapper.getInstance(ziaField).getZiaModelId();
	}

	public static boolean isRelatedField(ZCFormField zcFormField) {
		return zcFormField instanceof ZCRelatedField;
	}

	public static boolean isCompositeField(ZCFormField zcFormField) {
		return zcFormField instanceof ZCCompoundField;
	}

	public static boolean isCompositeComponent(ZCFormField zcFormField) {
		// Composite sub-components carry the sequence number -2104
		return zcFormField.getFormComponentEntity().getSequenceNumber().intValue() == -2104;
	}

	/**
	 * The account-level table is chosen by the component type of the field's parent group field,
	 * not by the field's own type.
	 */
	public static String getAltTableName(ZCFormField zcFormField) throws MissingMetaObjectException, DataAccessException {
		return CPAImplUtil.MMB.getAccount().getAccountLevelTableName(zcFormField.getParentGroupField().getComponentType().getIntValue());
	}

	/**
	 * Reads the default value from the database table definition of the owning form, finding the
	 * column by the field's column name.
	 */
	public static Object getDefaultValue(ZCFormField formField) throws MissingMetaObjectException, DataAccessException, MetaDataException {
		TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(formField.getForm().getTableName());
		ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(formField.getColumnName());
		return columnDefinition.getDefaultValue();
	}	
	
	/**
	 * Variant for sub-fields: the table is the account-level table for the parent's component
	 * type, the same lookup as getAltTableName, and the child's column default is read from it.
	 */
	public static Object getDefaultValue(ZCFormField parentField , ZCFormField childField) throws MetaDataException {
		String tableName = CPAImplUtil.MMB.getAccount().getAccountLevelTableName(parentField.getComponentType().getIntValue());
		TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName(tableName);
		ColumnDefinition columnDefinition = tableDef.getColumnDefinitionByName(childField.getColumnName());
		return columnDefinition.getDefaultValue();
	}

	public static boolean isExternalSelectField(ZCFormField formField) {
		return ZCDBFormField.ComponentType.EXTERNAL_SELECT_FIELD.getIntValue() == formField.getFormComponentEntity().getComponentType().intValue();
	}

	/**
	 * The new strategy matches formula fields by the file id of their script workflow, and the old
	 * one matches them by workflow id. Both scan only the operand's own form.
	 */
	public static Set<Long> getFormulaFieldsForOperandField(ZCFormField zcFormField) throws Exception {
		if(BusinessUtil.isNewPopulation()) {
			return getFormulaFieldsFromOperandFieldNew(zcFormField);
		}
		else {
			return getFormulaFieldsFromOperandFieldOld(zcFormField);
		}
	}

	/**
	 * Keeps only dependents on the formula's own form and adds each one's component id. A
	 * composite dependent also adds the ids of its grouped sub-components. Example: one composite
	 * with two sub-components plus one plain field on the same form yields four ids.
	 */
	public static Set<Long> getOperandFieldsForFormulaField(ZCFormulaField formulaField) throws Exception {
		Set<Long> operandFields = new HashSet<Long>();
		Long formId = getFormId(formulaField);
		for(ZCFormField zcDependentField : formulaField.getFormulaDependentFields()) {
			// A sub-component listed on its own is skipped; it reaches the set only through a
			// composite parent below.
			if(!formId.equals(getFormId(zcDependentField)) || isCompositeComponent(zcDependentField)) {
				continue;
			}
			if(zcDependentField.isCompositeField()) {
				Iterator<Form_Component_Group> subFieldItr = zcDependentField.getGroupedFormComponentEntities();
				while(subFieldItr.hasNext()) {
					Form_Component_Group formComponentGroup = subFieldItr.next();
					operandFields.add(formComponentGroup.getGroupedFormComponentId());
				}
			}
			operandFields.add(zcDependentField.getFormComponentId());
		}
		// Repeated dependents collapse in the HashSet, and the result is handed out read-only.
		return Collections.unmodifiableSet(operandFields);
	}

	/**
	 * Zia dependencies get no same-form or composite filtering, unlike the formula and barcode
	 * operand methods; both Zia directions just map fields to component ids.
	 */
	public static Set<Long> getZiaFieldsForOperandField(ZCFormField zcFormField) {
		return zcFormField.getDependentZiaFields().stream().map(field -> field.getFormComponentId()).collect(Collectors.toSet());
	}

	public static Set<Long> getOperandFieldsForZiaField(ZCFormField ziaField) throws Exception {
		return ZCFormFieldWrapper.getInstance(ziaField).getZiaDependentFields().stream().map(field -> field.getFormComponentId()).collect(Collectors.toSet());
	}

	/**
	 * Operands come from the barcode template's placeholders. Each referred id is resolved through
	 * getFormField(Long), so a placeholder pointing at a missing field throws and aborts the whole
	 * call. Filtering matches getOperandFieldsForFormulaField: fields on other forms and bare
	 * sub-components are skipped, and composites contribute their sub-component ids plus their
	 * own.
	 */
	public static Set<Long> getOperandFieldsForBarcodeField(ZCBarcodeField barcodeField) throws Exception {
		Long formId = getFormId(barcodeField);
		Set<Long> operandFieldIds = new HashSet<Long>();
		Iterator<Form_Field_Template_PlaceHolders> formFieldTemplatePlaceholdersItr = barcodeField.getFormFieldTemplatePlaceholderEntities();
		while(formFieldTemplatePlaceholdersItr.hasNext()) {
			Long referredFormComponentId = formFieldTemplatePlaceholdersItr.next().getReferredFormComponentId();
			ZCFormField zcOperandField = getFormField(referredFormComponentId);
			if(!formId.equals(getFormId(zcOperandField)) || isCompositeComponent(zcOperandField)) {
				continue;
			}
			if(zcOperandField.isCompositeField()) {
				Iterator<Form_Component_Group> subFieldItr = zcOperandField.getGroupedFormComponentEntities();
				while(subFieldItr.hasNext()) {
					operandFieldIds.add(subFieldItr.next().getGroupedFormComponentId());
				}
			}
			operandFieldIds.add(referredFormComponentId);
		}
		return Collections.unmodifiableSet(operandFieldIds);
	}

	/**
	 * Each data-type check tests instanceof first, so a non-barcode field returns false before its
	 * template entity is touched. The result datatype is then compared with the DB type code of
	 * TEXT here, or of VARCHAR below.
	 */
	public static boolean isTextTypeBarcodeField(ZCFormField zcFormField) {
		return zcFormField instanceof ZCBarcodeField && ((ZCBarcodeField) zcFormField).getFormFieldTemplateEntity().getResultDatatype().intValue() == FieldEnums.DB_Data_Types.TEXT.getDBType();
	}

	public static boolean isVarcharTypeBarcodeField(ZCFormField zcFormField) {
		return zcFormField instanceof ZCBarcodeField && ((ZCBarcodeField)zcFormField).getFormFieldTemplateEntity().getResultDatatype().intValue() == FieldEnums.DB_Data_Types.VARCHAR.getDBType();
	}

	/**
	 * Returns an empty set at once when no workflow refers to the operand. Otherwise it scans
	 * every formula field of the operand's form and keeps those whose script field entity holds
	 * one of the referring workflow ids. Example: with referring workflows {7, 9}, formula A on
	 * workflow 9 and B on workflow 4 give {A}.
	 */
	private static Set<Long> getFormulaFieldsFromOperandFieldOld(ZCFormField zcFormField) throws Exception {
		Set<Long> formulaFieldIds = new HashSet<Long>();

		Set<Long> workflowIds = zcFormField.getReferingWorkflowIDs();
		if(!workflowIds.isEmpty()) {

			ZCForm zcForm = zcFormField.getForm();

			Iterator<ZCFormField> formulaFields = zcForm.getFormulaFields();//Getting all FormulaFields of zcForm
			while(formulaFields.hasNext()) {
				ZCFormField formulaField = formulaFields.next();
				Long scriptFieldId = formulaField.getFormComponentId();
				// A formula field without a script field entity is skipped instead of failing.
				if(formulaField.getFormScripFieldEntity()!= null && workflowIds.contains(formulaField.getFormScripFieldEntity().getWorkflowId())) {
					formulaFieldIds.add(scriptFieldId);
				}
			}
		}
		return formulaFieldIds;
	}
	
	/**
	 * Same shape as the old strategy, but it matches the file id of each formula's
	 * Form_Script_Workflow against the operand's referring file workflow ids; the returned HashSet
	 * stays modifiable.
	 */
	private static Set<Long> getFormulaFieldsFromOperandFieldNew(ZCFormField zcFormField) throws Exception {
		Set<Long> formulaFieldComponents = new HashSet<Long>();
		
		Set<Long> fieldIds = zcFormField.getReferingFileWorkflowIDs();
		if(!fieldIds.isEmpty()) {
			
			ZCForm zcForm = zcFormField.getForm();
			
			Iterator<ZCFormField> formulaFields = zcForm.getFormulaFields();//Getting all FormulaFields of zcForm
			while(formulaFields.hasNext()) {
				ZCFormField formField = formulaFields.next();
				Long scriptFieldId = formField.getFormComponentId();
				Form_Script_Workflow formScriptWorkflow = formField.getFormScriptWorkflowEntity();
				if(formScriptWorkflow!= null && fieldIds.contains(formScriptWorkflow.getFileId())) {
					formulaFieldComponents.add(scriptFieldId);
				}
			}
		}
		return formulaFieldComponents;
	}

	private static Set<Long> getOperandFieldsFromFormulaFieldNew(ZCFormulaField formulaField) throws Exception {
		Long fileId = formulaField.getFormulaFileWorkflowId();
		if(fileId == null) {
			LOGGER.log(Level.SEVERE, "FileId is null for the formula field {0}. It seems formula field was created in old population but trying to execute the same in new population without migration", new Object[] { formulaField.getFormComponentId() });//No I18N
		}
		Set<Long> operandFields = new HashSet<Long>();
		Iterator<ZCFormField> iter = ZCFormUtil.getForm(formulaField).getFormFields();
		while(iter.hasNext()) {
			ZCFormField formField = iter.next();
			if(formField.getReferingFileWorkflowIDs().contains(fileId)) {
				operandFields.add(formField.getFormComponentId());
			}
		}
		return operandFields;
	}

	private static Set<Long> getOperandFieldsFromFormulaFieldOld(ZCFormulaField formulaField) throws Exception {
		Long workflowId = formulaField.getFormulaWorkflowId();
		if(workflowId == null) {
			LOGGER.log(Level.SEVERE, "WorkflowId is null for the formula field {0}. It seems formula field was created in new population but trying to execute the same in old population without migration", new Object[] { formulaField.getFormComponentId() });//No I18N
		}
		Set<Long> operandFields = new HashSet<Long>();
		Iterator<ZCFormField> iter = ZCFormUtil.getForm(formulaField).getFormFields();
		while(iter.hasNext()) {
			ZCFormField formField = iter.next();
			if(formField.getReferingWorkflowIDs().contains(workflowId)) {
				operandFields.add(formField.getFormComponentId());
			}
		}
		operandFields.remove(formulaField.getFormComponentId());
		return operandFields;
	}

}
