// Stand-in for the script/workflow engine: ClassLoaderUtil (plain replacement written from its callers).
package com.adventnet.workengine.util;


public class ClassLoaderUtil {

	/** Loads the named class through the current thread's class loader (this class's loader when none is set). */
	public Class getClass(String className) throws ClassNotFoundException {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		if (loader == null) {
			loader = ClassLoaderUtil.class.getClassLoader();
		}
		return Class.forName(className, true, loader);
	}
}
