/*
 * Maps each app account type to its app name string, with a lookup from that string back to the
 * type.
 */
package com.zoho.creator.zohooneapi;

/**
 * App account
 */
public class AppAccount {
	/**
	 * App types
	 */
	public enum Type {
		CREATOR("creator"), FLOW("flow"), ANALYTICS("reports");

		private final String appName;

		Type(String appName) {
			this.appName = appName;
		}

		public String getAppName() {
			return appName;
		}

		/**
		 * Searches all constants in order; for example "reports" gives ANALYTICS, while an unknown
		 * name or null throws IllegalArgumentException.
		 */
		public static Type fromAppName(String appName) {
			for (Type type : values()) {
				if (type.appName.equals(appName)) {
					return type;
				}
			}
			throw new IllegalArgumentException("Invalid appName: " + appName);
		}
	}

}
