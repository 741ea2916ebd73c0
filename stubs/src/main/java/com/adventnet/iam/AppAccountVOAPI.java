// Stand-in for the maker's app-account value-object API: the local app-account store seen as value objects.
package com.adventnet.iam;

public class AppAccountVOAPI {
	private final AppAccountStore store = AppAccountStore.INSTANCE;

	public AppAccount getAppAccountByScreenName(Integer orgType, long zaid, String screenName) {
		for (AppAccountStore.Entry e : store.all()) {
			if (e.zaid.equals(String.valueOf(zaid)) && e.screenName != null && e.screenName.equalsIgnoreCase(screenName)) {
				return new AppAccount(e.zaaid, e.appName, e.displayName);
			}
		}
		return null;
	}

	/** The owner account id of an app account. */
	public String getZaid(int orgType, String zaaid) throws IAMException {
		return store.get(Long.parseLong(zaaid.trim())).zaid;
	}

	public boolean addMember(int orgType, Long zaaid, long zuid, int zarid) throws IAMException {
		return store.get(zaaid).members.putIfAbsent(zuid, new AppAccountStore.Member(zuid, String.valueOf(zarid), 1)) == null;
	}

	public boolean deleteMember(int orgType, Long zaaid, long zuid) {
		AppAccountStore.Entry e = store.find(zaaid);
		return e != null && e.members.remove(zuid) != null;
	}

	public boolean isAppAccountLogoExist(int orgType, Long zaaid) throws IAMException {
		return store.get(zaaid).images.containsKey("logo");
	}

	public boolean isAppAccountFaviconExist(int orgType, Long zaaid) throws IAMException {
		return store.get(zaaid).images.containsKey("favicon");
	}

	/** Logo details: "size" and "data" (the image bytes), or null when there is no logo. */
	public VO getAppAccountLogoInfo(int orgType, Long zaaid) throws IAMException {
		byte[] logo = store.get(zaaid).images.get("logo");
		return logo == null ? null : new VO().put("size", logo.length).put("data", logo.clone());
	}

	public boolean uploadAppAccountLogo(int orgType, Long zaaid, byte[] logo) throws IAMException {
		store.get(zaaid).images.put("logo", logo.clone());
		return true;
	}
}
