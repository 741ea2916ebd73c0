/*
 * Base bean for the platform-specific signing beans, holding the app type, platform type, a
 * tracking flag and the packaged mobile app id through plain getters and setters.
 */
package com.zoho.creator.codesign.bean;

public class CodeSignBean {

    private int csAppType;
    /**
     * Boxed, so it stays null until set, unlike the int fields that default to 0.
     */
    private Boolean isMobileAppTrackingEnabled;
    private int platformType;
    private Long packagedMobileAppId;

    public int getCsAppType() {
		return csAppType;
	}

	public void setCsAppType(int csAppType) {
		this.csAppType = csAppType;
	}

	public Boolean getIsMobileAppTrackingEnabled() {
		return isMobileAppTrackingEnabled;
	}

	public void setIsMobileAppTrackingEnabled(Boolean isMobileAppTrackingEnabled) {
		this.isMobileAppTrackingEnabled = isMobileAppTrackingEnabled;
	}

	public int getPlatformType() {
		return platformType;
	}

	public void setPlatformType(int platformType) {
		this.platformType = platformType;
	}

	public Long getPackagedMobileAppId() {
		return packagedMobileAppId;
	}

	public void setPackagedMobileAppId(Long packagedMobileAppId) {
		this.packagedMobileAppId = packagedMobileAppId;
	}

}
