/*
 * Builds the script text for one page by loading its component rows and ordering them by sequence
 * number. Each component goes to the generator for the first related table that has a matching
 * row: form, HTML code, view, report, ZCPages or Html_Page. The pieces are joined with newlines.
 * The setters must be called before generatePage, because the date format, time zone, link name,
 * tab length, theme config and component icons are read during generation. componentIcons is read
 * without a null check in every branch except HTML code.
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
	/**
	 * Indent level handed to every component generator and used for the Html_Page workflow buffer.
	 */
	private int tabLength = 0;
	private  String appDateFormat = null;
	private  String appTimeZone = null;
	private  String appLinkName = null;
	private JSONObject appThemeConfig = null;
	private String iconType = null;
	/**
	 * componentIcons is keyed by PAGE_COMPONENT_ID and read per component while generating.
	 */
	private Map<Long, String> sectionIcons, componentIcons;
 	private static Logger out = Logger.getLogger(GeneratePage.class.getName());
	/*
	 * Returns the generated script for the components of the given page,
	 * in the order of their sequence numbers.
	 */
	public String generatePage(Long applicationId, Long pageid,boolean dspmode) throws DataAccessException, MetaDataException, GenerationException {
 
		// A failure while reading the theme is only logged, so iconType keeps its previous value
		// (null on a fresh object); it is also left unchanged when appThemeConfig is null.
		try {

			if (appThemeConfig != null) {
				if(appThemeConfig.has("isNucleoMigrated"))
				{
					// Nucleo-migrated themes default to "zc-li-outline" when no iconType is set,
					// other themes to "fa".
					iconType = appThemeConfig.has("iconType") ? appThemeConfig.get("iconType").toString() : "zc-li-outline";
				}
				else
				{
					iconType = appThemeConfig.has("iconType") ? appThemeConfig.get("iconType").toString() : "fa";
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while fetching iconType from appThemeConfig : " + e.getMessage(), e);
		}
		Column pageColumn= new Column("Application_Page","PAGE_ID");
		Criteria pageCt= new Criteria(pageColumn,pageid,0);
		// The page personality is merged into a fresh data object so that the report rows fetched
		// below can be merged into the same object.
		DataObject persDataObject=CachedPersistenceWrapper.getForPersonality("Page_Pers", pageCt);
		DataObject dataObject=AppCreatorUtil.getPersistence().constructDataObject();
		dataObject.merge(persDataObject);

		//append the Reports Rows for the given pageid
		Table t=new Table("Page_Component");
		SelectQueryImpl sq=new SelectQueryImpl(t);
		sq.addSelectColumn(new Column("AppCreator_Reports","*"));
		String [] basetablecolumns=new String[1];
		basetablecolumns[0]="PAGE_COMPONENT_ID";
		String[] referencedTableColumns=new String[1];
		referencedTableColumns[0]="ZC_REPORT_ID";
		// Joins Page_Component.PAGE_COMPONENT_ID to AppCreator_Reports.ZC_REPORT_ID, so report
		// rows for this page come along with their components.
		Join join=new Join("Page_Component","AppCreator_Reports", basetablecolumns, referencedTableColumns, 2);
		sq.addJoin(join);
		Criteria crit=new Criteria(new Column("Page_Component", "PAGE_ID"), pageid,0);
		sq.setCriteria(crit);
		DataObject dobj = AppCreatorUtil.getCachedPer().get(sq);
		// Merged only when the query returned a data object; otherwise no component can take the
		// report branch.
		if(dobj!=null)
			{
				dataObject.merge(dobj);	
			}

		//Following code to obtain things in the correct calling order
		List tableList=new ArrayList();
		tableList.add("Page_Component");
		tableList.add("Form");// NO I18N

		String[] baseCols= new String[1];
		baseCols[0]="PAGE_COMPONENT_ID";
		String[] refCols = new String[1];
		refCols[0]= "FORM_ID";
		Join j= new Join("Page_Component", "Form",baseCols, refCols, 2);

		Criteria cr=null;
		Iterator itr=dataObject.getRows("Page_Component",cr,j);

		// Groups rows by SEQUENCE_NUMBER, and components sharing a number stay in iteration order
		// inside one list. For example, rows a(2), b(1), c(2) give {1:[b], 2:[a,c]} and are
		// emitted as b, a, c.
		SortedMap sortedMap = Collections.synchronizedSortedMap(new TreeMap());
		while (itr.hasNext()){
			Row row = (Row) itr.next();
			if (sortedMap.get(row.get("SEQUENCE_NUMBER")) == null){
				ArrayList list = new ArrayList();
				list.add(row);
				sortedMap.put(row.get("SEQUENCE_NUMBER"), list);
				} else {
					ArrayList list = (ArrayList) sortedMap.get(row.get("SEQUENCE_NUMBER"));
					list.add(row);
				}
				}	
		StringBuffer sb=new StringBuffer();

		int i=1;
		// Holds the count of distinct sequence numbers, not of components, while i counts
		// components. For example, sequences 1, 2, 2 give size 2 while i runs from 1 to 3; both
		// values are passed to the HTML content generator.
		int size = sortedMap.size();
		// Taking firstKey and removing it drains the map in ascending key order and leaves it
		// empty when the loop ends.
		while(sortedMap.size() > 0) {
			Object key = sortedMap.firstKey();
			ArrayList list = (ArrayList)sortedMap.remove(key);
			for (int s=0; s<list.size(); s++){
				Row row = (Row) list.get(s);
				Long pageComponentId = (Long)row.get("PAGE_COMPONENT_ID");
				String pageComponentName = ((String)row.get("COMPONENT_NAME"));
				LOGGER.log(Level.INFO ,"pageComponentId while generating page script ::: {0}",pageComponentId );
				LOGGER.log(Level.INFO ,"pageComponentName while generating page script ::: {0}",pageComponentName );

				// Branches are tried in this order and only the first matching table is used. A
				// component that matches none adds no text but still advances i.
				if (dataObject.getRow("Form",row)!=null) {
					GenerateForm genForm = new GenerateForm((Long)row.get("PAGE_COMPONENT_ID"));//NO I18N
					genForm.setAppDateFormat(appDateFormat);
					genForm.setAppTimeZone(appTimeZone);
					genForm.setAppLinkName(appLinkName);
					genForm.setTabLength(tabLength);
					genForm.setGenerateRecordSummary(true);
					genForm.setFormIcon(componentIcons.get(pageComponentId));
					genForm.setFormIconType(iconType);
					sb.append(genForm.getFormString()+"\n");
					}
				else if(dataObject.getRow("HtmlCode",row)!=null && dspmode)//NO I18N
				{
					GenerateHtmlContent genCode = new GenerateHtmlContent((Long)row.get("PAGE_COMPONENT_ID"));//NO I18N
					genCode.setTabLength(tabLength);
					sb.append(genCode.getContentString(i,size)+"\n");
				}
				else if(dataObject.getRow("AppCreator_Views",row)!=null) //NO I18N
				{
					GenerateView genView = new GenerateView((Long)row.get("PAGE_COMPONENT_ID"));//NO I18N
					genView.setTabLength(tabLength);
					// Views get record summaries, while reports in the next branch do not set this
					// flag.
					genView.setGenerateRecordSummary(true);
					genView.setViewIcon(componentIcons.get(pageComponentId));
					genView.setViewIconType(iconType);
					sb.append(genView.getViewString()+"\n");
				}
				else if(dataObject.getRow("AppCreator_Reports",row)!=null)//NO I18N
				{
					GenerateView genView = new GenerateView((Long)row.get("PAGE_COMPONENT_ID"));//NO I18N
					genView.setTabLength(tabLength);
					genView.setViewIcon(componentIcons.get(pageComponentId));
					genView.setViewIconType(iconType);
					LOGGER.log(Level.INFO ,"pageComponentId of ZReports :::: "+pageComponentId);
					sb.append(genView.getViewString()+"\n");
				}
				else if((dataObject.getRow("ZCPages",row)!=null)  && (ZohoCreatorUtil.isCreator5App(applicationId)))
				{
					sb.append(PageDelugeContent.getDSString((Long)row.get("PAGE_COMPONENT_ID"),componentIcons.get(pageComponentId)));//NO I18N
					sb.append("\n");
				}
				else if (dataObject.getRow("Html_Page",row)!=null)
				{
					// Any exception in this branch is logged and the whole component is skipped,
					// so no partial text reaches sb.
					try {
						Row htmlPageRow = dataObject.getRow("Html_Page",row);
						GenerateWorkFlow genWFlow = new GenerateWorkFlow();
						genWFlow.setHeaderShow(false);
						genWFlow.setTypeShow(false);
						Vector sbVector = new Vector();
						StringBuffer sb1 = new StringBuffer();
						Long appid =AppCreatorUtil.getAppIdForPageId((Long)row.get("PAGE_ID")); 
						String compName = ((String)row.get("COMPONENT_NAME"));
						String htmlPageStr = "htmlpage " + compName;//NO I18N
						String dispName = ((String)row.get("DISPLAY_NAME"));
						String headerStr = "";//NO I18N
						// A displayname line is written only when the display name differs from
						// the component name. For example, "orders" shown as "My Orders" gives
						// displayname = "My Orders".
						if(!dispName.equals(compName))
						{
							headerStr = "displayname" + " " + "=" + " " + GenerationUtil.addQuotes(dispName) + "\n";//NO I18N
						}
						// Option value 1 adds print = true, and PDF_OPTIONS works the same way for
						// pdf = true.
						if((Integer)(htmlPageRow.get("HEADER_OPTIONS")) == 1)
						{
							headerStr = headerStr + "print" + " " + "=" + " " + "true" + "\n";//NO I18N
						}
						if((Integer)(htmlPageRow.get("PDF_OPTIONS")) == 1)
						{
							headerStr = headerStr + "pdf" + " " + "=" + " " + "true" + "\n";//NO I18N
						}
						String icon = componentIcons.get(pageComponentId);
						// FA icon names are written with their prefix stripped. Nucleo names are
						// written unchanged and indented to tabLength+1.
						if(CustomThemeUtil.isValidFAIconName(icon)) {
							headerStr= headerStr + "icon = \"" + CustomThemeUtil.stripFAPrefix(icon) + "\"\n";
						}
						else if(CustomThemeUtil.isValidNucleoIconName(iconType, icon)) {
							 headerStr= headerStr + GenerationUtil.getTabString(tabLength+1) + "icon = \"" + icon + "\"\n";
						}
						// The content keyword is added only when at least one header line was
						// produced, so a header-less page passes an empty header string.
						if (!headerStr.equalsIgnoreCase(""))//NO I18N
						{
							headerStr = headerStr + "content" + "\n"; //NO I18N
						}
						sbVector.addAll(genWFlow.generateHtmlPageWorkflow(appid, (Long)htmlPageRow.get("WORKFLOW_ID"),htmlPageStr,headerStr));

						// Re-indents the workflow lines by their bracket structure starting at
						// tabLength; the "<%%>" markers are then removed from the result.
						GenerationUtil.generateBufferFromVector(sb1, sbVector, tabLength);
						String sb1Str = sb1.toString();
						sb1Str = sb1Str.replaceAll("<%%>", "");
						sb.append(sb1Str+ "\n");
					} catch (Exception e) {
						LOGGER.log(Level.SEVERE,"Exception",e);
					}
				}

				// Advances once per component, whichever branch ran.
				i++;
			}
		}	
		return sb.toString();
	}
	/**
	 * @return the tabLength
	 */
	public int getTabLength() {
		return tabLength;
	}

	/**
	 * @param tabLength the tabLength to set
	 */
	public void setTabLength(int tabLength) {
		this.tabLength = tabLength;
	}
	
             public void setAppDateFormat(String appDateFormat){
		this.appDateFormat = appDateFormat;
	}
	public String getAppDateFormat(){
		return appDateFormat;
	}
	public void setAppTimeZone(String appTimeZone){
		this.appTimeZone = appTimeZone;
	}
	public String getAppTimeZone(){
		return appTimeZone;
	}
	public void setAppLinkName(String appLinkName){
		this.appLinkName = appLinkName;
	}
	public String getAppLinkName(){
		return appLinkName;
	}
	public JSONObject  getAppThemeConfig(){return appThemeConfig;}
	public void   setAppThemeConfig(JSONObject appThemeConfig){this.appThemeConfig = appThemeConfig;}
	
	public Map<Long, String> getSectionIcons() {return sectionIcons;}
	public void setSectionIcons(Map<Long, String> sectionIcons) {this.sectionIcons = sectionIcons;}
	
	public Map<Long, String> getComponentIcons() {return componentIcons;}
	public void setComponentIcons(Map<Long, String> componentIcons) {this.componentIcons = componentIcons;}
	
}
