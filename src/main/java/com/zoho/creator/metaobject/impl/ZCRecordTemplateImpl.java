/*
 * Turns one stored template configuration into HTML for three uses: an editor preview with field
 * placeholders, a live rendering of one record, and a mail body with inline image attachments; it
 * also reports ePHI/PII fields and converts to and from the script (DS) form. getLiveHTMLTemplate
 * is the main path: it renders the layout through getHtmlTemplate or getInLineMailTemplate,
 * optionally rewrites live URLs, then fills record data and system variables in processLiveData.
 * Each render replaces the shared selectedFieldsObj, and getUsedFields, getHipaaData and
 * processLiveData read it. A render must therefore run first, or these methods see an empty field
 * list. Most simple getters read the Template_Config entity again on each call and return null (or
 * -1) when it is absent.
 */
package com.zoho.creator.metaobject.impl;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Views;
import com.zoho.creator.entitymodel.appcreator.Record_Print_Config;
import com.zoho.creator.entitymodel.appcreator.Record_Summary_Config;
import com.zoho.creator.entitymodel.appcreator.Template_Config;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCRecordTemplate;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.recordsummary.elements.TemplateElement;
import com.zoho.creator.recordsummary.processor.RecordTemplateProcessor;
import com.zoho.creator.recordsummary.util.ContentGenerationUtil;
import com.zoho.creator.recordsummary.util.FormFieldElementUtil;
import com.zoho.creator.recordsummary.util.TemplatesUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Implements ZCRecordTemplate
 */
public class ZCRecordTemplateImpl extends ZCRecordTemplate {

  private static final Logger LOGGER = Logger
      .getLogger(ZCRecordTemplateImpl.class.getName());
  /**
   * Fields used by the most recent render, as JSON objects carrying formCompId and optional
   * relFields, placeholderID or flag keys; starts empty and is replaced, not merged, by each
   * render.
   */
  private JSONArray selectedFieldsObj = new JSONArray();
  /**
   * HTML from the last getHtmlTemplate call; empty when the util's result has no "template" key.
   */
  private String templateString;
  /**
   * Set from the last getHtmlTemplate result and reset to "1" whenever that result carries no
   * version, so it never keeps a value from an earlier render.
   */
  private String version = "1";

  /**
   * Private so that instances come only from getInstance.
   */
  private ZCRecordTemplateImpl(Long templateId)
      throws EntityConstructionException, MissingMetaObjectException {
    super(templateId);
  }

  /**
   * Invoked to get instance of ZCRecordTemplateImpl
   * 
   * @param Long
   *          templateId
   * @return ZCRecordTemplateImpl
   */
  public static ZCRecordTemplate getInstance(Long templateId) {
    ZCRecordTemplate instance = null;
    try {
      instance = new ZCRecordTemplateImpl(templateId);
    }
    catch (EntityConstructionException | MissingMetaObjectException e) {
      LOGGER.log(Level.SEVERE, "Exception", e);
      // Construction failures are logged and rethrown unchecked, so getInstance either returns a
      // built instance or throws; it never returns null.
      throw new RuntimeException(e);
    }
    return instance;
  }

  /**
   * Invoked to get body of the In-Line mail attachment template.
   * 
   * @param Map
   *          contextMap
   * @return String
   */
  private String getInLineMailTemplate(Map<String, Object> contextMap) {
    String content = "";
    Template_Config linkedEntity = getTemplateConfigEntity();
    String jsonString = getTemplateContent();
    // Null is returned when neither the stored content nor the backing file gives any content.
    if (jsonString == null) {
      return null;
    }
    JSONObject json = new JSONObject(jsonString);
    // The flag is written into the caller's map, so it stays there for later steps such as
    // processLiveData.
    contextMap.put("isInlineMailTemplate", true);
    TemplateElement templateElement = new TemplateElement(json, contextMap);
    // The new array is handed to TemplateElement, which fills it, so the field list holds only
    // this render's fields and none from an earlier getHtmlTemplate call.
    selectedFieldsObj = new JSONArray(); // used in case to get hold of used
                                         // fields.
    content = templateElement
        .getHtmlTemplate(linkedEntity.getLayoutType(), selectedFieldsObj);
    return content;
  }

