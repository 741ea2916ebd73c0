// Stand-in for the maker's client-portal API: one portal's settings and users kept in the local account store
// (configurations, rebrand values, admin users, portal users, domains, sign-in policies, OAuth clients, federated
// sign-in, MFA policy, SAML settings).
package com.adventnet.iam;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsProto;

public class ClientPortalAPI {
	private static final SecureRandom RANDOM = new SecureRandom();

	private final String portalId;
	private final LocalIAMStore store = LocalIAMStore.getInstance();
	private final Map<String, String> configurations = new ConcurrentHashMap<>();
	private final Map<String, String> rebrand = new ConcurrentHashMap<>();
	private final Map<Long, Integer> admins = new ConcurrentHashMap<>();
	private final Map<Long, User> users = new ConcurrentHashMap<>();
	private final Map<String, String> authDomainPolicies = new ConcurrentHashMap<>();
	private final List<String> domains = new CopyOnWriteArrayList<>();
	private final Map<String, JSONObject> jobResults = new ConcurrentHashMap<>();
	private final Map<String, VOMap<String>> oauthClients = new ConcurrentHashMap<>();
	private final PasswordPolicy passwordPolicy = new PasswordPolicy();
	private final Map<Integer, com.zoho.accounts.AccountsProto.Account.AppAccount.Template> templates = new ConcurrentHashMap<>();
	private final Map<Integer, String[]> federations = new ConcurrentHashMap<>();
	private final Set<AccountsConstants.ClientPortalMFAPreference> mfaPreferences = Collections.synchronizedSet(
			EnumSet.noneOf(AccountsConstants.ClientPortalMFAPreference.class));
	private volatile boolean mfaEnforced;
	private volatile AccountsProto.Account.AuthDomain.Saml saml;
	private volatile String accountName;
	private volatile boolean deleted;

	public ClientPortalAPI(String portalId) {
		this.portalId = portalId;
	}

	public String getPortalId() {
		return portalId;
	}

	private void checkPortal() throws IAMException {
		if (deleted) {
			throw new IAMException(IAMException.IAMErrorCode.ORG_NOT_FOUND, "Portal " + portalId + " is deleted");
		}
	}

	/** Creates the portal's account with the given name and admin; returns the portal id (a new number when asked before the portal has one). */
	public String createPortal(int orgType, String zsoid, String screenName, String domain, String displayName, String adminEmail,
			Boolean sendMail) throws IAMException {
		if (!portalId.matches("[0-9]+")) {
			return IAMProxy.getInstance().getClientPortalAPI(String.valueOf(store.nextId())).createPortal(orgType, zsoid, screenName, domain, displayName, adminEmail, sendMail);
		}
		accountName = displayName;
		deleted = false;
		if (adminEmail != null) {
			User admin = store.getUserByEmail(adminEmail);
			if (admin != null) {
				admins.put(admin.getZUID(), 1);
			}
		}
		return portalId;
	}

	/** Creates the portal without mailing its admin. */
	public String createPortal(int orgType, String zsoid, String screenName, String domain, String displayName, String adminEmail)
			throws IAMException {
		return createPortal(orgType, zsoid, screenName, domain, displayName, adminEmail, Boolean.FALSE);
	}

	public boolean deleteClientPortal(String zaid) throws IAMException {
		deleted = true;
		users.clear();
		admins.clear();
		return true;
	}

	public boolean deleteClientPortal(int orgType, String zaid) throws IAMException {
		return deleteClientPortal(zaid);
	}

	public boolean updateAccountName(String zaid, String accountName, String displayName) throws IAMException {
		checkPortal();
		this.accountName = displayName != null ? displayName : accountName;
		return true;
	}

	public String getAccountName() {
		return accountName;
	}

	/** Keeps a setting of the portal (false when the portal is deleted). */
	public boolean addClientPortalConfiguration(String name, String value) {
		if (deleted) {
			return false;
		}
		configurations.put(name, value);
		return true;
	}

