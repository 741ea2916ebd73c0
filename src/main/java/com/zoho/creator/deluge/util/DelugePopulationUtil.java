/*
 * Wraps the script tree walker behind static entry points that parse a script and store what it
 * defines: apps, forms, fields, profiles, views, pages, workflows, functions, schedules, criteria
 * and formulas. Most methods copy what they need from a WorkflowBean, obtain a TreeWalker from it,
 * or from an owner ZUID and app bean, and return the walker's result, sometimes writing the new
 * form or view IDs back into the same bean. Other methods rebuild a stored script to produce
 * builder JSON, delete stored workflow rows, convert message templates between rich and script
 * form, and save per-device view layouts. Several methods turn ANTLR parser errors and persistence
 * errors into PopulateException with a message key and line number, and log anything else before
 * wrapping it. Callers must fill the bean with script, app link name and owner before calling; the
 * only static state is the logger.
 */
package com.zoho.creator.deluge.util;

import com.adventnet.appcreator.forms.ScriptBuilderForm;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.populate.PopulateWorkflow;
import com.adventnet.appcreator.scheduler.utils.WorkflowConfigureException;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.CreatorExceptionTag;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.edit.context.ProfilesUpdateContext;
import com.zoho.creator.deluge.external.WorkFlowInfoImpl;
import com.zoho.creator.deluge.populate.FilePopulation;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.populate.TreeWalker;
import com.zoho.creator.deluge.validate.ValidateApplication;
import com.zoho.creator.deluge.validate.ValidateTree;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.schedule.bean.CustomScheduleBean;
import com.zoho.creator.edit.schedule.bean.FormScheduleBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.view.PivotReport;
import com.zoho.creator.edit.view.View;
import com.zoho.creator.edit.view.bean.ReportBean;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.MismatchedTokenException;
import org.antlr.runtime.NoViableAltException;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.tree.CommonTree;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DelugePopulationUtil {
	/**
	 * Written to only by the catch-all branches, which record owner, workflow id and script at
	 * SEVERE before the error is rethrown as a PopulateException.
	 */
	private static Logger out = Logger.getLogger(DelugePopulationUtil.class.getName());
	/**
	 * Builds a fresh WorkflowBean from the script builder form's app, form and view link IDs and
	 * its action type as both string and int. The shared-by value becomes both login and owner
	 * ZUID. No script is copied, so callers must set one before passing the bean to any populate
	 * method here.
	 */
	public static WorkflowBean getWorkflowBean(ScriptBuilderForm scriptBuilderForm){
		WorkflowBean wfBean = new WorkflowBean();
		wfBean.setAppLinkName(scriptBuilderForm.getAppLinkName());
		wfBean.setFormLinkID(scriptBuilderForm.getFormLinkID());
		wfBean.setLoginZUID(Long.valueOf(scriptBuilderForm.getSharedBy()));
		wfBean.setOwnerZUID(Long.valueOf(scriptBuilderForm.getSharedBy()));
		wfBean.setViewLinkID(scriptBuilderForm.getViewLinkID());
		wfBean.setWorkflowType(scriptBuilderForm.getActionType());
		wfBean.setWorkflowTypeAsInt(scriptBuilderForm.getActionTypeInt());
		return wfBean;
	}
	/**
	 * The from-DS flag is set before the walker is obtained, so the bean already carries it when
	 * handed to getInstance. The walker is called with update false and the bean's restore flag.
	 */
	public static ApplicationBean populateApp(WorkflowBean wfBean) throws Exception{
		wfBean.setFromDS(true);
		TreeWalker treeWalker = TreeWalker.getInstance(wfBean);
		ApplicationBean appBean = treeWalker.populateApplication(wfBean.getScript(),false,wfBean.getIsRestoreApp());
		// The local flag is true when app property 567 already exists for this owner and app; the
		// property is written as "true" only when it is missing and the bean asks for a new
		// workflow. Example: property absent and isNewWorkflow() true, so it is added; property
		// present, so it is left as it is whatever the bean says.
		boolean isNewWorkflow = ApplicationProperties.getAppProperty(appBean.getOwnerZUID(), appBean.getAppID(), 567) != null;
		if(!isNewWorkflow && wfBean.isNewWorkflow()) {
			ApplicationProperties.addOrUpdateAppProperty(appBean.getOwnerZUID(), appBean.getAppID(), 567,"true");
		}
		return appBean;
	}
	/**
	 * Same walker call as populateApp, but with the update flag true and restore forced to false;
	 * the returned app bean is discarded and the from-DS flag is not touched.
	 */
	public static void updateApp(WorkflowBean wfBean) throws Exception{
		TreeWalker treeWalker = TreeWalker.getInstance(wfBean);
		treeWalker.populateApplication(wfBean.getScript(),true, false);
		
	}
	/**
	 * Writes the new form's ID and link ID back into the caller's bean, so a later call reusing
	 * that bean, such as field or workflow population, addresses the form just created.
	 */
	public static FormBean addForm(WorkflowBean wfBean) throws Exception {
		TreeWalker treeWalker = TreeWalker.getInstance(wfBean);		
		FormBean frmBean = treeWalker.addForm(wfBean.getScript());
		wfBean.setFormID(frmBean.getFormID());
		wfBean.setFormLinkID(frmBean.getFormLinkID());
		return frmBean;
	}
	/**
	 * Returns the walker's profile update context unchanged to the caller.
	 */
	public static ProfilesUpdateContext addProfile(WorkflowBean wfBean) throws Exception{
		TreeWalker treeWalker = TreeWalker.getInstance(wfBean);	
		return treeWalker.addProfile(wfBean.getScript());
	}
	/**
	 * The profile id picks the existing profile the script is applied to.
	 */
	public static void updateProfile(WorkflowBean wfBean,Long profileid) throws Exception{
		TreeWalker treeWalker = TreeWalker.getInstance(wfBean);	
		treeWalker.updateProfile(wfBean.getScript(),profileid);
	}
	/**
	 * Unlike addForm, only the copy's link ID is written back into the bean; its form ID is not.
	 * The section id is handed through as an untyped Object.
	 */
	public static void duplicateForm(WorkflowBean wfBean,Long pageId,String pagename,String pageLinkName,String formDisplayName,Object sectionId) throws Exception{
		TreeWalker treeWalker = TreeWalker.getInstance(wfBean);
		FormBean frmBean = treeWalker.duplicateForm(wfBean.getScript(),pageId,pagename,pageLinkName,formDisplayName,sectionId);
		wfBean.setFormLinkID(frmBean.getFormLinkID());
	}
	/**
	 * The update flag is set on the bean before getInstance, and both the new and the old script
	 * are passed so the walker can compare them; the with-action flag also comes from the bean.
	 */
	public static void updateForm(WorkflowBean wfBean) throws Exception{
		wfBean.setUpdate(true);
		TreeWalker treeWalker = TreeWalker.getInstance(wfBean);	
		treeWalker.updateForm(wfBean.getScript(),wfBean.getOldScript(),wfBean.getWithAction());
	}
	/**
	 * Same sequence as updateForm, but the walker's payment-form variant is used and its resulting
	 * form bean is returned.
	 */
	public static DelugeFormBean updatePaymentForm(WorkflowBean wfBean) throws Exception{
		wfBean.setUpdate(true);
		TreeWalker treeWalker = TreeWalker.getInstance(wfBean);	
		return treeWalker.updatePaymentForm(wfBean.getScript(),wfBean.getOldScript(),wfBean.getWithAction());
	}
	/**
	 * The bean's update flag decides whether the walker creates or replaces the summary; the
	 * returned Long is the walker's.
	 */
	public static Long populateRecordSummary(WorkflowBean wfBean) throws Exception{
		TreeWalker treeWalker = TreeWalker.getInstance(wfBean);	
		return treeWalker.populateRecordSummary(wfBean.getScript(),wfBean.isUpdate());
	}
	/**
	 * Hands the bean's script to the walker's pre-commit population; nothing is returned.
	 */
	public static void populatePreCommit(WorkflowBean wfBean) throws Exception{
		TreeWalker treeWalker = TreeWalker.getInstance(wfBean);	
		treeWalker.populatePreCommit(wfBean.getScript());
	}
	/**
	 * Position arguments (sequence number, display column) and the button flag go straight to the
	 * walker together with the bean's update flag; the returned map of String keys to field beans
	 * comes from the walker.
	 */
	public static HashMap<String, FormComponentBean> addorUpdateField(WorkflowBean wfBean,Integer sequenceNumber,Integer displayColumn,boolean isButtonField,Integer actionType) throws Exception{
		TreeWalker treeWalker = TreeWalker.getInstance(wfBean);
		return treeWalker.addorUpdateField(wfBean.getScript(),sequenceNumber,displayColumn,wfBean.isUpdate(),isButtonField,actionType);
	}
	/**
	 * Hands the bean's script to the walker's lookup-criteria population for a field.
	 */
	public static void addorUpdateLookupFieldCriteria(WorkflowBean wfBean) throws Exception {
		TreeWalker treeWalker = TreeWalker.getInstance(wfBean);
		treeWalker.addorUpdateLookupFieldCriteria(wfBean.getScript());
	}
	/**
	 * Unlike the bean-based methods, the walker is obtained from an owner ZUID and app bean, and
	 * the script comes in as an argument; the old event id is passed through when isUpdate is set
	 * by the caller.
	 */
	public static void addorUpdateSchedule(String script, Long ownerZUID, ApplicationBean appBean, boolean isUpdate, Long oldEventId) throws Exception {
		TreeWalker treeWalker = TreeWalker.getInstance(ownerZUID, appBean);
		treeWalker.populateSchedules(script, isUpdate, oldEventId);
	}
	/**
	 * Writes the duplicated view's link ID back into the caller's bean; the section map and
	 * per-device scripts are passed to the walker unchanged.
	 */
	public static void duplicateView(WorkflowBean wfBean, Long pageID, HashMap<String, Object> secIdMap, Map<Integer, String> deviceScriptMap) throws Exception {
		TreeWalker treeWalker = TreeWalker.getInstance(wfBean);
		ViewBean viewBean = treeWalker.duplicateView(wfBean.getScript(), pageID, secIdMap, deviceScriptMap);
		wfBean.setViewLinkID(viewBean.getViewLinkID());
	}
	/**
	 * The flag true marks a new view; the new view's link ID and ID are written back so later
	 * calls with the same bean reach it.
	 */
	public static ViewBean populateView(WorkflowBean wfBean) throws Exception{
		TreeWalker treeWalker = TreeWalker.getInstance(wfBean);	
		ViewBean viewBean = treeWalker.populateView(wfBean.getScript(), true);
		wfBean.setViewLinkID(viewBean.getViewLinkID());
		wfBean.setViewID(viewBean.getViewID());
		return viewBean;
	}
	/**
	 * Uses the same walker method as populateView with the flag false, and writes nothing back
	 * into the bean.
	 */
	public static void updateView(WorkflowBean wfBean) throws Exception{
		TreeWalker treeWalker = TreeWalker.getInstance(wfBean);	
		treeWalker.populateView(wfBean.getScript(),false);
	}
	/**
	 * Hands the bean's script to the walker's page update.
	 */
	public static void updateNewPage(WorkflowBean wfBean) throws Exception{
		TreeWalker treeWalker = TreeWalker.getInstance(wfBean);	
		treeWalker.updatePage(wfBean.getScript());
	}
	/**
	 * Passes false as the walker's second argument; nothing is returned.
	 */
	public static void updateAppWorkFlow(WorkflowBean wfBean) throws Exception {
		TreeWalker treeWalker = TreeWalker.getInstance(wfBean);	
		treeWalker.updateAppWorkFlow(wfBean.getScript(),false);
	}
	/**
	 * The sub-form variant passes form, sub-form component and form component link names; the
	 * workflow id is read from the symbol table the walker returns and cast to Long.
	 */
	public static Long populateSubFormCompWorkFlow(WorkflowBean wfBean) throws Exception{
		TreeWalker treeWalker = TreeWalker.getInstance(wfBean);
		WorkFlowSymbolTable wfSymbolTable = treeWalker.populateSubFormCompWorkflow(wfBean.getScript(),wfBean.getWorkflowTypeAsInt(),wfBean.getFormLinkName(),wfBean.getSubFormCompLinkName(),wfBean.getFormCompLinkName());
		Long workflowID = (Long) wfSymbolTable.getWorkFlowID();
			return workflowID;
	}
	/**
	 * Same as the sub-form variant but without a sub-form component link name.
	 */
	public static Long populateFormCompWorkFlow(WorkflowBean wfBean) throws Exception{
		TreeWalker treeWalker = TreeWalker.getInstance(wfBean);
		WorkFlowSymbolTable wfSymbolTable = treeWalker.populateWorkflow(wfBean.getScript(),wfBean.getWorkflowTypeAsInt(),wfBean.getFormLinkName(),wfBean.getFormCompLinkName());
		Long workflowID = (Long) wfSymbolTable.getWorkFlowID();
		return workflowID;
	}
	/**
	 * Form-level workflow: only the form link name and workflow type are passed, and the id comes
	 * from the returned symbol table.
	 */
	public static Long populateFormWorkFlow(WorkflowBean wfBean) throws Exception{
		TreeWalker treeWalker = TreeWalker.getInstance(wfBean);
		WorkFlowSymbolTable wfSymbolTable = treeWalker.populateWorkflow(wfBean.getScript(),wfBean.getWorkflowTypeAsInt(),wfBean.getFormLinkName());
		Long workflowID = (Long) wfSymbolTable.getWorkFlowID();
		return workflowID;
	}
	/**
	 * This and the next four methods hand the whole bean to the walker and return its Long result.
	 */
	public static Long populateFormAction(WorkflowBean workflowBean) throws Exception {
		TreeWalker treeWalker = TreeWalker.getInstance(workflowBean);
		return treeWalker.populateFormAction(workflowBean);		
	}
	public static Long populateFormCompAction(WorkflowBean workflowBean) throws Exception {
		TreeWalker treeWalker = TreeWalker.getInstance(workflowBean);
		return treeWalker.populateFormCompAction(workflowBean);		
	}
	public static Long populateSubFormCompAction(WorkflowBean workflowBean) throws Exception {
		TreeWalker treeWalker = TreeWalker.getInstance(workflowBean);
		return treeWalker.populateSubFormCompAction(workflowBean);		
	}
	/**
	 * Button actions go through the walker's own entry point; the button is taken from the bean by
	 * the walker.
	 */
	public static Long populateButtonAction(WorkflowBean workflowBean) throws Exception {
		TreeWalker treeWalker = TreeWalker.getInstance(workflowBean);
		return treeWalker.populateButtonAction(workflowBean);		
	}
	public static Long populateFunction(WorkflowBean workflowBean) throws Exception {
		TreeWalker treeWalker = TreeWalker.getInstance(workflowBean);
		return treeWalker.populateFunction(workflowBean);		
	}
	/**
	 * Button workflows pass the bean's button ID instead of a component link name; the id comes
	 * from the returned symbol table.
	 */
	public static Long populateFormButtonCompWorkFlow(WorkflowBean wfBean) throws Exception{
		TreeWalker treeWalker = TreeWalker.getInstance(wfBean);
		WorkFlowSymbolTable wfSymbolTable = treeWalker.populateButtonWorkflow(wfBean.getScript(),wfBean.getWorkflowTypeAsInt(),wfBean.getFormLinkName(),wfBean.getButtonID());
		Long workflowID = (Long) wfSymbolTable.getWorkFlowID();
		return workflowID;
	}
	/**
	 * Passes a null walker, so the full overload creates one from the bean.
	 */
	public static Hashtable populateUserDefinedFunction(WorkflowBean wfBean, boolean isNew) throws Exception{
		return populateUserDefinedFunction(wfBean, isNew, null);
	}
	/**
	 * Populates a function script and returns a Hashtable holding "workflowid" and, when the bean
	 * carries function error info, "accessinfo". isNew is inverted into the walker's update flag,
	 * and only new functions are registered with PopulationUtil.addWorkflowInfo. A caller may pass
	 * its own walker to reuse it. Hashtable rejects null values, so a null workflow id fails at
	 * the put and leaves through the RuntimeException branch as "Error at null".
	 */
	public static Hashtable populateUserDefinedFunction(WorkflowBean wfBean, boolean isNew, TreeWalker treeWalker) throws Exception{
		Hashtable returnHash = new Hashtable();
		try{
			// Only a missing walker is created here; a supplied one is used as given.
			if(treeWalker == null){
				treeWalker = TreeWalker.getInstance(wfBean);
			}
			WorkFlowSymbolTable wfSymbolTable = treeWalker.populateFunction(wfBean.getScript(), !isNew);
			Long workflowID = (Long) wfSymbolTable.getWorkFlowID();
			returnHash.put("workflowid", workflowID);
			if(wfBean.getFuncionErrorInfo() != null){
				returnHash.put("accessinfo", wfBean.getFuncionErrorInfo());
			}
			if(isNew){
				PopulationUtil.addWorkflowInfo(wfBean.getOwnerZUID(), workflowID);
			}
			return returnHash;
		}
		catch(NoViableAltException noe){
			int line = noe.line;					
			line = (wfBean.isHeaderShown()) ? line : line-2;
			noe.printStackTrace();	
			// Reported with the parser's own line and the generic message key.
			PopulateException pex = new PopulateException("genericError", noe.line);
			throw pex;
		}
		catch(RecognitionException rex){
			int line = rex.line;					
			line = (wfBean.isHeaderShown()) ? line : line-2;			
			PopulateException pex; 
			if(rex instanceof MismatchedTokenException){
				if(((MismatchedTokenException)rex).expecting == -1){
					pex = new PopulateException("Reached end of the function block" + "\n" + "Remove the code after the line number "+(rex.line-1),rex.line);		   					
				}
				else{
					pex = new PopulateException("genericError",rex.line);
				}
			}
			else{
				pex =new PopulateException("genericError",rex.line);
			}		   
			rex.printStackTrace();	
			throw pex;
		}		
		catch(DataAccessException dae){ 
			// Persistence failures carry no position, so line -1 is used.
			PopulateException pex = new PopulateException ("genericError",-1);
			throw pex;
		}
		catch(PopulateException exp){
			// A PopulateException raised by the walker is rethrown unchanged so its own message
			// and line reach the caller.
			int line = exp.getLineNumber();					
			line = (wfBean.isHeaderShown()) ? line : line-2;					
			exp.printStackTrace();	
			throw exp;
		}
		catch(RuntimeException re){
			// Runtime failures keep only their message; a null message gives "Error at null".
			PopulateException pex = new PopulateException("Error at "+re.getMessage());
			throw pex;
		}
		catch(Exception ex){
			// Building and writing the log entry is wrapped in its own try so that a failure there
			// cannot hide the PopulateException thrown below.
			try {
				String errorMessage = "AppOwner: ";
				errorMessage += wfBean.getOwnerZUID();
				errorMessage += " \n WorkflowID: "+wfBean.getWorkflowID();
				errorMessage += " \n Script: "+wfBean.getScript();
				out.log(Level.SEVERE, CreatorExceptionTag.USER_DEFINED_FUNCTION_POPULATION_ISSUE.toString() + " :: Error while populating user defined function " + errorMessage, ex);	
			} catch (Exception e) {
				
			}
			// The cause's message is appended after two line breaks, with line -1 because no
			// position is known.
			PopulateException pex = new PopulateException("Improper Statements/Expressions found "+"\n\n"+ex.getMessage(),-1);
			throw pex;
		}
	}
	
	/**
	 * The symbol table argument, though named appBean, goes to getInstance together with the
	 * workflow bean; the walker then populates the page from the bean.
	 */
	public static Long populateWorkflowPage(WorkflowBean wfBean, SymbolTable appBean) throws Exception{
		TreeWalker walker = TreeWalker.getInstance(wfBean, appBean);
		return walker.populateWorkflowPage(wfBean);
	}
	
	/**
	 * Same as the overload above, with the walker built from the bean alone.
	 */
	public static Long populateWorkflowPage(WorkflowBean wfBean) throws Exception{
		TreeWalker walker = TreeWalker.getInstance(wfBean);
		return walker.populateWorkflowPage(wfBean);
	}

	/**
	 * Builder variant of page population; the walker reads what it needs from the bean.
	 */
	public static Long populateWorkflowPageForBuilder(WorkflowBean wfBean) throws Exception{
		TreeWalker walker = TreeWalker.getInstance(wfBean);
		return walker.populateWorkflowPageForBuilder(wfBean);
	}
		
	
	/**
	 * isScriptBuilder picks the builder or plain html-view population, and isNew is inverted into
	 * the update flag. After success the page is marked MODIFIED in the app update manager, using
	 * the app found by the bean's app link name and the bean's view ID, so both must be set. If
	 * the app lookup fails with a runtime error, it leaves as "Error at ..." like any other
	 * runtime failure.
	 */
	public static Long populateHtmlView(WorkflowBean wfBean,boolean isNew,boolean isScriptBuilder) throws Exception{
		try{
			TreeWalker treeWalker = TreeWalker.getInstance(wfBean);	
			WorkFlowSymbolTable wfSymbolTable = null;
			if(isScriptBuilder) {
				wfSymbolTable = treeWalker.populateHtmlViewForBuilder(wfBean.getScript(),!isNew);
			}
			else {
				wfSymbolTable = treeWalker.populateHtmlView(wfBean.getScript(),!isNew);
			}
			Long workflowID = (Long) wfSymbolTable.getWorkFlowID();
			AppUpdateManager.getInstance(MetaManagerBeanImpl.getInstance().getApplication(wfBean.getAppLinkName()).getApplicationId())
			.updateModifiedTime(PackageConstants.PackageComponentType.PAGE, wfBean.getViewID(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
			return workflowID;
		}
		catch(MismatchedTokenException mex){
			PopulateException pex = new PopulateException("genericError",mex.line);
			throw mex;
		}
		catch(PopulateException pex)
		{
			// Rethrown as is so the generic Exception branch does not wrap it a second time.
			throw pex;
		}
		catch(NoViableAltException noe){
			// Caught before RecognitionException because it is a subclass of it.
			PopulateException pex = new PopulateException("genericError",noe.line);
			throw pex;
		}
		catch(RecognitionException rex){			
			PopulateException pex = new PopulateException("genericError",rex.line);
			throw pex;
		}		
		catch(DataAccessException dae){ 
			// Persistence failures map to the generic key with line -1.
			PopulateException pex = new PopulateException ("genericError",-1);
			throw pex;
		}
		catch(RuntimeException re){
			// Runtime failures keep only their message text.
			PopulateException pex = new PopulateException("Error at "+re.getMessage());
			throw pex;
		}
		catch(Exception ex){
			// Logs owner, workflow id, view link name and script; if assembling the entry fails,
			// an INFO entry is logged instead and the wrapped error is still thrown.
			try {
				String errorMessage = "AppOwner ZUID: "+wfBean.getOwnerZUID();
				errorMessage += " \n WorkflowID: "+wfBean.getWorkflowID();
				errorMessage += " \n formLinkName: "+wfBean.getViewLinkName();
				errorMessage += " \n Script: "+wfBean.getScript();
				out.log(Level.SEVERE, CreatorExceptionTag.HTML_VIEW_FORM_SCHEDULE_POPULATION_ISSUE.toString() + " :: Error while populating script for form schedule "+ errorMessage, ex);
			} catch (Exception e) {
				out.log(Level.INFO, "Error on constructing Mail on Workflow", e);
			}
			PopulateException pex = new PopulateException("Improper Statements/Expressions found "+"\n\n"+ex.getMessage(),-1);
			throw pex;
		}
	}
	
	/**
	 * Every boolean-expression overload gets its walker from the form's owner ZUID and app bean
	 * and casts the form to DelugeFormBean, so a form bean of any other class throws
	 * ClassCastException. This overload also passes the workflow type.
	 */
	public static HashMap<String, Object> populateBooleanExpression(String criteria,  FormBean formBean, int wfType) throws Exception{
		TreeWalker treeWalker = TreeWalker.getInstance(formBean.getOwnerZUID(), formBean.getAppBean());
		return treeWalker.populateBooleanExpression(criteria, (DelugeFormBean)formBean, wfType);
	}
	
	/**
	 * Same as above without a workflow type.
	 */
	public static HashMap<String, Object> populateBooleanExpression(String criteria,  FormBean formBean) throws Exception{
		TreeWalker treeWalker = TreeWalker.getInstance(formBean.getOwnerZUID(), formBean.getAppBean());
		return treeWalker.populateBooleanExpression(criteria, (DelugeFormBean)formBean);
	}
	/**
	 * Takes an already parsed criteria tree instead of a string.
	 */
	public static HashMap<String, Object> populateBooleanExpression(CommonTree criteriaTree, FormBean formBean) throws Exception{
		TreeWalker treeWalker = TreeWalker.getInstance(formBean.getOwnerZUID(), formBean.getAppBean());
		return treeWalker.populateBooleanExpression(criteriaTree, (DelugeFormBean)formBean);
	}
	@Deprecated
	public static HashMap<String, Object> populateBooleanExpressionToDB(String criteria,  FormBean formBean) throws Exception{
		TreeWalker treeWalker = TreeWalker.getInstance(formBean.getOwnerZUID(), formBean.getAppBean());
		return treeWalker.populateBooleanExpressionToDB(criteria, (DelugeFormBean)formBean);
	}
	
	/**
	 * DB variant that also carries the workflow type.
	 */
	public static HashMap<String, Object> populateBooleanExpressionToDB(String criteria, FormBean formBean, int wfType) throws Exception{
		TreeWalker treeWalker = TreeWalker.getInstance(formBean.getOwnerZUID(), formBean.getAppBean());
		return treeWalker.populateBooleanExpressionToDB(criteria,(DelugeFormBean) formBean, wfType);
	}

	
	@Deprecated
	public static HashMap<String, Object> populateBooleanExpressionToDB(CommonTree criteriaTree, FormBean formBean) throws Exception{
		TreeWalker treeWalker = TreeWalker.getInstance(formBean.getOwnerZUID(), formBean.getAppBean());
		return treeWalker.populateBooleanExpressionToDB(criteriaTree, (DelugeFormBean)formBean);
	}
	/**
	 * Passes a caller-supplied DataObject through to the walker.
	 */
	public static HashMap<String, Object> populateBooleanExpression(String criteria, FormBean formBean, DataObject dobj) throws Exception{
		TreeWalker treeWalker = TreeWalker.getInstance(formBean.getOwnerZUID(), formBean.getAppBean());
		return treeWalker.populateBooleanExpression(criteria, (DelugeFormBean)formBean, dobj);
	}
	
	/**
	 * Accepts a symbol table already produced by validation, together with a DataObject.
	 */
	public static HashMap<String, Object> populateBooleanExpression(CommonTree criteriaTree, FormBean formBean, WorkFlowSymbolTable wfSymTable, DataObject dobj) throws Exception{
		TreeWalker treeWalker = TreeWalker.getInstance(formBean.getOwnerZUID(), formBean.getAppBean());
		return treeWalker.populateBooleanExpression(criteriaTree, (DelugeFormBean)formBean, wfSymTable, dobj);
	}
	@Deprecated
	public static HashMap<String, Object> populateBooleanExpressionToDB(CommonTree criteriaTree, FormBean formBean, WorkFlowSymbolTable wfSymTable, DataObject dobj) throws Exception{
		TreeWalker treeWalker = TreeWalker.getInstance(formBean.getOwnerZUID(), formBean.getAppBean());
		return treeWalker.populateBooleanExpression(criteriaTree, (DelugeFormBean)formBean, wfSymTable, dobj);
	}
	
	/**
	 * Unlike the other overloads, the form is cast to NView rather than DelugeFormBean.
	 */
	public static HashMap<String, Object> populateBooleanExpressionToFile(String criteria,  FormBean formBean) throws Exception{
		TreeWalker treeWalker = TreeWalker.getInstance(formBean.getOwnerZUID(), formBean.getAppBean());
		return treeWalker.populateBooleanExpressionToFile(criteria, (NView)formBean);
	}
	/**
	 * Validates the tree first to get its symbol table, then reuses it through the three-argument
	 * overload, which obtains its own walker instance.
	 */
	public static HashMap<String, Object> populateBooleanExpressionToFile(CommonTree criteriaTree, FormBean formBean) throws Exception{
		TreeWalker treeWalker = TreeWalker.getInstance(formBean.getOwnerZUID(), formBean.getAppBean());
		WorkFlowSymbolTable wfSymTable = treeWalker.getWorkflowValidator().validateCriteria(criteriaTree, (DelugeFormBean)formBean);
		return populateBooleanExpressionToFile(criteriaTree, formBean, wfSymTable);
	}
	
	/**
	 * Takes a symbol table the caller already validated; the walker writes the criteria to a file.
	 */
	public static HashMap<String, Object> populateBooleanExpressionToFile(CommonTree criteriaTree, FormBean formBean, WorkFlowSymbolTable wfSymbolTable) throws Exception{
		TreeWalker treeWalker = TreeWalker.getInstance(formBean.getOwnerZUID(), formBean.getAppBean());
		return treeWalker.populateBooleanExpressionToFile(criteriaTree, (DelugeFormBean)formBean, wfSymbolTable);
	}
	
	/**
	 * Parses, validates and regenerates the criteria as script text, then strips every
	 * "<WORKFLOW_INDENT>" marker and passes the text through removeTagsForOnPremise. The regex has
	 * no special characters, so replaceAll matches the marker literally.
	 */
	public static String populateCriteriaWorkflowString(String criteria, FormBean formBean) throws Exception{
		TreeWalker treeWalker = TreeWalker.getInstance(formBean.getOwnerZUID(), formBean.getAppBean());	
		CommonTree workflowTree =treeWalker.parseCriteria(criteria);
		WorkFlowSymbolTable wfSymTable = treeWalker.getWorkflowValidator().validateCriteria(workflowTree, (DelugeFormBean)formBean);
		String workflowString = treeWalker.getWorkflowGenerator().generateCriteria(wfSymTable, workflowTree, (DelugeFormBean)formBean);
		workflowString = workflowString.replaceAll("<WORKFLOW_INDENT>", "");
		workflowString = WorkFlowInfoImpl.removeTagsForOnPremise(workflowString);
		
		return workflowString;
	}

	/**
	 * Same pipeline as the overload above, but the caller's list also receives the ids under
	 * "specialVariable"; the list must be non-null and allow addAll.
	 */
	public static String populateCriteriaWorkflowString(String criteria, FormBean formBean, List<Long> usedAppVarIds) throws Exception{
		TreeWalker treeWalker = TreeWalker.getInstance(formBean.getOwnerZUID(), formBean.getAppBean());
		CommonTree workflowTree = treeWalker.parseCriteria(criteria);
		WorkFlowSymbolTable wfSymTable = treeWalker.getWorkflowValidator().validateCriteria(workflowTree, (DelugeFormBean)formBean);
		String workflowString = treeWalker.getWorkflowGenerator().generateCriteria(wfSymTable, workflowTree, (DelugeFormBean)formBean);
		// Ids of the special variables the criteria uses are handed back to the caller.
		List<Long> appVarIds = wfSymTable.getUsedIds().get("specialVariable");
		// A criteria without such variables has no entry, and the caller's list is left as it was.
		if(appVarIds != null) {
			usedAppVarIds.addAll(appVarIds);
		}
		workflowString = workflowString.replaceAll("<WORKFLOW_INDENT>", "");
		return WorkFlowInfoImpl.removeTagsForOnPremise(workflowString);
	}

	/**
	 * Thin alias that goes through populateCriteria.
	 */
	public static HashMap<String, Object> populateLookupCriteria(String criteria,  FormBean refFormBean, FormBean formBean) throws Exception {
		return populateCriteria(criteria, refFormBean, formBean);
	}
	
	/**
	 * Same path as populateLookupCriteria; only the name differs.
	 */
	public static HashMap<String, Object> populateDataAccessTaskCriteriaWithRefForm(String criteria,  FormBean refFormBean, FormBean formBean) throws Exception {
		return populateCriteria(criteria, refFormBean, formBean);
	}
	
	/**
	 * Without a reference form, the criteria goes through the string form of
	 * populateBooleanExpressionToFile.
	 */
	public static HashMap<String, Object> populateDataAccessTaskCriteriaWithoutRefForm(String criteria,  FormBean formBean) throws Exception {
		return populateBooleanExpressionToFile(criteria, formBean);
	}

	/**
	 * The reference form and the current form are both cast to DelugeFormBean; the walker's symbol
	 * table is reduced to a small map by getLookupCriteriaDet.
	 */
	public static HashMap<String, Object> populateCriteria(String criteria,  FormBean refFormBean, FormBean formBean) throws Exception{
		TreeWalker treeWalker = TreeWalker.getInstance(formBean.getOwnerZUID(), formBean.getAppBean());
		WorkFlowSymbolTable wfSymTable = treeWalker.populateLookupCriteria(criteria, (DelugeFormBean) refFormBean, (DelugeFormBean) formBean);
		HashMap<String, Object> workflowDet = getLookupCriteriaDet(wfSymTable);
		return workflowDet;		
	}
	/**
	 * Tree form of the lookup criteria, with the same result map.
	 */
	public static HashMap<String, Object> populateLookupCriteria(CommonTree criteriaTree, FormBean refFormBean, FormBean formBean) throws Exception{
		TreeWalker treeWalker = TreeWalker.getInstance(formBean.getOwnerZUID(), formBean.getAppBean());	
		WorkFlowSymbolTable wfSymbolTable = treeWalker.populateLookupCriteria(criteriaTree, (DelugeFormBean) refFormBean, (DelugeFormBean) formBean);
		HashMap<String, Object> workflowDet = getLookupCriteriaDet(wfSymbolTable);
		return workflowDet;
	}
	/**
	 * Puts "fileID" when the symbol table has one and "workflowID" otherwise, never both, and
	 * always adds the two boolean flags. Example: file ID 42 gives {fileID=42, isDynamic=...,
	 * hasLiveVariables=...} with no workflowID key.
	 */
	private static HashMap<String, Object> getLookupCriteriaDet(WorkFlowSymbolTable wfSymTable) {
		HashMap<String, Object> workflowDet = new HashMap<String, Object>();
		if(wfSymTable.getFileID() != null) {
			workflowDet.put("fileID", wfSymTable.getFileID());
		}
		else {
			workflowDet.put("workflowID", wfSymTable.getWorkFlowID());
		}
		workflowDet.put("isDynamic", wfSymTable.hasCurrentNViewVariables());
		workflowDet.put("hasLiveVariables", wfSymTable.hasZohoVariables());
		return workflowDet;
	}
	/**
	 * Builds a minimal bean holding only the app link name and owner ZUID from the form's app
	 * bean, since the walker needs only those here; the form is cast to NView. The old workflow id
	 * goes to the walker.
	 */
	public static WorkFlowSymbolTable populateFormula(String fieldLinkName, String formulaExpr,  FormBean formBean, Long oldWorkflowID) throws Exception{
		ApplicationBean appBean = formBean.getAppBean();
		WorkflowBean wfBean = new WorkflowBean();
		wfBean.setAppLinkName(appBean.getAppLinkName());
		wfBean.setOwnerZUID(appBean.getOwnerZUID());
		TreeWalker treeWalker = TreeWalker.getInstance(wfBean);
			WorkFlowSymbolTable wfSymTable = treeWalker.populateFormulaExpression(fieldLinkName, formulaExpr, (NView)formBean, oldWorkflowID);
		return wfSymTable;
	}
	
	/**
	 * Tree form of the formula, with no old workflow id.
	 */
	public static WorkFlowSymbolTable populateFormula(String fieldLinkName, CommonTree formulaExpr,  FormBean formBean) throws Exception{
		ApplicationBean appBean = formBean.getAppBean();
		WorkflowBean wfBean = new WorkflowBean();
		wfBean.setAppLinkName(appBean.getAppLinkName());
		wfBean.setOwnerZUID(appBean.getOwnerZUID());
		TreeWalker treeWalker = TreeWalker.getInstance(wfBean);
		WorkFlowSymbolTable wfSymTable = treeWalker.populateFormulaExpression(fieldLinkName, formulaExpr, (NView)formBean, null);
		return wfSymTable;
	}
	/**
	 * Maps errors in the same way as populateUserDefinedFunction, but with the action wording and
	 * without line adjustment. WorkflowConfigureException is rethrown unchanged; because it is
	 * caught after RuntimeException, DataAccessException and PopulateException, the language
	 * requires it to be a subclass of none of them.
	 */
	public static void populateFormSchedule(FormScheduleBean fsBean, ApplicationBean appBean) throws Exception{
		try{
			TreeWalker treeWalker = TreeWalker.getInstance(appBean.getOwnerZUID(), appBean);
			
			treeWalker.populateFormSchedule(fsBean);
		}
		catch(NoViableAltException noe){
			// Caught before its parent RecognitionException.
			PopulateException pex = new PopulateException("genericError",noe.line);
			throw pex;
		}
		catch(RecognitionException rex){			
			PopulateException pex ; 
			if(rex instanceof MismatchedTokenException){
				if(((MismatchedTokenException)rex).expecting == -1){
					pex = new PopulateException("Reached end of the action" + "\n" + "Remove the code after the line number "+(rex.line-1),rex.line);		   					
				}
				else{
					pex = new PopulateException("genericError",rex.line);
				}
			}
			else{
				pex =new PopulateException("genericError",rex.line);
			}		   
			throw pex;
		}		
		catch(DataAccessException dae){ 
			// Persistence failures carry line -1.
			PopulateException pex = new PopulateException ("genericError",-1);
			throw pex;
		}
		catch(PopulateException exp){					
			// Rethrown before the runtime and catch-all branches can wrap it.
			throw exp;
		}
		catch(RuntimeException re){
			// Runtime failures keep only their message.
			PopulateException pex = new PopulateException("Error at "+re.getMessage());
			throw pex;
		}
		catch(WorkflowConfigureException wce){			
			throw wce;
		}
		catch(Exception ex){
			try{
				// Logs owner, schedule workflow id, form link name and script; logging failures
				// are swallowed so the PopulateException below is still thrown.
				String errorMessage = "AppOwner ZUID: "+appBean.getOwnerZUID();
				errorMessage += " \n WorkflowID: "+fsBean.getWorkflowID();
				errorMessage += " \n formLinkName: "+fsBean.getFormLinkName();
				errorMessage += " \n Script: "+fsBean.getWorkflowString();
				out.log(Level.SEVERE, CreatorExceptionTag.FORM_SCHEDULE_POPULATION_ISSUE.toString() + " :: Error while populating script for form schedule "+ errorMessage, ex);
			} catch (Exception e) {
				
			}
			// The message key is followed by the cause's message; the line is -1.
			PopulateException pex = new PopulateException("Improper Statements/Expressions found "+"\n\n"+ex.getMessage(),-1);
			throw pex;
		}
	}	
	/**
	 * Finds the file stored for the form event, regenerates its script text and asks the walker
	 * for builder JSON. The bean gets workflow type 101 and the form link name, so the walker
	 * parses the text in that context.
	 */
	public static JSONArray getBuilderContentForSchedule(Long sharedBy,String appLinkName,String formLinkName,Long eventID) throws Exception{
		Long fileID = FilePopulationUtil.getFileIDForFormEvent(sharedBy, eventID);
		String fileContent = FilePopulationUtil.generateScript(fileID, sharedBy, appLinkName);
		WorkflowBean wfBean = new WorkflowBean();
		wfBean.setAppLinkName(appLinkName);
		wfBean.setOwnerZUID(sharedBy);
		wfBean.setWorkflowTypeAsInt(101);
		wfBean.setFormLinkName(formLinkName);
		TreeWalker walker = TreeWalker.getInstance(wfBean);
		return walker.getBuilderContent(fileContent,formLinkName);		
	}
	/**
	 * Same as the schedule version, but the file is found by form and action type, and that type
	 * is set on the bean.
	 */
	public static JSONArray getBuilderContent(Long sharedBy,String appLinkName,String formLinkName,int actionType) throws Exception{
		Long fileID = FilePopulationUtil.getFormActionFileID(sharedBy, appLinkName, formLinkName, actionType);
		String fileContent = FilePopulationUtil.generateScript(fileID, sharedBy, appLinkName);
		WorkflowBean wfBean = new WorkflowBean();
		wfBean.setAppLinkName(appLinkName);
		wfBean.setOwnerZUID(sharedBy);
		wfBean.setWorkflowTypeAsInt(actionType);
		wfBean.setFormLinkName(formLinkName);
		TreeWalker walker = TreeWalker.getInstance(wfBean);
		return walker.getBuilderContent(fileContent,formLinkName);		
	}
	/**
	 * The stored script refers to the component through the string getStringForId builds from its
	 * ID, and every occurrence is replaced by the link name before parsing so the builder shows
	 * names.
	 */
	public static JSONArray getBuilderContent(Long sharedBy,String appLinkName,String formLinkName,String formCompLinkName,int actionType) throws Exception{
		FormComponentBean formCompBean = BeanCreationUtil.getFormComponentBean(sharedBy+"", appLinkName, formLinkName, formCompLinkName);
		Long fileID = FilePopulationUtil.getFormcompActionFileID(sharedBy, appLinkName, formLinkName, formCompLinkName, actionType);
		String fileContent = FilePopulationUtil.generateScript(fileID, sharedBy, appLinkName);
		fileContent = fileContent.replace(WorkFlowInfoImpl.getStringForId(formCompBean.getFormComponentId(), "formcomponent"), formCompLinkName);
		WorkflowBean wfBean = new WorkflowBean();
		wfBean.setAppLinkName(appLinkName);
		wfBean.setOwnerZUID(sharedBy);
		wfBean.setWorkflowTypeAsInt(actionType);
		wfBean.setFormLinkName(formLinkName);
		wfBean.setFormCompLinkName(formCompLinkName);
		TreeWalker walker = TreeWalker.getInstance(wfBean);
		return walker.getBuilderContent(fileContent,formLinkName);		
	}
	/**
	 * The ID returned for the button and action type is passed to generateScript in the file-ID
	 * position.
	 */
	public static JSONArray getBuilderContent(Long sharedBy,String appLinkName,String formLinkName,Long buttonID,int actionType) throws Exception{
		 Long workflowID = FilePopulationUtil.getButtonWorkflowID(buttonID, actionType);
		 String fileContent = FilePopulationUtil.generateScript(workflowID, sharedBy, appLinkName);
		 WorkflowBean wfBean = new WorkflowBean();
		 wfBean.setAppLinkName(appLinkName);
		 wfBean.setOwnerZUID(sharedBy);
		 wfBean.setFormLinkName(formLinkName);
		 wfBean.setButtonID(buttonID);
		 wfBean.setWorkflowTypeAsInt(actionType);
		 TreeWalker walker = TreeWalker.getInstance(wfBean);
		 return walker.getBuilderContent(fileContent,formLinkName);
	}
	/**
	 * Finds the component's reference form and the sub-form field in it, then replaces that
	 * field's ID string in the script with its label name. The parent field's label name becomes
	 * the bean's component link name. A component with no reference form fails with
	 * NullPointerException.
	 */
	public static JSONArray getBuilderContent(Long sharedBy,String appLinkName,String formLinkName,String formCompLinkName,Long subFormCompID,int actionType) throws Exception{		
		Long fileID = FilePopulationUtil.getSubFormCompActionFileId(sharedBy, appLinkName, formLinkName, formCompLinkName, subFormCompID, actionType);
		ZCFormField field = BeanCreationUtil.getFormCompDetails(sharedBy+"", appLinkName, formLinkName, formCompLinkName);
		ZCForm refForm = field.getRefForm();
		ZCFormField subFormField = refForm.getFormField(subFormCompID);
		String fileContent = FilePopulationUtil.generateScript(fileID, sharedBy, appLinkName);
		fileContent = fileContent.replace(WorkFlowInfoImpl.getStringForId(subFormCompID, "formcomponent"), subFormField.getLabelName());
		WorkflowBean wfBean = new WorkflowBean();
		wfBean.setAppLinkName(appLinkName);
		wfBean.setOwnerZUID(sharedBy);
		wfBean.setWorkflowTypeAsInt(actionType);
		wfBean.setFormLinkName(formLinkName);
		wfBean.setFormCompLinkName(field.getLabelName());
		TreeWalker walker = TreeWalker.getInstance(wfBean);
		return walker.getBuilderContent(fileContent,formLinkName);		
	}
	/**
	 * For an html view the function ID is used directly as the file ID; otherwise the file is
	 * looked up from the function. The function ID is also stored on the bean as its workflow ID.
	 */
	public static JSONArray getBuilderContent(Long sharedBy,String appLinkName,Long functionID,boolean isHtmlView) throws Exception{
		Long fileID = null;
		if(isHtmlView) {
			fileID = functionID;
		}
		else{
			fileID = FilePopulationUtil.getFileIDForFunction(functionID);
		}
		String fileContent = FilePopulationUtil.generateScript(fileID, sharedBy, appLinkName);
		WorkflowBean wfBean = new WorkflowBean();
		wfBean.setAppLinkName(appLinkName);
		wfBean.setOwnerZUID(sharedBy);
		wfBean.setWorkflowID(functionID);
		TreeWalker walker = TreeWalker.getInstance(wfBean);
		return walker.getBuilderContent(fileContent,isHtmlView);
	}
	/**
	 * The file ID serves both to regenerate the script and as the bean's workflow ID.
	 */
	public static JSONArray getBuilderContentForCSchedule(Long sharedBy,String appLinkName,Long fileID) throws Exception{		
		String fileContent = FilePopulationUtil.generateScript(fileID, sharedBy, appLinkName);
		WorkflowBean wfBean = new WorkflowBean();
		wfBean.setAppLinkName(appLinkName);
		wfBean.setOwnerZUID(sharedBy);
		wfBean.setWorkflowID(fileID);
		TreeWalker walker = TreeWalker.getInstance(wfBean);
		return walker.getBuilderContent(fileContent);
	}
	/**
	 * Declares only PopulateException, so every checked failure must end up wrapped by the
	 * branches below; the error mapping matches populateFormSchedule except that
	 * WorkflowConfigureException is not caught on its own.
	 */
	public static void populateCustomSchedule(CustomScheduleBean csBean, ApplicationBean appBean) throws PopulateException {
		try{
			TreeWalker treeWalker = TreeWalker.getInstance(appBean.getOwnerZUID(), appBean);
			treeWalker.populateCustomSchedule(csBean);
		}
		catch(NoViableAltException noe){
			PopulateException pex = new PopulateException("genericError",noe.line);
			throw pex;
		}
		catch(RecognitionException rex){			
			PopulateException pex ; 
			if(rex instanceof MismatchedTokenException){
				if(((MismatchedTokenException)rex).expecting == -1){
						pex = new PopulateException("Reached end of the action" + "\n" + "Remove the code after the line number "+(rex.line-1),rex.line);		   					
				}
				else{
					pex = new PopulateException("genericError",rex.line);
				}
			}
			else{
				pex =new PopulateException("genericError",rex.line);
			}		   
			throw pex;
		}		
		catch(DataAccessException dae){ 
			// Persistence failures carry line -1.
			PopulateException pex = new PopulateException ("genericError",-1);
			throw pex;
		}
		catch(PopulateException exp){					
			throw exp;

		}
		catch(RuntimeException re){
			// Runtime failures keep only their message.
			PopulateException pex = new PopulateException("Error at "+re.getMessage());
			throw pex;
		}
		catch(Exception ex){
			try {
				// Logs owner, workflow id and script; any failure while logging is swallowed.
				String errorMessage = "AppOwner ZUID: "+appBean.getOwnerZUID();
				errorMessage += " \n WorkflowID: "+csBean.getWorkflowID();
				errorMessage += " \n Script: "+csBean.getWorkflowString();
				out.log(Level.SEVERE, CreatorExceptionTag.CUSTOM_SCHEDULE_POPULATION_ISSUE.toString() + " :: Error while populating script for custom/report schedule "+ errorMessage, ex);
			} catch (Exception e) {
				
			}
			PopulateException pex = new PopulateException("Improper Statements/Expressions found "+"\n\n"+ex.getMessage(),-1);
			throw pex;
		}
	}
	/**
	 * Loads the app bean by owner string and app link name, then sets the parsed owner ZUID on it
	 * before getting the walker. A non-numeric owner string throws NumberFormatException, which
	 * leaves as a PopulateException. Example: "abc" gives "Error at For input string: \"abc\"".
	 */
	public static Object populateCustomScheduleWorkflow(String contentString, String appLinkName, String ownerZUID, Long oldWorkflowId) throws PopulateException {
		try{
			ApplicationBean appBean = BeanCreationUtil.getAppBean(ownerZUID, MetaManagerBeanImpl.getInstance().getApplication(appLinkName));
			appBean.setOwnerZUID(Long.parseLong(ownerZUID));
			TreeWalker treeWalker = TreeWalker.getInstance(appBean.getOwnerZUID(), appBean);
			return treeWalker.populateCustomScheduleWorkflow(contentString, oldWorkflowId);
		}
		catch(NoViableAltException noe){
			// Caught before its parent RecognitionException.
			PopulateException pex = new PopulateException("genericError",noe.line);
			throw pex;
		}
		catch(RecognitionException rex){			
			PopulateException pex = new PopulateException("genericError",rex.line);
			throw pex;
		}		
		catch(DataAccessException dae){ 
			// Persistence failures carry line -1.
			PopulateException pex = new PopulateException ("genericError",-1);
			throw pex;
		}
		catch(PopulateException exp){					
			throw exp;
		}
		catch(RuntimeException re){
			// Runtime failures, including a bad owner string, keep only their message.
			PopulateException pex = new PopulateException("Error at "+re.getMessage());
			throw pex;
		}
		catch(Exception ex){
			try {
				// Logs the owner, app link name and script; logging failures are swallowed.
				String errorMessage = "AppOwner ZUID: "+ownerZUID;
				errorMessage += " \n WorkflowID: "+appLinkName;
				errorMessage += " \n Script: "+contentString;
				out.log(Level.SEVERE, CreatorExceptionTag.CUSTOM_SCHEDULE_POPULATION_ISSUE.toString() + " :: Error while populating script for custom/report schedule "+ errorMessage, ex);
			} catch (Exception e) {
				
			}
			PopulateException pex = new PopulateException("Improper Statements/Expressions found "+"\n\n"+ex.getMessage(),-1);
			throw pex;
		}
	}
	/**
	 * The workflow id is read before any rows are removed and validated only after both deletes.
	 * Workflow rows are deleted through a static call, and the instance removes the module rows.
	 */
	public static void deleteFormAction(Long fileID,Long ownerZUID) throws Exception{
		Long workflowid = PopulateWorkflow.getWorkflowId(fileID, true);
		FilePopulation filePopulation = getFilePopulationInstance(ownerZUID);
		FilePopulation.deleteWorkflowRows(fileID);
		filePopulation.deleteModuleRows(fileID);
		PopulateWorkflow.validateWorkflow(workflowid);
	}
	/**
	 * Same order as deleteFormAction, removing component rows instead of module rows.
	 */
	public static void deleteFormCompAction(Long fileID,Long ownerZUID) throws Exception{
		Long workflowid = PopulateWorkflow.getWorkflowId(fileID, true);
		FilePopulation filePopulation = getFilePopulationInstance(ownerZUID);
		FilePopulation.deleteWorkflowRows(fileID);
		filePopulation.deleteModuleCompRows(fileID);
		PopulateWorkflow.validateWorkflow(workflowid);
	}
	/**
	 * Same order, removing sub-form component rows.
	 */
	public static void deleteSubFormCompAction(Long fileID,Long ownerZUID) throws Exception{
		Long workflowid = PopulateWorkflow.getWorkflowId(fileID, true);
		FilePopulation filePopulation = getFilePopulationInstance(ownerZUID);
		FilePopulation.deleteWorkflowRows(fileID);
		filePopulation.deleteModuleSubFormCompRows(fileID);
		PopulateWorkflow.validateWorkflow(workflowid);
	}
	/**
	 * Both deletes here are static calls; the workflow id is still read first and validated last.
	 */
	public static void deleteButtonAction(Long fileID,Long ownerZUID) throws DataAccessException  {
		Long workflowid = PopulateWorkflow.getWorkflowId(fileID, true);
		getFilePopulationInstance(ownerZUID);
		FilePopulation.deleteWorkflowRows(fileID);
		FilePopulation.deleteButtonRows(fileID);
		PopulateWorkflow.validateWorkflow(workflowid);
	}
	/**
	 * Reads the function's Custom_Workflow row; only when LANGUAGE is 0 is FILE_ID used, and only
	 * then are workflow rows deleted at the end. Custom actions in View_Function rows that point
	 * at the function are removed from their views before the function is moved to trash. A
	 * function ID with no row fails with NullPointerException at the first get.
	 */
	public static void deleteFunction(Long functionID,Long ownerZUID,Long appID) throws Exception{
		DataObject dataObj = FilePopulation.getFunctionRowsBasedFunctionID(functionID);
		Row funcRow = dataObj.getRow("Custom_Workflow");
		int language = (Integer)funcRow.get("LANGUAGE");
		String functionName = funcRow.get("FUNCTION_NAME").toString();
		Long fileID = null;
		if(language == 0) {
			fileID = (Long) funcRow.get("FILE_ID");
		}
		JSONObject jsonObj = FilePopulationUtil.constructJsonObj(fileID, functionID, functionName, "FNID");
		DataObject deleteCustomActions = PopulationUtil.getPersistence().get("View_Function",new Criteria(new Column("View_Function", "CUSTOM_WF_ID"),functionID,0));
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		// With no matching View_Function rows the table is absent and no view is touched.
		if(deleteCustomActions.containsTable("View_Function"))
	{
	Iterator<Row> customActionIterator = deleteCustomActions.getRows("View_Function");
	while(customActionIterator.hasNext())
	{
		Row customAction = customActionIterator.next();
		ZCView view = mmb.getView((Long)customAction.get("VIEW_ID"));
		View.deleteCustomActionInC4andC5(view, (Long)customAction.get("APP_WORKFLOW_ID"), functionID);
	}
	}
		// Trash entry is written from the JSON built above with the app ID and function ID.
		FilePopulation population = FilePopulation.getInstance(ownerZUID);
		population.moveToTrash(jsonObj, appID, functionID, 0);
		if(language == 0) {
			FilePopulation.deleteWorkflowRows(fileID);
		}
	}
	/**
	 * Deletes the page's workflow rows and then the page rows for the view and parameter list.
	 */
	public static void deleteWorkflowPage(Long fileID,Long ownerZUID,Long viewID,Long paramListID) throws DataAccessException, JSONException{
		getFilePopulationInstance(ownerZUID);
		FilePopulation.deleteWorkflowRows(fileID);
		FilePopulation.deleteWorkflowPageRows(viewID,paramListID);
	}
	/**
	 * Differs from deleteWorkflowPage only in the second delete, which removes the html snippet
	 * rows for the view and parameter list.
	 */
	public static void deleteOnlyWorkflowPage(Long fileID,Long ownerZUID,Long viewID,Long paramListID) throws DataAccessException, JSONException{
		getFilePopulationInstance(ownerZUID);
		FilePopulation.deleteWorkflowRows(fileID);
		FilePopulation.deleteOnlyHtmlSnippetRows(viewID,paramListID);
	}	
	/**
	 * Schedules only need their workflow rows removed.
	 */
	public static void deleteSchedule(Long fileID,Long ownerZUID)  throws DataAccessException, JSONException {
		getFilePopulationInstance(ownerZUID);
		FilePopulation.deleteWorkflowRows(fileID);
	}
	/**
	 * Thin wrapper that lets the delete methods obtain the owner's FilePopulation instance.
	 */
	public static FilePopulation getFilePopulationInstance(Long ownerZUID) {
		return FilePopulation.getInstance(ownerZUID);
	}
	/**
	 * Returns the walker's map of String keys to data type names for the bean's formula script.
	 */
	public static Hashtable<String,String> getFormulaFieldDataType(WorkflowBean wfBean) throws Exception {
		TreeWalker treeWalker = TreeWalker.getInstance(wfBean);
		return treeWalker.getFormulaFieldDataType(wfBean.getScript());
	}
	/**
	 * Asks the walker whether the bean's script defines a bidirectional field.
	 */
	public static Boolean isBidirectionalField(WorkflowBean wfBean) throws Exception {
		TreeWalker treeWalker = TreeWalker.getInstance(wfBean);
		return treeWalker.isBidirectionalField(wfBean.getScript());
	}
	/**
	 * Hands the variable and view lists, form names and sub-form component name to the walker.
	 */
	public static String getExpressionType(String inputStr, String variablesList, String nviewList,String formLinkName,String refformLinkName,String subFormCompName,WorkflowBean wfBean) throws Exception {
		TreeWalker treeWalker = TreeWalker.getInstance(wfBean);
		return treeWalker.getExpressionType(inputStr, variablesList, nviewList, formLinkName, refformLinkName, subFormCompName);
	}
	/**
	 * Validates by default by passing Boolean.TRUE.
	 */
	public static String validateExpression(String message,String sendMailType,String messageType,WorkflowBean wfBean,String variablesList, String nViewList,String formId,String sharedBy,Long rowactionformcomponentid,boolean isFreeFlowTemplate, Long htmlPageID) throws Exception{
		return validateExpression(message, sendMailType, messageType, wfBean, variablesList, nViewList, formId, sharedBy, rowactionformcomponentid, isFreeFlowTemplate, htmlPageID, Boolean.TRUE);
	}
	/**
	 * Conversion starts from rich to script. "backfillhtmlview" converts rich to rich;
	 * "backfillvalues" converts script to script unless messageType is "richtoDeluge" or
	 * "plaintoDeluge", which stay rich to script. Example: ("backfillvalues", "plaintoDeluge")
	 * gives rich to script. sendMailType and messageType must be non-null because equals is called
	 * on them.
	 */
	public static String validateExpression(String message,String sendMailType,String messageType,WorkflowBean wfBean,String variablesList, String nViewList,String formId,String sharedBy,Long rowactionformcomponentid,boolean isFreeFlowTemplate, Long htmlPageID,Boolean validate) throws Exception{
		String input = "rich";
		String output = "deluge";
		if(sendMailType.equals("backfillhtmlview")) {
			output = "rich";
		}
		else if(sendMailType.equals("backfillvalues") && !messageType.equals("richtoDeluge") && !messageType.equals("plaintoDeluge")) {
			input = "deluge";
		}
		// Only &lt; and &gt; are unescaped, before validation. Other entities such as &amp; pass
		// through unchanged.
		message = message.replaceAll("&lt;", "<");
		message = message.replaceAll("&gt;", ">");
		// The workflow type is read from the bean and passed to the walker as the script type.
		int scriptType = wfBean.getWorkflowTypeAsInt();
		TreeWalker treeWalker = TreeWalker.getInstance(wfBean);
		return treeWalker.validateSendmailOrHTML(message, variablesList, nViewList, formId, sharedBy, input, output, scriptType, rowactionformcomponentid, isFreeFlowTemplate, htmlPageID,validate);
	}
	/**
	 * Passes empty strings for both types, so the conversion is always rich to script.
	 */
	public static String validateExpression(String message,WorkflowBean wfBean,String variablesList, String nViewList,String formId,String sharedBy,Long rowactionformcomponentid,boolean isFreeFlowTemplate, Long htmlPageID,Boolean validate) throws Exception{
		return validateExpression(message, "", "", wfBean, variablesList, nViewList, formId, sharedBy, rowactionformcomponentid, isFreeFlowTemplate, htmlPageID, validate);
	}
	/**
	 * Direction is fixed as script to rich; the validate flag goes to the walker.
	 */
	public static String delugeToRich(String message,String sendMailType,WorkflowBean wfBean,String variablesList, String nViewList,String formId,String sharedBy,Long rowactionformcomponentid,Boolean validate) throws Exception {
		String input = "deluge";
		String output = "rich";
		// Only &lt; and &gt; are unescaped before conversion; other entities are left as they are.
		message = message.replaceAll("&lt;", "<");
		message = message.replaceAll("&gt;", ">");
		int scriptType = wfBean.getWorkflowTypeAsInt();
		TreeWalker treeWalker = TreeWalker.getInstance(wfBean);
		return	treeWalker.delugeToRich(message, variablesList, nViewList, formId, sharedBy, input, output, scriptType, rowactionformcomponentid,validate);
	}
	
	/**
	 * Validates by default.
	 */
	public static String delugeToRich(String message,String sendMailType,WorkflowBean wfBean,String variablesList, String nViewList,String formId,String sharedBy,Long rowactionformcomponentid) throws Exception {
		return delugeToRich(message, sendMailType, wfBean, variablesList, nViewList, formId, sharedBy, rowactionformcomponentid, Boolean.TRUE);
	}
	/**
	 * Calls the main overload with a null sendMailType.
	 */
	public static String delugeToRich(String message,WorkflowBean wfBean,String variablesList, String nViewList,String formId,String sharedBy,Long rowactionformcomponentid,Boolean validate) throws Exception {
		return delugeToRich(message, null, wfBean, variablesList, nViewList, formId, sharedBy, rowactionformcomponentid,validate);
	}
	/**
	 * Rewrites the stored layout only when the bean's layout info already has an entry for the
	 * device type; when there is none, the call does nothing. The layout map must be non-null.
	 */
	public static void addOrUpdateDeviceViewConfig(ViewBean viewBean, DelugeAppBean appBean, Integer deviceType) throws Exception {
		viewBean.setAppBean(appBean);
		HashMap<Integer, HashMap<String, ViewBlock>> layoutInfo = viewBean.getLayoutInfo();
		//If the device type already exists then updates the old data
		if(layoutInfo.get(deviceType) != null)
		{
			View viewObj = new View(viewBean);
			viewObj.updateLayoutInfo();
		}
	}
	/**
	 * A null tree does nothing. The first child of the node typed 126 gives the view link name,
	 * and that of the node typed 582 gives the view type string. Report types 1 and 2 go to the
	 * report branch; every other view type rebuilds the view's device layout from the tree.
	 */
	public static void addOrUpdateDeviceViewConfig(CommonTree deviceViewTree, DelugeAppBean appBean, int deviceType, boolean isUpdate) throws Exception {
		if(deviceViewTree != null)
		{
			ValidateTree validateTreeObj = new ValidateTree(appBean, false, true, false);
			String viewlinkname = deviceViewTree.getFirstChildWithType(126).getChild(0).getText();
			String viewTypeString = deviceViewTree.getFirstChildWithType(582).getChild(0).getText();
			ViewBean viewBean = appBean.getViewBean(viewlinkname);
			if(!viewTypeString.equalsIgnoreCase(DataModelConstants.getStringforReportTypeInt(1)) && !viewTypeString.equalsIgnoreCase(DataModelConstants.getStringforReportTypeInt(2)))
			{
				// The app bean is set on the view bean before its components are loaded, since the
				// loaders are given both.
				viewBean.setAppBean(appBean);
				viewBean.setLayoutInfo(null);		//Will make layout info as null
				BeanCreationUtil.loadViewCompDetails(appBean, viewBean);
				int viewType = viewBean.getViewType();	
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		        ZCView view = mmb.getView(viewBean.getViewID());
		        FormBean currFormBean = BeanCreationUtil.loadFormDetailsToBean(view.getBaseForm(), true, appBean);
		        viewBean.setFormBean(currFormBean);
		        BeanCreationUtil.loadCustomLayouts(view, viewBean);  //To load the Custom Layout Compo Details
		        // The validator checks each layout block against the view before it is stored.
		        ValidateApplication validateApplication = new ValidateApplication(appBean, appBean.getOwnerZUID(), true);
				if(deviceViewTree.getChildCount() > 0)
				{
					CommonTree quickViewConfigTree = (CommonTree) deviceViewTree.getFirstChildWithType(449);	//Quick View Config Tree
					CommonTree detailedViewConfigTree = (CommonTree) deviceViewTree.getFirstChildWithType(450); //Detail View Config Tree
					HashMap<String,ViewBlock> layoutInfo = new HashMap<>();	
					ViewBlock quickViewConfigObject = null, detailedViewConfigObject = null;
					if(quickViewConfigTree != null)
					{
						quickViewConfigObject = validateTreeObj.convertViewConfigTreeIntoObject(quickViewConfigTree, viewType, deviceType, false, viewBean);
						validateApplication.validateViewBlock(quickViewConfigObject, viewBean, deviceType);
						layoutInfo.put("quick_view", quickViewConfigObject);
					}
					if(detailedViewConfigTree != null)
					{
						detailedViewConfigObject = validateTreeObj.convertViewConfigTreeIntoObject(detailedViewConfigTree, viewType, deviceType, true, viewBean);
						validateApplication.validateViewBlock(detailedViewConfigObject, viewBean, deviceType);
						layoutInfo.put("detail_view", detailedViewConfigObject);
					}
					if(!layoutInfo.isEmpty()) //If either of the 2 config is defined
					{
						// Only the blocks present are stored under "quick_view" and "detail_view"
						// for this device type.
						viewBean.addToLayoutInfo(deviceType, layoutInfo);
						View viewObj = new View(viewBean);
						viewObj.updateLayoutInfo();
					}
				}
			}
			else
			{
				// Report IDs come from the report found by name in the app. The caller's app bean
				// is switched to update mode here and stays so after the call.
				HashMap reportMap = ReportsUtil.getReportDetailsForReportName(appBean.getAppID(), viewlinkname);
				Long reportID = (Long) reportMap.get("reportId");
				Long viewID = (Long) reportMap.get("viewId");
				ReportBean reportBean = new ReportBean();
				reportBean.setReportID(reportID);
				reportBean.setUpdate(true);
				viewBean = new ViewBean();
				viewBean.setViewID(viewID);
				appBean.setUpdate(true);
				viewBean.setAppBean(appBean);
				reportBean.setViewBean(viewBean);
				// Report type 1 is set only when the string matches type 1; anything reaching this
				// else is type 2.
				if(viewTypeString.equalsIgnoreCase(DataModelConstants.getStringforReportTypeInt(1)))
				{
					reportBean.setReportType(1);
				}
				else
				{
					reportBean.setReportType(2);
				}
				CommonTree attrTree = (CommonTree) deviceViewTree.getFirstChildWithType(53);
				// Only attribute children of type 49 are parsed; others are skipped. A tree with
				// no node typed 53 fails with NullPointerException.
				for (int repAttrInd = 0; repAttrInd < attrTree.getChildCount(); repAttrInd++) {
					CommonTree eachAttr = (CommonTree)attrTree.getChild(repAttrInd);
					int attrType = eachAttr.getType();
					if (attrType == 49) {
						validateTreeObj.parseReportAttributeProperty(reportBean, eachAttr, deviceType);
					}
				}
				// Writes the device configuration gathered on the report bean for this device
				// type.
				PivotReport pivotReport = new PivotReport(reportBean, null);
				pivotReport.fillReportDeviceConfig(deviceType);
			}
		}
	}

    /**
     * When the bean is not from DS, the tree passed in is replaced by parsing the bean's script,
     * so only from-DS callers need to supply a tree.
     */
    public static Long populatePageFunction(WorkflowBean wfBean,CommonTree pageFnTree) throws Exception{
        TreeWalker walker = TreeWalker.getInstance(wfBean);
        if(!wfBean.isFromDS()){
            pageFnTree = walker.parseWorkflowString(wfBean.getScript());
        }
        return walker.populatePageFunction(wfBean,pageFnTree);
    }

    /**
     * Hands the whole bean to the walker's batch workflow population and returns its Long result.
     */
    public static Long populateBatchWorkflow(WorkflowBean wfBean) throws Exception{
        TreeWalker walker = TreeWalker.getInstance(wfBean);
        return walker.populateBatchWorkflow(wfBean);
    }
}
