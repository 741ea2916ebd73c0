/*
 * Maps a payment organisation id to an org id by returning the given value as is, null included.
 */
package com.zoho.creator.urlgoverning.util;

import java.util.logging.Logger;

public class DataSpaceUtil {

	private static final Logger LOGGER = Logger.getLogger(DataSpaceUtil.class.getName());
	
	public static String getOrgIdFromPaymentOrg(String paymentOrgId) {
		return paymentOrgId;
	}
	
}
