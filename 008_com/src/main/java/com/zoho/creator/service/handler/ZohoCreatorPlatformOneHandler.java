/*
 * Adapts the ZohoOneHandler contract to this platform: it supplies the logged-in user, pushes
 * account profile updates into a client's space and reports the org type as CREATOR. Every other
 * override ignores its arguments and answers with a fixed value. The static helpers work per
 * scope: each resolves a scope-bound bean through BeanUtil.lookup with the scope id as a string.
 * They then read a developer's service, find or sign up a service client account by admin email,
 * or find the application a client installed from a given developer.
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

public class ZohoCreatorPlatformOneHandler extends ZohoOneHandler {

	private static final Logger LOGGER = Logger.getLogger(ZohoCreatorPlatformOneHandler.class.getName());
	
	/**
	 * Reports the user of the current request, as resolved by CreatorIAMUtil, as the login user.
	 */
	@Override
	protected CreatorUser getZohoOneLoginUser() {
		return CreatorIAMUtil.getCurrentUser();
	}
	
	/**
	 * The bean is resolved for the developer scope passed as a string, so the service id is looked
	 * up only within that developer's data.
	 */
	protected static ZCService getServiceObject(String devScope, Long serviceAppID) throws Exception{
		ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", devScope);
		return devSCBean.getService(serviceAppID);
	}
	
	/**
	 * Returns -1 when a client account with this admin email already exists. It returns the new
	 * client's SCOPE_ZAID when an Account row for the email is found after free space is mapped,
	 * and null otherwise, so callers must handle all three outcomes.
	 */
	protected static Long createServiceAccount(String email, ZCService zcService, Long devScopeID, Long serviceAppID) throws Exception{
		ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", Long.toString(devScopeID));
		ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(zcService.getServiceId());
		Account account = zcserviceClients.getAccountEntityByAdminEmail(email);
		if (account == null) {
			ServiceClientSignupTask.Variables varInput = new ServiceClientSignupTask.Variables();
			varInput.setAppId(serviceAppID);
			varInput.setEmail(email);
			varInput.setDeveloperScope(Long.toString(devScopeID));
			// Reads the caller's address from the current request, so this path needs an active
			// request context.
			varInput.setIpAddress(SecurityUtil.getCurrentRequest().getRemoteAddr());
			// Free Space allot mechanism - Start 
			ServiceCreatorUtils.mapFreeDataspace(varInput);
			// Free Space allot mechanism - End
			DataObject dObj = PopulationUtil.getPersistence(devScopeID).get("Account", new Criteria(Column.getColumn("Account", "SUPER_ADMIN_EMAIL"), email, 0));
			if (dObj.containsTable("Account")) {
				Long newScopeID = (Long) dObj.getFirstValue("Account","SCOPE_ZAID");
				LOGGER.log(Level.SEVERE, "[ZCP][INFO] CREATE SERVICE ACCOUNT - newScopeID :: {0}",new Object[]{newScopeID});
				return newScopeID;
			}
		}else {
			LOGGER.log(Level.SEVERE, "[ZCP][INFO] CREATE SERVICE ACCOUNT -  serviceAccount :: {0}", new Object[]{account.toString()});
			// The value -1 marks an existing account, distinct from null, which marks that no row
			// was found after allotment.
			return -1L;
		}
		LOGGER.log(Level.SEVERE, "[ZCP][INFO] CREATE SERVICE ACCOUNT - serviceAccount after creation :: NULL");
		return null;
	}
	
	/**
	 * Finds, in the client scope, the first installed package whose developer account equals
	 * devScopeID and returns that package's application; with several matches the choice follows
	 * the map's iteration order. If none matches, including a client with no packages, it throws
	 * ZohoOneException UNSUPPORTED_OPERATION instead of returning null.
	 */
	protected static ZCApplication getClientApplication(Long devScopeID, Long clientScopeId) throws Exception{
		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",Long.toString(clientScopeId));
		Optional<Installed_Packages> instlledPkg = zohoCreatorBean.getInstalledPackages().values().stream().filter(each -> devScopeID.equals(each.getDeveloperAccount())).findFirst();
		if(instlledPkg.isPresent()) {
			return zohoCreatorBean.getApplication((instlledPkg.get().getApplicationId()));
		}
		throw new ZohoOneException(ZohoOneException.ErrorCode.UNSUPPORTED_OPERATION).setErrorMessage("Bookings Service Not available in this account");
	}
	
	
	/**
	 * Returns null without reading any argument; this and the other fixed-answer overrides below
	 * do no work, so a caller gets null, false or 0 whatever the input.
	 */
	@Override
	public JSONObject getAccountInfo(ZohoOneURI zohoOneURI, long zid, String action, JSONObject params) throws ZohoOneException {
		return null;
	}

	@Override
	public boolean changeDomainName(ZohoOneURI zohoOneURI, long zid, String domainName, JSONObject params) throws ZohoOneException {
		return false;
	}

	@Override
	public boolean changeInvitationStatus(ZohoOneURI zohoOneURI, long zid, String[] emails, boolean status, JSONObject params)
			throws ZohoOneException {
		return false;
	}

	@Override
	public boolean changeMemberStatus(ZohoOneURI zohoOneURI, long zid, Long[] memberIds, boolean status, JSONObject params)
			throws ZohoOneException {
		return false;
	}

	@Override
	public boolean confirmInvitation(ZohoOneURI zohoOneURI, long zid, long userId, String email, JSONObject params)
			throws ZohoOneException {
		return false;
	}

	/**
	 * Answers 0 and creates nothing, so no account id is produced through this handler.
	 */
	@Override
	public long createAccount(ZohoOneURI zohoOneURI, ZohoOneAccount zAccount, List<ZohoOneAccountMember> admins,
			List<ZohoOneAccountMember> members, JSONObject params) throws ZohoOneException {
		return 0;
	}

	@Override
	public boolean deleteInvitation(ZohoOneURI zohoOneURI, long zid, String email, JSONObject params) throws ZohoOneException {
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
	 * The only boolean override that answers true: every email is reported as invited, for any
	 * zid.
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
	 * Copies the display and domain names plus seven named properties from zAccount and forwards
	 * them to SpaceUtil for the given client scope, returning its success flag. Each property is
	 * cast directly, so a value of another type throws ClassCastException, while a missing
	 * property is passed on as whatever getProperty returns.
	 */
	@Override
	public boolean updateAccount(ZohoOneURI zohoOneURI, long clinetScopeID, ZohoOneAccount zAccount, JSONObject params)
			throws ZohoOneException {
		String companyName = zAccount.getDisplayName(); //addorUpdate compnay Name
		String portalName = zAccount.getDomainName();
		JSONObject addressJson = (JSONObject) zAccount.getProperty("address");
		String websiteURL = (String) zAccount.getProperty("website_url");
		String language = (String) zAccount.getProperty("language");
		String mobile = (String) zAccount.getProperty("mobile");
		String phone = (String) zAccount.getProperty("phone");
		String fax = (String) zAccount.getProperty("fax");
		String timezone = (String) zAccount.getProperty("timezone");
		boolean status = SpaceUtil.addOrUpdateAccountDetails(clinetScopeID, companyName, portalName, addressJson, websiteURL, language, mobile, phone, fax, timezone);
		LOGGER.log(Level.SEVERE, "[ZCP][INFO] UPDATE ACCOUNT - addOrUpdateAccountDetails :: {0}",new Object[] {status});
		return status;
	}

	@Override
	public boolean updateMembers(ZohoOneURI zohoOneURI, long zid, List<ZohoOneAccountMember> members, JSONObject params)
			throws ZohoOneException {
		return false;
	}

	@Override
	public boolean updatePendingMember(ZohoOneURI zohoOneURI, long zid, String email,String firstName, String lastName, 
			ZohoOneAccountMember member, JSONObject params) throws ZohoOneException {
		return false;
	}

	/**
	 * Fixes the org type to CREATOR for every call.
	 */
	@Override
	public AccountsConstants.OrgType getOrgType() throws ZohoOneException {
		return AccountsConstants.OrgType.CREATOR;
	}
}
