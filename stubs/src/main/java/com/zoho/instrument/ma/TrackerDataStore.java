// Stand-in for the maker's feature tracking store: records go to the "featuretracking" logger.
package com.zoho.instrument.ma;

import java.util.logging.Logger;

public final class TrackerDataStore {

	private static final Logger LOGGER = Logger.getLogger("featuretracking");

	private TrackerDataStore() {
	}

	public static void addTrackerData(TrackerData data) {
		LOGGER.info(data.toString());
	}
}
