/*
 * Static helpers for page elements: colour palettes per theme, lookup of the workflow behind a
 * script element, caching of the page form in a context map, turning a page's search string into
 * criteria, and finding a workflow template id by application and name. The palettes are built
 * once in the static initializer. Failures in the script-element helpers are logged and reported
 * as null rather than thrown.
 */
package com.zoho.creator.page.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.workengine.DummyEntityResolver;
import com.zoho.creator.criteriabuilder.object.CriteriaObject;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.page.object.PageDataManager;
import com.zoho.creator.recordsummary.util.ContentGenerationUtil;
import com.zoho.creator.recordsummary.util.TemplatesUtil;

import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;

public class PageElementsUtil {
  private static Logger logger = Logger.getLogger(PageElementsUtil.class.getName());
  /**
   * Filled once when the class loads, with keys "theme1" to "theme4", each holding 18 colour
   * strings. If building it fails, the error is only logged and later lookups for the missing
   * themes throw.
   */
  private static JSONObject colors = new JSONObject();
  static {
    try{
      colors.put("theme1", new JSONArray("[\"#f04836\", \"#efa21b\", \"#48a3e8\", \"#5de1b5\", \"#bf2ae7\", \"#ec3fa3\",\"#FB7060\", \"#FBBB4A\", \"#7CC5FB\", \"#8AFBD6\", \"#DC6CFA\", \"#FB72C2\",\"#F43621\", \"#ED9B0A\", \"#3098E6\", \"#47E6B1\", \"#BC16E9\", \"#EB2297\"]"));
      colors.put("theme2", new JSONArray("[\"#79b5e3\", \"#69e85c\", \"#63cfd8\", \"#7e89ae\", \"#3edca7\", \"#c543eb\",\"#92CCF9\", \"#88FC7C\", \"#8EF1FA\", \"#A3B1DE\", \"#63F9C7\", \"#D96BF9\",\"#62ABE3\", \"#51E741\", \"#4ECFDA\", \"#6A7BB3\", \"#28DFA1\", \"#BF28EB\"]"));
      colors.put("theme3", new JSONArray("[\"#f4b380\", \"#da6eef\", \"#ffbf61\", \"#edab76\", \"#ee6ca6\", \"#e7d276\",\"#FCC79C\", \"#EB8FFC\", \"#FECA7C\", \"#FBC092\", \"#F986B9\", \"#FDEA96\",\"#F3A262\", \"#D754F0\", \"#F6AF45\", \"#EC9754\", \"#ED4F95\", \"#E1C652\"]"));
      colors.put("theme4", new JSONArray("[\"#fb7c57\", \"#edab76\", \"#ffc27c\", \"#07c197\", \"#68e179\", \"#7aa8d8\",\"#F89577\", \"#FAC398\", \"#FACB96\", \"#10EAB8\", \"#85F896\", \"#98C4F0\",\"#EC623A\", \"#E69758\", \"#EEAA5B\", \"#10B28D\", \"#4DCD60\", \"#5C94CC\"]"));
    }
    catch (Exception e) {
      logger.log(Level.SEVERE, e.getMessage(), e);
    }
  }
  /**
   * Returns the shared array itself, and any name other than the four stored themes makes
   * getJSONArray throw JSONException.
   */
  public static JSONArray getThemeColors(String theme) throws JSONException{
    return colors.getJSONArray(theme);
  }

  public boolean isImageUsedInPage(ZCPage pageObj, Long imageId) throws Exception {
    TemplatesUtil.getInstance().getFileContent(pageObj.getFileId());
    return Boolean.FALSE;
  }

  /**
   * Returns the workflow id that PageDataManager reports for the script element. Any exception is
   * logged and turned into null, so callers cannot tell a failure from an absent id.
   */
  public static Long getScriptElementStatus(Long scriptElementId) {
    Map<String, Object> statusMap = new Hashtable<String, Object>();
    try{
      PageDataManager pageDataObj = new PageDataManager();
      Long workFlowId = pageDataObj.getWorkFlowIdForScriptElement(scriptElementId);
      return workFlowId;
    }
    catch (Exception e) {
      logger.log(Level.SEVERE, e.getLocalizedMessage(), e);
      statusMap.put("isValid", Boolean.FALSE);
      return null;
    }
  }

