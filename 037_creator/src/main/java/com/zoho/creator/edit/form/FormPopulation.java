/*
 * Updates a form's stored status value and builds the HTML warning shown when a form is still
 * referenced elsewhere and so cannot be deleted. updateFormStatus reads the Form row, derives a
 * new STATUS from the stored value, and writes it back through persistence.
 * getFormReferencesString collects the reference text and passes it to
 * constructFieldDeleteHeaderForReferences, which puts a header in front of it based on the app
 * type and on whether a resource bundle was given.
 */
package com.zoho.creator.edit.form;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.references.ReferenceConstants;
import com.zoho.creator.edit.references.ReferencesCheckUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.form.query.FormDBQueryUtil;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

public class FormPopulation {
	
	private static Logger logger = Logger.getLogger(FormPopulation.class.getName());
	
	/**
	 * The row is changed in the data object first and only then saved through persistence, so the
	 * save carries the new STATUS.
	 */
	public static void updateFormStatus(Long formId, FormEnums.FormStatus status, boolean enbaleProperty) throws Exception {
		DataObject dataObject = FormDBQueryUtil.getFormStatusDO(formId);
		Row formRow = dataObject.getRow("Form");
		Integer formStatus = (Integer) formRow.get("STATUS");
		// The new value is computed from the stored STATUS, the status's string value and
		// enbaleProperty, so the stored value has to be read before it is changed.
		formStatus = FormEnums.FormStatus.getUpdatedFeatureValue(status.getStringValue(), formStatus, enbaleProperty);
		formRow.set("STATUS", formStatus);
		dataObject.updateRow(formRow);
		ZohoCreatorUtil.getPersistence().update(dataObject);
		
	}
	
	/**
	 * this method is used to get the references of the form as a formatted message
	 * @param form
	 * @param category
	 * @param template
	 * @param resourceBundle
	 * @return
	 */
	@Deprecated
	public static String getFormReferencesString(ZCForm form, ReferenceConstants.References_Category category, ReferenceConstants.REFERENCE_TEMPLATE_TYPE template, ResourceBundle resourceBundle) throws Exception {
		HashMap<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("form", form);
		dataMap.put("resource_bundle", resourceBundle);
		dataMap.put("reference_category", category);
		// A null template falls back to C5BUILDER.
		dataMap.put("reference_template", template == null ? ReferenceConstants.REFERENCE_TEMPLATE_TYPE.C5BUILDER : template);
		String referencesMsg = (String) ReferencesCheckUtil.getReferences(dataMap);
		return constructFieldDeleteHeaderForReferences(referencesMsg, resourceBundle);
	}
	
	/**
	 * this method is used to format the Error message for the fields
	 * @param referencesMsg
	 * @param resourceBundle
	 * @return
	 */
	@Deprecated
	public static String constructFieldDeleteHeaderForReferences(String referencesMsg, ResourceBundle resourceBundle) {
		// A null or blank reference message is returned as it is, with no header.
		if(StringUtils.isNotBlank(referencesMsg)) {
			String headerMsg = null;
			// With a bundle, the header is localized and the bundle's form label is filled into
			// its placeholder. Without one, fixed English text is used.
			if(ZohoCreatorUtil.isCreator5App(0L)) {
				if(resourceBundle != null) {
					headerMsg = PopulationUtil.getMessage(resourceBundle, "zc.edit.deleteerrmsg", new String[]{resourceBundle.getString("zc.general.form")});
				}
				else {
					headerMsg = "This form is used in the following places. Remove each occurrence and then proceed to delete.";
				}
				// The header goes inside a warning block with an alert icon, and the reference
				// markup follows that block.
				return "<div class='zc-dem-field-del-refer-warn zc-dem-clearfix'><i class='zc-li-outline ui-3-alert'></i><p>"+headerMsg+"</p></div>"+referencesMsg;
			}
			else {
				if(resourceBundle != null) {
					headerMsg = "<p>"+PopulationUtil.getMessage(resourceBundle, "zc.formedit.field.formreferrederror", null)+" "+PopulationUtil.getMessage(resourceBundle, "zc.formedit.field.deleteformerror", null)+"</p>";
				}
				else {
					headerMsg = "<p> This form is referred in the following places. Please remove them and then delete this form. </p>";
				}
				return headerMsg+referencesMsg;
			}
		}
		return referencesMsg;
	}
	
}
