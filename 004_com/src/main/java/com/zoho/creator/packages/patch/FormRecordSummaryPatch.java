/*
 * Handles one form record-summary template as a package patch: it finds the template's parent form
 * and link names, renders the template's script, checks that the parent form is in the package,
 * and applies or removes the template on install. Outside install and sync, fillPatchVariables
 * reads formId and componentName from the template's Template_Config row, and generate needs both
 * of them. On install and sync it resolves formLinkName from package version records instead.
 * preInstall then renames the stored link name if it changed, and install either deletes the
 * summary or populates it from content. It records newComponentId or oldComponentId for the
 * caller.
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
	 * Link name of the parent form in the target app. fillPatchVariables sets it, and preInstall
	 * may remap it through the context's form link-name map.
	 */
	private String formLinkName;
	/**
	 * Source-side id of the parent form. It is read from Template_Config and sent in the component
	 * JSON, and it is the key used for the form dependency and its validation.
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
		// Built lazily on the first call and cached. A deleted template no longer exists, so its
		// name comes from PackageUtil. Otherwise the name is "template - form", e.g. "Invoice
		// Summary - Orders".
		if (displayName == null) {
			if(getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED)) {
				displayName = PackageUtil.getDisplayNameForDeletedPatches(mainContext.getZCApplication().getApplicationId(), componentId, getComponentType());
			}
			else {
				ZCRecordTemplate zctemplate = MetaManagerBeanImpl.getInstance().getTemplate(componentId);
				displayName = zctemplate.getDisplayName();
				displayName = displayName + " - "+zctemplate.getBaseForm().getDisplayName();
			}
			
		}
		return displayName;
	}


	@Override
	public void generate() throws PatchException, Exception {
		
		ZCApplication app = mainContext.getZCApplication();
		ZCForm zcForm =app.getForm(formId);
		ZCRecordTemplate template=zcForm.getTemplate(componentName);
		isNewPopulation = false;
		if(isNewPopulation){
			List<ZCRecordTemplate> templateList= new ArrayList<ZCRecordTemplate>();
			templateList.add(template);
			HashMap<String,Object> values =  GenerateScript.loadInitialValues(mainContext.getSharedByDisp(), Long.parseLong(mainContext.getSharedBy()), app);
			values.put("form", zcForm);
			values.put("isDefinition", false);
			values.put("isTemplateDefinition", true);
			values.put("templateList", templateList);
			content =DelugeScriptUtil.getFormDefinitionStr(values);			
		}else{
			// Renders the stored template: generateRecordSummaryForTemplate returns the script as
			// a Vector of pieces, and generateBufferFromVector flattens them into sb.
			GenerateForm gf = new GenerateForm(componentId);
			
			StringBuffer sb =new StringBuffer();
			Vector sbv = gf.generateRecordSummaryForTemplate(componentId);
			GenerationUtil.generateBufferFromVector(sb, sbv, 0);
			content=sb.toString();
		}
	}

	@Override
	public void validate() throws PatchException, Exception {
		// A deleted summary is only checked for references inside the package. A live one also
		// requires its parent form to be in the package.
		if(status.equals(PackageConstants.PackageComponentStatus.DELETED)) {
			validateInPackageReference();
		}
		else {
			validateForm();
		}
	}
	
	@Override
	public JSONObject getComponentJson() throws Exception {
		// Puts formId into the JSON so the install side can read it back with
		// componentJson.getLong("formId") in fillPatchVariables.
		return super.getComponentJson().put("formId", formId);
	}
	
	@Override
	public void fillRefPatches() throws Exception {
		// Declares the parent form as a dependency; validateForm later checks for this same form
		// key.
		addRefPatchKey(PatchKey.get(PackageConstants.PackageComponentType.FORM.getIntValue(), formId));
	}

	@Override
	public void preInstall() throws Exception {
		// If the parent form was renamed during this install, the map turns the old form link name
		// into the new one, so the lookups below use the target's name.
		if (mainContext.getFormLinkNamesMap().containsKey(formLinkName)) {
			formLinkName = (String) mainContext.getFormLinkNamesMap().get(formLinkName);
		}

		// Runs only when the summary's own link name changed (both names set and different). It
		// rewrites the Template_Config row matching this form and the old link name, so the row
		// already carries the new name before install runs.
		if ((oldLinkName != null) && (newLinkName != null)&&(!oldLinkName.equals(newLinkName))) {
			AppDetails appDetails = mainContext.getAppDetails();
			// This local shadows the formId field and holds the target app's form id, looked up by
			// link name rather than the source id.
			Long formId = appDetails.getPageComponentId(formLinkName);

			UpdateQuery updateLayoutQuery = new UpdateQueryImpl("Template_Config");
			Criteria templateConfigCriteria = new Criteria(new Column("Template_Config", "FORM_ID"), formId, 0);
			templateConfigCriteria = templateConfigCriteria.and((new Criteria(new Column("Template_Config", "LINK_NAME"), oldLinkName, 0)));

			updateLayoutQuery.setCriteria(templateConfigCriteria);
			updateLayoutQuery.setUpdateColumn("LINK_NAME", newLinkName);

			ZohoCreatorUtil.getPersistenceLite().update(updateLayoutQuery);
		}
	}

	@Override
	public void install() throws Exception {
		AppDetails appDetails = mainContext.getAppDetails();
		// For a deletion, the template is found in the target app by form link name and
		// componentName. Its summary file is then removed through RecordSummary, and its id is
		// recorded as oldComponentId.
		if (status.equals(PackageConstants.PackageComponentStatus.DELETED)) {
			Long formId = appDetails.getPageComponentId(formLinkName);
			RecordSummaryEditBean recordSummaryEditBean = new RecordSummaryEditBean();
			ApplicationBean appBean = new ApplicationBean();
			appBean.setOwnerZUID(Long.parseLong(mainContext.getSharedBy()));
			appBean.setAppLinkName(appDetails.getAppLinkName());
			recordSummaryEditBean.setAppBean(appBean);
			RecordSummary summary = new RecordSummary();
			ZCApplication app =MetaManagerBeanImpl.getInstance().getApplication(appDetails.getAppId());
			ZCForm zcform =app.getForm(formId);
			ZCRecordTemplate template=zcform.getTemplate(componentName);
			// This local shadows the componentId field, so the field keeps its prior value on the
			// delete path.
			Long componentId=template.getTemplateId();
			recordSummaryEditBean.setTemplateId(componentId.toString());
			summary.initParams(recordSummaryEditBean);
			Long fileId=template.getFileId();
			summary.deleteSummary(fileId);
			oldComponentId = componentId;
		}
		else {
			WorkflowBean wfBean = new WorkflowBean();
			wfBean.setOwnerZUID(Long.valueOf(mainContext.getSharedBy()));
			wfBean.setLoginZUID(Long.valueOf(mainContext.getLoginUserZuid()));
			wfBean.setAppLinkName(appDetails.getAppLinkName());
			wfBean.setAppID(appDetails.getAppId());
			// Scheduled runs have no HTTP request, so the IP stored in the context is used
			// instead.
			wfBean.setIpAddress(mainContext.isSchedule()?mainContext.getIpAddress():mainContext.getRequest().getRemoteAddr());
			wfBean.setScript(content);
			wfBean.setFormLinkName(formLinkName);
			wfBean.setFormID(appDetails.getPageComponentId(formLinkName));
			// The update flag is true only for MODIFIED, so an ADDED status populates a new
			// summary.
			wfBean.setUpdate((status.equals(PackageConstants.PackageComponentStatus.MODIFIED)));
			// The componentId field is overwritten with the id returned by population.
			componentId = DelugePopulationUtil.populateRecordSummary(wfBean);
			if(status.equals(PackageConstants.PackageComponentStatus.ADDED) || PackageConstants.isInterDCSync.get()) {
				newComponentId = componentId;
			}
		}
	}

	@Override
	public void postInstall() throws Exception {
		
	}

	@Override
	public void fillPatchVariables() throws Exception {

		// For install or sync, only formLinkName is resolved here. For other actions the source
		// template row supplies formId and componentName.
		if (mainContext.getAction().equals(PackageConstants.Action.INSTALL) || mainContext.getAction().equals(PackageConstants.Action.SYNCSERVICE)) {
			ZCUniqueComponents zcuniqueComponents = mainContext.getZCUniqueComponents();
			ZCPackage zcpackage = mainContext.getZCPackage();
			String formLinkName = null;
			if (!getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED)) {
				if(PackageConstants.isInterDCSync.get()) {
					// In inter-DC sync the link name comes straight from the component JSON. If
					// the key is absent, formLinkName keeps its earlier value.
					if(componentJson.has("formLinkName")) {
						setFormLinkName(componentJson.get("formLinkName").toString());
					}
				}
				else {
					// Maps the source form id to its unique component, then to its package
					// component, then to a version record that holds the form's link name. A
					// missing unique component is only logged, and execution continues.
					Long uniqueComponentId = zcuniqueComponents.getUniqueComponentId(componentJson.getLong("formId"), PackageConstants.PackageComponentType.FORM.getIntValue());
					if (uniqueComponentId == null) {
						logger.log(Level.SEVERE, "Unique component does not exist for the componentid:: " + componentId + " Type :: Form Record Summary");
					}
					Long packageComponentId = zcpackage.getPackageComponentId(uniqueComponentId);
					
					// The previous version's record is tried first. If the component has no record
					// in that version, the current version's record is used.
					if (mainContext.getPreviousVersionId() != null) {
						Package_Component_Versions packageComponentVersion = zcpackage.getPackageComponentVersionEntity(packageComponentId, mainContext.getPreviousVersionId());
						if(packageComponentVersion == null) {
							packageComponentVersion = zcpackage.getPackageComponentVersionEntity(packageComponentId, mainContext.getVersionId());
						}
						formLinkName = packageComponentVersion.getLinkName();
					}
					else {
						Package_Component_Versions packageComponentVersion = zcpackage.getPackageComponentVersionEntity(packageComponentId, mainContext.getVersionId());
						formLinkName = packageComponentVersion.getLinkName();
					}
					setFormLinkName(formLinkName);
				}
			}
			else {
				// A deleted template has no live form to read, so its parent form id comes from
				// the JSON stored with its unique component. That id is then mapped through the
				// form's package component to a link name.
				Unique_Components uniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(getComponentId(), getComponentType());
				JSONObject jsonObj = new JSONObject(uniqueComponent.getMoreInformation());
				String linkName = (String) jsonObj.get("linkName");			
				Long parentFormId = (Long) jsonObj.get("parentFormId");
				Unique_Components formUC = zcuniqueComponents.getUniqueComponentsEntity(parentFormId, Integer.valueOf(PackageConstants.PackageComponentType.FORM.getIntValue()));
				Long packageComponentId = zcpackage.getPackageComponentId(formUC.getUniqueComponentId());
				
				// Only the previous version is consulted here. When there is no previous version,
				// formLinkName is set to null.
				if (mainContext.getPreviousVersionId() != null) {
					Package_Component_Versions packageComponentVersion = zcpackage.getPackageComponentVersionEntity(packageComponentId, mainContext.getPreviousVersionId());
					if(packageComponentVersion == null) {
						packageComponentVersion = zcpackage.getPackageComponentVersionEntity(packageComponentId, mainContext.getVersionId());
					}
					formLinkName = packageComponentVersion.getLinkName();
				}
				setFormLinkName(formLinkName);
			}
			
		} 
		else {
			if(!status.equals(PackageConstants.PackageComponentStatus.DELETED)){
				// Export side: reads the template's own Template_Config row by its id to get the
				// parent form and the template link name.
				Criteria cr = new Criteria(new Column("Template_Config", "TEMPLATE_ID"), componentId, 0);
				DataObject dataObject = ZohoCreatorUtil.getPersistence().get("Template_Config", cr);
				Row row = dataObject.getRow("Template_Config");
				formId = (Long) row.get("FORM_ID");
				componentName = (String) row.get("LINK_NAME");
			}
		}
	}
	
	private void validateForm() throws PatchException, Exception {
		// When the form key is absent, the error names the patch that pulled this one in (its id,
		// type and status) if there is one. Otherwise it names this patch.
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
