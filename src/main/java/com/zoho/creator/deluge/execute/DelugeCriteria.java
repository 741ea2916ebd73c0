/*
 * Turns stored criteria scripts into query criteria. Each method builds an execution referencer
 * for a stateless or stored form, an inline subform or a custom-action scope. It loads the script
 * by file id or takes it as text, and passes both to the interpreter along with a form bean or
 * form link name that resolves field names. Most methods follow the same order: build the
 * referencer, install the special variable factory (and usually the AI-agent trigger interface),
 * fetch the script, interpret it, then close the referencer's dependencies in a finally block.
 * Results are a Criteria, a FieldCriteria, a criteria-and-joins map or an evaluated boolean
 * criteria. A recursive helper renders criteria JSON back into script text.
 */
package com.zoho.creator.deluge.execute;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.DelugeImpl;
import com.adventnet.ds.query.Criteria;
import com.adventnet.workengine.message.ClientInterface;
import com.adventnet.workengine.util.CriteriaUtil;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.deluge.live.CreatorDelugeDataSource;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.deluge.live.LiveAppData;
import com.zoho.creator.deluge.util.DelugeExecuteScript;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.deluge.util.DelugeScriptHandler;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.ApplicationVariableStore;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.page.object.PageVariableStore;
import com.zoho.deluge.analyzer.WorkflowAnalyzer;
import com.zoho.deluge.datasource.DataSource;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.syntax.DelugeSyntaxes;
import com.zoho.deluge.util.ParserUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static entry points; the logger is its only field, so calls share no state with each
 * other.
 */
public class DelugeCriteria {
	private static final Logger LOGGER = Logger.getLogger(DelugeCriteria.class.getName());

	/**
	 * Returns null when fileId is null. Otherwise it picks one of three referencer setups: a
	 * stateless form uses the form-action builder, a stored form has its full pipeline assembled
	 * by hand, and a null form falls back to a custom action for scopeId. Failures are logged and
	 * rethrown, and the referencer is closed in every case.
	 */
	public static Criteria getCriteria(Long fileId, Long scopeId, ZCApplication app, String formLinkName, ZCForm form, Hashtable<String, Object> workflowTempHash, int actionType) throws Exception{
		if(fileId == null) {
			return null;
		}
		// Declared outside the try so the finally block can close it; it is still null there if
		// building fails before assignment.
		ExecutionReferencer referencer = null;
		try {//common
			if(form != null) {
				if(form.isStatelessForm()) {
					referencer = ReferencerBuilder.buildForFormAction(scopeId, app, form, WFHashHolder.getInstance(workflowTempHash), ExecutionUtil.getSystemPropertiesMap(workflowTempHash), actionType,null);
				}
				else {
					// The stored-form branch wires every collaborator explicitly rather than
					// through the form-action builder.
					DelugeAppBean appBean = BeanCreationUtil.getAppBean(String.valueOf(scopeId), form.getApplication());
					Long appId = appBean.getAppID();
					Long formId = form.getFormId();
					// The submitted input values come from workflowTempHash through this live data
					// source, which also supplies the run-time app and the file source passed to
					// DelugeImpl below.
					CreatorDelugeDataSource liveDataObj = ExecutionUtil.getInputValuesEntity(form, workflowTempHash, actionType);

					LiveAppData liveAppData = liveDataObj.getRunTimeApp();
					DelugeSystemProps sysProp = DelugeSystemProps.getInstance(actionType, ExecutionUtil.getSystemPropertiesMap(workflowTempHash));
					// Called before sysProp is handed to DelugeImpl and ClientInterfaceImpl, so
					// both are created after the limit update.
					ExecutionUtil.updateExecutionLimit(sysProp);
					DelugeImpl external = DelugeImpl.getInstance(sysProp, liveDataObj.getDelugeFileSource());
					ClientInterface clientinterface=new ClientInterfaceImpl(appId, formId, sysProp.getAdminZuID(), sysProp);
					DataSource datasource=ExecutionUtil.getDataSource(appBean, external);
					
			
					// The form is looked up in the live run-time app by formId, and the execution
					// restriction follows the caller's actionType rather than the fixed -2 used
					// elsewhere.
					referencer = ReferencerBuilder.build(	appBean,liveAppData,liveAppData.getForm(formId),external,clientinterface,ExecutionUtil.getQueryInterface(),datasource,new ConnectionInterfaceImpl(appId),DelugeExecutionRestriction.getInstance(actionType));
				}
			}
			else {
				// With no form there is no record input, so only the app-level custom-action scope
				// is built.
				referencer = ReferencerBuilder.buildForCustomAction(String.valueOf(scopeId), app, ExecutionUtil.getSystemPropertiesMap(workflowTempHash), -2);
			}
			referencer.setSpecialVariableFactory(ExecutionUtil.getVariableFactory(fileId, -2));
			referencer.setTriggerAIAgentInterface(new TriggerAIAgentImpl());
			
			//deluge
			DelugeExecuteScript criteriaString = DelugeScriptHandler.getExecuteScript(fileId);
			
			// Interprets against the formLinkName argument rather than form.getFormLinkName(), so
			// this path also works when form is null.
			return DelugeInterpreter.getCriteria(referencer, formLinkName, criteriaString);
		}
		catch(Exception exp) {
			LOGGER.log(Level.SEVERE, "Unable to create view base criteria: ", exp);
			throw exp;
		}
		finally {
			ExecutionUtil.closeDependencies(referencer);
		}
	}
	
