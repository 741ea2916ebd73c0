// Stand-in for the maker's service-org API: service orgs and their members kept in memory (created on first use per user).
package com.adventnet.iam;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceOrgAPI {
	private final Map<Long, ServiceOrg> orgs = new ConcurrentHashMap<>();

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

	public boolean closeServiceOrg(int orgType, long zsoid) throws IAMException {
		return orgs.remove(zsoid) != null;
	}

	public ServiceOrg getServiceOrg(int orgType, String zsoid) throws IAMException {
		return getServiceOrg(orgType, Long.parseLong(zsoid.trim()));
	}

	public ServiceOrg addServiceOrg(int orgType, String name, long createdBy, Object extra) throws IAMException {
		return addServiceOrg(orgType, name, createdBy);
	}
}
