/*
 * Holds the state every digest shares: a phase counter and the count of options still wanted in
 * the current phase, which callers lower as options arrive. Subclasses decide whether more options
 * remain and encode the token.
 */
package com.zoho.creator.cpaimpl.tmodel.fieldoptions.digest;

public abstract class OptionsDigest {

	protected int requiredOptionsCount; //total number of options to retrieve in the current phase
	protected int phaseNumber;

	public OptionsDigest() {}

	public int getPhaseNumber() {
		return phaseNumber;
	}

	public void incPhaseNumber() {
		phaseNumber++;
	}

	public int getRequiredOptionsCount() {
		return requiredOptionsCount;
	}

	/**
	 * There is no floor, so decrementing past the remaining count leaves it negative.
	 */
	public void decRequiredOptionsCount(int decrementBy) {
		requiredOptionsCount -= decrementBy;
	}

	public abstract boolean hasMoreOptionsLeft();
	public abstract String getOptionsDigest() throws Exception;
}
