/*
 * Holds one device's view of an app: its device type, the owning app bean, an insertion-ordered
 * map of spaces keyed by link name, and a set of icon display flags. Spaces are loaded lazily.
 * hasAppDeviceSpace first checks the map. On a miss, if the app has an ID, it asks
 * BeanCreationUtil to build the space and caches the result through addAppDeviceSpace.
 * getAppDeviceSpace relies on that loading step, while getAppDeviceSpaceId reads only what is
 * already cached.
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

public class AppDeviceBean {
	
	private static Logger logger = Logger.getLogger(AppDeviceBean.class.getName());
	
	public int deviceType = 1;
	
	public DelugeAppBean appBean = null;
	
	public Long appDeviceConfigID = null;
	
	public Map<String,AppDeviceSpaceBean> appDeviceSpaceMap = new LinkedHashMap<String,AppDeviceSpaceBean>();
	
	public Hashtable<String, Object> customizeKeyValue = new Hashtable<String, Object>();
	
	private int iconType = 1;
	private boolean spaceIconEnabled = false;
	private boolean sectionIconEnabled = false;
	private boolean componentIconEnabled = false;
	private boolean hasIconPreference = false;
	
	/**
	 * Sets deviceType and appBean together; an instance whose appBean is still null fails in
	 * hasAppDeviceSpace on any link name not already cached.
	 */
	public static AppDeviceBean getInstance(int deviceType,DelugeAppBean appBean) {
		AppDeviceBean appDeviceBean = new AppDeviceBean();
		appDeviceBean.deviceType = deviceType;
		appDeviceBean.appBean = appBean;
		return appDeviceBean;
	}
	
	public ArrayList<AppDeviceSpaceBean> getAppDeviceSpaceList() {
		// Returns a fresh copy in insertion order, so changes to the list leave the map untouched.
		return new ArrayList<AppDeviceSpaceBean>(appDeviceSpaceMap.values());
	}

	public boolean hasAppDeviceSpace(String appDeviceSpaceLinkName) {
		if (this.appDeviceSpaceMap.containsKey(appDeviceSpaceLinkName)) {
			return true;
		} else {
			// Without an app ID no lookup is attempted and the answer is false.
			if (appBean.getAppID() != null) {
				try {
					AppDeviceSpaceBean appDeviceSpaceBean = BeanCreationUtil.getAppDeviceSpaceBean(this, appDeviceSpaceLinkName);
					if (appDeviceSpaceBean != null) {
						addAppDeviceSpace(appDeviceSpaceBean);
						return true;
					}
					else {
						return false;
					}
				} catch (Exception ex) {
					// A failed build is logged and then falls through to return false, so callers
					// see it as a missing space.
					logger.log(Level.SEVERE,"ERROR WHILE GETTIG SECTION DETAILS : " + appDeviceSpaceLinkName, ex);
				}
			}
			return false;
		}
	}

	public void addAppDeviceSpace(AppDeviceSpaceBean appDeviceSpaceBean) {
		// A space whose link name is already present replaces the earlier entry.
		this.appDeviceSpaceMap.put(appDeviceSpaceBean.getAppDeviceSpaceLinkName(), appDeviceSpaceBean);
	}
	
	public AppDeviceSpaceBean getAppDeviceSpace(String appDeviceSpaceLinkName) {
		// Going through hasAppDeviceSpace loads an uncached space into the map before it is read.
		if (hasAppDeviceSpace(appDeviceSpaceLinkName)) {
			return this.appDeviceSpaceMap.get(appDeviceSpaceLinkName);
		}
		else {
			return null;
		}
	}
	
	public Object getAppDeviceSpaceId(String appDeviceSpaceLinkName) {
		// Reads the map only, so a space that exists but has not yet been loaded yields null here.
		AppDeviceSpaceBean appDeviceSpaceBean = this.appDeviceSpaceMap.get(appDeviceSpaceLinkName);
		if (appDeviceSpaceBean != null) {
			return appDeviceSpaceBean.getAppDeviceSpaceId();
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
}
