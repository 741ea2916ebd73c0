// Stand-in for the maker's app-account store: app accounts of the local account service kept in memory
// (account id, owner account, app name, screen name, members with role id and status, logo / favicon).
package com.adventnet.iam;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class AppAccountStore {
	static final class Member {
		final long zid;
		volatile String zarid;
		volatile int status;

		Member(long zid, String zarid, int status) {
			this.zid = zid;
			this.zarid = zarid;
			this.status = status;
		}
	}

	static final class Entry {
		final long zaaid;
		final String zaid;
		final String appName;
		volatile String screenName;
		volatile String displayName;
		final Map<Long, Member> members = new ConcurrentHashMap<>();
		final Map<String, byte[]> images = new ConcurrentHashMap<>();

		Entry(long zaaid, String zaid, String appName, String screenName, String displayName) {
			this.zaaid = zaaid;
			this.zaid = zaid;
			this.appName = appName;
			this.screenName = screenName;
			this.displayName = displayName;
		}
	}

	static final AppAccountStore INSTANCE = new AppAccountStore();

	private final Map<Long, Entry> accounts = new ConcurrentHashMap<>();

	Entry add(String zaid, String appName, String screenName, String displayName) {
		Entry e = new Entry(LocalIAMStore.getInstance().nextId(), zaid, appName, screenName, displayName);
		accounts.put(e.zaaid, e);
		return e;
	}

	Entry get(long zaaid) throws IAMException {
		Entry e = accounts.get(zaaid);
		if (e == null) {
			throw new IAMException(IAMException.IAMErrorCode.NOT_SUPPORTED, "No app account " + zaaid);
		}
		return e;
	}

	Entry find(long zaaid) {
		return accounts.get(zaaid);
	}

	List<Entry> all() {
		return new ArrayList<>(accounts.values());
	}
}
