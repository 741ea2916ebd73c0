/*
 * Logs every message published on the HA topic, and logs an extra severe peer-down line when the
 * message text equals the string form of the PEER_NODE_DOWN code; no other action is taken.
 */
package com.zoho.creator.onpremise.ha;

import com.adventnet.mfw.message.MessageListener;
import com.zoho.mickey.ha.HAErrorCode;

import java.util.logging.Level;
import java.util.logging.Logger;

public class AppCreatorHATopicListener implements MessageListener{

	private static final Logger LOGGER = Logger.getLogger(AppCreatorHATopicListener.class.getName());

	@Override
	public void onMessage(Object object) {
		String message=object.toString();
		LOGGER.log(Level.INFO, "[HA] Received on message HATopic :: {0} ",new Object[] {message});

		if(message.equals(HAErrorCode.PEER_NODE_DOWN.toString()))
		{
			
			LOGGER.log(Level.SEVERE, "[HA] Peer Node is Down");
			
			
		}
		
	}
	
}
