package com.zoho.zohoone;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import com.zoho.zohoone.vo.ZohoOneAccount;
import com.zoho.zohoone.vo.ZohoOneAccountMember;

// Stand-in for the suite org service's service-handler base: the suite is not available here, so a
// call that reaches the base is refused; services override what they handle.
public abstract class ZohoOneHandler {

	/** The login user of the suite request; none without the suite. */
	protected Object getZohoOneLoginUser() {
		return null;
	}

	public Class<? extends ZOClientPortalHandler> getClientPortalHandlerClass() {
		return null;
	}

	public Class<? extends ZOWidgetHandler> getWidgetHandlerClass() {
		return null;
	}

	public JSONObject getAccountInfo(ZohoOneURI zohoOneURI, long zid, String action, JSONObject params) throws ZohoOneException {
		throw ZohoOneException.notAvailable();
	}

	public boolean changeDomainName(ZohoOneURI zohoOneURI, long zid, String domainName, JSONObject params) throws ZohoOneException {
		throw ZohoOneException.notAvailable();
	}

	public boolean changeInvitationStatus(ZohoOneURI zohoOneURI, long zid, String[] emails, boolean status, JSONObject params) throws ZohoOneException {
		throw ZohoOneException.notAvailable();
	}

	public boolean changeMemberStatus(ZohoOneURI zohoOneURI, long zid, Long[] memberIds, boolean status, JSONObject params) throws ZohoOneException {
		throw ZohoOneException.notAvailable();
	}

	public boolean changeOwner(ZohoOneURI zohoOneURI, long zid, ZohoOneAccountMember newOwner, JSONObject params) throws ZohoOneException {
		throw ZohoOneException.notAvailable();
	}

	public boolean confirmInvitation(ZohoOneURI zohoOneURI, long zid, long userId, String email, JSONObject params) throws ZohoOneException {
		throw ZohoOneException.notAvailable();
	}

	public long createAccount(ZohoOneURI zohoOneURI, ZohoOneAccount account, List<ZohoOneAccountMember> admins, List<ZohoOneAccountMember> members, JSONObject params) throws ZohoOneException {
		throw ZohoOneException.notAvailable();
	}

	public boolean deleteInvitation(ZohoOneURI zohoOneURI, long zid, String email, JSONObject params) throws ZohoOneException {
		throw ZohoOneException.notAvailable();
	}

	public boolean deleteMember(ZohoOneURI zohoOneURI, long zid, long memberId, JSONObject params) throws ZohoOneException {
		throw ZohoOneException.notAvailable();
	}

	public long getBundleID(long zid) throws ZohoOneException {
		throw ZohoOneException.notAvailable();
	}

	public List<JSONObject> getMembersInfo(ZohoOneURI zohoOneURI, long zid, String action, JSONObject params, Long[] memberIds) throws ZohoOneException {
		throw ZohoOneException.notAvailable();
	}

	public List<JSONObject> getMembersInfo(ZohoOneURI zohoOneURI, long zid, String action, JSONObject params, String[] emails) throws ZohoOneException {
		throw ZohoOneException.notAvailable();
	}

	public Map<Long, List<JSONObject>> getUsedAccounts(ZohoOneURI zohoOneURI, Long[] zids, JSONObject params) throws ZohoOneException {
		throw ZohoOneException.notAvailable();
	}

	public JSONObject handleNotification(ZohoOneURI zohoOneURI, long zid, String action, JSONObject message) throws ZohoOneException {
		throw ZohoOneException.notAvailable();
	}

	public boolean handleSubscriptionChange(ZohoOneURI zohoOneURI, long zid, JSONArray subscriptions, JSONObject params) throws ZohoOneException {
		throw ZohoOneException.notAvailable();
	}

	public boolean isDomainExists(ZohoOneURI zohoOneURI, String domainName, JSONObject params) throws ZohoOneException {
		throw ZohoOneException.notAvailable();
	}

	public boolean isInvitedMember(ZohoOneURI zohoOneURI, long zid, String email) throws ZohoOneException {
		throw ZohoOneException.notAvailable();
	}

	public boolean isServiceAdmin(long zid, long userId) throws ZohoOneException {
		throw ZohoOneException.notAvailable();
	}

	public boolean updateAccount(ZohoOneURI zohoOneURI, long zid, ZohoOneAccount account, JSONObject params) throws ZohoOneException {
		throw ZohoOneException.notAvailable();
	}

	public boolean updateAccountInfo(ZohoOneURI zohoOneURI, long zid, String action, JSONObject params) throws ZohoOneException {
		throw ZohoOneException.notAvailable();
	}

	public boolean updateMembers(ZohoOneURI zohoOneURI, long zid, List<ZohoOneAccountMember> members, JSONObject params) throws ZohoOneException {
		throw ZohoOneException.notAvailable();
	}

	public List<JSONObject> updateMembersInfo(ZohoOneURI zohoOneURI, long zid, String action, List<JSONObject> members) throws ZohoOneException {
		throw ZohoOneException.notAvailable();
	}

	public boolean updatePendingMember(ZohoOneURI zohoOneURI, long zid, String first, String second, String third, ZohoOneAccountMember member, JSONObject params) throws ZohoOneException {
		throw ZohoOneException.notAvailable();
	}

	public void updateZUID(ZohoOneURI zohoOneURI, long zid, JSONObject data) throws ZohoOneException {
		throw ZohoOneException.notAvailable();
	}

	public Object getOrgType() throws ZohoOneException {
		throw ZohoOneException.notAvailable();
	}

	public List<String> getZappActionsYMLPath(ZohoOneURI zohoOneURI, long zid, JSONObject data) throws ZohoOneException {
		throw ZohoOneException.notAvailable();
	}

	public JSONObject getZappActionsData(ZohoOneURI zohoOneURI, long zid, JSONObject data) throws ZohoOneException {
		throw ZohoOneException.notAvailable();
	}

	public JSONObject getZappActionDynamicData(ZohoOneURI zohoOneURI, long zid, JSONObject data) throws ZohoOneException {
		throw ZohoOneException.notAvailable();
	}

	public JSONObject getPermissionObject(ZohoOneURI zohoOneURI, long zid, JSONObject params) throws ZohoOneException {
		throw ZohoOneException.notAvailable();
	}

	public JSONObject getI18NKeyValues(ZohoOneURI zohoOneURI, long zid, String language, Set<String> i18nKeys, JSONObject params) throws ZohoOneException {
		throw ZohoOneException.notAvailable();
	}
}