  @Override
  public String getVersion() {
    return version;
  }

  @Override
  public String getHtmlTemplate(Map<String, Object> contextMap) {
    // Without a config entity templateMap stays an empty map, so the result is "" with no used
    // fields and version "1".
    Template_Config linkedEntity = getTemplateConfigEntity();
    Map<String, Object> templateMap = new HashMap<>();
    if (linkedEntity != null) {
      ZCAccount scopeAcc = MetaManagerBeanImpl.getInstance().getAccount();
      templateMap = TemplatesUtil.getInstance().getHtmlTemplate(linkedEntity,
          scopeAcc.getZohoSpaceId(), selectedFieldsObj, contextMap);
    }
    // All three shared fields are overwritten from the util's result map, and a null map gives the
    // same defaults as a missing entity.
    templateString = (templateMap != null
        && templateMap.containsKey("template"))
            ? String.valueOf(templateMap.get("template"))
            : "";
    selectedFieldsObj = (templateMap != null
        && templateMap.containsKey("selFields"))
            ? (JSONArray) templateMap.get("selFields")
            : new JSONArray();
    version = (templateMap != null && templateMap.containsKey("version"))
        ? String.valueOf(templateMap.get("version"))
        : "1";
    return templateString;
  }

  @Override
  public JSONArray getUsedFields() {
    return selectedFieldsObj;
  }

