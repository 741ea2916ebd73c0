// Stand-in for the maker's account user: a user of the local account store (properties read from its settings).
package com.adventnet.iam;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

public class User {
	public static final int SUPER_ADMIN = 1;
	public static final int ADMIN = 2;
	public static final int USER = 3;

	private final long zuid;
	private final Map<String, String> props = new ConcurrentHashMap<>();
	private final UserPreference preference = new UserPreference();

	public User(long zuid) {
		this.zuid = zuid;
	}

	public User(Long zuid) {
		this(zuid == null ? 0L : zuid.longValue());
	}

	void setProperty(String key, String value) {
		if (value == null) {
			props.remove(key);
		} else {
			props.put(key, value);
		}
	}

	public String get(String key) {
		return props.get(key);
	}

	private long longProp(String key) {
		String v = props.get(key);
		return v == null || v.isEmpty() ? -1L : Long.parseLong(v.trim());
	}

	public long getZUID() {
		return zuid;
	}

	public long getZuid() {
		return zuid;
	}

	public long getZOID() {
		return longProp("zoid");
	}

	public long getZoid() {
		return getZOID();
	}

	/** The user's account: the "zaid" property, else the account of the user's org (the org's own id). */
	public long getZAID() {
		return props.containsKey("zaid") ? longProp("zaid") : getZOID();
	}

	public String getZaid() {
		return String.valueOf(getZAID());
	}

	public String getPrimaryEmail() {
		return props.get("email");
	}

	public String getEmail() {
		return getPrimaryEmail();
	}

	public String getVerifiedPrimaryEmail() {
		return isPrimaryEmailVerified() ? getPrimaryEmail() : null;
	}

	public boolean isPrimaryEmailVerified() {
		return !"false".equalsIgnoreCase(props.get("email_verified"));
	}

	public boolean isConfirmed() {
		return isPrimaryEmailVerified();
	}

	public List<String> getEmailIds() {
		List<String> list = new ArrayList<>();
		if (getPrimaryEmail() != null) {
			list.add(getPrimaryEmail());
		}
		String more = props.get("emails");
		if (more != null) {
			for (String e : more.split(",")) {
				if (!e.trim().isEmpty() && !list.contains(e.trim())) {
					list.add(e.trim());
				}
			}
		}
		return list;
	}

	/** All addresses of the user (primary first) with their flags. */
	public List<UserEmail> getEmails() {
		List<UserEmail> list = new ArrayList<>();
		String primary = getPrimaryEmail();
		for (String e : getEmailIds()) {
			boolean isPrimary = e.equalsIgnoreCase(primary);
			list.add(new UserEmail(e, isPrimary, isPrimary ? isPrimaryEmailVerified() : isEmailVerified(e)));
		}
		return list;
	}

	private boolean isEmailVerified(String email) {
		String v = props.get("verified_emails");
		if (v == null) {
			return false;
		}
		for (String e : v.split(",")) {
			if (e.trim().equalsIgnoreCase(email)) {
				return true;
			}
		}
		return false;
	}

	/** The entry of one of the user's addresses, or null. */
	public UserEmail getEmail(String email) {
		for (UserEmail e : getEmails()) {
			if (e.getEmailId().equalsIgnoreCase(email)) {
				return e;
			}
		}
		return null;
	}

	public List<UserEmail> getVerifiedEmailIds() {
		List<UserEmail> list = new ArrayList<>();
		for (UserEmail e : getEmails()) {
			if (e.isVerified()) {
				list.add(e);
			}
		}
		return list;
	}

	public List<UserEmail> getConfirmedEmailIds() {
		return getVerifiedEmailIds();
	}

	public boolean containsEmail(String email) {
		for (String e : getEmailIds()) {
			if (e.equalsIgnoreCase(email)) {
				return true;
			}
		}
		return false;
	}

	public String getLoginName() {
		String v = props.get("login_name");
		return v != null ? v : getPrimaryEmail();
	}

	public String getZohoID() {
		return getLoginName();
	}

	public String getZohoId() {
		return getLoginName();
	}

	public String getDisplayName() {
		String v = props.get("name");
		if (v != null) {
			return v;
		}
		String full = getFullName();
		return full.isEmpty() ? getLoginName() : full;
	}

	public String getFullName() {
		String first = getFirstName() == null ? "" : getFirstName();
		String last = getLastName() == null ? "" : getLastName();
		return (first + " " + last).trim();
	}

	public String getFirstName() {
		return props.get("first_name");
	}

	public String getLastName() {
		return props.get("last_name");
	}

