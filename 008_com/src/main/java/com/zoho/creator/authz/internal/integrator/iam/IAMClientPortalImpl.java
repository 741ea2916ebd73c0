/*
 * Wraps one client portal, identified by its positive numeric id, and forwards each operation to
 * the IAM client portal API handle obtained for that id in the constructor. Each method first
 * validates its inputs with Guava Preconditions, so bad input throws before any remote call. It
 * then passes the stored id and, where the API needs one, an org type. User deletion and federated
 * login enabling take the org type from the held service org. The user lookup and add-user methods
 * use the fixed creator type when no service org is held on an on-premise install, and the
 * configured IAM type otherwise.
 */
package com.zoho.creator.authz.internal.integrator.iam;

import com.adventnet.iam.ClientPortalAPI;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.ServiceOrg;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.TemplateMessageProto;
import com.zoho.creator.ServiceConfigSupplier;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.iam.IAMClientPortal;
import com.zoho.creator.authz.internal.integrator.iam.constants.AccountsEnum;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.resource.ResourceException;

import java.util.Objects;

public class IAMClientPortalImpl implements IAMClientPortal {

	private final ServiceOrg serviceOrg;

	private final String zaaid;

	private final ClientPortalAPI clientPortalAPI;

	/**
	 * Combined with a federation type's lower-case string to build the configuration key whose
	 * presence marks that federation as set up; a type whose lower-case string is "abc" yields
	 * "client.abc.clientId".
	 */
	private static final String CLIENT_ID_KEY_TEMPLATE = "client.%s.clientId";

	private final ServiceConfigSupplier serviceConfigSupplier = ServiceConfigSupplier.getInstance();

	/**
	 * A non-positive zaaid throws IllegalStateException before any IAM call. The id is kept as a
	 * decimal string because every API call takes it that way, and the API handle is bound to that
	 * string. serviceOrg may be null; the user lookup and add-user methods test for that case.
	 */
	public IAMClientPortalImpl(long zaaid, ServiceOrg serviceOrg) throws IAMException {
		Preconditions.checkState(zaaid > 0);
		this.zaaid = String.valueOf(zaaid);
		this.clientPortalAPI = IAMProxy.getInstance().getClientPortalAPI(this.zaaid);
		this.serviceOrg = serviceOrg;
	}

	@Override
	public boolean deletePortalUser(long zuid) throws ResourceException {
		Preconditions.checkState(zuid > 0);
		// The id must resolve to a user through CreatorIAMUtil, otherwise IllegalStateException is
		// thrown with "Invalid User" followed directly by the id, with no separator.
		Preconditions.checkState(CreatorIAMUtil.getUserByZuid(zuid) != null, "Invalid User"+zuid);
		return clientPortalAPI.deleteUser(serviceOrg.getOrgType(), zaaid, String.valueOf(zuid));
	}

	@Override
	public long getPortalZaaid() {
		// Parses back the string stored by the constructor, so it returns the same positive value
		// that was passed there.
		return Long.parseLong(zaaid);
	}

	@Override
	public boolean deletePortalDomain(String domainName) throws IAMException {
		// Guava fills the zaaid into the %s placeholder only when the check fails.
		Preconditions.checkArgument(Objects.nonNull(domainName) && !domainName.isBlank(),"Invalid input: domainName. Deleting Portal Domain failed for zaaid : %s", zaaid);
		return clientPortalAPI.deletePortalOrgDomain(zaaid, domainName);
	}

	@Override
	public boolean addClientPortalConfiguration(String configName, String configValue) throws IAMException {
		Preconditions.checkArgument(Objects.nonNull(configName) && !configName.isBlank(),"Invalid configName : '%s', 'configName' cannot be null or blank.", configName);
		Preconditions.checkArgument(Objects.nonNull(configValue) && !configValue.isBlank(),"Invalid configValue : '%s', 'configValue' cannot be null or blank.", configValue);
		return clientPortalAPI.addClientPortalConfiguration(zaaid, configName, configValue);
	}

	@Override
	public CreatorUser getPortalUserByZuid(long zuid) throws IAMException {
		Preconditions.checkState(zuid > 0);
		// With no service org on an on-premise install, the fixed creator org type is used.
		// Otherwise the type comes from ServiceConfigSupplier, not from the held service org.
		if(Objects.isNull(serviceOrg) && ZohoCreatorUtil.IS_ONPREMISE) {
			return zuid != 0 ? CreatorUser.getIAMInstance(clientPortalAPI.getUserByZuid(AccountsConstants.OrgType.CREATOR.getType(), zaaid, String.valueOf(zuid))) : null;
		}
		return zuid != 0 ? CreatorUser.getIAMInstance(clientPortalAPI.getUserByZuid(serviceConfigSupplier.getIAMOrgType().getType(), zaaid, String.valueOf(zuid))) : null;
	}

