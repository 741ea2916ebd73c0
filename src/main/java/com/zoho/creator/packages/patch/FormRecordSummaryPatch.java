/*
 * Builds, checks and applies the package patch for a record summary template that belongs to a
 * form. On export, fillPatchVariables reads the owning form id and template link name from
 * Template_Config, and generate renders the summary content from the template. On install or sync,
 * fillPatchVariables instead resolves the owning form's link name from the package's version
 * records. preInstall then maps that name to any renamed form and renames the template row if its
 * link name changed. install either deletes the existing summary or populates it from the
 * generated script through a WorkflowBean.
 */
package com.zoho.creator.packages.patch;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.gensrc.GenerateForm;
import com.adventnet.appcreator.gensrc.util.GenerationUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.deluge.util.DelugeScriptUtil;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Package_Component_Versions;
import com.zoho.creator.entitymodel.appcreator.Unique_Components;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.metaobject.ZCRecordTemplate;
import com.zoho.creator.metaobject.ZCUniqueComponents;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.packages.error.PatchException;
import com.zoho.creator.packages.util.AppDetails;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.recordsummary.bean.RecordSummaryEditBean;
import com.zoho.creator.recordsummary.object.RecordSummary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class FormRecordSummaryPatch extends Patch {
	private static Logger logger = Logger.getLogger(FormRecordSummaryPatch.class.getName());

	/**
	 * Link name of the owning form in the target app. It is filled by fillPatchVariables on
	 * install and may be replaced in preInstall.
	 */
	private String formLinkName;
	/**
	 * Id of the owning form in the source app, set from Template_Config on export. It is written
	 * into the component JSON and used as the dependency key.
	 */
	private Long formId;

	private FormRecordSummaryPatch(Long componentId) {
		super(PackageConstants.PackageComponentType.FORMRECORDSUMMARY, componentId);
	}

	protected static FormRecordSummaryPatch getInstance(Long componentId) {
		return new FormRecordSummaryPatch(componentId);
	}

	public void setFormLinkName(String formLinkName) {
		this.formLinkName = formLinkName;
	}
	public String getFormLinkName() {
		return formLinkName;
	}

	public void setFormId(Long formId) {
		this.formId = formId;
	}
	public Long getFormId() {
		return formId;
	}

	@Override
	public String getDisplayName() throws Exception {
		// The name is computed once and cached. For a live template with display name "Invoice" on
		// form "Orders", the result is "Invoice - Orders".
		if (displayName == null) {
			if(getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED)) {
				this.displayName = PackageUtil.getDisplayNameForDeletedPatches(mainContext.getZCApplication().getApplicationId(), componentId, getComponentType());
			} else {
				ZCRecordTemplate zctemplate = MetaManagerBeanImpl.getInstance().getTemplate(componentId);
				displayName = zctemplate.getDisplayName();
				displayName = displayName + " - " + zctemplate.getBaseForm().getDisplayName();
			}
		}
		return displayName;
	}

	@Override
	public void generate() throws PatchException, Exception {
		ZCApplication app = mainContext.getZCApplication();
		ZCForm zcForm = app.getForm(formId);
		// componentName holds the template's link name, taken from Template_Config.LINK_NAME in
		// fillPatchVariables.
		ZCRecordTemplate template = zcForm.getTemplate(componentName);

		// The script-definition path is switched off; the record summary is always generated from the template
		isNewPopulation = false;
		if(isNewPopulation) {
			List<ZCRecordTemplate> templateList = new ArrayList<ZCRecordTemplate>();
			templateList.add(template);

			HashMap<String, Object> values = GenerateScript.loadInitialValues(mainContext.getSharedByDisp(), Long.parseLong(mainContext.getSharedBy()), app);
			values.put("form", zcForm);
			values.put("isDefinition", false);
			values.put("isTemplateDefinition",true);
			values.put("templateList", templateList);

			content = DelugeScriptUtil.getFormDefinitionStr(values);
		} else {
			// The generator returns a Vector of fragments, and generateBufferFromVector joins them
			// into one string starting at indent level 0.
			GenerateForm gf = new GenerateForm(componentId);
			StringBuffer sb = new StringBuffer();

			Vector sbv = gf.generateRecordSummaryForTemplate(componentId);
			GenerationUtil.generateBufferFromVector(sb,sbv,0);

			content = sb.toString();
		}
	}

	@Override
	public void validate() throws PatchException, Exception {
		// A deleted summary only has to be referenced correctly within the package. Any other
		// status needs its owning form to be a patch in the same package.
		if (status.equals(PackageConstants.PackageComponentStatus.DELETED)) {
			validateInPackageReference();
		}else {
			validateForm();
		}
	}

	@Override
	public JSONObject getComponentJson() throws Exception {
		// formId is added so that the installing side can look up the owning form's unique
		// component in fillPatchVariables.
		return super.getComponentJson().put("formId", formId);
	}

	@Override
	public void fillRefPatches() throws Exception {
		// The owning form is registered as a dependency first. Other references from the summary
		// are then added by the shared workflow and record-summary helper.
		addRefPatchKey(PatchKey.get(PackageConstants.PackageComponentType.FORM.getIntValue(), formId));
		PackageUtil.fillDependenciesForWFandRecordSummary(mainContext.getApplicationId(), componentId, PackageConstants.PackageComponentType.FORMRECORDSUMMARY, this);
	}

	@Override
	public void preInstall() throws Exception {
		// If the form was renamed during this install, the map gives its new link name. Every
		// later lookup by formLinkName depends on this replacement.
		if (mainContext.getFormLinkNamesMap().containsKey(formLinkName)) {
			this.formLinkName = (String) mainContext.getFormLinkNamesMap().get(formLinkName);
		}
		// The template is renamed only when both names are present and differ. Matching on FORM_ID
		// as well as LINK_NAME keeps same-named templates on other forms unchanged.
		if (oldLinkName != null && newLinkName != null) {
			if (!oldLinkName.equals(newLinkName)) {
				AppDetails appDetails = mainContext.getAppDetails();
				// This local variable is the target app's form id and shadows the source-side
				// formId field.
				Long formId = appDetails.getPageComponentId(formLinkName);

				UpdateQuery updateLayoutQuery = new UpdateQueryImpl("Template_Config");
				Criteria templateConfigCriteria = new Criteria(new Column("Template_Config",
						"FORM_ID"), formId, 0);
				templateConfigCriteria = templateConfigCriteria.and(new Criteria(new Column("Template_Config",
						"LINK_NAME"), oldLinkName, 0));

				updateLayoutQuery.setCriteria(templateConfigCriteria);
				updateLayoutQuery.setUpdateColumn("LINK_NAME", newLinkName);
				ZohoCreatorUtil.getPersistenceLite().update(updateLayoutQuery);
			}
		}
	}
	
	@Override
	public void install() throws Exception {
		AppDetails appDetails = mainContext.getAppDetails();
		if (status.equals(PackageConstants.PackageComponentStatus.DELETED)) {
			// The delete path finds the template by its link name under the form resolved in the
			// target app. It removes the summary through its file id.
			Long formId = appDetails.getPageComponentId(formLinkName);
			RecordSummaryEditBean recordSummaryEditBean = new RecordSummaryEditBean();
			ApplicationBean appBean = new ApplicationBean();
            appBean.setOwnerZUID(Long.parseLong(mainContext.getSharedBy()));
            appBean.setAppLinkName(appDetails.getAppLinkName());
			recordSummaryEditBean.setAppBean(appBean);
			RecordSummary summary = new RecordSummary();
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appDetails.getAppId());
			ZCForm zcform = app.getForm(formId);
			ZCRecordTemplate template = zcform.getTemplate(componentName);
			// Again a local variable shadowing the field. It records the target-side template id
			// as oldComponentId.
			Long componentId = template.getTemplateId();
			recordSummaryEditBean.setTemplateId(componentId.toString());
			summary.initParams(recordSummaryEditBean);
			Long fileId = template.getFileId();
			summary.deleteSummary(fileId);
			oldComponentId = componentId;
		}
		else {
			WorkflowBean wfBean = new WorkflowBean();
			wfBean.setOwnerZUID(Long.valueOf(mainContext.getSharedBy()));
			wfBean.setLoginZUID(Long.valueOf(mainContext.getLoginUserZuid()));
			wfBean.setAppLinkName(appDetails.getAppLinkName());
			wfBean.setAppID(appDetails.getAppId());
			// Scheduled runs take the IP stored in the context, while interactive runs use the
			// remote address of the HTTP request.
			wfBean.setIpAddress(mainContext.isSchedule()?mainContext.getIpAddress():mainContext.getRequest().getRemoteAddr());
			wfBean.setScript(content);
			wfBean.setFormLinkName(formLinkName);
			wfBean.setFormID(appDetails.getPageComponentId(formLinkName));
			// MODIFIED updates an existing summary; ADDED creates one.
			wfBean.setUpdate(status.equals(PackageConstants.PackageComponentStatus.MODIFIED));
			componentId = DelugePopulationUtil.populateRecordSummary(wfBean);
			// The new id is kept for added summaries and, during inter-DC sync, for modified ones
			// too.
			if(status.equals(PackageConstants.PackageComponentStatus.ADDED) || PackageConstants.isInterDCSync.get().booleanValue()){
				newComponentId = componentId;
			}
		}
	}

	@Override
	public void postInstall() throws Exception {
	}

