package com.zoho.creator.deluge.populate;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.deluge.objects.ApplicationTree;
import com.zoho.creator.deluge.objects.CustomScheduleTree;
import com.zoho.creator.deluge.objects.FormScheduleTree;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.schedule.CustomSchedule;
import com.zoho.creator.edit.schedule.FormSchedule;
import com.zoho.creator.edit.schedule.bean.CustomScheduleBean;
import com.zoho.creator.edit.schedule.bean.FormScheduleBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;
import java.sql.Timestamp;
import java.util.Iterator;
import java.util.List;
import org.antlr.runtime.tree.CommonTree;

/**
 * Builds and persists the rows for application pages, sections, layouts and device configs, and
 * hands schedule beans to FormSchedule or CustomSchedule with this instance.
 */
public class PopulateData {


	private SymbolTable symTable = null;
	
	private Long addToPageComponent(String compLinkName, String compDispName,
			String pageName, int seqNo) throws DataAccessException {
		Persistence pers = PopulationUtil.getPersistence();
		Row pageCompRow = new Row("Page_Component");
		pageCompRow.set("COMPONENT_NAME", compLinkName);
		pageCompRow.set("CREATION_TIME",new Timestamp(System.currentTimeMillis()));
		pageCompRow.set("DISPLAY_NAME", compDispName);
		pageCompRow.set("PAGE_ID", symTable.getPageID(pageName));
		pageCompRow.set("SEQUENCE_NUMBER", seqNo);

		pageCompRow.get("PAGE_COMPONENT_ID");

		DataObject dobj = DataAccess.constructDataObject();
		dobj.addRow(pageCompRow);
		pers.add(dobj);

		// The ID is read from the row held in dobj after pers.add, not from pageCompRow.
		return (Long) (dobj.getRow("Page_Component")).get("PAGE_COMPONENT_ID");
	}

	private void addToSectionComponent(Long compId, Object sectionId,
			boolean isHidden, int seqNo) throws DataAccessException {
		// With no section ID nothing is written, so the component stays unplaced in any section.
		if (sectionId != null) {
			Persistence pers = PopulationUtil.getPersistence();
			Row formRow = PopulateData.addToSectionComponents(sectionId, (Integer) seqNo,compId,isHidden);
			DataObject dobj = DataAccess.constructDataObject();
			dobj.addRow(formRow);
			pers.add(dobj);
		}
	}
	
	/**
	 * Only builds the row; the caller must add it to a DataObject and persist it.
	 */
	public static Row addToSectionComponents(Object sectionID,Integer seqNumber,Long pageComponent,Boolean isHidden)
	{
		Row toRet = new Row("Section_Components");
		toRet.set("SECTION_ID", sectionID);
		toRet.set("SEQUENCE_NUMBER", seqNumber);
		toRet.set("PAGE_COMPONENT_ID", pageComponent);
		toRet.set("IS_HIDDEN", isHidden);
		return toRet;
	}

	private Row addToLayout(DataObject appDobj) throws DataAccessException {
		Row layoutRow = new Row("Layout");
		appDobj.addRow(layoutRow);
		return layoutRow;
	}

	private Row addToWebApplication(ApplicationTree appInfo, Row layoutRow,
			DataObject appDobj) throws DataAccessException {
		Row webAppRow = new Row("WebApplication");
		webAppRow.set("DATE_FORMAT", appInfo.getDateFromat());
		webAppRow.set("TIME_ZONE", appInfo.getTimeZone());
		webAppRow.set("APPLICATION_NAME", appInfo.getAppLinkName());
		webAppRow.set("CREATION_DATE", new Timestamp(System.currentTimeMillis()));
		// The layout row must already be in appDobj (see addToLayout) so its LAYOUT_ID can be
		// copied here.
		webAppRow.set("LAYOUT_ID", layoutRow.get("LAYOUT_ID"));
		webAppRow.set("LINK_NAME", appInfo.getAppLinkName());
		// New applications are always created non-public.
		webAppRow.set("IS_PUBLIC", false);
		webAppRow.set("SERVICE",ServiceUtil.getCurrentServiceType());
		appDobj.addRow(webAppRow);

		return webAppRow;
	}

