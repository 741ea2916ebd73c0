/*
 * Reports the outcome of each file replication run to the peer and then passes it to the default
 * handler. handleReplicationError decides from the exit code and platform whether the run was an
 * error. sendReplicationStatus then posts the code, directory, message and that flag to the peer's
 * /ha/updateHAFileReplicationStatus endpoint.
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
	public void handleReplicationError(int ecode ,String dirname ,String msg,  boolean isBlocking ) {
		boolean isError = false;
		// On Windows only exit code 16 counts as an error. Elsewhere every code except 0, 23 and
		// 24 does, so 23 off Windows gives false, and 8 on Windows also gives false.
		if(HAUtil.isWindows()) {
			isError = (ecode == 16)? true : false;
		}
		else {
			isError = (ecode == 0 || ecode==23 || ecode==24) ? false : true; 
		}
		sendReplicationStatus(ecode, dirname, msg, isError);
		super.handleReplicationError(ecode, dirname, msg, isBlocking);
	}
	
	public static void sendReplicationStatus(int ecode ,String dirname ,String msg,  boolean iserror ){
		String server_home = System.getProperty("server.home");
		String CONF_PROPS = server_home+File.separator+"conf"+File.separator+"configuration.properties";
		try {
			// When server.home is set, its value is written into configuration.properties as
			// app.home and server.home, and into the ZC properties as zcfsFilePath, before the
			// status is sent.
			if(System.getProperty("server.home")!=null) {
				Util.updateKeyValuePair(CONF_PROPS, "app.home", server_home);
				Util.updateKeyValuePair(CONF_PROPS, "server.home", server_home);
                Util.updateKeyValuePair(OPConstants.ZC_PROPERTIES, "zcfsFilePath", server_home+File.separator+"zcfs");
			}
            HAConfig config = CreatorHAConfig.getInstance();
			String targetURL = "https://" + config.getPeerIP() + ":" + config.connectorPort() + "/ha/updateHAFileReplicationStatus";
			LOGGER.log(Level.INFO, "[HA] Sending replication status to " + targetURL);
			LOGGER.log(Level.INFO, "exitcode : "+ecode);
			LOGGER.log(Level.INFO, "Dirname : "+dirname);
            LOGGER.log(Level.INFO, "Message : "+msg);
            LOGGER.log(Level.INFO, "isError : "+iserror);
            
            Map<String, Object> params = new HashMap<String, Object>();
			params.put("exitcode", ecode);
			params.put("dirname", dirname); 
			params.put("message", msg);
			params.put("iserror", iserror);
			
			// Every failure, including the config lookup and the POST, is only logged, so
			// handleReplicationError always goes on to the default handler. The response code is
			// logged and not checked.
			TargetURL method = new TargetURL.Builder().baseURL(targetURL).type(TargetURL.Type.POST).connectTimeOut(10000).requestTimeOut(10000).socketTimeOut(10000).params(params).build();
			int response = method.execute();
			LOGGER.log(Level.INFO, "[HA] HTTP Replication status code " + response);
		}
        catch(Exception e) 
		{
			LOGGER.log(Level.SEVERE, "[HA] Exception while sending File replication status " + e);
		}
	}
}
