/*
 * Serves the editor requests for batch workflows defined on a form: loading the builder page,
 * reading one batch workflow's full details as JSON, creating one, and changing its batch size,
 * name, schedule, repeat, criteria and variables. Each request rebuilds a fresh BatchProcessBean
 * from request parameters, resolving the application and form through BeanCreationUtil and the
 * record id through BatchProcessUtil. It then hands the bean to BatchProcessPopulationImpl, which
 * does the write. The JSON endpoints catch their own errors and always print a response object in
 * a finally block. Criteria text goes through validateCriteria before any create or update stores
 * it.
 */
package com.zoho.creator.edit.batchprocess.builder;

import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.criteriabuilder.form.CriteriaBuilderForm;
import com.zoho.creator.deluge.populate.TreeWalker;
import com.zoho.creator.edit.action.ApplicationEditBean;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.batchprocess.holder.BatchProcessBean;
import com.zoho.creator.edit.batchprocess.meta.ZCBatchProcess;
import com.zoho.creator.edit.batchprocess.population.BatchProcessPopulationImpl;
import com.zoho.creator.edit.batchprocess.util.BatchProcessUtil;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Order_Tracking;
import com.zoho.creator.environment.metaobject.ZCAppPropertyTracking;
import com.zoho.creator.iengine.constants.AppComponent;
import com.zoho.creator.ipaas.reference.ComponentReferenceUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.workengine.parser.exception.PopulateException;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;

import org.antlr.runtime.MismatchedTokenException;
import org.antlr.runtime.NoViableAltException;
import org.antlr.runtime.RecognitionException;
import org.apache.commons.beanutils.BeanUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Action bean whose public methods are each one request handler; the request, response, logger and
 * the getters for application, form and component link names come from ApplicationEditBean.
 */
