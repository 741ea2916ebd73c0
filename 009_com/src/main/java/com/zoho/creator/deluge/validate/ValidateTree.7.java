package com.zoho.creator.deluge.validate;

import com.adventnet.appcreator.util.HtmlParser;
import com.zoho.creator.deluge.objects.ButtonTree;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.edit.form.bean.ButtonComponentBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ViewBlockUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.edit.view.layout.ActionMessage;
import com.zoho.creator.edit.view.layout.Actions;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.workengine.parser.exception.PopulateException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.antlr.runtime.tree.CommonTree;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Helpers that validate and build form, view and button components from parse trees.
public class ValidateTree { 
  private static Logger logger = Logger.getLogger(ValidateTree.class.getName());
  
  /**
   * Matches only on the same related component name. A same-form relation matches only another
   * same-form relation. Otherwise the related forms must match, and a null app name matches only a
   * null app name.
   */
  private boolean isBasedOnSameFormComponent(DataBlock currentDataBlock,DataBlock existingDataBlock) throws Exception {
    if(currentDataBlock.getRelatedFormCompName().equals(existingDataBlock.getRelatedFormCompName())){
      if(currentDataBlock.isSameFormRelation()){
        return existingDataBlock.isSameFormRelation();
      }
      else if(currentDataBlock.getRelatedForm().equals(existingDataBlock.getRelatedForm())){
        if (currentDataBlock.getRelatedAppName() != null) {
          return currentDataBlock.getRelatedAppName().equals(existingDataBlock.getRelatedAppName());
        }
        return existingDataBlock.getRelatedAppName() == null;
      }
    }
    return false;
  }
  
  /**
   * Every default layout receives the block's fields, but only detail_view also copies layout,
   * template and title. The ZML is regenerated after these edits so that it reflects them.
   */
  private static void setupRelatedDataBlockFieldsInfo(ViewBean relatedViewBean,DataBlock dataBlock,int deviceType,Long appId){
    HashMap<String, ViewBlock> deviceSpecificDefaultLayoutInfo = ViewBlockUtil.getDeviceSpecificDefaultLayoutInfo(-1, deviceType, appId);
    deviceSpecificDefaultLayoutInfo.forEach((key,eachLayout)->{
      eachLayout.getFirstDataBlock().setFields(dataBlock.getFields());
      if("detail_view".equals(key)){
        eachLayout.getFirstDataBlock().setBaseLayoutType(dataBlock.getBaseLayoutType());
        eachLayout.getFirstDataBlock().setLayoutType(dataBlock.getLayoutType());
        eachLayout.getFirstDataBlock().setTemplateType(dataBlock.getTemplateType());
        eachLayout.getFirstDataBlock().setTitle(dataBlock.getTitle());
        eachLayout.getFirstDataBlock().setIsTitleConfigured(dataBlock.isTitleConfigured());
      }
      String zml = ViewBlockUtil.getAbstractZmlForViewBlock(eachLayout);
      eachLayout.setAbstractZML(zml);
    });
    relatedViewBean.addToLayoutInfo(deviceType, deviceSpecificDefaultLayoutInfo);
  }
  
  /**
   * Each permission's value is its first child's text. Any text other than "true", ignoring case,
   * gives false. Permissions that do not appear keep their current value.
   */
  private void validatePermissions(CommonTree permissionTree,ViewBean viewBean) throws PopulateException{
    List<CommonTree> permissionNodes = permissionTree.getChildren();
    for(int treeInd=0;treeInd < permissionNodes.size();treeInd++){
      CommonTree permission = permissionNodes.get(treeInd);
      boolean val = Boolean.valueOf(permission.getChild(0).getText());
      if(permission.getType() == 377) {
        viewBean.setAllowToAdd(val);
      }else if(permission.getType() == 378){
        viewBean.setAllowToEdit(val);
      }else if (permission.getType() == 370) {
        viewBean.setAllowToDelete(val);
      }else if (permission.getText().toLowerCase().equals("duplicate")) {
        viewBean.setAllowToDuplicate(val);
      }else if (permission.getType() == 160){
        viewBean.setAllowToBulkEdit(val);
      }
    }
  }
  
