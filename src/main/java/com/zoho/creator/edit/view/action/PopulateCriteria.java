/*
 * Handles requests from the report editor that create, update, delete and reorder a report's
 * custom filters, and that set or clear its base criteria and its kanban category criteria.
 * Parameters are bound first, the criteria text into the form model and only the view link name
 * and criteria id onto the action. Each operation then loads the application, view and base form
 * into the shared viewBean and builds a View from it. The criteria text is parsed against the base
 * form and the changes are committed. The result goes back as plain text or as a JSON array of
 * STATUS and VALUE entries.
 */
package com.zoho.creator.edit.view.action;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.JSONUtil;
import com.opensymphony.xwork2.ModelDriven;
import com.zoho.creator.criteriabuilder.form.CriteriaBuilderForm;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.edit.action.ApplicationEditBean;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.edit.view.View;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.entitymodel.appcreator.View_To_BaseCriteria_Workflow;
import com.zoho.creator.live.report.ReportsUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.workengine.parser.exception.PopulateException;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.struts2.interceptor.ParameterAware;
import org.json.JSONArray;

public class PopulateCriteria extends ApplicationEditBean implements ModelDriven<CriteriaBuilderForm>, ParameterAware{

	private static final long serialVersionUID = 7373447513980679131L;
	/**
	 * Model exposed through getModel; setParameters fills it from every request parameter, and its
	 * criteria string is the text each add path parses.
	 */
	CriteriaBuilderForm criteriaBuilderForm = new CriteriaBuilderForm();
	/**
	 * Receives only the view link name from the request; initCommonParams or
	 * updateKanbanCriteriaToFile later fill in its view id, application bean and form bean before
	 * a View is built from it.
	 */
	ViewBean viewBean = new ViewBean();
	/**
	 * Id of the custom filter being changed. It stays null unless the request sends criteriaId; in
	 * the base criteria path, any non-null value makes an add delete the existing base criteria
	 * first.
	 */
	Long criteriaId = null;
	/**
	 * Set by initCommonParams and kept so the view can be read again after a commit to return its
	 * new criteria string.
	 */
	ZCApplication app = null;
	/**
	 * Binds in two passes. The whole map goes onto the form model, but only viewLinkName and
	 * criteriaId are copied onto this action, so no other request key reaches this action's
	 * setters here. BeanUtils converts the value to the Long that setCriteriaId takes. A failure
	 * is logged and not rethrown, so any field not yet set keeps its default.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void setParameters(Map parameters) {
	
		try
		{
			BeanUtils.populate(criteriaBuilderForm, parameters);
			Map<String, Object> actionParams = new HashMap<String, Object>();
			for(String name : new String[]{"viewLinkName", "criteriaId"})
			{
				if(parameters.containsKey(name))
				{
					actionParams.put(name, parameters.get(name));
				}
			}
			BeanUtils.populate(this, actionParams);
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	
	}

	public CriteriaBuilderForm getModel() {
		return criteriaBuilderForm;
	}
	
	public String getViewLinkName()
	{
		return viewBean.getViewLinkName();
	}
	public void setViewLinkName(String viewLinkName)
	{
		viewBean.setViewLinkName(viewLinkName);
	}
	
	public Long getCriteriaId() {
		return criteriaId;
	}
	public void setCriteriaId(Long criteriaId) {
		this.criteriaId = criteriaId;
	}
	
	/**
	 * Must run before any View is built. It resolves the view from the app link name and view link
	 * name, records its id, attaches an application bean with the sharing owner, and loads the
	 * form bean for the view's base form, which the criteria parser needs.
	 */
	private void initCommonParams() throws Exception
	{
		app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		ZCView viewObj = app.getView(viewBean.getViewLinkName());
		
		viewBean.setViewID(viewObj.getViewId());
		
		ApplicationBean appBean = new ApplicationBean();
		appBean.setOwnerZUID(getSharedByZUID());
		appBean.setAppLinkName(getAppLinkName());
		viewBean.setAppBean(appBean);
		
		FormBean formBean = BeanCreationUtil.getFormBean(getSharedBy(), getAppLinkName(), viewObj.getBaseForm().getFormLinkName(),null, true);
	
		viewBean.setFormBean(formBean);
		
	}

