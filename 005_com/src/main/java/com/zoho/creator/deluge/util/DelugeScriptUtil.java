/*
 * Renders Deluge definitions of applications, forms, fields, views, workflows, permissions,
 * schedules and similar parts by merging a caller-supplied value map into FreeMarker templates
 * found under the templates folder of the creator configuration directory. One shared
 * Configuration is set up in the static initializer. Most builders add the static-models wrapper
 * under the key statics, pick a template by file name and call loadTemplate, which buffers the
 * output in a StringWriter. Several builders read the ZCApplication under key app and choose a _v2
 * template when its layout has the app menu enabled. loadInitialValuesMap prepares a starting map
 * with the keys these templates share.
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

/**
 * To construct an Application & Form Definition as per the formats which it understands.<br>
 * <br> 
 */

public class DelugeScriptUtil
{
	/**
	 * Shared by every builder; assigned once in the static block and left null if creating the
	 * Configuration itself throws.
	 */
	private static Configuration templateConfig = null;
	protected static Logger logger = Logger.getLogger(DelugeScriptUtil.class.getName());
	/**
	 * Failures are logged, not rethrown, so the class still loads and any problem surfaces only
	 * when a builder asks for a template.
	 */
	static
	{
		try
		{	File f= new File(ConfigUtil.getCreatorConfDir()+File.separator+"templates");
			templateConfig =new Configuration();
			templateConfig.setDirectoryForTemplateLoading(f);
		}
		catch(Exception ex)
		{
		    logger.log(Level.SEVERE, "Error while loading templates "+ex.getMessage());
		}
	}

	/**
	 * to load the definition string from the application using free marker.<br>
	 * 
	 *  @return String
	 *  @throws Exception In case of Exceptions
	 */
	 
	@Deprecated
	public static String getAppDefinitionStr(HashMap<String,Object> values)throws Exception
	{
		// Stores FreeMarker's static-model hash under statics so templates can reach static Java
		// members; this changes the caller's own map.
		values.put("statics",BeansWrapper.getDefaultInstance().getStaticModels());
		// values must hold a ZCApplication under app; a missing entry makes the next line throw
		// NullPointerException, and another type fails the cast with ClassCastException.
		ZCApplication zcapp = (ZCApplication) values.get("app");
		// Layouts with the app menu enabled render appDefinition_v2.ftl; all others use
		// appDefinition.ftl.
		if(zcapp.getAppLayoutDetails().isAppMenuEnabled()) {
			// getTemplate resolves the name relative to the templates folder set in the static
			// block, and the shared Configuration may return a cached Template.
			Template template = templateConfig.getTemplate("appDefinition_v2.ftl");
			return  loadTemplate(template, values);
		}else {
			Template template = templateConfig.getTemplate("appDefinition.ftl");
			return loadTemplate(template,values);
		}
	}
	
	
	/**
	 * Construct the Application Definition content to a stream object as per the Application definition format
	 * on Deluge grammar
	 * @param writer write component to write the data onto stream
	 * @param values key value pair for variables used in the app definition
	 * @throws Exception throw error when failure occurs
	 */
	public static void WriteAppDefinitionStrIntoStream(Writer writer,HashMap<String,Object> values)throws Exception
	{
		values.put("statics",BeansWrapper.getDefaultInstance().getStaticModels());
		ZCApplication zcapp = (ZCApplication) values.get("app");
		if(zcapp.getAppLayoutDetails().isAppMenuEnabled()) {
			Template template = templateConfig.getTemplate("appDefinition_v2.ftl");
			// Output goes straight to the caller's writer instead of being buffered into a String
			// as loadTemplate does; the writer stays owned by the caller.
			loadTemplateInOPStreamWriter(writer,template, values);
		}else {
			Template template = templateConfig.getTemplate("appDefinition.ftl");
			loadTemplateInOPStreamWriter(writer,template,values);
		}
	}
	

