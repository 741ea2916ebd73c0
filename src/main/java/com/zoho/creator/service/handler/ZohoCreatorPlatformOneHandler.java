/*
 * Connects the organization-handler callbacks to Creator spaces, and adds static helpers for
 * service accounts. The helpers find per-scope beans through BeanUtil.lookup, keyed by a scope ID
 * string. getServiceObject reads a service from the developer scope. createServiceAccount checks
 * that service's clients for an account with a given admin email. getClientApplication finds the
 * application that a developer scope installed into a client scope. Among the overrides, the login
 * user is the current Creator user, updateAccount writes organization details into a space, and
 * getOrgType reports the CREATOR org type.
 */
package com.zoho.creator.service.handler;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.entitymodel.appcreator.Account;
import com.zoho.creator.entitymodel.appcreator.Installed_Packages;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.service.task.ServiceClientSignupTask;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.zohoone.ZohoOneException;
import com.zoho.zohoone.ZohoOneHandler;
import com.zoho.zohoone.ZohoOneURI;
import com.zoho.zohoone.vo.ZohoOneAccount;
import com.zoho.zohoone.vo.ZohoOneAccountMember;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZohoCreatorPlatformOneHandler extends ZohoOneHandler{

	private static final Logger LOGGER = Logger.getLogger(ZohoCreatorPlatformOneHandler.class.getName());
	@Override
	protected CreatorUser getZohoOneLoginUser() {
		// Callbacks act for whichever user CreatorIAMUtil reports as current.
		return CreatorIAMUtil.getCurrentUser();
	}
	
	/**
	 * devScope is already a string here, so it is passed straight to the bean lookup; the bean
	 * bound to that scope supplies the service for serviceAppID.
	 */
	protected static ZCService getServiceObject(String devScope, Long serviceAppID) throws Exception
	{
		ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean",devScope);
		ZCService zcService=devSCBean.getService(serviceAppID);
		return zcService;
	}
	/**
	 * There are three outcomes that callers must tell apart. It returns -1 when the service's
	 * clients already hold an account with this admin email. It returns the SCOPE_ZAID of the
	 * Account row found by SUPER_ADMIN_EMAIL when the first check finds nothing. It returns null
	 * when that row is missing too.
	 */
	protected static Long createServiceAccount(String email,ZCService  zcService,Long devScopeID,Long serviceAppID)throws Exception
	{
		// The bean is looked up in the developer scope, so the client list is read from the side
		// of the service owner.
		ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", Long.toString(devScopeID));
		ZCServiceClients zcserviceClients=devSCBean.getZCServiceClients(zcService.getServiceId());
		Account account = zcserviceClients.getAccountEntityByAdminEmail(email);
		if(account == null)
		{
			// The signup variables carry the app, the email, the developer scope and the caller's
			// remote address, so this path needs an active request from SecurityUtil.
			ServiceClientSignupTask.Variables varInput = new ServiceClientSignupTask.Variables();
			varInput.setAppId(serviceAppID);
			varInput.setEmail(email);
			varInput.setDeveloperScope(Long.toString(devScopeID));
			varInput.setIpAddress(SecurityUtil.getCurrentRequest().getRemoteAddr());
			// mapFreeDataspace receives the filled variables before the Account lookup below.
			ServiceCreatorUtils.mapFreeDataspace(varInput);
			// The Account rows are read from the developer scope's persistence, through a criteria
			// on SUPER_ADMIN_EMAIL built from the email. containsTable is false when no row
			// matched, and that case yields null.
			DataObject dObj=PopulationUtil.getPersistence(devScopeID).get("Account", new Criteria(Column.getColumn("Account", "SUPER_ADMIN_EMAIL"), email, 0));
			if (dObj.containsTable("Account"))
			{
			    Long newScopeID=(Long)dObj.getFirstValue("Account", "SCOPE_ZAID");
			    LOGGER.log(Level.SEVERE, "[ZCP][INFO] CREATE SERVICE ACCOUNT - newScopeID :: {0}", new Object[]{newScopeID});
			    return newScopeID;
			}
			else
			{
				LOGGER.log(Level.SEVERE, "[ZCP][INFO] CREATE SERVICE ACCOUNT - serviceAccount after creation :: NULL");
				return null;
			}
		}
		else
		{
			LOGGER.log(Level.SEVERE, "[ZCP][INFO] CREATE SERVICE ACCOUNT -  serviceAccount :: {0}", new Object[]{account.toString()});
		}
		// Reached only when the service's clients already had an account for this email.
		return -1l;
	}
	/**
	 * Scans the client scope's installed packages for the first one whose developer account equals
	 * devScopeID, then loads that package's application. With several matches, the map's iteration
	 * order decides which one wins. With no match it throws UNSUPPORTED_OPERATION. devScopeID must
	 * be non-null, because equals is called on it.
	 */
	protected static ZCApplication getClientApplication(Long devScopeID,Long clientScopeId)throws Exception
	{
		ZohoCreatorBean zohoCreatorBean=(ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", Long.toString(clientScopeId));
		Optional<Installed_Packages> instlledPkg=zohoCreatorBean.getInstalledPackages().values().stream().filter(each->devScopeID.equals(each.getDeveloperAccount())).findFirst();
		if(instlledPkg.isPresent())
		{
			return zohoCreatorBean.getApplication(instlledPkg.get().getApplicationId());
		}
		else
		{
			throw new ZohoOneException(ZohoOneException.ErrorCode.UNSUPPORTED_OPERATION).setErrorMessage("Bookings Service Not available in this account");
		}
	}
	
	@Override
	public List<String> getZappActionsYMLPath(ZohoOneURI zohoOneURI, long zid, JSONObject data) throws ZohoOneException {
		return null;
	}

	@Override
	public JSONObject getZappActionsData(ZohoOneURI zohoOneURI, long zid, JSONObject data) throws ZohoOneException {
		return null;
	}

	@Override
	public JSONObject getZappActionDynamicData(ZohoOneURI zohoOneURI, long zid, JSONObject data)
			throws ZohoOneException {
		return null;
	}

	@Override
	public JSONObject getPermissionObject(ZohoOneURI zohoOneURI, long zid, JSONObject params) throws ZohoOneException {
		return null;
	}

	@Override
	public JSONObject getAccountInfo(ZohoOneURI zohoOneURI, long zid, String action, JSONObject params)
			throws ZohoOneException {
		return null;
	}

	@Override
	public boolean changeDomainName(ZohoOneURI zohoOneURI, long zid, String domainName, JSONObject params)
			throws ZohoOneException {
		return false;
	}

	@Override
	public boolean changeInvitationStatus(ZohoOneURI zohoOneURI, long zid, String[] invitations, boolean ifrozen, JSONObject params)
			throws ZohoOneException {
		return false;
	}

	@Override
	public boolean changeMemberStatus(ZohoOneURI zohoOneURI, long zid, Long[] memberIds, boolean status, JSONObject params)
			throws ZohoOneException {
		return false;
	}

	@Override
	public boolean confirmInvitation(ZohoOneURI zohoOneURI, long zid, long userId, String invitation, JSONObject params)
			throws ZohoOneException {
		return false;
	}

	@Override
	public long createAccount(ZohoOneURI zohoOneURI, ZohoOneAccount zohoAccount, List<ZohoOneAccountMember> admins,
			List<ZohoOneAccountMember> members, JSONObject params) throws ZohoOneException {
		return 0;
	}

	@Override
	public boolean deleteInvitation(ZohoOneURI zohoOneURI, long zid, String invitation, JSONObject params)
			throws ZohoOneException {
		return false;
	}

	@Override
	public boolean deleteMember(ZohoOneURI zohoOneURI, long zid, long memberId, JSONObject params) throws ZohoOneException {
		return false;
	}

	@Override
	public Map<Long, List<JSONObject>> getUsedAccounts(ZohoOneURI zohoOneURI, Long[] zids, JSONObject params)
			throws ZohoOneException {
		return null;
	}

	@Override
	public boolean handleSubscriptionChange(ZohoOneURI zohoOneURI, long zid, JSONArray subscriptions, JSONObject params)
			throws ZohoOneException {
		return false;
	}

	@Override
	public boolean isDomainExists(ZohoOneURI zohoOneURI, String domainName, JSONObject params) throws ZohoOneException {
		return false;
	}

	/**
	 * Any email counts as an invited member for any zid.
	 */
	@Override
	public boolean isInvitedMember(ZohoOneURI zohoOneURI, long zid, String email) throws ZohoOneException {
		return true;
	}

	@Override
	public boolean isServiceAdmin(long zid, long userId) throws ZohoOneException {
		return false;
	}

	/**
	 * Copies the display name, the domain name and the address, website_url, language, mobile,
	 * phone, fax and timezone properties into the space clinetScopeID through SpaceUtil. It
	 * returns SpaceUtil's success flag after logging it. Each property is cast, so a value of
	 * another type throws ClassCastException.
	 */
	@Override
	public boolean updateAccount(ZohoOneURI zohoOneURI, long clinetScopeID, ZohoOneAccount zoAcc, JSONObject params)
			throws ZohoOneException {
		String companyName=zoAcc.getDisplayName();
		String portalName =  zoAcc.getDomainName();
		JSONObject addressJson =(JSONObject) zoAcc.getProperty("address");
		String websiteURL = (String)zoAcc.getProperty("website_url");
		String language = (String)zoAcc.getProperty("language");
		String mobile = (String)zoAcc.getProperty("mobile");
		String phone = (String)zoAcc.getProperty("phone");
		String fax = (String)zoAcc.getProperty("fax");
		String timezone = (String)zoAcc.getProperty("timezone");
		boolean status = SpaceUtil.addOrUpdateAccountDetails(clinetScopeID, companyName, portalName, addressJson, websiteURL, language, mobile, phone, fax, timezone);
		LOGGER.log(Level.SEVERE, "[ZCP][INFO] UPDATE ACCOUNT - addOrUpdateAccountDetails :: {0}", new Object[]{status});
		return status;
	}

	@Override
	public boolean updateMembers(ZohoOneURI zohoOneURI, long zid, List<ZohoOneAccountMember> members, JSONObject params) throws ZohoOneException {
		return false;
	}

	@Override
	public boolean updatePendingMember(ZohoOneURI zohoOneURI, long zid, String first, String second, String third, ZohoOneAccountMember member, JSONObject params) throws ZohoOneException {
		return false;
	}

	@Override
	public AccountsConstants.OrgType getOrgType() throws ZohoOneException {
		return AccountsConstants.OrgType.CREATOR;
	}

}
