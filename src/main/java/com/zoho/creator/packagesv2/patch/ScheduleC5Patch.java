/*
 * Packages and installs one scheduled workflow component of type SCHEDULEC5 through the inherited
 * patch lifecycle. generate renders the workflow's script definition into the inherited content
 * field and sizes its weightage. preInstall renames the workflow when its link name changed and
 * moves a deleted one to a name ending in #Deleted. install then creates, updates or deletes the
 * workflow by componentName, so preInstall must run first for install to find a renamed workflow.
 * The private validation helpers check that the forms, fields, functions and record-summary
 * templates a schedule's workflow uses are in the package, and throw DEPENDENT_COMPONENT_NOT_FOUND
 * otherwise. The methods share state through inherited fields such as mainContext, status,
 * componentId, componentName and content.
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
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.bean.PopulationBeanImpl;
import com.zoho.creator.edit.form.FormEnums.FormCategory;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.ZC_Scheduler_CDate;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCSchedule;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.error.PatchException;
import com.zoho.creator.packages.patch.Patch;
import com.zoho.creator.packages.patch.SchedulePatch;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageConstants.PackageComponentStatus;
import com.zoho.creator.packages.util.PackageConstants.PackageComponentType;
import com.zoho.creator.packages.util.PackageConstants.PackageCreationType;
import com.zoho.creator.packages.util.PackageUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Instances come only from getInstance, because the constructor is private; both pass the
 * component type and ID unchanged to Patch.
 */
public class ScheduleC5Patch extends Patch{
		
		private static Logger logger = Logger.getLogger(SchedulePatch.class.getName());

		private ScheduleC5Patch(PackageComponentType packageComponentType, Long componentId) {
			super(packageComponentType,componentId);
		}

		public static ScheduleC5Patch getInstance(PackageComponentType packageComponentType, Long componentId) {
			return new ScheduleC5Patch(packageComponentType, componentId);
		}

		/**
		 * Computes the name once and caches it in the inherited displayName field. A deleted
		 * component is resolved through PackageUtil from the application ID, component ID and
		 * type. Any other status reads the name from the workflow metadata for componentId.
		 */
		public String getDisplayName() throws Exception {
			if (displayName == null) {
				if (getPackageComponentStatus().equals(PackageComponentStatus.DELETED)) {
					displayName = PackageUtil.getDisplayNameForDeletedPatches(mainContext.getZCApplication().getApplicationId(), componentId,
							getComponentType());
				}
				else {
					displayName = MetaManagerBeanImpl.getInstance().getWorkflow(componentId).getDisplayName();
				}
			}
			return displayName;
		}

		public void generate() throws MissingMetaObjectException, Exception {
			ZCApplication app = mainContext.getZCApplication();
			// sharedBy must hold a numeric user ID, because Long.parseLong throws
			// NumberFormatException on any other text.
			HashMap<String, Object> values = GenerateScript.loadInitialValues(mainContext.getSharedByDisp(), Long.parseLong(mainContext.getSharedBy()), app);
			ZCWorkflows zcWorkflow = MetaManagerBeanImpl.getInstance().getWorkflow(componentId);
			// The workflow's link name and the isDefinition flag go into the same value map that
			// getAppWFDefinition renders from.
			values.put("zcworkflowname", zcWorkflow.getLinkName());
			values.put("isDefinition", true);
			content = GenerateScript.getAppWFDefinition(values);

			// A null definition leaves weightage at whatever value it already had.
			if(content!=null) {

				weightage=PackageConstants.PackageWeightage.SCHEDULEC5.weightage;
				// The regex counts lines for CRLF, CR and LF endings alike; "a\r\nb" gives 2
				// parts, not 3. String.split drops trailing empty parts, so trailing newlines add
				// nothing. With a threshold of 100, a 101-line definition gets the base weightage
				// times incrementFactor, while a 100-line one keeps the base.
				if(content.split("\r\n|\r|\n").length>PackageConstants.PackageWeightage.SCHEDULEC5.threshold) {
					weightage*=PackageConstants.PackageWeightage.SCHEDULEC5.incrementFactor;
				}
			}

		}

		/**
		 * Only deleted components run validateInPackageReference; for any other status this method
		 * performs no check.
		 */
		public void validate() throws PatchException, Exception {
			if(status.equals(PackageComponentStatus.DELETED))
			{
				validateInPackageReference();
			}
			else
			{
				int i = 4;
			}
		}

