package com.zoho.creator.iengine.client;

/**
 * getAdminZuid here returns a Long. The method of the same name on IEClientServiceInfo returns a
 * String.
 */
public interface IEClientUserInfo
{
	public Long getScopeId() throws Exception;
	public Long getCurrentUserZUID();
	/**
	 * Unlike isSuperAdmin, this one declares a checked exception.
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
}
