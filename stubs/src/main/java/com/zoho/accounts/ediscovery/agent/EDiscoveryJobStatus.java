// Stand-in for the maker's data-discovery job states.
package com.zoho.accounts.ediscovery.agent;

public enum EDiscoveryJobStatus {
	INITIATED, IN_PROGRESS, COMPLETED, FAILED
}
