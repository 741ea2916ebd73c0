/*
 * Decides whether a file replication result counts as an error, reports it to the peer node over
 * HTTPS, and then lets the parent handler do its own processing. The report step also refreshes
 * path keys in the local properties files. Any failure while reporting is only logged, so
 * replication handling continues.
 */
package com.zoho.creator.onpremise.ha;

import com.zoho.mickey.ha.DefaultErrorHandler;
import com.zoho.mickey.ha.HAConfig;
import com.zoho.mickey.ha.HAUtil;
import com.zoho.servicelauncher.util.RebrandHandler;
import com.zoho.servicelauncher.util.Util;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class HAErrorHandler extends DefaultErrorHandler {
	static final Logger LOGGER = Logger.getLogger(HAErrorHandler.class.getName());
	@Override
    public void handleReplicationError(int result, String dname, String message,boolean onTakeOver) {
		// The result codes depend on the operating system. On non-Windows systems, 0, 23 and 24
		// count as success and every other code is an error. On Windows, only 16 is an error. For
		// example, result 23 gives isError false on both.
		boolean isError=true;
		if (!HAUtil.isWindows())
		{
			if(result == 0 || result == 23 || result == 24)
			{
				isError=false;
			}
		}
		else
		{
			if (result == 16)
			{
				isError=true;
			}
			else
			{
				isError=false;
			}
		}
		// The status is sent before the parent runs, so the peer is told even if super throws.
		sendReplicationStatus(result, dname, message, isError);
		super.handleReplicationError(result, dname, message,onTakeOver);
    }
	public static void sendReplicationStatus(int exitcode,String dirname,String message,boolean isError)
	{
		// Reads only the system property here, unlike the SERVER_HOME constants, which prefer the
		// environment variable. When the property is unset, the three key updates are skipped but
		// the request is still sent.
		String server_home = System.getProperty("server.home");
		String CONF_PROPS = server_home + File.separator + "conf"
				+ File.separator + "configuration.properties";
		try {
			if (System.getProperty("server.home") != null) {
				Util.updateKeyValuePair(CONF_PROPS, "app.home",
						server_home);
				Util.updateKeyValuePair(CONF_PROPS, "server.home",
						server_home);
				Util.updateKeyValuePair(RebrandHandler.ZCPROPERTIES, "zcfsFilePath", server_home
						+ File.separator + "zcfs");
			}
			HAConfig config = CreatorHAConfig.getInstance();
			// The peer address and port come from the cached config. This path must stay in
			// TargetURL's allowed list, or execute returns 404 without sending anything. The
			// constructor leaves the type as GET, so the params travel in the query string.
			String url = "https://"+config.getPeerIP()+":"+config.connectorPort()+"/ha/updateHAFileReplicationStatus";
			LOGGER.log(Level.INFO,"[HA] Sending replication status to {4} ==> exitcode : {0} , Dirname : {1} , Message : {2} , isError : {3}",new Object[]{exitcode,dirname,message,isError,url});
			TargetURL method = new TargetURL(url);
			method.setConnectTimeOut(10000);
			method.setRequestTimeOut(10000);
			Map params = new HashMap();
			params.put("exitcode", String.valueOf(exitcode));
			params.put("dirname", dirname);
			params.put("message", message);
			params.put("iserror", String.valueOf(isError));
			method.setParams(params);
			int status = method.execute();
			LOGGER.log(Level.INFO,"[HA] HTTP Replication status code {0}",status);
		}catch (Exception e) {
			LOGGER.log(Level.SEVERE,"[HA] Exception while sending File replication status {0}",e.getMessage());
		}
	}

}
