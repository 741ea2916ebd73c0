/*
 * Builds request headers for outbound calls: a fixed service header always, plus the auth headers
 * of the system connection registered for ZOHOSHEET when one exists.
 */
package com.zoho.creator.integration.internal;

import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ZohoSheet {
    private static final Logger LOGGER = Logger.getLogger(ZohoSheet.class.getName());

    public static Map<String, String> getOAuthHeader() throws Exception {
        Map<String, String> headers = new HashMap<>();
        headers.put("X-ZOHO-SERVICE", "creator");
        try {
            ZCConnection systemConnection = null;
            try {
                // Any failure getting the connection or its auth info is logged and swallowed, and
                // a null connection adds nothing, so callers still get the service header alone.
                systemConnection = ZCConnection.getInstance(Connections.SystemService.ZOHOSHEET);
                if (systemConnection != null) {
                    headers.putAll(systemConnection.getAuthInfo().getHeaderMap());
                }
            } catch(Exception ex) {
                LOGGER.log(Level.SEVERE, "#ERROR IN REFRESHING ACCESS TOKEN : ", ex);
            }
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Error in setting OAuth Header in ZohoSheet" + ex.getMessage(), ex);
        }
        return headers;
    }
}
