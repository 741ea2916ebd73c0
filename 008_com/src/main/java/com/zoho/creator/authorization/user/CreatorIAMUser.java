/*
 * Adapts an IAM library User to the CreatorUser interface by forwarding each call to the wrapped
 * user. Most methods pass values through unchanged, but a few reshape them: string ids are parsed
 * to longs with -1 when absent, the primary email falls back to the first listed email, emails are
 * copied into a set, and first and last names are joined. CreatorUser.getIAMInstance builds
 * instances and returns null instead of wrapping a null user.
 */
package com.zoho.creator.authorization.user;

import com.adventnet.iam.Address;
import com.adventnet.iam.User;
import com.adventnet.iam.UserEmail;
import com.adventnet.iam.UserPreference;

import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class CreatorIAMUser implements CreatorUser {
	
	private User iamUser;
	
	public CreatorIAMUser(User iamUser) {
		this.iamUser = iamUser;
	}

	@Override
	public long getZuid() {
		// Parses the string id, so "12345" gives 12345L. A missing id gives -1, and a non-numeric
		// one throws NumberFormatException.
		return iamUser.getZuid() != null ? Long.parseLong(iamUser.getZuid()) : -1;
	}

	@Override
	public long getZoid() {
		// Same rule as getZuid, applied to the org id.
		return iamUser.getZoid() != null ? Long.parseLong(iamUser.getZoid()) : -1;
	}
	
	@Override
	public String getZaid() {
		return iamUser.getZaid();
	}
	
	@Override
	public String getZohoId() {
		return iamUser.getZohoID();
	}

	@Override
	public boolean isPrimaryEmail(String emailId) {
		// Exact, case-sensitive match against getPrimaryEmail(). emailId must be non-null.
		return emailId.equals(getPrimaryEmail());
	}

	@Override
	public String getPrimaryEmail() {
		// Without a verified primary email, falls back to the first entry of getEmails(), which
		// must then be non-empty.
		return iamUser.getVerifiedPrimaryEmail() != null ? iamUser.getVerifiedPrimaryEmail() : iamUser.getEmails().get(0).getEmailId();
	}
	
	@Override
	public String getEmailIds() {
		return iamUser.getEmailIds();
	}
	
	@Override
	public Set<String> getEmailSet() {
		// Builds a new set on each call, so duplicate ids collapse and edits to the result do not
		// reach the wrapped user.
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
		// True exactly when getPrimaryEmail returns the verified value rather than the
		// first-listed fallback.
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
		// A null or empty last name gives the first name alone. For example, "Ana" and "" give
		// "Ana", while "Ana" and "Lee" give "Ana Lee".
		return StringUtils.isEmpty(iamUser.getLastName()) ? iamUser.getFirstName() : iamUser.getFirstName() +  " " + iamUser.getLastName();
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
	public String getSkypeId() {
		return iamUser.getSkypeId();
	}

	@Override
	public int getGender() {
		return iamUser.getGender();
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
	public Properties getV1Properties() {
		return iamUser.toV1Properties();
	}
	
	@Override
	public String getV1Property(String propName) {
		// An absent key yields null, as Properties.getProperty does.
		return iamUser.toV1Properties().getProperty(propName);
	}
	
	@Override
	public String getUserProperty(String propName) {
		// Returns null both when the user has no properties and when propName is missing, so
		// callers cannot tell the two cases apart.
		return iamUser.getProperties() != null ? iamUser.getProperties().getProperty(propName) : null;
	}
}
