/*
 * Lists the groups attached to the current account and resolves group members to email addresses.
 * Zoho and Google group ids come from the group details cached on the MetaManagerBean account. Ids
 * with names are fetched live instead: IAM groups as the super admin's personal groups through
 * IAMProxy, and Google groups through ShareUtil. Member emails are traced from the account's IAM
 * group to each member's ZUID, then to that creator user's primary email via IAMHelper.
 */
package com.zoho.creator.authz.internal.helper;

import com.adventnet.iam.Group;
import com.adventnet.iam.GroupMember;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.helper.AccountGroupHelper;
import com.zoho.creator.authz.iam.IAMHelper;
import com.zoho.creator.authz.internal.iam.IAMHelperImpl;
import com.zoho.creator.edit.util.ShareUtil;
import com.zoho.creator.entitymodel.appcreator.Google_Groups;
import com.zoho.creator.entitymodel.appcreator.Zoho_Groups;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.account.AccountGroupsMeta;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class AccountGroupHelperImpl implements AccountGroupHelper {

	private static final AccountGroupHelper INSTANCE =  new AccountGroupHelperImpl();
	
	private final ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();

	private final MetaManagerBean metaManagerBean = MetaManagerBeanImpl.getInstance();

	private final IAMHelper iamHelper = IAMHelperImpl.getInstance();


	private AccountGroupHelperImpl() {
	}

	public static AccountGroupHelper getInstance() {
		return INSTANCE;
	}

	@Override
	public Set<String> getIamGroupIdsInAccount () {
		AccountGroupsMeta accountGroupsMeta = metaManagerBean.getAccount().getGroupDetails();
		Iterator<Zoho_Groups> zohoGroupsIterator = accountGroupsMeta.getZohoGroupsEntities();
		// With no groups, the shared immutable empty set is returned. Otherwise a new HashSet
		// collects the ids, so a repeated id appears once.
		if (!zohoGroupsIterator.hasNext()) {
			return Collections.emptySet();
		}

		Set<String> iamGroupIds = new HashSet<>();
		while (zohoGroupsIterator.hasNext()) {
			Zoho_Groups zohoGroups = zohoGroupsIterator.next();
			iamGroupIds.add(zohoGroups.getZohoGroupId());
		}
		return iamGroupIds;
	}

	@Override
	public Set<String> getGoogleGroupIdsInAccount () {
		AccountGroupsMeta accountGroupsMeta = metaManagerBean.getAccount().getGroupDetails();
		Iterator<Google_Groups> googleGroupsEntities = accountGroupsMeta.getGoogleGroupsEntities();
		// Same shape as the Zoho group listing: an immutable empty set for none, otherwise a
		// HashSet of Google group ids.
		if (!googleGroupsEntities.hasNext()) {
			return Collections.emptySet();
		}

		Set<String> iamGroupIds = new HashSet<>();
		while (googleGroupsEntities.hasNext()) {
			Google_Groups googleGroups = googleGroupsEntities.next();
			iamGroupIds.add(googleGroups.getGoogleGroupId());
		}
		return iamGroupIds;
	}

	@Override
	public Map<String, String> getIamGroupIdsAndNamesInAccount() throws DataAccessException, UserException {

		Long superAdminZuid = zcAccountUsers.getSuperAdminZuid();
		try {
			// Only groups returned as the super admin's personal groups are listed.
			Iterator<Group> iterator =IAMProxy.getInstance().getUserAPI().getUserPersonalGroupsIterator(superAdminZuid);
			if (!iterator.hasNext()) {
				return Collections.emptyMap();
			}
			
			Map<String, String> iamGroupIdsAndNames = new HashMap<>();
			while (iterator.hasNext()) {
				Group group = iterator.next();
				// The numeric ZGID becomes the String key; a repeated id keeps the last name seen.
				String groupId = String.valueOf(group.getZGID());
				String groupName = group.getGroupName();
				iamGroupIdsAndNames.put(groupId, groupName);
			}
			return iamGroupIdsAndNames;
		} catch (IAMException iamException) {
			throw new UserException(iamException);
		}
	}

	@Override
	public Map<String, String> getGoogleGroupIdsAndNamesInAccount() {
		return ShareUtil.getGoogleGroups();
	}

	@Override
	public Set<String> getEmailOfIamGroupMembers(String iamGroupId) throws Exception {
		Set<String> emailIds = new HashSet<>();
		ZCAccount account = metaManagerBean.getAccount();
		// iamGroupId must parse as a long, or Long.valueOf throws NumberFormatException.
		Group group = account.getGroup(Long.valueOf(iamGroupId));
		Iterator<GroupMember> membersIterator = group.getMembersIterator();
		while (membersIterator.hasNext()) {
			GroupMember member = membersIterator.next();
			// Each member's ZUID is read from its data map as a String and parsed. Members who
			// share a primary email appear once in the returned set.
			Long zuid = Long.valueOf((String) member.getData().get("ZUID"));
			String emailId = iamHelper.getCreatorUser(zuid).getPrimaryEmail();
			emailIds.add(emailId);
		}
		return emailIds;
	}
}
