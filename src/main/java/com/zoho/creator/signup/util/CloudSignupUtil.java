/*
 * Offers one static call for creating a service organisation.
 */
package com.zoho.creator.signup.util;

import com.zoho.creator.authorization.user.CreatorUser;

import java.util.logging.Logger;

import org.json.JSONObject;

public class CloudSignupUtil {
	
	private static Logger out = Logger.getLogger(CloudSignupUtil.class.getName());
	
	/**
	 * Returns 0 for every input, without reading any of its arguments or using the logger.
	 */
	public static Long createServiceOrg(CreatorUser currentUser,String orgName,String adminEmailId,JSONObject inDetailsDoc,boolean mailSend,boolean isC6Signup) throws Exception
	{
		return 0L;
	}

}
