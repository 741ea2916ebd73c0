/*
 * Common entry point for the request wrappers; FlowType picks which one CPHAPIFactory builds.
 */
package com.zoho.creator.CPHAPI;

public interface CPHAPI{


	enum FlowType {
		BUILDERREQWRAPPER,
		PUBLISHWRAPPER,
		AIWRAPPER
	}

	void execute () throws Exception;

}
