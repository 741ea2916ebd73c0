/*
 * Holds one device type's sections for an app, cached in a map keyed by section link name. Lookups
 * check the map first. On a miss, when the app has an ID, they load the section through
 * BeanCreationUtil and cache it. The ID getter reads only the map.
 */
package com.zoho.creator.edit.device.bean;

import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.section.bean.SectionBean;
import com.zoho.creator.edit.util.BeanCreationUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DeviceBean{
	private static Logger logger = Logger.getLogger(DeviceBean.class.getName());
	public int deviceType = 1;
	public DelugeAppBean appBean = null;
	public Long appDeviceConfigID = null;
	/**
	 * A map despite its name, keyed by link name; LinkedHashMap keeps insertion order for
	 * getSectionList.
	 */
	public Map<String, SectionBean> sectionList = new LinkedHashMap<>();
	public Hashtable<String, Object> customizeKeyValue = new Hashtable<>();
	public static DeviceBean getInstance(int deviceType, DelugeAppBean appBean) {
		DeviceBean obj = new DeviceBean();
		obj.deviceType = deviceType;
		obj.appBean = appBean;
		
		return obj;
	}
	public ArrayList<SectionBean> getSectionList() {
		return new ArrayList<>(sectionList.values());
	}

	/**
	 * The load uses the app ID together with this bean's deviceType, so each device type caches
	 * its own sections; exceptions are logged and give false.
	 */
	public boolean hasAppSection(String sectionLinkName) {
		if (sectionList.containsKey(sectionLinkName)) {
			return true;
		}
		if(appBean.getAppID() != null) {
			try {
				SectionBean sectionBean = BeanCreationUtil.getSectionBean(appBean.getAppID(), deviceType, sectionLinkName);
				if (sectionBean != null) {
					addSection(sectionBean);
					return true;
				} else {
					return false;
				}	
			} catch (Exception ex) {
				logger.log(Level.SEVERE, "ERROR WHILE GETTIG SECTION DETAILS", ex);
			}
		}
		return false;
	}

	public void addSection(SectionBean sectionBean) {
		sectionList.put(sectionBean.getSectionLinkName(), sectionBean);
	}

	public SectionBean getSection(String sectionLinkName) {
		// Reads the map only after hasAppSection may have loaded the section under its own
		// reported link name.
		if (hasAppSection(sectionLinkName)) {
			return sectionList.get(sectionLinkName);
		}
		return null;
	}

	/**
	 * Does not load, so a section not yet cached gives null.
	 */
	public Object getSectionID(String sectionLinkNameName) {
		SectionBean Obj = sectionList.get(sectionLinkNameName);
		if (Obj != null) {
			return Obj.getSectionId();
		}
		return null;
	}
}
