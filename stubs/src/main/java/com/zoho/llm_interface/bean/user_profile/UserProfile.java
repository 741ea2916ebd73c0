// Stand-in for the AI service client library's UserProfile (user profile of a suggested app).
package com.zoho.llm_interface.bean.user_profile;

import com.zoho.llm_interface.bean.Page;
import com.zoho.llm_interface.response_parser.Pair;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class UserProfile {

	private String profileName;
	private String profileDescription;
	private boolean portalUser;
	private List<Page> pages = new ArrayList<>();

	public UserProfile(String profileName, String profileDescription, boolean portalUser) {
		this.profileName = profileName;
		this.profileDescription = profileDescription;
		this.portalUser = portalUser;
	}

	public String getProfileName() {
		return profileName;
	}

	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}

	public String getProfileDescription() {
		return profileDescription;
	}

	public void setProfileDescription(String profileDescription) {
		this.profileDescription = profileDescription;
	}

	public boolean isPortalUser() {
		return portalUser;
	}

	public void setPortalUser(boolean portalUser) {
		this.portalUser = portalUser;
	}

	public List<Page> getPages() {
		return pages;
	}

	public void setPages(List<Page> pages) {
		this.pages = pages;
	}

	public JSONObject toJSON() {
		return new JSONObject().put("profile_name", profileName).put("profile_description", profileDescription).put("is_portal_user", portalUser);
	}

	public static List<UserProfile> fromJSON(JSONArray array) {
		List<UserProfile> profiles = new ArrayList<>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject json = array.getJSONObject(i);
			profiles.add(new UserProfile(json.optString("profile_name", null), json.optString("profile_description", null), json.optBoolean("is_portal_user")));
		}
		return profiles;
	}

	/** Reads the "user_profiles" array of the object. */
	public static List<UserProfile> fromJson(JSONObject json) {
		JSONArray array = json.optJSONArray("user_profiles");
		return array == null ? new ArrayList<>() : fromJSON(array);
	}

	/** Plain text listing of each profile and its per-form permissions. */
	public static String getUserProfileDS(List<Pair<UserProfile, List<Pair<String, PermissionSet>>>> permissionSets) {
		StringBuilder builder = new StringBuilder();
		for (Pair<UserProfile, List<Pair<String, PermissionSet>>> entry : permissionSets) {
			UserProfile profile = entry.getLeft();
			builder.append(profile.getProfileName()).append(": ").append(profile.getProfileDescription()).append('\n');
			if (entry.getRight() != null) {
				for (Pair<String, PermissionSet> permission : entry.getRight()) {
					builder.append("  ").append(permission.getLeft()).append(" -> ").append(permission.getRight().toJSON()).append('\n');
				}
			}
		}
		return builder.toString();
	}

}