	/**
	 * to load the definition string from the applciation using free marker
	 * @return String
	 */
	 
	public static String getFormDefinitionStr(HashMap<String,Object> values)throws Exception
	{

		values.put("statics",BeansWrapper.getDefaultInstance().getStaticModels());
		Template template = templateConfig.getTemplate("formDefinition.ftl");
		String content= loadTemplate(template,values);
		return content;
	}
	/**
	 * to load the definition string from the applciation using free marker
	 * @return String
	 */

	public static String getFieldDefinitionStr(HashMap<String,Object> values)throws Exception
	{

		values.put("statics",BeansWrapper.getDefaultInstance().getStaticModels());
		Template template = templateConfig.getTemplate("fieldDefinition.ftl");
		String content= loadTemplate(template,values);
		return content;
	}



	/**
	 * to load the definition string from the applciation using free marker
	 * @return String
	 */

	public static String getWorkflowDefinitionStr(HashMap<String,Object> values)throws Exception
	{

		values.put("statics",BeansWrapper.getDefaultInstance().getStaticModels());
		Template template = templateConfig.getTemplate("workflowDefinition.ftl");
		String content= loadTemplate(template,values);
		return content;
	}
	
	/**
	 * to load the definition string from the applciation using free marker
	 * @return String
	 */

	public static String getPermissionsDefinition(HashMap<String,Object> values)throws Exception
	{

		values.put("statics",BeansWrapper.getDefaultInstance().getStaticModels());
		Template template = templateConfig.getTemplate("permissionsDefinition.ftl");
		return loadTemplate(template,values);
	}




	/**
	 * to load the definition string from the applciation using free marker
	 * @return String
	 */

	public static String getViewDefinitionStr(HashMap<String,Object> values)throws Exception
	{

		values.put("statics",BeansWrapper.getDefaultInstance().getStaticModels());
		Template template = templateConfig.getTemplate("viewDefinition.ftl");
		String content= loadTemplate(template,values);
		return content;

	}


	public static String getTemplateDefinitionStr(HashMap<String,Object> values)throws Exception

	{
		values.put("statics",BeansWrapper.getDefaultInstance().getStaticModels());
		Template template = templateConfig.getTemplate("printTemplateDefinition.ftl");
		String content= loadTemplate(template,values);
		return content;
	}


	/**
	 * to load the definition string from the applciation using free marker
	 * @return String
	 */

	public static String getAppWFDefinition(HashMap<String,Object> values)throws Exception
	{

		values.put("statics",BeansWrapper.getDefaultInstance().getStaticModels());
		Template template = templateConfig.getTemplate("AppWorkFlowDefinition.ftl");
		String content= loadTemplate(template,values);
		return content;

	}

	/**
	 * Function to construct the blueprint definition
	 * @param values
	 * @return
	 * @throws Exception
	 */
	public static String getBlueprintDefinition(HashMap<String,Object> values)throws Exception
	{

		values.put("statics",BeansWrapper.getDefaultInstance().getStaticModels());
		Template template = templateConfig.getTemplate("blueprintDefinition.ftl");
		String content= loadTemplate(template,values);
		return content;

	}

	public static String getBatchWorkflowDefinition(HashMap<String, Object> values) throws Exception{
		values.put("statics",BeansWrapper.getDefaultInstance().getStaticModels());
		Template template = templateConfig.getTemplate("batchWorkflowDefinition.ftl");
		String content= loadTemplate(template,values);
		return content;

	}
	/**
	 * to load the definition string from the applciation using free marker
	 * @return String
	 */

	public static String getAppWFsDefinition(HashMap<String,Object> values)throws Exception
	{

		values.put("statics",BeansWrapper.getDefaultInstance().getStaticModels());
		Template template = templateConfig.getTemplate("AppWorkFlowsDefinition.ftl");
		String content= loadTemplate(template,values);
		return content;

	}

