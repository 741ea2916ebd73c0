// Stand-in for the maker's user API: users of the local account store.
package com.adventnet.iam;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UserAPI {
	private final LocalIAMStore store = LocalIAMStore.getInstance();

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
		User u = store.getUser(zuid);
		if (u == null) {
			throw new IAMException(IAMException.IAMErrorCode.USER_NOT_FOUND);
		}
		u.setProperty(key, value);
	}

	public boolean deleteUser(long zuid) throws IAMException {
		return store.removeUser(zuid);
	}
}
