/*
 * Captures the field order of an application's forms as a package patch and replays it on install.
 * generate walks the application's forms and, for each form with at least one field of positive
 * sequence number, records a map from field label to that number. When the new form builder is on,
 * the value also carries the position hex after a '#'. The JSON lands in content, which
 * postInstall reads back to update matching Form_Component rows in the target app; the other
 * lifecycle hooks do nothing.
 */
package com.zoho.creator.packages.patch;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.PersistenceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class FormFieldOrderPatch extends Patch{
	private static Logger logger = Logger.getLogger(FormPatch.class  
            .getName());
	private FormFieldOrderPatch(PackageConstants.PackageComponentType packageComponentType, Long componentId) {
		super(packageComponentType, componentId);
	}

	protected static FormFieldOrderPatch getInstance(PackageConstants.PackageComponentType packageComponentType, Long componentId) {
		return new FormFieldOrderPatch(packageComponentType, componentId);
	}

	@Override
	public void fillPatchVariables() throws Exception {
		
	}

	@Override
	public String getDisplayName() throws Exception {
		// Computed once and cached in displayName for later calls.
		if(displayName == null) {
			if(getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED)) {
				// A deleted component has no live name, so PackageUtil resolves one from the
				// application id, component id and type.
				displayName = PackageUtil.getDisplayNameForDeletedPatches(mainContext.getZCApplication().getApplicationId(), componentId, getComponentType());
			}
			else {
				displayName =  mainContext.getZCApplication().getApplicationName();
			}
		}
		return displayName;
	}

	@Override
	public void generate() throws Exception {
		ZCApplication zcapp=mainContext.getZCApplication();
		JSONObject formJson=new JSONObject();
		Iterator<ZCForm> forms = zcapp.getForms();
		// Depends only on the application, so it is read once rather than per form.
		boolean isNewFormBuilderEnabled = BusinessUtil.isFormBuilderEnabled(zcapp.getApplicationLinkName());
		while(forms.hasNext()) {
			ZCForm form = forms.next();
			Iterator<ZCFormField> formFields = form.getFormFields();
			boolean hasFormField = false;
			JSONObject formFieldsJson = new JSONObject();
			while(formFields.hasNext()) {
				ZCFormField formField = formFields.next();
				// Fields with sequence number zero or below are left out, and a form with none
				// left is omitted entirely (see hasFormField).
				if(formField.getSequenceNumber()>0)
				{
					hasFormField = true;
					formFieldsJson.put(formField.getLabelName(), formField.getSequenceNumber());
					if(isNewFormBuilderEnabled) {
						// Overwrites the plain number stored just above under the same label, e.g.
						// sequence 3 with position hex 1A becomes "3#1A".
						formFieldsJson.put(formField.getLabelName(), formField.getSequenceNumber()+"#"+formField.getPosition().getHex());
					}
				}
				
			}
			if(hasFormField) {
				formJson.put(form.getLinkName(), formFieldsJson);
			}
		}
		this.content = formJson.toString();
	}

	@Override
	public void validate() throws Exception {
		
	}

	@Override
	public void fillRefPatches() throws Exception {
		
	}

	@Override
	public void preInstall() throws Exception {
		
	}

	@Override
	public void install() throws Exception {
		
	}

	@Override
	public void postInstall() throws Exception {
		JSONObject formJson = new JSONObject(content);
		Iterator<String> formLinkNames = formJson.keys();
		while (formLinkNames.hasNext()) {
			String formLinkName = formLinkNames.next();
			// Forms whose link name resolves to no component id in the target app are skipped.
			if(mainContext.getAppDetails().getPageComponentId(formLinkName) != null) {
				logger.log(Level.INFO,"FORM FIELD ORDER CHANGED FORM LINK NAMES ---- "+formLinkName);
				DataObject dataObject = null;
				try
				{
					Long formId = mainContext.getAppDetails().getPageComponentId(formLinkName);
					dataObject = PersistenceUtil.getFormDetails(formId, true, false);
				}
				catch (Exception ex)
				{
					logger.log(Level.SEVERE, "Unable to load form details for " + formLinkName, ex);
					// Rethrown after logging, so a form that cannot load aborts the rest of
					// postInstall.
					throw ex;
				}
				JSONObject formFieldJson = formJson.getJSONObject(formLinkName);
				Iterator<String> formFieldLinkNames = formFieldJson.keys();
				while (formFieldLinkNames.hasNext()) {
					String formFieldLinkName = formFieldLinkNames.next();
					// Keys are label names, so rows are matched on LABEL_NAME; a label with no row
					// yields null and is skipped.
					Row formFieldRow = dataObject.getRow("Form_Component",new Criteria(new Column("Form_Component", "LABEL_NAME"),formFieldLinkName, 0));
					if(formFieldRow != null) {
						String value = formFieldJson.get(formFieldLinkName).toString();
						// value is either "sequence" or "sequence#position"
						int hashIndex = value.indexOf("#");
						// Example: "3#1A" splits into sequence 3 and position "1A", while "5"
						// takes the else branch and sets only the sequence.
						if(hashIndex > 0)
						{
							Integer sequenceNumber = Integer.parseInt(value.substring(0, hashIndex));
							String position = value.substring(hashIndex + 1, value.length());
							formFieldRow.set("SEQUENCE_NUMBER", sequenceNumber);
							formFieldRow.set("POSITION", position);
						}
						else {
							formFieldRow.set("SEQUENCE_NUMBER",Integer.parseInt(value));
						}
						dataObject.updateRow(formFieldRow);
					}
				}
				// updateRow only stages each change in dataObject; this single call persists every
				// staged row of the form.
				AppCreatorUtil.getPersistence().update(dataObject);
			}
		}
	}

}
