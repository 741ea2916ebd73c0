/*
 * Builds, for one application, a list of ProfilesMig objects from the application's stored profile
 * entities, and lets callers look up a matching profile or append new ones. The appId constructor
 * fills the shared profiles list by copying each profile's id, type, user ids and module
 * permissions. getProfile searches that same list. Both methods log exceptions instead of throwing
 * them, so a failure partway leaves a partly filled list or a null lookup result.
 */
package com.zoho.creator.authorization.migration;

import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class  C5ApplicationMig
{
	private static final Logger LOGGER = Logger.getLogger(C5ApplicationMig.class.getName());
	
	private Long appId;
	
	private ArrayList<ProfilesMig> profiles = new ArrayList<>();
	
	public Long getAppId()
	{
		return this.appId;
	}
	
	public void setAppId(Long appId)
	{
		this.appId = appId;
	}
	
	public ArrayList<ProfilesMig> getProfiles()
	{
		return this.profiles;
	}
	public C5ApplicationMig() 
	{
	}
	
	/**
	 * Any exception while loading the resource or converting a profile stops the loop; profiles
	 * converted before it stay in the list.
	 */
	public C5ApplicationMig(Long appId)
	{
		try
		{
			this.appId = appId;
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			ZCAppResource zcresource = mmbi.getResource(appId);
			Iterator<Profiles> profilesList = zcresource.getProfileEntities();
			while(profilesList.hasNext())
			{
				Profiles profile = profilesList.next();
				
				ProfilesMig profileMig = new ProfilesMig();
				
				profileMig.setProfileId(profile.getProfileId());
				profileMig.setType(profile.getType());
				profileMig.setUserIds();
				profileMig.setModules(zcresource.getProfilePermissions(profile.getProfileId()), appId, true);
				profiles.add(profileMig);
			}
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,"Exception in ApplicationMig", e);
		}
	}
	
	/**
	 * Returns the first stored profile whose permission JSON and report permission JSON both match
	 * and whose name, cut at its last underscore, equals the new profile's name with the same
	 * type; for example a stored "Sales_2" matches a new "Sales". A stored name with no underscore
	 * makes lastIndexOf return -1, so substring throws and the method returns null.
	 */
	public ProfilesMig getProfile(ProfilesMig newProfile)
	{

		try 
		{
			for(ProfilesMig profile: profiles)
			{
				if(MigrationUtil.checkEquals(profile.getPermissionJson(), newProfile.getPermissionJson()) && MigrationUtil.checkEquals(profile.getReportPermissionJson(), newProfile.getReportPermissionJson()) )
				{
					String name = profile.getName().substring(0, profile.getName().lastIndexOf("_"));
					if(newProfile.getName().equals(name) && profile.getType() == newProfile.getType() )
					{
						return profile;
					}
				}
			}
			return null;
		}
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE,"Exception in isProfilePresent", e);
			return null;
		}
	}
	
	public void addProfile(ProfilesMig profile)
	{
		this.profiles.add(profile);
	}
}
