/*
 * Holds one device's settings for an application: the device type, the owning app bean, its spaces
 * keyed by link name, customization key-values, and icon and custom CSS flags. Spaces load lazily.
 * hasAppDeviceSpace and getAppDeviceSpace look in the map first; if the space is missing and the
 * app has an ID, they fetch it through BeanCreationUtil and cache it. getAppDeviceSpaceId and
 * isSpacePresent read only the map, so they miss spaces that have not been loaded yet.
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
	
	public int deviceType=1;
	
	public DelugeAppBean appBean=null;
	
	public Long appDeviceConfigID=null;
	
	/**
	 * LinkedHashMap keeps insertion order, and getAppDeviceSpaceList returns spaces in that order.
	 */
	public Map<String, AppDeviceSpaceBean> appDeviceSpaceMap=new LinkedHashMap<String, AppDeviceSpaceBean>();

	public Hashtable<String, Object> customizeKeyValue=new Hashtable<String, Object>();

	private int iconType = 1;

	private boolean spaceIconEnabled = false;

	private boolean sectionIconEnabled = false;

	private boolean componentIconEnabled = false;

	private boolean hasIconPreference = false;

	private String customCSSContent;

	private boolean disableCustomCSS;
	
	/**
	 * Creates an instance with only the device type and app bean set; every other field keeps its
	 * default.
	 */
	public static AppDeviceBean getInstance(int deviceType,DelugeAppBean appBean){
		AppDeviceBean obj=new AppDeviceBean();
		obj.deviceType=deviceType;
		obj.appBean=appBean;
		return obj;
	}

	/**
	 * Returns a new list, so adding or removing elements does not change the map.
	 */
	public ArrayList<AppDeviceSpaceBean> getAppDeviceSpaceList() {
		return new ArrayList<AppDeviceSpaceBean>(appDeviceSpaceMap.values());
	}
	
	/**
	 * Looks only at spaces already cached and never triggers a load.
	 */
	public boolean isSpacePresent(String spaceLinkName) {
		if (appDeviceSpaceMap.containsKey(spaceLinkName)) {
			return true;
		}
		return false;
	}

	public boolean hasAppDeviceSpace(String appDeviceSpaceLinkName) {
		if (appDeviceSpaceMap.containsKey(appDeviceSpaceLinkName)) {
			return true;
		}
		// Without an app ID nothing can be fetched, so the answer rests on the cache alone.
		if (appBean.getAppID() != null) {
			try {
				AppDeviceSpaceBean appDeviceSpaceBean = BeanCreationUtil.getAppDeviceSpaceBean(this, appDeviceSpaceLinkName);
			
				if (appDeviceSpaceBean == null) {
					return false;
				} else {
					// Caching the fetched space means later lookups for the same link name skip
					// the fetch.
					addAppDeviceSpace(appDeviceSpaceBean);
					return true;
				}
			} catch (Exception ex) {
				// A failed fetch is logged and the method returns false, just as when the space is
				// absent.
				logger.log(Level.SEVERE,"ERROR WHILE GETTIG SECTION DETAILS : " + appDeviceSpaceLinkName, ex);
			}
		}
		return false;
	}

	public void addAppDeviceSpace(AppDeviceSpaceBean appDeviceSpaceBean) {
		// Keyed by the bean's own link name; a second bean with the same name replaces the first.
		appDeviceSpaceMap.put(appDeviceSpaceBean.getAppDeviceSpaceLinkName(), appDeviceSpaceBean);
	}

	public AppDeviceSpaceBean getAppDeviceSpace(String appDeviceSpaceLinkName) {
		if (hasAppDeviceSpace(appDeviceSpaceLinkName)) {
			return appDeviceSpaceMap.get(appDeviceSpaceLinkName);
		}
		return null;
	}

	public Hashtable<String, Object> getCustomizeKeys()
	{
		// Returns the live table, so callers' changes affect this bean.
		return customizeKeyValue;
	}
	
	public Object getAppDeviceSpaceId(String appDeviceSpaceLinkName)
	{
		AppDeviceSpaceBean obj=appDeviceSpaceMap.get(appDeviceSpaceLinkName);
		if(obj!=null)
		{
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
