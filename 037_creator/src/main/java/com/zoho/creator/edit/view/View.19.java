package com.zoho.creator.edit.view;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.edit.view.layout.ActionMessage;
import com.zoho.creator.edit.view.layout.Actions;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits one view's action and confirm-message rows. Changes are written into viewObj through
 * addOrUpdateChildRow. A few steps query or delete through persistence directly.
 */
public class View {

  private ViewBean viewBean = null;
  private DataObject viewObj = null;
  private Object viewId = null;
  
  /**
   * Finds or creates this view's View_Actions row for the action and returns its VIEW_ACTION_ID.
   * The match is always on TYPE, narrowed by VIEW_ACTION_ID when given, and by ACTION_ID for
   * custom actions that carry one.
   */
  public Object populateViewAction(Actions action) throws DataAccessException {
    Integer actionType = action.getType();
    Criteria actionCri = new Criteria(new Column("View_Actions", "TYPE"), actionType, 0);
    if (action.getViewActionId() != null) {
      actionCri = actionCri.and(new Criteria(new Column("View_Actions", "VIEW_ACTION_ID"), action.getViewActionId(), 0));
    }
    if (actionType.equals(ViewConstants.Actions.CUSTOM.getType()) && (action.getActionId() != null)) {
      actionCri = actionCri.and(new Criteria(new Column("View_Actions", "ACTION_ID"), action.getActionId(), 0));
    }
    Row actionRow = viewObj.getRow("View_Actions", actionCri);
    
    if (actionType == ViewConstants.Actions.CUSTOM.getType()) {
      // With a component bean, the workflow id from its workflow bean narrows the match further.
      // When no row carries that id, a new row is built with it as ACTION_ID.
      ViewComponentBean viewComponentBean = action.getViewCompBean();
      if (viewComponentBean != null ) {
        Object actionId = viewComponentBean.getAppWorkflowBean().getWorkflowID();
        actionCri = actionCri.and(new Criteria(new Column("View_Actions", "ACTION_ID"), actionId, 0));
        actionRow = viewObj.getRow("View_Actions", actionCri);
        if (actionRow == null) {
          actionRow = new Row("View_Actions");
          actionRow.set("VIEW_ID", viewId);
          actionRow.set("TYPE", action.getType());
          actionRow.set("ACTION_ID", actionId);
          actionRow.set("ACTION_NAME", action.getBaseActionName());
          addOrUpdateChildRow(actionRow);
        }
      } else if (actionRow == null) {
        // The row is added first and then looked up again with the same criteria, so it must match
        // them. ACTION_ID is set only after that lookup.
        addViewActions(Arrays.asList(action));
        actionRow = viewObj.getRow("View_Actions", actionCri);
        actionRow.set("ACTION_ID", action.getActionId());
        if (action.getActionId() != null) {
          addDummyC4CustomAction(action);
        }
        addOrUpdateChildRow(actionRow);
      } else if (actionType.equals(ViewConstants.Actions.CUSTOM.getType()) && (action.getActionId() != null)) {
        updateDummyC4CustomAction(action);
      }
    } else if (actionRow == null) {
      // Non-custom actions get a row only when none of that type exists yet. An existing row is
      // returned unchanged.
      actionRow = getViewActionRow(action);
      addOrUpdateChildRow(actionRow);
    }
    return actionRow.get("VIEW_ACTION_ID");
  }

