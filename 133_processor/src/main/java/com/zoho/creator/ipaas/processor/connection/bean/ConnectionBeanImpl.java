/*
 * Implements ConnectionBean by passing each call straight to a static or singleton helper.
 * Connection lookup goes to ZCConnection, the authorization upsert to the user-connection
 * processor, and filling in auth info to the connection-operation utility. The environment id
 * comes from the production environment lookup. The class holds no state, so calls may come in any
 * order.
 */
package com.zoho.creator.ipaas.processor.connection.bean;

import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.ipaas.processor.connection.ZCUserConnectionProcessor;
import com.zoho.creator.ipaas.util.ConnectionOperationUtil;
import com.zoho.creator.ipaas.util.EnvironmentUtil;

public class ConnectionBeanImpl implements ConnectionBean {

	@Override
	public ZCConnection getConnection(Long connectionId) throws Exception {
		return ZCConnection.getInstance(connectionId);
	}
	
	@Override
	public void upsertAuthorization(ConnectionInfo connectionInfo) throws Exception {
		ZCUserConnectionProcessor.getInstance().upsertAuthorization(connectionInfo);
	}
	
	@Override
	public boolean populateAuthInfo(ConnectionInfo connectionInfo) throws Exception {
		return ConnectionOperationUtil.authorizeConnection(connectionInfo);
	}
	
	@Override
	public Long getEnvironmentId() {
		return EnvironmentUtil.getProductionEnvironmentId();
	}
}
