/*
 * Loads one application's layout metadata once and answers every lookup from memory. The private
 * constructor runs five selects, each limited to the given application id, and fills one
 * EntityDataSet with them in a single call. The selects cover device configs with layout configs,
 * device configs with sections and components, device configs with theme configs,
 * application-to-layout rows, and themes. Getters only filter or sort that shared set, so results
 * reflect the rows as they stood when the instance was built.
 */
package com.zoho.creator.metaobject.application;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.App_Device_Config;
import com.zoho.creator.entitymodel.appcreator.App_Layout_Config;
import com.zoho.creator.entitymodel.appcreator.App_Theme_Config;
import com.zoho.creator.entitymodel.appcreator.App_Themes;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.entitymodel.appcreator.Application_To_Layout;
import com.zoho.creator.entitymodel.appcreator.Section_Components;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppLayoutMetaImpl implements AppLayoutMeta {
	
	/**
	 * Holds every row fetched for the application; only the constructor writes it, and all getters
	 * read it.
	 */
	private EntityDataSet eds;
	
	/**
	 * Each call runs all five queries again, so a new instance sees rows saved since an earlier
	 * one was built.
	 */
	static AppLayoutMetaImpl getInstance(Long appId) {
		return new AppLayoutMetaImpl(appId);
	}
	
	private AppLayoutMetaImpl(Long appId) {
		this.eds = fetchAllQueries(appId);
	}
	
	@SuppressWarnings("unchecked")
	private EntityDataSet fetchAllQueries(Long applicationId) {
		EntityDataSet dataSet = new EntityDataSet();
		List<SelectQuery> selectQueryList = new ArrayList<SelectQuery>();
		try {
			SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Device_Config"));
			// Only the id and device type come from App_Device_Config; none of the five queries
			// selects its other columns.
			selectQuery.addSelectColumn(new Column("App_Device_Config", "APP_DEVICE_CONFIG_ID"));
			selectQuery.addSelectColumn(new Column("App_Device_Config", "DEVICE_TYPE"));
			selectQuery.addSelectColumn(new Column("App_Layout_Config", "*"));
			selectQuery.addJoin(App_Layout_Config.getAppDeviceConfigIdJoin(1));
			selectQuery.setCriteria(new Criteria(new Column("App_Device_Config", "APPLICATION_ID"), applicationId, 0));
			selectQueryList.add(selectQuery);
			
			selectQuery = new SelectQueryImpl(new Table("App_Device_Config"));
			// Sections and their components come from one joined select, so both are limited by
			// the application id on App_Device_Config, not by a column of their own.
			selectQuery.addSelectColumn(new Column("Application_Section", "*"));
			selectQuery.addSelectColumn(new Column("Section_Components", "*"));
			selectQuery.addJoin(Application_Section.getAppDeviceConfigIdJoin(2));
			selectQuery.addJoin(Section_Components.getSectionIdJoin(1));
			selectQuery.setCriteria(new Criteria(new Column("App_Device_Config", "APPLICATION_ID"), applicationId, 0));
			selectQueryList.add(selectQuery);
			
			selectQuery = new SelectQueryImpl(new Table("App_Device_Config"));
			selectQuery.addSelectColumn(new Column("App_Theme_Config", "*"));
			selectQuery.addJoin(App_Theme_Config.getAppDeviceConfigIdJoin(2));
			selectQuery.setCriteria(new Criteria(new Column("App_Device_Config", "APPLICATION_ID"), applicationId, 0));
			selectQueryList.add(selectQuery);
			
			selectQuery = new SelectQueryImpl(new Table("Application_To_Layout"));
			selectQuery.addSelectColumn(new Column("Application_To_Layout", "*"));
			// These two tables carry their own APPLICATION_ID, so no join is needed; their
			// criteria are built through CDACriteria.get instead of the Criteria constructor used
			// above.
			selectQuery.setCriteria(CDACriteria.get(new Column("Application_To_Layout", "APPLICATION_ID"), applicationId, 0));
			selectQueryList.add(selectQuery);
			
			selectQuery = new SelectQueryImpl(new Table("App_Themes"));
			selectQuery.addSelectColumn(new Column("App_Themes", "*"));
			selectQuery.setCriteria(CDACriteria.get(new Column("App_Themes", "APPLICATION_ID"), applicationId, 0));
			selectQueryList.add(selectQuery);
			
			dataSet.fill(selectQueryList);
			return dataSet;
		}
		catch(EntityConstructionException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public App_Device_Config getAppDeviceConfigEntity(int deviceType) {
		return (App_Device_Config) eds.getEntity(App_Device_Config.deviceTypeEqual(deviceType));
	}
	
	@Override
	public App_Device_Config getAppDeviceConfigEntity(Long appDeviceConfigId) {
		return (App_Device_Config) eds.getEntity(App_Device_Config.appDeviceConfigIdEqual(appDeviceConfigId));
	}

	@Override
	public App_Theme_Config getAppThemeConfigRow(Long appDeviceConfigId, int platform) {
		// Both conditions must hold: the theme config belongs to the given device config and is
		// for the given platform.
		BeanPredicate predicate = BeanPredicate.allPredicate(new BeanPredicate[]{App_Theme_Config.appDeviceConfigIdEqual(appDeviceConfigId),
				App_Theme_Config.platformEqual(platform)});
		App_Theme_Config appThemeConfig = (App_Theme_Config) eds.getEntity(predicate);
		return appThemeConfig;
	}

	@Override
	public App_Layout_Config getAppLayoutConfigEntity(Long appDeviceConfigId) {
		return (App_Layout_Config) eds.getEntity(App_Layout_Config.appDeviceConfigIdEqual(appDeviceConfigId));
	}

	@Override
	public Application_To_Layout getLayoutDetails() {
		Iterator<Application_To_Layout> appToLayout = eds.getEntities("Application_To_Layout");
		if(appToLayout.hasNext()) {
			return appToLayout.next();
		}
		return null;
	}

	@Override
	public Iterator<App_Themes> getThemes() {
		return eds.getEntities("App_Themes");
	}

	@Override
	public App_Themes getTheme(Long themeId) {
		return (App_Themes) eds.getEntity(App_Themes.appThemeIdEqual(themeId));
	}

	@Override
	public App_Themes getTheme(String linkName) {
		return (App_Themes) eds.getEntity(App_Themes.themeLinkNameEqual(linkName));
	}

	@Override
	public App_Themes getUsedThemeEntity() {
		return (App_Themes) eds.getEntity(App_Themes.isSelectedEqual(Boolean.TRUE));
	}

	@Override
	public Application_Section getApplicationSectionEntity(Long sectionId) {
		return (Application_Section) eds.getEntity(Application_Section.sectionIdEqual(sectionId));
	}

	@Override
	public Application_Section getApplicationSectionEntity(Long appDeviceConfigId, Long sectionId) {
		return (Application_Section) eds.getEntity(BeanPredicate.allPredicate(new BeanPredicate[]{Application_Section.appDeviceConfigIdEqual(appDeviceConfigId),
				Application_Section.sectionIdEqual(sectionId)}));
	}

	@Override
	public Application_Section getApplicationSectionEntity(Long appDeviceConfigId, String sectionLinkName) {
		return (Application_Section) eds.getEntity(BeanPredicate.allPredicate(new BeanPredicate[]{Application_Section.appDeviceConfigIdEqual(appDeviceConfigId),
				Application_Section.sectionLinkNameEqual(sectionLinkName)}));
	}

	@Override
	public Iterator<Application_Section> getApplicationSectionEntities(Long appDeviceConfigId) {
		return eds.getEntities(Application_Section.appDeviceConfigIdEqual(appDeviceConfigId), new SortColumn(new Column("Application_Section", "SEQUENCE_NUMBER"), true));
	}

	@Override
	public Iterator<Section_Components> getSectionComponents(Long sectionId) {
		return eds.getEntities(Section_Components.sectionIdEqual(sectionId));
	}

	@Override
	public Iterator<Section_Components> getOrderedSectionComponents(Long sectionId) {
		return eds.getEntities(Section_Components.sectionIdEqual(sectionId),new SortColumn(new Column("Section_Components", "SEQUENCE_NUMBER"),true));
	}

	@Override
	public Iterator<Section_Components> getSectionComponentsEntities(Long pageComponentId) {
		return eds.getEntities(Section_Components.pageComponentIdEqual(pageComponentId));
	}
}
