package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.opensymphony.xwork2.ActionContext;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.criteriabuilder.form.CriteriaBuilderForm;
import com.zoho.creator.edit.view.View;
import com.zoho.creator.edit.view.action.ReportEdit;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.DataBlockField;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.ZCViewTemplate;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.BeanUtils;
import org.json.JSONObject;

/**
 * Helper methods for the report builder, among them saving encryption settings,
 * linking views, adding and pruning report fields, and recording and restoring
 * tracking information for pages and view device configurations.
 */
public class ReportBuilderUtil 
{
	  
    private static final Logger LOGGER = Logger.getLogger(ReportBuilderUtil.class.getName());
  
    
    /**
     * Saves a field's encryption display settings. The display format (20) is always written. The
     * mask char count (19) is written only for the show-first-N and show-last-N formats; for any
     * other format its stored row is deleted. Show on click (21) is written for every format
     * except SHOWALL; with SHOWALL an existing row for 21 is left unchanged. Failures are logged
     * at INFO and not rethrown, so callers cannot see them.
     */
    public static void saveEncryptionProperty( ZCViewField zcViewField , ViewBean viewBean , JSONObject encryptionProperties, ZCApplication app, Long sharedBy)
    {
        try
        {    
            initCommonParams( viewBean, zcViewField.getView().getBaseForm(), sharedBy, app.getApplicationName() );
            
            View view = new View( viewBean );
            
            ViewComponentBean viewComponentBean = new ViewComponentBean();
            viewComponentBean.setViewComponentID( zcViewField.getViewComponentId() );
            viewComponentBean.setSubViewComponentID( zcViewField.getSubViewComponentId() );
            
            // Property ids: 19 = mask char count, 20 = display format, 21 = show on click
            Map< Integer, Row > propertyRowMap = new HashMap< Integer, Row >() {{ 
                put( 19, null);
                put( 20, null );
                put( 21, null );
            }};
            
            Criteria criteria = ZCCriteria.get( new Column("View_Component_Properties","VIEW_COMPONENT_ID"),
                             viewComponentBean.getViewComponentID(), 0);
            criteria = criteria.and(ZCCriteria.get( new Column("View_Component_Properties","PROPERTY"),
                                    new int[]{19,20,21}, 8));

            DataObject viewCompPropDetails = ZohoCreatorUtil.getPersistence().get("View_Component_Properties", criteria);
            Iterator<Row> rowIterator = viewCompPropDetails.getRows("View_Component_Properties");
            while(rowIterator.hasNext())
            {
                Row row = rowIterator.next();
                // If two stored rows share a property id, the later one replaces the earlier in
                // the map.
                propertyRowMap.put((Integer)row.get( "PROPERTY" ), row);
            }
            
            // getInt and getBoolean throw when a key is missing or has the wrong type. The catch
            // then skips the update at the end, so no change from this call is saved.
            int encrDisplayFormat = encryptionProperties.getInt("encr_displayformat");
            int value = encrDisplayFormat;

            
            Row encrFormatRow = propertyRowMap.get(20);
            view.addOrUpdateViewComponentProperty( viewComponentBean , 20 ,value , encrFormatRow, viewCompPropDetails );
            
            if  (encrDisplayFormat == ViewConstants.EncryptionFormat.SHOW_LASTNCHAR.getIntValue() || encrDisplayFormat == ViewConstants.EncryptionFormat.SHOW_FIRSTNCHAR.getIntValue()) {
                value = encryptionProperties.getInt("mask_char_count");
                Row charCountRow =  propertyRowMap.get(  19  );
                view.addOrUpdateViewComponentProperty( viewComponentBean , 19 , value ,charCountRow, viewCompPropDetails );
            }
            else
            {   
              if(propertyRowMap.get(19)!=null)
              {
                Row charCountRow = propertyRowMap.get(19);
                // This only marks the row in the DataObject; the update below removes it.
                viewCompPropDetails.deleteRow(charCountRow);
              }
            } 

            if ( encrDisplayFormat != ViewConstants.EncryptionFormat.SHOWALL.getIntValue()){
              boolean isShowOnClickEnabled = encryptionProperties.getBoolean("show_on_click");
              value = isShowOnClickEnabled ? 1 : 0;
              Row showOnClickRow =  propertyRowMap.get( 21 );
              view.addOrUpdateViewComponentProperty( viewComponentBean , 21 , value ,showOnClickRow, viewCompPropDetails );
            }
            // One update writes all the adds, changes and the delete together.
            ZohoCreatorUtil.getPersistence().update(viewCompPropDetails);
            
        }
        catch (Exception e)
        {
            LOGGER.log(Level.INFO, e.getMessage(),e);
        }
    }
    
