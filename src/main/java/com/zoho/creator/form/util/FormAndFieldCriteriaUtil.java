/*
 * Supplies static factory methods that build BeanPredicate criteria for picking forms and form
 * components. Each call builds fresh component-type conditions through
 * Form_Component.componentTypeEqual and joins them with anyPredicate, while the lookup-form
 * criteria joins two Form column conditions with allPredicate. The methods keep no state and need
 * no call order. getURLAndImageFieldsPredicate reuses getBarcodeFieldPredicate, and
 * getRelatedFields takes its type set from the ComponentType enum rather than from a fixed list.
 */
package com.zoho.creator.form.util;

import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.metaobject.ZCDBFormField;

import java.util.ArrayList;
import java.util.List;

public class FormAndFieldCriteriaUtil {

	public static BeanPredicate getLookUpEligibleFormsPredicate()
	{
		BeanPredicate categoryPredicate = new BeanPredicate(
				"Form", "CATEGORY",
				FormEnums.FormCategory.NORMAL_FORM.getFormCategory(),
				0);
		BeanPredicate formTypePredicate = new BeanPredicate(
				"Form", "FORM_TYPE",
				FormEnums.Form_Type.STATE_FUL_FORM.getFormType(),
				0);
		// Both Form conditions go into one allPredicate array, and any further condition on the
		// Form table belongs in this array too.
		BeanPredicate formPredicate = BeanPredicate.allPredicate(new BeanPredicate[]{categoryPredicate,formTypePredicate});
		return formPredicate;
	}
	
	/**
	 * Covers only the two multi-value upload types, MULTI_IMAGE and MULTI_FILE_UPLOAD;
	 * getFilePredicate and getUploadFieldsPredicate repeat these two conditions, so a new
	 * multi-value type has to be added in each place.
	 */
	public static BeanPredicate getMultiFilePredicate(){
		BeanPredicate multiImageFieldPredicate = 	Form_Component
				.componentTypeEqual(ZCDBFormField.ComponentType.MULTI_IMAGE.getIntValue());
		BeanPredicate multiFileFieldPredicate = Form_Component.
				componentTypeEqual(ZCDBFormField.ComponentType.MULTI_FILE_UPLOAD.getIntValue());

		BeanPredicate multiFilepredicate = BeanPredicate.anyPredicate(new BeanPredicate[]{multiImageFieldPredicate,multiFileFieldPredicate});	
		return multiFilepredicate;
	}

	/**
	 * This is the widest file set here: the two multi-value types plus FILE_UPLOAD, IMAGE,
	 * SIGNATURE, AUDIO and VIDEO, seven component types in all.
	 */
	public static BeanPredicate getFilePredicate(){
		BeanPredicate multiImageFieldPredicate = 	Form_Component
				.componentTypeEqual(ZCDBFormField.ComponentType.MULTI_IMAGE.getIntValue());
		BeanPredicate multiFileFieldPredicate = Form_Component.
				componentTypeEqual(ZCDBFormField.ComponentType.MULTI_FILE_UPLOAD.getIntValue());

		BeanPredicate singleFileFieldPredicate = 	Form_Component
				.componentTypeEqual(ZCDBFormField.ComponentType.FILE_UPLOAD.getIntValue());
		BeanPredicate imageFieldPredicate = 	Form_Component
				.componentTypeEqual(ZCDBFormField.ComponentType.IMAGE.getIntValue());
		BeanPredicate signatureFieldPredicate = 	Form_Component
				.componentTypeEqual(ZCDBFormField.ComponentType.SIGNATURE.getIntValue());
		BeanPredicate audioPredicate = 	Form_Component
				.componentTypeEqual(ZCDBFormField.ComponentType.AUDIO.getIntValue());
		BeanPredicate videoPredicate = 	Form_Component
				.componentTypeEqual(ZCDBFormField.ComponentType.VIDEO.getIntValue());
		
		BeanPredicate filePredicate = BeanPredicate.anyPredicate(new BeanPredicate[]{multiImageFieldPredicate,multiFileFieldPredicate,
				singleFileFieldPredicate,imageFieldPredicate,signatureFieldPredicate,audioPredicate,videoPredicate});	
		return filePredicate;
	}
	
