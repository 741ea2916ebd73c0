/*
 * Before running the parent's post-start step, POSTs to the peer's /ha/resetOneTimeMailStatus. The
 * reply code and any exception are only logged, so a failed call or an unreachable peer never
 * keeps super.postStartProcess from running.
 */
package com.zoho.creator.onpremise.ha;

import com.zoho.mickey.ha.HAImpl;

import java.util.logging.Level;
import java.util.logging.Logger;

public class CreatorHAImpl extends HAImpl {

	private static final Logger LOGGER = Logger.getLogger(CreatorHAImpl.class.getName());

	public void postStartProcess() throws Exception {
		try {
			TargetURL method = new TargetURL.Builder().baseURL("https://" + config.getPeerIP() + ":"+config.connectorPort() + "/ha/resetOneTimeMailStatus").type(TargetURL.Type.POST).build();
			int replyCode = method.execute();
			if (replyCode == 200)
				LOGGER.log(Level.INFO, "[HA]  Changing the mail sent status in peer " + config.getPeerIP());
			else
				LOGGER.log(Level.SEVERE, "[HA]  Error while changing the mail sent status in peer " + config.getPeerIP());
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[HA]  Error while connecting to peer " + config.getPeerIP() + " \n" + e);
		}
		super.postStartProcess();
	}

}