  @Override
  public String getHtmlEditTemplate(HashMap<String, Object> contextMap)
      throws MissingMetaObjectException, DataAccessException {
    Map<String, Object> valuesMap = new HashMap<>();
    JSONObject jsonObj = null;
    ZCFormField formField = null;
    String htmlTemplate = this.getHtmlTemplate(contextMap);
    Map<String, Object> tempValueMap = new HashMap<>();
    for (int i = 0; i < selectedFieldsObj.length(); i++) {
      jsonObj = selectedFieldsObj.getJSONObject(i);
      // Entries without formCompId add nothing.
      if (jsonObj.has("formCompId")) {
        // The ids "-1" and "0" are compared as strings and have no real form field, so they only
        // map the generic field and relation placeholders to the template key.
        if (jsonObj.get("formCompId").equals("-1")
            || jsonObj.get("formCompId").equals("0")) {
          valuesMap.put(FormFieldElementUtil.fieldPlaceHolder,
              FormFieldElementUtil.templateKey);
          valuesMap.put(FormFieldElementUtil.relFieldPlaceHolder,
              FormFieldElementUtil.templateKey);
        }
        else {
          // String.valueOf then Long.valueOf accepts the id whether the JSON holds a string or a
          // number. A non-numeric id throws NumberFormatException out of the method.
          Long formCompId = Long
              .valueOf(String.valueOf(jsonObj.get("formCompId")));
          formField = (ZCFormField) MetaManagerBeanImpl.getInstance()
              .getFormField(formCompId);
          // Keys are the id plus a suffix. For example, id 123 gives "123LabelName",
          // "123fieldValue", "123imgfieldValue" and "123arConfig".
          valuesMap.put(formCompId + "LabelName", formField.getDisplayName());
          if (jsonObj.has("relFields")) {
            JSONArray relFieldsArray = jsonObj.getJSONArray("relFields");
            ZCFormField refFormField = null;
            // Each related (lookup) field gets a label key and a value key, both with and without
            // the parent id prefix.
            for (int j = 0; j < relFieldsArray.length(); j++) {
              Long relFcId = Long.valueOf(String.valueOf(relFieldsArray.get(j)));
              refFormField = (ZCFormField) MetaManagerBeanImpl.getInstance()
                  .getFormField(relFcId);
              valuesMap.put(relFcId + "LabelName",
                  refFormField.getDisplayName());
              // Display names are HTML-encoded and wrapped, so the editor shows them as literal
              // text. For example, "Email" becomes "&lt; Email &gt;".
              String formattedFieldVal = ContentGenerationUtil
                  .getFormattedString(
                      new Object[] {
                          IAMEncoder.encodeHTML(refFormField.getDisplayName()) },
                      "&lt; {0} &gt;");
              // With parent 123 and related field 456, this key is "123.456fieldValue", and the
              // next line also sets "456fieldValue".
              valuesMap.put(
                  formField.getFormComponentId() + "." + relFcId + "fieldValue",
                  formattedFieldVal);
              valuesMap.put(relFcId + "fieldValue", formattedFieldVal);

              // Insert-field entries get a dotted expression of label names. For example, parent
              // Customer and related Email give "${Customer.Email}".
              if (jsonObj.has("isInsertField")) {
                valuesMap.put(formCompId + "." + relFcId, "${"
                    + formField.getLabelName() + "." + refFormField.getLabelName()
                    + "}");
              }
              // The sub-template is read from the parent entry, so each pass of the loop writes
              // the same placeholder key and value again.
              if (jsonObj.has("relFieldsTemplate")) {

                String placeHolder = String
                    .valueOf(jsonObj.get("placeHolderID"));
                String lkTemplate = String
                    .valueOf(jsonObj.get("relFieldsTemplate"));
                tempValueMap.put(placeHolder, lkTemplate);

              }

            }
          }
          // Each subfield of a composite field gets its own "<id>fieldValue" placeholder with its
          // encoded, wrapped name, but no LabelName key.
          if (formField.isCompositeField()) {
            Iterator<ZCFormField> compFieldIterator = formField
                .getGroupFields().values().iterator();
            while (compFieldIterator.hasNext()) {
              ZCFormField compField = compFieldIterator.next();
              valuesMap.put(String.valueOf(compField.getFormComponentId())
                  + "fieldValue",
                  ContentGenerationUtil
                      .getFormattedString(
                          new Object[] {
                              IAMEncoder.encodeHTML(compField.getDisplayName()) },
                          "&lt; {0} &gt;"));
            }
          }
          // An inserted field shows as its expression, for example "${Customer}", in place of its
          // id key.
          if (jsonObj.has("isInsertField")) {
            valuesMap.put(String.valueOf(formCompId),
                "${" + formField.getLabelName() + "}");
          }
          // AR configuration is blanked in the editor view.
          if (jsonObj.has("isARField")) {
            valuesMap.put(formCompId + "arConfig", "");
          }
          // Image fields show a static background image instead of the wrapped display name.
          if (jsonObj.has("isImageTrue")) {
            valuesMap.put(formCompId + "imgfieldValue",
                TemplatesUtil.getStaticImageUrl("urlprofilebg.png"));
          }
          else {
            valuesMap.put(formCompId + "fieldValue",
                ContentGenerationUtil
                    .getFormattedString(
                        new Object[] {
                            IAMEncoder.encodeHTML(formField.getDisplayName()) },
                        "&lt; {0} &gt;"));
          }

        }

      }
    }
    // The editor shows a literal comment marker here; processLiveData puts an empty string under
    // the same key.
    valuesMap.put("commentElement", "&lt;comment element&gt;");
    String htmlEditTemplate = ContentGenerationUtil.getInstance()
        .getValueString(tempValueMap, htmlTemplate);

    htmlEditTemplate = ContentGenerationUtil.getInstance()
        .getValueString(valuesMap, htmlEditTemplate);
    return htmlEditTemplate;
  }

