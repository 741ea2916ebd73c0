// Stand-in for the maker's object store web request made by a signed-in user.
package com.zoho.commons.file.stratus.restapi.request;

import com.adventnet.iam.User;

public class UserPrincipalRESTAPIRequest extends RESTAPIRequest {

	private final User user;

	public UserPrincipalRESTAPIRequest(User user) {
		this.user = user;
	}

	public User getUser() {
		return user;
	}
}
