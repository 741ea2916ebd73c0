/*
 * Pushes a message to a single account through the mickeyclient notifier bound to the OPMessenger
 * endpoint.
 */
package com.zoho.creator.pushnotification;

import java.util.LinkedList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.websocket.EncodeException;

public class PushNotifierImpl extends PushNotifier{

	
	private static Logger logger = Logger.getLogger(PushNotifierImpl.class.getName());
	
	 private static final String ENCRYPTION_ENDPOINT = "OPMessenger";
	 
	@Override
	public void sendCustomMessage(String zuid, Object message) {
		com.zoho.mickeyclient.pushnotification.PushNotifier notifier= new com.zoho.mickeyclient.pushnotification.PushNotifier(ENCRYPTION_ENDPOINT);
		 notifier.setAccountIds(new LinkedList<Long>() {
			  {
				  // The zuid must be a numeric string; Long.parseLong throws NumberFormatException
				  // otherwise, and nothing here catches it.
				  add(Long.parseLong(zuid));
			 }
		 });
		 // Only EncodeException is caught; it is logged at SEVERE and the message is dropped.
		 try {
			 notifier.notifyUser(message);
		 } catch(EncodeException e) {
			 logger.log(Level.SEVERE, "Sending websocket pushnotification error :: {0}", e.getMessage());
		 }
	}
}
