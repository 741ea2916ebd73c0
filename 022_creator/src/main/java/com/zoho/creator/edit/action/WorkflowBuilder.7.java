package com.zoho.creator.edit.action;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.criteriabuilder.form.CriteriaBuilderForm;
import com.zoho.creator.deluge.integration.Conversion;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.ipaas.util.ComponentReferenceUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.taskbuilder.TaskBuilderForm;
import com.zoho.workengine.parser.exception.PopulateException;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.MismatchedTokenException;
import org.antlr.runtime.NoViableAltException;
import org.antlr.runtime.RecognitionException;
import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkflowBuilder extends ApplicationEditBean {

	Logger LOGGER = Logger.getLogger(WorkflowBuilder.class.getName());
	

	
	
	
public void updateAction()  throws JSONException,IOException{
	JSONObject errTaskJSON = new JSONObject();
		try
		{
		


		
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(getAppLinkName());
		String workflowName =  request.getParameter("workflowName");
		ZCWorkflows workflow = app.getWorkflow(workflowName);
		// While the form workflow migration is running, the method returns without updating
		// anything or writing any response body.
		if(WorkflowUtil.isFormWfV2MigInProgress(workflow.getType(), app)) {
			LOGGER.log(Level.SEVERE, "[FORM_WF_MIGRATION] - Cannot update action, because form workflow 5.1 migration is in progress.");
			return;
		}
		// Custom event workflows have no form, so form stays null for them unless a data access
		// task replaces it below.
		ZCForm form = !workflow.isCustomEvent() ? app.getForm(workflow.getFormName()) : null;
		String actionName = request.getParameter("actionName");
		App_Workflow_Actions actionEntity = workflow.getActionEntity(actionName);

		TaskBuilderForm taskBuilderForm = new TaskBuilderForm();
	
		taskBuilderForm.setApplicationId(app.getApplicationId());
		taskBuilderForm.setName(actionName);
		// Populate runs after setName and setApplicationId, so a request parameter with the same
		// property name overrides those values.
		BeanUtils.populate(taskBuilderForm,request.getParameterMap());
		
		// Custom process action: clear the reference column not used by the current population mode
		if(taskBuilderForm.getTaskType() == 17)
		{
			// The id comes from whichever column matches the current population mode. The update
			// below clears the other column so only one reference remains.
			Long workflowid = BusinessUtil.isNewPopulation()?actionEntity.getCustomProcessId():actionEntity.getWorkflowTemplateId();
			UpdateQuery updateQuery = new UpdateQueryImpl("App_Workflow_Actions");
			updateQuery.setCriteria(new Criteria(new Column("App_Workflow_Actions","ACTION_ID"),actionEntity.getActionId(),0));
			if(BusinessUtil.isNewPopulation()){
				updateQuery.setUpdateColumn("WORKFLOW_TEMPLATE_ID", null);
			}
			else{
				updateQuery.setUpdateColumn("CUSTOM_PROCESS_ID", null);
			}
			ZohoCreatorUtil.getPersistence().update(updateQuery);
			
			if("customFunction".equals(request.getParameter("scripttype"))){
				saveCustomProcessFunction(taskBuilderForm);
			}
			else{
				String inputStr = request.getParameter("workflowString");
				if(workflow.isNewFormWorkflow())
				{
					if(workflow.getFormComponent() != null){
						taskBuilderForm.setFormCompLinkName(workflow.getFormComponent().getLabelName());
					}
					if(workflow.getSubFormComponent() != null){
						taskBuilderForm.setSubFormCompLinkName(workflow.getSubFormComponent().getLabelName());
					}
				}
				else
				{
					JSONObject actionConfigJson = workflow.getCustomProcessJson(actionEntity.getActionId());
					if (actionConfigJson.has("FIELDS")) 
					{
						// Only the first entry of FIELDS is used. The subform field is then looked
						// up in that field's referenced form, not in the workflow form.
						Long componentId = Long.parseLong(actionConfigJson.getJSONArray("FIELDS").get(0).toString());
						ZCFormField field = form.getFormField(componentId);
						taskBuilderForm.setFormCompLinkName(field.getLabelName());
						
						if (actionConfigJson.has("SUBFORMCOMPONENT")) {
							componentId = Long.parseLong(actionConfigJson.getJSONArray("SUBFORMCOMPONENT").get(0).toString());
							ZCForm refForm =field.getRefForm();
							field = refForm.getFormField(componentId);
							taskBuilderForm.setSubFormCompLinkName(field.getLabelName());
						}	
					}
				}
				saveCustomProcess(workflow, inputStr, taskBuilderForm, workflowid,actionEntity.getCustomProcessType());
			}
		
		}else if(( taskBuilderForm.getTaskType() == 7) && !workflow.isCustomEvent()){
			String templateName = taskBuilderForm.getEmailTemplateStr();
			// An empty name or "-default-" leaves the email template unset. "default2" maps to
			// template id 1, and any other name is resolved on the workflow's form.
			if(!StringUtils.isEmpty(templateName) && !templateName.equals("-default-") && !templateName.equals("default2")){
				Long templateId= workflow.getForm().getTemplate(templateName).getTemplateId();
				taskBuilderForm.setEmailTemplate(templateId);
			}
		else if(!StringUtils.isEmpty(templateName) && (templateName.equals("default2"))){
			taskBuilderForm.setEmailTemplate(1L);
		
				}
		}else if(( taskBuilderForm.getTaskType() == 20 || taskBuilderForm.getTaskType() == 21 || taskBuilderForm.getTaskType() == 22 )){
			ZCForm DAform = app.getForm(Long.valueOf(Long.parseLong(request.getParameter("selectForm"))));
			taskBuilderForm.setDataAccessFormId(DAform.getFormId().toString());
			Long criteriaId = null;
			String updateRecCritVal = request.getParameter("updateRecCritOption");
			// If isDataAccessCriteria is absent, no criteria file is created and the update-record
			// option is ignored.
			if(request.getParameter("isDataAccessCriteria") != null  )
			{
				boolean isDataAccessCrit = Boolean.parseBoolean(request.getParameter("isDataAccessCriteria"));
				// This is the default when the flag is false: a criterion matching the record
				// whose ID equals the input ID.
				String critStr = "((ID == input.ID))";
				if(isDataAccessCrit)
				{
					CriteriaBuilderForm criteriaBuilderForm = new CriteriaBuilderForm();
					String dataAccessCritStr = request.getParameter("dataAccessCritMap");
					JSONObject dataAccessCritObj = new JSONObject(dataAccessCritStr);

					// The JSON keys are copied into a map so BeanUtils can set them as
					// CriteriaBuilderForm properties.
					Map<String,Object> dataAccessCritMap = new HashMap<>();
					Iterator<String> keyItr = dataAccessCritObj.keys();
					while (keyItr.hasNext()) {
						String key = keyItr.next();
						dataAccessCritMap.put(key, dataAccessCritObj.get(key));
					}
					BeanUtils.populate(criteriaBuilderForm,dataAccessCritMap);
					critStr = criteriaBuilderForm.getCriteriaString();
				}
				// A null, empty or literal "null" criteria string means no criteria is stored.
				if(!(critStr == null || critStr.equals("null") || "".equals(critStr)))
				{
					String formLinkName = DAform.getFormLinkName();
					FormBean frmBean = BeanCreationUtil.getAppBean(getSharedBy(), app).getFormBean(formLinkName );
					Map<String,Object> criteriaDetails = DelugePopulationUtil.populateBooleanExpressionToFile(critStr,frmBean);
					// The value is parsed through its string form. A missing fileID becomes "null"
					// and fails parsing, which is caught below as a RuntimeException and reported
					// as a failure.
					criteriaId = Long.parseLong(criteriaDetails.get("fileID")+"");
					taskBuilderForm.setDataAccessCriteriaId(criteriaId);
					if(updateRecCritVal != null)
						{
							taskBuilderForm.setUpdateRecCritOption(updateRecCritVal);
						}
				}
		}
		}
		PopulationBean populationBean = (PopulationBean)BeanUtil.lookup("PopulationBean");
		// Data access tasks are bound to the selected form rather than the workflow's form
		if(taskBuilderForm.getTaskType() == 20 || taskBuilderForm.getTaskType() == 21 || taskBuilderForm.getTaskType() == 22)
		{
			// Reassigning form also makes TASK_DESC below describe the selected form.
			form = app.getForm(Long.valueOf(Long.parseLong(request.getParameter("selectForm"))));
			populationBean.updateWorkflowAction(workflow,form,taskBuilderForm,actionEntity.getActionId());
		}
		else
		{
			populationBean.updateWorkflowAction(workflow,form,taskBuilderForm,actionEntity.getActionId());
		}
		populationBean.updateWFModifiedByAndTime(workflow);
		// The content type is set before the writer is obtained.
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		PrintWriter out = response.getWriter();
		
		// The package component type depends on the workflow kind. Other kinds get no
		// modified-time update.
		if(workflow.isFormWorkflow() || workflow.isCustomActionWorkflow() || workflow.isStatelessButtonWorkflow())
		{
			AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(), workflow.getWorkflowId(),true);
		}
		else if(workflow.isCustomEvent() || workflow.isFormEvent()){
			AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.SCHEDULEC5.getIntValue(), workflow.getWorkflowId(), true);
		}
		
		JSONObject taskJson = taskBuilderForm.getTaskJson();
		taskJson.put("status", "success");
		// User-supplied names are HTML-encoded before being sent back to the page.
		taskJson.put("TASK_DISP_NAME",IAMEncoder.encodeHTML(taskBuilderForm.getName()));
		taskJson.put("WF_LINK_NAME", workflow.getLinkName());
		taskJson.put("TASK_NAME", IAMEncoder.encodeHTML(actionName));
		taskJson.put("TASK_DESC", Conversion.convertMapToJSON(ZohoCreatorUtil.getActionDescriptionMap(form,taskBuilderForm, null)));
		taskJson.put("SCRIPT", taskBuilderForm.getWorkflowString());
		taskJson.put("TASK_TYPE",taskBuilderForm.getWorkflowString());
		if(taskBuilderForm.getTaskType() == 17){
			taskJson.put("isConnectionReferenced",ComponentReferenceUtil.getInstance(app.getApplicationId(), workflow.getLinkName()).isConnectionReferencesInActions(actionEntity.getLinkName()));
		}	
		out.print(taskJson);
	
		}
		catch(MismatchedTokenException mex){
	    	// Parser exceptions are wrapped in a PopulateException so the client receives a
	    	// message and the script line number.
	    	logger.log(Level.SEVERE,"MismatchedTokenException",mex);
	    	PopulateException pex = new PopulateException("genericError",mex.line);
			errTaskJSON.put("status","failure");
			errTaskJSON.put("errorMessage", pex.getMessage());
			errTaskJSON.put("lineNumber", pex.getLineNumber());
			return;
	    }
		catch(PopulateException pex){
			logger.log(Level.SEVERE,"PopulateException",pex);
			errTaskJSON.put("status","failure");
			errTaskJSON.put("errorMessage", pex.getMessage());
			errTaskJSON.put("lineNumber", pex.getLineNumber());
			return;
		}	
		catch(NoViableAltException noe){
			logger.log(Level.SEVERE,"NoViableAltException",noe);
			PopulateException pex = new PopulateException("genericError",noe.line);
			errTaskJSON.put("status","failure");
			errTaskJSON.put("errorMessage", pex.getMessage());
			errTaskJSON.put("lineNumber", pex.getLineNumber());
			return;
		}
	    catch(RecognitionException rex){
	    	// This handler must stay after MismatchedTokenException and NoViableAltException
	    	// because both are subclasses of RecognitionException.
	    	logger.log(Level.SEVERE,"RecognitionException",rex);
	    	PopulateException pex = new PopulateException("genericError",rex.line);
			errTaskJSON.put("status","failure");
			errTaskJSON.put("errorMessage", pex.getMessage());
			errTaskJSON.put("lineNumber", pex.getLineNumber());
			return;
	    }
	    catch(RuntimeException re){
	    	logger.log(Level.SEVERE,"RuntimeException",re);
	    	PopulateException pex = new PopulateException("Error at "+re.getMessage());
			errTaskJSON.put("status","failure");
			errTaskJSON.put("errorMessage", pex.getMessage());
			errTaskJSON.put("lineNumber", pex.getLineNumber());
			return;
	    }
		catch(Exception ex)
		{	
			logger.log(Level.SEVERE,"Exception",ex);
		}
		finally
		{	
			// Only the catch blocks fill errTaskJSON. On success it stays empty, so the success
			// JSON already printed is not followed by a second body.
			if (errTaskJSON.length() > 0) {
				response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
				PrintWriter out = response.getWriter();
				out.print(errTaskJSON);
			}
		}
	}

	
	/**
	 * Looks up the Custom_Workflow row for the form's function id. Its FILE_ID becomes the
	 * workflow id and the script type is set to 100. When several rows match, getRow returns the
	 * first.
	 */
	public void saveCustomProcessFunction(TaskBuilderForm taskBuilderForm) throws DataAccessException {
		Long functionid = taskBuilderForm.getFunctionId();
		SelectQuery selQuery = new SelectQueryImpl(new Table("Custom_Workflow"));
		selQuery.addSelectColumn(new Column("Custom_Workflow","*"));
		selQuery.setCriteria(new Criteria(new Column("Custom_Workflow","FUNCTION_ID"),functionid,0));

		DataObject dobj = ZohoCreatorUtil.getPersistence().get(selQuery);
		Row groupRow = dobj.getRow("Custom_Workflow");
		Long fileID = (Long)groupRow.get("FILE_ID"); 
		taskBuilderForm.setScriptType(100);
		taskBuilderForm.setWorkflowId(fileID);
	}


	
	/**
	 * Assigns 1-based sequence numbers in the order of the comma-separated list. For example,
	 * "a,b,c" gives a=1, b=2 and c=3. Only workflows of the current application are loaded.
	 */
	public void reOrderWorkflows() {
		try{
			List<String> workflows = Arrays.asList(request.getParameter("workflowArray").split(","));

			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Workflows"));
			selectQuery.addSelectColumn(new Column("App_Workflows","WORKFLOW_ID"));
			selectQuery.addSelectColumn(new Column("App_Workflows","SEQUENCE_NUMBER"));
			selectQuery.addSelectColumn(new Column("App_Workflows","LINK_NAME"));
			Criteria cri = CDACriteria.get(Column.getColumn("App_Workflows", "APPLICATION_ID"),app.getApplicationId(),0);
			cri = cri.and(CDACriteria.get(Column.getColumn("App_Workflows", "LINK_NAME"),workflows.toArray(),8));
			selectQuery.setCriteria(cri);


			DataObject workflowDo = ZohoCreatorUtil.getPersistence().get(selectQuery);
			int cnt = 0;
			// A duplicated link name updates the same row twice, so its last position wins. An
			// unknown name yields no row and throws, which is caught below.
			for (String linkname : workflows) {
				Row appWorkflow = workflowDo.getRow("App_Workflows", CDACriteria.get(new Column("App_Workflows","LINK_NAME"), linkname,0));
				cnt++;
				appWorkflow.set("SEQUENCE_NUMBER", cnt);
				workflowDo.updateRow(appWorkflow);

			}
			// Rows are written only after the loop, so a failure partway through persists none of
			// the new numbers.
			ZohoCreatorUtil.getPersistence().update(workflowDo);
		}
		catch(Exception ex){
			logger.log(Level.SEVERE,ex.getMessage(),ex);
		}
	}
	
	/**
	 * Sets each group's sequence number from groupsObj, keyed by group link name. The values may
	 * be numbers or numeric strings.
	 */
	public void updateGroupSeqNo() {
		try{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			ZCWorkflows workflow = app.getWorkflow(request.getParameter("workflowName"));
			List<String> groups = workflow.getGroupNames();
			JSONObject groupObj = new JSONObject(request.getParameter("groupsObj"));
			SelectQuery groupQuery = new SelectQueryImpl(new Table("App_Workflow_Groups"));
			groupQuery.addSelectColumn(new Column(null,"*"));
			groupQuery.setCriteria(new Criteria(Column.getColumn("App_Workflow_Groups", "LINK_NAME"), groups.toArray(),8));

			DataObject workflowDo = ZohoCreatorUtil.getPersistence().get(groupQuery);
			Iterator<Row> groupRows = workflowDo.getRows("App_Workflow_Groups");
			while (groupRows.hasNext()) {
				Row groupRow = groupRows.next();
				String groupName = (String)groupRow.get("LINK_NAME");
				// A group missing from groupsObj makes get throw before the update, so no group is
				// saved.
				groupRow.set("SEQUENCE_NUMBER", Integer.parseInt(groupObj.get(groupName)+""));
				workflowDo.updateRow(groupRow);		
			}
			ZohoCreatorUtil.getPersistence().update(workflowDo);
			
			PopulationBean populationBean = (PopulationBean)BeanUtil.lookup("PopulationBean");
			// The modified-by and modified-time stamps are updated only after the new order is
			// stored.
			populationBean.updateWFModifiedByAndTime(workflow);
			if(workflow.isFormWorkflow() || workflow.isCustomActionWorkflow() || workflow.isStatelessButtonWorkflow())
			{
				AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(), workflow.getWorkflowId(),true);
			}
			else if(workflow.isCustomEvent() || workflow.isFormEvent()){
				AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.SCHEDULEC5.getIntValue(), workflow.getWorkflowId(), true);
			}
		}
		catch(Exception ex){
			logger.log(Level.SEVERE,ex.getMessage(),ex);
		}
	}
}
