/*
 * Declares the license operations of the on-premise server: applying or changing a license file,
 * moving to the free plan, gating requests on the plan, and reading the cached expiry, renewal,
 * trial and AMS values behind the banner.
 */
package com.zoho.creator.license;

import java.sql.Timestamp;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface License {

	public void changePlan() throws Exception;

	public void validateLicense(HttpServletRequest request,
			HttpServletResponse response) throws Exception;

	public boolean moveToFree() throws Exception;

	public String applyLic(String licFile);

	public Boolean isFreePlan();

	public Long getExpiryDaysLeft();

	public Boolean isRenew();

	public String getProductVersion();

	public String getLicenseBannerContent();

	public String getLicenseId();

	public Timestamp getAMSExpiryDate();

	public Long getAMSExpiryDaysLeft();

	public boolean isTrialEdition();
}
