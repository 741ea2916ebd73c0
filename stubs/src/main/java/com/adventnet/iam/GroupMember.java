// Stand-in for the maker's account group member.
package com.adventnet.iam;

public class GroupMember {
	private final long zgid;
	private final long zuid;
	private final boolean admin;

	public GroupMember(long zgid, long zuid, boolean admin) {
		this.zgid = zgid;
		this.zuid = zuid;
		this.admin = admin;
	}

	public long getZGID() {
		return zgid;
	}

	public long getZUID() {
		return zuid;
	}

	public boolean isAdmin() {
		return admin;
	}
}
