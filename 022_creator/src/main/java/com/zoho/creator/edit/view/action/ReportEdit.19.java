package com.zoho.creator.edit.view.action;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.opensymphony.xwork2.ModelDriven;
import com.zoho.creator.criteriabuilder.form.CriteriaBuilderForm;
import com.zoho.creator.edit.action.ApplicationEditBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.edit.util.ViewBlockUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.View;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.edit.view.util.ReportIntegClient;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Reports;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.entitymodel.appcreator.Section_Components;
import com.zoho.creator.entitymodel.appcreator.ZC_Report_Device_Config;
import com.zoho.creator.entitymodel.appcreator.ZC_Report_Layout;
import com.zoho.creator.entitymodel.appcreator.ZC_Report_Legend_Position;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;

import org.apache.commons.beanutils.BeanUtils;
import org.json.JSONArray;

public class ReportEdit extends ApplicationEditBean implements ModelDriven<ViewBean>
{
	ViewBean viewBean = new ViewBean();


	//to Duplicate ViewLinkName
	public void duplicateReport() 
	{
		PrintWriter out = null;
		try
		{
			out = response.getWriter();
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			boolean isZohoReport = Boolean.valueOf(getParam("isZohoReport")).booleanValue();
			String viewDispName = getParam("viewDisplayName") != null ? getParam("viewDisplayName")+"" : null;

			String newReportLinkName = ""; 
			ZCView viewObj = null;
			Long originalCompID = null;
			Long pageId = null;
			ZCForm baseForm = null;

			if(isZohoReport)
			{
				ZCAnalyticsReport report = app.getReport(viewBean.getViewLinkName());
				pageId = report.getPageId();
				baseForm = report.getBasedOnView().getBaseForm();
				originalCompID = app.getPageComponentEntity(viewBean.getViewLinkName()).getPageComponentId();
			}
			else
			{
				viewObj = app.getView(viewBean.getViewLinkName());
				originalCompID = viewObj.getViewId();
				pageId = viewObj.getPageId();
				baseForm = viewObj.getBaseForm();
			}

			if(!ZohoCreatorUtil.isCreator5App(app)){
				AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.SECTION,pageId,PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(),null,null);
			}
			HashMap<String,Object> sectionIdMap = new HashMap<String,Object>();

			if(ZohoCreatorUtil.isCreator5App(app))
			{
				Object webSectionId = null;
				Application_Page appPage = app.getApplicationPageEntity(pageId);
				String pageLinkName = appPage.getPageLinkName();
				Application_Section appSection = app.getApplicationSectionDeviceEntity(pageLinkName,1);
				if(appSection != null)
				{
					// The web section is used only when it holds a visible component
					Iterator<Section_Components> secCompItr = app.getSectionComponents(appSection);
					while(secCompItr.hasNext())
					{
						Section_Components secComp = secCompItr.next();
						if(!secComp.getIsHidden())
						{
							webSectionId = app.getApplicationSectionDeviceEntity(pageLinkName,1).getSectionId();
							break;
						}
					}
				}
				
				if(webSectionId == null)
				{
					pageId = ZohoCreatorUtil.chooseSectionForReport(app,baseForm.getFormId(),1,true);
					if(pageId == 1L)
					{
						ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean();
						pageId = (Long) zcBean.createPageWithWebSecOnly(baseForm.getDisplayName(), baseForm.getDisplayName(), app.getApplicationId());
						app = MetaManagerBeanImpl.getInstance().getApplication(app.getApplicationId());
					}
					pageLinkName = app.getApplicationPageEntity(pageId).getPageLinkName();
					webSectionId = app.getApplicationSectionDeviceEntity(pageLinkName,1).getSectionId();
				}
				
				Long phoneSectionId = ZohoCreatorUtil.chooseSectionForDuplicatedReportOrPage(app, null, originalCompID, baseForm.getFormId(), 2, false);
				Long tabSectionId = ZohoCreatorUtil.chooseSectionForDuplicatedReportOrPage(app, null, originalCompID, baseForm.getFormId(), 3, false);

				sectionIdMap.put("webSectionId", webSectionId);
				sectionIdMap.put("phoneSectionId", phoneSectionId);
				sectionIdMap.put("tabSectionId", tabSectionId);

				if(AppUpdateManager.getInstance().getIsUpdateNeeded())
				{
					AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.SECTIONC5,(Long) webSectionId,PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(),null,null);
				}

			}

