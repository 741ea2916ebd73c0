/*
 * Treats the script behind one form button as a package component: it finds the button's parent
 * form, renders the script as text, records and checks what the script depends on, and writes the
 * script onto the matching button in the target application. The usual order is
 * fillPatchVariables, which resolves the parent form id on the source side or the form link name
 * on the install side; then fillRefPatches and validate, which register and check dependency keys;
 * then generate, which fills content; then preInstall, which remaps link names; then install.
 * State passes between these calls through formId, formLinkName, componentName, content and
 * displayName. Each of generate, fillRefPatches, validateWorkflow and install branches on
 * isNewPopulation: one path works from a file-based workflow record, the other from the workflow
 * tables.
 */
package com.zoho.creator.packages.patch;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.gensrc.GenerateForm;
import com.adventnet.appcreator.gensrc.GenerateWorkFlow;
import com.adventnet.appcreator.gensrc.util.GenerationUtil;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.populate.ConstrainedPopulation;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorWorkflowMapper;
import com.adventnet.appcreator.util.PersistenceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Package_Component_Versions;
import com.zoho.creator.entitymodel.appcreator.Unique_Components;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.metaobject.ZCUniqueComponents;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.error.PatchException;
import com.zoho.creator.packages.error.PatchException.ErrorCode;
import com.zoho.creator.packages.util.AppDetails;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageConstants.Action;
import com.zoho.creator.packages.util.PackageConstants.PackageComponentStatus;
import com.zoho.creator.packages.util.PackageConstants.PackageComponentType;
import com.zoho.creator.packages.util.PackageConstants.PackageCreationType;
import com.zoho.creator.packages.util.PackageUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class FormButtonWorkflowPatch extends Patch {

	/**
	 * Used for the SEVERE entry when a parent form has no unique component, and for the INFO entry
	 * written on each install.
	 */
	private static Logger logger = Logger.getLogger(FormButtonWorkflowPatch.class.getName());
	
	/**
	 * Link name of the parent form in the target application; set by fillPatchVariables for
	 * INSTALL and SYNCSERVICE, possibly rewritten by preInstall, and read by install to find the
	 * target form and button.
	 */
	private String formLinkName;
	/**
	 * Id of the parent form in the source application, read from the Form_Button row by
	 * getDisplayName, generate or fillPatchVariables; fillRefPatches, validateForm and
	 * validateWorkflow need it to be set already.
	 */
	private Long formId;
	/**
	 * Private so that instances are only made through getInstance.
	 */
	private FormButtonWorkflowPatch(PackageComponentType packageComponentType,Long componentId) {
		super(packageComponentType, componentId);
	}
	protected static FormButtonWorkflowPatch getInstance(PackageComponentType packageComponentType,Long componentId) {
		return new FormButtonWorkflowPatch(packageComponentType, componentId);
	}
	public void setFormId(Long formId) {
		this.formId = formId;
	}
	public Long getFormId() {
		return formId;
	}
	/**
	 * Only stores the value; the declared exception is never thrown here.
	 */
	public void setFormLinkName(String formLinkName) throws Exception {
		this.formLinkName = formLinkName;
	}
	public String getFormLinkName() {
		return formLinkName;
	}
	/**
	 * Computes the label once and caches it in displayName. A deleted button takes its label from
	 * PackageUtil. Otherwise the label is the button label, a hyphen and the form label: a button
	 * "Submit" on form "Orders" gives "Submit - Orders".
	 */
	@Override
	public String getDisplayName() throws Exception {
		if(this.displayName == null) {
			if(getPackageComponentStatus().equals(PackageComponentStatus.DELETED)) {
				this.displayName = PackageUtil.getDisplayNameForDeletedPatches(mainContext.getZCApplication().getApplicationId(),componentId,getComponentType());
			}else if(formId == null) {
				// No form id yet, so the button's Form_Button row supplies both the label and the
				// form id; filling formId here also helps later callers that need it.
				Criteria criteria = new Criteria(new Column("Form_Button", "BUTTON_ID"), componentId, 0);
				Row row = AppCreatorUtil.getCachedPer().get("Form_Button",criteria).getRow("Form_Button");
				String displayName = (String)row.get("DISPLAY_NAME");
				formId = (Long) row.get("FORM_ID");
				ZCForm zcform = mainContext.getZCApplication().getForm(formId);
				String formName = zcform.getDisplayName();
				this.displayName = displayName+" - "+formName;
			}else {
				// Form id already known, so the button label comes from the form's metadata and no
				// table read is needed.
				ZCForm zcform = mainContext.getZCApplication().getForm(formId);
				String formName = zcform.getDisplayName();
				this.displayName = zcform.getButton(componentId).getDisplayName()+" - "+formName;
			}	
		}
		return this.displayName;
	}
	@Override
	public void generate() throws Exception {
		// Always reloads the form id from the button row, even when it is already set, so the
		// content matches the current parent form.
		Criteria criteria = new Criteria(new Column("Form_Button", "BUTTON_ID"), componentId, 0);
		Row buttonRow = AppCreatorUtil.getCachedPer().get("Form_Button", criteria).getRow("Form_Button");
		formId = (Long) buttonRow.get("FORM_ID");
		// File-based path: the workflow file is looked up by button id and workflow type 51, then
		// rendered with tab indentation. sharedBy must parse as a long or parseLong throws.
		if(isNewPopulation) {
			Long fileID = FilePopulationUtil.getButtonWorkflowID(componentId, new Integer(51));
			content = GenerateScript.getWorkflowString(Long.valueOf(Long.parseLong(mainContext.getSharedBy())), mainContext.getApplicationId(), fileID, "\t", false);
		}else {
			// Table path: loads the form's details, finds the Form_Button_WFlow row linked to the
			// button row, and uses its WORKFLOW_ID to generate the script.
			DataObject dataObject = PersistenceUtil.getFormDetails(formId, true, false);
			Row formActionRow = dataObject.getRow("Form_Button_WFlow", buttonRow);
			Long workflowId = (Long) formActionRow.get("WORKFLOW_ID");
			StringBuffer sb = new StringBuffer();
			GenerateWorkFlow gen = new GenerateWorkFlow();
			// The header is suppressed and the event is set to this component's action type. The
			// event's display name is looked up in GenerateForm.eventDisplayNameHash with that
			// same key, and the component name comes from the Page_Component row.
			gen.setHeaderShow(false);
			gen.setEvent(getDelugeActionType());
			Vector sbv = gen.generateWorkFlow(CreatorWorkflowMapper.createFromFormID(formId, dataObject),false,(String)GenerateForm.eventDisplayNameHash.get(getDelugeActionType()),workflowId, "appcreatorgen",(String)dataObject.getRow("Page_Component").get("COMPONENT_NAME"));
			// The generator returns a Vector of pieces; they are joined into one string at indent
			// level 0 to become the patch content.
			GenerationUtil.generateBufferFromVector(sb, sbv, 0);
			content = sb.toString();
		}
	}
	
	/**
	 * On INSTALL or SYNCSERVICE the form must be named by link name, because source ids mean
	 * nothing in the target app. For any other action the source form id is read from the local
	 * Form_Button row.
	 */
	@Override
	public void fillPatchVariables() throws PatchException,Exception {
		if(mainContext.getAction().equals(Action.INSTALL) || mainContext.getAction().equals(Action.SYNCSERVICE)) {
			String formLinkName = null;
			ZCUniqueComponents zcuniqueComponents = mainContext.getZCUniqueComponents();
			ZCPackage zcpackage = mainContext.getZCPackage();
			if(!getPackageComponentStatus().equals(PackageComponentStatus.DELETED)) {
				// In an inter-DC sync the form link name travels in componentJson itself. If the
				// key is absent, formLinkName is left unchanged.
				if (PackageConstants.isInterDCSync.get().booleanValue()) {
					if (componentJson.has("formLinkName")) {
						setFormLinkName(componentJson.getString("formLinkName"));
					}
				} else {
					// Maps the source form id, written by getComponentJson under "formId", to its
					// unique component. With no match the install cannot place the button, so it
					// stops with FORM_NOT_FOUND.
					Long uniqueComponentId = zcuniqueComponents.getUniqueComponentId(componentJson.getLong("formId"), PackageComponentType.FORM.getIntValue());
					if (uniqueComponentId == null) {
						logger.log(Level.SEVERE, "Unique component does not exist for the componentid:: "+componentId+" Type :: Form Button Workflow");
						throw new PatchException(ErrorCode.FORM_NOT_FOUND);
					}
					Long packageComponentId = zcpackage.getPackageComponentId(uniqueComponentId);
					// Prefers the form's link name as of the previous version and falls back to
					// the current version when the form has no record in the previous one, for
					// example a form added in this version.
					if(mainContext.getPreviousVersionId() != null) {
						Package_Component_Versions packageComponentVersion = zcpackage.getPackageComponentVersionEntity(packageComponentId, mainContext.getPreviousVersionId());
						if(packageComponentVersion == null) {
							packageComponentVersion = zcpackage.getPackageComponentVersionEntity(packageComponentId, mainContext.getVersionId());
						}
						formLinkName = packageComponentVersion.getLinkName();
					}else {
						Package_Component_Versions packageComponentVersion = zcpackage.getPackageComponentVersionEntity(packageComponentId, mainContext.getVersionId());
						formLinkName = packageComponentVersion.getLinkName();
					}
					setFormLinkName(formLinkName);
				}
			}else {
				// A deleted button has no live row, so the parent form id is read from the
				// parentFormId key in the JSON that the button's unique component stores as more
				// information.
				Unique_Components uniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(getComponentId(), getComponentType());
				JSONObject jsonObj = new JSONObject(uniqueComponent.getMoreInformation());
				Long parentFormId = jsonObj.getLong("parentFormId");
				Unique_Components formUC = zcuniqueComponents.getUniqueComponentsEntity(parentFormId,PackageComponentType.FORM.getIntValue());
				Long packageComponentId = zcpackage.getPackageComponentId(formUC.getUniqueComponentId());
				// Only the previous version is consulted here. When there is no previous version
				// id, formLinkName stays null and null is stored.
				if(mainContext.getPreviousVersionId() != null) {
					Package_Component_Versions packageComponentVersion = zcpackage.getPackageComponentVersionEntity(packageComponentId, mainContext.getPreviousVersionId());
					if(packageComponentVersion == null) {
						packageComponentVersion = zcpackage.getPackageComponentVersionEntity(packageComponentId, mainContext.getVersionId());
					}
					formLinkName = packageComponentVersion.getLinkName();
				}
				setFormLinkName(formLinkName);
			}	
		}else {
			// Deleted buttons are skipped because their Form_Button row may no longer exist to
			// read.
			if(!getPackageComponentStatus().equals(PackageComponentStatus.DELETED)) {
				Criteria criteria = new Criteria(new Column("Form_Button", "BUTTON_ID"), componentId, 0);
				Row buttonRow = AppCreatorUtil.getCachedPer().get("Form_Button", criteria).getRow("Form_Button");
				formId = (Long) buttonRow.get("FORM_ID");
			}	
		}
	}
	/**
	 * Deleted components are not checked. Checks run in order form, button, workflow, and the
	 * first missing dependency throws, so later checks are not reached.
	 */
	@Override
	public void validate() throws PatchException, Exception {
		if(!status.equals(PackageConstants.PackageComponentStatus.DELETED)) {
			validateForm();
			validateButton();
			validateWorkflow();
		}
	}
	
	/**
	 * Adds formId to the exported JSON; fillPatchVariables reads it back on the install side to
	 * find the parent form's unique component.
	 */
	@Override
	public JSONObject getComponentJson() throws Exception {
		return super.getComponentJson().put("formId", formId);
	}

	/**
	 * Registers the keys this component depends on: its parent form, its own button, each
	 * non-system field the script uses, and each function of the current application that it
	 * calls. formId must already be filled.
	 */
	@Override
	public void fillRefPatches() throws Exception {
		addRefPatchKey(PatchKey.get(PackageComponentType.FORM.getIntValue(), formId));
		addRefPatchKey(PatchKey.get(PackageComponentType.FORMBUTTON.getIntValue(), componentId));
		if(isNewPopulation){
			Long fileId = FilePopulationUtil.getButtonWorkflowID(componentId, 51);
			// File-based path: the fields used by the workflow file are listed directly, and each
			// field's component type comes from getFieldStatus.
			for(Long formComponentId: FilePopulationUtil.getUsedFormCompIDBasedOnFileID(fileId)){
				ZCFormField zcrefformfield = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
				
				/*
				 * Ignoring system field
				 */
				if(PackageUtil.isIgnoreField(zcrefformfield)) {
					continue;
				}
				PackageComponentType packageComponentType = PackageUtil.getFieldStatus(zcrefformfield);
				addRefPatchKey(PatchKey.get(packageComponentType.getIntValue(), formComponentId));
			}
			// Only ids found in the current application's function list are registered; other ids
			// are skipped.
			for (Long functionId : FilePopulationUtil.getUsedFunctionBasedOnFileID(fileId)) {
				if(PackageUtil.getCurrentAppFunctions(mainContext.getZCApplication().getApplicationId()).contains(functionId)) {
					addRefPatchKey(PatchKey.get(PackageComponentType.FUNCTION.getIntValue(), functionId));
				}
			}
			return;
		}
		// Table path: the button's Form_Button_WFlow row gives the workflow id, and
		// Workflow_FormComponents lists the fields that workflow uses.
		Criteria criteria = new Criteria(new Column("Form_Button_WFlow", "BUTTON_ID"), componentId, 0);
		Row formActionRow = AppCreatorUtil.getCachedPer().get("Form_Button_WFlow",criteria).getRow("Form_Button_WFlow");
		Long workflowId = (Long) formActionRow.get("WORKFLOW_ID");
		DataObject dataObject = ZohoCreatorUtil.getPersistence().get("Workflow_FormComponents", new Criteria(new Column("Workflow_FormComponents", "WORKFLOW_ID"), workflowId,0));
		Iterator<Row> workflowFormComponents = dataObject.getRows("Workflow_FormComponents");
		while (workflowFormComponents.hasNext()) {
			Row workflowFormComponent = workflowFormComponents.next();
			Long formComponentId = (Long) workflowFormComponent.get("FORM_COMPONENT_ID");
			ZCFormField zcrefformfield = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
			
			/*
			 * Ignoring system field
			 */
			if(PackageUtil.isIgnoreField(zcrefformfield)) {
				continue;
			}
			PackageComponentType packageComponentType = PackageUtil.getFieldStatus(zcrefformfield);
			addRefPatchKey(PatchKey.get(packageComponentType.getIntValue(), formComponentId));	
		}
		
		// Task templates whose WORKFLOW_TEMPLATE_ID equals this workflow are joined with
		// Workflow_Task. For each of them, the WORKFLOW_TEMPLATE_ID on the joined Workflow_Task
		// row is taken as a candidate function id.
		SelectQuery query = new SelectQueryImpl(new Table("Task_Templates"));
		query.addSelectColumn(new Column(null, "*"));
		query.addJoin(new Join("Task_Templates", "Workflow_Task", new String[] { "TASK_TEMPLATE_ID" },
				new String[] { "TASK_TEMPLATE_ID" }, 1));
		query.setCriteria(new Criteria(new Column("Task_Templates", "WORKFLOW_TEMPLATE_ID"), workflowId, 0));
		DataObject dobj = ZohoCreatorUtil.getPersistence().get(query);
		Iterator<Row> taskRows = dobj.getRows("Task_Templates");
		while (taskRows.hasNext()) {
			Row taskRow = taskRows.next();
			Row row = dobj.getRow("Workflow_Task",
					new Criteria(new Column("Workflow_Task", "TASK_TEMPLATE_ID"), (Long) taskRow.get("TASK_TEMPLATE_ID"), 0));
			// A task template may have no Workflow_Task row in the result; such templates add
			// nothing.
			if (row != null) {
				Long workflowTemplateId = (Long) row.get("WORKFLOW_TEMPLATE_ID");
				if(PackageUtil.getCurrentAppFunctions(mainContext.getZCApplication().getApplicationId()).contains(workflowTemplateId)) {
					addRefPatchKey(PatchKey.get(PackageComponentType.FUNCTION.getIntValue(), workflowTemplateId));
				}
			}
		}
	}

	/**
	 * The form link name is remapped first, and the button map is then looked up under the new
	 * form name, so the order matters. With form "orders" mapped to "orders_1", and "submit"
	 * mapped to "submit_1" under "orders_1", the result is orders_1 and submit_1.
	 */
	@Override
	public void preInstall() throws Exception {
		if (mainContext.getFormLinkNamesMap().containsKey(formLinkName)) {
			formLinkName = (String) mainContext.getFormLinkNamesMap().get(formLinkName);
		}
		if (mainContext.getFormButtonLinkNamesMap().containsKey(formLinkName)) {
			Map<String,String> map = (Map<String,String>) mainContext.getFormButtonLinkNamesMap().get(formLinkName);
			if (map.containsKey(componentName)) {
				componentName = map.get(componentName);
			}
		}
		
	}

	/**
	 * Resolves target ids by link name: the form through getPageComponentId, and the button
	 * through the key formLinkName + "#" + componentName, such as "orders#submit". This local
	 * formId hides the field, which keeps the source form id.
	 */
	@Override
	public void install() throws Exception {
		AppDetails appDetails = mainContext.getAppDetails();
		Long formId = appDetails.getPageComponentId(formLinkName);
		Long buttonId = appDetails.getFormButtonId(formLinkName+"#"+componentName);
		logger.log(Level.INFO, "Installing "+componentName+" form name "+formLinkName+" content "+content+" Button Id "+buttonId);
		// Scheduled runs have no live request, so the stored IP address is used; otherwise the
		// caller's remote address is used.
		CreatorRequest populateRequest = new CreatorRequest(mainContext.isSchedule() ? mainContext.getIpAddress() : mainContext.getRequest().getRemoteAddr(), mainContext.getLoginUserZuid());
		if(isNewPopulation){
			// File-based path: the script is saved as a type-51 workflow on the target button,
			// owned by the sharedBy user and recorded under the login user. The modified time is
			// passed on only when the patch carries one.
			WorkflowBean wfBean = new WorkflowBean();
			wfBean.setAppLinkName(appDetails.getAppLinkName());
			wfBean.setOwnerZUID(new Long(mainContext.getSharedBy()));
			wfBean.setScript(content);
			wfBean.setWorkflowTypeAsInt(51);
			wfBean.setFormLinkName(formLinkName);
			wfBean.setLoginZUID(new Long(mainContext.getLoginUserZuid()));
			wfBean.setButtonID(buttonId);
			if (getWorkflowModifiedTime() != null) {
				wfBean.setWorkflowModifiedTimeInPatch(getWorkflowModifiedTime());
			}
			ConstrainedPopulation.populateButtonCompWorkflowToFile(wfBean, populateRequest);
		}else{
			// Table path: reads the target form's existing workflow id for this action type and
			// passes it to population.
			ZCForm zcform = (ZCForm)MetaManagerBeanImpl.getInstance().getForm(formId);
			Long workflowid = zcform.getWorkflowId(getDelugeActionType());
			// A missing or non-positive id becomes 0. For example, null gives 0 and -1 gives 0,
			// while 42 stays 42.
			workflowid = ((workflowid == null) || (workflowid.longValue() <= 0L) ? 0L : workflowid.longValue());
			ConstrainedPopulation.populateButtonCompFormWorkflow(mainContext.getAppLinkName(),formId, getDelugeActionType(), content, populateRequest,workflowid, buttonId, mainContext.getSharedBy());
		}
		
		// The target button id is recorded as the old id for a deleted component and as the new id
		// otherwise.
		if(status.equals(PackageComponentStatus.DELETED)) {
			oldComponentId = buttonId;
		}else {
			newComponentId = buttonId;
		}
	}

	@Override
	public void postInstall() throws Exception {
		
	}
	
	/**
	 * The parent form must be part of the package (have a patch key in the context). If not, the
	 * error names the form and the component that pulled it in: this patch itself, or the patch
	 * that included this one when there is such a patch.
	 */
	private void validateForm() throws PatchException,Exception {
		if(!mainContext.hasPatchKey(PackageComponentType.FORM.getIntValue(), formId)) {
			Long includedBy = componentId;
			Integer includedByType = getComponentType();
			PackageComponentStatus includedByStatus = status;
			if(includedByPatch != null) {
				includedBy = includedByPatch.componentId;
				includedByType = includedByPatch.getComponentType();
				includedByStatus = includedByPatch.status;
			}
			throw new PatchException(ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(PackageComponentType.FORM.getIntValue()).setComponentId(formId).setIncludedBy(includedBy)
			.setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
		}
	}
	
	
	/**
	 * Same check as validateForm, but for this button's own key, reported under the FORMBUTTON
	 * type.
	 */
	private void validateButton() throws PatchException,Exception {
		if(!mainContext.hasPatchKey(PackageComponentType.FORMBUTTON.getIntValue(), componentId)) {
			Long includedBy = componentId;
			Integer includedByType = getComponentType();
			PackageComponentStatus includedByStatus = status;
			if(includedByPatch != null) {
				includedBy = includedByPatch.componentId;
				includedByType = includedByPatch.getComponentType();
				includedByStatus = includedByPatch.status;
			}
			throw new PatchException(ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(PackageComponentType.FORMBUTTON.getIntValue()).setComponentId(componentId).setIncludedBy(includedBy)
			.setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
		}
	}

	private void validateLinkNames() throws PatchException {
	}
	
	/**
	 * Checks that every field, form and function the script uses is part of the package. A
	 * PatchException from these checks is rethrown as is; any other failure is turned into a
	 * PatchException with its own error code.
	 */
	private void validateWorkflow() throws PatchException{
		try {
			if(isNewPopulation){
				Long fileId = FilePopulationUtil.getButtonWorkflowID(componentId, new Integer(51));
				// formFieldJson maps each form id, as a string, to the ids of its used fields that
				// are neither system fields nor on inline forms. The put is unconditional, so a
				// form reached only through skipped fields still gets a key with an empty array.
				JSONObject formFieldJson = new JSONObject();
				for(Long formComponentId: FilePopulationUtil.getUsedFormCompIDBasedOnFileID(fileId)){
					ZCFormField zcformfield = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
					Long formId = zcformfield.getFormId();
					JSONArray formComponents;
					if(formFieldJson.has(formId.toString())) {
						formComponents = formFieldJson.getJSONArray(formId.toString());
					}else {
						formComponents = new JSONArray();
					}
					if(!PackageUtil.isIgnoreField(zcformfield) && !FormEnums.FormCategory.isInlineForm(ZCFormWrapper.getFormCategory(zcformfield.getForm()))) {
						formComponents.put(formComponentId);
					}
					formFieldJson.put(formId.toString(), formComponents);
					// Sandbox packages must carry each used field itself, not just its form.
					if(mainContext.getPackageCreationType().equals(PackageCreationType.SANDBOX)) {
						/*
						 * Ignoring system field
						 */
						if(!PackageUtil.isIgnoreField(zcformfield) && !FormEnums.FormCategory.isInlineForm(ZCFormWrapper.getFormCategory(zcformfield.getForm()))) {
							PackageComponentType packagecompType = PackageUtil.getFieldStatus(zcformfield);
							boolean isFieldAvailable = mainContext.hasPatchKey(packagecompType.getIntValue(), formComponentId);
							if(!isFieldAvailable) {
								Long includedBy = componentId;
								Integer includedByType = getComponentType();
								PackageComponentStatus includedByStatus = status;
								if(includedByPatch != null) {
									includedBy = includedByPatch.componentId;
									includedByType = includedByPatch.getComponentType();
									includedByStatus = includedByPatch.status;
								}
								throw new PatchException(ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(packagecompType.getIntValue()).setComponentId(formComponentId).setIncludedBy(includedBy)
								.setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
							}
						}
					}
				}
				
				// Developer packages need a key for every form in formFieldJson, including forms
				// reached only through system or inline fields.
				if(mainContext.getPackageCreationType().equals(PackageCreationType.DEVELOPER)) {
					Iterator<String> formIds = formFieldJson.keys();
					while(formIds.hasNext()) {
						Long formId = Long.parseLong(formIds.next());
						if(!mainContext.hasPatchKey(PackageComponentType.FORM.getIntValue(), formId)) {
							Long includedBy = componentId;
							Integer includedByType = getComponentType();
							PackageComponentStatus includedByStatus = status;
							if(includedByPatch != null) {
								includedBy = includedByPatch.componentId;
								includedByType = includedByPatch.getComponentType();
								includedByStatus = includedByPatch.status;
							}
							throw new PatchException(ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(PackageComponentType.FORM.getIntValue()).setComponentId(formId).setIncludedBy(includedBy)
							.setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
						}
					}
				}
				// A function without a key fails the check only when it belongs to the current
				// application.
				for (Long functionId : FilePopulationUtil.getUsedFunctionBasedOnFileID(fileId)) {
					if(!mainContext.hasPatchKey(PackageComponentType.FUNCTION.getIntValue(), functionId)) {
						if(PackageUtil.getCurrentAppFunctions(mainContext.getZCApplication().getApplicationId()).contains(functionId)) {
							Long includedBy = componentId;
							Integer includedByType = getComponentType();
							PackageComponentStatus includedByStatus = status;
							if(includedByPatch != null) {
								includedBy = includedByPatch.componentId;
								includedByType = includedByPatch.getComponentType();
								includedByStatus = includedByPatch.status;
							}
							throw new PatchException(ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(PackageComponentType.FUNCTION.getIntValue()).setComponentId(functionId).setIncludedBy(includedBy)
							.setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
						}
					}
				}
				return;
			}
			// Table path, using the same workflow lookup as fillRefPatches.
			Criteria criteria = new Criteria(new Column("Form_Button_WFlow", "BUTTON_ID"), componentId, 0);
			Row formActionRow = AppCreatorUtil.getCachedPer().get("Form_Button_WFlow",criteria).getRow("Form_Button_WFlow");
			Long workflowId = (Long) formActionRow.get("WORKFLOW_ID");
			DataObject dataObject = ZohoCreatorUtil.getPersistence().get("Workflow_FormComponents", new Criteria(new Column("Workflow_FormComponents", "WORKFLOW_ID"), workflowId,0));
			Iterator<Row> workflowFormComponents = dataObject.getRows("Workflow_FormComponents");
			while (workflowFormComponents.hasNext()) {
				Row workflowFormComponent = workflowFormComponents.next();
				Long formComponentId = (Long) workflowFormComponent.get("FORM_COMPONENT_ID");
				ZCFormField zcrefformfield = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
				// A system field on another form is not packaged itself, but its form must be;
				// system fields on the button's own form need no extra check. This compares
				// against the formId field, which must be set.
				if(PackageUtil.isIgnoreField(zcrefformfield)) {
					if(!zcrefformfield.getFormId().equals(getFormId()) && !mainContext.hasPatchKey(PackageComponentType.FORM.getIntValue(), zcrefformfield.getFormId())) {
						Long includedBy = componentId;
						Integer includedByType = getComponentType();
						PackageComponentStatus includedByStatus = status;
						if(includedByPatch != null) {
							includedBy = includedByPatch.componentId;
							includedByType = includedByPatch.getComponentType();
							includedByStatus = includedByPatch.status;
						}
						throw new PatchException(ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(PackageComponentType.FORM.getIntValue()).setComponentId(zcrefformfield.getFormId()).setIncludedBy(includedBy)
						.setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
					}
				}
				
				/*
				 * Ignoring system field
				 */
				if(PackageUtil.isIgnoreField(zcrefformfield) || FormEnums.FormCategory.isInlineForm(ZCFormWrapper.getFormCategory(zcrefformfield.getForm()))) {
					continue;
				}

				// Sandbox packages need each field's own key. Every other creation type needs only
				// the field's form, which here includes the button's own form.
				if(mainContext.getPackageCreationType().equals(PackageCreationType.SANDBOX)) {

					PackageComponentType packageComponentType = PackageUtil.getFieldStatus(zcrefformfield);
					boolean isFieldAvailable = mainContext.hasPatchKey(packageComponentType.getIntValue(), formComponentId);
					if(!isFieldAvailable) {
						Long includedBy = componentId;
						Integer includedByType = getComponentType();
						PackageComponentStatus includedByStatus = status;
						if(includedByPatch != null) {
							includedBy = includedByPatch.componentId;
							includedByType = includedByPatch.getComponentType();
							includedByStatus = includedByPatch.status;
						}
						throw new PatchException(ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(packageComponentType.getIntValue()).setComponentId(formComponentId).setIncludedBy(includedBy)
						.setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
					}
				}else {

					// Fetches the same field again as zcrefformfield, only to read its form id.
					ZCFormField zcformfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
					Long formId = zcformfield.getFormId();
					if (!mainContext.hasPatchKey(PackageComponentType.FORM.getIntValue(), formId)) {
						Long includedBy = componentId;
						Integer includedByType = getComponentType();
						PackageComponentStatus includedByStatus = status;
						if (includedByPatch != null) {
							includedBy = includedByPatch.componentId;
							includedByType = includedByPatch.getComponentType();
							includedByStatus = includedByPatch.status;
						}
						throw new PatchException(ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND)
								.setComponentType(PackageComponentType.FORM.getIntValue()).setComponentId(formId)
								.setIncludedBy(includedBy).setIncludedByType(includedByType)
								.setIncludedByStatus(includedByStatus);
					}
				}
			}
			
			// Same task-template lookup as in fillRefPatches, here failing on the first function
			// of the current application that has no key.
			SelectQuery query = new SelectQueryImpl(new Table("Task_Templates"));
			query.addSelectColumn(new Column(null, "*"));
			query.addJoin(new Join("Task_Templates", "Workflow_Task", new String[] { "TASK_TEMPLATE_ID" }, new String[] { "TASK_TEMPLATE_ID" },1));
			query.setCriteria(new Criteria(new Column("Task_Templates", "WORKFLOW_TEMPLATE_ID"), workflowId, 0));
			DataObject dobj = ZohoCreatorUtil.getPersistence().get(query);
			Iterator<Row> taskRows = dobj.getRows("Task_Templates");
			while (taskRows.hasNext()) {
				Row taskRow = taskRows.next();
				Row row = dobj.getRow("Workflow_Task",new Criteria(new Column("Workflow_Task", "TASK_TEMPLATE_ID"), (Long) taskRow.get("TASK_TEMPLATE_ID"), 0));
				if (row != null) {
					Long workflowTemplateId = (Long) row.get("WORKFLOW_TEMPLATE_ID");
					if(!mainContext.hasPatchKey(PackageComponentType.FUNCTION.getIntValue(), workflowTemplateId)) {
						if(PackageUtil.getCurrentAppFunctions(mainContext.getZCApplication().getApplicationId()).contains(workflowTemplateId)) {
							Long includedBy = componentId;
							Integer includedByType = getComponentType();
							PackageComponentStatus includedByStatus = status;
							if(includedByPatch != null) {
								includedBy = includedByPatch.componentId;
								includedByType = includedByPatch.getComponentType();
								includedByStatus = includedByPatch.status;
							}
							throw new PatchException(ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(PackageComponentType.FUNCTION.getIntValue()).setComponentId(workflowTemplateId).setIncludedBy(includedBy)
							.setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
						}
					}
				}
			}
			
			
			// Functions called from inside expressions are listed separately, in
			// WorkFlow_Expr_In_Workflow rows where this workflow is the CALLING_WORKFLOW_ID; each
			// FUNC_WORKFLOW_ID is checked like a task function.
			SelectQuery query1 = new SelectQueryImpl(new Table("WorkFlow_Expr_In_Workflow"));
			query1.addSelectColumn(new Column(null, "*"));
			query1.setCriteria(new Criteria(new Column("WorkFlow_Expr_In_Workflow", "CALLING_WORKFLOW_ID"), workflowId, 0));
			DataObject dobj1 = ZohoCreatorUtil.getPersistence().get(query1);
			Iterator<Row> rows = dobj1.getRows("WorkFlow_Expr_In_Workflow");
			while (rows.hasNext()) {
				Row row = rows.next();
				if (row != null) {
					Long workflowTemplateId = (Long) row.get("FUNC_WORKFLOW_ID");
					if(!mainContext.hasPatchKey(PackageComponentType.FUNCTION.getIntValue(), workflowTemplateId)) {
						if(PackageUtil.getCurrentAppFunctions(mainContext.getZCApplication().getApplicationId()).contains(workflowTemplateId)) {
							Long includedBy = componentId;
							Integer includedByType = getComponentType();
							PackageComponentStatus includedByStatus = status;
							if(includedByPatch != null) {
								includedBy = includedByPatch.componentId;
								includedByType = includedByPatch.getComponentType();
								includedByStatus = includedByPatch.status;
							}
							throw new PatchException(ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(PackageComponentType.FUNCTION.getIntValue()).setComponentId(workflowTemplateId).setIncludedBy(includedBy)
							.setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
						}
					}
				}
			}	
		}catch(PatchException pe) {
			throw pe;
		}catch(DataAccessException dae) {
			throw new PatchException(PatchException.ErrorCode.INTERNAL_ERROR);
		}catch(MissingMetaObjectException mmoe) {
			throw new PatchException(ErrorCode.FORM_NOT_FOUND);
		}catch(Exception e) {
			throw new PatchException(PatchException.ErrorCode.INTERNAL_ERROR);
		}
	}
}
