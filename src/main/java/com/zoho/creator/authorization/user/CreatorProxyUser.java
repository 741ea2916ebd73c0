/*
 * Stands in as a CreatorUser built from just a user id, an email and a display name, answering
 * every other question with a fixed value. The display name serves as login, display, first and
 * full name, and the email is the only address and is reported verified. Org role checks all
 * return false, while confirmed and active return true. All fields are final, so each instance
 * stays as constructed.
 */
package com.zoho.creator.authorization.user;

import com.adventnet.iam.Address;
import com.adventnet.iam.UserPreference;
import com.zoho.accounts.AccountsConstants;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class CreatorProxyUser implements CreatorUser {

  private final long zuid;
  private final String emailId;
  private final String displayName;
	
	/**
	 * zuid is unboxed into a primitive field, so passing null throws NullPointerException.
	 */
	public CreatorProxyUser(Long zuid,String emailId,String displayName) {
	  this.zuid = zuid;
	  this.emailId = emailId;
	  this.displayName = displayName;
	}

  @Override
  public long getZuid() {
    return zuid;
  }

  @Override
  public long getZoid() {
    // No org id is kept, so zero is returned.
    return 0;
  }

  @Override
  public String getZaid() {
    return null;
  }

  @Override
  public String getZohoId() {
    return null;
  }

  @Override
  public String getPrimaryEmail() {
    return emailId;
  }

  @Override
  public String getEmailIds() {
    return null;
  }

  @Override
  public boolean isPrimaryEmail(String emailId) {
    // True only when the address matches this user's email, ignoring case.
    return this.emailId != null && this.emailId.equalsIgnoreCase(emailId);
  }

  @Override
  public Set<String> getEmailSet() {
    // Each call builds a new anonymous HashSet subclass holding only the stored email, so changing
    // the returned set leaves this user unchanged; a null email gives a set containing null.
    return new HashSet<String>() {
      {
        add(emailId);
      }
    };
  }

  @Override
  public boolean containsEmail(String email) {
    // The match is case-sensitive, unlike isPrimaryEmail, and calls equals on the stored email, so
    // a null stored email throws NullPointerException.
    return emailId.equals(email);
  }

  @Override
  public boolean isPrimaryEmailVerified() {
    return Boolean.TRUE;
  }

  @Override
  public String getLoginName() {
    return displayName;
  }

  @Override
  public String getDisplayName() {
    return displayName;
  }

  @Override
  public String getFirstName() {
    return displayName;
  }

  @Override
  public String getLastName() {
    return null;
  }

  @Override
  public String getFullName() {
    return displayName;
  }

  @Override
  public int getUserRole() {
    // -1 is returned where no value is known, as for gender and registered time below.
    return -1;
  }

  @Override
  public boolean isOrgSuperAdmin() {
    return Boolean.FALSE;
  }

  @Override
  public boolean isOrgAdmin() {
    return Boolean.FALSE;
  }

  @Override
  public boolean isOrgUser() {
    return Boolean.FALSE;
  }

  @Override
  public boolean isPortalUser() {
    return Boolean.FALSE;
  }

  @Override
  public int getUserStatus() {
    return 1;
  }

  @Override
  public boolean isConfirmed() {
    return Boolean.TRUE;
  }

  @Override
  public boolean isActive() {
    return Boolean.TRUE;
  }

  @Override
  public boolean isClosed() {
    return Boolean.FALSE;
  }

  @Override
  public int getGender() {
    return -1;
  }

  @Override
  public String getCountry() {
    return null;
  }

  @Override
  public String getState() {
    return null;
  }

  @Override
  public String getLanguage() {
    return null;
  }

  @Override
  public Address getAddress() {
    return null;
  }

  @Override
  public Address getWorkAddress() {
    return null;
  }

  @Override
  public String getLocaleInfo() {
    return null;
  }

  @Override
  public String getTimezone() {
    return null;
  }

  @Override
  public String getMobileNumber() {
    return null;
  }

  @Override
  public String getRegistrationIpAddress() {
    return null;
  }

  @Override
  public long getRegisteredTime() {
    return -1;
  }

  @Override
  public String getReferer() {
    return null;
  }

  @Override
  public UserPreference getUserPreference() {
    return null;
  }

  @Override
  public Locale getUserLocale() {
    return null;
  }

  @Override
  public AccountsConstants.IdentityProvider getIDP() {
    // The identity provider is reported as ZOHO for every proxy user.
    return AccountsConstants.IdentityProvider.ZOHO;
  }

  @Override
  public String getUserProperty(String propName) {
    return null;
  }

}
