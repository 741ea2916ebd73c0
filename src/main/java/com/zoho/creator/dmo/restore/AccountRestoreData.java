package com.zoho.creator.dmo.restore;

import java.util.List;

/**
 * Restore steps of the account-level data, C being the company details read from the backup.
 */
public interface AccountRestoreData<C> {

    /**
     * Restore verified email addresses data
     * Don't execute restore if domain is filtered out from inclusion
     * @param verifiedEmailAddresses
     */
    public default void restoreVerifiedEmailAddresses(List<String> verifiedEmailAddresses) throws Exception {
        restoreVerifiedEmails(verifiedEmailAddresses);
    }

    public void restoreVerifiedEmails(List<String> verifiedEmails) throws Exception;

    public void restoreCompanyDetails(C companyInfo) throws Exception;

}
