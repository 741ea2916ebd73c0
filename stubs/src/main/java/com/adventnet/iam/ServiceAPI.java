// Stand-in for the maker's service API: services and roles of the local account store. Roles come from the system
// property "iam.service.roles" ("id:name,id:name"); services get ids in the order they are first asked for.
package com.adventnet.iam;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class ServiceAPI {
	private final Map<String, Service> services = new ConcurrentHashMap<>();
	private final AtomicInteger ids = new AtomicInteger();

	public Service getService(String name) throws IAMException {
		return services.computeIfAbsent(name.toLowerCase(), n -> new Service(ids.incrementAndGet(), n));
	}

	private static Map<Integer, Role> roles() {
		Map<Integer, Role> map = new LinkedHashMap<>();
		String spec = System.getProperty("iam.service.roles", "");
		for (String part : spec.split(",")) {
			int i = part.indexOf(':');
			if (i > 0) {
				int id = Integer.parseInt(part.substring(0, i).trim());
				map.put(id, new Role(id, part.substring(i + 1).trim()));
			}
		}
		return map;
	}

	public Collection<Role> getAllRoles() {
		return new ArrayList<>(roles().values());
	}

	public Role getRole(int roleId) throws IAMException {
		Role r = roles().get(roleId);
		if (r == null) {
			throw new IAMException(IAMException.IAMErrorCode.INVALID_INPUT, "No role " + roleId);
		}
		return r;
	}
}
