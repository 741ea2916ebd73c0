// Stand-in for the maker's object store request details handed to the program's access checks.
package com.zoho.commons.file.stratus;

import com.adventnet.iam.User;

public class RESTApiDetails {

	private final User user;
	private final String extraParam;

	public RESTApiDetails(User user, String extraParam) {
		this.user = user;
		this.extraParam = extraParam;
	}

	public User getUser() {
		return user;
	}

	public String getExtraParam() {
		return extraParam;
	}
}
