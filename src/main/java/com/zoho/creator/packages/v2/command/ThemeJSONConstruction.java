/*
 * Chain command for theme JSON whose execute does no work and returns false, so the chain simply
 * moves on. constructConfigJSON reads one theme config row by device type and platform.
 */
package com.zoho.creator.packages.v2.command;

import com.zoho.creator.entitymodel.appcreator.App_Theme_Config;
import com.zoho.creator.metaobject.ZCApplication;

import java.util.logging.Logger;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;
import org.json.JSONArray;
import org.json.JSONObject;

public class ThemeJSONConstruction implements Command {

    private static Logger logger = Logger.getLogger(ThemeJSONConstruction.class.getName());

    @Override
    public boolean execute(Context context) throws Exception {


        return false;
    }

    /**
     * Appends one object to the given array with the platform, style, font size, font face and
     * color of the theme row for that device type and platform.
     */
    private static void constructConfigJSON(int deviceType , int platform , ZCApplication devApp ,JSONArray appThemeConfig) throws Exception {

        App_Theme_Config osThemeConfig = devApp.getAppThemeConfigRow(deviceType , platform);
        appThemeConfig.put(new JSONObject().put("platform", osThemeConfig.getPlatform()).put("style", osThemeConfig.getStyle())
                .put("fontsize", osThemeConfig.getFontsize()).put("fontface", osThemeConfig.getFontface())
                .put("color", osThemeConfig.getColor()));

    }
}
