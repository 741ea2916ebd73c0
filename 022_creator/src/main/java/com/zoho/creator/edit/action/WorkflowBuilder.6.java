package com.zoho.creator.edit.action;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.criteriabuilder.form.CriteriaBuilderForm;
import com.zoho.creator.deluge.integration.Conversion;
import com.zoho.creator.deluge.populate.TreeWalker;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.WorkflowMigration;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.ipaas.util.ComponentReferenceUtil;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.ml.dev.workflow.WorkflowPredictor;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.taskbuilder.TaskBuilderForm;
import com.zoho.workengine.parser.exception.PopulateException;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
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

	public static Map<Integer, String> taskTypeVsAction;
	public static Map<String, String> actionVsIcon;
	public static Map<Integer, String> actionVsIcon1;
	public static Map<String, Integer> eventVsScriptType;

	Logger LOGGER = Logger.getLogger(WorkflowBuilder.class.getName());

	private void saveCustomProcess(ZCWorkflows workflow, String inputStr, TaskBuilderForm taskBuilderForm, Long workflowid, int scriptTypeInt) throws Exception {
		ZCApplication app = workflow.getApplication();
		ZCForm form=workflow.getForm();
		Long fileid = null;
		String scripttype = taskBuilderForm.getScripttype();
		int wfType = workflow.getType();
		if (!workflow.isDateWorkflow() && !workflow.isApprovalWorkflow() && !workflow.isPaymentWorkflow()) {
			if (wfType == 1 || wfType==5 || wfType==6 || wfType==10)
			{
				int eventType = workflow.getEventType();
				WorkflowBean wfBean = new WorkflowBean();
				wfBean.setAppLinkName(app.getApplicationLinkName());
				wfBean.setOwnerZUID(new Long(getSharedBy()));
				wfBean.setScript(inputStr);
				wfBean.setFormLinkName(form.getFormLinkName());
				wfBean.setLoginZUID(new Long(getLoginUserZuid().longValue()));
				wfBean.setFormCompLinkName(taskBuilderForm.getFormCompLinkName());
				wfBean.setSubFormCompLinkName(taskBuilderForm.getSubFormCompLinkName());
				if (workflowid != null) {
					wfBean.setFileID(workflowid);
				}
				if (scriptTypeInt == -1) {
					scriptTypeInt = eventVsScriptType.get(eventType + "_" + scripttype);
				}
				wfBean.setWorkflowTypeAsInt(scriptTypeInt);
				if(wfType == 5 || wfType == 10){
					wfBean.setWorkflowTypeAsInt(2);
				}
				Long scopeId = AppCreatorUtil.getZohoSpaceId();
				TreeWalker treeWalker = TreeWalker.getInstance(scopeId, BeanCreationUtil.getAppBean(scopeId + "", app.getApplicationLinkName()));
				fileid = treeWalker.populateFormCustomProccess(wfBean);
			}
		} 
		else
		{
			scriptTypeInt = 19;
			Long scopeId = AppCreatorUtil.getZohoSpaceId();
			ApplicationBean appBean = BeanCreationUtil.getAppBean(scopeId + "", app.getApplicationLinkName());
			TreeWalker treeWalker = TreeWalker.getInstance(scopeId, appBean);
			String formName = workflow.isCustomEvent() ? null : form.getFormLinkName();
			fileid = treeWalker.populateScheduleCustomProcess(inputStr, getSharedBy(), formName, workflow.getType(), workflowid);
		} 
		taskBuilderForm.setScriptType(scriptTypeInt);
		taskBuilderForm.setWorkflowId(fileid);
	}
	
	public void saveAction() throws JSONException, IOException {
		JSONObject errTaskJSON = new JSONObject();
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			String workflowName = request.getParameter("workflowName");
			ZCWorkflows workflow = app.getWorkflow(workflowName);
			boolean isWorkflowV2Enabled = WorkflowUtil.isWorkflowV2Enabled(app);
			if (WorkflowUtil.isFormWfV2MigInProgress( workflow.getType(),app)) {
				LOGGER.log(Level.SEVERE,"[FORM_WF_MIGRATION] - Cannot save action, because form workflow 5.1 migration is in progress.");
				return;
			}
			if (workflow.isDateWorkflow() && !workflow.isScheduleMigrated()) {
				WorkflowMigration wfm = new WorkflowMigration("" + getSharedByZUID(), app.getApplicationLinkName());
				wfm.migrateScheduleExecution(workflow);
			}
			ZCForm form = !workflow.isCustomEvent() ? app.getForm(workflow.getFormName()) : null;
			FormBean formBean = !workflow.isCustomEvent() ? BeanCreationUtil.getAppBean(getSharedBy(), app).getFormBean(form.getLinkName()) : null;
			TaskBuilderForm taskBuilderForm = new TaskBuilderForm();
			taskBuilderForm.setApplicationId(app.getApplicationId());
			BeanUtils.populate(taskBuilderForm, request.getParameterMap());
			logger.log(Level.SEVERE,"EmailMessageInTaskBuilder:::{0}",new Object[]{taskBuilderForm.getEmailMessage()});
			Object[] loggerObjects = new Object[]{
				String.valueOf(System.currentTimeMillis()), String.valueOf(AppCreatorUtil.getZohoSpaceId()),
				String.valueOf(app.getApplicationId()), String.valueOf(workflow.getWorkflowId()),
				String.valueOf(WorkflowPredictor.ZCMLWorkflowConstants.ZCWorkFlowType.parse(Integer.valueOf(workflow.getType()))),
				String.valueOf(WorkflowPredictor.ZCMLWorkflowConstants.ZCWorkFlowTaskType.getInstance(taskBuilderForm.getTaskType().intValue()))
			};
			logger.log(Level.SEVERE,"[ML-INFO]-|-{0}-|-{1}-|-{2}-|-ADD_WORKFLOW_ACTION-|-{3}-|-{4}-|-{5}", loggerObjects);
			if (taskBuilderForm.getTaskType() == 17) {
				String scripttype = request.getParameter("scripttype");
				if("customFunction".equals(scripttype)){
					saveCustomProcessFunction(taskBuilderForm);
				}
				else {
					String inputStr = request.getParameter("workflowString");
					if (workflow.isNewFormWorkflow()) {
						if (workflow.getFormComponent() != null) {
							taskBuilderForm.setFormCompLinkName(workflow.getFormComponent().getLabelName());
						}
						if (workflow.getSubFormComponent() != null) {
							taskBuilderForm.setSubFormCompLinkName(workflow.getSubFormComponent().getLabelName());
						}
					}
					saveCustomProcess(workflow, inputStr, taskBuilderForm, null, workflow.isNewFormWorkflow() ? WorkflowUtil.getScriptType(workflow, null) : -1);
				}
			} else if (taskBuilderForm.getTaskType() == 7 && !workflow.isCustomEvent()) {
				String templateName = taskBuilderForm.getEmailTemplateStr();
				if (!StringUtils.isEmpty(templateName) && !templateName.equals("-default-") && !templateName.equals("default2")) {
					Long templateId = workflow.getForm().getTemplate(templateName).getTemplateId();
					taskBuilderForm.setEmailTemplate(templateId);
				} else if (!StringUtils.isEmpty(templateName) && templateName.equals("default2")) {
					taskBuilderForm.setEmailTemplate(1L);
				}
			}

			PopulationBean populationBean = (PopulationBean) BeanUtil.lookup("PopulationBean");
			String actionName = StringUtils.isEmpty(taskBuilderForm.getName()) ? getActionName(taskBuilderForm.getTaskType().intValue()) : taskBuilderForm.getName();
			taskBuilderForm.setName(actionName);
			if (request.getParameter("isCriteria") != null) {
				CriteriaBuilderForm criteriaBuilderForm = new CriteriaBuilderForm();
				BeanUtils.populate(criteriaBuilderForm, request.getParameterMap());
				String criteria = criteriaBuilderForm.getCriteriaString();
				taskBuilderForm.setCriteriaStr(criteria);
			}

			if (taskBuilderForm.getTaskType() == 20 || taskBuilderForm.getTaskType() == 21 || taskBuilderForm.getTaskType() == 22) {
				ZCForm DAform = app.getForm(Long.valueOf(Long.parseLong(request.getParameter("selectForm"))));
				taskBuilderForm.setDataAccessFormId(DAform.getFormId().toString());
				Long criteriaId = null;
				String updateRecCritVal = request.getParameter("updateRecCritOption");
				if (request.getParameter("isDataAccessCriteria") != null) {
					boolean isDataAccessCrit = Boolean.parseBoolean(request.getParameter("isDataAccessCriteria"));
					String critStr = "((ID == input.ID))";
					if (isDataAccessCrit) {
						CriteriaBuilderForm criteriaBuilderForm = new CriteriaBuilderForm();
						// Criteria fields arrive as a JSON object; copy them into a map to populate the criteria form
						String dataAccessCritStr = request.getParameter("dataAccessCritMap");
						JSONObject dataAccessCritObj = new JSONObject(dataAccessCritStr);
						Map<String, Object> dataAccessCritMap = new HashMap<>();
						Iterator<String> keyItr = dataAccessCritObj.keys();
						while (keyItr.hasNext()) {
							String key = keyItr.next();
							dataAccessCritMap.put(key, dataAccessCritObj.get(key));
						}
						BeanUtils.populate(criteriaBuilderForm, dataAccessCritMap);
						critStr = criteriaBuilderForm.getCriteriaString();
					}
					
					if (critStr != null && ! critStr.equals("null") && ! "".equals(critStr)) {
						String formLinkName = DAform.getFormLinkName();
						FormBean frmBean = BeanCreationUtil.getAppBean(getSharedBy(), app).getFormBean(formLinkName);
						Map<String, Object> criteriaDetails = DelugePopulationUtil.populateBooleanExpressionToFile(critStr, frmBean);
						criteriaId = Long.parseLong(criteriaDetails.get("fileID") + "");
						taskBuilderForm.setDataAccessCriteriaId(criteriaId);
						if (updateRecCritVal != null) {
							taskBuilderForm.setUpdateRecCritOption(updateRecCritVal);
						}
					}
				}
			}
			Boolean isNewGrp = Boolean.parseBoolean(request.getParameter("isNewGroup"));
			taskBuilderForm.setApplicationId(app.getApplicationId());
			JSONObject actionMeta = new JSONObject();
			if (taskBuilderForm.getTaskType() == 20 || taskBuilderForm.getTaskType() == 21 || taskBuilderForm.getTaskType() == 22) {
				form = app.getForm(Long.valueOf(Long.parseLong(request.getParameter("selectForm"))));
				actionMeta = populationBean.addWorkflowAction(workflow, isNewGrp, form, formBean, taskBuilderForm);
			} else {
				if (taskBuilderForm.getTaskType() == 16) {
					String serviceLinkName = request.getParameter("serviceLinkName");
					if (Connections.SystemService.fromServiceLinkName(serviceLinkName) != null) {
						ConnectionInfo connectionInfo = new ConnectionInfo();
						ZCIntegService zcIntegService = ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, serviceLinkName);
						connectionInfo.setIntegService(zcIntegService);
						connectionInfo.setSharedBy(getSharedBy());
						ConnectionUtil.createIfNotExist(connectionInfo);
					}
				}
				actionMeta = populationBean.addWorkflowAction(workflow, isNewGrp, form, formBean, taskBuilderForm);
			}
			workflow = app.getWorkflow(workflowName);
			actionMeta.put("status", "success");
			actionMeta.put("TASK_DESC", Conversion.convertMapToJSON(ZohoCreatorUtil.getActionDescriptionMap(form, taskBuilderForm, null)));
			actionMeta.put("TASK_ICON", isWorkflowV2Enabled ? actionVsIcon1.get(taskBuilderForm.getTaskType()) : actionVsIcon.get(taskTypeVsAction.get(taskBuilderForm.getTaskType())));
			actionMeta.put("TASK_DISP_NAME", taskBuilderForm.getName());
			actionMeta.put("WF_LINK_NAME", workflow.getLinkName());
			actionMeta.put("GROUP_TYPE", taskBuilderForm.getGroupType());
			actionMeta.put("SCRIPT", taskBuilderForm.getWorkflowString());
			actionMeta.put("TASK_TYPE", taskBuilderForm.getTaskType());
			actionMeta.put("isConnectionReferenced", ComponentReferenceUtil.getInstance(app.getApplicationId(), workflow.getLinkName()).isConnectionReferencesInActions(workflow.getActionEntity(taskBuilderForm.getLinkName()).getLinkName()));
			if (workflow.isFormWorkflow() || workflow.isCustomActionWorkflow() || workflow.isStatelessButtonWorkflow()) {
				AppUpdateManager.getInstance().updateModifiedTime(Integer.valueOf(PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue()), workflow.getWorkflowId(), true);
			} else if (workflow.isCustomEvent() || workflow.isFormEvent()) {
				AppUpdateManager.getInstance().updateModifiedTime(Integer.valueOf(PackageConstants.PackageComponentType.SCHEDULEC5.getIntValue()), workflow.getWorkflowId(), true);
			}
			populationBean.updateWFModifiedByAndTime(workflow);
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			PrintWriter out = response.getWriter();
			out.print(actionMeta);
		} catch (MismatchedTokenException mex) {
			logger.log(Level.SEVERE, "MismatchedTokenException", mex);
			PopulateException pex = new PopulateException("genericError", mex.line);
			errTaskJSON.put("status", "failure");
			errTaskJSON.put("errorMessage", pex.getMessage());
			errTaskJSON.put("lineNumber", pex.getLineNumber());
			return;
		} catch (PopulateException pex) {
			logger.log(Level.SEVERE, "PopulateException", pex);
			errTaskJSON.put("status", "failure");
			errTaskJSON.put("errorMessage", pex.getMessage());
			errTaskJSON.put("lineNumber", pex.getLineNumber());
			return;
		} catch (NoViableAltException noe) {
			logger.log(Level.SEVERE, "NoViableAltException", noe);
			PopulateException pex = new PopulateException("genericError", noe.line);
			errTaskJSON.put("status", "failure");
			errTaskJSON.put("errorMessage", pex.getMessage());
			errTaskJSON.put("lineNumber", pex.getLineNumber());
			return;
		} catch (RecognitionException rex) {
			logger.log(Level.SEVERE, "RecognitionException", rex);
			PopulateException pex = new PopulateException("genericError", rex.line);
			errTaskJSON.put("status", "failure");
			errTaskJSON.put("errorMessage", pex.getMessage());
			errTaskJSON.put("lineNumber", pex.getLineNumber());
			return;
		} catch (RuntimeException re) {
			logger.log(Level.SEVERE, "RuntimeException", re);
			PopulateException pex = new PopulateException("Error at " + re.getMessage());
			errTaskJSON.put("status", "failure");
			errTaskJSON.put("errorMessage", pex.getMessage());
			errTaskJSON.put("lineNumber", pex.getLineNumber());
			return;
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "Exception", ex);
			return;
		} finally {
			if (errTaskJSON.length() > 0) {
				PrintWriter out = response.getWriter();
				response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
				out.print(errTaskJSON);
			}
		}
	}
}
