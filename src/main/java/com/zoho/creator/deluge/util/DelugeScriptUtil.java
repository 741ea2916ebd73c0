/*
 * Renders Deluge script and definition text for an application by feeding a caller-supplied value
 * map into named FreeMarker templates. Two configurations are built once in the static block: one
 * over the templates folder under the creator configuration directory and one over its bean_ds
 * subfolder. Each public renderer picks a fixed template from one of them and, except
 * getReportDefintionStr, adds the BeansWrapper static models under "statics". It then renders
 * through loadTemplate into a String or, for WriteAppDefinitionStrIntoStream, straight into a
 * Writer. loadInitialValuesMap builds a starting map holding the app, the sharer, the current time
 * and a tab string.
 */
package com.zoho.creator.deluge.util;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;

import freemarker.ext.beans.BeansWrapper;
import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DelugeScriptUtil {
	/**
	 * Loads from the templates folder and is used by every renderer except
	 * getDeviceDefinitionFromBean and getAppDefinitionFromBean.
	 */
	private static Configuration templateConfig = null;
	/**
	 * Loads from templates/bean_ds and is used only by getDeviceDefinitionFromBean and
	 * getAppDefinitionFromBean.
	 */
	private static Configuration templateConfigForBean = null;
	
	protected static Logger logger = Logger.getLogger(DelugeScriptUtil.class.getName());
	static {
		// A failure is logged at SEVERE and not rethrown, so it surfaces later at getTemplate. The
		// two blocks are independent, so one folder can fail without affecting the other.
		try {
			File f = new File(ConfigUtil.getCreatorConfDir() + File.separator + "templates");
			templateConfig = new Configuration();
			templateConfig.setDirectoryForTemplateLoading(f);
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "Error while loading templates " + ex.getMessage());
		}
		try {
			File f = new File(ConfigUtil.getCreatorConfDir() + File.separator + "templates" + File.separator + "bean_ds");
			templateConfigForBean = new Configuration();
			templateConfigForBean.setDirectoryForTemplateLoading(f);
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "Error while loading templates " + ex.getMessage());
		}
	}

	/**
	 * The "statics" entry lets templates call Java static methods through BeansWrapper. It is
	 * added to the caller's own map. values must hold a ZCApplication under "app";
	 * appDefinition_v2.ftl is chosen when its layout has the app menu enabled, and
	 * appDefinition.ftl otherwise.
	 */
	@Deprecated
	public static String getAppDefinitionStr(HashMap<String, Object> values) throws Exception {
		values.put("statics", (BeansWrapper.getDefaultInstance()).getStaticModels());
		ZCApplication zcapp = (ZCApplication)values.get("app");
		if(zcapp.getAppLayoutDetails().isAppMenuEnabled()) {
			Template template = templateConfig.getTemplate("appDefinition_v2.ftl");
			return loadTemplate(template, values);
		}
		Template template = templateConfig.getTemplate("appDefinition.ftl");
		return loadTemplate(template, values);
	}

	public static void WriteAppDefinitionStrIntoStream(Writer writer, HashMap<String, Object> values) throws Exception {
		values.put("statics", (BeansWrapper.getDefaultInstance()).getStaticModels());
		ZCApplication zcapp = (ZCApplication)values.get("app");
		// An absent flag counts as false; a non-Boolean value would fail the cast.
		boolean isSectionDSGenFromAppMenu = values.get("isSectionDSGenFromAppMenu") != null? ((Boolean)values.get("isSectionDSGenFromAppMenu")).booleanValue() : false;
		// The v2 template is used only when the app menu is enabled and this call is not
		// generating a section script from the app menu. Every other case renders the classic
		// appDefinition.ftl.
		if(zcapp.getAppLayoutDetails().isAppMenuEnabled() && !isSectionDSGenFromAppMenu) {
			Template template = templateConfig.getTemplate("appDefinition_v2.ftl");
			// Output goes straight to the caller's writer without buffering. Nothing here flushes
			// or closes it, and a template error can leave partial output already written.
			loadTemplateInOPStreamWriter(writer, template, values);
		} else {
			Template template = templateConfig.getTemplate("appDefinition.ftl");
			loadTemplateInOPStreamWriter(writer, template, values);
		}
	}

	/**
	 * This follows the same steps as the other get*Str renderers: add statics, render one fixed
	 * template from the templates folder, and return the full text.
	 */
	public static String getServiceHandlerDefinitionStr(HashMap<String, Object> values) throws Exception {
		values.put("statics", (BeansWrapper.getDefaultInstance()).getStaticModels());
		Template template = templateConfig.getTemplate("serviceHandlersDefinition.ftl");
		String content = loadTemplate(template, values);
		return content;
	}

	public static String getFormDefinitionStr(HashMap<String, Object> values) throws Exception {
		values.put("statics", (BeansWrapper.getDefaultInstance()).getStaticModels());
		Template template = templateConfig.getTemplate("formDefinition.ftl");
		String content = loadTemplate(template, values);
		return content;
	}

	public static String getFieldDefinitionStr(HashMap<String, Object> values) throws Exception {
		values.put("statics", (BeansWrapper.getDefaultInstance()).getStaticModels());
		Template template = templateConfig.getTemplate("fieldDefinition.ftl");
		String content = loadTemplate(template, values);
		return content;
	}

	public static String getWorkflowDefinitionStr(HashMap<String, Object> values) throws Exception {
		values.put("statics", (BeansWrapper.getDefaultInstance()).getStaticModels());
		Template template = templateConfig.getTemplate("workflowDefinition.ftl");
		String content = loadTemplate(template, values);
		return content;
	}

	public static String getPermissionsDefinition(HashMap<String, Object> values) throws Exception {
		values.put("statics", (BeansWrapper.getDefaultInstance()).getStaticModels());
		Template template = templateConfig.getTemplate("permissionsDefinition.ftl");
		return loadTemplate(template, values);
	}

	public static String getViewDefinitionStr(HashMap<String, Object> values) throws Exception {
		values.put("statics", (BeansWrapper.getDefaultInstance()).getStaticModels());
		Template template = templateConfig.getTemplate("viewDefinition.ftl");
		String content = loadTemplate(template, values);
		return content;
	}
	/**
	 * Renders newViewDefinition.ftl, a separate template from viewDefinition.ftl, from the same
	 * kind of map.
	 */
	public static String getNewViewDefinitionStr(HashMap<String, Object> values) throws Exception {
		values.put("statics", (BeansWrapper.getDefaultInstance()).getStaticModels());
		Template template = templateConfig.getTemplate("newViewDefinition.ftl");
		String content = loadTemplate(template, values);
		return content;
	}

	/**
	 * Despite the bean in its name, this template is loaded from the main templates folder, not
	 * bean_ds.
	 */
	public static String getViewBeanDefinitionStr(HashMap<String, Object> values) throws Exception {
		values.put("statics", (BeansWrapper.getDefaultInstance()).getStaticModels());
		Template template = templateConfig.getTemplate("viewBeanDefinition.ftl");
		String content = loadTemplate(template, values);
		return content;
	}

	public static String getTemplateDefinitionStr(HashMap<String, Object> values) throws Exception {
		values.put("statics", (BeansWrapper.getDefaultInstance()).getStaticModels());
		Template template = templateConfig.getTemplate("printTemplateDefinition.ftl");
		String content = loadTemplate(template, values);
		return content;
	}
	/**
	 * Renders AppWorkFlowDefinition.ftl, singular, while getAppWFsDefinition uses
	 * AppWorkFlowsDefinition.ftl; the two template names differ by one letter.
	 */
	public static String getAppWFDefinition(HashMap<String, Object> values) throws Exception {
		values.put("statics", (BeansWrapper.getDefaultInstance()).getStaticModels());
		Template template = templateConfig.getTemplate("AppWorkFlowDefinition.ftl");
		String content = loadTemplate(template, values);
		return content;
	}
	
	public  static String getBlueprintDefinition(HashMap<String, Object> values) throws Exception {
		values.put("statics", (BeansWrapper.getDefaultInstance()).getStaticModels());
		Template template = templateConfig.getTemplate("blueprintDefinition.ftl");
		String content = loadTemplate(template, values);
		return content;
	}
	
	public static String getBatchWorkflowDefinition(HashMap<String, Object> values) throws Exception {
		values.put("statics", (BeansWrapper.getDefaultInstance()).getStaticModels());
		Template template = templateConfig.getTemplate("batchWorkflowDefinition.ftl");
		String content = loadTemplate(template, values);
		return content;
	}
	public static String getAppWFsDefinition(HashMap<String, Object> values) throws Exception {
		values.put("statics", (BeansWrapper.getDefaultInstance()).getStaticModels());
		Template template = templateConfig.getTemplate("AppWorkFlowsDefinition.ftl");
		String content = loadTemplate(template, values);
		return content;
	}
	
	/**
	 * Despite its write prefix, this returns the rendered text and writes nothing itself.
	 */
	public static String writeUDSDefinitionStr(HashMap<String, Object> values) throws Exception
	{
		values.put("statics", (BeansWrapper.getDefaultInstance()).getStaticModels());
		Template template=templateConfig.getTemplate("UDS.ftl");
		String content = loadTemplate(template, values);
		return content;
	}

	/**
	 * Uses the same app-menu switch as getAppDefinitionStr: appConfigDefinition_v2.ftl when the
	 * menu is enabled, appConfigDefinition.ftl otherwise.
	 */
	public static String getAppConfigDefinition(HashMap<String, Object> values) throws Exception
	{
		values.put("statics", (BeansWrapper.getDefaultInstance()).getStaticModels());
		ZCApplication zcapp = (ZCApplication)values.get("app");
		if(zcapp.getAppLayoutDetails().isAppMenuEnabled()) {
			Template template=templateConfig.getTemplate("appConfigDefinition_v2.ftl");
			return loadTemplate(template, values);
		}
		Template template=templateConfig.getTemplate("appConfigDefinition.ftl");
		String content = loadTemplate(template, values);
		return content;
	}

	/**
	 * Picks deviceDefinition_v2.ftl or deviceDefinition.ftl by the same app-menu check, so values
	 * needs a ZCApplication under "app".
	 */
	public static String getDeviceDefinitionStr(HashMap<String, Object> values) throws Exception
	{
		values.put("statics", (BeansWrapper.getDefaultInstance()).getStaticModels());
		ZCApplication zcapp = (ZCApplication)values.get("app");
		if(zcapp.getAppLayoutDetails().isAppMenuEnabled()) {
			Template template=templateConfig.getTemplate("deviceDefinition_v2.ftl");
			return loadTemplate(template, values);
		}
		Template template=templateConfig.getTemplate("deviceDefinition.ftl");
		String content = loadTemplate(template, values);
		return content;
	}

	/**
	 * Rendered from the bean_ds configuration rather than the main templates folder.
	 */
	public static String getDeviceDefinitionFromBean(HashMap<String, Object> values) throws Exception
	{
		values.put("statics", (BeansWrapper.getDefaultInstance()).getStaticModels());
		Template template=templateConfigForBean.getTemplate("deviceDefinitionFromBean.ftl");
		return loadTemplate(template, values);
	}
	/**
	 * This is the only renderer that adds no "statics" entry, so reportDefinition.ftl sees just
	 * the caller's entries.
	 */
	public static String getReportDefintionStr(HashMap<String, Object> values) throws Exception
	{
		Template template=templateConfig.getTemplate("reportDefinition.ftl");
		String content = loadTemplate(template, values);
		return content;
	}

	/**
	 * getBuilderContentStr and getUFBuilderContentStr both render delugeBuilder.ftl, so their
	 * output differs only through the maps passed in.
	 */
	public static String getBuilderContentStr(HashMap<String, Object> values) throws Exception {
		values.put("statics", (BeansWrapper.getDefaultInstance()).getStaticModels());
		Template template = templateConfig.getTemplate("delugeBuilder.ftl");
		String content = loadTemplate(template, values);
		return content;
	}
	public static String getUFBuilderContentStr(HashMap<String, Object> values) throws Exception {
		values.put("statics", (BeansWrapper.getDefaultInstance()).getStaticModels());
		Template template = templateConfig.getTemplate("delugeBuilder.ftl");
		String content = loadTemplate(template, values);
		return content;
	}

	public static String getScheduleContentStr(HashMap<String, Object> values) throws Exception {
		values.put("statics", (BeansWrapper.getDefaultInstance()).getStaticModels());
		Template template = templateConfig.getTemplate("scheduleDefinition.ftl");
		String content = loadTemplate(template, values);
		return content;
	}
	/**
	 * The IAM time zone is looked up only when sharedBy is given. The default zone covers both a
	 * null sharedBy and a lookup that returns null.
	 */
	public static HashMap<String, Object> loadInitialValuesMap(String appLinkName, String sharedBy, String sharedByDisp)  throws Exception
	{
		String userTimeZone = null;
		if(sharedBy != null) {
			userTimeZone = AppScriptUtil.getUserTimeZoneFromIAM(sharedBy);
		}
		if(userTimeZone == null) {
			userTimeZone = DataModelConstants.DEFAULTTIMEZONE;
		}
		// The current instant is shifted from the default zone into the user's zone before
		// formatting, so "now" reads as the user's wall-clock time in dd-MMM-yyyy HH:mm:ss form.
		Timestamp currentTime = DateTimeUtil.convertTimeZone(new Timestamp(System.currentTimeMillis()), DataModelConstants.DEFAULTTIMEZONE, userTimeZone);
		SimpleDateFormat ss = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
		HashMap<String, Object>hashMap = new HashMap<String, Object>();
		hashMap.put("sharedByDisp", sharedByDisp);
		// sharedBy is stored as a Long, so it has to be a decimal number or Long.valueOf throws
		// NumberFormatException.
		hashMap.put("sharedBy", Long.valueOf(sharedBy));
		hashMap.put("now", ss.format(currentTime));
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		// The application is looked up by link name and stored under "app". That is the key the
		// app-menu checks in the definition renderers cast to ZCApplication.
		ZCApplication app = mmb.getApplication(appLinkName);
		hashMap.put("statics", (BeansWrapper.getDefaultInstance()).getStaticModels());
		hashMap.put("app", app);
		// Gives templates a literal tab character under the key "tab".
		hashMap.put("tab", "\t");
		return hashMap;
	}
	/**
	 * Buffers the whole rendering in memory and returns it. Template and I/O errors propagate to
	 * the caller, unlike in ErrorUtil, where they are printed and swallowed.
	 */
	private static String loadTemplate(Template template, HashMap<String, Object> values) throws IOException, TemplateException
	{
		StringWriter sw = new StringWriter();
		template.process(values, sw);
		String content = sw.getBuffer().toString();
		return content;
	}

	private static void loadTemplateInOPStreamWriter(Writer writer, Template template, HashMap<String, Object> values) throws IOException, TemplateException
	{
		template.process(values, writer);
	}

	/**
	 * Runs the public-DB update only when both ZC_DBCONFIG_ID and PRIVATE_KEY are present. Their
	 * values must be a Long and a String or the casts fail, and the remaining arguments are passed
	 * as fixed values.
	 */
	public static void reportMappingInPublicDB(HashMap returnMap) throws Exception
	{
		if(returnMap.get("ZC_DBCONFIG_ID")!=null && returnMap.get("PRIVATE_KEY")!=null)
		{
			AppScriptUtil.updateReportsMappingTableinPublicDB((Long)returnMap.get("ZC_DBCONFIG_ID"), (String)returnMap.get("PRIVATE_KEY"),null,null,2);
		}
	}
	
	/**
	 * Renders dsZipImportResult.ftl from whatever import results the caller put in the map.
	 */
	public static String constructDSEditPage(HashMap<String, Object> values) throws Exception
	{

		values.put("statics", (BeansWrapper.getDefaultInstance()).getStaticModels());
		Template template = templateConfig.getTemplate("dsZipImportResult.ftl");
		String content = loadTemplate(template, values);
		return content;
	}

	public static String constructPlainScript(HashMap<String, Object> values) throws Exception
	{
		values.put("statics", (BeansWrapper.getDefaultInstance()).getStaticModels());
		Template template = templateConfig.getTemplate("scriptGeneration.ftl");
		String content = loadTemplate(template, values);
		return content;
	}

	public static String getContextualMessagesDefinitionStr(HashMap<String, Object> values) throws Exception {
		values.put("statics", (BeansWrapper.getDefaultInstance()).getStaticModels());
		Template template = templateConfig.getTemplate("contextualMessagesDefinition.ftl");
		String content = loadTemplate(template, values);
		return content;
	}

	/**
	 * Renders adlmDiffDefinition.ftl from the main templates folder with the caller's map plus
	 * statics.
	 */
	public static String constructADLMDiff(HashMap<String, Object> values) throws Exception
	{
		values.put("statics", (BeansWrapper.getDefaultInstance()).getStaticModels());
		Template template = templateConfig.getTemplate("adlmDiffDefinition.ftl");
		String content = loadTemplate(template, values);
		return content;
	}
	
	/**
	 * Takes its template from bean_ds, so it depends on the second configuration having loaded.
	 */
	public static String getAppDefinitionFromBean(HashMap<String, Object> values) throws Exception
	{
		values.put("statics", (BeansWrapper.getDefaultInstance()).getStaticModels());
		Template template = templateConfigForBean.getTemplate("applicationDefinition.ftl");
		String content = loadTemplate(template, values);
		return content;
	}

	/**
	 * Follows the same pattern with chatAgentDefinition.ftl from the main templates folder.
	 */
	public static String getChatAgentDefinitionStr(HashMap<String,Object> values)throws Exception {
		values.put("statics",BeansWrapper.getDefaultInstance().getStaticModels());
		Template template = templateConfig.getTemplate("chatAgentDefinition.ftl");
		return loadTemplate(template, values);
	}
}
