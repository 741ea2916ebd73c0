/*
 * Mutable holder for one chat agent component in an application: its names and ids, creation and
 * modification audit values, sharing info, agent metadata and raw configuration JSON, per-device
 * section beans and icons, and flags such as hidden and duplicate. Nearly every member is a plain
 * getter/setter pair with no checks, so callers fill the bean field by field. The component status
 * set through the ComponentBeanStatus methods drives isUpdate, and an ApplicationBean must be
 * attached with setAppBean before getOwnerZUID is called.
 */
package com.zoho.creator.edit.chatagent.bean;

import com.zoho.creator.ai.chatagent.AgentMeta;
import com.zoho.creator.deluge.dszip.ComponentBeanStatus;
import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;
import com.zoho.creator.edit.appdevice.bean.AppDeviceSectionBean;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.ml.consumer.vertical.NamingResult;

public class ChatAgentBean implements ComponentBeanStatus
{
	private String appLinkName;
	private String componentName;
	private String componentLinkName;
	private Long componentId;
	private String sharedBy;
	private String sharedByDisp;
	private Long applicationId;
	private boolean isSystemComponent;
	private long createdTime;
	private Long createdBy;
	private long modifiedTime;
	private Long modifiedBy;
	/**
	 * Boxed, so setIsDuplicate can store null, but the constructor starts it at false, so a fresh
	 * bean's isDuplicate returns false rather than null.
	 */
	private Boolean isDuplicate;
    /**
     * Kept apart from the three section beans below; setting a section bean does not change this
     * flag, so callers set both.
     */
    private boolean isAppDeviceSectionBeanPresent = false;
	private AppDeviceSectionBean appDeviceWebSectionBean = null;
	private AppDeviceSectionBean appDeviceMobileSectionBean = null;
	private AppDeviceSectionBean appDeviceTabletSectionBean = null;
	
	private String configJSON;
	private AgentMeta agentMeta;
	
	private String chatDisplayName;
	private String chatLinkName;
	/**
	 * Null until setProperties is called; that setter takes a primitive, so once set this is never
	 * null again.
	 */
	private Long properties;
	private String avatarFileName;
	
	
	private boolean isHidden = false;
	
	private String icon = null;
	private String mobileIcon = null;
	private String tabletIcon = null;
	
	/**
	 * Package-private, unlike the other fields, so classes in this package can read or write it
	 * directly as well as through its accessors.
	 */
	NamingResult ziaSuggestedNames;
	/**
	 * Cached result of isUpdate; it is overwritten from componentStatus whenever a status is
	 * present, so a value from setUpdate only holds while the status is null.
	 */
	private boolean isUpdate = false;
	
	public ChatAgentBean() {
		isDuplicate = false;
		isSystemComponent = false;
	}
	
	public String getAppLinkName() {
		return appLinkName;
	}
	
	public void setAppLinkName(String appLinkName) {
		this.appLinkName = appLinkName;
	}

	public Long getApplicationId() {
		return applicationId;
	}

	public void setApplicationId(Long applicationId) {
		this.applicationId = applicationId;
	}
	
	public String getComponentName() {
		return componentName;
	}

	public void setComponentName(String componentName) {
		this.componentName = componentName;
	}

	public String getComponentLinkName() {
		return componentLinkName;
	}

	public void setComponentLinkName(String componentLinkName) {
		this.componentLinkName = componentLinkName;
	}
	
	public Long getComponentId() {
		return componentId;
	}

	public void setComponentId(Long componentId) {
		this.componentId = componentId;
	}

	public AgentMeta getAgentMeta() {
		return agentMeta;
	}

	public void setAgentMeta(AgentMeta agentMeta) {
		this.agentMeta = agentMeta;
	}
	
	public long getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(long createdTime) {
		this.createdTime = createdTime;
	}

	public Long getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(Long createdUserId) {
		this.createdBy = createdUserId;
	}

	public long getModifiedTime() {
		return modifiedTime;
	}

	public void setModifiedTime(long modifiedTime) {
		this.modifiedTime = modifiedTime;
	}

	public Long getModifiedBy() {
		return modifiedBy;
	}

