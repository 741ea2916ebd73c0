/*
 * Loads one application's layout, theme, space, section and component rows into an in-memory
 * EntityDataSet when an instance is built, then answers lookups from that snapshot. The
 * constructor runs the batch load first and only then derives the app-menu flag, because that flag
 * is read from the loaded data. Getters find rows in one of three ways: by primary key, by
 * predicate over the whole set, or by walking the child rows of a parent entity such as a device
 * config, space or section. Most getters return null or an empty iterator for a null id instead of
 * querying. CSS text is the one value fetched from the database on demand.
 */
package com.zoho.creator.metaobject.application;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.google.common.base.Preconditions;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.App_Device_CSS;
import com.zoho.creator.entitymodel.appcreator.App_Device_Config;
import com.zoho.creator.entitymodel.appcreator.App_Device_Custom_Color_Palette;
import com.zoho.creator.entitymodel.appcreator.App_Device_Icon_Properties;
import com.zoho.creator.entitymodel.appcreator.App_Device_Layout_Color_Palette;
import com.zoho.creator.entitymodel.appcreator.App_Device_Preset_Color_Palette;
import com.zoho.creator.entitymodel.appcreator.App_Device_Primary_Spaces;
import com.zoho.creator.entitymodel.appcreator.App_Device_Section_Component;
import com.zoho.creator.entitymodel.appcreator.App_Device_Space;
import com.zoho.creator.entitymodel.appcreator.App_Device_Space_Section;
import com.zoho.creator.entitymodel.appcreator.App_Device_Theme;
import com.zoho.creator.entitymodel.appcreator.App_Layout_Config;
import com.zoho.creator.entitymodel.appcreator.App_Theme_Config;
import com.zoho.creator.entitymodel.appcreator.App_Theme_Custom_Color_Palette;
import com.zoho.creator.entitymodel.appcreator.App_Themes;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.entitymodel.appcreator.Application_To_Layout;
import com.zoho.creator.entitymodel.appcreator.Design_Component_Text;
import com.zoho.creator.entitymodel.appcreator.Mobile_Theme;
import com.zoho.creator.entitymodel.appcreator.Section_Components;
import com.zoho.creator.entitymodel.appcreator.Section_Design_Component;
import com.zoho.creator.entitymodel.appcreator.Section_Page_Component;
import com.zoho.creator.entitymodel.appcreator.Section_System_Component;
import com.zoho.creator.entitymodel.appcreator.System_Component;
import com.zoho.creator.entitymodel.appcreator.Tablet_Theme;
import com.zoho.creator.entitymodel.appcreator.Web_Theme;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Holds a read-only snapshot: eds is assigned only in the constructor and nothing here reloads it,
 * so rows changed after construction are not seen until a new instance is built through
 * getInstance.
 */
public class AppLayoutMetaImpl implements AppLayoutMeta {

	/**
	 * Every row loaded by fetchAllQueries; all getters except getAppDeviceCssContent answer from
	 * this set without touching the database.
	 */
	private EntityDataSet eds; 
	/**
	 * Computed once at construction and true only when the WEB device config has an inventory
	 * space recorded in its primary-spaces row.
	 */
	private final Boolean isAppMenuEnabled;

	/**
	 * Get the AppLayoutMetaImpl object for the given app id.
	 * @param appId  long value.
	 * @return   AppLayoutMetaImpl.
	 */
	static AppLayoutMetaImpl getInstance(Long appId)  {
        // Each call builds a new instance and reruns the full batch of queries; nothing is cached
        // between calls.
        return new AppLayoutMetaImpl(appId);
	}
	
