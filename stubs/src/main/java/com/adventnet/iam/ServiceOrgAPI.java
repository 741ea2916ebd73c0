// Stand-in for the maker's service-org API: service orgs and their members kept in memory (created on first use per user).
package com.adventnet.iam;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

import com.zoho.accounts.CloseAccountUtil;

public class ServiceOrgAPI {
	private final Map<Long, ServiceOrg> orgs = new ConcurrentHashMap<>();
	private final Map<Long, Map<Long, Boolean>> inactive = new ConcurrentHashMap<>();
	private final Map<String, byte[]> images = new ConcurrentHashMap<>();
	private final Map<Long, List<ServiceOrgDomain>> domains = new ConcurrentHashMap<>();
	private final Map<String, Invitation> invitations = new ConcurrentHashMap<>();
	private final Map<String, JSONObject> closeResponses = new ConcurrentHashMap<>();
	private final Map<Long, Long> defaultSoid = new ConcurrentHashMap<>();
	private final Map<Long, Set<Long>> zaids = new ConcurrentHashMap<>();
	private final Map<String, Address> addresses = new ConcurrentHashMap<>();

	/** The service org of the user's org (one per org, kept under the org's id). */
	public ServiceOrg getServiceOrgOfUser(User user) {
		long id = user.getZOID() > 0 ? user.getZOID() : user.getZUID();
		return orgs.computeIfAbsent(id, k -> {
			ServiceOrg so = new ServiceOrg(k, 0, user.getZOID() > 0 && LocalIAMStore.getInstance().getOrg(k) != null
					? LocalIAMStore.getInstance().getOrg(k).getOrgName() : user.getDisplayName(), user.getZUID());
			so.memberRoles().put(user.getZUID(), user.getUserRole());
			return so;
		});
	}

	public ServiceOrg getServiceOrg(int orgType, long zsoid) throws IAMException {
		return orgs.get(zsoid);
	}

	public ServiceOrg getServiceOrg(long zsoid) throws IAMException {
		return orgs.get(zsoid);
	}

	public boolean isServiceOrgExists(int orgType, long zsoid) throws IAMException {
		return orgs.containsKey(zsoid);
	}

	public ServiceOrg addServiceOrg(int orgType, String name, long createdBy) throws IAMException {
		return newServiceOrg(orgType, name, createdBy);
	}

	private ServiceOrg newServiceOrg(int orgType, String name, long createdBy) {
		ServiceOrg so = new ServiceOrg(LocalIAMStore.getInstance().nextId(), orgType, name, createdBy);
		so.memberRoles().put(createdBy, User.SUPER_ADMIN);
		orgs.put(so.getZSOID(), so);
		return so;
	}

	public List<ServiceOrg> getAllServiceOrgs(int orgType, long zuid) throws IAMException {
		List<ServiceOrg> list = new ArrayList<>();
		for (ServiceOrg so : orgs.values()) {
			if (so.memberRoles().containsKey(zuid)) {
				list.add(so);
			}
		}
		return list;
	}

	public boolean isMember(int orgType, long zsoid, long zuid) throws IAMException {
		ServiceOrg so = orgs.get(zsoid);
		return so != null && so.memberRoles().containsKey(zuid);
	}

	public boolean addMember(int orgType, long zsoid, long zuid, int role) throws IAMException {
		ServiceOrg so = orgs.get(zsoid);
		if (so == null) {
			return false;
		}
		so.memberRoles().put(zuid, role);
		return true;
	}

	public boolean deleteMember(int orgType, long zsoid, long zuid) throws IAMException {
		ServiceOrg so = orgs.get(zsoid);
		return so != null && so.memberRoles().remove(zuid) != null;
	}

	public void updateServiceOrgProperty(int orgType, long zsoid, String key, String value) throws IAMException {
		ServiceOrg so = orgs.get(zsoid);
		if (so != null) {
			so.setProperty(key, value);
		}
	}

	public String getServiceOrgProperty(int orgType, long zsoid, String key) throws IAMException {
		ServiceOrg so = orgs.get(zsoid);
		return so == null ? null : so.getProperty(key);
	}

	public String getServiceOrgProperty(int orgType, String zsoid, String key) throws IAMException {
		return getServiceOrgProperty(orgType, Long.parseLong(zsoid.trim()), key);
	}

