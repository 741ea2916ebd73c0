/*
 * Response holder that adds an org's URL, domain, admin, id, version, user type, exposure type and
 * default flag to IntegResponseInfo. Equality and hashing use only bridgeOrgID and zsoid, so two
 * records differing in URL, admin or any other field still compare equal and collapse to one entry
 * in hash sets.
 */
package com.zoho.creator.iengine.dto.qntrl;

import com.zoho.creator.iengine.dto.IntegResponseInfo;

import java.util.Objects;

public class BridgeOrgInfo extends IntegResponseInfo {
	
	private String bridgeOrgURL;
	
	private String bridgeOrgDomain;
	
	private String userType;
	
	private String bridgeOrgAdmin;
	
	private String bridgeOrgID;
	
	private String bridgeOrgVersion;
	
	private String zsoid;
	
	/**
	 * A primitive, so it reads false until setDefault is called.
	 */
	private boolean isDefault;
	
	private String bridgeOrgExposedType;

	public String getBridgeOrgExposedType() {
		return bridgeOrgExposedType;
	}

	public void setBridgeOrgExposedType(String bridgeOrgExposedType) {
		this.bridgeOrgExposedType = bridgeOrgExposedType;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public void setDefault(boolean aDefault) {
		isDefault = aDefault;
	}

	public String getBridgeOrgAdmin() {
		return bridgeOrgAdmin;
	}

	public void setBridgeOrgAdmin(String bridgeOrgAdmin) {
		this.bridgeOrgAdmin = bridgeOrgAdmin;
	}

	public String getBridgeOrgURL() {
		return bridgeOrgURL;
	}

	public void setBridgeOrgURL(String bridgeOrgURL) {
		this.bridgeOrgURL = bridgeOrgURL;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getBridgeOrgVersion() {
		return bridgeOrgVersion;
	}

	public void setBridgeOrgVersion(String bridgeOrgVersion) {
		this.bridgeOrgVersion = bridgeOrgVersion;
	}

	public String getBridgeOrgDomain() {
		return bridgeOrgDomain;
	}

	@Override
	public boolean equals(Object o) {
		// Requires the exact same class, so a subclass instance never equals a plain
		// BridgeOrgInfo.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		BridgeOrgInfo that = (BridgeOrgInfo) o;
		// Objects.equals treats two null ids as equal, so two records with both ids unset are
		// equal.
		return Objects.equals(bridgeOrgID, that.bridgeOrgID) && Objects.equals(zsoid, that.zsoid);
	}

	@Override
	public int hashCode() {
		// Hashes the same two fields that equals compares. Changing either id after the object is
		// put in a hash collection leaves it stored under its old hash.
		return Objects.hash(bridgeOrgID, zsoid);
	}

	public void setBridgeOrgDomain(String bridgeOrgDomain) {
		this.bridgeOrgDomain = bridgeOrgDomain;
	}

	public String getBridgeOrgID() {
		return bridgeOrgID;
	}

	public void setBridgeOrgID(String bridgeOrgID) {
		this.bridgeOrgID = bridgeOrgID;
	}

	public String getZsoid() {
		return zsoid;
	}

	public void setZsoid(String zsoid) {
		this.zsoid = zsoid;
	}
}
