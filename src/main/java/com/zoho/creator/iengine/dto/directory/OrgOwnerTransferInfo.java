/*
 * Holds the inputs of an organisation owner transfer: the bundle org id, the proposed owner's
 * bundle user id and a map from service type to service org id, plus error codes set afterwards.
 * Each association check and its matching getter read one key of that map: "flow", "creator", or
 * "reports" for analytics.
 */
package com.zoho.creator.iengine.dto.directory;

import com.zoho.creator.iengine.dto.IntegResponseInfo;

import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class OrgOwnerTransferInfo extends IntegResponseInfo {
	private final long bundleOrgId;
	private final long proposedOrgOwnerBundleUserId;
	private final Map<String, String> bundleChildApps; // Key-Service Type, Value -Service Org-ID
	private JSONObject errorCodes;

	public OrgOwnerTransferInfo(long bundleOrgId, long proposedOrgOwnerBundleUserId, Map<String, String> bundleChildApps) {
		this.bundleOrgId = bundleOrgId;
		this.proposedOrgOwnerBundleUserId = proposedOrgOwnerBundleUserId;
		// Stores the caller's map reference, so later changes to that map show through the
		// association checks and getters.
		this.bundleChildApps = bundleChildApps;
	}

	public long getBundleOrgId() {
		return bundleOrgId;
	}

	public long getProposedOrgOwnerBundleUserId() {
		return proposedOrgOwnerBundleUserId;
	}

	/**
	 * Tests key presence only; the stored org id itself isn't examined.
	 */
	public boolean isFlowAssociatedWithBundle() {
		return bundleChildApps.containsKey("flow");
	}

	public boolean isCreatorAssociatedWithBundle() {
		return bundleChildApps.containsKey("creator");
	}

	public boolean isAnalyticsAssociatedWithBundle() {
		return bundleChildApps.containsKey("reports");
	}

	public String getFlowServiceOrgId() {
		return bundleChildApps.get("flow");
	}

	public String getCreatorServiceOrgId() {
		return bundleChildApps.get("creator");
	}

	public String getAnalyticsServiceOrgId() {
		return bundleChildApps.get("reports");
	}

	public JSONObject getErrorCodes() {
		return errorCodes;
	}

	public void setErrorCodes(JSONObject errorCodes) {
		this.errorCodes = errorCodes;
	}

	/**
	 * errorCodes and any state inherited from IntegResponseInfo take no part in equality, hashing
	 * or toString.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		OrgOwnerTransferInfo that = (OrgOwnerTransferInfo) o;
		return bundleOrgId == that.bundleOrgId && proposedOrgOwnerBundleUserId == that.proposedOrgOwnerBundleUserId && Objects.equals(bundleChildApps, that.bundleChildApps);
	}

	@Override
	public int hashCode() {
		return Objects.hash(bundleOrgId, proposedOrgOwnerBundleUserId, bundleChildApps);
	}

	@Override
	public String toString() {
		return "OrgOwnerTransferInfo{" +
				"bundleOrgId=" + bundleOrgId +
				", proposedOrgOwnerBundleUserId=" + proposedOrgOwnerBundleUserId +
				", bundleChildApps=" + bundleChildApps +
				'}';
	}
}
