/*
 * Declares read access to an application's layout and theming metadata for each device: device and
 * layout configs, themes with their web, mobile and tablet variants, color palettes, icon
 * properties, spaces, sections, the page, system and design components placed in those sections,
 * and device CSS. Most lookups are keyed by a device or device-config id, a space id or a section
 * id, with overloads that take link names, an enum or a type code instead. getAppDeviceCssContent
 * is the only method that declares a checked exception. The nested DeviceType and Platform enums
 * convert stored integer codes to device kinds and mobile platforms.
 */
package com.zoho.creator.metaobject.application;

import com.zoho.creator.entitymodel.appcreator.App_Device_CSS;
import com.zoho.creator.entitymodel.appcreator.App_Device_Config;
import com.zoho.creator.entitymodel.appcreator.App_Device_Custom_Color_Palette;
import com.zoho.creator.entitymodel.appcreator.App_Device_Icon_Properties;
import com.zoho.creator.entitymodel.appcreator.App_Device_Layout_Color_Palette;
import com.zoho.creator.entitymodel.appcreator.App_Device_Preset_Color_Palette;
import com.zoho.creator.entitymodel.appcreator.App_Device_Section_Component;
import com.zoho.creator.entitymodel.appcreator.App_Device_Space;
import com.zoho.creator.entitymodel.appcreator.App_Device_Space_Section;
import com.zoho.creator.entitymodel.appcreator.App_Device_Theme;
import com.zoho.creator.entitymodel.appcreator.App_Layout_Config;
import com.zoho.creator.entitymodel.appcreator.App_Theme_Config;
import com.zoho.creator.entitymodel.appcreator.App_Themes;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.entitymodel.appcreator.Application_To_Layout;
import com.zoho.creator.entitymodel.appcreator.Design_Component_Text;
import com.zoho.creator.entitymodel.appcreator.Mobile_Theme;
import com.zoho.creator.entitymodel.appcreator.Section_Components;
import com.zoho.creator.entitymodel.appcreator.Section_Design_Component;
import com.zoho.creator.entitymodel.appcreator.Section_Page_Component;
import com.zoho.creator.entitymodel.appcreator.Section_System_Component;
import com.zoho.creator.entitymodel.appcreator.System_Component;
import com.zoho.creator.entitymodel.appcreator.Tablet_Theme;
import com.zoho.creator.entitymodel.appcreator.Web_Theme;

import java.util.Iterator;
import java.util.Objects;

public interface AppLayoutMeta {
    public boolean isAppMenuEnabled();

    /**
     * Overload resolution picks the meaning: an int or Integer argument reaches this device-type
     * version, and only a Long reaches the config-id version below. So calls with 1 and 1L query
     * different things.
     */
    public App_Device_Config getAppDeviceConfigEntity(int deviceType);

    public App_Device_Config getAppDeviceConfigEntity(Long appDeviceConfigId);

    /**
     * Pairs a theme id with an integer device type, the same kind of code that
     * DeviceType.getIntValue returns.
     */
    public App_Theme_Config getAppThemeConfigRow(Long themeId, int deviceType);

    public App_Layout_Config getAppLayoutConfigEntity(Long layoutId);

    public Application_To_Layout getLayoutDetails();

    public Iterator<App_Themes> getThemes();

    public App_Themes getTheme(Long themeId);

    public App_Themes getTheme(String themeName);

    public App_Themes getUsedThemeEntity();

    public Web_Theme getWebThemeEntity(Long webConfigId);

    /**
     * The platform argument selects the iOS or Android variant for the same config id; the tablet
     * lookup below takes one too.
     */
    public Mobile_Theme getMobileThemeEntity(Long mobileConfigId, AppLayoutMeta.Platform platformType);

    public Tablet_Theme getTabletThemeEntity(Long tabletConfigId, AppLayoutMeta.Platform platformType);

    public App_Device_Layout_Color_Palette getAppDeviceLayoutColorPaletteEntity(Long deviceId);

    public App_Device_Preset_Color_Palette getAppDevicePresetColorPaletteEntity(Long deviceId);

    public App_Device_Custom_Color_Palette getAppDeviceCustomColorPaletteEntity(Long deviceId);

    public App_Device_Theme getAppDeviceThemeEntity(Long deviceId);

    public Application_Section getApplicationSectionEntity(Long sectionId);

    /**
     * This overload and the next both start with a Long, but here the first argument is the device
     * config id and the second the space id, whereas the next takes the space id first and then a
     * link name. Swapping the two Longs still compiles.
     */
    public Application_Section getApplicationSectionEntity(Long deviceConfigId, Long spaceId);

    public Application_Section getApplicationSectionEntity(Long spaceId, String sectionLinkName);

    public Iterator<Application_Section> getApplicationSectionEntities(Long spaceId);

    public Iterator<Section_Components> getSectionComponents(Long sectionId);

    public Iterator<Section_Components> getOrderedSectionComponents(Long sectionId);

    public Iterator<Section_Components> getSectionComponentsEntities(Long sectionId);

