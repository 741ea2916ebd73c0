/*
 * Holds a theme's identity, its integer property settings and its own local lookups, and works out
 * which ThemeLookup entries apply for a given color and layout. The public getLookUps copies the
 * properties, adds the color, and checks each entry against the color property and every theme
 * property from LayoutUtil. Each matching option contributes its own lookups, its dependant
 * lookups and the lookups registered for this theme's value; the local lookups are appended last.
 */
package com.adventnet.appcreator.styles;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class Theme{

	private String themeName = null;
	private int themeValue;
	private int themeColor;
	private String delugeName = null;
	private List<ThemeLookup> localLookUps = new ArrayList<ThemeLookup>();

	public Theme(String name,int value,int color,String delugeName){
		this.themeName = name;
		this.themeValue = value;
		this.themeColor = color;
		this.delugeName = delugeName;
	}

	public String getThemeName(){
		return themeName;
	}

	public int getThemeValue(){
		return themeValue;
	}

	protected void setThemeValue(int value){
		this.themeValue = value;
	}

	public int getThemeColor(){
		return themeColor;
	}

	public String getDelugeName(){
		return delugeName;
	}

	/**
	 * Maps a property key to the chosen option value; a second put for the same key replaces the
	 * first, and Hashtable rejects null keys.
	 */
	private Hashtable<String,Integer> props = new Hashtable<String,Integer>();
	public void setProperty(String key,int value){
		props.put(key,value);
	}

	public int getProperty(String key){
		Integer toRet = (Integer)props.get(key);
		if(toRet == null){
			// not set on this theme: fall back to the layout default
			return LayoutUtil.getDefaultProperty(key);
		}
		return toRet;
	}

	public void addLocalLookUp(ThemeLookup themeLookup){
		localLookUps.add(themeLookup);
	}

	public List<ThemeLookup> getLocalLookUps(){
		// Builds a fresh list, so callers cannot change the theme's own list through the result.
		List<ThemeLookup> toRet = new ArrayList<ThemeLookup>();
		for(int i=0;i<localLookUps.size();i++){
			toRet.add((ThemeLookup)localLookUps.get(i));
		}
		return toRet;
	}

	public List<ThemeLookup> getLookUps(int colorValue, int layoutValue){
		// copy the theme's properties and add the requested color as a property
		Hashtable<String,Integer> propsTableToSend = new Hashtable<String,Integer>();
		for(Enumeration<String> propsEnum = props.keys();propsEnum.hasMoreElements();){
			String key = (String)propsEnum.nextElement();
			Integer value = (Integer)props.get(key);
			propsTableToSend.put(key,value);
		}
		// Overwrites any COLOR_VALUE set on the theme, so the argument wins; the theme's own props
		// table is untouched because only the copy is changed.
		propsTableToSend.put("COLOR_VALUE",colorValue);
		List<ThemeLookup> toRet = getLookUps(propsTableToSend,themeValue,layoutValue);
		// The local lookups come after the resolved ones and are not filtered by layout.
		toRet.addAll(localLookUps);
		return toRet;
	}

	private static List<ThemeLookup> getLookUps(Hashtable<String,Integer> propsTable,int themeValue, int layoutValue){
		List<ThemeLookup> toRet = new ArrayList<ThemeLookup>();
		ThemeProperty colorProperty = LayoutUtil.getColorProperty();
		List<ThemeProperty> themeProperties = LayoutUtil.getThemeProperties();
		// Hashtable enumeration order is unspecified, so the order of the result is not fixed, and
		// a lookup reached through more than one key may appear more than once.
		for(Enumeration<String> propsEnum = propsTable.keys();propsEnum.hasMoreElements();){
			String key = (String)propsEnum.nextElement();
			Integer value = (Integer)propsTable.get(key);
			toRet.addAll(getLookUp(colorProperty,key,value.intValue(),propsTable,themeValue,layoutValue));
			for(int i=0;i < themeProperties.size();i++){
				ThemeProperty themeProperty = themeProperties.get(i);
				toRet.addAll(getLookUp(themeProperty,key,value.intValue(),propsTable,themeValue,layoutValue));
			}
		}
		return toRet;
	}

	private static List<ThemeLookup> getLookUp(ThemeProperty themeProperty,String key,int value,Hashtable<String,Integer> propsTable,int themeValue,int layoutValue){
		List<ThemeLookup> toRet = new ArrayList<ThemeLookup>();
		// Example: the entry FONT=2 with layout 3 yields lookups only from a property keyed FONT
		// that supports layout 3, and only from its options with value 2; any other combination
		// gives an empty list.
		if(key.equals(themeProperty.getKey()) && themeProperty.isSupported(layoutValue)){
			List<ThemeOption> themeOptions = themeProperty.getThemeOptions();
			for(int j=0;j<themeOptions.size();j++){
				ThemeOption themeOption = themeOptions.get(j);
				if(value == themeOption.getValue()){
					toRet.addAll(themeOption.getThemeLookups(layoutValue));
					toRet.addAll(themeOption.getDependantThemeLookups(propsTable,layoutValue));
					toRet.addAll(themeOption.getDependantThemeLookupList(themeValue,layoutValue));
				}
			}
		}
		return toRet;
	}
}