			if(isZohoReport){
				app.getReport(viewBean.getViewLinkName());

				newReportLinkName = ReportIntegClient.copyReportInZohoReports(app, viewBean.getViewLinkName(), viewDispName, pageId, sectionIdMap);
				
				if(ZohoCreatorUtil.isCreator5App(app))
				{
					Long loginUserId = ReportBuilderUtil.getCurrentUser();
					Long currentTime = System.currentTimeMillis();
					
					String oldReportLinkName = viewBean.getViewLinkName();
					app = MetaManagerBeanImpl.getInstance().getApplication(app.getApplicationId());
					AppCreator_Reports appCreatorReport = app.getAppCreatorReport(newReportLinkName);
					Long newZCReportId = appCreatorReport.getZcReportId();
					
					Persistence persistence = ZohoCreatorUtil.getPersistence();
					DataObject reportsDO = persistence.constructDataObject();

					Row reportDeviceConfigRow = null;

					for (int i = 0; i < DataModelConstants.DEVICELIST.size(); i++)
					{
						int deviceType = (int) DataModelConstants.DEVICELIST.get(i);
						Long reportId = app.getComponentId(oldReportLinkName);
						ZC_Report_Device_Config zcReportDeviceConfig = MetaManagerBeanImpl.getInstance().getAnalyticsReport(reportId).getZCReportDeviceConfig(deviceType);
						if(zcReportDeviceConfig != null)
						{
							reportDeviceConfigRow = new Row("ZC_Report_Device_Config");
							reportDeviceConfigRow.set("ZC_REPORT_ID", newZCReportId);
							reportDeviceConfigRow.set("DEVICE_TYPE", deviceType);
							reportDeviceConfigRow.set("CREATED_BY", loginUserId);
							reportDeviceConfigRow.set("CREATED_DATETIME", currentTime);
							reportDeviceConfigRow.set("MODIFIED_BY", loginUserId);
							reportDeviceConfigRow.set("MODIFIED_DATETIME", currentTime);
							reportsDO.addRow(reportDeviceConfigRow);
							int reportType = appCreatorReport.getReportType();
							if(reportType == 1)
							{
								Long reportID = app.getComponentId(oldReportLinkName);
								ZC_Report_Legend_Position oldZCReportLegendPosition = MetaManagerBeanImpl.getInstance().getAnalyticsReport(reportID).getZcReportLegendPosition(deviceType);
								if(oldZCReportLegendPosition != null)
								{
									String legendPosition = oldZCReportLegendPosition.getLegendPosition();
									Row zcReportLegendPosition = new Row("ZC_Report_Legend_Position");
									zcReportLegendPosition.set("ZC_REPORT_DEVICE_CONFIG_ID", reportDeviceConfigRow.get("ZC_REPORT_DEVICE_CONFIG_ID"));
									zcReportLegendPosition.set("LEGEND_POSITION", legendPosition);
									reportsDO.addRow(zcReportLegendPosition);
								}
							}
							else if(reportType == 2)
							{
								Long reportID = app.getComponentId(oldReportLinkName);
								ZC_Report_Layout oldZCReportLayout = MetaManagerBeanImpl.getInstance().getAnalyticsReport(reportID).getZcReportLayout(deviceType);
								if(oldZCReportLayout != null)
								{
									int layoutType = oldZCReportLayout.getZcReportLayoutType();
									Row zcReportLayout = new Row("ZC_Report_Layout");
									zcReportLayout.set("ZC_REPORT_DEVICE_CONFIG_ID", reportDeviceConfigRow.get("ZC_REPORT_DEVICE_CONFIG_ID"));
									zcReportLayout.set("ZC_REPORT_LAYOUT_TYPE", layoutType);
									reportsDO.addRow(zcReportLayout);
								}
							}
						}
					}
					persistence.update(reportsDO);
				}
			}
			else
			{
				String criteriaString = "";
				if(request.getParameter("criteriaOption") != null)
				{
					if(Boolean.parseBoolean(request.getParameter("criteriaOption")))
					{
						CriteriaBuilderForm criteriaBuilderForm = new CriteriaBuilderForm();
						BeanUtils.populate(criteriaBuilderForm, request.getParameterMap());
						criteriaString = "["+criteriaBuilderForm.getCriteriaString()+"]";
					}
				}
				else if(viewObj.getBaseCriteiraString() != null)
				{
					criteriaString = "["+viewObj.getBaseCriteiraString()+"]";
				}
				viewBean.setViewID(viewObj.getViewId());
				initCommonParams(viewBean,null);
				View view =new View(viewBean);
				CreatorRequest populateRequest = new CreatorRequest(getLoginIpAddress(), getSharedBy());
				newReportLinkName = view.duplicateReport(request,app.getApplicationId(),viewObj,populateRequest,getSharedBy(),sectionIdMap,criteriaString);
				ZCView zcView = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName()).getView(newReportLinkName);
				ViewBlockUtil.triggerInServiceMigration(zcView,getSharedByZUID());
			}
			
			// *update visibility for org user *//
			boolean isOrg = request.getAttribute("isOrg")==null ? false : (Boolean)request.getAttribute("isOrg");
			if(isOrg)
			{
				Long newViewID = AppCreatorUtil.getPageCompId(newReportLinkName);
				
				View newView;
				if(isZohoReport)
				{
					viewBean.setViewID(newViewID);
					initCommonParams(viewBean,null);
				}
				
				viewBean.setVisibilityTo(1);
				viewBean.setViewID(newViewID);
				if(!isZohoReport)
				{
					if(viewObj.getType() == 16)
					{
						viewBean.setKanbanCategoryConfig(viewObj.getKanbanCategoryConfig());
					}
				}
				viewBean.setAllowToAdd(true);
				viewBean.setAllowToEdit(true);
				viewBean.setAllowToDelete(true);
				viewBean.setAllowToExport(true);
				viewBean.setAllowToImport(true);
				viewBean.setAllowToBulkEdit(true);
				viewBean.setAllowToDuplicate(true);
				
				newView =new View(viewBean);
				
				if(!isZohoReport)
				{
					ZCView newViewObj = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName()).getView(newReportLinkName);
					if(newViewObj.getType() == 16)
					{
						if(viewObj.getKanbanCategoryConfig() != null)
						{
							JSONArray customCongifArray = new JSONArray(viewObj.getKanbanCategoryConfig().toString());
							newView.addOrUpdateKanbanCategoryConfig(newViewObj.getKanbanConfEntity().getKanbanConfId(),customCongifArray);
						}
					}
				}
				
				newView.updateVisibility(newViewID);
			}

			out.print(newReportLinkName);
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE,e.getMessage(), e);
			out.print("error");
		}
	} 

	public void saveColumnWidth()
	{
		try
		{
			BeanUtils.populate(viewBean, request.getParameterMap());
		}
		catch (IllegalAccessException e1) {
		    logger.log(Level.SEVERE,"Exception", e1);
		}
		catch (InvocationTargetException e1) {
			logger.log(Level.SEVERE,"Exception", e1);
		}

		PrintWriter out = null;		
		try {
			out = response.getWriter();
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCView viewObj = app.getView(viewBean.getViewLinkName());
			PopulationUtil.deleteAllViewColumnWidth(viewObj.getViewId());
			
			for (Iterator keySet = viewBean.getColIdVsPropsMap().keySet().iterator(); keySet.hasNext();)
			{
				Long viewCompId = Long.parseLong( (String)keySet.next() );
				ViewBean newViewBean = viewBean.getColIdVsProps(viewCompId.toString());
				HashMap viewCompMap = newViewBean.getColPropsMap();
				String width = (String)viewCompMap.get("width");
				String unitofWidth = (String)viewCompMap.get("unit");
				
				viewBean.setViewID(viewObj.getViewId());
				
				ZCViewField viewFieldObj = viewObj.getField(viewCompId);
				
				ViewComponentBean viewComponent = new ViewComponentBean();
				viewComponent.setViewComponentID( viewCompId );
				viewComponent.setColumnWidth(width);
				viewComponent.setUnitOfWidth(unitofWidth);
				viewComponent.setSubViewComponentID( viewFieldObj.getSubViewComponentId() );
				initCommonParams(viewBean,null);
				View view = new View(viewBean);
				view.addToViewColumnWidthConfig( viewComponent );
				view.commitToDB();
			}
		}
		catch (Exception e) 
		{
			logger.log(Level.SEVERE,e.getMessage(), e);
		}
		out.print("success");
		
	}
	

	public String getCalendarProperties()	{
		try
		{
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCForm form = app.getForm(getFormLinkName());
			addToValueStack("ZCFORM", form);
		}
		catch (Exception e) 
		{ 
			logger.log(Level.SEVERE,e.getMessage(), e);
		}
		return "success";
	}

	public String getCalendarReportProperties()
	{
		try{
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCForm form = app.getForm(getFormLinkName());
			addToValueStack("ZCFORM", form);
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE,e.getMessage(), e);
		}
		return "success";
	}

	public String getKanbanViewProperties()
	{
		try
		{
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCForm form = app.getForm(getFormLinkName());
			addToValueStack("ZCFORM", form);
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE,e.getMessage(), e);
		}

		return  "success";
	}

	
	public String getMapsViewProperties()
	{
		try
		{
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCForm form = app.getForm(getFormLinkName());
			addToValueStack("ZCFORM", form);
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE,e.getMessage(), e);
		}

		return  "success";
	}


	public String getReports()
	{
		try
		{
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCForm form = app.getForm(getFormLinkName());
			addToValueStack("ZCAPP", app);
			addToValueStack("FORMID", form.getFormId());
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE,e.getMessage(), e);
		}
		return  "success";
	}

	public void updateImageProperties(ZCViewField viewFieldObj, int property, String value){
		PrintWriter out = null;
		try
		{
			out = response.getWriter();
			initCommonParams(viewBean,null);
			View view = new View(viewBean);
			if(property == 10)
			{
				view.deleteViewComponentProperties(viewFieldObj.getViewComponentId(),8);
				view.deleteViewComponentProperties(viewFieldObj.getViewComponentId(),9);
			}
			else
			{
				view.deleteViewComponentProperties(viewFieldObj.getViewComponentId(),10);
				ViewComponentBean vc = new ViewComponentBean();
				vc.setViewComponentID(viewFieldObj.getViewComponentId());
				vc.setSubViewComponentID(viewFieldObj.getSubViewComponentId());
				vc.setProperty(3);
				view.addToViewComponentProperties(vc,10,3);
			}
			
			ViewComponentBean viewComponent = new ViewComponentBean();
			viewComponent.setViewComponentID(viewFieldObj.getViewComponentId());
			viewComponent.setSubViewComponentID(viewFieldObj.getSubViewComponentId());
			viewComponent.setProperty(property);
			view.deleteViewComponentProperties( viewFieldObj.getViewComponentId(), property );
			view.addToViewComponentProperties(viewComponent,property,value);
			view.commitToDB();
			out.print("success");
		}
		catch (Exception exp)
		{
			logger.log(Level.SEVERE,exp.getMessage(), exp);
			out.print("error");
		}
	}
	
	public void saveImageProperties()
	{
		PrintWriter out = null;
		try
		{
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			Long viewComponentId = Long.parseLong(getParam("viewCompId"));			
			ZCViewField zcViewField = MetaManagerBeanImpl.getInstance().getViewField(viewComponentId);
			ZCView zcView = zcViewField.getView();
			viewBean.setViewID(zcView.getViewId());
			int property = Integer.parseInt(getParam("property"));
			String value = getParam("value");
			updateImageProperties(zcViewField,property,value);
			Long viewId = zcView.getViewId();
			ReportBuilderUtil.updateTrackingInfo(viewId);
			ZCView zcParentView= app.getView(viewBean.getViewLinkName());
			Long parentViewId = zcParentView.getViewId();
			if(!parentViewId.equals(viewBean.getViewID()))
			{
				ReportBuilderUtil.updateTrackingInfo(parentViewId);
			}
		}
		catch (Exception exp)
		{
			logger.log(Level.SEVERE,exp.getMessage(), exp);
		}
	}
	
	public void saveEncryptionProperties()
	{
		try
		{
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			Long viewComponentId = Long.parseLong(request.getParameter("viewCompId"));
			ZCViewField zcViewField = MetaManagerBeanImpl.getInstance().getViewField(viewComponentId);
			ZCView zcView = zcViewField.getView();			
			viewBean.setViewID(zcView.getViewId());
			ReportBuilderUtil.saveEncryptionProperties(request, viewBean, response, app, zcView,getSharedByZUID());
			ZCView zcParentView= app.getView(viewBean.getViewLinkName());
			Long parentViewId = zcParentView.getViewId();
			if(!parentViewId.equals(viewBean.getViewID()))
			{
				ReportBuilderUtil.updateTrackingInfo(parentViewId);
			}
		}
		catch(Exception exp)
		{
			logger.log(Level.SEVERE,exp.getMessage(), exp);
		}
	}
	public void saveDecisionProperties()
	{
		PrintWriter out = null;
		try
		{
			out = response.getWriter();
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
			ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
			ZCView viewObj = app.getView(viewBean.getViewLinkName());
			viewBean.setViewID(viewObj.getViewId());
			Long viewComponentId = Long.parseLong(getParam("viewCompId"));
			ZCViewField viewFieldObj = viewObj.getField(viewComponentId);
			initCommonParams(viewBean,null);
			View view = new View(viewBean);
			int property = Integer.parseInt(getParam("property"));
			if(property == 13)
			{
				view.deleteViewComponentProperties(viewFieldObj.getViewComponentId(),11);
				view.deleteViewComponentProperties(viewFieldObj.getViewComponentId(),12);
				view.commitToDB();
				out.print("success");
				return;
			}
			ViewComponentBean viewComponent = new ViewComponentBean();
			viewComponent.setViewComponentID(viewFieldObj.getViewComponentId());
			viewComponent.setSubViewComponentID(viewFieldObj.getSubViewComponentId());
			viewComponent.setProperty(property);
			String value = getParam("value");
			view.deleteViewComponentProperties(viewFieldObj.getViewComponentId(), property);
			view.addToViewComponentProperties(viewComponent,property,value);
			view.commitToDB();
			out.print("success");
		}
		catch (Exception exp)
		{
			
			logger.log(Level.SEVERE,exp.getMessage(), exp);
			out.print("error");
		}
	}
}
