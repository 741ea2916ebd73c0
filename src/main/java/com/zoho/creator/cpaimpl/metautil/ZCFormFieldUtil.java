package com.zoho.creator.cpaimpl.metautil;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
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
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.formfield.FormFieldMetaImpl;
import com.zoho.creator.metaobject.instance.ZCBarcodeField;
import com.zoho.creator.metaobject.instance.ZCCompoundField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.instance.ZCFormulaField;
import com.zoho.creator.metaobject.instance.ZCNumberField;
import com.zoho.creator.metaobject.instance.ZCRelatedField;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

/**
 * Util class having static methods to execute on {@link ZCFormField}.
 *
 */
public class  ZCFormFieldUtil {
	
	private static final Logger LOGGER = Logger.getLogger(ZCFormFieldUtil.class.getName());

	/**
	 * Method to get ZCFormField object for the given fieldId
	 * @param fieldId Long
	 * @return ZCFormField
	 * @throws MissingMetaObjectException 
	 * @throws DataAccessException 
	 * @throws DataValidationException 
	 */
	public static ZCFormField getFormField(Long fieldId) throws MissingMetaObjectException, DataAccessException, DataValidationException {
		// A null result is turned into DataValidationException carrying the field id.
		// MissingMetaObjectException from the lookup still propagates unchanged.
		ZCFormField zcFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(fieldId);
    	if(zcFormField == null) {
    		throw new DataValidationException(DataValidationException.InternalErrorCode.FORM_FIELD_META_NOT_FOUND, ErrorCodeUtil.constructErrorInfo(new Object[]{"fieldId", fieldId}));
    	}
    	return zcFormField;
    }
	
	/**
	 * Method to get ZCFormField object for the given form id and label name
	 * @param formId form id
	 * @param labelName form field's label name
	 * @return ZCFormField
	 * @throws MissingMetaObjectException
	 * @throws DataValidationException
	 */
	public static ZCFormField getFormField(Long formId, String labelName) throws Exception {
		ZCForm form = (ZCForm) CPAImplUtil.MMB.getForm(formId);
		ZCFormField zcFormField = form.getFormField(labelName);
		if(zcFormField == null) {
    		// A label unknown to the form is reported with both the form id and the label.
    		throw new DataValidationException(DataValidationException.InternalErrorCode.FORM_FIELD_META_NOT_FOUND, ErrorCodeUtil.constructErrorInfo(new Object[]{"formId", formId, "labelName", labelName}));
    	}
		return zcFormField;
	}
	
