// Stand-in for the maker's API client library (com.zoho.client.api): a client of a remote account's REST API.
// There is no remote service here; getClient hands back a client whose calls answer that the service is not available.
package com.zoho.client.api;

public class ZohoClient
{
	protected final String accountName;

	protected ZohoClient(String accountName)
	{
		this.accountName = accountName;
	}

	/** The client of the given service (5: the app platform) for the account and its token. */
	public static ZohoClient getClient(int service, String accountName, String authtoken)
	{
		return new ZohoCreatorClient(accountName);
	}
}
