/*
 * Declares what the connection services need from the hosting product: service details grouped per
 * key, and adding a service with its client id, secret, scope and token URL. It also covers
 * default SMS credentials, tickets, authorization maps, service URLs, sandbox checks, credential
 * decryption and a function list per portal and schema.
 */
package com.zoho.creator.deluge.services.connection;

import com.adventnet.persistence.DataAccessException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public interface ConnectionInterface {
    public Map<String, List<Map<String,String>>> getAllServiceDetails() throws DataAccessException, JSONException;
    public void addNewService(String serviceLinkName, String serviceName, String clientId, String clientSecret, String scope, String tokenURL) throws DataAccessException;
    public JSONObject getDefaultSMSCredintials() throws JSONException;
    boolean skipDefaultConnection();
    String getiscTicket(int ticketType, Long userId);
    String getiscTicket(int serviceID);
    Map<String, String> getAuthorizationMap(int type);
    String getServiceUrl(String string);
	boolean isCRMSandbox(String orgName);
	String decryptCredentials(String string) throws Exception;
	ArrayList<String> getFunctions(Long portalId, String schemaName) throws DataAccessException;
   
}
