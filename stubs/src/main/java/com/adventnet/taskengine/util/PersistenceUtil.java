// Stand-in for the script/workflow engine: PersistenceUtil (plain replacement written from its callers).
package com.adventnet.taskengine.util;


public class PersistenceUtil {
	public static Object getExecutor(String a0) {
		throw new UnsupportedOperationException("getExecutor is not provided by the stand-in engine");
	}
}