	/**
	 * Builds the pipeline directly from systemProps with no form id in the client interface.
	 * scopeId must be non-null because toString is called on it, and form must be non-null for its
	 * link name.
	 */
	public static Criteria getCriteria(Long fileId, Long scopeId, ZCApplication app, ZCForm form, HashMap<String, Object> systemProps) throws Exception{
		DelugeSystemProps sysProp = DelugeSystemProps.getInstance(systemProps);
		DelugeImpl external= DelugeImpl.getInstance(sysProp);
		DelugeAppBean appBean = BeanCreationUtil.getAppBean(String.valueOf(scopeId), app);
		LiveAppData liveAppData=LiveAppData.getInstance(scopeId.toString(), appBean.getAppID());
		ClientInterface clientinterface=new ClientInterfaceImpl(appBean.getAppID(), null, scopeId, sysProp);
		// try-with-resources closes the data source after interpretation returns or throws;
		// closeDependencies is not called on this referencer.
		try(DataSource datasource=ExecutionUtil.getDataSource(appBean,external)){
			ExecutionReferencer referencer = ReferencerBuilder.build(	appBean,liveAppData,null,external,clientinterface,ExecutionUtil.getQueryInterface(),datasource,new ConnectionInterfaceImpl(null), DelugeExecutionRestriction.getInstance(-2));
			referencer.setSpecialVariableFactory(ExecutionUtil.getVariableFactory(fileId, -2));
			referencer.setTriggerAIAgentInterface(new TriggerAIAgentImpl());
			//deluge
			DelugeExecuteScript criteria = DelugeScriptHandler.getExecuteScript(fileId);
			return DelugeInterpreter.getCriteria(referencer, form.getFormLinkName(), criteria);
		
		}
		}
	

	/**
	 * Custom-action variant for a raw Hashtable. Nothing is logged here, so exceptions reach the
	 * caller unchanged, while the referencer is still closed in finally.
	 */
	public static Criteria getCriteria(Long fileId, Long scopeId, ZCApplication appLinkName, ZCForm form, Hashtable workflowTempHash) throws Exception{
		ExecutionReferencer referencer = null;
		try {//common
			referencer = ReferencerBuilder.buildForCustomAction(String.valueOf(scopeId), appLinkName, ExecutionUtil.getSystemPropertiesMap(workflowTempHash), -2);
			referencer.setSpecialVariableFactory(ExecutionUtil.getVariableFactory(fileId, -2));
			referencer.setTriggerAIAgentInterface(new TriggerAIAgentImpl());
			
			//deluge
			DelugeExecuteScript criteriaString = DelugeScriptHandler.getExecuteScript(fileId);
			
			return DelugeInterpreter.getCriteria(referencer, form.getFormLinkName(), criteriaString);
		}
		finally {
			ExecutionUtil.closeDependencies(referencer);
		}
	}
	
	/**
	 * Reads the scope from the "sharedBy" entry. If that entry is absent or not numeric,
	 * Long.valueOf throws NumberFormatException, which is logged and rethrown like any other
	 * failure.
	 */
	@Deprecated
	public static Criteria getCriteriaWithRenderScript(Long fileId, ZCApplication app, ZCForm form, Hashtable<String, String> workflowTempHash) throws Exception{
		if(fileId == null) {
			return null;
		}
		try {//common
			// The Long scopeId argument makes this resolve to the Hashtable overload that follows.
			return getCriteriaWithRenderScript(fileId, Long.valueOf(workflowTempHash.get("sharedBy")), app, form, workflowTempHash);
		}
		catch(Exception exp) {
			LOGGER.log(Level.SEVERE, "Unable to create view base criteria: ", exp);
			throw exp;
		}
	}
	
	@Deprecated
	public static Criteria getCriteriaWithRenderScript(Long fileId, Long scopeId, ZCApplication app, ZCForm form, Hashtable workflowTempHash) throws Exception{
		ExecutionReferencer referencer = null;
		try {//common
			referencer = ReferencerBuilder.buildForCustomAction(String.valueOf(scopeId), app, ExecutionUtil.getSystemPropertiesMap(workflowTempHash), -2);
			referencer.setSpecialVariableFactory(ExecutionUtil.getVariableFactory(fileId, -2));
			
			//deluge
			DelugeExecuteScript criteriaString = DelugeScriptHandler.getExecuteScriptForCriteria(fileId);
			
			return DelugeInterpreter.getCriteria(referencer, form.getFormLinkName(), criteriaString);
		}
		finally {
			ExecutionUtil.closeDependencies(referencer);
		}
	}

