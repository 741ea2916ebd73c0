/*
 * Declares getters for the current user's identity, names and role flags, and for account date and
 * time settings, all supplied by the host and obtained via
 * IEClientServiceInterface.getClientUserInfo.
 */
package com.zoho.creator.iengine.client;

public interface IEClientUserInfo {
	public Long getScopeId() throws Exception;
	public Long getCurrentUserZUID();
	@Deprecated
	public boolean isAdmin()  throws Exception;
	public String getAccountDateFormat();
	public String getAccountTimeZone();
	public String getApplicationDateFormat(Long appId) throws Exception;
	public String getDisplayName();
	public String getFirstName();
	public String getLastName();
	public String getLoginUserZuid();
	public boolean isSuperAdmin();
	public boolean isAdministrator();
	public String getZuid(Long userId);
	public Long getAdminZuid();
}
