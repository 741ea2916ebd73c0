// Stand-in for the maker's object store web request made by a service.
package com.zoho.commons.file.stratus.restapi.request;

public class ZServicePrincipalRESTAPIRequest extends RESTAPIRequest {

	private final String serviceName;

	public ZServicePrincipalRESTAPIRequest(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getServiceName() {
		return serviceName;
	}
}
