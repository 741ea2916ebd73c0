/*
 * Makes sure a public system-service connection exists for the current space, then returns that
 * connection, or null.
 */
package com.zoho.creator.page.util;

import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;

public class PageIntegrationUtil {

	public static ZCConnection createSystemConnection(Connections.SystemService systemService) throws Exception{

		ZCConnection connection = null;

		Long scopeId = MetaManagerBeanImpl.getInstance().getZohoSpaceId();

		ConnectionInfo connectionInfo = new ConnectionInfo();
		connectionInfo.setIntegService(ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, systemService.getServiceLinkName()));
		// The current space id, as text, is recorded as the connection's sharer.
		connectionInfo.setSharedBy(scopeId.toString());

		// A null result here leaves the return value null; otherwise the connection is fetched by
		// service, not taken from this result.
		if(ConnectionUtil.createIfNotExist(connectionInfo) !=null) {
			connection = ZCConnection.getInstance(systemService);
		}

		return connection;
	}
}
