// Stand-in for the maker's on-premise directory sign-in settings of an org (domain controller, bind user, SSL, enabled).
package com.adventnet.iam;

public class LDAPAuthentication {
	private final String orgId;
	private final String domainController;
	private final String baseDN;
	private final String userName;
	private final String password;
	private final boolean sslConnection;
	private final int type;
	private final boolean adSigninEnabled;
	private final boolean syncEnabled;

	public LDAPAuthentication(String orgId, String domainController, String baseDN, String userName, String password,
			boolean sslConnection, int type, boolean adSigninEnabled, boolean syncEnabled) {
		this.orgId = orgId;
		this.domainController = domainController;
		this.baseDN = baseDN;
		this.userName = userName;
		this.password = password;
		this.sslConnection = sslConnection;
		this.type = type;
		this.adSigninEnabled = adSigninEnabled;
		this.syncEnabled = syncEnabled;
	}

	public String getOrgId() {
		return orgId;
	}

	public String getDomainController() {
		return domainController;
	}

	public String getBaseDN() {
		return baseDN;
	}

	public String getUserName() {
		return userName;
	}

	public String getPassword() {
		return password;
	}

	public boolean isSSLConnection() {
		return sslConnection;
	}

	public int getType() {
		return type;
	}

	public boolean isADSigninEnabled() {
		return adSigninEnabled;
	}

	public boolean isSyncEnabled() {
		return syncEnabled;
	}
}
