/*
 * Holds one selectable value of a theme setting and the lookups that go with it, each filtered by
 * a layout value through ThemeLookup.isSupported. Its own lookups, lookups keyed by another theme
 * value, and dependent properties are all filled by add calls before querying. For a table of
 * property keys and chosen values, it collects the matching options' layout-supported lookups.
 */
package com.adventnet.appcreator.styles;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class ThemeOption{

	private String name = null;
	private int value;
	private String delugeName = null;
	private List<ThemeLookup> themeLookups = new ArrayList<ThemeLookup>();
	private List<ThemeProperty> dependantThemeProperties = new ArrayList<ThemeProperty>();
	/**
	 * Groups dependent lookups by theme value; a value's list is created on its first add.
	 */
	private Hashtable<Integer,List> dependantThemeLookupTable = new Hashtable<Integer,List>();

	public ThemeOption(int value){
		this.value = value;
	}

	public ThemeOption(String name,int value,String delugeName){
		this.name = name;
		this.value = value;
		this.delugeName = delugeName;
	}

	public String getName(){
		return name;
	}

	public int getValue(){
		return value;
	}

	public String getDelugeName(){
		return delugeName;
	}

	public void addDependantThemeLookup(ThemeLookup themeLookup,int themeValue){
		List dependantThemeLookups = dependantThemeLookupTable.get(themeValue);
		if(dependantThemeLookups == null){
			dependantThemeLookups = new ArrayList<ThemeLookup>();
			dependantThemeLookupTable.put(themeValue,dependantThemeLookups);
		}
		dependantThemeLookups.add(themeLookup);
	}

	public void addThemeLookup(ThemeLookup themeLookup){
		themeLookups.add(themeLookup);
	}

	/**
	 * Builds a new list, so callers may change it without touching this option's lookups.
	 */
	public List<ThemeLookup> getThemeLookups(int layoutValue){
		List<ThemeLookup> toRet = new ArrayList<ThemeLookup>();
		for(int i=0;i<themeLookups.size();i++){
			ThemeLookup themeLookup = themeLookups.get(i);
			if(themeLookup.isSupported(layoutValue)){
				toRet.add(themeLookups.get(i));
			}
		}
		return toRet;
	}

	/**
	 * An unknown theme value yields an empty list, not null.
	 */
	public List<ThemeLookup> getDependantThemeLookupList(int themeValue,int layoutValue){
		List<ThemeLookup> toRet = new ArrayList<ThemeLookup>();
		List<ThemeLookup> dependantThemeLookups = dependantThemeLookupTable.get(themeValue);
		if(dependantThemeLookups != null){
			for(int i=0;i<dependantThemeLookups.size();i++){
				ThemeLookup themeLookup = (ThemeLookup)dependantThemeLookups.get(i);
				if(themeLookup.isSupported(layoutValue)){
					toRet.add(themeLookup);
				}
			}
		}
		return toRet;
	}

	public void addDependantThemeProperty(ThemeProperty themeProperty){
		dependantThemeProperties.add(themeProperty);
	}

	/**
	 * Results follow the Hashtable's key enumeration order, which is not fixed. For example,
	 * {"color"=2} gathers, from every dependent property keyed "color", the layout-supported
	 * lookups of its options valued 2.
	 */
	public List<ThemeLookup> getDependantThemeLookups(Hashtable<String,Integer> propsTable,int layoutValue){
		List<ThemeLookup> toRet = new ArrayList<ThemeLookup>();
		for(Enumeration<String> propsEnum = propsTable.keys();propsEnum.hasMoreElements();){
			String key = (String)propsEnum.nextElement();
			// Hashtable forbids null values, so intValue cannot hit a null here.
			toRet.addAll(getDependantThemeLookups(key,propsTable.get(key).intValue(),layoutValue));
		}
		return toRet;
	}

	private List<ThemeLookup> getDependantThemeLookups(String key,int value,int layoutValue){
		List<ThemeLookup> toRet = new ArrayList<ThemeLookup>();
		// A property added twice, or several options sharing a value, contributes its lookups more
		// than once.
		for(int i=0;i<dependantThemeProperties.size();i++){
			ThemeProperty themeProperty = (ThemeProperty)dependantThemeProperties.get(i);
			if(key.equals(themeProperty.getKey())){
				List<ThemeOption> themeOptions = themeProperty.getThemeOptions();
				for(int j=0;j<themeOptions.size();j++){
					ThemeOption themeOption = themeOptions.get(j);
					if(value == themeOption.getValue()){
						toRet.addAll(themeOption.getThemeLookups(layoutValue));
					}
				}
			}
		}
		return toRet;
	}
}
