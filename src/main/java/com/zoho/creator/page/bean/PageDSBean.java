/*
 * Mutable bean that carries one page's definition: link names, ids, display name, markup content,
 * parameters, per-device icons, hidden flags and device section beans, plus the component status
 * that PageService sets from component_status. Most members are plain accessors. The exceptions
 * derive values: getIsUpdate recomputes the update flag from the component status, and
 * getIcon(int) and getIconMap pick or collect icons by device type 1, 2 or 3. getDeviceHiddenValue
 * reads a per-device flag that must already have been stored.
 */
package com.zoho.creator.page.bean;

import com.zoho.creator.deluge.dszip.ComponentBeanStatus;
import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;
import com.zoho.creator.edit.appdevice.bean.AppDeviceSectionBean;
import com.zoho.workengine.parser.symbolTable.SymbolTable;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.antlr.runtime.tree.CommonTree;
import org.json.JSONObject;

public class PageDSBean implements ComponentBeanStatus{
	 /**
	  * Backing field for getSectionId and setSectionId, held as a plain Object, so callers must
	  * cast it.
	  */
	 Object setionId = null;
	 /**
	  * Page-wide hidden flag, kept apart from the per-device entries in deviceHiddenMap; neither
	  * one updates the other.
	  */
	 boolean isHidden = false;
     Long appId ;
     /**
      * Overwritten by getIsUpdate whenever componentStatus is set, so setIsUpdate only takes
      * effect while the status is null.
      */
     Boolean isUpdate = false;
     /**
      * Defaults to an empty string rather than null, so getIconMap includes key 1 unless
      * setIcon(null) is called.
      */
     String icon = "";
     
     String mobileIcon = null;
     String tabletIcon = null;
     
     boolean isPackageInstall = false;
     /**
      * Typed as SymbolTable; PageService passes its DelugeAppBean to setAppBean.
      */
     SymbolTable appBean = null;
     /**
      * Set only through its own setter; the section bean setters below do not change it.
      */
     private boolean isAppDeviceSectionBeanPresent = false;
     private AppDeviceSectionBean appDeviceWebSectionBean = null;
     private AppDeviceSectionBean appDeviceMobileSectionBean = null;
     private AppDeviceSectionBean appDeviceTabletSectionBean = null;
     /**
      * Starts true, unlike the other boolean flags here.
      */
     private boolean isLazy = true;
     private Map<Integer, Boolean> deviceHiddenMap = new HashMap<Integer, Boolean>();
     
     String appLinkName;
     String pageLinkName;
     Long zcpagesId;
     String sharedBy;
     int seqNo;
     private ComponentMetadataConstants.ComponentStatus componentStatus;
     Long pageID;
     String displayName;
     String pageContent;
     
     public Map<Integer, Boolean> getDeviceHiddenMap() {
        return deviceHiddenMap;
     }
     
     public void setDeviceHiddenMap(Map<Integer, Boolean> deviceHiddenMap) {
        this.deviceHiddenMap = deviceHiddenMap;
     }
     
     /**
      * Adding a device type that is already present replaces its flag.
      */
     public void addToDeviceHiddenMap(int devicetype, Boolean isHidden) {
        this.deviceHiddenMap.put(devicetype, isHidden);
     }
     
     /**
      * The stored Boolean is unboxed, so an entry for devicetype must exist and be non-null before
      * this is called.
      */
     public boolean getDeviceHiddenValue(int devicetype) {
        return this.deviceHiddenMap.get(devicetype);
     }
     
     public boolean isPackageInstall() {
         return isPackageInstall;
     }
     public void setPackageInstall(boolean gisPackageInstall) {
         this.isPackageInstall = gisPackageInstall;
     }
     
     public String getIcon() {
    	 return icon;
     }

     public void setIcon(String gicon) {
    	 this.icon = gicon;
     }
     