	@Deprecated
	public static Criteria getCriteriaWithRenderScript(Long fileId, Long scopeId, ZCForm form, ExecutionReferencer referencer) throws Exception{
		if(fileId == null) {
			return null;
		}
		try {
			//deluge
			DelugeExecuteScript criteriaString = DelugeScriptHandler.getExecuteScriptForCriteria(fileId);
			
			return DelugeInterpreter.getCriteria(referencer, form.getFormLinkName(), criteriaString);
		}
		catch(Exception exp) {
			LOGGER.log(Level.SEVERE, "Unable to create view base criteria: ", exp);
			throw exp;
		}
		finally {
			ExecutionUtil.closeDependencies(referencer);
		}
	}
	
	/**
	 * Same custom-action setup as getCriteria, but the interpreter returns a map holding both the
	 * criteria and the joins it needs.
	 */
	public static HashMap<String, Object> getCriteriaAndJoin(Long fileId, Long scopeId, ZCApplication app, ZCForm form, Hashtable workflowTempHash) throws Exception{
		ExecutionReferencer referencer = null;
		DelugeExecuteScript criteriaString;
		try {//common
			referencer = ReferencerBuilder.buildForCustomAction(String.valueOf(scopeId), app, ExecutionUtil.getSystemPropertiesMap(workflowTempHash), -2);
			referencer.setSpecialVariableFactory(ExecutionUtil.getVariableFactory(fileId, -2));
			referencer.setTriggerAIAgentInterface(new TriggerAIAgentImpl());
			
			//deluge
			criteriaString = DelugeScriptHandler.getExecuteScript(fileId);
			
			return DelugeInterpreter.getCriteriaAndJoins(referencer, form.getFormLinkName(), criteriaString);
		}
		finally {
			ExecutionUtil.closeDependencies(referencer);
		}
	}
	
	public static HashMap<String,Object> getCriteriaAndJoin(Long fileId,Long scopeId, ZCApplication app, ZCForm form,Long lookupCompId, Hashtable workflowTempHash, HashMap<String, Object> systemProps, int actionType,boolean isInlineSubForm) throws Exception
	{
		// Wraps the Hashtable in a WFHashHolder so the holder overload below does the work.
		return getCriteriaAndJoin(fileId,scopeId, app,form,lookupCompId,WFHashHolder.getInstance(workflowTempHash), systemProps, actionType,isInlineSubForm);
	}
	
	/**
	 * Builds criteria for a lookup field. The script is interpreted against the form that the
	 * lookup field identified by lookupCompId refers to, not against form itself. isInlineSubForm
	 * selects the inline-subform builder instead of the form-action builder.
	 */
	public static HashMap<String,Object> getCriteriaAndJoin(Long fileId,Long scopeId, ZCApplication app, ZCForm form,Long lookupCompId, WFHashHolder hashHolder, HashMap<String, Object> systemProps, int actionType,boolean isInlineSubForm) throws Exception
	{
		ExecutionReferencer referencer = null;
		try
		{
			// The cached app and form beans are fetched before the referencer exists, so a failure
			// here leaves nothing to close.
			ZCDelugeApp appBean = DelugeCacheUtil.getApp(app, scopeId);
			ZCDelugeForm formBean = appBean.getForm(form.getFormId());
			if(isInlineSubForm) {
				referencer = ReferencerBuilder.buildForInlineSubForm(scopeId, app, form, hashHolder, systemProps, actionType);
			}
			else {
				referencer= ReferencerBuilder.buildForFormAction(scopeId, app, form, hashHolder, systemProps, actionType,null);
			}
			//the variable factory always uses the criteria action type, not the passed one
			referencer.setSpecialVariableFactory(ExecutionUtil.getVariableFactory(fileId, -2));
			referencer.setTriggerAIAgentInterface(new TriggerAIAgentImpl());
			DelugeExecuteScript script = DelugeScriptHandler.getExecuteScript(fileId);
			// The lookup field's referenced form provides the field namespace for the script,
			// because the criteria filter that form's records.
			ZCDelugeField lookupCompBean = formBean.getFormField(lookupCompId);
			ZCDelugeForm lookupFormBean = lookupCompBean.getReferencedForm();
			return DelugeInterpreter.getCriteriaAndJoins(referencer, lookupFormBean, script);
		}
		finally
		{
			ExecutionUtil.closeDependencies(referencer);
		}
	}
	