  /**
   * Links each action to the template config. A Template_Config_Actions row is added per action,
   * under the same VIEW_TEMPLATE_CONFIG_ID.
   */
  public void addTemplateAction(List<Actions> actions, Object viewTemplateConfigId) throws DataAccessException {
    for (int actionIndex = 0; actionIndex < actions.size(); actionIndex++) {
      Actions action = actions.get(actionIndex);
      boolean isThirdParty = viewBean.isThirdPartyReport();
      Object viewActionId;
      
      // When a component bean is present, the View_Actions row is expected to exist already and is
      // only looked up, never created.
      if(action.getViewCompBean() != null) {
        ViewComponentBean viewComponentBean = action.getViewCompBean();
        Object actionId = null;
        if(viewComponentBean != null ) {
          actionId = viewComponentBean.getAppWorkflowBean().getWorkflowID();
        }
        Criteria actionCri = new Criteria(new Column("View_Actions", "TYPE"), action.getType(), 0);
        if (action.getType().equals(ViewConstants.Actions.CUSTOM.getType()) && (actionId != null)) {
          actionCri = actionCri.and(new Criteria(new Column("View_Actions", "ACTION_ID"), actionId, 0));
        }
        Row actionRow = viewObj.getRow("View_Actions", actionCri);
        viewActionId = actionRow.get("VIEW_ACTION_ID");
      }
      else {
        viewActionId = populateViewAction(action);
      }
      
      // Third-party reports get template rows only for action types 2 and 12. The view action row
      // above is still resolved for every type.
      if (!isThirdParty || (action.getType().intValue() == 2 || action.getType().intValue() == 12)) {
        Row templateConfigActionRow = new Row("Template_Config_Actions");
        templateConfigActionRow.set("VIEW_TEMPLATE_CONFIG_ID", viewTemplateConfigId);
        templateConfigActionRow.set("VIEW_ACTION_ID", viewActionId);
        templateConfigActionRow.set("ACTION_IDENTIFIER", action.getIdentifier());
        templateConfigActionRow.set("ACTION_NAME", action.getName());
        addOrUpdateChildRow(templateConfigActionRow);
      }
    }
  }
  
  public void addTemplateConfigAction(Object viewActionId, String identifier,String actionName, Object viewTemplateConfigId) throws DataAccessException {
    Row templateConfigActionRow = new Row("Template_Config_Actions");
    templateConfigActionRow.set("VIEW_TEMPLATE_CONFIG_ID", viewTemplateConfigId);
    templateConfigActionRow.set("VIEW_ACTION_ID", viewActionId);
    templateConfigActionRow.set("ACTION_IDENTIFIER", identifier);
    templateConfigActionRow.set("ACTION_NAME", actionName);
    addOrUpdateChildRow(templateConfigActionRow);
  }

  /**
   * Reads from persistence, not viewObj, so only stored rows count. Returns true when this view
   * already has an action with exactly this name.
   */
  public static Boolean checkActionName(Long viewId, String actionName) throws DataAccessException {
    SelectQuery viewActionSelQuery = new SelectQueryImpl(new Table("View_Actions"));
    viewActionSelQuery.addSelectColumn(new Column(null, "*"));
    Criteria viewActionCrit = new Criteria(new Column("View_Actions", "VIEW_ID"), viewId, 0);
    viewActionCrit = viewActionCrit.and(new Criteria(new Column("View_Actions",
                   "ACTION_NAME"), actionName, 0));
    viewActionSelQuery.setCriteria(viewActionCrit);
    DataObject dataObject = ZohoCreatorUtil.getPersistence().get(viewActionSelQuery);
    Iterator<Row> viewActionItr = dataObject.getRows("View_Actions");
    return viewActionItr.hasNext();
  }
  
  public void updateViewActionName(Actions action, JSONObject responseJson) throws DataAccessException, JSONException {
    Criteria viewActionCriteria = new Criteria(new Column("View_Actions", "ACTION_ID"), action.getActionId(), 0);
    Row viewActionRow = viewObj.getRow("View_Actions", viewActionCriteria);
    String previousViewActionName = (String)viewActionRow.get("ACTION_NAME");
    Long viewActionId = (Long)viewActionRow.get("VIEW_ACTION_ID");
    
    // Comparator 1 selects rows whose name differs from the old one. If any exist, the rename is
    // sent back for confirmation instead of being applied to template rows.
    Criteria tempActionsCriteria = new Criteria(new Column("Template_Config_Actions", "ACTION_NAME"), previousViewActionName, 1);
    Iterator<Row> tempConfigActionsItr = viewObj.getRows("Template_Config_Actions", tempActionsCriteria);
    if (tempConfigActionsItr.hasNext()) {
      responseJson.put("confirmRenameAction", true);
      responseJson.put("viewActionId", viewActionId.toString());
    }
    else {
      // Here every template action row still carries the old name, or there are none, so all of
      // them take the new name.
      tempConfigActionsItr = viewObj.getRows("Template_Config_Actions");
      while (tempConfigActionsItr.hasNext()) {
        Row tempConfigActionRow = tempConfigActionsItr.next();
        tempConfigActionRow.set("ACTION_NAME", action.getBaseActionName());
        addOrUpdateChildRow(tempConfigActionRow);
      }
      // Only the first View_Component row is checked. Its label follows the rename only if it
      // matched the old action name.
      Row viewComponentRow = viewObj.getRow("View_Component");
      if (viewComponentRow != null) {
        if (viewComponentRow.get("DISPLAY_NAME").equals(previousViewActionName)) {
          viewComponentRow.set("DISPLAY_NAME", action.getBaseActionName());
          addOrUpdateChildRow(viewComponentRow);
          responseJson.put("updateColumnName", true);
        }
      }
    }
    // The action row and its View_Function row are renamed in both branches. The View_Function row
    // is matched by APP_WORKFLOW_ID equal to the action id.
    viewActionRow.set("ACTION_NAME", action.getBaseActionName());
    addOrUpdateChildRow(viewActionRow);
    Criteria viewFunctionCriteria = new Criteria(new Column("View_Function", "APP_WORKFLOW_ID"), action.getActionId(), 0);
    Row viewFunctionRow = viewObj.getRow("View_Function", viewFunctionCriteria);
    viewFunctionRow.set("DISPLAY_NAME", action.getBaseActionName());
    addOrUpdateChildRow(viewFunctionRow);
    responseJson.put("nameUpdateResult", "SUCCESS");
  }
  
