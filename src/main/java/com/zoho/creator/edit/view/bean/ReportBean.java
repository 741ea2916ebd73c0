/*
 * Holds the editable settings of one report as a mutable bean: names and identifiers, page and
 * section placement, visibility, icons, export and insight flags, linked external report values
 * and per-device section beans. Per-device values are kept in maps keyed by an integer device
 * type, and the icon accessors use 1 for the default icon, 2 for mobile and 3 for tablet. Getters
 * and setters only store and return references and check nothing, so keeping related fields
 * consistent is up to callers.
 */
package com.zoho.creator.edit.view.bean;

import com.zoho.creator.deluge.dszip.ComponentBeanStatus;
import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;
import com.zoho.creator.edit.appdevice.bean.AppDeviceSectionBean;

import java.util.HashMap;
import java.util.Map;

public class ReportBean implements ComponentBeanStatus{

	String reportDisplayName = null;
	String reportLinkName = null;
	int reportType = 2;
	ViewBean viewBean = null;
	String pageLinkName = null;
	Long pageID = null;
	Object reportID = null;
	int seqNo = -1;
	private String icon=null,mobileIcon=null,tabletIcon=null;
	Object sectionID = null;
	boolean isHidden = false;
	Long appID = null;
	private boolean isUpdate = false;
	private boolean isViewBased = false;
	private boolean isExportOption = false;
	private boolean isViewUnderlyingdata = false;
	private boolean isShowZiaInsights = false;
	private String zrReportId = null;
	private String zrReportName = null;
	private boolean isLoginUserCheck = false;
	/**
	 * Chart legend positions and table layout types are stored per device type key; the getters
	 * return null for a device with no entry, and a later add for the same key replaces the
	 * earlier value.
	 */
	private Map<Integer,String> chartLegendPositionMap = new HashMap();
	private Map<Integer, Integer> tableLayoutTypeMap = new HashMap<Integer, Integer>();
	/**
	 * Changed only through its setter; nothing here derives it from whether the three section
	 * beans below are non-null.
	 */
	private boolean isAppDeviceSectionBeanPresent = false;
	private AppDeviceSectionBean appDeviceWebSectionBean = null;
	private AppDeviceSectionBean appDeviceMobileSectionBean = null;
	private AppDeviceSectionBean appDeviceTabletSectionBean = null;
	private ComponentMetadataConstants.ComponentStatus componentStatus;
	/**
	 * Per-device hidden flags, kept apart from the single isHidden field; setDeviceHiddenMap swaps
	 * in the caller's map, so later adds write into that map.
	 */
	private Map<Integer, Boolean> deviceHiddenMap = new HashMap<Integer, Boolean>();

	
	
	public Map<Integer, Boolean> getDeviceHiddenMap() {
		return deviceHiddenMap;
	}

	public void setDeviceHiddenMap(Map<Integer, Boolean> deviceHiddenMap) {
		this.deviceHiddenMap = deviceHiddenMap;
	}
	public void addToDeviceHiddenMap(int devicetype,Boolean isHidden)
	{
		deviceHiddenMap.put(devicetype, isHidden);
	}
	/**
	 * Requires an entry for the device type: a missing key, or a null stored through
	 * addToDeviceHiddenMap, gives null, and unboxing it to the boolean return throws
	 * NullPointerException.
	 */
	public boolean getDeviceHiddenValue(int devicetype)
	{
		return deviceHiddenMap.get(devicetype);
	}
	public Object getReportID() {
		return reportID;
	}

	public void setReportID(Object reportID) {
		this.reportID = reportID;
	}

	public String getReportDisplayName() {
		return reportDisplayName;
	}

	public void setReportDisplayName(String reportDisplayName) {
		this.reportDisplayName = reportDisplayName;
	}

	public String getReportLinkName() {
		return reportLinkName;
	}

	public void setReportLinkName(String reportLinkName) {
		this.reportLinkName = reportLinkName;
	}

	public int getReportType() {
		return reportType;
	}

	public void setReportType(int reportType) {
		this.reportType = reportType;
	}

	public ViewBean getViewBean() {
		return viewBean;
	}

	public void setViewBean(ViewBean viewBean) {
		this.viewBean = viewBean;
	}
	public String getPageLinkName() {
		return pageLinkName;
	}

	public void setPageLinkName(String pageLinkName) {
		this.pageLinkName = pageLinkName;
	}

	public Long getPageID() {
		return pageID;
	}

	public void setPageID(Long pageID) {
		this.pageID = pageID;
	}

	public Object getSectionID() {
		return sectionID;
	}

	public void setSectionID(Object sectionID) {
		this.sectionID = sectionID;
	}

	public boolean getIsHidden() {
		return isHidden;
	}

	public void setIsHidden(boolean isHidden) {
		this.isHidden = isHidden;
	}
	
	public Long getAppID() {
		return appID;
	}

	public void setAppID(Long appID) {
		this.appID = appID;
	}	
	
	public int getSeqNo() {
		return seqNo;
	}