  @Override
  public String processLiveData(String templateContent,
      Map<String, Object> paramsMap, Long recId) throws Exception {
    // Record values come from one of two sources. A preview that supplies masterDataList fills
    // valuesMap from those supplied values. Any other call runs RecordTemplateProcessor on the
    // record whose RECORD_LINK_ID equals recId, and that replaces templateContent itself.
    Map<String, Object> valuesMap = new HashMap<>();
    // The criteria are built before the branch, even though only the non-preview path uses them.
    Criteria dataCri = ZCCriteria
        .get(new Column(getBaseForm().getTableName(), "RECORD_LINK_ID"), recId, 0);

    if (paramsMap.containsKey("isPreviewAction")
        && paramsMap.containsKey("masterDataList")) {
      valuesMap = TemplatesUtil.getValuesForDisplay(paramsMap, valuesMap,
          selectedFieldsObj);
    }
    else {
      RecordTemplateProcessor rtObj = new RecordTemplateProcessor(
          getBaseForm(), selectedFieldsObj, templateContent, dataCri);
      rtObj.processTemplate(paramsMap);
      templateContent = rtObj.getString();

    }
    ZCForm zcForm = (ZCForm) getBaseForm();
    // Nothing is appended to this buffer, so commentElement is replaced by an empty string.
    StringBuffer comments = new StringBuffer();
    SimpleDateFormat DateFormat = new SimpleDateFormat(
        zcForm.getApplication().getDateFormat());
    DateFormat.setTimeZone(
        TimeZone.getTimeZone(zcForm.getApplication().getTimeZone()));
    // The time pattern is the application's date pattern plus " HH:mm:ss", so "dd-MMM-yyyy"
    // becomes "dd-MMM-yyyy HH:mm:ss". Both formats use the application's time zone, not the
    // server's.
    SimpleDateFormat TimeFormat = new SimpleDateFormat(
        zcForm.getApplication().getDateFormat() + " HH:mm:ss");
    TimeFormat.setTimeZone(
        TimeZone.getTimeZone(zcForm.getApplication().getTimeZone()));
    // For example, sharedBy "owner", an empty envUrlFragment and app name "my-app" give
    // "/owner/my-app/". envUrlFragment is put into the map by getLiveHTMLTemplate.
    String appUri = "/" + paramsMap.get("sharedBy")
        + paramsMap.get("envUrlFragment") + "/"
        + TemplatesUtil.getFormattedAppLinkName(paramsMap) + "/";
    valuesMap.put("adminuserid", paramsMap.get("adminuserid"));
    valuesMap.put("loginuserid", paramsMap.get("loginuserid"));
    valuesMap.put("adminuser", paramsMap.get("sharedBy"));
    valuesMap.put("loginuser", paramsMap.get("loginuser"));
    valuesMap.put("appuri", appUri);
    valuesMap.put("currentdate", DateFormat.format(new Date()));
    valuesMap.put("currenttime", TimeFormat.format(new Date()));
    valuesMap.put("appname", paramsMap.get("appLinkName"));
    valuesMap.put("ipaddress", paramsMap.get("ipaddress"));
    valuesMap.put("commentElement", comments.toString());

    // This last substitution pass fills the system variables. In the preview branch these puts
    // overwrite any display value of the same key.
    templateContent = ContentGenerationUtil.getInstance()
        .getValueString(valuesMap, templateContent);
    return templateContent;
  }

  @Override
  public String getLinkName() {
    Template_Config linkedEntity = getTemplateConfigEntity();
    if (linkedEntity != null) {
      return linkedEntity.getLinkName();
    }
    return null;
  }

  @Override
  public String getDisplayName() {
    Template_Config linkedEntity = getTemplateConfigEntity();
    if (linkedEntity != null) {
      return linkedEntity.getDisplayName();
    }
    return null;
  }

  @Override
  public Long getTemplateId() {
    Template_Config templateConfig = getTemplateConfigEntity();
    return (templateConfig == null ? null : templateConfig.getTemplateId());
  }

  @Override
  public ZCForm getBaseForm() throws Exception {
    Template_Config linkedEntity = getTemplateConfigEntity();
    if (linkedEntity != null) {
      return (ZCForm) MetaManagerBeanImpl.getInstance()
          .getForm(linkedEntity.getFormId());
    }
    return null;
  }

  @Override
  public int getLayoutType() {
    Template_Config linkedEntity = getTemplateConfigEntity();
    if (linkedEntity != null) {
      return linkedEntity.getLayoutType();
    }
    // -1 marks a missing config, since the return type cannot be null.
    return -1;
  }

