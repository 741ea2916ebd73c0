// Stand-in for the maker's API client library (com.zoho.client.api): the app platform's client of a remote account.
// There is no remote service here; adding a record answers that the service is not available (callers log any answer
// other than "success").
package com.zoho.client.api;

import java.util.Map;

public class ZohoCreatorClient extends ZohoClient
{
	ZohoCreatorClient(String accountName)
	{
		super(accountName);
	}

	public String addRecord(String appLinkName, String formLinkName, Map values)
	{
		return "Remote service not available: " + accountName + "/" + appLinkName + "/" + formLinkName;
	}
}
