// Stand-in for the maker's org API: orgs of the local account store and their users and policies.
package com.adventnet.iam;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OrgAPI {
	private final LocalIAMStore store = LocalIAMStore.getInstance();
	private final Map<Long, OrgPolicy> policies = new ConcurrentHashMap<>();
	private final Map<String, OrgDomain> domains = new ConcurrentHashMap<>();
	private final Map<String, Long> invitations = new ConcurrentHashMap<>();

	private Org org(long zoid) throws IAMException {
		Org o = store.getOrg(zoid);
		if (o == null) {
			throw new IAMException(IAMException.IAMErrorCode.ORG_NOT_FOUND);
		}
		return o;
	}

	public Org getOrg(long zoid) throws IAMException {
		return store.getOrg(zoid);
	}

	/** Adds a child org under a partner org, with the user of the given email as its admin (added when missing). */
	public long addPartnersOrg(long partnerZoid, String orgName, String displayName, String description, String adminEmail,
			Object extra1, Object extra2) throws IAMException {
		org(partnerZoid);
		Org o = store.addOrg(orgName);
		o.setProperty("display_name", displayName);
		o.setProperty("partner_zoid", String.valueOf(partnerZoid));
		if (adminEmail != null) {
			User u = store.getUserByEmail(adminEmail);
			if (u == null) {
				u = store.addUser(adminEmail, adminEmail, o.getZOID());
			} else {
				u.setProperty("zoid", String.valueOf(o.getZOID()));
			}
			u.setProperty("role", String.valueOf(User.SUPER_ADMIN));
			o.setProperty("contact", String.valueOf(u.getZUID()));
		}
		return o.getZOID();
	}

	public boolean deleteOrg(long zoid) throws IAMException {
		return store.removeOrg(zoid);
	}

	/** Users of the org with the given status (negative = any), from start (1-based) at most limit users. */
	public Collection<User> getOrgUsers(long zoid, int status, int start, int limit) throws IAMException {
		List<User> list = new ArrayList<>();
		int i = 0;
		for (User u : store.getOrgUsers(zoid)) {
			if (status >= 0 && u.getUserStatus() != status) {
				continue;
			}
			i++;
			if (i >= Math.max(start, 1) && (limit <= 0 || list.size() < limit)) {
				list.add(u);
			}
		}
		return list;
	}

	public Iterator<User> getOrgUsersIterator(long zoid) throws IAMException {
		return store.getOrgUsers(zoid).iterator();
	}

	public boolean removeUserFromOrg(long zuid, long zoid) throws IAMException {
		User u = store.getUser(zuid);
		if (u == null || u.getZOID() != zoid) {
			return false;
		}
		u.setProperty("zoid", null);
		return true;
	}

	public boolean updateOrgContact(long zoid, long zuid) throws IAMException {
		org(zoid).setProperty("contact", String.valueOf(zuid));
		return true;
	}

	public boolean updateOrgContact(String zoid, String zuid) throws IAMException {
		return updateOrgContact(Long.parseLong(zoid.trim()), Long.parseLong(zuid.trim()));
	}

	public boolean updateOrgDisplayName(long zoid, String displayName) throws IAMException {
		org(zoid).setDisplayName(displayName);
		return true;
	}

	public OrgPolicy getOrgPolicy(long zoid) throws IAMException {
		org(zoid);
		return policies.computeIfAbsent(zoid, k -> new OrgPolicy());
	}

	public boolean updateOrgPolicy(long zoid, String policy, String value) throws IAMException {
		getOrgPolicy(zoid).setPolicy(policy, value);
		return true;
	}

	public boolean updateOrgPolicy(String zoid, String policy, String value) throws IAMException {
		return updateOrgPolicy(Long.parseLong(zoid.trim()), policy, value);
	}

	/** Keeps a pending invitation of the email into the org (sign-in mails are not sent by the local store). */
	public boolean inviteUser(long zoid, String email, boolean sendMail, String serviceUrl, String remoteAddr) throws IAMException {
		org(zoid);
		if (!IAMUtil.isValidEmailId(email)) {
			throw new IAMException(IAMException.IAMErrorCode.INVALID_INPUT, "Invalid email " + email);
		}
		invitations.put(email.toLowerCase(), zoid);
		return true;
	}

	public boolean inviteUsers(long zoid, String[] emails, boolean sendMail, String serviceUrl, String remoteAddr) throws IAMException {
		for (String e : emails) {
			inviteUser(zoid, e, sendMail, serviceUrl, remoteAddr);
		}
		return true;
	}

	/** The org an email was invited to, or -1. */
	public long getInvitedOrg(String email) {
		Long z = email == null ? null : invitations.get(email.toLowerCase());
		return z == null ? -1L : z;
	}

	public OrgDomain getOrgDomain(String domain) throws IAMException {
		return domain == null ? null : domains.get(domain.toLowerCase());
	}

	public List<OrgDomain> getAllOrgDomain(Long zoid) throws IAMException {
		List<OrgDomain> list = new ArrayList<>();
		for (OrgDomain d : domains.values()) {
			if (d.getZOID() == zoid) {
				list.add(d);
			}
		}
		return list;
	}

	/** Claims a domain for the org; returns it with the verification code to publish. */
	public OrgDomain addOrgDomain(long zoid, String domain) throws IAMException {
		org(zoid);
		String key = domain.toLowerCase();
		if (domains.containsKey(key)) {
			throw new IAMException(IAMException.IAMErrorCode.ALREADY_EXISTS, domain);
		}
		OrgDomain d = new OrgDomain(zoid, key, java.util.UUID.randomUUID().toString().replace("-", ""), false);
		domains.put(key, d);
		return d;
	}

	/** Marks the domain verified (or not); the zuid must belong to the domain's org. */
	public boolean updateDomainVerification(String domain, boolean verified, long zuid) throws IAMException {
		OrgDomain d = getOrgDomain(domain);
		User u = store.getUser(zuid);
		if (d == null || u == null || u.getZOID() != d.getZOID()) {
			return false;
		}
		d.setVerified(verified);
		return true;
	}

	public boolean deleteOrgDomain(Long zoid, String domain) throws IAMException {
		OrgDomain d = getOrgDomain(domain);
		return d != null && d.getZOID() == zoid && domains.remove(domain.toLowerCase()) != null;
	}

	public boolean updateOrgSAMLAuth(long zoid, String loginUrl, String logoutUrl, String changePasswordUrl, String certificate,
			String algorithm, boolean logoutEnabled, boolean enabled, boolean domainless) throws IAMException {
		Org o = org(zoid);
		o.setProperty("saml.login_url", loginUrl);
		o.setProperty("saml.logout_url", logoutUrl);
		o.setProperty("saml.change_password_url", changePasswordUrl);
		o.setProperty("saml.certificate", certificate);
		o.setProperty("saml.algorithm", algorithm);
		o.setProperty("saml.logout_enabled", String.valueOf(logoutEnabled));
		o.setProperty("saml.enabled", String.valueOf(enabled));
		o.setProperty("saml.domainless", String.valueOf(domainless));
		return true;
	}

	public boolean deleteOrgSAMLAuth(long zoid) throws IAMException {
		Org o = org(zoid);
		boolean had = o.getSamlLoginURL() != null;
		for (String k : new String[] { "login_url", "logout_url", "change_password_url", "certificate", "algorithm", "logout_enabled",
				"enabled", "domainless" }) {
			o.setProperty("saml." + k, null);
		}
		return had;
	}

	public boolean deleteOrgSAMLAuth(String zoid) throws IAMException {
		return deleteOrgSAMLAuth(Long.parseLong(zoid.trim()));
	}

	/** The org's SAML settings, or null when none are set. */
	public com.zoho.accounts.AccountsProto.Account.AuthDomain.Saml getSaml(String zoid) throws IAMException {
		Org o = org(Long.parseLong(zoid.trim()));
		if (o.getSamlLoginURL() == null) {
			return null;
		}
		com.zoho.accounts.AccountsProto.Account.AuthDomain.Saml.Builder b = com.zoho.accounts.AccountsProto.Account.AuthDomain.Saml.newBuilder()
				.setSamlLoginUrl(o.getSamlLoginURL()).setIsSamlEnabled(o.getIsSamlEnabled());
		if (o.getSamlLogoutURL() != null) {
			b.setSamlLogoutUrl(o.getSamlLogoutURL());
		}
		if (o.getChangePasswordURL() != null) {
			b.setChangePasswordUrl(o.getChangePasswordURL());
		}
		if (o.getAlgorithm() != null) {
			b.setAlgorithm(o.getAlgorithm());
		}
		if (o.get("saml.certificate") != null) {
			b.setPublicKey(o.get("saml.certificate"));
		}
		return b.build();
	}
}
