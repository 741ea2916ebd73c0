/*
 * Wraps the ZIDDetails for one creator user id, fetched through PublicUserMetaManagerBeanImpl, and
 * keeps them only when the workspace is created. Otherwise zidDetails stays null, and every getter
 * returns null or FALSE instead of reading data. The entity getters at the bottom read zidDetails.
 * The field getters above call them and unwrap one value. The account-kind checks compare the
 * Spaceids type with fixed integer codes. getInstance builds a new object, and so runs a fresh
 * lookup, on each call.
 */
package com.zoho.creator.metaobject;

import com.zoho.creator.entitymodel.appcreator.Account_Properties;
import com.zoho.creator.entitymodel.appcreator.Creator_ScreenNames;
import com.zoho.creator.entitymodel.appcreator.Creator_Zids;
import com.zoho.creator.entitymodel.appcreator.GApps_Domain;
import com.zoho.creator.entitymodel.appcreator.Spaceids;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;

public class ZCUsers 
{
	/**
	 * Null means the workspace was not created, and every accessor checks for that first.
	 */
	private ZIDDetails zidDetails = null;
	
	private ZCUsers(Long creatorUserId) 
	{
		ZIDDetails zidDet = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCreatorUserId(creatorUserId);
		// Details whose workspace flag is false are dropped, so isObjectValid reports false for
		// them.
		if(zidDet.getIsWorkspaceCreated()) {
			this.zidDetails = 	zidDet;	
		}
	}
	
	public static ZCUsers getInstance(Long creatorUserId)
	{
		return new ZCUsers(creatorUserId);
	}
	
	@Deprecated
	public Boolean isWorkspaceCreated() 
	{
		// Given the constructor's check, a non-null zidDetails had a true workspace flag when it
		// was loaded.
		if(zidDetails != null) {
			return zidDetails.getIsWorkspaceCreated();
		}
		
		return Boolean.FALSE;
	}

	/**
	 * True when the user's details were loaded, that is when the workspace exists.
	 */
	public Boolean isObjectValid()
	{
		return zidDetails != null;
	}

	/**
	 * The user's ZID; the same value as getSpaceId.
	 */
	public Long getZuid()
	{
		// Returns null when the object is invalid or has no Creator_Zids entity.
		return getSpaceId();
	}

	@Deprecated
	public Long getSpaceId()
    {
		// The getter returns null for an invalid object, so this falls through to null.
		Creator_Zids creator_Zids = getCreatorZidsEntity();
    	
    	if(creator_Zids != null)
    	{
    		return creator_Zids.getZid();
    	}
    	return null;
    }
	
	@Deprecated
    public String getScreenName()
    {
		Creator_ScreenNames creator_ScreenNames = getCreatorScreenNameEntity();
    	if(creator_ScreenNames != null)
    	{
    		return creator_ScreenNames.getScreenName();
    	}
    	return null;
    }

	@Deprecated
    public Boolean isMigratedAccount()
    {
    	Account_Properties account_Properties = getAccountPropertiesEntity();
    	if(account_Properties != null)
    	{
    		// FALSE is returned when no Account_Properties entity exists, the same as for an
    		// invalid object.
    		return account_Properties.getIsMigratedAccount();
    	}
    	return Boolean.FALSE;
    }
	
	@Deprecated
    public Boolean getIsOrg()
    {
		Account_Properties account_Properties = getAccountPropertiesEntity();
		if(account_Properties != null)
		{
			return account_Properties.getIsOrg();
		}
		return Boolean.FALSE;
    }
	
	@Deprecated
	public Boolean getIsServiceOrg()
	{
		Account_Properties account_Properties = getAccountPropertiesEntity();
		if(account_Properties != null)
		{
			return account_Properties.getIsServiceorg();
		}
		return Boolean.FALSE;
	}

	@Deprecated
    public Boolean isAccountUsedBySupport()
    {
		Spaceids spaceids = getSpaceidsEntity();
    	if(spaceids != null)
    	{
    		// equals boxes the literal into an Integer and compares values, so a type of 6 gives
    		// TRUE and any other type gives FALSE. The checks below follow the same pattern, each
    		// with one code.
    		return spaceids.getType().equals(6);
    	}
    	return Boolean.FALSE;
    }

	@Deprecated
    public Boolean isAccountUsedByConnect()
    {
		Spaceids spaceids = getSpaceidsEntity();
    	if(spaceids != null)
    	{
    		return spaceids.getType().equals(3);
    	}
    	return Boolean.FALSE;
    }

	@Deprecated
    public Boolean isAccountUsedBySites()
    {
		Spaceids spaceids = getSpaceidsEntity();
    	if(spaceids != null)
    	{
    		return spaceids.getType().equals(4);
    	}
    	return Boolean.FALSE;
    }

	@Deprecated
    public Boolean isAccountUsedByCRM()
    {
		Spaceids spaceids = getSpaceidsEntity();
    	if(spaceids != null)
    	{
    		return spaceids.getType().equals(2);
    	}
    	return Boolean.FALSE;
    }

	@Deprecated
    public Boolean isAccountUsedByCRMSandBox()
    {
		Spaceids spaceids = getSpaceidsEntity();
    	if(spaceids != null)
    	{
    		return spaceids.getType().equals(9);
    	}
    	return Boolean.FALSE;
    }