public class BatchProcessBuilder extends ApplicationEditBean{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Returns the success result after pushing page attributes; unlike the JSON handlers, any
	 * exception is logged and rethrown as a RuntimeException, so no partial page is produced.
	 */
	public String getBatchProcess() {
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			// Boolean.valueOf yields true only for the text "true" in any case, so a missing or
			// other "xajazc" value takes this branch and loads the full builder attributes.
			if(!Boolean.valueOf((String) request.getParameter("xajazc"))){
		      // getSharedBy is parsed as a Long here, so a non-numeric value ends in the rethrow
		      // below.
		      Map<String, Object> workflowDetails = WorkflowUtil.getWorkflowDetails(app, getLocale(), Long.valueOf(getSharedBy()));
		      addToValueStack("ruleDetails", workflowDetails.get("ruleDetails"));
		      addToValueStack("C5Payment", workflowDetails.get("C5Payment"));
		      addToValueStack("disablePayment", workflowDetails.get("disablePayment"));
		      addToValueStack("isBlueprintEnabled",BlueprintUtil.isBlueprintEnabled(app.getApplicationId()) );
		      addToValueStack("isBatchWorkflowRestricted",workflowDetails.get("isBatchWorkflowRestricted"));
		      addToValueStack("isApprovalWfRestricted",workflowDetails.get("isApprovalWfRestricted"));
		      addToValueStack("isWorkflowV2Enabled",workflowDetails.get("isWorkflowV2Enabled"));
		      addToValueStack("formList",workflowDetails.get("formList"));
		      addToValueStack("nameSpaces",workflowDetails.get("nameSpaces"));
		      addToValueStack("finalFuncDetails",workflowDetails.get("finalFuncDetails"));
		      addToValueStack("isCloudFunctionEnabled",workflowDetails.get("isCloudFunctionEnabled"));

		      
		      addToValueStack("modulename", "batchprocessbuilder");
		      addToValueStack("ZCAPP", app);
		      addToValueStack("compType", 14);
		      addToValueStack("deviceType", "1");
		      addToValueStack("compLinkName", getComponentLinkName());
		      // The display name is looked up by the form id of the form named in the request
		      // together with the component link name, so both must name an existing form and
		      // batch workflow.
		      addToValueStack("compDispName", BatchProcessUtil.getBatchWorkflowName(app.getForm(getFormLinkName()).getFormId(), getComponentLinkName()));  
		      addToValueStack("formLinkName",getFormLinkName());
			}
			// Runs whatever the "xajazc" value was, so user details are present for an app that
			// isCreator5App accepts even on the short path.
			if (ZohoCreatorUtil.isCreator5App(app)) {
				addToValueStack("userDetails", ZohoCreatorUtil.getUserDetails());
			}		
		}
		catch (Exception ex) {
			logger.log(Level.SEVERE, ex.getMessage(), ex);
			throw new RuntimeException(ex);
		}
		return getSuccess();

	}

	
	/**
	 * Writes a JSON object holding only "is_deprecated" for the batch workflow named by the
	 * component and form link names. There is no catch here, so a failure propagates to the caller
	 * instead of producing a JSON error.
	 */
	public void isConnectionDeprecated() throws Exception {
		String batchProcessLinkName = getComponentLinkName();
		String formLinkName = getFormLinkName();
		ApplicationBean appBean = BeanCreationUtil.getAppBean(""+getSharedByZUID(), getAppLinkName());
		FormBean formBean = appBean.getFormBean(formLinkName);
		BatchProcessBean batchProcessBean = BatchProcessBean.getInstance();
		batchProcessBean.setFormBean(formBean);
		batchProcessBean.setLinkName(batchProcessLinkName);
		// The bean must have its form bean and link name set before this load, since those two
		// values are what identify the stored record.
		BeanCreationUtil.loadBatchProcessBeanFromDB(batchProcessBean, getSharedByZUID());
		
		// The second argument passed as true and the BATCH_WORKFLOW type select which references
		// are checked; the returned object is read for "is_deprecated" and, in
		// getBatchProcessDetails, also for "is_referenced".
		JSONObject connectionReferences = ComponentReferenceUtil.getInstance(appBean.getAppID(), batchProcessBean.getLinkName(), formBean.getFormID()).isConnectionReferenced(AppComponent.ComponentType.BATCH_WORKFLOW, true);
		
		JSONObject responseJson = new JSONObject();
		responseJson.put("is_deprecated", connectionReferences.getBoolean("is_deprecated"));
		
		PrintWriter out = this.response.getWriter();
		out.print(responseJson);
	
	}

	/**
	 * Builds the full description of one batch workflow for the editor: its meta fields, its
	 * variables, the details of its four workflows and its connection flags. On any exception the
	 * keys already added stay in the object next to status "failure".
	 */
	public void getBatchProcessDetails() throws Exception {
		JSONObject jsonObject = new JSONObject();
		try {
			String batchProcessLinkName = request.getParameter("batchProcessLinkName");
			String formLinkName = request.getParameter("formLinkName");
			ApplicationBean appBean = BeanCreationUtil.getAppBean(""+getSharedByZUID(), getAppLinkName());
			FormBean formBean = appBean.getFormBean(formLinkName);
			BatchProcessBean batchProcessBean = BatchProcessBean.getInstance();
			batchProcessBean.setFormBean(formBean);
			batchProcessBean.setLinkName(batchProcessLinkName);
			BeanCreationUtil.loadBatchProcessBeanFromDB(batchProcessBean, getSharedByZUID());

			JSONObject batchProcessMeta = new JSONObject();
			// Ids are written as strings rather than numbers; status, batch size, trigger type and
			// repeat frequency are written as their integer codes.
			batchProcessMeta.put("batchprocess_Id", batchProcessBean.getBatchprocessId().toString());
			batchProcessMeta.put("link_name", batchProcessBean.getLinkName());
			// Display names are HTML-encoded before they go into the JSON, while link names are
			// written as stored.
			batchProcessMeta.put("display_name", IAMEncoder.encodeHTML(batchProcessBean.getDisplayName()));
			batchProcessMeta.put("form_linkname", batchProcessBean.getFormBean().getFormLinkName());
			batchProcessMeta.put("form_displayname", IAMEncoder.encodeHTML(batchProcessBean.getFormBean().getFormDisplayName()));
			batchProcessMeta.put("form_id", batchProcessBean.getFormBean().getFormID().toString());
			batchProcessMeta.put("status", batchProcessBean.getStatus().getIntValue());
			// True whenever a criteria string exists, including an empty one; only null gives
			// false.
			batchProcessMeta.put("hasCriteria", batchProcessBean.getCriteriaString() != null);
			batchProcessMeta.put("criteria_string", batchProcessBean.getCriteriaString());
			batchProcessMeta.put("batch_size", batchProcessBean.getBatchSize().getIntValue());
			batchProcessMeta.put("trigger_type", batchProcessBean.getTriggerType().getIntValue());
			// Schedule date, time and repeat frequency are added only for the SCHEDULE trigger
			// type, so for any other trigger these three keys are absent.
			if (batchProcessBean.getTriggerType().getIntValue().equals(BatchProcessUtil.TriggerType.SCHEDULE.getIntValue())) {
				batchProcessMeta.put("schedule_date", batchProcessBean.getScheduleDate());
				batchProcessMeta.put("schedule_time", batchProcessBean.getScheduleTime());
				batchProcessMeta.put("repeat_frequency", batchProcessBean.getRepeatFrequency().getIntValue());
			}

			JSONArray variables = new JSONArray();
			for (BatchProcessBean.VariableBean variableBean : batchProcessBean.getVariables()) {
				JSONObject variable = new JSONObject();
				variable.put("name", variableBean.getName());
				variable.put("data_type", variableBean.getDataType().getIntValue());
				variable.put("sequence_number", variableBean.getSequenceNumber());
				variables.put(variable);
			}

			jsonObject.put("batch_process_meta", batchProcessMeta);
			jsonObject.put("variables", variables);
			// Each of the four workflows (initialization, execution, success, failure) is fetched
			// by its workflow id and described for the current locale; each id is cast to Long, so
			// every one of the four must be set on the loaded bean.
			jsonObject.put("initialization_details", WorkflowUtil.getAppWorkflowDetails(MetaManagerBeanImpl.getInstance().getWorkflow((Long) batchProcessBean.getInitializationWFBean().getWorkflowID()), getLocale()));
			jsonObject.put("execution_details", WorkflowUtil.getAppWorkflowDetails(MetaManagerBeanImpl.getInstance().getWorkflow((Long) batchProcessBean.getExecutionWFBean().getWorkflowID()), getLocale()));
			jsonObject.put("success_details", WorkflowUtil.getAppWorkflowDetails(MetaManagerBeanImpl.getInstance().getWorkflow((Long) batchProcessBean.getSuccessWFBean().getWorkflowID()), getLocale()));
			jsonObject.put("failure_details", WorkflowUtil.getAppWorkflowDetails(MetaManagerBeanImpl.getInstance().getWorkflow((Long) batchProcessBean.getFailureWFBean().getWorkflowID()), getLocale()));
			
			JSONObject connectionReferences = ComponentReferenceUtil.getInstance(appBean.getAppID(), batchProcessBean.getLinkName(), formBean.getFormID()).isConnectionReferenced(AppComponent.ComponentType.BATCH_WORKFLOW, true);
			
			jsonObject.put("isConnectionReferenced", connectionReferences.getBoolean("is_referenced"));
			jsonObject.put("isConnectionDeprecated", connectionReferences.getBoolean("is_deprecated"));

			jsonObject.put("status", "success");
		}
		catch (Exception ex) {
			logger.log(Level.SEVERE, ex.getMessage(), ex);
			jsonObject.put("status", "failure");
			jsonObject.put("errorMessage", "Error in loading batch workflow details");
		}
		finally {
			// Printed in finally so the caller gets a JSON body on both the success and the
			// failure path.
			PrintWriter out = this.response.getWriter();
			this.response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			out.print(jsonObject);
		}
	}
	
	
	/**
	 * Creates a batch workflow on the form named by "formLinkName" and returns its names and id,
	 * or "CRITERIA_ERROR" when the criteria is rejected, or "ERROR" on any other failure.
	 */
	public void createBatchProcess() throws Exception {
		JSONObject respObj = new JSONObject();
		try{
			String formLinkName = request.getParameter("formLinkName");
			ApplicationBean appBean = BeanCreationUtil.getAppBean(""+getSharedByZUID(), getAppLinkName());
			FormBean formBean = appBean.getFormBean(formLinkName);
			
			BatchProcessBean batchProcessBean = BatchProcessBean.getInstance();
			batchProcessBean.setFormBean(formBean);
			// A missing or non-numeric "batchTriggerType" or "repeat" parameter throws
			// NumberFormatException, which ends in the "ERROR" response.
			batchProcessBean.setTriggerType(BatchProcessUtil.TriggerType.fromIntValue(Integer.valueOf(request.getParameter("batchTriggerType"))));
			batchProcessBean.setRepeatFrequency(BatchProcessUtil.RepeatFrequency.fromIntValue(Integer.valueOf(request.getParameter("repeat"))));
			batchProcessBean.setStatus(BatchProcessUtil.BatchProcessStatus.ENABLED);
			// These setters run before populate, so a request parameter matching one of their
			// property names may replace them; the app link name, link name and sequence number
			// set after populate cannot be replaced this way.
			BeanUtils.populate(batchProcessBean, request.getParameterMap());
			
			batchProcessBean.setAppLinkName(getAppLinkName());
			// The link name is derived from the display name within the form's id, so the display
			// name must already be set by populate at this point.
			batchProcessBean.setLinkName(BatchProcessUtil.generateLinkName(batchProcessBean.getDisplayName(), formBean.getFormID()));
			batchProcessBean.setSequenceNumber(BatchProcessUtil.getNewSequenceNo(formBean.getFormID()));
			
			CriteriaBuilderForm criteriaBuilderForm = new CriteriaBuilderForm();
			BeanUtils.populate(criteriaBuilderForm, request.getParameterMap());
			String criteria = criteriaBuilderForm.getCriteriaString();
				// A null or empty criteria skips validation and leaves the bean's criteria string
				// as populate left it.
				if (criteria != null && !"".equals(criteria)) {
					String criteriaError = validateCriteria(appBean.getAppID(), formBean.getFormID(), criteria, appBean);
					// validateCriteria returns an empty string when the criteria is valid and a
					// message otherwise.
					if(!"".equals(criteriaError)){
						respObj.put("CRITERIA_ERROR", criteriaError);
						// Returning here still runs the finally block, so the response carries
						// only "CRITERIA_ERROR" and nothing is stored.
						return;
					}else{
						batchProcessBean.setCriteriaString(criteria);
					}
				}
			// The bean is persisted here; the batchprocess id read on the next lines is taken from
			// the bean after this call.
			BatchProcessPopulationImpl.getInstance().populate(batchProcessBean);
			respObj.put("batchprocessName", batchProcessBean.getDisplayName());
			respObj.put("batchprocessLinkName", batchProcessBean.getLinkName());
			respObj.put("batchprocessId", batchProcessBean.getBatchprocessId());
			respObj.put("formLinkName", formLinkName);
			// For an IDE app with the new sandbox feature, a component-order entry of the
			// batch-workflow type is created for the form only if none exists yet. This runs after
			// the record is stored, so an exception here leaves the stored workflow and the
			// "ERROR" key together in the response.
			if (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(appBean.getAppID())) {
				ZCAppPropertyTracking zcApp  = MetaManagerBeanImpl.getInstance().getAppPropertyTracking(appBean.getAppID());
				Form_Component_Order_Tracking formCompOrderTracking = zcApp.getFormComponentOrderEntity(formBean.getFormID(), PackageConstants.CreatorComponentType.BATCHWORKFLOW_ORDER.getIntValue());
				if(formCompOrderTracking == null){
					AppUpdateManager.getInstance(appBean.getAppID()).updateComponentOrderTable(PackageConstants.CreatorComponentType.BATCHWORKFLOW_ORDER, formBean.getFormID());
				}
           }
			
		}
		catch(Exception ex){
			respObj.put("ERROR", "Error in creating batch workflow");
			logger.log(Level.SEVERE, ex.getMessage(), ex);
		}
		finally {
			PrintWriter out = this.response.getWriter();
			this.response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			out.print(respObj);
		}
	}

	/**
	 * Changes only the batch size of the batch workflow identified by app, form and batch process
	 * link names; a missing or non-numeric "batchSize" gives the failure response.
	 */
	public void updateBatchSize() throws Exception {
		JSONObject respObj = new JSONObject();
		try {
			BatchProcessBean batchProcessBean = BatchProcessBean.getInstance();
			String formLinkName = request.getParameter("formLinkName");
			String batchProcessLinkName = request.getParameter("batchProcessLinkName");
			batchProcessBean.setBatchprocessId(BatchProcessUtil.getBatchWorkflowId(getAppLinkName(), formLinkName, batchProcessLinkName));
			batchProcessBean.setBatchSize(BatchProcessUtil.BatchSize.fromIntValue(Integer.parseInt(request.getParameter("batchSize"))));
			BatchProcessPopulationImpl.getInstance().updateBatchSize(batchProcessBean);
			respObj.put("status", "success");
		}
		catch(Exception ex){
			logger.log(Level.SEVERE, ex.getMessage(), ex);
			respObj.put("status", "failure");
			respObj.put("errorMessage", "Error in updating batch size");
		}
		finally{
			PrintWriter out = this.response.getWriter();
			this.response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			out.print(respObj);
		}
	}
	
	/**
	 * Applies one settings change chosen by the "operationType" parameter: 1 renames, 2
	 * reschedules, 3 changes repeat, 4 changes criteria. Any other number changes nothing but
	 * still answers with success and the populated criteria string.
	 */
	public void updateSettings() throws Exception {
		JSONObject respObj = new JSONObject();
		try {
			BatchProcessBean batchProcessBean = BatchProcessBean.getInstance();
			// Populates from all request parameters, which must include the batchprocess id read
			// on the next lines.
			BeanUtils.populate(batchProcessBean, request.getParameterMap());
			int operationtype = Integer.parseInt(request.getParameter("operationType"));
			ZCBatchProcess batchProcess = ZCBatchProcess.getInstance(batchProcessBean.getBatchprocessId());
			ApplicationBean appBean = BeanCreationUtil.getAppBean(""+getSharedByZUID(), getAppLinkName());
			FormBean formBean = appBean.getFormBean(batchProcess.getForm().getFormLinkName());
			// The stored record's form is looked up by link name in the current application and
			// its id must equal the record's form id. A batchprocess id from another application,
			// or whose form is absent here, therefore ends in the failure response.
			if (formBean == null || !Objects.equals(formBean.getFormID(), batchProcess.getFormId())) {
				throw new IllegalArgumentException("Batch workflow not found in application " + getAppLinkName());
			}
			batchProcessBean.setFormBean(formBean);
			if (operationtype == 1) {
				// Renaming regenerates the link name from the new display name, so link_name in
				// the response can differ from the one the client sent.
				batchProcessBean.setLinkName(BatchProcessUtil.generateLinkName(batchProcessBean.getDisplayName(), batchProcess.getFormId()));
				BatchProcessPopulationImpl.getInstance().updateName(batchProcessBean);
				respObj.put("display_name", batchProcessBean.getDisplayName());
				respObj.put("link_name", batchProcessBean.getLinkName());
				respObj.put("status", "success");
			}
			else if(operationtype == 2) {
				// For a schedule change the repeat frequency comes from the stored record, not
				// from the request, so the existing repeat is kept.
				batchProcessBean.setRepeatFrequency(BatchProcessUtil.RepeatFrequency.fromIntValue(batchProcess.getRepeat()));
				BatchProcessPopulationImpl.getInstance().updateScheduleDateTime(batchProcessBean);
				respObj.put("schedule_date", batchProcessBean.getScheduleDate());
				respObj.put("schedule_time", batchProcessBean.getScheduleTime());
				respObj.put("status", "success");
			}
			else if(operationtype == 3) {
				batchProcessBean.setRepeatFrequency(BatchProcessUtil.RepeatFrequency.fromIntValue(Integer.valueOf(request.getParameter("repeat"))));
				BatchProcessPopulationImpl.getInstance().updateRepeat(batchProcessBean);
				respObj.put("repeat_frequency", batchProcessBean.getRepeatFrequency().getIntValue());
				respObj.put("status", "success");
			}
			else if(operationtype == 4) {
				CriteriaBuilderForm criteriaBuilderForm = new CriteriaBuilderForm();
				BeanUtils.populate(criteriaBuilderForm, request.getParameterMap());
				String criteria = criteriaBuilderForm.getCriteriaString();
				// Same rule as in createBatchProcess: empty criteria is not validated, and
				// updateCriteria below still runs with whatever criteria string the bean holds
				// after populate.
				if (criteria != null && !"".equals(criteria)) {
					String criteriaError = validateCriteria(appBean.getAppID(), batchProcess.getFormId(), criteria, appBean);
					if(!"".equals(criteriaError)){
						respObj.put("CRITERIA_ERROR", criteriaError);
						// Returning from inside try still prints the response in finally, with
						// only "CRITERIA_ERROR" set and no update made.
						return;
					}else{
						batchProcessBean.setCriteriaString(criteria);
					}
				}
				BatchProcessPopulationImpl.getInstance().updateCriteria(batchProcessBean);	
			}
			// Added for every operation type that completes, not only for criteria changes.
			respObj.put("criteriaString", batchProcessBean.getCriteriaString());
			respObj.put("status", "success");
		}
		catch (Exception ex) {
			respObj.put("status", "failure");
			respObj.put("errorMessage", "Error in updating batch workflow settings");
			logger.log(Level.SEVERE, ex.getMessage(), ex);
		}
		finally {

			PrintWriter out = this.response.getWriter();
			this.response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			out.print(respObj);
		}
	}

	/**
	 * Adds one variable to the identified batch workflow; "variableType" is parsed as an int and
	 * mapped to a DataType, so a missing or non-numeric value gives the failure response.
	 */
	public void addBatchVariable() throws Exception {
		JSONObject respObj = new JSONObject();
		try {
			BatchProcessBean batchProcessBean = BatchProcessBean.getInstance();
			String formLinkName = request.getParameter("formLinkName");
			String batchProcessLinkName = request.getParameter("batchProcessLinkName");
			batchProcessBean.setBatchprocessId(BatchProcessUtil.getBatchWorkflowId(getAppLinkName(), formLinkName, batchProcessLinkName));
			int variableType = Integer.parseInt(request.getParameter("variableType"));
			String variableName = request.getParameter("variableName");
			
			// VariableBean is an inner class, so it is created through the batch process bean
			// instance; the list always holds exactly this one variable.
			BatchProcessBean.VariableBean variableBean = batchProcessBean.new VariableBean();
			variableBean.setDataType(BatchProcessUtil.DataType.fromIntValue(variableType));
			variableBean.setName(variableName);
			List<BatchProcessBean.VariableBean> variableBeanList = new ArrayList<BatchProcessBean.VariableBean>();
			variableBeanList.add(variableBean);
			batchProcessBean.setVariables(variableBeanList);
			BatchProcessPopulationImpl.getInstance().addVariable(batchProcessBean);
			respObj.put("status", "success");
		}
		catch (Exception ex) {
			respObj.put("status", "failure");
			respObj.put("errorMessage", "Error in adding batch variable");
			logger.log(Level.SEVERE, ex.getMessage(), ex);
		}
		finally {

			PrintWriter out = this.response.getWriter();
			this.response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			out.print(respObj);
		}
	}

	/**
	 * Renames one variable: the old name identifies the variable and the updated name carries its
	 * new name, both passed in a one-element variable list.
	 */
	public void updateBatchVariable() throws Exception {
		JSONObject respObj = new JSONObject();
		try {
			BatchProcessBean batchProcessBean = BatchProcessBean.getInstance();
			String formLinkName = request.getParameter("formLinkName");
			String batchProcessLinkName = request.getParameter("batchProcessLinkName");
			batchProcessBean.setBatchprocessId(BatchProcessUtil.getBatchWorkflowId(getAppLinkName(), formLinkName, batchProcessLinkName));
			String oldVariableName = request.getParameter("oldName");
			String newVariableName = request.getParameter("newName");
			
			BatchProcessBean.VariableBean variableBean = batchProcessBean.new VariableBean();
			variableBean.setName(oldVariableName);
			variableBean.setUpdatedName(newVariableName);
			List<BatchProcessBean.VariableBean> variableBeanList = new ArrayList<BatchProcessBean.VariableBean>();
			variableBeanList.add(variableBean);
			batchProcessBean.setVariables(variableBeanList);
			BatchProcessPopulationImpl.getInstance().updateVariableName(batchProcessBean);
			respObj.put("status", "success");
		}
		catch (Exception ex) {
			respObj.put("status", "failure");
			respObj.put("errorMessage", "Error in adding batch variable");
			logger.log(Level.SEVERE, ex.getMessage(), ex);
		}
		finally {

			PrintWriter out = this.response.getWriter();
			this.response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			out.print(respObj);
		}
	}

	/**
	 * Deletes one variable only when BatchProcessUtil reports it is not referred to by the batch
	 * workflow.
	 */
	public void deleteBatchVariable() throws Exception {
		JSONObject respObj = new JSONObject();
		try {
			BatchProcessBean batchProcessBean = BatchProcessBean.getInstance();
			String formLinkName = request.getParameter("formLinkName");
			String batchProcessLinkName = request.getParameter("batchProcessLinkName");
			batchProcessBean.setBatchprocessId(BatchProcessUtil.getBatchWorkflowId(getAppLinkName(), formLinkName, batchProcessLinkName));
			String variableName = request.getParameter("variableName");
			
			BatchProcessBean.VariableBean variableBean = batchProcessBean.new VariableBean();
			variableBean.setName(variableName);
			List<BatchProcessBean.VariableBean> variableBeanList = new ArrayList<BatchProcessBean.VariableBean>();
			variableBeanList.add(variableBean);
			batchProcessBean.setVariables(variableBeanList);
			
			// When the variable is referred to, nothing is deleted but status is still "success",
			// so the client must check "isReferred" to know whether the delete happened.
			if(BatchProcessUtil.isVariableReferred(batchProcessBean.getBatchprocessId(), variableName)){
				respObj.put("isReferred", true);
			}
			else{
				respObj.put("isReferred", false);
				BatchProcessPopulationImpl.getInstance().deleteVariable(batchProcessBean);
			}
			respObj.put("status", "success");
		}
		catch (Exception ex) {
			respObj.put("status", "failure");
			respObj.put("errorMessage", "Error in adding batch variable");
			logger.log(Level.SEVERE, ex.getMessage(), ex);
		}
		finally {

			PrintWriter out = this.response.getWriter();
			this.response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			out.print(respObj);
		}
	}
	
	/**
	 * Runs the criteria through the TreeWalker for the given app and form and turns any exception
	 * into a message string, returning an empty string when validation throws nothing.
	 */
	private String validateCriteria(Long appId, Long formId, String criteria, ApplicationBean appBean) throws JSONException{
		String criteriaError = "";
		try {
				TreeWalker treeWalker = TreeWalker.getInstance(getSharedByZUID(), appBean);
				treeWalker.validateCriteria(criteria, appId, formId);
		}
		catch (NoViableAltException noe) {
			logger.log(Level.SEVERE, "NoViableAltException in saving batchprocess criteria", noe);
			PopulateException pex = new PopulateException("genericError", noe.line);
			criteriaError = pex.getExceptionMessage();
		}
		catch (MismatchedTokenException mex) {
			logger.log(Level.SEVERE, "MismatchedTokenException in saving batchprocess criteria", mex);
			PopulateException pex = new PopulateException("genericError", mex.line);
			criteriaError = pex.getExceptionMessage();
		}
		catch (PopulateException pex) {
			logger.log(Level.SEVERE, "PopulateException in saving batchprocess criteria", pex);
			criteriaError = pex.getExceptionMessage();
		}
		catch(RecognitionException rex){
			logger.log(Level.SEVERE, "RecognitionException in saving batchprocess criteria", rex);
			PopulateException pex = new PopulateException("genericError", rex.line);
			criteriaError = pex.getExceptionMessage();
		}
		catch(RuntimeException re){
			logger.log(Level.SEVERE, "RuntimeException in saving batchprocess criteria", re);
			PopulateException pex = new PopulateException("Error at " +re.getMessage());
			criteriaError = pex.getExceptionMessage();
		}
		catch (Exception ex) {
			logger.log(Level.SEVERE, "Error in saving batchprocess criteria", ex);
			criteriaError = ex.getMessage();
		}	
		return criteriaError;
	}
}
