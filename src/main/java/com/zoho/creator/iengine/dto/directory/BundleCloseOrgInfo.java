/*
 * Holds the data for closing a bundle organization: the org id, a signature string, a reason and
 * an integer action code. All four fields are set once in the constructor and never change.
 * equals, hashCode and toString each use all four.
 */
package com.zoho.creator.iengine.dto.directory;

import com.zoho.creator.iengine.dto.IntegResponseInfo;

import java.util.Objects;

public class BundleCloseOrgInfo extends IntegResponseInfo
{
	private final long bundleOrgId;
	private final String iscSignature;
	private final String reason;
	private final int action;
	
	public BundleCloseOrgInfo(long bundleOrgId, String iscSignature, String reason, int action)
	{
		this.bundleOrgId =  bundleOrgId;
		this.iscSignature = iscSignature;
		this.reason = reason;
		this.action = action;
	}
	
	public long getBundleOrgId()
	{
		return this.bundleOrgId;
	}
	
	public String getIscSignature()
	{
		return this.iscSignature;
	}
	public String getReason()
	{
		return this.reason;
	}
	public int getAction()
	{
		return this.action;
	}
	
	/**
	 * Exact class match, so a subclass instance never equals this one; strings are compared
	 * null-safely through Objects.equals.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		BundleCloseOrgInfo that = (BundleCloseOrgInfo) o;
		return bundleOrgId == that.bundleOrgId &&
			   Objects.equals(iscSignature, that.iscSignature) &&
				Objects.equals(reason, that.reason) &&
				action == that.action;
	}
	
	@Override
	public int hashCode() {
		return Objects.hash(bundleOrgId, iscSignature, reason, action);
	}
	/**
	 * Every value, numbers included, is wrapped in single quotes, so action 2 prints as
	 * action='2'.
	 */
	@Override
	public String toString() {
		return "BundleWorkspaceInfo{" +
			"bundleOrdId='" + bundleOrgId + '\'' +
			", iscSignature='" + iscSignature + '\'' +
			", reason='" + reason + '\'' +
			", action='" + action + '\'' +
			'}';
	}
}
