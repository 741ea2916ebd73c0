/*
 * Packages one Deluge workflow that is attached to a form field and keyed by its event type, and
 * installs it again in a target application. When creating a package, fillPatchVariables records
 * the owning form id, generate produces the script text, fillRefPatches lists the form, fields and
 * functions the script depends on, and validate checks that each of them is in the package. When
 * installing or syncing, fillPatchVariables finds the form's link name from package version
 * entities, preInstall replaces renamed form and field link names, and install writes the script
 * back to the field. The script is read and written in one of two ways, chosen by isNewPopulation:
 * file-based scripts through FilePopulationUtil and ConstrainedPopulation's file methods, or
 * workflow table rows through GenerateWorkFlow and the persistence queries.
 */
package com.zoho.creator.packages.patch;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.gensrc.GenerateForm;
import com.adventnet.appcreator.gensrc.GenerateWorkFlow;
import com.adventnet.appcreator.gensrc.util.GenerationUtil;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.populate.ConstrainedPopulation;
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
import com.zoho.creator.deluge.external.WorkFlowInfoImpl;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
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

public class FormFieldWorkflowPatch extends Patch{

	private static Logger logger = Logger.getLogger(FormFieldWorkflowPatch.class.getName());
	/**
	 * Id of the form that owns the field. fillPatchVariables sets it from the live field outside
	 * install and sync, and only for patches that are not deleted. generate, fillRefPatches and
	 * validateForm rely on it, and getComponentJson writes it out as "formId".
	 */
	private Long formId;
	/**
	 * Link name of the owning form in the target application. It is set during install or sync,
	 * and preInstall may replace it with a renamed link name. install joins it with componentName
	 * as "formLinkName#componentName" to look up the field's id.
	 */
	private String formLinkName;
	/**
	 * Private, so instances are created only through getInstance.
	 */
	private FormFieldWorkflowPatch(PackageComponentType packageComponentType, Long componentId) {
		super(packageComponentType, componentId);
	}
	
	protected static FormFieldWorkflowPatch getInstance(PackageComponentType packageComponentType,Long componentId) {
		return new FormFieldWorkflowPatch(packageComponentType,componentId);
	}
	
	public void setFormLinkName(String formLinkName) throws Exception {
		this.formLinkName = formLinkName;
		
	}
	public String getFormLinkName() {
		return formLinkName;
	}
	
	public void setFormId(Long formId)
	{
		this.formId = formId;
	}
	public Long getFormId()
	{
		return formId;
	}
	
