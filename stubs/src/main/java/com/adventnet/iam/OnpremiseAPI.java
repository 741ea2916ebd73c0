// Stand-in for the maker's on-premise settings API: directory sign-in settings, mail / system settings and OAuth
// clients kept in memory. The inter-service signing key comes from the system property "iam.isc.private.key.<service>".
package com.adventnet.iam;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class OnpremiseAPI {
	private final Map<String, LDAPAuthentication> ldap = new ConcurrentHashMap<>();
	private final Map<String, String> mailConfig = new LinkedHashMap<>();
	private final Map<String, Object> systemConfig = new ConcurrentHashMap<>();
	private final Map<String, JSONObject> clients = new ConcurrentHashMap<>();

	public LDAPAuthentication getLDAPAuthentication(String orgId) throws IAMException {
		return ldap.get(orgId);
	}

	public boolean updateLDAPAuthentication(String orgId, LDAPAuthentication auth) throws IAMException {
		ldap.put(orgId, auth);
		return true;
	}

	public synchronized boolean updateMailSystemConfigurations(String serverAddress, String port, String fromAddress, String userName,
			String password, String authEnabled, String secureProtocol) throws IAMException {
		mailConfig.clear();
		mailConfig.put("server", serverAddress);
		mailConfig.put("port", port);
		mailConfig.put("from", fromAddress);
		mailConfig.put("username", userName);
		mailConfig.put("password", password);
		mailConfig.put("auth", authEnabled);
		mailConfig.put("protocol", secureProtocol);
		return true;
	}

	public synchronized boolean deleteMailSystemConfigurations() throws IAMException {
		boolean had = !mailConfig.isEmpty();
		mailConfig.clear();
		return had;
	}

	public synchronized Map<String, String> getMailSystemConfigurations() {
		return new LinkedHashMap<>(mailConfig);
	}

	public int updateSystemConfigurations(VOMap<?> configs) throws IAMException {
		int n = 0;
		for (String key : configs.keySet()) {
			Object v = configs.get(key);
			if (v != null) {
				systemConfig.put(key, v);
				n++;
			}
		}
		return n;
	}

	public void registerClient(Object appGroup, String clientName, JSONObject details) {
		clients.put(appGroup + "/" + clientName, details);
	}

	/** Details of a registered OAuth client of the given app group, or null when there is none. */
	public JSONObject getClientDetails(Object appGroup, String clientName) throws IAMException {
		return clients.get(appGroup + "/" + clientName);
	}

	public String getISCPrivateKey(String serviceName) throws IAMException {
		return System.getProperty("iam.isc.private.key." + serviceName);
	}
}
