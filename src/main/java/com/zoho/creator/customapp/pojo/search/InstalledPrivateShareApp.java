/*
 * Pairs an installed shared app's license details with its developer's email, and formats the
 * license expiry for display.
 */
package com.zoho.creator.customapp.pojo.search;

import com.adventnet.appcreator.util.DateTimeUtil;
import com.zoho.creator.customapp.pojo.PrivateShareAppLicenseDetails;

import java.sql.Timestamp;

public class InstalledPrivateShareApp {
	
	PrivateShareAppLicenseDetails licenseDetails;
	String developerEmail;
	
	public PrivateShareAppLicenseDetails getLicenseDetails() {
		return licenseDetails;
	}

	public void setLicenseDetails(PrivateShareAppLicenseDetails licenseDetails) {
		this.licenseDetails = licenseDetails;
	}

	public String getDeveloperEmail() {
		return developerEmail;
	}

	public void setDeveloperEmail(String developerEmail) {
		this.developerEmail = developerEmail;
	}
	
	/**
	 * Wraps the expiry milliseconds in a Timestamp and formats it as day, short month name and
	 * four-digit year. It throws NullPointerException if no license details were set.
	 */
	public String getExpiryDate() throws Exception {
		return DateTimeUtil.getDateString(new Timestamp(licenseDetails.getExpiryDatetime()), "dd-MMM-yyyy");
	}
	
	/**
	 * True only when both fields are null, so a record with just an email or just a license counts
	 * as filled.
	 */
	public boolean isEmpty() {
		return licenseDetails == null && developerEmail == null;
	}
	
}
