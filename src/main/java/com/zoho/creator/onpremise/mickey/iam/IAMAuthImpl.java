/*
 * Answers AuthInterface queries by reading the current user from IAMUtil on every call, so nothing
 * is cached. When there is no current user, the id getters return -1, login name and locale return
 * null, and isUserAuthenticated returns false.
 */
package com.zoho.creator.onpremise.mickey.iam;

import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.Role;
import com.adventnet.iam.User;
import com.zoho.authentication.AuthInterface;

import java.util.Collection;
import java.util.List;
import java.util.Locale;

public class IAMAuthImpl implements AuthInterface
{

	public Long getAccountID()
	{
		User user = IAMUtil.getCurrentUser();
		return user != null ? user.getZUID() : -1L;
	}

	public String getLoginName()
	{
		User user = IAMUtil.getCurrentUser();
		return user != null ? user.getLoginName() : null;
	}

	/**
	 * Returns the same zuid as getAccountID.
	 */
	public Long getUserID()
	{
		User user = IAMUtil.getCurrentUser();
		return user != null ? user.getZUID() : -1L;
	}

	/**
	 * Looks for an exact, case-sensitive match on the service's role names. No user is consulted.
	 */
	public boolean isUserExists(String roleName)
	{
		Collection<Role> roles = IAMProxy.getInstance().getServiceAPI().getAllRoles();
		for (Role role : roles)
		{
			if (role.getRoleName().equals(roleName))
			{
				return true;
			}
		}
		return false;
	}

	public List<Long> getAccountIDs(List<String> roles) throws Exception
	{
		return null;
	}

	public Locale getLocale()
	{
		User user = IAMUtil.getCurrentUser();
		if (user != null)
		{
			return new Locale(user.getLanguage(), user.getCountry());
		}
		return null;
	}

	public boolean isUserAuthenticated()
	{
		User user = IAMUtil.getCurrentUser();
		return (user != null);
	}

}
