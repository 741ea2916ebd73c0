// Stand-in for the script/workflow engine: BasicLogger (plain replacement written from its callers).
package com.zoho.deluge.logger;


public class BasicLogger {

}
