// Stand-in for the maker's analytics event sender: events go to the "analytics" logger.
package com.zoho.instrument.ma;

import java.util.logging.Logger;

public final class MICSEventManager {

	private static final Logger LOGGER = Logger.getLogger("analytics");
	private static final MICSEventManager INSTANCE = new MICSEventManager();

	private MICSEventManager() {
	}

	public static MICSEventManager getMICSEInstance() {
		return INSTANCE;
	}

	public void sendEvent(Event event) {
		LOGGER.info(event.toString());
	}
}
