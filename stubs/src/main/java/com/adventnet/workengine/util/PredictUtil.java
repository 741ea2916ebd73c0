// Stand-in for the script/workflow engine: PredictUtil (base of the host's predict-event helper; written from its callers).
package com.adventnet.workengine.util;

import java.util.HashMap;
import java.util.Map;

public class PredictUtil {

	/**
	 * A new, modifiable map for the details (comments) of one predict event; callers put their
	 * values into it before raising the event.
	 */
	public static Map<Object, Object> getCommentMap() {
		return new HashMap<Object, Object>();
	}
}
