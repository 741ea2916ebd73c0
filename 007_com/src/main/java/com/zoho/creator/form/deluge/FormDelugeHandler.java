package com.zoho.creator.form.deluge;

import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.datachangetracker.DataChangeTracker;
import com.zoho.creator.deluge.execute.ZCDelugeField;
import com.zoho.creator.deluge.execute.ZCDelugeForm;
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

public class FormDelugeHandler {

	/**
	 * Component ids are added to the caller's collections, which are never cleared. A Zia field
	 * goes only to ziaComps, even if its component type is 15 or 42.
	 */
	public static void fillCalculateFields(ZCForm form, Set<Long> ziaComps, List<Long> formulaComps, Set<Long> barcodeComps) {
		for(ZCFormField field : form.getFormFieldsMap().values())	{
			if(field.isZiaField()) {
				ziaComps.add(field.getFormComponentId());
			}
			else if(field.getFormComponentEntity().getComponentType().intValue() == 15) {
				formulaComps.add(field.getFormComponentId());
			}
			else if(field.getFormComponentEntity().getComponentType().intValue() == 42) {
				barcodeComps.add(field.getFormComponentId());
			}
		}
	}
	
	/**
	 * This method is invoked while data changed to get affected barcode fields.
	 * Here we iterate all the barcode components and check if the updated components contains any of the barcode field template placeholders. If it contains we proceed with the barcode field.
	 * 
	 * */
	public static Set<Long> getAffectedBarcodeFields(ZCForm formMeta, Set<Long> barcodeComponentIds, Set<Long> updatedCompIds){
		Set<Long> affectedBarcodeSet = new HashSet<Long>();
		for(Long barcodeComponentId : barcodeComponentIds) {
			// Every id in barcodeComponentIds must belong to a ZCBarcodeField of formMeta, or this
			// cast fails.
			ZCBarcodeField barcodeField = (ZCBarcodeField) formMeta.getFormField(barcodeComponentId);
			Iterator<Form_Field_Template_PlaceHolders> formFieldTemplatePlaceholders = barcodeField.getFormFieldTemplatePlaceholderEntities();
			while(formFieldTemplatePlaceholders.hasNext()) {
				Form_Field_Template_PlaceHolders form_Field_Template_PlaceHolder = formFieldTemplatePlaceholders.next();
				if(updatedCompIds.contains(form_Field_Template_PlaceHolder.getReferredFormComponentId())) {
					affectedBarcodeSet.add(barcodeComponentId);
					// One referred component in updatedCompIds is enough to mark this barcode as
					// affected, so the rest of its placeholders are skipped.
					break;
				}
			}
		}
		return affectedBarcodeSet;
	}
	
	/**
	 * This method is used to fill the barcode field related details.
	 * Here if a barcode field found we will store the component id in mainFormCompIds. If it is a inline subform we will store all the barcode componentIds separately
	 * */
	public static void fillBarcodeFieldDetails(List<ZCDelugeField> fields, Set<Long> mainFormCompIds, HashMap<String,ZCDelugeForm> subFormRelVsRefForm, HashMap<Long,Set<Long>> subFormDetails) throws Exception{
		for(ZCDelugeField field : fields) {
			if(field.getComponentType().intValue() == 42) {
				mainFormCompIds.add(field.getFormComponentId());
			}
			else if(field.isInlineSubForm()) {
				ZCDelugeForm referencedForm = field.getReferencedForm();
				Set<Long> subFormCompIds = new HashSet<Long>();
				for(ZCDelugeField formField : referencedForm.getFormFields()) {
					if(formField.getComponentType().intValue() == 42) {
						subFormCompIds.add(formField.getFormComponentId());
					}
				}
				// An inline subform with no type 42 fields gets no entry in either map. When it
				// has them, both maps gain an entry together.
				if(!subFormCompIds.isEmpty()) {
					subFormDetails.put(referencedForm.getFormID(), subFormCompIds);
					subFormRelVsRefForm.put(field.getRelTableName(), referencedForm);
				}
			}
		}
	}
	
	/**
	 * This method deletes the stale barcode image, schedules the image generation and returns the new value
	 * For update cases isOldValPassed will be set to true and the new value will be checked with the previous value
	 * */
	public static Object handleBarcodeImageGeneration(FormEntity formEntity, SystemValues systemValues, ExpressionFieldHandler fieldHandler, long recordLinkId, long barcodeComponentId, Object oldVal, boolean isOldValPassed) throws Exception {
		Object newVal = fieldHandler.getParsedFieldCalculatedValue(formEntity, systemValues);
		// Update examples: "A" to "B" deletes and regenerates; null to "B" only regenerates; "A"
		// to null only deletes; equal values do neither. Add cases always do both.
		boolean deleteImage = isOldValPassed ? oldVal != null && !oldVal.equals(newVal) : true;	//For update cases we will compare old value with new value. For add cases we will always delete the old image as it may exist. 
		boolean regenerateImage = isOldValPassed ? newVal != null && !newVal.equals(oldVal) : true;
		// The delete runs right away. Regeneration is only queued through the tracker.
		if(deleteImage) {
			ZCForm formMeta = formEntity.getForm();
			new BarcodeStorageImpl(formMeta.getApplicationMetaId(), formMeta.getFormId(), barcodeComponentId).deleteBarcode(recordLinkId);
		}
		if(regenerateImage) {
			HashSet<Long> barcodeSet = new HashSet<Long>();
			barcodeSet.add(barcodeComponentId);
			DataChangeTracker.trackFieldComputations(CPAEnums.DeferredFieldComputationType.BARCODE_IMAGE_GENERATION, recordLinkId,barcodeSet);
		}
		
		// The computed value is returned whether or not any image work was done.
		return newVal;
	}
	
}
