/*
 * Declares the user calls made to the accounts server: reading a user's zaid, checking that an
 * email exists, adding a user to an organisation and confirming an email address. Each call may
 * fail with IAMException.
 */
package com.zoho.creator.authz.iam;

import com.adventnet.iam.IAMException;

/** User calls to the accounts server; implemented by IAMUserApiImpl. */
public interface IAMUserApi {

	String getUserZaid(long zuid) throws IAMException;

	boolean isEmailExist(String emailId) throws IAMException;

	String addUserToOrg(String emailId, String ZOID, String userName, String screenName, String password, String fullName, String displayName, String country,
			String language, String timezone, String ipAddress, String referrer, boolean isOneTimePassword) throws IAMException;

	boolean confirmEmailAddress(long zuid, String emailId) throws IAMException;
}
