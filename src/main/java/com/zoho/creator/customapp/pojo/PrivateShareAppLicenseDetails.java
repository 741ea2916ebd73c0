/*
 * Holds a shared app's license as three primitive fields with plain accessors. Fields that are
 * never set read as 0, not null, and InstalledPrivateShareApp reads expiryDatetime as epoch
 * milliseconds.
 */
package com.zoho.creator.customapp.pojo;

public class PrivateShareAppLicenseDetails {
	
	int licenseType;
	long expiryDatetime;
	int validityDays;
	
	
	public int getLicenseType() {
		return licenseType;
	}


	public void setLicenseType(int licenseType) {
		this.licenseType = licenseType;
	}


	public long getExpiryDatetime() {
		return expiryDatetime;
	}


	public void setExpiryDatetime(long expiryDatetime) {
		this.expiryDatetime = expiryDatetime;
	}


	public int getValidityDays() {
		return validityDays;
	}


	public void setValidityDays(int validityDays) {
		this.validityDays = validityDays;
	}


	
}
