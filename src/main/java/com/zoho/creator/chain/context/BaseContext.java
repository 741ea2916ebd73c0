/*
 * Holds the per-request identity and settings that the user actions read, as a Commons Chain
 * context. It has two ZCUser holders: the login user and the admin user, who is the "shared by"
 * party. It also carries org and portal flags, IDs, IP address, locale and agent type. Most
 * derived getters read one of the two users and return null when that user is unset. isDomainUser
 * combines the public-user check with ShareUtil.isSameDomain on the two users' mail ids.
 */
package com.zoho.creator.chain.context;

import com.adventnet.appcreator.util.ShareUtil;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;

import java.util.Locale;

import org.apache.commons.chain.impl.ContextBase;

public class BaseContext extends ContextBase
{
	
	/**
	 * Identity for hashCode and equals is the zuid alone, so two instances with the same zuid but
	 * different names or mail ids compare equal.
	 */
	public class ZCUser
	{
		private Long zuid = null;
		private String displayName = null;
		private String mailId = null;

		public ZCUser(Long zuid, String displayName, String mailId)
		{
			this.zuid = zuid;
			this.displayName = displayName;
			this.mailId = mailId;
		}

		public Long getZuid()
		{
			return zuid;
		}

		public String getZuidAsString()
		{
			// Needs a non-null zuid; the text is Long.toString, so 12345L gives "12345".
			return zuid.toString();
		}

		public String getDisplayName()
		{
			return displayName;
		}
		
		public String getMailId()
		{
			return mailId;
		}

		// Cached hash based on the zuid
		int hashCode = -1;

		public int hashCode()
		{
			if (hashCode == -1)
			{

				hashCode = 0;
				hashCode += this.getZuid().hashCode();
				return hashCode;
			}
			else
			{
				return hashCode;
			}
		}

		public boolean equals(Object paramObject)
		{

			ZCUser user = (ZCUser) paramObject;
			return user != null && this.getZuid().equals(user.getZuid());
		}
	}
	
	private ZCUser loginUser;
	private ZCUser adminUser;
	private String ipAddress = "";
	
	public ZCUser getLoginUser() {
		return loginUser;
	}

	public ZCUser getAdminUser() {
		return adminUser;
	}

	public void setLoginUser(ZCUser loginUser) {
		this.loginUser = loginUser;
	}

	public void setAdminUser(ZCUser adminUser) {
		this.adminUser = adminUser;
	}
	
	/**
	 * These helpers return null instead of failing when the matching user has not been set yet.
	 */
	public String getAdminUserMailId(){
		if(adminUser != null)
			return adminUser.getMailId();
		return null;
	}
	
	public String getLoginUserMailId(){
		if(loginUser != null)
			return loginUser.getMailId();
		return null;
	}

	public String getLoginUserName(){
		if(loginUser != null)
			return loginUser.getDisplayName();
		return null;
	}

	/**
	 * The "shared by" values come from the admin user, not the login user.
	 */
	public String getSharedBy(){
		if(adminUser != null)
			return adminUser.getZuidAsString();
		return null;
	}
	
	public String getSharedByDisp(){
		if(adminUser != null)
			return adminUser.getDisplayName();
		return null;
	}

	public String getLoginUserZuid(){
		if(loginUser != null)
			return loginUser.getZuidAsString();
		return null;
	}

	public boolean isAdminLogin(){
		return (adminUser.equals(loginUser));
	}
	
	public boolean isPublicUser()
	{
		if(loginUser != null){
			// -100L is boxed to a Long, so equals compares values; the result is true only when a
			// login user exists and its zuid is -100.
			return loginUser.getZuid().equals(-100L);
		}
		return false;
	}

	public boolean isDomainUser()
	{	
		// A public user short-circuits to false before the domain comparison; otherwise either
		// mail id passed on may be null when its user is unset.
		return (!(isPublicUser())  && ShareUtil.isSameDomain(getLoginUserMailId(), getAdminUserMailId()) );
	}
	
	private boolean isOrg=false;
	public  boolean getIsOrg(){
		return isOrg;
	}
	public  void setIsOrg(boolean isOrg){
		this.isOrg=isOrg;
	}
	
	private boolean isPortal=false;
	private Long loginUserId;
	private Long sharedById;
	public  boolean getIsPortal(){
		return isPortal;
	}
	public  void setIsPortal(boolean isPortal){
		this.isPortal=isPortal;
	}
	public  Long getLoginUserId(){
		return loginUserId;
	}
	public  void setLoginUserId(Long loginUserId){
		this.loginUserId=loginUserId;
	}
	public  Long getSharedById(){
		return sharedById;
	}
	public  void setSharedById(Long sharedById){
		this.sharedById=sharedById;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

		private Boolean isApplicationDeveloper = null;
		private Long clientZAID;
		private boolean isAdminRole;
		private Locale locale;
		private String agentType;

		public Boolean isApplicationDeveloper(Long appid){
			if(isApplicationDeveloper == null){
				isApplicationDeveloper = CommonUtil.isApplicationDeveloper(getLoginUserZuid(),appid);
			}
			return isApplicationDeveloper;
		}
		public Long getClientZAID() {
			return clientZAID;
		}
		public void setClientZAID(Long clientZAID) {
			this.clientZAID = clientZAID;
		}
		public boolean isAdminRole() {
			return isAdminRole;
		}
		public void setAdminRole(boolean isAdminRole) {
			this.isAdminRole = isAdminRole;
		}
		public Locale getLocale() {
			// Falls back to an English locale when none is set; after setLocale(null), the next
			// call returns "en" again.
			if(locale==null) {
				locale=new Locale("en");
			}
			return locale;
		}
		public void setLocale(Locale locale) {
			this.locale = locale;
		}
		
		public void setAgentType(String agentType){
			this.agentType = agentType;
		}
		
		public String getAgentType(){
			return agentType;
			
		}
		private boolean isV2CreatorMobileAgent= false;
		
		public void setV2CreatorMobileAgent(boolean isCreatorMobileAgent){
			this.isV2CreatorMobileAgent = isCreatorMobileAgent;
		}
		public boolean isV2CreatorMobileAgent(){
			return isV2CreatorMobileAgent;
		}
}
