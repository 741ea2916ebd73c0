// Stand-in for the script/workflow engine: ClassLoaderUtil (plain replacement written from its callers).
package com.adventnet.workengine.util;


public class ClassLoaderUtil {

}