  /**
   * Same as the single-argument form, but passes the page through to PageDataManager so the lookup
   * can use it.
   */
  public static Long getScriptElementStatus(Long scriptElementId, ZCPage page) {
    Map<String, Object> statusMap = new Hashtable<String, Object>();
    try{
      PageDataManager pageDataObj = new PageDataManager();
      Long workFlowId = pageDataObj.getWorkFlowIdForScriptElement(scriptElementId, page);
      return workFlowId;
    }
    catch (Exception e) {
      logger.log(Level.SEVERE, e.getLocalizedMessage(), e);
      statusMap.put("isValid", Boolean.FALSE);
      return null;
    }
  }

  public static String getRSSContent(String url) {
    try {
      String readerContent = PagesUtil.getHttpResponse(url, null);
      new JSONObject();
      DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
      // The JAXP secure-processing feature bounds resource use while parsing. It has to be set on
      // the factory before newDocumentBuilder so the builder inherits it.
      docBuilderFactory.setFeature("http://javax.xml.XMLConstants/feature/secure-processing", true);
      DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
      // Set before parse, so any external entity the document refers to is resolved through
      // DummyEntityResolver instead of the default resolver.
      docBuilder.setEntityResolver(new DummyEntityResolver());

      Document xmlDoc = docBuilder.parse(readerContent);

      XPathFactory xFactory = XPathFactory.newInstance();
      XPath xpath = xFactory.newXPath();
      XPathExpression expr = xpath.compile("//channel//title//text()");

      expr.evaluate(xmlDoc, XPathConstants.NODESET);
    }
    catch (Exception e) {
      logger.log(Level.SEVERE, "Error occured while processing the content", e);
    }
    return null;
  }

  /**
   * Caches the form under "pageform", so later calls with the same map return it without another
   * metadata lookup.
   */
  public static ZCForm getPageForm(Map<String, Object> contextMap) throws Exception {

    if(contextMap.containsKey("pageform")) {
      return (ZCForm) contextMap.get("pageform");
    }
    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    ZCPage pageObj = (ZCPage) contextMap.get("pageObj");
    Long pageFormId = -1L;
    ZCForm pageFormObj = mmb.getForm(pageFormId);
    contextMap.put("pageform", pageFormObj);
    return pageFormObj;
  }
  /**
   * A missing or blank searchString returns baseCriteria unchanged, which may be null. Otherwise
   * the trimmed string has its placeholders filled from the request's value table before it is
   * parsed against the form, and the result is ANDed onto baseCriteria or used alone.
   */
  public static Criteria getFinalCriteriaFromSearchString(JSONObject dataProp, HttpServletRequest request, ZCForm formObj, Criteria baseCriteria) throws Exception {
    if(dataProp.has("searchString") && !dataProp.get("searchString").toString().trim().isEmpty()) {
      String searchString = dataProp.get("searchString").toString().trim();
      Map<String, Object> valueMap = AppCreatorUtil.getValueTable(request);
      searchString = ContentGenerationUtil.getInstance().getValueString(valueMap, searchString);
      CriteriaObject cri = new CriteriaObject(searchString,formObj);
      Criteria searchCri = cri.getMickeyCriteria();
      baseCriteria = baseCriteria == null ? searchCri : baseCriteria.and(searchCri);
    }
    return baseCriteria;
  }

  /**
   * Joins Application_Workflows to Workflow_Templates on WORKFLOW_ID equal to
   * WORKFLOW_TEMPLATE_ID, filters on both the application id and the workflow name, and returns
   * the first matching template id.
   */
  public static Object getFunctionIDForConfig(Long appId, String functionName) throws DataAccessException {
    SelectQuery selQuery = new SelectQueryImpl(new Table("Application_Workflows"));
    selQuery.addSelectColumn(new Column("Workflow_Templates", "*"));
    Join join = new Join("Application_Workflows", "Workflow_Templates", new String[] {"WORKFLOW_ID"},new String[] {"WORKFLOW_TEMPLATE_ID"}, 2);
    selQuery.addJoin(join);
    Criteria appIdCri = new Criteria(new Column("Application_Workflows", "APPLICATION_ID"), appId, 0);
    selQuery.setCriteria(appIdCri.and(new Criteria(new Column("Workflow_Templates", "WORKFLOW_NAME"), functionName, 0)));
    DataObject dao = AppCreatorUtil.getPersistenceLite().get(selQuery);
    return dao.getFirstValue("Workflow_Templates", "WORKFLOW_TEMPLATE_ID");
  }
}
