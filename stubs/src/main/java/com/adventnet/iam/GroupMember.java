// Stand-in for the maker's account group member: a user in a group with its role (owner / moderator / member).
package com.adventnet.iam;

import java.util.HashMap;
import java.util.Map;

public class GroupMember {
	public static final int STATUS_ACTIVE = 1;

	private final long zgid;
	private final long zuid;
	private final boolean admin;
	private final boolean moderator;
	private final boolean owner;

	public GroupMember(long zgid, long zuid, boolean admin) {
		this(zgid, zuid, admin, false, false);
	}

	public GroupMember(long zgid, long zuid, boolean admin, boolean moderator) {
		this(zgid, zuid, admin, moderator, false);
	}

	public GroupMember(long zgid, long zuid, boolean admin, boolean moderator, boolean owner) {
		this.zgid = zgid;
		this.zuid = zuid;
		this.admin = admin;
		this.moderator = moderator;
		this.owner = owner;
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

	public boolean isModerator() {
		return moderator;
	}

	public boolean isOwner() {
		return owner;
	}

	public int getStatus() {
		return STATUS_ACTIVE;
	}

	/** The member's details: ZUID, ZGID and EMAIL_ID (from the account store). */
	public Map<String, Object> getData() {
		Map<String, Object> data = new HashMap<>();
		data.put("ZUID", String.valueOf(zuid));
		data.put("ZGID", String.valueOf(zgid));
		User u = LocalIAMStore.getInstance().getUser(zuid);
		data.put("EMAIL_ID", u == null || u.getPrimaryEmail() == null ? String.valueOf(zuid) : u.getPrimaryEmail());
		return data;
	}
}
