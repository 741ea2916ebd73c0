/*
 * Holds a layout's display name, numeric value and deluge name; the numeric value is what
 * isSupported in ThemeLookup and ThemeProperty compares against.
 */
package com.adventnet.appcreator.styles;

public class Layout{

	private String name = null;
	private int value;
	private String delugeName = null;
	private Theme defaultTheme = null;

	public Layout(String name,int value,String delugeName) throws Exception{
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

	public Theme getDefaultTheme(){
		return defaultTheme;
	}
}
