package com.zoho.creator.onpremise.ha;

import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.mickey.ha.HAConfig;
import com.zoho.mickey.ha.HAErrorCode;
import com.zoho.mickey.ha.HAException;
import com.zoho.mickey.ha.slave.MasterHealthDetector;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class determines whether master is down or not.
 */
public class AppCreatorMasterHealthDetector implements MasterHealthDetector{

	 private HAConfig config;
	 /** The Constant LOGGER. */
	 static final Logger LOGGER = Logger.getLogger(AppCreatorMasterHealthDetector.class.getName());



	 @Override
	    public void initialize(HAConfig config) throws HAException 
	    {
	         this.config = config;
	    }

	 /**
	     * checks whether master is down or not. If master does not respond, it is down.
	     *
	     * @param masterName name of master
	     * @throws HAException the ha exception
	     * @return true if master no response, else false
	     */
		@Override
		public boolean isMasterDown(String masterName) throws HAException {
			LOGGER.log(Level.INFO, "invoking Master health detector");
			try
			{
			  if (!checkHttpUrlConnection("https://" + config.getPeerIP() + ":" + config.connectorPort() + "/ha/statuscheck")
					  || !checkHttpUrlConnection("https://" +PropertiesUtil.ZCProperties.get("creatorservername") + "/ha/statuscheck")) {
                return true;
              }   
        }
			catch(Exception ex){
				if(String.valueOf(ex.getMessage()).startsWith("HTTP ERROR")){
					config.errorHandler().handleError(new HAException(HAErrorCode.ERROR_INCORRECT_POLL_URL,ex.getMessage()));
				}
				else{
					LOGGER.log(Level.SEVERE, ex.toString());
				}
			  return true;
			}   
			return false;
		}
	   /**
	     * Gets the name of the Master HealthDetector.
	     *
	     * @return the name
	     */
		@Override
		public String getName() {
			return "AppCreatorMasterHealthDetector";
		}

		/**
	     * sends http request to primary server to check status.
	     *
	     * @param urlString the url string
	     * @throws Exception the exception
	     * @return successful request or not
	     */
	    public static Boolean checkHttpUrlConnection(String urlString) throws Exception{
	    	Boolean isConnected = false;    
	    	try{   
	    	    LOGGER.log(Level.INFO,"[HA] Checking whether primary server is running {0}",new Object[]{urlString});
	    	    TargetURL method = new TargetURL(urlString);
	    	    method.setConnectTimeOut(10);
	    	    method.setRequestTimeOut(10);
	    	    int status = method.execute();
	    		if(status == 200){
	    			isConnected = true;
	    		}
	    		else{
	    			LOGGER.log(Level.INFO,"[HA] Problem while checking primary server status :: {0} Status Code {1} ",new Object[]{urlString ,status});
	    		}
	    	}catch(Exception e){
	    		LOGGER.log(Level.INFO,"[HA] Exception while accessing URL {0} Exception {1}",new Object[]{urlString ,e.getMessage()});
	    		throw e;
	    	}
	    	return isConnected;
	    }

}
