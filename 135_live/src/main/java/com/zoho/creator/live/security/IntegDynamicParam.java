/*
 * Builds the rules for the auth parameters of the connector behind the connection named by the
 * connectionLinkName request parameter. The constructor resolves the service version once.
 * getRules then adds an optional, single-occurrence "zc_string" rule for each auth parameter link
 * name that has not already been validated.
 */
package com.zoho.creator.live.security;

import com.adventnet.iam.security.ParameterRule;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;

import java.util.ArrayList;
import java.util.List;

public class IntegDynamicParam extends LiveDynamicParam {

	private ZCIntegServiceVersion serviceVersion;

	public IntegDynamicParam(SecurityRequestWrapper request) throws Exception {
		
		super(request);
		// The ternary gives the parameter value in both branches, so when the parameter is absent,
		// null is passed on to ZCConnection.getInstance.
		String connectionLinkName = request.getParameter("connectionLinkName") != null?request.getParameter("connectionLinkName") : null;
		serviceVersion = ZCConnection.getInstance(connectionLinkName).getConnector();
	}

	@Override
	public List<ParameterRule> getRules() throws Exception {
		List<ParameterRule> paramRules = new ArrayList<>();
		List<ServiceAuthParam> authParamList = serviceVersion.getCompleteAuthParams();
		// A null list of auth params yields an empty rule list.
		if(authParamList != null) {
			for (ServiceAuthParam disParam : authParamList) {
				String paramName = disParam.getLinkName();
				if(!isValidated(paramName)) {
					ParameterRule paramRule = new ParameterRule();
					paramRule.setParamName(paramName);
					paramRule.setAllowedValueRegex("zc_string");
					// With minimum 0 and maximum 1, the parameter may be absent but may not
					// repeat.
					paramRule.setMinOccurrences(0);
					paramRule.setMaxOccurrences(1);
					paramRule.setMaxLength(LiveSecurity.MAX_LENGTH);
					paramRules.add(paramRule);
				}
			}
		}
		return paramRules;
	}

}