	public boolean closeServiceOrg(int orgType, long zsoid) throws IAMException {
		ServiceOrg so = orgs.remove(zsoid);
		if (so == null) {
			return false;
		}
		so.setProperty("closed", "true");
		return true;
	}

	/** The service org that has this domain name (domain names are unique over all orgs), or null. */
	public ServiceOrg getServiceOrg(int orgType, String domainName) throws IAMException {
		for (Map.Entry<Long, List<ServiceOrgDomain>> e : domains.entrySet()) {
			for (ServiceOrgDomain d : e.getValue()) {
				if (d.getDomain().equalsIgnoreCase(domainName)) {
					return orgs.get(e.getKey());
				}
			}
		}
		return null;
	}

	/** Adds a service org owned by createdBy and returns its id. */
	public long addServiceOrg(int orgType, String name, long createdBy, Object extra) throws IAMException {
		return addServiceOrg(orgType, name, createdBy).getZSOID();
	}

	/** Adds a service org from the given values (name, owner, properties) and returns its id. */
	public long addServiceOrg(int orgType, ServiceOrg values) {
		ServiceOrg so = newServiceOrg(orgType, values.getOrgName(), values.getCreatedBy());
		so.copyPropertiesFrom(values);
		return so.getZSOID();
	}

	private ServiceOrg org(Long zsoid) throws IAMException {
		ServiceOrg so = zsoid == null ? null : orgs.get(zsoid);
		if (so == null) {
			throw new IAMException(IAMException.IAMErrorCode.ORG_NOT_FOUND);
		}
		return so;
	}

	private ServiceOrgMember member(long zsoid, ServiceOrg so, long zuid) {
		Integer role = so.memberRoles().get(zuid);
		if (role == null) {
			return null;
		}
		Map<Long, Boolean> off = inactive.get(zsoid);
		return new ServiceOrgMember(zuid, role, off == null || !off.containsKey(zuid));
	}

	public ServiceOrgMember getMember(int orgType, Long zsoid, Long zuid) throws IAMException {
		return member(zsoid, org(zsoid), zuid);
	}

	public List<ServiceOrgMember> getMembers(int orgType, Long zsoid, Long[] zuids) throws IAMException {
		ServiceOrg so = org(zsoid);
		List<ServiceOrgMember> list = new ArrayList<>();
		for (Long z : zuids) {
			ServiceOrgMember m = z == null ? null : member(zsoid, so, z);
			if (m != null) {
				list.add(m);
			}
		}
		return list;
	}

	public List<ServiceOrgMember> getMembers(int orgType, String zsoid, Long[] zuids) throws IAMException {
		return getMembers(orgType, Long.valueOf(zsoid.trim()), zuids);
	}

	public List<ServiceOrgMember> getMembers(int orgType, String zsoid, List<String> zuids) throws IAMException {
		Long[] ids = new Long[zuids.size()];
		for (int i = 0; i < ids.length; i++) {
			String z = zuids.get(i);
			ids[i] = z == null ? null : Long.valueOf(z.trim());
		}
		return getMembers(orgType, zsoid, ids);
	}

	public Iterator<ServiceOrgMember> getMembersIterator(int orgType, Long zsoid) throws IAMException {
		ServiceOrg so = org(zsoid);
		List<ServiceOrgMember> list = new ArrayList<>();
		for (Long z : so.memberRoles().keySet()) {
			list.add(member(zsoid, so, z));
		}
		return list.iterator();
	}

	public boolean addMembers(int orgType, Long zsoid, List<ServiceOrgMember> members) throws IAMException {
		ServiceOrg so = org(zsoid);
		for (ServiceOrgMember m : members) {
			so.memberRoles().put(m.getZUID(), m.getUserRole());
			updateMembersStatus(orgType, zsoid, new Long[] { m.getZUID() }, m.isActive());
		}
		return true;
	}

	public boolean deleteMembers(int orgType, Long zsoid, Long[] zuids) throws IAMException {
		ServiceOrg so = org(zsoid);
		boolean any = false;
		for (Long z : zuids) {
			any |= z != null && so.memberRoles().remove(z) != null;
		}
		return any;
	}

	public boolean updateMembersRole(int orgType, Long zsoid, Long[] zuids, int role) throws IAMException {
		ServiceOrg so = org(zsoid);
		for (Long z : zuids) {
			if (z != null && so.memberRoles().containsKey(z)) {
				so.memberRoles().put(z, role);
			}
		}
		return true;
	}