	private Row addToApplicationPage(String pageLinkName,
			Timestamp createdDate, boolean isHidden, String displayName,
			Long pageLinkID, DataObject appDobj) throws DataAccessException {
		Row applicationPage = new Row("Application_Page");
		applicationPage.set("PAGE_LINK_NAME", pageLinkName);
		applicationPage.set("CREATION_DATE", createdDate);
		applicationPage.set("IS_HIDDEN", Boolean.valueOf(isHidden));
		applicationPage.set("PAGE_NAME", displayName);
		applicationPage.set("PAGE_LINK_ID", pageLinkID);
		appDobj.addRow(applicationPage);
		return applicationPage;
	}

	private Row addToApplicationSection(String sectionLinkName,
			String displayName, int sequenceNumber, boolean isHidden,Long appId,DataObject dataObj) throws DataAccessException {
		DataObject dobj1=ZohoCreatorUtil.getApplicationSectionDO(appId);
		// Sorting descending on SEQUENCE_NUMBER makes the first row of each device's sections its
		// highest sequence number, which the mobile and tablet steps below rely on.
		SortColumn sortCol = new SortColumn("Application_Section","SEQUENCE_NUMBER",false);
		dobj1.sortRows("Application_Section", new SortColumn[]{sortCol});

		// The application is expected to have App_Device_Config rows for device types 1, 2 and 3;
		// each lookup dereferences its row directly.
		Criteria webDeviceConfigCri = new Criteria(new Column("App_Device_Config", "DEVICE_TYPE"),1,0);
		Row webDeviceConfigRow = dobj1.getRow("App_Device_Config", webDeviceConfigCri);
		Long webDeviceConfigId = (Long) webDeviceConfigRow.get("APP_DEVICE_CONFIG_ID");
		// Only the web section takes the caller's sequence number; mobile and tablet get their own
		// numbers below.
		Row webSectionRow = addSection(sectionLinkName, displayName, sequenceNumber, isHidden, webDeviceConfigId, dataObj);
		
		Criteria mobileDeviceConfigCri = new Criteria(new Column("App_Device_Config", "DEVICE_TYPE"),2,0);
		Row mobileDeviceConfigRow = dobj1.getRow("App_Device_Config", mobileDeviceConfigCri);
		Long mobileDeviceConfigId = (Long) mobileDeviceConfigRow.get("APP_DEVICE_CONFIG_ID");
		
		Criteria mobileAppSectionCri = new Criteria(new Column("Application_Section", "APP_DEVICE_CONFIG_ID"),mobileDeviceConfigId,0);
		Iterator<Row> mobileAppSectionRows =  dobj1.getRows("Application_Section", mobileAppSectionCri );
		// A mobile section is added only if the mobile config already has sections; it goes after
		// the current last one, e.g. highest sequence 4 gives 5.
		if(mobileAppSectionRows!=null && mobileAppSectionRows.hasNext()){
			Row row = mobileAppSectionRows.next();
			int mobileLastSequenceNo = (Integer)row.get("SEQUENCE_NUMBER");
			mobileLastSequenceNo++;
			addSection(sectionLinkName, displayName, mobileLastSequenceNo, isHidden, mobileDeviceConfigId, dataObj);
		}
		
		Criteria tabletDeviceConfigCri = new Criteria(new Column("App_Device_Config", "DEVICE_TYPE"),3,0);
		Row tabletDeviceConfigRow = dobj1.getRow("App_Device_Config", tabletDeviceConfigCri);
		Long tabletDeviceConfigId = (Long) tabletDeviceConfigRow.get("APP_DEVICE_CONFIG_ID");
		
		Criteria tabletAppSectionCri = new Criteria(new Column("Application_Section", "APP_DEVICE_CONFIG_ID"),tabletDeviceConfigId,0);
		Iterator<Row> tabletAppSectionRows =  dobj1.getRows("Application_Section", tabletAppSectionCri );
		// Same rule for tablet: with no existing tablet sections, no tablet section is created.
		if(tabletAppSectionRows!=null && tabletAppSectionRows.hasNext()){
			Row row = tabletAppSectionRows.next();
			int tabletLastSequenceNo = (Integer)row.get("SEQUENCE_NUMBER");
			tabletLastSequenceNo++;
			addSection(sectionLinkName, displayName, tabletLastSequenceNo, isHidden, tabletDeviceConfigId, dataObj);
		}
		
		// Only the web row is returned, though up to three rows were added to dataObj.
		return webSectionRow;
	}
	
