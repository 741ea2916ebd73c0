/*
 * Packages one form workflow, the form's action script for the action type from
 * getDelugeActionType(), as a patch, with two paths chosen by isNewPopulation: action files
 * through FilePopulationUtil, or workflow rows through the workflow ID and its tables. generate
 * captures the script into content, fillRefPatches records the form, fields and functions the
 * script uses, validate checks those dependencies are present as patch keys in mainContext, and
 * install writes content back into the target app. Members share the inherited componentId,
 * componentName, content, status and mainContext. install finds the form by componentName, so
 * preInstall's rename must already have run for a mapped name to take effect.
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
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.FormFileAction;
import com.zoho.creator.entitymodel.appcreator.Package_Component_Versions;
import com.zoho.creator.entitymodel.appcreator.Unique_Components;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.metaobject.ZCUniqueComponents;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.error.PatchException;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;

import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Patch for a single form workflow; componentId is the form's ID, and the action type tells which
 * of that form's workflows this patch carries.
 */
public class FormWorkflowPatch extends Patch {
	
	private static Logger logger = Logger.getLogger(FormWorkflowPatch.class.getName());
	
	/**
	 * Within this class it is written only by fillPatchVariables, and only for deleted patches
	 * during install or sync.
	 */
	private String formLinkName;
	
	public String getFormLinkName() {
		return formLinkName;
	}
	
	public void setFormLinkName(String formLinkName) {
		this.formLinkName = formLinkName;
	}
	
	/**
	 * Private so that instances come only from getInstance.
	 */
	private FormWorkflowPatch( PackageConstants.PackageComponentType packageComponentType, Long componentId) {
		super( packageComponentType, componentId );
	}
	
	/**
	 * Factory used in place of the private constructor; each call returns a new instance.
	 */
	protected static FormWorkflowPatch getInstance( PackageConstants.PackageComponentType packageComponentType, Long componentId ) {
		return new FormWorkflowPatch( packageComponentType, componentId  );
	}
	
	@Override
	public String getDisplayName() throws Exception {
		if(displayName == null) {
			if( getPackageComponentStatus ().equals( PackageConstants.PackageComponentStatus.DELETED) ) {
				displayName = PackageUtil.getDisplayNameForDeletedPatches( mainContext.getZCApplication().getApplicationId(), componentId, getComponentType() );
			} else {
				displayName = mainContext.getZCApplication().getPageComponentEntity(componentId).getDisplayName();
				displayName = displayName + " - " +  getPackageComponentType ().getWorkflowDisplayName ();
			}
		}
		return displayName;
	}

	@Override
	public void generate() throws Exception {
		ZCApplication zcapp = mainContext.getZCApplication();
		if (isNewPopulation) {
			// File path: the form's action file for this action type is turned straight into
			// script, with the sharing user's ID parsed as a long for the owner.
			Long fileID = zcapp.getForm(componentId).getActionFileID(getDelugeActionType());
			this.content = FilePopulationUtil.generateScript(fileID, Long.parseLong(mainContext.getSharedBy()), zcapp.getApplicationId());
		} else {
			// Table path: the form details are loaded, and the FormAction row whose EVENT column
			// matches the action type supplies the workflow ID.
			DataObject dataObject = PersistenceUtil.getFormDetails(componentId, true, false);
			Criteria cr = new Criteria( new Column( "FormAction", "EVENT" ), getDelugeActionType(), 0 );
			Row formActionRow =  dataObject.getRow("FormAction",  cr );
			Long workflowId = (Long) formActionRow.get("WORKFLOW_ID");
			StringBuffer sb = new StringBuffer();
			GenerateWorkFlow gen = new GenerateWorkFlow();
			// Header output is turned off so that content holds only the workflow body for this
			// event.
			gen.setHeaderShow( false );
			gen.setEvent( getDelugeActionType() );
			// The event display name comes from GenerateForm.eventDisplayNameHash for the action
			// type, and the form name from the Page_Component row's COMPONENT_NAME.
			Vector sbv =gen.generateWorkFlow( CreatorWorkflowMapper.createFromFormID(componentId,dataObject), false,GenerateForm.eventDisplayNameHash.get(getDelugeActionType()) , workflowId,"appcreatorgen",(String)dataObject.getRow("Page_Component").get("COMPONENT_NAME") );
			// Flattens the generated vector of lines into sb, starting at indent level 0.
			GenerationUtil.generateBufferFromVector(sb,sbv,0);
			this.content =sb.toString();
		}
	}