	/**
	 * Like the systemProps getCriteria overload, but the client interface gets the admin id from
	 * sysProp. The form bean comes from the cache so the interpreter can return joins as well as
	 * criteria.
	 */
	public static HashMap<String, Object> getCriteriaAndJoin(Long fileId,Long scopeID, ZCApplication app, ZCForm zcForm, HashMap<String, Object> systemProps) throws Exception
	{
		
		DelugeSystemProps sysProp = DelugeSystemProps.getInstance(systemProps);
		DelugeImpl external= DelugeImpl.getInstance(sysProp);
		DelugeAppBean appBean = BeanCreationUtil.getAppBean(String.valueOf(scopeID), app);
		LiveAppData liveAppData=LiveAppData.getInstance(scopeID.toString(), appBean.getAppID());
		ClientInterface clientinterface=new ClientInterfaceImpl(appBean.getAppID(), null, sysProp.getAdminZuID(), sysProp);
		try(DataSource datasource=ExecutionUtil.getDataSource(appBean,external)){
			ExecutionReferencer referencer = ReferencerBuilder.build(appBean,liveAppData,null,external,clientinterface,ExecutionUtil.getQueryInterface(),datasource,new ConnectionInterfaceImpl(null),DelugeExecutionRestriction.getInstance(-2));
			referencer.setSpecialVariableFactory(ExecutionUtil.getVariableFactory(fileId, -2));
			referencer.setTriggerAIAgentInterface(new TriggerAIAgentImpl());
			DelugeExecuteScript criteria = DelugeScriptHandler.getExecuteScript(fileId);
			ZCDelugeForm formBean = DelugeCacheUtil.getForm(zcForm,  scopeID);
			return DelugeInterpreter.getCriteriaAndJoins(referencer, formBean, criteria);
		}
	}
	
	public static Criteria getCriteriaForAutoViewForm(Long fileId, ZCApplication app, ZCForm form, Hashtable<String, String> workflowTempHash) throws Exception{
		ExecutionReferencer referencer = null;
		// The "sharedBy" string serves as the custom-action scope and is also parsed to a Long for
		// the cache lookup, so it must be numeric.
		String sharedBy = workflowTempHash.get("sharedBy");
		try {//common
			//form
			referencer = ReferencerBuilder.buildForCustomAction(sharedBy, app, ExecutionUtil.getSystemPropertiesMap(workflowTempHash), -2);
			referencer.setSpecialVariableFactory(ExecutionUtil.getVariableFactory(fileId, -2));
			referencer.setTriggerAIAgentInterface(new TriggerAIAgentImpl());
			//deluge
			ZCDelugeApp appBean = DelugeCacheUtil.getApp(form.getApplicationMeta(), Long.parseLong(sharedBy));
			ZCDelugeForm formBean = DelugeCacheUtil.getForm(form, appBean);
			DelugeExecuteScript criteriaString = DelugeScriptHandler.getExecuteScriptForCriteria(fileId);
			return DelugeInterpreter.getCriteria(referencer, formBean, criteriaString);
		}
		catch(Exception exp) {
			LOGGER.log(Level.SEVERE, "Unable to create view base criteria: ", exp);
			throw exp;
		}
		finally {
			ExecutionUtil.closeDependencies(referencer);
		}
	}
	
	/**
	 * Returns null for a null fileId; otherwise it uses the custom-action scope from "sharedBy"
	 * and produces a FieldCriteria instead of a Criteria.
	 */
	public static FieldCriteria getFieldCriteria(Long fileId, ZCApplication app, ZCForm form, Hashtable<String, String> workflowTempHash) throws Exception{
		if(fileId == null) {
			return null;
		}
		ExecutionReferencer referencer = null;
		String sharedBy = workflowTempHash.get("sharedBy");
		try {//common
			//form
			referencer = ReferencerBuilder.buildForCustomAction(sharedBy, app, ExecutionUtil.getSystemPropertiesMap(workflowTempHash), -2);
			referencer.setSpecialVariableFactory(ExecutionUtil.getVariableFactory(fileId, -2));
			referencer.setTriggerAIAgentInterface(new TriggerAIAgentImpl());
			
			//deluge
			DelugeExecuteScript criteriaString = DelugeScriptHandler.getExecuteScriptForCriteria(fileId);
			
			return DelugeInterpreter.getFieldCriteria(referencer, form.getFormLinkName(), criteriaString);
		}
		catch(Exception exp) {
			LOGGER.log(Level.SEVERE, "Unable to create view base criteria: ", exp);
			throw exp;
		}
		finally {
			ExecutionUtil.closeDependencies(referencer);
		}
	}
	
	public static HashMap<String, Object> getFieldCriteriaAndJoin(Long fileId, ZCForm form) throws Exception{
		// Fetches the render script by file id and the form's application id, then defers to the
		// text variant, which logs failures and returns null instead of throwing.
		String criteriaString = DelugeScriptHandler.getRenderScript(fileId, form.getApplicationId()).getScript();
		return getFieldCriteriaAndJoin(criteriaString, form);
	}
	
	/**
	 * throwError is false here, so any failure becomes a logged null result.
	 */
	public static HashMap<String, Object> getFieldCriteriaAndJoin(String criteriaString, ZCForm form) {
		try {
			return getFieldCriteriaAndJoin(criteriaString, form, false, false);
		}
		catch(Exception exp) {
			LOGGER.log(Level.SEVERE, "Exception in getFieldCriteriaAndJoin: ", exp);
		}
		return null;
	}
	
