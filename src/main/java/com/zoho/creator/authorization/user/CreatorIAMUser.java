/*
 * Adapts an IAM User to the CreatorUser interface, and most getters delegate straight to the
 * wrapped object. A few methods add logic: the primary email falls back to the first listed email
 * when none is verified, and the full name omits an empty last name. Gender text is parsed to an
 * int, with -1 as the fallback, and the identity-provider code is mapped to an enum. The wrapped
 * user is set at construction and never replaced.
 */
package com.zoho.creator.authorization.user;

import com.adventnet.iam.Address;
import com.adventnet.iam.User;
import com.adventnet.iam.UserEmail;
import com.adventnet.iam.UserPreference;
import com.zoho.accounts.AccountsConstants;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class CreatorIAMUser implements CreatorUser {

  private final User iamUser;

  public CreatorIAMUser(User iamUser) {
    this.iamUser = iamUser;
  }

  @Override
  public long getZuid() {
    // The IAM user keeps the zuid as a number; a missing zuid is -1.
    return iamUser.getZuid();
  }

  @Override
  public long getZoid() {
    // The IAM user keeps the zoid as a number; a missing zoid is -1.
    return iamUser.getZoid();
  }

  @Override
  public String getZaid() {
    // Converts the IAM account id to text with String.valueOf.
    return String.valueOf(iamUser.getZaid());
  }

  @Override
  public String getZohoId() {
    return iamUser.getZohoID();
  }

  @Override
  public boolean isPrimaryEmail(String emailId) {
    // Compares case-insensitively against getPrimaryEmail. emailId must not be null, because it is
    // the receiver of equalsIgnoreCase.
    return emailId.equalsIgnoreCase(getPrimaryEmail());
  }

  @Override
  public String getPrimaryEmail() {
    // Prefers the verified primary email and otherwise takes the first entry of getEmails(), so an
    // empty email list makes get(0) fail.
    return iamUser.getVerifiedPrimaryEmail() != null ? iamUser.getVerifiedPrimaryEmail() : iamUser.getEmails().get(0).getEmailId();
  }

  @Override
  public String getEmailIds() {
    return String.join(",", iamUser.getEmailIds());
  }

  @Override
  public Set<String> getEmailSet() {
    // The HashSet drops duplicate ids and does not keep the IAM order.
    Set<String> emailSet = new HashSet<>();
    for(UserEmail userEmail : iamUser.getEmails()) {
      emailSet.add(userEmail.getEmailId());
    }
    return emailSet;
  }

  @Override
  public boolean containsEmail(String email) {
    return iamUser.containsEmail(email);
  }

  @Override
  public boolean isPrimaryEmailVerified() {
    return iamUser.getVerifiedPrimaryEmail() != null;
  }

  @Override
  public String getLoginName() {
    return iamUser.getLoginName();
  }

  @Override
  public String getDisplayName() {
    return iamUser.getDisplayName();
  }

  @Override
  public String getFirstName() {
    return iamUser.getFirstName();
  }

  @Override
  public String getLastName() {
    return iamUser.getLastName();
  }

  @Override
  public String getFullName() {
    // StringUtils.isEmpty treats null and the empty string alike. So Ann with last name Lee gives
    // Ann Lee, and Ann with a null last name gives Ann. A blank last name is not empty, so it is
    // appended after the space.
    return StringUtils.isEmpty(iamUser.getLastName()) ? iamUser.getFirstName() : iamUser.getFirstName() + " " + iamUser.getLastName();
  }

  @Override
  public int getUserRole() {
    return iamUser.getUserRole();
  }

  @Override
  public boolean isOrgSuperAdmin() {
    return iamUser.isOrgSuperAdmin();
  }

  @Override
  public boolean isOrgAdmin() {
    return iamUser.isOrgAdmin();
  }

  @Override
  public boolean isOrgUser() {
    return iamUser.isOrgUser();
  }

  @Override
  public boolean isPortalUser() {
    return iamUser.isClientPortalUser();
  }

  @Override
  public int getUserStatus() {
    return iamUser.getUserStatus();
  }

  @Override
  public boolean isConfirmed() {
    return iamUser.isConfirmed();
  }

  @Override
  public boolean isActive() {
    return iamUser.isActive();
  }

  @Override
  public boolean isClosed() {
    return iamUser.isClosed();
  }

  @Override
  public int getGender() {
    String gender = iamUser.getGender();
    // Accepts an optional minus sign and digits after trimming. So " 2 " gives 2, while M or null
    // gives -1. A digit string beyond int range makes parseInt throw NumberFormatException.
    return gender != null && gender.trim().matches("-?\\d+") ? Integer.parseInt(gender.trim()) : -1;
  }

  @Override
  public String getCountry() {
    return iamUser.getCountry();
  }

  @Override
  public String getState() {
    return iamUser.getState();
  }

  @Override
  public String getLanguage() {
    return iamUser.getLanguage();
  }

  @Override
  public Address getAddress() {
    return iamUser.getAddress();
  }

  @Override
  public Address getWorkAddress() {
    // Unwraps the address from the work-address object, or returns null when there is none.
    return iamUser.getWorkAddress() != null ? iamUser.getWorkAddress().getAddress() : null;
  }

  @Override
  public String getLocaleInfo() {
    return iamUser.getLocaleInfo();
  }

  @Override
  public String getTimezone() {
    return iamUser.getTimezone();
  }

  @Override
  public String getMobileNumber() {
    return iamUser.getContactMobile();
  }

  @Override
  public String getRegistrationIpAddress() {
    return iamUser.getRegistrationIpAddress();
  }

  @Override
  public long getRegisteredTime() {
    return iamUser.getRegisteredTime();
  }

  @Override
  public String getReferer() {
    return iamUser.getReferer();
  }

  @Override
  public UserPreference getUserPreference() {
    return iamUser.getUserPreference();
  }

  @Override
  public Locale getUserLocale() {
    return iamUser.getUserLocale();
  }

  @Override
  public AccountsConstants.IdentityProvider getIDP() {
    // Maps the integer provider code to the enum through valueOfInt.
    return AccountsConstants.IdentityProvider.valueOfInt(iamUser.getIDP());
  }

  @Override
  public String getUserProperty(String propName) {
    // Returns null when the user has no properties object.
    return iamUser.getProperties() != null ? iamUser.getProperties().getProperty(propName) : null;
  }
}
