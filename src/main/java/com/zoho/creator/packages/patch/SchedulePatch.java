/*
 * Packages one schedule of an application as a patch. It renders the schedule as script text,
 * records the forms, fields, functions and templates that script depends on, checks that those are
 * part of the package, and later adds, updates or deletes the matching event in the target
 * application. generate() stores the script in the inherited content field, and install() hands
 * that same content to DelugePopulationUtil, so generate must run first for added or modified
 * schedules. fillRefPatches and validate walk the same references: the first adds them as patch
 * keys, the second throws a PatchException for the first one the package lacks. Both pick the
 * workflow from the form event or the custom event according to the component type. install reads
 * the inherited status, componentName and context, and writes newComponentId or oldComponentId.
 */
package com.zoho.creator.packages.patch;

import com.adventnet.appcreator.gensrc.ConstrainedGeneration;
import com.adventnet.appcreator.gensrc.util.GenerationUtil;
import com.adventnet.appcreator.scheduler.utils.CommonScheduleUtil;
import com.adventnet.appcreator.scheduler.utils.ScheduleGenerationUtil;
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
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.FormEnums.FormCategory;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.ZC_Scheduler_CDate;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCSchedule;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.error.PatchException;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageConstants.PackageComponentStatus;
import com.zoho.creator.packages.util.PackageConstants.PackageComponentType;
import com.zoho.creator.packages.util.PackageConstants.PackageCreationType;
import com.zoho.creator.packages.util.PackageUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Patch for schedule components; the context, status, content and id fields it uses are inherited
 * from Patch.
 */
public class SchedulePatch extends Patch {
	
	private static Logger logger = Logger.getLogger(SchedulePatch.class.getName());
	
	/**
	 * Private, so instances come only from getInstance.
	 */
	private SchedulePatch(PackageConstants.PackageComponentType packageComponentType, Long componentId) {
		super(packageComponentType, componentId);
	}
	
	/**
	 * Factory used by callers in this package or by subclasses; it returns a new patch on each
	 * call and caches nothing.
	 */
	protected static SchedulePatch getInstance(PackageComponentType packageComponentType, Long componentId) {
		return new SchedulePatch(packageComponentType,componentId);
	}
	