  @Override
  public Long getFileId() {
    Template_Config linkedEntity = getTemplateConfigEntity();
    if (linkedEntity != null) {
      return linkedEntity.getFileId();
    }
    return null;
  }

  @Override
  public Integer getTemplateType() {
    Template_Config linkedEntity = getTemplateConfigEntity();
    if (linkedEntity != null) {
      return linkedEntity.getTemplateType();
    }
    return null;
  }

  @Override
  public String getTemplateContent() {
    // Stored content found by template id is tried first, and the file named by fileId is the
    // fallback. Errors are caught only on the fallback, where they are logged and give null.
    String jsonString = "";
    Template_Config linkedEntity = this.getTemplateConfigEntity();
    TemplatesUtil templatesUtil = TemplatesUtil.getInstance();
    jsonString = templatesUtil.getTemplateContent(linkedEntity.getTemplateId());
    if (jsonString != null) {
      return jsonString;
    }
    Long fileId = null;
    try {
      fileId = linkedEntity.getFileId();
      jsonString = templatesUtil.getFileContent(fileId);
      return jsonString;
    }
    catch (Exception e) {
      LOGGER.log(Level.SEVERE, "Error occurred while extracting the JSON", e);
      return null;
    }
  }

  @Override
  public ZCView getBaseView() throws Exception {
    ZCView baseView = null;
    // Only the first entry of each iterator is read. A record summary config wins over a record
    // print config, and null is returned when neither has entries.
    Iterator<Record_Summary_Config> recordSummaryConfigs = getRecordSummaryEntities();
    Record_Summary_Config recConfig = recordSummaryConfigs.hasNext()
        ? recordSummaryConfigs.next()
        : null;
    if (recConfig != null) {
      return MetaManagerBeanImpl.getInstance().getView(recConfig.getViewId());
    }
    else {
      Iterator<Record_Print_Config> recordPrintConfigIter = getRecordPrintEntities();
      Record_Print_Config recPrintConfig = recordPrintConfigIter.hasNext()
          ? recordPrintConfigIter.next()
          : null;
      if (recPrintConfig != null) {
        return MetaManagerBeanImpl.getInstance()
            .getView(recPrintConfig.getViewId());
      }
    }
    return baseView;
  }

  @Override
  public String getApplicationLinkName() throws Exception {
    return getBaseForm().getApplication().getApplicationLinkName();
  }

  @Override
  public String getBaseViewLinkName() throws Exception {
    ZCView view = getBaseView();
    if (view != null) {
      return view.getLinkName();
    }
    return null;
  }

  /**
   * Without a base view this falls back to the first view of the base form. Any exception on
   * either path is logged and gives an empty string rather than null.
   */
  @Override
  public String getReportBuilderLinkName() {
    try {
      ZCView view = getBaseView();
      if (view != null) {
        return view.getLinkName();
      }
      else {
        Long viewID = ((AppCreator_Views) getBaseForm().getViews().get(0))
            .getViewId();
        return MetaManagerBeanImpl.getInstance().getView(viewID).getLinkName();
      }
    }
    catch (Exception e) {
      LOGGER.log(Level.SEVERE, "Error Occurred while preparing report URL", e);
    }
    return "";
  }

  @Override
  public JSONObject getTemplateJSON() throws JSONException {
    // The content is parsed again on each call; nothing is cached.
    return new JSONObject(getTemplateContent());
  }

