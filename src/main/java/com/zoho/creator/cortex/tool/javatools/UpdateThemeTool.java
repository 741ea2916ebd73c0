/*
 * Builds the JSON description of a theme change from a tool call. execute takes the layout name
 * and either validates caller-supplied colorInfo through validateColorInfo or, when it is absent,
 * builds a preset colour set from the layout's default preset. It then resolves the layout to its
 * key and first variant. For a caller-chosen preset it marks whether that preset is the layout's
 * default and, when it is not, fills in brand and secondary colours from ThemeColors. Exceptions
 * are logged and returned as error responses.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;
import com.zoho.creator.edit.util.ThemeColors;
import com.zoho.creator.staticresource.util.StaticResourceUtil;
import com.zoho.creator.themes.CustomThemeUtil;
import com.zoho.creator.themes.aiservice.ThemeUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class UpdateThemeTool extends JavaTool {
 
    private static final Logger LOGGER = Logger.getLogger(UpdateThemeTool.class.getName());
    
    /**
     * Maps each layout name to the previewId sent back in the response; JSONObject.get throws for
     * a layout not listed here, which turns the whole call into an error response.
     */
    private static final JSONObject PREVIEW_SVG_MAPPING = new JSONObject("{\"theme_1\": \"1\", \"theme_2\": \"4\", \"theme_3\": \"7\", \"theme_4\": \"5\", \"theme_5\": \"6\", \"theme_6\": \"2\", \"theme_7\": \"3\", \"theme_8\": \"8\"}");
    
    @Override
    public boolean validateArgs(JSONObject args) {
        // Only layout is required; colorInfo is optional and gets a default in execute.
        return args != null && 
               args.has("layout") && !args.isNull("layout");
    }
 
    @Override
    public ToolResponse execute(JSONObject args) {
        try {
            // Extract required arguments
            String layout = args.getString("layout");
            boolean isDefaultColor = false;
            
            // Handle colorInfo
            JSONObject colorInfo;
            if (args.has("colorInfo"))
            {
                // optJSONObject returns null when colorInfo is present but is not an object, such
                // as a string or JSON null, and that case is rejected here.
                colorInfo = args.optJSONObject("colorInfo");
                if (colorInfo == null) {
                    return ToolResponse.failure(UpdateThemeTool.class.getName(),
                        "colorInfo must be a valid JSON object with colorType. Received null value.");
                }
                ToolResponse validationError = validateColorInfo(colorInfo);
                if (validationError != null) {
                        return validationError;
                    }
                }
                else{
                    // If colorInfo is not present, then use default color info
                    colorInfo = new JSONObject();
                    // The default set records the layout's default preset with isDefault true;
                    // isDefaultColor then skips the preset comparison below, so no brand colours
                    // are added.
                    colorInfo.put("colorType","preset");
                    colorInfo.put("presetColorId", ThemeUtil.getDefaultPresetColorId(layout));
                    colorInfo.put("isDefault", true);
                    isDefaultColor = true;
                }
            // Resolve layout name to layout key
            int layoutKey = CustomThemeUtil.NewThemes.getThemeByDelugeName(layout);
            // The first entry of the layout's variants is used as layoutType.
            String layoutType = CustomThemeUtil.NewThemes.getVariants(layoutKey)[0];
            String colorType = colorInfo.optString("colorType");
            // Only caller-supplied presets are compared with the default; custom colour info is
            // returned as it was validated.
            if("preset".equals(colorType) && !isDefaultColor) {
                int defaultPresetId = ThemeUtil.getDefaultPresetColorId(layout);
                int presetId = colorInfo.optInt("presetColorId");
                if(presetId == defaultPresetId) {
                    colorInfo.put("isDefault", true);
                } else {
                    colorInfo.put("isDefault", false);
                    ThemeColors.ThemeBrandColors brandColors = ThemeColors.ThemeBrandColors.getTheme(layoutKey, presetId);
                    colorInfo.put("brandColor", brandColors.getColorHex());
                    // The secondary colour is the second entry, index 1, of the preset's colour
                    // array.
                    colorInfo.put("secondaryColor", brandColors.getPresetColorArray().getString(1));
                }
            }
            
            JSONObject response = new JSONObject();
            response.put("action", "update_theme");
            response.put("layout", layout);
            response.put("layoutKey", layoutKey);
            response.put("layoutType", layoutType);
            // variant is fixed to VARIANT_1 in every response, independent of layoutType.
            response.put("variant", "VARIANT_1");
            response.put("previewId", PREVIEW_SVG_MAPPING.get(layout));
            response.put("previewCssUrl", StaticResourceUtil.getResolvedFilePath("appbuilder/css/themetemplatebuilder.css", "/creator"));
            response.put("componentType", "theme");
            response.put("colorInfo", colorInfo);
            return ToolResponse.success(UpdateThemeTool.class.getName(), "success", response.toString());
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error in UpdateThemeTool execution", e);
            return ToolResponse.error(UpdateThemeTool.class.getName(), e.hashCode(), e.getMessage(), null, null);
        }
    }

    /**
     * Validates colorInfo structure and required fields
     * @param colorInfo The color info JSON object
     * @return ToolResponse with error if validation fails, null if valid
     */
    private ToolResponse validateColorInfo(JSONObject colorInfo) {
        // Check colorType is present
        if (!colorInfo.has("colorType") || colorInfo.isNull("colorType")) {
            // Checks return the first problem as a failure, and a null return means colorInfo
            // passed.
            return ToolResponse.failure(UpdateThemeTool.class.getName(),
                "colorInfo requires colorType field");
        }

        String colorType = colorInfo.getString("colorType");

        if ("preset".equals(colorType)) {
            // Preset colors: validate presetColorId exists
            if (!colorInfo.has("presetColorId") || colorInfo.isNull("presetColorId")) {
                return ToolResponse.failure(UpdateThemeTool.class.getName(),
                    "colorType 'preset' requires presetColorId field");
            }
            return null;
        } else if ("custom".equals(colorType)) {
            // Custom colors: validate isNewCustomColor, palette fields, brandColor and secondaryColor
            if (colorInfo.has("isNewCustomColor") && !(colorInfo.get("isNewCustomColor") instanceof Boolean)) {
                return ToolResponse.failure(UpdateThemeTool.class.getName(),
                    "isNewCustomColor must be a boolean (true/false).");
            }
            boolean isNewCustomColor = colorInfo.optBoolean("isNewCustomColor", false);
            // An existing palette, meaning isNewCustomColor is absent or false, must carry both
            // colorPaletteId and colorPaletteName; a new one needs neither.
            if (!isNewCustomColor) {
                if (!colorInfo.has("colorPaletteId") || colorInfo.isNull("colorPaletteId")) {
                    return ToolResponse.failure(UpdateThemeTool.class.getName(),
                        "Existing custom color requires colorPaletteId field");
                }
                if (!colorInfo.has("colorPaletteName") || colorInfo.isNull("colorPaletteName")) {
                    return ToolResponse.failure(UpdateThemeTool.class.getName(),
                        "Existing custom color requires colorPaletteName field");
                }
            }

            // brandColor and secondaryColor are required for every custom colour, new or existing.
            if (!colorInfo.has("brandColor") || colorInfo.isNull("brandColor")) {
                return ToolResponse.failure(UpdateThemeTool.class.getName(),
                    "colorType 'custom' requires brandColor field");
            }
            if (!colorInfo.has("secondaryColor") || colorInfo.isNull("secondaryColor")) {
                return ToolResponse.failure(UpdateThemeTool.class.getName(),
                    "colorType 'custom' requires secondaryColor field");
            }

            return null;
        } else {
            // Any colorType other than preset or custom ends here, with the received value quoted
            // in the message.
            return ToolResponse.failure(UpdateThemeTool.class.getName(),
                "Invalid colorType: " + colorType + ". Must be 'preset' or 'custom'");
        }
    }
}
