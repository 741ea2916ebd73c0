// Stand-in for the maker's account service: local store of users, orgs and groups.
// Read from the properties file named by the system property "iam.accounts.file" (optional). Keys:
//   user.<zuid>.email, user.<zuid>.name, user.<zuid>.first_name, user.<zuid>.last_name, user.<zuid>.zoid,
//   user.<zuid>.role (1 = super admin, 2 = admin, 3 = user), user.<zuid>.timezone, user.<zuid>.language, user.<zuid>.country
//   org.<zoid>.name
// Without a file (or with no users) one admin exists: zuid 1, org 1, email from "iam.admin.email" (default admin@localhost.localdomain).
package com.adventnet.iam;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class LocalIAMStore {
	private static final LocalIAMStore INSTANCE = new LocalIAMStore();

	private final Map<Long, User> users = new ConcurrentHashMap<>();
	private final Map<Long, Org> orgs = new ConcurrentHashMap<>();
	private final Map<Long, Group> groups = new ConcurrentHashMap<>();
	private final AtomicLong ids = new AtomicLong(1000);

	private LocalIAMStore() {
		Properties p = new Properties();
		String file = System.getProperty("iam.accounts.file");
		if (file != null) {
			try (InputStream in = new FileInputStream(file)) {
				p.load(in);
			} catch (Exception e) {
				throw new IllegalStateException("Cannot read accounts file " + file, e);
			}
		}
		for (String key : p.stringPropertyNames()) {
			String[] parts = key.split("\\.", 3);
			if (parts.length != 3) {
				continue;
			}
			long id = Long.parseLong(parts[1]);
			if ("user".equals(parts[0])) {
				users.computeIfAbsent(id, User::new).setProperty(parts[2], p.getProperty(key));
			} else if ("org".equals(parts[0])) {
				orgs.computeIfAbsent(id, Org::new).setProperty(parts[2], p.getProperty(key));
			}
			ids.accumulateAndGet(id + 1, Math::max);
		}
		if (users.isEmpty()) {
			User admin = new User(1L);
			admin.setProperty("email", System.getProperty("iam.admin.email", "admin@localhost.localdomain"));
			admin.setProperty("name", "admin");
			admin.setProperty("zoid", "1");
			admin.setProperty("role", "1");
			users.put(1L, admin);
		}
		for (User u : users.values()) {
			if (u.getZOID() > 0) {
				orgs.computeIfAbsent(u.getZOID(), Org::new);
			}
		}
	}

	public static LocalIAMStore getInstance() {
		return INSTANCE;
	}

	public long nextId() {
		return ids.incrementAndGet();
	}

	public User getUser(long zuid) {
		return users.get(zuid);
	}

	public User getUserByEmail(String email) {
		if (email == null) {
			return null;
		}
		for (User u : users.values()) {
			if (email.equalsIgnoreCase(u.getPrimaryEmail()) || email.equalsIgnoreCase(u.getLoginName())) {
				return u;
			}
		}
		return null;
	}

	/** Looks a user up by zuid (digits) or by email / login name. */
	public User findUser(String idOrEmail) {
		if (idOrEmail == null || idOrEmail.isEmpty()) {
			return null;
		}
		if (idOrEmail.chars().allMatch(Character::isDigit)) {
			User u = getUser(Long.parseLong(idOrEmail));
			if (u != null) {
				return u;
			}
		}
		return getUserByEmail(idOrEmail);
	}

	public User addUser(String email, String name, long zoid) {
		User u = new User(nextId());
		u.setProperty("email", email);
		u.setProperty("name", name == null ? email : name);
		if (zoid > 0) {
			u.setProperty("zoid", String.valueOf(zoid));
		}
		users.put(u.getZUID(), u);
		return u;
	}

	public boolean removeUser(long zuid) {
		return users.remove(zuid) != null;
	}

	public List<User> getUsers() {
		return new ArrayList<>(users.values());
	}

	public List<User> getOrgUsers(long zoid) {
		List<User> list = new ArrayList<>();
		for (User u : users.values()) {
			if (u.getZOID() == zoid) {
				list.add(u);
			}
		}
		return list;
	}

	public Org getOrg(long zoid) {
		return orgs.get(zoid);
	}

	public Org addOrg(String name) {
		Org org = new Org(nextId());
		org.setProperty("name", name);
		orgs.put(org.getZOID(), org);
		return org;
	}

	public boolean removeOrg(long zoid) {
		return orgs.remove(zoid) != null;
	}

	public Group getGroup(long zgid) {
		return groups.get(zgid);
	}

	public Group addGroup(String name, String description, long owner) {
		Group g = new Group(nextId(), name, description, owner);
		groups.put(g.getZGID(), g);
		return g;
	}

	public boolean removeGroup(long zgid) {
		return groups.remove(zgid) != null;
	}

	public List<Group> getGroups() {
		return new ArrayList<>(groups.values());
	}
}
