// Stand-in for the maker's service role: a named role of a service in the local account store.
package com.adventnet.iam;

public class Role {
	private final int roleId;
	private final String roleName;

	public Role(int roleId, String roleName) {
		this.roleId = roleId;
		this.roleName = roleName;
	}

	public int getRoleId() {
		return roleId;
	}

	public String getRoleName() {
		return roleName;
	}
}