	public static HashMap<String, Object> getFieldCriteriaAndJoin(String criteriaString, ZCForm form, boolean throwError) throws Exception {
		return getFieldCriteriaAndJoin(criteriaString, form, throwError, false);
	}
	/**
	 * Works from raw script text in the current space. isFormBasedRecordsFetch selects the form
	 * bean by id via getNView and interprets against a cached form object; otherwise both use the
	 * form link name. Failures are logged; they are rethrown only when throwError is true, else
	 * null is returned.
	 */
	public static HashMap<String, Object> getFieldCriteriaAndJoin(String renderScript, ZCForm form, boolean throwError, boolean isFormBasedRecordsFetch) throws Exception{
		ExecutionReferencer referencer = null;
		try {//common
			String sharedBy = AppCreatorUtil.getZohoSpaceId().toString();
			ZCApplication app = form.getApplicationMeta();
			DelugeAppBean appBean = BeanCreationUtil.getAppBean(sharedBy, app);
			FormBean formBean = (isFormBasedRecordsFetch) ? appBean.getNView(form.getFormId()) : appBean.getFormBean(form.getFormLinkName());
			// Filled as a side effect of populateCriteriaWorkflowString, so population has to run
			// before the variable factory is built from these ids.
			List<Long> usedAppVarIds = new ArrayList<Long>();
			renderScript = DelugePopulationUtil.populateCriteriaWorkflowString(renderScript, formBean, usedAppVarIds);
			Hashtable workflowTempHash = ViewUtil.getWorkflowTempHash(app);
			referencer = ReferencerBuilder.buildForCustomAction(sharedBy, app, ExecutionUtil.getSystemPropertiesMap(workflowTempHash), -2);
			// The factory is keyed by the application variable ids found in the script, not by a
			// file id, because text input has no stored file.
			referencer.setSpecialVariableFactory(ExecutionUtil.getVariableFactory(usedAppVarIds, -2));//for ZC_APP_VAR
			referencer.setTriggerAIAgentInterface(new TriggerAIAgentImpl());
			ZCDelugeApp delugeApp = DelugeCacheUtil.getApp(app, Long.valueOf(sharedBy));
			HashMap<String, Object> returnVal;
			if(isFormBasedRecordsFetch) {
				ZCDelugeForm delugeForm = delugeApp.getForm(form.getFormId());
				returnVal = DelugeInterpreter.getFieldCriteriaAndJoins(referencer, delugeForm, DelugeScriptHandler.getDelugeExecuteScriptInstance(renderScript));
			}
			else {
				returnVal = DelugeInterpreter.getFieldCriteriaAndJoins(referencer, form.getFormLinkName(), DelugeScriptHandler.getDelugeExecuteScriptInstance(renderScript));
			}
			// Usage is logged only after a result is obtained, so failed runs are not recorded.
			CPAImplUtil.logCPACriteriaUsage(returnVal);
			return returnVal;
		}
		catch(Exception exp) {
			LOGGER.log(Level.SEVERE, "Exception in getFieldCriteriaAndJoin: ", exp);
			if(throwError) {
				throw exp;
			}
		}
		finally {
			ExecutionUtil.closeDependencies(referencer);
		}
		// Reached only when an exception was swallowed because throwError was false.
		return null;
	}
	

	/**
	 * Builds field criteria for a lookup on mainForm, interpreted against lookupRefForm. Returns
	 * null for a null fileId. The "sharedBy" value must be a String holding a number, or the cast
	 * or parse fails before the try block.
	 */
	public static FieldCriteria getFieldCriteriaForLookup(Long fileId, ZCApplication app, ZCForm mainForm, ZCForm lookupRefForm, Hashtable<String, Object> workflowTempHash, int actionType) throws Exception{
		if(fileId == null) {
			return null;
		}
		ExecutionReferencer referencer = null;
		// Parsed outside the try, so a failure here is neither logged nor followed by any cleanup.
		Long sharedBy = Long.parseLong((String)workflowTempHash.get("sharedBy"));
		DelugeExecuteScript criteriaString;
		try {
			criteriaString = DelugeScriptHandler.getExecuteScript(fileId);
			if(mainForm.isInlineSubForm()) {
				// Inline subforms reject scripts that contain "ZC_CRI_INPUT." before any
				// referencer is built. The ExecutionException is logged and rethrown by the catch
				// below.
				if(criteriaString.getScript().contains("ZC_CRI_INPUT.")){//Throw error if advanced criteria has ZC_CRI_INPUT. reference.
					throw ExecutionException.getInstance(103, "dynamicCriteriaExcep", "inputPrefixInAdvLookup", -1);
				}
				referencer = ReferencerBuilder.buildForInlineSubForm(sharedBy,app, mainForm, WFHashHolder.getInstance(workflowTempHash), ExecutionUtil.getSystemPropertiesMap(workflowTempHash), actionType);
			}
			else {
				referencer = ReferencerBuilder.buildForFormAction(sharedBy, app, mainForm, WFHashHolder.getInstance(workflowTempHash), ExecutionUtil.getSystemPropertiesMap(workflowTempHash), actionType, null);
			}
			referencer.setSpecialVariableFactory(ExecutionUtil.getVariableFactory(fileId, -2));
			referencer.setTriggerAIAgentInterface(new TriggerAIAgentImpl());
			// The cached bean of the referenced form, not of mainForm, resolves the fields named
			// in the script.
			ZCDelugeForm referencedForm = DelugeCacheUtil.getForm(lookupRefForm, sharedBy);
			
			return DelugeInterpreter.getFieldCriteria(referencer, referencedForm, criteriaString);
		}
		catch(Exception exp) {
			LOGGER.log(Level.SEVERE, "Unable to create view base criteria: ", exp);
			throw exp;
		}
		finally {
			ExecutionUtil.closeDependencies(referencer);
		}
	}
	