	public boolean addClientPortalConfiguration(String zaid, String name, String value) {
		return addClientPortalConfiguration(name, value);
	}

	public boolean addClientPortalConfiguration(int orgType, String zaid, String name, String value) {
		return addClientPortalConfiguration(name, value);
	}

	public String getClientPortalConfiguration(String zaid, String name) throws IAMException {
		return configurations.get(name);
	}

	public PasswordPolicy getPortalPasswordPolicy(String zaid) throws IAMException {
		return passwordPolicy;
	}

	/** Sets the portal's MFA mode list and whether MFA is enforced, keeping the trust days. */
	public boolean updatePortalMFAPolicy(int orgType, String zsoid, String zaid, List<AccountsConstants.ClientPortalMFAPreference> preferences,
			Boolean enforce) throws IAMException {
		checkPortal();
		synchronized (mfaPreferences) {
			mfaPreferences.clear();
			if (preferences != null) {
				mfaPreferences.addAll(preferences);
			}
		}
		mfaEnforced = Boolean.TRUE.equals(enforce);
		return true;
	}

	/** As above, also setting for how many days a device stays trusted after MFA. */
	public boolean updatePortalMFAPolicy(int orgType, String zsoid, String zaid, List<AccountsConstants.ClientPortalMFAPreference> preferences,
			Boolean enforce, int trustDays) throws IAMException {
		updatePortalMFAPolicy(orgType, zsoid, zaid, preferences, enforce);
		configurations.put("mfa.trust.days", String.valueOf(trustDays));
		return true;
	}

	public PortalMFAPolicy getPortalMFAPolicy(int orgType, String zaid) throws IAMException {
		checkPortal();
		List<AccountsConstants.ClientPortalMFAPreference> prefs;
		synchronized (mfaPreferences) {
			prefs = new ArrayList<>(mfaPreferences);
		}
		return new PortalMFAPolicy(mfaEnforced, prefs, getPortalMFATrustDays());
	}

	/** Clears the given MFA modes of one portal user so they set them up again; the user must be in the portal. */
	public boolean resetUserMFAPreferenceByAdmin(int orgType, String zsoid, String zaid, String zuid,
			List<AccountsConstants.ClientPortalMFAPreference> preferences) throws IAMException {
		User u = users.get(Long.parseLong(zuid.trim()));
		if (u == null) {
			throw new IAMException(IAMException.IAMErrorCode.USER_NOT_FOUND);
		}
		if (preferences != null) {
			for (AccountsConstants.ClientPortalMFAPreference p : preferences) {
				u.setProperty("mfa." + p.name().toLowerCase(), null);
			}
		}
		return true;
	}

	/** The portal's MFA settings. */
	public static class PortalMFAPolicy {
		private final boolean enforced;
		private final List<AccountsConstants.ClientPortalMFAPreference> preferences;
		private final int trustDays;

		PortalMFAPolicy(boolean enforced, List<AccountsConstants.ClientPortalMFAPreference> preferences, int trustDays) {
			this.enforced = enforced;
			this.preferences = preferences;
			this.trustDays = trustDays;
		}

		public boolean isMfaEnforced() {
			return enforced;
		}

		public List<AccountsConstants.ClientPortalMFAPreference> getMfaPreferences() {
			return preferences;
		}

		/** Days a device stays trusted after MFA (0 when not set). */
		public int getTrustMfaSessionValidity() {
			return trustDays;
		}
	}

	public int getPortalMFATrustDays() throws IAMException {
		String v = configurations.get("mfa.trust.days");
		return v == null ? 0 : Integer.parseInt(v);
	}

	public boolean updateRebrandAttributes(Integer orgType, String zaid, VOMap<String> values) throws IAMException {
		checkPortal();
		for (String k : values.keySet()) {
			if (values.get(k) == null) {
				rebrand.remove(k);
			} else {
				rebrand.put(k, values.get(k));
			}
		}
		return true;
	}