    /**
     * Adds or updates a field in one data block of the report template. The block's fields are
     * read before the change, so fields that the change drops can be found and deleted after the
     * commit and sequence sort.
     */
    public static void addField( ZCApplication app,ZCView zcView,View view,String sharedBy,int deviceType,int templateType,ViewBean viewBean,HttpServletRequest request) throws Exception
    {
      ZCViewTemplate zcReportTemplate = zcView.getReportTemplate(deviceType, templateType);
      DataBlock dataBlock = zcReportTemplate.getSpecificDataBlock( zcView.getViewId(), viewBean.getDataBlockIdentifier());
      List<DataBlockField> previousLayoutFields = dataBlock.getFields();
      CriteriaBuilderForm criteriaBuilderForm = new CriteriaBuilderForm();
      // Request parameters are copied into the form by property name. The criteria string built
      // from them becomes the view's criteria.
      BeanUtils.populate( criteriaBuilderForm, request.getParameterMap() );
      String criteria = criteriaBuilderForm.getCriteriaString();
      viewBean.setCriteria( criteria );
      ViewBlockUtil.addOrUpdateField( app, zcView, view, viewBean );
      view.commitToDB();
      ViewUtil.sortViewCompSeqNum( zcView.getViewId() );
      compareAndDeleteNotParticipatedViewFields(app, previousLayoutFields, sharedBy, viewBean,request,deviceType);   
    }
    
    /**
     * Deletes every view component that was in the previous layout but is not in the block's
     * current fields. Components are matched by view component id. Entries with no ZCViewField are
     * ignored on both sides. Ids are collected first and deleted afterwards, so the lists are not
     * changed while they are scanned.
     */
    public static void compareAndDeleteNotParticipatedViewFields(ZCApplication app,List<DataBlockField> previousLayoutFields,String sharedBy,ViewBean viewBean,HttpServletRequest request,int deviceType) throws Exception
    {
      View view = ReportEdit.getViewObject(app, sharedBy, viewBean, deviceType,request,null);
      ZCView zcView = MetaManagerBeanImpl.getInstance().getView( viewBean.getViewID() );
      ZCViewTemplate zcReportTemplate = zcView.getReportTemplate(deviceType, viewBean.getTemplateType());
      DataBlock dataBlock = zcReportTemplate.getSpecificDataBlock(viewBean.getViewID(),viewBean.getDataBlockIdentifier());
      List<DataBlockField> dataBlockFields = dataBlock.getFields();
      
     
      List<Long> deleteViewComponentIds = new ArrayList<Long>();
      for( int previousLayoutIndex = 0; previousLayoutIndex < previousLayoutFields.size();previousLayoutIndex++)
      {
        DataBlockField previousDataBlockField = previousLayoutFields.get(previousLayoutIndex);
        if(previousDataBlockField.getZCViewField() != null)
        {
          ZCViewField prevLayoutZCViewField = previousDataBlockField.getZCViewField();
          boolean isPresented = false;
          for( int dataBlockFieldIndex = 0; dataBlockFieldIndex < dataBlockFields.size(); dataBlockFieldIndex++)
          {
            DataBlockField dataBlockField = dataBlockFields.get(dataBlockFieldIndex);
            if(dataBlockField.getZCViewField() != null)
            {
              ZCViewField zcViewField = dataBlockField.getZCViewField();
              if(zcViewField.getViewComponentId().equals(prevLayoutZCViewField.getViewComponentId()))
              {
                isPresented = true;
                break;
              }
            }
          }
          
          if(!isPresented)
          {
            deleteViewComponentIds.add(prevLayoutZCViewField.getViewComponentId());
          }
        }
      }
      for(int viewCompIndex = 0;viewCompIndex < deleteViewComponentIds.size(); viewCompIndex++)
      {
        Long viewComponentId = deleteViewComponentIds.get(viewCompIndex);
        view.checkAndDeleteViewcomponent(viewComponentId, zcView,true);
      }
    }
    