	/**
	 * Field-criteria counterpart of getCriteriaForAutoViewForm: the same scope handling, with the
	 * form bean fetched from the cache by the parsed "sharedBy" id.
	 */
	public static FieldCriteria getFieldCriteriaForAutoViewForm(Long fileId, ZCApplication app, ZCForm form, Hashtable<String, String> workflowTempHash) throws Exception{
		String sharedBy = workflowTempHash.get("sharedBy");
		ExecutionReferencer referencer = null;
		try {//common
			//form
			referencer = ReferencerBuilder.buildForCustomAction(sharedBy, app, ExecutionUtil.getSystemPropertiesMap(workflowTempHash), -2);
			referencer.setSpecialVariableFactory(ExecutionUtil.getVariableFactory(fileId, -2));
			referencer.setTriggerAIAgentInterface(new TriggerAIAgentImpl());
			ZCDelugeForm formBean = DelugeCacheUtil.getForm(form, Long.valueOf(Long.parseLong(sharedBy)));
			DelugeExecuteScript criteriaString = DelugeScriptHandler.getExecuteScriptForCriteria(fileId);
			return DelugeInterpreter.getFieldCriteria(referencer, formBean, criteriaString);
		}
		catch(Exception exp) {
			LOGGER.log(Level.SEVERE, "Unable to create view base criteria: ", exp);
			throw exp;
		}
		finally {
			ExecutionUtil.closeDependencies(referencer);
		}
	}
	
	
	public static Object getBooleanCriteria(Long fileId, Long scopeId, ZCApplication app, ZCForm form, HashMap<String, Object> systemProps,FormDataHolder formDataHolder) throws Exception {
		// Loads the stored script text, then goes through the same text-based evaluation as
		// callers that pass their own string.
		String criteriaStr = DelugeScriptHandler.getExecuteScript(fileId).getScript();
		return getBooleanCriteria(fileId, scopeId, app, form, criteriaStr,systemProps,formDataHolder);
	}
	
	/**
	 * Evaluates a criteria script against the record held in formDataHolder and returns the
	 * interpreter's result. An ExecutionException during evaluation is recorded on the
	 * referencer's resultant, and null is returned instead of throwing.
	 */
	public static Object getBooleanCriteria(Long fileId, Long scopeId, ZCApplication app, ZCForm form, String criteriaString, HashMap<String, Object> systemProps,FormDataHolder formDataHolder) throws Exception  {
		// A plain case-sensitive text replace: "input.Age > 5" becomes "Age > 5". "ZC_INPUT.Age"
		// is untouched by this first call because of its upper case, and the next line turns it
		// into "Age".
		criteriaString = criteriaString.replace("input.","");//removing input prefix from deluge field reference
		criteriaString = criteriaString.replace("ZC_INPUT.","");//removing input prefix from deluge field reference
		// Parsed only after the prefixes are stripped, so the tree names bare fields that the form
		// bean can resolve.
		CommonTree criteriaTree = ParserUtil.parseCriteria(criteriaString);
		ZCDelugeForm formBean = DelugeCacheUtil.getFormById(form.getFormId(),app.getApplicationLinkName(),scopeId);
		// The referencer is built and the criteria analyzed outside the inner try, so exceptions from
		// building or analysis propagate to the caller unchanged.
		ExecutionReferencer referencer = ReferencerBuilder.buildForFormAction(scopeId, app, form, formDataHolder, systemProps, -2,null);
		try {
		referencer.setSpecialVariableFactory(ExecutionUtil.getVariableFactory(fileId, -2));
		referencer.setTriggerAIAgentInterface(new TriggerAIAgentImpl());
		// Analysis runs before evaluation; an analysis failure propagates out of the outer try
		// while the finally block still closes the referencer.
		WorkflowAnalyzer.getInstance(referencer).analyzeCriteria(formBean,criteriaTree);
		
		try {
			return DelugeInterpreter.evaluateCriteria(referencer, criteriaTree);
		}
		catch(ExecutionException eex){
			// Only ExecutionException is caught here; any other exception from evaluation
			// propagates to the caller.
			referencer.getResultant().setExecException(eex);
		}
		}
		finally {
			ExecutionUtil.closeDependencies(referencer);
		}
		return null;
	
	}
	
