/*
 * Holds one batch of primary-key values together with a flag saying whether more keys remain, and
 * compares batches by both values.
 */
package com.zoho.creator.cpaimpl.cursor;

import java.util.List;
import java.util.Objects;

public class CRBatchPKs {
	private final List<Long> pkValues;
	private final boolean hasMorePKs;
	
	public CRBatchPKs(List<Long> pkValues, boolean hasMorePKs) {
		// The list is stored as passed in, not copied, so later changes made by the caller show
		// through getPKValues.
		this.pkValues = pkValues;
		this.hasMorePKs = hasMorePKs;
	}
	
	public List<Long> getPKValues() {
		return this.pkValues;
	}
	
	public boolean hasMorePKS() {
		return this.hasMorePKs;
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.pkValues, this.hasMorePKs);
	}

	@Override
	public boolean equals(Object obj) {
		if(this == obj) {
			return true;
		}
		if((obj == null) || (getClass() != obj.getClass())) {
			return false;
		}
		
		CRBatchPKs that = (CRBatchPKs) obj;
		// Objects.equals lets two batches with null key lists still compare equal when their flags
		// match.
		return this.hasMorePKs == that.hasMorePKs && Objects.equals(this.pkValues, that.pkValues);
	}

	@Override
	public String toString() {
		return "CRBatchPKs{" +
			"pkValues=" + this.pkValues +
			", hasMorePKs=" + this.hasMorePKs +
			'}';
	}
}
