/*
 * Resolves applications, forms, fields, views, reports and pages, by numeric id or link name, into
 * metadata objects or their link and display names. The static methods keep no state: on each call
 * they fetch the meta manager from MetaManagerBeanImpl.getInstance() and look the object up there.
 * The instance methods instead walk the application bean held by the page bean given to
 * getInstance, starting from getAppBean. Looking up an id by link name returns a decimal string
 * from the static methods and a Long from the instance ones.
 */
package com.zoho.creator.page.draft.util;

import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.view.bean.ReportBean;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.page.bean.PageDSBean;

import java.util.HashMap;

import org.json.JSONObject;

public class ComponentDraftUtil {
	
	
	/**
	 * The page whose application bean and page parameters every instance method reads. Only the
	 * constructor sets it.
	 */
	private PageDSBean pageBean = null;
	
	/**
	 * Private, so instances come only from getInstance, which wraps the given page bean without
	 * checking it.
	 */
	private ComponentDraftUtil(PageDSBean pageBean){
		this.pageBean = pageBean;
	}

	public static ComponentDraftUtil getInstance(PageDSBean pageDSBean) {
		return new ComponentDraftUtil(pageDSBean);
	}
	
	/**
	 * Passes the id straight to the meta manager and returns its result unchanged, so an unknown
	 * id yields whatever the manager gives back for it.
	 */
	public static ZCApplication getApp(Long appId) throws Exception{
		
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(appId);
		
		return app;
	}
	
	public static ZCApplication getApp(String appLinkName) throws Exception{
		
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(appLinkName);
		
		return app;
	}
	
	/**
	 * Chains directly onto getApp, so the name getters below depend on that lookup succeeding.
	 */
	public static String getAppLinkName(Long appId) throws Exception{
		
		return getApp(appId).getApplicationLinkName();
	}
	
	public static String getAppDisplayName(Long appId) throws Exception{
		
		return getApp(appId).getApplicationName();
	}
	
	public static ZCForm getForm(Long formId) throws Exception{
		
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		// The cast through Object lets the manager's form be cast to ZCForm without a compile-time
		// type check; a mismatch would only show at runtime as ClassCastException.
		return (ZCForm) (Object) mmb.getForm(formId);
		
	}
	
	/**
	 * Resolves the form through the application's own link-name lookup rather than the manager's
	 * id lookup.
	 */
	public static ZCForm getForm(String appLinkName, String formLinkName) throws Exception{
		
		
		ZCForm zcForm = getApp(appLinkName).getForm(formLinkName);
		
		return zcForm;
	}
	
	public static String getFormLinkName(Long formid) throws Exception{
		
		return getForm(formid).getFormLinkName();
	}
	
	public static String getFormDisplayName(Long formid) throws Exception{
	
		return getForm(formid).getDisplayName();
	}
	
	public static ZCFormField getField(Long fcid) throws Exception{
			
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCFormField ff = null;
		// A null or zero id skips the lookup and yields null, so the name getters below need a
		// real field id.
		if(fcid != null && !fcid.equals(0L)){
			ff = (ZCFormField) (Object) mmb.getFormField(fcid);
		}
		return ff;
		
	}
	
	
	/**
	 * The field's label name serves as its link name here.
	 */
	public static String getFieldLinkName(Long fcid) throws Exception{
		
		return getField(fcid).getLabelName();
	}
	
	public static String getFieldDisplayName(Long fcid) throws Exception{
	
		return getField(fcid).getDisplayName();
	}
	
	public static ZCView getView(Long viewId) throws Exception{
		
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		return mmb.getView(viewId);
		
	}
	
	/**
	 * Reaches the view through the application object rather than directly through the meta
	 * manager.
	 */
	public static ZCView getView(Long viewId, Long appId) throws Exception{
		
		return getApp(appId).getView(viewId);
	}
	
	public static String getViewLinkName(Long viewId) throws Exception{
		
		return getView(viewId).getLinkName();
	}
	
	public static String getViewDisplayName(Long viewId) throws Exception{
	
		return getView(viewId).getDisplayName();
	}
	
	/**
	 * Resolves any component link name in the application to its id and throws
	 * MissingMetaObjectException tagged as a report when there is none. The id is returned as a
	 * string, so 4200 becomes "4200".
	 */
	public static String getViewId(String appLinkName, String reportLinkName) throws Exception{
		
		ZCApplication app = getApp(appLinkName);
		Long compId = app.getComponentId(reportLinkName);
		if (compId == null) {
			throw new MissingMetaObjectException("Report does not exist", "report", reportLinkName);
		}
		
		return compId+"";
	}

