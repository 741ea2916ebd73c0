package com.zoho.creator.edit.action;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.creator.criteriabuilder.form.CriteriaBuilderForm;
import com.zoho.creator.deluge.populate.FilePopulation;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.populate.TreeWalker;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.WorkflowMigration;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.View;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Groups;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.workengine.parser.exception.PopulateException;

import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.MismatchedTokenException;
import org.antlr.runtime.NoViableAltException;
import org.antlr.runtime.RecognitionException;
import org.apache.commons.beanutils.BeanUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Action handlers for workflow group criteria: save, delete, validate, echo and load the builder
 * page. Most of them write a JSON status object directly to the response.
 */
public class WorkflowBuilder extends ApplicationEditBean {

	Logger LOGGER = Logger.getLogger(WorkflowBuilder.class.getName());

	public void saveCriteria() throws Exception{
		JSONObject statusMsg = new JSONObject();
		try{
			ZCApplication app =  MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCWorkflows workflow = app.getWorkflow(request.getParameter("workflowName"));
			// When a migration is in progress this returns from inside the try, so nothing is
			// saved, but the finally block still runs and writes an empty JSON object with no
			// status.
			if(WorkflowUtil.isFormWfV2MigInProgress(workflow.getType(), app)) {
				LOGGER.log(Level.SEVERE, "[FORM_WF_MIGRATION] - Cannot save criteria, because form workflow 5.1 migration is in progress.");
				return;
			}
			// Date workflows still on the old schedule execution are migrated before the criteria
			// is attached.
			if(workflow.isDateWorkflow() && !workflow.isScheduleMigrated()) {
				WorkflowMigration wfm = new WorkflowMigration("" + getSharedByZUID(), app.getApplicationLinkName());
				wfm.migrateScheduleExecution(workflow);
			}
			App_Workflow_Groups groupEnt = workflow.getGroupEntity(request.getParameter("groupName"));
			Long groupId = groupEnt.getGroupId();

			CriteriaBuilderForm criteriaBuilderForm = new CriteriaBuilderForm();
			BeanUtils.populate(criteriaBuilderForm, request.getParameterMap());
			String criteria = criteriaBuilderForm.getCriteriaString();

			// Matches actions of type 14 that belong to this group only.
			BeanPredicate liveVariablePredicate = BeanPredicate.allPredicate(new BeanPredicate[] {
					App_Workflow_Actions.typeEqual(14),
					App_Workflow_Actions.groupIdEqual(groupId)
			});

			Iterator<App_Workflow_Actions> actionsIterator = workflow.getActions(liveVariablePredicate);
			boolean hasLiveVariable = false;
			// The scan stops at the first action whose config contains any entry of
			// WorkflowUtil.liveVariables as a substring. Actions with a null config are skipped.
			while (actionsIterator.hasNext() && !hasLiveVariable){
				App_Workflow_Actions action = actionsIterator.next();
				if(action.getConfig() != null){
					Iterator<String> liveVariablesItr = WorkflowUtil.liveVariables.iterator();
					while(liveVariablesItr.hasNext() && !hasLiveVariable){
						hasLiveVariable = action.getConfig().contains(liveVariablesItr.next());
					}
				}
			}

			ApplicationBean appBean = BeanCreationUtil.getAppBean(getSharedBy(), app);
			FormBean formBean = appBean.getFormBean(workflow.getFormName());

			Map<String,Object> criteriaDetails = DelugePopulationUtil.populateBooleanExpressionToFile(criteria, formBean);
			Long criteriaFileId = (Long)criteriaDetails.get("fileID");

			SelectQuery groupQuery = new SelectQueryImpl(new Table("App_Workflow_Groups"));
			groupQuery.addSelectColumn(new Column(null, "*"));
			groupQuery.setCriteria(new Criteria(new Column("App_Workflow_Groups", "GROUP_ID"),groupId, 0));

			DataObject dobj = ZohoCreatorUtil.getPersistence().get(groupQuery);
			Row groupRow = dobj.getRow("App_Workflow_Groups");
			Long oldCritFileId = (Long)groupRow.get("CRITERIA_ID");
			groupRow.set("CRITERIA_ID",criteriaFileId);

			// HAS_LIVE_VARIABLE is taken from the criteria only when no type-14 action in this
			// group already uses a live variable. If an action does, or the criteria details carry
			// no such key, the column keeps its stored value.
			if(criteriaDetails.containsKey("hasLiveVariable") && !hasLiveVariable){
				groupRow.set("HAS_LIVE_VARIABLE", criteriaDetails.get("hasLiveVariable"));
			}

			// The new criteria id is persisted before the old file is deleted. In the other order,
			// a failed update would leave the group pointing at a deleted file.
			dobj.updateRow(groupRow);
			ZohoCreatorUtil.getPersistence().update(dobj);
			if(oldCritFileId != null){
				PopulationUtil.deleteWorkflowFiles(Arrays.asList(new Long[] {oldCritFileId}), true);
			}

			// With a null or empty criteria string, the file is still populated and linked, but
			// the response gets no status key.
			if(criteria!=null && !criteria.isEmpty()){
				statusMsg.put("status", "success");
				statusMsg.put("criteriaString", FilePopulationUtil.generateScript(criteriaFileId, getSharedByZUID(),app.getApplicationId()));
			}
			PopulationBean populationBean = (PopulationBean)BeanUtil.lookup("PopulationBean");
			populationBean.updateWFModifiedByAndTime(workflow);
			// The package component type depends on the workflow kind. Workflows of any other kind
			// leave the package modified time unchanged.
			if(workflow.isFormWorkflow() || workflow.isCustomActionWorkflow() || workflow.isStatelessButtonWorkflow()) {
				AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(), workflow.getWorkflowId(), true);
			}
			else if(workflow.isCustomEvent()||workflow.isFormEvent()) {
				AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.SCHEDULEC5.getIntValue(), workflow.getWorkflowId(), true);
			}
		}
		catch (org.antlr.runtime.NoViableAltException noe){
			logger.log(Level.SEVERE, "NoViableAltException", noe);
			PopulateException pex = new PopulateException("genericError",noe.line);
			statusMsg.put("status", "error");
			statusMsg.put("errorMsg", pex.getExceptionMessage());
		}
		catch (org.antlr.runtime.MismatchedTokenException mex){
			logger.log(Level.SEVERE, "MismatchedTokenException", mex);
			PopulateException pex = new PopulateException("genericError",mex.line);
			statusMsg.put("status", "error");
			statusMsg.put("errorMsg", pex.getExceptionMessage());
		}
		catch(com.zoho.workengine.parser.exception.PopulateException pex){
			logger.log(Level.SEVERE, "PopulateException", pex);
			statusMsg.put("status", "error");
			statusMsg.put("errorMsg", pex.getExceptionMessage());
		}
		catch(org.antlr.runtime.RecognitionException rex){
			logger.log(Level.SEVERE, "RecognitionException", rex);
			PopulateException pex = new PopulateException("genericError",rex.line);
			statusMsg.put("status", "error");
			statusMsg.put("errorMsg", pex.getExceptionMessage());
		}
		catch (RuntimeException re){
			logger.log(Level.SEVERE, "RuntimeException", re);
			PopulateException pex = new PopulateException("Error at " +re.getMessage());
			statusMsg.put("status", "error");
			statusMsg.put("errorMsg", pex.getExceptionMessage());
		}
		catch(Exception ex){
			logger.log(Level.SEVERE, ex.getMessage(), ex);
			statusMsg.put("status", "error");
			statusMsg.put("errorMsg", ex.getMessage());
		}
		finally {
			PrintWriter out = response.getWriter();
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			response.setCharacterEncoding("UTF-8");
			out.print(statusMsg);
		}
	}


	/**
	 * Echoes the criteria string built from the request parameters. Nothing is validated or
	 * stored.
	 */
	public void getCriteriaString()throws IllegalAccessException, InvocationTargetException, JSONException, IOException{
		CriteriaBuilderForm criteriaBuilderForm = new CriteriaBuilderForm();
		BeanUtils.populate(criteriaBuilderForm, request.getParameterMap());
		String criteria = criteriaBuilderForm.getCriteriaString();
		JSONObject respObj = new JSONObject();
		respObj.put("status", "success");
		respObj.put("criteriaStr", criteria);
		PrintWriter out = response.getWriter();
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		response.setCharacterEncoding("UTF-8");
		out.print(respObj);
	}


	public String loadCriteriaBuilder(){
		try{
			ZCApplication app =  MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			String formLinkName = request.getParameter("formlinkname");
			// A missing parameter means true. Any value other than "true", ignoring case, means
			// false.
			boolean skipRelatedFields = request.getParameter("skipRelatedFields") == null ? true : Boolean.parseBoolean(request.getParameter("skipRelatedFields"));
			ZCForm form = app.getForm(formLinkName);
			Long formId = form.getFormId();
			addToValueStack("formID",formId);
			addToValueStack("skipRelatedFields", Boolean.valueOf(skipRelatedFields));
			String criteriaStr = request.getParameter("criteria");
			if(criteriaStr != null && !criteriaStr.isEmpty()){
				// Only " ZC_AND " with the surrounding spaces is rewritten. For example, "a ZC_AND
				// b" becomes "a && b".
				criteriaStr = criteriaStr.replace(" ZC_AND ", " && ");
				addToValueStack("criteria", criteriaStr);
			}
		}
		catch(Exception ex){
			logger.log(Level.SEVERE, ex.getMessage(), ex);
		}
		return "success";
	}

	/**
	 * Checks the criteria against the form without persisting anything. On success the criteria
	 * string is sent back unchanged.
	 */
	public void validateCriteria() throws Exception{
		JSONObject statusMsg = new JSONObject();
		String formLinkName = request.getParameter("formLinkName");
		try{
		    ZCApplication app = getAppInstance();
			ZCForm form = app.getForm(formLinkName);
			ApplicationBean appBean = BeanCreationUtil.getAppBean(getSharedByZUID() + "", app.getApplicationLinkName());
			CriteriaBuilderForm criteriaBuilderForm = new CriteriaBuilderForm();
			BeanUtils.populate(criteriaBuilderForm, request.getParameterMap());
			String criteria = criteriaBuilderForm.getCriteriaString();
			TreeWalker treeWalker = TreeWalker.getInstance(getSharedByZUID(),appBean);
			treeWalker.validateCriteria(criteria,app.getApplicationId(),form.getFormId());
			statusMsg.put("status", "success");
			statusMsg.put("criteriaString",criteria);

		}
		catch (NoViableAltException noe){
			logger.log(Level.SEVERE, "NoViableAltException", noe);
			PopulateException pex = new PopulateException("genericError",noe.line);
			statusMsg.put("status", "error");
			statusMsg.put("errorMsg", pex.getExceptionMessage());
		}
		catch (MismatchedTokenException mex){
			logger.log(Level.SEVERE, "MismatchedTokenException", mex);
			PopulateException pex = new PopulateException("genericError",mex.line);
			statusMsg.put("status", "error");
			statusMsg.put("errorMsg", pex.getExceptionMessage());
		}
		catch(PopulateException pex){
			logger.log(Level.SEVERE, "PopulateException", pex);
			statusMsg.put("status", "error");
			statusMsg.put("errorMsg", pex.getExceptionMessage());
		}
		catch(RecognitionException rex){
			logger.log(Level.SEVERE, "RecognitionException", rex);
			PopulateException pex = new PopulateException("genericError",rex.line);
			statusMsg.put("status", "error");
			statusMsg.put("errorMsg", pex.getExceptionMessage());
		}
		catch (RuntimeException re){
			logger.log(Level.SEVERE, "RuntimeException", re);
			PopulateException pex = new PopulateException("Error at " +re.getMessage());
			statusMsg.put("status", "error");
			statusMsg.put("errorMsg", pex.getExceptionMessage());
		}
		catch(Exception ex){
			logger.log(Level.SEVERE, "Exception", ex);
			statusMsg.put("status", "error");
			statusMsg.put("errorMsg", ex.getMessage());
		}
		// This is outside any finally, so a throwable the catches above do not handle ends the
		// method with no response written.
		PrintWriter out = response.getWriter();
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		out.print(statusMsg);
	}


	public void deleteCriteria(){
		try{
			ZCApplication app =  MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			String wfName = request.getParameter("workflowName");
			String groupName = request.getParameter("groupName");
			ZCWorkflows workflow = app.getWorkflow(wfName);
			// Returns without writing any response. Errors further down are only logged, so the
			// caller never gets a status from this method.
			if(WorkflowUtil.isFormWfV2MigInProgress(workflow.getType(), app)) {
				LOGGER.log(Level.SEVERE, "[FORM_WF_MIGRATION] - Cannot delete criteria, because form workflow 5.1 migration is in progress.");
				return;
			}
			App_Workflow_Groups groupEnt = workflow.getGroupEntity(groupName);
			Long groupId = groupEnt.getGroupId();

			BeanPredicate liveVariablePredicate = BeanPredicate.allPredicate(new BeanPredicate[] {
					App_Workflow_Actions.typeEqual(14),
					App_Workflow_Actions.groupIdEqual(groupId)
			});

			Iterator<App_Workflow_Actions> actionsIterator = workflow.getActions(liveVariablePredicate);
			boolean hasLiveVariable = false;
			while (actionsIterator.hasNext() && !hasLiveVariable){
				App_Workflow_Actions action = actionsIterator.next();
				if(action.getConfig() != null){
					Iterator<String> liveVariablesItr = WorkflowUtil.liveVariables.iterator();
					while(liveVariablesItr.hasNext() && !hasLiveVariable){
						hasLiveVariable = action.getConfig().contains(liveVariablesItr.next());
					}
				}
			}
			// A group with no actions is removed together with its criteria files. Otherwise only
			// its criteria is detached, and HAS_LIVE_VARIABLE is recomputed from the actions
			// alone.
			if(!workflow.getActions(groupId).hasNext()) {
				Long criteriaId = groupEnt.getCriteriaId();
				if(criteriaId != null) {
					// Workflow_Files rows are matched on WORKFLOW_ID equal to the group's criteria
					// id.
					Criteria delCriteria = new Criteria(Column.getColumn("Workflow_Files", "WORKFLOW_ID"), criteriaId,
							0);
					ZohoCreatorUtil.getPersistence().delete(delCriteria);
				}
				Criteria delGroupcriteria = new Criteria(Column.getColumn("App_Workflow_Groups", "GROUP_ID"),groupId,
						0);
				ZohoCreatorUtil.getPersistence().delete(delGroupcriteria);
			} else {
				SelectQuery query = new SelectQueryImpl(new Table("App_Workflow_Groups"));
				query.addSelectColumn(new Column(null, "*"));
				query.setCriteria(new Criteria(new Column("App_Workflow_Groups", "GROUP_ID"),groupId, 0));

				DataObject dobj = ZohoCreatorUtil.getPersistenceLite().get(query);
				Row groupRow = dobj.getRow("App_Workflow_Groups");
				Long criteriaFileId = (Long)groupRow.get("CRITERIA_ID");
				groupRow.set("CRITERIA_ID",null);
				groupRow.set("HAS_LIVE_VARIABLE",hasLiveVariable);
				dobj.updateRow(groupRow);
				ZohoCreatorUtil.getPersistenceLite().update(dobj);
				PopulationUtil.deleteWorkflowFiles(Arrays.asList(new Long[] {criteriaFileId}), true);
			}
			PopulationBean populationBean = (PopulationBean)BeanUtil.lookup("PopulationBean");
			populationBean.updateWFModifiedByAndTime(workflow);
			if(workflow.isFormWorkflow() || workflow.isCustomActionWorkflow() || workflow.isStatelessButtonWorkflow()) {
				AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(), workflow.getWorkflowId(), true);
			}
			else if(workflow.isCustomEvent()||workflow.isFormEvent()) {
				AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.SCHEDULEC5.getIntValue(), workflow.getWorkflowId(), true);
			}
		}
		catch(Exception ex){
			logger.log(Level.SEVERE, ex.getMessage(), ex);
		}
	}


	/**
	 * Replaces the criteria of the custom action bound to the given workflow. Any existing
	 * criteria and its stored expression are always removed first. A new one is written only when
	 * criteriaStr is non-empty, so an empty string simply clears it.
	 */
	public void updateCustomActionCriteria(ZCApplication app,Long worklflowID,String criteriaStr,ApplicationBean appBean,FormBean formBean)throws Exception {
		Boolean isNewPopulation = BusinessUtil.isNewPopulation();
		SelectQuery functionQuery = new SelectQueryImpl(new Table("View_Function"));
		functionQuery.addSelectColumn(new Column(null, "*"));
		Criteria functionCri = new Criteria(new Column("View_Function", "APP_WORKFLOW_ID"),worklflowID, 0);
		functionQuery.setCriteria(functionCri);
		DataObject funcobj = ZohoCreatorUtil.getPersistence().get(functionQuery);

		Row functionRow = funcobj.getRow("View_Function");
		// With no View_Function row for the workflow, nothing is changed.
		if(functionRow != null){
			Long viewID = (Long) functionRow.get("VIEW_ID");
			Long functionID = (Long)functionRow.get("FUNCTION_ID");
			Long critFileID = null;
			// The population mode decides which table and storage hold the criteria. Deletion and
			// the later write have to use the same mode, or the old entry is left behind.
			if(isNewPopulation) {
				SelectQuery CriteriaQuery = new SelectQueryImpl(new Table("CustomAction_Criteria_Workflow"));
				CriteriaQuery.addSelectColumn(new Column(null, "*"));
				Criteria crit = new Criteria(new Column("CustomAction_Criteria_Workflow", "FUNCTION_ID"),functionID, 0);
				CriteriaQuery.setCriteria(crit);
				funcobj = ZohoCreatorUtil.getPersistence().get(CriteriaQuery);
				Row critRow =  funcobj.getRow("CustomAction_Criteria_Workflow");
				if(critRow != null){
					critFileID = (Long)critRow.get("FILE_ID");
					PopulationUtil.getPersistence().delete(crit);
					if(critFileID != null){
						FilePopulation.deleteFromZFS(appBean.getOwnerZUID() + "", critFileID, false);
					}
				}
			} else {
				SelectQuery CriteriaQuery = new SelectQueryImpl(new Table("CustomAction_Criteria"));
				CriteriaQuery.addSelectColumn(new Column(null, "*"));
				Criteria crit = new Criteria(new Column("CustomAction_Criteria", "FUNCTION_ID"),functionID, 0);
				CriteriaQuery.setCriteria(crit);
				funcobj = ZohoCreatorUtil.getPersistence().get(CriteriaQuery);
				Row critRow =  funcobj.getRow("CustomAction_Criteria");
				if(critRow != null){
					critFileID =(Long)critRow.get("CRITERIA_EXPRESSION_ID");
					ZohoCreatorUtil.getPersistence().delete(crit);
					if(critFileID != null){
						WorkEngineUtil.deleteExpression(critFileID);
					}
				}
			}

			if(criteriaStr != null && !criteriaStr.isEmpty()){
				ZCView view = app.getView(viewID);
				ViewBean viewBean = new ViewBean();
				viewBean.setViewID(view.getViewId());
				viewBean.setSubViewID(view.getSubViewId());
				viewBean.setAppBean(appBean);
				viewBean.setFormBean(formBean);
				View viewObj = new View(viewBean);
				HashMap<String, Object> criteriaDetails = null;
				criteriaDetails = DelugePopulationUtil.populateBooleanExpression(criteriaStr, (DelugeFormBean)formBean, 27);
				// Follows the same population mode as the deletion above.
				if(isNewPopulation) {
					viewObj.addToCustomActionCriteriaToFile(criteriaDetails, functionRow);
				} else {
					viewObj.addToViewCustomActionCriteria(criteriaDetails,functionRow);
				}
				viewObj.commitToDB();
			}
		}
	}
}
