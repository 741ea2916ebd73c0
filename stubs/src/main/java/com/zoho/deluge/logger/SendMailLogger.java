// Stand-in for the script/workflow engine: SendMailLogger (plain replacement written from its callers).
package com.zoho.deluge.logger;


/** One mail sent by a script. */
public class SendMailLogger {
	private final Long startTime = System.currentTimeMillis();

	/** When the mail was sent (epoch millis). */
	public Long getStartTime() {
		return startTime;
	}
}
