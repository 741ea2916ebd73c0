/*
 * Backs the group-management screens. Listing actions collect the login user's personal groups, or
 * one group's members and pending invitations, into value-stack entries and return a view name.
 * Update actions read request parameters, call the IAM group API and write either "success" or a
 * localized error message straight to the response. Every update action except group creation
 * first calls isAllowedToUpdate, which needs a groupId parameter and a request URI ending in one
 * of the listed update paths. Email lists from the client are split on commas, mapped to primary
 * addresses and filtered for validity before any invitation is sent.
 */
package com.zoho.creator.home.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.Group;
import com.adventnet.iam.GroupAPI;
import com.adventnet.iam.GroupMember;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.UserAPI;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.util.CoreUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Request-scoped action: request, response and addToValueStack come from AccountSetupBean, and
 * each public method is one endpoint.
 */
public class GroupListing extends AccountSetupBean {

	private static final Logger LOGGER = Logger.getLogger(GroupListing.class.getName());
	/**
	 * The IAM proxy and its user and group APIs are taken once per action instance and shared by
	 * all the methods below.
	 */
	IAMProxy proxy = IAMProxy.getInstance();
	UserAPI userApi = proxy.getUserAPI();
	GroupAPI groupApi = proxy.getGroupAPI();
	/**
	 * Maps the language name the client sends in the "lang" parameter to the code passed with
	 * invitations; a name missing from the map yields a null code.
	 */
	private static Map<String, String> languageMap = new HashMap<String, String>();

	static {
		languageMap.put("English", "en");
		languageMap.put("Japanese", "ja");
		languageMap.put("Chinese", "zh");
		languageMap.put("Turkish", "tr");
		languageMap.put("Hungarian", "hu");
		languageMap.put("German", "de");
		languageMap.put("Spanish", "es");
		languageMap.put("French", "fr");
		languageMap.put("Italian", "it");
		languageMap.put("Dutch", "nl");
		languageMap.put("Portuguese", "pt");
		languageMap.put("Swedish", "sv");
		languageMap.put("Korean", "ko");
		languageMap.put("Russian", "ru");
		languageMap.put("Arabic", "ar");
		languageMap.put("Thai", "th");
		languageMap.put("fl", "fl");
		languageMap.put("Indonesian", "in");
		languageMap.put("zh_tw", "zh-TW");
	}

	/**
	 * Last path segments, each with its leading slash, that isAllowedToUpdate accepts; a request
	 * ending in any other segment is refused even for a group owner.
	 */
	private static final List<String> GROUP_UPDATE_URLS;
	static {
		GROUP_UPDATE_URLS = new ArrayList<String>();
		GROUP_UPDATE_URLS.add("/deleteGroup");
		GROUP_UPDATE_URLS.add("/editGroupDetails");
		GROUP_UPDATE_URLS.add("/deleteGroupMember");
		GROUP_UPDATE_URLS.add("/inviteMembersToGroup");
		GROUP_UPDATE_URLS.add("/changeGroupUserRole");
	}

	/**
	 * Used to separate addresses already tied to the group from new ones. When isReinvite is true
	 * it always returns false, so a re-invite never filters anyone out.
	 */
	private boolean checkIsUserInGroup(Long groupId, String email,boolean isReinvite) {
		try {
			Group group = groupApi.getGroup(groupId);
			List<String> invitedEmails = group.getInvitedMembers();
			CreatorUser groupUser = CreatorIAMUtil.getUserByEmailId(email);
			// An address counts as pending only on an exact, case-sensitive match against the
			// group's invited list.
			boolean pendingUser = invitedEmails != null && invitedEmails.contains(email);
			if(pendingUser&& !isReinvite) {
				return true;
			} else if(!isReinvite && groupUser != null &&  group.getMember(groupUser.getZuid())!=null) {
				return true;
			}

		} catch (IAMException ex) {
			// A lookup failure is treated as "not in group", so the address is kept for inviting.
			LOGGER.log(Level.SEVERE, "Group-Exception :: Checking email present in Group  - ", ex);
		}
		return false;
	}

	/**
	 * Matches the login user's email ignoring case, or else resolves the address to a user and
	 * compares ZUIDs, so the login user's secondary address also counts.
	 */
	private boolean isLoginUser(String email) {
		if (email == null) {
			return false;
		}
		if (email.equalsIgnoreCase(AppCreatorUtil.getLoginUserEmail())) {
			return true;
		}
		CreatorUser user = CreatorIAMUtil.getUserByEmailId(email);
		return user != null && String.valueOf(user.getZuid()).equals(AppCreatorUtil.getLoginUserZuid());
	}

