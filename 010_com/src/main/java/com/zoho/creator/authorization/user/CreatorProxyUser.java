/*
 * Stands in for a user known only by zuid, email and display name, implementing CreatorUser with
 * constant answers elsewhere. Every status check reports a confirmed, active, unclosed, non-admin
 * user, and fields it lacks return null, -1 or 0.
 */
package com.zoho.creator.authorization.user;

import com.adventnet.iam.Address;
import com.adventnet.iam.OrgLocation;
import com.adventnet.iam.UserPreference;

import java.util.HashSet;
import java.util.Set;

public class CreatorProxyUser implements CreatorUser {
    private final long zuid;
    private final String emailId;
    private final String displayName;

    public CreatorProxyUser(Long zuid, String emailId, String displayName) {
        // Unboxing a null zuid throws NullPointerException here, at construction.
        this.zuid = zuid.longValue();
        this.emailId = emailId;
        this.displayName = displayName;
    }

    public long getZuid() {
        return this.zuid;
    }

    public boolean isPrimaryEmail(String emailId) {
        // Returns true for any argument, even an address different from emailId, unlike
        // containsEmail.
        return Boolean.TRUE;
    }

    public String getPrimaryEmail() {
        return this.emailId;
    }

    public boolean isPrimaryEmailVerified() {
        return Boolean.TRUE;
    }

    public String getLoginName() {
        // The display name also serves as login, first and full name; getLastName returns null.
        return this.displayName;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public String getFirstName() {
        return this.displayName;
    }

    public int getUserStatus() {
        // Fixed status value, not read from any source.
        return 1;
    }

    public boolean isConfirmed() {
        return Boolean.TRUE;
    }

    public boolean isActive() {
        return Boolean.TRUE;
    }

    public boolean isClosed() {
        return Boolean.FALSE;
    }

    public long getZoid() {
        // 0 here, whereas CreatorIAMUser reports a missing zoid as -1.
        return 0L;
    }

    public String getZaid() {
        return null;
    }

    public String getZohoId() {
        return null;
    }

    public String getEmailIds() {
        return null;
    }

    public Set<String> getEmailSet() {
        // The anonymous HashSet subclass with an instance initializer builds a new one-element set
        // on each call.
        return new HashSet<String>(){{
            add(emailId);
        }};
    }

    public boolean containsEmail(String email) {
        // Exact, case-sensitive equality, unlike the case-insensitive isPrimaryEmail in
        // CreatorIAMUser.
        return this.emailId.equals(email);
    }

    public String getLastName() {
        return null;
    }

    public String getFullName() {
        return this.displayName;
    }

    public int getUserRole() {
        return -1;
    }

    public boolean isOrgSuperAdmin() {
        return Boolean.FALSE;
    }

    public boolean isOrgAdmin() {
        return Boolean.FALSE;
    }

    public boolean isOrgUser() {
        return Boolean.FALSE;
    }

    public boolean isPortalUser() {
        return Boolean.FALSE;
    }

    public int getGender() {
        return -1;
    }

    public String getCountry() {
        return null;
    }

    public String getState() {
        return null;
    }

    public String getLanguage() {
        return null;
    }

    public Address getAddress() {
        return null;
    }

    public String getLocaleInfo() {
        return null;
    }

    public String getTimezone() {
        return null;
    }

    public String getMobileNumber() {
        return null;
    }

    public String getRegistrationIpAddress() {
        return null;
    }

    public long getRegisteredTime() {
        return -1;
    }

    public String getReferer() {
        return null;
    }

    public UserPreference getUserPreference() {
        return null;
    }

    public String getUserProperty(String propName) {
        return null;
    }

    /**
     * 
     * A proxy user has no work address
     **/
    public OrgLocation getWorkAddress()
    {
    	return null;
    }
}
