/*
 * Lets the HA slave decide whether the master is down by requesting the peer's /ha/statuscheck
 * over HTTPS at the configured peer IP and connector port. initialize must be called first, since
 * isMasterDown reads the stored config.
 */
package com.zoho.creator.onpremise.ha;

import com.zoho.mickey.ha.HAConfig;
import com.zoho.mickey.ha.HAErrorCode;
import com.zoho.mickey.ha.HAException;
import com.zoho.mickey.ha.slave.MasterHealthDetector;

import java.util.logging.Level;
import java.util.logging.Logger;

public class AppCreatorMasterHealthDetector  implements MasterHealthDetector
{
    private HAConfig config;

    static final Logger LOGGER = Logger.getLogger(AppCreatorMasterHealthDetector.class.getName());

    public void initialize(HAConfig haConfig) throws HAException
    {
        config = haConfig;
    }

    public boolean isMasterDown(String masterName) throws HAException
    {
        LOGGER.log(Level.INFO,"invoking Master health detector");
        try
        {
            // A 200 reply means the master is up, so isMasterDown returns false. Any other status,
            // or a failed request, makes checkHttpUrlConnection return false and this method
            // return true.
            return !checkHttpUrlConnection( "https://"+config.getPeerIP() + ":" + config.connectorPort() +"/ha/statuscheck");
        }
        catch (Exception e)
        {
            // checkHttpUrlConnection catches its own exceptions, so this catch sees only errors
            // raised outside the request. Each such case still falls through and reports the
            // master down.
            if(e.getMessage().startsWith("HTTP ERROR"))
            {
                config.errorHandler().handleError(new HAException(HAErrorCode.ERROR_INCORRECT_POLL_URL,e.toString()));
            }
            else
            {
                LOGGER.log(Level.SEVERE,e.toString());
            }
        }
        return true;
    }

    public String getName()
    {
        return "AppCreatorMasterHealthDetector";
    }
    
    public static Boolean checkHttpUrlConnection(String url) throws Exception {
        try {
        		LOGGER.log(Level.INFO, "[HA] Checking whether primary server is running "+url);
				TargetURL method = new TargetURL.Builder()
						.baseURL(url)
						.type(TargetURL.Type.GET).requestTimeOut(1000).connectTimeOut(1000).socketTimeOut(1000)
						.build();
				int status = method.execute();
            if (status != 200)
            {
                LOGGER.log(Level.INFO, "[HA] Problem while checking primary server status :: "+url + " Status Code " +status);
            		return false;
            }
        }
        catch (Exception e)
        {
        		LOGGER.log(Level.SEVERE, "[HA] Exception while accessing URL "+url);
        		LOGGER.log(Level.SEVERE , e.toString());
            return false;
        }
        return true;
    }
}