	@Override
	public void validate() throws PatchException,Exception {
		// Deleted patches skip validation entirely. The form check runs first, so a missing form
		// is reported before any missing field or function.
		if( !this.status.equals( PackageConstants.PackageComponentStatus.DELETED )) {
			validateForm();
			validateWorkflow();
		}
	}

	@Override
	public void fillRefPatches() throws Exception {
		addRefPatchKey( PatchKey.get( PackageConstants.PackageComponentType.FORM.getIntValue(), componentId));
		ZCApplication zcapp = mainContext.getZCApplication();
		ZCForm zcform = zcapp.getForm(componentId);
		if (isNewPopulation) {
			Long fileId = zcform.getActionFileID(getDelugeActionType());
			// Each field the action file uses is added under the type that getFieldStatus reports
			// for it; fields that isIgnoreField flags get no key.
			for (Long formComponentId : FilePopulationUtil.getUsedFormCompIDBasedOnFileID(fileId)) {
				ZCFormField zcrefformfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
				if (PackageUtil.isIgnoreField(zcrefformfield))  {
					continue;
				}
				PackageConstants.PackageComponentType packageComponentType = PackageUtil.getFieldStatus(zcrefformfield);
				addRefPatchKey( PatchKey.get( packageComponentType.getIntValue(), formComponentId));
			}
			for (Long functionId : FilePopulationUtil.getUsedFunctionBasedOnFileID(fileId)) {
				// Only functions in the current application's function list are referenced;
				// functions found outside that list get no key.
				if (PackageUtil.getCurrentAppFunctions(mainContext.getZCApplication().getApplicationId()).contains(functionId)) {
					addRefPatchKey( PatchKey.get( PackageConstants.PackageComponentType.FUNCTION.getIntValue(), functionId));
				}
			}
		} else {
			// Table path: the form's workflow ID for this action type drives every lookup below.
			Long workflowId = zcform.getWorkflowId(getDelugeActionType());
			// Workflow_FormComponents lists the fields this workflow uses. Unlike
			// validateWorkflow, fields are not filtered here by the form's page ID.
			DataObject dataObject = ZohoCreatorUtil.getPersistence().get("Workflow_FormComponents", new  Criteria( new Column( "Workflow_FormComponents", "WORKFLOW_ID" ), workflowId, 0));
			Iterator<Row> workflowFormComponents = dataObject.getRows("Workflow_FormComponents");
			while(workflowFormComponents.hasNext()) {
				Row workflowFormComponent = workflowFormComponents.next();
				Long formComponentId = (Long) workflowFormComponent.get("FORM_COMPONENT_ID");
				ZCFormField zcrefformfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
				if (PackageUtil.isIgnoreField(zcrefformfield))  {
					continue;
				}
				PackageConstants.PackageComponentType packageComponentType = PackageUtil.getFieldStatus(zcrefformfield);
				addRefPatchKey( PatchKey.get( packageComponentType.getIntValue(), formComponentId));	
			}
			SelectQuery query = new SelectQueryImpl(new Table("Task_Templates"));
			query.addSelectColumn(new Column(null, "*"));
			// Joins each task template to its Workflow_Task row on TASK_TEMPLATE_ID, so the called
			// workflow can be read per task.
			query.addJoin(new Join("Task_Templates", "Workflow_Task", new String[]{"TASK_TEMPLATE_ID"}, new String[]{"TASK_TEMPLATE_ID"}, 1));
			query.setCriteria(new Criteria(new Column("Task_Templates", "WORKFLOW_TEMPLATE_ID"), workflowId, 0));
			DataObject dobj = ZohoCreatorUtil.getPersistence().get(query);
			
			Iterator<Row> taskRows = dobj.getRows("Task_Templates");
			while(taskRows.hasNext()) {
				Row taskRow = taskRows.next();
				// Picks the Workflow_Task row for this task from the joined result; a task with no
				// such row is skipped.
				Row row = dobj.getRow("Workflow_Task", new Criteria(new Column("Workflow_Task", "TASK_TEMPLATE_ID"), (Long) taskRow.get("TASK_TEMPLATE_ID"), 0));
				if(row != null) {
					Long workflowTemplateId = (Long) row.get("WORKFLOW_TEMPLATE_ID");
					// The Workflow_Task WORKFLOW_TEMPLATE_ID is treated as a function ID and added
					// only when it is one of the current application's functions.
					if (PackageUtil.getCurrentAppFunctions(zcapp.getApplicationId()).contains(workflowTemplateId)) {
						addRefPatchKey( PatchKey.get( PackageConstants.PackageComponentType.FUNCTION.getIntValue(), workflowTemplateId));
					}
				}
			}
		}
		
	}
	