	public void setSeqNo(int seqNo) {
		this.seqNo = seqNo;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getMobileIcon() {
		return mobileIcon;
	}

	public void setMobileIcon(String mobileIcon) {
		this.mobileIcon = mobileIcon;
	}

	public String getTabletIcon() {
		return tabletIcon;
	}

	public void setTabletIcon(String tabletIcon) {
		this.tabletIcon = tabletIcon;
	}
	
	/**
	 * Picks the icon for a device type: 2 gives mobileIcon, 3 gives tabletIcon, and every other
	 * value, including 1, falls back to icon, so getIcon(5) returns icon; the result is null if
	 * that icon was never set.
	 */
	public String getIcon(int deviceType)
	{
		switch(deviceType)
		{
		case 2:
			return mobileIcon;
		case 3:
			return tabletIcon;
		default:
			return icon;
		}
	}
	/**
	 * Created on the first getIconMap call and reused afterwards, so every caller shares one map
	 * instance.
	 */
	private HashMap<Integer, String> iconMap=null;
	/**
	 * Fills the map from the three icon fields under keys 1, 2 and 3, matching getIcon, and skips
	 * null icons. Entries are only added or overwritten, never removed, so an icon cleared to null
	 * after an earlier call keeps its old entry; with only icon and tabletIcon set on a first call
	 * the result is {1=icon, 3=tabletIcon}.
	 */
	public HashMap<Integer, String> getIconMap()
	{
		if(iconMap==null)
		{
			iconMap = new HashMap<Integer, String>();
		}
		if(icon!=null)
		{
			iconMap.put(1, icon);
		}
		if(mobileIcon!=null)
		{
			iconMap.put(2, mobileIcon);
		}
		if(tabletIcon!=null)
		{
			iconMap.put(3, tabletIcon);
		}
		return iconMap;
	}

	public boolean isUpdate() {
		return isUpdate;
	}

	public void setUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}
	
	public boolean isViewBased() {
		return isViewBased;
	}

	public void setViewBased(boolean isViewBased) {
		this.isViewBased = isViewBased;
	}
	
	public void addToChartLegendPositionMap(Integer deviceType, String legendPosition) {
		this.chartLegendPositionMap.put(deviceType, legendPosition);
	}

	public String getChartLegendPosition(Integer deviceType) {
		return this.chartLegendPositionMap.get(deviceType);
	}

	public void addToTableLayoutTypeMap(Integer deviceType, Integer tableLayout) {
		this.tableLayoutTypeMap.put(deviceType, tableLayout);
	}
	
	public Integer getTableLayoutType(Integer deviceType) {
		return this.tableLayoutTypeMap.get(deviceType);
	}
	
	public boolean isExportOption() {
		return isExportOption;
	}

	public void setExportOption(boolean isExportOption) {
		this.isExportOption = isExportOption;
	}

	public boolean isViewUnderlyingdata() {
		return isViewUnderlyingdata;
	}

	public void setViewUnderlyingdata(boolean isViewUnderlyingdata) {
		this.isViewUnderlyingdata = isViewUnderlyingdata;
	}

	public boolean isShowZiaInsights() {
		return isShowZiaInsights;
	}

	public void setShowZiaInsights(boolean isShowZiaInsights) {
		this.isShowZiaInsights = isShowZiaInsights;
	}

	public boolean isLoginUserCheck() {
		return isLoginUserCheck;
	}

	public void setLoginUserCheck(boolean isLoginUserCheck) {
		this.isLoginUserCheck = isLoginUserCheck;
	}

	public String getZrReportId() {
		return zrReportId;
	}

	public void setZrReportId(String zrReportId) {
		this.zrReportId = zrReportId;
	}

	public String getZrReportName() {
		return zrReportName;
	}

	public void setZrReportName(String zrReportName) {
		this.zrReportName = zrReportName;
	}

	public AppDeviceSectionBean getAppDeviceWebSectionBean() {
		return appDeviceWebSectionBean;
	}

	public void setAppDeviceWebSectionBean(AppDeviceSectionBean appDeviceWebSectionBean) {
		this.appDeviceWebSectionBean = appDeviceWebSectionBean;
	}

	public AppDeviceSectionBean getAppDeviceMobileSectionBean() {
		return appDeviceMobileSectionBean;
	}

	public void setAppDeviceMobileSectionBean(AppDeviceSectionBean appDeviceMobileSectionBean) {
		this.appDeviceMobileSectionBean = appDeviceMobileSectionBean;
	}

	public AppDeviceSectionBean getAppDeviceTabletSectionBean() {
		return appDeviceTabletSectionBean;
	}

	public void setAppDeviceTabletSectionBean(AppDeviceSectionBean appDeviceTabletSectionBean) {
		this.appDeviceTabletSectionBean = appDeviceTabletSectionBean;
	}

	public boolean isAppDeviceSectionBeanPresent() {
		return isAppDeviceSectionBeanPresent;
	}

	public void setAppDeviceSectionBeanPresent(boolean appDeviceSectionBeanPresent) {
		isAppDeviceSectionBeanPresent = appDeviceSectionBeanPresent;
	}

	public void setComponentStatus(ComponentMetadataConstants.ComponentStatus componentStatus) {
		this.componentStatus = componentStatus;
	}

	public ComponentMetadataConstants.ComponentStatus getComponentStatus() {
		return componentStatus;
	}

	/**
	 * Stays false until set; the setter takes a Boolean and unboxes it, so passing null throws
	 * NullPointerException.
	 */
	private boolean isMICSUpdateNeeded = false;
	public void setMICSUpdateNeeded(Boolean isMICSUpdateNeeded) {
		this.isMICSUpdateNeeded = isMICSUpdateNeeded;
	}

	public boolean isMICSUpdateNeeded() {
		return this.isMICSUpdateNeeded;
	}

}