	/**
	 * Throws if groupId is missing or not numeric; every caller catches this and reports its own
	 * error text.
	 */
	private boolean isAllowedToUpdate() throws Exception {
		Long groupId = Long.valueOf(request.getParameter("groupId"));
		Long loginZuid = Long.valueOf(AppCreatorUtil.getLoginUserZuid());
		Group group = groupApi.getGroup(groupId);
		GroupMember groupMem = group.getMember(loginZuid);
		String requestUri = request.getRequestURI();
		// For "/app/deleteGroup", lastIndexOf("/") yields "/deleteGroup", which is in the list, so
		// the login user must then be an owner or moderator of that group.
		if(GROUP_UPDATE_URLS.contains(requestUri.substring(requestUri.lastIndexOf("/")))
				&& (groupMem != null && (groupMem.isModerator() || groupMem.isOwner()))) {
			return true;
		}
		return false;
	}
	
	/**
	 * Fills the invite form's choices: up to the first 200 users, range 1 to 200, of the account,
	 * minus the login user, plus the sorted language names.
	 */
	private void populateDropDownDetails() throws Exception {
		int startIndex = 1;
		int endIndex = 200;
		String filterValue = "";
		// A fresh AccountSetupBean is used only for its user query; entries without an "emailId"
		// key are dropped.
		List<HashMap<String, Object>> activeuserlist = new AccountSetupBean().getMyUsersByTypeInRange(startIndex,
				endIndex, filterValue);
		List<String> userEmailIds =activeuserlist.stream().filter(map -> map.containsKey("emailId"))
		.map(map -> map.get("emailId").toString()).collect(Collectors.toList());
		// Exact, case-sensitive comparison, so the login user's address in a different case stays
		// in the list.
		userEmailIds.removeIf(email -> email.equals(AppCreatorUtil.getLoginUserEmail()));
		String[] invitationLangArray = languageMap.keySet().toArray(new String[0]);
		Arrays.sort(invitationLangArray);
		List<String> invitationLangList = Arrays.asList(invitationLangArray);
		addToValueStack("invitationLang", invitationLangList);
		addToValueStack("userEmailIds", userEmailIds);
	}

	public String getCreateGroupSliderDet() throws Exception {
		populateDropDownDetails();
		return "createNewGroup";
	}

	/**
	 * Echoes triggerEvent and groupId back to the invite form unchanged, so the form knows which
	 * group it is posting to.
	 */
	public String getInviteMemSliderDet() throws Exception {
		String triggerEvent = request.getParameter("triggerEvent");
		String groupId = request.getParameter("groupId");
		populateDropDownDetails();
		addToValueStack("triggerEvent", triggerEvent);
		addToValueStack("groupId", groupId);
		return "inviteMembers";
	}

	public String fetchGroups() {

		// An unconfirmed account still gets its groups listed; the flags only let the view show a
		// notice, with isWorkspaceOwner comparing the login ZUID to the owner ZUID as strings.
		if (!AuthUtil.isAccountConfirmed(AppCreatorUtil.getOwnerZuid())) {
			addToValueStack("unconfirmed", true);
			addToValueStack("isWorkspaceOwner", AppCreatorUtil.getLoginUserZuid().equals(AppCreatorUtil.getOwnerZuid().toString()));
		}
		String loginUserEmail = AppCreatorUtil.getLoginUserEmail();
		String loginUserZuid = AppCreatorUtil.getLoginUserZuid();
		List<HashMap<String, String>> groupDetListMap = new ArrayList<HashMap<String, String>>();
		try {
			groupDetListMap = new ArrayList<HashMap<String, String>>();
			// Only groups returned as the login user's personal groups are listed, and the login
			// user's own membership record is read for each one.
			Iterator<Group> groupItr = userApi.getUserPersonalGroupsIterator(Long.valueOf(loginUserZuid));
			while (groupItr.hasNext()) {
				Group group = groupItr.next();
				HashMap<String, String> groupMap = new HashMap<String, String>();
				groupMap.put("groupId", String.valueOf(group.getZGID()));
				groupMap.put("groupName", group.getGroupName());
				groupMap.put("groupDesc", group.getDescription());
				groupMap.put("groupMemberCount", String.valueOf(group.getMembersSize()));
				GroupMember groupMem = groupApi.getGroupMember(group.getZGID(), Long.valueOf(loginUserZuid));
				// Owners get an empty memberType; for everyone else it is "Moderator" or "Member".
				groupMap.put("memberType", !groupMem.isOwner()?(groupMem.isModerator()?"Moderator":"Member"):"");
				// "true" for owners and moderators alike, so the view treats both as able to
				// manage the group.
				groupMap.put("isGroupOwner", !groupMem.isOwner() && !groupMem.isModerator()?"false":"true");
				groupMap.put("loginUserEmail", loginUserEmail);
				groupMap.put("isLDAPGroup", String.valueOf(CoreUtils.getInstance().isLDAPGroup(group.getZGID())));
				groupDetListMap.add(groupMap);
			}
			addToValueStack("GROUPS", groupDetListMap);
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Group-Exception :: Fetching Group  - ", ex);
		}
		return "groupssuccess";
	}

