/*
 * Builds Deluge script text for pages and page presets, and stores edited page configuration back
 * to the ZCPages table. getDSString loads a page and picks an inline FreeMarker template. The
 * template's shape depends on whether the app menu is enabled. It fills the template with the link
 * name, sorted parameters, quoted display name, icon, escaped content and an optional onload
 * script. The preset methods merge per-preset maps, nest a copy under "presets", and render
 * presetDS.ftl. The static builders log any failure and rethrow it as a DataAccessException that
 * carries only the message.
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
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.metaobject.page.PageParam;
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
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringEscapeUtils;

public class PageDelugeContent {
  public static Logger logger= Logger.getLogger(PageDelugeContent.class.getName());
  public PageDelugeContent(){
  }
  /**Get Page deluge scripts
   *  @param pageCompId Page component ID
   *  @param icon Page icon
   *  @return String Page Deluge string
   *  @throws DataAccessException when getting page details failed
  **/

  public static String getDSString(Long pageCompId, String icon) throws DataAccessException{
    // Passes no export context, false for widget export and false for eDiscovery, so the context
    // map gets only the page and app link name.
    return PageDelugeContent.getDSString(pageCompId, icon, null, false,false);
  }
  
  /**Get Page deluge scripts
  *  @param pageCompId Page component ID
  *  @param icon Page icon
  *  @return String Page Deluge string
  *  @throws DataAccessException when getting page details failed
 **/

 public static String getDSString(Long pageCompId, String icon, AppDSOperations.DSExportContext dsExportContext, Boolean exportWidget, boolean isViaEdiscovery) throws DataAccessException{
	  String dsContent="";
	  try { 
		// Hashtable rejects null values, so a null application link name would throw here and
		// surface as DataAccessException.
		Map<String,Object> contextMap=new Hashtable<String, Object>();
	    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
	    ZCPage page = mmb.getZCPage(pageCompId);
	    contextMap.put("zcpage", page);
	
	    ZCApplication app = page.getApplication();	    
	    contextMap.put("appLinkName", app.getApplicationLinkName());
	    if(dsExportContext != null) {
	    	// At most one export flag is set; APP_BACKUP adds isAppBackup only when exportWidget
	    	// is true.
	    	if(dsExportContext == AppDSOperations.DSExportContext.PATCH_META_EXPORT) contextMap.put("isPatchDSExport", Boolean.valueOf(true));
	    	else if(dsExportContext == AppDSOperations.DSExportContext.COPY_APP_EXPORT) contextMap.put("isCopyAppExport", Boolean.valueOf(true));
	    	else if(dsExportContext == AppDSOperations.DSExportContext.APP_BACKUP && exportWidget) contextMap.put("isAppBackup", Boolean.valueOf(true));
	    }
	    if(isViaEdiscovery) {
	    	contextMap.put("isViaEdiscovery", Boolean.valueOf(true));
	    }
	    
	    String pageParamAsString = "";
	    if(!page.getPageParams().isEmpty()) {
	    	// For parameters a and b this yields "(type a, type b)", placed right after the link
	    	// name; with no parameters the value stays empty.
	    	pageParamAsString = "("+getParamDSString(page)+")";
	    }
	    String pageOnloadScript="";
	    if(page.getOnloadScriptId()!=null){
	    	// The pageScript placeholder appears only when an onload script id exists, matching
	    	// the conditional put of pageScript below, so the template never references an absent
	    	// key.
	    	pageOnloadScript="\t\t\tscript\n\t\t\t{\n\t\t\t\t${pageScript}\t\t\t}\n";
	    }
	    
	    String pageContent="";
	    // With the app menu enabled, no icon or hide line is emitted; otherwise icon is always
	    // written, and "hide = true" only for Creator 5 apps whose page is hidden.
	    if(app.getAppLayoutDetails().isAppMenuEnabled()){
	    	pageContent="page ${pageLinkName}${pageParams}\n\t\t{\n\t\t\tdisplayname = ${displayName}\n\t\t\tContent=\"${content}\"\n"+pageOnloadScript
											+"\t\t}";
		}else{
	    	boolean isHidden = page.getApplication().isPageCompHidden(pageCompId, 1);
	    	pageContent="page ${pageLinkName}${pageParams}\n\t\t{\n\t\t\tdisplayname = ${displayName}\n\t\t\ticon = \"${icon}\"\n"+((ZohoCreatorUtil.isCreator5App(page.getApplication()) && isHidden)?"\t\t\thide =  true\n":"")
			+"\t\t\tContent=\"${content}\"\n"+pageOnloadScript
							+"\t\t}";
		}
	          
	    Configuration configuration = new Configuration();
	    // The template is parsed from the string built above rather than from a file.
	    Template imagesTemplate = new Template("pageContent",new StringReader(pageContent),configuration);
	

	    Map<String,Object> root=new HashMap<String, Object>();
	    root.put("pageLinkName", page.getLinkName());
	    root.put("pageParams", pageParamAsString);
	    // String.valueOf turns a null from addQuotes into the text "null"; the icon likewise
	    // becomes "null" when absent.
	    root.put("displayName", String.valueOf(GenerationUtil.addQuotes(page.getDisplayName())));
	    root.put("icon", String.valueOf(icon));
      StringBuffer fileContent = new StringBuffer(page.getPageContent());
      PageContent contentObj = new PageContent(fileContent, contextMap, page);
		
	    // The content sits inside double quotes in the template, so it is Java-escaped before ids
	    // are turned into link names and collections are converted for export.
	    String content=StringEscapeUtils.escapeJava(contentObj.getDSString());
		  content=PagesUtil.getValueString(PageVariablesUtil.getIdwithLinkname(page), content);
		  content=PageVariablesUtil.convertCollectionForExport(page, content);
	    root.put("content", content);
      
      if(page.getOnloadScriptId()!=null)
  			root.put("pageScript",FilePopulationUtil.generateScriptForDef(page.getOnloadScriptId(), AppCreatorUtil.getZohoSpaceId(), app.getApplicationId(), "\t\t\t\t",false));
      
	    
	
	    Writer imgTemplate =new StringWriter();
		  // Rendering errors, like any earlier failure, fall to the catch below.
		  imagesTemplate.process(root,imgTemplate);
		  dsContent = imgTemplate.toString();
	  } catch (Exception e) {
	  	logger.log(Level.SEVERE,e.getMessage(),e);
	    // Only the message travels with the new exception; the stack trace is kept solely in the
	    // log line above.
	    throw new DataAccessException(e.getMessage());
 	  }
	  return dsContent;
  }
  
  
  /**
   * Reads pagesId from the map; a missing key becomes "null" and Long.valueOf then throws.
   * Unescapes the config string and converts it to ZML through PageContent. Writes that ZML to the
   * CONTENT column of the matching ZCPages row, then returns the same map with appLinkName added.
   */
  public Map<String,Object> getPageID(Map<String,Object> contextMap,String configString) throws Exception{
	  MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
	  String pagesId=""+contextMap.get("pagesId");
	  ZCPage page=mmb.getZCPage(Long.valueOf(pagesId));
	  logger.log(Level.INFO,"Debug Sandbox Page : pageId = "+pagesId+" configString = "+configString);
	  ZCApplication app=page.getApplication();
	  contextMap.put("appLinkName", app.getApplicationLinkName());
	  PageContent content=new PageContent(new StringBuffer(StringEscapeUtils.unescapeJava(configString)), contextMap, page);
	  
	  String pageCont =IOUtils.toString((content.getConfigZML()));
	  UpdateQuery updateLayoutQuery = new UpdateQueryImpl("ZCPages");
      updateLayoutQuery.setCriteria(new Criteria(new Column("ZCPages" , "ZCPAGES_ID"), pagesId, 0));
      updateLayoutQuery.setUpdateColumn("CONTENT", pageCont);
      AppCreatorUtil.getPersistenceLite().update(updateLayoutQuery);
	  return contextMap;
  }
  
  public static String getPresetsData(List<Long> listOfPresets,Boolean isPatchDSExport) throws DataAccessException{
	  String presetsContent = "";
	  try{
		Map<String, Object> presets = new HashMap<String, Object>();
	  	for(Long presetId : listOfPresets) {
	  		Map<String,Object> presetMap = PagePresetUtil.getPresetDSAsMap(presetId,isPatchDSExport);
	  		// putAll lets a later preset overwrite keys shared with an earlier one.
	  		presets.putAll(presetMap);
	  	}
	  	// The copy is taken before the put, so the nested "presets" map holds every merged entry
	  	// but not itself.
	  	presets.put("presets",new HashMap<String,Object>(presets));
	  	
	  	presetsContent = constructPresetDSContent(presets);
	  	
	  } catch (Exception e) {
	  	logger.log(Level.SEVERE,e.getMessage(),e);
      	throw new DataAccessException(e.getMessage());
 	  }
	  return presetsContent;
  }
  
  public static String getPresetDSString(Long presetId) throws DataAccessException{
	  String presetDS = "";
	  try{
		// A single preset is always rendered as a non-patch export.
		Map<String,Object> presetMap = PagePresetUtil.getPresetDSAsMap(presetId,false);
		presetMap.put("presets", new HashMap<String,Object>(presetMap));
		
	  	presetDS = constructPresetDSContent(presetMap);
	  	
	  } catch (Exception e) {
	  	logger.log(Level.SEVERE,e.getMessage(),e);
      	throw new DataAccessException(e.getMessage());
 	  }
	  return presetDS;
  }
  
  public static String getParamDSString(ZCPage page) {
	Iterator<PageParam> itr = page.getPageParams().values().iterator();
  	// Sorting by parameter name gives a stable output order; two parameters with the same name
  	// keep only the last one seen.
  	Map<String,PageParam> treeMap = new TreeMap<String,PageParam>();
  	String paramDS = "";
  	while(itr.hasNext()) {
  		PageParam param = itr.next();
  		treeMap.put(param.getParamName(), param);
  	}

  	Iterator<String> strItr=treeMap.keySet().iterator();
  	while(strItr.hasNext()) {
  		PageParam param = treeMap.get(strItr.next());
  		String dataType = PageVariablesUtil.getDSDataTypeName(param.getDataType());
  		// An empty type name leaves the parameter bare, so a typed "x" and an untyped "y" give
  		// "type x, y, ".
  		paramDS += (dataType.isEmpty()?"":(dataType+" ")) + param.getParamName() + ", ";
  	}
  	// Drops the trailing ", ". The page needs at least one parameter, since an empty string would
  	// make substring throw.
  	return paramDS.substring(0, paramDS.length()-2);
  }

  private static String constructPresetDSContent(Map<String,Object> presets) throws Exception {
	  // Renders presetDS.ftl from the pageTemplates directory under the context home, using the
	  // merged preset map as the data model.
	  String presetsContent = ContentUtil.processFreeMarkerTemplate(ConfigUtil.getContextHome()+File.separator+"pageTemplates"+File.separator, "presetDS.ftl", presets);
	  return presetsContent;
  }
  
}
