/*
 * Supplies the engine's connection interface with fixed answers: every lookup returns null, every
 * boolean check returns false, and the two void methods neither act nor throw. No state is kept,
 * so calls may come in any order.
 */
package com.zoho.creator.connections;

import com.zoho.deluge.v2.core.engine.connection.ConnectionInterface;

import java.util.Map;

public class ConnectionInterfaceImpl implements ConnectionInterface {

  public ConnectionInterfaceImpl() {
  }

  @Override
  public Map<String, Object> getAuthenticationMap(String url, Map<Object, Object> requestMap, String connectionName,
          String typeString, Boolean availInCache, Boolean isHardRefreshNeeded) throws Exception {
    // Callers get null rather than an empty map, so any caller that reads entries from the result
    // must check for null first.
    return null;
  }

  /**
   * Accepts any link name, null included, because the body never throws.
   */
  @Override
  public void validateConnectionLinkName(String connectionLinkName) throws Exception {

  }

  @Override
  public Boolean getUserDefined(String connectionLinkName) throws Exception {
    // The boxed null would throw NullPointerException if unboxed into a primitive boolean.
    return null;
  }

  @Override
  public Long getConnectionServiceId(String connectionLinkName) throws Exception {
    return null;
  }

  @Override
  public String getConnectionLinkName(String connectionLinkName) throws Exception {
    return null;
  }

  @Override
  public String getConnectorLinkName(String connectionLinkName) throws Exception {

    return null;
  }

  @Override
  public String getMultiDCUrl(String urlString, String connectionLinkName) throws Exception {
    return null;
  }

  @Override
  public Boolean isValidDomainUrl(String url, String connectionLinkName) throws Exception {
    return null;
  }

  @Override
  public boolean isConnected(String connectionLinkName) throws Exception {
	// Reports every connection as not connected, whatever the name.
	return false;
  }

@Override
public void generateAuthentication(String connectionLinkName, String userTicket) throws Exception {
	
}

@Override
public boolean isZohoConnection(String connectionLinkName) throws Exception {
	return false;
}

@Override
public boolean isFlowConnection(String connectionLinkName) throws Exception {
	return false;
}

}
