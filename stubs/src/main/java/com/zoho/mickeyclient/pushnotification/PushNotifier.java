// Stand-in for the framework's websocket push-notification client (plain: no messenger service runs here, so each notification is only logged).
package com.zoho.mickeyclient.pushnotification;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.websocket.EncodeException;

public class PushNotifier {

	private static final Logger LOGGER = Logger.getLogger(PushNotifier.class.getName());

	private final String endpoint;
	private final List<Long> accountIds = new ArrayList<>();

	public PushNotifier(String endpoint) {
		this.endpoint = endpoint;
	}

	public void setAccountIds(List<Long> accountIds) {
		this.accountIds.clear();
		if (accountIds != null) {
			this.accountIds.addAll(accountIds);
		}
	}

	public void notifyUser(Object message) throws EncodeException {
		for (Long accountId : accountIds) {
			LOGGER.log(Level.FINE, "Push notification on {0} for account {1}: {2}", new Object[] { endpoint, accountId, message });
		}
	}
}
