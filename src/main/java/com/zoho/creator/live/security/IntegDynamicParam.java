/*
 * Builds parameter rules for the auth parameters of the integration connector that the
 * ZC-ConnectionName request parameter names. The connector is resolved once in the constructor,
 * and getRules turns each of its auth params not yet validated into a rule.
 */
package com.zoho.creator.live.security;

import com.adventnet.iam.security.ParameterRule;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;

import java.util.ArrayList;
import java.util.List;

public class IntegDynamicParam extends LiveDynamicParam {
  
  private ZCConnector connector;
  
  public IntegDynamicParam(SecurityRequestWrapper request) throws Exception {
    super(request);
    // Both branches yield the parameter value, so the connection is looked up with a null link
    // name when the parameter is absent.
    String connectionLinkName = request.getParameter("ZC-ConnectionName") != null ? request.getParameter("ZC-ConnectionName") : null; // Test this with web client.
    connector = ZCConnection.getInstance(connectionLinkName).getConnector();
  }

  @Override
  public List<ParameterRule> getRules() throws Exception {
    List<ParameterRule> paramRules = new ArrayList<ParameterRule>();
    List<ServiceAuthParam> authParamList = connector.getCompleteAuthParams();
    // A null auth-param list yields an empty rule list. Each rule lets the parameter be absent or
    // appear once, up to 5000 characters, checked against the regex named zc_string.
    if(authParamList != null) {
      for(ServiceAuthParam disParam : authParamList) {
        String paramName = disParam.getLinkName();
        if(!isValidated(paramName)) {
          ParameterRule paramRule = new ParameterRule();
          paramRule.setParamName(paramName);
          paramRule.setAllowedValueRegex("zc_string");
          paramRule.setMinOccurrences(0);
          paramRule.setMaxOccurrences(1);
          paramRule.setMaxLength(5000);
          paramRules.add(paramRule);
        }
      }
    }
    return paramRules;
  }
}
