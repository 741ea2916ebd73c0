/*
 * Extends DMOUser with when and by whom an app admin was created. equals and hashCode include both
 * fields on top of the parent's.
 */
package com.zoho.creator.dmo.util;

import java.util.Objects;

public class DMOAppAdmin extends DMOUser {

	private long createdTime;
	private long createdByZuid;

	public long getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(long createdOn) {
		this.createdTime = createdOn;
	}
	
	public long getCreatedByZuid() {
		return createdByZuid;
	}

	public void setCreatedByZuid(long createdBy) {
		this.createdByZuid = createdBy;
	}

	@Override
	public int hashCode() {
		// Folds in the parent's hash so that objects which are equal under equals below also hash
		// alike.
		return Objects.hash(super.hashCode(), createdTime, createdByZuid);
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// The exact class check means an admin never equals a plain DMOUser, even when the shared
		// fields match.
		if (obj == null || getClass() != obj.getClass())
			return false;
		if (!super.equals(obj))
			return false;
		DMOAppAdmin other = (DMOAppAdmin) obj;
		return createdTime == other.createdTime && createdByZuid == other.createdByZuid;
	}
	
}
