/*
 * Takes the base theme's color at construction and keeps a reference to the base, plus an id and a
 * directory path that callers set and read back.
 */
package com.adventnet.appcreator.styles;

public class CustomTheme extends Theme{

	private Theme baseTheme = null;
	private String tempDirForGeneration = null;
	private long themeId = -1;

	public CustomTheme(int themeValue,Theme baseTheme){
		// Uses an empty display name and an id of -1.
		this("",themeValue,baseTheme,-1);
	}

	public CustomTheme(String displayName , int themeValue , Theme baseTheme,long themeId){
		super(displayName,themeValue,baseTheme.getThemeColor(),"");
		this.baseTheme = baseTheme;
		this.themeId = themeId;
	}

	public Theme getBaseTheme(){
		return baseTheme;
	}

	/**
	 * Widens the inherited protected setter to public, so callers outside the package can renumber
	 * a custom theme.
	 */
	public void setThemeValue(int value){
		super.setThemeValue(value);
	}

	public void setTempDirForGeneration(String dir){
		this.tempDirForGeneration = dir;
	}

	public String getTempDirForGeneration(){
		return tempDirForGeneration;
	}

	public long getThemeId(){
		return themeId;
	}

}
