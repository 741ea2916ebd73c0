package com.zoho.creator.themes;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.ApplicationThemeUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Device_Custom_Color_Palette;
import com.zoho.creator.entitymodel.appcreator.App_Device_Layout_Color_Palette;
import com.zoho.creator.entitymodel.appcreator.App_Device_Preset_Color_Palette;
import com.zoho.creator.entitymodel.appcreator.App_Device_Theme;
import com.zoho.creator.entitymodel.appcreator.App_Theme_Config;
import com.zoho.creator.entitymodel.appcreator.App_Theme_Custom_Color_Palette;
import com.zoho.creator.entitymodel.appcreator.App_Themes;
import com.zoho.creator.entitymodel.appcreator.Mobile_Theme;
import com.zoho.creator.entitymodel.appcreator.Tablet_Theme;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.entitymodel.appcreator.Web_Theme;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.application.AppLayoutMeta;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import org.json.JSONObject;

/**
 * This util class have methods related to custom theme.
 */
public class CustomThemeUtil {

    /**
     * This enum maps a stored font name to the name used in CSS, for example "opensans" to
     * "OpenSans".
     */
    public enum FontNameForCSS{
        LATO("lato","Lato"),
        OPENSANS("opensans","OpenSans"),
        COMFORTAA("comfortaa","Comfortaa"),
        MONTSERRAT("montserrat","Montserrat"),
        NUNITO("nunito","Nunito"),
        POPPINS("poppins","Poppins"),
        QUICKSAND("quicksand","Quicksand"),
        RALEWAY("raleway","Raleway"),
        RUBIK("rubik","Rubik"),
        SOURCESANSPRO("sourcesanspro","SourceSansPro"),
        BARLOW("barlow","Barlow"),
        ;

        FontNameForCSS(String fontName, String cssFontName) {
            this.fontName = fontName;
            this.cssFontName = cssFontName;
        }

        private final String fontName;
        private final String cssFontName;

        public String getFontName() {
            return fontName;
        }
        public String getCssFontName() {
            return cssFontName;
        }

        /**
         * The match ignores case. A null or unknown name falls back to Lato, because
         * equalsIgnoreCase(null) is false.
         */
        public static String getCSSFontName(String fontName){
            for(FontNameForCSS eachFont:FontNameForCSS.values())
            {
                if(eachFont.getFontName().equalsIgnoreCase(fontName))
                {
                    return eachFont.getCssFontName();
                }
            }
            return FontNameForCSS.LATO.getCssFontName();
        }
    }

