package com.zoho.creator.onpremise.ha;

import com.zoho.mickey.ha.db.DataBaseHAImpl;

import java.util.logging.Level;
import java.util.logging.Logger;

/** the custom class is to override the default method for post start process in HA Setup and to send a http request to the other server
 * to reset the mail sent status to false(one time execution).
 */
public class CreatorDataBaseHAImpl extends DataBaseHAImpl{

	 private static final Logger LOGGER = Logger.getLogger(CreatorDataBaseHAImpl.class.getName());

	 @Override
	 public void postStartProcess() throws Exception {
		try{
			TargetURL method = new TargetURL("https://"+config.getPeerIP()+":"+config.connectorPort()+"/ha/resetOneTimeMailStatus");
			int status = method.execute();
			if(status == 200){
				LOGGER.log(Level.INFO, "[HA]  Changing the mail sent status in peer {0}",config.getPeerIP());
			}
			else{
				LOGGER.log(Level.SEVERE, "[HA]  Error while changing the mail sent status in peer {0}",config.getPeerIP());
			}
		}catch(Exception e){
			LOGGER.log(Level.SEVERE, "[HA]  Error while connecting to peer {0} \n{1}",new Object[]{config.getPeerIP(),e.toString()});
		}
		super.postStartProcess();
	}

}
