// Stand-in for the maker's account-service client: gives the local account store's APIs. Server URLs come from
// system properties "iam.server.url", "iam.client.server.url", "iam.contacts.server.url", "iam.profile.server.url".
package com.adventnet.iam;

public class IAMProxy {
	private static final IAMProxy INSTANCE = new IAMProxy();

	private final UserAPI userAPI = new UserAPI();
	private final ServiceOrgAPI serviceOrgAPI = new ServiceOrgAPI();

	public static IAMProxy getInstance() {
		return INSTANCE;
	}

	public UserAPI getUserAPI() {
		return userAPI;
	}

	public ServiceOrgAPI getServiceOrgAPI() {
		return serviceOrgAPI;
	}

	public String getCurrentServiceName() {
		return System.getProperty("iam.service.name", "creator");
	}

	private static String url(String key) {
		String v = System.getProperty(key);
		if (v == null) {
			throw new IllegalStateException("System property " + key + " is not set");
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