  private ViewComponentBean validateCustomAction(CommonTree customActionTree,ViewBean viewBean) throws PopulateException, JSONException{
    ViewComponentBean viewComponent = new ViewComponentBean();
    String customActionDispName = removeQuotesAndEscapeChars(customActionTree.getText());
    viewComponent.setCustomActName(customActionDispName);
    viewComponent.setComponentDisplayName(viewComponent.getCustomActName());
    viewComponent.setComponentTree(customActionTree);
    viewComponent.setViewBean(viewBean);
    viewComponent.setCustomComponent(true);
    Actions action = new Actions();
    action.setBaseActionName(customActionDispName);
    action.setType(ViewConstants.Actions.CUSTOM.getType());
    viewComponent.setAction(action);
    // The display name comes from the root text, while all other properties are read from its
    // first child.
    customActionTree = (CommonTree) customActionTree.getChild(0);
    CommonTree messageTree = (CommonTree)customActionTree.getFirstChildWithType(533);
    if(messageTree != null){
      viewComponent.setCustomActSuccessMsg(removeQuotesAndEscapeChars(messageTree.getChild(0).getText()));
    }
    CommonTree customHeader = (CommonTree)customActionTree.getFirstChildWithType(124);
    if(customHeader != null){
      viewComponent.setComponentDisplayName(removeQuotesAndEscapeChars(customHeader.getChild(0).getText()));
    }
    // Holds the last header or edit-menu flag read, defaulting to true. The execute option below
    // only takes effect when that last flag is true or neither flag appeared.
    Boolean boolVal = true;
    for(int actInd=0;actInd<customActionTree.getChildCount();actInd++){
      CommonTree actionTree = (CommonTree)customActionTree.getChild(actInd);
      if(actionTree != null && actionTree.getType() == 361){
        CommonTree headerTree = (CommonTree)actionTree.getFirstChildWithType(292);
        if (headerTree != null) {
          CommonTree valTree = (CommonTree)actionTree.getFirstChildWithType(597);
          boolVal = Boolean.valueOf(valTree.getText());
          viewComponent.setEnableCustomActHeader(boolVal);
        }
        CommonTree editMenuTree = (CommonTree)actionTree.getFirstChildWithType(365);
        if(editMenuTree != null){
          CommonTree valTree = (CommonTree)actionTree.getFirstChildWithType(597);
          boolVal = Boolean.valueOf(valTree.getText());
          viewComponent.setEnableCustomActEditMenu(boolVal);
        }
      }
    }
    CommonTree executeTree = (CommonTree) customActionTree.getFirstChildWithType(385);
    if(executeTree != null && boolVal == true){
      viewComponent.setCollectionRecExecute(true);
    }
    CommonTree customactionCritTree = (CommonTree) customActionTree.getFirstChildWithType(306);
    if(customactionCritTree != null){
      viewComponent.setComponentCriteriaTree((CommonTree)customactionCritTree.getChild(0));
      if ((CommonTree)customactionCritTree.getChild(0) != null) {
        try {
          checkForLazyCompInCriteria((CommonTree)customactionCritTree.getChild(0), viewBean);
        }catch (Exception e) {
          logger.log(Level.INFO, "CUSTOM ACTION CRITERIA LAZY COMP CHECK ERROR:::" + viewBean.getViewLinkName(), e);
        }
      }
    }
    CommonTree confirmMsgTree = (CommonTree) customActionTree.getFirstChildWithType(247);
    if (confirmMsgTree != null) {
      CommonTree confirmMsgKeyTree = (CommonTree) confirmMsgTree.getFirstChildWithType(208);
      String confirmMsgKey = confirmMsgKeyTree.getChild(0).toString();
      // Only "before" is accepted as the confirmation key.
      if(!confirmMsgKey.equals("before")){
        throw new PopulateException("invalidProperty", confirmMsgTree.getLine());
      }
      CommonTree attributes = (CommonTree) confirmMsgTree.getFirstChildWithType(52);
      if (attributes != null) {
        String singleRecMsg = "";
        String bulkRecMsg = "";
        String confirmButton = "";
        String cancelButton = "";
        for (int attrInd = 0; attrInd < attributes.getChildCount(); attrInd++) {
          CommonTree attrTree = (CommonTree) attributes.getChild(attrInd);
          int attrType = attrTree.getType();
          if (attrType == 48) {
            HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(attrTree);
            String label = attributeEntity.get("LABEL").toString();
            String contentValue = removeQuotesAndEscapeChars(attributeEntity.get("LABELCONTENT").toString());
            int lineNum = (Integer) attributeEntity.get("LINE_NUM");
            if (contentValue.isEmpty()) {
              throw new PopulateException("confirmMessageEmpty", label, lineNum);
            }
            contentValue = HtmlParser.replaceNewline(replaceEscapeCharacters(contentValue));
            if (label.equals(AppSyntax.VIEW.CUSTOMACTION_CONFIRM_SINGLEREC.getLabel())) {
              action.setIsSingleRecConfirmMsgPresent(true);
              singleRecMsg = contentValue;
            }else if (label.equals(AppSyntax.VIEW.CUSTOMACTION_CONFIRM_BULKREC.getLabel())) {
              action.setIsBulkRecConfirmMsgPresent(true);
              bulkRecMsg = contentValue;
            }else if (label.equals(AppSyntax.VIEW.CUSTOMACTION_BUTTON_CONFIRM.getLabel())) {
              confirmButton = contentValue;
            }else if (label.equals(AppSyntax.VIEW.CUSTOMACTION_BUTTON_CANCEL.getLabel())) {
              cancelButton = contentValue;
            }else {
              throw new PopulateException("invalidProperty", lineNum);
            }
            // Checked after each attribute, so the error reports the line of the first over-long
            // button label (over 200 characters).
            if (confirmButton.length() > 200 || cancelButton.length() > 200) {
              throw new PopulateException("buttonMaxLenExceeded", lineNum);
            }
          }
        }
        JSONArray buttonDetailsArr = new JSONArray();
        // At least one of the single or bulk messages is required, and when one is present both
        // button labels must be non-empty.
        if (action.isSingleRecConfirmMsgPresent() || action.isBulkRecConfirmMsgPresent()) {
          if (!confirmButton.isEmpty() && !cancelButton.isEmpty()) {
            JSONObject confirmButtonJson = new JSONObject();
            confirmButtonJson.put("type", 1);
            confirmButtonJson.put("label", confirmButton);
            buttonDetailsArr.put(confirmButtonJson);
            JSONObject cancelButtonJson = new JSONObject();
            cancelButtonJson.put("type", 2);
            cancelButtonJson.put("label", cancelButton);
            buttonDetailsArr.put(cancelButtonJson);
          }else {
            throw new PopulateException("missingButtonDetails", confirmMsgTree.getLine());
          }
        }else {
          throw new PopulateException("missingMessageDetails", confirmMsgTree.getLine());
        }
        if (action.isSingleRecConfirmMsgPresent()) {
          JSONObject messageDetailsJson = new JSONObject();
          JSONObject messageJson = new JSONObject();
          Integer identifier = 0;
          Map<Integer, Object> fieldMapping = new HashMap<Integer, Object>();
          Pattern pattern = Pattern.compile("(?<=\\$\\{)[A-Za-z0-9\\.\\_]+(?=\\})");
          Matcher matcher = pattern.matcher(singleRecMsg);
          List<String> identifiedFields = new ArrayList<String>();
          // Each distinct ${field} placeholder is replaced by a numbered one and mapped to its field
          while (matcher.find()) {
            identifier += 1;
            String matchedSubString = matcher.group();
            if (!identifiedFields.contains(matchedSubString)) {
              fieldMapping.put(identifier, matchedSubString);
              singleRecMsg = singleRecMsg.replaceAll("\\$\\{" + matchedSubString + "\\}", "\\${"+identifier+"}");
              identifiedFields.add(matchedSubString);
            }
          }
          messageJson.put("content", singleRecMsg);
          messageDetailsJson.put("message", messageJson);
          messageDetailsJson.put("buttons", buttonDetailsArr);
          ActionMessage singleRecMessage = new ActionMessage();
          singleRecMessage.setMessageDetailsJson(messageDetailsJson);
          // Field placeholders have to be resolved per record, so the component is marked lazy.
          if (!fieldMapping.isEmpty()) {
            viewComponent.setLazyComp(true);
            singleRecMessage.setIsConfirmMsgFieldMappingPresent(true);
            singleRecMessage.setFieldMappingJson(fieldMapping);
          }
          action.setSingleRecConfirmMsg(singleRecMessage);
        }
        if (action.isBulkRecConfirmMsgPresent()) {
          JSONObject messageDetailsJson = new JSONObject();
          JSONObject messageJson = new JSONObject();
          // ${record_count} is rewritten to the name used when the message is rendered.
          if (bulkRecMsg.contains("${record_count}")) {
            bulkRecMsg = bulkRecMsg.replaceAll("\\$\\{record_count\\}", "\\${zc-recordcount}");
          }
          bulkRecMsg = HtmlParser.replaceNewline(bulkRecMsg);
          messageJson.put("content", bulkRecMsg);
          messageDetailsJson.put("message", messageJson);
          messageDetailsJson.put("buttons", buttonDetailsArr);
          ActionMessage bulkRecMessage = new ActionMessage();
          bulkRecMessage.setMessageDetailsJson(messageDetailsJson);
          action.setBulkRecConfirmMsg(bulkRecMessage);
        }
      }else {
        throw new PopulateException("missingConfirmationDetails", confirmMsgTree.getLine());
      }
    }
    return viewComponent;
  }
  