	public String getTimezone() {
		String v = props.get("timezone");
		return v != null ? v : TimeZone.getDefault().getID();
	}

	public String getLanguage() {
		String v = props.get("language");
		return v != null ? v : Locale.getDefault().getLanguage();
	}

	public String getCountry() {
		String v = props.get("country");
		return v != null ? v : Locale.getDefault().getCountry();
	}

	public Locale getUserLocale() {
		return new Locale(getLanguage(), getCountry());
	}

	public String getGender() {
		return props.get("gender");
	}

	public String getMobileNumber() {
		return props.get("mobile");
	}

	public String getContactMobile() {
		return getMobileNumber();
	}

	public String getState() {
		return props.get("state");
	}

	public String getSkypeId() {
		return props.get("skype_id");
	}

	public String getReferer() {
		return props.get("referer");
	}

	public String getRegistrationIpAddress() {
		return props.get("registration_ip");
	}

	public long getRegisteredTime() {
		return longProp("registered_time");
	}

	public int getUserRole() {
		String v = props.get("role");
		return v == null ? USER : Integer.parseInt(v.trim());
	}

	public int getUserStatus() {
		return isActive() ? 1 : 0;
	}

	public boolean isActive() {
		return !"false".equalsIgnoreCase(props.get("active"));
	}

	public boolean isClosed() {
		return "true".equalsIgnoreCase(props.get("closed"));
	}

	public boolean isOrgUser() {
		return getZOID() > 0;
	}

	public boolean isOrgSuperAdmin() {
		return isOrgUser() && getUserRole() == SUPER_ADMIN;
	}

	public boolean isOrgAdmin() {
		return isOrgUser() && getUserRole() <= ADMIN;
	}

	public boolean isPartnerSuperAdmin() {
		return "true".equalsIgnoreCase(props.get("partner_super_admin"));
	}

	public boolean isClientPortalUser() {
		return "true".equalsIgnoreCase(props.get("client_portal_user"));
	}

	public Properties getProperties() {
		Properties p = new Properties();
		p.putAll(props);
		return p;
	}

	public Properties toV1Properties() {
		Properties p = getProperties();
		p.setProperty("ZUID", String.valueOf(zuid));
		p.setProperty("IDP", String.valueOf(getIDP()));
		if (getPrimaryEmail() != null) {
			p.setProperty("EMAIL_ID", getPrimaryEmail());
		}
		return p;
	}

	@Override
	public String toString() {
		return "User[" + zuid + "," + getPrimaryEmail() + "]";
	}

	/** The user's address as kept by the user API. */
	public Address getAddress() {
		return IAMProxy.getInstance().getUserAPI().addressOf(zuid);
	}

	/** The user's work location: the org's name with the address given by the "work_*" properties, or null. */
	public OrgLocation getWorkAddress() {
		if (props.get("work_city") == null && props.get("work_phone") == null && props.get("work_street") == null) {
			return null;
		}
		Address a = new Address();
		a.setStreetAddr(props.get("work_street"));
		a.setCity(props.get("work_city"));
		a.setState(props.get("work_state"));
		a.setCountry(props.get("work_country"));
		a.setPostalCode(props.get("work_postal_code"));
		a.setPhone(props.get("work_phone"));
		Org org = getZOID() > 0 ? LocalIAMStore.getInstance().getOrg(getZOID()) : null;
		return new OrgLocation(org == null ? null : org.getOrgName(), a);
	}

	/** Locale as "language_COUNTRY". */
	public String getLocaleInfo() {
		return getUserLocale().toString();
	}

	/** The mobile number the user signs in with, as an address entry (null when none). */
	public UserEmail getMobileScreenName() {
		String m = getMobileNumber();
		return m == null ? null : new UserEmail(m, false, true);
	}

	public boolean isLoginNameExists() {
		return props.get("login_name") != null;
	}

	/** True when the account was moved in from another data centre ("dc_migrated" property). */
	public boolean isDCMigrated() {
		return Boolean.parseBoolean(props.get("dc_migrated"));
	}

	public boolean isDCMigratedAccount() {
		return isDCMigrated();
	}

	/** Identity provider the user signed up with (AccountsConstants.IdentityProvider int value, "idp" property; 0 = own accounts). */
	public int getIDP() {
		String v = props.get("idp");
		return v == null || v.isEmpty() ? 0 : Integer.parseInt(v.trim());
	}

	/** The user's preferences (kept with the user). */
	public UserPreference getUserPreference() {
		return preference;
	}
}
