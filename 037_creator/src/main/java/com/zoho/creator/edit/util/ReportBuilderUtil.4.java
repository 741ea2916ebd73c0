package com.zoho.creator.edit.util;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.internal.UniqueValueHolder;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.view.View;
import com.zoho.creator.edit.view.action.ReportEdit;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.edit.view.layout.DataBlockField;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.entitymodel.appcreator.Conditional_Formatting_Rule;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Helpers behind report-builder edits of composite fields, template fields and per-component
 * properties. Each public method commits its own View changes.
 */
public class ReportBuilderUtil {
    private static final Logger LOGGER = Logger.getLogger(ReportBuilderUtil.class.getName());

  /**
   * Rebuilds a composite field so the first entry of enabledFormCompIds becomes the group's
   * primary view component and the rest are merged into it. If checkCompSubFields returns a bean,
   * that bean is returned and nothing is changed.
   */
  public static ViewComponentBean updateCompositeFields(ZCApplication app,ViewBean viewBean,Long sharedBy,Map<String,Object> paramsMap,ZCView zcView,List<Long>enabledFormCompIds) throws Exception{
    Long primaryViewComponentId=(Long)paramsMap.get("primaryViewComponentId");
    String primaryFieldDisplayName=(String)paramsMap.get("displayName");
    ZCViewField primaryViewField=zcView.getField(primaryViewComponentId);
    ZCForm form=zcView.getBaseForm();
    ViewComponentBean primaryViewCompBean = checkCompSubFields(zcView, primaryViewField);
    if(primaryViewCompBean!=null){
      LOGGER.log(Level.SEVERE, "COMPOSITE FIELD - SUBFIELD VIEW COMPONENT MISSING");
      return primaryViewCompBean;
    }
    initCommonParams(viewBean,form,sharedBy,app.getApplicationName());
    View view=new View(viewBean);
    HashMap<Long, List<String>> deviceSpecificPrimaryFieldIdentifiers=new HashMap<>();
    setPrimaryFieldDetails(primaryViewField, deviceSpecificPrimaryFieldIdentifiers);
    Map<Integer,String>viewComponentProperties=primaryViewField.getViewComponentProperties();
    // A field without properties gets an empty map, so the loop below and the optional put still
    // work.
    viewComponentProperties=viewComponentProperties==null?new HashMap<>():primaryViewField.getViewComponentProperties();
    ViewComponentBean primaryViewComponent=new ViewComponentBean();
    primaryViewComponent.setViewComponentID(primaryViewField.getViewComponentId());
    List<ZCViewField> mergeFields=primaryViewField.getSubViewCompsMergeFields();
    List<Long> deleteMergeFieldIds=new ArrayList<>();
    for(int mergeFieldIndex=0;mergeFieldIndex<mergeFields.size();mergeFieldIndex++)
    {
      ZCViewField mergeViewField=mergeFields.get(mergeFieldIndex);
      deleteMergeFieldIds.add(mergeViewField.getViewComponentId());
    }
    // The old primary's properties, merges, formatting and column widths are deleted before the
    // group is rebuilt. The values read from primaryViewField beforehand are re-added to the new
    // group primary.
    Criteria viewComponentPropertyCrit = ZCCriteria.get(new Column("View_Component_Properties", "VIEW_COMPONENT_ID"), primaryViewComponentId, 0);
    ZohoCreatorUtil.getPersistenceLite().delete(viewComponentPropertyCrit);
    // The merge delete is skipped when there are no merge fields, so the criteria never gets an
    // empty id array.
    if(deleteMergeFieldIds.size()>0){
      Criteria viewComponentMergeCrit = ZCCriteria.get(new Column("View_Component_Merge", "MERGE_VIEW_COMPONENT_ID"), deleteMergeFieldIds.toArray(),8);
      ZohoCreatorUtil.getPersistenceLite().delete(viewComponentMergeCrit);
    }
    // The rules are taken before their Conditional_Formatting rows are deleted, so they can be
    // re-attached to the new group primary further down.
    Iterator<Conditional_Formatting_Rule>conditionalFormatListItr=primaryViewField.getConditionalFormattingRule();
    Criteria conditionalFormattingCriteria=new Criteria(new Column("Conditional_Formatting", "VIEW_COMPONENT_ID"), primaryViewComponentId, 0);
    ZohoCreatorUtil.getPersistenceLite().delete(conditionalFormattingCriteria);
    Criteria fieldWidthCriteria=ZCCriteria.get(new Column("View_Column_Width_Config", "VIEW_COMPONENT_ID"), primaryViewComponentId, 0);
    ZohoCreatorUtil.getPersistenceLite().delete(fieldWidthCriteria);
    // The View is built again after the direct deletes above.
    view=new View(viewBean);
    int mergeOrder=1;
    int index=0;
    Object groupPrimaryViewCompId=null;
    // the first enabled sub field becomes the group's primary component, the others are merged into it
    for(int i=0;i<enabledFormCompIds.size();i++){
      Long formComponentId=enabledFormCompIds.get(i);
      ViewComponentBean viewComponent=new ViewComponentBean();
      Long viewComponentId=null;
      // In a local sub view the component is found by the view id. For a related field it is found
      // through the mapping select field.
      if(primaryViewField.isInLocalSubView()){
        viewComponentId=MetaManagerBeanImpl.getInstance().getFormField(formComponentId).getViewCompIdForFormCompId(zcView.getViewId());
      }
      else{
        Long mappingFormComponentId = primaryViewField.getMappingSelectField().getFormComponentId();
        viewComponentId = zcView.getRelFieldViewCompIdForFormCompId(formComponentId, mappingFormComponentId);
      }

      // Merge order starts at 1 for the second enabled field. For enabled ids [a, b, c], a becomes
      // primary, b gets order 1 and c gets order 2.
      if(index!=0){
        viewComponent.setPrimarayViewComponentId(groupPrimaryViewCompId);
        viewComponent.setMergeViewComponentId(viewComponentId);
        viewComponent.setTrailingSpace(1);
        viewComponent.setSeparator("");
        viewComponent.setMergeCompDisplayOrder(mergeOrder);
        view.addViewComponentMerge(viewComponent);
        mergeOrder++;
      }else{
        groupPrimaryViewCompId=viewComponentId;
      }
      index++;
    }
    // Every sub field of the group is renamed, not only the enabled ones.
    SortedMap<Integer, ZCFormField> compositeGroupFields = primaryViewField.getFormField().getParentGroupField().getCompositeGroupFields();
    for(ZCFormField subField: compositeGroupFields.values()){
      Long viewComponentId=null;
      Long formComponentId=subField.getFormComponentId();
      if(primaryViewField.isInLocalSubView()){
        viewComponentId=subField.getViewCompIdForFormCompId(zcView.getViewId());
      }
      else{
        Long mappingFormComponentId = primaryViewField.getMappingSelectField().getFormComponentId();
        viewComponentId = zcView.getRelFieldViewCompIdForFormCompId(formComponentId, mappingFormComponentId);
      }
      // The group primary keeps the plain display name. Each other sub field gets "<name>.<sub
      // name>", for example "Address" and "Address.City".
      String displayName=viewComponentId.equals(groupPrimaryViewCompId)? primaryFieldDisplayName: primaryFieldDisplayName +"."+subField.getDisplayName();
      ViewComponentBean viewComponentBean=new ViewComponentBean();
      viewComponentBean.setViewComponentID(viewComponentId);
      viewComponentBean.setComponentDisplayName(displayName);
      view.updateViewCompDisplayName(viewComponentBean);
    }
    // Template fields on every device are pointed at the new group primary.
    for (Map.Entry<Long, List<String>> entry : deviceSpecificPrimaryFieldIdentifiers.entrySet()) {
      List<String> fIdentifier=entry.getValue();
      for (int fIndex=0;fIndex<fIdentifier.size();fIndex++) {
      DataBlockField dataBlockField=ViewBlockUtil.getDataBlockField(fIdentifier.get(fIndex),groupPrimaryViewCompId);
      view.addOrUpdateTemplateField(Arrays.asList(new DataBlockField[]{dataBlockField}), entry.getKey());
      }
    }
    while (conditionalFormatListItr.hasNext()) {
      Row condFormattingRuleRow=new Row("Conditional_Formatting_Rule");
      condFormattingRuleRow.set("RULE_ID", conditionalFormatListItr.next().get("RULE_ID"));
      view.addToConFormatting(condFormattingRuleRow, groupPrimaryViewCompId);
    }
    ViewComponentBean groupPrimaryViewCompBean=new ViewComponentBean();
    groupPrimaryViewCompBean.setViewComponentID(groupPrimaryViewCompId);
    groupPrimaryViewCompBean.setSubViewId(primaryViewField.getSubviewID());
    groupPrimaryViewCompBean.setSubViewComponentID(primaryViewField.getSubViewComponentId());
    // Width config is written only when the old field had a width.
    if(!primaryViewField.getColumnWidth().isEmpty()){
      groupPrimaryViewCompBean.setColumnWidth(primaryViewField.getColumnWidth());
      groupPrimaryViewCompBean.setUnitOfWidth(primaryViewField.getUnitofColumnWidth()+"");
      view.addToViewColumnWidthConfig(groupPrimaryViewCompBean);
    }
    // A property passed in paramsMap replaces any existing value under the same key.
    if(paramsMap.containsKey("property") && paramsMap.containsKey("value"))
      viewComponentProperties.put((Integer)paramsMap.get("property"),(String)paramsMap.get("value"));
    
    for(Map.Entry<Integer, String> propEntry:viewComponentProperties.entrySet()){
      view.addToViewComponentProperties(groupPrimaryViewCompBean,propEntry.getKey(),propEntry.getValue());
    }
    // Sequence numbers are sorted only after the commit, so the new merges are included.
    view.commitToDB();
    ViewUtil.sortViewCompSeqNum(zcView.getViewId());
    return groupPrimaryViewCompBean;
  }