    /**
     * Links a view field to another view. If the field maps a select field whose referenced form
     * has page id 0, blankSubformLink supplies the linked view id, which replaces the id from the
     * bean.
     */
    public static void addLinkedView( ViewBean viewBean,ZCViewField viewFieldObj, String sharedBy) throws Exception
    {
        ZCView viewObj = viewFieldObj.getView();
        View view = new View( viewBean );
        
        Long linkedViewId = viewBean.getViewLinkID(); 
        if(viewFieldObj.getMappingSelectField() != null)
        {
          ZCForm refForm = viewFieldObj.getMappingSelectField().getRefForm();
          if( refForm.getPageId().longValue() == 0L )
          {
            linkedViewId = view.blankSubformLink(sharedBy,refForm, linkedViewId, viewObj.getSubViewComponentEntity(viewFieldObj.getSubViewComponentId()).getSubviewId());
          }
        }
        
        ViewComponentBean viewComponent = new ViewComponentBean();
        viewComponent.setViewComponentID( viewFieldObj.getViewComponentId() );
        viewComponent.setSubViewComponentID( viewFieldObj.getSubViewComponentId() );
        viewComponent.setLinkedTo( linkedViewId );
        view.addOrUpdateLinkedViewDetails( viewComponent );
    }
            
    /**
     * Returns true only when a view component id was found and the link, tracking and package
     * timestamp all completed. It returns false when no id was found and on any exception,
     * including a sharedBy or request id that is not numeric.
     */
    public static Boolean saveLinkedView( ViewBean viewBean, ZCApplication app ,String sharedBy)
    {
        PrintWriter out = null;
        ActionContext ctx = ActionContext.getContext();

        try
        {
           
            ZCView viewObj = app.getView( viewBean.getViewLinkName() );
                                 
            viewBean.setViewID(viewObj.getViewId());

            Long viewComponentId = null;
            Long linkedViewId = null;
            
            // Without a viewCompId request value, the component and target come from the bean.
            // Otherwise both viewCompId and linkedToCompId must be present as numbers.
            if( ctx.getParameters().get("viewCompId").getValue() == null)
            {
                ViewComponentBean viewCompBean = viewBean.getViewComponentBean();
                viewComponentId = (Long)viewCompBean.getViewComponentID();
                linkedViewId = viewCompBean.getLinkedTo();
            }
            else
            {
                viewComponentId = Long.parseLong(ctx.getParameters().get("viewCompId").getValue());
                linkedViewId = Long.parseLong(ctx.getParameters().get("linkedToCompId").getValue());
            }

            if (viewComponentId != null)
            {
                ZCViewField viewFieldObj = viewObj.getField( viewComponentId );    
                initCommonParams( viewBean,null,Long.parseLong(sharedBy), app.getApplicationLinkName() );
                viewBean.setViewLinkID(linkedViewId);
                addLinkedView( viewBean, viewFieldObj ,sharedBy);

                // Tracking and the package modified time are updated only after the link is
                // stored; a failure before this point skips both.
                updateTrackingInfo( viewObj.getViewId() );
                
                AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, viewObj.getViewId(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue());
                 return true;
            }
        }
        catch (Exception exp)
        {
            LOGGER.log(Level.SEVERE, exp.getMessage(), exp);
        }
        return false;
    }
    
