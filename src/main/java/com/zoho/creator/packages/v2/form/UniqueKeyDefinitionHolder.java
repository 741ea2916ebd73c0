/*
 * Holds one unique key definition together with its name and two FormDSHolder.STATUS values, the
 * current status and the status to restore on revert; the accessors store and return values
 * without any checks.
 */
package com.zoho.creator.packages.v2.form;

import com.adventnet.db.persistence.metadata.UniqueKeyDefinition;

public class UniqueKeyDefinitionHolder {
	/**
	 * Fields are package-private, so classes in this package can read and write them without going
	 * through the accessors.
	 */
	UniqueKeyDefinition uniqueKeyDefinition;
	FormDSHolder.STATUS currentStatus ;
	FormDSHolder.STATUS revertStatus ;

	String uniqueKeyName ;

	public FormDSHolder.STATUS getRevertStatus() {
		return revertStatus;
	}

	public void setRevertStatus(FormDSHolder.STATUS revertStatus) {
		this.revertStatus = revertStatus;
	}

	public FormDSHolder.STATUS getCurrentStatus() {
		return currentStatus;
	}

	public void setCurrentStatus(FormDSHolder.STATUS currentStatus) {
		this.currentStatus = currentStatus;
	}

	public String getUniqueKeyName() {
		return uniqueKeyName;
	}

	public void setUniqueKeyName(String uniqueKeyName) {
		this.uniqueKeyName = uniqueKeyName;
	}

	public UniqueKeyDefinition getUniqueKeyDefinition() {
		return uniqueKeyDefinition;
	}

	public void setUniqueKeyDefinition(
			UniqueKeyDefinition uniqueKeyDefinition) {
		this.uniqueKeyDefinition = uniqueKeyDefinition;
	}
}
