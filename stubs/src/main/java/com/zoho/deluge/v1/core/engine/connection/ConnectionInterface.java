// Stand-in for the script/workflow engine: ConnectionInterface (plain replacement written from its callers).
package com.zoho.deluge.v1.core.engine.connection;

import com.zoho.deluge.connections.ConnectorStatementType;
import com.zoho.deluge.connections.IConnections;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.parser.external.ClientInterface;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.symbolTable.VariableDataType;
import java.util.Map;

public interface ConnectionInterface {
	default Map<String, Object> getAuthenticationMap(String url, Map<Object, Object> requestMap, String connectionLinkName, String requestType, Boolean isTrackUsageNeeded, Boolean isHardRefreshNeeded, String connectorLinkName, Map<String, String> delugeHeaderMap, Object payloadMap, String bodyType, ConnectorStatementType connectorStatementType) throws Exception {
		throw new UnsupportedOperationException("getAuthenticationMap is not provided by the stand-in engine");
	}

	default void validateConnectionLinkName(String connectionLinkName, ClientInterface clientInterface, SymbolTable symbolTable, VariableDataType dataType, ConnectorStatementType connStatementType) throws Exception {
		throw new UnsupportedOperationException("validateConnectionLinkName is not provided by the stand-in engine");
	}

	default Boolean getUserDefined(String connectionLinkName) throws Exception {
		throw new UnsupportedOperationException("getUserDefined is not provided by the stand-in engine");
	}

	default Long getConnectionServiceId(SymbolTable symbolTable, String connectionLinkName) throws Exception {
		throw new UnsupportedOperationException("getConnectionServiceId is not provided by the stand-in engine");
	}

	default void validateSystemConnection(String connectionLinkName, ClientInterface clientInterface, SymbolTable symbolTable) throws PopulateException {
		throw new UnsupportedOperationException("validateSystemConnection is not provided by the stand-in engine");
	}

	default String getConnectionLinkName(String connectionId) throws Exception {
		throw new UnsupportedOperationException("getConnectionLinkName is not provided by the stand-in engine");
	}

	default String getConnectorLinkName(String connectionId) throws Exception {
		throw new UnsupportedOperationException("getConnectorLinkName is not provided by the stand-in engine");
	}

	default String getMultiDCUrl(String baseUrl, String connectionLinkName) throws Exception {
		throw new UnsupportedOperationException("getMultiDCUrl is not provided by the stand-in engine");
	}

	default Boolean isValidDomainUrl(String url, String isUrl) throws Exception {
		throw new UnsupportedOperationException("isValidDomainUrl is not provided by the stand-in engine");
	}

	default boolean isConnected(String connectionId) throws Exception {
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

	default Map<String,String> getInternalAuthenticationMap(String integServiceName, String liveConnectionLinkName) throws Exception {
		throw new UnsupportedOperationException("getInternalAuthenticationMap is not provided by the stand-in engine");
	}

	default IConnections getConnection(String connectionId) throws Exception {
		throw new UnsupportedOperationException("getConnection is not provided by the stand-in engine");
	}

	default Integer getServiceId() throws PopulateException {
		throw new UnsupportedOperationException("getServiceId is not provided by the stand-in engine");
	}

	default void createInternalConnection(String serviceName) throws Exception {
		throw new UnsupportedOperationException("createInternalConnection is not provided by the stand-in engine");
	}
}
