/*
 * Builds JSON summaries of theme layouts and color palettes, labelled in code and logs as input
 * for an AI service. getSupportedThemeColorMap and getDefaultPresetColorId both scan the
 * ThemeBrandColors enum, reading the last preset-array entry as an active marker.
 * getLayoutAndColorData turns one application's stored layout and color codes for a device into
 * readable labels. getCustomColorsUsedInTheAccount merges two database reads into one palette
 * list. The private helpers pick a secondary color by a fixed fallback order and prefix colors
 * with '#', so every output uses the same color format.
 */
package com.zoho.creator.themes.aiservice;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.ThemeColors;
import com.zoho.creator.entitymodel.appcreator.Web_Color_Palette;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.themes.CustomThemeUtil;
import com.zoho.creator.themes.aiservice.property.ThemeConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThemeUtil {
	
	/**
	 * Fallback returned by getDefaultPresetColorId when no enum constant for the layout carries
	 * the active marker.
	 */
	private static final int DEFAULT_PRESET_COLOR_ID = 11;
	
	private static final Logger LOGGER = Logger.getLogger(ThemeUtil.class.getName());
	
	/**
	 * Result shape is themeName -> {defaultColorId, presetColors -> themeType -> colors ->
	 * presetColorCode -> color list}. Every enum constant is visited, and constants that resolve
	 * to the same theme name merge into one entry, which is why each nested level is created
	 * lazily.
	 */
	public static JSONObject getSupportedThemeColorMap() {
	    JSONObject themeColorMap = new JSONObject();
	    for (ThemeColors.ThemeBrandColors color : ThemeColors.ThemeBrandColors.values()) {
	        String themeName = CustomThemeUtil.NewThemes.getDelugeThemeNameByLayout(color.getLayoutType());
	        JSONArray colorArray = color.getPresetColorArray();
	        
	        // Create color[] list from all elements except the last (active marker)
	        JSONArray colorList = new JSONArray();
	        // Stopping at length - 1 drops the trailing marker, so a preset array ["#a", "#b",
	        // "active"] yields ["#a", "#b"]. A one-element array yields an empty list.
	        for (int i = 0; i < colorArray.length() - 1; i++) {
	            colorList.put(colorArray.getString(i));
	        }

	        JSONObject themeData = themeColorMap.optJSONObject(themeName);
	        if (themeData == null) {
	            themeData = new JSONObject();
	            themeColorMap.put(themeName, themeData);
	        }

	        // Check if this is an active color and set defaultColorId
	        String lastEntry = colorArray.optString(colorArray.length() - 1, "");
	        // The has() check keeps the first active constant in enum order; later active
	        // constants for the same theme name do not overwrite it.
	        if (ThemeConstants.ACTIVE.equalsIgnoreCase(lastEntry) && !themeData.has(ThemeConstants.DEFAULT_COLOR_ID)) {
                themeData.put(ThemeConstants.DEFAULT_COLOR_ID, color.getPresetColorCode());
	        }

	        // Ensure "presetColors" object exists
	        JSONObject presetColors = themeData.optJSONObject(ThemeConstants.PRESET_COLORS);
	        if (presetColors == null) {
	            presetColors = new JSONObject();
	            themeData.put(ThemeConstants.PRESET_COLORS, presetColors);
	        }

	        // Ensure theme type object and its "colors" object exist
	        JSONObject colorMode = presetColors.optJSONObject(color.getThemeType());
	        if (colorMode == null) {
	            colorMode = new JSONObject();
	            presetColors.put(color.getThemeType(), colorMode);
	        }

	        JSONObject colorsMap = colorMode.optJSONObject("colors");
	        if (colorsMap == null) {
	            colorsMap = new JSONObject();
	            colorMode.put("colors", colorsMap);
	        }

	        // Add color[] list to presetColors list under ID
	        colorsMap.put(String.valueOf(color.getPresetColorCode()), colorList);
	    }
	    return themeColorMap;
	}
	
	/**
	 * Maps the theme name to a layout number, then returns the preset code of the first enum
	 * constant with that layout whose array ends in the active marker.
	 */
	public static int getDefaultPresetColorId(String layout) {
		int themeNumber = CustomThemeUtil.NewThemes.getThemeByDelugeName(layout);
		for(ThemeColors.ThemeBrandColors color : ThemeColors.ThemeBrandColors.values()) {
			if(color.getLayoutType() == themeNumber) {
				JSONArray colorArray = color.getPresetColorArray();
				String lastEntry = colorArray.optString(colorArray.length() - 1, "");
				if (ThemeConstants.ACTIVE.equalsIgnoreCase(lastEntry)) {
                    return color.getPresetColorCode();
                }
			}
		}
		return DEFAULT_PRESET_COLOR_ID; // default preset color id
	}
	
	/**
	 * An old theme returns only two flags and skips the stored layout data. Otherwise the result
	 * always holds the theme name, plus fields that depend on the color type. A color type
	 * matching neither code adds nothing further. getInt throws JSONException if the stored data
	 * lacks the layout or color type.
	 */
	public static JSONObject getLayoutAndColorData(Long applicationId, int deviceType) throws Exception {
		JSONObject layoutAndColorDataJSONForAI = new JSONObject();
		
		boolean isOldThemeSelected = CustomThemeUtil.isOldThemeSelected(MetaManagerBeanImpl.getInstance().getApplication(applicationId), deviceType);
		if (isOldThemeSelected) {
            layoutAndColorDataJSONForAI.put(ThemeConstants.IS_OLD_THEME, true);
            layoutAndColorDataJSONForAI.put(ThemeConstants.SUGGEST_NEW_THEME, true);
            return layoutAndColorDataJSONForAI;
        }
		JSONObject layoutAndColorData = CustomThemeUtil.getLayoutAndColorDataForDevice(applicationId, deviceType);
		int layoutType = layoutAndColorData.getInt(ThemeConstants.LAYOUT_TYPE);
        layoutAndColorDataJSONForAI.put(ThemeConstants.THEME_SELECTED, CustomThemeUtil.NewThemes.getDelugeThemeNameByLayout(layoutType));
        
        int colorType = layoutAndColorData.getInt(ThemeConstants.COLOR_TYPE);
        // The stored numeric code is replaced by a readable label in the output.
        if (colorType == ThemeConstants.COLOR_TYPE_PRESET_CODE) {
			layoutAndColorDataJSONForAI.put(ThemeConstants.COLOR_TYPE, ThemeConstants.COLOR_TYPE_PRESET);
			int presetColorId = layoutAndColorData.getInt(ThemeConstants.PRESET_COLOR);
			layoutAndColorDataJSONForAI.put(ThemeConstants.PRESET_COLOR_ID, presetColorId);
			// May return null when the layout and preset pair is unknown; the id is still
			// reported, only the color info is omitted.
			ThemeColors.ThemeBrandColors themeBrandColor = ThemeColors.ThemeBrandColors.getTheme(layoutType, presetColorId);
			if (themeBrandColor != null) {
				JSONArray presetColorArray = themeBrandColor.getPresetColorArray();
				// Index 1 is read below, so at least two entries are required. The info holds the
				// first two preset colors, without any later entries or the marker.
				if (presetColorArray != null && presetColorArray.length() > 1) {
					layoutAndColorDataJSONForAI.put(ThemeConstants.PRESET_COLOR_INFO, 
						new JSONArray()
							.put(presetColorArray.getString(0))
							.put(presetColorArray.getString(1))
					);
				}
			}
		}
		else if (colorType == ThemeConstants.COLOR_TYPE_CUSTOM_CODE) {
			layoutAndColorDataJSONForAI.put(ThemeConstants.COLOR_TYPE, ThemeConstants.COLOR_TYPE_CUSTOM);
			if (layoutAndColorData.has(ThemeConstants.CUSTOM_COLOR_ID)) {
				// Uses the same output key as the palette id in getCustomColorsUsedInTheAccount
				// entries, so both outputs can be matched by id.
				layoutAndColorDataJSONForAI.put(ThemeConstants.COLOR_PALETTE_ID, layoutAndColorData.get(ThemeConstants.CUSTOM_COLOR_ID));
			}
			if (layoutAndColorData.has(ThemeConstants.CUSTOM_COLORS)) {
				JSONObject customColors = layoutAndColorData.getJSONObject(ThemeConstants.CUSTOM_COLORS);
				// getString throws if the custom colors object has no brand color.
				layoutAndColorDataJSONForAI.put(ThemeConstants.BRAND_COLOR, customColors.getString(ThemeConstants.BRAND_COLOR));
				String secondaryColor = resolveSecondaryColorFromCustomColors(customColors);
				if (secondaryColor != null) {
					layoutAndColorDataJSONForAI.put(ThemeConstants.SECONDARY_COLOR, secondaryColor);
				}
			}
        }
		return layoutAndColorDataJSONForAI;
    }
	
	/**
	 * The first pass reads palettes joined from Web_Color_Palette, taking the secondary color from
	 * MENU_COLOR. The second pass reads every account palette, appending ids not yet seen. A seen
	 * id is replaced in place only when the row has a navigation background color. On
	 * DataAccessException the error is logged and the entries gathered so far are returned.
	 */
	public static JSONArray getCustomColorsUsedInTheAccount() {
		JSONArray customColorsArray = new JSONArray();
		// Each id is added right after its entry is appended, so an id's position here equals its
		// entry's index in customColorsArray; the replacement below relies on this.
		List<String> processedColorIds = new ArrayList<>();
		try {
			SelectQuery webCustomColors = new SelectQueryImpl(new Table("Web_Color_Palette"));
			webCustomColors.addSelectColumn(new Column("Web_Color_Palette", "COLOR_PALETTE_ID"));
			webCustomColors.addSelectColumn(new Column("Web_Color_Palette", "MENU_COLOR"));
			
			webCustomColors.addSelectColumn(new Column("ZCAccount_Color_Palette", "COLOR_PALETTE_ID"));
			webCustomColors.addSelectColumn(new Column("ZCAccount_Color_Palette", "COLOR_PALETTE_NAME"));
			webCustomColors.addSelectColumn(new Column("ZCAccount_Color_Palette", "BRAND_COLOR"));
			
			
			webCustomColors.addJoin(Web_Color_Palette.getReversedColorPaletteIdJoin(2));
			DataObject webCustomColorDO = AppCreatorUtil.getPersistenceLite().get(webCustomColors);
			Iterator<Row> webCustomColorRow = webCustomColorDO.getRows("Web_Color_Palette");
			
			while (webCustomColorRow.hasNext()) {
				Row row = webCustomColorRow.next();
				String colorPaletteId = String.valueOf(row.get("COLOR_PALETTE_ID"));
				// Finds the joined account palette row with the same id to supply the name and
				// brand color.
				Row brandColorRow = webCustomColorDO.getRow("ZCAccount_Color_Palette", 
						ZCCriteria.get(new Column("ZCAccount_Color_Palette", "COLOR_PALETTE_ID"), row.get("COLOR_PALETTE_ID"), 0));
				String colorPaletteName = (String)brandColorRow.get("COLOR_PALETTE_NAME");
				String brandColor = formatColorForAI((String)brandColorRow.get("BRAND_COLOR"));
				// Only the menu color is offered, so the secondary color is the menu color when
				// present, otherwise the brand color.
				String secondaryColor = resolveSecondaryColorForAI(null, (String)row.get("MENU_COLOR"), null, (String)brandColorRow.get("BRAND_COLOR"));
				customColorsArray.put(buildAIColorJSON(colorPaletteId, colorPaletteName, brandColor, secondaryColor));
				processedColorIds.add(colorPaletteId);
			}
					
			
			SelectQuery accountCustomColors = new SelectQueryImpl(new Table("ZCAccount_Color_Palette"));
			accountCustomColors.addSelectColumn(new Column("ZCAccount_Color_Palette", "COLOR_PALETTE_ID"));
			accountCustomColors.addSelectColumn(new Column("ZCAccount_Color_Palette", "COLOR_PALETTE_NAME"));
			accountCustomColors.addSelectColumn(new Column("ZCAccount_Color_Palette", "BRAND_COLOR"));
			accountCustomColors.addSelectColumn(new Column("ZCAccount_Color_Palette", "DARK_MODE_COLOR"));
			accountCustomColors.addSelectColumn(new Column("ZCAccount_Color_Palette", "NAVIGATION_BACKGROUND_COLOR"));
			
			DataObject accCustomColorDO = AppCreatorUtil.getPersistenceLite().get(accountCustomColors);
			Iterator<Row> accCustomColorRow = accCustomColorDO.getRows("ZCAccount_Color_Palette");
			
			while (accCustomColorRow.hasNext()) {
				Row row = accCustomColorRow.next();
				String colorPaletteId = String.valueOf(row.get("COLOR_PALETTE_ID"));
				// Skip if already processed and no secondary color info is available
				// This prevents duplicates while allowing us to capture secondary colors
				// for colors that have navigation background or other secondary properties
				if (processedColorIds.contains(colorPaletteId)) {
					// Inside this branch the first clause is false, so a seen id is skipped
					// exactly when NAVIGATION_BACKGROUND_COLOR is null.
					if (!processedColorIds.contains(colorPaletteId) || row.get("NAVIGATION_BACKGROUND_COLOR") == null) {
						continue;
					}
				}
				String colorPaletteName = (String)row.get("COLOR_PALETTE_NAME");
				String brandColor = formatColorForAI((String)row.get("BRAND_COLOR"));
				// Priority here is navigation background, then dark mode color, then brand color.
				String secondaryColor = resolveSecondaryColorForAI(
						(String)row.get("NAVIGATION_BACKGROUND_COLOR"), null, (String)row.get("DARK_MODE_COLOR"), (String)row.get("BRAND_COLOR"));
				int processedIndex = processedColorIds.indexOf(colorPaletteId);
				if (processedIndex >= 0) {
					// JSONArray.put(index, value) overwrites the first-pass entry, keeping
					// first-pass order while taking the account row's secondary color.
					customColorsArray.put(processedIndex, buildAIColorJSON(colorPaletteId, colorPaletteName, brandColor, secondaryColor));
				} else {
					customColorsArray.put(buildAIColorJSON(colorPaletteId, colorPaletteName, brandColor, secondaryColor));
					processedColorIds.add(colorPaletteId);
				}
			}
		} catch (DataAccessException e) {
			LOGGER.log(Level.SEVERE, "Exception while getting custom colors for AI input :: " + e.getMessage(), e);
		}
		return customColorsArray;
	}
	
	/**
	 * optString with a null default yields null for absent keys, so missing keys fall through to
	 * the next candidate.
	 */
	private static String resolveSecondaryColorFromCustomColors(JSONObject customColors) {
		return resolveSecondaryColorForAI(
				customColors.optString(ThemeConstants.SECONDARY_COLOR, null),
				customColors.optString(ThemeConstants.MENU_COLOR, null),
				customColors.optString(ThemeConstants.DARK_MODE_COLOR, null),
				customColors.optString(ThemeConstants.BRAND_COLOR, null)
		);
	}

	/**
	 * The first non-null argument wins, and an empty string counts as present. Example: (null,
	 * "1a2b3c", null, "ffffff") returns "#1a2b3c". Returns null only when all four are null.
	 */
	private static String resolveSecondaryColorForAI(String secondaryColor, String menuColor, String darkModeColor, String brandColor) {
		if (secondaryColor != null) {
			return formatColorForAI(secondaryColor);
		}
		if (menuColor != null) {
			return formatColorForAI(menuColor);
		}
		if (darkModeColor != null) {
			return formatColorForAI(darkModeColor);
		}
		return formatColorForAI(brandColor);
	}

	private static String formatColorForAI(String color) {
		// "abc" becomes "#abc", "#abc" is unchanged, and null stays null.
		return (color != null && !color.startsWith("#")) ? "#" + color : color;
	}

	/**
	 * org.json's put with a null value removes the key, so a null brand or secondary color leaves
	 * that key out of the entry.
	 */
	private static JSONObject buildAIColorJSON(String colorPaletteId, String colorPaletteName, String brandColor, String secondaryColor) {
		JSONObject colorJSON = new JSONObject();
		colorJSON.put(ThemeConstants.COLOR_PALETTE_ID, colorPaletteId);
		colorJSON.put(ThemeConstants.COLOR_PALETTE_NAME, colorPaletteName);
		colorJSON.put(ThemeConstants.BRAND_COLOR, brandColor);
		colorJSON.put(ThemeConstants.SECONDARY_COLOR, secondaryColor);
		return colorJSON;
	}
}
