// Stand-in for the maker's org policy: named policy values of an org in the local account store.
package com.adventnet.iam;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OrgPolicy {
	public enum Policy {
		MAX_USERS("max_users"), CHANGE_DISPLAY_NAME("change_display_name"), AD_SIGNIN_ENABLED("ad_signin_enabled");

		private final String name;

		Policy(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	private final Map<String, String> values = new ConcurrentHashMap<>();

	public String getPolicy(String name) {
		return values.get(name);
	}

	public void setPolicy(String name, String value) {
		if (value == null) {
			values.remove(name);
		} else {
			values.put(name, value);
		}
	}

	public boolean isEnabled(Policy policy) {
		return Boolean.parseBoolean(values.get(policy.getName()));
	}

	/** True when the org lets users of its verified domains join on first sign-in ("auto_provision" policy). */
	public boolean isAutoProvisionAllowed() {
		return Boolean.parseBoolean(values.get("auto_provision"));
	}
}