	private Row addSection(String sectionLinkName,String displayName, Integer sequenceNumber, boolean isHidden,
			Long deviceConfigId, DataObject dataObj) throws DataAccessException
	{
		String sectionDesc="";
		Row sectionRow = new Row("Application_Section");
		sectionRow.set("SECTION_NAME", displayName);
		sectionRow.set("DESCRIPTION", sectionDesc);
		sectionRow.set("SECTION_LINK_NAME", sectionLinkName);
		sectionRow.set("SEQUENCE_NUMBER", sequenceNumber);
		sectionRow.set("IS_HIDDEN", isHidden);
		// A zuid of "-100" is passed as null; any other zuid must parse as a long or
		// Long.parseLong throws.
		Long currentUserMyUsersId = AppCreatorUtil.getLoginUserZuid().equals("-100") ? AppCreatorUtil.getCurrentUserId(null) : AppCreatorUtil.getCurrentUserId(Long.valueOf(Long.parseLong(AppCreatorUtil.getLoginUserZuid())));
		sectionRow.set("CREATED_BY",currentUserMyUsersId);
		sectionRow.set("MODIFIED_BY",currentUserMyUsersId);
		// Created and modified times come from two separate clock reads and can differ by a
		// millisecond.
		sectionRow.set("CREATED_DATETIME", System.currentTimeMillis());
		sectionRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
		sectionRow.set("APP_DEVICE_CONFIG_ID",deviceConfigId);
		dataObj.addRow(sectionRow);
		return sectionRow;
	}
	
	/**
	 * Only builds the row; nothing is added or persisted here.
	 */
	public static Row construtAppThemeConfigRow(Object deviceConfigId,int platform, int color,int style,int fontface,int fontsize)
	{
		Row appThemeConfigRow = new Row("App_Theme_Config");
		appThemeConfigRow.set("APP_DEVICE_CONFIG_ID",deviceConfigId);
		appThemeConfigRow.set("PLATFORM",platform);
		appThemeConfigRow.set("COLOR",color);
		appThemeConfigRow.set("STYLE",style);
		appThemeConfigRow.set("FONTFACE",fontface);
		appThemeConfigRow.set("FONTSIZE",fontsize);
		return appThemeConfigRow;
	}
	
	/**
	 * Only builds the row; nothing is added or persisted here.
	 */
	public static Row constructAppDeviceConfigRow(Long appID,Integer deviceType)
	{
		Row webRow = new Row("App_Device_Config");
		webRow.set("APPLICATION_ID", appID);
		webRow.set("DEVICE_TYPE", deviceType);
		return webRow;
	}
	
	/**
	 * Only builds the row; nothing is added or persisted here.
	 */
	public static Row constructAppLayoutConfigRow(Object deviceConfigId,Integer layoutType)
	{
		Row layoutRow = new Row("App_Layout_Config");
		layoutRow.set("APP_DEVICE_CONFIG_ID", deviceConfigId);
		layoutRow.set("LAYOUT_TYPE", layoutType);
		return layoutRow;
	}

	private void addToTabLayout(Long appID, Row pageRow, Row subLayout,
			DataObject appDobj, int tabSeq) throws DataAccessException {
		Row tabLayoutRow = new Row("Tab_Layout");
		tabLayoutRow.set("LAYOUT_ID", appID);
		tabLayoutRow.set("PAGE_ID", pageRow.get("PAGE_ID"));
		tabLayoutRow.set("SEQUENCE_NUMBER", tabSeq);
		tabLayoutRow.set("SUB_LAYOUT_ID", subLayout.get("LAYOUT_ID"));
		appDobj.addRow(tabLayoutRow);
	}

	public void populateSchedule(CommonTree scheduleTree,WorkFlowSymbolTable wfSymTable) throws Exception
	{
		// Any tree that is not a FormScheduleTree is cast to CustomScheduleTree, so other tree
		// types throw ClassCastException.
		if(scheduleTree instanceof FormScheduleTree){
			FormScheduleTree frmSchedule = (FormScheduleTree)scheduleTree;
			populateFormSchedule(frmSchedule.getClientObject(), wfSymTable);
		}else{
			CustomScheduleTree customScheduleTree = (CustomScheduleTree)scheduleTree;
			populateCustomSchedule(customScheduleTree.getClientObject(), wfSymTable);
		}
	}
	
	
	public void populateFormSchedule(FormScheduleBean formScheduleBean,WorkFlowSymbolTable wfSymTable) throws Exception
	{
		FormSchedule formSchedule = new FormSchedule();
		// isUpdate selects modify over add; both get the shared symbol table and this instance.
		if(formScheduleBean.isUpdate()){
			formSchedule.modify(formScheduleBean, symTable, wfSymTable, this);
		}
		else {			
			formSchedule.add(formScheduleBean, symTable, wfSymTable, this);
		}
	}
	
