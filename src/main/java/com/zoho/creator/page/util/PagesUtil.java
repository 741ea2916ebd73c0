/*
 * Static helpers behind page building, page rendering and page publishing. They resolve forms,
 * views, reports and pages through MetaManagerBeanImpl and turn them into JSON lists for builder
 * pickers, read element configuration from the XML page content, build record criteria and
 * function arguments for page elements, run a page's onload script, and render page HTML to PDF.
 * Most methods fetch metadata by id, shape it into a JSONObject or JSONArray and return it; the
 * only shared state is the logger and two public static String fields. Several methods read the
 * current Variables from AuthUtil.variables or the current request from CreatorIAMUtil, so they
 * expect to run inside a request that set those up. Failures are usually caught, logged at SEVERE
 * and turned into an empty, null or partial result rather than thrown.
 */
package com.zoho.creator.page.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.appcreator.util.SasPdfGenUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.ar.ARDetails;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.internal.processor.ApplicationAdminProcessorImpl;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.AggregateRow;
import com.zoho.creator.cpa.interfaces.AggregateSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.deluge.execute.DelugeCriteria;
import com.zoho.creator.deluge.execute.DelugeExecution;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.populate.TreeWalker;
import com.zoho.creator.deluge.util.DelugeScriptHandler;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.deluge.util.ErrorUtil;
import com.zoho.creator.edit.application.deluge.VariableUtil;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.ApplicationThemeUtil;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.PublishUtil;
import com.zoho.creator.edit.util.WidgetsUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Reports;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Views;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Html_Page;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Page_Script;
import com.zoho.creator.entitymodel.appcreator.Page_Widget;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.entitymodel.appcreator.Workflow_Page;
import com.zoho.creator.entitymodel.appcreator.ZCPages;
import com.zoho.creator.form.metautil.ZCFormFieldUtil;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.hybriddeployment.HDUtil;
import com.zoho.creator.iengine.httpclient.HttpClientException;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.ipaas.dao.appconnection.ZCAppConnections;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.page.PageParam;
import com.zoho.creator.metaobject.page.PageWidgetMeta;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.page.draft.util.ComponentDraftUtil;
import com.zoho.creator.page.draft.util.ElementValidator;
import com.zoho.creator.page.object.PageDataManager;
import com.zoho.creator.page.object.PageVariableStore;
import com.zoho.creator.page.query.PageCPAAdapter;
import com.zoho.creator.page.query.PageDelugeParser;
import com.zoho.creator.page.query.PageQueryUtil;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.recordsummary.util.TemplatesUtil;
import com.zoho.creator.staticresource.util.StaticResourceUtil;
import com.zoho.dashboard.element.util.PageElementUtil;
import com.zoho.dashboard.live.element.DspZmlElement;
import com.zoho.dashboard.util.ElementUtil;
import com.zoho.deluge.execute.Resultant;
import com.zoho.workengine.parser.symbolTable.NView;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.commons.text.StringSubstitutor;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class PagesUtil {

  /**
   * Shared by every method; most catch blocks in this class log here at SEVERE and then return a
   * default value instead of rethrowing.
   */
  private static Logger logger = Logger.getLogger(PagesUtil.class.getName());
  public static String context_Record = "currentRecord";
  public static String isChildElement = "isChildElement";

  /**
   * Removes the stored file behind a page, looked up by the page's file id. A missing page returns
   * quietly, and any exception is logged and swallowed, so callers cannot tell whether the file
   * was actually deleted.
   */
  public static void handlePagesDeletion(Long zcPageId) {
    try {
      MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
      ZCPage page = mmb.getZCPage(zcPageId);
      if (page == null) {
        return;
      }
      Long fileId = page.getFileId();
      TemplatesUtil.getInstance().deleteFileFromZFS(fileId);
    } catch (Exception e) {
      logger.log(Level.SEVERE, "Error in deletion of Page's file", e);
    }

  }

  /**
   * Builds a link to a form, view, report or page from a config holding "formid", "componenttype"
   * and, for views and reports, "appname". With sameAppCheck true, a form whose link name is
   * Orders gives "#Form:Orders". Otherwise the result is "/" + owner screen name + environment
   * fragment + "#Form:Orders".
   */
  public static String getURLStringForCompId(JSONObject config, Boolean sameAppCheck) throws Exception {
    // These reads sit outside the try, so a missing or non-numeric "formid" throws out of the
    // method instead of producing "".
    Long compId = Long.valueOf(config.get("formid") + "");
    String compType = config.get("componenttype") + "";
    String compLinkName = "";
    String appLinkName = "";
    String sharedBy = AppCreatorUtil.getScreenNameFromZuid(AppCreatorUtil.getZohoSpaceId());
    String url = "#";
    try {
      MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
      switch (compType) {
        case "form":
          ZCForm formObj = mmb.getForm(compId);
          compLinkName = formObj.getLinkName();
          appLinkName = formObj.getApplication().getApplicationLinkName();
          break;
        case "view":
        case "report":
          // Views and reports are resolved by page component id inside the app named in the
          // config, so "appname" must be present for these two types.
          String applinkName = config.get("appname").toString();
          ZCApplication zcapp = mmb.getApplication(applinkName);
          compLinkName = zcapp.getPageComponentName(compId);
          appLinkName = applinkName;
          break;
        case "page":
          ZCPage pageObj = mmb.getZCPage(compId);
          compLinkName = pageObj.getLinkName();
          appLinkName = pageObj.getApplication().getApplicationLinkName();
          break;
      }
      // An unknown component type leaves compLinkName empty; for example "widget" still yields
      // "#Widget:". A null sameAppCheck fails when unboxed inside the try and is returned as "".
      if (sameAppCheck) {
        url = "#" + StringUtils.capitalize(compType) + ":" + compLinkName;
      } else {
        // The link name is passed through EnvironmentUtil.getProductionAppLinkName before LiveUtil
        // adds the environment fragment, so the cross-app path is built from that returned name
        // and not the raw one.
        appLinkName = EnvironmentUtil.getProductionAppLinkName(appLinkName);
        url = "/" + sharedBy + LiveUtil.getEnvironmentUrlFragment(appLinkName) + "#" + StringUtils.capitalize(compType) + ":" + compLinkName;
      }
    } catch (Exception e) {
      // On any lookup failure the result is "", not the initial "#". Callers cannot tell a failed
      // lookup from a component that has no link.
      logger.log(Level.SEVERE, e.getLocalizedMessage(), e);
      return "";
    }
    return url;
  }

  /**
   * Resolves the component the same way as getURLStringForCompId but returns a path-style URL. For
   * a form Orders viewed in perma mode the result is "/" + owner + fragment +
   * "/form-perma/Orders"; otherwise it ends in "/form-embed/Orders".
   */
  public static String getURLStringForPerma(JSONObject config, Boolean sameAppCheck) throws Exception {
    Long compId = Long.valueOf(config.get("formid") + "");
    String compType = config.get("componenttype") + "";
    String compLinkName = "";
    String appLinkName = "";
    String sharedBy = AppCreatorUtil.getScreenNameFromZuid(AppCreatorUtil.getZohoSpaceId());
    String url = "";
    try {
      MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
      switch (compType) {
        case "form":
          ZCForm formObj = mmb.getForm(compId);
          compLinkName = formObj.getLinkName();
          appLinkName = formObj.getApplication().getApplicationLinkName();
          break;
        case "view":
        case "report":
          String applinkName = config.get("appname").toString();
          ZCApplication zcapp = mmb.getApplication(applinkName);
          compLinkName = zcapp.getPageComponentName(compId);
          appLinkName = applinkName;
          break;
        case "page":
          ZCPage pageObj = mmb.getZCPage(compId);
          compLinkName = pageObj.getLinkName();
          appLinkName = pageObj.getApplication().getApplicationLinkName();
          break;
      }
      // Perma versus embed is decided by the current Variables from AuthUtil.variables. If none
      // are set, the call fails inside the try and the method returns "".
      String permaString = ((Variables) AuthUtil.variables.get()).isPerma() ? "perma" : "embed";
      appLinkName = EnvironmentUtil.getProductionAppLinkName(appLinkName);
      url = "/" + sharedBy + LiveUtil.getEnvironmentUrlFragment(appLinkName) + "/" + compType + "-" + permaString + "/" + compLinkName;
    } catch (Exception e) {
      logger.log(Level.SEVERE, e.getLocalizedMessage(), e);
    }

    return url;
  }

  /**
   * Maps a non-200 HTTP status to a token returned in place of a body: 401 and 204 give "ERROR-2",
   * and every other status gives "ERROR-1".
   */
  private static String getErrorType(int statusCode) {
    String errorType = "ERROR-1";
    if (statusCode == 401 || statusCode == 204) {
      errorType = "ERROR-2";
    }
    return errorType;
  }

  /**
   * Issues a GET with the given headers. It returns the body on 200, an ERROR-1 or ERROR-2 token
   * on any other status, and null when the client throws.
   */
  public static String getHttpResponse(String url, Map<String, String> headerMap) {
    String responseBody = null;
    HttpClientResponse response = null;
    try {
      HttpClientFactory req = HttpClientFactory.getInstance(url, HttpClientFactory.HttpMethod.GET);
      req.setHeaders(headerMap);
      response = req.execute();
      // A non-200 status is not an exception here. Callers must check for the error tokens as well
      // as for null.
      if (response.getStatusCode() != HttpServletResponse.SC_OK) {
        logger.log(Level.INFO, "Method failed: " + response.getStatusCode());
        responseBody = getErrorType(response.getStatusCode());
      } else {
        responseBody = response.getResponse();
      }
      logger.log(Level.INFO, "Response received from Zoho Gadgets", responseBody);
    } catch (HttpClientException hce) {
      logger.log(Level.SEVERE, hce.getMessage(), hce);
    } catch (Exception e) {
      logger.log(Level.SEVERE, "Fatal transport error: " + e.getMessage());
    } finally {
      // The response is handed back to the factory whether or not execute succeeded, so it may be
      // null here.
      HttpClientFactory.closeResource(response);
    }
    return responseBody;
  }

  /**
   * POST twin of getHttpResponse. Only headers are set, so the request is sent without a body; the
   * status handling and return values are the same.
   */
  public static String getHttpPostResponse(String url, Map<String, String> header) {
    String responseBody = null;
    HttpClientResponse response = null;
    try {
      HttpClientFactory req = HttpClientFactory.getInstance(url, HttpClientFactory.HttpMethod.POST);
      req.setHeaders(header);
      response = req.execute();
      if (response.getStatusCode() != HttpServletResponse.SC_OK) {
        logger.log(Level.INFO, "Method failed: " + response.getStatusCode());
        responseBody = getErrorType(response.getStatusCode());
      } else {
        responseBody = response.getResponse();
      }
      logger.log(Level.INFO, "Response received from Zoho Gadgets", new String(responseBody));
    } catch (HttpClientException hce) {
      logger.log(Level.SEVERE, hce.getMessage(), hce);
    } catch (Exception e) {
      logger.log(Level.SEVERE, "Fatal transport error: " + e.getMessage());
    } finally {
      HttpClientFactory.closeResource(response);
    }
    return responseBody;
  }

  /**
   * Expects "zcapp" (the current ZCApplication) and "sharedBy" in contextMap. It writes the
   * application list under "applicationsMeta" and returns that same map instance.
   */
  public static Map<String, Object> getApplications(Map<String, Object> contextMap) throws Exception {
    JSONArray applicationsMeta = new JSONArray();
    ZCApplication curApp = (ZCApplication) contextMap.get("zcapp");
    // if curApp in HD,the editable apps restricted to current app within HD.
    if (!HDUtil.isAppHybridDeploymentEnabled(curApp.getApplicationId())) {
      // "sharedBy" is turned into a string by concatenation, so a missing key is passed on as the
      // text "null".
      Iterator<WebApplication> apps = PopulationUtil.getAllEditableApps(contextMap.get("sharedBy") + "", curApp);
      // fetch all the applications
      WebApplication app;
      while (apps.hasNext()) {
        app = apps.next();
        applicationsMeta.put(fillAppDetails(app));
      }
    } else {
      // In the hybrid case only the current app's own entity is listed.
      applicationsMeta.put(fillAppDetails(curApp.getWebApplicationEntity()));
    }
    contextMap.put("applicationsMeta", applicationsMeta);
    return contextMap;
  }

  /**
   * The application name is HTML-encoded for display, while the link name and the id (sent as a
   * string) are left as they are.
   */
  public static JSONObject fillAppDetails(WebApplication webApp) throws Exception {
    JSONObject applicationMeta = new JSONObject();
    applicationMeta.put("appLinkName", webApp.getLinkName());
    applicationMeta.put("appId", webApp.getApplicationId() + "");
    applicationMeta.put("appName", IAMEncoder.encodeHTML(webApp.getApplicationName()));
    return applicationMeta;
  }

  /**
   * Display and link names are attribute-encoded because the result is placed into HTML
   * attributes; the id is sent as a string to keep long precision in JSON.
   */
  public static JSONObject getFormDetails(Long formId) throws Exception {
    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    ZCForm form = mmb.getForm(formId);
    JSONObject responseJSON = new JSONObject();
    responseJSON.put("formID", String.valueOf(formId));
    responseJSON.put("formDisplayName", IAMEncoder.encodeHTMLAttribute(form.getDisplayName()));
    responseJSON.put("formLinkName", IAMEncoder.encodeHTMLAttribute(form.getLinkName()));
    return responseJSON;
  }

  /**
   * Produces the flat field list for a data element. User fields come first, then system fields,
   * each sorted by name. A plain field gives one entry. A non-system composite field is replaced
   * by one entry per visible subfield. Lookups carry their referenced form's fields under
   * "refFields".
   */
  public static JSONArray getFompCompsForDataElement(Long formId) throws DataAccessException, MissingMetaObjectException, JSONException, Exception {
    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    ZCForm form = mmb.getForm(formId);
    JSONArray fieldsJSON = new JSONArray();
    JSONObject formJSONObject = null;
    // The two sorted lists are concatenated, not merged, so the output order is all user fields by
    // name followed by all system fields by name.
    Iterator<ZCFormField> fields = form.getUserFormCompsSortedByName();
    List<ZCFormField> fieldsList = IteratorUtils.toList(fields);
    fields = form.getSystemFormCompsSortedByName();
    fieldsList.addAll(IteratorUtils.toList(fields));
    for (ZCFormField field : fieldsList) {
      // Backend-processing fields are left out, except blueprint lookup fields, which are handled
      // by the blueprint branch below.
      if (ZCFormFieldUtil.getFieldGrouping(field) == FieldEnums.FieldGrouping.BACKEND_PROCESSING
              && !ZCFormFieldUtil.isBluePrintLookupField(field)) {
        continue;
      }
      // System fields always take the single-entry path, even when they report being composite.
      if (field.isSystemField() || !field.isCompositeField()) {
        formJSONObject = new JSONObject();
        if (field.isFormulaField()) {
          formJSONObject.put("formulaType", field.getExpDataType());
          formJSONObject.put("isNewMultiLineFormula", FieldEnums.FormulaExpressionType.isNewMultiLineFormula(field.getExpDataType()));
        }
        formJSONObject.put("fcid", String.valueOf(field.getFormComponentId()));
        formJSONObject.put("displayname", field.getDisplayName());
        formJSONObject.put("labelName", field.getLabelName());
        formJSONObject.put("fctype", field.getComponentType().getIntValue());
        formJSONObject.put("isDecimal", field.getDecimalLength() > 0 ? Boolean.TRUE : Boolean.FALSE);
        formJSONObject.put("format", field.isNumberField() ? field.getFormNumberFieldEntity().getFormat() : "");
        formJSONObject.put("seqNo", field.getSequenceNumber());
        formJSONObject.put("dtype", DelugeUtil.getDataType(field));
        formJSONObject.put("isSystemField", field.isSystemField());
        formJSONObject.put("isIntegrationField", field.isIntegrationField() || field.isIntegField());
        // Blueprint job lookups are emitted only when blueprint v2 is enabled for the form's app.
        // Their display and link names come from the lookup field itself (display name and Deluge
        // name), and their ref fields exclude fields the current user cannot access.
        if (field.isBlueprintJobLookupfield()) {
          if (BlueprintUtil.isBlueprintV2Enabled(form.getApplicationId())) {
            // Unlike ordinary lookups, these ref fields are not expanded when composite, and they
            // carry no formula or lookup flags.
            Iterator<ZCFormField> refFields = ZCFormWrapper.getFormFieldsExcludingInaccessibleFields(field.getRefForm()).iterator();
            JSONArray refFieldsArray = new JSONArray();
            formJSONObject.put("isLookUp", "true");
            formJSONObject.put("refFormID", String.valueOf(field.getRefForm().getFormId()));
            formJSONObject.put("refFormDisplayName", field.getDisplayName());
            formJSONObject.put("refFormLinkName", field.getDelugeName());
            while (refFields.hasNext()) {
              JSONObject refFormJSONObject = new JSONObject();
              ZCFormField refField = refFields.next();
              refFormJSONObject.put("fcid", String.valueOf(refField.getFormComponentId()));
              refFormJSONObject.put("displayname", refField.getDisplayName());
              refFormJSONObject.put("labelName", refField.getLabelName());
              refFormJSONObject.put("isDecimal", refField.getDecimalLength() > 0 ? Boolean.TRUE : Boolean.FALSE);
              refFormJSONObject.put("fctype", refField.getComponentType().getIntValue());
              refFormJSONObject.put("seqNo", refField.getSequenceNumber());
              refFormJSONObject.put("isSystemField", refField.isSystemField());
              refFieldsArray.put(refFormJSONObject);
            }
            formJSONObject.put("refFields", refFieldsArray);
            fieldsJSON.put(formJSONObject);
          }
          // The entry was already added above when v2 is on. Without this continue the shared put
          // at the end would add it a second time, or add it when v2 is off.
          continue;
        } else if (field.isLookupField()) {
          // Ordinary lookups list only the referenced form's user fields; its system fields are
          // not offered.
          Iterator<ZCFormField> refFields = field.getRefForm().getUserFormCompsSortedByName();
          JSONArray refFieldsArray = new JSONArray();
          formJSONObject.put("isLookUp", "true");
          formJSONObject.put("refFormID", String.valueOf(field.getRefForm().getFormId()));
          formJSONObject.put("refFormDisplayName", field.getRefForm().getDisplayName());
          formJSONObject.put("refFormLinkName", field.getRefForm().getLinkName());
          while (refFields.hasNext()) {
            JSONObject refFormJSONObject = new JSONObject();
            ZCFormField refField = refFields.next();
            // Composite ref fields are expanded into their visible subfields, and the parent
            // lookup entry is then marked isCompositeField.
            if (refField.isSystemField() || !refField.isCompositeField()) {

              if (refField.isFormulaField()) {
                refFormJSONObject.put("formulaType", refField.getExpDataType());
                refFormJSONObject.put("isNewMultiLineFormula", FieldEnums.FormulaExpressionType.isNewMultiLineFormula(refField.getExpDataType()));
              }

              refFormJSONObject.put("fcid", String.valueOf(refField.getFormComponentId()));
              refFormJSONObject.put("displayname", refField.getDisplayName());
              refFormJSONObject.put("labelName", refField.getLabelName());
              refFormJSONObject.put("isDecimal", refField.getDecimalLength() > 0 ? Boolean.TRUE : Boolean.FALSE);
              refFormJSONObject.put("fctype", refField.getComponentType().getIntValue());
              refFormJSONObject.put("seqNo", refField.getSequenceNumber());
              refFormJSONObject.put("isSystemField", refField.isSystemField());
              refFormJSONObject.put("isLookUp", refField.isLookupField());
              refFormJSONObject.put("isIntegrationField", refField.isIntegrationField() || refField.isIntegField());
              refFieldsArray.put(refFormJSONObject);
            } else {
              // refField is reassigned to each subfield. This only changes the loop-local
              // reference, not the outer iterator.
              List<ZCFormField> fieldsMap = refField.getVisibleGroupFields();
              for (int i = 0; i < fieldsMap.size(); i++) {
                refFormJSONObject = new JSONObject();
                refField = fieldsMap.get(i);
                refFormJSONObject.put("fcid", String.valueOf(refField.getFormComponentId()));
                refFormJSONObject.put("displayname", refField.getDisplayName());
                refFormJSONObject.put("labelName", refField.getLabelName());
                refFormJSONObject.put("isDecimal", refField.getDecimalLength() > 0 ? Boolean.TRUE : Boolean.FALSE);
                refFormJSONObject.put("fctype", refField.getComponentType().getIntValue());
                // Subfield seqNo is the 1-based position in the visible group, not the field's
                // stored sequence number; a group with three visible subfields gives 1, 2, 3.
                refFormJSONObject.put("seqNo", i + 1);
                // Set on the lookup entry itself, so a single composite ref field is enough to
                // flag the whole lookup.
                formJSONObject.put("isCompositeField", true);
                refFormJSONObject.put("isCompositeField", true);
                refFormJSONObject.put("isCountryField", refField.getColumnName().equalsIgnoreCase("COUNTRY"));
                refFieldsArray.put(refFormJSONObject);
              }
            }
          }
          formJSONObject.put("refFields", refFieldsArray);
        }
        fieldsJSON.put(formJSONObject);
      } else {
        // A non-system composite field is not emitted itself. Each visible subfield gets its own
        // entry with the group's label and display name attached.
        List<ZCFormField> fieldsMap = field.getVisibleGroupFields();
        for (int i = 0; i < fieldsMap.size(); i++) {
          formJSONObject = new JSONObject();
          field = fieldsMap.get(i);
          formJSONObject.put("fcid", String.valueOf(field.getFormComponentId()));
          formJSONObject.put("displayname", field.getDisplayName());
          formJSONObject.put("labelName", field.getLabelName());
          // componentLabelName and componentDisplayName let the client group subfields back under
          // their parent.
          formJSONObject.put("componentLabelName", field.getGroupField().getLabelName());
          formJSONObject.put("componentDisplayName", field.getGroupField().getDisplayName());
          formJSONObject.put("fctype", field.getComponentType().getIntValue());
          formJSONObject.put("isDecimal", field.getDecimalLength() > 0 ? Boolean.TRUE : Boolean.FALSE);
          formJSONObject.put("format", field.isNumberField() ? field.getFormNumberFieldEntity().getFormat() : "");
          formJSONObject.put("seqNo", i + 1);
          formJSONObject.put("dtype", DelugeUtil.getDataType(field));
          formJSONObject.put("isCompositeField", true);
          formJSONObject.put("isCountryField", field.getColumnName().equalsIgnoreCase("COUNTRY"));
          fieldsJSON.put(formJSONObject);
        }
      }
    }
    return fieldsJSON;
  }

  /**
   * Variant used by the second data element type. With isCompositeFieldNeeded false, every field,
   * composite or not, becomes one entry and subforms are dropped. With it true, composite
   * non-system fields are split into visible subfields and subforms are kept.
   */
  public static JSONArray getFompCompsForQvDataElement(Long formId, boolean isCompositeFieldNeeded) throws DataAccessException, MissingMetaObjectException, JSONException, Exception {
    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    ZCForm form = mmb.getForm(formId);
    JSONArray fieldsJSON = new JSONArray();
    JSONObject formJSONObject = null;
    Iterator<ZCFormField> fields = form.getUserFormCompsSortedByName();
    List<ZCFormField> fieldsList = IteratorUtils.toList(fields);
    fields = form.getSystemFormCompsSortedByName();
    fieldsList.addAll(IteratorUtils.toList(fields));
    for (ZCFormField field : fieldsList) {
      // Example: a composite user field with the flag false passes this test and is emitted whole.
      // With the flag true it fails the test and goes to the expansion branch.
      if (field.isSystemField() || !field.isCompositeField() || !isCompositeFieldNeeded) {
        formJSONObject = new JSONObject();
        if (field.isFormulaField()) {
          formJSONObject.put("formulaType", field.getExpDataType());
        }
        int fcType = field.getComponentType().getIntValue();
        // The skips below for subforms, backend-processing and link fields apply only in this
        // branch; subfields produced by the expansion branch are emitted without these checks.
        if (field.isSubForm() && !isCompositeFieldNeeded) {
          continue;
        }
        if (ZCFormFieldUtil.getFieldGrouping(field) == FieldEnums.FieldGrouping.BACKEND_PROCESSING) {
          continue;
        }
        if (FieldEnums.FieldUISpecificComponentType.isLinkField(fcType))
        {
          continue;
        }
        formJSONObject.put("fcid", String.valueOf(field.getFormComponentId()));
        formJSONObject.put("displayname", field.getDisplayName());
        formJSONObject.put("labelName", field.getLabelName());
        formJSONObject.put("fctype", field.getComponentType().getIntValue());
        formJSONObject.put("isDecimal", field.getDecimalLength() > 0 ? Boolean.TRUE : Boolean.FALSE);
        formJSONObject.put("format", field.isNumberField() ? field.getFormNumberFieldEntity().getFormat() : "");
        formJSONObject.put("seqNo", field.getSequenceNumber());
        formJSONObject.put("dtype", DelugeUtil.getDataType(field));
        formJSONObject.put("isSystemField", field.isSystemField());
        fieldsJSON.put(formJSONObject);
      } else {
        // Same expansion as getFompCompsForDataElement, except there is no isCountryField flag;
        // seqNo again counts from 1 within the group.
        List<ZCFormField> fieldsMap = field.getVisibleGroupFields();
        for (int i = 0; i < fieldsMap.size(); i++) {
          formJSONObject = new JSONObject();
          field = fieldsMap.get(i);
          formJSONObject.put("fcid", String.valueOf(field.getFormComponentId()));
          formJSONObject.put("displayname", field.getDisplayName());
          formJSONObject.put("labelName", field.getLabelName());
          formJSONObject.put("componentLabelName", field.getGroupField().getLabelName());
          formJSONObject.put("componentDisplayName", field.getGroupField().getDisplayName());
          formJSONObject.put("fctype", field.getComponentType().getIntValue());
          formJSONObject.put("isDecimal", field.getDecimalLength() > 0 ? Boolean.TRUE : Boolean.FALSE);
          formJSONObject.put("format", field.isNumberField() ? field.getFormNumberFieldEntity().getFormat() : "");
          formJSONObject.put("seqNo", i + 1);
          formJSONObject.put("dtype", DelugeUtil.getDataType(field));
          formJSONObject.put("isCompositeField", true);
          fieldsJSON.put(formJSONObject);
        }
      }
    }
    return fieldsJSON;
  }

  /**
   * Lists a form's views for a report picker. The array always starts with a placeholder entry
   * whose id is "1" and name is "NONE", so a form with no views still returns one element.
   */
  public static JSONArray getReportsList(Long formId) throws Exception {
    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    List<AppCreator_Views> reportList = mmb.getForm(formId).getViews();
    // org.json accepts the single-quoted literal; it seeds the array before the real views are
    // appended.
    JSONArray reportListjson = new JSONArray("[{'id':'1','name':'NONE'}]");
    for (AppCreator_Views view : reportList) {
      if (view != null) {
        JSONObject viewJSON = new JSONObject();
        viewJSON.put("id", view.getViewId() + "");
        viewJSON.put("name", view.getViewIdBean().getDisplayName());
        reportListjson.put(viewJSON);
      }
    }
    return reportListjson;
  }

  /**
   * Builds criteria-builder options from the form's user fields only. Each option's "value" is a
   * placeholder such as "${15}", and each field of a lookup's referenced form is written as
   * "${lookupFcid.refFcid}", for example "${11.22}".
   */
  public static JSONArray getFCComponentsForCriteria(Long formId) throws DataAccessException, MissingMetaObjectException, JSONException, Exception {
    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    ZCForm form = mmb.getForm(formId);
    JSONArray fieldsJSON = new JSONArray();
    JSONObject formJSONObject = null;
    Iterator<ZCFormField> fields = form.getUserFormCompsSortedByName();
    while (fields.hasNext()) {
      formJSONObject = new JSONObject();
      ZCFormField field = (ZCFormField) fields.next();
      int fcType = field.getComponentType().getIntValue();
      // The JSONObject for a skipped field was already created above and is simply discarded.
      if (ZCFormFieldUtil.getFieldGrouping(field) == FieldEnums.FieldGrouping.BACKEND_PROCESSING) {
        continue;
      }
      if (FieldEnums.FieldUISpecificComponentType.isLinkField(fcType)) {
        continue;
      }
      formJSONObject.put("displayname", field.getDisplayName());
      // The ${...} form matches StringSubstitutor's default syntax, which getValueString uses to
      // resolve such placeholders.
      formJSONObject.put("value", "${" + field.getFormComponentId() + "}");
      formJSONObject.put("fctype", fcType);
      formJSONObject.put("dtype", DelugeUtil.getDataType(field));
      formJSONObject.put("seqNo", field.getSequenceNumber());
      formJSONObject.put("fcid", String.valueOf(field.getFormComponentId()));
      if (field.isLookupField()) {
        JSONArray refFieldJSONArray = new JSONArray();
        Iterator<ZCFormField> refFields = field.getRefForm().getUserFormCompsSortedByName();
        while (refFields.hasNext()) {
          ZCFormField refField = (ZCFormField) refFields.next();
          JSONObject refFormJSONObject = new JSONObject();
          refFormJSONObject.put("displayname", IAMEncoder.encodeHTMLAttribute(refField.getDisplayName()));
          // Ref display names are attribute-encoded here, while the top-level display names in
          // this method are not encoded.
          refFormJSONObject.put("value", "${" + field.getFormComponentId() + "." + refField.getFormComponentId() + "}");
          refFormJSONObject.put("fctype", refField.getComponentType().getIntValue());
          refFormJSONObject.put("dtype", DelugeUtil.getDataType(refField));
          refFormJSONObject.put("fcid", String.valueOf(refField.getFormComponentId()));
          refFormJSONObject.put("seqNo", refField.getSequenceNumber());
          refFieldJSONArray.put(refFormJSONObject);
        }
        formJSONObject.put("refFields", refFieldJSONArray);
      }
      fieldsJSON.put(formJSONObject);
    }
    return fieldsJSON;
  }

  /**
   * Gathers an app's forms, views and pages into one object with keys formJSONObject,
   * viewJSONObject and pageJSONObject. Forms come from three sources: stateful forms, stateless
   * forms (flagged statelessForm) and user-added integration forms (flagged integrationForm).
   * Every id is written as a string.
   */
  public static JSONObject getAppComponents(ZCApplication app, Map<Long, String> componentIcons) throws Exception {
    JSONArray formArray = new JSONArray();
    // Stateful forms are read as page components, so their link name is the component name.
    Iterator<Page_Component> statefullFormItr = app.getStatefullForms();
    List<Long> sharedAnalyticsReportIds = app.getSharedAnalyticsComponenet();
    while (statefullFormItr.hasNext()) {
      Page_Component tempForm = statefullFormItr.next();
      JSONObject formObj = new JSONObject();
      formObj.put("DisplayName", tempForm.getDisplayName());
      formObj.put("LinkName", tempForm.getComponentName());
      formObj.put("Id", tempForm.getPageComponentId() + "");
      formArray.put(formObj);
    }
    // Stateless forms are read as ZCForm objects, so their id comes from getFormId rather than a
    // page component id.
    Iterator<ZCForm> statelessFormItr = app.getStatelessForms();
    while (statelessFormItr.hasNext()) {
      ZCForm tempForm = statelessFormItr.next();
      JSONObject formObj = new JSONObject();
      formObj.put("DisplayName", tempForm.getDisplayName());
      formObj.put("LinkName", tempForm.getLinkName());
      formObj.put("Id", tempForm.getFormId() + "");
      formObj.put("statelessForm", "true");
      formArray.put(formObj);
    }
    // Integration forms are looked up one by one by id through getPageComponentEntity.
    List<Long> integForms = WorkflowUtil.getUserAddedIntegrationFormsIds(app);
    for (Long integForm : integForms) {
      Page_Component tempForm = app.getPageComponentEntity(integForm);
      JSONObject formObj = new JSONObject();
      formObj.put("DisplayName", tempForm.getDisplayName());
      formObj.put("LinkName", tempForm.getComponentName());
      formObj.put("Id", tempForm.getPageComponentId() + "");
      formObj.put("integrationForm", "true");
      formArray.put(formObj);
    }

    JSONArray viewArray = new JSONArray();

    // Views whose page component id is in the shared analytics list are skipped, and the same
    // filter is applied to the report loop below.
    for (AppCreator_Views view : app.getViewEntitiesList()) {
      Page_Component tempView = view.getViewIdBean();
      if (sharedAnalyticsReportIds.contains(tempView.getPageComponentId())) {
        continue;
      }
      JSONObject viewObj = new JSONObject();
      viewObj.put("DisplayName", tempView.getDisplayName());
      viewObj.put("LinkName", tempView.getComponentName());
      viewObj.put("Id", tempView.getPageComponentId() + "");
      // isThirdParty needs the full view metadata and its base form, so each listed view costs an
      // extra lookup.
      viewObj.put("isThirdParty", app.getView(view.getViewId()).getBaseForm().isThirdpartyForm());
      viewArray.put(viewObj);
    }

    //adding zreports part of page components
    for (AppCreator_Reports report : app.getReportEntitiesList()) {
      // Reports go into the same array as views and are told apart only by isZReport being true.
      Page_Component tempReport = report.getZcReportIdBean();
      if (sharedAnalyticsReportIds.contains(tempReport.getPageComponentId())) {
        continue;
      }
      JSONObject viewObj = new JSONObject();
      viewObj.put("DisplayName", tempReport.getDisplayName());
      viewObj.put("LinkName", tempReport.getComponentName());
      viewObj.put("Id", tempReport.getPageComponentId() + "");
      viewObj.put("isZReport", Boolean.TRUE);
      viewArray.put(viewObj);
    }

    JSONArray pageArray = new JSONArray();

    // Each page entity is resolved to its ZCPage to read its display name, link name and private
    // link.
    for (ZCPages page : app.getZCPageEntitiesList()) {
      ZCPage zcPage = app.getZCPage(page.getZcpagesId());
      JSONObject pageObj = new JSONObject();
      pageObj.put("DisplayName", zcPage.getDisplayName());
      pageObj.put("LinkName", zcPage.getLinkName());
      pageObj.put("Id", String.valueOf(page.getZcpagesId()));
      // A page counts as published when it has a non-empty private link; StringUtils.isEmpty
      // treats null and "" alike.
      pageObj.put("isCompPublished", !StringUtils.isEmpty(zcPage.getPrivateLink()));
      pageArray.put(pageObj);
    }

    JSONObject metaJsonObject = new JSONObject();
    metaJsonObject.put("formJSONObject", formArray);
    metaJsonObject.put("viewJSONObject", viewArray);
    metaJsonObject.put("pageJSONObject", pageArray);
    return metaJsonObject;
  }

  /**
   * For each stateful form, lists its views together with a published flag. The "reports" key is
   * added only when the form has at least one non-null view, so clients must handle forms that
   * lack it.
   */
  public static JSONArray getReportsGroupedByForm(ZCApplication app) throws Exception {
    JSONArray formArray = new JSONArray();
    Iterator<Page_Component> statefullFormItr = app.getStatefullForms();
    while (statefullFormItr.hasNext()) {
      Page_Component tempForm = statefullFormItr.next();
      JSONObject formObj = new JSONObject();
      formObj.put("DisplayName", tempForm.getDisplayName());
      Long formID = tempForm.getPageComponentId();
      formObj.put("Id", String.valueOf(formID));
      JSONArray viewArray = new JSONArray();
      // Each view needs its ZCView to read the private link. The log lines here and below are
      // written at SEVERE for every view and form.
      for (AppCreator_Views view : app.getForm(formID).getViews()) {
        logger.log(Level.SEVERE, "AppCreator_Views : pages search");
        if (view != null) {
          Page_Component tempView = view.getViewIdBean();
          JSONObject viewObj = new JSONObject();
          ZCView zcView = app.getView(tempView.getPageComponentId());

          // Published means a non-empty private link, the same rule used for pages in
          // getAppComponents.
          if (StringUtils.isEmpty(zcView.getPrivateLink())) {
            viewObj.put("isCompPublished", Boolean.FALSE);
          } else {
            viewObj.put("isCompPublished", Boolean.TRUE);
          }

          viewObj.put("DisplayName", tempView.getDisplayName());
          viewObj.put("LinkName", tempView.getComponentName());
          viewObj.put("Id", tempView.getPageComponentId() + "");
          viewArray.put(viewObj);
          // Putting the same array again on every iteration is harmless because JSONObject.put
          // replaces the value with the same array reference.
          formObj.put("reports", viewArray);

        }
      }
      logger.log(Level.SEVERE, "formObj : pages search");
      logger.log(Level.SEVERE, formObj.toString());
      formArray.put(formObj);
    }
    logger.log(Level.SEVERE, formArray.toString());
    return formArray;
  }

  
  /**
   * Lists one form's views, keeping only those whose ZCView type equals 1, and wraps the list as
   * {"data": [...]}.
   */
  public static JSONObject getReportsByFormId(ZCApplication app, long formID) throws Exception {
    
    JSONArray viewArray = new JSONArray();
    for (AppCreator_Views view : app.getForm(formID).getViews()) {
      logger.log(Level.SEVERE, "AppCreator_Views : pages search");
      if (view != null) {
        Page_Component tempView = view.getViewIdBean();
        JSONObject viewObj = new JSONObject();
        ZCView zcView = app.getView(tempView.getPageComponentId());
        // Views of any other type are skipped entirely and do not appear in the list.
        if(zcView.getType() == 1) {
          if (StringUtils.isEmpty(zcView.getPrivateLink())) {
            viewObj.put("isCompPublished", Boolean.FALSE);
          } else {
            viewObj.put("isCompPublished", Boolean.TRUE);
          }
          viewObj.put("DisplayName", tempView.getDisplayName());
          viewObj.put("LinkName", tempView.getComponentName());
          viewObj.put("Id", tempView.getPageComponentId() + "");
          viewArray.put(viewObj);
        }
      }
    }
    logger.log(Level.SEVERE, viewArray.toString());
    JSONObject viewJSONObject = new JSONObject();
    viewJSONObject.put("data", viewArray);
    return viewJSONObject;
  }
  
  /**
   * Parses the page's XML content, finds the element with the given id and parses its "config"
   * attribute as JSON. Any failure, including a missing element or invalid JSON, gives an empty
   * object.
   */
  public static JSONObject getConfigOfElement(String elemId, ZCPage page) {
    JSONObject config = new JSONObject();
    try {
      String fileContent = page.getPageContent();
      Element elemConfig = ElementUtil.getDocumentFromString(fileContent).getDocumentElement();
      Element curConfig = PageElementUtil.getElementById(elemConfig, elemId);
      // getAttribute returns "" for a missing attribute, and new JSONObject("") throws, which also
      // lands on the empty result.
      config = new JSONObject(curConfig.getAttribute("config"));
    } catch (Exception e) {
      logger.log(Level.SEVERE, e.getMessage(), e);
    }
    return config;
  }

  /**
   * Reads a button's action settings from the page XML, preferring "linkConfig" over "config". The
   * settings are passed through DataUtil.updateLinkData, and an empty object is returned on any
   * failure.
   */
  public static JSONObject getButtonElementConfig(String elementId, Long pageId) {
    JSONObject funcJSON = new JSONObject();
    try {
      MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
      ZCPage page = mmb.getZCPage(pageId);

      String fileContent = page.getPageContent();
      Element elemConfig = ElementUtil.getDocumentFromString(fileContent).getDocumentElement();
      Element btnMeta = PageElementUtil.getElementById(elemConfig, elementId);
      // The attribute check matters because getAttribute returns "" rather than null, so a plain
      // fallback on null would never reach "config".
      funcJSON = DataUtil.updateLinkData(new JSONObject((btnMeta.hasAttribute("linkConfig") ? btnMeta.getAttribute("linkConfig") : btnMeta.getAttribute("config"))));
    } catch (Exception e) {
      logger.log(Level.SEVERE, e.getMessage(), e);
    }
    return funcJSON;

  }

  /**
   * Looks up the element's entry in the page's private element JSON. Unlike the two methods above,
   * it returns null on failure, so callers that dereference the result fail inside their own try
   * blocks.
   */
  public static JSONObject getPrivateElementConfig(String elementId, Long pageId) {
    try {
      MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
      ZCPage page = mmb.getZCPage(pageId);
      JSONObject elemJSON = PagesContentUtil.getInstance().getPrivateElement(page);
      // getJSONObject throws when the element id is absent, which leads to the null return.
      elemJSON = elemJSON.getJSONObject(elementId);
      return elemJSON;
    } catch (Exception e) {
      logger.log(Level.SEVERE, e.getMessage(), e);
      return null;
    }
  }

  /**
   * Builds the map used to run a function from a page element. It reads functionId and appId from
   * the element config, loads the function's declared arguments, and fills "workFlowHash" with one
   * value per declared argument, taken from the element's "parameters" list. It also records the
   * success message, the page's app id, the function's app link name and the config itself. It
   * writes into the caller's functionMap and returns it.
   */
  private static Map<String, Object> prepareActionConfig(JSONObject elemJSON, Map<String, Object> functionMap, Long pageId, String pageArguments, Map<String, Object> contextMap) throws Exception {
    Map<String, Object> workflowVarsHash = new Hashtable<String, Object>();
    Long functionId = Long.parseLong(elemJSON.get("functionId") + "");
    Long functionAppId = Long.valueOf(elemJSON.get("appId") + "");
    PageDataManager pageObj = new PageDataManager();
    // paramMap holds the declared argument metadata under "args"; each entry's "varName" is the
    // name the function expects.
    Map<String, Object> paramMap = pageObj.getFunctionArg(functionId, functionAppId);
    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    ZCPage page = mmb.getZCPage(pageId);
    paramMap.put("viewLinkName", page.getLinkName());
    // Written before anything else that can throw, so on a later failure the caller's map already
    // holds workFlowId and nothing more.
    functionMap.put("workFlowId", functionId);
    Long appId = page.getApplication().getApplicationId();
    // pageArguments must be JSON object text; invalid text throws and aborts the whole
    // preparation.
    JSONObject pageArgs = new JSONObject(pageArguments);
    Map<String, Object> systemVarMap = new HashMap<>();
    // Fills systemVarMap with the system variables from the context, which are used as the second
    // lookup source for ${...} arguments below.
    DataUtil.prepareZohoVariables(contextMap, systemVarMap);
    if (elemJSON.has("parameters")) {
      JSONArray functionParams = (JSONArray) paramMap.get("args");
      // Placeholders whose keys appear in the page's id-to-link-name map are substituted first;
      // any ${...} left over is resolved per argument below.
      String params = getValueString(PageVariablesUtil.getIdwithLinkname(page), elemJSON.get("parameters") + "");
      // A value that is not a JSON array after substitution is treated as having no arguments.
      if (!params.startsWith("[")) {
        params = "[]";
      }
      JSONArray args = new JSONArray(params);

      // Arguments are matched to declared parameters by position. If the element supplies fewer
      // values than the function declares, args.get throws and the preparation stops with the
      // partial map.
      if (functionParams != null) {
        for (int i = 0; i < functionParams.length(); i++) {
          // Each value is handled in its text form, so numbers and nested JSON arrive as strings.
          String arg = args.get(i).toString();
          JSONObject functionMeta = (JSONObject) functionParams.getJSONObject(i);
          String argName = functionMeta.get("varName").toString();
          if (arg.contains("${")) {
            // "${name}" is reduced to "name" by dropping two leading characters and one trailing
            // character.
            if (arg.startsWith("${")) {
              arg = arg.substring(2, arg.length() - 1);
            }
            // The quoted form "'${name}'" is reduced to "name" by dropping three leading and two
            // trailing characters. A value with ${ in the middle, such as "a${x}", is not stripped
            // and is looked up under its whole text.
            if (arg.startsWith("'${")) {
              arg = arg.substring(3, arg.length() - 2);
            }
            // Lookup order is page arguments first, then system variables, then "". The map is a
            // Hashtable, which rejects null values, so a system variable mapped to null makes this
            // put throw.
            if (pageArgs.has(arg)) {
              workflowVarsHash.put(argName, pageArgs.get(arg));
            } else if (systemVarMap.containsKey(arg)) {
              workflowVarsHash.put(argName, systemVarMap.get(arg));
            } else {
              workflowVarsHash.put(argName, "");
            }
          } else {
            // A value with no ${ is passed to the function as a literal string.
            workflowVarsHash.put(argName, arg);
          }
        }
      }
    }
    // Falls back to "Success" when the element has no message of its own.
    functionMap.put("successMsg", elemJSON.has("successMsg") ? elemJSON.get("successMsg") : "Success");
    functionMap.put("workFlowHash", workflowVarsHash);
    functionMap.put("appId", appId);
    // The function may live in a different app from the page; "appId" above is the page's app,
    // while this is the function's app link name.
    functionMap.put("functionAppLinkName", mmb.getApplication(functionAppId).getApplicationLinkName());
    functionMap.put("configJSON", elemJSON);
    return functionMap;
  }

  /**
   * Prepares a button's function call from the page XML. Because getButtonElementConfig returns an
   * empty object on failure, a bad element fails at the functionId read and yields an empty map.
   */
  public static Map<String, Object> prepareBtnArgumentVal(String elementId, Long pageId, String pageArguments, Map<String, Object> contextMap) {
    Map<String, Object> functionMap = new Hashtable<String, Object>();

    try {
      JSONObject elemJSON = getButtonElementConfig(elementId, pageId);
      // functionMap is only reassigned on success. A failure part-way leaves whatever
      // prepareActionConfig had already put into the same map, such as workFlowId.
      functionMap = prepareActionConfig(elemJSON, functionMap, pageId, pageArguments, contextMap);
    } catch (Exception e) {
      logger.log(Level.SEVERE, e.getMessage(), e);
    }
    return functionMap;
  }

  /**
   * Same as the overload above, but with the element config supplied directly instead of read from
   * the page XML.
   */
  public static Map<String, Object> prepareBtnArgumentVal(JSONObject config, Long pageId, String pageArguments, Map<String, Object> contextMap) {
    Map<String, Object> functionMap = new Hashtable<String, Object>();
    try {
      functionMap = prepareActionConfig(config, functionMap, pageId, pageArguments, contextMap);
    } catch (Exception e) {
      logger.log(Level.SEVERE, e.getMessage(), e);
    }
    return functionMap;
  }

  /**
   * Prepares a function call for an element from the page's private element JSON, where the
   * function is named, not numbered. Each declared argument takes its value from argsJSONString
   * under the key given by the matching entry's argValSourcefield, or "" when that key is absent.
   */
  public static Map<String, Object> prepareArgumentVal(String elementId, Long pageId, String argsJSONString) {
    Map<String, Object> functionMap = new Hashtable<String, Object>();
    Map<String, Object> workflowVarsHash = new Hashtable<String, Object>();
    logger.log(Level.SEVERE, "C4 html page prepare argument");
    try {
      // A null config makes the next line throw, which leaves an empty map.
      JSONObject elemJSON = getPrivateElementConfig(elementId, pageId);
      String functionName = elemJSON.get("functionName").toString();
      Long functionAppId = Long.valueOf(elemJSON.get("appId") + "");
      PageDataManager pageObj = new PageDataManager();
      Map<String, Object> paramMap = pageObj.getFunctionArg(functionName, functionAppId);
      MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
      ZCPage page = mmb.getZCPage(pageId);
      paramMap.put("viewLinkName", page.getLinkName());
      // Here the workflow id comes from the function metadata looked up by name, not from the
      // element config.
      Long functionId = (Long) paramMap.get("workflowId");
      functionMap.put("workFlowId", functionId);
      Long appId = page.getApplication().getApplicationId();
      if (elemJSON.has("args")) {
        JSONArray functionParams = (JSONArray) paramMap.get("args");
        JSONArray args = elemJSON.getJSONArray("args");
        JSONObject argsObject = new JSONObject(argsJSONString);
        if (functionParams != null) {
          for (int i = 0; i < functionParams.length(); i++) {
            JSONObject arg = args.getJSONObject(i);
            JSONObject functionMeta = (JSONObject) functionParams.getJSONObject(i);
            String argName = functionMeta.get("varName").toString();
            // The source field name must be a string; another JSON type fails the cast and stops
            // the preparation.
            String sourcefieldName = (String) arg.get("argValSourcefield");
            if (argsObject.has(sourcefieldName)) {
              workflowVarsHash.put(argName, argsObject.get(sourcefieldName));
            } else {
              workflowVarsHash.put(argName, "");
            }
          }
        }
      }
      // Uses the key "successMessage", not "successMsg" as in prepareActionConfig. When it is
      // absent, get throws and the map keeps only the keys set above.
      functionMap.put("successMsg", elemJSON.get("successMessage"));
      functionMap.put("workFlowHash", workflowVarsHash);
      functionMap.put("appId", appId);
      functionMap.put("configJSON", elemJSON);
    } catch (Exception e) {
      logger.log(Level.SEVERE, e.getMessage(), e);
    }

    return functionMap;
  }

  /**
   * Lists the form components that a chart may use, excluding plain text, multi select and rich
   * text area components. It returns an empty array on failure, or a partial one if the failure
   * happens part-way through.
   */
  public static JSONArray getFieldMetaForChart(ZCForm formObj) {
    JSONArray fieldsArray = new JSONArray();
    try {
      formObj.getFormEntity();
      // allPredicate joins the conditions, so a component is listed only when its type differs
      // from every excluded type.
      BeanPredicate predicate = BeanPredicate.allPredicate(Form_Component.componentTypeNotEqual(ZCDBFormField.ComponentType.PLAIN_TEXT.getIntValue()), Form_Component.componentTypeNotEqual(ZCDBFormField.ComponentType.MULTI_SELECT.getIntValue()), Form_Component.componentTypeNotEqual(ZCDBFormField.ComponentType.RICH_TEXT_AREA.getIntValue()), Form_Component.componentTypeNotEqual(ZCDBFormField.ComponentType.PLAIN_TEXT.getIntValue()));
      Iterator<Form_Component> formComps = formObj.getFormComponents(predicate);
      List<Form_Component> formCompEntities = IteratorUtils.toList(formComps);
      for (Form_Component formComp : formCompEntities) {
        JSONObject formJSONObject = new JSONObject();
        formJSONObject.put("fcid", String.valueOf(formComp.getFormComponentId()));
        // Display names are HTML-encoded here, and fctype is the raw integer stored on the entity.
        formJSONObject.put("displayname", IAMEncoder.encodeHTML(formComp.getDisplayName()));
        formJSONObject.put("labelName", formComp.getLabelName());
        formJSONObject.put("fctype", formComp.getComponentType());
        formJSONObject.put("seqNo", formComp.getSequenceNumber());
        fieldsArray.put(formJSONObject);
      }
    } catch (Exception e) {
      logger.log(Level.SEVERE, e.getMessage(), e);
    }
    return fieldsArray;
  }

  /**
   * Chooses the locale from request parameters, preferring zc_language over zc_locale and
   * defaulting to "en". Any exception, including a null request, leaves Locale.ENGLISH.
   */
  public static Locale getLocaleForMobile(HttpServletRequest request) {
    Locale locale = Locale.ENGLISH;
    try {
      String localeStr = "";
      Map<String, String[]> params = request.getParameterMap();
      String[] localeArr = null;
      // Only the first value of a repeated parameter is used.
      localeStr = params.containsKey("zc_language") ? params.get("zc_language")[0].toString() : params.containsKey("zc_locale") ? params.get("zc_locale")[0].toString() : "en";
      // "fr_CA" becomes new Locale("fr", "CA"). A value with three parts, such as "zh_Hant_TW",
      // keeps only the language "zh", because only exactly two parts produce a country.
      if (localeStr.contains("_")) {
        localeArr = localeStr.split("_");
        locale = localeArr.length == 2 ? new Locale(localeArr[0], localeArr[1]) : new Locale(localeArr[0]);
      } else {
        locale = new Locale(localeStr);
      }
    } catch (Exception e) {
      logger.log(Level.SEVERE, e.getMessage(), e);
    }
    return locale;
  }

  /**
   * A page of type 2 is never reported as migrated. Otherwise all of these must hold: the content
   * check returns the single-dsp result, the page has no variables or scripts, it is an HTML page,
   * and it has a ZCPages table entry.
   */
  public static boolean isC5MigratedPage(ZCPage htmlPage) throws Exception {
    if (htmlPage.getType() == 2) {
      return false;
    }
    Boolean isMigPage = false;
    // The comparison ignores case because checkIfSingleScript returns "oldPages" with a capital P.
    if (checkIfSingleScript(htmlPage).equalsIgnoreCase("oldpages")) {
      if (!PageVariablesUtil.hasVariableOrScript(htmlPage)) {
        isMigPage = htmlPage.isHtmlPage() && htmlPage.getZCPagesTable() != null ? true : false;
      }
    }
    return isMigPage;
  }

  /**
   * Classifies page content. Content starting with "{" is "intermediatePage". XML content with
   * exactly one <column> holding exactly one child element is checked against "dsp" to give
   * "oldPages", and every other shape is "c5featurerestriction". Parse errors are logged and give
   * "".
   */
  public static String checkIfSingleScript(ZCPage htmlPage) throws Exception {
    String response = "";
    // Read outside the try, so null content throws NullPointerException from the StringBuffer
    // constructor straight to the caller.
    StringBuffer fileContent = new StringBuffer(htmlPage.getPageContent());
    try {
      if (fileContent.toString().startsWith("{")) {
        response = "intermediatePage";
      } else {
        Element doc = ElementUtil.getDocumentFromString(fileContent.toString()).getDocumentElement();
        XPath xPath = XPathFactory.newInstance().newXPath();
        // "//column" matches column elements at any depth, so nested columns count toward the
        // total.
        NodeList nodeList = (NodeList) xPath.compile("//column").evaluate(doc, XPathConstants.NODESET);
        // Zero columns, or two or more, fall through to "c5featurerestriction".
        if (nodeList.getLength() == 1 && nodeList.item(0).getNodeType() == Node.ELEMENT_NODE) {
          Element elem = (Element) nodeList.item(0);
          if (ElementUtil.getChildElementNodeLength(elem) == 1) {
            if (ElementUtil.getChildElement(elem).getTagName() == "dsp") {
              response = "oldPages";
            } else {
              response = "c5featurerestriction";
            }
          } else {
            response = "c5featurerestriction";
          }
        } else {
          response = "c5featurerestriction";
        }
      }
    } catch (Exception e1) {
      logger.log(Level.SEVERE, e1.getMessage(), e1);
    }
    return response;
  }

  /**
   * Prepares one PDF header or footer from a page element. It records top and bottom padding in
   * headFootProp, with "0" when unset. When the element shows page numbers, it moves them into a
   * separate small HTML block in fileProperties under the same type key. Finally it stores the
   * element's attribute-encoded HTML under type in headFootProp.
   */
  public static void headFootBuilder(org.jsoup.nodes.Element element, String type, Map<Object, Object> headFootProp, Map<Object, Object> fileProperties) {
    StringBuilder builder = new StringBuilder();
    if (Objects.equals(type, "header")) {
      // Spacing attributes are trimmed and "px" is removed, so " 12px " becomes "12"; an empty
      // result is stored as "0".
      String headerTopSpacing = element.attr("zcpage-headerspacing-top").trim().replace("px", "");
      headerTopSpacing = !headerTopSpacing.isEmpty() ? headerTopSpacing : "";
      if (!headerTopSpacing.isEmpty()) {
        headFootProp.put("headerPaddingTop", headerTopSpacing);
      } else {
        headFootProp.put("headerPaddingTop", "0");
      }
      String headerBottomSpacing = element.attr("zcpage-headerspacing-bottom").trim().replace("px", "");
      if (!headerBottomSpacing.isEmpty()) {
        headFootProp.put("headerPaddingBottom", headerBottomSpacing);
      } else {
        headFootProp.put("headerPaddingBottom", "0");
      }
      headFootProp.put("isHeader", "true");
    }
    if (Objects.equals(type, "footer")) {
      String footerBottomSpacing = element.attr("zcpage-footerspacing-bottom").trim().replace("px", "");
      footerBottomSpacing = !footerBottomSpacing.isEmpty() ? footerBottomSpacing : "";
      if (!footerBottomSpacing.isEmpty()) {
        headFootProp.put("footerPaddingBottom", footerBottomSpacing);
      } else {
        headFootProp.put("footerPaddingBottom", "0");
      }
      String footerTopSpacing = element.attr("zcpage-footerspacing-top").trim().replace("px", "");

      if (!footerTopSpacing.isEmpty()) {
        headFootProp.put("footerPaddingTop", footerTopSpacing);
      } else {
        headFootProp.put("footerPaddingTop", "0");
      }
      headFootProp.put("isFooter", "true");
    }
    // Runs only when the element contains a current or total page number marker.
    if (!element.select(".currentPageNumber").isEmpty() || !element.select(".totalPageNumber").isEmpty()) {
      // When no .zcpage-pagenumber wrapper exists, a default "Page X of Y" block is generated
      // below instead of moving the author's markup.
      org.jsoup.nodes.Element pageNumElem = !element.select(".zcpage-pagenumber").isEmpty() ? element.select(".zcpage-pagenumber").first() : null;
      String pgNoStyle = type == "header" ? "margin-top:5px;" : "margin-bottom:5px;";
      if (pageNumElem != null) {
        if (!pageNumElem.select(".currentPageNumber").isEmpty()) {
          // The marker classes are renamed to pageNumber and totalPages, the class names that the
          // default block below also uses.
          pageNumElem.select(".currentPageNumber").removeClass("currentPageNumber").addClass("pageNumber");
        }
        if (!pageNumElem.select(".totalPageNumber").isEmpty()) {
          pageNumElem.select(".totalPageNumber").removeClass("totalPageNumber").addClass("totalPages");
        }
        // The page number block is a complete HTML document of its own, stored separately from the
        // main header or footer content.
        fileProperties.put(type, "<!DOCTYPE html><html><div style=\"width:100%;font-size:10px;padding-right:3px;padding-left:3px;" + pgNoStyle + "\">" + pageNumElem.toString() + "</div></html>");
        // Removed from the element so the numbers are not also rendered inside the header or
        // footer body stored below.
        pageNumElem.remove();
      } else {
        fileProperties.put(type, "<!DOCTYPE html><html><div style=\"width:100%;font-size:10px;padding-right:3px;padding-left:3px;" + pgNoStyle
                + "\">Page <span class=\"pageNumber\"></span> of <span class=\"totalPages\"></span></div></html>");
      }
      // Marks which side carries page numbers; generateHtmlPagePdf reads this marker to enforce a
      // minimum margin and then removes it.
      fileProperties.put("pageNumber", type);
    }
    // Appended after the page number element was removed, so the stored markup no longer contains
    // it.
    builder.append(element);
    headFootProp.put(type, IAMEncoder.encodeHTMLAttribute(builder.toString()));
    logger.log(Level.SEVERE, type + " is enabled. Size : " + builder.length());
  }

  /**
   * Turns page HTML into a PDF written to the response. It reads paper size, orientation and page
   * number options from request parameters and pulls header, footer and spacing markers out of the
   * HTML. It then fills the PDFGenWithHeaderFooter template through StringSubstitutor and hands
   * everything to SasPdfGenUtil.generateSASPdf. Any exception is logged, and no PDF is produced.
   */
  public static void generateHtmlPagePdf(String fileName, String fileContent, HttpServletResponse response, HttpServletRequest request) {
    try {
      // Only the exact value "landscape" selects landscape; anything else, or no value, gives
      // portrait.
      String orientation = request.getParameter("zc_PdfOrientation") != null && request.getParameter("zc_PdfOrientation").equals("landscape") ? "landscape" : "portrait";
      String paperSize = "A4"; //Set default size to A4
      float pdfHeight = 0.0f;
      float pdfWidth = 0.0f;
      // A named paper size wins. Custom height and width are read only when zc_PdfSize is absent
      // or blank, and a non-numeric value throws and aborts the PDF.
      if (request.getParameter("zc_PdfSize") != null && !request.getParameter("zc_PdfSize").trim().isEmpty()) {
        paperSize = request.getParameter("zc_PdfSize");
      } else {
        if (request.getParameter("zc_PdfHeight") != null) {
          pdfHeight = Float.parseFloat(request.getParameter("zc_PdfHeight"));
        }
        if (request.getParameter("zc_PdfWidth") != null) {
          pdfWidth = Float.parseFloat(request.getParameter("zc_PdfWidth"));
        }
      }
      // Margins are kept as integer strings because they are parsed with Integer.parseInt further
      // down.
      Map<Object, Object> fileProperties = new HashMap<>();
      fileProperties.put("right-margin", "0");
      fileProperties.put("left-margin", "0");
      fileProperties.put("bottom-margin", "0");
      fileProperties.put("top-margin", "0");

      Map<Object, Object> pHeadFootProp = new HashMap<>(); //to replace header and footer
      Document doc = Jsoup.parse(fileContent);
      //Avoiding default header & footer
      Elements topHeader = doc.select("#zc-htmlpage-header");
      // Removing the default header element here keeps it out of both the body and the extracted
      // head.
      if (!topHeader.isEmpty()) {
        topHeader.remove();
      }

      //Fix added to manage extra header for old table pages
      Elements tableHead = doc.select(".zc-htmlpage-old-table");;
      // The 1px padding div is put before the old table, or else before the main content's parent.
      if (!tableHead.isEmpty()) {
        tableHead.get(0).prepend("<div style='padding-top:1px' ></div>");
      } else {
        Elements mainHead = doc.select("[elname='zc-maincontent']");
        if (!mainHead.isEmpty()) {
          mainHead.get(0).parent().prepend("<div style='padding-top:1px' ></div>");
        }
      }
      boolean isHeader = false;
      boolean isFooter = false;
      boolean isPgNumFooter = false;
      boolean isSpacing = false;
      String spacingVal = "";
      org.jsoup.nodes.Element header = null;
      org.jsoup.nodes.Element footer = null;
      org.jsoup.nodes.Element spacingElem = null;
      // When the puppeteerPDF request attribute is set, header, footer and spacing markers are
      // searched inside the zmlvalue attributes of script snippet wrappers, each parsed as its own
      // document. The first match of each kind wins, and the snippets stay in the page.
      if (request.getAttribute("puppeteerPDF") != null) {
        Elements snippets = doc.select(".zpelement-wrapper.dscript [zmlvalue]");
        for (org.jsoup.nodes.Element snippet : snippets) {
          String value = snippet.attr("zmlvalue");
          // Only snippets that mention one of the three markers are parsed, which avoids parsing
          // every snippet value.
          if (value.contains("zcpage-spacing") || value.contains("zcpage-headerhtml") || value.contains("zcpage-footerhtml")) {
            Document valueDoc = Jsoup.parse(value);
            // The flags stop later snippets from replacing a header, footer or spacing element
            // already found.
            if (!isHeader) {
              Elements headers = valueDoc.select("[zcpage-headerhtml='true']");
              if (!headers.isEmpty()) {
                isHeader = true;
                header = headers.first();
              }
            }
            if (!isFooter) {
              Elements footers = valueDoc.select("[zcpage-footerhtml='true']");
              if (!footers.isEmpty()) {
                isFooter = true;
                footer = footers.first();
              }
            }
            if (!isSpacing) {
              spacingElem = valueDoc.select("[zcpage-spacing]").first();
              if (spacingElem != null) {
                isSpacing = true;
              }
            }

          }
        }
      } else {
        // Without the attribute, the markers are searched in the page itself, and the header and
        // footer are removed so they are not also printed in the body.
        spacingElem = doc.select("[zcpage-spacing]").first();
        Elements headers = doc.select("[zcpage-headerhtml='true']");
        if (!headers.isEmpty()) {
          header = headers.first();
          isHeader = true;
          // Removal happens before the document is serialized below, which is what keeps the
          // header out of the main content.
          header.remove();
        }
        Elements footers = doc.select("[zcpage-footerhtml='true']");
        if (!footers.isEmpty()) {
          footer = footers.first();
          isFooter = true;
          footer.remove();
        }

      }
      // The spacing attribute sets all four margins at once. Example: "20px" becomes 20 × 0.264 =
      // 5.28, rounded to "5".
      if (spacingElem != null) {
        spacingVal = spacingElem.attr("zcpage-spacing").trim().replace("px", "");
        if (!spacingVal.isEmpty()) {
          // Math.round on a float returns an int, so the margin is always a whole-number string
          // that Integer.parseInt can read later.
          String pageMargin = Math.round(Float.parseFloat(spacingVal.trim()) * 0.264) + "";
          fileProperties.put("right-margin", pageMargin);
          fileProperties.put("left-margin", pageMargin);
          fileProperties.put("bottom-margin", pageMargin);
          fileProperties.put("top-margin", pageMargin);
        }
      }

      // headFootBuilder also records page-number markers in fileProperties, so it must run before
      // the margin check below.
      if (isHeader) {
        headFootBuilder(header, "header", pHeadFootProp, fileProperties);
      }
      if (isFooter) {
        headFootBuilder(footer, "footer", pHeadFootProp, fileProperties);
      } else {
        // With no footer in the page, zc_PageNumber=true adds a default "Page X of Y" footer.
        // isPgNumFooter then blanks the template's own footer, so only the page number is printed.
        if (request.getParameter("zc_PageNumber") != null && Boolean.parseBoolean(request.getParameter("zc_PageNumber").trim())) {
          isFooter = true;
          fileProperties.put("footer", "<!DOCTYPE html><html><div style=\"width:100%;font-size:10px;padding-right:3px;padding-left:3px;margin-bottom:5px;\">Page <span class=\"pageNumber\"></span> of <span class=\"totalPages\"></span></div></html>");
          fileProperties.put("pageNumber", "footer");
          isPgNumFooter = true;
        }
      }
      // Wraps the common parser content in a script that sanitizes it on the client
      boolean isCreator5 = ZohoCreatorUtil.isCreator5App("");
      // The sanitizer wrapping applies only outside Creator 5 apps and when isNewPages is not
      // "true". The page must contain an element with id zc_page_commonparser; otherwise the call
      // throws and no PDF is produced.
      boolean securityJShandle = !isCreator5 && ((request.getParameter("isNewPages") == null) || !request.getParameter("isNewPages").equals("true"));
      if (securityJShandle) {
        org.jsoup.nodes.Element htmlContent = doc.getElementById("zc_page_commonparser");
        StringBuilder content = new StringBuilder();
        content.append("<script>");
        // The original inner HTML is JavaScript-encoded into a string literal and rendered through
        // pageSanitizer.sanitize in the browser instead of being inserted directly.
        content.append("document.getElementById('zc_page_commonparser').innerHTML = pageSanitizer.sanitize('" + IAMEncoder.encodeJavaScript(htmlContent.html()) + "');");
        content.append("</script>");
        doc.getElementById("zc_page_commonparser").html(content.toString());
      }
      // Captured before the later changes, but used only to read the doctype at the start; the
      // final HTML comes from the template.
      String docStr = doc.toString();
      // Clear the page content of new pages when rendered through puppeteer
      if (!doc.select("[zc-newpage-pdf]").isEmpty() && request.getAttribute("puppeteerPDF") != null) {
        doc.select("#pagecontent").html("");
      }
      // Page numbers need room. Example: a header carrying page numbers with top-margin "5" is
      // raised to "10", while "12" is left as it is.
      if (fileProperties.containsKey("pageNumber")) {
        String pageNoCont = fileProperties.get("pageNumber").toString();
        String marginType = pageNoCont.equals("header") ? "top-margin" : "bottom-margin";
        // Every margin key is set at the top, so the "10" fallback is used only if that setup
        // changes.
        int marginValue = Integer.parseInt(fileProperties.containsKey(marginType) ? fileProperties.get(marginType).toString() : "10");
        if (marginValue < 10) {
          fileProperties.put(marginType, "10");
        }
        // The marker is internal and is removed so it is not passed on to the PDF generator.
        fileProperties.remove("pageNumber");
      }
      //adding standard security wrapper
      Boolean buildHeadFoot = request.getAttribute("puppeteerPDF") == null;
      // Puppeteer rendering skips both the injected scripts and the header and footer building in
      // the template (buildHeadFoot false).
      if (buildHeadFoot) {
        StringBuilder sanitizerScript = new StringBuilder();
        String zcStaticLabel = PropertiesUtil.StaticResource.getZCStaticLabel();
        // A development setup loads scripts from the relative "/creator" path; otherwise scheme +
        // static JS server + "/creator" is used.
        String jsserverPrefix = PropertiesUtil.StaticResource.getIsDevSetup() ? "/creator" : request.getScheme() + "://" + PropertiesUtil.StaticResource.getJsServer() + "/creator";
        sanitizerScript.append("<script> var ZCGlobal = {zcPublicServer : [\"" + BusinessUtil.getRebrandValForKey("creatorpublicserverprefix") + BusinessUtil.getRebrandValForKey("creatorpublicserversuffix") + "\",\""
                + DomainUtil.getRebrandDomainForKey("creatornewpublicdomain") + "\",\"" + BusinessUtil.getRebrandValForKey("creatornewlivepublicserverprefix") + BusinessUtil.getRebrandValForKey("creatorpublicserversuffix") + "\",\""
                + BusinessUtil.getRebrandValForKey("deprecatedpublicserver") + "\"]}</script> ");
        sanitizerScript.append("<script type=\"text/javascript\" src=\"" + StaticResourceUtil.getResolvedFilePath(zcStaticLabel + "/js/security.js", jsserverPrefix) + "\"></script> ");
        doc.select("head").append(sanitizerScript.toString());
      }
      // Jsoup always emits an html element, so indexOf finds it, and everything before it,
      // normally the doctype, is kept for the template.
      pHeadFootProp.put("doctype", "" + docStr.substring(0, docStr.indexOf("<html")));
      pHeadFootProp.put("htmlTagStyleAttr", "" + doc.select("html").attr("style"));
      // The main content is extracted and removed first, so the head HTML captured below does not
      // include it.
      pHeadFootProp.put("mainContent", doc.select("#zc-component").toString());
      doc.select("#zc-component").remove();
      // Stylesheet links found in the body are moved into the head before the head is captured, so
      // styles declared in the body still reach the template's head.
      Elements linkElemsInBody = doc.body().select("link");
      for (org.jsoup.nodes.Element linkElemInBody : linkElemsInBody) {
        linkElemInBody.remove();
        doc.head().appendChild(linkElemInBody);
      }
      pHeadFootProp.put("head", doc.select("head").html());
      // Blank defaults for every header placeholder, so the template never shows a raw ${...};
      // StringSubstitutor leaves unknown variables unchanged.
      if (!isHeader) {
        pHeadFootProp.put("isHeader", "false");
        pHeadFootProp.put("headerPaddingTop", "0");
        pHeadFootProp.put("headerPaddingBottom", "0");
        pHeadFootProp.put("header", "");
      }
      // A page-number-only footer lives in fileProperties, so the template's own footer slot is
      // blanked even though isFooter is true.
      if (!isFooter || isPgNumFooter) {
        pHeadFootProp.put("isFooter", "false");
        pHeadFootProp.put("footerPaddingTop", "0");
        pHeadFootProp.put("footerPaddingBottom", "0");
        pHeadFootProp.put("footer", "");
      }
      pHeadFootProp.put("buildHeadFoot", buildHeadFoot);
      // The same ftl directory that getPath returns.
      File file = new File(ConfigUtil.getRootDir() + File.separator + "appbuilder" + File.separator + "server" + File.separator + "jsp" + File.separator + "pages" + File.separator + "ftl" + File.separator + "PDFGenWithHeaderFooter.ftl");
      StringSubstitutor sub = new StringSubstitutor((Map) pHeadFootProp);
      // The filled template replaces docStr and is the HTML actually sent to the PDF generator.
      docStr = sub.replace(FileUtils.readFileToString(file, "UTF-8"));
      fileProperties.put("html-content", docStr);
      fileProperties.put("fileName", fileName);
      fileProperties.put("orientation", orientation);
      // A custom size is used when either dimension is positive, and each one is scaled by 0.264;
      // a height of 800 becomes about 211.2. A dimension left at 0 is not sent.
      if (pdfHeight > 0 || pdfWidth > 0) {
        fileProperties.put("paper_size", "custom");
        if (pdfHeight > 0) {
          fileProperties.put("custom_height", pdfHeight * 0.264);
        }
        if (pdfWidth > 0) {
          fileProperties.put("custom_width", pdfWidth * 0.264);
        }
      } else {
        fileProperties.put("paper_size", paperSize);
      }
      // The generator receives the request and response so that it writes the PDF to the client
      // itself.
      fileProperties.put("response", response);
      fileProperties.put("request", request);
      SasPdfGenUtil.generateSASPdf(fileProperties);
    } catch (Exception ex) {
      logger.log(Level.SEVERE, "SAS_PDF : Html Page exception ", ex);
    }
  }

  /**
   * Falls back to "https" when there is no request, for work done outside an HTTP call.
   */
  public static String getScheme(HttpServletRequest request) {
    return request != null ? request.getScheme() : "https";
  }

  /**
   * The rebranded default is looked up even when a request is present, but it is returned only
   * when there is no request.
   */
  private static String getServerName(HttpServletRequest request) {
    String defaultServerName = DomainUtil.getRebrandDomainForKey("creatorservername");
    return request != null ? request.getServerName() : defaultServerName;
  }

  public static String getServerPrefix(HttpServletRequest request) {
    String serverPort = PropertiesUtil.StaticResource.getServingPort() != null ? (":" + PropertiesUtil.StaticResource.getServingPort()) : "";
    return getScheme(request) + "://" + getServerName(request) + serverPort;
  }

  /**
   * Formats a numeric string for the locale with exactly decimalLength fraction digits. Example:
   * Locale.GERMANY, "1234.5", 2, grouping on gives "1.234,50". A currency type adds the currency
   * code from ZCCURRENCYHASHCODE and a space in front.
   */
  public static String numberFormatByLocale(Locale locale, String value, int decimalLength, String currencytype, Boolean setGrouping) {
    // Non-numeric input is returned unchanged and unformatted.
    if (!NumberUtils.isNumber(value)) {
      return value;
    }
    // The NumberFormat instance is cast to DecimalFormat to set the fraction digits.
    DecimalFormat df = (DecimalFormat) NumberFormat.getInstance(locale);
    df.setMinimumFractionDigits(decimalLength);
    df.setMaximumFractionDigits(decimalLength);
    df.setGroupingUsed(setGrouping);
    try {
      value = df.format(Double.parseDouble(value));
      // Text such as "0x1F" passes isNumber but makes Double.parseDouble throw; the catch then
      // returns the value unformatted.
      if (currencytype != null && currencytype != "") {
        value = BusinessUtil.ZCCURRENCYHASHCODE.get(currencytype) + " " + value;
      }
    } catch (NumberFormatException ne) {
      logger.log(Level.SEVERE, "Exception", ne);
    }
    return value;
  }

  /**
   * Collects the page components of HTML pages, workflow pages and ZC pages into one list, with no
   * duplicates as judged by Page_Component equality, sorted by display name without regard to
   * case.
   */
  public static List<Page_Component> getListOfPages(ZCApplication app) throws DataAccessException {
    // The HashSet drops duplicates, but its order is arbitrary, which is why the list is sorted
    // afterwards.
    HashSet<Page_Component> pagecomps = new HashSet<>();
    List<Html_Page> pages = app.getHtmlPageEntitiesList();
    for (Html_Page page : pages) {
      Page_Component pageComp = page.getHtmlPageIdBean();
      pagecomps.add(pageComp);
    }
    List<Workflow_Page> npages = app.getWorkflowPageEntitiesList();

    for (Workflow_Page page : npages) {
      Page_Component pageComp = page.getWorkflowPageIdBean();
      pagecomps.add(pageComp);
    }

    List<ZCPages> zcpages = app.getZCPageEntitiesList();

    for (ZCPages zcpage : zcpages) {
      Page_Component pageComp = zcpage.getZcpagesIdBean();
      pagecomps.add(pageComp);
    }

    List<Page_Component> pageCompsList = new ArrayList<>(pagecomps);

    // Lower-casing uses the default locale, and a null display name throws during the sort.
    Collections.sort(pageCompsList, new Comparator<Page_Component>() {
      public int compare(Page_Component p1, Page_Component p2) {
        return p1.getDisplayName().toLowerCase().compareTo(p2.getDisplayName().toLowerCase());
      }
    });

    return pageCompsList;
  }

  /**
   * Builds the page context from the request in the current Variables and marks the service type
   * as creator. Search text is added only when given, and the criteria are then built for the
   * element.
   */
  public static Criteria getCriteriaFromId(String elemID, Long pageID, Object zcPageSearchText) {
    Map<String, Object> contextMap = new Hashtable<>();
    HttpServletRequest request = ((Variables) AuthUtil.variables.get()).getRequest();
    contextMap.put("request", request);
    contextMap.put("serviceType", "creator");
    if(zcPageSearchText != null) {
      contextMap.put("ZCPageSearchText", zcPageSearchText.toString());
    }
    return constructCriteriaForReport(elemID, pageID, contextMap);
  }

  /**
   * Builds a context holding only the request; the page, app and page parameters are added by
   * constructCriteriaForReport.
   */
  public static Criteria getCriteriaFromId(HttpServletRequest req, HashMap zohoVariablesMap, String elemID, Long pageID) {
    Map<String, Object> contextMap = new Hashtable<>();
    HttpServletRequest request = req;
    contextMap.put("request", request);
    return constructCriteriaForReport(elemID, pageID, contextMap);
  }

  /**
   * Produces the record criteria for a report, chart or ZML element on a page. It loads the page
   * XML, stores the app, page and page parameters in contextMap, finds the element, then uses the
   * first source present: a compiled criteria file, a criteria JSON, or the Deluge criteria
   * string. Any failure returns null.
   */
  public static Criteria constructCriteriaForReport(String elemID, Long pageID, Map<String, Object> contextMap) {
    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    Criteria mickeyCriteria = null;
    try {
      ZCPage htmlPage = mmb.getZCPage(pageID);
      StringBuffer fileContent = new StringBuffer(htmlPage.getPageContent());
      Element doc = (Element) ElementUtil.getDocumentFromString(fileContent.toString()).getDocumentElement();
      ZCApplication app = htmlPage.getApplication();
      contextMap.put("zcapp", app);
      contextMap.put("zcpage", htmlPage);
      HttpServletRequest request = (HttpServletRequest) contextMap.get("request");
      // Needs a non-null request in the context. Without one this throws, and the method returns
      // null.
      putPageParamsValuesMap(request, contextMap);
      Element elemConfig = PageElementUtil.getElementById(doc, elemID);
      // A dspZml element is rendered live to obtain its stored markup, and the first child of that
      // markup is then used as the element config.
      if(elemConfig.getTagName().equals("dspZml")) {
        contextMap.put("jsFunctions",new JSONArray());
        contextMap.put("isDSPZml", Boolean.TRUE);
        contextMap.put("zmlId", elemID);
        DspZmlElement elem = new DspZmlElement(contextMap, elemConfig, null);
        StringBuilder storableZmlContent = elem.getMetaForZml(elem.getProcessedLiveContent().getString("htmlViewString"));
        org.w3c.dom.Document elemdoc = ElementUtil.getDocumentFromString(storableZmlContent.toString());
        elemConfig = ElementUtil.getChildElement(elemdoc.getDocumentElement());
      }
      String criteria = elemConfig.getAttribute("criteriaString");
      String reportIdStr = elemConfig.getAttribute("reportId");
      // Charts keep their report id and criteria under different attribute names from reports.
      if (elemConfig.getAttribute("eltype").equals("chart")) {
        reportIdStr = elemConfig.getAttribute("underlyingReportId");
        criteria = elemConfig.getAttribute("DelugeCriteria");
      }
      // An empty or missing id attribute throws NumberFormatException here, giving a null result.
      Long reportId = Long.valueOf(reportIdStr);
      ZCForm form = mmb.getView(reportId).getBaseForm();
      JSONObject configData = new JSONObject(elemConfig.getAttribute("config") + "");
      // Checked in order: criteriaFileId, then criJson, then the Deluge string, and the first one
      // present decides the criteria.
      if (configData.has("criteriaFileId")) {
        return getMickeyCriteriaFromId(Long.valueOf(configData.getLong("criteriaFileId")), form, contextMap);
      }
      if (configData.has("criJson")) {
        return PageDelugeParser.getMickeyfromJSON(configData.getJSONObject("criJson"), form, contextMap);
      }
      // Parses the Deluge criteria into a JSON form first, then converts that JSON into a
      // Criteria.
      Map<String, Object> criMap = PageDelugeParser.getConfigFromDeluge(criteria, form);
      JSONObject criStr = (JSONObject) criMap.get("json");
      mickeyCriteria = PageDelugeParser.getMickeyfromJSON(criStr, form, contextMap);

    } catch (Exception e) {
      logger.log(Level.SEVERE, e.getMessage(), e);
    }
    return mickeyCriteria;
  }
  
  /**
   * Reads the pageParameters request parameter as a JSON object and stores each key and value
   * trimmed. It merges in the system variables through DataUtil.prepareZohoVariables and stores
   * the result under "pageReportParams".
   */
  public static void putPageParamsValuesMap(HttpServletRequest request, Map<String, Object> contextMap) throws Exception {
    Map<String, Object> paramMap = new HashMap<>();
    if(request.getParameter("pageParameters") != null ) {
      JSONObject jObject  = new JSONObject(request.getParameter("pageParameters"));
      Iterator<?> keys = jObject.keys();

      while( keys.hasNext() ){
          String key = (String)keys.next();
          // Values are stored as text, so nested objects or arrays become their JSON string.
          // Example: {" id ":" 5 "} gives "id" → "5".
          String value = jObject.get(key).toString();
          paramMap.put(key.trim(),value.trim());
      }
    }
    // Without a pageParameters parameter, only the values added by prepareZohoVariables end up in
    // the map.
    Map<String, Object> parametersMap = DataUtil.prepareZohoVariables(contextMap, paramMap);
    contextMap.put("pageReportParams", parametersMap);
  }

  /**
   * Returns the criteria string rebuilt from criJson when the config has one; otherwise returns
   * the given string unchanged.
   */
  public static String getUpdatedCriteriaString(JSONObject configData, ZCForm form, String criteriaString) throws Exception {
    if (configData.has("criJson")) {
      criteriaString = PageDelugeParser.getCriteriafromJson(configData.getJSONObject("criJson"), form, Boolean.valueOf(true));
    }
    return criteriaString;
  }

  /**
   * Returns the ids of components placed on the page that also appear in Page_Component_Link. Any
   * data access failure returns the ids gathered so far.
   */
  public static List<Long> getPublishableZCPageComponents(ZCApplication app, Long pageId) {
    List<Long> publishedPageComponentIds = new ArrayList<>();
    List<Long> pageComponentIds = new ArrayList<>();
    try {
      // Reads every Page_Component_Link row with no filter, so the cost grows with the whole
      // table, not with this page.
      SelectQuery selQuery = new SelectQueryImpl(new Table("Page_Component_Link"));
      selQuery.addSelectColumn(new Column(null, "*"));
      DataObject publishedDataObj = AppCreatorUtil.getPersistenceLite().get(selQuery);
      Iterator<Row> iter = publishedDataObj.getRows("Page_Component_Link");
      while (iter.hasNext()) {
        Row pcRow = iter.next();
        publishedPageComponentIds.add((Long) pcRow.get("PAGE_COMPONENT_ID"));
      }

      // Loads only this page's rows from Page_Comp_In_ZCPage; the filter against the linked ids is
      // then applied in memory by getRows.
      Criteria cri = ZCCriteria.get(new Column("Page_Comp_In_ZCPage", "ZCPAGES_ID"), pageId, 0);
      DataObject pageCompDataObjT = AppCreatorUtil.getPersistenceLite().get("Page_Comp_In_ZCPage", cri);

      // The criteria compare PAGE_COMPONENT_ID against all the ids collected above.
      Criteria criteria = ZCCriteria.get(new Column("Page_Comp_In_ZCPage", "PAGE_COMPONENT_ID"), publishedPageComponentIds.toArray(), 9);
      Iterator<Row> itr = pageCompDataObjT.getRows("Page_Comp_In_ZCPage", criteria);
      while (itr.hasNext()) {
        Row pcRow = itr.next();
        pageComponentIds.add((Long) pcRow.get("PAGE_COMPONENT_ID"));
      }

    } catch (DataAccessException e) {
      logger.log(Level.SEVERE, e.getMessage(), e);
    }
    return pageComponentIds;
  }

  /**
   * Maps each listed component id to a comma-separated list of the ways the page uses it, for
   * example "Embed, Chart". The labels come from form, report, search and chart tags in the page
   * XML; form, report and search labels are localized, while "Chart" is a fixed string.
   */
  public static Map<Long, String> getCompUsedInDetails(Locale locale, ZCPage pageMeta, List<Long> pageComponentIds) throws Exception {
    Map<Long, String> returnMap = new HashMap<>();
    Map<Long, Set<String>> compUsedInMap = new HashMap<>();
    ResourceBundle rb = ResourceBundle.getBundle("BuilderMessages", locale);
    String embedText = PopulationUtil.getMessage(rb, "zc.settings.publish.label.embed", null);
    String searchText = PopulationUtil.getMessage(rb, "zc.settings.publish.label.searchelement", null);
    String chartText = "Chart";
    String COMMA_SEPARATOR = ", ";

    DocumentBuilder db = SecurityUtil.getDocumentBuilder();
    // The page content is parsed with the document builder from SecurityUtil rather than a default
    // factory.
    org.w3c.dom.Document doc = db.parse(new InputSource(new StringReader(pageMeta.getPageContent())));

    NodeList formNodes = doc.getElementsByTagName("form");
    NodeList reportNodes = doc.getElementsByTagName("report");
    NodeList searchNodes = doc.getElementsByTagName("search");
    NodeList chartNodes = doc.getElementsByTagName("chart");

    // Forms and reports share the embed label, so a component used both ways is listed once under
    // that label.
    populateUsedInMap(formNodes, pageComponentIds, compUsedInMap, embedText);
    populateUsedInMap(reportNodes, pageComponentIds, compUsedInMap, embedText);
    populateUsedInMap(searchNodes, pageComponentIds, compUsedInMap, searchText);
    populateUsedInMap(chartNodes, pageComponentIds, compUsedInMap, chartText);

    Set<String> usedInSet = null;
    // Label order within an entry follows HashSet iteration and is not fixed.
    for (Long pcId : compUsedInMap.keySet()) {
      usedInSet = compUsedInMap.get(pcId);
      returnMap.put(pcId, StringUtils.join(usedInSet, COMMA_SEPARATOR));
    }
    return returnMap;
  }

  /**
   * Adds usedInText to the set of each component id that a node refers to and that is also in
   * pageComponentIds; other ids are ignored. The attribute read depends on the tag: reportId for
   * reports, underlyingReportId for charts, formId for forms, and reportId or pageId for searches.
   */
  private static void populateUsedInMap(NodeList nodeList, List<Long> pageComponentIds, Map<Long, Set<String>> compUsedInMap, String usedInText) {
    Set<String> usedInSet = null;
    for (int i = 0; i < nodeList.getLength(); i++) {
      String compType = nodeList.item(i).getNodeName();
      NamedNodeMap nnm = nodeList.item(i).getAttributes();
      Node oneNode = null;
      if ("report".equalsIgnoreCase(compType)) {
        oneNode = nnm.getNamedItem("reportId");
      } else if ("chart".equalsIgnoreCase(compType)) {
        // A chart without an underlying report id is skipped instead of failing.
        oneNode = nnm.getNamedItem("underlyingReportId");
        if (oneNode == null) {
          continue;
        }
      } else if ("form".equalsIgnoreCase(compType)) {
        oneNode = nnm.getNamedItem("formId");
      } else if ("search".equalsIgnoreCase(compType)) {
        // A search with reportId "0" refers to a page through pageId. A search node without a
        // reportId attribute makes this line throw.
        String reportIdValue = nnm.getNamedItem("reportId").getNodeValue();
        oneNode = (reportIdValue == null || "0".equalsIgnoreCase(reportIdValue)) ? nnm.getNamedItem("pageId") : nnm.getNamedItem("reportId");
      }
      // A form or report node missing its id attribute leaves oneNode null, and this line throws.
      Long pcId = Long.valueOf(oneNode.getNodeValue());
      if (pageComponentIds.contains(pcId)) {
        if (compUsedInMap.containsKey(pcId)) {
          usedInSet = compUsedInMap.get(pcId);
          usedInSet.add(usedInText);
        } else {
          usedInSet = new HashSet<>();
          usedInSet.add(usedInText);
          compUsedInMap.put(pcId, usedInSet);
        }
      }
    }
  }

  /**
   * Builds the rows shown when publishing a page: one entry per listed component that the page
   * actually uses, with its type label, name, usage text and, where relevant, a publish
   * restriction flag. The page itself is skipped. Any failure returns the rows built so far.
   */
  public static List<Map<String, String>> getRelatedCompMeta(Locale locale, List<Long> pageComponentIds, ZCPage pageMeta) {
    List<Map<String, String>> relatedCompsList = new ArrayList<>();
    try {
      ZCApplication app = pageMeta.getApplication();
      Long compId, appId;
      String compName;
      Map<String, String> relatedComp;
      int compType;
      Map<Long, String> compUsedInMap = getCompUsedInDetails(locale, pageMeta, pageComponentIds);
      ResourceBundle rb = ResourceBundle.getBundle("BuilderMessages", locale);
      ZCAccountUsers zcaccountUsers = ZCAccountUsers.getInstance();
      Long userId = zcaccountUsers.getUserIdFromZuid(CreatorIAMUtil.getCurrentUser().getZuid());
      // Super admins and account administrators are never restricted, because they get an empty
      // app list below.
      boolean isAdminOrSuperAdmin = zcaccountUsers.isSuperAdmin(userId) || zcaccountUsers.isAccountAdministrator(userId);
      // For everyone else this is the list of apps they administer; the list is empty when they
      // administer none, and that also means no restriction.
      List<Long> appAdminApps = !isAdminOrSuperAdmin ? ApplicationAdminProcessorImpl.getInstance().getApplicationAdminAppIds(userId) : (new ArrayList<Long>());
      for (int itr = 0; itr < pageComponentIds.size(); itr++) {
        relatedComp = new HashMap<>();
        compId = pageComponentIds.get(itr);
        
        // Skip the page itself and components not used in it
        if((pageMeta.getPageId().equals(compId)) || (compUsedInMap.get(compId) == null)) {
            // The page's own id, and components with no recorded usage, produce no row.
            continue;
        }

        // Each component is resolved in its own app, which may differ from the page's app.
        appId = AppCreatorUtil.getAppIdForPageCompId(compId);
        app = MetaManagerBeanImpl.getInstance().getApplication(appId);
        compType = app.getPageComponentType(compId);
        compName = app.getPageComponentDisplayName(compId);
        // Types 2, 4, and 3 or 5 get the form, page and report labels; any other type gets no
        // componentType key at all.
        if (compType == 2) {
          relatedComp.put("componentType", PopulationUtil.getMessage(rb, "zc.settings.publish.label.form", null));
        } else if (compType == 4) {
          relatedComp.put("componentType", PopulationUtil.getMessage(rb, "zc.settings.publish.label.page", null));
        } else if ((compType == 3) || (compType == 5)) {
          relatedComp.put("componentType", PopulationUtil.getMessage(rb, "zc.settings.publish.label.report", null));
        }
        // Marked restricted only when the user administers some apps and not this one.
        if (appAdminApps.size() > 0 && !appAdminApps.contains(app.getApplicationId())) {
          relatedComp.put("isPublishRestricted", "true");
        }
        relatedComp.put("componentId", String.valueOf(compId));
        relatedComp.put("componentName", compName);
        relatedComp.put("componentUsedIn", compUsedInMap.get(compId));
        relatedCompsList.add(relatedComp);
      }
    } catch (Exception e) {
      logger.log(Level.SEVERE, e.getMessage(), e);
    }
    return relatedCompsList;
  }

  /**
   * Returns {"currentPageInfo": {componentId, componentName}, "relatedCompInfo":
   * {"relatedCompList": [...]}} for the publish dialog.
   */
  public static Map<String, Object> getRelatedPageCompDtls(Locale locale, List<Long> pageComponentIds, ZCPage pageMeta) {
    Map<String, Object> valueStackMap = new HashMap<>();
    try {
      Map<String, List<Map<String, String>>> returnMap = new HashMap<>();
      Map<String, String> currComp = new HashMap<>();
      currComp.put("componentId", String.valueOf(pageMeta.getPageId()));
      currComp.put("componentName", pageMeta.getDisplayName());
      valueStackMap.put("currentPageInfo", currComp);
      returnMap.put("relatedCompList", getRelatedCompMeta(locale, pageComponentIds, pageMeta));
      valueStackMap.put("relatedCompInfo", returnMap);
      return valueStackMap;
    } catch (Exception e) {
      logger.log(Level.SEVERE, e.getMessage(), e);
    }
    return valueStackMap;
  }

  /**
   * Publishes each listed component through PublishUtil, treating types 2, 3, 4 and 5 as form,
   * view, page and report; other types are skipped. The loop stops at the first failure, and
   * components already published stay published.
   */
  public static void publishPageComponents(ZCApplication app, List<Long> pageComponentIds) {
    try {
      Long compId = null;
      Long appId = null;
      int compType = 0;
      ZCForm form = null;
      ZCView view = null;
      ZCAnalyticsReport report = null;
      ZCPage page = null;
      for (int itr = 0; itr < pageComponentIds.size(); itr++) {
        compId = pageComponentIds.get(itr);
        appId = AppCreatorUtil.getAppIdForPageCompId(compId);
        // The app argument is replaced for every component by that component's own app, so the
        // value passed in is not used.
        app = MetaManagerBeanImpl.getInstance().getApplication(appId);
        compType = app.getPageComponentType(compId);

        // Each branch loads the component object only to pass its id on, so a missing component
        // throws and ends the loop.
        if (compType == 2) {
          form = app.getForm(compId);
          PublishUtil.publishPageComponent(form.getFormId(), null);
        } else if (compType == 3) {
          view = app.getView(compId);
          PublishUtil.publishPageComponent(view.getViewId(), null);
        } else if (compType == 4) {
          page = app.getZCPage(compId);
          PublishUtil.publishPageComponent(page.getPageId(), null);
        } else if (compType == 5) {
          report = app.getReport(compId);
          PublishUtil.publishPageComponent(report.getReportId(), null);
        }
      }
    } catch (Exception e) {
      logger.log(Level.SEVERE, e.getMessage(), e);
    }
  }

  /**
   * Creates an XML Transformer with the secure-processing feature on and external DTD and
   * stylesheet access set to an empty list. It returns null if the factory rejects that
   * configuration.
   */
  public static Transformer getSafeTransformer() {
    Transformer transformer = null;
    try {
      TransformerFactory transformerFactory = TransformerFactory.newInstance();
      // The feature and property names are the standard javax.xml.XMLConstants strings written out
      // in full.
      transformerFactory.setFeature("http://javax.xml.XMLConstants/feature/secure-processing", true);
      transformerFactory.setAttribute("http://javax.xml.XMLConstants/property/accessExternalDTD", "");
      transformerFactory.setAttribute("http://javax.xml.XMLConstants/property/accessExternalStylesheet", "");
      transformer = transformerFactory.newTransformer();
    } catch (TransformerConfigurationException e) {
      logger.log(Level.SEVERE, e.getMessage(), e);
    }
    return transformer;
  }

  /**
   * A ZReport gives the base form of the view it is based on; otherwise the id is read as a view
   * and its base form is returned. A null isZReport throws when unboxed.
   */
  public static ZCForm getFormFromReport(Long appId, Long reportId, Boolean isZReport) throws Exception {
    ZCApplication zcapp = ComponentDraftUtil.getApp(appId);
    if (isZReport) {
      return zcapp.getReport(reportId).getBasedOnView().getBaseForm();
    }
    return zcapp.getView(reportId).getBaseForm();
  }

  /**
   * Compiles a Deluge criteria string for a form into a stored criteria file and returns the file
   * id as text. It is the entry point by ids; the overload below takes the form bean and page
   * directly.
   */
  public static String populatePageCriteria(String delCrit, Long formId, Long criteriaFileId, Long pageId) throws Exception {
    ZCForm form = MetaManagerBeanImpl.getInstance().getForm(formId);
    NView formBean = (NView) BeanCreationUtil.getFormBean(AppCreatorUtil.getZohoSpaceId() + "", form, true);
    ZCPage page = MetaManagerBeanImpl.getInstance().getZCPage(pageId);
    TreeWalker treeWalker = TreeWalker.getInstance(AppCreatorUtil.getZohoSpaceId(), ((DelugeFormBean) formBean).getAppBean());
    PageVariableStore pageVariableStore = PageVariablesUtil.getVariableStore(page);
    // searchString is registered as an OBJECT page variable before compiling, so criteria may
    // refer to it.
    pageVariableStore.addVariableForSave(null, "searchString", null, "OBJECT");
    Map<String, Object> workflowHash = treeWalker.populateCustomCriteriaToFile(delCrit, formBean, criteriaFileId, pageVariableStore);
    return workflowHash.get("fileID").toString();
  }

  /**
   * Same compilation with the form bean and page already at hand; the bean must be an NView
   * because of the cast below.
   */
  public static String populatePageCriteria(String delCrit, FormBean formBean, Long criteriaFileId, ZCPage page) throws Exception {
    TreeWalker treeWalker = TreeWalker.getInstance(AppCreatorUtil.getZohoSpaceId(), formBean.getAppBean());
    PageVariableStore pageVariableStore = PageVariablesUtil.getVariableStore(page);
    pageVariableStore.addVariableForSave(null, "searchString", null, "OBJECT");
    Map<String, Object> workflowHash = treeWalker.populateCustomCriteriaToFile(delCrit, (NView) formBean, criteriaFileId, pageVariableStore);
    return workflowHash.get("fileID").toString();
  }

  /**
   * Id 0 means no criteria and returns null; a null id throws when equals is called on it.
   */
  public static String getPageCriteriaFromFile(Long criteriaFileId, ZCApplication app) throws Exception {
    return criteriaFileId.equals(0L) ? null : DelugeScriptHandler.getRenderScript(criteriaFileId, app.getApplicationId()).getScript();
  }

  /**
   * The presence of "isPatchDSExport" in contextMap, whatever its value, selects the script
   * rendering used for patch DS export.
   */
  public static String getPageCriteriaFromFile(Long criteriaFileId, ZCApplication app, Map<String, Object> contextMap) throws Exception {
    boolean isPatchDSExport = contextMap.containsKey("isPatchDSExport");
    if(isPatchDSExport) {
      return criteriaFileId.equals(0L) ? null : DelugeScriptHandler.getRenderScriptForADLMPatchDSExport(criteriaFileId, app.getApplicationId()).getScript();
    }
    return criteriaFileId.equals(0L) ? null : DelugeScriptHandler.getRenderScript(criteriaFileId, app.getApplicationId()).getScript();

  }

  /**
   * Returns cached Criteria for a compiled criteria file, evaluated with the page variables taken
   * from the live context; contextMap must therefore already hold the page's variable values.
   */
  public static Criteria getMickeyCriteriaFromId(Long criteriaFileId, ZCForm form, Map<String, Object> contextMap) throws Exception {
    ZCApplication app = form.getApplicationMeta();
    Hashtable workflowTempHash = ViewUtil.getWorkflowTempHash(app);
    return DelugeCriteria.getCachedPageCriteria(criteriaFileId, workflowTempHash, app, form, PageVariablesUtil.getVariableStoreForLive(contextMap, criteriaFileId, false));
  }
  
  /**
   * True only when the referer contains the app server domain, the scope is not a new-live user,
   * new live is off for shared users, and new population is on. A null referer is false.
   */
  public static boolean isTestBed(String referer, String scopeId) {
      return referer != null ? (referer.contains(DomainUtil.getRebrandDomainForKey("creatorappservername"))) && (!FeatureStatusUtil.isNewLiveUser(scopeId)) && (!FeatureStatusUtil.isNewLiveEnabledForSharedUsers()) && (BusinessUtil.isNewPopulation()) : false;
  }

  /**
   * Serializes a DOM document to a string with getSafeTransformer; if that returned null, this
   * throws NullPointerException.
   */
  public static String getStringFromDocument(org.w3c.dom.Document pageContent) throws Exception {
    Transformer transformer = PagesUtil.getSafeTransformer();
    StringWriter writer = new StringWriter();
    transformer.transform(new DOMSource(pageContent), new StreamResult(writer));
    return writer.getBuffer().toString();
  }

  /**
   * True when one of the page's scripts has a script id equal to the page's own id; otherwise
   * false.
   */
  public static boolean isFirstTimeEvaluation(Long pageCompId) throws Exception {
    ZCPage page = MetaManagerBeanImpl.getInstance().getZCPage(pageCompId);
    Iterator<Page_Script> itr = page.getPageScriptEntity();
    while (itr.hasNext()) {
      Page_Script pageScript = itr.next();
      if (pageScript.getScriptId().equals(page.getPageId())) {
        return true;
      }

    }
    return false;
  }

  /**
   * Reports the current Variables' app maintainer flag.
   */
  public static Boolean isAdministratorOrDeveloper() {
    return ((Variables) AuthUtil.variables.get()).isAppMaintainer();
  }
  
  /**
   * Looks up a message key for the current request's locale.
   */
  public static String getLocaleSpecificErrorMessage(String errorMsgKey) {
    HttpServletRequest request = CreatorIAMUtil.getCurrentRequest();
    String errorMsg = AppCreatorUtil.getMessage(request, errorMsgKey);
    return errorMsg;
  }
  
  /**
   * Formats a message with one argument using the current request's locale; a null current request
   * throws.
   */
  public static String getErrorMessage(String errorMsgKey,String arg) {
    HttpServletRequest request = CreatorIAMUtil.getCurrentRequest();
    String errorMsg = AppCreatorUtil.getMessage(request.getLocale(), errorMsgKey,new String[]{arg});
    return errorMsg;
  }
  
  /**
   * The directory of the page elements' templates (appbuilder/server/jsp/pages/ftl under the root).
   */
  public static String getPath() {
    return ConfigUtil.getRootDir() + File.separator + "appbuilder" + File.separator + "server" + File.separator + "jsp" + File.separator + "pages" + File.separator + "ftl" + File.separator;
  }

  /**
   * Builds the widget settings link: server prefix + "/appbuilder/" + sharedByDisp + "/" +
   * appLinkName + "/settings/edit#widgets". Both values come from request attributes, and a
   * missing one appears as "null".
   */
  public static String getWidgetURL() {
    HttpServletRequest request = CreatorIAMUtil.getCurrentRequest();
    return getServerPrefix(request) +"/appbuilder/"+ request.getAttribute("sharedByDisp") +"/"+ request.getAttribute("appLinkName") + "/settings/edit#widgets";
  }
  
  /**
   * Validates a criteria string against the temporary form and app named in contextMap, then
   * compiles it into a new criteria file for the page. contextMap must hold "zcpage",
   * "tempFormLinkName", "tempAppLinkName" and "componentDraftUtilObj".
   */
  public static String populateValidCriteria(String criteria,Map<String, Object> contextMap,boolean isSearch) throws Exception
  {
    ZCPage page = (ZCPage) contextMap.get("zcpage");
    String formLinkName=String.valueOf(contextMap.get("tempFormLinkName"));
    String appLinkName=String.valueOf(contextMap.get("tempAppLinkName"));
    ComponentDraftUtil CDUObj = (ComponentDraftUtil) contextMap.get("componentDraftUtilObj");
    // Validation runs before compilation, and an exception it throws stops the compile.
    ElementValidator.isValidCriteria(appLinkName,formLinkName,criteria,String.valueOf(page.getPageId()),CDUObj,isSearch);
    return populatePageCriteria(criteria,CDUObj.getFormBean(formLinkName, appLinkName),null,page);
  }
  
  /**
   * For ZML content only, passes the field and the current scope id to
   * CommonUtil.hasRandomSubFieldLinkName with the given context string; failures are logged and
   * not rethrown.
   */
  public static void checkAndLogCompositeSubfields(String fieldId, String context,boolean isZML) {
    try {
      if(isZML) {
        ZCFormField formField = MetaManagerBeanImpl.getInstance().getFormField(Long.valueOf(fieldId));
        CommonUtil.hasRandomSubFieldLinkName(formField, String.valueOf(((Variables) AuthUtil.variables.get()).getScope().getScopeId()), new StringBuilder(), context);
      }
    } catch (Exception e) {
      logger.log(Level.SEVERE,e.getMessage(), e);
    }
  }

  /**
   * Reads APPLICATION_ID from the first Page_Component row that has this id and is not a system
   * component, and returns it as text.
   */
  public static String getAppId(String componentId) throws DataAccessException {
    SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Page_Component"));
        selectQuery.addSelectColumn(new Column("Page_Component", "*"));
        Criteria criteria = ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), componentId,
                        0);
    criteria = criteria.and(ZCCriteria.get(new Column("Page_Component", "IS_SYSTEM_COMPONENT"),
            false, 0));
    selectQuery.setCriteria(criteria);
    DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);
    return dataObject.getFirstValue("Page_Component", "APPLICATION_ID").toString();
  }
  
  /**
   * Replaces each ${key} in the template with its map value; keys not in the map are left as they
   * are. Example: {"a": "1"} turns "x=${a}, y=${b}" into "x=1, y=${b}".
   */
  public static String getValueString(Map<String, Object> valuesMap, String templateString) {
    StringSubstitutor sub = new StringSubstitutor(valuesMap);
    String valueString = sub.replace(templateString);
    return valueString;
  }

  /**
   * Returns JSON mapping default domains to rebranded ones for URL rewriting on live pages. When
   * the request is not on the app domain, or no scope is known, it returns "{}".
   */
  public static String getDomainsForLiveReplacing() {
    JSONObject json = new JSONObject();
    HttpServletRequest request = IAMUtil.getCurrentRequest();
    // A null request, as outside an HTTP call, also gives the empty mapping.
    if(request != null && DomainUtil.isCreatorAppDomain(request.getServerName())) {
      if(FeatureStatusUtil.isNewLiveEnabledForSharedUsers()) {
        json.put(DomainUtil.getDefaultDomainForKey("creatorliveserver"), DomainUtil.getRebrandDomainForKey("creatorappservername"));
      }
      else {
        // The scope name and id are needed for the per-scope mappings below, so without them only
        // "{}" is returned.
        if(AuthUtil.variables.get() == null || ((Variables)AuthUtil.variables.get()).getScope() == null) {
          return json.toString();
        }
        Variables.Scope scopeDetails = ((Variables)AuthUtil.variables.get()).getScope();
        json.put(DomainUtil.getDefaultDomainForKey("creatorliveserver"), DomainUtil.getRebrandDomainForKey("creatorappservername"));
        json.put(DomainUtil.getDefaultDomainForKey("creatorservername") + "/" + scopeDetails.getScopeName(), DomainUtil.getRebrandDomainForKey("creatorappservername") + "/" + scopeDetails.getScopeName());
        json.put(DomainUtil.getDefaultDomainForKey("creatorservername") + "/" + scopeDetails.getScopeId(), DomainUtil.getRebrandDomainForKey("creatorappservername") + "/" + scopeDetails.getScopeId());
        json.put(DomainUtil.getDefaultDomainForKey("creatorpublicdomain") + "/" + scopeDetails.getScopeName(), DomainUtil.getRebrandDomainForKey("creatornewpublicdomain") + "/" + scopeDetails.getScopeName());
        json.put(DomainUtil.getDefaultDomainForKey("creatorpublicdomain") + "/" + scopeDetails.getScopeId(), DomainUtil.getRebrandDomainForKey("creatornewpublicdomain") + "/" + scopeDetails.getScopeId());
      }
    }
    return json.toString();
  }
  
  /**
   * Collects page references that a hybrid deployment cannot carry: AR model sets, internal
   * widgets, components, form fields, presets and functions from other apps, and unsupported
   * connections. A stage app with any of these gets HAS_STAGE_REFERENCES true, an IDE app gets the
   * list under DEVELOPMENT_REFERENCES, and any other case gets an empty object.
   */
  public static JSONObject getUnsupportedRefsForHybridDeployment(ZCApplication app) throws Exception {
    JSONObject pageRefObj = new JSONObject();
    Boolean isStageApp = EnvironmentUtil.isStageApp(app.getApplicationId());

    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    // check for ar reports references
    JSONArray arDetails = new JSONArray();
    // AR sets are found through pages whose component belongs to this app; each entry links to the
    // page's builder edit URL.
    Criteria arCri = ZCCriteria.get(Column.getColumn("Page_Component", "APPLICATION_ID"), app.getApplicationId(), 0);
    ZCDataSet arRefs = PageQueryUtil.getUsedArSets(null, true, arCri, null);

    while (arRefs.next()) {
      arDetails.put(getHybridAppUnsupportedRefObj(new Object[] { ARDetails.getInstance().getARModelSetName((Long) arRefs.getValue("AR_MODEL_SET_ID")),
          app.getZCPage((Long) arRefs.getValue("ZCPAGES_ID")).getDisplayName(),
          HDUtil.getBaseHref(EnvironmentUtil.getProductionAppLinkName(app.getApplicationLinkName())) + "/pagebuilder/"
              + app.getZCPage((Long) arRefs.getValue("ZCPAGES_ID")).getLinkName() + "/edit",
          "AR SET" }));
    }

    arRefs.close();
    // Internal widget entries come ready-made from WidgetsUtil and are merged in at the end.
    JSONArray internalWidgetDetails = WidgetsUtil.getInfoOnInternalWidgetsofApp(app);
    // check for other app page components reference
    JSONArray otherAppRefDetails = new JSONArray();
    List<Long> zcPagesIds = new ArrayList<>();
    List<ZCPages> zcPagesInApp = app.getZCPageEntitiesList();

    for (ZCPages zcPageInApp : zcPagesInApp) {
      zcPagesIds.add(zcPageInApp.getZcpagesId());
    }
    // This criterion on APPLICATION_ID is combined with the list of this app's page ids to find
    // references from these pages to components of other apps.
    Criteria otherAppCri = ZCCriteria.get(new Column("Page_Component", "APPLICATION_ID"), app.getApplicationId(), 1);
    ZCDataSet pageCompReferrals = PageQueryUtil.getUsedPageCompsSet(zcPagesIds, true, otherAppCri, null);
    while (pageCompReferrals.next()) {
      Long referrerPageId = (Long) pageCompReferrals.getValue("ZCPAGES_ID");
      ZCPage referrerPageInstance = app.getZCPage(referrerPageId);
      otherAppRefDetails.put(getHybridAppUnsupportedRefObj(new Object[] {
          pageCompReferrals.getValue("DISPLAY_NAME"),
          referrerPageInstance.getDisplayName(),
          HDUtil.getBaseHref(EnvironmentUtil.getProductionAppLinkName(app.getApplicationLinkName())) + "/pagebuilder/" + referrerPageInstance.getLinkName() + "/edit",
          mmb.getApplication((Long) pageCompReferrals.getValue("APPLICATION_ID")).getPageComponentTypeName((Long) pageCompReferrals.getValue("PAGE_COMPONENT_ID")).toUpperCase() // NO I18N
      }));
    }
    pageCompReferrals.close();

    // check for other app form component reference
    ZCDataSet formCompsReferrals = PageQueryUtil.getUsedFormComponents(zcPagesIds, true, otherAppCri, null);
    while (formCompsReferrals.next()) {
      Long referrerPageId = (Long) formCompsReferrals.getValue("ZCPAGES_ID");
      ZCPage referrerPageInstance = app.getZCPage(referrerPageId);
      otherAppRefDetails.put(getHybridAppUnsupportedRefObj(new Object[] {
          formCompsReferrals.getValue("DISPLAY_NAME"),
          referrerPageInstance.getDisplayName(),
          HDUtil.getBaseHref(EnvironmentUtil.getProductionAppLinkName(app.getApplicationLinkName())) + "/pagebuilder/" + referrerPageInstance.getLinkName() + "/edit",
          PackageConstants.CreatorComponentType.FORMFIELD.getStringValue() }));
    }
    formCompsReferrals.close();

    // check for other app preset reference
    otherAppCri = ZCCriteria.get(new Column("Page_Panel_Preset", "APPLICATION_ID"), app.getApplicationId(), 1);
    // The criterion is rebuilt on the Page_Panel_Preset table, because each reference type keeps
    // its app id in a different table.
    ZCDataSet presetReferrals = PageQueryUtil.getUsedPresets(zcPagesIds, true, otherAppCri, null);
    while (presetReferrals.next()) {
      Long referrerPageId = (Long) presetReferrals.getValue("ZCPAGES_ID");
      ZCPage referrerPageInstance = app.getZCPage(referrerPageId);
      otherAppRefDetails.put(getHybridAppUnsupportedRefObj(new Object[] { presetReferrals.getValue("PRESET_NAME"), // NO I18N
          referrerPageInstance.getDisplayName(), // NO I18N
          HDUtil.getBaseHref(EnvironmentUtil.getProductionAppLinkName(app.getApplicationLinkName())) + "/pagebuilder/" + referrerPageInstance.getLinkName() + "/edit", // NO I18N
          PackageConstants.CreatorComponentType.PAGEPANELPRESET.getStringValue() }));
    }
    presetReferrals.close();

    // check for other app function reference
    otherAppCri = ZCCriteria.get(new Column("Application_Functions", "APPLICATION_ID"), app.getApplicationId(), 1);
    ZCDataSet functionReferrals = PageQueryUtil.getUsedFunctions(zcPagesIds, true, otherAppCri, null);
    while (functionReferrals.next()) {
      Long referrerPageId = (Long) functionReferrals.getValue("ZCPAGES_ID");
      ZCPage referrerPageInstance = app.getZCPage(referrerPageId);
      otherAppRefDetails.put(getHybridAppUnsupportedRefObj(new Object[] { functionReferrals.getValue("FUNCTION_NAME"), // NO I18N
          referrerPageInstance.getDisplayName(), // NO I18N
          HDUtil.getBaseHref(EnvironmentUtil.getProductionAppLinkName(app.getApplicationLinkName())) + "/pagebuilder/" + referrerPageInstance.getLinkName() + "/edit", // NO I18N
          PackageConstants.CreatorComponentType.FUNCTION.getStringValue() }));
    }
    functionReferrals.close();

    // check for usage of connections that's unsupported in hybrid apps
    JSONArray connectionDetails = new JSONArray();
    // Connections are checked only when the app has unsupported ones, and matching pages are found
    // by connection id rather than by app.
    List<Long> unsupportedConnIds = new ZCAppConnections(app.getApplicationId()).fetchUnsupportedConnectionsOfHybridApp();
    if (!unsupportedConnIds.isEmpty()) {
      Criteria connectionCri = ZCCriteria.get(new Column("Connections_In_Pages", "CONNECTION_ID"), unsupportedConnIds.toArray(), 8);
      ZCDataSet connectionReferrals = PageQueryUtil.getUsedConnections(null, true, connectionCri, null);
      while (connectionReferrals.next()) {
        Long referrerPageId = (Long) connectionReferrals.getValue("ZCPAGES_ID");
        ZCPage referrerPageInstance = app.getZCPage(referrerPageId);
        connectionDetails.put(getHybridAppUnsupportedRefObj(new Object[] { connectionReferrals.getValue("CONNECTION_NAME"), // NO I18N
            referrerPageInstance.getDisplayName(), // NO I18N
            HDUtil.getBaseHref(EnvironmentUtil.getProductionAppLinkName(app.getApplicationLinkName())) + "/pagebuilder/" + referrerPageInstance.getLinkName() + "/edit", // NO I18N
            PackageConstants.CreatorComponentType.CONNECTION.getStringValue() }));
      }
      connectionReferrals.close();
    }

    // putAll adds to arDetails itself and returns it, so pagesRefDetails is the same array with
    // every group appended in order.
    JSONArray pagesRefDetails = arDetails.putAll(internalWidgetDetails).putAll(otherAppRefDetails).putAll(connectionDetails);
    // Neither key is set when nothing was found, or when the app is neither a stage nor an IDE
    // app.
    if (!pagesRefDetails.isEmpty()) {
      if (isStageApp) {
        pageRefObj.put("HAS_STAGE_REFERENCES", true);
      } else if (EnvironmentUtil.isIdeApp(app.getApplicationId())) {
        pageRefObj.put("DEVELOPMENT_REFERENCES", pagesRefDetails);
      }
    }
    return pageRefObj;
  }

  /**
   * Builds one reference entry from positional values: display name, page display name, edit URL
   * and type. Null values are left out. The array needs at least four entries; any extra entries
   * are ignored.
   */
  public static JSONObject getHybridAppUnsupportedRefObj(Object[] valuesArr) {

    String[] pageReferralKeys = new String[] {"COMPONENT_DISPLAY_NAME", "COMPONENT_PAGE_DISPLAY_NAME", "COMPONENT_URL", "COMPONENT_TYPE"};

    JSONObject referrerObj = new JSONObject();
    // Index-based pairing means the caller's order decides which value lands under which key.
    for (int key = 0; key < pageReferralKeys.length; key++) {
      if (valuesArr[key] != null) {
        referrerObj.put(pageReferralKeys[key], valuesArr[key]);
      }
    }
    return referrerObj;
  }
  
  /**
   * Writes the live configuration of a chart element as JSON. It turns the config's compact field
   * strings into field objects, applies saved criteria, and passes everything to PageCPAAdapter.
   * On any failure nothing is printed, and the error is only logged.
   */
  public static void getChartData (HttpServletRequest request, HttpServletResponse response, Boolean isChartPreview) {
    PrintWriter res = null; 
    try {
      response.setContentType("application/json");
      res = response.getWriter();
      Map<String, Object> contextMap = new HashMap<>();
      contextMap.put("isChartData", true);
      // The config comes from the request, while the app and page come from the appLinkName and
      // pageLinkName request attributes.
      String configJson = request.getParameter("config");
      JSONObject config = new JSONObject(configJson);
      MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
      ZCApplication app = mmb.getApplication(request.getAttribute("appLinkName").toString());
      contextMap.put("zcapp", app);
      contextMap.put("zcpage", app.getZCPage(request.getAttribute("pageLinkName").toString()));
      contextMap.put("request", request);

      Long formId;
      // Accepts both "formid" and "formId"; the lower-case form is copied to "formId" for the
      // adapter.
      if(config.has("formid")) {
        formId = config.getLong("formid");
        config.put("formId", formId);
      } else {
        formId = config.getLong("formId");
      }
      ZCForm form = mmb.getForm(formId);
      // Outside preview, the page's onload script runs first so the page variables used by the
      // criteria have values.
      if (config.has("criteriaFileId")) {
        if (!isChartPreview) {
          executePageOnloadScript(contextMap, app.getZCPage(request.getAttribute("pageLinkName").toString()));
        }
        config.put("mickeyCriteria", getMickeyCriteriaFromId(Long.valueOf(config.getLong("criteriaFileId")), form, contextMap));
      }
      // "12" selects field 12. "12.34" marks a lookup field 12 and its referenced field 34.
      if(config.has("xfieldId")) {
        JSONObject xFieldObj = new JSONObject();
        String xFieldId = config.getString("xfieldId");
        if (xFieldId.contains(".")) {
          xFieldObj.put("isRefField", true);
          String[] refFieldArr = xFieldId.split("\\.");
          xFieldObj.put("fcid", refFieldArr[0]);
          xFieldObj.put("refFcid", refFieldArr[1]);
        } else {
          xFieldObj.put("fcid", xFieldId);
        }
        config.put("xfield", xFieldObj);
      }
      // A comma-separated list of aggregate:field pairs. Example: "sum:12,count:13.4" gives sum of
      // field 12 and count of field 34 through lookup 13. A pair without a colon fails on index 1.
      if(config.has("yfieldsId")) {
        JSONArray yfieldsArr = new JSONArray();
        String[] yfields = config.getString("yfieldsId").split(",");
        for(int k=0;k < yfields.length;k++) {
          JSONObject yfieldObj = new JSONObject();
          String yfield = yfields[k];
          // Split on ":" and then on "\\."; the dot is escaped because split takes a regex.
          String[] yfieldArr = yfield.split(":");
          yfieldObj.put("aggFunction", yfieldArr[0]);
          if(yfieldArr[1].contains(".")) {
            yfieldObj.put("isRefField",true);
            String[] refFieldArr = yfieldArr[1].split("\\.");
            yfieldObj.put("fcid", refFieldArr[0]);
            yfieldObj.put("refFcid", refFieldArr[1]);
          } else {
              yfieldObj.put("fcid", yfieldArr[1]);
          }
          yfieldsArr.put(yfieldObj);
        } 
      config.put("yfield", yfieldsArr);
      }
      // Group-by uses the same plain or "lookup.field" syntax as the x field.
      if(config.has("groupById")) {
        JSONObject groupByObj = new JSONObject();
        String groupById = config.getString("groupById");
        if(groupById.contains(".")) {
          groupByObj.put("isRefField", true);
          String[] refFieldArr = groupById.split("\\.");
          groupByObj.put("fcid", refFieldArr[0]);
          groupByObj.put("refFcid", refFieldArr[1]);
        } else {
            groupByObj.put("fcid", groupById);
        }
        config.put("groupBy", groupByObj);
      }
      if (config.has("type")){
        config.put("charttype",config.getString("type"));
      }
      // Stacked chart types move the group-by into groupByFields as a one-element multiple
      // group-by. This requires "charttype" or "type", and a missing value throws.
      if(config.get("charttype").toString().contains("Stacked") && config.has("groupBy")) {
        JSONObject xConf = new JSONObject();
        JSONArray groupBys = new JSONArray();
        groupBys.put(config.get("groupBy"));
        xConf.put("multipleGroupBy", true);
        xConf.put("groupBys", groupBys);
        config.put("groupByFields", xConf);
      }
      // The adapter receives the rewritten config together with the request and context, and
      // returns the chart configuration used on live pages.
      PageCPAAdapter chartDao = new PageCPAAdapter(config, request, contextMap);
      JSONObject liveConf = chartDao.getLiveChartConfig();
      liveConf.put("charttype", config.get("charttype"));
      // hasCount is a substring test on yfieldsId, so this line requires yfieldsId and throws when
      // it is absent.
      liveConf.put("hasCount", String.valueOf(config.getString("yfieldsId").contains("count")));
      liveConf.put("themeBrandColor", ApplicationThemeUtil.getThemeBrandColor(contextMap));

      // The JSON is printed to the writer, which is left open for the container.
      res.print(liveConf);
    } catch(Exception e) {
      logger.log(Level.SEVERE, e.getMessage(), e);
    }
  }
  
  /**
   * Maps each proxy widget id on the page, as a string, to its live configuration for the given
   * page parameters.
   */
  public static JSONObject getWidgetConfigurationsInPage (ZCPage page, Map<String, Object> pageParams) throws Exception {
    JSONObject widgetConfInPage = new JSONObject();
    PageWidgetMeta pageWidgetMeta = page.getPageWidgetMeta();
    Iterator<Page_Widget> pageWidgetIterator = pageWidgetMeta.getPageWidgetEntities();
    while(pageWidgetIterator.hasNext()) {
      Long proxyWidgetId = pageWidgetIterator.next().getAppProxyWidgetId();
      widgetConfInPage.put(proxyWidgetId.toString(), WidgetsUtil.getWidgetLiveConfiguration(proxyWidgetId, page, pageParams));
    }
    return widgetConfInPage;
  }
  
  /**
   * Prepares page variables for rendering. When the page has an onload script, it binds request
   * parameters to the page parameters, runs the script and takes the variable values from the
   * result, or fallback values when the script fails. Otherwise it reads the parameters directly.
   * It then stores "pageVariables" and "pageParams" in contextMap. It needs "request" in
   * contextMap and Variables with scope, login and application set.
   */
  public static void executePageOnloadScript(Map<String, Object> contextMap, ZCPage page) throws Exception {
    Map<String, Object> paramMap=new HashMap<>();
    HttpServletRequest request = (HttpServletRequest) contextMap.get("request");
    // Stored so later rendering can decide between detailed and generic error text.
    Boolean isAdmin = isAdministratorOrDeveloper();
    contextMap.put("isAdministratorOrDeveloper", isAdmin);
    // The branch depends only on whether an onload script id is set.
    if (page.getOnloadScriptId() != null) {
      contextMap.put("onLoadScriptElements", new JSONArray());
      contextMap.put("pageVarsUsedinScript", PageQueryUtil.getPageVarsUsedInScript(page.getOnloadScriptId()));
      contextMap.put("variablesSyntax", PageVariablesUtil.getVariableNamesforLiveRef(contextMap));
      PageVariableStore pageVariables = PageVariableStore.getInstance((ZCApplication) page.getApplication());
      pageVariables.setIsExecutionById(true);
      Iterator<PageParam> itr = page.getPageParams().values().iterator();
      while(itr.hasNext()) {
        PageParam param = itr.next();
        // Values are read by parameter name from the request; missing parameters are bound as
        // null.
        Object value = request.getParameter(param.getParamName());
        // Parameters of data type 5 are converted from the request string to a collection
        if (param.getDataType() == 5 && value != null ) {
          value = PageVariablesUtil.convertStrToCollection(param.getParamName(), value);
        }
        pageVariables.addVariableForExec(param.getParamId(), PageVariablesUtil.getDelugeDataType(param.getDataType()), value);
      }
      // System properties such as owner, login user, email, app and IP address are assembled for
      // the script from the current Variables and the request.
      Variables variables = (Variables) AuthUtil.variables.get();
      String sharedBy = variables.getScope().getScopeId()+ "";
      String loginUser = variables.getLogin().getLoginZuid() + "";
      String sharedByDisp = variables.getScope().getScopeName();
      String ownerEmailID = AppCreatorUtil.getEmailFromUserName(sharedBy);
      String loginUserDisp = variables.getLogin().getLoginName();
      String loginUserEmailID = variables.getLogin().getLoginEmail();
      String appLinkName = variables.getApplication().getAppLinkName();
      String ipAddress = AppCreatorUtil.getIPAddress(request);
      ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
      HashMap<String, Object> systemProps = ExecutionUtil.getSystemProps(Long.valueOf(sharedBy), Long.valueOf(loginUser), sharedByDisp, ownerEmailID, loginUserDisp, loginUserEmailID, appLinkName, ipAddress);
      // The script runs with the page variables bound above.
      Resultant result = DelugeExecution.executePageScript(page.getOnloadScriptId(), Long.valueOf(sharedBy), app, systemProps, pageVariables,0);
      // On success the resulting page variable store is kept in contextMap, and the values come
      // from it.
      if (!((Resultant) result).isFailure()) {
        PageVariableStore varStore = (PageVariableStore) ExecutionUtil.getVariableStoreByType(result, VariableUtil.VariableType.PAGE);
        contextMap.put("pageVariableStore", varStore);
        paramMap = PageVariablesUtil.getValuesFromPageScript(page, varStore);
      } else {
        // On failure the fallback values from the live context are used and the exception is kept.
        // Maintainers get the detailed error message; everyone else gets a localized generic one.
        logger.log(Level.SEVERE, "Error in page onload script execution, no of statements executed: {0}", (Object) result.getTotalStatements());
        paramMap = PageVariablesUtil.getValuesFromLiveInErrorCase(contextMap);
        contextMap.put("onloadScriptException", result.getExecException());
        // Both messages are set in each branch, so the page and the panel always have error text
        // after a failed run.
        if(isAdmin) {
          contextMap.put("onloadScriptError", ErrorUtil.generateErrorMessage(result.getExecException(), true, "Error in executing page script"));
          contextMap.put("onloadScriptErrorForPanel", "Error in executing page script, "+result.getExecException().getMessage());
        }
        else {
          contextMap.put("onloadScriptError", getLocaleSpecificErrorMessage("zcpage.live.common.error"));
          contextMap.put("onloadScriptErrorForPanel", getLocaleSpecificErrorMessage("zcpage.live.common.error"));
        }
      }
      // Recorded for both success and failure.
      contextMap.put("noOfStmtsExecuted", result.getTotalStatements());
    } else {
      // Without an onload script, the parameters come straight from the context.
      paramMap = PageVariablesUtil.getParametersMap(contextMap);
    }
    // A copy is stored, so later changes to paramMap do not reach "pageVariables".
    contextMap.put("pageVariables", new HashMap<>(paramMap));
    Map<String, Object> parametersMap = DataUtil.prepareZohoVariables(contextMap, paramMap);
    contextMap.put("pageParams", parametersMap);
  }
  
  /**
   * Rebuilds a board element's query from its attributes and asks PageCPAAdapter whether recordId
   * is present for fieldId. For boards grouped by a lookup field with boardField set, it also
   * loads the referenced records' displayed values keyed by record id. It returns false early when
   * fieldId is not among those boardField values.
   */
  public static Boolean isRecordAccessibleInBoards(Element boardElement, Map<String, Object> contextMap, String fieldId, String recordId, String filePath) throws Exception {
    JSONObject config = new JSONObject();
    Long formId = Long.valueOf(boardElement.getAttribute("formId"));
    config.put("formId", formId);
    ZCForm form = ComponentDraftUtil.getForm(formId);
    Boolean isGroupedByLookup = false;
    // The config attribute must be a JSON array of y field configs; the rank aggregate, when set,
    // is added to it as an extra y field.
    JSONArray yFields = new JSONArray(boardElement.getAttribute("config") + "");
    String rankAggregate = "";
    // The rank aggregate field is the rankById field with its aggregate set and flagged
    // isRankAggregateField.
    if (!boardElement.getAttribute("rankAggregate").isEmpty()) {
      String aggregate = boardElement.getAttribute("rankAggregate");
      JSONObject yfield = ElementConfigUtil.getFieldConfigFromId(form, boardElement.getAttribute("rankById"));
      yfield.put("aggFunction", aggregate);
      yfield.put("isRankAggregateField", true);
      rankAggregate = aggregate;
      yFields.put(yfield);
    }
    config.put("yfield", yFields);
    if(!boardElement.getAttribute("groupById").isEmpty()) {
      JSONObject xfield = ElementConfigUtil.getFieldConfigFromId(form,boardElement.getAttribute("groupById"));
      xfield.put("displayValue",boardElement.getAttribute("groupById"));
      config.put("xfield", xfield);
      // Only the part before the first dot is used, so "12.34" checks whether field 12 is a
      // lookup.
      isGroupedByLookup = form.getFormField(Long.valueOf(boardElement.getAttribute("groupById").split("\\.")[0])).isLookupField();
    }
    if (!boardElement.getAttribute("rankById").isEmpty()) {
      JSONArray rankArray = new JSONArray();
      JSONObject rankByField = ElementConfigUtil.getFieldConfigFromId(form, boardElement.getAttribute("rankById"));
      rankByField.put("sort", boardElement.getAttribute("rankOrder").equalsIgnoreCase("lowestToHighest"));
      rankByField.put("aggregateOperation", rankAggregate);
      rankArray.put(rankByField);
      config.put("sortByField", rankArray);
    }
    if (!boardElement.getAttribute("dateGrouping").isEmpty()) {
      config.put("dateGrouping", boardElement.getAttribute("dateGrouping"));
    }
    // The criteriaFileId attribute must be numeric; an empty value throws. A value other than 0
    // takes precedence over criteriaString.
    if (Long.valueOf(boardElement.getAttribute("criteriaFileId")) != 0L) {
      config.put("mickeyCriteria", getMickeyCriteriaFromId(Long.valueOf(boardElement.getAttribute("criteriaFileId")), form, contextMap));
    } else if (!boardElement.getAttribute("criteriaString").isEmpty()) {
      Map<String, Object> parsedDeluge = PageDelugeParser.getConfigFromDeluge(boardElement.getAttribute("criteriaString"), form);
      Criteria mickeyCriteria = PageDelugeParser.getMickeyfromJSON(new JSONObject(parsedDeluge.get("json").toString()), form, contextMap);
      config.put("mickeyCriteria", mickeyCriteria);
    }
    config.put("ranking", boardElement.getAttribute("ranking"));
    // limit must be an integer string; anything else throws.
    int limit = Integer.valueOf(boardElement.getAttribute("limit"));
    config.put("limit", limit);
    // Only lookup-grouped boards with boardField set trigger the lookup record fetch below.
    if(isGroupedByLookup && boardElement.getAttribute("boardField").length()!=0) {
      ZCForm parentForm = MetaManagerBeanImpl.getInstance().getFormField(Long.valueOf(boardElement.getAttribute("groupById").split("\\.")[0])).getRefForm();
      JSONArray fieldValues = new JSONArray(boardElement.getAttribute("boardField"));
      fieldValues.put(parentForm.getFormField("ID").getFormComponentId());
      config.put("lookupForm", parentForm.getFormId());
      config.put("fieldValues", fieldValues);
      config.put("idField", parentForm.getFormField("ID").getFormComponentId());
      // The comparison uses the values as parsed from boardField, so they must match the type of
      // fieldId.
      if (!fieldValues.toList().contains(fieldId)) {
        return false;
      }
    }
    PageCPAAdapter cpaAdapter = new PageCPAAdapter(config, CreatorIAMUtil.getCurrentRequest(), contextMap);
    List<JSONObject> selFieldsConfigList = new ArrayList<>();
    Map<Long, JSONObject> IdVsValues = new HashMap<>();
    // selFieldsConfigList is filled by the adapter and passed back to isRecordIdPresent below.
    AggregateSet aggregateSet = cpaAdapter.getBoardAggregateSet(selFieldsConfigList);
    // Only present when the lookup branch above ran.
    if(config.has("fieldValues")) {
      RecordQuery recordQuery = RecordQuery.getInstance(config.getLong("lookupForm"));
      JSONArray formFields = config.getJSONArray("fieldValues");
      for(int i=0;i<formFields.length();i++) {
        recordQuery.addSelectField(FormFieldSet.getInstance(formFields.getLong(i)));
      }
      List<Long> lookUpRecordIds = new ArrayList<>();
      for(AggregateRow row : aggregateSet) {
        // Column 1 of each aggregate row holds the lookup record id; rows where it is null are
        // skipped.
        Long recId = (Long) row.getValue(1);
        if(recId != null) {
          lookUpRecordIds.add(recId);
        }
      }
      // When no ids were collected, the query has no criteria.
      if(!lookUpRecordIds.isEmpty()) {
        recordQuery.setCriteria(new FieldCriteria(new FormField("ID"),lookUpRecordIds.toArray(),BasicFieldOperator.IN));
      }
      RecordSet rset = QueryManager.getInstance().getRecordSet(recordQuery);
      Iterator<Optional<Record>> recordsItr = rset.getRecords();
      while(recordsItr.hasNext()) {
        JSONObject values = new JSONObject();
        Optional<Record> optRecord = recordsItr.next();
        if(optRecord.isPresent()) {
          Long recId = (Long) optRecord.get().getValue(config.getLong("idField"));
          for(int i=0;i<formFields.length();i++) {
            ZCFormField formField = MetaManagerBeanImpl.getInstance().getFormField(formFields.getLong(i));
            String value = String.valueOf((Object) optRecord.get().getValue(formField.getFormComponentId()));
            // Image values are reduced to "/" + file name. Example: "<img src='/a/b/photo.png'>"
            // gives "/photo.png". For multi-image fields only the first image is kept, and an
            // empty list gives "/".
            if (formField.getComponentType() == ZCDBFormField.ComponentType.IMAGE || formField.getComponentType() == ZCDBFormField.ComponentType.MULTI_IMAGE) {
              if ( formField.getComponentType() == ZCDBFormField.ComponentType.MULTI_IMAGE) {
                JSONArray images = new JSONArray(value);  
                value = (images.length() > 0) ? (String) images.get(0) : "";
              }
              String imageURL = value;
              // Values without an img tag are treated as the URL itself.
              if(value.indexOf("<img") != -1) {
                Document doc = Jsoup.parse(value);
                org.jsoup.nodes.Element imgTag = doc.select("img").first();
                imageURL = imgTag.attr("src");
              } else {
                imageURL = value;
              }
              // lastIndexOf returns -1 when there is no slash, so the whole value becomes the
              // name.
              String imgName = imageURL.substring(imageURL.lastIndexOf("/") + 1, imageURL.length());
              value = "/"+imgName;
            }
            values.put(formFields.getLong(i)+"", value);
          }
          IdVsValues.put(recId, values);
        }
      }
    }
    // The adapter decides from the aggregate rows, the selected field configs and the lookup
    // values whether recordId appears for fieldId; filePath is passed through unchanged.
    return cpaAdapter.isRecordIdPresent(IdVsValues,selFieldsConfigList,aggregateSet,recordId,fieldId,filePath);
  }

  /**
   * Reports the current Variables' admin flag; this throws when no Variables are set.
   */
  public static Boolean isAdmin() {
    return ((Variables) AuthUtil.variables.get()).isAdmin();
  }

  /**
   * Writes the page content to the response as a PDF named after the page.
   */
  public static void convertHtmlToPdf(HttpServletRequest request, HttpServletResponse response, ZCPage pageMeta, String content) {
    generateHtmlPagePdf(pageMeta.getDisplayName(), content, response, request);
  }

  /**
   * Writes the content to the response as a PDF under the given file name.
   */
  public static void pdfPrintContent(HttpServletRequest request, HttpServletResponse response, String fileName, String content) {
    generateHtmlPagePdf(fileName, content, response, request);
  }
}
