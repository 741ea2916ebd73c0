/*
 * Serves the HTTP actions that edit an application's blueprints: creating, renaming, reordering
 * and deleting them, saving the graph, adding, renaming and deleting stages, and reading or
 * updating transitions. Most actions bind request parameters onto a bean with BeanUtils.populate
 * and hand the work to the BlueprintBuilderImpl singleton, ZCBlueprint, FormsBluePrintUtil or
 * ReferencesCheckUtil. Most write a JSON object to the response in a finally block, so a body is
 * sent even after an exception or an early return. Destructive actions first ask
 * ReferencesCheckUtil for references and send them back instead of deleting. Criteria strings are
 * checked by validateCriteria, which turns parser exceptions into a message.
 */
package com.zoho.creator.edit.blueprint.action;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ProfileConstants;
import com.google.common.collect.Iterators;
import com.zoho.creator.criteriabuilder.form.CriteriaBuilderForm;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.populate.TreeWalker;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.edit.action.ApplicationEditBean;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.bean.PopulationBeanImpl;
import com.zoho.creator.edit.blueprint.BlueprintBuilderImpl;
import com.zoho.creator.edit.blueprint.BlueprintValidator;
import com.zoho.creator.edit.blueprint.bean.BlueprintBean;
import com.zoho.creator.edit.blueprint.bean.SingleTransitionBean;
import com.zoho.creator.edit.blueprint.interfaces.BlueprintBuilderBean;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.FormsBluePrintUtil;
import com.zoho.creator.edit.util.ReferencesCheckUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.live.blueprint.metaWrapper.ZCBlueprint;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.workengine.parser.exception.PopulateException;

import java.io.PrintWriter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.logging.Level;

