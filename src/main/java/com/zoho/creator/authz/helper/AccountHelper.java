/*
 * Declares account-level queries: the account and org user registry ids, feature and plan checks,
 * the service home page URL, associated-account checks, and mapping of stored numbers to a
 * CreatorVersion.
 */
package com.zoho.creator.authz.helper;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authz.exception.UserException;

public interface AccountHelper {

    Long getAccountId();

    Long getOrgUserRegistryId();

    boolean isDomainRestrictionFeatureAllowed() throws UserException;

    boolean isSuperAdminChangeAllowed(long userId) throws DataAccessException;

    /**
     * Get Creator service home page url specific to the account.
     */
    public String getServiceHomePageURL();

    boolean isCampusAccount() throws DataAccessException;

    public static enum CreatorVersion{
        Version_5(5),
        Version_6(6);

        private int versionValue;

        private CreatorVersion(int versionValue){
            this.versionValue = versionValue;
        }

        public int getVersionValue(){
            return this.versionValue;
        }

        /**
         * Only 6 maps to Version_6. Every other value, including 5, 0 or 7, falls back to
         * Version_5.
         */
        public static CreatorVersion getCreatorVersionFromValue(int versionValue){
            return versionValue == 6 ? Version_6 : Version_5;
        }
    }

    boolean isZohoOneAssociatedAccount(long orgId) throws Exception;

    public CreatorVersion getCreatorVersion(long version) throws DataAccessException;

    public boolean isV5ZohoOneAssociatedAccount(long version) throws Exception;
}
