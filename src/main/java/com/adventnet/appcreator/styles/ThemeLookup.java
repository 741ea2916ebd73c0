/*
 * Ties a lookup value to the layouts it applies to and to the ThemeClass entries added to it;
 * ThemeOption and Theme use isSupported to pick lookups for a layout.
 */
package com.adventnet.appcreator.styles;

import java.util.ArrayList;
import java.util.List;

public class ThemeLookup{

	private List<ThemeClass> themeClasses = new ArrayList<ThemeClass>();
	private List<Layout> supportedLayouts = new ArrayList<Layout>();
	private String value = null;

	/**
	 * layoutString is a comma-separated list of layout values such as "1,3"; each entry must parse
	 * as an int or parseInt throws NumberFormatException, and values LayoutUtil does not know are
	 * dropped.
	 */
	public ThemeLookup(String value,String layoutString){
		this.value = value;
		if(layoutString != null && !(layoutString.trim()).equals("")){
			String layouts[] = layoutString.split(",");
			for(int i=0;i<layouts.length;i++){
				Layout layout=LayoutUtil.getLayoutForValue(Integer.parseInt(layouts[i]));
				if(layout != null){
					supportedLayouts.add(layout);
				}
			}
		}
		// no known layout given: supported by all layouts
		if(supportedLayouts.size() == 0){
			List<Layout> layoutList = LayoutUtil.getLayouts();
			for(int i=0;i<layoutList.size();i++){
				supportedLayouts.add(layoutList.get(i));
			}
		}
	}

	public void addThemeClass(ThemeClass themeClass){
		themeClasses.add(themeClass);
	}

	public String getValue(){
		return value;
	}

	/**
	 * Returns the list itself, so changes the caller makes to it show up here.
	 */
	public List<ThemeClass> getThemeClasses(){
		return themeClasses;
	}

	public List<Layout> getSupportedLayouts(){
		return supportedLayouts;
	}

	/**
	 * Compares only the count of layouts against the full list from LayoutUtil.
	 */
	public boolean allLayoutsSupported(){
		return supportedLayouts.size() == LayoutUtil.getLayouts().size();
	}

	public boolean isSupported(int layoutValue){
		// -1 stands for any layout
		if(layoutValue == -1){
			return true;
		}
		for(int i=0;i<supportedLayouts.size();i++){
			if(layoutValue == ((Layout)supportedLayouts.get(i)).getValue()){
				return true;
			}
		}
		return false;
	}
}
