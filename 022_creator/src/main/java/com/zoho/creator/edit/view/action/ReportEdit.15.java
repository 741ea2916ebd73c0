package com.zoho.creator.edit.view.action;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.opensymphony.xwork2.ModelDriven;
import com.zoho.creator.edit.action.ApplicationEditBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.edit.util.ViewBlockUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.View;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.DataBlockField;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCAnalyticsTable;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCReportTemplate;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import org.apache.commons.beanutils.BeanUtils;

public class ReportEdit extends ApplicationEditBean  implements ModelDriven<ViewBean>
{

   ViewBean viewBean = new ViewBean();

   private static void addLinkedViewComponents(String sharedBy, String linkedViewCompId, ZCForm form, Object thisSubviewId, ViewComponentBean viewComponent, Object viewCompId, Row subViewCompRow, View view) throws Exception
   {
      Long linkedToCompId = Long.parseLong(linkedViewCompId);		
      if(form.getPageId() == 0L)
      {
         linkedToCompId = view.blankSubformLink(sharedBy, form, linkedToCompId, thisSubviewId);
      }
      if(linkedToCompId != 1L)
      {
         viewComponent.setViewComponentID(viewCompId);
         viewComponent.setSubViewComponentID(subViewCompRow.get("SUBVIEW_COMPONENT_ID"));
         viewComponent.setLinkedTo(linkedToCompId);
         view.addToLinkedViewComponents(viewComponent);
      }
   }
   
   private static void saveLayoutFields(ZCView viewObj, View view)
   {
      try 
      {
         int deviceType = 1;
         Integer quickViewTemplateType = LayoutConstants.getTemplateType(deviceType, false);
         Integer detailViewTemplateType = LayoutConstants.getTemplateType(deviceType, true);
         
         ZCReportTemplate qvReportTemplate = viewObj.getReportTemplate(deviceType, quickViewTemplateType);
         ViewBlock quickViewBlock = qvReportTemplate.getViewBlock();
         DataBlock quickViewDataBlock = (DataBlock) quickViewBlock.getDataBlocks().get(0);
         String qvIdentifier = quickViewDataBlock.getIdentifier();
         
         ZCReportTemplate dvReportTemplate = viewObj.getReportTemplate(deviceType, detailViewTemplateType);
         ViewBlock detailViewBlock = dvReportTemplate.getViewBlock();
         DataBlock detailViewDataBlock = (DataBlock) detailViewBlock.getDataBlocks().get(0);
         String dvIdentifier = detailViewDataBlock.getIdentifier();
         
         Iterator<ZCViewField> viewFieldsItr = viewObj.getViewFields().iterator();
         int layoutFieldSeqNo = 1;
         while(viewFieldsItr.hasNext())
         {
            ZCViewField viewField = viewFieldsItr.next();
            if(viewField.isSubformMergeField())
            {
               continue;
            }
            DataBlockField qvDataBlockField = ViewBlockUtil.getDataBlockField(qvIdentifier+"."+layoutFieldSeqNo, viewField.getViewComponentId());
            view.addTemplateField(qvDataBlockField, quickViewBlock.getViewTemplateConfigId());
            
            DataBlockField dvDataBlockField = ViewBlockUtil.getDataBlockField(dvIdentifier+"."+layoutFieldSeqNo, viewField.getViewComponentId());
            view.addTemplateField(dvDataBlockField, detailViewBlock.getViewTemplateConfigId());
            layoutFieldSeqNo++;
         }
         view.commitToDB();
      } 
      catch (Exception e) 
      {
         logger.log(Level.SEVERE,e.getMessage() , e);
      }
         
   }
   
