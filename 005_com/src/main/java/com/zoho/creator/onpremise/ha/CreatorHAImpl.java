/*
 * Before the inherited post-start work, sends a POST to the peer's resetOneTimeMailStatus endpoint
 * and logs whether it answered 200.
 */
package com.zoho.creator.onpremise.ha;

import com.zoho.mickey.ha.HAImpl;

import java.util.logging.Level;
import java.util.logging.Logger;

public class CreatorHAImpl extends HAImpl {
	private static final Logger LOGGER = Logger.getLogger(CreatorHAImpl.class.getName());

	@Override
	public void postStartProcess() throws Exception {
		try {
			// Peer address and connector port come from the inherited config, and the URL always
			// uses HTTPS.
			TargetURL method = new TargetURL("https://" + config.getPeerIP() + ":" + config.connectorPort() + "/ha/resetOneTimeMailStatus", TargetURL.Type.POST);

			int status = method.execute();
			if (status == 200) {
				LOGGER.log(Level.INFO, "[HA]  Changing the mail sent status in peer {0}", config.getPeerIP());
			} else {
				LOGGER.log(Level.SEVERE, "[HA]  Error while changing the mail sent status in peer {0}", config.getPeerIP());
			}
		} catch (Exception e) {
			// A failed connection is only logged, so it never blocks the start-up steps that
			// follow.
			LOGGER.log(Level.SEVERE, "[HA]  Error while connecting to peer {0} \n{1}", new Object[] { config.getPeerIP() , e.toString()});
		}
		super.postStartProcess();
	}
}