	/**
	 * to load the definition string from the applciation using free marker
	 * @return String
	 */

	public static String getAppConfigDefinition(HashMap<String,Object> values)throws Exception
	{

		values.put("statics",BeansWrapper.getDefaultInstance().getStaticModels());
		ZCApplication zcapp = (ZCApplication) values.get("app");
		// Same app-menu switch as getAppDefinitionStr, choosing between the two
		// appConfigDefinition templates.
		if(zcapp.getAppLayoutDetails().isAppMenuEnabled()) {
			Template template = templateConfig.getTemplate("appConfigDefinition_v2.ftl");
			return loadTemplate(template,values);
		}else {
			Template template = templateConfig.getTemplate("appConfigDefinition.ftl");
			String content= loadTemplate(template,values);
			return content;
		}
	}
	
	
	public static String getDeviceDefinitionStr(HashMap<String,Object> values)throws Exception{
		values.put("statics",BeansWrapper.getDefaultInstance().getStaticModels());
		ZCApplication zcapp = (ZCApplication) values.get("app");
		// Same app-menu switch, choosing between the two deviceDefinition templates.
		if(zcapp.getAppLayoutDetails().isAppMenuEnabled()) {
			Template template = templateConfig.getTemplate("deviceDefinition_v2.ftl");
			return loadTemplate(template,values);
		}else {
			Template template = templateConfig.getTemplate("deviceDefinition.ftl");
			String content= loadTemplate(template,values);
			return content;
		}
	}



	/**
	 * Unlike the other builders, this one does not add statics, so the template sees only the keys
	 * the caller supplied.
	 */
	public static String getReportDefintionStr(HashMap<String,Object> values)throws Exception
	{
		Template template = templateConfig.getTemplate("reportDefinition.ftl");
		String content= loadTemplate(template,values);
		return content;
	}



	public static String getBuilderContentStr(HashMap<String,Object> values)throws Exception
	{
		values.put("statics",BeansWrapper.getDefaultInstance().getStaticModels());
		Template template = templateConfig.getTemplate("delugeBuilder.ftl");
		String content= loadTemplate(template,values);
		return content;
	}
	
	/**
	 * Renders the same delugeBuilder.ftl as getBuilderContentStr, so any difference in output
	 * comes only from the values passed in.
	 */
	public static String getUFBuilderContentStr(HashMap<String,Object> values)throws Exception
	{
		values.put("statics",BeansWrapper.getDefaultInstance().getStaticModels());
		Template template = templateConfig.getTemplate("delugeBuilder.ftl");
		String content= loadTemplate(template,values);
		return content;
	}
	

	public static String getScheduleContentStr(HashMap<String,Object> values)throws Exception
	{
		values.put("statics",BeansWrapper.getDefaultInstance().getStaticModels());
		Template template = templateConfig.getTemplate("scheduleDefinition.ftl");
		String content= loadTemplate(template,values);
		return content;
	}