   public void deleteField()
   {
      try
      {
         BeanUtils.populate(viewBean, request.getParameterMap());
      } catch (IllegalAccessException e1)
      {
         logger.log(Level.SEVERE, "Exception",e1);
      } 
      catch (InvocationTargetException e1) 
      {
         logger.log(Level.SEVERE, "Exception",e1);
      }
      PrintWriter out = null;
      try 
      {
         out = response.getWriter();
         ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
         boolean isZohoReport = Boolean.valueOf(getParam("isZohoReport")); 
         Long pageCompID = null;
         Row pageCompRow = null;
         if(isZohoReport)
         {
            ZCAnalyticsReport reportObj = app.getReport(viewBean.getViewLinkName());
            pageCompID = reportObj.getReportId();
         } 
         ZCView viewObj = isCreatorOrReportViewObj(app,isZohoReport,viewBean.getViewLinkName()); 
         viewBean.setViewID(viewObj.getViewId());
         initCommonParams(viewBean,viewObj.getBaseForm());         
         View view = new View(viewBean);
         ViewComponentBean viewComponent = new ViewComponentBean();
         Long viewComponentID = Long.parseLong(getParam("viewCompId"));
         viewComponent.setViewComponentID(viewComponentID);
         view.deleteViewComponents(viewComponent);
         view.saveAllComponents();
         if(isZohoReport)
         {
            // If the page component no longer exists, the client has to redirect
            SelectQuery pageCompQuery = new SelectQueryImpl(new Table("Page_Component"));
            pageCompQuery.addSelectColumn(new Column(null, "*"));
            pageCompQuery.setCriteria(new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"),pageCompID,0));
            DataObject pageCompDO = PopulationUtil.getPersistence().get(pageCompQuery);
            pageCompRow = pageCompDO.getRow("Page_Component");
            if(pageCompRow == null)
            {
               out.print("redirect");
               return;
            }
         }
         else
         {
            List<Long> viewIds = Arrays.asList(new Long[]{viewObj.getViewId()});
            ViewBlockUtil.adjustLayoutFields(viewObj.getBaseForm(), getSharedBy(), app.getApplicationLinkName(), viewBean.getAppBean(), viewIds.iterator());
         }
         out.print("success");
         ZCAnalyticsTable reportTable = viewObj.getReportTable();
         if(reportTable != null)
         {
            Long reportId = isZohoReport?pageCompID:(Long)reportTable.getReportIds().get(0);
            AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, reportId, PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(),null,null);
         }
         else
         {
            AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, viewBean.getViewID(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(),null,null);
         }
         return;
         }
         catch(Exception e)
         {
            logger.log(Level.SEVERE,e.getMessage() , e);
            out.print("error");
         }
   }

   public void hideField()
   {
      try
      {
         BeanUtils.populate(viewBean, request.getParameterMap());
      } catch (IllegalAccessException e1)
      {
         logger.log(Level.SEVERE, "Exception",e1);
      } 
      catch (InvocationTargetException e1) 
      {
         logger.log(Level.SEVERE, "Exception",e1);
      }
      PrintWriter out = null;
      try {
         out = response.getWriter();
         ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
         boolean isZohoReport = Boolean.valueOf(getParam("isZohoReport"));
         
         if(isZohoReport)
         {
            app.getReport(viewBean.getViewLinkName());
         }
         ZCView viewObj = isCreatorOrReportViewObj(app,isZohoReport,viewBean.getViewLinkName());
         viewBean.setViewID(viewObj.getViewId());
         initCommonParams(viewBean,null);         
         View view = new View(viewBean);
         ViewComponentBean viewComponent = new ViewComponentBean();
         Long viewComponentID = Long.parseLong(getParam("viewCompId"));
         viewComponent.setViewComponentID(viewComponentID);
         view.hideViewComponent(viewComponent);
         view.saveAllComponents();
         out.print("success");
         return;
      }
      catch(Exception e)
      {
         logger.log(Level.SEVERE,e.getMessage() , e);
         out.print("error");
      }
  }

