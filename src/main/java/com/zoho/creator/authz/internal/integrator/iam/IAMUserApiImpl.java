/*
 * Lazily created singleton that forwards user lookups, email checks, adding a user to an org and
 * email confirmation to the IAM UserAPI. getInstance builds the one instance on first use through
 * SingletonEncapsulate, and that instance keeps the UserAPI it fetched from IAMProxy.
 */
package com.zoho.creator.authz.internal.integrator.iam;

import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.UserAPI;
import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.creator.authz.iam.IAMUserApi;

public class IAMUserApiImpl implements IAMUserApi, Singleton {
	
	/**
	 * Holder for the single instance; initializeIfNotAndGet runs the constructor reference only
	 * when no instance exists yet.
	 */
	private static final SingletonEncapsulate<IAMUserApiImpl> INSTANCE = SingletonEncapsulate.newInstance();
	
	/**
	 * Taken from IAMProxy when the singleton is first built and reused for all later calls.
	 */
	private final UserAPI userAPI = IAMProxy.getInstance().getUserAPI();

	public static IAMUserApi getInstance() {
		return INSTANCE.initializeIfNotAndGet(IAMUserApiImpl::new);
	}
	
	/**
	 * Fetches the full user and turns its zaid into a String with String.valueOf.
	 */
	@Override
	public String getUserZaid(long zuid) throws IAMException {
		return String.valueOf(userAPI.getUser(zuid).getZaid());
	}

	@Override
	public boolean isEmailExist(String emailId) throws IAMException {
		return userAPI.isEmailExist(emailId);
	}

	/**
	 * Passes all thirteen arguments to UserAPI.addUserToOrg unchanged and in the same order, and
	 * returns its String result.
	 */
	@Override
	public String addUserToOrg(String emailId, String ZOID, String userName, String screenName, String password, String fullName, String displayName, String country,
			String language, String timezone, String ipAddress, String referrer, boolean isOneTimePassword) throws IAMException {

		return userAPI.addUserToOrg(emailId, ZOID, userName, screenName, password, fullName, displayName, country, language, timezone, ipAddress, referrer,
				isOneTimePassword);
	}
	
	@Override
	public boolean confirmEmailAddress(long zuid, String emailId) throws IAMException{
		return userAPI.confirmEmailAddress(zuid, emailId);
	}

}