	public static String getAnalyticsReportType(Long reportId) throws Exception{
		
		MetaManagerBean metaManagerBean = MetaManagerBeanImpl.getInstance();
		// Type 1 maps to "Pivot chart"; every other type value maps to "Pivot table".
		return metaManagerBean.getAnalyticsReport(reportId).getReportType().intValue() == 1 ? "Pivot chart" : "Pivot table";
	}
	
	public static ZCPage getPage(Long pageId) throws Exception{
		
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		return mmb.getZCPage(pageId);
		
	}
	
	public static String getPageLinkName(Long pageId) throws Exception{
		
		return getPage(pageId).getLinkName();
	}
	
	/**
	 * Works like getViewId, but the caller's type string names both the missing-object kind and
	 * the message, so type "page" gives "page does not exist".
	 */
	public static String getPageCompId(String appLinkName, String pageCompLinkName, String pageComponentType) throws Exception{
		
		ZCApplication app = getApp(appLinkName);
		Long compId = app.getComponentId(pageCompLinkName);
		if (compId == null) {
			String message = pageComponentType + " does not exist";
			throw new MissingMetaObjectException(message, pageComponentType, pageCompLinkName);
		}
		
		return compId+"";
	}
	
	/**
	 * Checks the link name first against the page's own application bean, then against the
	 * applications it reports through hasApplication. Any other name gives null.
	 */
	public DelugeAppBean getAppBean(String appLinkName) throws Exception{
		
		DelugeAppBean appBean = (DelugeAppBean) pageBean.getAppBean();
		if(appBean.getAppLinkName().equals(appLinkName)){
			return appBean;
		}
		else{
			if(appBean.hasApplication(appLinkName)){
				return (DelugeAppBean) appBean.getAppBean(appLinkName);
			}
		}
		
		return null;
	}
	
	public DelugeAppBean getAppBean(Long applicationId) throws Exception{
		
		return null;
	}
	
	public String getApplicationLinkName(Long applicationId) throws Exception{
		
		return getAppBean(applicationId).getAppLinkName();
	}
	
	public String getApplicationDisplayName(Long applicationId) throws Exception{
		
		return getAppBean(applicationId).getAppName();
	}
	
	/**
	 * Chains through getAppBean, so the form is looked up in whichever application bean that
	 * method picks for the link name.
	 */
	public FormBean getFormBean(String formLinkName, String appLinkName) throws Exception{
		
		return getAppBean(appLinkName).getFormBean(formLinkName);
	}
	
	public FormBean getFormBean(Long formId, Long applicationId) throws Exception{
		
		return getAppBean(applicationId).getNView(formId);
	}
	
	public String getFormLinkName(Long formId, Long applicationId) throws Exception{
		
		return getFormBean(formId, applicationId).getFormLinkName();
	}
	
	public String getFormDisplayName(Long formId, Long applicationId) throws Exception{
		
		return getFormBean(formId, applicationId).getFormDisplayName();
	}
	
	public String getFormLinkName(String formLinkName, String appLinkName) throws Exception{
		
		return getFormBean(formLinkName, appLinkName).getFormLinkName();
	}
	
	public String getFormDisplayName(String formLinkName, String appLinkName) throws Exception{
		
		return getFormBean(formLinkName, appLinkName).getFormDisplayName();
	}
	
	public FormComponentBean getFieldBean(Long fieldId, Long formId, Long applicationId) throws Exception{
		
		return getFormBean(formId, applicationId).getFormComponentBean(fieldId);
	}
	
	/**
	 * The field is found by link name inside the form bean resolved from the form and application
	 * link names.
	 */
	public FormComponentBean getFieldBean(String fieldLinkName, String formLinkName, String appLinkName) throws Exception{
	
		return getFormBean(formLinkName, appLinkName).getFormComponentBean(fieldLinkName);
	}
	
	public String getFieldLinkName(Long fieldId, Long formId, Long applicationId) throws Exception{
	
		return getFieldBean(fieldId, formId, applicationId).getLabelName();
	}
	
	public String getFieldDisplayName(Long fieldId, Long formId, Long applicationId) throws Exception{
		
		return getFieldBean(fieldId, formId, applicationId).getDisplayName();
	}
	
	/**
	 * As in the static getFieldLinkName, the link name comes from the field's label name.
	 */
	public String getFieldLinkName(String fieldLinkName, String formLinkName, String applicationLinkName) throws Exception{
		
		return getFieldBean(fieldLinkName, formLinkName, applicationLinkName).getLabelName();
	}
	
	public String getFieldDisplayName(String fieldLinkName, String formLinkName, String applicationLinkName) throws Exception{
		
		return getFieldBean(fieldLinkName, formLinkName, applicationLinkName).getDisplayName();
	}
	
	/**
	 * The application bean returns either a ViewBean or a ReportBean as a plain Object, so the
	 * name and id helpers below branch on the runtime type.
	 */
	public Object getViewBean(String viewLinkName, String appLinkName) throws Exception{
		
		return getAppBean(appLinkName).getViewOrReportBean(viewLinkName);
	}
	
