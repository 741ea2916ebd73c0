/*
 * Extends the default replication error handling by first reporting each replication result to the
 * peer server over HTTPS and then delegating to DefaultErrorHandler. The exit code is classified
 * per platform before the report, and the report itself never throws.
 */
package com.zoho.creator.onpremise.ha;

import com.zoho.creator.configuration.OPConstants;
import com.zoho.mickey.ha.DefaultErrorHandler;
import com.zoho.mickey.ha.HAConfig;
import com.zoho.mickey.ha.HAUtil;
import com.zoho.servicelauncher.util.Util;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class HAErrorHandler extends DefaultErrorHandler {
    static final Logger LOGGER = Logger.getLogger(HAErrorHandler.class.getName());

    @Override
    public void handleReplicationError(int exitCode, String dirName, String message, boolean onTakeOver) {
        boolean isError = false;
        if (HAUtil.isWindows()) {
            if (exitCode == 16) {
                isError = true;
            }
        } else {
            if ((exitCode != 0) && (exitCode != 23) && (exitCode != 24)) {
                isError = true;
            }
        }
        sendReplicationStatus(exitCode, dirName, message, isError);
        super.handleReplicationError(exitCode, dirName, message, onTakeOver);
    }

    /**
     * When server.home is set, first rewrites app.home, server.home and zcfsFilePath in the local
     * property files to that path, then posts exitcode, dirname, message and iserror to the peer's
     * updateHAFileReplicationStatus endpoint on its connector port with 10-second timeouts. Any
     * exception, including from the property updates, is logged and swallowed, and the returned
     * status code is only logged.
     */
    public static void sendReplicationStatus(int exitCode, String dirName, String message, boolean isError) {
        String server_home = System.getProperty("server.home");
        String CONF_PROPS = server_home+File.separator+"conf"+File.separator+"configuration.properties";
        try {
            if (System.getProperty("server.home") != null) {
                Util.updateKeyValuePair(CONF_PROPS,"app.home",server_home);
                Util.updateKeyValuePair(CONF_PROPS,"server.home",server_home);
                Util.updateKeyValuePair(OPConstants.ZC_PROPERTIES,"zcfsFilePath",server_home+File.separator+"zcfs");
            }
            HAConfig config = CreatorHAConfig.getInstance();
            String url = "https://" + config.getPeerIP() + ":" + config.connectorPort() + "/ha/updateHAFileReplicationStatus";
            LOGGER.log(Level.INFO, "[HA] Sending replication status to " + url);
            LOGGER.log(Level.INFO, "exitcode : " + exitCode);
            LOGGER.log(Level.INFO, "Dirname : " + dirName);
            LOGGER.log(Level.INFO, "Message : " + message);
            LOGGER.log(Level.INFO, "isError : " + isError);

            Map params = new HashMap();
            params.put("exitcode", exitCode);
            params.put("dirname", dirName);
            params.put("message", message);
            params.put("iserror", isError);
            TargetURL method = new TargetURL.Builder()
                    .baseURL(url)
                    .type(TargetURL.Type.POST)
                    .connectTimeOut(10000)
                    .requestTimeOut(10000)
                    .socketTimeOut(10000)
                    .params(params)
                    .build();
            int status = method.execute();
            LOGGER.log(Level.INFO, "[HA] HTTP Replication status code " + status);
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "[HA] Exception while sending File replication status ", exception);
        }
    }

}
