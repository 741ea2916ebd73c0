/*
 * Defines the user view that Creator code reads, with two factories. getIAMInstance wraps an IAM
 * User, and getProxyInstance builds a lightweight user from a zuid, email and display name. Both
 * implementations answer the same identity, email, role, status, profile and locale queries, so
 * callers need not know which source backs a user.
 */
package com.zoho.creator.authorization.user;

import com.adventnet.iam.Address;
import com.adventnet.iam.User;
import com.adventnet.iam.UserPreference;
import com.zoho.accounts.AccountsConstants;

import java.util.Locale;
import java.util.Set;

public interface CreatorUser {

  /**
   * Returns null rather than a wrapper when iamUser is null, so callers must check the result.
   */
  static CreatorUser getIAMInstance(User iamUser) {
    return iamUser != null ? new CreatorIAMUser(iamUser) : null;
  }

  /**
   * Never returns null; a null zuid fails inside the CreatorProxyUser constructor.
   */
  static CreatorUser getProxyInstance(Long zuid, String emailId, String displayName) {
    return new CreatorProxyUser(zuid, emailId, displayName);
  }

	public long getZuid();
	public long getZoid();

	public String getZaid();
	public String getZohoId();

	public String getPrimaryEmail();

	public String getEmailIds();
	/**
	 * Implementations differ here: the IAM version compares case-insensitively with the primary
	 * email, while the proxy version returns true for any argument.
	 */
	public boolean isPrimaryEmail(String emailId);
	public Set<String> getEmailSet();
	public boolean containsEmail(String email);

	public boolean isPrimaryEmailVerified();

	public String getLoginName();

	public String getDisplayName();

	public String getFirstName();

	public String getLastName();

	public String getFullName();

	public int getUserRole();

	public boolean isOrgSuperAdmin();
	public boolean isOrgAdmin();
	public boolean isOrgUser();
  public boolean isPortalUser();

	public int getUserStatus();

	public boolean isConfirmed();

	public boolean isActive();

	public boolean isClosed();

	public int getGender();

	public String getCountry();

	public String getState();

	public String getLanguage();

	public Address getAddress();
	public Address getWorkAddress();

	public String getLocaleInfo();

	public String getTimezone();

	public String getMobileNumber();

	public String getRegistrationIpAddress();

	public long getRegisteredTime();

	public String getReferer();

	public UserPreference getUserPreference();

	public Locale getUserLocale();

	public AccountsConstants.IdentityProvider getIDP();

	public String getUserProperty(String propName);
}
