/*
 * Holds the default theme, variant, colour palette, optional colour JSON and logo preference for
 * two kinds of account, and getService picks CAMPUS for campus accounts and CREATOR for any other.
 */
package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.SpaceUtil;

import org.json.JSONObject;

public enum DefaultThemeColorInfo
{

  /**
   * CREATOR has null colour data, so callers of getColorData must allow for null.
   */
  CREATOR(101, 1, 11,null,1),
  /**
   * The JSON is built once when the enum loads, and getColorData returns that same object, so a
   * change made by one caller is seen by every other caller.
   */
  CAMPUS(101, 1, 100,new JSONObject()
		  				.put("brandColor","#6655BB")
		  				.put("secondaryColor","#FFFFFF"),1);

  
  private final int theme;
  private final int themeVariant;
  private final int colorPalette;
  private final JSONObject colorData;
  private final int logoPreference;
  
  private DefaultThemeColorInfo(int theme, int themeVariant, int colorPalette, JSONObject colorData, int logoPreference)
  {
    this.theme = theme;
    this.themeVariant = themeVariant;
    this.colorPalette = colorPalette;
    this.colorData = colorData;
    this.logoPreference = logoPreference;
  }

  public int getTheme() {
    return theme;
  }

  public int getThemeVariant() {
    return themeVariant;
  }

  public int getColorPalette() {
    return colorPalette;
  }
  
  public JSONObject getColorData() {
	    return colorData;
	  }
  
  /**
   * Any exception thrown by the campus-account check passes straight to the caller.
   */
  public static DefaultThemeColorInfo getService(Long sharedBy) throws Exception
  {
    if (SpaceUtil.isCampusAccount(sharedBy)) {
      return CAMPUS;
    }
    return CREATOR;
  }

  public int getLogoPreference() {
    return logoPreference;
  }
  
}
