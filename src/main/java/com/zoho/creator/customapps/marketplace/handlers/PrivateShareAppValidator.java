/*
 * Blocks deleting a development app while clients still have it installed through private sharing.
 */
package com.zoho.creator.customapps.marketplace.handlers;

import com.zoho.creator.customapp.util.PrivateShareDAOUtil;
import com.zoho.creator.devzone.exception.PrivateShareException;
import com.zoho.creator.devzone.icrest.DevZoneICRESTUtil;

public class PrivateShareAppValidator extends CustomAppDeletionValidator {
    private final long developmentAppId;

    public PrivateShareAppValidator(long developmentAppId) {
        this.developmentAppId = developmentAppId;
    }

    /**
     * Throws the APPLICATION_HAVE_INSTALLED_CLIENTS error, wrapped by DevZoneICRESTUtil, when any
     * client has the app installed; otherwise returns normally.
     */
    @Override
    public void validate() throws Exception {
        if(PrivateShareDAOUtil.hasPrivateShareAppInstalledClients(developmentAppId)) {
            throw DevZoneICRESTUtil.getICRESTException(new PrivateShareException(PrivateShareException.PrivateShareErrorCode.APPLICATION_HAVE_INSTALLED_CLIENTS));
        }
    }
}
