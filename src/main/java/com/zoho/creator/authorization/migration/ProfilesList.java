/*
 * Collects migrated profiles and finds an existing one that matches a new profile, so a match can
 * be reused.
 */
package com.zoho.creator.authorization.migration;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ProfilesList
{
	private static final Logger LOGGER = Logger.getLogger(ProfilesList.class.getName());
	ArrayList<ProfilesMig> profiles = new ArrayList<ProfilesMig>();
    public void add(ProfilesMig profile)
    {
    	profiles.add(profile);
    }
    
    /**
     * Returns the first stored profile whose permission JSON and report JSON both equal the new
     * one's, with the same type and a matching name. The stored name is compared with everything
     * from its last "_" removed. Example: stored "Manager_2" becomes "Manager" and matches a new
     * profile named "Manager". It returns null when nothing matches or an exception is logged.
     */
    public ProfilesMig get(ProfilesMig newProfile)
    { 	
    	
    	try {
	    	for (ProfilesMig profile : profiles)
	    	{
	    		if(MigrationUtil.checkEquals(profile.getPermissionJson(),newProfile.getPermissionJson()) && MigrationUtil.checkEquals(profile.getReportPermissionJson(),newProfile.getReportPermissionJson()))
	    		{
	    			String name = profile.getName();
	        		if(profile.getName().lastIndexOf("_")!=-1)
	        		{
	        			name = profile.getName().substring(0, profile.getName().lastIndexOf("_"));
	        		}
	    			if(newProfile.getName().equals(name) && profile.getType() ==newProfile.getType())
	    			{
	    				return profile;
	    			}     		
	    		}
	    	}
    	} catch( Exception e ) 
    	{
			LOGGER.log(Level.SEVERE, "Exception in isProfilePresent", e);
		}
    	return null;
    }
}
