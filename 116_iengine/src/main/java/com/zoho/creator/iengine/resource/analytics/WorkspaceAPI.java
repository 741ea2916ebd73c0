/*
 * Describes Analytics workspace endpoints with real paths under the reportsUrl host. It overrides
 * getBaseUrl, isISCApi and isTicketBasedApi itself, so both constants report true for the last
 * two.
 */
package com.zoho.creator.iengine.resource.analytics;

import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;

public enum WorkspaceAPI implements ZohoAnalyticsAPI {
	FETCH_ALL_WORKSPACES(HttpMethod.GET, "/restapi/internal/v1/workspace"), 
	ANALYTICS_POST(HttpMethod.POST, "/integapi"),
	;

	/**
	 * The static block sets this once, when the enum is initialised. Enum static fields are set
	 * after the constants are built, which works here because the constructor never reads
	 * BASE_URL.
	 */
	public static final String BASE_URL;
	static {
		BASE_URL = IEClientFactory.getInstance().getClientProperties().getHttpsServiceUrl("reportsUrl");
	}

	public String path;
	public HttpMethod method;

	private WorkspaceAPI(HttpMethod method, String path) {
		this.method = method;
		this.path = path;
	}

	@Override
	public String getPath() {
		return path;
	}

	@Override
	public String getBaseUrl() {
		return BASE_URL;
	}

	@Override
	public HttpMethod getMethod() {
		return method;
	}

	@Override
	public boolean isPublic() {
		return false;
	}

	/**
	 * Returns true here, while the other analytics enums shown leave this method to the inherited
	 * default.
	 */
	@Override
	public boolean isISCApi() {
		return true;
	}

	@Override
	public boolean isTicketBasedApi() {
		return true;
	}
}