  /**
   * Writes a JSON body with isZohoReportBaseView and modifiedViewComponentId to the response, or
   * the plain text "error" on failure.
   */
  public static void saveCompositeDisplayValues(ZCApplication app,Long sharedBy,HttpServletResponse response, ViewBean viewBean,Long primaryViewComponentId,String displayName,List<Long>enabledFormCompIds){
    PrintWriter out=null;
    try {
      out=response.getWriter();
      JSONObject responseJson=new JSONObject();
      ZCView zcView=MetaManagerBeanImpl.getInstance().getView(viewBean.getViewID());
      boolean isZohoReportBaseView = zcView.getReportTable()!=null;
      responseJson.put("isZohoReportBaseView", isZohoReportBaseView);
      
      // Views with a report table are left untouched. The response then has only
      // isZohoReportBaseView.
      if(isZohoReportBaseView){
        LOGGER.log(Level.SEVERE, "COMPOSITE FIELD DISPLAY FORMAT CHANGE ON BASE REPORT OF PIVOT REPORTS");
        out.print(responseJson);
        return;
      }
      
      Map<String,Object>paramsMap=new HashMap<>();
      paramsMap.put("primaryViewComponentId", primaryViewComponentId);
      paramsMap.put("displayName", displayName);
      ViewComponentBean viewComponentBean = updateCompositeFields(app,viewBean,sharedBy,paramsMap,zcView,enabledFormCompIds);
      Object viewComponentId = null;
      // The id may come back inside a UniqueValueHolder. It is unwrapped so the response always
      // holds a plain number.
      if(viewComponentBean.getViewComponentID() instanceof UniqueValueHolder){

        viewComponentId = (Long)((UniqueValueHolder)viewComponentBean.getViewComponentID()).getValue();
      }
      else
      {
        viewComponentId = (Long)viewComponentBean.getViewComponentID();
      }

      responseJson.put("modifiedViewComponentId", viewComponentId+"");
      out.print(responseJson);
    } catch (Exception exp) {
      LOGGER.log(Level.SEVERE, exp.getMessage(), exp);
      out.print("error");
    }
  }
  
