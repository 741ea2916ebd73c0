package com.zoho.creator.edit.view.action;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.opensymphony.xwork2.ModelDriven;
import com.zoho.creator.edit.action.ApplicationEditBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.edit.util.ViewBlockUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.View;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.entitymodel.appcreator.Calendar_View_Conf;
import com.zoho.creator.entitymodel.appcreator.Layout_Templates;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAnalyticsTable;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCReportTemplate;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.operations.ReportOperationsBean;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;

import java.io.ByteArrayInputStream;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.logging.Level;
import org.json.JSONObject;

public class ReportEdit extends ApplicationEditBean implements ModelDriven<ViewBean>{ 

    ViewBean viewBean = new ViewBean();

    public void updateActionName () {

        PrintWriter out = null;

        try {

            out = response.getWriter();
            JSONObject responseJson = new JSONObject();

            Long viewActionId = Long.parseLong(getParam("viewActionId"));
            String viewActionDisplayName = getParam("actionName");
            String previousViewActionName = getParam("previousViewActionName");

            ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
            ZCView zcView = zcApp.getView(viewBean.getViewLinkName());

            SelectQuery tempConfigActionsSelQuery = new SelectQueryImpl(new Table ("Template_Config_Actions"));
            tempConfigActionsSelQuery.addSelectColumn(new Column(null,"*"));
            Criteria tempActionsCriteria = new Criteria(new Column("Template_Config_Actions","VIEW_ACTION_ID"),viewActionId,0);
            tempConfigActionsSelQuery.setCriteria(tempActionsCriteria);

            DataObject tempConfigActionsDO = ZohoCreatorUtil.getPersistence().get(tempConfigActionsSelQuery);
            Iterator<Row>  tempConfigActionsItr = tempConfigActionsDO.getRows("Template_Config_Actions");

            while(tempConfigActionsItr.hasNext()) {
                Row tempConfigActionRow = tempConfigActionsItr.next();
                tempConfigActionRow.set("ACTION_NAME", viewActionDisplayName);
                tempConfigActionsDO.updateRow(tempConfigActionRow);
            }
            ZohoCreatorUtil.getPersistence().update(tempConfigActionsDO);

            //Update Column Name 
            SelectQuery viewCompSelQuery = new SelectQueryImpl(new Table("View_Component"));
            viewCompSelQuery.addSelectColumn(new Column(null,"*"));
            viewCompSelQuery.addJoin(new Join("View_Component","View_Component_Action",new String[]{"VIEW_COMPONENT_ID"},new String[]{"VIEW_COMPONENT_ID"},2));
            Criteria viewCompCriteria = new Criteria(new Column("View_Component_Action","VIEW_ACTION_ID"),viewActionId,0);
            viewCompSelQuery.setCriteria(viewCompCriteria);

            DataObject viewCompDO = ZohoCreatorUtil.getPersistence().get(viewCompSelQuery);
            Row viewComponentRow = viewCompDO.getRow("View_Component");
            if(viewComponentRow != null && viewComponentRow.get("DISPLAY_NAME").equals(previousViewActionName)) {
                viewComponentRow.set("DISPLAY_NAME", viewActionDisplayName);
                viewCompDO.updateRow(viewComponentRow);
                responseJson.put("updateColumnName",true);
            }

            ReportBuilderUtil.updateTrackingInfo(zcView.getViewId());
            ZohoCreatorUtil.getPersistence().update(viewCompDO);
            out.print(responseJson);

        } catch (Exception exp) {
            logger.log(Level.SEVERE, exp.getMessage(), exp);
        }

    }

    public void validateActionName() {

        PrintWriter out = null;

        try {
            out = response.getWriter();
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
            ZCView view = app.getView(viewBean.getViewLinkName());
            String actionName=getParam("actionName");	
            out.print(View.checkActionName(view.getViewId(),actionName));
        } catch (Exception exp) {
            logger.log(Level.SEVERE, exp.getMessage(), exp);
        }
    }	

