/*
 * Carries the data for handing a bundle organization's ownership to a proposed user: the org id,
 * that user's bundle user id, and a map from child app key to app account id. The association
 * checks and the matching account-id getters read the same map under the keys "flow", "creator"
 * and "reports". errorCodes is the only mutable field and can be set after construction.
 */
package com.zoho.creator.iengine.dto.directory;

import com.zoho.creator.iengine.dto.IntegResponseInfo;

import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class OrgOwnerTransferInfo extends IntegResponseInfo
{
	
	private final long bundleOrgId;
	private final long proposedOrgOwnerBundleUserId;
	/**
	 * Kept as the passed reference and must not be null, or every association check and account
	 * getter throws NullPointerException.
	 */
	private final Map<String, String> bundleChildApps ;
	/**
	 * Not final and not a constructor argument; equals, hashCode and toString all leave it out.
	 */
	private JSONObject errorCodes;
	
	public OrgOwnerTransferInfo(long bundleOrgId, long proposedOrgOwnerBundleUserId, Map<String, String> bundleChildApps)
	{
		
		this.bundleOrgId =  bundleOrgId;
		this.proposedOrgOwnerBundleUserId = proposedOrgOwnerBundleUserId;
		this.bundleChildApps = bundleChildApps;
	}
	
	public long getBundleOrgId()
	{
		return this.bundleOrgId;
	}
	
	public long getProposedOrgOwnerBundleUserId()
	{
		return this.proposedOrgOwnerBundleUserId;
	}
	
	
	public boolean isFlowAssociatedWithBundle(){
		return this.bundleChildApps.containsKey("flow");
	}
	
	public boolean isCreatorAssociatedWithBundle(){
		return this.bundleChildApps.containsKey("creator");
	}
	
	/**
	 * Analytics is looked up under the key "reports".
	 */
	public boolean isAnalyticsAssociatedWithBundle(){
		return this.bundleChildApps.containsKey("reports");
	}
	
	/**
	 * Returns null when the map has no "flow" entry, so check isFlowAssociatedWithBundle first or
	 * handle null.
	 */
	public String getFlowAppAccountId(){
		return this.bundleChildApps.get("flow");
	}
	
	public String getCreatorAppAccountId(){
		return this.bundleChildApps.get("creator");
	}
	
	public String getAnalyticsAppAccountId(){
		return this.bundleChildApps.get("reports");
	}

	public JSONObject getErrorCodes() {
		return errorCodes;
	}

	public void setErrorCodes(JSONObject errorCodes) {
		this.errorCodes = errorCodes;
	}

	/**
	 * Compares both ids and the map contents, ignoring errorCodes; the exact-class check keeps
	 * subclass instances unequal.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		OrgOwnerTransferInfo that = (OrgOwnerTransferInfo) o;
		return bundleOrgId == that.bundleOrgId &&
				proposedOrgOwnerBundleUserId == that.proposedOrgOwnerBundleUserId &&
				Objects.equals(bundleChildApps, that.bundleChildApps);
	}

	/**
	 * Uses the same three fields as equals, so equal objects hash alike even when their errorCodes
	 * differ.
	 */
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
