/*
 * Plain holder, not a Struts form, for an invitation request: the e-mail list, role, profile, app
 * id, an org-user flag and a JSON string. The numeric ids start at 0 and the JSON string at "",
 * while the e-mail list is null until set.
 */
package com.adventnet.appcreator.forms;

import java.util.ArrayList;

public class InviteUsersForm 
{
	
	private ArrayList<String> emailIds;
	private Long roleId = 0L;
	private Long profileId = 0L;
	private boolean isOrgUser = false;
	private Long appId = 0L;
	private String jsonString = "";
	public String getjsonString()
	{
		return jsonString;
	}
	public void setJsonString(String jsonString)
	{
		this.jsonString = jsonString;
	}
	public Long getAppId()
	{
	  return appId;
	}
	
	public void setAppId(Long appId)
	{
	  this.appId = appId;
	}
	public ArrayList<String> getEmailIds() {
		return emailIds;
	}
	public void setEmailIds(ArrayList<String> emailId) {
		emailIds = emailId;
	}
	public Long getRoleId() {
		return roleId;
	}
	public void setRoleId(Long roleid) {
		roleId = roleid;
	}
	/**
	 * The profile id is exposed under the property name "profile", not "profileId".
	 */
	public Long getProfile() {
		return profileId;
	}
	public void setProfile(Long profileId) {
		this.profileId = profileId;
	}
	public boolean isOrgUser() {
		return isOrgUser;
	}
	public void setOrgUser(boolean isOrgUser) {
		this.isOrgUser = isOrgUser;
	}

}
