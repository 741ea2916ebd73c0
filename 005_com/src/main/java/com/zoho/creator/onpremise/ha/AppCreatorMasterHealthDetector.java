/*
 * Decides, on a standby node, whether the master is down by probing its /ha/statuscheck endpoint
 * over HTTPS. initialize must run first, because isMasterDown builds the direct probe URL from the
 * stored config's peer IP and connector port. The server-name probe, built from the
 * creatorservername property, runs only after the direct probe succeeds. checkHttpUrlConnection
 * turns non-200 replies and exceptions into false, so isMasterDown mostly deals in booleans.
 */
package com.zoho.creator.onpremise.ha;

import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.mickey.ha.HAConfig;
import com.zoho.mickey.ha.HAErrorCode;
import com.zoho.mickey.ha.HAException;
import com.zoho.mickey.ha.slave.MasterHealthDetector;

import java.util.logging.Level;
import java.util.logging.Logger;

public class AppCreatorMasterHealthDetector implements MasterHealthDetector{
	private HAConfig config;
	static final Logger LOGGER = Logger.getLogger(AppCreatorMasterHealthDetector.class.getName());

	@Override
	public void initialize(HAConfig config) throws HAException {
		this.config=config;
		
	}

	@Override
	public boolean isMasterDown(String s) throws HAException {
		LOGGER.log(Level.INFO, "invoking Master health detector");
		boolean flag=true;
		try {
			flag=!(checkHttpUrlConnection("https://"+config.getPeerIP()+":"+config.connectorPort()+"/ha/statuscheck"));
			// The master counts as down if either the direct or the server-name check fails
			if(!flag){
				flag=!(checkHttpUrlConnection("https://"+PropertiesUtil.ZCProperties.get("creatorservername")+"/ha/statuscheck"));
			}
			
		} catch (Exception e) {
			// Any exception counts as master down; one whose message starts with HTTP ERROR is
			// also reported to the HA error handler as an incorrect poll URL.
			if(e.getMessage().startsWith("HTTP ERROR")){
				config.errorHandler().handleError(new HAException(HAErrorCode.ERROR_INCORRECT_POLL_URL, e.getMessage()));
			}
			else{
			LOGGER.log(Level.SEVERE, e.toString());		
			}
			return true;
		}
		return flag;
	}

	@Override
	public String getName() {
		return "AppCreatorMasterHealthDetector";
	}
	public static Boolean checkHttpUrlConnection(String url) throws Exception
    {
        TargetURL method=null;
        try
        {
            LOGGER.log(Level.INFO, "[HA] Checking whether primary server is running {0}",new Object[] {url});
            method=new TargetURL(url,TargetURL.Type.GET);
            method.setConnectTimeOut(1000);
            method.setRequestTimeOut(1000);
            // Only status 200 counts as healthy; any other code, including other 2xx codes,
            // returns false.
            int status=method.execute();
            if(status != 200) {
            	LOGGER.log(Level.INFO, "[HA] Problem while checking primary server status :: {0} Status Code {1} ",new Object[] {url,status});
            	return false;
            }
        } catch(Exception ex) {
        	LOGGER.log(Level.INFO, "[HA] Exception while accessing URL {0} Exception {1}", new Object[]{url,ex.getMessage()});
        	return false;
        }
        return true;
    }

}