	@Override
	public void preInstall() throws Exception {
		// The install context may map the packaged form link name to a different name in the
		// target app; componentName is rewritten so that install resolves the right form.
		if (mainContext.getFormLinkNamesMap().containsKey(componentName)) {
			componentName = (String) mainContext.getFormLinkNamesMap().get(componentName);
		}
	}

	@Override
	public void install() throws Exception {
		logger.log( Level.INFO, "FORM Workflow mainContext.getAppDetails()"+mainContext.getAppDetails() );
		logger.log( Level.INFO, "FORM Workflow this.componentName"+this.componentName );
		logger.log( Level.INFO, "FORM Workflow this.content"+this.content );
		// The target form's ID is resolved from componentName, which preInstall may already have
		// remapped.
		Long formId = mainContext.getAppDetails().getPageComponentId( this.componentName );
		// Scheduled runs take the IP address stored in the context; other runs take the remote
		// address of the live request.
		CreatorRequest populateRequest =  new CreatorRequest( mainContext.isSchedule()?mainContext.getIpAddress():mainContext.getRequest().getRemoteAddr(), mainContext.getLoginUserZuid());
		if (isNewPopulation) {
			WorkflowBean wfBean = new WorkflowBean();
			wfBean.setAppLinkName(mainContext.getAppLinkName());
			wfBean.setOwnerZUID(new Long(mainContext.getSharedBy()));
			wfBean.setScript(this.content);
			wfBean.setFormLinkName(this.componentName);
			wfBean.setComponentId(formId);
			wfBean.setWorkflowTypeAsInt(getDelugeActionType());
			wfBean.setLoginZUID(new Long(mainContext.getLoginUserZuid()));
			// The patch's workflow modified time is passed on only when present; otherwise the
			// bean keeps its own value.
			if (this.getWorkflowModifiedTime() != null) {
				wfBean.setWorkflowModifiedTimeInPatch(this.getWorkflowModifiedTime());
			}
			ZCForm zcform = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
			FormFileAction fileAction = zcform.getFormFileAction(wfBean.getWorkflowTypeAsInt());
			// Update mode is chosen only when the form already has a file action for this workflow
			// type and the patch status is MODIFIED. An existing action with any other status, or
			// no existing action at all, gives false.
			if (fileAction != null) {
				wfBean.setUpdate(this.status.equals(PackageConstants.PackageComponentStatus.MODIFIED));
			} else {
				wfBean.setUpdate(false);
			}
			ConstrainedPopulation.populateFormWorkflowToFile(wfBean, populateRequest);
		} else {
			// Table path: populates the workflow directly from the form ID, action type and
			// script, with 0L and the sharing user passed through.
			ConstrainedPopulation.populateFormWorkflow(mainContext.getAppLinkName(), formId, getDelugeActionType(), this.content, populateRequest,0L,mainContext.getSharedBy());
		}
		
		// A deleted patch records the form as its old component; every other status records it as
		// the new one.
		if ( this.status.equals( PackageConstants.PackageComponentStatus.DELETED )) {
			this.oldComponentId = formId;
		} else {
			this.newComponentId = formId;
		}
	}
	
	private void validateLinkNames() throws PatchException	{
		
	}
	
	/**
	 * Fails with DEPENDENT_COMPONENT_NOT_FOUND when the owning form is not in the package. The
	 * error names the form and blames this patch, or the patch that included it when
	 * includedByPatch is set.
	 */
	private void validateForm() throws PatchException
	{
		if( !mainContext.hasPatchKey( PackageConstants.PackageComponentType.FORM.getIntValue(),  this.componentId ))
		{
			Long includedBy = this.componentId;
			Integer includedByType = this.getComponentType();
			PackageConstants.PackageComponentStatus includedByStatus = this.status;
			if( this.includedByPatch != null )
			{
				includedBy = this.includedByPatch.componentId;
				includedByType = this.includedByPatch.getComponentType();
				includedByStatus = this.includedByPatch.status;
			}
			throw new PatchException( PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND )
											.setComponentType( PackageConstants.PackageComponentType.FORM.getIntValue() )
											.setComponentId( this.componentId )
											.setIncludedBy( includedBy )
											.setIncludedByType( includedByType )
											.setIncludedByStatus( includedByStatus );
		}
	}
	
