// Stand-in for the maker's service org: an org of one service type in the local account store.
package com.adventnet.iam;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceOrg {
	private final long zsoid;
	private final int orgType;
	private String orgName;
	private long createdBy;
	private final Map<String, String> properties = new ConcurrentHashMap<>();
	private final Map<Long, Integer> members = new ConcurrentHashMap<>();

	public ServiceOrg(long zsoid, int orgType, String orgName, long createdBy) {
		this.zsoid = zsoid;
		this.orgType = orgType;
		this.orgName = orgName;
		this.createdBy = createdBy;
	}

	/** An org from its values as the program names them (ORG_NAME, ORG_TYPE); one not yet added has no id (-1). */
	public ServiceOrg(Map<String, Object> values) {
		this(Long.parseLong(String.valueOf(values.getOrDefault("ZSOID", "-1"))), Integer.parseInt(String.valueOf(values.getOrDefault("ORG_TYPE", "0"))),
				(String) values.get("ORG_NAME"), Long.parseLong(String.valueOf(values.getOrDefault("CREATED_BY", "-1"))));
	}

	public long getZSOID() {
		return zsoid;
	}

	public String getZsoid() {
		return String.valueOf(zsoid);
	}

	public int getOrgType() {
		return orgType;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public long getCreatedBy() {
		return createdBy;
	}

	public String getProperty(String key) {
		return properties.get(key);
	}

	public void setProperty(String key, String value) {
		if (value == null) {
			properties.remove(key);
		} else {
			properties.put(key, value);
		}
	}

	public boolean isEnabled() {
		return !"false".equals(properties.get("enabled"));
	}

	public boolean isPaused() {
		return "true".equals(properties.get("paused"));
	}

	/** True once the service org was closed ("closed" property). */
	public boolean isClosed() {
		return "true".equals(properties.get("closed"));
	}

	/** Whether request payloads of this org are encrypted ("payload_encryption" property). */
	public boolean getPayloadEncryptionStatus() {
		return "true".equals(properties.get("payload_encryption"));
	}

	/** Key id used for payload encryption ("payload_encrypted_hash" property), or null. */
	public String getPayLoadEncryptedHash() {
		return properties.get("payload_encrypted_hash");
	}

	public boolean isMigratedToOrg() {
		return "true".equals(properties.get("migrated_to_org"));
	}

	Map<Long, Integer> memberRoles() {
		return members;
	}

	public void setCreatedBy(Long createdBy) {
		this.createdBy = createdBy == null ? -1L : createdBy;
	}

	void copyPropertiesFrom(ServiceOrg other) {
		properties.putAll(other.properties);
	}

	/** Environment code (AccountsConstants.Environment), from the "environment" property; production when unset. */
	public int getEnvironment() {
		String v = properties.get("environment");
		return v == null ? com.zoho.accounts.AccountsConstants.Environment.PRODUCTION.getasInt() : Integer.parseInt(v);
	}

	/** Id of the app account this service org belongs to (-1 when none). */
	public Long getParentZaaid() {
		String v = properties.get("parent_zaaid");
		return v == null ? -1L : Long.valueOf(v);
	}

	public void setCRMMarkData(org.json.JSONObject data) {
		setProperty("crm_data", data == null ? null : data.toString());
	}

	public java.util.List<ServiceOrgDomain> getDomains() throws IAMException {
		return IAMProxy.getInstance().getServiceOrgAPI().getDomains(orgType, zsoid);
	}

	public boolean isDomainExists(String domain) throws IAMException {
		for (ServiceOrgDomain d : getDomains()) {
			if (d.getDomain().equalsIgnoreCase(domain)) {
				return true;
			}
		}
		return false;
	}

	/** Exposure kind (AccountsConstants.OrgExposedTypes type). */
	public void setExposed(int type) {
		setProperty("exposed", String.valueOf(type));
	}
}