// Methods related package variables
	@Override
	public void fillPatchVariables() throws Exception {
		// Install and sync-service resolve the form link name from package metadata. Other
		// actions, such as building the package, read it straight from Template_Config.
		if (mainContext.getAction().equals(PackageConstants.Action.INSTALL) || mainContext.getAction().equals(PackageConstants.Action.SYNCSERVICE)) {
			ZCUniqueComponents zcuniqueComponents = mainContext.getZCUniqueComponents();
			ZCPackage zcpackage = mainContext.getZCPackage();
			String formLinkName = null;
			if(!getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED)) {
				if(PackageConstants.isInterDCSync.get().booleanValue()){
					// During inter-DC sync the link name comes from the component JSON. If the key
					// is absent, formLinkName keeps its current value.
					if(componentJson.has("formLinkName")){
						setFormLinkName(componentJson.get("formLinkName").toString());
					}
				}
				else{
					// The source formId from the component JSON is mapped to a unique component.
					// No mapping means the form is unknown to this install, and the patch fails
					// with FORM_NOT_FOUND.
					Long uniqueComponentId = zcuniqueComponents.getUniqueComponentId(componentJson.getLong("formId") , PackageConstants.PackageComponentType.FORM.getIntValue());
					if (uniqueComponentId == null) {
						logger.log(Level.SEVERE, "Unique component does not exist for the componentid:: " + componentId + " Type :: Form Record Summary");
						throw new PatchException(PatchException.ErrorCode.FORM_NOT_FOUND);
					}
					Long packageComponentId = zcpackage.getPackageComponentId(uniqueComponentId);
					// The form's link name from the previous package version is preferred. The
					// current version's entry is used only when the previous version has none.
					if(mainContext.getPreviousVersionId()!=null) {
						Package_Component_Versions packageComponentVersion = zcpackage.getPackageComponentVersionEntity(packageComponentId, mainContext.getPreviousVersionId());
						if(packageComponentVersion==null) {
							packageComponentVersion = zcpackage.getPackageComponentVersionEntity(packageComponentId, mainContext.getVersionId());
						}
						formLinkName = packageComponentVersion.getLinkName();
					}else {
						Package_Component_Versions packageComponentVersion = zcpackage.getPackageComponentVersionEntity(packageComponentId, mainContext.getVersionId());
						formLinkName = packageComponentVersion.getLinkName();
					}
					setFormLinkName(formLinkName);
				}
				
			} else {			
				// A deleted summary has no component JSON form id. The parent form id and the
				// template's link name are stored in the unique component's more-information JSON.
				Unique_Components uniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(getComponentId(), getComponentType());
				JSONObject jsonObj = new JSONObject(uniqueComponent.getMoreInformation());
				String linkName = (String)jsonObj.get("linkName");
				Long parentFormId = jsonObj.getLong("parentFormId");
				Unique_Components formUC = zcuniqueComponents.getUniqueComponentsEntity(parentFormId, Integer.valueOf(PackageConstants.PackageComponentType.FORM.getIntValue()));
				Long packageComponentId = zcpackage.getPackageComponentId(formUC.getUniqueComponentId());
				if(mainContext.getPreviousVersionId()!=null) {
					Package_Component_Versions packageComponentVersion = zcpackage.getPackageComponentVersionEntity(packageComponentId, mainContext.getPreviousVersionId());
					if(packageComponentVersion==null) {
						packageComponentVersion = zcpackage.getPackageComponentVersionEntity(packageComponentId, mainContext.getVersionId());
					}
					formLinkName = packageComponentVersion.getLinkName();
				}
				// When there is no previous version id, formLinkName is still null here, so the
				// field is set to null.
				setFormLinkName(formLinkName);
			}
		}
		else if (!status.equals(PackageConstants.PackageComponentStatus.DELETED)) {
			// TEMPLATE_ID matches one template. getRow returns the first matching row, which
			// supplies the form id and the link name used as componentName.
			Criteria cr = new Criteria(new Column("Template_Config", "TEMPLATE_ID"), componentId, 0);
			DataObject dataObject = ZohoCreatorUtil.getPersistence().get("Template_Config", cr);
			Row row = dataObject.getRow("Template_Config");
			formId = (Long) row.get("FORM_ID");
			componentName = (String) row.get("LINK_NAME");
		}
	}

// Methods related to Validation
	private void validateForm() throws PatchException, Exception {
		// The check looks for a FORM patch with the source formId in the current context.
		if (!mainContext.hasPatchKey(PackageConstants.PackageComponentType.FORM.getIntValue(), formId)) {
			Long includedBy = componentId;
			Integer includedByType = getComponentType();
			PackageConstants.PackageComponentStatus includedByStatus = status;
			// When this patch was pulled in by another patch, the error is reported against that
			// including patch instead.
			if(includedByPatch != null){
				includedBy = includedByPatch.componentId;
				includedByType = includedByPatch.getComponentType();
				includedByStatus = includedByPatch.status;
			}
			throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(PackageConstants.PackageComponentType.FORM.getIntValue()).setComponentId(formId).setIncludedBy(includedBy).setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
		}
	}

}
