/*
 * Declares the read-only lookups for an application's layout metadata: device configurations,
 * themes per device and platform, color palettes, sections with their components, spaces and space
 * sections, and device CSS. Single-entity lookups take an id, a name or a device type, and lookups
 * that can match several rows return an Iterator. Many methods are overloads that differ only in
 * parameter types, so the argument types decide which lookup runs. The two nested enums turn
 * stored integer codes back into device types and mobile platforms, and both throw
 * IllegalArgumentException for an unknown code.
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
	boolean isAppMenuEnabled();

	/**
	 * A primitive int, or a boxed Integer by unboxing, selects this overload, while a Long
	 * argument selects the configuration-id lookup below.
	 */
	App_Device_Config getAppDeviceConfigEntity(int deviceType);
	
	App_Device_Config getAppDeviceConfigEntity(Long configId);

	App_Theme_Config getAppThemeConfigRow(Long application_id, int deviceType);
	
	App_Layout_Config getAppLayoutConfigEntity(Long layoutId);

	Application_To_Layout getLayoutDetails();

	Iterator<App_Themes> getThemes();
	
	App_Themes getTheme(Long themeId);

	App_Themes getTheme(String themeName);

	App_Themes getUsedThemeEntity();

	Web_Theme getWebThemeEntity(Long themeId);

	Mobile_Theme getMobileThemeEntity(Long themeId, Platform platform);

	Tablet_Theme getTabletThemeEntity(Long themeId, Platform platform);

	App_Device_Layout_Color_Palette getAppDeviceLayoutColorPaletteEntity(Long paletteId);

	App_Device_Preset_Color_Palette getAppDevicePresetColorPaletteEntity(Long paletteId);

	App_Device_Custom_Color_Palette getAppDeviceCustomColorPaletteEntity(Long paletteId);

	Application_Section getApplicationSectionEntity(Long sectionId);
	
	Application_Section getApplicationSectionEntity(Long sectionId, Long applicationId);

	/**
	 * The first parameter has the same Long type as the id-based overloads, so the String second
	 * argument is what selects this lookup by section name.
	 */
	Application_Section getApplicationSectionEntity(Long deviceItype, String sectionName);

	Iterator<Application_Section> getApplicationSectionEntities(Long applicationId);

	Iterator<Section_Components> getSectionComponents(Long sectionId);

	Iterator<Section_Components> getOrderedSectionComponents(Long sectionId);

	Iterator<Section_Components> getSectionComponentsEntities(Long sectionId);

	App_Device_Icon_Properties getAppDeviceIconProperties(Long app_Device_Config_Id);
	
	App_Device_Space getAppDeviceSpaceEntity(Long spaceId);
	
	App_Device_Space getAppDeviceSpaceEntity(Long app_Device_Config_Id, String spaceName);

	Iterator<App_Device_Space> getAppDeviceSpaceEntities(Long appDeviceConfigId);
	
	Iterator<App_Device_Space> getVisibleSpaceEntities(Long appDeviceConfigId);

	App_Device_Space getDefaultSpaceEntity(Long appDeviceConfigId);

	App_Device_Space getInventorySpaceEntity(Long appDeviceConfigId);
	
	/**
	 * An enum argument selects this overload, and a Long selects the device-config-id version
	 * above.
	 */
	App_Device_Space getInventorySpaceEntity(DeviceType deviceType);
	
	App_Device_Space_Section getAppDeviceSpaceSectionEntity(Long spaceSectionId);
	
	App_Device_Space_Section getAppDeviceSpaceSectionEntity(Long spaceId, String spaceSectionName);

	Iterator<App_Device_Space_Section> getAppDeviceSpaceSectionEntities(Long spaceId);
	
	Iterator<App_Device_Space_Section> getAppDeviceSpaceSectionEntities(Long spaceId, Integer deviceType);

	Iterator<App_Device_Space_Section> getAppDeviceSpaceSectionEntitiesByConfigId(Long appDeviceConfigId);
	
	App_Device_Section_Component getAppDeviceSectionComponentEntity(Long spaceSectionId);

	Iterator<App_Device_Section_Component> getAppDeviceSectionComponentEntities(Long appDeviceSpaceSectionId);
	
	Iterator<App_Device_Section_Component> getAppDeviceSectionComponentEntities(Long appDeviceSpaceSectionId, Integer deviceType);

	Section_Page_Component getSectionPageComponentEntity(Long sectionPageComponentId);
	
	/**
	 * Both parameters are Long, so only the argument order separates the device type from the
	 * component id.
	 */
	Section_Page_Component getSectionPageComponentEntity(Long deviceType, Long secitonComponentId);


	Section_System_Component getSectionSystemComponentEntity(Long appDeviceSectionComponentId);
	
	Section_System_Component getSectionSystemComponentEntity(Long sectionId, Long systemComponentId);

	Iterator<Section_System_Component> getSectionSystemComponentEntities(Long sectionComponentId);

	System_Component getSystemComponentEntity(Long systemComponentId);

	System_Component getSystemComponentEntity(String systemComponentName);

	Section_Design_Component getSectionDesignComponentEntity(Long sectionComponentId);

	Design_Component_Text getDesignComponentTextEntity(Long cssId);

	App_Device_CSS getAppDeviceCssEntity(Long cssId);

	/**
	 * Unlike the other lookups, this one declares a checked Exception, so every caller must catch
	 * it or rethrow it.
	 */
	String getAppDeviceCssContent(Long appDeviceConfigId) throws Exception;

	/**
	 * An enum nested in an interface is implicitly public and static. Each constant pairs a
	 * numeric code with a display label.
	 */
	public static enum DeviceType {
		WEB(1, "Web"),
		MOBILE(2, "Mobile"),
		TABLET(3, "Tablet"),
		;

		/**
		 * The code is boxed so getType can compare it with Objects.equals, which lets a null
		 * argument match nothing instead of throwing NullPointerException.
		 */
		private final Integer intValue;
		/**
		 * This field is separate from Enum.name(): for WEB, getName() returns "Web" while name()
		 * returns "WEB".
		 */
		private final String name;

		DeviceType(int intValue, String name) {
			this.intValue = intValue;
			this.name = name;
		}

		/**
		 * Scans the three constants in order, so getType(2) returns MOBILE. An unmatched code such
		 * as 4, or null, ends in IllegalArgumentException and never in a null result.
		 */
		public static DeviceType getType(Integer intValue) {
			for (DeviceType deviceType : DeviceType.values()) {
				if(Objects.equals(deviceType.intValue, intValue)) {
					return deviceType;
				}
			}
			throw new IllegalArgumentException("Invalid Identifier value: " + intValue);
		}

		public String getName() {
			return name;
		}

		public Integer getIntValue() {
			return this.intValue;
		}
	}

	/**
	 * Mobile and tablet theme lookups take one of these constants, and fromIntValue turns a stored
	 * code back into one.
	 */
	public static enum Platform {
		IOS(1),
		ANDROID(2);
		private int intValue;

		Platform(int intValue) {
			this.intValue = intValue;
		}

		/**
		 * Compares primitives with ==, so fromIntValue(1) returns IOS, and any code other than 1
		 * or 2 throws IllegalArgumentException.
		 */
		public static Platform fromIntValue(int intValue) {
			for (Platform platform : values()) {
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
