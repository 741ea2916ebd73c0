/*
 * Contract for facts about the current user and other users: ids, names, roles, email, and account
 * and application date, time and time-zone settings. User ids are Long, while getZuid and
 * getLoginUserZuid return zuids as Strings.
 */
package com.zoho.creator.iengine.client;

public interface IEClientUserInfo
{
	public Long getScopeId() throws Exception;
	public Long getCurrentUserZUID();
	/**
	 * Deprecated. The other role checks here are isSuperAdmin and isAdministrator, and unlike this
	 * method they declare no checked exception.
	 */
	@Deprecated	
	public boolean isAdmin() throws Exception;
	public String getAccountDateFormat();
	public String getAccountTimeZone();
	public String getApplicationDateFormat(Long appId) throws Exception;
	public String getDisplayName();
	public String getFirstName();
	public String getLastName();
	public Long getLoginUserId();
	public String getFullNameFromUserId(Long userId);
	public boolean isSuperAdmin();
	public String getZuid(Long userId);
	public Long getAdminZuid();
	public String getDateTime(Long userId);
	public String getApplicationTimeZone(Long applicationId) throws Exception;
	public boolean isApplicationTime24HourFormat(Long applicationId) throws Exception;
	public String getLoginUserZuid();
	public boolean isAdministrator();
	public boolean isActive(Long userId) throws Exception;
	public Long getUserIdFromEmailId(String emailId) throws Exception;
	public String getEmailId(Long userId) throws Exception;
}
