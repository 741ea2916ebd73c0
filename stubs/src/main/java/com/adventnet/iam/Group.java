// Stand-in for the maker's account group: a group of users in the local account store.
package com.adventnet.iam;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Group {
	private final long zgid;
	private String groupName;
	private String description;
	private final long createdBy;
	private final Map<Long, GroupMember> members = new ConcurrentHashMap<>();
	private final Set<String> invited = ConcurrentHashMap.newKeySet();

	public Group(long zgid, String groupName, String description, long createdBy) {
		this.zgid = zgid;
		this.groupName = groupName;
		this.description = description;
		this.createdBy = createdBy;
	}

	public long getZGID() {
		return zgid;
	}

	public String getGroupName() {
		return groupName;
	}

	void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getDescription() {
		return description;
	}

	void setDescription(String description) {
		this.description = description;
	}

	public long getCreatedBy() {
		return createdBy;
	}

	Map<Long, GroupMember> memberMap() {
		return members;
	}

	public List<GroupMember> getMembers() {
		return new ArrayList<>(members.values());
	}

	public long getGroupOwnerZUID() {
		return createdBy;
	}

	public GroupMember getMember(long zuid) {
		return members.get(zuid);
	}

	public GroupMember getMember(Long zuid) {
		return zuid == null ? null : members.get(zuid);
	}

	public int getMemberCount() {
		return members.size();
	}

	public int getMembersSize() {
		return members.size();
	}

	public Iterator<GroupMember> getMembersIterator() {
		return getMembers().iterator();
	}

	Set<String> invitedSet() {
		return invited;
	}

	/** Emails invited to the group that have not joined yet. */
	public List<String> getInvitedMembers() {
		return new ArrayList<>(invited);
	}
}
