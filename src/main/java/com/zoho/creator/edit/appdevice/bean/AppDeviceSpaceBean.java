package com.zoho.creator.edit.appdevice.bean;

import com.zoho.creator.edit.device.bean.AppDeviceBean;
import com.zoho.creator.edit.util.BeanCreationUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AppDeviceSpaceBean {

	private static Logger logger = Logger.getLogger(AppDeviceSpaceBean.class.getName());

	// ****Start****
	// ****Description: To store appDeviceSpaceId
	private Long appDeviceSpaceId = null;

	public Long getAppDeviceSpaceId() {
		return appDeviceSpaceId;
	}

	public void setAppDeviceSpaceId(Long appDeviceSpaceId) {
		this.appDeviceSpaceId = appDeviceSpaceId;
	}
	// ****End****

	// ****Start****
	// ****Description: To store appDeviceConfigId
	private Long appDeviceConfigId = null;

	public Long getAppDeviceConfigId() {
		return appDeviceConfigId;
	}

	public void setAppDeviceConfigId(Long appDeviceConfigId) {
		this.appDeviceConfigId = appDeviceConfigId;
	}
	// ****End****

	// ****Start****
	// ****Description: To store AppDeviceSpaceDisplayName
	private String appDeviceSpaceDisplayName = null;

	public String getAppDeviceSpaceDisplayName() {
		return appDeviceSpaceDisplayName;
	}

	public void setAppDeviceSpaceDisplayName(String appDeviceSpaceDisplayName) {
		this.appDeviceSpaceDisplayName = appDeviceSpaceDisplayName;
	}
	// ****End****

	// ****Start****
	// ****Description: To store AppDeviceSpaceLinkName
	private String appDeviceSpaceLinkName = null;

	public String getAppDeviceSpaceLinkName() {
		return appDeviceSpaceLinkName;
	}

	public void setAppDeviceSpaceLinkName(String appDeviceSpaceLinkName) {
		this.appDeviceSpaceLinkName = appDeviceSpaceLinkName;
	}
	// ****End****

	// ****Start****
	// ****Description: To store SequenceNumber
	private int sequenceNumber = -1;

	public int getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(int sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}
	// ****End****

	// ****Start****
	// ****Description: To store appDeviceSpaceIcon
	private String appDeviceSpaceIcon = null;

	public String getAppDeviceSpaceIcon() {
		return appDeviceSpaceIcon;
	}

	public void setAppDeviceSpaceIcon(String appDeviceSpaceIcon) {
		this.appDeviceSpaceIcon = appDeviceSpaceIcon;
	}
	// ****End****

	// ****Start****
	// ****Description: To store deviceType
	private int deviceType = 1;

	public int getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}
	// ****End****

	// ****Start****
	// ****Description: To store all app device sections
	public Map<String, AppDeviceSectionBean> appDeviceSectionMap = new LinkedHashMap<>();

	/**
	 * Returns a new list in insertion order; changing it does not change the map.
	 */
	public ArrayList<AppDeviceSectionBean> getAppDeviceSectionList() {
		return new ArrayList<>(appDeviceSectionMap.values());
	}
	// ****End****

	// ****Start****
	// ****Description: To hold AppDeviceBean
	public AppDeviceBean appDeviceBean = null;
	// ****End****

	public static AppDeviceSpaceBean getInstance(AppDeviceBean appDeviceBean) {
		AppDeviceSpaceBean obj = new AppDeviceSpaceBean();
		// The device type comes from the device bean; it stays 1 when created without this
		// factory.
		obj.setDeviceType(appDeviceBean.deviceType);
		obj.appDeviceBean = appDeviceBean;
		return obj;
	}


	/**
	 * Loads the section on first request and caches it under its link name. A failed or empty load
	 * is not cached, so every later call for that name tries to load again. Errors are logged
	 * with the exception and reported as false.
	 */
	public boolean hasAppDeviceSection(String appDeviceSectionLinkName) {
		if (appDeviceSectionMap.containsKey(appDeviceSectionLinkName)) {
			return true;
		} else {
			// Not cached yet: load the section and cache it
			AppDeviceSpaceBean appDeviceSpaceBean = this;
			if (appDeviceSpaceBean != null) {
				try {
					AppDeviceSectionBean appDeviceSectionBean = BeanCreationUtil.getAppDeviceSectionBean(appDeviceSpaceBean, appDeviceSectionLinkName);
					if (appDeviceSectionBean == null) {
						return false;
					}
					addAppDeviceSection(appDeviceSectionBean);
					return true;
				} catch (Exception ex) {
					logger.log(Level.SEVERE, "ERROR WHILE GETTIG APP DEVICE SECTION DETAILS", ex);
				}
			}
			return false;
		}
	}

	/**
	 * The key is the section's own link name, not the name the caller asked for. Adding a second
	 * section with the same link name replaces the first but keeps its original position.
	 */
	public void addAppDeviceSection(AppDeviceSectionBean appDeviceSectionBean) {
		appDeviceSectionMap.put(appDeviceSectionBean.getAppDeviceSectionLinkName(), appDeviceSectionBean);
	}

	/**
	 * May load and cache the section as a side effect of the lookup.
	 */
	public AppDeviceSectionBean getAppDeviceSection(String appDeviceSectionLinkName) {
		if (hasAppDeviceSection(appDeviceSectionLinkName)) {
			return appDeviceSectionMap.get(appDeviceSectionLinkName);
		}
		return null;
	}

	/**
	 * Reads only the cache and never triggers a load, so this returns null for a section not yet
	 * loaded.
	 */
	public Object getAppDeviceSectionId(String appDeviceSectionLinkName) {
		AppDeviceSectionBean obj = appDeviceSectionMap.get(appDeviceSectionLinkName);
		if (obj != null) {
			return obj.getAppDeviceSpaceSectionId();
		}
		return null;
	}
}
