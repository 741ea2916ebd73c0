// Stand-in for the maker's admin-tools user look-up: details of one user from the local account store.
package com.zoho.appcreator.admintools.util;

import org.json.JSONObject;

import com.adventnet.iam.LocalIAMStore;
import com.adventnet.iam.User;

public class UserDetails {

	private final Long spaceId;
	private final User user;
	private final JSONObject required;

	private UserDetails(Long spaceId, User user, JSONObject required) {
		this.spaceId = spaceId;
		this.user = user;
		this.required = required;
	}

	/** Finds the user by id, else by e-mail; fails when neither is known. */
	public static UserDetails getInstance(Long spaceId, String emailId, Long zuid, JSONObject requiredDetails, boolean strict) throws Exception {
		LocalIAMStore store = LocalIAMStore.getInstance();
		User user = zuid != null ? store.getUser(zuid) : null;
		if (user == null && emailId != null) {
			user = store.getUserByEmail(emailId);
		}
		if (user == null) {
			throw new Exception("No such user: " + (zuid != null ? zuid : emailId));
		}
		return new UserDetails(spaceId, user, requiredDetails);
	}

	/** The user's details; when required details are given, only those keys. */
	public JSONObject getDetails() {
		JSONObject all = new JSONObject();
		all.put("zuid", user.getZUID());
		all.put("email", user.getPrimaryEmail());
		all.put("first_name", user.getFirstName());
		all.put("last_name", user.getLastName());
		all.put("display_name", user.getDisplayName());
		all.put("login_name", user.getLoginName());
		all.put("space_id", spaceId);
		if (required == null || required.isEmpty()) {
			return all;
		}
		JSONObject picked = new JSONObject();
		for (String key : required.keySet()) {
			if (all.has(key)) {
				picked.put(key, all.get(key));
			}
		}
		return picked;
	}
}
