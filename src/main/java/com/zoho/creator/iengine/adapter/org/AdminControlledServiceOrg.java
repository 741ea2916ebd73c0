/*
 * Default methods for service orgs under an admin connection: they fetch the integrated service's
 * auth token and organization id through ServiceAdminConnectionUtil and return its fixed admin
 * scope id.
 */
package com.zoho.creator.iengine.adapter.org;

import com.zoho.creator.iengine.adapter.ServiceOrg;
import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.ipaas.util.ServiceAdminConnectionUtil;

public interface AdminControlledServiceOrg extends ServiceOrg{

	default String getServiceAdminAuthToken(Connections.SystemService service) throws Exception{
		return ServiceAdminConnectionUtil.getIntegratedServiceAuthToken(service);
	}
	
	/**
	 * The organization id comes from the service's stored config params, not from the token.
	 */
	default String getServiceAdminOrgId(Connections.SystemService service) throws Exception {
		return ServiceAdminConnectionUtil.getIntegratedServiceConfigParam(service, ConnectionConstants.ConfigParam.ORGANIZATION_ID);
	}
	
	default String getServiceAdminScopeId() {
		return ServiceAdminConnectionUtil.CREATOR_SERVICE_ADMIN_SCOPE_ID;
	}
}
