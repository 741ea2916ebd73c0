// Stand-in for the maker's group API: groups of the local account store.
package com.adventnet.iam;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GroupAPI {
	private final LocalIAMStore store = LocalIAMStore.getInstance();

	private Group group(long zgid) throws IAMException {
		Group g = store.getGroup(zgid);
		if (g == null) {
			throw new IAMException(IAMException.IAMErrorCode.GROUP_NOT_FOUND);
		}
		return g;
	}

	public Group getGroup(long zgid) throws IAMException {
		return store.getGroup(zgid);
	}

	/** Adds a group owned by zuid and returns its id (zoid, photo and extra settings are not kept). */
	public long addGroup(long zoid, String name, String description, long zuid, Object photo, Object extra) throws IAMException {
		Group g = store.addGroup(name, description, zuid);
		g.memberMap().put(zuid, new GroupMember(g.getZGID(), zuid, true, false, true));
		return g.getZGID();
	}

	public boolean addMemberInGroup(long zgid, long zuid, boolean admin, boolean moderator, boolean notify) throws IAMException {
		Group g = group(zgid);
		return g.memberMap().put(zuid, new GroupMember(zgid, zuid, admin, moderator)) == null;
	}

	public boolean deleteGroup(long zgid) throws IAMException {
		return store.removeGroup(zgid);
	}

	public boolean deleteMembersFromGroup(long zgid, Long... zuids) throws IAMException {
		Group g = group(zgid);
		boolean any = false;
		for (Long z : zuids) {
			any |= z != null && g.memberMap().remove(z) != null;
		}
		return any;
	}

	public Iterator<GroupMember> getGroupMembersIterator(long zgid) throws IAMException {
		return group(zgid).getMembers().iterator();
	}

	public boolean updateGroupName(long zgid, String name) throws IAMException {
		group(zgid).setGroupName(name);
		return true;
	}

	public boolean updateGroupDescription(long zgid, String description) throws IAMException {
		group(zgid).setDescription(description);
		return true;
	}

	public List<Group> getGroups(Long[] zgids) throws IAMException {
		List<Group> list = new ArrayList<>();
		for (Long z : zgids) {
			Group g = z == null ? null : store.getGroup(z);
			if (g != null) {
				list.add(g);
			}
		}
		return list;
	}

	public GroupMember getGroupMember(long zgid, long zuid) throws IAMException {
		return group(zgid).getMember(zuid);
	}

	public boolean isGroupMember(long zgid, long zuid) throws IAMException {
		return group(zgid).getMember(zuid) != null;
	}

	/** Note the argument order: member first, then group. */
	public boolean deleteMemberFromGroup(long zuid, long zgid) throws IAMException {
		return group(zgid).memberMap().remove(zuid) != null;
	}

	/** Sets a member's role (AccountsConstants.GroupMemberRole value); member first, then group. */
	public boolean updateGroupMemberRole(long zuid, long zgid, int role) throws IAMException {
		Group g = group(zgid);
		GroupMember m = g.getMember(zuid);
		if (m == null) {
			throw new IAMException(IAMException.IAMErrorCode.USER_NOT_FOUND);
		}
		boolean moderator = role == com.zoho.accounts.AccountsConstants.GroupMemberRole.MODERATOR.getValue();
		g.memberMap().put(zuid, new GroupMember(zgid, zuid, m.isAdmin(), moderator, m.isOwner()));
		return true;
	}

	/** Invites emails to the group: existing users join at once, other emails stay invited until they sign up. */
	public boolean inviteUsersToGroup(long zgid, long inviterZuid, String[] emails, boolean sendMail, String subject, String message,
			String language, String remoteAddr) throws IAMException {
		Group g = group(zgid);
		for (String e : emails) {
			User u = store.getUserByEmail(e);
			if (u != null) {
				g.memberMap().putIfAbsent(u.getZUID(), new GroupMember(zgid, u.getZUID(), false));
			} else if (IAMUtil.isValidEmailId(e)) {
				g.invitedSet().add(e.toLowerCase());
			}
		}
		return true;
	}

	public List<String> getInvitedMemberEmailIDs(long zgid) throws IAMException {
		return group(zgid).getInvitedMembers();
	}

	public boolean deleteInvitation(long zgid, String email) throws IAMException {
		return group(zgid).invitedSet().remove(email.toLowerCase());
	}
}
