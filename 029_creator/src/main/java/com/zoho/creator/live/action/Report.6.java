package com.zoho.creator.live.action;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.interfaces.AggregateRow;
import com.zoho.creator.cpa.interfaces.AggregateSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ViewBlockUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.live.processor.Processor;
import com.zoho.creator.live.report.data.FinderAttribute;
import com.zoho.creator.live.report.operation.ViewOperation;
import com.zoho.creator.live.request.CreatorAttribute;
import com.zoho.creator.live.request.ViewAttribute;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.ZCViewTemplate;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.IteratorUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class Report extends ReportContext {
  private static final Logger LOGGER = Logger.getLogger(Report.class.getName());



  public void getSearchOptions() throws Exception {
    JSONObject responseJson = new JSONObject();

    String appLinkName = request.getParameter("appLinkName");
    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    ZCApplication app = mmb.getApplication(appLinkName);
    ZCForm form = app.getForm(getFormLinkName());
    ZCFormField field = form.getFormField(getFieldLabelName());
    Processor formFieldProcessor = Processor.getFormFieldProcessor(request, form, field);
    responseJson.put("MODEL", formFieldProcessor.processClientJSON());
    PrintWriter out = response.getWriter();
    out.print(responseJson);
  }
	
  public void getAutoFilterOptions() throws Exception{

    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    ZCApplication app = mmb.getApplication(getAppLinkName());
    ZCForm form = app.getForm(getFormLinkName());
    String optionsDigest= null;
    int startIndex = request.getParameter("startIndex") != null ? Integer.parseInt(request.getParameter("startIndex")) : 1;
    optionsDigest = (request.getParameter("optionsDigest") != null) ? String.valueOf(request.getParameter("optionsDigest")) : null;
    boolean fetchAllFieldOptions =  request.getParameter("fetchAllFieldOptions") != null ? Boolean.parseBoolean(request.getParameter("fetchAllFieldOptions")) : false;
    
    PrintWriter out = response.getWriter();
    response.setContentType("application/json;charset=UTF-8");
    
    if (fetchAllFieldOptions) {
      ZCView view = app.getView(getReportLinkName());
      out.print(ViewUtil.getAllAutoFilterOptions(view, app));
    }else {
      Object startValue = null;
      if(startIndex == 1 || optionsDigest != null) {
        startValue = optionsDigest;
      }else {
        startValue = startIndex;
      }
      
      ZCFormField formField = form.getFormField(getFieldLabelName());
      out.print(ViewUtil.getMoreAutoFilterOptions(formField, startValue));
    }

  }

  public void saveReportColumnWidth() throws Exception {
    String status = "success";
    try {
      MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
      Integer columnWidth = request.getParameter("columnWidth") != null ? Integer.parseInt(request.getParameter("columnWidth")) : null;
  
      Long viewComponentId = request.getParameter("viewComponentId") != null ? Long.parseLong(request.getParameter("viewComponentId")) : null;
      ZCViewField viewField = mmb.getViewField(viewComponentId);
  
      if (columnWidth != null && viewField != null) {
        Criteria columnWidthCrit = new Criteria(new Column("View_Column_Width_Config", "VIEW_COMPONENT_ID"), viewField.getViewComponentId(), 0);
        DataObject columnWidthDO = PopulationUtil.getPersistence().get("View_Column_Width_Config", columnWidthCrit);
        
        Row columnWidthRow = columnWidthDO.getRow("View_Column_Width_Config");
        if (columnWidthRow != null) {
          columnWidthRow.set("COLUMN_WIDTH", columnWidth);
          columnWidthDO.updateRow(columnWidthRow);
        } else {
          columnWidthRow = new Row("View_Column_Width_Config");
          columnWidthRow.set("COLUMN_WIDTH", columnWidth);
          columnWidthRow.set("SUBVIEW_COMPONENT_ID", viewField.getSubViewComponentId());
          columnWidthRow.set("UNIT_OF_WIDTH", 2);
          columnWidthRow.set("VIEW_COMPONENT_ID", viewField.getViewComponentId());
          columnWidthDO.addRow(columnWidthRow);
        }
        PopulationUtil.getPersistence().update(columnWidthDO);
      }
      
    } catch (Exception e) {
      status = "error";
      LOGGER.log(Level.INFO, "NEWLIVELOG: While saving report columnwidth exception" + e.getMessage());
    }
    PrintWriter out = response.getWriter();
    out.print(status);
  }
  
  public void getRecordsCount() throws Exception {
    JSONArray returnArr = new JSONArray();
    try {
      MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
      ZCApplication app = mmb.getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
      ZCView view = app.getView(getReportLinkName());
      ZCForm form = view.getBaseForm();
  
      ViewAttribute viewAttr  = CreatorAttribute.getViewAttribute(request, view);
  
      JSONObject aggObject = null;
      if(viewAttr.getAggregateOpObj() !=null ){
        String obj = viewAttr.getAggregateOpObj();
        if(!obj.startsWith("{") || !obj.endsWith("}")){
          obj = "{\""+obj+"\"}";
        }
        aggObject = new JSONObject(obj); 
      }
      String fieldLinkName =(String)aggObject.get("fieldLinkName");
      ZCFormField formField = form.getFormField(fieldLinkName);
      String operation =(String)aggObject.get("operation") ;
      JSONArray valArray = aggObject.getJSONArray("valArray") ;
      
      for(int i = 0; i < valArray.length(); i++){
        
  
        String val = valArray.get(i).toString();
        JSONObject oneObj =  new JSONObject();
        
        Criteria cri = LiveUtil.getCountCriteria(formField,val);
  
        Integer count =  LiveUtil.getTotalRecords(formField, cri,operation);
  
        oneObj.put("val",val);
        oneObj.put("count",count);
        
        returnArr.put(oneObj);
      }
    }catch (Exception e) {
      LOGGER.log(Level.INFO, "NEWLIVELOG: While getting records count - aggregate query" + e.getMessage());
    }
    
    response.setContentType("application/json;charset=UTF-8");
    PrintWriter out = response.getWriter();
    out.print(returnArr);
  
  }

  public ZCView getMigratedView(ZCApplication zcApp, ZCView zcView) throws Exception {
    if(zcView.getViewDeviceConfig(1) == null) {
      ViewBlockUtil.triggerInServiceMigration(zcView,((Variables) AuthUtil.variables.get()).getScope().getScopeId());
      return zcApp.getView(getReportLinkName());
    }
    return zcView;
  }

  public String getReportSwitchViewProperties() {
    Variables variables = (Variables) AuthUtil.variables.get();
    boolean isSuperAdmin = variables.isSuperAdmin();
    boolean isEditSupport = variables.getLogin() != null && variables.getLogin().getLoginZuid() != null && 
                            (variables.getLogin().getLoginZuid().equals(-104L)) ?
                            true : false;
    boolean skipRestrictCriteria = isSuperAdmin || isEditSupport || variables.isAppMaintainer(); 
    try {
      MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
      ZCApplication app = mmb.getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());

      ZCView view = app.getView(getReportLinkName());
      ZCForm form = view.getBaseForm();
      
      Collection<ZCViewField> fields = null;
      if(ZohoCreatorUtil.isCreator5App(app)) {
        LinkedHashSet<ZCViewField> uniqueViewFields = new LinkedHashSet<ZCViewField>();
        uniqueViewFields.addAll(IteratorUtils.toList(view.getViewFieldsBasedOnLayout(Integer.valueOf(1),Integer.valueOf(1))));
        uniqueViewFields.addAll(IteratorUtils.toList(view.getViewFieldsBasedOnLayout(Integer.valueOf(1),Integer.valueOf(2))));
        fields = new ArrayList<ZCViewField>(uniqueViewFields);
      } else {
        ZCViewTemplate zcReportTemplate = view.getReportTemplate(1,1);
        fields = zcReportTemplate.getViewFieldsBasedOnLayout();
      }

      List<ZCViewField> viewFields = new ArrayList<ZCViewField>();
      List<ZCViewField> dateViewFields = new ArrayList<ZCViewField>();
      List groupedViewCompIds = IteratorUtils.toList(view.getGroupingCompIds());
      Boolean hasUserViewComps = view.hasUserViewComps();
      Long adminUserId = MetaManagerBeanImpl.getInstance().getSuperAdminZuid();
      adminUserId = adminUserId != null?AppCreatorAuthUtil.getUserID(String.valueOf(adminUserId)):null;
      Long loginUserId = ((Variables) AuthUtil.variables.get()).getLogin().getLoginZuid();
      loginUserId = loginUserId != null?AppCreatorAuthUtil.getUserID(String.valueOf(loginUserId)):null;
      int reportType = -1;
      int viewType = -1;
      boolean hasDateField = false;
      boolean hasMapSwitch = false;
      boolean hasKanbanSwitch = false;
      boolean hasSheetSwitch = true;
      
      if(form.hasOnLoad(14) || form.hasOnUserInputScript() || form.hasLookupCriteria()) {
        hasSheetSwitch = false;
      }
      reportType = request.getParameter("reportType") != null ? Integer.parseInt(request.getParameter("reportType")) : reportType;
      viewType = request.getParameter("viewType") != null ? Integer.parseInt(request.getParameter("viewType")) : viewType;

      if(!fields.isEmpty()) {
        Iterator<ZCViewField> fieldsItr = fields.iterator();

        while(fieldsItr.hasNext()) {
          ZCViewField viewField = fieldsItr.next();
          if(viewField != null) {
            ZCFormField formField = viewField.getFormField();
            HashMap<String, Boolean> permissionDetails =  ViewOperation.getPermissionDetails(viewField);
            boolean hasAccess = permissionDetails.get("hasAccess");
            if(!hasAccess || viewField.isSubformMergeField() || viewField.isCustomAction() || !(viewField.isInLocalSubView())) {
              continue;
            }
            Boolean adminUserViewComps = false;
            Boolean loginUserViewComps = false;
            if(hasUserViewComps) {
              adminUserViewComps = viewField.getUserViewCompsEntity(adminUserId,view.getViewId());
              if(adminUserId != loginUserId) {
                loginUserViewComps = viewField.getUserViewCompsEntity(loginUserId,view.getViewId());
              }
              if(!loginUserViewComps && !adminUserViewComps) {
                if(!groupedViewCompIds.contains(viewField.getViewComponentId())) {
                  continue; 
                }
              }
            }
            int compType = formField.getComponentType().getIntValue();
            compType = formField.isCompositeComponent() ? formField.getGroupField().getComponentType().getIntValue(): compType;
            if(!hasDateField && !formField.isEncrypted() && !formField.isZiaField() && (compType == 10 || compType == 22) && viewField.isInLocalSubView()) {
              hasDateField = true;
            }
            if(compType == 34 && viewField.isInLocalSubView() && !PropertiesUtil.ZCProperties.isOnPremiseVersion() ) {
              hasMapSwitch = true;
            }
            if(!formField.isZiaField() && (compType == 29 || compType == 12) && !formField.hasLookupCriteria() && viewField.isInLocalSubView() && !formField.isIntegrationField()) {
              hasKanbanSwitch = true;
            }
            if(reportType == 16) {
              boolean lookupCriteria = skipRestrictCriteria ? false : formField.hasLookupCriteria();
              if(!formField.isZiaField() && viewField.isInLocalSubView() && !lookupCriteria && !formField.isIntegrationField() && (compType == 29 || compType == 12) ) {
                viewFields.add(viewField);
              }
            }
            else if(reportType == 20) {
              if(viewField.isInLocalSubView() && compType == 34) {
                viewFields.add(viewField);
              }
            }
            else if(reportType == 2 || reportType == 15) {
              compType = viewField.getFormCompType();
              if(!formField.isEncrypted() && !formField.isZiaField() && (compType == 10 || compType == 22) && viewField.isInLocalSubView()) {
                dateViewFields.add(viewField);
              }
              if(formField.isCompositeComponent()){
                viewFields.add(viewField);
              }
              else{
                viewFields.add(viewField);
              }
            }
          }
        }
      }
      viewType = viewType == -1 ? view.getType() : viewType;
      addToValueStack("hasDateField",hasDateField);
      addToValueStack("hasMapSwitch",hasMapSwitch);
      addToValueStack("hasKanbanSwitch",hasKanbanSwitch);
      addToValueStack("hasSheetSwitch",hasSheetSwitch);
      addToValueStack("isCreatorFive",ZohoCreatorUtil.isCreator5App(app));
      addToValueStack("viewFields",viewFields);
      addToValueStack("dateViewFields",dateViewFields);
      addToValueStack("ZCVIEW",view);
      addToValueStack("reportType",reportType);
      addToValueStack("viewType",viewType);
      addToValueStack("ZCFORM",view.getBaseForm());
    }
    catch (Exception e) {
      LOGGER.log(Level.SEVERE, e.getMessage(), e);
    }
    return "success";
  }

  public void getReportAggregationData(){
    try {
      PrintWriter out = response.getWriter();
      JSONObject aggrData = new JSONObject();
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication app = mmb.getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
        ZCView view = app.getView(getReportLinkName());
        ZCForm form = view.getBaseForm();

        ViewAttribute viewAttr  = CreatorAttribute.getViewAttribute(request, view);  
        LinkedHashMap<String, LinkedHashMap> aggregateFields = new LinkedHashMap<String, LinkedHashMap>();
        com.zoho.creator.live.report.data.Criteria criteria = com.zoho.creator.live.report.data.Criteria.getInstance(view, view, viewAttr, FinderAttribute.getInstance(view, viewAttr, form));

        LiveUtil.fillAggregateColumns(viewAttr, view, view, aggregateFields);
        LiveUtil.getAggregateColumnData(aggregateFields, aggrData, form.getFormId(), criteria, viewAttr);

      out.println(aggrData);
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "Report Aggregation Problem "+e);
    }
  }

  public void getReportTotalRecords(){
    try {
      PrintWriter out = response.getWriter();
      JSONObject json = new JSONObject();
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication app = mmb.getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
        ZCView view = app.getView(getReportLinkName());
        ZCForm form = view.getBaseForm();
  
        ViewAttribute viewAttr  = CreatorAttribute.getViewAttribute(request, view);  
          AggregateQuery aq = AggregateQuery.getInstance(form.getFormId());
          com.zoho.creator.live.report.data.Criteria criteria = com.zoho.creator.live.report.data.Criteria.getInstance(view, view, viewAttr, FinderAttribute.getInstance(view, viewAttr, form));
          criteria.filter(aq);
          AggregateField aggField = AggregateField.getInstance(FormField.getInstance(form.getFormField(0).getFormComponentId()), AggregateField.Operation.COUNT);
          aq.addAggregateField(aggField);
          QueryManager qMgr = QueryManager.getInstance();
          AggregateSet value = qMgr.getAggregateSet(aq);
          int total = 0;
          for (AggregateRow row : value) {
            total = Integer.parseInt(row.getValue(1).toString());
          }
              json.put("totalRecords", total);
      out.println(json);
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "Report Total Records Count Problem "+e);
    }
  }
}