     /**
      * With a status set, the result is true only for MODIFIED and is written back to isUpdate.
      * For example, setIsUpdate(true) followed by a status of ADDED returns false. Only a null
      * status returns the stored value.
      */
     public Boolean getIsUpdate() {
    	 if(getComponentStatus() != null){
    		this.isUpdate = this.getComponentStatus().equals(ComponentMetadataConstants.ComponentStatus.MODIFIED);
    	 }
    	 return isUpdate;
     }

     public void setIsUpdate(Boolean gisUpdate) {
    	 this.isUpdate = gisUpdate;
     }

     public Long getAppId() {
    	 return appId;
     }

     public void setAppId(Long gappId) {
    	 this.appId = gappId;
     }

     public String getAppLinkName() {
    	 return appLinkName;
     }

     public void setAppLinkName(String gappLinkName) {
    	 this.appLinkName = gappLinkName;
     }

     public String getPageLinkName() {
    	 return pageLinkName;
     }

     public void setPageLinkName(String gpageLinkName) {
    	 this.pageLinkName = gpageLinkName;
     }

     public Long getZcpagesId() {
    	 return zcpagesId;
     }

     public void setZcpagesId(Long gzcpagesId) {
    	 this.zcpagesId = gzcpagesId;
     }

     public String getSharedBy() {
    	 return sharedBy;
     }
     
     public void setSharedBy(String gsharedBy) {
    	 this.sharedBy = gsharedBy;
     }
     
     public int getSeqNo() {
    	 return seqNo;
     }

     public void setSeqNo(int gseqNo) {
    	 this.seqNo = gseqNo;
     }
     
     public Object getSectionId(){
    	 return setionId;
    }
     
     public void setSectionId(Object gSectionId){
    	 this.setionId = gSectionId;
    }
     
     public boolean getIsHidden() {
		return isHidden;
     }
     
     public void setIsHidden(boolean isHidden) {
		this.isHidden = isHidden;
     }
     
     public Long getPageID() {
		return pageID;
     }

     public void setPageID(Long pageID) {
		this.pageID = pageID;
     }

     public String getDisplayName() {
		return displayName;
     }

     public void setDisplayName(String displayName) {
		this.displayName = displayName;
     }
     
     
     
     /**
      * A LinkedHashMap keeps parameters in insertion order, but the declared HashMap type lets
      * setPageParams replace it with an unordered map.
      */
     HashMap<String, JSONObject> pageParams = new LinkedHashMap<String, JSONObject>();
    
     CommonTree pageFunction;
     
     String pageIcon;
	 
     public HashMap<String, JSONObject> getPageParams() {
		return pageParams;
     }

     public void setPageParams(HashMap<String, JSONObject> pageParams) {
		this.pageParams = pageParams;
     }

     public String getPageContent() {
		return pageContent;
     }

     public void setPageContent(String pageContent) {
		this.pageContent = pageContent;
     }

     public CommonTree getPageFunction() {
		return pageFunction;
     }

     public void setPageFunction(CommonTree pageFunction) {
		this.pageFunction = pageFunction;
     }

     public String getPageIcon() {
		return pageIcon;
     }

     public void setPageIcon(String pageIcon) {
		this.pageIcon = pageIcon;
     }

     public SymbolTable getAppBean() {
		return appBean;
     }

     public void setAppBean(SymbolTable ds) {
		this.appBean = ds;
     }

     public boolean isLazy() {
         return isLazy;
     }

     public void setLazy(boolean isLazy) {
         this.isLazy = isLazy;
     }

     // Device types: 1 - web, 2 - mobile, 3 - tablet
     public String getIcon(int deviceType) {
         // Only 2 and 3 pick the mobile and tablet icons; 1 and any other value fall back to the
         // web icon, even when that icon is empty.
         switch(deviceType) {
             case 2 :
                 return this.mobileIcon;
             case 3 :
                 return this.tabletIcon;
            default:
                return this.icon;
         }
     }
     