import org.antlr.runtime.MismatchedTokenException;
import org.antlr.runtime.NoViableAltException;
import org.antlr.runtime.RecognitionException;
import org.apache.commons.beanutils.BeanUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlueprintEdit extends ApplicationEditBean {

	private static final long serialVersionUID = 5439775389011628891L;
		
	public BlueprintEdit() {
		
	}
		
	/**
	 * Resolves the application from the current request's link name through the metadata manager.
	 * Each call does the lookup again, so callers that use the result several times keep it in a
	 * local variable.
	 */
	private ZCApplication getAppInstance() throws Exception
	{
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		return app;
	}
	
	/**
	 * Creates a blueprint on the form named by the request, with an optional record criteria. On
	 * success the response carries the new blueprint's link name, id, name and form link name. If
	 * the criteria fails validation, only CRITERIA_ERROR is sent and nothing is created. If an
	 * exception is thrown, an empty JSON object is sent.
	 */
	public void create() throws Exception
	{
		JSONObject respObj = new JSONObject();
		try 
		{
			BlueprintBean blueprintBean = new BlueprintBean();
			// Binds request parameters onto the bean by property name. The app link name is then
			// set from the action itself, so a parameter of that name cannot override it.
			BeanUtils.populate(blueprintBean, request.getParameterMap());
			blueprintBean.setAppLinkName(getAppLinkName());
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ApplicationBean appBean = BeanCreationUtil.getAppBean(getSharedByZUID()+"", app.getApplicationLinkName());
			ZCForm form = app.getForm(blueprintBean.getFormLinkName());
			blueprintBean.setForm(form);
			FormBean formBean = appBean.getFormBean(blueprintBean.getFormLinkName());
			blueprintBean.setFormBean(formBean);
			
			CriteriaBuilderForm criteriaBuilderForm = new CriteriaBuilderForm();
			// The same parameter map is bound a second time onto a criteria form, only to pull out
			// the criteria string.
			BeanUtils.populate(criteriaBuilderForm, request.getParameterMap());
			String criteria = criteriaBuilderForm.getCriteriaString();
			
			
			// A null or empty criteria skips validation, and the blueprint is created without a
			// criteria.
			if(criteria != null && !"".equals(criteria)){
				String criteriaError = validateCriteria(app.getApplicationId(), form.getFormId(), criteria, appBean);
				// validateCriteria returns an empty string when the criteria parses. Any other
				// value is an error message. A null message also takes this branch, because
				// "".equals(null) is false.
				if(!"".equals(criteriaError)) {
					respObj.put("CRITERIA_ERROR", criteriaError);
					// Returning inside the try still runs the finally block, so the error object
					// is written to the response.
					return;
				}
				blueprintBean.setCriteriaString(criteria);
			}
			
			BlueprintBuilderBean blueprintBuilder = BlueprintBuilderImpl.getInstance();
			blueprintBuilder.createBlueprint(blueprintBean);
			respObj.put("blueprintLinkName", blueprintBean.getBlueprintLinkName());
			// The id is sent as a string rather than a number, so a long id keeps every digit in
			// JSON consumers that read numbers as doubles.
			respObj.put("blueprintId", blueprintBean.getBlueprintId().toString());
			respObj.put("blueprintName", blueprintBean.getBlueprintName());
			respObj.put("formLinkName", blueprintBean.getFormLinkName());
			
		} 
		catch (Exception ex)
		{
			logger.log(Level.SEVERE, "Error in configuring payment - " + ex.getMessage(), ex);
		}
		finally
		{
			PrintWriter out = response.getWriter();
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			out.print(respObj);
		}
	}
	
	/**
	 * Deletes a blueprint. With isStagesRetain=true, only the blueprint is deleted. Otherwise the
	 * form's stage field is deleted too, but only when nothing references it. If references exist,
	 * nothing is deleted and they come back under REFERENCES, while status is still success.
	 */
	public void deleteBlueprint() throws Exception
	{
		JSONObject responseJson = new JSONObject();

		try {
			BlueprintBean blueprintBean = new BlueprintBean();
			BeanUtils.populate(blueprintBean, request.getParameterMap());
			// parseBoolean treats a missing or non-"true" value as false, ignoring case, so the
			// stage field is removed unless the client asks to keep it.
			Boolean isStagesRetain = Boolean.parseBoolean(request.getParameter("isStagesRetain"));
			BlueprintBuilderBean blueprintBuilder = BlueprintBuilderImpl.getInstance();
			// parseBoolean returns a primitive, which autoboxes through Boolean.valueOf to the
			// cached Boolean.TRUE, so this identity comparison holds whenever the parameter is
			// "true".
			if(isStagesRetain != null && isStagesRetain == Boolean.TRUE){
				blueprintBuilder.deleteBlueprint(blueprintBean.getBlueprintId());
			}
			else{
				String references = "";
				ZCForm form = getAppInstance().getForm(blueprintBean.getFormLinkName());
				ZCFormField field = form.getBlueprintStageField();
				HashMap<String, Object> dataMap = new HashMap<String, Object>();
				dataMap.put("formField", field);
				dataMap.put("form", field.getForm());
				dataMap.put("isFormulaField", false);
				dataMap.put("references", ReferencesCheckUtil.References.FIELDDELETION);
				// Checks the stage field for references as if it were being deleted. An empty
				// string means there are none, and both the blueprint and the field may go.
				references = (String) ReferencesCheckUtil.getReferences(dataMap);
				if(references.isEmpty()){
					// The blueprint is deleted before its stage field, so the field is no longer
					// held by a blueprint when deleteField runs.
					blueprintBuilder.deleteBlueprint(blueprintBean.getBlueprintId());
					ResourceBundle resourceBundle = getTexts("MessageResources");
					PopulationBeanImpl.getInstance().deleteField(getSharedBy(), form, field.getLabelName(), null, form, resourceBundle, null);
					// In the new sandbox setup for IDE apps, the removed stage field is also
					// recorded as a deleted component. The recorded ids come from the field object
					// fetched before deletion.
					if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(getAppInstance().getApplicationId())){
						AppUpdateManager.getInstance(getAppInstance().getApplicationId()).updateDeletedComponents(
								PackageConstants.CreatorComponentType.FORMFIELD, field.getFormComponentId(), field.getFormId());
					}
				}
				else{
					responseJson.put("REFERENCES", references);
				}
			}
			responseJson.put("status", "success");
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "Error in deleting blueprint - "+ex.getMessage(), ex);
			responseJson.put("status", "failure");
			responseJson.put("statusMsg", "Error in deleting blueprint");
		}
		finally {
			PrintWriter out = response.getWriter();
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			out.print(responseJson);
		}
	}
	
	/**
	 * Updates a blueprint's status from the bound request parameters. The response holds only
	 * success or failure.
	 */
	public void updateStatus()  throws Exception
	{
		JSONObject responseJson = new JSONObject();

		try {
			BlueprintBean blueprintBean = new BlueprintBean();
			BeanUtils.populate(blueprintBean, request.getParameterMap());
			
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			app.getForm(blueprintBean.getFormLinkName());
			
			BlueprintBuilderBean blueprintBuilder = BlueprintBuilderImpl.getInstance();
			blueprintBuilder.updateStatus(blueprintBean);
			
			responseJson.put("status", "success");

		} catch (Exception ex) {
			logger.log(Level.SEVERE, ex.getMessage(), ex);
			responseJson.put("status", "failure");
			responseJson.put("statusMsg", "Error in updating blueprint status");
		} finally {
			PrintWriter out = response.getWriter();
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			out.print(responseJson);
		}
	}
	
	/**
	 * Validates the graph JSON posted for a blueprint and, when validation allows it, saves the
	 * graph, refreshes the job field label name, and answers with the blueprint's full details.
	 * Otherwise the validator's response is returned as is. On an exception, an empty object is
	 * sent.
	 */
	public void saveBlueprint()  throws Exception
	{
		JSONObject resp = new JSONObject();

		try {
			// Both parameters are required. A missing or malformed graphData or blueprintId
			// throws, which ends in the empty-object response.
			JSONObject graphData = new JSONObject(request.getParameter("graphData"));
			long blueprintId = Long.parseLong(request.getParameter("blueprintId"));

			BlueprintValidator blueprintValidator = BlueprintValidator.getInstance();
			JSONObject validationResponse = blueprintValidator.validateGraphData(graphData, blueprintId);
			// When the validator's response lacks the validation_failed key, the graph is treated
			// as passing and saved.
			boolean isValidationPassed = (validationResponse.has("validation_failed")) ? validationResponse.getBoolean("validation_failed") : true;
			if (isValidationPassed) {
				BlueprintBuilderBean blueprintBuilder = BlueprintBuilderImpl.getInstance();
				// The graph is saved before the label name update and the details read, so both
				// see the new graph.
				blueprintBuilder.saveBlueprint(graphData, blueprintId);
				blueprintBuilder.updateBlueprintJobFieldLabelName(blueprintId);

				if (validationResponse.has("deleteStages")) {
					validationResponse.getJSONArray("deletedStages");
				}

				// The response is rebuilt from stored state after saving, rather than echoing the
				// graph that was posted.
				resp = blueprintBuilder.getBlueprintDetails(blueprintId, getSharedByZUID());
			} else {
				resp = validationResponse;
			}

		} catch (Exception ex) {
			logger.log(Level.SEVERE, ex.getMessage(), ex);
		} finally {
			PrintWriter out = response.getWriter();
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			out.print(resp);
		}
	}

	/**
	 * Reorders the form's blueprints to match the comma-separated blueprintIds parameter. Ids stay
	 * strings and keep the list order given. A missing parameter throws on split and yields status
	 * failure.
	 */
	public void reOrderBlueprints() throws Exception
	{
		JSONObject responseObj = new JSONObject();
		try
		{
			String formLinkName = request.getParameter("formLinkName");
			List<String> blueprintIds = Arrays.asList(request.getParameter("blueprintIds").split(","));
			
			ZCForm form = getAppInstance().getForm(formLinkName);
			BlueprintBuilderImpl.getInstance().reOrderBlueprints(form, blueprintIds);
			responseObj.put("status", "success");
		} 
		catch (Exception ex) 
		{
			logger.log(Level.SEVERE, ex.getMessage(), ex);
			responseObj.put("status", "failure");
		}
		finally
		{
			PrintWriter out = response.getWriter();
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			out.print(responseObj);
		}
	}
	
	/**
	 * Updates one blueprint setting, chosen by operationType. A value of 1 renames the blueprint,
	 * and any other value replaces its criteria. A non-numeric or missing operationType fails
	 * parsing and yields status failure.
	 */
	public void updateSettings() throws Exception
	{
		JSONObject respObj = new JSONObject();
		try 
		{
			BlueprintBean blueprintBean = new BlueprintBean();
			BeanUtils.populate(blueprintBean, request.getParameterMap());
			blueprintBean.setAppLinkName(getAppLinkName());
			int actionType = Integer.parseInt(request.getParameter("operationType"));
			
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			
			BlueprintBuilderBean blueprintBuilder=BlueprintBuilderImpl.getInstance();
			if(actionType==1){
				blueprintBuilder.updateBlueprintName(blueprintBean);
			}
			else{
				// For a criteria update, the form is taken from the stored blueprint rather than
				// from request parameters. The criteria is then validated against that form's id.
				ZCBlueprint blueprint = ZCBlueprint.getInstance(blueprintBean.getBlueprintId());
				ApplicationBean appBean = BeanCreationUtil.getAppBean(getSharedByZUID()+"", app.getApplicationLinkName());
				blueprintBean.setForm(blueprint.getForm());
				blueprintBean.setFormBean(appBean.getFormBean(blueprint.getForm().getFormLinkName()));

				CriteriaBuilderForm criteriaBuilderForm = new CriteriaBuilderForm();
				BeanUtils.populate(criteriaBuilderForm, request.getParameterMap());
				String criteria = criteriaBuilderForm.getCriteriaString();

				// An empty or absent criteria skips validation and setCriteriaString, so the bean
				// keeps whatever populate gave it. That value is then passed to
				// updateBlueprintCriteria and echoed back.
				if(criteria != null && !"".equals(criteria)){
					String criteriaError = validateCriteria(app.getApplicationId(), blueprint.getFormId(), criteria, appBean);
					if(!"".equals(criteriaError)) {
						respObj.put("status", "error");
						respObj.put("errorMessage", criteriaError);
						// Early return with status error. The finally block still writes the
						// response, and the blueprint is left unchanged.
						return;
					}
					blueprintBean.setCriteriaString(criteria);
				}
				
				blueprintBuilder.updateBlueprintCriteria(blueprintBean);
				respObj.put("criteriaString", blueprintBean.getCriteriaString());
			}
			respObj.put("blueprintLinkName", blueprintBean.getBlueprintLinkName());
			respObj.put("blueprintId", blueprintBean.getBlueprintId().toString());
			respObj.put("blueprintName", blueprintBean.getBlueprintName());
			respObj.put("status", "success");
		} 
		catch (Exception ex)
		{
			logger.log(Level.SEVERE, "Error in updating Blueprint Criteria - " + ex.getMessage(), ex);
			respObj.put("status", "failure");
		}
		finally
		{
			PrintWriter out = response.getWriter();
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			out.print(respObj);
		}
	}
	
	public void addBlueprintFieldChoice() {
		
	}
	
	/**
	 * Prepares the blueprint builder page and returns the success result name instead of writing
	 * JSON. The component link name is parsed as the blueprint id. Any failure is logged and
	 * rethrown as a RuntimeException, so no result name is returned.
	 */
	public String getBluePrint() {
		
		try {
			ZCApplication app = getAppInstance();
			String blueprintId = getComponentLinkName();
			
			// Unless xajazc is "true", the full page context is pushed to the value stack:
			// workflow details, the blueprint's display name and fixed component values. A missing
			// parameter counts as false, so the full set is pushed.
			if(!Boolean.valueOf(request.getParameter("xajazc"))) {
				ZCBlueprint blueprint = ZCBlueprint.getInstance(Long.parseLong(blueprintId));
				
				Map<String, Object> workflowDetails = WorkflowUtil.getWorkflowDetails(app, getLocale(), Long.valueOf(getSharedBy()));
				addToValueStack("ruleDetails", workflowDetails.get("ruleDetails"));
				addToValueStack("C5Payment", workflowDetails.get("C5Payment"));
				addToValueStack("disablePayment", workflowDetails.get("disablePayment"));
				addToValueStack("isBlueprintEnabled", BlueprintUtil.isBlueprintEnabled(app.getApplicationId()));
				addToValueStack("isWorkflowV2Enabled", workflowDetails.get("isWorkflowV2Enabled"));
				addToValueStack("formList", workflowDetails.get("formList"));
				addToValueStack("nameSpaces", workflowDetails.get("nameSpaces"));
				addToValueStack("finalFuncDetails", workflowDetails.get("finalFuncDetails"));
				addToValueStack("isCloudFunctionEnabled", workflowDetails.get("isCloudFunctionEnabled"));
				addToValueStack("workflowState", WorkflowUtil.getWorkflowState(null));

				addToValueStack("modulename","blueprintbuilder");
				addToValueStack("ZCAPP", app);
				addToValueStack("compType", "8");
				addToValueStack("deviceType", "1");
				addToValueStack("compLinkName", blueprintId);
				addToValueStack("compDispName",blueprint.getDisplayName());
			}
			// User details are added for Creator 5 apps whatever the xajazc flag is.
			if(ZohoCreatorUtil.isCreator5App(app)) {
				addToValueStack("userDetails", ZohoCreatorUtil.getUserDetails());
			}
		} catch(Exception ex) {
			logger.log(Level.SEVERE, ex.getMessage(), ex);
			throw new RuntimeException(ex);
		}
		return getSuccess();
	}
	
	/**
	 * Returns the details of the blueprint given by blueprintId, with status added to the same
	 * object. On failure, a fresh object with a failure status and message is sent. The charset is
	 * set explicitly as UTF-8.
	 */
	public void getBlueprintDetails() throws Exception 
	{
		JSONObject blueprintDetails = new JSONObject();
		
		try 
		{
			getAppInstance();
			Long blueprintId = Long.parseLong(request.getParameter("blueprintId"));
			
			BlueprintBuilderBean blueprintBuilder = BlueprintBuilderImpl.getInstance();
			blueprintDetails = blueprintBuilder.getBlueprintDetails(blueprintId, getSharedByZUID());
			blueprintDetails.put("status", "success");
			
		} 
		catch (Exception ex) 
		{
			logger.log(Level.SEVERE, ex.getMessage(), ex);
			blueprintDetails.put("status", "failure");
			blueprintDetails.put("statusMsg", "Error in loading blueprint details");
		} 
		finally {
			PrintWriter out = response.getWriter();
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			response.setCharacterEncoding("UTF-8");
			out.print(blueprintDetails);
		}
	}
	
	/**
	 * Adds stage choices to a blueprint's stage field from the comma-separated stageNames
	 * parameter, and answers with the option id and value of each added stage. Empty names are
	 * dropped and duplicates collapse in the set. If stageNames is only commas, split yields an
	 * empty list and an empty JSON object is sent.
	 */
	public void addStage() throws Exception
	{
		JSONObject resp = new JSONObject();
		try
		{
			Long blueprintId = Long.parseLong(request.getParameter("blueprintId"));
			List<String> stageNames = Arrays.asList(request.getParameter("stageNames").split(","));
			if(!stageNames.isEmpty()){
				ZCBlueprint blueprintMeta = ZCBlueprint.getInstance(blueprintId);
				ZCForm blueprintForm = blueprintMeta.getForm();
				Set<String> options = new HashSet<String>();
				for(String x : stageNames){
					if(!"".equals(x)){
						options.add(x);
					}
				}
				ZCFormField stageField = blueprintMeta.getStageField();
				int stageChoiceCount = Iterators.size(stageField.getIdSortedPickListOptionsIterator());
				// The limit counts existing choices plus the new distinct names. For example, 98
				// existing and 3 new gives 101, which is over 100, so nothing is added. The check
				// runs before sandbox filtering, so names filtered out later still count here.
				if((stageChoiceCount + options.size()) > 100){
					resp.put("status", "failure");
					resp.put("statusMsg", "No of stage limits exceeded");
					return;
				}
				// In the new sandbox setup for IDE apps, if any requested name is not allowed, the
				// call returns those names under notAllowedStages with status success. None of the
				// remaining names are added in that call.
				if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(blueprintForm.getApplicationMetaId())){
					Set<String> notAllowedOptions = FormsBluePrintUtil.getNotAllowedOptions(options, stageField.getFormComponentId()); 
					if(!notAllowedOptions.isEmpty()){
						options.removeAll(notAllowedOptions);
						JSONArray notAllowedOptionsJSON = new JSONArray();
						for(String option : notAllowedOptions){
							notAllowedOptionsJSON.put(option);
						}
						resp.put("notAllowedStages", notAllowedOptionsJSON);
						resp.put("status", "success");
						return;
					}
				}
				FormsBluePrintUtil.addBluePrintStageOptions(stageField.getFormComponentId(), options);
				// Metadata is reloaded after the options are inserted, and the stage field is
				// fetched again, so getOptionIdFromOptionValue can resolve the ids of the new
				// choices.
				blueprintForm = MetaManagerBeanImpl.getInstance().getForm(blueprintForm.getFormId());
				stageField = blueprintMeta.getStageField();
				JSONArray addedStages = new JSONArray();
				for(String stageName : options){
					JSONObject optionObj = new JSONObject();
					// Each id is looked up by stage name. This relies on the name being a choice
					// of the stage field after the add.
					optionObj.put("optionId", stageField.getOptionIdFromOptionValue(stageName).toString());
					optionObj.put("optionValue", stageName);
					addedStages.put(optionObj);
				}
				resp.put("status", "success");
				resp.put("addedStages", addedStages);
			}
		} 
		catch (Exception ex)
		{
			logger.log(Level.SEVERE, ex.getMessage(), ex);
			resp.put("status", "failure");
			resp.put("statusMsg", "Error in adding a stage");
		}
		finally
		{
			PrintWriter out = response.getWriter();
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			response.setCharacterEncoding("UTF-8");
			out.print(resp);
		}
	}
	
	/**
	 * Deletes one stage choice, identified by stageId, from the blueprint form's stage field, but
	 * only when the reference check finds nothing. Otherwise the references are returned and the
	 * stage remains, and status is success in both cases.
	 */
	public void deleteStage() throws Exception
	{
		JSONObject resp = new JSONObject();
		try
		{
			ZCApplication app = getAppInstance();
			Long blueprintId = Long.parseLong(request.getParameter("blueprintId"));
			Long pickListId = Long.parseLong(request.getParameter("stageId"));
			ZCBlueprint zcBlueprint = ZCBlueprint.getInstance(blueprintId);
			ZCFormField blueprintField = zcBlueprint.getForm().getBlueprintStageField();
			ResourceBundle resourceBundle = getTexts("MessageResources");
			
			HashMap<String, Object> dataMap = new HashMap<String, Object>();
			dataMap.put("pickListId", pickListId);
			dataMap.put("stageField", blueprintField);
			dataMap.put("app", app);
			dataMap.put("resrcBundle", resourceBundle);
			dataMap.put("references", ReferencesCheckUtil.References.STAGEDELETION);
			// STAGEDELETION checks whether removing this pick-list choice would break other
			// components. The app and resource bundle are passed in, presumably for building the
			// message text.
			String references = (String) ReferencesCheckUtil.getReferences(dataMap);
			
			if(references.isEmpty()){
				BlueprintBuilderImpl.getInstance().deleteStage(blueprintField, pickListId);
				resp.put("stageId", pickListId);
			}
			else{
				resp.put("REFERENCES", references);
			}
			resp.put("status", "success");
		}
		catch (Exception ex)
		{
			logger.log(Level.SEVERE, ex.getMessage(), ex);
			resp.put("status", "failure");
			resp.put("statusMsg", "Error in deleting a stage");
		}
		finally
		{
			PrintWriter out = response.getWriter();
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			response.setCharacterEncoding("UTF-8");
			out.print(resp);
		}
	}
	
	/**
	 * Reports, without changing anything, what would break if a stage or transition were removed.
	 * compType "stage" checks a stage choice by blueprintId and stageId. Any other value checks
	 * the transitionId, and a missing compType throws and yields status failure.
	 */
	public void getBPCompReferencesInActions() throws Exception
	{
		JSONObject resp = new JSONObject();
		try
		{
			String compType = request.getParameter("compType");
			ZCApplication app = getAppInstance();
			ResourceBundle resourceBundle = getTexts("MessageResources");
			HashMap<String, Object> dataMap = new HashMap<String, Object>();
			dataMap.put("app", app);
			dataMap.put("resrcBundle", resourceBundle);
			if(compType.equals("stage")) {
				Long blueprintId = Long.parseLong(request.getParameter("blueprintId"));
				Long pickListId = Long.parseLong(request.getParameter("stageId"));
				dataMap.put("pickListId", pickListId);
				dataMap.put("blueprintId", blueprintId);
				dataMap.put("references", ReferencesCheckUtil.References.STAGEREMOVAL);
			}
			else{
				Long transitionId = Long.parseLong(request.getParameter("transitionId"));
				dataMap.put("transitionId", transitionId);
				dataMap.put("references", ReferencesCheckUtil.References.TRANSITIONDELETION);
			}
			
			String references = (String) ReferencesCheckUtil.getReferences(dataMap);
			// REFERENCES is included only when the check found something. Status is success either
			// way.
			if(!references.isEmpty()) {
				resp.put("REFERENCES", references);
			}
			resp.put("status", "success");
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
			resp.put("status", "failure");
			resp.put("statusMsg", "Error in getting references of a blueprint component");
		}
		finally
		{
			PrintWriter out = response.getWriter();
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			response.setCharacterEncoding("UTF-8");
			out.print(resp);
		}
	}
	
	/**
	 * Returns the references the given field would break if its type changed. Callers in this
	 * class treat an empty string from ReferencesCheckUtil as no references.
	 */
	public String getFieldReference(ZCFormField field) throws Exception
	{
		HashMap<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("formField", field);
		dataMap.put("form", field.getForm());
		dataMap.put("isFormulaField", false);
		dataMap.put("references", ReferencesCheckUtil.References.FIELDTYPECHANGE);
		return (String) ReferencesCheckUtil.getReferences(dataMap);
	}
	
	/**
	 * Writes the builder's JSON for one transition of a blueprint, using the request locale. There
	 * is no try block, so a parse or lookup failure propagates to the caller and no body is
	 * written.
	 */
	public void getTransitionDetails() throws Exception {
		ZCApplication zcApp = getAppInstance();
		Long transitionId = Long.parseLong(request.getParameter("transitionId"));
		Long blueprintId = Long.parseLong(request.getParameter("blueprintId"));
		
		BlueprintBuilderBean blueprintBuilder = BlueprintBuilderImpl.getInstance();
		JSONObject responseJson = blueprintBuilder.getTransitionDetails(blueprintId, transitionId, zcApp, request.getLocale(), getSharedByZUID());
		PrintWriter out = response.getWriter();
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		out.print(responseJson);
	}
	
	/**
	 * Lists the choices for assigning transition owners. PERMISSIONS holds the app's profiles
	 * except restricted ones, and FIELDS holds matching fields of the named form, each entry as id
	 * and text. A key is left out when its list would be empty, and exceptions propagate without a
	 * response.
	 */
	public void getTransitionUserDetails() throws Exception {
		
		String formLinkName = request.getParameter("formLinkName");
		ZCForm form  = getAppInstance().getForm(formLinkName);
		JSONObject result = new JSONObject();
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		JSONArray permissionsList = new JSONArray();
		JSONArray fieldsList = new JSONArray();
		
		List<Profiles> profiles= MetaManagerBeanImpl.getInstance().getResource(app.getApplicationId()).getProfileEntitiesList();
		// Profiles whose name is in the restricted set are skipped. This keeps those profiles out
		// of the choices offered.
		for (Profiles profile : profiles) {
			if (ProfileConstants.restrictedProfiles.contains(profile.getName())) {
				continue;
			}
			JSONObject permissionsObj = new JSONObject();
			permissionsObj.put("id",profile.getProfileId().toString());
			permissionsObj.put("text",profile.getName());
			permissionsList.put(permissionsObj);
		}
		if(permissionsList.length()>0){
			result.put("PERMISSIONS",permissionsList);
		}
		// user-type fields, excluding the modified-user field
		BeanPredicate predicate=BeanPredicate.allPredicate(new BeanPredicate[]{
				Form_Component.componentTypeEqual(30),
				Form_Component.labelNameNotEqual(DataModelConstants.LABEL_MODIFIEDUSER)
				});
		Iterator<Form_Component> userFields = form.getFormComponents(predicate);

		while (userFields.hasNext()) {
			Form_Component form_component = userFields.next();
			JSONObject userFieldsObj = new JSONObject();
			String text =form_component.getDisplayName();
			userFieldsObj.put("id",form_component.getFormComponentId().toString());
			userFieldsObj.put("text",text);
			fieldsList.put(userFieldsObj);

		}
		if(fieldsList.length()>0){
			result.put("FIELDS",fieldsList);
		}
		PrintWriter out = response.getWriter();
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		out.print(result);
	}
	
	/**
	 * Adds a transition built from the request parameters to the blueprint and returns its new id
	 * as transition_Id. The response is written inside the try, so on an exception it is only
	 * logged and no body is sent.
	 */
	public void addTransition() throws Exception {
		try {
			SingleTransitionBean transitionBean = new SingleTransitionBean();
			BeanUtils.populate(transitionBean, request.getParameterMap());
			Long blueprintid = Long.parseLong(request.getParameter("blueprintId"));
			BlueprintBuilderBean blueprintBuilder=BlueprintBuilderImpl.getInstance();
			Long transitionId = blueprintBuilder.addTransition(blueprintid,transitionBean,getAppLinkName());
			JSONObject statusMsg = new JSONObject();
			statusMsg.put("transition_Id", transitionId.toString());
			PrintWriter out = response.getWriter();
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			response.setCharacterEncoding("UTF-8");
			out.print(statusMsg);
		} catch(Exception ex) {
			logger.log(Level.SEVERE, ex.getMessage(), ex);
		}
	}
	
	/**
	 * Updates one aspect of a transition, chosen by the bound bean's operation type. Type 4
	 * compiles the posted criteria into a file and stores its id. Other types go straight to
	 * updateTransition. Type 3 first resolves the form id, and types 1 and 8 echo back the link
	 * name. Parser and population failures become status error with a message.
	 */
	public void updateTransitionDetails() throws Exception {
		SingleTransitionBean transitionBean = new SingleTransitionBean();
		BeanUtils.populate(transitionBean, request.getParameterMap());
		
		String transitionId = request.getParameter("transitionId");
		JSONObject statusMsg = new JSONObject();

		BlueprintBuilderBean blueprintBuilder = BlueprintBuilderImpl.getInstance();
		try {
			JSONObject ownerDetails = new JSONObject();
			// Owner details are read from the bean only for type 6. Every other type passes an
			// empty owner object to updateTransition.
			if(transitionBean.getOperationType() == 6) {
				ownerDetails = transitionBean.getTransitionOwnersJson();
			}
			if(transitionBean.getOperationType() == 4) {
				CriteriaBuilderForm criteriaBuilderForm = new CriteriaBuilderForm();
				BeanUtils.populate(criteriaBuilderForm, request.getParameterMap());
				String criteriaString = criteriaBuilderForm.getCriteriaString();
				ZCApplication app = getAppInstance();
				// With an empty criteria under type 4, the transition is not updated and an empty
				// object is sent.
				if(criteriaString != null && !criteriaString.isEmpty()){
					String formLinkName = transitionBean.getFormLinkName();			
					FormBean formBean = BeanCreationUtil.getAppBean(getSharedBy(), app).getFormBean(formLinkName);
					Map<String, Object> criteriaDetails = null;
					// Compiles the boolean expression against the form bean into a stored file.
					// fileID in the returned map is the id saved as the transition's criteria.
					criteriaDetails = DelugePopulationUtil.populateBooleanExpressionToFile(criteriaString,formBean);
					if(criteriaDetails != null && criteriaDetails.size()>0)
					{
						transitionBean.setCriteriaId((Long)criteriaDetails.get("fileID"));
						blueprintBuilder.updateTransition(transitionBean, Long.parseLong(transitionId), ownerDetails);
					}
					if(criteriaString != null && !criteriaString.isEmpty()) {
						statusMsg.put("status", "success");
						// The criteria is regenerated from the stored file rather than echoed from
						// the request. This way the client sees the text as it was saved.
						statusMsg.put("criteriaString",FilePopulationUtil.generateScript((Long)criteriaDetails.get("fileID"),getSharedByZUID(),app.getApplicationId()));
					}
				}
			} else {
				if(transitionBean.getOperationType()==3){
					ZCApplication app = getAppInstance();
					ZCForm form = app.getForm(transitionBean.getFormLinkName());
					transitionBean.setFormId(form.getFormId());
				}
				blueprintBuilder.updateTransition(transitionBean, Long.parseLong(transitionId), ownerDetails);
				if(transitionBean.getOperationType()==1 || transitionBean.getOperationType()==8)
				statusMsg.put("linkName", transitionBean.getLinkName());
			}
		} catch(NoViableAltException noe) {
			logger.log(Level.SEVERE, "NoViableAltException", noe);
			// ANTLR exceptions carry the line where parsing failed. It is passed on so the message
			// can point to that line of the criteria.
			PopulateException pex = new PopulateException("genericError", noe.line);
			statusMsg.put("status", "error");
			statusMsg.put("errorMsg", pex.getExceptionMessage());
		} catch (MismatchedTokenException mex) {
			logger.log(Level.SEVERE, "MismatchedTokenException", mex);
			PopulateException pex = new PopulateException("genericError", mex.line);
			statusMsg.put("status", "error");
			statusMsg.put("errorMsg", pex.getExceptionMessage());
		} catch (PopulateException pex) {
			logger.log(Level.SEVERE, "PopulateException", pex);
			statusMsg.put("status", "error");
			statusMsg.put("errorMsg", pex.getExceptionMessage());
		} catch (RecognitionException rex) {
			logger.log(Level.SEVERE, "RecognitionException", rex);
			PopulateException pex = new PopulateException("genericError", rex.line);
			statusMsg.put("status", "error");
			statusMsg.put("errorMsg", pex.getExceptionMessage());
		} catch(RuntimeException re) {
			logger.log(Level.SEVERE, "RuntimeException", re);
			PopulateException pex = new PopulateException("Error at " + re.getMessage());
			statusMsg.put("status", "error");
			statusMsg.put("errorMsg", pex.getExceptionMessage());
		} catch(Exception ex) {
			logger.log(Level.SEVERE, ex.getMessage(), ex);
			statusMsg.put("status", "error");
			statusMsg.put("errorMsg", ex.getMessage());
		} finally {
			PrintWriter out = response.getWriter();
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			response.setCharacterEncoding("UTF-8");
			out.print(statusMsg);
		}
	}
	
	/**
	 * Renames a stage choice on the stage field of the form given by formId, from oldStageValue to
	 * newStageValue. On success the new name is returned as STAGE_NAME.
	 */
	public void updateStageDetails() throws Exception
	{
		JSONObject resp = new JSONObject();

		try
		{
			Long formId = Long.parseLong(request.getParameter("formId"));
			String oldStageValue = request.getParameter("oldStageValue");
			String newStageValue = request.getParameter("newStageValue");
			ZCForm blueprintForm = MetaManagerBeanImpl.getInstance().getForm(formId);
			Long formCompId = blueprintForm.getBlueprintStageField().getFormComponentId();
			// In the new sandbox setup for IDE apps, a new name on the not-allowed list stops the
			// rename with a failure. The finally block still sends that response.
			if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(blueprintForm.getApplicationMetaId())){
				Set<String> newStageNames = new HashSet<String>();
				newStageNames.add(newStageValue);
				Set<String> restrictedStageNames = FormsBluePrintUtil.getNotAllowedOptions(newStageNames, formCompId);
				if(!restrictedStageNames.isEmpty()){
					resp.put("status", "failure");
					resp.put("statusMsg", "Restricted Stage");
					return;
				}
			}
			FormsBluePrintUtil.updateBluePrintStageOption(blueprintForm.getFormId(), formCompId, oldStageValue, newStageValue);
			resp.put("status", "success");
			resp.put("STAGE_NAME", newStageValue);
		}
		catch (Exception e)
		{
			logger.log(java.util.logging.Level.SEVERE, "Error occurred while updating stage name", e);
			resp.put("status", "failure");
			resp.put("statusMsg", "Error in adding a stage");
		}
		finally
		{
			// The content type and encoding are set before getWriter here. This ensures the writer
			// uses UTF-8.
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			response.setCharacterEncoding("UTF-8");
			PrintWriter out = response.getWriter();
			out.print(resp);
		}
	}


	/**
	 * Returns an empty string when the criteria parses for the given app and form. Otherwise it
	 * returns a message built from the parser exception. Only JSONException can escape, because
	 * every other exception is caught and turned into the returned message.
	 */
	private String validateCriteria(Long appId, Long formId, String criteriaStr, ApplicationBean appBean) throws JSONException {

		String criteriaError = "";
		try {		
			// The tree walker is obtained per call for the current user and app bean. Validation
			// happens by parsing, and success is signalled only by the absence of an exception.
			TreeWalker treeWalker = TreeWalker.getInstance(getSharedByZUID(),appBean);
			treeWalker.validateCriteria(criteriaStr, appId, formId);
		} catch(NoViableAltException noe) {
			logger.log(Level.SEVERE, "NoViableAltException in saving payment criteria", noe);
			PopulateException pex = new PopulateException("genericError", noe.line);
			criteriaError = pex.getExceptionMessage();
		} catch (MismatchedTokenException mex) {
			logger.log(Level.SEVERE, "MismatchedTokenException in saving payment criteria", mex);
			PopulateException pex = new PopulateException("genericError", mex.line);
			criteriaError = pex.getExceptionMessage();
		} catch (PopulateException pex) {
			logger.log(Level.SEVERE, "PopulateException in saving payment criteria", pex);
			criteriaError = pex.getExceptionMessage();
		} catch (RecognitionException rex) {
			logger.log(Level.SEVERE, "RecognitionException in saving payment criteria", rex);
			PopulateException pex = new PopulateException("genericError", rex.line);
			criteriaError = pex.getExceptionMessage();
		} catch(RuntimeException re) {
			logger.log(Level.SEVERE, "RuntimeException in saving payment criteria", re);
			// A runtime failure has no line number, so its message is wrapped into a
			// PopulateException to get the same message format as the parser errors.
			PopulateException pex = new PopulateException("Error at " + re.getMessage());
			criteriaError = pex.getExceptionMessage();
		} catch(Exception ex) {
			logger.log(Level.SEVERE, "Error in saving payment criteria", ex);
			// The raw message may be null. Callers test with !"".equals(...), so a null still
			// counts as an error.
			criteriaError = ex.getMessage();
		}

		return criteriaError;
	}
}
