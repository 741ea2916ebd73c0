// Stand-in for the script/workflow engine: PersistenceUtil (plain replacement written from its callers).
package com.adventnet.workengine.util;


public class PersistenceUtil {
	public static Object getCachedPersistence() {
		throw new UnsupportedOperationException("getCachedPersistence is not provided by the stand-in engine");
	}
}
