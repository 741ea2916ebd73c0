/*
 * Renders FreeMarker templates from the templates folder under the Creator configuration directory
 * into strings. Most public methods differ only in the template they load. Each adds a statics
 * entry to the caller's map, fetches one named template from the shared templateConfig and hands
 * both to loadTemplate. loadInitialValuesMap builds a common starting map (application, sharing
 * user, current time, tab character) that callers can extend before rendering.
 * reportMappingInPublicDB instead forwards a config id and key to AppScriptUtil when both are
 * present.
 */
package com.zoho.creator.deluge.util;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCApplication;

import freemarker.ext.beans.BeansWrapper;
import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DelugeScriptUtil
{
  /**
   * Shared FreeMarker configuration, set once in the static block and read by every render method.
   */
  private static Configuration templateConfig = null;
  protected static Logger logger = Logger.getLogger(DelugeScriptUtil.class.getName());

  static {
    try {
      // Errors here are only logged. Depending on which step fails, templateConfig stays null or
      // has no loading directory, and the failure surfaces later when a template is requested.
      File f = new File(ConfigUtil.getCreatorConfDir() + File.separator + "templates");
      templateConfig = new Configuration();
      templateConfig.setDirectoryForTemplateLoading(f);
    }
    catch (Exception ex)
    {
      logger.log(Level.SEVERE, "Error while loading templates " + ex.getMessage());
    }
  }

  public static String getAppDefinitionStr(HashMap<String, Object> values) throws Exception
  {
    // Registers the BeansWrapper static models under statics so the template can call static Java
    // methods; this changes the caller's map, which keeps the entry afterwards.
    values.put("statics", BeansWrapper.getDefaultInstance().getStaticModels());
    Template template = templateConfig.getTemplate("appDefinition.ftl");
    return loadTemplate(template, values);
  }

  public static String getFormDefinitionStr(HashMap<String, Object> values) throws Exception {
    values.put("statics", BeansWrapper.getDefaultInstance().getStaticModels());
    Template template = templateConfig.getTemplate("formDefinition.ftl");
    String content = loadTemplate(template, values);
    return content;
  }

  public static String getFieldDefinitionStr(HashMap<String, Object> values) throws Exception {
    values.put("statics", BeansWrapper.getDefaultInstance().getStaticModels());
    Template template = templateConfig.getTemplate("fieldDefinition.ftl");
    String content = loadTemplate(template, values);
    return content;
  }

  public static String getWorkflowDefinitionStr(HashMap<String, Object> values) throws Exception {
    values.put("statics", BeansWrapper.getDefaultInstance().getStaticModels());
    Template template = templateConfig.getTemplate("workflowDefinition.ftl");
    String content = loadTemplate(template, values);
    return content;
  }

  public static String getPermissionsDefinition(HashMap<String, Object> values) throws Exception {
    values.put("statics", BeansWrapper.getDefaultInstance().getStaticModels());
    Template template = templateConfig.getTemplate("permissionsDefinition.ftl");
    return loadTemplate(template, values);
  }

  public static String getViewDefinitionStr(HashMap<String, Object> values) throws Exception {
    values.put("statics", BeansWrapper.getDefaultInstance().getStaticModels());
    Template template = templateConfig.getTemplate("viewDefinition.ftl");
    String content = loadTemplate(template, values);
    return content;
  }

  public static String getTemplateDefinitionStr(HashMap<String, Object> values) throws Exception {
    values.put("statics", BeansWrapper.getDefaultInstance().getStaticModels());
    Template template = templateConfig.getTemplate("printTemplateDefinition.ftl");
    String content = loadTemplate(template, values);
    return content;
  }

  public static String getAppWFDefinition(HashMap<String, Object> values) throws Exception {
    values.put("statics", BeansWrapper.getDefaultInstance().getStaticModels());
    Template template = templateConfig.getTemplate("AppWorkFlowDefinition.ftl");
    String content = loadTemplate(template, values);
    return content;
  }

  public static String getBlueprintDefinition(HashMap<String, Object> values) throws Exception
  {
    values.put("statics", BeansWrapper.getDefaultInstance().getStaticModels());
    Template template = templateConfig.getTemplate("blueprintDefinition.ftl");
    String content = loadTemplate(template, values);
    return content;
  }

  public static String getAppWFsDefinition(HashMap<String, Object> values) throws Exception
  {
    values.put("statics", BeansWrapper.getDefaultInstance().getStaticModels());
    Template template = templateConfig.getTemplate("AppWorkFlowsDefinition.ftl");
    String content = loadTemplate(template, values);
    return content;
  }

  public static String getAppConfigDefinition(HashMap<String, Object> values) throws Exception {
    values.put("statics", BeansWrapper.getDefaultInstance().getStaticModels());
    Template template = templateConfig.getTemplate("appConfigDefinition.ftl");
    String content = loadTemplate(template, values);
    return content;
  }

  public static String getDeviceDefinitionStr(HashMap<String, Object> values) throws Exception {
    values.put("statics", BeansWrapper.getDefaultInstance().getStaticModels());
    Template template = templateConfig.getTemplate("deviceDefinition.ftl");
    String content = loadTemplate(template, values);
    return content;
  }

  /**
   * Builds its own model rather than taking one: the report, a tab character, statics and
   * isDefinition set to true.
   */
  public static String getReportDefintionStr(ZCAnalyticsReport report, Long sharedBy, String sharedByDisp) throws Exception {
    Template template = templateConfig.getTemplate("reportDefinition.ftl");
    HashMap<String, Object> values = new HashMap<>();
    values.put("statics", BeansWrapper.getDefaultInstance().getStaticModels());
    values.put("tab", "\t");
    values.put("report", report);
    values.put("isDefinition", Boolean.valueOf(true));

    String content = loadTemplate(template, values);
    return content;
  }

  public static String getBuilderContentStr(HashMap<String, Object> values) throws Exception {
    values.put("statics", BeansWrapper.getDefaultInstance().getStaticModels());
    Template template = templateConfig.getTemplate("delugeBuilder.ftl");
    String content = loadTemplate(template, values);
    return content;
  }

  public static String getUFBuilderContentStr(HashMap<String, Object> values) throws Exception {
    values.put("statics", BeansWrapper.getDefaultInstance().getStaticModels());
    // Uses the same delugeBuilder.ftl as getBuilderContentStr, so both give the same output for
    // the same map.
    Template template = templateConfig.getTemplate("delugeBuilder.ftl");
    String content = loadTemplate(template, values);
    return content;
  }

  public static String getScheduleContentStr(HashMap<String, Object> values) throws Exception {
    values.put("statics", BeansWrapper.getDefaultInstance().getStaticModels());
    Template template = templateConfig.getTemplate("scheduleDefinition.ftl");
    String content = loadTemplate(template, values);
    return content;
  }

  /**
   * Prepares the base model for the renderers. The time zone comes from IAM for sharedBy when it
   * is given; if sharedBy is absent or the lookup returns null, the default zone is used. The
   * current time is then shifted from the default zone into that zone.
   */
  public static HashMap<String, Object> loadInitialValuesMap(String appLinkName, String sharedBy, String sharedByDisp) throws Exception
  {
    String userTimeZone = null;
    if (sharedBy != null) {
      userTimeZone = AppScriptUtil.getUserTimeZoneFromIAM(sharedBy);
    }
    if (userTimeZone == null) {
      userTimeZone = DataModelConstants.DEFAULTTIMEZONE;
    }
    Timestamp currentTime = DateTimeUtil.convertTimeZone(new Timestamp(System.currentTimeMillis()), DataModelConstants.DEFAULTTIMEZONE, userTimeZone);

    // Pattern gives day, short month name, year and 24-hour time.
    SimpleDateFormat ss = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
    HashMap<String, Object> hashMap = new HashMap<>();
    hashMap.put("sharedByDisp", sharedByDisp);
    // sharedBy must be numeric when present; otherwise Long.valueOf throws NumberFormatException
    // out of this method.
    hashMap.put("sharedBy", sharedBy != null ? Long.valueOf(sharedBy) : null);
    hashMap.put("now", ss.format(currentTime));
    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    ZCApplication app = mmb.getApplication(appLinkName);

    hashMap.put("statics", BeansWrapper.getDefaultInstance().getStaticModels());
    // The application is looked up by its link name and placed in the model for templates to read.
    hashMap.put("app", app);
    hashMap.put("tab", "\t");
    return hashMap;
  }

  /**
   * Processes the template with the map into an in-memory writer and returns the text; template
   * and I/O errors propagate to the caller.
   */
  private static String loadTemplate(Template template, HashMap<String, Object> values) throws IOException, TemplateException
  {
    StringWriter sw = new StringWriter();
    template.process(values, sw);
    String content = sw.getBuffer().toString();
    return content;
  }

  public static void reportMappingInPublicDB(HashMap returnMap)
    throws Exception
  {
    // Acts only when both ZC_DBCONFIG_ID and PRIVATE_KEY are present; the casts expect a Long and
    // a String, and other types throw ClassCastException.
    if ((returnMap.get("ZC_DBCONFIG_ID") != null) && (returnMap.get("PRIVATE_KEY") != null))
      AppScriptUtil.updateReportsMappingTableinPublicDB((Long)returnMap.get("ZC_DBCONFIG_ID"), (String)returnMap.get("PRIVATE_KEY"), null, null, 2);
  }

  public static String constructDSEditPage(HashMap<String, Object> values)
    throws Exception
  {
    values.put("statics", BeansWrapper.getDefaultInstance().getStaticModels());
    // Same render steps as the definition methods, using dsZipImportResult.ftl.
    Template template = templateConfig.getTemplate("dsZipImportResult.ftl");
    String content = loadTemplate(template, values);
    return content;
  }

  public static String constructPlainScript(HashMap<String, Object> values)
    throws Exception
  {
    values.put("statics", BeansWrapper.getDefaultInstance().getStaticModels());
    // Same render steps, using scriptGeneration.ftl.
    Template template = templateConfig.getTemplate("scriptGeneration.ftl");
    String content = loadTemplate(template, values);
    return content;
  }

  public static String getContextualMessagesDefinitionStr(HashMap<String, Object> values) throws Exception
  {
    values.put("statics", BeansWrapper.getDefaultInstance().getStaticModels());
    // Same render steps, using contextualMessagesDefinition.ftl.
    Template template = templateConfig.getTemplate("contextualMessagesDefinition.ftl");
    String content = loadTemplate(template, values);
    return content;
  }

  public static String constructADLMDiff(HashMap<String, Object> values) throws Exception {
    values.put("statics", BeansWrapper.getDefaultInstance().getStaticModels());
    // Same render steps, using adlmDiffDefinition.ftl; the caller's map also keeps the statics
    // entry afterwards.
    Template template = templateConfig.getTemplate("adlmDiffDefinition.ftl");
    String content = loadTemplate(template, values);
    return content;
  }
}
