/*
 * Backs the shared-analytics report editor. Most public methods are request actions: they read the
 * app and view link names, the shared-by scope and request parameters from the inherited context,
 * and load the application through the metadata manager. Each then either writes a plain or JSON
 * reply to the response, or puts values on the value stack and returns a result name for a page.
 * Edits build a ViewBean with getViewBean, change the view through a View object or a
 * report-builder helper, and then call addReportTracking or its device-type variant. Creating and
 * saving reports goes through a transaction bean looked up by the shared-by scope. shareToProfiles
 * rewrites which profiles see a report.
 */
package com.zoho.creator.live.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.model.AuthModel;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.criteriabuilder.form.CriteriaBuilderForm;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.bean.PopulationBeanImpl;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.references.ReferencesCheckUtil;
import com.zoho.creator.edit.userpermission.AppUserContext;
import com.zoho.creator.edit.userpermission.AppUserProcessor;
import com.zoho.creator.edit.userpermission.PermissionAction;
import com.zoho.creator.edit.util.AppMenuCommonUtil;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.edit.util.ViewBlockUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.action.PopulateCriteria;
import com.zoho.creator.edit.view.action.ReportEdit;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.DataBlockField;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.edit.view.transactions.ReportActionBean;
import com.zoho.creator.edit.view.util.ReportIntegClient;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Reports;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.View_Grouping;
import com.zoho.creator.entitymodel.appcreator.View_Sorting;
import com.zoho.creator.entitymodel.appcreator.View_To_BaseCriteria_Workflow;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.hybriddeployment.HDUtil;
import com.zoho.creator.live.report.ReportsUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCAnalyticsTable;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.ZCViewTemplate;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.operations.ReportOperationsBean;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.beanutils.BeanUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Gets request, response, value-stack and parameter access from SharedAnalyticsContext; its only
 * instance state of its own is the JSP path that showFieldProperty builds.
 */
public class SharedAnalytics  extends SharedAnalyticsContext{
	
	private static final Logger LOGGER = Logger.getLogger(SharedAnalytics.class.getName());
	
	/**
	 * Folder of the field-property JSPs; showFieldProperty appends one file name to this value on
	 * each call, so on a fresh instance it holds one full page path after that call.
	 */
	public String viewfieldproperty ="/appbuilder/server/jsp/report/quickview/fieldproperties/";
	
	/**
	 * Builds the report creation page data: FORMS holds only the forms of the app for which the
	 * auth model allows live report creation, checked form by form in the app's own order.
	 */
	public String createnew()throws Exception
	{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(getAppLinkName());
		ZCAppResource resource = app.getResource();
		List<com.zoho.creator.entitymodel.appcreator.Form> formList = app.getFormEntitiesList();
		AuthModel authModel = AuthModel.getInstance(app.getApplicationId());
		List<com.zoho.creator.entitymodel.appcreator.Form> allowedForms = new ArrayList<com.zoho.creator.entitymodel.appcreator.Form>();
		
		for (int formIndex = 0; formIndex < formList.size(); formIndex++) {
			com.zoho.creator.entitymodel.appcreator.Form form = formList.get(formIndex);
			if (authModel.isLiveReportCreationAllowed(form.getFormId())) {
				allowedForms.add(form);
			}
		}
		addToValueStack("FORMS", allowedForms);
		// With no allowed form the profile list is empty, so there is nothing to share a report
		// to; otherwise every user profile of the app resource is offered.
		addToValueStack("PROFILES",allowedForms.size()==0  ?  new ArrayList() : resource.getUserProfileEntitiesList());
		addToValueStack("ISSHAREDANALYTICS",true);
		addToValueStack("ISHYBRIDAPP",HDUtil.isAppHybridDeploymentEnabled(new Long[] {app.getApplicationId()}));
		addToValueStack("ISONPREMISE",ZohoCreatorUtil.IS_ONPREMISE);
		return "success";
	}	
	
	/**
	 * Renames a report and re-shares it. Page component type 3 goes through the view rename path
	 * using the view's base form; any other type is treated as an analytics report and renamed
	 * through ReportIntegClient. Both branches fill formId and componentId, which the audit log
	 * and shareToProfiles need afterwards.
	 */
	public void saveReportProperties() throws Exception{

		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(getAppLinkName());
		String viewLinkName = getViewLinkName();
		
		int viewType = app.getPageComponentType(viewLinkName);
		Long componentId = null;
		Long formId = null;
        
        String reportDisplayName = getParamValue("reportDisplayName");
        
		if(viewType==3)
		{
			ZCView zcView = app.getView(viewLinkName);
			ZCForm zcForm = zcView.getBaseForm();
			ViewBean viewBean = getViewBean(app,zcForm);
			viewBean.setViewID(zcView.getViewId());
			viewBean.setViewDisplayName(reportDisplayName);
			// The View wraps the bean that carries the view id and new display name, and
			// renameViewDispName applies that name.
			com.zoho.creator.edit.view.View view = new com.zoho.creator.edit.view.View(viewBean);
			view.renameViewDispName();
			formId = zcForm.getFormId();
		    componentId = zcView.getViewId();
		}
		else
		{
			ZCAnalyticsReport zcAnalyticsReport = app.getReport(viewLinkName);
			AppCreator_Reports appCreatorReport = app.getAppCreatorReport(viewLinkName);
			ReportIntegClient.renamePivotDispName(reportDisplayName,appCreatorReport,request,app,zcAnalyticsReport);
			// For analytics reports the form comes from the view the report is based on, and the
			// component id is the report id from the report row rather than a view id.
			formId = zcAnalyticsReport.getBasedOnView().getBaseFormId();
			componentId = appCreatorReport.getZcReportId();
		
		}
		
		ReportsUtil.writeAccessAuditLogs(app.getApplicationId(), componentId, reportDisplayName,null);
			
		// A missing profileIds parameter makes shareToProfiles remove every profile link of the
		// component instead of leaving them as they were.
		shareToProfiles(componentId, formId, getParamValue("profileIds"), app);
      
	}
	
	/**
	 * Creates a report when no view link name is given, or updates the named one, then writes the
	 * JSON array that the transaction bean returns. A caller whose space id differs from the
	 * shared-by scope saves nothing and gets an empty array.
	 */
	public void saveReport() throws Exception
{

	MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
	ZCApplication app = mmb.getApplication(getAppLinkName());
	String viewLinkName = getViewLinkName();
 	
	AppCreator_Reports appCreatorReport = null;
	Long zcReportID = null;
	ZCForm form = null;
	ZCAnalyticsReport zReport = null;

	// New report: the base form comes from the request and live report creation is checked first;
	// a refused form ends the call before anything is written to the response.
	if(viewLinkName == null)
	{
          form = app.getForm(getBaseFormID());
          AuthModel authModel = AuthModel.getInstance(app.getApplicationId());
		
		if (!authModel.isLiveReportCreationAllowed(form.getFormId())) {
			return;
		}
    }
	else
	{
		// Existing report: the form is found through the analytics report's based-on view, and the
		// report id is kept so the bean updates rather than creates.
		appCreatorReport = app.getAppCreatorReport(viewLinkName);
		zReport = mmb.getAnalyticsReport(appCreatorReport.getZcReportId());
		form = zReport.getBasedOnView().getBaseForm();		
		zcReportID = appCreatorReport.getZcReportId();
	}

	ViewBean viewBean =  getViewBean(app,form);
	viewBean.setViewLinkName(viewLinkName);
	
	// Parameters are copied onto the bean by property name after the link name is set, so a
	// parameter named like a bean property overrides the value set just above.
	BeanUtils.populate(viewBean,request.getParameterMap());
	
	com.zoho.creator.edit.view.View view = new com.zoho.creator.edit.view.View(viewBean);
	
	// Only a caller whose space id equals the shared-by scope saves; anyone else gets the empty
	// array written below.
	boolean isAdmin = mmb.getAccount().getZohoSpaceId().equals(getSharedBy());
    
	JSONArray respJSONArr = new JSONArray();
	
	if(isAdmin){
		// The transaction bean is looked up with the shared-by scope as its key, and profileIds is
		// passed on so the save can share the report in the same call.
		ReportActionBean reportActionBean = (ReportActionBean)BeanUtil.lookup("ReportActionTransactionBean", getSharedBy().toString());
		respJSONArr = reportActionBean.saveSharedAnalyticsReport(app,form,viewLinkName,viewBean,view,appCreatorReport,zcReportID, getParamValue("profileIds"));
    }
	
	PrintWriter out = response.getWriter();
	out.print(respJSONArr);

}