	/**
	 * Method to get ZCFormField object for the given label name from parent field
	 * @param parentField Composite field
	 * @param childFieldName child field's label name
	 * @return ZCFormField
	 * @throws DataAccessException
	 * @throws MissingMetaObjectException
	 * @throws DataValidationException
	 */
	public static ZCFormField getCompositeComponent(ZCFormField parentField, String childFieldName) throws DataAccessException, MissingMetaObjectException, DataValidationException {
		if(!isCompositeField(parentField)) {
			// The parent's type is validated before any lookup, so a non-composite field fails
			// with INVALID_FIELD_IS_GIVEN rather than returning a not-found result.
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_FIELD_IS_GIVEN, ErrorCodeUtil.constructErrorInfo(new Object[]{"fieldId", parentField.getFormComponentId()}), new Object[]{"parentField of getCompositeComponent", "Composite Field"});
		}
		// Child lookup is by label name within the parent's grouped fields.
		ZCFormField childField = (ZCFormField)parentField.getGroupFieldsByLabelName().get(childFieldName);
		if(childField == null) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.FORM_FIELD_META_NOT_FOUND, ErrorCodeUtil.constructErrorInfo(new Object[]{"parentFieldId", parentField.getFormComponentId(), "childFieldName", childFieldName}));
		}
		return childField;
	}
	
	/**
     * Method to get ZCFormField object for the given form and fieldId
     * @param fieldId Long
     * @return ZCFormField
     * @throws DataValidationException if form field is not found for the given fieldId in the given form
     */
    public static ZCFormField getFormField(ZCForm zcForm, Long fieldId) throws DataValidationException {
    	ZCFormField zcFormField = zcForm.getFormField(fieldId);
    	if(zcFormField == null) {
    		throw new DataValidationException(DataValidationException.InternalErrorCode.FORM_FIELD_META_NOT_FOUND, ErrorCodeUtil.constructErrorInfo(new Object[]{"formId", zcForm.getFormId(), "fieldId", fieldId}));
    	}
    	return zcFormField;
    }
	
	/**
	 * Method to get mapping table name of the given field
	 * @param zcFormField ZCFormField object
	 * @return table name
	 */
	public static String getMappingTableName(ZCFormField zcFormField) {
		Form_Select_Option	formSelectOption = getFormSelectOptionEntity(zcFormField);
		// Fields without a select option entity have no mapping table and return null.
		if(formSelectOption != null) {
			return formSelectOption.getTableName();
		}
		return null;
	}

	/**
	 * Returns the select option entity of the given field
	 * @return Form_Select_Option of the field
	 */

	private static Form_Select_Option getFormSelectOptionEntity(ZCFormField zcFormField) {
		return zcFormField.getFormSelectOptionEntity();
	}

    public static String getTableName(ZCFormField zcFormField) throws MissingMetaObjectException, DataAccessException {
		// The table name is resolved through the owning form, which is fetched by the field's form
		// id.
		return ZCFormUtil.getTableName((ZCForm) CPAImplUtil.MMB.getForm(zcFormField.getFormComponentEntity().getFormId()));
	}

	/**
	 * Method to get column name of the given field
	 * @param zcFormField ZCFormField object
	 * @return column name
	 */
    public static String getColumnName(ZCFormField zcFormField) {
		return zcFormField.getFormComponentEntity().getColumnName();
	}
	
	/**
	 * Method to get label name of the given field
	 * @param zcFormField ZCFormField object
	 * @return label name
	 */
    public static String getLabelName(ZCFormField zcFormField) {
		return zcFormField.getLabelName();
	}
	
	/**
	 * Method to get form id of the given field
	 * @param zcFormField ZCFormField object
	 * @return form id
	 */
    public static Long getFormId(ZCFormField zcFormField) {
		return zcFormField.getFormComponentEntity().getFormId();
	}
	
	/**
	 * Method to get component type of the given field
	 * @param zcFormField ZCFormField object
	 * @return component type
	 */
    public static ZCDBFormField.ComponentType getComponentType(ZCFormField zcFormField) {
		return ZCDBFormField.ComponentType.fromValue(zcFormField.getFormComponentEntity().getComponentType().intValue());
	}
	
	/**
	 * Method to check whether the field is integrated with ZIA or not
	 * @param zcFormField ZCFormField object
	 * @return ZIA field or not
	 */
    public static boolean isZiaField(ZCFormField zcFormField) {
    	return zcFormField.getZiaFieldEntity() != null;
    }
	
	/**
	 * Method to get ZIA field's type
	 * @param zcFormField ZCFormField object which is integrated with ZIA
	 * @return ZIA field's type
	 */
    public static Integer getZiaFieldType(ZCFormField zcFormField) {
		// Precondition: the field must be Zia-integrated (see isZiaField). Otherwise the Zia
		// entity is null and this throws NullPointerException.
		return zcFormField.getZiaFieldEntity().getType();
	}
	
	/**
	 * Method to check whether the field is predection field or not
	 * @param zcFormField ZCFormField object
	 * @return prediction field or not
	 */
    public static boolean isPredictionField(ZCFormField zcFormField) {
		Zia_Field ziaFieldEntity = zcFormField.getZiaFieldEntity();
		// The null check comes first, so non-Zia fields return false. Only a Zia type of exactly 1
		// counts.
		return ziaFieldEntity != null && ziaFieldEntity.getType().intValue() == 1;
	}
	
	/**
	 * Method to check whether the field is formula field or not
	 * @param zcFormField ZCFormField object
	 * @return formula field or not
	 */
    public static boolean isFormulaField(ZCFormField zcFormField) {
    	// A formula field is identified by the SCRIPT component type.
    	return zcFormField.getFormComponentEntity().getComponentType().intValue() == ZCDBFormField.ComponentType.SCRIPT.getIntValue();
    }
	
	/**
	 * Method to check whether the field is Barcode field or not
	 * @param zcFormField ZCFormField object
	 * @return Barcode field or not
	 */
    public static boolean isBarcodeField(ZCFormField zcFormField) {
    	return zcFormField instanceof ZCBarcodeField;
    }

	public static boolean isCustomZiaOCRField(ZCFormField ziaField){
		return ZCFormFieldWrapper.getInstance(ziaField).isCustomOCRField();
	}

	public static Long getZiaModelId(ZCFormField ziaField){
		return ZCFormFieldWrapper.getInstance(ziaField).getZiaModelId();
	}

	/**
	 * Method to check whether the field is Related field or not
	 * @param zcFormField ZCFormField object
	 * @return Related field or not
	 */
    public static boolean isRelatedField(ZCFormField zcFormField) {
    	return zcFormField instanceof ZCRelatedField;
    }

	
	/**
	 * Method to check whether the field is Composite field or not
	 * @param zcFormField ZCFormField object
	 * @return Composite field or not
	 */
    public static boolean isCompositeField(ZCFormField zcFormField) {
    	return zcFormField instanceof ZCCompoundField;
    }

    /**
     * Method to check whether the field is Composite field's component
     * @param zcFormField ZCFormField object
     * @return Composite field's component or not
     */
    public static boolean isCompositeComponent(ZCFormField zcFormField) {
    	// Composite components are recognised only by this exact sequence number. A field stored
    	// with any other sequence number is treated as a regular field by every caller of this
    	// check.
    	return zcFormField.getFormComponentEntity().getSequenceNumber().intValue() == -2104;
    }
    
    /**
     * Method to get the composite field that a composite field's component belongs to
     * @param zcFormField Composite field's component
     * @return parent composite field
     */
    public static ZCFormField getParentCompositeField(ZCFormField zcFormField) throws DataAccessException, MissingMetaObjectException {
    	return zcFormField.getParentGroupField();
    }

    /**
     * Method to get an instance tablename of the field. It is only for SQL tables.
     * @param zcFormField ZCFormField object
     * @return instance tablename
     */
    public static String getAltTableName(ZCFormField zcFormField) throws MissingMetaObjectException, DataAccessException {
    	// The instance table is resolved at account level from the parent group's component type.
    	// The field must therefore have a parent group field, meaning it must be a composite
    	// component.
    	return CPAImplUtil.MMB.getAccount().getAccountLevelTableName(zcFormField.getParentGroupField().getComponentType().getIntValue());
    }

    public static Object getDefaultValue(ZCFormField formField) throws MissingMetaObjectException, DataAccessException, MetaDataException {
    	// The default comes from the database column definition of the form table, not from the
    	// field meta object.
    	TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(formField.getForm().getTableName());
		ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(formField.getColumnName());
		return columnDefinition.getDefaultValue();
    }
    
    public static Object getDefaultValue(ZCFormField parentField, ZCFormField childField) throws MetaDataException {
    	// Unlike the single-field overload, this reads the child's column from the account-level
    	// table of the parent's component type, not from the form's table.
    	String tableName = CPAImplUtil.MMB.getAccount().getAccountLevelTableName(parentField.getComponentType().getIntValue());
    	TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName(tableName);
		ColumnDefinition columnDefinition = tableDef.getColumnDefinitionByName(childField.getColumnName());
		return columnDefinition.getDefaultValue();
    }

	/**
	 * Method to check whether the field is outer select field or not
	 * @param formField ZCFormField object
	 * @return outer select field or not
	 */
	public static boolean isExternalSelectField(ZCFormField formField) {
		// The entity's component type is unboxed for this comparison.
		return ZCDBFormField.ComponentType.EXTERNAL_SELECT_FIELD.getIntValue() == formField.getFormComponentEntity().getComponentType();
	}

	/**
	 * Method to get formula field's component ids which are formula to either itself or to its components.
	 * @param zcFormField formula field or it's components
	 * @return Set of formula field's component ids
	 * @throws Exception
	 */
	public static Set<Long> getFormulaFieldsForOperandField(ZCFormField zcFormField) throws Exception {
		// The population flag picks the lookup scheme. The new scheme matches file workflow ids
		// against each formula field's Form_Script_Workflow file id. The old scheme matches
		// workflow ids against the script field entity's workflow id. Both return only formula
		// fields of the operand's own form.
		if(BusinessUtil.isNewPopulation()) {
			return getFormulaFieldsFromOperandFieldNew(zcFormField);
		} else {
			return getFormulaFieldsFromOperandFieldOld(zcFormField);
		}
	}

	/**
	 * Method to get input field's component ids of the formula field.
	 * @param zcFormulaField formula field or it's components
	 * @return Set of input field's component ids
	 * @throws Exception
	 */
	public static Set<Long> getOperandFieldsForFormulaField(ZCFormulaField zcFormulaField) throws Exception {
		Set<Long> operandFields = new HashSet<>();
		Long formId = getFormId(zcFormulaField);
		for(ZCFormField zcDependentField : zcFormulaField.getInputFieldsForFormula()) {
			// Operands from another form are skipped, and so are composite components on their
			// own. A component is only counted through its parent composite field, which adds all
			// of its sub-fields at once.
			if(! formId.equals(getFormId(zcDependentField)) || isCompositeComponent(zcDependentField)) {
				continue;
			}
			// A composite operand expands into every grouped sub-field plus itself. For example,
			// composite 10 with sub-fields 11 and 12 yields {10, 11, 12}.
			if(zcDependentField.isCompositeField()) {
				Iterator<Form_Component_Group> subFieldItr = zcDependentField.getGroupedFormComponentEntities();
				while(subFieldItr.hasNext()) {
					Form_Component_Group formComponentGroup = subFieldItr.next();
					operandFields.add(formComponentGroup.getGroupedFormComponentId());
				}
			}
			operandFields.add(zcDependentField.getFormComponentId());
		}
		// The result is read-only. Callers must copy it before adding or removing ids.
		return Collections.unmodifiableSet(operandFields);
	}

	/**
	 * Method to get auto create zia field's component ids which are dependent on operandField
	 * @param zcFormField operand field or it's component
	 * @return Set of auto create zia field's component ids
	 */
	public static Set<Long> getZiaFieldsForOperandField(ZCFormField zcFormField) {
		// Collecting into a set collapses duplicate ids and keeps no order.
		return zcFormField.getDependentZiaFields().stream().map(FormFieldMetaImpl::getFormComponentId).collect(Collectors.toSet());
	}

	public static Set<Long> getOperandFieldsForZiaField(ZCFormField ziaField) throws Exception {
		// Ids are collected into a set, so an operand shared by several dependencies appears once.
		return ZCFormFieldWrapper.getInstance(ziaField).getZiaDependentFields().stream().map(FormFieldMetaImpl::getFormComponentId).collect(Collectors.toSet());
	}

	/**
	 * Method to get input field's component ids of the barcode field.
	 * @param barcodeField barcode field
	 * @return Set of input field's component ids
	 * @throws Exception
	 */
	public static Set<Long> getOperandFieldsForBarcodeField(ZCBarcodeField barcodeField) throws Exception {
		Long formId = getFormId(barcodeField);
		Set<Long> operandFieldIds = new HashSet<>();
		Iterator<Form_Field_Template_PlaceHolders> formFieldTemplatePlaceholdersItr = barcodeField.getFormFieldTemplatePlaceholderEntities();
		while(formFieldTemplatePlaceholdersItr.hasNext())  {
			Long referredFormComponentId = formFieldTemplatePlaceholdersItr.next().getReferredFormComponentId();
			// getFormField(Long) throws DataValidationException when a placeholder refers to a
			// missing field, so the whole call fails instead of skipping that placeholder.
			ZCFormField zcOperandField = getFormField(referredFormComponentId);
			// Same filter as the formula case: only same-form, non-component operands are kept,
			// and components are reached through their composite parent.
			if(! formId.equals(getFormId(zcOperandField)) || isCompositeComponent(zcOperandField)) {
				continue;
			}
			if(zcOperandField.isCompositeField()) {
				Iterator<Form_Component_Group> subFieldItr = zcOperandField.getGroupedFormComponentEntities();
				while(subFieldItr.hasNext()) {
					operandFieldIds.add(subFieldItr.next().getGroupedFormComponentId());
				}
			}
			// The referred field's own id is always added, including for composite fields whose
			// sub-field ids were added above.
			operandFieldIds.add(referredFormComponentId);
		}
		return Collections.unmodifiableSet(operandFieldIds);
	}
	
	/**
	 * Method to check whether the field is barcode field and its data type is TEXT or not
	 * @param zcFormField zc field
	 * @return text type or not
	 */
    public static boolean isTextTypeBarcodeField(ZCFormField zcFormField) {
		// The instanceof test runs before the cast, so non-barcode fields return false instead of
		// failing the cast.
		return zcFormField instanceof ZCBarcodeField && ((ZCBarcodeField)zcFormField).getFormFieldTemplateEntity().getResultDatatype().intValue() == FieldEnums.DB_Data_Types.TEXT.getDBType();
    }

	/**
	 * Method to check whether the field is barcode field and its data type is VARCHAR or not
	 * @param zcFormField zc field
	 * @return varchar type or not
	 */
    public static boolean isVarcharTypeBarcodeField(ZCFormField zcFormField) {
		return zcFormField instanceof ZCBarcodeField && ((ZCBarcodeField)zcFormField).getFormFieldTemplateEntity().getResultDatatype().intValue() == FieldEnums.DB_Data_Types.VARCHAR.getDBType();
    }
    
	/**
	 * Method to get decimal length of the field
	 * @param zcFormField field
	 * @return decimal length
	 */
    public static int getDecimalLength(ZCFormField zcFormField) {
    	// Precondition: the field must be a ZCNumberField. Any other field type throws
    	// ClassCastException.
    	return ((ZCNumberField)zcFormField).getFormNumberFieldEntity().getDecimalLength();
	}
    
    public static Long getValueFormComponentId(ZCFormField arrayFormField) throws DataAccessException, MetaException {
    	Long valueZCFormFieldId = null;
    	Integer modelType = arrayFormField.getFormComponentEntity().getModelType();
    	// Non-array fields yield null. Callers that pass the result on to a field lookup need an
    	// array field.
    	if(modelType.equals(FieldEnums.FieldModelType.ARRAY_FIELD.getModelTypeValue())) {
    		valueZCFormFieldId = arrayFormField.getFormArrayFieldEntity().getValueFormComponentId();
    	}
    	return valueZCFormFieldId;
    }

    public static boolean isArrayField(ZCFormField zcFormField) {
    	return zcFormField.getFormComponentEntity().getModelType().intValue() == FieldEnums.FieldModelType.ARRAY_FIELD.getModelTypeValue();
    }
    
    public static Long getNestedFormId(ZCFormField arrayFormField) throws DataAccessException, MetaException {
    	return getFormId((ZCFormField) CPAImplUtil.MMB.getFormField(getValueFormComponentId(arrayFormField)));
    }

    public static ZCFormField getValueFieldForNestedForm(ZCForm nestedForm) throws Exception {
    	// A nested form's value field is located by the fixed label "VALUE".
    	return nestedForm.getFormField("VALUE");
	}

	public static ZCFormField getParentFieldForNestedForm(ZCForm nestedForm) throws Exception {
		// Non-nested forms return null without running a query.
		if(ZCFormUtil.isNestedForm(nestedForm)) {
			SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Form_Array_Field"));
			selectQuery.addSelectColumn(Column.getColumn("Form_Array_Field", "FORM_COMPONENT_ID"));
			// Finds the array field whose value component is this nested form's VALUE field.
			selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Form_Array_Field", "VALUE_FORM_COMPONENT_ID"), ZCFormFieldUtil.getValueFieldForNestedForm(nestedForm).getFormComponentId(), 0));

			try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
				// Only the first matching row is used. If no row matches, the method falls through
				// and returns null.
				if (zcDataSet.next()) {
					return (ZCFormField) CPAImplUtil.MMB.getFormField((Long) zcDataSet.getValue("FORM_COMPONENT_ID"));
				}
			}
		}
		return null;
	}

    public static String getNestedTableAlias(ZCFormField arrayFormField) throws DataAccessException, MetaException, DataValidationException {
		// The alias is the table name of the form that owns the array field's value component.
		return ZCFormUtil.getForm((ZCFormField) CPAImplUtil.MMB.getFormField(getValueFormComponentId(arrayFormField))).getTableName();
    }

    /**
	 * Returns the component ids of the form's formula fields whose workflows refer to the given field
	 * @return Set of formula field component ids
	 * @throws Exception
	 */
	private static Set<Long> getFormulaFieldsFromOperandFieldOld(ZCFormField zcFormField) throws Exception {
		Set<Long> formulaFieldIds = new HashSet<>();
		Set<Long> workflowIds = zcFormField.getReferingWorkflowIDs();
		// An empty reference set short-circuits, so the form's formula fields are not loaded at
		// all. The result is then an empty unmodifiable set.
		if (!workflowIds.isEmpty()) {
			ZCForm zcForm = zcFormField.getForm();
			Iterator<ZCFormField> formulaFields = zcForm.getFormulaFields();
			while (formulaFields.hasNext()) {
				ZCFormField formulaField = formulaFields.next();
				Long scriptFieldId = formulaField.getFormComponentId();
				// Formula fields with no script field entity are skipped rather than dereferenced.
				if (formulaField.getFormScripFieldEntity() != null
						&& workflowIds.contains(formulaField.getFormScripFieldEntity().getWorkflowId())) {
					formulaFieldIds.add(scriptFieldId);
				}
			}
		}
		return Collections.unmodifiableSet(formulaFieldIds);
	}

	/**
	 * @return Set of form script fields ids ( pertain to the form) that are directly related to the field
	 * (Eg if in the script there is value A = input.SubForm.Amount1; then for Amount1 field, this method will return the component id of script field A)
	 */
	private static Set<Long> getFormulaFieldsFromOperandFieldNew(ZCFormField zcFormField) throws Exception {
		Set<Long> formulaFieldComponents = new HashSet<>();
		Set<Long> fieldIds = zcFormField.getReferingFileWorkflowIDs();
		if (!fieldIds.isEmpty()) {
			ZCForm zcForm = zcFormField.getForm();
			Iterator<ZCFormField> formulaFields = zcForm.getFormulaFields();
			while (formulaFields.hasNext()) {
				ZCFormField formField = formulaFields.next();
				Long scriptFieldId = formField.getFormComponentId();
				Form_Script_Workflow formScriptWorkflow = formField.getFormScriptWorkflowEntity();
				// Formula fields without a script workflow entity are skipped. Only a file id
				// present in the operand's referring set selects the field.
				if(formScriptWorkflow != null && fieldIds.contains(formScriptWorkflow.getFileId())) {
					formulaFieldComponents.add(scriptFieldId);
				}
			}
		}
		return Collections.unmodifiableSet(formulaFieldComponents);
	}

	private static Set<Long> getOperandFieldsFromFormulaFieldNew(ZCFormulaField formulaField) throws Exception {
		Long fileId = formulaField.getFormulaFileWorkflowId();
		if(fileId == null) {
			LOGGER.log(Level.SEVERE, "FileId is null for the formula field {0}. It seems formula field was created in old population but trying to execute the same in new population without migration", new Object[]{formulaField.getFormComponentId()});
		}
		Set<Long> operandFields = new HashSet<>();
		Iterator<ZCFormField> iter = ZCFormUtil.getForm(formulaField).getFormFields();
		while (iter.hasNext()) {
			ZCFormField formField = iter.next();
			if(formField.getReferingFileWorkflowIDs().contains(fileId)) {
				operandFields.add(formField.getFormComponentId());
			}
		}
		return operandFields;
	}

	/**
	 * @return Set of field Ids that is related to the script field. (Eg If in the script there is formula like A = Amount1*2; 
	 * then for script field A, this will return amount1 field component Id).
	 * @throws Exception
	 */
	private static Set<Long> getOperandFieldsFromFormulaFieldOld(ZCFormulaField formulaField) throws Exception {
		Long workflowId = formulaField.getFormulaWorkflowId();
		if(workflowId == null) {
			LOGGER.log(Level.SEVERE, "WorkflowId is null for the formula field {0}. It seems formula field was created in new population but trying to execute the same in old population without migration", new Object[]{formulaField.getFormComponentId()});
		}
		Set<Long> operandFields = new HashSet<>();
		Iterator<ZCFormField> iter = ZCFormUtil.getForm(formulaField).getFormFields();
		while (iter.hasNext()) {
			ZCFormField formField = iter.next();
			if(formField.getReferingWorkflowIDs().contains(workflowId)) {
				operandFields.add(formField.getFormComponentId());
			}
		}
		operandFields.remove(formulaField.getFormComponentId());
		return operandFields;
	}
}
