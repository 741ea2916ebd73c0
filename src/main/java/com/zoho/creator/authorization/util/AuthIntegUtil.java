/*
 * Passes a list of user zuids to the cloud function processor, which adds or removes them as
 * members, but only when ConnectionUtil reports a connected cloud organization. Each method logs
 * at SEVERE before acting and logs a line and skips when no organization exists. Any exception is
 * caught and logged, so callers never receive a failure.
 */
package com.zoho.creator.authorization.util;

import com.zoho.creator.ipaas.processor.zohocloud.ZohoCloudProcessor;
import com.zoho.creator.ipaas.util.ConnectionUtil;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AuthIntegUtil {
    private static final Logger LOGGER = Logger.getLogger(AuthIntegUtil.class.getName());

    public static void addZohoCloudMember (List<Long> zuids) {
        LOGGER.log(Level.SEVERE, "Pushing to Zoho Cloud FaaS");
        try {
            if (ConnectionUtil.hasZohoCloudOrg()) {
                ZohoCloudProcessor.getInstance().addMembers(zuids);
            } else {
                LOGGER.log(Level.SEVERE, "Zoho Cloud not integrated");
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while pushing to Zoho Cloud FaaS",e);
        }

    }

    /**
     * Mirrors addZohoCloudMember with removeMembers, using the same guard and the same error
     * handling.
     */
    public static void removeZohoCloudMember (List<Long> zuids) {
        LOGGER.log(Level.SEVERE, " Removing from Zoho Cloud FaaS");
        try {
            if (ConnectionUtil.hasZohoCloudOrg()) {
                ZohoCloudProcessor.getInstance().removeMembers(zuids);
            } else {
                LOGGER.log(Level.SEVERE, "Zoho Cloud not integrated");
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while removing from Zoho Cloud FaaS",e);
        }

    }
}
