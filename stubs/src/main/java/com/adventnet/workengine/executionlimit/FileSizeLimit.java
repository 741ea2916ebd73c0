// Stand-in for the script/workflow engine: FileSizeLimit (plain replacement written from its callers).
package com.adventnet.workengine.executionlimit;


public class FileSizeLimit {

}
