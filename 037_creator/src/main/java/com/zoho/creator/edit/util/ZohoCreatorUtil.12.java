package com.zoho.creator.edit.util;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.application.AppLayoutMeta;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ZohoCreatorUtil
{
	private static Logger out = Logger.getLogger(com.zoho.creator.edit.util.ZohoCreatorUtil.class.getName());
	private static final Logger LOGGER = Logger.getLogger(ZohoCreatorUtil.class.getName());
	
	/**
	 * For each App_Device_Config row in dobj, this inserts default theme and palette rows for web
	 * (1), phone (2) or tablet (3) when none exist. Each config is persisted in its own update, so
	 * a failure part way keeps the earlier configs. Exceptions are logged here, not rethrown.
	 */
	public static void populateMappThemeConfig(DataObject dobj,Long appId) throws DataAccessException
	{
		try
		{
			Row row = null;
			Persistence pers = AppCreatorUtil.getPersistence();
			ZCApplication app= MetaManagerBeanImpl.getInstance().getApplication(appId);

			// This is looked up once, so every row written in this call gets the same logo
			// preference.
			boolean isCompanyLogoPresent = ZohoCreatorUtil.isCompanyLogoPresent(MetaManagerBeanImpl.getInstance().getZohoSpaceId());
			
			AppLayoutMeta appLayoutMeta = app.getAppLayoutDetails();
			// The icon colour is derived from the application name. It sets the phone and tablet
			// STYLE and PRESET_COLOR_PALETTE, so renaming the app changes the defaults for configs
			// populated later.
			String iconColor = ZohoCreatorUtil.getDefaultIconColor(getAlphabetIcon(app.getApplicationName()));
			Iterator<Row> itr = dobj.getRows("App_Device_Config");
			while(itr.hasNext())
			{
				row = itr.next();
				// DEVICE_TYPE must be set. Unboxing a null throws, and the outer catch then stops
				// the remaining rows.
				int deviceType = (Integer)row.get("DEVICE_TYPE");
				Long deviceConfigId = (Long)row.get("APP_DEVICE_CONFIG_ID");
				// A web theme is created only when this config has no web theme and the
				// application has no themes at all, so calling this again after a theme exists
				// adds nothing.
				if(deviceType==1 && appLayoutMeta.getWebThemeEntity(deviceConfigId)==null && !app.getThemes().hasNext()){
					LOGGER.log(Level.SEVERE,"NEW ENTRY POPULATED :: WEB THEME {0} {1}",new Object[]{app.getApplicationId(),(!app.getThemes().hasNext())});
					DataObject webDO = DataAccess.constructDataObject();
					Row webRow = new Row("Web_Theme");
					webRow.set("APP_DEVICE_CONFIG_ID",deviceConfigId);
					if (isCompanyLogoPresent){
						webRow.set("LOGO_PREFERENCE", DataModelConstants.LogoPreference.COMPANY_LOGO.getLogoCode());
					}
					webDO.addRow(webRow);

					webRow = new Row("App_Device_Layout_Color_Palette");
					webRow.set("APP_DEVICE_CONFIG_ID",deviceConfigId);
					WebApplication webApplication = app.getWebApplicationEntity();
					// LAYOUT_TYPE is set only when a new theme type exists; otherwise the column
					// is left unset.
					if(webApplication != null && webApplication.getNewThemeType() != null) {
						webRow.set("LAYOUT_TYPE",webApplication.getNewThemeType());
					}
					webDO.addRow(webRow);
					
					webRow = new Row("App_Device_Preset_Color_Palette");
					webRow.set("APP_DEVICE_CONFIG_ID",deviceConfigId);
					webDO.addRow(webRow);

					pers.update(webDO);	
				}
				else if(deviceType==2 && appLayoutMeta.getMobileThemeEntity(deviceConfigId,AppLayoutMeta.Platform.IOS)==null && appLayoutMeta.getAppThemeConfigRow(deviceConfigId, 1)==null )
				{
					// The phone branch runs only when there is no iOS phone theme and no type-1
					// theme config row for this config. It then writes both PLATFORM 1 and
					// PLATFORM 2 rows together, so partial per-platform state is never topped up
					// here.
					LOGGER.log(Level.SEVERE,"NEW ENTRY POPULATED :: MOBILE THEME {0} {1}",new Object[]{app.getApplicationId(),(appLayoutMeta.getAppThemeConfigRow(deviceConfigId, 1)==null)});
					DataObject mobileDO = DataAccess.constructDataObject();
					Row mobileRow = new Row("Mobile_Theme");
					mobileRow.set("APP_DEVICE_CONFIG_ID",deviceConfigId);
					mobileRow.set("PLATFORM",1);
					if (isCompanyLogoPresent){
						mobileRow.set("LOGO_PREFERENCE", DataModelConstants.LogoPreference.COMPANY_LOGO.getLogoCode());
					}
					// The style follows the preset palette derived from the icon colour: DARKGREY
					// gives STYLE 1 and any other colour gives STYLE 3. The PLATFORM 2 row always
					// uses STYLE 1.
					if (DataModelConstants.APP_THEME_COLOUR.getColourValue(iconColor) == DataModelConstants.APP_THEME_COLOUR.DARKGREY.getValue()){
						mobileRow.set("STYLE",1);
					}
					else{
						mobileRow.set("STYLE",3);
					}
					mobileRow.set("FONT_TYPE",DataModelConstants.WebApplicationFontName.SANFRANSISCO.getFontCode());
					mobileRow.set("FONT_SIZE",5);
					mobileDO.addRow(mobileRow);
					
					mobileRow = new Row("Mobile_Theme");
					mobileRow.set("APP_DEVICE_CONFIG_ID",deviceConfigId);
					mobileRow.set("PLATFORM",2);
					if (isCompanyLogoPresent){
						mobileRow.set("LOGO_PREFERENCE", DataModelConstants.LogoPreference.COMPANY_LOGO.getLogoCode());
					}
					mobileRow.set("STYLE",1);
					mobileRow.set("FONT_TYPE",DataModelConstants.WebApplicationFontName.ROBOTO.getFontCode());
					mobileRow.set("FONT_SIZE",5);
					mobileDO.addRow(mobileRow);
					
					mobileRow = new Row("App_Device_Layout_Color_Palette");
					mobileRow.set("APP_DEVICE_CONFIG_ID",deviceConfigId);
					mobileDO.addRow(mobileRow);

					mobileRow = new Row("App_Device_Preset_Color_Palette");
					mobileRow.set("APP_DEVICE_CONFIG_ID",deviceConfigId);
					mobileRow.set("PRESET_COLOR_PALETTE",DataModelConstants.APP_THEME_COLOUR.getColourValue(iconColor));
					mobileDO.addRow(mobileRow);

					pers.update(mobileDO);
				}
				else if(deviceType==3 && appLayoutMeta.getTabletThemeEntity(deviceConfigId,AppLayoutMeta.Platform.IOS)==null && appLayoutMeta.getAppThemeConfigRow(deviceConfigId, 1)==null ){
					LOGGER.log(Level.SEVERE,"NEW ENTRY POPULATED :: TABLET THEME {0} {1}",new Object[]{app.getApplicationId(),(appLayoutMeta.getAppThemeConfigRow(deviceConfigId, 1)==null)});
					DataObject tabletDO = DataAccess.constructDataObject();
					Row tabletRow = new Row("Tablet_Theme");
					tabletRow.set("APP_DEVICE_CONFIG_ID",deviceConfigId);
					tabletRow.set("PLATFORM",1);
					if (isCompanyLogoPresent){
						tabletRow.set("LOGO_PREFERENCE", DataModelConstants.LogoPreference.COMPANY_LOGO.getLogoCode());
					}
					if (DataModelConstants.APP_THEME_COLOUR.getColourValue(iconColor) == DataModelConstants.APP_THEME_COLOUR.DARKGREY.getValue()){
						tabletRow.set("STYLE",1);
					}
					else{
						tabletRow.set("STYLE",3);
					}
					tabletRow.set("FONT_TYPE",DataModelConstants.WebApplicationFontName.SANFRANSISCO.getFontCode());
					tabletRow.set("FONT_SIZE",5);
					tabletDO.addRow(tabletRow);

					tabletRow = new Row("Tablet_Theme");
					tabletRow.set("APP_DEVICE_CONFIG_ID",deviceConfigId);
					tabletRow.set("PLATFORM",2);
					if (isCompanyLogoPresent){
						tabletRow.set("LOGO_PREFERENCE", DataModelConstants.LogoPreference.COMPANY_LOGO.getLogoCode());
					}
					tabletRow.set("STYLE",1);
					tabletRow.set("FONT_TYPE",DataModelConstants.WebApplicationFontName.ROBOTO.getFontCode());
					tabletRow.set("FONT_SIZE",5);
					tabletDO.addRow(tabletRow);

					tabletRow = new Row("App_Device_Layout_Color_Palette");
					tabletRow.set("APP_DEVICE_CONFIG_ID",deviceConfigId);
					tabletDO.addRow(tabletRow);

					tabletRow = new Row("App_Device_Preset_Color_Palette");
					tabletRow.set("APP_DEVICE_CONFIG_ID",deviceConfigId);
					tabletRow.set("PRESET_COLOR_PALETTE",DataModelConstants.APP_THEME_COLOUR.getColourValue(iconColor));
					tabletDO.addRow(tabletRow);
					pers.update(tabletDO);
				}
			}
		}
		catch(Exception e)
		{
			out.log(Level.SEVERE, "populateMappThemeConfig() caused exception "+e.getMessage(), e);
		}
	}
	
	/**
	 * This adds phone (2) and tablet (3) configs only; the web (1) row comes from
	 * populateWebAppDeviceConfig.
	 */
	public static void populateMappDeviceConfig(Long appID,DataObject dobj) throws DataAccessException
	{
		Row phoneRow = new Row("App_Device_Config");
		phoneRow.set("APPLICATION_ID",appID);
		phoneRow.set("DEVICE_TYPE",2);
		dobj.addRow(phoneRow);

		Row tabletRow = new Row("App_Device_Config");
		tabletRow.set("APPLICATION_ID",appID);
		tabletRow.set("DEVICE_TYPE",3);
		dobj.addRow(tabletRow);
	}

	
	public static void populatePhoneAppDeviceConfig(Long appID,DataObject dobj) throws DataAccessException
	{
		Row webRow = new Row("App_Device_Config");
		webRow.set("APPLICATION_ID",appID);
		webRow.set("DEVICE_TYPE",2);
		dobj.addRow(webRow);
	}
	
	public static void populateTabletAppDeviceConfig(Long appID,DataObject dobj) throws DataAccessException
	{
		Row webRow = new Row("App_Device_Config");
		webRow.set("APPLICATION_ID",appID);
		webRow.set("DEVICE_TYPE",3);
		dobj.addRow(webRow);
	}
	
	public static void populateWebAppDeviceConfig(Long appID,DataObject dobj) throws DataAccessException
	{
		Row webRow = new Row("App_Device_Config");
		webRow.set("APPLICATION_ID",appID);
		webRow.set("DEVICE_TYPE",1);
		dobj.addRow(webRow);
	}

	/**
	 * This adds one type-1 App_Layout_Config row for every App_Device_Config row in dobj. Calling
	 * it twice on the same object adds a second layout row per config.
	 */
	public static void populateMappLayoutConfig(Long appID,DataObject dobj) throws DataAccessException
	{
		SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("App_Device_Config"));
		selectQuery.addSelectColumn(new Column(null, "*"));

		Criteria criteria = new Criteria(new Column("App_Device_Config","APPLICATION_ID"),appID,0);
		selectQuery.setCriteria(criteria);
		Row row = null;
		Iterator<Row> itr = dobj.getRows("App_Device_Config");
		while(itr.hasNext())
		{
			row = itr.next();
			Object deviceConfigId = row.get("APP_DEVICE_CONFIG_ID");
			dobj.addRow(constructAppLayOutRow(deviceConfigId, 1));
		}
	}
	
	public static Row constructAppLayOutRow(Object deviceConfigId, int layoutType)
	{
		Row layoutRow = new Row("App_Layout_Config");
		layoutRow.set("APP_DEVICE_CONFIG_ID",deviceConfigId);
		layoutRow.set("LAYOUT_TYPE", layoutType);
		return layoutRow;
	}
	
	
	/**
	 * This builds every section and component for one device into a single object and persists it
	 * with one update at the end. An empty section list touches nothing. Each map must carry the
	 * keys read below; a missing Boolean or Integer throws on unboxing.
	 */
	public static void populateDeviceSectionAndPageComp(ZCApplication app, int device) throws MissingMetaObjectException, Exception {
		List<HashMap<String, Object>> sectionCompArrList = app.getApplicationSection(device);
		if (sectionCompArrList.size() > 0) {
			DataObject deviceDO = getAppSectionDO(app.getApplicationId());
			Iterator sectionItr = sectionCompArrList.iterator();
			while (true) {
				while (sectionItr.hasNext()) {
					HashMap<String, Object> sectionCompArr = (HashMap) sectionItr.next();
					String sectionName = (String) sectionCompArr.get("section_name");
					String section_linkname = (String) sectionCompArr.get("section_linkname");
					// Sequences in the maps are 1-based and are stored 0-based; for example,
					// sequence 3 is stored as 2.
					Integer sequence = ((Integer) sectionCompArr.get("sequence")).intValue() - 1;
					HashMap component = new HashMap();
					Object deviceSectionId = ZohoCreatorUtil.createDefaultSection(app.getApplicationId(), AppCreatorUtil.getLoginUserZuid(),
							sectionName, device, component, ((Boolean) sectionCompArr.get("section_ishiddden")).booleanValue(), deviceDO, section_linkname,
							sequence.intValue());
					List<Map<String, Object>> compArr = (List) sectionCompArr.get("section_components");
					for (Map<String, Object> Sectioncomp : compArr) {
						Long pcId = (Long) Sectioncomp.get("comp_id");
						component = new HashMap();
						boolean isHidden = ((Boolean) Sectioncomp.get("isHidden")).booleanValue();
						int sequenceNo = ((Integer) Sectioncomp.get("sequence")).intValue() - 1;
						component.put("formid", pcId);
						SectionUtil.populateSectionComponents(deviceSectionId, component, isHidden, deviceDO, sequenceNo);
					}
					// Hidden components follow the same path as visible ones. Visibility comes
					// only from each map's isHidden flag.
					List<Map<String, Object>> hiddenCompArr = (List) sectionCompArr.get("hidden_section_components");
					Iterator hiddenItr = hiddenCompArr.iterator();
					while (hiddenItr.hasNext()) {
						Map<String, Object> Sectioncomp = (Map) hiddenItr.next();
						Long pcId = (Long) Sectioncomp.get("comp_id");
						component = new HashMap();
						boolean isHidden = ((Boolean) Sectioncomp.get("isHidden")).booleanValue();
						int sequenceNo = ((Integer) Sectioncomp.get("sequence")).intValue() - 1;
						component.put("formid", pcId);
						SectionUtil.populateSectionComponents(deviceSectionId, component, isHidden, deviceDO, sequenceNo);
					}
				}
				AppCreatorUtil.getPersistence().update(deviceDO);
				return;
			}
		}
	}
	
	
	/**
	 * sequenceNo counts only pages with a positive id. Sections are therefore numbered 0, 1, 2…
	 * without gaps when pages are skipped, in the page sequence order.
	 */
	public static void migrateSectionAndPageCompToCreatorFive(ZCApplication app , DataObject deviceDO) throws DataAccessException 	{
		int sequenceNo = 0;
		Iterator<Application_Page> applicationPage = app.getApplicationPageSortedBySequenceNumber();
		while(applicationPage.hasNext()) {
			Application_Page section = (Application_Page)applicationPage.next();
			String pageName = section.getPageName();
			Long pageId = section.getPageId();
			String pageLinkName = section.getPageLinkName();
			// A null page id throws here on unboxing.
			if (pageId > 0) {
				migratePageCompToCreatorFive(app , deviceDO , pageId , pageName , pageLinkName , sequenceNo);
				sequenceNo++;
			}
		}
	}

	/**
	 * Pages without components get no section. The section's hidden flag is taken from the first
	 * component. The loop then handles every component, the first included, each at its own
	 * sequence number minus one.
	 */
	public static void migratePageCompToCreatorFive(ZCApplication app , DataObject deviceDO , Long pageId , String pageName , String pageLinkName , int sequenceNo) throws DataAccessException {
		List<Long> pcIds = app.getPageComponentIdsList(pageId);
		if(pcIds != null && pcIds.size() > 0) {
			HashMap<String, Object> pageCompMap = new HashMap<>();
            Long pcId = (Long)pcIds.get(0);
			pageCompMap.put("formid", pcId );
			boolean isHidden = app.getPageComponentEntity(pcId).getPageIdBean().getIsHidden();
			Object webSectionId = ZohoCreatorUtil.createDefaultSection(app.getApplicationId(), AppCreatorUtil.getLoginUserZuid(), pageName, 1, pageCompMap, isHidden, deviceDO, pageLinkName, sequenceNo);
			for(int i=0;i<pcIds.size();i++) {
				pcId = (Long)pcIds.get(i);
				pageCompMap = new HashMap<>();
				isHidden = app.getPageComponentEntity(pcId).getPageIdBean().getIsHidden();
				int seqNo = app.getPageComponentEntity(pcId).getSequenceNumber().intValue() - 1;
				pageCompMap.put("formid",pcId);
				SectionUtil.populateSectionComponents(webSectionId,pageCompMap,isHidden,deviceDO, seqNo);
			}
		}
	}
	
	/*
	 * If the web device configuration has no section yet, the app's pages and their
	 * components are added as sections.
	 */
	
	public static void migrateOldAppToCreatorFive(ZCApplication app) throws DataAccessException {
			// The returned object must hold a DEVICE_TYPE 1 (web) row, because its id is read
			// without a null check.
			DataObject appDeviceCofigDO = ZohoCreatorUtil.addDeviceConfiguration(app.getApplicationId());
			Criteria cr = new Criteria(new Column("App_Device_Config", "DEVICE_TYPE"), Integer.valueOf(1),
					0);
			Row row = appDeviceCofigDO.getRow("App_Device_Config", cr);
			Long webAppDeviceCofigId = (Long)row.get("APP_DEVICE_CONFIG_ID");
			DataObject dobj1 = ZohoCreatorUtil.getAppSectionDO(app.getApplicationId());
			
			cr = new Criteria(new Column("Application_Section", "APP_DEVICE_CONFIG_ID"), webAppDeviceCofigId,
					0);
			Row row1 = dobj1.getRow("Application_Section", cr);

			// Migration runs only when no section exists yet for the web config, so repeated calls
			// do not duplicate sections.
			if(row1 == null) {
				migrateSectionAndPageCompToCreatorFive(app , appDeviceCofigDO);	
			}
			// The update runs whether or not migration happened, so device-config changes from
			// addDeviceConfiguration are persisted either way.
			AppCreatorUtil.getPersistence().update(appDeviceCofigDO);
	}
	
	
	/**
	 * This works like migrateOldAppToCreatorFive but reads existing device configs instead of
	 * adding them, so a web config row must already exist.
	 */
	public static void migrateOldAppToWebCreatorFive(ZCApplication app) throws DataAccessException {
		DataObject appDeviceCofigDO = ZohoCreatorUtil.getAppDeviceConfigDO(app.getApplicationId());
		Criteria cr = new Criteria(new Column("App_Device_Config", "DEVICE_TYPE"), Integer.valueOf(1),
				0);
		cr = new Criteria(new Column("App_Device_Config", "DEVICE_TYPE"), Integer.valueOf(1),
		0);
		Row row = appDeviceCofigDO.getRow("App_Device_Config", cr);
		Long webAppDeviceCofigId = (Long)row.get("APP_DEVICE_CONFIG_ID");
		DataObject dobj1 = ZohoCreatorUtil.getAppSectionDO(app.getApplicationId());
		
		cr = new Criteria(new Column("Application_Section", "APP_DEVICE_CONFIG_ID"), webAppDeviceCofigId,
				0);
		Row row1 = dobj1.getRow("Application_Section", cr);

		if(row1 == null) {
			migrateSectionAndPageCompToCreatorFive(app , appDeviceCofigDO);	
		}
		AppCreatorUtil.getPersistence().update(appDeviceCofigDO);
}
	
	
	/**
	 * This loads the device configs of one application with their layout, theme, section and
	 * component rows. Sections and components are joined by APP_DEVICE_CONFIG_ID and SECTION_ID.
	 * It returns null on any failure, so callers must handle null.
	 */
	public static DataObject getDeviceMetaDataObject(Long appID){
		try
		{
			Persistence pers = AppCreatorUtil.getPersistence();
			SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Device_Config"));
			selectQuery.addSelectColumn(new Column(null, "*"));
			selectQuery.setCriteria(new Criteria(new Column("App_Device_Config","APPLICATION_ID"),appID,0));

			selectQuery.addJoin(new Join("App_Device_Config","App_Layout_Config",new String[] {"APP_DEVICE_CONFIG_ID"},new String[] {"APP_DEVICE_CONFIG_ID"},2));
			selectQuery.addJoin(new Join("App_Layout_Config", "App_Theme_Config", new String[]{"APP_DEVICE_CONFIG_ID"}, new String[]{"APP_DEVICE_CONFIG_ID"},2));
			selectQuery.addJoin(new Join("App_Theme_Config", "Application_Section", new String[]{"APP_DEVICE_CONFIG_ID"}, new String[]{"APP_DEVICE_CONFIG_ID"},1));
			selectQuery.addJoin(new Join("Application_Section", "Section_Components", new String[]{"SECTION_ID"}, new String[]{"SECTION_ID"},1));
			
			DataObject dobj = pers.get(selectQuery);
			return dobj;
		}
		catch(Exception e)
		{
			out.log(Level.SEVERE, "getDeviceMetaDataObject() caused exception "+e.getMessage(), e);
		}
		return null;
	}
	
	/**
	 * This returns null on failure instead of throwing.
	 */
	public static DataObject getAppLayoutConfigDO(Long appID)
	{
		try
		{
			Persistence pers = AppCreatorUtil.getPersistence();
			SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Device_Config"));
			selectQuery.addSelectColumn(new Column(null, "*"));
			selectQuery.setCriteria(new Criteria(new Column("App_Device_Config","APPLICATION_ID"),appID,0));

			selectQuery.addJoin(new Join("App_Device_Config","App_Layout_Config",new String[] {"APP_DEVICE_CONFIG_ID"},new String[] {"APP_DEVICE_CONFIG_ID"},1));
			
			DataObject dobj = pers.get(selectQuery);
			return dobj;
		}
		catch(Exception e)
		{
			out.log(Level.SEVERE, "getAppThemeConfigDO() caused exception "+e.getMessage(), e);
		}
		return null;
	}
	
	/**
	 * This returns null on failure instead of throwing.
	 */
	public static DataObject getAppThemeConfigDO(Long appID)
	{
		try
		{
			Persistence pers = AppCreatorUtil.getPersistence();
			SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Device_Config"));
			selectQuery.addSelectColumn(new Column(null, "*"));
			selectQuery.setCriteria(new Criteria(new Column("App_Device_Config","APPLICATION_ID"),appID,0));

			selectQuery.addJoin(new Join("App_Device_Config","App_Theme_Config",new String[] {"APP_DEVICE_CONFIG_ID"},new String[] {"APP_DEVICE_CONFIG_ID"},1));
			
			DataObject dobj = pers.get(selectQuery);
			return dobj;
		}
		catch(Exception e)
		{
			out.log(Level.SEVERE, "getAppThemeConfigDO() caused exception "+e.getMessage(), e);
		}
		return null;
	}

	/**
	 * Unlike the getters above, this lets DataAccessException propagate instead of returning null.
	 */
	public static DataObject getAppDeviceConfigDO(Long appID) throws DataAccessException {
		Persistence pers = AppCreatorUtil.getPersistence();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Device_Config"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.setCriteria(new Criteria(new Column("App_Device_Config","APPLICATION_ID"),appID,0));

		DataObject dobj = pers.get(selectQuery);
		return dobj;
	}

	
}
