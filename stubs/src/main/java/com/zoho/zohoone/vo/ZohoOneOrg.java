package com.zoho.zohoone.vo;

import org.json.JSONObject;

// Stand-in for the suite org service's org record: a view over the org's JSON as the service sends it.
public class ZohoOneOrg {

	private final JSONObject json;

	public ZohoOneOrg(JSONObject json) {
		this.json = json != null ? json : new JSONObject();
	}

	public Object getProperty(String key) {
		return json.opt(key);
	}

	public boolean getBooleanProperty(String key, boolean defaultValue) {
		return json.optBoolean(key, defaultValue);
	}

	public long getOrgId() {
		return json.optLong("org_id");
	}

	public long getZoid() {
		return json.optLong("zoid");
	}

	public String getAccountType() {
		return json.optString("account_type", null);
	}

	public String getPlan() {
		return json.optString("plan", "");
	}

	public String getRedirectURL() {
		return json.optString("redirect_url", null);
	}

	public long getExpiryDateInMillis() {
		return json.optLong("expiry_date");
	}

	public JSONObject getUnifiedUIProperties() {
		return json.optJSONObject("unified_ui_properties");
	}

	public boolean isZohoOne() {
		return "ZOHOONE".equalsIgnoreCase(getAccountType());
	}

	public boolean isCreatorPlus() {
		return "CREATORPLUS".equalsIgnoreCase(getAccountType());
	}

	public boolean isDirectory() {
		return "DIRECTORY".equalsIgnoreCase(getAccountType());
	}

	public boolean isTrail() {
		return json.optBoolean("is_trial");
	}

	public boolean isExpired() {
		long expiry = getExpiryDateInMillis();
		return expiry > 0 && expiry < System.currentTimeMillis();
	}

	public boolean canAddUsersDirectly() {
		return json.optBoolean("can_add_users_directly");
	}

	public boolean canChangeSubscription(long zuid) {
		return json.optBoolean("can_change_subscription");
	}

	public boolean canNotifyDeactivateMember() {
		return json.optBoolean("can_notify_deactivate_member");
	}

	public boolean canNotifyDeleteMember() {
		return json.optBoolean("can_notify_delete_member");
	}

	public boolean canRedirectOnAddUser() {
		return json.optBoolean("can_redirect_on_add_user");
	}

	public boolean canShowLauncher() {
		return json.optBoolean("can_show_launcher");
	}

	public boolean isUnifiedUISupported(String serviceName) {
		JSONObject props = getUnifiedUIProperties();
		return props != null && props.optBoolean(serviceName);
	}

	public boolean canRedirectToUnifiedUI(String serviceName) {
		return isUnifiedUISupported(serviceName);
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