    public static String getCustomFonts(ZCApplication app, int deviceType) throws Exception{
        Long deviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), deviceType);
        AppLayoutMeta appLayoutMeta = app.getAppLayoutDetails();
        int fontCode = DataModelConstants.WebApplicationFontName.LATO.getFontCode();
        if(deviceType == 1){
            App_Device_Theme appDeviceTheme = appLayoutMeta.getAppDeviceThemeEntity(deviceConfigId);
            Web_Theme webTheme = appLayoutMeta.getWebThemeEntity(deviceConfigId);
            // Precedence is the App_Device_Theme font, then the Web_Theme font type, then OPENSANS
            // when the new theme type is 2, and otherwise LATO.
            fontCode = appDeviceTheme!=null?appDeviceTheme.getFont().intValue():(webTheme != null?webTheme.getFontType().intValue():
                    ((app.getWebApplicationEntity().getNewThemeType().intValue() == 2)?
                            DataModelConstants.WebApplicationFontName.OPENSANS.getFontCode() : fontCode));
        }
        else if(deviceType == 2){
            Mobile_Theme mobileTheme = appLayoutMeta.getMobileThemeEntity(deviceConfigId, AppLayoutMeta.Platform.IOS);
            // A stored SANFRANSISCO font is reported as SYSTEMFONT, as is a missing theme. Only
            // the iOS platform entity is read.
            fontCode = (mobileTheme!=null && mobileTheme.getFontType().intValue() != DataModelConstants.WebApplicationFontName.SANFRANSISCO.getFontCode()) ?
                    mobileTheme.getFontType().intValue() : DataModelConstants.WebApplicationFontName.SYSTEMFONT.getFontCode();
        }
        else if(deviceType == 3){
            Tablet_Theme tabletTheme = appLayoutMeta.getTabletThemeEntity(deviceConfigId, AppLayoutMeta.Platform.IOS);
            fontCode = (tabletTheme!=null && tabletTheme.getFontType().intValue() != DataModelConstants.WebApplicationFontName.SANFRANSISCO.getFontCode()) ?
                    tabletTheme.getFontType().intValue() : DataModelConstants.WebApplicationFontName.SYSTEMFONT.getFontCode();
        }
        // Any deviceType other than 1, 2 or 3 keeps the LATO code.
        return DataModelConstants.WebApplicationFontName.getFontName(fontCode);
    }

    public static JSONObject getAppLogoDetails(ZCApplication app, int deviceType) throws Exception{
        Long deviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), deviceType);
        AppLayoutMeta appLayoutMeta = app.getAppLayoutDetails();
        JSONObject logoData = new JSONObject();
        if(deviceType == 1){
            App_Device_Theme appDeviceTheme = appLayoutMeta.getAppDeviceThemeEntity(deviceConfigId);
            if(appDeviceTheme != null){
                // An App_Device_Theme always yields LEFT placement, and only a Web_Theme supplies
                // its own stored placement.
                logoData.put("logoPreference", DataModelConstants.LogoPreference.getPreference(appDeviceTheme.getLogoPreference().intValue()));
                logoData.put("logoPlacement", DataModelConstants.LogoPlacement.LEFT.getPlacement());
            }
            else{
                Web_Theme webTheme = appLayoutMeta.getWebThemeEntity(deviceConfigId);
                if(webTheme != null){
                    logoData.put("logoPreference", DataModelConstants.LogoPreference.getPreference(webTheme.getLogoPreference().intValue()));
                    logoData.put("logoPlacement", DataModelConstants.LogoPlacement.getPlacement(webTheme.getLogoPlacement().intValue()));
                }
            }
        }
        else if(deviceType == 2){
            Mobile_Theme mobileTheme = appLayoutMeta.getMobileThemeEntity(deviceConfigId, AppLayoutMeta.Platform.IOS);
            if(mobileTheme != null){
                // Mobile and tablet add only logoPreference. Because the object is then non-empty,
                // no default placement is added below.
                logoData.put("logoPreference", DataModelConstants.LogoPreference.getPreference(mobileTheme.getLogoPreference().intValue()));
            }
        }
        else if(deviceType == 3){
            Tablet_Theme tabletTheme = appLayoutMeta.getTabletThemeEntity(deviceConfigId, AppLayoutMeta.Platform.IOS);
            if(tabletTheme != null){
                logoData.put("logoPreference", DataModelConstants.LogoPreference.getPreference(tabletTheme.getLogoPreference().intValue()));
            }
        }
        // These defaults apply only when no theme entity was found for the device.
        if(logoData.length() == 0){
            logoData.put("logoPreference", DataModelConstants.LogoPreference.NONE.getPreference());
            logoData.put("logoPlacement", DataModelConstants.LogoPlacement.LEFT.getPlacement());
        }
        return logoData;
    }

    public static int getNavigationBarStyle(int deviceType, ZCApplication app) throws DataAccessException {
        // The default style is 3. The theme config row overrides it, and the mobile or tablet
        // theme overrides both. Web devices get only the config row value.
        int style = 3;
        Long deviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), deviceType);
        Row appThemeConfig = ZohoCreatorUtil.getThemeConfigRow(deviceConfigId, 1);
        if(appThemeConfig != null){
            style = (Integer)appThemeConfig.get("STYLE");
        }
        AppLayoutMeta appLayoutMeta = app.getAppLayoutDetails();
        if(deviceType == 2)
        {
            Mobile_Theme mobileTheme = appLayoutMeta.getMobileThemeEntity(deviceConfigId, AppLayoutMeta.Platform.IOS);
            style = mobileTheme != null ? mobileTheme.getStyle().intValue() : style;
        }
        else if(deviceType == 3)
        {
            Tablet_Theme tabletTheme = appLayoutMeta.getTabletThemeEntity(deviceConfigId, AppLayoutMeta.Platform.IOS);
            style = tabletTheme != null ? tabletTheme.getStyle().intValue() : style;
        }
        return style;
    }

    public static Map<String, Object> getCustomColorUsedinApp(ZCApplication app,int deviceType) throws Exception {
        Long deviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), deviceType);
        App_Device_Layout_Color_Palette deviceLayoutColorPalette = app.getAppLayoutDetails().getAppDeviceLayoutColorPaletteEntity(deviceConfigId);
        App_Device_Custom_Color_Palette deviceCustomColorPalette = app.getAppLayoutDetails().getAppDeviceCustomColorPaletteEntity(deviceConfigId);
        App_Device_Theme webDeviceTheme = app.getAppLayoutDetails().getAppDeviceThemeEntity(ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), 1));
        App_Theme_Custom_Color_Palette appThemeCustomColorPalette = null;
        // A value of 0 means no custom palette was found, and the method then returns an empty
        // map.
        Long customColorId = 0L;
        if(webDeviceTheme != null){
            // Only the first App_Theme_Custom_Color_Palette child of the web device theme is used,
            // whatever the requested deviceType is.
            Iterator<App_Theme_Custom_Color_Palette> appThemeCustomColorPaletteItr = webDeviceTheme.getChildEntities("App_Theme_Custom_Color_Palette", new String[]{"APP_DEVICE_CONFIG_ID"});
            if(appThemeCustomColorPaletteItr.hasNext()) {
                appThemeCustomColorPalette = appThemeCustomColorPaletteItr.next();
            }
        }
        // The fallback applies only when the device's layout palette is type 2 (custom) but the
        // device has no custom palette row of its own. Mobile checks tablet and then web, and
        // tablet checks mobile and then web. A hit returns only {"type":"custom"}, with no colors
        // or name.
        if(deviceLayoutColorPalette != null && deviceLayoutColorPalette.getColorPaletteType().intValue() == 2 && deviceCustomColorPalette == null)
        {
            // No custom palette of its own: look for one on the other devices
            if(deviceType == 2){
                deviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), 3);
                deviceCustomColorPalette = app.getAppLayoutDetails().getAppDeviceCustomColorPaletteEntity(deviceConfigId);
                if(deviceCustomColorPalette == null){
                    deviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), 1);
                    deviceCustomColorPalette = app.getAppLayoutDetails().getAppDeviceCustomColorPaletteEntity(deviceConfigId);
                }
                // Even when no sibling device has a palette, a custom palette on the web
                // App_Device_Theme still marks this device as custom. If both are absent, the
                // method falls through with a null palette and ends with an empty map.
                if(deviceCustomColorPalette != null || appThemeCustomColorPalette != null){
                    Map<String, Object> colorMap = new HashMap<>();
                    colorMap.put("type", "custom");
                    return colorMap;
                }
            }
            else if(deviceType == 3){
                deviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), 2);
                deviceCustomColorPalette = app.getAppLayoutDetails().getAppDeviceCustomColorPaletteEntity(deviceConfigId);
                if(deviceCustomColorPalette == null){
                    deviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), 1);
                    deviceCustomColorPalette = app.getAppLayoutDetails().getAppDeviceCustomColorPaletteEntity(deviceConfigId);
                }
                if(deviceCustomColorPalette != null || appThemeCustomColorPalette != null){
                    Map<String, Object> colorMap = new HashMap<>();
                    colorMap.put("type", "custom");
                    return colorMap;
                }
            }
        }
        if(deviceType == 1){
            // Palette code 100 marks a custom palette on an App_Device_Theme. When the web device
            // has an App_Device_Theme, it decides alone, and the layout palette is read only when
            // that theme is absent.
            if(webDeviceTheme != null && webDeviceTheme.getColorPalette().intValue() == 100) {
                if(appThemeCustomColorPalette != null){
                  customColorId = appThemeCustomColorPalette.getCustomColorPaletteId();
                }
            }
            else if(webDeviceTheme == null && deviceLayoutColorPalette != null){
                if(deviceLayoutColorPalette.getColorPaletteType().intValue() == 2 &&
                        deviceCustomColorPalette != null){
                    customColorId = deviceCustomColorPalette.getCustomColorPalette();
                }
            }
        }
        else{
            if(deviceCustomColorPalette != null){
                customColorId = deviceCustomColorPalette.getCustomColorPalette();
            }
        }
        if(customColorId != 0){
            JSONObject colorData = ApplicationThemeUtil.getCustomColorFromId(customColorId, deviceType);
            colorData.put("type", "custom");
            colorData.put("name", getCustomColorName(customColorId));
            // Each internal key is renamed to its readable label, and keys missing from colorData
            // are skipped. For example {"appColor":"#fff"} becomes {"header color":"#fff"}. The
            // set of labels in the result therefore follows whatever getCustomColorFromId
            // returned.
            Map<String,String> colorName = Collections.unmodifiableMap(new HashMap<String,String>(){{
                put("subMenuColor","sub menu color");
                put("menuColor","menu color");
                put("brandColor","brand color");
                put("appColor","header color");
                put("darkModeColor","dark mode color");
                put("secondaryColor", "navigation background color");
            }});
            for(String key : colorName.keySet()) {
                if(colorData.has(key)) {
                    colorData.put(colorName.get(key), colorData.remove(key));
                }
            }
            return colorData.toMap();
        }
        return Collections.emptyMap();
    }

    private static String getCustomColorName(Long customColorPalette) throws Exception {
        SelectQuery customColorQuery = new SelectQueryImpl(new Table("ZCAccount_Color_Palette"));
        customColorQuery.addSelectColumn(Column.getColumn("ZCAccount_Color_Palette", "*"));
        customColorQuery.setCriteria(
                ZCCriteria.get(Column.getColumn("ZCAccount_Color_Palette", "COLOR_PALETTE_ID"), customColorPalette,
                        0));
        DataObject customColorDO = AppCreatorUtil.getPersistenceLite().get(customColorQuery);
        Iterator<Row> rows = customColorDO.getRows("ZCAccount_Color_Palette");
        // This value is returned when no ZCAccount_Color_Palette row matches the id.
        String customColor = "custom_color";
        if (rows.hasNext()) {
            Row row = rows.next();
            customColor = (String) row.get("COLOR_PALETTE_NAME");
        }
        return customColor;
    }

    public static int getLayoutType(ZCApplication app, int deviceType) throws Exception{
        // The default layout is 1 when the app has no config for the device. A layout palette
        // entity overrides the value from getDeviceLayout.
        int layoutType = 1;
        if(app.getAppDeviceConfigEntity(deviceType) != null){
            Long appDeviceConfigId = app.getAppDeviceConfigEntity(deviceType).getAppDeviceConfigId();
            layoutType = ZohoCreatorUtil.getDeviceLayout(appDeviceConfigId);
            AppLayoutMeta appLayoutMeta = MetaManagerBeanImpl.getInstance().getApplication(app.getApplicationId()).getAppLayoutDetails();
            App_Device_Layout_Color_Palette appDeviceLayoutColorPalette = appLayoutMeta.getAppDeviceLayoutColorPaletteEntity(appDeviceConfigId);
            layoutType = appDeviceLayoutColorPalette!=null?appDeviceLayoutColorPalette.getLayoutType().intValue():layoutType;
        }
        return layoutType;
    }

    public static JSONObject getLayoutAndColorDataForDevice(Long appId, int deviceType) throws Exception {
        // isPatchUpdate is false here, so "isCustomColorsSynced" is never added.
        return getLayoutAndColorDataForDevice(appId, deviceType, false);
    }

    /**
     * Precedence is App_Device_Theme, then the device layout palette, then the web application
     * settings for deviceType 1, and otherwise the theme config row. colorType 1 means a preset
     * palette and 2 means a custom one.
     */
    public static JSONObject getLayoutAndColorDataForDevice(Long appId, int deviceType, boolean isPatchUpdate) throws Exception {
        ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
        Long deviceId = ZohoCreatorUtil.getDeviceConfigId(appId, deviceType);
        AppLayoutMeta appLayoutMeta = MetaManagerBeanImpl.getInstance().getApplication(appId).getAppLayoutDetails();
        App_Device_Layout_Color_Palette deviceLayoutColorPalette = appLayoutMeta.getAppDeviceLayoutColorPaletteEntity(deviceId);
        JSONObject layoutAndColor = new JSONObject();
        App_Device_Theme appDeviceTheme = appLayoutMeta.getAppDeviceThemeEntity(deviceId);
        if(appDeviceTheme != null) {
            int color = appDeviceTheme.getColorPalette();
            // Palette code 100 is reported as colorType 2 (custom), and any other code is returned
            // as the preset color.
            layoutAndColor.put("colorType", (color == 100 ? 2 : 1));
            layoutAndColor.put("layoutType", appDeviceTheme.getTheme());
            if (color == 100) {
                Long customColorId = getCustomColorId(app, deviceType);
                layoutAndColor.put("customColorId", customColorId);
                layoutAndColor.put("customColors", ApplicationThemeUtil.getCustomColorFromId(customColorId, deviceType));
            } else {
                layoutAndColor.put("presetColor", color);
            }
        }
        else if(deviceLayoutColorPalette != null) {
            layoutAndColor.put("colorType", deviceLayoutColorPalette.getColorPaletteType());
            layoutAndColor.put("layoutType", deviceLayoutColorPalette.getLayoutType());
            if (layoutAndColor.getInt("colorType") == 1) {
                App_Device_Preset_Color_Palette presetColorPalette = appLayoutMeta.getAppDevicePresetColorPaletteEntity(deviceId);
                layoutAndColor.put("presetColor", presetColorPalette.getPresetColorPalette());
            } else if (layoutAndColor.getInt("colorType") == 2) {
                App_Device_Custom_Color_Palette customColorPalette = appLayoutMeta.getAppDeviceCustomColorPaletteEntity(deviceId);
                Long webDeviceId = ZohoCreatorUtil.getDeviceConfigId(appId, 1);
                // Fall back to the custom palette of the other devices
                if(customColorPalette == null) {
                    if(deviceType == 2){
                        Long tabDeviceId = ZohoCreatorUtil.getDeviceConfigId(appId, 3);
                        customColorPalette = appLayoutMeta.getAppDeviceCustomColorPaletteEntity(tabDeviceId);
                        if(customColorPalette == null) {
                            customColorPalette = appLayoutMeta.getAppDeviceCustomColorPaletteEntity(webDeviceId);
                        }
                    }
                    else if(deviceType == 3){
                        Long mobDeviceId = ZohoCreatorUtil.getDeviceConfigId(appId, 2);
                        customColorPalette = appLayoutMeta.getAppDeviceCustomColorPaletteEntity(mobDeviceId);
                        if(customColorPalette == null) {
                            customColorPalette = appLayoutMeta.getAppDeviceCustomColorPaletteEntity(webDeviceId);
                        }
                    }
                    // The flag is set whenever the device lacked its own palette during a patch
                    // update, even if no other device supplied one.
                    if(isPatchUpdate){
                        layoutAndColor.put("isCustomColorsSynced", true);
                    }
                }
                // colorId stays 0 when neither a device palette nor a web theme custom palette
                // exists.
                Long colorId=0L;
                if(customColorPalette == null){
                    // This is the last fallback: the first custom palette child of the web
                    // App_Device_Theme.
                    App_Device_Theme webDeviceTheme = appLayoutMeta.getAppDeviceThemeEntity(webDeviceId);
                    if(webDeviceTheme != null){
                        Iterator<App_Theme_Custom_Color_Palette> appThemeCustomColorPaletteItr = webDeviceTheme.getChildEntities("App_Theme_Custom_Color_Palette", new String[]{"APP_DEVICE_CONFIG_ID"});
                        if(appThemeCustomColorPaletteItr.hasNext()){
                            colorId = appThemeCustomColorPaletteItr.next().getCustomColorPaletteId();
                        }
                    }
                }
                else {
                    colorId = customColorPalette.getCustomColorPalette();
                }
                layoutAndColor.put("customColorId", colorId);
                layoutAndColor.put("customColors", ApplicationThemeUtil.getCustomColorFromId(colorId, deviceType));
            }
            // "style" is stored as a string. It comes from the device theme, then the theme config
            // row, and otherwise defaults to "3". Web devices get no "style" key in this branch.
            if (deviceType == 2) {
                Mobile_Theme mobileTheme = appLayoutMeta.getMobileThemeEntity(deviceId, AppLayoutMeta.Platform.IOS);
                if(mobileTheme != null){
                    layoutAndColor.put("style", String.valueOf(mobileTheme.getStyle()));
                }
                else{
                    App_Theme_Config appThemeConfig = appLayoutMeta.getAppThemeConfigRow(deviceId, 1);
                    if(appThemeConfig != null){
                        layoutAndColor.put("style", String.valueOf(appThemeConfig.getStyle()));
                    }
                    else {
                        layoutAndColor.put("style", String.valueOf(3));
                    }
                }
            }
            else if (deviceType == 3) {
                Tablet_Theme tabletTheme = appLayoutMeta.getTabletThemeEntity(deviceId, AppLayoutMeta.Platform.IOS);
                if(tabletTheme != null){
                    layoutAndColor.put("style", String.valueOf(tabletTheme.getStyle()));
                }
                else{
                    App_Theme_Config appThemeConfig = appLayoutMeta.getAppThemeConfigRow(deviceId, 1);
                    if(appThemeConfig != null){
                        layoutAndColor.put("style", String.valueOf(appThemeConfig.getStyle()));
                    }
                    else {
                        layoutAndColor.put("style", String.valueOf(3));
                    }
                }
            }
        }
        else if(deviceType == 1)
        {
            layoutAndColor.put("colorType", 1);
            WebApplication application = app.getWebApplicationEntity();
            layoutAndColor.put("layoutType", application.getNewThemeType());
            int colorCode = 1;
            if(app.getThemes().hasNext())
            {
                // Only the first theme entity is read. Its THEMECOLORCODE, when present, replaces
                // the preset color 1.
                App_Themes themeEntity = (App_Themes)(app.getThemes().next());
                JSONObject config = CustomThemeUtil.getOrMigrateGetAppthemeConfig(0L, null, themeEntity);
                colorCode = config.has("THEMECOLORCODE") ?	config.getInt("THEMECOLORCODE") : colorCode;
            }
            layoutAndColor.put("presetColor", colorCode);
        }
        else
        {
            layoutAndColor.put("colorType",	1);
            // This branch covers a non-web device with neither a theme nor a layout palette. The
            // layout, preset color and style come from the device layout and the theme config row.
            layoutAndColor.put("layoutType", ZohoCreatorUtil.getDeviceLayout(deviceId));
            App_Theme_Config appThemeConfig = appLayoutMeta.getAppThemeConfigRow(deviceId, 1);
            layoutAndColor.put("presetColor", appThemeConfig.getColor());
            layoutAndColor.put("style", String.valueOf(appThemeConfig.getStyle()));
        }
        return layoutAndColor;
    }

}
