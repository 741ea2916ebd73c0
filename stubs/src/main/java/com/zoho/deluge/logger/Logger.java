// Stand-in for the script/workflow engine: Logger (plain replacement written from its callers).
package com.zoho.deluge.logger;

import java.util.List;

public interface Logger {
	default List<DebugLogger> getDebugLoggersList() {
		throw new UnsupportedOperationException("getDebugLoggersList is not provided by the stand-in engine");
	}
}