	/**
	 * Builds the name once and caches it in the inherited displayName field. A deleted patch uses
	 * the stored name from PackageUtil. Otherwise the name is "field - form - " followed by the
	 * workflow type's display name; for example, field "Email" on form "Contacts" gives "Email -
	 * Contacts - " plus getWorkflowDisplayName().
	 */
	@Override
	public String getDisplayName() throws Exception {
		if(displayName == null){
			if (getPackageComponentStatus().equals(PackageComponentStatus.DELETED)) {
				displayName= PackageUtil.getDisplayNameForDeletedPatches(mainContext.getZCApplication().getApplicationId(), componentId, getComponentType());
			}else{
				String formName = null;
				// This local variable shadows the inherited field, so the result is cached only by
				// the assignment to this.displayName further down.
				String displayName;
				// Without formId, the field and its form are loaded by componentId. With formId,
				// both names come from the application's form object.
				if (formId == null) {
					ZCFormField zcformfield =  (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(componentId);
					// component type 14 is the notes field
					if (zcformfield.getComponentType().getIntValue()==14) {
						displayName="Add Notes";
					}else{
						displayName = zcformfield.getDisplayName();
					}
					formName=zcformfield.getForm().getDisplayName();
				}else{
					ZCForm zcform = mainContext.getZCApplication().getForm(formId);
					displayName = zcform.getFormComponentDisplayName(componentId);
					formName = zcform.getDisplayName();
				}
				this.displayName= displayName + " - "+formName+" - " +getPackageComponentType().getWorkflowDisplayName();
			}
		}
		return this.displayName;
	}

	/**
	 * Fills the inherited content field with the script source for this field's event.
	 * getDelugeActionType picks the script from the field's action map, so each event type of the
	 * same field is a separate patch.
	 */
	@Override
	public void generate() throws Exception {
		ZCFormField zcformfield =  (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(componentId);
		// In file mode, the script is rendered from its stored file using the sharing owner and
		// the application id.
		if(isNewPopulation){
			Long workflowId;
			workflowId = (Long)zcformfield.getAllScriptActionsInFile().get(getDelugeActionType());
			content= FilePopulationUtil.generateScript(workflowId, Long.valueOf(mainContext.getSharedBy()),mainContext.getApplicationId());
			// The id-based marker that WorkFlowInfoImpl builds for this form component is replaced
			// by the field's label name, so the packaged script names the field by its label
			// instead of its id in the source application.
			content =  content.replace(WorkFlowInfoImpl.getStringForId(componentId, "formcomponent"), zcformfield.getLabelName());
		}else{
			Long workflowId;
			workflowId = (Long)zcformfield.getAllScriptActions().get(getDelugeActionType());
			StringBuffer sb = new StringBuffer();
			GenerateWorkFlow gen = new GenerateWorkFlow();
			gen.setHeaderShow(false);
			gen.setEvent(getDelugeActionType());
			// formId must already be set by fillPatchVariables. The form details supply both the
			// workflow mapper and the form name, which is taken from the Page_Component row's
			// COMPONENT_NAME.
			DataObject dataObject = PersistenceUtil.getFormDetails(formId, true, false);
			Vector sbv = gen.generateWorkFlow(CreatorWorkflowMapper.createFromFormID(formId,dataObject), false, GenerateForm.eventDisplayNameHash.get(getDelugeActionType()), workflowId,"appcreatorgen",(String) dataObject.getRow("Page_Component").get("COMPONENT_NAME"));
			// GenerateWorkFlow returns the script as a Vector of parts, which GenerationUtil joins
			// into the buffer.
			GenerationUtil.generateBufferFromVector(sb, sbv, 0);
			content = sb.toString();
		}
	}

	/**
	 * Sets the state that later steps need. During install or sync, only formLinkName is resolved
	 * and the method returns early. For any other action, formId is copied from the live field
	 * unless the patch is deleted.
	 */
	@Override
	public void fillPatchVariables() throws Exception {
		if(mainContext.getAction().equals(Action.INSTALL) || mainContext.getAction().equals(Action.SYNCSERVICE)){
			String formLinkName = null;
			ZCUniqueComponents zcuniqueComponents = mainContext.getZCUniqueComponents();
			ZCPackage zcpackage = mainContext.getZCPackage();
			if (!getPackageComponentStatus().equals(PackageComponentStatus.DELETED)) {
				// During an inter-DC sync, the form link name is taken as-is from the component
				// JSON when it is present, and no version lookup is done.
				if(PackageConstants.isInterDCSync.get()){
					if (componentJson.opt("formLinkName") != null) {
						setFormLinkName(componentJson.getString("formLinkName"));
					}
					return;
				}
				// The source form id in the component JSON ("formId", written by getComponentJson)
				// is mapped to a unique component id and then to the form's package component id.
				Long uniqueComponentId = zcuniqueComponents.getUniqueComponentId(componentJson.getLong("formId"), PackageComponentType.FORM.getIntValue());
				if(uniqueComponentId == null){
					logger.log(Level.SEVERE,"Unique component does not exist for the componentid:: " +componentId+" Type :: Form Field Workflow");
				}
				Long packageComponentId = zcpackage.getPackageComponentId(uniqueComponentId);
				Package_Component_Versions packageComponentVersion = null;
				// With a previous version, the form's entity from that version is used, and the
				// current version's entity is used if the previous one is missing. Without a
				// previous version, only the current version's entity is read.
				if(mainContext.getPreviousVersionId() != null){
					packageComponentVersion = zcpackage.getPackageComponentVersionEntity(packageComponentId, mainContext.getPreviousVersionId());
					if(packageComponentVersion == null){
						packageComponentVersion = zcpackage.getPackageComponentVersionEntity(packageComponentId, mainContext.getVersionId());
					}
					formLinkName = packageComponentVersion.getLinkName();
				}else{
					packageComponentVersion = zcpackage.getPackageComponentVersionEntity(packageComponentId, mainContext.getVersionId());
					formLinkName = packageComponentVersion.getLinkName();
				}
				
				setFormLinkName(formLinkName);
				return;
			}else{
				// A deleted field cannot be loaded, so the parent form id is read from the
				// "parentFormId" key of the unique component's moreInformation JSON.
				Unique_Components uniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(getComponentId(), getComponentType());
				JSONObject jsonObj = new JSONObject(uniqueComponent.getMoreInformation());
				Long parentFormId = jsonObj.getLong("parentFormId");
				Long uniqueComponentId = zcuniqueComponents.getUniqueComponentId(parentFormId, PackageComponentType.FORM.getIntValue());
				if(uniqueComponentId == null){
					logger.log(Level.SEVERE,"Unique component does not exist for the componentid:: " +componentId+" Type :: Form Field Workflow");
				}
				Long packageComponentId = zcpackage.getPackageComponentId(uniqueComponentId);
				Package_Component_Versions packageComponentVersion = null;
				// Unlike the non-deleted branch, the link name is set here only when a previous
				// version exists; otherwise formLinkName keeps whatever value it already had.
				if(mainContext.getPreviousVersionId() != null){
					packageComponentVersion = zcpackage.getPackageComponentVersionEntity(packageComponentId, mainContext.getPreviousVersionId());
					if(packageComponentVersion == null){
						packageComponentVersion = zcpackage.getPackageComponentVersionEntity(packageComponentId, mainContext.getVersionId());
					}
					formLinkName = packageComponentVersion.getLinkName();
					setFormLinkName(formLinkName);
				}
				return;
			}
			
		}
		
		// Outside install and sync, formId comes from the live field, which a deleted patch no
		// longer has.
		if(!getPackageComponentStatus().equals(PackageComponentStatus.DELETED)) {
			ZCFormField zcformfield =  (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(componentId);
			this.formId = zcformfield.getFormId();
		}
	
	}

	/**
	 * Deleted patches are not checked. For all others, the owning form is checked first, then the
	 * field itself, then everything the script refers to. Each check throws PatchException
	 * DEPENDENT_COMPONENT_NOT_FOUND for the first missing component.
	 */
	@Override
	public void validate() throws PatchException,Exception {
		if(!status.equals(PackageConstants.PackageComponentStatus.DELETED)){
			validateForm();
			validateFormField();
			this.validateWorkflow();
		}
	}
	
	@Override
	public JSONObject getComponentJson() throws Exception {
		// Adds formId so that fillPatchVariables can read it back as
		// componentJson.getLong("formId") during install.
		return super.getComponentJson().put("formId", this.formId);
	}
	
	/**
	 * Registers the components this patch depends on: its form, its own field, and each field and
	 * application function the script uses. Field keys use the type returned by
	 * PackageUtil.getFieldStatus, the same type that validateFormField and validateWorkflow look
	 * up. Fields that PackageUtil.isIgnoreField marks are skipped.
	 */
	@Override
	public void fillRefPatches() throws Exception {
		addRefPatchKey(PatchKey.get(PackageConstants.PackageComponentType.FORM.getIntValue(), this.formId));
		addRefPatchKey(PatchKey.get(PackageConstants.PackageComponentType.FORMFIELD.getIntValue(), this.componentId));
		ZCFormField zcformfield =  (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(componentId);
		if(isNewPopulation){
			// In file mode, the used fields and functions are read from the script file's recorded
			// usage.
			Long fileId = (Long)zcformfield.getAllScriptActionsInFile().get(getDelugeActionType());
			for (Long formComponentId : FilePopulationUtil.getUsedFormCompIDBasedOnFileID(fileId)) {
				ZCFormField zcrefformfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
				if(PackageUtil.isIgnoreField(zcrefformfield)){
					continue;
				}
				PackageConstants.PackageComponentType packageComponentType = PackageUtil.getFieldStatus(zcrefformfield);
				addRefPatchKey(PatchKey.get(packageComponentType.getIntValue(), formComponentId));
			}
			
			for (Long functionId : FilePopulationUtil.getUsedFunctionBasedOnFileID(fileId)) {
				// Only functions in the current application's function list become references.
				if (PackageUtil.getCurrentAppFunctions(mainContext.getZCApplication().getApplicationId()).contains(functionId)) {
					addRefPatchKey(PatchKey.get(PackageConstants.PackageComponentType.FUNCTION.getIntValue(), functionId));
				}
			}
			
		}else{
			Long workflowId = (Long)zcformfield.getAllScriptActions().get(getDelugeActionType());
			// In table mode, the fields used by the workflow come from its Workflow_FormComponents
			// rows.
			DataObject dataObject = ZohoCreatorUtil.getPersistence().get("Workflow_FormComponents", new Criteria(new Column("Workflow_FormComponents", "WORKFLOW_ID"), workflowId, 0));
			Iterator<Row> workflowFormComponents = dataObject.getRows("Workflow_FormComponents");
			while (workflowFormComponents.hasNext()) {
				Row workflowFormComponent = workflowFormComponents.next();
				Long formComponentId = (Long) workflowFormComponent.get("FORM_COMPONENT_ID");
				ZCFormField zcrefformfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
				if(PackageUtil.isIgnoreField(zcrefformfield)){
					continue;
				}
				if(zcrefformfield.getForm().getApplicationId() == mainContext.getZCApplication().getApplicationId()){
					PackageConstants.PackageComponentType packagecompType = PackageUtil.getFieldStatus(zcrefformfield);
					addRefPatchKey(PatchKey.get(packagecompType.getIntValue(), formComponentId));
				}
			}
			
			// Task templates of this workflow are joined with Workflow_Task. For each task, the
			// matching Workflow_Task row's WORKFLOW_TEMPLATE_ID is added as a function reference
			// if it belongs to this application.
			SelectQuery query = new SelectQueryImpl(new Table("Task_Templates"));
			query.addSelectColumn(new Column(null, "*"));
			query.addJoin(new Join("Task_Templates","Workflow_Task", new String[] { "TASK_TEMPLATE_ID" }, new String[] { "TASK_TEMPLATE_ID" }, 1));
			query.setCriteria(new Criteria(new Column("Task_Templates","WORKFLOW_TEMPLATE_ID"),workflowId,0));
			DataObject dobj = ZohoCreatorUtil.getPersistence().get(query);
			Iterator<Row> taskRows = dobj.getRows("Task_Templates");
			while (taskRows.hasNext()){
				Row taskRow = taskRows.next();
				// The Workflow_Task row is found inside the fetched DataObject by the task's
				// TASK_TEMPLATE_ID, so no second query runs. A task without a matching row is
				// skipped.
				Row row = dobj.getRow("Workflow_Task", new Criteria(new Column("Workflow_Task", "TASK_TEMPLATE_ID"), (Long) taskRow.get("TASK_TEMPLATE_ID"), 0));
				if (row != null) {
					Long workflowTemplateId = (Long)row.get("WORKFLOW_TEMPLATE_ID");
					if (PackageUtil.getCurrentAppFunctions(mainContext.getZCApplication().getApplicationId()).contains(workflowTemplateId)) {
						addRefPatchKey(PatchKey.get(PackageConstants.PackageComponentType.FUNCTION.getIntValue(), workflowTemplateId));
					}
				}
			}
		}
	}
	
	/**
	 * Applies link-name renames before install. The form name is remapped first, because the field
	 * map is keyed by the new form link name. For example, if form "orders" maps to "orders_1" and
	 * that form's map turns "status" into "status_1", install looks up "orders_1#status_1". Names
	 * not in the maps stay unchanged.
	 */
	@Override
	public void preInstall() throws Exception {
		if(mainContext.getFormLinkNamesMap().containsKey(formLinkName)){
			formLinkName = (String) mainContext.getFormLinkNamesMap().get(formLinkName);
		}
		if(mainContext.getFormFieldLinkNamesMap().containsKey(formLinkName)){
			Map<String, String> map= (Map) mainContext.getFormFieldLinkNamesMap().get(formLinkName);
			if(map.containsKey(componentName)){
				componentName = map.get(componentName);
			}
		}
	}

	/**
	 * Writes the script to the target field and records the field's id for the patch. A scheduled
	 * run takes the client address from the context, because there is no HTTP request to read it
	 * from.
	 */
	@Override
	public void install() throws Exception {
		CreatorRequest populateRequest = new CreatorRequest(mainContext.isSchedule() ? mainContext.getIpAddress() : mainContext.getRequest().getRemoteAddr(),mainContext.getLoginUserZuid());
		// Depends on preInstall having already applied any renames to formLinkName and
		// componentName.
		Long formComponentId = mainContext.getAppDetails().getFormComponentId(formLinkName + "#" + componentName);
		logger.log(Level.INFO, "FORM FIELD Workflow this.content" + this.content);
		if(isNewPopulation){
			// In file mode, the bean carries the application, owner, script, target field and
			// event type. The patch's modified time is added only when one is known.
			WorkflowBean wfBean = new WorkflowBean();
			wfBean.setAppLinkName(mainContext.getAppLinkName());
			wfBean.setOwnerZUID(new Long(mainContext.getSharedBy()));
			wfBean.setScript(this.content);
			wfBean.setFormLinkName(this.formLinkName);
			wfBean.setComponentId(formComponentId);
			wfBean.setWorkflowTypeAsInt(getDelugeActionType());
			wfBean.setFormCompLinkName(this.componentName);
			wfBean.setLoginZUID(new Long(mainContext.getLoginUserZuid()));
			if(getWorkflowModifiedTime() != null){
				wfBean.setWorkflowModifiedTimeInPatch(getWorkflowModifiedTime());
			}
			// The existing file is looked up by owner, field and event type. The write becomes an
			// update only if such a file exists and this patch is MODIFIED; a missing file, or a
			// status other than MODIFIED, leads to a create.
			Long fileId = FilePopulationUtil.getFormCompActionFileId(wfBean.getOwnerZUID(), formComponentId, wfBean.getWorkflowTypeAsInt());
			if(fileId != null && fileId > 0L){
				wfBean.setUpdate(status.equals(PackageComponentStatus.MODIFIED));
			}else{
				wfBean.setUpdate(false);
			}
			ConstrainedPopulation.populateFormCompWorkflowToFile(wfBean, populateRequest);
		}else{
			ConstrainedPopulation.populateFormCompWorkflow(mainContext.getAppLinkName(), this.formLinkName, formComponentId, getDelugeActionType(), this.content, populateRequest, this.componentName,0L, null,mainContext.getSharedBy(),null);
		}
		// The resolved field id is recorded as the old id for a deleted patch, and as the new id
		// otherwise.
		if(status.equals(PackageComponentStatus.DELETED)){
			this.oldComponentId = formComponentId ;
		}else{
			this.newComponentId = formComponentId;
		}
	}

	@Override
	public void postInstall() throws Exception {}

	/**
	 * Fails when the owning form's patch key is not in the package. When this patch was pulled in
	 * by another patch (includedByPatch), the error names that patch as the one doing the
	 * including.
	 */
	private void validateForm() throws PatchException, Exception{
		if (!mainContext.hasPatchKey(PackageConstants.PackageComponentType.FORM.getIntValue(), this.formId)) {
			Long includedBy = this.componentId;
			Integer includedByType = this.getComponentType();
			PackageConstants.PackageComponentStatus includedByStatus = status;
			if (includedByPatch != null) {
				includedBy = includedByPatch.componentId;
				includedByType = includedByPatch.getComponentType();
				includedByStatus = includedByPatch.status;
			}
			throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND)
					.setComponentType(PackageConstants.PackageComponentType.FORM.getIntValue())
					.setComponentId(this.formId)
					.setIncludedBy(includedBy)
					.setIncludedByType(includedByType)
					.setIncludedByStatus(includedByStatus);
		}
	}
	
	/**
	 * Checks that the field the workflow belongs to is packaged. The key type comes from
	 * PackageUtil.getFieldStatus, so it matches the key that fillRefPatches registers.
	 */
	private void validateFormField() throws DataAccessException, MissingMetaObjectException, Exception{
		ZCFormField zcformfield =  (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(componentId);
		PackageConstants.PackageComponentType packagecompType=PackageUtil.getFieldStatus(zcformfield);
		
		if (!mainContext.hasPatchKey(packagecompType.getIntValue(), this.componentId)) {
			Long includedBy = this.componentId;
			Integer includedByType = this.getComponentType();
			PackageConstants.PackageComponentStatus includedByStatus = status;
			if (includedByPatch != null) {
				includedBy = includedByPatch.componentId;
				includedByType = includedByPatch.getComponentType();
				includedByStatus = includedByPatch.status;
			}
			throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND)
					.setComponentType(packagecompType.getIntValue())
					.setComponentId(this.componentId)
					.setIncludedBy(includedBy)
					.setIncludedByType(includedByType)
					.setIncludedByStatus(includedByStatus);
		}
	}
	
	/**
	 * Checks that every component the script uses is in the package. The rules depend on the
	 * package creation type: SANDBOX requires each used field, while other types require the
	 * fields' forms (in file mode, only DEVELOPER does). Functions count only when they belong to
	 * the current application.
	 */
	private void validateWorkflow()throws PatchException{
		try{
			ZCFormField zcformfield =  (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(componentId);
			if(isNewPopulation){
				Long fileId = (Long)zcformfield.getAllScriptActionsInFile().get(getDelugeActionType());
				// Groups the used field ids by form id string, and the keys are later read for the
				// DEVELOPER form check. A form still gets a key even when all its fields are
				// ignored or inline. For example, fields 11 and 12 of form 5, with 12 ignored,
				// give {"5":[11]}.
				JSONObject formFieldJson = new JSONObject();
				for (Long formComponentId : FilePopulationUtil.getUsedFormCompIDBasedOnFileID(fileId)) {
					ZCFormField zcFormField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
					Long formId = zcFormField.getFormId();
					JSONArray formComponents;
					if(formFieldJson.has(formId.toString())){
						formComponents = formFieldJson.getJSONArray(formId.toString());
					}else{
						formComponents = new JSONArray();
					}
					if (!PackageUtil.isIgnoreField(zcFormField) && !FormEnums.FormCategory.isInlineForm(ZCFormWrapper.getFormCategory(zcFormField.getForm()))) {
						formComponents.put(formComponentId);
					}
					formFieldJson.put(formId.toString(), formComponents);
					// Only SANDBOX packages require each used field to be present. Fields that are
					// ignored or that sit in inline forms are exempt.
					if(mainContext.getPackageCreationType().equals(PackageCreationType.SANDBOX) && !PackageUtil.isIgnoreField(zcFormField) && !FormEnums.FormCategory.isInlineForm(ZCFormWrapper.getFormCategory(zcFormField.getForm()))){
						PackageConstants.PackageComponentType packagecompType = PackageUtil.getFieldStatus(zcFormField);
						boolean isFieldAvailable = mainContext.hasPatchKey(packagecompType.getIntValue(), formComponentId); 
						if (!isFieldAvailable) {
							Long includedBy = this.componentId;
							Integer includedByType = this.getComponentType();
							PackageConstants.PackageComponentStatus includedByStatus = status;
							if (includedByPatch != null) {
								includedBy = includedByPatch.componentId;
								includedByType = includedByPatch.getComponentType();
								includedByStatus = includedByPatch.status;
							}
							throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND)
									.setComponentType(packagecompType.getIntValue())
									.setComponentId(formComponentId)
									.setIncludedBy(includedBy)
									.setIncludedByType(includedByType)
									.setIncludedByStatus(includedByStatus);
						}
					}
				}
				
				// Each form that appears as a key, including forms whose fields were all exempt
				// above, must be packaged.
				if(mainContext.getPackageCreationType().equals(PackageCreationType.DEVELOPER)){
					Iterator<String> formIds = formFieldJson.keys();
					while(formIds.hasNext()){
						Long formId = Long.parseLong(formIds.next());
						if (!mainContext.hasPatchKey(PackageComponentType.FORM.getIntValue(), formId)) {
							Long includedBy = this.componentId;
							Integer includedByType = this.getComponentType();
							PackageComponentStatus includedByStatus = status;
							if (includedByPatch != null) {
								includedBy = includedByPatch.componentId;
								includedByType = includedByPatch.getComponentType();
								includedByStatus = includedByPatch.status;
							}
							throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND)
									.setComponentType(PackageComponentType.FORM.getIntValue())
									.setComponentId(formId)
									.setIncludedBy(includedBy)
									.setIncludedByType(includedByType)
									.setIncludedByStatus(includedByStatus);
						}
					}
				}
				// A function fails the check only when it is both missing from the package and
				// part of this application.
				for (Long functionId : FilePopulationUtil.getUsedFunctionBasedOnFileID(fileId)) {
					if (!mainContext.hasPatchKey(PackageConstants.PackageComponentType.FUNCTION.getIntValue(), functionId)) {
						if (PackageUtil.getCurrentAppFunctions(mainContext.getZCApplication().getApplicationId()).contains(functionId)) {
							Long includedBy = this.componentId;
							Integer includedByType = this.getComponentType();
							PackageComponentStatus includedByStatus = status;
							if (includedByPatch != null) {
								includedBy = includedByPatch.componentId;
								includedByType = includedByPatch.getComponentType();
								includedByStatus = includedByPatch.status;
							}
							throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND)
									.setComponentType(PackageComponentType.FUNCTION.getIntValue())
									.setComponentId(functionId)
									.setIncludedBy(includedBy)
									.setIncludedByType(includedByType)
									.setIncludedByStatus(includedByStatus);
						}
					}
				}
			}else{
			// In table mode, the used fields come from Workflow_FormComponents. Ignored fields and
			// fields in inline forms are skipped.
			Long workflowId = (Long)zcformfield.getAllScriptActions().get(getDelugeActionType());
				DataObject dataObject = ZohoCreatorUtil.getPersistence().get("Workflow_FormComponents", new Criteria(new Column("Workflow_FormComponents", "WORKFLOW_ID"), workflowId, 0));
				Iterator<Row> workflowFormComponents = dataObject.getRows("Workflow_FormComponents");
				while (workflowFormComponents.hasNext()) {
					Row workflowFormComponent = workflowFormComponents.next();
					Long formComponentId = (Long) workflowFormComponent.get("FORM_COMPONENT_ID");
					ZCFormField zcrefformfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
					if(PackageUtil.isIgnoreField(zcrefformfield)){
						continue;
					}
					if(FormEnums.FormCategory.isInlineForm(ZCFormWrapper.getFormCategory(zcrefformfield.getForm()))) {
						continue;
					}
					
					// SANDBOX packages require the field itself. Any other creation type requires
					// only the form that owns the field.
					if(mainContext.getPackageCreationType().equals(PackageCreationType.SANDBOX)){
						PackageConstants.PackageComponentType packagecompType = PackageUtil.getFieldStatus(zcrefformfield);
						boolean isFieldAvailable = mainContext.hasPatchKey(packagecompType.getIntValue(), formComponentId); 
						if (!isFieldAvailable) {
							Long includedBy = this.componentId;
							Integer includedByType = this.getComponentType();
							PackageConstants.PackageComponentStatus includedByStatus = status;
							if (includedByPatch != null) {
								includedBy = includedByPatch.componentId;
								includedByType = includedByPatch.getComponentType();
								includedByStatus = includedByPatch.status;
							}
							throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND)
									.setComponentType(packagecompType.getIntValue())
									.setComponentId(formComponentId)
									.setIncludedBy(includedBy)
									.setIncludedByType(includedByType)
									.setIncludedByStatus(includedByStatus);
						}
					}else{
						ZCFormField zcformfield2 = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
						Long formId = zcformfield2.getFormId();
						if (!mainContext.hasPatchKey(PackageConstants.PackageComponentType.FORM.getIntValue(), formId)) {
							Long includedBy = this.componentId;
							Integer includedByType = this.getComponentType();
							PackageConstants.PackageComponentStatus includedByStatus = status;
							if (includedByPatch != null) {
								includedBy = includedByPatch.componentId;
								includedByType = includedByPatch.getComponentType();
								includedByStatus = includedByPatch.status;
							}
							throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND)
									.setComponentType(PackageConstants.PackageComponentType.FORM.getIntValue())
									.setComponentId(formId)
									.setIncludedBy(includedBy)
									.setIncludedByType(includedByType)
									.setIncludedByStatus(includedByStatus);
						}
					}
				}
				// Functions reached through this workflow's tasks, found with the same
				// Task_Templates and Workflow_Task query as fillRefPatches, must be packaged if
				// they belong to this application.
				SelectQuery query = new SelectQueryImpl(new Table("Task_Templates"));
				query.addSelectColumn(new Column(null, "*"));
				query.addJoin(new Join("Task_Templates","Workflow_Task", new String[] { "TASK_TEMPLATE_ID" }, new String[] { "TASK_TEMPLATE_ID" }, 1));
				query.setCriteria(new Criteria(new Column("Task_Templates","WORKFLOW_TEMPLATE_ID"),workflowId,0));
				DataObject dobj = ZohoCreatorUtil.getPersistence().get(query);
				Iterator<Row> taskRows = dobj.getRows("Task_Templates");
				while (taskRows.hasNext()){
					Row taskRow = taskRows.next();
					Row row = dobj.getRow("Workflow_Task", new Criteria(new Column("Workflow_Task", "TASK_TEMPLATE_ID"), (Long) taskRow.get("TASK_TEMPLATE_ID"), 0));
					if (row != null) {
						Long workflowTemplateId = (Long)row.get("WORKFLOW_TEMPLATE_ID");
						if (!mainContext.hasPatchKey(PackageConstants.PackageComponentType.FUNCTION.getIntValue(), workflowTemplateId)) {
							if (PackageUtil.getCurrentAppFunctions(mainContext.getZCApplication().getApplicationId()).contains(workflowTemplateId)) {
								Long includedBy = this.componentId;
								Integer includedByType = this.getComponentType();
								PackageConstants.PackageComponentStatus includedByStatus = status;
								if (includedByPatch != null) {
									includedBy = includedByPatch.componentId;
									includedByType = includedByPatch.getComponentType();
									includedByStatus = includedByPatch.status;
								}
								throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND)
										.setComponentType(PackageConstants.PackageComponentType.FUNCTION.getIntValue())
										.setComponentId(workflowTemplateId)
										.setIncludedBy(includedBy)
										.setIncludedByType(includedByType)
										.setIncludedByStatus(includedByStatus);
							}
						}
					}
					
				}
				
				// Functions called from expressions in this workflow are listed in
				// WorkFlow_Expr_In_Workflow rows whose caller is this workflow. The same
				// packaged-or-foreign rule applies to each FUNC_WORKFLOW_ID.
				SelectQuery query1 = new SelectQueryImpl(new Table("WorkFlow_Expr_In_Workflow"));
				query1.addSelectColumn(new Column(null, "*"));
				query1.setCriteria(new Criteria(new Column("WorkFlow_Expr_In_Workflow","CALLING_WORKFLOW_ID"),workflowId,0));
				DataObject dobj1 = ZohoCreatorUtil.getPersistence().get(query1);
				Iterator<Row> rows = dobj1.getRows("WorkFlow_Expr_In_Workflow");
				while(rows.hasNext()){
					Row row = rows.next();
					if(row != null){
						Long workflowTemplateId = (Long)row.get("FUNC_WORKFLOW_ID");
						if (!mainContext.hasPatchKey(PackageConstants.PackageComponentType.FUNCTION.getIntValue(), workflowTemplateId)) {
							if (PackageUtil.getCurrentAppFunctions(mainContext.getZCApplication().getApplicationId()).contains(workflowTemplateId)) {
								Long includedBy = this.componentId;
								Integer includedByType = this.getComponentType();
								PackageConstants.PackageComponentStatus includedByStatus = status;
								if (includedByPatch != null) {
									includedBy = includedByPatch.componentId;
									includedByType = includedByPatch.getComponentType();
									includedByStatus = includedByPatch.status;
								}
								throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND)
										.setComponentType(PackageConstants.PackageComponentType.FUNCTION.getIntValue())
										.setComponentId(workflowTemplateId)
										.setIncludedBy(includedBy)
										.setIncludedByType(includedByType)
										.setIncludedByStatus(includedByStatus);
							}
						}
					}
				}
				
