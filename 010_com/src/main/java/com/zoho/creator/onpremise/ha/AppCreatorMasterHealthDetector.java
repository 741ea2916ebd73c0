/*
 * Decides whether the master of an HA pair should be treated as down by polling two
 * /ha/statuscheck URLs over HTTPS. initialize stores the HAConfig that supplies the peer IP and
 * connector port, so isMasterDown must not run before it. checkHttpUrlConnection does a single GET
 * and turns every outcome into a boolean, so its callers see only reachable or not.
 */
package com.zoho.creator.onpremise.ha;

import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.mickey.ha.HAConfig;
import com.zoho.mickey.ha.HAErrorCode;
import com.zoho.mickey.ha.HAException;
import com.zoho.mickey.ha.slave.MasterHealthDetector;

import java.util.logging.Level;
import java.util.logging.Logger;

public class AppCreatorMasterHealthDetector implements MasterHealthDetector {

	private HAConfig config;
    static final Logger LOGGER = Logger.getLogger(AppCreatorMasterHealthDetector.class.getName());

	@Override
	public void initialize(HAConfig config) throws HAException {
		this.config = config;
	}

	@Override
	public boolean isMasterDown(String masterName) throws HAException {
		LOGGER.log(Level.INFO, "invoking Master health detector");
		try {
			// The master counts as up only if both the peer's own port and the creatorservername
			// host answer 200. Because && stops at the first false, a 503 from the peer returns
			// true without the second URL being tried.
			return !(checkHttpUrlConnection("https://" + config.getPeerIP() + ":" + config.connectorPort() + "/ha/statuscheck") && checkHttpUrlConnection("https://" + PropertiesUtil.ZCProperties.get("creatorservername") + "/ha/statuscheck"));
		} 
		catch (Exception e1) {
			if (e1.getMessage().startsWith("HTTP ERROR")) {
				config.errorHandler().handleError(new HAException(HAErrorCode.ERROR_INCORRECT_POLL_URL,e1.toString()));
			}
			else {
				LOGGER.log(Level.SEVERE, e1.toString());
			}
			return true;
		}
	}

	@Override
	public String getName() {
		return "AppCreatorMasterHealthDetector";
	}

	public static Boolean checkHttpUrlConnection(String urlString) throws Exception
	{
		try 
		{
			LOGGER.log(Level.INFO, "[HA] Checking whether primary server is running " + urlString);
			TargetURL method = new TargetURL.Builder().baseURL(urlString).type(TargetURL.Type.GET).requestTimeOut(1000).connectTimeOut(1000).socketTimeOut(1000).build();
			int status=method.execute();
			if (status != 200) 
			{
				LOGGER.log(Level.INFO, "[HA] Problem while checking primary server status :: " + urlString + " Status Code " + status);
				return false;
			}
		} 
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE, "[HA] Exception while accessing URL " + urlString);
			LOGGER.log(Level.SEVERE, e.toString());
			return false;
		}
		return true;
	}
}
