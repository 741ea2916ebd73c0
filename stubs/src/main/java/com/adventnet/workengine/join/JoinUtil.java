// Stand-in for the script/workflow engine: JoinUtil (plain replacement written from its callers).
package com.adventnet.workengine.join;

import java.util.HashMap;

public class JoinUtil {
	public static HashMap addJoinDetails(Object a0, String a1, JoinDetail a2) {
		throw new UnsupportedOperationException("addJoinDetails is not provided by the stand-in engine");
	}
}