	public String getRebrandAttributeValue(Integer orgType, String zaid, String key) {
		return rebrand.get(key);
	}

	public boolean addPortalAdminUser(String zaid, long zuid, int role) throws IAMException {
		checkPortal();
		admins.put(zuid, role);
		return true;
	}

	public boolean addPortalAdminUser(String zaid, String zuid, int role) throws IAMException {
		return addPortalAdminUser(zaid, Long.parseLong(zuid.trim()), role);
	}

	public boolean addPortalAdminUser(int orgType, String zaid, long zuid, int role) throws IAMException {
		return addPortalAdminUser(zaid, zuid, role);
	}

	public boolean addPortalAdminUser(int orgType, String zaid, String zuid, int role) throws IAMException {
		return addPortalAdminUser(zaid, Long.parseLong(zuid.trim()), role);
	}

	public boolean deletePortalAdminUser(String zaid, String zuid) throws IAMException {
		return admins.remove(Long.parseLong(zuid.trim())) != null;
	}

	public boolean deletePortalAdminUser(int orgType, String zaid, String zuid) throws IAMException {
		return deletePortalAdminUser(zaid, zuid);
	}

	/** The portal's admins (users still in the account store). */
	public List<User> getAllPortalAdminUsers(String zaid) throws IAMException {
		List<User> list = new ArrayList<>();
		for (Long z : admins.keySet()) {
			User u = store.getUser(z);
			if (u != null) {
				list.add(u);
			}
		}
		return list;
	}

	/** Adds a portal user by email (an existing account with that email is reused); returns the user's zuid. */
	public String adduser(int orgType, String zaid, String password, String email, String loginName, String firstName, String lastName,
			String displayName, String country, String language, String timezone, String ipAddress, String mobile, String regionCode,
			Object templateMessage, Boolean sendMail) throws IAMException {
		checkPortal();
		if (!IAMUtil.isValidEmailId(email)) {
			throw new IAMException(IAMException.IAMErrorCode.TPL010, "Invalid email " + email);
		}
		User u = store.getUserByEmail(email);
		if (u == null) {
			u = store.addUser(email, displayName, -1L);
			u.setProperty("first_name", firstName);
			u.setProperty("last_name", lastName);
			u.setProperty("country", country);
			u.setProperty("language", language);
			u.setProperty("timezone", timezone);
			u.setProperty("mobile", mobile);
		}
		if (users.putIfAbsent(u.getZUID(), u) != null) {
			throw new IAMException(IAMException.IAMErrorCode.Z102, email + " is already a portal user");
		}
		return String.valueOf(u.getZUID());
	}

	/** Adds a portal user signing in with a mobile number (kept as the login name); returns the user's zuid. */
	public String addUserWithMobileNumber(int orgType, String zaid, String firstName, String displayName, String mobile, String regionCode,
			String language, String timezone, String portalUrl, Boolean sendSMS) throws IAMException {
		checkPortal();
		if (!IAMUtil.isValidPhoneNumber(mobile)) {
			throw new IAMException(IAMException.IAMErrorCode.PH105, "Invalid mobile number");
		}
		for (User u : users.values()) {
			if (mobile.equals(u.getMobileNumber())) {
				throw new IAMException(IAMException.IAMErrorCode.Z102, "Mobile number is already a portal user");
			}
		}
		User u = store.addUser(null, displayName, -1L);
		u.setProperty("first_name", firstName);
		u.setProperty("mobile", mobile);
		u.setProperty("login_name", mobile);
		u.setProperty("country", regionCode);
		u.setProperty("language", language);
		u.setProperty("timezone", timezone);
		users.put(u.getZUID(), u);
		return String.valueOf(u.getZUID());
	}

