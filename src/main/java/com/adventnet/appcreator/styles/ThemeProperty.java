/*
 * Describes a property key with its possible options, the layouts that support it and a default
 * option value. Theme matches property table entries to a ThemeProperty by key and layout, then to
 * one of its options by value.
 */
package com.adventnet.appcreator.styles;

import java.util.ArrayList;
import java.util.List;

public class ThemeProperty{

	private String name = null;
	private String key = null;
	private String delugeName = null;
	private int value = -1;
	private List<ThemeOption> themeOptions = new ArrayList<ThemeOption>();
	private List<Layout> supportedLayouts = new ArrayList<Layout>();
	private int defaultOptionValue = -1;

	/**
	 * In this form value and the default option stay -1 and no layouts are added, so isSupported
	 * is true only for -1.
	 */
	public ThemeProperty(String key){
		this.key = key;
	}

	public ThemeProperty(String name,String key,int value,String delugeName,String layoutString,int defaultOptionValue){
		this.name = name;
		this.key = key;
		this.delugeName = delugeName;
		this.value = value;
		this.defaultOptionValue = defaultOptionValue;
		// Parses the layouts the same way ThemeLookup does: comma-separated int layout values,
		// with unknown ones dropped.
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

	public String getName(){
		return name;
	}

	public String getKey(){
		return key;
	}

	public int getValue(){
		return value;
	}

	public String getDelugeName(){
		return delugeName;
	}

	public int getDefaultOptionValue(){
		return defaultOptionValue;
	}

	public void addThemeOption(ThemeOption themeOption){
		themeOptions.add(themeOption);
	}

	/**
	 * Scans the options in order and returns the first whose value equals val, or null when none
	 * does.
	 */
	public ThemeOption getThemeOptionByValue(int val){
		for(int i=0;i<themeOptions.size();i++){
			ThemeOption themeOption = (ThemeOption)themeOptions.get(i);
			if(val == themeOption.getValue()){
				return themeOption;
			}
		}
		return null;
	}

	public List<ThemeOption> getThemeOptions(){
		// Returns a copy; adding to it does not add options to the property.
		List<ThemeOption> toRet = new ArrayList<ThemeOption>();
		for(int i=0;i<themeOptions.size();i++){
			toRet.add((ThemeOption)themeOptions.get(i));
		}
		return toRet;
	}

	/**
	 * Returns the list itself rather than a copy, unlike getThemeOptions.
	 */
	public List<Layout> getSupportedLayouts(){
		return supportedLayouts;
	}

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
