/*
 * Deletes a single form field through the shared population bean and collects a field's
 * references. Both deletion paths wrap the field in a one-element DeletedComponent list, switch
 * sequence updating on and pass the list with the form's application id. In deleteField, a
 * DeleteComponentException whose additional info holds "references" is rethrown, returned as the
 * raw list or turned into a readable message, depending on the caller's REFERENCES_OUTPUT. Any
 * other failure is rethrown. The geo/IP path is different: it deletes only when the backing column
 * exists, and then always clears a form feature property.
 */
package com.zoho.creator.edit.form.util;

import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.zoho.creator.CRUDOperations.DeletionModule.DeletedComponent;
import com.zoho.creator.edit.bean.PopulationBeanImpl;
import com.zoho.creator.edit.form.FormEnums.FormCategory;
import com.zoho.creator.edit.form.population.FieldDeletionInput;
import com.zoho.creator.edit.references.C5References;
import com.zoho.creator.edit.references.ReferenceConstants.REFERENCES_OUTPUT;
import com.zoho.creator.edit.references.ReferenceConstants.REFERENCE_TEMPLATE_TYPE;
import com.zoho.creator.edit.references.ReferenceConstants.References_Category;
import com.zoho.creator.edit.references.ReferencesCheckUtil;
import com.zoho.creator.edit.util.FieldPopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.featureprop.FormProperty.PROPERTY;
import com.zoho.creator.form.query.FormDBQueryUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.v2.Exception.DeleteComponentException;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FieldCRUDOperationsUtil{

	
	private static Logger logger = Logger.getLogger(FieldCRUDOperationsUtil.class.getName());
	
	/**
	 * Returns null when the deletion succeeds. When references block the deletion,
	 * REFERENCES_AS_LIST returns the raw list and REFERENCES_AS_STRING returns a message.
	 * THROW_EXCEPTION, or any other value, rethrows the exception.
	 */
	public static Object deleteField(Long scopeId,ZCForm form,String labelName,String subFormFieldName,ZCForm parentForm,ResourceBundle resourceBundle,REFERENCES_OUTPUT references)throws Exception{
		try {
			DeletedComponent deletedField = DeletedComponent.getInstance(labelName, CreatorComponentType.FORMFIELD);
			// The field is located by its own label, by the subform field it sits under (which may
			// be null) and by the link name of parentForm, not of form.
			deletedField.setSubformLinkName(subFormFieldName);
			deletedField.setParentLinkName(parentForm.getFormLinkName());
			List<DeletedComponent> deletedComponentList = new ArrayList();
			deletedComponentList.add(deletedField);
			FieldDeletionInput fieldDeletionInput = FieldDeletionInput.getInstance();
			// Sequence updating is switched on here, as it is in the geo/IP deletion path below.
			fieldDeletionInput.setUpdateSequence(true);
			PopulationBeanImpl.getInstance().deleteFormsAndFields(form.getApplicationMetaId(), deletedComponentList, CreatorComponentType.FORMFIELD,fieldDeletionInput);
			return null;
		} catch (DeleteComponentException ex) {
			// A cause whose message is exactly "REFERENCES_FOUND:" is an expected reference block,
			// so it is not logged as severe. Every other cause is logged together with the
			// identifiers of the field.
			if(ex.getActualException() != null && !"REFERENCES_FOUND:".equals(ex.getActualException().getMessage()))
			{
				logger.log(Level.SEVERE, "Exception in deletingField for fieldLinkName-{0},subformLinkName-{1},formLinkName-{2},appId-{3}.",new Object[] {labelName,subFormFieldName,parentForm.getFormLinkName(),form.getApplicationMetaId()});
				logger.log(Level.SEVERE, "Exception in deletingField is-",ex.getActualException());
			}
			HashMap<String, Object> infoObj = ex.getAdditionalInfo();
			// Only an exception whose additional info contains a "references" entry can become a
			// return value. Any other exception falls through to the rethrow at the end.
			if(infoObj != null && infoObj.containsKey("references"))
			{
				if(references == REFERENCES_OUTPUT.THROW_EXCEPTION)
				{
					throw ex;
				}
				List<HashMap<String, Object>> referencesList = (List) infoObj.get("references");
				logger.log(Level.SEVERE, "References in deletingField for fieldLinkName-{0},subformLinkName-{1},formLinkName-{2},appId-{3} are {4,e}.",new Object[] {labelName,subFormFieldName,parentForm.getFormLinkName(),form.getApplicationMetaId(),referencesList});
				
				if(references == REFERENCES_OUTPUT.REFERENCES_AS_LIST)
				{
					return referencesList;
				}
				else if(references == REFERENCES_OUTPUT.REFERENCES_AS_STRING)
				{
					ZCApplication app = form.getApplicationMeta();
					// Creator 5 accounts build the message from the returned list after converting
					// it to a map. Other accounts rebuild it from the field looked up by its label
					// in form.
					if(ZohoCreatorUtil.isAccountCreator5())
					{
						String referencesMsg = ReferencesCheckUtil.getReferredError(C5References.convertReferencesListToMap(referencesList),app,null);
						return FieldPopulationUtil.constructFieldDeleteHeaderForReferences(referencesMsg,resourceBundle);
					}
					else
					{
						return FieldPopulationUtil.getFieldReferencesString(form.getFormField(labelName), References_Category.FIELDDELETION, null,resourceBundle,true);
					}
				}
			}
			// Reached when there is no references info, or when references is neither the list
			// option nor the string option.
			throw ex;
		}
	}
	
	/**
	 * Deletes the field only when form's table definition has a column named after it, then sets
	 * the given form property to false in every case. If the deletion throws, the property update
	 * is skipped.
	 */
	public static void deleteGeoOrIPFieldsAndUpdateFormProperty(Long scopeId,ZCFormField field,PROPERTY property,boolean isReferencesValidated)throws Exception{
		ZCForm form = field.getForm();
		if(MetaDataUtil.getTableDefinitionByName(form.getTableName()).getColumnDefinitionByName(field.getColumnName()) != null) {
			DeletedComponent deletedField = DeletedComponent.getInstance(field.getLabelName(), CreatorComponentType.FORMFIELD);
			// A field in an inline form is addressed through its parent subform field: that
			// field's label and the link name of the form holding it. Any other field is a
			// top-level field with no subform.
			if(FormCategory.isInlineForm(form.getFormEntity().getCategory())) {
				ZCFormField parentInlineSubformField = form.getParentFieldForInlineSubForm();
				deletedField.setSubformLinkName(parentInlineSubformField.getLabelName());
				deletedField.setParentLinkName(parentInlineSubformField.getForm().getFormLinkName());
			}
			else {
				deletedField.setSubformLinkName(null);
				deletedField.setParentLinkName(form.getFormLinkName());
			}
			List<DeletedComponent> deletedComponentList = new ArrayList();
			deletedComponentList.add(deletedField);
			FieldDeletionInput fieldDeletionInput = FieldDeletionInput.getInstance();
			fieldDeletionInput.setUpdateSequence(true);
			// Passes on the caller's flag that references were already validated.
			fieldDeletionInput.setReferencesAlreadyValidated(isReferencesValidated);
			try {
				
				PopulationBeanImpl.getInstance().deleteFormsAndFields(form.getApplicationMetaId(), deletedComponentList, CreatorComponentType.FORMFIELD,fieldDeletionInput);
			} 
			catch (DeleteComponentException ex) {
				// Logs the wrapped cause when there is one, then always rethrows, so the property
				// update at the end does not run.
				if(ex.getActualException() != null)
				{
					logger.log(Level.SEVERE, "Exception in deletingSystemField for fieldLinkName-{0},formLinkName-{1},appId-{2}.",new Object[] {field.getLabelName(),form.getFormLinkName(),form.getApplicationMetaId()});
					logger.log(Level.SEVERE, "Exception in deletingSystemField is-",ex.getActualException());
				}
				throw ex;
			}
		}
		// Runs after a successful deletion, and also when the column is absent and nothing was
		// deleted.
		FormDBQueryUtil.updateFormFeatureProperty(property, form.getFormId(), false);
	}
	/**
	 * Puts the field, its form, the bundle, the category and the COMMON_RESPONSE template into a
	 * keyed map for ReferencesCheckUtil.getReferences, then casts the result to a list of maps.
	 */
	public static List<HashMap<String, Object>> getCommonFieldReferences(ZCFormField formField,References_Category category,ResourceBundle resourceBundle)throws Exception
	{
		HashMap<String,Object> dataMap = new HashMap();
		dataMap.put("formField", formField);
		dataMap.put("form", formField.getForm());
		dataMap.put("resource_bundle", resourceBundle);
		dataMap.put("reference_category", category);
		dataMap.put("reference_template", REFERENCE_TEMPLATE_TYPE.COMMON_RESPONSE);
		return (List<HashMap<String, Object>>) ReferencesCheckUtil.getReferences(dataMap);
	}
}