  /**
   * Turns layout JSON into DataBlockFields. "identifier" is required. "viewcompid" must be a JSON
   * string, while "actionId" may be any type whose text parses as a long. Any failure logs the
   * error and returns null, never a partial list.
   */
  public static List<DataBlockField> getFields(JSONArray fields)
  {
    try
    {
      List<DataBlockField> dataBlockFields = new ArrayList<>();
      for (int i = 0; i < fields.length(); i++)
      {
        DataBlockField dataBlockField = new DataBlockField();
        JSONObject field = fields.getJSONObject(i);
        dataBlockField.setIdentifier(field.get("identifier").toString());
        if (field.has("viewcompid"))
        {
          dataBlockField.setViewComponentId(Long.parseLong((String)field.get("viewcompid")));
        }
        if (field.has("actionId"))
        {
          dataBlockField.setActionId(Long.parseLong(field.get("actionId").toString()));
        }
        dataBlockFields.add(dataBlockField);
      }
      return dataBlockFields;
    }
    catch (Exception e)
    {
      LOGGER.log(Level.SEVERE, e.getMessage(),e);
    }
    return null;
  }
  
  /**
   * Deletes the layout fields listed in viewBean. When the child view has no device config of its
   * own, it edits the parent view's template instead. Reports whether the first deleted field's
   * custom action still exists for this view.
   */
  public static Map<String,Object> deleteTemplateField(String sharedBy,int deviceType,HttpServletRequest request,ZCApplication app,ZCView zcView,ViewBean viewBean) throws Exception{
    Map<String,Object> valueStack = new HashMap<>();
    View view=null;
    ZCView zcParentView=app.getView(viewBean.getViewLinkName());
    Long parentViewId = zcParentView.getViewId();
    // The view is edited directly when it is the parent view itself or when the parent has a
    // config for this device type.
    if(parentViewId.equals(viewBean.getViewID()) || zcParentView.getViewDeviceConfig(deviceType)!=null){
      view = ReportEdit.getViewObject(app,sharedBy+"",viewBean,deviceType,request,null);
    }else{
      ViewBean parentViewBean = new ViewBean();
      parentViewBean.setViewID(parentViewId);
      parentViewBean.setViewLinkName(viewBean.getViewLinkName());
      parentViewBean.setTemplateType(LayoutConstants.getTemplateType(deviceType, true));
      parentViewBean.setIsViewBlockChange(false);
      parentViewBean.setDeviceType1(deviceType);
      view = ReportEdit.getViewObject(app,sharedBy,parentViewBean,deviceType,request,viewBean);
    }
    List<DataBlockField> deletedDataBlockFields = getFields(viewBean.getLayoutFields());
    view = deleteTemplateField(sharedBy,deviceType,request,app,zcView,view,deletedDataBlockFields);
    view.reorderTemplateFieldIdentifiers(viewBean.getViewTemplateConfigId(),viewBean.getDataBlockIdentifier());
    view.commitToDB();
    ViewUtil.sortViewCompSeqNum(zcView.getViewId());
    // Tracking info is updated only when the edit went through the parent view.
    if(!parentViewId.equals(viewBean.getViewID())){
      updateTrackingInfo(app, parentViewId, Integer.valueOf(3), Integer.valueOf(deviceType), null);
    }
    // Only the first listed field's action is checked.
    DataBlockField deleteField = getFields(viewBean.getLayoutFields()).get(0);
    if(deleteField.getActionId()!=null){
      SelectQuery sql=new SelectQueryImpl(new Table("View_Actions"));
      sql.addSelectColumn(new Column(null, "*"));
      DataObject actionObj=ZohoCreatorUtil.getPersistence().get(sql);

      Criteria viewActionCri =new Criteria(new Column("View_Actions", "ACTION_ID"),deleteField.getActionId(),0);
        viewActionCri =viewActionCri.and(new Criteria(new Column("View_Actions", "VIEW_ID"),viewBean.getViewID(),0));
      Row viewActionRow=actionObj.getRow("View_Actions", viewActionCri);
      
      if(viewActionRow!=null)
      {
      valueStack.put("iscustomactionpresent", true);
      }
    }
    return valueStack;
  }
  
