// Stand-in for the maker's database encryption agent settings: the org-id class and whether org ids are used.
package com.zoho.ear.dbencryptagent;

public final class DBEncryptAgent {

	private static volatile String orgIdInterfaceClass;
	private static volatile boolean orgIdEnabled = true;

	private DBEncryptAgent() {
	}

	public static void setEAROrgIdInterface(String className) {
		orgIdInterfaceClass = className;
	}

	public static String getEAROrgIdInterface() {
		return orgIdInterfaceClass;
	}

	public static void disableOrgID() {
		orgIdEnabled = false;
	}

	public static boolean isOrgIDEnabled() {
		return orgIdEnabled;
	}
}
