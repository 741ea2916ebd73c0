/*
 * Sends one custom message to a single user over the websocket push notifier. The message's
 * toString value becomes the Message payload, ignoring session properties, and the user id string
 * becomes the only entry of the recipient list. Encoding failures are logged, not rethrown.
 */
package com.zoho.creator.pushnotification;

import com.zoho.yali.pushnotification.message.Message;

import java.util.LinkedList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.websocket.EncodeException;

public class PushNotifierImpl extends PushNotifier {
	
	private static Logger logger = Logger.getLogger(PushNotifierImpl.class.getName());
	private static final String ENCRYPTION_ENDPOINT = "OPMessenger";
	@Override
	public void sendCustomMessage(String zuid, Object message) {
		Message<String>msg=sessionProperties -> message.toString();
		try
		{
        	com.zoho.yali.pushnotification.PushNotifier.notifyUser(ENCRYPTION_ENDPOINT, new LinkedList<Long>()
            {
                {
                    // Long.parseLong throws NumberFormatException for a non-numeric zuid, and only
                    // EncodeException is caught below.
                    add(Long.parseLong(zuid));
                }
            },msg, true);
		}
		catch (EncodeException e) {
			logger.log(Level.SEVERE, "Sending websocket pushnotification error :: {0}", e.getMessage());
		}
	}
}