	/**
	 * Checks that everything the workflow uses is packaged, throwing DEPENDENT_COMPONENT_NOT_FOUND
	 * for the first component that is missing. Which components count depends on the population
	 * path and on whether the package is a SANDBOX or DEVELOPER build.
	 */
	private void validateWorkflow() throws PatchException {
		try {
			ZCApplication zcapp = mainContext.getZCApplication();
			ZCForm zcform = zcapp.getForm(componentId);
			if (isNewPopulation) {
				Long fileId = zcform.getActionFileID(getDelugeActionType());
				// Maps each form ID, as a string, to the array of its used field IDs that are
				// neither ignored nor on a form with page ID 0.
				JSONObject formFieldJson = new JSONObject();
				for (Long formComponentId : FilePopulationUtil.getUsedFormCompIDBasedOnFileID(fileId)) {
					ZCFormField zcformfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
					JSONArray formComponents;
					Long formId = zcformfield.getFormId();
					if (formFieldJson.has(formId.toString())) {
						formComponents = formFieldJson.getJSONArray(formId.toString());
					} else {
						formComponents = new JSONArray();
					}
					if (!PackageUtil.isIgnoreField(zcformfield) && zcformfield.getForm().getPageId() != 0L) {
						formComponents.put(formComponentId);
					}
					// Every used field's form gets a key, even with an empty array. With fields 11
					// on form 5 and 12 on form 7 (ignored), the map becomes {"5":[11],"7":[]}, so
					// the DEVELOPER check below requires both forms 5 and 7.
					formFieldJson.put(formId.toString(), formComponents);
					// Sandbox packages must carry each counted field itself, under the type
					// getFieldStatus reports for it.
					if ( mainContext.getPackageCreationType().equals(PackageConstants.PackageCreationType.SANDBOX) && !PackageUtil.isIgnoreField(zcformfield) && zcformfield.getForm().getPageId() != 0L) {
						PackageConstants.PackageComponentType packagecompType = PackageUtil.getFieldStatus(zcformfield);
						boolean isFieldAvailable = mainContext.hasPatchKey( packagecompType.getIntValue(), formComponentId );
						if(!isFieldAvailable)
						{
							Long includedBy = this.componentId;
							Integer includedByType = this.getComponentType();
							PackageConstants.PackageComponentStatus includedByStatus = this.status;
							if( this.includedByPatch != null )
							{
								includedBy = this.includedByPatch.componentId;
								includedByType = this.includedByPatch.getComponentType();
								includedByStatus = this.includedByPatch.status;
							}
							throw new PatchException( PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND )
															.setComponentType( packagecompType.getIntValue() )
															.setComponentId( formComponentId )
															.setIncludedBy( includedBy )
															.setIncludedByType( includedByType )
															.setIncludedByStatus( includedByStatus );
						}
					}
				}
				// Developer packages are checked per form rather than per field: every form
				// collected above must have a FORM patch key.
				if (mainContext.getPackageCreationType().equals(PackageConstants.PackageCreationType.DEVELOPER)) {
					for (Iterator<String> formIds = formFieldJson.keys(); formIds.hasNext();) {
						Long formId = Long.parseLong(formIds.next());
						if ( !mainContext.hasPatchKey( PackageConstants.PackageComponentType.FORM.getIntValue(), formId )) {
							Long includedBy = this.componentId;
							Integer includedByType = this.getComponentType();
							PackageConstants.PackageComponentStatus includedByStatus = this.status;
							if( this.includedByPatch != null ) {
								includedBy = this.includedByPatch.componentId;
								includedByType = this.includedByPatch.getComponentType();
								includedByStatus = this.includedByPatch.status;
							}
							throw new PatchException( PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND )
															.setComponentType( PackageConstants.PackageComponentType.FORM.getIntValue() )
															.setComponentId( formId )
															.setIncludedBy( includedBy )
															.setIncludedByType( includedByType )
															.setIncludedByStatus( includedByStatus );
						}
					}
				}
				// A used function is required only when it is missing from the package and belongs
				// to the current application; functions outside that list never cause a failure.
				for (Long functionId : FilePopulationUtil.getUsedFunctionBasedOnFileID(fileId)) {
					if ( !mainContext.hasPatchKey( PackageConstants.PackageComponentType.FUNCTION.getIntValue(), functionId )) {
						if (PackageUtil.getCurrentAppFunctions(mainContext.getZCApplication().getApplicationId()).contains(functionId)) {
							Long includedBy = this.componentId;
							Integer includedByType = this.getComponentType();
							PackageConstants.PackageComponentStatus includedByStatus = this.status;
							if( this.includedByPatch != null ) {
								includedBy = this.includedByPatch.componentId;
								includedByType = this.includedByPatch.getComponentType();
								includedByStatus = this.includedByPatch.status;
							}
							throw new PatchException( PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND )
															.setComponentType( PackageConstants.PackageComponentType.FUNCTION.getIntValue() )
															.setComponentId( functionId )
															.setIncludedBy( includedBy )
															.setIncludedByType( includedByType )
															.setIncludedByStatus( includedByStatus );
						}
					}
				}
			} else {
				// Table path, driven by the form's workflow ID for this action type.
				Long workflowId = zcform.getWorkflowId(getDelugeActionType());
				DataObject dataObject = ZohoCreatorUtil.getPersistence().get("Workflow_FormComponents", new  Criteria( new Column( "Workflow_FormComponents", "WORKFLOW_ID" ), workflowId, 0));
				Iterator<Row> workflowFormComponents = dataObject.getRows("Workflow_FormComponents");
				while(workflowFormComponents.hasNext())
				{
					Row workflowFormComponent = workflowFormComponents.next();
					Long formComponentId = (Long) workflowFormComponent.get("FORM_COMPONENT_ID");
					ZCFormField zcrefformfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
					// Fields that are ignored, or whose form has page ID 0, are exempt from every
					// check below.
					if (PackageUtil.isIgnoreField(zcrefformfield) || zcrefformfield.getForm().getPageId() == 0L)  {
							continue;
						}
					// Sandbox packages need each field's own key; other package types need only
					// the FORM key of the field's form.
					if ( mainContext.getPackageCreationType().equals(PackageConstants.PackageCreationType.SANDBOX) ) {
						PackageConstants.PackageComponentType packagecompType = PackageUtil.getFieldStatus(zcrefformfield);
						boolean isFieldAvailable = mainContext.hasPatchKey( packagecompType.getIntValue(), formComponentId );
						if(!isFieldAvailable)
						{
							Long includedBy = this.componentId;
							Integer includedByType = this.getComponentType();
							PackageConstants.PackageComponentStatus includedByStatus = this.status;
							if( this.includedByPatch != null )
							{
								includedBy = this.includedByPatch.componentId;
								includedByType = this.includedByPatch.getComponentType();
								includedByStatus = this.includedByPatch.status;
							}
							throw new PatchException( PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND )
															.setComponentType( packagecompType.getIntValue() )
															.setComponentId( formComponentId )
															.setIncludedBy( includedBy )
															.setIncludedByType( includedByType )
															.setIncludedByStatus( includedByStatus );
						}
					} else {
						ZCFormField zcformfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
						Long formId = zcformfield.getFormId();
						if ( !mainContext.hasPatchKey( PackageConstants.PackageComponentType.FORM.getIntValue(), formId )) {
							Long includedBy = this.componentId;
							Integer includedByType = this.getComponentType();
							PackageConstants.PackageComponentStatus includedByStatus = this.status;
							if( this.includedByPatch != null ) {
								includedBy = this.includedByPatch.componentId;
								includedByType = this.includedByPatch.getComponentType();
								includedByStatus = this.includedByPatch.status;
							}
							throw new PatchException( PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND )
															.setComponentType( PackageConstants.PackageComponentType.FORM.getIntValue() )
															.setComponentId( formId )
															.setIncludedBy( includedBy )
															.setIncludedByType( includedByType )
															.setIncludedByStatus( includedByStatus );
						}
					}
				}
				
				// Functions called from workflow tasks are found as in fillRefPatches, but fail
				// validation when they are missing from the package and belong to the current app.
				SelectQuery query = new SelectQueryImpl(new Table("Task_Templates"));
				query.addSelectColumn(new Column(null, "*"));
				query.addJoin(new Join("Task_Templates", "Workflow_Task", new String[]{"TASK_TEMPLATE_ID"}, new String[]{"TASK_TEMPLATE_ID"}, 1));
				query.setCriteria(new Criteria(new Column("Task_Templates", "WORKFLOW_TEMPLATE_ID"), workflowId, 0));
				DataObject dobj = ZohoCreatorUtil.getPersistence().get(query);
				
				Iterator<Row> taskRows = dobj.getRows("Task_Templates");
				while(taskRows.hasNext()) {
					Row taskRow = taskRows.next();
					Row row = dobj.getRow("Workflow_Task", new Criteria(new Column("Workflow_Task", "TASK_TEMPLATE_ID"), (Long) taskRow.get("TASK_TEMPLATE_ID"), 0));
					if(row != null) {
						Long workflowTemplateId = (Long) row.get("WORKFLOW_TEMPLATE_ID");
						if ( !mainContext.hasPatchKey( PackageConstants.PackageComponentType.FUNCTION.getIntValue(), workflowTemplateId )) {
							if (PackageUtil.getCurrentAppFunctions(zcapp.getApplicationId()).contains(workflowTemplateId)) {
								Long includedBy = this.componentId;
								Integer includedByType = this.getComponentType();
								PackageConstants.PackageComponentStatus includedByStatus = this.status;
								if( this.includedByPatch != null )
								{
									includedBy = this.includedByPatch.componentId;
									includedByType = this.includedByPatch.getComponentType();
									includedByStatus = this.includedByPatch.status;
								}
								throw new PatchException( PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND )
																.setComponentType( PackageConstants.PackageComponentType.FUNCTION.getIntValue() )
																.setComponentId( workflowTemplateId )
																.setIncludedBy( includedBy )
																.setIncludedByType( includedByType )
																.setIncludedByStatus( includedByStatus );
							}
						}
					}
				}
		
				// Rows whose CALLING_WORKFLOW_ID is this workflow give the functions it calls
				// through expressions, read from FUNC_WORKFLOW_ID.
				SelectQuery query1 = new SelectQueryImpl(new Table("WorkFlow_Expr_In_Workflow"));
				query1.addSelectColumn(new Column(null, "*"));
				query1.setCriteria(new Criteria(new Column("WorkFlow_Expr_In_Workflow", "CALLING_WORKFLOW_ID"), workflowId, 0));
				DataObject dobj1 = ZohoCreatorUtil.getPersistence().get(query1);
			   
				Iterator<Row> rows = dobj1.getRows("WorkFlow_Expr_In_Workflow");
				while(rows.hasNext()) {
					Row row = rows.next();
					if(row != null) {
						Long workflowTemplateId = (Long) row.get("FUNC_WORKFLOW_ID");
						if ( !mainContext.hasPatchKey( PackageConstants.PackageComponentType.FUNCTION.getIntValue(), workflowTemplateId )) {
							// As with task functions, only the current application's functions are
							// required.
							if (PackageUtil.getCurrentAppFunctions(mainContext.getZCApplication().getApplicationId()).contains(workflowTemplateId)) {
								Long includedBy = this.componentId;
								Integer includedByType = this.getComponentType();
								PackageConstants.PackageComponentStatus includedByStatus = this.status;
								if( this.includedByPatch != null ) {
									includedBy = this.includedByPatch.componentId;
									includedByType = this.includedByPatch.getComponentType();
									includedByStatus = this.includedByPatch.status;
								}
								throw new PatchException( PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND )
																.setComponentType( PackageConstants.PackageComponentType.FUNCTION.getIntValue() )
																.setComponentId( workflowTemplateId )
																.setIncludedBy( includedBy )
																.setIncludedByType( includedByType )
																.setIncludedByStatus( includedByStatus );
							}
						}
					}
				}
				
				// Follows task templates through Email_Attachment and Template_Attachment to
				// Template_Config, collecting template IDs from the final table.
				SelectQuery query2 = new SelectQueryImpl(new Table("Task_Templates"));
				query2.addSelectColumn(new Column(null, "*"));
				query2.setCriteria(new Criteria(new Column("Task_Templates", "WORKFLOW_TEMPLATE_ID"), workflowId, 0));
				query2.addJoin(new Join("Task_Templates", "Email_Attachment", new String[]{"TASK_TEMPLATE_ID"}, new String[]{"TASK_TEMPLATE_ID"}, 2));
				query2.addJoin(new Join("Email_Attachment", "Template_Attachment", new String[]{"ATTACHMENT_ID"}, new String[]{"ATTACHMENT_ID"}, 2));
				query2.addJoin(new Join("Template_Attachment", "Template_Config", new String[]{"TEMPLATE_ID"}, new String[]{"TEMPLATE_ID"}, 2));
				DataObject dobj2 = ZohoCreatorUtil.getPersistence().get(query2);
				Iterator<Row> Rows = dobj2.getRows("Template_Config");
				// Templates attached to mail tasks must be part of the package
				while(Rows.hasNext()) {
					Row row = Rows.next();
					if(row != null) {
						Long templateId = (Long) row.get("TEMPLATE_ID");
						// Each such template must be present as a FORMRECORDSUMMARY patch key.
						if ( !mainContext.hasPatchKey( PackageConstants.PackageComponentType.FORMRECORDSUMMARY.getIntValue(), templateId )) {
							Long includedBy = this.componentId;
							Integer includedByType = this.getComponentType();
							PackageConstants.PackageComponentStatus includedByStatus = this.status;
							if( this.includedByPatch != null ) {
								includedBy = this.includedByPatch.componentId;
								includedByType = this.includedByPatch.getComponentType();
								includedByStatus = this.includedByPatch.status;
							}
							throw new PatchException( PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND )
															.setComponentType( PackageConstants.PackageComponentType.FORMRECORDSUMMARY.getIntValue() )
															.setComponentId( templateId )
															.setIncludedBy( includedBy )
															.setIncludedByType( includedByType )
															.setIncludedByStatus( includedByStatus );
						}
					}
				}
			}
		} catch (PatchException pe) {
			// Dependency errors are rethrown unchanged so that the missing component and includer
			// stay in the error.
			throw pe;
		} catch (DataAccessException dae) {
			// Data access failures are reported only as INTERNAL_ERROR; the cause is not carried
			// into the new exception.
			throw new PatchException (PatchException.ErrorCode.INTERNAL_ERROR);
		} catch ( MissingMetaObjectException mmoe ) {
			// A missing meta object, such as the form or a field, is reported as FORM_NOT_FOUND.
			throw new PatchException (PatchException.ErrorCode.FORM_NOT_FOUND);
		} catch ( Exception e ) {
			// Any other failure becomes INTERNAL_ERROR, again without the original cause.
			throw new PatchException (PatchException.ErrorCode.INTERNAL_ERROR);
		}
	}