	@Override
	public String addPortalUserByEmailId(String name, String emailId, TemplateMessageProto.TemplateMessage templateMessage, boolean sendEmail) throws IAMException {
		Preconditions.checkArgument(Objects.nonNull(emailId) && !emailId.isBlank(), "Invalid Email Id : '%s', 'EmailId' cannot be null or blank.", emailId);
		if(Objects.isNull(serviceOrg) && ZohoCreatorUtil.IS_ONPREMISE) {
			// The name is passed in two positions and the remaining optional fields are null; the
			// template message and sendEmail flag go last.
			return clientPortalAPI.adduser(AccountsConstants.OrgType.CREATOR.getType(), zaaid, "", emailId, null, name, null, name, null, null, null, null, null, null, templateMessage, sendEmail);
		}
		return clientPortalAPI.adduser(serviceConfigSupplier.getIAMOrgType().getType(), zaaid, "", emailId, null, name, null, name, null, null, null, null, null, null, templateMessage, sendEmail);
	}

	@Override
	public String addPortalUserByMobileNumber(String name, String phoneNumber, String regionCode, String portalUrl, boolean sendSMS) throws IAMException {
		Preconditions.checkArgument(Objects.nonNull(phoneNumber) && !phoneNumber.isBlank(), "Invalid Mobile Number : '%s', 'Mobile Number' cannot be null or blank.", phoneNumber);
		if(Objects.isNull(serviceOrg) && ZohoCreatorUtil.IS_ONPREMISE) {
			// Same org-type choice as the email variant. The name is passed twice, with a fixed
			// "en" language code and an empty string before the portal URL.
			return clientPortalAPI.addUserWithMobileNumber(AccountsConstants.OrgType.CREATOR.getType(), zaaid,
					name, name, phoneNumber,
					regionCode, "en", "", portalUrl, sendSMS);
		}
		return clientPortalAPI.addUserWithMobileNumber(serviceConfigSupplier.getIAMOrgType().getType(), zaaid,
				name, name, phoneNumber,
				regionCode, "en", "", portalUrl, sendSMS);
	}

	@Override
	public boolean addPortalUser() {
		return true;
	}

	@Override
	public boolean enableZohoAuthFederatedLogin(String adminZuid, String portalDomain, String appName) throws Exception {
		// All three strings must be non-null and non-blank. These use checkState, so failures are
		// IllegalStateException, unlike the add methods' IllegalArgumentException.
		Preconditions.checkState(Objects.nonNull(adminZuid) && !adminZuid.isBlank());
		Preconditions.checkState(Objects.nonNull(appName) && !appName.isBlank());
		Preconditions.checkState(Objects.nonNull(portalDomain) && !portalDomain.isBlank());
		// Reads the org type from the held service org, so this path requires a non-null
		// serviceOrg.
		boolean isZohoFedEnabled = clientPortalAPI.enableZohoAuth(serviceOrg.getOrgType(), zaaid, adminZuid, appName, portalDomain);
		return isZohoFedEnabled;
	}

	@Override
	public boolean disableZohoAuthFederatedLogin() throws Exception {
		return clientPortalAPI.disableZohoAuth(zaaid);
	}

	@Override
	public boolean enableThirdPartyFederation(String clientId, String clientSecret, AccountsEnum.FederatedLoginIAMType fedType) throws IAMException {
		Preconditions.checkState(Objects.nonNull(clientId) && !clientId.isBlank());
		Preconditions.checkState(Objects.nonNull(clientSecret) && !clientSecret.isBlank());
		// fedType is dereferenced for its DB type, so a null type throws NullPointerException.
		boolean isThirdPartyFedEnabled = clientPortalAPI.enableThirdPartyFederation(zaaid, clientId, clientSecret, fedType.getFedDBType());
		return isThirdPartyFedEnabled;
	}

	@Override
	public boolean disableThirdPartyFederation(AccountsEnum.FederatedLoginIAMType fedType) throws Exception {
		boolean isThirdPartyFedDisabled = clientPortalAPI.disableThirdPartyFederation(zaaid, fedType.getFedDBType());
		// After the disable call, if no federated login remains enabled for this portal and its
		// service org, the backward-compatibility IdP URL setting is written as "false". The value
		// returned is still only the disable call's result.
		if(!ClientPortalUtil.isFederatedLoginEnabled(Long.parseLong(zaaid), serviceOrg.getZSOID())) {
			addClientPortalConfiguration("IDP.url.backward.compatibility", String.valueOf(Boolean.FALSE));
		}
		return isThirdPartyFedDisabled;
	}

	@Override
	public boolean isFederatedLoginEnabled(AccountsEnum.FederatedLoginIAMType fedType) throws IAMException {
		// A federation counts as enabled when its client-id configuration has any non-null value;
		// a null from the API means not configured.
		return getClientPortalConfiguration(Strings.lenientFormat(CLIENT_ID_KEY_TEMPLATE, fedType.getLowerCaseString())) != null;
	}

	@Override
	public String getClientPortalConfiguration(String configName) throws IAMException {
		// Uses checkState, so a null or blank name throws IllegalStateException.
		Preconditions.checkState(configName != null && !configName.isBlank());
		return clientPortalAPI.getClientPortalConfiguration(zaaid, configName);
	}
}
