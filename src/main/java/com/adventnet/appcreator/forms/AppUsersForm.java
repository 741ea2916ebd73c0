/*
 * Holds request data for a Struts form about an app's users. Profiles passed to setProfiles are
 * turned once into label/value pairs, and the last pair supplies the default profile id when none
 * was set. Email ids typed as free text are normalized by validate into one comma-separated
 * string. A MyAppUsers record is created for each email on first access and kept in a map. Struts
 * calls reset before it fills the fields from the request and validate after, so the invite type
 * starts as "Selected" on every request.
 */
package com.adventnet.appcreator.forms;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.appcreator.MyAppUsers;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.tempuserdetails.TempUserDetailsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.IteratorUtils;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class AppUsersForm extends ActionForm 
{
	private ZCAppResource zcAppResource;
	private ZCAccount zcAccount;
	private List<Profiles> profiles;
	private ArrayList<Properties> rolesList = new ArrayList<Properties>();
	private ArrayList<Properties> profilesList = new ArrayList<Properties>();
	private Long defaultRoleId = null;
	private Long defaultProfileId = null;
	private String inviteType = null;
	private Long appId = null;
	private String emailIds = null;
	
	/**
	 * Filled lazily by getAppUser and never cleared, so each email keeps the same record for the
	 * life of the form.
	 */
	private HashMap<String, MyAppUsers> appUsersMap = new HashMap<String, MyAppUsers>(); 
	private String loginUserEmail;

	public void setZCResource(ZCAppResource zcAppResource)
	{
		this.zcAppResource = zcAppResource; 
	}
	
	public void setZCAccount(ZCAccount zcAccount)
	{
		this.zcAccount = zcAccount; 
	}
	public void setProfiles(List<Profiles> profiles)
	{
		this.profiles = profiles;
	}
	public Iterator<MyUsers> getUsers()throws DataAccessException {
		return TempUserDetailsUtil.getValidZohoUsers().iterator();
	}
	/**
	 * Returns the cached record for the email, or stores and returns a new empty MyAppUsers on
	 * first request. A null key is accepted because HashMap allows it.
	 */
	public MyAppUsers getAppUser(String emailId) 
	{
		if(appUsersMap.get(emailId) != null)
		{
			return appUsersMap.get(emailId);
		}
		appUsersMap.put(emailId, new MyAppUsers());
		return appUsersMap.get(emailId);
	}

	public HashMap<String,MyAppUsers> getAppUsersMap() {
		return appUsersMap;
	}

	public Iterator<Profiles> getProfiles() {
		
		if(profiles != null)
		{
			return profiles.iterator(); 
		}
		else
		{
			return IteratorUtils.emptyIterator();
		}
	}
	
	public ArrayList<Properties> getProfilesList() {
		
    	// The list is built only while it is empty. A later setProfiles call does not refresh a
    	// list already built, and an empty profile set is scanned again on every call.
    	if(profilesList.isEmpty())
    	{
	    	Iterator<Profiles> profiles = getProfiles();
	    	while(profiles.hasNext())
	    	{
	    		Profiles profile = profiles.next();
	    		Properties properties = new Properties();
	     		properties.setProperty("label", profile.getName());
				properties.setProperty("value", profile.getProfileId().toString());
				profilesList.add(properties);
	    	}
    	}
    	return profilesList;
	}

	public Long getAppId()
	{
	  return appId;
	}
	public void setAppId(Long appId)
	{
	  this.appId = appId;
	}

	public void setDefaultRoleId(Long defaultRoleId) {
		this.defaultRoleId = defaultRoleId;
	}
	public Long getDefaultProfileId()
	{
		if(defaultProfileId == null && !getProfilesList().isEmpty())
		{
			
			// Falls back to the id of the last profile: for profiles with ids 3, 7 and 9 the
			// default becomes 9 and is kept for later calls.
			defaultProfileId = Long.parseLong(getProfilesList().get(getProfilesList().size()-1).getProperty("value"));
		}
		return defaultProfileId;
	}
	public void setDefaultProfileId(Long defaultProfileId) {
		this.defaultProfileId = defaultProfileId;
	}

	public String getInviteType() {
		return inviteType;
	}

	public void setInviteType(String inviteType) {
		this.inviteType = inviteType;
	}

	public String getEmailIds() {
		return emailIds;
	}

	public void setEmailIds(String emailIds) {
		this.emailIds = emailIds;
	}

	public String getLoginUserEmail() {
		return loginUserEmail;
	}

	public void setLoginUserEmail(String loginUserEmail) {
		this.loginUserEmail = loginUserEmail;
	}

	public void reset(ActionMapping mapping, HttpServletRequest request)
	{
		// Runs before the request values are applied, so a request that carries no inviteType
		// keeps "Selected".
		inviteType = "Selected";
	}
	
	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) 
	{
		ActionErrors errors= new ActionErrors();
		if(emailIds!=null)
		{
			emailIds = emailIds.replaceAll("\r?\n", ",");
			emailIds = emailIds.replaceAll(" , ", ",");
			emailIds = emailIds.replaceAll(", ", ",");
			emailIds = emailIds.replaceAll(" ,", ",");
		}
		return errors;
	}
}//End of AppUsersForm.java
