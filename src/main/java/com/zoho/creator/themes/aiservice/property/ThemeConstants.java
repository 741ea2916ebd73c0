/*
 * Defines the JSON keys, color type codes and marker text used for theme data. ThemeUtil uses some
 * of these to read stored layout and color settings and others to name the fields it outputs.
 */
package com.zoho.creator.themes.aiservice.property;

public class ThemeConstants {

	/**
	 * Output values for colorType, each paired with one of the stored numeric codes below.
	 */
	public static final String COLOR_TYPE_PRESET = "preset";
    public static final String COLOR_TYPE_CUSTOM = "custom";

    // Also as int values
    public static final int COLOR_TYPE_PRESET_CODE = 1;
    /**
     * ThemeUtil maps stored code 1 to "preset" and 2 to "custom", and adds no color details for
     * any other code.
     */
    public static final int COLOR_TYPE_CUSTOM_CODE = 2;

    // Common
    public static final String COLOR_TYPE = "colorType";
    public static final String THEME_SELECTED = "themeSelected";
    public static final String LAYOUT_TYPE = "layoutType";
    public static final String BRAND_COLOR = "brandColor";
    public static final String SECONDARY_COLOR = "secondaryColor";

    /**
     * Key read from the stored layout data, whereas presetColorId is the key written to the
     * output.
     */
    public static final String PRESET_COLOR = "presetColor";
    public static final String PRESET_COLOR_ID = "presetColorId";
    
    public static final String PRESET_COLOR_INFO = "presetColorInfo";

    // Preset-specific
    public static final String PRESET_COLORS = "presetColors";
    public static final String DEFAULT_COLOR_ID = "defaultColorId";

    // Custom-specific
    public static final String CUSTOM_COLOR_ID = "customColorId";
    public static final String CUSTOM_COLORS = "customColors";
    /**
     * Output key for a palette id, used both in the current-theme summary and in each entry of the
     * account palette list.
     */
    public static final String COLOR_PALETTE_ID = "colorPaletteId";
    public static final String COLOR_PALETTE_NAME = "colorPaletteName";
    public static final String IS_NEW_CUSTOM_COLOR = "isNewCustomColor";
    public static final String MENU_COLOR = "menuColor";
    public static final String DARK_MODE_COLOR = "darkModeColor";
    
    /**
     * Same text as the literal "colors" that ThemeUtil uses for each theme type's map of preset
     * colors.
     */
    public static final String COLORS = "colors";
    public static final String THEME = "theme";
    public static final String VARIANT = "variant";
    public static final String DEFAULT_VARIANT = "VARIANT_1";
    
    public static final String TYPE = "type";
    
    public static final String UPDATE_THEME_ACTION = "update_theme";

    public static final String COLOR_INFO = "colorInfo";
    public static final String LAYOUT = "layout";
    public static final String LAYOUT_KEY = "layoutKey";
    public static final String PREVIEW_ID = "previewId";
    public static final String PREVIEW_CSS_URL = "previewCssUrl";
    public static final String THEME_DETAILS = "themeDetails";
    public static final String THEMES = "themes";
    public static final String THEMES_VS_COLORS = "themesVsColors";

//	General constants
    public static final String ACTIVE = "active";
    public static final String IS_OLD_THEME = "isOldTheme";
    public static final String SUGGEST_NEW_THEME = "suggestNewTheme";
    public static final String IS_DEFAULT = "isDefault";
}