	/**
	 * Computes the name once and keeps it in displayName, so later calls skip the lookup. A
	 * deleted schedule's name is resolved through PackageUtil from the application id, component
	 * id and type. Any other status reads the event name of the schedule from the meta manager.
	 */
	@Override
	public String getDisplayName() throws Exception {
		if(displayName==null){
			if(getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED)){
				displayName = PackageUtil.getDisplayNameForDeletedPatches(mainContext.getZCApplication().getApplicationId(), componentId, getComponentType());
			}else{
				displayName = MetaManagerBeanImpl.getInstance().getSchedule(this.componentId).getEventName(); 
			}
		}
		return displayName;
	}

	/**
	 * Fills content with the schedule's script. New population builds it from a template value
	 * map. Otherwise it assembles the text by hand as a Schedules block holding one named
	 * formschedule, customschedule or viewschedule entry, each with a Schedule Detail block and an
	 * Action Detail section.
	 */
	@Override
	public void generate() throws MissingMetaObjectException, Exception {
		ZCApplication app = mainContext.getZCApplication();
		ZCSchedule zcschedule = MetaManagerBeanImpl.getInstance().getSchedule(this.componentId);
		String eventName = zcschedule.getEventName();
		// Indentation base for the hand-built text: the outer Schedules block sits at level 0, the
		// named schedule at 1, the detail headers at 2 and the event script at 3.
		int tabLength = 0;
		if(isNewPopulation){
			// getSharedBy must hold a numeric id here; Long.parseLong throws NumberFormatException
			// otherwise, before any content is set.
			HashMap<String,Object> values = GenerateScript.loadInitialValues(mainContext.getSharedByDisp(),Long.parseLong(mainContext.getSharedBy()),app);
			// These keys, together with the initial values, are the whole input
			// getScheduleContentStr receives for this schedule.
			values.put("isScheduleDefinition",true);
			values.put("app",app);
			values.put("schedule",zcschedule);
			this.content = GenerateScript.getScheduleContentStr(values);
		}else{
			// Form schedules get their Schedule Detail from the application's form event data.
			// Custom and view schedules get theirs from the custom event.
			if(zcschedule.isFormSchedule()){
				Long applicationId = mainContext.getZCApplication().getApplicationId();
				// Loads the form event data for the whole application. generateFomEventScript then
				// picks this schedule's part out of it by componentId.
				DataObject formEventDO = CommonScheduleUtil.getFormEventDO(applicationId);
				StringBuffer sb = new StringBuffer();
				String type = "formschedule";
				sb.append(GenerationUtil.getTabString(tabLength)+"Schedules"+"\n");
				sb.append(GenerationUtil.getTabString(tabLength)+"{"+"\n");
				sb.append(GenerationUtil.getTabString(tabLength+1)+"syntax type = concise"+"\n\n");
				// For example, an event named Reminder gives the line formschedule "Reminder",
				// indented one level, followed by its opening brace.
				sb.append(GenerationUtil.getTabString(tabLength+1)+ type + " "+"\"" + eventName + "\""+"\n");
				sb.append(GenerationUtil.getTabString(tabLength+1)+"{"+"\n");
				String formEventScript =  ScheduleGenerationUtil.generateFomEventScript(componentId,formEventDO);
				sb.append(GenerationUtil.getTabString(tabLength+2)+"Schedule Detail"+"\n");
				sb.append(GenerationUtil.getTabString(tabLength+2)+"{"+"\n");
				sb.append(GenerationUtil.getTabString(tabLength+3)+formEventScript+"\n");
				sb.append(GenerationUtil.getTabString(tabLength+2)+"}"+"\n");
				sb.append(GenerationUtil.getTabString(tabLength+2)+"Action Detail"+"\n");
				new ConstrainedGeneration();
				// The action script is generated already indented at tabLength + 2, so it is
				// appended without a tab prefix of its own.
				String temp = ConstrainedGeneration.generateScheduleActionScript(applicationId, zcschedule.getFormEvent().getWorkflowId(), tabLength + 2);
				sb.append(temp +"\n");
				sb.append(GenerationUtil.getTabString(tabLength+1)+"}"+"\n");
				sb.append(GenerationUtil.getTabString(tabLength)+"}"); 
				this.content = sb.toString(); 
			}else{
				// Default keyword; only a custom event whose type equals 2 switches it to
				// viewschedule.
				String type = "customschedule";
				// getType() is compared with equals on a boxed value, so a type of 2 yields
				// viewschedule and any other value keeps customschedule.
				if(zcschedule.getCustomEvent().getType().equals(2)){
					type = "viewschedule";
				}
				StringBuffer sb = new StringBuffer();
				sb.append(GenerationUtil.getTabString(tabLength)+"Schedules"+"\n");
				sb.append(GenerationUtil.getTabString(tabLength)+"{"+"\n");
				sb.append(GenerationUtil.getTabString(tabLength+1)+"syntax type = concise"+"\n\n");
				sb.append(GenerationUtil.getTabString(tabLength+1)+ type + " "+"\"" + eventName + "\""+"\n");
				sb.append(GenerationUtil.getTabString(tabLength+1)+"{"+"\n");
				// The event script is built from the custom event id, the application's date
				// format and its id; the second argument is passed as null.
				String customEventScript =  ScheduleGenerationUtil.generateCustomEventScript(zcschedule.getCustomEvent().getEventId(),null,app.getDateFormat(),app.getApplicationId());
				sb.append(GenerationUtil.getTabString(tabLength+2)+"Schedule Detail"+"\n");
				sb.append(GenerationUtil.getTabString(tabLength+2)+"{ "+"\n");
				sb.append(GenerationUtil.getTabString(tabLength+3)+customEventScript+"\n");
				sb.append(GenerationUtil.getTabString(tabLength+2)+"} "+"\n");
				new ConstrainedGeneration();
				// The workflow comes from the custom event here, the counterpart of getFormEvent()
				// in the form branch. Its script is also generated at level tabLength + 2.
				String workflowString = ConstrainedGeneration.generateScheduleActionScript(app.getApplicationId(),zcschedule.getCustomEvent().getWorkflowId(), tabLength + 2);
				// Although the workflow script is generated before this header is appended, the
				// header still comes first in the output.
				sb.append(GenerationUtil.getTabString(tabLength+2)+"Action Detail"+"\n");
				sb.append(workflowString +"\n");
				sb.append(GenerationUtil.getTabString(tabLength+1)+"}"+"\n");
				sb.append(GenerationUtil.getTabString(tabLength)+"}"); 
				this.content = sb.toString(); 
			}
		}
	}

	/**
	 * A deleted schedule only needs its references checked within the package. Otherwise field
	 * references are checked before workflow references, and the first missing dependency stops
	 * validation with its exception.
	 */
	@Override
	public void validate() throws PatchException, Exception {
		if(status.equals(PackageConstants.PackageComponentStatus.DELETED)){
			validateInPackageReference();
		}else{		
			validateField();
			validateWorkflow();
		}
	}

	/**
	 * Adds a patch key for every component the schedule depends on, so the package pulls those
	 * components in alongside it.
	 */
	@Override
	public void fillRefPatches() throws PatchException, Exception {
		mainContext.getZCApplication();
		ZCSchedule zcschedule = MetaManagerBeanImpl.getInstance().getSchedule(this.componentId);
		Long workflowId;
		// SCHEDULEFORM components take their workflow from the form event, and every other
		// schedule type takes it from the custom event. The same test is repeated below to decide
		// whether date fields are collected.
		if(getComponentType().equals(PackageConstants.PackageComponentType.SCHEDULEFORM.getIntValue())){
			workflowId = zcschedule.getFormEvent().getWorkflowId();
		}else{
			workflowId = zcschedule.getCustomEvent().getWorkflowId();
		}
		if(getComponentType().equals(PackageConstants.PackageComponentType.SCHEDULEFORM.getIntValue())){
			// Each date entry can name a date field and a lapse-time field. The date field's form
			// is added even when the field itself is ignored. The field key uses the type returned
			// by getFieldStatus. Lapse-time fields add only the field key and never a form key.
			Iterator<ZC_Scheduler_CDate> scheduleFormComponents = zcschedule.getZCSchedulerCDateEntities();
			while(scheduleFormComponents.hasNext()){
				ZC_Scheduler_CDate scheduleFormComponent = scheduleFormComponents.next();
				if(scheduleFormComponent.getDate()!=null){
					// getFormField is cast to ZCFormField without a check, so any other meta type
					// fails with ClassCastException.
					ZCFormField zcrefformfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(scheduleFormComponent.getDate());
					addRefPatchKey(PatchKey.get(PackageConstants.PackageComponentType.FORM.getIntValue(),zcrefformfield.getFormId()));
					if(PackageUtil.isIgnoreField(zcrefformfield)){
						continue;
					}
					PackageConstants.PackageComponentType packageComponentType= PackageUtil.getFieldStatus(zcrefformfield);
					addRefPatchKey(PatchKey.get(packageComponentType.getIntValue(), scheduleFormComponent.getDate()));
				}
				if(scheduleFormComponent.getLapseTimeField()!=null){
					ZCFormField zcrefformfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(scheduleFormComponent.getLapseTimeField());
					if(!PackageUtil.isIgnoreField(zcrefformfield)){
						PackageConstants.PackageComponentType packageComponentType= PackageUtil.getFieldStatus(zcrefformfield);
						addRefPatchKey(PatchKey.get(packageComponentType.getIntValue(),scheduleFormComponent.getLapseTimeField()));
					}
				}
			}
		}
		
		// New population reads the workflow's used fields and functions from FilePopulationUtil by
		// workflow id. The other path reads the Workflow_FormComponents and task template tables.
		if(isNewPopulation){
			for(Long formComponentId:FilePopulationUtil.getUsedFormCompIDBasedOnFileID(workflowId)){
				ZCFormField zcrefformfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
				if(!PackageUtil.isIgnoreField(zcrefformfield)){
					PackageConstants.PackageComponentType packageComponentType= PackageUtil.getFieldStatus(zcrefformfield);
					addRefPatchKey(PatchKey.get(packageComponentType.getIntValue(),formComponentId));
				}
			}			
			// A used function is added only when it belongs to the current application, so
			// functions of other applications are never added as dependencies.
			for(Long functionId:FilePopulationUtil.getUsedFunctionBasedOnFileID(workflowId)){
				if(PackageUtil.getCurrentAppFunctions(mainContext.getZCApplication().getApplicationId()).contains(functionId)){
					addRefPatchKey(PatchKey.get(PackageConstants.PackageComponentType.FUNCTION.getIntValue(),functionId));
				}
			}
		}else{
			// Fetches every Workflow_FormComponents row tied to this workflow. Each row's
			// FORM_COMPONENT_ID becomes a field key unless that field is ignored.
			DataObject dataObject = ZohoCreatorUtil.getPersistence().get("Workflow_FormComponents", new Criteria(new Column("Workflow_FormComponents", "WORKFLOW_ID"), workflowId, 0));
			Iterator<Row> workflowFormComponents = dataObject.getRows("Workflow_FormComponents");
			while(workflowFormComponents.hasNext()){
				Row workflowFormComponent = workflowFormComponents.next();
				Long formComponentId = (Long)workflowFormComponent.get("FORM_COMPONENT_ID");
				ZCFormField zcrefformfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
				if(!PackageUtil.isIgnoreField(zcrefformfield)){
					PackageConstants.PackageComponentType packageComponentType= PackageUtil.getFieldStatus(zcrefformfield);
					addRefPatchKey(PatchKey.get(packageComponentType.getIntValue(),formComponentId));
				}
			}
			// Loads the workflow's task templates together with their joined Workflow_Task rows.
			// Each Workflow_Task row's WORKFLOW_TEMPLATE_ID is then treated as a candidate
			// function of the current application.
			SelectQuery query = new SelectQueryImpl(new Table("Task_Templates"));
			query.addSelectColumn(new Column(null, "*"));
			query.addJoin(new Join("Task_Templates", "Workflow_Task", new String[] {
					"TASK_TEMPLATE_ID" }, new String[] { "TASK_TEMPLATE_ID" }, 1));
			query.setCriteria(new Criteria(new Column("Task_Templates", "WORKFLOW_TEMPLATE_ID"), workflowId, 0));
			DataObject dobj = ZohoCreatorUtil.getPersistence().get(query);
			Iterator<Row> taskRows = dobj.getRows("Task_Templates");
			while(taskRows.hasNext()){
				Row taskRow = taskRows.next();
				// Looks the matching Workflow_Task row up in the already fetched data object by
				// task template id, so no further query is made per task.
				Row row = dobj.getRow("Workflow_Task", new Criteria(new Column("Workflow_Task", "TASK_TEMPLATE_ID"), (Long) taskRow.get("TASK_TEMPLATE_ID"),0));
				// A task template with no Workflow_Task row gives null and adds nothing.
				if(row!=null){
					Long workflowTemplateId = (Long) row.get("WORKFLOW_TEMPLATE_ID");
					if(PackageUtil.getCurrentAppFunctions(mainContext.getZCApplication().getApplicationId()).contains(workflowTemplateId)){
						addRefPatchKey(PatchKey.get(PackageConstants.PackageComponentType.FUNCTION.getIntValue(), workflowTemplateId));
					}
				}
			}			
		}
	}

	@Override
	public void preInstall() throws Exception {
	}

	/**
	 * Applies the patch on the target. Modified and deleted schedules first locate the existing
	 * event by name and application id. Deleted ones are then removed. Added and modified ones are
	 * written from content and looked up again to learn their event id.
	 */
	@Override
	public void install() throws Exception {
		Long oldEventId = null;
		// ADDED skips the lookup, so oldEventId stays null and addorUpdateSchedule receives null
		// as the old event.
		if(!this.status.equals(PackageConstants.PackageComponentStatus.ADDED)){
			SelectQuery selQuery = new SelectQueryImpl(new Table("ZC_Event"));
			Criteria criteria = new Criteria(new Column("ZC_Event", "EVENT_NAME"), this.componentName, 0);
			criteria = criteria.and(new Criteria(new Column("ZC_Event", "APPLICATION_ID"), mainContext.getAppDetails().getAppId(), 0));
			selQuery.setCriteria(criteria);
			selQuery.addSelectColumn(new Column(null, "*"));
			Join join0 = new Join("ZC_Event", "ZC_Custom_Event", new String[] {
				 "EVENT_ID"
			}, new String[] { "EVENT_ID"}, 1);
			selQuery.addJoin(join0);
			DataObject dataObject = ZohoCreatorUtil.getPersistence().get(selQuery);
			// Takes the EVENT_ID of the ZC_Event row whose name equals componentName in the target
			// application.
			oldEventId = (Long) dataObject.getRow("ZC_Event").get("EVENT_ID");
			// During inter-DC sync the existing event id becomes newComponentId at once. For a
			// non-deleted status the re-query below overwrites it with the id found after the
			// update.
			if(PackageConstants.isInterDCSync.get()){
				this.newComponentId = oldEventId;
			}
		}
		if(status.equals(PackageComponentStatus.DELETED)){
			// Deletion uses the form-event or the custom-event call to match the component type,
			// and records the removed id as oldComponentId.
			if(this.getComponentType().equals(PackageComponentType.SCHEDULEFORM.getIntValue())){
				CommonScheduleUtil.deleteFormEvent(oldEventId);
			}else{
				CommonScheduleUtil.deleteCustomEvent(oldEventId);
			}
			this.oldComponentId = oldEventId;
		}else{
			DelugeAppBean appBean = BeanCreationUtil.getAppBean(mainContext.getSharedBy(), mainContext.getAppDetails().getAppLinkName());//No I18N
			appBean.setOwnerZUID(mainContext.getAdminUser().getZuid());
			// When the patch carries a workflow modified time, it is put into the bean's DS_DATE
			// entry before the schedule is written.
			if(this.getWorkflowModifiedTime() != null){
				appBean.getDsMeta().put("DS_DATE", this.workflowModifiedTime);
			}
			// The MODIFIED flag tells addorUpdateSchedule to update the event found above instead
			// of adding one. The script text is the content produced by generate().
			DelugePopulationUtil.addorUpdateSchedule(this.content, mainContext.getAdminUser().getZuid(), appBean, status.equals(PackageComponentStatus.MODIFIED),oldEventId);
			// The event is queried again after the write, because an added event's id exists only
			// now. The query is the same name and application filter used above.
			SelectQuery selQuery = new SelectQueryImpl(new Table("ZC_Event"));
			Criteria criteria = new Criteria(new Column("ZC_Event", "EVENT_NAME"), this.componentName, 0);
			criteria = criteria.and(new Criteria(new Column("ZC_Event", "APPLICATION_ID"), mainContext.getAppDetails().getAppId(), 0));
			selQuery.setCriteria(criteria);
			selQuery.addSelectColumn(new Column(null, "*"));
			Join join0 = new Join("ZC_Event", "ZC_Custom_Event", new String[] {
				 "EVENT_ID"
			}, new String[] { "EVENT_ID"}, 1);
			selQuery.addJoin(join0);
			DataObject dataObject = ZohoCreatorUtil.getPersistence().get(selQuery);
			this.newComponentId = (Long) dataObject.getRow("ZC_Event").get("EVENT_ID");
			// Outside sandbox packages the installed event is always enabled. Sandbox packages
			// copy the active state of the source schedule, so a disabled schedule stays disabled.
			boolean isEnabled = true;
			if(mainContext.getPackageCreationType().equals(PackageCreationType.SANDBOX)) {
				ZCSchedule zcschedule = MetaManagerBeanImpl.getInstance().getSchedule(this.componentId);
				isEnabled = zcschedule.getEventActiveStatus();
			}
			if(isEnabled) {
				CommonScheduleUtil.enableEvent(this.newComponentId);
			}
		}
	}
	
	private void validateLinkNames() throws PatchException {
	}
	
	/**
	 * Only form schedules are checked here. For each date entry, the date field's form must be in
	 * the package for every creation type. In sandbox packages the date field and a non-ignored
	 * lapse-time field must also be present as FORMFIELD keys.
	 */
	private void validateField() throws Exception{
		if(getComponentType().equals(PackageConstants.PackageComponentType.SCHEDULEFORM.getIntValue())){
			mainContext.getZCApplication();
			ZCSchedule zcschedule = MetaManagerBeanImpl.getInstance().getSchedule(this.componentId);
			Iterator<ZC_Scheduler_CDate> scheduleFormComponents = zcschedule.getZCSchedulerCDateEntities();
			while(scheduleFormComponents.hasNext()){
				ZC_Scheduler_CDate scheduleFormComponent = scheduleFormComponents.next();
				if(scheduleFormComponent.getDate()!=null){
					ZCFormField zcrefformfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(scheduleFormComponent.getDate());
					if(!mainContext.hasPatchKey(PackageConstants.PackageComponentType.FORM.getIntValue(),zcrefformfield.getFormId())){
						// The error names whoever pulled this schedule in. If a form patch
						// included it, that patch's id, type and status are reported, otherwise
						// the schedule's own.
						Long includedBy = this.componentId;
						Integer includedByType = this.getComponentType();
						PackageComponentStatus includedByStatus = this.status;
						if(this.includedByPatch!=null){
							includedBy = this.includedByPatch.componentId;
							includedByType = this.includedByPatch.getComponentType();
							includedByStatus = this.includedByPatch.status;
						}
						throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(PackageConstants.PackageComponentType.FORM.getIntValue()).setComponentId(zcrefformfield.getFormId()).setIncludedBy(includedBy).setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
					}
					// An ignored date field skips only the sandbox field check; its form was
					// already required just above.
					if(PackageUtil.isIgnoreField(zcrefformfield)){
						continue;
					}
					if(mainContext.getPackageCreationType().equals(PackageCreationType.SANDBOX) && !mainContext.hasPatchKey(PackageConstants.PackageComponentType.FORMFIELD.getIntValue(),scheduleFormComponent.getDate())){
						Long includedBy = this.componentId;
						Integer includedByType = this.getComponentType();
						PackageComponentStatus includedByStatus = this.status;
						if(this.includedByPatch!=null){
							includedBy = this.includedByPatch.componentId;
							includedByType = this.includedByPatch.getComponentType();
							includedByStatus = this.includedByPatch.status;
						}
						throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(PackageConstants.PackageComponentType.FORMFIELD.getIntValue()).setComponentId(scheduleFormComponent.getDate()).setIncludedBy(includedBy).setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
					}
				}
				if(scheduleFormComponent.getLapseTimeField()!=null){
					ZCFormField zcrefformfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(scheduleFormComponent.getLapseTimeField());
					if(!PackageUtil.isIgnoreField(zcrefformfield)){
						if(mainContext.getPackageCreationType().equals(PackageCreationType.SANDBOX) && !mainContext.hasPatchKey(PackageConstants.PackageComponentType.FORMFIELD.getIntValue(),scheduleFormComponent.getLapseTimeField())){
							Long includedBy = this.componentId;
							Integer includedByType = this.getComponentType();
							PackageComponentStatus includedByStatus = this.status;
							if(this.includedByPatch!=null){
								includedBy = this.includedByPatch.componentId;
								includedByType = this.includedByPatch.getComponentType();
								includedByStatus = this.includedByPatch.status;
							}
							throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(PackageConstants.PackageComponentType.FORMFIELD.getIntValue()).setComponentId(scheduleFormComponent.getLapseTimeField()).setIncludedBy(includedBy).setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Checks that every dependency of the schedule's workflow is in the package and throws
	 * DEPENDENT_COMPONENT_NOT_FOUND for the first one missing. Failures from lookups or queries
	 * are mapped to PatchException codes at the end.
	 */
	private void validateWorkflow() throws PatchException{
		try{
			mainContext.getZCApplication();
			ZCSchedule zcschedule = MetaManagerBeanImpl.getInstance().getSchedule(this.componentId);
			Long workflowId;
			if(getComponentType().equals(PackageConstants.PackageComponentType.SCHEDULEFORM.getIntValue())){
				workflowId = zcschedule.getFormEvent().getWorkflowId();
			}else{
				workflowId = zcschedule.getCustomEvent().getWorkflowId();
			}
			if(this.isNewPopulation){
				// Maps each form id, as a string, to the ids of its counted fields. The keys drive
				// the developer check that follows the loop.
				JSONObject formFieldJson = new JSONObject();
				for(Long formComponentId: FilePopulationUtil.getUsedFormCompIDBasedOnFileID(workflowId)){
					ZCFormField zcformfield =  (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
					Long formId =  zcformfield.getFormId();
					JSONArray formComponents;
					if(formFieldJson.has(formId.toString())){
						formComponents =  formFieldJson.getJSONArray(formId.toString());
					}else{
						formComponents = new JSONArray();
					}
					// Ignored fields and fields of inline forms still record their form under an
					// empty array, so their form is checked later, but the field id is not listed.
					if(!PackageUtil.isIgnoreField(zcformfield) && !FormCategory.isInlineForm(ZCFormWrapper.getFormCategory(zcformfield.getForm()))){
						formComponents.put(formComponentId);
					}
					formFieldJson.put(formId.toString(), formComponents);
					// Sandbox packages require each counted field under its getFieldStatus type.
					// Every other case, including any ignored or inline field, requires the
					// field's form instead. For example, a developer package with a normal field
					// checks its form right here.
					if(mainContext.getPackageCreationType().equals(PackageCreationType.SANDBOX) && !PackageUtil.isIgnoreField(zcformfield) && !FormCategory.isInlineForm(ZCFormWrapper.getFormCategory(zcformfield.getForm()))){
						PackageComponentType packagecompType = PackageUtil.getFieldStatus(zcformfield);
						boolean isFieldAvailable = mainContext.hasPatchKey(packagecompType.getIntValue(),formComponentId);
						if(!isFieldAvailable){
							Long includedBy = this.componentId;
							Integer includedByType = this.getComponentType();
							PackageComponentStatus includedByStatus = this.status;
							if(this.includedByPatch!=null){
								includedBy = this.includedByPatch.componentId;
								includedByType = this.includedByPatch.getComponentType();
								includedByStatus = this.includedByPatch.status;
							}
							throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(packagecompType.getIntValue()).setComponentId(formComponentId).setIncludedBy(includedBy).setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
						}
					}else{
						if(!mainContext.hasPatchKey(PackageConstants.PackageComponentType.FORM.getIntValue(),formId)){
							Long includedBy = this.componentId;
							Integer includedByType = this.getComponentType();
							PackageComponentStatus includedByStatus = this.status;
							if(this.includedByPatch!=null){
								includedBy = this.includedByPatch.componentId;
								includedByType = this.includedByPatch.getComponentType();
								includedByStatus = this.includedByPatch.status;
							}
							throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(PackageConstants.PackageComponentType.FORM.getIntValue()).setComponentId(formId).setIncludedBy(includedBy).setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
						}
					}
				}
				// Developer packages check each recorded form again after the loop, in the map's
				// key order.
				if(mainContext.getPackageCreationType().equals(PackageCreationType.DEVELOPER)){
					Iterator<String> formIds=formFieldJson.keys();
					while(formIds.hasNext()){
						Long formId = Long.parseLong(formIds.next());
						if(!mainContext.hasPatchKey(PackageConstants.PackageComponentType.FORM.getIntValue(),formId)){
							Long includedBy = this.componentId;
							Integer includedByType = this.getComponentType();
							PackageComponentStatus includedByStatus = this.status;
							if(this.includedByPatch!=null){
								includedBy = this.includedByPatch.componentId;
								includedByType = this.includedByPatch.getComponentType();
								includedByStatus = this.includedByPatch.status;
							}
							throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(PackageConstants.PackageComponentType.FORM.getIntValue()).setComponentId(formId).setIncludedBy(includedBy).setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
						}
					}
				}
				// A used function counts as missing only if the package lacks it and it belongs to
				// the current application; functions of other applications never fail here.
				for(Long functionId:FilePopulationUtil.getUsedFunctionBasedOnFileID(workflowId)){
					if(!mainContext.hasPatchKey(PackageConstants.PackageComponentType.FUNCTION.getIntValue(),functionId) && 
						PackageUtil.getCurrentAppFunctions(mainContext.getZCApplication().getApplicationId()).contains(functionId)){
						Long includedBy = this.componentId;
						Integer includedByType = this.getComponentType();
						PackageComponentStatus includedByStatus = this.status;
						if(this.includedByPatch!=null){
							includedBy = this.includedByPatch.componentId;
							includedByType = this.includedByPatch.getComponentType();
							includedByStatus = this.includedByPatch.status;
						}
						throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(PackageConstants.PackageComponentType.FUNCTION.getIntValue()).setComponentId(functionId).setIncludedBy(includedBy).setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
					}
				}	
			}else{
				// Table-based path. It checks field references, task functions, functions called
				// from expressions, and templates attached to emails.
				DataObject dataObject = ZohoCreatorUtil.getPersistence().get("Workflow_FormComponents", new Criteria(new Column("Workflow_FormComponents", "WORKFLOW_ID"), workflowId, 0));
				Iterator<Row> workflowFormComponents = dataObject.getRows("Workflow_FormComponents");
				JSONObject formFieldJson = new JSONObject();
				while(workflowFormComponents.hasNext()){
					Row workflowFormComponent = workflowFormComponents.next();
					Long formComponentId = (Long)workflowFormComponent.get("FORM_COMPONENT_ID");
					ZCFormField zcformfield =  (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
					// Ignored fields are skipped before their form is recorded, so unlike the
					// new-population path their forms are never required.
					if(PackageUtil.isIgnoreField(zcformfield)){
						continue;
					}
					Long formId =  zcformfield.getFormId();
					JSONArray formComponents;
					if(formFieldJson.has(formId.toString())){
						formComponents =  formFieldJson.getJSONArray(formId.toString());
					}else{
						formComponents = new JSONArray();
					}
					if(!PackageUtil.isIgnoreField(zcformfield)){
						formComponents.put(formComponentId);
					}
					formFieldJson.put(formId.toString(), formComponents);
					// In sandbox packages every non-ignored workflow field must be present under
					// the type from getFieldStatus. Other creation types rely only on the form
					// check below.
					if(mainContext.getPackageCreationType().equals(PackageCreationType.SANDBOX)){
						PackageComponentType packageComponentType = PackageUtil.getFieldStatus(zcformfield);
						boolean isFieldAvailable = mainContext.hasPatchKey(packageComponentType.getIntValue(),formComponentId);
						if(!isFieldAvailable){
							Long includedBy = this.componentId;
							Integer includedByType = this.getComponentType();
							PackageComponentStatus includedByStatus = this.status;
							if(this.includedByPatch!=null){
								includedBy = this.includedByPatch.componentId;
								includedByType = this.includedByPatch.getComponentType();
								includedByStatus = this.includedByPatch.status;
							}
							throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(packageComponentType.getIntValue()).setComponentId(formComponentId).setIncludedBy(includedBy).setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
						}
					}
				}
				if(mainContext.getPackageCreationType().equals(PackageCreationType.DEVELOPER)){
					Iterator<String> formIds=formFieldJson.keys();
					while(formIds.hasNext()){
						Long formId = Long.parseLong(formIds.next());
						if(!mainContext.hasPatchKey(PackageConstants.PackageComponentType.FORM.getIntValue(),formId)){
							Long includedBy = this.componentId;
							Integer includedByType = this.getComponentType();
							PackageComponentStatus includedByStatus = this.status;
							if(this.includedByPatch!=null){
								includedBy = this.includedByPatch.componentId;
								includedByType = this.includedByPatch.getComponentType();
								includedByStatus = this.includedByPatch.status;
							}
							throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(PackageConstants.PackageComponentType.FORM.getIntValue()).setComponentId(formId).setIncludedBy(includedBy).setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
						}
					}
				}
				// Same task-template lookup as in fillRefPatches, but a missing function that
				// belongs to the current application throws instead of being added.
				SelectQuery query = new SelectQueryImpl(new Table("Task_Templates"));
				query.addSelectColumn(new Column(null, "*"));
				query.addJoin(new Join("Task_Templates", "Workflow_Task", new String[] {
						"TASK_TEMPLATE_ID" }, new String[] { "TASK_TEMPLATE_ID" }, 1));
				query.setCriteria(new Criteria(new Column("Task_Templates", "WORKFLOW_TEMPLATE_ID"), workflowId, 0));
				DataObject dobj = ZohoCreatorUtil.getPersistence().get(query);
				Iterator<Row> taskRows = dobj.getRows("Task_Templates");
				while(taskRows.hasNext()){
					Row taskRow = taskRows.next();
					Row row = dobj.getRow("Workflow_Task", new Criteria(new Column("Workflow_Task", "TASK_TEMPLATE_ID"), (Long) taskRow.get("TASK_TEMPLATE_ID"),0));
					if(row!=null){
						Long workflowTemplateId = (Long) row.get("WORKFLOW_TEMPLATE_ID");
						if(!mainContext.hasPatchKey(PackageConstants.PackageComponentType.FUNCTION.getIntValue(),workflowTemplateId) && 
							PackageUtil.getCurrentAppFunctions(mainContext.getZCApplication().getApplicationId()).contains(workflowTemplateId)){
							Long includedBy = this.componentId;
							Integer includedByType = this.getComponentType();
							PackageComponentStatus includedByStatus = this.status;
							if(this.includedByPatch!=null){
								includedBy = this.includedByPatch.componentId;
								includedByType = this.includedByPatch.getComponentType();
								includedByStatus = this.includedByPatch.status;
							}
							throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(PackageConstants.PackageComponentType.FUNCTION.getIntValue()).setComponentId(workflowTemplateId).setIncludedBy(includedBy).setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
						}
					}
				}
				// Functions called from the workflow's expressions are read from
				// WorkFlow_Expr_In_Workflow by CALLING_WORKFLOW_ID. Each FUNC_WORKFLOW_ID
				// belonging to the current application must be in the package.
				SelectQuery query1 = new SelectQueryImpl(new Table("WorkFlow_Expr_In_Workflow"));
				query1.addSelectColumn(new Column(null, "*"));
				query1.setCriteria(new Criteria(new Column("WorkFlow_Expr_In_Workflow", "CALLING_WORKFLOW_ID"), workflowId, 0));
				DataObject dobj1 = ZohoCreatorUtil.getPersistence().get(query1);
				Iterator<Row> rows = dobj1.getRows("WorkFlow_Expr_In_Workflow");
				while(rows.hasNext()){
					Row row = rows.next();
					if(row!=null){
						Long workflowTemplateId = (Long) row.get("FUNC_WORKFLOW_ID");
						if(!mainContext.hasPatchKey(PackageConstants.PackageComponentType.FUNCTION.getIntValue(),workflowTemplateId) &&
							PackageUtil.getCurrentAppFunctions(mainContext.getZCApplication().getApplicationId()).contains(workflowTemplateId)){
							Long includedBy = this.componentId;
							Integer includedByType = this.getComponentType();
							PackageComponentStatus includedByStatus = this.status;
							if(this.includedByPatch!=null){
								includedBy = this.includedByPatch.componentId;
								includedByType = this.includedByPatch.getComponentType();
								includedByStatus = this.includedByPatch.status;
							}
							throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(PackageConstants.PackageComponentType.FUNCTION.getIntValue()).setComponentId(workflowTemplateId).setIncludedBy(includedBy).setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
						}
					}
				}
				// Follows the chain task template → email attachment → template attachment →
				// template config. Every template reached this way must be present as a
				// FORMRECORDSUMMARY key.
				SelectQuery query2 = new SelectQueryImpl(new Table("Task_Templates"));
				query2.addSelectColumn(new Column(null, "*"));
				query2.setCriteria(new Criteria(new Column("Task_Templates", "WORKFLOW_TEMPLATE_ID"), workflowId, 0));
				query2.addJoin(new Join("Task_Templates","Email_Attachment",new String[]{"TASK_TEMPLATE_ID"},new String[]{"TASK_TEMPLATE_ID"},2));
				query2.addJoin(new Join("Email_Attachment","Template_Attachment",new String[]{"ATTACHMENT_ID"},new String[]{"ATTACHMENT_ID"},2));
				query2.addJoin(new Join("Template_Attachment","Template_Config",new String[]{"TEMPLATE_ID"},new String[]{"TEMPLATE_ID"},2));
				DataObject dobj2 = ZohoCreatorUtil.getPersistence().get(query2);
				Iterator<Row> Rows = dobj2.getRows("Template_Config");
				while(Rows.hasNext()){
					Row row = Rows.next();
					if(row!=null){
						Long templateId= (Long) row.get("TEMPLATE_ID");
						if(!mainContext.hasPatchKey(PackageConstants.PackageComponentType.FORMRECORDSUMMARY.getIntValue(),templateId)){
							Long includedBy = this.componentId;
							Integer includedByType = this.getComponentType();
							PackageComponentStatus includedByStatus = this.status;
							if(this.includedByPatch!=null){
								includedBy = this.includedByPatch.componentId;
								includedByType = this.includedByPatch.getComponentType();
								includedByStatus = this.includedByPatch.status;
							}
							throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(PackageConstants.PackageComponentType.FORMRECORDSUMMARY.getIntValue()).setComponentId(templateId).setIncludedBy(includedBy).setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
						}
					}
				}
			}
		}catch(PatchException pe){
			// The PatchException catch comes before the broader ones, so dependency errors keep
			// their component details. Other failures are reduced to a bare error code.
			throw pe;
		}catch(DataAccessException dae){
			throw new PatchException(PatchException.ErrorCode.INTERNAL_ERROR);
		}catch(MissingMetaObjectException mmoe){
			// Any missing meta object, whether schedule, field or form, is reported as
			// FORM_NOT_FOUND.
			throw new PatchException(PatchException.ErrorCode.FORM_NOT_FOUND);
		}catch(Exception e){
			throw new PatchException(PatchException.ErrorCode.INTERNAL_ERROR);
		}
	}

	@Override
	public void postInstall() throws Exception {
	}

	@Override
	public void fillPatchVariables() throws Exception {
	}

}