	/**LoadInitialValues
	 * This function is used to load the properties required for any template.
	 * @return HashMap
	 */
	public static HashMap<String,Object> loadInitialValuesMap(String appLinkName,String sharedby,String sharedbyDispName)throws Exception
	{
		MetaManagerBean mmb = null;
		String userTimeZone=null;

		// The time zone is looked up from the sharer's id; when sharedby is null or the lookup
		// returns null, DataModelConstants.DEFAULTTIMEZONE is used instead.
		if(sharedby!=null)
		{
			userTimeZone=AppScriptUtil.getUserTimeZoneFromIAM(sharedby) ;
		}
		if(userTimeZone==null)
		{
			userTimeZone = DataModelConstants.DEFAULTTIMEZONE;
		}

		// The current instant is shifted from the default zone to the user's zone, so the now
		// value reflects the sharer's time zone.
		Timestamp currentTime = DateTimeUtil.convertTimeZone(new Timestamp(System.currentTimeMillis()),DataModelConstants.DEFAULTTIMEZONE,userTimeZone);

		// The pattern gives the day, the abbreviated month name, a four-digit year and 24-hour
		// time; month names follow the JVM's default locale because no locale is given.
		SimpleDateFormat ss=new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");

		HashMap<String,Object> hashMap=new HashMap<String,Object>();

		hashMap.put("sharedByDisp",sharedbyDispName);
		// sharedby must be a decimal long here: a null sharedby gets past the time-zone branch but
		// then makes Long.valueOf throw NumberFormatException.
		hashMap.put("sharedBy",Long.valueOf(sharedby));
		hashMap.put("now",ss.format(currentTime));

		mmb = MetaManagerBeanImpl.getInstance();
		// The application is fetched by link name and stored under app, the key the app-menu
		// checks in the builders read.
		ZCApplication app = mmb.getApplication(appLinkName);
		hashMap.put("statics", BeansWrapper.getDefaultInstance().getStaticModels());
		hashMap.put("app", app);
		// Exposes a literal tab character to templates under the key tab.
		hashMap.put("tab","\t");

		return hashMap;
	}

	/**
	 * Buffers the whole rendering in memory before returning it; template errors reach the
	 * builder's caller as TemplateException.
	 */
	private static String loadTemplate(Template template, HashMap<String,Object> values) throws IOException, TemplateException
	{
		StringWriter sw = new StringWriter();
		template.process(values, sw);
		String content=sw.getBuffer().toString();
		return content;
	}
	
	private static void loadTemplateInOPStreamWriter(Writer writer,Template template, HashMap<String,Object> values) throws IOException, TemplateException
	{
		template.process(values, writer);
	}

	/**handleMapping
	 * This function is used to handle result map
	 */

	public static void reportMappingInPublicDB(HashMap returnMap)throws Exception
	{

		try
		{
			// The public-DB mapping update runs only when both ZC_DBCONFIG_ID and PRIVATE_KEY are
			// present, and nothing happens otherwise; the values must be a Long and a String or
			// the casts throw ClassCastException.
			if(! (returnMap.get("ZC_DBCONFIG_ID") == null) && ! (returnMap.get("PRIVATE_KEY") == null))
			{
				AppScriptUtil.updateReportsMappingTableinPublicDB((Long)returnMap.get("ZC_DBCONFIG_ID"),(String)returnMap.get("PRIVATE_KEY"),null,null,2);
			}
		}
		catch(Exception ex)
		{
			throw ex;
		}
	}


	public static String constructDSEditPage(HashMap<String,Object> values)throws Exception
	{
		values.put("statics",BeansWrapper.getDefaultInstance().getStaticModels());
		Template template = templateConfig.getTemplate("dsZipImportResult.ftl");
		String content= loadTemplate(template,values);
		return content;
	}
	
	
	public static String constructPlainScript(HashMap<String,Object> values)throws Exception
	{
		values.put("statics",BeansWrapper.getDefaultInstance().getStaticModels());
		Template template = templateConfig.getTemplate("scriptGeneration.ftl");
		String content= loadTemplate(template,values);
		return content;
	}

	public static String getContextualMessagesDefinitionStr(HashMap<String, Object> values)throws Exception
	{
		values.put("statics",BeansWrapper.getDefaultInstance().getStaticModels());
		Template template = templateConfig.getTemplate("contextualMessagesDefinition.ftl");
		String content= loadTemplate(template,values);
		return content;
	}

	public static String constructADLMDiff(HashMap<String,Object> values)throws Exception
	{
		values.put("statics",BeansWrapper.getDefaultInstance().getStaticModels());
		// A template file missing from the templates folder makes getTemplate throw an
		// IOException, which propagates to the caller like the other builders' errors.
		Template template = templateConfig.getTemplate("adlmDiffDefinition.ftl");
		String content= loadTemplate(template,values);
		return content;
	}

}