  @Override
  public HashMap getLiveHTMLForInLineAttachmentTemplate(Long recID) {
    try {
      // Hashtable rejects null keys and values, so a null from any getter put here throws. The
      // catch below then logs it and returns null.
      Map<String, Object> paramsMap = new Hashtable<>();
      Long zuid = MetaManagerBeanImpl.getInstance().getAccount()
          .getZohoSpaceId();
      paramsMap.put("sharedBy", AppCreatorUtil.getScreenNameFromZuid(zuid));
      paramsMap.put("sharedByZUID", zuid);
      paramsMap.put("appLinkName", getApplicationLinkName());
      paramsMap.put("recordLinkId", String.valueOf(recID));
      paramsMap.put("serverURL", "https://" + PropertiesUtil.ZCProperties
          .getQualifiedDomainName("creatorexportserver"));
      Variables variables = AuthUtil.variables.get();
      HttpServletRequest request = IAMUtil.getCurrentRequest();
      // Only customer-portal requests with a live servlet request get the portal domain, which is
      // taken from the request's host name.
      if (variables != null && variables.isCustomerPortal()
          && request != null) {
        paramsMap.put("cxPortalDomain", "https://" + request.getServerName());
        paramsMap.put("isPortal", true);
      }
      // A view-based template sends the view's link name and id. Otherwise the form's link name is
      // sent with isFormBased.
      if (getBaseView() != null) {
        paramsMap.put("viewLinkName", getBaseView().getLinkName());
        paramsMap.put("viewId", getBaseView().getViewId());
      }
      else {
        paramsMap.put("isFormBased", Boolean.TRUE);
        paramsMap.put("formLinkName", getBaseForm().getFormLinkName());
      }
      paramsMap.put("templateLinkName", getLinkName());
      // This key makes getLiveHTMLTemplate take the inline mail path instead of getHtmlTemplate.
      paramsMap.put("isInLineMailTemplate", true);
      String liveHTMLString = getLiveHTMLTemplate(recID, paramsMap);
      Hashtable attachmentMap = new Hashtable();
      // This method never puts "contentid_image" keys itself, so any found here were added to
      // paramsMap while rendering. They are collected as the inline attachments.
      Set<Entry<String, Object>> entrySet = paramsMap.entrySet();
      for (Entry entry : entrySet) {
        if (String.valueOf(entry.getKey()).contains("contentid_image")) {
          attachmentMap.put(entry.getKey(), entry.getValue());
        }
      }
      HashMap returnHashMap = new HashMap();
      Document document = Jsoup.parse(ContentGenerationUtil
          .prepareInLineStyledTemplateContent(liveHTMLString));
      // Images in field table cells get "width:inherit;height:inherit" appended to their inline
      // style, so they size to their cell once the styles are inlined.
      Elements images = document.select(".field td img");
      for (Element img : images) {
        img.attr("style", img.attr("style") + "width:inherit;height:inherit");
      }
      // The result has exactly two keys, "content" (the styled HTML) and "attachmentTable" (the
      // image map).
      returnHashMap.put("content", document.toString());
      returnHashMap.put("attachmentTable", attachmentMap);
      return returnHashMap;
    }
    catch (Exception e) {
      LOGGER.log(Level.SEVERE,
          "Error Occurred while preparing the data for the inlineattachment",
          e);
      return null;
    }
  }

