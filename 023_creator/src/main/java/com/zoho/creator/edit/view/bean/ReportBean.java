/*
 * Holds one report's placement and display settings: names, type, page, section, sequence,
 * per-device icons and flags, plus per-device legend position, table layout and hidden state kept
 * in maps keyed by an int device type. Device keys 1, 2 and 3 select the default, mobile and
 * tablet icons in both getIcon(int) and getIconMap.
 */
package com.zoho.creator.edit.view.bean;

import java.util.HashMap;
import java.util.Map;

public class ReportBean
{
	String reportDisplayName = null;
	String reportLinkName = null;
	/**
	 * Defaults to 2, and seqNo defaults to -1; both stay that way until a setter runs.
	 */
	int reportType = 2;
	ViewBean viewBean =  null;
	String pageLinkName =  null;
	Long pageID = null;
	Object reportID = null;
	int seqNo = -1;
	private String icon = null;
	private String mobileIcon = null;
	private String tabletIcon = null;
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
	 * The three per-device maps start empty and are filled through their add methods. Their
	 * getters return null for a device type that was never added.
	 */
	private Map<Integer,String> chartLegendPositionMap = new HashMap<Integer,String>();
	private Map<Integer,Integer> tableLayoutTypeMap = new HashMap<Integer,Integer>();
	private Map<Integer,Boolean> deviceHiddenMap = new HashMap<Integer,Boolean>();
	
	public Map<Integer, Boolean> getDeviceHiddenMap() {
		return deviceHiddenMap;
	}
	public void setDeviceHiddenMap(Map<Integer, Boolean> deviceHiddenMap) {
		this.deviceHiddenMap = deviceHiddenMap;
	}
	public void addToDeviceHiddenMap(int devicetype, Boolean isHidden) {
		this.deviceHiddenMap.put(devicetype, isHidden);
	}
	/**
	 * A device type that was never added gives null, and unboxing that null to boolean throws
	 * NullPointerException, so callers must add the type first.
	 */
	public boolean getDeviceHiddenValue(int devicetype) {
		return this.deviceHiddenMap.get(devicetype);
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
	 * Case 2 gives the mobile icon and case 3 the tablet icon. Any other value falls back to the
	 * default icon, even when the chosen device icon is null.
	 */
	public String getIcon(int deviceType) 
	{
		switch (deviceType) 
		{
		case 2:
			return mobileIcon;
		case 3:
			return tabletIcon;
		}
		return icon;
	}
	/**
	 * Created on the first getIconMap call and reused after that.
	 */
	private HashMap<Integer,String > iconMap =  null;
	/**
	 * Each call adds or overwrites keys 1, 2 and 3 only for icons that are non-null right now.
	 * Nothing is removed, so a key stored earlier stays after its icon is set to null. The field
	 * itself is returned, so changes a caller makes to the map persist.
	 */
	public HashMap<Integer,String> getIconMap()
	{
		if(iconMap == null)
		{
			iconMap = new HashMap<Integer, String>();
		}
		if(icon != null)
		{
			iconMap.put(1, icon);
		}
		if(mobileIcon != null)
		{
			iconMap.put(2, mobileIcon);
		}
		if(tabletIcon != null)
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
		chartLegendPositionMap.put(deviceType, legendPosition);
	}
	public String getChartLegendPosition(Integer deviceType) {
		return chartLegendPositionMap.get(deviceType);
	}
	public void addToTableLayoutTypeMap(Integer deviceType,Integer tableLayout){
		tableLayoutTypeMap.put(deviceType, tableLayout);
	}
	public Integer getTableLayoutType(Integer deviceType){
		return tableLayoutTypeMap.get(deviceType);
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
}
