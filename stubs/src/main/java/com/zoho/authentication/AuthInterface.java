// Stand-in for the maker's authentication hook interface (implemented by the project).
package com.zoho.authentication;

import java.util.List;
import java.util.Locale;

public interface AuthInterface {
	Long getAccountID();

	String getLoginName();

	Long getUserID();

	boolean isUserExists(String roleName);

	List<Long> getAccountIDs(List<String> roles) throws Exception;

	Locale getLocale();

	boolean isUserAuthenticated();
}
