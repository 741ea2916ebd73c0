/*
 * Holds one device type's view of an app: a cache of space beans keyed by link name, plus icon and
 * custom CSS settings. Lookups check the cache first. On a miss, and only when the app has an ID,
 * they load the space through BeanCreationUtil and add it to the cache, so later calls hit the
 * map. The ID lookup reads the cache alone and triggers no load.
 */
package com.zoho.creator.edit.device.bean;

import com.zoho.creator.edit.appdevice.bean.AppDeviceSpaceBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.util.BeanCreationUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AppDeviceBean{
	private static Logger logger = Logger.getLogger(AppDeviceBean.class.getName());
	public int deviceType = 1;
	public DelugeAppBean appBean = null;
	public Long appDeviceConfigID = null;
	/**
	 * Keyed by each space's link name; LinkedHashMap keeps insertion order, so the list getter
	 * returns spaces in the order they were added or loaded.
	 */
	public Map<String, AppDeviceSpaceBean> appDeviceSpaceMap = new LinkedHashMap<>();
	public Hashtable<String, Object> customizeKeyValue = new Hashtable<>();
	private int iconType = 1;
	private boolean spaceIconEnabled = false;
	private boolean sectionIconEnabled = false;
	private boolean componentIconEnabled = false;
	private boolean hasIconPreference = false;
	private String customCSSContent;
	private boolean disableCustomCSS;
	
	/**
	 * Sets only deviceType and appBean; every other field keeps its default, such as an empty
	 * space map, iconType 1 and all icon flags false.
	 */
	public static AppDeviceBean getInstance(int deviceType, DelugeAppBean appBean) {
		AppDeviceBean obj = new AppDeviceBean();
		obj.deviceType = deviceType;
		obj.appBean = appBean;
		
		return obj;
	}
	
	/**
	 * Builds a new list from the map values, so adding to or removing from the returned list
	 * leaves the map unchanged.
	 */
	public ArrayList<AppDeviceSpaceBean> getAppDeviceSpaceList() {
		return new ArrayList<>(appDeviceSpaceMap.values());
	}

	/**
	 * appBean must be non-null whenever the name is not already cached, because its ID is read
	 * before any load.
	 */
	public boolean hasAppDeviceSpace(String appDeviceSpaceLinkName) {
		
		if (appDeviceSpaceMap.containsKey(appDeviceSpaceLinkName)) {
			return true;
		}
		if (appBean.getAppID() != null) {
			try {
				// Passes this bean itself, so the loader can see its deviceType and appBean.
				AppDeviceSpaceBean appDeviceSpaceBean = BeanCreationUtil.getAppDeviceSpaceBean(this, appDeviceSpaceLinkName);
				if (appDeviceSpaceBean != null) {
					// Stored under the link name the loaded bean reports; getAppDeviceSpace then
					// reads the map by the requested name, so the two must match for it to return
					// the bean.
					addAppDeviceSpace(appDeviceSpaceBean);
					return true;
				} else {
					return false;
				}	
			} catch (Exception ex) {
				// A failed load is logged and falls through to return false, so callers see the
				// same result as a missing space.
				logger.log(Level.SEVERE, "ERROR WHILE GETTIG SECTION DETAILS", ex);
			}
		}
		return false;
	}

	public void addAppDeviceSpace(AppDeviceSpaceBean appDeviceSpaceBean) {
		appDeviceSpaceMap.put(appDeviceSpaceBean.getAppDeviceSpaceLinkName(), appDeviceSpaceBean);
	}

	/**
	 * Calls hasAppDeviceSpace first so that a space not yet cached is loaded before the map read.
	 */
	public AppDeviceSpaceBean getAppDeviceSpace(String appDeviceSpaceLinkName) {
		if (hasAppDeviceSpace(appDeviceSpaceLinkName)) {
			return appDeviceSpaceMap.get(appDeviceSpaceLinkName);
		}
		return null;
	}
	
	/**
	 * Reads the map directly, so a space that exists but has not been loaded yet gives null.
	 */
	public Object getAppDeviceSpaceId(String appDeviceSpaceLinkName) {
		AppDeviceSpaceBean obj = appDeviceSpaceMap.get(appDeviceSpaceLinkName);
		if (obj != null) {
			return obj.getAppDeviceSpaceId();
		}
		return null;
	}

	public int getIconType() {
		return iconType;
	}

	public void setIconType(int iconType) {
		this.iconType = iconType;
	}

	public boolean isSpaceIconEnabled() {
		return spaceIconEnabled;
	}

	public void setSpaceIconEnabled(boolean spaceIconEnabled) {
		this.spaceIconEnabled = spaceIconEnabled;
	}

	public boolean isSectionIconEnabled() {
		return sectionIconEnabled;
	}

	public void setSectionIconEnabled(boolean sectionIconEnabled) {
		this.sectionIconEnabled = sectionIconEnabled;
	}

	public boolean isComponentIconEnabled() {
		return componentIconEnabled;
	}

	public void setComponentIconEnabled(boolean componentIconEnabled) {
		this.componentIconEnabled = componentIconEnabled;
	}

	public boolean hasIconPreference() {
		return hasIconPreference;
	}

	public void setHasIconPreference(boolean hasIconPreference) {
		this.hasIconPreference = hasIconPreference;
	}

	public String getCustomCSSContent() {
		return customCSSContent;
	}

	public void setCustomCSSContent(String cssContent) {
		this.customCSSContent = cssContent;
	}

	public boolean isDisableCustomCSS() {
		return disableCustomCSS;
	}

	public void setDisableCustomCSS(boolean disableCustomCSS) {
		this.disableCustomCSS = disableCustomCSS;
	}
}