	/**
	 * Method to get Upload fields like single file upload , image upload,audio and video
	 */
	public static BeanPredicate getUploadFieldsPredicate(){
		// Besides the types named above, this also matches MULTI_IMAGE and MULTI_FILE_UPLOAD, so
		// its six types equal getFilePredicate's set without SIGNATURE.
		BeanPredicate multiImageFieldPredicate = 	Form_Component
				.componentTypeEqual(ZCDBFormField.ComponentType.MULTI_IMAGE.getIntValue());
		BeanPredicate multiFileFieldPredicate = Form_Component.
				componentTypeEqual(ZCDBFormField.ComponentType.MULTI_FILE_UPLOAD.getIntValue());

		BeanPredicate singleFileFieldPredicate = 	Form_Component
				.componentTypeEqual(ZCDBFormField.ComponentType.FILE_UPLOAD.getIntValue());
		BeanPredicate imageFieldPredicate = 	Form_Component
				.componentTypeEqual(ZCDBFormField.ComponentType.IMAGE.getIntValue());
		
		BeanPredicate audioPredicate = 	Form_Component
				.componentTypeEqual(ZCDBFormField.ComponentType.AUDIO.getIntValue());
		BeanPredicate videoPredicate = 	Form_Component
				.componentTypeEqual(ZCDBFormField.ComponentType.VIDEO.getIntValue());
		
		BeanPredicate uploadFilesPredicate = BeanPredicate.anyPredicate(new BeanPredicate[]{multiImageFieldPredicate,multiFileFieldPredicate,
				singleFileFieldPredicate,imageFieldPredicate,audioPredicate,videoPredicate});	
		return uploadFilesPredicate;
	}
	
	/**
	 * Method to get Image Predicate - single and multiple image Fields 
	 */
	public static BeanPredicate getImagePredicate(){
		BeanPredicate multiImageFieldPredicate = 	Form_Component
				.componentTypeEqual(ZCDBFormField.ComponentType.MULTI_IMAGE.getIntValue());
		BeanPredicate imageFieldPredicate = 	Form_Component
				.componentTypeEqual(ZCDBFormField.ComponentType.IMAGE.getIntValue());
		BeanPredicate imagePredicate = BeanPredicate.anyPredicate(new BeanPredicate[]{multiImageFieldPredicate,imageFieldPredicate});	
		return imagePredicate;
	}
	
	public static BeanPredicate getURLAndImageFieldsPredicate(){
		// Takes single IMAGE, SIGNATURE and BARCODE only; unlike getImagePredicate, MULTI_IMAGE is
		// not in this set.
		BeanPredicate imageFieldPredicate = 	Form_Component
				.componentTypeEqual(ZCDBFormField.ComponentType.IMAGE.getIntValue());
		BeanPredicate signatureFieldPredicate = 	Form_Component
				.componentTypeEqual(ZCDBFormField.ComponentType.SIGNATURE.getIntValue());
		// Reuses the barcode helper, so a change to getBarcodeFieldPredicate also changes this
		// combined predicate.
		BeanPredicate barcodePredicate = getBarcodeFieldPredicate();
		BeanPredicate uploadFilesPredicate = BeanPredicate.anyPredicate(new BeanPredicate[]{imageFieldPredicate,signatureFieldPredicate,barcodePredicate});	
		return uploadFilesPredicate;
	}
	
	/**
	 * Method to get Barcode Field Predicate
	 */
	public static BeanPredicate getBarcodeFieldPredicate(){
		// Returned as one condition with no anyPredicate wrapper, so callers can nest it inside
		// their own combinations, as getURLAndImageFieldsPredicate does.
		return Form_Component.
				componentTypeEqual(ZCDBFormField.ComponentType.BARCODE.getIntValue());
	}

	/**
	 * Builds the set from the enum at call time: every ComponentType whose getModelType is
	 * RELATED_FIELD adds one equality condition, so a new enum constant with that model type is
	 * picked up without editing this method.
	 */
	public static BeanPredicate getRelatedFields(){
		List<BeanPredicate> relatedFieldPredicates = new ArrayList<BeanPredicate>();
		for (ZCDBFormField.ComponentType componentType : ZCDBFormField.ComponentType.values()) {
			if (componentType.getModelType() == FieldEnums.FieldModelType.RELATED_FIELD) {
				relatedFieldPredicates.add(Form_Component.componentTypeEqual(componentType.getIntValue()));
			}
		}
		// If no constant has the RELATED_FIELD model type, an empty array is passed to
		// anyPredicate.
		return BeanPredicate.anyPredicate(relatedFieldPredicates.toArray(new BeanPredicate[0]));
	}
}
