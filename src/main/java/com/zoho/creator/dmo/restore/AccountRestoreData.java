package com.zoho.creator.dmo.restore;

import java.util.List;

/**
 * Declares a single restore step, which takes verified email addresses as plain strings.
 */
public interface AccountRestoreData {

    /**
     * Restore verified email addresses data
     * Don't execute restore if domain is filtered out from inclusion
     * @param verifiedEmailAddresses
     */
    public void restoreVerifiedEmailAddresses(List<String> verifiedEmailAddresses) throws Exception;

}
