/*
 * Produces Deluge script text for pages and page presets. getDSString loads a page and renders a
 * FreeMarker template holding its display name, sorted parameter list, icon and hide flag, escaped
 * ZML content and onload script. getPageZMLDSString supplies that content by running the stored
 * page XML through PageContent with a context map of export flags, then turning ids into link
 * names. Preset export merges preset maps and renders presetDS.ftl from the application root,
 * while getPageID writes regenerated config ZML back to a page's stored CONTENT column.
 */
package com.zoho.creator.page.content;

import com.adventnet.appcreator.gensrc.util.GenerationUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.deluge.dszip.AppDSOperations;
import com.zoho.creator.deluge.util.DelugeScriptHandler;
import com.zoho.creator.edit.util.WidgetsUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.metaobject.page.PageParam;
import com.zoho.creator.page.bean.PageDSBean;
import com.zoho.creator.page.util.PagePresetUtil;
import com.zoho.creator.page.util.PageVariablesUtil;
import com.zoho.creator.page.util.PagesUtil;
import com.zoho.dashboard.util.ContentUtil;

import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.io.IOUtils;
import org.apache.commons.text.StringEscapeUtils;

public class PageDelugeContent {

	public static Logger logger = Logger.getLogger(PageDelugeContent.class.getName());

	/**
	 * returns Page DS
	 * @throws DataAccessException 
	 */
	public static String getDSString(Long pageCompId,String icon) throws DataAccessException{
		// Shortcut with no export context, widgets not exported, not via eDiscovery, and the
		// content included.
		return getDSString(pageCompId,icon, null,false,false,true);
	}

