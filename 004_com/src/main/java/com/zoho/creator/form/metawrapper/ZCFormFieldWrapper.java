/*
 * Wraps one form field and derives answers from its metadata: prediction and Zia dependencies, Zia
 * model and OCR ids, AR model sets and annotation, lookup search limits, subform sorting and
 * select option values. Instances come from the getInstance factories, which take a component id,
 * the field itself, or a form id plus label name. The only per-instance state is the wrapped field
 * and a lazily cached prediction flag. Private helpers read child rows of the field's Zia entity
 * and feed the public accessors. The AR accessors catch their exceptions and fall back to empty or
 * false results, while the static helpers work on a passed field with no wrapper.
 */
package com.zoho.creator.form.metawrapper;

import com.adventnet.ds.query.SortColumn;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.ar.ARUtil;
import com.zoho.creator.cpa.assist.fieldoption.Option;
import com.zoho.creator.cpa.assist.fieldoption.collection.FieldOptions;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.params.fieldoptions.FormSelectionFieldParams;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.AR_Model_Set;
import com.zoho.creator.entitymodel.appcreator.Form_AR_Field;
import com.zoho.creator.entitymodel.appcreator.Form_OCR_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Select;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.entitymodel.appcreator.Prediction_Field_Predictors;
import com.zoho.creator.entitymodel.appcreator.SubForm_Sorting_Direct_Field;
import com.zoho.creator.entitymodel.appcreator.SubForm_Sorting_Field;
import com.zoho.creator.entitymodel.appcreator.SubForm_Sorting_Reference_Field;
import com.zoho.creator.entitymodel.appcreator.Zia_Field;
import com.zoho.creator.entitymodel.appcreator.Zia_Field_Model;
import com.zoho.creator.featureprop.FieldProperty;
import com.zoho.creator.form.query.FormDBQueryUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.account.AccountARMeta;
import com.zoho.creator.metaobject.formfield.LinkFieldMeta;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ZCFormFieldWrapper {
	/**
	 * Used only by the AR accessors, which log their exceptions at SEVERE and do not rethrow them.
	 */
	private static Logger logger = Logger.getLogger(ZCFormFieldWrapper.class.getName());
	
	/**
	 * Set once by the constructor and read by every instance method, so a wrapper always describes
	 * exactly one field.
	 */
	private ZCFormField formField;
	
	public ZCFormField getFormField(){
		return formField;
	}
	
	/**
	 * Protected so that callers go through the getInstance factories; the field is stored as
	 * given, with no null check.
	 */
	protected ZCFormFieldWrapper(ZCFormField formField) {
		this.formField=formField;
	}

	public static ZCFormFieldWrapper getInstance(Long formComponentId) throws Exception
	{
		// Resolves the component id through the meta manager and casts the result, so the id must
		// belong to a form field.
		return new ZCFormFieldWrapper((ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(formComponentId));
	}
	
	public static ZCFormFieldWrapper getInstance(ZCFormField formField)
	{
		return new ZCFormFieldWrapper(formField);
	}
	
	public static ZCFormFieldWrapper getInstance(Long formId, String labelName) throws Exception
	{
		// Loads the form by id first and then looks up its field by label name, so both the form
		// and the label must resolve.
		return new ZCFormFieldWrapper(MetaManagerBeanImpl.getInstance().getForm(formId).getFormField(labelName));
	}
	
	/**
	 * Returns the first Zia_Field_Model child row, joined on FORM_COMPONENT_ID. It returns null
	 * when the field has no Zia entity or no model row, and any rows after the first are ignored.
	 */
	private Zia_Field_Model getZiaFieldModelEntity()
	{
		Zia_Field ziaField = formField.getZiaFieldEntity();
		if (ziaField != null) {
			Iterator<Zia_Field_Model> iterator = ziaField.getChildEntities("Zia_Field_Model", new String[] {"FORM_COMPONENT_ID"});
			if (iterator.hasNext()) {
				return iterator.next();
			}
		}
		return null;
	}
	
	/**
	 * Rows come back sorted ascending by SEQUENCE_NUMBER, so the predictor ids keep their
	 * configured order. With no Zia entity this returns null, not an empty iterator.
	 */
	private Iterator<Prediction_Field_Predictors> getPredictionFieldPredictorsEntities() {
		Zia_Field ziaField = formField.getZiaFieldEntity();
		if (ziaField != null) {
			Iterator<Prediction_Field_Predictors> iterator = ziaField.getChildEntities("Prediction_Field_Predictors", "FORM_COMPONENT_ID", new SortColumn("Prediction_Field_Predictors", "SEQUENCE_NUMBER", true));
			return iterator;
		}
		return null;
	}
	
	/**
	 * Same lookup as the model row but for Form_OCR_Field: the first row wins, and it is null when
	 * the field has no Zia entity or no OCR row.
	 */
	private Form_OCR_Field getFormOCRFieldEntity()
	{
		Zia_Field ziaField = formField.getZiaFieldEntity();
		if (ziaField != null) {
			Iterator<Form_OCR_Field> iterator = ziaField.getChildEntities("Form_OCR_Field", new String[] { "FORM_COMPONENT_ID" });
			if (iterator.hasNext()) {
				return iterator.next();
			}
		}
		return null;
	}
	
	/**
	 * Cache for isNewPredictionModelField, where null means not yet computed. After the first call
	 * it is never recomputed, so later changes to the field's model id go unseen by this wrapper.
	 */
	private Boolean isNewPredictionModel = null;
	
	public boolean isNewPredictionModelField() {
		if (isNewPredictionModel == null) {
			// A prediction field counts as new only when it has no Zia model id. For example, a
			// prediction field with model id 12 gives false, so its dependents then come from the
			// field itself.
			isNewPredictionModel = formField.isPredictionField() && formField.getZiaModelID() == null;
		}
		return isNewPredictionModel;
	}
	
	/**
	 * Gives null rather than an empty list when the field has no Zia entity; an empty list means
	 * the entity exists but has no predictor rows.
	 */
	public List<Long> getPredictionPredictorFieldIds() throws Exception {
		Iterator<Prediction_Field_Predictors> predictors = getPredictionFieldPredictorsEntities();
		if (predictors != null) {
			List<Long> predictorFieldIds = new ArrayList<>();
			while (predictors.hasNext()) {
				predictorFieldIds.add(predictors.next().getPredictorFormComponentId());
			}
			return predictorFieldIds;
		}
		return null;
	}
	
	public List<Long> getPredictionDependentFieldIds() throws Exception {
		// Picks the source of the ids: new-model fields read the predictor rows, and all other
		// fields use the field's own dependent-id list.
		return isNewPredictionModelField() ? getPredictionPredictorFieldIds() : formField.getPredictionDependentFieldIds();
	}
	
	public List<ZCFormField> getPredictionDependentFields() throws Exception {
		List<ZCFormField> depFields = new ArrayList<ZCFormField>();
		ZCForm form = formField.getForm();
		// Each id is resolved inside this field's own form, and the resulting list keeps the order
		// of the ids.
		for (Long depFieldId : getPredictionDependentFieldIds()) {
			depFields.add((ZCFormField) form.getFormField(depFieldId));
		}
		return depFields;
	}
	
	public List<ZCFormField> getZiaDependentFields() throws Exception
	{
		List<ZCFormField> zcFormFields = new ArrayList<>();
		// The prediction check runs before the Zia check, so a field that passes both takes the
		// prediction path. A Zia-only field yields an immutable one-element list holding its base
		// field, and any other field yields an immutable empty list.
		if (formField.isPredictionField()) {
			return getPredictionDependentFields();
		}
		else if (formField.isZiaField()) {
			return Collections.singletonList(formField.getZiaBaseField());
		}
		return Collections.emptyList();
	}
	
	public Long getZiaModelId()
	{
		Zia_Field_Model ziaFieldModel = getZiaFieldModelEntity();
		if (ziaFieldModel != null) {
			// Takes the model id from the first model row only, and gives null when there is none.
			return ziaFieldModel.getModelId();
		}
		return null;
	}
	
	public boolean isCustomAIField()
	{
		// True for Zia type 1 on its own, or for type 4 or 5 when a model row exists. For example,
		// type 5 with no model row gives false, and type 1 with no model row gives true.
		return formField.isZiaField() && (formField.getZiaType().intValue() == 1 || ((formField.getZiaType().intValue() == 4 || formField.getZiaType() == 5) && getZiaModelId() != null));
	}
	
	public Long getFormOCRFieldId()
	{
		Form_OCR_Field formOCRField = getFormOCRFieldEntity();
		if (formOCRField != null) {
			return formOCRField.getZiaOcrFieldId();
		}
		return null;
	}
	
	public boolean isCustomOCRField()
	{
		// This test is narrower than isCustomAIField, since it accepts only type 4 with a model
		// row. So every field that passes here also passes isCustomAIField.
		return formField.isZiaField() && formField.getZiaType().intValue() == 4 && getZiaModelId() != null;
	}
	
	public boolean isARField()
	{
		// Both tests must hold. Because of the short-circuit, the link-field meta is read only
		// when the component type value is 39.
		return formField.getComponentType().toValue() == 39 && ZohoCreatorUtil.getLinkFieldType(formField.getLinkFieldMeta().getParentModuleName()).intValue() == 4;
	}
	
	public List<AR_Model_Set> getARModelSetEntities()
	{
		// Resolves each model-set id of the field against the account's AR details, keeping the id
		// order. On any exception it logs and returns whatever was collected so far, so callers
		// get a possibly partial or empty list and never an exception.
		List<AR_Model_Set> arModelSetEntities = new ArrayList<>();
		try {
			Iterator<Long> arModelSetIds = formField.getARFieldMeta().getModelSetIds();
			AccountARMeta zcARDetails = MetaManagerBeanImpl.getInstance().getAccount().getZCARDetails();
			while (arModelSetIds.hasNext()) {
				arModelSetEntities.add(zcARDetails.getARModelSetEntity(arModelSetIds.next()));
			}
		}
		catch(Exception ex) {
			logger.log(Level.SEVERE, "Exception while fetching AR Model Sets :: {0}", new Object[] {ex});
		}
		return arModelSetEntities;
	}
	
	public boolean hasARAnnotation() {
		boolean hasARAnnotation = false;
		try {
			// Annotated only when the flag equals 1. A missing AR meta or entity throws inside the
			// try block, is logged, and leaves the result false.
			hasARAnnotation = formField.getARFieldMeta().getFormARFieldEntity().getIsAnnotated().intValue() == 1;
		}
		catch (Exception ex) {
			logger.log(Level.SEVERE, "Exception while fetching AR Model Set :: {0}", new Object[] {ex});
		}
		return hasARAnnotation;
	}
	
	public boolean isMarkerBasedAR() {
		// True as soon as any model set has model type 1. An empty or failed model-set lookup
		// gives false.
		for (AR_Model_Set arModelSet : getARModelSetEntities()) {
			if (arModelSet.getModelType().intValue() == 1) {
				return true;
			}
		}
		return false;
	}
	
	public List<String> getARModelSetNames()
	{
		List<String> arModelSetNames = new ArrayList<>();
		for (AR_Model_Set arModelSet : getARModelSetEntities()) {
			// Names follow the same order as the model-set ids.
			arModelSetNames.add(arModelSet.getDisplayName());
		}
		return arModelSetNames;
	}
	
	public ZCFormField getARAnnotationField() {
		ZCFormField annotationField = null;
		try {
			// Returns null when there is no Form_AR_Field row or the lookup fails. Unlike the
			// other AR accessors, a failure here is not logged.
			Form_AR_Field formARField = formField.getARFieldMeta().getFormARFieldEntity();
			if (formARField != null) {
				annotationField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formARField.getAnnotationFormComponentId());
			}
			return annotationField;
		}
		catch (Exception ex) {
			return annotationField;
		}
	}
	
	public boolean isAdvancedSearchEnabled() throws Exception
	{
		Form_Select formSelect = formField.getFormSelectEntity();
		if (formSelect != null) {
			// The answer comes from the Form_Select search option; a field without a Form_Select
			// entity gives false.
			return LiveUtil.SearchTypes.isAdvancedSearchEnable(formSelect.getSearchOption());
		}
		return false;
	}
	
	public boolean isCombinedSearchDisabled() throws Exception
	{
		// A field with no referenced form never has combined search disabled.
		if (formField.getRefForm() == null) {
			return false;
		}
		// Restricted display fields are checked first, so the record-count query on the referenced
		// form runs only when none are found. The count must be strictly above 500000, so exactly
		// 500000 records still leaves search enabled.
		return hasRestrictedDisplayFields() || FormDBQueryUtil.getRecordCount(formField.getRefFormID()) > 500000;
	}
	
	public boolean hasRestrictedDisplayFields() throws Exception
	{
		List<Form_Select_Fields> displayFields = formField.getCombinedLookupComponents();
		for (Form_Select_Fields formSelectField :  displayFields) {
			// Each display field is resolved by its component id, and the scan stops at the first
			// date-time or system-lookup field.
			ZCFormField displayField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formSelectField.getFormComponentId());
			if (displayField.getComponentType().equals(ZCDBFormField.ComponentType.DATE_TIME) || displayField.getComponentType().equals(ZCDBFormField.ComponentType.SYSTEM_LOOKUP)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Applies the same date-time or system-lookup test as hasRestrictedDisplayFields, so the two
	 * methods give the same answer for the same field.
	 */
	public boolean enableLookupAdvanceSearchByDefault() throws Exception
	{
		List<Form_Select_Fields> displayFields = formField.getCombinedLookupComponents();
		for (Form_Select_Fields formSelectField :  displayFields) {
			ZCFormField displayField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formSelectField.getFormComponentId());
			if (displayField.getComponentType().equals(ZCDBFormField.ComponentType.DATE_TIME) || displayField.getComponentType().equals(ZCDBFormField.ComponentType.SYSTEM_LOOKUP)) {
				return true;
			}
		}
		return false;
	}
	
	public SubForm_Sorting_Field getSubFormSortingFieldEntity()
	{
		// Gives null when the field has no select meta or is a payment subform, so
		// getSubFormSortingFields returns an empty list for those.
		return (formField.getSelectFieldMeta() != null && !formField.getIsPaymentSubForm()) ? formField.getSelectFieldMeta().getSubFormSortingFieldEntity() : null;
	}
	
	public static List<String> getSelectFieldAllOptionValues(ZCFormField formField) throws Exception {
		List<String> optionValues;
		// Component type 39 with a Form_Select entity takes options from a map, using the AR
		// option map for AR fields and the picklist link map otherwise. Every other field goes
		// through the batched query below.
		if (formField.getComponentType().toValue() == 39 && formField.getFormSelectEntity() != null) {
			SortedMap<Object, String> optionMap;
			if (getInstance(formField).isARField()) {
				optionMap = ARUtil.getARFieldOptions(formField);
			}
			else {
				optionMap = ZohoCreatorUtil.getPicklistLinkfieldOptions(formField);
			}
			// Values come out in the SortedMap's ascending key order, not in insertion order.
			optionValues = new ArrayList<>(optionMap.values());
		}
		else {
			optionValues = new ArrayList<>();
			FieldOptions fieldOptions;
			FormSelectionFieldParams formSelectFieldParams = new FormSelectionFieldParams(formField.getFormComponentId());
			// options are fetched in batches until no further digest is returned
			do{
				fieldOptions = QueryManager.getInstance().getAllFieldOptions(formSelectFieldParams);
				List<Option> fieldOp = fieldOptions.getOptions();
				for(Option option:fieldOp)
				{
					optionValues.add(option.getDisplayValue());
				}
				// The last digest is passed back so that the next call continues from there. The
				// loop checks for a null digest only after the batch is added, so the final batch
				// is always included.
				formSelectFieldParams.setPrevOptionsDigest(fieldOptions.getOptionsDigest());
			}while(fieldOptions.getOptionsDigest()!= null);
		}
		return optionValues;
	}
	
	/**
	 * Builds at most one sorting entry, and the list is empty when there is no sorting entity. A
	 * direct-field row is used if present, and the reference row is read only when there is none.
	 * If neither row exists, the entry still gets added with a null field and link name but with
	 * the stored direction.
	 */
	public List<SubFormSortingField> getSubFormSortingFields() throws DataAccessException, MissingMetaObjectException{
		List<SubFormSortingField> subFormSortingFields = new ArrayList<>();
		SubForm_Sorting_Field subFormSortingFieldEntity = getSubFormSortingFieldEntity();
		if(subFormSortingFieldEntity != null)
		{
			SubFormSortingField subFormSorting = new SubFormSortingField();
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			Iterator<SubForm_Sorting_Direct_Field> subFormSortingDirectFieldIter = subFormSortingFieldEntity.getChildEntities("SubForm_Sorting_Direct_Field", new String[]{"SORTING_FIELD_ID"});
			if(subFormSortingDirectFieldIter.hasNext())
			{
				ZCFormField sortingField = (ZCFormField)mmb.getFormField(subFormSortingDirectFieldIter.next().getSortingFormComponentId());
				subFormSorting.setSortingField(sortingField);
				if(sortingField.isCompositeComponent())
				{
					subFormSorting.setCompositeComponent(true);
					// A composite field is named by its parent group's label, a dot, then its own
					// label: a group "Address" with a field "City" gives "Address.City".
					subFormSorting.setSortingFieldLinkName(sortingField.getParentGroupField().getLabelName()+"."+sortingField.getLabelName());
				}
				else
				{
					subFormSorting.setSortingFieldLinkName(sortingField.getLabelName());
				}
			}
			else
			{
				Iterator<SubForm_Sorting_Reference_Field> subFormSortingReferenceFieldIter = subFormSortingFieldEntity.getChildEntities("SubForm_Sorting_Reference_Field", new String[]{"SORTING_FIELD_ID"});
				if(subFormSortingReferenceFieldIter.hasNext())
				{
					SubForm_Sorting_Reference_Field subFormSortingRefFieldEntity = subFormSortingReferenceFieldIter.next();
					subFormSorting.setSortingField((ZCFormField)mmb.getFormField(subFormSortingRefFieldEntity.getRefFormComponentId()));
					subFormSorting.setRelatedSortingField((ZCFormField)mmb.getFormField(subFormSortingRefFieldEntity.getRelatedFormComponentId()));
					subFormSorting.setIsLookupField(true);
					// A lookup sort is named by the related field's label, a dot, then the sorting
					// field's label: "Customer" and "Name" give "Customer.Name".
					subFormSorting.setSortingFieldLinkName(subFormSorting.getRelatedSortingField().getLabelName()+"."+subFormSorting.getSortingField().getLabelName());
				}
			}
			// The direction is copied in every branch, including when no child row was found.
			subFormSorting.setIsAscending(subFormSortingFieldEntity.getIsAscending());
			subFormSortingFields.add(subFormSorting);
		}
		return subFormSortingFields;
	}
	
	/**
	 * A non-static inner class, so each instance is tied to the enclosing wrapper. It defaults to
	 * ascending, not lookup and not composite until the setters change those values.
	 */
	public class SubFormSortingField
	{	
		private ZCFormField sortingField = null;
		private ZCFormField relatedSortingField = null;
		private boolean isAscending = true;
		private boolean isLookupField = false;
		private boolean isCompositeComponent = false;
		private String sortingFieldLinkName = null;
		
		public ZCFormField getSortingField() {
			return sortingField;
		}
		public void setSortingField(ZCFormField sortingField) {
			this.sortingField = sortingField;
		}
		
		public ZCFormField getRelatedSortingField() {
			return relatedSortingField;
		}
		public void setRelatedSortingField(ZCFormField relatedSortingField) {
			this.relatedSortingField = relatedSortingField;
		}
		
		public boolean getIsAscending() {
			return isAscending;
		}
		public void setIsAscending(boolean isAscending) {
			this.isAscending = isAscending;
		}
		
		public boolean isLookupField() {
			return isLookupField;
		}
		public void setIsLookupField(boolean isLookupField) {
			this.isLookupField = isLookupField;
		}
		
		public boolean isCompositeComponent() {
			return isCompositeComponent;
		}
		public void setCompositeComponent(boolean isCompositeComponent) {
			this.isCompositeComponent = isCompositeComponent;
		}
		
		public String getSortingFieldLinkName() {
			return sortingFieldLinkName;
		}
		public void setSortingFieldLinkName(String sortingFieldLinkName) {
			this.sortingFieldLinkName = sortingFieldLinkName;
		}
	}
	
	public static boolean isInaccessibleField(ZCFormField field)
	{
		// Reads the field's properties as a long and tests the INACCESSIBLE feature flag within
		// it.
		return FieldProperty.isFeatureEnabled(FieldProperty.PROPERTY.INACCESSIBLE.getStringValue(), field.getFormComponentEntity().getProperties().longValue());
	}
	
	public static Integer getLinkFieldParentModule(ZCFormField field)
	{
		// Gives the link-field parent module type code, or null when the field has no link meta,
		// so callers must check for null.
		LinkFieldMeta linkFieldMeta = field.getLinkFieldMeta();
		if (linkFieldMeta != null) {
			return ZohoCreatorUtil.getLinkFieldType(linkFieldMeta.getParentModuleName());
		}
		return null;
	}
	
	public static boolean isPickListLinkField(ZCFormField field)
	{
		Integer parentModuleType = getLinkFieldParentModule(field);
		// The null check comes first, so a field without link meta is never treated as a picklist
		// link field.
		return parentModuleType != null && parentModuleType.intValue() == 3;
	}
}
