/*
 * Classifies form fields into access groups and resolves fields linked to a given field.
 * getFieldGrouping tests three predicates in a fixed priority order and falls back to globally
 * accessible, so a field meeting several tests lands in the first group it matches. Component
 * types, sequence numbers and, on blueprint forms, job-field labels drive the classification.
 * Barcode lookups read a barcode field's template placeholders or a per-form map fetched through
 * the MetaManagerBeanImpl singleton.
 */
package com.zoho.creator.form.metautil;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.edit.blueprint.BlueprintConstants;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.entitymodel.appcreator.Form_Array_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Field_Template_PlaceHolders;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCBarcodeField;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class ZCFormFieldUtil 
{
	
	/**
	 * Returns null, not an empty set, for any field whose component type is not 42; for a type-42
	 * field it returns the referred component ids of its placeholders, with repeats collapsed, or
	 * an empty set when there are none.
	 */
	public static Set<Long> getParticipatedFields(ZCFormField fieldMeta)
	{
		Set<Long> participatedFields = null;
		// Component type 42 fields are barcode fields with template placeholders
		if (fieldMeta.getFormComponentEntity().getComponentType() == 42) {
			participatedFields = new HashSet<Long>();
			ZCBarcodeField barcodeField = (ZCBarcodeField) fieldMeta;
			Iterator<Form_Field_Template_PlaceHolders> formFieldTemplatePlaceholders = barcodeField.getFormFieldTemplatePlaceholderEntities();
			while (formFieldTemplatePlaceholders.hasNext()) {
				Form_Field_Template_PlaceHolders form_Field_Template_PlaceHolder = formFieldTemplatePlaceholders.next();
				participatedFields.add(form_Field_Template_PlaceHolder.getReferredFormComponentId());
			}
		}
		return participatedFields;
	}
	
	public static Set<Long> getBarcodeFieldsForOperandField(ZCFormField zcFormField) throws Exception {
		// Loads the field's owning form by its form id through the meta manager and looks up the
		// barcode field ids that depend on this field's component id.
		Set<Long> dependentBarcodeFieldIds = MetaManagerBeanImpl.getInstance().getForm(zcFormField.getFormComponentEntity().getFormId()).getFormCompIdVsDependentBarcodeFieldIdsMap().get(zcFormField.getFormComponentId());
		// Callers get a read-only view of the form's set, or an empty set when the form has no
		// entry for this field, so the result is never null.
		return dependentBarcodeFieldIds != null ? Collections.unmodifiableSet(dependentBarcodeFieldIds) : Collections.emptySet();
	}
	
	public static ZCFormField getNestedFormField(ZCFormField field) throws MetaException, DataAccessException {
		Form_Array_Field arrayField = field.getFormArrayFieldEntity();
		// The nested field's id is read from the VALUE_FORM_COMPONENT_ID column of the array-field
		// entity and resolved through the meta manager.
		return (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField((Long) arrayField.get("VALUE_FORM_COMPONENT_ID"));
	}
	
	public static FieldEnums.FieldGrouping getFieldGrouping(ZCFormField zcFormField) throws MissingMetaObjectException, DataAccessException {
		// Order decides overlaps: a TEXT field with sequence number -11 is both write-restricted
		// and system-defined, since TEXT with a negative sequence qualifies, and is returned as
		// WRITE_RESTRICTED.
		if (isWriteRestrictedField(zcFormField)) {
			return FieldEnums.FieldGrouping.WRITE_RESTRICTED;
		} else if (isBackendProcessingField(zcFormField)) {
			return FieldEnums.FieldGrouping.BACKEND_PROCESSING;
		} else if (isSystemDefinedField(zcFormField)) {
			return FieldEnums.FieldGrouping.SYSTEM_DEFINED;
		}
		return FieldEnums.FieldGrouping.GLOBALLY_ACCESSIBLE;
	}
	
	public static boolean isWriteRestrictedField(ZCFormField zcFormField) throws MissingMetaObjectException, DataAccessException {
		// On blueprint forms, fields labelled as the current-stage, name or status job field are
		// write-restricted whatever their component type; the sequence number -11 and the
		// BLUEPRINT_STAGE type are the same tests isBluePrintStageField uses.
		return zcFormField.isZiaField() ||
				zcFormField.getComponentType().getIntValue() == ZCDBFormField.ComponentType.SCRIPT.getIntValue() ||
				zcFormField.getComponentType().getIntValue() == ZCDBFormField.ComponentType.AUTO_NUMBER.getIntValue() ||
				zcFormField.getComponentType().getIntValue() == ZCDBFormField.ComponentType.BARCODE.getIntValue() ||
				(zcFormField.getForm().getFormEntity().getCategory() == FormEnums.FormCategory.BLUEPRINT_FORM.getFormCategory() && BlueprintConstants.JOB_FIELDS.CURRENT_STAGE.getLabelname().equals(zcFormField.getLabelName())) ||
				(zcFormField.getForm().getFormEntity().getCategory() == FormEnums.FormCategory.BLUEPRINT_FORM.getFormCategory() && BlueprintConstants.JOB_FIELDS.NAME.getLabelname().equals(zcFormField.getLabelName())) ||
				(zcFormField.getForm().getFormEntity().getCategory() == FormEnums.FormCategory.BLUEPRINT_FORM.getFormCategory() && BlueprintConstants.JOB_FIELDS.STATUS.getLabelname().equals(zcFormField.getLabelName())) ||
				zcFormField.getSequenceNumber() == -11 ||
				zcFormField.getComponentType().getIntValue() == ZCDBFormField.ComponentType.BLUEPRINT_STAGE.getIntValue();
	}
	
	public static boolean isBackendProcessingField(ZCFormField zcFormField) {
		// The sequence number -12 and the BLUEPRINT type here are the same tests
		// isBluePrintLookupField applies.
		return zcFormField.getComponentType().getIntValue() == ZCDBFormField.ComponentType.ANNOTATION.getIntValue() ||
				   zcFormField.getComponentType().getIntValue() == ZCDBFormField.ComponentType.RECORD_TYPE.getIntValue() || 
				   zcFormField.getSequenceNumber() == -12 ||
				   zcFormField.getComponentType().getIntValue() == ZCDBFormField.ComponentType.BLUEPRINT.getIntValue();
	}
	
	public static boolean isSystemDefinedField(ZCFormField zcFormField) throws MissingMetaObjectException, DataAccessException {
		// Sequence numbers 0 and -10 qualify any type, while address, system lookup, date-time and
		// text fields qualify with any negative sequence number: a DATE_TIME field at -5 is
		// system-defined, the same field at 3 is not.
		return zcFormField.getComponentType().getIntValue() == ZCDBFormField.ComponentType.RECORD_STATUS.getIntValue() || 
				   zcFormField.getSequenceNumber() == 0 || 
				   zcFormField.getSequenceNumber() == -10 || 
				   ((zcFormField.getComponentType().getIntValue() == ZCDBFormField.ComponentType.ADDRESS.getIntValue() || 
				   zcFormField.getComponentType().getIntValue() == ZCDBFormField.ComponentType.SYSTEM_LOOKUP.getIntValue() || 
				   zcFormField.getComponentType().getIntValue() == ZCDBFormField.ComponentType.DATE_TIME.getIntValue() || 
				   zcFormField.getComponentType().getIntValue() == ZCDBFormField.ComponentType.TEXT.getIntValue()) && 
				   (zcFormField.getSequenceNumber() < 0));
	}
	
	public static boolean isBluePrintStageField(ZCFormField zcFormField) {
		return zcFormField.getSequenceNumber() == -11 || zcFormField.getComponentType().getIntValue() == ZCDBFormField.ComponentType.BLUEPRINT_STAGE.getIntValue();
	}
	
	public static boolean isBluePrintLookupField(ZCFormField zcFormField) {
		return (zcFormField.getSequenceNumber() == -12) || 
				zcFormField.getComponentType().getIntValue() == ZCDBFormField.ComponentType.BLUEPRINT.getIntValue();
	}
}
