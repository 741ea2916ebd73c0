/*
 * Builds form beans from JSON form properties for app population, and produces unused link names
 * for hidden subforms. generateSubformHiddenFormLinkName advances the form link counter kept in
 * the app bean until the derived name is free, then stores the counter back. fillFormBeanInfo
 * reads field position inputs when a "fields" object is present and then fills the bean from the
 * JSON. On updates it also records field positions as hex strings in the app's AI population
 * support bean, keyed by form link name, or by parent form and subform label for inline forms.
 */
package com.zoho.creator.form.edit.bean.util;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.ds.aiservice.AIAppPopulationSupportBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.form.bean.ButtonComponentBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.FieldPosition;
import com.zoho.creator.edit.util.FormPopulationUtil;
import com.zoho.creator.form.aiservice.FieldPositionsHelper;
import com.zoho.creator.form.aiservice.beanfiller.JSONToFormBeanFiller;

import org.json.JSONObject;

public class FormBeanUtil {

	public static String generateSubformHiddenFormLinkName(DelugeAppBean appBean) throws Exception {
		
		Long formLinkID = FormPopulationUtil.incrementAndGetFormLinkIdFromBean(appBean);
		String refSubFormLinkName  = AppScriptUtil.generateDelugeFmNameWithAppid(appBean.getAppID(),"ZC_SUBFORM_"+formLinkID,"form");
		// Probes successive ids until the app has no form with that name. For example, if the
		// counter yields 5 and ZC_SUBFORM_5 already exists, it tries ZC_SUBFORM_6.
		while(appBean.hasForm(refSubFormLinkName)) {
			formLinkID++;
			refSubFormLinkName  = AppScriptUtil.generateDelugeFmNameWithAppid(appBean.getAppID(),"ZC_SUBFORM_"+formLinkID,"form");
		}

		// Writes the id actually used back into the bean, so the counter matches the chosen name.
		FormPopulationUtil.setFormLinkIdInBean(appBean,formLinkID);
		
		return refSubFormLinkName;
		
	}
	
	public static void fillFormBeanInfo(JSONObject formPropObj,DelugeFormBean formBean,boolean isUpdate) throws Exception {
		boolean isPositionNeededToBeFilled = formPropObj.has("fields");
		formBean.setUpdate(isUpdate);
		FieldPositionsHelper fieldPosHelper = null;
		// Positions are parsed before the JSON filler runs, and the helper is kept so the update
		// step can compare against the new positions.
		if(isPositionNeededToBeFilled) {
			fieldPosHelper = new FieldPositionsHelper(formBean);
			fieldPosHelper.handleFieldsPositionInputs(formPropObj.getJSONObject("fields"));
		}
		new JSONToFormBeanFiller(formBean,formPropObj).fillValues();
		if(isUpdate) {
			if(isPositionNeededToBeFilled) {
				fillNeededFormContextInBean(formPropObj,formBean,fieldPosHelper);
			}
		}
	}

	
	private static void fillNeededFormContextInBean(JSONObject formPropObj, DelugeFormBean formBean,
			FieldPositionsHelper fieldPosHelper) throws Exception {
		AIAppPopulationSupportBean aiAppPopulationSupportBean = formBean.getDelugeAppBean().getAppDSContext().getAiAppPopulationSupportBean();
		
		FormComponentBean subformParentFieldBean = null;
		FormBean parentFormBean = null;
		// Inline subform positions are keyed by the parent form and the subform field's label, so
		// both are resolved up front.
		if(FormEnums.FormCategory.isInlineForm(formBean.getFormCategory())) {
			subformParentFieldBean = formBean.getParentSubformFieldBean();
			parentFormBean = subformParentFieldBean.getFormBean();
		}

		if(formPropObj.has("fields")) {
			
			if(fieldPosHelper != null) {
				JSONObject newFieldPositions = fieldPosHelper.getFieldVSPosition();
				for(String fieldLinkName : formBean.getFormComponents().keySet()) {
					FormComponentBean formCompBean = formBean.getFormComponentBean(fieldLinkName);
					// Only components with a positive sequence number are compared, and buttons
					// are skipped.
					if(formCompBean.getSequenceNumber()>0 && !(formCompBean instanceof ButtonComponentBean)) {
						// The sequence number is converted to short through its string form, so a
						// value above 32767 throws NumberFormatException.
						FieldPosition oldFieldPos = new FieldPosition(formCompBean.getFieldSize(), Short.parseShort(String.valueOf(formCompBean.getSequenceNumber())), formCompBean.getFieldRow(), formCompBean.getFieldColumn());
						FieldPosition newFieldPos = (FieldPosition) newFieldPositions.get(fieldLinkName);
						// A position is recorded when the component is newly added or flagged as
						// updated, or when its hex differs from the newly computed position.
						if((formCompBean.isAdd() || formCompBean.getIsUpdate()) || !oldFieldPos.getHex().equals(newFieldPos.getHex())) {
							if(FormEnums.FormCategory.isInlineForm(formBean.getFormCategory())) {
								aiAppPopulationSupportBean.setSubFormFieldPositionJSON(parentFormBean.getFormLinkName(),subformParentFieldBean.getLabelName(), fieldLinkName, newFieldPos.getHex());
							}
							else {
								aiAppPopulationSupportBean.setFormFieldPositionJSON(formBean.getFormLinkName(), fieldLinkName, newFieldPos.getHex());
							}
						}
					}
				}
			}
			else {
				// Without a helper, each field named in the JSON has its current bean position
				// recorded unconditionally.
				JSONObject fieldsObj = formPropObj.getJSONObject("fields");
				for(String fieldLinkName : fieldsObj.keySet()) {
					FormComponentBean formCompBean = formBean.getFormComponentBean(fieldLinkName);
					FieldPosition fieldPos = new FieldPosition(formCompBean.getFieldSize(), Short.parseShort(String.valueOf(formCompBean.getSequenceNumber())), formCompBean.getFieldRow(), formCompBean.getFieldColumn());
					if(FormEnums.FormCategory.isInlineForm(formBean.getFormCategory())) {
						aiAppPopulationSupportBean.setSubFormFieldPositionJSON(parentFormBean.getFormLinkName(),subformParentFieldBean.getLabelName(), fieldLinkName, fieldPos.getHex());
					}
					else {
						aiAppPopulationSupportBean.setFormFieldPositionJSON(formBean.getFormLinkName(), fieldLinkName, fieldPos.getHex());
					}
				}
			}
			
		}
	}
}