	public boolean updateMembersStatus(int orgType, Long zsoid, Long[] zuids, boolean active) throws IAMException {
		org(zsoid);
		Map<Long, Boolean> off = inactive.computeIfAbsent(zsoid, k -> new ConcurrentHashMap<>());
		for (Long z : zuids) {
			if (z == null) {
				continue;
			}
			if (active) {
				off.remove(z);
			} else {
				off.put(z, Boolean.TRUE);
			}
		}
		return true;
	}

	void setImage(Long zsoid, String kind, byte[] data) throws IAMException {
		org(zsoid);
		images.put(zsoid + "." + kind, data.clone());
	}

	public boolean isServiceOrgLogoExist(int orgType, Long zsoid) throws IAMException {
		return images.containsKey(zsoid + ".logo");
	}

	public boolean isServiceOrgFaviconExist(int orgType, Long zsoid) throws IAMException {
		return images.containsKey(zsoid + ".favicon");
	}

	public boolean deleteServiceOrgLogo(int orgType, Long zsoid) throws IAMException {
		return images.remove(zsoid + ".logo") != null;
	}

	public boolean deleteServiceOrgFavicon(int orgType, Long zsoid) throws IAMException {
		return images.remove(zsoid + ".favicon") != null;
	}

	/** Logo details: "size" and "data" (the image bytes), or null when there is no logo. */
	public VO getServiceOrgLogoInfo(int orgType, Long zsoid) throws IAMException {
		byte[] logo = images.get(zsoid + ".logo");
		return logo == null ? null : new VO().put("size", logo.length).put("data", logo.clone());
	}

	public List<ServiceOrgDomain> getDomains(int orgType, long zsoid) throws IAMException {
		return new ArrayList<>(domains.getOrDefault(zsoid, new ArrayList<>()));
	}

	public List<ServiceOrgDomain> getAllDomains(int orgType, long zsoid) throws IAMException {
		return getDomains(orgType, zsoid);
	}

	/** The service org's address of the given kind, or null when none was stored. */
	public Address getServiceOrgAddress(int orgType, long zsoid, int addressType) throws IAMException {
		org(zsoid);
		return addresses.get(zsoid + "/" + addressType);
	}

	public boolean updateServiceOrgAddress(int orgType, long zsoid, int addressType, Address address) throws IAMException {
		org(zsoid);
		if (address == null) {
			return addresses.remove(zsoid + "/" + addressType) != null;
		}
		addresses.put(zsoid + "/" + addressType, address);
		return true;
	}

	/** Links an app account (zaid) to the service org. */
	public boolean addServiceOrgZAID(int orgType, Long zsoid, Long zaid) throws IAMException {
		org(zsoid);
		return zaids.computeIfAbsent(zsoid, k -> ConcurrentHashMap.newKeySet()).add(zaid);
	}

	public boolean deleteServiceOrgZAID(int orgType, Long zsoid, Long zaid) throws IAMException {
		Set<Long> set = zaids.get(zsoid);
		return set != null && set.remove(zaid);
	}

