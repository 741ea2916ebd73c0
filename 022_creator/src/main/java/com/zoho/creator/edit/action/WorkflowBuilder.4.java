package com.zoho.creator.edit.action;

import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.approval.ApprovalBuilderBean;
import com.zoho.creator.bean.workflow.ScheduleWorkflowBean;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.bean.PopulationBeanImpl;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.WorkflowMigration;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.integration.IntegrationUtil;
import com.zoho.creator.ipaas.util.ComponentReferenceUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.rulebuilder.RuleBuilderForm;
import com.zoho.workengine.parser.exception.PopulateException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.apache.commons.beanutils.BeanUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkflowBuilder extends ApplicationEditBean {

	Logger LOGGER = Logger.getLogger(WorkflowBuilder.class.getName());

	
	public void enableDisableWf()throws Exception{
		try{
			PrintWriter out  = response.getWriter();
		      
		      response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		      
		      JSONObject responseJson=new JSONObject();
	
	        
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			boolean status=Boolean.parseBoolean(request.getParameter("status"));
			String wfName=request.getParameter("workflowName");
			ZCWorkflows workflow=app.getWorkflow(wfName);
			if(WorkflowUtil.isFormWfV2MigInProgress(workflow.getType(),app)) {
				LOGGER.log(Level.SEVERE, "[FORM_WF_MIGRATION] - Cannot enable/disable, because form workflow 5.1 migration is in progress.");
				return;
			}
			if(workflow.isFormEvent() && (workflow.getStatus()==2 || workflow.getStatus()==3)) {
				responseJson.put("status","failure");
				responseJson.put("statusMsg","schedule in progress");
				out.print(responseJson.toString());
				return;
			}
			PopulationBean populationBean=(PopulationBean) BeanUtil.lookup("PopulationBean") ;
			populationBean.changeWorkflowStatus(app, wfName, status?1:0, false);
			populationBean.updateWFModifiedByAndTime(app.getWorkflow(wfName));
			if(workflow.isDateWorkflow() && !workflow.isScheduleMigrated()) {
				WorkflowMigration wfm=new WorkflowMigration(""+getSharedByZUID(),app.getApplicationLinkName());
				wfm.migrateScheduleExecution(workflow);
			}
			if(workflow.isFormWorkflow() || workflow.isCustomActionWorkflow() || workflow.isStatelessButtonWorkflow()) {
				AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(),workflow.getWorkflowId(),true);
			}
			else if(workflow.isCustomEvent() || workflow.isFormEvent()) {
				AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.SCHEDULEC5.getIntValue(),workflow.getWorkflowId(),true);
			}
			responseJson.put("status","success");		
		    out.print(responseJson.toString());
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception", e);
			try {
				PrintWriter out = response.getWriter();
				response.setContentType("text/html");
				response.setCharacterEncoding("UTF-8");
				JSONObject responseJson = new JSONObject();
				responseJson.put("status", "failure");
				responseJson.put("statusMsg", e.getMessage());
				out.print(responseJson.toString());
			} catch (Exception ex) {
				LOGGER.log(Level.SEVERE, "Exception", ex);
			}
		}

	}
	@Deprecated
	public String saveWorkflow(){
		try{
			ZCApplication app = getAppInstance();
			ZCForm form = app.getForm(getComponentLinkName());
			
			RuleBuilderForm ruleBuilderForm = new RuleBuilderForm();
			BeanUtils.populate(ruleBuilderForm, request.getParameterMap());
			
			FormBean formBean = BeanCreationUtil.getFormBean(getSharedBy(), getAppLinkName(), getComponentLinkName(), null, true);
			
								PopulationBean populationBean=(PopulationBean) BeanUtil.lookup("PopulationBean") ;
	
				populationBean.addUpdateWorkflow(form, formBean, ruleBuilderForm, ruleBuilderForm.getLinkName());
			
			return listWorkflows();
		}
		catch (PopulateException pe) {
			LOGGER.log(Level.SEVERE, "Exception", pe);
			try {
				PrintWriter out = response.getWriter();
				response.setContentType("text/html");
				response.setCharacterEncoding("UTF-8");
				out.print("ERROR:"+pe.getExceptionMessage());
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception", e);
			}
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception", e);
		}
		return "failure";
	}

	
	public void deleteWorkflows() {
		JSONObject respObj = new JSONObject();
	try{
		
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(getAppLinkName());
	
	String workflows = request.getParameter("workflowObj");
	JSONObject workflowObj=new JSONObject(workflows);
	int type= workflowObj.getInt("type");
	String linkname= String.valueOf(workflowObj.get("linkname"));

	if(type==2) {
	
		String formlinkname = String.valueOf(workflowObj.get("formlinkname"));
		ApprovalBuilderBean approvalBean = (ApprovalBuilderBean) BeanUtil.lookup("ApprovalBuilderBean");
		approvalBean.deleteApprovalBuilder(app.getForm(formlinkname).getApproval(linkname));
	    respObj.put("validation", true);
	}
	else {
		ZCWorkflows workflow=app.getWorkflow(linkname);
		if(WorkflowUtil.isFormWfV2MigInProgress(workflow.getType(),app)) {
			LOGGER.log(Level.SEVERE, "[FORM_WF_MIGRATION] - Cannot delete workflow, because form workflow 5.1 migration is in progress.");
			return;
		}
		JSONArray refObj=new JSONArray();
	  if(workflow.isFormButtonWorkflow()) {
		 refObj=  getButtonWfReferences(workflow);
	  }
	  if(refObj.length()==0) {
	  PopulationBean populationBean = PopulationBeanImpl.getInstance();
		if(type==3 || type==4) {
			ScheduleWorkflowBean scheduleBean=new ScheduleWorkflowBean();
			scheduleBean.setAppLinkName(getAppLinkName());
			scheduleBean.setWorkflowLinkName(linkname);
			BeanUtils.populate(scheduleBean,request.getParameterMap());
			scheduleBean.setStatus(ZCPlanMeta.getInstance().isFeatureEnabled(Feature.SCHEDULER_FEATURE)?1:0);
			populationBean.scheduleOperation(scheduleBean, 3);
		}
		else {
			populationBean.deleteWorkflow(workflow);
		}
		JSONObject moreInfo = new JSONObject();
		moreInfo.put("displayName", workflow.getDisplayName());
		moreInfo.put("linkName", workflow.getLinkName());
		if(workflow.isFormWorkflow() || workflow.isCustomActionWorkflow() || workflow.isStatelessButtonWorkflow()) {
			AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.FORMWORKFLOWC5,workflow.getWorkflowId(),PackageConstants.PackageComponentStatus.DELETED.getStringValue(),null,moreInfo.toString());
		}
		else if(workflow.isCustomEvent() || workflow.isFormEvent()) {
			AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.SCHEDULEC5,workflow.getWorkflowId(),PackageConstants.PackageComponentStatus.DELETED.getStringValue(),null,moreInfo.toString());
		}
	
	respObj.put("validation", true);
	   }
	  else {
		respObj.put("validation", false);
		respObj.put("wfRefObj",refObj);  
	  }
	}
    response.setContentType("text/json");
	response.setCharacterEncoding("UTF-8");
	PrintWriter out=response.getWriter();
	out.print(respObj);
	out.close();
	}catch (Exception ex) {
		LOGGER.log(Level.SEVERE,"Delete Workflow Exception",ex);
		
	}
	}
	   public JSONArray getButtonWfReferences(ZCWorkflows workflow) throws DataAccessException, JSONException {

		   JSONArray wfRefObj=new JSONArray();
	        if (workflow.isFormButtonWorkflow()) {
	            
	            SelectQuery selQuery = new SelectQueryImpl(new Table("View_Actions"));
	            selQuery.addSelectColumn(new Column(null, "*"));
	            selQuery.addJoin(new Join(new Table("View_Actions"), new Table("Template_Config_Actions"), new String[]{"VIEW_ACTION_ID"}, new String[]{"VIEW_ACTION_ID"}, 1));
	            selQuery.addJoin(new Join(new Table("View_Actions"), new Table("Page_Component"), new String[]{"VIEW_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 1));
	            Criteria cri = new Criteria(new Column("View_Actions", "ACTION_ID"), workflow.getWorkflowId(), 0);
	            selQuery.setCriteria(cri);
	            DataObject dobj = PopulationUtil.getPersistence().get(selQuery);
	            Iterator<Row> viewRows = dobj.getRows("View_Actions");
	            while (viewRows.hasNext()) {
	                Row viewRow = viewRows.next();
	                Long viewId = (Long)viewRow.get("VIEW_ID");
	                Long viewActionId = (Long)viewRow.get("VIEW_ACTION_ID");
	                String itemName = (String)viewRow.get("ACTION_NAME");
	                Row pageCompRow = dobj.getRow("Page_Component", viewRow);
	                String viewName = (String)pageCompRow.get("DISPLAY_NAME");
	                Iterator<Row> templateConfigRows = dobj.getRows("Template_Config_Actions", viewRow);
	                JSONArray actionNames = new JSONArray();
	                while (templateConfigRows.hasNext()) {
	                    Row templateConfigRow = templateConfigRows.next();
	                    actionNames.put((String)templateConfigRow.get("ACTION_NAME"));
	                }
	                JSONObject wfRef=new JSONObject();
	                
	                wfRef.put("viewName", viewName);
	                wfRef.put("itemName", itemName);
	                if (actionNames.length() > 0) {
	                	wfRef.put("menuNamesList", actionNames);
	                }
	                wfRefObj.put(wfRef);
	            }
	            if(wfRefObj.length()==0) {
	                selQuery = new SelectQueryImpl(new Table("View_Function"));
	                selQuery.addSelectColumn(new Column(null, "*"));
	                selQuery.addJoin(new Join(new Table("View_Function"), new Table("Page_Component"), new String[]{"VIEW_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 1));
	                selQuery.setCriteria(new Criteria(new Column("View_Function", "APP_WORKFLOW_ID"), workflow.getWorkflowId(), 0));
	                dobj = PopulationUtil.getPersistence().get(selQuery);
	                viewRows = dobj.getRows("View_Function");
	                while (viewRows.hasNext()) {
	                    Row viewRow = viewRows.next();
	                    String itemName = (String)viewRow.get("DISPLAY_NAME");
	                    Row pageCompRow = dobj.getRow("Page_Component", viewRow);
	                    String viewName = (String)pageCompRow.get("DISPLAY_NAME");
	                    JSONObject wfRef=new JSONObject();
	                    wfRef.put("viewName", viewName);
	                    wfRef.put("itemName", itemName);
	                    wfRefObj.put(wfRef);
	                }
	                if(wfRefObj.length()!=0) {
	            	logger.log(Level.SEVERE,"View Function reference found for the Workflow id : {0}", workflow.getWorkflowId());
	             }
	            }
	        } else if (workflow.isStatelessButtonWorkflow()) {
	            SelectQuery selQuery = new SelectQueryImpl(new Table("Form_Button_Workflow"));
	            selQuery.addSelectColumn(new Column(null, "*"));
	            selQuery.addJoin(new Join(new Table("Form_Button_Workflow"), new Table("Form_Button"), new String[]{"BUTTON_ID"}, new String[]{"BUTTON_ID"}, 1));
	            selQuery.addJoin(new Join(new Table("Form_Button"), new Table("Page_Component"), new String[]{"FORM_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 1));
	            Criteria cri = new Criteria(new Column("Form_Button_Workflow", "WORKFLOW_ID"), workflow.getWorkflowId(), 0);
	            selQuery.setCriteria(cri);
	            DataObject obj = PopulationUtil.getPersistence().get(selQuery);
	            Iterator<Row> buttonRows = obj.getRows("Form_Button_Workflow");
	            while (buttonRows.hasNext()) {
	                Row buttonRow = buttonRows.next();
	                String buttonName = (String)buttonRow.get("DISPLAY_NAME");
	                String formName = (String)buttonRow.get("DISPLAY_NAME");
	            }
	        }
	        return wfRefObj;
	    }
	@SuppressWarnings("unused")
	public String getAction() {
		try {
			String actionLinkName = request.getParameter("linkName");
			String wfLinkName = request.getParameter("wfLinkName");
			ZCApplication app = getAppInstance();
			ZCWorkflows workflow=app.getWorkflow(wfLinkName);
			ZCForm form = workflow.isCustomEvent() ? null : app.getForm(workflow.getFormName());
			int eventType = workflow.isApprovalWorkflow() ? 6 : workflow.isDateWorkflow()?0:workflow.getEventType();
			int subEventType = workflow.getSubEventType();
			Boolean isStatelessForm = form != null ? form.isStatelessForm() : false;
			
			Boolean isIncludeUserSubData = false;
			Boolean isReportAttachmentNeeded = false;
			Boolean isFileAttachmentNeeded = false;
			Boolean isAlertAction = true;
			Boolean isInAlertAction = true;
			Boolean isFieldAction = true;
			Boolean isIntegAction = true;
			Boolean isCustomProcess = true;
			Boolean isDataAccess = true;
			Boolean isCustomFunction = false;
			Boolean isPushNotification = true;
			switch(workflow.getType()){
			case 3:
				isFileAttachmentNeeded = true;
				isInAlertAction = false;
				isReportAttachmentNeeded = true;
				isFieldAction = false;
				break;
			case 4 :
				isInAlertAction = false;
				isReportAttachmentNeeded = true;
				isPushNotification = false;
				isIntegAction = false;
				isFieldAction = false;
				break;
			case 1:
				if(!workflow.isNewFormWorkflow()){
					if(eventType == 3){
						isFieldAction = false;
						isPushNotification = false;
					}
					else
						isIncludeUserSubData = true;
					if(isStatelessForm){
						isAlertAction = false;
						isIntegAction = false;
					}						
				} else {
					switch(subEventType) {
					case 1 :
						isAlertAction = false;
						isIntegAction = false;
						isDataAccess = false;
						isCustomProcess = false;
						break;
					case 4 :
						isFieldAction = false;
						isIncludeUserSubData = true;
						isPushNotification = 3 != eventType;
						break;
					case 2 :
					case 3 :
					case 5 :
					case 6 :
					case 7 :
					case 8 :
						isFieldAction = false;
						isAlertAction = false;
						isIntegAction = false;
						isDataAccess = false;
						break;
					}
				}
				break;	
			case 6:
				isIncludeUserSubData = true;
				isPushNotification = false;
				// falls through
			case 2:
				isInAlertAction = false;
				isFieldAction = false;
				break;
			case 5:
				if(eventType == 9){
					isAlertAction = false;
					
					isIntegAction = false;
				}
				isCustomFunction = true;
				isFieldAction = false;
				break;
			case 7:
				isFieldAction = false;
				break;
			case 10:
				isFieldAction = false;
				break;
			case 8 :
				isFieldAction = false;
				isIncludeUserSubData = true;
				isIntegAction = false;
				isDataAccess = false;
				isCustomProcess = false;
				break;
			}
			
			if(PropertiesUtil.ZCProperties.isOnPremiseVersion() || SpaceUtil.isConnectAccount()){
				isPushNotification = false;
			}
		
			addToValueStack("isStatelessForm", isStatelessForm);
			addToValueStack("isAlertAction",isAlertAction);
			addToValueStack("isInAlertAction",isInAlertAction);
			addToValueStack("isFieldAction",isFieldAction);
			addToValueStack("isIntegAction",isIntegAction && !ZohoCreatorUtil.IS_ONPREMISE);
			addToValueStack("isCustomProcess",isCustomProcess);
			addToValueStack("isDataAccess", isDataAccess);
			addToValueStack("isCustomFunction",isCustomFunction);
			addToValueStack("isPushNotification",isPushNotification);
			addToValueStack("isIncludeUserSubData", isIncludeUserSubData);
			addToValueStack("isReportAttachmentNeeded", isReportAttachmentNeeded);
			addToValueStack("isFileAttachmentNeeded", isFileAttachmentNeeded);
			addToValueStack("isWorkflowV2Enabled",WorkflowUtil.isWorkflowV2Enabled(app));
			addToValueStack("isCompositeComponent", FeatureUtil.isFeatureEnabled(70));


			loadActionDetails(app, form, eventType);
			
			if(actionLinkName != null){
				App_Workflow_Actions action = (workflow != null)?workflow.getActionEntity(actionLinkName):null;
				int taskType = action.getType();
				String config = "";
				if(action.getConfig()!=null) {
					config =action.getConfig();
				}
				setupTasks(workflow, taskType,config,app,action);
				addToValueStack("edit", true);
				addToValueStack("taskType", taskType);
				addToValueStack("actionType", taskTypeVsAction.get(taskType));
				if(taskType == 17) {
					addToValueStack("isConnectionReferenced", ComponentReferenceUtil.getInstance(app.getApplicationId(), workflow.getLinkName()).isConnectionReferencesInActions(action.getLinkName()));
				}
			}
			addToValueStack("ZCWF", workflow);
			addToValueStack("integServices", IntegrationUtil.getIntegrationServiceDetails(IntegrationContext.TaskService.WORKFLOW_ACTION));			
		} catch(Exception ex) {
			logger.log(Level.SEVERE, "getAction exception from new workflow: ", ex);
		}	
		return "success";
	}

	public static Map<Integer, String> taskTypeVsAction;
}
