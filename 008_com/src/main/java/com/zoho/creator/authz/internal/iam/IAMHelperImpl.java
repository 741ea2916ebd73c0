/*
 * Answers identity lookups (user by email or zuid, zuid or email of a user, the logged-in user,
 * email verification and secondary-email checks) by asking CreatorIAMUtil for a CreatorUser and
 * reading fields from it, through one shared instance; methods that read a field from the
 * looked-up user return null or false when no user is found.
 */
package com.zoho.creator.authz.internal.iam;

import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.iam.IAMHelper;

public class IAMHelperImpl implements IAMHelper{

	private IAMHelperImpl() {
	}

	/**
	 * Created eagerly when the class loads; because the constructor is private, getInstance is the
	 * only way callers can reach it.
	 */
	private static final IAMHelper INSTANCE = new  IAMHelperImpl();
	
	public static IAMHelper getInstance() {
		return INSTANCE;
	}

	@Override
	public CreatorUser getCreatorUser(String emailId) {
		return CreatorIAMUtil.getUserByEmailId(emailId);
	}
	
	@Override
	public CreatorUser getCreatorUser(Long zuid) {
		return CreatorIAMUtil.getUserByZuid(zuid);
	}

	@Override
	public Long getZuid(String emailId) {
		CreatorUser creatorUser = CreatorIAMUtil.getUserByEmailId(emailId);
		if (creatorUser != null)
			return creatorUser.getZuid();
		return null;
	}
	
	@Override
	public Long getLoginUserZuid() {
		CreatorUser creatorUser = CreatorIAMUtil.getCurrentUser();
		if (creatorUser != null)
			return creatorUser.getZuid();
		return null;
	}
	
	@Override
	public String getEmail(Long zuid) {
		CreatorUser creatorUser = CreatorIAMUtil.getUserByZuid(zuid);
		if (creatorUser != null)
			return creatorUser.getPrimaryEmail();
		return null;
	}
	
	@Override
	public boolean isLoginUserPrimaryEmailVerified(){
		CreatorUser creatorUser = CreatorIAMUtil.getCurrentUser();
		// A missing current user counts as unverified, so callers get false instead of a null
		// check.
		return creatorUser != null && creatorUser.isPrimaryEmailVerified();
	}
	
	@Override
	public boolean isPrimaryEmailVerifiedUser(String emailId){
		CreatorUser creatorUser = CreatorIAMUtil.getUserByEmailId(emailId);
		return creatorUser != null && creatorUser.isPrimaryEmailVerified();
	}

	@Override
	public boolean isSecondaryEmail(String emailId) {
		CreatorUser user = CreatorIAMUtil.getUserByEmailId(emailId);
		if(user != null) {
			// The primary address is ruled out first, so true can only come back for an address
			// that is on the user but is not the primary one.
			if(emailId.equals(user.getPrimaryEmail())) {
				return false;
			}
			return user.containsEmail(emailId);
		}
		return false;
	}

}
