/*
 * Builds JSON fragments that describe a report for a mobile client: form titles and identifiers,
 * third-party form permissions, PDF print settings, custom actions with their confirmation
 * dialogs, auto and custom filters, conditional formatting rules and record comment permissions.
 * Each static method reads metadata objects and returns a new JSONObject or JSONArray, and the
 * methods share no state beyond the class logger. getCustomActions calls
 * getCustomActionforWorkflowId to match a report layout action to a workflow. The filter and
 * formatting builders catch any exception, log it at SEVERE and return whatever they had built so
 * far, so callers may get a partial or empty array.
 */
package com.zoho.creator.zcapi.util;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.HtmlParser;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.view.View;
import com.zoho.creator.edit.view.layout.ActionMessage;
import com.zoho.creator.edit.view.layout.Actions;
import com.zoho.creator.entitymodel.appcreator.View_Function;
import com.zoho.creator.entitymodel.appcreator.View_To_Criteria;
import com.zoho.creator.entitymodel.appcreator.View_To_Criteria_Workflow;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.live.comments.CommentOperation;
import com.zoho.creator.live.request.ViewAttribute;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCRecordTemplate;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class MobileViewOperationsUtil
{
  private static Logger logger = Logger.getLogger(MobileViewOperationsUtil.class.getName());
  
  public MobileViewOperationsUtil() {}
  
  /**
   * The display name is looked up under the report's page id, while both record titles are looked
   * up under the form id. Each lookup passes the form's or wrapper's own value as the second
   * argument to getRebrandValue.
   */
  public static JSONObject getBaseFormDetails(ZCApplication app, ZCView view, ZCForm form) throws MissingMetaObjectException, DataAccessException
  {
    JSONObject baseFormDetails = new JSONObject();
    ZCFormWrapper zCFormWrapper = ZCFormWrapper.getInstance(form);
    baseFormDetails.put("display_name", TranslationUtil.getRebrandValue("Report." + view.getPageId(), form.getDisplayName()));
    baseFormDetails.put("add_record_title", TranslationUtil.getRebrandValue("FormAddRecordTitle." + form.getFormId(), zCFormWrapper.getFormAddTitle()));
    baseFormDetails.put("edit_record_title", TranslationUtil.getRebrandValue("FormEditRecordTitle." + form.getFormId(), zCFormWrapper.getFormEditTitle()));
    baseFormDetails.put("link_name", form.getLinkName());
    // The id is sent as a string by concatenation, so form id 42 becomes "42".
    baseFormDetails.put("id", form.getFormId() + "");
    return baseFormDetails;
  }
  
  /**
   * Forms that are not third-party get an empty object with no keys at all. Third-party forms
   * allow add and edit and explicitly deny delete, duplicate, bulkedit and export.
   */
  public static JSONObject getPermissionsForThirdPartyForm(ZCForm form) {
    JSONObject permissions = new JSONObject();
    if (form.isThirdpartyForm()) {
      permissions.put("add", Boolean.valueOf(true));
      permissions.put("edit", Boolean.valueOf(true));
      
      permissions.put("delete", Boolean.valueOf(false));
      permissions.put("duplicate", Boolean.valueOf(false));
      permissions.put("bulkedit", Boolean.valueOf(false));
      permissions.put("export", Boolean.valueOf(false));
    }
    return permissions;
  }
  
  public static JSONObject getPDFConfigurationDetails(ZCView view) throws Exception
  {
    JSONObject templateConfig = null;
    // The print template takes precedence over the selected template. When neither is set, the
    // method returns null, so callers must check for it.
    ZCRecordTemplate zcTemplate = view.getSelectedPrintTemplate() != null ? view.getSelectedPrintTemplate() : view.getSelectedTemplate();
    if (zcTemplate != null) {
      templateConfig = new JSONObject();
      
      JSONObject templateJSON = zcTemplate.getTemplateJSON();
      String templateStyle = templateJSON.optString("templateStyle");
      // This default is kept when the style text has no "margin:...px" part.
      String margin = "0.1";
      
      // The lazy group stops at the first "px", so "margin: 48px" yields " 48". After trimming and
      // dividing by 96 this gives "0.5". Text that is not numeric makes parseFloat throw, and that
      // exception leaves the method.
      Pattern pattern = Pattern.compile("margin:(.*?)px");
      Matcher matcher = pattern.matcher(templateStyle);
      if (matcher.find()) {
        // pixels to inches at 96 dpi
        margin = matcher.group(1).trim();
        margin = Float.parseFloat(margin) / 96.0F+"";
      }
      
      templateConfig.put("margin", margin);
      // Orientation falls back to "portrait" when the key is absent or holds the text "null". The
      // page size below falls back to "a4" under the same rule, read from "resize".
      templateConfig.put("orientation", (!templateJSON.has("orientation")) || ("null".equals(templateJSON.get("orientation"))) ? "portrait" : templateJSON.get("orientation"));
      templateConfig.put("page_size", (!templateJSON.has("resize")) || ("null".equals(templateJSON.get("resize"))) ? "a4" : templateJSON.get("resize"));
    }
    return templateConfig;
  }
  
  public static JSONArray getCustomActions(ZCApplication app, ZCView view, ViewAttribute viewAttr) throws Exception
  {
    JSONArray customactionsValue = new JSONArray();
    Iterator<View_Function> customActionValues = view.getCustomActionsValues();
    while (customActionValues.hasNext()) {
      JSONObject customActionObj = new JSONObject();
      View_Function customAction = customActionValues.next();
      // Actions without a workflow id are skipped before any template lookup or workflow fetch,
      // because those calls need the id.
      if (customAction.getAppWorkflowId() == null) {
        continue;
      }
      JSONObject templateActions = View.getTemplateActionsSize(customAction.getAppWorkflowId(), view.getViewId());
      // An action is emitted only if it has at least one configured template action or field. For
      // example, sizes 0 and 2 include it, while sizes 0 and 0 drop it silently.
      if ((templateActions.getInt("templateConfActionSize") >= 1) || (templateActions.getInt("templateConfFieldSize") >= 1))
      {
        String displayName = customAction.getDisplayName();
        // The rebranded name is used only when translations exist; otherwise the raw display name
        // stays.
        if (TranslationUtil.hasTranslation()) {
          displayName = TranslationUtil.getRebrandValue("CustomAction." + customAction.getFunctionId(), displayName);
        }
        customActionObj.put("display_name", displayName);
        customActionObj.put("function_id", customAction.get("FUNCTION_ID"));
        customActionObj.put("workflow_link_name", app.getWorkflow(customAction.getAppWorkflowId()).getLinkName());
        customActionObj.put("success_message", customAction.get("SUCCESS_MSG"));
        
        // A missing SHOW_IN_RECORD_MENU counts as false. A present value is parsed from its string
        // form, so only "true", in any case, gives true.
        boolean isMenuAction = customAction.get("SHOW_IN_RECORD_MENU") != null ? Boolean.parseBoolean(customAction.get("SHOW_IN_RECORD_MENU").toString()) : false;
        customActionObj.put("has_menu_action", Boolean.valueOf(isMenuAction));
        // The group and row flags are true when at least one child config row exists for this
        // function id.
        customActionObj.put("has_group_action", Boolean.valueOf(customAction.getChildEntities("CustomAction_Group_Config", new String[] { "FUNCTION_ID" }).hasNext()));
        customActionObj.put("has_row_action", Boolean.valueOf(customAction.getChildEntities("CustomAction_Row_Config", new String[] { "FUNCTION_ID" }).hasNext()));
        
        boolean iscriteria = false;
        // The population mode decides which child table holds the criteria, matching the same
        // split in getCustomFilters.
        if (BusinessUtil.isNewPopulation()) {
          iscriteria = customAction.getChildEntities("CustomAction_Criteria_Workflow", new String[] { "FUNCTION_ID" }).hasNext();
        } else {
          iscriteria = customAction.getChildEntities("CustomAction_Criteria", new String[] { "FUNCTION_ID" }).hasNext();
        }
        customActionObj.put("has_criteria", Boolean.valueOf(iscriteria));
        // A failure here is only logged, and the action is still added at the end without
        // confirmation configs, because the put into customactionsValue lies outside this try.
        try {
          List<Actions> customActionList = view.getReportCustomActions();
          if (!customActionList.isEmpty()) {
            Long appWorkflowId = (Long)customAction.get("APP_WORKFLOW_ID");
            if (appWorkflowId != null) {
              Actions action = getCustomActionforWorkflowId(customActionList, appWorkflowId);
              if (action != null) {
                if (action.getSingleRecConfirmMsg() != null) {
                  ActionMessage singleRecConfirmMsg = action.getSingleRecConfirmMsg();
                  JSONObject msgJSON = new JSONObject();
                  // The single-record message uses the formatted content before unescaping. The
                  // bulk message below uses the raw content run through reverseReplaceNewline
                  // instead.
                  String msgTemplate = singleRecConfirmMsg.getUnescapedContent(singleRecConfirmMsg.getFormattedMessageContent());
                  msgJSON.put("message", msgTemplate);
                  JSONArray buttonJson = singleRecConfirmMsg.getButtonDetails();
                  // The button array is read positionally, with the confirm button at index 0 and
                  // cancel at index 1. An array with fewer than two entries throws JSONException,
                  // which is caught below and drops the confirmation configs for this action.
                  JSONObject confirmButton = buttonJson.getJSONObject(0);
                  confirmButton.put("label", singleRecConfirmMsg.getUnescapedContent(confirmButton.getString("label")));
                  JSONObject cancelButton = buttonJson.getJSONObject(1);
                  cancelButton.put("label", singleRecConfirmMsg.getUnescapedContent(cancelButton.getString("label")));
                  msgJSON.put("buttons", buttonJson);
                  customActionObj.put("single_record_confirmation_config", msgJSON);
                }
                if (action.getBulkRecConfirmMsg() != null) {
                  ActionMessage bulkRecConfirmMsg = action.getBulkRecConfirmMsg();
                  JSONObject msgJSON = new JSONObject();
                  // Newline handling is reversed on the raw content first and the result is
                  // unescaped after, unlike the single-record path above.
                  String messageContent = bulkRecConfirmMsg.getMessageContent();
                  messageContent = bulkRecConfirmMsg.getUnescapedContent(HtmlParser.reverseReplaceNewline(messageContent));
                  msgJSON.put("message", messageContent);
                  JSONArray buttonJson = bulkRecConfirmMsg.getButtonDetails();
                  JSONObject confirmButton = buttonJson.getJSONObject(0);
                  confirmButton.put("label", bulkRecConfirmMsg.getUnescapedContent(confirmButton.getString("label")));
                  JSONObject cancelButton = buttonJson.getJSONObject(1);
                  cancelButton.put("label", bulkRecConfirmMsg.getUnescapedContent(cancelButton.getString("label")));
                  msgJSON.put("buttons", buttonJson);
                  customActionObj.put("bulk_record_confirmation_config", msgJSON);
                }
              }
            }
          }
        } catch (Exception e) {
          logger.log(Level.SEVERE, "Exception while constructing custom action confirm message json {0}", new Object[] { e.getMessage() });
        }
        

        customactionsValue.put(customActionObj);
      }
    }
    return customactionsValue;
  }
  
  /**
   * Scans the list linearly and returns the first action whose id equals workFlowId, or null if
   * none match. Long.equals is true only for a Long of the same value, and workFlowId must not be
   * null.
   */
  public static Actions getCustomActionforWorkflowId(List<Actions> customActionList, Long workFlowId)
  {
    Iterator<Actions> customActionItr = customActionList.iterator();
    while (customActionItr.hasNext()) {
      Actions action = customActionItr.next();
      if (workFlowId.equals(action.getActionId())) {
        return action;
      }
    }
    return null;
  }
  
  public static JSONArray getAutoFilters(ZCView view)
  {
    JSONArray autoFilters = new JSONArray();
    try {
      // Each auto filter prefers the report column's display name and falls back to the form
      // field's own when the view has no matching field.
      for (ZCFormField formField : view.getAutoFilters()) {
        JSONObject autoFilter = new JSONObject();
        ZCViewField viewField = view.getViewField(formField.getFormComponentId());
        String delugeName = formField.getLabelName();
        String displayName = viewField != null ? viewField.getDisplayName() : formField.getDisplayName();
        // For fields with this sequence number, the label is prefixed with the group field's label
        // and an underscore. For example, group "address" and field "city" give "address_city".
        if (formField.getSequenceNumber() == -2104) {
          ZCFormField groupField = formField.getGroupField();
          delugeName = groupField.getLabelName() + "_" + formField.getLabelName();
        }
        autoFilter.put("display_name", displayName);
        autoFilter.put("label_name", delugeName);
        autoFilters.put(autoFilter);
      }
    } catch (Exception e) {
      logger.log(Level.SEVERE, "Exception while constructing auto filters {0}", new Object[] { e.getMessage() });
    }
    return autoFilters;
  }
  
  public static JSONArray getCustomFilters(ZCView view)
  {
    JSONArray customFilters = new JSONArray();
    try {
      // Both branches emit the same keys, but the id comes from FILE_ID under new population and
      // from CRITERIA_EXPRESSION_ID otherwise.
      if (BusinessUtil.isNewPopulation()) {
        Iterator<View_To_Criteria_Workflow> customFiltersItr = view.getCustomFiltersFromFile();
        while (customFiltersItr.hasNext()) {
          View_To_Criteria_Workflow viewToCriteriaWF = customFiltersItr.next();
          JSONObject customFilter = new JSONObject();
          customFilter.put("id", viewToCriteriaWF.get("FILE_ID"));
          customFilter.put("display_name", viewToCriteriaWF.get("CRITERIA_NAME"));
          customFilters.put(customFilter);
        }
      } else {
        Iterator<View_To_Criteria> customFiltersItr = view.getCustomFilters();
        while (customFiltersItr.hasNext()) {
          View_To_Criteria viewToCriteria = customFiltersItr.next();
          JSONObject customFilter = new JSONObject();
          customFilter.put("id", viewToCriteria.get("CRITERIA_EXPRESSION_ID"));
          customFilter.put("display_name", viewToCriteria.get("CRITERIA_NAME"));
          customFilters.put(customFilter);
        }
      }
    } catch (Exception e) {
      logger.log(Level.SEVERE, "Exception while constructing custom filters {0}", new Object[] { e.getMessage() });
    }
    return customFilters;
  }
  
  public static JSONArray getConditionalFormattingDetails(ZCApplication app, ZCView view) {
    JSONArray condtionalFormattings = new JSONArray();
    JSONArray mapMarkerFormatCriteria = new JSONArray();
    try {
      Iterator<HashMap<String, Object>> conditionalFormattingItr = view.getConditionalFormatting().iterator();
      while (conditionalFormattingItr.hasNext()) {
        JSONObject conditionalFormattingObj = new JSONObject();
        HashMap<String, Object> condFormat = conditionalFormattingItr.next();
        conditionalFormattingObj.put("columns", condFormat.get("viewCompLinkList"));
        // An options string such as "color:red;bold:true" becomes {"color":"red","bold":"true"}.
        // Only the text after the first colon is kept, so "a:b:c" maps a to b. A segment with no
        // colon throws, which ends the whole loop through the catch below.
        String formattingOptions = condFormat.get("formattingOptions") != null ? condFormat.get("formattingOptions").toString() : "";
        JSONObject formattingoptions = new JSONObject();
        if (!"".equalsIgnoreCase(formattingOptions)) {
          if (formattingOptions.contains(":")) {
            String[] formattingOption = formattingOptions.split(";");
            for (int i = 0; i < formattingOption.length; i++) {
              String[] formatparams = formattingOption[i].split(":");
              formattingoptions.put(formatparams[0], formatparams[1]);
            }
          }
        }
        conditionalFormattingObj.put("formatting_options", formattingoptions);
        conditionalFormattingObj.put("id", condFormat.get("ruleId"));
        conditionalFormattingObj.put("format_type", condFormat.get("formatType"));
        // The value is cast to String, and has_criteria is written only when a criteria object
        // resolves. Otherwise the key is absent and optBoolean later reads it as false.
        if (condFormat.containsKey("criteriaExpressionId")) {
          if (StringUtils.isNotEmpty((String)condFormat.get("criteriaExpressionId"))) {
            Criteria criteria = ViewUtil.getCondFormattingCriteria(app, view, Long.parseLong(condFormat.get("criteriaExpressionId").toString()));
            if (criteria != null) {
              conditionalFormattingObj.put("has_criteria", true);
            }
          }
        }
        
        // map marker formats with criteria are appended after all others
        if ((conditionalFormattingObj.optBoolean("has_criteria")) && (conditionalFormattingObj.optInt("format_type") == ViewConstants.ConditionalFormatType.MAPMARKER_FORMAT_TYPE.getIntValue())) {
          mapMarkerFormatCriteria.put(conditionalFormattingObj);
        } else
          condtionalFormattings.put(conditionalFormattingObj);
      }
      // Deferred map-marker rules are appended last, in their original relative order. If an
      // exception occurs first, they are not appended at all.
      for (int i = 0; i < mapMarkerFormatCriteria.length(); i++) {
        condtionalFormattings.put(mapMarkerFormatCriteria.getJSONObject(i));
      }
    } catch (Exception e) {
      logger.log(Level.SEVERE, "Exception while constructing conditional formatting {0}", new Object[] { e.getMessage() });
    }
    return condtionalFormattings;
  }
  
  /**
   * Inline subforms and third-party forms report comments as disabled without querying
   * CommentOperation. The is_read_only key appears only when comments are enabled, so clients must
   * treat it as optional.
   */
  public static JSONObject getRecordCommentsPermissions(ZCApplication app, ZCForm form) throws Exception {
    JSONObject recordCommentsPermissions = new JSONObject();
    boolean isCommentsEnabled = false;
    if ((!form.isInlineSubForm()) && (!form.isThirdpartyForm())) {
      JSONObject commentPermission = CommentOperation.getRecordCommentsPermission(app.getApplicationId(), form.getFormId());
      isCommentsEnabled = commentPermission.getBoolean("enabled");
      if (isCommentsEnabled) {
        recordCommentsPermissions.put("is_read_only", commentPermission.getBoolean("isReadOnly"));
      }
    }
    recordCommentsPermissions.put("enabled", Boolean.valueOf(isCommentsEnabled));
    return recordCommentsPermissions;
  }
}
