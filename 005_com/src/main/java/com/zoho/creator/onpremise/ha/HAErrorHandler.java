/*
 * Turns a file replication exit code into an error flag, reports it to the peer over HTTPS, and
 * then falls back to the default handling. When server.home is set, it first rewrites home paths
 * in two property files; reporting failures are only logged.
 */
package com.zoho.creator.onpremise.ha;

import com.zoho.mickey.ha.DefaultErrorHandler;
import com.zoho.mickey.ha.HAConfig;
import com.zoho.mickey.ha.HAUtil;
import com.zoho.servicelauncher.util.OPConstants;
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
		// On Windows only exit code 16 is an error; elsewhere anything but 0, 23 or 24 is. For
		// example, 23 on Linux gives false, and 1 on Windows also gives false.
		boolean isError;
		if (HAUtil.isWindows()) {
			if (exitCode == 16) {
				isError = true;
			} else {
				isError = false;
			}
		} else {
			if (exitCode != 0 && exitCode != 23 && exitCode != 24) {
				isError = true;
			} else {
				isError = false;
			}
		}
		// The report is sent before the default handling, so the peer hears of it even if that
		// handling throws.
		sendReplicationStatus(exitCode, dirName, message, isError);
		super.handleReplicationError(exitCode, dirName, message, onTakeOver);
	}

	public static void sendReplicationStatus(int exitCode, String dirName, String message, boolean isError) {
		String server_home = System.getProperty("server.home");
		String CONF_PROPS = server_home + File.separator + "conf" + File.separator + "configuration.properties";
		try {

			if (System.getProperty("server.home") != null) {

				// Updating app.home, server.home and zcfs folder paths
				Util.updateKeyValuePair(CONF_PROPS, "app.home", server_home);
				Util.updateKeyValuePair(CONF_PROPS, "server.home", server_home);
				Util.updateKeyValuePair(OPConstants.ZC_PROPERTIES, "zcfsFilePath", server_home + File.separator + "zcfs");
			}
			HAConfig config = CreatorHAConfig.getInstance();
			// The peer address comes from the cached ha.conf instance; if that file cannot be
			// read, getInstance throws and the catch below logs it.
			String url = "https://" + config.getPeerIP() + ":" + config.connectorPort() + "/ha/updateHAFileReplicationStatus";
			LOGGER.log(Level.INFO, "[HA] Sending replication status to {4} ==> exitcode : {0} , Dirname : {1} , Message : {2} , isError : {3}", new Object[] {exitCode,dirName,message,isError,url});

			TargetURL method = new TargetURL(url,TargetURL.Type.POST);
			method.setConnectTimeOut(10000);
			method.setRequestTimeOut(10000);
			// Raw map whose Integer, String and Boolean values become the request's four
			// parameters.
			Map params = new HashMap();
			params.put("exitcode", exitCode);
			params.put("dirname", dirName);
			params.put("message", message);
			params.put("iserror", isError);

			method.setParams(params);
			int status = method.execute();
			LOGGER.log(Level.INFO, "[HA] HTTP Replication status code {0}", new Object[] {status});
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[HA] Exception while sending File replication status {0}", new Object[] {e.getMessage()});
		}
	}
}