	/**
	 * Saves the display name and the enabled sub-components of a composite field.
	 * enabledFormCompIds must be a JSON array of longs; for example "[11,12]" gives the list [11,
	 * 12]. Any failure, including a missing or non-numeric primaryViewCompId, is only logged. The
	 * response object is handed to the helper.
	 */
	public void modifyCompositeProperties() throws Exception{
		
		try
		{
	  		Long primaryViewComponentId = Long.parseLong(getParamValue("primaryViewCompId"));
	  		JSONArray enabledFormCompIdsJSON = new  JSONArray(getParamValue("enabledFormCompIds"));
	     	String displayName = getParamValue("displayName");
	     	List<Long> enabledFormCompIds = new ArrayList<Long>();
	     	
	     	for(int i=0;i<enabledFormCompIdsJSON.length();i++){
	     		enabledFormCompIds.add(enabledFormCompIdsJSON.getLong(i));
	     	}
	    
	     	ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		    ZCView zcView = app.getView(getViewLinkName());
		    ViewBean viewBean=getViewBean(app,zcView.getBaseForm());
		    viewBean.setViewID(zcView.getViewId());
		    ReportBuilderUtil.saveCompositeDisplayValues(app,getSharedBy(),response,viewBean,primaryViewComponentId,displayName,enabledFormCompIds,false);
		    addReportTracking(zcView);
	  			  		
		}
		catch(Exception exp)
		{
			LOGGER.log(Level.SEVERE,exp.getMessage(),exp);
		}
		
	}

	/**
	 * Records a change for tracking and, while the update manager reports pending updates, marks
	 * the view as a modified report component. Shared-analytics reports skip both steps.
	 * Exceptions reach the caller, unlike in the device-type variant below.
	 */
	private void addReportTracking(ZCView zcView) throws Exception{
		if(!zcView.isSharedAnalyticsReport()){
		ReportBuilderUtil.updateTrackingInfo(zcView.getViewId());
		if(AppUpdateManager.getInstance().getIsUpdateNeeded()){
			AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, zcView.getViewId(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue());
		}
	  }
	}

