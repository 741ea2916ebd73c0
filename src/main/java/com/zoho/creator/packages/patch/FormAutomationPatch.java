/*
 * Packages a form's automation workflow as a patch whose component id is also the id of the form
 * it belongs to. generate reads the automation Deluge code for that id into content. validate and
 * fillRefPatches tie the patch to the form patch with the same id, and the check is skipped for
 * deleted patches. preInstall maps componentName, the form's link name, through the context's form
 * link name map. install then looks the form up by that name in the target application and either
 * deletes all of its automation workflows or saves content as its workflow.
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
import com.zoho.creator.packages.util.PackageConstants.PackageComponentStatus;
import com.zoho.creator.packages.util.PackageConstants.PackageComponentType;
import com.zoho.creator.packages.util.PackageUtil;

import java.util.logging.Logger;

public class FormAutomationPatch extends Patch {

	private static Logger logger = Logger.getLogger(FormAutomationPatch.class
			.getName());
	private String formLinkName;

	public String getFormLinkName() {
		return formLinkName;
	}

	public void setFormLinkName(String formLinkName) {
		this.formLinkName = formLinkName;
	}

	private FormAutomationPatch(Long componentId) {
		super(PackageComponentType.FORMAUTOMATION, componentId);
	}

	protected static FormAutomationPatch getInstance(Long componentId) {
		return new FormAutomationPatch(componentId);
	}

	@Override
	public String getDisplayName() throws Exception {

		// The display name is computed once and cached in the inherited field.
		if (displayName == null) {
			if (getPackageComponentStatus().equals(
					PackageComponentStatus.DELETED)) {
				// A deleted component can no longer be read from the application, so its name
				// comes from the lookup for deleted patches.
				displayName = PackageUtil.getDisplayNameForDeletedPatches(
						mainContext.getZCApplication().getApplicationId(),
						componentId, getComponentType());
			} else {
				displayName = mainContext.getZCApplication()
						.getPageComponentEntity(componentId).getDisplayName();
			}
		}
		return displayName;
	}

	@Override
	public void generate() throws PatchException, Exception {
		mainContext.getZCApplication();
		content = ZohoCreatorUtil.getAutomationDelugeCode(componentId);
	}

	@Override
	public void validate() throws PatchException, Exception {
		if (!status.equals(PackageComponentStatus.DELETED)) {
			validateForm();
		}
	}

	@Override
	public void fillRefPatches() throws Exception {
		// The automation's component id is used directly as the form id, which makes the form
		// patch with the same id a required reference.
		addRefPatchKey(PatchKey.get(PackageComponentType.FORM.getIntValue(),
				componentId));
	}

	@Override
	public void fillPatchVariables() throws Exception {

	}

	@Override
	public void preInstall() throws Exception {
		// componentName holds the form's link name here, so install finds the form under the
		// mapped name when the map has an entry for it.
		if (mainContext.getFormLinkNamesMap().containsKey(componentName)) {
			componentName = (String) mainContext.getFormLinkNamesMap()
					.get(componentName);
		}
	}

	@Override
	public void install() throws Exception {
		if (status.equals(PackageComponentStatus.DELETED)) {
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance()
					.getApplication(mainContext.getAppDetails().getAppId());
			ZCForm zcform = zcapp.getForm(componentName);
			PopulationBean populationBean = (PopulationBean) BeanUtil
					.lookup("PopulationBean");

			// For a deletion, the form's id is recorded as the old component id after its
			// workflows are removed.
			populationBean.deleteAutomationWorkflows(zcform.getFormId());
			oldComponentId = zcform.getFormId();
		} else {
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance()
					.getApplication(mainContext.getAppDetails().getAppId());
			ZCForm zcform = zcapp.getForm(componentName);

			PopulationBean populationBean = (PopulationBean) BeanUtil
					.lookup("PopulationBean");

			populationBean.saveAutomationWorkflow(mainContext.getSharedBy(),
					zcform, content);
			// Only added patches, or any patch during inter-DC sync, record the target form's id
			// as the new component id.
			if (status.equals(PackageComponentStatus.ADDED)
					|| PackageConstants.isInterDCSync.get() == true) {
				newComponentId = zcform.getFormId();
			}
		}
	}

	@Override
	public void postInstall() throws Exception {

	}

	private void validateForm() throws PatchException {
		// The form must be part of the same package. When it is not, the error names the patch
		// that pulled this one in, or this patch itself if none did.
		if (!mainContext.hasPatchKey(PackageComponentType.FORM.getIntValue(),
				componentId)) {
			Long includedBy = this.componentId;
			Integer includedByType = getComponentType();
			PackageComponentStatus includedByStatus = this.status;
			if (this.includedByPatch != null) {
				includedBy = this.includedByPatch.componentId;
				includedByType = this.includedByPatch.getComponentType();
				includedByStatus = this.includedByPatch.status;
			}
			throw new PatchException(
					PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND)
					.setComponentType(PackageComponentType.FORM.getIntValue())
					.setComponentId(componentId).setIncludedBy(includedBy)
					.setIncludedByType(includedByType)
					.setIncludedByStatus(includedByStatus);
		}
	}

}