	/**
	 * Builds one page of a group's owners, moderators and members, including pending invitations,
	 * filtered by filterValue, and the paging figures the view needs. It refuses with a logged
	 * exception if the login user is not a member.
	 */
	public String fetchGroupDetails() {
		if (!AuthUtil.isAccountConfirmed(AppCreatorUtil.getOwnerZuid())) {
			addToValueStack("unconfirmed", true);
			addToValueStack("isWorkspaceOwner", AppCreatorUtil.getLoginUserZuid().equals(AppCreatorUtil.getOwnerZuid().toString()));
		}
		String loginUserEmail = AppCreatorUtil.getLoginUserEmail();
		String loginUserZuid = AppCreatorUtil.getLoginUserZuid();
		try {
			Long groupId = Long.valueOf(request.getParameter("groupId"));
			Group group = groupApi.getGroup(groupId);
			if (group.getMember(Long.valueOf(loginUserZuid)) == null) {
				throw new Exception("Login user is not a member of the group " + groupId);
			}
			// Paging is 1-based: by default startIndex is 1 and page size is 200.
			int startIndex = request.getParameter("startIndex") != null ? Integer.parseInt(request.getParameter("startIndex")) : 1;
			int numOfRecords = request.getParameter("noOfRecords") != null ? Integer.parseInt(request.getParameter("noOfRecords")):200;
			String filterValue = request.getParameter("filterValue") != null ? request.getParameter("filterValue") : "";

			List<List<Map<String, String>>> groupDetailsList = new ArrayList<List<Map<String, String>>>();
			List<Map<String, String>> groupMembersList = new ArrayList<Map<String, String>>();
			List<Map<String, String>> groupModList = new ArrayList<Map<String, String>>();
			List<Map<String, String>> groupOwnList = new ArrayList<Map<String, String>>();
			LOGGER.log(Level.SEVERE, "GroupMemberDetails :: Cache Empty - {0}", new Long[] { groupId });
			groupDetailsList = new ArrayList<List<Map<String, String>>>();
			Iterator<GroupMember> groupMembersItr = groupApi.getGroupMembersIterator(groupId);
			while (groupMembersItr.hasNext()) {
				GroupMember groupMem = groupMembersItr.next();
				Long groupUserZuid = groupMem.getZUID();
				CreatorUser groupUser = CreatorIAMUtil.getUserByZuid(groupUserZuid);
				Map<String, String> memDetMap = new HashMap<String, String>();
				// Members whose ZUID resolves to no user are left out of every list and every
				// count.
				if (groupUser != null) {
					memDetMap.put("username", groupUser.getDisplayName());
					memDetMap.put("zuid", String.valueOf(groupUser.getZuid()));
					memDetMap.put("email", groupUser.getPrimaryEmail());
					// A status of 1 is shown as "Active"; any other value is shown as "Pending".
					String status = groupMem.getStatus() == 1?"Active":"Pending";
					memDetMap.put("status", status);
					if(!groupMem.isOwner()) {
						if(groupMem.isModerator()) {
							groupModList.add(memDetMap);
						}else {
							groupMembersList.add(memDetMap);
						}
					}else {
						groupOwnList.add(memDetMap);
					}
				}
			}
			// Fetching group pending users
			List<String> invitedMembers = groupApi.getInvitedMemberEmailIDs(groupId);
			if (invitedMembers != null && !invitedMembers.isEmpty()) {
				// Pending invitations go into the plain-member list. When no user exists for the
				// address, the address is used as username, zuid and email.
				for (String invitedUser : invitedMembers) {
					CreatorUser user = CreatorIAMUtil.getUserByEmailId(invitedUser);
					Map<String, String> memDetMap = new HashMap<String, String>();
					if (user != null) {
						memDetMap.put("username", user.getDisplayName());
						memDetMap.put("zuid", String.valueOf(user.getZuid()));
						memDetMap.put("email", invitedUser);
					}else {
						memDetMap.put("username", invitedUser);
						memDetMap.put("zuid", invitedUser);
						memDetMap.put("email", invitedUser);
					}
					memDetMap.put("status","Pending");
					groupMembersList.add(memDetMap);
				} // ending for loop
			}
			groupDetailsList.add(groupOwnList);
			groupDetailsList.add(groupModList);
			groupDetailsList.add(groupMembersList);
			Predicate<Map<String, String>> testForloginUser = map -> {
				return map.get("email").equals(loginUserEmail);
			};
			Stream<Map<String, String>> modStream = groupModList.stream();
			Stream<Map<String, String>> memStream = groupMembersList.stream();
			// Edit rights go to the group owner by ZUID, or to a moderator whose listed email
			// equals the login email exactly.
			if (loginUserZuid.equals(String.valueOf(group.getGroupOwnerZUID())) || (modStream.anyMatch(moderator -> {
				return testForloginUser.test(moderator);
			}))) {
				addToValueStack("hasPermissions", "true");
			}
			Map<String, String> fetchDetailsMap = new HashMap<String, String>();
			// Case-sensitive substring match on name or email. The default empty filter matches
			// every entry, because contains("") is true.
			Predicate<Map<String, String>> matchingValues = map -> {
				return map.get("username").contains(filterValue) || map.get("email").contains(filterValue);
			};

			List<Map<String, String>> groupOwnFilteredList = groupOwnList.stream().filter(map -> matchingValues.test(map))
					.collect(Collectors.toList());
			List<Map<String, String>> groupModFilteredList = groupModList.stream().filter(map -> matchingValues.test(map))
					.collect(Collectors.toList());
			List<Map<String, String>> groupMemFilteredList = groupMembersList.stream().filter(map -> matchingValues.test(map))
					.collect(Collectors.toList());
			int ownerSize = groupOwnFilteredList.size();
			int modSize = groupModFilteredList.size();
			int memSize = groupMemFilteredList.size();
			int totalUsers = ownerSize + modSize + memSize;
			
			// An empty result sets startIndex to 0, so the view shows 0 records. prevStartIndex
			// still becomes 1, and no subList is taken.
			startIndex = totalUsers == 0 ? 0 : startIndex;
			int nextStartIndex = startIndex + numOfRecords;
			// With 450 users, a page size of 200 and startIndex 201, nextStartIndex is 401 and
			// prevStartIndex is 1.
			int prevStartIndex = (startIndex <= numOfRecords ? 1 : (startIndex - numOfRecords));
			List<Map<String, String>> combinedList = new ArrayList<Map<String, String>>();
			List<Map<String, String>> displayComList = new ArrayList<Map<String, String>>();
			// Order matters: owners, then moderators, then members. ownerCount and modCount below
			// mark where each block ends in this combined list.
			combinedList.addAll(groupOwnFilteredList);
			combinedList.addAll(groupModFilteredList);
			combinedList.addAll(groupMemFilteredList);

			displayComList = !combinedList.isEmpty()
					? combinedList.subList(startIndex - 1, Math.min(totalUsers, numOfRecords + startIndex - 1)) : combinedList;
			addToValueStack("prevStartIndex", prevStartIndex);
			// When the next page would start past the last record, nextStartIndex stays at the
			// current start and toIndex becomes the total. With 401 of 450 this gives 401 and 450.
			if ((nextStartIndex - 1) < totalUsers) {
				addToValueStack("nextStartIndex", nextStartIndex);
				addToValueStack("toIndex", nextStartIndex - 1);
			} else {
				addToValueStack("nextStartIndex", startIndex);
				addToValueStack("toIndex", totalUsers);
			}
			addToValueStack("startIndex", startIndex);
			addToValueStack("totalRecords", totalUsers);
			addToValueStack("numOfRecords", numOfRecords);
			addToValueStack("groupName", group.getGroupName());
			addToValueStack("groupId", group.getZGID());
			addToValueStack("groupDes", group.getDescription());
			addToValueStack("isGroupOwner", loginUserZuid.equals(String.valueOf(group.getGroupOwnerZUID())));
			addToValueStack("ownerCount", ownerSize);
			// Cumulative counts: modCount is owners plus moderators, and memCount is every
			// filtered entry.
			addToValueStack("modCount", ownerSize + modSize);
			addToValueStack("memCount", totalUsers);
			addToValueStack("pageCount", startIndex - 1);
			addToValueStack("combinedList", displayComList);
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Group-Exception :: Fetching Group Details - ", ex);
		}
		return "groupDetailsssuccess";
	}

