// Stand-in for the maker's account-service client: gives the local account store's APIs. Server URLs come from the
// settings "iam.server.url", "iam.client.server.url", "iam.contacts.server.url", "iam.profile.server.url"
// (conf/configuration.properties; a system property of the same name wins).
package com.adventnet.iam;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IAMProxy {
	private static final IAMProxy INSTANCE = new IAMProxy();

	private final UserAPI userAPI = new UserAPI();
	private final ServiceOrgAPI serviceOrgAPI = new ServiceOrgAPI();
	private final OrgAPI orgAPI = new OrgAPI();
	private final GroupAPI groupAPI = new GroupAPI();
	private final OAuthAPI oauthAPI = new OAuthAPI();
	private final AuthAPI authAPI = new AuthAPI();
	private final ServiceAPI serviceAPI = new ServiceAPI();
	private final AppAccountAPI appAccountAPI = new AppAccountAPI();
	private final AppAccountVOAPI appAccountVOAPI = new AppAccountVOAPI();
	private final BulkUserAPI bulkUserAPI = new BulkUserAPI();
	private final Map<String, ClientPortalAPI> portalAPIs = new ConcurrentHashMap<>();

	public static IAMProxy getInstance() {
		return INSTANCE;
	}

	public UserAPI getUserAPI() {
		return userAPI;
	}

	public BulkUserAPI getBulkUserAPI() {
		return bulkUserAPI;
	}

	public ServiceOrgAPI getServiceOrgAPI() {
		return serviceOrgAPI;
	}

	public ServiceOrgAPI getServiceOrgAPI(String accessToken) {
		return serviceOrgAPI;
	}

	public OrgAPI getOrgAPI() {
		return orgAPI;
	}

	public OrgAPI getOrgAPI(String accessToken) {
		return orgAPI;
	}

	public GroupAPI getGroupAPI() {
		return groupAPI;
	}

	public UserAPI getSchedulerUserAPI(String accessToken) {
		return userAPI;
	}

	public OrgAPI getSchedulerOrgAPI(String accessToken) {
		return orgAPI;
	}

	public GroupAPI getSchedulerGroupAPI(String accessToken) {
		return groupAPI;
	}

	public OAuthAPI getOAuthAPI() {
		return oauthAPI;
	}

	public AuthAPI getAuthAPI() {
		return authAPI;
	}

	public ServiceAPI getServiceAPI() {
		return serviceAPI;
	}

	public AppAccountAPI getAppAccountAPI() {
		return appAccountAPI;
	}

	public AppAccountVOAPI getAppAccountVOAPI() {
		return appAccountVOAPI;
	}

	public AppAccountVOAPI getAppAccountVOAPI(String zaaid) {
		return appAccountVOAPI;
	}

	/** The client-portal API of one portal (kept per portal id). */
	public ClientPortalAPI getClientPortalAPI(String portalId) {
		return portalAPIs.computeIfAbsent(portalId == null ? "" : portalId, ClientPortalAPI::new);
	}

	/** Removes the OAuth client from whichever portal registered it; false when no portal has it. */
	public boolean deleteOAuthClient(String clientId) {
		boolean removed = false;
		for (ClientPortalAPI portal : portalAPIs.values()) {
			removed |= portal.removeOAuthClient(clientId);
		}
		return removed;
	}

	public boolean uploadUserPhoto(long zuid, byte[] photo) throws IAMException {
		return com.zoho.accounts.PhotoUtil.uploadPhoto(new com.zoho.accounts.PhotoUtil.PhotoRequestInfo(zuid, com.zoho.accounts.PhotoUtil.Type.USER), photo);
	}

	public boolean uploadUserPhoto(Long zuid, byte[] photo) throws IAMException {
		return uploadUserPhoto(zuid.longValue(), photo);
	}

	public boolean uploadServiceOrgLogo(int orgType, Long zsoid, byte[] logo) throws IAMException {
		serviceOrgAPI.setImage(zsoid, "logo", logo);
		return true;
	}

	public boolean uploadServiceOrgFavicon(int orgType, Long zsoid, byte[] favicon) throws IAMException {
		serviceOrgAPI.setImage(zsoid, "favicon", favicon);
		return true;
	}

	public String getCurrentServiceName() {
		return System.getProperty("iam.service.name", "creator");
	}

	private static String url(String key) {
		String v = com.zoho.conf.Configuration.getString(key);
		if (v == null) {
			throw new IllegalStateException("Setting " + key + " is not set");
		}
		return v;
	}

	public static String getIAMServerURL() {
		return url("iam.server.url");
	}

	public static String getClientServerURL() {
		return url("iam.client.server.url");
	}

	public static String getContactsServerURL() {
		return url("iam.contacts.server.url");
	}

	public static String getContactsServerURL(boolean internal) {
		return getContactsServerURL();
	}

	public static String getProfileServerURL() {
		return url("iam.profile.server.url");
	}
}
