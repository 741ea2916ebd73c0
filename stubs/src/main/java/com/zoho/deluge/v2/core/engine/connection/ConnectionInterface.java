// Stand-in for the script/workflow engine: ConnectionInterface (plain replacement written from its callers).
package com.zoho.deluge.v2.core.engine.connection;

import com.zoho.deluge.connections.IConnections;
import com.zoho.workengine.parser.exception.PopulateException;
import java.util.Map;

public interface ConnectionInterface {
	default Map<String, Object> getAuthenticationMap(String url, Map<Object, Object> requestMap, String connectionName, String typeString, Boolean availInCache, Boolean isHardRefreshNeeded, String serviceName) throws Exception {
		throw new UnsupportedOperationException("getAuthenticationMap is not provided by the stand-in engine");
	}

	default void validateConnectionLinkName(String connectionLinkName) throws Exception {
		throw new UnsupportedOperationException("validateConnectionLinkName is not provided by the stand-in engine");
	}

	default Boolean getUserDefined(String connectionLinkName) throws Exception {
		throw new UnsupportedOperationException("getUserDefined is not provided by the stand-in engine");
	}

	default Long getConnectionServiceId(String connectionLinkName) throws Exception {
		throw new UnsupportedOperationException("getConnectionServiceId is not provided by the stand-in engine");
	}

	default String getConnectionLinkName(String connectionLinkName) throws Exception {
		throw new UnsupportedOperationException("getConnectionLinkName is not provided by the stand-in engine");
	}

	default String getConnectorLinkName(String connectionLinkName) throws Exception {
		throw new UnsupportedOperationException("getConnectorLinkName is not provided by the stand-in engine");
	}

	default String getMultiDCUrl(String urlString, String connectionLinkName) throws Exception {
		throw new UnsupportedOperationException("getMultiDCUrl is not provided by the stand-in engine");
	}

	default Boolean isValidDomainUrl(String url, String connectionLinkName) throws Exception {
		throw new UnsupportedOperationException("isValidDomainUrl is not provided by the stand-in engine");
	}

	default boolean isConnected(String connectionLinkName) throws Exception {
		throw new UnsupportedOperationException("isConnected is not provided by the stand-in engine");
	}

	default void generateAuthentication(String connectionLinkName, String userTicket) throws Exception {
		throw new UnsupportedOperationException("generateAuthentication is not provided by the stand-in engine");
	}

	default boolean isZohoConnection(String connectionLinkName) throws Exception {
		throw new UnsupportedOperationException("isZohoConnection is not provided by the stand-in engine");
	}

	default boolean isFlowConnection(String connectionLinkName) throws Exception {
		throw new UnsupportedOperationException("isFlowConnection is not provided by the stand-in engine");
	}

	default Map<String, String> getInternalAuthenticationMap(String serviceName, String connectionLinkName) throws Exception {
		throw new UnsupportedOperationException("getInternalAuthenticationMap is not provided by the stand-in engine");
	}

	default IConnections getConnection(String connectionLinkName) throws Exception {
		throw new UnsupportedOperationException("getConnection is not provided by the stand-in engine");
	}

	default Integer getServiceId() throws PopulateException {
		throw new UnsupportedOperationException("getServiceId is not provided by the stand-in engine");
	}

	default void createInternalConnection(String serviceName) throws Exception {
		throw new UnsupportedOperationException("createInternalConnection is not provided by the stand-in engine");
	}
}
