package com.zoho.creator.deluge.populate;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.deluge.objects.ApplicationTree;
import com.zoho.creator.deluge.validate.ValidateTree;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.workengine.parser.populate.PopulateWorkflow;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Iterator;

import org.antlr.runtime.CommonToken;
import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.lang.StringUtils;

public class PopulateData {
	private Long ownerZUID=null;
	private PopulateWorkflow populateWorkflow=null;
	private FilePopulation filePopulation=null;
	private SymbolTable symTable=null;
	private boolean isImportApp=false;
	
	public void populateWorkflowPage( CommonTree viewTree, WorkFlowSymbolTable wfSymTable , WorkflowBean wfBean) throws Exception
	{
		
		boolean isUpdate=wfBean.isUpdate();
		Object viewID=wfBean.getViewID();
		String viewLinkName=wfBean.getViewLinkName();
		String viewDisplayName=wfBean.getViewDisplayName();
		String pageLink=wfBean.getPageLinkName();
		boolean isBuilder=wfBean.isBuilder();
		Persistence pers=PopulationUtil.getPersistence(ownerZUID);
		DataObject dataObject=pers.constructDataObject();
		
		// Migration only loads the existing rows on update, then writes and saves them. It skips
		// audit columns, section mapping, package tracking and the bean's workflow and component
		// IDs.
		if(wfBean.isMigration())
		{
			if(isUpdate)
			{
				dataObject=fetchWorkflowPageRows((Long) viewID);
				Row workflowPageRow=dataObject.getRow("Workflow_Page");
				Long workflowID = (Long) workflowPageRow.get("FILE_ID");
				 wfSymTable.setFileID(workflowID);
			}
			
			populateWorkflowPage(viewTree,wfSymTable,dataObject,isUpdate,viewID,viewLinkName,viewDisplayName,pageLink,-1,isBuilder);
		     pers.update(dataObject);
		     return;
		}
		
		long loginUserId = AppCreatorUtil.getCurrentUserId(null);
		// This holds epoch milliseconds, not seconds, and both DATETIME columns below store that
		// value.
		long currentTimeSec=System.currentTimeMillis();
		if(isUpdate)
		{
			dataObject=fetchWorkflowPageRows((Long) viewID);
			Row pageCompRow=dataObject.getRow("Page_Component");
			pageCompRow.set("COMPONENT_NAME",viewLinkName);
			
			if(viewDisplayName==null)
			{
				// keep the stored display name and add it to the tree as a displayname attribute
				viewDisplayName = (String) pageCompRow.get("DISPLAY_NAME");
				// A null display name on update means the stored name is kept. It is also added to
				// the tree as a quoted ATTRIBUTES/displayname subtree, using the token types
				// populateHtmlView reads back, so the workflow writer sees the same name.
				CommonTree attributeTree = new CommonTree(new CommonToken(52, "ATTRIBUTES"));
				CommonTree displayNameTree = new CommonTree(new CommonToken(458,"displayname"));
				displayNameTree.addChild(new CommonTree(new CommonToken(700, "\""+viewDisplayName+"\"")));
				attributeTree.addChild(displayNameTree);
				viewTree.getChild(0).addChild(attributeTree);				
			}
			
			pageCompRow.set("DISPLAY_NAME",viewDisplayName);
			pageCompRow.set("MODIFIED_DATETIME",currentTimeSec);
			pageCompRow.set("MODIFIED_BY",loginUserId);
			dataObject.updateRow(pageCompRow);
			
			Row workflowPageRow=dataObject.getRow("Workflow_Page");
			Long workflowID = (Long) workflowPageRow.get("FILE_ID");
			
			wfSymTable.setFileID(workflowID);
		}
		else
		{

			// The symbol table's page ID wins, and the bean's page ID is the fallback.
			Long pageID=symTable.getPageID(pageLink);
			if(pageID==null)
			{
				pageID=wfBean.getPageID();
			}
			// New components go after the page's last one, so if the last is 4, this one gets 5.
			int sequenceNo=PopulationUtil.getLastCompSeqNumber(pageID)+1;
			Row pageCompRow=new Row("Page_Component");
			pageCompRow.set("COMPONENT_NAME",viewLinkName);
			pageCompRow.set("CREATION_TIME",new Timestamp(System.currentTimeMillis()));
			pageCompRow.set("CREATED_DATETIME",currentTimeSec);
			pageCompRow.set("MODIFIED_DATETIME",currentTimeSec);
			pageCompRow.set("CREATED_BY",loginUserId);
			pageCompRow.set("MODIFIED_BY",loginUserId);
			pageCompRow.set("DISPLAY_NAME",viewDisplayName);
			pageCompRow.set("PAGE_ID",pageID);
			pageCompRow.set("SEQUENCE_NUMBER",sequenceNo);
			// The component ID is taken from the new row before it is added, so the workflow rows
			// written next refer to this component.
			viewID=pageCompRow.get("PAGE_COMPONENT_ID");
			dataObject.addRow(pageCompRow);
		}
		populateWorkflowPage(viewTree,wfSymTable,dataObject,isUpdate,viewID,viewLinkName,viewDisplayName,pageLink,-1,isBuilder);
		DataObject  workFlowDO  = pers.update(dataObject);

	    // These IDs are read from the data object returned by update rather than from the one
	    // built here.
	    wfSymTable.setFileID((Long)workFlowDO.getFirstValue("Workflow_Page", "FILE_ID"));
	    Long pageCompId = (Long) workFlowDO.getFirstValue("Page_Component", "PAGE_COMPONENT_ID");
	    Long wfID = (Long) workFlowDO.getFirstValue("Workflow_Page", "FILE_ID");
	    wfBean.setWorkflowID(wfID);
	    wfBean.setComponentId(pageCompId);
	    if(!isUpdate){
	    	// A page ID of 0 on the bean means there is no section to map the new component to.
	    	if(wfBean.getPageID()!=0){
	    		ZohoCreatorUtil.mapPageCompToSection(wfBean.getAppID(), pageCompId, wfBean.getPageID(),new HashMap<Long,Long>());
	    	}
	    }
	    // Package change tracking is recorded only for newly added pages outside Creator 5 apps.
	    if(!isUpdate && !ZohoCreatorUtil.isCreator5App(wfBean.getAppID()))
	    {
	    	AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.PAGE, pageCompId, PackageConstants.PackageComponentStatus.ADDED.getStringValue());
	    }
	}
	
	
	/**
	 * The seqNo parameter is not read here. A null viewID is looked up by link name in the symbol
	 * table.
	 */
	public void populateWorkflowPage( CommonTree viewTree, WorkFlowSymbolTable wfSymTable ,DataObject dataObject, boolean isUpdate, Object viewID, String viewLinkName, String viewDisplayName, String pageLink, int seqNo, boolean isBuilder) throws Exception
	{
		if(viewID==null)
		{
			viewID=symTable.getViewID(viewLinkName);
		}
		// The import flag is reset on the shared FilePopulation before every write.
		filePopulation.setIsImportScript(isImportApp);
		filePopulation.writeToWorkflowPage(viewTree,wfSymTable,viewID,isUpdate,dataObject,isBuilder);
	}
	
	
	public void populateHtmlView( CommonTree viewTree,String pageName, DataObject dobj) throws Exception
	{
		// The link name is required, and the display name falls back to it when no displayname
		// attribute is present.
		String viewLinkName=viewTree.getFirstChildWithType(125).getChild(0).getText();
		String viewDisplayName=viewLinkName;
		boolean isPrint=false;
		boolean isPDF=false;
		CommonTree attributeTree=(CommonTree) viewTree.getFirstChildWithType(52);
		if(attributeTree!=null)
		{
			CommonTree display=(CommonTree) attributeTree.getFirstChildWithType(458);
			if(display!=null)
			{
				viewDisplayName=display.getChild(0).getText();
				viewDisplayName=ValidateTree.removeQuotes(viewDisplayName);
			}
			
			CommonTree pdfOPtion = (CommonTree) attributeTree.getFirstChildWithType(637);
			if(pdfOPtion!=null){
				String printOption = pdfOPtion.getChild(0).getText();
				printOption = StringUtils.isNotEmpty(printOption)?ValidateTree.removeQuotes(printOption):printOption;
				// Print is enabled only when the unquoted value parses as true,
				// case-insensitively. Any other text leaves it off.
				if(StringUtils.isNotEmpty(printOption) && Boolean.parseBoolean(printOption)){
					isPrint = true;
				}
				
			}
			CommonTree pdfGenOption = (CommonTree) attributeTree.getFirstChildWithType(638);
			if(pdfGenOption!=null){
				String pdfGenOptionSet = pdfGenOption.getChild(0).getText();
				pdfGenOptionSet = StringUtils.isNotEmpty(pdfGenOptionSet)?ValidateTree.removeQuotes(pdfGenOptionSet):pdfGenOptionSet;
				if(StringUtils.isNotEmpty(pdfGenOptionSet) && Boolean.parseBoolean(pdfGenOptionSet)){
					isPDF = true;
				}
				
			}
		}
		String seq=null;
		if(viewTree.getFirstChildWithType(157)!=null)
		{
			seq=viewTree.getFirstChildWithType(157).getChild(0).getText();
		}
		// An explicit sequence child must be numeric or parseInt throws. Without one, the next
		// number after the page's last component is used.
		int seqNo=(seq==null)?(PopulationUtil.getLastCompSeqNumber(symTable.getPageID(pageName))+1):Integer.parseInt(seq);
		// Workflow symbol tables for HTML pages are keyed by the link name with a ZCHTML_PAGE_
		// prefix.
		WorkFlowSymbolTable wfSymTable= symTable.getWorkflowSymbolTable("ZCHTML_PAGE_"+viewLinkName);
		
		
		// The Html_Page row is built after writeToDB, which receives the same symbol table the
		// workflow ID is read from below.
		populateWorkflow.writeToDB(viewTree, wfSymTable, true, dobj);

		// This requires symTable to be a DelugeAppBean.
		ViewBean viewBean=((DelugeAppBean) symTable).getViewBean(viewLinkName);
		Row htmlPage=new Row("Html_Page");
		htmlPage.set("HTML_PAGE_ID",viewBean.getViewID());
		htmlPage.set("WORKFLOW_ID", wfSymTable.getWorkFlowID());
		htmlPage.set("HEADER_OPTIONS", isPrint);
		htmlPage.set("PDF_OPTIONS", isPDF);
		dobj.addRow(htmlPage);
	}
	
	
	/**
	 * This saves the component at once in its own data object and returns the ID read back after
	 * add.
	 */
	private Long addToPageComponent(String compLinkName,String compDispName,String pageName, int seqNo) throws DataAccessException
	{
		Persistence pers=PopulationUtil.getPersistence();
		Row pageCompRow=new Row("Page_Component");
		pageCompRow.set("COMPONENT_NAME",compLinkName);
		pageCompRow.set("CREATION_TIME",new Timestamp(System.currentTimeMillis()));
		pageCompRow.set("DISPLAY_NAME",compDispName);
		pageCompRow.set("PAGE_ID",symTable.getPageID(pageName));
		pageCompRow.set("SEQUENCE_NUMBER",seqNo);
		pageCompRow.get("PAGE_COMPONENT_ID");
		DataObject dobj=pers.constructDataObject();
		dobj.addRow(pageCompRow);
		pers.add(dobj);
		return (Long) dobj.getRow("Page_Component").get("PAGE_COMPONENT_ID");
	}
	
	/**
	 * With a null section ID, nothing is saved.
	 */
	private void addToSectionComponent(Long compId, Object sectionId,boolean isHidden,int seqNo) throws DataAccessException
	{
		if(sectionId!=null)
		{
			Persistence pers=PopulationUtil.getPersistence();
			Row formRow=addToSectionComponents(sectionId,seqNo,compId,isHidden);
			DataObject dobj=pers.constructDataObject();
			dobj.addRow(formRow);
			pers.add(dobj);
		}
	}
	
	/**
	 * This only builds the row, and the caller must add and save it.
	 */
	public static Row addToSectionComponents(Object sectionID,Integer seqNumber,Long pageComponent,Boolean isHidden)
	{
		Row toRet=new Row("Section_Components");
		toRet.set("SECTION_ID",sectionID);
		toRet.set("SEQUENCE_NUMBER",seqNumber);
		toRet.set("PAGE_COMPONENT_ID",pageComponent);
		toRet.set("IS_HIDDEN",isHidden);
		return toRet;
	}
	
	/**
	 * These helpers only add rows to appDobj, and saving is left to the caller.
	 */
	private Row addToLayout(DataObject appDobj) throws DataAccessException{
		
		Row layoutRow=new Row("Layout");
		appDobj.addRow(layoutRow);
		
		return layoutRow;
	}
	private Row addToWebApplication(ApplicationTree appInfo,Row layoutRow,DataObject appDobj) throws DataAccessException{
		Row webAppRow=new Row("WebApplication");
		webAppRow.set("DATE_FORMAT", appInfo.getDateFromat());
		webAppRow.set("TIME_ZONE", appInfo.getTimeZone());
		webAppRow.set("APPLICATION_NAME",  appInfo.getAppLinkName());
		webAppRow.set("CREATION_DATE",new Timestamp(System.currentTimeMillis()));
		// The layout row must already exist so its LAYOUT_ID can be referenced here.
		webAppRow.set("LAYOUT_ID", layoutRow.get("LAYOUT_ID"));
		webAppRow.set("LINK_NAME",appInfo.getAppLinkName());
		webAppRow.set("IS_PUBLIC",false);
		webAppRow.set("SERVICE",ServiceUtil.getCurrentServiceType());
		appDobj.addRow(webAppRow);
		return webAppRow;
	}
	private Row addToApplicationPage(String pageLinkName,Timestamp createdDate,boolean isHidden,String displayName,Long pageLinkID,DataObject appDobj) throws DataAccessException{
		Row applicationPage=new Row("Application_Page");
		applicationPage.set("PAGE_LINK_NAME",pageLinkName);
		applicationPage.set("CREATION_DATE",createdDate);
		applicationPage.set("IS_HIDDEN",isHidden);
		applicationPage.set("PAGE_NAME", displayName);
		applicationPage.set("PAGE_LINK_ID", pageLinkID);
		appDobj.addRow(applicationPage);
		return applicationPage;
	}
	
	/**
	 * Sections are sorted by descending sequence number, so the first row found for a device holds
	 * its highest number. The web section takes the given sequence number. Mobile and tablet
	 * sections get that device's highest number plus one, so if mobile has 1, 2 and 3, the new
	 * mobile section gets 4. A device with no sections yet gets no new section. A missing device
	 * config row makes getRow return null, which fails on the next line.
	 */
	private Row addToApplicationSection(String sectionLinkName,String displayName,int sequenceNumber,boolean isHidden,Long appId,DataObject dataObj) throws DataAccessException{
		
		DataObject dobj1 = ZohoCreatorUtil.getApplicationSectionDO(appId);
		SortColumn sortCol = new SortColumn("Application_Section", "SEQUENCE_NUMBER", false);
		dobj1.sortRows("Application_Section", new SortColumn[]{sortCol});
		
		// the web section takes the given sequence number; mobile and tablet sections follow their last one
		Criteria webDeviceConfigCri = new Criteria(new Column("App_Device_Config", "DEVICE_TYPE"),1,0);
		Row webDeviceConfigRow = dobj1.getRow("App_Device_Config", webDeviceConfigCri);
		Long webDeviceConfigId = (Long) webDeviceConfigRow.get("APP_DEVICE_CONFIG_ID");
		Row webSectionRow = addSection(sectionLinkName, displayName, sequenceNumber, isHidden, webDeviceConfigId, dataObj);
		
		Criteria mobileDeviceConfigCri = new Criteria(new Column("App_Device_Config", "DEVICE_TYPE"),2,0);
		Row mobileDeviceConfigRow = dobj1.getRow("App_Device_Config", mobileDeviceConfigCri);
		Long mobileDeviceConfigId = (Long) mobileDeviceConfigRow.get("APP_DEVICE_CONFIG_ID");
		
		Criteria mobileAppSectionCri = new Criteria(new Column("Application_Section", "APP_DEVICE_CONFIG_ID"),mobileDeviceConfigId,0);
		Iterator<Row> mobileAppSectionRows = dobj1.getRows("Application_Section", mobileAppSectionCri);
		
		if(mobileAppSectionRows!=null && mobileAppSectionRows.hasNext()){
			Row row = mobileAppSectionRows.next();
			int mobileLastSequenceNo = (int) row.get("SEQUENCE_NUMBER");
			mobileLastSequenceNo++;
			addSection(sectionLinkName, displayName, mobileLastSequenceNo, isHidden, mobileDeviceConfigId, dataObj);
		}
		
		Criteria tabletDeviceConfigCri = new Criteria(new Column("App_Device_Config", "DEVICE_TYPE"),3,0);
		Row tabletDeviceConfigRow = dobj1.getRow("App_Device_Config", tabletDeviceConfigCri);
		Long tabletDeviceConfigId = (Long) tabletDeviceConfigRow.get("APP_DEVICE_CONFIG_ID");
		
		Criteria tabletAppSectionCri = new Criteria(new Column("Application_Section", "APP_DEVICE_CONFIG_ID"),tabletDeviceConfigId,0);
		Iterator<Row> tabletAppSectionRows = dobj1.getRows("Application_Section", tabletAppSectionCri);
		
		if(tabletAppSectionRows!=null && tabletAppSectionRows.hasNext()){
			Row row = tabletAppSectionRows.next();
			int tabletLastSequenceNo = (int) row.get("SEQUENCE_NUMBER");
			tabletLastSequenceNo++;
			addSection(sectionLinkName, displayName, tabletLastSequenceNo, isHidden, tabletDeviceConfigId, dataObj);
		}
		
		return webSectionRow;
	}
		
	private Row addSection(String sectionLinkName,String displayName,Integer sequenceNumber,boolean isHidden,Long deviceConfigId,DataObject dataObj) throws DataAccessException{
		
		String sectionDesc="";
		Row sectionRow=new Row("Application_Section");
		sectionRow.set("SECTION_NAME",displayName);
		sectionRow.set("DESCRIPTION",sectionDesc);
		sectionRow.set("SECTION_LINK_NAME", sectionLinkName);
		sectionRow.set("SEQUENCE_NUMBER",sequenceNumber);
		sectionRow.set("IS_HIDDEN",isHidden);
		// When the login ZUID string equals "-100", the user ID is looked up with null. Otherwise
		// the ZUID is parsed, and a non-numeric ZUID throws NumberFormatException.
		Long currentUserMyUsersId = AppCreatorUtil.getLoginUserZuid().equals("-100")?AppCreatorUtil.getCurrentUserId(null):AppCreatorUtil.getCurrentUserId(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
		sectionRow.set("CREATED_BY",currentUserMyUsersId);
		sectionRow.set("MODIFIED_BY",currentUserMyUsersId);
		sectionRow.set("CREATED_DATETIME",System.currentTimeMillis());
		sectionRow.set("MODIFIED_DATETIME",System.currentTimeMillis());
		sectionRow.set("APP_DEVICE_CONFIG_ID",deviceConfigId);
		dataObj.addRow(sectionRow);
		return sectionRow;
	}
	/**
	 * These static builders return unattached rows.
	 */
	public static Row construtAppThemeConfigRow(Object deviceConfigId,int platform, int color,int style,int fontface,int fontsize){
		Row appThemeConfigRow=new Row("App_Theme_Config");
		appThemeConfigRow.set("APP_DEVICE_CONFIG_ID", deviceConfigId);
		appThemeConfigRow.set("PLATFORM",platform);
		appThemeConfigRow.set("COLOR",color);
		appThemeConfigRow.set("STYLE",style);
		appThemeConfigRow.set("FONTFACE", fontface);
		appThemeConfigRow.set("FONTSIZE", fontsize);
		return appThemeConfigRow;
	}
	public static Row constructAppDeviceConfigRow(Long appID,Integer deviceType){
		 Row webRow=new Row("App_Device_Config");
		 webRow.set("APPLICATION_ID", appID);
		 webRow.set("DEVICE_TYPE", deviceType);
		 return webRow;
	}
	
	public static Row constructAppLayoutConfigRow(Object deviceConfigId,Integer layoutType){
		Row layoutRow = new Row("App_Layout_Config");
		layoutRow.set("APP_DEVICE_CONFIG_ID", deviceConfigId);
		layoutRow.set("LAYOUT_TYPE", layoutType);
		return layoutRow;
	}
	
	private void addToTabLayout(Long appID,Row pageRow,Row subLayout,DataObject appDobj,int tabSeq) throws DataAccessException{
	
		Row tabLayoutRow=new Row("Tab_Layout");
		tabLayoutRow.set("LAYOUT_ID",appID);
		tabLayoutRow.set("PAGE_ID", pageRow.get("PAGE_ID"));
		tabLayoutRow.set("SEQUENCE_NUMBER",tabSeq);
		tabLayoutRow.set("SUB_LAYOUT_ID",subLayout.get("LAYOUT_ID"));
		appDobj.addRow(tabLayoutRow);
	}
}
