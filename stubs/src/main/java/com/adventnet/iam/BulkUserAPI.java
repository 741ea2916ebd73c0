// Stand-in for the maker's bulk user lookup: many users of the local account store at once.
package com.adventnet.iam;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class BulkUserAPI {

	/** The known users among the given zuids, keyed by zuid; unknown or malformed ids are left out. */
	public Map<String, User> getUsers(Collection<String> zuids) throws IAMException {
		Map<String, User> users = new LinkedHashMap<>();
		for (String z : zuids) {
			if (z == null || z.trim().isEmpty()) {
				continue;
			}
			long zuid;
			try {
				zuid = Long.parseLong(z.trim());
			} catch (NumberFormatException e) {
				continue;
			}
			User u = LocalIAMStore.getInstance().getUser(zuid);
			if (u != null) {
				users.put(z.trim(), u);
			}
		}
		return users;
	}
}
