/*
 * Handles a form's payment configuration as a package patch whose component id is the form's id.
 * generate renders the form's script limited to fields and payment properties. validate and
 * fillRefPatches read the form's payment settings map, using paymentFormId for the payment form
 * and pmtBasicAttrMap for the mapped fields, to check and declare dependencies. install sends the
 * script through updatePaymentForm, then refreshes payment settings and updates the page
 * components tracked in AppDetails. preInstall, fillPatchVariables and postInstall do nothing.
 */
package com.zoho.creator.packages.patch;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.gensrc.GenerateForm;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.error.PatchException;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;

import java.util.HashMap;
import java.util.Iterator;

public class FormPaymentPatch extends Patch {
	
	/**
	 * The component id is a form id: generate, validate and fillRefPatches all pass it to getForm.
	 */
	private FormPaymentPatch(Long componentId) {
		super(PackageConstants.PackageComponentType.FORMPAYMENT, componentId);
	}
	
	protected static FormPaymentPatch getInstance(Long componentId){
		return new FormPaymentPatch(componentId);
	}

	@Override
	public String getDisplayName() throws Exception {
		// Computed once and cached. A live form named "Orders" gives "Payment - Orders"; a deleted
		// one takes its name from PackageUtil.
		if(displayName == null) {
			if(getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED)) {
				displayName = PackageUtil.getDisplayNameForDeletedPatches(mainContext.getZCApplication().getApplicationId(), componentId, getComponentType());
			}
			else {
				displayName  = "Payment - "+mainContext.getZCApplication().getPageComponentEntity(componentId).getDisplayName();
			}
		}
		return displayName;
	}

	@Override
	public void generate() throws Exception {
		ZCApplication app = mainContext.getZCApplication();
		ZCForm zcform =app.getForm(componentId);
		// Both generators emit only the fields and payment sections. The template path passes the
		// hideShowProperty map. The GenerateForm path sets the same flags and also adds the header
		// and the app's date format and time zone.
		if(isNewPopulation){
			HashMap<String,Object> values =  GenerateScript.loadInitialValues(mainContext.getSharedByDisp(), Long.parseLong(mainContext.getSharedBy()), app);
			values.put("form", zcform);
			values.put("isDefinition", true);
			HashMap hideShowProp = new HashMap();
			hideShowProp.put("formaction", false);
			hideShowProp.put("formcompaction", false);
			hideShowProp.put("fields", true);
			hideShowProp.put("payment", true);
			hideShowProp.put("recordsummary", false);
			hideShowProp.put("formrestrictions", false);
			hideShowProp.put("formrules", false);
			hideShowProp.put("formcustomization", false);
			values.put("hideShowProperty", hideShowProp);
			content = GenerateScript.getFormDefinitionStr(values);
		}
		else{
			GenerateForm gf = new GenerateForm(componentId);
			gf.setHeaderShow(true);
			gf.setFormActionShow(false);
			gf.setFormCompActionShow(false);
			gf.setGenerateFields(true);
			gf.setGeneratePaymentProperties(true);
			gf.setGenerateRecordSummary(false);
			gf.SetGenerateDisplayNameProperty(false);
			gf.setAppDateFormat(app.getDateFormat());
			gf.setAppTimeZone(app.getTimeZone());
			
			content=gf.getFormString();
		}
	}
	
	@Override
	public void validate() throws Exception {
		ZCApplication app = mainContext.getZCApplication();
		ZCForm form = app.getForm(getComponentId());
		HashMap paymentDetails = form.getPaymentSettings();
		validateForm(paymentDetails);
		validateField(paymentDetails);
	}
	
	private void validateField(HashMap paymentDetails) throws PatchException {
		// Each value in pmtBasicAttrMap is a map whose attributeFormComponentId names a field. The
		// check runs only for sandbox packages, and it keys each field by the type from
		// getFieldStatus.
		HashMap pmtBasicAttrMap = (HashMap) paymentDetails.get("pmtBasicAttrMap");
		Iterator keys = pmtBasicAttrMap.keySet().iterator();
		while(keys.hasNext()) {
			HashMap details = (HashMap) pmtBasicAttrMap.get(keys.next());
			Long formFieldId = (Long) details.get("attributeFormComponentId");
			if(mainContext.getPackageCreationType().equals(PackageConstants.PackageCreationType.SANDBOX)) {
				boolean isFieldAvailable;
				try {
					ZCFormField formField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formFieldId);
					PackageConstants.PackageComponentType packageComponentType = PackageUtil.getFieldStatus(formField);
					isFieldAvailable = mainContext.hasPatchKey(packageComponentType.getIntValue(), formFieldId);
					if(!isFieldAvailable) {
						Long includedBy = componentId;
						Integer includedByType = getComponentType();
						PackageConstants.PackageComponentStatus includedByStatus = status;
						if(includedByPatch != null) {
							includedBy = includedByPatch.componentId;
							includedByType = includedByPatch.getComponentType();
							includedByStatus = includedByPatch.status;
						}
						throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(packageComponentType.getIntValue()).setComponentId(formFieldId).setIncludedBy(includedBy).setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
					}
				}
				catch(PatchException pe) {
					throw pe;
				}
				catch(Exception e) {
					throw new PatchException(PatchException.ErrorCode.INTERNAL_ERROR);
				}
			}
		}
	}

	private void validateForm(HashMap paymentDetails) {
		// The (long) cast unboxes the value, so a missing paymentFormId ends in a
		// NullPointerException. The form check itself applies only to sandbox packages.
		long formId = (long) paymentDetails.get("paymentFormId");
		if(mainContext.getPackageCreationType().equals(PackageConstants.PackageCreationType.SANDBOX)) {
			boolean isFormAvailable = mainContext.hasPatchKey(PackageConstants.PackageComponentType.FORM.getIntValue(), formId);
			if(!isFormAvailable) {
				Long includedBy = componentId;
				Integer includedByType = getComponentType();
				PackageConstants.PackageComponentStatus includedByStatus = status;
				if(includedByPatch != null) {
					includedBy = includedByPatch.componentId;
					includedByType = includedByPatch.getComponentType();
					includedByStatus = includedByPatch.status;
				}
				throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(PackageConstants.PackageComponentType.FORM.getIntValue()).setComponentId(formId).setIncludedBy(includedBy).setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
			}
		}
	}

	@Override
	public void fillRefPatches() throws Exception {
		ZCApplication app = mainContext.getZCApplication();
		ZCForm form = app.getForm(getComponentId());
		HashMap paymentDetails = form.getPaymentSettings();
		// The payment form is declared first, then each mapped field except those
		// PackageUtil.isIgnoreField excludes, each typed by getFieldStatus.
		long formId = (long) paymentDetails.get("paymentFormId");
		addRefPatchKey(PatchKey.get(PackageConstants.PackageComponentType.FORM.getIntValue(), Long.valueOf(formId)));
		HashMap pmtBasicAttrMap = (HashMap) paymentDetails.get("pmtBasicAttrMap");
		Iterator keys = pmtBasicAttrMap.keySet().iterator();
		while(keys.hasNext()) {
			HashMap details = (HashMap) pmtBasicAttrMap.get(keys.next());
			Long fromFieldId = (Long) details.get("attributeFormComponentId");
			ZCFormField formField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(fromFieldId);
			if(PackageUtil.isIgnoreField(formField)) {
				continue;
			}
			PackageConstants.PackageComponentType packageComponentType = PackageUtil.getFieldStatus(formField);
			addRefPatchKey(PatchKey.get(packageComponentType.getIntValue(), fromFieldId));
		}
	}
	
	@Override
	public void preInstall() throws Exception {
		
	}

	@Override
	public void fillPatchVariables() throws Exception {
		
	}

	@Override
	public void install() throws Exception {
		// componentName is the form's link name here and locates the target form. formId is then
		// replaced by the id on the form returned from updatePaymentForm before payment settings
		// are refreshed for the account's space.
		Long formId=mainContext.getAppDetails().getPageComponentId(componentName);
		WorkflowBean wfBean = new WorkflowBean();
		wfBean.setOwnerZUID(Long.valueOf(mainContext.getSharedBy()));
		wfBean.setLoginZUID(Long.valueOf(mainContext.getLoginUserZuid()));
		wfBean.setAppLinkName(mainContext.getAppLinkName());
		wfBean.setAppID(mainContext.getApplicationId());
		wfBean.setIpAddress(mainContext.isSchedule()?mainContext.getIpAddress():mainContext.getRequest().getRemoteAddr());
		wfBean.setScript(content);
		wfBean.setFormLinkName(componentName);
		wfBean.setFormID(formId);
		wfBean.setWithAction(false);
		wfBean.setNeedComparison(false);
		wfBean.setLoadFormCompDetails(true);
		wfBean.setCurrentUserZUID(Long.valueOf(mainContext.getLoginUserZuid()));
		DelugeFormBean paymentForm = DelugePopulationUtil.updatePaymentForm(wfBean);
		formId = paymentForm.getFormID();
		PackageUtil.updatePaymentSettings(formId, MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId());
				
		// An added form is registered in AppDetails under componentName so that later
		// getPageComponentId lookups resolve it. Inter-DC sync always records newComponentId, and
		// in that mode the DELETED branch below is skipped.
		if(status.equals(PackageConstants.PackageComponentStatus.ADDED)) {
			newComponentId = paymentForm.getFormID();
			mainContext.getAppDetails().addPageComponent(componentName, newComponentId);
		}
		if(PackageConstants.isInterDCSync.get()) {
			newComponentId = paymentForm.getFormID();
		}
		else if(status.equals(PackageConstants.PackageComponentStatus.DELETED)) {
			mainContext.getAppDetails().deletePageComponent(componentName);
			oldComponentId = formId;
		}	
	}

	@Override
	public void postInstall() throws Exception {
		
	}

}
