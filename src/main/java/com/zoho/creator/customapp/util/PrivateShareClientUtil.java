/*
 * Works out a private-share client's current super admin email and status from its client details
 * row. The email method asks the client's space for its super admin and stores that email when it
 * differs from the saved one. If anything fails, it falls back to the saved email. The status
 * method reports closed or deleted spaces before it reads the saved status.
 */
package com.zoho.creator.customapp.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.persistence.Row;
import com.zoho.creator.devzone.constant.db.DevZoneDataModelConstant;
import com.zoho.creator.devzone.constant.db.PrivateShareDataModelConstants;

import java.util.logging.Level;
import java.util.logging.Logger;

public class PrivateShareClientUtil {

    private static final Logger LOGGER = Logger.getLogger(PrivateShareClientUtil.class.getName());

    public static String syncAndGetSuperAdminEmail(Row clientDetailsRow) {
        long clientId = clientDetailsRow.getLong("CLIENT_ID");
        String clientSpaceId = String.valueOf(clientDetailsRow.get("CLIENT_SPACE_ID"));
        String emailIdFromDeveloper = clientDetailsRow.getString("CLIENT_EMAIL_ID");
        try {
            String emailIdFromClient = AppCreatorUtil.getZohoCreatorBeanST(clientSpaceId).getSuperAdminEmail();
            // A null saved email throws here, so the catch block handles it and null is returned.
            if ((!emailIdFromDeveloper.equals(emailIdFromClient))) {
                PrivateShareDAOUtil.updateClientEmailId(clientId,emailIdFromClient);
            }
            return emailIdFromClient;
        } catch (Exception e) {
            // Any failure, including one from the update, is only logged, so callers still get an
            // email.
            LOGGER.log(Level.SEVERE, "Failed to sync super admin email for client space ID: " + clientSpaceId, e);
        }
        return emailIdFromDeveloper;
    }

    public static PrivateShareDataModelConstants.PrivateShareClientStatus getClientStatus(Row clientDetailsRow) throws IllegalAccessException {
        Long clientSpaceId = clientDetailsRow.getLong("CLIENT_SPACE_ID");
        // A closed or deleted space overrides whatever STATUS holds; otherwise the STATUS text is
        // mapped to a constant through the VALUES lookup.
        return SpaceUtil.isClosedOrDeletedAccount(clientSpaceId) ?
                PrivateShareDataModelConstants.PrivateShareClientStatus.ACCOUNT_CLOSED :
                (PrivateShareDataModelConstants.PrivateShareClientStatus) DevZoneDataModelConstant.fromValue(PrivateShareDataModelConstants.PrivateShareClientStatus.VALUES,clientDetailsRow.getString("STATUS"));
    }

}
