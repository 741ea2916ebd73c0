/*
 * Packages one form workflow, taking it from a source application and installing it in a target.
 * On the source side, generate turns the workflow's link name into a script definition and sets
 * the weightage from the script's line count. validate checks that the workflow's form is also in
 * the package, or checks the in-package reference when the workflow is deleted. On the target
 * side, preInstall settles the final link name and renames existing App_Workflows rows. install
 * then creates, updates or deletes the workflow by that name. The steps share state through fields
 * of Patch: componentId, componentName, status, content, oldLinkName/newLinkName, and
 * newComponentId/oldComponentId.
 */
package com.zoho.creator.packagesv2.patch;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.bean.PopulationBeanImpl;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Groups;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.packages.error.PatchException;
import com.zoho.creator.packages.patch.FormWorkflowPatch;
import com.zoho.creator.packages.patch.Patch;
import com.zoho.creator.packages.patch.PatchKey;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageConstants.PackageComponentStatus;
import com.zoho.creator.packages.util.PackageConstants.PackageComponentType;
import com.zoho.creator.packages.util.PackageConstants.PackageWeightage;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.pricing.util.FeatureUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One patch per workflow component; instances come only from getInstance, because the constructor
 * is private.
 */
public class FormWorkflowC5Patch extends Patch
{
	/**
	 * Shared by all instances; the name it is created with is FormWorkflowPatch's class name, so
	 * records appear under that logger.
	 */
	private static Logger logger = Logger.getLogger(FormWorkflowPatch.class.getName());

	/**
	 * Id of the form the workflow is attached to, set by fillPatchVariables and read by
	 * fillRefPatches; it is never filled for installs or deleted components.
	 */
	private Long formId;
	private String formLinkName;

	public Long getFormId()
	{
		return formId;
	}

	public void setFormId(Long formId)
	{
		this.formId = formId;
	}
	
	public String getFormLinkName()
	{
		return formLinkName;
	}
	
	public void setFormLinkName(String formLinkName)
	{
		this.formLinkName = formLinkName;
	}

	private FormWorkflowC5Patch(PackageConstants.PackageComponentType packageComponentType, Long componentId)
	{
		super(packageComponentType, componentId);
	}

	public static FormWorkflowC5Patch getInstance(PackageConstants.PackageComponentType packageComponentType, Long componentId)
	{
		return new FormWorkflowC5Patch(packageComponentType, componentId);
	}