	/** Nothing is sent by the local portal; checks that the user belongs to the portal. */
	public boolean resendSignupSMS(Integer orgType, String zaid, String zuid, String mobile, String regionCode, String language,
			String portalUrl) throws IAMException {
		if (!users.containsKey(Long.parseLong(zuid.trim()))) {
			throw new IAMException(IAMException.IAMErrorCode.USER_NOT_FOUND);
		}
		return true;
	}

	public boolean deleteUser(long zuid) throws IAMException {
		return users.remove(zuid) != null;
	}

	public boolean deleteUser(int orgType, String zaid, String zuid) {
		return users.remove(Long.parseLong(zuid.trim())) != null;
	}

	public boolean deleteUser(String zaid, String zuid) {
		return deleteUser(0, zaid, zuid);
	}

	public boolean deleteUser(String zaid, long zuid) {
		return users.remove(zuid) != null;
	}

	public boolean deletePortalUser(long zuid) throws IAMException {
		return deleteUser(zuid);
	}

	/** The portal user with this email or mobile number, or null. */
	public User getUserByEmail(int orgType, String zaid, String emailOrMobile) throws IAMException {
		for (User u : users.values()) {
			if (u.containsEmail(emailOrMobile) || emailOrMobile.equals(u.getMobileNumber())) {
				return u;
			}
		}
		return null;
	}

	public User getUserByEmail(Integer orgType, String zaid, String emailOrMobile) throws IAMException {
		return getUserByEmail(orgType.intValue(), zaid, emailOrMobile);
	}

	public User getUserByZuid(int orgType, String zaid, String zuid) throws IAMException {
		return users.get(Long.parseLong(zuid.trim()));
	}

	public List<User> getUsers(String zaid, String[] emails) throws IAMException {
		List<User> list = new ArrayList<>();
		for (String e : emails) {
			User u = getUserByEmail(0, zaid, e);
			if (u != null) {
				list.add(u);
			}
		}
		return list;
	}

	public List<User> getUsersFromEmail(Integer orgType, String zaid, String[] emails) throws IAMException {
		return getUsers(zaid, emails);
	}

	public boolean deletePortalOrgDomain(int orgType, String zaid, String domain) throws IAMException {
		return domains.removeIf(d -> d.equalsIgnoreCase(domain));
	}

	public boolean deletePortalOrgDomain(String zaid, String domain) throws IAMException {
		return deletePortalOrgDomain(0, zaid, domain);
	}

	public boolean addPortalOrgDomain(String zaid, String domain) throws IAMException {
		checkPortal();
		return !domains.contains(domain.toLowerCase()) && domains.add(domain.toLowerCase());
	}

	/** Adds a domain of the portal; the local store keeps no primary / verified marks. */
	public boolean addPortalOrgDomain(String zaid, String domain, boolean isPrimary, boolean verified) throws IAMException {
		return addPortalOrgDomain(zaid, domain);
	}

	public boolean addPortalOrgDomain(int orgType, String zaid, String domain, boolean isPrimary, boolean verified) throws IAMException {
		return addPortalOrgDomain(zaid, domain);
	}

	public Map<String, String> getAuthDomainPolicies(int orgType, String zaid) throws IAMException {
		return new LinkedHashMap<>(authDomainPolicies);
	}

	public boolean updateAuthDomainPolicy(int orgType, String zaid, String policyName, String value) throws IAMException {
		checkPortal();
		authDomainPolicies.put(policyName, value);
		return true;
	}

	public boolean deleteAuthDomainPolicy(int orgType, String zaid, String policyName) throws IAMException {
		return authDomainPolicies.remove(policyName) != null;
	}