	/**
	 * Device-aware form of addReportTracking. Device-type tracking and the related-block parent
	 * are updated only while updates are pending; updateTrackingInfo runs for every report that is
	 * not a shared-analytics report. The info update reads getDeviceType() directly, and every
	 * caller in this class passes that same value as deviceType. Failures are logged and
	 * swallowed, so a tracking error does not fail the edit that called it.
	 */
	private void addReportTrackingBasedOnDeviceType(ZCView zcView,int deviceType) {
		try {
			if(!zcView.isSharedAnalyticsReport()){
				Long viewId=zcView.getViewId();
				if(AppUpdateManager.getInstance().getIsUpdateNeeded()) {
					ReportEdit.trackBasedOnDeviceType(viewId,deviceType);
					ReportEdit.relatedBlockParentReportTrack(zcView.getApplication(), zcView, PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), zcView.getLinkName());
				}
				ReportBuilderUtil.updateTrackingInfo(zcView.getApplication(),viewId, 3, getDeviceType(), null);
			}
		} catch (Exception ex) {
		LOGGER.log(Level.SEVERE, ex.getMessage());
		}
	}
		
	/**
	 * Sets one numbered property of one view field from the viewCompId, property and value
	 * parameters. property must parse as an int; a parse error is logged like any other failure
	 * and nothing else happens. The helper gets the response for its reply.
	 */
	public void saveViewFieldProperty(){
		
		try
		{
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		    ZCView zcView = app.getView(getViewLinkName());

		    Long viewComponentId = Long.parseLong(getParamValue("viewCompId"));
		    int property = Integer.parseInt(getParamValue("property"));
		    String value = getParamValue("value");
					
			// The field is looked up by view component id and passed to the helper as found.
			ZCViewField viewFieldObj = zcView.getField(viewComponentId);
				
			ViewBean viewBean = getViewBean(app,zcView.getBaseForm());
			
			ReportBuilderUtil.saveCompositeFieldProperty(zcView,viewFieldObj,property,value,response,viewBean,app,getSharedBy());  
			addReportTracking(zcView);
        	
		}
		catch(Exception exp)
		{
			LOGGER.log(Level.SEVERE,exp.getMessage(),exp);
		}
	}
	
	/**
	 * Links a view field to the component named by linkedToCompId, then prints "success", or
	 * "error" when any step fails.
	 */
	public void saveLinkedView()
	{
		PrintWriter out = null;
		try{
			
			// The writer is taken before any lookup so that a later failure can still be reported
			// on it.
			out = response.getWriter();
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCView zcView = app.getView(getViewLinkName());
			Long viewComponentId  = Long.parseLong(getParamValue("viewCompId"));
			
			ViewBean viewBean  = getViewBean(app, zcView.getBaseForm());
		    viewBean.setViewID(zcView.getViewId());
		    viewBean.setViewLinkID(Long.parseLong(getParamValue("linkedToCompId")));		    
	        // The field is resolved from the viewCompId parameter, and the shared-by scope is
	        // passed as a string.
	        ReportBuilderUtil.addLinkedView(viewBean,zcView.getField(viewComponentId),getSharedBy()+""); 
	        addReportTracking(zcView);
	        out.print("success");
	       
		}
		catch(Exception exp)
		{
			LOGGER.log(Level.SEVERE,exp.getMessage(),exp);
			out.print("error");
		
		}
	}
	
	/**
	 * Puts the quick-view block of the current device's report template on the value stack. The
	 * template type comes from LayoutConstants.getTemplateType with false; addViewField makes the
	 * same call with true for the detail template.
	 */
	public String getLayoutDisplayProperties(){
		try
		{
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCView zcView = app.getView(getViewLinkName());
			int deviceType	= getDeviceType(); 
			int quickViewTemplateType = LayoutConstants.getTemplateType(deviceType,false);
			ZCViewTemplate qvReportTemplate = zcView.getReportTemplate(deviceType, quickViewTemplateType);
			ViewBlock quickViewBlock = qvReportTemplate.getViewBlock();
			addToValueStack("QUICKVIEWBLOCK",quickViewBlock);
			// device type 1 is web
			addToValueStack("ISWEB",(deviceType == 1));
		}
		catch(Exception e){
			LOGGER.log(Level.SEVERE, e.getMessage(),e);
			return "error";
		}

		return "success";
	}
	
	/**
	 * Removes a field from the report layout and prints "success" or "error". Shared-analytics
	 * reports delete the view component itself and re-adjust the layout fields of this one view;
	 * other reports delete only the template field and record tracking. Then, for view type 1 with
	 * template type 1, any user view component of the deleted field is removed too.
	 */
	public void deleteViewField(){
		PrintWriter out = null;
		try{
			out = response.getWriter();
		       
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCView zcView = app.getView(getViewLinkName());	    
			String layoutFields = getLayoutFields();
			ViewBean viewBean = getViewBean(app,zcView.getBaseForm());
			viewBean.setViewID(zcView.getViewId());
			viewBean.setViewLinkName(getViewLinkName());
			// Parameters are copied before layoutFields is set, so the value from getLayoutFields
			// wins over a parameter with the same name.
			BeanUtils.populate(viewBean, request.getParameterMap());
			viewBean.setLayoutFields(layoutFields);
			int deviceType = getDeviceType();
			
			if(zcView.isSharedAnalyticsReport()){
				// Only the first parsed layout field is used; an empty list makes get(0) throw and
				// the call ends with the error reply.
				List<DataBlockField> deletedDataBlockFields = ReportBuilderUtil.getFields(viewBean.getLayoutFields());
				Object viewComponentId = deletedDataBlockFields.get(0).getViewComponentId();
				com.zoho.creator.edit.view.View view = ReportEdit.getViewObject(app,getSharedBy()+"" ,viewBean ,deviceType,request,null);
				// Without a component id there is nothing to delete, but the layout adjustment
				// below still runs.
				if(viewComponentId != null)
				{
					ViewComponentBean viewComponent  = new ViewComponentBean();
					viewComponent.setViewComponentID(viewComponentId);
					view.deleteViewComponents(viewComponent);
					view.saveAllComponents();
				}
				// A one-element list lets the adjustment helper, which takes an iterator of view
				// ids, work on this view only.
				List<Long> viewIds = java.util.Arrays.asList(zcView.getViewId());
				ViewBlockUtil.adjustLayoutFields(zcView.getBaseForm(), getSharedBy()+"", app.getApplicationLinkName(), viewBean.getAppBean(),viewIds.iterator());
			}
			else{
			ReportBuilderUtil.deleteTemplateField(getSharedBy()+"",deviceType,request,app,zcView,viewBean);
			addReportTrackingBasedOnDeviceType(zcView, deviceType);
			}
			// The first layout field is parsed again here because this check runs after both
			// branches.
			if(zcView.getType() == 1 && viewBean.getTemplateType() == 1){
				Object delViewCompId =  ReportBuilderUtil.getFields(viewBean.getLayoutFields()).get(0).getViewComponentId();
				if(ReportBuilderUtil.isUVCpresentforViewComp(zcView.getViewId(),delViewCompId)){
					ReportBuilderUtil.deleteUserViewComp(delViewCompId);
				}	
			}
			out.print("success");

		}
		catch(Exception e){
			LOGGER.log(Level.SEVERE, e.getMessage(),e);
			out.print("error");

		}

	}
	
	/**
	 * Delegates wholly to the helper, which gets the request and the response.
	 */
	public void isCustomActionPresent(){
		    ReportBuilderUtil.isCustomActionPresent(request, response);
	}
	
	/**
	 * Switches a report field between ascending and descending order and prints "success" or
	 * "error". A composite field changes the sort/group order of all its sub-components; a plain
	 * field changes its auto-filter order. Tracking is recorded in both cases.
	 */
	public void updateAscOrDesc(){
		PrintWriter out = null;
		try{
		  out = response.getWriter();
		  
		  ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		  ZCView zcView = app.getView(getViewLinkName());

		  ViewBean viewBean = getViewBean(app,zcView.getBaseForm());
		  viewBean.setViewID(zcView.getViewId());
		  com.zoho.creator.edit.view.View view = new com.zoho.creator.edit.view.View(viewBean);
		  
		  String fcId = getParamValue("formCompId");
		  Long viewComponentID = null;
		  // formCompId takes precedence when both parameters are sent; it is mapped to its view
		  // component within this view.
		  if(fcId != null)
		  {
			  Long formcompId = Long.parseLong(getParamValue("formCompId"));
			   viewComponentID   = MetaManagerBeanImpl.getInstance().getFormField(formcompId).getViewCompIdForFormCompId(zcView.getViewId());
		  }
		  else
			  viewComponentID = Long.parseLong(getParamValue("viewCompId"));
		   
		  // Anything other than "true" in any letter case, including a missing parameter, means
		  // descending.
		  boolean isAsc = Boolean.valueOf(getParamValue("isAsc"));
		  int sortType =  isAsc ? ViewConstants.SortType.ASCENDING.getValue() : ViewConstants.SortType.DESCENDING.getValue();
		  ZCViewField viewField = zcView.getField(viewComponentID);
		  if(viewField.isCompositeComponent())
		  {
			 ArrayList<Long> compositeComponentIDs= new ArrayList<Long>();
		     // Sub-component ids are read from the composite field's view component id.
		     compositeComponentIDs = ViewUtil.getCompositeComponentIds(viewComponentID);
		     view.updateSortGroupAscOrDesc(compositeComponentIDs, isAsc);
		   
		  }
		  else
		     view.updateAutoFilterAscOrDesc(viewComponentID, isAsc); 
		  addReportTracking(zcView);
		  out.print("success");
		}
		catch(Exception e){
			LOGGER.log(Level.SEVERE, e.getMessage(),e);
			out.print("error");
		}
		
	}

	/**
	 * Chooses the page by page component type. Type 3 puts the ZCView on the stack and returns
	 * success; any other type loads pivot report properties for the current device and returns
	 * showreportbuilder with the report link name.
	 */
	public String showReportConfiguration() throws Exception
{

	MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
	ZCApplication app = mmb.getApplication(getAppLinkName());
	String viewLinkName = getViewLinkName();
 	
	int viewType = app.getPageComponentType(viewLinkName);
	addToValueStack("viewType", viewType);
	addToValueStack("ISSHAREDANALYTICS", true);
	if(viewType == 3)
	{
	   ZCView view = app.getView(viewLinkName);
	   addToValueStack("ZCVIEW", view);
       return "success"; 
	}
	else
	{
       Map<String,Object> valueStack = ReportBuilderUtil.getPivotReportProperties(app, viewLinkName, getDeviceType(), true);
       addToValueStack(valueStack);
	   addToValueStack("reportLinkName", viewLinkName);
       return "showreportbuilder"; 
	}
}
	
	/**
	 * Adds the posted layout field to the report template. Shared-analytics reports also get it in
	 * the detail template of the same device. When the view has a report table, columns are added
	 * to it; then the view is translated, tracking is recorded and the view is reloaded for the
	 * layout page.
	 */
	public String addViewField(){

		try{

			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCView zcView = app.getView(getViewLinkName());	    
			String layoutFields = getLayoutFields();
			ViewBean viewBean = getViewBean(app,zcView.getBaseForm());
			viewBean.setViewID(zcView.getViewId());
			viewBean.setLayoutFields(layoutFields);
			int deviceType = getDeviceType();
			com.zoho.creator.edit.view.View view = ReportEdit.getViewObject(app,getSharedBy()+"" ,viewBean ,deviceType,request,null);
			ReportBuilderUtil.addField(app,zcView,view,getSharedBy()+"",deviceType,viewBean.getTemplateType(),viewBean,request);
			// Keeps the detail-view template in step: the bean is switched to that template type
			// and its config id before the second add.
			if(zcView.isSharedAnalyticsReport()){
				int detailViewTemplateType = LayoutConstants.getTemplateType(deviceType,true);
				viewBean.setTemplateType(detailViewTemplateType);
				viewBean.setViewTemplateConfigId(zcView.getReportTemplate(deviceType,detailViewTemplateType).getViewTemplateConfigId());
				ReportBuilderUtil.addField(app,zcView,view,getSharedBy()+"",deviceType,detailViewTemplateType,viewBean,request);
			}
			ZCAnalyticsTable reportTable =  zcView.getReportTable();
			List<Row> viewCompRowList =   view.getViewComponentRows();
			// The loop covers every view component row of the view, not only the field just added;
			// each eligible field gets an add-column call and its own sync schedule, so three
			// eligible fields give three schedule calls.
			if(reportTable  != null){
				ReportOperationsBean rob = (ReportOperationsBean)BeanUtil.lookup("ReportOperationsBean");
				for(Row viewCompRow : viewCompRowList){
					Long viewCompId = (Long) viewCompRow.get("VIEW_COMPONENT_ID");
					ZCViewField viewField = MetaManagerBeanImpl.getInstance().getViewField(viewCompId);
					// Fields whose component type is in the pivot skip list, or whose mapping
					// select field is a subform, get no column and no sync.
					if(!ViewConstants.pivotSkipFieldList.contains(viewField.getComponentType().getIntValue()) && (viewField.getMappingSelectField() == null || !viewField.getMappingSelectField().isSubForm())){
					rob.addColumn(zcView, reportTable, viewField, false,null);
					rob.scheduleReportSync(zcView.getBaseForm().getApplicationId(), zcView.getViewId(), String.valueOf(MetaManagerBeanImpl.getInstance().getSuperAdminZuid()), 0L, false, 0L);
					}		
                 }
			}
			view.doTranslation(app,getSharedBy()+"");
			addReportTrackingBasedOnDeviceType(zcView,getDeviceType());
			// The view is fetched again so the value stack reflects the added field instead of the
			// copy loaded at the start.
			zcView = app.getView(getViewLinkName());
			addFieldPropertiesToValueStack(deviceType,getTemplateType(),zcView);
			// Written at SEVERE level as a pipe-separated record tagged [ML-INFO]: current time in
			// milliseconds, space id and app id, then the action name.
			LOGGER.log(Level.SEVERE, "[ML-INFO]-|-{0}-|-{1}-|-{2}-|-ADD_VIEW_FIELD", new Object[] {String.valueOf(System.currentTimeMillis()),String.valueOf(AppCreatorUtil.getZohoSpaceId()),String.valueOf(app.getApplicationId())});
		}
		catch(Exception e){
			LOGGER.log(Level.SEVERE, e.getMessage(),e);
			return "error";
		}

		return "success";
	}

	
	/**
	 * Adds a subform field through ReportEdit; the last argument is true only for reports that are
	 * not shared-analytics reports. Errors are logged and the method ends without a result.
	 */
	public void addSubFormViewField() {
		try {

			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			ZCView zcView = app.getView(getViewLinkName());
			ViewBean viewBean = getViewBean(app, zcView.getBaseForm());
			viewBean.setViewLinkName(zcView.getViewLinkName());
			ReportEdit.addField(getSharedBy() + "", getDeviceType(), viewBean, app.getApplicationLinkName(), request, response, !zcView.isSharedAnalyticsReport());
			// Reloaded so the layout values include the new field.
			zcView = app.getView(getViewLinkName());
			addFieldPropertiesToValueStack(getDeviceType(), getTemplateType(), zcView);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}

	}

	/**
	 * Fills only the layout values for the current device and template; any failure returns
	 * "error".
	 */
	public String showLayout(){

		try {

			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			ZCView zcView = app.getView(getViewLinkName());
			addFieldPropertiesToValueStack(getDeviceType(), getTemplateType(), zcView);
		}
		catch(Exception e){
			LOGGER.log(Level.SEVERE, e.getMessage(),e);
			return "error";
		}
		return "success";
	}
	
	/**
	 * Template type 0 is read as 1, so a request without a template type shows template 1. The
	 * data block is always the one named "datablock1" of this view, and ISDEFAULTLAYOUT tells
	 * whether its layout type is in the default set.
	 */
	private void addFieldPropertiesToValueStack(int deviceType,int templateType,ZCView zcView) throws Exception{

		templateType = (templateType == 0) ? 1 : templateType;
		ZCViewTemplate zcReportTemplate =  zcView.getReportTemplate(deviceType,templateType);
		DataBlock dataBlock =  zcReportTemplate.getSpecificDataBlock(zcView.getViewId(),"datablock1");
		addToValueStack("ISSHAREDANALYTICS",true);
		addToValueStack("ZCFORM",zcView.getBaseForm());
		addToValueStack("DATABLOCK",dataBlock);
		addToValueStack("ISDEFAULTLAYOUT",ViewConstants.DEFAULT_LAYOUTS.contains(dataBlock.getLayoutType()));
		addToValueStack("ISADMINACCESS",false);

	}
	
	 /**
	  * Renames a view component. When the reference check applies, a field that other items refer
	  * to is not renamed and an HTML list of references is printed. A request with
	  * checkOnlyReferences=true and no references gets the bare "References:" prefix, also without
	  * renaming. Otherwise the name is updated, committed and tracked.
	  */
	 public void saveViewCompDispName(){
		    PrintWriter out = null;
		    try{
		      out = response.getWriter();
		      ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		      ZCView zcView = app.getView(getViewLinkName());
		      ViewBean viewBean = getViewBean(app,zcView.getBaseForm());
		      viewBean.setViewID(zcView.getViewId());
		      Long viewComponentId = Long.parseLong(getParamValue("viewCompId"));
		      String viewCompDispName = getParamValue("viewCompDispName");
		      com.zoho.creator.edit.view.View view = new com.zoho.creator.edit.view.View(viewBean);
		      ZCForm form = zcView.getBaseForm();
		      // The reference check runs only when every condition holds: SpaceUtil.isC6Account()
		      // is true, the base form is not an inline subform, environments are enabled for an
		      // IDE app, AppScriptUtil.isADLMPublish holds false, and the view has a report table.
		      if (SpaceUtil.isC6Account() && !form.isInlineSubForm() && EnvironmentUtil.isEnvironmentEnabledForApp(form.getApplication().getApplicationId()) && EnvironmentUtil.isIdeApp(form.getApplication()) && !((Boolean) AppScriptUtil.isADLMPublish.get())
						&& zcView.getReportTable() != null) {
					// Null when the parameter is absent, so only an explicit "true" turns on the
					// check-only reply.
					Boolean isCheckOnlyReferences = (getParamValue("checkOnlyReferences") != null) ? Boolean.valueOf(Boolean.parseBoolean(getParamValue("checkOnlyReferences"))) : null;
					ResourceBundle rb = getTexts("MessageResources");
					// References are looked up by the old display name, read before the rename; a
					// missing component gives null as the old name.
					String oldViewCompDispName = (zcView.getViewComponent(viewComponentId) != null) ? zcView.getViewComponent(viewComponentId).getDisplayName() : null;
					HashMap reportRefMap = ReportBuilderUtil.getRenameRefsOfPivotReport(app, zcView.getBaseForm().getFormId(), zcView.getZRTableId(), oldViewCompDispName);
					String refErrorMsg = "";
					if (!reportRefMap.isEmpty()) {
						refErrorMsg = ReferencesCheckUtil.getReferredError(reportRefMap, app, request);
						// The reply starts with "References:", the same prefix the check-only
						// reply uses, followed by a warning block and then the referring items.
						refErrorMsg = "References:<div class='zc-dem-field-del-refer-warn zc-dem-clearfix'><i class='zc-li-outline ui-3-alert'></i><p>" + PopulationUtil.getMessage(rb, "zc.edit.renameerrmsg", new String[] { rb.getString("zc.general.field") }) + "</p></div>" + refErrorMsg;
						out.print(refErrorMsg);
						return;
					}
					if (isCheckOnlyReferences != null && isCheckOnlyReferences.booleanValue()) {
						refErrorMsg = "References:";
						out.print(refErrorMsg);
						return;
					}
				}
		      ViewComponentBean viewComponent = new ViewComponentBean();
		      viewComponent.setViewComponentID(viewComponentId);
		      viewComponent.setComponentDisplayName(viewCompDispName);
		      view.updateViewCompDisplayName(viewComponent);
		      // The rename is stored by commitToDB after the update; tracking follows only once
		      // the commit has returned.
		      view.commitToDB();
		      addReportTracking(zcView);
		      out.print("success");
		    } catch (Exception e) {
		      LOGGER.log(Level.SEVERE, e.getMessage(),e);
		      out.print("error");
		    }
	}

	/**
	 * Passes the request, the response and a bean with the view id and link name to the helper;
	 * failures are only logged.
	 */
	public void saveEncryptionProperties(){
		try
		{
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		    ZCView zcView = app.getView(getViewLinkName());
		    ViewBean viewBean  = getViewBean(app,zcView.getBaseForm());
		    viewBean.setViewID(zcView.getViewId());
		    viewBean.setViewLinkName(zcView.getLinkName());
            ReportBuilderUtil.saveEncryptionProperties(request,viewBean,response,app,zcView,getSharedBy());
		}
		catch(Exception exp)
		{
			LOGGER.log(Level.SEVERE,exp.getMessage(),exp);
		}
	}

	/**
	 * Picks the field-property JSP for one layout field and puts that field's properties on the
	 * stack. A view the caller cannot load gives status 403. Custom actions, empty slots and each
	 * group of form component types map to their own page; subform fields also get the list of
	 * their shown subform view fields and labels.
	 */
	public String showFieldProperty(){
		try
		{

			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCView zcView  = app.getView(getViewLinkName());
			// A null view from the app lookup is treated as an unauthorized request.
			if(zcView == null){
				LOGGER.log(Level.WARNING, " Unauthorized showFieldProperty attempt.. app=[{0}] urlViewLinkName=[{1}]", new Object[] {getAppLinkName(),getViewLinkName()});
				response.setStatus(403);
				return "error";
			}		
			zcView.getViewId();
			// The properties come from the request's device, template, field index, data block
			// identifier and view id, not from zcView.
			Map<String,Object> valueStack = ReportBuilderUtil.getViewFieldProperties(getDeviceType(),getTemplateType(),getFieldIndex(),getDataBlockIdentifier(),getViewID());
			DataBlock dataBlock = (DataBlock) valueStack.get("DATABLOCK");
			DataBlockField datablockField = dataBlock.getDataBlockField(getFieldIndex());

			// A missing field or a none slot gets nonefield.jsp.
			if(datablockField != null && !datablockField.isNone()){

				ZCViewField zcViewField = datablockField.getZCViewField();
				
				if(zcViewField.isCustomAction())
					viewfieldproperty+="customaction.jsp";
				else{

					ZCFormField zcFormField =zcViewField.getFormField();
					// A composite field is described by its parent group field.
					zcFormField = zcFormField.isCompositeComponent()?zcFormField.getParentGroupField():zcFormField;
					
					// For fields outside a local sub view, a subform mapping select field replaces
					// the form field, so the subform's component type picks the page.
					if(!zcViewField.isInLocalSubView()){
					ZCFormField mappingSelectField = zcViewField.getMappingSelectField();
					if(mappingSelectField.isSubForm()){
						
						zcFormField = mappingSelectField;
						List<ZCViewField> subFormViewFields = new ArrayList<ZCViewField>();
						subFormViewFields.add(zcViewField);
						// The list starts with the chosen field, followed by the fields merged
						// with it.
						subFormViewFields.addAll(zcViewField.getSubViewCompsMergeFields());
						List<String> subFormViewFieldLabelNames = new ArrayList<String>();
						for(int subFormFieldIndex =0;subFormFieldIndex<subFormViewFields.size();subFormFieldIndex++){
							ZCViewField subViewField = subFormViewFields.get(subFormFieldIndex);
							ZCFormField subViewFormField = subViewField.getFormField();
							// Fields for which the wrapper's isARField is true, and component
							// types 43 and 44, are dropped; each remaining field adds its label.
							// Example with fields A, X, B where X is dropped: X is removed at
							// index 1, the index goes back to 0 and then forward to 1, B is
							// checked there, and the labels are A and B.
							if(ZCFormFieldWrapper.getInstance(subViewFormField).isARField() || subViewFormField.getComponentType().toValue() == 43 || subViewFormField.getComponentType().toValue() == 44){                 
								// step back so the field moved into this index is checked too
								subFormViewFields.remove(subFormFieldIndex--);
							}
							else{
							// A composite sub-field is labelled by its group field's label name.
							if(subViewField.isCompositeComponent())
								subFormViewFieldLabelNames.add(subViewFormField.getGroupField().getLabelName());
								else
									subFormViewFieldLabelNames.add(subViewFormField.getLabelName());
							}
						}
						addToValueStack("SUBFORMVIEWFIELDS",subFormViewFields);
						addToValueStack("SUBFORMVIEWFIELDLABELNAMES",subFormViewFieldLabelNames);
					}
					}
					
					int componentType = zcFormField.getComponentType().getIntValue();
				
					// Type 15 is replaced by the field's generic component type before the switch,
					// so it shares the page of that type.
					if(componentType == 15)
						componentType = zcFormField.getGenericComponentType().getIntValue();
					
					// Types not listed fall to commonproperty.jsp.
					switch (componentType) {

					case 5:
					case 6:
					case 7:
					case 19:
						viewfieldproperty+="numericfield.jsp";
						break;
					case 8:
						viewfieldproperty+="phonenumberfield.jsp";
						break;
					case 9:
						viewfieldproperty+="decisionboxfield.jsp";
						break;
					case 10:
					case 22:
						viewfieldproperty+="dateandtimefield.jsp";
						break;
					case 12:
						viewfieldproperty+="singleselectfield.jsp";
						break;
					case 13:
						viewfieldproperty+="multiselectfield.jsp";
						break;
					case 20:
                    case 42:
                    case 44:
						viewfieldproperty+="imagefield.jsp";
						break;
					case 24:
						viewfieldproperty+="richtextfield.jsp";
						break;
					case 33:
						viewfieldproperty+="namefield.jsp";
						break;
					case 34:
						viewfieldproperty+="addressfield.jsp";
						break;
					case 39:
					case 46:
					case 47:
					case 48:
					case 49:
						viewfieldproperty+="linkfield.jsp";
						break;
					default:
						viewfieldproperty+="commonproperty.jsp";
						break;

					}

				}

			}
			else
				viewfieldproperty+="nonefield.jsp";

			// The helper's map goes on the stack whichever page was chosen.
			addToValueStack(valueStack);
			addToValueStack("ISSHAREDANALYTICS",true);
			return "success";
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "Exception", e);
			return "error";
		}
	}
	
	/**
	 * Builds the bean every edit starts from: an app bean for the current space and app, with its
	 * id set, and the form bean of the given form. Callers set the view id, link name and other
	 * view data themselves.
	 */
	private static ViewBean getViewBean(ZCApplication app,ZCForm form) throws Exception{
		
		ViewBean viewBean = new ViewBean();
		ApplicationBean appBean = new DelugeAppBean(AppCreatorUtil.getZohoSpaceId(),app.getApplicationLinkName());
		appBean.setAppID(app.getApplicationId());
		viewBean.setAppBean(appBean);
		FormBean formBean = BeanCreationUtil.getFormBean(AppCreatorUtil.getZohoSpaceId()+"", app.getApplicationLinkName(), form.getFormLinkName(), null, true);
		viewBean.setFormBean(formBean);
		
		return viewBean;
		
	}
	
	/**
	 * Saves criteria posted through the criteria builder form for this view and writes the JSON
	 * result. The save runs before the try, so a save failure reaches the caller, while tracking
	 * or write failures are only logged.
	 */
	public void setCriteria()throws Exception{
	
	ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
	ZCView viewObj = app.getView(getViewLinkName());
    ZCForm zcForm = viewObj.getBaseForm();
    
    ViewBean viewBean = getViewBean(app,zcForm);
    viewBean.setViewLinkName(viewObj.getViewLinkName());
    viewBean.setViewID(viewObj.getViewId());
	
    CriteriaBuilderForm criteriaBuilderForm=new CriteriaBuilderForm();
    
    // Request parameters fill the criteria form by property name.
    BeanUtils.populate(criteriaBuilderForm,request.getParameterMap());
    
    JSONArray respJSONArr = PopulateCriteria.updateCriteriaToFile(viewBean,app,true,criteriaBuilderForm);  


	try
	{
		addReportTracking(viewObj);
		// The reply is sent as UTF-8 JSON.
		response.setContentType("application/json");
		response.setCharacterEncoding("UTF-8");
		PrintWriter out = response.getWriter();
		out.print(respJSONArr);
	}
	catch(Exception exp)
	{
		LOGGER.log(Level.SEVERE,"Exception",exp);
	}
	
	}

	    /**
	     * Puts the app and view on the stack for the criteria filter page; any failure returns
	     * "error".
	     */
	    public String showCriteriaFilter(){
		try
		{
			
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCView viewObj = app.getView(getViewLinkName());
			addToValueStack("ZCAPP",app);
			addToValueStack("ZCVIEW", viewObj);
			addToValueStack("ISSHAREDANALYTICS",true);
			return "showcriteriafilter";
			
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, e.getMessage(),e);
			return "error";
		}
	}
	    
		/**
		 * Shows the criteria builder, with the view's current criteria when it has a criteria
		 * expression or a base-criteria workflow. For inline-form base forms the criteria string
		 * is read from the saved view's file through the workflow entity; for other forms the
		 * view's base criteria string is used.
		 */
		public String showCriteriaBuilder()throws Exception{
    	
    	ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
        ZCView view = app.getView(getViewLinkName());
        ZCForm form = view.getBaseForm();
        addToValueStack("ZCVIEW", view);
        if(view.getCriteriaExpressionId()!=null || view.getBaseCriteriaWorkflowEntity()!=null )
        { 
			if(FormEnums.FormCategory.isInlineForm(ZCFormWrapper.getFormCategory(view.getBaseForm())))
			{
				View_To_BaseCriteria_Workflow  viewBaseCriWF=view.getBaseCriteriaWorkflowEntity();
				addToValueStack("criteria", view.getCriteriaStringForSavedView(viewBaseCriWF.getFileId(), app.getApplicationId(), view.getBaseForm()));
			}
			else
				addToValueStack("criteria", view.getBaseCriteiraString());
        }
        form = view.getBaseForm();
       	addToValueStack("ZCAPP",app);
        addToValueStack("ZCFORM", form);
        addToValueStack("formID", form.getFormId());
        addToValueStack("ISSHAREDANALYTICS",true);
        return "showcritbuilder";
            
    }

	/**
	 * isGroup is false unless the parameter is "true"; the view component id stays a string for
	 * the helper.
	 */
	public String getCustomSorting() throws Exception{

		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		ZCView view = app.getView(getViewLinkName());
		String viewComponentId = getParamValue("viewCompId");
		Boolean isGroup = Boolean.valueOf(getParamValue("isGroup"));
		Map<String,Object> valueStack = ReportBuilderUtil.getCustomSorting(view, viewComponentId, isGroup);
		addToValueStack(valueStack);
		addToValueStack("ISSHAREDANALYTICS",true);
		return "success";
	}

	/**
	 * Splits the base form's fields into lists for sort or group pickers. Non-composite system
	 * fields go to the system list. Related fields that are not multi-select go to both the
	 * user-defined and related lists. Any other field is user-defined unless it is a subform or
	 * composite.
	 */
	public HashMap getFieldsForSortGroup(boolean isFromGrouping,ZCView zcView) throws Exception {
		HashMap fcMap = new HashMap();
		List<ZCFormField> userDefinedFields = new ArrayList<ZCFormField>();
		List<ZCFormField> systemFields = new ArrayList<ZCFormField>();
		List<ZCFormField> relatedFields = new ArrayList<ZCFormField>(); 
		ZCForm form = zcView.getBaseForm();
		Iterator<ZCFormField> formfields = form.getFormFields();
		while (formfields.hasNext()) {
			ZCFormField formfield = formfields.next();
			if (formfield.isCompositeComponent()) {
				// Only the primary field of a composite group stays; the other members are
				// skipped.
				if(!formfield.isPrimaryGroupField()) {
					continue;
				}
			}
			// The checks run in this order, so a field that is both system and related counts as
			// system.
			if (formfield.isSystemField() && !formfield.isCompositeField()) {
					systemFields.add(formfield);
					continue;
			} else if (formfield.isRelatedField() && !formfield.isMultiSelectField()) {
					userDefinedFields.add(formfield);
					relatedFields.add(formfield);
					continue;
			} else if (!formfield.isSubForm() && !formfield.isCompositeField()) {
				userDefinedFields.add(formfield);
			}
		}
		Collections.sort(userDefinedFields, new Comparator<ZCFormField>() {
			@Override
			public int compare(ZCFormField fc1, ZCFormField fc2) {
				return fc1.getDisplayName().toLowerCase().compareTo(fc2.getDisplayName().toLowerCase());
			}
		});
		// Taken before system fields are appended, so it marks where they begin: 3 user-defined
		// and 2 system fields give 3, with the system fields at indexes 3 and 4.
		fcMap.put("sepearatorRange", userDefinedFields.size());
		Collections.sort(systemFields, new Comparator<ZCFormField>() {
			@Override
			public int compare(ZCFormField fc1, ZCFormField fc2) {
				return fc1.getDisplayName().toLowerCase().compareTo(fc2.getDisplayName().toLowerCase());
			}
		});
		// The combined list is user-defined fields, then system fields, each sorted by lower-cased
		// display name; for example Zip, age and the system field Added Time become [age, Zip,
		// Added Time].
		userDefinedFields.addAll(systemFields);
		fcMap.put("overallformfields", userDefinedFields);
		Collections.sort(relatedFields, new Comparator<ZCFormField>() {
			@Override
			public int compare(ZCFormField fc1, ZCFormField fc2) {
				return fc1.getDisplayName().toLowerCase().compareTo(fc2.getDisplayName().toLowerCase());
			}
		});
		fcMap.put("relatedFields", relatedFields);
		return fcMap;
	}
	
	/**
	 * Fills the grouping page with the fields from the view's own getFieldsForSortGroup(true),
	 * plus the field details of each existing grouping, keyed by its view component id. View type
	 * 6 returns showcolumnprop with the app on the stack instead of showgrouping.
	 */
	public String showGrouping() throws Exception {
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCView view = app.getView(getViewLinkName());
			ZCForm form = view.getBaseForm();
			addToValueStack("ZCFORM", form);
			addToValueStack("ZCVIEW", view);
			HashMap unGroupedFields = view.getFieldsForSortGroup(true);
			HashMap viewIdVsFieldDetails = new HashMap();
			Iterator<View_Grouping> groupings = view.getGrouping();
			int fieldType = 0;
			int  displayType = 0;
			int  selectType = 0; 
			List<DataBlockField> dataBlockFieldList = new ArrayList<DataBlockField>();
			while (groupings.hasNext()) {
				View_Grouping zcView_Grouping = groupings.next();
				Long viewCompId = zcView_Grouping.getViewComponentId();
				HashMap fieldDetail = ViewUtil.getFieldDetailsFromViewCompId(viewCompId, view.getViewId());
				// The casts expect Integer values under these keys; a missing key throws on
				// unboxing and the page returns "error".
				fieldType = (Integer)fieldDetail.get("fieldType");
				displayType = (Integer)fieldDetail.get("displayType");
				selectType = (Integer)fieldDetail.get("selectType");
				viewIdVsFieldDetails.put(viewCompId, fieldDetail);
			}
			addToValueStack("formcompfields", unGroupedFields.get("overallformfields"));
			addToValueStack("sepearatorRange", unGroupedFields.get("sepearatorRange"));
			addToValueStack("secondSepearatorRange", unGroupedFields.get("secondSepearatorRange"));
			addToValueStack("relatedFields", unGroupedFields.get("relatedFields"));
			addToValueStack("viewIdVsFieldDetails",viewIdVsFieldDetails);
			addToValueStack("ISADMINACCESS", false);
			boolean skipGrouping = view.getType() == 6;
			if(skipGrouping){
				addToValueStack("ZCAPP",app);
				return "showcolumnprop";
			}
			else{
				addToValueStack("ISSHAREDANALYTICS",true);
			return "showgrouping";
		  }
	   }
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			return "error";
		}
	}
	
	/**
	 * Adds a sort or group entry from the posted bean and prints the new view component id. The
	 * bean is built outside the try, so failures there reach the caller. Tracking is recorded
	 * before the admin check, so it runs even when nothing is added.
	 */
	public void addSortOrGroup() throws Exception {
		
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(getAppLinkName());
		ZCView view = app.getView(getViewLinkName());
		ViewBean viewBean  = getViewBean(app,view.getBaseForm());
		viewBean.setViewLinkName(view.getViewLinkName());
		viewBean.setViewID(view.getViewId());
		viewBean.setSubViewID(view.getSubViewId());
		// Parameters are copied after the ids are set and override them when a parameter has the
		// same property name.
		BeanUtils.populate(viewBean, request.getParameterMap());
		PrintWriter out = null;
		try {
			addReportTracking(view);
			out = response.getWriter();
			Boolean isGroup = Boolean.parseBoolean(getParamValue("isGroup"));
			// Read from the request attribute rather than getSharedBy(); a missing attribute
			// becomes "null", which fails to parse, and that failure is only logged.
			String scopeId = String.valueOf(request.getAttribute("sharedBy"));
			boolean isAdmin = mmb.getAccount().getZohoSpaceId().equals(Long.parseLong(scopeId));
			if(isAdmin) {
				ReportActionBean reportActionBean = (ReportActionBean)BeanUtil.lookup("ReportActionTransactionBean", scopeId);
				Object viewComponentId = reportActionBean.addGroupOrSort(viewBean, app, isGroup);
				out.print(viewComponentId);
			}
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		
	}	
	
	/**
	 * Deletes the posted layout fields from the template config, then adds or updates them through
	 * ViewBlockUtil. It then commits, records tracking and reloads the view for the layout page.
	 */
	public String rearrangeViewField() {

		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCView zcView = app.getView(getViewLinkName());
			String layoutFields = getLayoutFields();
			ViewBean viewBean = getViewBean(app, zcView.getBaseForm());
			viewBean.setViewID(zcView.getViewId());
			viewBean.setLayoutFields(layoutFields);
			com.zoho.creator.edit.view.View view = ReportEdit.getViewObject(app, getSharedBy() + "", viewBean, getDeviceType(), request, null);
			// The final false argument is passed through to deleteTemplateField; the fields come
			// from the same layout string the bean was given above.
			view.deleteTemplateField(ReportBuilderUtil.getFields(viewBean.getLayoutFields()),viewBean.getViewTemplateConfigId(),app,false);
			ViewBlockUtil.addOrUpdateField(app, zcView, view, viewBean);
			view.commitToDB();
			addReportTrackingBasedOnDeviceType(zcView, getDeviceType());
			zcView = app.getView(getViewLinkName());
			addFieldPropertiesToValueStack(getDeviceType(), getTemplateType(), zcView);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			return "error";
		}

		return "success";
	}
	
	/**
	 * Works like showGrouping but uses getFieldsForSortGroup(false) and the view's sorting
	 * entries, and always returns showsorting.
	 */
	public String showSorting() throws Exception {
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCView view = app.getView(getViewLinkName());
			addToValueStack("ZCFORM", view.getBaseForm());
			addToValueStack("ZCVIEW", view);
			HashMap unSortedFields = view.getFieldsForSortGroup(false);
			HashMap viewIdVsFieldDetails = new HashMap();
			Iterator<View_Sorting> sortings = view.getViewPropertiesDetails().getViewSortingEntities();
			int fieldType = 0;
			int  displayType =0;
			int  selectType =0;
			while(sortings.hasNext()) {
				Long viewCompId = sortings.next().getViewComponentId();
				HashMap fieldDetail = ViewUtil.getFieldDetailsFromViewCompId(viewCompId, view.getViewId());
				fieldType = (Integer)fieldDetail.get("fieldType");
				displayType = (Integer)fieldDetail.get("displayType");
				selectType = (Integer)fieldDetail.get("selectType");
				viewIdVsFieldDetails.put(viewCompId,fieldDetail);
			}
			addToValueStack("formcompfields", unSortedFields.get("overallformfields"));
			addToValueStack("sepearatorRange", unSortedFields.get("sepearatorRange"));
			addToValueStack("secondSepearatorRange", unSortedFields.get("secondSepearatorRange"));
			addToValueStack("relatedFields", unSortedFields.get("relatedFields"));
			addToValueStack("viewIdVsFieldDetails",viewIdVsFieldDetails);
			addToValueStack("ISADMINACCESS", false);
			addToValueStack("ISSHAREDANALYTICS",true);
			return "showsorting";
		} catch (Exception  e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			return "error";
		}
	}
		/**
		 * Fills the bean's page and section ids for a shared-analytics report. With the app menu
		 * enabled a helper does it. Otherwise the web section named SharedAnalytics_Section is
		 * used; when none exists, a Reports page with that section is created. The web, phone and
		 * tablet section ids of that page go into the bean's section id map.
		 */
		public static void setSharedAnalyticsPageId(ZCApplication app,ViewBean viewBean,Long formId) throws Exception {
			HashMap<String, Object> sectionIdMap = new HashMap<String, Object>();
			if(app.getAppLayoutDetails().isAppMenuEnabled()) {
				AppMenuCommonUtil.fillViewBeanSectionInfoForSharedAnalytics(app,viewBean);
			}
			else {
				// device types: 1 = web, 2 = phone, 3 = tablet
				Application_Section section = app.getApplicationSectionDeviceEntity("SharedAnalytics_Section", 1);
				Application_Page appPage = null;
				if(section == null) {
					PopulationBean populatePageDetails = PopulationBeanImpl.getInstance();
					// The new page's link name is read from the returned row, and the page and
					// section are looked up by it after the reload.
					Row pageRow = populatePageDetails.addPage(app, "Reports", "SharedAnalytics_Section", true);
					String pageLinkName = (String)pageRow.get("PAGE_LINK_NAME");
					app = MetaManagerBeanImpl.getInstance().getApplication(app.getApplicationId());//refresh for changes.
					appPage = app.getApplicationPageEntity(pageLinkName);
					section = app.getApplicationSectionWebEntity(pageLinkName);
				}
				else {
					// An existing section's link name is used as the page link name.
					appPage = app.getApplicationPageEntity(section.getSectionLinkName());
				}
				viewBean.setPageID(appPage.getPageId());
				// The page is found again by the id just set; the section id set from it is
				// replaced below by the device 1 section of the same page.
				Application_Page page = app.getApplicationPageEntity(viewBean.getPageID());
				Long sectionId = app.getApplicationSectionWebEntity(page.getPageLinkName()).getSectionId();
				viewBean.setSectionID(sectionId);
				String pageLinkName = appPage.getPageLinkName();
				Long webSectionId = app.getApplicationSectionDeviceEntity(pageLinkName, 1).getSectionId();
				Long phoneSectionId = null;
				Long tabSectionId = null;
				// Phone and tablet ids stay null when the app has no section at all for that
				// device, and the map then carries null.
				if(app.getApplicationSectionItr(2).hasNext()) {
					phoneSectionId = app.getApplicationSectionDeviceEntity(pageLinkName, 2).getSectionId();
				}
				if(app.getApplicationSectionItr(3).hasNext()) {
					tabSectionId = app.getApplicationSectionDeviceEntity(pageLinkName, 3).getSectionId();
				}
				viewBean.setSectionID(webSectionId);
				sectionIdMap.put("webSectionId", webSectionId);
				sectionIdMap.put("phoneSectionId", phoneSectionId);
				sectionIdMap.put("tabSectionId", tabSectionId);
				
				viewBean.setSectionIdMap(sectionIdMap);
			}
		}
		
	/**
	 * Creates a report on the form named by baseFormName. A form without live report creation
	 * rights returns "error". View types 7 and 8 also need pivot creation permission, otherwise
	 * PIVOT_REPORT_ERROR is printed. The transaction bean is called only when the caller's space
	 * equals the shared-by scope; a null result returns null with nothing written.
	 */
	public String addReport() throws Exception{
		
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(getAppLinkName());
		AuthModel authModel = AuthModel.getInstance(app.getApplicationId());
		ZCForm form = app.getForm(getParamValue("baseFormName"));
	
		if (!authModel.isLiveReportCreationAllowed(form.getFormId())) {
			return "error";
		}
	    
		String displayName = getParamValue("displayName");
		int viewType = getViewType(); 
	    // Read as: go on unless the type is 7 or 8 and pivot creation is not permitted.
	    if(!((viewType == 8 || viewType == 7)  && !ReportBuilderUtil.isCreatePivotPermitted()))
	    {
		
		ViewBean viewBean =  getViewBean(app,form);
		viewBean.setViewType(viewType);
		viewBean.setViewDisplayName(displayName);
		viewBean.setApplicationId(app.getApplicationId());
		// Types outside the listed set are handled as analytics reports, whose result is a JSON
		// object or a value-stack map. Listed types return the new view's link name, which is
		// printed as is.
		boolean isZohoReport  = !(viewType == 1 || viewType == 2 || viewType == 15 || viewType == 6 || viewType == 3 || viewType == 9 || viewType == 4 || viewType == 16 || viewType == 20);
		Object responseObj = null;
		
	    boolean isAdmin = mmb.getAccount().getZohoSpaceId().equals(getSharedBy());
	    
		if(isAdmin){
			ReportActionBean reportActionBean = (ReportActionBean)BeanUtil.lookup("ReportActionTransactionBean", getSharedBy().toString());
			responseObj = reportActionBean.addSharedAnalyticsReport(request,app,form,viewBean,getViewLinkName(),isZohoReport,getSharedBy().toString(), getParamValue("profileIds"),getDeviceType());
	    }
		
	    if(responseObj == null){
	    	return null;
	    }
	    
	    if(isZohoReport){
	    	
	    	// A JSON object reply is printed and no page is rendered.
	    	if(responseObj instanceof JSONObject){
	    		PrintWriter out = response.getWriter();
				out.println(responseObj);
	    		return null;
	    	}
	    	Map<String,Object> valueStack = (Map<String,Object>)responseObj;
    		addToValueStack(valueStack);
		    addToValueStack("ISSHAREDANALYTICS", true);
		    // profileIds goes onto the builder page's stack unchanged.
		    addToValueStack("profileIds", getParamValue("profileIds"));
		    return "showreportbuilder";
	    }
	    
	    String viewLinkName = (String)responseObj;
	    PrintWriter out = response.getWriter();
		out.println(viewLinkName);
		
	    }
	    
	    else
	    {
	    	PrintWriter out = response.getWriter();
	    	out.println("PIVOT_REPORT_ERROR");
	    }
	return null;
	}
	
	/**
	 * Replaces the profile sharing of one page component. A null profile string deletes every
	 * Profile_Components row of the component. Otherwise the string, for example "[4,7]", is
	 * stripped of brackets and split on commas into the longs 4 and 7. Component rows are deleted
	 * under a condition on those profile ids, and each profile is then processed through
	 * AppUserProcessor.
	 */
	public static void shareToProfiles(Long pageComponentId,Long formId,String profileIdString,ZCApplication zcApp) throws Exception{
		if (profileIdString == null) {
	           Criteria profCompCrit = ZCCriteria.get(new Column("Profile_Components", "PAGE_COMPONENT_ID"), pageComponentId,0);
	           AppCreatorUtil.getPersistence().delete(profCompCrit);
	       } else {

	           profileIdString = profileIdString.replace("[", "");
	           profileIdString = profileIdString.replace("]", "");
	           String profileIds[] = profileIdString.split(",");
	           // Each piece must parse as a long: a space, as in "4, 7", or an empty list "[]"
	           // makes Long.valueOf throw, and the call fails before any row is deleted.
	           long profileIdsArr[] = Arrays.stream(profileIds).mapToLong(prof -> Long.valueOf(prof)).toArray();
	           List<String> reportIds = new ArrayList<String>();
	           reportIds.add(String.valueOf(pageComponentId));

	           Long appId = zcApp.getApplicationId();
	           MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
	           ZCAppResource zcAppResource = zcApp.getResource();
	           // Context for custom profiles, which receive this component's id as their view ids.
	           AppUserContext context = new AppUserContext(AppUserContext.UserAction.SHARED_ANALYTICS);

	           Criteria profCompCrit = ZCCriteria.get(new Column("Profile_Components", "PAGE_COMPONENT_ID"), pageComponentId,0).and(new Column("Profile_Components", "PROFILE_ID"), profileIdsArr,9);
	           AppCreatorUtil.getPersistence().delete(profCompCrit);
	           for (Long profileId : profileIdsArr) {
	               Profiles profile = zcAppResource.getProfileEntity(profileId);
	               // A predefined profile gets a full permission update: the system permission
	               // object is combined with permissions for this component and form, and its
	               // module and report level permissions are taken from the result.
	               if (ProfileConstants.isPreDefined(appId, profile)) {
	                   JSONObject preDefinedJson = new PermissionAction().getSystemPermissionObj(zcApp, profile.getProfileId());
	                   JSONObject permissionJson = PermissionAction.getPermJsonObj(preDefinedJson, pageComponentId, formId);
	                   context = new AppUserContext(AppUserContext.UserAction.UPDATEPERMISSIONS);
	                   context.setProfilePermissions(permissionJson.getJSONObject("moduleLevelPerm"));
	                   context.setReportActionPerms(permissionJson.getJSONObject("reportLevelPerm").toString());
	                   context.setProfileName(profile.getName());
	                   context.setApplication(zcApp);
	                   context.setAccount(mmb.getAccount());
	               } else {
	                   context.setViewIds(reportIds);
	               }

	               // The profile and app ids are set on whichever context the branch left in
	               // place, and then that context is processed.
	               context.setProfileId(profileId);
	               context.setAppId(appId);
	            
	               AppUserProcessor processor = new AppUserProcessor(context);
	               processor.process();
	           }

	       }
		
	}
	
	/**
	 * Fills the settings page with the view and form names, every user profile, and the profiles
	 * this view is already shared with.
	 */
	public String showSettings() throws Exception
	{
		try
		{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			ZCView view = app.getView(getViewLinkName());
			addToValueStack("VIEWDISPLAYNAME",view.getDisplayName());
			addToValueStack("FORMDISPLAYNAME",view.getBaseForm().getDisplayName());
			addToValueStack("PROFILES",app.getResource().getUserProfileEntitiesList());
			addToValueStack("SELECTEDPROFILES",ReportBuilderUtil.getSharedProfilesToView(app.getApplicationId(),view.getPageComponentId()));
			return "success";
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, e.getMessage(),e);
			return "error";
		}
	}
	
  
  /**
   * Applies the login-user setting from the request to the analytics report and prints the boolean
   * result, or "error".
   */
  public void setLoginUserCheck()
  {
  	PrintWriter out = null;
  	try
  	{
  	  out = response.getWriter();
  	  
  	  MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
	  ZCApplication app = mmb.getApplication(getAppLinkName());
	  String reportLinkName = getViewLinkName();
	  
	  ZCAnalyticsReport report = app.getReport(reportLinkName);
	  
	  AppCreator_Reports appCreatorReport = app.getAppCreatorReport(reportLinkName);
	  boolean isLoginUserCheck = ReportIntegClient.setLoginUserCheck(appCreatorReport,request,app,report);
	  out.print(isLoginUserCheck);
  	}
  	catch(Exception exp)
  	{
  	  LOGGER.log(Level.SEVERE,exp.getMessage(),exp);
  	  out.print("error");
  	}
  }
  
  /**
   * Applies the request's data restriction to the analytics report and prints the display value
   * that the client returns, or "error".
   */
  public void restrictPivotData()
  {
  	PrintWriter out = null;
  	try
  	{
  	  out = response.getWriter();
  	  
  	  MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
	  ZCApplication app = mmb.getApplication(getAppLinkName());
	  String reportLinkName = getViewLinkName();
	  
	  ZCAnalyticsReport report = app.getReport(reportLinkName);
	  
	  AppCreator_Reports appCreatorReport = app.getAppCreatorReport(reportLinkName);
	  String pivotDataDisp = ReportIntegClient.restrictPivotData(appCreatorReport,request,app,report);
	  out.print(pivotDataDisp);
  	}
  	catch(Exception exp)
  	{
  	  LOGGER.log(Level.SEVERE,exp.getMessage(),exp);
  	  out.print("error");
  	}
  }
    
    /**
     * Adds a column to an analytics report. The bean is built from the report's based-on view but
     * carries the report's link name. sharedBy is taken from the scope in AuthUtil.variables, not
     * from getSharedBy(). A null map or any failure returns null, so no page is rendered.
     */
    public String addPivotColumn(){
		
		try
		{
			    ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		  		String viewLinkName = getViewLinkName();
		  		ZCAnalyticsReport reportObj = app.getReport(viewLinkName);
		  		ZCView zcView = reportObj.getBasedOnView();
		  		ViewBean viewBean = getViewBean(app,zcView.getBaseForm());
		        viewBean.setViewID(zcView.getViewId());
			    viewBean.setViewLinkName(viewLinkName);
			    String sharedBy = ""+((Variables) AuthUtil.variables.get()).getScope().getScopeId();
			    Map<String,Object> returnMap = ReportEdit.addPivotColumn(request,app,viewBean,sharedBy);
			    if(returnMap == null){
			    	return null;
			    }
			    addToValueStack(returnMap);
			    return "success";
			    
		}
		catch(Exception e){
			LOGGER.log(Level.SEVERE, e.getMessage(),e);
			return null;
		}

	   }
    
    /**
     * Updates or deletes a pivot column. The update always runs; the returned map goes on the
     * stack with "success" only when isDelete is true, and otherwise null is returned.
     */
    public String updatePivotColumn(){
		
		try
		{
				Boolean isDelete = Boolean.parseBoolean(getParamValue("isDelete"));
			    ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
	  	 		String viewLinkName = getViewLinkName();
	  	 		ZCAnalyticsReport reportObj = app.getReport(viewLinkName);
	  	 		ZCView zcView = reportObj.getBasedOnView();
	  	 		ViewBean viewBean = getViewBean(app,zcView.getBaseForm());
	  	 	    viewBean.setViewID(zcView.getViewId());
			    viewBean.setViewLinkName(viewLinkName);
			    String sharedBy = ""+((Variables) AuthUtil.variables.get()).getScope().getScopeId();
			    Map<String,Object> returnMap = ReportEdit.updatePivotColumn(request,app,viewBean,sharedBy, response,true);
			    // isDelete is false unless the parameter is "true", so a missing parameter ends
			    // with null after the update.
			    if(!isDelete){
			    	return null;
			    }
			    addToValueStack(returnMap);
	            return "success";
		}
		catch(Exception e){
			LOGGER.log(Level.SEVERE, e.getMessage(),e);
			return null;
		}

	   }

}
