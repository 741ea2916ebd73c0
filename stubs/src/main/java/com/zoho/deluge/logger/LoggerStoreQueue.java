// Stand-in for the script/workflow engine: LoggerStoreQueue (plain replacement written from its callers).
package com.zoho.deluge.logger;


public class LoggerStoreQueue {

}
