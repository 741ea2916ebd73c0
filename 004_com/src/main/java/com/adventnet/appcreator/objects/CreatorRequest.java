/*
 * Carries the caller details for one request: the remote IP, the login and admin ZUIDs, the email
 * addresses, and the read-only, org and script-element flags. The servlet constructor reads the
 * IP, takes the admin ZUID from the current IAM user, and takes the login user id and emails from
 * request attributes. The string constructors set values directly. Any field a constructor leaves
 * alone keeps its default, such as -100 for the login user id.
 */
package com.adventnet.appcreator.objects;

import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;

import javax.servlet.http.HttpServletRequest;

public class CreatorRequest
{
	
	private String ipAddress = null;
	
	private String loginZUID = null;
	private boolean isOrg = false;
	public String getLoginZUID() {
		return loginZUID;
	}

	public long getLoginUserId() {
		return loginUserId;
	}

	public long getAdminZuid() {
		return adminZuid;
	}

	public String getSharedByEmailID() {
		return sharedByEmailID;
	}

	public String getLoginUserEmailID() {
		return loginUserEmailID;
	}

	public String getSharedByDisp() {
		return sharedByDisp;
	}

	/**
	 * Kept when the loginUser attribute is absent or cannot be parsed.
	 */
	private long loginUserId = -100;
	private long adminZuid =-1;
	private String sharedByEmailID = null;
	private String loginUserEmailID = null;
	boolean isReadOnly=false;
	 private String sharedByDisp=null;



	public CreatorRequest(HttpServletRequest request) {
		this.ipAddress = request.getRemoteAddr();
		// With no current user the string is empty, so adminZuid stays -1.
		String currentZuid = CreatorIAMUtil.getCurrentUser()!=null?Long.toString(CreatorIAMUtil.getCurrentUser().getZUID()):"";
		if(!currentZuid.isEmpty()){
			this.adminZuid = Long.parseLong(currentZuid);
		}
		if(request.getAttribute("loginUser")!=null){
			try {
				// Only a String of digits, such as "12345", parses; any other value throws, and
				// the catch swallows the error.
				this.loginUserId = Long.parseLong((String) request.getAttribute("loginUser"));
			} catch (Exception e) {
				// an unparsable login user keeps the default id
			}
		}
		this.sharedByEmailID = (String) request.getAttribute("sharedByEmailID");
		this.loginUserEmailID = (String) request.getAttribute("loginUserEmailID");
	}

	public CreatorRequest(String ipAddress, String loginZUID)
	{
		this.ipAddress = ipAddress;
		this.loginZUID = loginZUID;
	}
	public CreatorRequest(String ipAddress, String loginZUID, boolean isReadOnly)
	{
		this.ipAddress = ipAddress;
		this.loginZUID = loginZUID;
		this.isReadOnly=isReadOnly;
	}
	public CreatorRequest(String ipAddress, String loginZUID, String adminZUID)
	{
		this(ipAddress,loginZUID);
		// A null or non-numeric admin ZUID makes parseLong throw NumberFormatException, which goes
		// to the caller.
		this.adminZuid = Long.parseLong(adminZUID);
	}
	public void setIsOrg(boolean isOrg){
		this.isOrg = isOrg;
	}
	public boolean getIsOrg(){
		return this.isOrg;
	}
	/**
	 * Looks up the user by ZUID and copies that user's org flag.
	 */
	public void setIsOrg(String loginUserZUID) throws Exception {
			PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
			ZCUsers pUser = pMmbi.getZCUsersByZuid(Long.parseLong(loginUserZUID));
			isOrg = pUser.getIsOrg();
	}
	
	public String getIpAddress()
	{
		return this.ipAddress;
	}
	
	/**
	 * Returns the same field as getLoginZUID, which is null when the servlet constructor built the
	 * object.
	 */
	public String getLoginZuid()
	{
		return this.loginZUID;
	}	public boolean getIsReadOnly()
	{
		return this.isReadOnly;
	}

	public boolean isScriptElement = Boolean.FALSE;

	public boolean isScriptElement() {
		return isScriptElement;
	}

	public void setScriptElement(boolean isScriptElement) {
		this.isScriptElement = isScriptElement;
	}

}