    public App_Device_Icon_Properties getAppDeviceIconProperties(Long deviceId);

    public App_Device_Space getAppDeviceSpaceEntity(Long spaceId);

    public App_Device_Space getAppDeviceSpaceEntity(Long deviceConfigId, String spaceIcon);

    public Iterator<App_Device_Space> getAppDeviceSpaceEntities(Long deviceId);

    public Iterator<App_Device_Space> getVisibleSpaceEntities(Long deviceId);

    public App_Device_Space getDefaultSpaceEntity(Long deviceId);

    public App_Device_Space getInventorySpaceEntity(Long deviceId);

    /**
     * Same lookup as the Long overload, but keyed by the device kind rather than a device id.
     */
    public App_Device_Space getInventorySpaceEntity(AppLayoutMeta.DeviceType deviceType);

    public App_Device_Space_Section getAppDeviceSpaceSectionEntity(Long sectionId);

    /**
     * Unlike the Long overload, the section is identified here by a String taken together with its
     * space id.
     */
    public App_Device_Space_Section getAppDeviceSpaceSectionEntity(Long spaceId, String sectionId);

    public Iterator<App_Device_Space_Section> getAppDeviceSpaceSectionEntities(Long spaceId);

    /**
     * Narrows the space's sections to those with the given identifier type.
     */
    public Iterator<App_Device_Space_Section> getAppDeviceSpaceSectionEntities(Long spaceId, Integer sectionIdentifierType);

    public Iterator<App_Device_Space_Section> getAppDeviceSpaceSectionEntitiesByConfigId(Long appDeviceConfigId);

    public App_Device_Section_Component getAppDeviceSectionComponentEntity(Long deviceSectionComponentId);

    public Iterator<App_Device_Section_Component> getAppDeviceSectionComponentEntities(Long sectionId);

    /**
     * Narrows a section's device components to those with the given integer component type.
     */
    public Iterator<App_Device_Section_Component> getAppDeviceSectionComponentEntities(Long sectionId, Integer componentType);

    public Section_Page_Component getSectionPageComponentEntity(Long sectionId);

    public Section_Page_Component getSectionPageComponentEntity(Long deviceConfigId, Long pageComponentId);

    public Section_System_Component getSectionSystemComponentEntity(Long sectionComponentId);

    public Section_System_Component getSectionSystemComponentEntity(Long deviceId, Long systemComponentId);

    public Iterator<Section_System_Component> getSectionSystemComponentEntities(Long sectionId);

    public Iterator<System_Component> getSystemComponentEntities();

    public System_Component getSystemComponentEntity(Long systemComponentId);

    public System_Component getSystemComponentEntity(String component);

    public Section_Design_Component getSectionDesignComponentEntity(Long designComponentId);

    public Iterator<Section_Design_Component> getSectionDesignComponentEntities(Long deviceSectionId);

    public Design_Component_Text getDesignComponentTextEntity(Long designCompoentId);

    public App_Device_CSS getAppDeviceCssEntity(Long deviceId);

    /**
     * Declares Exception, so every caller must catch it or declare it, unlike
     * getAppDeviceCssEntity, which declares nothing.
     */
    public String getAppDeviceCssContent(Long deviceId) throws Exception;

    /**
     * Codes 1, 2 and 3 map to WEB, MOBILE and TABLET. getName returns the display name such as
     * "Web", while the built-in name() still returns "WEB".
     */
    enum DeviceType {
        WEB(1, "Web"),
        MOBILE(2, "Mobile"),
        TABLET(3, "Tablet");

        private final Integer intValue;
        private final String name;

        DeviceType(int intValue, String name) {
            this.intValue = intValue;
            this.name = name;
        }

        /**
         * getType(3) returns TABLET; null or an unknown code such as 0 throws
         * IllegalArgumentException, because Objects.equals matches no constant.
         */
        public static DeviceType getType(Integer intValue) {
            for (DeviceType deviceType : DeviceType.values()) {
                if (Objects.equals(deviceType.intValue, intValue)) {
                    return deviceType;
                }
            }

            throw new IllegalArgumentException("Invalid Identifier value: " + intValue);
        }

        public String getName() {
            return name;
        }

        public Integer getIntValue() {
            return intValue;
        }
    }

    /**
     * Codes 1 and 2 map to IOS and ANDROID.
     */
    enum Platform {
        IOS(1),
        ANDROID(2);

        private int intValue;

        private Platform(int intValue) {
            this.intValue = intValue;
        }

        /**
         * Takes a primitive int, so passing a null Integer throws NullPointerException during
         * unboxing before the loop runs. fromIntValue(2) returns ANDROID, and 3 throws
         * IllegalArgumentException.
         */
        public static Platform fromIntValue(int intValue) {
            for (Platform platform : Platform.values()) {
                if (platform.intValue == intValue) {
                    return platform;
                }
            }

            throw new IllegalArgumentException("Invalid platform : " + intValue);
        }

        public int getIntValue() {
            return intValue;
        }
    }
}
