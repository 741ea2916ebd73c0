/*
 * Decides whether a workspace's production environment is switched off, using platform account
 * checks on its space ID.
 */
package com.zoho.creator.devzone.util;

import com.zoho.creator.developer.v2.util.CustomAppUtil;
import com.zoho.creator.platform.util.PlatformUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

public class DevZoneADLMUtil {

    private static final Logger LOGGER = Logger.getLogger(DevZoneADLMUtil.class.getName());

    private DevZoneADLMUtil() {
    }

    /*
     * Platform developer accounts have the production environment disabled, except
     * Creator solutions developer accounts and C6 custom app enabled accounts.
     */
    public static Boolean isProductionEnvironmentDisabledAccount(Long spaceId) throws Exception {
        // If any account check throws, the exception is logged and swallowed, and the method
        // answers false, the same as for a non-platform account. Only a platform developer account
        // that is neither a solutions developer account nor C6 custom-app enabled yields true.
        try {
            if (PlatformUtil.isPlatformDeveloperAccount(spaceId)) {
                if (PlatformUtil.isCreatorSolutionsDeveloperAccount(spaceId)) {
                    return false;
                } else if (CustomAppUtil.isC6CustomAppEnabledAccount(spaceId)) {
                    return false;
                }
                return true;
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception in isProductionEnvironmentDisabledAccount\n", e);
        }
        return false;

    }

}