  /**
   * Reconciles stored confirm messages with the action. MESSAGE_TYPE 1 is the single-record
   * message and 2 the bulk one. Returns true when view components were added or removed.
   */
  public boolean updateConfirmMessage(String executionType, Actions action, ZCView zcView, int invokedTemplateType, int invokedContextType) throws MissingMetaObjectException, Exception {
    boolean sortViewComp = false;
    Criteria viewActionCriteria = new Criteria(new Column("View_Actions", "ACTION_ID"), action.getActionId(), 0);
    Row viewActionRow = viewObj.getRow("View_Actions", viewActionCriteria);
    Object viewActionId = viewActionRow.get("VIEW_ACTION_ID");
    
    Criteria viewActionMsgCriteria = new Criteria(new Column("View_CustomAction_Message", "VIEW_ACTION_ID"), viewActionId, 0);
    Iterator<Row> confirmMsgItr = viewObj.getRows("View_CustomAction_Message", viewActionMsgCriteria);
    // With no stored messages, only "afterConfirmation" adds them. "atOnce" then does nothing.
    if(!confirmMsgItr.hasNext()) {
      if (executionType.equals("afterConfirmation")) {  //add customaction confirm messages if previously not present
        addCustomActionConfirmMessage(action, viewActionId, zcView, false);
        sortViewComp = true;
      }
    } else {
      int count = 0;
      boolean isSingleRecMsgUpdated = false, isBulkRecMsgUpdated = false;
      while (confirmMsgItr.hasNext()) {
        count++;
        Row customActionMsgRow = confirmMsgItr.next();
        int messageType = (int) customActionMsgRow.get("MESSAGE_TYPE");
        if (messageType == 1 ) {
          SelectQuery msgFieldQuery = new SelectQueryImpl(new Table("Action_Message_Field_Mapping"));
          msgFieldQuery.addSelectColumn(new Column(null, "*"));
          Criteria fieldMappingCrit = new Criteria(new Column("Action_Message_Field_Mapping", "MESSAGE_ID"), customActionMsgRow.get("MESSAGE_ID"), 0);
          msgFieldQuery.setCriteria(fieldMappingCrit);
          // Field mappings for this message are read from persistence, not from viewObj.
          DataObject msgFieldsDO = ZohoCreatorUtil.getPersistence().get(msgFieldQuery);
          if (executionType.equals("afterConfirmation")) {
            // A type-1 row stays unchanged when the action carries no single-record message.
            if (action.isSingleRecConfirmMsgPresent()) {
            ActionMessage singleRecConfirmMsg = action.getSingleRecConfirmMsg();
            boolean isFieldMappingPresent = singleRecConfirmMsg.isConfirmMsgFieldMappingPresent();
            Map<Integer,Object> fieldJsonMap = null;
            if (isFieldMappingPresent) {
              fieldJsonMap = singleRecConfirmMsg.getFieldMappingJson();
            }
            customActionMsgRow.set("MESSAGE_DETAILS", singleRecConfirmMsg.getMessageDetailsJson());
            addOrUpdateChildRow(customActionMsgRow);
            isSingleRecMsgUpdated = true;
            Iterator<Row> fieldMappingItr = msgFieldsDO.getRows("Action_Message_Field_Mapping", fieldMappingCrit);
            if (!fieldMappingItr.hasNext()) {
              addConfirmMessageFields(singleRecConfirmMsg, customActionMsgRow, zcView);
              sortViewComp = true;
            } else {
              boolean isFieldChanged = false;
              // Collects component ids that no new mapping still points to. When the new message
              // has no mapping at all, every existing id is collected.
              List<Object> viewCompList = new ArrayList<Object>();
              while (fieldMappingItr.hasNext()) {
                Row fieldMappingRow = fieldMappingItr.next();
                Integer fieldId = (Integer) fieldMappingRow.get("FIELD_IDENTIFIER");
                Object existingViewCompId = fieldMappingRow.get("VIEW_COMPONENT_ID");
                if (isFieldMappingPresent) {
                  Iterator<Integer> fieldJsonMapItr = fieldJsonMap.keySet().iterator();
                  boolean isViewCompPresent = false;
                  while (fieldJsonMapItr.hasNext()) {
                    int newFieldId = fieldJsonMapItr.next();
                    JSONObject fieldDetail = (JSONObject) fieldJsonMap.get(newFieldId);
                    Object newViewCompId = fieldDetail.get("viewCompId");
                    if (existingViewCompId.equals(newViewCompId)) {
                      isViewCompPresent = true;
                    }
                  }
                  if (!isViewCompPresent) {
                    viewCompList.add(existingViewCompId);
                  }
                } else {
                  viewCompList.add(existingViewCompId);
                }
              }
              // Order matters: mappings are deleted and stored first, then the view is fetched
              // again. Only then are orphaned components checked on the fresh view, before new
              // mappings are added.
              msgFieldsDO.deleteRows("Action_Message_Field_Mapping", fieldMappingCrit);
              ZohoCreatorUtil.getPersistence().update(msgFieldsDO);
              zcView = zcView.getApplication().getView(viewBean.getViewLinkName());
              sortViewComp = true;
              Iterator<Object> viewCompItr = viewCompList.iterator();
              while(viewCompItr.hasNext()) {
                checkAndDeleteViewcomponent((Long)viewCompItr.next(), zcView,false);
              }
              if (isFieldMappingPresent) {
                addConfirmMessageFields(singleRecConfirmMsg, customActionMsgRow, zcView);
              }
            }
          }
        } else if (executionType.equals("atOnce")) {
          // In "atOnce" mode the single-record message is kept for template types 1, 3 and 5 in
          // the header menu. Otherwise it is deleted with its mapped components.
          if ((invokedTemplateType == 1 || invokedTemplateType == 3 || invokedTemplateType == 5) && invokedContextType == ViewConstants.ActionContext.HEADERMENU.getContext()) { // don't delete for these template types in the header menu
              continue;
          }
          Iterator<Row> fieldMappingItr = msgFieldsDO.getRows("Action_Message_Field_Mapping", fieldMappingCrit);
          List<Object> viewCompList = new ArrayList<Object>();
          while (fieldMappingItr.hasNext()) {
            viewCompList.add(fieldMappingItr.next().get("VIEW_COMPONENT_ID"));
          }
          viewActionMsgCriteria = viewActionMsgCriteria.and(new Criteria(new Column("View_CustomAction_Message", "MESSAGE_TYPE"), messageType, 0));
          // This delete goes straight to persistence, by VIEW_ACTION_ID and MESSAGE_TYPE.
          ZohoCreatorUtil.getPersistence().delete(viewActionMsgCriteria);
          zcView = zcView.getApplication().getView(viewBean.getViewLinkName());
     		  sortViewComp = true;
		      Iterator<Object> viewCompItr = viewCompList.iterator();
          while(viewCompItr.hasNext()) {
            checkAndDeleteViewcomponent((Long)viewCompItr.next(), zcView,false);
          }
       }
      } else if (messageType == 2) {
        if (executionType.equals("afterConfirmation")) {
          if (action.isBulkRecConfirmMsgPresent()) {
            customActionMsgRow.set("MESSAGE_DETAILS", action.getBulkRecConfirmMsg().getMessageDetailsJson());
            addOrUpdateChildRow(customActionMsgRow);
            isBulkRecMsgUpdated = true;
          } else {
            // A stored bulk message is dropped when the action no longer carries one.
            viewObj.deleteRow(customActionMsgRow);
          }
        }
        else if (executionType.equals("atOnce")) {
          // The reverse of the single-record rule: in "atOnce" mode the bulk message is deleted
          // only for template types 1, 3 and 5 in the header menu.
          if ((invokedTemplateType == 1 || invokedTemplateType == 3 || invokedTemplateType == 5) && invokedContextType == ViewConstants.ActionContext.HEADERMENU.getContext()) {
            viewObj.deleteRow(customActionMsgRow);
          }
        }
      }
    }
    // Runs only when exactly one message was stored. The missing counterpart is then added if the
    // action carries it. With two stored messages nothing is added.
    if (count == 1) {
      if (action.isSingleRecConfirmMsgPresent() && !isSingleRecMsgUpdated) { //add single record message if missing
        if (action.isSingleRecConfirmMsgPresent()) {
          ActionMessage singleRecMsg = action.getSingleRecConfirmMsg();
          Row confirmMessageRow = new Row("View_CustomAction_Message");
          confirmMessageRow.set("VIEW_ACTION_ID", viewActionId);
          confirmMessageRow.set("MESSAGE_TYPE", 1);
          confirmMessageRow.set("MESSAGE_DETAILS", singleRecMsg.getMessageDetailsJson());
          // Added before the field mappings, which copy this row's MESSAGE_ID.
          addOrUpdateChildRow(confirmMessageRow);
          
          if (singleRecMsg.isConfirmMsgFieldMappingPresent()) {
            addConfirmMessageFields(singleRecMsg, confirmMessageRow, zcView);
            sortViewComp = true;
          }
        }
      }
      if (action.isBulkRecConfirmMsgPresent() && !isBulkRecMsgUpdated) {
        if (action.isBulkRecConfirmMsgPresent()) {
          Row confirmMessageRow = new Row("View_CustomAction_Message");
          confirmMessageRow.set("VIEW_ACTION_ID", viewActionId);
          confirmMessageRow.set("MESSAGE_TYPE", 2);
          confirmMessageRow.set("MESSAGE_DETAILS", action.getBulkRecConfirmMsg().getMessageDetailsJson());
          addOrUpdateChildRow(confirmMessageRow);
        }
      }
    }
    }
    return sortViewComp;
  }
  