  /**
   * Deletes the fields from the template, commits, then reloads both View and ZCView.
   * checkAndDeleteViewcomponent therefore sees the state after the template delete.
   */
  public static View deleteTemplateField(String sharedBy,int deviceType,HttpServletRequest request,ZCApplication app,ZCView zcView,View view,List<DataBlockField> deletedDataBlockFields) throws Exception{
    ViewBean viewBean=view.getViewBean();
    List<Long> deletedViewComponentIds=new ArrayList<>();
    for(int fieldIndex=0;fieldIndex<deletedDataBlockFields.size();fieldIndex++){
      DataBlockField dataBlockField=deletedDataBlockFields.get(fieldIndex);
      // The ids are collected before the delete, because the blocks are handed to
      // deleteTemplateField.
      deletedViewComponentIds.add((Long)dataBlockField.getViewComponentId());
    }
    view.deleteTemplateField(deletedDataBlockFields,viewBean.getViewTemplateConfigId(),app,true,deletedViewComponentIds);
    view.commitToDB();
    view = ReportEdit.getViewObject(app,sharedBy+"",viewBean,deviceType,request,null);
    zcView=MetaManagerBeanImpl.getInstance().getView(viewBean.getViewID());
    for(int viewCompIndex=0;viewCompIndex<deletedViewComponentIds.size();viewCompIndex++){
      Long viewComponentId=deletedViewComponentIds.get(viewCompIndex);
      view.checkAndDeleteViewcomponent(viewComponentId,zcView,true);
    }
    return view;
  }
  
