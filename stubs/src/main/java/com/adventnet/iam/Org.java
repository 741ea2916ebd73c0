// Stand-in for the maker's account org: an org of the local account store.
package com.adventnet.iam;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Org {
	private final long zoid;
	private final Map<String, String> props = new ConcurrentHashMap<>();

	public Org(long zoid) {
		this.zoid = zoid;
	}

	void setProperty(String key, String value) {
		if (value == null) {
			props.remove(key);
		} else {
			props.put(key, value);
		}
	}

	public String get(String key) {
		return props.get(key);
	}

	public long getZOID() {
		return zoid;
	}

	public long getZoid() {
		return zoid;
	}

	public String getOrgName() {
		return props.get("name");
	}

	public String getDisplayName() {
		String v = props.get("display_name");
		return v != null ? v : getOrgName();
	}

	public void setDisplayName(String name) {
		setProperty("display_name", name);
	}

	/** Zuid of the org's contact person (-1 when not set). */
	public long getOrgContact() {
		String v = props.get("contact");
		return v == null ? -1L : Long.parseLong(v);
	}

	public String getSamlLoginURL() {
		return props.get("saml.login_url");
	}

	public String getSamlLogoutURL() {
		return props.get("saml.logout_url");
	}

	public String getChangePasswordURL() {
		return props.get("saml.change_password_url");
	}

	public String getAlgorithm() {
		return props.get("saml.algorithm");
	}

	public boolean getIsSamlEnabled() {
		return Boolean.parseBoolean(props.get("saml.enabled"));
	}

	public boolean getIsSamlLogoutEnabled() {
		return Boolean.parseBoolean(props.get("saml.logout_enabled"));
	}

	public boolean isUsingSAMLAuthentication() {
		return getIsSamlEnabled() && getSamlLoginURL() != null;
	}
}
