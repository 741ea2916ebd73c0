// The performance filter; the project's files use only its shared logger.
package com.adventnet.appcreator.util;

import java.util.logging.Logger;

public class PerformanceFilter {

	public static final Logger LOGGER = Logger.getLogger(PerformanceFilter.class.getName());
}
