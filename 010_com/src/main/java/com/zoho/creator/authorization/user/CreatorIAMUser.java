/*
 * Adapts an IAM User to the CreatorUser interface, mostly by plain delegation. Some methods add
 * conversions and fallbacks: ids stored as strings become long with -1 for null, the primary email
 * falls back to the first listed address, and names and properties are combined or null-checked.
 */
package com.zoho.creator.authorization.user;

import com.adventnet.iam.Address;
import com.adventnet.iam.OrgLocation;
import com.adventnet.iam.User;
import com.adventnet.iam.UserEmail;
import com.adventnet.iam.UserPreference;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class CreatorIAMUser implements CreatorUser {
    /**
     * The wrapped user is never null when built through CreatorUser.getIAMInstance, which returns
     * null instead.
     */
    private final User iamUser;

    public CreatorIAMUser(User iamUser) {
        this.iamUser = iamUser;
    }

    public long getZuid() {
        // Long.parseLong throws NumberFormatException if the zuid string is not numeric; a null
        // zuid gives -1.
        return this.iamUser.getZuid() != null ? Long.parseLong(this.iamUser.getZuid()) : -1;
    }

    public long getZoid() {
        return this.iamUser.getZoid() != null ? Long.parseLong(this.iamUser.getZoid()) : -1;
    }

    public String getZaid() {
        return this.iamUser.getZaid();
    }

    public String getZohoId() {
        return this.iamUser.getZohoID();
    }

    public boolean isPrimaryEmail(String emailId) {
        return emailId.equalsIgnoreCase(getPrimaryEmail());
    }

    public String getPrimaryEmail() {
        // Uses the verified primary email when present, otherwise the first entry of getEmails,
        // which then must hold at least one address.
        return this.iamUser.getVerifiedPrimaryEmail() != null ?
                this.iamUser.getVerifiedPrimaryEmail() :
                this.iamUser.getEmails().get(0).getEmailId();
    }

    public String getEmailIds() {
        return this.iamUser.getEmailIds();
    }

    public Set<String> getEmailSet() {
        // A HashSet drops duplicate addresses; comparison is case-sensitive, so differently cased
        // copies both remain.
        Set<String> emailSet = new HashSet<>();
        for (UserEmail userEmail : this.iamUser.getEmails()) {
            emailSet.add(userEmail.getEmailId());
        }
        return emailSet;
    }

    public boolean containsEmail(String email) {
        return this.iamUser.containsEmail(email);
    }

    /**
     * True exactly when getPrimaryEmail takes its first branch rather than the fallback.
     */
    public boolean isPrimaryEmailVerified() {
        return this.iamUser.getVerifiedPrimaryEmail() != null;
    }

    public String getLoginName() {
        return this.iamUser.getLoginName();
    }

    public String getDisplayName() {
        return this.iamUser.getDisplayName();
    }

    public String getFirstName() {
        return this.iamUser.getFirstName();
    }

    public String getLastName() {
        return this.iamUser.getLastName();
    }

    public String getFullName() {
        // StringUtils.isEmpty treats null and "" alike. Example: first "Ana", last "Lee" gives
        // "Ana Lee"; first "Ana", last null gives "Ana".
        return StringUtils.isEmpty(this.iamUser.getLastName()) ?
                this.iamUser.getFirstName() :
                this.iamUser.getFirstName() + " " + this.iamUser.getLastName();
    }

    public int getUserRole() {
        return this.iamUser.getUserRole();
    }

    public boolean isOrgSuperAdmin() {
        return this.iamUser.isOrgSuperAdmin();
    }

    public boolean isOrgAdmin() {
        return this.iamUser.isOrgAdmin();
    }

    public boolean isOrgUser() {
        return this.iamUser.isOrgUser();
    }

    public boolean isPortalUser() {
        return this.iamUser.isClientPortalUser();
    }

    public int getUserStatus() {
        return this.iamUser.getUserStatus();
    }

    public boolean isConfirmed() {
        return this.iamUser.isConfirmed();
    }

    public boolean isActive() {
        return this.iamUser.isActive();
    }

    public boolean isClosed() {
        return this.iamUser.isClosed();
    }

    public int getGender() {
        return this.iamUser.getGender();
    }

    public String getCountry() {
        return this.iamUser.getCountry();
    }

    public String getState() {
        return this.iamUser.getState();
    }

    public String getLanguage() {
        return this.iamUser.getLanguage();
    }

    public Address getAddress() {
        return this.iamUser.getAddress();
    }

    public String getLocaleInfo() {
        return this.iamUser.getLocaleInfo();
    }

    public String getTimezone() {
        return this.iamUser.getTimezone();
    }

    public String getMobileNumber() {
        return this.iamUser.getContactMobile();
    }

    public String getRegistrationIpAddress() {
        return this.iamUser.getRegistrationIpAddress();
    }

    public long getRegisteredTime() {
        return this.iamUser.getRegisteredTime();
    }

    public String getReferer() {
        return this.iamUser.getReferer();
    }

    public UserPreference getUserPreference() {
        return this.iamUser.getUserPreference();
    }

    public String getUserProperty(String propName) {
        // Returns null both when the user has no properties object and when the property is
        // absent.
        return this.iamUser.getProperties() != null ?
                this.iamUser.getProperties().getProperty(propName) :
                null;
    }

    /**
     * 
     * This function will return the work address (OrgLocation) of the User
     **/
    public OrgLocation getWorkAddress()
    {
    	return this.iamUser.getWorkAddress();
    }
}