  /**
   * Makes sure the action row exists, finds it again by TYPE and ACTION_ID, and attaches its
   * confirm messages.
   */
  public void populateCustomAction(Actions action, ZCView zcView) throws MissingMetaObjectException, Exception {
    populateViewAction(action);
    Integer actionType = action.getType();
    Criteria actionCri = new Criteria(new Column("View_Actions", "TYPE"), actionType, 0);
    if (actionType.equals(ViewConstants.Actions.CUSTOM.getType()) && (action.getActionId() != null)) {
      actionCri = actionCri.and(new Criteria(new Column("View_Actions", "ACTION_ID"), action.getActionId(), 0));
    }
    Row actionRow = viewObj.getRow("View_Actions", actionCri);
    Object viewActionId = actionRow.get("VIEW_ACTION_ID");
    addCustomActionConfirmMessage(action, viewActionId, zcView, false);
  }
  
  /**
   * For each action, finds or creates its View_Actions row and then upserts its template row. The
   * template row is keyed by config id and ACTION_IDENTIFIER.
   */
  public void updateTemplateAction(List<Actions> actions, Object viewTemplateConfigId, ZCView zcView) throws MissingMetaObjectException, Exception {
    for (int actionIndex = 0; actionIndex < actions.size(); actionIndex++) {
      Actions action = actions.get(actionIndex);
      Integer actionType = action.getType();
      Criteria actionCri = new Criteria(new Column("View_Actions", "TYPE"), actionType, 0);
      if (action.getViewActionId() != null) {
         actionCri = actionCri.and(new Criteria(new Column("View_Actions", "VIEW_ACTION_ID"), action.getViewActionId(), 0));
      }
      if (actionType.equals(ViewConstants.Actions.CUSTOM.getType()) && (action.getActionId() != null)) {
        actionCri = actionCri.and(new Criteria(new Column("View_Actions", "ACTION_ID"), action.getActionId(), 0));
      }
      Row actionRow = viewObj.getRow("View_Actions", actionCri);
      
      // Only newly created action rows get confirm messages here. Existing custom rows only have
      // their companion action updated.
      if (actionRow == null) {
        addViewActions(Arrays.asList(action));
        actionRow = viewObj.getRow("View_Actions", actionCri);
        actionRow.set("ACTION_ID", action.getActionId());
        if (action.getActionId() != null) {
          addDummyC4CustomAction(action);
        }
        addOrUpdateChildRow(actionRow);
        Object viewActionId = actionRow.get("VIEW_ACTION_ID");
        addCustomActionConfirmMessage(action, viewActionId, zcView, false);
      } else if (actionType.equals(ViewConstants.Actions.CUSTOM.getType()) && (action.getActionId() != null)) {
        updateDummyC4CustomAction(action);
      }
      Object viewActionId = actionRow.get("VIEW_ACTION_ID");
      Criteria templateConfigActionCri = new Criteria(new Column("Template_Config_Actions", "VIEW_TEMPLATE_CONFIG_ID"), viewTemplateConfigId, 0);
      templateConfigActionCri = templateConfigActionCri.and(new Criteria(new Column("Template_Config_Actions", "ACTION_IDENTIFIER"), action.getIdentifier(), 0));
      Row templateConfigActionRow = viewObj.getRow("Template_Config_Actions", templateConfigActionCri);
      if (templateConfigActionRow == null) {
        templateConfigActionRow = new Row("Template_Config_Actions");
        templateConfigActionRow.set("VIEW_TEMPLATE_CONFIG_ID", viewBean.getViewTemplateConfigId());
      }
      // An existing template row is overwritten with the current action id, identifier and name.
      templateConfigActionRow.set("VIEW_ACTION_ID", viewActionId);
      templateConfigActionRow.set("ACTION_IDENTIFIER", action.getIdentifier());
      templateConfigActionRow.set("ACTION_NAME", action.getName());
      addOrUpdateChildRow(templateConfigActionRow);
    }
  }
  