	/** True when any service org already has this domain name. */
	public boolean isDomainExists(int orgType, String domain) {
		for (List<ServiceOrgDomain> list : domains.values()) {
			for (ServiceOrgDomain d : list) {
				if (d.getDomain().equalsIgnoreCase(domain)) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean addDomain(int orgType, long zsoid, ServiceOrgDomain domain) throws IAMException {
		org(zsoid);
		if (isDomainExists(orgType, domain.getDomain())) {
			throw new IAMException(IAMException.IAMErrorCode.ALREADY_EXISTS, domain.getDomain());
		}
		domains.computeIfAbsent(zsoid, k -> new CopyOnWriteArrayList<>()).add(domain);
		return true;
	}

	public boolean addDomain(int orgType, Long zsoid, ServiceOrgDomain domain) throws IAMException {
		return addDomain(orgType, zsoid.longValue(), domain);
	}

	public boolean deleteDomain(int orgType, Long zsoid, String domain) throws IAMException {
		List<ServiceOrgDomain> list = domains.get(zsoid);
		return list != null && list.removeIf(d -> d.getDomain().equalsIgnoreCase(domain));
	}

	public boolean updateDomain(int orgType, long zsoid, String oldDomain, String newDomain) throws IAMException {
		List<ServiceOrgDomain> list = domains.get(zsoid);
		if (list == null) {
			return false;
		}
		for (ServiceOrgDomain d : list) {
			if (d.getDomain().equalsIgnoreCase(oldDomain)) {
				list.remove(d);
				list.add(new ServiceOrgDomain(newDomain, d.isVerified(), d.getType()));
				return true;
			}
		}
		return false;
	}

	/** Copies the name of the given service org into the stored one. */
	public boolean updateServiceOrgInfo(int orgType, long zsoid, ServiceOrg values) throws IAMException {
		ServiceOrg so = org(zsoid);
		if (values.getOrgName() != null) {
			so.setOrgName(values.getOrgName());
		}
		return true;
	}

	public boolean updateServiceOrgInfo(int orgType, Long zsoid, ServiceOrg values) throws IAMException {
		return updateServiceOrgInfo(orgType, zsoid.longValue(), values);
	}

	/** Makes the user the owner (super admin) of the service org; the previous super admins become admins. */
	public boolean updateServiceOrgOwner(int orgType, Long zsoid, Long zuid) throws IAMException {
		ServiceOrg so = org(zsoid);
		if (!so.memberRoles().containsKey(zuid)) {
			throw new IAMException(IAMException.IAMErrorCode.USER_NOT_FOUND);
		}
		for (Map.Entry<Long, Integer> e : so.memberRoles().entrySet()) {
			if (e.getValue() == User.SUPER_ADMIN) {
				e.setValue(User.ADMIN);
			}
		}
		so.memberRoles().put(zuid, User.SUPER_ADMIN);
		return true;
	}

	public boolean updateServiceOrgOwner(int orgType, long zsoid, Long zuid) throws IAMException {
		return updateServiceOrgOwner(orgType, Long.valueOf(zsoid), zuid);
	}

	public boolean updateMemberRole(int orgType, long zsoid, long zuid, int role) throws IAMException {
		return updateMembersRole(orgType, zsoid, new Long[] { zuid }, role);
	}

	/** Adds a service org that is not yet enabled (no owner) and returns its id. */
	public long addDisabledServiceOrg(int orgType) throws IAMException {
		ServiceOrg so = new ServiceOrg(LocalIAMStore.getInstance().nextId(), orgType, null, -1L);
		so.setProperty("enabled", "false");
		orgs.put(so.getZSOID(), so);
		return so.getZSOID();
	}

	/** Enables a service org for the user: sets its name, makes the user its owner and keeps the extra data. */
	public boolean associateServiceOrgToUser(int orgType, long zsoid, String screenName, Long zuid, JSONObject data) throws IAMException {
		ServiceOrg so = org(zsoid);
		so.setOrgName(screenName);
		so.setProperty("enabled", null);
		so.memberRoles().put(zuid, User.SUPER_ADMIN);
		if (data != null) {
			so.setProperty("crm_data", data.toString());
		}
		return true;
	}

	public boolean updateFieldsToCRMsalesAccount(int orgType, long zsoid, String module, JSONObject fields) throws IAMException {
		org(zsoid).setProperty("crm." + module, fields == null ? null : fields.toString());
		return true;
	}

	public boolean setDefaultSoid(int orgType, Long zsoid, Long zuid) throws IAMException {
		ServiceOrg so = org(zsoid);
		if (!so.memberRoles().containsKey(zuid)) {
			return false;
		}
		defaultSoid.put(zuid, zsoid);
		return true;
	}

	/** Members of the service org that already belong to another org than the admin's. */
	public List<Long> checkOrgMigrationConflictUsers(int orgType, Long zsoid, Long adminZuid) throws IAMException {
		ServiceOrg so = org(zsoid);
		User admin = LocalIAMStore.getInstance().getUser(adminZuid);
		long zoid = admin == null ? -1L : admin.getZOID();
		List<Long> conflicts = new ArrayList<>();
		for (Long z : so.memberRoles().keySet()) {
			User u = LocalIAMStore.getInstance().getUser(z);
			if (u != null && u.getZOID() > 0 && u.getZOID() != zoid) {
				conflicts.add(z);
			}
		}
		return conflicts;
	}

	/** Moves the service org into the admin's org when no member belongs to another org. */
	public boolean migrateToOrg(int orgType, long zsoid, long adminZuid) throws IAMException {
		if (!checkOrgMigrationConflictUsers(orgType, zsoid, adminZuid).isEmpty()) {
			return false;
		}
		org(zsoid).setProperty("migrated_to_org", "true");
		return true;
	}

	private static String inviteKey(long zsoid, String email) {
		return zsoid + "/" + email.toLowerCase();
	}

	public boolean inviteUser(int orgType, Invitation invitation, String remoteAddr, VOMap<?> customParams, boolean sendMail,
			boolean a, boolean b, boolean c, String inviterEmail) throws IAMException {
		org(invitation.getZSOID());
		invitations.put(inviteKey(invitation.getZSOID(), invitation.getEmailId()), invitation);
		return true;
	}

	public Invitation getInvitation(int orgType, long zsoid, String email) throws IAMException {
		Invitation inv = invitations.get(inviteKey(zsoid, email));
		return inv == null || inv.isExpired() ? null : inv;
	}

	public boolean deleteInvitation(int orgType, long zsoid, String email) throws IAMException {
		return invitations.remove(inviteKey(zsoid, email)) != null;
	}

	public boolean deleteInvitation(int orgType, Long zsoid, String email) throws IAMException {
		return deleteInvitation(orgType, zsoid.longValue(), email);
	}

	/** Sends the invitation again: a fresh invitation replaces the old one. */
	public boolean reInviteUser(int orgType, long zsoid, String email, String firstName, String lastName, String roleName,
			String remoteAddr, String acceptUrl, String message, int type) throws IAMException {
		Invitation old = invitations.get(inviteKey(zsoid, email));
		int role = old == null ? User.USER : old.getUserRole();
		invitations.put(inviteKey(zsoid, email),
				new Invitation(zsoid, email, firstName, lastName, null, role, roleName, 10, acceptUrl, message, type));
		return true;
	}

	/** Keeps a close / delete handler's reply for the request. */
	public boolean updateCloseAccountHandlerResponse(CloseAccountUtil.HandlerType type, String requestId, Integer orgType, String zsoid,
			JSONObject response) throws IAMException {
		closeResponses.put(type + "/" + requestId, response);
		return true;
	}

	public JSONObject getCloseAccountHandlerResponse(CloseAccountUtil.HandlerType type, String requestId) {
		return closeResponses.get(type + "/" + requestId);
	}

	/** Status as a number: 1 = active, anything else = inactive. */
	public boolean updateMembersStatus(int orgType, long zsoid, Long[] zuids, int status) throws IAMException {
		return updateMembersStatus(orgType, Long.valueOf(zsoid), zuids, status == 1);
	}

	private final Map<Long, List<UserEmail>> serviceOrgEmails = new ConcurrentHashMap<>();

	/** Adds a mail address of the service org (not yet verified); false when it is already there. */
	public boolean addServiceOrgEmail(int orgType, Long zsoid, String emailId) throws IAMException {
		List<UserEmail> list = serviceOrgEmails.computeIfAbsent(zsoid, k -> new CopyOnWriteArrayList<>());
		for (UserEmail e : list) {
			if (e.getEmailId().equalsIgnoreCase(emailId)) {
				return false;
			}
		}
		list.add(new UserEmail(emailId, list.isEmpty(), false));
		return true;
	}

	/** The password of the mailbox is for the mail service; the address is added as without one. */
	public boolean addServiceOrgEmail(int orgType, Long zsoid, String emailId, String password) throws IAMException {
		return addServiceOrgEmail(orgType, zsoid, emailId);
	}

	public List<UserEmail> getServiceOrgEmails(int orgType, Long zsoid) throws IAMException {
		return new ArrayList<>(serviceOrgEmails.getOrDefault(zsoid, new ArrayList<>()));
	}

	public boolean deleteServiceOrgEmail(int orgType, Long zsoid, String emailId) throws IAMException {
		List<UserEmail> list = serviceOrgEmails.get(zsoid);
		return list != null && list.removeIf(e -> e.getEmailId().equalsIgnoreCase(emailId));
	}

	/** The service orgs of the type the user is a member of; every member kind counts here, so the kind code is not used. */
	public List<ServiceOrg> getServiceOrgs(int orgType, long zuid, int memberKind) throws IAMException {
		List<ServiceOrg> list = new ArrayList<>();
		for (ServiceOrg so : getAllServiceOrgs(orgType, zuid)) {
			if (so.getOrgType() == orgType) {
				list.add(so);
			}
		}
		return list;
	}
}
