// Stand-in for the maker's service-org member: a user of a service org with its role and active flag.
package com.adventnet.iam;

public class ServiceOrgMember {
	private final long zuid;
	private int userRole;
	private boolean active;

	public ServiceOrgMember(long zuid, int userRole, boolean active) {
		this.zuid = zuid;
		this.userRole = userRole;
		this.active = active;
	}

	public long getZUID() {
		return zuid;
	}

	public long getZuid() {
		return zuid;
	}

	public int getUserRole() {
		return userRole;
	}

	void setUserRole(int userRole) {
		this.userRole = userRole;
	}

	public boolean isActive() {
		return active;
	}

	void setActive(boolean active) {
		this.active = active;
	}

	public int getUserStatus() {
		return active ? 1 : 0;
	}
}