    public void saveViewCompDispName() {

        PrintWriter out = null;

        try {

            out = response.getWriter();

            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
            boolean isZohoReport = Boolean.valueOf(getParam("isZohoReport"));
            ZCView viewObj = isCreatorOrReportViewObj(app,isZohoReport,viewBean.getViewLinkName());
            viewBean.setViewID(viewObj.getViewId());
            boolean isScheduleExist = ReportsUtil.checkNDeleteSchedule(viewObj.getViewId());

            Long viewComponentId = Long.parseLong(getParam("viewCompId"));			
            ZCViewField viewFieldObj = MetaManagerBeanImpl.getInstance().getViewField(viewComponentId);

            ZCView zcView = viewFieldObj.getView();

            initCommonParams(viewBean, null); 
            View view = new View(viewBean);

            ViewComponentBean viewComponent = new ViewComponentBean();
            viewComponent.setViewComponentID(viewFieldObj.getViewComponentId());
            viewComponent.setComponentDisplayName(getParam("viewCompDispName"));
            view.updateViewCompDisplayName(viewComponent);

            view.updateTrackingInfo();
            view.commitToDB();
            view.doTranslation(app,getSharedBy());
            Long fieldViewId = zcView.getViewId();
            if(!fieldViewId.equals(viewBean.getViewID())) {
                ReportBuilderUtil.updateTrackingInfo(fieldViewId);
            }

            ZCAnalyticsTable reportTable = viewObj.getReportTable();

            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            ReportOperationsBean rob = (ReportOperationsBean)BeanUtil.lookup("ReportOperationsBean");

            if(reportTable != null && isScheduleExist){
                rob.scheduleReportSync(viewObj.getBaseForm().getApplicationId(),viewObj.getViewId(),String.valueOf(mmb.getOwnerZuid()),0L,false,0L);
            }

            if(reportTable != null) {
                Long reportId = (isZohoReport?app.getReport(viewBean.getViewLinkName()).getReportId():(Long)reportTable.getReportIds().get(0));
                AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, reportId,PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(),null,null);
            } else {   
                AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, viewBean.getViewID(),PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(),null,null);
            }
            out.print("success");
        } catch (Exception exp) {
            logger.log(Level.SEVERE, exp.getMessage(), exp);
            out.print("error");
        }
    }

    public void saveLinkedView() {

        PrintWriter out = null;

        try {

            out = response.getWriter();

            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
            ZCView viewObj = app.getView(viewBean.getViewLinkName());
            viewBean.setViewID(viewObj.getViewId());
            Long viewComponentId=null,linkedViewId=null;
            if(getParam("viewCompId") == null) {
                ViewComponentBean viewCompBean = viewBean.getViewComponentBean();
                viewComponentId = (Long)viewCompBean.getViewComponentID();
                linkedViewId =  viewCompBean.getLinkedTo();
            } else {
                viewComponentId = Long.parseLong(getParam("viewCompId"));
                linkedViewId = Long.parseLong(getParam("linkedToCompId"));
            }
            if(viewComponentId != null) {
                ZCViewField viewFieldObj = viewObj.getField(viewComponentId);

                initCommonParams(viewBean, null); 
                viewBean.setViewLinkID(linkedViewId);

                ReportBuilderUtil.addLinkedView(viewBean, viewFieldObj, getSharedBy());

                ReportBuilderUtil.updateTrackingInfo(viewObj.getViewId());
                AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, viewObj.getViewId(),PackageConstants.PackageComponentStatus.MODIFIED.getStringValue());
                out.print("success");
                return;

            }

        } catch (Exception exp) {
            logger.log(Level.SEVERE, exp.getMessage(),exp);
        }
        out.print("error");
    }

    public void saveViewCompProperties() {

        PrintWriter out = null;

        try {

            out = response.getWriter();

            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
            ZCView viewObj = app.getView(viewBean.getViewLinkName());
            viewBean.setViewID(viewObj.getViewId());

            Long viewComponentId = Long.parseLong(getParam("viewCompId"));

            ZCViewField viewFieldObj = viewObj.getField(viewComponentId);

            initCommonParams(viewBean, null); 
            View view = new View(viewBean);

            int property = Integer.parseInt(getParam("property"));
            boolean value = Boolean.parseBoolean(getParam("value"));

            ViewComponentBean viewComponent = new ViewComponentBean();
            viewComponent.setViewComponentID(viewFieldObj.getViewComponentId());
            viewComponent.setSubViewComponentID(viewFieldObj.getSubViewComponentId());
            viewComponent.setProperty(property);

            if(value) {
                view.addToViewComponentProperties(viewComponent, property, "true");
                view.commitToDB();
            } else {
                view.deleteViewComponentProperties(viewFieldObj.getViewComponentId(), property);
            }

            AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, viewObj.getViewId(),PackageConstants.PackageComponentStatus.ADDED.getStringValue());
            out.print("success");
        } catch (Exception exp) {
            logger.log(Level.SEVERE, exp.getMessage(), exp);
            out.print("error");
        }
    }

    public String changeDisplayProp() {

        try{
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
            ZCView viewObj = app.getView(viewBean.getViewLinkName());
            viewBean.setViewID(viewObj.getViewId());
            initCommonParams(viewBean, null); 
            View view = new View(viewBean);
            view.changeDisplayProp(viewObj, request);

            ZCView newviewObj = app.getView(viewBean.getViewLinkName());
            addToValueStack("ZCAPP", app);
            addToValueStack("ZCVIEW",newviewObj);
            addToValueStack("ZCFORM", newviewObj.getBaseForm());
            if(newviewObj.getType() == 2){
                Calendar_View_Conf calendarViewConf = newviewObj.getCalViewConfEntity();
                if(calendarViewConf.getDefaultYearType() != null){
                    addToValueStack("defaultYearType", calendarViewConf.getDefaultYearType());
                }
                if(calendarViewConf.getDefaultYearValue() != null){
                    addToValueStack("defaultYearValue", calendarViewConf.getDefaultYearValue());
                }
                if(calendarViewConf.getDefaultMonthType() != null){
                    addToValueStack("defaultMonthType", calendarViewConf.getDefaultMonthType());
                }
                if(calendarViewConf.getDefaultMonthValue() != null){
                    addToValueStack("defaultMonthValue", calendarViewConf.getDefaultMonthValue());
                }
                if(calendarViewConf.getDefaultDayType() != null){
                    addToValueStack("defaultDayType", calendarViewConf.getDefaultDayType());
                }
                if(calendarViewConf.getDefaultDayValue() != null){
                    addToValueStack("defaultDayValue", calendarViewConf.getDefaultDayValue());
                }
                boolean isCalendar = Boolean.TRUE;
                boolean isTimeLine = Boolean.TRUE;
                boolean isMonth = Boolean.TRUE;
                boolean isWeek = Boolean.TRUE;
                boolean isDay = Boolean.TRUE;
                if(calendarViewConf != null && calendarViewConf.getAllowedViews() != null){
                    isCalendar = Boolean.FALSE;
                    isTimeLine = Boolean.FALSE;
                    isMonth = Boolean.FALSE;
                    isWeek = Boolean.FALSE;
                    isDay = Boolean.FALSE;

                    // Allowed views are stored as a bit mask
                    int allowedViews = calendarViewConf.getAllowedViews();
                    if((allowedViews & 1) == 1) {
                        isCalendar = Boolean.TRUE;
                    }
                    if((allowedViews & 2) == 2) {
                        isTimeLine = Boolean.TRUE;
                    }
                    if((allowedViews & 4) == 4) {
                        isMonth = Boolean.TRUE;
                    }
                    if((allowedViews & 8) == 8) {
                        isWeek = Boolean.TRUE;
                    }
                    if((allowedViews & 0x10) == 16) {
                        isDay = Boolean.TRUE;
                    }
                }
                if(newviewObj.getType() == 15){
                    isMonth = Boolean.FALSE;
                    isCalendar = Boolean.FALSE;
                }
                addToValueStack("isCalendar", isCalendar);
                addToValueStack("isTimeLine", isTimeLine);
                addToValueStack("isMonth", isMonth);
                addToValueStack("isWeek", isWeek);
                addToValueStack("isDay", isDay);	
            }
            AppUpdateManager.getInstance().updateModifiedTime(Integer.valueOf(PackageConstants.PackageComponentType.REPORT.getIntValue()),viewObj.getViewId(),true);
            return "success";
        }catch(Exception e){
            logger.log(Level.SEVERE, e.getMessage(),e);
            return "error";
        }
    }

    public void saveRecordsPerRow() {

        PrintWriter out = null;

        try {
            out = response.getWriter();
            int viewType = viewBean.getViewType();
            Integer recordsPerRow = Integer.parseInt(request.getParameter("recordPerRow"));

            if(viewType == 3) {
                SelectQuery flatViewConfigQuery = new SelectQueryImpl(new Table("Flat_View_Configuration"));
                flatViewConfigQuery.addSelectColumn(new Column(null, "*"));
                flatViewConfigQuery
                .setCriteria(new Criteria(new Column("Flat_View_Configuration", "VIEW_ID"),
                        viewBean.getViewID(), 0));
                DataObject flatViewConfigDO = PopulationUtil.getPersistence().get(flatViewConfigQuery);
                Row flatViewConfigRow = null;
                if (flatViewConfigDO.isEmpty()) {
                    flatViewConfigRow = new Row("Flat_View_Configuration");
                    flatViewConfigRow.set("VIEW_ID", viewBean.getViewID());
                    flatViewConfigRow.set("COLUMN_SIZE", viewBean.getRecordsPerRow());
                    flatViewConfigRow.set("LABEL_WIDTH", viewBean.getLabelWidth());
                    flatViewConfigRow.set("LABEL_WIDTHSEL", viewBean.getLabelWidthSel());
                    flatViewConfigDO.addRow(flatViewConfigRow);
                } else {
                    flatViewConfigRow = flatViewConfigDO.getRow("Flat_View_Configuration");
                    flatViewConfigRow.set("COLUMN_SIZE", recordsPerRow);
                    flatViewConfigDO.updateRow(flatViewConfigRow);
                }
                ZohoCreatorUtil.getPersistenceLite().update(flatViewConfigDO);
            } else if(viewType == 9){
                changeZmlAttribute("recordsperrowsize", recordsPerRow);
            }
            ReportBuilderUtil.updateTrackingInfo(null, viewBean.getViewID(), Integer.valueOf(3), Integer.valueOf(getDeviceType()), null);

            if (AppUpdateManager.getInstance().getIsUpdateNeeded()) {

                AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT,viewBean.getViewID(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue());
            }
            out.print("success");
        } catch (Exception ex) {
            out.print("error");
        }

    }

    public void saveDataBlockSize() {

        PrintWriter out = null;

        try {
            out = response.getWriter();
            changeZmlAttribute("width", Integer.parseInt(request.getParameter("width")));
            if (AppUpdateManager.getInstance().getIsUpdateNeeded()) {
                AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT,viewBean.getViewID(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue());
            }
            out.print("success");
            ReportBuilderUtil.updateTrackingInfo(null, viewBean.getViewID(), Integer.valueOf(3), Integer.valueOf(getDeviceType()),
                    null);
        } catch (Exception ex) {
            out.print("error");
        }

    }

    private void changeZmlAttribute(String attribute, Integer attributeValue) throws Exception {
        ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
        ZCView zcView = MetaManagerBeanImpl.getInstance().getView(viewBean.getViewID());
        ZCReportTemplate zcReportTemplate = zcView.getReportTemplate(viewBean.getDeviceType(),viewBean.getTemplateType());
        ViewBlock viewBlock = zcReportTemplate.getViewBlock(); 
        String changedLayoutContent = ViewBlockUtil.changeZmlAttributeValue(viewBean.getDataBlockIdentifier (), attribute,
                attributeValue, AppScriptUtil.byteToStringUTFSupport(new ByteArrayInputStream(viewBlock.getAbstractZML().getBytes("UTF-8"))));
        Layout_Templates layoutTemplateEntity = zcReportTemplate.getDataBlockLayoutTemplateEntity();
        viewBean.setTemplateId(layoutTemplateEntity.getTemplateId());
        viewBean.setViewTemplateConfigId(zcReportTemplate.getViewTemplateConfigEntity().getViewTemplateConfigId());
        viewBean.setLayoutType(layoutTemplateEntity.getLayoutType());
        View view = getViewObject(app, getSharedBy(), viewBean, getDeviceType(), request, null);
        view.updateLayoutTemplates(changedLayoutContent);
        view.commitToDB();
    }

    public void changeReportType()  {
        try{
            ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
            ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
            ZCView view = app.getView(viewBean.getViewLinkName());
            SelectQuery sq = new SelectQueryImpl(new Table("AppCreator_Views"));
            sq.addSelectColumn( new Column(null,"*"));

            SelectQuery ViewQuery=new SelectQueryImpl(new Table("AppCreator_Views"));
            ViewQuery.addSelectColumn(new Column(null, "*"));

            ViewQuery.setCriteria(new Criteria(new Column("AppCreator_Views","VIEW_ID"),
                    view.getViewId(),0));
            ViewQuery.addJoin(new Join("AppCreator_Views","View_Properties",new String[] {"VIEW_ID"},new String[]{"VIEW_ID"},1));
            ViewQuery.addJoin(new Join("AppCreator_Views","Flat_View_Configuration",new String[] {"VIEW_ID"},new String[]{"VIEW_ID"},1));

            DataObject ViewDetailDO=PopulationUtil.getPersistence().get(ViewQuery);

            Row viewRow = ViewDetailDO.getRow("AppCreator_Views");
            viewRow.set("VIEW_TYPE", viewBean.getViewType());
            if(viewBean.getViewType() == 3){
                Row flatViewRow = ViewDetailDO.getRow("Flat_View_Configuration");
                if(flatViewRow == null){
                    flatViewRow = new Row("Flat_View_Configuration");
                    flatViewRow.set("VIEW_ID",viewBean.getViewID());
                    ViewDetailDO.addRow(flatViewRow);
                }
            }
            ViewDetailDO.updateRow(viewRow);

            ZohoCreatorUtil.getPersistenceLite().update(ViewDetailDO);			
        } catch(Exception e){
            logger.log(Level.SEVERE,e.getMessage(),e); 
        }
    }
}
