/*
 * Packages a script workflow attached to a single form field so it can be exported and installed
 * into another application. On export, fillPatchVariables reads the owning formId from the field,
 * and generate loads the field's script for this patch's deluge action type. validate and
 * fillRefPatches check the script's dependencies (form, field, referenced fields and functions)
 * against the package. On install or sync, fillPatchVariables first resolves the form link name
 * from package version records, then preInstall remaps renamed form and field link names. Finally
 * install writes the script through a WorkflowBean and records the resulting component id.
 */
package com.zoho.creator.packages.patch;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.populate.ConstrainedPopulation;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.deluge.external.WorkFlowInfoImpl;
import com.zoho.creator.deluge.util.DelugeScriptHandler;
import com.zoho.creator.deluge.util.DelugeScriptIDHandler;
import com.zoho.creator.edit.form.FormEnums.FormCategory;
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
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageConstants.PackageComponentType;
import com.zoho.creator.packages.util.PackageUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class FormFieldWorkflowPatch extends Patch
{
	/**
	 * One logger is shared by all instances; it records missing unique components and the script
	 * content written during install.
	 */
	private static Logger logger=Logger.getLogger(FormFieldWorkflowPatch.class.getName());
	/**
	 * Set only on the non-install path of fillPatchVariables and exported by getComponentJson;
	 * validateForm and fillRefPatches read it, and getDisplayName uses it to choose where the
	 * names come from.
	 */
	private Long formId;
	/**
	 * On install or sync this is filled by fillPatchVariables and may be replaced by preInstall;
	 * install joins it with componentName to look up the target field.
	 */
	private String formLinkName;
	/**
	 * Instances are created only through getInstance, which passes the component type and field id
	 * to Patch.
	 */
	private FormFieldWorkflowPatch(PackageConstants.PackageComponentType packageComponentType,Long componentId)
	{
		super(packageComponentType,componentId);
	}
	
	protected static FormFieldWorkflowPatch getInstance(PackageConstants.PackageComponentType packageComponentType,Long componentId)
	{
		return new FormFieldWorkflowPatch(packageComponentType,componentId); 
	}
	
	public void setFormLinkName(String formLinkName) throws Exception
	{
		this.formLinkName=formLinkName;
	}
	public String getFormLinkName()
	{
		return formLinkName;
	}
	public void setFormId(Long formId) 
	{
		this.formId=formId;
	}
	public Long getFormId() 
	{
		return formId;
	}
	
	/**
	 * The result is cached in displayName, so the metadata lookups run at most once per patch. A
	 * field labelled "Email" on form "Contacts" becomes "Email - Contacts - " followed by the
	 * workflow display name of the component type.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public String getDisplayName() throws Exception
	{
		if(this.displayName == null)
		{
			if(getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED))
			{
				// A deleted field can no longer be read from metadata, so its name is rebuilt by
				// PackageUtil from the application id, field id and component type.
				this.displayName = PackageUtil.getDisplayNameForDeletedPatches(mainContext.getZCApplication().getApplicationId(), componentId, getComponentType());
				return this.displayName;
			}
			String formName = null;
			String displayName;
			// When formId is unset, both names come from the field's own metadata; otherwise they
			// come from the application's form, which resolves the field's name by its id.
			if(formId == null)
			{
				ZCFormField zcformfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(componentId);
				// 14 is the notes field type
				if(zcformfield.getComponentType().getIntValue() == 14)
				{
					displayName =  "Add Notes";
				}
				else
				{
					displayName = zcformfield.getDisplayName();
				}
  				formName = zcformfield.getForm().getDisplayName();
			}
			else
			{
				ZCForm zcform = mainContext.getZCApplication().getForm(formId);
  				displayName = zcform.getFormComponentDisplayName(componentId);
				formName = zcform.getDisplayName();
			}
			this.displayName = displayName+" - "+formName + " - " + getPackageComponentType().getWorkflowDisplayName();
		}
		return this.displayName;
	}
		
	@Override
	public void generate() throws Exception
	{
		// The field's script actions map is keyed by deluge action type, and the value for that
		// key is the workflow file id. That id is passed to the script renderer together with the
		// application id.
		ZCFormField zcformfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(componentId);
		Long workflowId = (Long)zcformfield.getAllScriptActionsInFile().get(getDelugeActionType());
		content = DelugeScriptHandler.getRenderScript(workflowId,mainContext.getApplicationId()).getScript();
		// The id-based string that stands for this field in the rendered script is replaced by the
		// field's label name. As a result, the stored content names the field by label.
		content = content.replace(WorkFlowInfoImpl.getStringForId(componentId,"formcomponent"), zcformfield.getLabelName());
	}
	
	@Override
	public void fillPatchVariables() throws Exception
	{
		// Install and sync resolve the form link name from package records. Every other action
		// only reads formId from the live field metadata, and skips even that for deleted fields.
		if(mainContext.getAction().equals(PackageConstants.Action.INSTALL) || mainContext.getAction().equals(PackageConstants.Action.SYNCSERVICE))
		{
			String formLinkName=null;
			ZCUniqueComponents zcuniqueComponents = mainContext.getZCUniqueComponents();
			ZCPackage zcpackage = mainContext.getZCPackage();
			if(!getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED))
			{
				// In inter-DC sync the link name is taken as-is from the component JSON; if the
				// key is absent, formLinkName stays null.
				if(PackageConstants.isInterDCSync.get())
				{
					if(componentJson.opt("formLinkName") != null)
					{
						setFormLinkName(componentJson.getString("formLinkName"));
					}
				}
				else
				{
					// The formId exported in the JSON is mapped through the FORM unique component
					// to a package component id. That id selects the version entity whose link
					// name is used.
					Long uniqueComponentId = zcuniqueComponents.getUniqueComponentId(componentJson.getLong("formId"), PackageConstants.PackageComponentType.FORM.getIntValue());
					if(uniqueComponentId == null)
					{
						logger.log(Level.SEVERE, "Unique component does not exist for the componentid:: "+componentId+" Type :: Form Field Workflow");
					}
					Long packageComponentId = zcpackage.getPackageComponentId(uniqueComponentId);
					// The previous version's entity is preferred. The current version's entity is
					// used when there is no previous version, or when the previous version has no
					// row for this form.
					if(mainContext.getPreviousVersionId() != null)
					{
						Package_Component_Versions packageComponentVersion = zcpackage.getPackageComponentVersionEntity(packageComponentId, mainContext.getPreviousVersionId());
						if(packageComponentVersion == null)
						{
							packageComponentVersion = zcpackage.getPackageComponentVersionEntity(packageComponentId, mainContext.getVersionId());
						}
						formLinkName = packageComponentVersion.getLinkName();
					}
					else
					{
						Package_Component_Versions packageComponentVersion = zcpackage.getPackageComponentVersionEntity(packageComponentId, mainContext.getVersionId());
						formLinkName = packageComponentVersion.getLinkName();
					}
					setFormLinkName(formLinkName);
				}
			}
			else
			{
				// A deleted field has no formId in the JSON, so the parent form id is read from
				// the "parentFormId" key of the unique component's moreInformation JSON.
				Unique_Components uniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(getComponentId(), getComponentType());
				JSONObject jsonObj = new JSONObject(uniqueComponent.getMoreInformation());
				Long parentFormId = jsonObj.getLong("parentFormId");
				Long uniqueComponentId = zcuniqueComponents.getUniqueComponentId(parentFormId, PackageConstants.PackageComponentType.FORM.getIntValue());
				if(uniqueComponentId == null)
				{
					logger.log(Level.SEVERE, "Unique component does not exist for the componentid:: "+componentId+" Type :: Form Field Workflow");
				}
				Long packageComponentId = zcpackage.getPackageComponentId(uniqueComponentId);
				// Here the link name is set only when a previous version exists; otherwise
				// formLinkName is left as it was.
				if(mainContext.getPreviousVersionId() != null)
				{
					Package_Component_Versions packageComponentVersion = zcpackage.getPackageComponentVersionEntity(packageComponentId, mainContext.getPreviousVersionId());
					if(packageComponentVersion == null)
					{
						packageComponentVersion = zcpackage.getPackageComponentVersionEntity(packageComponentId, mainContext.getVersionId());
					}
					formLinkName = packageComponentVersion.getLinkName();
					setFormLinkName(formLinkName);
				}
			}
		}
		else if(!getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED))
		{
			ZCFormField zcformfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(componentId);
			// This formId is what getComponentJson later exports under "formId".
			formId = zcformfield.getFormId();
		}
	}
	
	@Override
	public void validate() throws PatchException,Exception
	{
		// Deleted patches skip validation. Otherwise the checks run in order (form, then field,
		// then script references), and the first missing dependency aborts with its
		// PatchException.
		if(!status.equals(PackageConstants.PackageComponentStatus.DELETED))
		{
			validateForm();
			
			validateFormField();
			
			validateWorkflow();
		}
	}
	
	@Override
	public JSONObject getComponentJson() throws Exception
	{
		// This adds formId to the base JSON; on install, fillPatchVariables reads it back under
		// the same key.
		return super.getComponentJson().put("formId",formId);
	}
	
	@SuppressWarnings("unchecked")
	public void fillRefPatches() throws Exception
	{
		// The references are the owning form and the field itself, each keyed by type and id. The
		// loops below add the script's dependencies.
		addRefPatchKey(PatchKey.get(PackageComponentType.FORM.getIntValue(), formId));
		addRefPatchKey(PatchKey.get(PackageComponentType.FORMFIELD.getIntValue(), componentId));
	
		ZCFormField zcformfield = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(componentId);
		Long fileId = (Long)zcformfield.getAllScriptActionsInFile().get(getDelugeActionType());
		for(Long formCompId: DelugeScriptIDHandler.getUsedFormCompIDBasedOnFileID(fileId))
		{
			ZCFormField zcrefformfield = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(formCompId);
			// Ignored fields are skipped. Each remaining field is keyed by the type that
			// getFieldStatus assigns it, so the key matches the one its own patch uses.
			if(PackageUtil.isIgnoreField(zcrefformfield))continue;
			PackageComponentType packageComponentType = PackageUtil.getFieldStatus(zcrefformfield);	
			addRefPatchKey(PatchKey.get(packageComponentType.getIntValue(),formCompId));
		}
		for(Long functionId: DelugeScriptIDHandler.getUsedFunctionBasedOnFileID(fileId))
		{
			// Only functions in the current application's function list become references; other
			// functions the script uses are left out.
			if(PackageUtil.getCurrentAppFunctions(mainContext.getZCApplication().getApplicationId()).contains(functionId)){
				addRefPatchKey(PatchKey.get(PackageComponentType.FUNCTION.getIntValue(),functionId));
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	public void preInstall() throws Exception
	{
		// The form rename is applied first because the field-name map is keyed by form link name.
		// Swapping these two steps would look up field renames under the old form name and miss
		// them.
		if(mainContext.getFormLinkNamesMap().containsKey(formLinkName))
		{
			formLinkName = (String) mainContext.getFormLinkNamesMap().get(formLinkName);
		}
		if(mainContext.getFormFieldLinkNamesMap().containsKey(formLinkName))
		{
			Map<String,String> map = (Map<String, String>) mainContext.getFormFieldLinkNamesMap().get(formLinkName);
			if(map.containsKey(componentName))
			{
				componentName = (String) map.get(componentName);
			}	
		}
	}
	
	@SuppressWarnings("unchecked")
	public void install() throws Exception
	{
		// The request address comes from the context when the run is scheduled, since there is
		// then no HTTP request to read it from.
		CreatorRequest populateRequest = new CreatorRequest( mainContext.isSchedule() ? mainContext.getIpAddress() : mainContext.getRequest().getRemoteAddr(), mainContext.getLoginUserZuid() );
		// The target field is found in the installed application's details by the key
		// "formLinkName#componentName", for example "contacts#email", using the names after
		// preInstall remapping.
		Long formComponentId = (Long) mainContext.getAppDetails().getFormComponentId( formLinkName + "#" + componentName );

		logger.log(Level.INFO, "FORM FIELD Workflow this.content" + content);
		WorkflowBean wfBean = new WorkflowBean();
		wfBean.setAppLinkName(mainContext.getAppLinkName());
		wfBean.setOwnerZUID(new Long(mainContext.getSharedBy()));
		wfBean.setScript(content);
		wfBean.setFormLinkName(formLinkName);
		wfBean.setComponentId(formComponentId);
		wfBean.setWorkflowTypeAsInt(getDelugeActionType());
		wfBean.setFormCompLinkName(componentName);
		wfBean.setLoginZUID(new Long(mainContext.getLoginUserZuid()));
		if(getWorkflowModifiedTime() != null)
		{
			wfBean.setWorkflowModifiedTimeInPatch(getWorkflowModifiedTime());
		}
		// An existing action file for this field and action type (id > 0) is updated only when the
		// patch status is MODIFIED. With no existing file, update is false, so even a MODIFIED
		// patch is written as new.
		Long fileId=DelugeScriptIDHandler.getFormCompActionFileId(wfBean.getOwnerZUID(), formComponentId, wfBean.getWorkflowTypeAsInt());
		if(fileId!=null && fileId>0)
		{
			wfBean.setUpdate(status.equals(PackageConstants.PackageComponentStatus.MODIFIED));
		}else{
			wfBean.setUpdate(false);
		}
		ConstrainedPopulation.populateFormCompWorkflowToFile(wfBean, populateRequest);
		
		// Deleted patches record the id as the old component id; all others record it as the new
		// one.
		if(status.equals(PackageConstants.PackageComponentStatus.DELETED))
		{
			oldComponentId = formComponentId;
		}
		else
		{
			newComponentId = formComponentId;
		}
	}
	
	/**
	 * No post-install work is needed for this component type.
	 */
	public void postInstall() throws Exception
	{
	}
	
	private void validateForm() throws PatchException,Exception
	{
		// The form must be in the package as its own patch. The error blames the patch that pulled
		// this one in when there is one, otherwise this patch.
		if(!mainContext.hasPatchKey(PackageComponentType.FORM.getIntValue(), formId))
		{
			Long includedBy= componentId;
			Integer includedByType=getComponentType();
			PackageConstants.PackageComponentStatus includedByStatus=status;
			if(includedByPatch!=null)
			{
				includedBy=includedByPatch.componentId;
				includedByType=includedByPatch.getComponentType();
				includedByStatus=includedByPatch.status;
			}
			throw (new PatchException(ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND)).setComponentType(PackageComponentType.FORM.getIntValue()).setComponentId(formId).setIncludedBy(includedBy).setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
		}
	}
	
	private void validateFormField() throws DataAccessException, MissingMetaObjectException, Exception
	{
		// The field's patch type comes from getFieldStatus, so the key checked matches how that
		// field would be packaged.
		ZCFormField zcformfield = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(componentId);
		PackageComponentType packagecompType = PackageUtil.getFieldStatus(zcformfield);
		if(!mainContext.hasPatchKey(packagecompType.getIntValue(), componentId))
		{
			Long includedBy = componentId;
			Integer includedByType = getComponentType();
			PackageConstants.PackageComponentStatus includedByStatus = status;
			if(includedByPatch != null)
			{
				includedBy = includedByPatch.componentId;
				includedByType = includedByPatch.getComponentType();
				includedByStatus = includedByPatch.status;
			}
			throw (new PatchException(ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND)).setComponentType(packagecompType.getIntValue()).setComponentId(componentId).setIncludedBy(includedBy).setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
		}
	}	
		
	@SuppressWarnings("unchecked")
	private void validateWorkflow() throws PatchException
	{
		try {
			ZCFormField zcformfield = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(componentId);
			Long fileId = (Long)zcformfield.getAllScriptActionsInFile().get(getDelugeActionType());
			// This JSON maps each referenced field's form id (as a string) to an array of field
			// ids. A form key is stored on every pass even when its array stays empty, so the
			// developer check below covers every form the script touches.
			JSONObject formFieldJson = new JSONObject();
			for(Long formComponentId: DelugeScriptIDHandler.getUsedFormCompIDBasedOnFileID(fileId))
			{
				ZCFormField zcFormField = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
				Long formId = zcFormField.getFormId();
				JSONArray formComponents = null;
				if(formFieldJson.has(formId.toString()))
				{
					formComponents = formFieldJson.getJSONArray(formId.toString());
				}
				else
				{
					formComponents = new JSONArray();
				}
				// Fields of inline forms are not collected
				if(!PackageUtil.isIgnoreField(zcformfield) && !FormCategory.isInlineForm(ZCFormWrapper.getFormCategory(zcFormField.getForm())))
				{
					formComponents.put(formComponentId);
				}
				formFieldJson.put(formId.toString(), formComponents);
				// Only sandbox packages require each referenced field that is not ignored and not
				// on an inline form to be present as its own patch.
				if(mainContext.getPackageCreationType().equals(PackageConstants.PackageCreationType.SANDBOX)) //Only if it is SBE
				{
					if(!PackageUtil.isIgnoreField(zcFormField) && !FormCategory.isInlineForm(ZCFormWrapper.getFormCategory(zcFormField.getForm())))
					{
						PackageComponentType packagecompType = PackageUtil.getFieldStatus(zcFormField);
						boolean isFieldAvailable = mainContext.hasPatchKey(packagecompType.getIntValue(), formComponentId);
						if(!isFieldAvailable)
						{
							Long includedBy = componentId;
							Integer includedByType = getComponentType();
							PackageConstants.PackageComponentStatus includedByStatus = status;
							if(includedByPatch != null)
							{
								includedBy = includedByPatch.componentId;
								includedByType = includedByPatch.getComponentType();
								includedByStatus = includedByPatch.status;
							}
							throw (new PatchException(ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND)).setComponentType(packagecompType.getIntValue()).setComponentId(formComponentId).setIncludedBy(includedBy).setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
						}
					}
				}
			}
			// Developer packages instead require every form that holds a referenced field to be in
			// the package.
			if(mainContext.getPackageCreationType().equals(PackageConstants.PackageCreationType.DEVELOPER))
			{
				Iterator<String> formIds = formFieldJson.keys();
				while(formIds.hasNext())
				{
					Long formId = Long.parseLong(formIds.next());
					if(!mainContext.hasPatchKey(PackageConstants.PackageComponentType.FORM.getIntValue(), formId))
					{
						Long includedBy = componentId;
						Integer includedByType = getComponentType();
						PackageConstants.PackageComponentStatus includedByStatus = status;
						if(includedByPatch != null)
						{
							includedBy = includedByPatch.componentId;
							includedByType = includedByPatch.getComponentType();
							includedByStatus = includedByPatch.status;
						}
						throw (new PatchException(ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND)).setComponentType(PackageConstants.PackageComponentType.FORM.getIntValue()).setComponentId(formId).setIncludedBy(includedBy).setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
					}
				}
			}
			for(Long functionId: DelugeScriptIDHandler.getUsedFunctionBasedOnFileID(fileId))
			{
				// A function used by the script is required only if it belongs to the current
				// application; a function from outside it never fails validation.
				if(!mainContext.hasPatchKey(PackageConstants.PackageComponentType.FUNCTION.getIntValue(), functionId) && PackageUtil.getCurrentAppFunctions(mainContext.getZCApplication().getApplicationId()).contains(functionId))
				{
					Long includedBy = componentId;
					Integer includedByType = getComponentType();
					PackageConstants.PackageComponentStatus includedByStatus = status;
					if(includedByPatch != null)
					{
						includedBy = includedByPatch.componentId;
						includedByType = includedByPatch.getComponentType();
						includedByStatus = includedByPatch.status;
					}
					throw (new PatchException(ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND)).setComponentType(PackageConstants.PackageComponentType.FUNCTION.getIntValue()).setComponentId(functionId).setIncludedBy(includedBy).setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
				}
			}
		} catch(PatchException pe) {
			throw pe;
		} catch(DataAccessException dae) {
			throw new PatchException(ErrorCode.INTERNAL_ERROR);
		} catch(MissingMetaObjectException mmoe) {
			throw new PatchException(ErrorCode.FORM_NOT_FOUND);
		} catch(Exception e) {
			throw new PatchException(ErrorCode.INTERNAL_ERROR);
		}
	}
		
}