	/**
	 * The name is resolved once and cached in displayName, so later calls skip the metadata
	 * lookup.
	 */
	@Override
	public String getDisplayName() throws Exception
	{
		if(displayName == null)
		{
			if(getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED))
			{
				// A deleted workflow can no longer be fetched by id, so its name comes from
				// PackageUtil's record of deleted patches for this application and component type.
				displayName = PackageUtil.getDisplayNameForDeletedPatches(mainContext.getZCApplication().getApplicationId(), componentId, getComponentType());
			}
			else
			{
				// Non-deleted components are expected to still exist in metadata; getWorkflow is
				// called with the source component id.
				displayName = MetaManagerBeanImpl.getInstance().getWorkflow(componentId).getDisplayName();
			}
		}
		return displayName;
	}
	
	/**
	 * When feature 864 is on, the base JSON gains "wfGroupMetaList": one object per workflow
	 * group, each holding "hasCriteria" and a "wfActionMetaList" of {TYPE, CUSTOM_PROCESS_TYPE}
	 * pairs. An example is
	 * [{"hasCriteria":true,"wfActionMetaList":[{"TYPE":3,"CUSTOM_PROCESS_TYPE":-1}]}].
	 */
	@Override
	public JSONObject getComponentJson() throws Exception
	{
		JSONObject componentJSON = super.getComponentJson();
		if(FeatureUtil.isFeatureEnabled(864))
		{
			JSONArray wfGroupsMeta = new JSONArray();
			ZCWorkflows zcWorkflow = MetaManagerBeanImpl.getInstance().getWorkflow(componentId);
			Iterator<App_Workflow_Groups> wfGroups = zcWorkflow.getGroups();
			while(wfGroups.hasNext())
			{
				App_Workflow_Groups wfGroup = wfGroups.next();
				JSONObject wfGroupMeta = new JSONObject();
				JSONArray wfActionsMeta = new JSONArray();
				
				// True only when the group carries a criteria id; the criteria itself is not
				// exported.
				wfGroupMeta.put("hasCriteria", wfGroup.getCriteriaId() != null);
				
				// Actions are fetched per group id, so each action list nests under the group that
				// owns it.
				Iterator<App_Workflow_Actions> actions = zcWorkflow.getActions(wfGroup.getGroupId());
				while(actions.hasNext())
				{
					JSONObject wfActionMeta = new JSONObject();
					
					App_Workflow_Actions action = actions.next();
					
					// A null type or custom process type is written as -1, so every action object
					// always has both keys as integers.
					wfActionMeta.put("TYPE", action.getType() != null ? action.getType().intValue() : -1);
					wfActionMeta.put("CUSTOM_PROCESS_TYPE", action.getCustomProcessType() != null ? action.getCustomProcessType().intValue() : -1);
					
					wfActionsMeta.put(wfActionMeta);
				}
				wfGroupMeta.put("wfActionMetaList", wfActionsMeta);
				wfGroupsMeta.put(wfGroupMeta);
			}
			componentJSON.put("wfGroupMetaList", wfGroupsMeta);
		}
		return componentJSON;
	}

	/**
	 * Builds the script from the workflow's link name; the definition text becomes content, which
	 * install later passes to the population bean.
	 */
	@Override
	public void generate() throws Exception
	{
		ZCApplication app = mainContext.getZCApplication();
		int tabLength = 0;
		// getSharedBy must hold a numeric user id; a non-numeric value makes Long.parseLong throw
		// before any script is generated.
		HashMap<String, Object> values = GenerateScript.loadInitialValues(mainContext.getSharedByDisp(), Long.parseLong(mainContext.getSharedBy()),app);
		ZCWorkflows zcWorkflow = MetaManagerBeanImpl.getInstance().getWorkflow(componentId);
		values.put("zcworkflowname", zcWorkflow.getLinkName());
		// The definition flag goes into the values passed to GenerateScript.getAppWFDefinition.
		values.put("isDefinition", true);
		content =  GenerateScript.getAppWFDefinition(values);
		// If no script comes back, content stays null and weightage keeps whatever value it
		// already had.
		if(content != null)
		{
			weightage = PackageWeightage.FORMWORKFLOWC5.weightage;
			// Weightage grows with script size: a script "a\nb\nc" splits into 3 pieces, and only
			// when the piece count is above the FORMWORKFLOWC5 threshold is the base weightage
			// multiplied by its increment factor.
			if(content.split("\r|\n|\r\n").length > PackageWeightage.FORMWORKFLOWC5.threshold)
			{
				weightage *= PackageWeightage.FORMWORKFLOWC5.incrementFactor;
			}
		}
	}

	/**
	 * Added and modified workflows must have their form in the package. Deleted ones are checked
	 * only against references elsewhere in the package.
	 */
	@Override
	public void validate() throws PatchException, Exception
	{
		if(!status.equals(PackageComponentStatus.DELETED))
		{
			validateForm();
		}
		else
		{
			validateInPackageReference();
		}		
	}
	
	/**
	 * Relies on fillPatchVariables having run first, because formId is only set there; the
	 * reference is a FORM patch key.
	 */
	@Override
	public void fillRefPatches() throws Exception
	{
		addRefPatchKey(PatchKey.get(PackageComponentType.FORM.getIntValue(), formId));
	}
	
	/**
	 * Order matters here. First the workflow name is swapped through the form link-name map, then
	 * any pending rename is applied. Only after that does a deleted workflow get its suffix, so
	 * the suffix is added to the final name.
	 */
	@Override
	public void preInstall() throws Exception
	{
		if(mainContext.getFormLinkNamesMap().containsKey(componentName))
		{
			// The map's value replaces componentName only when the current name is one of its
			// keys.
			componentName = (String) mainContext.getFormLinkNamesMap().get(componentName);
		}		
		
		boolean isLinkNameUpdated = updateLinkName();
		if(isLinkNameUpdated)
		{
			// The rename actually ran, so later steps must look the workflow up by its new link
			// name.
			componentName = newLinkName;
		}
		
		if(status.equals(PackageComponentStatus.DELETED))
		{
			// For deletes, the current name becomes the old name and "#Deleted" is appended. For
			// example, "order_submit" is renamed to "order_submit#Deleted", and install then finds
			// it under that name.
			oldLinkName = componentName;
			newLinkName = componentName + "#Deleted";
			// The return value is ignored here; the suffix makes old and new names differ, so the
			// rename always runs.
			updateLinkName();
			componentName = newLinkName;
		}
	}
	
	/**
	 * Renames the App_Workflows rows in the current application whose LINK_NAME equals
	 * oldLinkName. It returns true whenever both names are set and differ, however many rows the
	 * update touched, and false without querying otherwise.
	 */
	public boolean updateLinkName() throws Exception
	{
		if(oldLinkName != null && newLinkName != null && !oldLinkName.equals(newLinkName))
		{
			logger.log(Level.SEVERE, "Old Link name in Form work flow C5 update :: {0} with developer's componentId :: {1}", new Object[] {oldLinkName, getComponentId()  });
			UpdateQuery updateQuery = new UpdateQueryImpl("App_Workflows");
			Criteria cri = new Criteria(new Column("App_Workflows", "LINK_NAME"),oldLinkName,0).and(new Criteria(new Column("App_Workflows", "APPLICATION_ID"), mainContext.getApplicationId(), 0));
			updateQuery.setCriteria(cri);
			updateQuery.setUpdateColumn("LINK_NAME", newLinkName);
			ZohoCreatorUtil.getPersistence().update(updateQuery);
			logger.log(Level.SEVERE,"New Link Name in Form work flow C5  update :: {0}",new Object[]{newLinkName });
			return true;
		}
		return false;
	}
	
	/**
	 * Content and componentName must already be set by generate and preInstall. A status that is
	 * neither added, modified nor deleted does nothing.
	 */
	@Override
	public void install() throws Exception
	{
		logger.log(Level.INFO,"FORM Workflow mainContext.getAppDetails()"+mainContext.getAppDetails());
		logger.log(Level.SEVERE,"FORM Workflow this.componentName"+componentName);
		logger.log(Level.INFO,"FORM Workflow this.content"+content);
		
		if(status.equals(PackageConstants.PackageComponentStatus.ADDED) || status.equals(PackageConstants.PackageComponentStatus.MODIFIED))
		{			
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(mainContext.getApplicationId());
			// The script text and the link name go together into the bean, which creates or
			// updates the workflow from the definition.
			String definition=content;
			String workFlowLinkname=componentName;
			WorkflowBean wfBean = new WorkflowBean();			
			// Owner and login are both the sharing user; getSharedBy must be numeric or the Long
			// constructor throws.
			wfBean.setOwnerZUID(new Long(mainContext.getSharedBy()));			
			wfBean.setLoginZUID(new Long(mainContext.getSharedBy()));
			wfBean.setAppLinkName(app.getApplicationLinkName());			
			wfBean.setAppID(app.getApplicationId());
	    	// Scheduled runs have no request, so they use the context's stored IP address;
	    	// interactive runs take the caller's remote address.
	    	wfBean.setIpAddress(mainContext.isSchedule() ? mainContext.getIpAddress() : mainContext.getRequest().getRemoteAddr());
			wfBean.setIsNewPopulation(BusinessUtil.isNewPopulation());			
			wfBean.setScript(definition);
			wfBean.setCalledFromDefinition(true);
			wfBean.setAppWorkFlowname(workFlowLinkname);			
			// The source workflow's modified time is passed on only when the patch carries one.
			if(getWorkflowModifiedTime() != null)
			{
				wfBean.setWorkflowModifiedTimeInPatch(getWorkflowModifiedTime());
			}
			// Added workflows are created. Modified ones are updated in place, which needs the
			// target's existing workflow id looked up by the link name preInstall settled.
			if(status.equals(PackageComponentStatus.ADDED))
			{
				wfBean.setUpdate(false);
			}
			else
			{
				wfBean.setUpdate(true);
				ZCWorkflows appWorkFlow = app.getWorkflow(workFlowLinkname);
				wfBean.setAppWorkFlowID(appWorkFlow.getWorkflowId());
			}
						
			// Creates or updates the workflow in the target application from the script and
			// settings in wfBean.
			DelugePopulationUtil.updateAppWorkFlow(wfBean);
			
			// The application is fetched again after population, so the freshly written workflow
			// can be found. Its target id is recorded as newComponentId for added workflows and
			// during inter-DC sync.
			if(status.equals(PackageConstants.PackageComponentStatus.ADDED) || PackageConstants.isInterDCSync.get())
			{
				app = MetaManagerBeanImpl.getInstance().getApplication(mainContext.getApplicationId());
				ZCWorkflows appWorkFlow = app.getWorkflow(workFlowLinkname);
				newComponentId = appWorkFlow.getWorkflowId();
			}
		}
		else if(status.equals(PackageConstants.PackageComponentStatus.DELETED))
		{
			// componentName now carries the "#Deleted" suffix from preInstall. The id is saved in
			// oldComponentId before the workflow is removed.
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(mainContext.getApplicationId());
			ZCWorkflows appWorkFlow = app.getWorkflow(componentName);
			oldComponentId = appWorkFlow.getWorkflowId();
			PopulationBean populationBean = PopulationBeanImpl.getInstance();
			populationBean.deleteWorkflow(appWorkFlow);
		}
	}

		
	/**
	 * Raises DEPENDENT_COMPONENT_NOT_FOUND for the first missing dependency, checking three things
	 * in turn: a modified form not in the package, modified fields the workflow's form components
	 * point at, and modified functions used by its scheduled tasks.
	 */
	private void validateLinkNames() throws PatchException
	{
		if(mainContext.getModifiedFormIds() != null && mainContext.getModifiedFormIds().contains(componentId))
		{
			// A modified form id counts as covered only if a modified FORM patch key for it
			// exists.
			if(!mainContext.hasModifiedPatchKey(PackageComponentType.FORM.getIntValue(), componentId))
			{
				// The error names the patch the user selected: this one, or the patch that pulled
				// it in through includedByPatch.
				Long includedBy = componentId;
				Integer includedByType = getComponentType();
				PackageComponentStatus includedByStatus = status;
				if(includedByPatch != null)
				{
					includedBy = includedByPatch.componentId;
					includedByType = includedByPatch.getComponentType();
					includedByStatus = includedByPatch.status;
				}
				throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(PackageComponentType.FORM.getIntValue()).setComponentId(componentId).setIncludedBy(includedBy).setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
			}
		}
		if(mainContext.getModifiedFormFieldIds() != null || mainContext.getModifiedFunctionIds() != null)
		{
			try
			{
				ZCApplication zcapp = mainContext.getZCApplication();
				ZCForm zcform = zcapp.getForm(componentId);
				// The form holds one workflow per deluge action type; that id keys both the
				// form-component lookup and the task template lookup below.
				Long workflowId = zcform.getWorkflowId(this.getDelugeActionType());
				DataObject dataObject = ZohoCreatorUtil.getPersistence().get("Workflow_FormComponents", new Criteria(new Column("Workflow_FormComponents", "WORKFLOW_ID"), workflowId, 0));
				Iterator<Row> workflowFormComponents = dataObject.getRows("Workflow_FormComponents");
				while(workflowFormComponents.hasNext())
				{
					Row workflowFormComponent = workflowFormComponents.next();
					Long formComponentId = (Long)workflowFormComponent.get("FORM_COMPONENT_ID");
					if(mainContext.getModifiedFormFieldIds().contains(formComponentId))
					{
						ZCFormField zcrefformfield = MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
						// Ignored fields and fields on forms whose page id is 0 are skipped.
						if(!PackageUtil.isIgnoreField(zcrefformfield) && zcrefformfield.getForm().getPageId() != 0)
						{
							// Sandbox packages must contain the field's own patch, typed by its
							// field status. Other package types only need the field's form to be a
							// modified patch.
							if (mainContext.getPackageCreationType().equals(PackageConstants.PackageCreationType.SANDBOX))
							{
								PackageConstants.PackageComponentType packageComponentType = PackageUtil.getFieldStatus(zcrefformfield);
								if(!mainContext.hasModifiedPatchKey(packageComponentType.getIntValue(),formComponentId))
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
									throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(packageComponentType.getIntValue()).setComponentId(formComponentId).setIncludedBy(includedBy).setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
								}
							}
							else
							{
								ZCFormField zcformfield = MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
								Long formId = zcformfield.getFormId();
								if(!mainContext.hasModifiedPatchKey(PackageComponentType.FORM.getIntValue(),formId))
								{
									Long includedBy = componentId;
									Integer includedByType = getComponentType();
									PackageComponentStatus includedByStatus = status;
									if(includedByPatch != null)
									{
										includedBy = includedByPatch.componentId;
										includedByType = includedByPatch.getComponentType();
										includedByStatus = includedByPatch.status;
									}
									throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(PackageComponentType.FORM.getIntValue()).setComponentId(formId).setIncludedBy(includedBy).setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
								}
							}
						}
					}
				}
				// Check for schedule tasks
				SelectQuery query = new SelectQueryImpl(new Table("Task_Templates"));
				query.addSelectColumn(new Column(null, "*"));
				// A left join keeps task templates that have no Workflow_Task row, which is why
				// the row found below can be null.
				query.addJoin(new Join("Task_Templates", "Workflow_Task", new String[]{"TASK_TEMPLATE_ID"},new String[]{"TASK_TEMPLATE_ID"} , Join.LEFT_JOIN));
				query.setCriteria(new Criteria(new Column("Task_Templates", "WORKFLOW_TEMPLATE_ID"), workflowId, 0));
				DataObject dobj = ZohoCreatorUtil.getPersistence().get(query);
				Iterator<Row> taskRows = dobj.getRows("Task_Templates");
				while(taskRows.hasNext())
				{
					Row taskRow = taskRows.next();
					Row row = dobj.getRow("Workflow_Task", new Criteria(new Column("Workflow_Task", "TASK_TEMPLATE_ID"), (Long)taskRow.get("TASK_TEMPLATE_ID"), 0));
					if(row != null)
					{
						Long workflowTemplateId = (Long)row.get("WORKFLOW_TEMPLATE_ID");
						// A function fails the check only if it was modified, has no modified
						// FUNCTION patch key, and belongs to the current application.
						if(mainContext.getModifiedFunctionIds().contains(workflowTemplateId) && !mainContext.hasModifiedPatchKey(PackageComponentType.FUNCTION.getIntValue(), workflowTemplateId) && PackageUtil.getCurrentAppFunctions(mainContext.getZCApplication().getApplicationId()).contains(workflowTemplateId))
						{
							Long includedBy = componentId;
							Integer includedByType = getComponentType();
							PackageComponentStatus includedByStatus = status;
							if(includedByPatch != null)
							{
								includedBy = includedByPatch.componentId;
								includedByType = includedByPatch.getComponentType();
								includedByStatus = includedByPatch.status;
							}
							throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(PackageComponentType.FUNCTION.getIntValue()).setComponentId(workflowTemplateId).setIncludedBy(includedBy).setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
						}
					}
				}
			}
			catch (DataAccessException dae)
			{
				// A data access failure, or any failure other than missing metadata, is reported
				// as INTERNAL_ERROR; missing metadata is reported as VIEW_NOT_FOUND.
				throw new PatchException(PatchException.ErrorCode.INTERNAL_ERROR);
			}
			catch (MissingMetaObjectException mmoe)
			{
				throw new PatchException(PatchException.ErrorCode.VIEW_NOT_FOUND);
			}
			catch(JSONException je)
			{
				throw new PatchException(PatchException.ErrorCode.INTERNAL_ERROR);
			}
			catch(Exception e)
			{
				throw new PatchException(PatchException.ErrorCode.INTERNAL_ERROR);
			}
		}
	}
	
	/**
	 * A workflow with no form passes. Otherwise its form id must have a patch key of FORM type
	 * anywhere in the package, whatever that patch's status.
	 */
	private void validateForm() throws Exception
	{
		ZCApplication zcapp = mainContext.getZCApplication();
		ZCWorkflows zcWorkflow = zcapp.getWorkflow(componentId);
		if(zcWorkflow.getFormId() != null)
		{
			if(!mainContext.hasPatchKey(PackageComponentType.FORM.getIntValue(), zcWorkflow.getFormId()))
			{
				Long includedBy = componentId;
				Integer includedByType = getComponentType();
				PackageComponentStatus includedByStatus = status;
				if(includedByPatch != null)
				{
					includedBy = includedByPatch.componentId;
					includedByType = includedByPatch.getComponentType();
					includedByStatus = includedByPatch.status;
				}
				throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(PackageComponentType.FORM.getIntValue()).setComponentId(zcWorkflow.getFormId()).setIncludedBy(includedBy).setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
			}
		}
	}
	
	private void validateTemplates() throws Exception
	{
	}

	/**
	 * Applies only to the new population model. It reads the script file's used fields and groups
	 * their ids by form into formFieldJson, for example {"101":[5,6]}, then checks fields
	 * (sandbox), forms (developer) and functions.
	 */
	private void validateWorkflow() throws PatchException
	{
		try
		{
			ZCApplication zcapp = mainContext.getZCApplication();
			ZCWorkflows zcWorkflow = zcapp.getWorkflow(componentId);
			Long formId = zcWorkflow.getFormId();
			ZCForm zcform = zcapp.getForm(componentId);
			if(isNewPopulation)
			{
				Long fileId = zcform.getActionFileID(this.getDelugeActionType());
				JSONObject formFieldJson = new JSONObject();
				for(Long formComponentId : FilePopulationUtil.getUsedFormCompIDBasedOnFileID(fileId))
				{
					ZCFormField zcformfield = MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
					Long formId1 = zcformfield.getFormId();
					JSONArray formComponents;
					// A form's key is written even when its field is ignored, so an ignored field
					// 7 on form 102 gives {"102":[]} and form 102 is still checked in developer
					// packages.
					if (formFieldJson.has(formId1.toString()))
					{
						formComponents = formFieldJson.getJSONArray(formId1.toString());
					}
					else
					{
						formComponents = new JSONArray();
					}
					if (!PackageUtil.isIgnoreField(zcformfield) && zcformfield.getForm().getPageId() != 0)
					{
						formComponents.put(formComponentId);
					}
					formFieldJson.put(formId1.toString(), formComponents);
					if (mainContext.getPackageCreationType().equals(PackageConstants.PackageCreationType.SANDBOX))
					{
						if(!PackageUtil.isIgnoreField(zcformfield) && zcformfield.getForm().getPageId() != 0)
						{
							PackageConstants.PackageComponentType packagecompType = PackageUtil.getFieldStatus(zcformfield);
							boolean isFieldAvailable = mainContext.hasPatchKey(packagecompType.getIntValue(), formComponentId);
							if (!isFieldAvailable)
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
								throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(packagecompType.getIntValue()).setComponentId(formComponentId).setIncludedBy(includedBy).setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
							}
						}
					}
				}
				
				// Developer packages are checked per form rather than per field: every form key
				// collected above needs a FORM patch key.
				if(mainContext.getPackageCreationType().equals(PackageConstants.PackageCreationType.DEVELOPER))
				{
					Iterator<String> formIds = formFieldJson.keys();
					while(formIds.hasNext())
					{
						Long formId1 = Long.parseLong(formIds.next());
						if (!mainContext.hasPatchKey(PackageConstants.PackageComponentType.FORM.getIntValue(), formId1))
						{
							Long includedBy = componentId;
							Integer includedByType = getComponentType();
							PackageConstants.PackageComponentStatus includedByStatus = status;
							if (includedByPatch != null)
							{
								includedBy = includedByPatch.componentId;
								includedByType = includedByPatch.getComponentType();
								includedByStatus = includedByPatch.status;
							}
							throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(PackageConstants.PackageComponentType.FORM.getIntValue()).setComponentId(formId1).setIncludedBy(includedBy).setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
						}
					}
				}
				// Functions used by the script that have no patch key are reported only if they
				// belong to the current application; others are skipped.
				for(Long functionId : FilePopulationUtil.getUsedFunctionBasedOnFileID(fileId))
				{
					if(!mainContext.hasPatchKey(PackageConstants.PackageComponentType.FUNCTION.getIntValue(), functionId))
					{
						if(PackageUtil.getCurrentAppFunctions(mainContext.getZCApplication().getApplicationId()).contains(functionId))
						{
							Long includedBy = componentId;
							Integer includedByType = getComponentType();
							PackageComponentStatus includedByStatus = status;
							if(includedByPatch != null)
							{
								includedBy = includedByPatch.componentId;
								includedByType = includedByPatch.getComponentType();
								includedByStatus = includedByPatch.status;
							}
							throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(PackageConstants.PackageComponentType.FUNCTION.getIntValue()).setComponentId(functionId).setIncludedBy(includedBy).setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
						}
					}
				}
			}
		}
		catch(PatchException pe)
		{
			// A dependency error is rethrown unchanged, so the generic handler below does not turn
			// it into INTERNAL_ERROR.
			throw pe;
		}
		catch (DataAccessException dae)
		{
			throw new PatchException(PatchException.ErrorCode.INTERNAL_ERROR);
		}
		catch (MissingMetaObjectException mmoe)
		{
			throw new PatchException(PatchException.ErrorCode.FORM_NOT_FOUND);
		}
		catch(Exception e)
		{
			throw new PatchException(PatchException.ErrorCode.INTERNAL_ERROR);
		}
	}
	
	@Override
	public void postInstall() throws Exception
	{
	}
	
	
	/**
	 * Nothing is read during install or for deleted components. Otherwise formId is taken from the
	 * source workflow, and fillRefPatches needs that value later.
	 */
	@Override
	public void fillPatchVariables() throws Exception
	{
		if(mainContext.getAction().equals(PackageConstants.Action.INSTALL) || status.equals(PackageComponentStatus.DELETED))
		{
			return;
		}
		ZCApplication zcapp = mainContext.getZCApplication();
		ZCWorkflows zcWorkflow = zcapp.getWorkflow(componentId);
		setFormId(zcWorkflow.getFormId());
	}
}
