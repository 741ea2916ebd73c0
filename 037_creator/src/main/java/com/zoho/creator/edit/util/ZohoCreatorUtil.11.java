package com.zoho.creator.edit.util;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Helpers that map page and section components to application sections,
 * create and update section and theme rows, and look up section ids,
 * sequence numbers and link names.
 */
public class ZohoCreatorUtil
{

	private static Logger out = Logger.getLogger(ZohoCreatorUtil.class.getName());

	/**
	 * Same logger as out, under a second name.
	 */
	private static final Logger LOGGER = out;




	public static void mapPageCompToSection(Long appId, Long pageCompId, Long pageId, HashMap<String, Object> secIdMap, boolean isHide, int seqNum) throws MissingMetaObjectException, DataAccessException, Exception
	{
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);

		// The same single-entry map is passed for every device section.
		HashMap<String, Object> pageCompMap = new HashMap<String, Object>();
		pageCompMap.put("formid",pageCompId);

		// Any negative seqNum means no position was given, so the overloads without a sequence
		// number are used.
		boolean isSeqNumValid = (seqNum > -1);

		Application_Page page = app.getApplicationPageEntity(pageId);
		String pageLinkName = page.getPageLinkName();
		boolean isHiddenPage = page.getIsHidden();
		// A hidden page forces the component hidden, except the Integration_Components and
		// Blueprint_Components pages, where both link name and page name must match; on a visible
		// page the caller's isHide decides.
		boolean isHidden=isHiddenPage ? ( ("Integration_Components".equals(pageLinkName) && "Integration_Components".equals(page.getPageName()) || "Blueprint_Components".equals(pageLinkName) && "Blueprint_Components".equals(page.getPageName())) ? false : true ):  (isHide);

		DataObject dobj = getAppSectionDO(appId);