	/** Changes a portal user's profile; null values (and -1 for gender / date of birth) leave a field unchanged. */
	public boolean updateUserProfile(int orgType, String zaid, String zuid, String firstName, String lastName, String displayName, int gender,
			String countryCode, String language, long dateOfBirth) throws IAMException {
		checkPortal();
		User u = users.get(Long.parseLong(zuid.trim()));
		if (u == null) {
			throw new IAMException(IAMException.IAMErrorCode.USER_NOT_FOUND);
		}
		if (firstName != null) {
			u.setProperty("first_name", firstName);
		}
		if (lastName != null) {
			u.setProperty("last_name", lastName);
		}
		if (displayName != null) {
			u.setProperty("name", displayName);
		}
		if (gender != -1) {
			u.setProperty("gender", String.valueOf(gender));
		}
		if (countryCode != null) {
			u.setProperty("country", countryCode);
		}
		if (language != null) {
			u.setProperty("language", language);
		}
		if (dateOfBirth != -1) {
			u.setProperty("date_of_birth", String.valueOf(dateOfBirth));
		}
		return true;
	}

	/** Replaces a portal user's primary address; nothing is mailed by the local portal. */
	public boolean updateUserEmailAddress(int orgType, String zaid, String zuid, String newEmail, String oldEmail, Boolean sendEmail,
			com.zoho.accounts.TemplateMessageProto.TemplateMessage templateMessage) throws IAMException {
		checkPortal();
		User u = users.get(Long.parseLong(zuid.trim()));
		if (u == null) {
			throw new IAMException(IAMException.IAMErrorCode.USER_NOT_FOUND);
		}
		if (!oldEmail.equalsIgnoreCase(u.getPrimaryEmail())) {
			throw new IAMException(IAMException.IAMErrorCode.TPL010, oldEmail + " is not the user's address");
		}
		if (!IAMUtil.isValidEmailId(newEmail)) {
			throw new IAMException(IAMException.IAMErrorCode.TPL010, "Invalid email " + newEmail);
		}
		User other = store.getUserByEmail(newEmail);
		if (other != null && other.getZUID() != u.getZUID()) {
			throw new IAMException(IAMException.IAMErrorCode.Z102, newEmail + " is already in use");
		}
		u.setProperty("email", newEmail);
		return true;
	}

	/** Lets portal users sign in with their own accounts of this service. */
	public boolean enableZohoAuth(int orgType, String zaid, String adminZuid, String clientName, String portalDomain) throws IAMException {
		return enableZohoAuth(orgType, zaid, adminZuid, clientName, false, portalDomain);
	}

	/** createClient: the local portal keeps no separate sign-in client, so it changes nothing. */
	public boolean enableZohoAuth(int orgType, String zaid, String adminZuid, String clientName, boolean createClient, String portalDomain)
			throws IAMException {
		checkPortal();
		federations.put(AccountsConstants.IdentityProvider.ZOHO_FS.dbValue(), new String[] { adminZuid, clientName, portalDomain });
		return true;
	}

	public boolean disableZohoAuth(String zaid) throws IAMException {
		return federations.remove(AccountsConstants.IdentityProvider.ZOHO_FS.dbValue()) != null;
	}

	/** deleteClient: the local portal keeps no separate sign-in client, so it changes nothing. */
	public boolean disableZohoAuth(int orgType, String zaid, boolean deleteClient) throws IAMException {
		return disableZohoAuth(zaid);
	}

	/** Lets portal users sign in through the given identity provider (IdentityProvider value) with the portal's client. */
	public boolean enableThirdPartyFederation(String zaid, String clientId, String clientSecret, int idp) throws IAMException {
		checkPortal();
		federations.put(idp, new String[] { clientId, clientSecret });
		return true;
	}

	public boolean enableThirdPartyFederation(String zaid, String clientId, String clientSecret, Integer idp) throws IAMException {
		return enableThirdPartyFederation(zaid, clientId, clientSecret, idp.intValue());
	}

	public boolean disableThirdPartyFederation(String zaid, int idp) throws IAMException {
		return federations.remove(idp) != null;
	}

	public boolean disableThirdPartyFederation(String zaid, Integer idp) throws IAMException {
		return disableThirdPartyFederation(zaid, idp.intValue());
	}

