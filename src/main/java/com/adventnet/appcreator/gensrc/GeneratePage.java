/*
 * Builds the script text of one page by rendering its components in sequence order and joining
 * their output. generatePage first derives the icon style from appThemeConfig. It then loads the
 * page's component rows with their report links and groups them by SEQUENCE_NUMBER. Each component
 * goes to the generator for its kind (form, HTML snippet, view, report, deluge page or HTML page),
 * together with this object's date format, time zone, link name, tab length and icon. The setters
 * must be called before generatePage, since their values are read only there.
 */
package com.adventnet.appcreator.gensrc;

import com.adventnet.appcreator.gensrc.util.GenerationUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CachedPersistenceWrapper;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.page.content.PageDelugeContent;
import com.zoho.creator.themes.CustomThemeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class GeneratePage
{
	private static final Logger LOGGER = Logger.getLogger(GeneratePage.class.getName());

	private int tabLength = 0;
	private String appDateFormat = null;
	private String appTimeZone = null;
    	private String appLinkName = null;
    	private JSONObject appThemeConfig = null;
    	private String iconType = null;
    	private Map<Long, String> sectionIcons;
    	/**
    	 * Keyed by PAGE_COMPONENT_ID. The form, view, report, ZCPages and Html_Page branches read
    	 * it without a null check, so it must be set before generatePage whenever the page has
    	 * such components.
    	 */
    	private Map<Long, String> componentIcons;
	
	private static Logger out = Logger.getLogger(GeneratePage.class.getName());
	
	public String generatePage(Long applicationId, Long pageid,boolean dspmode) throws DataAccessException,MetaDataException,GenerationException
	{
	    try{
	            // Configs marked isNucleoMigrated default to "zc-li-outline" and others to "fa";
	            // an explicit iconType wins in both cases. With a null config or an error,
	            // iconType keeps its previous value, and the error is logged.
	            if(appThemeConfig != null)
		    {
		            if(appThemeConfig.has("isNucleoMigrated")) {
		                iconType = appThemeConfig.has("iconType") ? appThemeConfig.get("iconType").toString() : "zc-li-outline";
		            }
		            else {
		                iconType = appThemeConfig.has("iconType") ? appThemeConfig.get("iconType").toString() : "fa";
		            }
		    }
	    }
	    catch(Exception e)
	    {
	        LOGGER.log(Level.SEVERE, "Exception while fetching iconType from appThemeConfig : "+e.getMessage(),e);
	    }
		Column pageColumn = new Column("Application_Page","PAGE_ID");
		Criteria pageCt = new Criteria(pageColumn,pageid,0);
		
		// The personality rows go into a fresh DataObject so the report rows fetched next can be
		// merged into the same object, letting the getRow lookups below see both.
		DataObject persDataObject =  CachedPersistenceWrapper.getForPersonality("Page_Pers",pageCt);		
		DataObject dataObject = DataAccess.constructDataObject();
		dataObject.merge(persDataObject);
		
		Table table = new Table("Page_Component");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column("AppCreator_Reports","*"));
		String[] baseTableColumns = new String[]{"PAGE_COMPONENT_ID"};
		String[] referencedTableColumns =  new String[]{"ZC_REPORT_ID"};
		// Links each component to the report whose ZC_REPORT_ID equals its PAGE_COMPONENT_ID, read
		// through the cached persistence; a null result adds nothing.
		Join join = new Join("Page_Component","AppCreator_Reports",baseTableColumns ,referencedTableColumns ,2);
		selectQuery.addJoin(join);
		Criteria crit = new Criteria(new Column("Page_Component", "PAGE_ID"),pageid,0);
		selectQuery.setCriteria(crit);
		DataObject dobj = AppCreatorUtil.getCachedPer().get(selectQuery);
		if(dobj != null){
		dataObject.merge(dobj);
		}
		List tableList = new ArrayList();
		tableList.add("Page_Component");
		tableList.add("Form");
		
		String[] baseCols= new String[]{"PAGE_COMPONENT_ID"};
		String[] refCols= new String[]{"FORM_ID"};
		Join j = new Join("Page_Component","Form",baseCols,refCols,2);
		
		Criteria cr=null;
		
		Iterator itr = dataObject.getRows("Page_Component",cr,j);
		// The TreeMap orders groups by ascending SEQUENCE_NUMBER, and rows sharing a number keep
		// their iteration order within the list.
		SortedMap sortedMap = Collections.synchronizedSortedMap(new TreeMap());
		// group components by sequence number
		while(itr.hasNext()){
			Row row = (Row)itr.next();
			if(sortedMap.get(row.get("SEQUENCE_NUMBER")) == null){
				ArrayList list = new ArrayList();
				list.add(row);
				sortedMap.put(row.get("SEQUENCE_NUMBER"),list);
			}
			else{
				ArrayList list = (ArrayList)sortedMap.get(row.get("SEQUENCE_NUMBER"));
				list.add(row);
			}
		}
		
		StringBuffer sb = new StringBuffer();
		int i = 1;
		// size counts all components and is read before the loop below empties the map.
		// i counts components.
		int size = 0;
		for(Object group : sortedMap.values()){
			size += ((ArrayList)group).size();
		}
		// Removing firstKey on each pass consumes the groups in ascending order until the map is
		// empty. For example, sequence numbers 2, 1, 2 give group 1 and then group 2, with i
		// running 1, 2, 3.
		while(sortedMap.size()>0){
			Object key = sortedMap.firstKey();
			
			ArrayList list = (ArrayList)(sortedMap.remove(key));
			for(int index=0;index< list.size();index++){
				Row row = (Row)list.get(index);
				Long componentId = (Long)row.get("PAGE_COMPONENT_ID");
				String componentName = (String)row.get("COMPONENT_NAME");
				LOGGER.log(Level.INFO, "pageComponentId while generating page script ::: {0}", componentId);
				LOGGER.log(Level.INFO, "pageComponentName while generating page script ::: {0}", componentName);
				
				// The branches are tried in this order and only the first match is rendered, so a
				// component with both a Form and an HtmlCode row is emitted as a form.
				if(dataObject.getRow("Form",row)!=null){
					GenerateForm genForm = new GenerateForm((Long)row.get("PAGE_COMPONENT_ID"));
					genForm.setAppDateFormat(appDateFormat);
					genForm.setAppTimeZone(appTimeZone);
					genForm.setAppLinkName(appLinkName);
					genForm.setTabLength(tabLength);
					genForm.setGenerateRecordSummary(true);
					genForm.setFormIcon(componentIcons.get(componentId));
					genForm.setFormIconType(iconType);
					sb.append(genForm.getFormString()+ "\n");
				}else if(dataObject.getRow("HtmlCode",row)!=null && dspmode){
					GenerateHtmlContent genCode = new GenerateHtmlContent((Long)row.get("PAGE_COMPONENT_ID"));
					genCode.setTabLength(tabLength);
					sb.append(genCode.getContentString(i,size)+ "\n");
				}else if(dataObject.getRow("AppCreator_Views",row)!=null){
					GenerateView genView = new GenerateView((Long)row.get("PAGE_COMPONENT_ID"));
					genView.setTabLength(tabLength);
					genView.setGenerateRecordSummary(true);
					genView.setViewIcon(componentIcons.get(componentId));
					genView.setViewIconType(iconType);
					sb.append(genView.getViewString()+ "\n");	
				}else if(dataObject.getRow("AppCreator_Reports",row)!=null){
					GenerateView genView = new GenerateView((Long)row.get("PAGE_COMPONENT_ID"));
					genView.setTabLength(tabLength);
					genView.setViewIcon(componentIcons.get(componentId));
					genView.setViewIconType(iconType);
					LOGGER.log(Level.INFO, "pageComponentId of ZReports :::: " + componentId);
					sb.append(genView.getViewString()+ "\n");	
				}else if(dataObject.getRow("ZCPages",row) !=null && ZohoCreatorUtil.isCreator5App(applicationId)){
					sb.append(PageDelugeContent.getDSString((Long)row.get("PAGE_COMPONENT_ID"),componentIcons.get(componentId)));
					sb.append("\n");
				}else if(dataObject.getRow("Html_Page",row)!=null){
					try{
						 Row htmlPageRow = dataObject.getRow("Html_Page",row);
						 GenerateWorkFlow genWFlow = new GenerateWorkFlow();
						 genWFlow.setHeaderShow(false);
						 genWFlow.setTypeShow(false);
						 Vector sbVector = new Vector();
						 StringBuffer sb1 = new StringBuffer();
						 Long appid = AppCreatorUtil.getAppIdForPageId((Long)row.get("PAGE_ID"));
						 String compName =((String)row.get("COMPONENT_NAME")); 
                         String htmlPageStr = "htmlpage " +compName;
                         String dispName = (String)row.get("DISPLAY_NAME");
                         String headerStr = "";
                         // Example: display name "Sales Report" with component name
                         // "Sales_Report", HEADER_OPTIONS 1, PDF_OPTIONS 0 and no valid icon give
                         // the displayname line with the name quoted by addQuotes, then "print =
                         // true", then "content". A null DISPLAY_NAME throws here and lands in the
                         // catch below.
                         if(!dispName.equals(compName))
                         {
                             headerStr = "displayname = " +  GenerationUtil.addQuotes(dispName ) + "\n";
                         }
                         if(((Integer)htmlPageRow.get("HEADER_OPTIONS")).intValue() == 1)
                        {
                            headerStr += "print = true\n";
                        }
                        if(((Integer)htmlPageRow.get("PDF_OPTIONS")).intValue() == 1)
                        {
                            headerStr += "pdf = true\n";
                        }
                         
                        String icon = componentIcons.get(componentId);
                        // A name accepted by isValidFAIconName is written through stripFAPrefix. A
                        // Nucleo name valid for the current iconType is written unchanged, with
                        // one extra tab of indentation.
                        if(CustomThemeUtil.isValidFAIconName(icon))
                        {
                            headerStr += "icon = \"" + CustomThemeUtil.stripFAPrefix(icon) + "\"\n";
                        }
                        else if(CustomThemeUtil.isValidNucleoIconName(iconType, icon)) {
                            headerStr += GenerationUtil.getTabString(tabLength + 1) + "icon = \"" + icon + "\"\n";
                        }
                        
                        // The "content" line is added only when at least one header line was
                        // written.
                        if(!headerStr.equalsIgnoreCase(""))
                        {
                            headerStr += "content\n";
                        }
                         
						sbVector.addAll(genWFlow.generateHtmlPageWorkflow(appid,(Long)htmlPageRow.get("WORKFLOW_ID"),htmlPageStr, headerStr));
						GenerationUtil.generateBufferFromVector(sb1,sbVector,tabLength);
						String sb1Str = sb1.toString();
						// Empty "<%%>" marker pairs left in the workflow output are removed before
						// the text is appended.
						sb1Str = sb1Str.replaceAll("<%%>", "");
						sb.append(sb1Str+ "\n");
					}catch(Exception e){
						LOGGER.log(Level.SEVERE, "Exception", e);
					}
				}
				// i advances once per component, rendered or not, so it matches the component's
				// position in sequence order.
				i++;
			}
		}
		return sb.toString();
	}
	
	public int getTabLength()
	{
		return tabLength;
	}
	
	public void setTabLength(int tabLength)
	{
		this.tabLength = tabLength;
	}
	
	public void setAppDateFormat(String appDateFormat)
	{
		this.appDateFormat = appDateFormat;
	}
	
	public String getAppDateFormat()
	{
		return appDateFormat;
	}
	
	public void setAppTimeZone(String appTimeZone)
	{
		this.appTimeZone = appTimeZone;
	}
	
	public String getAppTimeZone()
	{
		return appTimeZone;
	}
	public void setAppLinkName(String appLinkName)
	{
		this.appLinkName = appLinkName;
	}
	public String getAppLinkName()
	{
		return appLinkName;
	}
	
	public void setAppThemeConfig(JSONObject appThemeConfig)
	{
		this.appThemeConfig = appThemeConfig;
	}
	
	public JSONObject getAppThemeConfig()
	{
		return appThemeConfig;
	}
	
	public Map<Long, String> getSectionIcons()
	{
	    return sectionIcons;
	}
	
	public void setSectionIcons(Map<Long,String> sectionIcons)
	{
        this.sectionIcons = sectionIcons;
	}
	
	public Map<Long, String> getComponentIcons()
	{
	    return componentIcons;
	}
	
	public void setComponentIcons(Map<Long,String> componentIcons)
	{
        this.componentIcons = componentIcons;
	}
}
