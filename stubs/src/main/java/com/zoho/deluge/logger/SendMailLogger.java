// Stand-in for the script/workflow engine: SendMailLogger (plain replacement written from its callers).
package com.zoho.deluge.logger;


public class SendMailLogger {

}