	/** Identity providers (IdentityProvider values) portal users may sign in with. */
	public List<Integer> getEnabledFederatedIDPs(int orgType, String zaid) throws IAMException {
		List<Integer> list = new ArrayList<>(federations.keySet());
		Collections.sort(list);
		return list;
	}

	/** Sets the portal's SAML sign-in; false when one is already set. */
	public boolean addClientSAMLAuthForZAAID(int orgType, String zaid, String loginUrl, String logoutUrl, String publicKey, String algorithm,
			String entityId, String changePasswordUrl, JSONObject attributes) throws IAMException {
		checkPortal();
		if (saml != null) {
			return false;
		}
		saml = saml(loginUrl, logoutUrl, changePasswordUrl, publicKey, algorithm, entityId);
		return true;
	}

	/** Replaces the portal's SAML sign-in; false when none is set. */
	public boolean updateClientSAMLAuthForZAAID(int orgType, String zaid, String loginUrl, String logoutUrl, String publicKey,
			String algorithm, String entityId, String changePasswordUrl, JSONObject attributes) throws IAMException {
		checkPortal();
		if (saml == null) {
			return false;
		}
		saml = saml(loginUrl, logoutUrl, changePasswordUrl, publicKey, algorithm, entityId);
		return true;
	}

	public boolean addClientSAMLAuth(String zaid, String loginUrl, String logoutUrl, String changePasswordUrl, String publicKey,
			String algorithm) throws IAMException {
		return addClientSAMLAuthForZAAID(0, zaid, loginUrl, logoutUrl, publicKey, algorithm, null, changePasswordUrl, null);
	}

	public boolean updateClientSAMLAuth(String zaid, String loginUrl, String logoutUrl, String changePasswordUrl, String publicKey,
			String algorithm) throws IAMException {
		return updateClientSAMLAuthForZAAID(0, zaid, loginUrl, logoutUrl, publicKey, algorithm, null, changePasswordUrl, null);
	}

	private static AccountsProto.Account.AuthDomain.Saml saml(String loginUrl, String logoutUrl, String changePasswordUrl, String publicKey,
			String algorithm, String entityId) {
		AccountsProto.Account.AuthDomain.Saml.Builder b = AccountsProto.Account.AuthDomain.Saml.newBuilder().setIsSamlEnabled(true);
		if (loginUrl != null) {
			b.setSamlLoginUrl(loginUrl);
		}
		if (logoutUrl != null) {
			b.setSamlLogoutUrl(logoutUrl);
		}
		if (changePasswordUrl != null) {
			b.setChangePasswordUrl(changePasswordUrl);
		}
		if (publicKey != null) {
			b.setPublicKey(publicKey);
		}
		if (algorithm != null) {
			b.setAlgorithm(algorithm);
		}
		if (entityId != null) {
			b.setIssuer(entityId);
		}
		return b.build();
	}

	/** The portal's SAML sign-in settings, or null when none is set. */
	public AccountsProto.Account.AuthDomain.Saml getClientSAMLAuthConfigForZAAID(String zaid) throws IAMException {
		return saml;
	}

	public AccountsProto.Account.AuthDomain.Saml getClientSAMLAuthConfig(String zaid) throws IAMException {
		return saml;
	}

	public boolean deleteClientSAMLAuthForZAAID(String zaid) throws IAMException {
		boolean had = saml != null;
		saml = null;
		return had;
	}

	public boolean deleteClientSAMLAuthForZAAID(int orgType, String zaid) throws IAMException {
		return deleteClientSAMLAuthForZAAID(zaid);
	}

	public boolean deleteClientSAMLAuth(String zaid) throws IAMException {
		return deleteClientSAMLAuthForZAAID(zaid);
	}

	/** Result of a finished background job of this portal, or null while unknown. */
	public JSONObject getScheduledJobResult(String zaid, String jobId) throws IAMException {
		return jobResults.get(jobId);
	}

