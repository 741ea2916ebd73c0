/*
 * Static helpers for a form's barcode and calculated fields. fillCalculateFields and
 * fillBarcodeFieldDetails write into collections the caller passes in, so the caller must supply
 * them non-null. getAffectedBarcodeFields narrows a set of barcode ids to those whose template
 * inputs changed. handleBarcodeImageGeneration recalculates one barcode value, deletes the stored
 * image and queues regeneration through DataChangeTracker as the old and new values require.
 */
package com.zoho.creator.form.deluge;

import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.datachangetracker.DataChangeTracker;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.entitymodel.appcreator.Form_Field_Template_PlaceHolders;
import com.zoho.creator.filestorage.impl.BarcodeStorageImpl;
import com.zoho.creator.form.recordmodel.FormEntity;
import com.zoho.creator.form.recordmodel.SystemValues;
import com.zoho.creator.formfield.framework.expressionhandler.ExpressionFieldHandler;
import com.zoho.creator.metaobject.instance.ZCBarcodeField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class FormDelugeHandler
{
	/**
	 * sets the zia, formula (component type 15) and barcode (component type 42) fields separately.
	 */
	public static void fillCalculateFields(ZCForm form,Set<Long> zia, List<Long> formula,Set<Long> barcode) {
		for(ZCFormField formfield : form.getFormFieldsMap().values()) {
			// The Zia check comes first, so a Zia field of type 15 or 42 lands only in zia;
			// through the else-if chain each field goes into at most one collection.
			if (formfield.isZiaField()) {
				zia.add(formfield.getFormComponentId());
			}
			else if(formfield.getFormComponentEntity().getComponentType()==15){
				formula.add(formfield.getFormComponentId());
			}else if(formfield.getFormComponentEntity().getComponentType()==42) {
				barcode.add(formfield.getFormComponentId());
			}
		}		
	}

	/**
	 * gets the barcode fields whose template placeholders refer to any of the updated fields
	 */
	public static Set<Long> getAffectedBarcodeFields(ZCForm formMeta,Set<Long> barcodeComponentIds,Set<Long> updatedCompIds)
	{
		Set<Long> affectedBarcodeSet = new HashSet<>();
		
		Long barcodeComponentId;
		ZCFormField zcFormField;
		Iterator<Form_Field_Template_PlaceHolders> formFieldTemplatePlaceholders;
		
		for(Long barcodeFormComponent:barcodeComponentIds) 
		{
			barcodeComponentId = barcodeFormComponent;
			zcFormField = formMeta.getFormField(barcodeComponentId);
			
			// The cast requires every id in barcodeComponentIds to name a barcode field of
			// formMeta.
			formFieldTemplatePlaceholders = ((ZCBarcodeField) zcFormField).getFormFieldTemplatePlaceholderEntities();
			while(formFieldTemplatePlaceholders.hasNext()) 
			{
				Form_Field_Template_PlaceHolders form_Field_Template_PlaceHolder = formFieldTemplatePlaceholders.next();
				if(updatedCompIds.contains(form_Field_Template_PlaceHolder.getReferredFormComponentId())) 
				{
					affectedBarcodeSet.add(barcodeComponentId);
					// One matching placeholder is enough; e.g. barcode 7 with placeholders
					// referring to 3 and 5, and updated ids {5}, gives {7} without looking at
					// later placeholders.
					break;
				}
			}
			
		}
		
		return affectedBarcodeSet;
	}
	
	/**
	 * gets the barcode fields (component type 42) of the main form and of its inline subforms,
	 * along with the relevant subform beans.
	 */
	public static void fillBarcodeFieldDetails(HashMap<String, FormComponentBean> formComps, Set<Long> mainFormCompIds, HashMap<String, DelugeFormBean> subFormRelVsRefForm, HashMap<Long, Set<Long>> subFormDetails) {
		for(FormComponentBean formCompBean : formComps.values()) {
			// Every bean in formComps is cast, so the map must hold only DelugeFormComponentBean
			// instances.
			DelugeFormComponentBean delugeFormCompBean = (DelugeFormComponentBean) formCompBean;
			if(formCompBean.getComponentType() == 42) {
				mainFormCompIds.add(formCompBean.getFormComponentId());
			}
			else if(delugeFormCompBean.isInlineSubForm()) {
				DelugeFormBean refFormBean = delugeFormCompBean.getRefNView();
				Set<Long> subFormCompIds = new HashSet<>();
				for(FormComponentBean subFormCompBean : refFormBean.getFormComponents().values()) {
					if(subFormCompBean.getComponentType() == 42) {
						subFormCompIds.add(subFormCompBean.getFormComponentId());
					}
				}
				// Subforms without barcode fields are left out of both maps, so the two maps cover
				// the same subforms, keyed by referenced form id and by relation table name
				// respectively.
				if(!subFormCompIds.isEmpty()) {
					subFormDetails.put(refFormBean.getFormID(), subFormCompIds);
					subFormRelVsRefForm.put(delugeFormCompBean.getRelTableName(), refFormBean);
				}
			}
		}
	}

	public static Object handleBarcodeImageGeneration(FormEntity formEntity, SystemValues systemValues, ExpressionFieldHandler fieldHandler, long recordLinkId, long barcodeComponentId, Object oldVal, boolean isOldValPassed) throws Exception {
		Object newVal = fieldHandler.getParsedFieldCalculatedValue(formEntity, systemValues);
		// Without an old value, both flags are true. With one, deletion needs a non-null old value
		// that differs from the new one, and regeneration needs a non-null new value that differs
		// from the old one. For example, old "A" and new null only deletes, old null and new "B"
		// only regenerates, and equal values do neither.
		boolean deleteImage = isOldValPassed ? (oldVal != null && !oldVal.equals(newVal)) : true;
		boolean regenerateImage = isOldValPassed ? (newVal != null && !newVal.equals(oldVal)) : true;	
		if(deleteImage) {
			ZCForm formMeta = formEntity.getForm();
			new BarcodeStorageImpl(formMeta.getApplicationMetaId(), formMeta.getFormId(), barcodeComponentId).deleteBarcode(recordLinkId);
		}
		if(regenerateImage) {
			HashSet<Long> barcodeSet = new HashSet<>();
			barcodeSet.add(barcodeComponentId);
			// The image is not built here: only the component id is recorded against the record as
			// a deferred BARCODE_IMAGE_GENERATION computation.
			DataChangeTracker.trackFieldComputations(CPAEnums.DeferredFieldComputationType.BARCODE_IMAGE_GENERATION, recordLinkId, barcodeSet);
		}
		// The calculated value is returned whatever happened to the image.
		return newVal;
	}
	
}
