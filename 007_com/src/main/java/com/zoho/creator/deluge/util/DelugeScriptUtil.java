/*
 * Renders Deluge script text and related pages from FreeMarker templates kept in two directories
 * under the Creator configuration directory: the main templates directory and its bean_ds
 * subdirectory. The static initializer builds one Configuration per directory, once. Each public
 * render method then picks a template file, usually after storing the BeansWrapper static models
 * under "statics" in the caller's map. It hands that map to one of two private helpers, which
 * either return the output as a String or stream it to a Writer. loadInitialValuesMap builds the
 * usual starting map (app, current time, sharer), which callers extend before rendering.
 */
package com.zoho.creator.deluge.util;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.zoho.creator.ai.AIServiceUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.util.ADLMTrackerUtil;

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
	 * Used by every render method that reads the main templates directory; it is assigned only in
	 * the static initializer and never reassigned afterwards.
	 */
	private static Configuration templateConfig = null;
	/**
	 * Loads from the bean_ds subdirectory, so a file name such as permissionsDefinition.ftl
	 * resolves to a different template here than through templateConfig.
	 */
	private static Configuration templateConfigForBean = null;
	protected static Logger logger = Logger.getLogger(DelugeScriptUtil.class.getName());
	
	static {
		// Each directory is set up in its own try block, so a failure for one still lets the other
		// be set up. The error is only logged. If it happens after the Configuration is created,
		// the field keeps that Configuration without the directory set; if it happens earlier, the
		// field stays null.
		try {
			File templateDir = new File(ConfigUtil.getCreatorConfDir() + File.separator + "templates");
			templateConfig = new Configuration();
			templateConfig.setDirectoryForTemplateLoading(templateDir);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error while loading templates " + e.getMessage());
		}
		try {
			File templateDir = new File(ConfigUtil.getCreatorConfDir() + File.separator + "templates" + File.separator + "bean_ds");
			templateConfigForBean = new Configuration();
			templateConfigForBean.setDirectoryForTemplateLoading(templateDir);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error while loading templates " + e.getMessage());
		}
	}
	
	/**
	 * Expects a ZCApplication under "app", and a missing entry fails with a NullPointerException.
	 * The v2 template is chosen whenever the app menu is enabled, with no override flag, unlike
	 * WriteAppDefinitionStrIntoStream.
	 */
	@Deprecated
	public static String getAppDefinitionStr(HashMap<String,Object> values) throws Exception{
		// Mutates the caller's map, so the "statics" entry stays in it after the call; most
		// methods below repeat this step.
		values.put("statics",BeansWrapper.getDefaultInstance().getStaticModels());
		
		ZCApplication zcapp = (ZCApplication)values.get("app");
		Template template = null;
		if(zcapp.getAppLayoutDetails().isAppMenuEnabled())
		{
			 template = templateConfig.getTemplate("appDefinition_v2.ftl");
			return loadTemplate(template, values);
		}
		else
		{
			 template = templateConfig.getTemplate("appDefinition.ftl");
			return loadTemplate(template, values);
		}
	}
	/**
	 * Streams the rendered definition into the given writer instead of building a String, so the
	 * whole output is never held here as one string. The writer is neither flushed nor closed in
	 * this method.
	 */
	public static void WriteAppDefinitionStrIntoStream(Writer writer,HashMap<String,Object> values) throws Exception{
		values.put("statics",BeansWrapper.getDefaultInstance().getStaticModels());
		
		ZCApplication zcapp = (ZCApplication)values.get("app");
		Template template = null;
		// An absent isSectionDSGenFromAppMenu entry counts as false. With the menu enabled and the
		// flag absent, appDefinition_v2.ftl is used; with the menu enabled and the flag true, it
		// falls back to appDefinition.ftl, as does a disabled menu whatever the flag.
		boolean isSectionDSGenFromAppMenu = values.get("isSectionDSGenFromAppMenu") != null ? (Boolean)values.get("isSectionDSGenFromAppMenu") : false;
		if(zcapp.getAppLayoutDetails().isAppMenuEnabled() && !isSectionDSGenFromAppMenu)
		{
			template = templateConfig.getTemplate("appDefinition_v2.ftl");
			loadTemplateInOPStreamWriter(writer, template, values);
		}
		else
		{
			template = templateConfig.getTemplate("appDefinition.ftl");
			loadTemplateInOPStreamWriter(writer, template, values);
		}
	}
	public static String getFormDefinitionStr(HashMap<String,Object> values) throws Exception{
		values.put("statics",BeansWrapper.getDefaultInstance().getStaticModels());
		Template template = templateConfig.getTemplate("formDefinition.ftl");
		String content = loadTemplate(template, values);
		return content;
	}

	public static String getFieldDefinitionStr(HashMap<String,Object> values) throws Exception{
		values.put("statics",BeansWrapper.getDefaultInstance().getStaticModels());
		Template template = templateConfig.getTemplate("fieldDefinition.ftl");
		String content = loadTemplate(template, values);
		return content;
	}
	public static String getChatAgentDefinitionStr(HashMap<String,Object> values)throws Exception {
		values.put("statics",BeansWrapper.getDefaultInstance().getStaticModels());
		Template template = templateConfig.getTemplate("chatAgentDefinition.ftl");
		return loadTemplate(template, values);
	}

	public static String getWorkflowDefinitionFromBeanStr(HashMap<String,Object> values) throws Exception{
		values.put("statics",BeansWrapper.getDefaultInstance().getStaticModels());
		Template template = templateConfig.getTemplate("workflowDefinition.ftl");
		String content = loadTemplate(template, values);
		return content;
	}
	public static String getPermissionsDefinition(HashMap<String,Object> values) throws Exception{
		values.put("statics",BeansWrapper.getDefaultInstance().getStaticModels());
		Template template = templateConfig.getTemplate("permissionsDefinition.ftl");
		return loadTemplate(template, values);
	}
	/**
	 * Same file name as getPermissionsDefinition, but read through templateConfigForBean, so it
	 * renders the bean_ds copy.
	 */
	public static String getPermissionsDefinitionFromBean(HashMap<String,Object> values) throws Exception{
		values.put("statics",BeansWrapper.getDefaultInstance().getStaticModels());
		Template template = templateConfigForBean.getTemplate("permissionsDefinition.ftl");
		return loadTemplate(template, values);
	}

	public static String getViewDefinitionStr(HashMap<String,Object> values) throws Exception{
		values.put("statics",BeansWrapper.getDefaultInstance().getStaticModels());
		Template template = templateConfig.getTemplate("viewDefinition.ftl");
		String content = loadTemplate(template, values);
		return content;
	}
	public static String getNewViewDefinitionStr(HashMap<String,Object> values) throws Exception{
		values.put("statics",BeansWrapper.getDefaultInstance().getStaticModels());
		Template template = templateConfig.getTemplate("newViewDefinition.ftl");
		String content = loadTemplate(template, values);
		return content;
	}
	
	public static String getTemplateDefinitionStr(HashMap<String,Object> values) throws Exception{
		values.put("statics",BeansWrapper.getDefaultInstance().getStaticModels());
		Template template = templateConfig.getTemplate("printTemplateDefinition.ftl");
		String content = loadTemplate(template, values);
		return content;
	}	

	/**
	 * Adds the AI-assisted-development flag under isAiAssistedDevelopmentEnabled before rendering;
	 * this is the only render method here that puts more than "statics" into the map.
	 */
	public static String getAppWFDefinition(HashMap<String,Object> values) throws Exception{
		Boolean isAiAssistedDevelopement = AIServiceUtil.isAIAssistedDevelopmentEnabled();
		values.put("isAiAssistedDevelopmentEnabled",isAiAssistedDevelopement);
		values.put("statics",BeansWrapper.getDefaultInstance().getStaticModels());
		Template template = templateConfig.getTemplate("AppWorkFlowDefinition.ftl");
		String content = loadTemplate(template, values);
		return content;
	}

	public static String getBlueprintDefinition(HashMap<String,Object> values) throws Exception{
		values.put("statics",BeansWrapper.getDefaultInstance().getStaticModels());
		Template template = templateConfig.getTemplate("blueprintDefinition.ftl");
		String content = loadTemplate(template, values);
		return content;
	}
	
	public static String getBatchWorkflowDefinition(HashMap<String,Object> values) throws Exception{
		values.put("statics",BeansWrapper.getDefaultInstance().getStaticModels());
		Template template = templateConfig.getTemplate("batchWorkflowDefinition.ftl");
		String content = loadTemplate(template, values);
		return content;
	}
	
	public static String getAppWFsDefinition(HashMap<String,Object> values) throws Exception{
		values.put("statics",BeansWrapper.getDefaultInstance().getStaticModels());
		Template template = templateConfig.getTemplate("AppWorkFlowsDefinition.ftl");
		String content = loadTemplate(template, values);
		return content;
	}

	public static String getServiceHandlerDefinitionStr(HashMap<String,Object> values) throws Exception{
		values.put("statics",BeansWrapper.getDefaultInstance().getStaticModels());
		Template template = templateConfig.getTemplate("serviceHandlersDefinition.ftl");
		String content = loadTemplate(template, values);
		return content;
	}
	
	public static String writeUDSDefinitionStr(HashMap<String,Object> values) throws Exception{
		values.put("statics",BeansWrapper.getDefaultInstance().getStaticModels());
		Template template = templateConfig.getTemplate("UDS.ftl");
		String content = loadTemplate(template, values);
		return content;
	}
	
	/**
	 * Uses the same app-menu test as getAppDefinitionStr to pick between the v2 and plain config
	 * templates.
	 */
	public static String getAppConfigDefinition(HashMap<String,Object> values) throws Exception{
		values.put("statics",BeansWrapper.getDefaultInstance().getStaticModels());
		
		ZCApplication zcapp = (ZCApplication)values.get("app");
		Template template = null;
		if(zcapp.getAppLayoutDetails().isAppMenuEnabled())
		{
			 template = templateConfig.getTemplate("appConfigDefinition_v2.ftl");
			return loadTemplate(template, values);
		}
		else
		{
			 template = templateConfig.getTemplate("appConfigDefinition.ftl");
			String content = loadTemplate(template, values);
			return content;
		}
	}
	
	public static String getDeviceDefinitionStr(HashMap<String,Object> values) throws Exception{
		values.put("statics",BeansWrapper.getDefaultInstance().getStaticModels());
		
		ZCApplication zcapp = (ZCApplication)values.get("app");
		Template template = null;
		// Unlike the app and config definitions, the v2 choice here goes through
		// ADLMTrackerUtil.isAppMenuTrackingNeeded on the layout details rather than the plain
		// app-menu flag.
		if(ADLMTrackerUtil.isAppMenuTrackingNeeded(zcapp.getAppLayoutDetails()))
		{
			template = templateConfig.getTemplate("deviceDefinition_v2.ftl");
			return loadTemplate(template, values);

		}
		else
		{
			 template = templateConfig.getTemplate("deviceDefinition.ftl");
			String content = loadTemplate(template, values);
			return content;

		}

	}
	
	/**
	 * Reads deviceDefinitionFromBean.ftl from bean_ds, with none of the menu-dependent choice made
	 * in getDeviceDefinitionStr.
	 */
	public static String getDeviceDefinitionFromBean(HashMap<String,Object> values) throws Exception{
		values.put("statics",BeansWrapper.getDefaultInstance().getStaticModels());
		Template template = templateConfigForBean.getTemplate("deviceDefinitionFromBean.ftl");
		return loadTemplate(template, values);
	}
	
	/**
	 * Does not add "statics", so the template sees only what the caller put into the map, such as
	 * the entry loadInitialValuesMap already sets.
	 */
	public static String getReportDefintionStr(HashMap<String, Object> values) throws Exception {
		
		Template template = templateConfig.getTemplate("reportDefinition.ftl");
		String content = loadTemplate(template, values);
		
		return content;
	}
	
	public static String getBuilderContentStr(HashMap<String,Object> values) throws Exception{
		values.put("statics",BeansWrapper.getDefaultInstance().getStaticModels());
		Template template = templateConfig.getTemplate("delugeBuilder.ftl");
		String content = loadTemplate(template, values);
		return content;
	}
	
	/**
	 * Renders the same delugeBuilder.ftl as getBuilderContentStr, so both return identical text
	 * for the same map.
	 */
	public static String getUFBuilderContentStr(HashMap<String,Object> values) throws Exception{
		values.put("statics",BeansWrapper.getDefaultInstance().getStaticModels());
		Template template = templateConfig.getTemplate("delugeBuilder.ftl");
		String content = loadTemplate(template, values);
		return content;
	}
	
	public static String getScheduleContentStr(HashMap<String,Object> values) throws Exception{
		values.put("statics",BeansWrapper.getDefaultInstance().getStaticModels());
		Template template = templateConfig.getTemplate("scheduleDefinition.ftl");
		String content = loadTemplate(template, values);
		return content;
	}
	
	/**
	 * Builds the base model for the definition templates. sharedBy, when given, must be a numeric
	 * string, because it is parsed into a Long for the "sharedBy" entry.
	 */
	public static HashMap<String,Object> loadInitialValuesMap(String appLinkName,String sharedBy,String sharedByDisp) throws Exception{
		// The time zone comes from the sharer's IAM lookup when sharedBy is given. A null sharer
		// or a null lookup result falls back to DataModelConstants.DEFAULTTIMEZONE.
		String userTimeZone = null;
		if(sharedBy != null){
			userTimeZone = AppScriptUtil.getUserTimeZoneFromIAM(sharedBy);
		}
		if(userTimeZone == null){
			userTimeZone = DataModelConstants.DEFAULTTIMEZONE;
		}
		// When no sharer is given, both zone arguments are DEFAULTTIMEZONE; otherwise the current
		// time is converted from the default zone to the looked-up zone before formatting.
		Timestamp currentTime = DateTimeUtil.convertTimeZone(new Timestamp(System.currentTimeMillis()),
				DataModelConstants.DEFAULTTIMEZONE,userTimeZone);
		// The pattern yields the day, a month name abbreviated in the JVM default locale, a
		// four-digit year and 24-hour time. The formatter is local to this call, so no thread
		// shares it, which matters because SimpleDateFormat is not thread-safe.
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
		HashMap<String,Object> hashMap = new HashMap<String, Object>();
		hashMap.put("sharedByDisp",sharedByDisp);
		// Parsed with Long.valueOf, so a non-numeric sharedBy throws NumberFormatException, but
		// only after the time-zone lookup above has already run.
		hashMap.put("sharedBy",sharedBy != null ? Long.valueOf(sharedBy) : null);
		hashMap.put("now",dateFormat.format(currentTime));
		MetaManagerBean metaManagerBean = MetaManagerBeanImpl.getInstance();
		// The application is looked up by link name and stored under "app", the entry that the
		// menu-dependent methods above cast to ZCApplication.
		ZCApplication app = metaManagerBean.getApplication(appLinkName);
		hashMap.put("statics",BeansWrapper.getDefaultInstance().getStaticModels());
		hashMap.put("app", app);
		// A literal tab character that templates can insert for indentation.
		hashMap.put("tab","\t");
		return hashMap;
	}
	
	/**
	 * Renders fully into an in-memory StringWriter and returns its buffer. A template error
	 * propagates as TemplateException, and no partial text is returned.
	 */
	private static String loadTemplate(Template template,HashMap<String,Object> values) throws IOException, TemplateException{
		StringWriter sw = new StringWriter();
		template.process(values, sw);
		String content = sw.getBuffer().toString();
		return content;
	}
	/**
	 * Writes straight to the caller's writer, so when a TemplateException is thrown, part of the
	 * output may already have been written there.
	 */
	private static void loadTemplateInOPStreamWriter(Writer writer,Template template,HashMap<String,Object> values) throws IOException, TemplateException{
		template.process(values, writer);
	}

	/**
	 * Runs the update only when both ZC_DBCONFIG_ID and PRIVATE_KEY are present, and otherwise
	 * does nothing. The values are cast to Long and String, so other types fail with
	 * ClassCastException.
	 */
	public static void reportMappingInPublicDB(HashMap returnMap) throws Exception {
		if(returnMap.get("ZC_DBCONFIG_ID")!=null && returnMap.get("PRIVATE_KEY")!=null)
			AppScriptUtil.updateReportsMappingTableinPublicDB((Long)returnMap.get("ZC_DBCONFIG_ID"),(String)returnMap.get("PRIVATE_KEY"),null,null,2);
	}

	public static String constructDSEditPage(HashMap<String, Object> values) throws Exception {
		values.put("statics",BeansWrapper.getDefaultInstance().getStaticModels());
		Template template = templateConfig.getTemplate("dsZipImportResult.ftl");
		String content = loadTemplate(template, values);
		return content;
	}

	public static String constructPlainScript(HashMap<String, Object> values) throws Exception {
		values.put("statics",BeansWrapper.getDefaultInstance().getStaticModels());
		Template template = templateConfig.getTemplate("scriptGeneration.ftl");
		String content = loadTemplate(template, values);
		return content;
	}

	public static String getContextualMessagesDefinitionStr(HashMap<String,Object> values) throws Exception{
		values.put("statics",BeansWrapper.getDefaultInstance().getStaticModels());
		Template template = templateConfig.getTemplate("contextualMessagesDefinition.ftl");
		String content = loadTemplate(template, values);
		return content;
	}
	public static String constructADLMDiff(HashMap<String,Object> values) throws Exception{
		values.put("statics",BeansWrapper.getDefaultInstance().getStaticModels());
		Template template = templateConfig.getTemplate("adlmDiffDefinition.ftl");
		String content = loadTemplate(template, values);
		return content;
	}

	public static String getAppDefinitionFromBean(HashMap<String,Object> values) throws Exception{
		values.put("statics",BeansWrapper.getDefaultInstance().getStaticModels());
		Template template = templateConfigForBean.getTemplate("applicationDefinition.ftl");
		String content = loadTemplate(template, values);
		return content;
	}
	public static String getAppWorkflowDefinitionFromBeanStr(HashMap<String,Object> values) throws Exception{
		values.put("statics",BeansWrapper.getDefaultInstance().getStaticModels());
		Template template = templateConfigForBean.getTemplate("workflowDefinitionFromBean.ftl");
		String content = loadTemplate(template, values);
		return content;
	}
	public static String getAppWorkflowDefinitionFromBean(HashMap<String,Object> values) throws Exception{
		// Chooses the bean_ds workflow template only when an appBean entry exists and its function
		// beans list is non-empty. In every other case, including an absent appBean,
		// workflowDefinition.ftl from the main directory is rendered through
		// getWorkflowDefinitionFromBeanStr.
		if(values.containsKey("appBean") && !((DelugeAppBean)values.get("appBean")).getFunctionBeans().isEmpty()){
			return getAppWorkflowDefinitionFromBeanStr(values);
		}else{
			return getWorkflowDefinitionFromBeanStr(values);
		}
	}
	
}
