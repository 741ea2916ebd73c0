/*
 * Fills a Deluge form bean from a JSON description of a form and, for updates, records field
 * positions for the app's AI population support bean; it also picks a free link name for a hidden
 * subform. fillFormBeanInfo sets the update flag and, when the JSON has "fields", lets
 * FieldPositionsHelper process them before JSONToFormBeanFiller copies the values. Only an update
 * that carries "fields" goes on to fillNeededFormContextInBean, which stores a position hex for
 * each affected field. Plain forms key that hex by form; inline subforms key it by parent form and
 * subform label.
 */
package com.zoho.creator.form.edit.bean.util;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.ds.aiservice.AIAppPopulationSupportBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.FieldPosition;
import com.zoho.creator.edit.util.FormPopulationUtil;
import com.zoho.creator.form.aiservice.FieldPositionsHelper;
import com.zoho.creator.form.aiservice.beanfiller.JSONToFormBeanFiller;

import org.json.JSONObject;

public class FormBeanUtil {

    /**
     * Starts from the app bean's incremented form link counter and adds one until hasForm finds no
     * form with the generated name. The counter that was used is written back, so later calls
     * start past it. For example, a counter of 5 with the name for ZC_SUBFORM_5 taken returns the
     * name for 6 and stores 6.
     */
    public static String generateSubformHiddenFormLinkName(DelugeAppBean delugeAppBean) throws Exception
    {
    	Long formLinkID = FormPopulationUtil.incrementAndGetFormLinkIdFromBean(delugeAppBean);
        String refSubFormLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(delugeAppBean.getAppID(),"ZC_SUBFORM_"+formLinkID,"form");
        while(delugeAppBean.hasForm(refSubFormLinkName))
        {
            formLinkID = formLinkID+1;
            refSubFormLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(delugeAppBean.getAppID(),"ZC_SUBFORM_"+formLinkID,"form");
        }
        FormPopulationUtil.setFormLinkIdInBean(delugeAppBean, formLinkID);
        return refSubFormLinkName;
    }

	public static void fillFormBeanInfo(JSONObject formPropObj, DelugeFormBean formBean, boolean isUpdate) throws Exception {
		
		// The presence of the "fields" key controls both steps: computing positions here and
		// filling context after the bean is filled.
		boolean isPositionNeededToBeFilled = formPropObj.has("fields");
		
		formBean.setUpdate(isUpdate);
		FieldPositionsHelper fieldPosHelper = null;
		// The position inputs are handled before JSONToFormBeanFiller runs on the same bean.
		if(isPositionNeededToBeFilled) {
			fieldPosHelper = new FieldPositionsHelper(formBean);
			fieldPosHelper.handleFieldsPositionInputs(formPropObj.getJSONObject("fields"));
		}
		new JSONToFormBeanFiller(formBean, formPropObj).fillValues();
		
		// Both flags must hold, so fieldPosHelper is never null when it is passed on here.
		if(isUpdate && isPositionNeededToBeFilled) {
			fillNeededFormContextInBean(formPropObj, formBean, fieldPosHelper);
		}
	}
	
	private static void fillNeededFormContextInBean(JSONObject formPropObj, DelugeFormBean formBean, FieldPositionsHelper fieldPosHelper) throws Exception {
		AIAppPopulationSupportBean aiAppPopulationSupportBean = formBean.getDelugeAppBean().getAppDSContext().getAiAppPopulationSupportBean();
		FormComponentBean subformParentFieldBean = null;
		FormBean parentFormBean = null;
		// For inline forms, the parent subform field and its form supply the keys for
		// setSubFormFieldPositionJSON; for other forms both stay null and are not read.
		if(FormEnums.FormCategory.isInlineForm(formBean.getFormCategory())) {
			subformParentFieldBean = formBean.getParentSubformFieldBean();
			parentFormBean = subformParentFieldBean.getFormBean();
		}
		if(formPropObj.has("fields")) {
			if(fieldPosHelper!=null) {
				// The helper's map of field link name to new FieldPosition is compared against
				// each component's stored layout.
				JSONObject newFieldPositions = fieldPosHelper.getFieldVSPosition();
				for(String fieldLinkName : formBean.getFormComponents().keySet()) {
					FormComponentBean formCompBean = formBean.getFormComponentBean(fieldLinkName);
					// Components whose sequence number is zero or below get no position entry.
					if(formCompBean.getSequenceNumber().intValue() <= 0) {
						continue;
					}
					// The stored position is rebuilt from size, sequence number (narrowed to short
					// via its string form), row and column, so its hex can be compared with the
					// new one.
					FieldPosition oldFieldPos = new com.zoho.creator.edit.util.FieldPosition(formCompBean.getFieldSize(), Short.parseShort(String.valueOf(formCompBean.getSequenceNumber())), formCompBean.getFieldRow(), formCompBean.getFieldColumn());
					FieldPosition newFieldPos = (FieldPosition) newFieldPositions.get(fieldLinkName);
					// A hex is written only for added or updated components or for fields whose
					// position changed; untouched fields that did not move are left out.
					if(formCompBean.isAdd() || formCompBean.getIsUpdate() || !oldFieldPos.getHex().equals(newFieldPos.getHex())) {
						if(FormEnums.FormCategory.isInlineForm(formBean.getFormCategory())) {
							aiAppPopulationSupportBean.setSubFormFieldPositionJSON(parentFormBean.getFormLinkName(), subformParentFieldBean.getLabelName(), fieldLinkName, newFieldPos.getHex());
						} else {
							aiAppPopulationSupportBean.setFormFieldPositionJSON(formBean.getFormLinkName(), fieldLinkName, newFieldPos.getHex());
						}
					}
				}
			} else {
				// Without a helper, the current stored position of every field named in "fields"
				// is recorded, with no comparison.
				JSONObject fieldsObj = formPropObj.getJSONObject("fields");
				for(String fieldLinkName : fieldsObj.keySet()) {
					FormComponentBean formCompBean = formBean.getFormComponentBean(fieldLinkName);
					FieldPosition fieldPos = new FieldPosition(formCompBean.getFieldSize(), Short.parseShort(String.valueOf(formCompBean.getSequenceNumber())), formCompBean.getFieldRow(), formCompBean.getFieldColumn());
					if(FormEnums.FormCategory.isInlineForm(formBean.getFormCategory())) {
						aiAppPopulationSupportBean.setSubFormFieldPositionJSON(parentFormBean.getFormLinkName(), subformParentFieldBean.getLabelName(), fieldLinkName, fieldPos.getHex());
					} else {
						aiAppPopulationSupportBean.setFormFieldPositionJSON(formBean.getFormLinkName(), fieldLinkName, fieldPos.getHex());
					}
				}
			}
		}
	}
}
