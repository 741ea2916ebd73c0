// Stand-in for the script/workflow engine: IndexedDO (plain replacement written from its callers).
package com.adventnet.workengine.indexdo;


public class IndexedDO {

}