   public void showField()
   {
      try
      {
         BeanUtils.populate(viewBean, request.getParameterMap());
      } catch (IllegalAccessException e1) 
      {
         logger.log(Level.SEVERE, "Exception",e1);         
      } 
      catch (InvocationTargetException e1) 
      {
         logger.log(Level.SEVERE, "Exception",e1);
         
      }
      PrintWriter out = null;
      try {
         out = response.getWriter();
         ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
         boolean isZohoReport = Boolean.valueOf(getParam("isZohoReport"));
         if(isZohoReport)
         {
            app.getReport(viewBean.getViewLinkName());
         }
         ZCView viewObj = isCreatorOrReportViewObj(app,isZohoReport,viewBean.getViewLinkName());
         viewBean.setViewID(viewObj.getViewId());
         initCommonParams(viewBean,null);        
         View view = new View(viewBean);
         ViewComponentBean viewComponent = new ViewComponentBean();
         Long viewComponentID = Long.parseLong(getParam("viewCompId"));
         viewComponent.setViewComponentID(viewComponentID);
         String loginUserZuid = AppCreatorUtil.getLoginUserZuid(request);
         Long loginUserID = AppCreatorAuthUtil.getUserID(loginUserZuid);
         view.showViewComponent((Long)viewComponent.getViewComponentID(),loginUserID);
         view.saveAllComponents();
         out.print("success");
         return;
      }
      catch(Exception e)
      {
         logger.log(Level.SEVERE,e.getMessage() , e);
         out.print("error");
      }
      
   }

