/*
 * Pairs a profile id with its name. DepartmentBean creates instances through addProfile and
 * renders them through getCompleteJSON.
 */
package com.zoho.creator.iengine.dto.directory;

import com.zoho.creator.iengine.dto.ZCBeanSupport;

import org.json.JSONObject;

class Profile extends ZCBeanSupport {
	private String profileName;
	private String profileId;

	Profile(String profileId, String profileName) {
		this.profileId = profileId;
		this.profileName = profileName;
	}

	public String getProfileName() {
		return this.profileName;
	}

	public String getProfileId() {
		return this.profileId;
	}

	public JSONObject getCompleteJSON() {
		JSONObject profileJSON = new JSONObject();
		try {
			profileJSON.put("profile_id", this.profileId);
			profileJSON.put("profile_name", this.profileName);
		} catch (Exception localException) {
		}
		return profileJSON;
	}
}