				// Follows the email tasks' attachments to their templates (Task_Templates to
				// Email_Attachment to Template_Attachment to Template_Config). Each TEMPLATE_ID
				// must be packaged as a FORMRECORDSUMMARY component, with no application filter.
				SelectQuery query2 = new SelectQueryImpl(new Table("Task_Templates"));
				query2.addSelectColumn(new Column(null, "*"));
				query2.setCriteria(new Criteria(new Column("Task_Templates","WORKFLOW_TEMPLATE_ID"),workflowId,0));
				query2.addJoin(new Join("Task_Templates","Email_Attachment",new String[]{"TASK_TEMPLATE_ID"}, new String[]{"TASK_TEMPLATE_ID"},2));
				query2.addJoin(new Join("Email_Attachment","Template_Attachment",new String[]{"ATTACHMENT_ID"},new String[]{"ATTACHMENT_ID"},2));
				query2.addJoin(new Join("Template_Attachment","Template_Config",new String[]{"TEMPLATE_ID"}, new String[]{"TEMPLATE_ID"},2));
				DataObject dobj2 = ZohoCreatorUtil.getPersistence().get(query2);
				Iterator<Row> Rows = dobj2.getRows("Template_Config");
				while(Rows.hasNext()){
					Row row = Rows.next();
					if(row != null){
						Long templateId = (Long)row.get("TEMPLATE_ID");
						if (!mainContext.hasPatchKey(PackageConstants.PackageComponentType.FORMRECORDSUMMARY.getIntValue(), templateId)) {
							Long includedBy = this.componentId;
							Integer includedByType = this.getComponentType();
							PackageConstants.PackageComponentStatus includedByStatus = status;
							if (includedByPatch != null) {
								includedBy = includedByPatch.componentId;
								includedByType = includedByPatch.getComponentType();
								includedByStatus = includedByPatch.status;
							}
							throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND)
							.setComponentType(PackageComponentType.FORMRECORDSUMMARY.getIntValue())
							.setComponentId(templateId)
							.setIncludedBy(includedBy)
							.setIncludedByType(includedByType)
							.setIncludedByStatus(includedByStatus);
							
						}
					}
				}
			}
		}catch(com.zoho.creator.packages.error.PatchException pe){
			// PatchExceptions from the checks above pass through unchanged. A DataAccessException
			// or other failure becomes INTERNAL_ERROR, and a MissingMetaObjectException becomes
			// FORM_NOT_FOUND; the original exception is not passed on.
			throw pe;
		}catch(com.adventnet.persistence.DataAccessException dae){
			throw new PatchException(PatchException.ErrorCode.INTERNAL_ERROR);
		}catch(com.zoho.creator.metaobject.MissingMetaObjectException mmoe){
			throw new PatchException(PatchException.ErrorCode.FORM_NOT_FOUND);
		}catch(Exception e){
			throw new PatchException(PatchException.ErrorCode.INTERNAL_ERROR);
		}
	}
}
