// Stand-in for the maker's app-account API: app accounts and their members in the local app-account store.
package com.adventnet.iam;

import java.util.ArrayList;
import java.util.List;

import com.zoho.accounts.AccountsProto;

public class AppAccountAPI {
	private final AppAccountStore store = AppAccountStore.INSTANCE;

	static AccountsProto.Account.AppAccount toProto(AppAccountStore.Entry e) {
		AccountsProto.Account.AppAccount.Builder b = AccountsProto.Account.AppAccount.newBuilder().setZaaid(String.valueOf(e.zaaid))
				.setAppName(e.appName).setScreenName(e.screenName).setDisplayName(e.displayName);
		for (AppAccountStore.Member m : e.members.values()) {
			b.addAppAccountMember(AccountsProto.Account.AppAccount.AppAccountMember.newBuilder().setZid(String.valueOf(m.zid)).setZarid(m.zarid));
		}
		return b.build();
	}

	/** App accounts of the given app owned by the account zaid. */
	public List<AccountsProto.Account.AppAccount> getAllAppAccountForAccount(int orgType, String zaid, String appName) throws IAMException {
		List<AccountsProto.Account.AppAccount> list = new ArrayList<>();
		for (AppAccountStore.Entry e : store.all()) {
			if (e.zaid.equals(zaid) && e.appName.equalsIgnoreCase(appName)) {
				list.add(toProto(e));
			}
		}
		return list;
	}

	public AccountsProto.Account.AppAccount addAppAccount(String zaid, String appName, String screenName, String displayName) {
		return toProto(store.add(zaid, appName, screenName, displayName));
	}

	public boolean changeAppAccountScreenName(int orgType, long zaaid, String screenName) throws IAMException {
		store.get(zaaid).screenName = screenName;
		return true;
	}

	public boolean addAccountMember(int orgType, long zaaid, String appName, AccountsProto.Account.AppAccount.AppAccountService.AccountMember member)
			throws IAMException {
		AppAccountStore.Entry e = store.get(zaaid);
		long zid = Long.parseLong(member.getZid());
		return e.members.putIfAbsent(zid, new AppAccountStore.Member(zid, member.getZarid(), 1)) == null;
	}

	public boolean removeAccountMember(int orgType, long zaaid, long zid, String appName) throws IAMException {
		return store.get(zaaid).members.remove(zid) != null;
	}

	public boolean changeAccountMemberStatus(int orgType, long zaaid, long zid, String appName, int status) throws IAMException {
		AppAccountStore.Member m = store.get(zaaid).members.get(zid);
		if (m == null) {
			return false;
		}
		m.status = status;
		return true;
	}

	/** The members among the given ids. */
	public List<AccountsProto.Account.AppAccount.AppAccountService.AccountMember> _getAccountMembers(int orgType, long zaaid, String appName,
			Long[] zids) throws IAMException {
		AppAccountStore.Entry e = store.get(zaaid);
		List<AccountsProto.Account.AppAccount.AppAccountService.AccountMember> list = new ArrayList<>();
		for (Long z : zids) {
			AppAccountStore.Member m = z == null ? null : e.members.get(z);
			if (m != null) {
				list.add(AccountsProto.Account.AppAccount.AppAccountService.AccountMember.newBuilder().setZid(String.valueOf(m.zid))
						.setZarid(m.zarid).build());
			}
		}
		return list;
	}

	public boolean isAppAccountLogoExist(int orgType, long zaaid) throws IAMException {
		return store.get(zaaid).images.containsKey("logo");
	}
}