	public void populateCustomSchedule(CustomScheduleBean customScheduleBean,WorkFlowSymbolTable wfSymTable) throws Exception
	{
		CustomSchedule customSchedule = new CustomSchedule();
		if(customScheduleBean.isUpdate()){
			customSchedule.modify(customScheduleBean, symTable, wfSymTable, this);
		}
		else {			
			customSchedule.add(customScheduleBean, symTable, wfSymTable, this);
		}
	}
	
	public Object populateCustomScheduleWorkflow(CommonTree customScheduleTree,WorkFlowSymbolTable wfSymTable,Long oldWorkflowId) throws Exception
	{
		CustomSchedule customSchedule = new CustomSchedule();
		// A non-null old workflow ID means the existing workflow is modified instead of a new one
		// being added.
		if(oldWorkflowId!= null){
			return customSchedule.modifyWorkflow(customScheduleTree, symTable, wfSymTable, this,oldWorkflowId);
		}
		else {			
			return customSchedule.addWorkflow(customScheduleTree, symTable, wfSymTable, this);
		}
	}
	
	//method to delete FormFileAction row	
	public void deleteFormFileAction(List<String> formIdDetail) throws Exception 
	{
		// Each entry has the form "id-event", e.g. "1234-2" deletes the row for form 1234 and
		// event 2; a missing part or a non-numeric part throws.
		for(int i =0; i < formIdDetail.size();i++){
			Long formid = Long.valueOf(formIdDetail.get(i).split("-")[0]);
			Integer type = Integer.valueOf(formIdDetail.get(i).split("-")[1]);			
			// Each entry is deleted in its own call, so a failure partway leaves earlier deletes
			// already issued.
			PopulationUtil.getPersistence().delete(
					new Criteria(new Column("FormFileAction", "FORM_ID"),formid,0).and(new Column("FormFileAction", "EVENT"),type,0));
		}
	}
	
	
	public void deleteCompFileAction(List<String> formCompIds) throws Exception 
	{
		// Entries use the same "id-event" format as deleteFormFileAction.
		for(int i =0; i < formCompIds.size();i++){
			Long fcid = Long.valueOf(formCompIds.get(i).split("-")[0]);
			Integer type = Integer.valueOf(formCompIds.get(i).split("-")[1]);			 
			PopulationUtil.getPersistence().delete(
					new Criteria(new Column("FormCompFileAction", "FORM_COMPONENT_ID"),fcid,0).and(new Column("FormCompFileAction", "EVENT"),type,0));
		}
	}
	
	

	public void deleteButtonFileActionRows(List<String> buttonIds) throws Exception 
	{
		// Entries use the same "id-event" format as deleteFormFileAction.
		for(int i =0; i < buttonIds.size();i++){
			Long btnid = Long.valueOf(buttonIds.get(i).split("-")[0]);
			Integer type = Integer.valueOf(buttonIds.get(i).split("-")[1]);			
			PopulationUtil.getPersistence().delete(
					new Criteria(new Column("ButtonFileAction", "BUTTON_ID"),btnid,0).and(new Column("ButtonFileAction", "EVENT"),type,0));
		}
	}
	
	

	public void deleteSubformCompFileActionRows(List<String> subformCompIds) throws Exception 
	{
		// Entries use the same "id-event" format as deleteFormFileAction.
		for(int i =0; i < subformCompIds.size();i++){
			Long sfcid = Long.valueOf(subformCompIds.get(i).split("-")[0]);
			Integer type = Integer.valueOf(subformCompIds.get(i).split("-")[1]);			
			PopulationUtil.getPersistence().delete(
					new Criteria(new Column("SubFormCompFileAction", "FORM_COMPONENT_ID"),sfcid,0).and(new Column("SubFormCompFileAction", "EVENT"),type,0));
		}
	}
	public void deleteFormPreAction(FormBean formBean) throws Exception 
	{
		// Removes every FormPreAction row for the form, whatever its other columns hold.
		PopulationUtil.getPersistence().delete(
				new Criteria(new Column("FormPreAction", "FORM_ID"),formBean.getFormID(),0));
	}
	
	
}
