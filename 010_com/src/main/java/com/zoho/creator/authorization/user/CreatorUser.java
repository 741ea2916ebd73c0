/*
 * Common view of a Creator user with two implementations: one backed by an IAM User and one proxy
 * built from three values. Callers obtain instances through the static factories and read
 * identity, email, name, role and status data without knowing which source is behind them.
 */
package com.zoho.creator.authorization.user;

import com.adventnet.iam.Address;
import com.adventnet.iam.OrgLocation;
import com.adventnet.iam.User;
import com.adventnet.iam.UserPreference;

import java.util.Set;

public interface CreatorUser {
    /**
     * Returns null rather than a wrapper when iamUser is null, so callers must check the result.
     */
    static CreatorUser getIAMInstance(User iamUser) {
        return iamUser != null ? new CreatorIAMUser(iamUser) : null;
    }

    /**
     * Always returns a new proxy; a null zuid fails inside the CreatorProxyUser constructor.
     */
    static CreatorUser getProxyInstance(Long zuid, String emailId, String displayName) {
        return new CreatorProxyUser(zuid, emailId, displayName);
    }

    long getZuid();

    long getZoid();

    String getZaid();

    String getZohoId();

    String getPrimaryEmail();

    String getEmailIds();

    boolean isPrimaryEmail(String emailId);

    Set<String> getEmailSet();

    boolean containsEmail(String email);

    boolean isPrimaryEmailVerified();

    String getLoginName();

    String getDisplayName();

    String getFirstName();

    String getLastName();

    String getFullName();

    int getUserRole();

    boolean isOrgSuperAdmin();

    boolean isOrgAdmin();

    boolean isOrgUser();

    boolean isPortalUser();

    int getUserStatus();

    boolean isConfirmed();

    boolean isActive();

    boolean isClosed();

    int getGender();

    String getCountry();

    String getState();

    String getLanguage();

    Address getAddress();

    String getLocaleInfo();

    String getTimezone();

    String getMobileNumber();

    String getRegistrationIpAddress();

    long getRegisteredTime();

    String getReferer();

    UserPreference getUserPreference();

    String getUserProperty(String propName);
    
    /**
     * 
     * This function will return the work address (OrgLocation) of the User
     **/
    public OrgLocation getWorkAddress();
}