  /**
   * Saves one view-component property and writes a JSON result, or "error" on failure. Property 23
   * on a composite component is routed through updateCompositeFields.
   */
  public static void saveCompositeFieldProperty(ZCView viewObj,ZCViewField viewFieldObj,int property,String value,HttpServletResponse response, ViewBean viewBean,ZCApplication app,Long sharedBy){
    PrintWriter out=null;
    try {
      out=response.getWriter();
      JSONObject responseJson=new JSONObject();
      // The bean's view id is always overwritten with viewObj's id.
      viewBean.setViewID(viewObj.getViewId());
      initCommonParams(viewBean,viewObj.getBaseForm(),sharedBy,app.getApplicationLinkName());
      View view=new View(viewBean);
      ViewComponentBean viewComponent=new ViewComponentBean();
      viewComponent.setViewComponentID(viewFieldObj.getViewComponentId());
      viewComponent.setSubViewComponentID(viewFieldObj.getSubViewComponentId());
      viewComponent.setProperty(property);
      if(viewFieldObj.isCompositeComponent() && (property == 23)){
        boolean isZohoReportBaseView = viewObj.getReportTable()!=null;
        ViewComponentBean primaryViewCompBean = checkCompSubFields(viewObj, viewFieldObj);
        // When a sub field component is missing or the view has a report table, nothing is saved
        // but the response still reports success with the unchanged id.
        if(primaryViewCompBean!=null || isZohoReportBaseView){
          if(isZohoReportBaseView){
            LOGGER.log(Level.SEVERE, "COMPOSITE FIELD DISPLAY FORMAT CHANGE ON BASE REPORT OF PIVOT REPORTS");
          }
          if(primaryViewCompBean!=null){
            LOGGER.log(Level.SEVERE, "COMPOSITE FIELD - SUBFIELD VIEW COMPONENT MISSING");
          }
          responseJson.put("result","success");
          responseJson.put("modifiedViewComponentId", viewFieldObj.getViewComponentId()+"");
          responseJson.put("isZohoReportBaseView", isZohoReportBaseView);
          out.print(responseJson);
          return;
        }
      }
      view.deleteViewComponentProperties(viewFieldObj.getViewComponentId(), property);
      // Setting property 10 also clears properties 8 and 9 on the same component.
      if(property == 10){
        view.deleteViewComponentProperties(viewFieldObj.getViewComponentId(), 8);
        view.deleteViewComponentProperties(viewFieldObj.getViewComponentId(), 9);
      }
      if(viewFieldObj.isCompositeComponent() && (property == 23))
      {
        ZCFormField parentGrpField = viewFieldObj.getFormField().getParentGroupField();
        // Only an ADDRESS parent with a non-empty value rebuilds the group.
        if((value!=null && StringUtils.isNotEmpty(value)) && (parentGrpField.getComponentType() == ZCFormField.ComponentType.ADDRESS))
        {
          // The value must parse as an int. Otherwise the catch writes "error".
          int val = Integer.parseInt(value);
          Map<String,ZCFormField> subfieldMap = parentGrpField.getGroupFieldsByColNameInOrder();
          Iterator<String> subfieldMapItr = subfieldMap.keySet().iterator();
          List<Long>formCompIdList=new ArrayList<Long>();
          // Address-text format enables every sub field in column-name order. Any other value
          // enables only latitude and longitude, so those two sub fields must exist.
          if(val == ViewConstants.LocationDisplayFormat.SHOW_AS_ADDRESS_TEXT.getIntValue())
          {
            while(subfieldMapItr.hasNext())
            {
              ZCFormField zcFormField = subfieldMap.get(subfieldMapItr.next());
              formCompIdList.add(zcFormField.getFormComponentId());
            }
          }
          else
          {
            formCompIdList.add(subfieldMap.get("latitude").getFormComponentId());
            formCompIdList.add(subfieldMap.get("longitude").getFormComponentId());
          }
          Map<String,Object>params=new HashMap<String,Object>();
          params.put("primaryViewComponentId", viewFieldObj.getViewComponentId());
          params.put("displayName", viewFieldObj.getDisplayName());
          // Property and value are passed along so updateCompositeFields stores them on the new
          // group primary.
          params.put("property", property);
          params.put("value", value);
          ViewComponentBean viewComponentBean = updateCompositeFields(app,viewBean,sharedBy,params,viewObj,formCompIdList);
          viewComponent.setViewComponentID(viewComponentBean.getViewComponentID());
          Object viewCompId = null;
          if(viewComponentBean.getViewComponentID() instanceof UniqueValueHolder)
          {
            viewCompId = (Long)((UniqueValueHolder)viewComponentBean.getViewComponentID()).getValue();
          }
          else
          {
            viewCompId = (Long)viewComponentBean.getViewComponentID();
          }
          responseJson.put("modifiedViewComponentId", viewCompId+"");
        }
      }
      else{
        view.addToViewComponentProperties(viewComponent,property,value);
        view.commitToDB();
        ViewUtil.sortViewCompSeqNum(viewObj.getViewId());
      }
      responseJson.put("result","success");
      out.print(responseJson);
    } catch (Exception exp) {
      LOGGER.log(Level.SEVERE, exp.getMessage(), exp);
      out.print("error");
    }
  }

}
