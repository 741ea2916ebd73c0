// Stand-in for the script/workflow engine: ClientServiceFactory (plain replacement written from its callers).
package com.adventnet.workengine.service;

import com.zoho.deluge.mail.Mail;

public class ClientServiceFactory {
	public static String getInstance() {
		throw new UnsupportedOperationException("getInstance is not provided by the stand-in engine");
	}
}
