/*
 * Returns a fixed catalogue of app themes with a usage description for each, together with the
 * theme-to-colour map from ThemeUtil. Both objects are built once when the class loads. execute
 * only places them in a new response object and serialises it, so every call returns the same
 * content.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;
import com.zoho.creator.themes.aiservice.ThemeUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class GetThemesSupportedForAppTool extends JavaTool {

    private static final Logger LOGGER = Logger.getLogger(GetThemesSupportedForAppTool.class.getName());

    /**
     * Parsed once at class initialisation from a literal holding keys theme_1 to theme_8.
     * Malformed JSON here would fail class loading rather than reach execute's catch.
     */
    private static final JSONObject THEMES = new JSONObject("{\n" +
            "  \"theme_1\": \"A simple business app layout where users can easily navigate between the components and access form/report/page easily. This works for applications which has more no of navigation menu\",\n" +
            "  \"theme_2\": \"Its an Archipelago structured theme and focusing users to see the form/report/page as the main screen filled island and the navigational menu will be listed as icons on the left side of the screen as sub islands. This layout can be helpful for the applications which has only few and universally familiar navigational components as the navigation rely only on the icons\",\n" +
            "  \"theme_3\": \"It's a modern/eye catchy theme using gradients and overlapped UI elements and user profile focused layout. This'll work for self-service portal kind of applications even with more no of spaces\",\n" +
            "  \"theme_4\": \"Its an Archipelago structured theme and focusing users to see the form/report/page as the main screen filled island and the navigational menu will be listed as icons on the top and left side of the screen as sub islands. This layout can be helpful for the applications which has both spaces and universally familiar navigational menu\",\n" +
            "  \"theme_5\": \"It's a bottom bar navigation layout which almost looks like a tablet application. This can be used when the application has kiosk kind of approach or less no of components\",\n" +
            "  \"theme_6\": \"It's a modern/eye catchy theme using gradients and simple and sleek navigation bar layout. This can be helpful if the application has components with one or two words at max as the navigation bar is so sleek which may not look nice with lengthy menu labels\",\n" +
            "  \"theme_7\": \"Professional themed with double left pane bar focusing to structured navigation between the modules. It's completely for a management kind of application which has more no of spaces and navigation menus to easily traverse through\",\n" +
            "  \"theme_8\": \"A trendy business application layout with left and top bar to ease the navigation. This is works for the applications which has more no of spaces and navigational menus with lengthy text as well\"\n" +
            "}");


    /**
     * Fetched once when the class loads and reused by every call. An exception here fails class
     * initialisation instead of producing a tool error.
     */
    private static final JSONObject THEMES_COLORS = ThemeUtil.getSupportedThemeColorMap();

    @Override
    public boolean validateArgs(JSONObject args)
    {
        // The args are not read by execute; only a non-null object is required.
        return args != null;
    }

    @Override
    public ToolResponse execute(JSONObject args) {
        try
        {
            JSONObject response = new JSONObject();
            // The same static objects are put into each response, so nothing here should modify
            // them.
            response.put("themes", THEMES);
            response.put("themesVsColors", THEMES_COLORS);

            return ToolResponse.success(GetThemesSupportedForAppTool.class.getName(), response.toString());
        }
        catch(Exception e){
            LOGGER.log(Level.SEVERE, "Error in GetThemesSupportedForAppTool execution", e);
            return ToolResponse.error(
                GetThemesSupportedForAppTool.class.getName(),
                e.hashCode(),
                e.getMessage(),
                null, null
            );
        }
    }
}
