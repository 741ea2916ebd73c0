/*
 * Declares read-only lookups over an application's layout configuration: device, theme and layout
 * configs, the layout details, themes, application sections and the components inside them.
 */
package com.zoho.creator.metaobject.application;

import com.zoho.creator.entitymodel.appcreator.App_Device_Config;
import com.zoho.creator.entitymodel.appcreator.App_Layout_Config;
import com.zoho.creator.entitymodel.appcreator.App_Theme_Config;
import com.zoho.creator.entitymodel.appcreator.App_Themes;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.entitymodel.appcreator.Application_To_Layout;
import com.zoho.creator.entitymodel.appcreator.Section_Components;

import java.util.Iterator;

public interface AppLayoutMeta{

	public App_Device_Config getAppDeviceConfigEntity(int deviceType);
	
	public App_Device_Config getAppDeviceConfigEntity(Long deviceConfigId);
	
	/**
	 * A theme config is identified by the pair of a theme id and a device type.
	 */
	public App_Theme_Config getAppThemeConfigRow(Long themeId, int deviceType);
	
	public App_Layout_Config getAppLayoutConfigEntity(Long themeId);
	
	/**
	 * Takes no arguments, so an implementation answers for a single layout.
	 */
	public Application_To_Layout getLayoutDetails();
	
	public Iterator<App_Themes> getThemes();
	
	public App_Themes getTheme(Long themeId);
	
	public App_Themes getTheme(String themeName);
	
	/**
	 * Returns the theme currently in use, as opposed to the catalogue returned by getThemes.
	 */
	public App_Themes getUsedThemeEntity();
	
	public Application_Section getApplicationSectionEntity(Long sectionId);
	
	/**
	 * Both two-argument overloads narrow a section id further, either by app section id or by app
	 * section name.
	 */
	public Application_Section getApplicationSectionEntity(Long sectionId , Long appsectionId);
	
	public Application_Section getApplicationSectionEntity(Long sectionId , String appsectionName);
	
	public Iterator<Application_Section> getApplicationSectionEntities(Long componentId);
	
	public Iterator<Section_Components>  getSectionComponents(Long appSecId);
	
	/**
	 * Same argument as getSectionComponents, but the results come back in a defined order.
	 */
	public Iterator<Section_Components> getOrderedSectionComponents(Long appSecId);
	
	public Iterator<Section_Components> getSectionComponentsEntities(Long appSecId);

}