  /**
   * A null or childless clause leaves both trees unset. Only grouping reads the record-count
   * display flag, and only from its first child.
   */
  private void traverseSortOrGroupClause(CommonTree treeObj,ViewBean viewBean,HashMap<String, ViewComponentBean> viewCompBeansMap,boolean isSorting){
    if(treeObj == null || treeObj.getChildCount() == 0){
      return;
    }
    if (isSorting) {
      viewBean.setSortingTree(treeObj);
    }else {
      viewBean.setGroupingTree(treeObj);
    }
    CommonTree sortCompTree = null;
    if (!isSorting) {
      sortCompTree = (CommonTree) treeObj.getChild(0);
      if (sortCompTree.getType() == 129) {
        CommonTree groupPropTree = (CommonTree) sortCompTree.getChild(0);
        if (groupPropTree.getType() == 130) {
          Boolean isDispRecCnt = Boolean.parseBoolean(groupPropTree.getChild(0).getText().toLowerCase());
          viewBean.setDisplayGroupRecCount(isDispRecCnt);
        }
      }
    }
  }
  
  public static ButtonTree convertButtonTreeIntoObject(CommonTree childTree) throws PopulateException {
    return convertButtonTreeIntoObject(childTree, false);
  }
  public static ButtonTree convertButtonTreeIntoObject(CommonTree childTree, boolean isChild) throws PopulateException {
    return convertButtonTreeIntoObject(childTree, isChild, null);
  }
  /**
   * Without isChild, childTree wraps the button as its first child and its parent is the action
   * context. With isChild, childTree is the button itself and the context is its grandparent.
   */
  public static ButtonTree convertButtonTreeIntoObject(CommonTree childTree, boolean isChild, DelugeFormBean delugeFormBean) throws PopulateException {
    CommonTree buttonTree;
    CommonTree btnActionTree;
    if (!isChild) {
      buttonTree = (CommonTree) childTree.getChild(0);
      btnActionTree = (CommonTree) childTree.getParent();
    }else {
      buttonTree = childTree;
      btnActionTree = childTree.getParent() != null ? (CommonTree) childTree.getParent().getParent() : null;
    }
    String buttonLinkName = buttonTree.getText();
    // Keeps the name as written, before any rename, so the bean can be matched to its previous
    // name.
    String exLabelName = buttonLinkName;
    CommonTree newLinkNameTree = (CommonTree) buttonTree.getFirstChildWithType(142);
    if (newLinkNameTree != null) {
      buttonLinkName = removeQuotes(newLinkNameTree.getChild(0).getText());
    }
    int attrCnt = buttonTree.getChildCount();
    ButtonTree buttonObj = new ButtonTree(childTree);
    ButtonComponentBean buttonCompBean;
    // Reuses the form's existing bean under the resulting link name, so a renamed button keeps its
    // stored state.
    if (delugeFormBean != null && delugeFormBean.hasFormComponent(buttonLinkName)) {
      buttonCompBean = (ButtonComponentBean) delugeFormBean.getFormComponentBean(buttonLinkName);
    }else {
      buttonCompBean = new ButtonComponentBean(buttonLinkName, buttonLinkName);
    }
    buttonObj.setButtomCompBean(buttonCompBean);
    buttonObj.setLinkName(buttonLinkName);
    // The button must have a type child, otherwise this dereference fails.
    CommonTree typeTree = (CommonTree) buttonTree.getFirstChildWithType(535).getChild(0);
    int buttonType = typeTree.getType();
    // Defaults apply to any type not listed. A button of type 445 is given action type 2 only when
    // its name is "Update", compared case-insensitively.
    int buttonTypeInt = 62;
    int actionType = 1;
    if (buttonType == 447) {
      buttonTypeInt = 63;
    }else if (buttonType == 446) {
      buttonTypeInt = 64;
      actionType = 2;
    }
    else if (buttonType == 448) {
      buttonTypeInt = 61;
    }else if (buttonType == 445 && buttonLinkName.equalsIgnoreCase("Update")) {
      actionType = 2;
    }
    // This context forces action type 2 whatever the button type.
    if(btnActionTree != null && btnActionTree.getType() == 71){
      actionType = 2;
    }
    buttonObj.setButtonType(typeTree.getText());
    buttonCompBean.setActionType(actionType);
    buttonCompBean.setComponentType(buttonTypeInt);
    buttonCompBean.setButtonType(buttonTypeInt);
    buttonCompBean.setLabelName(buttonLinkName);
    buttonCompBean.setExLabelName(exLabelName);
    buttonCompBean.setFormCompTree(buttonTree);
    for (int attrInd = 0; attrInd < attrCnt; attrInd++) {
      CommonTree attrTree = (CommonTree) buttonTree.getChild(attrInd);
      int attrType = attrTree.getType();
      if (attrType == 109) {
        buttonCompBean.setDisplayName(removeQuotes(attrTree.getChild(0).getText()));
      }else if (attrType == 591) {
        buttonCompBean.setDescription(removeQuotesAndEscapeChars(attrTree.getChild(0).getText()));
      }
    }
    CommonTree actionTree = (CommonTree)buttonTree.getFirstChildWithType(56);
    if (actionTree != null) {
      CommonTree clickTree = (CommonTree)actionTree.getFirstChildWithType(67);
      CommonTree validateTree = (CommonTree)actionTree.getFirstChildWithType(65);
      CommonTree successTree = (CommonTree)actionTree.getFirstChildWithType(66);
      // Buttons typed 63 and 64 take no actions at all. Buttons typed 61 may have a click action
      // but no validate or success action.
      if (buttonTypeInt == 63 || buttonTypeInt == 64) {
        throw new PopulateException("resetAndCancelNoActions", actionTree.getLine());
      }else if(buttonTypeInt == 61 && (validateTree != null || successTree != null)){
        throw new PopulateException("customNoFormAction", actionTree.getLine());
      }
      buttonObj.addChild(actionTree);
    }
    return buttonObj;
  }

  
  /**
   * Renames every field that carries a new link name, records old to new in the renamed components
   * map, and rejects duplicate or default-field names after renaming. A null fieldList is replaced
   * by a local list, so the caller sees none of the names added to it. Returns true if at least
   * one field was renamed.
   */
  public boolean validateFieldLinkNames(List<CommonTree> fieldsTree,DelugeFormBean delugeFormBean,List<String> fieldList){
    boolean hasLinkNameChanges = false;
    String formLinkName = delugeFormBean.getFormLinkName();
    Map<String, FormComponentBean> newLinkNameMap = new HashMap<String, FormComponentBean>();
    fieldList = fieldList == null ? new ArrayList<String>() : fieldList;
    for (CommonTree fieldTree : fieldsTree) {
      CommonTree newLinkNameTree = (CommonTree) fieldTree.getFirstChildWithType(142);
      String labelName = removeQuotes(fieldTree.getText());
      if (newLinkNameTree != null) {
        String newLabelName = removeQuotes(newLinkNameTree.getChild(0).getText());
        // When the new name already belongs to a component, that component is parked here so it
        // can be claimed by a later rename. For example, a->b then b->a: b's bean is parked, a's
        // bean becomes b, then the second entry finds b parked and renames it to a.
        if (delugeFormBean.hasFormComponent(newLabelName)) {
          FormComponentBean frmCompBean = delugeFormBean.getFormComponentBean(newLabelName);
          delugeFormBean.removeFormComponentBean(newLabelName);
          newLinkNameMap.put(newLabelName, frmCompBean);
        }
        if (!delugeFormBean.hasFormComponent(labelName) && !newLinkNameMap.containsKey(labelName)) {
          throw new PopulateException("fieldNotExist", new String[] {labelName}, fieldTree.getLine());
        }
        FormComponentBean frmCompBean;
        // A parked bean takes priority over the one now registered under the same name, because
        // that registered one is the bean just renamed into that name.
        if (newLinkNameMap.containsKey(labelName)) {
          frmCompBean = newLinkNameMap.get(labelName);
          newLinkNameMap.remove(labelName);
        }else {
          frmCompBean = delugeFormBean.getFormComponentBean(labelName);
          delugeFormBean.removeFormComponentBean(labelName);
        }
        frmCompBean.setLabelName(newLabelName);
        frmCompBean.setExLabelName(labelName);
        frmCompBean.setIsUpdate(true);
        frmCompBean.setLinkNameChanged(true);
        delugeFormBean.addFormComponentBean(frmCompBean);
        delugeFormBean.getRenamedComponents().put(labelName, newLabelName);
        labelName = newLabelName;
        hasLinkNameChanges = true;
      }
      // The check uses the final name, so a field renamed onto a name used earlier in this list is
      // rejected.
      if(fieldList.contains(labelName) || PopulationUtil.isDefaultField(labelName)){
        throw new PopulateException("formCompAlreadyExist", new String[] {labelName,formLinkName}, fieldTree.getLine());
      }else{
        fieldList.add(labelName);
      }
    }
    // Any bean still parked was displaced by a rename but never renamed itself, so its name would
    // be lost.
    if(!newLinkNameMap.isEmpty()){
      throw new PopulateException("formCompNotExist");
    }
    return hasLinkNameChanges;
  }
  
   
}
