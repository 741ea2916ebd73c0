/*
 * Loads every layout, theme, space, section and component row for one application into an
 * in-memory entity data set when the object is built. The public getters then answer from that set
 * without further database access. The one exception is custom CSS text, which is read from the
 * database on request. Callers obtain an instance through getInstance, which runs all queries in
 * the constructor, so the data reflects the database at construction time only. Most getters
 * return null or an empty iterator for null ids, so callers can chain lookups without guarding
 * each step.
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
import com.zoho.creator.entitymodel.EntityKey;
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
import com.zoho.creator.entitymodel.appcreator.App_Layout_Config;
import com.zoho.creator.entitymodel.appcreator.App_Theme_Config;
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

public class AppLayoutMetaImpl implements AppLayoutMeta {
	/**
	 * Holds the result of all queries run by fetchAllQueries; every getter except
	 * getAppDeviceCssContent reads only from here, so rows written to the database after
	 * construction are not visible through this instance.
	 */
	private EntityDataSet eds;
	/**
	 * Computed once in the constructor: true when the web device config has an inventory space
	 * recorded in App_Device_Primary_Spaces, false when that primary-spaces row or its inventory
	 * reference is absent.
	 */
	private final Boolean isAppMenuEnabled;

	/**
	 * Package-level factory; each call runs the full set of queries again, so callers wanting
	 * fresh data build a new instance rather than reusing one.
	 */
	static AppLayoutMetaImpl getInstance(Long appId){
		return new AppLayoutMetaImpl(appId);
	}

	private AppLayoutMetaImpl(Long appId) {
		// The data set must be filled before the next line, because getInventorySpaceEntity reads
		// from eds.
		this.eds = fetchAllQueries(appId);
		// The menu flag depends on the WEB device type specifically; mobile or tablet inventory
		// spaces do not affect it.
		isAppMenuEnabled = getInventorySpaceEntity(DeviceType.WEB) != null;
	}

	/**
	 * Builds nine select queries, each scoped to the given application id, and fills them together
	 * into one EntityDataSet so that entities from different queries can be navigated as parents
	 * and children. A construction failure in the entity layer is rethrown unchecked, so the
	 * constructor either yields a fully loaded instance or fails.
	 */
	private EntityDataSet fetchAllQueries(Long applicationId) {
		EntityDataSet dataSet = new EntityDataSet();
		List<SelectQuery> selectQueryList = new ArrayList<>();
		try {
			// First query: the device config rows with their one-row-per-config satellites (layout
			// config, web theme, the three colour palettes, CSS flags, primary spaces and icon
			// properties), all joined on APP_DEVICE_CONFIG_ID.
			SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Device_Config"));
			selectQuery.addSelectColumn(new Column("App_Device_Config", "APP_DEVICE_CONFIG_ID"));
			selectQuery.addSelectColumn(new Column("App_Device_Config", "DEVICE_TYPE"));
			selectQuery.addSelectColumn(new Column("App_Layout_Config", "*"));
			selectQuery.addSelectColumn(new Column("Web_Theme", "*"));
			selectQuery.addSelectColumn(new Column("App_Device_Layout_Color_Palette", "*"));
			selectQuery.addSelectColumn(new Column("App_Device_Preset_Color_Palette", "*"));
			selectQuery.addSelectColumn(new Column("App_Device_Custom_Color_Palette", "*"));
			// Only the key and IS_ENABLED are loaded for CSS; the CSS_CONTENT column is
			// deliberately left out here and fetched separately by getAppDeviceCssContent.
			selectQuery.addSelectColumn(new Column("App_Device_CSS", "APP_DEVICE_CONFIG_ID"));
			selectQuery.addSelectColumn(new Column("App_Device_CSS", "IS_ENABLED"));
			selectQuery.addSelectColumn(new Column("App_Device_Primary_Spaces", "*"));
			selectQuery.addSelectColumn(new Column("App_Device_Icon_Properties", "*"));

			selectQuery.addJoin(App_Layout_Config.getAppDeviceConfigIdJoin(1));
			selectQuery.addJoin(Web_Theme.getAppDeviceConfigIdJoin(1));
			selectQuery.addJoin(App_Device_Layout_Color_Palette.getAppDeviceConfigIdJoin(1));
			selectQuery.addJoin(App_Device_Preset_Color_Palette.getAppDeviceConfigIdJoin(1));
			selectQuery.addJoin(App_Device_Custom_Color_Palette.getAppDeviceConfigIdJoin(1));
			selectQuery.addJoin(App_Device_CSS.getAppDeviceConfigIdJoin(1));
			selectQuery.addJoin(App_Device_Primary_Spaces.getAppDeviceConfigIdJoin(1));
			selectQuery.addJoin(App_Device_Icon_Properties.getAppDeviceConfigIdJoin(1));
			selectQuery.setCriteria(new Criteria(new Column("App_Device_Config", "APPLICATION_ID"), applicationId, 0));
			selectQueryList.add(selectQuery);

			// Mobile and tablet themes are loaded in their own query; their keys include a
			// platform value as well as the config id, as the lookups in getMobileThemeEntity and
			// getTabletThemeEntity show.
			selectQuery = new SelectQueryImpl(new Table("App_Device_Config"));
			selectQuery.addSelectColumn(new Column("Mobile_Theme", "*"));
			selectQuery.addSelectColumn(new Column("Tablet_Theme", "*"));
			selectQuery.addJoin(Mobile_Theme.getAppDeviceConfigIdJoin(1));
			selectQuery.addJoin(Tablet_Theme.getAppDeviceConfigIdJoin(1));
			selectQuery.setCriteria(new Criteria(new Column("App_Device_Config", "APPLICATION_ID"), applicationId, 0));
			selectQueryList.add(selectQuery);

			// Loads application sections together with their section components, reached through
			// SECTION_ID from each section.
			selectQuery = new SelectQueryImpl(new Table("App_Device_Config"));
			selectQuery.addSelectColumn(new Column("Application_Section", "*"));
			selectQuery.addSelectColumn(new Column("Section_Components", "*"));
			selectQuery.addJoin(Application_Section.getAppDeviceConfigIdJoin(2));
			selectQuery.addJoin(Section_Components.getSectionIdJoin(1));
			selectQuery.setCriteria(new Criteria(new Column("App_Device_Config", "APPLICATION_ID"), applicationId, 0));
			selectQueryList.add(selectQuery);

			// App_Theme_Config rows are looked up later by config id plus platform, see
			// getAppThemeConfigRow.
			selectQuery = new SelectQueryImpl(new Table("App_Device_Config"));
			selectQuery.addSelectColumn(new Column("App_Theme_Config", "*"));
			selectQuery.addJoin(App_Theme_Config.getAppDeviceConfigIdJoin(2));
			selectQuery.setCriteria(new Criteria(new Column("App_Device_Config", "APPLICATION_ID"), applicationId, 0));
			selectQueryList.add(selectQuery);

			// Application_To_Layout and App_Themes are filtered on their own APPLICATION_ID
			// column, not through App_Device_Config, so they load even when the application has no
			// device config rows.
			selectQuery = new SelectQueryImpl(new Table("Application_To_Layout"));
			selectQuery.addSelectColumn(new Column("Application_To_Layout", "*"));
			selectQuery.setCriteria(ZCCriteria.get(new Column("Application_To_Layout", "APPLICATION_ID"), applicationId, 0));
			selectQueryList.add(selectQuery);

			selectQuery = new SelectQueryImpl(new Table("App_Themes"));
			selectQuery.addSelectColumn(new Column("App_Themes", "*"));
			selectQuery.setCriteria(ZCCriteria.get(new Column("App_Themes", "APPLICATION_ID"), applicationId, 0));
			selectQueryList.add(selectQuery);

			// Spaces are sorted by SEQUENCE_NUMBER here; getAppDeviceSpaceEntities and
			// getVisibleSpaceEntities apply no sort of their own, so whatever order they return
			// depends on the order in the data set.
			selectQuery = new SelectQueryImpl(new Table("App_Device_Config"));
			selectQuery.addSelectColumn(new Column("App_Device_Space", "*"));
			selectQuery.addJoin(App_Device_Space.getAppDeviceConfigIdJoin(2));
			selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Space", "SEQUENCE_NUMBER"), true));
			selectQuery.setCriteria(new Criteria(new Column("App_Device_Config", "APPLICATION_ID"), applicationId, 0));
			selectQueryList.add(selectQuery);

			// Space sections are reached through their space and sorted by their own
			// SEQUENCE_NUMBER only, not by the parent space's sequence.
			selectQuery = new SelectQueryImpl(new Table("App_Device_Config"));
			selectQuery.addSelectColumn(new Column("App_Device_Space_Section", "*"));
			selectQuery.addJoin(App_Device_Space.getAppDeviceConfigIdJoin(2));
			selectQuery.addJoin(App_Device_Space_Section.getAppDeviceSpaceIdJoin(1));
			selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"), true));
			selectQuery.setCriteria(new Criteria(new Column("App_Device_Config", "APPLICATION_ID"), applicationId, 0));
			selectQueryList.add(selectQuery);

			// Section components together with their page, system and design details and any
			// design text, so a component's concrete kind can be resolved from the data set
			// without another query.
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
			// This join goes from the section system component to the System_Component row it
			// references, which lets getSystemComponentEntity find those rows by id or link name.
			selectQuery.addJoin(Section_System_Component.getReversedSystemComponentIdJoin(1));
			selectQuery.addJoin(Section_Design_Component.getSectionComponentIdJoin(1));
			selectQuery.addJoin(Design_Component_Text.getSectionComponentIdJoin(1));
			// Sorting by space, then section, then component sequence keeps components grouped in
			// layout order. For example, space 1 section 2 component 1 comes before space 2
			// section 1 component 1.
			List<SortColumn> sortColumnList = new ArrayList<>();
			sortColumnList.add(new SortColumn(new Column("App_Device_Space", "SEQUENCE_NUMBER"), true));
			sortColumnList.add(new SortColumn(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"), true));
			sortColumnList.add(new SortColumn(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), true));
			selectQuery.addSortColumns(sortColumnList);
			selectQuery.setCriteria(new Criteria(new Column("App_Device_Config", "APPLICATION_ID"), applicationId, 0));
			selectQueryList.add(selectQuery);

			// All queries run in one fill so relationships between their entities resolve within a
			// single data set.
			dataSet.fill(selectQueryList);
			return dataSet;
		} catch (EntityConstructionException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public boolean isAppMenuEnabled() {
		return isAppMenuEnabled;
	}

	@Override
	public App_Device_Config getAppDeviceConfigEntity(int deviceType) {
		// Finds the device config by its DEVICE_TYPE value rather than its key; if several configs
		// shared a type, only the one getEntity picks would be returned.
		return (App_Device_Config) eds.getEntity(App_Device_Config.deviceTypeEqual(deviceType));
	}

	@Override
	public App_Device_Config getAppDeviceConfigEntity(Long appDeviceConfigId) {
		// Direct primary-key lookup; the key is the single APP_DEVICE_CONFIG_ID value.
		return appDeviceConfigId != null
				? (App_Device_Config) eds.getEntity("App_Device_Config", new EntityKey(new Object[]{appDeviceConfigId}))
				: null;
	}

	@Override
	public App_Theme_Config getAppThemeConfigRow(Long appDeviceConfigId, int platform) {
		// App_Theme_Config has a two-part key, config id then platform, so the same config can
		// hold one theme row per platform.
		return appDeviceConfigId != null
				? (App_Theme_Config) eds.getEntity("App_Theme_Config", new EntityKey(new Object[]{appDeviceConfigId, platform}))
				: null;
	}

	@Override
	public App_Layout_Config getAppLayoutConfigEntity(Long appDeviceConfigId) {
		return appDeviceConfigId != null
				? (App_Layout_Config) eds.getEntity("App_Layout_Config", new EntityKey(new Object[]{appDeviceConfigId}))
				: null;
	}

	@Override
	public Application_To_Layout getLayoutDetails() {
		// Only the first Application_To_Layout row is returned; any further rows for the
		// application are ignored, and null means no row was loaded.
		Iterator<Application_To_Layout> appToLayout = eds.getEntities("Application_To_Layout");
		if (appToLayout.hasNext()) {
			return appToLayout.next();
		}
		return null;
	}

	@Override
	public Iterator<App_Themes> getThemes() {
		// Returns every theme loaded for the application, in data-set order.
		return eds.getEntities("App_Themes");
	}

	@Override
	public App_Themes getTheme(Long themeId) {
		return themeId != null
				? (App_Themes) eds.getEntity("App_Themes", new EntityKey(new Object[]{themeId}))
				: null;
	}

	@Override
	public App_Themes getTheme(String linkName) {
		// Looks up by link name through a predicate; a link name matching no loaded theme yields
		// null.
		return (App_Themes) eds.getEntity(App_Themes.themeLinkNameEqual(linkName));
	}

	@Override
	public App_Themes getUsedThemeEntity() {
		// Returns the theme whose IS_SELECTED flag is true; if none is flagged, the result is
		// null.
		return (App_Themes) eds.getEntity(App_Themes.isSelectedEqual(Boolean.TRUE));
	}

	@Override
	public Web_Theme getWebThemeEntity(Long appDeviceConfigId) {
		return appDeviceConfigId != null
				? (Web_Theme) eds.getEntity("Web_Theme", new EntityKey(new Object[]{appDeviceConfigId}))
				: null;
	}

	@Override
	public Mobile_Theme getMobileThemeEntity(Long appDeviceConfigId, Platform platform) {
		// Both arguments are needed because the key pairs the config id with the platform's
		// integer value; a null platform returns null rather than searching all platforms.
		return appDeviceConfigId != null && platform != null
				? (Mobile_Theme) eds.getEntity("Mobile_Theme", new EntityKey(new Object[]{appDeviceConfigId, platform.getIntValue()}))
				: null;
	}

	@Override
	public Tablet_Theme getTabletThemeEntity(Long appDeviceConfigId, Platform platform) {
		return appDeviceConfigId != null && platform != null
				? (Tablet_Theme) eds.getEntity("Tablet_Theme", new EntityKey(new Object[]{appDeviceConfigId, platform.getIntValue()}))
				: null;
	}

	@Override
	public App_Device_Layout_Color_Palette getAppDeviceLayoutColorPaletteEntity(Long appDeviceConfigId) {
		return appDeviceConfigId != null
				? (App_Device_Layout_Color_Palette) eds.getEntity("App_Device_Layout_Color_Palette", new EntityKey(new Object[]{appDeviceConfigId}))
				: null;
	}

	@Override
	public App_Device_Preset_Color_Palette getAppDevicePresetColorPaletteEntity(Long appDeviceConfigId) {
		return appDeviceConfigId != null
				? (App_Device_Preset_Color_Palette) eds.getEntity("App_Device_Preset_Color_Palette", new EntityKey(new Object[]{appDeviceConfigId}))
				: null;
	}

	@Override
	public App_Device_Custom_Color_Palette getAppDeviceCustomColorPaletteEntity(Long appDeviceConfigId) {
		return appDeviceConfigId != null
				? (App_Device_Custom_Color_Palette) eds.getEntity("App_Device_Custom_Color_Palette", new EntityKey(new Object[]{appDeviceConfigId}))
				: null;
	}

	@Override
	public Application_Section getApplicationSectionEntity(Long sectionId) {
		return sectionId != null
				? (Application_Section) eds.getEntity("Application_Section", new EntityKey(new Object[]{sectionId}))
				: null;
	}

	@Override
	public Application_Section getApplicationSectionEntity(Long appDeviceConfigId, Long sectionId) {
		// Looks up by section id first, then accepts the section only if it belongs to the given
		// device config. A section id owned by another config yields null, exactly as if the
		// section did not exist.
		Application_Section application_section = getApplicationSectionEntity(sectionId);
		if (application_section != null) {
			return application_section.getAppDeviceConfigId().equals(appDeviceConfigId)
					? application_section
					: null;
		}
		return null;
	}

	@Override
	public Application_Section getApplicationSectionEntity(Long appDeviceConfigId, String sectionLinkName) {
		if (appDeviceConfigId != null && sectionLinkName != null) {
			App_Device_Config parentEntity = getAppDeviceConfigEntity(appDeviceConfigId);
			if (parentEntity != null) {
				// Searches only the children of this device config, so the same section link name
				// used under another config is not matched; the first match is returned.
				Iterator<Application_Section> applicationSections = parentEntity.getChildEntities("Application_Section", "APP_DEVICE_CONFIG_ID", Application_Section.sectionLinkNameEqual(sectionLinkName));
				if (applicationSections.hasNext()) {
					return applicationSections.next();
				}
			}
		}
		return null;
	}

	@Override
	public Iterator<Application_Section> getApplicationSectionEntities(Long appDeviceConfigId) {
		if (appDeviceConfigId != null) {
			App_Device_Config parentEntity = getAppDeviceConfigEntity(appDeviceConfigId);
			if (parentEntity != null) {
				// Children are sorted here by the section's SEQUENCE_NUMBER, because the loading
				// query gave this table no sort order.
				return parentEntity.getChildEntities("Application_Section", "APP_DEVICE_CONFIG_ID", new SortColumn(new Column("Application_Section", "SEQUENCE_NUMBER"), true));
			}
		}
		return Collections.emptyIterator();
	}

	@Override
	public Iterator<Section_Components> getSectionComponents(Long sectionId) {
		// Filters all loaded components by section id through a predicate, with no ordering;
		// getOrderedSectionComponents is the sorted variant.
		return eds.getEntities(Section_Components.sectionIdEqual(sectionId));
	}

	@Override
	public Iterator<Section_Components> getOrderedSectionComponents(Long sectionId) {
		if (sectionId != null) {
			Application_Section applicationSection = getApplicationSectionEntity(sectionId);
			if (applicationSection != null) {
				// Navigates from the section to its components and sorts by SEQUENCE_NUMBER; a
				// missing section gives an empty iterator rather than null.
				return applicationSection.getChildEntities("Section_Components", "SECTION_ID", new SortColumn(new Column("Section_Components", "SEQUENCE_NUMBER"), true));
			}
		}
		return Collections.emptyIterator();
	}

	@Override
	public Iterator<Section_Components> getSectionComponentsEntities(Long pageComponentId) {
		// Matches components by page component id across every section of the application, so one
		// page placed in several sections returns several rows.
		return eds.getEntities(Section_Components.pageComponentIdEqual(pageComponentId));
	}

	@Override
	public App_Device_Icon_Properties getAppDeviceIconProperties(Long appDeviceConfigId) {
		return appDeviceConfigId != null
				? (App_Device_Icon_Properties) eds.getEntity("App_Device_Icon_Properties", new EntityKey(new Object[]{appDeviceConfigId}))
				: null;
	}

	@Override
	public App_Device_Space getAppDeviceSpaceEntity(Long spaceId) {
		return spaceId != null
				? (App_Device_Space) eds.getEntity("App_Device_Space", new EntityKey(new Object[]{spaceId}))
				: null;
	}

	@Override
	public App_Device_Space getAppDeviceSpaceEntity(Long deviceConfigId, String spaceLinkName) {
		if (deviceConfigId != null && spaceLinkName != null) {
			Iterator<App_Device_Space> spaces;
			// Link names are matched only within the given device config's spaces; the first match
			// wins.
			spaces = getAppDeviceConfigEntity(deviceConfigId).getChildEntities("App_Device_Space", "APP_DEVICE_CONFIG_ID", App_Device_Space.linkNameEqual(spaceLinkName));
			if (spaces.hasNext()) {
				return spaces.next();
			}
		}
		return null;
	}

	@Override
	public Iterator<App_Device_Space> getAppDeviceSpaceEntities(Long deviceConfigId) {
		if (deviceConfigId != null) {
			// Children come back in the data set's order, which for spaces follows the
			// SEQUENCE_NUMBER sort of the loading query.
			return getAppDeviceConfigEntity(deviceConfigId).getChildEntities("App_Device_Space", new String[]{"APP_DEVICE_CONFIG_ID"});
		}
		return Collections.emptyIterator();
	}

	@Override
	public Iterator<App_Device_Space> getVisibleSpaceEntities(Long deviceConfigId) {
		if (deviceConfigId != null) {
			App_Device_Config appDeviceConfig = getAppDeviceConfigEntity(deviceConfigId);
			// The inventory space is excluded from the visible list. When the config has no
			// inventory space, every space of the config is returned.
			App_Device_Space inventorySpace = getInventorySpaceEntity(deviceConfigId);
			if (inventorySpace != null) {
				// Excludes by comparing space ids, so only the single inventory space is dropped.
				return appDeviceConfig.getChildEntities("App_Device_Space", "APP_DEVICE_CONFIG_ID", App_Device_Space.appDeviceSpaceIdNotEqual(inventorySpace.getAppDeviceSpaceId()));
			}
			return appDeviceConfig.getChildEntities("App_Device_Space", new String[]{"APP_DEVICE_CONFIG_ID"});
		}
		return Collections.emptyIterator();
	}

	@Override
	public App_Device_Space getDefaultSpaceEntity(Long deviceConfigId) {
		if (deviceConfigId != null) {
			App_Device_Primary_Spaces primarySpaces = getPrimarySpacesEntity(deviceConfigId);
			// The default space is reached through the reference stored on the config's
			// primary-spaces row; no primary-spaces row means null.
			return primarySpaces != null ? primarySpaces.getAppDeviceDefaultSpaceIdBean() : null;
		}
		return null;
	}

	@Override
	public App_Device_Space getInventorySpaceEntity(Long deviceConfigId) {
		if (deviceConfigId != null) {
			App_Device_Primary_Spaces primarySpaces = getPrimarySpacesEntity(deviceConfigId);
			return primarySpaces != null ? primarySpaces.getAppDeviceInventorySpaceIdBean() : null;
		}
		return null;
	}

	@Override
	public App_Device_Space getInventorySpaceEntity(DeviceType deviceType) {
		if (deviceType != null) {
			// Resolves the device type to its config first, then reads that config's
			// primary-spaces row; the constructor uses this overload with WEB to set
			// isAppMenuEnabled.
			App_Device_Primary_Spaces primarySpaces = getPrimarySpacesEntity(getAppDeviceConfigEntity(deviceType.getIntValue().intValue()).getAppDeviceConfigId());
			return primarySpaces != null ? primarySpaces.getAppDeviceInventorySpaceIdBean() : null;
		}
		return null;
	}

	/**
	 * Primary spaces share the device config's key, so at most one row exists per config.
	 */
	private App_Device_Primary_Spaces getPrimarySpacesEntity(Long deviceConfigId) {
		return deviceConfigId != null
				? (App_Device_Primary_Spaces) eds.getEntity("App_Device_Primary_Spaces", new EntityKey(new Object[]{deviceConfigId}))
				: null;
	}

	@Override
	public App_Device_Space_Section getAppDeviceSpaceSectionEntity(Long sectionId) {
		return sectionId != null
				? (App_Device_Space_Section) eds.getEntity("App_Device_Space_Section", new EntityKey(new Object[]{sectionId}))
				: null;
	}

	@Override
	public App_Device_Space_Section getAppDeviceSpaceSectionEntity(Long deviceConfigId, String sectionLinkName) {
		if (deviceConfigId != null && sectionLinkName != null) {
			Iterator<App_Device_Space_Section> sections;
			// Searches space sections by link name across all spaces of the config, not within one
			// space; the first match is returned.
			sections = getAppDeviceConfigEntity(deviceConfigId)
					.getChildEntities("App_Device_Space_Section", "APP_DEVICE_CONFIG_ID", App_Device_Space_Section.linkNameEqual(sectionLinkName));
			if (sections.hasNext()) {
				return sections.next();
			}
		}
		return null;
	}

	@Override
	public Iterator<App_Device_Space_Section> getAppDeviceSpaceSectionEntities(Long spaceId) {
		if (spaceId != null) {
			App_Device_Space space = getAppDeviceSpaceEntity(spaceId);
			if (space != null) {
				return space.getChildEntities("App_Device_Space_Section", new String[]{"APP_DEVICE_SPACE_ID"});
			}
		}
		return Collections.emptyIterator();
	}

	@Override
	public Iterator<App_Device_Space_Section> getAppDeviceSpaceSectionEntitiesByConfigId(Long deviceConfigId) {
		// Returns every space section of the config regardless of which space holds it.
		return deviceConfigId != null
				? getAppDeviceConfigEntity(deviceConfigId).getChildEntities("App_Device_Space_Section", new String[]{"APP_DEVICE_CONFIG_ID"})
				: Collections.emptyIterator();
	}

	@Override
	public Iterator<App_Device_Space_Section> getAppDeviceSpaceSectionEntities(Long spaceId, Integer type) {
		if (spaceId != null) {
			// Reads the space directly from the data set rather than through
			// getAppDeviceSpaceEntity; both use the same single-id key.
			App_Device_Space space = (App_Device_Space) eds.getEntity("App_Device_Space", new EntityKey(new Object[]{spaceId}));
			if (space != null) {
				// Keeps only the sections of this space whose type equals the given value; a null
				// type is passed straight to the predicate.
				return space.getChildEntities("App_Device_Space_Section", "APP_DEVICE_SPACE_ID", App_Device_Space_Section.typeEqual(type));
			}
		}
		return Collections.emptyIterator();
	}

	@Override
	public App_Device_Section_Component getAppDeviceSectionComponentEntity(Long sectionComponentId) {
		return sectionComponentId != null
				? (App_Device_Section_Component) eds.getEntity("App_Device_Section_Component", new EntityKey(new Object[]{sectionComponentId}))
				: null;
	}

	@Override
	public Iterator<App_Device_Section_Component> getAppDeviceSectionComponentEntities(Long sectionId) {
		if (sectionId != null) {
			App_Device_Space_Section applicationSection = getAppDeviceSpaceSectionEntity(sectionId);
			if (applicationSection != null) {
				// The variable holds a space section, not an Application_Section; children are
				// found through APP_DEVICE_SPACE_SECTION_ID.
				return applicationSection.getChildEntities("App_Device_Section_Component", new String[]{"APP_DEVICE_SPACE_SECTION_ID"});
			}
		}
		return Collections.emptyIterator();
	}

	@Override
	public Iterator<App_Device_Section_Component> getAppDeviceSectionComponentEntities(Long sectionId, Integer type) {
		if (sectionId != null) {
			App_Device_Space_Section applicationSection = getAppDeviceSpaceSectionEntity(sectionId);
			if (applicationSection != null) {
				// Same navigation as the overload above, narrowed to components whose component
				// type equals the given value.
				return applicationSection.getChildEntities("App_Device_Section_Component", "APP_DEVICE_SPACE_SECTION_ID", App_Device_Section_Component.componentTypeEqual(type));
			}
		}
		return Collections.emptyIterator();
	}

	@Override
	public Section_Page_Component getSectionPageComponentEntity(Long sectionComponentId) {
		// Page, system and design component rows are keyed by the section component id, so each
		// section component has at most one detail row of each kind.
		return sectionComponentId != null
				? (Section_Page_Component) eds.getEntity("Section_Page_Component", new EntityKey(new Object[]{sectionComponentId}))
				: null;
	}

	@Override
	public Section_Page_Component getSectionPageComponentEntity(Long deviceConfigId, Long pageComponentId) {
		if (deviceConfigId != null && pageComponentId != null) {
			// Both predicates must hold, so a page component placed under another device config is
			// not returned.
			BeanPredicate[] predicates = {
					Section_Page_Component.appDeviceConfigIdEqual(deviceConfigId),
					Section_Page_Component.pageComponentIdEqual(pageComponentId)
			};
			return (Section_Page_Component) eds.getEntity(BeanPredicate.allPredicate(predicates));
		}
		return null;
	}

	@Override
	public Section_System_Component getSectionSystemComponentEntity(Long sectionComponentId) {
		return sectionComponentId != null
				? (Section_System_Component) eds.getEntity("Section_System_Component", new EntityKey(new Object[]{sectionComponentId}))
				: null;
	}

	@Override
	public Section_System_Component getSectionSystemComponentEntity(Long deviceConfigId, Long systemComponentId) {
		if (deviceConfigId != null && systemComponentId != null) {
			BeanPredicate[] predicates = {
					Section_System_Component.appDeviceConfigIdEqual(deviceConfigId),
					Section_System_Component.systemComponentIdEqual(systemComponentId)
			};
			return (Section_System_Component) eds.getEntity(BeanPredicate.allPredicate(predicates));
		}
		return null;
	}

	@Override
	public Iterator<Section_System_Component> getSectionSystemComponentEntities(Long deviceConfigId) {
		// Unlike most lookups here, a null id is rejected with Guava's NullPointerException
		// instead of returning an empty iterator.
		Preconditions.checkNotNull(deviceConfigId);
		return eds.getEntities(Section_System_Component.appDeviceConfigIdEqual(deviceConfigId));
	}

	@Override
	public System_Component getSystemComponentEntity(Long systemComponentId) {
		return systemComponentId != null
				? (System_Component) eds.getEntity("System_Component", new EntityKey(new Object[]{systemComponentId}))
				: null;
	}

	@Override
	public System_Component getSystemComponentEntity(String systemComponentLinkName) {
		// System components are loaded only when a section references them, so a link name is
		// found only if some loaded section uses that component.
		return systemComponentLinkName != null
				? (System_Component) eds.getEntity(System_Component.linkNameEqual(systemComponentLinkName))
				: null;
	}

	@Override
	public Section_Design_Component getSectionDesignComponentEntity(Long sectionComponentId) {
		return sectionComponentId != null
				? (Section_Design_Component) eds.getEntity("Section_Design_Component", new EntityKey(new Object[]{sectionComponentId}))
				: null;
	}

	@Override
	public Design_Component_Text getDesignComponentTextEntity(Long sectionComponentId) {
		return sectionComponentId != null
				? (Design_Component_Text) eds.getEntity("Design_Component_Text", new EntityKey(new Object[]{sectionComponentId}))
				: null;
	}

	@Override
	public App_Device_CSS getAppDeviceCssEntity(Long appDeviceConfigId) {
		// No null guard here: the id goes straight into the key, and the entity comes from the
		// flags-only columns loaded at construction.
		return (App_Device_CSS) eds.getEntity("App_Device_CSS", new EntityKey(new Object[]{appDeviceConfigId}));
	}

	@Override
	public String getAppDeviceCssContent(Long appDeviceConfigId) throws Exception {
		App_Device_CSS appDeviceCssEntity = getAppDeviceCssEntity(appDeviceConfigId);
		if (appDeviceCssEntity != null) {
			// The enabled flag comes from the cached entity, so a change in the database after
			// construction is not seen here.
			if (appDeviceCssEntity.getIsEnabled()) {
				SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Device_CSS"));
				selectQuery.addSelectColumn(new Column("App_Device_CSS", "CSS_CONTENT"));
				selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_CSS", "APP_DEVICE_CONFIG_ID"), appDeviceConfigId, 0));
				// A fresh query is run for each call; try-with-resources closes the data set even
				// if reading the value fails.
				try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
					zcDataSet.next();
					// Column 1 is the only selected column, CSS_CONTENT; the query filters on the
					// config id, and only the first row read is returned.
					return (String) zcDataSet.getValue(1);
				}
			} else {
				throw new RuntimeException("Reading disabled CSS for an app device is not supported");
			}
		}
		return null;
	}

}