	@Deprecated
    public Boolean isAccountUsedByCRMPlatform()
    {
		Spaceids spaceids = getSpaceidsEntity();
    	if(spaceids != null)
    	{
    		return spaceids.getType().equals(7);
    	}
    	return Boolean.FALSE;
    }

	@Deprecated
    public Boolean isCreatorDeveloperAccount()
    {
		Spaceids spaceids = getSpaceidsEntity();
    	if(spaceids != null)
    	{
    		return spaceids.getType().equals(8);
    	}
    	return Boolean.FALSE;
    }

	@Deprecated
    public Boolean isServiceCreatorDeveloperAccount()
    {
		Spaceids spaceids = getSpaceidsEntity();
    	if(spaceids != null)
    	{
    		return spaceids.getType().equals(13);
    	}
    	return Boolean.FALSE;
    }

	@Deprecated
    public Boolean isCreatorExtensionDeveloperAccount()
    {
		Spaceids spaceids = getSpaceidsEntity();
    	if(spaceids != null)
    	{
    		return spaceids.getType().equals(14);
    	}
    	return Boolean.FALSE;
    }
	
	@Deprecated
    public Boolean isServiceCreatorClientAccount()
    {
		Spaceids spaceids = getSpaceidsEntity();
    	if(spaceids == null)
    	{
    		// The primitive false is autoboxed to Boolean.FALSE, so callers see the same value as
    		// in the other checks.
    		return false;
    	}
    	
    	// The type is unboxed, so one of five codes gives true. For example, 12 matches and 13
    	// does not. Code 10 is also the only code of isServiceCreatorPlatformClientAccount, so
    	// every account that passes that check passes this one too.
    	Integer spaceIdType = spaceids.getType();
    	// client account space id types
    	if(	   10 == spaceIdType.intValue() 
    		|| 12 == spaceIdType.intValue()
    		|| 11 == spaceIdType.intValue()
    		|| 15 == spaceIdType.intValue() 
    		|| 16 == spaceIdType.intValue())
    	{
        	return true;
    	}
    	return false;
    }
	
	@Deprecated
    public Boolean isServiceCreatorPlatformClientAccount()
    {
		Spaceids spaceids = getSpaceidsEntity();
    	if(spaceids == null)
    	{
    		return false;
    	}
    	
    	Integer spaceIdType = spaceids.getType();
    	
    	// Only code 10 passes. It is also one of the five client codes above.
    	if(10 == spaceIdType.intValue()) {
    		return true;
    	}
    	
    	return false;
    }

	@Deprecated
    public Boolean isCreatorAccount()
    {
		Spaceids spaceids = getSpaceidsEntity();
    	if(spaceids != null)
    	{
    		return spaceids.getType().equals(1);
    	}
    	return Boolean.FALSE;
    }

	@Deprecated
    public Boolean isGAppAccount()
    {
    	// The entity check comes first, so getStatus and getDomainType, which return null without
    	// the entity, are not unboxed when it is absent. Each of the three getters reads the
    	// entity again.
    	if( getGAppsDomainEntity() != null && getStatus() == 1 && getDomainType() == 1)
    	{
    		return Boolean.TRUE;
    	}
    	
    	return Boolean.FALSE;
    }

	@Deprecated
	public String getDomainName()
	{
		// Returns null when the object is invalid or has no GApps_Domain entity. getDomainType and
		// getStatus below behave the same way.
		GApps_Domain gApps_Domain = getGAppsDomainEntity();
		if(gApps_Domain != null)
		{
			return gApps_Domain.getDomainName();
		}
		return null;
	}
	
	@Deprecated
	public Integer getDomainType()
	{
		GApps_Domain gApps_Domain = getGAppsDomainEntity();
		if(gApps_Domain != null)
		{
			return gApps_Domain.getDomainType();
		}
		return null;
	}

	@Deprecated
	public Integer getStatus()
	{
		GApps_Domain gApps_Domain = getGAppsDomainEntity();
		if(gApps_Domain != null)
		{
			return gApps_Domain.getStatus();
		}
		return null;
	}

	@Deprecated
	public Creator_Zids getCreatorZidsEntity() 
	{
		// Like each entity getter below, this returns null for an invalid object and otherwise
		// returns what ZIDDetails holds.
		if(zidDetails != null) {
			return zidDetails.getCreatorZidsEntity();
		}
		
		return null;
	}
	
	@Deprecated
	public Creator_ScreenNames getCreatorScreenNameEntity() {
		if(zidDetails != null) {
			return zidDetails.getCreatorScreenNameEntity();
		}
		
		return null;
	}
	
	
	@Deprecated
	public Spaceids getSpaceidsEntity() 
	{

		if(zidDetails != null) {
			return zidDetails.getSpaceidsEntity();
		}
		
		return null;
	}

	@Deprecated
	public GApps_Domain getGAppsDomainEntity() 
	{

		if(zidDetails != null) {
			return zidDetails.getGAppsDomainEntity();
		}
		
		return null;
	}
	
	@Deprecated
	public Account_Properties getAccountPropertiesEntity() 
	{
		if(zidDetails != null) {
			return zidDetails.getAccountPropertiesEntities();
		}
		
		return null;
	}
}
