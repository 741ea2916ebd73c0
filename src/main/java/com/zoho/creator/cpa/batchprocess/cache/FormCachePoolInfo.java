/*
 * Describes a form cache pool: its id, the form it belongs to, the batch size and an access token,
 * all set once in the constructor. A finalised flag is the only mutable state, and equals,
 * hashCode and toString cover all five fields.
 */
package com.zoho.creator.cpa.batchprocess.cache;

import com.zoho.creator.cpa.assist.AccessToken;
import com.zoho.creator.cpa.batchprocess.util.BatchProcessEnums;

import java.util.Objects;

public class FormCachePoolInfo {
	private final String formCachePoolId;
	private final Long formId;
	private final BatchProcessEnums.BatchSize batchSize;
	private final AccessToken accessToken;
	
	/**
	 * Starts false and changes only through setIsFinalised.
	 */
	private boolean isFinalised;
	public FormCachePoolInfo(String formCachePoolId, Long formId, BatchProcessEnums.BatchSize batchSize, AccessToken accessToken) {
		super();
		this.formCachePoolId = formCachePoolId;
		this.formId = formId;
		this.batchSize = batchSize;
		this.accessToken = accessToken;
	}
	
	public String getFormCachePoolId() {
		return formCachePoolId;
	}
	public Long getFormId() {
		return formId;
	}
	public BatchProcessEnums.BatchSize getBatchSize() {
		return batchSize;
	}
	public AccessToken getAccessToken() {
		return accessToken;
	}
	public void setIsFinalised(boolean isFinalised) {
		this.isFinalised = isFinalised;
	}
	public boolean isFinalised() {
		return isFinalised;
	}
	
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		FormCachePoolInfo that = (FormCachePoolInfo) o;
		return isFinalised == that.isFinalised &&
			Objects.equals(formCachePoolId, that.formCachePoolId) &&
			Objects.equals(formId, that.formId) &&
			batchSize == that.batchSize &&
			Objects.equals(accessToken, that.accessToken);
	}
	
	/**
	 * hashCode includes the mutable finalised flag, so calling setIsFinalised on an instance
	 * already used as a key in a hash-based set or map changes its hash, and it can no longer be
	 * found there.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(formCachePoolId, formId, batchSize, accessToken, isFinalised);
	}
	
	@Override
	public String toString() {
		return "FormCachePoolInfo{" +
			"formCachePoolId='" + formCachePoolId + '\'' +
			", formId=" + formId +
			", batchSize=" + batchSize +
			", accessToken=" + accessToken +
			", isFinalised=" + isFinalised +
			'}';
	}
}