		public void fillPatchVariables() throws Exception {


		}

		public void fillRefPatches() throws PatchException, Exception {
			// Dependency discovery goes through the PackageUtil helper shared by workflows and
			// record summaries, with this patch as the target the dependencies are filled into.
			PackageUtil.fillDependenciesForWFandRecordSummary(mainContext.getApplicationId(), componentId, PackageComponentType.SCHEDULEC5, this);
		}

		/**
		 * Renames run in a fixed order. Example: with oldLinkName wf_a and newLinkName wf_b, the
		 * workflow is first renamed to wf_b and componentName becomes wf_b. If the status is
		 * DELETED, it is then renamed again from wf_b to wf_b#Deleted. install later looks the
		 * workflow up under that final componentName.
		 */
		public void preInstall() throws Exception {

			boolean isLinkNameUpdated=updateLinkName();
			if(isLinkNameUpdated) {
				componentName=newLinkName;
			}

			if(status.equals(PackageComponentStatus.DELETED))
			{
				// componentName may already hold the first rename's result, so the #Deleted rename
				// starts from the current name, not the packaged one. newLinkName is overwritten,
				// so it no longer holds the first target afterwards.
				oldLinkName = componentName;
				newLinkName = componentName+"#Deleted";
				updateLinkName();
				componentName =  newLinkName;
			}
		}
		
		/**
		 * Renames the application workflow only when both link names are set and differ; the null
		 * last argument is passed through as is. Returns true when a rename was issued, which
		 * tells preInstall to adopt newLinkName as componentName.
		 */
		public boolean updateLinkName() throws Exception {
			
			if (oldLinkName != null && newLinkName != null && !oldLinkName.equals(newLinkName)) {
				PopulationBean workflowPopulationBean = PopulationBeanImpl.getInstance();
				workflowPopulationBean.updateAppWorkflowLinkName(mainContext.getApplicationId(), oldLinkName, newLinkName, null);
				return true;
			}
			return false;
		}

		/**
		 * ADDED and MODIFIED share one population path through
		 * DelugePopulationUtil.updateAppWorkFlow, with the update flag telling them apart. DELETED
		 * looks up the workflow by componentName and deletes it. Any other status does nothing.
		 */
		public void install() throws Exception {

			logger.log(Level.INFO, "FORM Workflow mainContext.getAppDetails()"+mainContext.getAppDetails());
			logger.log(Level.SEVERE, "FORM Workflow this.componentName"+componentName);
			logger.log(Level.INFO, "FORM Workflow this.content"+content);
			
			if (status.equals(PackageComponentStatus.ADDED)|| status.equals(PackageComponentStatus.MODIFIED))
			{

				ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(mainContext.getApplicationId()); 
				// The definition produced by generate is installed as the workflow script, under
				// the link name settled by preInstall.
				String definition = content;
				String workFlowLinkname = componentName;
				WorkflowBean wfBean = new WorkflowBean();
				// Both the owner and the login ZUID come from the sharing user; new Long parses
				// the string and throws NumberFormatException if it is not numeric.
				wfBean.setOwnerZUID(new Long(mainContext.getSharedBy()));
				wfBean.setLoginZUID(new Long(mainContext.getSharedBy()));
				wfBean.setAppLinkName(app.getApplicationLinkName());
				wfBean.setAppID(app.getApplicationId());
				// A scheduled run takes its IP address from the context, while any other run reads
				// the remote address of the current HTTP request.
				wfBean.setIpAddress(mainContext.isSchedule()?mainContext.getIpAddress():mainContext.getRequest().getRemoteAddr());
				wfBean.setIsNewPopulation(BusinessUtil.isNewPopulation());
				wfBean.setScript(definition);
				wfBean.setCalledFromDefinition(true);
				wfBean.setAppWorkFlowname(workFlowLinkname);
				// The patch's modified time is forwarded only when present; otherwise the bean
				// keeps its default.
				if(getWorkflowModifiedTime() != null) {
					wfBean.setWorkflowModifiedTimeInPatch(getWorkflowModifiedTime());				
				}
				if (status.equals(PackageComponentStatus.ADDED)) {
					wfBean.setUpdate(false);
				}
				else {
					// An update needs the existing workflow's ID, looked up by componentName in
					// the application loaded above.
					wfBean.setUpdate(true);
					ZCWorkflows appWorkFlow = app.getWorkflow(workFlowLinkname);
					wfBean.setAppWorkFlowID(appWorkFlow.getWorkflowId());
				}
				DelugePopulationUtil.updateAppWorkFlow(wfBean);
				// The application is fetched again after population, so the workflow lookup sees
				// the workflow as it stands after updateAppWorkFlow. For an inter-DC sync the
				// resolved ID replaces componentId. For a plain addition it is recorded as
				// newComponentId. A MODIFIED install without inter-DC sync skips this step.
				if(status.equals(PackageComponentStatus.ADDED) || PackageConstants.isInterDCSync.get()) {
					app = MetaManagerBeanImpl.getInstance().getApplication(mainContext.getApplicationId());
					ZCWorkflows appWorkFlow = app.getWorkflow(workFlowLinkname);
					if(PackageConstants.isInterDCSync.get()) {
						componentId = appWorkFlow.getWorkflowId();
					}
					else {
						newComponentId=appWorkFlow.getWorkflowId();
					}	
				}
			}

			else if(status.equals(PackageComponentStatus.DELETED))
			{
				ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(mainContext.getApplicationId());
				// componentName here is the #Deleted name set by preInstall, so preInstall must
				// have run for this lookup to match.
				ZCWorkflows appWorkFlow = app.getWorkflow(componentName);
				PopulationBean populationBean = PopulationBeanImpl.getInstance();
				populationBean.deleteWorkflow(appWorkFlow);
			}


		}

