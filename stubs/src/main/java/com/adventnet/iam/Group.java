// Stand-in for the maker's account group: a group of users in the local account store.
package com.adventnet.iam;

import java.util.List;
import java.util.Map;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class Group {
	private final long zgid;
	private String groupName;
	private String description;
	private final long createdBy;
	private final Map<Long, GroupMember> members = new ConcurrentHashMap<>();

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
}