	/**
	 * Deprecated text variant. Every exception is logged and null is returned, so callers cannot
	 * tell a failure from an empty result. The form bean comes from form.getApplication() in the
	 * current space.
	 */
	@Deprecated
	public static Criteria getCriteriaFromString(String renderScript, ZCForm form) throws Exception{
		ExecutionReferencer referencer = null;
		try {//common
			String sharedBy = AppCreatorUtil.getZohoSpaceId().toString();
			ZCApplication app = form.getApplication();
			String formLinkName = form.getFormLinkName();
			ApplicationBean appBean = BeanCreationUtil.getAppBean(sharedBy, app);
			FormBean formBean = appBean.getFormBean(formLinkName);
			List<Long> usedAppVarIds = new ArrayList<Long>();
			DelugeExecuteScript delugeExecuteScript = DelugeScriptHandler.getDelugeExecuteScriptInstance(
					DelugePopulationUtil.populateCriteriaWorkflowString(renderScript, formBean, usedAppVarIds));
			Hashtable workflowTempHash = ViewUtil.getWorkflowTempHash(app);
			referencer = ReferencerBuilder.buildForCustomAction(sharedBy, app, ExecutionUtil.getSystemPropertiesMap(workflowTempHash), -2);
			referencer.setSpecialVariableFactory(ExecutionUtil.getVariableFactory(usedAppVarIds, -2));
			referencer.setTriggerAIAgentInterface(new TriggerAIAgentImpl());
			
			return DelugeInterpreter.getCriteria(referencer, formLinkName, delugeExecuteScript);
		}
		catch(Exception exp) {
			LOGGER.log(Level.SEVERE, "Exception in getCriteriaFromString: ", exp);
		}
		finally {
			ExecutionUtil.closeDependencies(referencer);
		}
		return null;
	}
	
	@Deprecated
	public static Criteria getCriteriaFromString(String renderScript, Long scopeId, ZCApplication app, ZCForm form, HashMap<String, Object> systemProps) throws Exception{
		ExecutionReferencer referencer = null;
		try {//common
			FormBean formBean = BeanCreationUtil.getFormBean(String.valueOf(scopeId), app.getApplicationLinkName(), form.getFormId(), true, false);
			List<Long> usedAppVarIds = new ArrayList<Long>();
			DelugeExecuteScript delugeExecuteScript = DelugeScriptHandler.getDelugeExecuteScriptInstance(
					DelugePopulationUtil.populateCriteriaWorkflowString(renderScript, formBean, usedAppVarIds));
			referencer = ReferencerBuilder.buildForCustomAction(String.valueOf(scopeId), app, systemProps, -2);
			referencer.setSpecialVariableFactory(ExecutionUtil.getVariableFactory(usedAppVarIds, -2));
			
			return DelugeInterpreter.getCriteria(referencer, form.getFormLinkName(), delugeExecuteScript);
		}
		finally {
			ExecutionUtil.closeDependencies(referencer);
		}
	}
	/**
	 * Uses the cached parsed tree for fileId instead of reparsing the script, and loads both app
	 * and page variables into the referencer before analysis. A null fileId fails fast with
	 * NullPointerException before anything is built.
	 */
	public static Criteria getCachedPageCriteria(Long fileId, Hashtable<String, String> workflowTempHash, ZCApplication app, ZCForm form, PageVariableStore pageVariableStore)
			throws Exception
	{
		Objects.requireNonNull(fileId);
		ExecutionReferencer referencer = null;
		try
		{
			String sharedBy = workflowTempHash.get("sharedBy");
			referencer = ReferencerBuilder.buildForCustomAction(sharedBy, app, ExecutionUtil.getSystemPropertiesMap(workflowTempHash), -2);
			ApplicationVariableStore appVariableStore = ExecutionUtil.getAppVariableStore(fileId, -2);
			ExecutionUtil.loadAppAndPageVariables(referencer, appVariableStore, pageVariableStore);
			// Assumes the custom-action referencer's symbol table is a ZCDelugeApp; any other type
			// raises ClassCastException, which is logged and rethrown.
			ZCDelugeApp appBean = (ZCDelugeApp) referencer.getSymbolTable();
			ZCDelugeForm formBean = appBean.getForm(form.getFormId());
			WorkflowAnalyzer analyze = WorkflowAnalyzer.getInstance(referencer);
			CommonTree criteriaTree = MetaManagerBeanImpl.getInstance().getScriptTree(fileId);
			analyze.analyzeCriteria(formBean, criteriaTree);
			// The tree is analyzed against the form first, then interpreted in the FILTER criteria
			// context.
			return DelugeInterpreter.getCriteria(referencer, formBean, criteriaTree,CriteriaUtil.CriteriaContext.FILTER);
		}
		catch(Exception exp) {
			LOGGER.log(Level.SEVERE, "Unable to create view base criteria: ", exp);
			throw exp;
		}
		finally {
			ExecutionUtil.closeDependencies(referencer);
		}
		
	}
	