	/**
	 * The flag from BusinessUtil selects between the workflow and file storage path and the other
	 * path. The flag pair (false, true) means add only.
	 */
	public void createCustomFilter()
	{
		boolean isNewPopulation = BusinessUtil.isNewPopulation();
		if(isNewPopulation){
			updCustFilterToFile(false, true);  
		}
		else{
			updCustFilter(false, true);
		}
	}
	/**
	 * The flag pair (true, true) deletes the filter named by criteriaId and then adds the new one.
	 */
	public void updateCustomFilter()
	{
		boolean isNewPopulation = BusinessUtil.isNewPopulation();
		if(isNewPopulation){
			updCustFilterToFile(true, true);
		}
		else{
			updCustFilter(true, true);
		}
	}
	
	/**
	 * The flag pair (true, false) deletes only, so no criteria string, filterName or seqNo is
	 * read.
	 */
	public void deleteCustomFilter()
	{
		boolean isNewPopulation = BusinessUtil.isNewPopulation();
		if(isNewPopulation){
			updCustFilterToFile(true, false);  
		}
		else{
			updCustFilter(true, false);
		}
	}
	
	/**
	 * Writes a text reply: "success", "filternameduplicate", or a failure. After a parse error the
	 * parser's message is printed first and "Please specify proper criteria" is appended. Any
	 * other exception is only logged, then the generic text is printed.
	 */
	private void updCustFilter(boolean delete, boolean add)
	{
		PrintWriter out = null;
		try
		{
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			
			out = response.getWriter();
			initCommonParams();
			View view = new View(viewBean);
			if(delete && !add){
				view.deleteViewCustCriteria(criteriaId);
			}
			if(add)
			{
				String criteria = criteriaBuilderForm.getCriteriaString();
				String filterName = getParam("filterName");
				// A missing or non-numeric seqNo throws here; the general catch logs it and the
				// reply is the generic failure text.
				Integer seqNo = Integer.parseInt(getParam("seqNo"));
				// The criteria is parsed before the name check, so a bad expression is reported
				// even when the name is also taken. The 27 is passed through unchanged.
				HashMap<String, Object> criteriaDetails = DelugePopulationUtil.populateBooleanExpression(criteria, viewBean.getFormBean(), 27);
				
				// The name check comes before the delete, so a rejected update leaves the old
				// filter in place; criteriaId is passed along as well.
				boolean isNameDuplicate = ReportsUtil.isCustomFilterNameExist(viewBean.getViewID(), filterName, criteriaId);
				if(isNameDuplicate)
				{
					out.print("filternameduplicate");
					return ;
				}
				if(delete && criteriaId != null)
				{
					view.deleteViewCustCriteria(criteriaId);
				}
				view.addToViewCustCriteria(filterName, criteriaDetails, seqNo);
				view.commitToDB();
			}
			// Runs for delete, add and update alike, after the filter changes are committed.
			view.updateTrackingInfo();
			view.commitToDB();
			AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, viewBean.getViewID(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(),null, null);
			out.print("success");
			return;
		}
		catch(PopulateException pe)
		{
			out.print(pe.getExceptionMessage()+" ");
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		out.print("Please specify proper criteria");
	}
	/**
	 * Same flow as updCustFilter, but the parsed criteria is stored as a file. The filter keeps
	 * the file's id and whether the expression uses live variables.
	 */
	private void updCustFilterToFile(boolean delete, boolean add)
	{
		PrintWriter out = null;
		try
		{
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			
			out = response.getWriter();
			initCommonParams();
			View view = new View(viewBean);
			if(delete && !add){
				view.deleteViewCustCriteriaWorkflow(criteriaId);
			}
			if(add)
			{
				String criteria = criteriaBuilderForm.getCriteriaString();
				String filterName = getParam("filterName");
				Integer seqNo = Integer.parseInt(getParam("seqNo"));
				HashMap<String, Object> criteriaDetails = DelugePopulationUtil.populateBooleanExpressionToFile(criteria, viewBean.getFormBean());
				
				boolean isNameDuplicate = ReportsUtil.isCustomFilterNameExist(viewBean.getViewID(), filterName, criteriaId);
				if(isNameDuplicate)
				{
					out.print("filternameduplicate");
					return ;
				}
				if(delete && criteriaId != null)
				{
					view.deleteViewCustCriteriaWorkflow(criteriaId);
				}
				// The parser's result map supplies fileID and hasLiveVariable, cast here to Long
				// and Boolean.
				view.addToViewCustCriteriaWorkflow(filterName, (Long)criteriaDetails.get("fileID"), (Boolean)criteriaDetails.get("hasLiveVariable"), seqNo);
				view.commitToDB();
			}
			AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, viewBean.getViewID(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(),null, null);
			// Each of the three public callers passes at least one true flag, so the sequence
			// numbers are always renumbered and tracking info updated. The modified time is
			// recorded first.
			if(delete || add)
			{
				view.updateCustomFilterSeqNumber();
				view.updateTrackingInfo();
				view.commitToDB();
			}
			
			out.print("success");
			return;
		}
		catch(PopulateException pe)
		{
			out.print(pe.getExceptionMessage()+" ");
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		out.print("Please specify proper criteria");
	}
	
	/**
	 * Passing false clears the base criteria. Unlike setBaseCriteria, tracking info and modified
	 * time are not updated here.
	 */
	public void removeCriteria(){

		boolean isNewPopulation = BusinessUtil.isNewPopulation();
		if(isNewPopulation){
			updateCriteriaToFile(false);
		}else{
			updateCriteria(false);
		}
	}
	
	public void setBaseCriteria() {
		// Boolean.valueOf is true only for "true", in any case. A missing or different value
		// clears the criteria instead of setting it.
		boolean isAddCriteria = Boolean.valueOf(request.getParameter("criteriaOption"));
		boolean isNewPopulation = BusinessUtil.isNewPopulation();
		if(isNewPopulation){
			updateCriteriaToFile(isAddCriteria);
		}else{
			updateCriteria(isAddCriteria);
		}
		// Runs whatever the outcome, using the view id that initCommonParams recorded.
		ReportBuilderUtil.updateTrackingInfo(viewBean.getViewID());
		AppUpdateManager.getInstance().updateModifiedTime(Integer.valueOf(PackageConstants.PackageComponentType.REPORT.getIntValue()), viewBean.getViewID(), true);
	}
	
	/**
	 * Always uses the file storage path; the new population flag is not checked.
	 */
	public void setKanbanCategoryCriteria() {
		boolean isAddCriteria = Boolean.valueOf(request.getParameter("criteriaOption"));
		updateKanbanCriteriaToFile(isAddCriteria);
		AppUpdateManager.getInstance().updateModifiedTime(Integer.valueOf(PackageConstants.PackageComponentType.REPORT.getIntValue()), viewBean.getViewID(), true);
	}
	
	public void removeKanbanCriteria(){
		updateKanbanCriteriaToFile(false);
	}
	
	/**
	 * Builds the JSON reply in one try block and writes it in another, so a reply is written even
	 * after a failure. An unexpected exception leaves the array empty.
	 */
	private void updateCriteria(boolean isAdd){
		JSONArray respJSONArr = new JSONArray();
		try
		{
			initCommonParams();
			View view = new View(viewBean);
			if(isAdd)
			{
				String criteria = criteriaBuilderForm.getCriteriaString();
				if(criteria != null && !criteria.isEmpty()){
					// An empty or null criteria string never reaches the parser; it takes the
					// clearing branch instead. The 26 is passed through unchanged.
					HashMap<String, Object> criteriaDetails = DelugePopulationUtil.populateBooleanExpression(criteria, viewBean.getFormBean(), 26);
					
					if(criteriaId != null){
						view.deleteViewBaseCriteria();
					}
					view.addToViewBaseCriteria(criteriaDetails);
					view.commitToDB();
					// Read again after the commit, so VALUE reflects the criteria as stored, not
					// the text the request sent.
					ZCView newviewObj = app.getView(viewBean.getViewLinkName());
					
					JSONUtil.setInJSONArr(respJSONArr, "STATUS", "success");
					JSONUtil.setInJSONArr(respJSONArr, "VALUE", newviewObj.getBaseCriteiraString());
				}else{
					if(criteriaId != null){
						view.deleteViewBaseCriteria();
					}
					JSONUtil.setInJSONArr(respJSONArr, "STATUS", "NoCriteria");
				}
			}
			else
			{
				view.deleteViewBaseCriteria();
				JSONUtil.setInJSONArr(respJSONArr, "STATUS", "NoCriteria");
			}
			
		}
		catch(PopulateException pe)
		{
			JSONUtil.setInJSONArr(respJSONArr, "STATUS", "error");
			JSONUtil.setInJSONArr(respJSONArr, "VALUE", pe.getExceptionMessage());
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		
		try
		{
			response.setContentType("application/json");
			response.setCharacterEncoding("UTF-8");
			PrintWriter out = response.getWriter();
			out.print(respJSONArr);
			
		}
		catch(Exception exp)
		{
			logger.log(Level.SEVERE, "Exception",exp);
		}
		
	}
	
	
	/**
	 * Repeats the setup of initCommonParams inline, because the view object and form bean are also
	 * needed locally here.
	 */
	private void updateKanbanCriteriaToFile(boolean isAdd) {
		JSONArray respJSONArr = new JSONArray();
		try
		{
			app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCView viewObj = app.getView(viewBean.getViewLinkName());
			
			viewBean.setViewID(viewObj.getViewId());
			
			ApplicationBean appBean = new ApplicationBean();
			appBean.setOwnerZUID(getSharedByZUID());
			appBean.setAppLinkName(getAppLinkName());
			viewBean.setAppBean(appBean);
			
			FormBean formBean = BeanCreationUtil.getFormBean(getSharedBy(), getAppLinkName(), viewObj.getBaseForm().getFormLinkName(),null, true);
			viewBean.setFormBean(formBean);
			
			View view = new View(viewBean);
			
			// The kanban grouping field is a lookup. Its referenced form is loaded by looking up
			// the application of the field's own form together with the referenced form's link
			// name.
			ZCFormField kanbanGrpFormField = viewObj.getKanbanGroupingField().getFormField();
			
			String refFormAppLinkName = kanbanGrpFormField.getForm().getApplication().getApplicationLinkName();
			String refFormLinkName = kanbanGrpFormField.getRefForm().getFormLinkName();
			FormBean refFormBean = BeanCreationUtil.getFormBean(getSharedBy(), refFormAppLinkName,refFormLinkName, null, true);
			
			// Holds the id of the existing kanban criteria file, if any, so an add replaces it
			// instead of adding a second one.
			Long fileID = null;
			if(viewObj.getKanbanCustomFilterCritFileId() != null){
				fileID = viewObj.getKanbanCustomFilterCritFileId();
			}
			if(isAdd)
			{
				String criteria = criteriaBuilderForm.getCriteriaString();
				if(criteria != null && !criteria.isEmpty())
				{
					// The expression is parsed against the referenced form, with the view's base
					// form supplied as well.
					HashMap<String, Object> criteriaDetails = DelugePopulationUtil.populateLookupCriteria(criteria, refFormBean, formBean);
					
					if(fileID != null){
						view.deleteKanbanCustomFilterCriteria(fileID);
					}
					
					view.addToKanbanCustomFilterCriteria(criteriaDetails.get("fileID"), viewObj.getKanbanConfEntity().getKanbanConfId());
					view.commitToDB();
					ZCView newviewObj = app.getView(viewBean.getViewLinkName());
					
					JSONUtil.setInJSONArr(respJSONArr, "STATUS", "success");
					// The reply also reports whether the stored criteria uses live variables.
					JSONUtil.setInJSONArr(respJSONArr, "HasLiveVariables", (Boolean)criteriaDetails.get("hasLiveVariable"));
					JSONUtil.setInJSONArr(respJSONArr, "VALUE", newviewObj.getKanbanCustomFilterCriteriaString());
				}
				else
				{
					if(fileID != null){
						view.deleteKanbanCustomFilterCriteria(fileID);
					}
					JSONUtil.setInJSONArr(respJSONArr, "STATUS", "NoCriteria");
				}
			}
			else
			{
				view.deleteKanbanCustomFilterCriteria(fileID);
				JSONUtil.setInJSONArr(respJSONArr, "STATUS", "NoCriteria");
			}
		}
		catch(PopulateException pe)
		{
			JSONUtil.setInJSONArr(respJSONArr, "STATUS", "error");
			JSONUtil.setInJSONArr(respJSONArr, "VALUE", pe.getExceptionMessage());
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		
		try
		{
			response.setContentType("application/json");
			response.setCharacterEncoding("UTF-8");
			PrintWriter out = response.getWriter();
			out.print(respJSONArr);
			
		}
		catch(Exception exp)
		{
			logger.log(Level.SEVERE, "Exception",exp);
		}
	}
	
	/**
	 * Static so it can be called without an action. The caller must pass a viewBean with view link
	 * name and form bean set and the view's application. It returns the STATUS and VALUE array
	 * instead of writing it to a response.
	 */
	public static JSONArray updateCriteriaToFile(ViewBean viewBean, ZCApplication app , boolean isAdd, CriteriaBuilderForm criteriaBuilderForm){
		JSONArray respJSONArr = new JSONArray();
		try
		{
			View view = new View(viewBean);
			// The view's current base criteria workflow entity, if any, supplies the file to
			// delete before a new one is added.
			View_To_BaseCriteria_Workflow baseCriWF = app.getView(viewBean.getViewLinkName()).getBaseCriteriaWorkflowEntity();
			
			Long fileID = null;
			if(baseCriWF != null){
				fileID = baseCriWF.getFileId();
			}
			if(isAdd)
			{
				String criteria = criteriaBuilderForm.getCriteriaString();
				if(criteria != null && !criteria.isEmpty()){
					HashMap<String, Object> criteriaDetails = DelugePopulationUtil.populateBooleanExpressionToFile(criteria, viewBean.getFormBean());
					
					if(fileID != null){
						view.deleteViewBaseCriteriaWorkflow(fileID);
					}
					view.addToViewBaseCriteriaWorkflow(criteriaDetails.get("fileID") , (Boolean)criteriaDetails.get("hasLiveVariable"));
					view.commitToDB();
					ZCView newviewObj = app.getView(viewBean.getViewLinkName());
					
					JSONUtil.setInJSONArr(respJSONArr, "STATUS", "success");
					JSONUtil.setInJSONArr(respJSONArr, "VALUE", newviewObj.getBaseCriteiraString());
				}else{
					if(fileID != null){
						view.deleteViewBaseCriteriaWorkflow(fileID);
					}
					JSONUtil.setInJSONArr(respJSONArr, "STATUS", "NoCriteria");
				}
			}
			else
			{
				view.deleteViewBaseCriteriaWorkflow(fileID);
				JSONUtil.setInJSONArr(respJSONArr, "STATUS", "NoCriteria");
			}
			
		}
		catch(PopulateException pe)
		{
			JSONUtil.setInJSONArr(respJSONArr, "STATUS", "error");
			JSONUtil.setInJSONArr(respJSONArr, "VALUE", pe.getExceptionMessage());
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return respJSONArr;
	}
	
	/**
	 * If initCommonParams throws, the exception is logged and no reply is written.
	 */
	private void updateCriteriaToFile(boolean isAdd)
	{
		try{
			initCommonParams();
			
			JSONArray respJSONArr = updateCriteriaToFile(viewBean, app, isAdd, criteriaBuilderForm);
			
			response.setContentType("application/json");
			response.setCharacterEncoding("UTF-8");
			PrintWriter out = response.getWriter();
			out.print(respJSONArr);
		} catch (Exception exp) {
			logger.log(Level.SEVERE, "Exception", exp);
		}
	}
	
	/**
	 * Hands the whole form model to the view, which reads the new order from it. The reply is
	 * "success", or "error" after a logged exception.
	 */
	public void updateCustomSeqNo() {
		PrintWriter out = null;
		try
		{
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");

			out = response.getWriter();
			initCommonParams();
			View view = new View(viewBean);
			view.updateCustomSeqNo(criteriaBuilderForm);
			view.updateTrackingInfo();
			view.commitToDB();
			out.print("success");

		}catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			out.print("error");
		}
	}
	
}