	/**
	 * Builds the page block from a bean without loading the page, so the parameters and onload
	 * script always stay empty. Content is Java-escaped so quotes and line breaks stay inside the
	 * double-quoted Content value, and null content gives Content="". Any exception is logged and
	 * an empty string is returned instead of thrown.
	 */
	public static String getDSStringFromPageBean(PageDSBean pageBean){
		String dsContent = "";
		try{
			String pageParamAsString =  "";
			String pageOnloadScript = "";
			if(pageBean.getPageContent()!=null){
				String content=StringEscapeUtils.escapeJava(pageBean.getPageContent());
				dsContent = "page "+pageBean.getPageLinkName()+pageParamAsString+"\n\t\t{\n\t\t\tdisplayname = "+ GenerationUtil.addQuotes(pageBean.getDisplayName())+"\n"+"\t\t\tContent=\""+content+"\"\n"+pageOnloadScript+"\t\t}";
			}else{
				dsContent = "page "+pageBean.getPageLinkName()+pageParamAsString+"\n\t\t{\n\t\t\tdisplayname = "+ GenerationUtil.addQuotes(pageBean.getDisplayName())+"\n"+"\t\t\tContent=\"\"\n"+pageOnloadScript+"\t\t}";
			}
		}catch(Exception e){
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return dsContent;

	}

	/**
	 * returns Page DS
	 */
	public static String getDSString(Long pageCompId,String icon ,AppDSOperations.DSExportContext dsExportContext, Boolean exportWidget, boolean isViaEdiscovery, boolean isContentNeeded) throws DataAccessException {
		String dsContent= "";
		try
		{
			Map<String, Object> root = new HashMap<>();
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCPage page = mmb.getZCPage(pageCompId);
			// Pages of type 2 skip the icon, hide flag, script and template. Their Content is
			// always an empty escaped layout, and only the parameter list is added.
			if(page.getType() == 2) {
				String content= StringEscapeUtils.escapeJava("<zml><layout></layout></zml>");
				String pageParamAsString =  "";	
				if(!page.getPageParams().isEmpty())
				{
					pageParamAsString =  "(" +getParamDSString(page)+")" ;
				}
				dsContent= "page "+page.getLinkName()+pageParamAsString+"\n"+"\t\t{"+"\n"+
				"\t\t\tdisplayname = "+ GenerationUtil.addQuotes(page.getDisplayName())+"\n"+
				"\t\t\tContent=\""+content+"\""+"\n"+
				"\t\t}";
				return dsContent;
			}
			// Values in root fill the ${...} placeholders when the template is processed below, so
			// text passed this way is inserted as data rather than parsed as template syntax.
			root.put("pageLinkName",page.getLinkName());
			ZCApplication app = page.getApplication();
			String pageParamAsString =  "";
			if(!page.getPageParams().isEmpty()) {
				pageParamAsString =  "(" +getParamDSString(page)+")" ;
			}
			String iconAndIsHidden = "";
			// The icon line is written only when the app menu is disabled. A hide line is added as
			// well for a hidden page, but only in an app where isCreator5App holds.
			if(!app.getAppLayoutDetails().isAppMenuEnabled()) {
				boolean isHidden = page.getApplication().isPageCompHidden(pageCompId, 1);
				iconAndIsHidden = "\t\t\ticon = \""+icon+"\""+"\n"+
                (ZohoCreatorUtil.isCreator5App(page.getApplication()) && isHidden ? "\t\t\thide =  true"+"\n" : "");
			}
			
			String pageZMLContent = "";
			pageZMLContent += "\t\t\tContent=\"${content}\""+"\n";
			
			// With isContentNeeded false, the block is still written, but as Content="". With
			// true, escapeContent is passed as true, so getPageZMLDSString returns already escaped
			// text.
			if(isContentNeeded) {
				root.put("content",getPageZMLDSString(page, dsExportContext, exportWidget, isViaEdiscovery, true));
			} else {
				root.put("content","");
			}
			String pageOnloadScript = "";
			if(page.getOnloadScriptId()!=null){
				// pageScript is put into root exactly when its placeholder is added, because
				// FreeMarker by default fails on a placeholder with no value. The script is
				// generated with four tabs of indent to sit inside the block.
				pageOnloadScript = "\t\t\tscript"+"\n"+"\t\t\t{"+"\n"+"\t\t\t\t${pageScript}"+"\t\t\t}"+"\n";
				root.put("pageScript", DelugeScriptHandler.generateScriptForDef(page.getOnloadScriptId(), app.getApplicationId(), "\t\t\t\t", false));
			}
			String pageContent = "page ${pageLinkName}"+pageParamAsString+"\n"+"\t\t{"+"\n"+
			"\t\t\tdisplayname = "+ GenerationUtil.addQuotes(page.getDisplayName())+"\n"+iconAndIsHidden+pageZMLContent+pageOnloadScript+
			"\t\t}";
			Configuration c = new Configuration();
			Template template = new Template("pageContent", new java.io.StringReader(pageContent), c);
		    Writer strWriter = new StringWriter();
		    template.process(root, strWriter);
			dsContent = strWriter.toString();
		}
		catch(Exception e)
		{
			// Every failure, including a page that cannot be loaded, is logged and rethrown as
			// DataAccessException carrying only the message.
			logger.log(Level.SEVERE, e.getMessage(), e);
			throw new DataAccessException(e.getMessage());
		}
		return dsContent;
	}
	
	/**
	 * Returns the page's ZML without Java escaping, re-serialised with indentation. The transform
	 * throws if the generated text is not well-formed XML.
	 */
	public static String getZML(Long pageCompId ,AppDSOperations.DSExportContext dsExportContext, Boolean exportWidget, boolean isViaEdiscovery) throws Exception
	{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCPage page = mmb.getZCPage(pageCompId);
		String str = getPageZMLDSString(page, dsExportContext, exportWidget, isViaEdiscovery, false);
		Source xmlInput = new StreamSource(new StringReader(str));
	    StringWriter stringWriter = new StringWriter();
	    StreamResult xmlOutput = new StreamResult(stringWriter);
	    Transformer transformer = PagesUtil.getSafeTransformer();
	    transformer.setOutputProperty(OutputKeys.INDENT, "yes");
	    transformer.transform(xmlInput, xmlOutput);
	    return xmlOutput.getWriter().toString();
	}
	
	public static String getPageZMLDSString(ZCPage page, AppDSOperations.DSExportContext dsExportContext, Boolean exportWidget, boolean isViaEdiscovery, boolean escapeContent) throws Exception {
	    
	    // A Hashtable rejects null values, so exportWidget and the application's link name must be
	    // non-null here. exportWidget is also unboxed in the APP_BACKUP check.
	    Map<String, Object> contextMap = new Hashtable<String, Object>();
	    contextMap.put("zcpage", page);
	    ZCApplication app = page.getApplication();
	    contextMap.put("appLinkName", app.getApplicationLinkName());
	    contextMap.put("exportWidget", exportWidget);
	    contextMap.put("appId", app.getApplicationId());
	    // At most one export flag is set: patch export, copy-app export, or, for app backup with
	    // exportWidget true, a flag whose value comes from WidgetsUtil.exportWidget. Other
	    // contexts add none.
	    if(dsExportContext != null) {
	    	 if(dsExportContext == AppDSOperations.DSExportContext.PATCH_META_EXPORT){
	    		 contextMap.put("isPatchDSExport", true);
	    	 } else if (dsExportContext == AppDSOperations.DSExportContext.COPY_APP_EXPORT) {
	    		 contextMap.put("isCopyAppExport", true);
	    	 } else if (dsExportContext == AppDSOperations.DSExportContext.APP_BACKUP && exportWidget) {
	    			contextMap.put("isAppBackup", WidgetsUtil.exportWidget(app));
	    	 }
	    }
	    if(isViaEdiscovery) {
	    	contextMap.put("isViaEdiscovery", true);
	    }
	    // Stored page content must be non-null, because the StringBuffer constructor throws on
	    // null.
	    StringBuffer fileContent = new StringBuffer(page.getPageContent());
	    PageContent contentObj = new PageContent(fileContent, contextMap, page);
	    String content = contentObj.getDSString();
	    // Escaping runs before the id-to-link-name replacement and the collection conversion, so
	    // those later steps work on the escaped text.
	    if(escapeContent) {
	    	content = StringEscapeUtils.escapeJava(content);
	    }
	    content = PagesUtil.getValueString(PageVariablesUtil.getIdwithLinkname(page), content);
	    content = PageVariablesUtil.convertCollectionForExport(page, content);

	    return content;
	}


	/**
	 * Reads pagesId from the map as text, so a missing entry becomes "null" and Long.valueOf
	 * throws. configString is unescaped, turned into config ZML by PageContent, and written to the
	 * CONTENT column of the ZCPages row with that id. The same map is returned with appLinkName
	 * added.
	 */
	public Map<String, Object> getPageID(Map<String, Object> contextMap , String configString) throws Exception{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		String pagesId = ""+contextMap.get("pagesId");
		ZCPage page = mmb.getZCPage(Long.valueOf(pagesId));
		logger.log(Level.INFO,"Debug Sandbox Page : pageId = "+pagesId+" configString = "+configString);
		contextMap.put("appLinkName", page.getApplication().getApplicationLinkName());
		PageContent content =new PageContent(new StringBuffer(StringEscapeUtils.unescapeJava(configString)), contextMap, page);
		String pageCont = IOUtils.toString(content.getConfigZML());
		UpdateQuery updateLayoutQuery = new UpdateQueryImpl("ZCPages");
		updateLayoutQuery.setCriteria(new Criteria(new Column("ZCPages","ZCPAGES_ID"), pagesId, 0));
		updateLayoutQuery.setUpdateColumn("CONTENT", pageCont);
		AppCreatorUtil.getPersistenceLite().update(updateLayoutQuery);
		return contextMap;
	}

	public static String getPresetsData(List<Long> listOfPresets,Boolean isPatchDSExport) throws DataAccessException{
		String presetsContent = "";
		try{
			// Preset maps are merged in list order, so a later preset replaces earlier entries
			// with the same key. An empty list leaves only an empty presets entry.
			Map<String, Object> presets = new HashMap<String, Object>();
			for(Long presetId:listOfPresets){
				Map<String, Object> presetMap = PagePresetUtil.getPresetDSAsMap(presetId,isPatchDSExport);
				presets.putAll(presetMap);
			}
			// A copy of the merged map is nested under "presets" so the template can read entries
			// both at top level and through presets. Taking the copy before the put keeps the
			// nested map from containing itself.
			presets.put("presets", new HashMap<String, Object>(presets));
			presetsContent = constructPresetDSContent(presets);
			
		}catch(Exception e){
			logger.log(Level.SEVERE, e.getMessage(), e);
			throw new DataAccessException(e.getMessage());
		}
		return presetsContent;
	}

	public static String getPresetDSString(Long presetId) throws DataAccessException{
		String presetDS = "";
		try{
			Map<String, Object> presetMap = PagePresetUtil.getPresetDSAsMap(presetId,false);
			presetMap.put("presets", new HashMap<String,Object >(presetMap));
			presetDS = constructPresetDSContent(presetMap);
		}catch(Exception e){
			logger.log(Level.SEVERE, e.getMessage(), e);
			throw new DataAccessException(e.getMessage());
		}
		return presetDS;
	}

	public static String getParamDSString(ZCPage page)
	{
		Iterator <PageParam> itr = page.getPageParams().values().iterator();
		// A TreeMap orders parameters by name so the output is stable. Two parameters with the
		// same name keep only the later one.
		Map<String,PageParam> treeMap = new TreeMap<String, PageParam>();
		String paramDS = "";
		while(itr.hasNext())
		{
			PageParam param = itr.next();
			treeMap.put(param.getParamName(), param);
		}
		Iterator<String> strItr = treeMap.keySet().iterator();
		while(strItr.hasNext())
		{
			PageParam param = treeMap.get(strItr.next());
			String dataType = PageVariablesUtil.getDSDataTypeName(param.getDataType());
			// Each entry is the DS type name plus the parameter name, or just the name when the
			// type name is empty, followed by ", ".
			paramDS +=(dataType.isEmpty() ? "" : dataType+" ")+param.getParamName()+", ";
		}
		// Drops the final ", ": names a and b with empty type names give "a, b". An empty
		// parameter map would make this substring throw, so both callers above check isEmpty
		// first.
		return paramDS.substring(0, paramDS.length()-2);
	}

	private static String constructPresetDSContent(Map<String, Object> presets) throws Exception {
		// The template is read from <root>/appbuilder/server/jsp/pages/ftl/presetDS.ftl, where the
		// root directory path is normalized.
		String appBuilderPath = Paths.get(ConfigUtil.getRootDir()).normalize() +File.separator+ "appbuilder";
		String presetTemplatePath=appBuilderPath+File.separator+"server"+File.separator+"jsp"+File.separator+
				"pages"+File.separator+"ftl"+File.separator;
		return ContentUtil.processFreeMarkerTemplate(presetTemplatePath,"presetDS.ftl",presets);
	}
}
