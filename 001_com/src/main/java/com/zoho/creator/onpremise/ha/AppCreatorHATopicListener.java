/*
 * Logs every message received on the HA topic at INFO, and additionally logs a SEVERE peer-down
 * alert when the message text equals the peer-node-down error code.
 */
package com.zoho.creator.onpremise.ha;

import com.adventnet.mfw.message.MessageListener;
import com.zoho.mickey.ha.HAErrorCode;

import java.util.logging.Level;
import java.util.logging.Logger;

public class AppCreatorHATopicListener implements MessageListener{
	
	private static final Logger LOGGER = Logger.getLogger(AppCreatorHATopicListener.class.getName());
	
	@Override
	public void onMessage(Object message)
	{
		String messages = message.toString();
		LOGGER.log(Level.INFO ,"[HA] Received on message HATopic :: {0} ",new Object[] {messages});
		
		if(messages.equals(HAErrorCode.PEER_NODE_DOWN.toString()))
		{
			LOGGER.log(Level.SEVERE ,"[HA] Peer Node is Down");
		}
	}

}