		public void postInstall() throws Exception {

		}

		private void validateLinkNames() throws PatchException {
		}
		/**
		 * Applies only to SCHEDULEFORM components and walks every date entry of the schedule for
		 * componentId. Each entry's date field and lapse-time field must be covered by the
		 * package, and the first gap throws DEPENDENT_COMPONENT_NOT_FOUND.
		 */
		private void validateField() throws Exception {
			if(getComponentType().equals(PackageComponentType.SCHEDULEFORM.getIntValue()))
			{
				ZCApplication application = mainContext.getZCApplication();
				ZCSchedule zcschedule = MetaManagerBeanImpl.getInstance().getSchedule(componentId);
				Iterator<ZC_Scheduler_CDate> scheduleFormComponents = zcschedule.getZCSchedulerCDateEntities();
				while(scheduleFormComponents.hasNext()) {

					ZC_Scheduler_CDate scheduleFormComponent = scheduleFormComponents.next();
				
					if(scheduleFormComponent.getDate()!=null)
					{
						// The date value is a form field ID, resolved to its field metadata to
						// find the owning form.
						ZCFormField zcrefformfield = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(scheduleFormComponent.getDate());
						// The owning form must be packaged for every kind of package. This check
						// runs before the ignore test below, so even an ignored date field needs
						// its form.
						if(!mainContext.hasPatchKey(PackageComponentType.FORM.getIntValue(),zcrefformfield.getFormId()))
						{

								Long includedBy = componentId;
								Integer includedByType = getComponentType();
								PackageComponentStatus includedByStatus = status;
								// When another patch pulled this one in, the error names that
								// including patch, with its type and status, instead of this one.
								// The same substitution precedes each
								// DEPENDENT_COMPONENT_NOT_FOUND thrown in this class.
								if (includedByPatch != null) {
									includedBy = includedByPatch.componentId;
									includedByType = includedByPatch.getComponentType();
									includedByStatus = includedByPatch.status;
								}
								throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(PackageComponentType.FORM.getIntValue())
								.setComponentId(zcrefformfield.getFormId()).setIncludedBy(includedBy)
								.setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
								
							}
						// an ignored date field skips the rest of this schedule entry, including its lapse time field
						if (PackageUtil.isIgnoreField(zcrefformfield)) {
							continue;
						}

						// Only sandbox packages also require the date field itself as a FORMFIELD
						// patch.
						if(mainContext.getPackageCreationType().equals(PackageCreationType.SANDBOX) && !mainContext.hasPatchKey(PackageComponentType.FORMFIELD.getIntValue(),scheduleFormComponent.getDate()))
						{
							
							Long includedBy = componentId;
							Integer includedByType = getComponentType();
							PackageComponentStatus includedByStatus = status;
							if (includedByPatch != null) {
								includedBy = includedByPatch.componentId;
								includedByType = includedByPatch.getComponentType();
								includedByStatus = includedByPatch.status;
							}
							throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(PackageComponentType.FORMFIELD.getIntValue()).setComponentId(scheduleFormComponent.getDate()).setIncludedBy(includedBy)
							.setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);

						}


					}
				
					// The lapse-time field gets no form check, only the sandbox field check, and
					// an ignored lapse-time field is skipped.
					if(scheduleFormComponent.getLapseTimeField()!=null)
					{
						ZCFormField zcrefformfield = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(scheduleFormComponent.getLapseTimeField());
						if (!PackageUtil.isIgnoreField(zcrefformfield)) {

							if(mainContext.getPackageCreationType().equals(PackageCreationType.SANDBOX) && !mainContext.hasPatchKey(PackageComponentType.FORMFIELD.getIntValue(),scheduleFormComponent.getLapseTimeField()))
							{

								Long includedBy = componentId;
								Integer includedByType = getComponentType();
								PackageComponentStatus includedByStatus = status;
								if (includedByPatch != null) {
									includedBy = includedByPatch.componentId;
									includedByType = includedByPatch.getComponentType();
									includedByStatus = includedByPatch.status;
								}
								throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(PackageComponentType.FORMFIELD.getIntValue())
								.setComponentId(scheduleFormComponent.getLapseTimeField()).setIncludedBy(includedBy)
								.setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
								}

						}
						
					}
				}
			}
		}


		/**
		 * Takes the workflow from the schedule's form event for SCHEDULEFORM components and from
		 * its custom event otherwise. It then checks that the forms, fields, functions and email
		 * templates that workflow uses are packaged. The inherited isNewPopulation flag picks the
		 * source of these dependencies: FilePopulationUtil lookups by workflow ID, or rows from
		 * the persistence tables.
		 */
		private void validateWorkflow() throws PatchException {

			Long workflowId;
			try
			{
				ZCApplication application = mainContext.getZCApplication();
				ZCSchedule zcschedule = MetaManagerBeanImpl.getInstance().getSchedule(componentId);
				if(getComponentType().equals(PackageComponentType.SCHEDULEFORM.getIntValue()))
				{
					workflowId = zcschedule.getFormEvent().getWorkflowId();
				}
				else
				{
					workflowId = zcschedule.getCustomEvent().getWorkflowId();
				}

				if(isNewPopulation)
				{
					// Maps each form ID, as a string key, to the array of that form's field IDs
					// the workflow uses; the DEVELOPER check below walks its keys.
					JSONObject formFieldJson = new JSONObject();
					for (Long formComponentId: FilePopulationUtil.getUsedFormCompIDBasedOnFileID(workflowId)) {
						ZCFormField zcformfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
						Long formId = zcformfield.getFormId();
						JSONArray formComponents;
						if(formFieldJson.has(formId.toString())) {
							formComponents=formFieldJson.getJSONArray(formId.toString());
						}
						else {
							formComponents = new JSONArray();
						}
						// Ignored fields and fields of inline forms are not added to the array.
						// Their form still gets a key, though possibly with an empty array, so the
						// DEVELOPER check still requires that form.
						if (!PackageUtil.isIgnoreField(zcformfield) && !FormCategory.isInlineForm(ZCFormWrapper.getFormCategory(zcformfield.getForm()))) {
							formComponents.put(formComponentId);
						}
						formFieldJson.put(formId.toString(),formComponents);
						
						// In a sandbox package each non-ignored, non-inline field must be present
						// under the type PackageUtil.getFieldStatus gives it. In every other case,
						// including ignored or inline fields in a sandbox, the else branch
						// requires the field's form instead.
						if(mainContext.getPackageCreationType().equals(PackageCreationType.SANDBOX) && !PackageUtil.isIgnoreField(zcformfield) && !FormCategory.isInlineForm(ZCFormWrapper.getFormCategory(zcformfield.getForm()))) {
							PackageComponentType packagecompType=PackageUtil.getFieldStatus(zcformfield);
							boolean isFieldAvailable = mainContext.hasPatchKey(packagecompType.getIntValue(),formComponentId);
							if(!isFieldAvailable) {
								
								Long includedBy = componentId;
								Integer includedByType = getComponentType();
								PackageComponentStatus includedByStatus = status;
								if (includedByPatch != null) {
									includedBy = includedByPatch.componentId;
									includedByType = includedByPatch.getComponentType();
									includedByStatus = includedByPatch.status;
								}
								throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(packagecompType.getIntValue()).setComponentId(formComponentId).setIncludedBy(includedBy).
								setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
								}
								
							}
						else if (!mainContext.hasPatchKey(PackageComponentType.FORM.getIntValue(),formId)) {
							
								Long includedBy = componentId;
								Integer includedByType = getComponentType();
								PackageComponentStatus includedByStatus = status;
								if (includedByPatch != null) {
									includedBy = includedByPatch.componentId;
									includedByType = includedByPatch.getComponentType();
									includedByStatus = includedByPatch.status;
								}
								throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(PackageComponentType.FORM.getIntValue()).setComponentId(formId).setIncludedBy(includedBy).setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
							

						}

					}

					// DEVELOPER packages require every form that has a key in the map, including
					// forms whose arrays are empty.
					if(mainContext.getPackageCreationType().equals(PackageCreationType.DEVELOPER)) {

						Iterator<String> formIds = formFieldJson.keys();
						while (formIds.hasNext()) {
							Long formId = Long.parseLong(formIds.next());						
							if (!mainContext.hasPatchKey(PackageComponentType.FORM.getIntValue(), formId)) {
								
									Long includedBy = componentId;
									Integer includedByType = getComponentType();
									PackageComponentStatus includedByStatus = status;
									if (includedByPatch != null) {
										includedBy = includedByPatch.componentId;
										includedByType = includedByPatch.getComponentType();
										includedByStatus = includedByPatch.status;
									}
									throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(PackageComponentType.FORM.getIntValue()).setComponentId(formId).setIncludedBy(includedBy).setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
								

						    }
					    }
				    }

                    // A function missing from the package is an error only when it belongs to the
                    // current application; functions outside it are allowed through.
                    for(Long functionId: FilePopulationUtil.getUsedFunctionBasedOnFileID(workflowId))
                    {
						if (!mainContext.hasPatchKey(PackageComponentType.FUNCTION.getIntValue(), functionId)) {
							
							if (PackageUtil.getCurrentAppFunctions(mainContext.getZCApplication().getApplicationId()).contains(functionId)) {
							
								Long includedBy = componentId;
								Integer includedByType = getComponentType();
								PackageComponentStatus includedByStatus = status;
								if (includedByPatch != null) {
									includedBy = includedByPatch.componentId;
									includedByType = includedByPatch.getComponentType();
									includedByStatus = includedByPatch.status;
								}
								throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(PackageComponentType.FUNCTION.getIntValue()).setComponentId(functionId).setIncludedBy(includedBy).setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
								
							}

						}
					}
				}

				else
				{
					// Older population stores the workflow's field usage in
					// Workflow_FormComponents, with one row per field and rows matched on
					// workflowId.
					DataObject dataObject = ZohoCreatorUtil.getPersistence().get("Workflow_FormComponents", new Criteria(new Column("Workflow_FormComponents", "WORKFLOW_ID"), workflowId, 0));
					Iterator<Row> workflowFormComponents = dataObject.getRows("Workflow_FormComponents");
					JSONObject formFieldJson = new JSONObject();
					while (workflowFormComponents.hasNext()) {
						Row workflowFormComponent = workflowFormComponents.next();	
						Long formComponentId = (Long) workflowFormComponent.get("FORM_COMPONENT_ID");				
						ZCFormField zcformfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
						// Ignored fields are skipped before the map is touched, so unlike the
						// file-based path they create no form key and never force their form into
						// a DEVELOPER package.
						if (PackageUtil.isIgnoreField(zcformfield)) {
							continue;
						}
						Long formId = zcformfield.getFormId();
						JSONArray formComponents;
						if(formFieldJson.has(formId.toString())) {
							formComponents=formFieldJson.getJSONArray(formId.toString());
						}
						else {
							formComponents = new JSONArray();
						}
						if (!PackageUtil.isIgnoreField(zcformfield)) {
							formComponents.put(formComponentId);
						}
				

						formFieldJson.put(formId.toString(),formComponents);
						// Sandbox packages require each used field under the type
						// PackageUtil.getFieldStatus reports for it.
						if(mainContext.getPackageCreationType().equals(PackageCreationType.SANDBOX))
						{
							PackageComponentType packageComponentType=PackageUtil.getFieldStatus(zcformfield);
							boolean isFieldAvailable = mainContext.hasPatchKey(packageComponentType.getIntValue(), formComponentId);
							if (!isFieldAvailable)
							{
								
								  Long includedBy = componentId;
								  Integer includedByType = getComponentType(); 
								  PackageComponentStatus includedByStatus = status;
								  if (includedByPatch != null) { 
									  includedBy = includedByPatch.componentId;
									  includedByType = includedByPatch.getComponentType();
									  includedByStatus = includedByPatch.status;
								  }
								 throw new
								  PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).
								  setComponentType(packageComponentType.getIntValue()).setComponentId(
								  formComponentId).setIncludedBy(includedBy).
								  setIncludedByType(includedByType).
								  setIncludedByStatus(includedByStatus);
								 

							}
						}
					}
					if(mainContext.getPackageCreationType().equals(PackageCreationType.DEVELOPER)) {
						
						Iterator<String> formIds = formFieldJson.keys();
						while (formIds.hasNext()) {
							Long formId = Long.parseLong(formIds.next());						
							if (!mainContext.hasPatchKey(PackageComponentType.FORM.getIntValue(), formId)) {
								
								Long includedBy = componentId;
								Integer includedByType = getComponentType();
								PackageComponentStatus includedByStatus = status;
								if (includedByPatch != null) {
									includedBy = includedByPatch.componentId;
									includedByType = includedByPatch.getComponentType();
									includedByStatus = includedByPatch.status;
								}
								throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(PackageComponentType.FORM.getIntValue()).setComponentId(formId).setIncludedBy(includedBy).setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
								
							}
						}
					}

					// Loads the workflow's task templates joined to Workflow_Task. Each task's
					// Workflow_Task row supplies a WORKFLOW_TEMPLATE_ID that is checked as a
					// function ID.
					SelectQuery query = new SelectQueryImpl(new Table("Task_Templates"));
					query.addSelectColumn(new Column(null, "*"));
					query.addJoin(new Join("Task_Templates", "Workflow_Task", new String[] {"TASK_TEMPLATE_ID"}, new String[] {"TASK_TEMPLATE_ID"}, 1));
					query.setCriteria(new Criteria(new Column("Task_Templates", "WORKFLOW_TEMPLATE_ID"), workflowId, 0));

					DataObject dobj = ZohoCreatorUtil.getPersistence().get(query);
					Iterator<Row> taskRows = dobj.getRows("Task_Templates");
					while(taskRows.hasNext()) {
						Row taskRow = taskRows.next();
						// The matching Workflow_Task row is read from the same result set; a task
						// without one is skipped.
						Row row = dobj.getRow("Workflow_Task",  new Criteria(new Column("Workflow_Task", "TASK_TEMPLATE_ID"), (Long)taskRow.get("TASK_TEMPLATE_ID"), 0));
						if (row != null) {
							Long workflowTemplateId = (Long) row.get("WORKFLOW_TEMPLATE_ID");
							if (!mainContext.hasPatchKey(PackageComponentType.FUNCTION.getIntValue(), workflowTemplateId)) {

								// As in the file-based path, only functions of the current
								// application have to be packaged.
								if (PackageUtil.getCurrentAppFunctions(mainContext.getZCApplication().getApplicationId()).contains(workflowTemplateId)) {
									
										Long includedBy = componentId;
										Integer includedByType = getComponentType();
										PackageComponentStatus includedByStatus = status;
										if (includedByPatch != null) {
											includedBy = includedByPatch.componentId;
											includedByType = includedByPatch.getComponentType();
											includedByStatus = includedByPatch.status;
										}
										throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(PackageComponentType.FUNCTION.getIntValue()).setComponentId(workflowTemplateId).setIncludedBy(includedBy).setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
									
								}

							}
						}
					}

					
					// Functions called from expressions in this workflow are listed in
					// WorkFlow_Expr_In_Workflow, keyed by CALLING_WORKFLOW_ID, and each
					// FUNC_WORKFLOW_ID must pass the same function check.
					SelectQuery query1=new SelectQueryImpl(new Table("WorkFlow_Expr_In_Workflow"));
					query1.addSelectColumn(new Column(null, "*"));
					query1.setCriteria(new Criteria(new Column("WorkFlow_Expr_In_Workflow", "CALLING_WORKFLOW_ID"), workflowId, 0));

					DataObject dobj1 = ZohoCreatorUtil.getPersistence().get(query1);
					Iterator<Row> rows = dobj1.getRows("WorkFlow_Expr_In_Workflow");
					while(rows.hasNext())
					{
						Row row = rows.next();
						if (row != null) {
							Long workflowTemplateId = (Long) row.get("FUNC_WORKFLOW_ID");
							if (!mainContext.hasPatchKey(PackageComponentType.FUNCTION.getIntValue(), workflowTemplateId)) {

								if (PackageUtil.getCurrentAppFunctions(mainContext.getZCApplication().getApplicationId()).contains(workflowTemplateId)) {
									
										// In this check the default includedBy is workflowId
										// rather than componentId; an including patch still
										// replaces it.
										Long includedBy = workflowId;
										Integer includedByType = getComponentType();
										PackageComponentStatus includedByStatus = status;
										if (includedByPatch != null) {
											includedBy = includedByPatch.componentId;
											includedByType = includedByPatch.getComponentType();
											includedByStatus = includedByPatch.status;
										}
										throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(PackageComponentType.FUNCTION.getIntValue()).setComponentId(workflowTemplateId).setIncludedBy(includedBy).setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
									
								}

							}
						}
					}

					// Follows task templates through Email_Attachment and Template_Attachment to
					// Template_Config to find the templates attached to the workflow's emails.
					SelectQuery query2 = new SelectQueryImpl(new Table("Task_Templates"));
					query2.addSelectColumn(new Column(null, "*"));
					query2.setCriteria(new Criteria(new Column("Task_Templates", "WORKFLOW_TEMPLATE_ID"), workflowId, 0));
					query2.addJoin(new Join("Task_Templates", "Email_Attachment", new String[] {"TASK_TEMPLATE_ID"}, new String[] {"TASK_TEMPLATE_ID"}, 2));
					query2.addJoin(new Join("Email_Attachment", "Template_Attachment", new String[] {"ATTACHMENT_ID"}, new String[] {"ATTACHMENT_ID"}, 2));
					query2.addJoin(new Join("Template_Attachment", "Template_Config", new String[] {"TEMPLATE_ID"}, new String[] {"TEMPLATE_ID"}, 2));
					DataObject dobj2 = ZohoCreatorUtil.getPersistence().get(query2);
					Iterator<Row> Rows = dobj2.getRows("Template_Config");
					while(Rows.hasNext())
					{
						Row row = Rows.next();
						if (row != null) {
							Long templateId = (Long) row.get("TEMPLATE_ID");
							// Every attached template must be packaged as a FORMRECORDSUMMARY,
							// with no current-application filter, unlike functions.
							if (!mainContext.hasPatchKey(PackageComponentType.FORMRECORDSUMMARY.getIntValue(), templateId)) {
								
									Long includedBy = componentId;
									Integer includedByType = getComponentType();
									PackageComponentStatus includedByStatus = status;
									if (includedByPatch != null) {
										includedBy = includedByPatch.componentId;
										includedByType = includedByPatch.getComponentType();
										includedByStatus = includedByPatch.status;
									}
									throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(PackageComponentType.FORMRECORDSUMMARY.getIntValue()).setComponentId(templateId).setIncludedBy(includedBy).setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
								
							}
						}
					}

				}

			}

			catch (PatchException pe) {
				// PatchException is caught first and rethrown unchanged, so the catch-all below
				// cannot replace a specific dependency error with INTERNAL_ERROR.
				throw pe;
			}
			catch (DataAccessException dae){
				throw new PatchException(PatchException.ErrorCode.INTERNAL_ERROR);
			}
			catch (MissingMetaObjectException mmoe) {
				// Metadata that cannot be found, such as a form field or schedule, is reported as
				// FORM_NOT_FOUND whatever kind of object was missing.
				throw new PatchException(PatchException.ErrorCode.FORM_NOT_FOUND);
			}
			catch (Exception e) {
				// Any other failure, including runtime errors from lookups or casts, becomes
				// INTERNAL_ERROR, and the original cause is not attached.
				throw new PatchException(PatchException.ErrorCode.INTERNAL_ERROR);
			}
		}


	}