   public void saveAllComponents()
   {
      try
      {
         BeanUtils.populate(viewBean, request.getParameterMap());
      } catch (IllegalAccessException e1)
      {
         logger.log(Level.SEVERE, "Exception",e1);
      } 
      catch (InvocationTargetException e1) 
      {
         logger.log(Level.SEVERE, "Exception",e1);
      }
      PrintWriter out = null;
      try {
         out = response.getWriter();
         
         ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
         boolean isZohoReport = Boolean.valueOf(getParam("isZohoReport"));

         ZCView viewObj = isCreatorOrReportViewObj(app,isZohoReport,viewBean.getViewLinkName());
         viewBean.setViewID(viewObj.getViewId());
         initCommonParams(viewBean,null);
         View view = new View(viewBean);
         view.saveAllComponents();
         
         viewObj = isCreatorOrReportViewObj(app,isZohoReport,viewBean.getViewLinkName());
         
         view = getViewObject(app, getSharedBy(), viewBean, getDeviceType(), request, null);
         if(viewObj.getPageId() != 0L)
         {
            saveLayoutFields(viewObj, view);
         }
         
         ZCAnalyticsTable reportTable = viewObj.getReportTable();         
         if(reportTable != null)
         {
            Long reportId = isZohoReport?app.getReport(viewBean.getViewLinkName()).getReportId():(Long)reportTable.getReportIds().get(0);
            AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT,reportId,PackageConstants.PackageComponentStatus.MODIFIED.getStringValue());
         }
         else
         {
            AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, viewObj.getViewId(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue());
         }
         
      
         out.print("success");
         return;
      }
      catch(Exception e)
      {
         logger.log(Level.SEVERE,e.getMessage() , e);
         out.print("error");
      }      
   }
   
   public void addGroupAndSorting()
   {
      try
      {
         BeanUtils.populate(viewBean, request.getParameterMap());
         
         
      } catch (IllegalAccessException e1)
      {
         logger.log(Level.SEVERE, "Exception",e1);
      } 
      catch (InvocationTargetException e1) 
      {
         logger.log(Level.SEVERE, "Exception",e1);
      }
      PrintWriter out = null;
      try {  
         out = response.getWriter();
         ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());         

         ZCView viewObj = app.getView(viewBean.getViewLinkName());
         viewBean.setViewID(viewObj.getViewId());
         
         initCommonParams(viewBean,null);
         View view = new View(viewBean);
         
         view.deleteViewSorting();
         view.deleteViewGrouping();
         
         boolean isAddGroupAndSorting = Boolean.valueOf(request.getParameter("isAddGroupAndSorting"));
         if(isAddGroupAndSorting == true)
         {
            HashMap viewSortingDetails = viewBean.getColIdVsPropsMap();
            Iterator iter = viewSortingDetails.keySet().iterator();
            while(iter.hasNext())
            {
               String viewComponentId = (String)iter.next();
               ViewBean val = (ViewBean)viewSortingDetails.get(viewComponentId);
                
               HashMap colPropsMap = val.getColPropsMap();
               
               Long viewCompId = Long.parseLong(viewComponentId);
               ZCViewField FieldDetails = viewObj.getField(viewCompId);
               Long subViewCompId =FieldDetails.getSubViewComponentId();
               
               boolean isAsc = Boolean.valueOf((String)colPropsMap.get("isAsc"));
               boolean isGrouping = Boolean.valueOf((String)colPropsMap.get("isGrouping"));
               Integer sortOrder = Integer.parseInt((String)colPropsMap.get("sortOrder"));
               view.addSortingOrGrouping(viewCompId, subViewCompId, isAsc, isGrouping, sortOrder);
            }}
         
         
         view.commitToDB();
         AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, viewBean.getViewID(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);         
         out.print("success");
         return ;
      }
      catch(Exception e)
      {
         logger.log(Level.SEVERE,e.getMessage() , e);
         out.print("error");
      }     
   }
   
   public void updateVisibility() 
   {
      PrintWriter out = null;
      try 
      {
         out = response.getWriter();
         
         ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
         viewBean.setViewID(app.getComponentId(viewBean.getViewLinkName()));
         initCommonParams(viewBean,null);
         View view = new View(viewBean);
         view.updateVisibility();
         AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, viewBean.getViewID(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);         
         out.print("success");
         return ;
      } 
      catch (Exception e)
      {
         logger.log(Level.SEVERE,e.getMessage() , e);
         out.print("error");
      }
      
   }

   public void updateEditOnlyVisibleFields() 
   {
      PrintWriter out = null;
      try 
      {
         out = response.getWriter();
         
         ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
         viewBean.setViewID(app.getComponentId(viewBean.getViewLinkName()));
         initCommonParams(viewBean,null);
         View view = new View(viewBean);
         view.updateEditOnlyVisibleFieldView();
         AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, viewBean.getViewID(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);         
         out.print("success");
         return ;
      } 
      catch (Exception e)
      {
         logger.log(Level.SEVERE,e.getMessage() , e);
         out.print("error");
      }
      
   }

   public void updatePermissions()
   {
      PrintWriter out = null;
      try 
      {
         out = response.getWriter();
         
         ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
         ZCView viewObj = app.getView(viewBean.getViewLinkName());
         viewBean.setViewID(viewObj.getViewId());
         initCommonParams(viewBean,null);
         View view = new View(viewBean);
         view.updatePermissions();
         out.print("success");
         return ;
      } 
      catch (Exception e)
      {
         logger.log(Level.SEVERE,e.getMessage() , e);
         out.print("error");
      }
   
   }

   public void updateAscOrDesc()
   {
      PrintWriter out = null;
      try 
      {
         out = response.getWriter();
         
         ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
         ZCView viewObj = app.getView(viewBean.getViewLinkName());
         viewBean.setViewID(viewObj.getViewId());
         initCommonParams(viewBean,null);
         View view = new View(viewBean);
         String fcId = getParam("formCompId");
         Long viewComponentID = null;
         if(fcId != null)
         {
            Long formcompId = Long.parseLong(getParam("formCompId"));
            viewComponentID = MetaManagerBeanImpl.getInstance().getFormField(formcompId).getViewCompIdForFormCompId(viewObj.getViewId());
         }
         else
         {
            viewComponentID = Long.parseLong(getParam("viewCompId"));
         }
         boolean isAsc = Boolean.valueOf(getParam("isAsc"));
         
         ZCViewField viewField = viewObj.getField(viewComponentID);
         if(viewField.isCompositeComponent())
         {
            ArrayList<Long> compositeComponentIDs = new ArrayList<Long>();
            compositeComponentIDs = ViewUtil.getCompositeComponentIds(viewComponentID);
            view.updateSortGroupAscOrDesc(compositeComponentIDs,isAsc);
         }
         else
         {
            view.updateAutoFilterAscOrDesc(viewComponentID,isAsc);         
         }
         
         if(ZohoCreatorUtil.isCreator5App(app))
         {
               
            if(AppUpdateManager.getInstance().getIsUpdateNeeded())
            {
               AppUpdateManager.getInstance().updateModifiedTime(Integer.valueOf(PackageConstants.PackageComponentType.REPORT.getIntValue()), viewObj.getViewId(),true);
            }
         }   
         
         
         view.updateTrackingInfo();
         view.commitToDB();
         out.print("success");
         return ;
      } 
      catch (Exception e)
      {
         logger.log(Level.SEVERE,e.getMessage() , e);
         out.print("error");
      }
   
   }
   
   public void updateAscOrDescForGrouping()
   {
      PrintWriter out = null;
      try 
      {
         out = response.getWriter();
         
         
         ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
         ZCView viewObj = app.getView(viewBean.getViewLinkName());
         viewBean.setViewID(viewObj.getViewId());
         initCommonParams(viewBean,null);
         View view = new View(viewBean);
         Long formcompId = Long.parseLong(getParam("formCompId"));
         Long viewComponentID = MetaManagerBeanImpl.getInstance().getFormField(formcompId).getViewCompIdForFormCompId(viewObj.getViewId());
         boolean isAsc = Boolean.valueOf(getParam("isAsc"));
         view.updateAutoFilterAscOrDescForGrouping(viewComponentID,isAsc);
         out.print("success");
         return ;
         
      } 
      catch (Exception e)
      {
         logger.log(Level.SEVERE,e.getMessage() , e);
         out.print("error");
      }
   }
   
   public void updateDispGroupRecCount()
   {
      PrintWriter out = null;
      try 
      {
         out = response.getWriter();
         
         ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
         ZCView viewObj = app.getView(viewBean.getViewLinkName());
         Long viewId = viewObj.getViewId();
         viewBean.setViewID(viewId);
         initCommonParams(viewBean,null);
         View view = new View(viewBean);
         // view property holding whether group record counts are shown
         int propKey = 17;
         String propVal = getParam("isShowRecCnt");
         view.deleteViewProp(propKey);
         view.addViewProp(propKey, propVal);  
         AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, viewObj.getViewId(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);          
         view.updateTrackingInfo();
         view.commitToDB();
         out.print("success");
         
      } 
      catch (Exception e)
      {
         logger.log(Level.SEVERE,e.getMessage() , e);
         out.print("error");
      }
   }
   
   public void renameView()
   {
      PrintWriter out = null;
      try 
      {
         out = response.getWriter();
         
         ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
         ZCView viewObj = app.getView(viewBean.getViewLinkName());
         viewBean.setViewID(viewObj.getViewId());
         initCommonParams(viewBean,null);
         View view = new View(viewBean);
         view.renameViewDispName();
         if(ZohoCreatorUtil.isCreator5App(app))
         {
            logger.log(Level.SEVERE, "***[Zia::: ReportUpdate -|- reportId::: "+viewBean.getViewID()+" -|- reportName::: "+viewBean.getViewDisplayName()+"]***");
         }
         view.updateTrackingInfo();
         view.commitToDB();
         TranslationUtil.doTranslation(app, new String[]{viewBean.getViewDisplayName()}, new String[]{"Report."+viewObj.getViewId()}, getSharedBy(), getLoginUser());
         
         out.print(IAMEncoder.encodeHTML(viewBean.getViewDisplayName()));
         
      } 
      catch (Exception e)
      {
         logger.log(Level.SEVERE,e.getMessage() , e);
         out.print("error");
      }
   }

}