	/**
	 * Constructor to get all the details of the given application .
	 * @param appId long value.
	 */
	private AppLayoutMetaImpl(Long appId) {
		// Must run before the next line, because getInventorySpaceEntity reads eds; with the order
		// swapped, eds would still be null there.
		eds = fetchAllQueries(appId);
		// Path: WEB device type, then its App_Device_Config, then that config's id, then its
		// App_Device_Primary_Spaces row, then the inventory-space bean. A null anywhere along that
		// chain makes the flag false.
		isAppMenuEnabled = getInventorySpaceEntity(AppLayoutMeta.DeviceType.WEB) != null;
	}
	
	
	/**
	 * A helper method to get all entities and return it
	 * @param applicationId  long value
	 * @return  EntityDataSet
	 */
	private EntityDataSet fetchAllQueries(Long applicationId) {
		// Builds nine select queries, each filtered on the application id, and fills them into one
		// data set so that rows from all of them can be found by key or predicate afterwards.
		EntityDataSet dataSet = new EntityDataSet();
		List<SelectQuery> selectQueryList = new ArrayList<SelectQuery>();
		SelectQuery selectQuery;
		try {
			// Rooted on App_Device_Config, this query pulls each config's id and device type
			// together with the tables whose keys are the config id alone, as their getters below
			// show. For App_Device_CSS only the id and IS_ENABLED are selected, never CSS_CONTENT,
			// which is why getAppDeviceCssContent must query again.
			selectQuery = new SelectQueryImpl(new Table("App_Device_Config"));
			selectQuery.addSelectColumn(new Column("App_Device_Config", "APP_DEVICE_CONFIG_ID"));
			selectQuery.addSelectColumn(new Column("App_Device_Config", "DEVICE_TYPE"));
			selectQuery.addSelectColumn(new Column("App_Layout_Config", "*"));
			selectQuery.addSelectColumn(new Column("Web_Theme", "*"));
			selectQuery.addSelectColumn(new Column("App_Device_Layout_Color_Palette", "*"));
			selectQuery.addSelectColumn(new Column("App_Device_Preset_Color_Palette", "*"));
			selectQuery.addSelectColumn(new Column("App_Device_Custom_Color_Palette", "*"));
			selectQuery.addSelectColumn(new Column("App_Device_CSS", "APP_DEVICE_CONFIG_ID"));
			selectQuery.addSelectColumn(new Column("App_Device_CSS", "IS_ENABLED"));
			selectQuery.addSelectColumn(new Column("App_Device_Primary_Spaces", "*"));
			selectQuery.addSelectColumn(new Column("App_Device_Icon_Properties", "*"));
			// App_Device_Theme columns are named one by one rather than with "*", so only the
			// columns listed here are loaded.
			selectQuery.addSelectColumn(new Column("App_Device_Theme", "APP_DEVICE_CONFIG_ID"));
			selectQuery.addSelectColumn(new Column("App_Device_Theme", "THEME"));
			selectQuery.addSelectColumn(new Column("App_Device_Theme", "THEME_VARIANT"));
			selectQuery.addSelectColumn(new Column("App_Device_Theme", "COLOR_PALETTE"));
			selectQuery.addSelectColumn(new Column("App_Device_Theme", "FONT"));
			selectQuery.addSelectColumn(new Column("App_Device_Theme", "LOGO_PREFERENCE"));
			selectQuery.addSelectColumn(new Column("App_Device_Theme", "IS_NAVIGATION_BAR_FILLED"));
			selectQuery.addSelectColumn(new Column("App_Device_Theme", "CREATED_DATETIME"));
			selectQuery.addSelectColumn(new Column("App_Device_Theme", "MODIFIED_DATETIME"));
			selectQuery.addSelectColumn(new Column("App_Device_Theme", "CREATED_BY"));
			selectQuery.addSelectColumn(new Column("App_Device_Theme", "MODIFIED_BY"));
			selectQuery.addSelectColumn(new Column("App_Theme_Custom_Color_Palette", "APP_DEVICE_CONFIG_ID"));
			selectQuery.addSelectColumn(new Column("App_Theme_Custom_Color_Palette", "CUSTOM_COLOR_PALETTE_ID"));
			selectQuery.addJoin(App_Layout_Config.getAppDeviceConfigIdJoin(1));
			selectQuery.addJoin(Web_Theme.getAppDeviceConfigIdJoin(1));
			selectQuery.addJoin(App_Device_Layout_Color_Palette.getAppDeviceConfigIdJoin(1));
			selectQuery.addJoin(App_Device_Preset_Color_Palette.getAppDeviceConfigIdJoin(1));
			selectQuery.addJoin(App_Device_Custom_Color_Palette.getAppDeviceConfigIdJoin(1));
			selectQuery.addJoin(App_Device_CSS.getAppDeviceConfigIdJoin(1));
			selectQuery.addJoin(App_Device_Primary_Spaces.getAppDeviceConfigIdJoin(1));
			selectQuery.addJoin(App_Device_Icon_Properties.getAppDeviceConfigIdJoin(1));
			selectQuery.addJoin(App_Device_Theme.getAppDeviceConfigIdJoin(1));
			selectQuery.addJoin(App_Theme_Custom_Color_Palette.getAppDeviceConfigIdJoin(1));
			// Restricts the rows to configs of this application; the later queries that are rooted
			// on App_Device_Config repeat this criterion for the same reason.
			selectQuery.setCriteria(new Criteria(new Column("App_Device_Config", "APPLICATION_ID"), applicationId, 0));
			selectQueryList.add(selectQuery);
			
			// Mobile and tablet themes are loaded in their own query; their keys combine the
			// config id with a platform value, as getMobileThemeEntity and getTabletThemeEntity
			// build them.
			selectQuery = new SelectQueryImpl(new Table("App_Device_Config")); 
			selectQuery.addSelectColumn(new Column("Mobile_Theme", "*"));
			selectQuery.addSelectColumn(new Column("Tablet_Theme", "*"));
			selectQuery.addJoin(Mobile_Theme.getAppDeviceConfigIdJoin(1));
			selectQuery.addJoin(Tablet_Theme.getAppDeviceConfigIdJoin(1));
			selectQuery.setCriteria(new Criteria(new Column("App_Device_Config", "APPLICATION_ID"), applicationId, 0));
			selectQueryList.add(selectQuery);
			
			// Application sections are joined with a different join argument than the one-row
			// tables above, and Section_Components is reached through the section id, so the
			// components become children of their section.
			selectQuery = new SelectQueryImpl(new Table("App_Device_Config")); 
			selectQuery.addSelectColumn(new Column("Application_Section", "*"));
			selectQuery.addSelectColumn(new Column("Section_Components", "*"));
			selectQuery.addJoin(Application_Section.getAppDeviceConfigIdJoin(2));
			selectQuery.addJoin(Section_Components.getSectionIdJoin(1));
			selectQuery.setCriteria(new Criteria(new Column("App_Device_Config", "APPLICATION_ID"), applicationId, 0));
			selectQueryList.add(selectQuery);
			
			// App_Theme_Config rows are keyed by config id plus platform, matching the key built
			// in getAppThemeConfigRow.
			selectQuery = new SelectQueryImpl(new Table("App_Device_Config")); 
			selectQuery.addSelectColumn(new Column("App_Theme_Config", "*"));
			selectQuery.addJoin(App_Theme_Config.getAppDeviceConfigIdJoin(2));
			selectQuery.setCriteria(new Criteria(new Column("App_Device_Config", "APPLICATION_ID"), applicationId, 0));
			selectQueryList.add(selectQuery);
			
			// Application_To_Layout and App_Themes carry their own APPLICATION_ID column, so they
			// are filtered directly with ZCCriteria.get and need no join to App_Device_Config.
			selectQuery = new SelectQueryImpl(new Table("Application_To_Layout")); 
			selectQuery.addSelectColumn(new Column("Application_To_Layout", "*"));
			selectQuery.setCriteria(ZCCriteria.get(new Column("Application_To_Layout", "APPLICATION_ID"), applicationId, 0));
			selectQueryList.add(selectQuery);
			
			selectQuery = new SelectQueryImpl(new Table("App_Themes")); 
			selectQuery.addSelectColumn(new Column("App_Themes", "*"));
			selectQuery.setCriteria(ZCCriteria.get(new Column("App_Themes", "APPLICATION_ID"), applicationId, 0));
			selectQueryList.add(selectQuery);
			
			// Spaces are loaded sorted on their SEQUENCE_NUMBER column.
			selectQuery = new SelectQueryImpl(new Table("App_Device_Config"));
			selectQuery.addSelectColumn(new Column("App_Device_Space", "*"));
			selectQuery.addJoin(App_Device_Space.getAppDeviceConfigIdJoin(2));
			selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Space", "SEQUENCE_NUMBER"), true));
			selectQuery.setCriteria(new Criteria(new Column("App_Device_Config", "APPLICATION_ID"), applicationId, 0));
			selectQueryList.add(selectQuery);
			
			// The App_Device_Space join is needed only to reach sections from the config; only
			// section columns are selected.
			selectQuery = new SelectQueryImpl(new Table("App_Device_Config")); 
			selectQuery.addSelectColumn(new Column("App_Device_Space_Section", "*"));
			selectQuery.addJoin(App_Device_Space.getAppDeviceConfigIdJoin(2));
			selectQuery.addJoin(App_Device_Space_Section.getAppDeviceSpaceIdJoin(1));
			selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"), true));
			selectQuery.setCriteria(new Criteria(new Column("App_Device_Config", "APPLICATION_ID"), applicationId, 0));
			selectQueryList.add(selectQuery);
			
			// Loads section components with their page, system and design detail rows and their
			// design text. System_Component is reached only through the reversed join from
			// Section_System_Component, so a system component that is not placed in any section
			// never enters eds.
			selectQuery = new SelectQueryImpl(new Table("App_Device_Config")); 
			selectQuery.addSelectColumn(new Column("App_Device_Section_Component", "*"));
			selectQuery.addSelectColumn(new Column("Section_Page_Component", "*"));
			selectQuery.addSelectColumn(new Column("Section_System_Component", "*"));
			selectQuery.addSelectColumn(new Column("System_Component", "*"));
			selectQuery.addSelectColumn(new Column("Section_Design_Component", "*"));
			selectQuery.addSelectColumn(new Column("Design_Component_Text", "*"));
			selectQuery.addJoin(App_Device_Space.getAppDeviceConfigIdJoin(2));
			selectQuery.addJoin(App_Device_Space_Section.getAppDeviceSpaceIdJoin(1));
			selectQuery.addJoin(App_Device_Section_Component.getAppDeviceSpaceSectionIdJoin(1));
			selectQuery.addJoin(Section_Page_Component.getSectionComponentIdJoin(1));
			selectQuery.addJoin(Section_System_Component.getSectionComponentIdJoin(1));
			selectQuery.addJoin(Section_System_Component.getReversedSystemComponentIdJoin(1));
			selectQuery.addJoin(Section_Design_Component.getSectionComponentIdJoin(1));
			selectQuery.addJoin(Design_Component_Text.getSectionComponentIdJoin(1));
			List<SortColumn> sortColumnList = new ArrayList<SortColumn>();
			sortColumnList.add(new SortColumn(new Column("App_Device_Space", "SEQUENCE_NUMBER"), true));
			sortColumnList.add(new SortColumn(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"), true));
			sortColumnList.add(new SortColumn(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), true));
			// Rows are ordered by space sequence, then section sequence, then component sequence,
			// in that priority.
			selectQuery.addSortColumns(sortColumnList);
			selectQuery.setCriteria(new Criteria(new Column("App_Device_Config", "APPLICATION_ID"), applicationId, 0));
			selectQueryList.add(selectQuery);
			
			// Runs all nine queries and populates dataSet; a failure during entity construction
			// surfaces as the exception caught below.
			dataSet.fill(selectQueryList);
		} catch (EntityConstructionException e) {
			// Wrapped as an unchecked exception, so the constructor and getInstance declare no
			// checked exception and a failed load aborts construction.
			throw new RuntimeException(e);
		}
		return dataSet;
	}
	
	@Override
	public boolean isAppMenuEnabled() {
		return isAppMenuEnabled;
	}
	
	@Override
	public App_Device_Config getAppDeviceConfigEntity(int deviceType) {
		// Matches on DEVICE_TYPE with a predicate, not by key, so it does not need the config id.
		return (App_Device_Config) eds.getEntity(App_Device_Config.deviceTypeEqual(deviceType));
	}
	
	@Override
	public App_Device_Config getAppDeviceConfigEntity(Long appDeviceConfigId) {
		// Returns null without a lookup when the id is null; otherwise it is a primary-key lookup
		// on the config id.
		return appDeviceConfigId != null ? (App_Device_Config) eds.getEntity("App_Device_Config", new App_Device_Config.AppDeviceConfigEntityKey(appDeviceConfigId)) : null;
	}

	@Override
	public App_Theme_Config getAppThemeConfigRow(Long appDeviceConfigId, int platform) {
		// The composite key is the config id plus platform; a null config id short-circuits to
		// null.
		return appDeviceConfigId != null ? (App_Theme_Config) eds.getEntity("App_Theme_Config", new App_Theme_Config.AppThemeConfigEntityKey(appDeviceConfigId, platform)) : null;
	}
	
	@Override
	public App_Layout_Config getAppLayoutConfigEntity(Long appDeviceConfigId) {
		return appDeviceConfigId != null ? (App_Layout_Config) eds.getEntity("App_Layout_Config", new App_Layout_Config.AppLayoutConfigEntityKey(appDeviceConfigId)) : null;
	}

	@Override
	public Application_To_Layout getLayoutDetails() {
		// Returns the first Application_To_Layout row for the app, or null when there is none; any
		// further rows are ignored.
		Iterator<Application_To_Layout> appToLayout = eds.getEntities("Application_To_Layout");
		if (appToLayout.hasNext()) {
			return appToLayout.next();
		} else {
			return null;
		}
	}
	
	@Override
	public Iterator<App_Themes> getThemes() {
		// Returns every loaded theme of the application, with no filter and no explicit ordering.
		return eds.getEntities("App_Themes");
	}
	
	@Override
	public App_Themes getTheme(Long themeId) {
		return themeId != null ? (App_Themes) eds.getEntity("App_Themes", new App_Themes.AppThemesEntityKey(themeId)) : null;
	}

	@Override
	public App_Themes getTheme(String linkName) {
		// Predicate match on the theme link name; unlike the id overload, a null argument is not
		// short-circuited here.
		return (App_Themes) eds.getEntity(App_Themes.themeLinkNameEqual(linkName));
	}
	
	@Override
	public App_Themes getUsedThemeEntity() {
		// The theme in use is the one whose IS_SELECTED value equals TRUE.
		return (App_Themes) eds.getEntity(App_Themes.isSelectedEqual(Boolean.TRUE));
	}

	@Override
	public Web_Theme getWebThemeEntity(Long appDeviceConfigId) {
		return appDeviceConfigId != null ? (Web_Theme) eds.getEntity("Web_Theme", new Web_Theme.WebThemeEntityKey(appDeviceConfigId)) : null;
	}

	@Override
	public Mobile_Theme getMobileThemeEntity(Long appDeviceConfigId, Platform platform) {
		// Both the config id and the platform are needed, because the key uses the platform's int
		// value; either one null yields null.
		return appDeviceConfigId != null && platform != null ? (Mobile_Theme) eds.getEntity("Mobile_Theme", new Mobile_Theme.MobileThemeEntityKey(appDeviceConfigId, platform.getIntValue())) : null;
	}

	@Override
	public Tablet_Theme getTabletThemeEntity(Long appDeviceConfigId, Platform platform) {
		return appDeviceConfigId != null && platform != null ? (Tablet_Theme) eds.getEntity("Tablet_Theme", new Tablet_Theme.TabletThemeEntityKey(appDeviceConfigId, platform.getIntValue())) : null;
	}
	
	@Override
	public App_Device_Layout_Color_Palette getAppDeviceLayoutColorPaletteEntity(Long appDeviceConfigId) {
		return appDeviceConfigId != null ? (App_Device_Layout_Color_Palette) eds.getEntity("App_Device_Layout_Color_Palette", new App_Device_Layout_Color_Palette.AppDeviceLayoutColorPaletteEntityKey(appDeviceConfigId)) : null;
	}

	@Override
	public App_Device_Preset_Color_Palette getAppDevicePresetColorPaletteEntity(Long appDeviceConfigId) {
		return appDeviceConfigId != null ? (App_Device_Preset_Color_Palette) eds.getEntity("App_Device_Preset_Color_Palette", new App_Device_Preset_Color_Palette.AppDevicePresetColorPaletteEntityKey(appDeviceConfigId)) : null;
	}

	@Override
	public App_Device_Custom_Color_Palette getAppDeviceCustomColorPaletteEntity(Long appDeviceConfigId) {
		return appDeviceConfigId != null ? (App_Device_Custom_Color_Palette) eds.getEntity("App_Device_Custom_Color_Palette", new App_Device_Custom_Color_Palette.AppDeviceCustomColorPaletteEntityKey(appDeviceConfigId)) : null;
	}
	
	@Override
	public App_Device_Theme getAppDeviceThemeEntity(Long appDeviceConfigId) {
		return appDeviceConfigId != null ? (App_Device_Theme) eds.getEntity("App_Device_Theme", new App_Device_Theme.AppDeviceThemeEntityKey(appDeviceConfigId)) : null;
	}

	@Override
	public Application_Section getApplicationSectionEntity(Long sectionId) {
		return sectionId != null ? (Application_Section) eds.getEntity("Application_Section", new Application_Section.ApplicationSectionEntityKey(sectionId)) : null;
	}
	
	@Override
	public Application_Section getApplicationSectionEntity(Long appDeviceConfigId, Long sectionId) {
		// Looks the section up by its id alone, then checks that it belongs to the given config. A
		// section found under another config returns null rather than the section.
		Application_Section application_section = getApplicationSectionEntity(sectionId);
		if (application_section != null) {
			// Uses equals, so the config ids are compared by value, not by reference.
			return application_section.getAppDeviceConfigId().equals(appDeviceConfigId) ? application_section : null;
		} else {
			return null;
		}
	}

	@Override
	public Application_Section getApplicationSectionEntity(Long appDeviceConfigId, String sectionLinkName) {
		// A null config id or null link name gives null without any lookup.
		if(appDeviceConfigId != null && sectionLinkName != null) {
			App_Device_Config parentEntity = getAppDeviceConfigEntity(appDeviceConfigId);
			if(parentEntity != null) {
				// Searches only the children of this config that match the link name and returns
				// the first match.
				Iterator<Application_Section> applicationSections = parentEntity.getChildEntities("Application_Section", "APP_DEVICE_CONFIG_ID", Application_Section.sectionLinkNameEqual(sectionLinkName));
				if(applicationSections.hasNext()) {
					return applicationSections.next();
				}
			}
		}
		return null;
	}
	
	@Override
	public Iterator<Application_Section> getApplicationSectionEntities(Long appDeviceConfigId) {
		if(appDeviceConfigId != null) {
			App_Device_Config parentEntity = getAppDeviceConfigEntity(appDeviceConfigId);
			if(parentEntity != null) {
				// Children are returned sorted on SEQUENCE_NUMBER; an unknown or null config id
				// gives an empty iterator.
				return parentEntity.getChildEntities("Application_Section", "APP_DEVICE_CONFIG_ID", new SortColumn(new Column("Application_Section", "SEQUENCE_NUMBER"), true));
			}
		}
		return Collections.emptyIterator();
	}

	@Override
	public Iterator<Section_Components> getSectionComponents(Long sectionId) {
		// Predicate match across the whole data set with no sort applied;
		// getOrderedSectionComponents walks the section's children and sorts them instead.
		return eds.getEntities(Section_Components.sectionIdEqual(sectionId));
	}
	
	@Override
	public Iterator<Section_Components> getOrderedSectionComponents(Long sectionId) {
		if(sectionId != null) {
			Application_Section applicationSection = getApplicationSectionEntity(sectionId);
			if(applicationSection != null) {
				// Ordered by the component SEQUENCE_NUMBER within the section; a missing section
				// gives an empty iterator.
				return applicationSection.getChildEntities("Section_Components", "SECTION_ID", new SortColumn(new Column("Section_Components", "SEQUENCE_NUMBER"), true));
			}
		}
		return Collections.emptyIterator();
	}
	
	@Override
	public Iterator<Section_Components> getSectionComponentsEntities(Long pageComponentId) {
		// Finds section components by page component id across every section of the app.
		return eds.getEntities(Section_Components.pageComponentIdEqual(pageComponentId));
	}

	@Override
	public App_Device_Icon_Properties getAppDeviceIconProperties(Long appDeviceConfigId) {
		return appDeviceConfigId != null ? (App_Device_Icon_Properties) eds.getEntity("App_Device_Icon_Properties", new App_Device_Icon_Properties.AppDeviceIconPropertiesEntityKey(appDeviceConfigId)) : null;
	}

	@Override
	public App_Device_Space getAppDeviceSpaceEntity(Long spaceId) {
		return spaceId != null ? (App_Device_Space) eds.getEntity("App_Device_Space", new App_Device_Space.AppDeviceSpaceEntityKey(spaceId)) : null;
	}

	@Override
	public App_Device_Space getAppDeviceSpaceEntity(Long deviceConfigId, String spaceLinkName) {
		if(deviceConfigId != null && spaceLinkName != null) {
			App_Device_Config parentEntity = getAppDeviceConfigEntity(deviceConfigId);
			// An empty iterator stands in for a missing config, so a single hasNext check covers
			// both the no-config and the no-match cases.
			Iterator<App_Device_Space> spaces = parentEntity != null ? parentEntity.getChildEntities("App_Device_Space", "APP_DEVICE_CONFIG_ID", App_Device_Space.linkNameEqual(spaceLinkName)) : Collections.<App_Device_Space>emptyIterator();
			if(spaces.hasNext()) {
				return spaces.next();
			}
		} 
		return null;
	}

	@Override
	public Iterator<App_Device_Space> getAppDeviceSpaceEntities(Long deviceConfigId) {
		// A null or unknown id yields null from the lookup, so the result falls back to an empty
		// iterator; a found config is looked up a second time to get its children.
		if(getAppDeviceConfigEntity(deviceConfigId) != null) {
			return getAppDeviceConfigEntity(deviceConfigId).getChildEntities("App_Device_Space", new String[]{"APP_DEVICE_CONFIG_ID"});
		} else {
			return Collections.emptyIterator();
		}
	}

	@Override
	public Iterator<App_Device_Space> getVisibleSpaceEntities(Long deviceConfigId) {
		if(getAppDeviceConfigEntity(deviceConfigId) != null) {
			App_Device_Config appDeviceConfig = getAppDeviceConfigEntity(deviceConfigId);
			// Example: a config with spaces A, B and C where A is the inventory space returns only
			// B and C; with no inventory space set, all three are returned.
			App_Device_Space inventorySpace = getInventorySpaceEntity(deviceConfigId);
			if (inventorySpace != null) {
				return appDeviceConfig.getChildEntities("App_Device_Space", "APP_DEVICE_CONFIG_ID", App_Device_Space.appDeviceSpaceIdNotEqual(inventorySpace.getAppDeviceSpaceId()));
			}
			return appDeviceConfig.getChildEntities("App_Device_Space", new String[]{"APP_DEVICE_CONFIG_ID"});
		} else {
			return Collections.emptyIterator();
		}	
	}

	@Override
	public App_Device_Space getDefaultSpaceEntity(Long deviceConfigId) {
		if(deviceConfigId != null) {
			App_Device_Primary_Spaces primarySpaces = getPrimarySpacesEntity(deviceConfigId);
			// The default space is resolved through the primary-spaces row's default-space
			// reference, so a config without that row gives null.
			return primarySpaces != null ? primarySpaces.getAppDeviceDefaultSpaceIdBean() : null;
		} 
		return null;
	}

	@Override
	public App_Device_Space getInventorySpaceEntity(Long deviceConfigId) {
		if(deviceConfigId != null) {	
			App_Device_Primary_Spaces primarySpaces = getPrimarySpacesEntity(deviceConfigId);
			return primarySpaces != null ? primarySpaces.getAppDeviceInventorySpaceIdBean() : null;
		} 
		return null;		
	}

	@Override
	public App_Device_Space getInventorySpaceEntity(DeviceType deviceType) {
	
		if(deviceType != null) {
			App_Device_Config deviceConfig = getAppDeviceConfigEntity(deviceType.getIntValue().intValue());
			Long deviceConfigId = deviceConfig != null ? deviceConfig.getAppDeviceConfigId() : null;
			// When the device type has no config, deviceConfigId is null and
			// getPrimarySpacesEntity returns null, so the result is null without a separate check.
			App_Device_Primary_Spaces primarySpaces = getPrimarySpacesEntity(deviceConfigId);
			return primarySpaces != null ? primarySpaces.getAppDeviceInventorySpaceIdBean() : null;
		}
		return null;
	}
	
	/**
	 * Shared by the default-space and both inventory-space lookups; it returns null for a null id.
	 */
	private App_Device_Primary_Spaces getPrimarySpacesEntity(Long deviceConfigId) {
		return deviceConfigId != null ? (App_Device_Primary_Spaces)eds.getEntity("App_Device_Primary_Spaces", new App_Device_Primary_Spaces.AppDevicePrimarySpacesEntityKey(deviceConfigId)) : null;
	}

	@Override
	public App_Device_Space_Section getAppDeviceSpaceSectionEntity(Long sectionId) {
		return sectionId != null ? (App_Device_Space_Section) eds.getEntity("App_Device_Space_Section", new App_Device_Space_Section.AppDeviceSpaceSectionEntityKey(sectionId)) : null;
	}

	@Override
	public App_Device_Space_Section getAppDeviceSpaceSectionEntity(Long deviceConfigId, String sectionLinkName) {
		if(getAppDeviceConfigEntity(deviceConfigId) != null && sectionLinkName != null) {
			// Searches sections across all spaces of the config by their APP_DEVICE_CONFIG_ID
			// column and returns the first match on the link name.
			Iterator<App_Device_Space_Section> sections = getAppDeviceConfigEntity(deviceConfigId).getChildEntities("App_Device_Space_Section", "APP_DEVICE_CONFIG_ID", App_Device_Space_Section.linkNameEqual(sectionLinkName));
			if(sections.hasNext()) {
				return sections.next();
			}
		}
		return null;
	}

	@Override
	public Iterator<App_Device_Space_Section> getAppDeviceSpaceSectionEntities(Long spaceId) {
		if(spaceId != null) {
			App_Device_Space space = getAppDeviceSpaceEntity(spaceId);
			if(space != null) {
				// Children are matched on APP_DEVICE_SPACE_ID; an unknown space gives an empty
				// iterator.
				return space.getChildEntities("App_Device_Space_Section", new String[]{"APP_DEVICE_SPACE_ID"});
			}
		}
		return Collections.emptyIterator();
	}
	
	@Override
	public Iterator<App_Device_Space_Section> getAppDeviceSpaceSectionEntitiesByConfigId(Long deviceConfigId) {
		// Collects every space section of the config, across all of its spaces.
		return getAppDeviceConfigEntity(deviceConfigId) != null ? getAppDeviceConfigEntity(deviceConfigId).getChildEntities("App_Device_Space_Section", new String[]{"APP_DEVICE_CONFIG_ID"}) : Collections.emptyIterator();
	}
	
	@Override
	public Iterator<App_Device_Space_Section> getAppDeviceSpaceSectionEntities(Long spaceId, Integer type) {
		if(spaceId != null) {
			// Reads the space from eds directly by key; this gives the same result as
			// getAppDeviceSpaceEntity for a non-null id.
			App_Device_Space space = (App_Device_Space) eds.getEntity("App_Device_Space", new App_Device_Space.AppDeviceSpaceEntityKey(spaceId));
			if(space != null) {
				// Keeps only the sections whose type equals the given value.
				return space.getChildEntities("App_Device_Space_Section", "APP_DEVICE_SPACE_ID", App_Device_Space_Section.typeEqual(type));
			}
		}
		return Collections.emptyIterator();
	}

	@Override
	public App_Device_Section_Component getAppDeviceSectionComponentEntity(Long sectionComponentId) {
		return sectionComponentId != null ? (App_Device_Section_Component) eds.getEntity("App_Device_Section_Component", new App_Device_Section_Component.AppDeviceSectionComponentEntityKey(sectionComponentId)) : null;
	}

	@Override
	public Iterator<App_Device_Section_Component> getAppDeviceSectionComponentEntities(Long sectionId) {
		if(sectionId != null) {
			// sectionId here is an App_Device_Space_Section id, not an Application_Section id.
			App_Device_Space_Section applicationSection = getAppDeviceSpaceSectionEntity(sectionId);
			if(applicationSection != null) {
				return applicationSection.getChildEntities("App_Device_Section_Component", new String[]{"APP_DEVICE_SPACE_SECTION_ID"});
			}
		}
		return Collections.emptyIterator();
	}
	
	@Override
	public Iterator<App_Device_Section_Component> getAppDeviceSectionComponentEntities(Long sectionId, Integer type) {
		if(sectionId != null) {
			App_Device_Space_Section applicationSection = getAppDeviceSpaceSectionEntity(sectionId);
			if(applicationSection != null) {
				// Keeps only the components whose component type equals the given value.
				return applicationSection.getChildEntities("App_Device_Section_Component", "APP_DEVICE_SPACE_SECTION_ID", App_Device_Section_Component.componentTypeEqual(type));
			}
		}
		return Collections.emptyIterator();
	}

	@Override
	public Section_Page_Component getSectionPageComponentEntity(Long sectionComponentId) {
		return sectionComponentId != null ? (Section_Page_Component)eds.getEntity("Section_Page_Component", new Section_Page_Component.SectionPageComponentEntityKey(sectionComponentId)) : null;
	}
	
	@Override
	public Section_Page_Component getSectionPageComponentEntity(Long deviceConfigId, Long pageComponentId) {
		if(deviceConfigId != null && pageComponentId != null) {
			// Both predicates must hold, so the row must belong to the given config and point to
			// the given page component; either id being null gives null.
			BeanPredicate[] predicates = new BeanPredicate[] {Section_Page_Component.appDeviceConfigIdEqual(deviceConfigId), Section_Page_Component.pageComponentIdEqual(pageComponentId)};
			return (Section_Page_Component) eds.getEntity(BeanPredicate.allPredicate(predicates));
		}
		return null;
	}

	@Override
	public Section_System_Component getSectionSystemComponentEntity(Long sectionComponentId) {
		return sectionComponentId != null ? (Section_System_Component)eds.getEntity("Section_System_Component", new Section_System_Component.SectionSystemComponentEntityKey(sectionComponentId)) : null;
	}
	
	@Override
	public Section_System_Component getSectionSystemComponentEntity(Long deviceConfigId, Long systemComponentId) {
		if(deviceConfigId != null && systemComponentId != null) {
			// Matches the config id and the system component id together, so the same system
			// component placed under a different config is not returned.
			BeanPredicate[] predicates = new BeanPredicate[] {Section_System_Component.appDeviceConfigIdEqual(deviceConfigId), Section_System_Component.systemComponentIdEqual(systemComponentId)};
			return (Section_System_Component) eds.getEntity(BeanPredicate.allPredicate(predicates));
		}
		return null;
	}
	
	@Override
	public Iterator<Section_System_Component> getSectionSystemComponentEntities(Long deviceConfigId) {
		// A null id throws NullPointerException here instead of returning an empty iterator as the
		// other list getters do.
		Preconditions.checkNotNull(deviceConfigId);
		return eds.getEntities(Section_System_Component.appDeviceConfigIdEqual(deviceConfigId));
	}

	@Override
	public Iterator<System_Component> getSystemComponentEntities() {
		// Contains only the system components reached through section system components in the
		// last fill query.
		return eds.getEntities("System_Component");
	}

	@Override
	public System_Component getSystemComponentEntity(Long systemComponentId) {
		return systemComponentId != null ? (System_Component)eds.getEntity("System_Component", new System_Component.SystemComponentEntityKey(systemComponentId)) : null;
	}

	@Override
	public System_Component getSystemComponentEntity(String systemComponentLinkName) {
		// Predicate match on the link name; a null name gives null.
		return systemComponentLinkName != null ? (System_Component)eds.getEntity(System_Component.linkNameEqual(systemComponentLinkName)) : null;
	}
	
	@Override
	public Section_Design_Component getSectionDesignComponentEntity(Long sectionComponentId) {
		return sectionComponentId != null ? (Section_Design_Component)eds.getEntity("Section_Design_Component", new Section_Design_Component.SectionDesignComponentEntityKey(sectionComponentId)) : null;
	}

	@Override
	public Iterator<Section_Design_Component> getSectionDesignComponentEntities(Long appDeviceConfigId) {
		if(appDeviceConfigId != null) {
			App_Device_Config deviceConfig = getAppDeviceConfigEntity(appDeviceConfigId);
			if(deviceConfig != null) {
				// Children of the config matched on APP_DEVICE_CONFIG_ID, with no ordering
				// applied.
				return deviceConfig.getChildEntities("Section_Design_Component", new String[]{"APP_DEVICE_CONFIG_ID"});
			}
		}
		return Collections.emptyIterator();
	}

	@Override
	public Design_Component_Text getDesignComponentTextEntity(Long sectionComponentId) {
		return sectionComponentId != null ? (Design_Component_Text)eds.getEntity("Design_Component_Text", new Design_Component_Text.DesignComponentTextEntityKey(sectionComponentId)) : null;
	}
	
	@Override
	public App_Device_CSS getAppDeviceCssEntity(Long appDeviceConfigId) {
		// Unlike the sibling getters, there is no null check before the key is built.
		return (App_Device_CSS) eds.getEntity("App_Device_CSS", new App_Device_CSS.AppDeviceCSSEntityKey(appDeviceConfigId));
	}
	
	@Override
	public String getAppDeviceCssContent(Long appDeviceConfigId) throws Exception {
		// CSS text is not in eds. A config without a CSS row gives null, a row that is enabled
		// triggers a database read, and a row that is disabled throws.
		App_Device_CSS appDeviceCssEntity = getAppDeviceCssEntity(appDeviceConfigId);
		if(appDeviceCssEntity != null) {
			if(appDeviceCssEntity.getIsEnabled()) {
				SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Device_CSS"));
				selectQuery.addSelectColumn(new Column("App_Device_CSS","CSS_CONTENT"));
				selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_CSS", "APP_DEVICE_CONFIG_ID"), appDeviceConfigId, 0));
				// Goes to the database on every call; the content read is not stored in eds.
				ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);
				try {
					// Moves to the first row and reads column 1, which is CSS_CONTENT because it
					// is the only selected column.
					zcDataSet.next();
					return (String)zcDataSet.getValue(1);
				} finally {
					// The data set is closed whether or not the read succeeds.
					zcDataSet.close();
				}
			} else {
				// A disabled CSS row is reported as an unchecked exception rather than as null,
				// which lets callers tell it apart from the no-row case.
				throw new RuntimeException("Reading disabled CSS for an app device is not supported");
			}
		}
		return null;
	}

}