		// All three keys must be present to use the map; phone and tablet values may be null and
		// are then skipped, while the web value is always used.
		if( secIdMap != null && secIdMap.containsKey("webSectionId") && secIdMap.containsKey("phoneSectionId") && secIdMap.containsKey("tabSectionId")){
			// Device section ids are given by the caller

			Object websectionId = secIdMap.get("webSectionId");
			if(isSeqNumValid){
				SectionUtil.populateSectionComponents(websectionId, pageCompMap, isHidden,dobj,seqNum); // No I18N
			} else {
				SectionUtil.populateSectionComponents(websectionId, pageCompMap, isHidden,dobj); // No I18N
			}

			Object phoneSectionId = secIdMap.get("phoneSectionId");
			if(phoneSectionId != null){
				if(isSeqNumValid){
					SectionUtil.populateSectionComponents(phoneSectionId, pageCompMap, isHidden,dobj,seqNum); // No I18N
				} else {
					SectionUtil.populateSectionComponents(phoneSectionId, pageCompMap, isHidden,dobj); // No I18N
				}
			}

			Object tabletSectionId = secIdMap.get("tabSectionId");
			if(tabletSectionId != null){
				if(isSeqNumValid){
					SectionUtil.populateSectionComponents(tabletSectionId, pageCompMap, isHidden,dobj,seqNum); // No I18N
				} else {
					SectionUtil.populateSectionComponents(tabletSectionId, pageCompMap, isHidden,dobj); // No I18N
				}
			}
		} else {
			// Device section ids are not given, so resolve them from the application meta object
			LOGGER.log(Level.SEVERE, "PAGE_LINK_NAME :: {0} , application link_name :: {1}",new Object[]{pageLinkName,app.getApplicationLinkName()});

			// A web section with the page's link name must exist, since its id is read without a
			// check.
			Object webSectionId = app.getApplicationSectionWebEntity(pageLinkName).getSectionId();
			if(isSeqNumValid){
				SectionUtil.populateSectionComponents(webSectionId, pageCompMap, isHidden, dobj, seqNum); // No I18N
			} else {
				SectionUtil.populateSectionComponents(webSectionId, pageCompMap, isHidden, dobj); // No I18N
			}

			// Device type 2 holds phone sections and 3 tablet sections; either may be absent, and
			// then that device is left out.
			Application_Section appSection = app.getApplicationSectionDeviceEntity(pageLinkName, 2);
			if(appSection != null){
				Object phoneSectionId = appSection.getSectionId();
				// The phone section is skipped when the component is already mapped to it, so a
				// repeat call adds no second mapping; the web section has no such check.
				boolean isCompAlreadyExits = phoneSectionId.equals(app.getPageCompSectionId(pageCompId, 2));
				if(!isCompAlreadyExits){
					if(isSeqNumValid){
						SectionUtil.populateSectionComponents(phoneSectionId, pageCompMap, isHidden, dobj, seqNum); // No I18N
					} else {
						SectionUtil.populateSectionComponents(phoneSectionId, pageCompMap, isHidden, dobj); // No I18N
					}
				}
			}

			appSection = app.getApplicationSectionDeviceEntity(pageLinkName, 3);
			if(appSection != null){
				Object tabletSectionId = appSection.getSectionId();
				boolean isCompAlreadyExits = tabletSectionId.equals(app.getPageCompSectionId(pageCompId, 3));
				if(!isCompAlreadyExits){
					if(isSeqNumValid){
						SectionUtil.populateSectionComponents(tabletSectionId, pageCompMap, isHidden, dobj, seqNum); // No I18N
					} else {
						SectionUtil.populateSectionComponents(tabletSectionId, pageCompMap, isHidden, dobj); // No I18N
					}
				}
			}
		}
		// All section component rows collected for every device are written in one update.
		AppCreatorUtil.getPersistence().update(dobj);
	}

	public static void mapSectionCompToSection(Long appId, Long pageCompId, Long websectionId, HashMap<String, Object> secIdMap) throws MissingMetaObjectException, DataAccessException, Exception
	{
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);

		HashMap<String, Object> pageCompMap = new HashMap<String, Object>();
		pageCompMap.put("formid",pageCompId);

		DataObject dobj = getAppSectionDO(appId);
		
		Application_Section section = app.getApplicationSectionWebEntity(websectionId); 
		String pageLinkName = section.getSectionLinkName();
		Application_Page page = app.getApplicationPageEntity(pageLinkName);
		// The shared analytics page never hides its components; any other page passes its own
		// hidden flag through.
		boolean isHidden=page.getPageLinkName().equals("SharedAnalytics_Section")?false:page.getIsHidden(); //For the shared analytics page, hidden is always false 
		if( secIdMap != null && secIdMap.containsKey("webSectionId") && secIdMap.containsKey("phoneSectionId") && secIdMap.containsKey("tabSectionId")){
			// Device section ids are given by the caller

			websectionId = (Long)secIdMap.get("webSectionId");
			SectionUtil.populateSectionComponents(websectionId, pageCompMap, isHidden,dobj); // No I18N

			Object phoneSectionId = secIdMap.get("phoneSectionId");
			if(phoneSectionId != null){
				SectionUtil.populateSectionComponents(phoneSectionId, pageCompMap, isHidden,dobj); // No I18N
			}

			Object tabletSectionId = secIdMap.get("tabSectionId");
			if(tabletSectionId != null){
				SectionUtil.populateSectionComponents(tabletSectionId, pageCompMap, isHidden,dobj); // No I18N
			}
		} else {
			// Device section ids are not given, so resolve them from the application meta object

			SectionUtil.populateSectionComponents(websectionId, pageCompMap, isHidden,dobj); // No I18N

			Application_Section appSection = app.getApplicationSectionDeviceEntity(pageLinkName, 2);
			if(appSection != null){
				Object phoneSectioId = appSection.getSectionId();
				SectionUtil.populateSectionComponents(phoneSectioId, pageCompMap, isHidden,dobj); // No I18N
			}

			appSection = app.getApplicationSectionDeviceEntity(pageLinkName, 3);
			if(appSection != null){
				Object tabletSectioId = appSection.getSectionId();
				SectionUtil.populateSectionComponents(tabletSectioId, pageCompMap, isHidden,dobj); // No I18N
			}
		}
		AppCreatorUtil.getPersistence().update(dobj);
	}

	public static void mapPageCompToSectionForDS(Long appId, Long pageCompId, String pageLinkName, String pageName, Long webSectionId, boolean isHide, int seqNum) throws MissingMetaObjectException, DataAccessException, Exception
	{

		HashMap<String, Object> pageCompMap = new HashMap<String, Object>();
		pageCompMap.put("formid",pageCompId);

		boolean isSeqNumValid = (seqNum > -1);

		// Same exemption as in mapPageCompToSection, but the page's own hidden flag is not
		// consulted.
		boolean isHidden=("Integration_Components".equals(pageLinkName) && "Integration_Components".equals(pageName) || "Blueprint_Components".equals(pageLinkName) && "Blueprint_Components".equals(pageName)) ? false : isHide;


		// This starts from an empty DataObject and skips the application meta object, so the
		// caller supplies the link name, page name and web section id, and only the rows added
		// here are written.
		DataObject dobj = DataAccess.constructDataObject();  //No I18N
		LOGGER.log(Level.SEVERE, "PAGE_LINK_NAME :: {0} , APPLICATION_ID :: {1}",new Object[]{pageLinkName,appId});

		if(isSeqNumValid){
			SectionUtil.populateSectionComponents(webSectionId, pageCompMap, isHidden, dobj, seqNum); // No I18N
		} else {
			SectionUtil.populateSectionComponents(webSectionId, pageCompMap, isHidden, dobj); // No I18N
		}

		AppCreatorUtil.getPersistence().update(dobj);
	}

	public static void updateConfigAppThemes(Long themeId,Long appId,String config) throws DataAccessException
	{
		Persistence pers=AppCreatorUtil.getPersistence();
		SelectQuery selectQuery=new SelectQueryImpl(new Table("App_Themes"));  //no i18n
		selectQuery.addSelectColumn(new Column("App_Themes","*"));  //no i18n
		// A theme id wins over the application id; only the first matching row is changed, and
		// nothing is written when none matches.
		if(themeId != null){
			selectQuery.setCriteria(new Criteria(new Column("App_Themes","APP_THEME_ID"),themeId,0));  //no i18n
		} else {
			selectQuery.setCriteria(new Criteria(new Column("App_Themes","APPLICATION_ID"),appId,0));  //no i18n
		}
		DataObject dobj=pers.get(selectQuery);
		Row appThemeRow=dobj.getRow("App_Themes");  //no I18N
		if(appThemeRow!=null)
		{
			appThemeRow.set("CONFIG",config);  //No I18N
			// A login zuid of "-100" resolves the user without a zuid; any other value must parse
			// as a long or this throws NumberFormatException.
			Long modifiedBy = AppCreatorUtil.getLoginUserZuid().equals("-100") ? AppCreatorUtil.getCurrentUserId(null) : AppCreatorUtil.getCurrentUserId(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));  //No i18n
			appThemeRow.set("MODIFIED_BY", modifiedBy); //No I18N
			appThemeRow.set("MODIFIED_DATETIME",System.currentTimeMillis());  //No I18N
			dobj.updateRow(appThemeRow);
			AppCreatorUtil.getPersistence().update(dobj);
		}
	}

	public static Long populateApplicationSection(Long appid, String sectionName, String sectionLinkName, Boolean createWebSecOnly) throws DataAccessException {
		return populateApplicationSection(appid, sectionName, sectionLinkName, createWebSecOnly, false);
	}

	public static Long populateApplicationSection(Long appid, String sectionName, String sectionLinkName, Boolean createWebSecOnly, boolean isHidden) throws DataAccessException {
		// With no link name given, a unique one is derived from the section name for device type
		// 1, and all device rows share it.
		sectionLinkName = sectionLinkName == null ? SectionUtil.getUniqueAppSectionLinkName(appid, sectionName, 1) : sectionLinkName;
		// The new section goes after the current last web section, e.g. last 4 gives 5; with no
		// sections the helper returns 0, giving 1.
		Integer lastSequenceNo = getLastSequenceNumber(getDeviceConfigId(appid, 1));

		String sectionDesc = ""; //No I18N

		Persistence pers = AppCreatorUtil.getPersistence();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Device_Config"));  //no i18n
		selectQuery.addSelectColumn(new Column(null, "*"));  //no i18n
		selectQuery.setCriteria(new Criteria(new Column("App_Device_Config", "APPLICATION_ID"), appid, 0));  //no i18n
		DataObject dobj = pers.get(selectQuery);

		Row sectionRow = new Row("Application_Section");  //no I18N
		sectionRow.set("SECTION_NAME", sectionName); //No I18N
		sectionRow.set("DESCRIPTION", sectionDesc); //No I18N
		sectionRow.set("SECTION_LINK_NAME", sectionLinkName); //No I18N
		sectionRow.set("SEQUENCE_NUMBER", ++lastSequenceNo); //No I18N
		Long currentUserMyUsersId = AppCreatorUtil.getLoginUserZuid().equals("-100") ? AppCreatorUtil.getCurrentUserId(null) : AppCreatorUtil.getCurrentUserId(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));  //No i18n
		sectionRow.set("CREATED_BY",  currentUserMyUsersId ); //No I18N
		sectionRow.set("MODIFIED_BY",  currentUserMyUsersId ); //No I18N

		sectionRow.set("CREATED_DATETIME", System.currentTimeMillis()); //No I18N
		sectionRow.set("MODIFIED_DATETIME", System.currentTimeMillis()); //No I18N
		sectionRow.set("IS_HIDDEN", isHidden); //No I18N
		Criteria cr = new Criteria(new Column("App_Device_Config", "DEVICE_TYPE"), 1, 0);  //No I18N
		// The application must have an App_Device_Config row of device type 1, or this lookup
		// fails before anything is saved.
		Object appDeviceConfigId = dobj.getRow("App_Device_Config", cr).get("APP_DEVICE_CONFIG_ID"); //No I18N
		sectionRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId);  //No I18N
		dobj.addRow(sectionRow);

		DataObject dobj1 = getDeviceSectionDO(appid, 2);
		// Phone and tablet rows are added only when createWebSecOnly is false and that device
		// already has at least one section. A null createWebSecOnly throws on unboxing.
		if(!createWebSecOnly && dobj1 != null && !dobj1.isEmpty() && dobj1.getRow("Application_Section") != null){
			lastSequenceNo = getLastSequenceNumber(getDeviceConfigId(appid, 2));

			Row phoneSectionRow = new Row("Application_Section");  //no I18N
			phoneSectionRow.set("SECTION_NAME", sectionName); //No I18N
			phoneSectionRow.set("DESCRIPTION", sectionDesc); //No I18N
			phoneSectionRow.set("SECTION_LINK_NAME", sectionLinkName); //No I18N
			phoneSectionRow.set("SEQUENCE_NUMBER", ++lastSequenceNo); //No I18N
			phoneSectionRow.set("CREATED_BY",  currentUserMyUsersId); //No I18N
			phoneSectionRow.set("MODIFIED_BY",  currentUserMyUsersId ); //No I18N

			phoneSectionRow.set("CREATED_DATETIME", System.currentTimeMillis()); //No I18N
			phoneSectionRow.set("MODIFIED_DATETIME", System.currentTimeMillis()); //No I18N

			phoneSectionRow.set("IS_HIDDEN", isHidden); //No I18N

			cr = new Criteria(new Column("App_Device_Config", "DEVICE_TYPE"), 2, 0);  //No I18N

			// A phone section existing implies a device type 2 config row, which this lookup
			// needs.
			appDeviceConfigId = dobj.getRow("App_Device_Config", cr).get("APP_DEVICE_CONFIG_ID"); //No I18N
			phoneSectionRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId);  //No I18N

			dobj.addRow(phoneSectionRow);
		}

		dobj1 = getDeviceSectionDO(appid, 3);
		if(!createWebSecOnly && dobj1 != null && !dobj1.isEmpty() && dobj1.getRow("Application_Section") != null){
			lastSequenceNo = getLastSequenceNumber(getDeviceConfigId(appid, 3));

			Row tabletSectionRow = new Row("Application_Section");  //no I18N
			tabletSectionRow.set("SECTION_NAME", sectionName); //No I18N
			tabletSectionRow.set("DESCRIPTION", sectionDesc); //No I18N
			tabletSectionRow.set("SECTION_LINK_NAME", sectionLinkName); //No I18N
			tabletSectionRow.set("SEQUENCE_NUMBER", ++lastSequenceNo); //No I18N
			tabletSectionRow.set("CREATED_BY",  currentUserMyUsersId); //No I18N
			tabletSectionRow.set("MODIFIED_BY",  currentUserMyUsersId ); //No I18N

			tabletSectionRow.set("CREATED_DATETIME", System.currentTimeMillis()); //No I18N
			tabletSectionRow.set("MODIFIED_DATETIME", System.currentTimeMillis()); //No I18N

			tabletSectionRow.set("IS_HIDDEN", isHidden); //No I18N

			cr = new Criteria(new Column("App_Device_Config", "DEVICE_TYPE"), 3, 0);  //No I18N
			appDeviceConfigId = dobj.getRow("App_Device_Config", cr).get("APP_DEVICE_CONFIG_ID"); //No I18N
			tabletSectionRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId);  //No I18N

			dobj.addRow(tabletSectionRow);
		}
		// Web, phone and tablet rows are stored in one update, together with the App_Device_Config
		// rows loaded above.
		pers.update(dobj);
		// SECTION_ID is never set here, so it is read only after the update that inserted the row.
		return (Long)sectionRow.get("SECTION_ID"); //No I18N
	}
	
	public static Integer getLastSequenceNumber(Long appDeviceConfiId)
	{
		Table table = new Table("Application_Section");  //no i18n
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column("Application_Section","*"));  //no i18n
		Criteria cri = new Criteria(new Column("Application_Section", "APP_DEVICE_CONFIG_ID"), appDeviceConfiId, 0); //no i18n
		selectQuery.setCriteria(cri);
		// Sorting by SEQUENCE_NUMBER descending puts the highest value in the first row.
		selectQuery.addSortColumn(new SortColumn("Application_Section","SEQUENCE_NUMBER",false));  //no i18n

		try
		{
			DataObject dobj=getCachedPer().get(selectQuery);
			Iterator iter = dobj.getRows("Application_Section");  //no i18n
			if(iter.hasNext())
			{	
				Row row = (Row)iter.next();
				return (Integer)row.get("SEQUENCE_NUMBER");  //no i18n
			}
		}

		catch(DataAccessException dae)
		{
			out.log(Level.SEVERE,dae.getMessage(),dae);
		}
		// 0 is returned both when the config has no sections and after a logged
		// DataAccessException, so callers cannot tell the two apart.
		return new Integer(0);				
	}

	
	
	/**
	 * Highest Tab_Layout sequence number reached through WebApplication, Layout and Tab_Layout, or
	 * 0 when the application has none. Unlike getLastSequenceNumber, query errors propagate.
	 */
	public static Integer getLastAppPageSequenceNumber(Long appId) throws DataAccessException
	{

		SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("WebApplication"));  //No I18N
		selectQuery.addSelectColumn(new Column("Tab_Layout", "*"));  //No I18N
		selectQuery.addSortColumn(new SortColumn(new Column("Tab_Layout","SEQUENCE_NUMBER"), false)); //No I18N

		Criteria criteria = new Criteria(new Column("WebApplication","APPLICATION_ID"),appId,0);  //No I18N
		selectQuery.setCriteria(criteria);

		Join join = new Join("WebApplication","Layout",new String[]{"LAYOUT_ID"}, new String[]{"LAYOUT_ID"},2); //No I18N
		selectQuery.addJoin(join);

		join = new Join("Layout","Tab_Layout",new String[]{"LAYOUT_ID"}, new String[]{"LAYOUT_ID"},2); //No I18N
		selectQuery.addJoin(join);

		DataObject dobj = getCachedPer().get(selectQuery);

		if(dobj.containsTable("Tab_Layout")){  //No I18N
			Iterator<Row> itr = dobj.getRows("Tab_Layout");  //No I18N
			if(itr.hasNext())
			{	
				Row row = itr.next();
				return (Integer)row.get("SEQUENCE_NUMBER");  //No I18N
			}
		}

		return new Integer(0);
	}

	/**
	 * Returns the first section of the device config with no sort applied, or null when it has
	 * none.
	 */
	public static Long getSectionId(Long deviceConfigId) throws DataAccessException
	{

		Persistence pers = AppCreatorUtil.getPersistence();

		Criteria criteria = new Criteria(new Column("Application_Section","APP_DEVICE_CONFIG_ID"),deviceConfigId,0);  //No I18N
		DataObject dobj = pers.get("Application_Section", criteria); //No I18N

		if(dobj.containsTable("Application_Section")){  //No I18N
			Iterator<Row> itr = dobj.getRows("Application_Section");  //No I18N
			if(itr.hasNext())
			{	
				Row row = itr.next();
				return (Long)row.get("SECTION_ID");//No I18N	
			}
		}
		return null;
	}
	
	/**
	 * Returns the section of the given device config that holds the page component, or null. The
	 * criteria spans Application_Section and Section_Components, so every join below is needed.
	 */
	public static Long getSectionIdFromPageComponentId(Long pageComponentId, Long deviceConfigId) throws DataAccessException {
		Persistence pers = AppCreatorUtil.getPersistence();

		Criteria criteria = new Criteria(new Column("Application_Section","APP_DEVICE_CONFIG_ID"),deviceConfigId,0);  //No I18N

		criteria = criteria.and(new Criteria(new Column("Section_Components", "PAGE_COMPONENT_ID"), pageComponentId, 0)); //No I18N

		SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication")); //No I18N
		selectQuery.addSelectColumn(new Column(null, "*")); //No I18N
		selectQuery.setCriteria(criteria);
		//Join
		Join join = new Join("WebApplication","App_Device_Config", new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},2); //No I18N
		selectQuery.addJoin(join);

		join = new Join("App_Device_Config","Application_Section", new String[]{"APP_DEVICE_CONFIG_ID"},new String[]{"APP_DEVICE_CONFIG_ID"},2); //No I18N
		selectQuery.addJoin(join);

		join = new Join("Application_Section","Section_Components", new String[]{"SECTION_ID"},new String[]{"SECTION_ID"},2); //No I18N
		selectQuery.addJoin(join);

		DataObject dobj = pers.get(selectQuery); //No I18N

		if(dobj.containsTable("Section_Components")){  //No I18N
			Iterator<Row> itr = dobj.getRows("Section_Components");  //No I18N
			if(itr.hasNext())
			{	
				Row row = itr.next();
				return (Long)row.get("SECTION_ID");//No I18N	
			}
		}
		return null;
	}

	public static String getSectionLinkName(Long sectionId) throws DataAccessException
	{

		Persistence pers = AppCreatorUtil.getPersistence();

		Criteria criteria = new Criteria(new Column("Application_Section","SECTION_ID"),sectionId,0);  //No I18N
		DataObject dobj = pers.get("Application_Section", criteria); //No I18N

		if(dobj.containsTable("Application_Section")){  //No I18N
			Iterator<Row> itr = dobj.getRows("Application_Section");  //No I18N
			if(itr.hasNext())
			{	
				Row row = itr.next();
				return (String)row.get("SECTION_LINK_NAME");//No I18N	
			}
		}
		return null;
	}
	
	public static Map<String, Long> getPageLinkNamePageIpMap(Long appId) throws DataAccessException {
		Map<String, Long> PageLinkNameVsPageId = new HashMap<String, Long>(); //No I18N

		Persistence pers = PopulationUtil.getPersistence();
		SelectQueryImpl selectQuery1 = new SelectQueryImpl(new Table("WebApplication"));  //No I18N
		selectQuery1.addSelectColumn(new Column("Application_Page", "*"));  //No I18N
		Criteria criteria1 = new Criteria(new Column("WebApplication","APPLICATION_ID"),appId,0);  //No I18N
		selectQuery1.setCriteria(criteria1);

		Join join1 = new Join("WebApplication","Tab_Layout",new String[]{"LAYOUT_ID"}, new String[]{"LAYOUT_ID"},2); //No I18N
		selectQuery1.addJoin(join1);
		join1 = new Join("Tab_Layout","Application_Page",new String[]{"PAGE_ID"}, new String[]{"PAGE_ID"},2); //No I18N
		selectQuery1.addJoin(join1);

		DataObject appDetails1 = pers.get(selectQuery1);

		Iterator<Row> rows = appDetails1.getRows("Application_Page"); //No I18N
		while(rows.hasNext()){
			Row row = rows.next();
			// A null link name becomes the key "null", and a repeated link name keeps the last row
			// read.
			PageLinkNameVsPageId.put(row.get("PAGE_LINK_NAME")+"" , (Long)row.get("PAGE_ID")); //No I18N
		}
		return PageLinkNameVsPageId;
	}
}
