// Stand-in for the maker's user API: users of the local account store (emails, org membership, role, locale,
// preferences, address).
package com.adventnet.iam;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UserAPI {
	/** A user's account in one service: the role ids given to the user there. */
	public static class ServiceAccount {
		private final long zuid;
		private final int serviceId;
		private final String roleIds;

		ServiceAccount(long zuid, int serviceId, String roleIds) {
			this.zuid = zuid;
			this.serviceId = serviceId;
			this.roleIds = roleIds;
		}

		public long getZUID() {
			return zuid;
		}

		public int getServiceId() {
			return serviceId;
		}

		/** Comma-separated role ids (empty when none). */
		public String getRoleIds() {
			return roleIds;
		}
	}

	private final LocalIAMStore store = LocalIAMStore.getInstance();
	private final Map<Long, UserPreference> preferences = new ConcurrentHashMap<>();
	private final Map<Long, Address> addresses = new ConcurrentHashMap<>();

	private User user(long zuid) throws IAMException {
		User u = store.getUser(zuid);
		if (u == null) {
			throw new IAMException(IAMException.IAMErrorCode.USER_NOT_FOUND);
		}
		return u;
	}

	private User user(String emailOrZuid) throws IAMException {
		User u = store.findUser(emailOrZuid);
		if (u == null) {
			throw new IAMException(IAMException.IAMErrorCode.USER_NOT_FOUND);
		}
		return u;
	}

	public User getUser(long zuid) throws IAMException {
		return store.getUser(zuid);
	}

	public User getUser(String emailOrZuid) throws IAMException {
		return store.findUser(emailOrZuid);
	}

	public User getUserFromZUID(String zuid) throws IAMException {
		return store.findUser(zuid);
	}

	public User getUserFromZUID(long zuid) throws IAMException {
		return store.getUser(zuid);
	}

	public boolean isUserExist(String emailOrZuid) throws IAMException {
		return store.findUser(emailOrZuid) != null;
	}

	public List<User> getUsers(List<Long> zuids) throws IAMException {
		List<User> list = new ArrayList<>();
		for (Long z : zuids) {
			User u = store.getUser(z);
			if (u != null) {
				list.add(u);
			}
		}
		return list;
	}

	public List<User> getUsers(Long[] zuids) throws IAMException {
		return getUsers(java.util.Arrays.asList(zuids));
	}

	/** Users by email or zuid text. */
	public List<User> getUsers(String[] emailsOrZuids) throws IAMException {
		List<User> list = new ArrayList<>();
		for (String s : emailsOrZuids) {
			User u = store.findUser(s);
			if (u != null) {
				list.add(u);
			}
		}
		return list;
	}

	public Iterator<Group> getUserPersonalGroupsIterator(long zuid) throws IAMException {
		List<Group> list = new ArrayList<>();
		for (Group g : store.getGroups()) {
			if (g.memberMap().containsKey(zuid)) {
				list.add(g);
			}
		}
		return list.iterator();
	}

	public void addUserProperty(long zuid, String key, String value) throws IAMException {
		user(zuid).setProperty(key, value);
	}

	public boolean deleteUser(long zuid) throws IAMException {
		return store.removeUser(zuid);
	}

	public boolean isEmailExist(String email) throws IAMException {
		if (email == null) {
			return false;
		}
		for (User u : store.getUsers()) {
			if (u.containsEmail(email)) {
				return true;
			}
		}
		return false;
	}

	public UserEmail getPrimaryEmail(Long zuid) throws IAMException {
		User u = user(zuid);
		return u.getPrimaryEmail() == null ? null : new UserEmail(u.getPrimaryEmail(), true, u.isPrimaryEmailVerified());
	}

	public List<UserEmail> getPrimaryEmails(Long[] zuids) throws IAMException {
		List<UserEmail> list = new ArrayList<>();
		for (Long z : zuids) {
			User u = z == null ? null : store.getUser(z);
			if (u != null && u.getPrimaryEmail() != null) {
				list.add(new UserEmail(u.getPrimaryEmail(), true, u.isPrimaryEmailVerified()));
			}
		}
		return list;
	}

	private static List<String> split(String csv) {
		List<String> list = new ArrayList<>();
		if (csv != null) {
			for (String s : csv.split(",")) {
				if (!s.trim().isEmpty()) {
					list.add(s.trim());
				}
			}
		}
		return list;
	}

	/** Adds a secondary address (or makes it primary); verified marks it confirmed. */
	public boolean addEmail(long zuid, String email, boolean primary, boolean verified) throws IAMException {
		if (!IAMUtil.isValidEmailId(email)) {
			throw new IAMException(IAMException.IAMErrorCode.INVALID_INPUT, "Invalid email " + email);
		}
		if (isEmailExist(email)) {
			throw new IAMException(IAMException.IAMErrorCode.ALREADY_EXISTS, email);
		}
		User u = user(zuid);
		if (primary) {
			changePrimaryEmail(zuid, email);
		} else {
			List<String> more = split(u.get("emails"));
			more.add(email);
			u.setProperty("emails", String.join(",", more));
		}
		if (verified) {
			confirmEmailAddress(zuid, email);
		}
		return true;
	}

	/** Makes the address the primary one (the old primary stays as a secondary address); it needs confirming again. */
	public boolean changePrimaryEmail(long zuid, String email) throws IAMException {
		User u = user(zuid);
		String old = u.getPrimaryEmail();
		List<String> more = split(u.get("emails"));
		more.removeIf(e -> e.equalsIgnoreCase(email));
		if (old != null && !old.equalsIgnoreCase(email)) {
			more.add(old);
		}
		u.setProperty("emails", more.isEmpty() ? null : String.join(",", more));
		u.setProperty("email", email);
		u.setProperty("email_verified", "false");
		return true;
	}

	public boolean confirmEmailAddress(long zuid, String email) throws IAMException {
		User u = user(zuid);
		if (email != null && email.equalsIgnoreCase(u.getPrimaryEmail())) {
			u.setProperty("email_verified", "true");
			return true;
		}
		if (!u.containsEmail(email)) {
			return false;
		}
		List<String> verified = split(u.get("verified_emails"));
		if (!verified.contains(email.toLowerCase())) {
			verified.add(email.toLowerCase());
			u.setProperty("verified_emails", String.join(",", verified));
		}
		return true;
	}

	/** Removes a secondary address from whichever user has it; a primary address is not removed. */
	public boolean deleteEmail(String email) throws IAMException {
		for (User u : store.getUsers()) {
			List<String> more = split(u.get("emails"));
			if (more.removeIf(e -> e.equalsIgnoreCase(email))) {
				u.setProperty("emails", more.isEmpty() ? null : String.join(",", more));
				return true;
			}
		}
		return false;
	}

	/** Email addresses the user signs in with through the given identity provider (property "openid.<provider>"). */
	public List<String> getOpenIDEmailList(Long zuid, int provider) throws IAMException {
		return split(user(zuid).get("openid." + provider));
	}

	/** Adds a user (or takes the existing one) into the org; returns "zuid:<zuid>". */
	public String addUserToOrg(String email, String orgId, String firstName, String lastName, String displayName, String password,
			String country, String language, String timezone, String gender, String mobile, String ipAddress, boolean sendMail)
			throws IAMException {
		long zoid = Long.parseLong(orgId.trim());
		if (store.getOrg(zoid) == null) {
			throw new IAMException(IAMException.IAMErrorCode.ORG_NOT_FOUND);
		}
		User u = store.getUserByEmail(email);
		if (u == null) {
			u = store.addUser(email, displayName, zoid);
		} else if (u.getZOID() > 0 && u.getZOID() != zoid) {
			throw new IAMException(IAMException.IAMErrorCode.ALREADY_EXISTS, email + " belongs to another org");
		} else {
			u.setProperty("zoid", String.valueOf(zoid));
		}
		u.setProperty("first_name", firstName);
		u.setProperty("last_name", lastName);
		u.setProperty("country", country);
		u.setProperty("language", language);
		u.setProperty("timezone", timezone);
		u.setProperty("gender", gender);
		u.setProperty("mobile", mobile);
		return "zuid:" + u.getZUID();
	}

	public boolean assignUserToOrg(long zuid, long zoid, int role) throws IAMException {
		if (store.getOrg(zoid) == null) {
			throw new IAMException(IAMException.IAMErrorCode.ORG_NOT_FOUND);
		}
		User u = user(zuid);
		u.setProperty("zoid", String.valueOf(zoid));
		u.setProperty("role", String.valueOf(role));
		return true;
	}

	public boolean assignUserToOrg(long zuid, Long zoid, int role) throws IAMException {
		return assignUserToOrg(zuid, zoid.longValue(), role);
	}

	public boolean assignUserToOrg(long zuid, String zoid, int role) throws IAMException {
		return assignUserToOrg(zuid, Long.parseLong(zoid.trim()), role);
	}

	public boolean assignUserToOrg(String zuid, String zoid, int role) throws IAMException {
		return assignUserToOrg(user(zuid).getZUID(), Long.parseLong(zoid.trim()), role);
	}

	public boolean changeUserRole(long zuid, int role) throws IAMException {
		user(zuid).setProperty("role", String.valueOf(role));
		return true;
	}

	public boolean changeUserRole(String zuid, int role) throws IAMException {
		return changeUserRole(user(zuid).getZUID(), role);
	}

	public boolean changeLocale(Long zuid, String country, String language, String timezone) throws IAMException {
		User u = user(zuid);
		u.setProperty("country", country);
		u.setProperty("language", language);
		u.setProperty("timezone", timezone);
		return true;
	}

	public UserPreference getUserPreference(long zuid) throws IAMException {
		user(zuid);
		return preferences.computeIfAbsent(zuid, k -> new UserPreference());
	}

	public UserPreference getUserPreference(Long zuid) throws IAMException {
		return getUserPreference(zuid.longValue());
	}

	public boolean changeUserPreference(long zuid, UserPreference preference) throws IAMException {
		user(zuid);
		preferences.put(zuid, preference);
		return true;
	}

	public boolean changeUserPreference(Long zuid, UserPreference preference) throws IAMException {
		return changeUserPreference(zuid.longValue(), preference);
	}

	/** A user's address record: every account has one, with empty fields until the user fills them. */
	Address addressOf(long zuid) {
		return addresses.computeIfAbsent(zuid, k -> new Address());
	}

	public Address getAddress(long zuid) throws IAMException {
		user(zuid);
		return addressOf(zuid);
	}

	public boolean changeAddress(Long zuid, Address address, Object workAddress) throws IAMException {
		user(zuid);
		if (address == null) {
			addresses.remove(zuid);
		} else {
			addresses.put(zuid, address);
		}
		return true;
	}

	/** The user's account in a service; role ids come from the user property "service.<serviceId>.roles". */
	public ServiceAccount getAccount(long zuid, int serviceId) throws IAMException {
		String roles = user(zuid).get("service." + serviceId + ".roles");
		return new ServiceAccount(zuid, serviceId, roles == null ? "" : roles);
	}

	/** All stored properties of the user as name / value messages. */
	public List<com.zoho.accounts.AccountsProto.Account.User.Properties> getUserProperties(long zuid) throws IAMException {
		List<com.zoho.accounts.AccountsProto.Account.User.Properties> list = new ArrayList<>();
		java.util.Properties p = user(zuid).getProperties();
		for (String k : p.stringPropertyNames()) {
			list.add(com.zoho.accounts.AccountsProto.Account.User.Properties.newBuilder().setPropName(k).setPropValue(p.getProperty(k)).build());
		}
		return list;
	}
}
