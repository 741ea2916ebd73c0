package com.zoho.creator.integration.internal;

import org.json.JSONObject;

/**
 * DKIM key records of sender domains held by the mail relay. A record carries domain_name,
 * selector, host_name and host_value (the DNS TXT record to publish).
 */
public interface DKIMInterface {

	/** The domain's record, or an empty object when the relay holds none. */
	public JSONObject getDKIMRecord(String domainName) throws Exception;

	/** Creates a new key record for the domain and returns it. */
	public JSONObject addDKIMRecord(String domainName) throws Exception;

	/** True when the domain's DNS publishes the record of the given selector. */
	public boolean isDKIMRecordPublished(String domainName, String selector) throws Exception;
}