	/**
	 * Renders criteria JSON back to script text recursively. An object with "criteria" is a group;
	 * an object with "criteriaField" and "relationOperator" is one condition; an array
	 * concatenates its rendered elements with no separator; any other non-null value goes through
	 * String.valueOf; null or an unmatched object yields "".
	 */
	public static String criteriaJSONToString(Object criteriaObj) throws Exception {
		if(criteriaObj instanceof JSONObject) {
			JSONObject json = (JSONObject) criteriaObj;
			if(json.has("criteria")) {
				Object criteria = json.get("criteria");
				// An absent group operator becomes "", which suppresses the separator after leaf
				// conditions.
				String groupOp = json.optString("conditionalGroupOperator", "");
				if(criteria instanceof JSONArray) {
					StringBuilder sb = new StringBuilder();
					JSONArray arr = (JSONArray) criteria;
					for(int i =0; i<arr.length(); i++) {
						Object obj = criteriaJSONToString(arr.get(i));
						
						if(arr.get(i) instanceof JSONObject) {
							JSONObject objJson = (JSONObject)arr.get(i);
							// A nested group at index 0 opens a parenthesis. A nested group at the
							// last index closes it and is followed by the group operator. Nested
							// groups in between are appended bare.
							if(objJson.has("criteria") && i == 0) {
								sb.append("(").append(obj);
							}
							else if(objJson.has("criteria") && (i == arr.length()-1)){
								sb.append(obj).append(")")
								.append(" ")
								.append(groupOp).append(" ");
							}
							else {
								sb.append(obj);
							}
							// Each leaf condition is followed by " op " whenever a group operator
							// is set, so two leaves A and B under "&&" render as "A && B && ".
							if(!objJson.has("criteria") && !groupOp.isEmpty()) {
								sb.append(" ").append(groupOp).append(" ");
							}
						}
						else {
							// Non-object elements get the operator in front instead of after.
							sb.append(" ").append(groupOp).append(" ");
							sb.append(obj);
						}
					}
					return sb.toString();
				}
				// A non-array "criteria" value is rendered as if it were the group itself.
				return criteriaJSONToString(criteria);
			}
			if(json.has("criteriaField") && json.has("relationOperator")) {
				String field = criteriaJSONToString(json.get("criteriaField"));
				// When the stored operator equals the NOT_CONTAINS operator text, only "!" plus
				// the field is emitted and any value is ignored.
				if(json.has("relationOperator") && json.get("relationOperator").equals(DelugeSyntaxes.FilterOperation.NOT_CONTAINS.getOperator())) {
					return "!"+field;
				}else {
					int relationOperator = json.getInt("relationOperator");
					// The numeric operator is mapped back to its enum and lower-cased to form the
					// operator text.
					String op = String.valueOf(DelugeSyntaxes.FilterOperation.getOperatorByValue(json.getInt("relationOperator"))).toLowerCase();
					// The value sits one level deeper, under value.value, and is rendered
					// recursively; with no "value" key it is "".
					String value = json.has("value") ? criteriaJSONToString(((JSONObject) json.get("value")).get("value")) : "";
					if(DelugeSyntaxes.isFunctionalOperator(op.toUpperCase())) {
						// Functional operators render as method calls: field Name with value x
						// gives "Name.startswith(x)" style text, and NOT_CONTAINS renders as
						// "!Name.contains(x)".
						return DelugeSyntaxes.FilterOperation.NOT_CONTAINS.getOperator().equals(op.toUpperCase()) ? "!"+field+"."+DelugeSyntaxes.FilterOperation.CONTAINS.getOperator().toLowerCase()+"("+value+")" : field+"."+op+"("+value+")";
					}else {
						//these operators are written without a value
						if(relationOperator == 102 || relationOperator == 103 || relationOperator == 30 || relationOperator == 31 || relationOperator == 32) {
							return field+" "+op;
						}else {
							// Infix form "field op value"; with an empty value only "field op"
							// remains.
							return field+" "+op+(value.isEmpty() ? "" : " "+value);
						}
					}
				}
			}
		}
		else if(criteriaObj instanceof JSONArray) {
			JSONArray arr = (JSONArray) criteriaObj;
			StringBuilder sb = new StringBuilder();
			for(int i =0; i<arr.length(); i++) {
				Object obj = criteriaJSONToString(arr.get(i));
				sb.append(obj);
			}
			return sb.toString();
		}else {
			if(criteriaObj != null) {
				return String.valueOf(criteriaObj);
			}
		}
		return "";
	}
}
