/*
 * Deletes a whole form through the shared population bean and collects a form's references. The
 * form is wrapped in a one-element DeletedComponent list, with no field-deletion input. A
 * DeleteComponentException carrying "references" is rethrown only for THROW_EXCEPTION. Otherwise
 * it becomes the raw list or a message, and any other failure is rethrown.
 */
package com.zoho.creator.edit.form.util;

import com.zoho.creator.CRUDOperations.DeletionModule.DeletedComponent;
import com.zoho.creator.edit.bean.PopulationBeanImpl;
import com.zoho.creator.edit.form.FormPopulation;
import com.zoho.creator.edit.references.C5References;
import com.zoho.creator.edit.references.ReferenceConstants.REFERENCES_OUTPUT;
import com.zoho.creator.edit.references.ReferenceConstants.REFERENCE_TEMPLATE_TYPE;
import com.zoho.creator.edit.references.ReferenceConstants.References_Category;
import com.zoho.creator.edit.references.ReferencesCheckUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.packages.v2.Exception.DeleteComponentException;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FormCRUDOperationsUtil{
			
	private static Logger logger = Logger.getLogger(FormCRUDOperationsUtil.class.getName());
	
	/**
	 * Returns null on success. If the deletion is blocked by references, the reference output the
	 * caller chose is returned instead.
	 */
	public static Object deleteForm(String scopeId,ZCForm form,ResourceBundle resourceBundle,REFERENCES_OUTPUT references)throws Exception{
		try {
			DeletedComponent deletedField = DeletedComponent.getInstance(form.getFormLinkName(), CreatorComponentType.FORM);
			List<DeletedComponent> deletedComponentList = new ArrayList();
			deletedComponentList.add(deletedField);
			// A null FieldDeletionInput is passed here, so no sequence update or validation flag
			// is set, unlike the field path.
			PopulationBeanImpl.getInstance().deleteFormsAndFields(form.getApplicationMetaId(), deletedComponentList, CreatorComponentType.FORM,null);
			return null;
		} catch (DeleteComponentException ex) {
			// Failures other than the exact "REFERENCES_FOUND:" message are logged with the form's
			// link name and application id.
			if(ex.getActualException() != null && !"REFERENCES_FOUND:".equals(ex.getActualException().getMessage()))
			{
				logger.log(Level.SEVERE, "Exception in deletingForm for formLinkName-{0},appId-{1}.",new Object[] {form.getFormLinkName(),form.getApplicationMetaId()});
				logger.log(Level.SEVERE, "Exception in deletingForm is-",ex.getActualException());
			}
			HashMap<String, Object> infoObj = ex.getAdditionalInfo();
			if(infoObj != null && infoObj.containsKey("references"))
			{
				if(references == REFERENCES_OUTPUT.THROW_EXCEPTION)
				{
					throw ex;
				}
				List<HashMap<String, Object>> referencesList =(List<HashMap<String, Object>>) infoObj.get("references");
				logger.log(Level.SEVERE, "References in deletingForm for formLinkName-{0},appId-{1} are {2,e}.",new Object[] {form.getFormLinkName(),form.getApplicationMetaId(),referencesList});
				if(references == REFERENCES_OUTPUT.REFERENCES_AS_LIST)
				{
					return referencesList;
				}
				else if(references == REFERENCES_OUTPUT.REFERENCES_AS_STRING)
				{
					ZCApplication app = form.getApplicationMeta();
					// Creator 5 accounts format the converted reference map. Other accounts
					// rebuild the message from the form and the FORMDELETION category.
					if(ZohoCreatorUtil.isAccountCreator5())
					{
						String referencesMsg = ReferencesCheckUtil.getReferredError(C5References.convertReferencesListToMap(referencesList),app,null);
						return FormPopulation.constructFieldDeleteHeaderForReferences(referencesMsg,resourceBundle);
					}
					else
					{
						return FormPopulation.getFormReferencesString(form, References_Category.FORMDELETION,null,resourceBundle);
					}
				}
				// Any references value other than the three handled above returns the raw list. In
				// the field path, the same case rethrows the exception instead.
				return referencesList;
			}
			throw ex;
		}
	}
	
	/**
	 * Unlike the field variant, the map has no "formField" key, only the form, the bundle, the
	 * category and the COMMON_RESPONSE template.
	 */
	public static List<HashMap<String, Object>> getCommonFormReferences(ZCForm form,References_Category category,ResourceBundle resourceBundle)throws Exception
	{
		HashMap<String,Object> dataMap = new HashMap();
		dataMap.put("form", form);
		dataMap.put("resource_bundle", resourceBundle);
		dataMap.put("reference_category", category);
		dataMap.put("reference_template", REFERENCE_TEMPLATE_TYPE.COMMON_RESPONSE);
		return (List<HashMap<String, Object>>) ReferencesCheckUtil.getReferences(dataMap);
	}
}