	/** Registers an OAuth client of the portal; the map holds "client_id" and "client_secret". */
	public VOMap<String> addNewOAuthClient(int orgType, String zaid, String ownerZuid, String clientName, String domain, String description,
			String[] redirectUrls, String[] scopes, String logo, int type, boolean a, boolean b) throws IAMException {
		checkPortal();
		byte[] secret = new byte[24];
		RANDOM.nextBytes(secret);
		VOMap<String> client = new VOMap<String>().put("client_id", "1000." + Long.toHexString(store.nextId()).toUpperCase())
				.put("client_secret", Base64.getUrlEncoder().withoutPadding().encodeToString(secret)).put("client_name", clientName)
				.put("owner", ownerZuid);
		oauthClients.put(client.get("client_id"), client);
		return client;
	}

	public VOMap<String> addNewOAuthClient(String zaid, String ownerZuid, String clientName, String domain, String[] redirectUrls,
			String[] scopes, int type) throws IAMException {
		return addNewOAuthClient(0, zaid, ownerZuid, clientName, domain, null, redirectUrls, scopes, null, type, false, false);
	}

	boolean removeOAuthClient(String clientId) {
		return clientId != null && oauthClients.remove(clientId) != null;
	}

	/** Gives all of the owner's OAuth clients of this portal to the new owner. */
	public boolean changeZohoAuthClientOwner(int orgType, long oldOwner, long newOwner) throws IAMException {
		boolean any = false;
		for (VOMap<String> c : oauthClients.values()) {
			if (String.valueOf(oldOwner).equals(c.get("owner"))) {
				c.put("owner", String.valueOf(newOwner));
				any = true;
			}
		}
		return any;
	}

	/** Nothing is mailed by the local portal; checks that the email is a portal user. */
	public boolean resendInvitation(Integer orgType, String zaid, String email, String message, Object templateMessage) throws IAMException {
		if (getUserByEmail(0, zaid, email) == null) {
			throw new IAMException(IAMException.IAMErrorCode.USER_NOT_FOUND);
		}
		return true;
	}

	/**
	 * Adds the given users (by their first address) as portal users in one background job; returns the job's id. Its
	 * result, as getScheduledJobResult gives it: {"added_users": [{"email_id", "zuid"}], "failed_users": [{"email_id",
	 * "error_code"}]}.
	 */
	public String addUsers(Integer orgType, String zaid, String password, List<com.zoho.accounts.AccountsProto.Account.User> newUsers,
			Object templateMessage) {
		org.json.JSONArray added = new org.json.JSONArray();
		org.json.JSONArray failed = new org.json.JSONArray();
		for (com.zoho.accounts.AccountsProto.Account.User u : newUsers) {
			if (u.getUserEmailCount() == 0) {
				continue;
			}
			String email = u.getUserEmail(0).getEmailId();
			try {
				String zuid = adduser(orgType, zaid, password, email, null, u.getFirstName(), u.getLastName(), u.getDisplayName(),
						u.getCountryCode(), u.getLanguageCode(), u.getTimezone(), null, null, null, templateMessage, Boolean.FALSE);
				added.put(new JSONObject().put("email_id", email).put("zuid", Long.parseLong(zuid)));
			} catch (IAMException e) {
				failed.put(new JSONObject().put("email_id", email).put("error_code", e.getErrorCode()));
			}
		}
		String jobId = String.valueOf(store.nextId());
		jobResults.put(jobId, new JSONObject().put("added_users", added).put("failed_users", failed));
		return jobId;
	}

	/** Keeps a mail template of the portal by template type. */
	public boolean updateAppAccountTemplate(int orgType, String zaid, int templateType,
			com.zoho.accounts.AccountsProto.Account.AppAccount.Template template) {
		if (deleted) {
			return false;
		}
		templates.put(templateType, template);
		return true;
	}

	public com.zoho.accounts.AccountsProto.Account.AppAccount.Template getAppAccountTemplate(int templateType) {
		return templates.get(templateType);
	}
}