	public Object getViewBean(Long viewId, Long applicationId) throws Exception{
		
		return getAppBean(applicationId).getViewOrReportBean(viewId);	
	}
	
	/**
	 * Uses the view getter or the report getter, depending on the bean type. Any other type, or
	 * null, yields null.
	 */
	public String getViewLinkName(Long viewId, Long applicationId) throws Exception{
		
		Object reportViewBean = getViewBean(viewId, applicationId);
		
		if(reportViewBean instanceof ViewBean){
			return ((ViewBean) reportViewBean).getViewLinkName();
		}
		else if(reportViewBean instanceof ReportBean){
			return ((ReportBean) reportViewBean).getReportLinkName();
		}
		
		return null;
	}
	
	public String getViewDisplayName(Long viewId, Long applicationId) throws Exception{
	
		Object reportViewBean = getViewBean(viewId, applicationId);
		
		if(reportViewBean instanceof ViewBean){
			return ((ViewBean) reportViewBean).getViewDisplayName();
		}
		else if(reportViewBean instanceof ReportBean){
			return ((ReportBean) reportViewBean).getReportDisplayName();
		}
		
		return null;
	}
	
	public String getViewLinkName(String viewLinkName, String appLinkName) throws Exception{
		
		Object reportViewBean = getViewBean(viewLinkName, appLinkName);
		
		if(reportViewBean instanceof ViewBean){
			return ((ViewBean) reportViewBean).getViewLinkName();
		}
		else if(reportViewBean instanceof ReportBean){
			return ((ReportBean) reportViewBean).getReportLinkName();
		}
		
		return null;
	}
	
	public String getViewDisplayName(String viewLinkName, String appLinkName) throws Exception{
		
		Object reportViewBean = getViewBean(viewLinkName, appLinkName);
		
		if(reportViewBean instanceof ViewBean){
			return ((ViewBean) reportViewBean).getViewDisplayName();
		}
		else if(reportViewBean instanceof ReportBean){
			return ((ReportBean) reportViewBean).getReportDisplayName();
		}
		
		return null;
	}
	
	/**
	 * Returns the numeric id for either bean kind, so a report-type page component resolves
	 * whether its link name names a view or a report. The report id is cast to Long.
	 */
	public Long getViewIdValue(String viewLinkName, String appLinkName) throws Exception{
		
		Object reportViewBean = getViewBean(viewLinkName, appLinkName);
		
		if(reportViewBean instanceof ViewBean){
			return ((ViewBean) reportViewBean).getViewID();
		}
		else if(reportViewBean instanceof ReportBean){
			return (Long)((ReportBean) reportViewBean).getReportID();
		}
		
		return null;
		
	}
	
	public PageDSBean getPageBean(Long pageId, Long applicationId) throws Exception{
		
		DelugeAppBean appBean = getAppBean(applicationId);
		// Only pages for which the application bean's hasC5Page returns true are fetched as page
		// beans; other ids give null.
		if(appBean.hasC5Page(pageId)){

			return appBean.getNewPagesBean(pageId);
		}
		
		return null;
	}
	
	public PageDSBean getPageBean(String pageLinkName, String appLinkName) throws Exception{
		
		DelugeAppBean appBean = getAppBean(appLinkName);
		if(appBean.hasC5Page(pageLinkName)){
			return appBean.getNewPagesBean(pageLinkName);
		}
		return null;
	}
	
	public String getPageLinkName(Long applicationId, Long pageId) throws Exception{
		
		return null;
	}
	
	public String getPageLinkName(String pageLinkName, String appLinkName) throws Exception{
		
		return getPageBean(pageLinkName, appLinkName).getPageLinkName();
	}
	
	/**
	 * Dispatches on the exact strings "form", "report" and "page". Any other string, including one
	 * in a different case, leaves the result null, and a null type string throws
	 * NullPointerException from the switch.
	 */
	public Long getPageComponentId(String pageComponentTypeString, String pageCompLinkName, String appLinkName) throws Exception{
		
		Long pageComponentId = null;
		switch (pageComponentTypeString) {
		case "form":	pageComponentId = getFormBean(pageCompLinkName, appLinkName).getFormID();
						break;
		case "report":	pageComponentId = getViewIdValue(pageCompLinkName, appLinkName);
						break;
		case "page": 	pageComponentId = getPageBean(pageCompLinkName, appLinkName).getZcpagesId();
						break;
		default:break;
		}	
		
		return pageComponentId;
	}
	
	/**
	 * Passes through the page bean's parameter map. ElementValidator.isValidCriteria builds page
	 * variables from it whenever it is non-null.
	 */
	public HashMap<String, JSONObject> getPageParams() throws Exception{
		return pageBean.getPageParams();
	}
}
