/*
 * Holds the editable state of one report component as a bean. A few accessors derive values rather
 * than just return fields. getIconMap gathers the web, mobile and tablet icons into one lazily
 * created map keyed by device type. isUpdate takes its answer from the component status set
 * through ComponentBeanStatus when one is present, and stores that answer for later calls.
 * Per-device settings live in maps keyed by device type.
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
		
		/**
		 * Typed as Object, as is sectionID, so callers decide the id type and must cast on
		 * reading.
		 */
		Object reportID = null;
		
		int seqNo = -1;
		
		private String icon = null;
        
        private String mobileIcon = null;
        
        private String tabletIcon = null;
		
		Object sectionID = null;
		
		boolean isHidden = false;
		
		Long appID = null;
		
		/**
		 * Only a fallback for isUpdate(): a non-null componentStatus overrides it on each call.
		 */
		private boolean isUpdate = false;
		
		private boolean isViewBased = false;
		
		private boolean isExportOption = false;
		
		private boolean isViewUnderlyingdata = false;
		
		private boolean isShowZiaInsights = false;
		
		private String zrReportId = null;
		
		private String zrReportName = null;
		
		private boolean isLoginUserCheck = false;
	
		/**
		 * Legend position per device type; a device never added reads back as null.
		 */
		private Map<Integer,String> chartLegendPositionMap = new HashMap<Integer,String>();
	    
		/**
		 * Table layout per device type; a device never added reads back as null.
		 */
		private Map<Integer,Integer> tableLayoutTypeMap = new HashMap<Integer,Integer>();
		
		/**
		 * Set on its own through its setter; nothing here keeps it in step with the three section
		 * beans below.
		 */
		private boolean isAppDeviceSectionBeanPresent = false;
		
	    private AppDeviceSectionBean appDeviceWebSectionBean = null;
	    
	    private AppDeviceSectionBean appDeviceMobileSectionBean = null;
	    
	    private AppDeviceSectionBean appDeviceTabletSectionBean = null;
	    
	    /**
	     * Null until setComponentStatus is called; while it is null, isUpdate() returns the stored
	     * flag.
	     */
	    private ComponentMetadataConstants.ComponentStatus componentStatus;
	    
	    /**
	     * Hidden flags per device type, kept apart from the overall isHidden field.
	     */
	    private Map<Integer,Boolean> deviceHiddenMap = new HashMap<Integer,Boolean>();
	    
		public Map<Integer,Boolean> getDeviceHiddenMap(){
			return deviceHiddenMap;
		}
		
		public void setDeviceHiddenMap(Map<Integer,Boolean> deviceHiddenMap){
			this.deviceHiddenMap = deviceHiddenMap;
		}
		
		public void addToDeviceHiddenMap(int devicetype,Boolean isHidden){
		    deviceHiddenMap.put(devicetype, isHidden);
		}
		
		/**
		 * The device type must have a non-null entry: a missing key yields null, and unboxing that
		 * to boolean throws NullPointerException.
		 */
		public boolean getDeviceHiddenValue(int devicetype){
		    return deviceHiddenMap.get(devicetype);
		}
		
		public Object getReportID()
		{
			return this.reportID;
		}
		
		public void setReportID(Object reportID)
		{
			this.reportID=reportID;
		}
		
		public String getReportDisplayName()
		{
			return this.reportDisplayName;
		}
		
		public void setReportDisplayName(String reportDisplayName)
		{
			this.reportDisplayName=reportDisplayName;
		}
		
		public String getReportLinkName()
		{
			return this.reportLinkName;
		}
		
		public void setReportLinkName(String reportLinkName)
		{
			this.reportLinkName=reportLinkName;
		}
		
		public int getReportType()
		{
			return this.reportType;
		}
		
		public void setReportType(int reportType)
		{
			this.reportType=reportType;
		}
		
		public ViewBean getViewBean()
		{
			return this.viewBean;
		}
		
		public void setViewBean(ViewBean viewBean)
		{
			this.viewBean=viewBean;
		}
		
		public String getPageLinkName()
		{
			return this.pageLinkName;
		}
		
		public void setPageLinkName(String pageLinkName)
		{
			this.pageLinkName=pageLinkName;
		}
		
		public Long getPageID()
		{
			return this.pageID;
		}
		
		public void setPageID(Long pageID)
		{
			this.pageID=pageID;
		}
		
		public Object getSectionID()
		{
			return this.sectionID;
		}
		
		public void setSectionID(Object sectionID)
		{
			this.sectionID=sectionID;
		}
		
		public boolean getIsHidden()
		{
			return this.isHidden;
		}
		
		public void setIsHidden(boolean isHidden)
		{
			this.isHidden=isHidden;
		}
		
		public Long getAppID() 
		{
			return this.appID;
		}
		
		public void setAppID(Long appID) 
		{
			this.appID=appID;
		}
		
	public int getSeqNo() {
		return this.seqNo;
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
    
    // 2 - mobile, 3 - tablet, anything else falls back to the web icon
    public String getIcon(int deviceType) {
        switch(deviceType)
        {
            case 2 :
                return mobileIcon;
            case 3 :
                return tabletIcon;
            default :
                return icon;
        }
    }

    
    /**
     * Created on the first getIconMap call and reused on every later call.
     */
    private HashMap<Integer, String> iconMap = null;
    
    /**
     * Refreshes the shared map on each call, putting keys 1, 2 and 3 for the web, mobile and
     * tablet icons when they are non-null. Entries are only put, never removed, so a null icon
     * leaves any earlier entry for its key in place. Every caller receives the same map instance.
     */
    public HashMap<Integer, String> getIconMap()
    {
    	if(iconMap == null)
    	{
    		iconMap = new HashMap<Integer, String>();
    	}
    	
        if(icon != null) {
            iconMap.put(1, icon);
        }
        if(mobileIcon != null) {
            iconMap.put(2, mobileIcon);
        }
        if(tabletIcon != null) {
            iconMap.put(3, tabletIcon);
        }
        
        return iconMap;
    }

    /**
     * With a status set, the result is true only for MODIFIED (any other status gives false) and
     * is written back to the field. A later reset of the status to null therefore still returns
     * that derived value.
     */
    public boolean isUpdate() {
    	if(getComponentStatus() != null) {
    		return isUpdate=getComponentStatus().equals(ComponentMetadataConstants.ComponentStatus.MODIFIED);	
    	}
        return isUpdate;
    }
    
    /**
     * Has an effect on isUpdate() only while componentStatus is null.
     */
    public void setUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

	public boolean isViewBased()
	{
		return isViewBased;
	}

	public void setViewBased(boolean isViewBased)
	{
		this.isViewBased = isViewBased;
	}
	
	/**
	 * A second position for the same device type replaces the first.
	 */
	public void addToChartLegendPositionMap(Integer deviceType,String legendPosition) {
		this.chartLegendPositionMap.put(deviceType, legendPosition);
	}
	
	public String getChartLegendPosition(Integer deviceType) {
		return this.chartLegendPositionMap.get(deviceType);
	}
	
	public void addToTableLayoutTypeMap(Integer deviceType,Integer tableLayout) {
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
	
	public String getZrReportId(){
		return zrReportId;
	}
	
	public void setZrReportId(String zrReportId){
		this.zrReportId=zrReportId;
	}

	public String getZrReportName()
	{
		return zrReportName;
	}

	public void setZrReportName(String zrReportName)
	{
		this.zrReportName=zrReportName;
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

	public void setAppDeviceSectionBeanPresent(boolean isAppDeviceSectionBeanPresent) {
		this.isAppDeviceSectionBeanPresent = isAppDeviceSectionBeanPresent;
	}

	
	/**
	 * Part of ComponentBeanStatus; the status stored here is what isUpdate() reads.
	 */
	@Override
	public void setComponentStatus(ComponentMetadataConstants.ComponentStatus componentStatus) {
		this.componentStatus = componentStatus;
	}

	@Override
	public ComponentMetadataConstants.ComponentStatus getComponentStatus() {
		return this.componentStatus;
	}
}
