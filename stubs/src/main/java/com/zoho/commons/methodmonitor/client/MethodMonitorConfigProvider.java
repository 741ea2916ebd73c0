// Stand-in for the maker's method-monitor settings provider, implemented by the program.
package com.zoho.commons.methodmonitor.client;

import com.zoho.conf.Configuration;

import javax.servlet.http.HttpServletRequest;

public interface MethodMonitorConfigProvider {

	enum StaticFileType {
		CSS, JS, IMAGE
	}

	/** Setting "datacentre". */
	default String getDataCentre() {
		return Configuration.getString("datacentre");
	}

	/** Setting "methodmonitor.dir", default logs/methodmonitor. */
	default String getMethodMonitorLocalDirPath() {
		return Configuration.getString("methodmonitor.dir", "logs/methodmonitor");
	}

	/** Setting "service.https.url". */
	default String getServiceDomainHttpsUrl() {
		return Configuration.getString("service.https.url");
	}

	String getStaticFilePath(HttpServletRequest request, StaticFileType fileType, String fileName);
}