    public static void updateTrackingInfo(Long viewId)
    {
        // Updates only the Page_Component row, with the current time.
        updateTrackingInfo(null, viewId, null, null, null);
    }
    
    public static void updateTrackingInfo(Long viewId, Long timeInMillis) {
      // Updates only the Page_Component row; a non-null timeInMillis replaces the current time
      // there.
      updateTrackingInfo(null, viewId, null, null, timeInMillis);
    }
    
    /**
     * Writes the custom-action check as JSON to the response. A missing or non-numeric id is
     * logged and nothing is written.
     */
    public static void isCustomActionPresent(HttpServletRequest request, HttpServletResponse response) {
      try {
      	PrintWriter out = response.getWriter();
	    Long workFlowId = Long.parseLong(request.getParameter("workflowId"));
	    Long viewId = Long.parseLong( request.getParameter("viewId") );
        JSONObject responseJson = new JSONObject();
	    JSONObject templateActions = View.getTemplateActionsSize( workFlowId, viewId );
          responseJson.put("iscustomactionpresent",View.isWorkFlowUsed(templateActions));
          responseJson.put("viewFieldCustomActionCount",templateActions.get("templateConfFieldSize"));
          out.print(responseJson);
      }catch(Exception e) {
    	  LOGGER.log(Level.SEVERE, e.getMessage(), e);
      }
    }
    
    /**
     * Sets MODIFIED_BY and MODIFIED_DATETIME on the view's Page_Component row. When deviceTypeInt
     * is given, it also sets them on the device config row of that type, and compType must then be
     * non-null. A compType of 3 selects View_Device_Config; any other value selects
     * ZC_Report_Device_Config. timeInMillis applies only to the page component; the device config
     * row always gets the current time. If no matching row is found, the call ends in the catch
     * and nothing is saved.
     */
    public static void updateTrackingInfo(ZCApplication app, Long viewId, Integer compType, Integer deviceTypeInt, Long timeInMillis) {
      try {
          // Read once, so both rows get the same timestamp.
          Long currentTime = System.currentTimeMillis();
          Long loginUserId = getCurrentUser();
          String pk = null;
          String table = null;
          String modifiedBy = null;
          String modifiedDateTime = null;
          String id = null;
          String deviceType = null;
          
          if(deviceTypeInt != null) {
            if(compType.intValue() == 3) {
              pk = "VIEW_DEVICE_CONFIG_ID";
              table = "View_Device_Config";
              modifiedBy = "MODIFIED_BY";
              modifiedDateTime = "MODIFIED_DATETIME";
              id = "VIEW_ID";
              deviceType = "DEVICE_TYPE";
          } else {
            pk = "ZC_REPORT_DEVICE_CONFIG_ID";
            table = "ZC_Report_Device_Config";
            modifiedBy = "MODIFIED_BY";
            modifiedDateTime = "MODIFIED_DATETIME";
            id = "ZC_REPORT_ID";
            deviceType = "DEVICE_TYPE";
          }
        }
        
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Component"));
        List<Column> columnList = new ArrayList<Column>();
        columnList.add(new Column("Page_Component", "PAGE_COMPONENT_ID"));
        columnList.add(new Column("Page_Component", "MODIFIED_BY"));
        columnList.add(new Column("Page_Component", "MODIFIED_DATETIME"));
        
        if(deviceTypeInt != null) {
          columnList.add(new Column(table, pk));
          columnList.add(new Column(table, id));
          columnList.add(new Column(table, modifiedBy));
          columnList.add(new Column(table, modifiedDateTime));
          columnList.add(new Column(table, deviceType));
      }
      selectQuery.addSelectColumns(columnList);
      Criteria criteria = ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), viewId, 0);
          
      if(deviceTypeInt != null) {
        // The device config table is joined on its view or report id column equal to the page
        // component id.
        selectQuery.addJoin(new Join("Page_Component",table, new String[]{"PAGE_COMPONENT_ID"}, new String[]{id}, 1));
        criteria = criteria.and(ZCCriteria.get(new Column(table, deviceType), deviceTypeInt, 0 ));
      }
      selectQuery.setCriteria(criteria);
          
