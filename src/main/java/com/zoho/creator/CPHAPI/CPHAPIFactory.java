/*
 * Builds a CPHAPI for a flow type from positional parameters, cast by position: strategy, scope id
 * and user id for builder; string and flag for publish; package, scope id and user id for AI. A
 * wrong type or too few parameters throws at the cast or the index.
 */
package com.zoho.creator.CPHAPI;

import com.zoho.creator.packages.v2.installation.DeploymentPackageBean;

public class CPHAPIFactory {

	public static CPHAPI getCPHAPI(CPHAPI.FlowType flowType, Object... params) {
		switch (flowType) {
		case BUILDERREQWRAPPER:
			return new CPHAPIReqWrapper((ProcessStrategy) params[0],(Long) params[1],(Long) params[2]);
		case PUBLISHWRAPPER:
			return new CPHAPIPublishWrapper((String) params[0],(Boolean) params[1]);
		case AIWRAPPER:
			return new AIReqWrapper((DeploymentPackageBean) params[0],(Long) params[1], (Long) params[2]);
		default:
			throw new IllegalArgumentException("Invalid flow type: " + flowType);

		}
	}



}
