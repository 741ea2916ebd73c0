package com.zoho.creator.deluge.integration;

/** Base of the script integrations with the suite's own services (desk, inventory, sign, ...). */
public abstract class AbstractInternalService extends AbstractService {

	/** Records the service name and call status, read back by getLogDetails(). */
	protected void populateLogDetails(String serviceName, String status) {
		this.logDetails = createLogJSON(serviceName, status);
	}
}