  /**
   * Classifies the fields from the last render. For a lookup entry with relFields only its related
   * fields are checked, and they are named "Parent.Child"; otherwise the field itself is checked.
   * ePHI wins over PII for a field that is both. For example, SSN marked ePHI and a lookup Patient
   * whose Phone is PII give {"ephiFields":["SSN"],"piiFields":["Patient.Phone"]}.
   */
  @Override
  public JSONObject getHipaaData() {
    ZCFormField field;
    ArrayList allFields = new ArrayList();
    JSONObject json;
    JSONObject hipaaFields = new JSONObject();
    JSONArray ephiFields = new JSONArray();
    JSONArray piiFields = new JSONArray();

    JSONArray fieldsJson = getUsedFields();

    int count, relCount;
    String fcid, relFcid;

    for (count = 0; count < fieldsJson.length(); count++) {
      json = fieldsJson.getJSONObject(count);
      fcid = json.get("formCompId").toString();
      field = (ZCFormField) TemplatesUtil.getUsedField(fcid);
      // Entries whose id does not resolve to a field are skipped, together with their related
      // fields.
      if (field != null) {
        JSONArray relFields;
        if (json.has("relFields")) {
          ZCFormField relField;
          relFields = (JSONArray) json.get("relFields");
          for (relCount = 0; relCount < relFields.length(); relCount++) {
            relFcid = relFields.get(relCount).toString();
            // Main and related ids share one seen-list, so each id is classified at most once,
            // under the first name it appears with.
            if (!allFields.contains(relFcid)) {

              allFields.add(relFcid);
              relField = (ZCFormField) TemplatesUtil.getUsedField(relFcid);
              if (relField != null) {
                if (relField.isEphi()) {
                  ephiFields.put(
                      field.getDisplayName() + "." + relField.getDisplayName());
                }
                else if (relField.isPii()) {
                  piiFields.put(
                      field.getDisplayName() + "." + relField.getDisplayName());
                }
              }

            }
          }
        }
        else if (!allFields.contains(fcid)) {
          allFields.add(fcid);
          if (field.isEphi()) {
            ephiFields.put(field.getDisplayName());
          }
          else if (field.isPii()) {
            piiFields.put(field.getDisplayName());
          }
        }
      }
    }
    // Empty categories are left out, so a template with no sensitive fields gives an empty object.
    if (ephiFields.length() != 0) {
      hipaaFields.put("ephiFields", ephiFields);
    }
    if (piiFields.length() != 0) {
      hipaaFields.put("piiFields", piiFields);
    }

    return hipaaFields;

  }
  
  @Override
  public String getLiveHTMLTemplate(Long recId,
      Map<String, Object> paramsMap) {
    // Each step is fed the previous step's output. An exception is logged and returns whatever had
    // been produced so far: "" if rendering failed, or partly processed HTML if a later step
    // failed.
    String templateContent = "";
    try {
      String envUrlFragment = LiveUtil.getEnvironmentUrlFragment();
      // The fragment is put into the caller's map because processLiveData reads it when building
      // appuri.
      paramsMap.put("envUrlFragment", envUrlFragment);
      if (paramsMap.containsKey("isInLineMailTemplate")) {
        templateContent = getInLineMailTemplate(paramsMap);
      }
      else {
        templateContent = getHtmlTemplate(paramsMap);
      }
      // Live URLs are rewritten only for live templates, and never for previews.
      if (!paramsMap.containsKey("isPreviewAction")
          && (paramsMap.containsKey("isLiveTemplate")
              || paramsMap.containsKey("isNewLiveTemplate"))) {
        templateContent = ContentGenerationUtil.getInstance()
            .handleLiveURLINTemplate(templateContent, paramsMap);
      }
      templateContent = processLiveData(templateContent, paramsMap, recId);
    }
    catch (Exception e) {
      LOGGER.log(Level.SEVERE, "Error occurred while preparing live template",
          e);
    }
    return templateContent;
  }

  /**
   * The template's layout converted to its script (DS) form; null when the template has no
   * content or the conversion fails (the failure is logged).
   */
  @Override
  public String getJSONContentForDSExport() {
    try {
      JSONObject metaJSON = getTemplateJSON();
      if (metaJSON == null) {
        return null;
      }
      return new TemplateElement().getDSTemplate(metaJSON, new JSONArray()).toString();
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "Error occurred while exporting template ds", e);
    }
    return null;
  }

  @Override
  public Long getCacheFileId() {
    Template_Config templateConfig = getTemplateConfigEntity();
    if (templateConfig != null) {
      // Null without a config entity, as with the other entity getters.
      return templateConfig.getCacheFileId();
    }
    return null;
  }

  /**
   * Adapts a template imported from its script (DS) form to this template's base form; the
   * fields it uses are added to dependencyArr. Null for null input or a failed import (logged).
   */
  @Override
  public JSONObject dsJSONImport(JSONObject templateJson, JSONArray dependencyArr) {
    if (templateJson != null) {
      try {
        return new TemplateElement().getJSONFromDSImport(templateJson, getBaseForm(), dependencyArr);
      } catch (Exception e) {
        LOGGER.log(Level.SEVERE, "Error occurred while importing ds", e);
      }
    }
    return null;
  }

}
