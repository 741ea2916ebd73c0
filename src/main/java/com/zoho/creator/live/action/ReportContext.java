/*
 * Holds report request parameters such as link names, export types, saved and linked view ids,
 * template and image names and a private key. getComponentType classifies the requested component
 * by checking the saved view, the linked view, then the application's views and reports.
 */
package com.zoho.creator.live.action;

import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Reports;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Views;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;

import java.util.Iterator;

public class ReportContext extends LiveContext{

	private String reportLinkName;
	private String exportType;
	private String savedViewLinkName;
	private Long savedViewId;
	private Long recLinkId;
	private Long linkedViewId;
	private String fieldLabelName;
	private String zcExportType;
	/**
	 * Package-private, and shared by both the TemplateLinkName and TemplateName accessor pairs, so
	 * either parameter name sets the same field.
	 */
	String templateLinkName;
	String imageName;
	
	private String privatekey;
	
	private String formLinkName;
	private String appLinkName;
	
	public String getTemplateLinkName() {
		return templateLinkName;
	}
	public void setTemplateLinkName(String templateLinkName) {
		this.templateLinkName = templateLinkName;
	}
	
	/**
	 * Alias of getTemplateLinkName that returns the same field.
	 */
	public String getTemplateName() {
		return templateLinkName;
	}
	public void setTemplateName(String templateLinkName) {
		this.templateLinkName = templateLinkName;
	}
	public String getImageName() {
		return imageName;
	}
	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public String getReportLinkName() {
		return reportLinkName;
	}
	public void setReportLinkName(String reportLinkName) {
		this.reportLinkName = reportLinkName;
	}
	public String getExportType() {
		return exportType;
	}
	public void setExportType(String exportType) {
		this.exportType = exportType;
	}
	public String getZcExportType() {
		return zcExportType;
	}
	public void setZcExportType(String zcExportType) {
		this.zcExportType = zcExportType;
	}
	public String getSavedViewLinkName() {
		return savedViewLinkName;
	}
	public void setSavedViewLinkName(String savedViewLinkName) {
		this.savedViewLinkName = savedViewLinkName;
	}
	public Long getRecLinkId() {
		return recLinkId;
	}
	public void setRecLinkId(Long recLinkId) {
		this.recLinkId = recLinkId;
	}
	public String getPrivateKey() {
		return privatekey;
	}
	public void setPrivateKey(String privatekey) {
		this.privatekey = privatekey;
	}
	public String getFormLinkName() {
		return formLinkName;
	}
	public void setFormLinkName(String formLinkName) {
		this.formLinkName = formLinkName;
	}
	public Long getSavedViewId() {
		return savedViewId;
	}
	public void setSavedViewId(Long savedViewId) {
		this.savedViewId = savedViewId;
	}
	/**
	 * Precedence is saved view, then linked view, then a view whose component name equals
	 * reportLinkName, then a report with that name. "" is returned when reportLinkName is null or
	 * nothing matches. For example, reportLinkName "orders" with no saved or linked view and a
	 * view component named "orders" gives "View", even if a report is also named "orders".
	 */
	public String getComponentType() throws Exception {
		String componentType = "";
		if(reportLinkName != null) {
			
	        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			Variables.Application application = ((Variables) AuthUtil.variables.get()).getApplication();
			ZCApplication app = mmb.getApplication(application.getAppId());
			// Both iterators are created before the early returns, so the application's components
			// are fetched even when a saved or linked view decides the result.
			Iterator<AppCreator_Views> viewEntitiesItr = app.getAppComponentsDetails().getViewEntities();
			Iterator<AppCreator_Reports> reportEntitiesItr = app.getReportEntitiesList().iterator();
			if(getSavedViewLinkName() != null) {
				componentType = "savedView";
				return componentType;
			}
			// Either an explicit linked view id or linked report details on the current
			// application make this "linkedView".
			if(getLinkedViewId() != null || application.getLinkedReportDetails() != null) {
				return "linkedView";
			}
			while(viewEntitiesItr.hasNext()) {
				AppCreator_Views appView = viewEntitiesItr.next();
				if(getReportLinkName().equals(appView.getViewIdBean().getComponentName())) {
					componentType = "View";
					return componentType;
				}
			}
			while(reportEntitiesItr.hasNext()) {
				AppCreator_Reports appReport = reportEntitiesItr.next();
				if(getReportLinkName().equals(appReport.getZcReportIdBean().getComponentName())) {
					componentType = "Report";
					return componentType;
				}
			}
		}
		return componentType;
	}
	public Long getLinkedViewId() {
		return linkedViewId;
	}
	public void setLinkedViewId(Long linkedViewId) {
		this.linkedViewId = linkedViewId;
	}
	public String getFieldLabelName() {
		return fieldLabelName;
	}
	public void setFieldLabelName(String fieldLabelName) {
		this.fieldLabelName = fieldLabelName;
	}
	public String getAppLinkName() {
		return appLinkName;
	}
	public void setAppLinkName(String appLinkName) {
		this.appLinkName = appLinkName;
	}
}
