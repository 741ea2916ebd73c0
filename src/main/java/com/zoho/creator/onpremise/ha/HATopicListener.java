/*
 * Listens on an HA message topic and logs each message through its toString form. A message equal
 * to the string of PEER_NODE_DOWN adds a severe peer-down log entry, and nothing else happens.
 */
package com.zoho.creator.onpremise.ha;

import com.adventnet.mfw.message.MessageListener;
import com.zoho.mickey.ha.HAErrorCode;

import java.util.logging.Level;
import java.util.logging.Logger;

public class HATopicListener implements MessageListener{
	
	private static final Logger LOGGER = Logger.getLogger(HATopicListener.class.getName());

	@Override
	public void onMessage(Object obj) 
	{
		String message = obj.toString();
		LOGGER.log(Level.INFO, "[HA] Received on message HATopic :: "+message);
		if(message.equals(HAErrorCode.PEER_NODE_DOWN.toString()))
		{
			LOGGER.log(Level.SEVERE,"[HA] Peer Node is Down");
		}
	}

}