     /**
      * Created on first use and reused after that, so every caller of getIconMap shares the same
      * map instance.
      */
     private HashMap<Integer, String> iconMap = null;
     
     /**
      * Each call adds or overwrites entries from the current icon fields but never removes one, so
      * a key stays after its icon becomes null. With only icon and tabletIcon set, the keys are 1
      * and 3.
      */
     public HashMap<Integer, String> getIconMap(){
         if(iconMap == null) {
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
      * @return the mobileIcon
      */
     public String getMobileIcon() {
         return mobileIcon;
     }

     /**
      * @param mobileIcon the mobileIcon to set
      */
     public void setMobileIcon(String mobileIcon) {
         this.mobileIcon = mobileIcon;
     }

     /**
      * @return the tabletIcon
      */
     public String getTabletIcon() {
         return tabletIcon;
     }

     /**
      * @param tabletIcon the tabletIcon to set
      */
     public void setTabletIcon(String tabletIcon) {
         this.tabletIcon = tabletIcon;
     }

    /**
     * @return the isAppDeviceSectionBeanPresent
     */
    public boolean isAppDeviceSectionBeanPresent() {
        return isAppDeviceSectionBeanPresent;
    }

    /**
     * @param isAppDeviceSectionBeanPresent the isAppDeviceSectionBeanPresent to set
     */
    public void setAppDeviceSectionBeanPresent(boolean isAppDeviceSectionBeanPresent) {
        this.isAppDeviceSectionBeanPresent = isAppDeviceSectionBeanPresent;
    }

    /**
     * @return the appDeviceWebSectionBean
     */
    public AppDeviceSectionBean getAppDeviceWebSectionBean() {
        return appDeviceWebSectionBean;
    }

    /**
     * @param appDeviceWebSectionBean the appDeviceWebSectionBean to set
     */
    public void setAppDeviceWebSectionBean(AppDeviceSectionBean appDeviceWebSectionBean) {
        this.appDeviceWebSectionBean = appDeviceWebSectionBean;
    }

    /**
     * @return the appDeviceMobileSectionBean
     */
    public AppDeviceSectionBean getAppDeviceMobileSectionBean() {
        return appDeviceMobileSectionBean;
    }

    /**
     * @param appDeviceMobileSectionBean the appDeviceMobileSectionBean to set
     */
    public void setAppDeviceMobileSectionBean(AppDeviceSectionBean appDeviceMobileSectionBean) {
        this.appDeviceMobileSectionBean = appDeviceMobileSectionBean;
    }

    /**
     * @return the appDeviceTabletSectionBean
     */
    public AppDeviceSectionBean getAppDeviceTabletSectionBean() {
        return appDeviceTabletSectionBean;
    }

    /**
     * @param appDeviceTabletSectionBean the appDeviceTabletSectionBean to set
     */
    public void setAppDeviceTabletSectionBean(AppDeviceSectionBean appDeviceTabletSectionBean) {
        this.appDeviceTabletSectionBean = appDeviceTabletSectionBean;
    }
    
    /**
     * Drives getIsUpdate; PageService sets it from the component_status string of each page entry.
     */
    public void setComponentStatus(ComponentMetadataConstants.ComponentStatus componentStatus) {
        this.componentStatus = componentStatus;
    }
    
    @Override
    public ComponentMetadataConstants.ComponentStatus getComponentStatus() {
        return componentStatus;
    }
    
    private boolean isMICSUpdateNeeded = false;
    
    /**
     * The Boolean argument is unboxed into a primitive field, so passing null throws
     * NullPointerException.
     */
    public void setMICSUpdateNeeded(Boolean isMICSUpdateNeeded) {
        this.isMICSUpdateNeeded = isMICSUpdateNeeded;
    }
    
    public boolean isMICSUpdateNeeded() {
        return isMICSUpdateNeeded;
    }
}
