/*
 * Packages the automation workflows attached to one form and applies them to the target
 * application's form. generate stores the form's automation code in content. validate and
 * fillRefPatches tie the patch to the form patch that has the same componentId. preInstall may
 * swap componentName for the form's link name in the target, and install then uses that name to
 * find the form, where it either deletes all its automation workflows or saves content as a
 * workflow. preInstall must therefore run before install.
 */
package com.zoho.creator.packages.patch;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.packages.error.PatchException;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;

import java.util.logging.Logger;

public class FormAutomationPatch extends Patch{
	private static Logger logger = Logger.getLogger(FormAutomationPatch.class.getName());
	public String getFormLinkName() {
		return formLinkName;
	}

	public void setFormLinkName(String formLinkName) {
		this.formLinkName = formLinkName;
	}

	private String formLinkName;
	
	/**
	 * The constructor is private, so instances come only from getInstance.
	 */
	private FormAutomationPatch(Long id){
		super(PackageConstants.PackageComponentType.FORMAUTOMATION,id);
	}

	protected static FormAutomationPatch getInstance(Long id){
		return new FormAutomationPatch(id);
	}
	@Override
	public String getDisplayName() throws Exception {
		// The name is worked out once and cached in displayName, so later calls return the first
		// result even if the status changes afterwards.
		if(displayName == null){
			// A deleted component no longer exists in the application, so its name comes from the
			// stored record of deleted patches, keyed by application id, component id and type.
			if(getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED)){
				displayName = PackageUtil.getDisplayNameForDeletedPatches(mainContext.getZCApplication().getApplicationId(), componentId, getComponentType());
			} 
			else{
				displayName = mainContext.getZCApplication().getPageComponentEntity(componentId).getDisplayName();
			}
		}
		return displayName;
	}

	@Override
	public void generate() throws PatchException, Exception {
		mainContext.getZCApplication();
		// content holds the automation code read by componentId, and install later passes it
		// unchanged to saveAutomationWorkflow.
		content = ZohoCreatorUtil.getAutomationDelugeCode(componentId);
	}

	@Override
	public void validate() throws PatchException, Exception {
		// A deleted automation needs no form in the package, because install only clears the
		// workflows of the form already in the target.
		if(!status.equals(PackageConstants.PackageComponentStatus.DELETED)){
			validateForm();
		}
	}

	@Override
	public void fillRefPatches() throws Exception {
		// The reference key pairs the form type with this patch's own componentId, so the
		// automation is tracked under the id of the form it belongs to.
		addRefPatchKey(PatchKey.get(PackageConstants.PackageComponentType.FORM.getIntValue(), componentId));
	}

	@Override
	public void preInstall() throws Exception {
		// When the form has a different link name in the target, componentName is replaced by the
		// mapped name so that app.getForm in install finds the right form.
		if(mainContext.getFormLinkNamesMap().containsKey(componentName)){
			componentName = (String)mainContext.getFormLinkNamesMap().get(componentName);
		}
	}

	@Override
	public void install() throws Exception {
		if(status.equals(PackageConstants.PackageComponentStatus.DELETED)){
			// For a deletion, every automation workflow of the form is removed, and the form id is
			// kept in oldComponentId.
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(mainContext.getAppDetails().getAppId());
			ZCForm zcform = app.getForm(componentName);
			PopulationBean populationBean = (PopulationBean)BeanUtil.lookup("PopulationBean");
			populationBean.deleteAutomationWorkflows(zcform.getFormId());
			oldComponentId = zcform.getFormId();
		} else {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(mainContext.getAppDetails().getAppId());
			ZCForm zcform = app.getForm(componentName);
			PopulationBean populationBean = (PopulationBean)BeanUtil.lookup("PopulationBean");
			populationBean.saveAutomationWorkflow(mainContext.getSharedBy(), zcform, content);
			// newComponentId is set only for added patches or during inter-DC sync, so a modified
			// patch outside sync leaves it unchanged.
			if(status.equals(PackageConstants.PackageComponentStatus.ADDED) || PackageConstants.isInterDCSync.get()) {
				newComponentId = zcform.getFormId();
			}
		}
	}

	private void validateForm() throws PatchException{
		// The check fails when the package has no form patch with this componentId.
		if(! mainContext.hasPatchKey(PackageConstants.PackageComponentType.FORM.getIntValue(), componentId)){
			Long includedBy = componentId;
			Integer includedByType = getComponentType();
			PackageConstants.PackageComponentStatus includedByStatus = status;
			// If another patch pulled this one in, the error names that including patch as the
			// source instead of this automation.
			if(includedByPatch != null){
				includedBy = includedByPatch.componentId;
				includedByType = includedByPatch.getComponentType();
				includedByStatus = includedByPatch.status;
			}
			throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(PackageConstants.PackageComponentType.FORM.getIntValue()).setComponentId(componentId).setIncludedBy(includedBy).setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
		}
	}
	
	@Override
	public void postInstall() throws Exception {
		
	}

	@Override
	public void fillPatchVariables() throws Exception {
		
	}

}
