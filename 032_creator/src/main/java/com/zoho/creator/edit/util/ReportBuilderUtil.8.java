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
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.view.View;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.edit.view.layout.Actions;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.DataBlockField;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.entitymodel.appcreator.Conditional_Formatting_Rule;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.ZCViewTemplate;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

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
import javax.servlet.http.HttpServletResponse;
import org.json.JSONArray;
import org.json.JSONObject;

public class ReportBuilderUtil {
  private static final Logger LOGGER = Logger.getLogger(ReportBuilderUtil.class.getName());
  public static JSONObject getDataBlockJson(DataBlock dataBlock, Boolean isDetailView) throws Exception {
    JSONObject dataBlockJson = new JSONObject();
    String baseIndentifier = dataBlock.getBaseIdentifier() != null ? dataBlock.getBaseIdentifier() : dataBlock.getIdentifier();
    dataBlockJson.put("baseIndentifier", baseIndentifier);
    Integer displayTypeInt = dataBlock.getDisplayType();
    String displayType = null;
    if(displayTypeInt == ViewConstants.DISPLAY_AUTO) {
      displayType = "auto";
    } else if (displayTypeInt == ViewConstants.DISPLAY_LIST) {
      displayType = "list";
    } else if (displayTypeInt == ViewConstants.DISPLAY_CARD) {
      displayType = "card";
    }
    // When the display type matches none of the three constants, displayType is null, and
    // org.json's put with a null value leaves "displayType" out of the object.
    dataBlockJson.put("displayType", displayType);
    Integer layoutType = dataBlock.getLayoutType();
    dataBlockJson.put("layoutType", layoutType);
    // isDetailView is unboxed here, so it must not be null.
    if(isDetailView) {
      if(dataBlock.isTitleConfigured()) {
        dataBlockJson.put("title", dataBlock.getTitle());
      }
    }
    List<DataBlockField> fieldsList = dataBlock.getFields();
    Iterator<DataBlockField> fieldsItr = fieldsList.iterator();
    JSONArray fieldsArray = new JSONArray();
    while(fieldsItr.hasNext()) {
      DataBlockField dataBlockField = fieldsItr.next();
      // Blueprint stage fields are dropped here, so the "fields" array can be shorter than
      // dataBlock.getFields().
      if(dataBlockField.getZCFormField().isBlueprintStageField()) {
        continue;
      }
      String linkName = dataBlockField.getLinkName();
      // "-zc_none-" marks a field with no link name. A custom action takes its name from the view
      // field instead. A field from a mapped component is prefixed, so for example "Customer" with
      // "Email" gives "Customer.Email". An empty link name that is not "-zc_none-" is added as it
      // is.
      if(!linkName.equals("-zc_none-") && !linkName.isEmpty()) {
        if(dataBlockField.getMappingCompLinkName() != null && !dataBlockField.getMappingCompLinkName().isEmpty()) {
          linkName = dataBlockField.getMappingCompLinkName() + "." + linkName;
        }
      } else if(linkName.equals("-zc_none-") && dataBlockField.isCustomAction()) {
        linkName = ViewUtil.getCustomActionName(dataBlockField.getZCViewField());
      }
      fieldsArray.put(linkName);
    }
    dataBlockJson.put("fields",fieldsArray);
    return dataBlockJson;
  }
  /**
   * Header menu actions come from the view block and all other contexts from the data block. A
   * custom action is named by its base action name. When the action's own name differs, it becomes
   * the display name.
   */
  public static List<JSONObject> getActionsList (ViewBlock viewBlock, DataBlock dataBlock, LayoutConstants.ActionContext actionContext) {
    List<JSONObject> actionsList = new ArrayList<>();
    List<Actions> actions = null;
    // header menu actions belong to the view block, the rest to the data block
    if(actionContext.context == LayoutConstants.ActionContext.HEADERMENU.context) {
      actions = viewBlock.getActions(Integer.valueOf(actionContext.context));
    } else {
      actions = dataBlock.getActions(Integer.valueOf(actionContext.context));
    }
    Iterator<Actions> actionsItr = actions.iterator();
    while(actionsItr.hasNext()) {
      Actions eachAction = actionsItr.next();
      Integer actionType = eachAction.getType();
      String actionName = ViewConstants.Actions.getNameForType(actionType);
      if(actionType.equals(ViewConstants.Actions.CUSTOM.getType())) {
        actionName = eachAction.getBaseActionName();
      }
      JSONObject actionJSON = new JSONObject();
      actionJSON.put("action_link_name",actionName);
      actionJSON.put("action_display_name",actionName);
      if(!actionName.equals(eachAction.getName())) {
        actionName = actionName + " as \""+eachAction.getName()+"\"";
        actionJSON.put("action_display_name",eachAction.getName());
      }
      actionsList.add(actionJSON);
    }
    return actionsList;
  }
  /**
   * An empty list is stored when the template has no identifier for this component. Any existing
   * entry for the same template config id is replaced.
   */
  public static void addPrimaryFieldIdentifiers(ZCView viewObj, Integer deviceType, Long viewComponentId, Integer templateType, HashMap<Long, List<String>> deviceSpecificPrimaryFieldIdentifiers) throws Exception {
    ZCViewTemplate zcReportTemplate = viewObj.getReportTemplate(deviceType, templateType);
    Long templateConfigId = zcReportTemplate.getViewTemplateConfigId();
    String fieldIdentifier = zcReportTemplate.getViewBlock().getFieldIdentifier(viewComponentId);
    List<String> fIdentifier = fieldIdentifier != null ? List.of(fieldIdentifier) : List.of();
    deviceSpecificPrimaryFieldIdentifiers.put(templateConfigId, fIdentifier);
  }
  public static void initCommonParams(ViewBean viewBean, ZCForm form, Long sharedBy, String appLinkName) {
    ApplicationBean appBean = new DelugeAppBean(sharedBy, appLinkName);
    viewBean.setAppBean(appBean);
    if(form != null) {
      FormBean formBean = new FormBean();
      formBean.setFormLinkName(form.getFormLinkName());
      formBean.setFormID(form.getFormId());
      formBean.setFormDisplayName(form.getDisplayName());
      formBean.setAppBean(appBean);
      viewBean.setFormBean(formBean);
    }
  }
  public static ViewComponentBean updateCompositeFields(ZCApplication app, ViewBean viewBean, Long sharedBy, Map<String,Object> paramsMap, ZCView zcView, List<Long> enabledFormCompIds) throws Exception {
    Long exstPrimaryViewComponentId = (Long) paramsMap.get("primaryViewComponentId");
    String primaryFieldDisplayName = (String) paramsMap.get("displayName");

    ZCViewField primaryViewField = zcView.getField(exstPrimaryViewComponentId);
    ZCForm form = zcView.getBaseForm();
    // A non-null result means a subfield view component is missing. It is returned before anything
    // is deleted, so the stored view stays unchanged.
    ViewComponentBean primaryViewCompBean = checkCompSubFields(zcView, primaryViewField);
    if(primaryViewCompBean != null) {
      LOGGER.log(Level.SEVERE, "COMPOSITE FIELD - SUBFIELD VIEW COMPONENT MISSING");
      return primaryViewCompBean;
    }
    initCommonParams(viewBean, form, sharedBy, app.getApplicationName());
    View view = new View(viewBean);
    HashMap<Long, List<String>> deviceSpecificPrimaryFieldIdentifiers = new HashMap<Long, List<String>>();
    setPrimaryFieldDetails(primaryViewField, deviceSpecificPrimaryFieldIdentifiers);
    Map<Integer,String> viewComponentProperties = primaryViewField.getViewComponentProperties();
    // A missing property map is replaced by an empty one so that the optional property below can
    // still be added.
    viewComponentProperties = viewComponentProperties == null ? new HashMap<Integer,String>() : primaryViewField.getViewComponentProperties();
    ViewComponentBean primaryViewComponent = new ViewComponentBean();
    primaryViewComponent.setViewComponentID(primaryViewField.getViewComponentId());
    List<ZCViewField> mergeFields = primaryViewField.getSubViewCompsMergeFields();
    List<Long> deleteMergeFieldIds = new ArrayList<Long>();
    for(int mergeFieldIndex = 0; mergeFieldIndex < mergeFields.size(); mergeFieldIndex++) {
      ZCViewField mergeViewField = mergeFields.get(mergeFieldIndex);
      deleteMergeFieldIds.add(mergeViewField.getViewComponentId());
    }
    // clear the existing properties, merges, formatting and widths of the old primary component
    Criteria viewComponentPropertyCrit = ZCCriteria.get(new Column("View_Component_Properties", "VIEW_COMPONENT_ID"), exstPrimaryViewComponentId, 0);
    ZohoCreatorUtil.getPersistenceLite().delete(viewComponentPropertyCrit);
    if(deleteMergeFieldIds.size() > 0) {
      Criteria viewComponentMergeCrit = ZCCriteria.get(new Column("View_Component_Merge", "MERGE_VIEW_COMPONENT_ID"), deleteMergeFieldIds.toArray(), 8);
      ZohoCreatorUtil.getPersistenceLite().delete(viewComponentMergeCrit);
    }
    // The formatting rules are read before their rows are deleted below, so they can be
    // re-attached to the group primary component later on.
    Iterator<Conditional_Formatting_Rule> conditionalFormatListItr = primaryViewField.getConditionalFormattingRule();
    Criteria conditionalFormattingCriteria = ZCCriteria.get(new Column("Conditional_Formatting", "VIEW_COMPONENT_ID"), exstPrimaryViewComponentId, 0);
    ZohoCreatorUtil.getPersistenceLite().delete(conditionalFormattingCriteria);
    Criteria fieldWidthCriteria = ZCCriteria.get(new Column("View_Column_Width_Config", "VIEW_COMPONENT_ID"), exstPrimaryViewComponentId, 0);
    ZohoCreatorUtil.getPersistenceLite().delete(fieldWidthCriteria);
    view = new View(viewBean);
    int mergeOrder = 1;
    int index = 0;
    Object groupPrimaryViewCompId = null;
    Object groupPrimarySVCompId = null;
    // the first enabled subfield becomes the group primary, the others are merged into it
    for(int i = 0 ; i < enabledFormCompIds.size(); i++) {
      Long formComponentId = enabledFormCompIds.get(i);
      ViewComponentBean viewComponent = new ViewComponentBean();
      Long viewComponentId = null;

      if(primaryViewField.isInLocalSubView()) {
        viewComponentId=MetaManagerBeanImpl.getInstance().getFormField(formComponentId).getViewCompIdForFormCompId(zcView.getViewId());
      }else{
        Long mappingFormComponentId = primaryViewField.getMappingSelectField().getFormComponentId();
        viewComponentId = zcView.getRelFieldViewCompIdForFormCompId(formComponentId,mappingFormComponentId);
      }
      if(index != 0) {
        viewComponent.setPrimarayViewComponentId(groupPrimaryViewCompId);
        viewComponent.setMergeViewComponentId(viewComponentId);
        // Each merged subfield is joined with one trailing space and an empty separator.
        viewComponent.setTrailingSpace(1);
        viewComponent.setSeparator("");
        viewComponent.setMergeCompDisplayOrder(mergeOrder);
        view.addViewComponentMerge(viewComponent);
        mergeOrder++;
      } else {
        groupPrimaryViewCompId = viewComponentId;
        groupPrimarySVCompId = zcView.getField(viewComponentId).getSubViewComponentId();
      }
      index++;
    }

    SortedMap<Integer, ZCFormField> compositeGroupFields = primaryViewField.getFormField().getParentGroupField().getCompositeGroupFields();
    for(ZCFormField subField : compositeGroupFields.values()) {
      Long viewComponentId = null;
      Long formComponentId = subField.getFormComponentId();

      if(primaryViewField.isInLocalSubView()){
        viewComponentId=subField.getViewCompIdForFormCompId(zcView.getViewId());
      }else{
        Long mappingFormComponentId = primaryViewField.getMappingSelectField().getFormComponentId();
        viewComponentId=zcView.getRelFieldViewCompIdForFormCompId(formComponentId,mappingFormComponentId);
      }
      // The group primary keeps the plain display name and every other subfield gets a qualified
      // one. For example, "Address" with subfield "City" gives "Address.City". This loop covers
      // every composite subfield, not just the enabled ones.
      String displayName = viewComponentId.equals(groupPrimaryViewCompId) ? primaryFieldDisplayName : primaryFieldDisplayName + "." + subField.getDisplayName();
      ViewComponentBean viewComponentBean = new ViewComponentBean();
      viewComponentBean.setViewComponentID(viewComponentId);
      viewComponentBean.setComponentDisplayName(displayName);
      view.updateViewCompDisplayName(viewComponentBean);
    }
    // Every stored field identifier, per template config, is re-pointed at the group primary.
    for(Map.Entry<Long, List<String>> entry : deviceSpecificPrimaryFieldIdentifiers.entrySet()) {
      List<String> fIdentifier = entry.getValue();
      for(int fIndex = 0; fIndex < fIdentifier.size(); fIndex++) {
        DataBlockField dataBlockField = ViewBlockUtil.getDataBlockField(fIdentifier.get(fIndex), groupPrimaryViewCompId);
        view.addOrUpdateTemplateField(Arrays.asList(dataBlockField), entry.getKey());
      }
    }
    while(conditionalFormatListItr.hasNext()) {
      Row condFormattingRuleRow = new Row("Conditional_Formatting_Rule");
      condFormattingRuleRow.set("RULE_ID", conditionalFormatListItr.next().get("RULE_ID"));
      view.addToConFormatting(condFormattingRuleRow, groupPrimaryViewCompId);
    }
    ViewComponentBean groupPrimaryViewCompBean = new ViewComponentBean();
    groupPrimaryViewCompBean.setViewComponentID(groupPrimaryViewCompId);
    groupPrimaryViewCompBean.setSubViewId(primaryViewField.getSubviewID());
    groupPrimaryViewCompBean.setSubViewComponentID(primaryViewField.getSubViewComponentId());
    // A width is copied only when the old primary had one set.
    if(!primaryViewField.getColumnWidth().isEmpty()) {
      groupPrimaryViewCompBean.setColumnWidth(primaryViewField.getColumnWidth());
      groupPrimaryViewCompBean.setUnitOfWidth(primaryViewField.getUnitofColumnWidth() + "");
      view.addToViewColumnWidthConfig(groupPrimaryViewCompBean);
    }
    // Both keys must be present. The given value replaces any existing value for that property.
    if(paramsMap.containsKey("property") && paramsMap.containsKey("value")) {
      viewComponentProperties.put((Integer) paramsMap.get("property"), (String) paramsMap.get("value"));
    }
    for(Map.Entry<Integer, String> propEntry : viewComponentProperties.entrySet()) {
      view.addToViewComponentProperties(groupPrimaryViewCompBean, propEntry.getKey().intValue(), propEntry.getValue());
    }
    // move user view component settings to the new group primary component
    if(isUVCPresentForViewId(zcView.getViewId()) && isUVCpresentforViewComp(zcView.getViewId(), exstPrimaryViewComponentId) && !groupPrimaryViewCompId.equals(exstPrimaryViewComponentId)) {
      SelectQuery uvcSelectQuery = new SelectQueryImpl(new Table("User_View_Comps"));
      uvcSelectQuery.addSelectColumn(new Column("User_View_Comps","*"));
      Criteria uvcCriteria = ZCCriteria.get(new Column("User_View_Comps","VIEW_COMPONENT_ID"), exstPrimaryViewComponentId, 0);
      uvcSelectQuery.setCriteria(uvcCriteria);
      DataObject uvcDO = ZohoCreatorUtil.getPersistenceLite().get(uvcSelectQuery);
      Row uvcUpdateRow = uvcDO.getFirstRow("User_View_Comps");
      uvcUpdateRow.set("VIEW_COMPONENT_ID", groupPrimaryViewCompId);
      uvcUpdateRow.set("SUBVIEW_COMPONENT_ID", groupPrimarySVCompId);
      uvcDO.updateRow(uvcUpdateRow);
      ZohoCreatorUtil.getPersistenceLite().update(uvcDO);
    }
    // The view is committed before the component sequence numbers are re-sorted, so the sort sees
    // the new merges.
    view.commitToDB();
    ViewUtil.sortViewCompSeqNum(zcView.getViewId());
    return groupPrimaryViewCompBean;
  }
  /**
   * This is true only when no template is selected and the (1, 2) report template's view block has
   * layout type 0.
   */
  public static Boolean isCanvasDetailView(ZCView zcView) throws Exception {
    if(zcView.getSelectedTemplate() == null) {
      ZCViewTemplate zcReportTemplate = zcView.getReportTemplate(1, 2);
      ViewBlock detailViewBlock = zcReportTemplate.getViewBlock();
      if(detailViewBlock.getLayoutType().intValue() == 0) {
        return true;
      }
    }
    return false;
  }
  public static void saveCompositeDisplayValues(ZCApplication app, Long sharedBy, HttpServletResponse response, ViewBean viewBean, Long primaryViewComponentId, String displayName, List<Long> enabledFormCompIds, Boolean isCanvas) {
    PrintWriter out = null;
    try {
      final JSONObject responseJson = new JSONObject();
      ZCView zcView = MetaManagerBeanImpl.getInstance().getView(viewBean.getViewID());
      boolean isZohoReportBaseView = zcView.getReportTable() != null;
      responseJson.put("isZohoReportBaseView", isZohoReportBaseView);
      // On the base report of a pivot report nothing is changed, and the response carries only the
      // flag.
      if(isZohoReportBaseView) {
        LOGGER.log(Level.SEVERE, "COMPOSITE FIELD DISPLAY FORMAT CHANGE ON BASE REPORT OF PIVOT REPORTS");
        out = response.getWriter();
        out.print(responseJson);
        return;
      }
      Map<String,Object> paramsMap = new HashMap<String, Object>();
      paramsMap.put("primaryViewComponentId", primaryViewComponentId);
      paramsMap.put("displayName", displayName);
      ViewComponentBean viewComponentBean = updateCompositeFields(app, viewBean, sharedBy,paramsMap, zcView, enabledFormCompIds);
      Object viewComponentId = null;
      // The component id may be wrapped in a UniqueValueHolder, so it is unwrapped to a plain Long
      // before being sent.
      if (viewComponentBean.getViewComponentID() instanceof UniqueValueHolder) {
        viewComponentId = (Long) ((UniqueValueHolder) viewComponentBean.getViewComponentID()).getValue();
      } else {
        viewComponentId = (Long) viewComponentBean.getViewComponentID();
      }
      // The id is sent as a string.
      responseJson.put("modifiedViewComponentId", viewComponentId+"");
      // For canvas requests nothing is written on success.
      if(!isCanvas) {
        out = response.getWriter();
        out.print(responseJson);
      }
    }
    catch(Exception exp) {
      LOGGER.log(Level.SEVERE, exp.getMessage(), exp);
      if(out != null) {
        out.print("error");
      }
    }
  }
  /**
   * "identifier" is required. "viewcompid" must be a numeric string, while "actionId" may be any
   * value whose text parses as a long. Any failure logs the error and returns null instead of a
   * partial list.
   */
  public static List<DataBlockField> getFields(JSONArray fields) {
    try {
      List<DataBlockField> dataBlockFields = new ArrayList<DataBlockField>();
      for(int i= 0;i < fields.length();i++) {
        DataBlockField dataBlockField = new DataBlockField();
        JSONObject field =  fields.getJSONObject(i);
        dataBlockField.setIdentifier(field.get("identifier").toString());
        if(field.has("viewcompid")) {
          dataBlockField.setViewComponentId(Long.parseLong((String)field.get("viewcompid")));
        }
        if(field.has("actionId")) {
          dataBlockField.setActionId(Long.parseLong(field.get("actionId").toString()));
        }
        dataBlockFields.add(dataBlockField);
      }
      return dataBlockFields;
    }
    catch(Exception e) {
      LOGGER.log(Level.SEVERE, e.getMessage(), e);
    }
    return null;
  }

}