	/**
	 * No post-install work is done for this patch type.
	 */
	@Override
	public void postInstall() throws Exception {
		
	}

	@Override
	public void fillPatchVariables() throws Exception {
		if(mainContext.getAction().equals(PackageConstants.Action.INSTALL) || mainContext.getAction().equals(PackageConstants.Action.SYNCSERVICE)) {
			String formLinkName = null;
			if ( getPackageComponentStatus ().equals( PackageConstants.PackageComponentStatus.DELETED )) {
				// Inter-DC sync reads the name from componentJson; when the key is absent,
				// formLinkName stays as it was.
				if (PackageConstants.isInterDCSync.get()) {
					if (componentJson.has("formLinkName")) {
						setFormLinkName(componentJson.get("formLinkName").toString());
					}
				} else {
					ZCUniqueComponents zcuniqueComponents =  mainContext.getZCUniqueComponents();
					ZCPackage zcpackage =  mainContext.getZCPackage();
					// Otherwise the form's unique component leads to its package component ID, and
					// the link name comes from that component's version entry.
					Unique_Components formUC =  zcuniqueComponents.getUniqueComponentsEntity(getComponentId(), PackageConstants.PackageComponentType.FORM.getIntValue());
					Long packageComponentId =  zcpackage.getPackageComponentId(formUC.getUniqueComponentId());
					if(mainContext.getPreviousVersionId() != null) {
						Package_Component_Versions packageComponentVersion =  zcpackage.getPackageComponentVersionEntity(packageComponentId, mainContext.getPreviousVersionId());
						// Falls back to the current version's entry when the previous version has
						// none for this component.
						if(packageComponentVersion == null) {
							packageComponentVersion =  zcpackage.getPackageComponentVersionEntity(packageComponentId, mainContext.getVersionId());
						}
						formLinkName = packageComponentVersion.getLinkName();
					}
					// When no previous version ID exists, formLinkName is set to null.
					setFormLinkName(formLinkName);
				}
			}
		}
	}
}
