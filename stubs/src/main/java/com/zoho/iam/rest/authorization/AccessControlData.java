// Stand-in for the maker's REST framework: the roles allowed for one method of a resource.
package com.zoho.iam.rest.authorization;

public class AccessControlData {
	private final String roles;

	public AccessControlData(String roles) {
		this.roles = roles;
	}

	public String getRoles() {
		return roles;
	}
}
