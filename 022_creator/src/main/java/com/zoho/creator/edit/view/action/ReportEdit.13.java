package com.zoho.creator.edit.view.action;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.JSONUtil;
import com.opensymphony.xwork2.ModelDriven;
import com.zoho.creator.edit.action.ApplicationEditBean;
import com.zoho.creator.edit.util.SectionUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.View;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.util.ReportIntegClient;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Reports;
import com.zoho.creator.entitymodel.appcreator.Section_Components;
import com.zoho.creator.iengine.exception.ReportsException;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.themes.CustomThemeUtil;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.apache.commons.beanutils.BeanUtils;
import org.json.JSONArray;

public class ReportEdit extends ApplicationEditBean implements ModelDriven<ViewBean>
{
  ViewBean viewBean = new ViewBean();


  public String changeMobileViewState()
  {
    try
    {
      BeanUtils.populate(viewBean, request.getParameterMap());
    }
    catch(IllegalAccessException e1)
    {
      logger.log(Level.SEVERE, "Exception", e1);
    }
    catch(InvocationTargetException e1)
    {
      logger.log(Level.SEVERE, "Exception", e1);
    }

    try
    {
      ZCApplication app=MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());

      ZCView viewObj = app.getView(viewBean.getViewLinkName());
      viewBean.setViewID(viewObj.getViewId());

      initCommonParams(viewBean, null);
       
       
      View view = new View(viewBean);
      HashMap viewSortingDetails=viewBean.getColIdVsPropsMap();

      // only parses the submitted values; nothing is stored
      Iterator iter=viewSortingDetails.keySet().iterator();
      while(iter.hasNext())
      {
        String viewComponentId=(String)iter.next();
        ViewBean val=(ViewBean)viewSortingDetails.get(viewComponentId);
        HashMap colPropsMap=val.getColPropsMap();
        Long compID=Long.valueOf(Long.parseLong(viewComponentId));
        
        Integer mobileViewState = Integer.parseInt((String)colPropsMap.get("mobileViewState"));
      }
    }
    catch(Exception e)
    {
      logger.log(Level.SEVERE, e.getMessage(), e);
    }
    return null;
  }

  public String saveReport()
  {
    String errorMsg = null;
    String successMsg = null;
    JSONArray respJSONArr = new JSONArray();
    try
    {
      ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
      HashMap<String, Object> sectionIdMap = new HashMap<String, Object>();
      if(viewBean.getBaseFormID() != null){
        ZCForm form = app.getForm(viewBean.getBaseFormID());
        ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean();
        Long webSectionId = null;
        if(ZohoCreatorUtil.isCreator5App(app)){
          Long pageId = ZohoCreatorUtil.chooseSectionForReport(app, form.getFormId(), 1, true);
          viewBean.setPageID(pageId);          
          if(pageId == 1){
            viewBean.setPageName(form.getDisplayName());
            viewBean.setPageID((Long) zcBean.createPageWithWebSecOnly(viewBean.getPageName(), viewBean.getPageName(), app.getApplicationId()));
            app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
          }
          String pageLinkName = app.getApplicationPageEntity(viewBean.getPageID()).getPageLinkName();
          webSectionId = app.getApplicationSectionDeviceEntity(pageLinkName, 1).getSectionId();
          Long phoneSectionId = ZohoCreatorUtil.chooseSectionForReport(app, form.getFormId(), 2, false);
          Long tabSectionId = ZohoCreatorUtil.chooseSectionForReport(app, form.getFormId(), 3, false);
          viewBean.setSectionID(webSectionId);
          sectionIdMap.put("webSectionId", webSectionId);
          sectionIdMap.put("phoneSectionId", phoneSectionId);
          sectionIdMap.put("tabSectionId", tabSectionId);          
          viewBean.setSectionIdMap(sectionIdMap);        
        }
      }
      String viewLinkName = viewBean.getViewLinkName();
      AppCreator_Reports appCreatorReport=null;
      
      
      Long zcReportPageID = viewBean.getPageID();
      Long zcReportParentID = viewBean.getZcReportParentID();
      Long zcReportID = null;
      Integer zcReportType = viewBean.getViewType();
      String zcReportName = viewBean.getViewDisplayName();
      String zrConfigXML = viewBean.getZrConfigXML();
      if(!viewLinkName.equals(""))
      {
        appCreatorReport = app.getAppCreatorReport(viewLinkName);
        if(appCreatorReport !=null)
        {
          zcReportID = appCreatorReport.getZcReportId();
        }
      }
      String zcReportLinkName = ReportIntegClient.saveZCReport(app,zcReportPageID,zcReportParentID,zcReportID,zcReportType,zcReportName,zrConfigXML);

      boolean isOrg = request.getAttribute("isOrg") == null ? false:(Boolean)request.getAttribute("isOrg");
      Long compId = 0L;
      ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
      if(zcReportID == null)
      {
        compId = zcApp.getAppCreatorReport(zcReportLinkName).getZcReportId();
      }
      else
      {
        compId = zcReportID;
      }
      if(isOrg == true)
      {
        if(zcReportID == null)
        {
          viewBean.setVisibilityTo(1);
          initCommonParams(viewBean, null);
          View view = new View(viewBean);
          view.updateVisibility(compId);
          AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, compId, PackageConstants.PackageComponentStatus.ADDED.getStringValue(), null, null);

        }
        else
        {
          AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, compId, PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
        }
      }

      JSONUtil.setInJSONArr(respJSONArr, "ZCSTATUS", "SUCCESS");
      if(appCreatorReport != null)
      {
        JSONUtil.setInJSONArr(respJSONArr, "EXISTREPORT", "TRUE");
      }
      else
      {
        viewBean.setViewID(compId);
        ZohoCreatorUtil.mapSectionCompToSection(app.getApplicationId(), viewBean.getViewID(), viewBean.getSectionID(), sectionIdMap);
        if(sectionIdMap != null && sectionIdMap.containsKey("webSectionId") && sectionIdMap.containsKey("phoneSectionId") && sectionIdMap.containsKey("tabSectionId")){
          SectionUtil.updateSectionAsModified(app.getApplicationId(), sectionIdMap);
        }else{
            SectionUtil.updateSectionAsModifiedUsingWebSectionId(app.getApplicationId(), viewBean.getSectionID());
        }

        try {
          //adding default icon
          if(app.getThemes().hasNext()){
            logger.log(Level.SEVERE, "watviewid " + viewBean.getViewID() + " " + zcReportParentID);
            CustomThemeUtil.setDefaultIconInConfig(Long.parseLong(getSharedBy()), zcApp, new Long[]{compId});
            zcApp = MetaManagerBeanImpl.getInstance().getApplication(zcApp.getApplicationId());
            if(ZohoCreatorUtil.isCreator5App(app)){
              CustomThemeUtil.setDefaultSectionIconConfig(Long.parseLong(getSharedBy()), zcApp, viewBean.getSectionID(), viewBean.getPageID(), "");
              zcApp = MetaManagerBeanImpl.getInstance().getApplication(zcApp.getApplicationId());
              String sectionName = zcApp.getApplicationSectionWebEntity(viewBean.getSectionID()).getSectionName();
              Iterator<Section_Components> secIter = zcApp.getSectionPageComponents(viewBean.getSectionID());
              int numberOfSecComps = 0;
              while(secIter.hasNext()){
                numberOfSecComps++;
                secIter.next();
              }
              List<String> namesList = new ArrayList();
              Map<Long, String> namesMap = new HashMap();
              namesList.add(viewBean.getViewDisplayName());
              namesMap.put(viewBean.getViewID(), viewBean.getViewDisplayName());
              if(numberOfSecComps <= 1){
                namesList.add(sectionName);
                namesMap.put(viewBean.getSectionID(), sectionName);
              }
              CustomThemeUtil.setSuggestedIcon(zcApp, Long.parseLong(getSharedBy()), namesList, namesMap);
            }  
          }
        } catch (Exception e) {
          logger.log(Level.SEVERE, "Exception while setting default icon :: " + e.getMessage(), e);
        }

        JSONUtil.setInJSONArr(respJSONArr, "EXISTREPORT", "FALSE");
        JSONUtil.setInJSONArr(respJSONArr, "REPORTLINKNAME", zcReportLinkName);
      }
    }
    catch(ReportsException serverExcp)
    {
      JSONUtil.setInJSONArr(respJSONArr, "ZCSTATUS", "FAILED");
      JSONUtil.setInJSONArr(respJSONArr, "ZRERRMSG",serverExcp.getErrorCode()+". "+serverExcp.getMessage());    
    }

    catch(Exception exp)
    {
      logger.log(Level.SEVERE,exp.getMessage(),exp);
      errorMsg = exp.getMessage();
      JSONUtil.setInJSONArr(respJSONArr, "ZCSTATUS", "FAILED");
      JSONUtil.setInJSONArr(respJSONArr, "ZCERRMSG", errorMsg);    
    }
    try
    {
      PrintWriter out = response.getWriter();
      out.print(respJSONArr);
    }
    catch(Exception exp)
    {
      logger.log(Level.SEVERE,"Exception",exp);
    }
    return null;
  }

  public String addColumnProp()
  {
    return "showfilter";
  }

  public void updateAutoFilter()
  {
    try
    {
      BeanUtils.populate(viewBean, request.getParameterMap());
    }
    catch(IllegalAccessException e1)
    {
      logger.log(Level.SEVERE, "Exception", e1);
    }
    catch(InvocationTargetException e1)
    {
      logger.log(Level.SEVERE, "Exception", e1);
    }

    PrintWriter out = null;
    try
    {
      out = response.getWriter();
      ZCApplication app=MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());

      ZCView viewObj = null;
      if(getParam("viewID") != null) 
      {
        viewObj = MetaManagerBeanImpl.getInstance().getView(Long.parseLong(getParam("viewID")));
      }
      else {
        viewObj = app.getView(viewBean.getViewLinkName());
      }
      viewBean.setViewID(viewObj.getViewId());

      initCommonParams(viewBean, null);
      View view = new View(viewBean);
      view.deleteViewAutoCriteria();
   
      boolean isAddAutoFilter = Boolean.valueOf(request.getParameter("isAddAutoFilter"));
      if(isAddAutoFilter){
      HashMap autoFilterDetails=viewBean.getColIdVsPropsMap();

      Iterator iter=autoFilterDetails.keySet().iterator();
      while(iter.hasNext())
      {
        String formComponentId=(String)iter.next();
        ViewBean val=(ViewBean)autoFilterDetails.get(formComponentId);
        HashMap colPropsMap=val.getColPropsMap();
        Long formCompId = Long.parseLong(formComponentId);
        Integer seqNo = Integer.parseInt((String)colPropsMap.get("seqNo"));
        view.addToViewAutoCriteria(formCompId, seqNo);
      }
      }
      view.updateTrackingInfo();
      view.commitToDB();

      AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, viewObj.getViewId(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
      out.print("success");
    }
    catch(Exception e)
    {
      logger.log(Level.SEVERE, e.getMessage(), e);
      out.print("error");
    }
  }
  
  public void addField(){
    addField(getSharedBy(), getDeviceType(), viewBean, getAppLinkName(), request, response, true);
  }
}
