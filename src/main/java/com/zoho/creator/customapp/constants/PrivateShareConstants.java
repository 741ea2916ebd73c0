/*
 * Turns a license type and expiry time into a numeric status code, one of the four LicenseStatus
 * codes 6 to 9.
 */
package com.zoho.creator.customapp.constants;

import com.zoho.creator.devzone.constant.db.PrivateShareDataModelConstants;

public class PrivateShareConstants {

	public enum LicenseStatus {
		TRIAL(6),
		TRIAL_EXPIRED(7),
		SUBSCRIPTION(8),
		SUBSCRIPTION_EXPIRED(9);

		private final int status;

		LicenseStatus(int status) {
			this.status = status;
		}

		public int getStatus() {
			return status;
		}
	}

	/**
	 * Expiry is in epoch milliseconds and is compared with the current time, so an expiry equal to
	 * now counts as expired.
	 */
	public static int getLicenseStatus(int licenseType , long licenseExpiryDate){
		int licenseStatus;

		if (licenseType == PrivateShareDataModelConstants.LicenseType.TRIAL.getValue()){
			if (licenseExpiryDate > System.currentTimeMillis()){
				licenseStatus = LicenseStatus.TRIAL.getStatus();
			} else {
				licenseStatus = LicenseStatus.TRIAL_EXPIRED.getStatus();
			}
		} else {
			// Every non-trial type lands here; -1 means no expiry, whereas a trial with -1 is
			// expired.
			if (licenseExpiryDate > System.currentTimeMillis() || licenseExpiryDate == -1){
				licenseStatus = LicenseStatus.SUBSCRIPTION.getStatus();
			} else {
				licenseStatus = LicenseStatus.SUBSCRIPTION_EXPIRED .getStatus();
			}
		}

		return licenseStatus;
	}
}