  /**
   * Adds one mapping row per entry in the message's field map. An empty map adds none.
   */
  public void addConfirmMessageFields(ActionMessage singleRecMsg, Row confirmMessageRow, ZCView zcView) throws DataAccessException, MissingMetaObjectException, Exception {
    Map<Integer,Object> fieldJsonMap = singleRecMsg.getFieldMappingJson();
    Iterator<Integer> fieldJsonItr = fieldJsonMap.keySet().iterator();
    while (fieldJsonItr.hasNext()) {
      Integer fieldIdentifier = fieldJsonItr.next();
      JSONObject fieldDetail = (JSONObject) fieldJsonMap.get(fieldIdentifier);
      Row fieldMappingRow = new Row("Action_Message_Field_Mapping");
      fieldMappingRow.set("MESSAGE_ID", confirmMessageRow.get("MESSAGE_ID"));
      fieldMappingRow.set("FIELD_IDENTIFIER", fieldIdentifier);
      // A non-empty viewCompId is stored as its string form. An empty one means a new view
      // component is built from the base form. Empty mapping ids become null.
      Object viewComponentId = fieldDetail.get("viewCompId").toString().isEmpty() ? null : fieldDetail.get("viewCompId").toString();
      if (viewComponentId == null) {
        String mappingFormCompID = fieldDetail.get("mappingFormCompId").toString().isEmpty() ? null : fieldDetail.get("mappingFormCompId").toString();
        String mappingCompLinkName = fieldDetail.get("mappingCompLinkName").toString().isEmpty() ? null : fieldDetail.get("mappingCompLinkName").toString();
        // org.json throws JSONException for a missing key. So fieldLinkName, fieldDisplayName and
        // both mapping keys must be present whenever viewCompId is empty.
        ViewComponentBean viewCompBean = addViewComponent(zcView.getBaseForm(), zcView, this, fieldDetail.getString("fieldLinkName"), fieldDetail.getString("fieldDisplayName"), mappingFormCompID, mappingCompLinkName);
        viewComponentId = viewCompBean.getViewComponentID();
      }
      fieldMappingRow.set("VIEW_COMPONENT_ID", viewComponentId);
      addOrUpdateChildRow(fieldMappingRow);
    }
  }
}