	public void setModifiedBy(Long modifiedUserId) {
		this.modifiedBy = modifiedUserId;
	}

	public String getconfigJSON() {
		return configJSON;
	}

	public void setconfigJSON(String configJSON) {
		this.configJSON = configJSON;
	}
	
	public String getChatDisplayName() {
		return chatDisplayName;
	}

	public void setChatDisplayName(String chatDisplayName) {
		this.chatDisplayName = chatDisplayName;
	}

	public String getChatLinkName() {
		return chatLinkName;
	}

	public void setChatLinkName(String chatLinkName) {
		this.chatLinkName = chatLinkName;
	}



	public String getSharedBy() {
		return sharedBy;
	}

	public void setSharedBy(String sharedBy) {
		this.sharedBy = sharedBy;
	}
	
	public String getSharedByDisp() {
		return sharedByDisp;
	}

	public void setSharedByDisp(String sharedByDisp) {
		this.sharedByDisp = sharedByDisp;
	}
	
	private ApplicationBean appBean = null;
	public ApplicationBean getAppBean() {
		return appBean;
	}
	
	/**
	 * Delegates to the attached ApplicationBean; appBean starts null, so this throws
	 * NullPointerException until setAppBean has been called.
	 */
	public Long getOwnerZUID() {
		return getAppBean().getOwnerZUID();
	}

	public void setAppBean(ApplicationBean appBean) {
		this.appBean = appBean;
	}
	
	public boolean isSystemComponent() {
		return isSystemComponent;
	}


    public boolean isAppDeviceSectionBeanPresent() {
        return isAppDeviceSectionBeanPresent;
    }

    public void setAppDeviceSectionBeanPresent(boolean isAppDeviceSectionBeanPresent) {
        this.isAppDeviceSectionBeanPresent = isAppDeviceSectionBeanPresent;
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
	
	/**
	 * No default; while it stays null, isUpdate falls back to the stored isUpdate flag.
	 */
	private ComponentMetadataConstants.ComponentStatus componentStatus;

	public void setComponentStatus(ComponentMetadataConstants.ComponentStatus status) {
		this.componentStatus = status;
	}

	public ComponentMetadataConstants.ComponentStatus getComponentStatus() {
		return componentStatus;
	}

	public NamingResult getZiaSuggestedNames() {
		return ziaSuggestedNames;
	}

	public boolean isHidden() {
		return isHidden;
	}

	public void setHidden(boolean isHidden) {
		this.isHidden = isHidden;
	}

	/**
	 * Returns 0 whatever the bean holds; no page id is stored.
	 */
	public Long getPageID() {
		return 0L;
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
	 * Picks the icon by device code: 1 gives icon, 2 gives mobileIcon, 3 gives tabletIcon, and any
	 * other value, such as 0 or 7, falls back to icon. The result is null when the chosen icon was
	 * never set.
	 */
	public String getIcon(int deviceType) {
		switch (deviceType) {
		case 1:
			return icon;

		case 2:
			return mobileIcon;

		case 3:
			return tabletIcon;

		default:
			return icon;
		}
	}

	/**
	 * With a status set, the result is true only for MODIFIED and is also written back into
	 * isUpdate; for example, status MODIFIED after setUpdate(false) still returns true. With no
	 * status, the last value passed to setUpdate, default false, is returned.
	 */
	public boolean isUpdate() {
		if(getComponentStatus() != null) {
			isUpdate = getComponentStatus().equals(ComponentMetadataConstants.ComponentStatus.MODIFIED);
		}
		return isUpdate;
	}

	public Boolean isDuplicate() {
		return isDuplicate;
	}

	public void setIsDuplicate(Boolean isDuplicate) {
		this.isDuplicate = isDuplicate;
	}

	public void setUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}

	public void setZiaSuggestedNames(NamingResult ziaNamingResult) {
		this.ziaSuggestedNames = ziaNamingResult;	
	}

	public void setProperties(long properties) {
		this.properties = properties;
	}

	public Long getProperties() {
		return this.properties;
	}

	public String getAvatarFileName() {
		return avatarFileName;
	}

	public void setAvatarFileName(String avatarFileName) {
		this.avatarFileName = avatarFileName;
	}






}