      DataObject dataObject = ZohoCreatorUtil.getPersistence().get(selectQuery);
      if(deviceTypeInt != null) {
        Row deviceConfigRow = dataObject.getRow(table);
      
        deviceConfigRow.set(modifiedBy, loginUserId);
        deviceConfigRow.set(modifiedDateTime, currentTime);
        dataObject.updateRow(deviceConfigRow);
      }
      Row pageCompRow = dataObject.getRow("Page_Component");
      pageCompRow.set("MODIFIED_BY", loginUserId);
      pageCompRow.set("MODIFIED_DATETIME", timeInMillis != null ? timeInMillis : currentTime);
      dataObject.updateRow(pageCompRow);
      ZohoCreatorUtil.getPersistence().update(dataObject);
          
      // Default device sections are filled only after the update, and only when an app is given
      // and the device type is not 1.
      if(app != null && deviceTypeInt != null && deviceTypeInt.intValue() != 1) {
        SectionUtil.populateDefaultDeviceSectionPageComps(app, deviceTypeInt);
      } 
    } catch(Exception e) {
      LOGGER.log(Level.SEVERE, "REPORTS TRACKING :: Exception in ReportBuilderUtil basic tracking... "+e.getMessage(), e);
    }
  }
    
    /**
     * Returns CREATED_BY and CREATED_DATETIME per device type for the view. Without a device type,
     * rows come in descending MODIFIED_DATETIME order, which the LinkedHashMap keeps. A repeated
     * device type overwrites the earlier value but keeps its first position. On failure it returns
     * whatever was gathered so far, possibly an empty map.
     */
    public static Map<Integer,Map<String,Long>> getViewDeviceConfig(Long viewId, Integer deviceType){
      Map<Integer, Map<String,Long>> viewDeviceConfigMap = new LinkedHashMap<Integer, Map<String,Long>>();
      try {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("View_Device_Config"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        Criteria viewDeviceConfigCriteria = ZCCriteria.get(new Column("View_Device_Config", "VIEW_ID"), viewId, 0);
        if(deviceType != null) {
          viewDeviceConfigCriteria = viewDeviceConfigCriteria.and(ZCCriteria.get(new Column("View_Device_Config","DEVICE_TYPE"), deviceType, 0));
        }
        selectQuery.setCriteria(viewDeviceConfigCriteria);
        
        if(deviceType == null) {
          selectQuery.addSortColumn(new SortColumn(new Column("View_Device_Config","MODIFIED_DATETIME"),false));
        }
        DataObject dataObject = ZohoCreatorUtil.getPersistence().get(selectQuery);
        Iterator iterator = dataObject.getRows("View_Device_Config"); 
        while(iterator.hasNext()) {
          Row row = (Row) iterator.next();
          Map<String,Long> infoMap = new HashMap<String, Long>();
          infoMap.put("CREATED_BY", (Long)row.get("CREATED_BY"));
          infoMap.put("CREATED_DATETIME", (Long)row.get("CREATED_DATETIME"));
          viewDeviceConfigMap.put((Integer)row.get("DEVICE_TYPE"), infoMap);
        }
    } catch(Exception e) {
      LOGGER.log(Level.SEVERE, "REPORTS TRACKING :: Exception while fetching view device config creation info"+e.getMessage(), e);
    }
    return viewDeviceConfigMap;
  }
  
  /**
   * Writes the given creation info back onto the view's device config rows. Device types with no
   * current row are skipped. With an empty map, only the page component's MODIFIED_BY changes.
   */
  public static void restoreViewDeviceConfigTrackingInfo(Long viewId, Map<Integer,Map<String,Long>> infoMap) {
    try {
      SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Component"));
      List<Column> columnList = new ArrayList<Column>();
      columnList.add(new Column("Page_Component", "PAGE_COMPONENT_ID"));
      columnList.add(new Column("Page_Component", "MODIFIED_BY"));
      columnList.add(new Column("View_Device_Config", "VIEW_DEVICE_CONFIG_ID"));
      columnList.add(new Column("View_Device_Config", "VIEW_ID"));
      columnList.add(new Column("View_Device_Config", "MODIFIED_BY"));
      columnList.add(new Column("View_Device_Config", "CREATED_BY"));
      columnList.add(new Column("View_Device_Config", "CREATED_DATETIME"));
      columnList.add(new Column("View_Device_Config", "DEVICE_TYPE"));
      selectQuery.addSelectColumns(columnList);
      selectQuery.addJoin(new Join("Page_Component", "View_Device_Config", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"VIEW_ID"}, 1));
      Criteria criteria = ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), viewId, 0);
      selectQuery.setCriteria(criteria);
      
      Long loginUserId = getCurrentUser();
      DataObject dataObject = ZohoCreatorUtil.getPersistence().get(selectQuery);
        
      for(Map.Entry<Integer, Map<String, Long>> entry : infoMap.entrySet()) {
        int deviceType = entry.getKey();
        Criteria deviceTypeCriteria = ZCCriteria.get(new Column("View_Device_Config", "DEVICE_TYPE"), deviceType, 0);
        Row viewDeviceConfigRow = dataObject.getRow("View_Device_Config", deviceTypeCriteria);
        if(viewDeviceConfigRow == null) {
          continue;
        }
        Map<String, Long> creationInfoMap = entry.getValue();
        // With no logged-in user, the stored creator is used. The reassigned id carries over to
        // later entries and to the page component row.
        if(CreatorIAMUtil.getCurrentUser() ==  null) {
          loginUserId = creationInfoMap.get("CREATED_BY");
        }
        viewDeviceConfigRow.set("MODIFIED_BY", loginUserId);
        viewDeviceConfigRow.set("CREATED_BY", creationInfoMap.get("CREATED_BY"));
        viewDeviceConfigRow.set("CREATED_DATETIME", creationInfoMap.get("CREATED_DATETIME"));
        dataObject.updateRow(viewDeviceConfigRow);
      }
      Row pageCompRow = dataObject.getRow("Page_Component");
      pageCompRow.set("MODIFIED_BY", loginUserId);
      dataObject.updateRow(pageCompRow);
      ZohoCreatorUtil.getPersistence().update(dataObject);
    } catch(Exception e) {
      LOGGER.log(Level.SEVERE, "REPORTS TRACKING :: Exception while restoring view device config tracking info... "+e.getMessage(), e);
    }
  }
  
  /**
   * Returns the report's page component CREATED_BY and CREATED_DATETIME. The map is empty if the
   * query fails or no row exists.
   */
  public static Map<String,Long> getPageCompCreationInfo(Long reportId) {
    Map<String, Long> pageCompCreationInfoMap = new HashMap<String, Long>();
    try {
      SelectQuery pageCompSelectQuery = new SelectQueryImpl(new Table("Page_Component"));
      List<Column> columnList = new ArrayList<Column>();
      columnList.add(new Column("Page_Component", "PAGE_COMPONENT_ID"));
      columnList.add(new Column("Page_Component", "CREATED_BY"));
      columnList.add(new Column("Page_Component", "CREATED_DATETIME"));
      pageCompSelectQuery.addSelectColumns(columnList);
      
      Criteria criteria = ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), reportId, 0);
      pageCompSelectQuery.setCriteria(criteria);
      DataObject dataObject = ZohoCreatorUtil.getPersistence().get(pageCompSelectQuery);
      Row pageCompRow = dataObject.getRow("Page_Component");
        
      pageCompCreationInfoMap.put("CREATED_BY", (Long)pageCompRow.get("CREATED_BY"));
      pageCompCreationInfoMap.put("CREATED_DATETIME", (Long)pageCompRow.get("CREATED_DATETIME"));
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "REPORTS TRACKING :: Exception while fetching page component creation info"+e.getMessage(), e);
    }
    return pageCompCreationInfoMap;  
  }
    
}