	/**
	 * Creates a group owned by the login user and invites the given addresses in the chosen
	 * language. It writes "success" or the group-creation error text; an unconfirmed account gets
	 * "failure".
	 */
	public void createNewGroup() {

		String loginUserEmail = AppCreatorUtil.getLoginUserEmail();
		String loginUserZuid = AppCreatorUtil.getLoginUserZuid();
		PrintWriter out = null;
		try {
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			if (!AuthUtil.isAccountConfirmed(AppCreatorUtil.getOwnerZuid())) {
				out.print("failure");
				return;
			}
			String groupName = request.getParameter("groupName");
			String groupDesc = request.getParameter("groupDesc");
			String emailIdsString = request.getParameter("emailIds");
			String shortMsg = request.getParameter("shortMsg");
			String lang = request.getParameter("lang");
			String langCode = languageMap.get(lang);
			if ((groupName != null && groupName.isEmpty()) || groupName.length() > 30) {
				throw new Exception(AppCreatorUtil.getMessage(request,"zc.share.groups.error.namevalidation"));
			}
			if (groupDesc != null && groupDesc.length() > 200) {
				throw new Exception(AppCreatorUtil.getMessage(request,"zc.share.groups.error.descvalidation"));
			}
			Long loginUserZuidLong = Long.valueOf(loginUserZuid);
			// The addresses are not trimmed, so a space after a comma stays part of the next
			// address.
			String[] emailIds = emailIdsString.split(",");
			List<String> emailIdsList = new ArrayList<String>();
			emailIdsList = Arrays.asList(emailIds);
			emailIdsList = convertSecToPrimary(emailIdsList);
			// The creator is never invited to their own group; the match is exact and uses the
			// primary address after conversion.
			emailIdsList.removeIf(email -> email.equals(loginUserEmail));
			// Keeps every address before the validity filter, so the addresses that fail
			// validation can be worked out after sending.
			List<String> allEmaildList = new ArrayList<String>();
			allEmaildList.addAll(emailIdsList);
			emailIdsList = emailIdsList.stream().filter(e-> IAMUtil.isValidEmailId(e)).collect(Collectors.toList());
			emailIds = emailIdsList.toArray(new String[0]);
			Long groupId = groupApi.addGroup(-1l, groupName, groupDesc, loginUserZuidLong, null, null);
			// The login user is passed as the inviter, and only valid addresses are sent.
			groupApi.inviteUsersToGroup(groupId, loginUserZuidLong, emailIds, true, null, shortMsg, langCode,
					request.getRemoteAddr());
			// What remains are the invalid addresses. The group and its invitations exist by now,
			// and the handler below answers with the group-creation error text.
			allEmaildList.removeAll(emailIdsList);
			if (allEmaildList.size() > 0) {
				throw new Exception(AppCreatorUtil.getMessage(request,"zc.share.groups.error.invitationemailfailure") + allEmaildList.toString());
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Group-Exception :: Creating group - " + ex.getMessage(), ex);
			out.print(AppCreatorUtil.getMessage(request,"zc.share.groups.error.groupcreation"));
			return;
		}
		out.print("success");
	}

	public void deleteGroup() {
		PrintWriter out = null;
		Long groupId = Long.valueOf(request.getParameter("groupId"));
		try {
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			if (isAllowedToUpdate()) {
				groupApi.deleteGroup(groupId);
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Group-Exception :: Deleting the group - ", ex);
			out.print(AppCreatorUtil.getMessage(request,"zc.share.groups.error.groupdeletion"));
			return;
		}
		out.print("success");

	}

	/**
	 * The member parameter is an email address. A pending invitation is withdrawn; otherwise the
	 * user found by that address is removed from the group.
	 */
	public void deleteGroupMember() throws IOException {
		PrintWriter out = null;
		Long groupId = Long.valueOf(request.getParameter("groupId"));
		String member = request.getParameter("member");
		boolean isUnsubscribe = Boolean.valueOf(request.getParameter("isUnsubscribe"));
		try {
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			List<String> invitedMembers = groupApi.getInvitedMemberEmailIDs(groupId);
			// Owners and moderators may remove anyone; any user may remove themself when
			// isUnsubscribe is set.
			if (isAllowedToUpdate()|| (isUnsubscribe && isLoginUser(member))) {
				// invited members
				if (invitedMembers != null && invitedMembers.contains(member)) {
					groupApi.deleteInvitation(groupId, member);
				} else {
					// member is sent as an email address; resolve it to the user's zuid
					CreatorUser groupUser = CreatorIAMUtil.getUserByEmailId(member);
					if (groupUser != null) {
						groupApi.deleteMemberFromGroup(groupUser.getZuid(), groupId);
					}
				}
			}
			out.print("success");
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Group-Exception :: Deleting the group - ", ex);
			// The error text depends on whether this was a self-unsubscribe or a removal by a
			// manager.
			if(isUnsubscribe) {
				out.print(AppCreatorUtil.getMessage(request,"zc.share.groups.error.unsubscribe"));
			}else {
				out.print(AppCreatorUtil.getMessage(request,"zc.share.groups.error.participantremoval"));
			}
		}

	}

	/**
	 * Invites new addresses to a group, or with isReinvite resends a pending invitation. The
	 * invitation is sent under the group owner's ZUID, not the login user's.
	 */
	public void inviteMembersToGroup() throws IOException {
		PrintWriter out = null;
		String emaildIds = request.getParameter("emailIds");
		String[] emailIdsArray = emaildIds.split(",");
		Long groupId = Long.valueOf(request.getParameter("groupId"));
		String shortMsg = request.getParameter("shortMsg");
		String lang = request.getParameter("lang");
		boolean isReinvite = Boolean.valueOf(request.getParameter("isReinvite"));
		List<String> emailIdsList = new ArrayList<String>();
		emailIdsList = Arrays.asList(emailIdsArray);
		// Conversion runs before the try block, so any failure here is not turned into an error
		// message by the handler below.
		emailIdsList = convertSecToPrimary(emailIdsList);
		List<String> allEmaildList = new ArrayList<String>();
		allEmaildList.addAll(emailIdsList);
		
		try {
			response.setContentType("text/plain");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			String langCode = languageMap.get(lang);
			if (isAllowedToUpdate()) {
				emailIdsList = emailIdsList.stream().filter(e-> IAMUtil.isValidEmailId(e)).collect(Collectors.toList());
				if(emailIdsList.size() == 0) {
					out.print("Emailids can't be empty");
					return;
				}
				// Each address is checked twice, once per filter, so every address costs two group
				// lookups.
				List<String> groupMemEmails = emailIdsList.stream().filter(e-> checkIsUserInGroup(groupId, e, isReinvite)).collect(Collectors.toList());
				emailIdsList = emailIdsList.stream().filter(e-> !checkIsUserInGroup(groupId, e, isReinvite)).collect(Collectors.toList());
				// Reached when every valid address is already a member or already invited.
				if(emailIdsList.size() == 0 && !isReinvite) {
					out.print(AppCreatorUtil.getMessage(request,"zc.share.groups.error.invitingexistingparticipant"));
					return;
				}
				emailIdsArray = emailIdsList.toArray(new String[0]);
				Group group = groupApi.getGroup(groupId);
				List<String> invitedEmails = group.getInvitedMembers();
				if (isReinvite) {
					// A re-invite checks only the first address. The invitation is resent only if
					// that address is still pending, and it is sent to every address in the array.
					if (invitedEmails != null && invitedEmails.contains(emailIdsArray[0])) {
						groupApi.inviteUsersToGroup(groupId, group.getGroupOwnerZUID(), emailIdsArray, true, null, shortMsg, langCode,
								request.getRemoteAddr());
					}
				} else {
					groupApi.inviteUsersToGroup(groupId, group.getGroupOwnerZUID(), emailIdsArray, true, null, shortMsg, langCode,
							request.getRemoteAddr());
				}
				// Example: with input "a@x,b@x,bad", where b@x is a member, only a@x is sent. The
				// leftover is [b@x, bad], and removing members leaves [bad], which is reported as
				// failed.
				allEmaildList.removeAll(emailIdsList);
				if (allEmaildList.size() > 0) {
					if(!isReinvite && groupMemEmails.size() > 0) {
						//removing group member emails from the emailsList
						allEmaildList.removeAll(groupMemEmails);
						// If the only leftovers were existing members, the call counts as a
						// success.
						if(allEmaildList.size() == 0) {
							out.print("success");
							return;
						}
					}
					LOGGER.log(Level.SEVERE, "Invitation failed for emailIds - - {0,e}", allEmaildList.toString());
					out.print(AppCreatorUtil.getMessage(request,"zc.share.groups.error.invitationemailfailure") + allEmaildList.toString());
					return;
				}
			}
			out.print("success");
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Group-Exception :: Inviting members to group - ", ex);
			out.print(AppCreatorUtil.getMessage(request,"zc.share.groups.error.invitationemailfailure"));
		}
	}

	/**
	 * Sets the role of the member with the given ZUID. The response is "success" whenever no
	 * exception occurs.
	 */
	public void changeGroupUserRole() {
		PrintWriter out = null;
		Long groupId = Long.valueOf(request.getParameter("groupId"));
		Long zuid = Long.valueOf(request.getParameter("zuid"));
		// 2 makes the member a moderator, 3 a plain member
		int role = (Boolean.valueOf(request.getParameter("makeModerator")) ? 2 : 3);
		try {
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			if (isAllowedToUpdate()) {
				groupApi.updateGroupMemberRole(zuid, groupId, role);
			}
			out.print("success");
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Group-Exception :: Changing member role - ", ex);
			out.write(AppCreatorUtil.getMessage(request,"zc.share.groups.error.participantrolechange"));
			return;
		}

	}

	public void editGroupDetails() {
		PrintWriter out = null;
		// A missing name or description parameter leaves that field unchanged.
		String groupName = request.getParameter("groupName") != null ? request.getParameter("groupName") : null;
		Long groupId = Long.valueOf(request.getParameter("groupId"));
		String groupDesc = request.getParameter("groupDesc") != null ? request.getParameter("groupDesc") : null;
		try {
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			if (isAllowedToUpdate()) {
				// A name that is sent must have 1 to 30 characters; an empty description is
				// accepted and saved.
				if (groupName != null && (groupName.isEmpty() || groupName.length() > 30)) {
					out.write(AppCreatorUtil.getMessage(request,"zc.share.groups.error.namevalidation"));
					return;
				}
				if (groupDesc != null && groupDesc.length() > 200) {
					out.write(AppCreatorUtil.getMessage(request,"zc.share.groups.error.descvalidation"));
					return;
				}
				if (groupName != null) {
					groupApi.updateGroupName(groupId, groupName);
				}
				if (groupDesc != null) {
					groupApi.updateGroupDescription(groupId, groupDesc);
				}
			}
			out.print("success");
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Group-Exception in Updating Group Description - ", ex);
			out.write(AppCreatorUtil.getMessage(request,"zc.share.groups.error.editgroupdetails"));
			return;
		}
	}

	/**
	 * Converts secondary email ids to the users' primary email ids.
	 * 
	 * @param invitedEmails email ids to convert
	 * @return the primary email ids, or the given id where no user is found
	 */
	private List<String> convertSecToPrimary(List<String> invitedEmails) {
		List<String> modifiedEmailds = new ArrayList<String>();
		for (String s : invitedEmails) {
			CreatorUser user = CreatorIAMUtil.getUserByEmailId(s);
			if (user != null) {
				String primaryEmail = user.getPrimaryEmail();
				// Only resolved primary addresses are de-duplicated, so two secondaries of one
				// user become a single entry.
				if (!modifiedEmailds.contains(primaryEmail)) {
					modifiedEmailds.add(primaryEmail);
				}
			} else {
				// Unresolved addresses are kept as given, duplicates included, for the validity
				// filter and the invite call to handle.
				modifiedEmailds.add(s);
			}
		}
		return modifiedEmailds;
	}

}
