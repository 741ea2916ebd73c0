/*
 * Wraps one ZCFormField and derives answers from its metadata about prediction and Zia AI, OCR,
 * AR, lookup search, subform sorting, link options and lookup pass parameters. Instance methods
 * read the wrapped field's Zia, select, AR and subform child entities, while static helpers take a
 * field directly and some call getInstance to reuse the instance logic. The only per-instance
 * state is the wrapped field and a lazily cached flag for new-style prediction fields. A few paths
 * go beyond cached metadata: derived prediction fields and record counts run database queries, and
 * select option values are fetched page by page.
 */
package com.zoho.creator.form.metawrapper;

import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.creator.ar.ARUtil;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.assist.fieldoption.Option;
import com.zoho.creator.cpa.assist.fieldoption.collection.FieldOptions;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.params.fieldoptions.FormSelectionFieldParams;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.AR_Model_Set;
import com.zoho.creator.entitymodel.appcreator.Form_AR_Field;
import com.zoho.creator.entitymodel.appcreator.Form_OCR_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Select;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Pass_Parameter;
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
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.ml.consumer.predictionnew.PredictionModelManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ZCFormFieldWrapper 
{		
		/**
		 * The wrapped field; every instance method reads from it, and no method here reassigns it
		 * after construction.
		 */
		private ZCFormField formField;

		@Deprecated
	    public ZCFormField getFormField()
	    {
	        return formField;
	    }
			
		@Deprecated
	    protected ZCFormFieldWrapper(ZCFormField formField)
	    {
	        this.formField = formField;
	    }
		
		@Deprecated
	    public static ZCFormFieldWrapper getInstance(Long formComponentId) throws Exception
	    {
	    	// Resolves the component id through the meta manager and casts the result, so a lookup
	    	// returning another ZCDBFormField type fails with a ClassCastException.
	    	return new ZCFormFieldWrapper((ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(formComponentId));
	    }

		@Deprecated
	    public static ZCFormFieldWrapper getInstance(ZCFormField formField)
	    {
	        return new ZCFormFieldWrapper(formField);
	    }
		
		@Deprecated
	    public static ZCFormFieldWrapper getInstance(Long formId,String labelName ) throws Exception
	    {
	    	    	
	    	// Resolves the form first, then the field inside it by label name.
	    	return new ZCFormFieldWrapper(MetaManagerBeanImpl.getInstance().getForm(formId).getFormField(labelName));
	    }
		
		/**
		 * Returns the first Zia_Field_Model child keyed by FORM_COMPONENT_ID, or null when the
		 * field has no Zia entity or that entity has no model child; the loop body returns on its
		 * first pass, so later children are ignored.
		 */
		private Zia_Field_Model getZiaFieldModelEntity() {
			
			Zia_Field ziaField = formField.getZiaFieldEntity();
			if(ziaField != null) {
			    for (Iterator<Zia_Field_Model> iterator = ziaField.getChildEntities("Zia_Field_Model",new String[]{"FORM_COMPONENT_ID"}); iterator.hasNext();) {
			        return iterator.next();
			    }
			}
			return null;
		} 
		
		private Iterator<Prediction_Field_Predictors> getPredictionFieldPredictorsEntities() {
			Zia_Field ziaField = formField.getZiaFieldEntity();
			if(ziaField != null) {
				// Predictors come back ordered by SEQUENCE_NUMBER, which fixes the order of the
				// ids built in getPredictionPredictorFieldIds.
				Iterator<Prediction_Field_Predictors> iterator = ziaField.getChildEntities("Prediction_Field_Predictors","FORM_COMPONENT_ID",new SortColumn("Prediction_Field_Predictors", "SEQUENCE_NUMBER", true));
			    return iterator;
			}
		    // Null rather than an empty iterator, so callers must tell "no Zia entity" apart from
		    // "no predictors".
		    return null;
		} 
		
		private Form_OCR_Field getFormOCRFieldEntity() {
			
			Zia_Field ziaField = formField.getZiaFieldEntity();
			if(ziaField != null) {
			    // Same first-child pattern as getZiaFieldModelEntity: only the first
			    // Form_OCR_Field is used.
			    for (Iterator<Form_OCR_Field> iterator = ziaField.getChildEntities("Form_OCR_Field",new String[]{"FORM_COMPONENT_ID"}); iterator.hasNext();) {
			        return iterator.next();
			    }
			}
			return null;
		}	
		
		/**
		 * Null means not computed yet; once set, the value is kept for the life of this wrapper,
		 * so later changes to the field's prediction flag or model id are not seen.
		 */
		private Boolean isNewPredictionModel = null;
		
		public boolean isNewPredictionModelField() {
			if(isNewPredictionModel == null) {
				//Existing prediction will be with formField.isPredictionField() = true & formField.getZiaModelID() = somevalue.
			  //Only new prediction will be with formField.isPredictionField() = true & formField.getZiaModelID() = null.
				isNewPredictionModel = (formField.isPredictionField() && formField.getZiaModelID() == null);
			}
		    return isNewPredictionModel;
		}
		
		/**
		 * Collects predictor component ids in sequence order; returns an empty list when the Zia
		 * entity exists without predictors, and null when there is no Zia entity at all.
		 */
		public List<Long> getPredictionPredictorFieldIds() throws Exception
	    {
			Iterator<Prediction_Field_Predictors> predictors = getPredictionFieldPredictorsEntities();
			if (predictors != null) {
				List<Long> predictorFieldIds = new ArrayList<Long>();
				while (predictors.hasNext()) {
					predictorFieldIds.add(predictors.next().getPredictorFormComponentId());
				}
				return predictorFieldIds;
			}
			return null;
	    }		
		
		public List<Long> getPredictionDependentFieldIds() throws Exception
	    {
			// New-style prediction fields keep their inputs as Prediction_Field_Predictors
			// children, while older ones expose them on the field itself, so the cached flag picks
			// the source.
			return isNewPredictionModelField() ? getPredictionPredictorFieldIds() : formField.getPredictionDependentFieldIds();
	    }
		
		public List<ZCFormField> getPredictionDependentFields() throws Exception
	    {
			List<ZCFormField> depFields = new ArrayList<ZCFormField>();
			ZCForm form = formField.getForm();
			// Each id is resolved within this field's own form, so the dependent fields are
			// expected to live in the same form.
			for(Long depFieldId : getPredictionDependentFieldIds()) {
				depFields.add(form.getFormField(depFieldId));
			}
			return depFields;
	    }
		
		public List<ZCFormField> getZiaDependentFields() throws Exception
	    {
			List<ZCFormField> depFields = new ArrayList<ZCFormField>();
			// Prediction is checked before the general Zia case, so a field that is both gets its
			// predictor list rather than its Zia base field.
			if(formField.isPredictionField()) {
				depFields = getPredictionDependentFields();
			}
			else if(formField.isZiaField()) {
				// The singleton and empty lists are immutable, so callers must not add to the
				// returned list in these two branches, unlike the prediction branch.
				depFields = Collections.singletonList(formField.getZiaBaseField());
			}
			else {
				depFields = Collections.emptyList();
			}
			return depFields;
	    }
		
		public Long getZiaModelId() {
			 Zia_Field_Model ziaFieldModel = getZiaFieldModelEntity();
			 if(ziaFieldModel != null) {
				 return ziaFieldModel.getModelId();
			 }
			 return null;
		 }
		
		public boolean isCustomAIField() {
			// Zia type 1 qualifies on its own; types 4 and 5 qualify only when a Zia_Field_Model
			// child supplies a model id. Since type 4 with a model id is also required by
			// isCustomOCRField, every custom OCR field is a custom AI field too.
			boolean isCustomAIField = formField.isZiaField() && 
			(formField.getZiaType() == 1 ||
			((formField.getZiaType() == 4 || formField.getZiaType() == 5) && getZiaModelId() != null));
			return isCustomAIField;
		}
		
		public Long getFormOCRFieldId() { 
			 Form_OCR_Field formOCRField = getFormOCRFieldEntity();
			 if(formOCRField != null) {
				 return formOCRField.getZiaOcrFieldId();
			 }
			 return null;
		 }
		
		public boolean isCustomOCRField() {
			boolean isCustomOCRField = formField.isZiaField() && 
			(formField.getZiaType() == 4 && getZiaModelId() != null);
			return isCustomOCRField;
		}
		
		@Deprecated
		public boolean isARField() {
				// True for component type value 46, or for value 39 when the parent module's link
				// field type is 4. getLinkFieldOptions relies on this to choose AR options over
				// picklist options.
				return (formField.getComponentType().toValue() == 39 &&  ZohoCreatorUtil.getLinkFieldType(formField.getParentModuleName()) == 4) ||
					    formField.getComponentType().toValue() == 46; 
		  }
		
		public static Set<Long> getDerivedPredictionFields(ZCFormField field) {
			try {
				Set<Long> derivedPredictionFields = new HashSet<Long>();
				// The query is built from this field's component id; each row's FORM_COMPONENT_ID
				// is one field that derives a prediction from it.
				SelectQuery query = FormDBQueryUtil.getDerivedPredictionFieldsQuery(field.getFormComponentId());
				try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(query)) {
					while(zcDataSet.next()) {
						 // Collected into a set, so duplicate rows collapse to one id; the
						 // try-with-resources block closes the data set even when reading fails.
						 derivedPredictionFields.add((Long)zcDataSet.getValue("FORM_COMPONENT_ID"));
					}
				}
				return Collections.unmodifiableSet(derivedPredictionFields);
			}
			catch (Exception e) {
				logger.log(Level.SEVERE, "EXCEPTION", e);
				// Any failure is logged and rethrown unchecked, so callers never get a partial
				// set.
				throw new RuntimeException(e);
			} 
		}
		
		public static ZCFormField getPredictionBaseField(ZCFormField field) throws Exception {
			if(field.isPredictionField()) {
				// A prediction field with no Zia model id on the field itself is new-style; its
				// base field is the target field of the model whose id is stored on the
				// Zia_Field_Model child. A wrapper is created just to read that id.
				if(field.getZiaModelID() == null) {
					return PredictionModelManager.getPredictionModel(getInstance(field).getZiaModelId()).getTargetField().getZCFormField();
				}
				return field.getPredictionBaseField();
			}
			return null;
		}
		
		public List<AR_Model_Set> getARModelSetEntities() {
			List<AR_Model_Set> arModelSetEntities = new ArrayList<AR_Model_Set>();
			try {
				// Model set ids are turned into entities through the account's AR details, in the
				// order the iterator yields them.
				Iterator<Long> arModelSetIds = formField.getModelSetIds();
				AccountARMeta zcARDetails = MetaManagerBeanImpl.getInstance().getAccount().getZCARDetails();
				while(arModelSetIds.hasNext()) {
					arModelSetEntities.add(zcARDetails.getARModelSetEntity(arModelSetIds.next()));
				}
			}
			catch (Exception ex) {
				// On failure the list built so far is returned, so a fault partway through gives a
				// shorter list, not an exception.
				logger.log(Level.SEVERE, "Exception while fetching AR Model Sets :: {0}",new Object[] {ex});
			}
			return arModelSetEntities;
		}
		
		public boolean hasARAnnotation() {
			boolean hasARAnnotation = false;
			try {
				// A missing Form_AR_Field entity throws here and is caught below, so such fields
				// report false.
				hasARAnnotation = formField.getFormARFieldEntity().getIsAnnotated() == 1;
			}
			catch (Exception ex) {
				logger.log(Level.SEVERE, "Exception while fetching AR Model Set :: {0}",new Object[] {ex});				
			}
			return hasARAnnotation;
		}
		
		public boolean isMarkerBasedAR() {
			for(AR_Model_Set arModelSet : getARModelSetEntities()) {
				// One model set of type 1 is enough; an empty or failed model set list gives
				// false.
				if(arModelSet.getModelType() == 1) {
					return true;
				}
			}
			return false;
		}
		
		public List<String> getARModelSetNames() {
			List<String> arModelSetNames = new ArrayList<String>();
			for(AR_Model_Set arModelSet : getARModelSetEntities()) {
				// Names keep the order of getARModelSetEntities.
				arModelSetNames.add(arModelSet.getDisplayName()); //No i18n
			}
			return arModelSetNames;
		}
		
		public ZCFormField getARAnnotationField() {
			ZCFormField annotationField = null;
			try {
				Form_AR_Field formARField = formField.getFormARFieldEntity();
				if(formARField != null) {
					// The annotation field is looked up by the component id stored on the AR
					// entity; any exception during lookup leaves the result null.
					annotationField = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(formARField.getAnnotationFormComponentId());
				}
			}
			catch (Exception ex) {
			}
			return annotationField;
		}
		
		/**
		 * Shared by the static and instance methods for error logging.
		 */
		private static Logger logger = Logger.getLogger(ZCFormFieldWrapper.class.getName());
		
		public boolean isAdvancedSearchEnabled() throws Exception {
			boolean isAdvancedSearchEnabled = false;
			Form_Select formSelect = formField.getFormSelectEntity();
			// A field without a Form_Select entity never has advanced search.
			if(formSelect != null) {
				isAdvancedSearchEnabled = LiveUtil.SearchTypes.isAdvancedSearchEnable(formSelect.getSearchOption());				
			}
			return isAdvancedSearchEnabled;
		}
		
		public boolean isCombinedSearchDisabled() throws Exception {
			// Fields that reference no form never have combined search disabled, and the database
			// count below is skipped for them.
			if(formField.getRefForm() == null) {
				return false;
			}
			// Restricted display fields are checked first, so the record count query only runs
			// when none are found. Example: a referenced form with 600000 records and no date-time
			// display fields gives 600000 > 500000, so true; exactly 500000 gives false.
			return hasRestrictedDisplayFields() || FormDBQueryUtil.getRecordCount(formField.getRefFormID()) > 500000;
		}
		
		public boolean hasRestrictedDisplayFields() throws Exception {
			// Scans the combined lookup display components; the first DATE_TIME or SYSTEM_LOOKUP
			// field makes the answer true, and an empty list gives false.
			List<Form_Select_Fields> displayFields = formField.getCombinedLookupComponents();
			for(Form_Select_Fields formSelectField : displayFields) {
				ZCFormField displayField = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(formSelectField.getFormComponentId());
				if(displayField.getComponentType().equals(ZCDBFormField.ComponentType.DATE_TIME) || displayField.getComponentType().equals(ZCDBFormField.ComponentType.SYSTEM_LOOKUP)) {
					return true;
				}
			}
			return false;
		}
		
		public boolean enableLookupAdvanceSearchByDefault() throws Exception	{
			// Uses the same DATE_TIME or SYSTEM_LOOKUP test as hasRestrictedDisplayFields, so both
			// methods always give the same result for a field.
			List<Form_Select_Fields> displayFields = formField.getCombinedLookupComponents();
			for(Form_Select_Fields formSelectField : displayFields) {
				ZCFormField displayField = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(formSelectField.getFormComponentId());
				if(displayField.getComponentType().equals(ZCDBFormField.ComponentType.DATE_TIME) || displayField.getComponentType().equals(ZCDBFormField.ComponentType.SYSTEM_LOOKUP)) {
					return true;
				}
			}
			return false;
		}
		
		public SubForm_Sorting_Field getSubFormSortingFieldEntity() {
			SubForm_Sorting_Field subFormSortingFieldEntity = null;
			// Payment subforms skip the sorting entity entirely, which makes
			// getSubFormSortingFields return an empty list for them.
			if(!formField.getIsPaymentSubForm()) {
				subFormSortingFieldEntity = formField.getSubFormSortingFieldEntity();
			}
			return subFormSortingFieldEntity;
		}
		
		public static Integer getSortType(ZCFormField formField) {
			// Payment subforms report sorting disabled without reading the subform entity; others
			// use the stored sort type.
			Integer sortType = FormConstants.SORTING_DISABLED;
			if(!formField.getIsPaymentSubForm()) {
				sortType = formField.getFormSubFormFieldEntity().getSortType();
			}
			return sortType;
		}
		
		public static Integer getViewType(ZCFormField formField) {
			// Payment subforms fall back to grid view; others use the stored view type.
			Integer viewType = FormConstants.GRID_VIEW;
			if(!formField.getIsPaymentSubForm()) {
				viewType = formField.getFormSubFormFieldEntity().getViewType();
			}
			return viewType;
		}
		
		public static List<String> getSelectFieldAllOptionValues(ZCFormField formField) throws Exception {
			List<String> optionValues = null;
			// Link fields that have a select entity take their values from the link option map, in
			// that map's key order; all other fields go through the paged option query below.
			if(FieldEnums.FieldUISpecificComponentType.isLinkField(formField.getComponentType().toValue()) && formField.getFormSelectEntity() != null) {
				optionValues = new ArrayList<String>(getLinkFieldOptions(formField).values());
			}
			else {
				optionValues = new ArrayList<String>();
				// The cache is bypassed so every page comes from the current options.
				FormSelectionFieldParams formSelectFieldParams = new FormSelectionFieldParams(formField.getFormComponentId(),CPAEnums.CacheContext.DO_NOT_USE_CACHE);
				FieldOptions fieldOptions;
				do {
					fieldOptions = QueryManager.getInstance().getAllFieldOptions(formSelectFieldParams);
					List<? extends Option> fieldOp = fieldOptions.getOptions();
					for (Option option : fieldOp) {
						optionValues.add(option.getDisplayValue());
					}
					// The digest returned with a page is sent back on the next call to request the
					// following page; the loop ends once a page returns a null digest. Example:
					// pages returning digests d1, d2, then null mean three calls, with values
					// appended in page order.
					formSelectFieldParams.setPrevOptionsDigest(fieldOptions.getOptionsDigest());
				} 
				while(fieldOptions.getOptionsDigest() != null);
			}
			return optionValues;
		}
		
		public static SortedMap<Object,String> getLinkFieldOptions(ZCFormField formField) {
			SortedMap<Object, String> optionMap = null;
			// A throwaway wrapper is used only to reach the instance isARField test.
			if(getInstance(formField).isARField()) {
				optionMap =	ARUtil.getARFieldOptions(formField);
			}
			else {
				optionMap =	ZohoCreatorUtil.getPicklistLinkfieldOptions(formField);
			}
			return optionMap;
		}
		
		/**
		 * Returns at most one entry. A direct sorting field takes precedence; only when it is
		 * absent is a reference sorting field tried.
		 */
		public List<SubFormSortingField> getSubFormSortingFields() throws DataAccessException, MissingMetaObjectException {
			List<SubFormSortingField> subFormSortingFields = new ArrayList<SubFormSortingField>();
			SubForm_Sorting_Field subFormSortingFieldEntity = getSubFormSortingFieldEntity();
			if(subFormSortingFieldEntity != null) {
				SubFormSortingField subFormSorting = new SubFormSortingField();
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				Iterator<SubForm_Sorting_Direct_Field> subFormSortingDirectFieldIter = subFormSortingFieldEntity.getChildEntities("SubForm_Sorting_Direct_Field",new String[] {"SORTING_FIELD_ID"} );
				if(subFormSortingDirectFieldIter.hasNext()) {
					ZCFormField sortingField = (ZCFormField)mmb.getFormField(subFormSortingDirectFieldIter.next().getSortingFormComponentId());
					subFormSorting.setSortingField(sortingField);
					// Fields inside a composite group are addressed as parent label and own label
					// joined by a dot, for example "Address.City".
					if(sortingField.isCompositeComponent()) {
						subFormSorting.setCompositeComponent(true);
						subFormSorting.setSortingFieldLinkName(sortingField.getParentGroupField().getLabelName() + "." + sortingField.getLabelName());
					}
					else {
						subFormSorting.setSortingFieldLinkName(sortingField.getLabelName());
					}
				}
				else {
					Iterator<SubForm_Sorting_Reference_Field> subFormSortingReferenceFieldIter = subFormSortingFieldEntity.getChildEntities("SubForm_Sorting_Reference_Field",new String[] {"SORTING_FIELD_ID"} );
					if(subFormSortingReferenceFieldIter.hasNext()) {
						SubForm_Sorting_Reference_Field subFormSortingRefFieldEntity = subFormSortingReferenceFieldIter.next();
						// For a lookup sort, the sorting field comes from the referenced form and
						// the related field is the lookup itself, so the link name is the lookup's
						// label followed by the referenced field's label.
						subFormSorting.setSortingField((ZCFormField)mmb.getFormField(subFormSortingRefFieldEntity.getRefFormComponentId()));
						subFormSorting.setRelatedSortingField((ZCFormField)mmb.getFormField(subFormSortingRefFieldEntity.getRelatedFormComponentId()));
						subFormSorting.setIsLookupField(true);
						subFormSorting.setSortingFieldLinkName(subFormSorting.getRelatedSortingField().getLabelName() + "." + subFormSorting.getSortingField().getLabelName());
					}
				}
				// This runs even when neither a direct nor a reference child exists, so such an
				// entry carries only the ascending flag with a null field and link name.
				subFormSorting.setIsAscending(subFormSortingFieldEntity.getIsAscending());
				subFormSortingFields.add(subFormSorting);
			}
			return subFormSortingFields;
		}
		
		public static boolean isInaccessibleField(ZCFormField field)	{
			// Reads the INACCESSIBLE feature flag from the component's stored properties.
			return FieldProperty.isFeatureEnabled(FieldProperty.PROPERTY.INACCESSIBLE.getStringValue(), field.getFormComponentEntity().getProperties());
		}
		
		public static Integer getLinkFieldParentModule(ZCFormField field) {
			Integer linkFieldParentModuleType = null;
			// Non-link fields return null instead of a type, which callers such as
			// isPickListLinkField must handle.
			if(field.getFormLinkField() != null) {
				linkFieldParentModuleType = ZohoCreatorUtil.getLinkFieldType(field.getParentModuleName());
			}
			return linkFieldParentModuleType;
		}
		
		public static boolean isPickListLinkField(ZCFormField field) {
			boolean isPickListLookup = false;
			Integer parentModuleType = getLinkFieldParentModule(field);
			// The null check comes first so a non-link field does not unbox a null Integer.
			if(parentModuleType != null && parentModuleType == 3) {
				isPickListLookup = true;
			}
			return isPickListLookup;
		}
		
		public static List<JSONObject> getLookupPassParams(ZCFormField field) throws Exception {
			List<JSONObject> lookupPassParams = new ArrayList<JSONObject>();
			// Without a select properties entity the result is an empty list, not null.
			if(field.getFormSelectPropertiesEntity() != null) {
				Iterator<Form_Select_Pass_Parameter> passParameters = field.getFormSelectPassParameterEntities();
				if(passParameters.hasNext()) {
					ZCForm refForm = field.getRefForm();
					ZCForm parentForm = field.getForm();
					while(passParameters.hasNext()) {
						Form_Select_Pass_Parameter passParameter = passParameters.next();
						JSONObject lookupPassParam = new JSONObject();
						// The target field is resolved in the referenced form and the source field
						// in this field's own form; both are written as formatted label names.
						ZCFormField refFormField = refForm.getFormField(passParameter.getRelatedFormTargetField());
						lookupPassParam.put("reference_form_field",getFormattedLabelName(refFormField));  //No i18n
						lookupPassParam.put("base_form_field", getFormattedLabelName(parentForm.getFormField(passParameter.getBaseFormSourceField()))); //No i18n
						// Because && binds tighter than ||, the composite check applies only to
						// the inline single select clause; lookup, integration and select type 1
						// fields are marked regardless of being composite.
						if(refFormField.isLookupField() || refFormField.isIntegrationField() || 
						   refFormField.isIntegField() || ((refFormField.isMultiSelectField() || refFormField.isSingleSelectField()) && refFormField.getSelectType() == 1) ||
						   refFormField.isInlineSingleSelct() && !refFormField.isCompositeComponent()) {
							// The key is added only when true; absence means not a query
							// parameter.
							lookupPassParam.put("is_query_param", true); //No i18n
						}
						lookupPassParams.add(lookupPassParam);
					}
				}
			}
			return lookupPassParams;
		}
		
		public static ZCFormField getResolvedParentField(ZCFormField field) throws Exception {
			ZCFormField parentField = field;
			// Composite components are replaced by their group field; any other field is returned
			// unchanged.
			if(field.isCompositeComponent()) {
				parentField = field.getParentGroupField();
			}
			return parentField;
		}
		
		public static String getFormattedLabelName(ZCFormField field) throws DataAccessException, MissingMetaObjectException {
		    String fieldName = field.getLabelName(); 
	        if(field.isCompositeComponent()) {
	            // Same dotted parent.child naming used for subform sort link names.
	            fieldName = field.getParentGroupField().getLabelName() + "." + field.getLabelName();
	        }
	        return fieldName;
		}
		
		public static boolean isExternalSelectField(ZCFormField field) {
			return ZCDBFormField.ComponentType.EXTERNAL_SELECT_FIELD == field.getComponentType();
		}
		
		public static boolean isDatasourceOptionsLinkField(ZCFormField field) {
	        // Mirrors isARField with different values: component value 49, or 39 with link field
	        // type 5.
	        return  field.getComponentType().toValue() == 39 &&  ZohoCreatorUtil.getLinkFieldType(field.getParentModuleName()) == 5 ||
	                field.getComponentType().toValue() == 49; 
	    }
		
		/*
		 * Simple POJO class for sub form sorting fields
		 */
		
		public class SubFormSortingField {
			/**
			 * Defaults hold until getSubFormSortingFields sets them: ascending sort, not a lookup,
			 * not composite, and null fields and link name. As an inner class, each instance
			 * belongs to the wrapper that created it.
			 */
			private ZCFormField sortingField = null;
			private ZCFormField relatedSortingField = null;
			/**
			 * Overwritten from the sorting entity for every entry getSubFormSortingFields builds.
			 */
			private boolean isAscending = true;
			/**
			 * True only for sorts through a reference field, where relatedSortingField is also
			 * set.
			 */
			private boolean isLookupField = false;
			private boolean isCompositeComponent = false;
			/**
			 * Dotted for composite and lookup sorts, the plain label otherwise.
			 */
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
}
